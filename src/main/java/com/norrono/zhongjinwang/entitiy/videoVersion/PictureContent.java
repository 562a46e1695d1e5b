/*
 * A Serializable pair of one picture's image address and its caption text.
 */
package com.norrono.zhongjinwang.entitiy.videoVersion;

import java.io.Serializable;

/**
 * 图解中的一张图片及其说明
 */
public class PictureContent implements Serializable {

	/**
	 * The keys here are lowercase, unlike the capitalised field names in CaptionModel.
	 */
	private String imgurl;
	private String pcontent;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPcontent() {
		return pcontent;
	}

	public void setPcontent(String pcontent) {
		this.pcontent = pcontent;
	}
}
