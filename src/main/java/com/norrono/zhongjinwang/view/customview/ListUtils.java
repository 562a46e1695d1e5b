/*
 * Holds a list size helper in which a null list counts as size 0.
 */
package com.norrono.zhongjinwang.view.customview;

import java.util.List;

/**
 * List 工具类
 */
public class ListUtils {

	/**
	 * 列表的大小，null 为 0
	 */
	public static int getSize(List<?> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
