package com.norrono.zhongjinwang.entitiy.about;

/**
 * The signed-in user as stored by UserController; User_Id 0 means nobody is signed in.
 */
public class UserInfo {
	/**
	 * Has no setter, unlike the nickname and avatar; 0, the int default, is the signed-out value.
	 */
	private int User_Id;
	private String UserNickName;
	private String UserAvatar;
	private String Phone_number;

	public int getUser_Id() {
		return User_Id;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String UserNickName) {
		this.UserNickName = UserNickName;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String UserAvatar) {
		this.UserAvatar = UserAvatar;
	}

	public String getPhone_number() {
		return Phone_number;
	}
}
