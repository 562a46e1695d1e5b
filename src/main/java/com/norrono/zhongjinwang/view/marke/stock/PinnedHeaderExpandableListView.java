package com.norrono.zhongjinwang.view.marke.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 组头吸顶的 ExpandableListView：第一个可见组的组头画在列表顶部，下一组的组头到来时把它推上去；
 * 点击吸顶的组头展开或收起该组
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/**
		 * 返回吸顶的组头视图（只调用一次）
		 */
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private View mTouchTarget;
	private OnScrollListener mScrollListener;
	private OnHeaderUpdateListener mHeaderUpdateListener;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (l != this) {
			mScrollListener = l;
		}
		super.setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		if (listener == null) {
			mHeaderView = null;
			mHeaderWidth = mHeaderHeight = 0;
			return;
		}
		mHeaderView = listener.getPinnedHeader();
		int firstVisiblePos = getFirstVisiblePosition();
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		if (firstVisibleGroupPos >= 0 && getExpandableListAdapter() != null
				&& firstVisibleGroupPos < getExpandableListAdapter().getGroupCount()) {
			listener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
		}
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView == null) {
			return;
		}
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView == null) {
			return;
		}
		int delta = mHeaderView.getTop();
		mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && getChildCount() > 0) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int pos = pointToPosition(x, y);
		if (mHeaderView != null && getChildCount() > 0 && y >= mHeaderView.getTop() && y <= mHeaderView.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchTarget = mHeaderView;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (mTouchTarget == mHeaderView && pos != INVALID_POSITION) {
					int groupPosition = getPackedPositionGroup(getExpandableListPosition(pos));
					if (groupPosition != INVALID_POSITION) {
						if (isGroupExpanded(groupPosition)) {
							collapseGroup(groupPosition);
						} else {
							expandGroup(groupPosition);
						}
					}
				}
				mTouchTarget = null;
			}
			return true;
		}
		mTouchTarget = null;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 按第一个可见组更新吸顶组头，并在下一组的组头到达时把它上推
	 */
	protected void refreshHeader() {
		if (mHeaderView == null || getExpandableListAdapter() == null) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		int pos = firstVisiblePos + 1;
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		int group = getPackedPositionGroup(getExpandableListPosition(pos));

		if (group == firstVisibleGroupPos + 1) {
			View view = getChildAt(1);
			if (view == null) {
				return;
			}
			if (view.getTop() <= mHeaderHeight) {
				int delta = mHeaderHeight - view.getTop();
				mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
			} else {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
		} else {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
		}

		if (mHeaderUpdateListener != null && firstVisibleGroupPos >= 0
				&& firstVisibleGroupPos < getExpandableListAdapter().getGroupCount()) {
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
