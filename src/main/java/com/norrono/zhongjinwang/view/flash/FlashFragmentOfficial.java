/*
 * Shows a pull-to-refresh, load-more list of flash items for one fixed category, and keeps the
 * last good response on disk for offline use. onActivityCreated shows cached data when offline,
 * and otherwise starts a network fetch. The handler gets the fetch results and rebuilds the list,
 * the day map and the adapter. The scroll listener reads that map to update a floating month
 * header. The flag field keeps onResume from reloading on the first resume, or when coming back
 * from a detail screen.
 */
package com.norrono.zhongjinwang.view.flash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class FlashFragmentOfficial extends Fragment{
	private View view;
	private XListView lv_flash;
	private FrameLayout fl_fragmen;
	private FlashListAdapters adapter;
	private List<FlashList> flashs;
	/**
	 * Category sent with every request; the cache key below is also tied to this fragment.
	 */
	private String flashType="官员言论";
	private TextView tv_flash_year;
	/**
	 * False until the first onResume has run; cleared again when an item opens a detail screen.
	 */
	private boolean flag=false;
	/**
	 * Index of the first visible row from the last scroll callback that changed it; last_postion
	 * holds the value before that.
	 */
	private int postion=0;
	private int last_postion=0;
	/**
	 * Keyed by list position as a string; only true entries change the month header while
	 * scrolling.
	 */
	private Map<String, Boolean> map;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  // The view is inflated once and reused, so list state lasts across view re-creation.
		  if (null == view) {
		      view = inflater.inflate(R.layout.activity_flash_content, null);
		      }
		  ViewGroup parent = (ViewGroup) view.getParent();
		  // A reused view still attached to its old container must be detached before it is
		  // returned, or adding it again throws IllegalStateException.
		  if (null != parent) {
		   parent.removeView(view);
		   }
		 return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if(lv_flash==null){
			initView();
		}
		if(NetworkUtil.isNetworkConnected(getActivity())){
			// Only the first activity creation fetches; later ones rebind the data already held
			// instead of requesting again.
			if(flashs==null){
				// Fetches the newest 20 items from the current time, with tag 0, which the
				// handler's first case handles as a full load.
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
			}else{
				if(adapter!=null){
					lv_flash.setAdapter(adapter);
				}else{
					map=FlashController.getListDayOne(flashs);
					adapter=new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
				}
			}
		}else{
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			// Offline fallback uses the JSON that the handler saved after the last successful load
			// or refresh.
			String result=FlashController.getFlashJson(getActivity(), "Flash_Official_json");
			if(result==null||"".equals(result)){
				
			}else{
				flashs=JsonUtil.getFlashList(result);
				map=FlashController.getListDayOne(flashs);
				adapter=new FlashListAdapters(getActivity(), flashs);
				lv_flash.setAdapter(adapter);
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}
	@Override
    public void onResume() {
		// Reloads only after the first resume, when online, when the time check passes, and once
		// data exists.
		if(flag&&NetworkUtil.isNetworkConnected(getActivity())&&Utils.getTimeUnix(getActivity(), "Flash_Whole", 10)&&flashs!=null){
			FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		flag=true;
    }
	private void initView(){
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_flash=(XListView) getView().findViewById(R.id.lv_flash);
		lv_flash.setPullRefreshEnable(true);
		lv_flash.setPullLoadEnable(true);
		tv_flash_year = (TextView) getView().findViewById(R.id.tv_flash_year);
		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Work is done only when the first visible row changes, not on every pixel of
				// scrolling.
				if(postion!=firstVisibleItem){
					Log.i("Test", "firstVisibleItem----->"+firstVisibleItem);
					// At the top the header is hidden, since the first rows already show their own
					// date.
					if(firstVisibleItem==0){
						tv_flash_year.setVisibility(View.GONE);
					}else{
						tv_flash_year.setVisibility(View.VISIBLE);
					}
					if(map.get(firstVisibleItem+"")==null){
						
					}else if(map.get(firstVisibleItem+"")){
						// Scrolling down past a marked row shows that row's month, and the old
						// position is kept for the way back.
						if(firstVisibleItem>postion){
							if(flashs!=null&&firstVisibleItem<flashs.size()){
								tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(firstVisibleItem).getUpdateTime()));
								last_postion=postion;
							}
						}else if(firstVisibleItem<postion){
							if(flashs!=null&&last_postion<flashs.size()){
								tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(last_postion).getUpdateTime()));
								last_postion=postion;
							}
						}
					}
					postion=firstVisibleItem;
				}
			}
		});
		lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one from flashs; position 0 and positions beyond
				// the data are ignored.
				if (flashs == null || position < 1 || position > flashs.size()) {
					return;
				}
				String url=flashs.get(position-1).getNews_ReferUrl();
				if(url!=null&&!"".equals(url)){
					Intent intent=new Intent();
					intent.putExtra("News_ReferUrl", flashs.get(position-1).getNews_ReferUrl());
					intent.setClass(getActivity(), FlashNewTextActivity.class);
					getActivity().startActivity(intent);
					// Clearing flag stops onResume from reloading when the user comes back from
					// the detail screen.
					flag=false;
				}
			}
		});
		lv_flash.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(NetworkUtil.isNetworkConnected(getActivity())){
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 1);
					// Refresh is disabled until the handler's case 1 turns it back on, so drags
					// cannot start overlapping requests.
					lv_flash.setPullRefreshEnable(false);
				}else{
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				if(flashs==null||flashs.isEmpty()){
					lv_flash.stopLoadMore();
				}else if(NetworkUtil.isNetworkConnected(getActivity())){
					// Paging cursor is the update time of the last loaded item; tag 2 makes the
					// handler append instead of replace.
					FlashController.getList(flashs.get(flashs.size()-1).getUpdateTime(), 20, flashType, handler, 2);
					lv_flash.setPullLoadEnable(false);
				}else{
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					lv_flash.stopLoadMore();
				}
			}
		});
	}
	/**
	 * Declared with the no-argument constructor, so messages run on the thread that created the
	 * fragment, where the views can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result0=msg.obj.toString();
				List<FlashList> flashs0=JsonUtil.getFlashList(result0);
				// An empty or unparsable response keeps the current list and only shows the
				// failure toast.
				if(flashs0!=null&&flashs0.size()>0){
					 flashs=flashs0;
					 map=FlashController.getListDayOne(flashs);
					 adapter=new FlashListAdapters(getActivity(), flashs);
					 lv_flash.setAdapter(adapter);
					 flag=true;
					 lv_flash.setVisibility(View.VISIBLE);
					 tv_flash_year.setText(WhatDayUtil.getMouth(flashs.get(0).getUpdateTime()));
					 FlashController.setFlashJson(getActivity(), "Flash_Official_json", result0);
				}else{
					Utils.initToast(getActivity(), "请求失败！");
				}
				// The loading frame is hidden and both pull gestures are re-enabled whether or not
				// the load succeeded.
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				Utils.setTimeUnix(getActivity(), "Flash_Official");
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;
			case 1:
				String result=msg.obj.toString();
				List<FlashList> flashs2=JsonUtil.getFlashList(result);
				if(flashs2!=null&&flashs2.size()>0){
					flashs=flashs2;
					FlashController.setFlashJson(getActivity(), "Flash_Official_json", result);
					map=FlashController.getListDayOne(flashs);
					adapter=new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapter);
					Utils.initToast(getActivity(), "数据刷新成功！");
					Utils.setTimeUnix(getActivity(), "Flash_Official");
					lv_flash.removeFooterView(60);
				}else{
					// Null means the request failed; an empty list means there was nothing new,
					// and the old items stay.
					if(flashs2==null){
						Utils.initToast(getActivity(), "请求失败！");
					}else{
						lv_flash.removeFooterView(1);
					}
				}
				lv_flash.stopRefresh();
				lv_flash.setPullRefreshEnable(true);
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			case 2:
				String result1=msg.obj.toString();
				List<FlashList> flashs1=JsonUtil.getFlashList(result1);
				if(flashs1!=null&&flashs1.size()>0){
					// Appends in place and rebuilds the day map over the whole list so the
					// positions of the new rows get entries.
					flashs.addAll(flashs1);
					map=FlashController.getListDayOne(flashs);
					 adapter.setFlashs(flashs);
					 adapter.notifyDataSetChanged();
					 lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}else{
					// An empty page means the end of the data, so load-more stays off; a null page
					// leaves it on so the user can retry.
					if(flashs1!=null){
						Utils.initToast(getActivity(), "没有更多数据！");
						lv_flash.removeFooterView(1);
						lv_flash.setPullLoadEnable(false);
					}else{
						Utils.initToast(getActivity(), "请求失败！");
						lv_flash.setPullLoadEnable(true);
						lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
					}
				}
				break;
			}
		}
	};
}
