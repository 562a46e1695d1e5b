/*
 * Draws an intraday time-share chart for an index: a price line scaled around the previous close,
 * price and percent labels on the grid, and a crosshair box with details for the touched minute.
 * setTimesList stores the points, the session time string and the previous close, then derives the
 * vertical half-range and the point count. onDraw turns these into pixel geometry and then calls
 * drawLines, drawTitles and drawDetails in that order. onTouchEvent only records the touch
 * position and toggles showDetails; the actual detail drawing happens on the next redraw.
 */
package com.norrono.zhongjinwang.view.marke.guowaizhishuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.view.marke.waihuiview.Waihui_klineGirdChart;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is drawn beyond the base grid until setTimesList has been given a non-empty list.
 */
public class ZhishuTimesView extends Waihui_klineGirdChart {
	private List<TimeShare> timesList;
	/**
	 * Running volume-weighted average price per point, rebuilt from scratch on every drawLines
	 * pass so redraws never append duplicates.
	 */
	private List<Float> listjunjia = new ArrayList<Float>();
	private float uperBottom;
	private float uperHeight;
	private float lowerBottom;
	private float lowerHeight;
	private float dataSpacing;
	private double initialWeightedIndex;//拿到初始加权指数
	private float uperHalfHigh;
	private float lowerHigh;
	/**
	 * Pixels per price unit in the upper chart, so that twice uperHalfHigh fills the full upper
	 * height.
	 */
	private float uperRate;
	private float lowerRate;
	private boolean showDetails;
	private float touchX;
	private float touchY;
	private double max;//总成交量的最大值
	private int dd;
	/**
	 * Number of minute slots across the width, taken from the session time string; it sets both
	 * the x spacing and how many points are drawn.
	 */
	private int DATA_MAX_COUNT;
	private double m_lPreClose1;

	private String open_close_time;
	private String hislen;
	private String code_type;

	private String index;
	private String time2;
	private int times2;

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

	public ZhishuTimesView(Context context) {
		super(context);
		init();
	}

	public ZhishuTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZhishuTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Hides the base chart's lower tabs and top titles, and zeroes the drawing state so onDraw
	 * draws nothing until data arrives.
	 */
	private void init() {
		//不画上下标和分时刻度
		super.setShowLowerChartTabs(false);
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
		if (timesList != null && timesList.size() > 0) {
			// The small offsets keep the line and labels just inside the grid borders drawn by the
			// base class.
			uperBottom = UPER_CHART_BOTTOM - 2;
			uperHeight = getUperChartHeight() - 4;
			lowerBottom = getHeight() - 3;
			lowerHeight = getLowerChartHeight() - 2;
			// The *10/10 cancels out, so this is (width - 4) / DATA_MAX_COUNT; for example, a
			// width of 604 with 240 slots gives 2.5 px per minute.
			dataSpacing = (getWidth() - 4) * 10 / (float) (10) / (float) DATA_MAX_COUNT;

			// When uperHalfHigh is 0 (a single point, or prices equal to the previous close),
			// uperRate keeps its old value instead of dividing by zero. Example: a height of 400
			// and a half-range of 20 give 10 px per point.
			if (uperHalfHigh > 0) uperRate = uperHeight / uperHalfHigh / 2;
			if (lowerHigh > 0) lowerRate = lowerHeight / lowerHigh;

			// drawDetails runs last so the crosshair and box paint over the price line and labels.
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);
		}
	}

	/**
	 * Draws only while a touch is active; the box is drawn semi-transparent at the top left and
	 * moves to the right edge when the finger is in the left half, so it does not cover the
	 * touched point.
	 */
	private void drawDetails(Canvas canvas) {
		if (showDetails) {
			float left = 5;
			float top = 4;
			float right = 223;
			float bottom = 167;
			float width = getWidth();
			if (touchX < width / 2) {
				right = width - 4;
				left = width - 4 - 220;
			}
			Paint detailPaint = new Paint();
			detailPaint.setColor(Color.LTGRAY);
			detailPaint.setAlpha(150);
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			float density = dm.density;
			Paint white = new Paint();
			white.setColor(Color.parseColor("#12efc4"));
			canvas.drawLine(0, touchY, getWidth(), touchY, detailPaint);
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, detailPaint);
			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX, lowerBottom, detailPaint);
			canvas.drawRect(left, top, right, bottom, detailPaint);
			Paint borderPaint = new Paint();
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStrokeWidth(2F);
			canvas.drawLine(left, top, left, bottom, borderPaint);
			canvas.drawLine(left, top, right, top, borderPaint);
			canvas.drawLine(right, bottom, right, top, borderPaint);
			canvas.drawLine(right, bottom, left, bottom, borderPaint);
			Paint detailsTxtPaint = new Paint();
			detailsTxtPaint.setTextSize(20);
			if(AboutController.getNightModle(getContext())){
				detailsTxtPaint.setColor(Color.WHITE);
			}else{
				detailsTxtPaint.setColor(Color.parseColor("#333333"));
			}
			detailsTxtPaint.setFakeBoldText(true);
			try {
				// The touched slot index is (touchX - 2) / dataSpacing; an index past the list
				// throws here, and the catch block then draws "--" for every row.
				TimeShare fenshiData = timesList.get((int) ((touchX - 2) / dataSpacing));
				//滑动的位置
				int dd = (int) ((touchX - 2) / dataSpacing);

				List<String> myList = MarketUtil.getString(open_close_time);
				//如果dd>日内的时间
				int geTime;
				int ss;
				// Values from the session string are used as minutes of the day. Past the first
				// session's length, the gap before the next session is added. Example: 570, 690,
				// 780 with dd = 150 gives a gap of 90, and 570 + 150 + 90 = 810 minutes, which is
				// 13:30.
				if (dd > Integer.parseInt(myList.get(1)) - Integer.parseInt(myList.get(0))) {
					if (Integer.parseInt(myList.get(2)) - Integer.parseInt(myList.get(1)) < 0) {
						// If the next session opens after midnight, a day of 1440 minutes is added
						// so the gap stays positive.
						geTime = (Integer.parseInt(myList.get(2)) + 1440) - Integer.parseInt(myList.get(1));
					} else {
						geTime = Integer.parseInt(myList.get(2)) - Integer.parseInt(myList.get(1));
					}
					ss = (Integer.parseInt(myList.get(0)) + dd + geTime) * 60 * 1000;
				} else {
					ss = (Integer.parseInt(myList.get(0)) + dd) * 60 * 1000;
				}
				String times3 = BasicUtils.calculatTime(ss);
//                    时间
				canvas.drawText("时间: ", left + 10, top + 20 + 10, detailsTxtPaint);
				canvas.drawText(times3, left + 10+70, top + 20 + 10, detailsTxtPaint);
//                    价格
				canvas.drawText("价格:", left + 10, top + 60 + 10, detailsTxtPaint);
				double myprice = Double.parseDouble("" + fenshiData.getM_lNewPrice());
				double price = Double.parseDouble(DoubleUtil.getDoubleToString(myprice));
				double myinitialWeightedIndex = Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex));
				double initialWeightedIndex = myinitialWeightedIndex;
				// Both values are rounded through DoubleUtil first, so prices equal at that
				// precision are shown as unchanged.
				if (price > initialWeightedIndex) {
					detailsTxtPaint.setColor(Color.RED);
				} else if (price < initialWeightedIndex) {
					detailsTxtPaint.setColor(Color.GREEN);
				} else if (price == initialWeightedIndex) {
					detailsTxtPaint.setColor(Color.WHITE);
				}

				DecimalFormat df=new DecimalFormat("#.##");
				canvas.drawText(df.format(price), left + 10+70, top + 60 + 10, detailsTxtPaint);
				//                    夜间模式下文字颜色
				if(AboutController.getNightModle(getContext())){
					detailsTxtPaint.setColor(Color.WHITE);
				}else{
					detailsTxtPaint.setColor(Color.parseColor("#333333"));
				}
				//                    涨跌
				canvas.drawText("涨跌:", left + 10, top + 100 + 10, detailsTxtPaint);
				double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex));

				// Change is relative to the previous close; for example, 3030 against 3000 formats
				// as 1%. The text colour follows the sign of the change.
				double change = (newvalues - zuoshou) / zuoshou;
				if (change > 0) {
					detailsTxtPaint.setColor(Color.RED);
				} else if (change < 0) {
					detailsTxtPaint.setColor(Color.GREEN);
				} else if (change== 0) {
					detailsTxtPaint.setColor(Color.WHITE);
				}
				DecimalFormat percent = new DecimalFormat("#.##%");
				canvas.drawText(percent.format(change), left + 10+70, top + 100 + 10, detailsTxtPaint);

				// For these code types and for all others alike, the volume row shows "--".
				if ("4352".equals(code_type)||"4608".equals(code_type)) {
					//                    夜间模式下文字颜色
					if(AboutController.getNightModle(getContext())){
						detailsTxtPaint.setColor(Color.WHITE);
					}else{
						detailsTxtPaint.setColor(Color.parseColor("#333333"));
					}
					canvas.drawText("成交:", left + 10, top + 140 + 10, detailsTxtPaint);
					detailsTxtPaint.setColor(Color.YELLOW);
					canvas.drawText("--", left + 10+70, top + 140 + 10, detailsTxtPaint);
				} else {
					//                    夜间模式下文字颜色
					if(AboutController.getNightModle(getContext())){
						detailsTxtPaint.setColor(Color.WHITE);
					}else{
						detailsTxtPaint.setColor(Color.parseColor("#333333"));
					}
//                    成交
					canvas.drawText("成交:", left + 10, top + 140 + 10, detailsTxtPaint);
					detailsTxtPaint.setColor(Color.YELLOW);
					canvas.drawText("--", left + 10+70, top + 140 + 10, detailsTxtPaint);
				}

			} catch (Exception e) {
//                    时间：——
				canvas.drawText("时间: " + "--", left + 10, top + 20 + 10, detailsTxtPaint);
//                    价格：——
				canvas.drawText("价格: " + "--", left + 10, top + 60 + 10, detailsTxtPaint);
//                    涨跌：——
				canvas.drawText("涨跌: " + "--", left + 10, top + 100 + 10, detailsTxtPaint);
//                    成交：——
				canvas.drawText("成交: " + "--", left + 10, top + 140 + 10, detailsTxtPaint);
			}
		}
	}

	/**
	 * Five price labels sit on the left at the grid lines, running from previousClose -
	 * uperHalfHigh at the bottom to previousClose + uperHalfHigh at the top, each a latitude
	 * spacing apart, with the matching percent of the previous close on the right.
	 */
	private void drawTitles(Canvas canvas) {
		float width = getWidth();
		Paint uperTxt = new Paint();
		uperTxt.setTextSize(20);
		uperTxt.setColor(Color.parseColor("#899198"));
		DecimalFormat df=new DecimalFormat("#.##");
		canvas.drawText(df.format(initialWeightedIndex - uperHalfHigh), 2, uperBottom, uperTxt);
		String text = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
		// The right-aligned x assumes each character is about half the 20 px text size wide.
		canvas.drawText(text, width - 5 - text.length() * 20 / 2, uperBottom, uperTxt);
		canvas.drawText(df.format(initialWeightedIndex - uperHalfHigh * 0.5f), 2, uperBottom - getLatitudeSpacing(), uperTxt);
		text = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(text, width - 5 - text.length() * 20 / 2, uperBottom - getLatitudeSpacing(), uperTxt);
		canvas.drawText(df.format(initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 2, uperTxt);
		text = "0.00%";
		canvas.drawText(text, width - 6 - text.length() * 20 / 2, uperBottom - getLatitudeSpacing() * 2, uperTxt);
		canvas.drawText(df.format(uperHalfHigh * 0.5f + initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 3, uperTxt);
		text = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(text, width - 6 - text.length() * 20 / 2, uperBottom - getLatitudeSpacing() * 3, uperTxt);
		canvas.drawText(df.format(uperHalfHigh + initialWeightedIndex), 2, 20, uperTxt);
		text = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
		canvas.drawText(text, width - 6 - text.length() * 20 / 2, 20, uperTxt);

		// Only the first and last entries of the session list are used here, as the start and end
		// times under the chart.
		if (open_close_time != null && !"".equals(open_close_time)) {
			List<String> list = MarketUtil.getString(open_close_time);
			BasicUtils.getTimeAllData(open_close_time);
			// 显示底部的时间
			uperTxt.setTextSize(25);
			uperTxt.setColor(Color.parseColor("#666666"));
			canvas.drawText(BasicUtils.calculatTime((Integer.parseInt(list.get(0))) * 60 * 1000), 2, uperBottom + 20, uperTxt);
			canvas.drawText(BasicUtils.calculatTime((Integer.parseInt(list.get(list.size() - 1))) * 60 * 1000), width - 2 - 60, uperBottom + 20, uperTxt);
		}

	}

	/**
	 * Only the price line is drawn; the average price is computed into listjunjia without being
	 * drawn here.
	 */
	private void drawLines(Canvas canvas) {
		float x = 0;
		float uperWhiteY = 0;

		int uperVolumeHeight = (int) getUperChartHeight();

		Paint white = new Paint();
		Paint yellow = new Paint();

		float Sumturnover = 0;
		float Sumvolume = 0;

		// 每次重绘重新计算累计平均数
		listjunjia.clear();

		List<Double> Maxlist = new ArrayList<Double>();
		TimeShare fenshiData;
		// Collections.max throws on an empty list, which onDraw rules out before calling this.
		for (int i = 0; i < timesList.size(); i++) {
			fenshiData = timesList.get(i);
			double volume = fenshiData.getM_lTotal();
			Maxlist.add(volume);

		}
		//总成交量的最大值
		max = Collections.max(Maxlist);
		float endWhiteY;
		// The inclusive bound allows DATA_MAX_COUNT + 1 points, the last one landing at the right
		// edge.
		for (int i = 0; i < timesList.size() && i <= DATA_MAX_COUNT; i++) {
			fenshiData = timesList.get(i);
			// Maps a price linearly so previousClose - uperHalfHigh sits at uperBottom; for
			// example, a price 10 above the close with a half-range of 20 and 10 px per unit lands
			// 300 px above the bottom.
			endWhiteY = (float) (uperBottom - (fenshiData.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex) * uperRate);
			float high = Float.parseFloat("" + fenshiData.getM_lNewPrice());
			float volume = Float.parseFloat("" + fenshiData.getM_lTotal());
			// Turnover accumulates price times total volume, so Averageprice = Sumturnover /
			// Sumvolume is a running weighted mean; if every volume so far is zero this gives NaN.
			float Timesum = (high * volume);
			Sumturnover += Timesum;
			float sumvolume = Float.parseFloat("" + fenshiData.getM_lTotal());
			Sumvolume += sumvolume;
			float Averageprice = (Sumturnover / Sumvolume);
			//计算出的每一个累计平均数
			listjunjia.add(Averageprice);
			float l = (float) (uperBottom - (uperHalfHigh + Averageprice - initialWeightedIndex) * uperRate);
			// Each segment joins the previous point to this one, so the first point only seeds x
			// and uperWhiteY.
			if (i != 0) {
				//白色涨跌曲线
				white.setStrokeWidth(3);
				if(AboutController.getNightModle(getContext())){
					white.setColor(Color.parseColor("#01d0fc"));
				}else{
					white.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
				}
				canvas.drawLine(x, uperWhiteY, 3 + i * dataSpacing, endWhiteY, white);
			}
			// Points start 3 px in from the left edge.
			x = 3 + i * dataSpacing;
			uperWhiteY = endWhiteY;
			white.setStrokeWidth(2);
		}
	}

	/**
	 * Returning false on ACTION_DOWN (no data, or a touch outside the drawn range) means Android
	 * sends no further events for that gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			// The right limit is the x of the last data point, so the detail box can never pick a
			// slot past the data.
			if (timesList == null || timesList.size() <= 0 || touchX < 2 || touchX > getWidth() - 2 || touchX > dataSpacing * (timesList.size() - 1)) {
				return false;
			} else {
				showDetails = true;
				postInvalidate();
			}
			break;
		// Lifting, cancelling or leaving hides the crosshair and box on the next redraw.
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
	 * A null or empty list is ignored, and the previous data and scale stay in place.
	 */
	public void setTimesList(List<TimeShare> timesList, String open_close_time, double m_lPreClose1, String hislen, String code_type) {
		if (timesList != null && timesList.size() > 0) {
			this.m_lPreClose1 = m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time = open_close_time;
			this.hislen = hislen;
			this.code_type = code_type;
			// The slot count comes from BasicUtils.getAllData on the same session string that
			// drawDetails and drawTitles parse.
			int tatiltime = BasicUtils.getAllData(open_close_time);
			//切割后的时间
			DATA_MAX_COUNT = tatiltime;
			TimeShare fenshiData = timesList.get(0);

			double weightedIndex = Double.parseDouble("" + m_lPreClose1);
			double nonWeightedIndex = BasicUtils.getMin(BasicUtils.getList(timesList));
			double max = BasicUtils.getMax(BasicUtils.getList(timesList));
			// lowerHigh holds the largest price truncated to an int, used by onDraw to scale the
			// lower chart.
			float buy = (int) Float.parseFloat("" + timesList.get(0).getM_lNewPrice());

			initialWeightedIndex = weightedIndex;
			lowerHigh = buy;
			uperHalfHigh = 0;
			// The half-range uses the list-wide results of BasicUtils.getMin and getMax, so it is
			// set as soon as the loop runs once; a single-point list leaves it at 0.
			for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
				fenshiData = timesList.get(i);
				buy = (int) Float.parseFloat("" + fenshiData.getM_lNewPrice());
				// Keeps the larger distance of either extreme from the previous close, so the line
				// stays inside the chart symmetrically around the close.
				uperHalfHigh = uperHalfHigh > Math.abs(nonWeightedIndex - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(nonWeightedIndex - initialWeightedIndex);
				uperHalfHigh = uperHalfHigh > Math.abs(max - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(max - initialWeightedIndex);
				lowerHigh = lowerHigh > buy ? lowerHigh : buy;
			}
			postInvalidate();
		}
	}
}
