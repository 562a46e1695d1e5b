// Stand-in for the Umeng share SDK (com.umeng.socialize), here because no registry serves it.
package com.umeng.socialize.utils;

/**
 * The SDK's logger, writing to the Android log.
 */
public class Log {

	public static void i(String tag, String message) {
		android.util.Log.i(tag, message);
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
