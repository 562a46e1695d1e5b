/*
 * Shows a topic web page passed in the "link" extra inside a WebView, adding a dark-style query
 * when night mode is on. setContentView reads the intent, looks up views, applies day or night
 * colours and starts the load, in that order, since the later steps use the fields the earlier
 * ones set. While a page loads, a loading frame is shown, and a timer switches to a reload panel
 * if loading takes too long. Each time a page finishes, injected JavaScript sends link clicks and
 * banner touches back through the "keylistner" interface, which either reloads the WebView or
 * opens another activity.
 */
package com.norrono.zhongjinwang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicDetailActivity extends BaseViewPageActionBarActivity {
	private WebView webview_push;
	private String link;
	private RelativeLayout rl_exit;
	private ProgressBar mprogressbar;
	private MyWebViewClient webViewClient;
	private FrameLayout fl_fragmen;
	private LinearLayout reload_linearlayout;
	private ImageView reload_image;
	/**
	 * A new Timer is created in each onPageStarted and cancelled by its own task or by
	 * onPageFinished.
	 */
	private Timer timer;
	/**
	 * Timeout in milliseconds: if the page is still under 100% progress 15 seconds after it
	 * starts, the reload panel replaces the loading frame.
	 */
	private long timeout = 15000;

	@Override
	public void setContentView() {
		// The link must be read before initData loads it, and the views must be looked up before
		// dayOrNightSetting and initData change them.
		super.setContentView();
		setContentView(R.layout.activity_topic_detail);
		getIntents();
		initView();
		dayOrNightSetting();
		initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	// webview加载url
	private void initData() {
		// Without a network, the loading frame gives way to the reload panel, and tapping that
		// panel retries through onClick. A null or empty link only shows a toast and leaves the
		// loading frame visible.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (link != null && !link.isEmpty()) {
				Log.i("test", "link adver" + link);
				webview_push.loadUrl(link);
			} else {
				Toast.makeText(this, "获取链接失败！", Toast.LENGTH_LONG).show();
			}
		} else {
			fl_fragmen.setVisibility(View.GONE);
			reload_linearlayout.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		rl_exit.setOnClickListener(this);
		fl_fragmen.setVisibility(View.VISIBLE);
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		reload_image = (ImageView) findViewById(R.id.reload_image);
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		webview_push = (WebView) findViewById(R.id.webview_push);
		// The WebView stays hidden behind the loading frame until onPageFinished shows it after a
		// delay.
		webview_push.setVisibility(View.GONE);
		webViewSetting();
	}

	// webview的设置
	@SuppressLint("SetJavaScriptEnabled")
	private void webViewSetting() {
		WebSettings wSet = webview_push.getSettings();
		wSet.setJavaScriptEnabled(true);
		// Images are blocked during the first load and unblocked in onPageFinished, so text can
		// render first.
		wSet.setBlockNetworkImage(true);
		webViewClient = new MyWebViewClient();
		webview_push.setWebViewClient(webViewClient);
		// Injected scripts call the methods below as window.keylistner.openKey and
		// window.keylistner.closeActivityTouch.
		webview_push.addJavascriptInterface(
				new MyJavascriptInterface(this), "keylistner");
	}

	// 夜间模式
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(getApplicationContext())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			webview_push.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.wb_loading_frame_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			webview_push.setBackgroundColor(getResources().getColor(
					R.color.white));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.wb_loading_frame));
		}
	}

	// 获取intent
	private void getIntents() {
		link = getIntent().getStringExtra("link");
		if (AboutController.getNightModle(getApplicationContext())
				&& link != null && !link.contains("dark")) {
			link += "?s=dark";
		}
		Log.i("test", "专题地址" + link);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("PushActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("PushActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 点击事件的处理方法
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_exit:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.reload_linearlayout:
			// The retry reloads the same link, which runs onPageStarted again and starts a new
			// timeout.
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				fl_fragmen.setVisibility(View.VISIBLE);
				reload_linearlayout.setVisibility(View.GONE);
				webview_push.loadUrl(link);
			} else {
				ToastUtil.showToast(TopicDetailActivity.this, "请求数据失败！");
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	/**
	 * The handler is built when the activity is created, so its messages run on the UI thread; the
	 * timer thread posts to it because only that thread may change views. A page at 100% progress
	 * is left alone when the message arrives.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (webview_push != null && webview_push.getProgress() < 100) {
                        fl_fragmen.setVisibility(View.GONE);
                        reload_linearlayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webview_push.setVisibility(android.view.View.GONE);
            fl_fragmen.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
            // When the delay ends, the task posts what=1 to mHandler and then cancels and purges
            // the timer held in the field.
            timer = new Timer();
            final TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    timer.cancel();
                    timer.purge();
                }
            };

            timer.schedule(tt, timeout);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following links by itself, so navigation
            // happens only through the injected click handlers and openKey.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webview_push.getSettings().setBlockNetworkImage(false);
            // A one-second delay comes before the loading frame is swapped for the WebView.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    fl_fragmen.setVisibility(android.view.View.GONE);
                    webview_push.setVisibility(android.view.View.VISIBLE);
                }
            }, 1000);
            // Cancelling here stops the pending timeout from showing the reload panel over a page
            // that has loaded.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            // The scripts are injected after every finished load, including anchor loads started
            // from openKey, because the page's new DOM needs its handlers again.
            addTagHiddenListner();
            addTagClickListner();
            addBannerClickListner();
            addNavClickListner();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error replaces the loading frame with the reload panel, where a tap
            // retries.
            fl_fragmen.setVisibility(android.view.View.GONE);
            reload_linearlayout.setVisibility(android.view.View.VISIBLE);
        }
    }
    /**
     * Hides the first element with class "top" in the loaded page.
     */
    private void addTagHiddenListner(){
		Log.i("test", "js注入 hidden");
		String url = "javascript:(function(){"
			+ "var objs = document.getElementsByClassName(\"top\")[0].hidden = true; "
			+ "for(var i=0;i<objs.length;i++)  " + "{    objs[i].onclick=function()  " + "    {         "
			+ "window.imagelistner.openKey(this.name);      }  }" + "})()";
		webview_push.loadUrl(url);
	}
	/**
	 * Gives every anchor an onclick that passes its visible text and href to openKey.
	 */
	private void addTagClickListner() {
		Log.i("test", "js注入");
		String url = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"a\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    objs[i].onclick=function()  "+ "    {         "
				+"window.keylistner.openKey(this.innerText,this.href);      }  }" + "})()";
		webview_push.loadUrl(url);
	}
	/**
	 * Uses the page's own $ function to find banner containers; a touch on one asks the WebView's
	 * parents not to take over the gesture.
	 */
	private void addBannerClickListner() {
		String url = "javascript:(function(){"
				+ "var objs = $('.swiper-container'); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    objs[i].ontouchstart=function()  "+ "    {          "
				+"window.keylistner.closeActivityTouch();     return true; "
					+"}  }"
				+ "})()";
		webview_push.loadUrl(url);
	}
	/**
	 * Does the same for elements with class "nav_box", so swipes on the navigation bar stay with
	 * the page.
	 */
	private void addNavClickListner() {
		String url = "javascript:(function(){"
				+ "var objs = $('.nav_box'); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    objs[i].ontouchstart=function()  "+ "    {          "
				+"window.keylistner.closeActivityTouch();     return true; "
					+"}  }"
				+ "})()";
		webview_push.loadUrl(url);
	}
	
	/**
	 * The WebView calls these methods on a thread other than the UI thread, so any WebView load is
	 * passed through runOnUiThread.
	 */
	public class MyJavascriptInterface {

		public MyJavascriptInterface(Context context) {
		}

		@JavascriptInterface
		public void openKey(String text,final String url) {
			Log.i("test", "js注入  text="+text+", url="+url);
			if(text!=null && !text.equals("")){
				if (text.contains("更多")) {
					Intent intent = new Intent();
					intent.putExtra("link", url);
					intent.setClass(getApplicationContext(), TopicDetailActivity.class);
					startActivity(intent);
				} else {
					if (url!=null && url.contains("#")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webview_push.loadUrl(url);
							}
						});
						
					} else {
						Intent intent1 = new Intent();
						intent1.putExtra("News_paperId", url);		
						intent1.putExtra("News_PaperTitle", text);
						intent1.setClass(getApplicationContext(), NewsCommentActivity.class);
						startActivity(intent1);
					}
				}
			}else{
				if (url!=null && url.contains("#")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webview_push.loadUrl(url);
						}
					});

				} else {
					//根据url解析新闻Id
					if (url != null && url.contains("http")) {
						Pattern pt = Pattern
								.compile("([0-9]+)d([0-9]+)n([0-9]+)\\.html");
						Matcher ma = pt.matcher(url);
						if (ma.find()) {
							String News_Id = ma.group(1) + ma.group(3);

							if (News_Id != null && !News_Id.equals("")) {
								Intent intent = new Intent();
								intent.putExtra("News_paperId", url);								
								intent.setClass(getApplicationContext(), NewsCommentActivity.class);
								startActivity(intent);
							}
						}
					}
				}
			}
		}

		@JavascriptInterface
		public void closeActivityTouch(){
			Log.i("test", "js close touch");
			// The WebView's parent views will not take over the current touch gesture, so swipes
			// inside banners and the navigation bar reach the page.
			webview_push.requestDisallowInterceptTouchEvent(true);
		}
		@JavascriptInterface
		public void openActivityTouch(){
			Log.i("test", "js open touch");
		}
	}
}
