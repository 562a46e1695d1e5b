/*
 * PagerAdapter that reuses page views: destroyItem removes a page from the container and pushes it
 * onto a stack, and instantiateItem pops the most recent one, or null when the stack is empty, as
 * getView's convertView. The page object is the view itself, so isViewFromObject checks identity.
 */
package com.norrono.zhongjinwang.view.customview.bannerview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 回收页面 View 的 PagerAdapter：移出的页面留着给下一页的 getView 复用，像 ListView 的 convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final Deque<View> recycledViews = new ArrayDeque<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, recycledViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycledViews.push(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 第 position 页的 View；convertView 不为 null 时可以复用.
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
