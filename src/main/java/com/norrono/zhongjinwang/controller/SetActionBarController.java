/*
 * Installs a custom view as the whole content of a platform ActionBar, and shows or hides a
 * title-bar text button by page type.
 */
package com.norrono.zhongjinwang.controller;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 把自定义的标题栏布局放进系统 ActionBar
 */
public class SetActionBarController {

	/** 隐藏系统的图标和标题，以 view 作为整个 ActionBar 的内容；没有 ActionBar 时不做任何事 */
	public void setActionbar(View view, ActionBar actionBar) {
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// MATCH_PARENT in both directions lets the custom view take up the full bar.
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 主界面标题栏右侧的按钮：type 为 0（快讯）时不用，隐藏；1（日历）时显示，由日历页填上日期 */
	public void setActionBarIcon(TextView rightView, int type) {
		// Any type other than 0 shows the view.
		rightView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
	}
}
