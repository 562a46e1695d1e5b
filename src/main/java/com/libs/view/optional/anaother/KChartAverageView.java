/*
 * Draws one row of moving-average labels for a K-line chart, taking the averages, their periods,
 * colors and selected bar from a KChartContainer supplied through setHolder. onDraw draws nothing
 * until a holder is set. paintMA picks the bar under the cursor or the newest bar, shrinks the
 * text until the widest label fits its share of the width, then writes "MA" followed by one
 * period:value label per average. paintIndex lays out name/value pairs given to
 * setIndexDetailViewData in a similar way.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class KChartAverageView extends View {

    private int[] mCurrentIndexColor;

    private KChartContainer mHolder;

    protected Paint mPaint;

    private String[][] mCurrentIndexValues;

    private int mTextSize;

    private int mDip10;

    private Rect mRect = new Rect();

    public KChartAverageView(Context context) {
        super(context);
        init();
    }

    public KChartAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartAverageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextSize = FunctionHelper.sp2pxInt(12);
        mPaint.setTextSize(mTextSize);
        mDip10 = FunctionHelper.dp2pxInt(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mHolder != null) {
            paintMA(canvas);
        }
        canvas.restore();
    }

    private void paintMA(Canvas canvas) {
        // ma is indexed by bar, then by average, so each row holds every average's value for one
        // bar.
        long[][] ma = mHolder.getAvgPrice();
        int[] colors = mHolder.getAvgsColors();
        int[] avg = mHolder.getMAs();
        if (null == ma || null == mHolder.getDataModel()) {
            return;
        }

        // Defaults to the newest bar; a selected screen index becomes an absolute bar by adding
        // the K-line offset, e.g. screen index 5 with offset 100 gives bar 105.
        int index = ma.length - 1;
        if (mHolder.getScreenIndex() != -1) {
            index = mHolder.getScreenIndex() + mHolder.getDataModel().getKLineOffset();
        }
        // Clamps to the last row so an offset pointing past the data still reads a valid bar.
        if (index > ma.length - 1) {
            index = ma.length - 1;
        }
        long[] currentLine = ma[index];

        int width = getWidth();
        int marginText = 2;
        int mainLength = avg.length;

        int textsize = mTextSize;
        // 设置字体
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setFakeBoldText(false);
        mPaint.setTextSize(textsize);
        mPaint.getTextBounds("MA", 0, "MA".length(), mRect);
        // Width of the "MA" prefix is reserved on the left before the averages share the rest.
        int marginLength = (int) (mRect.width() * 1.0);
        // Each average gets an equal slice, e.g. width 600, prefix 20 and three averages give 193
        // px each.
        int meatureWidth = (width - marginLength) / mainLength;
        int xTmp = 0 + marginText;
        int xStep = marginText;

        // Finds the largest value in the row, taken as the widest label for sizing the text.
        long inf = currentLine[0];
        for (long value : currentLine) {
            if (inf < value) {
                inf = value;
            }
        }

        StringBuffer maxXiaodong = new StringBuffer();
        // The measured label uses a two-digit period prefix with that largest value, formatted
        // with the model's decimal and real lengths.
        maxXiaodong.append("10:" + StockChartUtility.format(DrawHelper.format56(inf), mHolder.getDataModel().getmDecimalLen(), mHolder.getDataModel().getmRealLen()));
        mPaint.getTextBounds(maxXiaodong.toString(), 0, maxXiaodong.length(), mRect);
        int measureX = mRect.width();
        // Shrinks the font 2 px at a time until that label is narrower than its slice; mTextSize
        // is untouched, so every draw starts again from the full size.
        while (measureX >= meatureWidth) {
            textsize -= 2;
            mPaint.setTextSize(textsize);
            mPaint.getTextBounds(maxXiaodong.toString(), 0, maxXiaodong.length(), mRect);
            measureX = mRect.width();
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(colors[0]);
        int height = getHeight();
        int paddingBottom = 2;
        // The shift binds looser than subtraction, so this is (height - 2 - textsize) / 2,
        // centring the text vertically.
        int yTmp = height - paddingBottom - textsize >> 1;
        // Ascent is negative, so subtracting it moves the baseline down and puts the top of the
        // text at yTmp.
        canvas.drawText("MA", xTmp, yTmp - mPaint.getFontMetrics().ascent,
                mPaint);
        xTmp += marginLength;
        // The gap between labels is half the width of the widest measured label.
        xStep = measureX / 2;
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < mainLength; i++) {
            StringBuffer buffer = new StringBuffer();
            // index + 1 is the number of bars up to the selected one, and an N-bar average needs N
            // of them, e.g. MA20 at index 10 shows "--".
            if (index + 1 < avg[i]) {
                buffer.append(avg[i] + ":--");
            } else {
                buffer.append(avg[i]
                        + ":"
                        + StockChartUtility.format(DrawHelper.format56(currentLine[i]), mHolder.getDataModel().getmDecimalLen(), mHolder.getDataModel().getmRealLen()));
            }
            // colors needs an entry for each average; colors[0] also colours the "MA" prefix.
            mPaint.setColor(colors[i]);
            canvas.drawText(buffer.toString(), xTmp, yTmp - mPaint.getFontMetrics().ascent,
                    mPaint);
            mPaint.getTextBounds(buffer.toString(), 0, buffer.length(), mRect);
            // Advances past the label just drawn plus the gap, so labels of different widths stay
            // evenly spaced.
            xTmp += mRect.width() + xStep;
        }
    }

    /**
     * Joins every pair to measure the whole line, reduces the text size by 1 until it plus the
     * gaps fits the view width, then draws each pair in its own color.
     */
    private void paintIndex(Canvas canvas) {
        if (mCurrentIndexValues != null && mCurrentIndexValues.length > 0) {
            int textsize = mTextSize;
            mPaint.setTextSize(textsize);
            int height = getHeight();
            int paddingBottom = 2;
            int yMainTmp = height - paddingBottom - textsize >> 1;
            int xMainTmp = getPaddingLeft() + 3;
            StringBuffer mainNext = new StringBuffer();
            for (String[] str : mCurrentIndexValues) {
                mainNext.append(str[0]+str[1]);
            }
            mPaint.getTextBounds(mainNext.toString(), 0, mainNext.length(), mRect);
            // Adds half of mDip10 between neighbouring pairs, e.g. three pairs add two such gaps.
            int mainNextW = mRect.width() + mDip10 / 2 * (mCurrentIndexValues.length - 1);
            while (mainNextW >= getWidth()) {
                textsize -= 1;
                mPaint.setTextSize(textsize);
                mPaint.getTextBounds(mainNext.toString(), 0, mainNext.length(), mRect);
                mainNextW = mRect.width() + mDip10 / 2 * (mCurrentIndexValues.length - 1);
            }
            for (int j = 0; j < mCurrentIndexValues.length; j++) {
                String curValue = mCurrentIndexValues[j][0] + mCurrentIndexValues[j][1];
                mPaint.setColor(mCurrentIndexColor[j]);
                canvas.drawText(curValue, xMainTmp, yMainTmp - mPaint.getFontMetrics().ascent,
                    mPaint);
                mPaint.getTextBounds(curValue, 0, curValue.length(), mRect);
                int currentW = mRect.width();
                xMainTmp += mDip10 / 2 + currentW;
            }
        }
    }

    /**
     * Each row is read as name at [0] and value at [1]; colors needs an entry for each row.
     */
    public void setIndexDetailViewData(String[][] strings, int[] colors) {
        this.mCurrentIndexValues = strings;
        mCurrentIndexColor = colors;
    }

    public void setHolder(KChartContainer layout) {
        mHolder = layout;
    }
}
