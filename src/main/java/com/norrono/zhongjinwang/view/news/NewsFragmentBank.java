/*
 * Lists bank news (type 7) in a pull-to-refresh XListView and opens NewsNewTextActivity for a
 * tapped row. After onActivityCreated binds the views, page 1 is requested through
 * ThemeController, or, when offline, the list is restored from JSON cached under news_bank_json.
 * handler receives every reply by code: 1 for first and resume loads, 3 for pull refresh, 4 for
 * load more. Codes 1 and 3 replace news_Lists and news_adapter, and 4 grows the current list in
 * place.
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

public class NewsFragmentBank extends Fragment {
	private View view;
	private XListView news_world;
	/**
	 * Category id passed to GetNewsList on every request made here.
	 */
	private int type = 7;
	private List<News_List> news_Lists;
	private NewsAdapter news_adapter;
	private int font_size;
	/**
	 * Icon setting captured when the adapter was last built; onResume compares it to the current
	 * value to decide on a redraw.
	 */
	private boolean flag_news_icon;
	private FrameLayout fl_fragmen;
	/**
	 * Set true at the end of each onResume and false on an item click, so neither the first resume
	 * nor the return from the detail screen triggers a reload.
	 */
	private boolean flag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cached view is reused and removed from any previous parent, since Android allows a
		// View only one parent.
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
		// Views must be bound before either branch touches news_world or fl_fragmen.
		initView();
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_bank_json");
			news_Lists = JsonUtil.getNewsList(result1);
			// With no usable cache no adapter is set, and news_Lists may stay null, which blocks
			// load more and the resume reload.
			if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				news_world.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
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
		// A resume reload needs the first resume to have passed, a connection, a true result from
		// Utils.getTimeUnix for News_Bank, and existing data; fl_fragmen stays visible until the
		// code 1 reply.
		if (flag && NetworkUtil.isNetworkConnected(getActivity())
				&& Utils.getTimeUnix(getActivity(), "News_Bank", 10)
				&& news_Lists != null) {
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		flag = true;
	}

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
						// At 20 items per page, 60 items request page 60/20+1 = 4, and 12 items
						// request page 12/20+2 = 2.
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
				// Row positions are offset by one from news_Lists, so position 1 maps to index 0.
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
	 * Handler made without a Looper, so it runs on the constructing thread; each reply arrives as
	 * msg.obj text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> parsed1 = JsonUtil.getNewsList(reult1);
				// Only a reply with at least one parsed item replaces the list, rewrites the cache
				// and records the News_Bank time; otherwise the old rows stay.
				if (parsed1 != null && parsed1.size() > 0) {
					news_Lists = parsed1;
					NewsController.setNewsJson(getActivity(), "news_bank_json",
							reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					Utils.setTimeUnix(getActivity(), "News_Bank");
					news_world.setVisibility(View.VISIBLE);
					flag_news_icon = NewsController.getNewsIcon(getActivity());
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
					NewsController.setNewsJson(getActivity(), "news_bank_json",
							reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					Utils.setTimeUnix(getActivity(), "News_Bank");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");

				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Load more is switched back on after each refresh, even a failed one.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(),
						60));

				news_world.stopRefresh();

				break;
			case 4:
				List<News_List> news_Lists1 = JsonUtil.getNewsList(msg.obj.toString());
				// null from the parser means the request failed; an empty list means no further
				// pages and turns load more off until a refresh. Non-empty results are added to
				// the list the adapter already uses.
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
				// Stops the footer's loading state whatever the outcome.
				news_world.stopLoadMore();

				break;
			default:
				break;
			}
		}
	};
}
