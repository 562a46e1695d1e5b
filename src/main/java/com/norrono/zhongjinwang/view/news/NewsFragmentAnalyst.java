/*
 * Shows one category of news (type 7) in a pull-to-refresh XListView and opens NewsNewTextActivity
 * when a row is tapped. onActivityCreated binds the views, then either requests page 1 through
 * ThemeController or, with no network, rebuilds the list from the JSON cached under
 * news_bank_json. Every reply comes back to handler, keyed by the last GetNewsList argument: 1 for
 * the first or resume load, 3 for pull refresh and 4 for load more. Codes 1 and 3 replace
 * news_Lists and news_adapter, while 4 appends to the existing list.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

public class NewsFragmentAnalyst extends Fragment {
	private View view;
	private XListView news_world;
	/**
	 * Category id sent as the first GetNewsList argument on every request from this fragment.
	 */
	private int type = 4;
	private List<News_List> news_Lists;
	private NewsAdapter news_adapter;
	private int font_size;
	/**
	 * Icon setting read from NewsController when the adapter was last built, compared in onResume
	 * so rows are redrawn if the setting changed while away.
	 */
	private boolean flag_news_icon;
	private FrameLayout fl_fragmen;
	/**
	 * False until the first onResume ends, so that resume does not repeat the request made in
	 * onActivityCreated; an item click sets it false again, so returning from the detail screen
	 * skips one reload.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across view recreation and detached from its old parent before
		// being returned, because a View that already has a parent cannot be added to another.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, since both branches below use news_world and fl_fragmen.
		initView();
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");

			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_analyst_json");
			news_Lists = JsonUtil.getNewsList(result1);
			// A missing or empty cache sets no adapter, and a null news_Lists makes onLoadMore and
			// the onResume reload do nothing.
			if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				news_world.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				font_size = NewsController.getNewListFontSize(getActivity());
				news_world.setVisibility(View.VISIBLE);
			}
			fl_fragmen.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		// Reloads page 1 only after the first resume, with network, when Utils.getTimeUnix returns
		// true for the News_Analyst key and data already exists; the code 1 reply hides fl_fragmen
		// again.
		if (flag && NetworkUtil.isNetworkConnected(getActivity())
				&& Utils.getTimeUnix(getActivity(), "News_Analyst", 10)
				&& news_Lists != null) {
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		flag = true;
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		news_world = (XListView) getView().findViewById(R.id.lv_news);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);

		// 加载更多
		news_world.setPullLoadEnable(true);
		// 加载监听事件
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 3);

				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					news_world.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						// Page number from the item count at 20 per page: 40 items give 40/20+1 =
						// page 3, while 15 items give 15/20+2 = page 2.
						if (news_Lists.size() >= 20) {
							ThemeController.GetNewsList(type,
									news_Lists.size() / 20 + 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 4);
						} else {
							ThemeController.GetNewsList(type,
									news_Lists.size() / 20 + 2, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 4);
						}
					} else {
						Utils.initToast(getActivity(), "请检查当前网咯连接！");
						news_world.stopLoadMore();
					}
				}
			}
		});
		// 列表条目的点击事件
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of news_Lists indexes, so position 1 opens the
				// first entry.
				news_Lists.get(position - 1).getArt_Code();
				
				Intent intent = new Intent();
				intent.putExtra("News_ReferUrl", news_Lists.get(position - 1).getArt_Code());
				intent.putExtra("news_list", (Parcelable) news_Lists.get(position - 1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
				flag=false;
			}
		});
	}

	/**
	 * Built with no Looper argument, so it delivers on the thread that constructs the fragment;
	 * msg.obj carries the reply, read through toString.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> parsed1 = JsonUtil.getNewsList(reult1);
				// The list, the cache and the saved News_Analyst time change only when the reply
				// parses to at least one item, so a failed request keeps the data already shown.
				if (parsed1 != null && parsed1.size() > 0) {
					news_Lists = parsed1;
					NewsController
							.setNewsJson(getActivity(), "news_analyst_json",
									reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					font_size = NewsController.getNewListFontSize(getActivity());
					Utils.setTimeUnix(getActivity(), "News_Analyst");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					news_world.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				fl_fragmen.setVisibility(View.GONE);

				break;
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> parsed3 = JsonUtil.getNewsList(reult3);
				if (parsed3 != null && parsed3.size() > 0) {
					news_Lists = parsed3;
					NewsController
							.setNewsJson(getActivity(), "news_analyst_json",
									reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					font_size = NewsController.getNewListFontSize(getActivity());
					Utils.setTimeUnix(getActivity(), "News_Analyst");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Pull-to-load is re-enabled after every refresh, undoing the disable set by an
				// empty load-more reply.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(),
						60));
				news_world.stopRefresh();

				break;
			case 4:
				List<News_List> news_Lists1 = JsonUtil.getNewsList(msg.obj.toString());
				// A null parse counts as a failure and an empty list as the end of the data, which
				// disables load more until the next refresh. New items are appended to the same
				// list the adapter already holds.
				if (news_Lists1 != null) {
					if (news_Lists1.size() > 0) {
						news_Lists.addAll(news_Lists1);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						news_world.setPullLoadEnable(false);
						news_world.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// The load-more spinner is stopped on every outcome, including failure.
				news_world.stopLoadMore();

				break;
			default:
				break;
			}
		}
	};
}
