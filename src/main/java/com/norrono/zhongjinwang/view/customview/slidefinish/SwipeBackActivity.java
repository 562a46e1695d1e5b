/*
 * Activity that closes on a swipe from the left edge. onCreate builds a SwipeBackLayout, and
 * onPostCreate moves the window's content into it once the content view has been set; the other
 * methods pass calls to the layout, so they need onCreate to have run first.
 */
package com.norrono.zhongjinwang.view.customview.slidefinish;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 可从屏幕左边缘右滑关闭的 Activity
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
