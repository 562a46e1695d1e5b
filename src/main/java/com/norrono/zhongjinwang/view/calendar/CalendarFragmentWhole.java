/*
 * Shows a list of calendar entries for one date, fetched through CalendarController with an empty
 * currency value and rendered by CalendarAdapter into an XListView. onActivityCreated binds the
 * views and reads the stored date. When online it requests the list, and the reply arrives in the
 * handler as message 0. When offline it shows the JSON cached under "Calendar_Whole_json". The
 * handler parses each reply, replaces the adapter, stores the JSON and a timestamp when parsing
 * succeeds, and switches between the no-data image and the list. onResume, updateTime and
 * pull-to-refresh all request again using the shared time and currency fields.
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

public class CalendarFragmentWhole extends Fragment {
    /**
     * Comes from the constructor or, when the no-arg constructor was used, from getActivity() in
     * onActivityCreated; every toast, cache, network and timestamp call uses it.
     */
    private FragmentActivity activity;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same view tree and its bound
     * widgets.
     */
    private View view;

    private CalendarAdapter adapter;

    private List<Calendar> calendars;

    private ViewPager viewPager;

    private ImageView iv_flash_nodata;
    private FrameLayout fl_fragmen;

    private TextView main_actionbar_regiht;

    /**
     * Date sent with every getList call; initActionBar and the handler parse it with the pattern
     * yyyy-MM-dd, so it must stay in that form.
     */
    private String time = "";
    /**
     * Sent unchanged with every getList call; this fragment never changes it from empty.
     */
    private String currency="";
    /**
     * Stays false through the first onResume, so the resume reload is skipped right after
     * onActivityCreated has already started a request.
     */
    private boolean flag = false;

    private XListView lv_calendar;

    public CalendarFragmentWhole(FragmentActivity activity) {
        this.activity = activity;

    }

    public CalendarFragmentWhole() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The kept view may still be attached to the container of an earlier onCreateView; it is
        // detached first because a view can have only one parent, and adding it again would throw
        // IllegalStateException.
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
        if (activity == null) {
            activity = getActivity();
        }
        // Must run before the network branch, because both the offline path and the handler use
        // the views bound here; getView() is non-null only after onCreateView has returned.
        initView();
        time = CalendarController.getCalendarDate(activity);
        if (NetworkUtil.isNetworkConnected(activity)) {
            CalendarController.getList(time, currency, handler, 0);

        } else {
            Utils.initToast(activity, "请检查您的网络连接！");
            // Offline fallback: the handler writes this key after a successful parse, so it holds
            // the last good response.
            String result = CalendarController.getCalendarJson(activity,
                    "Calendar_Whole_json");


            calendars = JsonUtil.getCalendarList(result);
            adapter = new CalendarAdapter(activity, calendars);
            lv_calendar.setAdapter(adapter);
            fl_fragmen.setVisibility(View.GONE);
            // Shows the no-data image when the cached JSON is missing, cannot be parsed, or parses
            // to an empty list.
            if (calendars != null && calendars.size() > 0) {
                iv_flash_nodata.setVisibility(View.GONE);
                lv_calendar.setVisibility(View.VISIBLE);
            } else {
                iv_flash_nodata.setVisibility(View.VISIBLE);
                lv_calendar.setVisibility(View.GONE);
            }

        }
        // Runs after time has been assigned, because the title is formatted from it.
        if(main_actionbar_regiht==null){
            initActionBar();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        // Reloads only when all of these hold: this is not the first resume, the device is
        // connected, the getTimeUnix check on the key that setTimeUnix records in the handler
        // passes, and a list exists. For example, on the first resume flag is false, so nothing is
        // requested and flag then becomes true.
        if (flag && NetworkUtil.isNetworkConnected(activity) && Utils.getTimeUnix(activity,"Calendar_whole", 10)
                && calendars!=null && calendars!=null) {
            CalendarController.getList(time, currency, handler, 0);
            // Shows the loading frame; the handler hides it whichever way the reply turns out.
            fl_fragmen.setVisibility(View.VISIBLE);
        }
        super.onResume();
        flag = true;
    }

    public void updateTime(String time) {
        // The new date is stored even when offline, so the next resume or pull-to-refresh uses it.
        this.time = time;
        if (NetworkUtil.isNetworkConnected(activity)) {
            fl_fragmen.setVisibility(View.VISIBLE);
            iv_flash_nodata.setVisibility(View.GONE);
            CalendarController.getList(time, currency, handler, 0);
        }
    }

    private void initView() {
        iv_flash_nodata = (ImageView) getView().findViewById(
                R.id.iv_flash_nodata);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        lv_calendar = (XListView) activity.findViewById(R.id.lv_calendar);

        lv_calendar.setPullRefreshEnable(true);
        lv_calendar.setPullLoadEnable(false);
        lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is disabled while the request is pending so another pull cannot
                // start; both exits of handler case 1 enable it again and call stopRefresh.
                if (NetworkUtil.isNetworkConnected(activity)) {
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

        // The title view lives in the host activity's layout, not in this fragment's view.
        main_actionbar_regiht = (TextView) activity
                .findViewById(R.id.main_actionbar_regiht);

        // Converts time from yyyy-MM-dd into MM/dd yy, which is month, day, then a two-digit year.
        main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy",
                WhatDayUtil.getDate2("yyyy-MM-dd", time)));
    }

    // what == 0: regular load, what == 1: pull-to-refresh result
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result_0 = msg.obj.toString();
                    calendars = JsonUtil.getCalendarList(result_0);

                    main_actionbar_regiht.setText(WhatDayUtil.getDateString2(
                            "MM/dd yy", WhatDayUtil.getDate2("yyyy-MM-dd",
                                    time)));
                    // A null result means the parse failed. An empty list still counts as success:
                    // it is cached and timestamped, and the no-data image is shown.
                    if (calendars != null) {
                        Log.i("Test", "activity--->"+activity);
                        adapter = new CalendarAdapter(activity, calendars);
                        lv_calendar.setAdapter(adapter);

                        // The timestamp and the cache are written only after a successful parse,
                        // so the onResume check and the offline fallback both refer to the last
                        // good response.
                        Utils.setTimeUnix(activity,"Calendar_whole");
                        CalendarController.setCalendarJson(activity,
                                "Calendar_Whole_json", result_0);
                        if(calendars.size()>0){
                            iv_flash_nodata.setVisibility(View.GONE);
                            lv_calendar.setVisibility(View.VISIBLE);
                        }else{
                            iv_flash_nodata.setVisibility(View.VISIBLE);
                            lv_calendar.setVisibility(View.GONE);
                        }
                    } else {
                        if (calendars == null)
                            Utils.initToast(activity, "请求失败！");
                        iv_flash_nodata.setVisibility(View.VISIBLE);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    break;

                case 1:
                    String result_1 = msg.obj.toString();
                    List<Calendar> list_1 = JsonUtil.getCalendarList(result_1);
                    // A failed refresh leaves calendars and the current adapter untouched; it only
                    // enables pulling again and ends the refresh animation.
                    if (list_1 == null) {
                        Utils.initToast(activity, "请求失败！");
                        lv_calendar.setPullRefreshEnable(true);
                        lv_calendar.stopRefresh();
                        break;
                    }
                    calendars = list_1;
                    // Unlike case 0, a refresh that parses to an empty list is neither cached nor
                    // timestamped, so the earlier cached JSON is kept.
                    if (calendars != null && calendars.size() > 0) {
                        CalendarController.setCalendarJson(activity,
                                "Calendar_Whole_json", result_1);
                        adapter = new CalendarAdapter(activity, calendars);
                        lv_calendar.setAdapter(adapter);
                        Utils.initToast(activity, "数据更新成功！");
                        Utils.setTimeUnix(activity,"Calendar_whole");
                    } else {
                        if (calendars == null)
                            Utils.initToast(activity, "请求失败！");
                    }
                    if(calendars!=null&&calendars.size()>0){
                        iv_flash_nodata.setVisibility(View.GONE);
                        lv_calendar.setVisibility(View.VISIBLE);
                    }else{
                        iv_flash_nodata.setVisibility(View.VISIBLE);
                        lv_calendar.setVisibility(View.GONE);
                    }
                    lv_calendar.setPullRefreshEnable(true);
                    lv_calendar.stopRefresh();
                    break;
            }
        }
    };

}
