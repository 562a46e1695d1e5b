/*
 * Draws an intraday time-share chart on top of the grid drawn by the Waihui_klineGirdChart base
 * class: a price line, a running volume-weighted average line and one volume bar per point, plus
 * price and percent labels and a time axis. setTimesList stores the points and the previous close,
 * works out the vertical half range around that close, and requests a redraw. onDraw then turns
 * the view size into pixel scales and calls drawLines, drawTitles and drawDetails in that order.
 * The order matters: drawLines fills the field max that drawTitles prints, and drawTitles sets
 * times2, the opening minute that drawDetails reads. onTouchEvent turns a press or drag into a
 * crosshair and detail popup for the touched point, and clears it on release or cancel.
 */
package com.norrono.zhongjinwang.view.marke.guoneizhishuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.view.marke.waihuiview.Waihui_klineGirdChart;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses the base class's UPER_CHART_BOTTOM, getUperChartHeight, getLowerChartHeight and
 * getLatitudeSpacing for its layout, so the price labels line up with the base grid rows.
 */
public class GuoneiZhishuTimesView extends Waihui_klineGirdChart {

    //分时数据起始点坐标
    private float uperBottom;
    //分时数据最大高度
    private float uperHeight;
    //指标数据底部坐标
    private float lowerBottom;
    //指标数据分时最大高度
    private float lowerHeight;
    //分时数据间的间隙
    private float dataSpacing;
    //分时数据存储集合
    private List<TimeShare> timesList;
    //分时线总的数据点
    private final int DATA_MAX_COUNT = 240;
    //上半部分最大偏移量
    private float uperHalfHigh;
    //指标里的最大值
    private float lowerHigh;
    //上半部分价格比率
    private float uperRate;
    //指标里的成交量比率
    private float lowerRate;

    //判断是否展示Details并画Details
    private boolean showDetails;
    //开盘时间（分钟）
    private int times2;

    /**
     * The last press or drag position, in this view's coordinates. drawDetails uses touchX to pick
     * the data point and the popup side, and touchY for the horizontal crosshair.
     */
    private float touchX;
    private float touchY;

    /**
     * The previous close, which is the baseline of the price axis. It is the middle label at
     * 0.00%, and popup prices at or above it use the up colour.
     */
    private double initialWeightedIndex;
    /**
     * The largest volume over all points, found again in each drawLines. Bar heights are scaled
     * against it, and drawTitles prints it as it is.
     */
    private double max;
    private String time2;
    private String open_close_time;
    private int dd;

    private List<Float> listjunjia = new ArrayList<Float>();
    private String hislen;
    private String index;
    public String getCode_type() {
        return code_type;
    }
    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    private String code_type;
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

    /**
     * The previous close as passed to setTimesList; only the first volume bar's colour is compared
     * against it.
     */
    private double m_lPreClose1;

    public String getOpen_close_time() {
        return open_close_time;
    }

    public void setOpen_close_time(String open_close_time) {
        this.open_close_time = open_close_time;
    }


    public GuoneiZhishuTimesView(Context context) {
        super(context);
        init();
    }

    public GuoneiZhishuTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuoneiZhishuTimesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 基本变量的初始化
     */
    private void init() {
        // Only the base chart's lower tabs and top titles are hidden. While timesList is null,
        // onDraw draws nothing beyond the base class until setTimesList supplies data.
        super.setShowLowerChartTabs(false);
        super.setShowTopTitles(false);
        timesList = null;
        uperBottom = 0f;
        uperHeight = 0f;
        lowerBottom = 0f;
        lowerHeight = 0f;
        dataSpacing = 0f;
        initialWeightedIndex = 0f;
        uperHalfHigh = 0f;
        lowerHigh = 0f;
        uperRate = 0f;
        lowerRate = 0f;

        showDetails = false;
        touchX = 0f;
        touchY = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base grid is drawn first so the lines, labels and popup land on top of it.
        super.onDraw(canvas);

        if (timesList != null && timesList.size() > 0) {
            uperBottom = UPER_CHART_BOTTOM - 2f;
            uperHeight = getUperChartHeight() - 4f;
            lowerBottom = getHeight() - 3;
            lowerHeight = getLowerChartHeight() - 2f;
            // The width, less a 2-pixel margin on each side, is split into 240 minute slots; a
            // 724-pixel view gives 720 / 240 = 3 pixels between points.
            dataSpacing = ((getWidth() - 4) * 10f/10f) / (float) DATA_MAX_COUNT;
            // A move of uperHalfHigh away from the previous close spans half the upper height, so
            // the close sits mid-chart. A zero half range leaves the previous rate in place.
            if (uperHalfHigh > 0f)
                uperRate = uperHeight / uperHalfHigh / 2;
            if (lowerHigh > 0f)
                lowerRate = lowerHeight / lowerHigh;
            Log.i("Test", ""+"==============ff==============2322222===");
            drawLines(canvas);
            drawTitles(canvas);
            drawDetails(canvas);
        }
    }

    /**
     * 绘制分时线的细节，即点击分时线时显示的弹出框
     *
     * @param canvas
     */
    private void drawDetails(Canvas canvas) {
        // Nothing is drawn unless a press or drag inside the plotted range set showDetails.
        if (showDetails) {

            //弹出框左上角的横坐标和纵坐标位置，相对于指标坐标系，即原始的坐标系
            float left = 5f;
            float top = 4f;
            //弹出框右下角的横坐标和纵坐标位置，相对于指标坐标系，即原始的坐标系
            float right = 225f - 2;
            float bottom = 169f - 2;

            float width = getWidth();
            // The box goes in the half away from the finger: by default it spans x 5 to 223 on the
            // left, and a touch in the left half moves it to a 220-pixel box against the right
            // edge.
            if (touchX < width / 2) {
                right = width - 4f;
                left = width - 4f - 220f;
            }


            // One translucent grey paint draws both the crosshair and the box fill, so the chart
            // shows through.
            Paint paint = new Paint();//画十字线及背景
            paint.setColor(Color.LTGRAY);
            paint.setAlpha(150);
            canvas.drawLine(0, touchY, getWidth(), touchY, paint);
            // The vertical crosshair is drawn in two pieces, over the upper chart and over the
            // volume area, leaving the gap between them clear.
            canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);
            canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX, lowerBottom, paint);

            canvas.drawRect(left, top, right, bottom, paint);

            Paint p = new Paint();//画矩形框

            p.setColor(Color.WHITE);
            p.setStrokeWidth(2f);
            canvas.drawLine(left, top, left, bottom, p);
            canvas.drawLine(left, top, right, top, p);
            canvas.drawLine(right, bottom, right, top, p);
            canvas.drawLine(right, bottom, left, bottom, p);
            Paint textPaint = new Paint();//写字的
            textPaint.setTextSize(20f);

            if (AboutController.getNightModle(getContext())) {
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.parseColor("#333333"));
            }
            textPaint.setFakeBoldText(true);
            try {
                // The point index comes from the x offset past the 2-pixel margin divided by the
                // spacing. With a spacing of 3, touchX 200 gives (198 / 3) = 66.
                TimeShare fenshiData = timesList.get((int)((touchX - 2f) / dataSpacing));

                int dd;
                // Indices up to 120 map to times2 plus the index in minutes. Later indices get 90
                // more minutes: with times2 570, index 121 gives 570 + 121 + 90 = 781 minutes,
                // converted to milliseconds for BasicUtils.calculatTime.
                if ((int)((touchX - 2f) / dataSpacing) > 120){
                    dd = (int)((touchX - 2f) / dataSpacing);
                    dd = (times2 + dd + 90)*60*1000;
                }else {
                    dd = (int)((touchX - 2f) / dataSpacing);
                    dd = (times2 + dd)*60*1000;
                }
                String timeText =  BasicUtils.calculatTime(dd);

                canvas.drawText("时间: ", left + 10f, top + 20f + 10f, textPaint);
                canvas.drawText(timeText, left + 10f + 70f, top + 20f + 10f, textPaint);
                canvas.drawText("价格:", left + 10f, top + 60f + 10f, textPaint);

                //改变价格颜色
                double myprice = Double.parseDouble(fenshiData.getM_lNewPrice()+"");
                // Both the price and the close pass through DoubleUtil.getDoubleToString before
                // the comparison. A price equal to the close after that rounding takes the up
                // colour.
                double price = Double.parseDouble(DoubleUtil.getDoubleToString(myprice));
                double myinitialWeightedIndex = Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex));
                if (price >= myinitialWeightedIndex) {
                    textPaint.setColor(getResources().getColor(
                            R.color.dazong_bai_fenshi_k_red_bai));
                } else if (price < myinitialWeightedIndex) {
                    textPaint.setColor(getResources().getColor(
                            R.color.dazong_bai_fenshi_k_cander_bai));
                }
                canvas.drawText(new DecimalFormat("#.##").format(price), left + 10f + 70f, top + 60f + 10f, textPaint);

                // The text colour is reset for the label because the value colour set above
                // replaced it.
                if (AboutController.getNightModle(getContext())) {
                    textPaint.setColor(Color.WHITE);
                } else {
                    textPaint.setColor(Color.parseColor("#333333"));
                }
                canvas.drawText("涨跌:", left + 10f, top + 100f + 10f, textPaint);

                double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(fenshiData.getM_lNewPrice()));
                double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));
                // The change is a fraction of the previous close. For a close of 3000 and a price
                // of 3031.5 it is 0.0105, which "#.##%" prints as 1.05%.
                double change = (newvalues - zuoshou) / zuoshou;
                //改变涨跌颜色
                if (change >= 0.0) {
                    textPaint.setColor(getResources().getColor(
                            R.color.dazong_bai_fenshi_k_red_bai));
                } else if (change < 0.0) {
                    textPaint.setColor(getResources().getColor(
                            R.color.dazong_bai_fenshi_k_cander_bai));
                }
                canvas.drawText(new DecimalFormat("#.##%").format(change)+"", left + 10f + 70f, top + 100f + 10f, textPaint);

                // Only code types "4352" and "4608" have their volume formatted by
                // StockBasic.GetMatchValues; any other type prints the raw value.
                if ("4352".equals(code_type) || "4608".equals(code_type)) {
                    if (AboutController.getNightModle(getContext())) {
                        textPaint.setColor(Color.WHITE);
                    } else {
                        textPaint.setColor(Color.parseColor("#333333"));
                    }
                    canvas.drawText("成交:", left + 10f, top + 140f + 10f, textPaint);
                    textPaint.setColor(Color.YELLOW);

                    canvas.drawText(StockBasic.GetMatchValues(String.valueOf(fenshiData.getM_lTotal())), left + 10f + 70f, top + 140f + 10f, textPaint);
                } else {
                    if (AboutController.getNightModle(getContext())) {
                        textPaint.setColor(Color.WHITE);
                    } else {
                        textPaint.setColor(Color.parseColor("#333333"));
                    }
                    canvas.drawText("成交:", left + 10f, top + 140f + 10f, textPaint);
                    textPaint.setColor(Color.YELLOW);

                    canvas.drawText(String.valueOf(fenshiData.getM_lTotal()), left + 10f + 70f, top + 140f + 10f, textPaint);
                }


            } catch (Exception e) {
                // Any exception from the lookup or the parsing, such as an index past the end of
                // timesList, falls back to dash placeholders in all four rows.
                canvas.drawText("时间: --", left + 10f, top + 20f + 10f, textPaint);
                canvas.drawText("价格: --", left + 10f, top + 60f + 10f, textPaint);
                canvas.drawText("涨跌: --", left + 10f, top + 100f + 10f, textPaint);
                canvas.drawText("成交: --", left + 10f, top + 140f + 10f, textPaint);
            }
        }
    }

    /**
     * 绘制分时图的上下标题栏，左右标签
     *
     * @param canvas
     */
    private void drawTitles(Canvas canvas) {
        float width = getWidth();

        //画上下标题栏时布局的Paint
        Paint paint = new Paint();
        // Labels are placed on the assumption that each character is about half the 20-pixel text
        // size wide.
        paint.setTextSize(20f);
        paint.setColor(Color.parseColor("#899198"));
        //上左标题
        String fudu3 = new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh);
        // Five price levels are spaced by getLatitudeSpacing, going up from uperBottom: close
        // minus half, minus a quarter, close, plus a quarter, plus half. With a close of 3000 and
        // a half range of 45 they read 2955, 2977.5, 3000, 3022.5, 3045, and on the right -1.5%,
        // -0.75%, 0.00%, 0.75%, 1.5%.
        canvas.drawText(fudu3, 2, uperBottom, paint);
        //上右标题
        String fudu4 = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
        // Right labels are right-aligned by estimate: length × 20 / 2 guesses the text width in
        // pixels, inside a 5 or 6 pixel margin.
        canvas.drawText(fudu4, width - 5 - fudu4.length()*20/2, uperBottom, paint);
        //上左标题
        String fudu5 = new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh * 0.5f);
        canvas.drawText(fudu5, 2, uperBottom - getLatitudeSpacing(), paint);
        //上右标题
        String fudu6 = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
        canvas.drawText(fudu6, width - 5 - fudu6.length()*20/2, uperBottom - getLatitudeSpacing(), paint);

        //上左标题
        String fudu7 = new DecimalFormat("#.##").format(initialWeightedIndex);
        canvas.drawText(fudu7, 2, uperBottom - getLatitudeSpacing() * 2, paint);
        //上右标题
        String fudu8 = "0.00%";
        canvas.drawText(fudu8, width - 6 - fudu8.length()*20/2, uperBottom - getLatitudeSpacing() * 2, paint);
        //上左标题
        String fudu9 = new DecimalFormat("#.##").format(initialWeightedIndex + uperHalfHigh * 0.5f);
        canvas.drawText(fudu9, 2, uperBottom - getLatitudeSpacing() * 3, paint);
        //上右标题
        String fudu10 = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f / initialWeightedIndex );
        canvas.drawText(fudu10, width - 6 - fudu10.length()*20/2, uperBottom - getLatitudeSpacing() * 3, paint);

        //上左标题
        String fudu11 = new DecimalFormat("#.##").format(initialWeightedIndex + uperHalfHigh);
        // The top label sits at a fixed y of 20 rather than one derived from the latitude spacing.
        canvas.drawText(fudu11, 2, +20, paint);                     //绘制上半部分虚框的顶点
        //上右标题
        String fudu12 = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex );
        canvas.drawText(fudu12, width - 6 - fudu12.length()*20/2, +20, paint);                 //绘制上半部分虚框的顶点

        //画下半部分的值
        if (open_close_time != null && !"".equals(open_close_time)) {
            //得到开盘时间的毫秒数
            int kaipanTimes = BasicUtils.getStockkaipanTimes(open_close_time)*60*1000;
            time2 = BasicUtils.calculatTime(kaipanTimes);
            //得到收盘时间的毫秒数
            int shoupanTimes = BasicUtils.getStockshoupanTimes(open_close_time)*60*1000;
            String shoupanTimes1 = BasicUtils.calculatTime(shoupanTimes);
            //得到开盘到收盘的总时长
            int kaishouTimes = BasicUtils.getStockkaishouTimes(open_close_time);
            // One eighth of the session, using integer division: 240 minutes gives 30, so the 2/8
            // label falls 60 minutes after the open.
            int kaishouTimes1 = kaishouTimes / 8;
            //得到分时第一个点的时间点（准换成毫秒数）对应的时间是：开盘时间对应的毫秒数
            times2 = BasicUtils.getStockkaipanTimes(open_close_time);
            int kaipanTimes2 = times2*60*1000;
            String kaipanTime3 = BasicUtils.calculatTime(kaipanTimes2);
            int kaipanTimes3 = times2*60*1000 + kaishouTimes1*60*1000;
            String kaipanTime33 = BasicUtils.calculatTime(kaipanTimes3);
            int kaipanTimes4 = times2*60*1000 + kaishouTimes1*2*60*1000;
            String kaipanTime4 = BasicUtils.calculatTime(kaipanTimes4);
            int kaipanTimes5 = times2*60*1000 + kaishouTimes1*3*60*1000;
            String kaipanTime5 = BasicUtils.calculatTime(kaipanTimes5);
            int kaipanTimes6 = times2*60*1000 + kaishouTimes1*4*60*1000;
            String kaipanTime6 = BasicUtils.calculatTime(kaipanTimes6);
            int kaipanTimes7 = times2*60*1000 + kaishouTimes1*7*60*1000;
            String kaipanTime7 = BasicUtils.calculatTime(kaipanTimes7);
            int kaipanTimes8 = times2*60*1000 + kaishouTimes1*8*60*1000;
            String kaipanTime8 = BasicUtils.calculatTime(kaipanTimes8);

            int kaipanTimes9 = shoupanTimes - kaishouTimes1*1000*60;
            String kaipanTime9 = BasicUtils.calculatTime(kaipanTimes9);

            paint.setTextSize(25f);
            paint.setColor(Color.parseColor("#666666"));
            // Time labels go at 0, 2/8 and 4/8 of the width, a fixed "14:00" at 6/8, and the close
            // at the right. Middle labels are shifted 30 pixels left to sit roughly centred on
            // their mark.
            canvas.drawText(kaipanTime3, 2, uperBottom + 20f, paint);
            canvas.drawText(kaipanTime4, (width / 8) * 2 - 30f, uperBottom + 20f, paint);

            canvas.drawText(kaipanTime6, (width / 8) * 4 - 30f, uperBottom + 20f, paint);
            canvas.drawText("14:00", (width / 8) * 6 - 30f, uperBottom + 20f, paint);



            canvas.drawText(shoupanTimes1, width - 2 - 60f, uperBottom + 20f, paint);

            if (AboutController.getNightModle(getContext())) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.parseColor("#333333"));
            }
            // The largest volume appears only when open_close_time is set, because it is drawn
            // inside this branch.
            canvas.drawText(max+"", 2, uperBottom + 46f, paint);
        }
    }

    /**
     * 绘制分时线
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) {
        //上一个分时点的坐标
        float startWhiteX = 0f;
        float startWhiteY = 0f;
        float endWhiteY = 0f;

        float startYelloY = 0f;
        float endYelloY = 0f;

        int uperChartHeight = (int) (getUperChartHeight());
        int currents = 0;//当前分时点的成交量
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paints = new Paint(Paint.ANTI_ALIAS_FLAG);
        float Sumturnover = 0;
        float Sumvolume = 0;
        List<Double> Maxlist = new ArrayList<>();
        // onDraw calls this only for a non-empty list, so Collections.max always has an element to
        // return.
        for (int j = 0;j<timesList.size();j++){
            Maxlist.add(timesList.get(j).getM_lTotal());
        }
        //最大的成交量放在List集合里面  并取出来当做最大值
        max = Collections.max(Maxlist);
        String barColor ="#fe4433";
        listjunjia.clear();
        // At most 241 points are plotted, indices 0 through 240.
        for (int i = 0; i < timesList.size() && i <= DATA_MAX_COUNT; i++) {
            TimeShare fenshiData = timesList.get(i);
            //当前时间的点对应的Y坐标
            endWhiteY = (float) (uperBottom
                    - (fenshiData.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex) * uperRate);

            //累加的当前分时点的成交额
            float turnover = Float.parseFloat( fenshiData.getM_lNewPrice()+""  ) * Float.parseFloat( fenshiData.getM_lTotal()+""  );
            Sumturnover = Sumturnover + turnover;

            float sumvolume = Float.parseFloat(fenshiData.getM_lTotal()+"");
            Sumvolume = Sumvolume + sumvolume;
            float Averageprice = Sumturnover / Sumvolume;
            // listjunjia is cleared at the start of each drawLines, so it holds only the averages
            // of the current draw.
            listjunjia.add(Averageprice);
            //当前时间的点对应的均价的点
            endYelloY = (float) (uperBottom
                    - (uperHalfHigh + Averageprice - initialWeightedIndex) * uperRate);

            // The first point only records its coordinates; each later point draws segments back
            // to the one before.
            if (i != 0) {
                // One paint is shared by the average line, the price line and the volume bars, so
                // its colour is set before each use.
                paint.setColor(Color.parseColor("#dcc002"));

                //画均价的线
                canvas.drawLine(startWhiteX, startYelloY, 3 + dataSpacing * i, endYelloY, paint);

                paint.setStrokeWidth(3f);

                // 画分时点连线
                if (AboutController.getNightModle(getContext())) {
                    paint.setColor(Color.parseColor("#01d0fc"));
                } else {
                    paint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
                }

                canvas.drawLine(startWhiteX, startWhiteY, 3 + dataSpacing * i, endWhiteY, paint);
            }
            //当前时间的点对应的X坐标
            startWhiteX = 3 + dataSpacing * i;
            startWhiteY = endWhiteY;
            startYelloY = endYelloY;

            currents = (int)fenshiData.getM_lTotal();

            // The bar color follows the price direction: the first bar compares against the
            // previous close, later bars compare against the previous point. An unchanged price
            // keeps the last color held in barColor.
            if (i==0) {
                // For the first bar, a price equal to the previous close is not greater, so it
                // takes the down colour.
                if (0.0f < (fenshiData.getM_lNewPrice() - m_lPreClose1 )) {
                    barColor="#fe4433";
                    paint.setColor(Color.parseColor(barColor));
                }else {
                    barColor="#33a532";
                    paint.setColor(Color.parseColor(barColor));
                }
            }else if(fenshiData.getM_lNewPrice() > timesList.get(i-1).getM_lNewPrice()){
                barColor="#fe4433";
                paint.setColor(Color.parseColor(barColor));
            }else if (fenshiData.getM_lNewPrice() < timesList.get(i-1).getM_lNewPrice()) {
                barColor="#33a532";
                paint.setColor(Color.parseColor(barColor));
            }else {
                paint.setColor(Color.parseColor(barColor));
            }
            //画成交量柱
            canvas.drawLine(startWhiteX, lowerBottom, startWhiteX, lowerBottom - (currents / (float)max * lowerHeight), paint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The coordinates are stored before the bounds check, so a rejected touch still
                // updates them.
                touchX = event.getX();
                touchY = event.getY();
                if (timesList != null && timesList.size() > 0) {
                    // Touches outside the 2-pixel margins or past the last plotted point are
                    // rejected, and showDetails stays as it was. getX is relative to this view.
                    if (touchX < 2f || touchX > getWidth() - 2 || touchX > (dataSpacing) * (timesList.size() - 1))
                        return false;

                    showDetails = true;
                    postInvalidate();//更新视图
                } else {
                    // With no data, returning false on ACTION_DOWN means Android delivers no more
                    // events of that gesture to this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // showDetails is cleared and a redraw requested, so the popup goes away.
                showDetails = false;
                postInvalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming here, so drags keep moving the
        // crosshair.
        return true;
    }

    /**
     * 设置分时线数据
     *
     * @param timesList
     */
    public void setTimesList(List<TimeShare> timesList,String open_close_time,double m_lPreClose1,String hislen,String code_type) {
        // A null or empty list is ignored and the earlier data and scales stay in place.
        if (timesList != null && timesList.size() > 0) {
            this.m_lPreClose1 = m_lPreClose1;
            this.timesList = timesList;
            this.open_close_time = open_close_time;
            this.hislen = hislen;
            this.code_type =code_type;
            TimeShare fenshiData = timesList.get(0);

            double weightedIndex = Double.parseDouble(m_lPreClose1+"");//昨收价
            // These are the bounds from BasicUtils.getMin and getMax. The local max here is
            // separate from the field max, which drawLines fills with the largest volume.
            double nonWeightedIndex = BasicUtils.getMin(BasicUtils.getList(timesList));
            double max = BasicUtils.getMax(BasicUtils.getList(timesList));
            // lowerHigh starts from the integer part of the first point's price.
            float high = (int)Float.parseFloat(timesList.get(0).getM_lNewPrice()+"");

            initialWeightedIndex = weightedIndex;
            lowerHigh = high;
            uperHalfHigh = 0f;
            // uperHalfHigh becomes the larger distance of those two bounds from the previous
            // close: bounds of 2970 and 3045 around 3000 give 45. It is set only inside this loop,
            // so a one-point list leaves it at 0.
            for (int i = 1; i < timesList.size() && i <= DATA_MAX_COUNT; i++) {
                TimeShare fenshiData1 = timesList.get(i);
                double nonWeightedIndex1 = max;
                float nonWeightedHigh = (int)Float.parseFloat(fenshiData1.getM_lNewPrice()+"");

                uperHalfHigh = (float) ((uperHalfHigh > Math.abs(nonWeightedIndex - initialWeightedIndex)) ? uperHalfHigh : Math.abs(nonWeightedIndex - initialWeightedIndex));
                uperHalfHigh = (float) ((uperHalfHigh > Math.abs(nonWeightedIndex1 - initialWeightedIndex)) ? uperHalfHigh : Math.abs(nonWeightedIndex1 - initialWeightedIndex));
                // lowerHigh keeps the largest integer-truncated price among the first 241 points.
                lowerHigh = lowerHigh > nonWeightedHigh ? lowerHigh : nonWeightedHigh;

            }
            // postInvalidate is used rather than invalidate, so this setter may be called off the
            // UI thread.
            postInvalidate();
        }
    }
}
