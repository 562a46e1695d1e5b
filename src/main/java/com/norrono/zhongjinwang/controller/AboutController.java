/*
 * Static helpers around app settings. Two calls ask the server for app info or the latest version
 * through OkHttp, after OkHttpUtils.addPublicParams appends shared parameters, and the result goes
 * to the given Handler. The other methods read or write boolean flags in separate
 * SharedPreferences files, each getter with its own default. The rest query PackageManager for the
 * version, manifest meta data or installed packages. VideoAdapter reads the night mode flag on
 * every row bind, so setNightModle takes effect on rows as they are next bound.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.norrono.zhongjinwang.util.okhttp.OkHttp;
import com.norrono.zhongjinwang.util.https.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AboutController {
	
	/**
	 * 获取版本
	 */
	public static void getVersion(Handler handler, int handlerType) {
		
		// Action selects the server operation; the outcome is delivered through handler, tagged
		// with handlerType, rather than returned.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetAppInfo"));
		params.add(new BasicNameValuePair("typeName", "中金网"));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://api4.appserver.example/");
	}

	/**
	 * 获取最新的版本信息
	 */
	public static void getUpdateVersionBean(Handler handler, int handlerType) {
		
		// Same endpoint as getVersion with a different Action, plus type 1 and the app name as
		// apk_type.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetAppVersionInfo"));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("apk_type", "中金网"));
		params = OkHttpUtils.addPublicParams(params);
		new OkHttp().OkHttpGetMethod(params, handler, handlerType, "https://api4.appserver.example/");
		
	}

	public static void setNightModle(Context context, boolean is_night) {
		// commit blocks until the value is written and returns a success flag, which is ignored
		// here; night mode defaults to false when never stored.
		SharedPreferences sp = context.getSharedPreferences("is_night", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isNight", is_night).commit();
	}
	
	public static boolean getNightModle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("is_night", Context.MODE_PRIVATE);
		return sp.getBoolean("isNight", false);
	}
	
	//设置是否推送
	public static void setPushIcon (Context ctx, boolean news_icon) {
    	SharedPreferences msg_Icon_sharePreferences = ctx.getSharedPreferences("About_Shared", Context.MODE_PRIVATE);
    	msg_Icon_sharePreferences.edit().putBoolean("push", news_icon).commit();
    }

	/**
	 * 获取推送状态
	 */
    public static boolean getPushIcon (Context ctx) {
		SharedPreferences msg_Icon_sharePreferences = ctx.getSharedPreferences("About_Shared", Context.MODE_PRIVATE);
		// Push defaults to true, so it counts as enabled until setPushIcon stores false.
		return msg_Icon_sharePreferences.getBoolean("push", true);
    }
	
	/**
	 * 获取程序版本名
	 */
	public static String getAppVersion (Context context) {
		// Returns an empty string if the package lookup fails, unlike getAppVersionName, which
		// returns null in the same case.
		String app_version = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo packageinfo;
		try {
			packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			app_version = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version;
	}
	
	/**
	 * 返回当前程序版本号
	 */
	public static int getAppVersionCode(Context context) {
		// The version code is 0 when the package lookup fails.
		int app_version_code = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo packageinfo;
		try {
			packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			app_version_code = packageinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version_code;
	}

	/**
	 * 返回当前程序版本名
	 */
	public static String getAppVersionName(Context context) {
		String app_version_name = null;
		PackageManager manager = context.getPackageManager();
		PackageInfo packageinfo;
		try {
			packageinfo = manager.getPackageInfo(context.getPackageName(), 0);
			app_version_name = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app_version_name;
	}
	
	/**
	 * 获取Meta信息
	 */
	public static String getAppinfo(Context context, String name) {  
		ApplicationInfo appInfo = null;  
		try {  
			// Reads the named entry from the manifest meta data; for a key that is absent,
			// getString yields null.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
		}  
		return appInfo.metaData.getString(name);  
	}
	
	/**
	 * 判断当前APP是否第一次启动
	 */
	public static boolean getAppIsOneStart(Context context ,String name) {
		
		// Each name is its own first-start flag in the Is_One_Start file; it reads true until
		// setAppIsOneStart stores false for that name.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Is_One_Start", context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(name, true);
	}
	
	/**
	 * 设置AppIsOneStart的值
	 */
	public static void setAppIsOneStart(Context context, String name, boolean vaule) {
		
		SharedPreferences sp = context.getSharedPreferences("Is_One_Start", context.MODE_PRIVATE);
    	sp.edit().putBoolean(name, vaule).commit();
	}
	
	/**
	 * 设置评论我的刷新值
	 */
	public static void setCommentOnMeModle(Context context, boolean is_fresh) {
		// The comment-on-me and praise-on-me refresh flags live in separate files but share the
		// key isFresh, and both default to true.
		SharedPreferences sp = context.getSharedPreferences("is_fresh_comment_on_me", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isFresh", is_fresh).commit();
	}
	
	/**
	 * 获取上个页面设置的评论我的刷新值。
	 */
	public static boolean getCommentOnMeModle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("is_fresh_comment_on_me", context.MODE_PRIVATE);
		return sp.getBoolean("isFresh", true);
	}
	
	/**
	 * 设置赞我的刷新值
	 */
	public static void setPraiseOnMeModle(Context context, boolean is_fresh) {
		SharedPreferences sp = context.getSharedPreferences("is_fresh_praise_on_me", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isFresh", is_fresh).commit();
	}
	
	/**
	 * 获取上个页面设置的赞我的刷新值
	 */
	public static boolean getPraiseOnMeModle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("is_fresh_praise_on_me", context.MODE_PRIVATE);
		return sp.getBoolean("isFresh", true);
	}
	
	//获取QQ是否安装
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// Walks every installed package, comparing names to one fixed package name and returning
		// on the first match; a null list yields false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mobileqq")){
					return true;
				}
			}
		}
		return false;
	}
	

}
