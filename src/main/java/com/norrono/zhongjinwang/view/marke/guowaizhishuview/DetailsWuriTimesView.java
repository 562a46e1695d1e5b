/*
 * Draws a five-day intraday price chart on top of the MyGridChart grid, with a touch crosshair and
 * numbered event markers. setTimesList stores the series and derives the point count per screen,
 * the baseline price and the vertical range, then asks for a redraw. onDraw turns those into pixel
 * scales and then calls drawLines, drawTitles, drawDetails and drawquanquan in that order.
 * drawTitles writes time2 and times2, which drawDetails and drawquanquan read later in the same
 * pass. onTouchEvent sets the touch point and the details flag, and setMyindex picks which event
 * marker is highlighted.
 */
package com.norrono.zhongjinwang.view.marke.guowaizhishuview;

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
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.zidingyi.MyGridChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailsWuriTimesView extends MyGridChart {

	// 一屏所能显示的最大点数：五天的分钟数
	private int DATA_MAX_COUNT;
	/**
	 * Session string that BasicUtils and MarketUtil parse for the session length, the opening
	 * minute and the value stored in dd.
	 */
	private String open_close_time;
	private double initialWeightedIndex;// 基准价：昨收除以品种倍数
	/**
	 * The four geometry fields below are recomputed from the view size at the start of every
	 * onDraw pass.
	 */
	private float uperBottom;
	private float uperHeight;
	private float lowerBottom;
	private float lowerHeight;
	/**
	 * Horizontal pixels per data point, so point i is drawn at x = 3 + i * dataSpacing.
	 */
	private float dataSpacing;
	/**
	 * Largest absolute distance of the series min or max from the baseline; the chart spans
	 * baseline ± this value.
	 */
	private float uperHalfHigh;
	/**
	 * Largest price in the series after truncating each price to an int.
	 */
	private float lowerHigh;
	/**
	 * Pixels per price unit in the upper chart, derived from uperHeight and uperHalfHigh.
	 */
	private float uperRate;
	private boolean showDetails;// 是否显示详细信息
	/**
	 * View-local touch coordinates from the last DOWN or MOVE event, used by the crosshair and the
	 * details box.
	 */
	private float touchX;
	private float touchY;
	private List<TimeShare> timesList;

	// 新增天的数据显示
	private List<String> MyDateTime;

	/**
	 * Running volume-weighted average price for each drawn point, rebuilt by drawLines.
	 */
	private List<Float> listjunjia = new ArrayList<>();

	private List<Calendar_New> calendar_list;
	private String code_type;
	private String hislen;
	/**
	 * Index into calendar_list of the event whose marker drawquanquan draws in orange.
	 */
	private int mindex;
	private double m_lPreClose1;
	private double pinzhongbeishu;
	private float lowerRate;

	/**
	 * Opening time text computed in drawTitles; drawquanquan converts it back to minutes to place
	 * markers.
	 */
	private String time2;
	/**
	 * Opening time in minutes computed in drawTitles and passed by drawDetails to
	 * StockBasic.GetGuoJiZhishu.
	 */
	private int times2;


	/**
	 * First field parsed from open_close_time on each draw; drawquanquan tests it against 1320.
	 */
	private int dd;

	public DetailsWuriTimesView(Context context) {
		super(context);
		init();
	}


	public DetailsWuriTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public DetailsWuriTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public List<String> getMyDateTime() {
		return MyDateTime;
	}


	public void setMyDateTime(List<String> myDateTime) {
		MyDateTime = myDateTime;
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


	public String getHislen() {
		return hislen;
	}


	public void setHislen(String hislen) {
		this.hislen = hislen;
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
	 * Shared by all three constructors: turns off the parent's lower-chart tabs and top titles and
	 * zeroes the drawing state, so nothing is drawn before setTimesList supplies data.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		timesList = null;
		uperBottom = 0;
		uperHeight = 0;
		lowerBottom = 0;
		lowerHeight = 0;
		dataSpacing = 0;
		initialWeightedIndex = Double.valueOf("0.0");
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

		// Without data the grid from super.onDraw is all that shows; this also keeps the draw
		// methods from using DATA_MAX_COUNT, open_close_time or MyDateTime before setTimesList has
		// set them.
		if (timesList == null || timesList.size() <= 0) {
			return;
		}
		uperBottom = UPER_CHART_BOTTOM - 2;

		uperHeight = getUperChartHeight() - 4;
		lowerBottom = getHeight() - 3;
		lowerHeight = getLowerChartHeight() - 2;

		dd = Integer.parseInt(MarketUtil.getString(open_close_time).get(0));
		// getWidth() is an int, so (w - 4) * 10 / 10 is integer arithmetic equal to w - 4 before
		// the float division; for example, a width of 1084 with 1800 points gives 1080 / 1800 =
		// 0.6 px per point.
		dataSpacing = (getWidth() - 4) * 10 / 10 / (float) DATA_MAX_COUNT;
		if (uperHalfHigh > 0) {
			// The full span of 2 * uperHalfHigh must fill uperHeight. For example, uperHeight 400
			// and uperHalfHigh 10 give 20 px per price unit. The guard leaves the previous rate in
			// place when the range is zero.
			uperRate = uperHeight / uperHalfHigh / 2;
		}
		if (lowerHigh > 0) {
			lowerRate = lowerHeight / lowerHigh;
		}

		// drawTitles must run before drawDetails and drawquanquan because it computes time2 and
		// times2 for them.
		drawLines(canvas);
		drawTitles(canvas);
		drawDetails(canvas);

		drawquanquan(canvas);
	}

	/**
	 * 绘制详细信息
	 */
	private void drawDetails(Canvas canvas) {
		if (showDetails == false) {
			return;
		}
		float width = getWidth();
		float top = 4;
		float left = 5;
		float right = 277 + 1;
		float bottom = 207;
		// The box normally sits at the left edge; when the finger is in the left half it moves to
		// the right edge, from width - 279 to width - 4, so it does not cover the touched area.
		if (touchX < width / 2) {
			right = width - 4;
			left = width - 4 - 277 + 2;
		}

		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		paint.setAlpha(150);
		canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);// 纵向分时线

		canvas.drawLine(0, touchY, getWidth(), touchY, paint);// 横向分时线

		// 画背景
		canvas.drawRect(left, top, right, bottom, paint);

		Paint paint1 = new Paint();
		paint1.setColor(Color.WHITE);
		paint1.setStrokeWidth(2);
		canvas.drawLine(left, top, left, bottom, paint1);
		canvas.drawLine(left, top, right, top, paint1);

		canvas.drawLine(right, bottom, right, top, paint1);
		canvas.drawLine(right, bottom, left, bottom, paint1);

		Paint paint2 = new Paint();
		paint2.setTextSize(35);

		if (AboutController.getNightModle(getContext())) {
			paint2.setColor(Color.WHITE);
		} else {
			paint2.setColor(Color.parseColor("#333333"));
		}
		paint2.setFakeBoldText(true);

		try {
			// Maps the touch x back to a data index by inverting x = 3 + i * dataSpacing, roughly.
			// For example, touchX 302 with spacing 0.15 gives index 2000. A touch past the data
			// end throws IndexOutOfBoundsException, which the catch below turns into "--" fields.
			TimeShare fenshiData = timesList.get((int) ((touchX - 2) / dataSpacing));
			int ss = StockBasic.GetGuoJiZhishu(open_close_time, touchX, dataSpacing, times2, BasicUtils.getAllData(open_close_time)
					+ 1);
			String times3 = BasicUtils.calculatTime(ss);
			// 画信息
			canvas.drawText("时间: ", left + 10, top + 25 + 10, paint2);
			canvas.drawText(times3, left + 10 + 87 + 0.5f, top + 25 + 10, paint2);

			canvas.drawText("价格:", left + 10, top + 75 + 10, paint2);
			double myprice = Double.parseDouble("" + fenshiData.getM_lNewPrice());
			double price = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
			double myinitialWeightedIndex = Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
			// Both values are rounded to four decimals before the comparison, so a price equal to
			// the baseline at that precision counts as up and gets the rise colour.
			if (price >= myinitialWeightedIndex) {
				paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
			} else if (price < myinitialWeightedIndex) {
				paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
			}
			canvas.drawText(DoubleUtil.getDoubleToStringFour(price), left + 10 + 87 + 0.5f, top + 75 + 10, paint2);

			if (AboutController.getNightModle(getContext())) {
				paint2.setColor(Color.WHITE);
			} else {
				paint2.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText("涨跌:", left + 10, top + 125 + 10, paint2);
			double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData.getM_lNewPrice()));
			double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));

			// Relative change against the baseline. A zero baseline gives an infinite or NaN ratio
			// instead of an exception; NaN matches neither colour branch, so the previous colour
			// is kept.
			double change = (newvalues - zuoshou) / zuoshou;
			if (change >= 0) {
				paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
			} else if (change < 0) {
				paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
			}
			canvas.drawText(new DecimalFormat("#.##%").format(change), left + 10 + 87 + 0.5f, top + 125 + 10, paint2);

			if (AboutController.getNightModle(getContext())) {
				paint2.setColor(Color.WHITE);
			} else {
				paint2.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText("成交:", left + 10, top + 175 + 10, paint2);
			paint2.setColor(Color.YELLOW);
			canvas.drawText("--", left + 10 + 87 + 0.5f, top + 175 + 10, paint2);

		} catch (Exception e) {
			// Any failure while reading or formatting the touched point falls back to placeholder
			// values in the same four rows.
			canvas.drawText("时间: --", left + 10, top + 25 + 10, paint2);
			canvas.drawText("价格: --", left + 10, top + 75 + 10, paint2);
			canvas.drawText("涨跌: --", left + 10, top + 125 + 10, paint2);
			canvas.drawText("成交: --", left + 10, top + 175 + 10, paint2);
		}
	}

	/**
	 * 绘制标题
	 */
	private void drawTitles(Canvas canvas) {
		float width = getWidth();
		Paint paint = new Paint();
		paint.setTextSize(25);
		paint.setColor(Color.parseColor("#899198"));

		// Five price labels sit on the five horizontal grid lines, spaced getLatitudeSpacing
		// apart: baseline - H, baseline - H/2, baseline, baseline + H/2 and baseline + H, where H
		// is uperHalfHigh. The matching percentage goes on the right edge.
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex - uperHalfHigh), 2, uperBottom, paint);
		String number = new DecimalFormat("#.##%").format(-1 * uperHalfHigh / initialWeightedIndex);
		// Right-aligns the text by estimating each character as half the 25 px text size; "-1.23%"
		// has 6 characters, so it starts 75 px left of width - 5.
		canvas.drawText(number, width - 5 - number.length() * 25 / 2f, uperBottom, paint);

		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex - uperHalfHigh * 0.5f), 2, uperBottom
				- getLatitudeSpacing(), paint);
		number = new DecimalFormat("#.##%").format(-1 * uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(number, width - 5 - number.length() * 25 / 2f, uperBottom - getLatitudeSpacing(), paint);

		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 2, paint);
		number = "0.00%";
		canvas.drawText(number, width - 6 - number.length() * 25 / 2f, uperBottom - getLatitudeSpacing() * 2, paint);

		canvas.drawText(DoubleUtil.getDoubleToStringFour(uperHalfHigh * 0.5f + initialWeightedIndex), 2, uperBottom
				- getLatitudeSpacing() * 3, paint);
		number = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(number, width - 6 - number.length() * 25 / 2f, uperBottom - getLatitudeSpacing() * 3, paint);

		canvas.drawText(DoubleUtil.getDoubleToStringFour(uperHalfHigh + initialWeightedIndex), 2, 25, paint);
		number = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
		canvas.drawText(number, width - 6 - number.length() * 25 / 2f, 25, paint);

		// The opening minute count is turned into milliseconds for BasicUtils.calculatTime. Both
		// forms are kept in fields for the draw methods that run after this one.
		int timesString = BasicUtils.getGuowaikaipanTimes(open_close_time) * 60 * 1000;
		time2 = BasicUtils.calculatTime(timesString);
		times2 = BasicUtils.getGuowaikaipanTimes(open_close_time);

		paint.setTextSize(25);
		paint.setColor(Color.parseColor("#666666"));

		// Up to five day labels go along the bottom at fixed fractions of the width: 2 px, then
		// 2/8, 3.5/8, 5/8 and 6.5/8 of the width minus 30. An empty list or one with more than
		// five dates draws no labels.
		if (MyDateTime.size() == 1) {
			canvas.drawText("" + MyDateTime.get(0), 2, uperBottom + 25, paint);// 左下日期
		} else if (MyDateTime.size() == 2) {
			canvas.drawText("" + MyDateTime.get(0), 2, uperBottom + 25, paint);// 左下日期
			canvas.drawText("" + MyDateTime.get(1), width / 8 * 2 - 30, uperBottom + 25, paint);
		} else if (MyDateTime.size() == 3) {
			canvas.drawText("" + MyDateTime.get(0), 2, uperBottom + 25, paint);// 左下日期
			canvas.drawText("" + MyDateTime.get(1), width / 8 * 2 - 30, uperBottom + 25, paint);
			canvas.drawText("" + MyDateTime.get(2), width / 8 * 3.5f - 30, uperBottom + 25, paint);
		} else if (MyDateTime.size() == 4) {
			canvas.drawText("" + MyDateTime.get(0), 2, uperBottom + 25, paint);// 左下日期
			canvas.drawText("" + MyDateTime.get(1), width / 8 * 2 - 30, uperBottom + 25, paint);
			canvas.drawText("" + MyDateTime.get(2), width / 8 * 3.5f - 30, uperBottom + 25, paint);
			canvas.drawText("" + MyDateTime.get(3), width / 8 * 5 - 30, uperBottom + 25, paint);
		} else if (MyDateTime.size() == 5) {
			canvas.drawText("" + MyDateTime.get(0), 2, uperBottom + 25, paint);// 左下日期
			canvas.drawText("" + MyDateTime.get(1), width / 8 * 2 - 30, uperBottom + 25, paint);
			canvas.drawText("" + MyDateTime.get(2), width / 8 * 3.5f - 30, uperBottom + 25, paint);
			canvas.drawText("" + MyDateTime.get(3), width / 8 * 5 - 30, uperBottom + 25, paint);
			canvas.drawText(MyDateTime.get(4), width / 8 * 6.5f - 30, uperBottom + 25, paint);
		}
	}

	/**
	 * 画圆圈信息的
	 */
	private void drawquanquan(Canvas canvas) {
		List<Double> listcaijingTime = new ArrayList<Double>();
		if (calendar_list != null) {
			for (int i = 0; i < calendar_list.size(); i++) {
				String caijingTime = calendar_list.get(i).getFinance_Time();
				// Keeps the text between the "T" and the last three characters, so "…T09:30:00"
				// becomes "09:30", which BasicUtils.getMinutes then converts.
				String result = caijingTime.substring(caijingTime.indexOf("T") + 1, caijingTime.length() - 3);
				// 时间转换分钟
				double fenzhongshu = BasicUtils.getMinutes(result);
				listcaijingTime.add(fenzhongshu);
			}
			Paint paint22 = new Paint();
			paint22.setTextSize(18);
			paint22.setColor(Color.parseColor("#2a2e36"));

			Paint paint33 = new Paint();
			paint33.setTextSize(18);
			paint33.setColor(Color.parseColor("#9b9b9b"));

			Paint paint44 = new Paint();
			paint44.setTextSize(18);
			paint44.setColor(Color.parseColor("#ff6600"));

			Paint paint55 = new Paint();
			paint55.setTextSize(18);
			paint55.setColor(Color.parseColor("#ffffff"));

			for (int i = 0; i < listcaijingTime.size(); i++) {
				// x is the event's minute offset from the session open times dataSpacing. Events
				// at or after the opening minute use event - open. Earlier ones are treated as
				// after midnight and use 1440 - open + event. With an open of 360, an event at 120
				// lands at offset 1200.
				if (dd == 1320) {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						canvas.drawCircle(
								Float.parseFloat(""
										+ (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing), uperBottom
										+ 25 - 20, 12, paint33);
						canvas.drawText("" + (i + 1),
								Float.parseFloat("" + (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5)
										* dataSpacing), uperBottom + 25 - 15, paint22);
					} else {
						canvas.drawCircle(
								Float.parseFloat(""
										+ (listcaijingTime.get(i) - BasicUtils.getMinutes(time2))
										* dataSpacing), uperBottom
										+ 25 - 20, 12, paint33);
						canvas.drawText(
								"" + (i + 1),
								Float.parseFloat("" + (listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing),
								uperBottom + 25 - 15, paint22);
					}
				} else {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						canvas.drawCircle(
								Float.parseFloat(""
										+ (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing), uperBottom
										+ 25 - 20, 12, paint33);
						canvas.drawText("" + (i + 1),
								Float.parseFloat("" + (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5)
										* dataSpacing), uperBottom + 25 - 15, paint22);
					} else {
						canvas.drawCircle(
								Float.parseFloat(""
										+ (listcaijingTime.get(i) - BasicUtils.getMinutes(time2))
										* dataSpacing), uperBottom
										+ 25 - 20, 12, paint33);
						canvas.drawText(
								"" + (i + 1),
								Float.parseFloat("" + (listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing),
								uperBottom + 25 - 15, paint22);
					}

				}
			}

			//亮色的
			for (int i = 0; i < listcaijingTime.size(); i++) {
				// A second pass draws only the event at mindex in orange over its grey circle, so
				// the highlight ends up on top. A mindex outside the list highlights nothing.
				if (dd == 1320) {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i))
											* dataSpacing), uperBottom
											+ 25 - 20, 12, paint44);
							// In this branch the 5-unit label shift is applied in pixels after
							// scaling. The other branches subtract 5 minutes before multiplying by
							// dataSpacing.
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat("" + ((1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i)) * dataSpacing - 5)),
									uperBottom + 25 - 15, paint22);
						}
					} else {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ (listcaijingTime.get(i) - BasicUtils.getMinutes(time2))
											* dataSpacing), uperBottom
											+ 25 - 20, 12, paint44);
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing - 5)),
									uperBottom + 25 - 15, paint22);
						}
					}
				} else {
					if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i))
											* dataSpacing), uperBottom
											+ 25 - 20, 12, paint44);
							canvas.drawText("" + (i + 1),
									Float.parseFloat("" + (1440 - BasicUtils.getMinutes(time2) + listcaijingTime.get(i) - 5)
											* dataSpacing), uperBottom + 25 - 15, paint22);
						}
					} else {
						if (i == mindex) {
							canvas.drawCircle(
									Float.parseFloat(""
											+ (listcaijingTime.get(i) - BasicUtils.getMinutes(time2))
											* dataSpacing), uperBottom
											+ 25 - 20, 12, paint44);
							canvas.drawText(
									"" + (i + 1),
									Float.parseFloat("" + (listcaijingTime.get(i) - BasicUtils.getMinutes(time2) - 5) * dataSpacing),
									uperBottom + 25 - 15, paint22);
						}
					}
				}
			}

		}
	}

	/**
	 * 绘制线条
	 */
	private void drawLines(Canvas canvas) {
		float lastTopX = 0;
		float lastTopY = 0;

		int height = (int) getUperChartHeight();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

		float Sumturnover = 0;// 总成交额
		float Sumvolume = 0;// 总成交量
		listjunjia.clear();
		// Points beyond DATA_MAX_COUNT are not drawn, so a longer series is cut off at the right
		// edge.
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; ++i) {
			TimeShare fenshiData = timesList.get(i);

			// Maps a price to y. At baseline - uperHalfHigh it gives uperBottom, and at baseline +
			// uperHalfHigh it gives uperBottom - 2 * uperHalfHigh * uperRate, the top of the upper
			// chart.
			float curTopY = (float) (uperBottom - (fenshiData.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex) * uperRate);

			// 成交额
			float Timesum = Float.parseFloat("" + fenshiData.getM_lNewPrice()) * Float.parseFloat("" + fenshiData.getM_lTotal());
			Sumturnover += Timesum;
			// 成交总量
			Sumvolume += Float.parseFloat("" + fenshiData.getM_lTotal());
			// Cumulative turnover (price × volume) divided by cumulative volume. While every
			// volume so far is zero this is 0 / 0, which gives NaN.
			float Averageprice = Sumturnover / Sumvolume;

			// listjunjia is cleared at the start of each redraw, so it holds only this pass's
			// averages.
			listjunjia.add(Averageprice);
			float curBottomY = (float) (uperBottom - (uperHalfHigh + Averageprice - initialWeightedIndex) * uperRate);

			// Each segment joins the previous point to this one, so the first point only seeds
			// lastTopX and lastTopY.
			if (i != 0) {
				if (AboutController.getNightModle(getContext())) {
					paint.setColor(Color.parseColor("#01d0fc"));
				} else {
					paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
				}
				paint.setStrokeWidth(3);
				canvas.drawLine(lastTopX, lastTopY, 3 + i * dataSpacing, curTopY, paint);// 价格线

			}

			lastTopX = 3 + i * dataSpacing;
			lastTopY = curTopY;
		}
	}

	/**
	 * 当手触摸屏幕时
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_DOWN: {
				// X and Y are both view-local.
				touchX = event.getX();
				touchY = event.getY();

				// Touches within 2 px of either side are rejected. Returning false on ACTION_DOWN
				// means the view gets no further events for that gesture, though touchX and touchY
				// have already been overwritten.
				if (touchX < 2 || touchX > (getWidth() - 2)) {
					return false;
				}

				showDetails = true;
				postInvalidate();
				break;
			}
			// Hiding the box on CANCEL and OUTSIDE as well as UP keeps the crosshair from staying
			// on screen when the gesture is taken away.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP: {
				// Hiding the details redraws, so the overlay goes away.
				showDetails = false;
				postInvalidate();
				break;
			}
		}
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	public void setTimesList(List<TimeShare> timesList, String open_close_time, double m_lPreClose1, String hislen,
			double pinzhongbeishu, String code_type, List<String> MyDateTime) {

		// A null or empty list is ignored entirely, so the previous series and all values derived
		// from it stay in place.
		if (timesList != null && timesList.size() > 0) {

			this.m_lPreClose1 = m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.hislen = hislen;
			this.pinzhongbeishu = pinzhongbeishu;
			this.code_type = code_type;
			this.MyDateTime = MyDateTime;

			int tatiltime = BasicUtils.getAllData(open_close_time);
			// Points per screen are five sessions of (session length + 1). For example, if
			// BasicUtils.getAllData returns 359, then DATA_MAX_COUNT is 360 × 5 = 1800.
			DATA_MAX_COUNT = (tatiltime + 1) * 5;
			TimeShare fenshiData22 = timesList.get(0);
			// The baseline is the previous close divided by the multiplier, so a zero multiplier
			// makes it infinite or NaN.
			double initialWeightedIndexa = m_lPreClose1 / pinzhongbeishu;
			double min = BasicUtils.getMin(BasicUtils.getList(timesList));
			double max = BasicUtils.getMax(BasicUtils.getList(timesList));
			// Prices are truncated to int before they are compared, so lowerHigh is a whole
			// number.
			float hightt = (int) Float.parseFloat("" + timesList.get(0).getM_lNewPrice());

			this.initialWeightedIndex = initialWeightedIndexa;
			this.lowerHigh = hightt;

			for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; ++i) {
				TimeShare fenshiData = timesList.get(i);

				float high = (int) Float.parseFloat("" + fenshiData.getM_lNewPrice());
				// min and max don't change inside the loop, so the result is the largest of the
				// earlier uperHalfHigh, |min - baseline| and |max - baseline|. uperHalfHigh isn't
				// reset first, and with a single point the loop doesn't run, so the earlier value
				// is kept.
				this.uperHalfHigh = uperHalfHigh > Math.abs(min - this.initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(min
						- this.initialWeightedIndex);
				this.uperHalfHigh = this.uperHalfHigh > Math.abs(max - this.initialWeightedIndex) ? this.uperHalfHigh : (float) Math
						.abs(max - this.initialWeightedIndex);

				this.lowerHigh = lowerHigh > high ? lowerHigh : high;
			}
			postInvalidate();
		}
	}


	/**
	 * Sets the highlighted marker index and the event list together, then redraws so drawquanquan
	 * shows the new highlight.
	 */
	public void setMyindex(int myindexMarke, List<Calendar_New> calendar_list) {
		mindex = myindexMarke;
		this.calendar_list = calendar_list;
		Log.i("Test", "====-=-333=====" + mindex);
		postInvalidate();
	}
}
