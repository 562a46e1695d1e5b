/*
 * Holds one snapshot of figures for a coded security: prices, volume, average price, rise and fall
 * counts, buy and sell counts, trends, an up-ratio, turnover and m_nSecond. It can be built field
 * by field through the empty constructor and the setters, or in one call through the full
 * constructor. It travels between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must list the fields in the same order, and that order follows the full
 * constructor's parameter list rather than the order the fields are declared in. Shorts are
 * written as boxed Serializables; the ints and the one float use the typed Parcel calls.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.stockentity;

import android.os.Parcel;
import android.os.Parcelable;

public class IndicatorsEntity implements Parcelable {
	private short m_cCodeType;// 股票类型 short
	private String m_cCode;// 股票代码 char[6]
	/**
	 * Fields noted as unsigned are held in signed Java ints, so a value above 2147483647 is stored
	 * as a negative number.
	 */
	private int m_lOpen;// unsigned
	private int m_lMaxPrice;// unsigned 最高价
	private int m_lMinPrice;// unsigned 最低价
	private int m_lNewPrice;// unsigned 最新价
	private int m_lTotal;// 成交量unsigned	
	private int m_nTotalStock1;// 固定等于1 unsigned int
	private float m_fAvgPrice;// 均价 float
	/**
	 * The counts, trends, lead and type values are shorts, so they top out at 32767, and each is
	 * boxed when it is parceled.
	 */
	private short m_nRiseCount;	// 上涨家数  int
	private short m_nFallCount;// 下跌家数    int
	private int m_lBuyCount;// 委买 unsigned
	private int m_lSellCount;// 委卖 unsigned
	private short m_nType;     //分隔符;
	private short m_nLead;    //领先度;
	private short m_nRiseTrend;// 上涨趋势 int
	private short m_nFallTrend;// 下跌趋势 int
	private short m_nNo2;//    //=0;
	private short m_nTotalStock2;// 统计的股票数 unsigned
	private int m_lADL;  // up/(up+down) 1..99
	private int m_lNo3; //    //=0;
	private int m_nHand;    //换手  int
	/**
	 * This field has no field note of its own; it is the last item in the constructor, in the
	 * parcel and in toString.
	 */
	private int m_nSecond;
	
	public int getM_nSecond() {
		return m_nSecond;
	}

	public void setM_nSecond(int m_nSecond) {
		this.m_nSecond = m_nSecond;
	}

	/**
	 * Leaves every field at its Java default, which is 0, 0.0f, or null for the code;
	 * createFromParcel builds instances this way and then calls the setters.
	 */
	public IndicatorsEntity() {
		super();
	}

	public short getM_cCodeType() {
		return m_cCodeType;
	}

	public void setM_cCodeType(short m_cCodeType) {
		this.m_cCodeType = m_cCodeType;
	}

	public String getM_cCode() {
		return m_cCode;
	}

	public void setM_cCode(String m_cCode) {
		this.m_cCode = m_cCode;
	}

	public int getM_lOpen() {
		return m_lOpen;
	}

	public void setM_lOpen(int m_lOpen) {
		this.m_lOpen = m_lOpen;
	}

	public int getM_lMaxPrice() {
		return m_lMaxPrice;
	}

	public void setM_lMaxPrice(int m_lMaxPrice) {
		this.m_lMaxPrice = m_lMaxPrice;
	}

	public int getM_lMinPrice() {
		return m_lMinPrice;
	}

	public void setM_lMinPrice(int m_lMinPrice) {
		this.m_lMinPrice = m_lMinPrice;
	}

	public int getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(int m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public int getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(int m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	public float getM_fAvgPrice() {
		return m_fAvgPrice;
	}

	public void setM_fAvgPrice(float m_fAvgPrice) {
		this.m_fAvgPrice = m_fAvgPrice;
	}

	public short getM_nRiseCount() {
		return m_nRiseCount;
	}

	public void setM_nRiseCount(short m_nRiseCount) {
		this.m_nRiseCount = m_nRiseCount;
	}

	public short getM_nFallCount() {
		return m_nFallCount;
	}

	public void setM_nFallCount(short m_nFallCount) {
		this.m_nFallCount = m_nFallCount;
	}

	public int getM_nTotalStock1() {
		return m_nTotalStock1;
	}

	public void setM_nTotalStock1(int m_nTotalStock1) {
		this.m_nTotalStock1 = m_nTotalStock1;
	}

	public int getM_lBuyCount() {
		return m_lBuyCount;
	}

	public void setM_lBuyCount(int m_lBuyCount) {
		this.m_lBuyCount = m_lBuyCount;
	}

	public int getM_lSellCount() {
		return m_lSellCount;
	}

	public void setM_lSellCount(int m_lSellCount) {
		this.m_lSellCount = m_lSellCount;
	}

	public short getM_nType() {
		return m_nType;
	}

	public void setM_nType(short m_nType) {
		this.m_nType = m_nType;
	}

	public short getM_nLead() {
		return m_nLead;
	}

	public void setM_nLead(short m_nLead) {
		this.m_nLead = m_nLead;
	}

	public short getM_nRiseTrend() {
		return m_nRiseTrend;
	}

	public void setM_nRiseTrend(short m_nRiseTrend) {
		this.m_nRiseTrend = m_nRiseTrend;
	}

	public short getM_nFallTrend() {
		return m_nFallTrend;
	}

	public void setM_nFallTrend(short m_nFallTrend) {
		this.m_nFallTrend = m_nFallTrend;
	}

	public short getM_nNo2() {
		return m_nNo2;
	}

	public void setM_nNo2(short m_nNo2) {
		this.m_nNo2 = m_nNo2;
	}

	public short getM_nTotalStock2() {
		return m_nTotalStock2;
	}

	public void setM_nTotalStock2(short m_nTotalStock2) {
		this.m_nTotalStock2 = m_nTotalStock2;
	}

	public int getM_lADL() {
		return m_lADL;
	}

	public void setM_lADL(int m_lADL) {
		this.m_lADL = m_lADL;
	}

	public int getM_lNo3() {
		return m_lNo3;
	}

	public void setM_lNo3(int m_lNo3) {
		this.m_lNo3 = m_lNo3;
	}

	public int getM_nHand() {
		return m_nHand;
	}

	public void setM_nHand(int m_nHand) {
		this.m_nHand = m_nHand;
	}

	/**
	 * Takes all 23 values in the order writeToParcel writes them, which is not the declaration
	 * order: m_fAvgPrice and the rise and fall counts come before m_nTotalStock1.
	 */
	public IndicatorsEntity(short m_cCodeType, String m_cCode, int m_lOpen,
			int m_lMaxPrice, int m_lMinPrice, int m_lNewPrice, int m_lTotal,
			float m_fAvgPrice, short m_nRiseCount, short m_nFallCount,
			int m_nTotalStock1, int m_lBuyCount, int m_lSellCount,
			short m_nType, short m_nLead, short m_nRiseTrend,
			short m_nFallTrend, short m_nNo2, short m_nTotalStock2,
			int m_lADL, int m_lNo3, int m_nHand,int m_nSecond) {
		super();
		this.m_cCodeType = m_cCodeType;
		this.m_cCode = m_cCode;
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_fAvgPrice = m_fAvgPrice;
		this.m_nRiseCount = m_nRiseCount;
		this.m_nFallCount = m_nFallCount;
		this.m_nTotalStock1 = m_nTotalStock1;
		this.m_lBuyCount = m_lBuyCount;
		this.m_lSellCount = m_lSellCount;
		this.m_nType = m_nType;
		this.m_nLead = m_nLead;
		this.m_nRiseTrend = m_nRiseTrend;
		this.m_nFallTrend = m_nFallTrend;
		this.m_nNo2 = m_nNo2;
		this.m_nTotalStock2 = m_nTotalStock2;
		this.m_lADL = m_lADL;
		this.m_lNo3 = m_lNo3;
		this.m_nHand = m_nHand;
		this.m_nSecond = m_nSecond;
	}

	@Override
	public int describeContents() {
		// Zero tells Android that the flattened form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each short goes through writeSerializable, which boxes it to Short and writes a
		// serialized object instead of a plain int; the matching read must use readSerializable
		// with a Short cast.
		dest.writeSerializable(m_cCodeType);
		// writeString accepts a null code, and readString returns null for it.
		dest.writeString(m_cCode);
		dest.writeInt(m_lOpen);
        dest.writeInt(m_lMaxPrice);
        dest.writeInt(m_lMinPrice);
        dest.writeInt(m_lNewPrice);
        dest.writeInt(m_lTotal);
        // The average price is the only float, so it has to be read back with readFloat at this
        // same position.
        dest.writeFloat(m_fAvgPrice);
        dest.writeSerializable(m_nRiseCount);
        dest.writeSerializable(m_nFallCount);
        dest.writeInt(m_nTotalStock1);
        dest.writeInt(m_lBuyCount);     
        dest.writeInt(m_lSellCount);
        dest.writeSerializable(m_nType);
        dest.writeSerializable(m_nLead);
        dest.writeSerializable(m_nRiseTrend);
        dest.writeSerializable(m_nFallTrend);
        dest.writeSerializable(m_nNo2);
        dest.writeSerializable(m_nTotalStock2);
        dest.writeInt(m_lADL);
        dest.writeInt(m_lNo3);
        dest.writeInt(m_nHand);
        // m_nSecond is written last, so a field added after it must also be read last in
        // createFromParcel.
        dest.writeInt(m_nSecond);
	}
	
	  /**
	   * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel;
	   * newArray only allocates an array of nulls.
	   */
	  public static final Parcelable.Creator<IndicatorsEntity> CREATOR = new Parcelable.Creator<IndicatorsEntity>(){   
		   
		  @Override
		  public IndicatorsEntity[] newArray(int size) {
			  return new IndicatorsEntity[size];
		}
		  @Override
		public IndicatorsEntity createFromParcel(Parcel source) {
				// Fills each field through its setter, reading in exactly the write order. One
				// read out of place shifts every later field; for example, calling readInt where a
				// Serializable was written reads the wrong bytes.
				IndicatorsEntity p = new IndicatorsEntity();
				// Each cast unboxes the Short written for that field; a boxed primitive was
				// written, so the object is never null.
				p.setM_cCodeType((Short)source.readSerializable());
				p.setM_cCode(source.readString());
				p.setM_lOpen(source.readInt());
				p.setM_lMaxPrice(source.readInt());
				p.setM_lMinPrice(source.readInt());
				p.setM_lNewPrice(source.readInt());
				p.setM_lTotal(source.readInt());
				p.setM_fAvgPrice(source.readFloat());
				p.setM_nRiseCount((Short)source.readSerializable());
				p.setM_nFallCount((Short)source.readSerializable());
				p.setM_nTotalStock1(source.readInt());
				p.setM_lBuyCount(source.readInt());
				p.setM_lSellCount(source.readInt());
				p.setM_nType((Short) source.readSerializable());
				p.setM_nLead((Short) source.readSerializable());
				p.setM_nRiseTrend((Short) source.readSerializable());
				p.setM_nFallTrend((Short) source.readSerializable());
				p.setM_nNo2((Short) source.readSerializable());
				p.setM_nTotalStock2((Short) source.readSerializable());
				p.setM_lADL(source.readInt());
				p.setM_lNo3(source.readInt());
				p.setM_nHand(source.readInt());
				p.setM_nSecond(source.readInt());
				return p;
		}
		};   
		
@Override
public String toString() {
	// Lists every field as name=value pairs inside brackets, with m_nSecond last; an unset code
	// prints as null.
	return "IndicatorsEntity [m_cCodeType=" + m_cCodeType + ", m_cCode="
			+ m_cCode + ", m_lOpen=" + m_lOpen + ", m_lMaxPrice=" + m_lMaxPrice
			+ ", m_lMinPrice=" + m_lMinPrice + ", m_lNewPrice=" + m_lNewPrice
			+ ", m_lTotal=" + m_lTotal + ", m_fAvgPrice=" + m_fAvgPrice
			+ ", m_nRiseCount=" + m_nRiseCount + ", m_nFallCount="
			+ m_nFallCount + ", m_nTotalStock1=" + m_nTotalStock1
			+ ", m_lBuyCount=" + m_lBuyCount + ", m_lSellCount="
			+ m_lSellCount + ", m_nType=" + m_nType + ", m_nLead=" + m_nLead
			+ ", m_nRiseTrend=" + m_nRiseTrend + ", m_nFallTrend="
			+ m_nFallTrend + ", m_nNo2=" + m_nNo2 + ", m_nTotalStock2="
			+ m_nTotalStock2 + ", m_lADL=" + m_lADL + ", m_lNo3=" + m_lNo3
			+ ", m_nHand=" + m_nHand + ", m_nSecond=" + m_nSecond + "]";
}
}
