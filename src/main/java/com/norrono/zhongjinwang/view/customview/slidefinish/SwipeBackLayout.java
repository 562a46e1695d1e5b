/*
 * Frame layout that takes over an activity's content view and lets a swipe from the left edge drag
 * it right. onInterceptTouchEvent watches gestures that start inside the edge band and takes them
 * once the move is rightward by more than touch slop and more than it is vertical. onTouchEvent
 * then shifts the content by translationX, and on release settle slides it out and finishes the
 * activity, or slides it back. One VelocityTracker lives from the first tracked event until the
 * gesture ends.
 */
package com.norrono.zhongjinwang.view.customview.slidefinish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住 Activity 的内容：从左边缘向右滑动时内容跟手移动，松手时超过三分之一宽度（或快速向右甩）则关闭 Activity，否则弹回
 */
public class SwipeBackLayout extends FrameLayout {

	/** 只有从左边这么宽（dp）的范围内开始的滑动才算 */
	private static final int EDGE_SIZE_DIP = 24;
	/** 松手时向右的速度超过这个值（dp/秒）即关闭 */
	private static final int MIN_FLING_VELOCITY_DIP = 400;

	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	private final int mEdgeSize;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private float mDownX;
	private float mDownY;
	private boolean mTracking;
	private boolean mDragging;
	private VelocityTracker mVelocityTracker;

	public SwipeBackLayout(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// dp to px with rounding: at density 3, 24 dp becomes 72 px and 400 dp/s becomes 1200
		// px/s.
		mEdgeSize = (int) (EDGE_SIZE_DIP * density + 0.5f);
		mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DIP * density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 把 activity 窗口的内容移进本布局 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is taken as the content, moved under this layout, and this
		// layout is added to the decor instead.
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 把内容滑出屏幕并关闭 Activity */
	public void scrollToFinishActivity() {
		// Before attachToActivity there is no content to slide, so the activity finishes at once.
		if (mContentView == null) {
			finishActivity();
			return;
		}
		settle(getWidth(), true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mTracking = mDownX <= mEdgeSize;
			mDragging = false;
			trackVelocity(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTracking) {
				trackVelocity(event);
				float dx = event.getX() - mDownX;
				float dy = event.getY() - mDownY;
				// Example: with a slop of 24 px, moving 30 right and 10 down starts a drag; 30
				// right and 40 down does not.
				if (dx > mTouchSlop && dx > Math.abs(dy)) {
					mDragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			mDragging = false;
			recycleVelocity();
			break;
		}
		// Returning true takes the rest of the gesture from the children and routes it to
		// onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that did not start inside the edge band get the default handling.
		if (!mEnable || !mTracking) {
			return super.onTouchEvent(event);
		}
		trackVelocity(event);
		// Clamped at 0 so the content never moves left of its resting position.
		float dx = Math.max(0, event.getX() - mDownX);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			mContentView.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			// Example: at width 1080 a release finishes when dx is over 360 px, or at any distance
			// when the rightward speed is over mMinFlingVelocity px/s.
			boolean finish = dx > getWidth() / 3f || mVelocityTracker.getXVelocity() > mMinFlingVelocity;
			settle(finish ? getWidth() : 0, finish);
			mTracking = false;
			mDragging = false;
			recycleVelocity();
			break;
		case MotionEvent.ACTION_CANCEL:
			settle(0, false);
			mTracking = false;
			mDragging = false;
			recycleVelocity();
			break;
		}
		return true;
	}

	private void settle(float translationX, final boolean finish) {
		// 200 ms slide; finishing waits until the slide has ended.
		mContentView.animate().translationX(translationX).setDuration(200)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (finish) {
							finishActivity();
						}
					}
				}).start();
	}

	private void finishActivity() {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
			// Zero for both animations, so no window transition plays after the slide-out.
			mActivity.overridePendingTransition(0, 0);
		}
	}

	private void trackVelocity(MotionEvent event) {
		if (mVelocityTracker == null) {
			// Obtained on the first tracked event; recycleVelocity releases it and clears the
			// field so the next gesture gets a new one.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocity() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
