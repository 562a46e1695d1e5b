package com.norrono.zhongjinwang.view.marke.okhttp;

import com.norrono.zhongjinwang.view.marke.okhttp.exeception.TigerHttpException;

/**
 * Request lifecycle hooks. Only the success and failure methods must be implemented; the other
 * hooks do nothing unless overridden.
 */
public abstract class RequestCallback {

    public void onPreExecute() {

    }

    public void onAfterExecute() {

    }

    /**
     * 请求成功
     *
     * @param content 服务器返回的数据
     */
    public abstract void onSuccess(String content);

    /**
     * 请求失败
     *
     * @param e exception
     */
    public abstract void onFailure(TigerHttpException e);

    /**
     * 加载中
     *
     * @param total   总数
     * @param current 当前进度
     */
    public void onLoading(long total, long current) {

    }

}
