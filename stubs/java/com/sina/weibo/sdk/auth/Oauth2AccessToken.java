// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), here because no registry serves it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo access token as the authorization answer carries it: uid, access_token, refresh_token,
 * expires_in (seconds from now) and phone_num.
 */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;
	private String phoneNum = "";

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (bundle != null) {
			accessToken.uid = bundle.getString("uid", "");
			accessToken.token = bundle.getString("access_token", "");
			accessToken.refreshToken = bundle.getString("refresh_token", "");
			String expiresIn = bundle.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
				accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			}
			accessToken.phoneNum = bundle.getString("phone_num", "");
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token);
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
