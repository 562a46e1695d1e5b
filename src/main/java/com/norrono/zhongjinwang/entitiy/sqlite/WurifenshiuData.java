/*
 * Stores a stock code with a latest price and a total, both as strings, in a LitePal model read
 * and written through plain accessors.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

public class WurifenshiuData extends DataSupport {


	private String Stock_code;
	/**
	 * The price and total are text here, while MyRealTime2Data holds the latest price as a Double,
	 * so moving values between the two classes needs a conversion.
	 */
	private String m_lNewPrice;
	private String m_lTotal;
	public String getStock_code() {
		return Stock_code;
	}
	public void setStock_code(String stock_code) {
		Stock_code = stock_code;
	}
	public String getM_lNewPrice() {
		return m_lNewPrice;
	}
	public void setM_lNewPrice(String m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}
	public String getM_lTotal() {
		return m_lTotal;
	}
	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}


	

}
