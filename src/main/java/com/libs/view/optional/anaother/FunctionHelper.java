/*
 * Shared helpers for the quote views: logging under one tag, dp and sp to pixel conversion,
 * turning packed integer dates from K-line data into display text, and classifying a security by
 * its code and its StockType ordinal. getMarket returns the MARKET_* constants that the isXxxStock
 * checks take as their market argument.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

/**
 * 行情视图的公共工具：日志、尺寸换算、K 线时间格式、按代码和类型判断市场
 */
public class FunctionHelper {

	private static final String TAG = "optional";

	/** getMarket 的返回值 */
	public static final int MARKET_NONE = 0;
	public static final int MARKET_SH = 1;
	public static final int MARKET_SZ = 2;
	public static final int MARKET_HK = 3;
	public static final int MARKET_US = 4;

	public static void logD(String msg) {
		// String.valueOf turns a null message into "null", so Log never receives null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logI(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static int dp2pxInt(float dp) {
		// Uses the system display metrics rather than a Context. Adding 0.5 before truncating
		// rounds positive results to the nearest pixel.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics()) + 0.5f);
	}

	public static int sp2pxInt(float sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				Resources.getSystem().getDisplayMetrics()) + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * K 线的时间：yyyyMMdd 显示为 yyyy-MM-dd；分钟线的 yyMMddHHmm（或 MMddHHmm）显示为 MM-dd HH:mm
	 */
	public static String getDay(int date) {
		String value = String.valueOf(date);
		// An 8-digit value above 19000000 is read as yyyyMMdd and split 4-2-2. Any other 8-digit
		// value falls through to the minute format below.
		if (value.length() == 8 && date > 19000000) {
			return value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8);
		}
		if (value.length() == 10) {
			// A 10-digit value drops its two leading year digits. A 7-digit value lost the leading
			// zero of a month below 10 when stored as an int, so one is put back.
			value = value.substring(2);
		} else if (value.length() == 7) {
			value = "0" + value;
		}
		if (value.length() == 8) {
			return value.substring(0, 2) + "-" + value.substring(2, 4) + " " + value.substring(4, 6) + ":"
					+ value.substring(6, 8);
		}
		// Digit counts other than the handled ones come back unchanged.
		return value;
	}

	/**
	 * 按代码判断市场：6 位数字以 5、6、9 开头为沪市，其余 6 位数字为深市，5 位数字为港股，含字母为美股
	 */
	public static int getMarket(String code) {
		if (code == null) {
			return MARKET_NONE;
		}
		code = code.trim();
		if (code.length() == 0) {
			return MARKET_NONE;
		}
		// Anything containing a non-digit, including punctuation, counts as US. "00700" is HK,
		// "600000" is SH, "000001" is SZ, and all-digit codes of other lengths are MARKET_NONE.
		if (!code.matches("\\d+")) {
			return MARKET_US;
		}
		if (code.length() == 5) {
			return MARKET_HK;
		}
		if (code.length() == 6) {
			char first = code.charAt(0);
			return first == '5' || first == '6' || first == '9' ? MARKET_SH : MARKET_SZ;
		}
		return MARKET_NONE;
	}

	/**
	 * type 为 StockType 的序号
	 */
	public static boolean isHsStock(int type, int market) {
		// This check requires both the STOCK type and an SH or SZ market, while the HK and US
		// checks accept either the type or the market alone. All these checks compare against
		// ordinal(), so reordering StockType changes their results.
		return type == StockType.STOCK.ordinal() && (market == MARKET_SH || market == MARKET_SZ);
	}

	public static boolean isHKStock(int type, int market) {
		return type == StockType.STOCK_HK.ordinal() || market == MARKET_HK;
	}

	public static boolean isUSStock(int type, int market) {
		return type == StockType.STOCK_US.ordinal() || market == MARKET_US;
	}

	public static boolean isFundStock(int type) {
		return type == StockType.FUND.ordinal();
	}

	/**
	 * 大盘指数：上证指数、深证成指、创业板指
	 */
	public static boolean isDPIndex(String code) {
		return "000001".equals(code) || "399001".equals(code) || "399006".equals(code);
	}
}
