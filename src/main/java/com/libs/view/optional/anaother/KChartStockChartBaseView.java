/*
 * Turns touches on a chart view into a cursor position held by the shared KChartContainer. In
 * cursor mode, every touch event sets the holder's screen index from the touch x and asks the
 * holder to update. Lifting or cancelling hides the move view after 500 ms unless a new touch
 * arrives first. In NORMAL mode, events go to the superclass.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 各种图表基类View.<br>
 * 
 */
public abstract class KChartStockChartBaseView extends StockChartBaseView {

	protected KChartContainer mHolder;
	private int mLastTouchX;
	/** 光标位置 */
	public int currentPositon = -1;

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mHolder.setMoveViewVisibility(View.GONE);
		}
	};

	public KChartStockChartBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KChartStockChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KChartStockChartBaseView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		// Recorded before the mode check, so showCursorModel can place the cursor at the last
		// touch even if that touch came in NORMAL mode.
		mLastTouchX = (int) event.getX();

		if (mHolder.getDisplayModel() == KChartContainer.DisplayModel.NORMAL) {
			return super.onTouchEvent(event);
		}

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Stops the parent from taking over the drag while the cursor is moving.
			getParent().requestDisallowInterceptTouchEvent(true);
			removeCallbacks(mRunnable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A new down or move within 500 ms removes this callback, so the move view stays
			// shown.
			postDelayed(mRunnable, 500);
			break;
		default:
			break;
		}

		changePosition(mLastTouchX);

		return result;
	}

	/**
	 * 修改位置.<br>
	 */
	private void changePosition(int x) {
		// Integer division gives the candle slot. For example, x 57 with left padding 2 and candle
		// width 10 gives index 5.
		mHolder.setScreenIndex((x - getPaddingLeft()) / mHolder.getKLineWidth());
		mHolder.updateView();
	}

	public void setHolder(KChartContainer holder) {
		mHolder = holder;
		// mHolder must not be null here, since the typeface is read from it at once.
		mPaint.setTypeface(mHolder.getTypeFace());
	}

	public void showCursorModel() {
		changePosition(mLastTouchX);
	}
}
