/*
 * Holds one news list item and lets Android pass it between components as a Parcelable.
 * writeToParcel writes thirteen string fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order into a new instance built with the no-argument constructor, so the
 * two sequences must change together. equals and hashCode look only at Art_Code, so collections
 * treat items with the same code as duplicates whatever their other fields hold.
 */
package com.norrono.zhongjinwang.entitiy.news;

import android.os.Parcel;
import android.os.Parcelable;

public class News_List implements Parcelable{

	/**
	 * Every field is text, Art_VisitCount and Art_ShowTime included, so counting or ordering by
	 * time needs the caller to parse them.
	 */
	private String Type;
	private String Source;//媒体来源
	private String VedioUrl;
	private String Art_AppLabel;
	private String Art_AppMark;
	private String Art_Key;
	private String Art_Importance;
	private String Art_Code;
	private String Art_Title;
	private String Art_Image;
	private String Art_VisitCount;
	private String Art_ColumnId;
	private String Art_ShowTime;
    private String Art_Media_Name;
    
    @Override
	public int hashCode() {
		// For Art_Code "abc" the hash is 31 * 1 + "abc".hashCode(); a null code gives 31, matching
		// equals, which counts two null codes as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((Art_Code == null) ? 0 : Art_Code.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a plain News_List, even with the same code.
		if (getClass() != obj.getClass())
			return false;
		News_List other = (News_List) obj;
		if (Art_Code == null) {
			if (other.Art_Code != null)
				return false;
		} else if (!Art_Code.equals(other.Art_Code))
			return false;
		return true;
	}





	public String getArt_Media_Name() {
		return Art_Media_Name;
	}

	public void setArt_Media_Name(String artMediaName) {
		Art_Media_Name = artMediaName;
	}

	public String getArt_Code() {
		return Art_Code;
	}

	public void setArt_Code(String artCode) {
		Art_Code = artCode;
	}

	public String getArt_Title() {
		return Art_Title;
	}

	public void setArt_Title(String artTitle) {
		Art_Title = artTitle;
	}

	public String getArt_Image() {
		return Art_Image;
	}

	public void setArt_Image(String artImage) {
		Art_Image = artImage;
	}

	public String getArt_VisitCount() {
		return Art_VisitCount;
	}

	public void setArt_VisitCount(String artVisitCount) {
		Art_VisitCount = artVisitCount;
	}

	public String getArt_ColumnId() {
		return Art_ColumnId;
	}

	public void setArt_ColumnId(String artColumnId) {
		Art_ColumnId = artColumnId;
	}

	/**
	 * Used by the framework to rebuild items; newArray returns an array of nulls of the requested
	 * size for the caller to fill.
	 */
	public static final Creator<News_List> CREATOR = new Creator<News_List>() {

		public News_List[] newArray(int size) {
			return new News_List[size];
		}

		// Reads must follow writeToParcel's order exactly; swapping two lines would put, say, the
		// title into the code field and change equality.
		public News_List createFromParcel(Parcel source) {
			News_List p = new News_List();
			p.setType(source.readString());
			p.setSource(source.readString());
			p.setVedioUrl(source.readString());
			p.setArt_AppLabel(source.readString());
			p.setArt_AppMark(source.readString());
			p.setArt_Key(source.readString());
			p.setArt_Importance(source.readString());
			p.setArt_Code(source.readString());
			p.setArt_Title(source.readString());
			p.setArt_Image(source.readString());
			p.setArt_VisitCount(source.readString());
			p.setArt_ColumnId(source.readString());
			p.setArt_ShowTime(source.readString());
			return p;
		}
	};

	public String getArt_ShowTime() {
		return Art_ShowTime;
	}

	public void setArt_ShowTime(String artShowTime) {
		Art_ShowTime = artShowTime;
	}

	public String getType() {
		return Type;
	}

	public String getSource() {
		return Source;
	}

	public String getVedioUrl() {
		return VedioUrl;
	}

	public String getArt_AppLabel() {
		return Art_AppLabel;
	}

	public String getArt_AppMark() {
		return Art_AppMark;
	}

	public String getArt_Key() {
		return Art_Key;
	}

	public String getArt_Importance() {
		return Art_Importance;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setSource(String source) {
		Source = source;
	}

	public void setVedioUrl(String vedioUrl) {
		VedioUrl = vedioUrl;
	}

	public void setArt_AppLabel(String artAppLabel) {
		Art_AppLabel = artAppLabel;
	}

	public void setArt_AppMark(String artAppMark) {
		Art_AppMark = artAppMark;
	}

	public void setArt_Key(String artKey) {
		Art_Key = artKey;
	}

	public void setArt_Importance(String artImportance) {
		Art_Importance = artImportance;
	}

	public News_List() {
		super();
	}

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is unused; Parcel.writeString accepts null and readString gives it back as null, so
	 * unset fields survive a round trip as null.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Type);
		dest.writeString(Source);
		dest.writeString(VedioUrl);
		dest.writeString(Art_AppLabel);
		dest.writeString(Art_AppMark);
		dest.writeString(Art_Key);
		dest.writeString(Art_Importance);
		dest.writeString(Art_Code);
		dest.writeString(Art_Title);
		dest.writeString(Art_Image);
		dest.writeString(Art_VisitCount);
		dest.writeString(Art_ColumnId);
		dest.writeString(Art_ShowTime);
	}

}
