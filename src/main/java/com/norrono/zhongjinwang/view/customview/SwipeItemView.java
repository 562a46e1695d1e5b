/*
 * Holds its content in view_content from swipe_item_view and slides itself sideways with scrollTo
 * to bring the holder area into view. The list forwards raw touch events to onRequireTouchEvent,
 * which follows horizontal drags between 0 and the holder width. On release, a Scroller driven by
 * computeScroll animates the row fully open or fully closed. An OnSlideListener hears when a drag
 * starts and which state it ends in.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.norrono.zhongjinwang.R;

/**
 * 可左滑露出右侧“删除”区（id 为 holder）的列表行；由 CustomSwipeListView 把横向滑动交给它
 */
public class SwipeItemView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	/** 删除区的宽度（dp） */
	private static final int HOLDER_WIDTH_DIP = 80;
	/** 横向移动与纵向移动之比小于它时不算横滑 */
	private static final int TAN = 2;

	private LinearLayout mViewContent;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mHolderWidth;
	private int mLastX = 0;
	/**
	 * Previous event position. Only differences between events are used, so the list's coordinates
	 * work as well as the row's.
	 */
	private int mLastY = 0;

	public SwipeItemView(Context context) {
		super(context);
		initView();
	}

	public SwipeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.swipe_item_view, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		// Example: at density 2 the holder is 160 px.
		mHolderWidth = Math.round(HOLDER_WIDTH_DIP * getResources().getDisplayMetrics().density);
	}

	/** 放入这一行的内容 */
	public void setContentView(View view) {
		// Each content view is as wide as the screen, which pushes the holder past the right edge
		// until the row scrolls.
		mViewContent.addView(view, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
				LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 由列表转交的触摸事件：横向跟手，松手时过半则展开删除区，否则收起 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// Example: dx 10 with dy 6 is not a swipe, since 10 < 12; mLastX and mLastY are still
			// updated below.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			// A leftward drag makes deltaX negative, which raises scrollX and reveals the holder.
			int newScrollX = scrollX - deltaX;
			if (deltaX != 0) {
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > mHolderWidth) {
					newScrollX = mHolderWidth;
				}
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example: with a 160 px holder, a release at scrollX 90 opens to 160, and a release
			// at 80 closes to 0.
			int newScroll = scrollX - mHolderWidth * 0.5 > 0 ? mHolderWidth : 0;
			smoothScrollTo(newScroll);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, newScroll == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so closing from 160 px takes 480 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 滑动状态的回调：status 为 SLIDE_STATUS_OFF、SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON */
	public interface OnSlideListener {
		public void onSlide(View view, int status);
	}
}
