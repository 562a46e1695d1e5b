/*
 * Static number formatting for chart text, scaling large values into 万 and 亿 units, plus text
 * width measured with a Paint. Every formatter rounds through the private scale helper.
 */
package com.libs.view.optional.anaother;

import android.graphics.Paint;

import java.math.BigDecimal;

/**
 * 画图时用到的数字格式（万、亿）和文字宽度.
 */
public class DrawHelper {

	/**
	 * 成交量等整数：一万以上用 "万"，一亿以上用 "亿"，保留两位小数.
	 */
	public static String formatSpecialNumber(long value) {
		return formatSpecialNumber((double) value);
	}

	public static String formatSpecialNumber(double value) {
		double abs = Math.abs(value);
		// The thresholds compare the absolute value, so negatives scale the same way. For example,
		// 123456789 gives "1.23亿", 56789 gives "5.68万", and 9999 stays "9999".
		if (abs >= 100000000d) {
			return scale(value / 100000000d, 2) + "亿";
		}
		if (abs >= 10000d) {
			return scale(value / 10000d, 2) + "万";
		}
		return scale(value, 0);
	}

	/**
	 * 价格类的数字，保留两位小数.
	 */
	public static String formatSpecialNumber2(double value) {
		return scale(value, 2);
	}

	/**
	 * 金额：一万以上用 "万"，一亿以上用 "亿".
	 */
	public static String StringToBill(double value) {
		double abs = Math.abs(value);
		if (abs >= 100000000d) {
			return scale(value / 100000000d, 2) + "亿";
		}
		if (abs >= 10000d) {
			return scale(value / 10000d, 2) + "万";
		}
		return scale(value, 2);
	}

	/**
	 * 放大了 10 倍的均线值四舍五入回原来的单位.
	 */
	public static int format56(long value) {
		// Math.round rounds halves toward positive infinity: 1235 gives 124, and -1235 gives -123.
		return (int) Math.round(value / 10d);
	}

	public static int stringWidthWithPaint(String text, Paint paint) {
		if (text == null) {
			return 0;
		}
		// The measured float width is rounded up, so the text never gets less room than it needs.
		return (int) Math.ceil(paint.measureText(text));
	}

	private static String scale(double value, int decimalLen) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "--";
		}
		// new BigDecimal(double) takes the exact binary value, and half-up rounding applies to
		// that value. BigDecimal would throw on NaN or infinity, which is why the "--" guard comes
		// first.
		return new BigDecimal(value).setScale(decimalLen, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
