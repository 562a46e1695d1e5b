/*
 * Callback that hands back an ImageView together with the Bitmap loaded for it.
 */
package com.norrono.zhongjinwang.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * AsyncBitmapLoader 异步加载完成后的回调
 */
public interface ImageCallBack {
    void imageLoader(ImageView imageView, Bitmap bitmap);
}
