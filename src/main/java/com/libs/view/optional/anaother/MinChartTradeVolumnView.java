/*
 * Draws the volume bars under a minute chart: one vertical bar per loaded point, colored by price
 * direction, over a framed grid with a midline and dashed vertical dividers. resetDataModel must
 * run after the holder's data model changes. It copies each point's price, derives each point's
 * volume and records the maximum volume in fields that onDraw and getLastVol read. The holder's
 * mIsWuri flag selects which data set, length and total point count are used throughout. The
 * paint, holder, orientation, margin, line color and dash effect are fields inherited from
 * MinStockChartBaseView.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

public class MinChartTradeVolumnView extends MinStockChartBaseView implements OnClickListener
{
	private double[] mTradeVol;
	private double[] mCurrentPrice;
	private double mMaxVolumn;
	private Rect mRect = new Rect();
	private int textColor;
	private int mTextSize;
	private int mSaveColor;

	public MinChartTradeVolumnView(Context context)
	{
		super(context);
	}

	public MinChartTradeVolumnView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MinChartTradeVolumnView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Extends the base init to set the label text size before applying colors.
	 */
	@Override
	protected void init()
	{
		super.init();
		mTextSize = FunctionHelper.sp2pxInt(12);
		mPaint.setTextSize(mTextSize);
		initColor();
	}

	/**
	 * Sets the grid and text colors, then rebuilds the background at the current size through
	 * makeBackground and schedules a redraw.
	 */
	public void initColor()
	{
		mLineCol = -2697514;
		textColor = -14540254;
		makeBackground(getWidth(), getHeight());
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mHolder == null || mHolder.getDataModel() == null)
			return;
		double[][] bData = mHolder.getDataModel().getMinData();

		if (mHolder.mIsWuri)
		{
			bData = mHolder.getDataModel().getMinWuriData();
		}
		if (bData == null)

			return;
		canvas.save();
		// The arrays stay null until resetDataModel fills them, so no bars are drawn before then.
		if (mTradeVol == null || mCurrentPrice == null)
			return;
		int width = getWidth();
		int height = getHeight();
		int leftPadding = getPaddingLeft();
		// Outside portrait, the bars shift right by mMarginLen and the usable width shrinks by the
		// same amount.
		if (mOrientation != Configuration.ORIENTATION_PORTRAIT)
		{
			width = getWidth() - mMarginLen;
			leftPadding = getPaddingLeft() + mMarginLen;
		}
		if (leftPadding == 0)
		{
			leftPadding = 2;
		}

		int N = -1;
		if (mHolder.mIsWuri)
			N = mHolder.getDataModel().getMinWuriLength();
		else
			N = mHolder.getDataModel().getMinLength();
		if (N == 0)
		{
			canvas.restore();
			return;
		}
		float lineWidth = mPaint.getStrokeWidth();
		mPaint.setTextSize(mTextSize);
		int color = -1;
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Style.STROKE);
		double closePrice = mHolder.getDataModel().getmPreClosePrice();
		for (int i = 0; i < N; ++i)
		{
			// Integer x position, computed by multiplying before dividing so truncation happens
			// once. For example, with padding 2, width 241, 240 total points and i = 120: 2 +
			// 120*240/240 = 122.
			int xTmp = leftPadding + i * (width - 1) / (mHolder.mIsWuri ? mHolder.getDataModel().getMinWuriTotalPoint() : mHolder.getDataModel().getMinTotalPoint());
			int yBegin = getYBegin(mTradeVol[i]);
			// The first bar compares its price with the previous close. Each later bar compares
			// with the prior point, and an unchanged price reuses the previous bar's color through
			// mSaveColor.
			if (i == 0)
			{
				if (mCurrentPrice[0] - closePrice >= 0)
				{
					color = mHolder.getUpColor();
				}
				else
				{
					color = mHolder.getDownColor();
				}
			}
			else
			{
				if (mCurrentPrice[i] - mCurrentPrice[i - 1] != 0)
				{
					if (mCurrentPrice[i] - mCurrentPrice[i - 1] > 0)
					{
						color = mHolder.getUpColor();
					}
					else
					{
						color = mHolder.getDownColor();
					}
				}
				else
				{
					color = mSaveColor;
				}
			}
			mSaveColor = color;
			// Every bar runs from its scaled top down to 2px above the bottom edge.
			int yEnd = height - 2;

			float savew = mPaint.getStrokeWidth();
			mPaint.setColor(color);
			float tmpWidth = 2;
			mPaint.setStrokeWidth(tmpWidth);
			canvas.drawLine(xTmp, yBegin, xTmp, yEnd, mPaint);
			mPaint.setStrokeWidth(savew);
		}
		mPaint.setStrokeWidth(lineWidth);
		canvas.restore();
	}

	/**
	 * Scales var against mMaxVolumn over height-1, then flips it from height+1; a zero maximum
	 * gives height-2.
	 */
	private int getTopPaddingByRatio(int var)
	{
		int top = 0;
		int height = getHeight();
		top = (int) (var * 1.0f / mMaxVolumn * (height - 1));
		if (mMaxVolumn == 0)
			top = height - 2;
		else
			top = height + 1 - top;
		return top;
	}

	/**
	 * Scales volume against the maximum over the height minus 4, then flips it so larger volumes
	 * reach higher. For example, with height 104, max 1000 and volume 500: 500/1000*100 = 50,
	 * giving a top of 102-50 = 52. A zero maximum or an out-of-range result gives height-2, which
	 * draws an empty bar.
	 */
	private int getYBegin(double volumn)
	{
		int yBegin = 0;
		yBegin = (int) (volumn * 1.0f / mMaxVolumn * (getHeight() - 4));
		if (mMaxVolumn == 0)
			yBegin = getHeight() - 2;
		else if (yBegin > getHeight() - 2 || yBegin < 0)
			yBegin = getHeight() - 2;
		else
			yBegin = getHeight() - 2 - yBegin;
		return yBegin;
	}

	/**
	 * In this method leftPadding holds the top padding, bottomPadding holds the left padding and
	 * topPadding holds the bottom padding. The grid math below uses them in those roles.
	 */
	@Override
	protected void paintBackground(Canvas canvas)
	{
		float width = getWidth();
		float height = getHeight();
		float leftPadding = getPaddingTop();
		float bottomPadding = getPaddingLeft();
		float rightPadding = getPaddingRight();
		float topPadding = getPaddingBottom();
		// Outside portrait the full frame is drawn as one rectangle. In portrait only the top and
		// bottom lines are drawn here, and zero paddings are raised to 1.
		if (mOrientation != Configuration.ORIENTATION_PORTRAIT)
		{
			width = getWidth() - mMarginLen;
			bottomPadding = getPaddingLeft() + mMarginLen;
		}
		else
		{
			width = getWidth();
			bottomPadding = getPaddingLeft();
			if (bottomPadding == 0)
				bottomPadding = 1;
			if (rightPadding == 0)
				rightPadding = 1;
			if (leftPadding == 0)
				leftPadding = 1;
			if (topPadding == 0)
				topPadding = 1;
		}
		canvas.save();
		mPaint.setColor(mLineCol);
		mPaint.setStyle(Style.STROKE);

		float lineWidth = mPaint.getStrokeWidth();
		mPaint.setStrokeWidth(1);
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			canvas.drawLine(0.5f, 0.5f, width - 0.5f, 0.5f, mPaint);
			canvas.drawLine(0.5f, height - 0.5f, width - 0.5f, height - 0.5f, mPaint);
		}
		else
		{
			canvas.drawRect(0.5f, 0.5f, width - 0.5f, height - 0.5f, mPaint);
		}
		canvas.drawLine(width - 0.5f, 0.5f, width - 0.5f, height - 0.5f, mPaint);
		canvas.drawLine(0.5f, 0.5f, 0.5f, height - 0.5f, mPaint);
		// A single horizontal midline is drawn. Dashed verticals then split the width into 4
		// columns, or 5 when mIsWuri is set. For example, with width 400 and paddings of 1,
		// partWidth is 99.5 and the lines fall at 100.5, 200 and 299.5.
		float partHeight = (height - leftPadding - topPadding) / 2.0f;
		float partWidth = (width - bottomPadding - rightPadding) / 4.0f;
		canvas.drawLine(bottomPadding, leftPadding + partHeight, width - rightPadding, leftPadding + partHeight, mPaint);

		int count = 3;
		if (mHolder.mIsWuri)
		{
			count = 4;
			partWidth = (width - bottomPadding - rightPadding) / 5.0f;
		}
		for (int i = 0; i < count; ++i)
		{
			mPaint.setPathEffect(EFFECT);
			mPaint.setStrokeWidth(1);
			canvas.drawLine(bottomPadding + (i + 1) * partWidth, leftPadding, bottomPadding + (i + 1) * partWidth, height - topPadding, mPaint);
		}

		// Restores the stroke width and clears the dash effect so later drawing with the shared
		// paint is unaffected.
		mPaint.setStrokeWidth(lineWidth);
		mPaint.setPathEffect(null);
		canvas.restore();
	}

	/**
	 * Returns the derived volume of the last loaded point, or 0 when there is no data or the
	 * length is 0.
	 */
	public double getLastVol()
	{
		if (mTradeVol == null || mHolder == null || mHolder.getDataModel() == null)
			return 0;
		int len = mHolder.mIsWuri ? mHolder.getDataModel().getMinWuriLength() : mHolder.getDataModel().getMinLength();
		if (len == 0)
			return 0;
		return mTradeVol[(mHolder.mIsWuri ? mHolder.getDataModel().getMinWuriLength() : mHolder.getDataModel().getMinLength()) - 1];
	}

	public void resetDataModel()
	{
		if (mHolder == null)
			return;

		if (mHolder.getDataModel() != null)
		{
			double[][] bData = mHolder.getDataModel().getMinData();
			if (mHolder.mIsWuri)
				bData = mHolder.getDataModel().getMinWuriData();
			if (bData != null)
			{
				// Starting at Integer.MIN_VALUE lets the first point's volume become the maximum.
				mMaxVolumn = Integer.MIN_VALUE;
				double[] tradeVol = mHolder.getDataModel().getMinTradeVolum();
				if (mHolder.mIsWuri)
					tradeVol = mHolder.getDataModel().getMinWuriTradeVolum();
				// The arrays are reallocated only when the row count changes. Otherwise they are
				// reused, and entries past the loaded length keep their earlier values.
				if (mCurrentPrice == null || mCurrentPrice.length != bData.length)
				{
					mCurrentPrice = new double[bData.length];
					mTradeVol = new double[bData.length];
				}
				for (int i = 0; i < (mHolder.mIsWuri ? mHolder.getDataModel().getMinWuriLength() : mHolder.getDataModel().getMinLength()); ++i)
				{
					mCurrentPrice[i] = bData[i][1];
					// At indices that are multiples of getMinTotalPoint, including 0, the volume
					// comes from column 3 of the row. Elsewhere it is the difference between
					// consecutive trade volume entries, for example 1500 - 1200 = 300.
					if (i % (mHolder.getDataModel().getMinTotalPoint()) == 0)
					{
						mTradeVol[i] = bData[i][3];
					}
					else
					{
						mTradeVol[i] = tradeVol[i] - tradeVol[i - 1];
					}
					if (mTradeVol[i] > mMaxVolumn)
					{
						mMaxVolumn = mTradeVol[i];
					}
				}
			}
		}

		invalidate();
	}

	/**
	 * A click redraws the view unless it is in landscape.
	 */
	@Override
	public void onClick(View v)
	{
		if (mOrientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			invalidate();
		}
	}

	/**
	 * Clearing mCurrentPrice makes onDraw skip the bars and forces resetDataModel to reallocate
	 * both arrays.
	 */
	public void clearData()
	{
		mCurrentPrice = null;
	}
}
