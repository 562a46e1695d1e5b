/*
 * Shows the service agreement in a WebView. setContentView logs a Umeng event, injects the
 * annotated views, then picks a day or night background and loads a bundled HTML page. onResume
 * and onPause bracket each visit for Umeng's page and duration stats.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * Title: 用户协议
 * </p>
 * <p>
 * Description: 用户协议
 * </p>
 */
@ContentView(R.layout.activity_xi_yi)
@SuppressLint("NewApi")
public class XieYiActivity extends BaseViewPageActionBarActivity {

	@ViewInject(R.id.webview_xiyi)
	private WebView webview_xiyi;

	@Override
	public void setContentView() {
		/*--- 进行 友盟 统计 ---*/
		// 统计当前Activity 访问次数
		MobclickAgent.onEvent(this, "XieYiActivity");
		// Must run before initView, or webview_xiyi is still null when its background is set.
		ViewUtils.inject(this);
		initView();
	}

	 @Override
	 public void initWidget() {
		 super.initWidget();
		 setActionBarTitle("服务协议");
	 }
	 
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name must be passed to onPageEnd in onPause for the visit to be timed.
		MobclickAgent.onPageStart("XieYiActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("XieYiActivity");
		MobclickAgent.onPause(this);
	}

	/* SetView 初始化控件 */
	private void initView() {

		// 设置夜间模式背景
		if (AboutController.getNightModle(this)) {
			webview_xiyi.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
		} else {
			webview_xiyi.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background));
		}

		// The page comes from the app's assets folder.
		webview_xiyi.loadUrl("file:///android_asset/xieyi.html");
	}
}
