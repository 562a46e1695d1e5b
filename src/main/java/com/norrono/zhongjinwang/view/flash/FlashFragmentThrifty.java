/*
 * Shows flash items of the "经济数据" data type in an XListView, fetching pages of 20 through
 * FlashController, which reports back to the handler with what 0 for a first load, 1 for a pull
 * refresh and 2 for loading more. Loads and refreshes that succeed save the raw JSON under
 * "Flash_Thrifty_json", and onActivityCreated reads it back when there is no network. Whenever the
 * list changes, flashs, map and adapters are rebuilt together, and map drives the floating month
 * label set in the scroll listener. The inflated view is kept and reused, so initView runs only
 * while lv_flash is still null.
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
 * Flash界面Fragment
 */
public class FlashFragmentThrifty extends Fragment {
	private XListView lv_flash;
	private FlashListAdapters adapters;
	private View view;
	private List<FlashList> flashs;// 数据
	/**
	 * Keys are list positions written as strings, such as "5". It is rebuilt from flashs by
	 * getListDayOne each time the list changes, and onScroll reads it on every change of the first
	 * visible item.
	 */
	private Map<String, Boolean> map;// 用来管理显示时间
	private TextView tv_flash_year;
	private FrameLayout fl_fragmen;
	private String dataType = "经济数据";
	/**
	 * Stays false until the first onResume ends or a first load succeeds, and onResume refreshes
	 * only while it is true. An item click sets it back to false, so coming back from the detail
	 * screen skips one refresh.
	 */
	private boolean flag = false;
	// 第一个显示的项的位置
	private int postion = 0;
	// 上一次第一个显示的项的位置
	private int last_postion = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept in a field, so a recreated fragment still shows its
		// list.
		if (view == null) {
			view = inflater
					.inflate(R.layout.activity_flash_content, null);
		}
		// A cached view may still be attached to its old parent, and returning a view that already
		// has a parent makes the framework throw IllegalStateException when it adds it.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView calls getView(), which returns the view only after onCreateView has returned,
		// so it runs here and not earlier.
		if (lv_flash == null) {
			initView();
		}
		if (NetworkUtil.isNetworkConnected(getActivity())) {// 判断网络
			// A null flashs means nothing is loaded yet. Otherwise the data already held is shown
			// again and no request is made.
			if (flashs == null) {
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20,
						dataType, handler, 0);
			} else {
				if (adapters != null) {
					lv_flash.setAdapter(adapters);
				} else {
					map = FlashController.getListDayOne(flashs);
					adapters = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapters);
				}

			}
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			// Without a network, the list falls back to the JSON saved by the last good load or
			// refresh. fl_fragmen is hidden only when that saved JSON is found.
			String result = FlashController.getFlashJson(getActivity(),
					"Flash_Thrifty_json");
			if (result != null && !"".equals(result)) {
				flashs = JsonUtil.getFlashList(result);
				map = FlashController.getListDayOne(flashs);
				adapters = new FlashListAdapters(getActivity(), flashs);
				lv_flash.setAdapter(adapters);
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.setVisibility(View.VISIBLE);
			}
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// 如果数据已经存在，超过时间间隔再次获取数据
		if (flag && NetworkUtil.isNetworkConnected(getActivity())) {
			// A new request is made only when the time check on "Flash_Whole" with 10 passes and
			// data already exists. fl_fragmen is shown again until handler case 0 hides it.
			if (Utils.getTimeUnix(getActivity(), "Flash_Whole", 10)
					&& flashs != null) {
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20,
						dataType, handler, 0);
				fl_fragmen.setVisibility(View.VISIBLE);

			}
		}
		super.onResume();
		// Set after the first pass, so the onResume that follows creation never repeats the load
		// that onActivityCreated has just started.
		flag = true;
	}

	/*********************** 页面元素初始化 ******************************/
	private void initView() {
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_flash = (XListView) getView().findViewById(R.id.lv_flash);
		lv_flash.setPullRefreshEnable(true);
		lv_flash.setPullLoadEnable(true);
		tv_flash_year = (TextView) getView()
				.findViewById(R.id.tv_flash_year);
		lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is rejected, and list position p maps to flashs index p - 1; for
				// example, position 1 opens flashs[0].
				if (flashs == null || position < 1 || position > flashs.size()) {
					return;
				}
				String url = flashs.get(position - 1).getNews_ReferUrl();
				if (url != null && !"".equals(url)) {
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", flashs.get(position - 1)
							.getNews_ReferUrl());
					intent.setClass(getActivity(),
							FlashNewTextActivity.class);
					getActivity().startActivity(intent);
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
				// onScroll fires many times per scroll, so the label is updated only when the
				// first visible position really changes.
				if (postion != firstVisibleItem) {
					if (firstVisibleItem == 0) {
						tv_flash_year.setVisibility(View.GONE);
					} else {
						tv_flash_year.setVisibility(View.VISIBLE);
					}
					if (map.get(firstVisibleItem + "") != null
							&& map.get(firstVisibleItem + "")) {
						// Going down from 3 to 4 with map "4" true shows the month of flashs[4].
						// Going back up shows the month of the item at last_postion.
						if (firstVisibleItem > postion) {
							if (flashs != null && firstVisibleItem < flashs.size()) {
								tv_flash_year.setText(WhatDayUtil.getMouth(flashs
										.get(firstVisibleItem).getUpdateTime()));
								last_postion = postion;
							}
						} else if (firstVisibleItem < postion) {
							if (flashs != null && last_postion < flashs.size()) {
								tv_flash_year.setText(WhatDayUtil.getMouth(flashs
										.get(last_postion).getUpdateTime()));
								last_postion = postion;
							}

						}

					}
					// The position is saved whether or not the label changed, so the next call
					// compares against the current first item.
					postion = firstVisibleItem;
				}

			}
		});
		// 下拉刷新，上拉加载更多
		lv_flash.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20,
							dataType, handler, 1);
					// Pull refresh stays off until handler case 1 turns it back on, so two
					// refreshes cannot be in flight at once.
					lv_flash.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (flashs == null || flashs.isEmpty()) {
						lv_flash.stopLoadMore();
						return;
					}
					// For the next page, the update time of the last loaded item is passed in
					// place of the current time.
					FlashController.getList(flashs.get(flashs.size() - 1)
							.getUpdateTime(), 20, dataType, handler, 2);
					// Load more stays off until handler case 2 turns it back on.
					lv_flash.setPullLoadEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopLoadMore();
				}
			}

		});

	}

	/*********************** 页面数据处理 ******************************/
	// 不同请求数据处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			// 获取全部数据
			case 0:
				result = msg.obj.toString();
				List<FlashList> loaded = JsonUtil.getFlashList(result);
				// A response that is empty or fails to parse leaves the old data as it was and
				// only shows a toast.
				if (loaded != null && loaded.size() > 0) {
					flashs = loaded;
					FlashController.setFlashJson(getActivity(), "Flash_Thrifty_json", result);
					map = FlashController.getListDayOne(flashs);
					adapters = new FlashListAdapters(getActivity(), flashs);
					flag = true;
					lv_flash.setAdapter(adapters);
					// 提示下来预览的时间
					tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(0)
							.getUpdateTime()));
					lv_flash.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.removeFooterView(DensityUtil.dip2px(
						getActivity(), 60));
				// Records the time under "Flash_Thrifty" after every first-load reply, whether or
				// not it held data.
				Utils.setTimeUnix(getActivity(), "Flash_Thrifty");
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;
			// 刷新数据
			case 1:
				result = msg.obj.toString();
				List<FlashList> refreshed = JsonUtil.getFlashList(result);
				// A good refresh replaces the whole list with a new adapter. It does not merge
				// with the old list.
				if (refreshed != null && refreshed.size() > 0) {
					flashs = refreshed;
					FlashController.setFlashJson(getActivity(), "Flash_Thrifty_json", result);
					map = FlashController.getListDayOne(flashs);
					adapters = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapters);
					Utils.initToast(getActivity(), "数据刷新成功！");
					Utils.setTimeUnix(getActivity(), "Flash_Thrifty");
					lv_flash.removeFooterView(60);
				} else if (refreshed == null) {
					Utils.initToast(getActivity(), "请求失败！");
				} else {
					// A refresh that returns an empty list keeps the old list and adapter data,
					// because neither flashs nor the adapter is replaced.
					lv_flash.removeFooterView(1);
				}
				// Refreshing is stopped and both pulls are turned back on for every reply, whether
				// it held data or not.
				lv_flash.stopRefresh();
				lv_flash.setPullRefreshEnable(true);
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(
						getActivity(), 60));
				break;
			// 获取更多数据
			case 2:
				result = msg.obj.toString();
				List<FlashList> flashLists = JsonUtil.getFlashList(result);
				// 判断是否有更多数据
				if (flashLists != null && flashLists.size() > 0) {
					// New items are appended to flashs in place, and map is rebuilt over the whole
					// list so positions stay right for the month label.
					flashs.addAll(flashLists);
					map = FlashController.getListDayOne(flashs);
					adapters.setFlashs(flashs);
					adapters.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(
							getActivity(), 60));
				} else if (flashLists != null) {
					Utils.initToast(getActivity(), "没有更多数据！");
					lv_flash.removeFooterView(1);
					lv_flash.setPullLoadEnable(false);
				} else {
					Utils.initToast(getActivity(), "请求失败！");
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(
							getActivity(), 60));
				}
				break;
			default:
				break;
			}
		}
	};
}
