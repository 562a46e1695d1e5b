/*
 * Draws the empty grid of a two-part stock chart view: an upper price area with dashed grid lines,
 * a lower area, and a label band between them holding a tab title. onDraw derives spacings from
 * the view size and publishes the area boundaries in static fields. It then draws borders,
 * longitudes, latitudes and region dividers in that order, and the later helpers read those
 * boundaries. onTouchEvent tests touches against the same static boundaries and against mTabWidth,
 * which only drawRegions sets. Grid colours depend on AboutController's night-mode flag.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview;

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
import com.norrono.zhongjinwang.controller.AboutController;

public class GupiaoGirdChart extends View {

	/**
	 * 默认坐标轴颜色
	 */
	private static final int DEFAULT_AXIS_COLOR = Color.parseColor("#3b3f48");

	/**
	 * 默认背景
	 */
	public static final int DEFAULT_BACKGROUD = R.drawable.my;

	/**
	 * 默认经度线的数目(不包括边线)
	 */
	public static final int DEFAULT_LOGITUDE_NUM = 4;

	/**
	 * 默认纬线数目(不包括边线)
	 */
	public static final int DEFAULT_UPER_LATITUDE_NUM = 3;// 被允许在类外面访问

	private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;// 不被允许在类外面访问

	/**
	 * 默认经纬线颜色
	 */
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color
			.parseColor("#3b3f48");

	/**
	 * 默认边线颜色
	 */
	public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#3b3f48");

	/**
	 * 默认经纬线虚线效果
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 3, 3, 3, 3 }, 1);

	/**
	 * 坐标轴的文字大小
	 */
	public static final int DEFAULT_AXIS_TITLE_SIZE = 20;

	/**
	 * 背景
	 */
	private int mBackGround;

	/**
	 * 坐标轴颜色
	 */
	private int mAxisColor;

	/**
	 * 经纬线颜色
	 */
	private int mLongiLatitudeColor;

	/**
	 * 经纬线虚线效果
	 */
	private PathEffect mDashEffect;

	/**
	 * 边线颜色
	 */
	private int mBorderColor;

	/**
	 * 上部分图高度
	 */
	private float mUperChartHeight;

	/**
	 * 标签
	 */
	private boolean showLowerChartTabs;

	/**
	 * 下部分图高度
	 */
	private float mLowerChartHeight;

	/**
	 * 经度间距, 两条经线之间的距离
	 */
	private float longitudeSpacing;

	/**
	 * 纬度间距, 两条纬线之间的距离
	 */
	private float latitudeSpacing;

	private boolean showTopTitles;

	/**
	 * Space above the upper chart for titles. onDraw sets it to 22 when showTopTitles is true and
	 * to 0 otherwise, so a value set before a draw is replaced.
	 */
	private float topTitleHeight;

	private String type = "MA";

	/**
	 * k线图的下边界
	 */
	public static float UPER_CHART_BOTTOM;

	/**
	 * 交易量的上边界
	 */
	public static float LOWER_CHART_TOP;

	private int mTabIndex;
	private OnTabClickListener mOnTabClickListener;
	/**
	 * Set by drawRegions to width - 2, never below 52. It stays 0 until a draw with tabs shown,
	 * and onTouchEvent treats 0 as not ready.
	 */
	private float mTabWidth;
	/**
	 * Set to height / 16 on each draw with tabs shown. While tabs are hidden it keeps its last
	 * value, which is 0 only if tabs were never shown.
	 */
	public float mTabHight;
	private String mTabTitle = "成交量";

	public void setmTabTitle(String mTabTitle) {
		this.mTabTitle = mTabTitle;
	}

	public String getmTabTitle() {
		return mTabTitle;
	}

	public interface OnTabClickListener {

		void onTabClick();
	}

	public GupiaoGirdChart(Context context) {
		super(context);
		init();
	}

	public GupiaoGirdChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GupiaoGirdChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	/**
	 * All three constructors call this so each starts from the same defaults. Layout values stay
	 * zero until the first onDraw.
	 */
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
		super.onDraw(canvas);

		int height = this.getHeight();
		int width = this.getWidth();

		float axisLable = 1.0f;
		if (showLowerChartTabs) {
			// Example: a height of 800 gives a 50 px tab strip.
			mTabHight = height / 16.0f;
		}

		if (showTopTitles) {
			topTitleHeight = 22.0f;
		} else {
			topTitleHeight = 0;
		}

		// Both operands are int, so the division truncates before the float store: width 1002
		// gives 200 and width 1001 gives 199. Five columns need four inner lines.
		longitudeSpacing = (width - 2) / (DEFAULT_LOGITUDE_NUM + 1);
		// Takes the height minus 2 px borders top and bottom, a 20 px axis-label row, the title
		// and the tab strip, and splits it into six rows: four for the upper chart and two for the
		// lower. Example: height 800 with titles and tabs gives (800 - 4 - 20 - 22 - 50) / 6 =
		// 117.33.
		latitudeSpacing = (height - 2 * 2 - DEFAULT_AXIS_TITLE_SIZE
				- topTitleHeight - mTabHight) / (DEFAULT_UPER_LATITUDE_NUM
				+ DEFAULT_LOWER_LATITUDE_NUM + 2);

		// 下部分图高度使用的是上一次绘制时的 LOWER_CHART_TOP
		mUperChartHeight = latitudeSpacing * (DEFAULT_UPER_LATITUDE_NUM + 1);
		mLowerChartHeight = height - 2 * axisLable - LOWER_CHART_TOP;

		// These fields are static, so every instance overwrites the same values and the last view
		// drawn wins for all readers. With the numbers above, LOWER_CHART_TOP = 800 - 1 - 234.67 =
		// 564.33 and UPER_CHART_BOTTOM = 1 + 22 + 469.33 = 492.33. That leaves a 72 px band
		// between the charts, which is 22 plus the tab height.
		LOWER_CHART_TOP = height - axisLable - latitudeSpacing
				* (DEFAULT_LOWER_LATITUDE_NUM + 1);
		UPER_CHART_BOTTOM = axisLable + topTitleHeight
				+ latitudeSpacing * (DEFAULT_UPER_LATITUDE_NUM + 1);

		// Order matters here. The helpers read UPER_CHART_BOTTOM, LOWER_CHART_TOP and
		// topTitleHeight set just above, and drawRegions sets the mTabWidth that onTouchEvent
		// relies on.
		drawBorders(canvas, height, width);
		drawLongitudes(canvas, height, longitudeSpacing);
		drawLatitudes(canvas, height, width, latitudeSpacing);
		drawRegions(canvas, height, width);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The band limits are in view coordinates, so the view's visible top is added to them
		// before comparing with the raw Y.
		Rect rect = new Rect();
		this.getGlobalVisibleRect(rect);

		event.getRawX();
		float y = event.getRawY();

		// The band runs from 20 px below the upper chart to 2 px below the lower chart's top,
		// which covers the tab strip.
		if (y <= LOWER_CHART_TOP + rect.top + 2
				&& y >= UPER_CHART_BOTTOM + 20 + rect.top) {
			// Until a draw has set mTabWidth, a touch in the band is consumed without notifying
			// the listener.
			if (mTabWidth <= 0) {
				return true;
			}

			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClick();
			}
		}

		// Returning false for a down event means the view gets no later events of that gesture, so
		// the listener fires once per press.
		return false;
	}

	public void setOnTabClickListener(OnTabClickListener l) {
		mOnTabClickListener = l;
	}

	/**
	 * 绘制边线
	 * 
	 * @param canvas
	 * @param height
	 * @param width
	 */
	private void drawBorders(Canvas canvas, int height, int width) {
		Paint borderPaint = new Paint();
		// Night mode uses the grid colour and day mode uses a colour resource. drawLongitudes and
		// drawLatitudes repeat the same choice.
		if (AboutController.getNightModle(getContext())) {
			borderPaint.setColor(mLongiLatitudeColor);
		} else {
			borderPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));

		}
		// The lines sit 1 px in from each edge so the 2 px stroke stays inside the view.
		borderPaint.setStrokeWidth(2);
		canvas.drawLine(1, 1, width - 1, 1, borderPaint);// 上
		canvas.drawLine(1, 1, 1, height - 1, borderPaint);// left
		canvas.drawLine(width - 1, height - 1, width - 1, 1, borderPaint);// right
		canvas.drawLine(width - 1, height - 1, 1, height - 1, borderPaint);
	}

	/**
	 * 绘制经线
	 * 
	 * @param canvas
	 * @param height
	 * @param spacing
	 */
	private void drawLongitudes(Canvas canvas, int height, float spacing) {
		Paint longiLatitudePaint = new Paint();
		if (AboutController.getNightModle(getContext())) {
			longiLatitudePaint.setColor(mLongiLatitudeColor);
		} else {
			longiLatitudePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));

		}
		longiLatitudePaint.setPathEffect(mDashEffect);

		// Each longitude is drawn as two segments, one per chart, skipping the band between them.
		// Example: spacing 200 puts the lines at x = 201, 401, 601 and 801.
		for (int i = 1; i <= DEFAULT_LOGITUDE_NUM; i++) {
			canvas.drawLine(1 + i * spacing, 1 + 1 + topTitleHeight, 1 + i
					* spacing, UPER_CHART_BOTTOM, longiLatitudePaint);

			canvas.drawLine(1 + i * spacing, LOWER_CHART_TOP, 1 + i
					* spacing, height - 1, longiLatitudePaint);
		}
	}

	/**
	 * 绘制上图的纬线
	 * 
	 * @param canvas
	 * @param height
	 * @param width
	 * @param spacing
	 */
	private void drawLatitudes(Canvas canvas, int height, int width,
			float spacing) {
		Paint longiLatitudePaint = new Paint();
		if (AboutController.getNightModle(getContext())) {
			longiLatitudePaint.setColor(mLongiLatitudeColor);
		} else {
			longiLatitudePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));

		}
		longiLatitudePaint.setPathEffect(mDashEffect);

		// Only the three inner lines of the upper chart are drawn. With spacing 117.33 and a 22 px
		// title they fall at y = 140.33, 257.67 and 375.
		for (int i = 1; i <= DEFAULT_UPER_LATITUDE_NUM; i++) {
			canvas.drawLine(1, 1 + topTitleHeight + i * spacing, width - 1,
					topTitleHeight + 1 + i * spacing, longiLatitudePaint);
		}
	}

	/**
	 * 绘制上图，下图区域分割线和标签
	 * 
	 * @param canvas
	 * @param height
	 * @param width
	 */
	private void drawRegions(Canvas canvas, int height, int width) {
		Paint axisPaint = new Paint();
		axisPaint.setColor(mAxisColor);
		// This is set after the colour, so it replaces the colour's own alpha.
		axisPaint.setAlpha(150);

		if (showTopTitles) {
			canvas.drawLine(1, 1 + topTitleHeight, width - 1, 1 + topTitleHeight,
					axisPaint); // 上边
		}
		canvas.drawLine(1, UPER_CHART_BOTTOM, width - 1, UPER_CHART_BOTTOM, axisPaint);// 上下分隔线
		canvas.drawLine(1, LOWER_CHART_TOP, width - 1, LOWER_CHART_TOP, axisPaint);// 交易量上边界

		if (showLowerChartTabs) {
			// Top of the tab strip: the 20 px label row plus 2 px below the upper chart.
			float oy = UPER_CHART_BOTTOM + 20 + 2;
			canvas.drawLine(1, oy, width - 1, oy, axisPaint);// 上边

			// Dividing by 10 and multiplying back leaves width - 2 as a float. Width 1002 gives
			// 1000, so the divider below falls at x = 1001, on the right border. Views narrower
			// than 54 px are clamped to 52.
			mTabWidth = (width - 2) / 10.0f * 10;

			if (mTabWidth < 52) {
				mTabWidth = 52;
			}
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setTextSize(20);

			Paint tabTitlePaint = new Paint();
			tabTitlePaint.setColor(getResources().getColor(R.color.register));
			tabTitlePaint.setTextSize(20);

			if (mTabWidth > 0) {
				canvas.drawLine(mTabWidth + 1, LOWER_CHART_TOP, mTabWidth + 1,
						UPER_CHART_BOTTOM + 20 + 2, axisPaint);
			}
			// The baseline is the strip's middle plus 10, half the 20 px text size, which roughly
			// centres the text vertically.
			canvas.drawText(mTabTitle + "▼", 30, LOWER_CHART_TOP - mTabHight / 2
					+ 10, tabTitlePaint);
		}
	}

	public int getBackGround() {
		return mBackGround;
	}

	/**
	 * Setters only store the value and do not redraw. A later onDraw picks the new value up.
	 */
	public void setBackGround(int mBackGround) {
		this.mBackGround = mBackGround;
	}

	public int getAxisColor() {
		return mAxisColor;
	}

	public void setAxisColor(int mAxisColor) {
		this.mAxisColor = mAxisColor;
	}

	public int getLongiLatitudeColor() {
		return mLongiLatitudeColor;
	}

	public void setLongiLatitudeColor(int mLongiLatitudeColor) {
		this.mLongiLatitudeColor = mLongiLatitudeColor;
	}

	public PathEffect getDashEffect() {
		return mDashEffect;
	}

	public void setDashEffect(PathEffect mDashEffect) {
		this.mDashEffect = mDashEffect;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}

	public float getUperChartHeight() {
		return mUperChartHeight;
	}

	/**
	 * onDraw recomputes this value, as it does the lower height and both spacings, so a value set
	 * here lasts only until the next draw.
	 */
	public void setUperChartHeight(float mUperChartHeight) {
		this.mUperChartHeight = mUperChartHeight;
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

	public void setLowerChartHeight(float mLowerChartHeight) {
		this.mLowerChartHeight = mLowerChartHeight;
	}

	public float getLongitudeSpacing() {
		return longitudeSpacing;
	}

	public void setLongitudeSpacing(float logitudeSpacing) {
		this.longitudeSpacing = logitudeSpacing;
	}

	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public void setLatitudeSpacing(float latitudeSpacing) {
		this.latitudeSpacing = latitudeSpacing;
	}

	/**
	 * Takes effect on the next draw, which sets topTitleHeight from this flag.
	 */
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
