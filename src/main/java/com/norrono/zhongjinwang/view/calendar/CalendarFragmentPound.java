/*
 * Shows one currency's economic calendar as a pull-to-refresh list, with an image shown in place
 * of the list when it has no entries. When the host activity is ready, it reads a saved date and
 * requests that day's list over the network; when offline it parses the JSON cached under the
 * Pound key instead. Replies come back through the handler as what=0 for date loads and what=1 for
 * pull refreshes. Each good reply re-caches the JSON, stamps the time under the same key that
 * onResume checks, and rebuilds the adapter. fl_fragmen is shown while a request is pending and
 * hidden when its reply arrives.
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

public class CalendarFragmentPound extends Fragment {

	/**
	 * Inflated once and kept, so the same view tree is reused each time the fragment's view is
	 * re-created.
	 */
	private View view;
	private XListView lv_calendar;
	private List<Calendar> calendars;
	/**
	 * Stays empty until onActivityCreated loads the saved date. initActionBar fills in today only
	 * while it is still empty.
	 */
	private String time = "";
	private CalendarAdapter adapter;
	private ImageView iv_flash_nodata;
	private String currency = "英镑";
	private ViewPager viewPager;
	private FrameLayout fl_fragmen;
	private FragmentActivity activity;
	/**
	 * Set by the end of the first onResume, so the resume that follows creation does not repeat
	 * the request onActivityCreated just sent.
	 */
	private boolean flag = false;
	/**
	 * Date label in the activity's action bar. Being null means initActionBar has not run yet.
	 */
	private TextView main_actionbar_regiht;

	/**
	 * The activity is held for every later network, toast and cache call. When the system
	 * re-creates this fragment through the empty constructor, the host activity is used instead.
	 */
	public CalendarFragmentPound(FragmentActivity activity) {
		this.activity = activity;
	}

	public CalendarFragmentPound() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_content, null);
		}
		// A view may have only one parent, so the kept view is detached from its old container
		// before it is returned. Adding a view that still has a parent throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Covers the no-argument constructor, which leaves activity null.
		if (activity == null) {
			activity = getActivity();
		}
		initView();
		time = CalendarController.getCalendarDate(activity);
		if (NetworkUtil.isNetworkConnected(activity)) {
			CalendarController.getList(time, currency, handler, 0);
		} else {
			// Offline fallback. The adapter is built even when the cache parses to null, and only
			// the visibility switch below tells the two cases apart.
			String result = CalendarController.getCalendarJson(activity,
					"Calendar_Pound_json");
			calendars = JsonUtil.getCalendarList(result);
			adapter = new CalendarAdapter(activity, calendars);
			lv_calendar.setAdapter(adapter);
			fl_fragmen.setVisibility(View.GONE);
			if (calendars != null && calendars.size() > 0) {
				iv_flash_nodata.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.VISIBLE);
			} else {
				lv_calendar.setVisibility(View.GONE);
				iv_flash_nodata.setVisibility(View.VISIBLE);
			}
		}
		if (main_actionbar_regiht == null) {
			initActionBar();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// A reload needs all four conditions: not the first resume, a connection, a passing time
		// check on "Calendar_pound", and a list already loaded. The time check reads the key that
		// the handler writes with setTimeUnix.
		if (flag && NetworkUtil.isNetworkConnected(activity)
				&& Utils.getTimeUnix(activity, "Calendar_pound", 10)
				&& calendars != null) {
			CalendarController.getList(time, currency, handler, 0);
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		flag = true;
	}

	// =================数据请求方法=========================
	public void updateTime(String time) {
		this.time = time;
		if (NetworkUtil.isNetworkConnected(activity)) {
			fl_fragmen.setVisibility(View.VISIBLE);
			iv_flash_nodata.setVisibility(View.GONE);
			CalendarController.getList(time, currency, handler, 0);
		}
	}

	// =================初始化view方法==================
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
					CalendarController.getList(time, currency, handler, 1);
					// Blocks further pulls while this request is in flight. Both outcomes of
					// what=1 turn pulling back on.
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

	// ==============对ActionBar初始化的方法==============
	private void initActionBar() {
		main_actionbar_regiht = (TextView) activity
				.findViewById(R.id.main_actionbar_regiht);
		// onActivityCreated sets time from the saved date before this runs, so today's date is
		// used only when the saved date was empty. The label is then shown as "MM/dd yy", so
		// 2024-03-05 becomes "03/05 24".
		if ("".equals(time)) {
			time = WhatDayUtil.getDate("yyyy-MM-dd");
			main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy",
					WhatDayUtil.getDate2("yyyy-MM-dd", time)));
		}

	}

	// ====================handler 消息处理器===========================
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A reply must carry a non-null obj, because toString is called on it directly.
				String result0 = msg.obj.toString();
				calendars = JsonUtil.getCalendarList(result0);
				// The label is refreshed from time even when parsing fails.
				main_actionbar_regiht.setText(WhatDayUtil.getDateString2(
						"MM/dd yy", WhatDayUtil.getDate2("yyyy-MM-dd", time)));
				if (calendars != null) {
					Log.i("Test","activity--->"+String.valueOf(activity));
					CalendarController.setCalendarJson(activity,
							"Calendar_Pound_json", result0);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					flag = true;
					Utils.setTimeUnix(activity, "Calendar_pound");
					if (calendars.size() > 0) {
						iv_flash_nodata.setVisibility(View.GONE);
						lv_calendar.setVisibility(View.VISIBLE);
					} else {
						lv_calendar.setVisibility(View.GONE);
						iv_flash_nodata.setVisibility(View.VISIBLE);
					}
				} else {
					if (calendars == null) {
						Utils.initToast(activity, "请求失败！");
					}
					iv_flash_nodata.setVisibility(View.VISIBLE);
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1:
				String result1 = msg.obj.toString();
				// Parsed into a local first, so a failed refresh keeps the list and adapter
				// already shown.
				List<Calendar> list1 = JsonUtil.getCalendarList(result1);
				if (list1 == null) {
					Utils.initToast(activity, "请求失败！");
					lv_calendar.setPullRefreshEnable(true);
					lv_calendar.stopRefresh();
					break;
				}
				calendars = list1;
				// An empty but parsed reply is neither cached nor toasted, and the old adapter
				// stays in place.
				if (calendars != null && calendars.size() > 0) {
					CalendarController.setCalendarJson(activity,
							"Calendar_Pound_json", result1);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					Utils.setTimeUnix(activity, "Calendar_pound");
					Utils.initToast(activity, "数据更新成功！");
					if (calendars.size() > 0) {
						iv_flash_nodata.setVisibility(View.GONE);
						lv_calendar.setVisibility(View.VISIBLE);
					} else {
						iv_flash_nodata.setVisibility(View.VISIBLE);
						lv_calendar.setVisibility(View.GONE);
					}
				} else if (calendars == null) {
					Utils.initToast(activity, "请求失败！");
				}
				// Runs on every parsed refresh reply, and an unparsable one does the same above, so
				// the pull gesture is always restored.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			default:
				break;
			}
		}
	};
	int count = 0;
}
