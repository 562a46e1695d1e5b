/*
 * Loads one day's calendar list from the network and shows it in a pull-to-refresh list, with a
 * reload layout when there is no network and a placeholder image when the list is empty. initData,
 * onResume, the reload click and pull-to-refresh each call CalendarController.getList with the
 * shared handler; the handler parses the JSON, swaps in a new CalendarAdapter, records a time
 * under "Calendar_Monday" and caches the raw JSON. The fields mtime, calendars and adapter carry
 * state between these paths. initView must run before initData or dayOrNightSetting, because both
 * use the views it looks up.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.CalendarAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.customview.XListView.IXListViewListener;

import java.util.List;

public class CalendarFragmentMonday extends Fragment implements OnClickListener {
	// 组件对象声明
	private XListView lv_calendar;
	/**
	 * Inflated once and reused when the fragment's view is created again.
	 */
	private View view;
	/**
	 * Latest parsed list; onResume uses it to tell whether a load has already succeeded.
	 */
	private List<Calendar> calendars;  //日历信息类
	/**
	 * Replaced with a new instance after each load that returns data; setUserVisibleHint refreshes
	 * it.
	 */
	public CalendarAdapter adapter;
	//请求参数
	private String category = "";
	/**
	 * Date string from WhatDayUtil.getmDate with offset -4, set in initData and onClick; onResume
	 * and pull-to-refresh reuse it as is.
	 */
	private String mtime;		//请求的时间

	//加载动画
	private AnimationDrawable animRefreshing;	//xlistview刷新动画
	private TextView mHintView;			// xlistview的刷新信息
	private TextView xListViewHeaderTextView;	// xlistview的刷新条信息
	private ImageView mHeaderImageView;	//xlistview的刷新图标
	private FrameLayout calendar_framelayout;	//日历列表背景
	
	//重载界面组件声明 
	private LinearLayout reload_linearlayout;		//重载主布局
	private TextView reload_text1;				//重载提示1
	private TextView reload_text2;				//重载提示2
	private Button reload_btn;					//重载按钮
	private ImageView reload_image;					//重载图标
	private ProgressBar mprogressbar;			//默认等待显示框
								
	
	private ImageView iv_flash_nodata;
	/**
	 * Loading layer shown before some requests; every handler path except a pull-to-refresh result
	 * hides it.
	 */
	private FrameLayout fl_fragmen;
	
	/**
	 * Message codes: 100 and -1 (a failed pull-to-refresh) show the reload layout, 0 is a normal
	 * load, and 1 is a pull-to-refresh.
	 * The last argument of CalendarController.getList selects 0 or 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case -1:
			case 100:// 网络错误
				lv_calendar.stopRefresh();
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
				break;
			case 0:
				// When result is empty, calendars keeps its previous list, so the check below can
				// still show the old data.
				result = msg.obj.toString();
				if (result != null && !result.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result);
					
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),"Calendar_Monday");
						CalendarController.setCalendarJson(getActivity(),"Calendar_Monday_json", result);
					} 
				}
				// Any non-empty list (new or kept) shows the list; otherwise the no-data image
				// replaces it.
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else{
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
				
			case 1:
				result = msg.obj.toString();
				if (result != null && !result.isEmpty()){
					calendars = JsonUtil.getCalendarList(result);
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),"Calendar_Monday");
						CalendarController.setCalendarJson(getActivity(),"Calendar_Monday_json", result);
						// "0" goes to the header on success; an empty parse shows the timeout text
						// instead.
						lv_calendar.setHeaderViewTextContent("0");										
					} else {
						lv_calendar.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					}
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else{
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				lv_calendar.setPullRefreshEnable(true); // 设置可以下拉刷新
				// Stopping the refresh 2000 ms later keeps the header text readable before it
				// collapses.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						lv_calendar.stopRefresh();
					}
				}, 2000);
				break;
			}
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the same view keeps the list and its state when the ViewPager destroys and
		// recreates this page.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		}
		// A view can have only one parent, so it is detached from the old container before being
		// returned again.
		ViewGroup vp = (ViewGroup) view.getParent();
		if (vp != null)
			vp.removeView(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view is attached, which keeps initData and
		// dayOrNightSetting from touching fields initView has not yet set. On each later swipe to
		// this page, both run again and a new request is sent.
		if (isVisibleToUser && isVisible()) {
			initData();
			dayOrNightSetting();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView comes first because initData uses reload_linearlayout.
		initView();
		if (getUserVisibleHint()) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		//重新进入时如果缓存已超时就请求数据
		if (NetworkUtil.isNetworkConnected(getActivity()) && WhatDayUtil.isovertime(getActivity(), "Calendar_Monday", 10)) {
			// Refetches only when a date is set and a list has already loaded; the first load is
			// left to initData or the reload click.
			if (mtime!=null&&calendars!=null&& !calendars.isEmpty()) {
				// The handler's case 0 hides this layer again after the response.
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, category, handler, 0);
			}
		}
	}

	private void initView() {
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		
		// 如果没网络显示的布局
		reload_linearlayout = (LinearLayout) getView().findViewById(R.id.reload_linearlayout);
		// This layout is the click target for reloading, handled in onClick.
		reload_linearlayout.setOnClickListener(this);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		
		//木有数据时的图标显示
		iv_flash_nodata = (ImageView) getView().findViewById(R.id.iv_flash_nodata);
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		// Only pull-down refresh is used; the empty onLoadMore below never has to do anything.
		lv_calendar.setPullRefreshEnable(true); // 设置可以下拉刷新
		lv_calendar.setPullLoadEnable(false); // 设置不能上拉刷新
		
		calendar_framelayout = (FrameLayout) getView().findViewById(R.id.calendar_framelayout);
		//xlistview刷新时的组件
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);// XListview下拉刷新信息
		mHeaderImageView = (ImageView) getView().findViewById(R .id.xlistview_header_imageview001);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		//刷新动画效果
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		// Runs after every view lookup above, since it styles all of them.
		dayOrNightSetting();
		
		lv_calendar.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// Mode 1 sends the result to the handler's pull-to-refresh branch, which
					// updates the header text.
					CalendarController.getList(mtime, category, handler, 1);
				} else {
					lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// Without network no request is sent, so the refresh is stopped here after the
					// same 2000 ms delay the handler uses.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_calendar.stopRefresh();
						}
					}, 2000);
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
	}
	
	/**
	 * Sets every reload, loading, no-data and list-header view to night or day resources depending
	 * on AboutController.getNightModle. It assumes initView has already run, since it dereferences
	 * those fields without checks.
	 */
	public void dayOrNightSetting(){
		if (AboutController.getNightModle(getActivity())) {
				reload_image.setImageResource(R.drawable.reload_icon_night);
				reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
				reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
				reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
				reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
				fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
				mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
				iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata_night));
				calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
				//xlistview刷新效果的背景
				mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
				xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
				xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
				mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
				mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		}else{
				reload_image.setImageResource(R.drawable.reload_icon_day);
				reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
				reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
				reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
				reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
				fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
				mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
				iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata));
				calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
				mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
				xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
				xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
				mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
				mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
		}
	
	}
	
	public void initData() {
		// The date is recomputed on each call, so a page left open across midnight asks for the
		// new day next time.
		mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -4);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			reload_linearlayout.setVisibility(View.GONE);
			// Unlike onClick and onResume, this does not show fl_fragmen before the request.
			CalendarController.getList(mtime, category, handler, 0);
		} else {
			// The reload layout stays up until the user taps it while connected.
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the reload layout registers this listener.
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				// Same request as initData, but it also shows the loading layer, which the handler
				// then hides.
				mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -4);
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, category, handler, 0);
			} else {
				// Without network the reload layout stays visible and only a toast is shown.
				ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
			}
			break;
		}
	}
}
