/*
 * Shows a paged list of codes with live quote columns: the left list comes from a JSON list stored
 * under the "guzhi" preference key plus LitePal lookups, and the right list holds the matching
 * MyRealTime2 rows. GetMySqlData builds the current page into leftlList, stockGuZhiCodeEntity and
 * stockGuZhiRealTime2s, so it must run before initData, which packages those codes into two
 * requests (types 513 and 2561) and sends them as local broadcasts. Replies come back as EventBus
 * MessageEvents, are passed through handler, and are merged by setIndicatorsRealTimeData, which
 * keeps stockGuZhiRealTime2List as a snapshot and refreshes only the rows that changed. Pulling
 * the header or footer moves GuZhiIndex one page of twelve rows back or forward. EventBus
 * registration follows onResume, onPause and onHiddenChanged.
 */
package com.norrono.zhongjinwang.view.marke.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MyGuZhiRightAdapter;
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class GuZhiFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener,
        AdapterView.OnItemClickListener, SyncHorizontalScrollView.ScrollViewStateListener {
    /**
     * Linked to titleHorsv in initView so the title row and content scroll together horizontally;
     * its scroll state also drives srollFrag.
     */
    public SyncHorizontalScrollView contentHorsv;
    public ScrollView scr_layout;
    public PullToRefreshView_ZhiShu_HuShen list_pull_view;
    public ListView leftListView;
    public ListView rightListView;
    public MyLeftAdapter leftadapter;
    public MyGuZhiRightAdapter myRightAdapter;
    /**
     * Zero-based page number; page p covers guZhiList rows p*12 up to (p+1)*12, capped at the list
     * size.
     */
    public int GuZhiIndex = 0;
    public SyncHorizontalScrollView titleHorsv;
    public boolean diff;
    protected View view;
    /**
     * Passed to MyLeftAdapter in onCreateView; GetMySqlData clears and refills this same list
     * instance.
     */
    protected List<AllData> leftlList = new ArrayList<AllData>();
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err;
    private TextView tv_letf_biaoti, right_item_textview0, right_item_textview1, right_item_textview3,
            right_item_textview4, right_item_textview5, right_item_textview6, right_item_textview7,
            right_item_textview9;
    private LinearLayout ll_guzhi, ll_left_title, ll_right_title;
    private RelativeLayout rl_head_refresh, pull_to_refresh_header;
    /**
     * Starts equal to the night setting. While true, the dark colours still have to be applied;
     * while false, the light ones. Each repaint in initModeOfDayOrNight flips it, so repeated
     * resumes in an unchanged mode repaint nothing.
     */
    private boolean isCreate;
    private boolean nightModle;
    /**
     * Row total that onFooterRefresh compares against; set only by getMySQLSize.
     */
    private int guZhiSize;

    /**
     * Hiding stops event delivery at once. Showing reruns onResume, which re-registers, reapplies
     * colours and re-requests data only when isVisible() is true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            onResume();
        }
    }

    /**
     * Merges one batch of quotes from the "indicatorsEntity" entry into stockGuZhiRealTime2s via
     * StockBasic, then compares it index by index with the stockGuZhiRealTime2List snapshot, so
     * only rows whose values moved are passed to the adapter.
     */
    public void setIndicatorsRealTimeData(Map<String, Object> map_json) {
        List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map_json.get("indicatorsEntity");
        if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
            stockGuZhiRealTime2s = StockBasic.savaMyRealtime(stockGuZhiRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
            if (stockGuZhiRealTime2s.size() != 0) {
                // Row-by-row comparison needs both lists to line up. After paging from page 0 (12
                // rows) to page 1 (9 of 21 rows), the sizes differ, so the else branch rebuilds
                // the snapshot instead.
                if (stockGuZhiRealTime2List.size() != 0
                        && stockGuZhiRealTime2List.size() == stockGuZhiRealTime2s.size()) {
                    for (int i = 0; i < stockGuZhiRealTime2s.size(); i++) {
                        MyRealTime2 myRealTime2 = stockGuZhiRealTime2s.get(i);
                        MyRealTime2 myRealTime2List = stockGuZhiRealTime2List.get(i);
                        // A null price in the snapshot means that row has never been filled, so
                        // all five fields are copied.
                        if (null != myRealTime2List.getM_lNewPrice()) {
                            if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime2List.getM_lNewPrice())) { // 如果现价上下一致 则最低价和均价需要刷新 也要直接更新
                                // Average prices are compared as the strings
                                // StockBasic.GetMatchValues returns for the value times 100, not
                                // as raw floats.
                                if (StockBasic.GetMatchValues("" + (myRealTime2.getM_fAvgPrice() * 100)).equals(
                                        StockBasic.GetMatchValues("" + (myRealTime2List.getM_fAvgPrice() * 100)))) {
                                    // With price and average unchanged, a new maximum copies min,
                                    // max and total. Otherwise only a new minimum copies min and
                                    // total. If neither changed, the row is left as it is, even
                                    // when only the total moved.
                                    if (!ToolsUtils.equal(myRealTime2.getM_lMaxPrice(), myRealTime2List.getM_lMaxPrice())) {
                                        myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                        myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                        myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                        // Passes the row index to the adapter instead of notifying
                                        // the whole list.
                                        myRightAdapter.update(i, rightListView);
                                    } else if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(), myRealTime2List.getM_lMinPrice())) {
                                        myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                        myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                        myRightAdapter.update(i, rightListView);
                                    }
                                } else {
                                    myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                    myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                    myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                    myRealTime2List.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                                    myRightAdapter.update(i, rightListView);
                                }

                            } else {
                                myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                myRealTime2List.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                                myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                                myRealTime2List.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                myRightAdapter.update(i, rightListView);
                            }
                        } else {
                            myRealTime2List.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                            myRealTime2List.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                            myRealTime2List.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                            myRealTime2List.setM_lTotal(myRealTime2.getM_lTotal());
                            myRealTime2List.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                            myRightAdapter.update(i, rightListView);
                        }
                    }
                } else {
                    // The rebuilt snapshot uses new MyRealTime2 objects, so it shares no row
                    // objects with stockGuZhiRealTime2s, and later setter calls on the snapshot
                    // leave the displayed rows alone.
                    stockGuZhiRealTime2List.clear();
                    for (int i = 0; i < stockGuZhiRealTime2s.size(); i++) {
                        MyRealTime2 myRealTime2 = stockGuZhiRealTime2s.get(i);
                        MyRealTime2 myRealTime22 = new MyRealTime2();
                        myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                        myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                        myRealTime22.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                        myRealTime22.setM_lTotal(myRealTime2.getM_lTotal());
                        myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                        stockGuZhiRealTime2List.add(myRealTime22);
                    }
                    // Normally the adapter already exists from init(); if not, it is created over
                    // stockGuZhiRealTime2s, not over the snapshot.
                    if (null == myRightAdapter) {
                        myRightAdapter = new MyGuZhiRightAdapter(getActivity(), stockGuZhiRealTime2s);
                        rightListView.setAdapter(myRightAdapter);
                    } else {
                        myRightAdapter.notifyDataSetChanged();
                    }
                }
            }
            // count caches the left row count, so both list heights are recomputed with UtilTools
            // only when it changes, for example from 12 to 9 after paging, and not on every quote
            // tick.
            if (count != leftListView.getAdapter().getCount()) {
                count = leftListView.getAdapter().getCount();
                UtilTools.setListViewHeightBasedOnChildren(leftListView);
                UtilTools.setListViewHeightBasedOnChildren(rightListView);
            }
        }
    }

    /**
     * 价格值上方数据
     */
    public void getTopValues() {
        // Builds one MCodeByte per code on the current page: the code's default-charset bytes go
        // into a 6-byte array, and the code type is converted with DataByteUtil.shortToByte.
        MCodeByte codeByte;
        CodeEntity codeEntity;
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < stockGuZhiCodeEntity.size(); i++) {
            codeByte = new MCodeByte();
            codeEntity = stockGuZhiCodeEntity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        // Sent through LocalBroadcastManager, so only receivers inside this app registered for
        // BORDCAST_SERVICE_ACTION get the packaged bytes under "bytes_package".
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // 513 is the same number onEventMainThread handles as the real-time case.
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 价格值下方数据
     */
    public void getMainData() {
        // Same per-code list as getTopValues; only the package type passed to realPackage differs.
        MCodeByte codeByte;
        CodeEntity codeEntity;
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < stockGuZhiCodeEntity.size(); i++) {
            codeByte = new MCodeByte();
            codeEntity = stockGuZhiCodeEntity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);

        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // 2561 matches the case in onEventMainThread that is skipped during pull refresh and
        // horizontal scrolling.
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * The root view is inflated once and kept in view, so later calls reuse it and its widgets;
     * initView and the left adapter are set up only the first time, detected by list_pull_view
     * still being null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_tab_view_guzhi, null);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (null == list_pull_view) {
            // Both flags read the same setting, so the first initModeOfDayOrNight call paints the
            // matching colours once.
            nightModle = AboutController.getNightModle(getActivity());
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            leftadapter = new MyLeftAdapter(getActivity(), leftlList);
            leftListView.setAdapter(leftadapter);
        }
        // Binds or refreshes the right adapter before the height check below reads the left
        // adapter's count.
        init();
        if (count != leftListView.getAdapter().getCount()) {
            count = leftListView.getAdapter().getCount();
            UtilTools.setListViewHeightBasedOnChildren(leftListView);
            UtilTools.setListViewHeightBasedOnChildren(rightListView);
        }
        // Clearing the snapshot makes the next quote batch take the rebuild branch instead of
        // comparing against rows left from an earlier view.
        stockGuZhiRealTime2List.clear();
        // Relies on stockGuZhiCodeEntity already being filled by GetMySqlData in onCreate.
        initData();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // Message types 513 and 2561 match the package types sent by getTopValues and getMainData.
        short action = message.m_nType;
        switch (action) {
            // Type 1 only re-sends both requests, and only when a network connection is reported.
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    initData();
                }
                break;
            //实时数据
            case 513:
                // The payload goes with the message to the handler, so a newer message that
                // arrives before the handler runs cannot replace it.
                map_json = message.map;
                // A 513 reply clears isRefresh, so 2561 pushes blocked since a pull refresh began
                // are accepted again.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    isRefresh = false;
                    handler.obtainMessage(0, message.map).sendToTarget();
                } else {
                    // Offline: the request content is hidden and the error layout lin_jiazai_err
                    // is shown.
                    isRefresh = false;
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
            //主推数据
            case 2561:
                map_json = message.map;
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // 2561 pushes are dropped while a pull refresh is pending (isRefresh) or while
                    // the content is being scrolled sideways (srollFrag); they are not queued for
                    // later.
                    if (!isRefresh) {
                        if (!srollFrag) {
                            handler.obtainMessage(1, message.map).sendToTarget();
                        }
                    }

                } else {
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the right adapter over stockGuZhiRealTime2s on first use; later calls just notify it
     * of changes.
     */
    protected void init() {
        if (myRightAdapter == null) {
            myRightAdapter = new MyGuZhiRightAdapter(getActivity(), stockGuZhiRealTime2s);
            rightListView.setAdapter(myRightAdapter);
        } else {
            myRightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads page GuZhiIndex (0 on first creation) before any view exists, so onCreateView can bind
     * rows and send requests straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetMySqlData();
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed so super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Runs once per cached root view; every widget field used by the colour switch and refresh
     * code is assigned here.
     */
    private void initView() {
        list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.list_pull_view);
        leftListView = (ListView) view.findViewById(R.id.left_container_listview);
        leftListView.setOnItemClickListener(this);
        rightListView = (ListView) view.findViewById(R.id.right_container_listview);
        rightListView.setOnItemClickListener(this);
        titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
        contentHorsv.setOnScrollStateChangedListener(this);
        // The content scroller also gets handler, the same handler that receives message codes 0
        // and 1 below.
        contentHorsv.setHandler(handler);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
        ll_guzhi = (LinearLayout) view.findViewById(R.id.ll_guzhi);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_right_title = (LinearLayout) view.findViewById(R.id.ll_right_title);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
        // Header views are looked up inside list_pull_view rather than the root view.
        rl_head_refresh = (RelativeLayout) list_pull_view.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) list_pull_view.findViewById(R.id.pull_to_refresh_header);
        right_item_textview0 = (TextView) view.findViewById(R.id.right_item_textview0);
        right_item_textview1 = (TextView) view.findViewById(R.id.right_item_textview1);
        right_item_textview3 = (TextView) view.findViewById(R.id.right_item_textview3);
        right_item_textview4 = (TextView) view.findViewById(R.id.right_item_textview4);
        right_item_textview5 = (TextView) view.findViewById(R.id.right_item_textview5);
        right_item_textview6 = (TextView) view.findViewById(R.id.right_item_textview6);
        right_item_textview7 = (TextView) view.findViewById(R.id.right_item_textview7);
        right_item_textview9 = (TextView) view.findViewById(R.id.right_item_textview9);
        // Each scroller is given the other, linking them in both directions.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        list_pull_view.setOnHeaderRefreshListener(this);
        list_pull_view.setOnFooterRefreshListener(this);
        scr_layout = (ScrollView) view.findViewById(R.id.scr_layout);
    }

    //白天和夜间模式的切换
    public void initModeOfDayOrNight() {
        // Re-read on every call, so a mode changed elsewhere is picked up on the next onResume.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            isCreate = !isCreate;
            ll_guzhi.setBackgroundColor(0xff101419);
            rightListView.setBackgroundColor(0xff101419);
            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_right_title.setBackgroundColor(0xff1a1f24);
            rl_head_refresh.setBackgroundColor(0xff101419);
            pull_to_refresh_header.setBackgroundColor(0xff101419);

            tv_letf_biaoti.setTextColor(0xffffffff);
            right_item_textview0.setTextColor(0xffffffff);
            right_item_textview1.setTextColor(0xffffffff);
            right_item_textview3.setTextColor(0xffffffff);
            right_item_textview4.setTextColor(0xffffffff);
            right_item_textview5.setTextColor(0xffffffff);
            right_item_textview6.setTextColor(0xffffffff);
            right_item_textview7.setTextColor(0xffffffff);
            right_item_textview9.setTextColor(0xffffffff);


            // Needs both adapters to exist; onCreateView creates them before the fragment can
            // resume.
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();

            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();

        } else if (!nightModle && !isCreate) {
            // Day branch: flips isCreate back to true so a later switch to night repaints the dark
            // colours.
            isCreate = !isCreate;

            ll_guzhi.setBackgroundColor(0xffffffff);
            rightListView.setBackgroundColor(0xffffffff);
            rl_head_refresh.setBackgroundColor(0xffffffff);
            pull_to_refresh_header.setBackgroundColor(0xffffffff);
            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_right_title.setBackgroundColor(0xfff1f1f1);

            tv_letf_biaoti.setTextColor(0xff111111);
            right_item_textview0.setTextColor(0xff111111);
            right_item_textview1.setTextColor(0xff111111);
            right_item_textview3.setTextColor(0xff111111);
            right_item_textview4.setTextColor(0xff111111);
            right_item_textview5.setTextColor(0xff111111);
            right_item_textview6.setTextColor(0xff111111);
            right_item_textview7.setTextColor(0xff111111);
            right_item_textview9.setTextColor(0xff111111);


            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();

            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Only a visible fragment unregisters here; a hidden one was already unregistered in
     * onHiddenChanged.
     */
    @Override
    public void onPause() {
        if (isVisible()) {
            try {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // A hidden fragment stays unregistered and sends no requests until onHiddenChanged shows
        // it.
        if (isVisible()) {
            initModeOfDayOrNight();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initData();
        }
        super.onResume();
    }

    /**
     * Shared by both lists; position indexes stockGuZhiRealTime2s, so the left and right rows must
     * stay in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SigeFastDoubleClick returning true means the click is ignored.
        boolean isDall = BasicUtils.SigeFastDoubleClick();
        if (!isDall) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT).show();
            }
            // Navigation is still attempted offline; the toast only warns.
            go2Detail(stockGuZhiRealTime2s, position);
        }

    }

    /**
     * Opens the detail screen for one row, but only when the row has a name and a non-zero
     * previous close; otherwise it returns quietly.
     */
    public void go2Detail(List<MyRealTime2> stockRealTime2s, int position) {
        Intent intent;

        if (stockRealTime2s == null || "".equals(stockRealTime2s)
                || stockRealTime2s.get(position).getName() == null
                || "".equals(stockRealTime2s.get(position).getName())
                || stockRealTime2s.get(position).getM_lPreClose1().doubleValue() == 0.0) {
            return;
        }
        // Only code types 4352 and 4608 open GuoneiZhiShuDetailsView; any other type does nothing.
        switch (stockRealTime2s.get(position).getM_codeType()) {
            case 4352:
            case 4608:
                intent = new Intent(getActivity(), GuoneiZhiShuDetailsView.class);
                intent.putExtra("code", stockRealTime2s.get(position).getCode());
                intent.putExtra("code_type", stockRealTime2s.get(position).getM_codeType());
                intent.putExtra("name", stockRealTime2s.get(position).getName());
                // The previous close is passed as a String built by concatenation, not as a
                // number.
                intent.putExtra("m_lPreClose1",
                        "" + stockRealTime2s.get(position).getM_lPreClose1());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // Runs 300 ms later on mHandler. It steps back one page if possible and scrolls to the
        // bottom; on page 0 it reloads page 0 and scrolls to the top.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Blocks 2561 pushes until the next 513 reply arrives for the reloaded page.
                isRefresh = true;
                getMySQLSize();
                // Example: on page 1, GuZhiIndex becomes 0, and GetMySqlData then rebuilds rows
                // 0..11 before initData requests their quotes.
                if (GuZhiIndex > 0) {
                    GuZhiIndex--;
                    GetMySqlData();
                    initData();
                    fl_fragmen.setVisibility(View.VISIBLE);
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
                    list_pull_view.onHeaderRefreshComplete();
                    // Queued on scr_layout's message queue rather than run at once, so it acts
                    // after the height changes above.
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (GuZhiIndex == 0) {
                    // Already on the first page: reloads the same rows and re-requests quotes
                    // instead of moving.
                    GetMySqlData();
                    initData();
                    fl_fragmen.setVisibility(View.VISIBLE);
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
                    list_pull_view.onHeaderRefreshComplete();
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

    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // Advances only while the next page starts below guZhiSize. With 21 rows and 12 per page:
        // from page 0, 12 < 21 moves to page 1; from page 1, 24 < 21 fails, so the end toast is
        // shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                getMySQLSize();
                if ((GuZhiIndex + 1) * requestNum < guZhiSize) {
                    GuZhiIndex++;
                    GetMySqlData();
                    initData();
                    fl_fragmen.setVisibility(View.VISIBLE);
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
                    list_pull_view.onFooterRefreshComplete();
                } else if (guZhiSize <= (GuZhiIndex + 1) * requestNum) {
                    // No request is sent in this branch, so isRefresh is reset here instead of
                    // waiting for a 513 reply.
                    isRefresh = false;
                    Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                    list_pull_view.onFooterRefreshComplete();
                }

                // Runs after either branch, directly rather than posted.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * Handler code 0 (type 513 replies) comes here; it uses the same merge as zhuTuiTime.
     */
    public void realTime(Map<String, Object> map_json) {
        setIndicatorsRealTimeData(map_json);
    }

    /**
     * Handler code 1 (type 2561 pushes) comes here.
     */
    public void zhuTuiTime(Map<String, Object> map_json) {
        setIndicatorsRealTimeData(map_json);
    }

    /**
     * 读取当前页的列表数据
     */
    public List<AllData> addMySqlData2List() {
        // A non-empty stored JSON string replaces guZhiList; an empty one keeps whatever guZhiList
        // held before (empty at first).
        String result = SharedPreferencesUtils.getJsonString(getActivity(), "guzhi", "");
        if (!"".equals(result)) {
            if (null != guZhiList) {
                guZhiList = JSON.parseArray(result, CodeEntity.class);
            }
        }
        List<AllData> list = new ArrayList<AllData>();
        if (guZhiList.size() > 0) {
            int size;
            // The page end is min(list size, (GuZhiIndex+1)*12). Example: 21 entries on page 1
            // gives end 21, so the loop runs i = 12..20 and yields 9 rows.
            if (guZhiList.size() < (GuZhiIndex + 1) * requestNum) {
                size = guZhiList.size();
            } else {
                size = (GuZhiIndex + 1) * requestNum;
            }
            AllData allData;
            CodeEntity codeEntity;
            List<AllData> find;
            for (int i = GuZhiIndex * requestNum; i < size; i++) {
                allData = new AllData();
                codeEntity = guZhiList.get(i);
                allData.setStock_code(codeEntity.getCode());
                allData.setStock_name(codeEntity.getName());
                allData.setPreclose(codeEntity.getPreclose());
                // LIKE %code% can match several stored rows, so the code type is chosen below by
                // name.
                find = DataSupport.where("Stock_code like ?", "%" + codeEntity.getCode() + "%").find(AllData.class);
                if (find.size() > 0) {
                    // With several matches, the last one whose name equals the entry's name sets
                    // the code type; if none match by name, the code type stays unset.
                    if (find.size() > 1) {
                        for (int j = 0; j < find.size(); j++) {
                            if (TextUtils.equals(find.get(j).getStock_name(), codeEntity.getName())) {
                                allData.setStock_codetype(find.get(j).getStock_codetype());
                            }
                        }
                    } else {
                        // A single match is used without checking its name.
                        allData.setStock_codetype(find.get(0).getStock_codetype());
                    }
                }

                list.add(allData);
            }
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload message) {
        short action = message.m_nType;
        switch (action) {
            // Type 17 rebuilds the current page and re-requests its quotes, but only when a
            // network connection is reported.
            case 17:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    Log.i("test", "321==:更新了初始化数据");
                    GetMySqlData();
                    initData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rows per page; used by addMySqlData2List and both pull callbacks.
     */
    private static final int requestNum = 12;

    /**
     * 设置列表数据的总条数
     */
    public void getMySQLSize() {
        // The total is fixed at 21 and does not depend on the number of stored entries.
        guZhiSize = 21;
    }

    public void GetMySqlData() {
        // Cleared in place because the right adapter was built on this list instance;
        // stockGuZhiCodeEntity, by contrast, is replaced with a new list.
        stockGuZhiRealTime2s.clear();
        stockGuZhiCodeEntity = new ArrayList<CodeEntity>();
        leftlList.clear();
        // Fills leftlList with the slice for the current GuZhiIndex.
        leftlList.addAll(addMySqlData2List());
        if (leftlList.size() != 0 && null != leftlList && !"".equals(leftlList)) {
            CodeEntity codeEntity;
            for (int i = 0; i < leftlList.size(); i++) {
                codeEntity = new CodeEntity();
                codeEntity.setCode(leftlList.get(i).getStock_code());
                codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
                codeEntity.setPreclose(leftlList.get(i).getPreclose());
                stockGuZhiCodeEntity.add(codeEntity);
            }
            // Initial rows for the right list come from StockBasic, built from the same code
            // entities the requests use, so both lists have one row per code in the same order.
            stockGuZhiRealTime2s.addAll(StockBasic.getMyRealRimes(stockGuZhiCodeEntity, getActivity()));
        }

    }

    /**
     * Sends the 513 request and then the 2561 request for the codes of the current page.
     */
    public void initData() {
        getTopValues();
        getMainData();
    }

    /**
     * Entries parsed from the stored JSON; pages are cut from this list.
     */
    private List<CodeEntity> guZhiList = new ArrayList<CodeEntity>();
    /**
     * Last left row count used for height sizing; starts at 0, so the first non-empty list
     * triggers a resize.
     */
    private int count = 0;
    /**
     * True from the start of a pull refresh until a 513 reply arrives or the footer finds no more
     * pages.
     */
    private boolean isRefresh = false;
    protected List<CodeEntity> stockGuZhiCodeEntity = new ArrayList<CodeEntity>();
    /**
     * Rows shown by the right adapter, updated in place by the quote merge.
     */
    protected List<MyRealTime2> stockGuZhiRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Snapshot of the last five values per row, used to detect which rows changed.
     */
    protected List<MyRealTime2> stockGuZhiRealTime2List = new ArrayList<MyRealTime2>();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; used for the 300 ms pull delays.
     */
    public Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            initData();
        }
    };

    /**
     * Code 0 goes to the real-time merge and code 1 to the push merge. Both hide fl_fragmen, even
     * when the map is empty and nothing is merged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Each message carries its own map, taken from msg.obj rather than from a field set by
            // the event callback.
            map_json = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 0:
                    if (null != map_json && map_json.size() > 0) {
                        realTime(map_json);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    break;
                case 1:
                    if (null != map_json && map_json.size() > 0) {
                        zhuTuiTime(map_json);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private Map<String, Object> map_json;
    /**
     * True while the content scroller is moving sideways; checked before posting type 2561
     * updates.
     */
    private boolean srollFrag = false;

    @Override
    public void onScrollStateChanged(SyncHorizontalScrollView.ScrollType scrollType) {
        // Every state other than IDLE counts as scrolling, so pushes resume only once the scroller
        // stops.
        if (scrollType == SyncHorizontalScrollView.ScrollType.IDLE) {
            srollFrag = false;
        } else if (scrollType == SyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
            srollFrag = true;
        } else {
            srollFrag = true;
        }
    }
}
