/*
 * Shows a list of figure items (CaptionModel) in an XListView and keeps it filled from a cached
 * response or from ThemeController.getFigureList. Each request passes the shared handler and a
 * code: 1 for the first load or a reload, 3 for pull-to-refresh, 4 for load-more. The handler
 * switches on that code, or on its negative for a failure, and parses the reply with JsonUtil. It
 * then drops items with fewer than three content entries, resets or advances the page counter, and
 * rebuilds or updates the FigureAdapter. All of this needs initView to have run first, because it
 * assigns every view the later steps use.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.video.FigureAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.videoVersion.CaptionModel;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.video.FigureDetailViewPagerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 人物列表 fragment
 *
 */
public class NewsFragmentFigure extends Fragment implements
					View.OnClickListener {
	/**
	 * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
	 * fragment reference. That instance lets it go when it is destroyed.
	 */
	private static XListView shown_news_world;
	/** This instance's own list; its replies and listeners update this one only. */
	private XListView news_world;
	private FrameLayout fl_fragmen; 
	private FrameLayout framelayout_bg;
	private TextView reload_text1;
	private TextView reload_text2;
    private TextView xListViewHeaderTextView;
    private TextView mHintView;
	private ImageView reload_image;
	private Button reload_btn;
	private ImageView iv_loading;
	private ImageView mHeaderImageView;
	private LinearLayout reload_linearlayout;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	/**
	 * The NewsController.getNewsIcon value saved at the last successful load. onResume compares
	 * against it to decide whether the read marks need redrawing.
	 */
	private boolean flag_news_icon;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	public View view;
	
	protected boolean flag_refresh_delay=true;
	
	/**
	 * Returns null before any instance has run initView and after that instance is destroyed.
	 */
	public static XListView getNewsWorld() {
		return shown_news_world;
	}
	/**
	 * Replaces only this instance's list. The static list returned by getNewsWorld stays as it is.
	 */
	public void setNewsWorld(XListView news_world) {
		this.news_world = news_world;
	}

	/**
	 * The items on screen after filtering. Pull-to-refresh and load-more read their request time
	 * from the item at index 0.
	 */
	private List<CaptionModel> figure_list= new ArrayList<CaptionModel>();// 新闻列表
	/**
	 * Sent with every request and also used as the cache key under "figureListData".
	 */
	private int type=56;
	private TextView tv_newslist_headview;
	/**
	 * Change count from the last refresh reply, shown in the header banner.
	 */
	private String newsChangeCount = "0";
	private LayoutInflater inflater;
	/**
	 * Set once an item has been opened, so onResume redraws the rows.
	 */
	private boolean isReaded=false;
	private FigureAdapter figure_adapter;
	/**
	 * When the refresh banner was last hidden. It starts at 0, so the first refresh always shows
	 * the banner.
	 */
	private long showTime=0;
	/**
	 * Allows one load-more request at a time. onLoadMore clears it, and handler cases 4 and -4 set
	 * it back.
	 */
	private boolean flag_on_load=true;
	/**
	 * Pages fetched since the last page-1 result. Cases 1, 2 and 3 set it to 1, and case 4 adds
	 * one when a page arrives.
	 */
	private int loadedPages=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	     
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so initView and initData run only
		// for the first inflation.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			// A view can have only one parent, so a reused view is detached from its old container
			// before it is returned.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
		    }
			initView();
			initData();
		 } else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
			 	p.removeView(view);
			}
		}
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// Takes the background again because dayOrNightSetting may have replaced it with a new
		// drawable whose animation has not started.
		animLoading=(AnimationDrawable)iv_loading.getBackground();
		animLoading.start();
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) { // 刷新动画
			animRefreshing=(AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}
		// 已读未读判断
		if(NewsController.getNewsIcon(MyApplication.getInstance())!=flag_news_icon&&figure_adapter!=null){
			// Runs only when the icon setting has changed since the last load, so rows are redrawn
			// with the new read-state display.
			figure_adapter.notifyDataSetChanged();			
		}
		if(isReaded){
			figure_adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dayOrNightSetting();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance's list, so a newer
		// instance's list is not dropped.
		if (shown_news_world == news_world) {
			shown_news_world = null;
		}
		// Any exception from stopping the animations is ignored.
		try{
			animLoading.stop();
			animRefreshing.stop();
		}catch(Exception e){}
	}
	
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView)view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout)view.findViewById(R.id.reload_linearlayout);
		// The reload panel is itself the click target. onClick checks for its id.
		reload_linearlayout.setOnClickListener(this);
		animLoading=(AnimationDrawable)iv_loading.getBackground();
		animLoading.start();
		animRefreshing=(AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		news_world = (XListView) view.findViewById(R.id.lv_news); //listview
		// From here on getNewsWorld returns this list.
		shown_news_world = news_world;
		news_world.setPullLoadEnable(true);
		inflater = LayoutInflater.from(MyApplication.getInstance());
		// This header row holds the change-count banner, which stays hidden until a refresh shows
		// it.
		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView)item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);
		// Must run after all the findViewById calls above, since it recolours each of those views.
		dayOrNightSetting();// 日夜间切换
		listViewClick(); // listview点击
		refreshOrOnload(); // 下拉、上滑
	}
	
	/**
	 * 下拉、上滑模块
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			/*下拉刷新*/
			@Override
			public void onRefresh() {
				// The request time is built from the newest loaded item when one exists, otherwise
				// from the current time.
				if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
				long timestamp;
				    if(figure_list!=null){
				    	if(figure_list.size()!=0){
				    		String stime = figure_list.get(0).getDateTime();
				    		if(stime!=null){
				    			try {
				    			     Pattern p = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");//匹配的模式
				    			     Matcher m = p.matcher(stime);
				    			     // The date part before 'T' and the time part after it are
				    			     // joined with a space. If find fails, group throws
				    			     // IllegalStateException, which is caught, and stime keeps its
				    			     // raw value.
				    			     m.find();
				    			     stime = m.group(1)+" "+m.group(2);
				    			 }catch (IllegalStateException e ) {
								    	e.printStackTrace();
				    			 }
				    		}
				    		// Reached with an empty list or a null figure_list, either of which
				    		// falls back to the current time.
				    		timestamp = WhatDayUtil.StringToTimestamp(stime).intValue();
					    }else{
					    	timestamp = WhatDayUtil.dateToLong(new Date());
					    }		
				    }else{
				    	timestamp = WhatDayUtil.dateToLong(new Date());
					} 
					String time = WhatDayUtil.getDateString("yyyy/MM/dd HH:mm:ss",timestamp);
					// Asks for page 1 of 20. The reply goes to handler case 3.
					ThemeController.getFigureList(type, 1, 20,time, handler, 3);
				}else{//无网络处理
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// Leaves the no-network text visible for 2 seconds before the header closes.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000); 
				}
			}
             /*上滑加载*/
			@Override
			public void onLoadMore() {
				// A list shorter than one 20-item page gives nothing to page past, so load-more
				// does nothing then.
				if(figure_list!=null&&figure_list.size()>=20){
					if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
						if(flag_on_load){
							flag_on_load=false;
							long timestamp;
					    if(figure_list!=null){
					    	if(figure_list.size()!=0){
					    		// Derives the request time the same way as onRefresh, from the
					    		// item at index 0.
					    		String stime = figure_list.get(0).getDateTime();
					    		if(stime!=null){
					    			try {
							    			     Pattern p = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");//匹配的模式
							    			     Matcher m = p.matcher(stime);
							    			     m.find();
							    			     stime = m.group(1)+" "+m.group(2);
							    	}catch (IllegalStateException e ) {
					    			     e.printStackTrace();
					    			}
					    		}
					    		timestamp = WhatDayUtil.StringToTimestamp(stime).intValue();
					    	}else{
					    		timestamp = WhatDayUtil.dateToLong(new Date());
							} 	
					    }else{
							timestamp = WhatDayUtil.dateToLong(new Date());
						} 				
						String time = WhatDayUtil.getDateString("yyyy/MM/dd HH:mm:ss",timestamp);
						// The page number is the one after the last page fetched, at 20 items per page.
						ThemeController.getFigureList(type, loadedPages+1, 20,time, handler, 4);
					}
				}else{
					// Without a network the footer shows the message, and the flag stays set, so a
					// later attempt can still run.
					news_world.setFooterViewText("没有网络连接，请稍后再试！");
					news_world.stopLoadMore();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
				}
				
			}
		});
	}
	
	/**
	 * listview点击模块
	 * 
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A click is ignored while Utils.isDoubleClick reports true.
					if(!Utils.isDoubleClick()){
					// The row id is used directly as the index into figure_list, and the range
					// check skips any id outside the list.
					if(figure_list!=null&&id>-1&&id<figure_list.size()){
						NewsController.setNewsIsReadedType(
								MyApplication.getInstance(), 
								figure_list.get(Integer.parseInt(""+id)).getCode(), 
								figure_list.get(Integer.parseInt(""+id)).getCode());
						isReaded=true;
						Intent intent=new Intent();
					    // The whole item is passed to the detail screen as a Gson JSON string
					    // under "jsonString".
					    String jString = GsonUtil.objectToString(figure_list.get(Integer.parseInt(""+id)));
						intent.putExtra("jsonString", jString);
						Log.i("test", "jsonString put"+jString);
						SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_figure", "true");
						// The activity is started only while the fragment is attached. The item is
						// marked read either way.
						if(getActivity()!=null){
							intent.setClass(getActivity(), FigureDetailViewPagerActivity.class);
							getActivity().startActivity(intent);
						}
					}
				}
		}
		});
	}
	
	/** 日、夜 设置 */
	private void dayOrNightSetting() {
		// Picks day or night resources for the reload panel, loading views and header texts from
		// AboutController.getNightModle. It is called from initView and again from
		// onActivityCreated.
		if (AboutController
				.getNightModle(MyApplication.getInstance())) {
			reload_image
					.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));           
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));	
		}
	}
	
	/**
	 * 数据初始化
	 */
	private void initData() {
		// "hello" is the default returned when nothing is cached for this type.
		String result= SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "figureListData", ""+type, "hello");
		if(result.equals("hello")){
		     if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){// 有无网络连接
			 	String dateStringNow = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
			 	ThemeController.getFigureList(type, 1, 20, dateStringNow, handler, 1); // 数据请求 
	     	 }
		else{//无网络处理
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}else{
			// Cached JSON goes through handler case 1, the same path a network reply takes. It is
			// queued, not handled inline.
			Message msg=new Message();
			msg.obj=result;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 加载中、重新加载 视图显示和隐藏
	 */
	public void hideLoading() {
		fl_fragmen.setVisibility(View.GONE);
	}
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}
	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}
	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Fetches page 1 again when a network is available. Otherwise the reload panel stays
			// shown.
			case R.id.reload_linearlayout://重新加载
				if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
				hidereLoading();
				showLoading();
				// 获取返回数据
				String dateStringNow = WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss");
				ThemeController.getFigureList(type, 1, 20, dateStringNow, handler, 1);
				}else{
					noNet();
				}
				break;
		}
	}
	/**
	 * Shows the reload panel in place of the loading overlay. It is used for no network, for
	 * failures and for empty replies.
	 */
	private void noNet(){
		hideLoading();
		showreLoading();
	}

	/**
	 * Runs on the thread that created the fragment, so every view update below happens there.
	 * msg.obj holds the response text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First load, from cache or network. The reply is cached only when it parses to a
			// non-empty list.
			case 1: // 初始化数据
				String result1 = msg.obj.toString();
				figure_list = JsonUtil.getFigureList(result1);
				Log.i("test","getFigureListByOk  handler 1 " + result1);
				// An empty or unparsable reply shows the reload panel and leaves the adapter
				// untouched.
				if(figure_list!=null&&figure_list.size()>0){
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "figureListData", ""+type, result1);
					loadedPages=1;
					if(getActivity()!=null){
						// remove(i--) re-checks the same index after a shift. With sizes [2,5],
						// item 0 is removed, then the loop checks the 5-item entry at index 0
						// again and keeps it.
						for(int i=0;i<figure_list.size();i++){
							if(figure_list.get(i).getContent().size()<3){
								figure_list.remove(i--);							
							}
						}
						figure_adapter = new FigureAdapter(getActivity(), figure_list);
						news_world.setAdapter(figure_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					hideLoading();
				}else{// 数据解析错误
							noNet();
				}
				break;
			// Failed first load.
			case -1:
				noNet();
				break;
			// Stores the reply through NewsController.setNewsJson and records the time under
			// "sendGetTimeT", not under the "figureListData" cache.
			case 2:
				String result2 = msg.obj.toString();
				figure_list = JsonUtil.getFigureList(result2);
				if(figure_list!=null&&figure_list.size()>0){
					String format = "yyyy-MM-dd HH:mm:ss";
					String dateString = WhatDayUtil.getDate(format);
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "sendGetTimeT", "NewsFragmentFigure", dateString);
					NewsController.setNewsJson(MyApplication.getInstance(), "news_figure_json",result2);
					loadedPages=1;
					if(getActivity()!=null){
						for(int i=0;i<figure_list.size();i++){
							if(figure_list.get(i).getContent().size()<3){
								figure_list.remove(i--);							
							}
						}
						figure_adapter = new FigureAdapter(getActivity(), figure_list);
						news_world.setAdapter(figure_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
				}
				// The loading overlay is hidden even when the reply parsed to nothing.
				hideLoading();
				fl_fragmen.setVisibility(View.GONE);
				Log.i("test", "handle2 figure hideLoading");
				break;
			case -2:
				noNet();
				break;
			// Pull-to-refresh reply. The list is replaced only when the reply has items, so a
			// failed refresh keeps the old rows.
			case 3://刷新完毕
				String result3 = msg.obj.toString();
				List<CaptionModel> figure_list3 = JsonUtil.getFigureList(result3);
				Log.i("test", "figure_list"+figure_list3);
				// Read before the list check, so newsChangeCount changes even when no items come
				// back.
				newsChangeCount = JsonUtil.getNewsChangeCount(result3);
				
				if(figure_list3!=null&&figure_list3.size()>0){//数据解析
					figure_list = figure_list3;
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "figureListData", ""+type, result3);
					loadedPages=1;
					if(getActivity()!=null){
						for(int i=0;i<figure_list.size();i++){
							if(figure_list.get(i).getContent().size()<3){
								figure_list.remove(i--);							
							}
						}
						figure_adapter = new FigureAdapter(getActivity(),figure_list);
						news_world.setAdapter(figure_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_figure");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					// After 500 ms the header closes, and the change-count banner appears if the
					// last one was hidden more than 800 ms ago.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							// Example: a banner hidden at time T stops another banner for a
							// refresh finishing before T+800 ms.
							if(System.currentTimeMillis()-showTime>800){
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
							}
									
						}
					}, 500);
					// Hides the banner after 2 seconds and stamps showTime for the 800 ms check.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime=System.currentTimeMillis();
						}
					}, 2000);
				}else{
						// Without items the header shows a timeout message and closes straight
						// away.
						news_world.setVisibility(View.VISIBLE);
						news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				        news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
				}
				// Both outcomes turn load-more back on and reset the footer.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				break;
			// Failed refresh. The header text stays for 2 seconds before the header closes.
			case -3://刷新请求失败
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				// The flag is set back to true right after posting, so this block runs on each
				// failure.
				if(flag_refresh_delay==true){
					flag_refresh_delay=false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
						}
					}, 2000);
					flag_refresh_delay=true;
				}
					break;
			// Failed load-more. Setting the flag again allows another attempt.
			case -4://上滑加载请求失败
				flag_on_load=true;
				news_world.setFooterViewText("请求网络超时，请稍后再试！");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
				break;
			// Load-more reply. New items are merged into the existing list rather than replacing
			// it.
			case 4://上滑加载更多
				flag_on_load=true;
				if(msg.obj.toString() != null&&!msg.obj.toString().equals("")){
					List<CaptionModel> figure_listmore = JsonUtil.getFigureList(msg.obj.toString());				
					if(figure_listmore!=null &&figure_listmore.size()>0){
						loadedPages++;
						// If Utils.addList leaves the size unchanged, the page added nothing new,
						// and the footer reports that everything is loaded.
						int oldSize = figure_list.size();
						Utils.addList(figure_list,figure_listmore);
						if(oldSize != figure_list.size()){
							if(figure_adapter !=null){
								// Filters the merged list again, so rows with fewer than three
								// content entries are dropped from the new page too.
								for(int i=0;i<figure_list.size();i++){
									if(figure_list.get(i).getContent().size()<3){
										figure_list.remove(i--);							
									}
								}
								figure_adapter.setNews_Lists(figure_list);
								figure_adapter.notifyDataSetChanged();
							}
						}else{				
							// Nothing new was added, so the footer reports the end of the list.
							news_world.setFooterViewText("已经是全部新闻了！");
							new Handler().postDelayed(new Runnable() {
								public void run() {
									news_world.removeFooterView(1);
								}
							}, 2000);
							news_world.removeFooterView(0);
						}
					}else{//没有数据
						// An empty or unparsable page is treated as the end of the list.
						// loadedPages stays the same.
						news_world.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
					news_world.stopLoadMore();
					news_world.resetFooterHeight();
					}else{
					// An empty reply is shown as a timeout.
					news_world.setFooterViewText("请求网络超时，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
					news_world.stopLoadMore();
					news_world.resetFooterHeight();
				}
				break;
			}
		}
	};
	

}
