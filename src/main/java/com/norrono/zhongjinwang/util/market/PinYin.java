package com.norrono.zhongjinwang.util.market;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Full pinyin of a name for the search table: lower case, no tones, one spelling for each way of
 * reading its characters (the first readings first), joined by spaces; other characters are kept in
 * lower case.
 */
public class PinYin {

	public static String getPinYin(String name) {
		return spellings(name, false);
	}

	/** Every spelling of name, by whole readings or by their initials, joined by spaces. */
	static String spellings(String name, boolean initials) {
		Set<String> spellings = new LinkedHashSet<>();
		spellings.add("");
		if (name == null) {
			return "";
		}
		for (char c : name.toCharArray()) {
			Set<String> parts = new LinkedHashSet<>();
			String[] readings = readings(c);
			if (readings != null) {
				for (String reading : readings) {
					if (reading.length() > 0) {
						parts.add(initials ? reading.substring(0, 1) : reading);
					}
				}
			}
			if (parts.isEmpty()) {
				parts.add(String.valueOf(Character.toLowerCase(c)));
			}
			Set<String> longer = new LinkedHashSet<>();
			for (String spelling : spellings) {
				for (String part : parts) {
					longer.add(spelling + part);
				}
			}
			spellings = longer;
		}
		return TextUtils.join(" ", spellings);
	}

	static String[] readings(char c) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			return PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
