package com.norrono.zhongjinwang.view.customview.viewpagerswipe;

import com.norrono.zhongjinwang.view.customview.swipeback.BaseSwipeActivity;

/**
 * 含 ViewPager 的页面基类，与 BaseSwipeActivity 同一套约定；右滑只从屏幕左边缘开始，不与 ViewPager 的翻页冲突
 */
public abstract class BaseViewPageSwipeActivity extends BaseSwipeActivity {
}
