/*
 * Shows a calendar article in a WebView. The page address is the "FinanceUrl" intent extra plus
 * "&type=3" in night mode or "&type=0" otherwise. Once a page finishes loading, a
 * SharedPreferences flag is stored for that exact address. With the flag set, the page is
 * requested even offline, relying on LOAD_CACHE_ELSE_NETWORK. setContentView() inflates the layout
 * and then runs initView, which wires the views, applies colours and starts the load. onClick
 * handles sharing, exit and the reload panel, Umeng analytics bracket onResume and onPause, and
 * share results are forwarded in onActivityResult.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.swipeback.BaseActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

@SuppressLint("NewApi")
public class CalendarTextActivity extends BaseActionBarActivity {
    /**
     * Read in initView and applied only in onPageFinished through settingFontSize.
     */
    private int font_type;
    private String url, tiltle;
    private RelativeLayout rl_exit;
    private WebView wv_calendar_webview;

    private Button reload_btn;
    private LinearLayout reload_linearlayout;

    private FrameLayout fl_fragmen;
    private ProgressBar mprogressbar;
    private RelativeLayout calendar_relativelayout;

    private ImageView reload_image;
    private TextView reload_text1;
    private TextView reload_text2;

    /**
     * The address actually loaded, including its type parameter. The reload panel reuses it, and
     * the load flags use it as their key prefix.
     */
    private String link;
    private ImageView iv_actionbar_right_list;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause so Umeng counts the time this page is in the
        // foreground.
        MobclickAgent.onPageStart("CalendarTextActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarTextActivity");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("FinanceUrl");
        tiltle = intent.getStringExtra("tiltle");

        reload_text1 = (TextView) findViewById(R.id.reload_text1);
        reload_text2 = (TextView) findViewById(R.id.reload_text2);
        reload_image = (ImageView) findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
        // The activity is the listener for all three clickable views; its onClick hands each click
        // to the base class first.
        reload_linearlayout.setOnClickListener(this);
        reload_btn = (Button) findViewById(R.id.reload_btn);
        wv_calendar_webview = (WebView) findViewById(R.id.wv_calendar_webview);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        calendar_relativelayout = (RelativeLayout) findViewById(R.id.calendar_relativelayout);
        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        rl_exit.setOnClickListener(this);

        iv_actionbar_right_list = (ImageView) findViewById(R.id.iv_actionbar_right_list);
        iv_actionbar_right_list.setVisibility(View.VISIBLE);
        iv_actionbar_right_list.setOnClickListener(this);

        dayOrNightSetting();
        webviewSetting();
        // This is read after loadUrl starts, but onPageFinished runs later on the UI thread, so
        // the value is set by then.
        font_type = NewsController.getNewListFontType(this);
    }

    private void webviewSetting() {
        WebSettings webset = wv_calendar_webview.getSettings();
        webset.setJavaScriptEnabled(true);
        // Cached content is used whenever it exists, even if expired, and the network is used only
        // on a cache miss.
        webset.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // "hello" is the default meaning the flag was never written. For example, night mode with
        // url "X" gives link "X&type=3" and reads key "X&type=3nightloaded"; any stored value
        // other than "hello" lets the page load without a connection check.
        String paperLoaded;
        if (AboutController.getNightModle(this)) {// 夜间模式
            link = url + "&type=3";
            paperLoaded = SharedPreferencesUtils.getStringValue(
                    MyApplication.getInstance(), "calendar", link + "nightloaded", "hello");
        } else {
            link = url + "&type=0";
            paperLoaded = SharedPreferencesUtils.getStringValue(
                    MyApplication.getInstance(), "calendar", link + "dayloaded", "hello");
        }
        if (!paperLoaded.equals("hello")) {
            wv_calendar_webview.loadUrl(link);
        } else {
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {// 检查是否有网络连接
                wv_calendar_webview.loadUrl(link);
            } else {
                // The page was never loaded and there is no connection, so the loading overlay is
                // replaced by the reload panel.
                fl_fragmen.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(android.view.View.VISIBLE);
            }
        }

        wv_calendar_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay and applies the font choice. It then writes the load flag
                // under the suffix for the current night mode, which matches the suffix
                // webviewSetting read when it built link.
                fl_fragmen.setVisibility(View.GONE);
                settingFontSize(font_type);
                if (AboutController.getNightModle(getApplicationContext())) {
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
                            "calendar", link + "nightloaded", "night");
                } else {
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
                            "calendar", link + "dayloaded", "day");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error shows a toast and hides the overlay but does not show the reload
                // panel.
                Utils.initToast(CalendarTextActivity.this, "请求网络超时，请稍后再试！");
                fl_fragmen.setVisibility(View.GONE);

            }
        });
    }

    private void dayOrNightSetting() {
        boolean isnightModle = AboutController.getNightModle(this);
        if (isnightModle) {
            // setAlpha(int) takes 0 to 255, so 77 gives about 30% opacity (77 / 255 ≈ 0.30) in
            // night mode and 255 gives full opacity by day.
            reload_image.setAlpha(77);
            wv_calendar_webview.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
            calendar_relativelayout.setBackgroundColor(getResources().getColor(R.color.about_color_c6));
        } else {
            reload_image.setAlpha(255);
            wv_calendar_webview.setBackgroundColor(getResources().getColor(R.color.white));
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
            calendar_relativelayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void setContentView() {
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_calendar_text);
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("日历正文");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_actionbar_right_list:
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logos);
                // The shared address always carries "&type=1", whatever the viewing mode, and the
                // title comes from the "tiltle" extra.
                UMShareManager.UMSendShare(this, "我正在看：" + tiltle, url + "&type=1",
                        bitmap, tiltle, null);
                break;
            case R.id.rl_exit:
                AppManager.getInstance().killActivity(this);
                // The slide-out animation replaces the default exit transition after the activity
                // is removed through AppManager.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.reload_linearlayout:

                // The reload needs a connection and must not be a double click. A rapid repeat tap
                // also goes to the else branch and shows the network toast.
                if (NetworkUtil.isNetworkConnected(this) && !Utils.isDoubleClick()) {
                    // The same link is reloaded, so the type parameter chosen at start-up is kept
                    // even if night mode changed since.
                    wv_calendar_webview.loadUrl(link);
                    fl_fragmen.setVisibility(android.view.View.VISIBLE);
                    reload_linearlayout.setVisibility(android.view.View.GONE);
                } else {
                    ToastUtil.showToast(this, "网络异常，请检查网络连接！");
                }
                break;
        }
    }

    /**
     * Values 0 and 1 use the older TextSize presets, while 2 and 3 set a text zoom of 110% and
     * 120%. Any other value leaves the current size unchanged.
     */
    private void settingFontSize(int position) {
        switch (position) {
            case 0:
                wv_calendar_webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 1:
                wv_calendar_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                wv_calendar_webview.getSettings().setTextZoom(110);
                break;
            case 3:
                wv_calendar_webview.getSettings().setTextZoom(120);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Umeng share SDK receives the result of a share started from the share
        // button.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
