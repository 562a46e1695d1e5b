/*
 * Holds one instrument's quote snapshot (prices, five bid and ask levels, totals and text labels)
 * so it can be stored through the DataSupport base class and passed between Android components as
 * a Parcelable. Each constructor fills a different subset of fields and leaves the rest at null or
 * zero, so setters supply the rest. writeToParcel and CREATOR.createFromParcel have to handle the
 * same fields in the same order, because a Parcel carries no field names. Only part of the state
 * crosses a parcel: the five sell levels, m_lOutside, m_lInside, the three counts, difference,
 * m_liutongGuben, m_nTime and m_nHand are not written, so the object rebuilt on the other side
 * holds their defaults.
 */
package com.norrono.zhongjinwang.entitiy.market;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * @Description: 自编类，用于存储数据
 * 
 */
public class MyRealTime2 extends DataSupport implements Parcelable {
	/**
	 * Neither toString nor writeToParcel includes this field, so it is seen only through its
	 * getter on the same object.
	 */
	private int m_nHand;
	private short m_nTime;			//最新更新时间
	private String m_liutongGuben;	//流通股本
	private int difference;	   //领先幅度
	private int m_nRiseCount;       //领先家数
	private int m_nFallCount;       //落后家数
	/**
	 * Like m_nRiseCount and m_nFallCount, this primitive defaults to 0 and is set only through its
	 * setter, since no constructor takes it.
	 */
	private int m_nTotalStock1;     //总家数
										// --------------------委托买卖信息
	/* 买 5 */
	private double m_lBuyPrice1;         //买1 委托价
    /**
     * Order-book quantities are doubles, not integers, so fractional volumes pass through
     * unchanged.
     */
    private double m_lBuyCount1;    //买1 委托量
	private double m_lBuyPrice2;    // 买2 委托价
	private double m_lBuyCount2;    //买2 委托量
	private double m_lBuyPrice3;    //买3 委托价
	private double m_lBuyCount3;    //买3 委托量
	private double m_lBuyPrice4;      //买4 委托价
	private double m_lBuyCount4;    //买4 委托量
	private double m_lBuyPrice5;    //买5 委托价
	private double m_lBuyCount5;      //买5 委托量
	/* 卖 5*/
	private double m_lSellPrice1;       //卖1委托价
	private double m_lSellCount1;             //卖1委托量
	private double m_lSellPrice2;                        //卖2委托价
	private double m_lSellCount2;          //卖2委托量
	private double m_lSellPrice3;              //卖3委托价
	private double m_lSellCount3;          //卖3委托量
	private double m_lSellPrice4;             //卖4委托价
	private double m_lSellCount4;        //卖4委托量
	private double m_lSellPrice5;                            //卖5委托价
	private double m_lSellCount5;         //卖5委托量
	/**
	 * These two totals are longs, unlike the per-level counts, and they exist only in memory
	 * because the parcel code skips them.
	 */
	private long m_lOutside;             //总买委托量
	private long m_lInside;              //总卖委托量

	/**
	 * These price fields are boxed Doubles, so they stay null until set. The constructors that
	 * skip them leave them null. writeToParcel writes a null one as NaN, and createFromParcel
	 * reads NaN back as null.
	 */
	private Double m_lOpen;             //今开
	private Double m_lMaxPrice;            //最高
	private Double m_lMinPrice;            //最低
	private Double m_lNewPrice;            //最新
	/**
	 * The amount is kept as text and is never parsed here; writeString and readString carry a null
	 * value across a parcel as null.
	 */
	private String m_lTotal;            //总金额
	private Double m_lPreClose1;         //前收
	/**
	 * A primitive float, so only the first constructor sets it; every other construction path
	 * leaves 0.0f until setM_fAvgPrice is called.
	 */
	private float m_fAvgPrice;             //平均价
	// 辅助标志
	private String name;              //股票名称
	private String code;        //类型，文字表示
	/**
	 * Stored as a short but parcelled as an int and cast back on reading.
	 */
	private short m_codeType;              //商品类型
	private String open_close_time;        //开盘收盘
	private String priceunit;        //小数位
	/**
	 * Single bid and ask prices distinct from the five-level fields; only the widest constructor
	 * fills them.
	 */
	private double m_lBuyPrice;            //买委托价格
	private double m_lSellPrice;           //卖委托价格
	private String m_nSecond;           //时间

	public int getM_nHand() {
		return m_nHand;
	}
	public void setM_nHand(int m_nHand) {
		this.m_nHand = m_nHand;
	}
	public short getM_nTime() {
		return m_nTime;
	}
	public void setM_nTime(short m_nTime) {
		this.m_nTime = m_nTime;
	}
	public String getM_liutongGuben() {
		return m_liutongGuben;
	}
	public void setM_liutongGuben(String m_liutongGuben) {
		this.m_liutongGuben = m_liutongGuben;
	}
	public int getDifference() {
		return difference;
	}
	public void setDifference(int difference) {
		this.difference = difference;
	}
	public int getM_nRiseCount() {
		return m_nRiseCount;
	}
	public void setM_nRiseCount(int m_nRiseCount) {
		this.m_nRiseCount = m_nRiseCount;
	}
	public int getM_nFallCount() {
		return m_nFallCount;
	}
	public void setM_nFallCount(int m_nFallCount) {
		this.m_nFallCount = m_nFallCount;
	}
	public int getM_nTotalStock1() {
		return m_nTotalStock1;
	}
	public void setM_nTotalStock1(int m_nTotalStock1) {
		this.m_nTotalStock1 = m_nTotalStock1;
	}


	public long getM_lOutside() {
		return m_lOutside;
	}
	public void setM_lOutside(long m_lOutside) {
		this.m_lOutside = m_lOutside;
	}
	public long getM_lInside() {
		return m_lInside;
	}
	public void setM_lInside(long m_lInside) {
		this.m_lInside = m_lInside;
	}

	public double getM_lBuyPrice1() {
		return m_lBuyPrice1;
	}
	public void setM_lBuyPrice1(double m_lBuyPrice1) {
		this.m_lBuyPrice1 = m_lBuyPrice1;
	}
	public double getM_lBuyCount1() {
		return m_lBuyCount1;
	}
	public void setM_lBuyCount1(double m_lBuyCount1) {
		this.m_lBuyCount1 = m_lBuyCount1;
	}
	public double getM_lBuyPrice2() {
		return m_lBuyPrice2;
	}
	public void setM_lBuyPrice2(double m_lBuyPrice2) {
		this.m_lBuyPrice2 = m_lBuyPrice2;
	}
	public double getM_lBuyCount2() {
		return m_lBuyCount2;
	}
	public void setM_lBuyCount2(double m_lBuyCount2) {
		this.m_lBuyCount2 = m_lBuyCount2;
	}
	public double getM_lBuyPrice3() {
		return m_lBuyPrice3;
	}
	public void setM_lBuyPrice3(double m_lBuyPrice3) {
		this.m_lBuyPrice3 = m_lBuyPrice3;
	}
	public double getM_lBuyCount3() {
		return m_lBuyCount3;
	}
	public void setM_lBuyCount3(double m_lBuyCount3) {
		this.m_lBuyCount3 = m_lBuyCount3;
	}
	public double getM_lBuyPrice4() {
		return m_lBuyPrice4;
	}
	public void setM_lBuyPrice4(double m_lBuyPrice4) {
		this.m_lBuyPrice4 = m_lBuyPrice4;
	}
	public double getM_lBuyCount4() {
		return m_lBuyCount4;
	}
	public void setM_lBuyCount4(double m_lBuyCount4) {
		this.m_lBuyCount4 = m_lBuyCount4;
	}
	public double getM_lBuyPrice5() {
		return m_lBuyPrice5;
	}
	public void setM_lBuyPrice5(double m_lBuyPrice5) {
		this.m_lBuyPrice5 = m_lBuyPrice5;
	}
	public double getM_lBuyCount5() {
		return m_lBuyCount5;
	}
	public void setM_lBuyCount5(double m_lBuyCount5) {
		this.m_lBuyCount5 = m_lBuyCount5;
	}
	public double getM_lSellPrice1() {
		return m_lSellPrice1;
	}
	public void setM_lSellPrice1(double m_lSellPrice1) {
		this.m_lSellPrice1 = m_lSellPrice1;
	}
	public double getM_lSellCount1() {
		return m_lSellCount1;
	}
	public void setM_lSellCount1(double m_lSellCount1) {
		this.m_lSellCount1 = m_lSellCount1;
	}
	public double getM_lSellPrice2() {
		return m_lSellPrice2;
	}
	public void setM_lSellPrice2(double m_lSellPrice2) {
		this.m_lSellPrice2 = m_lSellPrice2;
	}
	public double getM_lSellCount2() {
		return m_lSellCount2;
	}
	public void setM_lSellCount2(double m_lSellCount2) {
		this.m_lSellCount2 = m_lSellCount2;
	}
	public double getM_lSellPrice3() {
		return m_lSellPrice3;
	}
	public void setM_lSellPrice3(double m_lSellPrice3) {
		this.m_lSellPrice3 = m_lSellPrice3;
	}
	public double getM_lSellCount3() {
		return m_lSellCount3;
	}
	public void setM_lSellCount3(double m_lSellCount3) {
		this.m_lSellCount3 = m_lSellCount3;
	}
	public double getM_lSellPrice4() {
		return m_lSellPrice4;
	}
	public void setM_lSellPrice4(double m_lSellPrice4) {
		this.m_lSellPrice4 = m_lSellPrice4;
	}
	public double getM_lSellCount4() {
		return m_lSellCount4;
	}
	public void setM_lSellCount4(double m_lSellCount4) {
		this.m_lSellCount4 = m_lSellCount4;
	}
	public double getM_lSellPrice5() {
		return m_lSellPrice5;
	}
	public void setM_lSellPrice5(double m_lSellPrice5) {
		this.m_lSellPrice5 = m_lSellPrice5;
	}
	public double getM_lSellCount5() {
		return m_lSellCount5;
	}
	public void setM_lSellCount5(double m_lSellCount5) {
		this.m_lSellCount5 = m_lSellCount5;
	}
	/**
	 * Overload that widens an int count to double, so a call with an int argument lands here and
	 * stores the same value as the double setter, e.g. 300 becomes 300.0.
	 */
	public void setM_lSellCount5(int m_lSellCount5) {
		this.m_lSellCount5 = m_lSellCount5;
	}

	
	public float getM_fAvgPrice() {
		return m_fAvgPrice;
	}
	public void setM_fAvgPrice(float m_fAvgPrice) {
		this.m_fAvgPrice = m_fAvgPrice;
	}
	public String getM_nSecond() {
		return m_nSecond;
	}
	public void setM_nSecond(String m_nSecond) {
		this.m_nSecond = m_nSecond;
	}
	public String getM_lTotal() {
		return m_lTotal;
	}
	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
	public double getM_lBuyPrice() {
		return m_lBuyPrice;
	}
	public void setM_lBuyPrice(double m_lBuyPrice) {
		this.m_lBuyPrice = m_lBuyPrice;
	}
	public double getM_lSellPrice() {
		return m_lSellPrice;
	}
	public void setM_lSellPrice(double m_lSellPrice) {
		this.m_lSellPrice = m_lSellPrice;
	}

	public String getPriceunit() {
		return priceunit;
	}
	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}
	public String getOpen_close_time() {
		return open_close_time;
	}
	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public short getM_codeType() {
		return m_codeType;
	}
	public void setM_codeType(short m_codeType) {
		this.m_codeType = m_codeType;
	}
	public Double getM_lOpen() {
		return m_lOpen;
	}
	public void setM_lOpen(Double m_lOpen) {
		this.m_lOpen = m_lOpen;
	}
	public Double getM_lMaxPrice() {
		return m_lMaxPrice;
	}
	public void setM_lMaxPrice(Double m_lMaxPrice) {
		this.m_lMaxPrice = m_lMaxPrice;
	}
	public Double getM_lMinPrice() {
		return m_lMinPrice;
	}
	public void setM_lMinPrice(Double m_lMinPrice) {
		this.m_lMinPrice = m_lMinPrice;
	}
	public Double getM_lNewPrice() {
		return m_lNewPrice;
	}
	public void setM_lNewPrice(Double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}
	
	public Double getM_lPreClose1() {
		return m_lPreClose1;
	}
	public void setM_lPreClose1(Double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}
	
	//构造方法
	public MyRealTime2(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, String m_lTotal,
			String m_nSecond,  float m_fAvgPrice) {
		
		// Sets the OHLC-style prices, total, time text and average price; m_lPreClose1 stays null,
		// and the labels and order-book fields stay at null or zero.
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
		this.m_fAvgPrice = m_fAvgPrice;
	}
	
	/**
	 * Same as the constructor above except that m_fAvgPrice is left at 0.0f.
	 */
	public MyRealTime2(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, String m_lTotal,
			String m_nSecond) {
		
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
	}


	/**
	 * Only high, low and latest are set; m_lOpen and m_lPreClose1 remain null, which the parcel
	 * writes as NaN.
	 */
	public MyRealTime2(Double m_lMaxPrice, Double m_lMinPrice,
			Double m_lNewPrice) {
		
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
	}

	/**
	 * createFromParcel builds the object through this no-argument constructor and then fills it
	 * with setters.
	 */
	public MyRealTime2() {
		
	}

	
	public MyRealTime2(Double m_lNewPrice, Double m_lPreClose1) {
		
		// Holds just the latest price and the previous close; every other boxed price stays null.
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
	}
	
	

	

	public MyRealTime2(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, Double m_lPreClose1,String name, String code,
			short m_codeType, String open_close_time, String priceunit,
			double m_lBuyPrice, double m_lSellPrice, String m_lTotal, String m_nSecond) {
		
		// The widest constructor, covering prices, labels, single bid and ask, total and time; the
		// five-level book, counts and average price keep their defaults.
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1=m_lPreClose1;
		this.name = name;
		this.code = code;
		this.m_codeType = m_codeType;
		this.open_close_time = open_close_time;
		this.priceunit = priceunit;
		this.m_lBuyPrice = m_lBuyPrice;
		this.m_lSellPrice = m_lSellPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
	}

	@Override
	public String toString() {
		// String concatenation prints an unset boxed price as the text "null", while unset
		// primitives print as 0 or 0.0.
		return "MyRealTime2 [m_lOpen=" + m_lOpen + ", m_lMaxPrice="
				+ m_lMaxPrice + ", m_lMinPrice=" + m_lMinPrice
				+ ", m_lNewPrice=" + m_lNewPrice + ", m_lTotal=" + m_lTotal
				+  ", m_lPreClose1=" + m_lPreClose1 + ", m_fAvgPrice="
				+ m_fAvgPrice + ", name=" + name + ", code=" + code
				+ ", m_codeType=" + m_codeType + ", open_close_time="
				+ open_close_time + ", priceunit=" + priceunit
				+ ", m_lBuyPrice=" + m_lBuyPrice + ", m_lSellPrice="
				+ m_lSellPrice + ", m_nSecond=" + m_nSecond + ", m_lBuyPrice1="
				+ m_lBuyPrice1 + ", m_lBuyCount1=" + m_lBuyCount1
				+ ", m_lBuyPrice2=" + m_lBuyPrice2 + ", m_lBuyCount2="
				+ m_lBuyCount2 + ", m_lBuyPrice3=" + m_lBuyPrice3
				+ ", m_lBuyCount3=" + m_lBuyCount3 + ", m_lBuyPrice4="
				+ m_lBuyPrice4 + ", m_lBuyCount4=" + m_lBuyCount4
				+ ", m_lBuyPrice5=" + m_lBuyPrice5 + ", m_lBuyCount5="
				+ m_lBuyCount5 + ", m_lSellPrice1=" + m_lSellPrice1
				+ ", m_lSellCount1=" + m_lSellCount1 + ", m_lSellPrice2="
				+ m_lSellPrice2 + ", m_lSellCount2=" + m_lSellCount2
				+ ", m_lSellPrice3=" + m_lSellPrice3 + ", m_lSellCount3="
				+ m_lSellCount3 + ", m_lSellPrice4=" + m_lSellPrice4
				+ ", m_lSellCount4=" + m_lSellCount4 + ", m_lSellPrice5="
				+ m_lSellPrice5 + ", m_lSellCount5=" + m_lSellCount5
				+ ", m_lOutside=" + m_lOutside + ", m_lInside=" + m_lInside
				+ ", m_nRiseCount=" + m_nRiseCount + ", m_nFallCount="
				+ m_nFallCount + ", m_nTotalStock1=" + m_nTotalStock1
				+ ", difference=" + difference + ", m_liutongGuben="
				+ m_liutongGuben + ", m_nTime=" + m_nTime + "]";
	}
	
	

	
	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Reverses the NaN marker used on writing: reading 12.5 gives Double 12.5 and reading NaN
	 * gives null, so a genuine NaN price also comes back as null.
	 */
	private static Double nanToNull(double value) {
		return Double.isNaN(value) ? null : value;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
			
		// Each of the five Double fields written here is written as NaN when it is null.
		dest.writeDouble(m_lOpen != null ? m_lOpen : Double.NaN);
		dest.writeDouble(m_lMaxPrice != null ? m_lMaxPrice : Double.NaN);
		dest.writeDouble(m_lMinPrice != null ? m_lMinPrice : Double.NaN);
		dest.writeDouble(m_lNewPrice != null ? m_lNewPrice : Double.NaN);
		// The order of writes from here down is the wire format; inserting, removing or reordering
		// a write without the matching change in createFromParcel shifts every later read onto the
		// wrong field.
		dest.writeString(m_lTotal);
		dest.writeDouble(m_lPreClose1 != null ? m_lPreClose1 : Double.NaN);
		// The average price is written as a float and read with readFloat, keeping its single
		// precision on both sides.
		dest.writeFloat(m_fAvgPrice);
		dest.writeString(name);
		dest.writeString(code);
		// The short is widened to int here, e.g. 1234 is written as int 1234 and cast back to
		// short 1234 on reading, which loses nothing because the value began as a short.
		dest.writeInt(m_codeType);
		dest.writeString(open_close_time);
		dest.writeString(priceunit);
		dest.writeDouble(m_lBuyPrice);
		dest.writeDouble(m_lSellPrice);
		dest.writeString(m_nSecond);
		// Buy levels 1 to 5 are written as price then count per level, and createFromParcel reads
		// them back in that same interleaved order.
		dest.writeDouble(m_lBuyPrice1);
		dest.writeDouble(m_lBuyCount1);
		dest.writeDouble(m_lBuyPrice2);
		dest.writeDouble(m_lBuyCount2);
		dest.writeDouble(m_lBuyPrice3);
		dest.writeDouble(m_lBuyCount3);
		dest.writeDouble(m_lBuyPrice4);
		dest.writeDouble(m_lBuyCount4);
		dest.writeDouble(m_lBuyPrice5);
		// This is the last write, so the sell levels and the fields after them do not reach the
		// receiving object.
		dest.writeDouble(m_lBuyCount5);
		
	}
	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances from a
	 * parcel.
	 */
	public static final Parcelable.Creator<MyRealTime2>  
    CREATOR = new Parcelable.Creator<MyRealTime2>()  
	{  
		
		//由CREATOR创建对象
		@Override  
	public MyRealTime2[] newArray(int size)  
	{  
	    // Returns an array whose slots are all null, for the framework to fill.
	    return new MyRealTime2[size];  
	}  
		
	@Override  
	public MyRealTime2 createFromParcel(Parcel source)  
	{  
		
		// Fields are set one by one in the exact order writeToParcel wrote them, so the two
		// methods must change together.
		MyRealTime2 myRealTime2 = new MyRealTime2();	
		// Each boxed price is read as a double and passed through nanToNull, turning the NaN
		// written for a null field back into null.
		myRealTime2.setM_lOpen(nanToNull(source.readDouble()));
		myRealTime2.setM_lMaxPrice(nanToNull(source.readDouble()));
		myRealTime2.setM_lMinPrice(nanToNull(source.readDouble()));
		myRealTime2.setM_lNewPrice(nanToNull(source.readDouble()));
		myRealTime2.setM_lTotal(source.readString());
		myRealTime2.setM_lPreClose1(nanToNull(source.readDouble()));
		// Reads the float written by writeFloat; reading it as a double would misalign every read
		// after it.
		myRealTime2.setM_fAvgPrice(source.readFloat());
		myRealTime2.setName(source.readString());
		myRealTime2.setCode(source.readString());
		// Narrows the int written for m_codeType back to short.
		myRealTime2.setM_codeType((short)source.  readInt());
		myRealTime2.setOpen_close_time(source.readString());
		myRealTime2.setPriceunit(source.readString());
		myRealTime2.setM_lBuyPrice(source.readDouble());
		myRealTime2.setM_lSellPrice(source.readDouble());
		myRealTime2.setM_nSecond(source.readString());
		// The remaining ten reads restore buy levels 1 to 5 as price and count pairs, matching the
		// tail of writeToParcel.
		myRealTime2.setM_lBuyPrice1(source.readDouble());
		myRealTime2.setM_lBuyCount1(source.readDouble());
		myRealTime2.setM_lBuyPrice2(source.readDouble());
		myRealTime2.setM_lBuyCount2(source.readDouble());
		myRealTime2.setM_lBuyPrice3(source.readDouble());
		myRealTime2.setM_lBuyCount3(source.readDouble());
		myRealTime2.setM_lBuyPrice4(source.readDouble());
		myRealTime2.setM_lBuyCount4(source.readDouble());
		myRealTime2.setM_lBuyPrice5(source.readDouble());
		myRealTime2.setM_lBuyCount5(source.readDouble());
		
		// Sell levels, totals, counts and the other fields that were never written keep their
		// constructor defaults of 0, 0.0 or null.
		return myRealTime2;
	}
    };
	
}
