/*
 * Shows a web page whose URL arrives in the "link" intent extra, in a WebView kept hidden behind a
 * loading frame until the page finishes. setContentView runs the setup in a fixed order: read the
 * extra, find the views, configure the WebView, apply day or night colours, then load.
 * MyWebViewClient switches between the loading frame and the page. On each page start it arms a
 * Timer that posts message 1 to mHandler after timeout. If the page is still under 100% progress
 * by then, the reload panel replaces the loading frame, and tapping that panel retries when the
 * network is up.
 */
package com.norrono.zhongjinwang.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.view.customview.swipeback.BaseActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 推荐页面
 */
public class PushActivity extends BaseActionBarActivity {
    /**
     * Read from the intent in getIntents; when null or empty, the load paths show a toast instead
     * of loading.
     */
    private String link;
    private WebView webview_push;
    private MyWebViewClient webViewClient;
    private FrameLayout fl_fragmen;
    private ProgressBar mprogressbar;
    private LinearLayout reload_linearlayout;
    private ImageView reload_image;
    /**
     * A fresh Timer is created in each onPageStarted; either its own task or onPageFinished
     * cancels it.
     */
    private Timer timer;
    /**
     * Delay in milliseconds before the timeout check, 15000 ms being 15 seconds.
     */
    private long timeout = 15000;
    /**
     * Created without a Looper argument, so it binds to the main thread that builds the activity;
     * the timer thread posts here so that views are only touched on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A page that finished before the message was handled reports progress 100, so
                    // the page stays visible and no reload panel appears.
                    if ((webview_push != null) && webview_push.getProgress() < 100) {
                        fl_fragmen.setVisibility(View.GONE);
                        reload_linearlayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_push);
        // The link must be read before webViewSetting and initData use it, and initView must run
        // before any step that touches the views.
        getIntents();
        initView();
        webViewSetting();
        dayOrNightSetting();
        initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("推荐");
    }

    private void initData() {
        // Offline, the reload panel takes the loading frame's place while the WebView stays GONE
        // as initView left it.
        if (NetworkUtil.isNetworkConnected(this)) {
            if ((link == null) || link.isEmpty()) {
                Toast.makeText(this, "获取链接失败！", Toast.LENGTH_LONG).show();
            } else {
                Log.i("test", "link adver" + link);
                webview_push.loadUrl(link);
            }
        } else {
            fl_fragmen.setVisibility(View.GONE);
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        fl_fragmen.setVisibility(View.VISIBLE);
        reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
        // The activity itself handles the tap, through the id switch in onClick.
        reload_linearlayout.setOnClickListener(this);
        reload_image = (ImageView) findViewById(R.id.reload_image);
        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        webview_push = (WebView) findViewById(R.id.webview_push);
        // Hidden until onPageFinished shows it, so a half-loaded page is never visible.
        webview_push.setVisibility(View.GONE);
    }

    private void webViewSetting() {
        WebSettings settings = webview_push.getSettings();
        if (NetworkUtil.isNetworkConnected(this)) {
            if ((link == null) || link.isEmpty()) {
                Toast.makeText(this, "获取链接失败！", Toast.LENGTH_LONG).show();
            } else {
                Log.i("test", "link adver" + link);
                webview_push.loadUrl(link);
            }
        } else {
            fl_fragmen.setVisibility(View.GONE);
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
        //设置webViewClient
        webViewClient = new MyWebViewClient();
        webview_push.setWebViewClient(webViewClient);
        //设置缓存模式(不使用缓存)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启动javaScript功能
        settings.setJavaScriptEnabled(true);
    }

    /**
     * 设置昼夜模式
     */
    private void dayOrNightSetting() {
        // Both branches set the same five views, so whichever mode is chosen fully replaces the
        // other's colours and drawables.
        if (AboutController.getNightModle(getApplicationContext())) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            webview_push.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            webview_push.setBackgroundColor(getResources().getColor(R.color.white));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
        }
    }

    private void getIntents() {
        link = getIntent().getStringExtra("link");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the end calls in onPause so analytics can time this page.
        MobclickAgent.onPageStart("PushActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PushActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the id switch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                // Online: the loading frame returns, a new client is attached and the same link
                // loads again. Offline: a toast is shown and the reload panel stays visible.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                    reload_linearlayout.setVisibility(View.GONE);
                    webViewClient = new MyWebViewClient();
                    webview_push.setWebViewClient(webViewClient);
                    webview_push.loadUrl(link);
                } else {
                    Toast.makeText(this, "请求数据失败！", Toast.LENGTH_SHORT).show();
                    reload_linearlayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Keeps the WebView and the loading frame mutually exclusive and starts or stops the timeout
     * around each page load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webview_push.setVisibility(View.GONE);
            fl_fragmen.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
            // The timer field holds the timer from the most recent start; that is the one
            // onPageFinished cancels.
            timer = new Timer();
            // 超时后若页面仍未加载完成则显示重新加载
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only sends a message and leaves the
                    // view changes to mHandler.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    // Cancelling and purging after the single run lets the timer thread end.
                    timer.cancel();
                    timer.purge();
                }
            };
            timer.schedule(tt, timeout);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link in this same WebView; returning true marks the URL as
            // handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page, hides the loading frame and cancels the pending timeout so the
            // reload panel does not appear afterwards.
            webview_push.setVisibility(View.VISIBLE);
            fl_fragmen.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error swaps the loading frame for the reload panel; the WebView's
            // visibility is left as it was.
            fl_fragmen.setVisibility(View.GONE);
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
    }
}
