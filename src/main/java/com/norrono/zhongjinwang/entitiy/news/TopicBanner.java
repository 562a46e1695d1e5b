/*
 * A Serializable holder for one topic banner: an image address and the address it links to.
 */
package com.norrono.zhongjinwang.entitiy.news;

import java.io.Serializable;

/**
 * 专题的横幅图（专题列表接口 banner 节点）
 */
public class TopicBanner implements Serializable {

	private String Img;
	private String Url;

	public TopicBanner() {
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
