/*
 * Draws an intraday price chart from a list of TimeShare points against the previous close, with
 * scaled axis labels, session start and end times, and a touch-driven crosshair and detail box.
 * setTimesList stores the data, sets the previous close as the baseline and computes the largest
 * distance from it, then posts a redraw. onDraw derives the scale factors and then calls
 * drawLines, drawTitles and drawDetails in that order. drawLines rebuilds the per-point average
 * list and drawTitles sets the opening minute; drawDetails reads both. onTouchEvent sets the touch
 * point and the details flag that drawDetails uses.
 */
package com.norrono.zhongjinwang.view.marke.waihuiview;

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
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.zidingyi.MyGridChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A MyGridChart subclass that keeps its own scale state in fields; those fields hold values only
 * after setTimesList has been given a non-empty list.
 */
public class WaihuiTimesView extends MyGridChart {
	/**
	 * 分时数据
	 */
	private List<TimeShare> timesList;
	// 昨收价（基准价）
	private double initialWeightedIndex;
	/**
	 * Largest getM_lTotal value, which drawLines sets on every draw.
	 */
	private double max;
	/**
	 * Number of point slots across the chart width; it caps how many points are drawn and fixes
	 * the width of each slot.
	 */
	private final int DATA_MAX_COUNT = 1320;
	// 上图框区域高度
	private float uperBottom, uperHeight;
	// 下图框区域高度
	private float lowerBottom, lowerHeight;

	// 每个数据所占的宽度
	private float dataSpacing;
	// 上下两部分的高度
	private float uperHalfHigh, lowerHigh;
	// 上下两部分的高度比率
	private float uperRate, lowerRate;
	// 是否显示详细信息
	private boolean showDetails;

	// 触摸点的X,Y坐标
	private float touchX, touchY;
	private String time2;
	/**
	 * Opening time in minutes, set by drawTitles and added to the touched slot index in
	 * drawDetails to get that slot's time.
	 */
	private int times2;
	//分时均价
	private List<Float> listjunjia=new ArrayList<Float>();
	/**
	 * Only stored here, by its setter and by setTimesList; no drawing code reads it.
	 */
	private String code_type;
	private String index;

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;


	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;


	}

	// 股票的前收盘
	private double preclose;


	/**
	 * Session string passed to BasicUtils to get the opening and closing minutes; if it is null or
	 * empty, no time labels are drawn and times2 keeps its previous value.
	 */
	private String open_close_time;

	public WaihuiTimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WaihuiTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public double getPreclose() {
		return preclose;
	}
	/**
	 * Only stores the field; the baseline used for drawing is initialWeightedIndex, which only
	 * setTimesList assigns.
	 */
	public void setPreclose(double preclose) {


		this.preclose = preclose;
	}

	public String getOpen_close_time() {
		return open_close_time;
	}
	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}
	public WaihuiTimesView(Context context) {
		super(context);
		init();
	}

	/**
	 * Clears the data and scale state so that onDraw draws only the grid until setTimesList
	 * supplies data.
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
		initialWeightedIndex = 0;
		uperHalfHigh = 0;
		lowerHigh = 0;
		uperRate = 0;
		lowerRate = 0;
		showDetails = false;
		// touchX,touchY是相对于GridChart的
		touchX = 0;
		touchY = 0;
	}

	// 绘制分时图
	@Override
	protected void onDraw(Canvas canvas) {
		// The grid comes first so that the price line and labels are painted over it.
		super.onDraw(canvas);
		if (timesList == null) {
			return;
		} else if (timesList.size() <= 0) {
			return;
		}
		// Small insets keep the lines off the frame borders.
		uperBottom = UPER_CHART_BOTTOM - 2;
		uperHeight = getUperChartHeight() - 4;
		lowerBottom = getHeight() - 3;
		lowerHeight = getLowerChartHeight() - 2;

		// 每个数据所占的宽度，是由数据总量决定的
		dataSpacing = (float) (getWidth() - 4) * 10/10 / DATA_MAX_COUNT;
		// 计算上图框的高度比率
		if (uperHalfHigh > 0) { // 防止出现浮点数除于0变成无穷大
			// Each side of the baseline gets half of the upper height; for example, uperHeight 200
			// and uperHalfHigh 0.05 give uperRate 2000 pixels per price unit.
			uperRate = uperHeight / uperHalfHigh / 2;
		}

		// 计算下图框的高度比率
		if (lowerHigh > 0) {
			// The lower area is scaled from zero to lowerHigh, so the full height is used rather
			// than half.
			lowerRate = lowerHeight / lowerHigh; // 不用除以2
		}

		// The order is needed: drawLines fills listjunjia and drawTitles sets times2, and
		// drawDetails reads both when it builds the detail box.
		drawLines(canvas);
		drawTitles(canvas);
		// 放在这一句当中，使得用户可以在界面上产生详细信息动作
		drawDetails(canvas);
	}

	/**
	 * 画详细的信息
	 * @param canvas
	 */
	private void drawDetails(Canvas canvas) {

		// showDetails is set by onTouchEvent; while it is false only the chart itself is drawn.
		if (showDetails) {
			// 用来描绘经典框出来的框框
			float startX = 5;
			float startY = 4;
			float stopX = 278;
			float stopY = 257;

			float width = getWidth();


			// 触摸点在左半边时，信息框画在右边
			if (touchX < width / 2) {
				// The box is 275 pixels wide; a touch on the left half moves it to the right edge
				// so it does not cover the touched point.
				stopX = width - 4;
				startX = width - 4 - 275;
			}

			// A semi-transparent light gray is used for both the crosshair and the box fill, so
			// the chart stays visible beneath them.
			Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			grayPaint.setColor(Color.LTGRAY);
			grayPaint.setAlpha(150);

			DisplayMetrics pad3=new DisplayMetrics();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float density = dm.density;
			Paint pjunjiaPaint = new Paint();
			pjunjiaPaint.setColor(Color.parseColor("#12efc4"));
			// 画鼠标点击某一点的时候出现的点线
			// 横线
			canvas.drawLine(0, touchY, getWidth(), touchY, grayPaint);
			// 竖线
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, grayPaint);
			//下竖线
			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX,
					lowerBottom, grayPaint);

			//描绘鼠标触摸时出现的方框
			canvas.drawRect(startX, startY, stopX, stopY, grayPaint);
			//画鼠标点击的时候出来的经典框
			Paint borderPaint = new Paint();
			borderPaint.setColor(Color.WHITE);//画笔颜色
			borderPaint.setStrokeWidth(2);//线宽
			//画线，参数(起始X坐标,起始Y坐标,结束X坐标,结束Y坐标,画笔)
			canvas.drawLine(startX, startY, startX, stopY, borderPaint);
			canvas.drawLine(startX, startY, stopX, startY, borderPaint);
			canvas.drawLine(stopX, stopY, stopX, startY, borderPaint);
			canvas.drawLine(stopX, stopY, startX, stopY, borderPaint);


			Paint textPaint = new Paint();
			textPaint.setTextSize(25f);
			if (AboutController.getNightModle(getContext())) {
				textPaint.setColor(Color.WHITE);
			} else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			textPaint.setFakeBoldText(true); // 设置粗体

			// An index out of range, a parse failure or an empty listjunjia entry sends control to
			// the catch block, which shows dashes instead of values.
			try {
				// 时段
				TimeShare fenshiData = timesList.get((int) ((touchX - 2) / dataSpacing));

				// 触摸点对应的时间
				int dd=(int) ((touchX - 2) / dataSpacing);
				// The slot index is taken as minutes past the opening time and turned into
				// milliseconds for calculatTime; for example, with dataSpacing 1.0, touchX 302
				// gives dd 300, which is times2 plus 300 minutes.
				int ss=(times2+dd)*60*1000;
				String times3= BasicUtils.calculatTime(ss);


				// Label and value rows are 50 pixels apart and start at a fixed offset from the
				// box's top-left corner, so the box moves with startX.
				canvas.drawText("时间: ", 10 + startX, 25 + startY + 10, // x是 文字开始的x坐标
					textPaint);
				canvas.drawText(times3, 10 + startX + 87.5f, 25 + startY + 10, textPaint);

				// 价格
				canvas.drawText("价格:", 10 + startX, 75 + startY + 10, textPaint);

				// The price and the baseline both pass through the same DoubleUtil formatting
				// before they are compared, so the red, green or white choice is made on equally
				// formatted values.
				double myprice=Double.parseDouble(fenshiData.getM_lNewPrice()+"");
				double price=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
				double myinitialWeightedIndex=Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));


				if (price>myinitialWeightedIndex){
					textPaint.setColor(Color.RED);
				}else if (price<myinitialWeightedIndex){
					textPaint.setColor(Color.GREEN);
				}else if (price==myinitialWeightedIndex){
					textPaint.setColor(Color.WHITE);
				}
				DecimalFormat decimalFormat = new DecimalFormat("#.####");
				String valueText = decimalFormat.format(price);


				canvas.drawText(valueText, 10 + startX + 87.5f, 75 + startY + 10, textPaint);
				if (AboutController.getNightModle(getContext())) {
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(Color.parseColor("#333333"));
				}


				/**
				 * 涨跌的计算
				 */
				//涨跌的标题
				canvas.drawText("涨跌:", 10 + startX, 125 + startY + 10, textPaint);
				//新值
				double newvalues=Double.parseDouble(DoubleUtil.getDoubleToStringFour(fenshiData.getM_lNewPrice()));
				//昨值
				double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToStringFour(myinitialWeightedIndex));
				//算跌涨幅
				double change=(newvalues-zuoshou)/zuoshou;
				// The change is relative to the baseline; for example, 7.02 against 7.00 gives
				// 0.002857, shown as "0.29%".
				if (change>0){
					textPaint.setColor(Color.RED);
				}else if (change<0){
					textPaint.setColor(Color.GREEN);
				}else if (change==0){
					textPaint.setColor(Color.WHITE);
				}
				decimalFormat = new DecimalFormat("#.##%");

				valueText = decimalFormat.format(change);

				//涨跌的值
				canvas.drawText(valueText, 10 + startX + 87.5f, 125 + startY + 10, textPaint);

				if (AboutController.getNightModle(getContext())) {
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("成交:", 10 + startX, 175 + startY + 10, textPaint);

				// Volume is not shown; only a yellow dash is drawn for it.
				textPaint.setColor(Color.YELLOW);
				canvas.drawText("--", 10 + startX + 87.5f, 175 + startY + 10, textPaint);
				if (AboutController.getNightModle(getContext())) {
					textPaint.setColor(Color.WHITE);
				} else {
					textPaint.setColor(Color.parseColor("#333333"));
				}
				canvas.drawText("均价:", 10 + startX, 225 + startY + 10, textPaint);

				textPaint.setColor(Color.parseColor("#95B003"));
				// listjunjia holds one entry per drawn point, in the same order as timesList, so
				// dd picks the cumulative average for the touched point.
				String junjia= DoubleUtil.getDoubleToStringFour(Double.parseDouble(listjunjia.get(dd)+""));

				canvas.drawText(junjia, 10 + startX + 87.5f, 225 + startY + 10, textPaint);
			} catch (Exception e) {
				// The fallback draws the labels in the text color that was last set, with dashes
				// in place of values.
				canvas.drawText("时间: --", 10 + startX, 25 + startY + 10, textPaint);
				canvas.drawText("价格: --", 10 + startX, 75 + startY + 10, textPaint);
				canvas.drawText("涨跌: --", 10 + startX, 125 + startY + 10, textPaint);
				canvas.drawText("成交: --", 10 + startX, 175 + startY + 10, textPaint);
				canvas.drawText("均价: --", 10 + startX, 225 + startY + 10, textPaint);
			}
		}
	}

	/**
	 * 画出左右轴的价格和涨跌幅的数值表示
	 * 以及底部的开盘收盘时间
	 * @param canvas
	 */
	private void drawTitles(Canvas canvas) {

		//获取视图的宽
		float viewWidth = getWidth();
		//设置抗锯齿的画笔
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//设置文字大小以及颜色
		textPaint.setTextSize(25.0f);
		textPaint.setColor(Color.parseColor("#899198"));

		/**
		 * 画出左边第一个值
		 */
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh), 2.0f,
				uperBottom, textPaint);

		/**
		 * 画出右边第一个值
		 */
		// 右边计算的的价格/现价
		DecimalFormat format = new DecimalFormat("#.##%");
		// Right-side labels show each level's distance from the baseline as a percentage; for
		// example, -0.05 / 7.0 is shown as "-0.71%".
		String formatstr = format.format(-uperHalfHigh/ initialWeightedIndex);
		// The text is right-aligned by estimating each character as half the 25-pixel text size,
		// 12.5 pixels wide, instead of measuring it.
		canvas.drawText(formatstr, viewWidth - 5 - formatstr.length() * 25 / 2f,
		uperBottom, textPaint);
		/**
		 * 画出左边第二个值
		 */
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh* 5 / 10), 2.0f,
				uperBottom - getLatitudeSpacing(), textPaint);

		/**
		 * 画出右边第二个值
		 */
		// 右边计算的的价格/现价
		format = new DecimalFormat("#.##%");
		// Second row from the bottom, half of the full distance below the baseline, one grid
		// spacing up.
		formatstr = format.format(-uperHalfHigh * 5 / 10/ initialWeightedIndex);
		canvas.drawText(formatstr, viewWidth - 5 - formatstr.length() * 25 / 2f,
				uperBottom -  getLatitudeSpacing(), textPaint);

		/**
		 * 画出左边第三个值
		 */
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex), 2.0f,
				uperBottom - getLatitudeSpacing() * 2, textPaint);

		/**
		 * 画出右边第三个值
		 */
		formatstr = "0.00%";
		// The middle row is the baseline itself, so its change is always shown as 0.00%.
		canvas.drawText(formatstr, viewWidth - 6 - formatstr.length() * 25 / 2f,
				uperBottom - getLatitudeSpacing() * 2, textPaint);

		/**
		 * 画出左边第四个值
		 */
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex + uperHalfHigh * 5 / 10), 2.0f,
				uperBottom - getLatitudeSpacing() * 3, textPaint);

		/**
		 * 画出右边第四个值
		 */
		// 右边计算的的价格/现价
		format = new DecimalFormat("#.##%");
		// Fourth row, half of the full distance above the baseline.
		formatstr = format.format(uperHalfHigh * 5 / 10/ initialWeightedIndex);
		canvas.drawText(formatstr, viewWidth - 6 - formatstr.length() * 25 / 2f,
				uperBottom - getLatitudeSpacing() * 3, textPaint);

		/**
		 * 画出左边第五个值
		 */
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex + uperHalfHigh), 2.0f,
				25, textPaint);

		/**
		 * 画出右边第五个值
		 */
		// 右边计算的的价格/现价
		format = new DecimalFormat("#.##%");
		// The top row is drawn at a fixed y of 25 instead of a grid spacing, so it sits at the top
		// edge.
		formatstr = format.format( uperHalfHigh / initialWeightedIndex);
		canvas.drawText(formatstr, viewWidth - 6 - formatstr.length() * 25 / 2f,
				25, textPaint);


		// The time labels depend on the session string; if it is missing, times2 is not set here
		// and the time in the detail box uses its previous value.
		if (open_close_time != null && !"".equals(open_close_time)) {
			/**
			 * 底部两个位置 开盘收盘的时间
			 */
			int timesString = BasicUtils.getkaipanTimes_dazong(open_close_time) * 60 * 1000;
			// BasicUtils returns minutes; multiplying by 60 * 1000 gives the milliseconds that
			// calculatTime takes.
			time2 = BasicUtils.calculatTime(timesString);

			int endTime = BasicUtils.getshoupanTimes(open_close_time) * 60 * 1000;
			String endtime1 = BasicUtils.calculatTime(endTime);

			int kaishouTime = BasicUtils.getkaishouTimes(open_close_time);
			int kaishous = kaishouTime/8;

			// 开盘
			times2 = BasicUtils.getkaipanTimes_dazong(open_close_time);
			// times2 keeps the opening minute in minutes so drawDetails can add slot indexes to
			// it.
			int starttime1 = times2 * 60 * 1000;
			String startString1= BasicUtils.calculatTime(starttime1);

			textPaint.setColor(Color.parseColor("#666666"));  // 时间文字颜色
			canvas.drawText(startString1, 2, uperBottom + 25, textPaint);
			// The closing time is right-aligned using an estimated label width of 62.5 pixels.
			canvas.drawText(endtime1, viewWidth - 2 - 62.5f, uperBottom + 25, textPaint);
		}
	}

	/****
	 * 画分时价格线，同时计算每一点的均价
	 *
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		// Holds the previous point's x, so each segment connects the last point to the current
		// one.
		float startWhiteX = 0;
		// 用来记录上一个分时点的的瞬时价格线图的点坐标，使得在绘制下一点的时候，可以进行连线
		float previousWhiteY = 0;

		float endWhiteY;

		int uperChartHeight = (int) getUperChartHeight();

		Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Paint zhangdiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Running sums of price times volume and of volume give the cumulative volume-weighted
		// average at each point; if the volume so far is zero, the float division gives NaN or
		// infinity.
		float Sumturnover=0,Sumvolume=0;
		// 均价按当前数据重新计算
		listjunjia.clear();
		// Collections.max needs a non-empty list, which holds here because onDraw returns early
		// when there is no data.
		List<Double> Maxlist=new ArrayList<>();
		for (int i=0;i<timesList.size();i++){
			Maxlist.add(timesList.get(i).getM_lTotal());
		}
		int len=Maxlist.size();
		max= Collections.max(Maxlist);

		// 每一点开始X坐标=前一个数据点申请的空间+间隔
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {


			// Price maps linearly to y: the baseline minus uperHalfHigh lands on uperBottom and
			// the baseline plus uperHalfHigh lands uperHeight above it; for example, 7.02 with
			// baseline 7.0, half 0.05 and rate 2000 gives uperBottom - 140.
			TimeShare fenshis = timesList.get(i);

			// end at white-point
			endWhiteY =
					(float) (uperBottom
							- (fenshis.getM_lNewPrice()  +uperHalfHigh
							- initialWeightedIndex) * uperRate);

			//计算均价

			float high=Float.parseFloat(fenshis.getM_lNewPrice()+"") ;
			float volume=Float.parseFloat(fenshis.getM_lTotal()+"");
			float Timesum=high*volume;
			Sumturnover +=Timesum;
			float sumvolume=Float.parseFloat(fenshis.getM_lTotal()+"");
			Sumvolume +=sumvolume;
			// Example: prices 7.0 and 7.1 with volumes 100 and 300 give (700 + 2130) / 400 = 7.075
			// after the second point.
			float Averageprice=(Sumturnover/Sumvolume) ;

			listjunjia.add(Averageprice);

			float averageY=(float) (uperBottom
					- (uperHalfHigh + Averageprice -initialWeightedIndex) * uperRate);


			// The first point only sets the starting coordinates; each later point draws a segment
			// back to the point before it.
			if (i != 0) {
				// 是画白色的当日的分时里面的价格线
				if(AboutController.getNightModle(getContext())){
					whitePaint.setColor(Color.parseColor("#01d0fc"));
				}else{
					whitePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
				}
				whitePaint.setStrokeWidth(2.0f);
				// Point i is drawn at x = 3 + i * dataSpacing; with width 1324 the slots are 1
				// pixel apart.
				canvas.drawLine(startWhiteX, previousWhiteY, 3.0f + i
						* dataSpacing, endWhiteY, whitePaint);

			}
			// record the point
			startWhiteX = 3.0f + i * dataSpacing;
			previousWhiteY = endWhiteY;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// X and Y are both taken from getX and getY, which are measured in this view.
			touchX = event.getX();
			touchY = event.getY();
			// The touch coordinates are stored before this check; a touch on the left margin, past
			// the right margin or beyond the last data point's x is rejected.
			if (null == timesList || timesList.size() <= 0
					|| touchX < 2 // 如果触摸到Y轴上的话
					|| touchX > getWidth() - 2
					|| touchX > (dataSpacing * (timesList.size() - 1))) {
				// Returning false on a down event means, by Android's rules, that this view gets
				// no more events from that gesture.
				return false;
			}
			// The redraw that is posted draws the crosshair and box at the new touch point.
			showDetails = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			// A redraw is posted, so the details box goes away.
			showDetails = false;
			postInvalidate();
			break;

		}
		return true;
	}

	/**
	 * An empty or null list returns at once, so the previous data, time string, previous close and
	 * baseline are all kept.
	 */
	public void setTimesList(List<TimeShare> timesList, String open_close_time, double preclose, String code_type) {
		if (null == timesList || timesList.size() <= 0) {
			return;
		}
		this.timesList = timesList;
		this.open_close_time = open_close_time;
		this.preclose = preclose;
		this.code_type = code_type;
		TimeShare initialData = timesList.get(0);
		// The previous close, not the first data point, is the baseline that the chart centres on.
		initialWeightedIndex = preclose;
		double nonWeightedIndex=BasicUtils.getMin(BasicUtils.getList(timesList));
		double max = BasicUtils.getMax(BasicUtils.getList(timesList));
		// The price is cut to a whole number before it is compared, so lowerHigh is the largest
		// integer part of the prices.
		float mvData = (int) Float.parseFloat(timesList.get(0).getM_lNewPrice() + "");
		this.lowerHigh = mvData;
		// 开始计算上下框的高度
		this.uperHalfHigh = 0;
		// 这一段循环主要计算上半部分的半高和下半部分的最大值
		for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TimeShare temp = timesList.get(i);
			mvData = (int) Float.parseFloat(timesList.get(i).getM_lNewPrice() + "");
			// 记录上半部分的最大偏离， 用于换算
			uperHalfHigh = uperHalfHigh > Math.abs(nonWeightedIndex - initialWeightedIndex) ? uperHalfHigh
					: (float) Math.abs(nonWeightedIndex - initialWeightedIndex);

			// uperHalfHigh becomes the larger of the distances from the baseline to the minimum
			// and to the maximum, so both fit inside the upper area; with a single point the loop
			// does not run and it stays 0, which makes onDraw leave uperRate unchanged.
			uperHalfHigh = uperHalfHigh > Math.abs(max - initialWeightedIndex) ? uperHalfHigh
					: (float) Math.abs(max - initialWeightedIndex);

			// 记录下半部分的最大值，用于换算
			lowerHigh = lowerHigh > mvData ? lowerHigh : mvData;
		}
		// postInvalidate is used so the method can also be called from a thread other than the UI
		// thread.
		postInvalidate();
	}


}
