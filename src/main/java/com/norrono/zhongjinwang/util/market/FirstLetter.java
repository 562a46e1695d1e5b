package com.norrono.zhongjinwang.util.market;

/**
 * Pinyin initials of a name for the search table, in lower case, one spelling for each way of
 * reading its characters (the first readings first), joined by spaces; other characters are kept in
 * lower case.
 */
public class FirstLetter {

	public static String getSpells(String name) {
		return PinYin.spellings(name, true);
	}
}
