/*
 * Finds the bitmap for an image URL in three tiers: a static map of soft references shared by all
 * instances, a file under the app cache directory, and a download on a shared three-thread pool.
 * loaderBitmap returns a hit from the first two tiers at once. On a miss it queues a download,
 * stores any result in memory (and on disk when asked), and posts the callback to the main thread
 * with the bitmap or null.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载：先查内存缓存，再查 <cacheDir>/iamge 下的文件缓存，都没有时从网络下载并回调
 */
public class AsyncBitmapLoader {
    /**
     * 内存中的图片缓存，以图片地址为键
     */
    private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Static, so every loader instance shares the same three worker threads.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public AsyncBitmapLoader(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge");
    }

    /**
     * @param saveFile 1：下载的图片同时存入文件缓存；0：只放内存缓存
     * @return 缓存中已有时直接返回图片，否则返回 null，下载完成后由 imageCallBack 回调
     */
    public Bitmap loaderBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack, final int saveFile) {
        if (imageURL == null || imageURL.isEmpty()) {
            return null;
        }
        // The map is a plain HashMap that pool threads also write, so every access locks on it.
        synchronized (imageCache) {
            SoftReference<Bitmap> reference = imageCache.get(imageURL);
            // Soft references may be cleared when memory runs low; a cleared entry counts as a
            // miss and the lookup falls through to the file cache.
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
        }
        final File file = new File(cacheDir, fileName(imageURL));
        if (file.exists()) {
            // Decoding runs on the caller's thread; a file that fails to decode is ignored and the
            // image is downloaded again.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                putCache(imageURL, bitmap);
                return bitmap;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(imageURL, saveFile == 1 ? file : null);
                if (bitmap != null) {
                    putCache(imageURL, bitmap);
                }
                // The callback is posted even when the download fails, so callers then receive
                // null on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageCallBack != null) {
                            imageCallBack.imageLoader(imageView, bitmap);
                        }
                    }
                });
            }
        });
        // On this path null means the image is still pending; the result arrives through
        // imageCallBack.
        return null;
    }

    private static void putCache(String imageURL, Bitmap bitmap) {
        synchronized (imageCache) {
            imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
        }
    }

    private static String fileName(String imageURL) {
        // Example: for a URL ending in "/a b.png" the name becomes the URL's hex hashCode, "_" and
        // "a_b.png"; the hash prefix keeps equal file names from different paths apart.
        String name = imageURL.substring(imageURL.lastIndexOf('/') + 1);
        return Integer.toHexString(imageURL.hashCode()) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private Bitmap download(String imageURL, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(OkHttpClientManager.serverUrl(imageURL)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            byte[] data = readAll(in);
            in.close();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Only bytes that decoded to a bitmap are written, so this path never stores data that
            // BitmapFactory rejected.
            if (bitmap != null && file != null) {
                cacheDir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
