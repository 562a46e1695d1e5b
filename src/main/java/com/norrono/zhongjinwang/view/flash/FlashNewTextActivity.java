/*
 * Shows one flash-news article whose address arrives in the launching intent as "News_ReferUrl".
 * getIntents asks ThemeController for the article, and the JSON reply comes back to the handler as
 * a message with what 0. The handler parses it into the flash_News field, which the WebView
 * client, the share action and the header labels all read. The header labels are filled only once
 * the WebView finishes rendering the article HTML. A font-size popup keeps the picked size in
 * font_size and applies it to the WebView only when its finish option is tapped.
 */
package com.norrono.zhongjinwang.view.flash;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.MTextView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * One onClick serves the font icon, the error overlay and the popup's size and finish options; the
 * two action bar icons have their own anonymous listeners.
 */
@SuppressLint("NewApi")
public class FlashNewTextActivity extends Activity implements OnClickListener{
	private ImageView iv_actionbar_left,iv_actionbar_regiht,news_text_icon;
	private TextView tv_actionbar_content,tv_datailed_date,tv_news_source,tv_datailed_yuedu; 
	private MTextView  tv_datailed_title;
	private WebView webview;
	private ActionBar actionBar;
	private Flash_News flash_News;
	private AsyncBitmapLoader asyn;
	private ImageView iv_datailed_fontsize;
	private RelativeLayout rel_jiazai_erro;
	private FrameLayout fl_fragmen;
	private ScrollView sv_news_datailed;
	private PopupWindow popupWindow;
	private TextView tv_font_size_size1,tv_font_size_size2,tv_font_size_size3,tv_font_size_size4,tv_font_size_finish;
	private int font_size1;
	private String News_ReferUrl;
	/**
	 * UMeng social service keyed by "com.umeng.share"; onActivityResult forwards single-sign-on
	 * results through its config.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * -1 means no size picked yet; the first initPopupWindow call replaces it with the stored
	 * size, and later picks persist across popup openings while this activity lives.
	 */
	private int font_size = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar =getActionBar();
		SetActionBarController setActionBarController=new SetActionBarController();
		View actionBarView = LayoutInflater.from(FlashNewTextActivity.this).inflate(R.layout.new_text_actionbar_bar, null);
		setActionBarController.setActionbar(actionBarView, actionBar);
		setContentView(R.layout.activity_flash_new_text);
	
		initActionBar();
		initView();
		getIntents();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getSsoHandler returns null for request codes that belong to no SSO handler, so those
        // results are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	private void initView(){
		asyn=new AsyncBitmapLoader(this);
		news_text_icon = (ImageView) findViewById(R.id.news_text_icon);
		tv_datailed_title = (MTextView) findViewById(R.id.tv_datailed_title);
		tv_news_source=(TextView) findViewById(R.id.tv_news_source);
		tv_datailed_date = (TextView) findViewById(R.id.tv_datailed_date);
		tv_datailed_yuedu = (TextView) findViewById(R.id.tv_datailed_yuedu);	
		iv_datailed_fontsize = (ImageView) findViewById(R.id.iv_datailed_fontsize);
		iv_datailed_fontsize.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		sv_news_datailed = (ScrollView) findViewById(R.id.sv_news_datailed);
		webview.getSettings().setJavaScriptEnabled(true);
		rel_jiazai_erro = (RelativeLayout) findViewById(R.id.rel_jiazai_erro);
		rel_jiazai_erro.setOnClickListener(this);
		// The article body loads first, then onPageFinished fills title, source, read count and
		// date and hides the loading frame fl_fragmen. flash_News is already set here, since the
		// handler assigns it before calling loadDataWithBaseURL.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tv_datailed_title.setMText(flash_News.getArt_Title());
				 // Only an empty media name gets the fixed source label; a null name takes the
				 // else branch.
				 if("".equals(flash_News.getArt_Media_Name())){
					 tv_news_source.setText("示例财经");
				 }else{
					 tv_news_source.setText(flash_News.getArt_Media_Name());
				 }
				 tv_datailed_yuedu.setText("阅读  "+flash_News.getArt_VisitCount());
				 // Long.parseLong throws NumberFormatException if Art_ShowTime is not numeric.
				 tv_datailed_date.setText(WhatDayUtil.getDateString("yyyy-MM-dd HH:mm", Long.parseLong(flash_News.getArt_ShowTime())));
				 webview.getSettings().setDefaultFontSize(NewsController.getNewListFontSize(FlashNewTextActivity.this));
				 fl_fragmen.setVisibility(View.GONE);
			}
			// Hides both the loading frame and the whole article scroll view and shows a toast;
			// rel_jiazai_erro keeps its current visibility.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(FlashNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
				fl_fragmen.setVisibility(View.GONE);
				sv_news_datailed.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * Online, the request goes out with what 0 for the handler; offline, a toast shows and
	 * rel_jiazai_erro appears, and tapping it retries through onClick.
	 */
	private void getIntents() {
		News_ReferUrl = getIntent().getStringExtra("News_ReferUrl");
		if(NetworkUtil.isNetworkConnected(this)){
			ThemeController.getArticleDetail(News_ReferUrl, handler, 0);
		}else{
			Toast.makeText(this, "请求数据失败！", Toast.LENGTH_SHORT).show();
			rel_jiazai_erro.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * The no-argument Handler is built during construction on the main thread, so handleMessage
	 * can touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				flash_News = JsonUtil.getFlasNews(result);
				// A null parse result or an empty or null Art_Code counts as failure: only a toast
				// shows, and the loading frame stays visible.
				if(flash_News == null || flash_News.getArt_Code() == null || "".equals(flash_News.getArt_Code())){
					Toast.makeText(FlashNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
				}else{
					 // Utils.getHtmlContent wraps Art_Content with the "1" argument; a null base
					 // URL is passed, and finishing this load triggers onPageFinished.
					 webview.loadDataWithBaseURL(null, Utils.getHtmlContent(flash_News.getArt_Content(), "1"), "text/html", "UTF-8", null);
						// The value of getArt_OriginalTitle is passed to the loader as the icon
						// source; when it is empty the icon keeps its layout visibility.
						if(!"".equals(flash_News.getArt_OriginalTitle())){
							news_text_icon.setVisibility(View.VISIBLE);
							// A non-null return is shown at once; the callback sets a bitmap that
							// arrives later, so both paths update the icon.
							Bitmap bitmap = asyn.loaderBitmap(news_text_icon,flash_News.getArt_OriginalTitle() , new ImageCallBack() {
								@Override
								public void imageLoader(ImageView imageView, Bitmap bitmap) {
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
									}
								}
							}, 0);
							if (bitmap != null) {
								news_text_icon.setImageBitmap(bitmap);
							}
						}
				}
				break;
			}
		}
	};
	private void initActionBar() {
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		tv_actionbar_content.setText("快讯正文");

		iv_actionbar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_actionbar_regiht.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no article or an empty Art_Image, the bundled logo bitmap is shared and
				// image_url stays null. Otherwise only the first comma-separated entry is used,
				// e.g. "a.jpg,b.jpg" gives "a.jpg", and bitmap stays null.
				String image_url = null;
				Bitmap bitmap = null;
				if(flash_News == null || flash_News.getArt_Image() == null || "".equals(flash_News.getArt_Image())){
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logosss);
				}else{
					if(flash_News.getArt_Image().indexOf(",") > -1){
						image_url = flash_News.getArt_Image().substring(0, flash_News.getArt_Image().indexOf(","));
					}else{
						image_url = flash_News.getArt_Image();
					}
				}
				// Taps before the article arrives do nothing; the share URL gets "&type=1"
				// appended.
				if(flash_News != null){
					UMShareManager.UMSendShare(FlashNewTextActivity.this, "我正在看："+flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1", bitmap, flash_News.getArt_Docu_Reader(),image_url);
				}
			}
		});
	}
	/**
	 * Builds a fresh popup on each tap of the font icon and highlights the option matching
	 * font_size.
	 */
	private void initPopupWindow(){
		 View contentView = LayoutInflater.from(this).inflate(
	                R.layout.news_text_font_size, null);
		popupWindow = Utils.getPopupWindow(this, contentView, findViewById(R.id.activity_flash_new_text));
		 tv_font_size_size1 = (TextView) contentView.findViewById(R.id.tv_font_size_size1);
		 tv_font_size_size2 = (TextView) contentView.findViewById(R.id.tv_font_size_size2);
		 tv_font_size_size3 = (TextView) contentView.findViewById(R.id.tv_font_size_size3);
		 tv_font_size_size4 = (TextView) contentView.findViewById(R.id.tv_font_size_size4);
		 tv_font_size_finish = (TextView) contentView.findViewById(R.id.tv_font_size_finish);
		 if(font_size == -1){
			 font_size = NewsController.getNewListFontSize(this);
		 }
		 switch (font_size) {
		case 14:
			tv_font_size_size1.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size1.setTextColor(getResources().getColor(R.color.white));
			break;
		case 16:
			tv_font_size_size2.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size2.setTextColor(getResources().getColor(R.color.white));
			break;
		case 18:
			tv_font_size_size3.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size3.setTextColor(getResources().getColor(R.color.white));
			break;
		case 20:
			tv_font_size_size4.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size4.setTextColor(getResources().getColor(R.color.white));
			break;
		// Any size outside 14, 16, 18 and 20 highlights the 16 option while font_size keeps its
		// value. E.g. 15 highlights option 2; tapping option 2 then passes 15 to setTextViewColor,
		// which changes nothing, and sets font_size to 16.
		default:
			tv_font_size_size2.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size2.setTextColor(getResources().getColor(R.color.white));
			break;
		}
		 tv_font_size_size1.setOnClickListener(this);
		 tv_font_size_size2.setOnClickListener(this);
		 tv_font_size_size3.setOnClickListener(this);
		 tv_font_size_size4.setOnClickListener(this);
		 tv_font_size_finish.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_datailed_fontsize:
			initPopupWindow();
			break;
		case R.id.rel_jiazai_erro:
			if(NetworkUtil.isNetworkConnected(this)){
				ThemeController.getArticleDetail(News_ReferUrl, handler, 0);
				// The overlay is hidden only once a new request has actually been sent.
				rel_jiazai_erro.setVisibility(View.GONE);
			}else{
				Toast.makeText(this, "请求数据失败！", Toast.LENGTH_SHORT).show();
				rel_jiazai_erro.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.tv_font_size_size1:
			if(font_size != 14){
			tv_font_size_size1.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size1.setTextColor(getResources().getColor(R.color.white));
			 setTextViewColor(font_size);
			 font_size = 14;
			}
			break;
		case R.id.tv_font_size_size2:
			if(font_size != 16){
			tv_font_size_size2.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size2.setTextColor(getResources().getColor(R.color.white));
			setTextViewColor(font_size);
			font_size = 16;
			}
			break;
		case R.id.tv_font_size_size3:
			if(font_size != 18){
			tv_font_size_size3.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size3.setTextColor(getResources().getColor(R.color.white));
			setTextViewColor(font_size);
			font_size = 18;
			}
			break;
		case R.id.tv_font_size_size4:
			if(font_size != 20){
			tv_font_size_size4.setBackgroundColor(getResources().getColor(R.color.text_background4));
			tv_font_size_size4.setTextColor(getResources().getColor(R.color.white));
			setTextViewColor(font_size);
			font_size = 20;
			}
			break;
		case R.id.tv_font_size_finish:
			// Only sizes 14 to 20 in steps of two reach the WebView; any other value leaves its
			// font size unchanged. Finish only changes this WebView's settings.
			font_size1 = font_size;
			switch (font_size1) {
			case 14:
				webview.getSettings().setDefaultFontSize(14);
				break;
			case 16:
				webview.getSettings().setDefaultFontSize(16);
				break;
			case 18:
				webview.getSettings().setDefaultFontSize(18);
				break;
			case 20:
				webview.getSettings().setDefaultFontSize(20);
				break;
			default:
				break;
			}
			popupWindow.dismiss();
			break;
		}
	}
	
	/**
	 * Returns the option for the given size to its unselected look: outline drawable with
	 * accent-colored text. Sizes with no option are ignored.
	 */
	private void  setTextViewColor(int font){
		switch(font){
		case 14:
			tv_font_size_size1.setBackground(getResources().getDrawable(R.drawable.font_size_style));
			tv_font_size_size1.setTextColor(getResources().getColor(R.color.text_background4));
			break;
		case 16:
			tv_font_size_size2.setBackground(getResources().getDrawable(R.drawable.font_size_style));
			tv_font_size_size2.setTextColor(getResources().getColor(R.color.text_background4));
			break;
		case 18:
			tv_font_size_size3.setBackground(getResources().getDrawable(R.drawable.font_size_style));
			tv_font_size_size3.setTextColor(getResources().getColor(R.color.text_background4));
			break;
		case 20:
			tv_font_size_size4.setBackground(getResources().getDrawable(R.drawable.font_size_style));
			tv_font_size_size4.setTextColor(getResources().getColor(R.color.text_background4));
			break;
		}
	}

}
