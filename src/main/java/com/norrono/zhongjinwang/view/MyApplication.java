package com.norrono.zhongjinwang.view;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;
import com.umeng.socialize.UMShareAPI;

import org.litepal.LitePal;

import java.io.IOException;
import java.io.InputStream;

/**
 * 全局 Application：提供全局 Context，初始化各第三方库
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 数据库
        LitePal.initialize(this);
        // 图片加载
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(OkHttpClientManager.serverUrl(imageUri), extra);
                    }
                }).build());
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            private final HttpUrlGlideUrlLoader.Factory factory = new HttpUrlGlideUrlLoader.Factory();

            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                final ModelLoader<GlideUrl, InputStream> loader = factory.build(context, factories);
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        return loader.getResourceFetcher(new GlideUrl(OkHttpClientManager.serverUrl(model.toStringUrl())), width, height);
                    }
                };
            }

            @Override
            public void teardown() {
                factory.teardown();
            }
        });
        // 推送
        JPushInterface.init(this);
        // 友盟分享、第三方登录
        UMShareAPI.get(this);
    }
}
