/*
 * Splits an HH:mm:ss time string into its hour or minute, returning 0 when it does not parse, and
 * formats the current time the same way.
 */
package com.norrono.zhongjinwang.util.market;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MarketUtils {
	public static int getTimeShi(String time) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		Date oldDate = null;
		int oldHours = 0;
		try {
			oldDate = df.parse(time);
			// Date.getHours reads the parsed time in the default time zone; "09:30:00" gives 9
			// here and 30 from getTimefen.
			oldHours = oldDate.getHours();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return oldHours;

	}

	public static int getTimefen(String time) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		Date oldDate = null;
		int oldMinutes = 0;
		try {
			oldDate = df.parse(time);
			oldMinutes = oldDate.getMinutes();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return oldMinutes;

	}

	public static String saveDate() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		Date nowTime = new Date(System.currentTimeMillis());
		String retStrFormatNowDate = df.format(nowTime);
		return retStrFormatNowDate;
	}
}
