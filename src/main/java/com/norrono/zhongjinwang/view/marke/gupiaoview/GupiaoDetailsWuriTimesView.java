/*
 * Draws a five-day intraday stock chart: a price line and a running volume-weighted average over
 * an upper area, per-minute volume bars below, axis labels, date labels, and a crosshair with a
 * detail box while the user drags. setTimesList stores the data and derives the vertical scale,
 * which is half the price range centred on the previous close, then requests a redraw. onDraw
 * computes the geometry and then calls drawLines, drawTitles and drawDetails in that order. The
 * order matters: drawLines fills listjunjia and max, drawTitles prints max and sets times2, and
 * drawDetails reads all three. onTouchEvent records the touch point and toggles showDetails.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个股详情页   5日分时图
 */
public class GupiaoDetailsWuriTimesView extends GupiaoGirdChart {
	/**
	 * Date labels drawn under the upper chart; only lists of one to five entries produce labels.
	 */
	private List<String> MyDateTime;
	private String code_type;
	private String hislen;
	private String index;

	private float uperBottom;
	
	private float uperHeight;      
	
	private float lowerBottom;
	
	private float lowerHeight;   
	
	private float dataSpacing;     

	/**
	 * Previous close, the price at the vertical centre of the upper chart and the base for every
	 * percentage label.
	 */
	private double initialWeightedIndex; 

	/**
	 * Half the price span of the upper chart: the larger distance of the lowest or highest price
	 * from the previous close.
	 */
	private float uperHalfHigh;      

	private float lowerHigh;    

	/**
	 * Pixels per price unit, chosen so that previous close ± uperHalfHigh fills exactly
	 * uperHeight.
	 */
	private float uperRate;      

	private float lowerRate;	

	/**
	 * Set while a finger moves inside the view and cleared when the touch ends, so the crosshair
	 * shows only during a drag.
	 */
	private boolean showDetails;   

	private float touchX;         // 触摸位置X

	private float touchY;         // 触摸位置Y

	/**
	 * Previous close as passed in; only the first volume bar's colour is compared against it.
	 */
	private double m_lPreClose1;

	private String open_close_time;

	private List<TimeShare> timesList; // 分时数据

	private String time2;

	/**
	 * Opening time in minutes, as returned by BasicUtils.getStockkaipanTimes; drawTitles sets it,
	 * and drawDetails uses it to turn a touch position into a time.
	 */
	private int times2;

	// 均价列表中显示的位置,未被赋值,始终为0
	private int averageIndex;

	/**
	 * Fixes the horizontal scale: the width is always split into this many slots, so points past
	 * this count are not drawn.
	 */
	private final int DATA_MAX_COUNT = 1205; // 5日分时数据

	/**
	 * Running average price for each point, rebuilt on every drawLines pass and read by
	 * drawDetails at the touched index.
	 */
	private List<Float> listjunjia = new ArrayList<Float>();

	/**
	 * Largest volume in timesList, set in drawLines; it scales the volume bars to full lower
	 * height and is printed under the chart.
	 */
	private double max;

	public GupiaoDetailsWuriTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GupiaoDetailsWuriTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GupiaoDetailsWuriTimesView(Context context) {
		super(context);
		init();
	}

	public List<String> getMyDateTime() {
		return MyDateTime;
	}


	public void setMyDateTime(List<String> myDateTime) {
		MyDateTime = myDateTime;
	}


	public String getCode_type() {
		return code_type;
	}


	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}


	public String getHislen() {
		return hislen;
	}
	
	public void setHislen(String hislen) {
		this.hislen = hislen;
	}
	public String getIndex() {
		return index;
	}


	public void setIndex(String index) {
		this.index = index;
	}

	
	public double getM_lPreClose1() {
		return m_lPreClose1;
	}


	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}


	public String getOpen_close_time() {
		return open_close_time;
	}


	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	/**
	 * 初始化  设置基本属性
	 */
	private void init() {
		// Turns off the base grid's lower tabs and top titles; the fields are reset to zero, so
		// nothing scales until setTimesList supplies data.
		super.setShowLowerChartTabs(false);   //  不显示下面图标
		super.setShowTopTitles(false);
		timesList = null;
		uperBottom = 0;		
		uperHeight = 0;   
		lowerBottom = 0;      	
		lowerHeight = 0;   	
		dataSpacing = 0;    
		initialWeightedIndex = 0;
		uperHalfHigh = 0;   
		lowerHigh = 0;         
		uperRate = 0;  
		lowerRate = 0;	
		showDetails = false;
		touchX = 0;          
		touchY = 0;   
	}

	@Override
	protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);

		// Until data arrives, only the base grid is drawn.
		if (null == timesList || timesList.size() <= 0)
			return;

		uperBottom = UPER_CHART_BOTTOM - 2; 

		uperHeight = getUperChartHeight() - 4;

		lowerBottom = getHeight() - 3;

		lowerHeight = getLowerChartHeight() - 2;

		// The integer expression reduces to width minus 4, which is then spread over 1205 slots; a
		// width of 1209 gives 1.0 pixel per point.
		dataSpacing = (getWidth() - 4) * 10 / 10 / (float) DATA_MAX_COUNT;

		// The zero checks avoid dividing by zero when all prices equal the previous close; the
		// previous rate is kept instead.
		if (uperHalfHigh > 0) {
			uperRate = uperHeight / uperHalfHigh / 2;
		}

		if (lowerHigh > 0) {
			lowerRate = lowerHeight / lowerHigh;
		}

		// drawLines must run first, because it computes max and listjunjia, which the later two
		// calls read.
		drawLines(canvas);

		drawTitles(canvas);

		drawDetails(canvas);

	}
	/**
	 * 绘制详细数据
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	private void drawDetails(Canvas canvas) {
		// The box starts at the left edge and moves to the right when the finger is in the left
		// half, so it never covers the touched point.
		if (showDetails) { 
			float width = getWidth();

			float left = 5;

			float top = 4;

			float right = 5 + 218;

			float bottom = 207;

			if (touchX < width / 2) { 

				left = width - 4 - 220;

				right = width - 4;

			}
			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setAlpha(150);
			DisplayMetrics dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics(); 
			float density  = dm.density;
			Paint whitePaint = new Paint();
			whitePaint.setColor(Color.parseColor("#12efc4"));
			
			// A horizontal line at the finger, plus vertical lines through the upper and lower
			// charts, form the crosshair.
			canvas.drawLine(0, touchY, getWidth(), touchY, paint);

			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);

			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX, lowerBottom, paint);

			canvas.drawRect(left, top, right, bottom, paint);
			
			Paint rectPaint = new Paint();
			rectPaint.setColor(Color.WHITE);
			rectPaint.setStrokeWidth(2);
			canvas.drawLine(left, top, left, bottom, rectPaint);
			canvas.drawLine(left, top, right, top, rectPaint);
			canvas.drawLine(right, bottom, right, top, rectPaint);
			canvas.drawLine(right, bottom, left, bottom, rectPaint);
			
			Paint textPaint = new Paint();
			textPaint.setTextSize(20);
			if (AboutController.getNightModle(getContext())){
				textPaint.setColor(Color.WHITE);
			}else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			textPaint.setFakeBoldText(true);

			try {
				// The touch x is mapped back to a list index with the same 2-pixel offset and
				// spacing used for drawing; at 1.0 pixel spacing, touchX 102 gives index 100. An
				// index past the data throws, and the catch shows dashes.
				TimeShare fenshiData = timesList.get((int) ((touchX - 2) / dataSpacing)); // 获取详细数据
				// times2 is set only in drawTitles, which returns early when open_close_time is
				// empty, so the time shown depends on that string having been supplied.
				int ss = StockBasic.GetChumoIndex(touchX, dataSpacing, times2); 
				String times3 = BasicUtils.calculatTime(ss);
				canvas.drawText("时间: ", left + 10, top + 20 + 10, textPaint);
				canvas.drawText(times3, left + 10 + 70, top + 20 + 10, textPaint);
				canvas.drawText("价格:", left + 10, top + 60 + 10, textPaint);
				double myprice = Double.parseDouble(fenshiData.getM_lNewPrice() + "");
				// Both values are rounded through DoubleUtil before comparing, so a price that
				// matches the previous close after rounding is shown as up (red).
				double price = Double.parseDouble(DoubleUtil.getDoubleToString(myprice));
				 Double myinitialWeightedIndex =
						 Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex));
				
				if ((price) >= (myinitialWeightedIndex)) {
					// 比昨收高用红色画出
					textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (price < myinitialWeightedIndex) {
					// 比昨收低用绿色画出
					textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(new DecimalFormat("#.##").format(price), left + 10 + 70, top + 60 + 10,
						textPaint);
				if (AboutController.getNightModle(getContext())){
				textPaint.setColor(Color.WHITE);}
				else {
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌:", left + 10, top + 100 + 10, textPaint);
				double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData
						.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));
				// Change is a fraction of the previous close, formatted as a percent; 10.2 against
				// 10 gives 0.02, shown as 2%. A previous close of zero makes the division
				// non-finite.
				double change = (newvalues - zuoshou) / zuoshou;
				if (change >= 0) {
					// 比昨收高用红色画出
					textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (change < 0) {
					// 比昨收低用绿色画出
					textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(new DecimalFormat("#.##%").format(change), left + 10 + 70, top + 100 + 10,
						textPaint);
				if ("4352".equals(code_type) || "4608".equals(code_type)) {
					if (AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);}
					else {
						textPaint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", left + 10, top + 140 + 10, textPaint);
					textPaint.setColor(Color.YELLOW);
					canvas.drawText(DoubleUtil.getfirstToString_my(fenshiData.getM_lTotal()), left + 10 + 70,
							top + 140 + 10, textPaint);
				} else {
					if (AboutController.getNightModle(getContext())){
						textPaint.setColor(Color.WHITE);}
					else {
						textPaint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", left + 10, top + 140 + 10, textPaint);
					textPaint.setColor(Color.YELLOW);
					canvas.drawText(DoubleUtil.getfirstToString_my(fenshiData.getM_lTotal()), left + 10 + 70,
							top + 140 + 10, textPaint);
				}
				if (AboutController.getNightModle(getContext())){
					textPaint.setColor(Color.WHITE);}
					else {
						textPaint.setColor(Color.parseColor("#333333"));
					}
				canvas.drawText("均价:", left + 10, top + 180 + 10, textPaint);
				textPaint.setColor(Color.parseColor("#95B003"));
				// The average comes from listjunjia at the same index as the price, so it matches
				// the curve drawn by drawLines.
				String junjia = DoubleUtil.getDoubleToString(Double.parseDouble(String.valueOf(listjunjia
						.get((int) ((touchX - 2) / dataSpacing)))
						+ ""));
				canvas.drawText(junjia, left + 10 + 70, top + 180 + 10, textPaint);

			} catch (Exception e) {
				canvas.drawText("时间: --", left + 10, top + 20 + 10, textPaint);
				canvas.drawText("价格: --", left + 10, top + 60 + 10, textPaint);
				canvas.drawText("涨跌: --", left + 10, top + 100 + 10, textPaint);
				canvas.drawText("成交: --", left + 10, top + 140 + 10, textPaint);
				canvas.drawText("均价: --", left + 10, top + 180 + 10, textPaint);

			}
		}
	}

	/**
	 * 绘制标题
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	private void drawTitles(Canvas canvas) {
		float viewWidth = getWidth();

		Paint paint = new Paint();
		paint.setTextSize(20);		
		paint.setColor(Color.parseColor("#899198"));

		// Five price/percentage label pairs, from bottom to top: close − h, close − h/2, close,
		// close + h/2 and close + h, one grid row apart. With a close of 10 and h of 0.5 they read
		// 9.5/−5%, 9.75/−2.5%, 10/0.00%, 10.25/2.5% and 10.5/5%.
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh), 2, uperBottom, paint);
		String text = new DecimalFormat("#.##%").format((-uperHalfHigh )/ initialWeightedIndex);
		// Right-aligns the percentage by taking each character as half the 20-pixel text size
		// wide.
		canvas.drawText(text, -5 + viewWidth - text.length() * (20) / 2, uperBottom, paint);

		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh * 0.5f), 2,
				uperBottom - getLatitudeSpacing(),paint);
		text = new DecimalFormat("#.##%").format((-uperHalfHigh * 0.5f) / initialWeightedIndex);
		canvas.drawText(text, -5 + viewWidth - text.length() * (20) / 2, uperBottom
				- getLatitudeSpacing(), paint);

		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 2,
				paint);
		text = "0.00%";
		canvas.drawText(text, -6 + viewWidth - text.length() * (20) / 2, uperBottom - getLatitudeSpacing() * 2,
				paint);
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex + uperHalfHigh * 0.5f), 2,
				uperBottom - getLatitudeSpacing() * 3, paint);
		text = new DecimalFormat("#.##%").format((uperHalfHigh * 0.5f) / initialWeightedIndex);
		canvas.drawText(text, -6 + viewWidth - text.length() * (20) / 2, uperBottom	- getLatitudeSpacing() * 3,
				paint);

		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex + uperHalfHigh), 2, 20, paint);
		text = new DecimalFormat("#.##%").format(uperHalfHigh/ initialWeightedIndex);
		canvas.drawText(text, -6 + viewWidth - text.length() * (20) / 2, 20, paint);


		// Without trading hours there are no date labels or max label, and times2 keeps its
		// earlier value.
		if (null == open_close_time || "".equals(open_close_time)) {
			return;
		}

		int timesString = BasicUtils.getStockkaipanTimes(open_close_time) * 60 * 1000;
		time2 = BasicUtils.calculatTime(timesString);
		int endTime = BasicUtils.getStockshoupanTimes(open_close_time) * 60 * 1000;
		BasicUtils.calculatTime(endTime);

		// 5日分时
		int zongTime = BasicUtils.getStockkaishouTimes(open_close_time);
		int meifenTime = zongTime / 8;
		times2 = BasicUtils.getStockkaipanTimes(open_close_time);
		int starttime1 = times2 * 60 * 1000;
		BasicUtils.calculatTime(starttime1);
		int starttime3 = times2 * 60 * 1000 + meifenTime * 2 * 60 * 1000;
		BasicUtils.calculatTime(starttime3);
		int starttime5 = times2 * 60 * 1000 + meifenTime *4 * 60 * 1000;
		BasicUtils.calculatTime(starttime5);
		
		paint.setTextSize(20);
		paint.setColor(Color.parseColor("#666666"));

		// Each date is placed at a fixed fraction of the width (0, 2/8, 3.5/8, 5/8, 6.5/8),
		// shifted 30 pixels left, except the first, which sits at the edge.
		if (MyDateTime.size() == 1) {
			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom+ 20, paint);
		}else if (MyDateTime.size() == 2) {
			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8.0f * 2 - 30, uperBottom+ 20, paint);
		}else if (MyDateTime.size() == 3) {
			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8.0f * 2 - 30, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(2) + "", viewWidth / 8.0f * 3.5f - 30, uperBottom+ 20, paint);
		}else if (MyDateTime.size() == 4) {
			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8.0f * 2 - 30, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(2) + "", viewWidth / 8.0f * 3.5f - 30, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(3) + "", viewWidth / 8.0f * 5 - 30, uperBottom+ 20, paint);
		}else if (MyDateTime.size() == 5) {
			canvas.drawText(MyDateTime.get(0) + "", 2, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(1) + "", viewWidth / 8.0f * 2 - 30, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(2) + "", viewWidth / 8.0f * 3.5f - 30, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(3) + "", viewWidth / 8.0f * 5 - 30, uperBottom+ 20, paint);
			canvas.drawText(MyDateTime.get(4), viewWidth / 8.0f * 6.5f - 30, uperBottom+ 20, paint);
		}

		paint.setColor(Color.WHITE);
		// Prints the peak volume that scales the volume bars.
		canvas.drawText(max + "", 2, uperBottom+ 40, paint);
	}

	/**
	 * 绘制分时线,以及下面的柱状线
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	private void drawLines(Canvas canvas) {		
		float x = 0;

		float uperWhiteY = 0;
		int uperChartHeight = (int) getUperChartHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TimeShare fenshiData;		
		float newPrice;


		float Timesum = 0;
		float sumvolume = 0;
		float Sumturnover = 0;
		float Sumvolume = 0;
		float Averageprice;
		int buy;

		List<Double> Maxlist=new ArrayList<Double>();
		// Peak volume across the whole list, not just the drawn 1205 points; Collections.max
		// throws on an empty list, but onDraw returns before that case.
		for (int j = 0; j < timesList.size(); j++) {
			Maxlist.add(timesList.get(j).getM_lTotal());
		}
		max = Collections.max(Maxlist);

		listjunjia.clear();
		String color = "#fe4433";
		for (int k = 0; k < timesList.size() && k < DATA_MAX_COUNT; k++) {
			fenshiData = timesList.get(k);

			// Price to y: a price of close − h lands on uperBottom and close + h lands uperHeight
			// above it. With close 10, h 0.5 and a rate of 200, a price of 10.2 sits 140 pixels
			// above the bottom.
			newPrice = (float) (uperBottom - (fenshiData.getM_lNewPrice() + uperHalfHigh
					- initialWeightedIndex)
					* uperRate);
			float high = Float.parseFloat(fenshiData.getM_lNewPrice()
					+ "");
			float turnover = Float.parseFloat(fenshiData.getM_lTotal()
					+ "");

			// Accumulates price × volume and volume, so each listjunjia entry is the
			// volume-weighted average up to that point. While cumulative volume is zero, the
			// quotient is NaN.
			Timesum = high * turnover;

			Sumturnover = Sumturnover + Timesum;

			sumvolume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			Sumvolume = Sumvolume + sumvolume;

			Averageprice = Sumturnover / Sumvolume;
			listjunjia.add(Averageprice);
			float junjia = Averageprice;

			float averagePrice = (float) (uperBottom - (junjia + uperHalfHigh - initialWeightedIndex)
					* uperRate);			

			// A segment needs a previous point, so drawing starts at the second point and joins it
			// to the stored x/uperWhiteY.
			if (k != 0) {
				if (AboutController.getNightModle(getContext())){
					paint.setColor(Color.parseColor("#01d0fc"));
				}else {
					paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
				}
				paint.setStrokeWidth(3);
				canvas.drawLine(x, uperWhiteY, k * dataSpacing + 3, newPrice, paint);

			
			}
			x = k * dataSpacing + 3;
			uperWhiteY = newPrice;

			buy = (int) (fenshiData.getM_lTotal());
			// Bar colour: the first bar compares with the previous close, and later bars compare
			// with the prior point's price. An unchanged price keeps the last colour through the
			// color variable.
			if (k == 0) {
				if (timesList.get(0).getM_lNewPrice() - m_lPreClose1 > 0) {
					color = "#fe4433";
					paint.setColor(Color.parseColor(color));
				} else {
					color = "#33a532";
					paint.setColor(Color.parseColor(color));
				}
			} else {
				if (fenshiData.getM_lNewPrice() > timesList.get(k - 1).getM_lNewPrice()) {
					color = "#fe4433";
					paint.setColor(Color.parseColor(color));
				} else if (fenshiData.getM_lNewPrice() < timesList.get(k - 1).getM_lNewPrice()) {
					color = "#33a532";
					paint.setColor(Color.parseColor(color));
				} else {
					paint.setColor(Color.parseColor(color));
				}
			}
			// Bar height is this volume's share of the peak volume, times the lower chart height.
			canvas.drawLine(x, lowerBottom, x, lowerBottom - (buy / (float) max) * lowerHeight , paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) { 
		// Returning true for ACTION_DOWN is required; otherwise Android stops sending the MOVE
		// events that drive the crosshair.
		case MotionEvent.ACTION_DOWN: 

			break;
		case MotionEvent.ACTION_UP: // 触屏结束
		case MotionEvent.ACTION_OUTSIDE: 
		case MotionEvent.ACTION_CANCEL: 
			showDetails = false; 
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE: // 触屏移动
			touchX = event.getX(); 
			touchY = event.getY(); 
			// Moves into the 2-pixel side margins are ignored without hiding the box; they return
			// false and keep the last touch point.
			if (touchX < 2|| touchX > getWidth() - 2) {
				return false;
			}		
			showDetails = true;  
			postInvalidate();  // 重绘
			break;

		default:
			break;

		}
		return true;
	}

	/**
	 * 设 置分时数据列表
	 * 
	 * @param timesList
	 *            分时数据
	 * @param m_lPreClose1
	 *            昨收价
	 *         
	 */
	public void setTimesList(List<TimeShare> timesList, String open_close_time, double m_lPreClose1,
			String hislen, String code_type, List<String> MyDateTime) {
		// A null or empty list is ignored, and the previously shown data stays.
		if(null != timesList && timesList.size()>0){
			this.m_lPreClose1 = m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.hislen = hislen;	
			this.code_type = code_type;
			this.MyDateTime = MyDateTime;
			TimeShare fenshiData = timesList.get(0);
			double weightedIndex = Double.parseDouble(m_lPreClose1 + "");
			// These are the lowest and highest prices as returned by BasicUtils over the list;
			// together with the previous close, they set the vertical scale.
			double nonWeightedIndex = BasicUtils.getMin(BasicUtils.getList(timesList));
			double max = BasicUtils.getMax(BasicUtils.getList(timesList));
			int truncatedPrice = (int) Float.parseFloat(timesList.get(0).getM_lNewPrice() + "");

			initialWeightedIndex = weightedIndex;
			lowerHigh = truncatedPrice;
			uperHalfHigh = 0;

			// The loop starts at index 1, so with a single point uperHalfHigh stays 0 and onDraw
			// keeps the earlier rate.
			for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
				fenshiData = timesList.get(i);				
				weightedIndex = max; 
				truncatedPrice = (int) Float.parseFloat(fenshiData.getM_lNewPrice() + "");
				// Keeps the larger deviation of the minimum or maximum from the close. With close
				// 10, min 9.6 and max 10.3, the deviations are 0.4 and 0.3, so the result is 0.4.
				uperHalfHigh = (uperHalfHigh > Math.abs(nonWeightedIndex - initialWeightedIndex)) ? uperHalfHigh : (float) Math
						.abs(nonWeightedIndex - initialWeightedIndex);

				uperHalfHigh = uperHalfHigh > Math.abs(weightedIndex - initialWeightedIndex) ? uperHalfHigh : (float) Math
						.abs(weightedIndex - initialWeightedIndex);

				
				// lowerHigh ends as the largest integer part of any price among the first 1205
				// points.
				lowerHigh = lowerHigh > truncatedPrice ? lowerHigh : truncatedPrice;

			}

			postInvalidate();
		}
		
	}
	
}
