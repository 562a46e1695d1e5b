/*
 * Draws a stock sub-chart panel, taking bars, indicator arrays, the K-line offset, bar width and
 * colours from mHolder and drawing with the inherited mPaint inside the view padding. The reset
 * methods scan the visible window to set the vertical scales kept in fields: the window runs from
 * the model's K-line offset for up to getKLineSize() rows, and the scales are the price range, the
 * top volume and a rounded top for the redu series. resetMaxMinValue has to run before a redraw,
 * because the redu painter draws nothing while mMaxRedu is 0. onDraw adds only the redu bar
 * series, and only for the daily period. Each painter maps values to y through getTopDistance or a
 * zero-baseline formula, draws three right-edge scale labels, and passes the values at the touched
 * or last index to displayMiddleLayoutIndexDetailByScreenIndex.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 股票参数
 */

public class KChartParamReduView extends KChartStockChartBaseView {
    /**
     * Whole-pixel size of 1dp. It is the default stroke width, the gap that makes realWidth
     * narrower than a bar slot, and the extra top and bottom inset of every plot area.
     */
    private int mDip1;
    /**
     * Stroke widths of 1.2dp, 1.4dp and 1.6dp in pixels, picked in paintKline as bars get wider
     * than the default width.
     */
    private float mDip1Dot2;
    private float mDip1Dot4;
    private float mDip1Dot6;
    /**
     * 6dp in pixels; paintKline truncates it to an int as the base text size before adding its
     * size steps.
     */
    private float mDip6;
    /**
     * Pixel size of 1dp as a float; paintKline's thinnest wick stroke, used when bars are at least
     * 3px narrower than the default width.
     */
    private float mDipDot6;
    private int mMinMaxPriceColor;
    /**
     * Largest volume in the visible window, set by resetMaxKVolDataValue and never below 2 after
     * it has scanned. It is the divisor for volume bar and average heights and the source of the
     * three volume scale labels; while it is 0, paintVolAvgLine stops before drawing a bar.
     */
    private long mMaxKVolValue;
    /**
     * Highest column-2 and lowest column-3 K value of the visible window. The Integer sentinels
     * let the first scanned row win, and resetMaxMinKdataValue keeps the pair at least 4 apart, so
     * the price mapping never divides by zero after a reset.
     */
    private long mMaxKDataValue = Integer.MIN_VALUE;
    private long mMinKDataValue = Integer.MAX_VALUE;
    /**
     * Label size: 8sp converted to whole pixels, applied to every right-edge scale label.
     */
    private int mTextSize;
    private Path mPath = new Path();
    /**
     * Scratch rectangle reused to measure digit height for label spacing, so drawing does not
     * allocate a new one each time.
     */
    private Rect mRect = new Rect();
    /**
     * Top of the redu scale, set by resetMaxMinValue; it stays 0 until a redu array has been
     * scanned, and while it is 0 paintReduLine draws nothing.
     */
    private double mMaxRedu;

    public KChartParamReduView(Context context) {
        super(context);
    }

    public KChartParamReduView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KChartParamReduView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs the base init before configuring mPaint, then caches every dp and sp size in pixels so
     * the draw code does no unit conversion. Stroke width starts at 1dp with fill style; several
     * painters change these, and the candle code resets the stroke to 1dp after each wick.
     */
    @Override
    protected void init() {
        super.init();
        mTextSize = FunctionHelper.sp2pxInt(8);
        mDip1 = FunctionHelper.dp2pxInt(1);
        mPaint.setStrokeWidth(mDip1);
        mPaint.setStyle(Paint.Style.FILL);
        // Each dp size is converted against the current display density; at density 2.0, mDip6
        // becomes 12px, mDipDot6 2px and mDip1Dot2 2.4px.
        DisplayMetrics mMetrics = getResources().getDisplayMetrics();
        mDip6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                mMetrics);
        mDipDot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                mMetrics);
        mDip1Dot2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.2f, mMetrics);
        mDip1Dot4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.4f, mMetrics);
        mDip1Dot6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.6f, mMetrics);
    }

    /**
     * The base content is drawn first and the redu bars on top; any other period leaves only the
     * base output. The save/restore pair undoes the clipRect applied by the painter, so drawing
     * after onDraw is not clipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mHolder.getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
            paintReduLine(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws candlesticks for the visible rows offset to len - 1, one slot of klineWidth pixels per
     * row, scaled between mMinKDataValue and mMaxKDataValue, so resetMaxMinKdataValue must run
     * first. Columns 1 to 4 of each K row are mapped to y; by the comments in this file, column 2
     * is the high, column 3 the low and column 4 the close.
     */
    private void paintKline(int paddingLeft, int paddingTop, int paddingRight,
            int paddingBottom, Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }
            int width = getWidth();
            int height = getHeight();
            // Shrinks the size to the plot area; height is then the span that getTopDistance maps
            // values across.
            width = width - paddingLeft - paddingRight;
            height = height - paddingTop - paddingBottom;

            int size = mHolder.getKLineSize();
            int offset = mHolder.getDataModel().getKLineOffset();
            int klineWidth = mHolder.getKLineWidth();
            // Leaves a 1dp gap between neighbouring bodies but never lets a body drop below 1dp;
            // for example a 3px slot at density 2 gives 1px, which is raised to 2px.
            float realWidth = klineWidth - mDip1;
            if (realWidth < mDip1) {
                realWidth = mDip1;
            }
            // Offset of the wick from the slot's left edge, half the body width.
            float klineHalfW = realWidth / 2;
            int KLINE_WIDTH = mHolder.getDefaultKLineWidth();
            // 使用clip方法  设置画布的有效区域
            canvas.clipRect(paddingLeft, paddingTop, getWidth() - paddingRight,
                    getHeight() - paddingBottom);

            // Clamps the window end to the data, so a window wider than the remaining rows stops
            // at the last row; with 40 rows, offset 30 and size 20, len is 40.
            int len = -1;
            if (size + offset > data.length) {
                len = data.length;
            } else {
                len = size + offset;
            }

            // 记录最低价和最高价的值和位置
            // [0] 最低：值、x轴坐标、y轴坐标
            // [1] 最高：值、x轴坐标、y轴坐标
            int[] is = {2,3};
            // All six slots start at 0, and the checks below treat 0 as "not yet set", so the
            // first visible row always fills them.
            int[][] MinAndMax = new int[is[0]][is[1]];


            // Text size steps up with bar width against the default width KLINE_WIDTH. With a
            // default of 10, widths up to 7 keep the base size, 10 adds 4, widths 8, 9 and 11 to
            // 14 add 8, widths 15 to 22 add 14, and wider bars add 18.
            int textSize = (int) mDip6;
            if (klineWidth <= KLINE_WIDTH - 3) {
                mPaint.setTextSize(textSize);
            } else {
                if (klineWidth == KLINE_WIDTH) {
                    mPaint.setTextSize(textSize + 4); // 给文字加大1
                } else {
                    if (klineWidth <= KLINE_WIDTH + 4) {
                        mPaint.setTextSize(textSize + 8); // 给文字加大2
                    } else {
                        if (klineWidth <= KLINE_WIDTH + 12) {
                            mPaint.setTextSize(textSize + 14); // 给文字加大3
                        } else {
                            mPaint.setTextSize(textSize + 18); // 给文字加大4
                        }
                    }
                }
            }
            mPaint.setTextAlign(Paint.Align.CENTER);


            // xTMp is the left edge of the slot; the first visible row, i == offset, starts at
            // paddingLeft.
            for (int i = offset; i < len; ++i) {
                int xTMp = (i - offset) * klineWidth + paddingLeft;
                // A bar rises when column 1 is below the close. When the two are equal, the close
                // is compared with the previous row's close, and an unchanged close counts as
                // rising; the very first row (i == 0) with equal values stays falling.
                boolean rise = false;
                if (data[i][1] < data[i][4]) {
                    rise = true;
                }
                if (i > 0 && data[i][1] == data[i][4]) {
                    if (data[i][4] < data[i - 1][4]) {
                        rise = false;
                    } else {
                        rise = true;
                    }
                }
                int color = rise ? mHolder.getUpColor() : mHolder.getDownColor();
                mPaint.setColor(color);
                // y[0] to y[3] are the pixel rows for columns 1 to 4 in that order, with higher
                // values nearer the top.
                int y[] = new int[4];
                for (int j = 0; j < 4; ++j) {
                    y[j] = (int) getTopDistance(data[i][j + 1] - mMinKDataValue,
                            mMaxKDataValue - mMinKDataValue, paddingTop, height);
                }

                // Rows whose column 1 is 0 get no wick. The stroke grows with bar width; with
                // default width 10, widths up to 7 get mDipDot6, 8 to 14 get mDip1, 15 to 18 get
                // mDip1Dot2, exactly 20 gets mDip1Dot4, and 19 or any width above 20 gets
                // mDip1Dot6.
                if (data[i][1] != 0) {
                    float strokeW;
                    if (klineWidth <= KLINE_WIDTH - 3) {
                        strokeW = mDipDot6;
                    } else {
                        if (klineWidth <= KLINE_WIDTH + 4) {
                            strokeW = mDip1;
                        } else {
                            if (klineWidth <= KLINE_WIDTH + 8) {
                                strokeW = mDip1Dot2;
                            } else {
                                if (klineWidth == KLINE_WIDTH + 10) {
                                    strokeW = mDip1Dot4;
                                } else {
                                    strokeW = mDip1Dot6;
                                }
                            }
                        }
                    }
                    mPaint.setStrokeWidth(strokeW);
                    // Two wick segments share the slot's centre line: column 1 down to the low,
                    // and the high down to the close. The body is drawn after them in the same
                    // column.
                    canvas.drawLine(xTMp + klineHalfW, y[0], xTMp + klineHalfW,
                            y[2], mPaint);
                    canvas.drawLine(xTMp + klineHalfW, y[1], xTMp + klineHalfW,
                            y[3], mPaint);
                    // 为下次绘制恢复宽度
                    strokeW = mDip1;
                    // Puts the stroke back to 1dp, so code that later uses the shared mPaint does
                    // not inherit the wick width.
                    mPaint.setStrokeWidth(strokeW);
                }

                // Tracks the lowest low and the highest high with their pixel positions. The >=
                // and <= tests let a later bar with an equal value replace an earlier one, and a
                // stored 0 is always replaced.
                if ((MinAndMax[0][0] == 0) || (MinAndMax[0][0] >= data[i][3])) {
                    MinAndMax[0][0] = data[i][3];
                    MinAndMax[0][1] = (int) (xTMp + klineHalfW);
                    MinAndMax[0][2] = y[2];
                }
                if ((MinAndMax[1][0] == 0) || (MinAndMax[1][0] <= data[i][2])) {
                    MinAndMax[1][0] = data[i][2];
                    MinAndMax[1][1] = (int) (xTMp + klineHalfW);
                    MinAndMax[1][2] = y[1];
                }

                if (rise) {
                    // A zero in column 1 ends the whole pass, so neither this row nor any later
                    // row gets a body.
                    if (data[i][1] == 0) {
                        canvas.restore();
                        return;
                    }
                    // Body height runs from the close down to column 1; equal pixel rows still
                    // give a 1px height, so the rectangle is visible.
                    int temp = y[0] - y[3];
                    if (temp == 0) {
                        temp = 1;
                    }
                    mPaint.setColor(color);
                    float raiseLeftGap = 0, raiseRightGap = 0;
                    // Bodies at most 1dp wide are filled solid; wider rising bodies are drawn as
                    // an outline inset 1px on each side, so they appear hollow.
                    if (realWidth <= mDip1) {
                        raiseLeftGap = 0;
                        raiseRightGap = 0;
                        mPaint.setStyle(Paint.Style.FILL);
                    } else {
                        if (realWidth - 1 > 0) {
                            raiseLeftGap = 1;
                            raiseRightGap = 1;
                        }
                        mPaint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(xTMp + raiseLeftGap, y[3], xTMp + realWidth
                            - raiseRightGap, y[3] + temp, mPaint);
                    // Returns to fill style for the next row and for later painters.
                    mPaint.setStyle(Paint.Style.FILL);
                } else {
                    if (data[i][1] == 0) {
                        canvas.restore();
                        return;
                    }
                    mPaint.setColor(color);
                    mPaint.setStyle(Paint.Style.FILL);
                    // Falling bodies are filled from column 1 down to the close; the +1 keeps a
                    // flat bar one pixel tall.
                    canvas.drawRect(xTMp, y[0], xTMp + realWidth, y[3] + 1,
                            mPaint);
                }

            }

        }
        canvas.restore();
    }

    /**
     * Draws three right-aligned volume labels at the right edge: the maximum, the maximum minus
     * half of it, and 0. Halving is integer division, so mMaxKVolValue 5 yields 5, 3 and 0.
     */
    private void paintRightPart(int paddingTop, int paddingBottom,
            Canvas canvas) {
        canvas.save();
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(mHolder.getKlineRightPartColor());
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Paint.Style.FILL);
        // Ascent is negative, so drawing at yTmp - ascent places the top of the glyphs at yTmp.
        float mfontAscent = mPaint.getFontMetrics().ascent;
        // 字高
        String text = "1234567890";
        // Only the digit string is measured, to size the spacing; the label strings themselves are
        // never measured.
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        int fontH = mRect.height();
        // 动态得到3个Y的坐标
        int delt = (int) ((getHeight() - 2 - paddingTop - paddingBottom - fontH * 1.5) / 2);
        int yTmp = paddingTop + 1;
        for (int i = 0; i < 3; ++i) {
            long v = mMaxKVolValue - (mMaxKVolValue * i / 2);
            String vs = DrawHelper.formatSpecialNumber(v);
            canvas.drawText(vs, getWidth() - 1, yTmp - mfontAscent, mPaint);
            yTmp += delt;
        }
        canvas.restore();
    }

    /**
     * Same layout as the volume labels, but draws three caller-formatted strings from top to
     * bottom; the painters pass their maximum, middle and minimum, so the labels follow each
     * painter's own scale.
     */
    private void paintRightPart(int paddingTop, int paddingBottom,
            Canvas canvas, String text1, String text2, String text3) {
        canvas.save();
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(mHolder.getKlineRightPartColor());
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Paint.Style.FILL);
        float mfontAscent = mPaint.getFontMetrics().ascent;

        // 字高
        String text = "1234567890";
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        int fontH = mRect.height();
        // The third label's top sits at paddingTop + 1 + 2 * delt, which works out to about height
        // - paddingBottom - 1 - 1.5 font heights, so its text ends above the bottom padding.
        int delt = (int)((getHeight() - 2 - paddingTop - paddingBottom
                - fontH * 1.5) / 2);
        int yTmp = paddingTop + 1;
        canvas.drawText(text1, getWidth() - 1, yTmp - mfontAscent, mPaint);
        yTmp += delt;
        canvas.drawText(text2, getWidth() - 1, yTmp - mfontAscent, mPaint);
        yTmp += delt;
        canvas.drawText(text3, getWidth() - 1, yTmp - mfontAscent, mPaint);
        canvas.restore();
    }

    /**
     * Draws the three boll series as polylines on the price scale, with right labels from the
     * series' own range and a MID/UPP/LOW legend. Boll values are compared with mMinKDataValue *
     * 10 and ten times the price range, so they are held at ten times the K data scale.
     */
    private void paintBoll(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }
            int paddingTop = getPaddingTop() + mDip1;
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            int[][] boll = mHolder.getBoll();
            if (boll == null) {
                return;
            }
            // Copies the first three average colours; colours 0, 1 and 2 pair with boll columns 0,
            // 1 and 2 for both lines and legend.
            int[] colors = new int[3];
            colors[0] = mHolder.getAvgsColors()[0];
            colors[1] = mHolder.getAvgsColors()[1];
            colors[2] = mHolder.getAvgsColors()[2];

            // 使用clip方法  设置画布的有效区域
            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = getWidth() - paddingRight;
            int canvasBottom = getHeight() - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            int offset = mHolder.getDataModel().getKLineOffset();
            int klineWidth = mHolder.getKLineWidth();
            final int height = getHeight() - paddingTop - paddingBottomDistance;

            // 用来记录最大值和最小值
            int max = 0, min = Integer.MAX_VALUE;

            // The range scan stops one short of the last entry, so the final row never changes max
            // or min. max starts at 0, so an all-negative set reports 0 as its maximum.
            for (int i = offset; i < boll.length - 1; i++) {
                int tmp = Math.max(boll[i][0], boll[i][1]);
                tmp = Math.max(tmp, boll[i][2]);
                max = Math.max(tmp, max);
                tmp = Math.min(boll[i][0], boll[i][1]);
                tmp = Math.min(tmp, boll[i][2]);
                min = Math.min(tmp, min);
            }
            // Only decides whether anything is drawn: when both extremes are 0, the method stops.
            // The lines themselves scale against the price range, not against max and min.
            int lenth = Math.abs(max) + Math.abs(min);

            if (lenth == 0) {
                canvas.restore();
                return;
            }
            // 右边三个数字
            String text2 = StockChartUtility.formatNumberWithDecimal(
                    (float) (max / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                    mHolder.getDataModel().getmRealLen());
            // Labels divide by 10 to the power decimalLen + 1, which also removes the tenfold
            // scale; with decimalLen 2, a max of 12345 becomes 12.345 before it is formatted to
            // getmRealLen() places.
            String text3 = StockChartUtility.formatNumberWithDecimal(
                    (float) ((max + min) / 2 / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                    mHolder.getDataModel().getmRealLen());
            String text5 = StockChartUtility.formatNumberWithDecimal(
                    (float) (min / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                    mHolder.getDataModel().getmRealLen());
            paintRightPart(mDip1, mDip1, canvas, text2, text3, text5);

            for (int i = 0; i < colors.length; i++) {
                // Lines need at least 26 K rows. Drawing starts at row 25 or the window start,
                // whichever is later, so the first 25 rows never get a line.
                if (data.length >= 26) {
                    mPaint.setColor(colors[i]);

                    int offset0 = Math.max(offset, (26 - 1));
                    if (offset0 > boll.length || offset0 < 0) continue;
                    float x1 = 0, x2 = 0;
                    int y1, y2;
                    // x is the slot centre. Each segment runs from the previous point and is drawn
                    // only when its end value is positive, so zero entries leave gaps while still
                    // moving the pen. The loop runs to the end of the array, and the clip hides
                    // points past the right edge.
                    x1 = (offset0 - offset) * klineWidth + paddingLeft
                            + klineWidth / 2;
                    y1 = (int) getTopDistance(boll[offset0][i]
                    - mMinKDataValue * 10, (mMaxKDataValue
                    - mMinKDataValue) * 10, paddingTop, height);
                    for (int j = offset0; j < boll.length; j++) {
                        x2 = (j - offset) * klineWidth + paddingLeft
                                + klineWidth / 2;
                        y2 = (int) getTopDistance(boll[j][i]
                        - mMinKDataValue * 10, (mMaxKDataValue
                        - mMinKDataValue) * 10, paddingTop, height);
                        if (boll[j][i] > 0) {
                            canvas.drawLine(x1, y1, x2, y2, mPaint);
                        }
                        x1 = x2;
                        y1 = y2;
                    }
                }
            }

            // Legend index is the touched bar plus the window offset when getScreenIndex() is not
            // -1, otherwise the last entry; either way it is capped at the last array index.
            int screenIndex = mHolder.getScreenIndex();
            int index = boll.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > boll.length - 1) {
                index = boll.length - 1;
            }
            String[][] names = new String[3][];
            names[0] = new String[]{
                    "MID:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) ((boll[index][0]) / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                            mHolder.getDataModel().getmRealLen())};
            names[1] = new String[]{
                    "UPP:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) ((boll[index][1]) / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                            mHolder.getDataModel().getmRealLen())};
            names[2] = new String[]{
                    "LOW:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) ((boll[index][2]) / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))),
                            mHolder.getDataModel().getmRealLen())};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws column 0 of the redu rows as bars from each positive value down to the bottom, scaled
     * to mMaxRedu. After the bars come three ℃ scale labels and a one-row legend for the touched
     * or last entry.
     */
    private void paintReduLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            double[][] reduData = mHolder.getDataModel().getRedu();
            if (reduData == null || reduData.length == 0) {
                canvas.restore();
                return;
            }
            // mMaxRedu is 0 only before resetMaxMinValue or when it found no redu array, so this
            // check also keeps getTopDistance from dividing by zero.
            if(mMaxRedu == 0){
                canvas.restore();
                return;
            }

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            // Zero side padding becomes 2px, one more than the 1px that paintBackground uses for
            // its edge lines.
            if (paddingLeft == 0)paddingLeft = 2;
            if (paddingRight == 0)paddingRight = 2;
            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);

            int size = mHolder.getKLineSize();
            int offset = mHolder.getDataModel().getKLineOffset();
            int klineWidth = mHolder.getKLineWidth();
            float realWidth = klineWidth - mDip1;
            if (realWidth < mDip1) {
                realWidth = mDip1;
            }
            // Window end is clamped to the redu array's own length rather than to the K data.
            int len = -1;
            if (size + offset > reduData.length) {
                len = reduData.length;
            } else {
                len = size + offset;
            }

            int x1 = 0;
            int y2 = 0;
            mPaint.setStrokeWidth(mDip1);
            // Each bar spans realWidth from the slot's left edge. With mMaxRedu 40 and a plot
            // height of 101, a value of 20 has its top 50px below paddingTop. The bottom is
            // getHeight() - mDip1, which lies below the clip rectangle, so the clip trims the bar
            // to the plot area.
            for (int i = offset; i < len; ++i) {
                x1 = (i - offset) * klineWidth + paddingLeft;
                // Fixed ARGB colour, which is also passed to the legend below so that bar and
                // legend match.
                int color2 = 0xFF359EE0;
                y2 = (int)getTopDistance(reduData[i][0], mMaxRedu, paddingTop, height);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(color2);
                // Zero or negative values draw no bar.
                if(reduData[i][0] > 0)
                    canvas.drawRect(x1, y2, x1 + realWidth,
                        getHeight() - mDip1, mPaint);
            }

            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(mHolder.getKlineRightPartColor());
            mPaint.setTextSize(mTextSize);
            mPaint.setStyle(Paint.Style.FILL);
            float mfontAscent = mPaint.getFontMetrics().ascent;
            // 字高
            String text = "1234567890";
            mPaint.getTextBounds(text, 0, text.length(), mRect);
            int fontH = mRect.height();
            // 动态得到3个Y的坐标
            int delt = (int) ((getHeight() - 2 - mDip1 - mDip1 - fontH * 1.5) / 2);
            int yTmp = mDip1 + 1;
            for (int i = 0; i < 3; ++i) {
                // Labels are the top, half and zero of the scale; mMaxRedu 40 gives 40.00℃, 20.00℃
                // and 0.00℃.
                float v = (float)(mMaxRedu - (mMaxRedu * i / 2));
                String vs = String.format("%.2f",v) + "℃";
                canvas.drawText(vs, getWidth() - 1, yTmp - mfontAscent, mPaint);
                yTmp += delt;
            }

            // Legend index follows the touched bar when getScreenIndex() is not -1, else the last
            // row, and is capped at the last array index.
            int screenIndex = mHolder.getScreenIndex();
            int index = reduData.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }

            if (index > reduData.length - 1) {
                index = reduData.length - 1;
            }
            int[] is = {1,2};
            // One legend row: a blank name, then the value with two decimals and ℃.
            String[][] names = new String[is[0]][is[1]];
            names[0][0] = "  ";
            names[0][1] = String.format("%.2f",reduData[index][0]) + "℃";
            int[] colors = {0xFF359EE0};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names,
                    colors);
        }

        canvas.restore();
    }


    /**
     * Draws volume bars for the visible window, the volume scale labels, one moving-average line
     * for each entry of getAvgs(), and finally a legend holding the volume and each average at the
     * touched or last index.
     */
    private void paintVolAvgLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null) {
                canvas.restore();
                return;
            }

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            if (paddingLeft == 0)paddingLeft = 2;
            if (paddingRight == 0)paddingRight = 2;
            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);

            int size = mHolder.getKLineSize();
            int offset = mHolder.getDataModel().getKLineOffset();
            int klineWidth = mHolder.getKLineWidth();
            float realWidth = klineWidth - mDip1;
            if (realWidth < mDip1) {
                realWidth = mDip1;
            }
            int len = -1;
            if (size + offset > data.length) {
                len = data.length;
            } else {
                len = size + offset;
            }

            // 昨日收盘价
            double closePrice = mHolder.getDataModel().getmPreClosePrice();
            // volData is read with the same row index as the K data, so it must be at least len
            // long.
            long[] volData = mHolder.getDataModel().getKVolData();
            int x1 = 0;
            boolean rise;
            int x2 = 0;
            int y1 = 0;
            int y2 = 0;
            mPaint.setStrokeWidth(mDip1);
            // Colour compares the close with the previous row's close; row 0 compares with the
            // model's previous-session close instead. A close equal to the previous one counts as
            // rising.
            for (int i = offset; i < len; ++i) {
                x1 = (i - offset) * klineWidth + paddingLeft;
                rise = true;
                int color2 = mHolder.getUpColor();
                if (i > 0) {
                    if (data[i][4] < data[i - 1][4]) {
                        color2 = mHolder.getDownColor();
                        rise = false;
                    }
                } else if (i == 0) {
                    if (data[i][4] < closePrice) {
                        rise = false;
                        color2 = mHolder.getDownColor();
                    }
                }
                // Checked inside the loop: a zero maximum ends drawing before the first bar, since
                // getTopDistance would divide by it.
                if (mMaxKVolValue == 0) {
                    canvas.restore();
                    return;
                }
                y2 = (int) getTopDistance(volData[i], mMaxKVolValue, paddingTop, height);
                // Rising bars are outlines inset 1px when wider than 1dp, falling bars are filled;
                // both reach down to getHeight() - mDip1, and the clip trims that to the plot.
                if (rise) {
                    mPaint.setColor(color2);
                    float raiseLeftGap = 0, raiseRightGap = 0;
                    if (realWidth <= mDip1) {
                        raiseLeftGap = 0;
                        raiseRightGap = 0;
                        mPaint.setStyle(Paint.Style.FILL);
                    } else {
                        if (realWidth - 1 > 0) {
                            raiseLeftGap = 1;
                            raiseRightGap = 1;
                        }
                        mPaint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(x1 + raiseLeftGap, y2, x1 + realWidth
                            - raiseRightGap, getHeight() - mDip1, mPaint);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(color2);
                    canvas.drawRect(x1, y2, x1 + realWidth,
                            getHeight() - mDip1, mPaint);
                }
            }

            // Volume labels are laid out with mDip1 as both paddings, not the view padding.
            paintRightPart(mDip1, mDip1, canvas);
            // 开始画各均线
            long[][] avgVols = mHolder.getAvgVol();
            int[] colors = mHolder.getAvgsColors();
            int[] avgs = mHolder.getAvgs();
            if (avgVols == null) {
                canvas.restore();
                return;
            }
            mPaint.setStyle(Paint.Style.FILL);
            // Each average line needs at least avgs[i] K rows and at least one row past the offset
            // in avgVols. It starts at the later of the window start and row avgs[i] - 1; for a
            // 5-period entry with offset 0, the line begins at row 4.
            for (int i = 0; i < avgs.length; i++) {
                if (data.length >= avgs[i] && avgVols.length > offset) {
                    mPaint.setColor(colors[i]);
                    int offset0 = Math.max(offset, (avgs[i] - 1));
                    x1 = (offset0 - offset) * klineWidth + paddingLeft
                            + klineWidth / 2;
                    y1 = (int) getTopDistance(avgVols[offset0][i],
                            mMaxKVolValue, paddingTop, height);
                    // Unlike the boll lines, this loop stops at len, the window end. Segments
                    // ending at a non-positive average are skipped but still move the pen.
                    for (int j = offset0; j < len; j++) {
                        x2 = (j - offset) * klineWidth + paddingLeft
                                + klineWidth / 2;
                        y2 = (int) getTopDistance(avgVols[j][i],
                                mMaxKVolValue, paddingTop, height);
                        if (avgVols[j][i] > 0) {
                            canvas.drawLine(x1, y1, x2, y2, mPaint);
                        }
                        x1 = x2;
                        y1 = y2;
                    }
                }
            }
            // Legend index follows the touched bar when there is one, else the last row of
            // avgVols, capped at that array's last index.
            int index = avgVols.length - 1;
            if (mHolder.getScreenIndex() != -1) {
                index = mHolder.getScreenIndex() + offset;
            }
            if (index > avgVols.length - 1) {
                index = avgVols.length - 1;
            }
            // Row 0 holds the volume itself, followed by one row per average.
            int[] is = {avgs.length + 1, 2};
            String[][] names = new String[is[0]][is[1]];
            names[0][0] = " ";
            names[0][1] = DrawHelper.formatSpecialNumber(volData[index]);
            long[] avgVol = avgVols[index];
            // Labels come from the VOL parameters of KChartParamManager while values come from
            // avgVols, paired by position, so that array must be no longer than avgs or the
            // avgVols row. Only the first label carries the MA prefix, so periods 5, 10 and 20
            // read MA 5:, 10:, 20:.
            int[] mAvgs = KChartParamManager.getInstance().getVOLParams();
            int[] colors1 = new int[colors.length + 1];
            // Fixed ARGB colour for the volume row; the average rows reuse the line colours in
            // order.
            colors1[0] = 0xFF1B7BB8;
            for (int i = 0; i < mAvgs.length; i++) {
                if (i == 0) {
                    names[i + 1][0] = "MA " + mAvgs[i] + ":";
                } else {
                    names[i + 1][0] = mAvgs[i] + ":";
                }
                names[i + 1][1] = DrawHelper.formatSpecialNumber(avgVol[i]);
                colors1[i + 1] = colors[i];

            }
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names,
                    colors1);
        }
        canvas.restore();
    }




    /**
     * Maps v in 0..m onto the plot height, with m at paddingTop and 0 on the last row, paddingTop
     * + height - 1. Multiplying before dividing keeps integer precision: height 100, v 1 and m 3
     * give 99 - 33, so y is paddingTop + 66. Callers pass offsets from their minimum as v, and m
     * must be non-zero or the division throws.
     */
    private long getTopDistance(long v, long m, int paddingTop, int height) {
        long topDistance = (height - 1) - ((height - 1) * v / m);
        return paddingTop + topDistance;
    }

    /**
     * Same mapping in floating point, used by the redu bars; with m 0 the result is not a finite
     * number, which is why paintReduLine checks mMaxRedu first.
     */
    private double getTopDistance(double v, double m, int paddingTop, int height) {
        double topDistance = (height - 1) - ((height - 1) * v / m);
        return paddingTop + topDistance;
    }

    /**
     * Draws DIFF (column 2) and DEA (column 3) as lines and column 4 as bars around a zero
     * baseline. Labels and legend are divided by 10 to the power decimalLen + 1 and shown with 2
     * decimals.
     */
    private void paintMacdLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            // max and min start at 0, so the range always includes zero and the baseline always
            // falls inside the plot.
            double max = 0, min = 0;
            int offset = mHolder.getDataModel().getKLineOffset();
            double[][] macd = mHolder.getMacd();

            if (macd == null) {
                canvas.restore();
                return;
            }

            // The scan stops one short of the last row, which is still drawn below.
            for (int i = offset; i < macd.length - 1; i++) {
                double tmp = Math.max(macd[i][2], macd[i][3]);
                tmp = Math.max(tmp, macd[i][4]);
                max = Math.max(tmp, max);
                tmp = Math.min(macd[i][2], macd[i][3]);
                tmp = Math.min(tmp, macd[i][4]);
                min = Math.min(tmp, min);
            }

            double lenth = Math.abs(max) + Math.abs(min);
            if (lenth == 0) {
                canvas.restore();
                return;
            }

            String text1 =
                    StockChartUtility.formatNumberWithDecimal(
                            (float) (max / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2);
            String text2 = StockChartUtility.formatNumberWithDecimal(
                    (float) ((max + min) / 2 / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2);
            String text3 = StockChartUtility.formatNumberWithDecimal(
                    (float) (min / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);
            // The baseline ym sits |min| / lenth of the height above the bottom: max 30, min -10
            // and height 80 give fYm 0.25 and ym 60. A value v is then drawn at paddingTop + ym -
            // height * v / lenth.
            float fYm = (float) Math.abs(min) / (float) lenth;
            int ym;
            if (min < 0) {
                ym = height - (int) (height * fYm);
            } else {
                ym = height;
            }

            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            for (int i = offset; i < macd.length; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                // Lines need a following point, so the last row draws only its bar.
                if (i < macd.length - 1) {
                    // 画diff和dea
                    mPaint.setColor(colors[0]);
                    int yTmp = (int) (paddingTop + ym - height
                            * (macd[i][2] / lenth));
                    int yTmp2 = (int) (paddingTop + ym - height
                            * (macd[i + 1][2] / lenth));
                    canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);

                    mPaint.setColor(colors[1]);
                    yTmp = (int) (paddingTop + ym - height
                            * (macd[i][3] / lenth));
                    yTmp2 = (int) (paddingTop + ym - height
                            * (macd[i + 1][3] / lenth));
                    canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                }
                // 画MACD
                // 画柱子
                int yTmp = paddingTop + ym;
                // Bars grow upward from the baseline in the up colour for positive values and
                // downward in the down colour for the rest; a zero draws a zero-length line.
                if (macd[i][4] > 0) {
                    mPaint.setColor(mHolder.getUpColor());
                } else {
                    mPaint.setColor(mHolder.getDownColor());
                }
                canvas.drawLine(xTmp, yTmp, xTmp,
                        (float) (yTmp - height * (macd[i][4] / lenth)),
                        mPaint);
            }

            int screenIndex = mHolder.getScreenIndex();
            int index = macd.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > macd.length - 1) {
                index = macd.length - 1;
            }
            // The legend reuses the line colours, so DIFF and DEA names match their lines.
            String[][] names = new String[3][];
            names[0] = new String[]{
                    "DIFF:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) ((macd[index][2]) / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2)};
            names[1] = new String[]{
                    "DEA:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) ((macd[index][3]) / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2)};
            names[2] = new String[]{
                    "MACD:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) ((macd[index][4]) / (Math.pow(10, mHolder.getDataModel().getmDecimalLen() + 1))), 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws K, D and J on a fixed 0 to 10000 scale, so 10000 maps to the top and 0 to the bottom.
     * The legend shows each value divided by 100 with one decimal, so 5000 reads 50.0.
     */
    private void paintKdjLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            // Scale labels are fixed values and do not depend on the data.
            String text1 = StockChartUtility.formatPrice(1000, 1);
            String text2 = StockChartUtility.formatPrice(500, 1);
            String text3 = StockChartUtility.format(0, 1);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;
            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);
            int lenth = 10000;
            int offset = mHolder.getDataModel().getKLineOffset();
            int[][] kdj = mHolder.getKdj();
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            if (kdj == null) {
                canvas.restore();
                return;
            }

            // Each row is joined from its slot centre to the next row's. With height 100, K 2500
            // lands at paddingTop + 75. K and D are not clamped, and the clip hides any part
            // outside the plot.
            for (int i = offset; i < kdj.length - 1; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;

                // 画K
                int yTmp = paddingTop + height
                        - (kdj[i][0] * height / lenth);
                int yTmp2 = paddingTop + height
                        - (kdj[i + 1][0] * height / lenth);
                mPaint.setColor(colors[0]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                // 画D
                yTmp = paddingTop + height - (kdj[i][1] * height / lenth);
                yTmp2 = paddingTop + height
                        - (kdj[i + 1][1] * height / lenth);
                mPaint.setColor(colors[1]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                // 画J
                yTmp = paddingTop + height - (kdj[i][2] * height / lenth);
                // Only J is pinned: above 10000 it snaps to 1px below the top, below 0 to 1px
                // above the bottom, so it stays visible at the edge.
                if (kdj[i][2] > lenth) {
                    yTmp = paddingTop + 1;
                } else if (kdj[i][2] < 0) {
                    yTmp = paddingTop + height - 1;
                }
                yTmp2 = paddingTop + height
                        - (kdj[i + 1][2] * height / lenth);
                if (kdj[i + 1][2] > lenth) {
                    yTmp2 = paddingTop + 1;
                } else if (kdj[i + 1][2] < 0) {
                    yTmp2 = paddingTop + height - 1;
                }
                mPaint.setColor(colors[2]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
            }

            int screenIndex = mHolder.getScreenIndex();
            int index = kdj.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > kdj.length - 1) {
                index = kdj.length - 1;
            }
            String[][] names = new String[3][];
            names[0] = new String[]{
                    "K:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) (kdj[index][0]) / 100, 1)};
            names[1] = new String[]{
                    "D:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) (kdj[index][1]) / 100, 1)};
            names[2] = new String[]{
                    "J:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) (kdj[index][2]) / 100, 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Same pattern as paintKdjLine on a fixed 0 to 1000 scale. RSI1 and RSI2 are drawn unclamped,
     * RSI3 is pinned to the edges outside 0 to 1000, and legend values go through formatPrice with
     * one decimal.
     */
    private void paintRsiLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            String text1 = StockChartUtility.formatPrice(1000, 1);
            String text2 = StockChartUtility.formatPrice(500, 1);
            String text3 = StockChartUtility.format(0, 1);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;
            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);
            // With height 100, a value of 700 lands at paddingTop + 30.
            int lenth = 1000;
            int offset = mHolder.getDataModel().getKLineOffset();
            int[][] rsi = mHolder.getRsi();
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            if (rsi == null) {
                canvas.restore();
                return;
            }

            for (int i = offset; i < rsi.length - 1; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;

                // 画RSI1
                int yTmp = paddingTop + height
                        - (rsi[i][0] * height / lenth);
                int yTmp2 = paddingTop + height
                        - (rsi[i + 1][0] * height / lenth);
                mPaint.setColor(colors[0]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                // 画RSI2
                yTmp = paddingTop + height - (rsi[i][1] * height / lenth);
                yTmp2 = paddingTop + height
                        - (rsi[i + 1][1] * height / lenth);
                mPaint.setColor(colors[1]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                // 画RSI3
                yTmp = paddingTop + height - (rsi[i][2] * height / lenth);
                if (rsi[i][2] > 1000) {
                    yTmp = paddingTop + 1;
                } else if (rsi[i][2] < 0) {
                    yTmp = paddingTop + height - 1;
                }
                yTmp2 = paddingTop + height
                        - (rsi[i + 1][2] * height / lenth);
                if (rsi[i + 1][2] > 1000) {
                    yTmp2 = paddingTop + 1;
                } else if (rsi[i + 1][2] < 0) {
                    yTmp2 = paddingTop + height - 1;
                }
                mPaint.setColor(colors[2]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
            }

            int screenIndex = mHolder.getScreenIndex();
            int index = rsi.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > rsi.length - 1) {
                index = rsi.length - 1;
            }
            String[][] names = new String[3][];
            names[0] = new String[]{"RSI1:",
                    StockChartUtility.formatPrice(rsi[index][0], 1)};
            names[1] = new String[]{"RSI2:",
                    StockChartUtility.formatPrice(rsi[index][1], 1)};
            names[2] = new String[]{"RSI3:",
                    StockChartUtility.formatPrice(rsi[index][2], 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws three bias series around a baseline fitted to their range, laid out like the MACD
     * panel but in integer arithmetic. Labels show the max, the midpoint and the min through
     * formatPrice.
     */
    private void paintBiasLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int max = 0, min = 0;
            int offset = mHolder.getDataModel().getKLineOffset();
            int[][] Bias = mHolder.getBias();

            if (Bias == null) {
                canvas.restore();
                return;
            }

            // max and min start at 0, so the scale always spans zero. The last row is left out of
            // the scan but is still drawn as the end point of the final segment.
            for (int i = offset; i < Bias.length - 1; i++) {
                int tmp = Math.max(Bias[i][0], Bias[i][1]);
                tmp = Math.max(tmp, Bias[i][2]);
                max = Math.max(tmp, max);
                tmp = Math.min(Bias[i][0], Bias[i][1]);
                tmp = Math.min(tmp, Bias[i][2]);
                min = Math.min(tmp, min);
            }
            int lenth = Math.abs(max) + Math.abs(min);

            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String text1 = StockChartUtility.formatPrice(max, 1);
            String text2 = StockChartUtility.formatPrice((max + min) / 2, 1);
            String text3 = StockChartUtility.formatPrice(min, 1);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);

            int ym;
            // The baseline from the top is height minus the negative share. For example, min -30,
            // max 70 and height 100 give ym 70. When min is not negative, ym is height, which
            // places the baseline at the bottom.
            if (min < 0) {
                ym = height - (Math.abs(min) * height / lenth);
            } else {
                ym = height;
            }
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            // Using the ym example above, with height 100 and range 100, a value of 20 is drawn at
            // paddingTop + 50 and -30 at paddingTop + 100, the bottom edge of the plot.
            for (int i = offset; i < Bias.length - 1; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;

                // 画Bias1
                int yTmp = paddingTop + ym - (Bias[i][0] * height / lenth);
                int yTmp2 = paddingTop + ym - (Bias[i + 1][0] * height / lenth);
                mPaint.setColor(colors[0]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                // 画Bias2
                yTmp = paddingTop + ym - (Bias[i][1] * height / lenth);
                yTmp2 = paddingTop + ym - (Bias[i + 1][1] * height / lenth);
                mPaint.setColor(colors[1]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                // 画Bias3
                yTmp = paddingTop + ym - (Bias[i][2] * height / lenth);
                yTmp2 = paddingTop + ym - (Bias[i + 1][2] * height / lenth);
                mPaint.setColor(colors[2]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
            }
            int screenIndex = mHolder.getScreenIndex();
            int index = Bias.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > Bias.length - 1) {
                index = Bias.length - 1;
            }
            String[][] names = new String[3][];
            names[0] = new String[]{"BIAS1:",
                    StockChartUtility.formatPrice(Bias[index][0], 1)};
            names[1] = new String[]{"BIAS2:",
                    StockChartUtility.formatPrice(Bias[index][1], 1)};
            names[2] = new String[]{"BIAS3:",
                    StockChartUtility.formatPrice(Bias[index][2], 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws a single CCI line on the same zero-including baseline scale as paintBiasLine. The
     * legend has one row but receives the whole colour array, whose first colour matches the line.
     */
    private void paintCciLine(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int offset = mHolder.getDataModel().getKLineOffset();
            int[] cci = mHolder.getCci();

            if (cci == null) {
                canvas.restore();
                return;
            }

            // Starting both extremes at 0 keeps zero on the scale; values from 50 to 150 give a
            // range of 150 with the baseline at the bottom.
            int max = 0, min = 0;
            for (int i = offset; i < cci.length - 1; i++) {
                max = Math.max(cci[i], max);
                min = Math.min(cci[i], min);
            }
            int lenth = Math.abs(max) + Math.abs(min);

            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String text1 = StockChartUtility.formatPrice(max, 1);
            String text2 = StockChartUtility.formatPrice((max + min) / 2, 1);
            String text3 = StockChartUtility.formatPrice(min, 1);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);

            int ym;
            if (min < 0) {
                ym = height - (Math.abs(min) * height / lenth);
            } else {
                ym = height;
            }
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            for (int i = offset; i < cci.length - 1; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;

                // 画CCI
                int yTmp = paddingTop + ym - (cci[i] * height / lenth);
                int yTmp2 = paddingTop + ym - (cci[i + 1] * height / lenth);
                mPaint.setColor(colors[0]);
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
            }
            int index = cci.length - 1;
            int screenIndex = mHolder.getScreenIndex();
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > cci.length - 1) {
                index = cci.length - 1;
            }
            String[][] names = new String[1][];
            names[0] = new String[]{"CCI:",
                    StockChartUtility.formatPrice(cci[index], 1)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws two WR lines scaled from their own minimum to their maximum rather than around zero;
     * labels and legend use two places through formatPrice.
     */
    private void paintWR(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int offset = mHolder.getDataModel().getKLineOffset();
            int[][] mWrData = mHolder.getWr();

            if (mWrData == null) {
                canvas.restore();
                return;
            }

            // min starts at Integer.MAX_VALUE so the true minimum is found, while max starts at 0
            // and so never drops below 0. The last row is left out of the scan.
            int max = 0, min = Integer.MAX_VALUE;
            for (int i = offset; i < mWrData.length - 1; i++) {
                if (max < mWrData[i][0]) {
                    max = mWrData[i][0];
                }
                if (max < mWrData[i][1]) {
                    max = mWrData[i][1];
                }
                if (min > mWrData[i][0]) {
                    min = mWrData[i][0];
                }
                if (min > mWrData[i][1]) {
                    min = mWrData[i][1];
                }
            }
            // Equal extremes give no span to scale against, so nothing is drawn.
            int lenth = max - min;

            if (lenth == 0) {
                canvas.restore();
                return;
            }
            String text1 = StockChartUtility.formatPrice(max, 2);
            String text2 = StockChartUtility.formatPrice((max + min) / 2, 2);
            String text3 = StockChartUtility.formatPrice(min, 2);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            // A value maps to paddingTop + height - (v - min) * height / lenth, so min sits at the
            // bottom and max at the top; with min 20, max 80 and height 60, a value of 50 lands at
            // paddingTop + 30.
            for (int i = offset; i < mWrData.length - 1; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;

                mPaint.setColor(colors[0]);
                // 画WR1
                int yTmp = paddingTop + height - (mWrData[i][0] - min)
                        * height / lenth;
                int yTmp2 = paddingTop + height
                        - (mWrData[i + 1][0] - min) * height / lenth;
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);

                mPaint.setColor(colors[1]);
                // 画WR2
                yTmp = paddingTop + height - (mWrData[i][1] - min) * height
                        / lenth;
                yTmp2 = paddingTop + height - (mWrData[i + 1][1] - min)
                        * height / lenth;
                canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
            }

            int screenIndex = mHolder.getScreenIndex();
            int index = mWrData.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > mWrData.length - 1) {
                index = mWrData.length - 1;
            }
            String[][] names = new String[2][];
            names[0] = new String[]{"WR1:",
                    StockChartUtility.formatPrice(mWrData[index][0], 2)};
            names[1] = new String[]{"WR2:",
                    StockChartUtility.formatPrice(mWrData[index][1], 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws DDD (column 0) and AMA (column 1) scaled from min to max as in paintWR. Labels and
     * legend divide by 10 to the power decimalLen and show 2 decimals.
     */
    private void paintDMA(Canvas canvas) {
        canvas.save();
        if (mHolder.getDataModel() != null) {
            int[][] dma = mHolder.getDma();
            int offset = mHolder.getDataModel().getKLineOffset();

            int max = 0, min = Integer.MAX_VALUE;
            if (dma == null) {
                canvas.restore();
                return;
            }
            for (int i = offset; i < dma.length - 1; i++) {
                if (max < dma[i][0]) {
                    max = dma[i][0];
                }
                if (max < dma[i][1]) {
                    max = dma[i][1];
                }
                if (min > dma[i][0]) {
                    min = dma[i][0];
                }
                if (min > dma[i][1]) {
                    min = dma[i][1];
                }
            }
            int lenth = max - min;

            if (lenth == 0) {
                canvas.restore();
                return;
            }

            String text1 = StockChartUtility.formatNumberWithDecimal(
                    (float) (max / (Math.pow(10, mHolder.getDataModel().getmDecimalLen()))), 2);
            String text2 = StockChartUtility.formatNumberWithDecimal(
                    (float) ((max + min) / 2 / (Math.pow(10, mHolder.getDataModel().getmDecimalLen()))), 2);
            String text3 = StockChartUtility.formatNumberWithDecimal(
                    (float) (min / (Math.pow(10, mHolder.getDataModel().getmDecimalLen()))), 2);
            paintRightPart(mDip1, mDip1, canvas, text1, text2, text3);

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + mDip1;
            int paddingRight = getPaddingRight();
            int paddingBottomDistance = getPaddingBottom() + mDip1;

            int canvasLeft = paddingLeft;
            int canvasTop = paddingTop;
            int canvasRight = width - paddingRight;
            int canvasBottom = height - paddingBottomDistance;
            canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);

            width = width - (paddingLeft + paddingRight);
            height = height - (paddingTop + paddingBottomDistance);
            int klineWidth = mHolder.getKLineWidth();
            int[] colors = mHolder.getAvgsColors();

            for (int i = offset; i < dma.length - 1; i++) {
                int xTmp = (i - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;
                int xTmp2 = (i + 1 - offset) * klineWidth + paddingLeft
                        + klineWidth / 2;

                // Both thresholds are absolute row indexes, not positions in the window: DDD is
                // drawn from row 50 and AMA from row 60, whatever the offset.
                if (i >= 50) {
                    mPaint.setColor(colors[0]);
                    // 画DDD
                    int yTmp = paddingTop + height - (dma[i][0] - min) * height
                            / lenth;
                    int yTmp2 = paddingTop + height
                            - (dma[i + 1][0] - min) * height / lenth;
                    canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                    if (i >= 60) {
                        mPaint.setColor(colors[1]);
                        // 画AMA
                        yTmp = paddingTop + height
                                - (dma[i][1] - min) * height / lenth;
                        yTmp2 = paddingTop + height
                                - (dma[i + 1][1] - min) * height / lenth;
                        canvas.drawLine(xTmp, yTmp, xTmp2, yTmp2, mPaint);
                    }

                }
            }

            int screenIndex = mHolder.getScreenIndex();
            int index = dma.length - 1;
            if (screenIndex != -1) {
                index = screenIndex + offset;
            }
            if (index > dma.length - 1) {
                index = dma.length - 1;
            }
            String[][] names = new String[2][];
            names[0] = new String[]{
                    "DDD:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) (dma[index][0] / Math.pow(10, mHolder.getDataModel()
                                    .getmDecimalLen())), 2)};
            names[1] = new String[]{
                    "AMA:",
                    StockChartUtility.formatNumberWithDecimal(
                            (float) (dma[index][1] / Math.pow(10, mHolder.getDataModel()
                                    .getmDecimalLen())), 2)};
            mHolder.displayMiddleLayoutIndexDetailByScreenIndex(names, colors);
        }
        canvas.restore();
    }

    /**
     * Draws the frame and a dotted midline in the line colour at stroke width 2, then restores the
     * previous stroke width, since mPaint is shared with the data painters.
     */
    @Override
    protected void paintBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottomDistance = getPaddingBottom();
        // Zero side padding is treated as 1px for the edge lines.
        if (paddingLeft == 0) {
            paddingLeft = 1;
        }
        if (paddingRight == 0) {
            paddingRight = 1;
        }
        canvas.save();
        mPaint.setColor(mLineCol);
        mPaint.setStyle(Paint.Style.STROKE);
        float strokeW = mPaint.getStrokeWidth();

        mPaint.setStrokeWidth(2);

        // 竖屏画上下边线，横屏画整个边框
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // top line
            canvas.drawLine(paddingLeft, paddingTop, width - paddingRight, paddingTop, mPaint);
            // bottom line
            canvas.drawLine(paddingLeft, height - paddingBottomDistance, width - paddingRight,
                    height - paddingBottomDistance, mPaint);
        } else {
            canvas.drawRect(paddingLeft, paddingTop, width - paddingRight,
                    height - paddingBottomDistance, mPaint);
        }

        // 右边线
        canvas.drawLine(width - paddingRight, paddingTop,
                width - paddingRight, height - paddingBottomDistance,
                mPaint);
        // 左边线
        canvas.drawLine(paddingLeft, paddingTop,
                paddingLeft, height - paddingBottomDistance, mPaint);
        // 中间的虚线,水平线
        int vDistance = (height - paddingTop - paddingBottomDistance) / 2;
        // Dots are 1px long and repeat every 6px along the vertical middle, starting 6px in from
        // the left edge; with height 100 and no vertical padding, the line is at y 50.
        int top = paddingTop + vDistance;
        int left = paddingLeft + 6;
        for (int tmp = left; tmp < width - paddingRight; tmp = tmp + 6) {
            canvas.drawLine(tmp, top, tmp + 1, top, mPaint);
        }
        mPaint.setStrokeWidth(strokeW);

        canvas.restore();
    }


    /**
     * Recomputes the price range for the visible window and asks for a redraw; paintKline and
     * paintBoll scale against this range. When there is no K data, the fields keep their sentinels
     * and no redraw is requested.
     */
    public void resetMaxMinKdataValue() {
        mMaxKDataValue = Integer.MIN_VALUE;
        mMinKDataValue = Integer.MAX_VALUE;
        if (mHolder.getDataModel() != null) {
            int size = mHolder.getKLineSize();
            int offset = mHolder.getDataModel().getKLineOffset();
            int[][] data = mHolder.getDataModel().getKData();
            if (data == null)
                return;
            int len = -1;
            if (size + offset > data.length) {
                len = data.length;
            } else {
                len = size + offset;
            }
            mHolder.getBoll();
            for (int i = offset; i < len; ++i) {
                // The high check runs before the zero fix below, so a row whose high is 0 is
                // compared as 0 in this pass, and only afterwards is its close written into the
                // model's array.
                if (data[i][2] > mMaxKDataValue) {
                    mMaxKDataValue = data[i][2];
                }
                if (data[i][3] < mMinKDataValue) {
                    mMinKDataValue = data[i][3];
                }
                // 最高价为0时用收盘价代替
                if (data[i][2] == 0) {
                    // Writes into the model's K array itself, so every later reader sees the close
                    // in place of a zero high.
                    data[i][2] = data[i][4];
                }
            }
            // Forces a spread of at least 4: max 1000 and min 998 give min 996. Because the fields
            // are long, an empty window with untouched sentinels also lands here without overflow,
            // setting min to Integer.MIN_VALUE - 4.
            if (mMaxKDataValue - mMinKDataValue < 4) {
                mMinKDataValue = mMaxKDataValue - 4;
            }
            // invalidate() schedules onDraw with the new range.
            invalidate();
        }
    }

    /**
     * Finds the largest volume in the visible window, floors it at 2 and asks for a redraw.
     */
    public void resetMaxKVolDataValue() {
        if (mHolder.getDataModel() != null) {
            long[] volData = mHolder.getDataModel().getKVolData();
            int[][] data = mHolder.getDataModel().getKData();
            if (volData == null)
                return;
            mMaxKVolValue = 0;
            int size = mHolder.getKLineSize();
            int offset = mHolder.getDataModel().getKLineOffset();
            int len;
            // The window end is taken from the K rows, so volData must be at least as long as the
            // K data inside the window.
            if (size + offset > data.length) {
                len = data.length;
            } else {
                len = size + offset;
            }
            for (int i = offset; i < len; ++i) {
                if (volData[i] > mMaxKVolValue) {
                    mMaxKVolValue = volData[i];
                }
            }
            // The floor of 2 keeps getTopDistance's divisor positive and the halved label above
            // zero: a maximum of 1 becomes 2, labelled 2, 1 and 0.
            if (mMaxKVolValue < 2) {
                mMaxKVolValue = 2;
            }

            invalidate();
        }
    }
    /**
     * Refreshes all three scales in order: volume, then price range, then the redu top. mMaxRedu
     * is reset to 0 first and stays 0 only when the model has no redu array, which keeps
     * paintReduLine from drawing.
     */
    public void resetMaxMinValue() {
        resetMaxKVolDataValue();
        resetMaxMinKdataValue();
        mMaxRedu = 0;
        double[][] redudata = mHolder.getDataModel().getRedu();
        if (redudata == null)
            return;
        int size = mHolder.getKLineSize();
        int offset = mHolder.getDataModel().getKLineOffset();
        int len;
        if (size + offset > redudata.length) {
            len =  redudata.length;
        } else {
            len =  size + offset;
        }
        // Scans column 0 of the visible redu rows; negative values never raise the maximum above
        // its starting 0.
        for (int i = offset; i < len; ++i) {
            if (redudata[i][0] > mMaxRedu) {
                mMaxRedu = redudata[i][0];
            }
        }
        // Rounds the top up to the next multiple of 20, up to 100: 35.2 becomes 40, an exact 40
        // becomes 60, 0 or 5 becomes 20, and anything of 100 or more stays as found.
        if(mMaxRedu < 20) {
            mMaxRedu = 20;
        }else if(mMaxRedu < 40) {
            mMaxRedu = 40;
        }else if(mMaxRedu < 60){
            mMaxRedu = 60;
        }else if(mMaxRedu < 80){
            mMaxRedu = 80;
        }else if(mMaxRedu < 100){
            mMaxRedu = 100;
        }

    }
}
