/*
 * Links a stock code and a short code type to an image URL string in a LitePal model, read and
 * written through plain accessors.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import org.litepal.crud.DataSupport;

public class ImgData extends DataSupport{

	private String Stock_code;
	private short stock_codetype;
	private String stock_imageurl;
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

	/**
	 * The accessors expose the stock_imageurl field under the name Stock_imageUrl, with a capital
	 * U.
	 */
	public String getStock_imageUrl() {
		return stock_imageurl;
	}

	public void setStock_imageUrl(String stock_imageUrl) {
		this.stock_imageurl = stock_imageUrl;
	}

}
