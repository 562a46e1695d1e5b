/*
 * Groups a topic's header data, a TopicBanner and its list of TopicArticle items into one
 * Serializable object. Identity rests on Id alone: equals and hashCode ignore title, banner and
 * articles, so two models with the same Id count as the same topic in sets and maps.
 */
package com.norrono.zhongjinwang.entitiy.news;

import java.io.Serializable;
import java.util.List;

/**
 * 头题图展示信息
 */
public class TopicModel implements Serializable{
    
	private String Id;         //TopicId
	private String Title;      //栏目标题
	private String Url;        //链接
	private String Img;        //图片
	private String Time;       //时间
	
	/**
	 * Serializing this object also writes banner and newlist, so their runtime classes must be
	 * serializable or writeObject fails with NotSerializableException.
	 */
	private TopicBanner banner;
	/**
	 * The constructor and setter store the list reference they are given, so later changes to that
	 * list show through getNewlist.
	 */
	private List<TopicArticle> newlist;

	public TopicModel() {
		super();
	}

	public TopicModel(String id, String title, String url, String img,
			String time, TopicBanner banner, List<TopicArticle> newlist) {
		super();
		Id = id;
		Title = title;
		Url = url;
		Img = img;
		Time = time;
		this.banner = banner;
		this.newlist = newlist;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getUrl() {
		return Url;
	}

	public String getImg() {
		return Img;
	}

	public String getTime() {
		return Time;
	}

	public TopicBanner getBanner() {
		return banner;
	}

	public List<TopicArticle> getNewlist() {
		return newlist;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setImg(String img) {
		Img = img;
	}

	public void setTime(String time) {
		Time = time;
	}

	public void setBanner(TopicBanner banner) {
		this.banner = banner;
	}

	public void setNewlist(List<TopicArticle> newlist) {
		this.newlist = newlist;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null Id hashes to 31, matching equals, which treats two null Ids as equal.
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TopicModel other = (TopicModel) obj;
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		return true;
	}

	
}
