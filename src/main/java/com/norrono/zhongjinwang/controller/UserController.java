/*
 * Keeps the local login state and user profile in SharedPreferences, and sends account requests to
 * the user service. The boolean login flag lives in the "user_login" file, while the
 * Gson-serialized UserInfo, phone and registration type live in "user_info", so they are read and
 * cleared separately. Each request builds its Action and fields, passes them through
 * OkHttpUtils.addPublicParams, and sends them with a new OkHttp to USER_URL, with the result going
 * to the given Handler under handlerType. getUserInfo turns a login reply into a UserInfo that
 * setBDUserInfo can store.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.https.OkHttpUtils;
import com.norrono.zhongjinwang.util.okhttp.OkHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户：本地登录状态与账户请求
 */
public class UserController {

	private static final String USER_URL = "https://api4.appserver.example/";

	/**
	 * 是否已登录
	 */
	public static boolean isUserLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		// Defaults to false when the flag has never been written.
		return sp.getBoolean("isLogin", false);
	}

	public static void setUserLogin(Context context, boolean isLogin) {
		SharedPreferences sp = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		sp.edit().putBoolean("isLogin", isLogin).commit();
	}

	/**
	 * 本地保存的用户信息，没有时返回空的用户（User_Id 为 0）
	 */
	public static UserInfo getBDUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String json = sp.getString("userInfo", null);
		UserInfo userInfo = null;
		if (json != null) {
			// Gson returns null for an empty string, and the next line turns that into a default
			// UserInfo too.
			userInfo = new Gson().fromJson(json, UserInfo.class);
		}
		// Callers never receive null here: missing or empty stored data yields a new UserInfo.
		return userInfo == null ? new UserInfo() : userInfo;
	}

	public static void setBDUserInfo(Context context, UserInfo userInfo) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (userInfo == null) {
			// Removing the key makes getBDUserInfo fall back to a new UserInfo. The login flag in
			// "user_login" is left unchanged.
			sp.edit().remove("userInfo").commit();
		} else {
			sp.edit().putString("userInfo", new Gson().toJson(userInfo)).commit();
		}
	}

	public static void setDBUserPhone(Context context, String phone) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The phone is stored beside the serialized UserInfo but under its own key, so
		// setBDUserInfo(null) does not clear it.
		sp.edit().putString("phone", phone).commit();
	}

	public static String getDBUserPhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Returns an empty string when no phone has been stored.
		return sp.getString("phone", "");
	}

	/**
	 * 注册类型：0 手机/账号，3 微信，5 QQ
	 */
	public static void setBDUserRegType(Context context, int regType) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		sp.edit().putInt("regType", regType).commit();
	}

	public static int getBDUserRegType(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// An unset value also reads as 0, so an unset type looks the same as a phone or account
		// registration.
		return sp.getInt("regType", 0);
	}

	/**
	 * 解析登录返回的用户信息，失败时返回 null
	 */
	public static UserInfo getUserInfo(String json) {
		try {
			// The user fields are expected under the "Content" object. A reply without it gives
			// null, and so does text that is not a JSON object, through the JSONException path.
			JSONObject content = new JSONObject(json).optJSONObject("Content");
			if (content == null) {
				return null;
			}
			// The Content object is re-serialized so that Gson can map it onto UserInfo by field
			// name.
			return new Gson().fromJson(content.toString(), UserInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 登录
	 */
	public static void UserLogin(String phone, String pwd, String ip, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UserLogin"));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pwd", pwd));
		params.add(new BasicNameValuePair("ip", ip));
		params = OkHttpUtils.addPublicParams(params);
		// Sent as POST. Register below sends the same fields and differs only in its Action.
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 注册
	 */
	public static void UserRegister(String phone, String pwd, String ip, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UserRegister"));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pwd", pwd));
		params.add(new BasicNameValuePair("ip", ip));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 第三方登录（3 微信，5 QQ）
	 */
	public static void ThirdUserLogin(String openid, int platformType, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "ThirdUserLogin"));
		params.add(new BasicNameValuePair("openid", openid));
		// platformType is sent as a decimal string under the platform_type key.
		params.add(new BasicNameValuePair("platform_type", platformType + ""));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 发送短信验证码
	 */
	public static void SendMsgCode(String phone, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "SendMsgCode"));
		params.add(new BasicNameValuePair("phone", phone));
		params = OkHttpUtils.addPublicParams(params);
		// The verification-code request is the only one in this class sent as GET.
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 绑定手机
	 */
	public static void BindingPhone(int uid, String phone, String regType, String ip, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "BindingPhone"));
		// Numeric ids become strings by concatenation. regType already arrives as a String here,
		// even though setBDUserRegType stores an int.
		params.add(new BasicNameValuePair("uid", uid + ""));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("regType", regType));
		params.add(new BasicNameValuePair("ip", ip));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 更改绑定手机
	 */
	public static void UpdateMobile(int uid, String phone, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UpdateMobile"));
		params.add(new BasicNameValuePair("uid", uid + ""));
		params.add(new BasicNameValuePair("phone", phone));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 修改密码
	 */
	public static void UpdatePassword(int uid, String pwdNew, String pwdOld, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UpdatePassword"));
		params.add(new BasicNameValuePair("uid", uid + ""));
		// The new and old passwords go under separate keys, the new one first.
		params.add(new BasicNameValuePair("pwd_new", pwdNew));
		params.add(new BasicNameValuePair("pwd_old", pwdOld));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 找回密码
	 */
	public static void FindPassword(String phone, String pwd, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "FindPassword"));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pwd", pwd));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 修改昵称
	 */
	public static void UserNicknameChanage(int uid, String nickname, Handler handler, int handlerType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UserNicknameChanage"));
		params.add(new BasicNameValuePair("uid", uid + ""));
		params.add(new BasicNameValuePair("nickname", nickname));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}

	/**
	 * 用户量统计
	 */
	public static void UserCount(String appName, String appNumber, String userId, String regName, String deviceId,
			String ip, int type, Handler handler, int handlerType) {
		// userId is taken as a String here, unlike the int uid of the other account calls.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UserCount"));
		params.add(new BasicNameValuePair("appName", appName));
		params.add(new BasicNameValuePair("appNumber", appNumber));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("regName", regName));
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("ip", ip));
		params.add(new BasicNameValuePair("type", type + ""));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpPostMethod(params, handler, handlerType, USER_URL);
	}
}
