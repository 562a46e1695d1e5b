/*
 * Holds one app version record (code, name, feature text, package size, time and download address)
 * and passes it between Android components as a Parcelable.
 */
package com.norrono.zhongjinwang.entitiy.about;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用版本信息
 */
public class Version implements Parcelable {

	private int version_code;
	private String version_name;
	private String version_features;
	private String apk_size;
	private String apk_time;
	private String apk_url;

	public Version() {
	}

	/**
	 * Reads the six fields in exactly the order writeToParcel writes them; a field added, removed
	 * or moved on only one side shifts every later read onto the wrong value.
	 */
	protected Version(Parcel in) {
		version_code = in.readInt();
		version_name = in.readString();
		version_features = in.readString();
		apk_size = in.readString();
		apk_time = in.readString();
		apk_url = in.readString();
	}

	/**
	 * Android's Parcelable machinery looks up this static CREATOR by name to rebuild Version
	 * objects and arrays from a Parcel.
	 */
	public static final Creator<Version> CREATOR = new Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel in) {
			return new Version(in);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getVersion_features() {
		return version_features;
	}

	public void setVersion_features(String version_features) {
		this.version_features = version_features;
	}

	public String getApk_size() {
		return apk_size;
	}

	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}

	public String getApk_time() {
		return apk_time;
	}

	public void setApk_time(String apk_time) {
		this.apk_time = apk_time;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	@Override
	public int describeContents() {
		// Zero, because nothing written here contains a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay the read order of the Parcel constructor.
		dest.writeInt(version_code);
		dest.writeString(version_name);
		dest.writeString(version_features);
		dest.writeString(apk_size);
		dest.writeString(apk_time);
		dest.writeString(apk_url);
	}
}
