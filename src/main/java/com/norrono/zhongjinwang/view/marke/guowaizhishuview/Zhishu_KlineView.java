/*
 * Draws a two-pane candlestick chart on a view. The upper pane shows candles and up to three
 * moving-average lines; the lower pane shows one indicator picked by the tab title: MACD, KDJ,
 * RSI, BIAS, CCI, BOLL or volume ("成交量"). setOHLCData stores the list, builds the MA and BOLL
 * lists and the indicator entities, then calls setCurrentData. setCurrentData fixes the visible
 * window (mDataStartIndext, mShowDataNum) and the price range mMinPrice/mMaxPrice that every draw
 * method scales by. onDraw runs the upper region, lower region, titles and detail box in that
 * order. The upper region sets mCandleWidth, which the later steps reuse for x positions and for
 * turning mStartX into a selected index. Touch handling changes the window by horizontal drag,
 * vertical drag or a two-finger pinch, and a tap turns on the detail box; index mDataStartIndext
 * is drawn at the right edge, and higher indexes run to the left.
 */
package com.norrono.zhongjinwang.view.marke.guowaizhishuview;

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
import com.libs.view.optional.baseview.ZhiShuDetailsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself with the grid superclass as the tab listener, so a tab click reaches
 * onTabClick, which opens a popup through m_activity.
 */
public class Zhishu_KlineView extends Waihui_klineGirdChart implements Waihui_klineGirdChart.OnTabClickListener
{

    private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color.parseColor("#899198");//y轴默认标题颜色
    private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color.parseColor("#666666");//x轴默认标题颜色
    /**
     * Starting window size set by init. setCurrentData replaces it with MIN_CANDLE_NUM whenever
     * the data holds fewer than 75 candles.
     */
    private static final int DEFAULT_CANDLE_NUM = 60;//默认显示K线条数
    /**
     * Floor that zoomOut enforces and the count setCurrentData forces when the list is shorter
     * than 75. In that case the window is wider than the data, and every drawing loop stops at the
     * end of the list, leaving empty space on the left.
     */
    private static final int MIN_CANDLE_NUM = 75;//最小显示K线条数
    private int mScreenWidth;//屏幕宽度
    private int mScreenHeight;//屏幕高度
    /**
     * Number of candle slots across the width. It divides the width into mCandleWidth, bounds
     * every drawing loop and sets which indexes the middle and end time labels read.
     */
    private int mShowDataNum;//需要显示的数据条数
    /**
     * Index of the candle drawn at the right edge. setCurrentData keeps it at 0 or above and, when
     * the data is long enough, low enough that start + mShowDataNum stays within the list.
     */
    private int mDataStartIndext;//取数据的起始下标，从头取数据
    /**
     * Shared with the caller: setOHLCData keeps the passed list itself rather than a copy, and
     * getOHLCData hands the same object back out.
     */
    private List<KCharEntity> mOHLCData;//原始K线数据
    /**
     * This entity and the four below are rebuilt from mOHLCData in setOHLCData. Until then init
     * leaves placeholders built from null, so the lower pane relies on data having been set before
     * a draw.
     */
    public MACDEntity mMACDData;
    public KDJEntity mKDJData;
    public RSIEntity mRSIData;
    public BIASEntity mBIASData;
    public CCIEntity mCCIData;
    /**
     * Lowest low and highest high over the visible candles, widened to include the visible MA
     * values. It is -1 until setCurrentData first runs, and it scales both the upper pane and the
     * BOLL branch.
     */
    private double mMaxPrice;//显示数据中价格最大值
    private double mMinPrice;//与上面对应的价格最小值
    /**
     * Horizontal slot per candle in pixels, computed in drawUpperRegion and again in the BOLL
     * branch. The lower pane and all selection lookups reuse it, so it must be set before they run
     * in onDraw.
     */
    private double mCandleWidth;//K线宽度
    /**
     * mOriginalLength is the finger distance at the first two-pointer move of a pinch;
     * mCurrentLength is the distance on each later move.
     */
    private float mCurrentLength, mOriginalLength;//双指的起始距离和当前距离
    /**
     * The rate is mOldRate times current / original distance. ACTION_UP copies it into mOldRate,
     * so the next pinch continues from the last scale instead of from 1.
     */
    private float mCurrentRate = 1f, mOldRate = 1f;//缩放比率
    /**
     * True until the first two-pointer move stores mOriginalLength. ACTION_UP sets it back, so
     * each new pinch measures a fresh starting distance.
     */
    private boolean mIsFirst = true;
    double nLenStart = 0.0;
    /**
     * Holds only MA lines whose lists are non-empty, built by initMALineData. setCurrentData
     * iterates it directly, so it must be non-null before that method runs.
     */
    private List<MALineEntity> MALineData;
    /**
     * Always three entries in the order DOWN, MID, UP. That order sets the left-to-right position
     * of their titles in the BOLL pane.
     */
    private List<BOLLEntity> bollLineData;
    /**
     * Set true by a tap that lands more than 2 px inside either edge. It is cleared by any move
     * event while data is present, which hides the crosshair and box.
     */
    private boolean showDetails;
    /**
     * Holds the view x from getX. It is also the x used to pick the selected candle, in
     * drawCandleDetails and in every value header.
     */
    private float mStartX;//用来存储动作起点的X坐标
    /**
     * Raw screen y of the last gesture reference point. It is compared against getRawY in
     * setTouchMode and in the ZOOM branch, so it is not affected by the view's position.
     */
    private float mStartY;//用来存储动作起点的Y坐标
    private float lowerBottom, lowerHeight;
    /**
     * A move shorter than this since the last reference point is ignored without updating the
     * reference. Small moves therefore add up until one step crosses 5 px.
     */
    private static final int MIN_MOVE_DISTANCE = 5;//最小移动距离,单位px，
    private static final int NONE = 0;//初始化状态
    private static final int DOWN = 1;//屏幕按下时的状态
    private static final int MOVE = 2;//屏幕移动时的状态
    private static final int ZOOM = 3;//缩放状态
    /**
     * Static, so every instance of this view shares one gesture state. It goes DOWN on press,
     * setTouchMode moves it to MOVE or ZOOM, and it returns to NONE on up, pointer-up or cancel.
     */
    private static int TOUCH_MODE = NONE;//初始化状态
    /**
     * onTabClick calls showPopo on this without a null check whenever more than one candle is
     * loaded, so setM_activity must be called before the tab can be clicked.
     */
    private ZhiShuDetailsView m_activity;
    /**
     * BOLL上轨、下轨的数据集合
     */
    List<Float> UPValues;
    /**
     * Filled alongside UPValues, so both lists always have the same length; the BOLL DOWN entity
     * takes this one.
     */
    List<Float> DNValues;

    public int getMyViewBiaoshi() {
        return MyViewBiaoshi;
    }

    public void setMyViewBiaoshi(int myViewBiaoshi) {
        MyViewBiaoshi = myViewBiaoshi;
    }

    /**
     * A value of 5 or more sends every time label (box header and axis) through
     * MyBasic.ZhuanhuaKLine. Below 5, the update time string is drawn as is.
     */
    private int MyViewBiaoshi;
    public void setM_activity(ZhiShuDetailsView activity) {
        this.m_activity = activity;
    }
    private  String code;
    /**
     * When this equals -32512, the detail box, price axis and MA titles format numbers with
     * DoubleUtil.getDoubleToStringFour. Any other value uses DecimalFormat("#.##"), and the box
     * colours differ slightly between the two.
     */
    private  short code_type;
    /**
     * Holds the largest MA list length seen by setCurrentData, and at least 1. It only ever grows, and it caps the
     * selection index at sizeff - 1 in the value headers.
     */
    private int sizeff;
    private boolean isbianhua;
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
    private int kPosition;
    public Zhishu_KlineView(Context context)
    {
        // Each constructor calls init after the superclass constructor, so the tab listener and
        // default window exist before any data is set.
        super(context);
        init();
    }

    public Zhishu_KlineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public Zhishu_KlineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    //初始化必要的全局变量
    private void init()
    {
        // Sets the tab listener, a window of 60 candles starting at index 0, an empty candle list
        // and placeholder indicator entities.
        Log.i("Test","====33-=---走init方法");
        super.setOnTabClickListener(this);
        mShowDataNum = DEFAULT_CANDLE_NUM;
        mDataStartIndext = 0;
        showDetails = false;
        mMaxPrice = -1;
        mMinPrice = -1;
        lowerBottom = 0;
        lowerHeight = 0;
        mOHLCData = new ArrayList<KCharEntity>();
        mMACDData = new MACDEntity(null);
        mKDJData = new KDJEntity(null);
        mRSIData = new RSIEntity(null);
        mBIASData = new BIASEntity(null);
        mCCIData = new CCIEntity(null);
        DisplayMetrics display = MyApplication.getContext().getResources().getDisplayMetrics();
        mScreenWidth = display.widthPixels;
        mScreenHeight = display.heightPixels;
        // Puts the selection x 4 px left of the screen width. If the view is as wide as the screen
        // (W), the selection maps to (W - 2 - (W - 4)) / mCandleWidth = 2 / mCandleWidth, which is
        // 0 for slots wider than 2 px. The headers therefore start on the right-edge candle.
        mStartX = mScreenWidth - 4;
    }

    //绘制选中K线的详情框
    private void drawCandleDetails(Canvas canvas)
    {
        // The box is drawn only after a tap has set showDetails. Its default frame is x 3..223, y
        // 25..268, and selectX is the x of that tap.
        if (showDetails)
        {
            float selectX;
            float startX, startY, endX, endY;
            selectX = mStartX;
            startX = 3;
            startY = 25;
            endX = 223;
            endY = 268;
            float width = getWidth();
            // A tap in the left half moves the 220 px box to the right edge (width - 224 to width
            // - 4), so the box sits on the side away from the touched candle.
            if (selectX < width / 2)
            {
                endX = width - 4;
                startX = width - 4 - 220;
            }
            // Turns the tap x into a data index counted from the right edge. Example: width 1084,
            // slot 18, tap at x 900, start 10 gives (1082 - 900) / 18 = 10.1, truncated to 10,
            // plus 10, so 20. The result stays in the field, where the volume header reads it on
            // the next frame, because drawLowerRegion runs before this method.
            selectIndext = (int) ((width - 2 - mStartX) / mCandleWidth + mDataStartIndext);

            // An index equal to the list size passes this test. The inner branches catch it and
            // show a toast instead of values.
            if (selectIndext <= mOHLCData.size())
            {
                Paint paint = new Paint();
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(150);
                // Light grey, semi-transparent crosshair. One vertical line runs from y 22 to the
                // bottom of the upper pane, one horizontal line at the press y (HengMStartY) spans
                // the width, and a second vertical line covers the lower pane.
                canvas.drawLine(selectX, 22, selectX, UPER_CHART_BOTTOM, paint);


                DisplayMetrics dm;
                Paint whitePaint;
                dm = new DisplayMetrics();
                dm = getResources().getDisplayMetrics();
                float density = dm.density;
                whitePaint = new Paint();
                whitePaint.setColor(Color.parseColor("#12efc4"));

                canvas.drawLine(0, HengMStartY, getWidth(), HengMStartY, paint);
                canvas.drawLine(selectX, (getHeight() - 2), selectX, LOWER_CHART_TOP, paint);
                // The same translucent grey paint fills the box. Four 2 px white lines are then
                // drawn on top to frame it.
                canvas.drawRect(startX, startY, endX, endY, paint);
                Paint borderPaint = new Paint();
                borderPaint.setColor(Color.WHITE);
                borderPaint.setStrokeWidth(2);
                canvas.drawLine(startX, startY, startX, endY, borderPaint);
                canvas.drawLine(startX, startY, endX, startY, borderPaint);
                canvas.drawLine(endX, endY, endX, startY, borderPaint);
                canvas.drawLine(endX, endY, startX, endY, borderPaint);
                Paint paintText = new Paint();
                paintText.setTextSize(27);
                // Text starts in the night- or day-mode neutral colour. Each label goes back to
                // that colour before the next value is coloured by its own rule.
                if (AboutController.getNightModle(getContext())) {
                    paintText.setColor(Color.WHITE);
                } else {
                    paintText.setColor(Color.parseColor("#333333"));
                }
                paintText.setFakeBoldText(true);
                // Comparing the decimal string of code_type selects exactly the case code_type ==
                // -32512.
                if ("-32512".equals(""+code_type)) {
                    // Runs on every redraw while the box is shown. A tap past the last candle
                    // therefore shows the toast each time the view is drawn, with no box text.
                    if (mOHLCData.size() <= selectIndext) {
                        Toast.makeText(getContext(),"此处没有数据，不要再点击了...",Toast.LENGTH_SHORT).show();
                    } else {
                        if (MyViewBiaoshi >= 5) {
                            String koutu = MyBasic.ZhuanhuaKLine(""+mOHLCData.get(selectIndext).getUpdatetime());
                            canvas.drawText(koutu, startX + 1.0f + 40, startY + 20 + 10, paintText);
                        } else {
                            canvas.drawText("" + mOHLCData.get(selectIndext).getUpdatetime(), startX + 1.0f + 40, startY + 20 + 10, paintText);


                        }
                        canvas.drawText("开盘:", startX + 10, startY + 60 + 10, paintText);
                        // The open is coloured by comparing it with the close at selectIndext + 1,
                        // the candle drawn just to the left. On the last index that lookup throws,
                        // and the catch draws the value in the neutral colour.
                        double open = Double.parseDouble(mOHLCData.get(selectIndext).getOpen());
                        try {
                            double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
                            if (open >= ysdclose) {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            String contenttext = DoubleUtil.getDoubleToStringFour(open);
                            canvas.drawText(contenttext, startX + 1.0f + 70, startY + 60 + 10, paintText);
                        } catch (Exception e) {
                            String contenttext = DoubleUtil.getDoubleToStringFour(open);
                            canvas.drawText(contenttext, startX + 1.0f + 70, startY + 60 + 10, paintText);
                        }
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最高:", startX + 10, startY + 100 + 10, paintText);
                        double high = Double.parseDouble(mOHLCData.get(selectIndext).getHigh());
                        // Math.min clamps the neighbour to the last index, so this never throws.
                        // On the last candle the high is compared with that candle's own close.
                        double colse = Double.parseDouble(mOHLCData.get(Math.min(selectIndext + 1, mOHLCData.size() - 1)).getClose());
                        if (colse < high) {
                            paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        } else {
                            paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                        String gaocontenttext = DoubleUtil.getDoubleToStringFour(high);
                        canvas.drawText(gaocontenttext, startX + 1.0f + 70, startY + 100 + 10, paintText);
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最低:", startX + 10, startY + 140 + 10, paintText);
                        // The low is coloured with the ..._red_bai resource when the neighbour
                        // close found above is at or below it, and with the ..._cander_bai
                        // resource otherwise.
                        double low = Double.parseDouble(mOHLCData.get(selectIndext).getLow());
                        try {
                            //低
                            if (colse <= low) {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }
                        String lowcontenttext = DoubleUtil.getDoubleToStringFour(low);
                        canvas.drawText(lowcontenttext, startX + 1.0f + 70, startY + 140 + 10, paintText);
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("收盘:", startX + 10, startY + 180 + 10, paintText);
                        double close = Double.parseDouble(mOHLCData.get(selectIndext).getClose());
                        //收盘
                        try {
                            // The close is compared with the midpoint of the neighbour's low (held
                            // in ysdopen) and high. Example: neighbour low 10 and high 12 give 11,
                            // so a close of 11.5 takes the ..._red_bai colour.
                            double ysdopen = Double.parseDouble(mOHLCData.get(selectIndext + 1).getLow());
                            double ysdhigth = Double.parseDouble(mOHLCData.get(selectIndext + 1).getHigh());
                            double avg = (ysdopen + ysdhigth) / 2;
                            if (avg <= close) {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }
                        String shoucontenttext = DoubleUtil.getDoubleToStringFour(close);
                        canvas.drawText(shoucontenttext, startX + 1.0f + 70, startY + 180 + 10, paintText);
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("涨跌幅:", startX + 10, startY + 220 + 10, paintText);
                        //涨跌幅
                        try {
                            // Change percent is (close - neighbour close) / neighbour close * 100.
                            // Example: close 103 against 100 gives 3.0, shown with "%" appended.
                            // With no neighbour, get throws and "--" is drawn slightly further
                            // left.
                            double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());//昨日收盘价
                            double currentprice = close;//当天收盘价
                            double zfprice = (currentprice - ysdclose);
                            double zfbiljz = zfprice / ysdclose;
                            double dzbilnum = zfbiljz * 100;
                            if (dzbilnum >= 0) {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            String zhongtext = DoubleUtil.getDoubleToString(dzbilnum) + "%";
                            canvas.drawText(zhongtext, startX + 1.0f + 100, startY + 220 + 10, paintText);
                        } catch (Exception e) {
                            canvas.drawText("--", startX + 1.0f + 90, startY + 220 + 10, paintText);
                        }
                    }
                } else {

                    if (mOHLCData.size() <= selectIndext) {
                        Toast.makeText(getContext(),"此处没有数据，不要再点击了...",Toast.LENGTH_SHORT).show();
                    } else {
                        if (MyViewBiaoshi >= 5) {
                            String koutu = MyBasic.ZhuanhuaKLine(""+mOHLCData.get(selectIndext).getUpdatetime());
                            canvas.drawText(koutu, startX + 1.0f + 40, startY + 20 + 10, paintText);
                        } else {
                            canvas.drawText("" + mOHLCData.get(selectIndext).getUpdatetime(), startX + 1.0f + 40, startY + 20 + 10, paintText);


                        }
                        canvas.drawText("开盘:", startX + 10, startY + 60 + 10, paintText);
                        double open = Double.parseDouble(mOHLCData.get(selectIndext).getOpen());
                        //开盘
                        try {
                            double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
                            if (open >= ysdclose) {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            String contenttext = new DecimalFormat("#.##").format(open);
                            canvas.drawText(contenttext, startX + 1.0f + 70, startY + 60 + 10, paintText);
                        } catch (Exception e) {
                            String contenttext = new DecimalFormat("#.##").format(open);
                            canvas.drawText(contenttext, startX + 1.0f + 70, startY + 60 + 10, paintText);

                        }
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最高:", startX + 10, startY + 100 + 10, paintText);
                        double high = Double.parseDouble(mOHLCData.get(selectIndext).getHigh());
                        //最高
                        double colse = Double.parseDouble(mOHLCData.get(selectIndext).getClose());
                        if (colse < high) {
                            paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        } else {
                            paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                        String gaocontenttext = new DecimalFormat("#.##").format(high);
                        canvas.drawText(gaocontenttext, startX + 1.0f + 70, startY + 100 + 10, paintText);
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最低:", startX + 10, startY + 140 + 10, paintText);
                        double low = Double.parseDouble(mOHLCData.get(selectIndext).getLow());
                        //最低
                        try {
                            // With the candle's own close, this takes the ..._red_bai colour only
                            // when the close is at or below the low, meaning the candle closed on
                            // its low.
                            if (colse <= low) {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }
                        String lowcontenttext = new DecimalFormat("#.##").format(low);
                        canvas.drawText(lowcontenttext, startX + 1.0f + 70, startY + 140 + 10, paintText);
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("收盘:", startX + 10, startY + 180 + 10, paintText);
                        double close = Double.parseDouble(mOHLCData.get(selectIndext).getClose());
                        //收盘
                        try {
                            double ysdopen = Double.parseDouble(mOHLCData.get(selectIndext + 1).getLow());
                            double ysdhigth = Double.parseDouble(mOHLCData.get(selectIndext + 1).getHigh());
                            double avg = (ysdopen + ysdhigth) / 2;
                            if (avg <= close) {
                                paintText.setColor(Color.RED);
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {
                        }
                        String shoucontenttext = new DecimalFormat("#.##").format(close);
                        canvas.drawText(shoucontenttext, startX + 1.0f + 70, startY + 180 + 10, paintText);
                        if (AboutController.getNightModle(getContext())) {
                            paintText.setColor(Color.WHITE);
                        } else {
                            paintText.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("涨跌幅:", startX + 10, startY + 220 + 10, paintText);
                        //涨跌幅
                        try {
                            double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());//昨日收盘价
                            double currentprice = close;//当天收盘价
                            double zfprice = (currentprice - ysdclose);
                            double zfbiljz = zfprice / ysdclose;
                            // The sign test uses the raw ratio, and the "#.##%" pattern multiplies
                            // by 100 and appends the sign. Example: 0.0345 prints as "3.45%".
                            if (zfbiljz >= 0) {
                                paintText.setColor(Color.RED);
                            } else {
                                paintText.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            String zhongtext = new DecimalFormat("#.##%").format(zfbiljz);
                            canvas.drawText(zhongtext, startX + 1.0f + 100, startY + 220 + 10, paintText);
                        } catch (Exception e) {
                            canvas.drawText("--", startX + 1.0f + 90, startY + 220 + 10, paintText);

                        }
                    }
                }
            }
        }

    }

    /**
     * 绘制价格尺和时间标题
     */
    private void drawTitles(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        paint.setTextSize(20);

        if ("-32512".equals(""+code_type)) {
                canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice), 1, UPER_CHART_BOTTOM - 1, paint);
                canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1, paint);
                canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2 - 1, paint);
                canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3 - 1, paint);
                canvas.drawText(DoubleUtil.getDoubleToStringFour(mMaxPrice), 1, 40, paint);

        } else {

                canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 1, UPER_CHART_BOTTOM - 1, paint);
                canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1, paint);
                canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 2), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2 - 1, paint);
                canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 3), 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3 - 1, paint);
                canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 1, 40, paint);


        }


        // Time labels read the right-edge candle (start), the middle slot (start + mShowDataNum /
        // 2, drawn at centre) and the last slot (start + mShowDataNum - 1, drawn at x 2).
        paint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
        if (MyViewBiaoshi >= 5) {
            // The right-edge label sits outside the try and relies on setCurrentData having kept
            // mDataStartIndext inside the list.
            String SatrtTime = MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext).getUpdatetime());
            canvas.drawText(SatrtTime, getWidth() - 4 - 106, UPER_CHART_BOTTOM + 20, paint);
            // When the window is wider than the data, get throws and the rest of the try is
            // skipped. Example: 50 candles with a window of 75 draws the middle label from index
            // 37, then fails on index 74, so no end label appears.
            try {
                String MiddletTime = MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext + mShowDataNum / 2).getUpdatetime());
                canvas.drawText(MiddletTime, (getWidth() / 2) - 45, UPER_CHART_BOTTOM + 20, paint);
                String EndTime = MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getUpdatetime());
                canvas.drawText(EndTime, 2, UPER_CHART_BOTTOM + 20, paint);
            } catch (Exception e) {
            }
        } else {
            canvas.drawText(mOHLCData.get(mDataStartIndext).getUpdatetime(), getWidth() - 4 - 106, UPER_CHART_BOTTOM + 20, paint);
            try {
                String MiddletTime = String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum / 2).getUpdatetime());
                canvas.drawText(MiddletTime, (getWidth() / 2) - 45, UPER_CHART_BOTTOM + 20, paint);
                String EndTime = String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getUpdatetime());
                canvas.drawText(EndTime, 2, UPER_CHART_BOTTOM + 20, paint);
            } catch (Exception e) {
            }
        }
    }

    /*绘制上半部分的K线和MA线*/
    private void drawUpperRegion(Canvas canvas)
    {
        Log.i("Test","====33-=---走drawUpperRegion方法");
        int width;
        width = getWidth();

        Paint risePaintS = new Paint();
        // Body stroke width uses integer division. Example: width 1084 over 60 gives 18, minus 4,
        // so 14 px.
        risePaintS.setStrokeWidth((width / mShowDataNum) - 4);
        Paint rlineePaintS = new Paint();
        rlineePaintS.setStrokeWidth(1);

        Paint fallPaintS = new Paint();
        fallPaintS.setStrokeWidth((width / mShowDataNum) - 4);

        Paint downlinePaintS = new Paint();
        downlinePaintS.setStrokeWidth(1);
        // Night mode and day mode each pick a pair of colour resources for rising and falling
        // candles. The rise and fall paints swap resource families between the two modes.
        if (AboutController.getNightModle(getContext())) {
            risePaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            rlineePaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            fallPaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
            downlinePaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
        } else {
            risePaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            rlineePaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            fallPaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            downlinePaintS.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
        }

        // Dividing by 10.0 and multiplying by 10 only turns the width into a double. Example:
        // (1084 - 4) / 60 = 18.0 px per slot, or 14.4 px with a window of 75.
        mCandleWidth = (width - 4) / 10.0 * 10;
        mCandleWidth = mCandleWidth / mShowDataNum;
        int i = 0;
        // Pixels per price unit over the upper pane height less 2. Example: height 402 with range
        // 100..120 gives 20, so price 115 lands at (120 - 115) * 20 + 24 = 124.
        double perPxPrice = (getUperChartHeight() - 2) / (mMaxPrice - mMinPrice);
        while (i < mShowDataNum)
        {
            // With a window wider than the data, drawing stops at the last candle.
            if ((mDataStartIndext + i) >= mOHLCData.size())
            {
                break;
            }
            KCharEntity entity = mOHLCData.get(mDataStartIndext + i);
            float endY = (float) ((mMaxPrice - Double.parseDouble(entity.getOpen())) * perPxPrice + 20 + 4);
            float startY1 = (float) ((mMaxPrice - Double.parseDouble(entity.getClose())) * perPxPrice + 20 + 4);
            float startY2 = (float) ((mMaxPrice - Double.parseDouble(entity.getHigh())) * perPxPrice + 20 + 4);
            float endY1 = (float) ((mMaxPrice - Double.parseDouble(entity.getLow())) * perPxPrice + 20 + 4);
            // Slot i runs from width - 2 - w(i + 1) to width - 3 - w·i, with the wick at its
            // centre. Example: width 1084, w 18, i 0 gives 1064 to 1081, wick at 1072.5.
            float startX = (float) (width - 2 - mCandleWidth * (i + 1));
            float endX = (float) (width - 3 - mCandleWidth * i);
            float vlineX = (float) (width - 3 - mCandleWidth * i - (mCandleWidth - 1) / 2);
                // endY is the open's y and startY1 the close's y. A smaller open y means the open
                // is above the close, a falling candle, drawn with the fall paints; equal y gives
                // a flat line, and anything else is a rising candle.
                if (endY < startY1) {
                    canvas.drawRect(startX, startY1, endX, endY, fallPaintS);
                    canvas.drawLine(vlineX, startY2, vlineX, endY1, downlinePaintS);
                    canvas.drawLine(vlineX, endY, vlineX, startY1, fallPaintS);
                } else if (endY == startY1)
                {
                    canvas.drawLine(startX, endY, endX, endY, rlineePaintS);
                    canvas.drawLine(vlineX, startY2, vlineX, endY1, rlineePaintS);
                }
                else
                {
                    canvas.drawRect(startX, endY, endX, startY1, risePaintS);
                    canvas.drawLine(vlineX, startY2, vlineX, endY1, rlineePaintS);
                    canvas.drawLine(vlineX, startY1, vlineX, endY , risePaintS);
                }
            i++;
        }


        /**
         * 核心代码，显示MA
         */
        int MyselectIndext = (int) ((width - 2 - mStartX) / mCandleWidth + mDataStartIndext);
        // Caps the selection at sizeff - 1, the length of the longest MA list minus one. A tap far
        // left then still shows values from the longest line.
        if(MyselectIndext>=sizeff){
            MyselectIndext = sizeff-1;
        }
        MALineEntity MALineEntity;
        // The width is split evenly among the MA titles. Example: 1080 with three lines gives 360
        // px per title.
        float MATitleWidth = (float) width / 10 * 10 / MALineData.size();

        for (int m = 0; m < MALineData.size(); m++) {
            MALineEntity = MALineData.get(m);
            float startX2 = 0;
            float startY2 = 0;
            Paint p = new Paint();
            p.setColor(MALineEntity.getLineColor());
            p.setTextSize(20);
            // The value appears only when the selection falls inside this line's list, which is
            // shorter than the candle list by period - 1. Otherwise only "title=" is drawn.
            if (MyselectIndext <MALineEntity.getLineData().size()) {
                if ("-32512".equals(""+code_type)) {
                    canvas.drawText(MALineEntity.getTitle() + "=" + DoubleUtil.getDoubleToStringFour(MALineEntity.getLineData().get(MyselectIndext)), 2 +  (float) m * MATitleWidth, 20, p);
                } else {
                    canvas.drawText(MALineEntity.getTitle() + "=" + new DecimalFormat("#.##").format(MALineEntity.getLineData().get(MyselectIndext)), 2 +  (float) m * MATitleWidth, 20, p);
                }
            }else{
                canvas.drawText(MALineEntity.getTitle() + "=", 2 + (float) m * MATitleWidth, 20, p);
            }

            // Connects each visible MA value to the previous one at slot centres. The first point
            // is only stored; each later point draws a segment from the stored point.
            for (int n = 0; n < mShowDataNum; n++) {
                if ((mDataStartIndext + n) >= MALineEntity.getLineData().size()) {
                    break;
                }
                if (n != 0) {
                    float endY2 = (float) ((mMaxPrice - MALineEntity.getLineData().get(mDataStartIndext + n)) * perPxPrice + 20 + 4);
                    float endX2 = (float) (width - 2 - mCandleWidth * n - mCandleWidth * 0.5);
                    canvas.drawLine(startX2, startY2 + 20 + 4, endX2, endY2, p);
                }
                startX2 = (float) (width - 2 - mCandleWidth * n - mCandleWidth * 0.5);
                // The stored y leaves out the +24 offset, which the drawLine call above adds back
                // when this point becomes the segment start.
                startY2 = (float) ((mMaxPrice - MALineEntity.getLineData().get(mDataStartIndext + n)) * perPxPrice);
            }

        }




    }

    //绘制下半部分的指标图
    private void drawLowerRegion(Canvas canvas)
    {

        float upper, lower;
        upper = LOWER_CHART_TOP + 1;
        lower = this.getHeight() - upper - mTabHight - 4;
        float width;
        width = getWidth();
        Paint paint;
        Paint textDIF;
        Paint textDEA;
        Paint textMACD;
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density;

        // Header sizes depend on exact density: 9 sp at 3.0, 11 sp at 2.0, and 8 sp at 4.0. Any
        // other density gives 8 sp for DEA and 9 sp for DIF and MACD. These paints also draw the
        // indicator lines.
        textDEA = new Paint();
        if(density==3.0){
            textDEA.setTextSize(DensityUtil.sp2px(getContext(),9));
        }else if (density==2.0){
            textDEA.setTextSize(DensityUtil.sp2px(getContext(),11));
        }else if (density==4.0){
            textDEA.setTextSize(DensityUtil.sp2px(getContext(),8));
        }else {
            textDEA.setTextSize(DensityUtil.sp2px(getContext(),8));
        }


        textDIF = new Paint();
        if(density==3.0){
            textDIF.setTextSize(DensityUtil.sp2px(getContext(),9));
        }else if (density==2.0){
            textDIF.setTextSize(DensityUtil.sp2px(getContext(),11));
        }else if (density==4.0){
            textDIF.setTextSize(DensityUtil.sp2px(getContext(),8));
        }else {
            textDIF.setTextSize(DensityUtil.sp2px(getContext(),9));
        }


        textMACD = new Paint();
        if(density==3.0){
            textMACD.setTextSize(DensityUtil.sp2px(getContext(),9));
        }else if (density==2.0){
            textMACD.setTextSize(DensityUtil.sp2px(getContext(),11));
        }else if (density==4.0){
            textMACD.setTextSize(DensityUtil.sp2px(getContext(),8));
        }else {
            textMACD.setTextSize(DensityUtil.sp2px(getContext(),9));
        }


        if (AboutController.getNightModle(getContext())) {
            textDEA.setColor(Color.parseColor("#ff4c94"));
            textDIF.setColor(Color.parseColor("#ffb401"));
            textMACD.setColor(Color.parseColor("#0fdeee"));
        } else {
            textDEA.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            textDIF.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            textMACD.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
        }


        paint = new Paint();
        paint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        paint.setTextSize(20);
        // Scale is taken over MACD, DEA and DIF in the window, seeded with DEA at the start index.
        // Example: max 2, min -1, lower 300 gives 100 px per unit, and the zero line sits at upper
        // + 200.
        if (getmTabTitle().trim().equalsIgnoreCase("MACD"))
        {

            List<Double> MACD = mMACDData.getMACD();
            List<Double> DEA = mMACDData.getDEA();
            List<Double> DIF = mMACDData.getDIF();
            Log.i("Test","=-=-=-=-=-macd重绘方法");
            double minValue, maxValue, perPxValue;
            minValue = DEA.get(mDataStartIndext);
            maxValue = minValue;

            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++)
            {
                if (i >= MACD.size())
                {
                    break;
                }
                minValue = minValue < MACD.get(i) ? minValue : MACD.get(i);
                minValue = minValue < DEA.get(i) ? minValue : DEA.get(i);
                minValue = minValue < DIF.get(i) ? minValue : DIF.get(i);

                maxValue = maxValue > MACD.get(i) ? maxValue : MACD.get(i);
                maxValue = maxValue > DEA.get(i) ? maxValue : DEA.get(i);
                maxValue = maxValue > DIF.get(i) ? maxValue : DIF.get(i);
            }
            perPxValue = lower / (maxValue - minValue);
            Paint macdPaint = new Paint();

            float startYpetChat = (float) (perPxValue * maxValue) + upper;
            // When every value is negative the zero line would fall above the pane, so it is
            // pinned to the top edge.
            if (startYpetChat < upper)
            {
                startYpetChat = upper;
            }
            float startX, endX, startY, endY, startY2 = 0, endY2 = 0;
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++)
            {
                if (i >= MACD.size())
                {
                    break;
                }
                // Bars with value 0 or more run up from the zero line and negative bars run down.
                // A bar under 0.55 px tall is drawn as a flat line on the zero line.
                if (MACD.get(i) >= 0)
                {
                    if(AboutController.getNightModle(getContext())) {
                        macdPaint.setColor(Color.parseColor("#ff4433"));
                    }else{
                        macdPaint.setColor(Color.parseColor("#dc0000"));
                    }
                    startY = (float) ((maxValue - MACD.get(i)) * perPxValue) + upper;
                    if (startYpetChat - startY < 0.55f)
                    {
                        canvas.drawLine(width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), startYpetChat,
                                width - 2 - (float) mCandleWidth * (i - mDataStartIndext), startYpetChat, macdPaint);
                    }
                    else
                    {
                        canvas.drawRect(width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), startY,
                                width - 2 - (float) mCandleWidth * (i - mDataStartIndext), startYpetChat, macdPaint);
                    }

                }
                else
                {
                    if(AboutController.getNightModle(getContext())){
                        macdPaint.setColor(Color.parseColor("#32a632"));
                    }else{
                        macdPaint.setColor(Color.parseColor("#1caa3d"));
                    }
                    endY = (float) ((maxValue - MACD.get(i)) * perPxValue) + upper;
                    if (endY - startYpetChat < 0.55f)
                    {
                        endY = startYpetChat;
                        canvas.drawLine(width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), startYpetChat,
                                width - 2 - (float) mCandleWidth * (i - mDataStartIndext), endY, macdPaint);
                    }
                    else
                    {
                        canvas.drawRect(width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), startYpetChat,
                                width - 2 - (float) mCandleWidth * (i - mDataStartIndext), endY, macdPaint);

                    }
                }
                // Draws DEA and DIF segments from this slot's centre to the previous slot's
                // centre, using the y values kept from the previous iteration. The first slot only
                // stores its points.
                if (i != mDataStartIndext)
                {
                    startX = width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
                    startY = (float) ((maxValue - DEA.get(i)) * perPxValue) + upper;
                    endX = width - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
                    canvas.drawLine(startX, startY, endX, startY2, textDEA);

                    startY = (float) ((maxValue - DIF.get(i)) * perPxValue) + upper;
                    canvas.drawLine(startX, startY, endX, endY2, textDIF);
                }
                startY2 = (float) ((maxValue - DEA.get(i)) * perPxValue) + upper;
                endY2 = (float) ((maxValue - DIF.get(i)) * perPxValue) + upper;
                Paint paintParam;
                paintParam = new Paint();
                paintParam.setColor(Color.parseColor("#215199"));

                if(density==3.0){
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),9));
                }else if (density==2.0){
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),11));
                }else if (density==4.0){
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),8));
                }else {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),9));
                }

                // The header uses the selection from mStartX, capped at sizeff - 1. It is drawn at
                // the same fixed x positions for each visible index. The numbers show only when
                // the index is inside the DEA list.
                int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                if(MyselectIndext>=sizeff){
                    MyselectIndext = sizeff-1;
                }
                if (MyselectIndext < DEA.size()) {
                    canvas.drawText("(12,9,26)", 80, 20 + upper - 2, paintParam);
                    canvas.drawText("DEA:" + BasicUtils.getpriceFormat(DEA.get(MyselectIndext)), 250, 20 + upper - 2, textDEA);
                    canvas.drawText("DIF:" + BasicUtils.getpriceFormat(DIF.get(MyselectIndext)), 400, 20 + upper - 2, textDIF);
                    canvas.drawText("MACD:" + BasicUtils.getpriceFormat(MACD.get(MyselectIndext)), 550, 20 + upper - 2, textMACD);
                } else {
                    canvas.drawText("(12,9,26)", 80, 20 + upper - 2, paintParam);
                    canvas.drawText("DEA:", 250, 20 + upper - 2, textDEA);
                    canvas.drawText("DIF:", 400, 20 + upper - 2, textDIF);
                    canvas.drawText("MACD:", 550, 20 + upper - 2, textMACD);

                }

            }

            // Axis labels for this pane: max at the top, midpoint at the middle and min at the
            // bottom, all in "#.##" format.
            canvas.drawText(new DecimalFormat("#.##").format(maxValue), 2, 20 + upper - 2, paint);
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lower / 2 + upper + 20, paint);
            canvas.drawText(new DecimalFormat("#.##").format(minValue), 2, upper + lower, paint);

        }
        //KDJ
        else if (getmTabTitle().trim().equalsIgnoreCase("KDJ"))
        {
            // Same scaling and line method as MACD, seeded with K at the start index. K, D and J
            // use the DEA, DIF and MACD paints.
            List<Double> Ks = mKDJData.getK();
            List<Double> Ds = mKDJData.getD();
            List<Double> Js = mKDJData.getJ();

            double minValue, maxValue, perPxValue;
            minValue = Ks.get(mDataStartIndext);
            maxValue = minValue;

            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++)
            {
                if (i >= Ks.size())
                {
                    break;
                }
                minValue = minValue < Ks.get(i) ? minValue : Ks.get(i);
                minValue = minValue < Ds.get(i) ? minValue : Ds.get(i);
                minValue = minValue < Js.get(i) ? minValue : Js.get(i);

                maxValue = maxValue > Ks.get(i) ? maxValue : Ks.get(i);
                maxValue = maxValue > Ds.get(i) ? maxValue : Ds.get(i);
                maxValue = maxValue > Js.get(i) ? maxValue : Js.get(i);
            }
            perPxValue = lower / (maxValue - minValue);
            float endK = 0, endD = 0, endJ = 0;
            float startX, endX, startY;
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++)
            {
                if (i >= Ks.size())
                {
                    break;
                }
                if (i != mDataStartIndext)
                {
                    startX = width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
                    startY = (float) ((maxValue - Ks.get(i)) * perPxValue) + upper;
                    endX = width - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
                    canvas.drawLine(startX, startY, endX, endK, textDEA);

                    startY = (float) ((maxValue - Ds.get(i)) * perPxValue) + upper;
                    canvas.drawLine(startX, startY, endX, endD, textDIF);

                    startY = (float) ((maxValue - Js.get(i)) * perPxValue) + upper;
                    canvas.drawLine(startX, startY, endX, endJ, textMACD);
                }
                endK = (float) ((maxValue - Ks.get(i)) * perPxValue) + upper;
                endD = (float) ((maxValue - Ds.get(i)) * perPxValue) + upper;
                endJ = (float) ((maxValue - Js.get(i)) * perPxValue) + upper;
                Paint paintParam;
                paintParam = new Paint();
                paintParam.setColor(Color.parseColor("#215199"));

                if(density==3.0){
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),9));
                }else if (density==2.0){
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),11));
                }else if (density==4.0){
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),8));
                }else {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(),9));
                }

                int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                if(MyselectIndext>=sizeff){
                    MyselectIndext = sizeff-1;
                }
                if (MyselectIndext < Ks.size()) {
                    canvas.drawText("(9,3,3)", 80, 20 + upper - 2, paintParam);
                    canvas.drawText("K:" + BasicUtils.getpriceFormat(Ks.get(MyselectIndext)), 200, 20 + upper - 2, textDEA);
                    canvas.drawText("D:" + BasicUtils.getpriceFormat(Ds.get(MyselectIndext)), 350, 20 + upper - 2, textDIF);
                    canvas.drawText("J:" + BasicUtils.getpriceFormat(Js.get(MyselectIndext)), 500, 20 + upper - 2, textMACD);
                } else {
                    canvas.drawText("(9,3,3)", 80, 20 + upper - 2, paintParam);
                    canvas.drawText("K:", 200, 20 + upper - 2, textDEA);
                    canvas.drawText("D:", 350, 20 + upper - 2, textDIF);
                    canvas.drawText("J:", 500, 20 + upper - 2, textMACD);

                }

            }
            canvas.drawText(new DecimalFormat("#.##").format(maxValue), 2, 20 + upper - 2, paint);
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lower / 2 + upper + 20, paint);
            canvas.drawText(new DecimalFormat("#.##").format(minValue), 2, upper + lower, paint);
        }
        //RSI
        else if (getmTabTitle().trim().equalsIgnoreCase("RSI"))
        {
            // Nothing is drawn unless Rsi6 has values. The range loops start at index 0, so
            // candles scrolled off to the right of the window also widen the scale.
            List<Float> Rsi6 = mRSIData.getRsi6();
            List<Float> Rsi12 = mRSIData.getRsi12();

            if (Rsi6 != null && Rsi6.size() > 0) {
                double minValue, maxValue;
                minValue = Rsi6.get(mDataStartIndext);
                maxValue = minValue;

                if (Rsi6 != null && Rsi6.size() > 0) {
                    for (int i = 0; i < (mDataStartIndext + mShowDataNum); i++) {
                        if (i >= Rsi6.size()) {
                            break;
                        }
                        minValue = minValue < Rsi6.get(i) ? minValue : Rsi6.get(i);

                        maxValue = maxValue > Rsi6.get(i) ? maxValue : Rsi6.get(i);

                    }
                }
                if (Rsi12 != null && Rsi12.size() > 0) {
                    for (int i = 0; i < (mDataStartIndext + mShowDataNum); i++) {
                        if (i >= Rsi12.size()) {
                            break;
                        }
                        minValue = minValue < Rsi12.get(i) ? minValue : Rsi12.get(i);

                        maxValue = maxValue > Rsi12.get(i) ? maxValue : Rsi12.get(i);

                    }
                }

                double perPxValue = lower / (maxValue - minValue);

                float endY = 0;
                float startX, endX, startY;
                if (Rsi6 != null && Rsi6.size() > 0) {
                    for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++) {
                        if (i >= Rsi6.size()) {
                            break;
                        }
                        if (i != mDataStartIndext) {
                            startX = width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
                            startY = (float) ((maxValue - Rsi6.get(i)) * perPxValue) + upper;
                            endX = width - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
                            canvas.drawLine(startX, startY, endX, endY, textDEA);
                        }
                        // The RSI1 header takes its index from mStartX, capped at sizeff - 1, and
                        // shows the value only when that index is inside Rsi6.
                        endY = (float) ((maxValue - Rsi6.get(i)) * perPxValue) + upper;

                        int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                        if(MyselectIndext>=sizeff){
                            MyselectIndext = sizeff-1;
                        }
                        if (MyselectIndext < Rsi6.size()) {
                            canvas.drawText("RSI1:" + BasicUtils.getpriceFormat(Rsi6.get(MyselectIndext)), 200, 20 + upper - 2, textDEA);
                        } else {
                            canvas.drawText("RSI1:", 200, 20 + upper - 2, textDEA);

                        }

                    }
                }
                float endY12 = 0;
                float startX2, endX2, startY2;
                if (Rsi12 != null && Rsi12.size() > 0) {
                    for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++) {
                        if (i >= Rsi12.size()) {
                            break;
                        }
                        if (i != mDataStartIndext) {
                            startX2 = width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
                            startY2 = (float) ((maxValue - Rsi12.get(i)) * perPxValue) + upper;
                            endX2 = width - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
                            canvas.drawLine(startX2, startY2, endX2, endY12, textDIF);

                        }
                        endY12 = (float) ((maxValue - Rsi12.get(i)) * perPxValue) + upper;

                        // The RSI2 header compares the uncapped selection index directly with
                        // Rsi12's size.
                        int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                        if (MyselectIndext < Rsi12.size()) {
                            canvas.drawText("RSI2:" + BasicUtils.getpriceFormat(Rsi12.get(MyselectIndext)), 400, 20 + upper - 2, textDIF);
                        } else {
                            canvas.drawText("RSI2:", 400, 20 + upper - 2, textDIF);
                        }

                    }
                }


                Paint paintParam;
                paintParam = new Paint();
                paintParam.setColor(Color.parseColor("#215199"));

                if (density == 3.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    // At density 2.0 this parameter label uses 15 sp, unlike the 11 sp used in the
                    // other branches.
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 15));
                } else if (density == 4.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                canvas.drawText("(12,6)", 80, 20 + upper - 2, paintParam);
                canvas.drawText(new DecimalFormat("#.##").format(maxValue), 2, 20 + upper - 2, paint);
                canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lower / 2 + upper + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minValue), 2, upper + lower, paint);

            }
        }
        //BIAS
        else if (getmTabTitle().trim().equalsIgnoreCase("BIAS"))
        {
            // A single line from the BIAS array. As with RSI, the range covers indexes 0 through
            // the window end, and nothing is drawn for a null or empty array.
            float[] Bias6 = mBIASData.getBias6();

            if (Bias6 != null && Bias6.length > 0) {
                double minValue, maxValue, perPxValue;
                minValue = Bias6[mDataStartIndext];
                maxValue = minValue;

                for (int i = 0; i < (mDataStartIndext + mShowDataNum); i++) {
                    if (i >= Bias6.length) {
                        break;
                    }
                    minValue = minValue < Bias6[i] ? minValue : Bias6[i];

                    maxValue = maxValue > Bias6[i] ? maxValue : Bias6[i];

                }
                perPxValue = lower / (maxValue - minValue);

                float endY = 0;
                float startX, endX, startY;
                for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++) {
                    if (i >= Bias6.length) {
                        break;
                    }
                    if (i != mDataStartIndext) {
                        startX = width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
                        startY = (float) ((maxValue - Bias6[i]) * perPxValue) + upper;
                        endX = width - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
                        canvas.drawLine(startX, startY, endX, endY, textDEA);
                    }
                    endY = (float) ((maxValue - Bias6[i]) * perPxValue) + upper;

                    int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                    if (MyselectIndext >= sizeff) {
                        MyselectIndext = sizeff - 1;
                    }
                    if (MyselectIndext < Bias6.length) {
                        canvas.drawText("BIAS:" + BasicUtils.getpriceFormat(Bias6[MyselectIndext]), 200, 20 + upper - 2, textDEA);
                    } else {
                        canvas.drawText("BIAS:", 200, 20 + upper - 2, textDEA);

                    }

                }

                Paint paintParam;
                paintParam = new Paint();
                paintParam.setColor(Color.parseColor("#215199"));

                if (density == 3.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 11));
                } else if (density == 4.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                canvas.drawText("(6)", 80, 20 + upper - 2, paintParam);
                canvas.drawText(new DecimalFormat("#.##").format(maxValue), 2, 20 + upper - 2, paint);
                canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lower / 2 + upper + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minValue), 2, upper + lower, paint);

            }
        }
        //CCI
        else if (getmTabTitle().trim().equalsIgnoreCase("CCI"))
        {
            // Same scheme as BIAS for the CCI array. The line uses the DIF paint while the header
            // uses the DEA paint.
            float[] CCI6 = mCCIData.getCCI6();

            if (CCI6 != null && CCI6.length > 0) {
                double minValue, maxValue, perPxValue;
                minValue = CCI6[mDataStartIndext];
                maxValue = minValue;

                for (int i = 0; i < (mDataStartIndext + mShowDataNum); i++) {
                    if (i >= CCI6.length) {
                        break;
                    }
                    minValue = minValue < CCI6[i] ? minValue : CCI6[i];

                    maxValue = maxValue > CCI6[i] ? maxValue : CCI6[i];

                }
                perPxValue = lower / (maxValue - minValue);

                float endY = 0;
                float startX, endX, startY;
                for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++) {
                    if (i >= CCI6.length) {
                        break;
                    }
                    if (i != mDataStartIndext) {
                        startX = width - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2;
                        startY = (float) ((maxValue - CCI6[i]) * perPxValue) + upper;
                        endX = width - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2;
                        canvas.drawLine(startX, startY, endX, endY, textDIF);
                    }
                    endY = (float) ((maxValue - CCI6[i]) * perPxValue) + upper;

                    int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                    if (MyselectIndext >= sizeff) {
                        MyselectIndext = sizeff - 1;
                    }
                    if (MyselectIndext < CCI6.length) {
                        canvas.drawText("CCI:" + BasicUtils.getpriceFormat(CCI6[MyselectIndext]), 200, 20 + upper - 2, textDEA);
                    } else {
                        canvas.drawText("CCI:", 200, 20 + upper - 2, textDEA);

                    }

                }
                Paint paintParam;
                paintParam = new Paint();
                paintParam.setColor(Color.parseColor("#215199"));

                if (density == 3.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 11));
                } else if (density == 4.0) {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    paintParam.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                canvas.drawText("(14)", 80, 20 + upper - 2, paintParam);
                canvas.drawText(new DecimalFormat("#.##").format(maxValue), 2, 20 + upper - 2, paint);
                canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lower / 2 + upper + 20, paint);
                canvas.drawText(new DecimalFormat("#.##").format(minValue), 2, upper + lower, paint);

            }
        }
        //BOLL
        else if (getmTabTitle().trim().equalsIgnoreCase("BOLL"))
        {
            // Candles are redrawn here on the upper pane's price range, scaled to 0.7 of the lower
            // pane's height. Example: lower 300, range 20 gives 15 px per unit, so 10.5 px.
            double perPxValue = lower / (mMaxPrice - mMinPrice);

            perPxValue=perPxValue*0.7;

            Paint pPaint;
            pPaint = new Paint();
            pPaint.setStrokeWidth(((int) width / mShowDataNum) - 4);
            Paint lineePaint=null;
            lineePaint = new Paint();
            lineePaint.setStrokeWidth(1);

            Paint pPaintRed=null;
            pPaintRed = new Paint();
            pPaintRed.setStrokeWidth(((int) width / mShowDataNum) - 4);
            Paint lineePaintRed=null;
            lineePaintRed = new Paint();
            lineePaintRed.setStrokeWidth(1);
            if(AboutController.getNightModle(getContext())){
                pPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                lineePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                pPaintRed.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
                lineePaintRed.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
            }else{
                pPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                lineePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                pPaintRed.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                lineePaintRed.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            }
            // Recomputed with the same formula as drawUpperRegion, so this branch does not depend
            // on that method having run first.
            mCandleWidth = (width - 4) / 10.0 * 10;//价格刻度宽度（横坐标长度/显示的条数）
            mCandleWidth = mCandleWidth /mShowDataNum;
            int i = 0;
            // Vertical offset that moves the copied candles and BOLL lines down into the lower
            // pane. It is built from the upper chart height plus twice the tab height plus 20.
            float bottom = getUperChartHeight() + 2.0f * mTabHight + 20;
            while (i < mShowDataNum)
            {
                if ((mDataStartIndext + i) >= mOHLCData.size())
                {
                    break;
                }
                KCharEntity entity = mOHLCData.get(mDataStartIndext + i);
                float endY = (float) ((mMaxPrice - Double.parseDouble(entity.getOpen())) * perPxValue + 20 + 4)+bottom;
                float startY1 = (float) ((mMaxPrice - Double.parseDouble(entity.getClose())) * perPxValue + 20 + 4)+bottom;
                float startY2 = (float) ((mMaxPrice - Double.parseDouble(entity.getHigh())) * perPxValue + 20 + 4)+bottom;
                float endY1 = (float) ((mMaxPrice - Double.parseDouble(entity.getLow())) * perPxValue + 20 + 4)+bottom;
                float startX = (float) (width - 2 - mCandleWidth * (i + 1));
                float endX = (float) (width - 3 - mCandleWidth * i);
                float vlineX = (float) (width - 3 - mCandleWidth * i - (mCandleWidth - 1) / 2);
                if (endY < startY1)
                {
                    //收<开  跌
                    canvas.drawRect(startX, startY1, endX, endY, pPaintRed);
                    canvas.drawLine(vlineX, startY2, vlineX, endY1, lineePaintRed);
                    canvas.drawLine(vlineX, endY, vlineX, startY1, pPaintRed);
                }
                else if (endY == startY1)
                {
                    //收=开 平
                    canvas.drawLine(startX, endY, endX, endY, lineePaint);
                    canvas.drawLine(vlineX, startY2, vlineX, endY1, lineePaint);
                }
                else
                {
                    //收>开  涨
                    canvas.drawRect(startX, endY, endX, startY1, pPaint);
                    canvas.drawLine(vlineX, startY2, vlineX, endY1, lineePaint);
                    canvas.drawLine(vlineX, startY1, vlineX, endY, pPaint);
                }
                i++;
            }


            float startYpetChat = 0;
            float endX2, startY2;


            /**
             * 核心代码，显示BOLL线
             */
            BOLLEntity BOLLEntity;
            // The title width is split among the lines. Example: 1080 / 10 * 10 / 3 lines gives
            // 360 px.
            float MATitleWidth = (width / 10) * 10 / bollLineData.size();
            // An empty line returns from the whole method, so the remaining lines and the three
            // axis labels are skipped for that frame.
            for (int m = 0; m < bollLineData.size(); m++) {
                BOLLEntity = bollLineData.get(m);
                if (BOLLEntity.getBollLineData() == null || BOLLEntity.getBollLineData().size() <= 0) {
                    return;
                }
                float startX1 = 0;
                Paint p = new Paint();
                p.setColor(BOLLEntity.getLineColor());
                p.setTextSize(20);
                int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                if (MyselectIndext >= sizeff) {
                    MyselectIndext = sizeff - 1;
                }
                if (MyselectIndext < BOLLEntity.getBollLineData().size()) {
                    canvas.drawText(BOLLEntity.getTitle() + "=" + new DecimalFormat("#.##").format(BOLLEntity.getBollLineData().get(MyselectIndext)), 100 + (float) m * MATitleWidth, 20 + upper - 2, p);
                }else{
                    canvas.drawText(BOLLEntity.getTitle() + "=", 100 + (float) m * MATitleWidth, 20 + upper - 2, p);
                }
                startYpetChat = 0;
                for (int n = 0; n < mShowDataNum; n++) {
                    if ((mDataStartIndext + n) >= BOLLEntity.getBollLineData().size()) {
                        break;
                    }
                    if (n != 0) {

                        // Same polyline method as the MA lines. The stored y leaves out bottom +
                        // 24, which is added back when the segment is drawn.
                        startY2 = (float) ((mMaxPrice - BOLLEntity.getBollLineData().get(mDataStartIndext + n)) * perPxValue + 20 + 4)+bottom;
                        endX2 = (float) (width - 2 - mCandleWidth * n - mCandleWidth * 0.5);
                        canvas.drawLine(startX1, startYpetChat + bottom + 20 + 4, endX2, startY2, p);
                    }
                    startX1 = (float) (width - 2 - mCandleWidth * n - mCandleWidth * 0.5);
                    startYpetChat = (float) ((mMaxPrice - BOLLEntity.getBollLineData().get(mDataStartIndext + n)) * perPxValue);
                }
            }
            canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 2, 20 + upper - 2, paint);
            canvas.drawText(new DecimalFormat("#.##").format((mMaxPrice + mMinPrice) / 2), 2, lower / 2 + upper + 20, paint);
            // The min label here is drawn 10 px above the view bottom rather than at upper + lower
            // as in the other branches.
            canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 2, getHeight() - 10, paint);
        }

        //VOL
        else if (getmTabTitle().trim().equalsIgnoreCase("成交量"))
        {
            float width2 = getWidth();
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint2.setStrokeWidth((width2 / mShowDataNum) - 4);
            List<Double> Maxlist = new ArrayList<>();
            for (int i = 0; i < mOHLCData.size(); i++) {
                KCharEntity fenshiData = mOHLCData.get(i);
                double buyvol = Double.parseDouble(fenshiData.getM_total());
                Maxlist.add(buyvol);
            }
            double maxValue1 = Collections.max(Maxlist);
            double minValue1 = Collections.min(Maxlist);
            double perPxValue1 = maxValue1 > 0 ? (lower - mTabHight / 2.0f) / maxValue1 : 0;
            float perPxValues = (float) (maxValue1 * perPxValue1);
            // The baseline equals upper + lower. Example: lower 300, tab 40 gives (300 - 20) / max
            // * max = 280, plus upper + 20, so upper + 300.
            float vstartYpetChat7 = perPxValues + upper + mTabHight / 2.0f;
            if (vstartYpetChat7 < upper) {
                vstartYpetChat7 = upper;
            }


            float startY = 0;
            boolean ornight = AboutController.getNightModle(getContext());
            Log.i("Test","===45-=-=-"+maxValue1);
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum); i++) {
                if (i >= mOHLCData.size()){
                    break;
                }

                // The range step above parses m_total as a double, but this step and the
                // comparison below parse it as an int. Volume strings therefore have to be whole
                // numbers.
                int buyvol = Integer.parseInt(mOHLCData.get(i).getM_total());
                // Index 0 always takes the rising colour. Any other index is compared with i - 1,
                // the candle to its right: equal or higher volume takes the rising colour, lower
                // takes the falling one.
                if (i <= 0) {
                    if(ornight){
                        paint2.setColor(Color.RED);
                    }else{
                        paint2.setColor(Color.parseColor("#dc0000"));
                    }
                } else if (buyvol >= Integer.parseInt(mOHLCData.get(i - 1).getM_total())) {
                    if(ornight){
                    paint2.setColor(Color.RED);
                }else{
                    paint2.setColor(Color.parseColor("#dc0000"));
                }
                } else {
                    if(ornight){
                    paint2.setColor(Color.GREEN);
                }else{
                    paint2.setColor(Color.parseColor("#1caa3d"));
                }


                }

                startY = (float) ((maxValue1 - buyvol) * perPxValue1) + upper + mTabHight / 2.0f;
                if (vstartYpetChat7 - startY < 0.55f) {
                    canvas.drawLine(width2 - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), vstartYpetChat7,
                            width2 - 2 - (float) mCandleWidth * (i - mDataStartIndext), vstartYpetChat7, paint2);
                } else {
                    canvas.drawRect(width2 - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), startY,
                            width2 - 2 - (float) mCandleWidth * (i - mDataStartIndext), vstartYpetChat7, paint2);
                }
            }
            int MyselectIndext = (int) ((getWidth() - 2 - mStartX) / mCandleWidth + mDataStartIndext);
            if(MyselectIndext>=sizeff){
                MyselectIndext = sizeff-1;
            }
            // The header needs both the capped selection and selectIndext in range. The volume
            // shown comes from selectIndext, the index left by the last detail-box computation.
            if (MyselectIndext < mOHLCData.size()&&selectIndext <mOHLCData.size()) {

                canvas.drawText("" + StockBasic.GetMatchValues("" + maxValue1), 1, mTabHight / 2.0f + upper, paint);
                String vol = mOHLCData.get(selectIndext).getM_total();
                Paint volumeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                volumeTextPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
                volumeTextPaint.setTextSize(20);
                canvas.drawText("成交量:", 260, mTabHight / 2.0f + upper, volumeTextPaint);
                canvas.drawText("" + StockBasic.GetMatchValues(vol), 260 + 140, mTabHight / 2.0f + upper, volumeTextPaint);

            }

        }
    }

    /*监听触摸事件*/
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN://单点触控
                TOUCH_MODE = DOWN;
                // The view x and raw screen y are used for drag and zoom deltas. The x also drives
                // the selection x.
                mStartX = event.getX();
                // HengMStartY keeps the press y inside the view for the horizontal crosshair line.
                mStartY = event.getRawY();
                HengMStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch maps the cumulative rate to a window size in fixed bands. Example:
                // mOldRate 1 and fingers moving from 200 px to 500 px apart give 2.5, so 56
                // candles. setCurrentData may raise it to 75 when data is short.
                if (event.getPointerCount() == 2 && mOHLCData != null && mOHLCData.size() > 0)
                {

                    if (mIsFirst)
                    {
                        mOriginalLength = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                        mIsFirst = false;
                    }
                    else
                    {
                        mCurrentLength = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                        mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
                        Log.i("Test","==--2-----"+mCurrentRate);
                        if(mCurrentRate>0&&mCurrentRate<=0.6){
                            mShowDataNum=72;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>0.6&&mCurrentRate<=1.0){
                            mShowDataNum=68;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>1.0&&mCurrentRate<=1.5){
                            mShowDataNum=64;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>1.5&&mCurrentRate<=2.0){
                            mShowDataNum=60;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>2.0&&mCurrentRate<=2.5){
                            mShowDataNum=56;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>2.5&&mCurrentRate<=3.0){
                            mShowDataNum=52;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>3.0&&mCurrentRate<=3.5){
                            mShowDataNum=48;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>3.5&&mCurrentRate<=4.0){
                            mShowDataNum=44;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>4.0&&mCurrentRate<=4.5){
                            mShowDataNum=40;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>4.5&&mCurrentRate<=5.0){
                            mShowDataNum=36;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>5.0&&mCurrentRate<=5.5){
                            mShowDataNum=34;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>5.5&&mCurrentRate<=6.0){
                            mShowDataNum=32;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>6.0&&mCurrentRate<=6.5){
                            mShowDataNum=30;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>6.5&&mCurrentRate<=7.0){
                            mShowDataNum=28;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>7.0&&mCurrentRate<=7.5){
                            mShowDataNum=26;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>7.5&&mCurrentRate<=8.0){
                            mShowDataNum=24;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>8.0&&mCurrentRate<=8.5){
                            mShowDataNum=22;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>8.5&&mCurrentRate<=9.0){
                            mShowDataNum=20;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>9.0&&mCurrentRate<9.5){
                            mShowDataNum=18;
                            setCurrentData();
                            postInvalidate();
                        }else if(mCurrentRate>9.5&&mCurrentRate<=10){
                            mShowDataNum=16;
                            setCurrentData();
                            postInvalidate();
                        }else {
                            mShowDataNum=14;
                            setCurrentData();
                            postInvalidate();

                        }

                        invalidate();
                    }
                }

                // After the pinch code, the same move event still runs the drag logic below, so a
                // two-finger move can also scroll or zoom by one step.
                if (mOHLCData != null && mOHLCData.size() > 0)
                {
                    showDetails = false;
                    float dxValue, dyValue;
                    if (TOUCH_MODE == MOVE)
                    {
                        // Each qualifying event moves the window by one candle, however far the
                        // finger went. Example: a 30 px move right adds 1 to the start index, and
                        // a move left subtracts 1, clamped at 0.
                        dxValue = event.getX() - mStartX;
                        if (Math.abs(dxValue) < MIN_MOVE_DISTANCE)
                        {
                            break;
                        }
                        mStartX = event.getX();
                        mStartY = event.getRawY();
                        if (dxValue < 0)
                        {
                            mDataStartIndext--;
                            if (mDataStartIndext < 0)
                            {
                                mDataStartIndext = 0;
                            }
                        }
                        else if (dxValue > 0)
                        {
                            mDataStartIndext++;
                        }

                        // Recomputes the range and clamps the start index against the list end
                        // before the redraw.
                        setCurrentData();
                        postInvalidate();
                    }
                    else if (TOUCH_MODE == ZOOM)
                    {
                        // Vertical drag zooms one candle per event: moving up calls zoomOut, and
                        // moving down calls zoomIn.
                        dyValue = event.getRawY() - mStartY;
                        if (Math.abs(dyValue) < MIN_MOVE_DISTANCE)
                        {
                            break;
                        }
                        mStartX = event.getX();
                        mStartY = event.getRawY();
                        if (dyValue < 0)
                        {
                            zoomOut();
                        }
                        else
                        {
                            zoomIn();
                        }
                        setCurrentData();
                        postInvalidate();
                    }
                    else if (TOUCH_MODE == DOWN)
                    {
                        // No direction is chosen until the finger has moved more than 5 px from
                        // the press point.
                        setTouchMode(event);

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Saves the pinch scale for the next pinch. There is no break, so release then
                // runs the pointer-up handling below.
                mOldRate = mCurrentRate;
                mIsFirst = true;


            case MotionEvent.ACTION_POINTER_UP:
                // Still DOWN means no move was detected, so this is a tap. The superclass handles
                // it first, and only an unhandled tap more than 2 px from either edge opens the
                // detail box.
                if (TOUCH_MODE == DOWN)
                {
                    TOUCH_MODE = NONE;
                    if (!super.onTouchEvent(event))
                    {
                        if (mStartX > 2 && mStartX < getWidth() - 2)
                        {
                            showDetails = true;
                        }
                    }
                    postInvalidate();
                }
                else
                {
                    TOUCH_MODE = NONE;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                TOUCH_MODE = NONE;
                break;
            default:
                break;
        }
        // Always returns true so that the view keeps receiving the rest of the gesture.
        return true;
    }

    /*设置当前可见数据的最大最小值*/
    private void setCurrentData()
    {
        if (mShowDataNum > mOHLCData.size())
        {
            mShowDataNum = mOHLCData.size();
        }
        // With fewer than 75 candles the window is forced to 75 after the clamp above. Example: 50
        // candles and a window of 60 becomes 50, then 75.
        if(MIN_CANDLE_NUM>mOHLCData.size()){
            mShowDataNum=MIN_CANDLE_NUM;
        }
        // A window wider than the list starts at 0. Otherwise a window running past the end is
        // shifted back. Example: 200 candles, window 60, start 150 becomes start 140.
        if (mShowDataNum > mOHLCData.size())
        {
            mDataStartIndext = 0;
        }
        else if (mShowDataNum + mDataStartIndext > mOHLCData.size())
        {
            mDataStartIndext = mOHLCData.size() - mShowDataNum;
        }


        mMinPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getLow());
        mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getHigh());

        KCharEntity entity;

        for (int i = mDataStartIndext + 1; i < mOHLCData.size(); i++)
        {
            if (i >= mShowDataNum + mDataStartIndext)
            {
                break;
            }
            entity = mOHLCData.get(i);
            mMinPrice = mMinPrice < Double.parseDouble(entity.getLow()) ? mMinPrice : Double.parseDouble(entity.getLow());
            mMaxPrice = mMaxPrice > Double.parseDouble(entity.getHigh()) ? mMaxPrice : Double.parseDouble(entity.getHigh());
        }



        // sizeff becomes the longest MA list length and never shrinks, even if new data produces
        // shorter lists.
        if (sizeff < 1) {
            sizeff = 1;
        }
        for (MALineEntity lineEntity:MALineData){
            if(sizeff<lineEntity.getLineData().size()){
                sizeff=lineEntity.getLineData().size();
            }
            // MA values in the window also widen the range, so the lines stay inside the upper
            // pane.
            for (int i = mDataStartIndext; i < lineEntity.getLineData().size(); i++)
            {
                if (i >= mShowDataNum + mDataStartIndext)
                {
                    break;
                }
                mMinPrice = mMinPrice < lineEntity.getLineData().get(i) ? mMinPrice : lineEntity.getLineData().get(i);
                mMaxPrice = mMaxPrice > lineEntity.getLineData().get(i) ? mMaxPrice : lineEntity.getLineData().get(i);
            }
        }
    }

    //放大K线操作
    private void zoomIn()
    {
        // Adds one candle and caps the window at the list size, or at 75 when the list is shorter.
        // With fewer than 75 candles the result is always 75.
        mShowDataNum = mShowDataNum + 1;
        if (mShowDataNum > mOHLCData.size())
        {
            mShowDataNum = mOHLCData.size() >= MIN_CANDLE_NUM ? mOHLCData.size() : MIN_CANDLE_NUM;
        }
    }

    //缩小K线操作
    private void zoomOut()
    {
        // Removes one candle but never goes below 75, so with short data the window does not
        // shrink.
        mShowDataNum = mShowDataNum - 1;
        if (mShowDataNum < MIN_CANDLE_NUM)
        {
            mShowDataNum = MIN_CANDLE_NUM;
        }
    }

    //检测当前是缩放状态还是移动状态
    private void setTouchMode(MotionEvent event)
    {
        // Uses raw screen y and the view x, the same coordinates stored on press.
        float daltX = Math.abs(event.getX() - mStartX);
        float daltY = Math.abs(event.getRawY() - mStartY);
        float xysum = (float) Math.sqrt(daltX * daltX + daltY * daltY);
        // Example: dx 3 and dy 8 give a distance of 8.5, more than 5, and since dy is larger the
        // mode becomes ZOOM. The reference point then moves to this event.
        if (xysum > 5)
        {
            //当X的移动距离小于y坐标的移动距离的时候定义为缩放
            if (daltX < daltY)
            {
                TOUCH_MODE = ZOOM;
            }
            else
            {
                TOUCH_MODE = MOVE;
            }
            mStartX = event.getX();
            mStartY = event.getRawY();
        }
    }

    /**
     * Returns the simple moving average of closes over day candles, aligned with the input order:
     * entry t averages closes t through t + day - 1. Example: 7 candles with day 5 give 3 values.
     * It returns null for day under 2, an empty or null list, or day larger than the list.
     */
    private List<Float> initBollMA(List<KCharEntity> OHLCData, int day)
    {
        // 数据少于日周期直接返回null
        if (day < 2 || OHLCData == null || OHLCData.size() <= 0 || day > OHLCData.size()) {
            return null;
        }
        else {
            Log.i("Test","数据大小===" + OHLCData.size());
            List<KCharEntity> m_OHLCData = new ArrayList<>();
            // Works on a reversed copy so the running sum moves toward the start of the original
            // list.
            for (int i = OHLCData.size() - 1; i >= 0; i--) {
                KCharEntity entity = OHLCData.get(i);
                m_OHLCData.add(entity);
            }


            int resultLenghts = m_OHLCData.size();
            float[] resultMaData = new float[resultLenghts];

            float maAllData = 0;

            float lastValue = 0;
            // Pre-sums the first day - 1 closes. Each step then adds the next close and subtracts
            // the one that left the window, kept in lastValue, which is 0 on the first step.
            for (int i = 0; i < day - 1; i++) {
                maAllData += Float.parseFloat(m_OHLCData.get(i).getClose());
            }


            int indextTemp = 0;
            for (int i = day - 1; i < m_OHLCData.size(); i++) {
                maAllData -= lastValue;
                maAllData += Float.parseFloat(m_OHLCData.get(i).getClose());


                resultMaData[i] = (maAllData) / (day);
                indextTemp = i - day + 1;
                lastValue = Float.parseFloat(m_OHLCData.get(indextTemp).getClose());
            }

            List<Float> newmValuesdata = new ArrayList<>();
            // Walking the results backwards restores the input order. Unfilled leading slots are 0
            // and are dropped, along with any average that is exactly 0.
            for (int k = resultMaData.length - 1; k >= 0; k--) {
                if (resultMaData[k] != 0) {
                    newmValuesdata.add(resultMaData[k]);
                }
            }
            return newmValuesdata;
        }
    }


    /**
     * Builds the BOLL bands into UPValues and DNValues: the day-period MA plus or minus twice the
     * root mean square deviation of the last day closes from their own MA. Both lists are replaced
     * first, so an early return leaves them empty.
     */
    private void GetMdData(List<KCharEntity> OHLCData, int day)
    {
        float dValues=0;
        float uValues=0;
        UPValues=new ArrayList<>();
        DNValues=new ArrayList<>();
        // 数据不足时直接返回
        if (OHLCData==null||OHLCData.size()<=0||day > OHLCData.size()||day<2||day+day-2 >= OHLCData.size()) {
            return;
        }
            List<KCharEntity> m_OHLCData = new ArrayList<>();
        for (int i = OHLCData.size() - 1; i >= 0; i--) {
            KCharEntity entity = OHLCData.get(i);
            m_OHLCData.add(entity);
        }
        // 先计算每日的ma值
        int resultLenghts = m_OHLCData.size();
        float[] resultMaData = new float[resultLenghts];
                float maAllData = 0;

        float lastValue = 0;
        for (int i = 0; i < day - 1; i++) {
            maAllData += Float.parseFloat(m_OHLCData.get(i).getClose());
        }


        int indextTemp = 0;
        // Same running-sum MA as initBollMA, indexed on the reversed copy.
        for (int i = day - 1; i < m_OHLCData.size(); i++) {
            maAllData -= lastValue;
            maAllData += Float.parseFloat(m_OHLCData.get(i).getClose());


            resultMaData[i] = (maAllData) / (day);
            indextTemp = i - day + 1;
            lastValue = Float.parseFloat(m_OHLCData.get(indextTemp).getClose());
        }
        float mAllValuesdata = 0;
        float lastValues=0;

        // 计算标准差，上下轨为MA加减两倍标准差
        int resultLenghtsmd = m_OHLCData.size();
        float[] resultUPValues = new float[resultLenghtsmd];
        float[] resultDNValues = new float[resultLenghtsmd];
        // Pre-sums day - 1 squared deviations, starting at the first index that has an MA.
        for (int i = day -1; i < day + day - 2; i++) {
            float dataValue = Float.parseFloat(m_OHLCData.get(i).getClose()) - resultMaData[i];

            mAllValuesdata +=dataValue*dataValue;


        }
        // Each step adds the newest squared deviation and drops the oldest. The band is 2·sqrt(sum
        // / day). Example: day 5 with 20 candles gives bands for reversed indexes 8..19, which are
        // 12 values matching original indexes 0..11.
        for (int i = day + day - 2; i < m_OHLCData.size(); i++) {
            mAllValuesdata -= lastValues;

            float dataValue = Float.parseFloat(m_OHLCData.get(i).getClose()) - resultMaData[i];

            mAllValuesdata +=dataValue*dataValue;

            float mdValue = (float) Math.sqrt(mAllValuesdata/day)*2;
            uValues=resultMaData[i] + mdValue;
            dValues=resultMaData[i] - mdValue;

            resultUPValues[i] = uValues;
            resultDNValues[i] = dValues;
            int indextTempValues = i - day + 1;
            float dataValueLv = Float.parseFloat(m_OHLCData.get(indextTempValues).getClose()) - resultMaData[indextTempValues];

            lastValues=dataValueLv*dataValueLv ;


        }
        // Reversing back restores input order and drops zero slots. Both band lists are therefore
        // shorter than the MID line from initBollMA.
        for (int i = resultUPValues.length - 1; i >= 0; i--) {
            if (resultUPValues[i] != 0) {
                UPValues.add(resultUPValues[i]);
            }
        }
        for (int k = resultDNValues.length - 1; k >= 0; k--) {
            if (resultDNValues[k] != 0) {
                DNValues.add(resultDNValues[k]);
            }
        }

    }
    public List<KCharEntity> getOHLCData() {
        return mOHLCData;
    }

    /**
     * Lists with fewer than two candles, or null, are ignored and the previous data stays.
     * Otherwise the list is kept by reference, all derived series are rebuilt, and the range and a
     * redraw follow.
     */
    public void setOHLCData(List<KCharEntity> OHLCData, short code_type, String code, int MyViewBiaoshi) {
        if (OHLCData!=null&&OHLCData.size() > 1)
        {
            mOHLCData = OHLCData;
            this.code_type = code_type;
            this.code = code;
            this.MyViewBiaoshi = MyViewBiaoshi;
            if (mOHLCData.size() > 1) {
                initMALineData();
                initBollLineData();
                mMACDData = new MACDEntity(mOHLCData);
                mKDJData = new KDJEntity(mOHLCData);
                mRSIData = new RSIEntity(mOHLCData);
                mBIASData = new BIASEntity(mOHLCData);
                mCCIData = new CCIEntity(mOHLCData);
                this.kPosition = kPosition;
                // The range is computed and a redraw posted once the MA lines are built.
                if (MALineData != null) {
                    setCurrentData();
                    postInvalidate();
                }
            }
        }
    }

    /**
     * 初始化MA线的数据
     */
    private void initMALineData() {


        MALineEntity MA5 = new MALineEntity();
        MA5.setTitle("MA5");
        MA5.setLineData(initBollMA(mOHLCData, 5));

        MALineEntity MA8 = new MALineEntity();
        MA8.setTitle("MA10");
        MA8.setLineData(initBollMA(mOHLCData, 10));

        MALineEntity MA10 = new MALineEntity();
        MA10.setTitle("MA20");
        MA10.setLineData(initBollMA(mOHLCData, 20));

        if(AboutController.getNightModle(getContext())){
            MA5.setLineColor(Color.parseColor("#12efc4"));
            MA8.setLineColor(Color.parseColor("#fe4d93"));
            MA10.setLineColor(Color.parseColor("#ea6107"));
        }else{
            MA5.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            MA8.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            MA10.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
        }

        MALineData = new ArrayList<>();
        if (MA5.getLineData() != null && MA5.getLineData().size() > 0) {
            MALineData.add(MA5);
        }
        if (MA8.getLineData() != null && MA8.getLineData().size() > 0) {
            MALineData.add(MA8);
        }
        if (MA10.getLineData() != null && MA10.getLineData().size() > 0) {
            MALineData.add(MA10);
        }
    }

    /**
     * 初始化BOLL的数据
     */
    private void initBollLineData()
    {
        if (mOHLCData.size() <= 3)
        {
            GetMdData(mOHLCData, 2);
            BOLLEntity UP = new BOLLEntity();
            UP.setTitle("UP");
            UP.setLineData(UPValues);

            BOLLEntity MID = new BOLLEntity();
            MID.setTitle("MID");
            MID.setLineData(initBollMA(mOHLCData, 2));

            BOLLEntity DOWN = new BOLLEntity();
            DOWN.setTitle("DOWN");

            if (AboutController.getNightModle(getContext())) {
                UP.setLineColor(Color.parseColor("#12efc4"));
                MID.setLineColor(Color.parseColor("#fe4d93"));
                DOWN.setLineColor(Color.parseColor("#ea6107"));
            } else {
                UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
                MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
                DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
            }
            DOWN.setLineData(DNValues);
            bollLineData = new ArrayList<>();
            bollLineData.add(DOWN);
            bollLineData.add(MID);
            bollLineData.add(UP);

        } else
        {
            GetMdData(mOHLCData, 5);
            BOLLEntity UP = new BOLLEntity();
            UP.setTitle("UP");
            UP.setLineData(UPValues);

            BOLLEntity MID = new BOLLEntity();
            MID.setTitle("MID");
            MID.setLineData(initBollMA(mOHLCData, 5));

            BOLLEntity DOWN = new BOLLEntity();
            DOWN.setTitle("DOWN");

            if (AboutController.getNightModle(getContext())) {
                UP.setLineColor(Color.parseColor("#12efc4"));
                MID.setLineColor(Color.parseColor("#fe4d93"));
                DOWN.setLineColor(Color.parseColor("#ea6107"));
            } else {
                UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
                MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
                DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
            }
            DOWN.setLineData(DNValues);
            bollLineData = new ArrayList<>();
            bollLineData.add(DOWN);
            bollLineData.add(MID);
            bollLineData.add(UP);
        }
    }

    /**
     * Order matters: drawUpperRegion sets mCandleWidth for the lower pane and the titles, and the
     * detail box is drawn last so it sits on top of everything else.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        Log.i("Test","====33-=---走onDraw方法");
        super.onDraw(canvas);
        if (mOHLCData == null || mOHLCData.size() < 1)
        {
            return;
        }
        lowerBottom = getHeight() - 3;
        lowerHeight = getLowerChartHeight() - 2;
        drawUpperRegion(canvas);
        drawLowerRegion(canvas);
        drawTitles(canvas);
        drawCandleDetails(canvas);
        datasize = mOHLCData.size();
    }

    /**
     * Press y within the view, used for the horizontal crosshair line in the detail box.
     */
    private float HengMStartY;
    /**
     * Last index computed by drawCandleDetails. The volume branch reads it for its header on the
     * following frame.
     */
    private int selectIndext;
    private int datasize;

    /**
     * The tab opens the popup only when more than one candle is loaded.
     */
    @Override
    public void onTabClick() {
        if (null != mOHLCData && mOHLCData.size() > 1) {
            m_activity.showPopo();
        }

    }

    /**
     * Recomputes the window and range from the current data, then posts a redraw. It needs data
     * and MA lines to have been set through setOHLCData.
     */
    public void refeshView() {
        setCurrentData();
        postInvalidate();
    }
}
