/*
 * Inherits MyListView's full-height measuring unchanged and adds only the three constructors.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评论页头部的热门评论列表：与 MyListView 一样按全部条目的高度测量
 */
public class MyXListView extends MyListView {

	public MyXListView(Context context) {
		super(context);
	}

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
