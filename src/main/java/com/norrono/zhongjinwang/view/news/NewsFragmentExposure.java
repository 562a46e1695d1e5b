/*
 * Lists news of category type 12 with the same request-and-handler flow as NewsFragmentData. The
 * handler's message code separates first load (1), pull-to-refresh (3) and load-more (4).
 * Successful page-1 replies overwrite news_Lists, are stored as JSON under "news_exposure_json"
 * and stamp the "News_Exposure" refresh time, and that stored JSON is the offline fallback in
 * onActivityCreated. Views are looked up in initView, which has to run before any request so that
 * the handler and listeners find news_world and fl_fragmen set.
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

public class NewsFragmentExposure extends Fragment {

	/**
	 * Kept after the first inflation, so later onCreateView calls return the same widget tree with
	 * its list state.
	 */
	private View view;
	private NewsAdapter news_adapter;
	private XListView news_world;
	private List<News_List> news_Lists;
	private FrameLayout fl_fragmen;
	private int font_size;
	private boolean flag_news_icon;
	/**
	 * Category id passed as the first argument of each GetNewsList call in this fragment.
	 */
	private int type = 12;
	/**
	 * Stays false through the first onResume because onActivityCreated has just requested page 1;
	 * opening an article sets it back to false.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
		}
		// Removing the cached view from its old parent is required, because Android refuses to
		// attach a child that already has a parent and throws IllegalStateException.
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
		// When connected, the request carries code 1 for the handler's first-load branch;
		// otherwise the list is filled from the last saved reply and stays hidden when none parses
		// to items.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_exposure_json");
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
		// Redraws the rows only when the icon setting differs from the value captured when the
		// adapter was built.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (flag && NetworkUtil.isNetworkConnected(getActivity())) {
			// Page 1 is fetched again only if a list exists and the "News_Exposure" time check
			// with 10 passes; fl_fragmen is shown until case 1 hides it.
			if (Utils.getTimeUnix(getActivity(), "News_Exposure", 10)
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
				// Failure leaves the current list and stored JSON untouched apart from a toast;
				// fl_fragmen is hidden on success and failure alike.
				String reult1 = msg.obj.toString();
				news_Lists1 = JsonUtil.getNewsList(reult1);
				if (news_Lists1 != null && news_Lists1.size() > 0) {
					news_Lists = news_Lists1;
					NewsController.setNewsJson(getActivity(),
							"news_exposure_json", reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					// 设置刷新时间
					Utils.setTimeUnix(getActivity(), "News_Exposure");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					news_world.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			/* 下拉刷新数据 */
			case 3:
				// Refresh discards all loaded pages in favour of page 1, so load-more is turned
				// back on in case an empty page disabled it.
				String reult3 = msg.obj.toString();
				news_Lists1 = JsonUtil.getNewsList(reult3);
				if (news_Lists1 != null && news_Lists1.size() > 0) {
					news_Lists = news_Lists1;
					NewsController.setNewsJson(getActivity(),
							"news_exposure_json", reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					// 设置刷新时间
					Utils.setTimeUnix(getActivity(), "News_Exposure");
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
				// A null parse counts as a failed request, and an empty list as the end of the
				// data, which disables load-more until a refresh. addAll needs news_Lists to be
				// non-null, which onLoadMore guarantees.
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
				// Runs after every branch, so the list always leaves the loading-more state.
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
						// The next page is worked out from the item count at 20 per page: 60 items
						// gives 60/20+1 = page 4, and 10 items gives 10/20+2 = page 2.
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
				// The list position is one ahead of the data index, so tapping position 3 opens
				// news_Lists item 2.
				String news_refer = news_Lists.get(position - 1).getArt_Code();
				Intent intent = new Intent();
				intent.putExtra("News_ReferUrl", news_Lists.get(position - 1)
						.getArt_Code());
				intent.putExtra("news_list", (Parcelable) news_Lists.get(position - 1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
				// The onResume that follows the return from the article skips its refetch once,
				// then sets the flag true again.
				flag = false;
			}
		});
	}
}
