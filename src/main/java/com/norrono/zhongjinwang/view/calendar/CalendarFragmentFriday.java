/*
 * Shows a pull-to-refresh list of Calendar entries fetched through CalendarController and parsed
 * by JsonUtil, with a reload panel when offline or after a failed request and a no-data image when
 * the parsed list is empty. Requests start from initData on first visibility, from onResume once
 * WhatDayUtil.isovertime reports the "Calendar_Friday" entry as due, from taps on the reload
 * panel, and from pull-to-refresh. All results arrive at one Handler, which swaps in a new
 * CalendarAdapter, stamps the "Calendar_Friday" time and stores the raw JSON under
 * "Calendar_Friday_json". initView must run before dayOrNightSetting or any handler message,
 * because both use the views it looks up.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class CalendarFragmentFriday extends Fragment implements
        View.OnClickListener {

    private TextView reload_text1, reload_text2;
    private LinearLayout reload_linearlayout;
    public CalendarAdapter adapter;
    private Button reload_btn;
    private XListView lv_calendar;
    /**
     * Last parsed result, shared by the handler and onResume; onResume only re-requests while it
     * is non-null and non-empty.
     */
    private List<Calendar> calendars;
    /**
     * Date string sent with every request; initData and the reload tap reset it, and
     * pull-to-refresh reuses the last value.
     */
    private String mtime;
    /**
     * A single space, passed unchanged as the keyword of every CalendarController.getList call.
     */
    private String keyword = " ";
    private ImageView mHeaderImageView;
    private AnimationDrawable animRefreshing;
    private TextView xListViewHeaderTextView;
    private ProgressBar mprogressbar;
    private ImageView reload_image;
    private TextView mHintView;
    private ImageView iv_flash_nodata;
    /**
     * Cached root view, kept across view recreation so the list and adapter survive without
     * re-inflating.
     */
    private View view;
    private FrameLayout fl_fragmen;
    private FrameLayout calendar_framelayout;

    public CalendarFragmentFriday() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls reuse the same view and its loaded state.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_calendar_fragment, null);
        }

        //缓存的view需要判断是否已经被加了parent，如果有parent需要从parent删除，要不然会发生这个view 已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so an early hint does nothing here;
        // onActivityCreated covers that first case through getUserVisibleHint. The guard also
        // keeps dayOrNightSetting from touching views initView has not assigned yet.
        if (isVisibleToUser && this.isVisible()) {
            // 进行初始化的内容
            initData();
            dayOrNightSetting();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView();
        // Loads at once only when this page is already the visible one; otherwise loading waits
        // for setUserVisibleHint.
        if (getUserVisibleHint()) {
            initData();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Only a connected device whose "Calendar_Friday" entry WhatDayUtil.isovertime reports
            // as due is refreshed on resume.
            if (WhatDayUtil.isovertime(getActivity(), "Calendar_Friday", 10)) {
                // Needs an earlier successful load; a page that never loaded is left to initData
                // or the reload panel.
                if (mtime != null && calendars != null && (!calendars.isEmpty())) {
                    // fl_fragmen stays visible until a code 5 result or failure hides it.
                    fl_fragmen.setVisibility(View.VISIBLE);
                    CalendarController.getList(mtime, keyword, handler, 5);
                }
            }
        }
    }

    private void initView() {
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
        lv_calendar.setPullRefreshEnable(true);
        lv_calendar.setPullLoadEnable(false);
        calendar_framelayout = (FrameLayout) getView().findViewById(R.id.calendar_framelayout);

        // Looked up through the cached view, which is the same object getView() returns, since
        // onCreateView returned it.
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHeaderImageView = (ImageView) getView().findViewById(R.id.xlistview_header_imageview001);
        // Takes the frame animation from the header image's current background and starts it.
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        // Themes the views right after they are found, so the first frame matches the night-mode
        // setting.
        dayOrNightSetting();
        lv_calendar.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refreshes with request code 1, which the handler treats apart from code 5 by
                // writing header text and stopping the refresh after a delay.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    CalendarController.getList(mtime, keyword, handler, 1);
                } else {
                    lv_calendar.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    // Offline: the header shows the message for 2000 ms before the refresh
                    // indicator is closed.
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
     * Applies night or day colours and drawables from AboutController.getNightModle to every
     * themed view; every view it touches must already be set by initView.
     */
    public void dayOrNightSetting() {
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

    /**
     * Receives results on the looper of the thread that builds the fragment. Code 1 answers
     * pull-to-refresh, code 5 answers initData, onResume and the reload tap, and -1 and -5 are the
     * failure cases.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result1 = msg.obj.toString();
                    // An empty response leaves calendars as it was, so the previous list stays on
                    // screen.
                    if (result1 != null && !result1.isEmpty()) {
                        // calendars is replaced before the check, so a response that parses to
                        // nothing hides the list below and shows the no-data image.
                        calendars = JsonUtil.getCalendarList(result1);
                        if (calendars != null && !calendars.isEmpty()) {
                            adapter = new CalendarAdapter(getActivity(), calendars);
                            lv_calendar.setAdapter(adapter);
                            // Only a non-empty parse resets the "Calendar_Friday" time and
                            // overwrites the cached JSON, so isovertime counts from the last good
                            // load.
                            WhatDayUtil.setSleepTime(getActivity(), "Calendar_Friday");
                            CalendarController.setCalendarJson(getActivity(), "Calendar_Friday_json", result1);
                            // Success writes "0" into the header text.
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
                    // Pull-to-refresh is re-enabled, and stopRefresh runs 2000 ms later so the
                    // header text stays readable.
                    lv_calendar.setPullRefreshEnable(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_calendar.stopRefresh();
                        }
                    }, 2000);
                    break;
                // -5 (and -1, a failed pull-to-refresh) shows the reload panel so the user can
                // retry by tapping it.
                case -1:
                case -5:
                    lv_calendar.stopRefresh();
                    reload_linearlayout.setVisibility(View.VISIBLE);
                    fl_fragmen.setVisibility(View.GONE);
                    break;

                // Same parse and store as case 1, but with no header text or stopRefresh, since
                // these requests do not start from a pull gesture.
                case 5:

                    String result0 = msg.obj.toString();

                    Log.i("test", "rili++" + msg.obj.toString());

                    if (result0 != null && !result0.isEmpty()) {
                        calendars = JsonUtil.getCalendarList(result0);
                        if (calendars != null && (!calendars.isEmpty())) {
                            adapter = new CalendarAdapter(getActivity(), calendars);
                            lv_calendar.setAdapter(adapter);
                            WhatDayUtil.setSleepTime(getActivity(), "Calendar_Friday");
                            CalendarController.setCalendarJson(getActivity(), "Calendar_Friday_json", result0);
                        }
                    }

                    if (calendars != null && calendars.size() > 0) {
                        iv_flash_nodata.setVisibility(View.GONE);
                        lv_calendar.setVisibility(View.VISIBLE);
                    } else {
                        iv_flash_nodata.setVisibility(View.VISIBLE);
                        lv_calendar.setVisibility(View.GONE);
                    }
                    // Hides fl_fragmen whatever the outcome, closing the view that onResume and
                    // the reload tap made visible.
                    fl_fragmen.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    public void initData() {
        // Gets a fresh yyyy-MM-dd date string from WhatDayUtil.getmDate with offset argument 0
        // before each initial load.
        mtime = WhatDayUtil.getmDate("yyyy-MM-dd", 0);
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            reload_linearlayout.setVisibility(View.GONE);
            // Hides the reload panel before the request; a -5 failure shows it again.
            CalendarController.getList(mtime, keyword, handler, 5);
        } else {
            // With no connection, no request is sent and the reload panel stays up for the user to
            // tap.
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // Takes a new date, as initData does, so a retry after a long wait does not
                    // reuse an old mtime.
                    mtime = WhatDayUtil.getmDate("yyyy-MM-dd", 0);
                    reload_linearlayout.setVisibility(View.GONE);
                    fl_fragmen.setVisibility(View.VISIBLE);
                    CalendarController.getList(mtime, keyword, handler, 5);
                } else {
                    // Offline taps only show a toast; the panel stays visible and nothing is
                    // requested.
                    ToastUtil.showToast(MyApplication.getInstance(),
                            "网络异常，请检查网络连接！");
                }
                break;

            default:
                break;
        }

    }

}
