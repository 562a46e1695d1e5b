/*
 * Request for JSON responses that holds a result Type and supplies its parser lazily. Unless a
 * parser was set through setDataParser, getDataParser builds a TigerJsonParser from this request
 * and the current resultType on the first call and reuses it after that.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.request;

import com.norrono.zhongjinwang.view.marke.okhttp.parser.TigerJsonParser;
import com.norrono.zhongjinwang.view.marke.okhttp.parser.TigerParser;

import java.lang.reflect.Type;

/**
 * json request
 */
@SuppressWarnings("unused")
public class TigerJsonRequest extends TigerRequest{
    /**
     * 数据返回类型
     */
    protected Type resultType;

    /**
     * 数据解析器
     */
    protected TigerParser dataParser;

    public TigerJsonRequest(String url) {
        super(url);
    }

    /**
     * 设置返回类型
     * @param resultType resultType典型使用方式Type resultType = new TypeToken<BaseResult<ArrayList<ArticleValue>>>(){}.getType();
     */
    public TigerJsonRequest(String url, Type resultType){
        super(url);
        this.resultType = resultType;
    }

    public <S extends TigerJsonRequest> S setResultType(Type resultType) {
        this.resultType = resultType;
        // The unchecked cast to the caller's S allows chained calls; choosing the wrong S fails
        // with ClassCastException at the call site.
        return (S) this;
    }

    @Override
    public TigerParser getDataParser(){
        // The parser is cached, so setResultType called after the first getDataParser does not
        // reach the existing parser.
        if (dataParser == null){
            dataParser = new TigerJsonParser(this, resultType);
        }

        return dataParser;
    }

    /**
     * 设置dataparser
     * @param dataParser dataParser
     * @param <S> self
     * @return self
     */
    public <S extends TigerJsonRequest> S setDataParser(TigerParser dataParser) {
        this.dataParser = dataParser;
        return (S) this;
    }

}
