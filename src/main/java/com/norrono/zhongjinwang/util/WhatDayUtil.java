/*
 * Formats and parses dates with a new Locale.CHINA SimpleDateFormat on each call, in the default
 * time zone. It converts between text, Date and second-based timestamps, and it stores per-key
 * refresh times in SharedPreferences for setSleepTime and isovertime. Because each call builds its
 * own formatter, no formatter is shared between threads.
 */
package com.norrono.zhongjinwang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日期与时间的格式化、解析；时间戳以秒为单位（stringToLong 除外，它返回毫秒）
 */
public class WhatDayUtil {

	/** 刷新时间戳所在的 SharedPreferences 文件 */
	private static final String SLEEP_TIME_FILE = "sleep_time";
	private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] SHORT_WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** 当前时间按 pattern 格式化 */
	public static String getDate(String pattern) {
		return format(pattern).format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss"（也接受 "yyyy/MM/dd HH:mm:ss" 和 "yyyy-MM-ddTHH:mm:ss"）转为秒级时间戳，无法解析时为当前时间 */
	public static Long StringToTimestamp(String time) {
		try {
			// '/' becomes '-' and 'T' becomes a space before parsing. parse reads from the start
			// and ignores trailing text, so fractional seconds are dropped. Null input also ends
			// in the current time.
			return format(FULL_PATTERN).parse(time.replace('/', '-').replace('T', ' ')).getTime() / 1000;
		} catch (Exception e) {
			return System.currentTimeMillis() / 1000;
		}
	}

	/** 按 pattern 解析 text（"yyyy-MM-ddTHH:mm:ss" 的 T 当作空格），无法解析时为 null */
	public static Date getDate2(String pattern, String text) {
		try {
			// Null text, or text that does not match the pattern, returns null.
			return format(pattern).parse(text.replace('T', ' '));
		} catch (Exception e) {
			return null;
		}
	}

	/** 按 pattern 格式化 date，date 为 null 时为空串 */
	public static String getDateString2(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		return format(pattern).format(date);
	}

	/** 秒级时间戳按 pattern 格式化 */
	public static String getDateString(String pattern, long seconds) {
		// Multiplying by 1000 uses long arithmetic, since seconds is a long.
		return format(pattern).format(new Date(seconds * 1000));
	}

	/** Date 转为秒级时间戳 */
	public static long dateToLong(Date date) {
		return date.getTime() / 1000;
	}

	/** 距今天 dayOffset 天的日期，按 pattern 格式化 */
	public static String getmDate(String pattern, int dayOffset) {
		return format(pattern).format(dayFromToday(dayOffset).getTime());
	}

	/** 距今天 dayOffset 天是周几 */
	public static String getmWeek(int dayOffset) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes arrays
		// that start with Sunday.
		return SHORT_WEEK_DAYS[dayFromToday(dayOffset).get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar dayFromToday(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// Negative offsets go back in time, and add rolls over month and year ends.
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return calendar;
	}

	/** 今天是星期几 */
	public static String getWeek() {
		return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 当前的时:分 */
	public static String getHours() {
		return getDate("HH:mm");
	}

	/** 快讯时间的月日标签，如 "05月08日" */
	public static String getMouth(String time) {
		return reformat(time, "MM月dd日");
	}

	/** 快讯时间的年月日标签，如 "2017年05月08日" */
	public static String getMouthYMR(String time) {
		return reformat(time, "yyyy年MM月dd日");
	}

	/** 快讯时间：今天的只显示时:分，其余显示月-日 时:分 */
	public static String isDate(String time) {
		Date date = getDate2(FULL_PATTERN, time);
		if (date == null) {
			// Unparseable input is returned unchanged, as in reformat.
			return time;
		}
		// "Today" is compared as yyyy-MM-dd text in the default time zone.
		if (getDateString2("yyyy-MM-dd", date).equals(getDate("yyyy-MM-dd"))) {
			return getDateString2("HH:mm", date);
		}
		return getDateString2("MM-dd HH:mm", date);
	}

	/** 快讯时间的时:分 */
	public static String getHoursMine(String time) {
		return reformat(time, "HH:mm");
	}

	private static String reformat(String time, String pattern) {
		Date date = getDate2(FULL_PATTERN, time);
		return date == null ? time : getDateString2(pattern, date);
	}

	/** 两个 "yyyy-MM-dd HH:mm:ss" 时间是否同一天 */
	public static boolean getDateTime(String first, String second) {
		if (first == null || second == null || first.length() < 10 || second.length() < 10) {
			return false;
		}
		// Only the first 10 characters are compared as text, so both strings must begin with
		// yyyy-MM-dd. Shorter strings give false.
		return first.substring(0, 10).equals(second.substring(0, 10));
	}

	/** 按 pattern 解析为毫秒 */
	public static long stringToLong(String time, String pattern) throws ParseException {
		return format(pattern).parse(time).getTime();
	}

	/** 把 time 从 fromPattern 改写为 toPattern */
	public static String stringToString(String time, String fromPattern, String toPattern) throws ParseException {
		return format(toPattern).format(format(fromPattern).parse(time));
	}

	/** 记下 key 对应内容本次刷新的时间（秒） */
	public static void setSleepTime(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(SLEEP_TIME_FILE, Context.MODE_PRIVATE);
		// commit writes synchronously, so the time is stored before this method returns.
		preferences.edit().putLong(key, System.currentTimeMillis() / 1000).commit();
	}

	/** key 对应内容距上次刷新是否已超过 limit 分钟（从未刷新过也算超过） */
	public static boolean isovertime(Context context, String key, int limit) {
		SharedPreferences preferences = context.getSharedPreferences(SLEEP_TIME_FILE, Context.MODE_PRIVATE);
		// A key that was never saved reads as 0, far in the past, so it always counts as expired.
		long last = preferences.getLong(key, 0);
		// limit * 60L uses long arithmetic. With limit 5, exactly 300 seconds since the last
		// refresh is not yet expired, while 301 is.
		return System.currentTimeMillis() / 1000 - last > limit * 60L;
	}
}
