/*
 * Hands each touch event to the SwipeItemView under the finger before the list handles it.
 * mFocusedItemView is static, so every instance of this list shares that one field.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 行可左滑删除的 XListView：按下时找到所在的 SwipeItemView，之后的触摸交给它横向滑动
 */
public class CustomSwipeListView extends XListView {

	/** 当前正在操作的行 */
	public static SwipeItemView mFocusedItemView;

	public CustomSwipeListView(Context context) {
		super(context);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			mFocusedItemView = null;
			if (position != INVALID_POSITION) {
				// Turns the adapter position into a child index: with first visible position 10, a
				// touch at position 12 is child 2.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SwipeItemView) {
					mFocusedItemView = (SwipeItemView) child;
				}
			}
		}
		// The chosen row gets the same event stream as the list, starting from the down event that
		// chose it.
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
