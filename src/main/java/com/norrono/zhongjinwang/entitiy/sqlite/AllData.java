/*
 * Holds one stock record in a LitePal DataSupport model: name, code, a short code type and the
 * previous close as a string. Callers reach it only through plain getters and setters, and
 * toString prints all four fields.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

public class AllData extends DataSupport{
	private String Stock_name;
	private String Stock_code;
	private short stock_codetype;
	private String preclose;
	/**
	 * The no-argument constructor sets nothing. Strings stay null and the code type stays 0 until
	 * a setter runs.
	 */
	public AllData() {
		super();
	}
	
	public String getStock_name() {
		return Stock_name;
	}
	public void setStock_name(String stock_name) {
		Stock_name = stock_name;
	}
	public String getStock_code() {
		return Stock_code;
	}
	public void setStock_code(String stock_code) {
		Stock_code = stock_code;
	}
	public short getStock_codetype() {
		return stock_codetype;
	}
	public void setStock_codetype(short stock_codetype) {
		this.stock_codetype = stock_codetype;
	}
	public String getPreclose() {
		return preclose;
	}
	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}

	@Override
	public String toString() {
		// String concatenation prints an unset field as the text null rather than throwing.
		return "AllData [Stock_name=" + Stock_name + ", Stock_code="
				+ Stock_code + ", stock_codetype=" + stock_codetype
				+ ", preclose=" + preclose + "]";
	}
	
	
}
