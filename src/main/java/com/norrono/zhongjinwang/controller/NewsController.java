/*
 * Builds the topic-list request and keeps news settings and caches in SharedPreferences: cached
 * JSON, an on/off flag, font type, and per-item read markers. Font size is computed, not stored.
 * getNewListFontSize maps the saved type to a point size through one of two tables, chosen by a
 * stored screen size. getTextFontSize measures the live display of an Activity instead.
 */
package com.norrono.zhongjinwang.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.norrono.zhongjinwang.util.okhttp.OkHttp;
import com.norrono.zhongjinwang.util.https.OkHttpUtils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsController {
	
	public static void GetTopicList(String lastId, String pageIndex,String pageSize, Handler h,int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetNorroNoTopics"));
		// lastid is sent only when it is non-null and neither empty nor a single space, so a first
		// request can omit it; other whitespace, such as two spaces, is still sent.
		if (null != lastId && !"".equals(lastId) && !" ".equals(lastId))
			params.add(new BasicNameValuePair("lastid", lastId));
		
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params = OkHttpUtils.addPublicParams(params);
		OkHttp okHttp = new OkHttp();
		okHttp.OkHttpGetMethod(params, h, type, "https://if4app.finance-app.example/");
	}
	
	/**首页外媒评论*/
	public static void setNewsJson(Context context, String json_key, String json) {
		SharedPreferences shared = context.getSharedPreferences("News_Json", Context.MODE_PRIVATE);
		shared.edit().putString(json_key, json).commit();
	}

	public static String getFNewsJson(Context context, String json_key) {
		SharedPreferences shared = context.getSharedPreferences("News_Json", Context.MODE_PRIVATE);
		return shared.getString(json_key, "");
	}
	
	/**
	 * @param context
	 * @param isChecked
	 * 是否接受财经首条句子推送
	 */
	public static void setNewsIcon(Context context, boolean isChecked) {
		// The flag is stored in About_Shared under news_icon and reads as false until set.
		SharedPreferences shared = context.getSharedPreferences("About_Shared", Context.MODE_PRIVATE);
		shared.edit().putBoolean("news_icon", isChecked).commit();
	}

	public static boolean getNewsIcon(Context context) {
		SharedPreferences shared = context.getSharedPreferences("About_Shared", Context.MODE_PRIVATE);
		return shared.getBoolean("news_icon", false);
	}
	
	/*
	 * 字体大小
	 */
	public static void setNewsListFontSize(Context context,int k){

		SharedPreferences shared = context.getSharedPreferences("Font_Size",
				Context.MODE_PRIVATE);
		shared.edit().putInt("list_font_size", k).commit();
	}
	public static void setNewsListFontType(Context context,int k) {
		SharedPreferences shared = context.getSharedPreferences("Font_Type",
				Context.MODE_PRIVATE);
		shared.edit().putInt("list_font_type", k).commit();
	}

	public static int getNewListFontType(Context context) {
		SharedPreferences shared = context.getSharedPreferences("Font_Type",
				Context.MODE_PRIVATE);
		return shared.getInt("list_font_type", 1);
	}
	/**
	 * Derives the point size from the type saved by setNewsListFontType (default 1) and from the
	 * screen width and height read through SharedPreferencesUtils, with 480 and 854 passed as
	 * defaults. The small table applies only when both are within 480x854. Example: type 2 gives
	 * 16 on 480x800 but 18 on 720x1280, and 480x960 also uses the larger table.
	 */
	public static int getNewListFontSize(Context context){
		SharedPreferences shared = context
				.getSharedPreferences("Font_Type", Context.MODE_PRIVATE);
		int type = shared.getInt("list_font_type", 1);
		int size = 14;
		int width = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getInstance(), "screen", "screenWidth", 480);
		int hegiht = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getInstance(), "screen", "screenHeight", 854);
		if (width <= 480 && hegiht <= 854) {
			switch (type) {
			case 0:
				size = 12;
				break;
			case 1:
				size = 14;
				break;
			case 2:
				size = 16;
				break;
			case 3:
				size = 18;
				break;
			// Any type outside 0 to 3 falls back to the same value as type 1 in its table.
			default:
				size = 14;
				break;
			}
		} else {
			switch (type) {
			case 0:
				size = 14;
				break;
			case 1:
				size = 16;
				break;
			case 2:
				size = 18;
				break;
			case 3:
				size = 20;
				break;
			default:
				size = 16;
				break;
			}
		}
		return size;
	}
	 /*
     * 记录是否阅读过 
     */
    public static void setNewsIsReadedType(Context context, String news_id, String isChack) {
        // Each news id is its own key in IsReadedNewsId and holds whatever string the caller
        // passes; getNewsIsReadedType returns "" for an id never stored.
        SharedPreferences shared = context.getSharedPreferences("IsReadedNewsId", Context.MODE_PRIVATE);
        shared.edit().putString(news_id, isChack).commit();
    }

    public static String getNewsIsReadedType(Context context, String news_id) {
        SharedPreferences shared = context.getSharedPreferences("IsReadedNewsId", Context.MODE_PRIVATE);
        return shared.getString(news_id, "");
    }
    
    
    /**
     * Uses the same 480x854 limit as getNewListFontSize but measures the current display,
     * returning 14 on small screens and 16 otherwise. The context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public static  int getTextFontSize(Context context) {
		int textFontSize;
		// 设置字号
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		// 得到屏幕的宽高
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		Log.i("devlog", "2016.07.27--->" + width + "---" + height);
		if (width <= 480 && height <= 854) {
			textFontSize = 14;
		} else {
			textFontSize = 16;
		}
		return textFontSize;
	}
}
