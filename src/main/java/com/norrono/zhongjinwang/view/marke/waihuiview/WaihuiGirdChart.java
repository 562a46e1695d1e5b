/*
 * Draws a grid background for a two-pane chart. It draws a framed border, dashed vertical lines in
 * both panes and dashed horizontal lines in the upper one, and solid separators. It also draws a
 * tab strip whose title is followed by "▼". onDraw recomputes the spacings and the static pane
 * boundaries UPER_CHART_BOTTOM and LOWER_CHART_TOP from the view size on every pass. The draw
 * helpers and onTouchEvent then read those values, so taps are only mapped correctly after a draw.
 * Because the boundaries are static, every instance shares them, and they hold whatever the most
 * recently drawn instance computed.
 */
package com.norrono.zhongjinwang.view.marke.waihuiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrono.zhongjinwang.R;

public class WaihuiGirdChart extends View {

	public static final int DEFAULT_BACKGROUD = R.drawable.my;
	private static final int DEFAULT_AXIS_COLOR = Color.parseColor("#3b3f48");
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color.parseColor("#3b3f48");
	public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#3b3f48");
	/**
	 * Dashes of 3 px on and 3 px off, starting with a phase of 1.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect( new float[] { 3, 3, 3, 3 }, 1);
    public static final int DEFAULT_AXIS_TITLE_SIZE = 20;
	public static final int DEFAULT_LOGITUDE_NUM = 7;
	public static final int DEFAULT_UPER_LATITUDE_NUM = 3;
	private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;
	/**
	 * Static and rewritten by each instance's onDraw, in view-local pixels.
	 */
	public static float UPER_CHART_BOTTOM;
	public static float LOWER_CHART_TOP;

	private String type = "MA";
	private int mBackGround;
	private int mAxisColor;
	private int mLongiLatitudeColor;
	private PathEffect mDashEffect;
	private int mBorderColor;
	private float mUperChartHeight;
	private float mLowerChartHeight;
	private float longitudeSpacing;
	private float latitudeSpacing;
	private boolean showLowerChartTabs;
	private boolean showTopTitles;
	private float topTitleHeight;
	private String mTabTitle="成交量";
	private int mTabIndex;
	public float mTabHight;
	private float mTabWidth;
	private OnTabClickListener mOnTabClickListener;

	public WaihuiGirdChart(Context context) {
		super(context);
		init();
	}

	public WaihuiGirdChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaihuiGirdChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public void setmTabTitle(String mTabTitle) {
		this.mTabTitle = mTabTitle;
	}
	public String getmTabTitle() {
		return mTabTitle;
	}
	private void init() {
		mBackGround = DEFAULT_BACKGROUD;
		mAxisColor = DEFAULT_AXIS_COLOR;
		mLongiLatitudeColor = DEFAULT_LONGI_LAITUDE_COLOR;
		mDashEffect = DEFAULT_DASH_EFFECT;
		mBorderColor = DEFAULT_BORDER_COLOR;
		showLowerChartTabs = true;
		showTopTitles = true;
		topTitleHeight = 0;
		mTabIndex = 0;
		mOnTabClickListener = null;
		mTabWidth = 0;
		mTabHight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);// 调用父类的方法实现基本功能
		int height = getHeight();
		int width = getWidth();
		if (showLowerChartTabs) {
			// Tab height is one sixteenth of the view height. When tabs are hidden, it keeps its
			// last value, which is 0 until tabs are first drawn.
			mTabHight = height / 16f;
		}
		if (showTopTitles) {
			// A 22 px title band; drawRegions puts its separator one pixel below, at y=23.
			topTitleHeight = 22;
		} else {
			topTitleHeight = 0;
		}
		// Integer division sets the spacing. Width 482 gives 480/8 = 60, and width 485 gives 483/8
		// = 60 as well, with the remainder dropped.
		longitudeSpacing = (width - 2) / (DEFAULT_LOGITUDE_NUM+1);
		// Example: height 340 with tabs and titles gives a tab height of 21.25 and a spacing of
		// (340-4-20-22-21.25)/6 ≈ 45.46. LOWER_CHART_TOP ≈ 339-90.92 = 248.08, and
		// UPER_CHART_BOTTOM ≈ 23+181.83 = 204.83. The upper pane spans four spacings and the lower
		// pane two.
		latitudeSpacing = (height - 4 - DEFAULT_AXIS_TITLE_SIZE - topTitleHeight - mTabHight - 0) / 6f;
		mUperChartHeight = latitudeSpacing * 4;
		mLowerChartHeight = height - 2 - LOWER_CHART_TOP;
		LOWER_CHART_TOP = height - 1 - latitudeSpacing * 2;
		UPER_CHART_BOTTOM = topTitleHeight + 1 + latitudeSpacing * 4;
		drawBorders(canvas, height, width);
		drawLongitudes(canvas, height, longitudeSpacing);
		drawLatitudes(canvas, height, width, latitudeSpacing);
		drawRegions(canvas, height, width);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect voutRect = new Rect();
		// The boundaries are view-local, while raw event coordinates are on the screen, so the
		// view's global top is added before comparing.
		getGlobalVisibleRect(voutRect);
		float downX  = event.getRawX();
		float downY  = event.getRawY();
		// Only y is checked. With the example boundaries and the view top at screen y 300, taps
		// from 524.83 to 550.08 hit the tab band.
		if(downY<=(LOWER_CHART_TOP+ voutRect.top + 2)&&downY>=(UPER_CHART_BOTTOM + 20+voutRect.top)){
			// mTabWidth is set only by drawRegions when tabs are shown. Before such a draw, a hit
			// is consumed without calling the listener.
			if (mTabWidth <= 0) {
				return true;
			}
			mOnTabClickListener.onTabClick();
		}
		// Returns false on both a hit and a miss, so the view does not claim the gesture. The
		// listener therefore fires on the down event itself.
		return false;
	}
	public interface OnTabClickListener {
		public void onTabClick();
	}
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.mOnTabClickListener = onTabClickListener;
	}
	private void drawBorders(Canvas canvas, int height, int width) {// 画边框
		// Lines are inset by one pixel with a 2 px stroke, so the whole border stays inside the
		// view.
		Paint axisPaint = new Paint();
		axisPaint.setColor(Color.parseColor("#3b3f48"));
		axisPaint.setStrokeWidth(2);
		// Top
		canvas.drawLine(1, 1, width - 1, 1, axisPaint);
		// Left
		canvas.drawLine(1, 1, 1, height - 1, axisPaint);
		// Right
		canvas.drawLine(width - 1, height - 1, width - 1, 1, axisPaint);
		// Bottom
		canvas.drawLine(width - 1, height - 1, 1, height - 1, axisPaint);
	}

	private void drawLongitudes(Canvas canvas, int height, float longitudeSpacing) {// 画经度
		 Paint longitudePaint = new Paint();
		 longitudePaint.setColor(mLongiLatitudeColor);
		 longitudePaint.setPathEffect(mDashEffect);
		// Each of the seven lines is drawn twice, once in each pane. The band between
		// UPER_CHART_BOTTOM and LOWER_CHART_TOP is left clear for the tabs.
		for (int i = 1; i <= DEFAULT_LOGITUDE_NUM; i++) {
			// upper window
			canvas.drawLine(1 + i * longitudeSpacing, 2 + topTitleHeight, 1+
			i * longitudeSpacing, UPER_CHART_BOTTOM, longitudePaint);
			// lower window
			canvas.drawLine(1 + i * longitudeSpacing, LOWER_CHART_TOP, 1 + i
			* longitudeSpacing, height - 1, longitudePaint);
		}
	}

	private void drawLatitudes(Canvas canvas, int height, int width, float latitudeSpacing) {// 画维度
		 Paint latitudePaint = new Paint();
		 latitudePaint.setColor(mLongiLatitudeColor);
		 latitudePaint.setPathEffect(mDashEffect);
		// Three dashed lines at one, two and three spacings below the title split the four-spacing
		// upper pane into four rows.
		for (int i = 1; i <= DEFAULT_UPER_LATITUDE_NUM; i++) {
			// 上面的窗口
			canvas.drawLine(1, i * latitudeSpacing + topTitleHeight + 1, width - 1, i * latitudeSpacing+
					topTitleHeight + 1, latitudePaint);
		}
	}

	private void drawRegions(Canvas canvas, int height, int width) {//画区域
		 Paint activeRegionPaint = new Paint();
		 activeRegionPaint.setColor(mAxisColor);
		 // An alpha of 150 out of 255 makes the separators partly transparent.
		 activeRegionPaint.setAlpha(150);

		if(showTopTitles){
		canvas.drawLine(1, 23, width - 1,
				23, activeRegionPaint);
		}
		// upper free region
		 canvas.drawLine(1, UPER_CHART_BOTTOM, width - 1, UPER_CHART_BOTTOM,
				 activeRegionPaint);

		// lower free region
		 canvas.drawLine(1, LOWER_CHART_TOP, width - 1, LOWER_CHART_TOP,
				 activeRegionPaint);

		// lower free region tab
		if (showLowerChartTabs) {
			// Top edge of the tab strip, 22 px below the upper pane's bottom line.
			canvas.drawLine(1, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + 2, width - 1,
					UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + 2, activeRegionPaint);

			// Dividing by 10 and multiplying back gives about width-2. Width 482 yields 480, which
			// puts the divider at x 481, against the right border. Values below 52 are raised to
			// 52.
			mTabWidth = (((width - 2) / 10f)*10 );
			if (mTabWidth<52) {
				mTabWidth = 52;
			}
			// 写字笔
			Paint mPaint = new Paint();
			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);

			Paint caclickPaint = new Paint();

			caclickPaint.setColor(getResources().getColor(R.color.register));
			caclickPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);

			canvas.drawLine(mTabWidth+1,  LOWER_CHART_TOP, mTabWidth+1,  UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + 2, activeRegionPaint);
			// The title is drawn at x 30 with its baseline at LOWER_CHART_TOP - mTabHight/2 + 10.
			// With the example sizes, that is about 248.08 - 10.63 + 10 = 247.45.
			canvas.drawText(mTabTitle+"▼", 30, LOWER_CHART_TOP -mTabHight/2 +10,caclickPaint);
		}
	}

		public int getBackGround() {
		return mBackGround;
	}

		public void setBackGround(int BackGround) {
		this.mBackGround = BackGround;
	}

		public int getAxisColor() {
		return mAxisColor;
	}

		public void setAxisColor(int AxisColor) {
		this.mAxisColor = AxisColor;
	}

		public int getLongiLatitudeColor() {
		return mLongiLatitudeColor;
	}

		public void setLongiLatitudeColor(int LongiLatitudeColor) {
		this.mLongiLatitudeColor = LongiLatitudeColor;
	}

		public PathEffect getDashEffect() {
		return mDashEffect;
	}

		public void setDashEffect(PathEffect DashEffect) {
		this.mDashEffect = DashEffect;
	}

		public int getBorderColor() {
		return mBorderColor;
	}

		public void setBorderColor(int BorderColor) {
		this.mBorderColor = BorderColor;
	}

		public float getUperChartHeight() {
		return mUperChartHeight;
	}

		public void setUperChartHeight(float UperChartHeight) {
		this.mUperChartHeight = UperChartHeight;
	}

		public boolean isShowLowerChartTabs() {
		return showLowerChartTabs;
	}

		public void setShowLowerChartTabs(boolean showLowerChartTabs) {
		this.showLowerChartTabs = showLowerChartTabs;
	}

	public float getLowerChartHeight() {
		return mLowerChartHeight;
	}

		public void setLowerChartHeight(float LowerChartHeight) {
		this.mLowerChartHeight = LowerChartHeight;
	}

		public float getLongitudeSpacing() {
		return longitudeSpacing;
	}

		public void setLongitudeSpacing(float longitudeSpacing) {
		this.longitudeSpacing = longitudeSpacing;
	}

		public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public void setLatitudeSpacing(float latitudeSpacing) {
		this.latitudeSpacing = latitudeSpacing;
	}

		public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}
		public float getTopTitleHeight() {
		return topTitleHeight;
	}

		public String getType() {
		return type;
	}

		public void setType(String type) {
		this.type = type;
	}
}
