/*
 * Carries one version record as eight values, an int ID and seven strings. It is built either in
 * one call through the full constructor or field by field through setters, and read back through
 * getters. Every field is an int or a String, so with Serializable it can be written with Java
 * object serialization as is.
 */
package com.norrono.zhongjinwang.entitiy.about;

import java.io.Serializable;

/**
 * 更新版本的实体
 */
public class UpdateVersionBean implements Serializable{
	/**
	 * Fields have package access, so classes in this package can change them without going through
	 * the setters.
	 */
	int ID; // 序列号
	String apk_type;
	String Type;
	String VersionCode; // 版本号
	String VersionName; // 更新版本
	String VersionContent; // 更新内容
	String CreateTime; // 版本时间

	public UpdateVersionBean() {
		super();
	}

	/**
	 * Arguments go in the order id, apk_type, type, versionCode, versionName, versionContent,
	 * createTime, updateTime; seven are Strings, so swapping two of them still compiles.
	 */
	public UpdateVersionBean(int iD, String apk_type, String type,
			String versionCode, String versionName, String versionContent,
			String createTime, String updateTime) {
		super();
		ID = iD;
		this.apk_type = apk_type;
		Type = type;
		VersionCode = versionCode;
		VersionName = versionName;
		VersionContent = versionContent;
		CreateTime = createTime;
		UpdateTime = updateTime;
	}

	/**
	 * Declared below the constructors yet an ordinary instance field, null until the full
	 * constructor or setUpdateTime assigns it.
	 */
	String UpdateTime;

	public int getID() {
		return ID;
	}

	public String getApk_type() {
		return apk_type;
	}

	public String getType() {
		return Type;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getVersionContent() {
		return VersionContent;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setApk_type(String apk_type) {
		this.apk_type = apk_type;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public void setVersionContent(String versionContent) {
		VersionContent = versionContent;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

}
