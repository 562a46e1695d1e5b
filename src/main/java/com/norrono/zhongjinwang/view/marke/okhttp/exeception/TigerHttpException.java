package com.norrono.zhongjinwang.view.marke.okhttp.exeception;

/**
 * 请求或解析失败时回调给 RequestCallback.onFailure 的异常，statusCode 取 ExceptionStatusCode 中的值
 */
public class TigerHttpException extends Exception {

    private int statusCode = ExceptionStatusCode.STATUS_UNKNOWN;

    public TigerHttpException(int statusCode, String detailMessage) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    public TigerHttpException(int statusCode, Throwable throwable) {
        super(throwable);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
