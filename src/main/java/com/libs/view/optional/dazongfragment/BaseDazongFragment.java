/*
 * Shows a quote table for one category of instruments, picked by the CODETYPE argument, with a
 * name column on the left and horizontally scrolling quote columns on the right. Rows come from
 * the local LitePal AllData table filtered by that code type, and their codes are packed by
 * Tcp_Conn_Controller.realPackage into two requests, codes 513 and 2561, that go out by local
 * broadcast. Replies come back as EventBus MessageEvents; they are parked in map_json and applied
 * on the main thread by handler, which merges them into DazongRealTime2s, the list the right
 * adapter shows. EventBus registration follows visibility: it is dropped on pause or hide and
 * restored in onResume, which also reloads previous closes and repaints day or night colours.
 */
package com.libs.view.optional.dazongfragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.adapter.BaseDazongLeftAdapter;
import com.libs.view.optional.adapter.BaseDazongRightAdapter;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.baseview.BaseDetailsView;
import com.libs.view.optional.widget.MyListView;
import com.libs.view.optional.widget.MySyncHorizontalScrollView;
import com.libs.view.optional.widget.PullRefreshLayout;
import com.libs.view.optional.widget.StockListGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * The fragment is its own listener for right-row clicks, pull refresh and the horizontal scroll
 * view callbacks, so all of these act on the shared lists and the srollFrag flag below.
 */
public class BaseDazongFragment extends Fragment implements
        AdapterView.OnItemClickListener, PullRefreshLayout.OnLoadListener, MySyncHorizontalScrollView.ScrollViewListener,
        MySyncHorizontalScrollView.ScrollViewStateListener {
    /**
     * Besides holding the name column, a null leftListView tells onCreateView that initView and
     * initData have not yet run for the cached view.
     */
    private MyListView leftListView;
    private MyListView rightListView;
    public PullRefreshLayout list_pull_view;
    public StockListGroup mStockListGroup;//列表根容器-List root container

    /**
     * Each value is matched against the stock_codetype column with a LIKE pattern in getSqlData;
     * IPE_CODETYPE and NYMEX_CODETYPE also set the right adapter's isStringThree flag wherever
     * that adapter is built.
     */
    public static final String LunDunJin_CODETYPE = "23296";//伦敦金-London
    public static final String ShangHaiJin_CODETYPE = "22784";//上海金-Shanghai Gold
    public static final String ShangHaiShiYou_CODETYPE = "23053";//上海石油-Shanghai Petroleum
    public static final String QingDaoHuaYin_CODETYPE = "23042";//青岛华银-Qingdao Huayin
    public static final String JinGuiSuo_CODETYPE = "23040";//金贵所-Jinguisuo
    public static final String IPE_CODETYPE = "22272";//IPE
    public static final String NYMEX_CODETYPE = "21504";//NYMEX

    private FrameLayout fl_fragmen;  //加载菊花-Load chrysanthemum
    private LinearLayout lin_jiazai_err;//加载失败页面-Loading failure page
    private LinearLayout ll_dazong;//品种列表图标-Variety list icon
    private LinearLayout ll_dazong_right_title;//表格右布局-Table right layout
    private LinearLayout ll_left_title;//列表左布局-Left list layout
    private View list_container;//底盘容器-Container container
    private TextView tv_letf_biaoti;//品种-List name
    private TextView tv_dazong_right1, tv_dazong_right2, tv_dazong_right3, tv_dazong_right4,
            tv_dazong_right5, tv_dazong_right6, tv_dazong_right7, tv_dazong_right8, tv_dazong_right9;//标题-Title
    private TextView tv_jiazai_icon;//菊花-Chrysanthemum

    private static final int requestNum =12;

    private BaseDazongLeftAdapter leftadapter;
    private BaseDazongRightAdapter myRightAdapter;

    private MySyncHorizontalScrollView titleHorsv;//滚动控件-Rolling control
    private MySyncHorizontalScrollView contentHorsv;//滚动控件-Rolling control

    /**
     * Copied into every new right adapter and refreshed from AboutController on each
     * initModeOfDayOrNight call.
     */
    private boolean nightModle;//当前是否是夜间模式-Is nightmode
    /**
     * Decides which palette initModeOfDayOrNight may paint next: night only while true, day only
     * while false, and each branch flips it, so a second call in the same mode does nothing.
     * Seeding it from the night setting in onCreateView lets the first call paint whichever mode
     * is current.
     */
    private boolean isCreate;

    /**
     * Replaced in onCreate only by a non-empty CODETYPE argument, and used as the LIKE filter for
     * every database read.
     */
    private String mCodeType = LunDunJin_CODETYPE;//列表显示行情-List shows line
    /**
     * Row count cached by getMySQLSize; a value of zero means it is still to be counted.
     */
    private int size = 0;

    private Handler mHandler = new Handler();

    // 横向滚动中-Horizontal scrolling in progress
    private boolean srollFrag = false;

    /**
     * Codes for every request, rebuilt from leftlList in the same order by GetMySqlData.
     * DazongRealTime2s holds the quote rows; upDataPreClose and onItemClick read it and leftlList
     * at the same index.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();// 品种-Variety
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();// 合约-Contract
    /**
     * Filled only by initData; onResume treats an empty list as "not yet initialised" and calls
     * initData again.
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();

    /**
     * Filled in place by getSqlData with clear and addAll, so both adapters, which receive this
     * same list object, see each reload.
     */
    private List<AllData> leftlList = new ArrayList<AllData>();

    /**
     * Root view kept across onCreateView calls so the lists, adapters and loaded data survive the
     * fragment's view being recreated.
     */
    private View view;
    private int index = 0;
    protected int count = 0;
    /**
     * Latest event payload, handed from the EventBus callback to handler. Only one is held, so a
     * newer event overwrites a payload not yet applied; handler clears it once it has merged a
     * non-empty "time2s" list.
     */
    private Map<String, Object> map_json;

    public BaseDazongFragment() {
    }

    /**
     * The bundle may carry "CODETYPE"; without it the fragment shows LunDunJin_CODETYPE rows.
     */
    public static BaseDazongFragment newInstance(Bundle bundle) {
        BaseDazongFragment fragment = new BaseDazongFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String code = arguments.getString("CODETYPE");
            // An empty or missing value keeps the default rather than filtering the database with
            // a pattern of just "%%".
            if (!TextUtils.isEmpty(code)) {
                mCodeType = code;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // Type 1 only resends both requests when the network is up; types 2561 and 513 use the
        // same numbers as the request codes in getMainData and getTopValues.
        switch (message.m_nType) {
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();

                }
                break;

            case 2561:
                map_json = message.map;
                // The payload is stored either way, but the table is refreshed only when no
                // horizontal scroll is running and neither list is flinging; during movement the
                // update is skipped until a later event arrives.
                if (!srollFrag && (leftListView == null || leftListView.getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                        && (rightListView == null || rightListView.getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
                    //更新列表-Update list
                    handler.sendEmptyMessage(2);
                } else {
                    // Logs why the update was skipped, with the horizontal flag and the right
                    // list's scroll state.
                    FunctionHelper.logD("onRealtimeEvent 横向滚动flag=" + srollFrag + " list滚动flag="
                            + rightListView.getScrollState());
                }
                break;
            // Same rule as 2561, but message 3 makes handler refresh the left column as well as
            // the right one.
            case 513:
                map_json = message.map;
                if (!srollFrag && (leftListView == null || leftListView.getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                        && (rightListView == null || rightListView.getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
                    //更新列表-Update list
                    handler.sendEmptyMessage(3);
                } else {
                    FunctionHelper.logD("onRealtimeEvent 横向滚动flag=" + srollFrag + " list滚动flag="
                            + rightListView.getScrollState());
                }
                break;
        }
    }

    /**
     * Applies map_json on the main thread. Both cases need a network connection, a non-empty map
     * and a non-empty "time2s" list; they merge via MarketUtil.savaMyRealtime, assign the result
     * back to DazongRealTime2s and then refresh or lazily create the adapters. Offline, the
     * loading overlay is swapped for the error page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:

                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            //获取实时数据-Get real time data

                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json
                                    .get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                // The merge takes the current rows plus the map built by
                                // getMyRealtimeMap2 from the payload; map_json is cleared only
                                // after this, so a payload whose "time2s" list is empty stays
                                // until the next event replaces it.
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                // An adapter is created here only if none exists yet, built with
                                // the same arguments and isStringThree rule as in initData.
                                if (myRightAdapter == null) {
                                    myRightAdapter = new BaseDazongRightAdapter(
                                            getActivity(), DazongRealTime2s, nightModle, leftlList);
                                    if (BaseDazongFragment.IPE_CODETYPE.equals(mCodeType) || BaseDazongFragment.NYMEX_CODETYPE.equals(mCodeType)) {
                                        myRightAdapter.isStringThree = true;
                                    }
                                    rightListView.setAdapter(myRightAdapter);
                                } else {
                                    myRightAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Online, the overlay is hidden whether or not the payload held any rows.
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    FunctionHelper.logD("2 handler count = " + DazongRealTime2s.size());
                    break;
                // Same merge as case 2, followed by a refresh, or first-time creation, of the left
                // adapter over leftlList.
                case 3:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            //获取实时数据-Get real time data

                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json
                                    .get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                if (myRightAdapter == null) {
                                    myRightAdapter = new BaseDazongRightAdapter(
                                            getActivity(), DazongRealTime2s, nightModle, leftlList);
                                    if (BaseDazongFragment.IPE_CODETYPE.equals(mCodeType) || BaseDazongFragment.NYMEX_CODETYPE.equals(mCodeType)) {
                                        myRightAdapter.isStringThree = true;
                                    }
                                    rightListView.setAdapter(myRightAdapter);
                                } else {
                                    myRightAdapter.notifyDataSetChanged();
                                }
                                if (leftadapter == null) {
                                    leftadapter = new BaseDazongLeftAdapter(
                                            getActivity(),
                                            leftlList);
                                    leftListView.setAdapter(leftadapter);
                                } else {
                                    leftadapter.notifyDataSetChanged();
                                }
                            }
                        }

                        fl_fragmen.setVisibility(View.GONE);

                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    FunctionHelper.logD("3 handler count = " + DazongRealTime2s.size());
                    break;
            }


        }

    };

    // 重新请求数据-Request data again
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData();

        }
    };

    /**
     * Sends the 513 request before the 2561 request, both built from DazongCodeEntity. An empty
     * code list still sends both broadcasts. Offline, only a toast is shown and the loading
     * overlay hidden, with no error page.
     */
    private void requestData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            //发送数据请求-Send data request
            getTopValues(DazongCodeEntity);
            getMainData(DazongCodeEntity);
        } else {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.wangluotishi);
            fl_fragmen.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates with a null parent; later calls reuse the cached view.
        if (view == null) {
            //初始化标题布局-Initial heading layout
            view = inflater.inflate(R.layout.base_fragment_dazong_layout,
                    null);
        } else {
            //移除父容器视图，防止重复添加-Remove the parent container view and prevent duplicate adding
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Android views can have only one parent, so the cached view is detached from its
                // old container before being returned again.
                parent.removeView(view);
            }
        }

        // Registering before initData runs means replies to the requests it sends are delivered to
        // this fragment.
        EventBus.getDefault().register(this);
        if (leftListView == null) {
            // Both fields are read from the same setting before initView, which
            // initModeOfDayOrNight later relies on to decide whether to repaint.
            nightModle = AboutController.getNightModle(getActivity());
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            initData();
        }
        return view;
    }

    /**
     * Order matters: GetMySqlData must fill leftlList and DazongCodeEntity before requestData
     * packs the codes, and before the adapters are built over leftlList and DazongRealTime2s. New
     * adapters replace any existing ones each time this runs.
     */
    private void initData() {

        GetMySqlData();
        requestData();
        leftadapter = new BaseDazongLeftAdapter(getActivity(), leftlList);
        leftListView.setAdapter(leftadapter);
        DazongRealTime2List.clear();
        // Filling this list marks the data as initialised, so onResume skips initData while it is
        // non-empty.
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
        myRightAdapter = new BaseDazongRightAdapter(
                getActivity(), DazongRealTime2s, nightModle, leftlList);
        if (BaseDazongFragment.IPE_CODETYPE.equals(mCodeType) || BaseDazongFragment.NYMEX_CODETYPE.equals(mCodeType)) {
            myRightAdapter.isStringThree = true;
        }
        rightListView.setAdapter(myRightAdapter);

    }

    /**
     * Each code's text bytes are copied into a new 6-byte buffer with byteArrayAssign and its code
     * type converted with shortToByte; the list is packed with request code 513 and broadcast with
     * type 1 and the market action for a listener to send.
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int y = 0; y < codeentity.size(); y++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(y);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
                    .getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
                    .getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
                (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    /**
     * Same packing as getTopValues, with request code 2561; replies come back through
     * onEventMainThread as type 2561 and are applied by handler message 2.
     */
    public void getMainData(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int y = 0; y < codeentity.size(); y++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(y);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
                    .getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
                    .getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes,
                (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void initView() {
        list_pull_view = (PullRefreshLayout) view
                .findViewById(R.id.list_pull_view);

        if (list_pull_view != null) {
            list_pull_view.setOnLoadListener(this);
            // Only pull-down is active, so onHeaderRefresh does the work and onFooterLoad only
            // closes the indicator.
            list_pull_view.setEnablePullFromTop(true);// 支持下拉-Support drop-down
            list_pull_view.setEnablePullFromBottom(false);// 不支持上拉-Do not support drop-up

        }
        list_container = view.findViewById(R.id.list_container);
        leftListView = (MyListView) view
                .findViewById(R.id.zlv_dazong_left_container);
        leftListView.setVerticalFadingEdgeEnabled(false);
        leftListView.setHorizontalFadingEdgeEnabled(false);
        leftListView.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);

        rightListView = (MyListView) view
                .findViewById(R.id.zlv_dazong_right_container);
        rightListView.setVerticalFadingEdgeEnabled(false);
        rightListView.setHorizontalFadingEdgeEnabled(false);
        rightListView.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);
        rightListView.setOnItemClickListener(this); //设置列表点击事件-Set list click event
        /**
         * 滑动事件-Slide events
         */
        rightListView.setOtherList(leftListView);
        leftListView.setOtherList(rightListView);

        mStockListGroup = (StockListGroup) view.findViewById(R.id.scr_layout);  //滑动的根控件-Sliding root control
        mStockListGroup.leftListView = leftListView;
        mStockListGroup.rightListView = rightListView;

        titleHorsv = (MySyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong_title_horsv);//标题滑动-Title slip
        contentHorsv = (MySyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong);//滚动-Roll
        contentHorsv.setOnScrollViewListener(this);
        contentHorsv.setOnScrollStateChangedListener(this);
        // The content scroll view gets the same handler that applies payloads, in addition to the
        // scroll-state listener that drives srollFrag.
        contentHorsv.setHandler(handler);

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
        // The last title column gets 10dp of right padding, converted to pixels by dp2pxInt.
        tv_dazong_right9.setPadding(0, 0, FunctionHelper.dp2pxInt(10), 0);

        // The title and content scroll views each register the other, so the header columns stay
        // aligned with the data columns when either scrolls.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
    }

    /**
     * Must run after initView and initData, because it uses the adapters and views directly. With
     * night mode on and isCreate true it paints the dark palette; with night mode off and isCreate
     * false it paints the light one; any other combination leaves the screen as it is.
     */
    public void initModeOfDayOrNight() {
        // 设置背景、字体颜色-Set the background and font color
        // 只在切换模式后修改-Modify only after switching modes
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            // Setting isCreate to false stops a repeat call in night mode from repainting again.
            isCreate = !isCreate;
            // Opaque ARGB colours: a dark background with slightly lighter title bars.
            ll_dazong.setBackgroundColor(0xFF101419);
            list_container.setBackgroundColor(0xFF101419);
            ll_left_title.setBackgroundColor(0xFF1A1F24);
            ll_dazong_right_title.setBackgroundColor(0xFF1A1F24);
            tv_letf_biaoti.setTextColor(Color.WHITE);
            tv_dazong_right1.setTextColor(Color.WHITE);
            tv_dazong_right2.setTextColor(Color.WHITE);
            tv_dazong_right3.setTextColor(Color.WHITE);
            tv_dazong_right4.setTextColor(Color.WHITE);
            tv_dazong_right5.setTextColor(Color.WHITE);
            tv_dazong_right6.setTextColor(Color.WHITE);
            tv_dazong_right7.setTextColor(Color.WHITE);
            tv_dazong_right8.setTextColor(Color.WHITE);
            tv_dazong_right9.setTextColor(Color.WHITE);
            /**更改布局-Change layout**/
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
            if (list_pull_view != null) {
                list_pull_view.setIsNightOrDayMode(nightModle);
            }
            //将桌灰线变色-Change the color of the table gray line
            leftListView.setDivider(new ColorDrawable(0x000000));
            leftListView.setDividerHeight(1);
            rightListView.setDivider(new ColorDrawable(0x000000));
            rightListView.setDividerHeight(1);
        } else if (!nightModle && !isCreate) {
            // This branch runs only while isCreate is false, so the expression always sets it back
            // to true.
            isCreate = !isCreate ? true : false;
            ll_dazong.setBackgroundColor(Color.WHITE);
            list_container.setBackgroundColor(Color.WHITE);
            ll_left_title.setBackgroundColor(0xFFF1F1F1);
            ll_dazong_right_title.setBackgroundColor(0xFFF1F1F1);
            tv_letf_biaoti.setTextColor(0xFF666666);
            tv_dazong_right1.setTextColor(0xFF666666);
            tv_dazong_right2.setTextColor(0xFF666666);
            tv_dazong_right3.setTextColor(0xFF666666);
            tv_dazong_right4.setTextColor(0xFF666666);
            tv_dazong_right5.setTextColor(0xFF666666);
            tv_dazong_right6.setTextColor(0xFF666666);
            tv_dazong_right7.setTextColor(0xFF666666);
            tv_dazong_right8.setTextColor(0xFF666666);
            tv_dazong_right9.setTextColor(0xFF666666);
            /**更改布局-Change layout**/
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
            if (list_pull_view != null) {
                list_pull_view.setIsNightOrDayMode(nightModle);
            }
            //将桌灰线变色-Change the color of the table gray line
            leftListView.setDivider(new ColorDrawable(0xFFDFDFDF));
            leftListView.setDividerHeight(1);
            rightListView.setDivider(new ColorDrawable(0xFFDFDFDF));
            rightListView.setDividerHeight(1);
        }
    }

    /**
     * 获取数据-Get Data
     */
    private void  GetMySqlData() {
        // Replaces DazongCodeEntity with a new list rather than clearing it, reloads leftlList,
        // builds one code entry per database row, then seeds DazongRealTime2s with the rows that
        // getMyRealRimes returns for those codes.
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<CodeEntity>();
        getSqlData();
        for (int i = 0; i < leftlList.size(); i++) {
            CodeEntity codeEntity = new CodeEntity();
            codeEntity.setCode(leftlList.get(i).getStock_code());
            codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
            DazongCodeEntity.add(codeEntity);
        }
        DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
    }

    // 更新昨收-Renew yesterday close
    private void upDataPreClose() {
        // With rows present, the database is reread and each row's previous close is copied across
        // by index, so leftlList needs at least as many rows as DazongRealTime2s.
        // Double.parseDouble throws on empty or non-numeric preclose text. With no rows, the whole
        // list is rebuilt instead.
        if (DazongRealTime2s.size() > 0) {
            getSqlData();
            for (int i = 0; i < DazongRealTime2s.size(); i++) {
                DazongRealTime2s.get(i).setM_lPreClose1(Double.parseDouble(leftlList.get(i).getPreclose()));
            }
        } else if (DazongRealTime2s.size() == 0) {
            GetMySqlData();
        }

    }


    /**
     * 从数据库读取当前品种的数据
     */
    public void getSqlData() {
        // The pattern has % on both sides, so it matches any stored code type that contains
        // mCodeType: "%23040%" matches 23040 and would also match 123040.
        leftlList.clear();
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%"
                        + mCodeType + "%")
                .find(AllData.class));
        if (leftlList.size() != 0 && leftlList != null && "".equals(leftlList)) {
        }

    }

    /**
     * 获取该品种数据库的大小-Get the size of the database for this variety
     */
    private void getMySQLSize() {
        // The count is queried only while size is zero, so a category that has no rows is queried
        // again on every call.
        if (size == 0) {
            size = DataSupport.where("stock_codetype  like ?", "%"
                    + mCodeType + "%").count(AllData.class);
        }
    }

    /**
     * 隐藏时取消注册接收数据，重新显示时走onResume-
     * Unregister from receiving data when hidden, go through onResume when shown again
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding drops the EventBus registration so no payloads are applied in the background;
        // showing again calls onResume directly to rerun its refresh path.
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity() != null) {
                //取消注册 不再接收其他模块发过来的数据-Unregister, stop receiving data sent from other modules
                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (getActivity() != null) {
                onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消注册 不再接收其他模块发过来的数据-Unregister, stop receiving data sent from other modules
        try {
            // The isRegistered check stops a second unregister when onHiddenChanged has already
            // dropped the registration.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // The refresh runs only while the fragment is visible. Previous closes are reloaded first,
        // then initData runs if it has not yet, and EventBus is registered before requestData so
        // the replies are received. The repaint comes last, after the adapters exist.
        if (isVisible()) {
            upDataPreClose();
            if (DazongRealTime2List.size() == 0) {
                initData();
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
            //当fragment对用户可见时调用-When the fragment is visible to the user
            initModeOfDayOrNight();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload message) {
        // Type 17 rebuilds the rows and adapters from the database and repaints, but only when the
        // network is up; other types are ignored.
        switch (message.m_nType) {
            case 17:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    initData();
                    initModeOfDayOrNight();
                }
                break;

            default:
                break;
        }
    }

    //--------------------列表列表滚动滑动 list list scroll sliding------------------------//

    // 滑动中
    @Override
    public void onScrollChanged(MySyncHorizontalScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
    }

    /**
     * Left empty: only the scroll state reported to onScrollStateChanged affects this fragment.
     */
    @Override
    public void onTouchEvent(boolean frag) {
    }


    //滑动的时候或者停止都会回调-Both will rotate when sliding or stopping
    @Override
    public void onScrollStateChanged(
            MySyncHorizontalScrollView.ScrollType scrollType) {
        // Only IDLE clears srollFrag; touch scrolling and inertial scrolling both set it, so every
        // payload that arrives until the horizontal scroll stops is skipped.
        if (scrollType == MySyncHorizontalScrollView.ScrollType.IDLE) {
            //闲置状态-Idle state
            srollFrag = false;
        } else if (scrollType == MySyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
            //触摸到横向滚动-Touch to horizontal scrolling
            srollFrag = true;
        } else {
            //惯性滚动-Inertial scrolling
            srollFrag = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int index, long id) {

        // A click that SigeFastDoubleClick reports as too soon after the previous one is ignored.
        if (BasicUtils.SigeFastDoubleClick()) {
            return;
        }
        // The details screen opens only when the database row at this index has a non-empty name,
        // a non-zero code type and a non-empty previous close. The values passed come from
        // DazongRealTime2s at the same index, with the previous close turned into text by
        // concatenation, so 1234.5 is passed as "1234.5".
        if (leftlList != null && !"".equals(leftlList) && leftlList.get(index).getStock_name() != null && !"".equals(leftlList.get(index).getStock_name()) &&
                leftlList.get(index).getStock_codetype() != 0 && !"".equals(leftlList.get(index).getPreclose())) {
            BaseDetailsView.startActivity(getActivity(), DazongRealTime2s.get(index).getName(),
                    DazongRealTime2s.get(index).getCode(),
                    DazongRealTime2s.get(index).getM_codeType(),
                    DazongRealTime2s.get(index).getM_lPreClose1() + "");
        }
    }

    @Override
    public void onHeaderRefresh(PullRefreshLayout.PullStat mode) {
        // A pull refresh shows the loading overlay, which the handler hides when the reply is
        // processed, or requestData hides at once when offline. The pull indicator is closed at
        // once rather than waiting for the data.
        fl_fragmen.setVisibility(View.VISIBLE);
        requestData();
        list_pull_view.completeRefresh(true);
    }

    @Override
    public void onFooterLoad(PullRefreshLayout.PullStat mode) {
        // Pull-up is turned off in initView, so this only closes any indicator that is showing.
        list_pull_view.completeRefresh(true);
    }
}
