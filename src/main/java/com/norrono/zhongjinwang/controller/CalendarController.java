/*
 * Static helpers for the finance calendar. getList requests entries between two time bounds
 * through OkHttp and reports to a Handler. The preference methods cache response JSON per time key
 * and remember the chosen date and display mode. setCountry maps a country or region code to a
 * flag drawable on an ImageView.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.okhttp.OkHttp;
import com.norrono.zhongjinwang.util.https.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalendarController {
	/**
	 * @param time 时间最小
	 * @param time2 时间最大
	 * OkHttp_接口
	 */
	public static void getList(String time, String time2, Handler handler, int handlerType) {
		// p1 and p2 carry the lower and upper time bounds; the response goes to handler, tagged
		// with handlerType, after shared public parameters are appended.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetFinanceCalendarByDate"));
		params.add(new BasicNameValuePair("op", "getlist"));
		params.add(new BasicNameValuePair("p1", time));
		params.add(new BasicNameValuePair("p2", time2));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://api4.appserver.example/");
	}
	
	//设置json字符串
	public static void setCalendarJson(Context ctx, String time, String json) {

		// JSON is cached under the time string itself, so each distinct time value gets its own
		// entry and a later write for the same time replaces it.
		SharedPreferences sp = ctx.getSharedPreferences("Calendar_Json", ctx.MODE_PRIVATE);
		sp.edit().putString(time, json).commit();
	}
	
	//获取json字符串
	public static String getCalendarJson(Context ctx, String time) {

		SharedPreferences sp = ctx.getSharedPreferences("Calendar_Json", ctx.MODE_PRIVATE);
		// Returns an empty string when nothing is cached for that time.
		return sp.getString(time, "");
	}
	
	//设置是显示星期书签还是国家标记
	public static void setCalendarFlag(Context ctx, String flag) {

		SharedPreferences sp = ctx.getSharedPreferences("Calendar_Flag", ctx.MODE_PRIVATE);
		sp.edit().putString("flag", flag).commit();
	}
	
	//获取是显示星期书签还是国家标记
	public static String getCalendarFlag(Context ctx) {
		
		SharedPreferences sp = ctx.getSharedPreferences("Calendar_Flag", ctx.MODE_PRIVATE);
		// Defaults to "friday" until setCalendarFlag stores another value.
		return sp.getString("flag", "friday");
	}
	
	//存储选择的日历
	public static void setCalendarDate(Context ctx, String time) {
		SharedPreferences sp = ctx.getSharedPreferences("Calendar_Date", ctx.MODE_PRIVATE);
		sp.edit().putString("Calendar-date", time).commit();
	}
	
	//获取存储的日历，默认为今天
	public static String getCalendarDate(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("Calendar_Date", ctx.MODE_PRIVATE);
		// The default is computed on every call, so with nothing stored the result follows the
		// current day, formatted as yyyy-MM-dd.
		return sp.getString("Calendar-date", WhatDayUtil.getDate("yyyy-MM-dd"));
	}
	
	//根据传递的国家代号判断国家并设置国家国旗图片imageview
	public static void setCountry(String countryname, ImageView imageView) {

		// A null code throws NullPointerException from the String switch. CN and TW share one
		// drawable. Unknown codes leave the ImageView's current image unchanged, so a reused view
		// may keep a previous flag.
		switch (countryname) {
		case "US":
			imageView.setImageResource(R.drawable.mei_guo106);
			break;
		case "GB":
			imageView.setImageResource(R.drawable.ying_guo106);
			break;
		case "DE":
			imageView.setImageResource(R.drawable.de_guo106);
			break;
		case "FR":
			imageView.setImageResource(R.drawable.fa_guo106);
			break;
		case "IT":
			imageView.setImageResource(R.drawable.yi_dali106);
			break;
		case "JP":
			imageView.setImageResource(R.drawable.ri_ben106);
			break;
		case "AU":
			imageView.setImageResource(R.drawable.ao_daliya106);
			break;
		case "CA":
			imageView.setImageResource(R.drawable.jia_nada106);
			break;
		case "CN":
		case "TW":
			imageView.setImageResource(R.drawable.zhong_guo106);
			break;
		case "HK":
			imageView.setImageResource(R.drawable.xiang_gang106);
			break;
		case "NZ":
			imageView.setImageResource(R.drawable.xin_xilan106);
			break;
		case "CH":
			imageView.setImageResource(R.drawable.rui_shi106);
			break;
		case "EU":
			imageView.setImageResource(R.drawable.ou_yuan106);
			break;
		case "SG":
			imageView.setImageResource(R.drawable.xin_jiapo106);
			break;
		case "OECD":
			imageView.setImageResource(R.drawable.oecd106);
			break;
		case "KR":
			imageView.setImageResource(R.drawable.han_guo106);
			break;
		default:
			break;
		}
	}

}
