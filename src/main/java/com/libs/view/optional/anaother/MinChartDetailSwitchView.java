/*
 * Draws the side panel of an intraday chart in one of two modes: a ten-row order book, with five
 * sell levels above five buy levels split by a centre line, or a list of trades showing time,
 * price and volume. Both modes read their data from the holder's data model on each draw. onClick
 * dereferences the holder, so setHolder must be called before any click, and nothing is drawn
 * until it is. A click flips the mode, except where market checks keep the trade list. After
 * setEnableChange(false), a press instead outlines one order-book row, chosen by splitting the
 * height into ten equal bands.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.List;

/**
 *分时10档
 */
public class MinChartDetailSwitchView extends StockChartBaseView implements View.OnClickListener {
	private int mDip1;
	private  int mTextSize;
	private  int mFiveTextSize;
	private  MinChartContainer mHolder;
	private  Paint mPaint;
	private boolean isLand;
	private int mDetailColor;
	private int mTextcolor;
	private int mTimerColor = 0xFF222222;
	private int mPopRecColor;

	private String[] mDetailsData;
	private  int[] mDetailsDataColor;
	private  int mTotalColor;
	private  int mFurtherColor;
	@SuppressWarnings("unused")
	private int mFurcherColorNumber;
	private int[] iFutureOneColor;
	private String[] sFutureOneDetail;
	private int[] iFutureTwoColor;
	private String[] sFutureTwoDetail;
	private  String[] mFiveRangeSell = new String[] { "卖一", "卖二", "卖三", "卖四", "卖五" };
	private  String[] mFiveRangeBuy = new String[] { "买一", "买二", "买三", "买四", "买五" };
	private  String[] mTenRangeSell = new String[] { "卖一", "卖二", "卖三", "卖四", "卖五", "卖六", "卖七", "卖八", "卖九", "卖十" };
	private  String[] mTenRangeBuy = new String[] { "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十" };
	private Rect mRect = new Rect();
	private String[] detailsHk = new String[] { "今开", "昨收", "均价", "振幅", "换手", "现手", "总手", "金额", "量比", "内盘", "外盘" };
 	
	private String[] detailsOptionOne = new String[] { "卖出", "买入", "最新", "涨幅", "涨跌", "均价", "总手", "现手", "持仓", "增仓", "日增", "结算","前结"};
	private String[] detailsOptionTwo = new String[] { "卖出", "买入", "最新", "涨幅", "最高", "最低", "昨收", "振幅", "量比", "内盘", "外盘", "涨停", "跌停" };
	private String[] detailsMoney = new String[] { "最新", "今开", "均价", "涨跌", "涨幅", "总手", "换手", "量比", "内盘", "外盘", "最高", "最低", "昨收" };
	private String[] mOtherIndex = new String[] { "今开", "昨收", "最高", "最低", "涨跌", "涨幅", "金额" };
	private String[] mOptionIndex = new String[] { "今开", "昨结", "均价", "涨停", "跌停", "持仓", "增仓", "行权日", "行权价", "量比", "内盘", "外盘", "总手" };
	


	/**
	 * Order-book rows as paintFiveRange reads them: [0] price, [1] volume, [2] text colour.
	 * Entries 0-4 are sell rows and 5-9 are buy rows.
	 */
	int[][] fiveRange;
	/**
	 * Scratch values for the row being drawn, overwritten on each row of paintFiveRange.
	 */
	int color;
	String time = "--";
	String price = "--";

	
	/**
	 * Chooses which painter onDraw uses. onClick flips it; setSwitchType sets it without a redraw.
	 */
	private MinChartDetailSwitchType mSwitchType = MinChartDetailSwitchType.FIVE_TEN_DATA;
	/**
	 * Both layout values are recomputed on each paintFiveRange pass from the fitted text size and
	 * exposed through the getters at the end.
	 */
	public int theItemWidth;
	private int longClickPostion = -1;
	/**
	 * Band 0-9 under the current press, or -1 when none; set on ACTION_DOWN and cleared on
	 * ACTION_UP.
	 */
	private int theTouchPosition = -1;
	public int theTopOffset;

	



	public MinChartDetailSwitchView(Context context) {
		super(context);
	}

	public MinChartDetailSwitchView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    } 
	
	public MinChartDetailSwitchView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    } 

	/**
	 * Sizes are converted from sp and dp once here. The view registers itself as its own click
	 * listener, so onClick sees v == this.
	 */
	protected void init() {
		super.init();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextSize = FunctionHelper.sp2pxInt(12);
		mFiveTextSize = FunctionHelper.sp2pxInt(15);
		mDip1 = FunctionHelper.dp2pxInt(1);
		setOnClickListener(this);
		initColor();
	}
	
	/**
	 * Resets the light palette, including the inherited mLineCol used for lines, then rebuilds the
	 * background at the current size and posts a redraw.
	 */
	public void initColor() {
        mLineCol = 0xFFD6D6D6;
        mTextcolor = 0xFF222222;
        mDetailColor = 0xFF000000;
        mTimerColor = 0xFF222222;
        mPopRecColor = 0xFFFFA200;
        mFurtherColor = 0xFF666666;
        mFurcherColorNumber = 0xFF666666;
        mTotalColor = 0xFF666666;
        makeBackground(getWidth(), getHeight());
        postInvalidate();
    }
	
	/**
	 * Maps the press y to one of ten equal bands, 0-4 sell and 5-9 buy; height 400 and y 130 give
	 * 130 * 10 / 400 = 3. Bands at or past the number of book entries are ignored, so an empty row
	 * is never outlined.
	 */
	public void setTheTouchPosition() {
		if (!mSwitched && mHolder != null && mHolder.getDataModel() != null) {
			int[][] fiveRange = mHolder.getDataModel().getMinFiveRange();
			if (fiveRange == null || fiveRange.length == 0) {
				return;
			}

			int postion = mLastMotionY * 10 / getHeight();
			if (postion <= -1 || postion >= fiveRange.length) {
				return;
			}
			theTouchPosition = postion;
			invalidate();
		}
	}
	
	/**
	 * Kept so the click that follows a release can reuse the y of the same gesture.
	 */
	int mLastMotionX, mLastMotionY; 
	
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		mLastMotionX = x;
		mLastMotionY = y;
		// Release clears the outline. Returning super's result keeps click detection working, so
		// onClick still fires.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			theTouchPosition = -1;
			if (!mSwitched) {
				postInvalidate();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			setTheTouchPosition();
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Portrait draws only the left and bottom border; landscape draws a full rectangle and puts
	 * the stroke width back.
	 */
	protected void paintBackground(Canvas canvas) {
		 int width = getWidth();
	        int height = getHeight();
	        int paddingTop = getPaddingTop();
	        int paddingLeft = getPaddingLeft();
	        int paddingRight = getPaddingRight();
	        int paddingBottom = getPaddingBottom();
	        canvas.save();
	        mPaint.setColor(mLineCol);
	        mPaint.setStyle(Paint.Style.STROKE);
	        float strokeW = mPaint.getStrokeWidth();
	        mPaint.setStrokeWidth(mDip1);
	        if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
	          canvas.drawLine(paddingLeft, paddingTop, paddingLeft, height-paddingBottom, mPaint);// 画左边竖线
	          canvas.drawLine(paddingLeft, height-paddingBottom, width - paddingRight, height-paddingBottom, mPaint);// 画底部
	        }
	        else {
	        	canvas.drawRect(paddingLeft, paddingTop, width-paddingRight, height-paddingBottom, mPaint);
	        	mPaint.setStrokeWidth(strokeW);
	        	canvas.restore();
	        }
	}
	
	private void paintCenterLine(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();
        mPaint.setColor(mLineCol);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        //横
        int vDistance = (height - paddingTop - paddingBottom) / 2;
        canvas.drawLine(paddingLeft, paddingTop + vDistance - 1, width - paddingRight, paddingTop + vDistance - 1, mPaint);
        canvas.restore();
      }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (null == mHolder || null == mHolder.getDataModel()) {
			return;
		}
		// Minute data is only checked for presence here; neither painter reads it.
		double[][] data = mHolder.getDataModel().getMinData();
		
		if (null == data) {
			return;
		}
		if (mSwitchType == MinChartDetailSwitchType.FIVE_TEN_DATA) {
			if (mHolder.getDataModel() != null) {
				paintFiveRange(canvas);
			}
		} else if (mSwitchType == MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
			paintDealData(canvas);
		}
	}

	private void paintFiveRange(Canvas canvas) {
		paintCenterLine(canvas);
		if (mHolder.getDataModel() == null) {
			return;
		}
		// A missing book becomes an empty array, so every row below falls through to the dash
		// placeholders.
		fiveRange = mHolder.getDataModel().getMinFiveRange();
		if (fiveRange == null) {
			fiveRange = new int[0][];
		}
		canvas.save();
		int width = getWidth();
		int height = getHeight();
		String[] name = mFiveRangeSell;// 卖
		int theTextSize = mFiveTextSize;
		String[] theName = mFiveRangeSell;
		int size = theName.length;
		//固定从5档到10档 文字大小设置
		//如果当前行数太多了，探测自动缩小文字大小
		while ((theTextSize + 2) * 10 > height) {
			theTextSize -= 2;
		}
		mPaint.setTextSize(theTextSize);
		mPaint.setStyle(Paint.Style.FILL);
		int theleft = mDip1;
		int theright = mDip1;
		//分割线上下和文字平分空间
		int gap = (height / 2 - size * theTextSize) / size;
		int theGapHalf = gap / 2;
		if (theGapHalf <= 0)
			theGapHalf = 1;
		mPaint.getTextBounds(name[0], 0, name[0].length(), mRect);
		mPaint.setTextSize(theTextSize);
		// Ascent is negative, so drawing at theY - offY puts the top of the text at theY.
		int offY = (int) mPaint.getFontMetrics().ascent;
		int theSelectTop = theGapHalf + theTextSize;// 上面的
		theTopOffset = theSelectTop;
		//得到每个偏移的高度
		 theItemWidth = theTextSize + theGapHalf / 2;
		int theY = 0;
		for (int i = 0; i < size; i++) {
			mPaint.setColor(mTextcolor);
			mPaint.setTextAlign(Paint.Align.LEFT);
			// Rows advance by gap plus text height from a half-gap margin; with the numbers above,
			// the sell rows start at 1, 41, 81, 121 and 161.
			theY = theGapHalf + i * (gap + theTextSize);
			if (i == theTouchPosition) {
				drawRect(canvas, theTouchPosition,true);
			}
			// Labels run in reverse, so the top row shows the fifth sell label beside
			// fiveRange[0], and the row next to the centre line shows the first.
			canvas.drawText(name[size - i - 1], theleft, theY - offY, mPaint);

			mPaint.setTextAlign(Paint.Align.RIGHT);
			if (i < fiveRange.length) {
				// Volume is formatted, then shortened to ten-thousand or hundred-million units.
				// The price uses the model's decimal count and is drawn in the entry's own colour.
				time = StockChartUtility.formatVolumn(fiveRange[i][1]);
				price = StockChartUtility.formatPrice(fiveRange[i][0], mHolder.getDataModel().getmDecimalLen());
				time = formatPrice(time);
				color = fiveRange[i][2];
			} else {
				time = "--";
				price = "--";
				color = mTextcolor;
			}
			canvas.drawText(time, width - theright, theY - offY, mPaint);
			mPaint.setColor(color);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(price, (width - 5) / 2, theY - offY, mPaint);
			if (longClickPostion == i) {
				drawRect(canvas, longClickPostion,true);
			}
		}
		name = mFiveRangeBuy;// 买
		for (int i = 0; i < size; i++) {
			mPaint.setColor(mTextcolor);			
			// Buy rows use the same spacing shifted down by half the height and read entries 5-9.
			theY =  theGapHalf + i * (gap + theTextSize) + height / 2;
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(name[i], theleft, theY - offY, mPaint);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			if (i + 5 < fiveRange.length) {
				time = StockChartUtility.formatVolumn(fiveRange[i + 5][1]);
				price = StockChartUtility.formatPrice(fiveRange[i + 5][0], mHolder.getDataModel().getmDecimalLen());
				time = formatPrice(time);
				color = fiveRange[i + 5][2];
			} else {
				time = "--";
				price = "--";
				color = mTextcolor;
			}
			canvas.drawText(time, width - theright, theY - offY, mPaint);
			mPaint.setColor(color);			
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(price, width / 2, theY - offY, mPaint);
			// Bands 5-9 match buy rows 0-4, and drawRect takes the band number, so the outline
			// lands in the lower half.
			if (theTouchPosition - 5 == i) {
				drawRect(canvas, theTouchPosition,true);
			}
			
			if (longClickPostion - 5 == i) {
				drawRect(canvas, longClickPostion,true);
			}
		}
		
		
		canvas.restore();
	}

	/**
	 * Outlines one of ten (isFive) or twenty equal bands across the full width; band 3 of a 400px
	 * view spans 120 to 160. Stroke width and colour are restored afterwards, but the style is
	 * always left as FILL.
	 */
	private void drawRect(Canvas canvas, int i,boolean isFive) {
		float old = mPaint.getStrokeWidth();
		int theOldColor = mPaint.getColor();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(mPopRecColor);
		if (isFive) {
			canvas.drawRect(0, getHeight() * i / (2 * 5), getWidth(), getHeight() * (i + 1) / (2 * 5), mPaint);
		} else {
			canvas.drawRect(0, getHeight() * i / (2 * 10), getWidth(), getHeight() * (i + 1) / (2 * 10), mPaint);
		}
		
		mPaint.setStrokeWidth(old);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(theOldColor);
		
	}
	
	
	private DecimalFormat df = new DecimalFormat(".#");

	/**
	 * Integer strings below 10000 pass through unchanged. From 10000 up to below 100000000 they
	 * become ten-thousands with at most one decimal: 123456 gives 12.3 plus the suffix. Larger
	 * values are truncated to whole hundred-millions: 250000000 gives 2. Anything unparsable, such
	 * as the dash placeholder, is returned as is.
	 */
	private String formatPrice(String str) {
		try {
			long tmp = Long.parseLong(str);
			if (tmp < 10000 || tmp >= 100000000) {
				if (tmp >= 100000000) {
					long dest = tmp / (100000000);
					return String.valueOf(dest) + "亿";
				} else {
					return str;
				}
			}
			double tmp1 = tmp * 1.0F / 10000.0F;
			String nums = df.format(tmp1);// 返回的是String类型
			return nums + "万";
		} catch (Exception e) {
			return str;
		}
	}
	/**
	 * True by default: clicks switch modes and presses outline nothing. setEnableChange(false)
	 * reverses both.
	 */
	private boolean mSwitched = true;
	
	
		public static enum MinChartDetailSwitchType {
		FIVE_TEN_DATA, DEAL_DETAIL_DATA
	}
	
	/**
	 * Each entry holds time, price, volume, price colour and volume colour at indexes 0 to 4.
	 */
	private void paintDealData(Canvas canvas) {
		if (mHolder.getDataModel() == null) {
			return;
		}
		List<int[]> data = mHolder.getDataModel().getMinDealData();
		if (data == null || data.size() <= 0) {
			return;
		}
		canvas.save();
		int width = getWidth();
		int height = getHeight();
		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int tmpy = paddingTop;
		mPaint.setStyle(Paint.Style.FILL);
		int theTextSize = mTextSize + 3;
		//画20行
		int gap = (height - theTextSize * 20) / (20 + 1);
		tmpy += gap;
		while ((gap + theTextSize) * data.size() + gap > height) {
			theTextSize -= 1;
		}
		mPaint.setTextSize(theTextSize);
		int volTextSize = theTextSize;
		int offY = (int) mPaint.getFontMetrics().ascent;
		int timePos = paddingLeft + mDip1;
		// The price column is centred slightly left of the middle; time is left-aligned at the
		// padding and volume right-aligned at the edge.
		int value1Pos = (width - mDip1 * 3) / 2;
		for (int i = 0; i < data.size(); i++) {
			mPaint.setTextSize(theTextSize);
			mPaint.setColor(mTimerColor);
			String value = StockChartUtility.formatTime(data.get(i)[0]);
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(value, timePos, tmpy - offY, mPaint);
			mPaint.setColor(data.get(i)[3]);
			value = StockChartUtility.formatPrice(data.get(i)[1], mHolder.getDataModel().getmDecimalLen());
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(value, value1Pos, tmpy - offY, mPaint);
			mPaint.setColor(data.get(i)[4]);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			int lenth = DrawHelper.stringWidthWithPaint(value, mPaint);
			value = StockChartUtility.formatVolumn(data.get(i)[2]);
			String  result = formatPrice(value);
			// Volume size carries over from the previous row, so once a wide volume shrinks it,
			// later rows keep the smaller size.
			mPaint.setTextSize(volTextSize);
			int lenth2 = DrawHelper.stringWidthWithPaint(result, mPaint);
			//成交量文字超出右边界时逐步缩小字号
			while (value1Pos + lenth / 2 + 2 * mDip1 + lenth2 > width) {
				volTextSize--;
				mPaint.setTextSize(volTextSize);
				lenth2 = DrawHelper.stringWidthWithPaint(result, mPaint);
			}
			canvas.drawText(result, width - mDip1, tmpy - offY, mPaint);
			tmpy += gap + theTextSize;
		}
		canvas.restore();
	}
	
	public void setHolder(MinChartContainer holder) {
		this.mHolder = holder;
	}

	
	/**
	 * Only redraws when the given mode is the one shown.
	 */
	public void updateView(MinChartDetailSwitchType type) {
		if (mSwitchType == type) {
			postInvalidate();
		}
	}

	/**
	 * Uses the same ten-band mapping as the press outline. Returns that row's formatted price,
	 * with "0" in place of the dash, or null when the book is empty or the band has no entry.
	 */
	public String getClickPositonPrice(){
		int[][] fiveRange = mHolder.getDataModel().getMinFiveRange();
		if (fiveRange == null || fiveRange.length == 0) {
			return null;
		}
		int postion = mLastMotionY * 10 / getHeight();
		if (postion <= -1 || postion >= fiveRange.length) {
			return null;
		}
		String value2 = null;
		value2 = StockChartUtility.formatPrice(fiveRange[postion][0], mHolder.getDataModel().getmDecimalLen());
		if (value2.equals("--")) {
			value2 = "0";
		}
		return value2;
	}
	
	@Override
	public void onClick(View v) {
		if (null != mHolder.getDataModel()) {
			if (mHolder.getDataModel().getMarketType() == 2 && !isLand) {
				
			}
			// With switching disabled, a click on the order book only resolves the price under the
			// press and leaves the mode alone.
			if (!mSwitched && mSwitchType == MinChartDetailSwitchType.FIVE_TEN_DATA) {
				getClickPositonPrice();
			}
			else if (v == this) {
				if (mSwitchType == MinChartDetailSwitchType.FIVE_TEN_DATA) {
					mSwitchType = MinChartDetailSwitchType.DEAL_DETAIL_DATA;
				} else if (mSwitchType == MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
					if (FunctionHelper.isUSStock(mHolder.getDataModel().getType(), mHolder.getDataModel().getMarketType())) {
						return;
					}
					if ( mHolder.getDataModel().getType() != 5 && !FunctionHelper.isHKStock(mHolder.getDataModel().getType(), mHolder.getDataModel().getMarketType())) {
						mSwitchType = MinChartDetailSwitchType.FIVE_TEN_DATA;
					}
				}
				// The type always matches here, so this just schedules a redraw.
				updateView(mSwitchType);
			}
		}
	}

	/**
	 * Does not redraw; call updateView afterwards to show the change.
	 */
	public void setSwitchType(MinChartDetailSwitchType tag) {
		mSwitchType = tag;
	}
	public void setEnableChange(boolean enable) {
		mSwitched = enable;
	}

	public int getTheTopoffSet() {
		return theTopOffset;
	}

	public int getTheItemWidth() {
		return theItemWidth;
	}
	

}
