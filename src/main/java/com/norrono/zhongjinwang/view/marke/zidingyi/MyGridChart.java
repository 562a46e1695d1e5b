/*
 * Draws a simpler grid background: a border, one dashed vertical line down the middle of the upper
 * area, three dashed horizontal lines, a line under the top title and a solid line closing the
 * upper area. onDraw derives the spacings and two static boundaries, UPER_CHART_BOTTOM and
 * LOWER_CHART_TOP, from the view size before calling the draw helpers. drawLongitudes and
 * drawRegions read UPER_CHART_BOTTOM. These statics belong to this class alone and hold whatever
 * the last instance to draw computed. Line colors follow night mode as reported by
 * AboutController.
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

public class MyGridChart extends View {
	//默认背景
	public static final int DEFAULT_BACKGROUD = Color.parseColor("#101419");
	//坐标色
	private static final int DEFAULT_AXIS_COLOR = Color.RED;
	//默认经纬颜色
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color.parseColor("#2d3945");
	//经线数
	public static final int DEFAULT_LOGITUDE_NUM = 1;
	//默认边框颜色
	public static final int DEFAULT_BORDER_COLOR = Color.RED;
	//价格字体size
	public static final int DEFAULT_AXIS_TITLE_SIZE = 25;
	//上方价格数
	public static final int DEFAULT_UPER_LATITUDE_NUM = 3;
	//默认虚线效果
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
	//默认下方纬线数
	private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;
	//点击回调
	private OnTabClickListener mOnTabClickListener;
	/**
	 * Static, so shared by all instances and overwritten on each onDraw. Holds the y of the solid
	 * line closing the upper area.
	 */
	public static float UPER_CHART_BOTTOM;
	private boolean showTopTitles;
	private float topTitleHeight;

	public float getTopTitleHeight() {
		return topTitleHeight;
	}



	/**
	 * 选中显示的tab
	 */
	private int mTabIndex;
	/**
	 * 下方区域每个Tab的wh
     */
	private float mTabWidth;
	/**
	 * Never assigned after init in this class, so it stays 0 and reserves no tab strip in the
	 * spacing calculation.
	 */
	private float mTabHight;
	public MyGridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyGridChart(Context context) {
		super(context);
		init();
	}
	/**
	 * 背景色
	 */
	private int mBackGround;
	/**
	 * 坐标轴颜色
	 */
	private int mAxisColor;
	/**
	 * 经纬线的颜色
	 */
	private int mLongiLatitudeColor;
	/**
	 * 经纬线虚线间隔设置
	 */
	private PathEffect mDashEffect;
	/**
	 * 边框颜色
	 */
	private int mBorderColor;
	/**
	 * 上方区域高度
	 */
	private float mUperChartHeight;
	/**
	 * 是否显示下方区域的Tabs
	 */
	private boolean showLowerChartTabs;
	/**
	 * 下方区域高度
	 */
	private float mLowerChartHeight;
	/**
	 * Set in onDraw to two latitude spacings above the bottom edge.
	 */
	public static float LOWER_CHART_TOP;
	/**
	 * 下方tab
	 */
	private String[] mLowerChartTabTitles;
	/**
	 * Both spacings are recomputed in onDraw, so setter values last only until the next draw.
	 */
	private float longitudeSpacing;
	private float latitudeSpacing;
	public float getLongitudeSpacing() {
		return this.longitudeSpacing;
	}
	public void setLongitudeSpacing(float longitudeSpacing) {
		this.longitudeSpacing = longitudeSpacing;
	}
	public float getLatitudeSpacing() {
		return this.latitudeSpacing;
	}

	public void setLatitudeSpacing(float latitudeSpacing) {
		this.latitudeSpacing = latitudeSpacing;
	}
	/**
	 * Shared by all three constructors, so every instance starts with top titles shown and the
	 * default colors and dash.
	 */
	private void init() {
		//背景色
		mBackGround = DEFAULT_BACKGROUD;
		//坐标轴颜色
		mAxisColor = DEFAULT_AXIS_COLOR;
		//经纬线颜色
		mLongiLatitudeColor = DEFAULT_LONGI_LAITUDE_COLOR;
		//虚线设置
		mDashEffect = DEFAULT_DASH_EFFECT;
		//边框颜色
		mBorderColor = DEFAULT_BORDER_COLOR;
		//下方区域的Tabs是否显示
		showLowerChartTabs = true;
		showTopTitles = true;
		topTitleHeight = 0;
		//记录选中Tab
		mTabIndex = 0;
		mOnTabClickListener = null;
		mTabWidth = 0;
		mTabHight = 0;
	}


	/**
	 * Recomputes the layout from the current size, then draws in a fixed order: border, dashed
	 * vertical, dashed horizontals, then the solid separators.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//1.获取View高度
		int height = getHeight();
		//2.获取View宽度
		int width = getWidth();
		this.mLowerChartHeight = height - 2 - LOWER_CHART_TOP;
		// topTitleHeight must be set before latitudeSpacing, which subtracts it.
		if (this.showTopTitles) {
			this.topTitleHeight= 27;
		}else{
			this.topTitleHeight=0;
		}
		//经线间距
		this.longitudeSpacing = (width-2) / 2;
		//纬线间距
		this.latitudeSpacing = (height - 4 - DEFAULT_AXIS_TITLE_SIZE-topTitleHeight - mTabHight) / (DEFAULT_UPER_LATITUDE_NUM + 1);
		// Above, integer division halves width − 2 (width 721 gives 359). The remaining height is
		// split into four spacings, all in the upper area: height 400 with titles gives (400 − 4 −
		// 25 − 27 − 0) / 4 = 86, so this height is 344.
		this.mUperChartHeight = (DEFAULT_UPER_LATITUDE_NUM + 1) * this.latitudeSpacing;
		// 400 − 1 − 2 × 86 = 227 in the example.
		MyGridChart.LOWER_CHART_TOP = height - 1 - (2 * this.latitudeSpacing);
		// 1 + 27 + 344 = 372 in the example, leaving a 27-pixel row below the upper area down to
		// the bottom border.
		MyGridChart.UPER_CHART_BOTTOM = 1 + topTitleHeight + (DEFAULT_UPER_LATITUDE_NUM + 1)* (this.latitudeSpacing);
		//6.画边框
		drawBorders(canvas, height, width);
		//7.画经线
		drawLongitudes(canvas, height, longitudeSpacing);
		//8.画纬线
		drawLatitudes(canvas, height, width, latitudeSpacing);
		drawRegions(canvas, height, width);
	}

	/**
	 * tab点击回调
	 */
	public interface OnTabClickListener{
		public void onTabClick(int index);
	};

	/**
	 * 设置回调
	 * @param onTabClickListener
     */
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.mOnTabClickListener = onTabClickListener;
	}

	/**
	 * 画边框
	 */
	private void drawBorders(Canvas canvas, int height, int width) {
	Paint mPaint;
	mPaint = new Paint();
	// The border color follows night mode, like the dashed lines drawn next.
	if(AboutController.getNightModle(getContext())){
		mPaint.setColor(mLongiLatitudeColor);
	}else{
		mPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
	}
	// Only the border gets a 2-pixel stroke; the other paints keep Paint's default hairline width.
	mPaint.setStrokeWidth(2);
	//上方
	canvas.drawLine(1, 1, width-1, 1, mPaint);
	//左
	canvas.drawLine(1, 1, 1, height-1, mPaint);
	//右
	canvas.drawLine(width-1, height -1 , width - 1, 1, mPaint);
	//下
	canvas.drawLine(width-1, height-1, 1, height - 1, mPaint);
	}

	/**
	 * 画经线
	 * @param givenHeight
     * @param lonSpacing
     */
	private void drawLongitudes(Canvas canvas, int givenHeight, float lonSpacing) {
		Paint mLongiLatitudePaint = new Paint();
		if(AboutController.getNightModle(getContext())){
			mLongiLatitudePaint.setColor(mLongiLatitudeColor);
		}else{
			mLongiLatitudePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
		}		//设置画虚线样式
		mLongiLatitudePaint.setPathEffect(mDashEffect);
		// With a count of 1 this draws a single dashed line at x = 1 + spacing, the middle of the
		// view, and only within the upper area.
		for (int i = 1; i <= DEFAULT_LOGITUDE_NUM; i++) {
			canvas.drawLine(1 + i * lonSpacing,  2 + topTitleHeight, 1 + i * lonSpacing, UPER_CHART_BOTTOM, mLongiLatitudePaint);
		}
	}

	/**
	 * 画纬线
	 * @param givenHeight
	 * @param givenWidth
	 * @param latSpacing
     */
	private void drawLatitudes(Canvas canvas, int givenHeight, int givenWidth, float latSpacing) {
		Paint mLongiLatitudePaint = new Paint();

		if(AboutController.getNightModle(getContext())){
			mLongiLatitudePaint.setColor(mLongiLatitudeColor);
		}else{
			mLongiLatitudePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
		}		//设置画虚线样式
		mLongiLatitudePaint.setPathEffect(mDashEffect);
		// Dashed lines at 114, 200 and 286 in the example. The fourth position, 372, is
		// UPER_CHART_BOTTOM, which drawRegions draws solid.
		for (int i = 1; i <= DEFAULT_UPER_LATITUDE_NUM; i++) {
			canvas.drawLine(1, topTitleHeight + 1 + i * latSpacing, givenWidth - 1, topTitleHeight + 1 + i * latSpacing, mLongiLatitudePaint);
		}
	}
	
	/**
	 * 画区域
	 * @param givenHeight
	 * @param givenWidth
	 */
	private void drawRegions(Canvas canvas, int givenHeight, int givenWidth) {
		Paint mAxisPaint = new Paint();
		// A fixed color is used here, so setAxisColor does not change these lines. The alpha set
		// next must come after setColor to take effect.
		mAxisPaint.setColor(Color.parseColor("#3b3f48"));
		mAxisPaint.setAlpha(150);
		if(showTopTitles){
		// y = 28 sits just below the 27-pixel title band reserved in onDraw.
		canvas.drawLine(1, 27.5f+0.5f, givenWidth - 1, 27.5f+0.5f, mAxisPaint);
		}
		//上方区域底部
		canvas.drawLine(1, UPER_CHART_BOTTOM, givenWidth - 1, UPER_CHART_BOTTOM, mAxisPaint);
	}


	/**
	 * 获取背景色
	 * @return
     */
	public int getBackGround() {
		return mBackGround;
	}
	/**
	 * 设置背景色
     */
	public void setBackGround(int mBackGround) {
		this.mBackGround = mBackGround;
	}

	/**
	 * 获取坐标轴颜色
	 * @return
     */
	public int getAxisColor() {
		return mAxisColor;
	}
	/**
	 * 设置坐标轴颜色
     */
	public void setAxisColor(int mAxisColor) {
		this.mAxisColor = mAxisColor;
	}

	/**
	 * 获取经纬线的颜色
	 * @return
     */
	public int getLongiLatitudeColor() {
		return mLongiLatitudeColor;
	}
	/**
	 * 设置经纬线的颜色
     */
	public void setLongiLatitudeColor(int mLongiLatitudeColor) {
		this.mLongiLatitudeColor = mLongiLatitudeColor;
	}

	/**
	 * 获取经纬线虚线间隔设置
	 * @return
     */
	public PathEffect getDashEffect() {
		return mDashEffect;
	}
	/**
	 * 设置经纬线虚线间隔设置
     */
	public void setDashEffect(PathEffect mDashEffect) {
		this.mDashEffect = mDashEffect;
	}

	/**
	 * 获取边框颜色
	 * @return
     */
	public int getBorderColor() {
		return mBorderColor;
	}
	/**
	 * 设置边框颜色
     */
	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}

	/**
	 * 获取上方区域高度
	 * @return
     */
	public float getUperChartHeight() {
		return mUperChartHeight;
	}
	/**
	 * 设置上方区域高度
     */
	public void setUperChartHeight(float mUperChartHeight) {
		this.mUperChartHeight = mUperChartHeight;
	}

	/**
	 * 是否显示下方区域的Tabs
	 * @return
     */
	public boolean isShowLowerChartTabs() {
		return showLowerChartTabs;
	}

	/**
	 * 设置是否显示下方区域的Tabs
	 */
	public void setShowLowerChartTabs(boolean showLowerChartTabs) {
		this.showLowerChartTabs = showLowerChartTabs;
	}

	/**
	 * 获取下方区域高度
	 * @return
     */
	public float getLowerChartHeight() {
		return mLowerChartHeight;
	}
	/**
	 * 设置下方区域高度
     */
	public void setLowerChartHeight(float mLowerChartHeight) {
		this.mLowerChartHeight = mLowerChartHeight;
	}

	/**
	 * 获取下方Tab
	 * @return
     */
	public String[] getLowerChartTabTitles() {
		return mLowerChartTabTitles;
	}

	/**
	 * 设置下方Tab
	 */
	public void setLowerChartTabTitles(String[] mLowerChartTabTitles) {
		this.mLowerChartTabTitles = mLowerChartTabTitles;
	}

	/**
	 * Changes topTitleHeight and the spacings only from the next draw; no redraw is requested
	 * here.
	 */
	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}
}
