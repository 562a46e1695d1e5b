/*
 * Page turns come from one Runnable posted to a main-thread Handler; it turns a page and posts
 * itself again while isAutoScroll is set. dispatchTouchEvent pauses that loop on press and
 * restarts it on release only if the press paused it. It also detects short taps and, in cycle
 * mode, jumps across the ends. Every event still goes on to ViewPager, so normal swiping keeps
 * working.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，到最后一页后回到第一页；
 * 手指按住时暂停，松开后继续；轻点一下回调 OnSingleTouchListener。
 * 边界模式为 SLIDE_BORDER_MODE_CYCLE 时，在第一页右滑跳到最后一页、在最后一页左滑跳到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int DEFAULT_INTERVAL = 1500;
	/** 边界处不做处理 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 边界处循环 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** 轻点的最长按下时间（毫秒） */
	private static final int SINGLE_TOUCH_TIMEOUT = 300;

	private long interval = DEFAULT_INTERVAL;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;
	/**
	 * Set only when a press stopped a running loop, so releasing does not start scrolling that was
	 * off before the touch.
	 */
	private boolean isStopByTouch = false;
	private float downX;
	private float downY;
	private long downTime;
	private final int touchSlop;
	private OnSingleTouchListener onSingleTouchListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Posting again only while the flag is set lets stopAutoScroll end the loop even while
			// this task is running.
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 开始轮播，interval 毫秒后翻第一页 */
	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing the pending task first keeps repeated starts from running two loops at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/** 翻到下一页，最后一页之后回到第一页 */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With no adapter or a single page, there is nothing to turn to.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// Example: with 3 pages and page 2 showing, next is 3, so it jumps to page 0 without
			// animation instead of sliding back across every page.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downTime = System.currentTimeMillis();
			if (isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			handleBorder(ev.getX());
			break;
		case MotionEvent.ACTION_UP:
			// A tap means the finger moved less than the touch slop on both axes and was down for
			// under 300 ms.
			if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop
					&& System.currentTimeMillis() - downTime < SINGLE_TOUCH_TIMEOUT) {
				onSingleTouchListener.onSingleTouch();
			}
			resumeAfterTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			resumeAfterTouch();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void resumeAfterTouch() {
		if (isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}
	}

	private void handleBorder(float touchX) {
		if (slideBorderMode == SLIDE_BORDER_MODE_NONE) {
			return;
		}
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int current = getCurrentItem();
		boolean atStartPullingRight = current == 0 && touchX - downX > touchSlop;
		boolean atEndPullingLeft = current == count - 1 && downX - touchX > touchSlop;
		if (!atStartPullingRight && !atEndPullingLeft) {
			// Outside the border case the parent is still told not to intercept, so horizontal
			// drags stay with this pager.
			getParent().requestDisallowInterceptTouchEvent(true);
			return;
		}
		if (count > 1) {
			// Maps the first page to the last and the last to the first: with 5 pages, page 0 goes
			// to 4 and page 4 goes to 0. downX is reset so the same drag does not trigger the jump
			// again on the next move.
			setCurrentItem(count - current - 1, false);
			downX = touchX;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending page turn so the task does not run after the view leaves the window.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/** 轻点一下的回调 */
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
