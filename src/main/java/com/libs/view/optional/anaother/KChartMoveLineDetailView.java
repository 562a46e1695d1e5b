/*
 * Fills and draws the data panel for the candle under the crosshair. setDetailData takes the row
 * at the holder's screen index plus the scroll offset, formats label/value pairs into mTexts with
 * a matching color in mColors, then calls invalidate. onDraw lays those pairs out in two rows.
 * Both methods read the shared KChartContainer, and onDraw uses mHolder without a null check, so
 * setHolder must run before the view draws.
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
 * 数字显示视图.<br>
 * 
 */
public class KChartMoveLineDetailView extends View {
	/**
	 * Parallel by index to mLable and mColors. It stays null until setDetailData runs, and onDraw
	 * draws any entry left null as empty text.
	 */
	private String[] mTexts;
	private Paint mPaint;
	private Rect mRect = new Rect();
	private int mTextSize;
	/**
	 * Index 0 is the time. It is formatted but never drawn, because onDraw starts at index 1.
	 */
	private String[] mLable = { "时", "开", "高", "幅", "成交", "收", "低", "额", "换手", "振幅" };

	private int[] mColors;
	private int mTextColor = Color.WHITE;
	private KChartContainer mHolder;

	private int mLeftPadding = 0;

	public KChartMoveLineDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KChartMoveLineDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KChartMoveLineDetailView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化参数.<br>
	 */
	private void init() {
		// mHolder is still null here, so the day colors apply until changeLookFace runs or the
		// view draws.
		readLookFaceColor();

		mTextSize = FunctionHelper.sp2pxInt(14);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(mTextSize);

		mLeftPadding = FunctionHelper.dp2pxInt(3);
	}

	/**
	 * 设置详细数据.<br>
	 */
	public void setDetailData() {
		if (mHolder == null) {
			return;
		}
		
		if (mHolder.getDataModel() == null) {
			return;
		}

		double mLiuTong = mHolder.getDataModel().getLiuTong();
		int offset = mHolder.getDataModel().getKLineOffset();

		int[][] data = mHolder.getDataModel().getKData();
		long[] volData = mHolder.getDataModel().getKVolData();
		int decLen = mHolder.getDataModel().getmDecimalLen();
		int realD = mHolder.getDataModel().getmRealLen();
		long[][] avgPrice = mHolder.getAvgPrice();

		int screenIndex = mHolder.getScreenIndex();
		// With no selection (-1), the redraw leaves only the background, because onDraw returns
		// before drawing any text.
		if (screenIndex == -1 || avgPrice == null || data == null) {
			invalidate();
			return;
		}

		mTexts = new String[mLable.length];
		mColors = new int[mLable.length];

		// Screen position plus the model's offset gives the row in the full series. That row is
		// capped at the last avgPrice row.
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

		mTexts[0] = "" + data[index][0];
		mColors[0] = mTextColor;

		// A time value of two digits or fewer stops here without invalidate. If the view redraws
		// later, pairs 1 to 9 show as empty text.
		if (mTexts[0].length() <= 2) {
			return;
		}

		// For periods other than day, week or month, the time is reformatted with
		// FunctionHelper.getDay. A result of five characters or fewer stops the fill the same way.
		if (mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_DAY
				&& mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_WEEK
				&& mHolder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) {
			mTexts[0] = FunctionHelper.getDay(data[index][0]);
			if (mTexts[0].length() <= 5) {
				return;
			}
		}

		// This is the previous row for comparisons. On the first row it is the row itself, so the
		// colors compare against its own close and amplitude stays "--".
		int lastIndex = index;
		if (index > 0) {
			lastIndex = index - 1;
		}

		mTexts[1] = StockChartUtility.formatPrice(data[index][1], decLen, realD);
		// Columns 1, 2 and 3 are colored against the previous row's column 4: higher gives the up
		// color, lower gives the down color, and equal gives the equal color.
		mColors[1] = getColor(data[index][1], data[lastIndex][4]);
		mTexts[2] = StockChartUtility.formatPrice(data[index][2], decLen, realD);
		mColors[2] = getColor(data[index][2], data[lastIndex][4]);

		mTexts[3] = "--";
		mColors[3] = mHolder.getEqualColor();
		// 显示涨幅
		if (index >= 1) {
			// Change is measured on column 4 of each row. A previous value of 1000 with a current
			// 1050 gives 5.00%; a current 950 gives the same magnitude with "-" prefixed.
			double inc = 100.0 * Math.abs(data[index][4] - data[index - 1][4]) / data[index - 1][4];
			String increase = String.format("%.2f", inc) + "%";

			mColors[3] = getColor(data[index][4], data[index - 1][4]);

			mTexts[3] = data[index][4] < data[index - 1][4] ? "-" + increase : increase;// 涨幅
		}

		mTexts[4] = DrawHelper.formatSpecialNumber(volData[index]);
		mColors[4] = mTextColor;

		mTexts[5] = StockChartUtility.formatPrice(data[index][4], decLen, realD);
		// The close always takes the equal color.
		mColors[5] = mHolder.getEqualColor();

		mTexts[6] = StockChartUtility.formatPrice(data[index][3], decLen, realD);
		mColors[6] = getColor(data[index][3], data[lastIndex][4]);

		int decimalLen = mHolder.getDataModel().getmDecimalLen();
		double num = data[index][6] * Math.pow(10, decimalLen);

		// 负值按无符号32位处理
		if (data[index][6] < 0) {
			// Negative amounts are read as unsigned 32-bit values: 0xFFFFFFFF is added before
			// scaling by 10^decimalLen, so a wrapped total stays positive.
			num = (data[index][6] + 0xFFFFffffL) * (Math.pow(10, decimalLen));
		}

		// A zero amount shows "--" instead of a formatted figure.
		mTexts[7] = num == 0 ? "--" : DrawHelper.StringToBill(num);

		mColors[7] = mTextColor;

		mTexts[8] = "--";
		mColors[8] = mHolder.getEqualColor();

		// Turnover needs both a positive float value and a positive volume; otherwise it stays
		// "--".
		if (mLiuTong > 0 && volData[index] > 0) {
			double inc = 100.0 * volData[index] / mLiuTong;
			// The ratio is multiplied by 100, so the printed number is volume over float as a
			// percentage: 20000 / 1000000 gives "2.00%".
			String increase = String.format("%.2f", inc) + "%";

			mTexts[8] = increase;
		}

		mTexts[9] = "--";
		mColors[9] = mHolder.getEqualColor();
		// Amplitude is column 2 minus column 3, divided by the previous row's column 4. For
		// example, 1080 and 1000 over a previous 1000 gives 8.00%.
		if (index != lastIndex && data[lastIndex][4] > 0) {
			double inc = 100.0 * Math.abs(data[index][2] - data[index][3]) / data[lastIndex][4];
			String increase = String.format("%.2f", inc) + "%";
			mTexts[9] = increase;
		}

		invalidate();
	}

	/**
	 * 获取颜色.<br>
	 */
	private int getColor(int value1, int value2) {
		// Picks the up color when value1 is greater, the down color when it is smaller, and the
		// equal color otherwise.
		if (value1 > value2) {
			return mHolder.getUpColor();
		} else if (value1 < value2) {
			return mHolder.getDownColor();
		}
		return mHolder.getEqualColor();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int screenIndex = mHolder.getScreenIndex();
		if (mTexts == null || mColors == null || mLable == null || screenIndex == -1) {
			return;
		}

		// Colors are re-read on every draw, so a night-mode change on the holder applies even
		// without a call to changeLookFace.
		readLookFaceColor();

		canvas.save();
		int width = getWidth();
		int height = getHeight();
		// The width is split into eight columns and each pair takes two, so four pairs fit in one
		// row.
		int lineWidth = (width - mLeftPadding) / 8;
		int left = mLeftPadding;
		// Spacing makes three equal gaps around two text rows. Height 90 and text size 30 give a
		// first top of 10 and a second of 50, leaving 10 below.
		int startY = (height - mTextSize * 2) / 3;// 文字间空隙
		int rightPadding = mTextSize / 2;
		for (int i = 1; i < mTexts.length; i++) {
			if (mTexts.length < i + 1 || mLable.length < i + 1 || mColors.length < i + 1) {
				continue;
			}

			// 获取行情不需要显示的数据
			if (i == 9 && (mHolder.isDisplayZhenFu == false)) {
				continue;
			} else if (mHolder.isDisplayZhenFu) {
				if (i == 8 || i == 4) {
					continue;
				}
			}

			if (mTexts[i] == null) {
				mTexts[i] = "";
			}

			// Pair 5 always starts the second row back at the left padding.
			if (i == 5) {
				left = mLeftPadding;
				startY = startY + startY + mTextSize;
			}

			mPaint.setColor(mTextColor);
			String lable = mLable[i];
			// Subtracting the negative ascent puts the top of the text at startY rather than its
			// baseline.
			canvas.drawText(lable, left, startY - mPaint.getFontMetrics().ascent, mPaint);
			// 绘制实际数字
			mPaint.getTextBounds(lable, 0, lable.length(), mRect);
			mPaint.setColor(mColors[i]);
			// The value starts half a text size to the right of its label's measured width.
			canvas.drawText(mTexts[i], mRect.width() + left + rightPadding, startY - mPaint.getFontMetrics().ascent, mPaint);

			left += lineWidth * 2;
		}
		canvas.restore();
	}

	public void setHolder(KChartContainer holder) {
		mHolder = holder;
	}

	/**
	 * 读取外观配置.<br>
	 */
	private void readLookFaceColor() {
		// Night mode gives darker gray text on black; otherwise the text is lighter gray on a pale
		// background.
		if (mHolder != null && mHolder.isNight()) {
			mTextColor = 0xFF666666;
			setBackgroundColor(0xFF000000);
		} else {
			mTextColor = 0xFF999999;
			setBackgroundColor(0xFFF3F3F7);
		}
	}

	public void changeLookFace() {
		readLookFaceColor();
	}

}
