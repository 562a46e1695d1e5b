// Stand-in for the Umeng analytics SDK (com.umeng.analytics), here because no registry serves it.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics are not rebuilt: page and event calls are accepted and nothing is sent anywhere.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
