/*
 * Holds server and request constants. The host is read from the app.server system property, parsed
 * as a URI, or falls back to a default.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

public class UrlUtils {
	public  static String ISA = System.getProperty("app.server") == null ? "quotes.example" : java.net.URI.create(System.getProperty("app.server")).getHost();
	/**
	 * Built once when the class loads, so reassigning ISA later does not change this URL.
	 */
	public static String INIT_CODETYPE＿URL = "http://" + ISA + ":8010/initinfo/stock/";

	public static String PACKAGE_HERAD = "ZJHR";
	public static String LOGIN_NAME="app_client";
	public static	String LOGIN_PWD="<LOGIN_PASSWORD>";
	public static String IMAGE_URL = "http://image.example/images/country.json";//国家数据请求地址

	public static String INIT_STOCK_URL = "http://api.example/json/";//请求的代码加入自选
}
