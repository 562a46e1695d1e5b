/*
 * Builds and sends requests to one endpoint for news, figure and video lists, article and detail
 * pages, and user feedback. Each method collects its parameters starting with an Action name,
 * passes the list through OkHttpUtils.addPublicParams, and hands the result to a new OkHttp with
 * the caller's Handler and what code. Feedback is sent as POST; every other call is a GET.
 */
package com.norrono.zhongjinwang.controller;

import android.os.Handler;

import com.norrono.zhongjinwang.util.https.OkHttpUtils;
import com.norrono.zhongjinwang.util.okhttp.OkHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯、视频、图解等栏目的数据请求。结果经 handler 返回：成功 msg.what=what、msg.obj 为返回串，
 * 失败 msg.what=-what。
 */
public class ThemeController {

	private static final String THEME_URL = "https://if4app.finance-app.example/";

	/**
	 * 栏目新闻列表
	 * @param type 栏目类型（55 头条、10 大宗、48 股票……）
	 * @param pageIndex 页码，从 1 开始
	 * @param pageSize 每页条数
	 * @param time 列表最新一条的时间，服务器据此返回更新条数 RefreshNum
	 */
	public static void GetNewsList(int type, int pageIndex, int pageSize, String time, Handler h, int what) {
		getPagedList("GetNewsList", type, pageIndex, pageSize, time, h, what);
	}

	/**
	 * 图解（暴漫）列表
	 */
	public static void getFigureList(int type, int pageIndex, int pageSize, String time, Handler h, int what) {
		getPagedList("GetFigureList", type, pageIndex, pageSize, time, h, what);
	}

	/**
	 * 视频列表
	 */
	public static void getVideoList(int pageIndex, int pageSize, String time, int type, Handler h, int what) {
		// Unlike the other two list calls, type comes after time in this signature, though it is
		// forwarded in the same slot.
		getPagedList("GetVideoList", type, pageIndex, pageSize, time, h, what);
	}

	/**
	 * 按文章 ID 取视频（kind 为 "shipin"）或图解（kind 为 "tscj"）的详情，内容在返回串的 Content 节点
	 */
	public static void getTextDetailByArtId(String kind, String artId, Handler h, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetTextDetailByArtId"));
		params.add(new BasicNameValuePair("kind", kind));
		params.add(new BasicNameValuePair("artId", artId));
		// The returned list replaces the local one, so the request carries whatever
		// addPublicParams produced, not only the three parameters added here.
		params = OkHttpUtils.addPublicParams(params);
		OkHttp okHttp = new OkHttp();
		okHttp.OkHttpGetMethod(params, h, what, THEME_URL);
	}

	/**
	 * 文章详情（含相关新闻 Art_ArtRelationJson）
	 */
	public static void getArticleDetail(String artCode, Handler h, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetArticleDetail"));
		params.add(new BasicNameValuePair("artCode", artCode));
		params = OkHttpUtils.addPublicParams(params);
		OkHttp okHttp = new OkHttp();
		okHttp.OkHttpGetMethod(params, h, what, THEME_URL);
	}

	/**
	 * 意见反馈，返回 Content.Code 为 200 表示提交成功
	 */
	public static void UserFeedBack(String content, String qq, String mail, String phone, Handler h, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "UserFeedBack"));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("qq", qq));
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("phone", phone));
		params = OkHttpUtils.addPublicParams(params);
		OkHttp okHttp = new OkHttp();
		okHttp.OkHttpPostMethod(params, h, what, THEME_URL);
	}

	/** The three paged lists differ only in their Action. */
	private static void getPagedList(String action, int type, int pageIndex, int pageSize, String time, Handler h, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", action));
		// Numbers become strings by concatenation; time is passed as given.
		params.add(new BasicNameValuePair("type", type + ""));
		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("time", time));
		params = OkHttpUtils.addPublicParams(params);
		OkHttp okHttp = new OkHttp();
		// A fresh OkHttp is created for each request.
		okHttp.OkHttpGetMethod(params, h, what, THEME_URL);
	}
}
