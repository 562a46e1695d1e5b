package com.norrono.zhongjinwang.view.marke.okhttp.util;

public class Okhttouitl {
	
	/**
	 * 去掉所有的换行符
	 * 
	 * @param text
	 * @return 去掉换行符后的字符串
	 */
	public static String removeAllSpace(String text) {
		// Only "\n" is removed; "\r", tabs and spaces stay, and null text throws.
		return text.replace("\n", "");
	}
}
