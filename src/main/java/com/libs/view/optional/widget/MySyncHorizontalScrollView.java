/*
 * Makes a HorizontalScrollView copy its scroll offset onto a linked view and report scroll events
 * and scroll state to two listeners. `onScrollChanged` forwards each offset change to the
 * `ScrollViewListener` and to `mView`, and shows `rtxDay` again at the left edge. `onTouchEvent`
 * reports TOUCH_SCROLL on each move and hides `rtxDay` once it has moved far enough left. On
 * release, it starts `scrollRunnable` on the handler from `setHandler`; that runnable polls
 * `getScrollX` every 50 ms and reports FLING until two reads match, then IDLE. Without
 * `setHandler`, no FLING or IDLE state is ever reported.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.libs.view.optional.anaother.FunctionHelper;

public class MySyncHorizontalScrollView extends HorizontalScrollView {

	private ScrollViewStateListener scrollViewStateListener;
	/**
	 * 滚动的枚举类型
	 * 
	 * IDLE-闲置,TOUCH_SCROLL-滚动,FLING-放手直到滚动到停止
	 */
	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public interface ScrollViewStateListener {
		void onScrollStateChanged(ScrollType scrollType);
	}

	private ScrollViewListener scrollViewListener;

	public interface ScrollViewListener {
		void onScrollChanged(MySyncHorizontalScrollView scrollView, int x, int y,
				int oldx, int oldy);

		void onTouchEvent(boolean actionUpFlag);
	}

	// 要同步的SCROLL
	private View mView;
	// 五日MarkBtn
	private View rtxDay;
	// 盘前盘后
	private View newPre;
	// 按下时的X坐标
	private float mLastX;
	private Handler mHandler;

	/**
	 * 100000 marks "not recorded yet". The first ACTION_MOVE that finds `rtxDay` set stores that
	 * view's window x here, and it is never reset afterwards.
	 */
	private int rtx4X = 100000;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MySyncHorizontalScrollView(Context context) {
		super(context);

		DIP100 = FunctionHelper.dip2px(context, 100);
	}

	public MySyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DIP100 = FunctionHelper.dip2px(context, 100);
	}

	/**
	 * 滚动位置改变时通知监听器，滚动到左侧边缘时显示标号控件，并同步滚动关联的View
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		if (rtxDay != null) {
			// Needs a child at index 0. For example, a 1500 px child inside a 1000 px view gives
			// maxScrollX 500.
			int maxScrollX = this.getChildAt(0).getMeasuredWidth()
					- this.getMeasuredWidth();
			if (this.getScrollX() == 0) { // 左侧边缘监听标号控件
				if (rtxDay != null) {
					rtxDay.setVisibility(View.VISIBLE);
				}
			} else if (this.getScrollX() == maxScrollX) { // 右侧边缘不做处理
			} else {

			}
		}

		if (mView != null) {
			// Copies the same offset to the linked view. `View.scrollTo` calls `onScrollChanged`
			// only when the position actually changes, so two views linked to each other stop
			// after one round.
			mView.scrollTo(l, t);
		}
	}

	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * 设置要同步的SCROLL
	 * 
	 * @param view
	 *            :mSyncHorizontalScrollView
	 **/
	public void setScrollView(View view) {
		mView = view;
	}

	/**
	 * 获取5日Mark点
	 */
	public View getRtxDay() {
		return rtxDay;
	}

	public void setRtxDay(View rtxDay) {
		this.rtxDay = rtxDay;
	}

	/**
	 * 获取盘前盘后
	 */
	public View getNewPre() {
		return newPre;
	}

	public void setNewPre(View newPre) {
		this.newPre = newPre;
	}

	/**
	 * 重载onTouchEvent，实现5 日Mark控件的同步移动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int[] location = new int[2];

		/**
		 * getAction()是将action转化为整数 ACTION_MASK=0xff,
		 * 获取到的动作和0xff进行与操作相当于对于数据类型再次的判断 同样也可以写成(ev.getAction()) 此处效果相同
		 */
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 允许父控件拦截事件
			requestDisallowInterceptTouchEvent(false);
			// Re-enables the view, because a previous drag past 60 px left it disabled.
			setEnabled(true);
            mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:

			if (rtxDay != null) {
				rtxDay.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标，即包括状态栏
				if(rtx4X==100000)
				rtx4X = location[0];

				Log.i("test", "451==:x=" + location[0] + ";y=" + location[1]);
				// Uses a 100 px margin from the stored x. With a stored x of 300, a window x of
				// 190 hides the view and 250 shows it.
				if (location[0] < rtx4X - 100) {
					rtxDay.setVisibility(View.GONE);
				}else{
					rtxDay.setVisibility(View.VISIBLE);
				}

			}
        // Only horizontal distance from the down point counts. A drag of 61 px sideways disables
        // the view and keeps the parent from intercepting.
        if (Math.abs(ev.getX() - mLastX) > 60) {
            setEnabled(false);
            requestDisallowInterceptTouchEvent(true);
        }
			scrollType = ScrollType.TOUCH_SCROLL;
			if (this.scrollViewStateListener != null) {
				this.scrollViewStateListener.onScrollStateChanged(scrollType);
			}
			if (mHandler != null) {
				// Cancels any poll left from an earlier release, so a fling poll can't report
				// FLING or IDLE while a new drag is under way.
				mHandler.removeCallbacks(scrollRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrollViewListener != null) {
				scrollViewListener.onTouchEvent(true);
			}

			if (mHandler != null) {
				// Runs the first poll at once. Because `currentX` still holds an older value, that
				// first run normally reports FLING and records the current x.
				mHandler.post(scrollRunnable);
			}
			break;
		}
		// This runs for every action. The parent is told not to intercept only once the drag has
		// passed 60 px sideways (the view is then disabled until the next down), so a vertical
		// swipe stays with a vertically scrolling parent.
		getParent().requestDisallowInterceptTouchEvent(!isEnabled());
		// The superclass does the actual scrolling and fling for every action.
		return super.onTouchEvent(ev);
	}

	/**
	 * Scroll x from the previous poll. It starts far outside any normal scroll offset so that the
	 * first poll doesn't match it.
	 */
	private int currentX = -9999999;
	private int scrollDealy = 50;
	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			// For example, a poll that reads 400 after 380 reports FLING, stores 400 and reposts.
			// The next poll reads 400 again, so it reports IDLE and stops.
			if (getScrollX() == currentX) {
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (MySyncHorizontalScrollView.this.scrollViewStateListener != null) {
					MySyncHorizontalScrollView.this.scrollViewStateListener
							.onScrollStateChanged(scrollType);
				}
				mHandler.removeCallbacks(this);
				return;
			} else {
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (MySyncHorizontalScrollView.this.scrollViewStateListener != null) {
					MySyncHorizontalScrollView.this.scrollViewStateListener
							.onScrollStateChanged(scrollType);
				}
				currentX = getScrollX();
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};

	/**
	 * 设置Handle
	 * 
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 滚动状态
	 */
	private ScrollType scrollType = ScrollType.IDLE;

	public void setOnScrollStateChangedListener(ScrollViewStateListener l) {
		this.scrollViewStateListener = l;
	}
	private int DIP100;
	
}
