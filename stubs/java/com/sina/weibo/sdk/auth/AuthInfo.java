// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), here because no registry serves it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo registration (app key, redirect URL, requested scope); with no Weibo client to
 * sign in through, nothing reads it.
 */
public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
