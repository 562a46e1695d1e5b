// Stand-in for xUtils 2 (com.lidroid.xutils), here because no registry serves it.
package com.lidroid.xutils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads an image from a URL (through the app's server setting) or a local file on a background
 * thread and shows it in the view: as the picture of an ImageView, else as the view's background.
 * A view rebound to another image before the first arrives shows only the last one.
 */
public class BitmapUtils {

	private static final ExecutorService loaders = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Map<View, String> pending = new WeakHashMap<View, String>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Every call loads the image again. xUtils caches images in memory and on disk, but this stub
	 * keeps no cache.
	 */
	public <T extends View> void display(final T container, final String uri) {
		if (container == null) {
			return;
		}
		synchronized (pending) {
			pending.put(container, uri);
		}
		if (uri == null || uri.length() == 0) {
			return;
		}
		loaders.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!uri.equals(pending.get(container))) {
								return;
							}
							pending.remove(container);
						}
						if (container instanceof ImageView) {
							((ImageView) container).setImageBitmap(bitmap);
						} else {
							container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapFactory.decodeFile(uri);
		}
		HttpURLConnection connection = null;
		try {
			// xUtils fetches the URL as given, while this stub sends it through the app's server
			// setting first.
			connection = (HttpURLConnection) new URL(OkHttpClientManager.serverUrl(uri)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("BitmapUtils", "cannot load " + uri + ": " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
