/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses and
 * clears the previous one, and dismissing does nothing when none exists.
 */
package com.norrono.zhongjinwang.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的等待对话框
 */
public class MyDialogUtil {

	private static ProgressDialog progressDialog;

	/**
	 * 显示等待对话框（已有的先关掉）
	 * @param theme 对话框主题，0 为默认主题
	 */
	public static void showProgressDialog(Context context, String message, int theme) {
		dismissProgressDialog();
		progressDialog = theme == 0 ? new ProgressDialog(context) : new ProgressDialog(context, theme);
		progressDialog.setMessage(message);
		// Only outside taps are disabled here.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
