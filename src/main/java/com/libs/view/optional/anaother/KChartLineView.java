/*
 * Draws a candlestick price chart with moving-average lines, a dotted grid and price-scale labels
 * on top of KChartStockChartBaseView, reading candles, averages, colors and the visible window
 * from the shared holder. resetMaxMinValue must run before drawing: it scans the visible candles,
 * stores the price range in mMaxKDataValue and mMinKDataValue, and every drawing method maps
 * prices to pixels through getTopDistance with that range. paintBackground draws the frame and
 * grid, then onDraw clips to the padded area and calls paintKline, paintMALine and paintRightPart
 * in that order. All drawing shares the base class's mPaint, so each step sets its own color,
 * style and size before use.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class KChartLineView extends KChartStockChartBaseView {
	
	/**
	 * Sentinels that any real price replaces during the scan in resetMaxMinValue; until that runs,
	 * the range is inverted and the label step draws nothing.
	 */
	private long mMaxKDataValue = Integer.MIN_VALUE;
	private long mMinKDataValue = Integer.MAX_VALUE;
	/**
	 * Reused for text measurement so each draw pass allocates no new Rect.
	 */
	private Rect mRect = new Rect();
	/**
	 * Extra strip kept clear at the bottom of the plot; the grid and the price mapping both
	 * subtract it, so labels line up with the grid lines.
	 */
	private int mBottomInnerPadding;
	private int mMinMaxPriceColor;
	private Path mPath = new Path();
	private int mTextSize;
	private float mDip6,mDipDot6,mDip1,mDip1Dot2,mDip1Dot4,mDip1Dot6;
	
	public KChartLineView(Context context) {
		super(context);
	}

	public KChartLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KChartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init() {
		super.init();
		readLookFaceColor();
		mBottomInnerPadding = FunctionHelper.dp2pxInt(5);
		mTextSize = FunctionHelper.sp2pxInt(12);
		DisplayMetrics mMetrics = getResources().getDisplayMetrics();
		mDip6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mMetrics);
		mDipDot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mMetrics);
		mDip1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mMetrics);
		mDip1Dot2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, mMetrics);
		mDip1Dot4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, mMetrics);
		mDip1Dot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, mMetrics);
	}
	
	
	@Override
	protected void paintBackground(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		int PADDLING_TOP = this.getPaddingTop();
		int PADDLING_LEFT = this.getPaddingLeft();
		int PADDLING_RIGHT = this.getPaddingRight();
		int PADDLING_BOTTOM = this.getPaddingBottom();
		
		if(PADDLING_LEFT == 0)PADDLING_LEFT = 1;
		if(PADDLING_RIGHT == 0)PADDLING_RIGHT = 1;
		
		//画方框
		canvas.save();
		mPaint.setColor(mLineCol);
		mPaint.setStyle(Style.STROKE);
		float strokeW = mPaint.getStrokeWidth();
		mPaint.setStrokeWidth(2f);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			canvas.drawLine(PADDLING_LEFT, PADDLING_TOP, width - PADDLING_RIGHT, PADDLING_TOP, mPaint);
			canvas.drawLine(PADDLING_LEFT, height - PADDLING_BOTTOM, width - PADDLING_RIGHT, height - PADDLING_BOTTOM, mPaint);
			
		} else {
			canvas.drawRect(PADDLING_LEFT, PADDLING_TOP, width - PADDLING_RIGHT, height - PADDLING_BOTTOM, mPaint);
		}
		
		
		canvas.drawLine(width - PADDLING_RIGHT, PADDLING_TOP, width - PADDLING_RIGHT, height - PADDLING_BOTTOM, mPaint);
		canvas.drawLine(PADDLING_LEFT, PADDLING_TOP, PADDLING_LEFT, height - PADDLING_BOTTOM, mPaint);
		
		// Splits the plot height, minus the bottom strip, into four bands; paintRightPart uses the
		// same split, so its middle labels sit on these lines.
		int vDistance = (height - mBottomInnerPadding - PADDLING_TOP - PADDLING_BOTTOM) / 4;
		
		//画横向间隔线
		for(int i = 1; i <= 3; i++) {
			int top = PADDLING_TOP + vDistance * i;
			
			// Makes a dotted line: a 1px dash every 6px from the left edge to the right edge.
			for(int tmp = PADDLING_LEFT + 6; tmp < width - PADDLING_RIGHT; tmp+=6) {
				canvas.drawLine(tmp, top, tmp + 1, top, mPaint);
			}
		}
		
		// Puts back the stroke width because mPaint is shared with the other drawing steps.
		mPaint.setStrokeWidth(strokeW);
		
		canvas.restore();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		if(mHolder.getDataModel() != null) {
			int[][] data = mHolder.getDataModel().getKData();
			if(data == null || data.length <= 0) {
				canvas.restore();
				return;
			}
			int width = this.getWidth();
			int height = this.getHeight();
			int PADDLING_TOP = this.getPaddingTop();
			int PADDLING_LEFT = this.getPaddingLeft();
			int PADDLING_RIGHT = this.getPaddingRight();
			int PADDLING_BOTTOM = this.getPaddingBottom();
			
			// Sets a 2px minimum inset so that candles at the edges stay clear of the frame
			// stroke.
			if(PADDLING_LEFT == 0)PADDLING_LEFT = 2;
			if(PADDLING_RIGHT == 0)PADDLING_RIGHT = 2;
			canvas.clipRect(PADDLING_LEFT, PADDLING_TOP, width - PADDLING_RIGHT, height - PADDLING_BOTTOM);
			
			PADDLING_TOP = this.getPaddingTop();
			// The clip above uses the real bottom padding, but prices are mapped above the extra
			// bottom strip, so the lowest price sits a little above the frame.
			PADDLING_BOTTOM = this.getPaddingBottom() + mBottomInnerPadding;
			paintKline(PADDLING_LEFT, PADDLING_TOP, PADDLING_RIGHT, PADDLING_BOTTOM, canvas);
			//均线
			paintMALine(PADDLING_LEFT, PADDLING_TOP, PADDLING_RIGHT, PADDLING_BOTTOM, canvas);
			
			//画右上价格文字
			paintRightPart(PADDLING_TOP, PADDLING_BOTTOM, canvas);
		}
		
		canvas.restore();
	}

	/**
	 * Draws three band lines from mHolder.getBoll() and passes the values for one candle to the
	 * holder's detail display. The lines need at least 26 candles and start at index 25 or the
	 * window offset, whichever is larger, so no point is drawn before a full 26-candle window
	 * exists.
	 */
	private void paintBoll(int PADDLING_LEFT, int PADDLING_TOP,
			int PADDLING_RIGHT, int PADDLING_BOTTOM, Canvas canvas) {
		canvas.save();
		if(mHolder.getDataModel() != null) {
			int[][] data = mHolder.getDataModel().getKData();
			if(data == null) {
				canvas.restore();
				return;
			}
			//需要放到holder
			int BOLL[][] = mHolder.getBoll();
			if(BOLL == null) return;
			
			int []colors = {mHolder.getAvgsColors()[0],mHolder.getAvgsColors()[1],mHolder.getAvgsColors()[2]};
			
			canvas.clipRect(PADDLING_LEFT, PADDLING_TOP, this.getWidth() - PADDLING_RIGHT, this.getHeight() - PADDLING_BOTTOM);
			int offset = mHolder.getDataModel().getKLineOffset();
			
			int klineWidth = mHolder.getKLineWidth();
			int height = getHeight() - PADDLING_TOP - PADDLING_BOTTOM;
			
			for(int n = 0; n < colors.length; n++) {
				if(data.length < 26)  continue;
				mPaint.setColor(colors[n]);
				int i = Math.max(offset, 25);
				
				if(i > BOLL.length || i < 0) continue;
				
				float x00 = PADDLING_LEFT + (i - offset) * klineWidth + klineWidth / 2;
				// Band values are mapped on a range ten times the K range, so they must be stored
				// at ten times the scale of the K prices.
				int y00 = getTopDistance(BOLL[i][n] - mMinKDataValue * 10, (mMaxKDataValue - mMinKDataValue) * 10, PADDLING_TOP, height);
				while(i < BOLL.length) {
					float x11 = PADDLING_LEFT + (i - offset) * klineWidth + klineWidth / 2;
					int y11 = getTopDistance(BOLL[i][n] - mMinKDataValue * 10, (mMaxKDataValue - mMinKDataValue) * 10, PADDLING_TOP, height);
					if(BOLL[i][n] > 0)
						canvas.drawLine(x00, y00, x11, y11, mPaint);
					i++;
					x00 = x11;
					y00 = y11;
				}
			}
			
			// A screen index of -1 means no candle is selected, so the latest value is shown;
			// otherwise the selected on-screen position is turned into a data index and capped at
			// the last entry.
			int screenIndex = mHolder.getScreenIndex();
			int index = BOLL.length - 1;
			if(screenIndex != -1) {
				index = screenIndex + offset;
			}
			
			if(index > BOLL.length - 1) {
				index =  BOLL.length - 1;
			}
			
			String temp[][] = {{"MID:",StockChartUtility.formatPrice(BOLL[index][0], 3)},{"UPP:",StockChartUtility.formatPrice(BOLL[index][1], 3)},{"LOW:",StockChartUtility.formatPrice(BOLL[index][2], 3)}};
			
			mHolder.displayMiddleLayoutIndexDetailByScreenIndex(temp,colors);
		}
		
		canvas.restore();
	}

	/**
	 * Draws one polyline per average period in getMAs(), in the matching color, across the visible
	 * window.
	 */
	private void paintMALine(int PADDLING_LEFT, int PADDLING_TOP,
			int PADDLING_RIGHT, int PADDLING_BOTTOM, Canvas canvas) {
		canvas.save();
		if(mHolder.getDataModel() != null) {
			int[][] data = mHolder.getDataModel().getKData();
			if(data == null) {
				canvas.restore();
				return;
			}
			int size = mHolder.getKLineSize();
			int offset = mHolder.getDataModel().getKLineOffset();
			int klineWidth = mHolder.getKLineWidth();
			int mas[] = mHolder.getMAs();
			long avgPrice[][] = mHolder.getAvgPrice();
			int[] colors = mHolder.getAvgsColors();
			
			int height = getHeight() - PADDLING_TOP - PADDLING_BOTTOM;
			
			if(avgPrice == null) {
				return;
			}
			//平均线截取范围不同
			canvas.clipRect(PADDLING_LEFT, PADDLING_TOP, this.getWidth() - PADDLING_RIGHT, this.getHeight() - PADDLING_BOTTOM);
			// A period longer than the whole series is skipped. Drawing starts at index period-1
			// or the offset, whichever is larger, because earlier entries have no full window; for
			// example a 5-day line with offset 0 starts at index 4.
			for(int n = 0; n < mas.length; n++) {
				if(data.length < mas[n]) {
					continue;
				}
				mPaint.setColor(colors[n]);
				int i = Math.max(offset, mas[n] - 1);
				
				//有时候偏移量，最后一日的价格就显示不出来了
				if(i >= avgPrice.length) {
					// Exceeding the averages array ends every remaining period, not just this one.
					break;
				}
				
				// Each point sits at the middle of its candle slot: with klineWidth 9 and i-offset
				// 3, x is left+27+4.
				float x00 = PADDLING_LEFT + (i - offset) * klineWidth + klineWidth / 2;
				int y00 = getTopDistance(avgPrice[i][n] - mMinKDataValue * 10, (mMaxKDataValue - mMinKDataValue) * 10, PADDLING_TOP, height);
				//X轴移动到最右边的情况，i + offset会大于data.length
				int tmp = size + offset > data.length ? data.length : size + offset;
				while(i < tmp) {
					float x11 = PADDLING_LEFT + (i - offset) * klineWidth + klineWidth / 2;
					int y11 = getTopDistance(avgPrice[i][n] - mMinKDataValue * 10, (mMaxKDataValue - mMinKDataValue) * 10, PADDLING_TOP, height);
					// A zero or negative average draws no segment, but the point still moves
					// forward, so the line picks up again at the next valid value.
					if(avgPrice[i][n] > 0)
						canvas.drawLine(x00, y00, x11, y11, mPaint);
					i++;
					x00 = x11;
					y00 = y11;
				}
				
			}
		}
		
		canvas.restore();
	}

	/**
	 * Draws five price labels at x=1 for the top edge, the three grid lines and the bottom edge.
	 * For example, max 1000 and min 600 give 1000, 900, 800, 700 and 600.
	 */
	private void paintRightPart(int PADDLING_TOP,
			int PADDLING_BOTTOM, Canvas canvas) {
		canvas.save();
		int height = this.getHeight();
		
		int vDistance = (height - PADDLING_BOTTOM - PADDLING_TOP) / 4;
		mPaint.setTextAlign(Align.LEFT);
		
		mPaint.setColor(mHolder.getKlineRightPartColor());
		mPaint.setTextSize(mTextSize);
		mPaint.setStyle(Style.FILL);
		int ntop = 1;
		float ascent = mPaint.getFontMetrics().ascent;
		mPaint.getTextBounds("1234567890", 0, 10, mRect);
		int fontH = mRect.height();
		for(int i = 0; i < 5; i++) {
			int v = (int) (mMaxKDataValue - (mMaxKDataValue - mMinKDataValue) * i / 4);
			
			// Stops at the first negative value; this includes the inverted sentinel range before
			// resetMaxMinValue has run.
			if(v < 0) return;
			String vs = StockChartUtility.format((v) , mHolder.getDataModel().getmDecimalLen() , mHolder.getDataModel().getmRealLen());
			
			switch (i) {
			case 0:
				// The top label's baseline is moved down by the ascent so the text starts at the
				// top edge; the middle labels are centered on their grid lines by half the digit
				// height, and the bottom label's baseline sits on the plot bottom.
				canvas.drawText(vs, ntop, PADDLING_TOP - ascent, mPaint);
				break;
			case 1:
				canvas.drawText(vs, ntop, vDistance * i + PADDLING_TOP + fontH / 2, mPaint);
				break;
			case 2:
				canvas.drawText(vs, ntop, vDistance * i + PADDLING_TOP + fontH / 2, mPaint);
				break;
			case 3:
				canvas.drawText(vs, ntop, vDistance * i + PADDLING_TOP + fontH / 2, mPaint);
				break;
			case 4:
				canvas.drawText(vs, ntop, height - PADDLING_BOTTOM, mPaint);
				break;
			}
		}
		canvas.restore();
	}
	
	/**
	 * Draws each visible candle, tracks the lowest low and highest high with their pixel
	 * positions, and then labels those two prices with leader lines. Rows hold open, high, low and
	 * close in columns 1 to 4.
	 */
	private void paintKline(int PADDLING_LEFT, int PADDLING_TOP,
			int PADDLING_RIGHT, int PADDLING_BOTTOM, Canvas canvas) {
		canvas.save();
		if(mHolder.getDataModel() != null) {
			int[][] data = mHolder.getDataModel().getKData();
			
			if(data == null) {
				canvas.restore();
				return;
			}
			
			int width = this.getWidth() - PADDLING_LEFT - PADDLING_RIGHT;
			int height = this.getHeight() - PADDLING_TOP - PADDLING_BOTTOM;
			int size = mHolder.getKLineSize();
			int offset = mHolder.getDataModel().getKLineOffset();
			int klineWidth = mHolder.getKLineWidth();
			
			// Takes one dp off the slot so neighbouring bodies keep a gap, but never goes below
			// 1dp.
			float realWidth = klineWidth - mDip1;
			
			if(realWidth < mDip1) realWidth = mDip1;	//不能画实心矩形是标准
			float klineHalfW = realWidth / 2f;
			int KLINE_WIDTH = mHolder.getDefaultKLineWidth();
			
			canvas.clipRect(PADDLING_LEFT, PADDLING_TOP, this.getWidth() - PADDLING_RIGHT, this.getHeight() - PADDLING_BOTTOM);
			int len = size + offset > data.length ? data.length : size + offset;
			int[][] limitValues = new int[2][3];
			//按K线宽度设置文字大小
			int textSize = (int) mDip6;
			if(klineWidth <= KLINE_WIDTH - 3) {
				mPaint.setTextSize(textSize);
			} else if(klineWidth == KLINE_WIDTH) {
				mPaint.setTextSize(textSize + 4);
			} else if(klineWidth <= KLINE_WIDTH + 4) {
				mPaint.setTextSize(textSize + 8);
			} else if(klineWidth <= KLINE_WIDTH + 12) {
				mPaint.setTextSize(textSize + 14);
			} else {
				mPaint.setTextSize(textSize + 18);
			}
			mPaint.setTextAlign(Align.CENTER);
			
			for(int i = offset; i < len; i++) {
				boolean isUp = false;
				int xTMp = PADDLING_LEFT + (i - offset) * klineWidth;
				
				// An up candle is one whose close is at least its open. When open equals close,
				// the previous close decides: 10.00/10.00 after a close of 10.20 is drawn as down.
				isUp = data[i][1] <= data[i][4];
				
				if(i > 0 && data[i][1] == data[i][4]) {//开盘价=收盘价时，与前收盘价比较决定涨跌颜色
					if(data[i][4] < data[i - 1][4]) {
						isUp = false;
					} else {
						isUp = true;
					}
				}
				int color;
				if(isUp) {
					color = mHolder.getUpColor();
				} else{
					color = mHolder.getDownColor();
				}
				mPaint.setColor(color);
				//画线得到坐标
				int[] y1 = new int[4];		//开盘价、最高价、最低价、收盘价
				for(int n = 0;n < 4;n++){
					// Maps open, high, low and close to y values in that order.
					y1[n] = getTopDistance(data[i][n + 1] - mMinKDataValue,  mMaxKDataValue - mMinKDataValue, PADDLING_TOP, height);
				}
				
				// A zero open marks a suspended day, which gets no wicks. The body code below then
				// returns, which also skips the later candles and the high and low labels.
				if(data[i][1] != 0) {
					float strokeW;
					//画影线
					if(klineWidth <= KLINE_WIDTH - 3) {
						strokeW = mDipDot6;
					} else if(klineWidth <= KLINE_WIDTH + 4) {
						strokeW = mDip1;
					} else if(klineWidth <= KLINE_WIDTH + 8) {
						strokeW = mDip1Dot2;
					} else if(klineWidth == KLINE_WIDTH + 10) {
						strokeW = mDip1Dot4;
					} else {
						strokeW = mDip1Dot6;
					}
					mPaint.setStrokeWidth(strokeW);
					// Draws open to low, then high to close. For a down candle both lines pass
					// through the body, and the filled body drawn next covers that part.
					canvas.drawLine(xTMp + klineHalfW, y1[0], xTMp + klineHalfW, y1[2], mPaint);
					canvas.drawLine(xTMp + klineHalfW, y1[1], xTMp + klineHalfW, y1[3], mPaint);
					mPaint.setStrokeWidth(mDip1);
				}
				
				// A stored 0 counts as unset. Using >= and <= means the latest candle wins a tie,
				// so its position is the one labeled.
				if(limitValues[0][0] == 0 || limitValues[0][0] >= data[i][3]) {
					limitValues[0][0] = data[i][3];
					limitValues[0][1] = (int) (xTMp + klineHalfW);
					limitValues[0][2] = y1[2];
				}
				if(limitValues[1][0] == 0 || limitValues[1][0] <= data[i][2]) {
					limitValues[1][0] = data[i][2];
					limitValues[1][1] = (int) (xTMp + klineHalfW);
					limitValues[1][2] = y1[1];
				}
				
				//画K线实体
				if(isUp) {
					if(data[i][1] == 0){
						//停牌后数据
						canvas.restore();
						return;
					}
					// The hollow up body runs from the close y down to the open y, with at least
					// 1px of height so a flat candle still shows.
					int temp = y1[0] - y1[3];
					
					if(temp == 0) {
						temp = 1;
					}
					mPaint.setColor(color);
					float raiseLeftGap = 0f;
					float raiseRightGap = 0f;
					// A body only 1dp wide is filled, because a stroked outline would cover it.
					// Wider bodies are outlined and inset 1px on each side.
					if(realWidth <= mDip1) {
						mPaint.setStyle(Style.FILL);
					} else {
						if(realWidth - 1 > 0) {
							raiseLeftGap = 1f;
							raiseRightGap = 1f;
						}
						mPaint.setStyle(Style.STROKE);
					}
					
					canvas.drawRect(xTMp + raiseLeftGap, y1[3], xTMp + realWidth - raiseRightGap, y1[3] + temp, mPaint);
					mPaint.setStyle(Style.FILL);
				} else {
					if(data[i][1] == 0) {
						canvas.restore();
						return;
					}
					mPaint.setColor(color);
					mPaint.setStyle(Style.FILL);
					// A down body is filled from the open y to the close y plus 1px.
					canvas.drawRect(xTMp, y1[0], xTMp + realWidth, y1[3] + 1, mPaint);
				}
			}
			mPaint.setStyle(Style.FILL);
			//写最高最低价格
			final int distance = FunctionHelper.dp2pxInt(15);
			//int[0][0]是最低价格
			
			
			String minValue = StockChartUtility.format((limitValues[0][0]) , mHolder.getDataModel().getmDecimalLen() , mHolder.getDataModel().getmRealLen());
			mPaint.setTextSize(mTextSize);
			mPaint.getTextBounds(minValue, 0, minValue.length(), mRect);
			
			int strLen = mRect.width();
			mPaint.setColor(mMinMaxPriceColor);
			int deltH = mTextSize;
			
			// The label goes to the right when the leader line plus the text fits inside the plot
			// width, and to the left otherwise. The lowest-price text sits above its point with
			// the line rising half a text height; the highest-price text sits just below its point
			// with the line falling.
			if(distance + strLen + limitValues[0][1] < width) {
				canvas.drawLine(limitValues[0][1], limitValues[0][2], limitValues[0][1] + distance, limitValues[0][2] - deltH / 2, mPaint);
				mPaint.setTextAlign(Align.LEFT);
				canvas.drawText(minValue, limitValues[0][1] + distance, limitValues[0][2] - deltH - mPaint.getFontMetrics().ascent, mPaint);
			} else {
				canvas.drawLine(limitValues[0][1], limitValues[0][2], limitValues[0][1] - distance, limitValues[0][2] - deltH / 2, mPaint);
				mPaint.setTextAlign(Align.RIGHT);
				canvas.drawText(minValue, limitValues[0][1] - distance, limitValues[0][2] - deltH - mPaint.getFontMetrics().ascent, mPaint);
			}
			
			String maxValue = StockChartUtility.format((limitValues[1][0]) , mHolder.getDataModel().getmDecimalLen() , mHolder.getDataModel().getmRealLen());
			mPaint.getTextBounds(maxValue, 0, maxValue.length(), mRect);
			strLen = mRect.width();
			if(distance + strLen + limitValues[1][1] < width) {
				canvas.drawLine(limitValues[1][1], limitValues[1][2], limitValues[1][1] + distance, limitValues[1][2] + deltH / 2, mPaint);
				mPaint.setTextAlign(Align.LEFT);
				canvas.drawText(maxValue, limitValues[1][1] + distance, limitValues[1][2] + 1 - mPaint.getFontMetrics().ascent, mPaint);
			} else {
				canvas.drawLine(limitValues[1][1], limitValues[1][2], limitValues[1][1] - distance, limitValues[1][2] + deltH / 2, mPaint);
				mPaint.setTextAlign(Align.RIGHT);
				canvas.drawText(maxValue, limitValues[1][1] - distance, limitValues[1][2] + 1 - mPaint.getFontMetrics().ascent, mPaint);
			}
		}
		
		canvas.restore();
	}
	
	/**
	 * Turns a price offset v within range m into a y value. v=0 gives the bottom row
	 * (top+height-1) and v=m gives the top; for example height 201, v 50 and m 100 give top+100.
	 * The math uses long to avoid overflow before dividing.
	 */
	private int getTopDistance(long v ,long m,int PADDLING_TOP,int height){
		int topDistance = (int) (height - 1 - (height - 1) * v / m);
		return topDistance + PADDLING_TOP;
	}
	
	/**
	 * 重置最大值、最小值
	 */
	public void resetMaxMinValue() {
		mMaxKDataValue = Integer.MIN_VALUE;
		mMinKDataValue = Integer.MAX_VALUE;
		if(mHolder.getDataModel() != null) {
			int size = mHolder.getKLineSize();
			int offset = mHolder.getDataModel().getKLineOffset();
			int[][] data = mHolder.getDataModel().getKData();
			if(data == null)
				return;
			int len = size + offset > data.length ? data.length : size + offset;
			
			for(int i = offset; i < len; i++) {
				if(data[i][2] > mMaxKDataValue) {
					mMaxKDataValue = data[i][2];
				}
				if(data[i][3] <= 0) {
					data[i][3] = 0;
				}
				if(data[i][3] < mMinKDataValue) {
					mMinKDataValue = data[i][3];
				}
				if(data[i][2] == 0){
					data[i][2] = data[i][4];
				}
			}
			
			//全等
			if(mMaxKDataValue == mMinKDataValue) {
				mMaxKDataValue += 4;
				if(mMinKDataValue - 4 >= 0) {
					mMinKDataValue -= 4;
				}
			}
			//最大最小值差值太小
			
			if(mMaxKDataValue - mMinKDataValue < 4) {
				mMaxKDataValue += 2;
				
				if(mMinKDataValue - 2 >= 0) {
					mMinKDataValue -= 2;
				}
			}
			invalidate();
		}
	}
	public long getMaxValue(){
		return mMaxKDataValue;
	}
	public long getMinValue(){
		return mMinKDataValue;
	}
	/**
	 * Chooses the highest and lowest price label color from the holder's night flag; with no
	 * holder, the day color is used.
	 */
	public void readLookFaceColor() {
		if(mHolder != null && mHolder.isNight()) {
			mMinMaxPriceColor = 0xFFF9C201;
		} else {
			mMinMaxPriceColor = 0xFFFF8800;
		}
	};
	
}
