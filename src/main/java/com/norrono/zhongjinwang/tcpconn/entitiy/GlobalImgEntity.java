package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * One flag image of the country list: image URL, code and hex code type.
 */
public class GlobalImgEntity {
	private String image;
	private String code;
	/**
	 * This is kept as the hex text from the list. Parse it with radix 16 before comparing it with
	 * a numeric code type.
	 */
	private String code_type;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}
}
