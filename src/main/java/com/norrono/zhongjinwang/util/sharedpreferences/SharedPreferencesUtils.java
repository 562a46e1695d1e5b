package com.norrono.zhongjinwang.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取：按文件名和键保存字符串、整数标志和 JSON 字符串
 */
public class SharedPreferencesUtils {

	/** JSON 缓存所在的文件 */
	private static final String JSON_FILE = "json";

	private static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void putStringValue(Context context, String fileName, String key, String value) {
		getPreferences(context, fileName).edit().putString(key, value).commit();
	}

	public static String getStringValue(Context context, String fileName, String key, String defValue) {
		return getPreferences(context, fileName).getString(key, defValue);
	}

	public static void putValue(Context context, String fileName, String key, int value) {
		getPreferences(context, fileName).edit().putInt(key, value).commit();
	}

	public static int checkFlagValue(Context context, String fileName, String key, int defValue) {
		return getPreferences(context, fileName).getInt(key, defValue);
	}

	public static void putJsonString(Context context, String key, String json) {
		putStringValue(context, JSON_FILE, key, json);
	}

	public static String getJsonString(Context context, String key, String defValue) {
		return getStringValue(context, JSON_FILE, key, defValue);
	}
}
