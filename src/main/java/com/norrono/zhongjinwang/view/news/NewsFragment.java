/*
 * Hosts a tabbed news screen: a row of radio buttons built from tabTitle sits in a horizontal
 * scroller above a ViewPager that holds one child fragment per tab, and the two are kept in step
 * both ways. initView looks up views, creates the pages and builds the buttons, then setListener
 * wires the pager, the radio group and the add button. onActivityCreated runs that pair, and
 * onHiddenChanged runs it again when the fragment is shown. Checking a tab logs an analytics
 * event, updates a per-tab counter in shared preferences, restyles every button and scrolls the
 * strip. A result from NewsMoreActivity selects the tab index it returns.
 */
package com.norrono.zhongjinwang.view.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

	public static final String ARGUMENTS_NAME = "arg";
	/**
	 * Tab labels. A label's index is both the RadioButton id set in initNavigationHSV and the
	 * pager position, so this order must match the fragments list built in initView.
	 */
	public static String[] tabTitle = {"头条","大宗","股票","外汇","暴漫","专题","原油","观察","基金" };

	private RelativeLayout rl_nav;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;

	private ViewPager mViewPager;// 页卡内容
	private NewsFragmentHeadlines news_headlines;
	private NewsFragmentNobleMetal news_noble_metal;
	private NewsFragmentStock news_stock;
	private NewsFragmentForeignExchange news_foreign_exchange;
	private NewsFragmentFigure news_figure;
	private NewsFragmentTopic news_topic;
	private NewsFragmentCrudeOil news_crude_oil;
	private NewsFragmentObserve news_observe;
	private NewsFragmentFund news_fund;
	private NewsFragmentBanner news_banner;
	
	private RelativeLayout rl_tab;
	private ImageView add;
	private LinearLayout ll_add;
	private LayoutInflater mInflater;

	/**
	 * Pager pages in tab order; page i is shown when the button with id i is checked.
	 */
	private List<Fragment> fragments;

	private View view;
	/**
	 * Left edge of the last checked button, set in the checked-change listener.
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * Index of the last checked tab, passed to NewsMoreActivity as the "myCheckedId" extra.
	 */
	private int myCheckedId = 0;
	private View add_line;

	/**
	 * Request code that onActivityResult matches to recognise the NewsMoreActivity result.
	 */
	private final int NEWS_MORE_ADD_REQUEST_CODE = 8;

	public NewsFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused, so the layout is inflated once per
		// fragment instance.
		if (view == null){
			view = inflater.inflate(
					R.layout.actvity_newsment, null);
		}
		// A reused view can still be attached to the container from an earlier call. It is
		// detached here because Android refuses to add a child that already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		MobclickAgent.onEvent(getActivity(), "NewsFragment");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because setListener uses the views it assigns.
		initView();
		setListener();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment is shown again, the views, pages and tabs are rebuilt and the
		// listeners are attached again. Hiding only reaches the super call.
		if (!hidden) {
			initView();
			setListener();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics SDK can time each visit to this page.
		MobclickAgent.onPageStart("NewsFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsFragment");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Reads views through getView(), so it can only run after onCreateView has returned the
	 * layout.
	 */
	private void initView(){
		ll_add = (LinearLayout) getView().findViewById(R.id.ll_add);
		rl_tab = (RelativeLayout) getView().findViewById(R.id.rl_tab);
		add = (ImageView) getView().findViewById(R.id.add);
		add_line = getView().findViewById(R.id.add_line);
		rl_nav = (RelativeLayout) getView().findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) getView().findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) getView().findViewById(R.id.rg_nav_content);
		iv_nav_left = (ImageView) getView().findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) getView().findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_news);
		
		news_headlines = new NewsFragmentHeadlines();
		news_stock = new NewsFragmentStock();
		news_fund = new NewsFragmentFund();
		news_topic = new NewsFragmentTopic();
		news_noble_metal = new NewsFragmentNobleMetal();
		news_foreign_exchange = new NewsFragmentForeignExchange();
		news_figure = new NewsFragmentFigure();
		news_crude_oil = new NewsFragmentCrudeOil();
		news_observe = new NewsFragmentObserve();
		news_fund = new NewsFragmentFund();
		news_banner = new NewsFragmentBanner();
		
		// Order must match tabTitle: pager position i pairs with button id i.
		fragments = new ArrayList<Fragment>();
		fragments.add(news_headlines);
		fragments.add(news_noble_metal);
		fragments.add(news_stock);
		fragments.add(news_foreign_exchange);
		fragments.add(news_figure);
		fragments.add(news_topic);
		fragments.add(news_crude_oil);
		fragments.add(news_observe);
		fragments.add(news_fund);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this.getActivity());
		mInflater = LayoutInflater.from(this.getActivity());
		// initNavigationHSV inflates its buttons with mInflater, so mInflater must be set on the
		// line before.
		initNavigationHSV();
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
		// A limit of 15 is more than the eight pages that can lie on either side of any of the
		// nine, so once built no page is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(15);
	}

	private void setListener(){
		// 设置viewPager界面滑动监听器
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int newpage) {
				// Clicking the matching button sends swipes through the checked-change listener,
				// so the strip, styling and analytics follow the pager. The child-count check
				// skips positions that have no button.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > newpage) {
					((RadioButton) rg_nav_content.getChildAt(newpage)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals the tab index because initNavigationHSV gives each button the
				// id i. Tab 0 only logs and keeps no counter.
				switch (checkedId){
				case 0:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentHeadlines");
					break;
				case 1:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentNobleMetal");
					Log.i("test", "1button");
					// Reads the stored count, with 0 as the default, refreshes only when it equals
					// 1, then stores count+1. Trace: the first check stores 1 with no refresh, the
					// second reads 1, refreshes and stores 2, and later checks read 2 or more and
					// never refresh. Tabs 2 to 8 repeat this with their own key.
					int autorefresh = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"1button", 0);
					if (autorefresh == 1) {
						NewsFragmentNobleMetal.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "1button", ++autorefresh);
					break;
				case 2:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentStock");
					int autorefresh2 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"2button", 0);
					if (autorefresh2==1) {
						NewsFragmentStock.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "2button", ++autorefresh2);
					break;
				case 3:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentForeignExchange");
					int autorefresh3 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"3button", 0);
					if (autorefresh3 == 1) {
						NewsFragmentForeignExchange.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "3button", ++autorefresh3);
					break;
				case 4:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentFigure");
					int autorefresh4 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"4button", 0);
					if (autorefresh4 == 1) {
						NewsFragmentFigure.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "4button", ++autorefresh4);
					break;
				case 5:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentTopic");
					int autorefresh5 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"5button", 0);
					if (autorefresh5 == 1) {
						NewsFragmentTopic.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "5button", ++autorefresh5);
					break;
				case 6:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentCrudeOil");
					int autorefresh6 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"6button", 0);
					if (autorefresh6 == 1) {
						NewsFragmentCrudeOil.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "6button", ++autorefresh6);
					break;
				case 7:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentObserve");
					int autorefresh7 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"7button", 0);
					if (autorefresh7==1) {
						NewsFragmentObserve.getNewsWorld().autoRefresh();
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "7button", ++autorefresh7);
					break;
				case 8:
					MobclickAgent.onEvent(NewsFragment.this.getActivity(), "NewsFragmentFund");
					int autorefresh8 = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"autorefresh" ,"8button", 0);
					if (autorefresh8 == 1) {
						// Only this tab wraps autoRefresh in a try, so an exception there is
						// printed and the counter is still written below.
						try {
							NewsFragmentFund.getNewsWorld().autoRefresh();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					SharedPreferencesUtils.putValue(MyApplication.getInstance(),"autorefresh", "8button", ++autorefresh8);
					break;
				default:
					break;
				}
				
				// The checked button gets size 18 and the "select" colour, and all others get size
				// 16 and the "unselect" colour. Night mode picks the gray palette, otherwise the
				// white one, and it is checked on every pass.
				for (int i = 0; i < tabTitle.length; i++) {
					// 选择时字体变大
					if (AboutController.getNightModle(getActivity())) {
						if (i == checkedId) {
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.gray_text_select));
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextSize(18);
							myCheckedId = checkedId;
						} else {
							((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray_text_unselect));
							((RadioButton) rg_nav_content.getChildAt(i)).setTextSize(16);
						}
					}else{
						if (i == checkedId) {
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.white_text_select));
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextSize(18);
							myCheckedId = checkedId;
						} else {
							((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.white_text_unselect));
							((RadioButton) rg_nav_content.getChildAt(i)).setTextSize(16);
						}
					}
				}
				
				((RadioButton) rg_nav_content.getChildAt(checkedId)).performClick();
				myCheckedId = checkedId;
				// 动态切换
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Scroll target is (left of the checked button, or 0 for tabs 0 and 1) minus
					// the left of button 3. Example: if each button is 100px wide, checking tab 5
					// (left 500) scrolls to 500 − 300 = 200. Tab 5 then sits 300px from the
					// strip's left edge.
					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					mHsv.smoothScrollTo((checkedId > 1? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(): 0)
							- ((RadioButton) rg_nav_content.getChildAt(3)).getLeft(), 0);
				}
				
			}
		});

		ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current tab index; the reply comes back to onActivityResult under
				// NEWS_MORE_ADD_REQUEST_CODE.
				Intent intent = new Intent(getActivity(), NewsMoreActivity.class);
				intent.putExtra("myCheckedId", myCheckedId);
				startActivityForResult(intent, NEWS_MORE_ADD_REQUEST_CODE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = this.getActivity();
		// Only RESULT_OK is handled; any other result leaves the current tab unchanged.
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			case NEWS_MORE_ADD_REQUEST_CODE:
				// A missing "position" extra falls back to 0, the first tab. Clicking the button
				// runs the checked-change listener, which moves the pager.
				int position = data.getIntExtra("position", 0);
				((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				break;
			}
		}
	}

	/**
	 * Builds one button per tabTitle entry and then selects the first. Old buttons are removed
	 * first so that each initView call leaves exactly tabTitle.length buttons. The header colours
	 * for add_line, rl_tab, ll_add and add are set inside the loop to the night or day theme.
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// Explicit ids 0 to 8 let checkedId index both the pages and the group's children.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setTextSize(16);
			
			if (AboutController.getNightModle(getActivity())) {
				rb.setTextColor(getResources().getColor(R.color.gray_text_unselect));
				add_line.setBackgroundColor(getResources().getColor(R.color.black_line));
				rl_tab.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
				ll_add.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
				add.setBackground(getResources().getDrawable(R.drawable.news_more_add_night));
			}else{
				rb.setTextColor(getResources().getColor(R.color.white_text_unselect));
				add_line.setBackgroundColor(getResources().getColor(R.color.red_line));
				rl_tab.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				ll_add.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				add.setBackground(getResources().getDrawable(R.drawable.news_more_add));
			}
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (AboutController.getNightModle(getActivity())) {
				rb.setBackgroundResource(R.drawable.information_top_rb_red_bg_night);
			} else {
				rb.setBackgroundResource(R.drawable.information_top_rb_red_bg);
			}
			rg_nav_content.addView(rb);
		}

		// Clicking button 0 selects the first tab through the listener, which logs it and moves
		// the pager to 0. Its colour and size are then set here as well.
		if (AboutController.getNightModle(getActivity())) {
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_text_select));
			((RadioButton) rg_nav_content.getChildAt(0)).setTextSize(18);
		}else{
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(R.color.white_text_select));
			((RadioButton) rg_nav_content.getChildAt(0)).setTextSize(18);
		}
	}

}
