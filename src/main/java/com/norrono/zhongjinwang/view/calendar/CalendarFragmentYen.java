/*
 * Shows calendar entries for one date, limited to the currency held in the currency field, and
 * renders them by way of CalendarAdapter into an XListView. onActivityCreated binds the views and
 * reads the stored date. When online it requests the list with message 0. When offline it shows,
 * with no toast, the JSON cached under "Calendar_Yen_json". The handler parses each reply,
 * replaces the adapter, stores the JSON and a "Calendar_yen" timestamp when parsing succeeds, and
 * switches between the no-data image and the list. onResume, updateTime and pull-to-refresh all
 * request again using the shared time and currency fields.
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

public class CalendarFragmentYen extends Fragment{
    /**
     * Set by the constructor or filled from getActivity() in onActivityCreated; the toasts,
     * caching, timestamps and network checks all depend on it.
     */
    private FragmentActivity activity;
    /**
     * Inflated on the first onCreateView only; later calls hand back the same tree.
     */
    private View view;


    private CalendarAdapter adapter;

    private List<Calendar> calendars;

    private ViewPager viewPager;
    private ImageView iv_flash_nodata;
    private FrameLayout fl_fragmen;

    private TextView main_actionbar_regiht;

    /**
     * Date sent with every request and parsed with yyyy-MM-dd for the title; initActionBar treats
     * the empty string as not yet set.
     */
    private String time = "";
    /**
     * Passed as the currency argument of every getList call.
     */
    private String currency="日元";
    /**
     * False until the first onResume completes, which keeps that resume from repeating the request
     * onActivityCreated just made.
     */
    private boolean flag=false;

    private XListView lv_calendar;

    public CalendarFragmentYen(FragmentActivity activity) {
        this.activity = activity;

    }

    public CalendarFragmentYen() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_calendar_content, null);
        }
        // Detaches the reused view from any earlier parent; returning a view that still has a
        // parent would make the framework throw IllegalStateException when it adds the view.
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
        // Binds the widgets before either branch below touches them; it relies on getView(), which
        // is set once onCreateView has returned.
        initView();
        time = CalendarController.getCalendarDate(activity);
        if (NetworkUtil.isNetworkConnected(activity)) {
                CalendarController.getList(time, currency, handler, 0);

        } else {
            String result = CalendarController.getCalendarJson(activity,
                    "Calendar_Yen_json");
            calendars = JsonUtil.getCalendarList(result);
            adapter = new CalendarAdapter(activity, calendars);
            lv_calendar.setAdapter(adapter);
            fl_fragmen.setVisibility(View.GONE);
            // An unparsable or empty cache leaves only the no-data image visible.
            if (calendars != null && calendars.size() > 0) {
                iv_flash_nodata.setVisibility(View.GONE);
                lv_calendar.setVisibility(View.VISIBLE);
            } else {
                iv_flash_nodata.setVisibility(View.VISIBLE);
                lv_calendar.setVisibility(View.GONE);
            }

        }
        // Binds the title view once; it must follow the time assignment above so the empty check
        // sees the stored date.
        if(main_actionbar_regiht==null){
            initActionBar();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        // Requests again only after the first resume, while connected, when the getTimeUnix check
        // on the "Calendar_yen" key written by the handler passes, and when a list has already
        // been loaded.
        if(flag&& NetworkUtil.isNetworkConnected(activity)&& Utils.getTimeUnix(activity,"Calendar_yen", 10)
                &&calendars!=null){
            CalendarController.getList(time, currency, handler, 0);
            fl_fragmen.setVisibility(View.VISIBLE);
        }
        super.onResume();
        flag=true;
    }

    public void updateTime(String time) {
        // Stored even without a connection, so later refreshes use the new date.
        this.time = time;
        if (NetworkUtil.isNetworkConnected(activity)) {
            fl_fragmen.setVisibility(View.VISIBLE);
            iv_flash_nodata.setVisibility(View.GONE);
            CalendarController.getList(time, currency, handler, 0);

        }
    }

    private void initView(){
        iv_flash_nodata = (ImageView) getView().findViewById(R.id.iv_flash_nodata);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
        lv_calendar.setPullRefreshEnable(true);
        lv_calendar.setPullLoadEnable(false);

        lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Disabling pull until the reply arrives blocks a second concurrent refresh;
                // handler case 1 enables it again on both of its exits.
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
        main_actionbar_regiht = (TextView) activity
                .findViewById(R.id.main_actionbar_regiht);

        // The title is set here only when no date was stored: time then takes
        // WhatDayUtil.getDate("yyyy-MM-dd"). Otherwise the title waits for the handler's first
        // reply.
        if ("".equals(time)) {
            time = WhatDayUtil.getDate("yyyy-MM-dd");
            main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy",
                    WhatDayUtil.getDate2("yyyy-MM-dd", time)));
        }
    }

    // what == 0: regular load, what == 1: pull-to-refresh result
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    String result_0=msg.obj.toString();

                    // The title is refreshed from time before the parse, so it changes even when
                    // the request fails.
                    main_actionbar_regiht.setText(WhatDayUtil.getDateString2("MM/dd yy",
                            WhatDayUtil.getDate2("yyyy-MM-dd", time)));
                    calendars = JsonUtil.getCalendarList(result_0);
                    // Null means the parse failed; an empty list is still cached and timestamped
                    // and then shows the no-data image.
                    if(calendars!=null)
                    {
                        Log.i("Test", "activity--->"+activity);
                        CalendarController.setCalendarJson(activity,"Calendar_Yen_json", result_0);
                        adapter=new CalendarAdapter(activity,calendars);
                        lv_calendar.setAdapter(adapter);
                        // Recorded only after a successful parse, so the onResume check measures
                        // from the last good load.
                        Utils.setTimeUnix(activity, "Calendar_yen");
                    }
                    else
                    {
                        if(calendars== null)
                            Utils.initToast(activity, "请求失败！");
                    }
                    if(calendars!=null&&calendars.size()>0){
                        iv_flash_nodata.setVisibility(View.GONE);
                        lv_calendar.setVisibility(View.VISIBLE);
                    }else{
                        iv_flash_nodata.setVisibility(View.VISIBLE);
                        lv_calendar.setVisibility(View.GONE);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    break;

                case 1:
                    String result_1=msg.obj.toString();
                    List<Calendar> list_1 = JsonUtil.getCalendarList(result_1);
                    // A failed refresh keeps the current list and adapter; it only restores
                    // pulling and stops the refresh animation.
                    if(list_1==null){
                        Utils.initToast(activity, "请求失败！");
                        lv_calendar.setPullRefreshEnable(true);
                        lv_calendar.stopRefresh();
                        break;
                    }
                    calendars = list_1;
                    // A refresh that yields an empty list is not cached or timestamped, so the
                    // offline fallback keeps the earlier non-empty response.
                    if(calendars!=null&&calendars.size()>0){
                        CalendarController.setCalendarJson(activity,"Calendar_Yen_json", result_1);
                        adapter=new CalendarAdapter(activity,calendars);
                        lv_calendar.setAdapter(adapter);
                        Utils.setTimeUnix(activity, "Calendar_yen");
                        Utils.initToast(activity, "数据更新成功！");
                    }
                    else
                    {
                        if(calendars== null)
                            Utils.initToast(activity, "请求失败！");
                    }
                    if(calendars!=null&&calendars.size()>0){
                        iv_flash_nodata.setVisibility(View.GONE);
                        lv_calendar.setVisibility(View.VISIBLE);
                    }else{
                        iv_flash_nodata.setVisibility(View.VISIBLE);
                        lv_calendar.setVisibility(View.GONE);
                    }
                    // Restores the pull that onRefresh disabled and ends the refresh animation
                    // after any parsed reply.
                    lv_calendar.setPullRefreshEnable(true);
                    lv_calendar.stopRefresh();
                    break;
            }
        }
    };
}
