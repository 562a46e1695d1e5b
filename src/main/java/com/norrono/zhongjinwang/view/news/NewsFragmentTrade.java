/*
 * Shows a pull-to-refresh list of news items of type 9, loaded through ThemeController and handled
 * on the main thread by the handler field. It keeps its own cache key "news_trade_json" and
 * refresh stamp "News_trade". onActivityCreated binds the views and either requests page 1 or
 * restores the cached JSON. onResume may reload when the stamp allows it. Handler cases 1, 3 and 4
 * match the tags given to GetNewsList for first load or reload, pull-to-refresh, and load-more.
 * Cases 1 and 3 replace news_Lists under a rule that depends on whether an adapter already exists.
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

/** 
 * 类说明 ：贸易，资讯fragment
 * 类名: NewsFragmentTrade  
 */
public class NewsFragmentTrade extends Fragment {

	private NewsAdapter news_adapter;
	private XListView news_world;
	private List<News_List> news_Lists;
	private int type=9;
	/**
	 * Becomes true after each onResume so that only later resumes can reload; an item click resets
	 * it, so coming back from an article does not trigger a reload.
	 */
	private boolean flag=false;// 判断页面是不是初始化，解决初始化多次请求数据问题 
	
	/**
	 * Icon preference recorded when a list is bound, either from cache or from a successful reply;
	 * onResume redraws rows when the current setting differs.
	 */
	private boolean flag_news_icon;// 记录用户配置，配置变化时刷新adapter

	private FrameLayout fl_fragmen;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 防止切换fragment重复加载布局
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
		}
		// A View can have only one parent, so the reused layout is removed from its old container
		// first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// 网络请求最新资讯信息
			// type资讯类型，1页数，20每页加载数据数量
			ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			// The offline path also records the icon preference, so the first onResume sees no
			// change for the cached list.
			String result1=NewsController.getFNewsJson(getActivity(), "news_trade_json");
			news_Lists = JsonUtil.getNewsList(result1);
			if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				news_world.setAdapter(news_adapter);
				flag_news_icon=NewsController.getNewsIcon(getActivity());
				news_world.setVisibility(View.VISIBLE);
			}
			fl_fragmen.setVisibility(View.GONE);
		}
		
	}
	public void onResume() {
		//判断用户配置
		if (NewsController.getNewsIcon(getActivity())!=flag_news_icon) {
			if (news_adapter!=null) {
				news_adapter.notifyDataSetChanged();
			}	
		}
		if(flag){
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				// A reload needs a later resume, a network, a true result from Utils.getTimeUnix
				// for "News_trade", and a non-null list; fl_fragmen is shown until case 1 handles
				// the reply.
				if(Utils.getTimeUnix(getActivity(), "News_trade", 10)){
					if(news_Lists!=null){
						ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,1);
						fl_fragmen.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		super.onResume();
		flag=true;
	}

	private void initView() {
		news_world = (XListView) getView().findViewById(R.id.lv_news);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		news_world.setPullLoadEnable(true);
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// Refresh always targets page 1 with tag 3; offline, stopRefresh is called
					// straight away because no reply will end it.
					ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,3);
				} else {
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					news_world.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (news_Lists!=null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						//当数据加载不够时候填充
						if(news_Lists.size()>=20){
							ThemeController.GetNewsList(type, news_Lists.size()/20+1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,4);
						}else {
							ThemeController.GetNewsList(type, news_Lists.size()/20+2, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,4);
						}

					}else {
						Utils.initToast(getActivity(), "请检查当前网咯连接！");
						news_world.stopLoadMore();
					}
				}
			}
		});

		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Subtracts one from the row position to get the news_Lists index, then opens
				// NewsNewTextActivity with that item and its article code.
				String News_ReferUrl=news_Lists.get(position-1).getArt_Code();
				Intent intent=new Intent();
				intent.putExtra("News_ReferUrl",news_Lists.get(position-1).getArt_Code());
				intent.putExtra("news_list",(Parcelable) news_Lists.get(position-1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
				flag=false;
			}
		});
	}
	// 定义handler,处理返回信息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> parsed1 = JsonUtil.getNewsList(reult1);// 解析信息
				// Before any adapter exists, news_Lists takes the parsed result even when it is
				// null or empty; after that, only a non-empty result replaces it, so a failed
				// reload keeps the items already shown.
				if (news_adapter == null || (parsed1 != null && parsed1.size() > 0)) {
					news_Lists = parsed1;
				}
				 if (parsed1 != null&&parsed1.size()>0) {
					 NewsController.setNewsJson(getActivity(),"news_trade_json",reult1);
					 news_adapter = new NewsAdapter(getActivity(), news_Lists);// 添加adapter
					 news_world.setAdapter(news_adapter);
					 Utils.setTimeUnix(getActivity(), "News_trade");
					 news_world.setVisibility(View.VISIBLE);
					flag_news_icon=NewsController.getNewsIcon(getActivity());
				}else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> parsed3 = JsonUtil.getNewsList(reult3);// 解析信息
				// Same replacement rule as case 1, applied to a pull-to-refresh reply.
				if (news_adapter == null || (parsed3 != null && parsed3.size() > 0)) {
					news_Lists = parsed3;
				}
				 if (parsed3 != null&&parsed3.size()>0) {
					 NewsController.setNewsJson(getActivity(),"news_trade_json",reult3);
					 news_adapter = new NewsAdapter(getActivity(), news_Lists);// 添加adapter
					 news_world.setAdapter(news_adapter);
					 Utils.setTimeUnix(getActivity(), "News_trade");
					 flag_news_icon=NewsController.getNewsIcon(getActivity());
					 Utils.initToast(getActivity(), "数据更新成功！");
				}else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Load-more is turned on again here because an empty page in case 4 turns it off.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				news_world.stopRefresh();
				break;
			case 4:
				List<News_List> news_Lists1= JsonUtil.getNewsList(msg.obj.toString());
				
				 if (news_Lists1!=null) {
					 if(news_Lists1.size()>0){
						 // New items are added to the same list the adapter holds; an empty page
						 // turns off load-more, and a failed parse leaves the list as it was.
						 news_Lists.addAll(news_Lists1);
						 news_adapter.setNews_Lists(news_Lists);
						 news_adapter.notifyDataSetChanged();
					 }else {
						 Utils.initToast(getActivity(), "没有更多数据！");
						 news_world.setPullLoadEnable(false);
							news_world.removeFooterView(1);
					}
				}else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				 // Called for every outcome so the pending load-more always ends.
				 news_world.stopLoadMore();
				break;

			default:
				break;
			}
		}
	};
}
