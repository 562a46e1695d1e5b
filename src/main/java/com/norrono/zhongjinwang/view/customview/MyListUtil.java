/*
 * Filters lists in place by removing entries whose given field equals the empty string. Removal
 * goes through the iterator, so the list can change during the loop. The same list object is
 * returned.
 */
package com.norrono.zhongjinwang.view.customview;

import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.Iterator;
import java.util.List;

/**
 * 处理List<ListData> 数据工具类
 */
public class MyListUtil {
    public static List<FlashList> iteratorFlash(List<FlashList> flashData) {
        Iterator<FlashList> it = flashData.iterator();
        while (it.hasNext()) {
            // Only an exact "" is removed. An entry whose content is null is kept.
            if ("".equals(it.next().getNews_Content())) {
                it.remove();
            }
        }
        return flashData;
    }

    public static List<News_List> iteratorNews(List<News_List> newsWorldData) {
        Iterator<News_List> it = newsWorldData.iterator();
        while (it.hasNext()) {
            if ("".equals(it.next().getArt_Image())) {
                it.remove();
            }
        }
        return newsWorldData;
    }

}
