/*
 * Draws one indicator panel of a stock chart. onDraw reads the index mode from mHolder and hands
 * the canvas to one painting routine; some of these first redraw the candles from getKData() under
 * their lines. Each routine reads a series from mHolder and walks rows from getKLineOffset()
 * onward, mapping values into the padded area. It then writes three scale labels at the right edge
 * and passes the values at the touched or latest row to
 * displayMiddleLayoutIndexDetailByScreenIndex. resetMaxMinValue fills the shared bounds the
 * routines read, so it has to run after the data changes and before a draw, and every routine
 * reconfigures the one shared mPaint.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class KChartParamView extends KChartStockChartBaseView {

    /**
     * Highest candle value in the visible window, widened by the band values in mode 7. It starts
     * below any int so the first row always replaces it, and resetMaxMinKdataValue puts it back to
     * that start before each scan.
     */
    private long mMaxKDataValue = Integer.MIN_VALUE;    //k线的最大值;
    /**
     * Lowest counterpart of mMaxKDataValue. Both are long, so the span max - min and the times-10
     * products in paintBoll are computed in long arithmetic.
     */
    private long mMinKDataValue = Integer.MAX_VALUE;    //k线的最小值;
    /**
     * Largest volume in the visible window. resetMaxKVolDataValue keeps it at 2 or more, but it
     * stays 0 until that method first finds volume data, and paintVolAvgLine checks for that 0
     * before dividing by it.
     */
    private long mMaxKVolValue;    //k线对应成交量的最大值;
    /**
     * Largest column-0 value of getRedu() in the window, floored at 100. resetMaxMinValue clears
     * it to 0 first, so it stays 0 when there is no such data, and paintReduLine then draws
     * nothing.
     */
    private double mMaxRedu; //温度线最大值

    private int mMinMaxPriceColor;

    private Path mPath = new Path();
    /**
     * Scratch rectangle reused to measure digit height for the right-edge labels; its contents
     * only matter during one call.
     */
    private Rect mRect = new Rect();

    /**
     * Right-edge label size: 8sp converted to whole pixels.
     */
    private int mTextSize;
    /**
     * One dp in whole pixels. It is the default stroke width that every routine restores, and most
     * panels add it to the top and bottom padding as an extra inset.
     */
    private int mDip1;
    /**
     * Wick stroke widths in pixels, which paintKline and paintENE pick by how much wider the slot
     * is than the default. mDipDot6 holds 1dp and mDip6 (6dp) is the base text size.
     */
    private float mDip1Dot2;
    private float mDip1Dot4;
    private float mDip1Dot6;
    private float mDip6;
    private float mDipDot6;


    /**
     * All three constructors only delegate to the base view; the pixel sizes above are set in
     * init(), not here.
     */
    public KChartParamView(Context context) {
        super(context);
    }

    public KChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KChartParamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the base setup first, then converts the fixed dp and sp sizes for the current display.
     * It leaves mPaint at a 1dp filled stroke, the state the painting routines return to.
     */
    @Override
    protected void init() {
        super.init();

        mTextSize = FunctionHelper.sp2pxInt(8);
        mDip1 = FunctionHelper.dp2pxInt(1);
        mPaint.setStrokeWidth(mDip1);
        mPaint.setStyle(Style.FILL);

        // applyDimension multiplies a dp count by the display density, e.g. at density 2.0 mDip6
        // becomes 12px and mDip1Dot2 2.4px. Keeping them as floats preserves the fractional widths
        // that the int mDip1 cannot hold.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDip6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                metrics);

        mDipDot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                metrics);

        mDip1Dot2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f,
                metrics);

        mDip1Dot4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f,
                metrics);
        mDip1Dot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f,
                metrics);
    }

    /**
     * Scans rows from the offset up to offset + getKLineSize() of getKData(), cut at the array
     * end, using column 2 for the maximum and column 3 for the minimum, then requests a redraw.
     * With no data model or no candle data, the bounds keep the start values set just below and no
     * redraw is requested.
     */
    public void resetMaxMinKdataValue() {
        mMaxKDataValue = Integer.MIN_VALUE;
        mMinKDataValue = Integer.MAX_VALUE;
        if (null != mHolder.getDataModel()) {
            int size = mHolder.getKLineSize();
            int k = mHolder.getDataModel().getKLineOffset();
            int[][] data = mHolder.getDataModel().getKData();
            if (data != null) {
                // len is the exclusive end of the visible window, e.g. offset 90 with 20 visible
                // rows over 100 rows gives len 100, not 110.
                int len = k + size > data.length ? data.length : k + size;
                int[][] boll = mHolder.getBoll();
                for (int i = k; i < len; i++) {

                    if (data[i][2] > mMaxKDataValue)
                        mMaxKDataValue = data[i][2];

                    if (data[i][3] < mMinKDataValue)
                        mMinKDataValue = data[i][3];

                    // A zero in column 2 is replaced in the shared array by column 4. This happens
                    // after the maximum test, so the zero itself is never counted, and the
                    // replacement only shows in later scans and in drawing.
                    if (data[i][2] == 0)
                        data[i][2] = data[i][4];

                    // boll
                    if (mHolder.getIndexModel() == 7
                            && boll != null && i < boll.length) {
                        // The three band columns are stored at ten times the candle scale, which
                        // is why paintBoll multiplies the candle bounds by 10 to match. Each value
                        // is therefore divided by 10 before it widens the bounds, e.g. 123456
                        // becomes 12345. Zero entries are kept out of the minimum only.
                        for (int j = 0; j < 3; j++) {
                            if (mMaxKDataValue < boll[i][j] / 10) {
                                mMaxKDataValue = boll[i][j] / 10;
                            }
                            if (mMinKDataValue > boll[i][j] / 10
                                    && boll[i][j] != 0) {
                                mMinKDataValue = boll[i][j] / 10;
                            }
                        }
                    }
                }
                // Keeps the span at 4 or more, so the divisions in getTopDistance never see a zero
                // total; e.g. a flat window at 1000 gives a minimum of 996. An empty window
                // (offset past the end) leaves max below min, so min is also pushed to max - 4.
                if (mMaxKDataValue - mMinKDataValue < 4) {
                    mMinKDataValue = mMaxKDataValue - 4;
                }
                // Only reached when candle data exists, so a missing array causes no redraw.
                invalidate();
            }
        }
    }

    /**
     * Finds the largest getKVolData() entry over the same window as the candle scan. The window
     * end comes from the candle array's length, so the volume array has to reach at least that
     * far. The floor of 2 keeps the value usable as a divisor: an all-zero window yields 2 and
     * every bar has zero height.
     */
    public void resetMaxKVolDataValue() {
        if (null != mHolder.getDataModel()) {
            long[] totals = mHolder.getDataModel().getKVolData();
            int[][] data = mHolder.getDataModel().getKData();
            if (totals != null) {
                mMaxKVolValue = 0;
                int size = mHolder.getKLineSize();
                int k = mHolder.getDataModel().getKLineOffset();
                int len = k + size > data.length ? data.length : k + size;
                for (int i = k; i < len; i++) {
                    if (totals[i] > mMaxKVolValue)
                        mMaxKVolValue = totals[i];
                }
                if (mMaxKVolValue < 2)
                    mMaxKVolValue = 2;
                invalidate();
            }
        }
    }

    /**
     * Recomputes every shared bound in the order volume, candle range (band-widened in mode 7),
     * then getRedu(). Call it after the data model or offset changes and before the next draw,
     * because the painting routines only read these fields.
     */
    public void resetMaxMinValue() {

        resetMaxKVolDataValue();
        resetMaxMinKdataValue();
        // Cleared before the scan, so a missing getRedu() array leaves 0, which paintReduLine
        // treats as nothing to draw.
        mMaxRedu = 0;
        double[][] redudata = mHolder.getDataModel().getRedu();
        if (null != redudata) {
            int size = mHolder.getKLineSize();
            int k = mHolder.getDataModel().getKLineOffset();
            int len = k + size > redudata.length ? redudata.length : k + size;
            for (int i = k; i < len; i++) {
                if (redudata[i][0] > mMaxRedu)
                    mMaxRedu = redudata[i][0];
            }
            // The 100 floor sets a minimum scale: a window whose peak is 40 is still drawn against
            // 100 and fills 40% of the panel.
            if (mMaxRedu < 100)
                mMaxRedu = 100;
        }

    }

    /**
     * save/restore brackets the clip that modes 7 and 11 set, so it never reaches later drawing.
     * Modes 7 and 11 draw the candles first and their lines on top. Mode 9 draws only while
     * getKLinePeriod() is PERIOD_DAY, and any mode without a branch here adds nothing to the base
     * drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int mode = mHolder.getIndexModel();
        if (mode == 9) {
            if (mHolder.getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY)
                paintReduLine(canvas);
        } else if (mode == 0) {
            paintVolAvgLine(canvas);
        } else if (mode == 1) {
            paintMacdLine(canvas);
        } else if (mode == 2) {
            paintKdjLine(canvas);
        } else if (mode == 3) {
            paintRsiLine(canvas);
        } else if (mode == 4) {
            paintBiasLine(canvas);
        } else if (mode == 5) {
            paintCciLine(canvas);
        } else if (mode == 6) {
            paintWR(canvas);
        } else if (mode == 8) {
            paintDMA(canvas);
        }

        // boll
        else if (mode == 7) {
            int width = getWidth();
            int height = getHeight();
            int top = getPaddingTop();
            int left = getPaddingLeft();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();

            // The clip keeps candles and band lines inside the padded area; paintKline and
            // paintBoll each clip again inside it.
            canvas.clipRect(left, top, width - right, height - bottom);
            paintKline(left, top, right, bottom, canvas);
            paintBoll(canvas);
        } else if (mode == 10) {
            paintDMI(canvas);
        } else if (mode == 11) {
            int width = getWidth();
            int height = getHeight();
            int top = getPaddingTop();
            int left = getPaddingLeft();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();

            canvas.clipRect(left, top, width - right, height - bottom);
            paintKline(left, top, right, bottom, canvas);
            paintEXPMA(canvas);
        } else if (mode == 12) {
            paintENE(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws one candle per visible row on the shared scale mMinKDataValue..mMaxKDataValue, so it
     * relies on resetMaxMinKdataValue having run. Columns 1 to 4 of each row give four y
     * positions, and comparing columns 1 and 4 picks the row's up or down colour.
     */
    private void paintKline(int left, int top, int right, int bottom,
                            Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }
            int x;
            int width = getWidth() - left - right;
            int height = getHeight() - top - bottom;
            int size = mHolder.getKLineSize();
            int k = mHolder.getDataModel().getKLineOffset();
            boolean raise = false;
            int color;
            // The body width is the slot width less 1dp, never below 1dp, which leaves a gap
            // between neighbours. E.g. 10px slots at density 2 give 8px bodies whose centre is 4px
            // into the slot.
            int KLINE_WIDTH = mHolder.getDefaultKLineWidth();
            int klineWidth = mHolder.getKLineWidth();
            float tmpklineWidth = klineWidth - mDip1;
            if (tmpklineWidth < mDip1) {
                tmpklineWidth = mDip1;
            }
            float drawKlineHalfW = tmpklineWidth / 2;
            canvas.clipRect(left, top, getWidth() - right, getHeight() - bottom);
            int len = k + size > data.length ? data.length : k + size;
            int[][] limitValues = new int[2][3];
            if (klineWidth <= KLINE_WIDTH - 3) {
                mPaint.setTextSize(((int) mDip6));
            } else if (klineWidth == KLINE_WIDTH) {
                mPaint.setTextSize(((int) mDip6) + 4);
            } else if (klineWidth <= KLINE_WIDTH + 4) {
                mPaint.setTextSize(((int) mDip6) + 8);
            } else if (klineWidth <= KLINE_WIDTH + 12) {
                mPaint.setTextSize(((int) mDip6) + 14);
            } else {
                mPaint.setTextSize(((int) mDip6) + 18);
            }
            mPaint.setTextAlign(Align.CENTER);
            for (int i = k; i < len; i++) {
                // Slots start at the left padding from the first visible row, e.g. offset 100, row
                // 103, slot width 10 and left 2 give x = 32.
                x = (i - k) * klineWidth + left;
                int[] y1 = new int[4];
                // A row is rising when column 1 is below column 4. When the two are equal, column
                // 4 is compared with the previous row's column 4, and an unchanged value counts as
                // rising. The first row of the array keeps the plain comparison.
                raise = data[i][1] < data[i][4] ? true : false;
                if (i > 0 && data[i][1] == data[i][4]) {
                    raise = data[i][4] < data[i - 1][4] ? false : true;
                }
                color = raise ? mHolder.getUpColor() : mHolder.getDownColor();
                mPaint.setColor(color);
                // y1[j] is column j+1 mapped between the window bounds, so a larger value sits
                // higher. E.g. with bounds 900..1100, top 0 and height 201, a value of 1000 maps
                // to 200 - 200*100/200 = 100.
                for (int j = 0; j < 4; j++) {
                    y1[j] = (int) getTopDistance(data[i][j + 1] - mMinKDataValue, mMaxKDataValue - mMinKDataValue,
                            top, height);
                }


                // The wick is two vertical strokes at the body centre: column 1 to column 3, and
                // column 2 to column 4. Slots up to 3px narrower than the default get mDipDot6, up
                // to 4px wider get 1dp, up to 8px wider 1.2dp, exactly 10px wider 1.4dp, and any
                // other wider slot 1.6dp. Rows with a zero column 1 get no wick.
                if (data[i][1] != 0) {
                    float lineWidth;
                    if (klineWidth <= KLINE_WIDTH - 3) {
                        lineWidth = mDipDot6;
                    } else if (klineWidth <= KLINE_WIDTH + 4) {
                        lineWidth = mDip1;
                    } else if (klineWidth <= KLINE_WIDTH + 8) {
                        lineWidth = mDip1Dot2;
                    } else if (klineWidth == KLINE_WIDTH + 10) {
                        lineWidth = mDip1Dot4;
                    } else {
                        lineWidth = mDip1Dot6;
                    }
                    mPaint.setStrokeWidth(lineWidth);
                    canvas.drawLine(x + drawKlineHalfW, y1[0], x + drawKlineHalfW, y1[2], mPaint);
                    canvas.drawLine(x + drawKlineHalfW, y1[1], x + drawKlineHalfW, y1[3], mPaint);
                    // Put back to the 1dp default before the body is drawn.
                    mPaint.setStrokeWidth(mDip1);
                }
                if ((limitValues[0][0] == 0) || (limitValues[0][0] >= data[i][3])) {
                    limitValues[0][0] = data[i][3];
                    limitValues[0][1] = (int) (x + drawKlineHalfW);
                    limitValues[0][2] = y1[2];

                }
                if ((limitValues[1][0] == 0) || (limitValues[1][0] <= data[i][2])) {
                    limitValues[1][0] = data[i][2];
                    limitValues[1][1] = (int) (x + drawKlineHalfW);
                    limitValues[1][2] = y1[1];

                }

                // Rising bodies are outlined, inset 1px on each side, when the body is wider than
                // 1dp, and filled when it is 1dp or less. h runs from the column 4 position down
                // to the column 1 position and is at least 1, so an unchanged row still shows a
                // 1px line.
                if (raise) {
                    // A zero column 1 ends the whole pass in either branch: the canvas is restored
                    // and no later row is drawn.
                    if (data[i][1] == 0) {
                        canvas.restore();
                        return;
                    }
                    int h = y1[0] - y1[3];
                    if (h == 0)
                        h = 1;
                    mPaint.setColor(color);
                    float leftOffset = 0;
                    float rightOffest = 0;
                    if (tmpklineWidth <= mDip1) {
                        leftOffset = 0;
                        rightOffest = 0;
                        mPaint.setStyle(Style.FILL);
                    } else {
                        if ((tmpklineWidth - 1) > 0) {
                            leftOffset = 1;
                            rightOffest = 1;
                        }
                        mPaint.setStyle(Style.STROKE);
                    }

                    canvas.drawRect(x + leftOffset, y1[3], x + tmpklineWidth
                            - rightOffest, y1[3] + h, mPaint);
                    // Put back to FILL so the next row and later routines start from a filled
                    // paint.
                    mPaint.setStyle(Style.FILL);
                } else {
                    if (data[i][1] == 0) {
                        canvas.restore();
                        return;
                    }
                    mPaint.setColor(color);
                    mPaint.setStyle(Style.FILL);
                    // Falling bodies are filled from the column 1 position to one pixel below the
                    // column 4 position, so even a flat row is at least 1px high.
                    canvas.drawRect(x, y1[0], x + tmpklineWidth, y1[3]
                            + 1, mPaint);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Writes the volume scale at the right edge: the maximum, half of it and zero, right-aligned
     * at getWidth() - 1. The font ascent is negative, so subtracting it places the top of each
     * text at its step.
     */
    private void paintRightPart(int top, int bottom, Canvas canvas) {
        canvas.save();
        mPaint.setTextAlign(Align.RIGHT);
        mPaint.setColor(mHolder.getKlineRightPartColor());
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Style.FILL);
        float space = mPaint.getFontMetrics().ascent;
        String str = "1234567890";
        mPaint.getTextBounds(str, 0, str.length(), mRect);
        int fontH = mRect.height();
        // Steps come from the height less 2px and 1.5 digit heights, split in two. E.g. a 120px
        // view with top and bottom 2 and 10px digits gives 120 - 2 - 4 - 15 = 99 and a step of 49,
        // so the labels start at 3, 52 and 101.
        int height = (int) (getHeight() - 2 - top - bottom - fontH * 1.5);
        int delt = height / 2;
        int tmp = top + 1;
        String tmpNum;
        for (int i = 0; i < 3; i++) {
            // Integer maths: for a maximum of 1001 the three values are 1001, 1001 - 500 = 501,
            // and 0.
            long val = mMaxKVolValue - mMaxKVolValue * i / 2;
            tmpNum = DrawHelper.formatSpecialNumber(val);
            canvas.drawText(tmpNum, getWidth() - 1, tmp - space, mPaint);
            tmp += delt;
        }
        canvas.restore();
    }

    /**
     * Same layout as the volume labels, but the caller supplies the three strings from top to
     * bottom; every caller passes 1dp for top and bottom.
     */
    private void paintRightPart(int top, int bottom, Canvas canvas,
                                String value1, String value2, String value3) {
        canvas.save();
        mPaint.setTextAlign(Align.RIGHT);
        mPaint.setColor(mHolder.getKlineRightPartColor());
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Style.FILL);
        float space = mPaint.getFontMetrics().ascent;
        String str = "1234567890";
        mPaint.getTextBounds(str, 0, str.length(), mRect);
        int fontH = mRect.height();
        int height = (int) (getHeight() - 2 - top - bottom - fontH * 1.5);
        int delt = height / 2;
        int tmp = top + 1;
        canvas.drawText(value1, getWidth() - 1, tmp - space, mPaint);
        tmp += delt;
        canvas.drawText(value2, getWidth() - 1, tmp - space, mPaint);
        tmp += delt;
        canvas.drawText(value3, getWidth() - 1, tmp - space, mPaint);
        canvas.restore();
    }

    /**
     * Overlays the three columns of getBoll() on the candles paintKline has drawn, on the same
     * scale: band values are compared against the candle bounds multiplied by 10. The right-edge
     * labels show the candle bounds and their midpoint, not the band values.
     */
    private void paintBoll(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }

            int x00 = 0, y00 = 0;
            int top = getPaddingTop() + mDip1;
            int left = getPaddingLeft();
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            int max = 0;
            int min = Integer.MAX_VALUE;
            int[][] boll = mHolder.getBoll();
            if (boll == null) {
                canvas.restore();
                return;
            }
            // The three lines take the first three average colours, and the same array goes to the
            // detail display.
            int[] colors = new int[3];
            colors[0] = mHolder.getAvgsColors()[0];
            colors[1] = mHolder.getAvgsColors()[1];
            colors[2] = mHolder.getAvgsColors()[2];

            canvas.clipRect(left, top, getWidth() - right, getHeight() - bottom);
            int k = mHolder.getDataModel().getKLineOffset();
            int klineWidth = mHolder.getKLineWidth();
            int height = getHeight() - top - bottom;

            // The last row is left out of this scan, but the drawing loop below does draw
            // it.
            for (int j = k; j < boll.length - 1; j++) {
                int tmp = Math.max(boll[j][0], boll[j][1]);
                tmp = Math.max(tmp, boll[j][2]);
                max = Math.max(tmp, max);
                tmp = Math.min(boll[j][0], boll[j][1]);
                tmp = Math.min(tmp, boll[j][2]);
                min = Math.min(tmp, min);
            }

            // The scanned extremes only decide whether to draw: if every scanned entry is 0 the
            // sum is 0 and nothing is drawn, not even the labels. An empty scan leaves min at
            // Integer.MAX_VALUE, so drawing goes ahead.
            int lenth = Math.abs(max) + Math.abs(min);
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            // jjz is 10 to the power decimalLen + 1, so multiplying a candle bound by 10 first
            // turns it into price units. E.g. decimalLen 2 and a maximum of 1234 give 12340 / 1000
            // = 12.34, and the midpoint of 1234 and 1000 is 2234 * 5 / 1000 = 11.17.
            double jjz = Math.pow(10, mHolder.getDataModel()
                    .getmDecimalLen() + 1);
            float maxrate = (float) (mMaxKDataValue * 10L / jjz);
            float minrate = (float) (mMinKDataValue * 10L / jjz);

            String maxnum = StockChartUtility
                    .formatNumberWithDecimal(maxrate,
                            mHolder.getDataModel().getmRealLen());
            String midnum = StockChartUtility
                    .formatNumberWithDecimal((float) ((mMaxKDataValue + mMinKDataValue) * 5L / jjz),
                            mHolder.getDataModel().getmRealLen());
            String minnum = StockChartUtility
                    .formatNumberWithDecimal(minrate,
                            mHolder.getDataModel().getmRealLen());
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);

            // Each column starts at row 25 or the first visible row, whichever is later, and no
            // line is drawn at all when the candle array has fewer than 26 rows. The loop runs to
            // the end of getBoll() rather than the visible window, and the clip cuts points past
            // the right edge.
            for (int i = 0; i < colors.length; i++) {
                if (data.length < 26) {
                    continue;
                }
                mPaint.setColor(colors[i]);
                int n = Math.max(k, 25);
                if (n <= boll.length && n >= 0) {
                    x00 = (n - k) * klineWidth + left + klineWidth / 2;
                    y00 = (int) getTopDistance(boll[n][i] - mMinKDataValue * 10L,
                            (mMaxKDataValue - mMinKDataValue) * 10L, top, height);
                } else
                    continue;

                for (int j = n; j < boll.length; j++) {
                    int x11 = (j - k) * klineWidth + left + klineWidth / 2;
                    int y11 = (int) getTopDistance(boll[j][i] - mMinKDataValue * 10L,
                            (mMaxKDataValue - mMinKDataValue) * 10L, top, height);
                    // A segment is drawn only when its end value is positive, yet the previous
                    // point still advances. So a zero row leaves a gap before it, and the next
                    // segment starts from the position a zero maps to.
                    if (boll[j][i] > 0)
                        canvas.drawLine(x00, y00, x11, y11, mPaint);
                    x00 = x11;
                    y00 = y11;
                }
            }
            // The detail row is the touched column (screen index plus offset), or the last band
            // row when the screen index is -1. Only the upper end is clamped.
            int pos = boll.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > boll.length - 1) {
                pos = boll.length - 1;
            }
            // Detail values divide the stored band value by 10^(decimalLen + 1), as the labels do;
            // e.g. 123456 with decimalLen 2 gives 123.456, which is then formatted with
            // getmRealLen().
            String[][] names = new String[3][];
            names[0] = new String[]{"MID:", StockChartUtility
                    .formatNumberWithDecimal((float) (boll[pos][0] / (Math
                                    .pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                            mHolder.getDataModel().getmRealLen())};
            names[1] = new String[]{"UPP:", StockChartUtility
                    .formatNumberWithDecimal((float) (boll[pos][1] / (Math
                                    .pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                            mHolder.getDataModel().getmRealLen())};
            names[2] = new String[]{"LOW:", StockChartUtility
                    .formatNumberWithDecimal((float) (boll[pos][2] / (Math
                                    .pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                            mHolder.getDataModel().getmRealLen())};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws one bar per visible row from getRedu() column 0, scaled against mMaxRedu, with a
     * temperature scale at the right edge and the touched row's value passed to the detail
     * display.
     */
    private void paintReduLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            double[][] data = mHolder.getDataModel().getRedu();

            if (data == null) {
                canvas.restore();
                return;
            }
            if (mMaxRedu == 0) {
                canvas.restore();
                return;
            }
            int x, y;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft() ;
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight() ;
            int bottom = getPaddingBottom() + mDip1;

            // Zero side padding becomes 2px here, while paintBackground puts its side lines at 1px
            // in the same case, so the bars start to the right of that line.
            if (left == 0) {
                left = 2;
            }
            if (right == 0) {
                right = 2;
            }

            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int size = mHolder.getKLineSize();
            int k = mHolder.getDataModel().getKLineOffset();
            // Fixed ARGB colour used for both the bars and the detail entry.
            int color2 = -13263136;
            int klineWidth = mHolder.getKLineWidth();
            float tmpklineWidth = klineWidth - mDip1;
            if (tmpklineWidth < mDip1) {
                tmpklineWidth = mDip1;
            }
            int len = k + size > data.length ? data.length : k + size;
            mPaint.setStrokeWidth(mDip1);
            for (int i = k; i < len; i++) {
                x = (i - k) * klineWidth + left;

                // The double overload keeps fractions until the cast. E.g. top 2, height 98 and a
                // value of 50 against 100 give 97 - 48.5 + 2 = 50.5, drawn at 50. Bars reach down
                // to 1dp above the view bottom, and the clip then cuts them at the padded area.
                y = (int) getTopDistance(data[i][0], mMaxRedu, top, height);
                mPaint.setStyle(Style.FILL);
                mPaint.setColor(color2);

                // Rows with a zero or negative value get no bar.
                if (data[i][0] > 0) {
                    canvas.drawRect(x, y, x + tmpklineWidth, getHeight()
                            - mDip1, mPaint);
                }
            }
            int tmp;
            float space;
            String str;
            mPaint.setTextAlign(Align.RIGHT);
            mPaint.setColor(mHolder.getKlineRightPartColor());
            mPaint.setTextSize(mTextSize);
            mPaint.setStyle(Style.FILL);
            space = mPaint.getFontMetrics().ascent;
            str = "1234567890";
            mPaint.getTextBounds(str, 0, str.length(), mRect);
            int fontH = mRect.height();
            // This step matches what paintRightPart computes when called with 1dp for top and
            // bottom.
            int delt = (int) (getHeight() - 2 - mDip1 - mDip1 - fontH * 1.5) / 2;
            tmp = mDip1 + 1;

            String tmpNum;
            float val;
            for (int i = 0; i < 3; i++) {
                // E.g. mMaxRedu 100 gives 100.00℃, 50.00℃ and 0.00℃ from top to bottom.
                val = (float) (mMaxRedu - mMaxRedu * i / 2);
                tmpNum = String.format("%.2f", val) + "℃";
                canvas.drawText(tmpNum, getWidth() - 1, tmp - space, mPaint);
                tmp += delt;
            }

            // As in the other routines, the detail row is the touched column, or the last row when
            // the screen index is -1, clamped only from above.
            int pos = data.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > data.length - 1)
                pos = data.length - 1;
            String[][] names = new String[1][2];
            names[0] = new String[]{"  ", String.format("%.2f", data[pos][0]) + "℃"};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, new int[]{color2});
        }
        canvas.restore();
    }

    /**
     * Draws the volume panel: one bar per visible row from getKVolData() scaled against
     * mMaxKVolValue, then the volume scale labels, one line per moving-average period from
     * getAvgVol(), and the touched row's total and averages for the detail display.
     */
    private void paintVolAvgLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }
            int x, y, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft() ;
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight() ;
            int bottom = getPaddingBottom() + mDip1;

            if (left == 0) {
                left = 2;
            }
            if (right == 0) {
                right = 2;
            }

            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int size = mHolder.getKLineSize();
            int k = mHolder.getDataModel().getKLineOffset();
            int color2;

            int klineWidth = mHolder.getKLineWidth();
            float tmpklineWidth = klineWidth - mDip1;
            if (tmpklineWidth < mDip1) {
                tmpklineWidth = mDip1;
            }
            int len = k + size > data.length ? data.length : k + size;
            // The first row of the array has no previous row, so its column 4 is compared with the
            // model's previous close instead.
            double stdClosePrice = mHolder.getDataModel().getmPreClosePrice();
            long[] totals = mHolder.getDataModel().getKVolData();
            mPaint.setStrokeWidth(mDip1);

            boolean raise = false;
            // A bar gets the up colour unless column 4 fell below the previous row's column 4, so
            // an unchanged value counts as up. paintKline, by contrast, first compares columns 1
            // and 4.
            for (int i = k; i < len; i++) {
                x = (i - k) * klineWidth + left;

                raise = true;
                color2 = mHolder.getUpColor();
                if (i > 0 && (data[i][4] < data[i - 1][4])) {
                    color2 = mHolder.getDownColor();
                    raise = false;
                } else if (i == 0 && data[i][4] < stdClosePrice) {
                    raise = false;
                    color2 = mHolder.getDownColor();
                }
                // mMaxKVolValue is 0 only before resetMaxKVolDataValue has found volume data. In
                // that case the method returns before dividing and skips the labels and averages
                // too.
                if (mMaxKVolValue == 0) {
                    canvas.restore();
                    return;
                }
                y = (int) getTopDistance(totals[i], mMaxKVolValue, top, height);

                // Up bars are outlined with a 1px inset when wider than 1dp; down bars are always
                // filled, matching the candle bodies.
                if (raise) {
                    mPaint.setColor(color2);
                    float lkoffset = 0;
                    float rioffset = 0;
                    if (tmpklineWidth <= mDip1) {
                        lkoffset = 0;
                        rioffset = 0;
                        mPaint.setStyle(Style.FILL);
                    } else {
                        if ((tmpklineWidth - 1) > 0) {
                            lkoffset = 1;
                            rioffset = 1;
                        }
                        mPaint.setStyle(Style.STROKE);
                    }
                    canvas.drawRect(x + lkoffset, y, x + tmpklineWidth - rioffset,
                            getHeight() - mDip1, mPaint);
                } else {
                    mPaint.setStyle(Style.FILL);
                    mPaint.setColor(color2);
                    canvas.drawRect(x, y, x + tmpklineWidth, getHeight() - mDip1, mPaint);
                }
            }
            // Labels are drawn after the bars, using the same 1dp inset as the bar area.
            paintRightPart(mDip1, mDip1, canvas);
            long[][] avgs = mHolder.getAvgVol();
            int[] colors = mHolder.getAvgsColors();
            int[] days = mHolder.getAvgs();

            if (avgs == null) {
                canvas.restore();
                return;
            }
            int x0;
            int y0;
            int tmp;

            mPaint.setStyle(Style.FILL);
            // Average i uses colour i and period days[i]. It is skipped when the candle array is
            // shorter than its period, or when getAvgVol() ends before the first visible row.
            for (int i = 0; i < days.length; i++) {

                if (data.length < days[i]) {
                    continue;
                }

                // 不能与k线显示临界
                if (avgs.length <= k) {
                    continue;
                }

                mPaint.setColor(colors[i]);
                // The line starts at the first row with a full period, or at the first visible row
                // if that is later; e.g. a 5-row period with offset 0 starts at row 4, half a slot
                // into its column. It ends at the end of the visible window.
                tmp = Math.max(k, days[i] - 1);
                x0 = (tmp - k) * klineWidth + left + klineWidth / 2;
                y0 = (int) getTopDistance(avgs[tmp][i], mMaxKVolValue, top, height);
                for (int j = tmp; j < len; j++) {
                    x1 = (j - k) * klineWidth + left + klineWidth / 2;
                    y1 = (int) getTopDistance(avgs[j][i], mMaxKVolValue, top, height);
                    // As in paintBoll, a segment is drawn only when its end value is positive.
                    if (avgs[j][i] > 0)
                        canvas.drawLine(x0, y0, x1, y1, mPaint);
                    x0 = x1;
                    y0 = y1;
                }
            }
            // pos indexes both getAvgVol() and getKVolData(), so the total and the averages in the
            // detail display come from the same row.
            int pos = avgs.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > avgs.length - 1) {
                pos = avgs.length - 1;
            }
            // Slot 0 holds the touched row's total volume. The remaining slots pair each VOL
            // period from KChartParamManager with that row's average, and only the first is
            // prefixed with MA.
            String[][] names = new String[days.length + 1][2];
            names[0] = new String[]{" ",
                    DrawHelper.formatSpecialNumber(totals[pos])};

            long[] vals = avgs[pos];

            int[] mAvgs = KChartParamManager.getInstance().getVOLParams();
            int[] tmpColors = new int[colors.length + 1];
            // Fixed colour for the total-volume entry; the average entries reuse the line colours
            // in order.
            tmpColors[0] = -14976072;
            for (int i = 0; i < mAvgs.length; i++) {
                if (i == 0)
                    names[i + 1] = new String[]{"MA " + mAvgs[i] + ":",
                            DrawHelper.formatSpecialNumber(vals[i])};
                else
                    names[i + 1] = new String[]{mAvgs[i] + ":",
                            DrawHelper.formatSpecialNumber(vals[i])};
                tmpColors[i + 1] = colors[i];
            }
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, tmpColors);
        }
        canvas.restore();
    }

    /**
     * Maps a value from 0 to totalVal onto a y from top + height - 1 (value 0) up to top (value
     * totalVal). The long version multiplies before dividing and truncates toward zero; e.g.
     * height 101, top 5 and a value of 25 out of 100 give 100 - 2500/100 + 5 = 80. totalVal must
     * not be 0.
     */
    private long getTopDistance(long val, long totalVal, int top, int height) {
        long result;
        result = (height - 1) - (height - 1) * val / totalVal + top;
        return result;
    }

    /**
     * Same mapping in double arithmetic, so nothing is truncated until callers cast, and a zero
     * total yields infinity or NaN rather than throwing.
     */
    private double getTopDistance(double val, double totalVal, int top, int height) {
        double result;
        result = (height - 1) - (height - 1) * val / totalVal + top;
        return result;
    }

    /**
     * Draws columns 2 and 3 of getMacd() as lines and column 4 as vertical bars from a zero line.
     * The scan starts from max = min = 0, so the scale always includes zero.
     */
    private void paintMacdLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            double max = 0;
            double min = 0;

            int x, x1, y1;
            int k = mHolder.getDataModel().getKLineOffset();
            double[][] macd = mHolder.getMacd();
            if (macd == null) {
                canvas.restore();
                return;
            }
            for (int j = k; j < macd.length - 1; j++) {

                double tmp = Math.max(macd[j][2], macd[j][3]);
                tmp = Math.max(tmp, macd[j][4]);
                max = Math.max(tmp, max);
                tmp = Math.min(macd[j][2], macd[j][3]);
                tmp = Math.min(tmp, macd[j][4]);
                min = Math.min(tmp, min);
            }
            // lenth is the full height of the scale, from the lowest negative to the highest
            // positive value; e.g. max 30 and min -10 give 40. A window of all zeros draws
            // nothing.
            double lenth = Math.abs(max) + Math.abs(min);

            if (lenth == 0) {
                canvas.restore();
                return;
            }
            // Values are stored at 10^(decimalLen + 1) times their shown size, so with decimalLen
            // 2 a stored 1234 becomes 1.234 before formatting.
            long jjz = (long) (Math.pow(10, mHolder.getDataModel()
                    .getmDecimalLen() + 1));

            double o1 = max / jjz, o2 = (max + min) / 2 / jjz, o3 = min / jjz;

            String maxnum = StockChartUtility.formatNumberWithDecimal(
                    (float) o1, 2);
            String midnum = StockChartUtility.formatNumberWithDecimal(
                    (float) o2, 2);
            String minnum = StockChartUtility.formatNumberWithDecimal(
                    (float) o3, 2);
            // The scale labels are drawn before the clip below is set, so they are not held to the
            // padded area.
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);

            int ym;
            // ym is the zero line's offset below top: the share of the range that lies below zero
            // is taken off the bottom. With height 100, max 30 and min -10, ym is 75, and a value
            // of 30 maps to top + 75 - 75 = top.
            float percent = (float) Math.abs(min) / (float) lenth;
            if (min < 0)
                ym = height - (int) (height * percent);
            else
                ym = height;

            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            int tmp;
            // Lines join each row to the next, so the last row gets only its bar; x is the slot
            // centre. Bars rise from the zero line in the up colour for a positive column 4;
            // otherwise they drop, or have no length at zero, in the down colour.
            for (int i = k; i < macd.length; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                if (i < macd.length - 1) {
                    mPaint.setColor(colors[0]);

                    tmp = (int) (top + ym - height * (macd[i][2] / lenth));
                    y1 = (int) (top + ym - height * (macd[i + 1][2] / lenth));
                    canvas.drawLine(x, tmp, x1, y1, mPaint);

                    mPaint.setColor(colors[1]);
                    tmp = (int) (top + ym - height * (macd[i][3] / lenth));
                    y1 = (int) (top + ym - height * (macd[i + 1][3] / lenth));
                    canvas.drawLine(x, tmp, x1, y1, mPaint);
                }
                tmp = top + ym;
                if (macd[i][4] > 0)
                    mPaint.setColor(mHolder.getUpColor());
                else
                    mPaint.setColor(mHolder.getDownColor());

                canvas.drawLine(x, tmp, x,
                        (float) (tmp - height * (macd[i][4] / lenth)), mPaint);

            }
            int pos = macd.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > macd.length - 1) {
                pos = macd.length - 1;
            }
            // Detail values use the same 10^(decimalLen + 1) division as the labels.
            String[][] names = new String[3][];
            names[0] = new String[]{"DIFF:", StockChartUtility
                    .formatNumberWithDecimal((float) (macd[pos][2] / (Math
                            .pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2)};
            names[1] = new String[]{"DEA:", StockChartUtility
                    .formatNumberWithDecimal((float) (macd[pos][3] / (Math
                            .pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2)};
            names[2] = new String[]{"MACD:", StockChartUtility
                    .formatNumberWithDecimal((float) (macd[pos][4] / (Math
                            .pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);

        }
        canvas.restore();
    }

    /**
     * Draws three columns of getKdj() on a fixed 0 to 10000 scale, so no scan is needed, and the
     * scale labels are fixed strings whatever the data.
     */
    private void paintKdjLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {

            String maxnum = StockChartUtility.formatPrice(1000, 1);
            String midnum = StockChartUtility.formatPrice(500, 1);
            String minnum = StockChartUtility.format(0, 1);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            int x, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int lenth = 10000;
            int k = mHolder.getDataModel().getKLineOffset();
            int[][] kdj = mHolder.getKdj();
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            if (kdj == null) {
                canvas.restore();
                return;
            }
            int tmp;
            for (int i = k; i < kdj.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                // A value maps to top + height - value * height / 10000; e.g. height 100 and 5000
                // give top + 50. Columns 0 and 1 are not limited, so values outside the range
                // leave the panel and are cut by the clip.
                tmp = top + height - kdj[i][0] * height / lenth;
                y1 = top + height - kdj[i + 1][0] * height / lenth;
                mPaint.setColor(colors[0]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                tmp = top + height - kdj[i][1] * height / lenth;
                y1 = top + height - kdj[i + 1][1] * height / lenth;
                mPaint.setColor(colors[1]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                tmp = top + height - kdj[i][2] * height / lenth;
                // Column 2 is pinned 1px inside the top or bottom edge when it falls outside 0 to
                // 10000, so its line runs along the edge instead of leaving the panel.
                if (kdj[i][2] > lenth) {
                    tmp = top + 1;
                } else if (kdj[i][2] < 0) {
                    tmp = top + height - 1;
                }

                y1 = top + height - kdj[i + 1][2] * height / lenth;
                if (kdj[i + 1][2] > lenth) {
                    y1 = top + 1;
                } else if (kdj[i + 1][2] < 0) {
                    y1 = top + height - 1;
                }

                mPaint.setColor(colors[2]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);
            }
            int pos = kdj.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > kdj.length - 1) {
                pos = kdj.length - 1;
            }
            // Detail values are divided by 100 and shown with one decimal, e.g. a stored 5020
            // becomes 50.2.
            String[][] names = new String[3][];
            names[0] = new String[]{"K:", StockChartUtility
                    .formatNumberWithDecimal(kdj[pos][0] / 100f, 1)};
            names[1] = new String[]{"D:", StockChartUtility
                    .formatNumberWithDecimal(kdj[pos][1] / 100f, 1)};
            names[2] = new String[]{"J:", StockChartUtility
                    .formatNumberWithDecimal(kdj[pos][2] / 100f, 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws the three columns of getRsi() the same way as paintKdjLine, but on a 0 to 1000 scale;
     * again only column 2 is pinned inside the edges.
     */
    private void paintRsiLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {

            String maxnum = StockChartUtility.formatPrice(1000, 1);
            String midnum = StockChartUtility.formatPrice(500, 1);
            String minnum = StockChartUtility.format(0, 1);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            int x, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int lenth = 1000;
            int k = mHolder.getDataModel().getKLineOffset();
            int[][] rsi = mHolder.getRsi();
            int klineWidth = mHolder.getKLineWidth();
            int tmp;
            int[] colors = mHolder.getAvgsColors();

            if (rsi == null) {
                canvas.restore();
                return;
            }
            for (int i = k; i < rsi.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                // E.g. height 100 and a value of 700 map to top + 30.
                tmp = top + height - rsi[i][0] * height / lenth;
                y1 = top + height - rsi[i + 1][0] * height / lenth;
                mPaint.setColor(colors[0]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                tmp = top + height - rsi[i][1] * height / lenth;
                y1 = top + height - rsi[i + 1][1] * height / lenth;
                mPaint.setColor(colors[1]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                tmp = top + height - rsi[i][2] * height / lenth;
                if (rsi[i][2] > 1000) {
                    tmp = top + 1;
                } else if (rsi[i][2] < 0) {
                    tmp = top + height - 1;
                }

                y1 = top + height - rsi[i + 1][2] * height / lenth;
                if (rsi[i + 1][2] > 1000) {
                    y1 = top + 1;
                } else if (rsi[i + 1][2] < 0) {
                    y1 = top + height - 1;
                }
                mPaint.setColor(colors[2]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);
            }
            int pos = rsi.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > rsi.length - 1) {
                pos = rsi.length - 1;
            }
            // Detail values go through formatPrice with one decimal, the same call used for the
            // fixed scale labels.
            String[][] names = new String[3][];
            names[0] = new String[]{"RSI1:", StockChartUtility
                    .formatPrice(rsi[pos][0], 1)};
            names[1] = new String[]{"RSI2:", StockChartUtility
                    .formatPrice(rsi[pos][1], 1)};
            names[2] = new String[]{"RSI3:", StockChartUtility
                    .formatPrice(rsi[pos][2], 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws three columns of getBias() on a scale that spans both the data and zero, using integer
     * maths throughout.
     */
    private void paintBiasLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int max = 0;
            int min = 0;
            int x, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            int k = mHolder.getDataModel().getKLineOffset();
            int[][] bias = mHolder.getBias();
            if (bias == null) {
                canvas.restore();
                return;
            }
            for (int i = k; i < bias.length - 1; i++) {
                int tmp = Math.max(bias[i][0], bias[i][1]);
                tmp = Math.max(tmp, bias[i][2]);
                max = Math.max(tmp, max);
                tmp = Math.min(bias[i][0], bias[i][1]);
                tmp = Math.min(tmp, bias[i][2]);
                min = Math.min(tmp, min);
            }
            // The scan starts at 0, so the scale always includes zero and the sum of the two
            // magnitudes equals max - min. A window of all zeros draws nothing.
            int lenth = Math.abs(max) + Math.abs(min);
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String maxnum = StockChartUtility.formatPrice(max, 1);
            String midnum = StockChartUtility
                    .formatPrice((max + min) / 2, 1);
            String minnum = StockChartUtility.formatPrice(min, 1);
            // As in paintMacdLine, the labels are drawn before the clip.
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int ym;
            // The zero line offset is computed in integer maths: height 120, max 60 and min -20
            // give lenth 80 and ym 120 - 20*120/80 = 90, so a value of 60 maps to top + 90 - 90 =
            // top.
            if (min < 0)
                ym = height - Math.abs(min) * height / lenth;
            else
                ym = height;
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            int tmp;
            // Each row is joined to the next. The loop stops one short of the end, so the last row
            // serves only as an end point.
            for (int i = k; i < bias.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                tmp = top + ym - bias[i][0] * height / lenth;
                y1 = top + ym - bias[i + 1][0] * height / lenth;
                mPaint.setColor(colors[0]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                tmp = top + ym - bias[i][1] * height / lenth;
                y1 = top + ym - bias[i + 1][1] * height / lenth;
                mPaint.setColor(colors[1]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                tmp = top + ym - bias[i][2] * height / lenth;
                y1 = top + ym - bias[i + 1][2] * height / lenth;
                mPaint.setColor(colors[2]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

            }
            int pos = bias.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > bias.length - 1) {
                pos = bias.length - 1;

            }
            String[][] names = new String[3][];
            names[0] = new String[]{"BIAS1:", StockChartUtility
                    .formatPrice(bias[pos][0], 1)};
            names[1] = new String[]{"BIAS2:", StockChartUtility
                    .formatPrice(bias[pos][1], 1)};
            names[2] = new String[]{"BIAS3:", StockChartUtility
                    .formatPrice(bias[pos][2], 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws one line from getCci(), scaled like paintBiasLine with zero inside the range.
     */
    private void paintCciLine(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int k = mHolder.getDataModel().getKLineOffset();
            int[] cci = mHolder.getCci();
            if (cci == null) {
                canvas.restore();
                return;
            }
            int max = 0;
            int min = 0;
            for (int i = k; i < cci.length - 1; i++) {
                max = Math.max(cci[i], max);
                min = Math.min(cci[i], min);
            }
            int lenth = Math.abs(max) + Math.abs(min);
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String maxnum = StockChartUtility.formatPrice(max, 1);
            String midnum = StockChartUtility
                    .formatPrice((max + min) / 2, 1);
            String minnum = StockChartUtility.formatPrice(min, 1);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            int x, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int ym;
            if (min < 0)
                ym = height - Math.abs(min) * height / lenth;
            else
                ym = height;
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            int tmp;
            for (int i = k; i < cci.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                // E.g. height 100, max 200 and min -100 give lenth 300 and ym 67, and a value of
                // 200 maps to top + 67 - 66 = top + 1.
                tmp = top + ym - cci[i] * height / lenth;
                y1 = top + ym - cci[i + 1] * height / lenth;
                mPaint.setColor(colors[0]);
                canvas.drawLine(x, tmp, x1, y1, mPaint);

            }
            int pos = cci.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > cci.length - 1) {
                pos = cci.length - 1;
            }
            String[][] names = new String[1][];
            names[0] = new String[]{"CCI:", StockChartUtility
                    .formatPrice(cci[pos], 1)};
            // Only one label row is passed, together with the full colour array.
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws two columns of getWr() between their own lowest and highest values. max starts at 0
     * and min at Integer.MAX_VALUE, so the top of the scale is at least 0 while the bottom is the
     * true minimum.
     */
    private void paintWR(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int max = 0;
            int min = Integer.MAX_VALUE;
            int x, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            int k = mHolder.getDataModel().getKLineOffset();
            int[][] wr = mHolder.getWr();
            if (wr == null) {
                canvas.restore();
                return;
            }
            for (int i = k; i < wr.length - 1; i++) {
                if (max < wr[i][0])
                    max = wr[i][0];
                if (max < wr[i][1])
                    max = wr[i][1];
                if (min > wr[i][0])
                    min = wr[i][0];
                if (min > wr[i][1])
                    min = wr[i][1];
            }
            // A window whose values are all one non-negative number gives a span of 0 and draws
            // nothing.
            int lenth = max - min;
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String maxnum = StockChartUtility.formatPrice(max, 2);
            String midnum = StockChartUtility.formatPrice(
                    (max + min) / 2, 2);
            String minnum = StockChartUtility.formatPrice(min, 2);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            int tmp;
            for (int i = k; i < wr.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;

                mPaint.setColor(colors[0]);
                // Values map by their distance from min; e.g. min 200, max 1000, height 80 and a
                // value of 600 give top + 80 - 400*80/800 = top + 40.
                tmp = top + height - (wr[i][0] - min) * height / lenth;
                y1 = top + height - (wr[i + 1][0] - min) * height / lenth;
                canvas.drawLine(x, tmp, x1, y1, mPaint);

                mPaint.setColor(colors[1]);
                tmp = top + height - (wr[i][1] - min) * height / lenth;
                y1 = top + height - (wr[i + 1][1] - min) * height / lenth;
                canvas.drawLine(x, tmp, x1, y1, mPaint);
            }
            int pos = wr.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > wr.length - 1) {
                pos = wr.length - 1;
            }
            String[][] names = new String[2][];
            names[0] = new String[]{"WR1:", StockChartUtility
                    .formatPrice(wr[pos][0], 2)};
            names[1] = new String[]{"WR2:", StockChartUtility
                    .formatPrice(wr[pos][1], 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws two columns of getDma() with the same min/max scaling as paintWR. Labels and detail
     * values divide by 10^decimalLen, one power less than the routines for getMacd() and
     * getBoll().
     */
    private void paintDMA(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int max = 0;
            int min = Integer.MAX_VALUE;
            int x, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;
            int[][] dma = mHolder.getDma();
            int k = mHolder.getDataModel().getKLineOffset();

            if (dma == null) {
                canvas.restore();
                return;
            }
            for (int i = k; i < dma.length - 1; i++) {
                if (max < dma[i][0])
                    max = dma[i][0];
                if (max < dma[i][1])
                    max = dma[i][1];
                if (min > dma[i][0])
                    min = dma[i][0];
                if (min > dma[i][1])
                    min = dma[i][1];
            }
            int lenth = max - min;
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            double jjz = Math.pow(10, mHolder.getDataModel()
                    .getmDecimalLen());
            float maxrate = (float) (max / jjz);
            float minrate = (float) (min / jjz);
            String maxnum = StockChartUtility
                    .formatNumberWithDecimal(maxrate, 2);
            String midnum = StockChartUtility.formatNumberWithDecimal(
                    (float) ((max + min) / 2 / jjz), 2);
            String minnum = StockChartUtility
                    .formatNumberWithDecimal(minrate, 2);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            int tmp;
            for (int i = k; i < dma.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                // The row test uses the absolute index, not the position in the window: column 0
                // is drawn only from row 50 and column 1 only from row 60. With an offset of 55,
                // the first five visible rows therefore show column 0 alone.
                if (i < 50)
                    continue;
                mPaint.setColor(colors[0]);
                tmp = top + height - (dma[i][0] - min) * height / lenth;
                y1 = top + height - (dma[i + 1][0] - min) * height / lenth;
                canvas.drawLine(x, tmp, x1, y1, mPaint);
                if (i < 60)
                    continue;

                mPaint.setColor(colors[1]);
                tmp = top + height - (dma[i][1] - min) * height / lenth;
                y1 = top + height - (dma[i + 1][1] - min) * height / lenth;
                canvas.drawLine(x, tmp, x1, y1, mPaint);

            }
            int pos = dma.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > dma.length - 1) {
                pos = dma.length - 1;
            }
            String[][] names = new String[2][];
            names[0] = new String[]{"DDD:", StockChartUtility
                    .formatNumberWithDecimal((float) (dma[pos][0] / (Math
                            .pow(10, mHolder.getDataModel().getmDecimalLen()))), 2)};
            names[1] = new String[]{"AMA:", StockChartUtility
                    .formatNumberWithDecimal((float) (dma[pos][1] / (Math
                            .pow(10, mHolder.getDataModel().getmDecimalLen()))), 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws four columns of getDmi() in double arithmetic, scaled between their own minimum and
     * maximum, with the four values at the touched row sent to the detail display.
     */
    private void paintDMI(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int k = mHolder.getDataModel().getKLineOffset();
            double[][] wr = mHolder.getDmi();

            if (wr == null) {
                canvas.restore();
                return;
            }

            double max = 0;
            // min starts at Integer.MAX_VALUE as a double, so any real value replaces it; max
            // starts at 0 and so never drops below 0.
            double min = Integer.MAX_VALUE;
            int x, y, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;

            for (int i = k; i < wr.length - 1; i++) {
                if (max < wr[i][0])
                    max = wr[i][0];
                if (max < wr[i][1])
                    max = wr[i][1];
                if (max < wr[i][2])
                    max = wr[i][2];
                if (max < wr[i][3])
                    max = wr[i][3];
                if (min > wr[i][0])
                    min = wr[i][0];
                if (min > wr[i][1])
                    min = wr[i][1];
                if (min > wr[i][2])
                    min = wr[i][2];
                if (min > wr[i][3])
                    min = wr[i][3];
            }
            double lenth = max - min;
            if (lenth == 0) {
                canvas.restore();
                return;
            }

            String maxnum = StockChartUtility.formatPrice(max, 2);
            String midnum = StockChartUtility.formatPrice(
                    (max + min) / 2, 2);
            String minnum = StockChartUtility.formatPrice(min, 2);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            for (int i = k; i < wr.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                mPaint.setColor(colors[0]);
                // y1 is the current row's position and y the next row's; e.g. min 10, max 60,
                // height 100 and a value of 35 give top + 100 - 50 = top + 50.
                y1 = (int) (top + height - height * (wr[i][0] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][0] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);

                mPaint.setColor(colors[1]);
                y1 = (int) (top + height - height * (wr[i][1] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][1] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);

                mPaint.setColor(colors[2]);
                y1 = (int) (top + height - height * (wr[i][2] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][2] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);

                mPaint.setColor(colors[3]);
                y1 = (int) (top + height - height * (wr[i][3] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][3] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);
            }
            int pos = wr.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > wr.length - 1) {
                pos = wr.length - 1;
            }
            String[][] names = new String[4][];
            names[0] = new String[]{"PDI:", StockChartUtility
                    .formatPrice(wr[pos][0], 2)};
            names[1] = new String[]{"MDI:", StockChartUtility
                    .formatPrice(wr[pos][1], 2)};
            names[2] = new String[]{"ADX:", StockChartUtility
                    .formatPrice(wr[pos][2], 2)};
            names[3] = new String[]{"ADXR:", StockChartUtility
                    .formatPrice(wr[pos][3], 2)};

            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * EXPMA: four averages drawn over the candles, scaled to the candle range so they line up
     * with the candles. The labels are formatted with the price decimals.
     */
    private void paintEXPMA(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int k = mHolder.getDataModel().getKLineOffset();
            double[][] wr = mHolder.getEXPMA();

            if (wr == null) {
                canvas.restore();
                return;
            }

            double max = 0;
            double min = Integer.MAX_VALUE;
            int x, y, x1, y1;
            int width = getWidth();
            int height = getHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop() + mDip1;
            int right = getPaddingRight();
            int bottom = getPaddingBottom() + mDip1;

            for (int i = k; i < wr.length - 1; i++) {
                if (max < wr[i][0])
                    max = wr[i][0];
                if (max < wr[i][1])
                    max = wr[i][1];
                if (max < wr[i][2])
                    max = wr[i][2];
                if (max < wr[i][3])
                    max = wr[i][3];
                if (min > wr[i][0])
                    min = wr[i][0];
                if (min > wr[i][1])
                    min = wr[i][1];
                if (min > wr[i][2])
                    min = wr[i][2];
                if (min > wr[i][3])
                    min = wr[i][3];
            }
            // With these bounds the lines map like the candles, e.g. bounds 900 and 1100 with
            // height 100 put an average of 1000 at top + 100 - 50 = top + 50.
            max = mMaxKDataValue;
            min = mMinKDataValue;
            double lenth = max - min;
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String maxnum = StockChartUtility.formatPrice(max,
                    mHolder.getDataModel().getmDecimalLen(), 2);
            String midnum = StockChartUtility.formatPrice(
                    (max + min) / 2, mHolder.getDataModel().getmDecimalLen(),
                    2);
            String minnum = StockChartUtility.formatPrice(min,
                    mHolder.getDataModel().getmDecimalLen(), 2);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            canvas.clipRect(left, top, width - right, height - bottom);
            width = width - (left + right);
            height = height - (top + bottom);
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();
            // Each of the four columns is joined row to row; the second-to-last row is the last
            // start point.
            for (int i = k; i < wr.length - 1; i++) {
                x = (i - k) * klineWidth + left + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left + klineWidth / 2;
                mPaint.setColor(colors[0]);
                y1 = (int) (top + height - height * (wr[i][0] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][0] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);

                mPaint.setColor(colors[1]);
                y1 = (int) (top + height - height * (wr[i][1] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][1] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);
                mPaint.setColor(colors[2]);
                y1 = (int) (top + height - height * (wr[i][2] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][2] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);
                mPaint.setColor(colors[3]);
                y1 = (int) (top + height - height * (wr[i][3] - min) / lenth);
                y = (int) (top + height - height * (wr[i + 1][3] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);
            }
            // The detail values at the touched row go through the same formatPrice call as the
            // scale labels, with the model's decimal length.
            int pos = wr.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > wr.length - 1) {
                pos = wr.length - 1;
            }
            String[][] names = new String[4][];
            names[0] = new String[]{"MA1:", StockChartUtility
                    .formatPrice(wr[pos][0], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};
            names[1] = new String[]{"MA2:", StockChartUtility
                    .formatPrice(wr[pos][1], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};
            names[2] = new String[]{"MA3:", StockChartUtility
                    .formatPrice(wr[pos][2], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};
            names[3] = new String[]{"MA4:", StockChartUtility
                    .formatPrice(wr[pos][3], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};

            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws candles and the three columns of getENE() on one shared scale: the union of the ENE
     * range and the candle bounds. The candles here therefore use a range that may be wider than
     * the one paintKline uses.
     */
    private void paintENE(Canvas canvas) {
        canvas.save();
        if (null != mHolder.getDataModel()) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }

            int x, x1;
            int top = getPaddingTop();
            int left = getPaddingLeft();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();

            int width = getWidth() - left - right;
            int height = getHeight() - top - bottom;
            int size = mHolder.getKLineSize();
            int k = mHolder.getDataModel().getKLineOffset();
            double max = 0;
            double min = Integer.MAX_VALUE;
            double[][] wr = mHolder.getENE();
            if (wr == null) {
                canvas.restore();
                return;
            }

            for (int i = k; i < wr.length - 1; i++) {
                if (max < wr[i][0])
                    max = wr[i][0];
                if (max < wr[i][1])
                    max = wr[i][1];
                if (max < wr[i][2])
                    max = wr[i][2];
                if (min > wr[i][0])
                    min = wr[i][0];
                if (min > wr[i][1])
                    min = wr[i][1];
                if (min > wr[i][2])
                    min = wr[i][2];
            }

            // Widening by the candle bounds keeps every visible candle inside the panel; e.g. an
            // ENE range of 950..1150 with candles at 900..1100 gives 900..1150.
            if (max < mMaxKDataValue)
                max = mMaxKDataValue;
            if (min > mMinKDataValue)
                min = mMinKDataValue;
            double lenth = max - min;
            if (lenth == 0) {
                canvas.restore();
                return;
            }
            boolean raise = false;
            int color;
            int KLINE_WIDTH = mHolder.getDefaultKLineWidth();
            int klineWidth = mHolder.getKLineWidth();
            float tmpklineWidth = klineWidth - mDip1;
            if (tmpklineWidth < mDip1) {
                tmpklineWidth = mDip1;
            }
            float drawKlineHalfW = tmpklineWidth / 2;
            canvas.clipRect(left, top, getWidth() - right, getHeight() - bottom);
            int len = k + size > data.length ? data.length : k + size;
            int[][] limitValues = new int[2][3];
            if (klineWidth <= KLINE_WIDTH - 3) {
                mPaint.setTextSize(((int) mDip6));
            } else if (klineWidth == KLINE_WIDTH) {
                mPaint.setTextSize(((int) mDip6) + 4);
            } else if (klineWidth <= KLINE_WIDTH + 4) {
                mPaint.setTextSize(((int) mDip6) + 8);
            } else if (klineWidth <= KLINE_WIDTH + 12) {
                mPaint.setTextSize(((int) mDip6) + 14);
            } else {
                mPaint.setTextSize(((int) mDip6) + 18);
            }
            mPaint.setTextAlign(Align.CENTER);

            // The candle pass repeats paintKline's colour, wick and body rules, but maps through
            // the local min and max computed above.
            for (int i = k; i < len; i++) {
                x = (i - k) * klineWidth + left;
                int[] y1 = new int[4];
                raise = data[i][1] < data[i][4] ? true : false;
                if (i > 0 && data[i][1] == data[i][4]) {
                    raise = data[i][4] < data[i - 1][4] ? false : true;
                }
                color = raise ? mHolder.getUpColor() : mHolder.getDownColor();
                mPaint.setColor(color);
                for (int j = 0; j < 4; j++) {
                    y1[j] = (int) getTopDistance(data[i][j + 1] - min, max - min, top,
                            height);
                }

                if (data[i][1] != 0) {
                    float lineWidth;
                    if (klineWidth <= KLINE_WIDTH - 3) {
                        lineWidth = mDipDot6;
                    } else if (klineWidth <= KLINE_WIDTH + 4) {
                        lineWidth = mDip1;
                    } else if (klineWidth <= KLINE_WIDTH + 8) {
                        lineWidth = mDip1Dot2;
                    } else if (klineWidth == KLINE_WIDTH + 10) {
                        lineWidth = mDip1Dot4;
                    } else {
                        lineWidth = mDip1Dot6;
                    }
                    mPaint.setStrokeWidth(lineWidth);
                    canvas.drawLine(x + drawKlineHalfW, y1[0], x + drawKlineHalfW, y1[2], mPaint);
                    canvas.drawLine(x + drawKlineHalfW, y1[1], x + drawKlineHalfW, y1[3], mPaint);
                    mPaint.setStrokeWidth(mDip1);
                }
                if ((limitValues[0][0] == 0) || (limitValues[0][0] >= data[i][3])) {
                    limitValues[0][0] = data[i][3];
                    limitValues[0][1] = (int) (x + drawKlineHalfW);
                    limitValues[0][2] = y1[2];

                }
                if ((limitValues[1][0] == 0) || (limitValues[1][0] <= data[i][2])) {
                    limitValues[1][0] = data[i][2];
                    limitValues[1][1] = (int) (x + drawKlineHalfW);
                    limitValues[1][2] = y1[1];

                }
                // A zero column 1 returns from the whole method, so the labels, ENE lines and
                // detail display below are then skipped as well.
                if (raise) {
                    if (data[i][1] == 0) {
                        canvas.restore();
                        return;
                    }
                    int h = y1[0] - y1[3];
                    if (h == 0)
                        h = 1;
                    mPaint.setColor(color);
                    float leftOffset = 0;
                    float rightOffest = 0;
                    if (tmpklineWidth <= mDip1) {
                        leftOffset = 0;
                        rightOffest = 0;
                        mPaint.setStyle(Style.FILL);
                    } else {
                        if ((tmpklineWidth - 1) > 0) {
                            leftOffset = 1;
                            rightOffest = 1;
                        }
                        mPaint.setStyle(Style.STROKE);
                    }

                    canvas.drawRect(x + leftOffset, y1[3], x + tmpklineWidth
                            - rightOffest, y1[3] + h, mPaint);
                    mPaint.setStyle(Style.FILL);
                } else {
                    if (data[i][1] == 0) {
                        canvas.restore();
                        return;
                    }
                    mPaint.setColor(color);
                    mPaint.setStyle(Style.FILL);
                    canvas.drawRect(x, y1[0], x + tmpklineWidth, y1[3] + 1, mPaint);
                }
            }
            // Labels are drawn after the candles and before the tighter clip. They show the shared
            // range, formatted with the model's decimal length.
            String maxnum = StockChartUtility.formatPrice(max,
                    mHolder.getDataModel().getmDecimalLen(), 2);
            String midnum = StockChartUtility.formatPrice(
                    (max + min) / 2, mHolder.getDataModel().getmDecimalLen(),
                    2);
            String minnum = StockChartUtility.formatPrice(min,
                    mHolder.getDataModel().getmDecimalLen(), 2);
            paintRightPart(mDip1, mDip1, canvas, maxnum, midnum, minnum);
            width = getWidth();
            height = getHeight();
            int left2 = getPaddingLeft();
            int top2 = getPaddingTop() + mDip1;
            int right2 = getPaddingRight();
            int bottom2 = getPaddingBottom() + mDip1;
            // Canvas.clipRect intersects this with the candle clip above, which leaves the padded
            // area with 1dp more taken off the top and bottom for the lines.
            canvas.clipRect(left2, top2, width - right2, height - bottom2);
            int width2 = width - (left2 + right2);
            int height2 = height - (top2 + bottom2);
            int[] colors = mHolder.getAvgsColors();
            for (int i = k; i < wr.length - 1; i++) {
                x = (i - k) * klineWidth + left2 + klineWidth / 2;
                x1 = (i + 1 - k) * klineWidth + left2 + klineWidth / 2;
                mPaint.setColor(colors[0]);
                // E.g. min 900, lenth 250, height2 100 and a value of 1025 give top2 + 100 - 50 =
                // top2 + 50.
                int y1 = (int) (top2 + height2 - height2 * (wr[i][0] - min) / lenth);
                int y = (int) (top2 + height2 - height2 * (wr[i + 1][0] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);

                mPaint.setColor(colors[1]);
                y1 = (int) (top2 + height2 - height2 * (wr[i][1] - min) / lenth);
                y = (int) (top2 + height2 - height2 * (wr[i + 1][1] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);
                mPaint.setColor(colors[2]);
                y1 = (int) (top2 + height2 - height2 * (wr[i][2] - min) / lenth);
                y = (int) (top2 + height2 - height2 * (wr[i + 1][2] - min) / lenth);
                canvas.drawLine(x, y1, x1, y, mPaint);

            }
            // The detail row follows the same rule as the other routines: the touched column, or
            // the last row when the screen index is -1.
            int pos = wr.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                pos = mHolder.getScreenIndex() + k;
            }
            if (pos > wr.length - 1) {
                pos = wr.length - 1;
            }
            String[][] names = new String[3][];
            names[0] = new String[]{"UPPER:", StockChartUtility
                    .formatPrice(wr[pos][0], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};
            names[1] = new String[]{"ENE:", StockChartUtility
                    .formatPrice(wr[pos][1], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};
            names[2] = new String[]{"LOWER:", StockChartUtility
                    .formatPrice(wr[pos][2], mHolder.getDataModel()
                            .getmDecimalLen(), 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws the panel frame in mLineCol with a 2px stroke. In portrait it draws the top and bottom
     * lines, in landscape a full rectangle, and in both cases the two side lines plus a dotted
     * line across the vertical middle.
     */
    @Override
    protected void paintBackground(Canvas canvas) {
        int height;
        int width = getWidth();
        height = getHeight();
        int top = getPaddingTop() ;
        int left = getPaddingLeft() ;
        int right = getPaddingRight() ;
        int bottom = getPaddingBottom() ;

        // Zero side padding is moved to 1px, so the side lines are not centred on the view's own
        // edge.
        if (left == 0) {
            left = 1;
        }
        if (right  == 0) {
            right = 1;
        }
        canvas.save();
        mPaint.setColor(mLineCol);
        mPaint.setStyle(Style.STROKE);
        // The previous stroke width is saved here and restored at the end, because mPaint is
        // shared with the painting routines.
        float strokeW = mPaint.getStrokeWidth();
        mPaint.setStrokeWidth(2);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            canvas.drawLine(left, top, width - right,
                    top, mPaint);
            canvas.drawLine(left, height - bottom,
                    width - right, height - bottom, mPaint);
        } else {
            canvas.drawRect(left, top, width - right, height - bottom,
                    mPaint);
        }
        canvas.drawLine(width - right, top, width - right, height
                - bottom, mPaint);
        canvas.drawLine(left, top, left, height - bottom, mPaint);
        // The middle line is a 1px dash every 6px starting at left + 6. E.g. height 100 with no
        // vertical padding puts it at y 50, and a 300px width with 1px sides gives dashes at 7,
        // 13, up to 295.
        int vDistance = (height - top  - bottom ) / 2;
        int yLoc = top + vDistance;
        int xLoc = left + 6;
        while (xLoc < width - right) {
            canvas.drawLine(xLoc, yLoc, xLoc + 1, yLoc, mPaint);
            xLoc += 6;
        }

        mPaint.setStrokeWidth(strokeW);
        canvas.restore();
    }

}
