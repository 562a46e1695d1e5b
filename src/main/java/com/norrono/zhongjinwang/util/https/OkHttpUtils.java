/*
 * Appends platform, version name, version code and the current time to a caller's request
 * parameter list and returns that same list. Version data is read through AboutController with the
 * application instance as context.
 */
package com.norrono.zhongjinwang.util.https;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.MyApplication;

/**
 * 接口请求的公共参数
 */
public class OkHttpUtils {

	/**
	 * 在请求参数之后追加公共参数：平台、版本名、版本号和时间戳（秒），返回同一个列表
	 */
	public static List<NameValuePair> addPublicParams(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("version", AboutController.getAppVersion(MyApplication.getInstance())));
		params.add(new BasicNameValuePair("versionCode", AboutController.getAppVersionCode(MyApplication.getInstance()) + ""));
		// The timestamp is in seconds.
		params.add(new BasicNameValuePair("timestamp", System.currentTimeMillis() / 1000 + ""));
		return params;
	}
}
