package com.norrono.zhongjinwang.util.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/**
 * okhttp 的单例封装：异步 GET/POST，结果在主线程回调
 */
public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 设置了系统属性 app.server 时，把 scheme://host[:port]/path?query 改写为 ${app.server}/host[:port]/path?query；
     * 未设置时原样返回
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + url.substring(scheme + 3);
    }

    public static void getAsyn(String url, StringCallback callback, List<NameValuePair> params) {
        getInstance()._getAsyn(url, callback, params);
    }

    public static void postAsyn(String url, StringCallback callback, List<NameValuePair> params) {
        getInstance()._postAsyn(url, callback, params);
    }

    private void _getAsyn(String url, StringCallback callback, List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder(serverUrl(url));
        if (params != null && !params.isEmpty()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            for (int i = 0; i < params.size(); i++) {
                NameValuePair pair = params.get(i);
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        Request request = new Request.Builder().url(sb.toString()).build();
        deliverResult(callback, request);
    }

    private void _postAsyn(String url, StringCallback callback, List<NameValuePair> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                builder.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(builder.build()).build();
        deliverResult(callback, request);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    private void deliverResult(final StringCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    sendSuccessStringCallback(response.body().string(), callback);
                } catch (IOException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedStringCallback(final Request request, final IOException e, final StringCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    private void sendSuccessStringCallback(final String result, final StringCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    public interface StringCallback {
        void onFailure(Request request, IOException e);

        void onResponse(String response);
    }
}
