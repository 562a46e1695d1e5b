/*
 * A Serializable record of one illustrated item: code, title, source, date-time text, description,
 * share address, and an ordered list of PictureContent pages.
 */
package com.norrono.zhongjinwang.entitiy.videoVersion;

import java.io.Serializable;
import java.util.List;

/**
 * 图解（暴漫）信息，字段名即接口 JSON 的键
 */
public class CaptionModel implements Serializable {

	private String Code;
	private String Title;
	private String Source;
	private String DateTime;
	private String Description;
	private String ShareUrl;
	/**
	 * Each PictureContent pairs an image address with its caption text, kept in list order.
	 */
	private List<PictureContent> Content;

	public CaptionModel() {
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	/**
	 * Returns the stored list itself, which is null until setContent is called.
	 */
	public List<PictureContent> getContent() {
		return Content;
	}

	public void setContent(List<PictureContent> content) {
		Content = content;
	}
}
