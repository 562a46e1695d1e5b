/*
 * Shows the calendar list for a second fixed currency, following the same request, handler and
 * cache flow as CalendarFragmentEuro, with the keys Calendar_Nzd_json and Calendar_nzd. Unlike
 * that page, onActivityCreated always takes the activity from getActivity(), replacing any
 * constructor argument. The handler differs in two ways. In case 0, a null parse leaves the list
 * and the empty-image visibility as they were. In case 1, an empty list shows the empty image
 * without hiding the list.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.CalendarAdapter;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

/**
 * 日历的子页面
 * 
 */
@SuppressLint("HandlerLeak")
public class CalendarFragmentNzd extends Fragment {
	
	private FragmentActivity activity;
	private ImageView iv_flash_nodata;
	private FrameLayout fl_fragmen;
	private View view;
	private ViewPager viewPager;
	private XListView lv_calendar;
	private List<Calendar> calendars;
	private CalendarAdapter adapter;
	private TextView main_actionbar_regiht;
	private String time="";//用来存储日期
	/**
	 * Sent with every getList call from this page.
	 */
	private String currency="\u7ebd\u5143"; 
	/**
	 * Keeps the first resume from reloading; it becomes true after that resume or after a what 0
	 * answer parses.
	 */
	private boolean flag = false;
	
	// 处理日历数据请求的结果
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				String result0 = msg.obj.toString();
				calendars = JsonUtil.getCalendarList(result0);
				
				// Turns time from yyyy-MM-dd into MM/dd yy for the host's title, which needs
				// initActionBar to have found the view.
				main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy", WhatDayUtil.getDate2("yyyy-MM-dd", time)));
				// Only a non-null parse is cached and timestamped and updates visibility; an empty
				// list is still cached and then shows the empty image. A null parse just toasts.
				if (calendars != null) {
					Log.i("Test", "activity--->"+activity);
					CalendarController.setCalendarJson(activity, "Calendar_Nzd_json", result0);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					flag = true;
					// 设置缓存更新数据的时间
					Utils.setTimeUnix(activity, "Calendar_nzd");
					// 判断是否显示无数据的imageView
					if (calendars != null && calendars.size() > 0) {
						iv_flash_nodata.setVisibility(View.GONE);
						lv_calendar.setVisibility(View.VISIBLE);
					} else {
						iv_flash_nodata.setVisibility(View.VISIBLE);
						lv_calendar.setVisibility(View.GONE);
					}
				}else if (calendars == null) {
					Utils.initToast(activity, "\u8bf7\u6c42\u5931\u8d25\uff01");
				}
				
				// 从服务器请求完数据后不显示滚动条
				fl_fragmen.setVisibility(View.GONE);
				break;

			case 1:

				String result = msg.obj.toString();
				// A null parse resets the pull control and returns early, keeping the old list and
				// cache.
				List<Calendar> list1 = JsonUtil.getCalendarList(result);
				if (list1 == null) {
					Utils.initToast(activity, "\u8bf7\u6c42\u5931\u8d25\uff01");
					lv_calendar.setPullRefreshEnable(true);
					lv_calendar.stopRefresh();
					break;
				}
				calendars = list1;

				if (calendars != null && calendars.size() > 0) {
					// 缓存请求结果
					CalendarController.setCalendarJson(activity, "Calendar_Nzd_json", result);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					Utils.setTimeUnix(activity, "Calendar_nzd");
					Utils.initToast(activity, "\u6570\u636e\u66f4\u65b0\u6210\u529f\uff01");
					// 判断是否显示无数据的imageView
					if (calendars.size() > 0) {
						iv_flash_nodata.setVisibility(View.GONE);
						lv_calendar.setVisibility(View.VISIBLE);
					} else {
						iv_flash_nodata.setVisibility(View.VISIBLE);
						lv_calendar.setVisibility(View.GONE);
					}
				}else {
					if (calendars == null) {
						Utils.initToast(activity, "\u8bf7\u6c42\u5931\u8d25\uff01");
					}
					// Here the list is empty: the empty image shows, lv_calendar keeps its current
					// visibility, and nothing is cached.
					iv_flash_nodata.setVisibility(View.VISIBLE);
				}
				
				
				// Turned back on here because onRefresh switched it off when the pull began.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;

			}

		}

	};
	int i = 0;

	public CalendarFragmentNzd() {
	}

	public CalendarFragmentNzd(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// One inflated view is kept for the fragment's lifetime and detached from any old parent,
		// since a View that has a parent cannot be added to another.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_content, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Always uses the attached activity, even when the constructor supplied one.
		activity = getActivity();
		// 初始化布局控件
		initView();
		// 取出点击的时间的启动存储的日期
		time = CalendarController.getCalendarDate(activity);
		
		// Offline, the cached JSON fills the list at once and the progress frame is hidden;
		// online, case 0 fills it later.
		if (NetworkUtil.isNetworkConnected(activity)) {
			CalendarController.getList(time, currency, handler, 0);
		} else {
			String result = CalendarController.getCalendarJson(activity, "Calendar_Nzd_json");
			calendars = JsonUtil.getCalendarList(result);
			adapter = new CalendarAdapter(activity, calendars);
			lv_calendar.setAdapter(adapter);
			// 读取完缓存数据后不显示滚动条
			fl_fragmen.setVisibility(View.GONE);
			if (calendars != null && calendars.size() > 0) {
				iv_flash_nodata.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.VISIBLE);
			} else {
				iv_flash_nodata.setVisibility(View.VISIBLE);
				lv_calendar.setVisibility(View.GONE);
			}
		}
		if (main_actionbar_regiht == null) {
			initActionBar();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// 判断是否有网络
		if (flag && NetworkUtil.isNetworkConnected(activity)) {
			// 判断缓存是否已过期 并且 不为空的话刷新数据
			if (Utils.getTimeUnix(activity, "Calendar_nzd", 10)&&calendars!=null) {
				// Reloads only on later resumes, with a network and a loaded list, when
				// Utils.getTimeUnix reports the Calendar_nzd stamp past its threshold of 10.
				CalendarController.getList(time, currency, handler, 0);
				fl_fragmen.setVisibility(View.VISIBLE);
			}
		}

		super.onResume();
		flag = true;
	}
	/**
	 * 更新内容到列表中
	 * @param time
	 */
	public void updateTime(String time){
		// Stored even when offline; the progress frame and request need initView to have run.
		this.time = time;
		if (NetworkUtil.isNetworkConnected(activity)) {
			fl_fragmen.setVisibility(View.VISIBLE);
			iv_flash_nodata.setVisibility(View.GONE);
			CalendarController.getList(time, currency, handler, 0);
		}
	}
	private void initView() {
		iv_flash_nodata = (ImageView) getView().findViewById(R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(activity)) {
					// The answer returns as what 1, and pull refresh stays off until the handler
					// turns it back on.
					CalendarController.getList(time, currency, handler, 1);
					lv_calendar.setPullRefreshEnable(false);
				} else {
					Utils.initToast(activity, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\uff01");
				}
			}

			@Override
			public void onLoadMore() {

			}
		});

		iv_flash_nodata.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	private void initActionBar() {
		// Found in the activity's layout. When time is empty it becomes today's date, and the
		// title is set at once.
		main_actionbar_regiht = (TextView)activity.findViewById(R.id.main_actionbar_regiht);
		
		if("".equals(time)){
			time = WhatDayUtil.getDate("yyyy-MM-dd");
			main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy", WhatDayUtil.getDate2("yyyy-MM-dd", time)));
		}
	}

}
