package com.norrono.zhongjinwang.util.market;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of a data file; returns the body stream, or null when the request fails.
 */
public class HttpUtils {

	public static InputStream getInputStream(String Url) {
		InputStream is = null;
		try {
			URL url = new URL(OkHttpClientManager.serverUrl(Url));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			is = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
}
