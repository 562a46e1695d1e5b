/*
 * Shows the financial calendar list for the Sunday tab, fetched through CalendarController and
 * delivered back as a JSON string on the handler below. The first load, a reload tap and onResume
 * all use request code 0, while pull-to-refresh uses code 1, and the handler treats -1 and 100 as
 * failures. A successful load stores the JSON under "Calendar_Sunday_json" and records a time
 * under "Calendar_Sunday", which onResume later checks to decide whether to fetch again. initView
 * must run before initData or dayOrNightSetting, because both use the widgets it looks up.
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
 * @Description:财经日历-周日
 */

@SuppressLint("HandlerLeak")
public class CalendarFragmentSunday extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and kept, so the same view tree is returned each time onCreateView runs again.
	 */
	private View view;
	private ImageView iv_flash_nodata;
	private FrameLayout fl_fragmen;
	private XListView lv_calendar;
	/**
	 * Date string sent with every request; initData and the reload tap set it, and onResume
	 * refetches only after it has been set.
	 */
	private String mtime;
	/**
	 * Always passed as-is to CalendarController.getList; nothing in this class changes it.
	 */
	private String queryExtra = "";
	/**
	 * Last parsed list; it decides whether the no-data image or the list is shown, and onResume
	 * refetches only when it is non-empty.
	 */
	private List<Calendar> calendars;
	public CalendarAdapter adapter;

	// 无网络情况处理
	private LinearLayout reload_linearlayout;
	private ImageView reload_image;
	private TextView reload_text1;
	private TextView reload_text2;
	private Button reload_btn;
	private ProgressBar mprogressbar;
	// 刷新动画
	private ImageView mHeaderImageView;
	private TextView xListViewHeaderTextView;
	private FrameLayout calendar_framelayout;
	private TextView mHintView;
	private AnimationDrawable animRefreshing;// 刷新动画
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The request code passed to CalendarController.getList comes back as msg.what and
			// picks the branch here.
			switch (msg.what) {
			case 0:
				String result0 = msg.obj.toString();
				// If the string is empty, calendars keeps its earlier value, so the visibility
				// check below reflects the last successful parse.
				if (result0 != null && !result0.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result0);
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						// The time is stored under the same key that onResume passes to
						// isovertime.
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Sunday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Sunday_json", result0);
					}
				}
				// A parse that gives null or an empty list shows the no-data image and hides the
				// list.
				if (calendars == null || calendars.size() <= 0) {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				} else {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}
				// Hides the loading frame that onResume and the reload tap make visible before
				// sending code 0.
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Pull-to-refresh result. Unlike case 0, it also writes a header message and ends the
			// refresh animation.
			case 1:
				String result1 = msg.obj.toString();
				if (result1 != null && !result1.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result1);
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Sunday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Sunday_json", result1);
						lv_calendar.setHeaderViewTextContent("0");
					} else {
						lv_calendar
								.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					}
				}
				if (calendars == null || calendars.size() <= 0) {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				} else {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}
				lv_calendar.setPullRefreshEnable(true);// 设置可以刷新
				// Waits 2000 ms before ending the refresh, so the header text set above stays on
				// screen for that time.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_calendar.stopRefresh();
					}
				}, 2000);
				break;
			// Failure codes end any running refresh, hide the loading frame and show the reload
			// panel, which the user can tap to retry.
			case -1:
			case 100:
				lv_calendar.stopRefresh();
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view keeps the list and adapter state when the fragment's view is
		// created again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// A view still attached to its old parent cannot be added to a new one, so it is detached
		// first.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view exists, so this branch runs only after initView has
		// looked up the widgets. Each time the tab becomes visible, data is fetched again and the
		// day or night theme is reapplied.
		if (isVisibleToUser && isVisible()) {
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
		// initView comes first because initData touches reload_linearlayout. This call covers a
		// tab that is already visible when it is created.
		initView();
		if (getUserVisibleHint()) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A refetch needs four things: a network connection, the "Calendar_Sunday" timestamp to be
		// over the limit of 10, a date already set, and an earlier non-empty list. The first load
		// therefore always goes through initData, never through this path.
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "Calendar_Sunday", 10)
				&& mtime != null && calendars != null && !calendars.isEmpty()) {
			fl_fragmen.setVisibility(View.VISIBLE);
			CalendarController.getList(mtime, queryExtra, handler, 0);
		}
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// 无网络情况相关控件初始化
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) getView().findViewById(
				R.id.reload_linearlayout);
		// The whole reload panel is clickable, and onClick routes it by its id.
		reload_linearlayout.setOnClickListener(this);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		iv_flash_nodata = (ImageView) getView().findViewById(
				R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		// 设置可以刷新
		lv_calendar.setPullRefreshEnable(true);
		// 隐藏底部加载栏
		lv_calendar.setPullLoadEnable(false);
		calendar_framelayout = (FrameLayout) getView().findViewById(
				R.id.calendar_framelayout);
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);
		// 刷新帧动画
		mHeaderImageView = (ImageView) getView().findViewById(
				R.id.xlistview_header_imageview001);
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);
		// The header image's background must be an AnimationDrawable, otherwise this cast throws.
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		dayOrNightSetting();
		// Refresh requests use code 1 so the handler can update the header text. Without a network
		// connection, only a message is shown, and the refresh stops after 2000 ms.
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					CalendarController.getList(mtime, queryExtra, handler, 1);
				} else {
					lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_calendar.stopRefresh();// 关闭刷新状态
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
	 * 白天模式和夜间模式页面FragmentCalendar设置
	 */
	public void dayOrNightSetting() {
		// Every widget used here is looked up in initView, so calling this earlier would hit null
		// fields. Both branches set the same widgets, with night or day resources.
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

			// 刷新控件
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));// 设置背景
			// 设置底部文字
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));// 设置背景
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
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(
					R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background));

			// 刷新控件
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));// 设置背景
			// 设置底部文字
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));// 设置背景
		}
	}

	public void initData() {
		// The date is computed again on every load, so a fragment kept across a day change asks
		// for a fresh date.
		mtime = WhatDayUtil.getmDate("yyyy-MM-dd", 2);
		// If offline, only the reload panel is shown and no request is sent. Otherwise the panel
		// is hidden before the code 0 request goes out.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, queryExtra, handler, 0);
		} else {
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// Unlike initData, this path also shows the loading frame, which the handler hides
			// once code 0 or a failure code arrives.
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				mtime = WhatDayUtil.getmDate("yyyy-MM-dd", 2);
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, queryExtra, handler, 0);
			} else {
				// The application instance is used as the toast context.
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;
		default:
			break;
		}
	}

}
