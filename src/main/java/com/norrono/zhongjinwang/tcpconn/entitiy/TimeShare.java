package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * One point of a minute line: price and volume.
 */
public class TimeShare {
	/**
	 * These are doubles, not the raw ints of the wire records. TimeShareTrendaPackage inherits
	 * these fields when reading JSON.
	 */
	private double m_lNewPrice;
	private double m_lTotal;

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public double getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(double m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
}
