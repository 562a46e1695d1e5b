/*
 * Shows a pull-to-refresh calendar list for a fixed currency string, and shows the selected date
 * in the host activity's action bar. At activity creation it asks CalendarController.getList for
 * the date's entries with what code 0 when online; offline it parses JSON cached under
 * "Calendar_Buck_json". The handler parses each reply, caches it, and records the "Calendar_buck"
 * time. Pull-to-refresh sends code 1, and onResume and updateTime reload with code 0. After each
 * result, either the list or the no-data image is shown.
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

public class CalendarFragmentBuck extends Fragment {
	/**
	 * Null after a failed parse; onResume refuses to refetch while it is null.
	 */
	private List<Calendar> calendars;
	/**
	 * Kept as "yyyy-MM-dd"; stays empty until the controller or initActionBar supplies a date.
	 */
	private String time = "";
	private String currency = "美元";
	private CalendarAdapter adapter;
	private ImageView iv_flash_nodata;
	private FrameLayout fl_fragmen;
	private XListView lv_calendar;
	/**
	 * Cached so that a re-created fragment view reuses the same inflated layout.
	 */
	private View view;
	private TextView main_actionbar_regiht;
	private ViewPager viewPager;
	/**
	 * Set by the first completed onResume or a successful code-0 reply; it keeps the first resume
	 * from repeating the initial request.
	 */
	private boolean flag = false;
	private FragmentActivity activity;

	public CalendarFragmentBuck() {
		super();
	}

	/**
	 * Every toast, cache and network call uses this activity; when it is not given here, the
	 * attached activity is used.
	 */
	public CalendarFragmentBuck(FragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_content, null);
		}
		// The reused view may still sit in an earlier container, and Android rejects adding a
		// child that has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (activity == null) {
			activity = getActivity();
		}
		// The widgets must be bound before the offline branch or any handler reply touches them.
		initView();
		time = CalendarController.getCalendarDate(activity);
		if (NetworkUtil.isNetworkConnected(activity)) {
			CalendarController.getList(time, currency, handler, 0);
		} else {
			String result = CalendarController.getCalendarJson(activity,
					"Calendar_Buck_json");
			calendars = JsonUtil.getCalendarList(result);
			// An adapter is set even when the cached JSON is missing or unparsable; the no-data
			// image then replaces the list.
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
		// After the first lookup, later calls skip this, so a fresh default date is only applied
		// once.
		if (main_actionbar_regiht == null) {
			initActionBar();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// A reload needs all of these: a prior resume or load, a connection, a true result from
		// Utils.getTimeUnix on "Calendar_buck" with 10, and a non-null list.
		if (flag && NetworkUtil.isNetworkConnected(activity)
				&& Utils.getTimeUnix(activity, "Calendar_buck", 10)
				&& calendars != null) {
			CalendarController.getList(time, currency, handler, 0);
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		flag = true;
	}

	/**
	 * Offline, only the stored date changes; online, the loading frame is shown and a code-0
	 * request follows.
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
	 * what 0 answers initial, resume and date-change loads; what 1 answers pull-to-refresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				// The header is rewritten from time, turning "yyyy-MM-dd" into "MM/dd yy", whether
				// or not the reply parses.
				main_actionbar_regiht.setText(WhatDayUtil.getDateString2(
						"MM/dd yy",
						WhatDayUtil.getDate2("yyyy-MM-dd", time)));
				calendars = JsonUtil.getCalendarList(result);
				if (calendars != null) {
					Log.i("Test", "activity--->" + activity);
					CalendarController.setCalendarJson(activity,
							"Calendar_Buck_json", result);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					flag = true;
					Utils.setTimeUnix(activity, "Calendar_buck");
				} else if (calendars == null) {
					Utils.initToast(activity, "请求失败！");
				}
				// A null or empty list both lead to the no-data image; only a non-empty list shows
				// the list.
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1:
				String result1 = msg.obj.toString();
				List<Calendar> list1 = JsonUtil.getCalendarList(result1);
				// On failure the previous list stays on screen; only the refresh controls are
				// reset before leaving.
				if (list1 == null) {
					Utils.initToast(activity, "请求失败！");
					lv_calendar.setPullRefreshEnable(true);
					lv_calendar.stopRefresh();
					break;
				}
				calendars = list1;
				// Only a non-empty reply is cached, time-stamped and confirmed with a toast.
				if (calendars != null && calendars.size() > 0) {
					CalendarController.setCalendarJson(activity,
							"Calendar_Buck_json", result1);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					Utils.setTimeUnix(activity, "Calendar_buck");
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
				// Undoes the pull lock set in onRefresh and ends the refresh animation.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			default:
				break;
			}
		}

	};
	int i = 0;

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
					// Pull-to-refresh stays off until the code-1 reply comes back, which stops
					// overlapping refreshes.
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

	private void initActionBar() {
		main_actionbar_regiht = (TextView) activity
				.findViewById(R.id.main_actionbar_regiht);
		// An empty date means nothing was stored, so today is used and written to the header
		// straight away.
		if ("".equals(time)) {
			time = WhatDayUtil.getDate("yyyy-MM-dd");
			main_actionbar_regiht.setText(WhatDayUtil.getDateString2(
					"MM/dd yy",
					WhatDayUtil.getDate2("yyyy-MM-dd", time)));
		}
	}
}
