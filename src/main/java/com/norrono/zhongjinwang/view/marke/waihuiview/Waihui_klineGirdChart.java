/*
 * Draws the static grid behind a chart and reports taps on its tab strip to a listener. The grid
 * has a border, an upper area split by dashed lines, a strip showing the current title with a ▼
 * marker, and a lower area with matching dashed verticals. onDraw recomputes the spacings and the
 * two static boundaries, UPER_CHART_BOTTOM and LOWER_CHART_TOP, from the view size before calling
 * the line helpers, which read those values. onTouchEvent reads the same boundaries and the tab
 * width set by drawRegions, so taps are only handled after a draw with tabs shown. Line colors
 * follow night mode as reported by AboutController.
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
import com.norrono.zhongjinwang.controller.AboutController;

public class Waihui_klineGirdChart extends View {
    //默认背景
    public static final int DEFAULT_BACKGROUD = R.drawable.my;
    //默认坐标色
    private static final int DEFAULT_AXIS_COLOR = Color.parseColor("#3b3f48");
    //默认经纬颜色
    private static final int DEFAULT_LONGI_LAITUDE_COLOR = Color.parseColor("#2d3945");
    //默认经线数
    public static final int DEFAULT_LOGITUDE_NUM = 3;
    //默认边框颜色
    public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#3b3f48");
    //价格字体size
    public static final int DEFAULT_AXIS_TITLE_SIZE = 25;
    //上方价格数
    public static final int DEFAULT_UPER_LATITUDE_NUM = 3;
    //默认虚线效果
    private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
    //默认下方纬线数
    private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;
    private OnTabClickListener mOnTabClickListener;
    /**
     * Static, so shared by every instance and overwritten on each onDraw. Holds the y of the solid
     * line closing the upper area, in view coordinates; onTouchEvent adds the view's on-screen top
     * to compare it with raw event positions.
     */
    public static float UPER_CHART_BOTTOM;
    private boolean showTopTitles;
    private String mTabTitle = "MACD";
    private String type = "MA";

    /**
     * The title is drawn with a trailing ▼. This setter requests no redraw, so a new value appears
     * at the next onDraw.
     */
    public void setmTabTitle(String mTabTitle) {
        this.mTabTitle = mTabTitle;
    }

    public String getmTabTitle() {
        return mTabTitle;
    }

    /**
     * Returns 27 when top titles are shown and 0 otherwise, but only once onDraw has run; before
     * that it is 0.
     */
    public float getTopTitleHeight() {
        return topTitleHeight;
    }

    /**
     * 顶部标题高度
     */
    private float topTitleHeight;


    /**
     * Handles taps on the strip between the upper and lower areas. getGlobalVisibleRect fills the
     * view's visible bounds in screen coordinates. Its top is added to the stored boundaries so
     * they can be compared with the raw screen y.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect outRect = new Rect();
        getGlobalVisibleRect(outRect);
        //当前点击位置的坐标
        event.getRawX();
        // Only y decides the hit, so a tap anywhere across the width counts. Example: for a view
        // 800 high with titles and tabs, the band runs from UPER_CHART_BOTTOM + 25 ≈ 515.7 to
        // LOWER_CHART_TOP + 2 ≈ 569.7 below the view's top, covering the tab strip.
        float y = event.getRawY();
        //判断点击位置是否在下方区域
        if (y <= LOWER_CHART_TOP + outRect.top + 2 && y >= UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + outRect.top) {
            // mTabWidth stays 0 until drawRegions runs with tabs shown. Until then, such touches
            // are consumed with true and no callback fires.
            if (mTabWidth <= 0) return true;
            //通知回调
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onTabClick();
            }
        }
        // Returning false declines the gesture, so Android stops sending its later events here and
        // the callback runs once, on the gesture's first event.
        return false;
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
     * Set to a sixteenth of the view height on each draw while tabs are shown. Otherwise it keeps
     * its last value, which is 0 from init if tabs were never shown.
     */
    public float mTabHight;

    public Waihui_klineGirdChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Waihui_klineGirdChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Waihui_klineGirdChart(Context context) {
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
     * Static like UPER_CHART_BOTTOM. Holds the y where the lower area starts, two latitude
     * spacings above the bottom edge.
     */
    public static float LOWER_CHART_TOP;
    /**
     * Both spacings are recomputed in onDraw, so values passed to their setters last only until
     * the next draw.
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
     * Shared by all three constructors, so every instance starts with tabs and top titles shown
     * and with the default colors and dash.
     */
    private void init() {
        //背景色
        mBackGround = R.drawable.my;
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
        //上方顶部的价格是否显示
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
     * verticals, dashed horizontals, then the solid separators and the tab label on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.获取View高度
        int height = getHeight();
        //2.获取View宽度
        int width = getWidth();
        //设置tab为1/16的高度
        if (showLowerChartTabs) {
            // Must be set before latitudeSpacing below, which subtracts it.
            mTabHight = height / 16f;
        }
        if (this.showTopTitles) {
            this.topTitleHeight = 27;
        } else {
            this.topTitleHeight = 0;
        }
        // width is an int, so the division is integer and drops the fraction before conversion to
        // float: width 1082 gives 1080 / 4 = 270, and so does 1085.
        this.longitudeSpacing = (width - 2) / 4;
        // What remains after subtracting 4 pixels, the 25-pixel caption size, the top title and
        // the tab strip is split into six spacings: four for the upper area and two for the lower.
        // Example with height 800 and tab height 50: (800 − 4 − 25 − 27 − 50) / 6 ≈ 115.67.
        this.latitudeSpacing = (height - 4 - DEFAULT_AXIS_TITLE_SIZE - topTitleHeight - mTabHight) / (DEFAULT_UPER_LATITUDE_NUM + 3);
        this.mUperChartHeight = (DEFAULT_UPER_LATITUDE_NUM + 1) * this.latitudeSpacing;

        this.mLowerChartHeight = height - 2 - LOWER_CHART_TOP;
        // 800 − 1 − 2 × 115.67 ≈ 567.67 in the example.
        LOWER_CHART_TOP = height - 1 - 2 * this.latitudeSpacing;

        // Example: 27 + 1 + 4 × 115.67 ≈ 490.67. That leaves 77 pixels up to LOWER_CHART_TOP for
        // the 25-pixel caption row, the 50-pixel tab strip and 2 pixels of padding.
        UPER_CHART_BOTTOM = topTitleHeight + 1 + (DEFAULT_UPER_LATITUDE_NUM + 1) * (this.latitudeSpacing);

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
    public interface OnTabClickListener {
        public void onTabClick();
    }

    ;

    /**
     * 设置回调
     *
     * @param onTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    /**
     * 画边框
     */
    private void drawBorders(Canvas canvas, int height, int width) {
        Paint mPaint = new Paint();
        // The border color follows night mode, as do the dashed lines drawn by the next two
        // methods.
        if (AboutController.getNightModle(getContext())) {
            mPaint.setColor(mLongiLatitudeColor);
        } else {
            mPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
        }
        // Only the border gets a 2-pixel stroke; the other paints keep Paint's default hairline
        // width.
        mPaint.setStrokeWidth(2);
        //上方
        canvas.drawLine(1, 1, width - 1, 1, mPaint);
        //左
        canvas.drawLine(1, 1, 1, height - 1, mPaint);
        //右
        canvas.drawLine(width - 1, height - 1, width - 1, 1, mPaint);
        //下
        canvas.drawLine(width - 1, height - 1, 1, height - 1, mPaint);
    }

    /**
     * 画经线
     *
     * @param givenHeight
     * @param lonSpacing
     */
    private void drawLongitudes(Canvas canvas, int givenHeight, float lonSpacing) {
        Paint mLongiLatitudePaint = new Paint();
        if (AboutController.getNightModle(getContext())) {
            mLongiLatitudePaint.setColor(mLongiLatitudeColor);
        } else {
            mLongiLatitudePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
        }
        //设置画虚线样式
        mLongiLatitudePaint.setPathEffect(mDashEffect);
        // With three lines spaced a quarter of the width apart, the width is split into quarters:
        // for spacing 270 the lines fall at x = 271, 541 and 811.
        for (int i = 1; i <= DEFAULT_LOGITUDE_NUM; i++) {
            // The upper segment runs from just below the top title to the upper area's bottom. The
            // lower segment covers the lower area down to the bottom border, so the tab strip
            // between them has no vertical lines.
            canvas.drawLine(1 + i * lonSpacing, 2 + topTitleHeight, 1 + i
                    * lonSpacing, UPER_CHART_BOTTOM, mLongiLatitudePaint);

            canvas.drawLine(1 + i * lonSpacing, LOWER_CHART_TOP, 1 + i
                    * lonSpacing, givenHeight - 1, mLongiLatitudePaint);
        }
    }

    /**
     * 画纬线
     *
     * @param givenHeight
     * @param givenWidth
     * @param latSpacing
     */
    private void drawLatitudes(Canvas canvas, int givenHeight, int givenWidth, float latSpacing) {
        Paint mLongiLatitudePaint = new Paint();

        if (AboutController.getNightModle(getContext())) {
            mLongiLatitudePaint.setColor(mLongiLatitudeColor);
        } else {
            mLongiLatitudePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k));
        }
        //设置画虚线样式
        mLongiLatitudePaint.setPathEffect(mDashEffect);
        // Draws dashed lines at one, two and three spacings below the title: about 143.67, 259.33
        // and 375 in the example. The fourth position equals UPER_CHART_BOTTOM, which drawRegions
        // draws solid.
        for (int i = 1; i <= DEFAULT_UPER_LATITUDE_NUM; i++) {
            canvas.drawLine(1, topTitleHeight + 1 + i * latSpacing, givenWidth - 1, topTitleHeight + 1 + i * latSpacing, mLongiLatitudePaint);
        }
    }

    /**
     * 画区域
     *
     * @param givenHeight
     * @param givenWidth
     */
    private void drawRegions(Canvas canvas, int givenHeight, int givenWidth) {
        Paint mAxisPaint = new Paint();
        mAxisPaint.setColor(mAxisColor);
        // Must follow setColor, which would otherwise reset the alpha from the color value; 150 of
        // 255 makes the separators partly transparent.
        mAxisPaint.setAlpha(150);
        if (showTopTitles) {
            // y = 28 sits just below the 27-pixel title band reserved in onDraw.
            canvas.drawLine(1, 27.5f + 0.5f, givenWidth - 1, 27.5f + 0.5f, mAxisPaint);
        }
        //上方区域底部
        canvas.drawLine(1, UPER_CHART_BOTTOM, givenWidth - 1, UPER_CHART_BOTTOM, mAxisPaint);
        canvas.drawLine(1, LOWER_CHART_TOP, givenWidth - 1, LOWER_CHART_TOP, mAxisPaint);
        //是否画下方区域Tab
        if (showLowerChartTabs) {
            // Marks the bottom of the caption row, 27 pixels below UPER_CHART_BOTTOM; the tab
            // strip runs from here down to LOWER_CHART_TOP.
            canvas.drawLine(1, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + 2, givenWidth - 1, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + 2, mAxisPaint);

            // Dividing by 10 and multiplying by 10 gives back width − 2, so 1080 for width 1082.
            // The 64.5 floor applies only to views narrower than about 66.5 pixels. onTouchEvent
            // treats a positive value as proof that tabs were drawn.
            mTabWidth = ((givenWidth - 2) / 10f) * 10;
            if (mTabWidth < 64.5) {
                mTabWidth = (float) 64.5;
            }
            ;

            Paint wordPaint = new Paint();
            wordPaint.setColor(Color.WHITE);
            wordPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
            Paint wordClickPaint = new Paint();
            wordClickPaint.setColor(getResources().getColor(R.color.register));
            wordClickPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
            //下方竖线
            canvas.drawLine(mTabWidth + 1, LOWER_CHART_TOP, mTabWidth + 1, UPER_CHART_BOTTOM + DEFAULT_AXIS_TITLE_SIZE + 2, mAxisPaint);
            // Drawn at x = 30 in the register color. The baseline sits half a tab height above
            // LOWER_CHART_TOP, plus half the text size: 567.67 − 25 + 12.5 ≈ 555.17 in the
            // example.
            canvas.drawText(mTabTitle + "▼", 30, (LOWER_CHART_TOP - mTabHight / 2) + DEFAULT_AXIS_TITLE_SIZE / 2f, wordClickPaint);
        }
    }


    /**
     * 获取背景色
     *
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
     *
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
     *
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
     *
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
     *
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
     *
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
     *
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
     *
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
     * Changes topTitleHeight and the whole layout only from the next draw; no redraw is requested
     * here.
     */
    public void setShowTopTitles(boolean showTopTitles) {
        this.showTopTitles = showTopTitles;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
