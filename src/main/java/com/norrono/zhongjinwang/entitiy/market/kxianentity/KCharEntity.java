/*
 * Stores one candlestick bar as strings: open, high, low, close, total volume and update time,
 * each with its own getter and setter.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

/**
 * @ClassName: KCharEntity
 * @Description: 一根K线：开盘、最高、最低、收盘、成交量和时间
 */
public class KCharEntity {
	private String open;
	private String high;
	private String low;
	/**
	 * The close is kept as text, and MACDEntity parses it with Double.parseDouble, so a null or
	 * non-numeric close makes that constructor throw.
	 */
	private String close;
	private String m_total;
	private String updatetime;

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getM_total() {
		return m_total;
	}

	public void setM_total(String m_total) {
		this.m_total = m_total;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
