/*
 * Static helpers for a market-quotes screen. They format prices and volumes for display, turn
 * trading-session strings measured in minutes into totals and "HH:mm" labels, and guard buttons
 * against repeat taps. They also build themed toasts, read whole HTTP responses as text, and keep
 * small flags and timestamps in SharedPreferences. Session strings are split by getTimeString or
 * MarketUtil.getString, or cut at fixed offsets, into minute counts; calculatTime turns minutes
 * times 60000 into clock labels. Every tap guard reads and writes the one static lastClickTime, so
 * a tap accepted by any guard opens the window for all of them.
 */
package com.norrono.zhongjinwang.util.market;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class BasicUtils {

	/**
	 * Written by GetWudang, getpriceFormat and getpriceFormatfour just before each returns it, so
	 * it always holds the most recent formatted string from any of them.
	 */
	private static String vlaueString; // 加过单位的字符串
	/**
	 * Milliseconds of the last tap any guard accepted. It starts at 0, so the first guarded tap
	 * after launch is accepted.
	 */
	private static long lastClickTime;// 记录按钮最后一次被点击的时间

	/**
	 * Sets the ListView's height to the sum of its rows plus dividers, so it can show every row at
	 * once. Does nothing when no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Each row is built fresh (convertView null) and measured with unspecified width and
		// height specs, so the total uses each row's natural height.
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// The ListView must already have layout params, for example from being inflated inside a
		// parent, or the next line fails.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 格式化万元数据,亿元数据
	public static String GetWudang(double value) {

		// Example: 123456 gives 12.35万 and 250000000 gives 2.5亿. Exactly 10000 or 100000000 match
		// neither range and fall to the plain branch, printing "10000" and "100000000".
		if (value > 10000 && value < 100000000) {
			double d = value / 10000;
			// "#.##" drops trailing zeros, so 25000 gives 2.5万 rather than 2.50万.
			String pattern = "#.##";
			DecimalFormat df = new DecimalFormat();
			df.applyPattern(pattern);
			vlaueString = df.format(d) + "万";
		} else if (value > 100000000) {
			double d = value / 100000000;
			String pattern = "#.##";
			DecimalFormat df = new DecimalFormat();
			df.applyPattern(pattern);
			vlaueString = df.format(d) + "亿";
		} else {
			// 正常显示value
			String pattern = "#.##";
			DecimalFormat df = new DecimalFormat();
			df.applyPattern(pattern);
			vlaueString = df.format(value);
		}
		return vlaueString;
	}
	 public static String getStringDateShort() {
	        // The pattern has minute precision with hyphens between every field, using the
	        // device's default locale and time zone.
	        Date currentTime = new Date();
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
	        String dateString = formatter.format(currentTime);
	        return dateString;
	    }
	 /**
		 * 分离开盘时间
		 * @param data
		 * @return
		 */
		public static  List<String> getTimeString(String data){
			 List<String> myList = new ArrayList<String>();
			 // '[', ']' and '-' all act as separators and empty tokens are skipped, so
			 // "[570-690][780-900]" gives 570, 690, 780, 900.
			 StringTokenizer st = new StringTokenizer(data,"[]-");
		     while (st.hasMoreTokens())
			      {
			   myList.add(st.nextToken());
			      }
			 return myList;
		}
		
	/**
	 *  判断大宗商品开盘时间
	 * @param time 开盘时间
	 * 
	 */
	public static int getkaipanTimes_dazong(String time) {
		int kaipanTimes = 0;
		// An empty string returns 0. Otherwise the first entry MarketUtil.getString yields is
		// parsed, and a non-numeric entry throws NumberFormatException.
		if (time.length() > 0 && !"".equals(time.length())) {
			String stockString = MarketUtil.getString(time).get(0);
			kaipanTimes = Integer.parseInt(stockString);
		}
		return kaipanTimes;
	}
	/**
	 * 返回大宗商品开盘时间
	 */
	public static List<String> getTimeAllData(String open_close_time) {
	   List<String> listtime = new ArrayList<String>();
	   List<String> list = MarketUtil.getString(open_close_time);
	 	int allData = 0;//当天总拉取数据
	 	// More than three entries means two sessions with a break, and both spans count towards
	 	// the total.
	 	if (list.size()>3) {//休盘时间
	 		allData = (Integer.parseInt(list.get(1)) - Integer.parseInt(list.get(0))) 
	 		+ (Integer.parseInt(list.get(3)) - Integer.parseInt(list.get(2)));
		}else{
			allData = Integer.parseInt(list.get(1)) - Integer.parseInt(list.get(0));
		}
	 	//分成四等分
	 	int fentime = allData/4;
	 	// Each label is session start plus k quarters, in minutes, converted to ms. Example
	 	// [570,690,780,900]: total 240, quarter 60, labels 10:30, 11:30, 12:30, then 15:00.
	 	String one = calculatTime((Integer.parseInt(list.get(0))+fentime)*60*1000);
		String two = calculatTime((Integer.parseInt(list.get(0))+fentime*2)*60*1000);
		String three = calculatTime((Integer.parseInt(list.get(0))+fentime*3)*60*1000);
		String four ="";
		// With a break, the last label is the second session's end rather than start plus four
		// quarters, which would fall short by the length of the break.
		if (list.size()>3) {
			four = calculatTime((Integer.parseInt(list.get(3)))*60*1000);
		}else {
			four = calculatTime((Integer.parseInt(list.get(0))+fentime*4)*60*1000);
		}
		listtime.add(one);
		listtime.add(two);
		listtime.add(three);
		listtime.add(four);
        return listtime;
	}
	/**
	 * 判断国外开盘时间 对应国际行情，国内期货行情
	 * @param time 开盘时间
	 * 
	 */
	public static int getGuowaikaipanTimes(String time) {
		int kaipanTimes = 0;
		if (time.length() > 0 && !"".equals(time.length())) {
			String stockString = MarketUtil.getString(time).get(0);
			kaipanTimes = Integer.parseInt(stockString);
		}
		return kaipanTimes;
	}
	/**
	 * 数据处理控制Toast
	 */
	public static void MyToast(Context context,int layout){
		// The inflated layout must contain iv_shibai. The icon variant follows the night-mode
		// setting, while the background is black in both modes.
		Toast toast = new Toast(context);
		LayoutInflater li =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layout, null);
		ImageView iv_shibai = (ImageView) v.findViewById(R.id.iv_shibai);
		if (AboutController.getNightModle(context)) {
			iv_shibai.setImageResource(R.drawable.shanchuchenggong);
		}else {
			iv_shibai.setImageResource(R.drawable.shanchuchenggong_bai);
		}
		v.setBackgroundColor(Color.parseColor("#000000"));
		toast.setView(v);
		toast.setGravity(Gravity.CENTER , 0,0);
		// Duration 0 is Toast.LENGTH_SHORT.
		toast.setDuration(0);
		toast.show();
	}
	/**
	 * Same toast as MyToast, but the layout must contain iv_chenggong and the icon pair differs.
	 */
	public static void MyToast_View(Context context,int layout){
		Toast toast = new Toast(context);
		LayoutInflater li =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(layout, null);
		ImageView iv_chenggong = (ImageView) v.findViewById(R.id.iv_chenggong);
		if (AboutController.getNightModle(context)) {
			iv_chenggong.setImageResource(R.drawable.tianjiachenggong);
		}else {
			iv_chenggong.setImageResource(R.drawable.tianjiachenggong_bai);
		}
		v.setBackgroundColor(Color.parseColor("#000000"));
		toast.setView(v);
		toast.setGravity(Gravity.CENTER , 0,0);
		toast.setDuration(0);
		toast.show();
	}
	// 计算开收盘之间的总分钟数，各时段取差值的绝对值
	public static int getAllData(String open_close_time){
		List<String> list = MarketUtil.getString(open_close_time);
		int allData = 0;
		if (list.size()>3) {
			int one = 0;
			int two = 0;
			// The larger value minus the smaller, so the order of each pair does not matter.
			// Example: [570,690,780,900] gives 120 + 120 = 240.
			if (Integer.parseInt(list.get(0))>Integer.parseInt(list.get(1))) {
				one = Integer.parseInt(list.get(0)) - Integer.parseInt(list.get(1));
			}else {
				one = Integer.parseInt(list.get(1)) - Integer.parseInt(list.get(0));
			}
			if (Integer.parseInt(list.get(2))>Integer.parseInt(list.get(3))) {
				two = Integer.parseInt(list.get(2)) - Integer.parseInt(list.get(3));
			}else {
				two = Integer.parseInt(list.get(3)) - Integer.parseInt(list.get(2));
			}
			allData = one + two;	
		}else{
			// With at most three entries only the first pair counts and two stays 0. Example:
			// [900,570] gives 330.
			int one = 0;
			int two = 0;
			if (Integer.parseInt(list.get(0))>Integer.parseInt(list.get(1))) {
				one = Integer.parseInt(list.get(0)) - Integer.parseInt(list.get(1));
			}else {
				one = Integer.parseInt(list.get(1)) - Integer.parseInt(list.get(0));
			}
			allData = one + two;	
		}
		
		return allData;
	}
	/**
	 * 点击时间间隔判断,800毫秒以外点击才正常
	 * 
	 * @return
	 */
	public static boolean ShouYeisFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of 0 or less (same millisecond, or the clock moved back) is treated as a fresh tap
		// and accepted.
		if (0 < timeD && timeD < 800) {

			// Rejected taps leave lastClickTime alone, so the window is always measured from the
			// last accepted tap.
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 *  轮播时间间隔判断,1000毫秒以外点击才正常
	 * @return
	 */
	public static boolean LunboDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {

			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * 判断股票开盘时间
	 * 
	 * @param time
	 *            开盘时间
	 * 
	 */
	public static int getStockkaipanTimes(String time) {
		int kaipanTimes = 0;
		if (time.length() > 0 && !"".equals(time.length())) {
			// An empty string gives 0. Otherwise the first entry is parsed, as in the other
			// opening-time readers.
			String stockString = MarketUtil.getString(time).get(0);
			kaipanTimes = Integer.parseInt(stockString);
		}
		return kaipanTimes;
	}

	/**
	 * 判断股票收盘时间
	 * 
	 * @param time
	 *            开收盘时间
	 * 
	 */
	public static int getStockshoupanTimes(String time) {
		int shoupanTimes = 0;
		// Fixed offsets assume the layout "[570-690][780-900]" with three-digit minute values;
		// characters 14 to 16 are the second session's end, here 900.
		String js = time.substring(14, 17);
		shoupanTimes = Integer.parseInt(js);
		return shoupanTimes;
	}

	/**
	 * 股票两个交易时段的总分钟数
	 * 
	 * @param time
	 * @return
	 */
	public static int getStockkaishouTimes(String time) {

		int shijiancahu = 0;
		// Same layout: offsets 1-3, 5-7, 10-12 and 14-16 hold 570, 690, 780 and 900, giving (690 -
		// 570) + (900 - 780) = 240.
		String js1 = time.substring(1, 4);
		String js2 = time.substring(5, 8);
		String js3 = time.substring(10, 13);
		String js4 = time.substring(14, 17);
		int shijjiancha = Integer.parseInt(js2) - Integer.parseInt(js1)
				+ (Integer.parseInt(js4) - Integer.parseInt(js3));
		shijiancahu = shijjiancha;
		return shijiancahu;
	}

	/**
	 * 得到屏幕的宽度
	 * 
	 * @param context
	 * @return
	 */
	public final static int getWindowsWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		// Width in physical pixels of the default display, in its current orientation.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	//10位时间戳转时间
	public static String TimeStamp2Date(String timestampString){
	  // Seconds to milliseconds, then only the time of day is kept, in the device's default time
	  // zone.
	  Long timestamp = Long.parseLong(timestampString)*1000;
	  String date = new SimpleDateFormat("HH:mm:ss").format(new java.util.Date(timestamp));
	  return date;
	}
	
	/**
	 * 时间戳转价格详情时间格式
	 * @param goods_add_time 时间戳
	 * @return
	 */
	public static String getTimeSrtring(String goods_add_time){
		// Keeps the last four characters as HHmm, so "...1530" becomes "15:30". The input needs at
		// least four characters.
		String time=goods_add_time.substring(goods_add_time.length()-4,goods_add_time.length());
		// 截取时间
		StringBuffer buffer = new StringBuffer();
		buffer.append(time.substring(0, 2));
		buffer.append(":");
		buffer.append(time.substring(2));
		return buffer.toString();
	}
	/**
	 * 期货系统时间戳转时间格式
	 * @param goods_add_time 系统时间
	 * @return
	 */
	public static String getSystemTimeSrtring(String goods_add_time){
		// Same extraction as getTimeSrtring.
		String time=goods_add_time.substring(goods_add_time.length()-4,goods_add_time.length());
		// 截取时间
		StringBuffer buffer = new StringBuffer();
		buffer.append(time.substring(0, 2));
		buffer.append(":");
		buffer.append(time.substring(2));
		return buffer.toString();
	}
	  public static String getSystemTimes() {
        Long nowTime = System.currentTimeMillis();
        // While epoch milliseconds have 13 digits, the first 10 equal the whole seconds, the same
        // as dividing by 1000.
        String timestamp = String.valueOf(nowTime).substring(0, 10);
		return timestamp;
	    }
	/**
	 * 得到分时系统时长
	 * 
	 * @param dServices_jiaoyi_time
	 * @return
	 */
	public static String getFenshi(String dServices_jiaoyi_time) {
		// Reads offsets 1-3 and 13-15, a different layout from getStockkaishouTimes. Both are
		// minute counts, divided down to whole hours.
		String jiaoyi_time_start = dServices_jiaoyi_time.substring(1, 4);

		String jiaoyi_time_jieshu = dServices_jiaoyi_time.substring(13, 16);
		// 分钟数换算成小时
		String startHour = "" + Integer.parseInt(jiaoyi_time_start) / 60;
		String endHour = "" + Integer.parseInt(jiaoyi_time_jieshu) / 60;

		// The hours are joined with no separator, so 570 and 900 minutes give "9" + "15" = "915".
		StringBuffer buffer = new StringBuffer();
		buffer.append(startHour);
		buffer.append(endHour);
		return buffer.toString();
	}

	/**
	 * 转换成分钟
	 * 
	 * @param jiaoyi_time
	 * @return minutes
	 */
	public static int getMinutes(String jiaoyi_time) {
		// Reads digits at positions 0, 1, 3 and 4 of "HH:mm", so "09:30" gives 0*600 + 9*60 + 3*10
		// + 0 = 570.
		String str1 = jiaoyi_time.substring(0, 1);
		String str2 = jiaoyi_time.substring(1, 2);
		String str3 = jiaoyi_time.substring(3, 4);
		String str4 = jiaoyi_time.substring(4, 5);

		int minutes = Integer.parseInt(str1) * 10 * 60
				+ Integer.parseInt(str2) * 60 + Integer.parseInt(str3) * 10
				+ Integer.parseInt(str4);
		return minutes;
	}
	
	/**
	 * 期货行情转换成分钟
	 * 
	 * @param jiaoyi_time
	 * @return minutes
	 */
	public static int getSystemMinutes(String jiaoyi_time) {
		// Only the tens digit of the minutes is read, so "09:35" gives 540 + 30 = 570.
		String str1 = jiaoyi_time.substring(0, 1);
		String str2 = jiaoyi_time.substring(1, 2);
		String str3 = jiaoyi_time.substring(3, 4);
		int minutes = Integer.parseInt(str1) * 10 * 60
				+ Integer.parseInt(str2) * 60 + Integer.parseInt(str3) * 10;
		return minutes;
	}
	/**
	 * 毫秒转化为 时:分
	 * 
	 * @param time
	 * @return
	 */
	public static String calculatTime(int time) {
		String hh = "";
		String mm = "";
		int hourMillis = 60 * 60 * 1000;
		int minuteMillis = 60 * 1000;

		// Example: 37,800,000 ms gives hour 10 with remainder 1,800,000, which is 30 minutes, so
		// "10:30".
		int hour = time / (hourMillis);
		// Single-digit hours get a leading zero: 5,400,000 ms gives "01:30".
		if (hour < 10) {
			hh = "0" + String.valueOf(hour);
		} else {
			if (hour >= 24) {
				hh = "0" + String.valueOf(hour - 24);
			} else {
				hh = String.valueOf(hour);
			}
		}
		int minute = time % (hourMillis) / (minuteMillis);
		if (minute >= 60) {
			minute = minute % 60;
			hour = hour + minute / 60;
		}
		if (minute < 10) {
			mm = "0" + String.valueOf(minute);
		} else {
			mm = String.valueOf(minute);
		}
		return hh + ":" + mm;
	}

	/**
	 * 四个交易时段的总分钟数
	 * 
	 * @param time
	 * @return
	 */
	public static int getkaishouTimes(String time) {
		int Times = 0;
		// Needs eight tokens, that is four [start-end] pairs. The result is the sum of end minus
		// start for each pair, and fewer tokens throw IndexOutOfBoundsException.
		List<String> listtimeListView = getTimeString(time);
		Times = (Integer.parseInt(listtimeListView.get(1)) - Integer
				.parseInt(listtimeListView.get(0)))
				+ (Integer.parseInt(listtimeListView.get(3)) - Integer
						.parseInt(listtimeListView.get(2)))
				+ (Integer.parseInt(listtimeListView.get(5)) - Integer
						.parseInt(listtimeListView.get(4)))
				+ (Integer.parseInt(listtimeListView.get(7)) - Integer
						.parseInt(listtimeListView.get(6)));
		return Times;
	}

	/**
	 * 判断开盘时间
	 * 
	 * @param time
	 *            开盘时间
	 * 
	 */
	public static int getkaipanTimes(String time) {
		int kaipanTimes = 0;
		if (time.length() > 0 && !"".equals(time.length())) {
			// An empty string gives 0. Otherwise the first entry of MarketUtil.getString is
			// parsed.
			String stockString = MarketUtil.getString(time).get(0);
			kaipanTimes = Integer.parseInt(stockString);
		}
		return kaipanTimes;
	}
	 /**
     * 判断收盘时间
     * 
     * @param time
     *            开收盘时间
     * 
     */
    public static int getshoupanTimes(String time) {
        // Offsets 13-15, one earlier than getStockshoupanTimes, so this expects a layout shifted
        // by one character.
        String js = time.substring(13, 16);
        return Integer.parseInt(js);
    }
	/**
	 * 格式化日期
	 * 
	 * @param goods_expire_donor
	 * @return
	 */
	public static String getMydetailed(String goods_expire_donor) {
		// An empty input gives null. Any other input needs at least four characters; the last four
		// are split into two pairs, so "abcdefgh" becomes "abcd/ef/gh".
		int length = goods_expire_donor.length();
		if (length == 0) {
			return null;
		}
		String substring = goods_expire_donor.substring(0, length - 4);
		String substring2 = goods_expire_donor.substring(length - 4, length - 2);
		String substring3 = goods_expire_donor.substring(length - 2, length);
		StringBuffer s1 = new StringBuffer();
		s1.append(substring);
		s1.append("/");
		s1.append(substring2);
		s1.append("/");
		s1.append(substring3);
		return s1.toString();

	}
	public static String getFiveAndOther(String string) {
		int length = string.length();
		// Inputs shorter than nine characters give null. Otherwise the last four characters become
		// "HH:mm", so "...1530" gives "15:30".
		if (length<9) {
			return null;
		}else {
			String substring = string.substring(length - 4, length - 2);
			String substring2 = string.substring(length - 2, length);
			StringBuffer s1 = new StringBuffer();
			s1.append(substring);
			s1.append(":");
			s1.append(substring2);
			return s1.toString();
		}
	}

	/**
	 * 判断800毫秒内是否多次事件级发生（自选栏双击事件）
	 * */
	public static boolean isFastDoubleClick() {
		// Same 800 ms guard as ShouYeisFastDoubleClick, sharing lastClickTime with it.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
    /**
     * 700 ms window on the shared lastClickTime.
     */
    public static boolean addFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
	 /**
	  * 900 ms window on the shared lastClickTime.
	  */
	 public static boolean myisFastDoubleClick() {
	        long time = System.currentTimeMillis();
	        long timeD = time - lastClickTime;
	        if (0 < timeD && timeD < 900) {
	            return true;
	        }
	        lastClickTime = time;
	        return false;
	    }

	/**
	 * 字符串格式转化
	 * 
	 * @param price
	 *            价格
	 * @return
	 */

	public static String getpriceFormat(double price) {
		// NaN gives "0". Otherwise "#0.00" keeps a leading zero and exactly two decimals with
		// DecimalFormat's default half-even rounding: 0.5 gives "0.50" and 1234.567 gives
		// "1234.57".
		if (Double.isNaN(price)) {
			return "0";
		} else {
			
				String pattern = "#0.00";
				DecimalFormat df = new DecimalFormat();
				df.applyPattern(pattern);
				vlaueString = df.format(price);
			return vlaueString;
		}
	}
	/**
	 * 字符串格式转化四位，主页价格统一格式
	 * 
	 * @param vlaue
	 *            价格
	 * @return
	 */

	public static String getpriceFormatfour(double vlaue) {
		if (Double.isNaN(vlaue)) {
			return "0";
		}
		 //10000-->0.0
		//1000---100--->0.00
		//100---10--->0.000
		//10-----1--->0.0000



			if (vlaue < 10) {
				String pattern = "#0.0000";
				DecimalFormat df = new DecimalFormat();
				df.applyPattern(pattern);
				vlaueString = df.format(vlaue);
			}else if (vlaue < 100) {
				String pattern = "#0.000";
				DecimalFormat df = new DecimalFormat();
				df.applyPattern(pattern);
				vlaueString = df.format(vlaue);
			
			}else if (vlaue <1000) {
				String pattern = "#0.00";
				DecimalFormat df = new DecimalFormat();
				df.applyPattern(pattern);
				vlaueString = df.format(vlaue);
			
			}else if (vlaue <10000) {
				String pattern = "#0.0";
				DecimalFormat df = new DecimalFormat();
				df.applyPattern(pattern);
				vlaueString = df.format(vlaue);
			}else {
				String pattern = "#0.0";
				DecimalFormat df = new DecimalFormat();
				df.applyPattern(pattern);
				vlaueString = df.format(vlaue);
			}
			
			return vlaueString;
				
	
		
	}

	public static String getSystemTime() {
		// Fields are appended as plain ints without zero padding, giving "month-day hour:minute".
		Time mTime = new Time();
		mTime.setToNow();
		int month = mTime.month;
		int monthDay = mTime.monthDay;
		int hour = mTime.hour;
		int minute = mTime.minute;
		StringBuffer date = new StringBuffer();
		date.append(month);
		date.append("-");
		date.append(monthDay);
		date.append(" ");
		date.append(hour);
		date.append(":");
		date.append(minute);
		return date.toString();
	}
	
	/**
	 * EditText的小数点两位
	 */
	public static void formatDot(CharSequence s, EditText editText){
		
			// Rewrites the EditText when the text breaks one of three rules, then moves the cursor
			// to the end.
			String price = s.toString();
			if (price.contains(".")) {
				// 有小数点时进行处理.之后的只保留两位
				if (price.length() - 1 - price.indexOf(".") > 2) {
					price = price.substring(0, price.indexOf(".") + 3);
					editText.setText(price);
					editText.setSelection(price.length());
				}
			}
			// A lone "." becomes "0.".
			if (price.trim().substring(0).equals(".")) {
				// 小数点前面0
				price = "0" + price;
				editText.setText(price);
				editText.setSelection(price.length());
			}
			// A leading zero not followed by a dot is cut back to "0", so "05" becomes "0" while
			// "0.5" stays.
			if (price.startsWith("0") && price.trim().length() > 1) {
				if (!price.substring(1, 2).equals(".")) {
					editText.setText(price.substring(0, 1));
					editText.setSelection(1);
					return;
				}
			}
		}
	
	public static List<Double> getList(List<TimeShare> data){
		// Each newest price goes through string concatenation and is parsed back as a double. The
		// list is sorted ascending so getMax and getMin can read its two ends.
		List<Double> listnewValues = new ArrayList<Double>();
		for (int i = 0; i < data.size(); i++) {
			listnewValues.add(Double.parseDouble(data.get(i).getM_lNewPrice()+""));
		}
		Collections.sort(listnewValues);//从小到大排序
		return listnewValues;
	}
	
	public static double getMax(List<Double> list){
		// Expects the non-empty ascending list from getList; an empty list throws
		// IndexOutOfBoundsException.
		return list.get(list.size()-1);
	}
	
	public static double getMin(List<Double> list){
		return list.get(0);
	}
	 /**
     * 获取期货柱推的时间 60
     * 
     * @param time
     *            秒数
     * 
     */
    public static int getZhuTuiTime(String time) {
    	int mytime = 1;
		// Null, blank or the text "null" keep the default 1. Otherwise seconds are divided down to
		// whole minutes: "300" gives 5, "90" gives 1 and "30" gives 0.
		if (time!=null&&!time.isEmpty()&&time.trim().length()>0&& !"".equals(time)&& !"null".equals(time)) {
			int myTime = Integer.parseInt(time)/60;
			mytime=myTime;
			Log.i("Test","时间========="+myTime);
		}
		return mytime;
    }
    
    /**
     * 返回当前的年月日
     * */
    public static String getSystemData(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String shiyear = ""+year;
		int month = c.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, hence the +1. Nothing is zero-padded, so a single-digit
		// month or day gives a shorter string.
		String shimouth = (month+1)+"";
		int day = c.get(Calendar.DAY_OF_MONTH);
		String shiday = day + "";
		return shiyear+shimouth+shiday;
    }
    
    /**
     * 记录选中
     * */
    
    public static void setBiaoshi(Context context, String string){
    	SharedPreferences sharePreferences = context
				.getSharedPreferences("biaoshi_data", Context.MODE_PRIVATE);
		// commit() writes synchronously. getBiaoshi returns "" until this has been called.
		sharePreferences.edit().putString("biaoshi_data_index", string)
				.commit();
    }
    /**
     * 返回记录
     * */
    public static String getBiaoshi(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				"biaoshi_data", Context.MODE_PRIVATE);
		return sp.getString("biaoshi_data_index", "");
    	
    }
    public static String saveDate(){
       //获取时间
        SimpleDateFormat df= new SimpleDateFormat("HH:mm:ss");//设置日期格式
        // Current time of day as HH:mm:ss in the default time zone.
        Date nowTime = new Date(System.currentTimeMillis());
        String retStrFormatNowDate = df.format(nowTime);
        return retStrFormatNowDate;
    }
	/**存储最后的时间戳*/
	public static void setDataChuoString(Context mcontext,String data) {
		// "Data_Shouye" is shared by several keys here: dateTime, finish_dateTime, Data_Shouye,
		// StockDateTime and the two stock flags.
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_Shouye", Context.MODE_PRIVATE);
		sharePreferences.edit().putString("dateTime", data)
				.commit();
		}
	/**返回时间戳*/
	public static String getDataChuoString(Context mcontext) {
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_Shouye", Context.MODE_PRIVATE);
		return sp.getString("dateTime", "");
	}
	/**
	 * 以GBK读取地址返回的全部内容
	 * 
	 * @param url
	 * @return
	 */

	public static String getString(String url) {
		InputStream is = null;
		BufferedReader br = null;
		StringBuffer buffer = new StringBuffer();
		is = getInputStream(url);
		try {
			if (is != null) {
				br = new BufferedReader(new InputStreamReader(is, "GBK"));
				String line = "";
				while ((line = br.readLine()) != null) {
					buffer.append(line);
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		if (br != null) {
			try {
				br.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				is.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}
	/**
	 * 输入流
	 * 
	 * @param Url
	 * @return
	 */

	public static InputStream getInputStream(String Url) {

		InputStream is = null;
		try {
			// The path is passed through OkHttpClientManager.serverUrl first. Connect and read
			// each time out after 5 s, and any exception yields null.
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
	/**存储最后的时间戳*/
	public static void setDataString(Context mcontext,String data) {
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_Shouye", Context.MODE_PRIVATE);
		sharePreferences.edit().putString("finish_dateTime", data)
				.commit();
		}
	/**返回时间戳*/
	public static String getDataString(Context mcontext) {
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_Shouye", Context.MODE_PRIVATE);
		return sp.getString("finish_dateTime", "");
	}
	/**存储沪深更新*/
	public static void setHuShenOpen(Context mcontext,String data) {
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_HuShen", Context.MODE_PRIVATE);
		sharePreferences.edit().putString("finish_updata", data)
				.commit();
		}
	/**返回沪深更新*/
	public static String getHuShenOpen(Context mcontext) {
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_HuShen", Context.MODE_PRIVATE);
		return sp.getString("finish_updata", "");
	}
	/**
	 * 得到小时
	 * 
	 * @param stimeString1
	 * @return
	 */
	public static int getTimeShi(String stimeString1) { 
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss"); 
        Date oldDate=null;
        int hour = 0; 
        try { 
            // Parses "HH:mm:ss": "14:05:00" gives 14. A parse failure leaves 0.
            oldDate=simpleDateFormat.parse(stimeString1); 
              
            hour = oldDate.getHours(); 
           
        } catch (ParseException e) { 
              
            e.printStackTrace(); 
        } 
        return hour;
		
	}
	/**
	 * 得到分钟
	 * 
	 * @param stimeString1
	 * @return
	 */
	public static int getTimefen(String stimeString1) { 
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss"); 
        Date olddate=null;
        int m =0;
        try { 
        	// Parses "HH:mm:ss": "14:05:00" gives 5. A parse failure leaves 0.
        	olddate=simpleDateFormat.parse(stimeString1); 
              
            m = olddate.getMinutes();
              
        } catch (ParseException e) { 
              
            e.printStackTrace(); 
        } 
        return m;
		
	}
    
    /**
	 * 以200毫秒间隔记录点击，结果始终返回false
	 * */
    public static boolean SigeFastDoubleClick() {
    	
    	// The overload's result is dropped, but it still moves lastClickTime when 200 ms have
    	// passed since the last accepted tap.
    	SigeFastDoubleClick(200);
    	return false;
    }

	/**
	 * Same tap guard with a caller-chosen window in milliseconds.
	 */
	public static boolean SigeFastDoubleClick(int click2Time) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < click2Time) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * 以utf-8读取股票地址返回的全部内容
	 * 
	 * @param url
	 * @return
	 */

	public static String getStockString(String url) {
		InputStream is = null;
		BufferedReader br = null;
		StringBuffer buffer = new StringBuffer();
		is = HttpUtils.getInputStream(url);
		try {
			if (is != null) {
				br = new BufferedReader(new InputStreamReader(is, "utf-8"));
				String line = "";
				while ((line = br.readLine()) != null) {
					buffer.append(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}
	/**存储股票数据*/
	public static void setStockDataString(Context mcontext,String data) {
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_Shouye", Context.MODE_PRIVATE);
		// The key has the same name as its preferences file.
		sharePreferences.edit().putString("Data_Shouye", data)
				.commit();
		}
	/**返回股票数据*/
	public static String getStockDataString(Context mcontext) {
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_Shouye", Context.MODE_PRIVATE);
		return sp.getString("Data_Shouye", "");
	}
	/**存储股票最后的时间戳*/
	public static void setStockDataChuoString(Context mcontext,String data) {
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_Shouye", Context.MODE_PRIVATE);
		sharePreferences.edit().putString("StockDateTime", data)
				.commit();
		}
	
	/**
	 * 
	 * @param mcontext
	 * @param data  记录是否第一次更新数据
	 */
	public static void setIsFristStockFinish(Context mcontext,boolean data) {
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_Shouye", Context.MODE_PRIVATE);
		sharePreferences.edit().putBoolean("isFristStockFinish", data)
				.commit();
		}
	
	public static boolean getIsFristStockFinish(Context mcontext) {
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_Shouye", Context.MODE_PRIVATE);
		// Defaults to false until setIsFristStockFinish stores a value.
		return sp.getBoolean("isFristStockFinish", false);
	}
	/**
	 * 
	 * @param mcontext
	 * @param data  记录股票数据是否更新完成
	 */
	public static void setIsStockUpdateFinish(Context mcontext,boolean data) {
		SharedPreferences sharePreferences = mcontext
				.getSharedPreferences("Data_Shouye", Context.MODE_PRIVATE);
		sharePreferences.edit().putBoolean("isStockUpdateFinish", data)
				.commit();
		}
	
	public static boolean getIsStockUpdateFinish(Context mcontext) {
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_Shouye", Context.MODE_PRIVATE);
		// Defaults to false until setIsStockUpdateFinish stores a value.
		return sp.getBoolean("isStockUpdateFinish", false);
	}
	
	public static String getDataGqString(Context mcontext){
		SharedPreferences sp = mcontext.getSharedPreferences(
				"Data_GuoQi", Context.MODE_PRIVATE);
		// Kept in its own "Data_GuoQi" file, and defaults to "0" rather than "".
		return sp.getString("Data_GuoQi", "0");
	}
	
	public static void setDataGqString(Context mcontext,String data){
			SharedPreferences sp = mcontext.getSharedPreferences(
					"Data_GuoQi", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("Data_GuoQi", data);
			editor.commit();
		 
	}
	/*
	 * 获取网站返回的标准时间
	 */
	public static String GetBiaozhuntime(String webUrl) {  
	    try {  
	        URL url = new URL(webUrl);// 取得资源对象  
	        URLConnection uc = url.openConnection();// 生成连接对象  
	        uc.connect(); // 发出连接  
	        // getDate reads the response's Date header and returns 0 when the header is absent,
	        // which formats as the epoch. Formatting uses the device's default time zone, and any
	        // failure returns null.
	        long ld = uc.getDate(); // 读取网站日期时间  
	        Date date = new Date(ld); // 转换为标准时间对象  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  
	                Locale.CHINA);  
	        return sdf.format(date);  
	    } catch (MalformedURLException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    return null;  
	   }  	
	/**
	 * 以当前时间毫秒数作为随机串
	 */
	public static  String getRandomString(){
		Date date = new Date();
		// Two calls within the same millisecond return the same string.
		return date.getTime()+"";
	}
	/**
	 * 获取世界标准时间
	 */
	
	public static String local2UTC() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so the output is
        // in GMT either way.
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        // Example: for a current time of 1,000,000 s the formatted instant is 999,520 s, i.e. 480
        // s (8 minutes) earlier, printed with a literal 'Z'.
        long lockTime = (new Date().getTime() / 1000) - 480 ;// 当前秒数减去480秒
        Date locakDate = new Date();
        locakDate.setTime(lockTime * 1000L);
        String gmtTime = sdf.format(locakDate);
        
        return gmtTime;
	}
}
