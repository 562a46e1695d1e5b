/*
 * Shows one day's calendar list, for the date two days before today, in an XListView with
 * pull-to-refresh and no load-more. Every fetch goes through CalendarController.getList, which
 * answers on the handler with a code: 0 for initial, resume and reload-panel loads, 1 for
 * pull-to-refresh, and -1 or 100 to show the reload panel. On a non-empty parse the handler builds
 * a new CalendarAdapter, records the load time through WhatDayUtil and saves the raw JSON through
 * CalendarController. initView must run (from onActivityCreated) before initData or
 * dayOrNightSetting, since both use the views it finds.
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

public class CalendarFragmentWednesday extends Fragment implements View.OnClickListener {


    /**
     * Inflated once and kept across onCreateView calls, so the same view tree and its list state
     * survive when the fragment's view is recreated.
     */
    private View view;
    private Button reload_btn;
    private LinearLayout reload_linearlayout;

    private XListView lv_calendar;
    public CalendarAdapter adapter;
    private List<Calendar> calendars;
    private ImageView iv_flash_nodata;
    /**
     * Stays null until initData or the reload panel sets it; onResume skips its refresh while it
     * is null.
     */
    private String mtime;
    private FrameLayout fl_fragmen;
    private ProgressBar mprogressbar;
    private FrameLayout calendar_framelayout;
    /**
     * Never reassigned here, so every getList call passes an empty keyword.
     */
    private String keyword = "";
    private TextView xListViewHeaderTextView, mHintView;//提示
    private ImageView mHeaderImageView;
    private AnimationDrawable animRefreshing;
    private TextView reload_text1;
    private TextView reload_text2;

    private ImageView reload_image;

    /**
     * Message codes: 1 is a pull-to-refresh result, 0 is an initial or background load, 100 and
     * -1 (a failed pull-to-refresh) show the reload panel. msg.obj must be non-null for 1 and 0,
     * because toString() is called before the empty check.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity; without this return,
            // getActivity() would be null when passed to CalendarAdapter and the storage helpers.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    if (result != null && !result.isEmpty()) {
                        calendars = JsonUtil.getCalendarList(result);
                        if (calendars != null && !calendars.isEmpty()) {
                            adapter = new CalendarAdapter(getActivity(), calendars);
                            lv_calendar.setAdapter(adapter);
                            WhatDayUtil.setSleepTime(getActivity(), "Calendar_Wednesday");
                            CalendarController.setCalendarJson(getActivity(), "Calendar_Wednesday_json", result);
                            // A successful parse sets the header text to "0"; an empty parsed list
                            // sets the timeout message instead.
                            lv_calendar.setHeaderViewTextContent("0");
                        } else {
                            lv_calendar.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                        }
                    }
                    // This checks the field, not the fresh parse. If result is an empty string,
                    // calendars keeps the previous list, and that list stays visible. If the parse
                    // yields an empty list, the no-data image is shown.
                    if (calendars != null && calendars.size() > 0) {
                        iv_flash_nodata.setVisibility(android.view.View.GONE);
                        lv_calendar.setVisibility(android.view.View.VISIBLE);
                    } else {
                        iv_flash_nodata.setVisibility(android.view.View.VISIBLE);
                        lv_calendar.setVisibility(android.view.View.GONE);
                    }
                    lv_calendar.setPullRefreshEnable(true);
                    // The refresh header collapses 2000 ms later, so the text set above stays on
                    // screen until then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_calendar.stopRefresh();

                        }
                    }, 2000);

                    break;
                // Unlike case 1, this path leaves the header text and the refresh state alone and
                // only hides the fl_fragmen loading overlay, which onResume and the reload panel
                // show before fetching.
                case 0:
                    String result0 = msg.obj.toString();
                    if (result0 != null && !result0.isEmpty()) {
                        calendars = JsonUtil.getCalendarList(result0);
                        if (calendars != null && !calendars.isEmpty()) {
                            adapter = new CalendarAdapter(getActivity(), calendars);
                            lv_calendar.setAdapter(adapter);
                            WhatDayUtil.setSleepTime(getActivity(), "Calendar_Wednesday");
                            CalendarController.setCalendarJson(getActivity(), "Calendar_Wednesday_json", result0);
                        }
                    }
                    if (calendars != null && calendars.size() > 0) {
                        iv_flash_nodata.setVisibility(android.view.View.GONE);
                        lv_calendar.setVisibility(android.view.View.VISIBLE);
                    } else {
                        iv_flash_nodata.setVisibility(android.view.View.VISIBLE);
                        lv_calendar.setVisibility(android.view.View.GONE);
                    }
                    fl_fragmen.setVisibility(android.view.View.GONE);
                    break;
                case -1:
                case 100:
                    // stopRefresh also ends a pull-to-refresh that failed with -1; hiding the
                    // overlay and showing the reload panel covers a failed background load too.
                    lv_calendar.stopRefresh();
                    fl_fragmen.setVisibility(android.view.View.GONE);
                    reload_linearlayout.setVisibility(android.view.View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.activity_calendar_fragment, null);
        }

        // A reused view may still be attached to the container from an earlier pass, and returning
        // it without detaching it would fail when the framework adds it again.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so early calls do nothing and
        // onActivityCreated handles the first load. Later, each time the page becomes visible it
        // refetches and reapplies the day or night colours.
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
        initView();

        // A page that is not yet visible to the user defers its first fetch until
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) { initData(); }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // The refresh needs three things: the time stored under the key the handler writes is
            // past the limit of 10 that WhatDayUtil checks, a date has been set, and a non-empty
            // list is already loaded. So resuming never performs the first load.
            boolean isfalge = WhatDayUtil.isovertime(getActivity(), "Calendar_Wednesday", 10);
            if (isfalge && mtime != null && calendars != null && !calendars.isEmpty()) {
                fl_fragmen.setVisibility(android.view.View.VISIBLE);
                CalendarController.getList(mtime, keyword, handler, 0);
            }
        }
    }

    private void initView() {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the view.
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
        // 设定 可以下拉更新，不可上拉加载
        lv_calendar.setPullRefreshEnable(true);
        lv_calendar.setPullLoadEnable(false);
        calendar_framelayout = (FrameLayout) getView().findViewById(R.id.calendar_framelayout);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHeaderImageView = (ImageView) getView().findViewById(R.id.xlistview_header_imageview001);
        // The cast needs the header image's background to be an AnimationDrawable. Any other
        // drawable type throws ClassCastException.
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();

        // This must come after every lookup above, since it recolours all of those views.
        dayOrNightSetting();
        // 设定 下拉刷新日历 listview监听
        lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // Code 1 routes the reply to the pull-to-refresh branch, which sets the header
                    // text and collapses the header after a delay.
                    CalendarController.getList(mtime, keyword, handler, 1);

                } else {
                    lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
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
     * Night mode is read fresh on each call, so a change made elsewhere is picked up the next time
     * the page becomes visible.
     */
    public void dayOrNightSetting() {
        boolean isnightModle = AboutController.getNightModle(getActivity());
        if (isnightModle) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
            iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata_night));
            calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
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
            calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
        }
    }


    public void initData() {
        // This page's date is the current day offset by -2, formatted like "yyyy-MM-dd". The
        // reload button in onClick uses the same offset.
        mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -2);
        // When online, the reload panel is hidden and a code-0 fetch is sent. This path does not
        // show the fl_fragmen overlay. When offline, only the reload panel is shown.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            reload_linearlayout.setVisibility(View.GONE);
            CalendarController.getList(mtime, keyword, handler, 0);
        } else {
            reload_linearlayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the reload panel registers this fragment as its listener.
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // The date is recomputed, so a tap after midnight asks for the new date rather
                    // than the one initData stored.
                    mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -2);
                    reload_linearlayout.setVisibility(View.GONE);
                    fl_fragmen.setVisibility(android.view.View.VISIBLE);
                    CalendarController.getList(mtime, keyword, handler, 0);
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
        }
    }
}
