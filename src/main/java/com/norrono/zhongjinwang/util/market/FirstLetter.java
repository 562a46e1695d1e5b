package com.norrono.zhongjinwang.util.market;

/**
 * Pinyin initials of a name for the search table, in lower case; other characters are kept in
 * lower case.
 */
public class FirstLetter {

	public static String getSpells(String name) {
		StringBuilder sb = new StringBuilder();
		if (name == null) {
			return sb.toString();
		}
		for (char c : name.toCharArray()) {
			String[] readings = PinYin.readings(c);
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				sb.append(readings[0].charAt(0));
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
