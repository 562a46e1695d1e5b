/*
 * Holds one reference news entry as eight strings and makes it Parcelable so it can travel in
 * Android intents or bundles. Either constructor can build it; the parcel path uses the empty one
 * and then the setters. writeToParcel and CREATOR move the fields in the same order as the full
 * constructor's parameters, code through visit, and that order must stay aligned on both sides.
 */
package com.norrono.zhongjinwang.entitiy.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 咨询参考实体类
 */
public class Reference_News_List implements Parcelable {
	
	private String As_Code;
	private String As_Title;
	private String As_URL;
	
	private String As_Type;
	private String As_Time;
	private String As_Var;
	
	private String As_Img;
	private String As_Visit;

	/**
	 * No argument is checked; a null is stored as is and written to the parcel as null.
	 */
	public Reference_News_List(String as_Code, String as_Title, String as_URL,
			String as_Type, String as_Time, String as_Var, String as_Img,
			String as_Visit) {
		super();
		As_Code = as_Code;
		As_Title = as_Title;
		As_URL = as_URL;
		As_Type = as_Type;
		As_Time = as_Time;
		As_Var = as_Var;
		As_Img = as_Img;
		As_Visit = as_Visit;
	}

	public Reference_News_List() {
		super();
	}
	

	public String getAs_Code() {
		return As_Code;
	}

	public void setAs_Code(String asCode) {
		As_Code = asCode;
	}

	public String getAs_Title() {
		return As_Title;
	}

	public void setAs_Title(String asTitle) {
		As_Title = asTitle;
	}

	public String getAs_URL() {
		return As_URL;
	}

	public void setAs_URL(String asUrl) {
		As_URL = asUrl;
	}

	public String getAs_Type() {
		return As_Type;
	}

	public void setAs_Type(String asType) {
		As_Type = asType;
	}

	public String getAs_Time() {
		return As_Time;
	}

	public void setAs_Time(String asTime) {
		As_Time = asTime;
	}

	public String getAs_Var() {
		return As_Var;
	}

	public void setAs_Var(String asVar) {
		As_Var = asVar;
	}

	public String getAs_Visit() {
		return As_Visit;
	}

	public void setAs_Visit(String asVisit) {
		As_Visit = asVisit;
	}

	public String getAs_Img() {
		return As_Img;
	}

	public void setAs_Img(String asImg) {
		As_Img = asImg;
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(As_Code);
		dest.writeString(As_Title);
		dest.writeString(As_URL);
		dest.writeString(As_Type);
		dest.writeString(As_Time);
		dest.writeString(As_Var);
		dest.writeString(As_Img);
		dest.writeString(As_Visit);
	}

	/**
	 * newArray gives an array of nulls of the requested size; createFromParcel reads eight
	 * strings, one per setter, in write order.
	 */
	public static final Parcelable.Creator<Reference_News_List> CREATOR = new Parcelable.Creator<Reference_News_List>() {

		public Reference_News_List[] newArray(int size) {
			return new Reference_News_List[size];
		}

		public Reference_News_List createFromParcel(Parcel source) {
			// A missing or reordered read shifts every later field, for example putting the type
			// into the URL.
			Reference_News_List p = new Reference_News_List();
			p.setAs_Code(source.readString());
			p.setAs_Title(source.readString());
			p.setAs_URL(source.readString());
			p.setAs_Type(source.readString());
			p.setAs_Time(source.readString());
			p.setAs_Var(source.readString());
			p.setAs_Img(source.readString());
			p.setAs_Visit(source.readString());
			return p;
		}
	};
	
	/**
	 * Prints As_Img under the label As_Image, so search logs for that name.
	 */
	@Override
	public String toString() {
		return "Reference_News_List [As_Code=" + As_Code + ", As_Title="
				+ As_Title + ", As_URL=" + As_URL + ", As_Type=" + As_Type
				+ ", As_Time=" + As_Time + ", As_Var=" + As_Var + ", As_Image="
				+ As_Img + ", As_Visit=" + As_Visit + "]";
	}

	

}
