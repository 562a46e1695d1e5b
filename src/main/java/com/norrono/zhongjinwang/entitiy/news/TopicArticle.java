/*
 * Holds one article of a topic as seven strings and implements Serializable so it can be written
 * with Java object serialization, for example inside TopicModel's article list.
 */
package com.norrono.zhongjinwang.entitiy.news;

import java.io.Serializable;

public class TopicArticle implements Serializable {
    
	private String artId;
	private String artTitle;
	private String artUrl;
	private String artImgUrl;
	/**
	 * addTime is stored as given, with no date parsing or format check.
	 */
	private String addTime;
	/**
	 * sort is text; comparing two values as strings orders "10" before "9", so parse it before
	 * using it for numeric ordering.
	 */
	private String sort;
	private String artType;
	
	public TopicArticle() {
		super();
	}



	/**
	 * Parameters are assigned in order to the matching fields without checks, so a null stays
	 * null.
	 */
	public TopicArticle(String artId, String artTitle, String artUrl,
			String artImgUrl, String addTime, String sort, String artType) {
		super();
		this.artId = artId;
		this.artTitle = artTitle;
		this.artUrl = artUrl;
		this.artImgUrl = artImgUrl;
		this.addTime = addTime;
		this.sort = sort;
		this.artType = artType;
	}



	public String getArtId() {
		return artId;
	}



	public String getArtTitle() {
		return artTitle;
	}



	public String getArtUrl() {
		return artUrl;
	}



	public String getArtImgUrl() {
		return artImgUrl;
	}



	public String getAddTime() {
		return addTime;
	}



	public String getSort() {
		return sort;
	}



	public String getArtType() {
		return artType;
	}



	public void setArtId(String artId) {
		this.artId = artId;
	}



	public void setArtTitle(String artTitle) {
		this.artTitle = artTitle;
	}



	public void setArtUrl(String artUrl) {
		this.artUrl = artUrl;
	}



	public void setArtImgUrl(String artImgUrl) {
		this.artImgUrl = artImgUrl;
	}



	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}



	public void setSort(String sort) {
		this.sort = sort;
	}



	public void setArtType(String artType) {
		this.artType = artType;
	}
	
	
}
