/*
 * A Serializable advert record whose fields are all strings; records compare by Location read as
 * an integer, so a list of them sorts with Collections.sort.
 */
package com.norrono.zhongjinwang.entitiy.videoVersion;

import java.io.Serializable;

/**
 * 资讯列表中的一条广告；Location 为插入列表的位置（从 1 起），Sort 为样式（1 大图、2 中图、3 小图）
 */
public class AdverModel implements Serializable, Comparable<AdverModel> {

	private String ImgUrl;
	private String Link;
	private String Title;
	private String ResolutionRatio;
	/**
	 * Sort and Location are text, unlike the int Sort in StartPage, and compareTo parses Location
	 * on every comparison.
	 */
	private String Sort;
	private String Location;

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getResolutionRatio() {
		return ResolutionRatio;
	}

	public void setResolutionRatio(String resolutionRatio) {
		ResolutionRatio = resolutionRatio;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	/** 按插入位置从小到大排列，先插入的广告不会挪动后面广告的位置 */
	@Override
	public int compareTo(AdverModel another) {
		// Both Location values must parse as integers, or NumberFormatException is thrown. For
		// Location "2" against "5" the result is -3, so the first sorts ahead.
		return Integer.parseInt(Location) - Integer.parseInt(another.Location);
	}
}
