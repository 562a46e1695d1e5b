/*
 * Carries one stock quote snapshot in a LitePal model. It holds minute-line values (open, high,
 * low, latest, previous close, total and average), identity fields (name, code, code type, time
 * text and price unit), single bid and ask prices, int rise, fall and volume counters, and a
 * five-level book of price and count pairs. Callers build it through one of five constructors,
 * each filling a different subset, then set the rest through setters. Any field a constructor
 * skips keeps its default: null for the boxed Double and String fields, zero for primitives.
 * toString prints every field except the five int counters.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

public class MyRealTime2Data extends DataSupport {

	/* 分钟线的数据 */
	private Double m_lOpen;
	/**
	 * These prices, like m_lOpen above, are boxed Double. They stay null until set, and unboxing a
	 * null one into a double throws NullPointerException.
	 */
	private Double m_lMaxPrice;
	private Double m_lMinPrice;
	private Double m_lNewPrice;
	/**
	 * The total is kept as text, not as a number.
	 */
	private String m_lTotal;
	private Double m_lPreClose1;
	/**
	 * A primitive float, so it reads 0 rather than null when unset. Only the seven-argument
	 * constructor fills it.
	 */
	private float m_fAvgPrice;

	/* 买卖档的数据 */
	private String name;
	private String code;
	/**
	 * A primitive short, so an unset code type reads 0.
	 */
	private short m_codeType;
	private String open_close_time;
	private String priceunit;

	// 买档数据
	private double m_lBuyPrice;
	/**
	 * A single bid and ask price, separate from the five-level book fields below.
	 */
	private double m_lSellPrice;
	// 数据显示片1
	private String m_nSecond;
	// 行情1和盘口1
	private int m_nRiseCount;
	/**
	 * The rise and fall counts, total stock, and outside and inside volumes are ints. They are the
	 * only fields that toString leaves out.
	 */
	private int m_nFallCount;
	private int m_nTotalStock1;
	private int m_lOutside;
	private int m_lInside;
	/**
	 * Five bid levels and then five ask levels, each a price and count pair held as double. No
	 * constructor takes them, so only their setters fill them, and they read 0 until then.
	 */
	private double m_lBuyPrice1;
	private double m_lBuyCount1;
	private double m_lBuyPrice2;
	private double m_lBuyCount2;
	private double m_lBuyPrice3;
	private double m_lBuyCount3;
	private double m_lBuyPrice4;
	private double m_lBuyCount4;
	private double m_lBuyPrice5;
	private double m_lBuyCount5;
	private double m_lSellPrice1;
	private double m_lSellCount1;
	private double m_lSellPrice2;
	private double m_lSellCount2;
	private double m_lSellPrice3;
	private double m_lSellCount3;
	private double m_lSellPrice4;
	private double m_lSellCount4;
	private double m_lSellPrice5;
	private double m_lSellCount5;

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

	public int getM_lOutside() {
		return m_lOutside;
	}

	public void setM_lOutside(int m_lOutside) {
		this.m_lOutside = m_lOutside;
	}

	public int getM_lInside() {
		return m_lInside;
	}

	public void setM_lInside(int m_lInside) {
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
	 * An int overload of the level-5 sell count setter, which widens the int to double on
	 * assignment. An int argument selects this form and a double argument selects the one above;
	 * both write the same field.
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

	/**
	 * Builds a minute-line point including the average price. Previous close, name, code, the bid
	 * and ask prices and the book keep their defaults.
	 */
	public MyRealTime2Data(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, String m_lTotal,
			String m_nSecond, float m_fAvgPrice) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
		this.m_fAvgPrice = m_fAvgPrice;
	}

	/**
	 * Same as the seven-argument form but without the average price, so m_fAvgPrice stays 0.
	 */
	public MyRealTime2Data(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, String m_lTotal,
			String m_nSecond) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
	}

	/**
	 * Leaves every field at its default for setters to fill. This is the only constructor that
	 * sets nothing.
	 */
	public MyRealTime2Data() {
		super();
	}

	/**
	 * Sets only the latest price and the previous close. Every other field keeps its default, so
	 * open, high and low read null.
	 */
	public MyRealTime2Data(Double m_lNewPrice, Double m_lPreClose1) {
		super();
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
	}

	/**
	 * The fullest form covers the minute-line prices with previous close, identity, time text,
	 * price unit, single bid and ask, total and second. It still leaves m_fAvgPrice, the int
	 * counters and the five-level book unset.
	 */
	public MyRealTime2Data(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, Double m_lPreClose1,
			String name, String code, short m_codeType, String open_close_time,
			String priceunit, double m_lBuyPrice, double m_lSellPrice,
			String m_lTotal, String m_nSecond) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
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

	/**
	 * Null boxed and String fields print as the text null rather than throwing. The label reads
	 * MyRealTime2, not the class name.
	 */
	@Override
	public String toString() {
		return "MyRealTime2 [m_lOpen=" + m_lOpen + ", m_lMaxPrice="
				+ m_lMaxPrice + ", m_lMinPrice=" + m_lMinPrice
				+ ", m_lNewPrice=" + m_lNewPrice + ", m_lTotal=" + m_lTotal
				+ ", m_lPreClose1=" + m_lPreClose1 + ", m_fAvgPrice="
				+ m_fAvgPrice + ", name=" + name + ", code=" + code
				+ ", m_codeType=" + m_codeType + ", open_close_time="
				+ open_close_time + ", priceunit=" + priceunit
				+ ", m_lBuyPrice=" + m_lBuyPrice + ", m_lSellPrice="
				+ m_lSellPrice + ", m_nSecond=" + m_nSecond
				+ ", m_lBuyPrice1=" + m_lBuyPrice1 + ", m_lBuyCount1="
				+ m_lBuyCount1 + ", m_lBuyPrice2=" + m_lBuyPrice2
				+ ", m_lBuyCount2=" + m_lBuyCount2 + ", m_lBuyPrice3="
				+ m_lBuyPrice3 + ", m_lBuyCount3=" + m_lBuyCount3
				+ ", m_lBuyPrice4=" + m_lBuyPrice4 + ", m_lBuyCount4="
				+ m_lBuyCount4 + ", m_lBuyPrice5=" + m_lBuyPrice5
				+ ", m_lBuyCount5=" + m_lBuyCount5 + ", m_lSellPrice1="
				+ m_lSellPrice1 + ", m_lSellCount1=" + m_lSellCount1
				+ ", m_lSellPrice2=" + m_lSellPrice2 + ", m_lSellCount2="
				+ m_lSellCount2 + ", m_lSellPrice3=" + m_lSellPrice3
				+ ", m_lSellCount3=" + m_lSellCount3 + ", m_lSellPrice4="
				+ m_lSellPrice4 + ", m_lSellCount4=" + m_lSellCount4
				+ ", m_lSellPrice5=" + m_lSellPrice5 + ", m_lSellCount5="
				+ m_lSellCount5 + "]";
	}

}
