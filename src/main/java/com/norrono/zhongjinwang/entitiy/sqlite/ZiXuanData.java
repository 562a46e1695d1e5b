/*
 * One LitePal-backed watchlist row, since it extends DataSupport: stock name, code, code type,
 * previous close as text, a time value and the list type.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

/**
 * A local watchlist row; type "0" is the guest list and "1" the signed-in user's list.
 */
public class ZiXuanData extends DataSupport {
	private String Stock_name;
	private String Stock_code;
	private short Stock_codetype;
	/**
	 * preclose is a String here but a double in MoreTypeEntity, so copying between the two needs a
	 * conversion.
	 */
	private String preclose;
	/**
	 * Datatime is a long with a setter only; this class gives no getter for it.
	 */
	private long Datatime;
	private String type;

	public String getStock_name() {
		return Stock_name;
	}

	public void setStock_name(String Stock_name) {
		this.Stock_name = Stock_name;
	}

	public String getStock_code() {
		return Stock_code;
	}

	public void setStock_code(String Stock_code) {
		this.Stock_code = Stock_code;
	}

	public short getStock_codetype() {
		return Stock_codetype;
	}

	public void setStock_codetype(short Stock_codetype) {
		this.Stock_codetype = Stock_codetype;
	}

	public String getPreclose() {
		return preclose;
	}

	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}

	public void setDatatime(long Datatime) {
		this.Datatime = Datatime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
