/*
 * Receives the user profile from the login reply through setters: a success flag, avatar, user id,
 * nickname, sex and a date.
 */
package com.norrono.zhongjinwang.entitiy.comments;

/**
 * 登录接口返回的用户资料
 */
public class MyUserInfo {
	private int is_sucess;
	private String head_portrait;
	/**
	 * The user id is a String here, unlike the int User_Id kept in UserInfo.
	 */
	private String user_id;
	private String nickname;
	private String sex;
	private String cur_date;

	public void setIs_sucess(int is_sucess) {
		this.is_sucess = is_sucess;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setCur_date(String cur_date) {
		this.cur_date = cur_date;
	}
}
