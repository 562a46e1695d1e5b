package com.norrono.zhongjinwang.entitiy.comments;

/**
 * 登录接口返回的用户资料
 */
public class MyUserInfo {
	private int is_sucess;
	private String head_portrait;
	private String user_id;
	private String nickname;
	private String sex;
	private String cur_date;

	public int getIs_sucess() {
		return is_sucess;
	}

	public void setIs_sucess(int is_sucess) {
		this.is_sucess = is_sucess;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCur_date() {
		return cur_date;
	}

	public void setCur_date(String cur_date) {
		this.cur_date = cur_date;
	}
}
