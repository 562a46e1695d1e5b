/*
 * Draws an intraday time-share chart for one instrument: a price line and a running
 * volume-weighted average line in the upper area, scaled around the previous close, and volume
 * bars in the lower area, plus price and percentage labels and a crosshair detail box while the
 * user drags after a long press. setTimesList stores the points, derives the vertical scale
 * (uperHalfHigh, the larger distance of the list's low or high from the previous close) and
 * requests a redraw. onDraw turns the view size into pixel geometry and rates, then runs
 * drawLines, drawTitles and drawDetails in that order. The order matters because drawLines sets
 * the maximum volume that drawTitles prints, and drawTitles sets the opening minute that
 * drawDetails uses for its time. onTouchEvent feeds the touch position and the showDetails flag
 * into drawDetails.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 股票详情--分时
 */

public class GupiaoTimesView extends GupiaoGirdChart {
    /**
     * The chart width is divided into this many slots, and drawLines and setTimesList look at no
     * more than this many points.
     */
    private final int DATA_MAX_COUNT = 240;//数据数量的最大值

    private List<TimeShare> timesList;

    private float uperBottom;//上半部分底部
    private float uperHeight;//上半部分高度
    private float lowerBottom;//下半部分底部
    private float lowerHeight;//下半部分高度
    private float dataSpacing;//各数据间隔

    private double initialWeightedIndex;//初始加权指数(昨收)
    private String open_close_time;//开盘收盘时间段
    private float uperHalfHigh;//上半部分半高(加权指数减去的值得最大值)
    private float lowerHigh;//下半部分高

    private float uperRate;//上半部分高度比率
    private float lowerRate;//下半部分高度比率

    /**
     * Opening time in minutes, set by drawTitles on each draw that has a non-empty
     * open_close_time; until then it stays at its default 0.
     */
    private int times2;//记录开盘时间
    private int dd;
    private String time2;

    private boolean showDetails;//是否显示详细信息
    private float touchX;
    private float touchY;

    private String index;

    /**
     * Largest volume in timesList, computed by drawLines; it scales the volume bars and is printed
     * by drawTitles.
     */
    private double max;

    /**
     * Previous close; drawLines compares the first point's price against it to colour the first
     * volume bar.
     */
    private double m_lPreClose1;

    /**
     * Compared with "4352" and "4608" in drawDetails to choose how the volume is scaled.
     */
    private String code_type;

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

    public GupiaoTimesView(Context context) {
        super(context);
        init();
    }

    public GupiaoTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GupiaoTimesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so every instance starts with no data, zero geometry and
     * the detail box hidden, and with the parent's lower chart tabs and top titles switched off.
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
        touchX = 0;
        touchY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, only the grid drawn by the parent chart is shown.
        if (timesList == null || !(timesList.size() > 0)) return;

        uperBottom = UPER_CHART_BOTTOM - 2;
        uperHeight = getUperChartHeight() - 4;
        lowerBottom = getHeight() - 3;
        lowerHeight = getLowerChartHeight() - 2;
        // (getWidth() - 4) is computed in int arithmetic before the float division; for example, a
        // width of 724 gives 720 / 240 = 3 px per point.
        dataSpacing = (getWidth() - 4) * 10 / 10 / (float) DATA_MAX_COUNT;

        //半高和高都至少大于0(为防止分母为0而报错)
        if (uperHalfHigh > 0) uperRate = (uperHeight / uperHalfHigh) / 2;
        // uperRate maps price units to pixels so that uperHalfHigh covers half the upper height:
        // with uperHeight 400 and uperHalfHigh 0.5, the rate is 400, so the previous close sits
        // 200 px above uperBottom.
        if (lowerHigh > 0) lowerRate = lowerHeight / lowerHigh;

        drawLines(canvas);
        drawTitles(canvas);
        drawDetails(canvas);
    }

    /**
     * 详细信息
     *
     * @param canvas
     */
    private void drawDetails(Canvas canvas) {
        // The touched point index is (touchX - 2) / dataSpacing; an index past the end of the list
        // draws nothing.
        if (!showDetails || (int) ((touchX - 2) / dataSpacing) >= timesList.size()){
            return;
        }
        float width = getWidth();
        float detailsWidth = 220;//主体宽
        float detailsHeight = 163;//主体高
        float detailsLeft = 5;//主体左坐标
        float detailsRight = 223;//主体右坐标
        float detailsTop = 4;//主体上坐标
        float detailsBottom = detailsTop + detailsHeight;//主体下坐标
        // The box normally sits at the left edge; when the finger is on the left half it moves to
        // the right edge so it does not cover the finger. For example, width 720 gives left 496
        // and right 716.
        if (touchX < width / 2) {
            detailsLeft = width - 4 - detailsWidth;
            detailsRight = detailsLeft + detailsWidth;
        }

        //灰色十字线
        Paint grayPaint = new Paint();
        grayPaint.setColor(Color.LTGRAY);
        grayPaint.setAlpha(150);
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#12efc4"));
        // A crosshair is formed by a full-width line at touchY and vertical segments through the
        // upper chart and the lower chart at touchX.
        canvas.drawLine(0, touchY, getWidth(), touchY, grayPaint);
        canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, grayPaint);
        canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX, lowerBottom, grayPaint);

        //灰色主体
        canvas.drawRect(detailsLeft, detailsTop, detailsRight, detailsBottom, grayPaint);

        //白色边框
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawLine(detailsLeft, detailsTop, detailsLeft, detailsBottom, paint);
        canvas.drawLine(detailsLeft, detailsTop, detailsRight, detailsTop, paint);
        canvas.drawLine(detailsRight, detailsBottom, detailsRight, detailsTop, paint);
        canvas.drawLine(detailsRight, detailsBottom, detailsLeft, detailsBottom, paint);

        //各项信息
        Paint paint2 = new Paint();
        paint2.setTextSize(20);
        // Labels are white in night mode and dark grey otherwise; the same choice is repeated
        // before each label because the value colours overwrite paint2.
        if (AboutController.getNightModle(getContext())) {
            paint2.setColor(Color.WHITE);
        } else {
            paint2.setColor(Color.parseColor("#333333"));
        }
        paint2.setFakeBoldText(true);
        try {
            TimeShare timeShare = timesList.get((int) ((touchX - 2) / dataSpacing));
            int dd = (int) ((touchX - 2) / dataSpacing);
            int ss;
            // The time is the opening minute plus the point index, and indexes past 120 add a
            // further 90 minutes. For example, times2 570 and dd 130 give (570 + 130 + 90) = 790
            // minutes, which is converted to milliseconds for BasicUtils.calculatTime.
            if (dd > 120) {
                ss = ((times2 + dd + 90) * 60 * 1000);
            } else {
                ss = (times2 + dd) * 60 * 1000;
            }
            String times3 = BasicUtils.calculatTime(ss);
            canvas.drawText("时间: ", detailsLeft + 10, detailsTop + 20 + 10, paint2);
            canvas.drawText(times3, detailsLeft + 10 + 70, detailsTop + 20 + 10, paint2);
            canvas.drawText("价格:", detailsLeft + 10, detailsTop + 60 + 10, paint2);
            // Both the price and the previous close pass through DoubleUtil.getDoubleToString
            // before the comparison, so the colour is decided on their formatted values; a price
            // at or above the previous close gets the first colour.
            double myprice = Double.parseDouble(timeShare.getM_lNewPrice() + "");
            double price = Double.parseDouble(DoubleUtil.getDoubleToString(myprice));
            double myinitialWeightedIndex = Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex));
            if (price >= myinitialWeightedIndex) {
                paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            } else if (price < myinitialWeightedIndex) {
                paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            }
            canvas.drawText((new DecimalFormat("#.##")).format(price), detailsLeft + 10 + 70, detailsTop + 60 + 10, paint2);

            if (AboutController.getNightModle(getContext())) {
                paint2.setColor(Color.WHITE);
            } else {
                paint2.setColor(Color.parseColor("#333333"));
            }

            canvas.drawText("涨跌:", detailsLeft + 10, detailsTop + 100 + 10, paint2);
            double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(timeShare.getM_lNewPrice()));
            double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(myinitialWeightedIndex));
            // The change is relative to the previous close: a price of 10.5 against 10 gives 0.05,
            // shown by the "#.##%" pattern as "5%".
            double change = (newvalues - zuoshou) / zuoshou;
            if (change >= 0) {
                paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            } else if (change < 0) {
                paint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            }
            canvas.drawText((new DecimalFormat("#.##%")).format(change), detailsLeft + 10 + 70, detailsTop + 100 + 10, paint2);


            // For these two code types the stored volume is multiplied by 100 before formatting;
            // all other types show it as stored.
            if ("4352".equals(code_type) || "4608".equals(code_type)) {

                if (AboutController.getNightModle(getContext())) {
                    paint2.setColor(Color.WHITE);
                } else {
                    paint2.setColor(Color.parseColor("#333333"));
                }
                canvas.drawText("成交:", detailsLeft + 10, detailsTop + 140 + 10, paint2);
                paint2.setColor(Color.YELLOW);
                // A zero or negative volume is drawn as a literal "0" instead of being formatted.
                if (timeShare.getM_lTotal() <= 0) {
                    canvas.drawText("0", detailsLeft + 10 + 70, detailsTop + 140 + 10, paint2);
                } else {
                    double m_lTotals = timeShare.getM_lTotal() * 100;
                    String values = DoubleUtil.getfirstToString_my(m_lTotals);
                    canvas.drawText(values, detailsLeft + 10 + 70, detailsTop + 140 + 10, paint2);
                }
            } else {

                if (AboutController.getNightModle(getContext())) {
                    paint2.setColor(Color.WHITE);
                } else {
                    paint2.setColor(Color.parseColor("#333333"));
                }
                canvas.drawText("成交:", detailsLeft + 10, detailsTop + 140 + 10, paint2);
                paint2.setColor(Color.YELLOW);

                if (timeShare.getM_lTotal() <= 0) {
                    canvas.drawText("0", detailsLeft + 10 + 70, detailsTop + 140 + 10, paint2);
                } else {
                    double m_lTotals = timeShare.getM_lTotal();
                    String values = DoubleUtil.getfirstToString_my(m_lTotals);
                    canvas.drawText(values, detailsLeft + 10 + 70, detailsTop + 140 + 10, paint2);
                }
            }

        } catch (Exception e) {
            // Any exception while reading or formatting the point replaces the detail rows with
            // "--" placeholders, so a bad value does not abort the draw.
            canvas.drawText("时间: --", detailsLeft + 10, detailsTop + 20 + 10, paint2);
            canvas.drawText("价格: --", detailsLeft + 10, detailsTop + 60 + 10, paint2);
            canvas.drawText("涨跌: --", detailsLeft + 10, detailsTop + 100 + 10, paint2);
            canvas.drawText("成交: --", detailsLeft + 10, detailsTop + 140 + 10, paint2);
            canvas.drawText("均价: --", detailsLeft + 10, detailsTop + 180 + 10, paint2);
        }
    }

    /**
     * 标题--涨跌幅和时间
     *
     * @param canvas
     */
    private void drawTitles(Canvas canvas) {
        float width = getWidth();

        Paint textPain2 = new Paint();
        textPain2.setTextSize(20);
        textPain2.setColor(Color.parseColor("#899198"));
        // Five price labels go on the left and five percentages on the right, rising by
        // getLatitudeSpacing from uperBottom. With a previous close of 10 and a half-height of 0.5
        // they read 9.5, 9.75, 10, 10.25, 10.5 and -5%, -2.5%, 0%, 2.5%, 5%.
        canvas.drawText((new DecimalFormat("#.##")).format(initialWeightedIndex - uperHalfHigh), 2, uperBottom, textPain2);
        String riseOrFall2 = (new DecimalFormat("#.##%")).format(-uperHalfHigh / initialWeightedIndex);
        // Right alignment estimates the text width as half the 20 px text size per character:
        // "-5%" counts as 30 px, so it starts at width - 35.
        canvas.drawText(riseOrFall2, width - 5 - (riseOrFall2.length() * 20 / 2.0f), uperBottom, textPain2);

        canvas.drawText((new DecimalFormat("#.##")).format(initialWeightedIndex - uperHalfHigh * 0.5f), 2, uperBottom - getLatitudeSpacing(), textPain2);
        riseOrFall2 = (new DecimalFormat("#.##%")).format(-uperHalfHigh * 0.5f / initialWeightedIndex);
        canvas.drawText(riseOrFall2, width - 5 - (riseOrFall2.length() * 20 / 2.0f), uperBottom - getLatitudeSpacing(), textPain2);

        canvas.drawText((new DecimalFormat("#.##")).format(initialWeightedIndex), 2, uperBottom - (2 * getLatitudeSpacing()), textPain2);
        riseOrFall2 = "0.00%";
        canvas.drawText(riseOrFall2, width - 6 - (riseOrFall2.length() * 20 / 2.0f), uperBottom - (2 * getLatitudeSpacing()), textPain2);

        canvas.drawText((new DecimalFormat("#.##")).format(initialWeightedIndex + uperHalfHigh * 0.5f), 2, uperBottom - (3 * getLatitudeSpacing()), textPain2);
        riseOrFall2 = (new DecimalFormat("#.##%")).format(uperHalfHigh * 0.5f / initialWeightedIndex);
        canvas.drawText(riseOrFall2, width - 6 - (riseOrFall2.length() * 20 / 2.0f), uperBottom - (3 * getLatitudeSpacing()), textPain2);

        canvas.drawText((new DecimalFormat("#.##")).format(initialWeightedIndex + uperHalfHigh), 2, 20, textPain2);
        riseOrFall2 = (new DecimalFormat("#.##%")).format(uperHalfHigh / initialWeightedIndex);
        canvas.drawText(riseOrFall2, width - 6 - (riseOrFall2.length() * 20 / 2.0f), 20, textPain2);

        /**
         * 绘制时间值
         */
        if(open_close_time==null||"".equals(open_close_time)){
            return;
        }
        // BasicUtils returns the opening time as minutes; multiplying by 60 * 1000 gives the
        // milliseconds that calculatTime formats.
        int timesString = BasicUtils.getStockkaipanTimes(open_close_time)*60*1000;
        time2 = BasicUtils.calculatTime(timesString);
        int endTime = BasicUtils.getStockshoupanTimes(open_close_time)*60*1000;
        String endtime2 = BasicUtils.calculatTime(endTime);
        int zongTime = BasicUtils.getStockkaishouTimes(open_close_time);
        // Integer division: a 240-minute session gives 30-minute steps, and any remainder is
        // dropped.
        int meifenTime = zongTime/8;//每隔
        times2 = BasicUtils.getStockkaipanTimes(open_close_time);

        int starttime1 = times2*60*1000;
        String startString1 = BasicUtils.calculatTime(starttime1);

        int starttime3 = times2*60*1000+meifenTime*2*60*1000;
        String startString3 = BasicUtils.calculatTime(starttime3);

        int starttime5 = times2*60*1000+meifenTime*4*60*1000;
        String startString5 = BasicUtils.calculatTime(starttime5);

        textPain2.setTextSize(20);
        textPain2.setColor(Color.parseColor("#666666"));
        canvas.drawText(startString1+"", 2, uperBottom + 20, textPain2);
        canvas.drawText(endtime2+"", width - 2 - 50, uperBottom + 20, textPain2);

        textPain2.setColor(Color.WHITE);
        // The maximum volume found by drawLines earlier in the same onDraw is printed under the
        // start time.
        canvas.drawText(max + "", 2, uperBottom + 40, textPain2);
    }

    private List<Float> listjunjia = new ArrayList<>();

    /**
     * 曲线和柱状图
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) {
        float xStart = 0;
        float yWhiteStart = 0;
        float yYellowStart = 0;
        int uperChartHeight = (int) getUperChartHeight();

        Paint whitePaint = new Paint();
        Paint yellowPaint = new Paint();
        whitePaint.setAntiAlias(true);

        float priceSum = 0;
        float timesSum = 0;
        listjunjia.clear();
        List<Double> listMax = new ArrayList<>();
        String color = "#fe4433";
        /**
         * 获取本天成交量的最大值，根据本天的最大值设置Y轴单位
         */
        for (int i=0;i<timesList.size();i++){
            TimeShare timeShare =  timesList.get(i);
            double volume = timeShare.getM_lTotal();
            listMax.add(volume);
        }
        int size = listMax.size();

        //获取所有成交量中的最大值
        max = Collections.max(listMax);

        for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
            TimeShare timeShare = timesList.get(i);

            // A price equal to the previous close lands uperHalfHigh * uperRate above uperBottom,
            // the middle of the upper chart; higher prices go up.
            float yWhiteStop = (float) (uperBottom - (timeShare.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex) * uperRate);

            //均价
            float timeprice = Float.parseFloat(timeShare.getM_lNewPrice()+"");
            float timesList1 = Float.parseFloat(timeShare.getM_lTotal()+"");
            float timeSum = timeprice*timesList1;
            priceSum += timeSum;
            float zongliang = Float.parseFloat(timeShare.getM_lTotal()+"");
            timesSum += zongliang;

            // The running average is the sum of price times volume divided by the summed volume so
            // far. For example, points (10, 100) and (11, 300) give (1000 + 3300) / 400 = 10.75.
            // While the summed volume is still zero, this division yields NaN.
            float y = priceSum/timesSum;
            // This list is cleared at the start of each redraw and holds one value per point.
            listjunjia.add(y);

            float yYellowStop = (float) (uperBottom - ((uperHalfHigh + y - initialWeightedIndex) * uperRate));
            whitePaint.setStrokeWidth(3);
            yellowPaint.setStrokeWidth(3);

            // The first point only sets the starting coordinates; from the second point onward a
            // segment joins each point to the previous one. The average line uses whitePaint and
            // the price line uses yellowPaint.
            if (i != 0) {
                if (AboutController.getNightModle(getContext())) {
                    whitePaint.setColor(Color.parseColor("#e7b448"));
                    yellowPaint.setColor(Color.parseColor("#01d0fc"));
                } else {
                    whitePaint.setColor(Color.parseColor("#eac58a"));
                    yellowPaint.setColor(Color.parseColor("#538aef"));
                }
                // whitePaint is recoloured here before the segment is drawn, because the bar logic
                // further down sets it to red or green for the previous point's bar.
                canvas.drawLine(xStart, yYellowStart, 3 + i * dataSpacing, yYellowStop, whitePaint);
                canvas.drawLine(xStart, yWhiteStart, 3 + i * dataSpacing, yWhiteStop, yellowPaint);
            }

            xStart = 3 + i * dataSpacing;
            yWhiteStart = yWhiteStop;
            yYellowStart = yYellowStop;
            // The volume is truncated to an int for the bar height.
            int times = (int) timeShare.getM_lTotal();

            /**
             * 多空设定
             */
                if(i==0){
                    if((timesList.get(0).getM_lNewPrice()-m_lPreClose1)>0){
                        color = "#fe4433";
                        whitePaint.setColor(Color.parseColor(color));
                    } else {
                        color="#33a532";
                        whitePaint.setColor(Color.parseColor(color));
                    }
                } else {
                   if(timeShare.getM_lNewPrice() > timesList.get((i - 1)).getM_lNewPrice()){
                       color = "#fe4433";
                       whitePaint.setColor(Color.parseColor(color));
                   } else if(timeShare.getM_lNewPrice() < timesList.get((i - 1)).getM_lNewPrice()){
                       color="#33a532";
                       whitePaint.setColor(Color.parseColor(color));
                   } else {
                       whitePaint.setColor(Color.parseColor(color));
                   }
                }

            //绘制成交量
            canvas.drawLine(xStart, lowerBottom, xStart, lowerBottom - (((float) times) / ((float) max)) * lowerHeight, whitePaint);
        }
    }

    /**
     * Time of the current ACTION_DOWN; a drag only shows the crosshair once it is more than 260 ms
     * later.
     */
    private long downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                downTime = event.getDownTime();
                break;
            case (MotionEvent.ACTION_MOVE):
                // A drag started more than 260 ms after the press takes over the gesture, so the
                // parent can no longer intercept it while the crosshair follows the finger.
                if (event.getEventTime() - downTime > 260) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // X is taken in view coordinates.
                    touchX = event.getX();
                    touchY = event.getY();
                    // Touches outside the 2 px margins or right of the last point's x (dataSpacing
                    // * (size - 1)) are ignored, which keeps the index in drawDetails inside the
                    // list.
                    if (timesList == null || !(timesList.size() > 0) || touchX < 2 || touchX > getWidth() - 2 || touchX > (dataSpacing * (timesList.size() - 1))) {
                        return false;
                    }
                    showDetails = true;
                    postInvalidate();
                }
                break;
            case (MotionEvent.ACTION_UP):
            case (MotionEvent.ACTION_CANCEL):
            case (MotionEvent.ACTION_OUTSIDE):
                // Releasing the finger gives touches back to the parent and hides the box.
                getParent().requestDisallowInterceptTouchEvent(false);
                showDetails = false;
                postInvalidate();
                break;
            default:
                break;
        }
        // Returning true for the down event is what lets this view receive the later move and up
        // events.
        return true;
    }

    /**
     * 设置分时数据显示
     *
     * @param list
     *            分时数据
     * @param open_close_time
     *            盘前，盘中，盘后的时间段
     */
    public void setTimesList(List<TimeShare> list, String open_close_time, double lPreClose1, String code_type) {

        // A null or empty list is ignored, so the previous data, scale and session string stay in
        // place.
        if (list == null || !(list.size() > 0)) {
            return;
        }
        m_lPreClose1 = lPreClose1;
        timesList = list;
        this.open_close_time = open_close_time;

        this.code_type = code_type;

        //获取初始加权指数(昨收)
        TimeShare zhishu = list.get(0);
        // The previous close passed in, not the first point, becomes the centre line of the upper
        // chart.
        initialWeightedIndex = Double.parseDouble(lPreClose1 + "");

        //分时数据中的最小值
        double minPrice = BasicUtils.getMin(BasicUtils.getList(list));

        double maxPrice = BasicUtils.getMax(BasicUtils.getList(list));

        // lowerHigh starts at the first price truncated to an int and keeps the largest truncated
        // price over the points scanned.
        int high = (int) Float.parseFloat(list.get(0).getM_lNewPrice() + "");//高
        lowerHigh = high;
        uperHalfHigh = 0;
        // With a one-item list this loop never runs, so uperHalfHigh stays 0 and onDraw leaves
        // uperRate unchanged.
        for (int i = 1; i < list.size() && i < DATA_MAX_COUNT; i++) {
            zhishu = list.get(i);
            high = (int) Float.parseFloat(list.get(i).getM_lNewPrice() + "");

            //获取半高
            uperHalfHigh = (float) (uperHalfHigh > Math.abs(minPrice - initialWeightedIndex) ? uperHalfHigh : Math.abs(minPrice - initialWeightedIndex));
            uperHalfHigh = (float) (uperHalfHigh > Math.abs(maxPrice - initialWeightedIndex) ? uperHalfHigh : Math.abs(maxPrice - initialWeightedIndex));
            lowerHigh = lowerHigh > high ? lowerHigh : high;
        }

        // postInvalidate schedules a redraw, in which onDraw rebuilds the geometry from the new
        // scale.
        postInvalidate();
    }

}
