/*
 * Shows the important-news list with paging. Page 1 of 20 items of type 3 is requested on start,
 * on pull-to-refresh and on some resumes, and later pages are appended on load-more.
 * ThemeController answers through the handler with code 1 (load), 3 (refresh) or 4 (next page).
 * Codes 1 and 3 replace the list, rewrite the "news_important_json" cache and stamp
 * "News_Important", while code 4 appends in memory only. Refresh re-enables load-more after an
 * empty page has turned it off.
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

public class NewsFragmentImportant extends Fragment{
	
	private XListView news_world;
	private NewsAdapter news_adapter;
	private FrameLayout fl_fragmen;
	private View view;
	/**
	 * Passed as the first argument of every ThemeController.GetNewsList call in this fragment.
	 */
	private int type=3;
	/**
	 * Stays false until the first onResume finishes. A row click resets it so that returning from
	 * the article skips the reload.
	 */
	private boolean flag=false;
	private List<News_List> news_Lists;	
	/**
	 * Icon setting captured when the adapter was last built, and compared in onResume.
	 */
	private boolean flag_news_icon;	
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The view is reused across recreation and detached from its old parent, because a view
		 // with a parent cannot be added again.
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
		initView();
		// When offline, the cached first page is shown only if it parses to a non-empty list.
		// fl_fragmen is hidden either way.
		if(NetworkUtil.isNetworkConnected(getActivity())){
			ThemeController.GetNewsList(type, 1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,1);			
		}else{
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result1=NewsController.getFNewsJson(getActivity(),"news_important_json");  //从本地读取数据json
			news_Lists=JsonUtil.getNewsList(result1);
			if(news_Lists!=null&&news_Lists.size()>0){
			news_adapter = new NewsAdapter(getActivity(),news_Lists);
			news_world.setAdapter(news_adapter);
			flag_news_icon=NewsController.getNewsIcon(getActivity());   //判定是否显示图片
			news_world.setVisibility(View.VISIBLE);
			}
			fl_fragmen.setVisibility(View.GONE);
		}

	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 comes from the first load or a resume reload. An empty or failed parse keeps
			// the old list, and fl_fragmen is hidden in both outcomes.
			case 1:				
				String reult1 = msg.obj.toString();				
					List<News_List> loaded=JsonUtil.getNewsList(reult1);	
					if(loaded!=null&&loaded.size()>0){
						news_Lists=loaded;
						//保存Json其地方直接调用
						NewsController.setNewsJson(getActivity(),"news_important_json",reult1);						
						news_adapter = new NewsAdapter(getActivity(),news_Lists);
						news_world.setAdapter(news_adapter);
						Utils.setTimeUnix(getActivity(), "News_Important");
						flag_news_icon=NewsController.getNewsIcon(getActivity());   //判定是否显示图片
						news_world.setVisibility(View.VISIBLE);
					}else{
						Utils.initToast(getActivity(), "请求数据失败！");
					}				
					fl_fragmen.setVisibility(View.GONE);				
				break;
				
			// Code 3 is the refresh result and replaces the list with page 1 again, which drops
			// any pages appended by code 4.
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> refreshed=JsonUtil.getNewsList(reult3);

				if(refreshed!=null&&refreshed.size()>0){	
					news_Lists=refreshed;
					//保存Json其地方直接调用				
					NewsController.setNewsJson(getActivity(),"news_important_json",reult3); 
					news_adapter = new NewsAdapter(getActivity(),news_Lists);
					news_world.setAdapter(news_adapter);	
					Utils.setTimeUnix(getActivity(), "News_Important");
					flag_news_icon=NewsController.getNewsIcon(getActivity());   //判定是否显示图片
					Utils.initToast(getActivity(), "数据更新成功！");
					
				}else{
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Turns load-more back on, since code 4 may have disabled it at the end of the
				// data. The footer call gets 60 dp converted to pixels by DensityUtil.dip2px.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(),60));
				news_world.stopRefresh();
				break;
				
			// Code 4 is the next page. The local news_Lists hides the field, so the field is
			// reached through NewsFragmentImportant.this. A null parse counts as failure, and an
			// empty list means no further pages. stopLoadMore runs in every case.
			case 4:
				List<News_List> news_Lists=JsonUtil.getNewsList(msg.obj.toString());	
				if (news_Lists!=null) {
					if(news_Lists.size()>0){
						// Appended pages are never written to the JSON cache, so an offline start
						// shows only the last first page that was saved.
						NewsFragmentImportant.this.news_Lists.addAll(news_Lists);
						news_adapter.setNews_Lists(NewsFragmentImportant.this.news_Lists);
						news_adapter.notifyDataSetChanged();		
					}else{
						Utils.initToast(getActivity(), "没有更多数据！");	
						// Load-more stays off until the next successful or failed refresh
						// re-enables it in code 3.
						news_world.setPullLoadEnable(false);
						news_world.removeFooterView(1);
					}
				}else{
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				news_world.stopLoadMore();
				break;

			default:
				break;
			}
		}		
	};
	
	private void initView() {
		news_world = (XListView)getView().findViewById(R.id.lv_news);
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		// Load-more is enabled from the start, and code 4 or code 3 toggle it later.
		news_world.setPullLoadEnable(true);		
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {				
				if(NetworkUtil.isNetworkConnected(getActivity())){
					ThemeController.GetNewsList(type, 1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,3);		
				}else{
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					news_world.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				 // Nothing is requested until a first page exists. The page number comes from the
				 // loaded count: 20 items gives 20/20+1 = 2, 40 gives 3, and any count under 20,
				 // such as 15, gives 0+2 = 2.
				 if(news_Lists!=null){
				  if(NetworkUtil.isNetworkConnected(getActivity())){
					  if(news_Lists.size()>=20){
						  ThemeController.GetNewsList(type, news_Lists.size()/20+1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,4); 
					  }else{
						  ThemeController.GetNewsList(type, news_Lists.size()/20+2,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,4);  
					  }					
				  }else{
					  Utils.initToast(getActivity(), "请检查当前网咯连接！");
					  // No message will arrive in this case, so loading must be stopped here.
					  news_world.stopLoadMore();
				  }			
				 }
				
			}
		});
	
        // 为列表视图对象配置一个监听器，当用户点击列表中任意项目时，调用该监听器。
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 1 maps to index 0 of news_Lists. The item must implement Parcelable for
				// the cast below.
				String News_ReferUrl=news_Lists.get(position-1).getArt_Code();
				 Intent intent=new Intent();				
 				 intent.putExtra("News_ReferUrl", news_Lists.get(position-1).getArt_Code());	
 				intent.putExtra("news_list",(Parcelable) news_Lists.get(position-1));               
 				 intent.setClass(getActivity(),NewsNewTextActivity.class);  
 				 getActivity().startActivity(intent);
 				flag=false;
					
			}
		});
		
	}
	
	@Override
	public void onResume() {
		//图片显示设置改变后刷新列表
		if(NewsController.getNewsIcon(getActivity())!=flag_news_icon
				&&news_adapter!=null){
		 // flag_news_icon is not refreshed here, so the redraw repeats on every resume until the
		 // next load.
		 news_adapter.notifyDataSetChanged();
		}
		// Reloads page 1 only after a previous resume with no row click in between, when online,
		// when a list exists and when Utils.getTimeUnix for "News_Important" with 10 returns true.
		if(flag){
			if(!NetworkUtil.isNetworkConnected(getActivity())){
			}else if(Utils.getTimeUnix(getActivity(), "News_Important",10)
					&&news_Lists!=null){
				ThemeController.GetNewsList(type, 1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);					
			    fl_fragmen.setVisibility(View.VISIBLE);	
			}
		}
		super.onResume();
		// Set after the check so that the next resume may reload.
		flag=true;		
	}
}
