package com.norrono.zhongjinwang.util.market;

import android.os.Handler;

import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.okhttp.OkHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Scales the raw quote prices of the detail pages by the code type's price unit, and keeps the
 * signed-in user's watchlist on the server (the reply reaches the handler as what, or -what on
 * failure, with the HTTP code in arg1 and the body in obj).
 */
public class DetailsUtils {

	private static final String ZIXUAN_URL = "http://api.example/VipService/Zixuan";

	public static MyRealTime2 saveDateToMyRealTime22(MyRealTime2 myRealTime2, double priceunit) {
		if (myRealTime2 == null) {
			return null;
		}
		myRealTime2.setM_lOpen(scale(myRealTime2.getM_lOpen(), priceunit));
		myRealTime2.setM_lMaxPrice(scale(myRealTime2.getM_lMaxPrice(), priceunit));
		myRealTime2.setM_lMinPrice(scale(myRealTime2.getM_lMinPrice(), priceunit));
		myRealTime2.setM_lNewPrice(scale(myRealTime2.getM_lNewPrice(), priceunit));
		myRealTime2.setM_lBuyPrice(myRealTime2.getM_lBuyPrice() / priceunit);
		myRealTime2.setM_lSellPrice(myRealTime2.getM_lSellPrice() / priceunit);
		return myRealTime2;
	}

	/**
	 * As saveDateToMyRealTime22; the five bid and ask levels stay raw (the stock page divides them
	 * by the price unit when it shows them).
	 */
	public static MyRealTime2 saveDateToMyRealTime22waihui(MyRealTime2 myRealTime2, double priceunit) {
		if (myRealTime2 == null) {
			return null;
		}
		saveDateToMyRealTime22(myRealTime2, priceunit);
		return myRealTime2;
	}

	private static Double scale(Double value, double priceunit) {
		return value == null ? null : value / priceunit;
	}

	/**
	 * Stores the whole watchlist (a JSON array of {codetype, code}) of the user under the type.
	 */
	public static void AddOrdelte_Zixuan(int uid, int type, String data, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "AddOrDelete"));
		params.add(new BasicNameValuePair("uid", "" + uid));
		params.add(new BasicNameValuePair("type", "" + type));
		params.add(new BasicNameValuePair("data", data));
		new OkHttp().OkHttpPostMethod(params, handler, what, ZIXUAN_URL);
	}

	/**
	 * Reads the watchlist the user stored under the type.
	 */
	public static void Access_Zixuan(int uid, int type, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "Access"));
		params.add(new BasicNameValuePair("uid", "" + uid));
		params.add(new BasicNameValuePair("type", "" + type));
		new OkHttp().OkHttpGetMethod(params, handler, what, ZIXUAN_URL);
	}
}
