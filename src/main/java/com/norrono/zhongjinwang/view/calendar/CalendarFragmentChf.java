/*
 * Same flow as the Canadian-dollar calendar fragment, for the currency string 瑞郎, with its own
 * cache key Calendar_Chf_json and refresh stamp key Calendar_chf. onActivityCreated binds the
 * views and either requests the list or shows the cached JSON offline. Requests come from
 * onResume, updateTime and pull-to-refresh, and each result returns to the handler with what 0 or
 * 1. The date in time, the list in calendars and the resume gate flag are shared between these
 * paths.
 */
package com.norrono.zhongjinwang.view.calendar;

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

public class CalendarFragmentChf extends Fragment {
	private View view;
	private ViewPager viewPager;
	private ImageView iv_flash_nodata;
	private FrameLayout fl_fragmen;
	private XListView lv_calendar;
	private String time = ""; // 添加日期
	private String currency = "瑞郎";
	/**
	 * False until the first onResume completes or a what-0 result parses; this keeps onResume from
	 * repeating the request just sent by onActivityCreated.
	 */
	private boolean flag = false;
	private List<Calendar> calendars;
	private CalendarAdapter adapter;
	private TextView main_actionbar_regiht;
	private FragmentActivity activity;

	public CalendarFragmentChf() {
	}

	public CalendarFragmentChf(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; it is removed from its old parent before being
		// returned, because a view with a parent cannot be added again.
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
		// This always replaces any activity given to the constructor with getActivity().
		activity = getActivity();
		initView();
		time = CalendarController.getCalendarDate(activity);
		// Without a network the list comes from the JSON cached by handler case 0 or 1, so before
		// any load the list is empty or null and the no-data image shows.
		if (NetworkUtil.isNetworkConnected(activity)) {
			CalendarController.getList(time, currency, handler, 0);
		} else {
			String result = CalendarController.getCalendarJson(activity,
					"Calendar_Chf_json");
			calendars = JsonUtil.getCalendarList(result);

			adapter = new CalendarAdapter(activity, calendars);
			lv_calendar.setAdapter(adapter);
			fl_fragmen.setVisibility(View.GONE);
			if (calendars != null && calendars.size() > 0) {
				iv_flash_nodata.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.VISIBLE);
			} else {
				iv_flash_nodata.setVisibility(View.VISIBLE);
				lv_calendar.setVisibility(View.GONE);
			}
		}
		// Fills time with today's date only if the controller gave an empty string, and then
		// labels the action bar with it.
		if (main_actionbar_regiht == null) {
			initActionBar();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		if (flag) {
			if (NetworkUtil.isNetworkConnected(activity)) {
				// A resume reload needs all of: a prior resume, a network, a true result from
				// Utils.getTimeUnix for Calendar_chf, and a list loaded earlier.
				if (Utils.getTimeUnix(activity, "Calendar_chf", 10)) {
					if (calendars != null) {
						CalendarController.getList(time, currency, handler, 0);
						fl_fragmen.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		super.onResume();
		flag = true;
	}

	/**
	 * Shows the loading frame and hides the no-data image before requesting; offline, the date is
	 * only stored.
	 */
	public void updateTime(String time) {
		this.time = time;
		if (NetworkUtil.isNetworkConnected(activity)) {
			iv_flash_nodata.setVisibility(View.GONE);
			fl_fragmen.setVisibility(View.VISIBLE);
			CalendarController.getList(time, currency, handler, 0);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_flash_nodata = (ImageView) getView().findViewById(
				R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(activity)) {
					// Pulling is disabled until handler case 1 re-enables it, so a second pull
					// cannot start while a request is pending.
					CalendarController.getList(time, currency, handler, 1);
					lv_calendar.setPullRefreshEnable(false);
				} else {
					Utils.initToast(activity, "请检查您的网络连接！");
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

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		main_actionbar_regiht = (TextView) activity
				.findViewById(R.id.main_actionbar_regiht);
		if ("".equals(time)) {
			time = WhatDayUtil.getDate("yyyy-MM-dd");
			main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy",
					WhatDayUtil.getDate2("yyyy-MM-dd", time)));
		}
	}

	int i = 0;

	/**
	 * what 0 answers getList calls from onActivityCreated, onResume and updateTime; what 1 answers
	 * pull refresh; other values are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result0 = msg.obj.toString();
				// The action bar label is set before the result is parsed, so it changes to time
				// even when the request failed.
				main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy",
						WhatDayUtil.getDate2("yyyy-MM-dd", time)));
				calendars = JsonUtil.getCalendarList(result0);
				// Any non-null list, including an empty one, is cached and timestamped and sets
				// flag.
				if (calendars != null) {
					Log.i("Test", "activity--->" + activity);
					CalendarController.setCalendarJson(activity,
							"Calendar_Chf_json", result0);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					flag = true;
					Utils.setTimeUnix(activity, "Calendar_chf");
				} else if (calendars == null) {
					Utils.initToast(activity, "请求失败！");
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// The loading frame is hidden on success and on failure.
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1:
				String result1 = msg.obj.toString();
				List<Calendar> list1 = JsonUtil.getCalendarList(result1);
				// A failed parse keeps the old list and adapter and only ends the pull.
				if (list1 == null) {
					Utils.initToast(activity, "请求失败！");
					lv_calendar.setPullRefreshEnable(true);
					lv_calendar.stopRefresh();
					break;
				}
				calendars = list1;
				// In the pull path only a non-empty list is cached, stamped and confirmed with a
				// toast.
				if (calendars != null && calendars.size() > 0) {
					CalendarController.setCalendarJson(activity,
							"Calendar_Chf_json", result1);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					Utils.setTimeUnix(activity, "Calendar_chf");
					Utils.initToast(activity, "数据更新成功！");
				} else if (calendars == null) {
					Utils.initToast(activity, "请求失败！");
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// Re-enables pulling, which onRefresh turned off.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			}
		}
	};
}
