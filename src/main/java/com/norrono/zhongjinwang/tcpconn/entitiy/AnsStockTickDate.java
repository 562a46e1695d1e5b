/*
 * Holds the same five fields as a StockTickDateByte record as plain ints, with a getter and setter
 * for each. No scaling is applied here, so the prices stay in the wire's integer units.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * One tick: minutes since the open, price, volume, bid and ask (prices in thousandths).
 */
public class AnsStockTickDate {
	/**
	 * The time is 2 bytes on the wire but is widened to int here.
	 */
	private int m_nTime;
	private int m_lNewPrice;
	private int m_lCurrent;
	private int m_lBuyPrice;
	private int m_lSellPrice;

	public int getM_nTime() {
		return m_nTime;
	}

	public void setM_nTime(int m_nTime) {
		this.m_nTime = m_nTime;
	}

	public int getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(int m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public int getM_lCurrent() {
		return m_lCurrent;
	}

	public void setM_lCurrent(int m_lCurrent) {
		this.m_lCurrent = m_lCurrent;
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
}
