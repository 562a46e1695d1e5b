/*
 * Tells an enclosing pull-to-refresh container whether a pull may start: down only when the first
 * row's top is at or below the list's top, up only when the last row is showing with its bottom
 * inside the list.
 */
package com.norrono.zhongjinwang.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout 里的列表：告诉外层现在能否下拉刷新（到顶）或上拉加载（到底）.
 */
public class PullableListView extends ListView {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean canPullDown() {
		// An empty list still allows pull-down, so a refresh can fill it.
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	public boolean canPullUp() {
		// An empty list never allows pull-up, since there is nothing further to load.
		if (getCount() == 0) {
			return false;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// Child indexes count from the first visible row, so the last adapter position is
			// shifted by getFirstVisiblePosition to find its view.
			android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
