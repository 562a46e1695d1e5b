/*
 * Converts dp and sp values to whole pixels using the display's density and font scale, rounding
 * to the nearest pixel.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DensityUtil {

	/** dp 转为像素 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 10dp at density 2.75 is 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp 转为像素 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
