/*
 * Stores a stock's name, code, two pinyin-related name strings, a short code type and the previous
 * close in a LitePal model, read and written through plain accessors.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

public class SouGuData extends DataSupport{
	private String Stock_name;
	private String Stock_code;
	/**
	 * The field is spelled Stock_namne_pinyin, and its accessors keep that spelling.
	 */
	private String Stock_namne_pinyin;
	/**
	 * A second string set and read independently of the first. Nothing here keeps either one in
	 * step with Stock_name.
	 */
	private String stock_name_pinyin_shouzimu;
	private short stock_codetype;  //可以用这个字段判断代码类型
	/**
	 * The previous close is held as text, as in the other stock models here.
	 */
	private String preclose;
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
	public String getStock_namne_pinyin() {
		return Stock_namne_pinyin;
	}
	public void setStock_namne_pinyin(String stock_namne_pinyin) {
		Stock_namne_pinyin = stock_namne_pinyin;
	}
	public String getStock_name_pinyin_shouzimu() {
		return stock_name_pinyin_shouzimu;
	}
	public void setStock_name_pinyin_shouzimu(String stock_name_pinyin_shouzimu) {
		this.stock_name_pinyin_shouzimu = stock_name_pinyin_shouzimu;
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
	
}
