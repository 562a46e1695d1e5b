/*
 * A bottom popup for sharing a web page through the Umeng SDK to WeChat, WeChat Moments, QQ, QQ
 * Zone or Sina Weibo. A tap on a target passes the double-click guard and a network check, plus an
 * installed-QQ check for the two QQ targets, and then calls performShare. performShare builds the
 * page object with setShareContent and launches a ShareAction whose listener reports failures as a
 * toast, using notice to turn the platform name into Chinese. The context given to the constructor
 * must be an Activity, because performShare casts it.
 */
package com.norrono.zhongjinwang.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 自定义友盟的三方，实现分享功能（底部弹出的分享弹窗）
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private TextView tv_line; // 顶部线条
	public  LinearLayout lin_wxcircle; // 朋友圈
	public  LinearLayout lin_weixin; // 微信
	public  LinearLayout lin_qq; // QQ好友
	public  LinearLayout lin_qzone; // QQ空间
	public  LinearLayout lin_sina; // 新浪

	private ImageView im_weixin;
	private ImageView im_qq;
	private ImageView im_qzone;

	private TextView tv_wxcircle;
	private TextView tv_weixin;
	private TextView tv_qq;
	private TextView tv_qzone;
	private TextView tv_cancel;
	
	private Context mActivity; // 上下文
	private String title; // 标题
	private String url; // 目标的网址
	private String content; // 分享的内容
	private String image_url;//缩略图的 url
	private Bitmap bitmap;//缩略图的 bitmap

	/**
	 * Rebuilt on every performShare call from the current fields.
	 */
	private UMWeb umweb;
	
	/**
	 * Only stores the share data and builds the view; the popup is not shown until the caller
	 * places it, for example with showAtLocation.
	 */
	public CustomShareBoard(Context context,String title,String url,
			Bitmap bitmap,String content, String image_url) {
		super(context);
		this.mActivity = context;
		this.title = title;
		this.url = url;
		this.content = content;
		this.image_url = image_url;
		this.bitmap = bitmap;
		initView(context);
    }
	
	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.custom_board_new, null);

		lin_wxcircle = (LinearLayout) rootView
				.findViewById(R.id.lin_wxcircle);
		lin_weixin = (LinearLayout) rootView.findViewById(R.id.lin_weixin);
		lin_qq = (LinearLayout) rootView.findViewById(R.id.lin_qq);
		lin_qzone = (LinearLayout) rootView.findViewById(R.id.lin_qzone);
		lin_sina = (LinearLayout) rootView.findViewById(R.id.lin_sina);
		
		im_weixin = (ImageView) rootView.findViewById(R.id.im_weixin);
		im_qq = (ImageView) rootView.findViewById(R.id.im_qq);
		im_qzone = (ImageView) rootView.findViewById(R.id.im_qzone);

		tv_wxcircle = (TextView) rootView.findViewById(R.id.tv_wxcircle);
		tv_weixin = (TextView) rootView.findViewById(R.id.tv_weixin);
		tv_qq = (TextView) rootView.findViewById(R.id.tv_qq);
		tv_qzone = (TextView) rootView.findViewById(R.id.tv_qzone);
		tv_line = (TextView) rootView.findViewById(R.id.tv_line);

		tv_cancel = (TextView) rootView.findViewById(R.id.share_cancel);

		// A tap on the root view outside the child controls closes the popup; the child controls
		// have their own listeners set below.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});

		lin_wxcircle.setOnClickListener(this);
		lin_weixin.setOnClickListener(this);
		lin_qq.setOnClickListener(this);
		lin_qzone.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		lin_sina.setOnClickListener(this);
		
		this.setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches and the non-null background drawable together let a tap outside the
		// popup dismiss it; PopupWindow on older Android versions needs a background for that.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Share taps do not close the popup; only the cancel button, a tap on the root view, or a tap
	 * outside does. Taps for which Utils.isDoubleClick returns true are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_wxcircle: // 微信朋友圈
			if (!Utils.isDoubleClick()) { //防暴击
				if(NetworkUtil.isNetworkConnected(mActivity)) { //判断网络是否连接
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}else{
					ToastUtil.showToast(mActivity,"网络连接失败，请检查网络");
				}
			}

			break;
		case R.id.lin_weixin: // 微信聊天界面
			if (!Utils.isDoubleClick()) {
				if(NetworkUtil.isNetworkConnected(mActivity)) { //判断网络是否连接
					performShare(SHARE_MEDIA.WEIXIN);
				}else{
					ToastUtil.showToast(mActivity,"网络连接失败，请检查网络");
				}
			}

			break;
		case R.id.lin_qq: // QQ聊天页面
			if (!Utils.isDoubleClick()) {
				// Any exception from the connectivity or QQ checks is caught and printed, so the
				// popup stays open.
				try {
					if(NetworkUtil.isNetworkConnected(mActivity)) { //判断网络是否连接
					if(AboutController.isQQClientAvailable(mActivity)){
						performShare(SHARE_MEDIA.QQ);
					}else{
						Toast.makeText(mActivity, "您的手机还没有安装QQ", Toast.LENGTH_SHORT).show();
					}
				}else{
					ToastUtil.showToast(mActivity,"网络连接失败，请检查网络");
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.lin_qzone: // QQ空间
			if (!Utils.isDoubleClick()) {
				try {
					if(NetworkUtil.isNetworkConnected(mActivity)) { //判断网络是否连接
						if(AboutController.isQQClientAvailable(mActivity)){
							performShare(SHARE_MEDIA.QZONE);
						}else{
							Toast.makeText(mActivity, "您的手机还没有安装QQ", Toast.LENGTH_SHORT).show();
						}
				}else{
					ToastUtil.showToast(mActivity,"网络连接失败，请检查网络");
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.share_cancel: // 关闭分享弹窗
			dismiss();
			break;
		case R.id.lin_sina://新浪微博
			if (!Utils.isDoubleClick()) {
				if(NetworkUtil.isNetworkConnected(mActivity)) { //判断网络是否连接
					performShare(SHARE_MEDIA.SINA);
				}else{
					ToastUtil.showToast(mActivity,"网络连接失败，请检查网络");
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * 用于友盟分享最终点击了哪一个图标
	 * 
	 * @param share_media
	 *            分享平台
	 */
	public void performShare(final SHARE_MEDIA share_media) {
		// Sina gets the link inside its text. For example, 150 characters of content become the
		// first 100 plus "..." plus the url. The field itself is overwritten, so any later share
		// from this board uses the changed text.
		if(share_media.equals(SHARE_MEDIA.SINA)){
			if(content!=null&&content.length()>100){
				content=content.substring(0, 100)+"...";
			}
			content = (content != null ? content : "")+url;
		}

		umweb = setShareContent(mActivity, title, url, bitmap,
				content, image_url);
		// The cast throws ClassCastException when the board was built with a non-Activity Context.
		new ShareAction((Activity) mActivity).setPlatform(share_media).withMedia(umweb)
				.setCallback(umShareListener).share();
	}

	/**
	 * 用于友盟分享的内容和目标对象
	 */
	public static UMWeb setShareContent(Context mActivity,
			String title, String url, Bitmap bitmap,String content, String  image_url) {
		// Thumbnail order: the bitmap if given, else the image URL, else the bundled logos
		// drawable.
		UMImage thumb;
		if (bitmap != null) {
			thumb = new UMImage(mActivity, bitmap);
		} else {
			if(image_url!=null){
				thumb = new UMImage(mActivity, image_url);

			}else{
				thumb = new UMImage(mActivity, R.drawable.logos);
			}
		}

		UMWeb web = new UMWeb(url);
		web.setTitle(title);//标题
		web.setThumb(thumb);  //缩略图
		web.setDescription(content);//描述

		return web;
	}

	public static void addQQQZonePlatform(Context mActivity){
	}

	/**
	 * Only onError gives feedback to the user; onResult just logs the platform, and onStart and
	 * onCancel do nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.i("test","platform-->"+platform);
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// platform+"" gives the enum's name, which notice maps to a Chinese label for the
			// toast.
			Toast.makeText(MyApplication.getInstance(), notice(platform+"")+" 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.i("test","throw-->"+t.getMessage());

			}
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	/**
	 * 用于友盟回调的提示信息的英文转汉字
	 * @param platform 平台的名字
	 * @return 平台的中文名字
     */
	private String notice(String platform){
		// Names outside the five cases pass through unchanged.
		switch(platform){
			case "WEIXIN":platform="微信";break;
			case "WEIXIN_CIRCLE":platform="微信朋友圈";break;
			case "QQ":platform="QQ好友";break;
			case "QZONE":platform="QQ空间";break;
			case "SINA":platform="新浪微博";break;

		}

		return  platform;
	}

}
