/*
 * Draws one row of details for the point under the chart's moving line: the time, then labelled
 * price and change rate, then two values shown only when the holder's average-line and volume
 * flags are set. Values and colours come from the price view of the active holder; the second
 * holder takes over while it is set and visible. changeLookFace reads the day or night palette
 * from the first holder, so it needs calling again after setHolder.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分时上移动线详细信息
 */
public class MinChartMoveLineDetailView extends View {
	private int mDip3;
	private int mTextSize;
	private MinChartContainer mHolder;
	private Paint mPaint;
	private Rect mRect = new Rect();
	/**
	 * Labels for items 1-4; item 0, the time, is drawn without a label.
	 */
	private String[] mStrs = new String[] { "时", "价", "幅", "额", "量" };
	private MinChartContainer mWuriHolder;
	private int mTextColor = Color.WHITE;
	/**
	 * Colour forced onto the time and last value; labels use mTextColor.
	 */
	private int mConstTextColor = 0xFF222222;

	public MinChartMoveLineDetailView(Context context) {
		super(context);
		init();
	}

	public MinChartMoveLineDetailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MinChartMoveLineDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTextSize = FunctionHelper.sp2pxInt(14);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(mTextSize);
		mDip3 = FunctionHelper.dp2pxInt(3);
		changeLookFace();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MinChartContainer tmpHolder = mHolder;
		if (this.mWuriHolder != null && mWuriHolder.getVisibility() == View.VISIBLE) {
			tmpHolder = mWuriHolder;
		}
		if (tmpHolder.getScreenIndex() < 0 || tmpHolder.getDataModel() == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		double[][] detailInfo = null;
		// Each row holds a value at [0] and a colour at [1]. Rows 0 to 4 are read, and the spacing
		// division below needs more than one row.
		detailInfo = tmpHolder.getTreadPriceView().getDetailByIndex(tmpHolder.getScreenIndex());
		if (detailInfo == null) {
			return;
		}
		mPaint.setTextSize(mTextSize);
		mPaint.setTextAlign(Paint.Align.LEFT);
		
		mPaint.getTextBounds("24:00", 0, "24:00".length(), mRect);
		int timeWidth = mRect.width();
		// Width after the time slot is split into length - 1 columns. With width 1080, a 9px
		// margin, a 100px time width and five rows, (1080 - 18 - 100) / 4 = 240, which places
		// items 2, 3 and 4 at 358, 598 and 838.
		int tmpAverge =  (width - 2 * mDip3 - timeWidth)/ (detailInfo.length - 1);
		int tmpx = mDip3;
		int tmpy = (height - mTextSize) / 2;
		int offY = (int) mPaint.getFontMetrics().ascent;
		String value = "";
		for (int i = 0; i < detailInfo.length; i++) {
			mPaint.setColor(mTextColor);
			value = "";
			if (i == 0) {
				tmpx = mDip3;
				value = StockChartUtility.formatTime(detailInfo[0][0]);
			}
			else if (i == 1) {//价格,不用再均分，因为上证指数，最后一位有可能很宽
				// In that example the price starts at 118, right after the time slot.
				tmpx = mDip3 + timeWidth + mDip3;  
				value = StockChartUtility.formatPrice(detailInfo[1][0], tmpHolder.getDataModel().getmRealLen());
				mPaint.getTextBounds(value, 0, value.length(), mRect);
				int diffLen = mRect.width();
				if (value.length() >= 8) {
					
				}
			} else {
				if (i == 2) {//涨幅
					tmpx = mDip3 + timeWidth + mDip3 + (i-1) * tmpAverge;  
					value = StockChartUtility.formatRate(detailInfo[2][0], tmpHolder.getDataModel().getmPreClosePrice());
				} else if (i == 3) {
					tmpx = mDip3 + timeWidth + mDip3 + (i-1) * tmpAverge;  
					if (tmpHolder.mHasAvgLine) {
						value = DrawHelper.formatSpecialNumber2(detailInfo[3][0]);
					} else {
						value = "--";
					}
				} else if (i == 4) {//量
					tmpx = mDip3 + timeWidth + mDip3 + (i-1) * tmpAverge;  
					if (tmpHolder.mShowVolume) {
						value = DrawHelper.formatSpecialNumber(detailInfo[4][0]);
					} 
					else {
						value = "--";
					}
				}
			}
			// Overwrites colours inside the array the price view returned, so the time and last
			// value always take the constant colour.
			detailInfo[0][1] = mConstTextColor;
			detailInfo[4][1] = mConstTextColor;
			if (i != 0) {
				canvas.drawText(mStrs[i], tmpx, tmpy - offY, mPaint);
				mPaint.getTextBounds(mStrs[i], 0, mStrs[i].length(), mRect);
				// The value starts one and a half label widths after the label's left edge.
				tmpx += mRect.width();
				tmpx += mRect.width() / 2;
			}
			mPaint.setColor((int) detailInfo[i][1]);
			canvas.drawText(value, tmpx, tmpy - offY, mPaint);
		}
	}

	public void setHolder(MinChartContainer holder) {
		this.mHolder = holder;
	}

	public void setWuriHolder(MinChartContainer holder) {
		this.mWuriHolder = holder;
	}

	/**
	 * Night mode needs a holder. init calls this before any holder is set, so that first call
	 * gives the day palette.
	 */
	public void changeLookFace() {
		if (mHolder != null && mHolder.isNight()) {
			mTextColor = Color.WHITE;
			this.setBackgroundColor(Color.BLACK);
			mConstTextColor = 0xFFF3F3F7;
		} else { 
			mTextColor = 0xFF858C93;
			this.setBackgroundColor(0xFFF3F3F7);
			mConstTextColor = 0xFF222222;
		}
		postInvalidate();
	}
}
