package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 详情页的 ScrollView：只在竖直拖动时拦截触摸，横向拖动留给里面的图表.
 */
public class MyScrowView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public MyScrowView(Context context) {
		super(context);
	}

	public MyScrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (xDistance > yDistance) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
