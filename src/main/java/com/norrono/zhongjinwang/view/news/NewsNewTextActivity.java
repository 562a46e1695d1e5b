/*
 * Shows a single news article fetched over the network and offers a font-size popup and sharing.
 * onCreate registers the Weibo share API, installs the custom action bar, looks up views, and then
 * getIntents requests the article through ThemeController, with the handler receiving the JSON
 * under message code 0. The handler stores the parsed article in flash_News and loads its HTML
 * into the WebView. onPageFinished then fills the title, source and date from that same object and
 * hides the loading frame. The font_size field is shared between the popup setup, the option
 * clicks and the finish button, and only finish pushes the choice into the WebView.
 */
package com.norrono.zhongjinwang.view.news;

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
import android.webkit.WebSettings;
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
import com.norrono.zhongjinwang.controller.NewsCollectController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.MTextView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Suppresses lint warnings for the API-level calls used here (getActionBar, setBackground) and for
 * enabling JavaScript in initView.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class NewsNewTextActivity extends Activity implements View.OnClickListener {
	private ActionBar actionBar;
	//分享  收藏  赞  踩   
	private ImageView iv_newstext_share,iv_newstext_collect,iv_newstext_praise,iv_newstext_tread;
	private RelativeLayout  rel_newstext_collect,  rel_newstext_praise,rel_newstext_share,rel_newstext_tread;
	//左边按钮  和字体调节按钮
	private ImageView iv_actionbar_left,iv_actionbar_regiht; 
	private TextView tv_actionbar_content; 
	//字体调节
	private TextView tv_font_size_size1,tv_font_size_size2,tv_font_size_size3,tv_font_size_size4;
	private PopupWindow popupWindow;
	private TextView tv_font_size_finish;
	//页面加载出错
	private RelativeLayout rel_jiazai_erro; 
	private TextView tv_datailed_date;//时间
	private MTextView tv_datailed_title;//标题
	private TextView tv_news_source;//来源
	private TextView tv_datailed_yuedu;//阅读
	private WebView webview;
	// Loading overlay; hidden on page finish, on WebView error and on a failed parse, but never
	// shown again by this class.
	private FrameLayout fl_fragmen ;//正在加载
	private News_List news_List;
	private ScrollView sv_news_datailed;
	// Only flag_collect is assigned in this class, from the database lookup in getIntents.
	private boolean flag_praise = false,flag_tread = false,flag_collect = false;//是否点赞，是否踩，是否收藏
	// Sent unchanged to ThemeController.getArticleDetail both on first load and on every retry.
	private String News_ReferUrl;//请求的News_ReferUrl
	// Null until the first response reaches the handler; onPageFinished and the share case read
	// it, and onPageFinished dereferences it without a check.
	private Flash_News flash_News;
	// -1 means "not yet read"; the first popup opening replaces it with the stored size. After
	// that it holds the highlighted choice for the activity's lifetime, so later openings show the
	// last pick rather than the stored value.
	private int font_size  = -1;//字体大小
	// Snapshot of font_size taken when the popup's finish button is pressed.
	private int font_size1;
	private ImageView news_text_icon;//标题的小图标
	private AsyncBitmapLoader asyn ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建微博API接口对象 
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(NewsNewTextActivity.this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

		// The custom bar is attached before setContentView, and initActionBar runs after both
		// because it looks up the bar's views through the activity's findViewById.
		actionBar = getActionBar();
		//自定义的actionbar
		View view = LayoutInflater.from(this).inflate(R.layout.new_text_actionbar_bar, null);
		new SetActionBarController().setActionbar(view, actionBar);
		setContentView(R.layout.activity_news_new_text);
		initActionBar();//初始化actionbar
		initView();
		// Runs last because it may show rel_jiazai_erro and triggers the request whose reply
		// writes into views bound by initView.
		getIntents();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Builds the AuthInfo and SsoHandler lazily on the first activity result, then forwards
		// every result to authorizeCallBack so the Weibo SDK can finish an SSO authorization.
		if (mSsoHandler == null) {
			 authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,"
			                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			                + "follow_app_official_microblog,"
			                + "invitation_write");
			mSsoHandler = new SsoHandler(this, authInfo);
		}
		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only calls super and neither calls setIntent nor reloads, so getIntent keeps returning
		// the first intent and the shown article does not change.
		super.onNewIntent(intent);
	}
	
	
	private void initView(){
		asyn = new AsyncBitmapLoader(this);//imageloader
		// The title view is the custom MTextView and is filled with setMText in onPageFinished.
		tv_datailed_title = (MTextView) findViewById(R.id.tv_datailed_title);
		tv_news_source =  (TextView) findViewById(R.id.tv_news_source);
		tv_datailed_date =  (TextView) findViewById(R.id.tv_datailed_date);
		tv_datailed_yuedu = (TextView) findViewById(R.id.tv_datailed_yuedu);
		webview = (WebView) findViewById(R.id.webview);
		fl_fragmen  = (FrameLayout) findViewById(R.id.fl_fragmen);
		news_text_icon = (ImageView) findViewById(R.id.news_text_icon);
		sv_news_datailed = (ScrollView) findViewById(R.id.sv_news_datailed);
		// 启用支持javascript
		webview.getSettings().setJavaScriptEnabled(true); 
		// 设置WebView布局算法   
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 无双列水平滚动
		// Page scrolling is left to the enclosing ScrollView sv_news_datailed.
		webview.setVerticalScrollBarEnabled(false);//取消 webView 垂直滚动条
		webview.setVerticalScrollbarOverlay(false);//取消webView 垂直滚动条背景
		webview.setHorizontalScrollBarEnabled(false);//取消 webView 水平滚动条
		webview.setHorizontalScrollbarOverlay(false);//取消webView 水平滚动条背景
		 
		rel_jiazai_erro = (RelativeLayout) findViewById(R.id.rel_jiazai_erro);
		rel_jiazai_erro.setOnClickListener(this);
		//获取数据后 设置显示的内容 
		webview.setWebViewClient(new WebViewClient(){
			// Page-finished fires after the handler's loadDataWithBaseURL. The handler only calls
			// that when flash_News is non-null, which is what the unchecked getArt_Title call
			// relies on.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// An empty media name gets the placeholder source label, and any other value,
				// including null, is passed to setText as it is.
				tv_datailed_title.setMText(flash_News.getArt_Title());
				//source_from  
				if (flash_News != null && "".equals(flash_News.getArt_Media_Name())) {
					tv_news_source.setText("示例资讯");
				}else{
					tv_news_source.setText(flash_News.getArt_Media_Name());
				}
				// Art_ShowTime must be a numeric epoch string formatted to minutes; a non-numeric
				// value makes Long.parseLong throw NumberFormatException inside the callback.
				tv_datailed_date.setText(WhatDayUtil.getDateString("yyyy-MM-dd HH:mm",Long.parseLong(flash_News.getArt_ShowTime())));
				// Applies the stored size from NewsController, not the font_size field, so a size
				// picked in the popup before the page finishes is replaced here.
				webview.getSettings().setDefaultFontSize(NewsController.getNewListFontSize(NewsNewTextActivity.this)) ;//字体
				fl_fragmen.setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides the whole scroll view as well as the loading frame, but does not show the
				// reload panel, so no retry is offered from this path.
				super.onReceivedError(view, errorCode, description, failingUrl);
				Utils.initToast(NewsNewTextActivity.this, "加载失败！");
				fl_fragmen.setVisibility(View.GONE);
				sv_news_datailed.setVisibility(View.GONE);
			}
			
			
		});
		
		iv_newstext_share = (ImageView) findViewById(R.id.iv_newstext_share);
		iv_newstext_share.setOnClickListener(this);
	}
	
	
	
	// The "news_list" extra is optional. Only when it is present is the collected state read from
	// the database by its Art_Code.
	private void getIntents(){
		Intent intent = getIntent();
		News_ReferUrl = intent.getStringExtra("News_ReferUrl");
		news_List = (News_List) intent.getParcelableExtra("news_list");
		if (news_List!= null) {
			//从数据库 查询该新闻是否已经收藏
			flag_collect = NewsCollectController.findNewsCollect(NewsNewTextActivity.this, news_List.getArt_Code());
		}
		
		if (NetworkUtil.isNetworkConnected(this)) {
			// The trailing 0 must match the handler's case 0, which is the only code it handles.
			ThemeController.getArticleDetail(News_ReferUrl,handler,0);
		} else {
			//显示点击重新加载
			Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
			// Offline start shows the reload panel, whose click is handled by the rel_jiazai_erro
			// case in onClick.
			rel_jiazai_erro.setVisibility(View.VISIBLE);
		}
	}
	
	private void initActionBar(){
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		// The right icon opens the font popup instead of acting as a plain button.
		iv_actionbar_regiht.setImageResource(R.drawable.a1b);
		tv_actionbar_content.setText("新闻正文页");
		//返回
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//字体调节
		iv_actionbar_regiht.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inflates a fresh popup and rebinds the five font view fields, so
				// onClick and setTextViewColor always act on the latest popup.
				initPopupWindow();
			}
		});
	}
	
	
	//字体调节
	private void initPopupWindow() {
		View contentView = LayoutInflater.from(NewsNewTextActivity.this).inflate(R.layout.news_text_font_size, null);
		popupWindow=Utils.getPopupWindow(NewsNewTextActivity.this, contentView, findViewById(R.id.activity_news_new_text));
		
		tv_font_size_size1 = (TextView) contentView.findViewById(R.id.tv_font_size_size1);
		tv_font_size_size2 = (TextView) contentView.findViewById(R.id.tv_font_size_size2);
		tv_font_size_size3 = (TextView) contentView.findViewById(R.id.tv_font_size_size3);
		tv_font_size_size4 = (TextView) contentView.findViewById(R.id.tv_font_size_size4);
		tv_font_size_finish  = (TextView) contentView.findViewById(R.id.tv_font_size_finish);
	
		//默认字体选中存值
		if (font_size ==  -1) {
			font_size = NewsController.getNewListFontSize(NewsNewTextActivity.this);
		}
		
		// Highlights the option matching font_size. For example, a stored value of 18 highlights
		// size3, while a value such as 15 falls to default, becomes 16 and highlights size2, so
		// font_size is always 14, 16, 18 or 20 while the popup is open.
		switch (font_size) {
		case 14:
			font_size = 14;
			tv_font_size_size1.setBackgroundColor(getResources().getColor(R.color.text_background4));//设置默认字体选中背景
			tv_font_size_size1.setTextColor(getResources().getColor(R.color.white)); //默认选中字体白色
			break;
		case 16:
			font_size = 16;
			tv_font_size_size2.setBackgroundColor(getResources().getColor(R.color.text_background4));//设置默认字体选中背景
			tv_font_size_size2.setTextColor(getResources().getColor(R.color.white));//默认选中字体白色
			
			break;
		case 18:
			font_size = 18;
			tv_font_size_size3.setBackgroundColor(getResources().getColor(R.color.text_background4));//设置默认字体选中背景
			tv_font_size_size3.setTextColor(getResources().getColor(R.color.white));//默认选中字体白色
			
			break;
		case 20:
			font_size = 20;
			tv_font_size_size4.setBackgroundColor(getResources().getColor(R.color.text_background4));//设置默认字体选中背景
			tv_font_size_size4.setTextColor(getResources().getColor(R.color.white));//默认选中字体白色
			break;

		default:
			font_size = 16;
			tv_font_size_size2.setBackgroundColor(getResources().getColor(R.color.text_background4));//设置默认字体选中背景
			tv_font_size_size2.setTextColor(getResources().getColor(R.color.white));//默认选中字体白色
			break;
		}
		
		tv_font_size_size1.setOnClickListener(this);
		tv_font_size_size2.setOnClickListener(this);
		tv_font_size_size3.setOnClickListener(this);
		tv_font_size_size4.setOnClickListener(this);
		tv_font_size_finish.setOnClickListener(this);
	}

	
	// Created during activity construction on the main thread, so handleMessage runs on the UI
	// thread and may touch views directly.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				 // msg.obj is expected to carry the response JSON. A parsed article is accepted
				 // only when it has a non-empty Art_Code.
				 flash_News = JsonUtil.getFlasNews(msg.obj.toString());
				 if (flash_News != null && flash_News.getArt_Code() != null && !"".equals(flash_News.getArt_Code()) ) {
					 // A null base URL loads the wrapped content as plain data, and finishing this
					 // load triggers onPageFinished above.
					 webview.loadDataWithBaseURL(null,Utils.getHtmlContent(flash_News.getArt_Content(), "1"), "text/html", "UTF-8",null); // 设置要加载的页面内容
					 tv_datailed_yuedu.setText("阅读  "+flash_News.getArt_VisitCount());
					 // Without an incoming list item, a minimal one is built from the response:
					 // visit count "0", empty image, and show time formatted with seconds, unlike
					 // the minute-level date label. flag_collect is not recomputed for it.
					 if (news_List == null) {
						news_List  = new News_List();//没有传入新闻对象时 根据返回数据创建
						news_List.setArt_Code(flash_News.getArt_Code());
						news_List.setArt_Title(flash_News.getArt_Title());
						news_List.setArt_VisitCount("0");
						news_List.setArt_ShowTime(WhatDayUtil.getDateString("yyyy-MM-dd HH:mm:ss",Long.parseLong(flash_News.getArt_ShowTime())));
						news_List.setArt_Image("");
					}
					 //icon
					 if (!"".equals(flash_News.getArt_OriginalTitle())) {
						news_text_icon.setVisibility(View.VISIBLE);
							// Art_OriginalTitle is used as the icon's image URL. A non-null return
							// is set at once, and otherwise the callback sets the bitmap if one
							// arrives.
							Bitmap bitmap = asyn.loaderBitmap(news_text_icon,  flash_News.getArt_OriginalTitle(), new ImageCallBack() {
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
				} else {
					// A rejected or unparsable response hides the loading frame but leaves the
					// reload panel hidden.
					Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
					fl_fragmen.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry is only attempted when connected; on success the panel hides and the reply goes
		// through the same handler path as the first load.
		case R.id.rel_jiazai_erro://加载失败时点击重新加载
			if (NetworkUtil.isNetworkConnected(this)) {
				ThemeController.getArticleDetail(News_ReferUrl,handler,0);
				rel_jiazai_erro.setVisibility(View.GONE);
			} else {
				//显示点击重新加载
				Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
				rel_jiazai_erro.setVisibility(View.VISIBLE);
			}
			break;
		//分享新闻
		case R.id.iv_newstext_share:
			// At most one of bitmap and urlss is set. An image URL is used when available,
			// otherwise the bundled logo bitmap.
			Bitmap bitmap =null;
			String 	urlss = null;	
			if (flash_News != null && flash_News.getArt_Image() != null && !"".equals(flash_News.getArt_Image()) ) {
				if (flash_News.getArt_Image().indexOf(",")>-1) {
					// Takes the first entry of a comma-separated list, e.g. "a.jpg,b.jpg" gives
					// "a.jpg".
					urlss = flash_News.getArt_Image().substring(0, flash_News.getArt_Image().indexOf(","));
				}else {
					urlss = flash_News.getArt_Image();
				}
				
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logosss);
			}
			
			if (flash_News != null) {
				// Nothing is shared before the article has loaded. "&type=1" is appended directly,
				// so the share URL is expected to already contain a query string.
				UMShareManager.UMSendShare(NewsNewTextActivity.this, "我正在看："+flash_News.getArt_Title() ,flash_News.getShareUrl() + "&type=1", bitmap,flash_News.getArt_Docu_Reader(),urlss);
			}
			break;
		//字体调节
		// 14 16 18 20
		case R.id.tv_font_size_size1:
			if (font_size != 14 ) {
				tv_font_size_size1.setBackgroundColor(getResources().getColor(R.color.text_background4));
				tv_font_size_size1.setTextColor(getResources().getColor(R.color.white)); 
				// The old value must be passed before font_size is overwritten; e.g. with 16
				// selected, tapping size4 highlights size4, restores size2 and sets 20. Tapping
				// the current choice does nothing.
				setTextViewColor(font_size);
				font_size = 14;
			}
			break;
		case R.id.tv_font_size_size2:
			if (font_size != 16 ) {
				tv_font_size_size2.setBackgroundColor(getResources().getColor(R.color.text_background4));
				tv_font_size_size2.setTextColor(getResources().getColor(R.color.white));       
				setTextViewColor(font_size);
				font_size = 16;
			}
			break;
		case R.id.tv_font_size_size3:
			if (font_size != 18 ) {
				tv_font_size_size3.setBackgroundColor(getResources().getColor(R.color.text_background4));
				tv_font_size_size3.setTextColor(getResources().getColor(R.color.white)); 
				setTextViewColor(font_size);
				font_size = 18;
			}
			break;
		case R.id.tv_font_size_size4:
			if (font_size != 20 ) {
				tv_font_size_size4.setBackgroundColor(getResources().getColor(R.color.text_background4));
				tv_font_size_size4.setTextColor(getResources().getColor(R.color.white)); 
				setTextViewColor(font_size);
				font_size = 20;
			}
			break;
		//完成
		case R.id.tv_font_size_finish:
				// Only the four known sizes change the WebView font, and since the popup setup
				// normalizes font_size, the default branch is not reached from the popup.
				font_size1 = font_size ;
				switch (font_size1) {
				case 14:
					webview.getSettings().setDefaultFontSize(14) ;//字体
					break;
				case 16:
					webview.getSettings().setDefaultFontSize(16) ;//字体
					break;
				case 18:
					webview.getSettings().setDefaultFontSize(18) ;//字体
					break;
				case 20:
					webview.getSettings().setDefaultFontSize(20) ;//字体
					break;

				default:
					break;
				}
			// popupWindow is set whenever this case runs, because the finish button exists only
			// inside the popup.
			popupWindow.dismiss();
			break;
			
		default:
			break;
		}
		
	}
	
	//恢复未选中状态的字体样式
	private void setTextViewColor(int font) {
		// Restores the unselected look for the option matching the given size, and does nothing
		// for any other value.
		switch (font) {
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
		default:
			break;
		}
	}

	
	
	//sina分享相关
	AuthInfo authInfo = null;
	    // 微博Web授权类，提供登陆等功能
	    private SsoHandler mSsoHandler = null;
	
	    /** 微博分享接口实例 */
	    IWeiboShareAPI  mWeiboShareAPI = null;
}
