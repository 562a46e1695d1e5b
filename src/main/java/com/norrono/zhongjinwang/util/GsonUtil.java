/*
 * Thin wrappers over one shared Gson instance that turn JSON into objects, objects into JSON, and
 * a JSON array into a typed list.
 */
package com.norrono.zhongjinwang.util;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Gson 的对象与字符串转换
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T stringToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String objectToString(Object object) {
		return gson.toJson(object);
	}

	public static <T> List<T> stringToList(String json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		// Elements are converted one by one with cls because erasure hides List<T>'s element type.
		// Non-array JSON throws.
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(element, cls));
		}
		return list;
	}
}
