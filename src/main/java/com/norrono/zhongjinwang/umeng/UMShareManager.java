package com.norrono.zhongjinwang.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Static entry points that either open the bottom share board or share straight to a single
 * platform.
 */
public class UMShareManager {

    /**
     * 友盟的点击事件
     * @param context 上下文
     * @param title 标题
     * @param url 分享的界面的 url
     * @param bitmap 当前界面的 缩略图（本地图片）
     * @param content 分享的内容（对应新浪微博的内容）
     * @param image_url 当前界面的缩略图的 url （对应除了新浪微博的其他平台）
     */
    public static void UMSendShare(Context context,
                                        String title, String url, Bitmap bitmap,String content, String image_url){
        // The context must be an Activity. The popup is anchored to the bottom of its decor view
        // across the full width.
        CustomShareBoard umShare = new CustomShareBoard(context, title, url, bitmap, content, image_url);
        umShare.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 友盟的按钮直接分享到微信朋友圈
     * @param context  上下文
     * @param title  标题
     * @param url 分享 的 url
     * @param bitmap 当前界面的 缩略图（本地图片）
     * @param content 分享的内容（对应新浪微博的内容）
     * @param image_url 缩略图的 url
     */
    public static void UMSendShareByClick_wxcircle(Context context, String title, String url, Bitmap bitmap,String content, String image_url){
        // A board is built but never shown, so the direct share skips the double-tap, network and
        // QQ-installed checks that a tap on the board would run.
        CustomShareBoard umShare = new CustomShareBoard(context, title, url, bitmap, content, image_url);
        umShare.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);

    }
    /**
     * 友盟的按钮直接分享到微信聊天页面
     * @param context  上下文
     * @param title  标题
     * @param url 分享 的 url
     * @param bitmap 当前界面的 缩略图（本地图片）
     * @param content 分享的内容（对应新浪微博的内容）
     * @param image_url 缩略图的 url
     */
    public static void UMSendShareByClick_weixin(Context context, String title, String url, Bitmap bitmap,String content, String image_url){
        CustomShareBoard umShare = new CustomShareBoard(context, title, url, bitmap, content, image_url);
        umShare.performShare(SHARE_MEDIA.WEIXIN);

    }
    /**
     * 友盟的按钮直接分享到QQ 聊天页面
     * @param context  上下文
     * @param title  标题
     * @param url 分享 的 url
     * @param bitmap 当前界面的 缩略图（本地图片）
     * @param content 分享的内容（对应新浪微博的内容）
     * @param image_url 缩略图的 url
     */
    public static void UMSendShareByClick_qq(Context context, String title, String url, Bitmap bitmap,String content, String image_url){
        CustomShareBoard umShare = new CustomShareBoard(context, title, url, bitmap, content, image_url);
        umShare.performShare(SHARE_MEDIA.QQ);

    }
    /**
     * 友盟的按钮直接分享到QQ空间
     * @param context  上下文
     * @param title  标题
     * @param url 分享 的 url
     * @param bitmap 当前界面的 缩略图（本地图片）
     * @param content 分享的内容（对应新浪微博的内容）
     * @param image_url 缩略图的 url
     */
    public static void UMSendShareByClick_qqzone(Context context, String title, String url, Bitmap bitmap,String content, String image_url){
        CustomShareBoard umShare = new CustomShareBoard(context, title, url, bitmap, content, image_url);
        umShare.performShare(SHARE_MEDIA.QZONE);

    }
    /**
     * 友盟的按钮直接分享到新浪微博
     * @param context  上下文
     * @param title  标题
     * @param url 分享 的 url
     * @param bitmap 当前界面的 缩略图（本地图片）
     * @param content 分享的内容（对应新浪微博的内容）
     * @param image_url 缩略图的 url
     */
    public static void UMSendShareByClick_sina(Context context, String title, String url, Bitmap bitmap,String content, String image_url){
        CustomShareBoard umShare = new CustomShareBoard(context, title, url, bitmap, content, image_url);
        umShare.performShare(SHARE_MEDIA.SINA);

    }


}
