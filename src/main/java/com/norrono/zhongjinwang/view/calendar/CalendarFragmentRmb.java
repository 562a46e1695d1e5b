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

import java.util.ArrayList;
import java.util.List;

/**
 * 人民币的日历页面碎片:
 */
public class CalendarFragmentRmb extends Fragment {

	/**
	 * Inflated once and reused, like the single-currency page.
	 */
	private View view;
	private XListView lv_calendar;
	private List<Calendar> calendars;
	private String time = "";
	private CalendarAdapter adapter;
	private ImageView iv_flash_nodata;
	private String currency = "人民币";
	/**
	 * Second currency, requested only from the handler after a first-currency reply.
	 */
	private String taiwanCurrency = "台币";
	private ViewPager viewPager;
	private FrameLayout fl_fragmen;
	private FragmentActivity activity;
	private boolean flag = false;
	private TextView main_actionbar_regiht;

	/**
	 * Needed when the system re-creates the fragment. In that case onActivityCreated takes the
	 * host activity.
	 */
	public CalendarFragmentRmb() {
	}

	public CalendarFragmentRmb(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_content, null);
		}
		// Detached from any old parent so the same view can be returned again.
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
		initView();
		time = CalendarController.getCalendarDate(activity);
		if (NetworkUtil.isNetworkConnected(activity)) {
			CalendarController.getList(time, currency, handler, 0);
		} else {
			// Offline, only the first currency's cache is shown. "Calendar_Rmb2_json" is written
			// by the handler but never read here.
			String result = CalendarController.getCalendarJson(activity,
					"Calendar_Rmb_json");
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
		if (main_actionbar_regiht == null) {
			initActionBar();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// A periodic reload goes through the full what=0 then what=2 chain.
		if (flag && NetworkUtil.isNetworkConnected(activity)
				&& Utils.getTimeUnix(activity, "Calendar_rmb", 10)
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
					// Re-enabled only in the what=3 branch, at the end of the refresh chain.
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
		// time already holds the saved date at this point, so today is used only when that date
		// was empty.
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
			// what 0 and 1 carry first-currency replies, and what 2 and 3 carry second-currency
			// replies. 0 leads to 2 on a date load, and 1 leads to 3 on a pull refresh.
			switch (msg.what) {
			case 0:
				String result0 = msg.obj.toString();
				calendars = JsonUtil.getCalendarList(result0);
				main_actionbar_regiht.setText(WhatDayUtil.getDateString2(
						"MM/dd yy", WhatDayUtil.getDate2("yyyy-MM-dd", time)));
				// The list is not shown yet. Display waits for the what=2 reply, which appends the
				// second currency first.
				if (calendars != null) {
					Log.i("Test","activity--->"+String.valueOf(activity));
					CalendarController.setCalendarJson(activity,
							"Calendar_Rmb_json", result0);
					CalendarController.getList(time, taiwanCurrency, handler, 2);
					Utils.setTimeUnix(activity, "Calendar_rmb");
				} else {
					if (calendars == null) {
						Utils.initToast(activity, "请求失败！");
					}
				}
				break;
			case 1:
				String result1 = msg.obj.toString();
				// Replaces the list at once, so the later what=3 append builds on this reply and
				// not on the old list.
				calendars = JsonUtil.getCalendarList(result1);
				// The second request is sent even when this parse failed. In that case what=3 runs
				// with calendars null and starts a new list.
				CalendarController.getList(time, taiwanCurrency, handler, 3);
				if (calendars != null && calendars.size() > 0) {
					CalendarController.setCalendarJson(activity,
							"Calendar_Rmb_json", result1);
					Utils.setTimeUnix(activity, "Calendar_rmb");
				}
				break;
			case 2:
				String result2 = msg.obj.toString();
				// Appended to calendars, which what=0 filled before sending this request. For
				// example, 5 first-currency entries plus 3 here shows 8 rows.
				List<Calendar> calendars2 = JsonUtil.getCalendarList(result2);
				main_actionbar_regiht.setText(WhatDayUtil.getDateString2(
						"MM/dd yy", WhatDayUtil.getDate2("yyyy-MM-dd", time)));
				if (calendars2 != null) {
					CalendarController.setCalendarJson(activity,
							"Calendar_Rmb2_json", result2);
					Utils.setTimeUnix(activity, "Calendar_rmb");
					calendars.addAll(calendars2);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
				} else {
					// If the second reply fails to parse, the first currency's entries are shown
					// alone.
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// The loading frame is hidden only here on a date load, after both replies have
				// been handled.
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 3:
				String result3 = msg.obj.toString();
				List<Calendar> calendars3 = JsonUtil.getCalendarList(result3);
				if (calendars3 != null && calendars3.size() > 0) {
					CalendarController.setCalendarJson(activity,
							"Calendar_Rmb2_json", result3);
					Utils.setTimeUnix(activity, "Calendar_rmb");
					// Needed when the what=1 parse failed but its chained request still ran.
					if (calendars == null) {
						calendars = new ArrayList<Calendar>();
					}
					calendars.addAll(calendars3);
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					Utils.initToast(activity, "数据更新成功！");
				} else {
					// Also reached for an empty or unparsable second reply, which shows whatever
					// the what=1 reply left in calendars.
					adapter = new CalendarAdapter(activity, calendars);
					lv_calendar.setAdapter(adapter);
					Utils.initToast(activity, "数据更新成功！");
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// Ends the pull refresh begun in onRefresh, whatever the second reply held.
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
