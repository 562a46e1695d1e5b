/*
 * Shows "市场播报" flash news in a pull-to-refresh XListView. On first attach it requests 20 items
 * stamped with the current time, or reuses a list it already holds, or, when offline, shows JSON
 * cached under "Flash_Market_json". Pull-to-refresh and load-more send their own request codes,
 * and the handler replaces or appends the list, rebuilds the position map and turns pulling back
 * on. A scroll listener uses that map with postion and last_postion to keep a month header in step
 * with the list, and flag controls whether onResume refreshes.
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
 * 市场播报快讯
 */
public class FlashFragmentMarket extends Fragment {

	private XListView lv_flash;
	private List<FlashList> flashs;
	private FlashListAdapters adapter;
	/**
	 * Built by FlashController.getListDayOne from flashs and keyed by list position as a decimal
	 * string; rebuilt each time flashs changes, and the scroll listener updates the header only at
	 * keys mapped to true.
	 */
	private Map<String, Boolean> map;
	private TextView tv_flash_year;
	private String flashType = "市场播报";
	private View view;
	private FrameLayout fl_fragmen;

	/**
	 * Set at the end of every onResume and after a successful first load; an item click clears it,
	 * so coming back from the detail screen skips one refresh.
	 */
	private boolean flag = false;// 是否允许在onResume时刷新
	private int postion = 0;// 判断滑动条目的变化
	private int last_postion = 0;// 将上一次的postion 纪录下来

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls, and it is detached from any old parent,
		// because Android refuses to add a view that already has a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_flash_content, null);
		}
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The list view survives view reuse, so listeners are attached only once.
		if (lv_flash == null) {
			initView();
		}
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (flashs == null) {
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
			} else {
				// With data already held, the existing adapter is reattached; otherwise the map
				// and adapter are built from flashs.
				if (adapter != null) {
					lv_flash.setAdapter(adapter);
				} else {
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
				}
			}
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			// Offline, the last JSON saved by the handler is shown, and the frame that stays
			// visible while a request runs is hidden.
			String result = FlashController.getFlashJson(getActivity(),"Flash_Market_json");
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
		// Refreshes only after the first onResume, with a network, when Utils.getTimeUnix(...,
		// "Flash_Whole", 10) returns true, and when data already exists; the reply takes the same
		// what 0 path as the first load.
		if (flag) {
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				if (Utils.getTimeUnix(getActivity(), "Flash_Whole", 10)) {
					if (flashs != null) {
						FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType,handler, 0);
						fl_fragmen.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		super.onResume();
		// Set after the check, so the onResume that directly follows onActivityCreated does not
		// repeat the request already sent there.
		flag = true;
	}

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
				// List positions are one ahead of flashs: position 1 opens flashs.get(0), and
				// position 0 or anything past the data is ignored.
				if (flashs == null || position < 1 || position > flashs.size()) {
					return;
				}
				String url = flashs.get(position - 1).getNews_ReferUrl();
				if (url != null && !"".equals(url)) {
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", flashs.get(position - 1).getNews_ReferUrl());
					intent.setClass(getActivity(), FlashNewTextActivity.class);
					getActivity().startActivity(intent);
					flag = false;
				}
			}
		});

		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires repeatedly; the header is only recalculated when the first
				// visible item changes, and it is hidden at the top.
				if (postion != firstVisibleItem) {
					if (firstVisibleItem == 0) {
						tv_flash_year.setVisibility(View.GONE);
					} else {
						tv_flash_year.setVisibility(View.VISIBLE);
					}
					if (map.get(new StringBuilder(String.valueOf(firstVisibleItem)).toString()) != null) {
						if (map.get( new StringBuilder(String.valueOf(firstVisibleItem)).toString())) {
							// Example: moving from postion 3 to 5 with "5" mapped to true shows
							// the month of flashs.get(5) and sets last_postion to 3; moving back
							// from 6 to 5 shows the month of flashs.get(3) and sets last_postion
							// to 6.
							if (firstVisibleItem > postion) {
								if (flashs != null && firstVisibleItem < flashs.size()) {
									tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(firstVisibleItem).getUpdateTime()));
									last_postion = postion;
								}
							} else if (firstVisibleItem < postion) {
								if (flashs != null&& last_postion < flashs.size()) {
									tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(last_postion).getUpdateTime()));
									last_postion = postion;
								}
							}
						}
					}
					postion = firstVisibleItem;
				}
			};
		});
		

		lv_flash.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh reloads the newest 20 items with what 1, and pull-refresh stays off
				// until the handler turns it back on, so requests cannot overlap.
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 1);
					lv_flash.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (flashs == null || flashs.isEmpty()) {
					lv_flash.stopLoadMore();
					return;
				}
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// The update time of the last loaded item serves as the cursor for the next 20
					// items, which come back as what 2.
					FlashController.getList(flashs.get(flashs.size() - 1).getUpdateTime(), 20, flashType, handler, 2);
					lv_flash.setPullLoadEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopLoadMore();
				}
			}
		});
	}
	
	
	private Handler handler=new Handler(){
		// msg.obj holds the response text, and msg.what matches the code passed to
		// FlashController.getList. In case 0 the loading frame is hidden, the time is recorded
		// under "Flash_Market" and both pulls are turned back on, whether or not the request
		// failed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://初始化数据
				String result0=msg.obj.toString();
				List<FlashList> flashs0=JsonUtil.getFlashList(result0);
				if (flashs0!=null&&flashs0.size()>0) {
					flashs=flashs0;
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					//缓存数据json
					FlashController.setFlashJson(getActivity(), "Flash_Market_json", result0);
					flag=true;
					tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(0).getUpdateTime()));
					lv_flash.setVisibility(View.VISIBLE);
				}else {
					Utils.initToast(getActivity(), "请求失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				Utils.setTimeUnix(getActivity(), "Flash_Market");
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;
			// A non-empty result replaces and caches the list. Null means failure, and an empty
			// list keeps the old data. Refresh is stopped in every case.
			case 1:
				String result1=msg.obj.toString();
				List<FlashList> flashs1=JsonUtil.getFlashList(result1);
				if (flashs1!=null&&flashs1.size()>0) {
					flashs=flashs1;
					//缓存数据json
					FlashController.setFlashJson(getActivity(), "Flash_Market_json", result1);
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					Utils.initToast(getActivity(), "数据刷新成功！");
					Utils.setTimeUnix(getActivity(), "Flash_Market");
					lv_flash.removeFooterView(60);
				}else if (flashs1==null) {
					Utils.initToast(getActivity(), "请求失败！");
				}else {
					lv_flash.removeFooterView(1);
				}
				lv_flash.stopRefresh();
				lv_flash.setPullRefreshEnable(true);;
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			// Results are appended to the existing list and the map is rebuilt over the whole
			// list. An empty result turns load-more off, and null leaves it on so the user can
			// retry.
			case 2:
				String result2=msg.obj.toString();
				List<FlashList> flashs2=JsonUtil.getFlashList(result2);
				if (flashs2!=null&&flashs2.size()>0) {
					flashs.addAll(flashs2);
					map = FlashController.getListDayOne(flashs);
					adapter.setFlashs(flashs);
					adapter.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}else if (flashs2!=null) {
					Utils.initToast(getActivity(), "没有更多数据！");
					lv_flash.removeFooterView(1);
					lv_flash.setPullLoadEnable(false);
				}else {
					Utils.initToast(getActivity(), "请求失败！");
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}
				break;
			default:
				break;
			}
		};
	};
}
