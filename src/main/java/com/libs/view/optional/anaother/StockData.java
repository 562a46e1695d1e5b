/*
 * Holds one security's quote, intraday series and K-line series in public fields, with accessors
 * around them. K-line arrays are kept in one slot per period. The setters write both the shared
 * mKData/mKVolData and the slot picked by mKLinePeriod or by an explicit period, and the getters
 * read that slot back. changeKLinePeriod switches periods without dropping the per-period slots,
 * while cleanKlineData and cleanMinData discard cached series. Parceling carries only identity and
 * display strings, while getZf, getCurrentValue and getZfValue rebuild those strings from prices
 * whenever mNewPrice is nonzero.
 */
package com.libs.view.optional.anaother;

import android.os.Parcel;
import android.os.Parcelable;

import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockData implements Parcelable,Serializable {

    /**
     * A fixed value lets Java serialization accept streams written earlier even after compatible
     * field changes.
     */
    private static final long serialVersionUID = 255249287665569401L;

    public static final int KLINE_MAX_SIZE = 150;

    /**
     * Carried through the Parcel as a one-element boolean array.
     */
    public boolean	mLoanable;       //融资融券标记
    public String mName;            //股票名称
    /**
     * Defaults to an empty string, so getCode never returns null after the no-argument constructor
     * unless a null is assigned later.
     */
    public String 	mCode = "";         //股票代码
    /**
     * Default 1 applies only to the no-argument constructor; the other constructors and
     * createFromParcel set it explicitly.
     */
    public int 	mType = 1;          //用于区分股票，指数，其他
    public int 	mMarketType;        //市场类型
    /**
     * setmDecimalLen copies this value into mRealLen as well, while setmRealLen changes only
     * mRealLen.
     */
    public int mDecimalLen = 0;    //股票详情小数位,初始0,默认为0
    public int		mRealLen = 0;      //实际小数位
    public double	mPreClosePrice;         //昨收
    public double	mNewPrice;         //最新价
    public double	mOpenPrice;        //开盘价
    public double	mMaxPrice;         //最高价
    public double	mMinPrice;         //最低价
    public int 	mVol;              //成交量
    public int 	mXsVol;            //现手量
    /**
     * These three display strings act as caches: their getters overwrite them from the prices when
     * mNewPrice is nonzero, and otherwise return whatever was set or parcelled.
     */
    public String mZf ;
    public String mCurrentValue ;
    public String mZfValue ;
    /*分时数据，START*/
    public int				mMinLength;        //分时数据的长度
    public int				mMinWuriLength;    //分时五日图数据的长度
    public int		mMinWuriTotalPoint; // 分时五日图数据总的点数
    /**
     * Defaults to 241 and is changed only through setMinTotalPoint; cleanMinData leaves it as it
     * is.
     */
    public int				mMinTotalPoint = 241;     //分时数据中，点的总数量
    public double[]			mMinTradeVolum;
    public double[]			mMinWuriTradeVolum;    //分时五日数据  每点数据对应的成交量
    public double[][]		mMinData;
    public double[][]		mMinWuriData;     //分时五日数据
    public String[]			mMinWuriDateString;//五日的日期数组
    /**
     * Only cleanData resets this to 0.
     */
    public long totalVol = 0;
    /**
     * Created non-null and cleared in place by cleanMinData; getMinDealData hands out this same
     * list, so callers share and can change it.
     */
    public List<int[]> mMinDealData = new ArrayList<int[]>(); //分时成交数据

    public int mTotalAmount;
    public int[][]	mMinFiveRange  ;

    public final static String CACHE_DIR = "StockData";
    /*分时数据，END*/

    /*行情数据，START*/
    public double[][]	mRedu        ;
    /**
     * Private unlike the other quote fields, reached through getLiuTong and setLiuTong.
     */
    private double mLiuTong        = 0.0;
    /*行情数据，END*/

    /*K线数据，START*/  //日线查看的K线数据
    public	int [][]	mKData;
    public long[]	mKVolData;
    /**
     * Reset to 0 by both changeKLinePeriod and cleanKlineData.
     */
    public int mKLineOffset = 0;

    //各种K线的数据
    public KLinePeriod mKLinePeriod = KLinePeriod.PERIOD_DAY;
    public int[][] mKDataPeriodDay;
    public int[][] mKDataPeriodWeek;
    public int[][] mKDataPeriodMonth;
    public int[][] mKDataPeriodMin1;
    public int[][] mKDataPeriodMin5;
    public int[][] mKDataPeriodMin15;
    public int[][] mKDataPeriodMin30;
    public int[][] mKDataPeriodMin60;
    public int[][] mKDataPeriodMin120;
    public int[][] mKDataPeriodMin240;

    public long[] mKVolDataPeriodDay;
    public long[] mKVolDataPeriodWeek;
    public long[] mKVolDataPeriodMonth;
    public long[] mKVolDataPeriodMin1;
    public long[] mKVolDataPeriodMin5;
    public long[] mKVolDataPeriodMin15;
    public long[] mKVolDataPeriodMin30;
    public long[] mKVolDataPeriodMin60;
    public long[] mKVolDataPeriodMin120;
    public long[] mKVolDataPeriodMin240;

    public String open_close_time;


    /*K线数据，END*/



    public StockData() {
    }

    /**
     * The market type is derived from the code through FunctionHelper.getMarket, so the
     * no-argument constructor leaves it at 0.
     */
    public StockData(String name,String code,int type,boolean loanable) {
        mName = name;
        mCode = code;
        mType = type;
        mLoanable = loanable;
        mMarketType = FunctionHelper.getMarket(code);
    }

    /**
     * Also used by createFromParcel, so an unparcelled instance gets its market type recomputed
     * from the code rather than transferred.
     */
    public StockData(String name,String code,int type,boolean loanable,String currentValue,String zf,String zfValue) {
        mName = name;
        mCode = code;
        mType = type;
        mLoanable = loanable;
        mCurrentValue = currentValue;
        mZf = zf;
        mZfValue = zfValue;
        mMarketType = FunctionHelper.getMarket(code);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeInt(mType);
        dest.writeString(mCurrentValue);
        dest.writeString(mZf);
        dest.writeString(mZfValue);
        boolean[] boolParam = {mLoanable};
        dest.writeBooleanArray(boolParam);
    }



    /**
     * Reads values in the same order writeToParcel wrote them and builds the object through the
     * seven-argument constructor.
     */
    public static final Creator<StockData> CREATOR = new Creator<StockData>() {
        @Override
        public StockData[] newArray(int size) {

            return new StockData[size];
        }

        @Override
        public StockData createFromParcel(Parcel source) {
            String name = source.readString();
            String code = source.readString();
            int type = source.readInt();
            String currentValue = source.readString();
            String zf = source.readString();
            String zfValue = source.readString();
            // The array length must equal the one written (1), otherwise Parcel.readBooleanArray
            // throws.
            boolean[] boolParam = new boolean[1];
            source.readBooleanArray(boolParam);
            return new StockData(name, code, type, boolParam[0], currentValue, zf, zfValue);
        }
    };


    //清理分时数据
    public void cleanMinData(){
        mMinLength = 0;
        mMinData = null;
        mMinTradeVolum = null;
        mMinFiveRange = null;
        mMinDealData.clear();
    }

    //清理K线数据
    public void cleanKlineData(){
        mKData = null;
        mKDataPeriodDay = null;
        mKDataPeriodWeek = null;
        mKDataPeriodMonth = null;
        mKDataPeriodMin1 = null;
        mKDataPeriodMin5 = null;
        mKDataPeriodMin15 = null;
        mKDataPeriodMin30 = null;
        mKDataPeriodMin60 = null;
        mKDataPeriodMin120 = null;
        mKDataPeriodMin240 = null;

        mKVolData = null;
        mKVolDataPeriodDay = null;
        mKVolDataPeriodWeek = null;
        mKVolDataPeriodMonth = null;
        mKVolDataPeriodMin1 = null;
        mKVolDataPeriodMin5 = null;
        mKVolDataPeriodMin15 = null;
        mKVolDataPeriodMin30 = null;
        mKVolDataPeriodMin60 = null;
        mKVolDataPeriodMin120 = null;
        mKVolDataPeriodMin240 = null;

        mKLineOffset = 0;
    }

    /**
     * Clears only the running total volume; intraday and K-line data are untouched.
     */
    public void cleanData(){
        totalVol = 0;
    }

    public String getName() {
        return mName;
    }
    public void setName(String mName) {
        this.mName = mName;
    }
    public String getCode() {
        return mCode;
    }
    public int getType() {
        return mType;
    }
    public void setType(int mType) {
        this.mType = mType;
    }
    /**
     * When mNewPrice is 0 the stored mZf is returned unchanged. Otherwise the rate string from
     * StockChartUtility.formatRate4 is decorated: "--" stays as is, a value containing "-" or
     * equal to "0.00" only gets "%" appended, and any other value gets "+" prefixed and "%"
     * appended. So "1.23" becomes "+1.23%" and "-0.50" becomes "-0.50%".
     */
    public String getZf() {
        if(mNewPrice != 0){
            String stringParams = StockChartUtility.formatRate4(mNewPrice,mPreClosePrice);

            if(!stringParams.equals("--")){
                if(stringParams.contains("-") || stringParams.equals("0.00")){
                    stringParams = stringParams + "%";
                }else{
                    if(!stringParams.equals("-"))
                        stringParams = "+" + stringParams + "%";
                }
            }
            mZf = stringParams;
        }
        return mZf;
    }
    public void setZf(String zf) {
        mZf = zf;
    }

    /**
     * Rebuilds the price string with mDecimalLen places whenever a nonzero latest price exists;
     * otherwise returns the stored or parcelled value.
     */
    public String getCurrentValue() {
        if(mNewPrice != 0){
            mCurrentValue = StockChartUtility.formatPrice(mNewPrice,mDecimalLen);
        }
        return mCurrentValue;
    }
    /**
     * Equal latest and previous-close prices short-circuit to "0.00" regardless of mDecimalLen;
     * otherwise the difference is formatted by StockChartUtility.formatDelta2.
     */
    public String getZfValue() {
        if(mNewPrice != 0){
            if(mNewPrice == mPreClosePrice){
                mZfValue = "0.00";
            }else{
                mZfValue = StockChartUtility.formatDelta2(mNewPrice, mPreClosePrice,mDecimalLen);
            }
        }
        return mZfValue;
    }
    public int getmDecimalLen() {
        return mDecimalLen;
    }
    /**
     * Overwrites mRealLen too, so call setmRealLen after this when the two lengths should differ.
     */
    public void setmDecimalLen(int mDecimalLen) {
        this.mDecimalLen = mDecimalLen;
        this.mRealLen = mDecimalLen;
    }
    public void setmRealLen(int len) {
        mRealLen = len ;
    }
    public int getmRealLen() {
        return mRealLen;
    }
    public void setmPreClosePrice(double cp) {
        mPreClosePrice = cp;
    }
    public double getmPreClosePrice() {
        return mPreClosePrice;
    }
    public void setmNewPrice(double zxj) {
        mNewPrice = zxj;
    }
    public double getmNewPrice() {
        return mNewPrice;
    }
    public double getmOpenPrice() {
        return mOpenPrice;
    }
    public void setmOpenPrice(double mOp) {
        this.mOpenPrice = mOp;
    }

    public double getmMaxPrice() {
        return mMaxPrice;
    }
    public void setmMaxPrice(double mUp) {
        this.mMaxPrice = mUp;
    }

    public double getmMinPrice() {
        return mMinPrice;
    }

    public void setmMinPrice(double mDp) {
        this.mMinPrice = mDp;
    }

    public int getmVol() {
        return mVol;
    }

    public void setmVol(int mVol) {
        this.mVol = mVol;
    }
    public int getmXsVol() {
        return mXsVol;
    }
    public void setmXsVol(int mXsVol) {
        this.mXsVol = mXsVol;
    }

    public int getMarketType() {
        return mMarketType;
    }

    /**
     * Drops the last four characters and appends "." plus the two characters that followed the
     * kept part, truncating rather than rounding. For "1234567": the first three characters "123"
     * remain, substring(3, 5) is "45", and the result is "123.45". Input shorter than four
     * characters gives "--", exactly four gives ".12" for "1234", and null throws.
     */
    public String StringToBill(String _num) {
        String result;
        int tempLength = _num.length();
        StringBuffer strBuff = new StringBuffer(_num);
        if (tempLength-4<0){
            result ="--";
        }else{
            strBuff.delete(tempLength-4, tempLength);
            tempLength = strBuff.length();
            strBuff.append(".");
            strBuff.append(_num.substring(tempLength, tempLength+2));
            result =  strBuff.toString();
        }

        return result;
    }

    public void setMinData(double[][] mMinData) {
        this.mMinData = mMinData;

    }
    public double[][] getMinData() {

        return mMinData;
    }
    public int getMinLength() {
        return mMinLength;
    }
    public void setMinLength(int mMinLength) {
        this.mMinLength = mMinLength;
    }
    public void setMinTradeVolum(double[] mMinTradeVolum) {
        this.mMinTradeVolum = mMinTradeVolum;
    }
    public double[] getMinTradeVolum() {
        return mMinTradeVolum;
    }
    public void setMinTotalPoint(int PointCount){
        mMinTotalPoint = PointCount;
    }
    public int getMinTotalPoint(){
        return mMinTotalPoint;
    }
    public void setMinWuriDateString(String[] mMinWuriDateString) {
        this.mMinWuriDateString = mMinWuriDateString;
    }
    public String[] getMinWuriDateString() {
        return mMinWuriDateString;
    }
    public void setMinWuriData(double[][] mMinWuriData) {
        this.mMinWuriData = mMinWuriData;

    }
    public double[][] getMinWuriData() {

        return mMinWuriData;
    }
    public int getMinWuriLength() {
        return mMinWuriLength;
    }
    public void setMinWuriLength(int mMinLength) {
        this.mMinWuriLength = mMinLength;
    }
    public void setMinWuriTradeVolum(double[] mMinTradeVolum) {
        this.mMinWuriTradeVolum = mMinTradeVolum;
    }
    public double[] getMinWuriTradeVolum() {
        return mMinWuriTradeVolum;
    }
    public void setMinWuriTotalPoint(int point){
        mMinWuriTotalPoint = point;
    }
    public int getMinWuriTotalPoint(){
        return mMinWuriTotalPoint;
    }

    public void setRedu(double[][] mRedu) {
        this.mRedu = mRedu;
    }
    public double[][] getRedu() {
        return mRedu;
    }
    public int[][] getMinFiveRange() {
        return mMinFiveRange;
    }
    public void setMinFiveRange(int[][] mMinFiveRange) {
        this.mMinFiveRange = mMinFiveRange;
    }
    /**
     * Returns the live list, not a copy, so cleanMinData also empties what callers hold.
     */
    public List<int[]> getMinDealData() {
        return mMinDealData;
    }


    /**
     * Starts from mKData and replaces it with the slot for mKLinePeriod. mKData is returned only
     * when the period is null or matches none of the ten branches. PERIOD_HOUR_2 and PERIOD_HOUR_4
     * map to the Min120 and Min240 slots. A slot that was never set, or was cleared, yields null.
     */
    public int[][] getKData(){
        int[][] kData = mKData;
        if (KLinePeriod.PERIOD_DAY == mKLinePeriod) {
            kData = mKDataPeriodDay;
        } else if (KLinePeriod.PERIOD_WEEK == mKLinePeriod) {
            kData = mKDataPeriodWeek;
        } else if (KLinePeriod.PERIOD_MONTH == mKLinePeriod) {
            kData = mKDataPeriodMonth;
        } else if (KLinePeriod.PERIOD_MIN_1 == mKLinePeriod) {
            kData = mKDataPeriodMin1;
        } else if (KLinePeriod.PERIOD_MIN_5 == mKLinePeriod) {
            kData = mKDataPeriodMin5;
        } else if (KLinePeriod.PERIOD_MIN_15 == mKLinePeriod) {
            kData = mKDataPeriodMin15;
        } else if (KLinePeriod.PERIOD_MIN_30 == mKLinePeriod) {
            kData = mKDataPeriodMin30;
        } else if (KLinePeriod.PERIOD_MIN_60 == mKLinePeriod) {
            kData = mKDataPeriodMin60;
        } else if (KLinePeriod.PERIOD_HOUR_2 == mKLinePeriod) {
            kData = mKDataPeriodMin120;
        } else if (KLinePeriod.PERIOD_HOUR_4 == mKLinePeriod) {
            kData = mKDataPeriodMin240;
        }
        return kData;
    }

    /**
     * Same lookup as getKData(), but with the period supplied by the caller instead of
     * mKLinePeriod.
     */
    public int[][] getKData(KLinePeriod period){
        int[][] kData = mKData;
        if (KLinePeriod.PERIOD_DAY == period) {
            kData = mKDataPeriodDay;
        } else if (KLinePeriod.PERIOD_WEEK == period) {
            kData = mKDataPeriodWeek;
        } else if (KLinePeriod.PERIOD_MONTH == period) {
            kData = mKDataPeriodMonth;
        } else if (KLinePeriod.PERIOD_MIN_1 == period) {
            kData = mKDataPeriodMin1;
        } else if (KLinePeriod.PERIOD_MIN_5 == period) {
            kData = mKDataPeriodMin5;
        } else if (KLinePeriod.PERIOD_MIN_15 == period) {
            kData = mKDataPeriodMin15;
        } else if (KLinePeriod.PERIOD_MIN_30 == period) {
            kData = mKDataPeriodMin30;
        } else if (KLinePeriod.PERIOD_MIN_60 == period) {
            kData = mKDataPeriodMin60;
        } else if (KLinePeriod.PERIOD_HOUR_2 == period) {
            kData = mKDataPeriodMin120;
        } else if (KLinePeriod.PERIOD_HOUR_4 == period) {
            kData = mKDataPeriodMin240;
        }
        return kData;
    }

    /**
     * Stores the same array reference, not a copy, in mKData and in the slot for mKLinePeriod. If
     * the period matches no branch, only mKData is set.
     */
    public void setKData(int[][] mKData) {
        this.mKData = mKData;

        if (KLinePeriod.PERIOD_DAY == mKLinePeriod) {
            mKDataPeriodDay = mKData;
        } else if (KLinePeriod.PERIOD_WEEK == mKLinePeriod) {
            mKDataPeriodWeek = mKData;
        } else if (KLinePeriod.PERIOD_MONTH == mKLinePeriod) {
            mKDataPeriodMonth = mKData;
        } else if (KLinePeriod.PERIOD_MIN_1 == mKLinePeriod) {
            mKDataPeriodMin1 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_5 == mKLinePeriod) {
            mKDataPeriodMin5 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_15 == mKLinePeriod) {
            mKDataPeriodMin15 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_30 == mKLinePeriod) {
            mKDataPeriodMin30 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_60 == mKLinePeriod) {
            mKDataPeriodMin60 = mKData;
        } else if (KLinePeriod.PERIOD_HOUR_2 == mKLinePeriod) {
            mKDataPeriodMin120 = mKData;
        } else if (KLinePeriod.PERIOD_HOUR_4 == mKLinePeriod) {
            mKDataPeriodMin240 = mKData;
        }
    }

    /**
     * mKData is overwritten even when period differs from mKLinePeriod, so it can hold another
     * period's data. The period-less getKData still reads the slot for mKLinePeriod, so it is
     * unaffected unless no branch matches.
     */
    public void setKData(int[][] mKData,KLinePeriod period) {
        this.mKData = mKData;

        if (KLinePeriod.PERIOD_DAY == period) {
            mKDataPeriodDay = mKData;
        } else if (KLinePeriod.PERIOD_WEEK == period) {
            mKDataPeriodWeek = mKData;
        } else if (KLinePeriod.PERIOD_MONTH == period) {
            mKDataPeriodMonth = mKData;
        } else if (KLinePeriod.PERIOD_MIN_1 == period) {
            mKDataPeriodMin1 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_5 == period) {
            mKDataPeriodMin5 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_15 == period) {
            mKDataPeriodMin15 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_30 == period) {
            mKDataPeriodMin30 = mKData;
        } else if (KLinePeriod.PERIOD_MIN_60 == period) {
            mKDataPeriodMin60 = mKData;
        } else if (KLinePeriod.PERIOD_HOUR_2 == period) {
            mKDataPeriodMin120 = mKData;
        } else if (KLinePeriod.PERIOD_HOUR_4 == period) {
            mKDataPeriodMin240 = mKData;
        }
    }

    /**
     * Volume counterpart of getKData(): the slot for mKLinePeriod wins, and mKVolData is returned
     * only when no branch matches.
     */
    public long[] getKVolData() {
        long[] kVolData = mKVolData;

        if (KLinePeriod.PERIOD_DAY == mKLinePeriod) {
            kVolData = mKVolDataPeriodDay;
        } else if (KLinePeriod.PERIOD_WEEK == mKLinePeriod) {
            kVolData = mKVolDataPeriodWeek;
        } else if (KLinePeriod.PERIOD_MONTH == mKLinePeriod) {
            kVolData = mKVolDataPeriodMonth;
        } else if (KLinePeriod.PERIOD_MIN_1 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin1;
        } else if (KLinePeriod.PERIOD_MIN_5 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin5;
        } else if (KLinePeriod.PERIOD_MIN_15 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin15;
        } else if (KLinePeriod.PERIOD_MIN_30 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin30;
        } else if (KLinePeriod.PERIOD_MIN_60 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin60;
        } else if (KLinePeriod.PERIOD_HOUR_2 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin120;
        } else if (KLinePeriod.PERIOD_HOUR_4 == mKLinePeriod) {
            kVolData = mKVolDataPeriodMin240;
        }
        return kVolData;
    }

    /**
     * Same lookup as getKVolData(), using the caller's period.
     */
    public long[] getKVolData(KLinePeriod period) {
        long[] kVolData = mKVolData;

        if (KLinePeriod.PERIOD_DAY == period) {
            kVolData = mKVolDataPeriodDay;
        } else if (KLinePeriod.PERIOD_WEEK == period) {
            kVolData = mKVolDataPeriodWeek;
        } else if (KLinePeriod.PERIOD_MONTH == period) {
            kVolData = mKVolDataPeriodMonth;
        } else if (KLinePeriod.PERIOD_MIN_1 == period) {
            kVolData = mKVolDataPeriodMin1;
        } else if (KLinePeriod.PERIOD_MIN_5 == period) {
            kVolData = mKVolDataPeriodMin5;
        } else if (KLinePeriod.PERIOD_MIN_15 == period) {
            kVolData = mKVolDataPeriodMin15;
        } else if (KLinePeriod.PERIOD_MIN_30 == period) {
            kVolData = mKVolDataPeriodMin30;
        } else if (KLinePeriod.PERIOD_MIN_60 == period) {
            kVolData = mKVolDataPeriodMin60;
        } else if (KLinePeriod.PERIOD_HOUR_2 == period) {
            kVolData = mKVolDataPeriodMin120;
        } else if (KLinePeriod.PERIOD_HOUR_4 == period) {
            kVolData = mKVolDataPeriodMin240;
        }
        return kVolData;
    }

    /**
     * Like setKData, shares the array reference between mKVolData and the slot for mKLinePeriod.
     */
    public void setKVolData(long[] KVolData) {
        this.mKVolData = KVolData;

        if (KLinePeriod.PERIOD_DAY == mKLinePeriod) {
            mKVolDataPeriodDay = KVolData;
        } else if (KLinePeriod.PERIOD_WEEK == mKLinePeriod) {
            mKVolDataPeriodWeek = KVolData;
        } else if (KLinePeriod.PERIOD_MONTH == mKLinePeriod) {
            mKVolDataPeriodMonth = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_1 == mKLinePeriod) {
            mKVolDataPeriodMin1 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_5 == mKLinePeriod) {
            mKVolDataPeriodMin5 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_15 == mKLinePeriod) {
            mKVolDataPeriodMin15 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_30 == mKLinePeriod) {
            mKVolDataPeriodMin30 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_60 == mKLinePeriod) {
            mKVolDataPeriodMin60 = KVolData;
        } else if (KLinePeriod.PERIOD_HOUR_2 == mKLinePeriod) {
            mKVolDataPeriodMin120 = KVolData;
        } else if (KLinePeriod.PERIOD_HOUR_4 == mKLinePeriod) {
            mKVolDataPeriodMin240 = KVolData;
        }
    }

    /**
     * mKVolData is replaced regardless of whether period equals mKLinePeriod.
     */
    public void setKVolData(long[] KVolData, KLinePeriod period) {
        this.mKVolData = KVolData;

        if (KLinePeriod.PERIOD_DAY == period) {
            mKVolDataPeriodDay = KVolData;
        } else if (KLinePeriod.PERIOD_WEEK == period) {
            mKVolDataPeriodWeek = KVolData;
        } else if (KLinePeriod.PERIOD_MONTH == period) {
            mKVolDataPeriodMonth = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_1 == period) {
            mKVolDataPeriodMin1 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_5 == period) {
            mKVolDataPeriodMin5 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_15 == period) {
            mKVolDataPeriodMin15 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_30 == period) {
            mKVolDataPeriodMin30 = KVolData;
        } else if (KLinePeriod.PERIOD_MIN_60 == period) {
            mKVolDataPeriodMin60 = KVolData;
        } else if (KLinePeriod.PERIOD_HOUR_2 == period) {
            mKVolDataPeriodMin120 = KVolData;
        } else if (KLinePeriod.PERIOD_HOUR_4 == period) {
            mKVolDataPeriodMin240 = KVolData;
        }
    }

    public int getKLineOffset() {
        return mKLineOffset;
    }
    public void setKLineOffset(int mOffset) {
        this.mKLineOffset = mOffset;
    }
    /**
     * Clears only the shared arrays and the offset; the per-period slots survive. Data loaded
     * earlier for newPeriod is therefore returned again by getKData() right after the switch.
     */
    public void changeKLinePeriod(KLinePeriod newPeriod){
        mKLineOffset = 0;
        mKData = null;
        mKVolData = null;
        mKLinePeriod = newPeriod;
    }
    public double getLiuTong() {
        return mLiuTong;
    }

    public void setLiuTong(double mLiuTong) {
        this.mLiuTong = mLiuTong;
    }
}
