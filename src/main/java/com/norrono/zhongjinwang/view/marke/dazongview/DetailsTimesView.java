/*
 * Draws an intraday price chart on top of the grid that MyGridChart provides, with the price line
 * centred on a baseline derived from the previous close, price and percent labels on both sides,
 * and a touch crosshair with a detail box. setTimesList stores the data and works out the vertical
 * scale (baseline, half range). onDraw then derives pixel spacing and rates and calls drawDetails,
 * drawLines and drawTitles in that order. drawTitles stores the session opening minute in times2,
 * which the next drawDetails reads to label the touched time. drawLines refills listjunjia, which
 * drawDetails reads for one code type. onTouchEvent toggles the detail overlay and requests
 * redraws.
 */
package com.norrono.zhongjinwang.view.marke.dazongview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.news.Calendar_New;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.zidingyi.MyGridChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailsTimesView extends MyGridChart {
	/**
	 * Baseline price, set in setTimesList as m_lPreClose1 / pinzhongbeishu; it sits at the
	 * vertical middle of the upper chart and is the reference for colours and percentages.
	 */
	private double initialWeightedIndex;
	private float uperBottom = 0f;
	private float uperHeight = 0f;
	/**
	 * Largest distance of the series minimum or maximum from the baseline, so the upper chart
	 * spans baseline ± uperHalfHigh symmetrically.
	 */
	private float uperHalfHigh;
	/**
	 * Pixels per price unit in the upper chart, uperHeight / (2 * uperHalfHigh); stays 0 until a
	 * positive half range is known.
	 */
	private float uperRate;

	private float lowerBottom = 0f;
	private float lowerHeight = 0f;
	/**
	 * Highest price seen, truncated to an int in setTimesList; onDraw turns it into lowerRate.
	 */
	private float lowerHigh;
	private float lowerRate;
	
	/**
	 * Horizontal pixels per minute slot, recomputed on every draw from the view width and the
	 * session length in dd.
	 */
	private float dataSpacing = 0f;

	private List<TimeShare> timesList;
	private List<Calendar_New> calendar_list;

	private boolean showDetails=false;
	private float touchX = 0, touchY = 0;
	
	
	private String open_close_time;
	/**
	 * Total trading minutes returned by BasicUtils.getkaishouTimes; 1320 and 660 get their own
	 * spacing, anything else uses 1380 slots.
	 */
	private int dd;
	private String code_type;
	private double pinzhongbeishu;
	private double m_lPreClose1;
	/**
	 * Upper bound on plotted points; drawLines and setTimesList ignore entries at this index or
	 * beyond.
	 */
	private final int DATA_MAX_COUNT=1380;

	/**
	 * Formatted opening time, written by drawTitles on each draw.
	 */
	private String time2;
	/**
	 * Opening minute of the day, written by drawTitles; drawDetails adds the touched slot index to
	 * it to get the touched time, so it is 0 until one draw has run.
	 */
	private int times2;
	
	//均价线
	private List<Float> listjunjia=new ArrayList<Float>();
	
	
	/**
	 * Position of the highlighted calendar marker, set through setMyindex.
	 */
	private int mindex;
	
	public DetailsTimesView(Context context) {
		super(context);
		
		init();
	}

	public DetailsTimesView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		
		init();
	}

	public DetailsTimesView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		init();
	}

	

	public List<Calendar_New> getCalendar_list() {
		return calendar_list;
	}

	public void setCalendar_list(List<Calendar_New> calendar_list) {
		this.calendar_list = calendar_list;
	}
    

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public double getPinzhongbeishu() {
		return pinzhongbeishu;
	}

	public void setPinzhongbeishu(double pinzhongbeishu) {
		this.pinzhongbeishu = pinzhongbeishu;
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
	 * Resets all scale, spacing and touch state and turns off the base chart's lower tabs and top
	 * titles; each constructor calls it after super.
	 */
	private void init() {
		setShowLowerChartTabs(false);
		setShowTopTitles(false);
		timesList= null;
		uperBottom = 0f;
		uperHeight = 0f;

		lowerBottom = 0f;
		lowerHeight = 0f;

		dataSpacing = 0f;
		
		initialWeightedIndex = 0f;
		uperHalfHigh = 0f;
		lowerHigh = 0f;

		uperRate = 0f;
		lowerRate = 0f;

		showDetails = false;
		touchX = 0f;
		touchY = 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn over the grid until setTimesList has supplied a non-empty list and a
		// non-blank open_close_time.
		if (timesList != null && timesList.size() > 0) {
			uperBottom = UPER_CHART_BOTTOM - 2;
			uperHeight = getUperChartHeight() - 4;

			lowerBottom = getHeight() - 3;
			lowerHeight = getLowerChartHeight() - 2;
				if (open_close_time!=null&&!"".equals(open_close_time.trim())) {			
					// Session length in minutes; it picks how many slots the usable width (width
					// minus 4) is split into.
					dd=BasicUtils.getkaishouTimes(open_close_time);
					if (dd==1320) {
						// The *10/10 cancels out, so spacing is (width - 4) / 1320; for a width of
						// 1324 each minute gets 1 px.
						this.dataSpacing = (getWidth() - 4)*10.0f  / 10.0f  / 1320.00f;
					}else if (dd==660) {
						this.dataSpacing = (getWidth() - 4)*10.0f  / 10.0f  / 660.00f;
					}else {
						this.dataSpacing = (getWidth() - 4)*10.0f  / 10.0f  / 1380.00f;
					}
					if (uperHalfHigh > 0f) {
						// Example: uperHeight 300 and uperHalfHigh 30 give 300 / 30 / 2 = 5 px per
						// price unit, so baseline ± 30 fills the height.
						uperRate = uperHeight / uperHalfHigh / 2;
					}
					if (lowerHigh > 0f) {
						lowerRate = lowerHeight / lowerHigh;
					}
					// drawDetails runs before drawLines, so the price line is painted over the
					// translucent detail box; drawTitles runs last and refreshes times2 for the
					// next touch.
					drawDetails(canvas);
					drawLines(canvas);
					drawTitles(canvas);
				}
		
		}
	}

	/**
	 * Only while a touch is active: draws the crosshair at touchX/touchY, a framed box, and time,
	 * price, change and volume rows for the data point under the finger.
	 */
	private void drawDetails(Canvas canvas) {
		if (showDetails) {
			float width = getWidth();
			float startX = 5, startY = 4;
			float endX = startX + 273f, endY = startY + 203f;

			// The box normally sits at the top left (x 5 to 278); when the touch is on the left
			// half it moves to the right edge (x width-279 to width-4) so it does not cover the
			// touched point.
			if (touchX < width / 2) {
				endX = width - 4;
				startX = endX - 275f;
			}

			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#f1f2f3"));
			paint.setAlpha(200);
			canvas.drawLine(touchX, 2f, touchX, UPER_CHART_BOTTOM, paint);
			canvas.drawLine(0f, touchY, getWidth(), touchY, paint);
			canvas.drawRect(startX, startY, endX, endY, paint);

			paint = new Paint();
			paint.setColor(-1);
			paint.setStrokeWidth(2f);
			canvas.drawLine(startX, startY, startX, endY, paint);
			canvas.drawLine(startX, startY, endX, startY, paint);
			canvas.drawLine(endX, endY, endX, startY, paint);
			canvas.drawLine(endX, endY, startX, endY, paint);

			paint = new Paint();
			paint.setTextSize(35f);
			if (AboutController.getNightModle(getContext())) {
				paint.setColor(-1);
			} else {
				paint.setColor(Color.parseColor("#333333"));
			}
			paint.setFakeBoldText(true);
			
			try {
				//价格
				TimeShare fenshiData = timesList.get((int) ((touchX - 2) / dataSpacing));
				// Prefixing "" turns a null code_type into "null", so these comparisons never
				// throw on null.
				if ("-32512".equals(""+code_type)) {
					int dd=(int) ((touchX - 2) / dataSpacing);
					   // Touched time in milliseconds: (opening minute + slot) * 60000, for
					   // example (540 + 100) * 60000 formats as 10:40 if calculatTime renders
					   // hours and minutes.
					   int  ss=(times2+dd)*60*1000;
						String times3=BasicUtils.calculatTime(ss);
						
					canvas.drawText("时间: ", startX+10, startY+ 25 + 10, paint);
					canvas.drawText(times3, startX+10 + 350f / 4 , startY + 25 + 10, paint);
					canvas.drawText("价格:", startX + 10, startY + 75 + 10, paint);
					double myprice = Double.parseDouble(""+fenshiData.getM_lNewPrice());
					double price=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
					double myinitialWeightedIndex=Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
					// Prices at or above the baseline use the red colour resource and lower prices
					// the other one; both sides are rounded through DoubleUtil first, so tiny
					// differences compare as equal.
					if (price >=myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					} else if (price < myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
					canvas.drawText(new DecimalFormat("#.###").format(price),
							startX + 10 + 350f / 4 , startY + 75 + 10, paint);
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("涨跌:", startX + 10, startY + 125 + 10, paint);
					 double newvalues=Double.parseDouble(DoubleUtil.getDoubleToStringFour(fenshiData.getM_lNewPrice()));
					   double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myinitialWeightedIndex));
					  
					   // Relative change from the baseline, for example (3521 - 3500) / 3500 =
					   // 0.006, which "#.##%" prints as 0.6%.
					   double change = (newvalues - zuoshou)/ zuoshou;
						if (change >= 0) {
							paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
						} else if (change < 0) {
							paint.setColor(getResources().getColor(
									R.color.dazong_bai_fenshi_k_cander_bai));
						}
					canvas.drawText("" + new DecimalFormat("#.##%").format(change),
							startX + 10 + 350f / 4, startY + 125 + 10, paint);
					if (AboutController.getNightModle(getContext())) {
                        paint.setColor(-1);
                    } else {
                        paint.setColor(Color.parseColor("#333333"));
                    }
					canvas.drawText("成交:", startX + 10, startY + 175 + 10,
							paint);
					paint.setColor(Color.YELLOW);
					
	                // The volume row always shows "--" in this branch.
	                canvas.drawText("--",
							startX + 10 + 350f / 4, startY + 175 + 10, paint);
				}else if ("22784".equals(code_type)) {
					int dd=(int) ((touchX - 2) / dataSpacing);
					   int  ss=0;
					   // The four opening times are taken from entries 0, 2, 4 and 6 of the parsed
					   // open_close_time, so this branch needs at least seven entries; a shorter
					   // list throws into the catch.
					   int opentime=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(0));
					   int opentime1=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(2));
					   int opentime2=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(4));
					   int opentime3=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(6));
					   //240 390 540 660
					if (dd<=240) {
						ss=(opentime+dd)*60*1000;
					}else if (240<dd&&dd<=390) {
						ss=(opentime1+dd-240)*60*1000;
					}else if (390<dd&&dd<=540) {	
						ss=(opentime2+dd-390)*60*1000;
					}else if (540<dd&&dd<=660) {
						ss=(opentime3+dd-540)*60*1000;
					}
						String times3=BasicUtils.calculatTime(ss);
						
					canvas.drawText("时间: ", startX+10, startY+ 25 + 10, paint);
					canvas.drawText(times3, startX+10 + 350f / 4 , startY + 25 + 10, paint);
					canvas.drawText("价格:", startX + 10, startY + 75 + 10, paint);
					double myprice = Double.parseDouble(""+fenshiData.getM_lNewPrice());
					double price=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
					double myinitialWeightedIndex=Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
					if (price >=myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					} else if (price < myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
					
					canvas.drawText(new DecimalFormat("#.####").format(price),
							startX + 10 + 350f / 4 , startY + 75 + 10, paint);
					
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("涨跌:", startX + 10, startY + 125 + 10, paint);
					 double newvalues=Double.parseDouble(DoubleUtil.getDoubleToStringFour(fenshiData.getM_lNewPrice()));
					   double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myinitialWeightedIndex));
					  
					   double change = (newvalues - zuoshou)/ zuoshou;
						if (change >= 0) {
							paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
						} else if (change < 0) {
							paint.setColor(getResources().getColor(
									R.color.dazong_bai_fenshi_k_cander_bai));
						}
					canvas.drawText("" + new DecimalFormat("#.##%").format(change),
							startX + 10 + 350f / 4, startY + 125 + 10, paint);
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", startX + 10, startY + 175 + 10,
							paint);
					paint.setColor(Color.parseColor("#95B003"));
					
					// listjunjia is filled by drawLines; the "--" is drawn only when the average
					// at this slot is a number, and an index past its end throws into the catch.
					if (!"NaN".equals(""+String.valueOf(listjunjia.get(dd)))) {
						canvas.drawText("--",
								startX + 10 + 350f / 4, startY + 175 + 10, paint);
					}
					
				}else if ("21504".equals(""+code_type)||"22272".equals(""+code_type)) {
					   int dd=(int) ((touchX - 2) / dataSpacing);
					   int  ss=(times2+dd)*60*1000;
					   String times3=BasicUtils.calculatTime(ss);
						
					canvas.drawText("时间: ", startX+10, startY+ 25 + 10, paint);
					canvas.drawText(times3, startX+10 + 350f / 4 , startY + 25 + 10, paint);
					canvas.drawText("价格:", startX + 10, startY + 75 + 10, paint);
					double myprice = Double.parseDouble(""+fenshiData.getM_lNewPrice());
					double price=Double.parseDouble(new DecimalFormat("#.####").format(myprice));
					double myinitialWeightedIndex=Double.parseDouble(new DecimalFormat("#.####").format(initialWeightedIndex));
					if (price >=myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					} else if (price < myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
					
					canvas.drawText(""+new DecimalFormat("#.####").format(myprice),
							startX + 10 + 350f / 4 , startY + 75 + 10, paint);
					
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("涨跌:", startX + 10, startY + 125 + 10, paint);
					 double newvalues=Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData.getM_lNewPrice()));
					   double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));
					  
					   double change = (newvalues - zuoshou)/ zuoshou;
						if (change >= 0) {
							paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
						} else if (change < 0) {
							paint.setColor(getResources().getColor(
									R.color.dazong_bai_fenshi_k_cander_bai));
						}
					canvas.drawText("" + new DecimalFormat("#.##%").format(change),
							startX + 10 + 350f / 4, startY + 125 + 10, paint);
					
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", startX + 10, startY + 175 + 10,
							paint);
					paint.setColor(Color.YELLOW);
	                canvas.drawText("--",
							startX + 10 + 350f / 4, startY + 175 + 10, paint);
				}else {
					   int dd=(int) ((touchX - 2) / dataSpacing);
					   int  ss=(times2+dd)*60*1000;
					    String times3=BasicUtils.calculatTime(ss);
						
					canvas.drawText("时间: ", startX+10, startY+ 25 + 10, paint);
					canvas.drawText(times3, startX+10 + 350f / 4 , startY + 25 + 10, paint);
					canvas.drawText("价格:", startX + 10, startY + 75 + 10, paint);
					double myprice = Double.parseDouble(""+fenshiData.getM_lNewPrice());
					double price=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
					double myinitialWeightedIndex=Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
					if (price >=myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
					} else if (price < myinitialWeightedIndex) {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
					}
					canvas.drawText( DoubleUtil.getDoubleToString(price),
							startX + 10 + 350f / 4 , startY + 75 + 10, paint);
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("涨跌:", startX + 10, startY + 125 + 10, paint);
					 double newvalues=Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData.getM_lNewPrice()));
					   double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));
					  
					   double change = (newvalues - zuoshou)/ zuoshou;
						if (change >= 0) {
							paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
						} else if (change < 0) {
							paint.setColor(getResources().getColor(
									R.color.dazong_bai_fenshi_k_cander_bai));
						}
					canvas.drawText("" + new DecimalFormat("#.##%").format(change),
							startX + 10 + 350f / 4, startY + 125 + 10, paint);
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(-1);
					} else {
						paint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", startX + 10, startY + 175 + 10,
							paint);
					paint.setColor(Color.YELLOW);
	                canvas.drawText("--",
							startX + 10 + 350f / 4, startY + 175 + 10, paint);
				}
				

			} catch (Exception e) {
				canvas.drawText("时间: --", startX + 10, startY + 25 + 10, paint);
				canvas.drawText("价格: --", startX + 10, startY + 75 + 10, paint);
				canvas.drawText("涨跌: --", startX + 10, startY + 125 + 10, paint);
				canvas.drawText("成交: --", startX + 10, startY + 175 + 10, paint);
			}
		}
	}

	/**
	 * Writes five price labels on the left and their percent offsets on the right at baseline -
	 * half, - half/2, baseline, + half/2 and + half, then the opening and closing times under the
	 * upper chart.
	 */
	private void drawTitles(Canvas canvas) {
		float width = getWidth();

		Paint paint = new Paint();
		paint.setTextSize(25f);
		
		Log.i("Test", "========34567==-=-=-=-"+code_type);
		if (!"21504".equals(""+code_type)&&!"22272".equals(""+code_type)) {
			//上面的2个
			paint.setColor(Color.parseColor("#899198"));
			// Labels are stacked upward from uperBottom in steps of getLatitudeSpacing(), so they
			// line up with the grid's horizontal lines; the top label is pinned at y 25.
			canvas.drawText("" + new DecimalFormat("#.##").format((initialWeightedIndex - uperHalfHigh)), 2,
					uperBottom, paint);
			// Percent offset is distance / baseline; with half 30 and baseline 3500 this is 30 /
			// 3500 = 0.857%, printed with two places as -0.86%.
			String text = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
			// Right alignment is approximated as half the 25 px text size per character rather
			// than measured with the Paint.
			canvas.drawText(text, width - 5 - text.length()
					* 25 / 2f, uperBottom, paint);
			
			//第一个下面的2个
			canvas.drawText("" + new DecimalFormat("#.##").format((initialWeightedIndex - uperHalfHigh * 0.5f)),
					2, uperBottom - getLatitudeSpacing(), paint);
			text = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
			canvas.drawText(text, width - 5 - text.length()
					* 25 / 2f, uperBottom
					- getLatitudeSpacing(), paint);
			
			//中间2个
			canvas.drawText("" + new DecimalFormat("#.##").format(initialWeightedIndex), 2,
					uperBottom - getLatitudeSpacing() * 2, paint);
			// The baseline row always shows 0.00%.
			text = "0.00%";
			canvas.drawText(text, width - 6 - text.length()
					* 25 / 2f, uperBottom
					- getLatitudeSpacing() * 2, paint);

			canvas.drawText("" + new DecimalFormat("#.##").format((uperHalfHigh * 0.5f + initialWeightedIndex)), 2,
					uperBottom - getLatitudeSpacing() * 3, paint);
			text = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f
					/ initialWeightedIndex);
			canvas.drawText(text, width - 6 - text.length()
					* 25 / 2f, uperBottom
					- getLatitudeSpacing() * 3, paint);
			//最后2个
			canvas.drawText("" + new DecimalFormat("#.##").format((uperHalfHigh + initialWeightedIndex)), 2, 25f,
					paint);
			text = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
			canvas.drawText(text, width - 6 - text.length()
					* 25 / 2f, 25f, paint);
		} else {
			//上面的2个
			paint.setColor(Color.parseColor("#899198"));
			// Same layout for codes 21504 and 22272, but prices get three decimals instead of two.
			canvas.drawText("" + new DecimalFormat("#.###").format((initialWeightedIndex - uperHalfHigh)), 2,
					uperBottom, paint);
			String text = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
			canvas.drawText(text, width - 5 - text.length()
					* 25 / 2f, uperBottom, paint);

			//第一个下面的2个
			canvas.drawText("" + new DecimalFormat("#.###").format((initialWeightedIndex - uperHalfHigh * 0.5f)),
					2, uperBottom - getLatitudeSpacing(), paint);
			text = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
			canvas.drawText(text, width - 5 - text.length()
					* 25 / 2f, uperBottom
					- getLatitudeSpacing(), paint);
			//中间2个
			paint.setColor(Color.parseColor("#899198"));
			canvas.drawText("" + new DecimalFormat("#.###").format(initialWeightedIndex), 2,
					uperBottom - getLatitudeSpacing() * 2, paint);
			text ="0.00%";
			canvas.drawText(text, width - 6 - text.length()
					* 25 / 2f, uperBottom
					- getLatitudeSpacing() * 2, paint);

			paint.setColor(Color.parseColor("#899198"));
			canvas.drawText("" + new DecimalFormat("#.###").format((uperHalfHigh * 0.5f + initialWeightedIndex)), 2,
					uperBottom - getLatitudeSpacing() * 3, paint);
			text = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f
					/ initialWeightedIndex);
			canvas.drawText(text, width - 6 - text.length()
					* 25 / 2f, uperBottom
					- getLatitudeSpacing() * 3, paint);
			//最后2个
			canvas.drawText("" + new DecimalFormat("#.###").format((uperHalfHigh + initialWeightedIndex)), 2, 25f,
					paint);
			text = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
			canvas.drawText(text, width - 6 - text.length()
					* 25 / 2f, 25f, paint);
		}
		
		
		
		//开盘时间
		int timesString=BasicUtils.getkaipanTimes_dazong(open_close_time)*60*1000;
		time2 = BasicUtils.calculatTime(timesString);
		times2 = BasicUtils.getkaipanTimes_dazong(open_close_time);
		
			paint.setColor(Color.parseColor("#666666"));
			// Left bottom label is entry 0 of open_close_time, formatted as a time.
			canvas.drawText(BasicUtils.calculatTime(Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(0))*60*1000), 2, uperBottom+25f,
					paint);//开盘 左下角
			// The four-session code takes its closing time from entry 7, all others from entry 3;
			// the label is placed 62.5 px in from the right edge.
			if ("22784".equals(code_type)) {
				canvas.drawText(BasicUtils.calculatTime(Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(7))*60*1000), width - 2
						- 62.5f, uperBottom+25f,
						paint);//收盘 下角
			}else {
				canvas.drawText(BasicUtils.calculatTime(Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(3))*60*1000), width - 2
						- 62.5f, uperBottom+25f,
						paint);//收盘 下角
			}
	}
	//圆圈
	private void drawquanquan(Canvas canvas) {
		//空心圆
		List<Double> listcaijingTime=new ArrayList<Double>();
		// Each calendar item's Finance_Time is cut to the text after 'T' minus its last three
		// characters, for example "T21:30:00" becomes "21:30", then converted to minutes of the
		// day.
		if (calendar_list!=null) {
		for (int j = 0; j < calendar_list.size(); j++) {
			String caijingTime=calendar_list.get(j).getFinance_Time();
			caijingTime=caijingTime.substring(caijingTime.indexOf("T")+1, caijingTime.length()-3);
			double fenzhongshu=BasicUtils.getMinutes(caijingTime);
			listcaijingTime.add(fenzhongshu);
		}
		
		
		//画空心
		//1,顺序
		Paint paint22=new Paint();
		paint22.setTextSize(18);
		paint22.setColor(Color.parseColor("#2a2e36"));
		
		Paint paint33=new Paint();
		paint33.setTextSize(18);
		paint33.setColor(Color.parseColor("#9b9b9b"));
		
		Paint paint44=new Paint();
		paint44.setTextSize(18);
		paint44.setColor(Color.parseColor("#ff6600"));
		
		Paint paint55=new Paint();
		paint55.setTextSize(18);
		paint55.setColor(Color.parseColor("#ffffff"));
		
		// First pass draws every marker as a grey circle numbered from 1 at the bottom of the
		// upper chart.
		for (int i = 0; i < listcaijingTime.size(); i++) {
			if (dd==1320) {
				// An event earlier in the day than the opening is placed in the next day: with
				// opening 18:00 (1080) and event 02:00 (120), its slot is 1440 - 1080 + 120 = 480.
				if (listcaijingTime.get(i)<BasicUtils.getMinutes(time2)) {
					canvas.drawCircle(Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing)),
							(uperBottom+25f-20f), 12f, paint33);
					canvas.drawText(""+(i+1), Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5f)*dataSpacing)),
							(uperBottom+25f-15f), paint22);
				}else {
					canvas.drawCircle(Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing)),
							(uperBottom+25f-20f), 12f, paint33);
					canvas.drawText(""+(i+1), Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2)-5f)*dataSpacing)),
							(uperBottom+25f-15f), paint22);
				}
			}else {
				if (listcaijingTime.get(i)<BasicUtils.getMinutes(time2)) {
					canvas.drawCircle(Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing)),
							(uperBottom+25f-20f), 12f, paint33);
					canvas.drawText(""+(i+1), Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5f)*dataSpacing)),
							(uperBottom+25f-15f), paint22);
				}else {
					canvas.drawCircle(Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing)),
							(uperBottom+25f-20f), 12f, paint33);
					canvas.drawText(""+(i+1), Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2)-5f)*dataSpacing)),
							(uperBottom+25f-15f), paint22);
				}
			}
		}
		
		//2,选中顺序
		for (int i = 0; i < listcaijingTime.size(); i++) {
			if (dd==1320) {
				if (listcaijingTime.get(i)<BasicUtils.getMinutes(time2)) {
					if (i==mindex) {
						canvas.drawCircle(Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing)),
								(uperBottom+25f-20f), 12f, paint44);
					canvas.drawText(""+(i+1), Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing-5f)),
							(uperBottom+25f-15f), paint22);
					}
				}else {
					if (i==mindex) {
						canvas.drawCircle(Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing)),
								(uperBottom+25f-20f), 12f, paint44);
					canvas.drawText(""+(i+1), Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing-5f)),
							(uperBottom+25f-15f), paint22);
				}
				}
			}else {
				if (listcaijingTime.get(i)<BasicUtils.getMinutes(time2)) {
					if (i==mindex) {
						canvas.drawCircle(Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing)),
								(uperBottom+25f-20f), 12f, paint44);
						canvas.drawText(""+(i+1), Float.parseFloat(""+((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5f)*dataSpacing)),
								(uperBottom+25f-15f), paint22);
					}
				}else {
					if (i==mindex) {
						canvas.drawCircle(Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing)),
								(uperBottom+25f-20f), 12f, paint44);
						canvas.drawText(""+(i+1), Float.parseFloat(""+((listcaijingTime.get(i)-BasicUtils.getMinutes(time2)-5f)*dataSpacing)),
								(uperBottom+25f-15f), paint22);
					}
				}
			}
		}
	  }
	}

	/**
	 * Plots the price line over at most DATA_MAX_COUNT points and, as a side effect, refills
	 * listjunjia with the running volume-weighted average price at each point.
	 */
	private void drawLines(Canvas canvas) {
		float previousX = 0, previousY = 0;
		Paint paint = new Paint();
		int t = (int) (this.getUperChartHeight());
		float previousWhiteY = 0;
		float endX = 0, endWhiteY = 0;

		Paint pp=new Paint();
		float Sumturnover=0;
		float Sumvolume=0;
		float Averageprice;
		float Timesum;
		// Cleared every draw so listjunjia index i always matches timesList index i.
		listjunjia.clear();
		for (int i = 0; i < timesList.size(); i++) {
			if (i < DATA_MAX_COUNT) {
				TimeShare fenshiData = timesList.get(i);
				// Maps a price to y: the lowest value, baseline - uperHalfHigh, lands on
				// uperBottom, and each unit above moves uperRate pixels up.
				endWhiteY = (float) (uperBottom - (fenshiData.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex)* uperRate);
				
				float high = Float.parseFloat(""+fenshiData.getM_lNewPrice());
				float volume = Float.parseFloat(""+fenshiData.getM_lTotal());
				Timesum=high*volume;
				Sumturnover+=high*volume;
				
				float sumvolume = Float.parseFloat(""+fenshiData.getM_lTotal());
				Sumvolume+=sumvolume;
				
				// Running average: sum(price * volume) / sum(volume); while the summed volume is
				// still 0 this is 0/0, which gives NaN in float arithmetic.
				Averageprice=Sumturnover/Sumvolume;
				
				listjunjia.add(Averageprice);
				float endjunjia = (float) (uperBottom- (Averageprice + uperHalfHigh - initialWeightedIndex)* uperRate);
				

				// The first point only seeds previousX/previousWhiteY; each later point draws a
				// segment from the previous point to x = 3 + dataSpacing * i.
				if (i != 0) {
					if (AboutController.getNightModle(getContext())) {
						paint.setColor(Color.parseColor("#01d0fc"));
					} else {
						paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
					}
					paint.setStrokeWidth(3f);
					canvas.drawLine(previousX,previousWhiteY, 3f + dataSpacing * i, endWhiteY, paint);
				}
				endX = 3f + dataSpacing * i;
				
				previousX = endX;
				previousWhiteY = endWhiteY;
			}
		}
	}

	/**
	 * Down and move show the overlay only inside the plotted range; up, cancel and outside hide
	 * it. Returning false leaves showDetails as it was.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// touchX and touchY are both view-local.
			touchX = event.getX();
			touchY = event.getY();
			if (timesList != null && timesList.size() > 0) {
				// Rejects touches within 2 px of either edge or right of the last point; with 100
				// entries and spacing 1 anything beyond x 99 is ignored.
				if (touchX < 2 || touchX > getWidth() - 2||touchX>dataSpacing*(timesList.size()-1)) {
					
					return false;
				} else {
					showDetails = true;
				}
				postInvalidate();
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			showDetails = false;
			postInvalidate();
			break;
		}
		return true;
	}
	
	 /**
	  * Sets the highlighted marker index and the calendar list together, then requests a redraw.
	  */
	 public void setMyindex(int position,List<Calendar_New> calendar_list){
		 mindex=position;
		 this.calendar_list=calendar_list;
		 postInvalidate();
	 }
	

	/**
	 * Ignores null or empty lists, keeping the previous data; otherwise stores all parameters and
	 * recomputes the baseline and vertical ranges before requesting a redraw.
	 */
	public void setTimesList(List<TimeShare> timesList,String open_close_time,double m_lPreClose1,double pinzhongbeishu,String code_type) {
		if (timesList != null && timesList.size() > 0) {
			this.m_lPreClose1=m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time=open_close_time;
			this.pinzhongbeishu=pinzhongbeishu;
			this.code_type=code_type;
			TimeShare fenshiData = timesList.get(0);
			// A pinzhongbeishu of 0 makes the baseline infinite or NaN, which breaks every scale
			// derived from it.
			initialWeightedIndex=Double.parseDouble(""+m_lPreClose1/pinzhongbeishu);
			
			double nonWeightedIndex = BasicUtils.getMin(BasicUtils.getList(timesList));
			double max = BasicUtils.getMax(BasicUtils.getList(timesList));
			// Seeded from the first price, truncated to an int.
			lowerHigh =(int) Float.parseFloat(timesList.get(0).getM_lNewPrice()+"");
			for (int i = 1; i < timesList.size(); i++) {
				
				if (i < DATA_MAX_COUNT) {
					TimeShare fenshiData1 = timesList.get(i);
					// Keeps the larger of the current half range and the distances of the series
					// minimum and maximum from the baseline, so it never shrinks between calls;
					// with baseline 3500, min 3480 and max 3530 it becomes at least 30. A
					// single-entry list skips the loop and leaves it as it was.
					uperHalfHigh = uperHalfHigh > Math
							.abs(nonWeightedIndex - initialWeightedIndex) ? uperHalfHigh
							: (float) Math.abs(nonWeightedIndex
									- initialWeightedIndex);
					uperHalfHigh = uperHalfHigh > Math.abs(max
							- initialWeightedIndex) ? uperHalfHigh
							: (float) Math.abs(max - initialWeightedIndex);

					float high = (int) Float
							.parseFloat(fenshiData1.getM_lNewPrice()+"");
					
					lowerHigh = lowerHigh > high ? lowerHigh : high;
					
				}
			}
			postInvalidate();
		}
	}
	
}
