package com.norrono.zhongjinwang.util.market;

import java.io.InputStream;

/**
 * HTTP GET of a data file; returns the body stream, or null when the request fails.
 */
public class HttpUtils {

	public static InputStream getInputStream(String Url) {
		return BasicUtils.getInputStream(Url);
	}
}
