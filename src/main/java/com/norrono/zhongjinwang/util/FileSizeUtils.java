/*
 * Measures a file or a whole directory tree in bytes and converts the total to B, KB, MB or GB
 * with two decimals. It also deletes a file, or a directory tree recursively.
 */
package com.norrono.zhongjinwang.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件、目录的大小与删除
 */
public class FileSizeUtils {
	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/** 文件或目录（含子目录）的大小，按 sizeType 换算，保留两位小数 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		// A missing path is not a directory, and File.length gives 0 for it, so the result is 0.
		long size = file.isDirectory() ? getFilesSize(file) : file.length();
		return formatFileSize(size, sizeType);
	}

	private static long getFilesSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFilesSize(file) : file.length();
			}
		}
		return size;
	}

	private static double formatFileSize(long size, int sizeType) {
		double value;
		switch (sizeType) {
		case SIZETYPE_KB:
			value = size / 1024.0;
			break;
		case SIZETYPE_MB:
			value = size / 1048576.0;
			break;
		case SIZETYPE_GB:
			value = size / 1073741824.0;
			break;
		// Any sizeType other than KB, MB or GB returns bytes. For example, 1536 bytes as KB gives
		// 1.5.
		default:
			value = size;
			break;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 删除文件；目录连同其中的内容一起删除 */
	public static void DeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				// Children are deleted first because a directory must be empty before File.delete
				// can remove it.
				for (File child : children) {
					DeleteFile(child);
				}
			}
		}
		file.delete();
	}
}
