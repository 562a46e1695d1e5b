package com.norrono.zhongjinwang.util.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图（banner）的图片加载器，用 Glide 加载图片地址（地址经 OkHttpClientManager.serverUrl）
 */
public class GlideImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		Object source = path instanceof String ? OkHttpClientManager.serverUrl((String) path) : path;
		Glide.with(context).load(source).into(imageView);
	}
}
