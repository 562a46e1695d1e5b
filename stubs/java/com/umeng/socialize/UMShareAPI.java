// Stand-in for the Umeng share SDK (com.umeng.socialize), here because no registry serves it.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in is not rebuilt: getPlatformInfo answers on the main thread with onStart and
 * then onComplete, with a fixed profile of the chosen platform (uid, unionid for WeChat, name and
 * iconurl, the keys of the unified 6.x profile map).
 */
public class UMShareAPI {

	public static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private UMShareConfig shareConfig = new UMShareConfig();

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void setShareConfig(UMShareConfig config) {
		this.shareConfig = config;
	}

	/**
	 * Ignores the activity and the share config and signs in with no platform, unlike the Umeng
	 * SDK, which authorizes through the platform's client or web page before it returns a profile.
	 */
	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(platform, ACTION_GET_PROFILE, profileOf(platform));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	static Map<String, String> profileOf(SHARE_MEDIA platform) {
		String key = platform.name().toLowerCase();
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", "standin-" + key + "-uid");
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			data.put("unionid", "standin-" + key + "-unionid");
		}
		data.put("name", platform.name() + " user");
		data.put("iconurl", "http://img.avatars.example/Cn/" + key + "/" + key + ".jpg");
		return data;
	}
}
