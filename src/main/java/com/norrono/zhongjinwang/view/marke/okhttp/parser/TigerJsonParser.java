/*
 * JSON parser tied to one TigerRequest that can also carry the expected result Type; parser builds
 * its string result only by handing the response source to the inherited getWrapperResult.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.parser;

import com.norrono.zhongjinwang.view.marke.okhttp.exeception.TigerHttpException;
import com.norrono.zhongjinwang.view.marke.okhttp.request.TigerRequest;

import java.lang.reflect.Type;

import okio.BufferedSource;

/**
 * 解析json的parser
 */

public class TigerJsonParser extends TigerParser{

    /**
     * 返回结果类型
     */
    protected Type resultType;

    /**
     * resultType stays null with this constructor.
     */
    public  TigerJsonParser(TigerRequest request){
        super(request);
    }

    public TigerJsonParser(TigerRequest request, Type resultType){
        super(request);
        this.resultType = resultType;
    }

    @Override
    public String parser(BufferedSource source) throws TigerHttpException {
        return getWrapperResult(source);
    }
}
