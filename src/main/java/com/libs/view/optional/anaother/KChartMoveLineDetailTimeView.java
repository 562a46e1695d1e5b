/*
 * Draws the date or time label for the bar under the chart's crosshair, placed below that bar.
 * setDetailData reads the holder's data model, screen index and offset and builds the text, then
 * invalidates. onDraw places the text at the bar's centre and aligns it so it stays inside the
 * view. setHolder must be called first; without a holder both methods do nothing.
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
 * 十字线时间
 */
public class KChartMoveLineDetailTimeView extends View {

	/**
	 * holder对象
	 */
	private KChartContainer mHolder;
	/**
	 * 文本数组
	 */
	private String[] mTexts;
	/**
	 * 文本颜色数组
	 */
	private int[] mColors;
	/**
	 * 文字大小
	 */
	private int mTextSize;
	
	/**
	 * 画笔
	 */
	private Paint mPaint;
	/**
	 * 文字边界
	 */
	private Rect mRect = new Rect();
	
	/**
	 * Its length sizes mTexts and mColors, so only index 0 is filled and drawn.
	 */
	private String[] mLable = new String[]{"ʱ"};
	
	/**
	 * 日期文字颜色
	 */
	private int mTextColor = 0xffffffff;

	/**
	 * 构造方法
	 * @param context
	 */
	public KChartMoveLineDetailTimeView(Context context) {
		super(context);
		init();
	}
	
	public KChartMoveLineDetailTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public KChartMoveLineDetailTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		readLookFaceColor();
		mTextSize = FunctionHelper.sp2pxInt(8);
		
		// The paint is created here and used by onDraw, so every constructor runs init.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mTextSize);
	}
	
	/**
	 * 设置详情数据
	 */
	public void setDetailData() {
		if (mHolder != null && mHolder.getDataModel()!=null) {

			// The offset turns the screen-relative crosshair index into an index into the full
			// data array.
			int offset = mHolder.getDataModel().getKLineOffset();

			int[][] data = mHolder.getDataModel().getKData();
			if (data != null) {
				long[][] avgPrice = mHolder.getAvgPrice();
				int index = mHolder.getScreenIndex();
				if (index != -1 && avgPrice != null && data != null) {
					mTexts = new String[mLable.length];
					mColors = new int[mLable.length];
					index += offset;
					// Clamped to the last avgPrice row; for example, index 10 plus offset 30 gives
					// 40, which becomes 34 when there are 35 rows.
					if (index > avgPrice.length - 1) {
						index = avgPrice.length-1;
				}
					
					// If this returns, mTexts has already been replaced with a null entry, and
					// onDraw then draws an empty string.
					if (index < 0 || index >= data.length) {
						return;
					}
					mTexts[0] = String.valueOf(data[index][0]);
					// Raw values of two characters or fewer return early, without invalidate.
					if (mTexts[0].length() <= 2) {
						return;
					 }

					// Intraday periods are reformatted through getDay; day, week and month keep
					// the raw number.
					if (mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_DAY&&mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_WEEK&&mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) {
						mTexts[0] = FunctionHelper.getDay(data[index][0]);
						if(mTexts[0].length() <= 5){
							return;
						}
					}
					mColors[0] = mTextColor;
				}
				invalidate();
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHolder != null && mHolder.getDataModel()!=null) {

			int index = mHolder.getScreenIndex();
			if (mTexts==null||mColors==null||mLable==null) {
				return;
			}
			
			if (index == -1 || mTexts.length < 1 || mLable.length < 1 || mColors.length < 1) {
				return;
			}
			// Reading the palette on every draw makes the colour follow the holder's current mode.
			readLookFaceColor();
			canvas.save();

			int[][] data = mHolder.getDataModel().getKData();
			int screenIndex = mHolder.getScreenIndex();
			int klineWidth = mHolder.getKLineWidth();
			long[][] avgPrice = mHolder.getAvgPrice();
					int leftPadding = getPaddingLeft();
			if (leftPadding == 0) {
				leftPadding = 2;
			}
			int width = getWidth();
			int height = getHeight();
			
			// 时间数据绘制居中对齐的绘制 需要根据 K线点的位置进行
			
			int offY = (height - mTextSize) / 2;
			if (index != -1 && avgPrice != null && data != null) {
			// Bar centre from the screen index, with no offset; for example, index 3, width 10 and
			// padding 2 give 37.
			float xx = index * klineWidth + leftPadding + klineWidth / 2;
					// 时间刻度的数据展示
					// 边界判断
					int i = 0;
					if (mTexts[i] == null) {
						mTexts[i] = "";
					}
				
					mPaint.setColor(mTextColor);
					mPaint.getTextBounds(mTexts[i], 0, mTexts[i].length(), mRect);

					// Left alignment when half the text would cross the left edge, right alignment
					// when it would cross the right edge, and centred otherwise.
					if (mRect.width() / 2 > xx) {
						mPaint.setTextAlign(Paint.Align.LEFT);
					} else if (width - xx < mRect.width() / 2) {
						mPaint.setTextAlign(Paint.Align.RIGHT);
					} else {
						mPaint.setTextAlign(Paint.Align.CENTER);
					}

					canvas.drawText(mTexts[i], xx, offY - mPaint.getFontMetrics().ascent, mPaint);
				}
			canvas.restore();
		}
	}
	
	/**
	 * 设置指标图层holder对象
	 * @param holder KChartContainer
	 */
	public void setHolder(KChartContainer holder) {
		this.mHolder = holder;
	}

	private void readLookFaceColor() {
		if (mHolder != null && mHolder.isNight()) {
			mTextColor = 0xff666666;
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			mTextColor = 0xff999999;
			setBackgroundColor(Color.TRANSPARENT);
		}
	}


	public void changeLookFace() {
		readLookFaceColor();
	}
}
