/*
 * Shows one news or announcement article in a WebView, with a loading cover, a reload panel on
 * error, text-size control and sharing. getData reads the launch extras: ComeInType 1 loads a
 * detail page for the webUrl extra, and any other value loads a stock news page for ArtCode and
 * isshow, with the page chosen by night mode. onCreate runs its setup in a fixed order: Initview
 * needs the display size, InitWebview needs the extras and the stored screen size, and
 * settingFontSize relies on the WebSettings that InitWebview keeps. Text size is applied as a
 * WebView text zoom between 90 and 120 percent.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.TextSizeDialog;
import com.umeng.socialize.UMShareAPI;

public class NewsAndGongGaoDetalisActivity extends Activity implements View.OnClickListener {

    /**
     * -1 until getData runs; getData then normalises it to 1 or 0.
     */
    private int ComeInType = -1;
    private ImageView iv_fanhui;
    private ImageView iv_bianhua;
    private ImageView iv_fenxiang;
    private LinearLayout ll_zitishezhi;
    private LinearLayout ll_fanhui;
    private LinearLayout ll_fenxiang;
    private LinearLayout ll_reload;
    private ProgressBar progressbar;
    /**
     * Stored list font size from NewsController; 0 is replaced by a default in InitWebview.
     */
    private int font_size = -1;
    private FrameLayout fl_fragmen;
    private WebView webView_Detail;
    private WebSettings settings;
    private String artCode;
    private String title;
    private String description;

    /**
     * Read from preferences in initWindow, not measured here; they select which font-size scale
     * settingFontSize uses.
     */
    private int screenWidth;
    private int screenHeight;
    private Button reload_btn;
    /**
     * Zoom step 0 to 3 last chosen through settingFontSize; 1 means 100 percent.
     */
    private int fontType = 1;
    private TextSizeDialog fontDialog = null;
    private String image;
    private String textString;
    private String isshow;
    private int width;
    private int height;
    private String ShareUrl;
    private LinearLayout ll_shangbu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //管理类
        AppManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guanggaolayout);
        WindowManager wm = this.getWindowManager();
        // Raw display size in pixels, used only by Initview to pick the progress bar width, so it
        // must be read before Initview runs.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        Initview();
        initWindow();
        getData();
        InitWebview();
        // Builds the font dialog and hides it at once, so fontDialog is never null after onCreate;
        // each tap on the font button builds a new dialog.
        showFontSizeDialog();
        fontDialog.dismiss();
    }


    @Override
    protected void onResume() {
        super.onResume();
        IsDayorNight();
    }


    private void IsDayorNight() {
        if (AboutController.getNightModle(this) == true) {
            //夜间模式
            ll_shangbu.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            iv_fanhui.setImageResource(R.drawable.fanhui_my);
            iv_bianhua.setImageResource(R.drawable.zitishezhi);
            iv_fenxiang.setImageResource(R.drawable.fenxiang_stock);
            ll_fenxiang.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));

        } else {
            //日间模式
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            ll_shangbu.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            iv_fanhui.setImageResource(R.drawable.fanhui_my_bai);
            iv_bianhua.setImageResource(R.drawable.zitishezhi_bai);
            iv_fenxiang.setImageResource(R.drawable.fenxiang_stock_bai);
            ll_fenxiang.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
        }
    }


    private void getData() {
        Intent intent = getIntent();
        ComeInType = intent.getIntExtra("ComeInType", -1);
        // Type 1 treats the webUrl extra as the article code; isshow stays null because only the
        // type 0 page uses it.
        if (ComeInType == 1) {
            artCode = intent.getStringExtra("webUrl");
            title = intent.getStringExtra("News_PaperTitle");
            description = intent.getStringExtra("News_PaperDescription");
            ComeInType = 1;
        } else {

            artCode = intent.getStringExtra("ArtCode");//得到新闻的ID
            isshow = intent.getStringExtra("isshow");
            title = intent.getStringExtra("News_PaperTitle");
            description = intent.getStringExtra("News_PaperDescription");
            // Any other value, including a missing extra (-1), is treated as type 0.
            ComeInType = 0;
        }
    }

    private void Initview() {
        ll_shangbu = (LinearLayout) findViewById(R.id.ll_shangbu);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_bianhua = (ImageView) findViewById(R.id.iv_bianhua);
        iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
        webView_Detail = (WebView) findViewById(R.id.webView_Detail);
        ll_zitishezhi = (LinearLayout) findViewById(R.id.ll_zitishezhi);
        ll_fenxiang = (LinearLayout) findViewById(R.id.ll_fenxiang);
        reload_btn = (Button) findViewById(R.id.reload_btn);
        ll_reload = (LinearLayout) findViewById(R.id.reload_linearlayout);
        // Hidden until onReceivedError shows it.
        ll_reload.setVisibility(View.GONE);
        ll_fenxiang.setOnClickListener(this);
        ll_zitishezhi.setOnClickListener(this);
        reload_btn.setOnClickListener(this);
        ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
        ll_fanhui.setOnClickListener(this);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // 按屏幕分辨率设置加载进度条的宽度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressbar.getLayoutParams();
        // Only exact display sizes match: 720 x 1280 gives 300 px, while any unlisted size, such
        // as 1440 x 2560, falls through to 500 px.
        if (width == 1080 && height == 1920) {
            lp.width = 550;
        } else if (width == 720 && height == 1280) {
            lp.width = 300;
        } else if (width == 540 && height == 960) {
            lp.width = 200;
        } else if (width == 1152 && height == 1920) {
            lp.width = 480;
        } else {
            lp.width = 500;
        }
        progressbar.setLayoutParams(lp);

    }

    private void initFontSizePopupWindow() {
    }


    private void InitWebview() {
        webView_Detail = (WebView) findViewById(R.id.webView_Detail);
        // Type 1 always loads the same detail page. Type 0 picks the night or day news page and
        // sets a matching WebView background.
        if (ComeInType == 1) {
            webView_Detail.loadUrl("http://detail-api.example/Web/NewsDetail.aspx?Code=" + artCode);
        } else {
            if (AboutController.getNightModle(this) == true) {
                webView_Detail.loadUrl("http://stock-news.example/AppAPiQTWeb/Stock/NewsBlackDetail.html?Code=" + artCode + "&isshow=" + isshow);
                webView_Detail.setBackgroundColor(Color.parseColor("#1d2228"));
            } else {
                webView_Detail.loadUrl("http://stock-news.example/AppAPiQTWeb/Stock/NewsDetail.html?Code=" + artCode + "&isshow=" + isshow);
                webView_Detail.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }


        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        webView_Detail.measure(w, h);

        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                textString = title; // 将资讯标题记下备用

            }

        };

        webView_Detail.setWebViewClient(new WebViewClient() {
            // Every link followed in the article opens in this same WebView; returning true tells
            // the WebView the load was already handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 加载网页
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling stops any page with a certificate error from loading.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {  // 页面加载完毕
                super.onPageFinished(view, url);
                // fl_fragmen is a cover shown while a page loads and hidden when it finishes.
                fl_fragmen.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) { // 页面开始加载
                super.onPageStarted(view, url, favicon);
                fl_fragmen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) { // 页面加载错误
                // Shows the reload panel; reload_btn hides it again and reloads the page.
                ll_reload.setVisibility(View.VISIBLE);
            }
        });

        // 内置浏览器设置
        settings = webView_Detail.getSettings();
        settings.setJavaScriptEnabled(true);    //设置是否允许webview使用JavaScript脚本
        settings.setSupportZoom(true);

        // Stored levels 0 to 3 map to zoom 90, 100, 110 and 120; any other value leaves the
        // WebView's default zoom.
        int biaoshi = UtilTools.getNewListFontSize(getApplicationContext());
        if (biaoshi == 0) {
            settings.setTextZoom(90);
        } else if (biaoshi == 1) {
            settings.setTextZoom(100);
        } else if (biaoshi == 2) {
            settings.setTextZoom(110);
        } else if (biaoshi == 3) {
            settings.setTextZoom(120);
        }
        // 0 means no size is stored; the fallback is 14 on screens up to 480 x 854, else 16.
        font_size = NewsController.getNewListFontSize(this);
        if (font_size == 0) {
            if (screenWidth <= 480 && screenHeight <= 854) {
                font_size = 14;
            } else {
                font_size = 16;
            }
        }
    }

    private void initWindow() {
        // Missing values default to 480 x 854, so a device with nothing stored is treated as a
        // small screen.
        screenWidth = SharedPreferencesUtils.checkFlagValue(MyApplication.getContext(), "screen",
                "screenWidth", 480);
        screenHeight = SharedPreferencesUtils.checkFlagValue(MyApplication.getContext(), "screen",
                "screenHeight", 854);
    }

    /**
     * Maps a font size to a text zoom and a fontType step; sizes not in the active scale change
     * nothing. settings is set by InitWebview, so that must run first.
     */
    public void settingFontSize(int size) {
        if (screenWidth <= 480 && screenHeight <= 854) {
            switch (size) {
                case 10:
                    settings.setTextZoom(90);
                    fontType = 0;
                    break;
                case 12:
                    settings.setTextZoom(100);
                    fontType = 1;
                    break;
                case 14:
                    settings.setTextZoom(110);
                    fontType = 2;
                    break;
                case 16:
                    settings.setTextZoom(120);
                    fontType = 3;
                    break;
            }
        } else {
            // Larger screens use a scale two points higher: 18 gives zoom 110 and fontType 2,
            // where a small screen needs 14 for the same result.
            switch (size) {
                case 14:
                    settings.setTextZoom(90);
                    fontType = 0;
                    break;
                case 16:
                    settings.setTextZoom(100);
                    fontType = 1;
                    break;
                case 18:
                    settings.setTextZoom(110);
                    fontType = 2;
                    break;
                case 20:
                    settings.setTextZoom(120);
                    fontType = 3;
                    break;
            }
        }
    }

    // 销毁活动
    protected void onDestroy() {
        // Pairs with the addActivity call in onCreate.
        AppManager.getInstance().killActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fanhui:
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.reload_btn:
                // The panel is hidden before reloading; onPageStarted then shows the loading cover
                // again.
                ll_reload.setVisibility(View.GONE);
                webView_Detail.reload();
                break;
            case R.id.ll_zitishezhi:
                showFontSizeDialog();
                break;
            case R.id.ll_fenxiang:
                Bitmap bitmap = null;
                // The share link is built from artCode, so for type 1 it uses the webUrl extra.
                ShareUrl = "http://m.share.example/app_" + artCode + ".html?type=5";
                // A bitmap, the app logo, is made only when image is empty; with an image address,
                // bitmap stays null and the check below skips sharing.
                if (image != null && !"".equals(image)) {
                    // 有图片地址时不生成分享图片，因此不会分享
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                }
                // Sharing needs a title and a bitmap; a missing description is sent as an empty
                // string.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(ShareUrl)
                        && bitmap != null) {
                    if (TextUtils.isEmpty(description)) {
                        description = "";
                    }
                    UMShareManager.UMSendShare(NewsAndGongGaoDetalisActivity.this,
                            "我正在看：" + title, ShareUrl, bitmap, description, null);

                }
                break;
        }
    }

    private void showFontSizeDialog() {
        fontDialog = new TextSizeDialog(this, R.style.song_option_dialog,
                webView_Detail);
        fontDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share API so the share flow can get its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
