package com.norrono.zhongjinwang.view.marke.okhttp.request;

import com.norrono.zhongjinwang.view.marke.okhttp.RequestCallback;
import com.norrono.zhongjinwang.view.marke.okhttp.parser.TigerParser;

/**
 * 请求的基类：地址、请求体和回调
 */
public abstract class TigerRequest {

    protected String url;

    /**
     * 请求体（Base64 编码的 json）
     */
    protected String body;

    protected RequestCallback requestCallback;

    public TigerRequest(String url) {
        this.url = url;
    }

    public TigerRequest addParam(String body) {
        this.body = body;
        return this;
    }

    public TigerRequest setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public RequestCallback getRequestCallback() {
        return requestCallback;
    }

    public abstract TigerParser getDataParser();
}
