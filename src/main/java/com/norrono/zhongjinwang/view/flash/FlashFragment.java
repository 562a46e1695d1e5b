/*
 * Shows the news-flash screen as a strip of radio-button tabs, one per entry in tabTitle, above a
 * ViewPager of six child fragments. onCreateView inflates the layout only once, reuses it on later
 * calls and sets the host activity's action-bar title. onActivityCreated then builds the pages and
 * the tab strip and attaches the listeners. A swipe clicks the matching radio button, and a
 * checked button slides the indicator, switches the page and scrolls the strip. The two stay in
 * step because each button's id equals its tab and page index.
 */
package com.norrono.zhongjinwang.view.flash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 快讯
 * 
 */
public class FlashFragment extends Fragment {
	private ViewPager viewpager_flash;
	private ImageView iv_nav_left, iv_nav_right, iv_nav_indicator;
	private RadioGroup rg_nav_content;
	private RadioButton rb2;
	private RelativeLayout rl_nav;
	private LayoutInflater mInflater;
	private ImageView iv_main_logo;
	private TextView tv_main_logo,main_actionbar_regiht;
	private TextView tv_tiltle_date,tv_tiltle_date2;
	private List<Fragment> fragments;
	private ViewPager mViewPager;
	private SyncHorizontalScrollView mHsv;
	private Fragment flash_whole;// 全部 ---下面类似
	private Fragment flash_thrifty;
	private Fragment flash_bank;
	private Fragment flash_officia;
	private Fragment flash_market;
	private Fragment flash_political;
	/**
	 * Applied as the indicator's layout width in initView.
	 */
	private int indicatorWidth;// 底部游标宽度
	/**
	 * Pixel x offset the indicator was last animated to; the next TranslateAnimation starts from
	 * here.
	 */
	private int currentIndicatorLeft = 0;// 底部游标初始位置
	/**
	 * Tab order must match the order of pages in initFragment, since index i becomes both the
	 * radio button id and the page index.
	 */
	public static String[] tabTitle = { "全部", "经济数据", "央行动态", "官员言论", "市场播报", "政经要闻" };
	
	public static final String ARGUMENTS_NAME = "arg";

	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view keeps the tree that initView built, but it must be detached from any
		// previous parent, because adding a view that already has a parent throws
		// IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.actvity_flashment, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Looks up views in the host activity, so the activity layout must contain those ids.
		setActionBar();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView runs before setListener, so the first performClick in initNavigationHSV only
		// checks tab 0, with no indicator animation or page change.
		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		rl_nav = (RelativeLayout) getView().findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) getView().findViewById(R.id.mHsv);

		rg_nav_content = (RadioGroup) getView().findViewById(
				R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) getView().findViewById(
				R.id.iv_nav_indicator);

		iv_nav_left = (ImageView) getView().findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) getView().findViewById(R.id.iv_nav_right);

		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_flash);
		// Must run before the adapter is set below, which reads fragments.
		initFragment();

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());

		mInflater = LayoutInflater.from(getActivity());
		initNavigationHSV();
		// Child fragment manager because the pages are nested inside this fragment.
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),
				fragments));

	}

	// 监听
	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Clicking the button for the selected page makes the indicator and tab strip
				// follow a swipe.
				if ((rg_nav_content != null)
						&& (rg_nav_content.getChildCount() > position)) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				}
				// Only the first tab changes color: red while page 0 is shown, the regular label
				// color on any other page.
				if ((rb2 != null) && (position != 0)) {
					rb2.setTextColor(getActivity().getResources().getColor(
							R.color.lable_text_background3));
				}
				if (position == 0) {
					rb2.setTextColor(getActivity().getResources().getColor(
							R.color.red));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a child index because each button's id was set to i; getChildAt
				// returns null for ids outside 0..5, such as -1 when the group is cleared.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// The animation does not move the view's layout, so fill-after keeps the
					// indicator drawn at its end point, and the next animation starts from
					// currentIndicatorLeft.
					animation.setFillAfter(true);

					// 执行位移动画
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换
					// 记录当前 下标的距最左侧的 距离
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();
					// The target is the checked tab's left minus tab 2's left, so the selected tab
					// sits about two tabs from the edge. With 100 px tabs, tab 4 (left 400)
					// scrolls to 400 - 200 = 200, while tabs 0 and 1 give 0 - 200, a negative
					// target. At least three tabs are needed.
					mHsv.smoothScrollTo(((checkedId > 1) ? ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) rg_nav_content.getChildAt(2))
									.getLeft(), 0);

				}
			}
		});
	}

	/**
	 * 初始化头部 RadioGroup
	 */
	private void initNavigationHSV() {
		// Clears old buttons so a repeat call does not duplicate the tabs.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id doubles as the tab and page index read in onCheckedChanged.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setTextSize(16);// 设置字体大小
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The first, last and middle tabs get different backgrounds; only the first starts
			// red.
			if (i == 0)
			{
				// Kept so onPageSelected can recolor the first tab.
				rb2 = rb;
				rb.setTextColor(getActivity().getResources().getColor(
						R.color.red));
				rb.setBackgroundResource(R.drawable.lable_textview_style1);
			} else if (i == tabTitle.length - 1)
			{
				rb.setBackgroundResource(R.drawable.lable_textview_style2);

			} else {
				rb.setBackgroundResource(R.drawable.lable_textview_style3);

			}
			rg_nav_content.addView(rb);

		}
		((RadioButton) rg_nav_content.getChildAt(0)).performClick();
	}

	// 初始化 fragment
	private void initFragment() {
		flash_whole = new FlashFragmentWhole();//快讯 全部
		flash_thrifty = new FlashFragmentThrifty();//快讯 经济数据
		flash_bank = new FlashFragmentBank();//快讯 央行动态
		flash_officia = new FlashFragmentOfficial();//快讯 官员言论
		flash_market = new FlashFragmentMarket();//快讯 市场播报
		flash_political = new FlashFragmentPolitical();//快讯 政经要闻

		// The list order is the pager order and must match tabTitle.
		fragments = new ArrayList<Fragment>();
		fragments.add(flash_whole);
		fragments.add(flash_thrifty);
		fragments.add(flash_bank);
		fragments.add(flash_officia);
		fragments.add(flash_market);
		fragments.add(flash_political);
	}
	
	private void setActionBar() {
		main_actionbar_regiht = (TextView) getActivity().findViewById(R.id.main_actionbar_regiht);
		tv_main_logo = (TextView) getActivity().findViewById(R.id.tv_main_logo);
		iv_main_logo = (ImageView) getActivity().findViewById(R.id.iv_main_logo);
		// Swaps the logo image for a text title.
		iv_main_logo.setVisibility(View.GONE);
		tv_main_logo.setVisibility(View.VISIBLE);
		tv_main_logo.setText("财经快讯");
        new SetActionBarController().setActionBarIcon(main_actionbar_regiht,0);
	}
	
	private void setDate(){
		tv_tiltle_date = (TextView) getView().findViewById(R.id.tv_tiltle_date);
		tv_tiltle_date2 = (TextView) getView().findViewById(R.id.tv_tiltle_date2);
		tv_tiltle_date.setText(WhatDayUtil.getDate("yyyy-MM-dd ")+" "+WhatDayUtil.getWeek());
		tv_tiltle_date2.setText(WhatDayUtil.getHours());
	}
	
}
