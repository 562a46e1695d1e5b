/*
 * Draws a fixed background grid for a chart: a border, dashed column and row lines over an upper
 * chart area, and solid separator lines under the title strip and under that area. Each onDraw
 * works out the spacing from the current view size and stores the upper-area bottom and lower-area
 * top in static fields shared by every instance. It then calls the four draw helpers in order, and
 * the line helpers read the values just set. Line and border colors follow the night-mode flag,
 * read through AboutController on every draw.
 */
package com.norrono.zhongjinwang.view.marke.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;

/**
 * 图表背景
 */
public class Zhishu_MyGridChart extends View {
	// ------------------默认值
	public static final int DEFAULT_LOGITUDE_NUM = 4;
	/**
	 * Four vertical lines (DEFAULT_LOGITUDE_NUM) split the width into five columns, and these
	 * three dashed rows plus the solid bottom line from drawRegions split the upper area into four
	 * rows.
	 */
	public static final int DEFAULT_UPER_LATITUDE_NUM = 3;
	private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;
	public static final int DEFAULT_BACKGROUD = Color.parseColor("#101419");
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color
			.parseColor("#2d3945");

	/**
	 * Dashes 3 pixels on and 3 off, with the pattern shifted by 1; every instance shares it unless
	 * setDashEffect replaces it.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 3, 3, 3, 3 }, 1);
	public static final int DEFAULT_BORDER_COLOR = 0xffff0000;
	private static final int DEFAULT_AXIS_COLOR = 0xffff0000;

	public static final int DEFAULT_AXIS_TITLE_SIZE = 25;
	// -------------------------------

	private int mBackGround;

	private int mAxisColor;

	private int mLongiLatitudeColor;
	private PathEffect mDashEffect;

	private int mBorderColor;
	/**
	 * Because these are static, every instance writes and reads the same two values; each onDraw
	 * reassigns them from that view's size, so the view drawn last wins.
	 */
	public static float UPER_CHART_BOTTOM;
	public static float LOWER_CHART_TOP; 
	/** 上面k线图高度 */
	private float  mUperChartHeight ;
	/** 下面柱状图高度 */
	private float  mLowerChartHeight;

	/** 是否显示下面的tabs */
	private boolean showLowerChartTabs;
	/** 下面tabs标题 */
	private String[] mLowerChartTabTitles;

	/** 是否显示顶部标题 */
	private boolean showTopTitles;
	/** 顶部的标题的高度 */
	private float topTitleHeight;
	/**
	 * onDraw derives these from the view size, so values passed to the setters are replaced on the
	 * next draw.
	 */
	private float longitudeSpacing,latitudeSpacing;//经纬之间的水平间距和垂直间距

	private int mTabIndex;//选中的下方tab索引

	private OnTabClickListener mOnTabClickListener;//下方tab选中事件
	private float mTabWidth;//下方tab宽度
	/**
	 * This is only ever assigned 0, in init, so it takes nothing away from the row spacing.
	 */
	private float mTabHight;//下方高度

	public Zhishu_MyGridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public Zhishu_MyGridChart(Context context) {
		super(context);
		init();
	}
	
	public Zhishu_MyGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * All three constructors call this, so views built in code or inflated from XML start with the
	 * same colors, the title strip shown and no listener.
	 */
	private void init() {
		mBackGround =DEFAULT_BACKGROUD;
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
		super.onDraw(canvas);

		int viewHeight = getHeight();
		// Both sizes are ints, so the column spacing (viewWidth - 2) / 5 is an integer division
		// before it becomes a float: a 600-pixel width gives 598 / 5 = 119, not 119.6.
		int viewWidth = getWidth();
		
		// LOWER_CHART_TOP is only reassigned further down, so this height uses the value left by
		// the previous draw of any instance, or 0 before any draw.
		mLowerChartHeight =  viewHeight - 2 - LOWER_CHART_TOP;
		if (showTopTitles) {
			// This reserves 27 pixels for the title strip; drawRegions puts its separator at y =
			// 28, just below this height plus the 1-pixel border inset.
			topTitleHeight = 13+14;
		}else {
			topTitleHeight = 0;
		}
		//=============================
		longitudeSpacing = (viewWidth - 2) / 5;

		// The height left after 4 pixels of border, the 25-pixel axis title area, the title strip
		// and the tab height is split into four rows; a 400-pixel-high view with titles gives (400
		// - 4 - 25 - 27 - 0) / 4 = 86.
		latitudeSpacing = (viewHeight - 4 - DEFAULT_AXIS_TITLE_SIZE - topTitleHeight - mTabHight)/4;
		mUperChartHeight = latitudeSpacing * 4;
		// With 86-pixel rows, 400 - 1 - 172 = 227, which is two rows up from the bottom border.
		LOWER_CHART_TOP = viewHeight -1 -latitudeSpacing * 2;
		// The top inset 1 plus the title strip plus four rows gives 1 + 27 + 344 = 372 in the same
		// example; the vertical lines end here and drawRegions draws its solid line here.
		UPER_CHART_BOTTOM = 1 + topTitleHeight + latitudeSpacing * 4;
		// The helpers must run after the assignments above, because they read topTitleHeight and
		// UPER_CHART_BOTTOM from fields rather than taking them as arguments.
		drawBorders(canvas, viewHeight, viewWidth);
		drawLongitudes(canvas, viewHeight, longitudeSpacing);
		drawLatitudes(canvas, viewHeight, viewWidth, latitudeSpacing);
		drawRegions(canvas, viewHeight, viewWidth);
	}

	public interface OnTabClickListener {
		void onTabClick(int index);
	}
	/** 下面标题tab事件监听 */
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		mOnTabClickListener = onTabClickListener;
	}
	
	/**
	 * The frame sits 1 pixel in from each edge with a 2-pixel stroke, so the stroke centered on it
	 * covers pixels 0 to 2 and stays inside the view.
	 */
	private void drawBorders(Canvas canvas, int viewHeight, int viewWidth) {
		Paint paint = new Paint();
		if (AboutController.getNightModle(getContext())) {
			paint.setColor(mLongiLatitudeColor);
		} else {
			paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
		}

		paint.setStrokeWidth(2.0F);
		//========================
		// 上
		canvas.drawLine(1, 1, viewWidth - 1, 1, paint);
		// 左
		canvas.drawLine(1, 1, 1, viewHeight - 1, paint);
		// 右
		canvas.drawLine(viewWidth - 1, viewHeight - 1, viewWidth - 1,  1, paint);
		// 下
		canvas.drawLine(viewWidth - 1, viewHeight - 1, 1, viewHeight - 1, paint);
	}

	/**
	 * Lines go at x = spacing * i + 1, from just under the title strip down to UPER_CHART_BOTTOM,
	 * so they never reach the lower area; with a spacing of 119 they land at x = 120, 239, 358 and
	 * 477.
	 */
	private void drawLongitudes(Canvas canvas, int viewHeight, float longitudeSpacing) {
		Paint paint = new Paint();
		// 分割虚线颜色
		if (AboutController.getNightModle(getContext())) {
			paint.setColor(mLongiLatitudeColor);
		} else {
			paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
		}
		paint.setPathEffect(mDashEffect);
		
		for (int i = 1; i <= DEFAULT_LOGITUDE_NUM; i++) {
			canvas.drawLine(longitudeSpacing * i + 1,  2 + topTitleHeight, longitudeSpacing * i + 1, UPER_CHART_BOTTOM,
					paint);
		}
	}

	/**
	 * Lines span the full width at y = spacing * i + topTitleHeight + 1; with 86-pixel rows and a
	 * 27-pixel strip that is y = 114, 200 and 286, and the fourth boundary at 372 is drawn solid
	 * by drawRegions.
	 */
	private void drawLatitudes(Canvas canvas, int viewHeight, int viewWidth, float latitudeSpacing) {
		Paint paint = new Paint();
		if (AboutController.getNightModle(getContext())) {
			paint.setColor(mLongiLatitudeColor);
		} else {
			paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
		}

		paint.setPathEffect(mDashEffect);
		// 这里是横线
		for (int i = 1; i <= DEFAULT_UPER_LATITUDE_NUM; i++) {
			canvas.drawLine(1, latitudeSpacing * i + (topTitleHeight + 1), viewWidth - 1, latitudeSpacing * i + (topTitleHeight + 1),
					paint);
		}
	}

	/**
	 * Unlike the other helpers, this ignores night mode and uses one fixed gray at alpha 150 of
	 * 255.
	 */
	private void drawRegions(Canvas canvas, int viewHeight, int viewWidth) {
		Paint paint = new Paint();
		// The value is fixed, not derived from topTitleHeight, so it matches 27 + 1 only while the
		// title height stays 27.
		int topHeight = 28;//顶部标题下方分隔线位置

		paint.setColor(Color.parseColor("#3b3f48"));
		paint.setAlpha(150);

		// When titles are hidden only the title separator is skipped; the upper-area bottom line
		// is always drawn.
		if (showTopTitles) {
			canvas.drawLine(1, topHeight, viewWidth - 1, topHeight, paint);
		}
		canvas.drawLine(1, UPER_CHART_BOTTOM , viewWidth - 1, UPER_CHART_BOTTOM, paint);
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

	/**
	 * onDraw writes the sizes below, which read 0 before the first draw; values given to their
	 * setters last only until the next draw.
	 */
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

	public String[] getLowerChartTabTitles() {
		return mLowerChartTabTitles;
	}

	public void setLowerChartTabTitles(String[] LowerChartTabTitles) {
		this.mLowerChartTabTitles = LowerChartTabTitles;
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

	/**
	 * Nothing is invalidated here, so the change appears only on the next draw.
	 */
	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}

	/**
	 * Returns 27 or 0, depending on showTopTitles at the last draw, and 0 before any draw.
	 */
	public float getTopTitleHeight() {
		return topTitleHeight;
	}

}
