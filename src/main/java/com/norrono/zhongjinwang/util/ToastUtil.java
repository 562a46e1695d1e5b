/*
 * One Toast is built on first use with the application context and then reused, so later calls
 * only change its text and show it again.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示：同一时刻只显示一个 Toast，新内容替换旧内容
 */
public class ToastUtil {

	private static Toast toast;

	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
