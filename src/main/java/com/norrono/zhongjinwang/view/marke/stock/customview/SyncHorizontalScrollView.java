/*
 * Extends the platform horizontal scroll view so that its scroll offset is copied onto one other
 * view and reported to a listener, and it tracks whether scrolling is idle, finger-driven or
 * flinging. Each move event marks the state as touch scroll and cancels any pending check. Each
 * release starts scrollRunnable on the supplied Handler. That runnable samples getScrollX every 50
 * ms and reports FLING while the offset changes, then IDLE once two samples match. Once a drag
 * moves more than 60 px sideways, the view disables itself for the rest of the gesture so its
 * ancestors stop intercepting.
 */
package com.norrono.zhongjinwang.view.marke.stock.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View mView;
	private ScrollViewListener scrollViewListener;
	private ScrollViewStateListener scrollViewStateListener;

	/**
	 * The sentinel is far below any real offset, so the first check after the first release
	 * reports FLING at least once before IDLE.
	 */
	private int currentX = -9999999;// 标记上一次滚动位置
	private ScrollType scrollType = ScrollType.IDLE;// 滚动状态
	/**
	 * Milliseconds between the offset samples taken by scrollRunnable after a release.
	 */
	private int scrollDealy = 50;// 滚动延时
	/**
	 * The state tracking only runs once setHandler supplies this.
	 */
	private Handler mHandler;// 处理滚动状态变化Handler

	public interface ScrollViewListener {
		// 拖动过程中监听滚动事件
		void onScrollChanged(SyncHorizontalScrollView scrollView, int x, int y,
				int oldx, int oldy);

		// 是否触摸滚动监听
		void onTouchEvent(boolean isTouch);
	}

	/**
	 * 滚动状态
	 */
	public enum ScrollType {
		IDLE, // 停止滚动
		TOUCH_SCROLL, // 触摸后滚动
		FLING // 手指抛动滚动
	}

	/**
	 * 滚动状态变化监听
	 */
	public interface ScrollViewStateListener {
		void onScrollStateChanged(ScrollType scrollType);
	}

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// scrollTo on the mirrored view does nothing when the offset is unchanged, so two views
		// linked to each other settle instead of looping.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);

		}
		if (mView != null) {
			mView.scrollTo(l, t);

		}
	}

	public void setOnScrollViewListener(
			ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setScrollView(View view) {
		mView = view;
	}

	private float mLastX = 0;
       /**
        * 屏蔽HorizontalScrollView拖动
        */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Re-enables the view, which the previous gesture may have left disabled, and records
			// where the finger went down.
			requestDisallowInterceptTouchEvent(false);
			this.setEnabled(true);
			mLastX = ev.getX(); // 设置moveX
			break;
		case MotionEvent.ACTION_UP:
			if (scrollViewListener != null) {
				// Passes true on release, even though the parameter is named as if it meant
				// touching.
				scrollViewListener.onTouchEvent(true); // 告诉 容器 触摸已经松开
														// 可以通知其他页面滑动了
			}
			if (mHandler != null) {
				mHandler.post(scrollRunnable);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the down point, since mLastX is only set on down: down at
			// x=100 and a move to x=170 gives 70, so the view is disabled.
			if (Math.abs(ev.getX() - mLastX) > 60) {
				this.setEnabled(false);
				requestDisallowInterceptTouchEvent(true);
			}// 移动的距离>60时 /禁止 无法上滚
			scrollType = ScrollType.TOUCH_SCROLL;// 标记为触摸滚动
			if (scrollViewStateListener != null) {
				scrollViewStateListener.onScrollStateChanged(scrollType);
			}
			if (mHandler != null) {
				// Drops a check queued by an earlier release, so no FLING or IDLE is reported
				// while the finger is down.
				mHandler.removeCallbacks(scrollRunnable);
			}
			break;
		}
		// Runs for every action. Ancestors such as a vertical list are kept from taking over the
		// gesture only once it has passed 60 px sideways (the view is then disabled until the next
		// down).
		getParent().requestDisallowInterceptTouchEvent(!this.isEnabled());
		return super.onTouchEvent(ev);

	}

	/**
	 * 处理滚动状态变化。
	 * 
	 * @param mHandler
	 */
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 设置滚动状态改变接口
	 */
	public void setOnScrollStateChangedListener(
			ScrollViewStateListener scrollViewStateListener) {
		this.scrollViewStateListener = scrollViewStateListener;
	}

	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			// Two samples 50 ms apart with the same offset are taken as the scroll having stopped.
			if (getScrollX() == currentX) {
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (scrollViewStateListener != null) {
					scrollViewStateListener.onScrollStateChanged(scrollType);
				}
				mHandler.removeCallbacks(this);
			} else {
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (scrollViewStateListener != null) {
					scrollViewStateListener.onScrollStateChanged(scrollType);
				}
				currentX = getScrollX();
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};
}
