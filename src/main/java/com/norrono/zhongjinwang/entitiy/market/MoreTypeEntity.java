/*
 * Holds one row of the "more" market list: code, name, code type, previous close, latest price and
 * the watchlist flag, each set through its own setter.
 */
package com.norrono.zhongjinwang.entitiy.market;

/**
 * A row of the "more" list; isAdd is 1 when the code is in the watchlist.
 */
public class MoreTypeEntity {
	private String code;
	private String name;
	/**
	 * The code type is a short, the same width as Stock_codetype in ZiXuanData, so it copies
	 * across without a cast.
	 */
	private short m_code_type;
	private double preclose;
	private double m_lNewPrice;
	private int isAdd;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getM_code_type() {
		return m_code_type;
	}

	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}

	public double getPreclose() {
		return preclose;
	}

	public void setPreclose(double preclose) {
		this.preclose = preclose;
	}

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
}
