/*
 * Shows the central-bank flash items in a pull-to-refresh XListView. At activity creation it does
 * one of three things: requests the first 20 items (when online with nothing loaded), reattaches
 * the existing adapter, or, when offline, rebuilds the list from JSON cached under
 * "Flash_Bank_json". Responses come back on the handler with what 0 (first load), 1 (pull refresh)
 * or 2 (load more). Each rebuilds map, which drives the floating month label in the scroll
 * listener. flag makes onResume skip its first call and any resume after opening an article;
 * otherwise a due refresh reloads the list.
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

public class FlashFragmentBank extends Fragment {//快讯 央行动态

	private View view;
	private XListView lv_flash;
	private FrameLayout fl_fragmen;
	private TextView tv_flash_year;
	private List<FlashList> flashs;
	/**
	 * Keyed by list position as a string; the scroll listener treats true as the first item of a
	 * day.
	 */
	private Map<String, Boolean> map;
	private FlashListAdapters adapter;
	/**
	 * Category passed to every getList call.
	 */
	private String flashType="央行动态";
	/**
	 * False on the first resume and after opening an article, so onResume does not refresh then.
	 */
	private boolean flag = false;
	/**
	 * postion is the first visible position seen at the last scroll callback; last_postion holds
	 * an earlier one, used when scrolling back.
	 */
	private int postion = 0,last_postion=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_flash_content, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cached view keeps its listeners, so views are looked up and wired only once.
		if (null == lv_flash) {
			initView();
		}
		if (NetworkUtil.isNetworkConnected(getActivity())) {// 连接网络
			// flashs is null until a load succeeds; this fetches 20 items up to the current time
			// as what 0.
			if (flashs==null) {
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
			}else {
				// Reattaching the existing adapter keeps the loaded items when the view is
				// recreated.
				if (adapter!=null) {
					lv_flash.setAdapter(adapter);
				}else {
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
				}
			}
		}else {//未连接网络
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result = FlashController.getFlashJson(getActivity(), "Flash_Bank_json");
			// An empty or null cache leaves the list as it is.
			if (result!=null && !"".equals(result)) {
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
		// Skipped on the first resume, because onActivityCreated has already issued the request.
		if (flag) {
			if (NetworkUtil.isNetworkConnected(getActivity())) {// 连接网络
				boolean isRefresh = Utils.getTimeUnix(getActivity(), "Flash_Whole", 10);//是否到了刷新时间
				if (isRefresh && flashs!=null) {
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
					// Shown while the reload runs; handler case 0 hides it again.
					fl_fragmen.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onResume();
		flag = true;
	}

	private void initView() {//初始化
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_flash = (XListView) getView().findViewById(R.id.lv_flash);
		tv_flash_year = (TextView) getView().findViewById(R.id.tv_flash_year);
		lv_flash.setPullRefreshEnable(true);
		lv_flash.setPullLoadEnable(true);
		
		lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表 Item 点击事件

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Positions are shifted by one against flashs (position 1 is item 0), so position
				// 0 and anything past the last item are ignored.
				if (flashs == null || position < 1 || position > flashs.size()) {
					return;
				}
				String url = flashs.get(position-1).getNews_ReferUrl();
				if (url!=null && !"".equals(url)) {
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl",flashs.get(position-1).getNews_ReferUrl());
					intent.setClass(getActivity(), FlashNewTextActivity.class);
					getActivity().startActivity(intent);
					flag = false;
				}
			}
		});

		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView listView, int first, int visibleItemCount, int totalItemCount) {
				
				// Acts only when the first visible position changes.
				if (postion!=first) {
					if (first==0) {
						tv_flash_year.setVisibility(View.GONE);
					}else {
						tv_flash_year.setVisibility(View.VISIBLE);
					}
						
					// A null entry means the item at first does not start a day.
					if (map.get(first+"")!=null && 
							map.get(first+"")) {//如果是当天第一条
							// Moving further down the list: label with the month of the new top
							// item and remember the previous top in last_postion.
							if (first>postion ) {//向上滑动
								if (flashs != null &&  first <flashs.size()) {
									tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(first).getUpdateTime()));
									last_postion = postion;
								}
							}else if (first<postion ) {//向下滑动
								if (flashs != null &&  last_postion <flashs.size()) {
									tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(last_postion).getUpdateTime()));
									last_postion = postion;
								}
							}
					}
					postion = first;
				}
			}
		});
		
		lv_flash.setXListViewListener(new XListView.IXListViewListener() {//下拉刷新
			
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {// 连接网络
					// what 1 replaces the list; pulling stays disabled until the handler
					// re-enables it.
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 1);
					lv_flash.setPullRefreshEnable(false);
				}else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {// 连接网络
					// The last loaded item's update time is the paging cursor for the next 20
					// items, as what 2.
					FlashController.getList(flashs.get(flashs.size()-1).getUpdateTime(), 20, flashType, handler, 2);
					lv_flash.setPullLoadEnable(false);
				}else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopLoadMore();
				}
			}
		});
	}

	private Handler handler = new Handler() {// 消息处理
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String json = msg.obj.toString();
				List<FlashList> list = JsonUtil.getFlashList(json);
				// A null or empty result keeps the old list and only shows a failure toast.
				if (list!=null && list.size()>0) {
					flashs = list;
					// Saved so the offline branch in onActivityCreated can rebuild the list.
					FlashController.setFlashJson(getActivity(), "Flash_Bank_json", json);
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					flag = true;
					tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(0).getUpdateTime()));
					lv_flash.setVisibility(View.VISIBLE);
				}else {
					Utils.initToast(getActivity(), "请求失败！");
				}
				// Runs on success and failure alike: the overlay is hidden, the refresh time is
				// recorded and both pulls are re-enabled.
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				Utils.setTimeUnix(getActivity(), "Flash_Bank");//记录刷新时间
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;
			case 1:
				json = msg.obj.toString();
				list = JsonUtil.getFlashList(json);
				// An empty (non-null) list is not an error here; only null shows the failure
				// toast.
				if (list!=null && list.size()>0) {
					flashs = list;
					FlashController.setFlashJson(getActivity(), "Flash_Bank_json", json);
					map = FlashController.getListDayOne(flashs);
					adapter = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					Utils.initToast(getActivity(), "数据刷新成功！");
					Utils.setTimeUnix(getActivity(), "Flash_Bank");//记录刷新时间
					lv_flash.removeFooterView(60);
				}else if(list==null){
					Utils.initToast(getActivity(), "请求失败！");
				}else {
					lv_flash.removeFooterView(1);
				}
				lv_flash.stopRefresh();//停止刷新
				lv_flash.setPullRefreshEnable(true);
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			case 2:
				json = msg.obj.toString();
				List<FlashList> data = JsonUtil.getFlashList(json);
				// Appends the page, then rebuilds map over the whole list so day starts stay
				// correct across the join.
				if (data!=null && data.size()>0) {
					flashs.addAll(data);
					map = FlashController.getListDayOne(flashs);
					adapter.setFlashs(flashs);//填装数据
					adapter.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}else if(data!=null){
					Utils.initToast(getActivity(), "没有更多数据！");
					lv_flash.removeFooterView(1);
					lv_flash.setPullLoadEnable(false);
				}else {
					Utils.initToast(getActivity(), "请求失败！");
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}
				break;
			}
		};
	};
	
}
