/*
 * Serves a fixed list of Fragments to a ViewPager, one page per list element, and reports a null
 * list as zero pages.
 */
package com.norrono.zhongjinwang.adapter.calendar;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 栏目页的 ViewPager 适配器：每页一个 Fragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager only asks for positions below getCount, so a null list is never indexed here.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
