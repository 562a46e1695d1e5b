/*
 * Lays out stock list columns in a LinearLayout with two public ListViews. Acting as
 * PullRefreshLayout's peak listener, it answers whether `rightListView` is at its very top or very
 * bottom; both checks return false until a caller assigns `rightListView`. `setSelect` colors a
 * given TextView for night or day mode.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.libs.view.optional.anaother.FunctionHelper;

public class StockListGroup extends LinearLayout implements
		PullRefreshLayout.OnScrollPeakListener {
	private LayoutInflater mInflater;
	private Scroller mScroller;
	public ListView leftListView, rightListView;
	private int mScreenWidth = 0;
	private int mLeftListWidth = 0;
	private final int DIP80 = FunctionHelper.dp2pxInt(80);
	private final int DIP5 = FunctionHelper.dp2pxInt(5);
	

	public StockListGroup(Context context) {
		this(context, null);
	}

	public StockListGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StockListGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		mScroller = new Scroller(context, new LinearInterpolator());
		DisplayMetrics metrics = new DisplayMetrics();
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		mLeftListWidth = FunctionHelper.dp2pxInt(100);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Night mode uses #3D76D8 and day mode uses #2180be.
	 */
	public void setSelect(boolean nightModle,TextView v) {
		if(nightModle){
			v.setTextColor(Color.parseColor("#3D76D8"));
		}else{
			v.setTextColor(Color.parseColor("#2180be"));
		}
	}

	@Override
	public boolean scrollTop() {
		boolean ret = false;
		if (rightListView != null) {
			int y = rightListView.getFirstVisiblePosition();
			if (y == 0 && rightListView.getChildAt(0) != null
					&& rightListView.getChildAt(0).getTop() == 0) {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public boolean scrollBottom() {
		boolean ret = false;
		if (rightListView != null) {
			int lastItemVisible = rightListView.getLastVisiblePosition();
			int lastItemInList = rightListView.getCount() - 1;

			if (lastItemVisible >= 0 && lastItemInList >= 0) {
				View lastChildVisible = rightListView.getChildAt(lastItemVisible
						- rightListView.getFirstVisiblePosition());

				int lastVisibleItemBottom = 0;
				if (lastChildVisible != null) {
					lastVisibleItemBottom = lastChildVisible.getBottom();
					int lastVisibleItemHeight = lastChildVisible.getHeight();
				}

				int listHeight = rightListView.getHeight();

				if (lastItemVisible == lastItemInList
						&& lastVisibleItemBottom == listHeight
								- rightListView.getPaddingBottom()) {
					ret = true;
				}
			}
		}
		return ret;
	}
}
