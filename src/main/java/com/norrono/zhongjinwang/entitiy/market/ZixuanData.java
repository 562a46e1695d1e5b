/*
 * Holds a code and its code type as two strings, each set and read through plain accessors with no
 * checks.
 */
package com.norrono.zhongjinwang.entitiy.market;

public class ZixuanData {
	private String code;
	private String codetype;
	
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}
	public String getCodetype() {
		return codetype;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
}
