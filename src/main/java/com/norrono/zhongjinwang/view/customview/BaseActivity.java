/*
 * onCreate registers the activity with AppManager, then calls the subclass's setContentView() and
 * initWidget() in that order, so widgets are looked up after the layout is set. onDestroy hands
 * the activity back to AppManager before the platform teardown.
 */
package com.norrono.zhongjinwang.view.customview;

import android.app.Activity;
import android.os.Bundle;

import com.norrono.zhongjinwang.util.tool.AppManager;

/**
 * 带系统 ActionBar 的页面基类：onCreate 中依次调用 setContentView()、initWidget()
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView();
		initWidget();
	}

	/** 设置布局 */
	public abstract void setContentView();

	/** 初始化控件 */
	public abstract void initWidget();

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}
}
