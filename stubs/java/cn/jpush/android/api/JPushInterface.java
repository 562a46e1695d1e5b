// Stand-in for the JPush Android SDK (cn.jpush.android.api), here because no registry serves it.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push is not rebuilt: no message arrives, so starting, stopping and resuming have nothing to do.
 */
public class JPushInterface {

	/**
	 * Does nothing, unlike JPush, which starts its push service here.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
