/*
 * Shows the hot-news list, one page only. On start it asks ThemeController for page 1 of 20 items
 * of type 2, and the reply comes back through the handler. When offline it shows the JSON cached
 * under "news_hot_json" instead. Each successful reply replaces the list, rebuilds the adapter,
 * rewrites that cache and stamps "News_Hot" with Utils.setTimeUnix. Message code 1 serves the
 * first load and the onResume reload, and code 3 serves pull-to-refresh.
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
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

public class NewsFragmentHot extends Fragment{
	private XListView news_world;
	private NewsAdapter news_adapter;
	private FrameLayout fl_fragmen;
	private View view;
	/**
	 * Passed as the first argument of every ThemeController.GetNewsList call in this fragment.
	 */
	private int type=2;
	/**
	 * Stays false until the first onResume finishes, and onResume reloads only when it is true. A
	 * row click resets it, so coming back from the article skips the reload.
	 */
	private boolean flag=false;
	private List<News_List> news_Lists;	
	/**
	 * Icon setting from NewsController.getNewsIcon, captured when the adapter was last built.
	 * onResume compares the current setting against it to decide whether rows must redraw.
	 */
	private boolean flag_news_icon;
	private int font_size;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The inflated view is kept across view recreation. It is detached from its old parent
		 // below because a view with a parent cannot be added to a new container.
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
		// When online, the response arrives as code 1 in handler. When offline, the cached JSON is
		// shown only if it parses to a non-empty list, and fl_fragmen is hidden either way.
		if(NetworkUtil.isNetworkConnected(getActivity())){
			ThemeController.GetNewsList(type, 1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,1);			
		}else{
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result1=NewsController.getFNewsJson(getActivity(),"news_hot_json");  //从本地读取数据json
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
			// Code 1 comes from the first load or the onResume reload. A null or empty parse keeps
			// the current list and only shows a failure toast, and fl_fragmen is hidden in both
			// outcomes.
			case 1:				
				 String reult1 = msg.obj.toString();				
					List<News_List> list1=JsonUtil.getNewsList(reult1); 
					if(list1!=null&&list1.size()>0){
						news_Lists=list1;
	                    //保存Json其地方直接调用
						NewsController.setNewsJson(getActivity(),"news_hot_json",reult1);						
						news_adapter = new NewsAdapter(getActivity(),news_Lists);
						news_world.setAdapter(news_adapter);
						// Records the stamp that Utils.getTimeUnix checks in onResume.
						Utils.setTimeUnix(getActivity(), "News_Hot");
						flag_news_icon=NewsController.getNewsIcon(getActivity());   //判定是否显示图片
						news_world.setVisibility(View.VISIBLE);
					}else{
						Utils.initToast(getActivity(), "请求数据失败！");
					}                   
                                     
					fl_fragmen.setVisibility(View.GONE);				
				break;
				
			// Code 3 is a pull-to-refresh result and replaces the list as code 1 does, plus a
			// success toast. stopRefresh runs even on failure so the list leaves its refreshing
			// state.
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> list3=JsonUtil.getNewsList(reult3);		
				if(list3!=null&&list3.size()>0){	
					news_Lists=list3;
					//保存Json其地方直接调用					
					NewsController.setNewsJson(getActivity(),"news_hot_json",reult3);										
					news_adapter = new NewsAdapter(getActivity(),news_Lists);
					news_world.setAdapter(news_adapter);	
					Utils.setTimeUnix(getActivity(), "News_Hot");
					flag_news_icon=NewsController.getNewsIcon(getActivity());   //判定是否显示图片
					Utils.initToast(getActivity(), "数据更新成功！");
				}else{
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				news_world.stopRefresh();
				break;
			default:
				break;
			}
		}		
	};

	/**
	 *刷新和加载更多 
	 */
	private void initView() {
		news_world = (XListView)getView().findViewById(R.id.lv_news);
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		// This list has no paging, which is why onLoadMore below is empty.
		news_world.removeFooterView(1);
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {				
				if(NetworkUtil.isNetworkConnected(getActivity())){
					ThemeController.GetNewsList(type, 1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,3);		
				}else{
					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					// No message will arrive in this case, so the refresh must be stopped here.
					news_world.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {				
			}
		});
	
        // 为列表视图对象配置一个监听器，当用户点击列表中任意项目时，调用该监听器。
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // Positions are offset by one, so position 1 reads index 0 of news_Lists. The
				 // item is cast to Parcelable for the intent, so News_List must implement
				 // Parcelable.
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
		 // flag_news_icon is not updated here, so the redraw repeats on every resume until the
		 // next successful load.
		 news_adapter.notifyDataSetChanged();
		}		
		// Skipped on the first resume and after a row click. Otherwise page 1 is reloaded when
		// online, a list exists and Utils.getTimeUnix for "News_Hot" with 10 returns true.
		// fl_fragmen is shown until code 1 hides it.
		if(flag){
			if(!NetworkUtil.isNetworkConnected(getActivity())){
			}else if(Utils.getTimeUnix(getActivity(), "News_Hot",10)
					&&news_Lists!=null){
				ThemeController.GetNewsList(type, 1,20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler,1);			
				fl_fragmen.setVisibility(View.VISIBLE);
			}			
		}
		super.onResume();
		// Set after the check so that the next resume may reload.
		flag=true;
		
	}
	

}
