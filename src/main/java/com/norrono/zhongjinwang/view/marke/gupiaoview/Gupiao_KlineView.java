/*
 * Draws a stock candlestick chart in an upper pane and one switchable indicator pane below it:
 * MACD, KDJ, RSI, BIAS, CCI, BOLL or volume, chosen by the base chart's current tab title.
 * setOHLCData stores the bar list and builds the moving-average lines, the Bollinger bands and the
 * indicator entities. It then calls setCurrentData, which works out the visible window and its
 * price range before a redraw. onDraw paints the upper pane, the lower pane, the axis labels and
 * last the tap-details overlay, all from shared fields such as mDataStartIndext, mShowDataNum,
 * mCandleWidth, mMaxPrice and mMinPrice. Touch handling drags the window sideways, changes the bar
 * count by vertical drag or pinch, and turns a plain tap into the details overlay. Bar index 0 is
 * drawn at the right edge, and higher indices run leftward.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.view.marke.waihuiview.Waihui_klineGirdChart;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.BIASEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.BOLLEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.CCIEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KDJEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MACDEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MALineEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.RSIEntity;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.baseview.GuPiaoDetailsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends the grid chart base, which supplies the pane bounds (UPER_CHART_BOTTOM, LOWER_CHART_TOP,
 * mTabHight, getUperChartHeight), the latitude spacing and the tab title. The class also acts as
 * that base's tab listener, registered in init, so taps on the tab row reach onTabClick.
 */
public class Gupiao_KlineView extends Waihui_klineGirdChart implements Waihui_klineGirdChart.OnTabClickListener
{
    private int kPosition;
    /**
     * Touch states kept in TOUCH_MODE. DOWN is set when a finger lands. setTouchMode changes it to
     * MOVE or ZOOM once the finger has traveled far enough. Release or cancel sets it back to
     * NONE.
     */
    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int MOVE = 2;
    private static final int ZOOM = 3;
    /**
     * Pixels a finger must travel before a move event may change the mode, shift the window by one
     * bar or change the bar count by one.
     */
    private static final int MIN_MOVE_DISTANCE = 5;
    /**
     * Static, so every instance of this view reads and writes the same touch state.
     */
    private static int TOUCH_MODE;
    /**
     * Colour of the price and indicator scale text. The date labels under the upper pane switch to
     * the second colour.
     */
    private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color.parseColor("#899198");
    private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color.parseColor("#666666");
    private static final int MIN_CANDLE_NUM = 75;
    // K线图显示的蜡烛的条数
    private static final int DEFAULT_CANDLE_NUM = 60;
    /**
     * Host screen whose showPopo is called from onTabClick. It must be set through setM_activity
     * before the tab row is tapped with data loaded.
     */
    private GuPiaoDetailsView m_activity;
    /**
     * Bollinger series in the order DOWN, MID, UP. initBollLineData rebuilds it on every
     * setOHLCData, and the BOLL tab of drawLowerRegion reads it.
     */
    private List<BOLLEntity> bollLineData;
    /**
     * Upper and lower band results. GetMdData writes them and initBollLineData reads them right
     * after, so they are only meaningful straight after a GetMdData call.
     */
    List<Float> UPValues, DNValues;
    /**
     * Moving averages that had data, at most three. Each is aligned so that entry k belongs to bar
     * k. The field is null until setOHLCData runs, and setCurrentData iterates it.
     */
    private List<MALineEntity> MALineData;
    private String code;
    /**
     * Its decimal text is compared with "-32512" in drawUpperRegion to choose four-decimal MA
     * labels instead of two.
     */
    private short code_type;
    /**
     * Display mode number passed in with the data. Values of 5 or more send dates through
     * MyBasic.ZhuanhuaKLine before they are drawn. Smaller values draw the raw update time.
     */
    public int getMyViewBiaoshi() {
        return MyViewBiaoshi;
    }
    public void setMyViewBiaoshi(int myViewBiaoshi) {
        MyViewBiaoshi = myViewBiaoshi;
    }
    private int MyViewBiaoshi;
    public void setM_activity(GuPiaoDetailsView m_activity) {
        this.m_activity = m_activity;
    }

    // 屏幕的宽度
    private int mScreenWidth;
    // 屏幕的高度
    private int mScreenHeight;
    // 当前显示出来的第一条数据的索引值
    private int mDataStartIndext;
    /**
     * Length of the longest MA series seen by setCurrentData. It only grows. Every crosshair index
     * in the drawing methods is capped at one below it, so a tap past the data falls back to the
     * last index some MA covers.
     */
    private int sizeff;
    // 显示数据的条数
    private int mShowDataNum;
    // 最高价
    private double mMaxPrice;
    // 最低价
    private double mMinPrice;
    // 标识是否显示点击后的详情
    private boolean showDetails;
    // 当前显示详细信息的K线图的索引
    private int selectIndext;
    // 触摸点的x坐标
    private float mStartX;
    // 触摸点的y坐标
    private float mStartY;
    /**
     * View-relative y of the last finger-down. drawCandleDetails draws the horizontal crosshair
     * line there.
     */
    private float hengMStartY;
    // 两点触摸开始时两点之间的距离
    private float mOriginalLength;
    // 两点移动后两点之间的距离
    private float mCurrentLength;
    // 缩放比例
    private float mCurrentRate = 1.0f;
    /**
     * Pinch scale saved at finger-up, so the next pinch multiplies from it instead of restarting
     * at 1. Example: a pinch ending at 1.2 followed by a pinch that doubles the finger spacing
     * gives 2.4.
     */
    private float mOldRate = 1.0f;
    // 蜡烛的宽度
    private double mCandleWidth;
    // 存储蜡烛线数据容器
    private List<KCharEntity> mOHLCData;

    /** KDJ实体类 */
    public KDJEntity mKDJData;
    /** RSI实体类 */
    public RSIEntity mRSIData;
    /** BIAS实体类 */
    public BIASEntity mBIASData;
    /** CCI实体类 */
    public CCIEntity mCCIData;

    private boolean isbianhua;


    double nLenStart = 0.0;

    public boolean isIsbianhua() {
        return isbianhua;
    }

    public void setIsbianhua(boolean isbianhua) {
        this.isbianhua = isbianhua;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public short getCode_type() {
        return code_type;
    }

    public void setCode_type(short code_type) {
        this.code_type = code_type;
    }

    private int datasize;

    // 下区域底部的Y轴坐标
    private float lowerBottom;
    // 下区域的高度
    private float lowerHeight;

    // 判断是否是两点触摸的第一次移动
    private boolean mIsFirst = true;


    /**
     * Every constructor ends in init, so the listener and default state are set however the view
     * is created or inflated.
     */
    public Gupiao_KlineView(Context context)
    {
        super(context);
        init();
    }

    public Gupiao_KlineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public Gupiao_KlineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        Log.i("Test", "====33-=---走init方法");
        // The base chart reports taps on its tab row through onTabClick on this object.
        super.setOnTabClickListener(this);
        // 初始显示的K的条数为60条
        mShowDataNum = DEFAULT_CANDLE_NUM;
        // 从第一条开始显示
        mDataStartIndext = 0;
        // 不展示详细信息
        showDetails = false;
        // 初始值
        mMaxPrice = -1;
        mMinPrice = -1;

        // 初始值
        lowerBottom = 0;
        lowerHeight = 0;

        // The empty list and the indicator entities built from null keep these fields non-null
        // before setOHLCData supplies real data. onDraw returns early while the list is empty, so
        // these placeholders are not drawn.
        mOHLCData = new ArrayList<KCharEntity>();
        mMACDData = new MACDEntity(null);
        mKDJData = new KDJEntity(null);
        mRSIData = new RSIEntity(null);
        mBIASData = new BIASEntity(null);
        mCCIData = new CCIEntity(null);

        DisplayMetrics display = MyApplication.getContext().getResources().getDisplayMetrics();
        mScreenWidth = display.widthPixels;
        mScreenHeight = display.heightPixels;
        // Starts the crosshair x near the right edge. Before any tap, (width - 2 - mStartX) /
        // mCandleWidth is then about 0 when the view is as wide as the screen, so the header
        // labels show the right-most bar of the window.
        mStartX = mScreenWidth - 4;
    }

    /** MACD实体类 */
    public MACDEntity mMACDData;

    /**
     * 画蜡烛详细
     *
     * @param canvas
     */
    private void drawCandleDetails(Canvas canvas)
    {
        // Only draws after a tap has set showDetails in onTouchEvent. Any later move event over
        // loaded data clears the flag again.
        if (showDetails)
        {

            // 整个画布的宽度
            float width = getWidth();
            // 详情框左边的X轴坐标
            float left = 3;
            // 详情框上边的Y轴坐标
            float top = 25;
            // 详情框右边的X轴坐标
            float right = 223;
            // 详情框下边的Y轴坐标
            float bottom = 268;

            // The box is 220 px wide, near the left edge by default. A tap in the left half moves
            // it to the right edge so it does not sit under the finger. Example: width 1080 and
            // tap x 300 give left 856 and right 1076.
            if (mStartX < width / 2)
            {
                right = width - 4;
                left = width - 4 - 220;
            }
            // 当前触摸点所在的那条蜡烛图的索引加上当前滑动偏移的个数
            selectIndext = (int) ((width - 2 - mStartX) / mCandleWidth + mDataStartIndext);


            // selectIndext counts candle slots from the right edge back to the tap and adds the
            // window start. Example: width 1080 and 60 bars give mCandleWidth 17.93, and a tap at
            // x 1000 gives (1078 - 1000) / 17.93 = 4.35, so bar start + 4. An index equal to the
            // list size still passes this check and is handled by the toast branch below.
            if (selectIndext <= mOHLCData.size())
            {
                // 画半透明淡灰色细线条线
                Paint paint = new Paint();

                // One translucent light-gray paint serves the three crosshair lines and the fill
                // of the details box.
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(150);
                // Vertical crosshair through the upper pane, from y 22 down to the pane bottom, at
                // the tap's x.
                canvas.drawLine(mStartX,  22,mStartX, UPER_CHART_BOTTOM, paint);

                DisplayMetrics dm = new DisplayMetrics();
                dm = getResources().getDisplayMetrics();
                float density = dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
                Paint paint3=new Paint();
                paint3.setColor(Color.parseColor("#12efc4"));


                // Horizontal crosshair across the full width at the finger-down height saved in
                // hengMStartY.
                canvas.drawLine(0,hengMStartY,getWidth(),hengMStartY, paint);


                // The vertical crosshair continues through the indicator pane, from the view
                // bottom up to LOWER_CHART_TOP, leaving the tab row between the panes clear.
                canvas.drawLine(mStartX, getHeight() - 2,mStartX, LOWER_CHART_TOP, paint);
                // 画半透明淡灰区域
                canvas.drawRect(left, top, right, bottom, paint);
                Paint paint2 = new Paint();
                paint2.setColor(Color.WHITE);
                paint2.setStrokeWidth(2);

                // Four white 2 px lines outline the box after its translucent fill, so the border
                // is drawn over the fill.
                canvas.drawLine(left, top, left, bottom, paint2);
                canvas.drawLine(left, top, right, top, paint2);
                canvas.drawLine(right, bottom, right, top, paint2);
                canvas.drawLine(right, bottom, left, bottom, paint2);


                Paint paint1 = new Paint();
                paint1.setTextSize(27);
                // Labels use white text in night mode and a dark gray otherwise. The colour is set
                // back to this before each new label because the value colouring below changes the
                // same paint.
                boolean isNightMode = AboutController
                        .getNightModle(getContext());
                if (isNightMode) {
                    paint1.setColor(Color.WHITE);

                } else {
                    paint1.setColor(Color.parseColor("#333333"));
                }
                paint1.setFakeBoldText(true);

                // 画返回的日期。

                if (mOHLCData.size() <= selectIndext)
                {
                    // A tap past the last loaded bar only shows a short toast and draws no values
                    // in the box.
                    Toast.makeText(getContext(),
                            "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The date row goes 41 px into the box. With MyViewBiaoshi at 5 or more the
                    // update time is reformatted by MyBasic.ZhuanhuaKLine, otherwise it is drawn
                    // as stored.
                    if (MyViewBiaoshi >= 5)
                    {
                        String time=MyBasic.ZhuanhuaKLine(""+ mOHLCData.get(selectIndext).getUpdatetime());
                        canvas.drawText(time,  left + 1+40,
                                top + 10 + 20, paint1);
                    }
                    else
                    {
                        canvas.drawText(""+ mOHLCData.get(selectIndext).getUpdatetime(),  left + 1+40,
                                top + 10 + 20, paint1);
                    }
                    canvas.drawText("开盘:", left + 10, top + 10 + 60,
                            paint1);

                    // Label rows are 40 px apart starting 70 px below the box top. Each value is
                    // drawn 71 px from the box's left side with up to two decimals.
                    double open = Double.parseDouble(mOHLCData.get(
                            selectIndext).getOpen());

                    // The open takes the k_red_bai colour when it is at or above the close of bar
                    // selectIndext + 1, the bar drawn just left of it, and k_cander_bai otherwise.
                    // For the left-most loaded bar that get throws, and the catch draws the value
                    // in the current text colour.
                    try {
                        double ysdclose = Double.parseDouble(mOHLCData.get(
                                selectIndext+1).getClose());
                        if(open >= ysdclose){
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        }else{
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                        canvas.drawText(new DecimalFormat("#.##").format(open), left + 1+70
                                , top + 10 + 60, paint1);
                    } catch (Exception e) {
                        canvas.drawText(new DecimalFormat("#.##").format(open), left + 1+70
                                , top + 10 + 60, paint1);
                    }

                    if (isNightMode) {
                        paint1.setColor(Color.WHITE);

                    } else {
                        paint1.setColor(Color.parseColor("#333333"));
                    }
                    canvas.drawText("最高:", left + 10, top + 10 + 100,
                            paint1);
                    double high = Double.parseDouble(mOHLCData.get(
                            selectIndext).getHigh());

                    // The high is coloured by the same bar's close: k_red_bai when the close is
                    // below the high, k_cander_bai when the close equals it.
                    double colse = Double.parseDouble(mOHLCData.get(
                            selectIndext).getClose());
                    if(colse < high){
                        paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                    }else{
                        paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                    }
                    canvas.drawText(new DecimalFormat("#.##").format(high), left + 1+ 70
                            , top + 10 + 100, paint1);

                    if (isNightMode) {
                        paint1.setColor(Color.WHITE);

                    } else {
                        paint1.setColor(Color.parseColor("#333333"));
                    }
                    canvas.drawText("最低:", left + 10, top + 10 + 140,
                            paint1);
                    double low = Double.parseDouble(mOHLCData.get(
                            selectIndext).getLow());
                    // The low takes k_red_bai only when the close is at or below the low, that is,
                    // when the bar closed at its low; otherwise it takes k_cander_bai.
                    try {

                        if(colse <= low){
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        }else{
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                    } catch (Exception e) {

                    }
                    canvas.drawText(new DecimalFormat("#.##").format(low), left + 1+ 70
                            , top + 10 + 140, paint1);

                    if (isNightMode) {
                        paint1.setColor(Color.WHITE);

                    } else {
                        paint1.setColor(Color.parseColor("#333333"));
                    }
                    canvas.drawText("收盘:", left + 10, top + 10 + 180,
                            paint1);


                    double close = Double.parseDouble(mOHLCData.get(
                            selectIndext).getClose());
                    try {
                        // The close is compared with the midpoint of the neighbouring bar's low
                        // and high. Example: low 9 and high 11 give 10, so a close of 10.2 takes
                        // k_red_bai. When there is no neighbour the catch leaves the default text
                        // colour.
                        double yesdopen = (Double.parseDouble(mOHLCData.get(
                                selectIndext+1).getLow())+Double.parseDouble(mOHLCData.get(
                                selectIndext+1).getHigh()))/2;
                        if(yesdopen <= close){
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        }else{
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                    } catch (Exception e) {

                    }
                    canvas.drawText(new DecimalFormat("#.##").format(close), left + 1+ 70
                            , top + 10 + 180, paint1);

                    if (isNightMode) {
                        paint1.setColor(Color.WHITE);

                    } else {
                        paint1.setColor(Color.parseColor("#333333"));
                    }
                    canvas.drawText("涨跌幅:", left + 10, top + 10 + 220,
                            paint1);

                    try
                    {
                        // The change rate is (close - neighbour close) / neighbour close,
                        // formatted as a percent with up to two decimals. Example: close 10.5
                        // against 10 gives 0.05, drawn as 5%. With no neighbour bar the catch
                        // draws "--", slightly further left.
                        double yesdclose = Double.parseDouble(mOHLCData
                                .get(selectIndext+1).getClose());
                        double priceRate = (close - yesdclose) / yesdclose;
                        if(priceRate >= 0){
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        }else{
                            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }

                        canvas.drawText(new DecimalFormat("#.##%").format(priceRate), left + 1+ 100
                                , top + 10 + 220, paint1);

                    }
                    catch(Exception e)
                    {
                        canvas.drawText("--", left + 1+ 90
                                , top + 10 + 220, paint1);
                    }
                }
            }

        }
    }

    /**
     * 在K线图上显示标题刻度线
     *
     * @param canvas
     */
    private void drawTitles(Canvas canvas)
    {
        // Price labels sit at the left edge on the grid lines, stepping a quarter of the range per
        // line with getLatitudeSpacing from the base chart as the pixel step. Example: min 10 and
        // max 14 give 10, 11, 12 and 13 from the pane bottom up, with 14 at y 40.
        Paint paint = new Paint();
        paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        paint.setTextSize(20);// 设置字号

        // 显示Y坐标刻度线价位
        canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 1,
                UPER_CHART_BOTTOM - 1, paint);
        canvas.drawText(
                new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
                        / 4), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1,
                paint);
        canvas.drawText(
                new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
                        / 4 * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing()
                        * 2 - 1, paint);
        canvas.drawText(
                new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
                        / 4 * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing()
                        * 3 - 1, paint);
        canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 1, 40,
                paint);

        // 显示X坐标刻度线时间
        paint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
        // Date labels run right to left like the bars. The window start goes at the right, the
        // middle bar near the centre and the last window bar at x 2.
        if (MyViewBiaoshi>= 5)
        {
            canvas.drawText(MyBasic.ZhuanhuaKLine(
                    mOHLCData.get(mDataStartIndext).getUpdatetime()), getWidth()-4-106, UPER_CHART_BOTTOM + 20, paint);
            // These two indices can run past the list end when fewer bars remain than
            // mShowDataNum, for example when setCurrentData forces 75 on a shorter list. The catch
            // then skips the remaining labels.
            try {
                canvas.drawText(MyBasic.ZhuanhuaKLine( mOHLCData.get(mDataStartIndext
                        + mShowDataNum / 2).getUpdatetime()), getWidth() / 2 - 45,
                        UPER_CHART_BOTTOM + 20, paint);
                canvas.drawText( MyBasic.ZhuanhuaKLine (mOHLCData.get(mDataStartIndext
                        + mShowDataNum - 1).getUpdatetime()), 2, UPER_CHART_BOTTOM + 20, paint);
            } catch (Exception e) {
            }
        }
        else
        {
            canvas.drawText( mOHLCData.get(mDataStartIndext).getUpdatetime(), getWidth()-4-106, UPER_CHART_BOTTOM + 20, paint);
            try {
                canvas.drawText(String.valueOf( mOHLCData.get(mDataStartIndext
                        + mShowDataNum / 2).getUpdatetime()), getWidth() / 2 - 45,
                        UPER_CHART_BOTTOM + 20, paint);
                canvas.drawText(String.valueOf( mOHLCData.get(mDataStartIndext
                        + mShowDataNum - 1).getUpdatetime()), 2, UPER_CHART_BOTTOM + 20, paint);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 画K线图的上区域
     *
     * @param canvas
     */
    private void drawUpperRegion(Canvas canvas)
    {
        Log.i("Test", "====33-=---走drawUpperRegion方法");
        // 从右往左画 保证最新的数据绝对会显示出来
        // 需要减去左线和右线的宽度
        int width = getWidth();
        Paint paint = new Paint();
        // The body stroke uses integer division. Example: width 1080 and 60 bars give 18 - 4 = 14
        // px.
        paint.setStrokeWidth(width / mShowDataNum - 4);

        // paint1 and paint5 are 1 px paints for the wicks and flat bars. paint and paint4 are the
        // wide paints for the bodies.
        Paint paint1 = new Paint();
        paint1.setStrokeWidth(1);

        Paint paint4 = new Paint();
        paint4.setStrokeWidth(width / mShowDataNum - 4);

        Paint paint5 = new Paint();
        paint5.setStrokeWidth(1);


        // In night mode the rising paints (paint, paint1) take k_cander and the falling paints
        // (paint4, paint5) take k_red. In day mode the rising paints take k_red_bai and the
        // falling paints take k_cander_bai.
        boolean isNightMode = AboutController.getNightModle(getContext());
        if (isNightMode) {
            paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            paint4.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
            paint5.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));

        } else {

            paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            paint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            paint4.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            paint5.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
        }
        // Equal to (width - 4) / mShowDataNum, the slot each bar gets. Example: width 1080 with 60
        // bars gives 17.93. The lower pane, the crosshair and the touch code all reuse this field,
        // so onDraw must call this method before the others.
        mCandleWidth = ((width - 4) / 10.0 * 10) / mShowDataNum;
        // 上区域可用的高度
        float baseHeight = getUperChartHeight() - 2;

        // 计算放大系数
        double rate = baseHeight / (mMaxPrice - mMinPrice);

        // Prices map to y as (mMaxPrice - price) * rate + 24, so the window high lands 24 px from
        // the top. Example: base height 400, max 14 and min 10 give rate 100, so a price of 12
        // lands at y 224. The loop also stops at the list end when fewer bars remain than
        // mShowDataNum.
        for (int i = 0; i < mShowDataNum && mDataStartIndext + i < mOHLCData.size(); i++)
        {

            // Bar i of the window is drawn i slots from the right. With width 1080 and slot 17.93,
            // i = 0 spans x 1060.07 to 1077 and its wick sits at 1068.5.
            KCharEntity kLineData = mOHLCData.get(mDataStartIndext + i);
            // 计算蜡烛的开盘价 收盘价在Y轴的坐标
            float rectOpenY = (float) ((mMaxPrice
                    - Double.parseDouble(kLineData.getOpen())) * rate + 20 + 4);
            float rectCloseY = (float) ((mMaxPrice - Double
                    .parseDouble(kLineData.getClose()))
                    * rate + 20 + 4);
            // 蜡烛上引线Y坐标
            float candleLineY = (float) ((mMaxPrice - Double
                    .parseDouble(kLineData.getHigh()))
                    * rate + 20 + 4);
            // 蜡烛下引线Y坐标
            float candleLowerY = (float) ((mMaxPrice - Double
                    .parseDouble(kLineData.getLow()))
                    * rate  + 20 + 4);
            // 蜡烛左线的X轴坐标
            float rectLeft = (float) (width - 2 - mCandleWidth * (i + 1));
            // 蜡烛右线的X轴坐标
            float rectRight = (float) (width - 3 - mCandleWidth * i);
            // 蜡烛中心线的X坐标
            float centerX = (float) (width - 3 - mCandleWidth * i
                    - ((mCandleWidth - 1) / 2.0));
            // Canvas y grows downward, so an open y smaller than the close y means the open price
            // is higher than the close.
            if (rectOpenY < rectCloseY)
            {// 如果下跌
                canvas.drawRect(rectLeft, rectCloseY, rectRight,
                        rectOpenY, paint4);
                // 画上下引线
                canvas.drawLine(centerX, candleLineY, centerX, candleLowerY, paint5);
                canvas.drawLine(centerX, rectOpenY, centerX, rectCloseY, paint4);
            }
            else if (rectOpenY == rectCloseY)
            {
                // 如果开盘价等于收盘价 画一条线
                canvas.drawLine(rectLeft, rectOpenY, rectRight, rectOpenY,
                        paint1);
                canvas.drawLine(centerX, candleLineY, centerX, candleLowerY,
                        paint1);
            }
            else
            {
                // 如果上涨
                canvas.drawRect(rectLeft, rectOpenY, rectRight,
                        rectCloseY, paint);
                canvas.drawLine(centerX, candleLineY, centerX, candleLowerY,
                        paint1);
                // 上下引线
                canvas.drawLine(centerX, rectCloseY, centerX, rectOpenY, paint);
            }
        }


        // 当前选中的数据索引
        int MyselectIndext=(int) ((width - 2 - mStartX) / mCandleWidth
                + mDataStartIndext);
        // MyselectIndext is the crosshair bar, found the same way as selectIndext and capped at
        // sizeff - 1. The MA titles show values for this bar.
        if (MyselectIndext>=sizeff)
        {
            MyselectIndext=sizeff-1;
        }
        // 画均线


        float MATitleWidth = width / 10.0f *10/ MALineData.size();
        // Each MA title gets an equal share of the width and is drawn at y 20 as title=value for
        // the crosshair bar. Example: three MAs on 1080 px start at x 2, 362 and 722.
        for (int j = 0; j < MALineData.size(); j++)
        {
            MALineEntity maLineEntity = MALineData.get(j);
            // 存储当前索引后的MA上一个数据的坐标
            float maCurrentDataX = 0;
            float maCurrentDataY = 0;
            // 画线
            Paint paint2 = new Paint();
            paint2.setColor(maLineEntity.getLineColor());
            paint2.setTextSize(20);// 设置字号
            if (MyselectIndext < maLineEntity.getLineData().size())
            {
                // When code_type's text equals "-32512", labels use DoubleUtil's four-decimal
                // form. Every other type uses up to two decimals.
                if ("-32512".equals(code_type+""))
                {
                    canvas.drawText(maLineEntity.getTitle()+"="+DoubleUtil.getDoubleToStringFour( maLineEntity.getLineData().get(MyselectIndext)),
                            j * MATitleWidth + 2, 20, paint2);
                }
                else
                {
                    canvas.drawText(maLineEntity.getTitle()+"="+ new DecimalFormat("#.##").format(maLineEntity.getLineData().get(MyselectIndext)),
                            j * MATitleWidth + 2, 20, paint2);

                }
            }
            else
            {
                // The crosshair bar is past this MA's length, because the highest indices have no
                // average, so only the title is drawn.
                canvas.drawText(maLineEntity.getTitle()+"=",
                        j * MATitleWidth + 2, 20, paint2);

            }
            // Each segment joins the previous point to the current one, moving one slot left per
            // bar. The stored y leaves out the +24 offset, which is added when the segment is
            // drawn.
            for (int i = 0; i < mShowDataNum
                    && mDataStartIndext + i < maLineEntity.getLineData()
                    .size(); i++)
            {
                // 当循环第一条数据的时候 不用画线
                if (i == 0)
                {
                } else
                {
                    // 从右往左画
                    canvas.drawLine(maCurrentDataX, maCurrentDataY + 20 + 4, width - 2 - (float) mCandleWidth
                                    * i - (float) (mCandleWidth * 0.5),
                            (float) ((mMaxPrice - maLineEntity.getLineData()
                                    .get(mDataStartIndext + i)) * rate + 20 + 4),
                            paint2);

                }
                maCurrentDataX = width - 2 - (float) mCandleWidth
                        * i - (float) (mCandleWidth * 0.5);
                maCurrentDataY = (float) ((mMaxPrice - maLineEntity
                        .getLineData().get(mDataStartIndext + i)) * rate);
            }

        }

    }

    /**
     * 画下区域的指标图
     *
     * @param canvas
     */
    private void drawLowerRegion(Canvas canvas)
    {
        // 上下区域还有一个tableView
        float lowertop = LOWER_CHART_TOP + 1;
        // The indicator pane runs from just below LOWER_CHART_TOP to the view bottom, minus the
        // tab height and 4 px.
        float lowerHight = this.getHeight() - lowertop - mTabHight - 4;

        float viewWidth = getWidth();


        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        Paint paint10 = new Paint();
        // Text size is chosen by an exact match of density to 3, 2 or 4. Any other density, such
        // as 2.625, falls to the last branch.
        if (density == 3) {
            paint10.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
        } else if (density == 2) {
            paint10.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
        } else if (density == 4) {
            paint10.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
        } else {
            paint10.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
        }



        Paint paint11 = new Paint();
        if (density == 3) {
            paint11.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
        } else if (density == 2) {
            paint11.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
        } else if (density == 4) {
            paint11.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
        } else {
            paint11.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
        }
        Paint paint12 = new Paint();
        boolean isNightMode = AboutController
                .getNightModle(getContext());
        // paint10, paint11 and paint12 colour the first, second and third line of each indicator
        // and that line's header value.
        if (isNightMode) {
            paint10.setColor(Color.parseColor("#ff4c94"));

            paint11.setColor(Color.parseColor("#ffb401"));

            paint12.setColor(Color.parseColor("#0fdeee"));
        } else {
            paint10.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            paint11.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            paint12.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
        }
        if (density == 3) {
            paint12.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
        } else if (density == 2) {
            paint12.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
        } else if (density == 4) {
            paint12.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
        } else {
            paint12.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
        }
        Paint paint = new Paint();
        paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        paint.setTextSize(20);// 设置字号
        // The base chart's tab title chooses the indicator. The comparison trims spaces and
        // ignores case, and a title matching no branch draws nothing in this pane.
        if (getmTabTitle().trim().equalsIgnoreCase("MACD"))
        {

            List<Double> MACD = mMACDData.getMACD();
            List<Double> DEA = mMACDData.getDEA();
            List<Double> DIF = mMACDData.getDIF();
            Log.i("Test", "=-=-=-=-=-macd重绘方法");
            // The range is seeded from DEA at the window start and widened by MACD, DEA and DIF at
            // each bar in the window, so all three share one scale.
            double maxMACD = DEA.get(mDataStartIndext);
            double minMACD = maxMACD;
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
                    && i < MACD.size(); i++)
            {
                minMACD = (minMACD < MACD.get(i)) ? minMACD : MACD.get(i);
                minMACD = (minMACD < DEA.get(i)) ? minMACD : DEA.get(i);
                minMACD = (minMACD < DIF.get(i)) ? minMACD : DIF.get(i);


                maxMACD = (maxMACD > MACD.get(i)) ? maxMACD : MACD.get(i);
                maxMACD = (maxMACD > DEA.get(i)) ? maxMACD : DEA.get(i);
                maxMACD = (maxMACD > DIF.get(i)) ? maxMACD : DIF.get(i);
            }
            // 计算放大系数
            double rate = lowerHight / (maxMACD - minMACD);

            Paint paint1 = new Paint();
            // 计算0坐标
            float zeroY = (float) (maxMACD * rate) + lowertop;
            // zeroY is where the value 0 lands. Example: max 2, min -1 and a 150 px pane give rate
            // 50 and zeroY 100 px below the pane top. When every value is negative it would fall
            // above the pane, so it is clamped to the top.
            if (zeroY < lowertop)
            {
                zeroY = lowertop;
            }
            // 画macd柱状图
            // 柱的左线的X轴坐标
            float rectLeft;
            // 柱的右线的X轴坐标
            float rectRight;
            // 上一个点的dea、dif的Y坐标
            float deaCurrentDataY = 0;
            float difCurrentDataY = 0;
            // One pass draws the histogram bar, the DEA and DIF segments and the header for each
            // window bar, right to left.
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
                    && i < MACD.size(); i++)
            {
                // Slots match the upper pane's bars, counted from the window start at the right
                // edge.
                rectLeft = viewWidth - 1 - (float) mCandleWidth
                        * (i + 1 - mDataStartIndext);
                rectRight = viewWidth - 2 - (float) mCandleWidth
                        * (i - mDataStartIndext);

                // All three series use the same mapping, (maxMACD - value) * rate below the pane
                // top.
                float rectDifY = (float) ((maxMACD - DIF.get(i)) * rate)
                        + lowertop;
                float rectDeaY = (float) ((maxMACD - DEA.get(i)) * rate)
                        + lowertop;
                float rectMACDY = (float) ((maxMACD - MACD.get(i)) * rate)
                        + lowertop;

                // 画笔的颜色由MACD与0的大小比较确定
                if (MACD.get(i) >= 0)
                {

                    // 画红色实体柱

                    boolean isNightModee = AboutController
                            .getNightModle(getContext());
                    if (isNightModee) {
                        paint1.setColor(Color.parseColor("#ff4433"));

                    } else {
                        paint1.setColor(Color.parseColor("#dc0000"));
                    }
                    // A bar shorter than 0.55 px is drawn as a flat line on zeroY, so near-zero
                    // values stay visible.
                    if ((zeroY - rectMACDY) < 0.55f)
                    {
                        canvas.drawLine(rectLeft, zeroY, rectRight, zeroY,
                                paint1);
                    }
                    else
                    {
                        canvas.drawRect(rectLeft, rectMACDY, rectRight, zeroY,
                                paint1);
                    }
                } else
                {
                    // 画绿色实体柱
                    boolean isNightModee = AboutController
                            .getNightModle(getContext());
                    if (isNightModee) {
                        paint1.setColor(Color.parseColor("#32a632"));

                    } else {
                        paint1.setColor(Color.parseColor("#1caa3d"));
                    }

                    // The same 0.55 px rule applies below zero, where the bar hangs from zeroY
                    // down to the value.
                    if ((rectMACDY - zeroY) < 0.55f) {
                        canvas.drawLine(rectLeft, zeroY, rectRight, zeroY,
                                paint1);
                    } else {
                        canvas.drawRect(rectLeft, zeroY, rectRight, rectMACDY,
                                paint1);
                    }

                }
                // 从第二个循环开始画dea、dif的线
                if (!(i == mDataStartIndext))
                {
                    // 画dea
                    canvas.drawLine(rectLeft + (float) mCandleWidth / 2, rectDeaY,
                            rectRight + (float) mCandleWidth / 2, deaCurrentDataY, paint10);
                    // 画dif
                    canvas.drawLine(rectLeft + (float) mCandleWidth / 2, rectDifY,
                            rectRight + (float) mCandleWidth / 2, difCurrentDataY, paint11);

                }
                // The current points become the previous points for the next bar. Each segment
                // runs from this bar's centre to the centre of the bar on its right.
                deaCurrentDataY = rectDeaY;
                difCurrentDataY = rectDifY;

                Paint paint2 = new Paint();
                paint2.setColor(Color.parseColor("#215199"));
                if (density == 3) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                } else if (density == 2) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
                } else if (density == 4) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
                } else {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                }
                // Header values follow the crosshair bar, capped at sizeff - 1. A negative or
                // too-large index draws the labels without values.
                int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                        + mDataStartIndext);
                if (MyselectIndext>=sizeff)
                {
                    MyselectIndext=sizeff-1;
                }
                // The parameter text is drawn inside the loop, so the header appears only when the
                // window holds at least one bar.
                canvas.drawText("(12,9,26)", 80, 20 + lowertop - 2, paint2);
                if (MyselectIndext >= 0 && MyselectIndext < DEA.size())
                {
                    canvas.drawText("DEA:" + BasicUtils.getpriceFormat(DEA.get(MyselectIndext)), 250,
                            20 + lowertop - 2, paint10);
                    canvas.drawText("DIF:" + BasicUtils.getpriceFormat(DIF.get(MyselectIndext)), 400,
                            20 + lowertop - 2, paint11);
                    canvas.drawText("MACD:" + BasicUtils.getpriceFormat(MACD.get(MyselectIndext)), 550,
                            20 + lowertop - 2, paint12);
                }
                else
                {
                    canvas.drawText("DEA:", 250, 20 + lowertop - 2, paint10);
                    canvas.drawText("DIF:", 400, 20 + lowertop - 2, paint11);
                    canvas.drawText("MACD:", 550, 20 + lowertop - 2, paint12);
                }
            }

            // Scale labels: the window maximum at the top, the midpoint in the middle and the
            // minimum at the pane bottom.
            canvas.drawText(new DecimalFormat("#.##").format(maxMACD), 2,
                    20 + lowertop - 2, paint);
            canvas.drawText(
                    new DecimalFormat("#.##").format((maxMACD + minMACD) / 2),
                    2, lowerHight / 2 + lowertop + 20, paint);
            canvas.drawText(new DecimalFormat("#.##").format(minMACD), 2,
                    lowertop + lowerHight, paint);

        }
        else if (getmTabTitle().trim().equalsIgnoreCase("KDJ"))
        {

            List<Double> K = mKDJData.getK();
            List<Double> D = mKDJData.getD();
            List<Double> J = mKDJData.getJ();
            // Nothing is drawn in the pane when any of K, D or J is null.
            if (K == null || D == null || J == null)
            {
            }
            else
            {
                // 高低
                double maxKDJ = K.get(mDataStartIndext);
                // One shared scale over K, D and J across the window, seeded from K at the window
                // start.
                double minKDJ = maxKDJ;
                for (int i = mDataStartIndext; i < mDataStartIndext
                        + mShowDataNum && i < K.size(); i++)
                {
                    minKDJ = (minKDJ < K.get(i)) ? minKDJ : K.get(i);
                    minKDJ = (minKDJ < D.get(i)) ? minKDJ : D.get(i);
                    minKDJ = (minKDJ < J.get(i)) ? minKDJ : J.get(i);

                    maxKDJ = (maxKDJ > K.get(i)) ? maxKDJ : K.get(i);
                    maxKDJ = (maxKDJ > D.get(i)) ? maxKDJ : D.get(i);
                    maxKDJ = (maxKDJ > J.get(i)) ? maxKDJ : J.get(i);
                }
                // 计算放大系数
                double rate = lowerHight / (maxKDJ - minKDJ);

                // k,d,j的坐标
                float kCurrentDataY = 0;
                float dCurrentDataY = 0;
                float jCurrentDataY = 0;
                // From the second bar on, each line joins this bar's value to the previous bar's
                // stored y, one slot to the right. The bar x positions are the same as MACD's.
                for (int i = mDataStartIndext; i < mDataStartIndext
                        + mShowDataNum && i < K.size(); i++)
                {
                    // 从第二个循环开始画KDJ的线
                    if (!(i == mDataStartIndext))
                    {
                        // 画k
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
                                * (i + 1 - mDataStartIndext) + (float) mCandleWidth
                                / 2, (float) ((maxKDJ - K.get(i)) * rate)
                                + lowertop, viewWidth - 2 - (float) mCandleWidth
                                * (i - mDataStartIndext) + (float) mCandleWidth
                                / 2, kCurrentDataY, paint10);
                        // 画d
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
                                * (i + 1 - mDataStartIndext) + (float) mCandleWidth
                                / 2, (float) ((maxKDJ - D.get(i)) * rate + lowertop),
                                viewWidth - 2 - (float) mCandleWidth
                                        * (i - mDataStartIndext) + (float) mCandleWidth
                                        / 2, dCurrentDataY, paint11);
                        // 画j
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
                                        * (i + 1 - mDataStartIndext) + (float) mCandleWidth
                                        / 2,
                                (float) ((maxKDJ - J.get(i)) * rate + lowertop), viewWidth
                                - 2 - (float) mCandleWidth
                                * (i - mDataStartIndext) + (float) mCandleWidth
                                / 2, jCurrentDataY, paint12);
                    }
                    // Stored y values already include lowertop, so the segments above use them as
                    // they are.
                    kCurrentDataY = (float) ((maxKDJ - K.get(i)) * rate
                            + lowertop);
                    dCurrentDataY = (float) ((maxKDJ - D.get(i)) * rate
                            + lowertop);
                    jCurrentDataY = (float) ((maxKDJ - J.get(i)) * rate
                            + lowertop);

                    Paint paint2 = new Paint();
                    paint2.setColor(Color.parseColor("#215199"));
                    if (density == 3) {
                        paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                    } else if (density == 2) {
                        paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
                    } else if (density == 4) {
                        paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
                    } else {
                        paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                    }
                    int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                            + mDataStartIndext);
                    if (MyselectIndext>=sizeff)
                    {
                        MyselectIndext=sizeff-1;

                    }
                    canvas.drawText("(9,3,3)", 80, 20 + lowertop - 2, paint2);
                    if (MyselectIndext >= 0 && MyselectIndext < K.size())
                    {

                        canvas.drawText("K:" + BasicUtils.getpriceFormat(K.get(MyselectIndext)), 200,
                                20 + lowertop - 2, paint10);
                        canvas.drawText("D:" +  BasicUtils.getpriceFormat(D.get(MyselectIndext)), 350,
                                20 + lowertop - 2, paint11);
                        canvas.drawText("J:" + BasicUtils.getpriceFormat(J.get(MyselectIndext)), 500,
                                20 + lowertop - 2, paint12);
                    }
                    else
                    {
                        canvas.drawText("K:" , 200,
                                20 + lowertop - 2, paint10);
                        canvas.drawText("D:" , 350,
                                20 + lowertop - 2, paint11);
                        canvas.drawText("J:" , 500,
                                20 + lowertop - 2, paint12);

                    }


                }
                canvas.drawText(new DecimalFormat("#.##").format(maxKDJ), 2,
                        20 + lowertop - 2, paint);
                canvas.drawText(
                        new DecimalFormat("#.##").format((maxKDJ + minKDJ) / 2),
                        2, lowerHight / 2 + lowertop + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minKDJ), 2,
                        lowertop + lowerHight, paint);

            }

        } else if (getmTabTitle().trim().equalsIgnoreCase("RSI"))
        {

            List<Float> Rsi6 = mRSIData.getRsi6();
            List<Float> Rsi12 = mRSIData.getRsi12();
            // Nothing is drawn when RSI6 is null or empty. RSI12 is drawn only if it also has
            // values.
            if (Rsi6 == null || Rsi6.size() <= 0)
            {
            }
            else
            {
                // 高低
                double maxKDJ = Rsi6.get(mDataStartIndext);
                double minKDJ = maxKDJ;
                if (Rsi6 != null && Rsi6.size() > 0)
                {
                    // This range scan starts at index 0, not at the window start, so it covers
                    // every bar from the right edge through the end of the window. RSI12 then
                    // widens the same range.
                    for (int i = 0; i < mDataStartIndext + mShowDataNum
                            && i < Rsi6.size(); i++)
                    {
                        minKDJ = (minKDJ < Rsi6.get(i)) ? minKDJ : Rsi6.get(i);
                        maxKDJ = (maxKDJ > Rsi6.get(i)) ? maxKDJ : Rsi6.get(i);
                    }
                }
                if (Rsi12 != null && Rsi12.size() > 0)
                {
                    for (int i = 0; i < mDataStartIndext + mShowDataNum
                            && i < Rsi12.size(); i++)
                    {
                        minKDJ = (minKDJ < Rsi12.get(i)) ? minKDJ : Rsi12.get(i);
                        maxKDJ = (maxKDJ > Rsi12.get(i)) ? maxKDJ : Rsi12.get(i);
                    }
                }
                // 计算放大系数
                double rate = lowerHight / (maxKDJ - minKDJ);
                // rsi6,rsi12的坐标
                float kCurrentDataY = 0;
                float dCurrentDataY = 0;
                if (Rsi6 != null && Rsi6.size() > 0)
                {
                    for (int i = mDataStartIndext; i < mDataStartIndext
                            + mShowDataNum && i < Rsi6.size(); i++)
                    {
                        // 从第二个循环开始画rsi的线
                        if (!(i == mDataStartIndext))
                        {
                            canvas.drawLine(
                                    viewWidth
                                            - 1
                                            - (float) mCandleWidth
                                            * (i + 1 - mDataStartIndext)
                                            + (float) mCandleWidth / 2,
                                    (float) ((maxKDJ
                                            - Rsi6.get(i).floatValue()) * rate)
                                            + lowertop,
                                    viewWidth - 2 - (float) mCandleWidth
                                            * (i - mDataStartIndext)
                                            + (float) mCandleWidth / 2,
                                    kCurrentDataY, paint10);
                        }
                        // The RSI6 header value is drawn on every pass and follows the crosshair
                        // bar, capped at sizeff - 1.
                        kCurrentDataY = (float) ((maxKDJ - Rsi6.get(i)
                                .floatValue()) * rate + lowertop);

                        int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                                + mDataStartIndext);
                        if (MyselectIndext>=sizeff)
                        {
                            MyselectIndext=sizeff-1;

                        }
                        if (MyselectIndext >= 0 && MyselectIndext < Rsi6.size())
                        {
                            canvas.drawText("RSI1:" + BasicUtils.getpriceFormat(Rsi6.get(MyselectIndext).floatValue()), 200,
                                    20 + lowertop - 2, paint10);

                        }
                        else
                        {
                            canvas.drawText("RSI1:", 200,
                                    20 + lowertop - 2, paint10);

                        }

                    }

                }
                if (Rsi12 != null && Rsi12.size() > 0)
                {
                    for (int i = mDataStartIndext; i < mDataStartIndext
                            + mShowDataNum && i < Rsi12.size(); i++)
                    {
                        // 从第二个循环开始画Rsi的线
                        if (!(i == mDataStartIndext))
                        {
                            canvas.drawLine(
                                    viewWidth
                                            - 1
                                            - (float) mCandleWidth
                                            * (i + 1 - mDataStartIndext)
                                            + (float) mCandleWidth / 2,
                                    (float) ((maxKDJ - Rsi12.get(i)
                                            .floatValue()) * rate)
                                            + lowertop,
                                    viewWidth - 2 - (float) mCandleWidth
                                            * (i - mDataStartIndext)
                                            + (float) mCandleWidth / 2,
                                    dCurrentDataY, paint11);
                        }

                        // The RSI12 label index is not capped at sizeff - 1 like the others. An
                        // index past RSI12's length draws the title alone.
                        dCurrentDataY = (float) ((maxKDJ - Rsi12.get(i)) * rate + lowertop);

                        int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                                + mDataStartIndext);
                        if (MyselectIndext < Rsi12.size())
                        {
                            canvas.drawText("RSI2:" + BasicUtils.getpriceFormat(Rsi12.get(MyselectIndext).floatValue()), 400,
                                    20 + lowertop - 2, paint11);

                        }
                        else
                        {
                            canvas.drawText("RSI2:", 400,
                                    20 + lowertop - 2, paint11);

                        }

                    }

                }
                Paint paint2 = new Paint();
                paint2.setColor(Color.parseColor("#215199"));
                if (density == 3) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                } else if (density == 2) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 15));
                } else if (density == 4) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
                } else {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                }
                // Parameter text and scale labels are drawn once after both lines.
                canvas.drawText("(12,6)", 80, 20 + lowertop - 2, paint2);
                canvas.drawText(new DecimalFormat("#.##").format(maxKDJ), 2,
                        20 + lowertop - 2, paint);
                canvas.drawText(
                        new DecimalFormat("#.##").format((maxKDJ + minKDJ) / 2),
                        2, lowerHight / 2 + lowertop + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minKDJ), 2,
                        lowertop + lowerHight, paint);
            }
        }
        else if (getmTabTitle().trim().equalsIgnoreCase("BIAS"))
        {

            float[] Bias6 = mBIASData.getBias6();

            // BIAS is a float array, and nothing is drawn when it is null or empty.
            if (Bias6 == null || Bias6.length <= 0)
            {
            }
            else
            {

                double maxKDJ = Bias6[mDataStartIndext];
                double minKDJ = maxKDJ;
                // Like RSI, the range is taken from index 0 through the window end.
                for (int i = 0; i < mDataStartIndext + mShowDataNum
                        && i < Bias6.length; i++)
                {
                    minKDJ = (minKDJ < Bias6[i]) ? minKDJ : Bias6[i];
                    maxKDJ = (maxKDJ > Bias6[i]) ? maxKDJ : Bias6[i];
                }
                // 计算放大系数
                double rate = lowerHight / (maxKDJ - minKDJ);
                // bias的坐标
                float kCurrentDataY = 0;
                for (int i = mDataStartIndext; i < mDataStartIndext
                        + mShowDataNum && i < Bias6.length; i++)
                {
                    // 从第二个循环开始画Bias的线
                    if (!(i == mDataStartIndext))
                    {
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
                                * (i + 1 - mDataStartIndext) + (float) mCandleWidth
                                / 2, (float) ((maxKDJ - Bias6[i]) * rate)
                                + lowertop, viewWidth - 2 - (float) mCandleWidth
                                * (i - mDataStartIndext) + (float) mCandleWidth
                                / 2, kCurrentDataY, paint10);
                    }
                    // The stored y includes lowertop, and each segment runs to the bar on the
                    // right.
                    kCurrentDataY = (float) ((maxKDJ - Bias6[i])
                            * rate + lowertop);

                    int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                            + mDataStartIndext);
                    if (MyselectIndext>=sizeff)
                    {
                        MyselectIndext=sizeff-1;

                    }
                    // The header follows the crosshair bar capped at sizeff - 1. Out-of-range
                    // indices show only "BIAS:".
                    if (MyselectIndext >= 0 && MyselectIndext < Bias6.length)
                    {
                        canvas.drawText("BIAS:" + BasicUtils.getpriceFormat(Bias6[MyselectIndext]), 200,
                                20 + lowertop - 2, paint10);

                    }
                    else
                    {
                        canvas.drawText("BIAS:", 200,
                                20 + lowertop - 2, paint10);

                    }
                }

                Paint paint2 = new Paint();
                paint2.setColor(Color.parseColor("#215199"));
                if (density == 3) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                } else if (density == 2) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
                } else if (density == 4) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
                } else {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                }
                canvas.drawText("(6)", 80, 20 + lowertop - 2, paint2);
                canvas.drawText(new DecimalFormat("#.##").format(maxKDJ), 2,
                        20 + lowertop - 2, paint);
                canvas.drawText(
                        new DecimalFormat("#.##").format((maxKDJ + minKDJ) / 2),
                        2, lowerHight / 2 + lowertop + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minKDJ), 2,
                        lowertop + lowerHight, paint);
            }

        }
        else if (getmTabTitle().trim().equalsIgnoreCase("CCI"))
        {

            // CCI follows the BIAS pattern: a float array, a range from index 0 through the window
            // end, one line in paint11 and a header in paint10.
            float[] CCI6 = mCCIData.getCCI6();
            if (CCI6 == null || CCI6.length <= 0)
            {
            }
            else
            {

                double maxKDJ = CCI6[mDataStartIndext];
                double minKDJ = maxKDJ;
                for (int i = 0; i < mDataStartIndext + mShowDataNum
                        && i < CCI6.length; i++)
                {
                    minKDJ = (minKDJ < CCI6[i]) ? minKDJ : CCI6[i];
                    maxKDJ = (maxKDJ > CCI6[i]) ? maxKDJ : CCI6[i];
                }
                // 计算放大系数
                double rate = lowerHight / (maxKDJ - minKDJ);
                // cci的坐标
                float kCurrentDataY = 0;
                for (int i = mDataStartIndext; i < mDataStartIndext
                        + mShowDataNum && i < CCI6.length; i++)
                {
                    // 从第二个循环开始画CCI的线
                    if (!(i == mDataStartIndext))
                    {
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
                                * (i + 1 - mDataStartIndext) + (float) mCandleWidth
                                / 2, (float) ((maxKDJ - CCI6[i]) * rate)
                                + lowertop, viewWidth - 2 - (float) mCandleWidth
                                * (i - mDataStartIndext) + (float) mCandleWidth
                                / 2, kCurrentDataY, paint11);
                    }
                    kCurrentDataY = (float) ((maxKDJ - CCI6[i]) * rate
                            + lowertop);

                    int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                            + mDataStartIndext);
                    if (MyselectIndext>=sizeff)
                    {
                        MyselectIndext=sizeff-1;

                    }
                    if (MyselectIndext >= 0 && MyselectIndext<CCI6.length)
                    {
                        canvas.drawText("CCI:" +  BasicUtils.getpriceFormat(CCI6[MyselectIndext]), 200,
                                20 + lowertop - 2, paint10);
                    }
                    else
                    {
                        canvas.drawText("CCI:", 200,
                                20 + lowertop - 2, paint10);

                    }
                }

                Paint paint2 = new Paint();
                paint2.setColor(Color.parseColor("#215199"));
                if (density == 3) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                } else if (density == 2) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
                } else if (density == 4) {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 8));
                } else {
                    paint2.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
                }
                canvas.drawText("(14)", 80, 20 + lowertop - 2, paint2);
                canvas.drawText(new DecimalFormat("#.##").format(maxKDJ), 2,
                        20 + lowertop - 2, paint);
                canvas.drawText(
                        new DecimalFormat("#.##").format((maxKDJ + minKDJ) / 2),
                        2, lowerHight / 2 + lowertop + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minKDJ), 2,
                        lowertop + lowerHight, paint);
            }

        }
        else if (getmTabTitle().trim().equalsIgnoreCase("BOLL"))
        {

            // Fits the upper pane's price range into 70% of this pane's height. Example: a 150 px
            // pane and a range of 4 give 26.25 px per price unit.
            double rate=(lowerHight / (mMaxPrice- mMinPrice))*0.7;

            Paint bollPaint = new Paint();
            // 需要减去左线和右线的宽度
            int width = getWidth();
            bollPaint.setStrokeWidth(width / mShowDataNum - 4);

            Paint bollPaint1 = new Paint();
            bollPaint1.setStrokeWidth(1);

            Paint bollPaint2 = new Paint();
            bollPaint2.setStrokeWidth(width / mShowDataNum - 4);

            Paint bollPaint3 = new Paint();
            bollPaint3.setStrokeWidth(1);


            // Same night and day colour split as the upper pane's candles.
            boolean isNightModee = AboutController.getNightModle(getContext());
            if (isNightModee) {
                bollPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                bollPaint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                bollPaint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
                bollPaint3.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));

            } else {

                bollPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                bollPaint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                bollPaint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                bollPaint3.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            }

            // Recomputed with the same formula as drawUpperRegion, so it keeps the same value.
            mCandleWidth = ((width - 4) / 10.0 * 10) / mShowDataNum;
            // BOLL区域蜡烛图的Y轴偏移
            float lowerHeight = getUperChartHeight() + 2f * mTabHight + 20;
            // Every y adds the local lowerHeight, which is the upper pane height plus two tab
            // heights plus 20, to move the candles into this pane. This local hides the field of
            // the same name.
            for (int i = 0; i < mShowDataNum && mDataStartIndext + i < mOHLCData.size(); i++) {

                KCharEntity kLineData = mOHLCData.get(mDataStartIndext + i);
                // 计算蜡烛的开盘价 收盘价在Y轴的坐标
                float rectOpenY = (float) ((mMaxPrice
                        - Double.parseDouble(kLineData.getOpen())) * rate + 20 + 4)+lowerHeight;
                float rectCloseY = (float) ((mMaxPrice - Double
                        .parseDouble(kLineData.getClose()))
                        * rate + 20 + 4)+lowerHeight;
                // 蜡烛上引线Y坐标
                float candleLineY = (float) ((mMaxPrice - Double
                        .parseDouble(kLineData.getHigh()))
                        * rate+ 20 + 4)+lowerHeight;
                // 蜡烛下引线Y坐标
                float candleLowerY = (float) ((mMaxPrice - Double
                        .parseDouble(kLineData.getLow()))
                        * rate  + 20 + 4)+lowerHeight;
                // 蜡烛左线的X轴坐标
                float rectLeft = (float) (width - 2 - mCandleWidth * (i + 1));
                // 蜡烛右线的X轴坐标
                float rectRight = (float) (width - 3 - mCandleWidth * i);
                // 蜡烛中心线的X坐标
                float centerX = (float) (width - 3 - mCandleWidth * i
                        - ((mCandleWidth - 1) / 2.0));
                if (rectOpenY < rectCloseY) {// 如果下跌
                    canvas.drawRect(rectLeft, rectCloseY, rectRight,
                            rectOpenY, bollPaint2);
                    // 画上下引线
                    canvas.drawLine(centerX, candleLineY, centerX, candleLowerY, bollPaint3);
                    canvas.drawLine(centerX, rectOpenY, centerX, rectCloseY, bollPaint2);
                } else if (rectOpenY == rectCloseY) {
                    // 如果开盘价等于收盘价 画一条线
                    canvas.drawLine(rectLeft, rectOpenY, rectRight, rectOpenY,
                            bollPaint1);
                    canvas.drawLine(centerX, candleLineY, centerX, candleLowerY,
                            bollPaint1);
                } else {
                    // 如果上涨
                    canvas.drawRect(rectLeft, rectOpenY, rectRight,
                            rectCloseY, bollPaint);
                    canvas.drawLine(centerX, candleLineY, centerX, candleLowerY,
                            bollPaint1);
                    // 上下引线
                    canvas.drawLine(centerX, rectCloseY, centerX, rectOpenY, bollPaint);
                }
            }


            // Band titles are spaced like the MA titles but start 100 px in, on the pane's header
            // row.
            float MATitleWidth = width / 10.0f *10/ bollLineData.size();
            for (int j = 0; j < bollLineData.size(); j++)
            {
                BOLLEntity maLineEntity = bollLineData.get(j);
                // If any band, checked in the order DOWN, MID, UP, is null or empty, the whole
                // method returns and no bands or scale labels are drawn. This happens with 2 bars,
                // or with 4 to 8 bars, where GetMdData yields no UP or DOWN values.
                if (maLineEntity.getBollLineData()==null|| maLineEntity.getBollLineData().size()<=0)
                {
                    return ;
                }
                // 存储当前索引后的上一个数据的坐标
                float maCurrentDataX = 0;
                float maCurrentDataY = 0;
                // 画线
                Paint paint2 = new Paint();
                paint2.setColor(maLineEntity.getLineColor());
                paint2.setTextSize(20);// 设置字号
                // The band value shown is for the crosshair bar, capped at sizeff - 1 like the MA
                // titles.
                int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                        + mDataStartIndext);
                if (MyselectIndext>=sizeff)
                {
                    MyselectIndext=sizeff-1;

                }
                if (MyselectIndext >= 0 && MyselectIndext<maLineEntity.getBollLineData().size())
                {
                    canvas.drawText(maLineEntity.getTitle()+"="+ new DecimalFormat("#.##").format(maLineEntity.getBollLineData().get(MyselectIndext)),
                            j * MATitleWidth+100, 20 + lowertop - 2,
                            paint2);

                }
                else
                {
                    canvas.drawText(maLineEntity.getTitle()+"=",
                            j * MATitleWidth+100, 20 + lowertop - 2,
                            paint2);

                }


                for (int i = 0; i < mShowDataNum
                        && mDataStartIndext + i < maLineEntity.getBollLineData()
                        .size(); i++)
                {
                    // 当循环第一条数据的时候 不用画线
                    if (i == 0)
                    {
                    }
                    else
                    {

                        // Same segment scheme as the MA lines, with this pane's rate and the
                        // lowerHeight offset added to both ends.
                        canvas.drawLine(maCurrentDataX, maCurrentDataY + 20 + 4+lowerHeight, width - 2 - (float) mCandleWidth
                                        * i - (float) (mCandleWidth * 0.5),
                                (float) ((mMaxPrice - maLineEntity
                                        .getBollLineData().get(mDataStartIndext + i)) * rate + 20 + 4)+lowerHeight,
                                paint2);

                    }
                    maCurrentDataX = width - 2 - (float) mCandleWidth
                            * i - (float) (mCandleWidth * 0.5);
                    maCurrentDataY = (float) ((mMaxPrice - maLineEntity
                            .getBollLineData().get(mDataStartIndext + i)) * rate);
                }

            }
            // 高低
            canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 2,
                    20 + lowertop - 2 , paint);
            canvas.drawText(
                    new DecimalFormat("#.##").format((mMaxPrice + mMinPrice) / 2),
                    2,lowerHight / 2 + lowertop + 20, paint);
            // The minimum label is placed 10 px above the view bottom, not on the pane's computed
            // bottom.
            canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 2,
                    this.getHeight()-10, paint);

        }
        else if(getmTabTitle().trim().equalsIgnoreCase("成交量"))
        {
            // The volume tab's bars take their stroke from the same integer width / count - 4 as
            // the candles.
            float width = getWidth();
            Paint volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 需要减去左线和右线的宽度，留出间隔
            volumePaint.setStrokeWidth(width / mShowDataNum-4);


            // 成交量的最大值和最小值
            List<Double> Maxlist = new ArrayList<Double>();

            // Maximum and minimum come from every loaded bar, not just the window, so the volume
            // scale stays fixed while scrolling. Each volume must parse as a double here and as a
            // long below.
            for (int i = 0; i < mOHLCData.size(); i++) {
                KCharEntity fenshiData = mOHLCData.get(i);
                double volume = Double.parseDouble(fenshiData.getM_total());
                Maxlist.add(volume);
            }

            double maxVolume = Collections.max(Maxlist);
            double minVolume = Collections.min(Maxlist);
            // 计算放大系数
            double rate = maxVolume > 0 ? (lowerHight - mTabHight / 2.0f) / maxVolume : 0;
            // rate fits the largest volume into the pane less half a tab height, and a
            // non-positive maximum gives rate 0. origin works out to lowertop + lowerHight, the
            // pane bottom. Example: max 1000, lowerHight 200 and tab 40 give rate 0.18, so a
            // volume of 500 rises 90 px above origin.
            float origin = (float) (maxVolume * rate) + lowertop + mTabHight / 2.0f;
            if (origin < lowertop) {
                origin = lowertop;
            }

            boolean isNightModee = AboutController.getNightModle(getContext());
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum && i < mOHLCData.size(); i++) {
                long startPoint = Long.parseLong(mOHLCData.get(i).getM_total());
                // Index 0 has no neighbour and takes the first colour. Every other bar takes that
                // colour when its volume is at or above the volume at index i - 1, the bar one
                // slot to the right, and the second colour otherwise.
                if (i <= 0) {
                    if (isNightModee) {
                        volumePaint.setColor(Color.RED);

                    } else {
                        volumePaint.setColor(Color.parseColor("#dc0000"));
                    }
                }
                else if (startPoint >= Long.parseLong(mOHLCData.get(i - 1).getM_total())) {
                    if (isNightModee) {
                        volumePaint.setColor(Color.RED);

                    } else {
                        volumePaint.setColor(Color.parseColor("#dc0000"));
                    }
                }
                else {
                    if (isNightModee) {
                        volumePaint.setColor(Color.GREEN);

                    } else {
                        volumePaint.setColor(Color.parseColor("#1caa3d"));
                    }
                }

                // The top y is cast to long, which drops its fraction before drawing.
                long stopPoint = (long) ((maxVolume - startPoint) * rate
                        + lowertop + mTabHight / 2.0f);

                // Bars under 0.55 px become a line on the baseline, so zero or tiny volumes stay
                // visible.
                if ((origin - stopPoint) < 0.55f) {
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
                                    * (i + 1 - mDataStartIndext), origin, viewWidth - 2
                                    - (float) mCandleWidth * (i - mDataStartIndext), origin,
                            volumePaint);

                }
                else {

                    canvas.drawRect(viewWidth - 1 - (float) mCandleWidth
                                    * (i + 1 - mDataStartIndext), stopPoint, viewWidth - 2
                                    - (float) mCandleWidth * (i - mDataStartIndext), origin,
                            volumePaint);

                }
            }


            int MyselectIndext=(int) ((getWidth() - 2 - mStartX) / mCandleWidth
                    + mDataStartIndext);
            if (MyselectIndext>=sizeff)
            {
                MyselectIndext=sizeff-1;
            }

            // Labels need both the crosshair bar and the last tapped index (selectIndext) inside
            // the list. The maximum volume goes at the left and the crosshair bar's volume further
            // right.
            if ((MyselectIndext < mOHLCData.size()) && (selectIndext < mOHLCData.size())&&(MyselectIndext>=0))
            {
                canvas.drawText("" + StockBasic.GetMatchValues(maxVolume + ""), 1, mTabHight / 2.0f + lowertop,
                        paint);

                // 画成交量

                String tatal = mOHLCData.get(MyselectIndext).getM_total();

                Paint volumeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                volumeTextPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
                volumeTextPaint.setTextSize(20);// 设置字号


                canvas.drawText("成交量:", 260,mTabHight / 2.0f + lowertop,
                        volumeTextPaint);
                canvas.drawText("" + StockBasic.GetMatchValues(tatal), 400, mTabHight / 2.0f + lowertop,
                        volumeTextPaint);

            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Masking strips the pointer index, so a second finger lifting matches ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {

            // Every gesture starts in DOWN. Later move events decide whether it becomes a drag, a
            // zoom or stays a tap.
            case MotionEvent.ACTION_DOWN :
                TOUCH_MODE = DOWN;
                // View x and raw screen y, compared later with the same coordinates of move events.
                mStartX = event.getX();
                mStartY = event.getRawY();
                // hengMStartY is only used for the horizontal crosshair line.
                hengMStartY=event.getY();
                break;
            case MotionEvent.ACTION_MOVE : {

                //两点触摸
                if (event.getPointerCount() == 2 && mOHLCData != null && mOHLCData.size() > 0) {
                    // 如果是第一次触摸则单独存储两点的距离
                    if (mIsFirst) {
                        // The first two-finger move of a gesture records the finger spacing. Later
                        // moves divide the new spacing by it and scale mOldRate by the result.
                        mOriginalLength = (float) Math.sqrt(Math.pow(
                                event.getX(0) - event.getX(1), 2)
                                + Math.pow(event.getY(0) - event.getY(1), 2));
                        mIsFirst = false;
                    } else {
                        mCurrentLength = (float) Math.sqrt(Math.pow(
                                event.getX(0) - event.getX(1), 2)
                                + Math.pow(event.getY(0) - event.getY(1), 2));
                        mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
                        Log.i("Test","==--2-----"+mCurrentRate);
                        // Rate buckets map to bar counts. Up to 0.6 gives 72. Each further 0.5 up
                        // to 5 takes off 4 bars, so 1.2 gives 64. Then each 0.5 takes off 2 bars,
                        // down to 16 at 10, and any rate above 10 gives 14. setCurrentData can
                        // still change the count, for example to 75 on lists shorter than 75.
                        if (mCurrentRate > 0.0F && mCurrentRate <= 0.6D) {
                            mShowDataNum = 72;
                            setCurrentData();
                            postInvalidate();
                        } else{
                            if (mCurrentRate > 0.6D && mCurrentRate <= 1.0D) {
                                mShowDataNum = 68;
                                setCurrentData();
                                postInvalidate();
                            } else{
                                if (mCurrentRate > 1.0D && mCurrentRate <= 1.5D) {
                                    mShowDataNum = 64;
                                    setCurrentData();
                                    postInvalidate();
                                } else{
                                    if (mCurrentRate > 1.5D && mCurrentRate <= 2.0D) {
                                        mShowDataNum = 60;
                                        setCurrentData();
                                        postInvalidate();
                                    }else{
                                        if (mCurrentRate > 2.0D && mCurrentRate <= 2.5D) {
                                            mShowDataNum = 56;
                                            setCurrentData();
                                            postInvalidate();
                                        } else{
                                            if (mCurrentRate > 2.5D && mCurrentRate <= 3.0D) {
                                                mShowDataNum = 52;
                                                setCurrentData();
                                                postInvalidate();
                                            } else{
                                                if (mCurrentRate > 3.0D && mCurrentRate <= 3.5D) {
                                                    mShowDataNum = 48;
                                                    setCurrentData();
                                                    postInvalidate();
                                                } else{
                                                    if (mCurrentRate > 3.5D && mCurrentRate <= 4.0D) {
                                                        mShowDataNum = 44;
                                                        setCurrentData();
                                                        postInvalidate();
                                                    } else{
                                                        if (mCurrentRate > 4.0D && mCurrentRate <= 4.5D) {
                                                            mShowDataNum = 40;
                                                            setCurrentData();
                                                            postInvalidate();
                                                        } else{
                                                            if (mCurrentRate > 4.5D && mCurrentRate <= 5.0D) {
                                                                mShowDataNum = 36;
                                                                setCurrentData();
                                                                postInvalidate();
                                                            } else{
                                                                if (mCurrentRate > 5.0D && mCurrentRate <= 5.5D) {
                                                                    mShowDataNum = 34;
                                                                    setCurrentData();
                                                                    postInvalidate();

                                                                } else{
                                                                    if (mCurrentRate > 5.5D && mCurrentRate <= 6.0D) {
                                                                        mShowDataNum = 32;
                                                                        setCurrentData();
                                                                        postInvalidate();
                                                                    } else{
                                                                        if (mCurrentRate > 6.0D && mCurrentRate <= 6.5D) {
                                                                            mShowDataNum = 30;
                                                                            setCurrentData();
                                                                            postInvalidate();
                                                                        } else{
                                                                            if (mCurrentRate > 6.5D && mCurrentRate <= 7.0D) {
                                                                                mShowDataNum = 28;
                                                                                setCurrentData();
                                                                                postInvalidate();
                                                                            } else{
                                                                                if (mCurrentRate > 7.0D && mCurrentRate <= 7.5D) {
                                                                                    mShowDataNum = 26;
                                                                                    setCurrentData();
                                                                                    postInvalidate();
                                                                                } else{
                                                                                    if (mCurrentRate > 7.5D && mCurrentRate <= 8.0D) {
                                                                                        mShowDataNum = 24;
                                                                                        setCurrentData();
                                                                                        postInvalidate();
                                                                                    } else{
                                                                                        if (mCurrentRate > 8.0D && mCurrentRate <= 8.5D) {
                                                                                            mShowDataNum = 22;
                                                                                            setCurrentData();
                                                                                            postInvalidate();
                                                                                        } else{
                                                                                            if (mCurrentRate > 8.5D && mCurrentRate <= 9.0D) {
                                                                                                mShowDataNum = 20;
                                                                                                setCurrentData();
                                                                                                postInvalidate();
                                                                                            } else{
                                                                                                if (mCurrentRate > 9.0D && mCurrentRate <  9.5D) {
                                                                                                    mShowDataNum = 18;
                                                                                                    setCurrentData();
                                                                                                    postInvalidate();
                                                                                                } else{
                                                                                                    if (mCurrentRate > 9.5D && mCurrentRate <= 10.0D) {
                                                                                                        mShowDataNum = 16;
                                                                                                        setCurrentData();
                                                                                                        postInvalidate();
                                                                                                    } else {
                                                                                                        mShowDataNum = 14;
                                                                                                        setCurrentData();
                                                                                                        postInvalidate();
                                                                                                    }
                                                                                                }

                                                                                            }

                                                                                        }

                                                                                    }

                                                                                }

                                                                            }

                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }



                        }


                        this.invalidate();

                    }

                }

                // 只有有数据才可以移动以及缩放
                if (mOHLCData != null && mOHLCData.size() > 0) {
                    // Any move over loaded data hides the details overlay. This includes the moves
                    // of a pinch, which then also run the single-finger mode handling below.
                    showDetails = false;
                    // 判断是滑动更改数据start还是缩放
                    if (TOUCH_MODE == MOVE) {
                        // In MOVE mode the window shifts one bar per event once the finger has
                        // traveled 5 px. The start point is then reset, so the next shift needs
                        // another 5 px.
                        float distanceX = event.getX() - mStartX;
                        if(Math.abs(distanceX) < MIN_MOVE_DISTANCE){
                            break;
                        }
                        // 重置初始点位置
                        mStartX = event.getX();
                        mStartY = event.getRawY();
                        // Dragging left lowers the start index, floored at 0. Dragging right
                        // raises it, and setCurrentData pulls it back if the window would pass the
                        // list end.
                        if (distanceX < 0) {
                            mDataStartIndext--;
                            if (mDataStartIndext < 0) {
                                // 超出边界
                                mDataStartIndext = 0;
                            }
                        } else if (distanceX > 0) {
                            mDataStartIndext++;
                        }
                        setCurrentData();
                        // 重绘
                        postInvalidate();
                    } else if (TOUCH_MODE == ZOOM) {
                        // In ZOOM mode a vertical drag changes the count by one per 5 px step.
                        // Upward, a negative distance, calls zoomOut; downward calls zoomIn.
                        float distanceY = event.getRawY() - mStartY;
                        if(Math.abs(distanceY) < MIN_MOVE_DISTANCE){
                            break;
                        }
                        // 重置初始位置
                        mStartX = event.getX();
                        mStartY = event.getRawY();
                        if (distanceY < 0) {
                            // 向上滑动
                            Log.i("Test", "=====45678==-=---=-=-out---");
                            zoomOut();
                        } else {
                            Log.i("Test", "=====45678==-=---=-=-in---");
                            zoomIn();
                        }
                        setCurrentData();
                        postInvalidate(); // 重绘
                    } else if (TOUCH_MODE == DOWN) {
                        // Still in DOWN: setTouchMode picks MOVE or ZOOM once total travel passes
                        // 5 px.
                        setTouchMode(event);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP :
                // Finger-up saves the pinch scale and re-arms the first-spacing capture, then
                // falls through to the pointer-up handling with no break.
                mOldRate = mCurrentRate;
                mIsFirst = true;
            case MotionEvent.ACTION_POINTER_UP :
                // A release while still in DOWN is a tap. The base chart's onTouchEvent gets the
                // first chance at it, for its tab row. Only if the base does not consume it and
                // the tap lies inside the 2 px side margins does the details overlay turn on.
                if (TOUCH_MODE == DOWN) {
                    TOUCH_MODE = NONE;
                    // 没有点击切换时显示详情
                    if (!super.onTouchEvent(event) && mStartX > 2 && mStartX < getWidth() - 2) {
                        showDetails = true;
                    }
                    postInvalidate();
                } else {
                    TOUCH_MODE = NONE;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                TOUCH_MODE = NONE;
                break;
        }
        // Always returns true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 设置K线开始显示的数据索引
     */
    private void setCurrentData() {
        // 如果显示数据的条数大于总数据数 则设置显示的条数为总数据条数
        if (mShowDataNum > mOHLCData.size()) {
            // Needs at least one bar: the get calls below read index mDataStartIndext directly.
            mShowDataNum = mOHLCData.size();
        }
        // A list shorter than 75 bars is forced to a 75-bar window. That count always exceeds the
        // list, so the start is pinned to 0 and the loops stop at the list end. Example: 40 bars
        // first gives 40, then 75, with start 0.
        if (75 > mOHLCData.size()) {
            mShowDataNum = 75;
        }

        if (mShowDataNum > mOHLCData.size()) {
            mDataStartIndext = 0;
        } else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
            // Pulls the start back so the window ends at the list end. Example: 200 bars, 60 shown
            // and start 180 give a start of 140.
            mDataStartIndext = mOHLCData.size() - mShowDataNum;
        }
        // The range starts from the first window bar's low and high, then widens over each window
        // bar and each MA value in the window, so the MA lines also stay inside the pane.
        // MALineData must be non-null, as it is after setOHLCData.
        mMinPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext)
                .getLow());
        mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext)
                .getHigh());
        for (int i = mDataStartIndext + 1; i < mOHLCData.size()
                && i < mShowDataNum + mDataStartIndext; i++) {
            KCharEntity fenshiData = mOHLCData.get(i);
            mMinPrice = (mMinPrice < Double.parseDouble(fenshiData.getLow())) ? mMinPrice
                    : Double.parseDouble(fenshiData.getLow());

            mMaxPrice = (mMaxPrice > Double.parseDouble(fenshiData.getHigh())) ? mMaxPrice
                    : Double.parseDouble(fenshiData.getHigh());
        }
        // 均线最小值 最大值
        for (MALineEntity maLineEntity : MALineData) {

            // sizeff keeps the longest MA length ever seen. The drawing methods use it as the
            // upper cap for crosshair indices.
            if(sizeff<maLineEntity.getLineData().size()){
                sizeff=maLineEntity.getLineData().size();
            }
            for (int i = mDataStartIndext; i < maLineEntity.getLineData().size()
                    && i < mShowDataNum + mDataStartIndext; i++) {

                mMinPrice = (mMinPrice < maLineEntity.getLineData().get(i)) ? mMinPrice
                        : maLineEntity.getLineData().get(i);
                mMaxPrice = (mMaxPrice > maLineEntity.getLineData().get(i)) ? mMaxPrice
                        : maLineEntity.getLineData().get(i);

            }


        }
    }

    /**
     * 放大K线显示宽度, 也就是计算需要显示的数据数
     */
    private void zoomIn() {
        // Adds one bar per step, capped at the list size. Lists under 75 bars stay at 75.
        mShowDataNum++;
        if (mShowDataNum > mOHLCData.size()) {
            if (75> mOHLCData.size()) {
                mShowDataNum = 75;
                return;
            } else{
                mShowDataNum = mOHLCData.size();
            }
        }

    }

    /**
     * 缩小K线显示的宽度, 也就是计算需要显示的数据数
     */
    private void zoomOut() {
        // Removes one bar per step, never going below 75.
        mShowDataNum--;
        if (mShowDataNum < 75) {
            mShowDataNum = 75;

        }
    }

    /**
     * 判断此次触摸是移动还是缩放
     *
     * @param event
     */
    private void setTouchMode(MotionEvent event) {

        // Travel is measured with view x and raw screen y, the same pair stored at finger-down.
        // Example: dx 3 and dy 6 give about 6.7, which is over 5, and dy dominates, so the mode
        // becomes ZOOM.
        float differ_x = Math.abs(event.getX() - mStartX);
        float differ_y = Math.abs(event.getRawY() - mStartY);
        float diff = (float) Math.sqrt(differ_x * differ_x + differ_y
                * differ_y);
        // 每次Move最小距离5像素时 进行操作
        if (diff > MIN_MOVE_DISTANCE) {
            if (differ_x < differ_y) {
                TOUCH_MODE = ZOOM;// 缩放
            } else {
                TOUCH_MODE = MOVE;// 移动
            }
            // Resets the start point, so the first MOVE or ZOOM step measures from here rather
            // than from the finger-down point.
            mStartX = event.getX();
            mStartY = event.getRawY();
        }

    }




    /**
     * 初始化均线
     *
     * @param mOHLCData 数据
     * @param n         均线天数
     * @return
     */
    private List<Float> initBollMA(List<KCharEntity> mOHLCData, int n) {
        // Returns null when the period is below 2 or longer than the list, so callers must check
        // for null as well as empty.
        if (n < 2 || mOHLCData == null || mOHLCData.size() <= 0
                || n > mOHLCData.size()) {
            return null;
        }
        Log.i("Test", "数据大小===" + mOHLCData.size());
        // Works on a reversed copy, so the running sum goes from the highest index, the left-most
        // bar, toward index 0.
        List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
        for (int i = mOHLCData.size() - 1; i >= 0; i--) {
            KCharEntity fenshiData = mOHLCData.get(i);
            m_OHLCData.add(fenshiData);
        }

        // 均线的点
        float[] MAValues = new float[m_OHLCData.size()];
        // 用来存之前加的值 方便减
        float lastValue = 0;
        // 存储n日数据加和
        float sum = 0;
        // 前n-1天没有均线，值保持为0，添加时被丢掉
        for (int i = 0; i < n - 1; i++) {
            sum += Float.parseFloat(m_OHLCData.get(i).getClose());
        }
        // Sliding sum: add the new close and drop the close leaving the window. Example with n =
        // 5: positions 0 to 3 are summed first, position 4 gives the first average, and lastValue
        // becomes position 0's close, which is subtracted at the next step.
        for (int i = n - 1; i < m_OHLCData.size(); i++) {
            sum -= lastValue;
            sum += Float.parseFloat(m_OHLCData.get(i).getClose());
            MAValues[i] = sum / n;
            lastValue = Float.parseFloat(m_OHLCData.get(i - n + 1).getClose());
        }
        List<Float> values = new ArrayList<Float>();
        // Reading back to front restores the original order. Dropping entries equal to 0 removes
        // the n - 1 leading slots that never got an average, leaving size - n + 1 entries where
        // entry k belongs to bar k.
        for (int i = MAValues.length - 1; i >= 0; i--) {
            if (MAValues[i] != 0) {
                values.add(Float.valueOf(MAValues[i]));
            }
        }
        return values;
    }

    private void GetMdData(List<KCharEntity> mOHLCData, int n) {
        // Both lists are replaced before the check, so a too-short input leaves them empty rather
        // than holding the previous results.
        UPValues = new ArrayList<Float>();
        DNValues = new ArrayList<Float>();
        // Needs more than 2n - 2 bars: n = 5 needs at least 9 and n = 2 needs at least 3.
        if (mOHLCData == null || mOHLCData.size() <= 0 || n > mOHLCData.size()
                || n < 2 || n + n - 2 >= mOHLCData.size()) {
            return;
        }
        List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
        for (int i = mOHLCData.size() - 1; i >= 0; i--) {
            KCharEntity fenshiData = mOHLCData.get(i);
            m_OHLCData.add(fenshiData);
        }

        // 均线的点
        float[] MAValues = new float[m_OHLCData.size()];
        // 用来存之前加的值 方便减
        float lastValue = 0;
        // 存储n日数据加和
        float sum = 0;
        for (int i = 0; i < n - 1; i++) {
            sum += Float.parseFloat(m_OHLCData.get(i).getClose());
        }
        for (int i = n - 1; i < m_OHLCData.size(); i++) {
            sum -= lastValue;
            sum += Float.parseFloat(m_OHLCData.get(i).getClose());
            MAValues[i] = sum / n;
            lastValue = Float.parseFloat(m_OHLCData.get(i - n + 1).getClose());
        }

        float mdValue = 0;
        // 存储之前加的值
        float lastVa = 0;
        // 用于存储偏差的累加值
        float mdSum = 0;
        float[] UValues = new float[m_OHLCData.size()];
        float[] DValues = new float[m_OHLCData.size()];
        // Seeds the sum with the squared gaps between each close and its own average, for the
        // first n - 1 positions that have an average.
        for (int i = n - 1; i < n + n - 2; i++) {
            float x_met = Float.parseFloat(m_OHLCData.get(i).getClose())
                    - MAValues[i];
            mdSum += x_met * x_met;
        }
        // Each step adds the newest squared gap, drops the one n positions back, and sets the band
        // width to twice the square root of the mean. Example: squared gaps summing 0.8 with n = 5
        // give 2 * sqrt(0.16) = 0.8, so UP = MA + 0.8 and DOWN = MA - 0.8.
        for (int i = n + n - 2; i < m_OHLCData.size(); i++) {
            mdSum -= lastVa;
            float X_MET = Float.parseFloat(m_OHLCData.get(i).getClose())
                    - MAValues[i];
            mdSum += X_MET * X_MET;
            mdValue = (float) Math.sqrt(mdSum / n) * 2;
            UValues[i] = MAValues[i] + mdValue;
            DValues[i] = MAValues[i] - mdValue;

            float x_met = Float
                    .parseFloat(m_OHLCData.get(i - n + 1).getClose())
                    - MAValues[i - n + 1];
            lastVa = x_met * x_met;
        }
        // 逆序添加，跳过没有值的点
        for (int i = UValues.length - 1; i >= 0; i--) {
            // Reversed like the averages, dropping zero entries, which leaves size - 2n + 2 band
            // values. That is fewer than the middle line, but entry k still belongs to bar k.
            if (UValues[i] != 0) {
                UPValues.add(Float.valueOf(UValues[i]));
            }
        }
        for (int i = DValues.length - 1; i >= 0; i--) {
            if (DValues[i] != 0) {
                DNValues.add(Float.valueOf(DValues[i]));
            }
        }
    }

    /**
     * 获取蜡烛数据
     *
     * @return
     */
    public List<KCharEntity> getOHLCData() {
        return mOHLCData;
    }

    /**
     * 设置蜡烛数据
     */
    public void setOHLCData(List<KCharEntity> OHLCData, short code_type, String code, int MyViewBiaoshi) {

        // Null or single-bar input is ignored, and the data already loaded stays on screen.
        if (OHLCData == null)
        {
            return;
        }
        if (OHLCData.size()>1)
        {
            // The caller's list object itself is stored, and every derived series is rebuilt from
            // it below.
            this.mOHLCData =OHLCData;
            this.code_type=code_type;
            this.code=code;
            this.MyViewBiaoshi=MyViewBiaoshi;
            if (mOHLCData.size()>1)
            {
                // The MA lines must exist before setCurrentData, which iterates MALineData. The
                // Bollinger and indicator entities are rebuilt from the same list so every pane
                // matches the new bars.
                initMALineData();
                initBollLineData();

                mMACDData = new MACDEntity(mOHLCData);
                mKDJData = new KDJEntity(mOHLCData);
                mRSIData = new RSIEntity(mOHLCData);
                mBIASData = new BIASEntity(mOHLCData);
                mCCIData = new CCIEntity(mOHLCData);
                this.kPosition = kPosition;
                setCurrentData();
                postInvalidate();
            }

        }

    }

    private void initMALineData()
    {
        // Periods 5, 10 and 20 under the titles MA5, MA10 and MA20. The variable MA8 holds the
        // 10-period line and MA10 holds the 20-period line.
        MALineEntity MA5 = new MALineEntity();
        MA5.setTitle("MA5");
        MA5.setLineData(this.initBollMA(mOHLCData, 5));

        MALineEntity MA8 = new MALineEntity();
        MA8.setTitle("MA10");
        MA8.setLineData(this.initBollMA(mOHLCData, 10));

        MALineEntity MA10 = new MALineEntity();
        MA10.setTitle("MA20");
        MA10.setLineData(this.initBollMA(mOHLCData, 20));


        // Night mode uses fixed colours; day mode uses the same three resources as the indicator
        // paints.
        boolean isNightModle = AboutController.getNightModle(getContext());

        if (isNightModle) {
            MA5.setLineColor(Color.parseColor("#12efc4"));
            MA8.setLineColor(Color.parseColor("#fe4d93"));
            MA10.setLineColor(Color.parseColor("#ea6107"));

        } else {
            MA5.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            MA8.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            MA10.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
        }


        // 将有数据的均线添加到列表
        MALineData = new ArrayList<MALineEntity>();
        // Only averages with data are kept. Lists under 20 bars drop MA20, under 10 they also drop
        // MA10, and under 5 MALineData is empty.
        if (MA5.getLineData()!=null&&MA5.getLineData().size()>0)
        {

            MALineData.add(MA5);
        }

        if (MA8.getLineData()!=null&&MA8.getLineData().size()>0)
        {

            MALineData.add(MA8);
        }
        if (MA10.getLineData()!=null&&MA10.getLineData().size()>0)
        {

            MALineData.add(MA10);
        }

    }

    private void initBollLineData()
    {

        // Lists of 3 bars or fewer use period 2, and longer lists use period 5. UPValues and
        // DNValues are read straight after GetMdData fills them.
        if (mOHLCData.size()<=3)
        {
            GetMdData(mOHLCData, 2);
            BOLLEntity UP = new BOLLEntity();
            UP.setTitle("UP");
            UP.setLineData(this.UPValues);

            BOLLEntity MID = new BOLLEntity();
            MID.setTitle("MID");
            MID.setLineData(this.initBollMA(mOHLCData,2));

            BOLLEntity DOWN = new BOLLEntity();
            DOWN.setTitle("DOWN");
            boolean isNightModle = AboutController.getNightModle(getContext());

            if (isNightModle) {
                UP.setLineColor(Color.parseColor("#12efc4"));
                MID.setLineColor(Color.parseColor("#fe4d93"));
                DOWN.setLineColor(Color.parseColor("#ea6107"));

            } else {
                UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
                MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
                DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
            }
            DOWN.setLineData(this.DNValues);
            // drawLowerRegion checks the bands in this order and stops at the first empty one, so
            // an empty DOWN band hides the whole BOLL pane.
            bollLineData = new ArrayList<BOLLEntity>();
            bollLineData.add(DOWN);
            bollLineData.add(MID);
            bollLineData.add(UP);
        }
        else {

            GetMdData(mOHLCData, 5);
            BOLLEntity UP = new BOLLEntity();
            UP.setTitle("UP");
            UP.setLineData(this.UPValues);

            BOLLEntity MID = new BOLLEntity();
            MID.setTitle("MID");
            MID.setLineData(this.initBollMA(mOHLCData, 5));

            BOLLEntity DOWN = new BOLLEntity();
            DOWN.setTitle("DOWN");
            boolean isNightModle = AboutController.getNightModle(getContext());

            if (isNightModle) {
                UP.setLineColor(Color.parseColor("#12efc4"));
                MID.setLineColor(Color.parseColor("#fe4d93"));
                DOWN.setLineColor(Color.parseColor("#ea6107"));

            } else {
                UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
                MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
                DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
            }
            DOWN.setLineData(this.DNValues);
            bollLineData = new ArrayList<BOLLEntity>();
            bollLineData.add(DOWN);
            bollLineData.add(MID);
            bollLineData.add(UP);


        }


    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Log.i("Test", "====33-=---走onDraw方法");
        super.onDraw(canvas);
        // Nothing is drawn until data has arrived.
        if (mOHLCData == null || mOHLCData.size() < 1)
        {
            return;
        }

        lowerBottom = this.getHeight() - 3;
        lowerHeight = getLowerChartHeight()-2;

        // The upper region goes first because it sets mCandleWidth for the others. The details
        // overlay goes last so it sits on top.
        drawUpperRegion(canvas);
        drawLowerRegion(canvas);
        drawTitles(canvas);
        drawCandleDetails(canvas);
        datasize=mOHLCData.size();

    }


    @Override
    public void onTabClick()
    {
        // Requires more than one bar and a host set through setM_activity.
        if (mOHLCData == null || mOHLCData.size() <= 1)
        {
            return;
        }

        m_activity.showPopo();
    }


    public void refeshView() {
        // Recomputes the window and price range from the current fields and requests a redraw. It
        // needs data loaded through setOHLCData first.
        setCurrentData();
        postInvalidate();
    }

}
