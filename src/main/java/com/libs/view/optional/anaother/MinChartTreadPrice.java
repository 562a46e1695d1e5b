/*
 * Draws an intraday price chart over a grid. resetDataModel copies prices from the holder's data
 * model, derives per-point traded amounts and a running volume-weighted average, and then
 * resetMaxPriceAndMinPrice sets the vertical range. onDraw uses those arrays to build the price
 * path, the average path and a gradient-filled area under the price line, then writes five price
 * and percentage labels; paintBackground draws the border and dividers. The holder's mIsWuri flag
 * switches every step between the single-session and the multi-day data sets, so resetDataModel
 * must run after the data or that flag changes, and nothing is plotted until it has run once.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class MinChartTreadPrice extends MinStockChartBaseView{

    //价格分时路径
    private Path mPricePath = new Path();
    //均价分时路径
    private Path mAvgPath = new Path();
    private Rect mRect=new Rect();

    private int mPricePathColor;
    private int mAvgPathColor;

    // 分钟线的总高度
    private int height;
    private int width;
    private int leftPadding;

    // 最大价和最小价
    private double mMaxPrice;
    private double mMinPrice;
    // 当前价格
    private double[]  mCurrentPrice;
    // 均价数据
    private double[] mAvgPrice;
    /**
     * Amount traded at each point: the first point of a session takes data column 3, and later
     * points take the difference between consecutive cumulative volume values.
     */
    private double[] mDataDeals;

    /**
     * Colour of the middle label, which sits at the previous close.
     */
    private int cpColor;

    // 字体大小
    private int mTextSize;

    //最小线段
    private float mLineWidth;
    private float mAvgLineWidth;

    private int mode;

    /**
     * onDraw and paintBackground recompute this from mOrientation, so it decides label placement
     * only for the draw in progress.
     */
    private boolean mPortrait=true;

    /**
     * Fill colour for the area under the price line. Masking with 0xffffff keeps its RGB and sets
     * alpha to zero, so the gradient fades from transparent at the bottom to this colour at the
     * top.
     */
    private int jbColor=0x252a92eb;

    private Paint mPaintShadowLine=new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path mPathShadowLine = new Path();

    /**
     * Each is built on the first draw in its orientation from the height at that moment, and then
     * reused on later draws.
     */
    private LinearGradient mLinearGradientLanscape;
    private LinearGradient mLinearGradientPortrait;

    public MinChartTreadPrice(Context context) {
        super(context);
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        initColor();

        mTextSize= FunctionHelper.sp2pxInt(12);
        mLineWidth=FunctionHelper.dp2pxInt(1.5f);
        mAvgLineWidth=FunctionHelper.dp2pxInt(1.5f);

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();

        // Line widths start at 1.5dp and are replaced by fixed pixel widths picked by screen
        // width: 1080px and wider, 720px and wider, or narrower. A reported width of 0 keeps the
        // dp values.
        if (dm.widthPixels >= 1080) {

            mLineWidth = 3.0f;
            mAvgLineWidth = 2.8f;

        } else if (dm.widthPixels >= 720) {

            mLineWidth = 2.4f;
            mAvgLineWidth = 2.2f;

        } else if (dm.widthPixels == 0) {
        } else {

            mLineWidth = 1.6f;
            mAvgLineWidth = 1.4f;

        }

        makeBackground(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * Sets the grid, middle-label, price and average colours. Night mode, read from the holder,
     * changes only the middle-label colour, and without a holder the day colours apply.
     */
    public void initColor(){
        if (mHolder != null && mHolder.isNight()) {
            mLineCol = 0xffd6d6d6;
            cpColor = 0xffffffff;
            mAvgPathColor = 0xfff49331;
            mPricePathColor=0xff2a92eb;
        }else{
            cpColor = 0xff858c93;
            mAvgPathColor = 0xfff49331;
            mPricePathColor=0xff2a92eb;
            mLineCol = 0xffd6d6d6;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mHolder == null || mHolder.getDataModel() == null)
            return;

        double[][] data = mHolder.getDataModel().getMinData();
        if(mHolder.mIsWuri){
            data= mHolder.getDataModel().getMinWuriData();
        }

        if (data == null)
            return;

        canvas.save();

        // This local shadows the field; the gradient, the paths and the labels all use the full
        // view height.
        int height = this.getHeight();
        // In landscape, mMarginLen on the left holds the price labels and is taken off the plot
        // width. In portrait the labels sit inside the plot, and a zero left padding becomes 2px.
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            this.width = getWidth() - mMarginLen;
            this.leftPadding = getPaddingLeft() + mMarginLen;
        } else {
            this.width = getWidth();
            this.leftPadding = getPaddingLeft();
            if (this.leftPadding == 0){
                this.leftPadding = 2;
            }
        }
        mPortrait = mOrientation == Configuration.ORIENTATION_PORTRAIT;
        if(mPortrait){
            //分给线路径
            if(mLinearGradientPortrait==null)
                mLinearGradientPortrait =new LinearGradient(leftPadding,height-1,leftPadding,1,0xffffff &jbColor, jbColor, Shader.TileMode.MIRROR);
            mPathShadowLine.reset();
            mPaintShadowLine.setShader(mLinearGradientPortrait);
        }else{
            if(mLinearGradientLanscape==null)
                mLinearGradientLanscape =new LinearGradient(leftPadding,height-1,leftPadding,1,0xffffff &jbColor, jbColor, Shader.TileMode.MIRROR);
            mPathShadowLine.reset();
            mPaintShadowLine.setShader(mLinearGradientLanscape);
        }

        // Until resetDataModel has filled the prices, only the shader is set and no path or label
        // is drawn.
        if (mHolder.getDataModel() == null || mCurrentPrice == null)
            return;

        //取数据
        //X轴坐标
        float xTmp;
        //Y轴坐标
        int yTmp;


        mPricePath.reset();
        mAvgPath.reset();

        // The shaded outline starts at the bottom-left corner and rises to the first price, so
        // closing it after the last point encloses the area under the line.
        mPathShadowLine.moveTo(leftPadding,height-1);
        double deltaPrice = mMaxPrice - mMinPrice;
        double topPadding = getTopPaddingByRatio(mCurrentPrice[0] - mMinPrice, deltaPrice);
        mPathShadowLine.lineTo(leftPadding, (float)(topPadding));

        int dataLength;
        if(mHolder.mIsWuri){
            dataLength= mHolder.getDataModel().getMinWuriLength();
        }else{
            dataLength= mHolder.getDataModel().getMinLength();
        }

        int currentPoint;
        if(mHolder.mIsWuri){
            currentPoint= mHolder.getDataModel().getMinWuriTotalPoint();
        }else{
            currentPoint= mHolder.getDataModel().getMinTotalPoint();
        }

        for (int i = 0; i < dataLength; i++) {
            // X spacing comes from currentPoint rather than dataLength, so the lines cover
            // dataLength/currentPoint of the width. For example, width 481, currentPoint 240 and i
            // 120 give x = leftPadding + 240.
            xTmp = leftPadding + 1f * (width - 1) * i / currentPoint;
            topPadding = getTopPaddingByRatio(mCurrentPrice[i]-mMinPrice, deltaPrice);
            double topPaddingAvg = getTopPaddingByRatio(mAvgPrice[i]-mMinPrice, deltaPrice);

            if (i == 0) {
                mPricePath.moveTo(xTmp, (float)topPadding);
                mAvgPath.moveTo(xTmp, (float)topPaddingAvg);
            }else{
                // Points after the first sit 2px lower than the mapped price, on both lines and on
                // the shaded area.
                mPricePath.lineTo(xTmp, (float)(topPadding+2));
                mAvgPath.lineTo(xTmp, (float)(topPaddingAvg+2));
                mPathShadowLine.lineTo(xTmp, (float)(topPadding+2));
            }

            // After the last point the shaded area drops to the bottom edge, and close() then
            // returns along the bottom to the start.
            if(i== dataLength-1){
                mPathShadowLine.lineTo(xTmp,height-1);
            }

        }
        mPathShadowLine.close();

        //画竖线阴影
        canvas.drawPath(mPathShadowLine,mPaintShadowLine);

        //画最小线
        float lineWidth = mPaint.getStrokeWidth();

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mAvgLineWidth);

        // The average line is drawn only when the holder's mHasAvgLine is set.
        if(mHolder.mHasAvgLine){
            mPaint.setColor(mAvgPathColor);
            canvas.drawPath(mAvgPath, mPaint);
        }

        mPaint.setColor( mPricePathColor);
        // In multi-day mode the price line is 1px thinner.
        mPaint.setStrokeWidth(mHolder.mIsWuri?(mLineWidth-1):mLineWidth);

        canvas.drawPath(mPricePath, mPaint);

        // Puts back the stroke width that was read before the lines were drawn.
        mPaint.setStrokeWidth(lineWidth);

        //画文本,百分比和绝对值

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2f);

        // Percentages are measured from the previous close. When it is 0 the range mid-point is
        // used instead, so in both cases the middle label reads 0.00%.
        double preClose = mHolder.getDataModel().getmPreClosePrice();
        if(preClose==0){
            preClose=(mMaxPrice+mMinPrice)/2;
        }

        mPaint.setTextSize(mTextSize);

        int paddingIndex=5;
        String cpPrice, cpRate;
        // Five labels split the range evenly, from max at the top to min at the bottom. For
        // example, max 11, min 9 and close 10 give 11 at 10.00%, 10.5 at 5.00%, 10 at 0.00%, then
        // 9.5 and 9 at -5.00% and -10.00%. Negative prices get no label.
        for (int i = 0; i < paddingIndex; i++) {
            double priceTmp = mMaxPrice - i * deltaPrice / (paddingIndex - 1);
            if (priceTmp < 0){
                continue;
            }
            // Label tops run from 2px down to height - textSize - 3, which leaves one text line of
            // room at the bottom. Subtracting the ascent turns each top into a baseline.
            yTmp = 2 + (height - this.mTextSize - 5) * i / (paddingIndex - 1);
            cpPrice = StockChartUtility.formatPrice(priceTmp, mHolder.getDataModel().getmRealLen());

            double absRate = 100.0 * Math.abs(priceTmp - preClose) / preClose;
            cpRate = String.format("%.2f", absRate) + "%";
            if (i>(paddingIndex -1) / 2)
                cpRate = "-" + cpRate;

            // The top two labels use the holder's up colour, the bottom two its down colour, and
            // the middle one uses cpColor.
            if (i == (paddingIndex - 1) / 2)
                mPaint.setColor(cpColor);
            else
                mPaint.setColor(i < (paddingIndex - 1) / 2 ? mHolder.getUpColor() : mHolder.getDownColor());

            // In landscape the price is right-aligned 2px left of the plot, inside the margin. In
            // portrait it starts at x=2 inside the plot, and the rate is right-aligned to end at
            // width - 2.
            if(!mPortrait){
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(cpPrice, leftPadding - 2, yTmp - mPaint.getFontMetrics().ascent, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(cpRate, width - 2, yTmp - mPaint.getFontMetrics().ascent,
                        mPaint);
            }else{
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(cpPrice, 2, yTmp - mPaint.getFontMetrics().ascent, mPaint);

                //高度左右移动2个像素
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(cpRate, width - 2, yTmp - mPaint.getFontMetrics().ascent,
                        mPaint);
            }

        }

        canvas.restore();
    }

    //适配比例(同比例)
    private int getHeightIndex(int value) {
        int height = getHeight();
        int topBarHeight=(height-1>>1)+1;
        return topBarHeight-((height>>2) - 2) * value / 120;
    }

    //适配比例(同比例)
    private double getTopPaddingByRatio(double relPrice, double totalPrice) {
        double topPadding;
        int price = getHeight();

        if (relPrice < 0)
            relPrice = 0;
        topPadding = (price - 2) * (relPrice) * 1.0 / totalPrice;
        if (price - topPadding - 2 > 0)
            topPadding = price - topPadding - 2;
        else
            topPadding = 0;
        return topPadding;
    }

    private float getTopPaddingByRatio(long relPrice, long totalPrice) {
        float topPadding;
        int price = getHeight();

        if (relPrice < 0)
            relPrice = 0;
        topPadding = (price - 2) * (relPrice) *1.0f/totalPrice;
        if (price - topPadding - 2 > 0.0F)
            topPadding = price - topPadding - 2;
        else
            topPadding = 0;
        return topPadding;
    }

    @Override
    protected void paintBackground(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int mLeft;
        // Uses the same orientation split as onDraw, but here a zero portrait padding becomes 1px
        // instead of 2px.
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            width = getWidth() - mMarginLen;
            mLeft=paddingLeft + mMarginLen;
            mPortrait = false;
        } else {
            mLeft=paddingLeft;
            leftPadding = getPaddingLeft();
            if (leftPadding == 0){
                leftPadding = 1;
                mLeft=1;
            }
            mPortrait = true;
        }

        // Zero paddings count as 1px for the divider spacing and end points below.
        if(paddingRight==0){
            paddingRight=1;
        }
        if(paddingTop==0){
            paddingTop=1;
        }
        if(paddingBottom==0){
            paddingBottom=1;
        }

        canvas.save();

        mPaint.setColor(mLineCol);

        mPaint.setStyle(Paint.Style.STROKE);
        float ow = mPaint.getStrokeWidth();
        // The half-pixel coordinates of the border place each 1px stroke on one row or column of
        // pixels.
        mPaint.setStrokeWidth(1.0f);


        float hDistance=(width - mLeft - paddingRight)/4f;
        float vDistance=(height - paddingTop - paddingBottom)/4f;

        //长方形边框
        canvas.drawLine(0.5f,0.5f,width-0.5f,0.5f,mPaint);
        canvas.drawLine(0.5f,height-0.5f,width-0.5f,height-0.5f,mPaint);

        canvas.drawLine(width-0.5f,0.5f,width-0.5f,height-0.5f,mPaint);
        canvas.drawLine(0.5f,0.5f,0.5f,height-0.5f,mPaint);

        //横向分割线
        for (int i = 0; i < 3; i++) {
            float y = paddingTop +  vDistance*(i + 1);

            if(i!=(3-1)/2){
                mPaint.setStrokeWidth(1.0f);
            }
            canvas.drawLine(mLeft, y, width-paddingRight, y, mPaint);

        }

        //纵向虚线
        int hIndex=3;
        // Multi-day mode uses four vertical dividers spaced at fifths of the plot width.
        if(mHolder.mIsWuri){
            hIndex=4;
            hDistance=(width - mLeft - paddingRight)/(hIndex+1f);
        }

        for (int i = 0; i <hIndex; i++) {
            float y = mLeft +  hDistance*(i + 1);
            mPaint.setPathEffect(EFFECT);
            mPaint.setStrokeWidth(1.0f);
            canvas.drawLine(y, paddingTop, y, height-paddingBottom, mPaint);

        }

        // Restores the stroke width and clears the path effect so later drawing with the shared
        // paint is not affected.
        mPaint.setStrokeWidth(ow);
        mPaint.setPathEffect(null);

        canvas.restore();
    }

    /**
     * Refills the price, average and deal arrays from the holder's current data set, then
     * recomputes the range and invalidates. The arrays are reallocated only when their length
     * differs from the row count. The loop covers only the loaded length, so rows beyond it keep
     * earlier values.
     */
    public void resetDataModel() {
        if (mHolder != null) {
            if (mHolder.getDataModel() == null)
                return;
            double[][] data = mHolder.getDataModel().getMinData();
            if (mHolder.mIsWuri) {
                data = mHolder.getDataModel().getMinWuriData();
            }
            if (data != null) {
                if (mAvgPrice == null || mAvgPrice.length!=data.length) {
                    mAvgPrice = new double[data.length];
                    mCurrentPrice = new double[data.length];
                    mDataDeals = new double[data.length];
                }

                double[] volume = mHolder.getDataModel().getMinTradeVolum();
                if(mHolder.mIsWuri){
                    volume= mHolder.getDataModel().getMinWuriTradeVolum();
                }

                int common=0;
                int totalPoint=0;
                if(mHolder.mIsWuri){
                    totalPoint= mHolder.getDataModel().getMinWuriLength();
                }else{
                    totalPoint= mHolder.getDataModel().getMinLength();
                }

                double Sumturnover = 0;
                double Sumvolume = 0;

                for (int i = 0; i < totalPoint; i++) {
                    mCurrentPrice[i] = data[i][1];

                    // A new session starts at every multiple of getMinTotalPoint(). There the deal
                    // is taken from column 3 and the sums restart, so in the multi-day set each
                    // day gets its own average.
                    if(i%mHolder.getDataModel().getMinTotalPoint()==common){
                        mDataDeals[i]=data[i][3];
                        Sumturnover = 0;
                        Sumvolume = 0;
                    }else{
                        // Other points take the difference of the cumulative volume series, so
                        // volume must line up index for index with data.
                        mDataDeals[i]=volume[i]-volume[i-1];
                    }

                    // The running average weights column 1 by column 3. For example, prices 10 and
                    // 12 with weights 100 and 300 give (1000 + 3600) / 400 = 11.5. While the
                    // weight sum is 0, the price itself is used.
                    Sumturnover += (data[i][1] * data[i][3]);
                    Sumvolume += data[i][3];

                    if (Sumvolume > 0)
                        mAvgPrice[i] = Sumturnover / Sumvolume;
                    else
                        mAvgPrice[i] = data[i][1];
                }

                resetMaxPriceAndMinPrice();
            }
        }
        invalidate();
    }

    /**
     * Builds five value and colour pairs for one point: column 0 of the row, the current price
     * twice, price times deal, and the deal. Price rows are coloured by getFiveColor against the
     * previous close, and the first and last rows use 0xff222222. currentPosition must be a valid
     * row, and resetDataModel must have filled the arrays.
     */
    public double[][] getDetailByIndex(int currentPosition) {
        double[][] showdata = null;
        if (mHolder.getDataModel() != null) {
            double[][] data = mHolder.getDataModel().getMinData();
            if (mHolder.mIsWuri) {
                data = mHolder.getDataModel().getMinWuriData();
            }
            if (data == null){
                return showdata;
            }
            double closePrice = mHolder.getDataModel().getmPreClosePrice();

            int k = 0;
            showdata = new double[5][2];
            showdata[k][0] = data[currentPosition][0];
            showdata[k][1] = -256.0;
            k++;
            showdata[k][0] = mCurrentPrice[currentPosition];
            showdata[k][1] = StockChartUtility.getFiveColor(mCurrentPrice[currentPosition], closePrice);
            k++;
            showdata[k][0] = mCurrentPrice[currentPosition];
            showdata[k][1] = StockChartUtility.getFiveColor(mCurrentPrice[currentPosition], closePrice);
            k++;
            showdata[k][0] = mCurrentPrice[currentPosition]*mDataDeals[currentPosition];
            showdata[k][1] = StockChartUtility.getFiveColor(mCurrentPrice[currentPosition], closePrice);
            k++;

            showdata[k][0] = mDataDeals[currentPosition];
            showdata[k][1] = -256.0;

            showdata[0][1] = 0xff222222;
            showdata[4][1] = 0xff222222;
        }
        return showdata;
    }

    /**
     * Starts from the model's min and max and widens them to the prices in column 1, plus column 2
     * in single-session mode when the average line is shown. It then makes the range symmetric
     * about the previous close, so the close sits on the middle label.
     */
    private void resetMaxPriceAndMinPrice() {
        if (mHolder == null || mHolder.getDataModel() == null)
            return;

        double[][] data = mHolder.getDataModel().getMinData();
        if(mHolder.mIsWuri){
            data= mHolder.getDataModel().getMinWuriData();
        }
        if (data == null)
            return;

        mMinPrice = mHolder.getDataModel().getmMinPrice();
        mMaxPrice = mHolder.getDataModel().getmMaxPrice();

        double preClosePrice = mHolder.getDataModel().getmPreClosePrice();
        double max = Integer.MIN_VALUE;
        double min = Integer.MAX_VALUE;

        int dataLength;
        if(mHolder.mIsWuri){
            dataLength= mHolder.getDataModel().getMinWuriLength();
        }else{
            dataLength= mHolder.getDataModel().getMinLength();
        }

        //极大值，，，，极小值
        for (int i = 0; i < dataLength; i++) {

            if (data[i][1] > max)
                max = data[i][1];
            if (data[i][1] < min)
                min = data[i][1];

            if(!mHolder.mIsWuri){

                if (mHolder.mHasAvgLine) {
                    if (data[i][2] > max)
                        max = data[i][2];
                    if (data[i][2] < min)
                        min = data[i][2];
                }

            }
        }

        mMaxPrice = Math.max(mMaxPrice, max);

        // A model minimum of 0 or below is replaced by the data minimum, floored at 0.
        if (mMinPrice <= 0) {
            if (min >= 0)
                mMinPrice = min;
            else
                mMinPrice = 0;
        } else
            mMinPrice = Math.min(mMinPrice, min);

        // finalize max, min price diff by closing price
        if (preClosePrice > 0) {
            // For example, close 10, max 10.6 and min 9.8 give diff 0.6 and a range of 9.4 to
            // 10.6. A diff of 0 is widened to 10% of the close, so the range does not collapse.
            double diff = Math.max(Math.abs(mMaxPrice - preClosePrice), Math.abs(mMinPrice - preClosePrice));

            if(diff==0){
                diff=preClosePrice*0.1;
            }
            mMaxPrice = preClosePrice + diff;
            mMinPrice = preClosePrice - diff;
        }else{
            // Without a close, the range is ±10% around the data mid-point. For example, min 9 and
            // max 11 give 9 to 11.
            mMaxPrice =(max + min) / 2.0 * 1.1;
            mMinPrice = (max + min) / 2.0 * 0.9;
        }
    }

    public double getMaxPrice() {
        return mMaxPrice;
    }

    public double getMinPrice() {
        return mMinPrice;
    }

    /**
     * Returns the array itself, which resetDataModel overwrites in place.
     */
    public double[] getCurrentPrices() {
        return mCurrentPrice;
    }

    /**
     * The next onDraw or paintBackground replaces this value with one derived from mOrientation.
     */
    public void setPortrait(boolean value) {
        mPortrait = value;
    }

}
