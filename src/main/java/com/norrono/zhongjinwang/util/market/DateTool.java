package com.norrono.zhongjinwang.util.market;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time shown as "last updated" under a pulled list.
 */
public class DateTool {

	public static String dateToString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
