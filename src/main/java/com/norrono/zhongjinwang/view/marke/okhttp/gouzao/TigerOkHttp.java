package com.norrono.zhongjinwang.view.marke.okhttp.gouzao;

import android.os.Handler;
import android.os.Looper;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;
import com.norrono.zhongjinwang.view.marke.okhttp.RequestCallback;
import com.norrono.zhongjinwang.view.marke.okhttp.exeception.ExceptionStatusCode;
import com.norrono.zhongjinwang.view.marke.okhttp.exeception.TigerHttpException;
import com.norrono.zhongjinwang.view.marke.okhttp.request.TigerJsonRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 用 okhttp 在后台线程发送请求，结果在主线程回调 RequestCallback
 */
public class TigerOkHttp {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient okHttpClient;

    private static Handler mainHandler;

    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return okHttpClient;
    }

    /**
     * 以 POST 发送请求体，异步执行
     */
    public static void postJsonAsync(final TigerJsonRequest request) {
        OkHttpClient client = getClient();
        final RequestCallback callback = request.getRequestCallback();
        if (callback != null) {
            callback.onPreExecute();
        }
        String body = request.getBody() == null ? "" : request.getBody();
        Request okRequest = new Request.Builder()
                .url(OkHttpClientManager.serverUrl(request.getUrl()))
                .post(RequestBody.create(JSON, body))
                .build();
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Request okRequest, IOException e) {
                deliverFailure(callback, new TigerHttpException(ExceptionStatusCode.STATUS_REQUEST_IO_ERROR, e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, new TigerHttpException(ExceptionStatusCode.STATUS_REQUEST_FAILED,
                                "HTTP " + response.code()));
                        return;
                    }
                    final Object result = request.getDataParser().parser(response.body().source());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result == null ? null : result.toString());
                                callback.onAfterExecute();
                            }
                        }
                    });
                } catch (TigerHttpException e) {
                    deliverFailure(callback, e);
                } catch (IOException e) {
                    deliverFailure(callback, new TigerHttpException(ExceptionStatusCode.STATUS_REQUEST_IO_ERROR, e));
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private static void deliverFailure(final RequestCallback callback, final TigerHttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                    callback.onAfterExecute();
                }
            }
        });
    }
}
