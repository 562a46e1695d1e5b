/*
 * Shows a paged news list of category type 8 in an XListView. ThemeController.GetNewsList fetches
 * the list, and the reply arrives at the handler, where the message code picks first load (1),
 * pull-to-refresh (3) or load-more (4). Each successful first-page result replaces news_Lists, is
 * saved as JSON under "news_data_json" and stamps the "News_Data" refresh time. When offline,
 * onActivityCreated shows that saved JSON instead. initView must run before any request, because
 * the handler and the listeners use news_world and fl_fragmen.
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

public class NewsFragmentData extends Fragment {

	/**
	 * Inflated layout kept across onCreateView calls, so the same list widget and adapter come
	 * back when the view is recreated.
	 */
	private View view;
	private NewsAdapter news_adapter;
	private XListView news_world;
	private List<News_List> news_Lists;
	private FrameLayout fl_fragmen;
	private int font_size;
	private boolean flag_news_icon;
	/**
	 * Category sent as the first argument of every GetNewsList call in this fragment.
	 */
	private int type = 8;
	/**
	 * False until the first onResume finishes, so the first resume does not repeat the request
	 * already made in onActivityCreated; an item click resets it to false.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
		}
		// A cached view may still be attached to the previous container, and Android throws
		// IllegalStateException when adding a child that already has a parent, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Online, the final argument 1 matches the first-load case of the handler's switch.
		// Offline, the list is rebuilt from JSON saved by an earlier successful load, and it stays
		// hidden if nothing usable was saved.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_data_json");
			news_Lists = JsonUtil.getNewsList(result1);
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
		// flag_news_icon holds the icon setting read when the adapter was last built; if the
		// setting changed while the fragment was paused, the rows are redrawn.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (flag && NetworkUtil.isNetworkConnected(getActivity())) {
			// Refetch only when the "News_Data" time check with 10 passes and a list already
			// exists; the frame stays shown until case 1 hides it.
			if (Utils.getTimeUnix(getActivity(), "News_Data", 10)
					&& news_Lists != null) {
				ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
				fl_fragmen.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
		flag = true;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = null;
			List<News_List> news_Lists1;
			switch (msg.what) {
			/* 加载首页数据 */
			case 1:
				// An empty or unparsable reply keeps the old list and cache and only shows the
				// failure toast; in either branch the loading frame is hidden.
				String reult1 = msg.obj.toString();
				news_Lists1 = JsonUtil.getNewsList(reult1);
				if (news_Lists1 != null && news_Lists1.size() > 0) {
					news_Lists = news_Lists1;
					NewsController.setNewsJson(getActivity(), "news_data_json",
							reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					// 设置刷新时间
					Utils.setTimeUnix(getActivity(), "News_Data");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					news_world.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			/* 下拉刷新数据 */
			case 3:
				// A successful refresh replaces the whole list with page 1, so load-more is
				// re-enabled even if an earlier empty page turned it off.
				String reult3 = msg.obj.toString();
				news_Lists1 = JsonUtil.getNewsList(reult3);
				if (news_Lists1 != null && news_Lists1.size() > 0) {
					news_Lists = news_Lists1;
					NewsController.setNewsJson(getActivity(), "news_data_json",
							reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					// 设置刷新时间
					Utils.setTimeUnix(getActivity(), "News_Data");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil
						.dip2px(getActivity(), 60));
				news_world.stopRefresh();
				break;
			/* 上拉加载更多数据 */
			case 4:
				result = msg.obj.toString();
				news_Lists1 = JsonUtil.getNewsList(result);
				// Null means the request failed. An empty list means there are no further pages,
				// so load-more is switched off until the next refresh. Appending relies on
				// news_Lists being non-null, which onLoadMore checks before it sends a request.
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
				// Ends the load-more state in every branch, so the footer never stays in the
				// loading state.
				news_world.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		news_world = (XListView) getView().findViewById(R.id.lv_news);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		news_world.setPullLoadEnable(true);
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 3);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					news_world.stopRefresh();
				}
			}

			// 上拉加载更多
			@Override
			public void onLoadMore() {
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						// Page number comes from the current count at 20 items per page: 40 items
						// gives 40/20+1 = page 3, and 15 items gives 15/20+2 = page 2.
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
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one, so list position 1 opens news_Lists item 0.
				String news_refer = news_Lists.get(position - 1).getArt_Code();
				Intent intent = new Intent();
				intent.putExtra("News_ReferUrl", news_Lists.get(position - 1)
						.getArt_Code());
				intent.putExtra("news_list", (Parcelable) news_Lists.get(position - 1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
				// Makes the next onResume, on return from the article, skip the time-based refetch
				// once.
				flag = false;
			}
		});
	}

}
