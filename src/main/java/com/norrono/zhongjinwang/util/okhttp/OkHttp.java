/*
 * Wraps the asynchronous GET and POST calls of OkHttpClientManager so that each result arrives as
 * a message on the caller's Handler. On success, obj holds the response body, what is handlerType
 * and arg1 is 200. On failure, what is -handlerType and obj is left empty. Callers tell the two
 * outcomes apart by the sign of what, so a handlerType of zero makes them indistinguishable.
 */
package com.norrono.zhongjinwang.util.okhttp;

import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public class OkHttp {
    /**
     * 　okhttp Get方法的封装
     */
    public void OkHttpGetMethod(final List<NameValuePair> params, final Handler handler, final int handlerType, String url) {

        // A single Message is created per request and sent from whichever callback runs.
        final Message msg = new Message();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                // For example, a handlerType of 5 arrives as -5, and arg1 stays 0.
                msg.what = -handlerType;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String result) {
                msg.obj = result;
                msg.what = handlerType;
                // SC_OK is 200.
                msg.arg1 = HttpStatus.SC_OK;
                handler.sendMessage(msg);
            }
        },params);
    }

    /**
     * 　okhttp Post方法的封装
     */
    public void OkHttpPostMethod(final List<NameValuePair> params, final Handler handler, final int handlerType, String url) {

        final Message msg = new Message();
        // Same contract as the GET wrapper, with params handed to the POST call.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                msg.what = -handlerType;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(String result) {
                msg.obj = result;
                msg.what = handlerType;
                msg.arg1 = HttpStatus.SC_OK;
                handler.sendMessage(msg);
            }
        },params);
    }

}
