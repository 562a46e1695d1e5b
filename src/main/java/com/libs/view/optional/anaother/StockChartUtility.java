/*
 * Static formatters that turn scaled integer or double prices, rates, HHmm times and volumes into
 * display strings, plus the up, down and flat color choice and the StockData-to-StockType mapping.
 * Every decimal output goes through formatDecimal, which rounds half up and returns "--" for NaN
 * or infinity.
 */
package com.libs.view.optional.anaother;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 图表的数字、价格、时间、成交量格式化和涨跌颜色.<br>
 * 整数价格是放大了 10 的 decimalLen 次方的原始值（与行情服务的价格单位一致）。
 */
public class StockChartUtility {

	private static final int UP_COLOR = 0xFFEB1A28;
	private static final int DOWN_COLOR = 0xFF4CA92A;
	private static final int EQUAL_COLOR = 0xFF858C93;

	/**
	 * 整数价格缩小 10 的 decimalLen 次方，保留 decimalLen 位小数.
	 */
	public static String formatPrice(int value, int decimalLen) {
		return formatPrice(value, decimalLen, decimalLen);
	}

	/**
	 * 整数价格缩小 10 的 decimalLen 次方，保留 realLen 位小数.
	 */
	public static String formatPrice(int value, int decimalLen, int realLen) {
		// Divides by 10^decimalLen as a double, so 12345 with 2 becomes 123.45 and prints
		// "123.45". realLen only sets the printed places: 12340 with 3 and 2 prints "12.34".
		return formatDecimal(value / Math.pow(10, decimalLen), realLen);
	}

	/**
	 * 实际价格保留 decimalLen 位小数.
	 */
	public static String formatPrice(double value, int decimalLen) {
		return formatDecimal(value, decimalLen);
	}

	/**
	 * 放大过的价格缩小 10 的 decimalLen 次方，保留 realLen 位小数.
	 */
	public static String formatPrice(double value, int decimalLen, int realLen) {
		return formatDecimal(value / Math.pow(10, decimalLen), realLen);
	}

	public static String format(int value, int decimalLen) {
		return formatPrice(value, decimalLen);
	}

	public static String format(int value, int decimalLen, int realLen) {
		return formatPrice(value, decimalLen, realLen);
	}

	public static String formatNumberWithDecimal(float value, int decimalLen) {
		return formatDecimal(value, decimalLen);
	}

	/**
	 * 涨跌额：newPrice - preClose，保留 decimalLen 位小数，上涨带 "+".
	 */
	public static String formatDelta2(double newPrice, double preClose, int decimalLen) {
		double delta = newPrice - preClose;
		String value = formatDecimal(delta, decimalLen);
		// Only a strictly positive delta gets "+". Zero prints as formatted, and negatives carry
		// their own minus sign.
		return delta > 0 ? "+" + value : value;
	}

	/**
	 * 涨跌幅带符号和 "%"；昨收为 0 时为 "--".
	 */
	public static String formatRate(double price, double preClose) {
		// A zero price also gives "--". Example: price 10.5 against 10 gives a rate of 5 and
		// prints "+5.00%".
		if (preClose == 0 || price == 0) {
			return "--";
		}
		double rate = (price - preClose) * 100 / preClose;
		String value = formatDecimal(rate, 2) + "%";
		return rate > 0 ? "+" + value : value;
	}

	/**
	 * 涨跌幅的数字部分，两位小数，不带 "+" 和 "%"；昨收为 0 时为 "--".
	 */
	public static String formatRate4(double price, double preClose) {
		if (preClose == 0) {
			return "--";
		}
		// Unlike formatRate, this does not filter out a zero price, which yields "-100.00".
		return formatDecimal((price - preClose) * 100 / preClose, 2);
	}

	/**
	 * HHmm 的整数时间显示为 HH:mm.
	 */
	public static String formatTime(int time) {
		// Integer division splits hours from minutes: 930 gives "09:30", and 1500 gives "15:00".
		return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
	}

	public static String formatTime(double time) {
		return formatTime((int) time);
	}

	/**
	 * 成交量：一万以上用 "万"，一亿以上用 "亿".
	 */
	public static String formatVolumn(int volumn) {
		// 123456 becomes "12.35万". Values below 10000 print as the plain integer.
		if (Math.abs(volumn) >= 100000000) {
			return formatDecimal(volumn / 100000000d, 2) + "亿";
		}
		if (Math.abs(volumn) >= 10000) {
			return formatDecimal(volumn / 10000d, 2) + "万";
		}
		return String.valueOf(volumn);
	}

	/**
	 * 和昨收比较得到涨、跌、平的颜色.
	 */
	public static double getFiveColor(double price, double preClose) {
		if (price > preClose) {
			return UP_COLOR;
		} else if (price < preClose) {
			return DOWN_COLOR;
		}
		return EQUAL_COLOR;
	}

	/**
	 * StockData.mType 是 StockType 的序号.
	 */
	public static StockType getStockType(StockData data) {
		// A missing StockData or an out-of-range type maps to NONE instead of throwing. The
		// mapping depends on StockType's declaration order.
		if (data == null || data.getType() < 0 || data.getType() >= StockType.values().length) {
			return StockType.NONE;
		}
		return StockType.values()[data.getType()];
	}

	private static String formatDecimal(double value, int decimalLen) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "--";
		}
		// A negative decimalLen is clamped to 0. new BigDecimal(double) would throw on NaN or
		// infinity, which the guard above prevents.
		return new BigDecimal(value).setScale(Math.max(decimalLen, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
