/*
 * Draws a candlestick price chart with moving-average lines in an upper area, one selected
 * indicator (MACD, KDJ, RSI, BIAS, CCI or BOLL) in a lower area, price and time labels, and a box
 * showing details of the tapped candle. setOHLCData stores the candle list and builds the average
 * lines, BOLL bands and indicator entities from it. setCurrentData then fixes the visible window
 * (start index plus slot count) and its price range. onDraw paints from these shared fields, with
 * the candle at the window start at the right edge and higher indices further left. onTouchEvent
 * moves the window, changes the slot count or turns on the details box, then requests a redraw;
 * tab presses go to the DazongDetailsView.
 */
package com.norrono.zhongjinwang.view.marke.dazongview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.view.marke.waihuiview.Waihui_klineGirdChart;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.BIASEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.BOLLEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.CCIEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KDJEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MACDEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MALineEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.RSIEntity;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.baseview.DazongDetailsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * init registers this view as the base chart's tab listener, so tab presses arrive in onTabClick.
 */
public class Dazong_KlineView extends Waihui_klineGirdChart implements Waihui_klineGirdChart.OnTabClickListener {

	/**
	 * Candle list given to setOHLCData, drawn with the window start at the right edge. The detail
	 * box and the average code treat index+1 as the preceding period. It starts as an empty list,
	 * so onDraw returns before any draw method indexes into it.
	 */
	private List<KCharEntity> mOHLCData;

	/** MARK:画笔的颜色 */

	private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color.parseColor("#899198");
	private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color.parseColor("#666666");

	/** MARK:蜡烛图显示个数相关 */
	private static final int DEFAULT_CANDLE_NUM = 60;// 默认蜡烛图个数
	/**
	 * Floor for the visible slot count in zoomOut and setCurrentData. With fewer candles than
	 * this, the window still reserves 75 slots, so every candle keeps the width of a 75-slot
	 * layout.
	 */
	private static final int MIN_CANDLE_NUM = 75; // 最少显示的蜡烛图个数
	/**
	 * setTouchMode needs more than this many pixels of travel to pick MOVE or ZOOM. Each MOVE or
	 * ZOOM step also ignores a smaller delta.
	 */
	private static final int MIN_MOVE_DISTANCE = 5; // 移动超过多少个像素时图表有所移动

	// 指标数据
	public MACDEntity mMACDData; // MACD数据
	/**
	 * These indicator entities are rebuilt from the candle list in setOHLCData. init gives each
	 * one a null list, so the public fields hold an object before data arrives.
	 */
	public KDJEntity mKDJData; // KDJ数据
	public RSIEntity mRSIData; // RSI数据
	public BIASEntity mBIASData; // BIAS数据
	public CCIEntity mCCIData; // CCI数据
	/**
	 * Holds three bands in the order DOWN, MID, UP, built by initBollLineData. The order sets the
	 * x slot of each title in the BOLL tab.
	 */
	private List<BOLLEntity> bollLineData;// 布林线

	/** MARK:触摸相关的变量 */
	private static final int NONE = 0;
	/**
	 * A press sets DOWN. Once setTouchMode sees enough travel, the state becomes MOVE (mostly
	 * horizontal) or ZOOM (mostly vertical). Release or cancel sets NONE.
	 */
	private static final int DOWN = 1;
	private static final int MOVE = 2;
	private static final int ZOOM = 3;

	/**
	 * Static, so all instances of this view share one touch state.
	 */
	private static int TOUCH_MODE = NONE;
	/**
	 * View x of the last press or drag step. Besides tracking drags, every draw method turns it
	 * into the selected candle index.
	 */
	private float mStartX; // 最开始的点击点
	/**
	 * Raw screen y, compared only with other raw y values in the ZOOM and setTouchMode checks.
	 */
	private float mStartY;
	/**
	 * Number of slots in the window. Pinch bands, zoomIn and zoomOut change it, and setCurrentData
	 * clamps it.
	 */
	private int mShowDataNum; // 需要显示的蜡烛图个数
	/**
	 * Index of the candle drawn at the right edge. The window covers indices from here up to here
	 * plus mShowDataNum, minus one.
	 */
	private int mDataStartIndext; // 数据开始的items位置

	/** MARK:选中蜡烛图时需要重绘 */
	private double mMinPrice; // 图表上显示的最小值
	private double mMaxPrice; // 图表上显示的最大值
	/**
	 * drawUpperRegion sets this each frame, and the BOLL tab sets it again. The lower tabs, the
	 * details box and every index lookup read it, so the upper region has to be drawn first.
	 */
	private double mCandleWidth; // 蜡烛线宽度
	private int mScreenWidth; // 屏幕宽度
	private int mScreenHeight; // 屏幕高度
	/**
	 * A tap that the base chart does not consume sets this to true. Any move clears it.
	 */
	private boolean showDetails; // 是否显示蜡烛线详情
	
	// 缩放
	double nLenStart = 0.0;
	/**
	 * Finger distance at the first two-finger move and at each later one. Their ratio scales the
	 * pinch rate.
	 */
	private float mCurrentLength;   // 手指滑动当前长度
	private float mOriginalLength;  // 手指初始距离
	/**
	 * The pinch rate carries over between gestures. On release, mOldRate keeps the last rate, and
	 * the next pinch multiplies it by its own distance ratio.
	 */
	private float mCurrentRate = 1.0f;
	private float mOldRate = 1.0f;
	/**
	 * Stays true until the first two-finger move after a release records mOriginalLength.
	 */
	private boolean mIsFirst = true;

	private String code;
	/**
	 * drawTitles and drawUpperRegion compare this, as text, with "-32512" to choose between
	 * DoubleUtil.getDoubleToStringFour and a "#.##" pattern for price labels.
	 */
	private short code_type;
	/**
	 * Parsed as the divisor of the amplitude in the details box. When it can't be parsed, the box
	 * shows "--" there.
	 */
	private String m_lPreClose1;
	/**
	 * At 5 or more, candle times go through MyBasic.ZhuanhuaKLine before they are drawn. Below 5,
	 * the raw update time is drawn.
	 */
	private int MyViewBiaoshi;

	public int getMyViewBiaoshi() {
		return MyViewBiaoshi;
	}

	public void setMyViewBiaoshi(int myViewBiaoshi) {
		MyViewBiaoshi = myViewBiaoshi;
	}

	/**
	 * onTabClick calls showPopo on it. setM_activity must have been called before a tab is pressed
	 * while data is loaded.
	 */
	private DazongDetailsView m_activity;
	public DazongDetailsView getM_activity() {
		return m_activity;
	}

	public void setM_activity(DazongDetailsView m_activity) {
		this.m_activity = m_activity;
	}

	public String getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(String m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	private boolean isbianhua;
	public boolean isIsbianhua() {
		return isbianhua;
	}

	public void setIsbianhua(boolean isbianhua) {
		this.isbianhua = isbianhua;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getCode_type() {
		return code_type;
	}

	public void setCode_type(short code_type) {
		this.code_type = code_type;
	}

	/**
	 * Each constructor ends in init, so the view starts from the same empty state however Android
	 * builds it.
	 */
	public Dazong_KlineView(Context context) {
		super(context);
		init();
	}

	public Dazong_KlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Dazong_KlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Resets the window to the default slot count at index 0 and hides the details box. It also
	 * installs empty data so that onDraw and the public indicator fields are usable before
	 * setOHLCData.
	 */
	private void init() {
		super.setOnTabClickListener(this);
		mShowDataNum = DEFAULT_CANDLE_NUM;
		mDataStartIndext = 0;
		showDetails = false;
		mMaxPrice = -1;
		mMinPrice = -1;	
		
		lowerBottom = 0;
		lowerHeight = 0;
		
		mOHLCData = new ArrayList<KCharEntity>();
		mMACDData = new MACDEntity(null);
		mKDJData = new KDJEntity(null);
		mRSIData = new RSIEntity(null);
		mBIASData = new BIASEntity(null);
		mCCIData = new CCIEntity(null);

		// These metrics come from the application context, so they describe the screen, not this
		// view's own size.
		DisplayMetrics display = MyApplication.getContext().getResources().getDisplayMetrics(); // 通过dm可以获取到屏幕宽高
		mScreenWidth = display.widthPixels;    // 屏幕宽（像素，如：480px）
        mScreenHeight = display.heightPixels;  // 屏幕高（像素，如：800px）
        // Starts the selection a few pixels left of the screen's right edge. If the view spans the
        // screen, width - 2 - mStartX is 2 px, which is under one candle width, so the selected
        // index is mDataStartIndext.
        mStartX = mScreenWidth - 4;
	}

	/** 绘制蜡烛线详细数据 */
	private void drawCandleDetails(Canvas canvas) {
		// Draws crosshair lines and a 275-px-wide box with time, open, high, low, close, change
		// and amplitude for the candle under mStartX. It runs last in onDraw, so it paints over
		// the chart.
		if (showDetails) {// 显示蜡烛线的详细信息
			// 获取坐标轴的宽度
			float width = this.getWidth();
			
			// Default box position near the left edge, 275 px wide and 353 px tall.
			float left = 3;
			float top = 30;
			float right = 278;
			float bottom = 383;
			
			// A press in the left half moves the box to the right edge, away from the finger. For
			// example, a width of 1080 gives left 801 and right 1076.
			if (mStartX < (width / 2f)) {// 当前移动点为屏幕的左半边，则呈现的详情显示在右边
				right = width -4;
				left = width - 4 - 275;
			}
			
			// 计算当前的数据索引
			int MyselectIndext = (int) ((width - 2 - mStartX) / mCandleWidth + mDataStartIndext);
			// An index equal to the list size passes this check and gets the toast branch below.
			if (MyselectIndext > mOHLCData.size()) {
				return;
			}
			
			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setAlpha(150);
			// Vertical crosshair through the upper chart at the press x.
			canvas.drawLine(mStartX, 27, mStartX, UPER_CHART_BOTTOM, paint);

			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			float density = dm.density;
			Paint mpaint = new Paint();
			mpaint.setColor(Color.parseColor("#12efc4"));
			// Horizontal crosshair at the press y across the full width.
			canvas.drawLine(0, hengMStartY, getWidth(), hengMStartY, paint);
			
			// Continues the vertical crosshair through the lower chart.
			canvas.drawLine(mStartX, getHeight() - 2, mStartX, LOWER_CHART_TOP, paint);
			
			// Fills the box with the translucent gray paint, then draws a 2-px white border as
			// four lines.
			canvas.drawRect(left, top, right, bottom, paint);
			
			Paint borderPaint = new Paint();
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStrokeWidth(2);
			canvas.drawLine(left, top, left, bottom, borderPaint);
			canvas.drawLine(left, top, right, top, borderPaint);
			canvas.drawLine(right, bottom, right, top, borderPaint);
			canvas.drawLine(right, bottom, left, bottom, borderPaint);
			
			
			Paint textPaint = new Paint();
			textPaint.setTextSize(32);
			if(AboutController.getNightModle(getContext())){
				textPaint.setColor(Color.WHITE);// 设置蜡烛线详情字体颜色
			}else{
				textPaint.setColor(Color.parseColor("#333333"));
			}
			textPaint.setFakeBoldText(true);
			// Reached when the index equals the list size. The toast is then shown on every redraw
			// while the box stays empty.
			if (mOHLCData.size() <= MyselectIndext) {
				Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT).show();
			} else {
				// 设置时间
				if(MyViewBiaoshi>=5){
					String time=MyBasic.ZhuanhuaKLine(mOHLCData.get(MyselectIndext).getUpdatetime()+"");
					canvas.drawText(time, left+50+1, top+10+25, textPaint);
				}else{
					canvas.drawText(mOHLCData.get(MyselectIndext).getUpdatetime()+"", left+50+1, top+10+25, textPaint);
				}
				
				//------开盘
				canvas.drawText("开盘:", left+10, top+10+75, textPaint);
				// The open is colored against the close of entry index+1. At the last entry that
				// lookup throws, and the catch draws the open in the text color already set.
				double open=Double.parseDouble(mOHLCData.get(MyselectIndext).getOpen());
				try{
					double ysdclose=Double.parseDouble(mOHLCData.get(MyselectIndext+1).getClose());
					if(open>=ysdclose){
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					}else{
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
					canvas.drawText(DoubleUtil.getDoubleToString(open), left+87.5f+1, top+75+10, textPaint);
				}catch (Exception e) {
					canvas.drawText(DoubleUtil.getDoubleToString(open), left+87.5f+1, top+75+10, textPaint);
				}

				//------最高
				if(AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);// 设置蜡烛线详情字体颜色
				}else{
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("最高:", left+10, top+125+10, textPaint);
				double high=Double.parseDouble(mOHLCData.get(MyselectIndext).getHigh());
				double colse=Double.parseDouble(mOHLCData.get(MyselectIndext).getClose());
				// The high gets the red-type color whenever the close is below it, and the other
				// color when they are equal.
				if(colse<high){
					textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				}else{
					textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(DoubleUtil.getDoubleToString(high), left+87.5f+1, top+125+10, textPaint);
				
				//-----最低
				if(AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);// 设置蜡烛线详情字体颜色
				}else{
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("最低:", left+10, top+175+10, textPaint);
				double low=Double.parseDouble(mOHLCData.get(MyselectIndext).getLow());
				try{
					// The low gets the red-type color only when the close is at or below it.
					if (colse<= low) {
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					} else {
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
				}catch (Exception e) {
				}
				canvas.drawText(DoubleUtil.getDoubleToString(low), left+87.5f+1, top+175+10, textPaint);
				
				//收盘
				if(AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);// 设置蜡烛线详情字体颜色
				}else{
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("收盘:", left+10, top+225+10, textPaint);
				double close=Double.parseDouble(mOHLCData.get(MyselectIndext).getClose());
				try{
					// The close is compared with the midpoint of the next entry's low and high.
					// For example, low 9 and high 11 give 10, so a close of 10.2 gets the red-type
					// color.
					double yesdopen= (Double.parseDouble(mOHLCData.get(MyselectIndext + 1).getLow())+ Double.parseDouble(mOHLCData.get(MyselectIndext + 1).getHigh()))/2;
					if (yesdopen <= close) {
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					} else {
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
				}catch (Exception e) {
				}
				canvas.drawText(DoubleUtil.getDoubleToString(close), left+87.5f+1, top+225+10, textPaint);
				
				//------涨跌幅
				if(AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);// 设置蜡烛线详情字体颜色
				}else{
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌幅:", left+10, top+275+10, textPaint);
				try{
					double yesdclose=Double.parseDouble(mOHLCData.get(MyselectIndext+1).getClose());
					// Change relative to the next entry's close. For example, close 10.5 against
					// 10 gives 0.05, drawn as "5%". At the last entry the lookup throws, and "--"
					// is drawn.
					double changPri=(close-yesdclose)/yesdclose;
					if(changPri>=0){
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					}else{
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
					// The "#.##%" pattern multiplies by 100 and keeps at most two decimals, so
					// 0.0512 becomes "5.12%".
					DecimalFormat decimal = new DecimalFormat("#.##%");
					canvas.drawText(decimal.format(changPri), left+112.5f+1, top+275+10, textPaint);
				}catch (Exception e) {
					canvas.drawText("--", left+112.5f+1, top+275+10, textPaint);
				}
				
				//-----振幅
				if(AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);// 设置蜡烛线详情字体颜色
				}else{
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("振幅:", left+10, top+325+10, textPaint);
				try{
                    double min=Double.parseDouble(mOHLCData.get(MyselectIndext).getLow());
                    double max=Double.parseDouble(mOHLCData.get(MyselectIndext).getHigh());
                    String yesdclose=m_lPreClose1;
                    // Divides this candle's high-low range by m_lPreClose1, which is the same for
                    // every candle. For example, high 11, low 10 and "10" give 0.1, drawn as
                    // "10%". A null or non-numeric value throws, and the catch draws "--".
                    double changPri=(max-min)/Double.parseDouble(yesdclose);
                    if(changPri>=0){
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					}else{
						textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
                    DecimalFormat decimal = new DecimalFormat("#.##%");
                    canvas.drawText(decimal.format(changPri), left+112.5f+1, top+325+10, textPaint);
				}catch (Exception e) {
					canvas.drawText("--", left+112.5f+1, top+325+10, textPaint);
				}
			}
		}
	}

	/** 绘制X轴和Y轴 */
	private void drawTitles(Canvas canvas) {
		// Paints five price labels up the left edge of the upper chart, then three time labels
		// under it.
		Paint paint = new Paint();
		paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
		paint.setTextSize(25);
		// code_type is compared as text with "-32512" to pick the formatter. Both branches place
		// labels the same way.
		if("-32512".equals(""+code_type)){
			// Labels run from mMinPrice at the bottom in quarter steps of the range, each one grid
			// spacing higher. The top label is fixed at y 50. For example, min 100 and max 120
			// give 100, 105, 110, 115 and 120.
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice), 1, UPER_CHART_BOTTOM - 1, paint);
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4d), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1, paint);
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4d * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2 - 1, paint);
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4d * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3 - 1, paint);
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMaxPrice), 1, 50, paint);
		}else{
			DecimalFormat df=new DecimalFormat("#.##");
			canvas.drawText(df.format(mMinPrice), 1, UPER_CHART_BOTTOM - 1, paint);
			canvas.drawText(df.format(mMinPrice + (mMaxPrice - mMinPrice) / 4d), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1, paint);
			canvas.drawText(df.format(mMinPrice + (mMaxPrice - mMinPrice) / 4d * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2 - 1, paint);
			canvas.drawText(df.format(mMinPrice + (mMaxPrice - mMinPrice) / 4d * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3 - 1, paint);
			canvas.drawText(df.format(mMaxPrice), 1, 50, paint);
		}
		
		// From here on, the same paint draws the time labels in the x-axis color.
		paint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
		
		// The right label is the window start (the rightmost candle), the middle one is start +
		// count/2, and the left one is start + count - 1.
		if(MyViewBiaoshi>=5){
			String righttime=MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext).getUpdatetime()+"");
			canvas.drawText(righttime, getWidth()-4-132.5f,UPER_CHART_BOTTOM + 25, paint);
			// Both lookups share one try. With 40 candles in a 75-slot window, the middle label
			// (index 37) is drawn, then index 74 throws, so the left label is skipped.
			try {
				String middle=MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext + mShowDataNum / 2).getUpdatetime());
				canvas.drawText(middle, getWidth() / 2 - 56.25f, UPER_CHART_BOTTOM + 25, paint);
				String left=MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getUpdatetime());
				canvas.drawText(left, 2, UPER_CHART_BOTTOM + 25, paint);
			} catch (Exception e) {
			}
		}else{
			// setCurrentData keeps mDataStartIndext inside a non-empty list, so this lookup sits
			// outside the try.
			String righttime=mOHLCData.get(mDataStartIndext).getUpdatetime();
			canvas.drawText(righttime,getWidth()-4-132.5f,UPER_CHART_BOTTOM + 25, paint);
			try {
				String middle=mOHLCData.get(mDataStartIndext + mShowDataNum / 2).getUpdatetime()+"";
				canvas.drawText(middle, getWidth() / 2 - 56.25f, UPER_CHART_BOTTOM + 25, paint);
				String left=mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getUpdatetime()+"";
				canvas.drawText(left, 2, UPER_CHART_BOTTOM + 25, paint);
			} catch (Exception e) {
			}
		}
	}

	/** 绘制上框 */
	private void drawUpperRegion(Canvas canvas) {
		// Draws the candles of the window, then the title and polyline of each average line, all
		// scaled by mMinPrice and mMaxPrice.
		int width = this.getWidth();
		Paint upPaint = new Paint();
		// Integer division sets the body width. For example, 1084 / 60 = 18, minus 4 gives a 14-px
		// stroke.
		upPaint.setStrokeWidth(width / mShowDataNum-4);

		Paint centerUpPaint = new Paint();
		centerUpPaint.setStrokeWidth(1);

		Paint downPaint = new Paint();
		downPaint.setStrokeWidth(width / mShowDataNum-4);

		Paint centerDownPaint = new Paint();
		centerDownPaint.setStrokeWidth(1);
		
		// Night mode takes the up paints from ..._cander and the down paints from ..._red. Day
		// mode uses ..._red_bai and ..._cander_bai.
		if(AboutController.getNightModle(getContext())){
			upPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
			centerUpPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
			downPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
			centerDownPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
		}else{
			upPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
			centerUpPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
			downPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
			centerDownPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
		}

		// Slot width for the window. For example, (1084 - 4) / 60 = 18 px. drawLowerRegion and
		// drawCandleDetails read it afterwards.
		mCandleWidth = (width -4) / 10d * 10 / mShowDataNum;
		// Pixels per price unit. For example, a chart height of 402 and a range of 100 to 110 give
		// 400 / 10 = 40.
		double per = (this.getUperChartHeight() - 2) / (mMaxPrice - mMinPrice);
		for (int i = 0; i < mShowDataNum; i++) {
			// Slots past the end of the list stay empty. This happens when the window has more
			// slots than there are candles.
			if (mDataStartIndext + i >= mOHLCData.size()) {
				continue;
			}
			KCharEntity data = mOHLCData.get(mDataStartIndext + i);
			// Maps a price to screen y below a 29-px top margin. With max 110 and per 40, the
			// price 105 lands at 5 × 40 + 29 = 229, and the max lands at 29.
			float open = (float) ((mMaxPrice - Double.parseDouble(data.getOpen())) * per +25+ 4); // 开盘价的Y坐标
			float close = (float) ((mMaxPrice - Double.parseDouble(data.getClose())) * per + 25+4); // 闭盘价的Y坐标
			float high = (float) ((mMaxPrice - Double.parseDouble(data.getHigh())) * per + 25+4); // 最高价的Y坐标
			float low = (float) ((mMaxPrice - Double.parseDouble(data.getLow())) * per + 25+4); // 最低价的Y坐标
			// Slot i spans from width - 2 - w(i+1) to width - 3 - wi, so slot 0 is at the right
			// edge. With width 1084 and w 18, slot 0 runs from 1064 to 1081 and its wick is at
			// 1072.5.
			float left = (float) (width - 2 - mCandleWidth * (i + 1));
			float right = (float) (width - 3 - mCandleWidth * i);
			float centerX = (float) (width - 3 - mCandleWidth * i - (mCandleWidth - 1) / 2);
			// 如果闭盘的Y坐标小于开盘的Y坐标，说明是涨的，则使用upPaint,反之使用downPaint
			if (open < close) { // 跌
				canvas.drawRect(left, close, right, open, downPaint);
				canvas.drawLine(centerX, high, centerX, low, centerDownPaint);
				canvas.drawLine(centerX, open, centerX, close, downPaint);
			} else if (open == close) {// 如果当天的开盘和收盘相同，则使用centerUpPaint
				canvas.drawLine(left, open, right, open, centerUpPaint);
				canvas.drawLine(centerX, high, centerX, low, centerUpPaint);
			} else { // 涨
				canvas.drawRect(left, open, right, close, upPaint);
				canvas.drawLine(centerX, high, centerX, low, centerUpPaint);
				canvas.drawLine(centerX, close, centerX, open, upPaint);
			}
		}
		// 计算当前的数据索引
		int MyselectIndext = (int) ((width - 2 - mStartX) / mCandleWidth + mDataStartIndext);
		if(MyselectIndext >= sizeff){
			MyselectIndext = sizeff-1;
		}
		// A negative index means the press was right of width - 2. The average titles and lines
		// are then both skipped.
		if(MyselectIndext >=0){
			// The titles share the width equally. With three lines on a 1080-px view, each title
			// starts 360 px after the previous one, from x 40.
			float MATitleWidth = (width / 10f)*10 / MALineData.size();
			// 绘制均线
			for (int j = 0; j < MALineData.size(); j++) {
				MALineEntity lineDate = MALineData.get(j);
				float lastX = 0;
				float lastY = 0;
				Paint currPaint = new Paint();
				currPaint.setColor(lineDate.getLineColor());
				currPaint.setTextSize(25);
				float currX;
				float currY;
				
				// An average over n closes has n - 1 fewer entries than the candle list, so the
				// oldest candles have no value. The title then shows only the name and "=".
				if(MyselectIndext < lineDate.getLineData().size()){
					if("-32512".equals(""+code_type)){
						canvas.drawText(lineDate.getTitle()+"="+DoubleUtil.getDoubleToStringFour(lineDate.getLineData().get(MyselectIndext)) , 40+(MATitleWidth*j), 25, currPaint);
					}else{
						DecimalFormat df=new DecimalFormat("#.##");
						canvas.drawText(lineDate.getTitle()+"="+df.format(lineDate.getLineData().get(MyselectIndext)) , 40+(MATitleWidth*j), 25, currPaint);
					}
				}else{
					canvas.drawText(lineDate.getTitle()+"=" , 40+(MATitleWidth*j), 25, currPaint);
				}
				
				// The loop stops where this average line ends, so the line stops short of the left
				// end when the window reaches past its data.
				for (int i = 0; i < mShowDataNum && (mDataStartIndext + i < lineDate.getLineData().size()); i++) {
					if (i != 0) {
						// currY is stored without the 29-px top offset, which is added back here.
						// Each segment joins the previous point to the current one, one candle
						// width apart.
						canvas.drawLine(lastX, lastY +25 + 4, (float) (width - 2 - mCandleWidth * i - mCandleWidth * 0.5),(float) ((mMaxPrice - lineDate.getLineData().get(mDataStartIndext + i)) * per + 25 + 4), currPaint);
					}
					currX = (float) (width - 2 - mCandleWidth * i - mCandleWidth * 0.5);
					currY = (float) ((mMaxPrice - lineDate.getLineData().get(mDataStartIndext + i)) * per);
					lastX = currX;
					lastY = currY;
				}
			}
		}
	}

	private float lowerBottom;
	private float lowerHeight;

	/** 绘制下框 */
	private void drawLowerRegion(Canvas canvas) {
		// The indicator area runs from just below the base chart's LOWER_CHART_TOP to 4 px above
		// its tab strip. lowerHight is the pixel height that each indicator range is stretched
		// over.
		float lowertop = LOWER_CHART_TOP+1;  //下框开始坐标
		float lowerHight = this.getHeight() - lowertop - mTabHight-4f; // 下框高度
		float viewWidth = this.getWidth();
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
        float density  = dm.density; 
		
		Paint  ochartPaint=new Paint();
		// Only exact densities of 2, 3 and 4 match a branch. Any other density falls back to 8 sp
		// for this paint and 9 sp for the other series paints.
		if(density==3){
			ochartPaint.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
		}else if(density==2){
			ochartPaint.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
		}else if(density==4){
			ochartPaint.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
		}else{
			ochartPaint.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
		}
		
		Paint  ochartPaint1=new Paint();
		if(density==3){
			ochartPaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
		}else if(density==2){
			ochartPaint1.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
		}else if(density==4){
			ochartPaint1.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
		}else{
			ochartPaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
		}

		// The three series paints get night-mode color literals or day-mode resource colors. The
		// text sizes follow below.
		Paint  ochartPaint2=new Paint();
		if(AboutController.getNightModle(getContext())){
			ochartPaint.setColor(Color.parseColor("#ff4c94"));
			ochartPaint1.setColor(Color.parseColor("#ffb401"));
			ochartPaint2.setColor(Color.parseColor("#0fdeee"));
		}else{
			ochartPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
			ochartPaint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
			ochartPaint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
		}
		if(density==3){
			ochartPaint2.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
		}else if(density==2){
			ochartPaint2.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
		}else if(density==4){
			ochartPaint2.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
		}else{
			ochartPaint2.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
		}
		
		Paint textPaint=new Paint();
		textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
		textPaint.setTextSize(25);
		
		
			// Only a tab title matching one of six names, trimmed and compared case-insensitively,
			// draws anything. Any other title leaves the indicator area empty.
			if (this.getmTabTitle().trim().equalsIgnoreCase("MACD")) {
				
				List<Double> mACD = mMACDData.getMACD();
				List<Double> dEA = mMACDData.getDEA();
				List<Double> dIF = mMACDData.getDIF();

				// The range starts from DEA at the window start, then widens with all three series
				// over the visible slots, stopping at the end of the MACD list.
				double tempMinPrice = dEA.get(mDataStartIndext); // 暂时最小值
				double tempMaxPrice = dEA.get(mDataStartIndext); // 暂时最大值
				for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < mACD.size(); i++) {
					tempMinPrice = tempMinPrice < mACD.get(i) ? tempMinPrice : mACD.get(i);
					tempMinPrice = tempMinPrice < dEA.get(i) ? tempMinPrice : dEA.get(i);
					tempMinPrice = tempMinPrice < dIF.get(i) ? tempMinPrice : dIF.get(i);
					tempMaxPrice = tempMaxPrice > mACD.get(i) ? tempMaxPrice : mACD.get(i);
					tempMaxPrice = tempMaxPrice > dEA.get(i) ? tempMaxPrice : dEA.get(i);
					tempMaxPrice = tempMaxPrice > dIF.get(i) ? tempMaxPrice : dIF.get(i);
				}
				
				double per = lowerHight / (tempMaxPrice - tempMinPrice);   // 坐标单位
				Paint mPaint = new Paint();
				
				// 零轴位置
				float x1 = (float) (tempMaxPrice * per) + lowertop;
				if(x1<lowertop){
					x1=lowertop;
				}
				
				float dEAx2 = 0f;
				float dIFx2 = 0f;
				float mACDx2;
				for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < mACD.size(); i++) {
					float x2 = (float)((tempMaxPrice - mACD.get(i)) * per) + lowertop;// MACD线
					// 绘制MACD线
					if (mACD.get(i) >= 0) {
						if(AboutController.getNightModle(getContext())){
							mPaint.setColor(Color.parseColor("#ff4433"));
						}else{
							mPaint.setColor(Color.parseColor("#dc0000"));
						}
						
						 // A bar shorter than 0.55 px becomes a tick on the zero line, so a tiny
						 // value still shows.
						 if (x1 - x2 < 0.55f) {
							 canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), x1, viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext), x1, mPaint);
						 } else {
							 canvas.drawRect(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), x2, viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext),x1, mPaint);
						 }
					} else {
						if(AboutController.getNightModle(getContext())){
							mPaint.setColor(Color.parseColor("#32a632"));
						}else{
							mPaint.setColor(Color.parseColor("#1caa3d"));
						}
						mACDx2=(float)((tempMaxPrice - mACD.get(i)) * per) + lowertop;
						if (mACDx2 - x1 < 0.55f) {
							 canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), x1, viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext), x1, mPaint);
						} else {
							 canvas.drawRect(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), x1, viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext),mACDx2, mPaint);
						}
					}
					
					// A segment needs a previous point, so the first slot only caches its y.
					if(i != mDataStartIndext){
						// 绘制DEA线
						float dEAy = (float)((tempMaxPrice - dEA.get(i)) * per) + lowertop;
						// Each point sits half a candle inside its slot and is joined to the
						// previous point's cached y, which lies w - 1 px to the right.
						float dEAx = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
						float dEAnextX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
						canvas.drawLine(dEAx, dEAy, dEAnextX, dEAx2, ochartPaint);
						
						// 绘制DIF线
						float dIFy = (float)((tempMaxPrice - dIF.get(i)) * per) + lowertop;
						float dIFx = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
						float dIFnexX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
						canvas.drawLine(dIFx, dIFy, dIFnexX, dIFx2, ochartPaint1);
					}
					
					// 缓存数据
					dEAx2 = (float)((tempMaxPrice - dEA.get(i)) * per) + lowertop;  // dea线
					dIFx2 = (float)((tempMaxPrice - dIF.get(i)) * per) + lowertop;  // dif线
				
					//==========选中线=========
					Paint mpaint1 = new Paint();
					if(density==3){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}else if(density==2){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
					}else if(density==4){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
					}else{
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}
					mpaint1.setColor(Color.parseColor("#215199"));
					// 计算当前的数据索引
					int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
					if(MyselectIndext >= sizeff){
						MyselectIndext = sizeff-1;
					}
					
					// A negative index returns from the whole method on the first pass, so the
					// scale labels below are not drawn either.
					if(MyselectIndext < 0){
						return;
					}
					canvas.drawText("(12,9,26)", 80,25+lowertop-2, mpaint1);
					// The index is capped by the average-line length (sizeff), not by the MACD
					// lists, so this check decides between values and bare labels.
					if(MyselectIndext < dEA.size()){
						canvas.drawText("DEA:"+BasicUtils.getpriceFormat(dEA.get(MyselectIndext)),
								250, 25+lowertop-2, ochartPaint);
						canvas.drawText("DIF:"+BasicUtils.getpriceFormat(dIF.get(MyselectIndext)),
								400, 25+lowertop-2, ochartPaint1);
						canvas.drawText("MACD:"+BasicUtils.getpriceFormat(mACD.get(MyselectIndext)),
								550, 25+lowertop-2, ochartPaint2);
					}else{
						canvas.drawText("DEA:", 250, 25+lowertop-2, ochartPaint);
						canvas.drawText("DIF:", 400, 25+lowertop-2, ochartPaint1);
						canvas.drawText("MACD:", 550,25+lowertop-2, ochartPaint2);
					}
					//===================================
				}
				
				//----------------------MACD左边线
				DecimalFormat df=new DecimalFormat("#.##");
				// Scale labels: the max at the top of the area, the midpoint halfway down, and the
				// min 10 px above the view bottom.
				canvas.drawText(df.format(tempMaxPrice), 2, 25+lowertop-2, textPaint);
				canvas.drawText(df.format((tempMaxPrice + tempMinPrice) / 2d), 2,lowerHight/ 2 + lowertop+25, textPaint);
				canvas.drawText(df.format(tempMinPrice), 2, getHeight()-10, textPaint);
				//==============
				
			} else if (this.getmTabTitle().trim().equalsIgnoreCase("KDJ")) {
				List<Double> Ks = mKDJData.getK();  // 走势线波动最快
				List<Double> Ds = mKDJData.getD();  // 信号线
				List<Double> Js = mKDJData.getJ();

				// Same scheme as MACD, but the range is seeded from K and widened with K, D and J
				// over the visible slots.
				double tempMinPrice = Ks.get(mDataStartIndext); // 暂时最小值
				double tempMaxPrice = Ks.get(mDataStartIndext); // 暂时最大值
				for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < Ks.size(); i++) {
					tempMinPrice = tempMinPrice < Ks.get(i) ? tempMinPrice : Ks.get(i);
					tempMinPrice = tempMinPrice < Ds.get(i) ? tempMinPrice : Ds.get(i);
					tempMinPrice = tempMinPrice < Js.get(i) ? tempMinPrice : Js.get(i);
					tempMaxPrice = tempMaxPrice > Ks.get(i) ? tempMaxPrice : Ks.get(i);
					tempMaxPrice = tempMaxPrice > Ds.get(i) ? tempMaxPrice : Ds.get(i);
					tempMaxPrice = tempMaxPrice > Js.get(i) ? tempMaxPrice : Js.get(i);
				}
				double per = lowerHight / (tempMaxPrice - tempMinPrice);// 坐标单位
				float x1 = 0f;
				float x2 = 0f;
				float x3 = 0f;
				for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < Ks.size(); i++) {
					if(i != mDataStartIndext){
						// The K, D and J lines each join the point at i to the cached y of the
						// previous slot, as the MACD lines do.
						float y1 = (float) ((tempMaxPrice - Ks.get(i)) * per) + lowertop;    // K线
						float nextX1 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
						float prevX1 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
						canvas.drawLine(nextX1, y1, prevX1, x1, ochartPaint);
						
						float y2 = (float) ((tempMaxPrice - Ds.get(i)) * per) + lowertop;  // D线
						float nextX2 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
						float prevX2 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
						canvas.drawLine(nextX2, y2, prevX2, x2, ochartPaint1);
						
						float y3 = (float) ((tempMaxPrice - Js.get(i)) * per) + lowertop;   // J线
						float nextX3 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
						float prevX3 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
						canvas.drawLine(nextX3, y3, prevX3, x3, ochartPaint2);
					}
					x1 = (float) ((tempMaxPrice - Ks.get(i)) * per) + lowertop;  // k线
					x2 = (float) ((tempMaxPrice - Ds.get(i)) * per) + lowertop;  // d线
					x3 = (float) ((tempMaxPrice - Js.get(i)) * per) + lowertop;  // j线
				
					//==========选中线=========
					Paint mpaint1 = new Paint();
					if(density==3){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}else if(density==2){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
					}else if(density==4){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
					}else{
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}
					mpaint1.setColor(Color.parseColor("#215199"));
					// 计算当前的数据索引
					int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
					if(MyselectIndext >= sizeff){
						MyselectIndext = sizeff-1;
					}
					
					if(MyselectIndext < 0){
						return;
					}
					canvas.drawText("(9,3,3)",
							80,25+lowertop-2, mpaint1);
					
					//-----
					if(MyselectIndext < Ks.size()){
						canvas.drawText("K:"+BasicUtils.getpriceFormat(Ks.get(MyselectIndext)),
								200, 25+lowertop-2, ochartPaint);
						canvas.drawText("D:"+BasicUtils.getpriceFormat(Ds.get(MyselectIndext)),
								350, 25+lowertop-2, ochartPaint1);
						canvas.drawText("J:"+BasicUtils.getpriceFormat(Js.get(MyselectIndext)),
								500, 25+lowertop-2, ochartPaint2);
					}else{
						canvas.drawText("K:", 200, 25+lowertop-2, ochartPaint);
						canvas.drawText("D:", 350, 25+lowertop-2, ochartPaint1);
						canvas.drawText("J:", 500,25+lowertop-2, ochartPaint2);
					}
					//===================================
				}
				
				//左边线
				DecimalFormat df=new DecimalFormat("#.##");
				canvas.drawText(df.format(tempMaxPrice), 2, 25+lowertop-2, textPaint);
				canvas.drawText(df.format((tempMaxPrice + tempMinPrice) / 2d), 2,lowerHight/ 2 + lowertop+25, textPaint);
				canvas.drawText(df.format(tempMinPrice), 2, getHeight()-10, textPaint);
				
			} else if (this.getmTabTitle().trim().equalsIgnoreCase("RSI")) {
				List<Float> Rsi6 = mRSIData.getRsi6();
				List<Float> Rsi12 = mRSIData.getRsi12();
				// Nothing is drawn for RSI unless the first series has data. The second series is
				// added only when it is non-empty.
				if(Rsi6 != null && Rsi6.size()>0){
					double tempMinPrice = Rsi6.get(mDataStartIndext); // 暂时最小值
					double tempMaxPrice = Rsi6.get(mDataStartIndext); // 暂时最大值
					if(Rsi6 != null && Rsi6.size()>0){
						// The range scan starts at index 0, not at the window start, so it also
						// covers every entry before the window. The BIAS and CCI tabs scan the
						// same way.
						for (int i = 0; i < mDataStartIndext + mShowDataNum && i < Rsi6.size(); i++) {
							tempMinPrice = tempMinPrice < Rsi6.get(i) ? tempMinPrice : Rsi6.get(i);
							tempMaxPrice = tempMaxPrice > Rsi6.get(i) ? tempMaxPrice : Rsi6.get(i);
						}
					}
					if(Rsi12 != null && Rsi12.size() > 0){
						for (int i = 0; i < mDataStartIndext + mShowDataNum && i < Rsi12.size(); i++) {
							tempMinPrice = tempMinPrice < Rsi12.get(i) ? tempMinPrice : Rsi12.get(i);
							tempMaxPrice = tempMaxPrice > Rsi12.get(i) ? tempMaxPrice : Rsi12.get(i);
						}
					}
					
					// Both RSI lines share this scale, so they can be compared on one axis.
					double per = lowerHight / (tempMaxPrice - tempMinPrice);
					float x1 = 0f;
					float x2 = 0f;

					if(Rsi6 != null && Rsi6.size() > 0){
						for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < Rsi6.size(); i++) {
							if (i != mDataStartIndext) {
								float y1 = (float) ((tempMaxPrice - Rsi6.get(i)) * per) + lowertop; // RSI1线
								float nextX1 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
								float prevX1 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
								canvas.drawLine(nextX1, y1, prevX1, x1, ochartPaint);
							}
							// Caches this y for the segment to the next slot.
							x1 = (float) ((tempMaxPrice - Rsi6.get(i)) * per) + lowertop;
							
							//==========选中线=========
							// 计算当前的数据索引
							int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
							if(MyselectIndext >= sizeff){
								MyselectIndext = sizeff-1;
							}
							if(MyselectIndext < 0){
								return;
							}
							if(MyselectIndext < Rsi6.size()){
								canvas.drawText("RSI1:"+BasicUtils.getpriceFormat(Rsi6.get(MyselectIndext)),
										200, 25+lowertop-2, ochartPaint);
							}else{
								canvas.drawText("RSI1:", 200, 25+lowertop-2, ochartPaint);
							}
							//===================================
						}
					}
					
					if(Rsi12 != null && Rsi12.size() > 0){
						for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < Rsi12.size(); i++) {
							if (i != mDataStartIndext) {
								float y1 = (float) ((tempMaxPrice - Rsi12.get(i)) * per) + lowertop;  // RSI2线
								float nextX1 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
								float prevX1 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
								canvas.drawLine(nextX1, y1, prevX1, x2, ochartPaint1);
							}
							x2 = (float) ((tempMaxPrice - Rsi12.get(i)) * per) + lowertop;
							
							//==========选中线=========
							// 计算当前的数据索引
							int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
							if(MyselectIndext < 0){
								return;
							}
							if(MyselectIndext < Rsi12.size()){
								canvas.drawText("RSI2:"+BasicUtils.getpriceFormat(Rsi12.get(MyselectIndext)),
										400, 25+lowertop-2, ochartPaint1);
							}else{
								canvas.drawText("RSI2:", 400, 25+lowertop-2, ochartPaint1);
							}
							//===================================
						}
					}
					
					// Label paint for the parameter text. At density 2 this tab uses 15 sp, where
					// the other tabs use 11 sp.
					Paint mpaint1 = new Paint();
					if(density==3){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}else if(density==2){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 15)); //切换屏幕需要修改此处
					}else if(density==4){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
					}else{
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}
					mpaint1.setColor(Color.parseColor("#215199"));
					canvas.drawText("(12,6)",
							80,25+lowertop-2, mpaint1);
					
					DecimalFormat df=new DecimalFormat("#.##");
					canvas.drawText(df.format(tempMaxPrice), 2, 25+lowertop-2, textPaint);
					canvas.drawText(df.format((tempMaxPrice + tempMinPrice) / 2d), 2, lowerHight/2 + lowertop+25, textPaint);
					canvas.drawText(df.format(tempMinPrice), 2, getHeight()-10, textPaint);
					
				}
			} else if (this.getmTabTitle().trim().equalsIgnoreCase("BIAS")) {
				// Only the series returned by getBias6 is drawn, using one range, one line and one
				// value label.
				float[] Bias6 = mBIASData.getBias6();
				if(Bias6 != null && Bias6.length > 0){
					// Indexing the array at the window start assumes it is at least as long as
					// mDataStartIndext + 1.
					double tempMinPrice = Bias6[mDataStartIndext]; // 暂时最小值
					double tempMaxPrice = Bias6[mDataStartIndext]; // 暂时最大值
					for (int i = 0; i < mDataStartIndext + mShowDataNum && i < Bias6.length; i++) {
						tempMinPrice = tempMinPrice < Bias6[i] ? tempMinPrice : Bias6[i];
						tempMaxPrice = tempMaxPrice > Bias6[i] ? tempMaxPrice : Bias6[i];
					}
					double per = lowerHight / (tempMaxPrice - tempMinPrice);
					float x1 = 0f;

					for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < Bias6.length; i++) {
						if (i != mDataStartIndext) {
							float y1 = (float) ((tempMaxPrice - Bias6[i]) * per)+ lowertop;  // BIAS线
							float nextX1 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
							float prevX1 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
							canvas.drawLine(nextX1, y1, prevX1, x1, ochartPaint);
						}
						x1 = (float) ((tempMaxPrice - Bias6[i]) * per) + lowertop;
						
						//==========选中线=========
						// 计算当前的数据索引
						int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
						if(MyselectIndext >= sizeff){
							MyselectIndext = sizeff-1;
						}
						if(MyselectIndext < 0){
							return;
						}
						if(MyselectIndext < Bias6.length){
							canvas.drawText("BIAS:"+BasicUtils.getpriceFormat(Bias6[MyselectIndext]),
									200, 25+lowertop-2, ochartPaint);
						}else{
							canvas.drawText("BIAS:", 200, 25+lowertop-2, ochartPaint);
						}
						//===================================
					}
					
					Paint mpaint1 = new Paint();
					if(density==3){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}else if(density==2){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
					}else if(density==4){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
					}else{
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}
					mpaint1.setColor(Color.parseColor("#215199"));
					canvas.drawText("(6)",
							80,25+lowertop-2, mpaint1);
					
					DecimalFormat df=new DecimalFormat("#.##");
					canvas.drawText(df.format(tempMaxPrice), 2, 25+lowertop-2, textPaint); 
					canvas.drawText(df.format((tempMaxPrice + tempMinPrice) / 2d), 2,lowerHight/ 2 + lowertop+25, textPaint);
					canvas.drawText(df.format(tempMinPrice), 2, getHeight()-10, textPaint); 
				}
			} else if (this.getmTabTitle().trim().equalsIgnoreCase("CCI")) {
				// Only the series returned by getCCI6 is drawn, following the BIAS layout.
				float[] CCI6 = mCCIData.getCCI6();
				if(CCI6 != null && CCI6.length > 0){
					double tempMinPrice = CCI6[mDataStartIndext]; // 暂时最小值
					double tempMaxPrice = CCI6[mDataStartIndext]; // 暂时最大值
					for (int i = 0; i < mDataStartIndext + mShowDataNum && i < CCI6.length; i++) {
						tempMinPrice = tempMinPrice < CCI6[i] ? tempMinPrice : CCI6[i];
						tempMaxPrice = tempMaxPrice > CCI6[i] ? tempMaxPrice : CCI6[i];
					}
					double per = lowerHight / (tempMaxPrice - tempMinPrice);
					float x1 = 0f;

					for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < CCI6.length; i++) {
						if (i != mDataStartIndext) {
							float y1 = (float) ((tempMaxPrice - CCI6[i]) * per)+ lowertop;   // CCI线
							float nextX1 = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
							float prevX1 = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
							canvas.drawLine(nextX1, y1, prevX1, x1, ochartPaint1);
						}
						x1 = (float) ((tempMaxPrice - CCI6[i]) * per) + lowertop;
						
						//==========选中线=========
						// 计算当前的数据索引
						int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
						if(MyselectIndext >= sizeff){
							MyselectIndext = sizeff-1;
						}
						if(MyselectIndext < 0){
							return;
						}
						if(MyselectIndext < CCI6.length){
							canvas.drawText("CCI:"+BasicUtils.getpriceFormat(CCI6[MyselectIndext]),
									200, 25+lowertop-2, ochartPaint);
						}else{
							canvas.drawText("CCI:", 200, 25+lowertop-2, ochartPaint);
						}
						//===================================
					}
					
					Paint mpaint1 = new Paint();
					if(density==3){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}else if(density==2){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 11)); //切换屏幕需要修改此处
					}else if(density==4){
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 8)); //切换屏幕需要修改此处
					}else{
						mpaint1.setTextSize(DensityUtil.sp2px(getContext(), 9)); //切换屏幕需要修改此处
					}
					mpaint1.setColor(Color.parseColor("#215199"));
					canvas.drawText("(14)",
							80,25+lowertop-2, mpaint1);
					
					DecimalFormat df=new DecimalFormat("#.##");
					canvas.drawText(df.format(tempMaxPrice), 2, 25+lowertop-2, textPaint);  
					canvas.drawText(df.format((tempMaxPrice + tempMinPrice) / 2d), 2,lowerHight/ 2 + lowertop+25, textPaint);  
					canvas.drawText(df.format(tempMinPrice), 2, getHeight()-10, textPaint); 
				}
			}else if (this.getmTabTitle().trim().equalsIgnoreCase("BOLL")) {
				
				// BOLL redraws the candles in the lower area with the upper chart's price range,
				// scaled to 70% of the lower height. For example, a lower height of 300 and a
				// range of 10 give 21 px per unit.
				double per = lowerHight / (mMaxPrice - mMinPrice) * 0.7;
				Paint upPaint = new Paint();
				int width = this.getWidth();
				upPaint.setStrokeWidth(width / mShowDataNum-4);
		        
				Paint centerUpPaint = new Paint();
				centerUpPaint.setStrokeWidth(1);
		        
				Paint downPaint = new Paint();
				downPaint.setStrokeWidth(width / mShowDataNum-4);
				
				Paint centerDownPaint = new Paint();
				if(AboutController.getNightModle(getContext())){
					upPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
					centerUpPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
					downPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
					centerDownPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
				}else{
					upPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					centerUpPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					downPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					centerDownPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				centerDownPaint.setStrokeWidth(1);

				// Same slot width as in drawUpperRegion, recomputed so that this tab matches it.
				mCandleWidth = (width -4) / 10d * 10 / mShowDataNum;
				//设置起始坐标
				float originHeight = this.getUperChartHeight()+mTabHight * 2+25;// 原始位置
				for (int i = 0; i < mShowDataNum; i++) {
					if (mDataStartIndext + i >= mOHLCData.size()) {
						continue;
					}
					KCharEntity data = mOHLCData.get(mDataStartIndext + i);
					float open = (float) ((mMaxPrice - Double.parseDouble(data.getOpen())) * per + 25 +4) + originHeight; // 开盘价的Y坐标
					float close = (float) ((mMaxPrice - Double.parseDouble(data.getClose())) * per + 25+4) + originHeight; // 闭盘价的Y坐标
					float high = (float) ((mMaxPrice - Double.parseDouble(data.getHigh())) * per + 25+4) + originHeight; // 最高价的Y坐标
					float low = (float) ((mMaxPrice - Double.parseDouble(data.getLow())) * per + 25+4) + originHeight; // 最低价的Y坐标
					float left = (float) (width - 2 - mCandleWidth * (i + 1));
					float right = (float) (width - 3 - mCandleWidth * i);
					float centerX = (float) (width - 3 - mCandleWidth * i - (mCandleWidth - 1) / 2);
					//如果闭盘的Y坐标小于开盘的Y坐标，说明是涨的，则使用upPaint,反之使用downPaint
					if (open < close) { // 跌
						canvas.drawRect(left, close, right, open, downPaint);
						canvas.drawLine(centerX, high, centerX, low, centerDownPaint);
						canvas.drawLine(centerX, open, centerX, close, downPaint);
					} else if (open == close) {// 如果当天的开盘和收盘相同，则使用centerUpPaint
						canvas.drawLine(left, open, right, open, centerUpPaint);
						canvas.drawLine(centerX, high, centerX, low, centerUpPaint);
					} else { // 涨
						canvas.drawRect(left, open, right, close, upPaint);
						canvas.drawLine(centerX, high, centerX, low, centerUpPaint);
						canvas.drawLine(centerX, close, centerX,open, upPaint);
					}
				}
				
				//============================================
				// 画均线
				float MATitleWidth = (width / 10f)*10 / bollLineData.size();
				// 绘制均线
				for (int j = 0; j < bollLineData.size(); j++) {
					BOLLEntity lineDate = bollLineData.get(j);
					// An empty or missing band ends the whole method, skipping later bands and the
					// scale labels. For example, with 8 candles GetMdData leaves DOWN empty, so
					// only the candles are drawn.
					if(lineDate.getBollLineData() == null || lineDate.getBollLineData().size() <= 0){
						return;
					}
					float lastX = 0;
					float lastY = 0;
					Paint currPaint = new Paint();
					currPaint.setColor(lineDate.getLineColor());
					currPaint.setTextSize(25);
					float currX;
					float currY;
					
					// 计算当前的数据索引
					int MyselectIndext = (int) ((this.getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
					if(MyselectIndext >= sizeff){
						MyselectIndext = sizeff-1;
					}
					if(MyselectIndext < 0){
						return;
					}
					if(MyselectIndext < lineDate.getBollLineData().size()){
						DecimalFormat df=new DecimalFormat("#.##");
						canvas.drawText(lineDate.getTitle()+"="+df.format(lineDate.getBollLineData().get(MyselectIndext)) 
								, 100+(MATitleWidth*j), 25+lowertop-2, currPaint);
					}else{
						canvas.drawText(lineDate.getTitle()+"=" , 100+(MATitleWidth*j), 25+lowertop-2, currPaint);
					}
					
					for (int i = 0; i < mShowDataNum && (mDataStartIndext + i < lineDate.getBollLineData().size()); i++) {
						if (i != 0) {
							// As in the upper chart, lastY lacks the offsets, which are added back
							// here along with originHeight.
							canvas.drawLine(lastX, lastY + originHeight +25+ 4, (float) (width - 2 - mCandleWidth * i - mCandleWidth * 0.5),(float) ((mMaxPrice - lineDate.getBollLineData().get(mDataStartIndext + i)) * per + 25+4 ) + originHeight, currPaint);
						}
						currX = (float) (width - 2 - mCandleWidth * i - mCandleWidth * 0.5);
						currY = (float) ((mMaxPrice - lineDate.getBollLineData().get(mDataStartIndext + i)) * per);
						lastX = currX;
						lastY = currY;
					}
				}
				//----------------------BOLL左边线
				DecimalFormat df=new DecimalFormat("#.##");
				// The scale labels use the upper chart's range, matching the candles drawn above.
				canvas.drawText(df.format(mMaxPrice), 2, 25+lowertop-2, textPaint);  
				canvas.drawText(df.format((mMaxPrice + mMinPrice) / 2d), 2,lowerHight/ 2 + lowertop+25, textPaint);  
				canvas.drawText(df.format(mMinPrice), 2, getHeight()-10, textPaint); 
			}
        
	}

	/** 使用触控模型 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Press, drag and release drive the touch state, the window and the details box. The
		// method always returns true, so this view keeps receiving the whole gesture.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// mStartX is in view x, while mStartY is raw screen y. The MOVE and ZOOM checks
			// compare each one against the matching kind of coordinate.
			TOUCH_MODE = DOWN;
			// X is a view coordinate, compared with view widths to pick the selected candle.
			mStartX = event.getX();
			mStartY = event.getRawY();
			
			// View y of the press, used by drawCandleDetails for the horizontal crosshair.
			hengMStartY = event.getY();
			
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			break;

		// Keeps the pinch rate for the next gesture, then falls through to ACTION_POINTER_UP.
		case MotionEvent.ACTION_UP:
			mOldRate = mCurrentRate;
			mIsFirst = true;
		case MotionEvent.ACTION_POINTER_UP:
			// A state still at DOWN means no drag mode was entered, so this is a tap. The base
			// chart sees the event first, for its tab strip. Only if it does not consume the tap
			// and x is more than 2 px inside both edges does the details box turn on.
			if (TOUCH_MODE == DOWN) {
				TOUCH_MODE = NONE;
				boolean TOUCH_EVENT = super.onTouchEvent(event);
				if (!TOUCH_EVENT && (mStartX > 2) && (mStartX < this.getWidth() - 2)) {
					showDetails = true;
				}
				this.postInvalidate();
			} else {
				TOUCH_MODE = NONE;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A two-finger move with data loaded is a pinch. The first move records the starting
			// distance, and later moves set the slot count from the rate.
			if (event.getPointerCount() == 2 && mOHLCData != null && mOHLCData.size() > 0) { // 都点击了两点 进行缩放操作
				if (mIsFirst) {
					// 获取手指第一次触摸屏幕的距离的长
					mOriginalLength = (float) Math.sqrt(Math.pow(
							event.getX(0) - event.getX(1), 2)
							+ Math.pow(event.getY(0) - event.getY(1), 2));
					mIsFirst = false;
				} else {
					// 获取当前的距离长度
					mCurrentLength = (float) Math.sqrt(Math.pow(
							event.getX(0) - event.getX(1), 2)
							+ Math.pow(event.getY(0) - event.getY(1), 2));
					// 比较距离长度
					mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
					
					// Higher rates show fewer slots: from 72 at 0.6 or less, down in steps of 4 to
					// 36, then in steps of 2 to 16, and 14 for every other rate.
					if(mCurrentRate > 0 && mCurrentRate <= 0.6){
						mShowDataNum = 72;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 0.6 && mCurrentRate <= 1.0){
						mShowDataNum = 68;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 1.0 && mCurrentRate <= 1.5){
						mShowDataNum = 64;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 1.5 && mCurrentRate <= 2.0){
						mShowDataNum = 60;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 2.0 && mCurrentRate <= 2.5){
						mShowDataNum = 56;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 2.5 && mCurrentRate <= 3.0){
						mShowDataNum = 52;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 3.0 && mCurrentRate <= 3.5){
						mShowDataNum = 48;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 3.5 && mCurrentRate <= 4.0){
						mShowDataNum = 44;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 4.0 && mCurrentRate <= 4.5){
						mShowDataNum = 40;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 4.5 && mCurrentRate <= 5.0){
						mShowDataNum = 36;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 5.0 && mCurrentRate <= 5.5){
						mShowDataNum = 34;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 5.5 && mCurrentRate <= 6.0){
						mShowDataNum = 32;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 6.0 && mCurrentRate <= 6.5){
						mShowDataNum = 30;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 6.5 && mCurrentRate <= 7.0){
						mShowDataNum = 28;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 7.0 && mCurrentRate <= 7.5){
						mShowDataNum = 26;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 7.5 && mCurrentRate <= 8.0){
						mShowDataNum = 24;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 8.0 && mCurrentRate <= 8.5){
						mShowDataNum = 22;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 8.5 && mCurrentRate <= 9.0){
						mShowDataNum = 20;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 9.0 && mCurrentRate < 9.5){
						mShowDataNum = 18;
						setCurrentData();
						this.postInvalidate();
					}else if(mCurrentRate > 9.5 && mCurrentRate <= 10.0){
						mShowDataNum = 16;
						setCurrentData();
						this.postInvalidate();
					}else{
						mShowDataNum = 14;
						setCurrentData();
						this.postInvalidate();
					}
					
					this.invalidate();
				}
			}
			// Without data, none of the move handling below runs.
			if (this.mOHLCData == null || this.mOHLCData.size() <= 0) {
				break;
			}
			// Any move hides the details box, including the small moves made before a mode is
			// chosen.
			showDetails = false;
			if (TOUCH_MODE == MOVE) {// 移动的状态
				// The drag is measured from the last accepted step, so each accepted step shifts
				// the window by exactly one candle.
				float moveDistance = event.getX() - mStartX;// 获取拖动的距离
				if (Math.abs(moveDistance) < MIN_MOVE_DISTANCE) {
					return true;
				}
				mStartX = event.getX();
				mStartY = event.getRawY();
				// Dragging left lowers the start index by one, stopping at 0. Dragging right
				// raises it by one, and setCurrentData pulls it back if the window would run past
				// the list end.
				if (moveDistance < 0) {
					mDataStartIndext--;
					if (mDataStartIndext < 0) { // 判断数据索引越位
						mDataStartIndext = 0;
					}
				} else if (moveDistance > 0) {
					mDataStartIndext++;
				}
				setCurrentData(); // 是左右移动后各项数据准备就绪
				this.postInvalidate();
			} else if (TOUCH_MODE == ZOOM) { // 放大缩小的状态
				//也是缩小放大，但不是双指触摸
				float moveDistance = event.getRawY() - mStartY;//Y轴拖动距离
				// Dragging up calls zoomOut (one fewer slot, not below 75). Dragging down calls
				// zoomIn (one more slot, capped by the list size).
				if (Math.abs(moveDistance) < MIN_MOVE_DISTANCE) {
					return true;
				}
				mStartX = event.getX();
				mStartY = event.getRawY();
				if (moveDistance < 0) {	
					zoomOut();
				} else {
					zoomIn();
				}
				setCurrentData(); // 放大缩小后各项数据准备就绪
				this.postInvalidate();
			} else if (TOUCH_MODE == DOWN) {// 刚点下去状态
				// 准备进入下次的状态
				this.setTouchMode(event);
			}
			break;

		// A cancel drops the state without the tap handling done on release.
		case MotionEvent.ACTION_CANCEL:
			TOUCH_MODE = NONE;
			break;
		default:
			break;
		}

		return true;
	}
	
	/** 计算当前显示区间及其价格范围 */
	private void setCurrentData() {
		
		// First caps the slot count at the list size. If the list has fewer than 75 candles, the
		// count is then set to 75, the start goes to 0, and any count chosen by a pinch is
		// replaced. For example, 40 candles with a count of 60 become 40, then 75, with start 0.
		if(mShowDataNum > mOHLCData.size()){
			mShowDataNum = mOHLCData.size();
		}
		if(MIN_CANDLE_NUM > mOHLCData.size()){
			mShowDataNum = MIN_CANDLE_NUM;
		}
		if (mShowDataNum > mOHLCData.size()) {
			mDataStartIndext = 0;
		} else {
			// Otherwise the start is pulled back so the window ends at the list end. For example,
			// 200 candles, count 75 and start 150 give start 125.
			if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
				mDataStartIndext = mOHLCData.size() - mShowDataNum;
			}
		}

		// Seeds the range from the start candle, then widens it with each visible low and high.
		// For example, lows 9.8 and 10.1 with highs 10.6 and 10.4 give 9.8 to 10.6.
		mMinPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getLow());
		mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getHigh());
		for (int i = mDataStartIndext + 1; i < mOHLCData.size() && i < mShowDataNum + mDataStartIndext; i++) {
			KCharEntity data = mOHLCData.get(i);
			mMinPrice = mMinPrice < Double.parseDouble(data.getLow()) ? mMinPrice : Double.parseDouble(data.getLow());
			mMaxPrice = mMaxPrice > Double.parseDouble(data.getHigh()) ? mMaxPrice : Double.parseDouble(data.getHigh());
		}
		
		// The average values in the window widen the range too, so the lines never leave the
		// chart. This loop also records the longest line in sizeff.
		for (MALineEntity lineDate : MALineData) {
			if(sizeff<lineDate.getLineData().size()){
				sizeff = lineDate.getLineData().size();
			}
			
			for (int i = mDataStartIndext; i < lineDate.getLineData().size() && i < mShowDataNum + mDataStartIndext; i++) {
				mMinPrice = mMinPrice < lineDate.getLineData().get(i) ? mMinPrice : lineDate.getLineData().get(i);
				mMaxPrice = mMaxPrice > lineDate.getLineData().get(i) ? mMaxPrice: lineDate.getLineData().get(i);
			}
		}
	}
	
	/**
	 * Longest average-line length seen by setCurrentData. It is only ever raised in this class,
	 * and it caps every selected-index lookup.
	 */
	private int sizeff;
	
	/** 放大 */
	private void zoomIn() {
		// Adds one slot. Above the list size, the count settles at the size, or at 75 when the
		// list is shorter than that.
		mShowDataNum++;
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM <= mOHLCData.size() ? mOHLCData.size() : MIN_CANDLE_NUM;
		}
	}

	/** 放小 */
	private void zoomOut() {
		// Removes one slot, but never goes below 75.
		mShowDataNum--;
		if (mShowDataNum < MIN_CANDLE_NUM) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
	}
	
	/**
     * 判断是移动还是放大缩小
     */
	private void setTouchMode(MotionEvent event) {
		// For example, a drag of 3 px across and 8 px down gives a distance of about 8.5, which is
		// over 5, and moveX < moveY, so the mode becomes ZOOM.
		float moveX = Math.abs(event.getX() - mStartX); // X轴距离
		float moveY = Math.abs(event.getRawY() - mStartY); // y轴距离
		double moveDistance = Math.sqrt(moveX * moveX + moveY * moveY);
		if (moveDistance > MIN_MOVE_DISTANCE) {
			if(moveX < moveY){
				// 进入放大缩小状态
				TOUCH_MODE = ZOOM;
			}else {
				// 进入下一个状态是移动状态
				TOUCH_MODE = MOVE;
			}	
			// Resets the reference point, so the first MOVE or ZOOM step is measured from where
			// the mode was chosen.
			mStartX = event.getX();
			mStartY = event.getRawY();
		}
	}
	
	/** boll值初始化 */
	private List<Float> initBollMA(List<KCharEntity> m_OHLCData, int count) {
		// Returns an n-period moving average of closes aligned with the input indices, or null
		// when n is below 2, the list is null or empty, or n exceeds the list size.
		if(count < 2 || m_OHLCData == null || m_OHLCData.size() <=0 || count > m_OHLCData.size()){
			return null;
		}
		
		// Works on a reversed copy, so the sliding window below runs from the last entry toward
		// index 0.
		List<KCharEntity> mOHLC= new ArrayList<KCharEntity>();
		for (int i = m_OHLCData.size()-1 ; i >= 0; --i) {
			KCharEntity mOHLCData = m_OHLCData.get(i);
			mOHLC.add(mOHLCData);
		}
		
		float[] MAValues = new float[mOHLC.size()];
		float lastEndPrice = 0; // 上一个移出窗口的收盘价
		float A = 0.0f;
		// Preloads the first count - 1 closes, so each loop step below completes a full window.
		for (int i = 0; i < count - 1; i++) {
			A += Float.parseFloat(mOHLC.get(i).getClose());
		}
		// Sliding sum: drop the close that left the window and add the new one. For example,
		// closes 10, 12, 14, 16 with count 2 give averages 15, 13, 11 at reversed positions 1 to
		// 3.
		for (int i = count - 1; i < mOHLC.size(); i++) {
			A -= lastEndPrice;
			A += Float.parseFloat(mOHLC.get(i).getClose()); // 移动动态计算前count天的收盘价之和
			MAValues[i] = A / count; // 前count天的均线价格
			lastEndPrice = Float.parseFloat(mOHLC.get(i - count + 1).getClose());
		}
		
		List<Float> list = new ArrayList<Float>();
		for (int i = MAValues.length - 1; i >= 0; i--) {
			// Reading back from the end restores the original order. The unfilled leading slots
			// (0) are left out, so the example yields [11, 13, 15]: entry k averages closes k
			// through k + count - 1.
			if(MAValues[i] != 0){
				list.add(MAValues[i]);
			}
		}
		return list;
	}
	
	List<Float> UPValues;
	List<Float> DNValues;
	/** boll值 */
	private void GetMdData(List<KCharEntity> m_OHLCData, int count) {
		// Both lists are replaced on every call and stay empty unless 2 × count - 2 is below the
		// list size.
		UPValues = new ArrayList<Float>();
		DNValues = new ArrayList<Float>();
		if(m_OHLCData == null||m_OHLCData.size() <=0||count>m_OHLCData.size()||count<2||(count+count-2)>=m_OHLCData.size()){
			
		}else{
			
			List<KCharEntity> mOHLC= new ArrayList<KCharEntity>();
			for (int i = m_OHLCData.size()-1 ; i >= 0; --i) {
				KCharEntity mOHLCData = m_OHLCData.get(i);
				mOHLC.add(mOHLCData);
			}
			
			// Same reversed sliding average as initBollMA, kept in the array because the band
			// needs it at each position.
			float[] MAValues = new float[mOHLC.size()];
			float lastEndPrice = 0; // 上一个移出窗口的收盘价
			float A = 0.0f;
			for (int i = 0; i < count - 1; i++) {
				A += Float.parseFloat(mOHLC.get(i).getClose());
			}
			for (int i = count - 1; i < mOHLC.size(); i++) {
				A -= lastEndPrice;
				A += Float.parseFloat(mOHLC.get(i).getClose()); // 移动动态计算前count天的收盘价之和
				MAValues[i] = A / count; // 前count天的均线价格
				lastEndPrice = Float.parseFloat(mOHLC.get(i - count + 1).getClose());
			}
			
			// B holds a running sum of squared gaps between each close and the average at its own
			// position, over the last count positions.
			float B = 0.0f;
			float lastEndPrice2 = 0; // 用来存放B的差值
			float[] UValues = new float[mOHLC.size()];
			float[] DValues = new float[mOHLC.size()];
			// Preloads count - 1 squared gaps, starting at the first position that has an average.
			for (int i = count - 1; i < count+count-2; i++) {
				float value = Float.parseFloat(mOHLC.get(i).getClose()) - MAValues[i];
				B += value*value; //收盘价减去均线价格的平方和
			}
			
			for (int i = count+count-2; i < mOHLC.size(); i++) {
				B -= lastEndPrice2;
				B +=  (Float.parseFloat(mOHLC.get(i).getClose()) - MAValues[i])
						*(Float.parseFloat(mOHLC.get(i).getClose()) - MAValues[i]); 
				// a is twice the square root of B / count. UP adds it to the average and DOWN
				// subtracts it. For example, closes 10, 12, 14, 16 with count 2 give gaps of 1, so
				// a = 2, UP = [13, 15] and DN = [9, 11].
				float a = (float) Math.sqrt(B/count)*2;
				UValues[i] = MAValues[i]+a ; //B/count--求方差
				DValues[i] = MAValues[i]-a;
				// Stores the squared gap that leaves the window at the next step, so that B keeps
				// exactly count terms.
				lastEndPrice2 = (Float.parseFloat(mOHLC.get(i-count+1).getClose()) 
						- MAValues[i-count+1])*(Float.parseFloat(mOHLC.get(i-count+1).getClose()) 
								- MAValues[i-count+1]);
			}
			
			// The zero slots before the first full window are left out, and the original order is
			// restored as in initBollMA.
			for (int i = UValues.length - 1; i >= 0; i--) {
				if(UValues[i] != 0){
					UPValues.add(UValues[i]);
				}
			}
			
			for (int i = DValues.length - 1; i >= 0; i--) {
				if(DValues[i] != 0){
					DNValues.add(DValues[i]) ;
				}
			}
			
		}
	}
	
	public List<KCharEntity> getOHLCData() {
		return mOHLCData;
	}

	/**
	 * Ignores a null list or one with fewer than two candles, leaving the previous data and window
	 * in place. Otherwise it keeps the caller's list itself and rebuilds everything derived from
	 * it.
	 */
	public void setOHLCData(List<KCharEntity> OHLCData, short code_type, String code, String m_lPreClose1, int MyViewBiaoshi) {
		if(OHLCData == null || OHLCData.size() <= 1){
			return;
		}
		this.mOHLCData = OHLCData;
		this.code_type = code_type;
		this.code = code;
		this.m_lPreClose1 = m_lPreClose1;
		this.MyViewBiaoshi = MyViewBiaoshi;
		
		//--------重置对象
		if (mOHLCData.size() > 1) {
			// The average lines are built before setCurrentData, because setCurrentData reads them
			// for the price range and sizeff.
			initMALineData();
			initBollLineData();
			mMACDData = new MACDEntity(mOHLCData);
			mKDJData = new KDJEntity(mOHLCData);
			mRSIData = new RSIEntity(mOHLCData);
			mBIASData = new BIASEntity(mOHLCData);
			mCCIData = new CCIEntity(mOHLCData);
			kPosition = kPosition;
			setCurrentData();
			this.postInvalidate();
		}
	}

	private List<MALineEntity> MALineData;
	/**
	 * Builds average lines over 5, 10 and 20 closes, with colors for the current day or night
	 * mode. Lines whose data came back null or empty are left out, so with 15 candles only the
	 * first two are kept.
	 */
	private void initMALineData(){
		//均线
		MALineEntity MA5 = new MALineEntity();
		MA5.setTitle("MA5");
		MA5.setLineData(initBollMA(mOHLCData, 5));
		
		MALineEntity MA8 = new MALineEntity();
		MA8.setTitle("MA10");
		MA8.setLineData(initBollMA(mOHLCData, 10));
		
		MALineEntity MA10 = new MALineEntity();
		MA10.setTitle("MA20");
		MA10.setLineData(initBollMA(mOHLCData, 20));
		
		if(AboutController.getNightModle(getContext())){
			MA5.setLineColor(Color.parseColor("#12efc4"));
			MA8.setLineColor(Color.parseColor("#fe4d93"));
			MA10.setLineColor(Color.parseColor("#ea6107"));
		}else{
			MA5.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
			MA8.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
			MA10.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
		}
		
		MALineData = new ArrayList<MALineEntity>();
		if(MA5.getLineData() != null && MA5.getLineData().size()>0){
			MALineData.add(MA5);
		}
		if(MA8.getLineData() != null && MA8.getLineData().size()>0){
			MALineData.add(MA8);
		}
		if(MA10.getLineData() != null && MA10.getLineData().size()>0){
			MALineData.add(MA10);
		}
	}
	
	private void initBollLineData(){
		// Lists of three or fewer candles use a 2-period band, longer ones a 5-period band. Two
		// candles give empty bands (2 + 2 - 2 is not below 2), three give one value each, and 4 to
		// 8 candles also give empty bands.
		if(mOHLCData.size()<=3){
			GetMdData(mOHLCData, 2);
			//Boll数据
			BOLLEntity UP = new BOLLEntity();
			UP.setTitle("UP");
			UP.setLineData(UPValues); //均线
			
			BOLLEntity MID = new BOLLEntity();
			MID.setTitle("MID");
			MID.setLineData(initBollMA(mOHLCData, 2));
			
			BOLLEntity DOWN = new BOLLEntity();
			DOWN.setTitle("DOWN");
			
			if(AboutController.getNightModle(getContext())){
				UP.setLineColor(Color.parseColor("#12efc4"));
				MID.setLineColor(Color.parseColor("#fe4d93"));
				DOWN.setLineColor(Color.parseColor("#ea6107"));
			}else{
				UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
				MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
				DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
			}
			
			DOWN.setLineData(DNValues); //均线
			
			bollLineData = new ArrayList<BOLLEntity>();
			// DOWN, MID and UP take title slots 0, 1 and 2 in the BOLL tab.
			bollLineData.add(DOWN);
			bollLineData.add(MID);
			bollLineData.add(UP);
		}else{
			// With 9 or more candles, each band gets size - 8 values and MID gets size - 4.
			GetMdData(mOHLCData, 5);
			//Boll数据
			BOLLEntity UP = new BOLLEntity();
			UP.setTitle("UP");
			UP.setLineData(UPValues); //均线
			
			BOLLEntity MID = new BOLLEntity();
			MID.setTitle("MID");
			MID.setLineData(initBollMA(mOHLCData, 5));
			
			BOLLEntity DOWN = new BOLLEntity();
			DOWN.setTitle("DOWN");
			
			if(AboutController.getNightModle(getContext())){
				UP.setLineColor(Color.parseColor("#12efc4"));
				MID.setLineColor(Color.parseColor("#fe4d93"));
				DOWN.setLineColor(Color.parseColor("#ea6107"));
			}else{
				UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
				MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
				DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
			}
			
			DOWN.setLineData(DNValues); //均线
			
			bollLineData = new ArrayList<BOLLEntity>();
			bollLineData.add(DOWN);
			bollLineData.add(MID);
			bollLineData.add(UP);
		}
	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base chart draws first, so this view's content paints over it.
		super.onDraw(canvas);

		// An empty list leaves only the base chart. This also protects the draw methods, which
		// index the start entry.
		if (mOHLCData == null || mOHLCData.size() < 1) {
			return;
		}
		
		lowerBottom = this.getHeight()-3;
		lowerHeight=this.getLowerChartHeight()-2;
		// The order matters: drawUpperRegion sets mCandleWidth, which drawLowerRegion and
		// drawCandleDetails then read, and the details box is drawn last so it sits on top.
		this.drawUpperRegion(canvas);
		this.drawLowerRegion(canvas);
		this.drawTitles(canvas);
		this.drawCandleDetails(canvas);
		
		datasize = mOHLCData.size();
	}

	private int datasize;
	
	private int kPosition;
	private float hengMStartY;
	
	@Override
	public void onTabClick() {
		// Opens the activity popup only when at least two candles are loaded.
		if(mOHLCData == null || mOHLCData.size() <=1){
			return;
		}
		m_activity.showPopo();
	}

	/**
	 * Recomputes the window and range for the current list, then redraws. It needs at least one
	 * candle, because setCurrentData reads the start entry.
	 */
	public void refeshView(){
		setCurrentData();
		this.postInvalidate();
	}
	
}
