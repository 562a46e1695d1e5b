/*
 * Caches three kinds of home-screen JSON text in three separate SharedPreferences files, one per
 * kind, each written and read under a caller-chosen key. A getter returns "" when its key holds no
 * text. Each setter overwrites the previous value with a synchronous commit() whose result is not
 * checked.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class MainController {
	/**
	 * These constants are preference file names, so the same key can hold different JSON in each
	 * of the three files.
	 */
	private static final String MAIN_FLASH_JSON = "main_flash_json";
	private static final String MAIN_WORLD_NEWS_JSON = "main_world_news_json";
	private static final String MAIN_HOT_NEWS_JSON = "main_hot_news_json";

	public static void setFlashJson(Context context, String json_key, String json) {
		SharedPreferences shared = context.getSharedPreferences(MAIN_FLASH_JSON, Context.MODE_PRIVATE);
		shared.edit().putString(json_key, json).commit();
	}

	public static String getFlashJson(Context context, String json_key) {
		SharedPreferences shared = context.getSharedPreferences(MAIN_FLASH_JSON, Context.MODE_PRIVATE);
		return shared.getString(json_key, "");
	}

	public static void setWorldNewsJson(Context context, String news_key, String json) {
		SharedPreferences shared = context.getSharedPreferences(MAIN_WORLD_NEWS_JSON, Context.MODE_PRIVATE);
		shared.edit().putString(news_key, json).commit();
	}

	public static String getWorldNewsJson(Context context, String news_key) {
		SharedPreferences shared = context.getSharedPreferences(MAIN_WORLD_NEWS_JSON, Context.MODE_PRIVATE);
		return shared.getString(news_key, "");
	}

	public static void setHotNewsJson(Context context, String news_key, String json) {
		SharedPreferences shared = context.getSharedPreferences(MAIN_HOT_NEWS_JSON, Context.MODE_PRIVATE);
		shared.edit().putString(news_key, json).commit();
	}

	public static String getHotNewsJson(Context context, String news_key) {
		SharedPreferences shared = context.getSharedPreferences(MAIN_HOT_NEWS_JSON, Context.MODE_PRIVATE);
		return shared.getString(news_key, "");
	}

}
