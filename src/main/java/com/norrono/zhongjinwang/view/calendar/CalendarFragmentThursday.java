/*
 * Shows one page of calendar entries for the date one day before today and keeps it current.
 * onActivityCreated binds the widgets and applies the day or night style, then initData asks
 * CalendarController.getList for the list with request code 0 and passes in handler. The handler
 * parses the reply into Calendar items, builds a new adapter, and records the load time. It also
 * caches the raw JSON under the "Calendar_Thursday" keys. Pull-to-refresh sends code 1, and
 * onResume sends code 0 again once the stored interval has passed. Codes -1 and 100 show the
 * reload panel, and tapping that panel retries.
 */
package com.norrono.zhongjinwang.view.calendar;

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
 * 日历周四fragment
 * 
 */
public class CalendarFragmentThursday extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and reused, so later onCreateView calls return the same tree and the widgets
	 * found in initView stay valid.
	 */
	private View view;
	/* 请求时附带的参数 */
	private String type = "";
	/* 当前日期 */
	private String mtime;
	private XListView lv_calendar;
	/**
	 * Loading overlay: shown before some code-0 requests and hidden when the handler receives code
	 * 0, -1 or 100, but not code 1.
	 */
	private FrameLayout fl_fragmen;
	private ImageView iv_flash_nodata;
	public CalendarAdapter adapter;
	/**
	 * Reassigned from each non-empty reply; onResume treats a non-empty list as proof that a first
	 * load already succeeded.
	 */
	private List<Calendar> calendars;
	private Button reload_btn;
	private LinearLayout reload_linearlayout;
	private TextView reload_text1, reload_text2;
	private ImageView reload_image, mHeaderImageView;
	/* 进度条 */
	private ProgressBar mprogressbar;
	private FrameLayout calendar_framelayout;
	/* 上拉加载视图 */
	private TextView mHintView;
	/* 加载最新更新条数视图 */
	private TextView xListViewHeaderTextView;
	/* 加载动画 */
	private AnimationDrawable animRefreshing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent; the host attaches the returned view, which is why a cached
		// view must be detached first.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		}
		/* 缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除 */
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view is attached, so the first page shown loads from
		// onActivityCreated instead, and pages swiped to later load here.
		if (isVisibleToUser && isVisible()) {
			initData();
			// 改变黑白样式
			dayOrNightSetting();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initView();
		// Loads at once only when this page starts visible; otherwise loading waits for
		// setUserVisibleHint.
		if (getUserVisibleHint()) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// Refreshes only when online, when the interval stored under "Calendar_Thursday" with
			// argument 10 has run out, and when an earlier load produced data; a first load is
			// left to initData or the reload panel.
			if (WhatDayUtil.isovertime(getActivity(), "Calendar_Thursday", 10)) {
				if (mtime != null && calendars != null && !calendars.isEmpty()) {// 数据不是第一次加载
					fl_fragmen.setVisibility(View.VISIBLE);
					CalendarController.getList(mtime, type, handler, 0);// 加载网络
				}
			}
		}
	}

	/* 初始化控件 */
	private void initView() {
		// getView() returns the view from onCreateView, so initView must run after onCreateView,
		// as it does from onActivityCreated.
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) getView().findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		iv_flash_nodata = (ImageView) getView().findViewById(R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		// 禁止上拉加载
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		calendar_framelayout = (FrameLayout) getView().findViewById(R.id.calendar_framelayout);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHeaderImageView = (ImageView) getView().findViewById(R.id.xlistview_header_imageview001);
		// The cast needs the header image's layout background to be an AnimationDrawable, or a
		// ClassCastException is thrown.
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		// 改变黑白样式
		dayOrNightSetting();
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// Code 1 tells the handler this is a refresh, so it updates the header text
					// and ends the refresh animation.
					CalendarController.getList(mtime, type, handler, 1);
				} else {
					lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// stop后恢复到正常的提示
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
	 * 改变黑白样式
	 * 
	 * @Return void
	 */
	public void dayOrNightSetting() {
		// Reads the mode on each call; since this also runs whenever the page becomes visible, a
		// mode change elsewhere shows up on the next swipe to this page.
		if (AboutController.getNightModle(getActivity())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata_night));
			calendar_framelayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView
					.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources()
					.getColor(R.color.calendar_listitem_background));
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

	/* 获取数据 */
	public void initData() {
		/* 请求日期为前一天 */
		mtime = WhatDayUtil.getmDate(
				"yyyy-MM-dd", -1);
		// When offline no request is made and only the reload panel is shown.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, type, handler, 0);
		} else {
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				// 网络可用则重新加载数据，否则显示提示
				mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -1);
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, type, handler, 0);
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the no-arg constructor, so it runs on the looper of the thread that built the
	 * fragment; msg.what picks the branch and msg.obj carries the reply text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			/* 首次加载数据 */
			case 0:
				/* 解析数据为Calendar */
				String result = msg.obj.toString();
				// An empty reply leaves calendars as it was, so the previous list stays on screen;
				// for example, a refresh returning "" keeps the earlier entries visible.
				if (result != null && !result.isEmpty()) {
					// Each successful parse builds a fresh adapter instead of updating the old
					// one. The load time and the cache are written only here, so the refresh
					// interval restarts only after a non-empty parse.
					calendars = JsonUtil.getCalendarList(result);
					if (calendars != null && !calendars.isEmpty()) {
						/* 开始设置适配器 */
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						/* 记录本次加载时间 */
						WhatDayUtil.setSleepTime(getActivity(), "Calendar_Thursday");
						/* 缓存数据 */
						CalendarController.setCalendarJson(getActivity(), "Calendar_Thursday_json", result);
					}
				}
				/* 异常处理 */
				if (calendars != null && calendars.size() > 0) {
					/* 数据不为0 */
					iv_flash_nodata.setVisibility(View.GONE);
					// Decided from calendars as it now stands, which may be the list from an
					// earlier reply.
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					/* 暂无数据 */
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// Hidden whatever the outcome, so a failed first load shows either the no-data
				// image or the earlier list.
				fl_fragmen.setVisibility(View.GONE);
				break;
			/* 重置数据 */
			case 1:
				/* 解析数据为Calendar */
				String change = msg.obj.toString();
				if (change != null && !change.isEmpty()) {
					// A non-empty reply that parses to nothing sets the header to the timeout
					// message; a good parse sets it to "0".
					calendars = JsonUtil.getCalendarList(change);
					if (calendars != null && !calendars.isEmpty()) {
						/* 开始设置适配器 */
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						/* 记录本次加载时间 */
						WhatDayUtil.setSleepTime(getActivity(), "Calendar_Thursday");
						/* 缓存数据 */
						CalendarController.setCalendarJson(getActivity(), "Calendar_Thursday_json", change);
						lv_calendar.setHeaderViewTextContent("0");
					} else {
						// 改变下拉刷新显示的内容
						lv_calendar.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					}
				}
				/* 异常处理 */
				if (calendars != null && calendars.size() > 0) {
					/* 数据不为0 */
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					/* 暂无数据 */
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// 开启下拉刷新
				lv_calendar.setPullRefreshEnable(true);
				// stop后恢复到正常的提示
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_calendar.stopRefresh();
					}
				}, 2000);
				break;
			// Code 100 shows the reload panel; which CalendarController paths send it is not
			// visible here. -1 is a failed pull-to-refresh.
			case -1:
			case 100:
				// Here the refresh stops at once, with no delay as in code 1, before the overlay
				// is swapped for the reload panel.
				lv_calendar.stopRefresh();
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}
	};
}
