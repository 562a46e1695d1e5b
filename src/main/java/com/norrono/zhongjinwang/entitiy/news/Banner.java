/*
 * Holds one banner entry as four strings, set through the constructor or setters, with toString
 * giving a one-line dump for logs.
 */
package com.norrono.zhongjinwang.entitiy.news;

public class Banner {	
	private String Alt;
	private String Src;
	private String Link;
	private String Info;
	/**
	 * Arguments go to Alt, Src, Link and Info in that order; none is checked, so a null is kept as
	 * given.
	 */
	public Banner(String alt, String src, String link, String info) {
		super();
		Alt = alt;
		Src = src;
		Link = link;
		Info = info;
	}
	public Banner() {
	}
	public String getAlt() {
		return Alt;
	}
	public String getSrc() {
		return Src;
	}
	public String getLink() {
		return Link;
	}
	public String getInfo() {
		return Info;
	}
	public void setAlt(String alt) {
		Alt = alt;
	}
	public void setSrc(String src) {
		Src = src;
	}
	public void setLink(String link) {
		Link = link;
	}
	public void setInfo(String info) {
		Info = info;
	}

	@Override
	public String toString() {
		return "Bannner [Alt=" + Alt + ", Src=" + Src + ", Link=" + Link
				+ ", Info=" + Info + "]";
	}

}
