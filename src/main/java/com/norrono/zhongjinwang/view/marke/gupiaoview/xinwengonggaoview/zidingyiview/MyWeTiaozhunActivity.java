/*
 * Shows a web page whose address and title come from the uri and name Intent extras, with a back
 * button and a colored cover over the page area while loading. GetInitValue must run before init,
 * because init sets the title and loads urlString. The WebViewClient installed after loadUrl keeps
 * link clicks inside this WebView, shows fl_fragmen when a page starts and hides it when the page
 * finishes. Night-mode colors are reapplied in onResume.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.tool.AppManager;

public class MyWeTiaozhunActivity extends FragmentActivity implements View.OnClickListener {

	

	private WebView webView;
	private String urlString;
	private ImageView iv_return_shangceng;
	private TextView tv_stock_name;
	private String nameString;	
    private FrameLayout fl_fragmen;
	private LinearLayout ll_top;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mywetiaozhuan);
		GetInitValue();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		IsDayorNight();
	}
	/**
	 * Night mode gives the cover and the top bar the same dark color; day mode gives them
	 * different colors and switches the back icon to its light variant.
	 */
	private void IsDayorNight() {
		if (AboutController.getNightModle(this)) {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
            ll_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
		    iv_return_shangceng.setImageResource(R.drawable.fanhui_my);
		} else {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			ll_top.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			iv_return_shangceng.setImageResource(R.drawable.fanhui_my_bai);
		}

	}
	private void GetInitValue() {
			Intent intent = getIntent();
			urlString=intent.getStringExtra("uri");
			nameString=intent.getStringExtra("name");
	}
	private void init() {
		ll_top=(LinearLayout) findViewById(R.id.ll_top);
		fl_fragmen=(FrameLayout) findViewById(R.id.fl_fragmen);
		// The cover starts visible, so the page area stays covered until the first page finishes.
		fl_fragmen.setVisibility(View.VISIBLE);
		iv_return_shangceng=(ImageView) findViewById(R.id.iv_return_shangceng);
		iv_return_shangceng.setOnClickListener(this);
		tv_stock_name=(TextView) findViewById(R.id.tv_stock_name);
		tv_stock_name.setText(nameString);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				Toast.makeText(getApplicationContext(), view.getTitle(),
						Toast.LENGTH_SHORT).show();
			}
		});
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(urlString);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of passing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden on each finished page and shown again in onPageStarted, so the cover
				// follows every navigation, including link clicks inside the view.
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				fl_fragmen.setVisibility(View.VISIBLE);
			}

		});
		
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
	
		
		
		

	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		case R.id.iv_return_shangceng:
			// Back is handed to AppManager, the same call that onDestroy makes.
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
}
