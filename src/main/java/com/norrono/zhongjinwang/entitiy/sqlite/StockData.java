/*
 * Stores the same seven stock fields as StockCodeEntity in a LitePal model, except that codetype
 * is a short here. The three Chinese-named values and preclose stay strings, read and written
 * through plain accessors.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

public class StockData extends DataSupport{
	private String name;
	private String Code;
	/**
	 * A primitive short that defaults to 0 when never set, so an unset value cannot be told apart
	 * from a stored 0.
	 */
	private short codetype;
	private String preclose;
	private String 总股本;
	private String 流通总股本;
	private String 每股收益;
	public String get总股本() {
		return 总股本;
	}
	public void set总股本(String 总股本) {
		this.总股本 = 总股本;
	}
	public String get流通总股本() {
		return 流通总股本;
	}
	public void set流通总股本(String 流通总股本) {
		this.流通总股本 = 流通总股本;
	}
	public String get每股收益() {
		return 每股收益;
	}
	public void set每股收益(String 每股收益) {
		this.每股收益 = 每股收益;
	}
	public short getCodetype() {
		return codetype;
	}
	public void setCodetype(short codetype) {
		this.codetype = codetype;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPreclose() {
		return preclose;
	}
	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}
	/**
	 * Prints every field with the Chinese-named values first. Unset strings show as null.
	 */
	@Override
	public String toString() {
		return "StockData [总股本=" + 总股本 + ", 流通总股本=" + 流通总股本
				+ ", 每股收益=" + 每股收益 + ", codetype=" + codetype + ", Code="
				+ Code + ", name=" + name + ", preclose=" + preclose + "]";
	}
	
	
}
