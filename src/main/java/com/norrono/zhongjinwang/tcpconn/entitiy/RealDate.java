/*
 * Plain holder for one forex quote that mirrors a RealDateByte record: code and code type plus the
 * six prices as raw ints, with only getters and setters. The wire record has no time or volume
 * field, so m_nSecond and m_lTotal hold values only if a caller sets them.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * Realtime quote of a forex code as received; the wire record has no volume, so m_lTotal stays null.
 */
public class RealDate {
	/**
	 * The code is kept as a String, although it is six bytes on the wire.
	 */
	private String m_cCode;
	private short m_cCodeType;
	private int m_nSecond;
	private int m_lOpen;
	private int m_lMaxPrice;
	private int m_lMinPrice;
	private int m_lNewPrice;
	private int m_lBuyPrice;
	private int m_lSellPrice;
	/**
	 * A String rather than a number, and null until set, so any caller that formats it must handle
	 * null.
	 */
	private String m_lTotal;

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

	public int getM_lBuyPrice() {
		return m_lBuyPrice;
	}

	public void setM_lBuyPrice(int m_lBuyPrice) {
		this.m_lBuyPrice = m_lBuyPrice;
	}

	public int getM_lSellPrice() {
		return m_lSellPrice;
	}

	public void setM_lSellPrice(int m_lSellPrice) {
		this.m_lSellPrice = m_lSellPrice;
	}

	public String getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
}
