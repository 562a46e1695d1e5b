package com.norrono.zhongjinwang.view.customview;

/**
 * Callback with one no-argument method, reporting that an image was touched.
 */
public interface OnImageTouchedListener {
    /**
     * 当触摸事件发生时，被调用
     * */
    void onImageTouched();
}
