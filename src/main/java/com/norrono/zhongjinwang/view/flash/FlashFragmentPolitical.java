/*
 * Shows a pull-to-refresh list of flash news items of the 政经要闻 type. Requests go through
 * FlashController and each reply comes back to the handler, where msg.what picks the path: 0 for
 * the first load, 1 for refresh and 2 for load-more. The flashs list, the adapter built on it and
 * the day map from getListDayOne are rebuilt together, so the scroll listener's header stays in
 * step with the rows. With no network, the JSON last cached under "Flash_Political_json" is shown
 * instead. The flag field decides whether onResume fetches again.
 */
package com.norrono.zhongjinwang.view.flash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.flash.FlashListAdapters;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;
import java.util.Map;

/**
 * 对应于FlashListAdapters adapter
 * 
 * @info 政经要闻类型
 */
public class FlashFragmentPolitical extends Fragment {
	private FrameLayout fl_fragmen;
	private XListView lv_flash;
	private TextView tv_flash_year;
	// 新闻类型
	private String newsType = "政经要闻";
	/**
	 * Items in display order; a click at list position p opens flashs.get(p - 1), so position 1 is
	 * index 0.
	 */
	private List<FlashList> flashs;
	private View view;
	/**
	 * False until the first onResume has finished; opening an article clears it, and a successful
	 * first load sets it.
	 */
	private boolean flag = false;
	private FlashListAdapters adapter;
	/**
	 * postion is the first visible row at the last scroll callback; last_postion is the earlier
	 * value, saved when the header text changed.
	 */
	private int postion = 0;
	private int last_postion = 0;
	/**
	 * Keys are row indexes as strings; the header only changes on rows whose value is true.
	 */
	private Map<String, Boolean> map;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and then reused, so the list and its adapter survive when the
		// view is recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_flash_content, null);
		}

		// A reused view can still hang on its old container, and Android rejects a view that
		// already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// lv_flash stays set after initView, so the finds and listeners are wired once per view.
		if (lv_flash == null) {
			initView();
		}
		// Online, it fetches only when there is no list yet; otherwise it reattaches the adapter,
		// or builds one from the kept list.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (flashs == null) {
				FlashController.getList(WhatDayUtil
						.getDate("yyyy-MM-dd HH:mm:ss"), 20, newsType, handler,
						0);
			} else {
				if (adapter != null) {
					lv_flash.setAdapter(adapter);
				} else {
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
				}
			}
		} else {
			// 提示没联网
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			// Offline, only a non-empty cached reply replaces the list; otherwise the view stays
			// as it is.
			String result = FlashController.getFlashJson(getActivity(),
					"Flash_Political_json");
			if (result != null && !"".equals(result)) {
				flashs = JsonUtil.getFlashList(result);
				map = FlashController.getListDayOne(flashs);
				adapter = new FlashListAdapters(getActivity(), flashs);
				lv_flash.setAdapter(adapter);
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// The first resume never fetches because flag is still false; later resumes fetch only if
		// a list is already shown.
		if (flag) {
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				if (Utils.getTimeUnix(getActivity(), "Flash_Whole", 10)) {
					if (flashs == null) {
					} else {
						FlashController.getList(WhatDayUtil
								.getDate("yyyy-MM-dd HH:mm:ss"), 20, newsType,
								handler, 0);
						// The overlay stays visible until case 0 of the handler hides it.
						fl_fragmen.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		super.onResume();
		flag = true;
	}

	/**
	 * 初始化View
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_flash = (XListView) getView().findViewById(R.id.lv_flash);
		lv_flash.setPullRefreshEnable(true);
		lv_flash.setPullLoadEnable(true);
		tv_flash_year = (TextView) getView().findViewById(R.id.tv_flash_year);
		lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Covers clicks before data arrives and rows outside the items, such as position
				// 0.
				if (flashs == null || position < 1 || position > flashs.size()) {
					return;
				}
				String url = flashs.get(position - 1).getNews_ReferUrl();
				if (url == null || "".equals(url)) {

				} else {
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", flashs.get(position - 1)
							.getNews_ReferUrl());
					intent.setClass(getActivity(), FlashNewTextActivity.class);
					getActivity().startActivity(intent);
					// Keeps the return from the article from starting the onResume fetch.
					flag = false;
				}
			}
		});
		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires often, so work happens only when the first visible row changes.
				if (FlashFragmentPolitical.this.postion != firstVisibleItem) {
					if (firstVisibleItem == 0) {
						tv_flash_year.setVisibility(View.GONE);
					} else {
						tv_flash_year.setVisibility(View.VISIBLE);
					}
					if (map.get(firstVisibleItem + "") == null) {

					} else {
						if (map.get(firstVisibleItem + "")) {
							// Example: going from row 4 to row 5 with map "5" true shows the month
							// of flashs.get(5) and saves 4 in last_postion; going back up onto a
							// true row shows last_postion's month again.
							if (firstVisibleItem > postion) {
								if (flashs == null) {

								} else {
									if (firstVisibleItem < flashs.size()) {
										tv_flash_year.setText(WhatDayUtil
												.getMouth(flashs.get(
														firstVisibleItem)
														.getUpdateTime()));
										last_postion = FlashFragmentPolitical.this.postion;
									}
								}
							} else if (firstVisibleItem < postion) {
								if (flashs != null) {
									if (last_postion < flashs.size()) {
										tv_flash_year.setText(WhatDayUtil
												.getMouth(flashs.get(
														last_postion)
														.getUpdateTime()));
										last_postion = FlashFragmentPolitical.this.postion;
									}
								}
							}
						}
					}
					// This is updated even when the header did not change, so the next call
					// compares against the current row.
					FlashFragmentPolitical.this.postion = firstVisibleItem;
				}
			}
		});
		lv_flash.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// The request uses the current time to get the newest 20 items; pull-refresh
					// stays off until case 1 turns it back on.
					FlashController.getList(WhatDayUtil
							.getDate("yyyy-MM-dd HH:mm:ss"), 20, newsType,
							handler, 1);
					lv_flash.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// The update time of the last item is the cursor, so the next page starts
					// after the oldest row shown; load-more stays off until case 2 replies.
					FlashController.getList(flashs.get(flashs.size() - 1)
							.getUpdateTime(), 20, newsType, handler, 2);
					lv_flash.setPullLoadEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopLoadMore();
				}
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				// Only a non-empty reply replaces the whole list and its day map and is written
				// back to the offline cache; an empty or failed one keeps the list shown.
				List<FlashList> parsed = JsonUtil.getFlashList(result);
				if (parsed != null && parsed.size() > 0) {
					flashs = parsed;
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					flag = true;
					lv_flash.setVisibility(View.VISIBLE);
					tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(0)
							.getUpdateTime()));
					FlashController.setFlashJson(getActivity(),
							"Flash_Political_json", result);
				} else {
					Utils.initToast(getActivity(), "请求失败！");
				}
				// This runs on both success and failure, so the overlay always goes away and both
				// pull gestures work again.
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				Utils.setTimeUnix(getActivity(), "Flash_Political");
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;
			case 1:
				String message = msg.obj.toString();
				List<FlashList> refreshed = JsonUtil.getFlashList(message);
				if (refreshed != null && refreshed.size() > 0) {
					flashs = refreshed;
					FlashController.setFlashJson(getActivity(),
							"Flash_Political_json", message);
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					Utils.initToast(getActivity(), "数据刷新成功！");
					Utils.setTimeUnix(getActivity(), "Flash_Political");
					lv_flash.removeFooterView(60);
				} else {
					// A null parse counts as a failed request, while an empty list means there was
					// nothing new.
					if (refreshed == null) {
						Utils.initToast(getActivity(), "请求失败！");
					} else {
						lv_flash.removeFooterView(1);
					}
				}
				// Stops the refresh animation and turns both gestures back on after every refresh
				// reply.
				lv_flash.stopRefresh();
				lv_flash.setPullRefreshEnable(true);
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			case 2:
				String strflash = msg.obj.toString();
				List<FlashList> flashsMore = JsonUtil.getFlashList(strflash);
				if (flashsMore != null && flashsMore.size() > 0) {
					// New items are appended to the same list, and the day map is rebuilt over the
					// whole list so the new rows get keys too. notifyDataSetChanged keeps the
					// scroll position, which a new adapter would reset.
					flashs.addAll(flashsMore);
					map = FlashController.getListDayOne(flashs);
					adapter.setFlashs(flashs);
					adapter.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(),
							60));
				} else {
					// An empty but non-null page means the end of the data, so load-more stays off
					// and the return skips the steps below. A null page is a failure and turns
					// load-more back on so the user can retry.
					if (flashsMore != null) {
						Utils.initToast(getActivity(), "没有更多数据！");
						lv_flash.removeFooterView(1);
						lv_flash.setPullLoadEnable(false);
						return;
					}
					Utils.initToast(getActivity(), "请求失败！");
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(),
							60));
				}
				break;
			}
		};
	};
}
