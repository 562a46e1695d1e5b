/*
 * Draws an intraday price chart on top of the MyGridChart grid. setTimesList stores the price
 * points, the previous close (m_lPreClose1 divided by pinzhongbeishu) and the trading-hours
 * string, then derives the midline and the half-range the upper chart must span. Each onDraw
 * recomputes the layout from the view size, then draws the price polyline, the price and
 * percentage axis labels with the dates, and, while a finger is down, a crosshair with a details
 * box. drawLines rebuilds listjunjia and drawTitles refreshes times2, and drawDetails reads both,
 * so the order of these calls inside onDraw matters.
 */
package com.norrono.zhongjinwang.view.marke.dazongview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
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

public class DetailsWuriTimesView extends MyGridChart {
	private float touchX;// 点击点的X坐标，也就是即将绘制的点详情的锚点位置的X坐标
	/**
	 * Y of the latest touch, used only for the horizontal crosshair line.
	 */
	private float touchY;
	private List<String> dateString;// 日期
	private List<Calendar_New> calendar_list;//财经日历
	private String code_type;//商品代码
	/**
	 * Cumulative average price per data point, rebuilt by every drawLines call so that index i
	 * matches timesList index i; an entry is NaN while the running volume is still zero.
	 */
	private List<Float> listjunjia=new ArrayList<Float>();
	/**
	 * Divisor applied to m_lPreClose1 in setTimesList to get the previous close in the same units
	 * as the point prices.
	 */
	private	double pinzhongbeishu;
	private String hislen;
	/**
	 * Raw previous close as passed to setTimesList, before division by pinzhongbeishu.
	 */
	private double m_lPreClose1;
	/**
	 * Index of the selected calendar entry, which drawquanquan draws in orange instead of gray.
	 */
	private int mindex;
	/**
	 * Trading-hours string that BasicUtils parses for the point count (dd), the opening minute
	 * (times2, time2) and, for code 22784, the start minute of each of four sessions.
	 */
	private String open_close_time;
	/**
	 * Value of BasicUtils.getkaishouTimes for open_close_time, refreshed on each onDraw; 1320 and
	 * 660 select narrower horizontal capacities than DATA_MAX_COUNT.
	 */
	private int dd;
	/**
	 * Upper bound on points drawn by drawLines and scanned by setTimesList, and the horizontal
	 * capacity used when dd is neither 1320 nor 660.
	 */
	private final int DATA_MAX_COUNT=2762;
	public List<String> getDateString() {
		return dateString;
	}
	public void setDateString(List<String> dateString) {
		this.dateString = dateString;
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
	public DetailsWuriTimesView(Context context) {
		super(context);
		init();
	}

	public DetailsWuriTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailsWuriTimesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Resets all layout and touch state; with timesList null, onDraw draws only the inherited grid
	 * until setTimesList supplies data.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		timesList=null;
		uperBottom = 0F;
		uperHeight = 0F;
		lowerBottom = 0F;
		lowerHeight = 0F;
		dataSpacing = 0F;
		 initialWeightedIndex = 0D;
		uperHalfHigh = 0F;
		lowerHigh = 0F;
		uperRate = 0F;
		lowerRate = 0F;

		showDetails = false;
		touchX = 0F;
		touchY = 0F;
	}

	/**
	 * Y of the lower edge of the price area, where a price of initialWeightedIndex - uperHalfHigh
	 * lands.
	 */
	private float uperBottom;
	/**
	 * Pixel height that must hold the full price range of twice uperHalfHigh.
	 */
	private float uperHeight;
	private float lowerBottom;
	private float lowerHeight;
	private float dataSpacing;
	private double initialWeightedIndex;// 这个就是中轴线的值
	/**
	 * Largest distance of the day's low or high from initialWeightedIndex; the price axis spans
	 * this much above and below the midline.
	 */
	private float uperHalfHigh;
	/**
	 * Pixels per price unit, so that (price + uperHalfHigh - initialWeightedIndex) * uperRate is
	 * the height above uperBottom.
	 */
	private float uperRate;

	/**
	 * Layout values depend on the current view size, so they are recomputed on every draw before
	 * any drawing helper uses them.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without data nothing beyond the grid is drawn, which also keeps drawTitles from reading
		// a dateString that may not be set yet.
		if (timesList == null||timesList.size()<=0) {
			return;
		}
		// 基准基准基准基准基准方便开发临时调整的参数(使上下两幅图紧凑点好看)基准基准基准基准基准B
		uperBottom = UPER_CHART_BOTTOM - 2F;
		uperHeight = getUperChartHeight() - 4F;
		lowerBottom = getHeight()-3;
		lowerHeight = getLowerChartHeight() - 2F;
		// Refreshed each frame because open_close_time can change with each setTimesList call;
		// drawquanquan also reads this field.
		dd =BasicUtils.getkaishouTimes(open_close_time); 
		// 基准基准基准基准基准方便开发临时调整的参数(使上下两幅图紧凑点好看)基准基准基准基准基准E

		// 横向分布DATA_MAX_COUNT个数据
		if(dd==1320){
			// The point count cancels, so spacing is (width - 4) / 2642; a 1084 px view gives 1080
			// / 2642 ≈ 0.409 px per point, independent of how many points have arrived.
			dataSpacing = ((getWidth() - 4) * ((float)timesList.size() / (DATA_MAX_COUNT-120))) / timesList.size();
			}else if(dd==660){
			// Here the capacity is 2762 - 1440 = 1322 points, so a 1084 px view gives about 0.817
			// px per point.
			dataSpacing = ((getWidth() - 4) * ((float)timesList.size() / (DATA_MAX_COUNT-1440))) / timesList.size();
		}else{
			// Default capacity of 2762 points: a 1084 px view gives about 0.391 px per point.
			dataSpacing = ((getWidth() - 4) * ((float)timesList.size() / DATA_MAX_COUNT)) / timesList.size();
		}
		
		// Guarded because uperHalfHigh stays 0 when every price equals the previous close or only
		// one point exists; uperRate then keeps its earlier value (0 after init), flattening the
		// line onto uperBottom.
		if (uperHalfHigh > 0) {
			uperRate = uperHeight / uperHalfHigh / 2;// 这个乘上价格正好就是现在的Y坐标值
		}
		// Only computed here; lowerHigh is the highest price truncated to an int, as set by
		// setTimesList.
		if (lowerHigh > 0) {
			lowerRate = lowerHeight / lowerHigh;
		}

		// drawDetails must come last: it reads listjunjia filled by drawLines and times2 set by
		// drawTitles, and its box must overlay the line.
		drawLines(canvas);			// 画走势图线
		drawTitles(canvas);			// 画上图的左右文字和日期
		drawDetails(canvas);		// 十字线；边框；十字线上的数据文字
	}


	// 十字线；边框；十字线上的数据文字
	private void drawDetails(Canvas canvas) {
		// The touched point index is (touchX - 2) / dataSpacing, the inverse of the x positions
		// drawLines uses; the box shows time, price, change against the previous close and a
		// volume placeholder.
		if (showDetails) {
			float width = getWidth();

			// 画数据详情边框用到的相关变量
			float leftRectSpacing = 5F;
			float linWidth2 = 4F;
			// The box is 275 by 203 px and starts 5 px from the left edge; when the touch is in
			// the left half it moves to 4 px from the right edge.
			float rectWidth = 275F;
			float rectHeight = 203F;
			float RectleftX = leftRectSpacing;// 边框的左X坐标
			float RecttopY = linWidth2;// 边框的顶Y坐标
			float RectrightX = 278F;// 边框的右X坐标
			float RectbottomY = RecttopY + rectHeight;// 边框的底Y坐标
			if (touchX < width / 2) {// 详情框如果显示左边会遮挡走势图，那么就移动到右边
				RectrightX = width - linWidth2;
				RectleftX = width - linWidth2 - rectWidth;
			}

			// One translucent light-gray paint serves for the crosshair and the box fill, so the
			// chart stays visible through the box.
			Paint dottedPaint= new Paint();
			dottedPaint.setColor(Color.LTGRAY);
			dottedPaint.setAlpha(150);
			// 十竖着的字线
			canvas.drawLine(touchX, 2F, touchX, UPER_CHART_BOTTOM, dottedPaint);
			// 十横着的字线
			canvas.drawLine(0, touchY, getWidth(), touchY, dottedPaint);
			// 详情框的半透明填充
			canvas.drawRect(RectleftX, RecttopY, RectrightX, RectbottomY,dottedPaint);
			// 画详情框边框
			dottedPaint = new Paint();
			// The white border is drawn as four 2 px lines on top of the fill.
			dottedPaint.setColor(Color.WHITE);
			dottedPaint.setStrokeWidth(2);
			canvas.drawLine(RectleftX, RecttopY, RectleftX, RectbottomY,dottedPaint);
			canvas.drawLine(RectleftX, RecttopY, RectrightX, RecttopY,dottedPaint); 
			canvas.drawLine(RectrightX, RectbottomY, RectrightX,RecttopY, dottedPaint); 
			canvas.drawLine(RectrightX, RectbottomY, RectleftX,RectbottomY, dottedPaint); 
			// 画详情框里面的文字
			dottedPaint = new Paint();
			// Labels use 35 px bold text; the color is re-chosen for night mode after each colored
			// value below.
			dottedPaint.setTextSize(35F);
			if(AboutController.getNightModle(getContext())){
				dottedPaint.setColor(Color.WHITE);
			}else{
				dottedPaint.setColor(Color.parseColor("#333333"));
			}
			dottedPaint.setFakeBoldText(true);//设置是否为粗体文字
			// 画详情框里标题和数据的文字
			try {
				// Any failure inside this block, such as a touch past the last data point causing
				// an index out of range, falls through to the catch, which prints dashes instead
				// of values.
				TimeShare fenshiData = timesList.get((int) ((touchX - 2F)/ dataSpacing));
			// Prefixing with "" turns a null code_type into "null", so this test cannot throw;
			// codes -32512 and 22784 get their own time mapping and price precision.
			if("-32512".equals(""+code_type)){
				int dataDian=0;
				int ss=0;
				dataDian= (int) ((touchX - 2F)/ dataSpacing);
				// Indexes past 1320 wrap back by 1320 minutes before being turned into a clock
				// time.
				if(dataDian>1320){
					dataDian-=1320;
				}
				// times2 is the opening minute set by drawTitles earlier in this frame; for
				// example times2 360 and index 30 give 390 minutes, that is 23,400,000 ms.
				ss=((times2+dataDian))*60*1000;//多少个点
				String times3 = BasicUtils.calculatTime(ss); 
				canvas.drawText("时间: ", RectleftX + 10F, RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText(times3, RectleftX + 87.5F,RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText("价格:", RectleftX + 10F,RecttopY + 75F + 10F, dottedPaint);
				// Price and previous close both pass through four-decimal rounding before
				// comparison, so tiny float differences do not flip the red or green choice.
				double myprice = Double.parseDouble(fenshiData.getM_lNewPrice()+"");
				double price = Double
						.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
				double myinitialWeightedIndex = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(initialWeightedIndex));
				double initialWeightedIndex = myinitialWeightedIndex;
				// 判断是涨是跌
				if (price >= initialWeightedIndex) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (price < initialWeightedIndex) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				// This code shows the price with at most two decimals.
				canvas.drawText(new DecimalFormat("#.##").format(price),RectleftX + 87.5F, RecttopY + 25F + 60F,dottedPaint);
				if(AboutController.getNightModle(getContext())){
					dottedPaint.setColor(Color.WHITE);
				}else{
					dottedPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌:", RectleftX + 10F,RecttopY + 125F + 10F, dottedPaint);
				double newvalues = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(fenshiData.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(initialWeightedIndex));
				// Fractional change against the previous close: 101.5 against 100 gives 0.015,
				// which the percent format prints as "1.5%".
				double change = (newvalues - zuoshou) / zuoshou;
				if (change >= 0.00) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (change < 0.00) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(new DecimalFormat("#.##%").format(change),RectleftX + 87.5F,RecttopY + 125F + 10F,dottedPaint);
				if(AboutController.getNightModle(getContext())){
					dottedPaint.setColor(Color.WHITE);
				}else{
					dottedPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("成交:", RectleftX + 10F,RecttopY + 175F + 10F, dottedPaint);
				// Volume is not taken from the point; only a yellow placeholder is drawn.
				dottedPaint.setColor(Color.YELLOW);
				canvas.drawText("--" , RectleftX + 87.5F,
						RecttopY + 175F + 10F, dottedPaint);
			
			}else if("22784".equals(code_type)){
				// 当前触摸点对应的数据下标
				int dd= (int) ((touchX - 2F)/ dataSpacing);
				// Local dd shadows the field; indexes past 660 wrap back by 660 before the session
				// lookup.
				if(dd>660){
					dd-=660;
				}
				int ss=0;
				// Elements 0, 2, 4 and 6 of the parsed hours are taken as the start minutes of
				// four sessions.
				int opentime=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(0));//第一时段起始分钟数
				int opentime1=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(2));//第二时段起始分钟数
				int opentime2=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(4));//第三时段起始分钟数
				int opentime3=Integer.parseInt(BasicUtils.getTimeString(open_close_time).get(6));//第四时段起始分钟数
				// Index ranges 0-240, 241-390, 391-540 and 541-660 map to the four sessions, each
				// offset from its own start: index 500 gives opentime2 + 110 minutes.
				if(dd<=240){
					ss=(opentime+dd)*60*1000;//多少个点
				}else{
					if(dd>240&&dd<=390){
						ss=(opentime1+dd-240)*60*1000;//多少个点
					} else{
						if(dd>390&&dd<=540){
							ss=(opentime2+dd-390)*60*1000;//多少个点
						} else{
							if(dd>540&&dd<=660){
								ss=(opentime3+dd-540)*60*1000;//多少个点
							} 
						}
					}		
				}
				
				String times3 = BasicUtils.calculatTime(ss); 
				canvas.drawText("时间: ", RectleftX + 10F, RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText(times3, RectleftX + 87.5F,RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText("价格:", RectleftX + 10F,RecttopY + 75F + 10F, dottedPaint);
				double myprice = Double.parseDouble(fenshiData.getM_lNewPrice()+"");
				double price = Double
						.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
				double myinitialWeightedIndex = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(initialWeightedIndex));
				double initialWeightedIndex = myinitialWeightedIndex;
				// 判断是涨是跌
				if (price >= initialWeightedIndex) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (price < initialWeightedIndex) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				// This code shows the price with up to three decimals.
				canvas.drawText(new DecimalFormat("#.###").format(price),RectleftX + 87.5F, RecttopY + 25F + 60F,dottedPaint);
				if(AboutController.getNightModle(getContext())){
					dottedPaint.setColor(Color.WHITE);
				}else{
					dottedPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌:", RectleftX + 10F,RecttopY + 125F + 10F, dottedPaint);
				double newvalues = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(fenshiData.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(initialWeightedIndex));
				double change = (newvalues - zuoshou) / zuoshou;
				if (change >= 0.00) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (change < 0.00) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(new DecimalFormat("#.##%").format(change),RectleftX + 87.5F,RecttopY + 125F + 10F,dottedPaint);
				if(AboutController.getNightModle(getContext())){
					dottedPaint.setColor(Color.WHITE);
				}else{
					dottedPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("成交:", RectleftX + 10F,RecttopY + 175F + 10F, dottedPaint);
				dottedPaint.setColor(Color.parseColor("#95B003"));
				// listjunjia is indexed by the wrapped index; the placeholder is drawn only when
				// the running average there is a number, so it stays blank before any volume.
				if(!"NaN".equals(""+String.valueOf(listjunjia.get(dd)))){
					canvas.drawText("--" , RectleftX + 87.5F,
							RecttopY + 175F + 10F, dottedPaint);
				}
				
			
			} else{
				int dataDian=0;
				int ss=0;
				dataDian= (int) ((touchX - 2F)/ dataSpacing);
				// For remaining codes the wrap point is 1381 points.
				if(dataDian>1381){
					dataDian-=1381;
				}
				ss=((times2+dataDian))*60*1000;//多少个点
				String times3 = BasicUtils.calculatTime(ss); 
				canvas.drawText("时间: ", RectleftX + 10F, RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText(times3, RectleftX + 87.5F,RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText("价格:", RectleftX + 10F,RecttopY + 75F + 10F, dottedPaint);
				double myprice = Double.parseDouble(fenshiData.getM_lNewPrice()+"");
				double price = Double
						.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
				double myinitialWeightedIndex = Double.parseDouble(DoubleUtil
						.getDoubleToStringFour(initialWeightedIndex));
				double initialWeightedIndex = myinitialWeightedIndex;
				// 判断是涨是跌
				if (price >= initialWeightedIndex) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (price < initialWeightedIndex) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				// Here the price and change inputs use DoubleUtil.getDoubleToString instead of the
				// four-decimal rounding.
				canvas.drawText(DoubleUtil.getDoubleToString(price),RectleftX + 87.5F, RecttopY + 25F + 60F,dottedPaint);
				if(AboutController.getNightModle(getContext())){
					dottedPaint.setColor(Color.WHITE);
				}else{
					dottedPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("涨跌:", RectleftX + 10F,RecttopY + 125F + 10F, dottedPaint);
				double newvalues = Double.parseDouble(DoubleUtil
						.getDoubleToString(fenshiData.getM_lNewPrice()));
				double zuoshou = Double.parseDouble(DoubleUtil
						.getDoubleToString(initialWeightedIndex));
				double change = (newvalues - zuoshou) / zuoshou;
				if (change >= 0.00) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
				} else if (change < 0.00) {
					dottedPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
				}
				canvas.drawText(new DecimalFormat("#.##%").format(change),RectleftX + 87.5F,RecttopY + 125F + 10F,dottedPaint);
				if(AboutController.getNightModle(getContext())){
					dottedPaint.setColor(Color.WHITE);
				}else{
					dottedPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("成交:", RectleftX + 10F,RecttopY + 175F + 10F, dottedPaint);
				dottedPaint.setColor(Color.YELLOW);
				canvas.drawText("--" , RectleftX + 87.5F,
						RecttopY + 175F + 10F, dottedPaint);
				
			}
			} catch (Exception e2) {
				// Drawn with the current paint at the label column, so each row reads as a label
				// followed by dashes.
				canvas.drawText("时间: --", RectleftX + 10F, RecttopY + 25F + 10F, dottedPaint);
				canvas.drawText("价格: --", RectleftX + 10F,RecttopY + 75F + 10F, dottedPaint);
				canvas.drawText("涨跌: --" , RectleftX + 10F,RecttopY + 125F + 10F, dottedPaint);
				canvas.drawText("成交: --" , RectleftX + 10F,RecttopY + 175F + 10F, dottedPaint);
			}
			
		}
	}

	// 画上图的左右文字和日期
	private void drawTitles(Canvas canvas) {
		// Axis labels sit at five levels from initialWeightedIndex - uperHalfHigh at uperBottom up
		// to initialWeightedIndex + uperHalfHigh at y 25, stepping one getLatitudeSpacing() per
		// level, with the matching percentage on the right.
		float width = getWidth();

		// 设置画笔的属性（字体大小、颜色等）
		Paint dottedPaint = new Paint();
		// 25 px text; the right-hand alignment below assumes each character is about half that
		// wide.
		dottedPaint.setTextSize(25F);
		dottedPaint.setColor(Color.parseColor("#899198"));

		// 画上图左边的标题（2366.16）
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex-uperHalfHigh), 2F, uperBottom, dottedPaint);
		// 画上图右边的标题（1.36%）右边标题->右对齐 标题长度/2
		String change = new DecimalFormat("#.##%").format(-uperHalfHigh/ initialWeightedIndex);
		// Right alignment estimate: "-1.36%" has 6 characters, so it starts 5 + 6 * 12.5 = 80 px
		// from the right edge.
		canvas.drawText(change, width - 5F - change.length() * 25 / 2F, uperBottom, dottedPaint);
		// With midline 100 and half-range 2, the levels read 98, 99, 100, 101 and 102, and the
		// right column reads -2%, -1%, 0.00%, 1% and 2%.
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex-uperHalfHigh*0.5F), 2F, uperBottom- getLatitudeSpacing(), dottedPaint);
		// 右边标题->右对齐 标题长度/2
		change = new DecimalFormat("#.##%").format(-uperHalfHigh*0.5F/ initialWeightedIndex);
		canvas.drawText(change, width - 5F - change.length() * 25 / 2F, uperBottom- getLatitudeSpacing(), dottedPaint);
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex), 2F, uperBottom- getLatitudeSpacing() * 2, dottedPaint);
		// 右边标题->右对齐 标题长度/2
		change="0.00%";
		canvas.drawText(change, width - 6F - change.length() * 25 / 2F, uperBottom- getLatitudeSpacing() * 2, dottedPaint);
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex+uperHalfHigh*0.5F), 2F, uperBottom- getLatitudeSpacing() * 3,dottedPaint);
		// 右边标题->右对齐 标题长度/2
		change = new DecimalFormat("#.##%").format(uperHalfHigh*0.5F/initialWeightedIndex);
		canvas.drawText(change, width - 6F - change.length() * 25 / 2F, uperBottom- getLatitudeSpacing() * 3,dottedPaint);
		// 画上图左边顶部的标题（最高值）
		canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex+uperHalfHigh), 2F, 25F, dottedPaint);
		// 画上图右边的标题（1.36%）右边标题->右对齐 标题长度/2
		change = new DecimalFormat("#.##%").format(uperHalfHigh/ initialWeightedIndex);
		// The top level uses a fixed baseline of 25 px rather than a fourth spacing step.
		canvas.drawText(change, width - 6F - change.length() * 25 / 2F, 25F,dottedPaint);

		// 下边的标题摆列
				 int timesString=BasicUtils.getkaipanTimes_dazong(open_close_time)*60*1000;//开盘时间
				 // time2 is the opening minute converted to milliseconds and formatted by
				 // calculatTime; times2 keeps the raw minute count that drawDetails adds point
				 // indexes to.
				 time2= BasicUtils.calculatTime(timesString);//这天开盘为几点
				 times2=BasicUtils.getkaipanTimes_dazong(open_close_time);
		// 画日期标题
		dottedPaint.setColor(Color.parseColor("#666666"));
		// One or two date labels are drawn just below the price area; a list of any other size
		// draws none, and dateString must not be null here.
		if(dateString.size()==1){
			canvas.drawText(""+dateString.get(0),2F, uperBottom  + 25F , dottedPaint);
		}else if(dateString.size()==2){
			canvas.drawText(""+dateString.get(0),2F, uperBottom  + 25F , dottedPaint);
			canvas.drawText(""+dateString.get(1),width/8F*5-30F, uperBottom  + 25F , dottedPaint);
		}

	}

	/**
	 * Opening time as text, turned back into minutes by drawquanquan.
	 */
	private String time2;
	/**
	 * Opening minute of the day, written by drawTitles and read by drawDetails in the same frame.
	 */
	private int  times2;
	private float lowerRate;
	/**
	 * Highest point price truncated to an int, computed in setTimesList.
	 */
	private float lowerHigh; 	
	/**
	 * True while a touch is down or moving inside the view, enabling the crosshair and details
	 * box.
	 */
	private boolean showDetails;
	/**
	 * Marks each calendar event as a numbered circle just below the price area, at the x of its
	 * minute offset from the opening time; skipped entirely when calendar_list is null.
	 */
	private void drawquanquan(Canvas canvas) {
		List<Double> listcaijingTime=new ArrayList<Double>();
		if(calendar_list!=null){
		for(int i=0;i<calendar_list.size();i++){
		 String caijingTime2=calendar_list.get(i).getFinance_Time();
		 // Keeps the text between "T" and the last three characters, so "T08:30:00" becomes
		 // "08:30" before conversion to minutes.
		 String result=caijingTime2.substring(caijingTime2.indexOf("T")+1, caijingTime2.length()-3);
       double fenzhongshu=BasicUtils.getMinutes(result);
       listcaijingTime.add(fenzhongshu);
		}
		//财经日历背景圈
		Paint paint2 = new Paint();
		paint2.setTextSize(18F);// 设置字体大小
		paint2.setColor(Color.parseColor("#2a2e36"));// 设置字体颜色
		// Gray fill for ordinary event circles; paint2 draws the dark number inside.
		Paint paint3 = new Paint();
		paint3.setTextSize(18F);// 设置字体大小
		paint3.setColor(Color.parseColor("#9b9b9b"));// 设置字体颜色
		// Orange fill for the selected event at mindex.
		Paint paint4 = new Paint();
		paint4.setTextSize(18F);// 设置字体大小
		paint4.setColor(Color.parseColor("#ff6600"));// 设置字体颜色
		Paint paint5 = new Paint();
		paint5.setTextSize(18F);// 设置字体大小
		paint5.setColor(Color.parseColor("#ffffff"));
		// The placement is the same whatever dd is; events earlier than the opening minute are
		// assumed to fall after midnight.
		for(int i=0;i<listcaijingTime.size();i++){
			if(dd==1320){
				if(listcaijingTime.get(i)<BasicUtils.getMinutes(time2)){
					// Wrapped offset: opening at minute 1200 and an event at minute 120 give 1440
					// - 1200 + 120 = 360 points, so x = 360 * dataSpacing.
					canvas.drawCircle(Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing+""), uperBottom + 25F-20F, 12F, paint3);
					canvas.drawText((i+1)+"", Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5)*dataSpacing+""), uperBottom  + 25F-15F, paint2);
				}else{
					canvas.drawCircle(Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing+""), uperBottom + 25F-20F, 12F, paint3);
					canvas.drawText((i+1)+"", Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2)-5)*dataSpacing+""), uperBottom  + 25F-15F, paint2);
				}
			} else{
				if(listcaijingTime.get(i)<BasicUtils.getMinutes(time2)){
					canvas.drawCircle(Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing+""), uperBottom + 25F-20F, 12F, paint3);
					canvas.drawText((i+1)+"", Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5)*dataSpacing+""), uperBottom  + 25F-15F, paint2);
				}else{
					canvas.drawCircle(Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing+""), uperBottom + 25F-20F, 12F, paint3);
					canvas.drawText((i+1)+"", Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2)-5)*dataSpacing+""), uperBottom  + 25F-15F, paint2);
				}
			}
		}
		
		 // 高亮当前选中的财经日历
		 for(int i=0;i<listcaijingTime.size();i++){
			 // Second pass redraws only the selected event in orange so it sits above the gray
			 // circles.
			 if(dd==1320){
					if(listcaijingTime.get(i)<BasicUtils.getMinutes(time2)){
						if(i==mindex){
							canvas.drawCircle(Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing+""), uperBottom + 25F-20F,12F, paint4);
							canvas.drawText((i+1)+"", Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing-5+""), uperBottom  + 25F-15F, paint2);
						}
					}else{
						if(i==mindex){
							canvas.drawCircle(Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing+""), uperBottom + 25F-20F, 12F, paint4);
							canvas.drawText((i+1)+"", Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing-5+""), uperBottom  + 25F-15F, paint2);
						}
					}
				}else{ 
					if(listcaijingTime.get(i)<BasicUtils.getMinutes(time2)){
						if(i==mindex){
							canvas.drawCircle(Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i))*dataSpacing+""), uperBottom + 25F-20F,12F, paint4);
							canvas.drawText((i+1)+"", Float.parseFloat((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5)*dataSpacing+""), uperBottom  + 25F-15F, paint2);
						}
					}else{
						if(i==mindex){
							canvas.drawCircle(Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2))*dataSpacing+""), uperBottom + 25F-20F, 12F, paint4);
							canvas.drawText((i+1)+"", Float.parseFloat((listcaijingTime.get(i)-BasicUtils.getMinutes(time2)-5)*dataSpacing+""), uperBottom  + 25F-15F, paint2);
						}
					}
				}
		}
		}
		
	}

	/**
	 * Draws the price as connected segments, point i at x = 3 + i * dataSpacing, and fills
	 * listjunjia with the running volume-weighted average price.
	 */
	private void drawLines(Canvas canvas) {
		float uperStartX = 0F;
		float uperStartY = 0F;
		float uperStartYValue = 0F;
		int uperChartHeight = (int) getUperChartHeight();
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float Sumturnover=0f;//总成交
		float Sumvolume=0f;//总手数
		float Averageprice=0f;//均价
		listjunjia.clear();
		// Points beyond DATA_MAX_COUNT are ignored, since no dataSpacing setting gives room for
		// them.
		int i_linshimax=timesList .size();
		if(i_linshimax>DATA_MAX_COUNT){
			i_linshimax=DATA_MAX_COUNT;
		 }
		for (int i = 0; i < i_linshimax; i++) {
			// Y follows the shared mapping: midline 100, half-range 2, uperRate 100 and uperBottom
			// 500 put a price of 101 at 500 - 3 * 100 = 200.
			TimeShare fenshiData = timesList .get(i);
			// 获得上面走势图值的当前Y坐标
			uperStartYValue = (float) (uperBottom - (fenshiData.getM_lNewPrice()
					+ uperHalfHigh - initialWeightedIndex)
					* uperRate);
			float high = Float.parseFloat(fenshiData.getM_lNewPrice() + "");
			float volume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			// Turnover is price times that point's volume, summed across all points so far.
			float Timesum = high * volume;
			Sumturnover += Timesum;
			float sumvolume = Float.parseFloat(fenshiData.getM_lTotal() + "");
			Sumvolume += sumvolume;
			 // Points (10, 100 lots) then (12, 300 lots) give (1000 + 3600) / 400 = 11.5; zero
			 // total volume gives NaN.
			 Averageprice = Sumturnover / Sumvolume;
			 listjunjia.add(Averageprice);
			// 获取均线值
			float jun=(float)(uperBottom - (uperHalfHigh
					+ Averageprice - initialWeightedIndex)* uperRate);
			// 第一个点没有前一个点不画线
			if (i != 0) {
					// Line color follows night mode; the first point only sets the start position.
					if(AboutController.getNightModle(getContext())){
						linePaint.setColor(Color.parseColor("#01d0fc"));
					}else{
						 linePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
					}
				linePaint.setStrokeWidth(3F);
				// Each segment runs from the previous point to this one, so a single point draws
				// no line.
				canvas.drawLine(uperStartX, uperStartY, 3F + i * dataSpacing, uperStartYValue, linePaint);
			}
			// Current point becomes the start of the next segment.
			uperStartX = 3F + i * dataSpacing;
			uperStartY = uperStartYValue;
		}
	}

	/**
	 * Records where the finger is and redraws; all drawing of the crosshair happens in
	 * drawDetails.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// X and Y are both view-relative.
			touchX = event.getX();
			touchY = event.getY();
			// Touches within 2 px of either side are refused; returning false on ACTION_DOWN also
			// stops Android from delivering the rest of that gesture here.
			if (touchX < 2F || touchX > getWidth() - 2) {
				return false;
			}

			// postInvalidate is used so the redraw request also works from a non-UI thread.
			showDetails = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Lifting or cancelling the touch hides the details.
			showDetails = false;
			postInvalidate();
			break;
		default:
			break;
		}
		// Consuming handled events keeps the move stream coming to this view.
		return true;
	}

	// 设置数据List
	private List<TimeShare> timesList ;
	/**
	 * Stores new data and derives the midline and axis range before requesting a redraw; null or
	 * empty data is ignored and leaves every earlier value, including code_type, untouched.
	 */
	public void setTimesList(List<TimeShare> timesList,String open_close_time, double m_lPreClose1, String hislen,
			double pinzhongbeishu,String code_type,List<String> dateString) {
		// An empty list would make timesList.get(0) below fail, so it returns early.
		if (timesList == null||timesList.size()<=0) {
			return;
		}
		this.m_lPreClose1=m_lPreClose1;
		this.timesList = timesList;
		this.open_close_time = open_close_time;
		this.hislen=hislen;
		this.pinzhongbeishu=pinzhongbeishu;
		this.code_type=code_type;
		this.dateString=dateString;
		TimeShare fenshiData = timesList.get(0);
		// Previous close in display units, for example 236616 / 100 = 2366.16; it becomes the
		// chart midline.
		double m_mlPreClose1 = Double.parseDouble(m_lPreClose1
				/ pinzhongbeishu + "");// 昨收
		// Day's extremes come from the list BasicUtils.getList builds from timesList.
		double low = BasicUtils.getMin(BasicUtils.getList(timesList )); // 最低数据
		double high = BasicUtils.getMax(BasicUtils.getList(timesList )); // 最高数据
		// First price truncated to an int seeds lowerHigh; 2366.9 becomes 2366.
		int kaipanjia = (int) Float.parseFloat(timesList .get(0).getM_lNewPrice() + "");
		initialWeightedIndex = m_mlPreClose1;
		lowerHigh = kaipanjia;
		// The loop below starts at index 1, so with a single point uperHalfHigh stays 0.
		uperHalfHigh = 0F;

		// 根据数据中的最值调整上半高度、下半高度
		for (int i = 1; i < timesList.size()&&i<DATA_MAX_COUNT; i++) {
			fenshiData = timesList.get(i);
			// 由于数据没有高低分析，从当前数据点与其他数据相差最大的值，就能正好是要的数值（也可能有点误差，感觉还可以接受）
			double highestdiffer = high;
			double lowerdiffer = low;
			// Half-range is the larger of the low's and high's distance from the midline: midline
			// 100, low 98.5 and high 101 give 1.5.
			uperHalfHigh = (float) (uperHalfHigh > Math.abs(lowerdiffer- initialWeightedIndex) ? uperHalfHigh: Math.abs(lowerdiffer - initialWeightedIndex));
			uperHalfHigh = (float) (uperHalfHigh > Math.abs(highestdiffer- initialWeightedIndex) ? uperHalfHigh: Math.abs(highestdiffer - initialWeightedIndex));

			int down = 0;
			down = (int) Float.parseFloat(fenshiData.getM_lNewPrice() + "");// 最新价
			int lowerdown = down;
			// Running maximum of truncated prices over the first DATA_MAX_COUNT points.
			lowerHigh = lowerHigh > lowerdown ? lowerHigh : lowerdown;
		}

		// Redraw so onDraw recomputes dataSpacing and uperRate from the new values.
		postInvalidate();
	}
	//设置选中的财经日历序号及财经日历数据
	public void setMyindex(int i, List<Calendar_New> calendar_list) {
		// Selected calendar index and events feed drawquanquan; a redraw is requested at once.
		this.mindex=i;
		this.calendar_list=calendar_list;
		postInvalidate();
	}
	
}
