/*
 * Base class for the minute-chart views: it holds the container that supplies data and display
 * state, and turns touches into a selected data index. In NORMAL display mode touches go to the
 * parent class. In other modes the parent may not intercept them, each touch recomputes the index
 * and pushes it to the container, and lifting schedules the move view to hide after 500 ms unless
 * another touch arrives first. setHolder must run before any touch, because these paths read
 * mHolder.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

abstract public class MinStockChartBaseView extends StockChartBaseView {
	public int currentPositon = -1;
	int lastTouchX;
	protected MinChartContainer mHolder;

	public MinStockChartBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinStockChartBaseView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;

		lastTouchX = (int) event.getX();

		if (mHolder.getDisplayModel() == MinChartContainer.MinDisplayModel.NORMAL) {
			handled = super.onTouchEvent(event);
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				getParent().requestDisallowInterceptTouchEvent(true);
				removeCallbacks(mExitMoveLineModeRunnable);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				postDelayed(mExitMoveLineModeRunnable, 500);
				break;

			}

			changePosition(lastTouchX);

		}
		return handled;
	}

	private void changePosition(int lastTouchX) {
		if (mHolder.getDataModel() == null)
			return;
		int totalPoint;
		lastTouchX = lastTouchX - 2;
		if(mHolder.mIsWuri){
			totalPoint = mHolder.getDataModel().getMinWuriTotalPoint();
		}else{
			totalPoint = mHolder.getDataModel().getMinTotalPoint();
		}
		// The index scales the touch x, less 2px, by total points over view width. For example,
		// 240 points, width 480 and x 242 give 120.
		currentPositon = totalPoint * (lastTouchX) / getWidth();
		mHolder.setScreenIndex(currentPositon);
	}

	public void changePosition() {
		if (mHolder.getDataModel() == null)
			return;
		int totalPoint;
		// Applies the same mapping to the last stored touch x.
		int lastTouchX1 = lastTouchX - 2;
		if(mHolder.mIsWuri){
			totalPoint = mHolder.getDataModel().getMinWuriTotalPoint();
		}else{
			totalPoint = mHolder.getDataModel().getMinTotalPoint();
		}

		currentPositon = totalPoint * (lastTouchX1) / getWidth();
		mHolder.setScreenIndex(currentPositon);
	}

	public void setHolder(MinChartContainer holder) {
		mHolder = holder;
		mPaint.setTypeface(mHolder.getTypeFace());
	}

	public void setCurrentPosition(int p) {
		currentPositon = p;
		postInvalidate();
	}

	/**
	 * Ends the selection: hides the move view, sets the position to -1 and redraws.
	 */
	private Runnable mExitMoveLineModeRunnable = new Runnable() {

		@Override
		public void run() {

			mHolder.setMoveViewVisibility(View.GONE);
			currentPositon = -1;
			postInvalidate();
		}
	};
}
