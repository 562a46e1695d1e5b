/*
 * Draws the crosshair for the selected candle over the chart stack. onDraw reads the screen index,
 * candle width, value range and view heights from the shared KChartContainer. It draws a vertical
 * line through the candle's center across the K-line area, and a second one across the parameter
 * area below the middle layout. It then draws a horizontal line at that candle's close. onDraw
 * uses mHolder without a null check, so setHolder must run first.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * K线移动线视图.<br>
 * 
 */
public class KChartMoveLineView extends View {

	protected Paint mPaint;
	private int mDip5;

	private KChartContainer mHolder;

	private int mBottomInnerPadding;

	public KChartMoveLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KChartMoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KChartMoveLineView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化控件.<br>
	 */
	protected void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2);

		mDip5 = FunctionHelper.dp2pxInt(5);
		// This 5dp inset is added to the bottom padding and taken off the height used to scale
		// values.
		mBottomInnerPadding = mDip5;

		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		mPaint.setColor(mHolder.getMoveLineColor());

		int[][] data = mHolder.getDataModel().getKData();
		int offset = mHolder.getDataModel().getKLineOffset();

		int screenIndex = mHolder.getScreenIndex();
		int windowWidth = mHolder.getKLineWidth();
		long[][] avgPrice = mHolder.getAvgPrice();

		int leftPadding = getPaddingLeft();
		int topPadding = getPaddingTop();
		int bottomPadding = getPaddingBottom() + mBottomInnerPadding;

		int viewWidth = getWidth();

		if (leftPadding == 0) {
			leftPadding = 2;
		}

		if (leftPadding == 0) {
			leftPadding = 2;
		}

		long maxVale = mHolder.getKLineViewMaxValue();
		long minVale = mHolder.getKLineViewMinValue();
		int viewH = mHolder.getKLineViewHeight() - topPadding - bottomPadding;

		if (screenIndex != -1 && avgPrice != null && data != null) {
			// 竖线
			float pointX = screenIndex * windowWidth + leftPadding + windowWidth / 2;

			int pointStarttY = 0;
			int pointStoptY = mHolder.getKLineViewHeight();
			canvas.drawLine(pointX, pointStarttY, pointX, pointStoptY, mPaint);

			// The second segment starts below the middle layout's height, so it covers only the
			// parameter view.
			pointStarttY = pointStoptY + mHolder.getMiddleLayoutHeight();
			pointStoptY = pointStarttY + mHolder.getParamsViewHeight();
			canvas.drawLine(pointX, pointStarttY, pointX, pointStoptY, mPaint);

			// 横线
			int index = screenIndex + offset;
			if (index > avgPrice.length - 1) {
				index = avgPrice.length - 1;
			}
			if (index < 0) {
				return;
			}

			if (index >= data.length) {
				return;
			}

			// Column 4 of the row, taken relative to the visible minimum, sets the height of the
			// horizontal line.
			int currY = getTopDistance(data[index][4] - minVale, maxVale - minVale, topPadding, viewH);

			canvas.drawLine(leftPadding + 1, currY, getWidth() - 1, currY, mPaint);
		}

		canvas.restore();
	}

	/**
	 * 获取每个数据点距离上方坐标距离.<br>
	 */
	private int getTopDistance(long value, long maxValue, int paddingTop, int h) {
		// Maps 0..maxValue onto h-1 down to 0, so larger values sit higher. With h 101, range 1000
		// and value 250 this gives 100 - 25 = 75, before the top padding is added. The product is
		// computed as a long before the division.
		int topDistance = (int) (((h - 1) - ((h - 1) * value) / maxValue));
		topDistance += paddingTop;
		return topDistance;
	}

	/**
	 * 设置K线持有类.<br>
	 */
	public void setHolder(KChartContainer holder) {
		mHolder = holder;
	}

}
