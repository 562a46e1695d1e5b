package com.norrono.zhongjinwang.view.marke.okhttp.parser;

import com.norrono.zhongjinwang.view.marke.okhttp.exeception.ExceptionStatusCode;
import com.norrono.zhongjinwang.view.marke.okhttp.exeception.TigerHttpException;
import com.norrono.zhongjinwang.view.marke.okhttp.request.TigerRequest;

import java.io.IOException;

import okio.BufferedSource;

/**
 * 响应体的解析器基类
 */
public abstract class TigerParser {

    protected TigerRequest request;

    public TigerParser(TigerRequest request) {
        this.request = request;
    }

    /**
     * 解析响应体
     *
     * @param source 响应体
     * @return 解析结果
     */
    public abstract Object parser(BufferedSource source) throws TigerHttpException;

    /**
     * 读出响应体的全部文本
     */
    protected String getWrapperResult(BufferedSource source) throws TigerHttpException {
        try {
            return source.readUtf8();
        } catch (IOException e) {
            throw new TigerHttpException(ExceptionStatusCode.STATUS_PARSER_RESULT_ERROR, e);
        }
    }
}
