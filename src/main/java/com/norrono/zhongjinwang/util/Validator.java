/*
 * Accepts only a non-null, non-empty username made entirely of ASCII letters, digits and
 * underscores.
 */
package com.norrono.zhongjinwang.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class Validator {

	/** 用户名：英文字母、数字、下划线 */
	public static final String REGEX_USERNAME = "^[A-Za-z0-9_]+$";

	public static boolean isUsername(String username) {
		return username != null && Pattern.matches(REGEX_USERNAME, username);
	}
}
