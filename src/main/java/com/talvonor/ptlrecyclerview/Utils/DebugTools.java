/*
 * Wraps android.util.Log so that every message goes out at error level, and only while m_Debug,
 * set to true here, is on.
 */
package com.talvonor.ptlrecyclerview.Utils;

import android.util.Log;

public class DebugTools
{
	private static boolean m_Debug = true;

	public static void printInfo(String info)
	{
		if (m_Debug)
			Log.e("DemoApp", info);
	}

	public static void printInfo(String tag, String info)
	{
		if (m_Debug)
			Log.e(tag, info);
	}

	/**
	 * 用于循环打印日志 将过大的文本分段输出
	 * 
	 * @param Tag
	 *            标签
	 * @param printStr
	 *            输出的内容
	 */
	public static void cyclePrint(String Tag, String printStr)
	{
		if (m_Debug)
		{
			// 分段输出 一次只能输出1000个
			if (printStr.length() > 1000)
			{
				// Logs in 1000-character slices: j full slices, then the rest. For example, 2500
				// characters gives 0–1000, 1000–2000 and 2000–2500, and exactly 2000 ends with an
				// empty line.
				int j = (printStr.length() / 1000);
				Log.e(Tag, printStr.substring(0, 1000));
				for (int i = 1; i < j; i++)
					Log.e(Tag, printStr.substring(i * 1000, (i + 1) * 1000));
				Log.e(Tag, printStr.substring(j * 1000, printStr.length()));
			} else
				Log.e(Tag, printStr);
		}

	}
}
