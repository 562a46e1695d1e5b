/*
 * Draws an intraday price line chart on the Zhishu_MyGridChart grid, with a touch crosshair, a
 * details box and numbered event circles. setTimesList stores the price points and the previous
 * close, derives the base price and the largest distance from it that scales the vertical axis,
 * then posts a redraw. setMyindex supplies the event list and which event to highlight. onDraw
 * recomputes the geometry from the current view size, then calls drawLines, drawTitles,
 * drawDetails and drawquanquan in that order, because drawTitles sets time2 and times2, which the
 * last two read. onTouchEvent records the touch point and turns the details box on or off for the
 * next draw.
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
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.news.Calendar_New;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.zidingyi.Zhishu_MyGridChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分时图界面
 */
public class GuoneiDetailsWuriTimesView extends Zhishu_MyGridChart {
    /**
     * Caps both the number of points drawn and the divisor for horizontal spacing, so the x axis
     * always has 1205 slots however few points arrive.
     */
    private final int DATA_MAX_COUNT = 1205;

    /**
     * Date labels for the bottom axis. Its last entry is parsed as an int into dd on every draw,
     * so it must be non-empty and numeric once data is set.
     */
    private List<String> MyDateTime;

    /**
     * Events shown as circles. When null, drawquanquan draws nothing.
     */
    private List<Calendar_New> calendar_list;

    /**
     * Horizontal pixels per data slot, recomputed in each onDraw.
     */
    private float dataSpacing;

    private String code_type;

    /**
     * Divisor applied to the previous close in setTimesList to get the base price.
     */
    private double pinzhongbeishu;
    private String hislen;

    /**
     * True while a finger is down inside the view. drawDetails returns at once when false.
     */
    private boolean showDetails;

    /**
     * Both values are written by drawTitles and read later in the same onDraw by drawDetails and
     * drawquanquan.
     */
    private String time2;
    private int times2;

    /**
     * Integer parsed from the last MyDateTime entry. drawquanquan branches on whether it equals
     * 1320.
     */
    private int dd;

    private float uperHeight, lowerHeight;
    private double m_lPreClose1;
    private float uperBottom, lowerBottom;
    /**
     * Base price, previous close divided by pinzhongbeishu. It is drawn at the vertical middle of
     * the upper chart and is the reference for the up/down colours and percentages.
     */
    private double initialWeightedIndex;
    /**
     * uperHalfHigh is the largest absolute distance of any price from the base, so base plus or
     * minus it fills the chart. lowerHigh holds the highest price truncated to an int.
     */
    private float uperHalfHigh, lowerHigh;

    private String open_close_time;


    /**
     * Pixels per price unit, derived in onDraw. They keep their previous values (0 after init)
     * when the matching range is not positive.
     */
    private float uperRate;
    private float lowerRate;

    private float touchX, touchY;

    private List<TimeShare> timesList;

    public List<String> getMyDateTime() {
        return MyDateTime;
    }

    public void setMyDateTime(List<String> MyDateTime) {
        this.MyDateTime = MyDateTime;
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

    public GuoneiDetailsWuriTimesView(Context context) {
        super(context);
        init();
    }

    public GuoneiDetailsWuriTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuoneiDetailsWuriTimesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Hides the parent's lower chart tabs and top titles, then zeroes all drawing state so onDraw
     * returns early until setTimesList supplies data.
     */
    private void init() {
        // 不绘制下层图表。
        super.setShowLowerChartTabs(false);
        // 让上层图表上方不显示title栏。
        super.setShowTopTitles(false);

        timesList = null;
        uperBottom = 00f;
        uperHeight = 00f;
        lowerBottom = 00f;
        lowerHeight = 00f;
        dataSpacing = 00f;

        initialWeightedIndex = 00;

        uperHalfHigh = 00f;
        lowerHigh = 00f;

        uperRate = 00f;
        lowerRate = 00f;

        showDetails = false;
        touchX = 00f;
        touchY = 00f;
    }


    /**
     * @Description: 画折线图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // No price data means no line, labels, details or circles. The grid from super.onDraw
        // still shows.
        if (timesList == null || timesList.size() <= 0) {
            return;
        }

        // The small insets keep the line and labels just inside the chart border drawn by the
        // parent.
        uperBottom = UPER_CHART_BOTTOM - 2f;
        uperHeight = getUperChartHeight() - 4f;
        lowerBottom = getHeight() - 3;
        lowerHeight = getLowerChartHeight() - 2f;
        // Parsing happens before any drawing, so a non-numeric or missing last date stops the
        // whole draw with an exception.
        dd = Integer.parseInt(MyDateTime.get(MyDateTime.size() - 1));

        // Width minus a 4px margin is split evenly over all 1205 slots. For example, a 1209px view
        // gives exactly 1.0px per slot.
        dataSpacing = (getWidth() - 4) * 10f / 10f / DATA_MAX_COUNT;/////(画布宽-空隙)/数据点数
        // Half the chart height maps to uperHalfHigh. With uperHeight 400 and uperHalfHigh 2,
        // uperRate is 100px per price unit. When uperHalfHigh is 0 the rate is left as it was, so
        // every point lands on uperBottom.
        if (uperHalfHigh > 0f) {
            uperRate = uperHeight / uperHalfHigh / 2f;
        }
        if (lowerHigh > 0f) {
            lowerRate = lowerHeight / lowerHigh;
        }


        // Order matters: drawTitles sets time2 and times2 before drawDetails and drawquanquan use
        // them, and the details box is painted over the line.
        drawLines(canvas);///画线条颜色
        drawTitles(canvas);///画数值
        drawDetails(canvas);///画矩形框
        drawquanquan(canvas);///画圈圈

    }


    /**
     * @Description: 画边缘的矩形框
     */
    private void drawDetails(Canvas canvas) {
        // Draws only while a touch is active. The box and crosshair are rebuilt on every draw from
        // touchX and touchY.
        if (!showDetails)
            return;

        float RECT_LEFT = 5f;/////左边缘距离
        float RECT_TOP = 4f;/////顶部边距
        float RECT_WIDTH = 278f;/////矩形框右边缘
        float RECT_HEIGHT = 207f;/////矩形框下边缘
        float viewWidth = getWidth();

        // The 275px box sits at the top left by default and jumps to the right edge when the
        // finger is in the left half, so it never covers the touch point. On an 800px view a touch
        // at x=100 puts the box from 521 to 796.
        if (touchX < viewWidth / 2f) {
            RECT_WIDTH = viewWidth - 4f;/////矩形框靠右显示
            RECT_LEFT = viewWidth - 4f - 275f;
        }

        Paint touchLinePaint = new Paint();
        touchLinePaint.setColor(Color.LTGRAY);
        touchLinePaint.setAlpha(0X96);
        // Vertical crosshair line over the upper chart only, and a horizontal line across the full
        // width at the touch height. Both use a translucent light grey (alpha 150).
        canvas.drawLine(touchX, 2f, touchX, UPER_CHART_BOTTOM, touchLinePaint);
        canvas.drawLine(00, touchY, getWidth(), touchY, touchLinePaint);





        // Translucent fill first, then four 2px white edges drawn over it as the border.
        canvas.drawRect(RECT_LEFT, RECT_TOP, RECT_WIDTH, RECT_HEIGHT, touchLinePaint);

        Paint touchRectPaint = new Paint();
        touchRectPaint.setColor(Color.WHITE);
        touchRectPaint.setStrokeWidth(2f);
        canvas.drawLine(RECT_LEFT, RECT_TOP, RECT_LEFT, RECT_HEIGHT, touchRectPaint);/////左edge
        canvas.drawLine(RECT_LEFT, RECT_TOP, RECT_WIDTH, RECT_TOP, touchRectPaint);/////决定矩形上面edge
        canvas.drawLine(RECT_WIDTH, RECT_HEIGHT, RECT_WIDTH, RECT_TOP, touchRectPaint);/////右edge
        canvas.drawLine(RECT_WIDTH, RECT_HEIGHT, RECT_LEFT, RECT_HEIGHT, touchRectPaint);/////决定矩形下面edge

        Paint textPaint = new Paint();
        textPaint.setTextSize(35f);
        if (AboutController.getNightModle(getContext())){
            textPaint.setColor(Color.WHITE);

        }else {
            textPaint.setColor(Color.parseColor("#333333"));
        }
        textPaint.setFakeBoldText(true);/////字体加粗

        // The point under the finger is at index (touchX - 2) / dataSpacing, truncated. With 1.0px
        // spacing, a touch at x=300 reads point 298. A touch past the last point throws in get(),
        // and the catch below then draws dashes instead of values.
        try {
            /////获取触摸点在逐笔画图列表的索引
            TimeShare stockStockDataTick = timesList.get((int) ((touchX - 2f) / dataSpacing));///历史数据点


            // Time text comes from times2, set by drawTitles, and the touch position, not from the
            // TimeShare record.
            int ss= StockBasic.GetChumoIndex(touchX,dataSpacing,times2);
            String times3=BasicUtils.calculatTime(ss);


            canvas.drawText("时间: " , RECT_LEFT + 10, RECT_TOP + 25+10, textPaint);
            canvas.drawText(times3, RECT_LEFT + 10 + 87.5f, RECT_TOP + 25+10, textPaint);

            canvas.drawText("价格:", RECT_LEFT + 10, RECT_TOP + 75+10, textPaint);
            //涨红跌绿逻辑
            double myprice = Double.parseDouble(stockStockDataTick.getM_lNewPrice() + "");
            // Price and base are both rounded through the four-decimal string format before
            // comparing. A price equal to the base therefore counts as up and is shown in the red
            // colour.
            double price = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myprice));
            double myinitialWeightedIndex = Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
            double initialWeightedIndex_change = myinitialWeightedIndex;
            if (price >= initialWeightedIndex_change) {
                textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));/////红色
            } else if (price < initialWeightedIndex_change) {
                textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));/////字体显示为绿色
            }
            canvas.drawText(DoubleUtil.getDoubleToStringFour(price), RECT_LEFT + 10 + 87.5f, RECT_TOP + 75+10, textPaint);///价位

            if (AboutController.getNightModle(getContext())){
                textPaint.setColor(Color.WHITE);

            }else {
                textPaint.setColor(Color.parseColor("#333333"));
            }

            canvas.drawText("涨跌:", RECT_LEFT + 10, RECT_TOP + 125+10, textPaint);//涨跌文字

            double newvalues = Double.parseDouble(DoubleUtil.getDoubleToString(stockStockDataTick.getM_lNewPrice()));///新价格
            double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex_change));///昨收
            // Fractional change from the base, using the two-decimal string format. A 10.00 base
            // with price 10.25 gives 0.025, which the "#.##%" pattern shows as "2.5%".
            double change = ((newvalues - (zuoshou))) / zuoshou;
            if (change >= 0.0)
            {
                textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));/////红色
            } else if (change < 0.0)
            {
                textPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));/////字体显示为绿色
            }
            DecimalFormat decimalFormat = new DecimalFormat("#.##%");
            canvas.drawText(decimalFormat.format(change), RECT_LEFT + 10 + 87.5f, RECT_TOP + 125+10, textPaint);///涨跌百分比

            if (AboutController.getNightModle(getContext())){
                textPaint.setColor(Color.WHITE);

            }else {
                textPaint.setColor(Color.parseColor("#333333"));
            }

            canvas.drawText("成交:", RECT_LEFT + 10, RECT_TOP + 175+10, textPaint);//成交文字
            textPaint.setColor(Color.YELLOW);
            // The record's total is multiplied by 100 before StockBasic.GetMatchValues formats it
            // for display.
            canvas.drawText(StockBasic.GetMatchValues((stockStockDataTick.getM_lTotal() * 100.0) + ""), RECT_LEFT + 10 + 87.5f, RECT_TOP + 175+10, textPaint);///成交数
        } catch (Exception e) {
            // Any exception in the block above, such as an index past the list or a parse failure,
            // ends up here. Only placeholder rows are drawn then, at the same four row heights.
            canvas.drawText("时间: --", RECT_LEFT + 10, RECT_TOP + 25+10, textPaint);
            canvas.drawText("价格: --", RECT_LEFT + 10, RECT_TOP + 75+10, textPaint);
            canvas.drawText("涨跌: --", RECT_LEFT + 10, RECT_TOP + 125+10, textPaint);
            canvas.drawText("成交: --", RECT_LEFT + 10, RECT_TOP + 175+10, textPaint);
        }
    }

    /**
     * @Description: 画数值
     */
    private void drawTitles(Canvas canvas) {
        float viewWidth = getWidth();

        Paint paint = new Paint();
        paint.setTextSize(25f);
        paint.setColor(Color.parseColor("#899198"));

        // Five price labels run up the left edge: base minus uperHalfHigh at the bottom, then
        // minus half, base, plus half, and base plus uperHalfHigh at y=25. Each step is one
        // getLatitudeSpacing apart, so they line up with the parent's grid rows.
        canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex - uperHalfHigh), 2f, uperBottom, paint);

        DecimalFormat decimalFormat1 = new DecimalFormat("#.##%");
        String str1= decimalFormat1.format(-uperHalfHigh / initialWeightedIndex);
        // Right-aligned by estimating each character as half the 25px text size. A 5-character
        // "-1.5%" starts 62.5px left of the 5px margin. With base 10 and uperHalfHigh 0.15, the
        // bottom label is "-1.5%".
        canvas.drawText(str1, viewWidth - 5f - str1.length() * 25 / 2f, uperBottom, paint);

        canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex - uperHalfHigh * 0.5f), 2f, uperBottom - getLatitudeSpacing(), paint);
        DecimalFormat decimalFormat2 = new DecimalFormat("#.##%");
        String str2= decimalFormat2.format(-uperHalfHigh * 0.5f / initialWeightedIndex);
        canvas.drawText(str2, viewWidth - 5f - str2.length() * 25 / 2f, uperBottom - getLatitudeSpacing(), paint);

        canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex), 2f, uperBottom - getLatitudeSpacing() * 2, paint);
        String str3 ="0.00%";
        canvas.drawText(str3, viewWidth - 6f - str3.length() * 25 / 2f, uperBottom - getLatitudeSpacing() * 2, paint);

        canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex + uperHalfHigh * 0.5f), 2f, uperBottom - getLatitudeSpacing() * 3, paint);
        DecimalFormat decimalFormat3 = new DecimalFormat("#.##%");
        String str4= decimalFormat3.format(uperHalfHigh * 0.5f / initialWeightedIndex);
        canvas.drawText(str4, viewWidth - 6f - str4.length() * 25 / 2f , uperBottom - getLatitudeSpacing() * 3, paint);

        canvas.drawText(DoubleUtil.getDoubleToStringFour(initialWeightedIndex + uperHalfHigh), 2f, 25, paint);
        DecimalFormat decimalFormat4 = new DecimalFormat("#.##%");
        String str5= decimalFormat4.format(uperHalfHigh / initialWeightedIndex);
        canvas.drawText(str5, viewWidth - 6f - str5.length() * 25 / 2f , 25, paint);

//        倒数分钟数
        int  times=BasicUtils.getkaipanTimes(open_close_time)*60*1000;
        //倒数时间数时分秒
        time2= BasicUtils.calculatTime(times);

            // times2 keeps the unscaled getkaipanTimes value used for the touch time, while time2
            // was formatted from that value times 60*1000. drawquanquan converts time2 back with
            // getMinutes as its zero point.
            times2=BasicUtils.getkaipanTimes(open_close_time);

        paint.setTextSize(25f);
        paint.setColor(Color.parseColor("#666666"));

        // Up to five date labels are placed at fixed fractions of the width (2px, then w/8 times
        // 2, 3.5, 5 and 6.5, each minus 30). An 800px view gives x = 2, 170, 320, 470 and 620.
        // Lists longer than five draw no labels.
        if (MyDateTime.size() == 1) {
            canvas.drawText("" + MyDateTime.get(0), 2f, uperBottom + 25, paint);
        } else if (MyDateTime.size() == 2) {

            canvas.drawText("" + MyDateTime.get(0), 2f, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(1), viewWidth / 8f * 2 - 30, uperBottom + 25, paint);


        } else if (MyDateTime.size() == 3) {
            canvas.drawText("" + MyDateTime.get(0), 2f, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(1), viewWidth / 8f * 2 - 30, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(2), viewWidth / 8f * 3.5f - 30, uperBottom + 25, paint);
        } else if (MyDateTime.size() == 4) {
            canvas.drawText("" + MyDateTime.get(0), 2f, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(1), viewWidth / 8f * 2 - 30, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(2), viewWidth / 8f * 3.5f - 30, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(3), viewWidth / 8f * 5 - 30, uperBottom + 25, paint);

        }else if(MyDateTime.size()==5){

            canvas.drawText("" + MyDateTime.get(0), 2f, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(1), viewWidth / 8f * 2 - 30, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(2), viewWidth / 8f * 3.5f - 30, uperBottom + 25, paint);

            canvas.drawText("" + MyDateTime.get(3), viewWidth / 8f * 5 - 30, uperBottom + 25, paint);

            canvas.drawText(  MyDateTime.get(4), viewWidth / 8f * 6.5f - 30, uperBottom + 25, paint);

        }


    }


    /**
     * @Description: 画圈圈
     */
    private void drawquanquan(Canvas canvas) {
        List<Double> listcaijingTime = new ArrayList<>();


        // Without an event list there are no circles. setMyindex is the setter that usually
        // supplies it alongside the highlighted index.
        if (calendar_list == null) {
            return;
        }
        //获取财经日历里面的时间（分钟数）
        for (int i = 0; i < calendar_list.size(); i++) {

            //财经日历时间
            String caijingTime=calendar_list.get(i).getFinance_Time();

            // Keeps the text between the "T" and the last three characters, so a value ending in
            // "T08:30:00" gives "08:30", which getMinutes then converts.
            String hourMinute= caijingTime.substring(caijingTime.indexOf("T")+1,caijingTime.length()-3);

            //财经日历时间的分钟数
            double fenzhongshu = BasicUtils.getMinutes(hourMinute);

            listcaijingTime.add( fenzhongshu);


        }

        //数字文字
        Paint paint22 = new Paint();
        paint22.setTextSize(18f);
        paint22.setColor(Color.parseColor("#2a2e36"));

        //画灰色圆圈
        Paint paint33 = new Paint();
        paint33.setTextSize(18f);
        paint33.setColor(Color.parseColor("#9b9b9b"));

        //画橙色圆圈
        Paint paint44 = new Paint();
        paint44.setTextSize(18f);
        paint44.setColor(Color.parseColor("#ff6600"));

        //白色
        Paint paint55 = new Paint();
        paint55.setTextSize(18f);
        paint55.setColor(Color.parseColor("#ffffff"));

        //循环画灰色圆圈
        for (int i = 0; i < listcaijingTime.size(); i++) {
            // Each event sits at its offset from the time2 start value, in data slots. Events
            // earlier than the start are pushed forward by 1440. With a start of 360, an event at
            // 510 lands at slot 150 and one at 300 at slot 1380. The number label uses the same
            // offset minus 5 slots.
            if (dd==1320){
                if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
                    canvas.drawCircle(
                            Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)) * dataSpacing))
                            , uperBottom + 25 - 20, 12, paint33);

                    canvas.drawText(""+(i+1), Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5) * dataSpacing))
                            , uperBottom + 25 - 15, paint22);

                }else {
                    canvas.drawCircle(
                            Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing))
                            , uperBottom + 25 - 20, 12, paint33);

                    canvas.drawText(""+(i+1), Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)-5) * dataSpacing))
                            , uperBottom + 25 - 15, paint22);
                }
            }else{
                if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {

                    canvas.drawCircle(
                            Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)) * dataSpacing))
                            , uperBottom + 25 - 20, 12, paint33);

                    canvas.drawText(""+(i+1), Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5) * dataSpacing))
                            , uperBottom + 25 - 15, paint22);

                }else {
                    canvas.drawCircle(
                            Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing))
                            , uperBottom + 25 - 20, 12, paint33);

                    canvas.drawText(""+(i+1), Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)-5) * dataSpacing))
                            , uperBottom + 25 - 15, paint22);
                }
            }


        }

        //循环画橙色圆圈
        for (int i = 0; i < listcaijingTime.size(); i++) {//橙色

            // Second pass: only the circle at mindex is repainted in orange over its grey one, at
            // the same x formula. In the dd == 1320 branch the number is shifted 5px left, not 5
            // slots.
            if (dd==1320){
                if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {


                    // mindex comes from setMyindex. An index outside the list matches no circle,
                    // so everything stays grey.
                    if (i==mindex){
                        canvas.drawCircle(
                                Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)) * dataSpacing))
                                , uperBottom + 25 - 20, 12, paint44);

                        canvas.drawText(""+(i+1), Float.parseFloat("" + (((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)) * dataSpacing)-5))
                                , uperBottom + 25 - 15, paint22);
                    }


                }else {
                    if (i==mindex){
                        canvas.drawCircle(
                                Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing))
                                , uperBottom + 25 - 20, 12, paint44);

                        canvas.drawText(""+(i+1), Float.parseFloat("" + (((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing)-5))
                                , uperBottom + 25 - 15, paint22);
                    }

                }
            }else{
                if (listcaijingTime.get(i) < BasicUtils.getMinutes(time2)) {
//                末尾财经圈选中改变颜色，
                    if (i==mindex){
                        canvas.drawCircle(
                                Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)) * dataSpacing))
                                , uperBottom + 25 - 20, 12, paint44);

                        canvas.drawText(""+(i+1), Float.parseFloat("" + ((1440-BasicUtils.getMinutes(time2)+listcaijingTime.get(i)-5) * dataSpacing))
                                , uperBottom + 25 - 15, paint22);
                    }



                }else {
//                末尾财经圈选中改变颜色，
                    if (i==mindex){
                        canvas.drawCircle(
                                Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)) * dataSpacing))
                                , uperBottom + 25 - 20, 12, paint44);

                        canvas.drawText(""+(i+1), Float.parseFloat("" + ((listcaijingTime.get(i) - BasicUtils.getMinutes(time2)-5) * dataSpacing))
                                , uperBottom + 25 - 15, paint22);
                    }

                }
            }



        }


    }


    /**
     * @Description: 画线条方法
     */
    private void drawLines(Canvas canvas) {
        //获取X轴坐标
        float startX = 00f, startWhiteY = 00f;

        float uperLineHeight = getUperChartHeight();

        Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Running totals of price times volume and of volume. Each point's average is the
        // cumulative turnover divided by cumulative volume, so it equals a volume-weighted average
        // so far. While cumulative volume is zero, the float division yields NaN.
        float Sumturnover = 0f;
        float Sumvolume = 0f;
        // Cleared on every draw so the average list has one entry per drawn point.
        listjunjia.clear();
        // Points beyond DATA_MAX_COUNT are ignored, so extra data never runs past the right edge.
        for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
            TimeShare stockStockDataTick = timesList.get(i);
            // Maps price to y so the base sits at mid-height. With uperRate 100, uperHalfHigh 2
            // and base 10, a price of 11 lands 300px above uperBottom and a price of 8 lands on
            // uperBottom.
            float stopWhiteY = (float) (uperBottom - (uperHalfHigh + stockStockDataTick.getM_lNewPrice() - initialWeightedIndex) * uperRate);


            /**
             * 分时 黄色 均价
             */
            float high = Float.parseFloat("" + stockStockDataTick.getM_lNewPrice());
            float volume = Float.parseFloat("" + stockStockDataTick.getM_lTotal());
            float Timesum = high * volume;
            Sumturnover = Sumturnover + Timesum;
            float sumvolume = Float.parseFloat("" + stockStockDataTick.getM_lTotal());
            Sumvolume = Sumvolume + sumvolume;
            float Averageprice = Sumturnover / Sumvolume;
            // listjunjia is cleared at the start of each redraw, so it holds one entry per drawn
            // point.
            listjunjia.add(Averageprice);
            float Stopjunjia = (float) (uperBottom - (uperHalfHigh + Averageprice - initialWeightedIndex) * uperRate);


            /////////画分时///////

            if (i != 0) {
                if (AboutController.getNightModle(getContext())){
                    whitePaint.setColor(Color.parseColor("#01d0fc"));
                }else {
                    whitePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi));
                }

                whitePaint.setStrokeWidth(3f);/////线条宽度

                // Each segment joins the previous point, stored on the last iteration, to this
                // one. Point 0 only seeds the start, so one point draws nothing.
                canvas.drawLine(startX, startWhiteY, i * dataSpacing + 3f, stopWhiteY, whitePaint);

            }

            // Same x as this segment's end (3px margin plus i slots), so consecutive segments join
            // without gaps.
            startX = 3f + dataSpacing * i;
            startWhiteY = stopWhiteY;
        }



    }

    /**
     * @Description: 手势控制
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for handled events keeps the rest of the gesture coming to this view.
        // Returning false on ACTION_DOWN makes Android stop sending that gesture's later events
        // here.
        boolean ret = true;

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();

                // Touches within 2px of either edge are not handled, and the crosshair stays as it
                // was. touchX and touchY are local to the view.
                if (touchX < 2f || touchX > getWidth() - 2) {
                    ret = false;
                    break;
                }

                // Set before the redraw is posted so the next onDraw paints the crosshair and box
                // at the new touchX and touchY.
                showDetails = true;

                this.postInvalidate();/////针对非UI线程更新界面

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // The details box is hidden here and a redraw is requested.
                showDetails = false;
                this.postInvalidate();
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * Volume-weighted averages, one per point drawn by the last drawLines call.
     */
    private List<Float> listjunjia = new ArrayList<Float>();
    /**
     * Index of the event to paint orange. It is set only by setMyindex.
     */
    private int mindex;

    /**
     * 设置分时信息
     * <p/>
     * 这包含了date，上一天收盘的价格
     *
     * @param tempTime          时间
     * @param open_close_time
     * @param tempLasePrice
     */
    public void setTimesList(List<TimeShare> tempTime, String open_close_time, double tempLasePrice, String hislen,
                             double tempbeishu, String code_type, List<String> MyDateTime) {
        // Empty or null input returns early and leaves every field, including any earlier data,
        // unchanged.
        if (tempTime == null || tempTime.size() <= 0) {
            return;
        }

        this.m_lPreClose1 = tempLasePrice;
        this.timesList = tempTime;
        this.open_close_time = open_close_time;
        this.hislen = hislen;
        this.pinzhongbeishu = tempbeishu;
        this.code_type = code_type;
        this.MyDateTime = MyDateTime;

        TimeShare stockDataTick = tempTime.get(0);

        // The base is the previous close divided by the multiplier, such as 3500 / 1 = 3500. The
        // string round trip keeps the double value.
        double zuoshou = Double.parseDouble(tempLasePrice / pinzhongbeishu + "");///昨收
        // Overall min and max prices come from BasicUtils over the whole list, not only the first
        // DATA_MAX_COUNT points.
        double minValue = BasicUtils.getMin(BasicUtils.getList(tempTime));
        double maxValue = BasicUtils.getMax(BasicUtils.getList(tempTime));

        initialWeightedIndex = zuoshou;
        // Starts the highest-price search from the first point truncated to an int. The loop below
        // compares each later point, also truncated.
        lowerHigh = (int) Float.parseFloat(stockDataTick.getM_lNewPrice() + "");

        for (int i = 1; i < tempTime.size() && i < DATA_MAX_COUNT; i++) {
            stockDataTick = tempTime.get(i);
            float stockStockDataTickNewPrice = (int) Float.parseFloat(stockDataTick.getM_lNewPrice() + "");


            // uperHalfHigh becomes the larger of its current value and the distances from the base
            // to the min and to the max. It is not reset here, so it never shrinks between calls.
            // With base 10, min 9.7 and max 10.2 (starting from 0), it becomes 0.3. The loop runs
            // only from index 1, so a one-point list leaves it unchanged.
            uperHalfHigh = (float) (uperHalfHigh > Math.abs(minValue - initialWeightedIndex) ? uperHalfHigh : Math.abs(minValue - initialWeightedIndex));

            uperHalfHigh = (float) (uperHalfHigh > Math.abs(maxValue - initialWeightedIndex) ? uperHalfHigh : Math.abs(maxValue - initialWeightedIndex));

            lowerHigh = lowerHigh > stockStockDataTickNewPrice ? lowerHigh : stockStockDataTickNewPrice;


        }

        // postInvalidate lets this be called off the UI thread. The geometry is worked out in
        // onDraw from these values.
        this.postInvalidate();
    }




    /**
     * Stores the highlighted event index and the event list together, logs the index, and requests
     * a redraw so drawquanquan repaints the circles.
     */
    public void setMyindex(int index, List<Calendar_New> listcaijingdili) {
        this.mindex=index;
        this.calendar_list = listcaijingdili;
        Log.i("Test","====-=-333====="+mindex);
        this.postInvalidate();
    }


}
