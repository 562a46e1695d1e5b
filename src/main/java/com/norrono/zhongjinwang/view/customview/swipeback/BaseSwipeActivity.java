package com.norrono.zhongjinwang.view.customview.swipeback;

import android.content.Intent;
import android.os.Bundle;

import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.slidefinish.SwipeBackActivity;

/**
 * 可右滑关闭的页面基类：onCreate 中依次调用 setContentView()、initWidget()，onDestroy 中调用 setondestroy()
 */
public abstract class BaseSwipeActivity extends SwipeBackActivity {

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

	/** 页面销毁时的清理 */
	public abstract void setondestroy();

	@Override
	protected void onDestroy() {
		setondestroy();
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	/** 把 key=value 放进 intent，作为 resultCode 的结果交回上一页 */
	public void transferValue(Intent intent, int resultCode, String key, int value) {
		intent.putExtra(key, value);
		setResult(resultCode, intent);
	}
}
