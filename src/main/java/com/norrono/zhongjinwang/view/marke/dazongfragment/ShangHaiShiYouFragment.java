/*
 * Shows one page of market rows, twelve at a time, loaded from a local LitePal table whose
 * stock_codetype contains a fixed code. Row names go in the left list and live quote columns go in
 * a horizontally scrolling right list. The codes for each page are packed into two request
 * packets, types 513 and 2561, and sent by local broadcast. Replies arrive as EventBus
 * MessageEvents, are parked in map_json and passed to a Handler, which merges them into the row
 * objects and redraws only the rows whose prices changed. Pull-down and pull-up move the page
 * index, reload rows from the database and request fresh quotes. The subscription is dropped on
 * pause or hide and renewed on resume, which also refreshes previous closes and reapplies the day
 * or night colors.
 */
package com.norrono.zhongjinwang.view.marke.dazongfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.DaZongRightAdapter;
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Listens for both pull directions and for row clicks on both lists; the click handler is empty,
 * so taps do nothing.
 */
public class ShangHaiShiYouFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Page size, used both as the database limit and as the offset step, so page n starts after n
     * * 12 rows (page 2 starts after 24).
     */
    private static final int requestNum = 12;

    /**
     * Inflated once and kept across onCreateView calls, so the bound views and their listeners
     * last as long as the fragment instance.
     */
    private View view;
    private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;

    private ListView leftListView;
    private ListView rightListView;

    private SyncHorizontalScrollView titleHorsv;
    private SyncHorizontalScrollView contentHorsv;
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err;

    private LinearLayout ll_dazong;
    private LinearLayout ll_left_title;
    private LinearLayout ll_dazong_right_title;
    private TextView tv_letf_biaoti, tv_dazong_right1, tv_dazong_right2, tv_dazong_right3, tv_dazong_right4,
            tv_dazong_right5, tv_dazong_right6, tv_dazong_right7, tv_dazong_right8, tv_dazong_right9;
    private TextView tv_jiazai_icon;
    private RelativeLayout rl_head_refresh;
    private RelativeLayout pull_to_refresh_header;
    private ScrollView scr_layout;

    /**
     * The night-mode setting, read at creation and read again on each initModeOfDayOrNight call.
     */
    private boolean nightModle;
    /**
     * Starts equal to the night setting and flips each time a palette is applied: false after the
     * night colors, true after the day colors. initModeOfDayOrNight repaints only when this flag
     * disagrees with the current setting.
     */
    private boolean isCreate;

    /**
     * Matched as a substring through SQL LIKE, so any stored stock_codetype that contains these
     * digits is included.
     */
    private final String CODETYPE = "23053";
    private MyLeftAdapter leftadapter;
    private DaZongRightAdapter myRightAdapter;
    /**
     * Hand-off slot between the event callback and the Handler. The Handler sets it to null once a
     * reply is merged, so a second message for the same reply finds nothing to apply.
     */
    private Map<String, Object> map_json;

    /**
     * Cached count of matching database rows; 0 means not yet counted, and getMySQLSize queries
     * again while it stays 0.
     */
    private int size = 0;
    /**
     * Used only for the 300 ms delayed refresh work; replies go through the separate handler
     * field.
     */
    private Handler mHandler = new Handler();

    /**
     * Runs on the main thread. Type 1 triggers a new request when the network is up. Types 513 and
     * 2561 are the packet types sent by getTopValues and getMainData, and their reply maps go to
     * handler messages 3 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        short action = message.m_nType;
        switch (action) {
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            case 513:
                // Overwrites any reply not yet processed, so only the latest map waits in
                // map_json.
                map_json = message.map;
                handler.sendEmptyMessage(3);
                break;
            case 2561:
                map_json = message.map;
                handler.sendEmptyMessage(2);
                break;
        }
    }

    /**
     * Both requests read the same code list, so after a page change they must follow GetMySqlData
     * or the old page's codes would be requested.
     */
    private void requestData() {
        getTopValues(DazongCodeEntity);// 发送topValues行情获取数据
        getMainData(DazongCodeEntity);// 主行情获取数据
    }

    /**
     * Codes of the rows on the current page, in database order; GetMySqlData replaces this list
     * object each time it rebuilds it.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();
    // 大宗
    private List<MyRealTime2> DazongRealTime2 = new ArrayList<MyRealTime2>();

    /**
     * Baseline rows that incoming quotes are compared against. The Handler copies only changed
     * fields into these rows and asks the right adapter to redraw those positions. Refilled on
     * every page change and in initData.
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();

    /**
     * Cleared and refilled in place by getSqlData, never replaced, and passed to the left adapter.
     */
    private List<AllData> leftlList = new ArrayList<>();                //列表数据
    private int index = 0;                                            //用来记录数据库偏移量
    /**
     * Left-list item count at the last height measurement; heights are recomputed only when the
     * count changes, e.g. from 12 to 5 on a shorter last page.
     */
    protected int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the already inflated view when the fragment's view is created again.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
        }

        // A cached view may still be attached to an earlier container, and Android allows a view
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        EventBus.getDefault().register(this);

        // ptrv_dazong is set by initView, so views are bound and data is loaded only on the first
        // creation.
        if (ptrv_dazong == null) {

            nightModle = AboutController.getNightModle(getActivity());

            // isCreate starts equal to the night setting; the field comment explains how it drives
            // repainting.
            isCreate = AboutController.getNightModle(getActivity());

            initView();

            initData();
        }

        return view;
    }

    /**
     * Loads the current page from the database, sends both quote requests, then binds the
     * adapters. The right adapter gets DazongRealTime2, while DazongRealTime2List is filled by its
     * own getMyRealRimes call to serve as the comparison baseline.
     */
    private void initData() {

        GetMySqlData();

        requestData();

        leftadapter = new MyLeftAdapter(getActivity(), leftlList);

        leftListView.setAdapter(leftadapter);

        DazongRealTime2List.clear();
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));

        myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2, nightModle);

        rightListView.setAdapter(myRightAdapter);

        // Both lists are re-measured through UtilTools once their adapters are set.
        UtilTools.setListViewHeightBasedOnChildren(rightListView);
        UtilTools.setListViewHeightBasedOnChildren(leftListView);
    }

    /**
     * Builds the type-513 request for the given codes and sends it by local broadcast, so only
     * receivers registered for this action in the app see it.
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();

        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            // Each code's bytes go into a new 6-byte array and its code type is converted to
            // bytes, giving one MCodeByte per row in list order.
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }

        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);

        // 513 is also the event type whose reply map is routed to handler message 3.
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Same packing and broadcast as getTopValues, but with packet type 2561, whose reply goes to
     * handler message 2.
     */
    public void getMainData(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();

        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }

        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);

        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

    /**
     * Binds every view once; it is called only from the first onCreateView.
     */
    private void initView() {
        ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong);

        // Both lists share this fragment as their click listener.
        leftListView = (ListView) view.findViewById(R.id.zlv_dazong_left_container);
        leftListView.setOnItemClickListener(this);

        rightListView = (ListView) view.findViewById(R.id.zlv_dazong_right_container);
        rightListView.setOnItemClickListener(this);

        titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong_title_horsv);
        contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong);

        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);

        ll_dazong = (LinearLayout) view.findViewById(R.id.ll_dazong);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_dazong_right_title = (LinearLayout) view.findViewById(R.id.ll_dazong_right_title);

        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
        tv_dazong_right1 = (TextView) view.findViewById(R.id.tv_dazong_right1);
        tv_dazong_right2 = (TextView) view.findViewById(R.id.tv_dazong_right2);
        tv_dazong_right3 = (TextView) view.findViewById(R.id.tv_dazong_right3);
        tv_dazong_right4 = (TextView) view.findViewById(R.id.tv_dazong_right4);
        tv_dazong_right5 = (TextView) view.findViewById(R.id.tv_dazong_right5);
        tv_dazong_right6 = (TextView) view.findViewById(R.id.tv_dazong_right6);
        tv_dazong_right7 = (TextView) view.findViewById(R.id.tv_dazong_right7);
        tv_dazong_right8 = (TextView) view.findViewById(R.id.tv_dazong_right8);
        tv_dazong_right9 = (TextView) view.findViewById(R.id.tv_dazong_right9);
        // The refresh header views are looked up inside the pull-to-refresh view so their
        // backgrounds can follow day or night mode.
        rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);

        // Links the title and content scrollers to each other through setScrollView.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        ptrv_dazong.setOnHeaderRefreshListener(this);
        ptrv_dazong.setOnFooterRefreshListener(this);

        scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
    }

    /**
     * Repaints backgrounds, titles and both adapters only when the night setting differs from the
     * last palette applied. Example: created in night mode, isCreate is true, so the first call
     * paints the night colors and sets it false. Later calls do nothing until night mode is turned
     * off; then the second branch paints the day colors and sets isCreate true.
     */
    public void initModeOfDayOrNight() {
        nightModle = AboutController.getNightModle(getActivity());

        if (nightModle && isCreate) {
            isCreate = !isCreate;

            ll_dazong.setBackgroundColor(0xff101419);

            rightListView.setBackgroundColor(0xff101419);
            rl_head_refresh.setBackgroundColor(0xff101419);
            pull_to_refresh_header.setBackgroundColor(0xff101419);

            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_dazong_right_title.setBackgroundColor(0xff1a1f24);

            tv_letf_biaoti.setTextColor(0xffffffff);
            tv_dazong_right1.setTextColor(0xffffffff);
            tv_dazong_right2.setTextColor(0xffffffff);
            tv_dazong_right3.setTextColor(0xffffffff);
            tv_dazong_right4.setTextColor(0xffffffff);
            tv_dazong_right5.setTextColor(0xffffffff);
            tv_dazong_right6.setTextColor(0xffffffff);
            tv_dazong_right7.setTextColor(0xffffffff);
            tv_dazong_right8.setTextColor(0xffffffff);
            tv_dazong_right9.setTextColor(0xffffffff);

            // The adapters are told the mode and invalidated so existing rows are rebuilt for it.
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        } else if (!nightModle && !isCreate) {
            isCreate = !isCreate;

            ll_dazong.setBackgroundColor(0xffffffff);

            rightListView.setBackgroundColor(0xffffffff);
            rl_head_refresh.setBackgroundColor(0xffffffff);
            pull_to_refresh_header.setBackgroundColor(0xffffffff);

            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_dazong_right_title.setBackgroundColor(0xfff1f1f1);

            tv_letf_biaoti.setTextColor(0xff111111);
            tv_dazong_right1.setTextColor(0xff111111);
            tv_dazong_right2.setTextColor(0xff111111);
            tv_dazong_right3.setTextColor(0xff111111);
            tv_dazong_right4.setTextColor(0xff111111);
            tv_dazong_right5.setTextColor(0xff111111);
            tv_dazong_right6.setTextColor(0xff111111);
            tv_dazong_right7.setTextColor(0xff111111);
            tv_dazong_right8.setTextColor(0xff111111);
            tv_dazong_right9.setTextColor(0xff111111);

            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Rebuilds the page: reloads the rows, rebuilds the code list from them in the same order, and
     * refills DazongRealTime2 through MarketUtil.getMyRealRimes. Index i in leftlList,
     * DazongCodeEntity and DazongRealTime2 then refers to the same row.
     */
    private void GetMySqlData() {//获取数据库数据
        DazongRealTime2.clear();
        // A new list object is built rather than cleared, so anything holding the previous list
        // keeps the previous page's codes.
        DazongCodeEntity = new ArrayList<CodeEntity>();            //行情用列表

        getSqlData();                                            //获取数据库数据
        for (int i = 0; i < leftlList.size(); i++) {
            CodeEntity codeEntity = new CodeEntity();
            codeEntity.setCode(leftlList.get(i).getStock_code());
            codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
            DazongCodeEntity.add(codeEntity);
        }

        DazongRealTime2.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
    }

    /**
     * Refreshes previous closes from the database for the current page. If rows exist, each row's
     * preclose is copied by position into DazongRealTime2. If none exist, the page is rebuilt with
     * GetMySqlData instead.
     */
    private void upDataPreClose() {                                //更新昨收
        if (DazongRealTime2.size() > 0) {
            getSqlData();                                        //获取数据库数据
            for (int i = 0; i < DazongRealTime2.size(); i++) {
                // A stored preclose that is empty or not a number leaves the shown value as it is.
                try {
                    DazongRealTime2.get(i).setM_lPreClose1(Double.parseDouble(leftlList.get(i).getPreclose()));
                } catch (NumberFormatException e) {

                }
            }
        } else if (DazongRealTime2.size() == 0) {
            GetMySqlData();
        }
    }


    /**
     * Replaces the contents of leftlList with page index of the matching rows: at most 12 rows,
     * skipping index * 12. Example: index 2 skips 24 rows and loads rows 25 to 36 where they
     * exist.
     */
    public void getSqlData() {                                    //获取数据库数据
        leftlList.clear();
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").limit(requestNum).offset(index * requestNum).find(AllData.class));
        if (leftlList.size() != 0 && leftlList != null && "".equals(leftlList)) {

        }
    }

    /**
     * Counts matching rows only while size is still 0. After a non-zero count the cached value is
     * kept, so rows added later do not affect paging.
     */
    private void getMySQLSize() {                                //获取数据库数据总数
        if (size == 0) {
            size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").count(AllData.class);
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment. Message 2 handles type-2561
     * replies and message 3 handles type-513 replies. Both merge map_json into the rows and redraw
     * only changed positions.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Without a network, fl_fragmen is hidden, the error layout is shown, and any
                    // waiting reply stays in map_json.
                    if (NetworkUtil.isNetworkConnected(getActivity())) {

                        if (map_json != null) {
                            if (map_json.size() > 0) {
                                // A reply counts only if its time2s list is non-empty; otherwise
                                // the only change is hiding fl_fragmen.
                                List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                                if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                    // savaMyRealtime merges the parsed reply into DazongRealTime2,
                                    // and its result replaces the field.
                                    DazongRealTime2 = MarketUtil.savaMyRealtime(DazongRealTime2, MarketUtil.getMyRealtimeMap2(map_json));
                                    map_json = null;

                                    if (DazongRealTime2List.size() > 0) {

                                        // A null new price in the first baseline row is treated as
                                        // no quote shown yet. Every row's five price fields are
                                        // copied and every position is redrawn.
                                        if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {

                                            for (int i = 0; i < DazongRealTime2.size(); i++) {
                                                MyRealTime2 myRealTime2 = DazongRealTime2.get(i);
                                                MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);

                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());

                                                myRightAdapter.update(i, rightListView);
                                            }

                                            if (myRightAdapter == null) {
                                                myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2, nightModle);
                                                rightListView.setAdapter(myRightAdapter);
                                            } else {
                                                myRightAdapter.notifyDataSetChanged();
                                            }

                                        } else {

                                            // Otherwise fields are compared in a cascade: new,
                                            // sell, buy, max, min. The first field that differs
                                            // decides what is copied: that field and every later
                                            // one in the cascade, so a changed buy copies buy, max
                                            // and min. Rows that match on all five fields are not
                                            // redrawn.
                                            for (int i = 0; i < DazongRealTime2.size(); i++) {
                                                MyRealTime2 myRealTime2 = DazongRealTime2.get(i);
                                                MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);

                                                // A baseline row without a new price gets all five
                                                // fields copied.
                                                if (myRealTime22.getM_lNewPrice() != null) {

                                                    if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime22.getM_lNewPrice())) {

                                                        if (myRealTime2.getM_lSellPrice() == myRealTime22.getM_lSellPrice()) {

                                                            if (myRealTime2.getM_lBuyPrice() == myRealTime22.getM_lBuyPrice()) {

                                                                if (myRealTime2.getM_lMaxPrice() == myRealTime22.getM_lMaxPrice()) {

                                                                    if (myRealTime2.getM_lMinPrice() != myRealTime22.getM_lMinPrice()) {
                                                                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                        myRightAdapter.update(i, rightListView);

                                                                    }

                                                                } else {

                                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                    myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());

                                                                    myRightAdapter.update(i, rightListView);
                                                                }

                                                            } else {

                                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());

                                                                myRightAdapter.update(i, rightListView);
                                                            }

                                                        } else {

                                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                            myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());

                                                            myRightAdapter.update(i, rightListView);
                                                        }

                                                    } else {

                                                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                        myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                        myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                        myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                        myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());

                                                        myRightAdapter.update(i, rightListView);
                                                    }

                                                } else {

                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                    myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                    myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                    myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                    myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());

                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            }

                                        }
                                    }
                                    // Heights are re-measured only when the left list's row count
                                    // has changed since the last measurement.
                                    if (count != leftListView.getAdapter().getCount()) {
                                        count = leftListView.getAdapter().getCount();
                                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                    }

                                }
                            }
                        }
                        // fl_fragmen is hidden whenever a reply message is handled with the
                        // network up, even if the reply held no rows.
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }

                    break;
                // Same merge as message 2, except that every comparison uses ToolsUtils.equal, the
                // first-fill branch does not notify the right adapter, and the left adapter is
                // refreshed or created afterwards.
                case 3:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {

                        if (map_json != null) {

                            if (map_json.size() > 0) {
                                List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                                if (RealTime2Entity != null && RealTime2Entity.size() > 0) {

                                    DazongRealTime2 = MarketUtil.savaMyRealtime(DazongRealTime2, MarketUtil.getMyRealtimeMap2(map_json));
                                    map_json = null;

                                    if (DazongRealTime2List.size() > 0) {

                                        if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {

                                            for (int i = 0; i < DazongRealTime2.size(); i++) {
                                                MyRealTime2 myRealTime2 = DazongRealTime2.get(i);
                                                MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);

                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());

                                                myRightAdapter.update(i, rightListView);
                                            }

                                        } else {

                                            for (int i = 0; i < DazongRealTime2.size(); i++) {
                                                MyRealTime2 myRealTime2 = DazongRealTime2.get(i);
                                                MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);

                                                if (myRealTime22.getM_lNewPrice() != null) {

                                                    if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime22.getM_lNewPrice())) {

                                                        if (ToolsUtils.equal(myRealTime2.getM_lSellPrice(), myRealTime22.getM_lSellPrice())) {

                                                            if (ToolsUtils.equal(myRealTime2.getM_lBuyPrice(), myRealTime22.getM_lBuyPrice())) {

                                                                if (ToolsUtils.equal(myRealTime2.getM_lMaxPrice(), myRealTime22.getM_lMaxPrice())) {

                                                                    if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(), myRealTime22.getM_lMinPrice())) {
                                                                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                        myRightAdapter.update(i, rightListView);

                                                                    }

                                                                } else {

                                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                    myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                                    myRightAdapter.update(i, rightListView);

                                                                }

                                                            } else {

                                                                myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                                myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                                myRightAdapter.update(i, rightListView);

                                                            }

                                                        } else {

                                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                            myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        }
                                                    } else {
                                                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                        myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                        myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                        myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                        myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }

                                                } else {
                                                    myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                    myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                    myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                    myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                    myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            }
                                        }

                                    }

                                    // Notifying the left adapter here makes rows reloaded into
                                    // leftlList appear once the type-513 reply arrives.
                                    if (leftadapter == null) {
                                        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                                        leftListView.setAdapter(leftadapter);
                                    } else {
                                        leftadapter.notifyDataSetChanged();
                                    }
                                    if (count != leftListView.getAdapter().getCount()) {
                                        count = leftListView.getAdapter().getCount();
                                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                    }
                                }
                            }
                        }
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    /**
     * Calls requestData whenever it is posted to a handler.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            requestData();

        }
    };

    /**
     * After 300 ms, moves back one page when not on the first page, or reloads the first page in
     * place. In both cases the rows and both requests are renewed, fl_fragmen is shown until a
     * reply hides it, and the baseline is rebuilt.
     */
    @Override
    public void onHeaderRefresh(final PullToRefreshView_ZhiShu_HuShen view) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index > 0) {
                    index--;
                    GetMySqlData();                                    //获取数据库数据
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    // Rebuilding the baseline from the new codes keeps its positions aligned with
                    // DazongRealTime2 for the Handler's index-by-index merge.
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
                    // The scroll is posted so it runs after the pending layout. Going back a page
                    // lands at the bottom; reloading the first page lands at the top.
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (index == 0) {
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
        }, 300);
    }


    /**
     * After 300 ms, moves forward one page only if rows remain beyond it, then reloads as
     * onHeaderRefresh does. Example with 30 matching rows: index 0 becomes 1 since 12 < 30, index
     * 1 becomes 2 since 24 < 30, and index 2 stays since 36 is not below 30.
     */
    @Override
    public void onFooterRefresh(final PullToRefreshView_ZhiShu_HuShen view) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The total row count is needed before deciding whether another page exists.
                getMySQLSize();
                if ((index + 1) * requestNum < size) {
                    index++;
                }
                GetMySqlData();
                requestData();
                fl_fragmen.setVisibility(View.VISIBLE);
                DazongRealTime2List.clear();
                DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                if (count != leftListView.getAdapter().getCount()) {
                    count = leftListView.getAdapter().getCount();
                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                }
                ptrv_dazong.onFooterRefreshComplete();

                // The toast shows once the loaded page is the last one. With 30 rows it shows on
                // the pull that reaches index 2 and on each pull after it.
                if (size <= (index + 1) * requestNum) {
                    Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                }
                // Unlike onHeaderRefresh, this scrolls at once rather than posting the scroll.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }


    /**
     * Hiding drops the EventBus subscription so replies stop updating hidden rows. Showing again
     * calls onResume directly, which resubscribes, requests data and repaints.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (this.getActivity() != null) {
                // Any exception while unregistering is ignored.
                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }

                } catch (Exception e) {
                }
            }

        } else {
            if (this.getActivity() != null) {
                // onResume does its work only when isVisible() is true.
                onResume();
            }
        }
    }

    /**
     * Unsubscribes so that no reply events reach this fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Only a visible fragment refreshes. It updates previous closes first, runs a full initData if
     * the baseline is still empty, and resubscribes before requestData so replies to that request
     * can be received.
     */
    @Override
    public void onResume() {
        if (this.isVisible()) {

            upDataPreClose();                                        //更新昨收

            if (DazongRealTime2List.size() == 0) {
                initData();                                        //更新界面
            }

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();

            // Runs last, after initData has ensured both adapters exist.
            initModeOfDayOrNight();                                    //白天或黑夜
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
