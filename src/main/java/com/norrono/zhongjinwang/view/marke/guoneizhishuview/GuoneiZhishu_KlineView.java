/*
 * Draws a scrollable, zoomable candlestick chart with MA lines in the upper region and one
 * switchable indicator panel below it: MACD, KDJ, RSI, BIAS, CCI, BOLL or volume, picked by the
 * parent's tab title. setOHLCData stores the entries, builds the MA and band series and the
 * indicator entities, then calls setCurrentData, which fixes the visible window (mDataStartIndext,
 * mShowDataNum) and its price range. onDraw paints the upper region, lower region, axis titles
 * and, after a tap, a details box. Entry 0 is painted at the right edge and higher indexes move
 * left. Touch input shares mStartX between drag tracking and the crosshair, and every window
 * change runs setCurrentData before a redraw.
 */
package com.norrono.zhongjinwang.view.marke.guoneizhishuview;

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
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * K线视图框架
 */
public class GuoneiZhishu_KlineView extends Waihui_klineGirdChart implements Waihui_klineGirdChart.OnTabClickListener {

    // 触摸的模式
    private static final int NONE = 0;

    /**
     * Set on ACTION_DOWN; a gesture still in this mode at ACTION_UP counts as a tap and may open
     * the details box.
     */
    private static final int DOWN = 1;

    /**
     * Horizontal drag: each ACTION_MOVE past the dead zone shifts mDataStartIndext by exactly one
     * entry.
     */
    private static final int MOVE = 2;

    /**
     * Vertical drag: each step past the dead zone adds or removes one visible candle through
     * zoomIn or zoomOut.
     */
    private static final int ZOOM = 3;

    /**
     * Static, so one mode value is shared by every instance of this view rather than kept per
     * chart.
     */
    private static int TOUCH_MODE = NONE;

    /**
     * Visible candle count that init sets before any data or gesture; setCurrentData can then cap
     * it or raise it.
     */
    private static final int DEFAULT_CANDLE_NUM = 60;

    /**
     * Lower bound used by zoomOut and zoomIn, and the count setCurrentData forces when the list is
     * shorter than this; because 75 is above 60, a 50-entry list is shown in 75 slots starting at
     * index 0.
     */
    private static final int MIN_CANDLE_NUM = 75;


    /**
     * Pixel dead zone, used both by setTouchMode to choose MOVE or ZOOM and to ignore small steps
     * once a mode is set.
     */
    private static final int MIN_MOVE_DISTANCE = 5;

    // Y轴的标题填充颜色值
    private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color.parseColor("#899198");

    // X轴的标题填充颜色值
    private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color.parseColor("#666666");
    /**
     * GetMdData fills these with the upper and lower band values, aligned with mOHLCData indexes;
     * initBollLineData reads them right after that call, so the call has to come first.
     */
    List<Float> UPValues;
    List<Float> DNValues;
    // 显示K线的个数
    private int mShowDataNum;

    // 开始显示的数据 index
    private int mDataStartIndext;

    // 蜡烛的宽度
    private double mCandleWidth;

    // 数据中最小的值
    private double mMinPrice;

    // 数据中最大的值
    private double mMaxPrice;

    // 是否显示详细信息
    private boolean showDetails;

    // 需要展示的数据
    private List<KCharEntity> mOHLCData;

    /**
     * initMALineData builds this with only the non-empty MA5, MA10 and MA20 lines, so it holds
     * zero to three entries; setCurrentData and drawUpperRegion iterate it and need setOHLCData to
     * have built it.
     */
    private List<MALineEntity> MALineData;
    // 需要展示的布林数据
    private List<BOLLEntity> bollLineData;

    private int kPosition;

    // 拖动
    private float mStartX;

    /**
     * Raw screen y of the last counted touch step; ZOOM mode and setTouchMode measure vertical
     * travel from it.
     */
    private float mStartY;

    /**
     * This is the view-relative Y of the last touch-down, used for the horizontal crosshair line.
     * mStartX holds the view x and mStartY the raw screen y.
     */
    private float hengMStartY;

    // 详细信息的位置
    private int selectIndext;
    // 代码
    private String code;
    //类型 国内指数
    private short code_type;
    private float lowerBottom;

    // 副图需要的数据
    public MACDEntity mMACDData;

    public KDJEntity mKDJData;

    public RSIEntity mRSIData;

    public BIASEntity mBIASData;

    public CCIEntity mCCIData;
    private boolean isbianhua;
    double nLenStart = 0;
    /**
     * Values of 5 or more send timestamps through MyBasic.ZhuanhuaKLine in the axis labels and the
     * details box; smaller values print getUpdatetime as is.
     */
    private int MyViewBiaoshi;

    public int getMyViewBiaoshi() {
        return MyViewBiaoshi;
    }

    public void setMyViewBiaoshi(int myViewBiaoshi) {
        MyViewBiaoshi = myViewBiaoshi;
    }

    // 缩放比例
    private float mCurrentRate = 1.0f;

    /**
     * Pinch scale saved on ACTION_UP, so a new pinch multiplies from where the previous one ended
     * instead of restarting at 1.
     */
    private float mOldRate = 1.0f;

    // 双指按下时的初始距离
    private float mOriginalLength;

    // 双指当前的距离
    private float mCurrentLength;

    // 是否为双指缩放的第一次移动
    private boolean mIsFirst = true;

    // 副图的高度
    private float lowerHeight;

    // 屏幕的宽度
    private int mScreenWidth;

    // 屏幕的高度
    private int mScreenHeight;

    private int datasize;

    /**
     * Target of showPopo in onTabClick; it has to be set through setM_activity before a tab click
     * arrives with data loaded.
     */
    private GuoneiZhiShuDetailsView m_activity;
    /**
     * Upper bound for the selection index in every drawing pass: an index at or above sizeff is
     * pulled back to sizeff - 1.
     */
    private int sizeff;

    public void setM_activity(GuoneiZhiShuDetailsView m_activity) {
        this.m_activity = m_activity;
    }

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

    /**
     * @param context
     */
    public GuoneiZhishu_KlineView(Context context) {
        super(context);
        // All three constructors call init after the parent constructor, so the defaults are in
        // place before the first layout or draw.
        init();
    }

    /**
     * @param context
     * @param attrs
     */
    public GuoneiZhishu_KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public GuoneiZhishu_KlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化所需要的数据
     */
    private void init() {
        Log.i("Test", "====33-=---走init方法");
        // Registers this view for the parent's tab clicks, which arrive in onTabClick.
        super.setOnTabClickListener(this);
        mShowDataNum = DEFAULT_CANDLE_NUM;
        mDataStartIndext = 0;
        showDetails = false;
        // -1 marks the price range as not yet computed; setCurrentData replaces both values with
        // real lows and highs.
        mMaxPrice = -1;
        mMinPrice = -1;
        lowerBottom = 0;
        lowerHeight = 0;
        mOHLCData = new ArrayList<>();
        // The indicator entities start out built from null, so the public fields hold objects
        // before setOHLCData supplies entries.
        mMACDData = new MACDEntity(null);
        mKDJData = new KDJEntity(null);
        mRSIData = new RSIEntity(null);
        mBIASData = new BIASEntity(null);
        mCCIData = new CCIEntity(null);
        // Takes the display metrics from the application context, which gives the full screen size
        // rather than this view's size.
        DisplayMetrics display = MyApplication.getContext().getResources().getDisplayMetrics();
        mScreenWidth = display.widthPixels;
        mScreenHeight = display.heightPixels;
        // Starting the touch x 4 px from the right screen edge makes the selection formula (width
        // - 2 - mStartX) / mCandleWidth + start come out as mDataStartIndext when the view spans
        // the screen, so the titles first show values for the rightmost candle.
        mStartX = mScreenWidth - 4;
    }

    /**
     * 绘制点击之后的详细信息
     *
     * @param canvas
     */
    private void drawCandleDetails(Canvas canvas) {
        // Nothing is drawn unless a tap set showDetails; any ACTION_MOVE with data loaded clears
        // the flag again.
        if (showDetails) {
            // 画线
            float left = 3.0f;

            float top = 25.0f;

            float right = 223.0f;

            float bottom = 268.0f;
            float screen = getWidth();
            // The box is 220 px wide and sits at x 3 to 223 by default; a touch in the left half
            // moves it to the right edge, e.g. width 1080 and a touch at x 300 give a box from 856
            // to 1076.
            if (mStartX < screen / 2) {
                right = screen - 4;
                left = screen - 4 - 220;
            }
            // 计算出选择缓存数据所在的位置
            selectIndext = (int) ((screen - 2 - mStartX) / mCandleWidth + mDataStartIndext);
            // The tapped index is the distance from the right edge in candle widths plus the
            // window start: width 1080, mCandleWidth 17.93 and mStartX 900 give (1078 - 900) /
            // 17.93 = 9.9, truncated to 9. This guard lets an index equal to the size through, and
            // the branches below answer that case with a toast instead of text.
            if (selectIndext <= mOHLCData.size()) {
                // One translucent light-gray paint (alpha 150) serves both the crosshair lines and
                // the box fill.
                Paint mPaint = new Paint();
                mPaint.setColor(Color.LTGRAY);
                mPaint.setAlpha(150);
                // Vertical crosshair through the touch x, from y 22 down to the bottom of the
                // upper chart.
                canvas.drawLine(mStartX, 22.0f, mStartX, UPER_CHART_BOTTOM, mPaint);
                DisplayMetrics dm;
                dm = new DisplayMetrics();
                dm = getResources().getDisplayMetrics();
                float density = dm.density;

                Paint xian = new Paint();
                xian.setColor(Color.parseColor("#12efc4"));
                // Horizontal crosshair at the view-relative y of the tap, across the full width.
                canvas.drawLine(0.0f, hengMStartY, getWidth(), hengMStartY, mPaint);
                // Second vertical segment through the touch x, in the lower chart from the view's
                // bottom edge up to LOWER_CHART_TOP.
                canvas.drawLine(mStartX, getHeight() - 2, mStartX, LOWER_CHART_TOP, mPaint);

                // 画框
                canvas.drawRect(left, top, right, bottom, mPaint);
                // 画边

                Paint mLinePaint = new Paint();
                // White 2 px outline drawn over the filled box as four separate lines.
                mLinePaint.setColor(Color.WHITE);
                mLinePaint.setStrokeWidth(2);
                canvas.drawLine(left, top, left, bottom, mLinePaint);
                canvas.drawLine(left, top, right, top, mLinePaint);
                canvas.drawLine(right, bottom, right, top, mLinePaint);
                canvas.drawLine(right, bottom, left, bottom, mLinePaint);

                // 画字
                Paint mTextPaint = new Paint();
                mTextPaint.setTextSize(27.0f);
                // Labels start in the day or night base text color; the value after each label may
                // change the color, so the base color is set again before every following label.
                if (AboutController.getNightModle(getContext())) {
                    mTextPaint.setColor(Color.WHITE);
                } else {
                    mTextPaint.setColor(Color.parseColor("#333333"));
                }
                mTextPaint.setFakeBoldText(true);
                // code_type is compared through its decimal string; -32512 selects
                // DoubleUtil.getDoubleToStringFour for prices, and any other type uses
                // DecimalFormat "#.##".
                if ("-32512".equals(""+code_type)) {
                    if (mOHLCData.size() <= selectIndext) {
                        Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT).show();
                    } else {
                        // With MyViewBiaoshi of 5 or more the timestamp is converted by
                        // MyBasic.ZhuanhuaKLine; otherwise getUpdatetime is printed directly.
                        if (MyViewBiaoshi >= 5) {
                            String daHuo_GSDetails = MyBasic.ZhuanhuaKLine("" + mOHLCData.get(selectIndext).getUpdatetime());
                            canvas.drawText(daHuo_GSDetails, left + 1 + 40, top + 20 + 10, mTextPaint);
                        } else {
                            canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime() + "", left + 1 + 40, top + 20 + 10, mTextPaint);
                        }
                        canvas.drawText("开盘:", left + 10, top + 60 + 10, mTextPaint);
                        // Each price field is stored as a string and parsed here, so it has to
                        // parse as a double.
                        double nopend = Double.parseDouble(mOHLCData.get(selectIndext).getOpen());
                        try {
                            // Entry selectIndext + 1 serves as the previous bar. For the last
                            // entry this lookup throws IndexOutOfBoundsException, and the catch
                            // draws the open in the base text color.
                            double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
                            if (nopend >= ysdclose) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            canvas.drawText(DoubleUtil.getDoubleToStringFour(nopend) + "", left + 1 + 70, top + 60 + 10, mTextPaint);

                        } catch (Exception e) {
                            canvas.drawText(DoubleUtil.getDoubleToStringFour(nopend) + "", left + 1 + 70, top + 60 + 10, mTextPaint);
                        }
                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最高:", left + 10, top + 100 + 10, mTextPaint);
                        double maxHigh = Double.parseDouble(mOHLCData.get(selectIndext).getHigh());
                        // The high is compared against the previous bar's close, falling back to
                        // the same bar's close when selectIndext is the last entry; the low
                        // comparison below reuses this value.
                        double allclose = Double.parseDouble(mOHLCData.get(selectIndext + 1 < mOHLCData.size() ? selectIndext + 1 : selectIndext).getClose());

                        if (allclose < maxHigh) {
                            mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        } else {
                            mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                        canvas.drawText(DoubleUtil.getDoubleToStringFour(maxHigh) + "", left + 1 + 70, top + 100 + 10, mTextPaint);

                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最低:", left + 10, top + 140 + 10, mTextPaint);


                        double low = Double.parseDouble(mOHLCData.get(selectIndext).getLow());

                        try {
                            // The low takes the red_bai resource only when the reference close is
                            // at or below it.
                            if (allclose <= low) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }
                        canvas.drawText(DoubleUtil.getDoubleToStringFour(low) + "", left + 1 + 70, top + 140 + 10, mTextPaint);

                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("收盘:", left + 10, top + 180 + 10, mTextPaint);
                        double shoupan = Double.parseDouble(mOHLCData.get(selectIndext).getClose());
                        double shuchuopend;
                        try {
                            // The close is colored against the midpoint of the previous bar's low
                            // and high: low 3080 and high 3120 give 3100, so a close of 3150 takes
                            // dazong_bai_fenshi_k_red_bai. With no previous bar the catch leaves
                            // the base text color.
                            shuchuopend = (Double.parseDouble(mOHLCData.get(selectIndext + 1).getLow()) + Double.parseDouble(mOHLCData.get(selectIndext + 1).getHigh())) / 2;
                            if (shuchuopend <= shoupan) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }

                        canvas.drawText(DoubleUtil.getDoubleToStringFour(shoupan) + "", left + 1 + 70, top + 180 + 10, mTextPaint);

                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("涨跌幅:", left + 10, top + 220 + 10, mTextPaint);
                        try {
                            double closeYSTMZhangDiefu = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
                            // Percent change from the previous close, scaled by 100 here: a close
                            // of 3150 against 3100 gives 1.6129, which is drawn with "%" appended.
                            // With no previous bar the catch prints "--".
                            double rate = ((shoupan - closeYSTMZhangDiefu) / closeYSTMZhangDiefu) * 100;

                            if (rate >= 0) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            canvas.drawText((DoubleUtil.getDoubleToString(rate)) + "%", left + 1 + 100, top + 220 + 10, mTextPaint);
                        } catch (Exception e) {
                            // "--" is placed 10 px left of where the percentage text starts.
                            canvas.drawText("--", left + 1 + 90, top + 220 + 10, mTextPaint);
                        }
                    }

                } else {
                    // Same layout for every other code_type, with DecimalFormat "#.##" rounding to
                    // at most two decimals.
                    if (mOHLCData.size() <= selectIndext) {
                        Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (MyViewBiaoshi >= 5) {
                            String daHuo_GSDetails = MyBasic.ZhuanhuaKLine("" + mOHLCData.get(selectIndext).getUpdatetime());
                            canvas.drawText(daHuo_GSDetails, left + 1 + 40, top + 20 + 10, mTextPaint);
                        } else {
                            canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime() + "", left + 1 + 40, top + 20 + 10, mTextPaint);
                        }
                        canvas.drawText("开盘:", left + 10, top + 60 + 10, mTextPaint);
                        double nopend = Double.parseDouble(mOHLCData.get(selectIndext).getOpen());
                        try {
                            double ysdclose = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
                            if (nopend >= ysdclose) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            canvas.drawText(new DecimalFormat("#.##").format(nopend) + "", left + 1 + 70, top + 60 + 10, mTextPaint);

                        } catch (Exception e) {
                            canvas.drawText(new DecimalFormat("#.##").format(nopend) + "", left + 1 + 70, top + 60 + 10, mTextPaint);
                        }
                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最高:", left + 10, top + 100 + 10, mTextPaint);
                        double maxHigh = Double.parseDouble(mOHLCData.get(selectIndext).getHigh());
                        // In this branch the high and low are colored against the same bar's
                        // close, not the previous bar's.
                        double allclose = Double.parseDouble(mOHLCData.get(selectIndext).getClose());

                        if (allclose < maxHigh) {
                            mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                        } else {
                            mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                        }
                        canvas.drawText(new DecimalFormat("#.##").format(maxHigh) + "", left + 1 + 70, top + 100 + 10, mTextPaint);

                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最低:", left + 10, top + 140 + 10, mTextPaint);


                        double low = Double.parseDouble(mOHLCData.get(selectIndext).getLow());

                        try {
                            if (allclose <= low) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }
                        canvas.drawText(new DecimalFormat("#.##").format(low) + "", left + 1 + 70, top + 140 + 10, mTextPaint);

                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("收盘:", left + 10, top + 180 + 10, mTextPaint);
                        double shoupan = Double.parseDouble(mOHLCData.get(selectIndext).getClose());
                        double shuchuopend;
                        try {
                            shuchuopend = (Double.parseDouble(mOHLCData.get(selectIndext + 1).getLow()) + Double.parseDouble(mOHLCData.get(selectIndext + 1).getHigh())) / 2;
                            if (shuchuopend <= shoupan) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                        } catch (Exception e) {

                        }

                        canvas.drawText(new DecimalFormat("#.##").format(shoupan) + "", left + 1 + 70, top + 180 + 10, mTextPaint);

                        if (AboutController.getNightModle(getContext())) {
                            mTextPaint.setColor(Color.WHITE);
                        } else {
                            mTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("涨跌幅:", left + 10, top + 220 + 10, mTextPaint);
                        try {
                            double closeYSTMZhangDiefu = Double.parseDouble(mOHLCData.get(selectIndext + 1).getClose());
                            // The ratio is left unscaled because the "#.##%" pattern multiplies by
                            // 100 itself: 3150 against 3100 gives 0.016129, printed as 1.61%.
                            double rate = (shoupan - closeYSTMZhangDiefu) / closeYSTMZhangDiefu;

                            if (rate >= 0) {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                            } else {
                                mTextPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                            }
                            canvas.drawText((new DecimalFormat("#.##%").format(rate)), left + 1 + 100, top + 220 + 10, mTextPaint);
                        } catch (Exception e) {
                            canvas.drawText("--", left + 1 + 90, top + 220 + 10, mTextPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制K线的Y坐标的高度坐标
     *
     * @param canvas
     */
    private void drawTitles(Canvas canvas) {

        Paint mTextPaint = new Paint();
        mTextPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        mTextPaint.setTextSize(20);
        // Uses the same code_type switch as the details box: -32512 formats with
        // DoubleUtil.getDoubleToStringFour, and other types use "#.##".
        if ("-32512".equals(""+code_type)) {
            canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice) + "", 1, UPER_CHART_BOTTOM - 1, mTextPaint); // 计算出大致的高度
            // The five Y labels split the visible range into quarters: min 3100 and max 3200 give
            // a step of 25 and labels 3100, 3125, 3150, 3175 and 3200.
            double temp = (mMaxPrice - mMinPrice) / 4.0;
            // Quarter label k sits k getLatitudeSpacing steps above UPER_CHART_BOTTOM, 1 px higher
            // still, so the labels step up evenly from the chart bottom.
            canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + temp) + "", 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1, mTextPaint);
            canvas.drawText(DoubleUtil.getDoubleToStringFour((mMinPrice + temp * 2)) + "", 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2 - 1, mTextPaint);
            canvas.drawText(DoubleUtil.getDoubleToStringFour((mMinPrice + temp * 3)) + "", 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3 - 1, mTextPaint);
            // The max label is pinned at y 40 rather than placed with the spacing.
            canvas.drawText(DoubleUtil.getDoubleToStringFour(mMaxPrice) + "", 1, 40, mTextPaint);
        } else {
            canvas.drawText(new DecimalFormat("#.##").format(mMinPrice) + "", 1, UPER_CHART_BOTTOM - 1, mTextPaint); // 计算出大致的高度

            double temp = (mMaxPrice - mMinPrice) / 4.0;

            canvas.drawText(new DecimalFormat("#.##").format(mMinPrice + temp) + "", 1, UPER_CHART_BOTTOM - getLatitudeSpacing() - 1, mTextPaint);

            canvas.drawText(new DecimalFormat("#.##").format((mMinPrice + temp * 2)) + "", 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 2 - 1, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format((mMinPrice + temp * 3)) + "", 1, UPER_CHART_BOTTOM - getLatitudeSpacing() * 3 - 1, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice) + "", 1, 40, mTextPaint);
        }
        // The time labels below the upper chart use their own gray.
        mTextPaint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);

        // 绘制X时间的坐标
        if (MyViewBiaoshi >= 5) {
            // Three time labels: mDataStartIndext at the right edge, the window's middle entry at
            // the center and its last entry at the left edge, matching the right-to-left candle
            // layout.
            canvas.drawText(MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext).getUpdatetime()), getWidth() - 4 - 106, UPER_CHART_BOTTOM + 20, mTextPaint);
            // When the window reaches past the data, the middle or left lookup throws and the
            // catch skips the rest. The right label sits outside the try because setCurrentData
            // keeps mDataStartIndext below the list size.
            try {
                canvas.drawText(MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext + mShowDataNum / 2).getUpdatetime()), getWidth() / 2 - 45, UPER_CHART_BOTTOM + 20, mTextPaint);
                String daHuo_GSDetails = MyBasic.ZhuanhuaKLine(mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getUpdatetime());
                canvas.drawText(daHuo_GSDetails, 2, UPER_CHART_BOTTOM + 20, mTextPaint);
            } catch (Exception e) {

            }
        } else {
            canvas.drawText(mOHLCData.get(mDataStartIndext).getUpdatetime(), getWidth() - 4 - 106, UPER_CHART_BOTTOM + 20, mTextPaint);
            try {
                canvas.drawText(mOHLCData.get(mDataStartIndext + mShowDataNum / 2).getUpdatetime() + "", getWidth() / 2 - 45, UPER_CHART_BOTTOM + 20, mTextPaint);
                canvas.drawText(mOHLCData.get(mDataStartIndext + mShowDataNum - 1).getUpdatetime() + "", 2, UPER_CHART_BOTTOM + 20, mTextPaint);
            } catch (Exception e) {

            }
        }

    }

    /**
     * 绘制上方的K线和均线区域
     *
     * @param canvas
     */
    private void drawUpperRegion(Canvas canvas) {
        // Paints the candles of the visible window, then the MA titles and MA polylines, using
        // mMaxPrice and mMinPrice from setCurrentData as the vertical scale. It also sets
        // mCandleWidth, which the lower region, titles and details box read later in the same
        // onDraw.
        Log.i("Test", "====33-=---走drawUpperRegion方法");
        // 声明每一个蜡烛图的宽度和间隔的宽度
        int width = getWidth();
        // The body stroke uses integer division: width 1080 and 60 candles give 1080 / 60 - 4 = 14
        // px.
        Paint mIncreasingPaint = new Paint();
        mIncreasingPaint.setStrokeWidth(width / mShowDataNum - 4);
        Paint borderPaint = new Paint();
        borderPaint.setStrokeWidth(1);

        Paint dhongPaint = new Paint();
        dhongPaint.setStrokeWidth(width / mShowDataNum - 4);
        Paint ddhongPaint = new Paint();
        ddhongPaint.setStrokeWidth(1);
        // Night mode assigns a different pair of color resources to the two candle directions.
        boolean ornight = AboutController.getNightModle(getContext());
        if (ornight) {
            mIncreasingPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            borderPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            dhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
            ddhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
        } else {
            mIncreasingPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            borderPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));

            dhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            ddhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
        }

        // 计算出蜡烛的宽度
        mCandleWidth = ((double) (width - 4)) / 10;
        // Dividing by 10 and then multiplying by 10 cancels out, leaving (width - 4) /
        // mShowDataNum: width 1080 and 60 candles give 17.93 px per candle.
        mCandleWidth = mCandleWidth * 10 / mShowDataNum;
        // 价格到像素高度的比例
        double high = (getUperChartHeight() - 2) / (mMaxPrice - mMinPrice);
        // high converts price to pixels over the upper chart height: a height of 402 and a range
        // of 3100 to 3200 give 4 px per point, so a price of 3150 lands at (3200 - 3150) * 4 + 24
        // = 224. A range of zero divides by zero and makes the factor infinite.
        for (int i = 0; i < mShowDataNum && (mDataStartIndext + i) < mOHLCData.size(); i++) {
            // 通过K线的实体类知道当前下标K线的属性
            KCharEntity KEntity = mOHLCData.get(mDataStartIndext + i);

            // 计算开高低收对应的Y坐标
            float openY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getOpen())) * high + 20.0 + 4.0);
            float closeY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getClose())) * high + 20.0 + 4.0);
            float highY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getHigh())) * high + 20.0 + 4.0);
            float lowY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getLow())) * high + 20.0 + 4.0);
            // 计算出每个K线的左右坐标和中线位置
            float left = (float) ((width - 2) - mCandleWidth * (i + 1));
            // Candle i is laid out from the right edge, with left = width - 2 - mCandleWidth * (i
            // + 1) and right = width - 3 - mCandleWidth * i, so entry mDataStartIndext sits
            // rightmost.
            float right = (float) ((width - 3) - mCandleWidth * i);

            // Horizontal center of the candle, where the wick is drawn.
            float x = (float) ((width - 3) - mCandleWidth * i - (mCandleWidth - 1.0) / 2.0);

            // 根据开盘和收盘的位置选择画笔
            if (openY < closeY) {
                // Screen y grows downward, so openY < closeY means the open price is above the
                // close price; those candles use dhongPaint and ddhongPaint.
                canvas.drawRect(left, closeY, right, openY, dhongPaint);
                canvas.drawLine(x, highY, x, lowY, ddhongPaint);
                canvas.drawLine(x, openY, x, closeY, dhongPaint);
            } else if (openY == closeY) {
                // A candle whose open equals its close is drawn as a 1 px horizontal line plus its
                // wick.
                canvas.drawLine(left, openY, right, openY, borderPaint);
                canvas.drawLine(x, highY, x, lowY, borderPaint);
            } else {
                // 绘制实体
                canvas.drawRect(left, openY, right, closeY, mIncreasingPaint);
                // 绘制K线的high to low
                canvas.drawLine(x, highY, x, lowY, borderPaint);
                canvas.drawLine(x, closeY, x, openY, mIncreasingPaint);
            }
        }
        // Local index for the MA titles, from the same touch-x formula as the details box and
        // clamped to sizeff - 1, so the titles follow the last touch even while the details box is
        // hidden.
        int selectIndext = (int) ((width - 2 - mStartX) / mCandleWidth + mDataStartIndext);
        if (selectIndext >= sizeff) {
            selectIndext = sizeff - 1;
        }
        // width / 10f * 10f equals width; dividing by the line count spaces the MA titles evenly,
        // e.g. 1080 / 3 = 360 px apart.
        float textWidth = width / 10f * 10f;
        textWidth = textWidth / MALineData.size();
        // 绘制MA算法图形
        for (int i = 0; i < MALineData.size(); i++) {
            MALineEntity maLineEntity = MALineData.get(i);
            float x = 0;
            float y = 0;

            Paint mTitlePaint = new Paint();
            mTitlePaint.setColor(maLineEntity.getLineColor());
            mTitlePaint.setTextSize(20);
            // 绘制数字线段
            if (selectIndext < maLineEntity.getLineData().size()) {
                // MA values get four-digit formatting when code_type is -32512 and "#.##"
                // otherwise.
                if ("-32512".equals(""+code_type)) {
                    canvas.drawText(maLineEntity.getTitle() + "=" + DoubleUtil.getDoubleToStringFour(maLineEntity.getLineData().get(selectIndext)), 2 + i * textWidth, 20, mTitlePaint);
                } else {
                    canvas.drawText(maLineEntity.getTitle() + "=" + new DecimalFormat("#.##").format((maLineEntity.getLineData().get(selectIndext))), 2 + i * textWidth, 20, mTitlePaint);
                }
            } else {
                // An index past a shorter line prints the title with no value; MA20, for example,
                // has 19 fewer values than the list.
                canvas.drawText(maLineEntity.getTitle() + "=", 2 + i * textWidth, 20, mTitlePaint);
            }
            // 绘制线段
            for (int j = 0; j < mShowDataNum && (mDataStartIndext + j) < maLineEntity.getLineData().size(); j++) {
                // Each segment joins point j-1 to point j, so the first point only sets x and y. y
                // is kept without the 24 px offset, which the drawLine call adds back as 20 + y +
                // 4.
                if (j != 0) {
                    // MA value k averages entries k through k + period - 1 (see initBollMA), so
                    // the line data and mOHLCData share indexes here.
                    canvas.drawLine(x, 20 + y + 4, (float) ((width - 2) - mCandleWidth * j - mCandleWidth * 0.5),
                            (float) ((mMaxPrice - maLineEntity.getLineData().get(mDataStartIndext + j)) * high + 20.0 + 4.0), mTitlePaint);
                }
                x = (float) ((width - 2) - mCandleWidth * j - mCandleWidth * 0.5);
                y = (float) (((mMaxPrice - maLineEntity.getLineData().get(mDataStartIndext + j)) * high));
            }
        }
    }

    /**
     * 绘制下方的指标区域
     *
     * @param canvas
     */
    private void drawLowerRegion(Canvas canvas) {
        // Draws the indicator chosen by the parent's tab title below LOWER_CHART_TOP. Each branch
        // finds its own min and max, maps a value v to (max - v) * (bottom / (max - min)) + top,
        // places mDataStartIndext at the right edge and prints max, mid and min at the left. It
        // relies on the mCandleWidth that drawUpperRegion set earlier in the same onDraw.
        float top = LOWER_CHART_TOP + 1;
        // bottom is used as the height of the plot area, not as a y coordinate: view height 1200,
        // LOWER_CHART_TOP 800 and mTabHight 60 give 1200 - 801 - 60 - 4 = 335.
        float bottom = getHeight() - top - mTabHight - 4;
        float viewWidth = getWidth();
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Text sizes are chosen by an exact density match; densities other than 2, 3 or 4 fall
        // through to the last branch.
        float density = dm.density;
        Paint mTitlePaint1 = new Paint();
        if (density == 3.0) {
            mTitlePaint1.setTextSize(DensityUtil.sp2px(getContext(), 9));
        } else if (density == 2.0) {
            mTitlePaint1.setTextSize(DensityUtil.sp2px(getContext(), 11));
        } else if (density == 4.0) {
            mTitlePaint1.setTextSize(DensityUtil.sp2px(getContext(), 8));
        } else {
            mTitlePaint1.setTextSize(DensityUtil.sp2px(getContext(), 8));
        }

        Paint mTitlePaint2 = new Paint();
        if (density == 3.0) {
            mTitlePaint2.setTextSize(DensityUtil.sp2px(getContext(), 9));
        } else if (density == 2.0) {
            mTitlePaint2.setTextSize(DensityUtil.sp2px(getContext(), 11));
        } else if (density == 4.0) {
            mTitlePaint2.setTextSize(DensityUtil.sp2px(getContext(), 8));
        } else {
            mTitlePaint2.setTextSize(DensityUtil.sp2px(getContext(), 9));
        }
        Paint mTitlePaint3 = new Paint();
        if (density == 3.0) {
            mTitlePaint3.setTextSize(DensityUtil.sp2px(getContext(), 9));
        } else if (density == 2.0) {
            mTitlePaint3.setTextSize(DensityUtil.sp2px(getContext(), 11));
        } else if (density == 4.0) {
            mTitlePaint3.setTextSize(DensityUtil.sp2px(getContext(), 8));
        } else {
            mTitlePaint3.setTextSize(DensityUtil.sp2px(getContext(), 9));
        }
        if (AboutController.getNightModle(getContext())) {
            mTitlePaint1.setColor(Color.parseColor("#ff4c94"));
            mTitlePaint2.setColor(Color.parseColor("#ffb401"));
            mTitlePaint3.setColor(Color.parseColor("#0fdeee"));
        } else {
            mTitlePaint1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            mTitlePaint2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            mTitlePaint3.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
        }

        Paint mTextPaint = new Paint();
        mTextPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        mTextPaint.setTextSize(20);
        // Tab titles are matched after trimming and ignoring case; a title that matches none of
        // the branches draws nothing in this region.
        if ((getmTabTitle().trim()).equalsIgnoreCase("MACD")) {
            List<Double> mMACD = mMACDData.getMACD();
            List<Double> mDEA = mMACDData.getDEA();
            List<Double> mDIF = mMACDData.getDIF();
            Log.i("Test", "=-=-=-=-=-macd重绘方法");
            // The range starts from DEA at the window start and then covers MACD, DEA and DIF over
            // the visible entries.
            double mMACDMin = mDEA.get(mDataStartIndext);
            double mMACDMax = mMACDMin;
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < mMACD.size(); i++) {
                mMACDMin = mMACDMin < mMACD.get(i) ? mMACDMin : mMACD.get(i);
                mMACDMin = mMACDMin < mDEA.get(i) ? mMACDMin : mDEA.get(i);
                mMACDMin = mMACDMin < mDIF.get(i) ? mMACDMin : mDIF.get(i);
                mMACDMax = mMACDMax > mMACD.get(i) ? mMACDMax : mMACD.get(i);
                mMACDMax = mMACDMax > mDEA.get(i) ? mMACDMax : mDEA.get(i);
                mMACDMax = mMACDMax > mDIF.get(i) ? mMACDMax : mDIF.get(i);
            }

            double min = mMACDMin;
            double max = mMACDMax;

            // Example: values spanning -2 to 6 over a 335 px area give 41.9 px per unit.
            double high = bottom / (max - min);
            Paint mPaint = new Paint();
            // 零轴的位置 用于绘制柱子的固定高度
            float fixedMax = (float) (max * high) + top;

            // fixedMax is where the value 0 falls, (max - 0) * high + top; with max 6 and 41.9 px
            // per unit it is 251 px below top. When every value is negative, max * high is
            // negative and the zero line is clamped to top.
            if (fixedMax < top) {
                fixedMax = top;

            }
            float midX = 0;
            float midY = 0;
            float endX = 0;
            float endY = 0;
            // 绘制线段
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < mMACD.size(); i++) {
                // Non-negative bars run from the value up to the zero line and negative ones from
                // the zero line down; a bar shorter than 0.55 px is drawn as a flat line on the
                // zero line.
                if (mMACD.get(i) >= 0) {
                    if (AboutController.getNightModle(getContext())) {
                        mPaint.setColor(Color.parseColor("#ff4433"));
                    } else {
                        mPaint.setColor(Color.parseColor("#dc0000"));
                    }
                    // Bar i uses the same right-to-left slots as the candles, offset by the window
                    // start.
                    float rectLeft = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext);
                    float rectRight = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext);
                    float rectTop = (float) ((max - mMACD.get(i)) * high) + top;
                    float rectBottom = fixedMax;
                    if ((rectBottom - rectTop) < 0.55f) {
                        canvas.drawLine(rectLeft, fixedMax, rectRight, fixedMax, mPaint);
                    } else {
                        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, mPaint);
                    }
                } else {
                    if (AboutController.getNightModle(getContext())) {
                        mPaint.setColor(Color.parseColor("#32a632"));
                    } else {
                        mPaint.setColor(Color.parseColor("#1caa3d"));
                    }
                    float rectLeft = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext);
                    float rectRight = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext);
                    float rectTop = fixedMax;
                    float rectBottom = (float) ((max - mMACD.get(i)) * high) + top;
                    if ((rectBottom - rectTop) < 0.55f) {
                        canvas.drawLine(rectLeft, fixedMax, rectRight, fixedMax, mPaint);
                    } else {
                        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, mPaint);
                    }
                }
                // Lines join entry i to entry i - 1, so the window's first entry starts no
                // segment; midX is the center of slot i and endX the center of slot i - 1.
                if (i != mDataStartIndext) {
                    midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    midY = (float) ((max - mDEA.get(i)) * high) + top;
                    endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    endY = (float) ((max - mDEA.get(i - 1)) * high) + top;
                    canvas.drawLine(midX, midY, endX, endY, mTitlePaint1);

                    midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    midY = (float) ((max - mDIF.get(i)) * high) + top;
                    endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    endY = (float) ((max - mDIF.get(i - 1)) * high) + top;
                    canvas.drawLine(midX, midY, endX, endY, mTitlePaint2);
                }

                // The header is drawn inside the loop at fixed x 80, 250, 400 and 550, so it
                // appears only when the window has at least one entry and always lands in the same
                // place.
                Paint mPaint2 = new Paint();
                mPaint2.setColor(Color.parseColor("#215199"));
                if (density == 3.0) {
                    mPaint2.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    mPaint2.setTextSize(DensityUtil.sp2px(getContext(), 11));
                } else if (density == 4.0) {
                    mPaint2.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    mPaint2.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                // Header values follow the last touch x, clamped to sizeff - 1; an index at or
                // past the DEA size prints the labels without numbers.
                int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                if (selectIndext >= sizeff) {
                    selectIndext = sizeff - 1;
                }
                canvas.drawText("(12,9,26)", 80, 20 + top - 2, mPaint2);
                if (selectIndext < mDEA.size()) {
                    canvas.drawText("DEA:" + BasicUtils.getpriceFormat(mDEA.get(selectIndext)), 250, 20 + top - 2, mTitlePaint1);
                    canvas.drawText("DIF:" + BasicUtils.getpriceFormat(mDIF.get(selectIndext)), 400, 20 + top - 2, mTitlePaint2);
                    canvas.drawText("MACD:" + BasicUtils.getpriceFormat(mMACD.get(selectIndext)), 550, 20 + top - 2, mTitlePaint3);
                } else {
                    canvas.drawText("DEA:", 250, 20 + top - 2, mTitlePaint1);
                    canvas.drawText("DIF:", 400, 20 + top - 2, mTitlePaint2);
                    canvas.drawText("MACD:", 550, 20 + top - 2, mTitlePaint3);
                }
            }
            // 绘制比例 最高 中间 最低
            canvas.drawText(new DecimalFormat("#.##").format(max) + "", 2, 20 + top - 2, mTextPaint);
            // Scale labels: max at the top, (max + min) / 2 halfway down and min at the bottom of
            // the area.
            canvas.drawText(new DecimalFormat("#.##").format((max + min) / 2) + "", 2, bottom / 2 + top + 20, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format(min) + "", 2, top + bottom, mTextPaint);
        } else if ((getmTabTitle().trim()).equalsIgnoreCase("KDJ")) {
            // Follows the MACD scheme with K, D and J, the range seeded from K at the window
            // start; it draws only three polylines and no bars.
            List<Double> mK = mKDJData.getK();
            List<Double> mD = mKDJData.getD();
            List<Double> mJ = mKDJData.getJ();
            double mKDJMin = mK.get(mDataStartIndext);
            double mKDJMax = mKDJMin;
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < mK.size(); i++) {
                mKDJMin = mKDJMin < mK.get(i) ? mKDJMin : mK.get(i);
                mKDJMin = mKDJMin < mD.get(i) ? mKDJMin : mD.get(i);
                mKDJMin = mKDJMin < mJ.get(i) ? mKDJMin : mJ.get(i);
                mKDJMax = mKDJMax > mK.get(i) ? mKDJMax : mK.get(i);
                mKDJMax = mKDJMax > mD.get(i) ? mKDJMax : mD.get(i);
                mKDJMax = mKDJMax > mJ.get(i) ? mKDJMax : mJ.get(i);
            }

            double min = mKDJMin;
            double max = mKDJMax;

            double high = bottom / (max - min);
            float midX = 0;
            float midY = 0;
            float endX = 0;
            float endY = 0;
            // 绘制线段
            for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < mK.size(); i++) {
                if (i != mDataStartIndext) {
                    // K
                    midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    midY = (float) ((max - mK.get(i)) * high) + top;
                    endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    endY = (float) ((max - mK.get(i - 1)) * high) + top;
                    canvas.drawLine(midX, midY, endX, endY, mTitlePaint1);
                    // D
                    midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    midY = (float) ((max - mD.get(i)) * high) + top;
                    endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    endY = (float) ((max - mD.get(i - 1)) * high) + top;
                    canvas.drawLine(midX, midY, endX, endY, mTitlePaint2);
                    // J
                    midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    midY = (float) ((max - mJ.get(i)) * high) + top;
                    endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                    endY = (float) ((max - mJ.get(i - 1)) * high) + top;
                    canvas.drawLine(midX, midY, endX, endY, mTitlePaint3);
                }

                // The "(9,3,3)" header and the K, D and J values at the selected index are drawn
                // inside the loop, as in the MACD branch.
                Paint mPaint = new Paint();
                mPaint.setColor(Color.parseColor("#215199"));
                if (density == 3.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
                } else if (density == 4.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                if (selectIndext >= sizeff) {
                    selectIndext = sizeff - 1;

                }
                canvas.drawText("(9,3,3)", 80, 20 + top - 2, mPaint);

                if (selectIndext < mK.size()) {
                    canvas.drawText("K:" + BasicUtils.getpriceFormat(mK.get(selectIndext)), 200, 20 + top - 2, mTitlePaint1);
                    canvas.drawText("D:" + BasicUtils.getpriceFormat(mD.get(selectIndext)), 350, 20 + top - 2, mTitlePaint2);
                    canvas.drawText("J:" + BasicUtils.getpriceFormat(mJ.get(selectIndext)), 500, 20 + top - 2, mTitlePaint3);
                } else {
                    canvas.drawText("K:", 200, 20 + top - 2, mTitlePaint1);
                    canvas.drawText("D:", 350, 20 + top - 2, mTitlePaint2);
                    canvas.drawText("J:", 500, 20 + top - 2, mTitlePaint3);
                }
            }

            // 绘制比例 最高 中间 最低
            canvas.drawText(new DecimalFormat("#.##").format(max) + "", 2, 20 + top - 2, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format((max + min) / 2) + "", 2, bottom / 2 + top + 20, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format(min) + "", 2, top + bottom, mTextPaint);
        } else if ((getmTabTitle().trim()).equalsIgnoreCase("RSI")) {
            List<Float> Rsi6 = mRSIData.getRsi6();
            List<Float> Rsi12 = mRSIData.getRsi12();
            // RSI draws nothing, not even the scale labels, unless Rsi6 has entries.
            if (Rsi6 != null && Rsi6.size() > 0) {
                double mRSIMin = Rsi6.get(mDataStartIndext);
                double mRSIMax = mRSIMin;
                if (Rsi6 != null && Rsi6.size() > 0) {
                    // The range scan starts at index 0, not at the window start, so entries before
                    // mDataStartIndext also widen the scale; a window of 40 to 99 scans 0 to 99.
                    for (int i = 0; i < (mDataStartIndext + mShowDataNum) && i < Rsi6.size(); i++) {
                        mRSIMin = mRSIMin < Rsi6.get(i) ? mRSIMin : Rsi6.get(i);
                        mRSIMax = mRSIMax > Rsi6.get(i) ? mRSIMax : Rsi6.get(i);
                    }
                }
                // Rsi12 widens the same range, so both lines share one scale.
                if (Rsi12 != null && Rsi12.size() > 0) {
                    for (int i = 0; i < (mDataStartIndext + mShowDataNum) && i < Rsi12.size(); i++) {
                        mRSIMin = mRSIMin < Rsi12.get(i) ? mRSIMin : Rsi12.get(i);
                        mRSIMax = mRSIMax > Rsi12.get(i) ? mRSIMax : Rsi12.get(i);
                    }
                }
                double min = mRSIMin;
                double max = mRSIMax;

                double high = bottom / (max - min);
                float midX = 0;
                float midY = 0;
                float endX = 0;
                float endY = 0;
                // 绘制线段
                if (Rsi6 != null && Rsi6.size() > 0) {
                    // Rsi6 and Rsi12 are drawn in separate passes with the first and second title
                    // paints, and their values are printed at x 200 and 400.
                    for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < Rsi6.size(); i++) {
                        if (i != mDataStartIndext) {
                            midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                            midY = (float) ((max - Rsi6.get(i)) * high) + top;
                            endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                            endY = (float) ((max - Rsi6.get(i - 1)) * high) + top;
                            canvas.drawLine(midX, midY, endX, endY, mTitlePaint1);
                        }
                        int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);

                        if (selectIndext >= sizeff) {
                            selectIndext = sizeff - 1;
                        }
                        if (selectIndext < Rsi6.size()) {
                            canvas.drawText("RSI1:" + BasicUtils.getpriceFormat(Rsi6.get(selectIndext)), 200, 20 + top - 2, mTitlePaint1);
                        } else {
                            canvas.drawText("RSI1:", 200, 20 + top - 2, mTitlePaint1);
                        }


                    }
                }
                if (Rsi12 != null && Rsi12.size() > 0) {
                    for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < Rsi12.size(); i++) {
                        if (i != mDataStartIndext) {
                            midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                            midY = (float) ((max - Rsi12.get(i)) * high) + top;
                            endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                            endY = (float) ((max - Rsi12.get(i - 1)) * high) + top;
                            canvas.drawLine(midX, midY, endX, endY, mTitlePaint2);
                        }
                        // The RSI2 index skips the sizeff clamp; an index at or past Rsi12's size
                        // prints the label alone.
                        int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                        if (selectIndext < Rsi12.size()) {
                            canvas.drawText("RSI2:" + BasicUtils.getpriceFormat(Rsi12.get(selectIndext)), 400, 20 + top - 2, mTitlePaint2);
                        } else {
                            canvas.drawText("RSI2:", 400, 20 + top - 2, mTitlePaint2);
                        }
                    }
                }

                Paint mPaint = new Paint();
                mPaint.setColor(Color.parseColor("#215199"));
                if (density == 3.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    // At density 2 the "(12,6)" header uses 15 sp, where the other headers use 11
                    // sp.
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 15));
                } else if (density == 4.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                canvas.drawText("(12,6)", 80, 20 + top - 2, mPaint);

                // 绘制比例 最高 中间 最低
                canvas.drawText(new DecimalFormat("#.##").format(max) + "", 2, 20 + top - 2, mTextPaint);
                canvas.drawText(new DecimalFormat("#.##").format((max + min) / 2) + "", 2, bottom / 2 + top + 20, mTextPaint);
                canvas.drawText(new DecimalFormat("#.##").format(min) + "", 2, top + bottom, mTextPaint);
            }

        } else if ((getmTabTitle().trim()).equalsIgnoreCase("BIAS")) {
            float[] mBIAS6 = mBIASData.getBias6();
            // BIAS and CCI read float arrays; a null or empty array skips the whole panel.
            if (mBIAS6 != null && mBIAS6.length > 0) {
                double mRSIMin = mBIAS6[mDataStartIndext];
                double mRSIMax = mRSIMin;

                // As in the RSI branch, the range scan runs from index 0 through the end of the
                // window.
                for (int i = 0; i < (mDataStartIndext + mShowDataNum) && i < mBIAS6.length; i++) {
                    mRSIMin = mRSIMin < mBIAS6[i] ? mRSIMin : mBIAS6[i];
                    mRSIMax = mRSIMax > mBIAS6[i] ? mRSIMax : mBIAS6[i];
                }

                double min = mRSIMin;
                double max = mRSIMax;

                double high = bottom / (max - min);
                float midX = 0;
                float midY = 0;
                float endX = 0;
                float endY = 0;
                // 绘制线段
                for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < mBIAS6.length; i++) {
                    // A single BIAS line drawn with the first title paint, using the same slot
                    // geometry as MACD.
                    if (i != mDataStartIndext) {
                        midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                        midY = (float) ((max - mBIAS6[i]) * high) + top;
                        endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                        endY = (float) ((max - mBIAS6[i - 1]) * high) + top;
                        canvas.drawLine(midX, midY, endX, endY, mTitlePaint1);
                    }
                    int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                    if (selectIndext >= sizeff) {
                        selectIndext = sizeff - 1;
                    }
                    if (selectIndext < mBIAS6.length) {
                        canvas.drawText("BIAS:" + BasicUtils.getpriceFormat(mBIAS6[selectIndext]), 200, 20 + top - 2, mTitlePaint1);
                    } else {
                        canvas.drawText("BIAS:", 200, 20 + top - 2, mTitlePaint1);
                    }
                }

                Paint mPaint = new Paint();
                mPaint.setColor(Color.parseColor("#215199"));
                if (density == 3.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
                } else if (density == 4.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                canvas.drawText("(6)", 80, 20 + top - 2, mPaint);

                // 绘制比例 最高 中间 最低
                canvas.drawText(new DecimalFormat("#.##").format(max) + "", 2, 20 + top - 2, mTextPaint);
                canvas.drawText(new DecimalFormat("#.##").format((max + min) / 2) + "", 2, bottom / 2 + top + 20, mTextPaint);
                canvas.drawText(new DecimalFormat("#.##").format(min) + "", 2, top + bottom, mTextPaint);
            }

        } else if ((getmTabTitle().trim()).equalsIgnoreCase("CCI")) {
            // CCI follows the BIAS branch: one series, a range scanned from index 0 and the header
            // "(14)".
            float[] mCCI6 = mCCIData.getCCI6();
            if (mCCI6 != null && mCCI6.length > 0) {
                double mRSIMin = mCCI6[mDataStartIndext];
                double mRSIMax = mRSIMin;
                for (int i = 0; i < (mDataStartIndext + mShowDataNum) && i < mCCI6.length; i++) {
                    mRSIMin = mRSIMin < mCCI6[i] ? mRSIMin : mCCI6[i];
                    mRSIMax = mRSIMax > mCCI6[i] ? mRSIMax : mCCI6[i];
                }

                double min = mRSIMin;
                double max = mRSIMax;

                double high = bottom / (max - min);
                float midX = 0;
                float midY = 0;
                float endX = 0;
                float endY = 0;
                // 绘制线段
                for (int i = mDataStartIndext; i < (mDataStartIndext + mShowDataNum) && i < mCCI6.length; i++) {
                    if (i != mDataStartIndext) {
                        midX = viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                        midY = (float) ((max - mCCI6[i]) * high) + top;
                        endX = viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2.0f;
                        endY = (float) ((max - mCCI6[i - 1]) * high) + top;
                        // The CCI line uses the second title paint, while its value text uses the
                        // first.
                        canvas.drawLine(midX, midY, endX, endY, mTitlePaint2);
                    }
                    int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                    if (selectIndext >= sizeff) {
                        selectIndext = sizeff - 1;
                    }
                    if (selectIndext < mCCI6.length) {
                        canvas.drawText("CCI:" + BasicUtils.getpriceFormat(mCCI6[selectIndext]), 200, 20 + top - 2, mTitlePaint1);
                    } else {
                        canvas.drawText("CCI:", 200, 20 + top - 2, mTitlePaint1);
                    }
                }

                Paint mPaint = new Paint();
                mPaint.setColor(Color.parseColor("#215199"));
                if (density == 3.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                } else if (density == 2.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
                } else if (density == 4.0) {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                    mPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
                canvas.drawText("(14)", 80, 20 + top - 2, mPaint);
                // 绘制比例 最高 中间 最低
                canvas.drawText(new DecimalFormat("#.##").format(max) + "", 2, 20 + top - 2, mTextPaint);
                canvas.drawText(new DecimalFormat("#.##").format((max + min) / 2) + "", 2, bottom / 2 + top + 20, mTextPaint);
                canvas.drawText(new DecimalFormat("#.##").format(min) + "", 2, top + bottom, mTextPaint);
            }
        } else if ((getmTabTitle().trim()).equalsIgnoreCase("BOLL")) {

            // BOLL reuses the upper chart's price range (mMaxPrice, mMinPrice), squeezed into 70%
            // of the lower area height: a range of 100 over 335 px gives 2.345 px per point.
            double high = bottom / (mMaxPrice - mMinPrice) * 0.7;
            int width = getWidth();
            Paint mIncreasingPaint = new Paint();
            mIncreasingPaint.setStrokeWidth(width / mShowDataNum - 4);
            Paint borderPaint = new Paint();
            borderPaint.setStrokeWidth(1);

            Paint dhongPaint = new Paint();
            dhongPaint.setStrokeWidth(width / mShowDataNum - 4);
            Paint ddhongPaint = new Paint();
            ddhongPaint.setStrokeWidth(1);
            boolean ornight = AboutController.getNightModle(getContext());
            if (ornight) {
                mIncreasingPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                borderPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                dhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
                ddhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
            } else {
                mIncreasingPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                borderPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));

                dhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                ddhongPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            }

            // 计算出蜡烛的宽度
            mCandleWidth = ((double) (width - 4)) / 10;
            // The same candle width as in drawUpperRegion, recomputed here from the width and
            // mShowDataNum.
            mCandleWidth = mCandleWidth * 10 / mShowDataNum;
            // 副图K线的基准高度
            float jizhunheight = getUperChartHeight() + 2 * mTabHight + 20;
            // The candles are drawn again with the upper chart's colors and geometry, shifted down
            // by jizhunheight = upper chart height + 2 * mTabHight + 20.
            for (int i = 0; i < mShowDataNum && (mDataStartIndext + i) < mOHLCData.size(); i++) {
                // 通过K线的实体类知道当前下标K线的属性
                KCharEntity KEntity = mOHLCData.get(mDataStartIndext + i);

                // 计算开高低收对应的Y坐标
                float openY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getOpen())) * high + 20.0 + 4.0) + jizhunheight;
                float closeY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getClose())) * high + 20.0 + 4.0) + jizhunheight;
                float highY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getHigh())) * high + 20.0 + 4.0) + jizhunheight;
                float lowY = (float) ((mMaxPrice - Double.parseDouble(KEntity.getLow())) * high + 20.0 + 4.0) + jizhunheight;
                // 计算出每个K线的左右坐标和中线位置
                float left = (float) ((width - 2) - mCandleWidth * (i + 1));
                float right = (float) ((width - 3) - mCandleWidth * i);

                float x = (float) ((width - 3) - mCandleWidth * i - (mCandleWidth - 1.0) / 2.0);

                // 根据开盘和收盘的位置选择画笔
                if (openY < closeY) {
                    canvas.drawRect(left, closeY, right, openY, dhongPaint);
                    canvas.drawLine(x, highY, x, lowY, ddhongPaint);
                    canvas.drawLine(x, openY, x, closeY, dhongPaint);
                } else if (openY == closeY) {
                    canvas.drawLine(left, openY, right, openY, borderPaint);
                    canvas.drawLine(x, highY, x, lowY, borderPaint);
                } else {
                    // 绘制实体
                    canvas.drawRect(left, openY, right, closeY, mIncreasingPaint);
                    // 绘制K线的high to low
                    canvas.drawLine(x, highY, x, lowY, borderPaint);
                    canvas.drawLine(x, closeY, x, openY, mIncreasingPaint);
                }
            }

            float textWidth = width / 10f * 10f;
            // The DOWN, MID and UP titles share the width in thirds, starting at x 100.
            textWidth = textWidth / bollLineData.size();
            // 绘制bollMA算法图形
            for (int i = 0; i < bollLineData.size(); i++) {
                BOLLEntity maLineEntity = bollLineData.get(i);
                // If any band series is null or empty, the method returns at once and skips later
                // bands and the scale labels. DOWN is first in bollLineData, so an empty lower
                // band leaves only the candles.
                if (maLineEntity.getBollLineData() != null && maLineEntity.getBollLineData().size() > 0) {
                    float x = 0;
                    float y = 0;
                    Paint mTitlePaint = new Paint();
                    mTitlePaint.setColor(maLineEntity.getLineColor());
                    mTitlePaint.setTextSize(20);
                    // 绘制数字线段
                    int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
                    // The selection is clamped to sizeff - 1; sizeff comes from the MA lines, not
                    // the band lists, so an index past a band list prints the title alone.
                    if (selectIndext >= sizeff) {
                        selectIndext = sizeff - 1;
                    }
                    if (selectIndext < maLineEntity.getBollLineData().size()) {
                        canvas.drawText(maLineEntity.getTitle() + "=" + new DecimalFormat("#.##").format((maLineEntity.getBollLineData().get(selectIndext))), 100 + i * textWidth, 20 + top - 2, mTitlePaint);
                    } else {
                        canvas.drawText(maLineEntity.getTitle() + "=", 100 + i * textWidth, 20 + top - 2, mTitlePaint);
                    }
                    // 绘制线段
                    for (int j = 0; j < mShowDataNum && (mDataStartIndext + j) < maLineEntity.getBollLineData().size(); j++) {
                        if (j != 0) {
                            // Band points reuse the candle offset: y is stored without 24 +
                            // jizhunheight, which is added back when the segment is drawn.
                            canvas.drawLine(x, y + jizhunheight + 20 + 4, (float) ((width - 2) - mCandleWidth * j - mCandleWidth * 0.5),
                                    (float) ((mMaxPrice - maLineEntity.getBollLineData().get(mDataStartIndext + j)) * high + 20.0 + 4.0) + jizhunheight, mTitlePaint);
                        }
                        x = (float) ((width - 2) - mCandleWidth * j - mCandleWidth * 0.5);
                        y = (float) (((mMaxPrice - maLineEntity.getBollLineData().get(mDataStartIndext + j)) * high));
                    }
                } else {
                    return;
                }
            }
            // The scale labels show the main price range; the min label sits 10 px above the
            // view's bottom edge instead of at top + bottom.
            canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice) + "", 2, 20 + top - 2, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format((mMaxPrice + mMinPrice) / 2) + "", 2, bottom / 2 + top + 20, mTextPaint);
            canvas.drawText(new DecimalFormat("#.##").format(mMinPrice) + "", 2, getHeight() - 10, mTextPaint);
        } else if ((getmTabTitle().trim()).equalsIgnoreCase("成交量")) {
            float width = getWidth();
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStrokeWidth(width / mShowDataNum - 4);

            List<Double> Maxlist = new ArrayList<>();
            // The volume scale uses the max over all entries, not only the window, so bar
            // heights stay fixed while panning. Collections.max throws on an empty list. onDraw
            // only gets here with at least one entry.
            for (int i = 0; i < mOHLCData.size(); i++) {
                KCharEntity KCharEntity = mOHLCData.get(i);
                double toltal = Double.parseDouble(KCharEntity.getM_total());
                Maxlist.add(toltal);
            }
            double MaxValues = Collections.max(Maxlist);     //最大
            double minvalues = Collections.min(Maxlist);     //最小
            // With bottom 335 and mTabHight 60 the bars get 305 px, so high = 305 / MaxValues. A
            // maximum of zero leaves high at 0, and every bar then collapses to a line at top +
            // 30.
            double high = MaxValues > 0 ? (bottom - mTabHight / 2f) / MaxValues : 0;
            // fixedMax is the base line of the bars, MaxValues * high + top + mTabHight / 2, which
            // equals top + bottom when MaxValues > 0: 801 + 335 = 1136.
            float fixedMax = (float) (MaxValues * high) + top + mTabHight / 2f;
            if (fixedMax < top) {
                fixedMax = top;
            }
            boolean ornight = AboutController.getNightModle(getContext());
            for (int j = mDataStartIndext; j < (mDataStartIndext + mShowDataNum) && j < mOHLCData.size(); j++) {
                // Bar heights parse m_total with Long.parseLong, so here it has to be an integer
                // string, while the scale above parses it as a double.
                long KOChartEntity = Long.parseLong(mOHLCData.get(j).getM_total()); // 当日成交量
                // Entry 0 has no earlier entry and always takes the first color. Other bars
                // compare with entry j - 1: an equal or higher volume takes Color.RED at night or
                // #dc0000 by day, and a lower one takes Color.GREEN or #1caa3d.
                if (j <= 0) {
                    if (ornight) {
                        mPaint.setColor(Color.RED);
                    } else {
                        mPaint.setColor(Color.parseColor("#dc0000"));
                    }
                } else {
                    long KyesToalEntity = Long.parseLong(mOHLCData.get(j - 1).getM_total());
                    if (KOChartEntity >= KyesToalEntity) {
                        if (ornight) {
                            mPaint.setColor(Color.RED);
                        } else {
                            mPaint.setColor(Color.parseColor("#dc0000"));
                        }
                    } else {
                        if (ornight) {
                            mPaint.setColor(Color.GREEN);
                        } else {
                            mPaint.setColor(Color.parseColor("#1caa3d"));
                        }
                    }
                }
                // Bar top is (MaxValues - volume) * high + top + 30, cast to long: a max of
                // 10,000,000, a volume of 4,000,000 and a high of 305 / 10,000,000 give 183 + 831
                // = 1014, so the bar spans 1014 to 1136.
                long y = (long) ((MaxValues - KOChartEntity) * high + top + mTabHight / 2f);
                if ((fixedMax - y) < 0.55f) {
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * ((j + 1) - mDataStartIndext), fixedMax, viewWidth - 2 - (float) mCandleWidth * (j - mDataStartIndext),
                            fixedMax, mPaint);
                } else {
                    canvas.drawRect(viewWidth - 1 - (float) mCandleWidth * ((j + 1) - mDataStartIndext),
                            y, viewWidth - 2 - (float) mCandleWidth * (j - mDataStartIndext),
                            fixedMax, mPaint);
                }
            }

            int selectIndext = (int) ((viewWidth - 2 - mStartX) / mCandleWidth + mDataStartIndext);
            if (selectIndext >= sizeff) {
                selectIndext = sizeff - 1;
            }
            // The label needs both this local index and the field selectIndext, last set by
            // drawCandleDetails, to fall inside the list.
            if (selectIndext < mOHLCData.size() && this.selectIndext < mOHLCData.size()) {
                // 绘制文字
                canvas.drawText(StockBasic.GetMatchValues("" + MaxValues) + "", 1, mTabHight / 2f + top, mTextPaint);
                // Volume at the selected entry, formatted through StockBasic.GetMatchValues like
                // the max label.
                String m_total = mOHLCData.get(selectIndext).getM_total();
                Paint mTextPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint1.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
                mTextPaint1.setTextSize(20);
                canvas.drawText("成交量:", 260, mTabHight / 2f + top, mTextPaint1);
                canvas.drawText(StockBasic.GetMatchValues(m_total) + "", 400, mTabHight / 2f + top, mTextPaint1);
            }
        }
    }

    /**
     * Always consumes the event by returning true. Two-finger moves set mShowDataNum from the
     * pinch scale. Single-finger moves first pick MOVE or ZOOM through setTouchMode, then pan the
     * window or change the count one step at a time.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with ACTION_MASK strips the pointer index, so ACTION_POINTER_UP is recognized
        // for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 设置触摸模式
                TOUCH_MODE = DOWN;
                // mStartX serves as both the crosshair x and the drag anchor, so the details box
                // and titles use the last down or counted-move x.
                mStartX = event.getX();
                mStartY = event.getRawY();
                hengMStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                mOldRate = mCurrentRate;
                // Resetting mIsFirst makes the next pinch measure a fresh starting distance.
                mIsFirst = true;
                // 继续执行抬起的处理
            case MotionEvent.ACTION_POINTER_UP:
                // ACTION_UP falls through to here. Only a gesture still in DOWN mode counts as a
                // tap; a MOVE or ZOOM gesture just returns to NONE.
                if (TOUCH_MODE == DOWN) {
                    TOUCH_MODE = NONE;
                    // The details box opens only when the parent's onTouchEvent returns false for
                    // this event.
                    if (!super.onTouchEvent(event)) {
                        // The 2 px margins keep taps on the very edge from opening the box.
                        if (mStartX > 2 && mStartX < (getWidth() - 2)) {
                            showDetails = true;
                        }
                    }
                    postInvalidate();
                } else {
                    TOUCH_MODE = NONE;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // The pinch handling runs in addition to the single-finger logic below, which also
                // sees this event.
                if (event.getPointerCount() == 2 && mOHLCData != null && mOHLCData.size() > 0) {
                    if (mIsFirst) {
                        // The first two-finger move stores the distance between the fingers; later
                        // moves compare against it.
                        mOriginalLength = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                        mIsFirst = false;
                    } else {
                        mCurrentLength = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                        // Scale relative to the saved rate: an old rate of 1.0, a start distance
                        // of 200 px and a current distance of 240 px give 1.2.
                        mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
                        Log.i("Test", "==--2-----" + mCurrentRate);

                        // Rate bands map to fixed counts: up to 0.6 gives 72, each following band
                        // removes 4 down to 36 at 4.5 to 5, then 2 per band down to 16 at 9.5 to
                        // 10, and the final branch gives 14. A rate of 1.2 gives 64.
                        // setCurrentData then caps the count at the list size, or sets 75 when the
                        // list is shorter than 75.
                        if (mCurrentRate > 0 && mCurrentRate <= 0.6) {
                            mShowDataNum = 72;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 0.6 && mCurrentRate <= 1) {
                            mShowDataNum = 68;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 1 && mCurrentRate <= 1.5) {
                            mShowDataNum = 64;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 1.5 && mCurrentRate <= 2) {
                            mShowDataNum = 60;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 2 && mCurrentRate <= 2.5) {
                            mShowDataNum = 56;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 2.5 && mCurrentRate <= 3) {
                            mShowDataNum = 52;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 3 && mCurrentRate <= 3.5) {
                            mShowDataNum = 48;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 3.5 && mCurrentRate <= 4) {
                            mShowDataNum = 44;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 4 && mCurrentRate <= 4.5) {
                            mShowDataNum = 40;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 4.5 && mCurrentRate <= 5) {
                            mShowDataNum = 36;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 5 && mCurrentRate <= 5.5) {
                            mShowDataNum = 34;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 5.5 && mCurrentRate <= 6) {
                            mShowDataNum = 32;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 6 && mCurrentRate <= 6.5) {
                            mShowDataNum = 30;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 6.5 && mCurrentRate <= 7) {
                            mShowDataNum = 28;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 7 && mCurrentRate <= 7.5) {
                            mShowDataNum = 26;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 7.5 && mCurrentRate <= 8) {
                            mShowDataNum = 24;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 8 && mCurrentRate <= 8.5) {
                            mShowDataNum = 22;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 8.5 && mCurrentRate <= 9) {
                            mShowDataNum = 20;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 9 && mCurrentRate < 9.5) {
                            mShowDataNum = 18;
                            setCurrentData();
                            postInvalidate();
                        } else if (mCurrentRate > 9.5 && mCurrentRate <= 10) {
                            mShowDataNum = 16;
                            setCurrentData();
                            postInvalidate();
                        } else {
                            mShowDataNum = 14;
                            setCurrentData();
                            postInvalidate();
                        }

                        invalidate();
                    }
                }

                // Any move with data loaded hides the details box.
                if (mOHLCData != null && mOHLCData.size() > 0) {
                    showDetails = false;

                    if (TOUCH_MODE == MOVE) {
                        // Panning counts only steps of at least 5 px, and each counted step moves
                        // the window by exactly one entry whatever the distance.
                        float deltaX = event.getX() - mStartX;
                        if (Math.abs(deltaX) < MIN_MOVE_DISTANCE) {
                            break;
                        }
                        // Re-anchoring after each counted step makes the next step measure from
                        // here.
                        mStartX = event.getX();
                        mStartY = event.getRawY();
                        // Dragging left lowers mDataStartIndext toward 0, the right-edge entry;
                        // dragging right raises it, and setCurrentData caps it at size -
                        // mShowDataNum, e.g. 140 for 200 entries with 60 shown.
                        if (deltaX < 0) {
                            mDataStartIndext--;
                            if (mDataStartIndext < 0) {
                                mDataStartIndext = 0;
                            }

                        } else if (deltaX > 0) {
                            mDataStartIndext++;
                        }

                        setCurrentData();
                        postInvalidate();
                    } else if (TOUCH_MODE == ZOOM) {
                        // ZOOM measures vertical travel in raw screen y.
                        float deltaY = event.getRawY() - mStartY;
                        if (Math.abs(deltaY) < MIN_MOVE_DISTANCE) {
                            break;
                        }
                        mStartX = event.getX();
                        mStartY = event.getRawY();
                        // An upward drag (negative deltaY) calls zoomOut, which removes one
                        // candle; a downward drag calls zoomIn, which adds one.
                        if (deltaY < 0) {
                            zoomOut();
                        } else {
                            zoomIn();
                        }
                        setCurrentData();
                        postInvalidate();
                    } else if (TOUCH_MODE == DOWN) {
                        // Mode not decided yet: setTouchMode switches to MOVE or ZOOM once the
                        // finger has moved more than 5 px.
                        setTouchMode(event);
                    }
                }
                break;

            // A cancel drops the mode without opening the details box.
            case MotionEvent.ACTION_CANCEL:
                TOUCH_MODE = NONE;
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 重新获取屏幕显示数据
     */
    private void setCurrentData() {

        // Clamps the window and recomputes the price range; every change to the data, start index
        // or count passes through here before a redraw. The count is first capped at the list
        // size, so 80 with 70 entries becomes 70.
        if (mShowDataNum > mOHLCData.size()) { // 设置显示最大值
            mShowDataNum = mOHLCData.size();
        }

        // A list shorter than MIN_CANDLE_NUM always gets 75 slots, so a 50-entry list is drawn in
        // slots of (width - 4) / 75, with 25 empty ones on the left.
        if (MIN_CANDLE_NUM > mOHLCData.size()) {
            mShowDataNum = MIN_CANDLE_NUM;
        }

        // With more slots than entries the window starts at 0; otherwise the start is pulled back
        // so the window ends at the last entry, e.g. 200 entries, 60 shown and a start of 150 give
        // 140.
        if (mShowDataNum > mOHLCData.size()) { // 显示区域是否大于数据总集合
            mDataStartIndext = 0;
        } else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) { // 显示区域是否大于数据总集合
            mDataStartIndext = mOHLCData.size() - mShowDataNum;
        }

        // The range is seeded from the start entry's low and high, then takes the lowest low and
        // highest high across the window.
        mMinPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getLow());

        mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getHigh());
        for (int i = mDataStartIndext + 1; (i < mOHLCData.size()) && (i < (mShowDataNum + mDataStartIndext)); i++) {
            KCharEntity KOChartEntity = mOHLCData.get(i);
            mMinPrice = mMinPrice < Double.parseDouble(KOChartEntity.getLow()) ? mMinPrice : Double.parseDouble(KOChartEntity.getLow());
            mMaxPrice = mMaxPrice > Double.parseDouble(KOChartEntity.getHigh()) ? mMaxPrice : Double.parseDouble(KOChartEntity.getHigh());
        }
        if (sizeff < 1) {
            sizeff = 1;
        }
        // MA values inside the window widen the range, so the MA lines stay within the upper
        // chart's scale.
        for (MALineEntity maLine : MALineData) {
            // sizeff tracks the longest MA line, at least 1, and is never lowered here.
            if (sizeff < maLine.getLineData().size()) {
                sizeff = maLine.getLineData().size();

            }
            for (int i = mDataStartIndext; i < maLine.getLineData().size() && i < (mShowDataNum + mDataStartIndext); i++) {
                mMinPrice = mMinPrice < maLine.getLineData().get(i) ? mMinPrice : maLine.getLineData().get(i);
                mMaxPrice = mMaxPrice > maLine.getLineData().get(i) ? mMaxPrice : maLine.getLineData().get(i);
            }
        }
    }

    /**
     * 图形放大
     */
    private void zoomIn() {
        // Adds one visible candle; past the list size the count becomes the size, or 75 when the
        // list is shorter than 75.
        mShowDataNum++;
        if (mShowDataNum > mOHLCData.size()) {
            mShowDataNum = (MIN_CANDLE_NUM <= mOHLCData.size()) ? mOHLCData.size() : MIN_CANDLE_NUM;
        }
    }

    /**
     * 图形缩小
     */
    private void zoomOut() {
        // Removes one visible candle, but a result below MIN_CANDLE_NUM becomes 75, so 60 turns
        // into 75.
        mShowDataNum--;
        if (mShowDataNum < MIN_CANDLE_NUM) {
            mShowDataNum = MIN_CANDLE_NUM;
        }
    }

    /**
     * 设置触摸模式。
     */
    private void setTouchMode(MotionEvent event) {
        // Total travel from the anchor, with x in view coordinates and y in raw screen
        // coordinates.
        float deltaX = Math.abs(event.getX() - mStartX);
        float deltaY = Math.abs(event.getRawY() - mStartY);
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // Below 5 px of travel the mode stays DOWN, so the gesture can still end as a tap.
        if (distance > MIN_MOVE_DISTANCE) {
            // Mostly vertical travel picks ZOOM and anything else, including equal travel, picks
            // MOVE: 3 px across and 8 px down give ZOOM.
            if (deltaX < deltaY) {
                TOUCH_MODE = ZOOM;
            } else {
                TOUCH_MODE = MOVE;
            }

            // Re-anchors so the first MOVE or ZOOM step is measured from here.
            mStartX = event.getX();
            mStartY = event.getRawY();
        }
    }

    /**
     * Simple moving average of closes over maDate entries, aligned with the input: value k
     * averages closes k through k + maDate - 1, and the list holds size - maDate + 1 values, so 7
     * entries with period 5 give 3. A period under 2 or longer than the list returns null.
     */
    private List<Float> initBollMA(List<KCharEntity> list, final int maDate) {
        if (maDate < 2) {
            return null;
        }
        if (list == null || list.size() <= 0 || maDate > list.size()) {
            return null;
        }
        Log.i("Test", "数据大小===" + list.size());
        // 将数据倒序后再计算均线
        List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
        // Works on a reversed copy, so the running sum advances from the last entry toward the
        // first.
        for (int i = list.size() - 1; i >= 0; i--) {
            KCharEntity mkLineEntity = list.get(i);
            m_OHLCData.add(mkLineEntity);
        }
        float[] MAlList = new float[m_OHLCData.size()];
        float ma = 0.0f;
        float last = 0.0f;

        // Pre-loads maDate - 1 closes; each step below adds one close, stores the average and
        // remembers the close that leaves the window on the next step.
        for (int i = 0; i < maDate - 1; i++) {
            ma += Float.parseFloat(m_OHLCData.get(i).getClose());
        }

        for (int i = maDate - 1; i < m_OHLCData.size(); i++) {
            // last starts at 0, so the first full window subtracts nothing.
            ma -= last;
            ma += Float.parseFloat(m_OHLCData.get(i).getClose());

            MAlList[i] = ma / maDate;
            last = Float.parseFloat(m_OHLCData.get(i - maDate + 1).getClose());
        }
        List<Float> floats = new ArrayList<Float>();
        // Walking the array backward undoes the reversal; slots before maDate - 1 were never
        // written and are skipped as zero, as is any average that equals 0.
        for (int i = MAlList.length - 1; i >= 0; i--) {
            if (MAlList[i] != 0) {
                floats.add(MAlList[i]);
            }
        }
        return floats;
    }

    /**
     * Computes the band lines, the moving average of closes plus and minus twice a running
     * deviation, into UPValues and DNValues instead of returning them.
     */
    private void GetMdData(List<KCharEntity> list, final int maDate) {
        // Both lists are replaced before the input check, so a rejected input leaves them empty
        // rather than holding a previous result.
        UPValues = new ArrayList<Float>();
        DNValues = new ArrayList<Float>();
        // Needs more than 2 * maDate - 2 entries: period 5 needs at least 9, and period 2 at least
        // 3.
        if (list == null || list.size() <= 0 || maDate > list.size() || maDate < 2 || (maDate + maDate - 2) >= list.size()) {
            return;
        }
        List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
        for (int i = list.size() - 1; i >= 0; i--) {
            KCharEntity mkLineEntity = list.get(i);
            m_OHLCData.add(mkLineEntity);
        }
        //首先得出MA数据
        float[] MAlList = new float[m_OHLCData.size()];
        // The moving average is computed the same way as in initBollMA, on a reversed copy.
        float ma = 0.0f;
        float last = 0.0f;

        for (int i = 0; i < maDate - 1; i++) {
            ma += Float.parseFloat(m_OHLCData.get(i).getClose());
        }

        for (int i = maDate - 1; i < m_OHLCData.size(); i++) {
            ma -= last;
            ma += Float.parseFloat(m_OHLCData.get(i).getClose());

            MAlList[i] = ma / maDate;
            last = Float.parseFloat(m_OHLCData.get(i - maDate + 1).getClose());
        }
        // 再计算上下轨
        float MddSum = 0.0f;
        // Deviation terms are the squared difference between a close and the moving average at
        // that same position; the first window holds maDate - 1 of them, starting where the first
        // average exists.
        float MdprevalueSum = 0.0f;
        float[] UPlist = new float[m_OHLCData.size()];
        float[] DNlist = new float[m_OHLCData.size()];
        for (int i = maDate - 1; i < maDate + maDate - 2; i++) {
            float Md = Float.parseFloat(m_OHLCData.get(i).getClose()) - MAlList[i];
            MddSum += Md * Md;
        }
        // Each step drops the term leaving the window, adds the newest one and sets the band
        // offset to 2 * sqrt(sum / maDate): squared terms summing to 20 with period 5 give 2 *
        // sqrt(4) = 4, so an average of 100 gives bands at 104 and 96.
        for (int i = maDate + maDate - 2; i < m_OHLCData.size(); i++) {

            MddSum -= MdprevalueSum;
            float Md = Float.parseFloat(m_OHLCData.get(i).getClose()) - MAlList[i];
            MddSum += Md * Md;
            float Md2 = (float) Math.sqrt(MddSum / maDate) * 2;
            UPlist[i] = MAlList[i] + Md2;
            DNlist[i] = MAlList[i] - Md2;
            Md = Float.parseFloat(m_OHLCData.get(i - maDate + 1).getClose()) - MAlList[i - maDate + 1];

            // Saves the term of the entry that leaves the window, to be subtracted on the next
            // step.
            MdprevalueSum = Md * Md;
        }
        // The output is reversed back and zero-filtered, so band value k lines up with entry k;
        // the lists hold size - 2 * maDate + 2 values, e.g. 2 for 10 entries and period 5.
        for (int i = UPlist.length - 1; i >= 0; i--) {
            if (UPlist[i] != 0) {
                UPValues.add(UPlist[i]);
            }
        }
        for (int i = DNlist.length - 1; i >= 0; i--) {
            if (DNlist[i] != 0) {
                DNValues.add(DNlist[i]);
            }
        }
    }

    /**
     * @return 获得数据源
     */
    public List<KCharEntity> getOHLCData() {
        // Returns the stored list itself, so a caller's changes show up in the next setCurrentData
        // and draw.
        return mOHLCData;
    }

    /**
     * 设置OHLC数据源数据
     *
     * @param ohlcList 需要展示的K线数据
     */
    public void setOHLCData(List<KCharEntity> ohlcList, short code_type, String code, int MyViewBiaoshi) {
        // Lists with fewer than two entries are ignored, and the previous data, code, code_type
        // and MyViewBiaoshi stay in place.
        if (ohlcList != null && ohlcList.size() > 1) {
            // The list is kept by reference, so the view draws whatever the caller's list holds.
            this.mOHLCData = ohlcList;
            this.code_type = code_type;
            this.code = code;
            this.MyViewBiaoshi = MyViewBiaoshi;
            // The MA lines have to exist before setCurrentData reads MALineData, and the indicator
            // entities are rebuilt from the new list so the lower panel matches it.
            if (mOHLCData.size() > 1) {
                // 设置 MALine
                initMALineData();
                //设置 BOLL
                initBollLineData();
                // 设置 macd
                mMACDData = new MACDEntity(mOHLCData);
                // The same entries feed KDJ, RSI, BIAS and CCI; drawLowerRegion indexes their
                // series with mOHLCData positions.
                mKDJData = new KDJEntity(mOHLCData);
                mRSIData = new RSIEntity(mOHLCData);
                mBIASData = new BIASEntity(mOHLCData);
                mCCIData = new CCIEntity(mOHLCData);
                kPosition = this.kPosition;
                // flush views
                setCurrentData();
                // Asks for a redraw after the window and price range are recomputed.
                postInvalidate();
            }
        }
    }

    /**
     * Builds MA5, MA10 and MA20 from closes and keeps only the non-empty ones: with 8 entries MA10
     * and MA20 come back null and only MA5, with 4 values, is added.
     */
    private void initMALineData() { // 每次设置OHLC的值的时候需要重新设置MA的值
        MALineEntity ma5 = new MALineEntity();
        ma5.setTitle("MA5");
        ma5.setLineData(initBollMA(mOHLCData, 5));
        MALineEntity ma10 = new MALineEntity();
        ma10.setTitle("MA10");
        ma10.setLineData(initBollMA(mOHLCData, 10));
        MALineEntity ma20 = new MALineEntity();
        ma20.setTitle("MA20");
        ma20.setLineData(initBollMA(mOHLCData, 20));
        // 绘制 MA的数据颜色
        if (AboutController.getNightModle(getContext())) {
            ma5.setLineColor(Color.parseColor("#12efc4"));
            ma10.setLineColor(Color.parseColor("#fe4d93"));
            ma20.setLineColor(Color.parseColor("#ea6107"));
        } else {
            ma5.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            ma10.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            ma20.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
        }
        // A fresh list on each call replaces the previous lines.
        MALineData = new ArrayList<MALineEntity>();
        if (ma5.getLineData() != null && ma5.getLineData().size() > 0) {
            MALineData.add(ma5);
        }
        if (ma10.getLineData() != null && ma10.getLineData().size() > 0) {
            MALineData.add(ma10);
        }
        if (ma20.getLineData() != null && ma20.getLineData().size() > 0) {
            MALineData.add(ma20);
        }

    }

    /**
     * Uses period 2 for lists of three entries or fewer and period 5 otherwise. With 2 entries,
     * period 2 fails GetMdData's size check, so UP and DOWN are empty and the BOLL panel returns
     * after drawing the candles.
     */
    private void initBollLineData() { // 每次设置OHLC的值的时候需要重新设置BOLL的值
        if (mOHLCData.size() <= 3) {
            // GetMdData has to run before UPValues and DNValues are handed to the entities below.
            GetMdData(mOHLCData, 2);
            BOLLEntity UP = new BOLLEntity();
            UP.setTitle("UP");
            UP.setLineData(UPValues);
            BOLLEntity MID = new BOLLEntity();
            MID.setTitle("MID");
            MID.setLineData(initBollMA(mOHLCData, 2));
            BOLLEntity DOWN = new BOLLEntity();
            DOWN.setTitle("DOWN");
            // 绘制 boll的数据颜色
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
            // The order DOWN, MID, UP decides both title placement and which empty band stops the
            // BOLL drawing first.
            bollLineData = new ArrayList<BOLLEntity>();
            bollLineData.add(DOWN);
            bollLineData.add(MID);
            bollLineData.add(UP);
        } else {

            GetMdData(mOHLCData, 5);
            BOLLEntity UP = new BOLLEntity();
            UP.setTitle("UP");
            UP.setLineData(UPValues);
            BOLLEntity MID = new BOLLEntity();
            MID.setTitle("MID");
            MID.setLineData(initBollMA(mOHLCData, 5));
            BOLLEntity DOWN = new BOLLEntity();
            DOWN.setTitle("DOWN");
            // 绘制 boll的数据颜色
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
            bollLineData = new ArrayList<BOLLEntity>();
            bollLineData.add(DOWN);
            bollLineData.add(MID);
            bollLineData.add(UP);
        }

    }


    /**
     * 绘制K线图信息
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The upper region is drawn first because it sets mCandleWidth for everything after it,
        // and the details box is drawn last so it covers the rest.
        Log.i("Test", "====33-=---走onDraw方法");

        super.onDraw(canvas);
        // With missing or empty data only the parent's drawing appears.
        if (mOHLCData == null || mOHLCData.size() < 1) {
            return;
        }

        lowerBottom = getHeight() - 3;
        lowerHeight = getLowerChartHeight() - 2;
        drawUpperRegion(canvas);
        drawLowerRegion(canvas);
        drawTitles(canvas);

        drawCandleDetails(canvas);

        // Records the entry count seen at the end of each draw.
        datasize = mOHLCData.size();
    }

    /**
     * Opens the popup on m_activity only when more than one entry is loaded; setM_activity must
     * have been called first.
     */
    @Override
    public void onTabClick() {
        if (mOHLCData != null && mOHLCData.size() > 1) {
            m_activity.showPopo();
        }

    }

    /**
     * Recomputes the window and range and redraws; setOHLCData must have stored data and MA lines
     * first, because setCurrentData reads the start entry and MALineData.
     */
    public void refeshView() {
        // 刷新数据
        setCurrentData();
        postInvalidate();

    }

}
