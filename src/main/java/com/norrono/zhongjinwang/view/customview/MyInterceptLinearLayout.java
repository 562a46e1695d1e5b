/*
 * A LinearLayout that intercepts every touch event, so its children never receive touches and
 * clicks land on the layout itself.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截子控件触摸事件的 LinearLayout：点击整行时由本控件响应，不交给内嵌的播放器等子控件
 */
public class MyInterceptLinearLayout extends LinearLayout {

	public MyInterceptLinearLayout(Context context) {
		super(context);
	}

	public MyInterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Even the down event is intercepted, so no child can start handling a gesture.
		return true;
	}
}
