/*
 * Draws a crosshair over a minute price chart at the point the holder marks as selected: a
 * vertical line at that point's x position, a horizontal line at its price height, and a boxed
 * price label at the left edge. All data and geometry come from the MinChartContainer passed to
 * setHolder. onDraw reads the holder without a null check, so setHolder must be called before the
 * first draw. Widths and price heights come from the holder's price view so the lines match that
 * chart, while onSizeChanged supplies this view's own height for the vertical line.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MinChartMoveLineView extends View
{

	private MinChartContainer mHolder;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mRect = new Rect();
	private int mWidth;
	private int mHeight;
	private int mLineColor;
	private int mTextSizeReal;
	private int mTextSize;
	private int mDip5;
	private int mDip35;
	private float mLineWidth;

	public MinChartMoveLineView(Context context)
	{
		super(context);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Sets the line style and two text sizes, then schedules a redraw. The 12sp size only measures
	 * the label box and the 9sp size draws the text inside it. init also calls this during
	 * construction.
	 */
	public void initColor()
	{
		mLineColor = -1075044;
		mLineWidth = 2;
		mTextSize = FunctionHelper.sp2pxInt(12);
		mTextSizeReal = FunctionHelper.sp2pxInt(9);
		postInvalidate();
	}

	private void init()
	{
		initColor();
		// Pixel margins are computed once here; the 35dp margin is applied only in landscape.
		mDip5 = FunctionHelper.dp2pxInt(5);
		mDip35 = FunctionHelper.dp2pxInt(35);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int leftmargin = 0;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			leftmargin = mDip35;
			int rightmargin = mDip5;
		}

		if (mHolder.getDataModel() == null)
			return;

		int length = mHolder.getDataModel().getMinLength();
		if (mHolder.mIsWuri)
		{
			length = mHolder.getDataModel().getMinWuriLength();
		}

		// Nothing is drawn unless the holder's screen index falls inside the loaded points of the
		// active data set.
		int index = mHolder.getScreenIndex();
		if (index < 0 || index >= length)
			return;

		canvas.save();

		int width = mHolder.getTreadPriceViewWidth();
		int height = getHeight();
		int leftPadding = getPaddingLeft();
		if (leftPadding == 0)
		{
			leftPadding = 2;
		}

		mPaint.setStyle(Style.STROKE);

		double treadMax = mHolder.getMinChartTreadPriceMaxValue();
		double treadMin = mHolder.getMinChartTreadPriceMinValue();
		double[] treadPrice = mHolder.getMinChartTreadCurrentPrice();
		double treadLen = treadMax - treadMin;
		int divideCount = mHolder.getDataModel().getMinTotalPoint();
		if (mHolder.mIsWuri)
		{
			divideCount = mHolder.getDataModel().getMinWuriTotalPoint();
		}
		// Places the index proportionally across the width left after both margins. For example,
		// with padding 2, margin 0, width 401, index 60 and 240 total points: 2 + 400*60/240 =
		// 102.
		float xBegin = leftPadding + leftmargin + (width - 1 - leftmargin * 2) * 1.0f * index / divideCount;
		// Converts the point's price offset above the minimum into a y coordinate on the price
		// view, so the horizontal line sits at that price.
		double var = getTopPaddingByRatio(treadPrice[index] - treadMin, treadLen);
		float begin = 0;
		mPaint.setColor(mLineColor);
		mPaint.setStrokeWidth(mLineWidth);
		// The vertical line spans this view's full height, as recorded in onSizeChanged.
		canvas.drawLine(xBegin, begin, xBegin, mHeight + begin, mPaint);
		canvas.drawLine(leftmargin, (float) var, width - leftmargin, (float) var, mPaint);

		if (mHolder.getScreenIndex() >= 0)
		{
			double[][] detail = mHolder.getTreadPriceView().getDetailByIndex(mHolder.getScreenIndex());
			if (detail != null)
			{
				// The label shows detail[1][0] for the selected index, formatted by
				// StockChartUtility.formatPrice using the model's getmRealLen().
				String val = StockChartUtility.formatPrice(detail[1][0], mHolder.getDataModel().getmRealLen());
				mPaint.setStyle(Style.FILL);
				mPaint.setTextSize(mTextSize);
				mPaint.setTextAlign(Align.LEFT);
				mPaint.getTextBounds(val, 0, val.length(), mRect);
				int distance = 2;
				int textHeight = mRect.height();
				int textWidth = mRect.width();
				// Keeps the label box inside the view. If its top would reach 0, the center moves
				// to half the text height plus 2. If its bottom would pass the height, the center
				// moves up by that same amount.
				if (var - textHeight / 2 - distance <= 0)
				{
					var = textHeight / 2 + distance;
				}
				else if (var + textHeight / 2 + distance > height)
				{
					var = var - textHeight / 2 - distance;
				}
				mPaint.setStyle(Style.STROKE);
				mPaint.setColor(-4641234);
				// Draws an outer outline sized from the 12sp text bounds, then a fill inset by
				// distance, then the 9sp text centered horizontally in the box.
				canvas.drawRect(leftmargin + 1, (float) var - textHeight / 2, leftmargin + 1 + textWidth, (float) var + textHeight / 2,
						mPaint);
				mPaint.setStyle(Style.FILL);
				mPaint.setColor(-5141);
				canvas.drawRect(leftmargin + distance, (float) var - textHeight / 2 + distance, leftmargin + textWidth, (float) var
						+ textHeight / 2 - distance, mPaint);
				mPaint.setStyle(Style.FILL);
				mPaint.setTextSize(mTextSizeReal);
				mPaint.setTextAlign(Align.CENTER);
				mPaint.setColor(-4641234);
				canvas.drawText(val, textWidth / 2 + leftmargin, (float) var + textHeight / 2 - distance, mPaint);
			}

		}
		canvas.restore();

	}

	/**
	 * Maps var as a fraction of all onto the price view height minus 2, then flips it so higher
	 * values sit nearer the top; negative var counts as 0. For example, with height 202, var 5 and
	 * all 10: top = 200*0.5 = 100, and the result is 202-100-2 = 100. A value that would land
	 * above the top returns 0.
	 */
	private double getTopPaddingByRatio(double var, double all)
	{
		double top = 0;
		int height = mHolder.getTreadPriceView().getHeight();
		if (var < 0)
			var = 0;
		top = (height - 2) * var * 1.0 / all;
		if (height - top - 2 > 0)
			top = height - top - 2;
		else
			top = 0;
		return top;
	}

	public void setHolder(MinChartContainer holder)
	{
		mHolder = holder;
	}

	/**
	 * Stores the view size; onDraw uses mHeight as the length of the vertical line.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}
}
