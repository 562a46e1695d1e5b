/*
 * Draws a scrollable, zoomable candlestick chart. The upper region holds up to three moving
 * averages. The lower region holds one indicator, chosen by the parent's tab title from MACD, KDJ,
 * RSI, BIAS, CCI and BOLL. setOHLCData derives the averages, bands and indicator entities, then
 * setCurrentData fixes the visible window and its price range before a redraw is posted. onDraw
 * paints the upper region, the lower region, the axis labels and the tap detail box in that order,
 * and they share mCandleWidth. Touch handling shifts mDataStartIndext, resizes mShowDataNum and
 * toggles showDetails, each time followed by setCurrentData. List index 0 is drawn at the right
 * edge.
 */
package com.norrono.zhongjinwang.view.marke.waihuiview;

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
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.baseview.WaihuiDetailsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * K线图表详情视图，继承所有与基层
 */
public class Waihui_KlineView extends Waihui_klineGirdChart implements Waihui_klineGirdChart.OnTabClickListener {
    
    /**
     * Touch states kept in TOUCH_MODE. DOWN follows a first touch, MOVE is a horizontal drag that
     * shifts the window, ZOOM is a vertical drag that changes the candle count, and 0 means idle.
     */
    private static final int DOWN = 1;
    private static final int MOVE = 2;
    private static final int ZOOM = 3;
    /**
     * Floor for the window size. setCurrentData forces it when the list is shorter than this, and
     * zoomOut and zoomIn respect it. With fewer than 75 bars the window is always 75 wide, so
     * candles keep the width of a 75-bar chart and the unused part stays empty.
     */
    private static final int MIN_CANDLE_NUM = 75;
    /**
     * Starting window size set by init; setCurrentData later clamps it against the data.
     */
    private static final int DEFAULT_CANDLE_NUM = 60;
    /**
     * Static, so every instance of this view reads and writes the same touch state.
     */
    private static int TOUCH_MODE = 0;
    /**
     * Threshold in pixels. setTouchMode needs more total movement than this before it chooses MOVE
     * or ZOOM, and each later MOVE or ZOOM step needs at least this much along its own axis.
     */
    private static final int MIN_MOVE_DISTANCE = 5;
    private int kPosition;
    
    private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color.parseColor("#899198");
    
    private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color.parseColor("#666666");
    /**
	 * 当前刷出的所有均线
	 */
	private List<MALineEntity> MALineData;

    /**
     * Display size read once in init from the application context; the width places mStartX near
     * the right edge before the first touch.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    
    /**
     * View mode passed in with the data. Values of 5 and above send the date labels through
     * MyBasic.ZhuanhuaKLine; lower values show the raw update time.
     */
    private int MyViewBiaoshi;

    /**
     * mStartX is the x of the last touch in view coordinates and picks the candle for the detail
     * box and for every value readout. mStartY is the raw screen y used for gesture deltas.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Index into mOHLCData of the candle under mStartX, worked out in drawCandleDetails.
     */
    private int selectIndext;
    /**
     * Set by a tap that no gesture claimed and cleared by any move; while it is true, onDraw
     * paints the crosshair and the detail box.
     */
    private boolean showDetails;
    private boolean isbianhua;
    
    /**
     * View-relative y of the last ACTION_DOWN; the horizontal crosshair line is drawn at this
     * height.
     */
    private float hengMStartY;

    /**
     * Bar list shared with the caller, since setOHLCData keeps the reference. Index 0 sits at the
     * right edge and each following entry one candle width further left. The moving-average and
     * band lists built from it use the same indexes.
     */
    private List<KCharEntity> mOHLCData;

    /**
     * Indicator data for the lower region, each built from the whole bar list in setOHLCData. init
     * gives them placeholders so these public fields are not null before real data arrives.
     */
    public MACDEntity mMACDData;
    public RSIEntity mRSIData;
    public KDJEntity mKDJData;
    public BIASEntity mBIASData;
    public CCIEntity mCCIData;
    
    /**
     * Band lines in the order DOWN, MID, UP; that order sets their title positions left to right
     * in the BOLL tab.
     */
    private List<BOLLEntity> bollLineData;
    
    /**
     * Price range of the visible window, widened by the moving-average values inside it, and -1
     * until setCurrentData runs. Both the upper chart and the BOLL tab scale to this range.
     */
    private double mMinPrice;
    private double mMaxPrice;

    /**
     * mDataStartIndext is the index drawn at the right edge and mShowDataNum the number of entries
     * the window spans. setCurrentData keeps start plus count within the list whenever the list is
     * at least as long as the count.
     */
    private int mDataStartIndext;
    private int mShowDataNum;

    /**
     * Horizontal pixels per candle, (width - 4) / mShowDataNum. drawUpperRegion sets it and the
     * BOLL tab sets it again; the lower chart, the detail box and all readout indexes of the same
     * frame use it.
     */
    private double mCandleWidth;
    double nLenStart = 0;

    private float lowerBottom;
    private float lowerHeight;

    /**
     * Pinch scale. mOldRate holds the scale at the end of the last gesture, and mCurrentRate holds
     * that scale times the ratio of current to original finger distance. mIsFirst marks that the
     * next two-finger move should record mOriginalLength.
     */
    private float mCurrentRate = 1;
    private float mOldRate = 1;
    private float mCurrentLength;
    private float mOriginalLength;
    private boolean mIsFirst = true;
    
    /**
     * Host that receives showPopo when the tab is clicked; it must be set before onTabClick runs
     * with data.
     */
    private WaihuiDetailsView m_activity;
    /**
     * Reference price as a string, used as the divisor for the amplitude in the detail box; a null
     * or unparsable value shows "--" there.
     */
    private String m_lPreClose1;

    private String code;
    /**
     * The value -32512 switches prices to four decimals through DoubleUtil; any other value uses
     * the "#.##" pattern.
     */
    private short code_type;
    /**
     * 均线数据的最大长度
     */
    private int longestMALineSize;
    /**
     * Bar count seen by the last onDraw.
     */
    private int datasize;

    /**
     * 默认构造器
     * @param context 上下文
     */
    public Waihui_KlineView(Context context) {
        super(context);
        // init runs after the parent constructor. It registers this view as the parent's tab
        // listener and resets the window, the range and the data fields.
        init();
    }

    /**
     * 属性构造器
     * @param context 上下文
     * @param attrs 属性
     */
    public Waihui_KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getMyViewBiaoshi() {
        return MyViewBiaoshi;
    }

    public void setMyViewBiaoshi(int myViewBiaoshi) {
        MyViewBiaoshi = myViewBiaoshi;
    }
    
    public WaihuiDetailsView getM_activity() {
		return m_activity;
	}

	public void setM_activity(WaihuiDetailsView m_activity) {
		this.m_activity = m_activity;
	}
    /**
     * 构造器
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 当前样式
     */
    public Waihui_KlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isIsbianhua() {
		return isbianhua;
	}

	public void setIsbianhua(boolean isbianhua) {
		this.isbianhua = isbianhua;
	}

	public String getM_lPreClose1() {
        return m_lPreClose1;
    }

    public void setM_lPreClose1(String m_lPreClose1) {
        this.m_lPreClose1 = m_lPreClose1;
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
     * 初始化视图，主要初始化数据以及获取屏幕大小，供后面程序主用
     */
    private void init() {
        // Tab clicks on the parent chart come back to onTabClick.
        super.setOnTabClickListener(this);
        mShowDataNum = DEFAULT_CANDLE_NUM;
        mDataStartIndext = 0;
        showDetails = false;
        // -1 marks a range not yet computed; drawing never reads it, because onDraw returns while
        // the list is still empty.
        mMaxPrice = -1;
        mMinPrice = -1;
        lowerBottom = 0;
        lowerHeight = 0;
        // An empty list keeps onDraw from painting anything until setOHLCData supplies at least
        // two bars.
        mOHLCData = new ArrayList<KCharEntity>();
        // Placeholder entities so the public indicator fields hold an object before setOHLCData
        // replaces them.
        mMACDData = new MACDEntity(null);
        mKDJData = new KDJEntity(null);
        mRSIData = new RSIEntity(null);
        mBIASData = new BIASEntity(null);
        mCCIData=new CCIEntity(null);
        // Metrics come from the application context rather than from this view, so they describe
        // the whole display.
        DisplayMetrics display = MyApplication.getContext().getResources().getDisplayMetrics();
        mScreenWidth = display.widthPixels;
        mScreenHeight = display.heightPixels;
        // Places the pointer near the right edge, so before any touch the readouts show entries
        // around mDataStartIndext. Example: a 1080px screen gives mStartX 1076, and a 1080px view
        // gives (1080 - 2 - 1076) / 18 = 0.11, cut to index 0.
        mStartX = mScreenWidth - 4;
    }

    /**
     * 绘制蜡烛
     * @param canvas 画布
     */
    private void drawCandleDetails(Canvas canvas) {
        // Only a tap sets showDetails and any move clears it, so the box disappears as soon as a
        // drag starts.
        if (showDetails) {
            float selectX;
            float selectY;
            float selectHeight = 353f;
            float selectWidth = 275f;
            float width = getWidth();
            selectX = 3;
            selectY = 30;
            // The box goes on the side away from the finger. A touch in the left half puts it at
            // the right edge (width 1080 gives x = 1080 - 4 - 275 = 801); otherwise it sits at x =
            // 3.
            if (mStartX < width / 2) {
                selectX = width - 4 - selectWidth;
            } else {
                selectX = 3;
            }
            // 计算显示线条位置
            selectIndext = (int) ((width - 2 - mStartX)
                    / mCandleWidth + mDataStartIndext);
            Paint boxBorderPaint = null;

            // selectIndext counts candle widths from the right edge to the touch. With width 1080,
            // cw 18 and a touch at x 800 it is (1080 - 2 - 800) / 18 = 15.4, cut to 15, plus
            // mDataStartIndext. An index equal to the size still draws the crosshair and the box.
            if (selectIndext <= mOHLCData.size()) {
                // Crosshair: a vertical line through the upper chart, a horizontal line at the
                // touch y, a vertical line through the lower chart, and the box filled in
                // translucent light grey.
                Paint paint = new Paint();
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(150);
                canvas.drawLine(mStartX, 27, mStartX, UPER_CHART_BOTTOM, paint);
                DisplayMetrics dm = new DisplayMetrics();
                dm = getResources().getDisplayMetrics();
                float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
                Paint paint2 = new Paint();
                paint2.setColor(Color.parseColor("#12efc4"));
                canvas.drawLine(0, hengMStartY, getWidth(), hengMStartY, paint);
                canvas.drawLine(mStartX, getHeight() - 2, mStartX, LOWER_CHART_TOP, paint);
                canvas.drawRect(selectX, selectY, selectX + selectWidth, selectY + selectHeight, paint);

                boxBorderPaint = new Paint();
                boxBorderPaint.setColor(Color.WHITE);
                boxBorderPaint.setStrokeWidth(2);

                float left = selectX;
                float top = selectY;
                float right = selectX + selectWidth;
                float bottom = selectY + selectHeight;

                // The border is four lines on the white 2px paint, drawn after the grey fill so it
                // sits on top of it.
                canvas.drawLine(left, top, left, bottom, boxBorderPaint);
                canvas.drawLine(left, top, right, top, boxBorderPaint);
                canvas.drawLine(right, bottom, right, top, boxBorderPaint);
                canvas.drawLine(right, bottom, left, bottom, boxBorderPaint);

                // The text paint starts in the theme colour. Each value below recolours it, and
                // the theme colour is restored before the next label.
                Paint detailsTextPaint = new Paint();
                detailsTextPaint.setTextSize(32f);
                if (AboutController.getNightModle(this.getContext())) {
                    detailsTextPaint.setColor(Color.WHITE);
                } else {
                    detailsTextPaint.setColor(Color.parseColor("#333333"));
                }
                detailsTextPaint.setFakeBoldText(true);
                
             // 闭盘
                String string = "-32512";
                // code_type -32512 shows four-decimal prices and turns the change into a
                // percentage itself. The other branch formats with "#.##" and lets DecimalFormat's
                // percent pattern multiply by 100.
                if(string.equals(""+code_type)){
                	
                	// Reached only when selectIndext equals the list size. The box stays empty,
                	// and a toast is shown on each redraw while showDetails stays set.
                	if (mOHLCData.size() <= selectIndext) {
                        Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Title row: the candle's update time, converted through
                        // MyBasic.ZhuanhuaKLine for modes 5 and above.
                        if (MyViewBiaoshi >= 5) {
                            String SelectDate = MyBasic.ZhuanhuaKLine(mOHLCData.get(selectIndext)
                                    .getUpdatetime() + "");
                            canvas.drawText(SelectDate, 1 + selectX + 50, 25 + selectY + 10, detailsTextPaint);
                        } else {
                            canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime() + "",
                                    1 + selectX + 50, 25 + selectY + 10, detailsTextPaint);
                        }
                        canvas.drawText("开盘:", selectX + 10, 75 + selectY + 10, detailsTextPaint);
                        double open = Double
                                .parseDouble(mOHLCData.get(selectIndext).getOpen());
                        // The open is red when it is at or above the close of the next entry (the
                        // candle one to the left), green otherwise. The last entry has no next
                        // one, so get throws and the catch draws the open in the theme colour.
                        try {
                            double ysdclose = Double.parseDouble(mOHLCData
                                    .get(selectIndext + 1).getClose());
                            if (open >= ysdclose) {

                                detailsTextPaint.setColor(Color.RED);
                            } else {

                                detailsTextPaint.setColor(Color.GREEN);
                            }
                            canvas.drawText(DoubleUtil.getDoubleToStringFour(open), 1
                                    + selectX + 87.5f, 75 + selectY + 10, detailsTextPaint);
                        } catch (Exception e) {
                            canvas.drawText(DoubleUtil.getDoubleToStringFour(open), 1
                                    + selectX + 87.5f, 75 + selectY + 10, detailsTextPaint);
                        }
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最高:", selectX + 10, 125 + selectY + 10, detailsTextPaint);

                        // The high is compared with the next entry's close. The index is clamped
                        // to the last entry, so this lookup stays inside the list. The high is red
                        // when that close is below it.
                        double high = Double.parseDouble(mOHLCData.get(selectIndext)
                                .getHigh());
                        double colse = Double.parseDouble(mOHLCData.get(
                                Math.min(selectIndext + 1, mOHLCData.size() - 1)).getClose());
                        if (colse < high) {
                            detailsTextPaint.setColor(Color.RED);
                        } else {
                            detailsTextPaint.setColor(Color.GREEN);
                        }
                        canvas.drawText(DoubleUtil.getDoubleToStringFour(high), 1 + selectX + 87.5f, 125
                                + selectY + 10, detailsTextPaint);
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最低:", selectX + 10, 175 + selectY + 10, detailsTextPaint);
                        // The low is compared with the same close: red when the close is at or
                        // below the low, green otherwise.
                        double low = Double.parseDouble(mOHLCData.get(selectIndext)
                                .getLow());
                        try {
                            if (colse <= low) {
                                detailsTextPaint.setColor(Color.RED);
                            } else {
                                detailsTextPaint.setColor(Color.GREEN);
                            }
                        } catch (Exception e) {
                        }
                        canvas.drawText(DoubleUtil.getDoubleToStringFour(low), 1 + selectX + 87.5f, 175
                                + selectY + 10, detailsTextPaint);
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("收盘:", selectX + 10, 225 + selectY + 10, detailsTextPaint);
                        double close = Double.parseDouble(mOHLCData.get(selectIndext)
                                .getClose());

                        // The close is red when it is at or above the midpoint of the next entry's
                        // low and high. Example: a low of 9.8 and a high of 10.2 give 10.0, so a
                        // close of 10.05 is red. For the last entry the exception leaves the theme
                        // colour.
                        try {
                            double yesdopen = (Double.parseDouble(mOHLCData
                                    .get(selectIndext + 1).getLow())
                                    + Double.parseDouble(mOHLCData
                                            .get(selectIndext + 1).getHigh())) / 2d;
                            if (yesdopen <= close) {

                                detailsTextPaint.setColor(Color.RED);
                            } else {

                                detailsTextPaint.setColor(Color.GREEN);
                            }
                        } catch (Exception e) {
                        }

                        canvas.drawText(DoubleUtil.getDoubleToStringFour(close), 1 + selectX + 87.5f, 225
                                + selectY + 10, detailsTextPaint);
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("涨跌幅:", selectX + 10, 275 + selectY + 10, detailsTextPaint);
                        // Change against the next entry's close, times 100: a close of 10.2 over
                        // 10.0 gives 2.0 before DoubleUtil formats it and "%" is appended. With no
                        // next entry the exception path draws "--".
                        try {
                            double yesdclose = Double.parseDouble(mOHLCData
                                    .get(selectIndext + 1).getClose());
                            double yesdsd = (close - yesdclose)
                                    / yesdclose * 100;
                            if (yesdsd >= 0) {
                                detailsTextPaint.setColor(Color.RED);
                            } else {
                                detailsTextPaint.setColor(Color.GREEN);
                            }
                            canvas.drawText(DoubleUtil.getDoubleToString(yesdsd) + "%", 1 + selectX + 112.5f,
                                    275 + selectY + 10, detailsTextPaint);
                        } catch (Exception e) {
                            canvas.drawText("--", 1 + selectX + 112.5f, 275 + selectY + 10, detailsTextPaint);
                        }
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("振幅:", selectX + 10, 325 + selectY + 10, detailsTextPaint);

                        // The amplitude is (high - low) divided by m_lPreClose1, shown with
                        // DecimalFormat's percent pattern. A high of 10.5, a low of 10.0 and a
                        // reference of 10 give 0.05, shown as 5%. A null or unparsable reference
                        // throws inside the try and shows "--".
                        try {
                            double min = Double.parseDouble(mOHLCData.get(
                                    selectIndext).getLow());
                            double max = Double.parseDouble(mOHLCData.get(
                                    selectIndext).getHigh());
                            String SelectDate2 = m_lPreClose1;
                            // This is double division, so a zero divisor gives Infinity, or NaN
                            // when high equals low, rather than an exception.
                            double zf = (max - min)
                                    / Double.parseDouble(SelectDate2);
                            if (zf >= 0) {
                                detailsTextPaint.setColor(Color.RED);
                            } else {
                                detailsTextPaint.setColor(Color.GREEN);
                            }
                            DecimalFormat decimalFormat = new DecimalFormat("#.##%");
                            SelectDate2 = decimalFormat.format(zf); // format
                            // 返回的是字符串
                            canvas.drawText(SelectDate2, 1 + selectX + 112.5f, 325
                                    + selectY + 10, detailsTextPaint);

                        } catch (Exception e) {
                            canvas.drawText("--", 1 + selectX + 112.5f, 325
                                    + selectY + 10, detailsTextPaint);
                        }

                    }
                	
                }else{
                	
                	// Same layout and colour rules as the branch above, with three differences:
                	// prices use "#.##", the high is compared with the candle's own close, and the
                	// change stays a fraction for the "#.##%" pattern.
                	if (mOHLCData.size() <= selectIndext) {
                        Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (MyViewBiaoshi >= 5) {
                            String SelectDate = MyBasic.ZhuanhuaKLine(mOHLCData.get(selectIndext)
                                    .getUpdatetime() + "");
                            canvas.drawText(SelectDate, 1 + selectX + 50, 25 + selectY + 10, detailsTextPaint);
                        } else {
                            canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime() + "",
                                    1 + selectX + 50, 25 + selectY + 10, detailsTextPaint);
                        }
                        canvas.drawText("开盘:", selectX + 10, 75 + selectY + 10, detailsTextPaint);
                        double open = Double
                                .parseDouble(mOHLCData.get(selectIndext).getOpen());
                        try {
                            double ysdclose = Double.parseDouble(mOHLCData
                                    .get(selectIndext + 1).getClose());
                            if (open >= ysdclose) {

                                detailsTextPaint.setColor(Color.RED);
                            } else {

                                detailsTextPaint.setColor(Color.GREEN);
                            }
                            DecimalFormat decimalFormat = new DecimalFormat("#.##");
                            String openString = decimalFormat.format(open);
                            canvas.drawText(openString, 1
                                    + selectX + 87.5f, 75 + selectY + 10, detailsTextPaint);
                        } catch (Exception e) {
                            DecimalFormat decimalFormat = new DecimalFormat("#.##");
                            String openString = decimalFormat.format(open);
                            canvas.drawText(openString, 1
                                    + selectX + 87.5f, 75 + selectY + 10, detailsTextPaint);
                        }
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最高:", selectX + 10, 125 + selectY + 10, detailsTextPaint);

                        double high = Double.parseDouble(mOHLCData.get(selectIndext)
                                .getHigh());
                        // Here the comparison close is the selected candle's own close. The high
                        // is red whenever it exceeds that close, and the low is red only when the
                        // close equals or undercuts it.
                        double colse = Double.parseDouble(mOHLCData.get(
                                selectIndext).getClose());
                        if (colse < high) {
                            detailsTextPaint.setColor(Color.RED);
                        } else {
                            detailsTextPaint.setColor(Color.GREEN);
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        String highString = decimalFormat.format(high);
                        canvas.drawText(highString, 1 + selectX + 87.5f, 125
                                + selectY + 10, detailsTextPaint);
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("最低:", selectX + 10, 175 + selectY + 10, detailsTextPaint);
                        double low = Double.parseDouble(mOHLCData.get(selectIndext)
                                .getLow());
                        try {
                            if (colse <= low) {
                                detailsTextPaint.setColor(Color.RED);
                            } else {
                                detailsTextPaint.setColor(Color.GREEN);
                            }
                        } catch (Exception e) {

                        }
                        DecimalFormat decimalFormat2 = new DecimalFormat("#.##");
                        String lowString = decimalFormat2.format(low);
                        canvas.drawText(lowString, 1 + selectX + 87.5f, 175
                                + selectY + 10, detailsTextPaint);

                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("收盘:", selectX + 10, 225 + selectY + 10, detailsTextPaint);
                        double close = Double.parseDouble(mOHLCData.get(selectIndext)
                                .getClose());

                        try {
                            double yesdopen = (Double.parseDouble(mOHLCData
                                    .get(selectIndext + 1).getLow())
                                    + Double.parseDouble(mOHLCData
                                            .get(selectIndext + 1).getHigh())) / 2d;
                            if (yesdopen <= close) {

                                detailsTextPaint.setColor(Color.RED);
                            } else {

                                detailsTextPaint.setColor(Color.GREEN);
                            }
                        } catch (Exception e) {
                        }
                        DecimalFormat decimalFormat3 = new DecimalFormat("#.##");
                        String shouString = decimalFormat3.format(close);
                        canvas.drawText(shouString, 1 + selectX + 87.5f, 225
                                + selectY + 10, detailsTextPaint);
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }
                        canvas.drawText("涨跌幅:", selectX + 10, 275 + selectY + 10, detailsTextPaint);
                        try {
                            double yesdclose = Double.parseDouble(mOHLCData
                                    .get(selectIndext + 1).getClose());
                            // Kept as a fraction because "#.##%" multiplies by 100: a close of
                            // 10.2 over 10.0 gives 0.02, shown as 2%.
                            double yesdsd = (close - yesdclose)
                                    / yesdclose;
                            if (yesdsd >= 0) {
                                detailsTextPaint.setColor(Color.RED);
                            } else {
                                detailsTextPaint.setColor(Color.GREEN);
                            }
                            DecimalFormat decimalFormat4 = new DecimalFormat("#.##%");
                            String ZDString = decimalFormat4.format(yesdsd);
                            canvas.drawText(ZDString, 1 + selectX + 112.5f,
                                    275 + selectY + 10, detailsTextPaint);
                        } catch (Exception e) {
                            canvas.drawText("--", 1 + selectX + 112.5f, 275 + selectY + 10, detailsTextPaint);
                        }
                        if (AboutController.getNightModle(this.getContext())) {
                            detailsTextPaint.setColor(Color.WHITE);
                        } else {
                            detailsTextPaint.setColor(Color.parseColor("#333333"));
                        }

                        canvas.drawText("振幅:", selectX + 10, 325 + selectY + 10, detailsTextPaint);
                        try {
                            double min = Double.parseDouble(mOHLCData.get(
                                    selectIndext).getLow());
                            double max = Double.parseDouble(mOHLCData.get(
                                    selectIndext).getHigh());
                            String SelectDate2 = m_lPreClose1;
                            // Same amplitude rule as the branch above, with the same "--" fallback
                            // when the reference price cannot be parsed.
                            double zf = (max - min)
                                    / Double.parseDouble(SelectDate2);
                            if (zf >= 0) {
                                detailsTextPaint.setColor(Color.RED);
                            } else {
                                detailsTextPaint.setColor(Color.GREEN);
                            }
                            DecimalFormat decimalFormat5 = new DecimalFormat("#.##%");
                            SelectDate2 = decimalFormat5.format(zf); // format
                            // 返回的是字符串
                            canvas.drawText(SelectDate2, 1 + selectX + 112.5f, 325
                                    + selectY + 10, detailsTextPaint);

                        } catch (Exception e) {
                            canvas.drawText("--", 1 + selectX + 112.5f, 325
                                    + selectY + 10, detailsTextPaint);
                        }

                    }
                	
                }
            }
        }
    }

    /**
     * 绘制复标题
     * @param canvas 画布
     */
    private void drawTitles(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        textPaint.setTextSize(25f);
        // Five price labels at equal quarter steps, from mMinPrice at the chart bottom to
        // mMaxPrice at y 50. Example: min 8 and max 10 give 8, 8.5, 9, 9.5 and 10. The vertical
        // spacing comes from the parent's getLatitudeSpacing.
        String string = "-32512";
        
        //闭盘
		if(string.equals(""+code_type)){
			
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice), 1, UPER_CHART_BOTTOM - 1, textPaint);
	        canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4), 1, UPER_CHART_BOTTOM
	                - getLatitudeSpacing() - 1, textPaint);
	        canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 2), 1, UPER_CHART_BOTTOM
	                - getLatitudeSpacing() * 2 - 1, textPaint);
	        canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 3), 1, UPER_CHART_BOTTOM
	                - getLatitudeSpacing() * 3 - 1, textPaint);
	        canvas.drawText(DoubleUtil.getDoubleToStringFour(mMaxPrice), 1, 50, textPaint);
	        
		}else{
			
			// "#.##" drops trailing zeros, so 9.50 prints as 9.5 and 9.00 as 9.
			DecimalFormat decimalFormat = new DecimalFormat("#.##");
			String minText = decimalFormat.format(mMinPrice);
			canvas.drawText(minText, 1, UPER_CHART_BOTTOM - 1, textPaint);
			
			DecimalFormat decimalFormat1 = new DecimalFormat("#.##");
			canvas.drawText(decimalFormat.format(mMinPrice + (mMaxPrice - mMinPrice) / 4), 1, UPER_CHART_BOTTOM
					- getLatitudeSpacing() - 1, textPaint);
			canvas.drawText(decimalFormat.format(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 2), 1, UPER_CHART_BOTTOM
					- getLatitudeSpacing() * 2 - 1, textPaint);
			canvas.drawText(decimalFormat.format(mMinPrice + (mMaxPrice - mMinPrice) / 4 * 3), 1, UPER_CHART_BOTTOM
					- getLatitudeSpacing() * 3 - 1, textPaint);
			String maxText = decimalFormat1.format(mMaxPrice);
			canvas.drawText(maxText, 1, 50, textPaint);
			
		}

        // Date labels under the upper chart: the rightmost visible entry near the right edge, the
        // middle one near the centre, and the leftmost visible one at x 2.
        textPaint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);
        if (MyViewBiaoshi >= 5) {
            String MyDate = MyBasic.ZhuanhuaKLine(mOHLCData.get(
                    mDataStartIndext).getUpdatetime());
            canvas.drawText(MyDate, getWidth() - 4
                    - 132.5f, UPER_CHART_BOTTOM + 25, textPaint);
            // With fewer than 75 bars mShowDataNum is 75, so the middle or last index can pass the
            // list end, and the exception skips the remaining labels. The first label sits outside
            // the try and needs mDataStartIndext to be inside the list.
            try {
                String MyDate2 = MyBasic.ZhuanhuaKLine(mOHLCData.get(
                        mDataStartIndext + mShowDataNum / 2)
                        .getUpdatetime());
                canvas.drawText(MyDate2, getWidth() / 2
                        - 56.25f, UPER_CHART_BOTTOM + 25,
                        textPaint);
                String MyDate3 = MyBasic.ZhuanhuaKLine(mOHLCData.get(
                        mDataStartIndext + mShowDataNum - 1)
                        .getUpdatetime());
                canvas.drawText(MyDate3, 2, UPER_CHART_BOTTOM + 25, textPaint);
            } catch (Exception e) {
            }
        } else {
            canvas.drawText(mOHLCData.get(mDataStartIndext).getUpdatetime(),
                    getWidth() - 4 - 132.5f, UPER_CHART_BOTTOM + 25, textPaint);
            try {
                canvas.drawText(
                        String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum / 2)
                                .getUpdatetime()), getWidth()
                                / 2
                                - 56.25f, UPER_CHART_BOTTOM + 25,
                        textPaint);
                canvas.drawText(String.valueOf(mOHLCData.get(
                        mDataStartIndext + mShowDataNum - 1).getUpdatetime()), (2),
                        UPER_CHART_BOTTOM + 25, textPaint);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 绘制上复图表
     * @param canvas 画布
     */
    private void drawUpperRegion(Canvas canvas) {
    	
    	Log.i("Test", "====33-=---走drawUpperRegion方法");
    	
        int width = getWidth();
        Paint rectPaint = new Paint();
        // Integer stroke width, width / mShowDataNum - 4, so 1084 / 60 - 4 = 14. It makes the
        // open-to-close line below about as wide as the candle body.
        rectPaint.setStrokeWidth(width / mShowDataNum - 4);
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        
        Paint rectPaint_r = new Paint();
        rectPaint_r.setStrokeWidth(width / mShowDataNum - 4);
        Paint linePaint_r = new Paint();
        linePaint_r.setStrokeWidth(1);
        
        // The night and day themes swap which resource colour goes to the plain paints and which
        // to the _r paints.
        if (AboutController.getNightModle(getContext())) {
      	   
            rectPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            linePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
            
            rectPaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
            linePaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
         } else {
       	   
       	    rectPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            linePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
            
       	    rectPaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
            linePaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
       	    
         }

        // Candle pitch in pixels, (width - 4) / mShowDataNum, so (1084 - 4) / 60 = 18; the
        // arithmetic stays in double.
        mCandleWidth = (width - 4) / 10.0 * 10.0 / mShowDataNum;

        // Price-to-pixel scale: y = (mMaxPrice - price) * rate + 29, so the highest price sits at
        // y 29. Example: a range of 8 to 10 on a 402px chart gives rate 200, and a price of 9
        // lands at y 229. Equal min and max divide by zero in double arithmetic.
        double rate = (getUperChartHeight() - 2) / (mMaxPrice - mMinPrice);
        // Candle i uses list entry mDataStartIndext + i and spans x1 to x2, counted leftward from
        // the right edge; the loop stops at the end of the list.
        for (int i = 0; i < mShowDataNum; i++) {

            if ((mDataStartIndext + i) >= mOHLCData.size()) {
                break;
            }
            KCharEntity entity = mOHLCData.get(mDataStartIndext + i);
            
            float open = (float) ((mMaxPrice - Double.parseDouble(entity.getOpen())) * rate + 25 + 4);
            float close = (float) ((mMaxPrice - Double.parseDouble(entity.getClose())) * rate + 25 + 4);
            float high = (float) ((mMaxPrice - Double.parseDouble(entity.getHigh())) * rate + 25 + 4);
            float low = (float) ((mMaxPrice - Double.parseDouble(entity.getLow())) * rate + 25 + 4);
            float x1 = (float) (width - 2 - mCandleWidth * (i + 1));
            float x2 = (float) (width - 3 - mCandleWidth * i);
            float startX = (float) (width - 3 - mCandleWidth * i - (mCandleWidth - 1) / 2);

            // Screen y grows downward, so open < close means the open price was higher: a falling
            // candle, drawn with the _r paints. Equal prices draw a flat line, and every other
            // case uses the plain paints.
            if (open < close) {
                canvas.drawRect(x1, close, x2, open, rectPaint_r);
                canvas.drawLine(startX, high, startX, low, linePaint_r);
                canvas.drawLine(startX, open, startX, close, rectPaint_r);
            } else if (open == close) {
                canvas.drawLine(x1, open, x2, open, linePaint);
                canvas.drawLine(startX, high, startX, low, linePaint);
            } else {
                canvas.drawRect(x1, open, x2, close, rectPaint);
                canvas.drawLine(startX, high, startX, low, linePaint);
                canvas.drawLine(startX, close, startX, open, rectPaint);
            }
        }

        // 绘制均线
        int MyselectIndext2 = (int) ((width - 2 - mStartX)
                / mCandleWidth + mDataStartIndext);
        // The readout index is the candle under mStartX, capped at the last index of the longest
        // moving-average list. A shorter list that does not reach that index shows only its title
        // and "=".
        if (MyselectIndext2 >= longestMALineSize) {
            MyselectIndext2 = longestMALineSize - 1;
        }
        // The titles share the full width evenly, starting at x 100: three lines on a 1080px view
        // sit at 100, 460 and 820. An empty MALineData makes this float division infinite, but the
        // loop below then does nothing.
        float MATitleWidth = width / 10.0f * 10.0f / MALineData.size();
        for (int j = 0; j < MALineData.size(); j++) {
            float prex = 0, prey = 0;
            float x = 0, y = 0;
            MALineEntity lineEntity = MALineData.get(j);
            Paint linePaint2 = new Paint();
        	linePaint2.setColor(lineEntity.getLineColor());
			linePaint2.setTextSize(25f);
			 
			
			List<Float> list = lineEntity.getLineData();
			if (MyselectIndext2 < list.size() ) {
				// Same -32512 rule as the price labels: four decimals through DoubleUtil,
				// otherwise "#.##".
				if("-32512".equals(""+code_type)){
		            canvas.drawText(lineEntity.getTitle()+"="+DoubleUtil.getDoubleToStringFour(list.get(MyselectIndext2)), 100+j * MATitleWidth, 25,
		           		 linePaint2);
				}else{
					DecimalFormat decimalFormat4 = new DecimalFormat("#.##");
		            String ZDString = decimalFormat4.format(list.get(MyselectIndext2));
		            canvas.drawText(lineEntity.getTitle()+"="+ZDString, 100+j * MATitleWidth, 25,
		           		 linePaint2);
				}
				
			}else{
				 canvas.drawText(lineEntity.getTitle()+"=", 100+j * MATitleWidth, 25,
				           		 linePaint2);
			}
            
		 
            // Average index k lines up with bar k, so point i uses entry mDataStartIndext + i near
            // the centre of candle i. The first point is only remembered, and each later one draws
            // a segment back to the previous one. prey is stored without the 29px offset, which
            // the draw call adds back.
            for (int i = 0; i < mShowDataNum; i++) {
                // Longer periods give shorter lists: the 20-bar average has 19 fewer values than
                // the bars, so its line ends early at the left side of the window.
                if ((mDataStartIndext + i) >= lineEntity.getLineData().size()) {
                    break;
                }
               
                if (i == 0) {
                    prex = (float) (width
                            - 2
                            - mCandleWidth * i - mCandleWidth * 0.5);
                    prey = (float) ((mMaxPrice - lineEntity
                            .getLineData().get(mDataStartIndext + i)) * rate);
                    continue;
                }
                x = (float) (width - 2 - mCandleWidth * i - mCandleWidth * 0.5);
                y = (float) ((mMaxPrice - lineEntity
                        .getLineData().get(mDataStartIndext + i)) * rate + 25 + 4);
                canvas.drawLine(prex, 25 + prey + 4, x, y, linePaint2);
                prex = x;
                prey = (float) ((mMaxPrice - lineEntity
                        .getLineData().get(mDataStartIndext + i)) * rate);
            }

        }

    }

    /**
     * Upper and lower band values filled by GetMdData and handed to the UP and DOWN band entities;
     * each call replaces both lists.
     */
    List<Float> UPValues;
    List<Float> DNValues;

    /**
     * 绘制下复图表
     * @param canvas 画布
     */
    private void drawLowerRegion(Canvas canvas) {
    	
   	    // The lower chart runs from just below LOWER_CHART_TOP down to the tab strip, less 4px.
   	    // Every tab maps its values into this height with y = (max - value) * rate + lowertop.
   	    float lowertop=LOWER_CHART_TOP+1;
   	    float lowerHight=getHeight()-lowertop-mTabHight-4;

        float viewWidth = getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        // Readout text sizes depend on exact density values of 2, 3 and 4; any other density, such
        // as 2.625, takes the last branch.
        Paint my1 = new Paint();
        if (density == 3) {
       	 my1.setTextSize(DensityUtil.sp2px(getContext(), 9));
        } else if (density == 2) {
       	 my1.setTextSize(DensityUtil.sp2px(getContext(), 11));
            
        } else if (density == 4) {
       	 my1.setTextSize(DensityUtil.sp2px(getContext(), 8));
        } else {
       	 my1.setTextSize(DensityUtil.sp2px(getContext(), 8));
        }
        Paint my2 = new Paint();
        if (density == 3) {
       	 my2.setTextSize(DensityUtil.sp2px(getContext(), 9));
        } else if (density == 2) {
       	 my2.setTextSize(DensityUtil.sp2px(getContext(), 11));
           
        } else if (density == 4) {
       	 my2.setTextSize(DensityUtil.sp2px(getContext(), 8));
        } else {
       	 my2.setTextSize(DensityUtil.sp2px(getContext(), 9));
        }
        Paint my3 = new Paint();
        if (AboutController.getNightModle(getContext())) {
       	   
            my1.setColor(Color.parseColor("#ff4c94"));
            my2.setColor(Color.parseColor("#ffb401"));
            my3.setColor(Color.parseColor("#0fdeee"));
         } else {
       	   
       	    my1.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
            my2.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
            my3.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
       	    
         }
        if (density == 3) {
            my3.setTextSize(DensityUtil.sp2px(getContext(), 9));
         } else if (density == 2) {
            my3.setTextSize(DensityUtil.sp2px(getContext(), 11));
               
        } else if (density == 4) {
            my3.setTextSize(DensityUtil.sp2px(getContext(), 8));
        } else {
            my3.setTextSize(DensityUtil.sp2px(getContext(), 9));
        }


        Paint textPaint = new Paint();
        textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
        textPaint.setTextSize(25f);

        // The parent's current tab title picks the indicator, ignoring case and surrounding
        // spaces; any other title draws nothing in this region.
        if (getmTabTitle().trim().equalsIgnoreCase("MACD")) {

            List<Double> MACD = mMACDData.getMACD();
            List<Double> DEA = mMACDData.getDEA();
            List<Double> DIF = mMACDData.getDIF();
            double minValue, maxValue;
            Log.i("Test", "=-=-=-=-=-macd重绘方法");
            // The range covers MACD, DEA and DIF across the visible window, seeded from DEA at
            // mDataStartIndext.
            minValue = DEA.get(mDataStartIndext);
            maxValue = minValue;
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                if (i >= MACD.size()) {
                    break;
                }
                minValue = minValue < MACD.get(i) ? minValue : MACD.get(i);
                minValue = minValue < DEA.get(i) ? minValue : DEA.get(i);
                minValue = minValue < DIF.get(i) ? minValue : DIF.get(i);
                maxValue = maxValue > MACD.get(i) ? maxValue : MACD.get(i);
                maxValue = maxValue > DEA.get(i) ? maxValue : DEA.get(i);
                maxValue = maxValue > DIF.get(i) ? maxValue : DIF.get(i);
            }

            double rate = (lowerHight)
                    / (maxValue - minValue );
            float zoroy;
            // Pixel y of the value zero. When every value is negative it would land above the
            // area, so it is pinned to lowertop: a max of -2 with rate 10 gives lowertop - 20,
            // which is raised to lowertop.
            zoroy = (float) (maxValue * rate)+lowertop;
            if (zoroy < lowertop) {
                zoroy = lowertop;
            }
            Paint mLinePaint = new Paint();
            float startY = 0, startY2 = 0;
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                if (i >= MACD.size()) {
                    break;
                }
                // Bars at or above zero grow up from the zero line and negative ones grow down
                // from it. A bar shorter than 0.55px is drawn as a flat line at the zero line
                // instead of a rectangle.
                if (MACD.get(i) >= 0) {
                    if (AboutController.getNightModle(this.getContext())) {
                        mLinePaint.setColor(Color.parseColor("#ff4433"));
                    } else {
                        mLinePaint.setColor(Color.parseColor("#dc0000"));
                    }

                    float top = (float) ((maxValue - MACD.get(i)) * rate)+lowertop;
                    float bottom = zoroy;
                    if (bottom - top < 0.55f) {
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), bottom,
                                viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext), bottom, mLinePaint);
                    } else {
                        canvas.drawRect(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), top,
                                viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext), bottom, mLinePaint);
                    }
                } else {

                    if (AboutController.getNightModle(this.getContext())) {
                        mLinePaint.setColor(Color.parseColor("#32a632"));
                    } else {
                        mLinePaint.setColor(Color.parseColor("#1caa3d"));
                    }

                    float bottom = (float) ((maxValue - MACD.get(i)) * rate)+lowertop;
                    float top = zoroy;
                    if (bottom - top < 0.55f) {
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), top,
                                viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext), top, mLinePaint);
                    } else {
                        canvas.drawRect(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext), top,
                                viewWidth - 2 - (float) mCandleWidth * (i - mDataStartIndext), bottom, mLinePaint);
                    }
                }

                // Each DEA and DIF segment joins the centre of entry i to the centre of entry i -
                // 1, whose y was saved in startY and startY2 on the previous pass. The first
                // visible entry only saves its point.
                if (i != mDataStartIndext) {
                    // 绘制DEA线条
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                            + (float) mCandleWidth / 2, (float) ((maxValue - DEA.get(i)) * rate)+lowertop, viewWidth
                            - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2, startY,
                            my1);

                    // 绘制DIF线条
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                            + (float) mCandleWidth / 2, (float) ((maxValue - DIF.get(i)) * rate)+lowertop, viewWidth
                            - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2, startY2,
                            my2);
                }

                startY = (float) ((maxValue - DEA.get(i)) * rate)+lowertop;
                startY2 = (float) ((maxValue - DIF.get(i)) * rate)+lowertop;
                
                // The readout block below does not depend on i, so every pass draws the same text
                // at the same place.
                Paint paint = new Paint();
           	 paint.setColor(Color.parseColor("#215199"));
           	 
           	 if (density == 3) {
                    paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                 } else if (density == 2) {
                	paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
                       
                } else if (density == 4) {
                	paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                	paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
           	 
                
           	 // The readout uses the candle under mStartX, capped by the longest moving-average
           	 // list rather than by the MACD lists. An index beyond the MACD lists shows the bare
           	 // labels.
           	 int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                        / mCandleWidth + mDataStartIndext);
                if (MyselectIndext2 >= longestMALineSize) {
                    MyselectIndext2 = longestMALineSize - 1;
                }
           	 
           	 canvas.drawText("(12,9,26)",80,25+lowertop-2, paint);
           	 if(MyselectIndext2<DEA.size()){
           		 
           		                //取几位小数的
	         	                String KPString = BasicUtils.getpriceFormat(DEA.get(MyselectIndext2));
	         	    	   		canvas.drawText("DEA:"+KPString,250,25+lowertop-2,my1);
	         	    	   		
	         	    	   		String DPString = BasicUtils.getpriceFormat(DIF.get(MyselectIndext2));
	         	    	   		canvas.drawText("DIF:"+DPString,400,25+lowertop-2,my2);
	         	    	   		
	         	    	   		String JPString = BasicUtils.getpriceFormat(MACD.get(MyselectIndext2));
	         	    	   		canvas.drawText("MACD:"+JPString,550,25+lowertop-2,my3);
           	           
           	 }else{
           		 
           		 canvas.drawText("DEA:", 250, 25+lowertop-2, my1);
           		 canvas.drawText("DIF:", 400, 25+lowertop-2, my2);
           		 canvas.drawText("MACD:", 550, 25+lowertop-2, my3);
           	 }
            }

            // 绘制轴标题
            canvas.drawText(new DecimalFormat("#.##").format((maxValue ) ), 2, 25+lowertop-2, textPaint); // 设置Y坐标显示精度
            // Axis labels: the max near the top, the midpoint halfway down and the min 10px above
            // the view bottom.
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lowerHight / 2
                    + 25+lowertop, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format((minValue)), 2, getHeight() - 10, textPaint); // 设置Y坐标显示精度

        } else if (getmTabTitle().trim().equalsIgnoreCase("KDJ")) {

            List<Double> Ks = mKDJData.getK();
            List<Double> Ds = mKDJData.getD();
            List<Double> Js = mKDJData.getJ();
            double minValue, maxValue;
            // Same scheme as MACD without a zero line. The range covers K, D and J in the window,
            // seeded from K, and each pass joins entry i to entry i - 1.
            minValue = Ks.get(mDataStartIndext);
            maxValue = minValue;
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                if (i >= Ks.size()) {
                    break;
                }
                minValue = minValue < Ks.get(i) ? minValue : Ks.get(i);
                minValue = minValue < Ds.get(i) ? minValue : Ds.get(i);
                minValue = minValue < Js.get(i) ? minValue : Js.get(i);
                maxValue = maxValue > Ks.get(i) ? maxValue : Ks.get(i);
                maxValue = maxValue > Ds.get(i) ? maxValue : Ds.get(i);
                maxValue = maxValue > Js.get(i) ? maxValue : Js.get(i);
            }

            double rate = (lowerHight)
                    / (maxValue - minValue);

            float startY = 0, startY2 = 0, startY3 = 0;
            for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                if (i >= Ks.size()) {
                    break;
                }
                if (i != mDataStartIndext) {
                    // 绘制K1线条
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                            + (float) mCandleWidth / 2, (float) ((maxValue - Ks.get(i)) * rate)+lowertop, viewWidth
                            - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2, startY,
                            my1);

                    // 绘制K2线条
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                            + (float) mCandleWidth / 2, (float) ((maxValue - Ds.get(i)) * rate)+lowertop, viewWidth
                            - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2, startY2,
                            my2);

                    // 绘制K3线条
                    canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                            + (float) mCandleWidth / 2, (float) ((maxValue - Js.get(i)) * rate)+lowertop, viewWidth
                            - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2, startY3,
                            my3);
                }

                startY = (float) ((maxValue - Ks.get(i)) * rate)+lowertop;
                startY2 = (float) ((maxValue - Ds.get(i)) * rate)+lowertop;
                startY3 = (float) ((maxValue - Js.get(i)) * rate)+lowertop;
                
                
                Paint paint = new Paint();
           	 paint.setColor(Color.parseColor("#215199"));
           	 
           	 if (density == 3) {
                    paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                 } else if (density == 2) {
                	paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
                       
                } else if (density == 4) {
                	paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
                } else {
                	paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
                }
           	 
           	 int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                        / mCandleWidth + mDataStartIndext);
                if (MyselectIndext2 >= longestMALineSize) {
                    MyselectIndext2 = longestMALineSize - 1;
                }
           	 // The parameter text sits at x 80, and the K, D and J readouts at x 200, 350 and 500.
           	 canvas.drawText("(9,3,3)", 80,25+lowertop-2, paint);
           	  if(MyselectIndext2<Ks.size()){
           		                //取几位小数的
	         	                String KPString = BasicUtils.getpriceFormat(Ks.get(MyselectIndext2));
	         	    	   		canvas.drawText("K:"+KPString,200,25+lowertop-2,my1);
	         	    	   		
	         	    	   		String DPString = BasicUtils.getpriceFormat(Ds.get(MyselectIndext2));
	         	    	   		canvas.drawText("D:"+DPString,350,25+lowertop-2,my2);
	         	    	   		
	         	    	   		String JPString = BasicUtils.getpriceFormat(Js.get(MyselectIndext2));
	         	    	   		canvas.drawText("J:"+JPString,500,25+lowertop-2,my3);
           		 
           	 }else{
           		 
           		 canvas.drawText("K:", 200, 25+lowertop-2, my1);
           		 canvas.drawText("D:", 350, 25+lowertop-2, my2);
           		 canvas.drawText("J:", 500, 25+lowertop-2, my3);
           	 }
                
            }

            // 绘制轴标题
            canvas.drawText(new DecimalFormat("#.##").format((maxValue ) ), 2, 25+lowertop-2, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lowerHight / 2
                    + 25+lowertop, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format((minValue)), 2, getHeight() - 10, textPaint); // 设置Y坐标显示精度

        }else if (getmTabTitle().trim().equalsIgnoreCase("RSI")) {

            List<Float> Rsi6 = mRSIData.getRsi6();
            List<Float> Rsi12 = mRSIData.getRsi12();
            
            // A missing or empty RSI6 list ends the method with nothing drawn for this tab, not
            // even the axis labels.
            if(Rsi6==null||Rsi6.size()<=0){
           	 return;
            }
            double minValue, maxValue;
            minValue = Rsi6.get(mDataStartIndext);
            maxValue = minValue;
            if (Rsi6 != null && Rsi6.size() > 0) {
                // The range scan starts at index 0, not at mDataStartIndext, so entries right of
                // the window also widen it; the RSI12, BIAS and CCI scans below do the same.
                for (int i = 0; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= Rsi6.size()) {
                        break;
                    }
                    minValue = minValue < Rsi6.get(i) ? minValue : Rsi6.get(i);
                    maxValue = maxValue > Rsi6.get(i) ? maxValue : Rsi6.get(i);
                }
            }

            if (Rsi12 != null && Rsi12.size() > 0) {
                for (int i = 0; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= Rsi12.size()) {
                        break;
                    }
                    minValue = minValue < Rsi12.get(i) ? minValue : Rsi12.get(i);
                    maxValue = maxValue > Rsi12.get(i) ? maxValue : Rsi12.get(i);
                }
            }


            // Equal min and max make this a division by zero in double arithmetic.
            double rate = (lowerHight)
                    / (maxValue - minValue);

            float startY = 0, startY2 = 0;
            if (Rsi6 != null && Rsi6.size() > 0) {
                for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= Rsi6.size()) {
                        break;
                    }
                    if (i != mDataStartIndext) {
                        // 绘制RSI1线条
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                                + (float) mCandleWidth / 2, (float) ((maxValue - Rsi6.get(i)) * rate)+lowertop, viewWidth
                                - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2,
                                startY, my1);
                    }

                    startY = (float) ((maxValue - Rsi6.get(i)) * rate)+lowertop;
                    
                    // The RSI1 readout index is capped by longestMALineSize before it is compared
                    // with the RSI6 size.
                    int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                            / mCandleWidth + mDataStartIndext);
                    if (MyselectIndext2 >= longestMALineSize) {
                        MyselectIndext2 = longestMALineSize - 1;
                    }

                    if(MyselectIndext2<Rsi6.size()){
                    	 //取几位小数的
    	                String KPString = BasicUtils.getpriceFormat(Rsi6.get(MyselectIndext2));
    	    	   		canvas.drawText("RSI1:"+KPString,200,25+lowertop-2,my1);
    	    	   	 
               	 }else{
               		 
               		 canvas.drawText("RSI1:", 200, 25+lowertop-2, my1);
               		 
               	 }
                }
            }

            if (Rsi12 != null && Rsi12.size() > 0) {
                for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= Rsi12.size()) {
                        break;
                    }

                    if (i != mDataStartIndext) {
                        // 绘制RSI2线条
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                                + (float) mCandleWidth / 2, (float) ((maxValue -  Rsi12.get(i)) * rate)+lowertop, viewWidth
                                - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2,
                                startY2, my2);
                    }

                    startY2 = (float) ((maxValue - Rsi12.get(i)) * rate)+lowertop;
                    
                    
                    // The RSI2 readout index is compared only with the RSI12 size, without the
                    // longestMALineSize cap used for RSI1.
                    int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                            / mCandleWidth + mDataStartIndext);
                    
                    if(MyselectIndext2<Rsi12.size()){
                   	 //取几位小数的
   	                String KPString = BasicUtils.getpriceFormat(Rsi12.get(MyselectIndext2));
   	    	   		canvas.drawText("RSI2:"+KPString,400,25+lowertop-2,my2);
   	    	   	 
              	 }else{
              		 
              		 canvas.drawText("RSI2:", 400, 25+lowertop-2, my2);
              		 
              	 }
                }
            }
            
            // The parameter text "(12,6)" sits at x 80; at density 2 this tab uses 15sp where the
            // other tabs use 11sp.
            Paint paint = new Paint();
	         	 paint.setColor(Color.parseColor("#215199"));
	         	 
	         	 if (density == 3) {
	                 paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
	              } else if (density == 2) {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 15));
	                    
	             } else if (density == 4) {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
	             } else {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
	             }
         	 
         	 
         	  canvas.drawText("(12,6)", 80,25+lowertop-2, paint);
            // 绘制轴标题
            canvas.drawText(new DecimalFormat("#.##").format((maxValue ) ), 2, 25+lowertop-2, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lowerHight / 2
                    + 25+lowertop, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format(minValue ), 2, getHeight() - 10, textPaint); // 设置Y坐标显示精度

        }  else if (getmTabTitle().trim().equalsIgnoreCase("BIAS")) {

            float[] Bias6 = mBIASData.getBias6();
            // BIAS follows the RSI pattern with one line read from a float array. Missing or empty
            // data returns early, the range scans from index 0, and each pass joins entry i to
            // entry i - 1.
            if(Bias6==null||Bias6.length<=0){
           	 return;
            }
           
            double minValue, maxValue;
            minValue = Bias6[mDataStartIndext];
            maxValue = minValue;
            if (Bias6 != null && Bias6.length > 0) {
                for (int i = 0; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= Bias6.length) {
                        break;
                    }
                    minValue = minValue < Bias6[i] ? minValue : Bias6[i];
                    maxValue = maxValue > Bias6[i] ? maxValue : Bias6[i];
                }
            }

            double rate = (lowerHight)
                    / (maxValue - minValue);

            float startY = 0;
            if (Bias6 != null && Bias6.length > 0) {
                for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= Bias6.length) {
                        break;
                    }
                    if (i != mDataStartIndext) {
                        // 绘制BIAS线条
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                                + (float) mCandleWidth / 2, (float) ((maxValue - Bias6[i]) * rate)+lowertop, viewWidth
                                - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2,
                                startY, my1);
                    }

                    startY = (float) ((maxValue - Bias6[i]) * rate)+lowertop;
                    
                    
                    int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                            / mCandleWidth + mDataStartIndext);
                    if (MyselectIndext2 >= longestMALineSize) {
                        MyselectIndext2 = longestMALineSize - 1;
                    }

                    // Same capped readout index as the other tabs; beyond the array it shows the
                    // bare label.
                    if(MyselectIndext2<Bias6.length){
                    	                //取几位小数的
    	                String KPString = BasicUtils.getpriceFormat(Bias6[MyselectIndext2]);
    	    	   		canvas.drawText("BIAS:"+KPString,200,25+lowertop-2,my1);
    	    	   		 
              	 }else{
              		 
              		 canvas.drawText("BIAS:", 200, 25+lowertop-2, my1);
              		 
              	 }
                }
            }
            
            
            Paint paint = new Paint();
	         	 paint.setColor(Color.parseColor("#215199"));
	         	 
	         	 if (density == 3) {
	                 paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
	              } else if (density == 2) {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
	                    
	             } else if (density == 4) {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
	             } else {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
	             }
         	 
         	  canvas.drawText("(6)", 80,25+lowertop-2, paint);

            // 绘制轴标题
            canvas.drawText(new DecimalFormat("#.##").format((maxValue ) ), 2, 25+lowertop-2, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lowerHight / 2
                    + 25+lowertop, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format(minValue ), 2, getHeight() - 10, textPaint); // 设置Y坐标显示精度

        }else if (getmTabTitle().trim().equalsIgnoreCase("CCI")) {

            // CCI uses the same one-line pattern as BIAS. Its line is drawn with my2, while its
            // readout text uses my1.
            float[] CCI6 = mCCIData.getCCI6();
            if(CCI6==null||CCI6.length<=0){
           	 return;
            }
           
            double minValue, maxValue;
            minValue = CCI6[mDataStartIndext];
            maxValue = minValue;
            if (CCI6 != null && CCI6.length > 0) {
                for (int i = 0; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= CCI6.length) {
                        break;
                    }
                    minValue = minValue < CCI6[i] ? minValue : CCI6[i];
                    maxValue = maxValue > CCI6[i] ? maxValue : CCI6[i];
                }
            }

            double rate = (lowerHight)
                    / (maxValue - minValue);

            float startY = 0;
            if (CCI6 != null && CCI6.length > 0) {
                for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum; i++) {
                    if (i >= CCI6.length) {
                        break;
                    }
                    if (i != mDataStartIndext) {
                        // 绘制CCI线条
                        canvas.drawLine(viewWidth - 1 - (float) mCandleWidth * (i + 1 - mDataStartIndext)
                                + (float) mCandleWidth / 2, (float) ((maxValue - CCI6[i]) * rate)+lowertop, viewWidth
                                - 2 - (float) mCandleWidth * (i - mDataStartIndext) + (float) mCandleWidth / 2,
                                startY, my2);
                    }

                    startY = (float) ((maxValue - CCI6[i]) * rate)+lowertop;
                    
                    int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                            / mCandleWidth + mDataStartIndext);
                    if (MyselectIndext2 >= longestMALineSize) {
                        MyselectIndext2 = longestMALineSize - 1;
                    }

                    if(MyselectIndext2<CCI6.length){
                    	                //取几位小数的
    	                String KPString = BasicUtils.getpriceFormat(CCI6[MyselectIndext2]);
    	    	   		canvas.drawText("CCI:"+KPString,200,25+lowertop-2,my1);
    	    	   	 
              	 }else{
              		 
              		 canvas.drawText("CCI:", 200, 25+lowertop-2, my1);
              		 
              	 }
                }
            }
            
            
            Paint paint = new Paint();
	         	 paint.setColor(Color.parseColor("#215199"));
	         	 
	         	 if (density == 3) {
	                 paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
	              } else if (density == 2) {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
	                    
	             } else if (density == 4) {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
	             } else {
	             	paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
	             }
         	 
         	  canvas.drawText("(14)", 80,25+lowertop-2, paint);

            // 绘制轴标题
            canvas.drawText(new DecimalFormat("#.##").format((maxValue ) ), 2, 25+lowertop-2, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2), 2, lowerHight / 2
                    + 25+lowertop, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format(minValue ), 2, getHeight() - 10, textPaint); // 设置Y坐标显示精度

        }else if (getmTabTitle().trim().equalsIgnoreCase("BOLL")) {

            double minBollPrice;
            double maxBollPrice;

            // The bands reuse the upper chart's price range from setCurrentData. The 0.7 factor
            // below makes that range fill 70% of the lower height.
            maxBollPrice = mMaxPrice;
            minBollPrice = mMinPrice;

            // Example: a lowerHight of 300 and a range of 8 to 10 give 300 / 2 * 0.7 = 105px per
            // price unit.
            double rate = (lowerHight)
                    / (maxBollPrice - minBollPrice) * 0.7;

            
            Paint rectPaint = new Paint();
            int width = getWidth();
            rectPaint.setStrokeWidth(width / mShowDataNum - 4);
            Paint linePaint = new Paint();
            linePaint.setStrokeWidth(1);
            
            Paint rectPaint_r = new Paint();
            rectPaint_r.setStrokeWidth(width / mShowDataNum - 4);
            Paint linePaint_r = new Paint();
            linePaint_r.setStrokeWidth(1);
            
            if (AboutController.getNightModle(getContext())) {
          	   
                rectPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                linePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander));
                
                rectPaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
                linePaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red));
             } else {
           	   
           	    rectPaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                linePaint.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_red_bai));
                
           	    rectPaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
                linePaint_r.setColor(getResources().getColor(R.color.dazong_bai_fenshi_k_cander_bai));
           	    
             }

            // Same pitch as drawUpperRegion, recomputed from the current width and mShowDataNum.
            mCandleWidth = (width - 4) / 10.0 * 10.0 / mShowDataNum;

            // This local shadows the lowerHeight field. It shifts every candle and band point down
            // by the upper chart height, two tab heights and 25px, rather than by lowertop.
            float lowerHeight = getUperChartHeight() + 2.0f * mTabHight + 25.0f;
            // Candles are drawn again with the upper chart's colour rules, scaled by the band rate
            // and shifted by the local lowerHeight.
            for (int i = 0; i < mShowDataNum; i++) {

                if ((mDataStartIndext + i) >= mOHLCData.size()) {
                    break;
                }
                KCharEntity entity = mOHLCData.get(mDataStartIndext + i);
                
                float open = (float) ((mMaxPrice - Double.parseDouble(entity.getOpen())) * rate + 25 + 4) + lowerHeight;
                float close = (float) ((mMaxPrice - Double.parseDouble(entity.getClose())) * rate + 25 + 4) + lowerHeight;
                float high = (float) ((mMaxPrice - Double.parseDouble(entity.getHigh())) * rate + 25 + 4) + lowerHeight;
                float low = (float) ((mMaxPrice - Double.parseDouble(entity.getLow())) * rate + 25 + 4) + lowerHeight;
                float x1 = (float) (width - 2 - mCandleWidth * (i + 1));
                float x2 = (float) (width - 3 - mCandleWidth * i);
                float startX = (float) (width - 3 - mCandleWidth * i - (mCandleWidth - 1) / 2);

                if (open < close) {
                    canvas.drawRect(x1, close, x2, open, rectPaint_r);
                    canvas.drawLine(startX, high, startX, low, linePaint_r);
                    canvas.drawLine(startX, open, startX, close, rectPaint_r);
                } else if (open == close) {
                    canvas.drawLine(x1, open, x2, open, linePaint);
                    canvas.drawLine(startX, high, startX, low, linePaint);
                } else {
                    canvas.drawRect(x1, open, x2, close, rectPaint);
                    canvas.drawLine(startX, high, startX, low, linePaint);
                    canvas.drawLine(startX, close, startX, open, rectPaint);
                }
            }

            // 绘制均线
            float MATitleWidth = width / 10.0f * 10.0f / bollLineData.size();
            // Band titles and lines are laid out like the moving averages of the upper chart. An
            // empty or null band list returns from the whole method, which skips the later bands
            // and the axis labels.
            for (int j = 0; j < bollLineData.size(); j++) {
                float prex = 0, prey = 0;
                float x = 0, y = 0;
                BOLLEntity lineEntity = bollLineData.get(j);
                List<Float> list = lineEntity.getBollLineData();
                
                if(list==null||list.size()<=0){
               	 return;
                }
                
                Paint linePaint2 = new Paint();
           	    linePaint2.setColor(lineEntity.getLineColor());

           	 linePaint2.setTextSize(25f);
           	 // Capped by longestMALineSize, the longest moving-average list, not by the band list. A shorter
           	 // band list shows a bare title.
           	 int MyselectIndext2 = (int) ((this.getWidth() - 2 - mStartX)
                        / mCandleWidth + mDataStartIndext);
                if (MyselectIndext2 >= longestMALineSize) {
                    MyselectIndext2 = longestMALineSize - 1;
                }
                
                if(MyselectIndext2<list.size()){
                	DecimalFormat decimalFormat4 = new DecimalFormat("#.##");
	         	  String ZDString = decimalFormat4.format(list.get(MyselectIndext2));
		         	  canvas.drawText(lineEntity.getTitle()+"="+ZDString, 100+j * MATitleWidth, 25+lowertop-2,
		           		 linePaint2);
           	 }else{
           		 
           		  canvas.drawText(lineEntity.getTitle()+"=", 100+j * MATitleWidth, 25+lowertop-2,
		           		 linePaint2);
           	 }
                
                for (int i = 0; i < mShowDataNum; i++) {
                    if ((mDataStartIndext + i) >= lineEntity.getBollLineData().size()) {
                        break;
                    }
                   
                    // Same point chaining as the moving averages: prey is saved without offsets,
                    // and each segment adds 29px plus the local lowerHeight.
                    if (i == 0) {
                        prex = (float) (width
                                - 2
                                - mCandleWidth * i - mCandleWidth * 0.5);
                        prey = (float) ((mMaxPrice - lineEntity
                                .getBollLineData().get(mDataStartIndext + i)) * rate);
                        continue;
                    }
                    x = (float) (width - 2 - mCandleWidth * i - mCandleWidth * 0.5);
                    y = (float) ((mMaxPrice - lineEntity
                            .getBollLineData().get(mDataStartIndext + i)) * rate + 25 + 4) + lowerHeight;
                    canvas.drawLine(prex, prey + lowerHeight + 25 + 4, x, y, linePaint2);
                    prex = x;
                    prey = (float) ((mMaxPrice - lineEntity
                            .getBollLineData().get(mDataStartIndext + i)) * rate);
                }

            }

         // 绘制轴标题
            canvas.drawText(new DecimalFormat("#.##").format(maxBollPrice), 2, 25+lowertop-2, textPaint); // 设置Y坐标显示精度
            // The axis labels show the shared price range at the lower chart's usual label
            // positions.
            canvas.drawText(new DecimalFormat("#.##").format((maxBollPrice + minBollPrice) / 2), 2, lowerHight / 2
                    + 25+lowertop, textPaint); // 设置Y坐标显示精度
            canvas.drawText(new DecimalFormat("#.##").format(minBollPrice), 2, getHeight() - 10, textPaint); // 设置Y坐标显示精度
        
        }

    }

    /**
     * @exception 如果点击图形，则弹出信息窗口，如果滑动图形，则移动或缩放图形
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A single finger starts in DOWN and moves to MOVE or ZOOM once setTouchMode decides. A
        // release while still in DOWN counts as a tap. mStartX holds the view x and mStartY the raw
        // screen y, while hengMStartY holds the view y.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            	hengMStartY=event.getY();
                TOUCH_MODE = DOWN;
                mStartX = event.getX();
                mStartY = event.getRawY();
                break;
            // Lifting the last finger stores the pinch scale for the next gesture and re-arms
            // mOriginalLength. Then, with no break, it runs the POINTER_UP handling below.
            case MotionEvent.ACTION_UP:
                mOldRate = mCurrentRate;
                mIsFirst = true;
            // A second finger lifting also lands here; while the mode is still DOWN it is handled
            // like a tap.
            case MotionEvent.ACTION_POINTER_UP:
                // Still DOWN means no drag or zoom began. The parent's onTouchEvent gets the event
                // first. Only if it returns false and the touch is more than 2px inside both side
                // edges does the detail box open, which keeps selectIndext at or above
                // mDataStartIndext.
                if (TOUCH_MODE == DOWN) {
                    TOUCH_MODE = 0;
                    if (!super.onTouchEvent(event)) {
                        if ((mStartX > 2) && (mStartX < (this.getWidth() - 2))) {
                            showDetails = true;
                        }
                    }
                    this.postInvalidate();
                } else {
                    TOUCH_MODE = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理放大缩小
                if (event.getPointerCount() == 2 && mOHLCData != null && mOHLCData.size() > 0) {
                    if (mIsFirst) {
                        // 得到两个手指间初始距离
                        mOriginalLength = (float) Math.sqrt(Math.pow(event.getX(0)
                                - event.getX(1), 2)
                                + Math.pow(event.getY(0) - event.getY(1), 2));
                        mIsFirst = false;
                    } else {
                        // 得到两个手指间的移动后的距离
                        mCurrentLength = (float) Math.sqrt(Math.pow(event.getX(0)
                                - event.getX(1), 2)
                                + Math.pow(event.getY(0) - event.getY(1), 2));
                        // Example: fingers that start 200px apart and are now 400px apart, with
                        // mOldRate 1, give a rate of 2.0 and a 60-candle window. The count falls
                        // from 72 at 0.6 or less to 14 above 10. A rate of exactly 9.5 also ends
                        // in the last branch.
                        mCurrentRate = mOldRate
                                * (mCurrentLength / mOriginalLength);
                        Log.i("Test", "==--2-----"+mCurrentRate);
                        if (mCurrentRate>0&&mCurrentRate<= 0.6) {
                            mShowDataNum = 72;
                            // setCurrentData then clamps the count, so with fewer than 75 bars any
                            // pinch result becomes 75.
                            setCurrentData();
                            this.postInvalidate();
                        } else if (mCurrentRate>0.6&&mCurrentRate<= 1.0) {
                            mShowDataNum = 68;
                            setCurrentData();
                            this.postInvalidate();
                        } else if (mCurrentRate> 1.0&&mCurrentRate<= 1.5) {
                            mShowDataNum = 64;
                            setCurrentData();
                            this.postInvalidate();
                        } else if (mCurrentRate> 1.5&&mCurrentRate<= 2.0) {
                            mShowDataNum = 60;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 2.0&&mCurrentRate<= 2.5) {
                            mShowDataNum = 56;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 2.5&&mCurrentRate<= 3.0) {
                            mShowDataNum = 52;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 3.0&&mCurrentRate<= 3.5) {
                            mShowDataNum = 48;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 3.5&&mCurrentRate<= 4.0) {
                            mShowDataNum = 44;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 4.0&&mCurrentRate<= 4.5) {
                            mShowDataNum = 40;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 4.5&&mCurrentRate<= 5.0) {
                            mShowDataNum = 36;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 5.0&&mCurrentRate<= 5.5) {
                            mShowDataNum = 34;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 5.5&&mCurrentRate<= 6.0) {
                            mShowDataNum = 32;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 6.0&&mCurrentRate<= 6.5) {
                            mShowDataNum = 30;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 6.5&&mCurrentRate<= 7.0) {
                            mShowDataNum = 28;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 7.0&&mCurrentRate<= 7.5) {
                            mShowDataNum = 26;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 7.5&&mCurrentRate<= 8.0) {
                            mShowDataNum = 24;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 8.0&&mCurrentRate<= 8.5) {
                            mShowDataNum = 22;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 8.5&&mCurrentRate<= 9.0) {
                            mShowDataNum = 20;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 9.0&&mCurrentRate< 9.5) {
                            mShowDataNum = 18;
                            setCurrentData();
                            this.postInvalidate();
                        }else if (mCurrentRate> 9.5&&mCurrentRate<= 10.0) {
                            mShowDataNum = 16;
                            setCurrentData();
                            this.postInvalidate();
                        }else{
                            mShowDataNum = 14;
                            setCurrentData();
                            this.postInvalidate();
                        }
                        this.invalidate(); // 重新绘制
                    }
                }
                // With no data, moves are ignored; otherwise any move, including a pinch, hides
                // the detail box.
                if ((mOHLCData == null) || (mOHLCData.size() <= 0)) {
                    break;
                }
                showDetails = false;
                if (TOUCH_MODE == MOVE) {
                    // Horizontal drag: each step of 5px or more shifts the window by exactly one
                    // entry, whatever the distance. Leftward movement lowers mDataStartIndext,
                    // floored at 0. Rightward movement raises it, and setCurrentData pulls it back
                    // if the window would pass the list end.
                    float daltX = event.getX() - mStartX;
                    if (Math.abs(daltX) < MIN_MOVE_DISTANCE) {
                        break;
                    }
                    mStartX = event.getX();
                    mStartY = event.getRawY();
                    if (daltX < 0) {
                        // 左移
                        mDataStartIndext = mDataStartIndext - 1;
                        if (mDataStartIndext < 0) {
                            mDataStartIndext = 0;
                        }
                    } else if (daltX > 0) {
                        // 右移
                        mDataStartIndext = mDataStartIndext + 1;
                    } else {
                        break;
                    }
                    setCurrentData();
                    this.postInvalidate();
                    break;
                }
                if (TOUCH_MODE == ZOOM) {
                    // Vertical drag: upward movement (negative dy) calls zoomOut and downward
                    // movement calls zoomIn, one candle per step.
                    float daltY = event.getRawY() - mStartY;
                    if (Math.abs(daltY) < MIN_MOVE_DISTANCE) {
                        // 防抖
                        break;
                    }
                    mStartX = event.getX();
                    mStartY = event.getRawY();
                    if (daltY < 0) {
                        zoomOut();
                    } else {
                        zoomIn();
                    }
                    setCurrentData();
                    this.postInvalidate();
                    break;
                }
                // The first moves after a touch decide the mode; until the finger has moved more
                // than 5px the mode stays DOWN.
                if (TOUCH_MODE == DOWN) {
                    setTouchMode(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                TOUCH_MODE = 0;
                break;
            default:
                break;
        }
        // Always consumes the event, so the later events of the gesture keep arriving here.
        return true;
    }

    /**
     * 装载当前显示区间的数据并计算最高价、最低价
     */
    private void setCurrentData() {
        // The window is clamped in order. First the count is cut to the list size, then it is
        // raised to MIN_CANDLE_NUM when the list is shorter than that. Example: 40 bars give 75
        // and start 0. With 100 bars, 60 shown and start 50, the start moves back to 40.
        if (mShowDataNum > mOHLCData.size()) {
            mShowDataNum = mOHLCData.size();
        }
        if (MIN_CANDLE_NUM > mOHLCData.size()) {
            mShowDataNum = MIN_CANDLE_NUM;
        }
        
        // A window wider than the list starts at 0; otherwise the start is pulled back so that
        // start plus count fits.
        if (mShowDataNum > mOHLCData.size()) {
            mDataStartIndext = 0;
        } else if ((mShowDataNum + mDataStartIndext) > mOHLCData.size()) {
            mDataStartIndext = mOHLCData.size() - mShowDataNum;
        }
        // The range is seeded from the start entry, then takes the lowest low and highest high of
        // the visible entries, stopping at the list end.
        mMinPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getLow());
        mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext).getHigh());
        for (int i = mDataStartIndext + 1; i < mOHLCData.size()
                && i < (mShowDataNum + mDataStartIndext); i++) {
            KCharEntity entity = mOHLCData.get(i);
            mMinPrice = mMinPrice < Double.parseDouble(entity.getLow()) ? mMinPrice : Double.parseDouble(entity
                    .getLow());
            mMaxPrice = mMaxPrice > Double.parseDouble(entity.getHigh()) ? mMaxPrice : Double.parseDouble(entity
                    .getHigh());
        }

        // Kept at least 1, so the readout cap longestMALineSize - 1 is never negative.
        if (longestMALineSize < 1) {
            longestMALineSize = 1;
        }
        // 获取均线值有效部分的数据
		for (MALineEntity lineEntity : MALineData) {
			// longestMALineSize only ever grows, from at least 1. It records the longest moving-average list
			// and caps the readout index in both charts.
			if (longestMALineSize < lineEntity.getLineData().size()) {
				longestMALineSize = lineEntity.getLineData().size();
			}
			// Visible moving-average values widen the price range too, so the lines stay inside
			// the upper chart.
			for (int i = mDataStartIndext; i < lineEntity.getLineData().size()
					&& i < (mShowDataNum + mDataStartIndext); i++) {
				mMinPrice = mMinPrice < lineEntity.getLineData().get(i) ? mMinPrice
						: lineEntity.getLineData().get(i);
				mMaxPrice = mMaxPrice > lineEntity.getLineData().get(i) ? mMaxPrice
						: lineEntity.getLineData().get(i);
			}
		}

        
    }

    /**
     * Adds one candle to the window. Past the list end it becomes the list size, or 75 when the
     * list is shorter than 75. Called for a downward drag.
     */
    private void zoomIn() {
        mShowDataNum++;
        if (mShowDataNum > mOHLCData.size()) {
            mShowDataNum =  MIN_CANDLE_NUM <=mOHLCData.size()? mOHLCData.size():MIN_CANDLE_NUM;
        }
    }

    /**
     * Removes one candle, never going below 75, so drag zoom alone stays at or above
     * MIN_CANDLE_NUM while a pinch can go lower on long lists.
     */
    private void zoomOut() {
        mShowDataNum--;
        if (mShowDataNum < MIN_CANDLE_NUM) {
            mShowDataNum = MIN_CANDLE_NUM;
        }
    }

    /**
     * Chooses MOVE or ZOOM once the finger is more than 5px from the touch point: mainly vertical
     * gives ZOOM, otherwise MOVE, and ties go to MOVE. Example: dx 4 and dy 4 give 5.66px with
     * equal axes, so MOVE. The start point is then reset, so the first step is measured from here.
     */
    private void setTouchMode(MotionEvent event) {
        float daltX = Math.abs(event.getX() - mStartX);
        float daltY = Math.abs(event.getRawY() - mStartY);
        if (((float) Math.sqrt(daltX * daltX + daltY * daltY)) > MIN_MOVE_DISTANCE) {
            if (daltX < daltY) {
                TOUCH_MODE = ZOOM;
            } else {
                TOUCH_MODE = MOVE;
            }
            mStartX = event.getX();
            mStartY = event.getRawY();
        }
    }
    /**
     * 计算收盘价的移动平均线
     * @param entityList 数据实体
     * @param calDays 计算的天数
     * @return 均线数据，参数无效时为null
     */
    private List<Float> initBollMA(List<KCharEntity> entityList,int calDays) {
       int i;
       List<Float> list;
       // Null when the period is below 2, when the list is null or empty, or when the period
       // exceeds the list length.
       if (calDays < 2 || null == entityList || entityList.size() <= 0 || calDays > entityList.size()) {
           list = null;
       } else {
      	 
      	 Log.i("Test","数据大小==="+entityList.size());
      	 // Works on a reversed copy, so copy position 0 is the last bar of the input.
      	 List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();

              // 倒序复制数据
               for (int i2 = entityList.size()-1; i2 >= 0; i2--) {
              			KCharEntity entity = entityList.get(i2);
              			m_OHLCData.add(entity);
              	}

       	 
           float prePrice;
           float closeSum;
           float[] ma = new float[m_OHLCData.size()];
           prePrice = 0F;
           closeSum = 0F;
           // Sliding sum. The first calDays - 1 closes are preloaded, and each pass subtracts the
           // close that left the window (prePrice, 0 on the first pass), adds the new one and
           // stores the average. With period 5, ma[4] averages copy positions 0 to 4; position 0
           // is subtracted before ma[5].
           for (i = 0; i < (calDays - 1); i++) {
               closeSum += Float.parseFloat(m_OHLCData.get(i).getClose());
           }
           for (i = calDays - 1; i < m_OHLCData.size(); i++) {
               closeSum -= prePrice;
               closeSum += Float.parseFloat(m_OHLCData.get(i).getClose());
               ma[i] = closeSum / calDays;
               prePrice = Float.parseFloat(m_OHLCData.get(i - calDays + 1).getClose());
           }
           
           // Reversed back, with the unfilled leading zero slots skipped, value k averages input
           // bars k to k + calDays - 1. Ten bars with period 5 give 6 values, which match bars 0
           // to 5.
           list = new ArrayList<Float>();
           for(int j = ma.length - 1; j >= 0;j--) {
           	if(ma[j] != 0) {
           		list.add(ma[j]);
           	}
           }
       }
       return list;
    }
    
    /**
     * Fills UPValues and DNValues with the moving average of calDays closes plus and minus md,
     * where md = 2 * sqrt(sum / calDays). sum is a sliding sum of calDays squared deviations of
     * each close from the average at its own position. Both lists stay empty unless 2 <= calDays
     * and 2 * calDays - 2 < list size.
     */
    private void GetMdData(List<KCharEntity> entityList,int calDays){
        int i;
        UPValues = new ArrayList<Float>();
        DNValues = new ArrayList<Float>();
        if (entityList != null && entityList.size() > 0 && calDays <= entityList.size() && calDays >= 2 && calDays + calDays -2 < entityList.size()) {
   	 
      	 List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();

              // 倒序复制数据
               for (int i2 = entityList.size()-1; i2 >= 0; i2--) {
              			KCharEntity entity = entityList.get(i2);
              			m_OHLCData.add(entity);
              	}

       	 
           float prePrice;
           float closeSum;
           // Same reversed copy and sliding average as initBollMA.
           float[] ma = new float[m_OHLCData.size()];
           prePrice = 0F;
           closeSum = 0F;
           for (i = 0; i < (calDays - 1); i++) {
               closeSum += Float.parseFloat(m_OHLCData.get(i).getClose());
           }
           for (i = calDays - 1; i < m_OHLCData.size(); i++) {
               closeSum -= prePrice;
               closeSum += Float.parseFloat(m_OHLCData.get(i).getClose());
               ma[i] = closeSum / calDays;
               prePrice = Float.parseFloat(m_OHLCData.get(i - calDays + 1).getClose());
           }
           int j ;
           
           float sum=0;
           float min=0;
           float[] Up= new float[m_OHLCData.size()];
           float[] Down= new float[m_OHLCData.size()];
           
    	   // Preloads calDays - 1 squared deviations, from copy positions calDays - 1 to 2 *
    	   // calDays - 3. The first band value therefore needs position 2 * calDays - 2, which is
    	   // why the guard requires that index to be inside the list.
    	   for (int i3 = calDays -1; i3 < calDays + calDays - 2; i3++) {
               float value = Float.parseFloat(m_OHLCData.get(i3).getClose())- ma[i3];
               sum += value * value;
           	}
    	   for (int i2 = calDays + calDays - 2; i2 < m_OHLCData.size(); i2++) {
    		    // Each pass swaps out the oldest squared deviation (min, 0 on the first pass) for
    		    // the new one. With calDays 2, positions 1 and 2 are summed for the first band at
    		    // position 2, and position 1 drops out before position 3 is added.
    		    sum-=min;
           		float value = Float.parseFloat(m_OHLCData.get(i2).getClose())- ma[i2];
           		sum+=value * value;
               	//计算标准差MD，n日参数   
           		float md=2f*(float)Math.sqrt(sum/calDays); 
           		//上轨线=MA+2×MD 
           		Up[i2] = ma[i2]+md;
           		//下轨线=MA-2×MD. 
           		Down[i2] = ma[i2]-md;
           		
           		min= Float.parseFloat(m_OHLCData.get(i2-calDays+1).getClose())- ma[i2-calDays+1];
           		min*=min;
           
        	}
           
           // Reversed back with zero slots skipped, so band value k belongs to input bar k. The
           // lists are 2 * calDays - 2 shorter than the input and miss entries at the left end of
           // the chart.
           for(j = Up.length - 1; j >= 0;j--) {
            	if(Up[j] != 0) {
            		UPValues.add(Up[j]);
            	}
            }
           for(j = Down.length - 1; j >= 0;j--) {
            	if(Down[j] != 0) {
            		DNValues.add(Down[j]);
            	}
            }

       }
        
        
     }

    // 由供外部调用，进行赋值
    public List<KCharEntity> getOHLCData() {
        // Returns the live list. Changes made through it show on the next setCurrentData and draw,
        // but the derived lines and indicators are rebuilt only by setOHLCData.
        return mOHLCData;
    }

    /**
     * Stores the caller's list itself and derives every indicator from it. A null list or one with
     * fewer than 2 bars is ignored and the previous data stays. The range is recomputed and a
     * redraw posted.
     */
    public void setOHLCData(List<KCharEntity> OHLCData, short code_type, String code,
            String m_lPreClose1, int MyViewBiaoshi) {
        if (OHLCData == null || OHLCData.size() <= 1) {
            return;
        }
        this.mOHLCData = OHLCData;
        this.code_type = code_type;
        this.code = code;
        this.m_lPreClose1 = m_lPreClose1;
        this.MyViewBiaoshi = MyViewBiaoshi;
        if (mOHLCData.size() > 1) {
            // Averages and bands must exist before setCurrentData, which reads MALineData to widen
            // the price range and to update longestMALineSize.
            initMALineData();
            initBollLineData();
            mMACDData = new MACDEntity(mOHLCData);
            mKDJData = new KDJEntity(mOHLCData);
            mRSIData = new RSIEntity(mOHLCData);
            mBIASData = new BIASEntity(mOHLCData);
            mCCIData=new CCIEntity(mOHLCData);
            kPosition=kPosition;
            setCurrentData();
            this.postInvalidate();

        }
    }
    
    /**
	 * 初始化均线数据实体,暂时做成固定的均线
	 */
	private void initMALineData() {
		// Periods 5, 10 and 20 under the titles MA5, MA10 and MA20; the variable MA8 holds the
		// 10-bar average and MA10 the 20-bar one.
		MALineEntity MA5 = new MALineEntity();
		MA5.setTitle("MA5");
		MA5.setLineData(initBollMA(mOHLCData, 5));
		MALineEntity MA8 = new MALineEntity();
		MA8.setTitle("MA10");
		MA8.setLineData(initBollMA(mOHLCData, 10));
		MALineEntity MA10 = new MALineEntity();
		MA10.setTitle("MA20");
		MA10.setLineData(initBollMA(mOHLCData, 20));

		if (AboutController.getNightModle(getContext())) {

			MA5.setLineColor(Color.parseColor("#12efc4"));
			MA8.setLineColor(Color.parseColor("#fe4d93"));
			MA10.setLineColor(Color.parseColor("#ea6107"));
		} else {

			MA5.setLineColor(getResources().getColor(
					R.color.dazong_bai_fenshi_k_1));
			MA8.setLineColor(getResources().getColor(
					R.color.dazong_bai_fenshi_k_2));
			MA10.setLineColor(getResources().getColor(
					R.color.dazong_bai_fenshi_k_3));

		}
		// A line is kept only when its list is non-null and non-empty. With 5 to 9 bars only MA5
		// is shown, and with fewer than 5 none, which leaves the upper chart with candles only.
		MALineData = new ArrayList<MALineEntity>();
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
	
	 private void initBollLineData() {
		 // Up to 3 bars use a 2-bar period and longer lists a 5-bar period: 3 bars give one band
		 // value and two MID values. With 4 to 8 bars the band lists are empty. GetMdData must run
		 // first, because UP and DOWN take whatever lists UPValues and DNValues hold at that
		 // moment.
		 if (mOHLCData.size() <= 3) { //说明数据极少  重新计算
			 GetMdData(mOHLCData, 2);
			 BOLLEntity UP = new BOLLEntity();
			 UP.setTitle("UP");
			 UP.setLineData(UPValues);
			 BOLLEntity MID = new BOLLEntity();
			 MID.setTitle("MID");
			 MID.setLineData(initBollMA(mOHLCData, 2));
			 BOLLEntity DOWN = new BOLLEntity();
			 DOWN.setTitle("DOWN");
			 DOWN.setLineData(DNValues);
			
			 if (AboutController.getNightModle(getContext())) {
				 UP.setLineColor(Color.parseColor("#12efc4"));
				 MID.setLineColor(Color.parseColor("#fe4d93"));
				 DOWN.setLineColor(Color.parseColor("#ea6107"));
			 } else {
				 //白
				 UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
				 MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
				 DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
			 }
			 bollLineData = new ArrayList<BOLLEntity>();
			
			 // Added as DOWN, MID, UP. This sets their title order, and it makes DOWN the first
			 // list checked, so an empty DOWN list stops the BOLL drawing. With two bars the BOLL
			 // tab shows only candles for this reason.
			 bollLineData.add(DOWN);
			 bollLineData.add(MID);
			 bollLineData.add(UP);
			 
			 
		 }else{
			 
			 
			 GetMdData(mOHLCData, 5);
			 BOLLEntity UP = new BOLLEntity();
			 UP.setTitle("UP");
			 UP.setLineData(UPValues);
			 BOLLEntity MID = new BOLLEntity();
			 MID.setTitle("MID");
			 MID.setLineData(initBollMA(mOHLCData, 5));
			 BOLLEntity DOWN = new BOLLEntity();
			 DOWN.setTitle("DOWN");
			 DOWN.setLineData(DNValues);
			
			 if (AboutController.getNightModle(getContext())) {
				 UP.setLineColor(Color.parseColor("#12efc4"));
				 MID.setLineColor(Color.parseColor("#fe4d93"));
				 DOWN.setLineColor(Color.parseColor("#ea6107"));
			 } else {
				 //白
				 UP.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_1));
				 MID.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_2));
				 DOWN.setLineColor(getResources().getColor(R.color.dazong_bai_fenshi_k_3));
			 }
			 bollLineData = new ArrayList<BOLLEntity>();
			
			 bollLineData.add(DOWN);
			 bollLineData.add(MID);
			 bollLineData.add(UP);
			 
			 
		 }
	     
	     
	 }

    /**
     * 制画每个视图
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	Log.i("Test", "====33-=---走onDraw方法");
    	
        // The parent draws first, so the chart layers below paint over whatever it draws.
        super.onDraw(canvas);

        // No bars means nothing is drawn; init's empty list keeps the view in this state until
        // setOHLCData.
        if (mOHLCData == null || mOHLCData.size() < 1) {
            return;
        }
        lowerBottom = this.getHeight() - 3;
        lowerHeight = getLowerChartHeight()-2;

        // Order matters. drawUpperRegion computes this frame's mCandleWidth before the lower chart
        // and the detail box use it, and the detail box comes last so it covers both charts.
        drawUpperRegion(canvas);
        drawLowerRegion(canvas);
        drawTitles(canvas);
        drawCandleDetails(canvas);
        datasize=mOHLCData.size();
    }

    /**
     * tab点击切换事件
     */
    @Override
    public void onTabClick() {
        // Tab clicks with fewer than two bars are ignored; otherwise the host's showPopo runs, so
        // m_activity must be set by then.
        if ((mOHLCData == null) || (mOHLCData.size() <= 1))
            return;
        m_activity.showPopo();

    }
    
    /**
     * Recomputes the window and price range from the current list and posts a redraw; it suits
     * changes made to the list or the window outside setOHLCData.
     */
    public void refeshView(){
   	 setCurrentData();
        this.postInvalidate();
    }
}
