/*
 * Shows one day's calendar list in a pager-style fragment, loading it through
 * CalendarController.getList and receiving the reply on the fragment's handler. onCreateView
 * inflates the layout once and reuses it, onActivityCreated binds widgets in initView and then
 * loads if the page is visible, and setUserVisibleHint reloads each time the page becomes visible.
 * The request code passed to getList (0 for first load, resume and reload tap; 1 for pull refresh)
 * selects which handler branch updates the UI. The handler parses the reply into calendars, swaps
 * in a new CalendarAdapter and stores the timestamp and raw JSON. initView must run before
 * initData or dayOrNightSetting, since both touch the bound widgets.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

/**
 * Calendar page whose date comes from WhatDayUtil.getmDate with offset 1 on first load, pull
 * refresh and the reload tap; cached under the "Calendar_Saturday" keys.
 */
public class CalendarFragmentSaturday extends Fragment implements View.OnClickListener {
	/**
	 * Date sent with every request; only initData and the reload tap recompute it, while onResume
	 * and pull refresh reuse the last value.
	 */
	private String mtime;
	/**
	 * Last parsed list; it is reassigned only when a reply body is non-empty, so an empty reply
	 * keeps the previous list. onResume also uses it to decide whether to refresh.
	 */
	private List<Calendar> calendars;
	private Button reload_btn;
	private ProgressBar mprogressbar;
	private TextView reload_text1, reload_text2;
	private ImageView reload_image, mHeaderImageView, iv_flash_nodata;
	private TextView xListViewHeaderTextView, mHintView;
	private AnimationDrawable animRefreshing;
	private FrameLayout fl_fragmen, calendar_framelayout;
	private LinearLayout reload_linearlayout;
	private XListView lv_calendar;
	public CalendarAdapter adapter;
	private View view;
	/**
	 * Never reassigned, so every getList call here sends the empty string.
	 */
	private String filter = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so list state survives. It is
		// detached from its old parent first, because adding a View that still has a parent throws
		// IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view is attached, so a hint delivered early does
		// nothing; onActivityCreated covers that case by checking getUserVisibleHint itself.
		if (isVisibleToUser && this.isVisible()) {
			initData();
			dayOrNightSetting();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must come first, because initData touches reload_linearlayout.
		initView();
		if (getUserVisibleHint()) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "Calendar_Saturday",
						10)) {
			// Only refreshes a page that already loaded a non-empty list; the fl_fragmen overlay
			// shown here is hidden again by handler case 0.
			if (mtime != null && calendars != null && !calendars.isEmpty()) {
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, filter, handler, 0);
			}
		}
	}

	private void initView() {
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) getView().findViewById(
				R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);

		iv_flash_nodata = (ImageView) getView().findViewById(
				R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		// Load-more stays disabled, which is why onLoadMore below is empty.
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		calendar_framelayout = (FrameLayout) getView().findViewById(
				R.id.calendar_framelayout);
		calendar_framelayout = (FrameLayout) getView().findViewById(
				R.id.calendar_framelayout);
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);
		mHeaderImageView = (ImageView) getView().findViewById(
				R.id.xlistview_header_imageview001);
		// The layout must give this image an animation-list background, or the cast throws
		// ClassCastException.
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		dayOrNightSetting();

		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// Request code 1 sends the reply to handler case 1, which ends the refresh.
					CalendarController.getList(mtime, filter, handler, 1);
				} else {
					lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// When offline, the header message stays visible for 2000 ms before the
					// refresh indicator is stopped.
					new Handler().postDelayed(new Runnable() {
						@Override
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
	 * Chooses day or night resources from AboutController.getNightModle. Because it runs on every
	 * visibility change, a mode switched elsewhere is applied the next time this page is shown. It
	 * needs initView's widgets to be bound first.
	 */
	public void dayOrNightSetting() {
		if (AboutController.getNightModle(getActivity())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.wb_loading_frame_night));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(
					R.drawable.flash_nodata_night));
			calendar_framelayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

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
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn
					.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(
					R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background));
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
		}

	}

	/**
	 * Recomputing the date on each call lets a page kept alive overnight request the new day when
	 * it is next shown. When offline, no request is made and the reload panel is shown instead.
	 */
	public void initData() {
		mtime = WhatDayUtil.getmDate("yyyy-MM-dd", 1);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, filter, handler, 0);
		} else {
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener is set on the whole reload panel in initView, so a tap anywhere on it
		// retries, not only on reload_btn.
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				mtime = WhatDayUtil.getmDate("yyyy-MM-dd", 1);
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, filter, handler, 0);
			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;
		}
	}

	/**
	 * msg.what 0 is the initial or tap load, which hides the fl_fragmen overlay. 1 is pull
	 * refresh, which updates the header text and stops the refresh. 100 and -1 (a failed
	 * pull-to-refresh) show the reload panel.
	 * Other values are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			// If the reply parses to a non-empty list, the list is shown and the timestamp and
			// JSON are stored. If it parses to an empty list, calendars becomes empty and the
			// no-data image is shown; no cache is written in that case.
			case 0:
				result = msg.obj.toString();
				if (result != null && !result.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result);
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Saturday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Saturday_json", result);
					}
				}
				// Visibility follows calendars, so after an empty body the previous list stays on
				// screen.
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
				result = msg.obj.toString();

				if (result != null && !result.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result);
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Saturday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Saturday_json", result);
						lv_calendar.setHeaderViewTextContent("0");
					} else {
						lv_calendar.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					}
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// The 2000 ms delay before stopRefresh leaves the header text readable, matching
				// the offline path in onRefresh.
				lv_calendar.setPullRefreshEnable(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_calendar.stopRefresh();
					}
				}, 2000);

				break;
			case -1:
			case 100:
				// The failure path leaves calendars and adapter untouched; it only ends any
				// refresh, clears the loading overlay and offers the reload panel.
				lv_calendar.stopRefresh();
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}
