/*
 * A Serializable video record whose identity is its Code alone. equals and hashCode ignore title,
 * image, icon, source, time, description and address, so two objects with the same Code count as
 * one video in hash-based collections and in contains checks.
 */
package com.norrono.zhongjinwang.entitiy.videoVersion;

import java.io.Serializable;

/**
 * 视频（直播间）信息，字段名即接口 JSON 的键
 */
public class Video implements Serializable {

	private String Code;
	private String Title;
	private String Image;
	private String Icon;
	private String Source;
	private String DateTime;
	private String Description;
	private String VedioUrl;

	public Video() {
	}

	/** 同一视频即同一 Code（Utils.addList 据此跳过已有的视频） */
	@Override
	public int hashCode() {
		return (Code == null) ? 0 : Code.hashCode();
	}

	/**
	 * The classes must match exactly, so a subclass instance never equals a plain Video; two null
	 * Codes count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Video other = (Video) obj;
		return (Code == null) ? other.Code == null : Code.equals(other.Code);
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

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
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

	public String getVedioUrl() {
		return VedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		VedioUrl = vedioUrl;
	}

	@Override
	public String toString() {
		// Shows only Code, Title and VedioUrl.
		return "Video [Code=" + Code + ", Title=" + Title + ", VedioUrl=" + VedioUrl + "]";
	}
}
