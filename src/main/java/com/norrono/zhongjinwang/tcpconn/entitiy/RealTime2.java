/*
 * Holds one futures or commodity quote that mirrors a RealTime2Byte record field for field. The
 * wire's 4-byte values are stored as int and its 2-byte depth counts as short. Getters exist only
 * for code, code type, time, open, high, low, last price, volume and the first bid and ask prices;
 * every other field has only a setter.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * Realtime quote of a futures or commodity code as received: prices are raw ints of the code type's price unit.
 */
public class RealTime2 {
	private String m_cCode;
	private short m_cCodeType;
	/**
	 * RealTime2Byte has no matching field, so this stays 0 unless a caller sets it.
	 */
	private int m_nSecond;
	private int m_lOpen;
	private int m_lMaxPrice;
	private int m_lMinPrice;
	private int m_lNewPrice;
	/**
	 * Volume is an int here, unlike RealDate, where m_lTotal is a String.
	 */
	private int m_lTotal;
	private int m_lChiCangLiang;
	/**
	 * The level-one bid and ask price and count are all 4-byte values on the wire, so both price
	 * and count are int.
	 */
	private int m_lBuyPrice1;
	private int m_lBuyCount1;
	private int m_lSellPrice1;
	private int m_lSellCount1;
	/**
	 * m_lPreJieSuanPrice sits between level one and level two here, in the same place as in the
	 * wire record.
	 */
	private int m_lPreJieSuanPrice;
	private int m_lBuyPrice2;
	/**
	 * The counts for levels 2 to 5 are short because the wire gives them only 2 bytes, and a short
	 * holds at most 32767.
	 */
	private short m_lBuyCount2;
	private int m_lBuyPrice3;
	private short m_lBuyCount3;
	private int m_lBuyPrice4;
	private short m_lBuyCount4;
	private int m_lBuyPrice5;
	private short m_lBuyCount5;
	private int m_lSellPrice2;
	private short m_lSellCount2;
	private int m_lSellPrice3;
	private short m_lSellCount3;
	private int m_lSellPrice4;
	private short m_lSellCount4;
	private int m_lSellPrice5;
	private short m_lSellCount5;
	/**
	 * m_lPreClose1, m_nHand and m_lPreCloseChiCang mirror the last three 4-byte fields of the wire
	 * record, in the same order.
	 */
	private int m_lPreClose1;
	private int m_nHand;
	private int m_lPreCloseChiCang;

	public String getM_cCode() {
		return m_cCode;
	}

	public void setM_cCode(String m_cCode) {
		this.m_cCode = m_cCode;
	}

	public short getM_cCodeType() {
		return m_cCodeType;
	}

	public void setM_cCodeType(short m_cCodeType) {
		this.m_cCodeType = m_cCodeType;
	}

	public int getM_nSecond() {
		return m_nSecond;
	}

	public void setM_nSecond(int m_nSecond) {
		this.m_nSecond = m_nSecond;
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

	public void setM_lChiCangLiang(int m_lChiCangLiang) {
		this.m_lChiCangLiang = m_lChiCangLiang;
	}

	public int getM_lBuyPrice1() {
		return m_lBuyPrice1;
	}

	public void setM_lBuyPrice1(int m_lBuyPrice1) {
		this.m_lBuyPrice1 = m_lBuyPrice1;
	}

	/**
	 * Takes an int, matching the 4-byte level-one count.
	 */
	public void setM_lBuyCount1(int m_lBuyCount1) {
		this.m_lBuyCount1 = m_lBuyCount1;
	}

	public int getM_lSellPrice1() {
		return m_lSellPrice1;
	}

	public void setM_lSellPrice1(int m_lSellPrice1) {
		this.m_lSellPrice1 = m_lSellPrice1;
	}

	public void setM_lSellCount1(int m_lSellCount1) {
		this.m_lSellCount1 = m_lSellCount1;
	}

	public void setM_lPreJieSuanPrice(int m_lPreJieSuanPrice) {
		this.m_lPreJieSuanPrice = m_lPreJieSuanPrice;
	}

	public void setM_lBuyPrice2(int m_lBuyPrice2) {
		this.m_lBuyPrice2 = m_lBuyPrice2;
	}

	/**
	 * Takes a short to match the field, so a caller holding an int must narrow it first.
	 */
	public void setM_lBuyCount2(short m_lBuyCount2) {
		this.m_lBuyCount2 = m_lBuyCount2;
	}

	public void setM_lBuyPrice3(int m_lBuyPrice3) {
		this.m_lBuyPrice3 = m_lBuyPrice3;
	}

	public void setM_lBuyCount3(short m_lBuyCount3) {
		this.m_lBuyCount3 = m_lBuyCount3;
	}

	public void setM_lBuyPrice4(int m_lBuyPrice4) {
		this.m_lBuyPrice4 = m_lBuyPrice4;
	}

	public void setM_lBuyCount4(short m_lBuyCount4) {
		this.m_lBuyCount4 = m_lBuyCount4;
	}

	public void setM_lBuyPrice5(int m_lBuyPrice5) {
		this.m_lBuyPrice5 = m_lBuyPrice5;
	}

	public void setM_lBuyCount5(short m_lBuyCount5) {
		this.m_lBuyCount5 = m_lBuyCount5;
	}

	public void setM_lSellPrice2(int m_lSellPrice2) {
		this.m_lSellPrice2 = m_lSellPrice2;
	}

	public void setM_lSellCount2(short m_lSellCount2) {
		this.m_lSellCount2 = m_lSellCount2;
	}

	public void setM_lSellPrice3(int m_lSellPrice3) {
		this.m_lSellPrice3 = m_lSellPrice3;
	}

	public void setM_lSellCount3(short m_lSellCount3) {
		this.m_lSellCount3 = m_lSellCount3;
	}

	public void setM_lSellPrice4(int m_lSellPrice4) {
		this.m_lSellPrice4 = m_lSellPrice4;
	}

	public void setM_lSellCount4(short m_lSellCount4) {
		this.m_lSellCount4 = m_lSellCount4;
	}

	public void setM_lSellPrice5(int m_lSellPrice5) {
		this.m_lSellPrice5 = m_lSellPrice5;
	}

	public void setM_lSellCount5(short m_lSellCount5) {
		this.m_lSellCount5 = m_lSellCount5;
	}

	public void setM_lPreClose1(int m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	public void setM_nHand(int m_nHand) {
		this.m_nHand = m_nHand;
	}

	public void setM_lPreCloseChiCang(int m_lPreCloseChiCang) {
		this.m_lPreCloseChiCang = m_lPreCloseChiCang;
	}
}
