/*
 * Turns JSON text returned by the app's server into entity objects and lists for news, flash
 * items, calendars, comments, users, versions, adverts and videos. Each method screens its input
 * for null or empty text, parses it with org.json, and walks to a wrapper node such as Content or
 * Data. Where a method checks a status field (res, ret, Code or status_code), it does so before
 * reading the payload. The payload is then either copied field by field into new entities or
 * handed to fastjson as JSON text for mapping. Most methods print a caught org.json JSONException
 * and return null, or whatever they had built by then.
 */
package com.norrono.zhongjinwang.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norrono.zhongjinwang.entitiy.about.UpdateVersionBean;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.entitiy.comments.JsonNewsComment;
import com.norrono.zhongjinwang.entitiy.comments.MyCommentBean;
import com.norrono.zhongjinwang.entitiy.comments.MyLatestComments;
import com.norrono.zhongjinwang.entitiy.comments.MyUserInfo;
import com.norrono.zhongjinwang.entitiy.comments.PraiseBean;
import com.norrono.zhongjinwang.entitiy.comments.ReplyResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.entitiy.comments.StartPage;
import com.norrono.zhongjinwang.entitiy.comments.UserArticleCollection;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.entitiy.news.Calendar_New;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.entitiy.news.Reference_News_List;
import com.norrono.zhongjinwang.entitiy.news.TopicModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverData;
import com.norrono.zhongjinwang.entitiy.videoVersion.CaptionModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each method reads only its argument and builds new objects, so calls need no
 * set-up and no particular order.
 */
public class JsonUtil {
	/**
	 * 获取专栏列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<TopicModel> getTopicList(String result) {
		// topicList stays null unless Content.ret equals 1; this is the only method here that
		// reads ret rather than res. The status is read with getInt, which also accepts numeric
		// text such as "1".
		List<TopicModel> topicList = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
				if (object.getInt("ret") == 1) {
					JSONArray data = object.getJSONArray("data");
					topicList = new ArrayList<TopicModel>();
					// The data array is written back to text and mapped by fastjson onto
					// TopicModel by property name. Errors raised by fastjson are not org.json
					// JSONExceptions, so the catch below does not take them and they reach the
					// caller.
					topicList = JSON.parseObject(data.toString(),
							new TypeReference<List<TopicModel>>() {
							});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Logging only. The null branch covers empty input, a status other than 1 and a parse
		// failure alike.
		if (topicList != null) {
			Log.i("test", "topic array" + topicList.size());
		} else {
			Log.i("test", "topic array null");
		}
		return topicList;
	}

	/**
	 * 获取国内快讯列表（数据位于 Content 节点下）
	 */
	public static List<FlashList> getDomesticFlashList(String result) {
		// Reads the same item fields as getFlashList, but the status sits at Content.res and the
		// items at Content.data.
		List<FlashList> flashLists = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
				if (object.getInt("res") == 1) {
					JSONArray data = object.getJSONArray("data");
					FlashList mflash = null;
					// The list exists before the loop, so a JSONException on item k ends the loop
					// and returns items 0 to k-1. For example, a bad third item gives a two-item
					// list, not null.
					flashLists = new ArrayList<FlashList>();

					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						mflash = new FlashList();
						// ID, News_Important, Finance_Rank and Type are read with getInt and kept
						// as decimal strings, so 7 becomes "7". A value that can't be read as an
						// int throws and stops the loop.
						mflash.setID("" + obj.getInt("ID"));
						mflash.setUpdateTime(obj.getString("UpdateTime"));
						mflash.setNews_Content(obj.getString("News_Content"));
						mflash.setNews_ImageUrl(obj.getString("News_ImageUrl"));
						mflash.setNews_Important("" + obj.getInt("News_Important"));
						mflash.setNews_ReferUrl(obj.getString("News_ReferUrl"));
						mflash.setNews_VideoUrl(obj.getString("News_VideoUrl"));
						mflash.setNews_Effect(obj.getString("News_Effect"));
						mflash.setFinance_Name(obj.getString("Finance_Name"));
						mflash.setFinance_Before(obj.getString("Finance_Before"));
						mflash.setFinance_Prediction(obj
								.getString("Finance_Prediction"));
						mflash.setFinance_Result(obj.getString("Finance_Result"));
						mflash.setFinance_Effect(obj.getString("Finance_Effect"));
						mflash.setFinance_Time(obj.getString("Finance_Time"));
						mflash.setFinance_Country(obj.getString("Finance_Country"));
						mflash.setFinance_Rank("" + obj.getInt("Finance_Rank"));
						mflash.setType("" + obj.getInt("Type"));
						mflash.setClassName(obj.getString("ClassName"));
						mflash.setIcon(obj.getString("Icon"));
						mflash.setReading(obj.getString("Reading"));
						flashLists.add(mflash);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return flashLists;
	}

	/**
	 * 获取快讯列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<FlashList> getFlashList(String result) {
		// Same item mapping as getDomesticFlashList, but res and data sit at the root of the
		// response rather than under Content.
		List<FlashList> flashLists = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("res") == 1) {
					JSONArray data = jsonObject.getJSONArray("data");
					FlashList mflash = null;
					// As in getDomesticFlashList, a failure on one item returns the items already
					// added rather than null.
					flashLists = new ArrayList<FlashList>();

					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						mflash = new FlashList();
						mflash.setID("" + obj.getInt("ID"));
						mflash.setUpdateTime(obj.getString("UpdateTime"));
						mflash.setNews_Content(obj.getString("News_Content"));
						mflash.setNews_ImageUrl(obj.getString("News_ImageUrl"));
						mflash.setNews_Important("" + obj.getInt("News_Important"));
						mflash.setNews_ReferUrl(obj.getString("News_ReferUrl"));
						mflash.setNews_VideoUrl(obj.getString("News_VideoUrl"));
						mflash.setNews_Effect(obj.getString("News_Effect"));
						mflash.setFinance_Name(obj.getString("Finance_Name"));
						mflash.setFinance_Before(obj.getString("Finance_Before"));
						mflash.setFinance_Prediction(obj
								.getString("Finance_Prediction"));
						mflash.setFinance_Result(obj.getString("Finance_Result"));
						mflash.setFinance_Effect(obj.getString("Finance_Effect"));
						mflash.setFinance_Time(obj.getString("Finance_Time"));
						mflash.setFinance_Country(obj.getString("Finance_Country"));
						mflash.setFinance_Rank("" + obj.getInt("Finance_Rank"));
						mflash.setType("" + obj.getInt("Type"));
						mflash.setClassName(obj.getString("ClassName"));
						mflash.setIcon(obj.getString("Icon"));
						mflash.setReading(obj.getString("Reading"));
						flashLists.add(mflash);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return flashLists;
	}

	/**
	 * 获取全部重要日历列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<Calendar_New> getImportanceCalendarList(String result) {
		// Reads res and data from the root and keeps only entries whose Finance_Importance equals
		// 高. Every other entry is skipped, so the result can be an empty list even when the status
		// was 1.
		List<Calendar_New> calendars = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("res") == 1) {
					JSONArray data = jsonObject.getJSONArray("data");
					if (data != null && !data.equals("")) {
						Calendar_New mcalendar = null;
						calendars = new ArrayList<Calendar_New>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.getJSONObject(i);
							// A Calendar_New is created for each entry, but only matching ones are
							// filled and added.
							mcalendar = new Calendar_New();
							// Finance_Importance is read for every entry before the filter. An
							// entry missing that key throws and ends the loop, returning the
							// matching items found before it.
							if (obj.getString("Finance_Importance").equals("高")) {
								mcalendar.setFinance_ID("" + obj.getInt("Finance_ID"));
								mcalendar.setFinance_Time(obj.getString("Finance_Time"));
								mcalendar.setCountry_ID("" + obj.getInt("Country_ID"));
								mcalendar.setCountry_Name(obj.getString("Country_Name"));
								mcalendar.setCountry_Code(obj.getString("Country_Code"));
								mcalendar.setFinance_Title(obj.getString("Finance_Title"));
								mcalendar.setFinance_Content(obj.getString("Finance_Content"));
								mcalendar.setKeyword_ID("" + obj.getInt("Keyword_ID"));
								mcalendar.setFinance_Importance(obj.getString("Finance_Importance"));
								mcalendar.setFinance_Before(obj.getString("Finance_Before"));
								mcalendar.setFinance_Prediction(obj.getString("Finance_Prediction"));
								mcalendar.setFinance_Result(obj.getString("Finance_Result"));
								mcalendar.setFinance_Change(obj.getString("Finance_Change"));
								mcalendar.setCurrency_Name(obj.getString("Currency_Name"));
								mcalendar.setFinanceUrl(obj.getString("FinanceUrl"));
								calendars.add(mcalendar);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return calendars;
	}

	/**
	 * 评论列表
	 */
	public static List<MyCommentBean> getCommentList(String result) {
		// Success here means a numeric Code of 200 at the root, not res. The comments then come
		// from Data.comment_list and are mapped by fastjson onto MyCommentBean.
		JSONObject jsonObject = null;
		List<MyCommentBean> comments = null;
		if (null != result && !"".equals(result)) {

			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("Code") == 200) {
					JSONObject jsonObject0 = jsonObject.getJSONObject("Data");
					JSONArray modelList = jsonObject0
							.getJSONArray("comment_list");
					comments = new ArrayList<MyCommentBean>();
					comments = JSON.parseObject(modelList.toString(),
							new TypeReference<List<MyCommentBean>>() {
							});
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		return comments;
	}

	/**
	 * 快讯详情
	 */
	public static Flash_News getFlasNews(String result) {
		// Reads a single item from Content.model once Content.res equals 1.
		JSONObject jsonObject = null;
		Flash_News flash_New = null;
		if (null != result && !"".equals(result)) {

			try {
				jsonObject = new JSONObject(result);
				JSONObject jsonObject0 = jsonObject.getJSONObject("Content");
				if (jsonObject0.getInt("res") == 1) {
					JSONObject jsonObject2 = jsonObject0
							.getJSONObject("model");
					// The object is created before its fields are read, and the catch does not
					// reset it. A missing key such as Art_Key therefore returns a Flash_News
					// holding only the fields set before it, while a status other than 1 returns
					// null.
					flash_New = new Flash_News();
					flash_New.setArt_Url(jsonObject2.getString("Art_Url"));
					flash_New.setArt_Code(jsonObject2.getString("Art_Code"));
					flash_New.setArt_Title(jsonObject2.getString("Art_Title"));
					flash_New.setArt_SimTitle(jsonObject2
							.getString("Art_SimTitle"));
					flash_New.setArt_Media_Name(jsonObject2
							.getString("Art_Media_Name"));
					flash_New.setArt_Content(jsonObject2
							.getString("Art_Content"));
					flash_New.setArt_ArtRelationJson(jsonObject2
							.getString("Art_ArtRelationJson"));
					flash_New.setArt_ShowTime(jsonObject2
							.getString("Art_ShowTime"));
					flash_New.setArt_Image(jsonObject2
							.getString("Art_Image"));
					flash_New.setShareUrl(jsonObject2
							.getString("ShareUrl"));
					flash_New.setArt_OriginalTitle(jsonObject2.getString("Art_OriginalTitle"));
					flash_New.setArt_Docu_Reader(jsonObject2.getString("Art_Docu_Reader"));
					flash_New.setArt_Key(jsonObject2.getString("Art_Key"));
					// Art_VisitCount is read as an int and stored as its decimal string, so a
					// count of 352 becomes "352".
					flash_New.setArt_VisitCount(""+jsonObject2.getInt("Art_VisitCount"));
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		return flash_New;
	}

	/**
	 * 日历列表
	 */
	public static List<Calendar> getCalendarList(String result) {
		// Maps every entry of Content.data to a Calendar with the same fields
		// getImportanceCalendarList copies, but with no importance filter. Finance_ID, Country_ID
		// and Keyword_ID are read as ints and stored as strings.
		JSONObject jsonObject = null;
		List<Calendar> calendars = null;
		if (null != result && !"".equals(result)) {
			try {
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
				if (object.getInt("res") == 1) {
					JSONArray data = object.getJSONArray("data");
					Calendar mcalendar = null;
					// Created before the loop, so a failing entry leaves the entries before it in
					// the returned list.
					calendars = new ArrayList<Calendar>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						mcalendar = new Calendar();
						mcalendar.setFinance_ID("" + obj.getInt("Finance_ID"));
						mcalendar.setFinance_Time(obj.getString("Finance_Time"));
						mcalendar.setCountry_ID("" + obj.getInt("Country_ID"));
						mcalendar.setCountry_Name(obj.getString("Country_Name"));
						mcalendar.setCountry_Code(obj.getString("Country_Code"));
						mcalendar.setFinance_Title(obj.getString("Finance_Title"));
						mcalendar.setFinance_Content(obj.getString("Finance_Content"));
						mcalendar.setKeyword_ID("" + obj.getInt("Keyword_ID"));
						mcalendar.setFinance_Importance(obj
								.getString("Finance_Importance"));
						mcalendar
								.setFinance_Before(obj.getString("Finance_Before"));
						mcalendar.setFinance_Prediction(obj
								.getString("Finance_Prediction"));
						mcalendar.setFinance_Result(obj.getString("Finance_Result"));
						mcalendar.setFinance_Change(obj.getString("Finance_Change"));
						mcalendar.setCurrency_Name(obj.getString("Currency_Name"));
						mcalendar.setFinanceUrl(obj.getString("FinanceUrl"));
						calendars.add(mcalendar);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		return calendars;
	}

	/**
	 * 新闻列表
	 */
	public static List<News_List> getNewsList(String result) {
		// Reads seven basic article fields from Content.data. Art_AppLabel, Type and the other
		// extended fields are not set here; getNewsListExtend and the headline parsers read those.
		List<News_List> news_Lists = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
				if (object.getInt("res") == 1) {
					JSONArray data = object.getJSONArray("data");
					News_List news_List = null;
					// As with the other field-by-field lists, a bad entry ends the loop but keeps
					// the earlier ones.
					news_Lists = new ArrayList<News_List>();
					for (int i = 0; i < data.length(); i++) {
						news_List = new News_List();
						JSONObject obj = data.getJSONObject(i);
						news_List.setArt_Code(obj.getString("Art_Code"));
						news_List.setArt_Title(obj.getString("Art_Title"));
						news_List.setArt_Image(obj.getString("Art_Image"));
						news_List.setArt_ShowTime(obj.getString("Art_ShowTime"));
						news_List.setArt_ColumnId(obj.getString("Art_ColumnId"));
						news_List.setArt_VisitCount(""+obj.getInt("Art_VisitCount"));
						news_List.setArt_Media_Name(obj.getString("Art_Media_Name"));
						news_Lists.add(news_List);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news_Lists;
	}

	/**
	 * banner 列表
	 */
	public static List<Banner> getBannerList(String result) {
		// Content.res gates the list, and the items come from Content.Banners, not from data. Each
		// banner copies Alt, Src, Link and Info as strings.
		List<Banner> banner_list = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
				if (object.getInt("res") == 1) {
					JSONArray data = object.getJSONArray("Banners");
					Banner banner = null;
					banner_list = new ArrayList<Banner>();
					for (int i = 0; i < data.length(); i++) {
						banner = new Banner();
						JSONObject obj = data.getJSONObject(i);
						banner.setAlt(obj.getString("Alt"));
						banner.setSrc(obj.getString("Src"));
						banner.setLink(obj.getString("Link"));
						banner.setInfo(obj.getString("Info"));
						banner_list.add(banner);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return banner_list;
	}

	/**
	 * 原版的banner
	 * @param result
	 * @return
	 */
	public static List<Banner> getBanner(String result) {
		// Same banner mapping as getBannerList, but res and Banners sit at the root of the
		// response.
		List<Banner> banner_list = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("res") == 1) {
					JSONArray data = jsonObject.getJSONArray("Banners");
					Banner banner = null;
					banner_list = new ArrayList<Banner>();
					for (int i = 0; i < data.length(); i++) {
						banner = new Banner();
						JSONObject obj = data.getJSONObject(i);
						banner.setAlt(obj.getString("Alt"));
						banner.setSrc(obj.getString("Src"));
						banner.setLink(obj.getString("Link"));
						banner.setInfo(obj.getString("Info"));
						banner_list.add(banner);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return banner_list;
	}
	
	/**
	 * 新闻列表（数据位于根节点下，含标签、关键字等扩展字段）
	 * @param result
	 * @return
	 */
	public static List<News_List> getNewsListExtend(String result) {
		// Like getNewsList plus Art_AppLabel, Art_AppMark, Art_Key and Art_Importance, but res and
		// data are read from the root rather than from Content.
		List<News_List> news_Lists = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("res") == 1) {
					JSONArray data = jsonObject.getJSONArray("data");
					News_List news_List = null;
					news_Lists = new ArrayList<News_List>();
					for (int i = 0; i < data.length(); i++) {
						news_List = new News_List();
						JSONObject obj = data.getJSONObject(i);
						news_List.setArt_AppLabel(obj.getString("Art_AppLabel"));
						news_List.setArt_AppMark(obj.getString("Art_AppMark"));
						news_List.setArt_Key(obj.getString("Art_Key"));
						news_List.setArt_Importance(obj.getString("Art_Importance"));
						news_List.setArt_Code(obj.getString("Art_Code"));
						news_List.setArt_Title(obj.getString("Art_Title"));
						news_List.setArt_Image(obj.getString("Art_Image"));
						news_List.setArt_ShowTime(obj.getString("Art_ShowTime"));
						news_List.setArt_ColumnId(obj.getString("Art_ColumnId"));
						news_List.setArt_VisitCount(""+obj.getInt("Art_VisitCount"));
						news_List.setArt_Media_Name(obj.getString("Art_Media_Name"));
						news_Lists.add(news_List);
					}
					if(news_Lists != null)
						Log.i("test","newslist.size()"+news_Lists.size());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news_Lists;
	}	
	
	/**
	 *  新闻列表
	 */
	public static List<News_List> getHeadlineNewsList(String result) {
		// Like getNewsListExtend with Type, Source and VedioUrl added, but reading res and data
		// from under Content.
		List<News_List> news_Lists = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				
				// The whole raw response is written to the log before parsing.
				Log.i("test", "HeadlineNewslist String result"+result);
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
				if (object.getInt("res") == 1) {
					JSONArray data = object.getJSONArray("data");
					News_List news_List = null;
					news_Lists = new ArrayList<News_List>();
					for (int i = 0; i < data.length(); i++) {
						news_List = new News_List();
						JSONObject obj = data.getJSONObject(i);
						
						// Type is read with getString, so a numeric Type arrives as text, for
						// example 2 as "2". It is read a second time only for the log line below.
						news_List.setType(obj.getString("Type"));
						Log.i("test", "newslist obj" + obj.getString("Type"));
						news_List.setSource(obj.getString("Source"));
						news_List.setVedioUrl(obj.getString("VedioUrl"));
						news_List.setArt_AppLabel(obj.getString("Art_AppLabel"));
						news_List.setArt_AppMark(obj.getString("Art_AppMark"));
						news_List.setArt_Key(obj.getString("Art_Key"));
						news_List.setArt_Importance(obj.getString("Art_Importance"));
						news_List.setArt_Code(obj.getString("Art_Code"));
						news_List.setArt_Title(obj.getString("Art_Title"));
						news_List.setArt_Image(obj.getString("Art_Image"));
						news_List.setArt_ShowTime(obj.getString("Art_ShowTime"));
						news_List.setArt_ColumnId(obj.getString("Art_ColumnId"));
						news_List.setArt_VisitCount(""+obj.getInt("Art_VisitCount"));
						news_List.setArt_Media_Name(obj.getString("Art_Media_Name"));
						news_Lists.add(news_List);
					}
					if(news_Lists != null)
						Log.i("test","newslist.size()"+news_Lists.size());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news_Lists;
	}

	/**
	 *  新闻列表
	 */
	public static List<News_List> getHeadlineNewsListExtend(String result) {
		// Same item mapping as getHeadlineNewsList, but res and data are read from the root of the
		// response.
		List<News_List> news_Lists = null;
		if (null != result && !"".equals(result)) {
			JSONObject jsonObject = null;
			try {
				
				Log.i("test", "HeadlineNewslist String result"+result);
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("res") == 1) {
					JSONArray data = jsonObject.getJSONArray("data");
					News_List news_List = null;
					news_Lists = new ArrayList<News_List>();
					for (int i = 0; i < data.length(); i++) {
						news_List = new News_List();
						JSONObject obj = data.getJSONObject(i);
						
						news_List.setType(obj.getString("Type"));
						Log.i("test", "newslist obj" + obj.getString("Type"));
						news_List.setSource(obj.getString("Source"));
						news_List.setVedioUrl(obj.getString("VedioUrl"));
						news_List.setArt_AppLabel(obj.getString("Art_AppLabel"));
						news_List.setArt_AppMark(obj.getString("Art_AppMark"));
						news_List.setArt_Key(obj.getString("Art_Key"));
						news_List.setArt_Importance(obj.getString("Art_Importance"));
						news_List.setArt_Code(obj.getString("Art_Code"));
						news_List.setArt_Title(obj.getString("Art_Title"));
						news_List.setArt_Image(obj.getString("Art_Image"));
						news_List.setArt_ShowTime(obj.getString("Art_ShowTime"));
						news_List.setArt_ColumnId(obj.getString("Art_ColumnId"));
						news_List.setArt_VisitCount(""+obj.getInt("Art_VisitCount"));
						news_List.setArt_Media_Name(obj.getString("Art_Media_Name"));
						news_Lists.add(news_List);
					}
					if(news_Lists != null)
						Log.i("test","newslist.size()"+news_Lists.size());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news_Lists;
	}
	/**
	 * 头条新闻的参考新闻列表
	 */
	public static List<News_List> getReferenceNewsList(String result) {
		// The whole input must be a top-level JSON array. It is parsed by fastjson directly, and
		// no org.json object is involved; an input that is no array gives no items.
		List<News_List> news_Lists = null;
		if (null != result && !"".equals(result)) {
			List<Reference_News_List> reference_News_list = new ArrayList<Reference_News_List>();
			try {
				reference_News_list = JSON.parseObject(result,
						new TypeReference<List<Reference_News_List>>() {
						});
			} catch (com.alibaba.fastjson.JSONException e) {
				e.printStackTrace();
			}
			
			// A non-empty input always returns a list from here on. It is empty, not null, when
			// fastjson yields null or no items, or fails.
			news_Lists = new ArrayList<News_List>();
			// Each reference item is copied by hand: As_Code, As_Title, As_Time and As_Visit go to
			// the matching Art_ fields of News_List. Art_Image is set only when As_Img is
			// non-null.
			if (reference_News_list !=null && reference_News_list.size()!=0) {
				for(int i = 0 ; i<reference_News_list.size();i++){
					News_List news_List = new News_List();
					Reference_News_List item = new Reference_News_List();
					item = reference_News_list.get(i);
					news_List.setArt_Code(item.getAs_Code());
					news_List.setArt_Title(item.getAs_Title());
					if (item.getAs_Img() != null) {
						news_List.setArt_Image(item.getAs_Img());
					}
					news_List.setArt_ShowTime(item.getAs_Time());
					// The value joins the index and the digit 1 as text, so index 0 gives "01" and
					// index 12 gives "121". Since the prefixes differ, every item in one call gets
					// a different value.
					news_List.setArt_ColumnId(i + "1");//服务器端没有栏目ID，暂时填入占位值
					news_List.setArt_VisitCount(item.getAs_Visit());
					news_Lists.add(news_List);
				}
			}
		}
		return news_Lists;
	}


	/**
	 * 获得新闻最新评论列表 get
	 * @param result
	 * @return
	 */
	public static ResultBean getNewsCommentsList(String result) {
		// No status field is checked: any response whose root holds a Data object is mapped onto
		// ResultBean by fastjson.
		JSONObject jsonObject = null;
		ResultBean resultBean = null;
		Log.i("test", "latestComments_List String result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object1 = jsonObject.getJSONObject("Data");
					Log.i("test", "object1+data"+object1.toString());
					// Data is mapped twice. This first copy only feeds the size log below; the
					// returned bean is the second mapping of the same text.
					ResultBean resultBean1 = JSON.parseObject(object1.toString(), ResultBean.class);
					List<ResultBean.LatestComment> latestComments_List = resultBean1.getLatestComments();
					resultBean = JSON.parseObject(object1.toString(), ResultBean.class);
					Log.i("test", "resultBean"+resultBean.getHotComments());
					Log.i("test", "latestComments_List JSONArray"+latestComments_List.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return resultBean;
	}
	
	/**
	 * Reads the object at Data.comment with no status check and maps it onto MyLatestComments. A
	 * response without Data or comment yields null.
	 */
	public static MyLatestComments getUserNewsComment(String result) {
		JSONObject jsonObject = null;
		MyLatestComments latestComment = null;
		Log.i("test", "reply_list String result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object2 = jsonObject.getJSONObject("Data").getJSONObject("comment");
					latestComment = JSON.parseObject(object2.toString(), MyLatestComments.class);
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return latestComment;
	}
	
	/**
	 * 获取用户收藏列表信息
	 * @param result
	 * @return
	 */
	public static List<UserArticleCollection> getUserCollectionList(String result) {
		// Maps the array at Data.collections onto UserArticleCollection items with no status
		// check. A missing node gives null rather than an empty list.
		JSONObject jsonObject = null;
		List<UserArticleCollection> userartcollections = null;
		if (null != result && !"".equals(result)) {	try {
				jsonObject = new JSONObject(result);
				JSONObject object2 = jsonObject.getJSONObject("Data");
				JSONArray jsonarray1 = object2.getJSONArray("collections");
				userartcollections = JSON.parseObject(jsonarray1.toString(), new TypeReference<List<UserArticleCollection>>() {});
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userartcollections;
	}

	/**
	 * 获取版本信息
	 * @param result
	 * @return
	 */
	public static Version getVersion(String result) {
		// Unlike the other parsers, empty input is not screened first. Empty text fails inside the
		// JSONObject constructor and ends in the catch below with a null result.
		JSONObject jsonObject = null;
		Version version = null;
		try {
			jsonObject = new JSONObject(result);
			JSONObject Content = jsonObject.getJSONObject("Content");
			// The Version is built before its fields are read, which is why the catch sets it back
			// to null. A missing key returns null, never a half-filled object.
			version = new Version();
			// version_code is the only field read as an int. The size comes from apk_size_show and
			// is stored through setApk_size.
			version.setVersion_code(Content.getInt("version_code"));
			version.setVersion_name(Content.getString("version_name"));
			version.setVersion_features(Content.getString("version_features"));
			version.setApk_size(Content.getString("apk_size_show"));
			version.setApk_time(Content.getString("apk_time"));
			version.setApk_url(Content.getString("apk_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			version = null;
		}

		return version;
	}
	
	/**
	 * 获取版本信息 JSON
	 * @param result
	 * @return
	 */
	public static UpdateVersionBean getUpdateVersionBean(String result) {
		// Requires Content.res equal to 1, then maps the Content.data object onto
		// UpdateVersionBean with fastjson. Any other status leaves null.
		JSONObject jsonObject = null;
		UpdateVersionBean version = null;
		if (null != result && !"".equals(result)) {
			try {
				jsonObject = new JSONObject(result);
					JSONObject object = jsonObject.getJSONObject("Content");
					if (object.getInt("res") == 1) {
						JSONObject object1 = object.getJSONObject("data");
						version = JSON.parseObject(object1.toString(), UpdateVersionBean.class);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return version;
	}
	
	/**
	 * 获得回复列表 get
	 * @param result
	 * @return
	 */
	public static List<JsonNewsComment> getReplyList(String result) {
		// Maps Data.Replys onto JsonNewsComment items with no status check. The raw response and
		// the item count are logged.
		JSONObject jsonObject = null;
		List<JsonNewsComment> reply_list = null;
		Log.i("test", "reply_list String result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object2 = jsonObject.getJSONObject("Data");
					JSONArray object3 = object2.getJSONArray("Replys");
					reply_list = JSON.parseObject(object3.toString(), new TypeReference<List<JsonNewsComment>>() {});
					if(reply_list != null){
						Log.i("test", "latestComments_List JSONArray"+reply_list.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return reply_list;
	}
	
	/**
	 * 获得回复结果
	 * @param result
	 * @return
	 */
	public static ReplyResultBean getReplyResultBean(String result) {
		// Maps the whole Data object onto ReplyResultBean, with no status check.
		JSONObject jsonObject = null;
		ReplyResultBean replyResultBean = null;
		Log.i("test", "bean result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object1 = jsonObject.getJSONObject("Data");
				
					replyResultBean = JSON.parseObject(object1.toString(), ReplyResultBean.class);
					
					Log.i("test", "ReplyResultBean"+replyResultBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return replyResultBean;
	}
	
	
	/**
	 * 获得点赞列表 get
	 * @param result
	 * @return
	 */
	public static List<PraiseBean> getPraiseList(String result) {
		// Maps Data.praise_list onto PraiseBean items, again with no status check.
		JSONObject jsonObject = null;
		List<PraiseBean> praise_list = null;
		Log.i("test", " praise_list String result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object1 = jsonObject.getJSONObject("Data");
					JSONArray object1_array = object1.getJSONArray("praise_list");
					Log.i("test", "object1+data"+object1_array.toString());
				praise_list = JSON.parseObject(object1_array.toString(), new TypeReference<List<PraiseBean>>() {});
					if(praise_list != null){
						Log.i("test", "latestComments_List JSONArray"+praise_list.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return praise_list;
	}
	
	/**
	 * 账号注册判断
	 * @param result
	 * @return
	 */
	public static int check_loginname(String result){
		// Returns content.is_exists as an int when status_code is 200, and -4 in every other case:
		// empty input, another status, a missing key or a parse failure. For example,
		// {"status_code":"200","content":{"is_exists":"1"}} returns 1.
		JSONObject jsonObject = null;
		if (null != result && !"".equals(result)) {	
			try {
				jsonObject = new JSONObject(result);
				// status_code is read as text and parsed with Integer.valueOf, so a non-numeric
				// value throws NumberFormatException. The catch is on Exception, so that case also
				// gives -4.
				int json_head = Integer.valueOf(jsonObject.getString("status_code")).intValue();
				if(json_head == 200){
					JSONObject content = jsonObject.getJSONObject("content");
			
					if(content != null)
					{
						return Integer.valueOf(content.getString("is_exists")).intValue();
					}
				}			

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -4;
	}
	
	
	/**
	 * 用户登录
	 * @param result
	 * @return
	 */
	public static MyUserInfo getLoginInfo(String result){
		// Returns null for empty input, a status_code other than 200 or an org.json failure.
		// Otherwise it returns a MyUserInfo whose is_sucess holds the content's is_success value.
		JSONObject jsonObject = null;
		if (null != result && !"".equals(result)) {	
			try {
				jsonObject = new JSONObject(result);
				// Only JSONException is caught in this method, so a status_code or is_success that
				// is not numeric text sends a NumberFormatException to the caller.
				int json_head = Integer.valueOf(jsonObject.getString("status_code")).intValue();
				if(json_head == 200){
					JSONObject content = jsonObject.getJSONObject("content");
			
					if(content != null)
					{
						Integer is_success = Integer.valueOf(content.getString("is_success")).intValue();
						MyUserInfo userinfo = new MyUserInfo();
						// Only a value of 0 fills the profile fields. Any other value returns a
						// bean with only is_sucess set, so that field alone tells the two outcomes
						// apart.
						if(is_success==0)
						{
							// If any profile key is missing, the JSONException skips both returns
							// and the method returns null, not a half-filled bean.
							userinfo.setIs_sucess(is_success);
							userinfo.setHead_portrait(content.getString("head_portrait"));
							userinfo.setUser_id(content.getString("user_id"));
							userinfo.setNickname(content.getString("nickname"));
							userinfo.setSex(content.getString("sex"));	
							userinfo.setCur_date(content.getString("cur_date"));	
							return userinfo;
						}
						else
						{
							userinfo.setIs_sucess(is_success);
							return userinfo;
						}
						
					}
				}			

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	 /**
	  *@description
	  * Json->startpage
	  */ 
  	public static List<StartPage> getStartpage(String result) {
		// Success here is Code 200 at the root, with the items in the root Data array. The isEmpty
		// test gives the same result as the equals test used elsewhere.
		List<StartPage> startpages = null;
		if (null != result && !result.isEmpty()) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);

			if (jsonObject.getInt("Code") == 200) {
				JSONArray data = jsonObject.getJSONArray("Data");
				StartPage mstartpage = null;
				 // Built before the loop, so a bad entry returns the entries parsed before it.
				 // Sort is the one int field.
				 startpages = new ArrayList<StartPage>();
				 for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						mstartpage = new StartPage();
						mstartpage.setImgUrl(obj.getString("ImgUrl"));
						mstartpage.setLink(obj.getString("Link"));
						mstartpage.setTitle(obj.getString("Title"));
						mstartpage.setResolutionRatio(obj.getString("ResolutionRatio"));
						mstartpage.setSort(obj.getInt("Sort"));
						startpages.add(mstartpage);
					}
				 
								
				
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		 
		}
		return startpages;
	}
  
  	 /**
	  *@description
	  * 获取全部违规词汇
	  */ 
   	public static String getAllIllegalVocabulary(String result) {
		// Returns the string at Data.all_illegal_vocabulary as it stands, without splitting it. No
		// status is checked, and a missing node gives null.
		JSONObject jsonObject = null;
		String kwords = null;
		if (null != result && !"".equals(result)) {
			try {
				jsonObject = new JSONObject(result);
				JSONObject Data = jsonObject.getJSONObject("Data");
				kwords = Data.getString("all_illegal_vocabulary");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return kwords;
	}

	/**
	 * 视频列表
	 * @param result
	 * @return
	 */
	public static List<Video> getVideoList(String result) {
		// Requires Content.res equal to 1, then maps the Content.model array onto Video items. The
		// raw response and the whole list are logged.
		JSONObject jsonObject = null;
		List<Video> video_list = null;
		Log.i("test", "video_list String result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object = jsonObject.getJSONObject("Content");
						if(object.getInt("res") == 1){
					JSONArray object1_array = object.getJSONArray("model");
				video_list = JSON.parseObject(object1_array.toString(), new TypeReference<List<Video>>() {});
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
				if(video_list != null){
					Log.i("test", "video_list list"+video_list);
				}
		return video_list;
	}
	
	/**
	 * 图解列表
	 * @param result
	 * @return
	 */
	public static List<CaptionModel> getFigureList(String result) {
		// Same path as getVideoList (Content.res, then Content.model), but the items map onto
		// CaptionModel and nothing is logged.
		JSONObject jsonObject = null;
		List<CaptionModel> caption_list = null;
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
					JSONObject object = jsonObject.getJSONObject("Content");
						if(object.getInt("res") == 1){
		
					JSONArray object1_array = object.getJSONArray("model");
			caption_list = JSON.parseObject(object1_array.toString(), new TypeReference<List<CaptionModel>>() {});
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return caption_list;
	}
	
	
	/**
	 * 图解详情
	 * @param result
	 * @return
	 */
	public static CaptionModel getFigureClass(String result) {
		// The root object itself, not a child node, is mapped onto CaptionModel.
		JSONObject jsonObject = null;
		CaptionModel captionModel = null;
		Log.i("test", "figure String result"+result);
		if (null != result && !"".equals(result)) {	
				try {
					// Parsing with org.json first makes text that is not a JSON object end in the
					// catch with null. The object is then serialized again for fastjson.
					jsonObject = new JSONObject(result);
					captionModel = JSON.parseObject(jsonObject.toString(), CaptionModel.class);
					Log.i("test", "figure CaptionModel"+captionModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return captionModel;
	}
	
	/**
	 * 获得头条新闻列表
	 * @param result
	 * @return
	 */
	public static List<CaptionModel> getHeadlinesList(String result) {
		// Reads model from the root of the response with no status check, unlike getFigureList,
		// which looks under Content and requires res equal to 1.
		JSONObject jsonObject = null;
		List<CaptionModel> headlines_list = null;
		if (null != result && !"".equals(result)) {	
				try {
					jsonObject = new JSONObject(result);
		
					JSONArray object1_array = jsonObject.getJSONArray("model");
			headlines_list = JSON.parseObject(object1_array.toString(), new TypeReference<List<CaptionModel>>() {});
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return headlines_list;
	}
	
    
    /** 
     * 检测是否有最新资讯数量
     *    返回json串：  
     *              {"Content":{"res":"1","RefreshNum":"12"},"Status":1,"Msg":""}  
     * @param result   接口返回串
     * @return RefreshNum，解析失败时为 "0"
     */   
	public static String getNewsChangeCount(String result){
		// The "0" default survives empty input, a missing Content or RefreshNum, and a parse
		// failure. For the response shown above, RefreshNum "12" is returned as "12"; a numeric 12
		// would also come back as "12", since getString turns numbers into text.
		String changeString = "0";
		if (null != result && !"".equals(result)) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject object = json.getJSONObject("Content");
			
				changeString = object.getString("RefreshNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return changeString;
		
	}
	
	
	  /** 
     * 获取最新即时专栏数量
     * @param result 接口返回串
     * @return Content 节点下的 conunt
     */   
	public static String getTopicChangeCount(String result){
		// Returns the text at Content.conunt with no status check. Unlike getNewsChangeCount, the
		// default here is null, not "0".
		JSONObject jsonObject = null;
		String changeNum = null;
		if (null != result && !"".equals(result)) {
			
			try {
				jsonObject = new JSONObject(result);
				JSONObject object = jsonObject.getJSONObject("Content");
			
				changeNum = object.getString("conunt");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return changeNum;
		
	}
	
	/**
	 * 获取新闻模块的评论数量
	 * @param result  json
	 * @return
	 * 
	 * 包含的头信息  
	 *   {"Data":
	 *       {"LatestComments":[],
	 *        "HotComments":[],
	 * *******"comment_count":[{"Count":1}]        评论数量
	 *       },
	 *      "Status":200}
	 */
	public static String getCommentCountByArtId(String result){
		// Only the first element of Data.comment_count is read. An empty array makes
		// getJSONObject(0) throw, so the result is null; for the shape shown above, Count 1 comes
		// back as the string "1".
		JSONObject jsonObject = null;
		String commentCount=null;
		if (null != result && !"".equals(result)) {
			
			try {
				jsonObject = new JSONObject(result);
				JSONObject object1 = jsonObject.getJSONObject("Data");
				JSONArray object2 = object1.getJSONArray("comment_count");
				JSONObject object3 = object2.getJSONObject(0);
				commentCount = object3.getString("Count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commentCount;
	}
	
	  /** 
   * 获取广告数据
   * @param adverString  json
   * @return
   */   
	public static AdverData getAdverData(String adverString){
		// Maps the whole Data object onto AdverData with no status check. The raw input is logged
		// before the null test, so a null input logs as getAdverDatanull.
		AdverData adverData = null;
		Log.i("test", "getAdverData"+adverString);
		if (null != adverString && !"".equals(adverString)) {
			try {
				JSONObject jsonObject = new JSONObject(adverString);
				JSONObject datas = jsonObject.getJSONObject("Data");
				adverData = JSON.parseObject(datas.toString(), AdverData.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return adverData;
	}
	
	
	/**
	 * 获取直播间内容
	 * @param string  json 数据
	 * @return video 直播间内容类
	 */
	
	public static Video getVideo(String string){
		// Maps the Content object onto a single Video with no res check. getVideoList, by
		// contrast, requires Content.res equal to 1 and reads the Content.model array.
		Video video = null;
		if(null!= string && !"".equals(string)){
			
			try {
				JSONObject jsonObject = new JSONObject(string);
				JSONObject content = jsonObject.getJSONObject("Content");
				video = JSON.parseObject(content.toString(), Video.class);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return video;
	}
	
}
