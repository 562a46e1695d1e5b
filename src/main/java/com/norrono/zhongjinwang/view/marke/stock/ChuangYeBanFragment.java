/*
 * Shows a paged, sortable quote list for the stocks whose code type is CODETYPE, split into a left
 * ListView (names and codes from local AllData records) and a right ListView (price columns from
 * MyRealTime2 rows) that share row positions. Each request is a byte packet that GetSortData
 * broadcasts through LocalBroadcastManager, carrying the page offset (chuangYeIndex * 12), the
 * sort field codID and the ascending flag. Results come back as a List<StockEntity> on EventBus,
 * and the Handler turns them into rows through codeMap4CYB and redraws only rows that changed.
 * While the fragment is resumed and visible, a Runnable repeats the request every 3 seconds.
 * Header taps change the sort column and direction, and pulling down or up moves between pages.
 */
package com.norrono.zhongjinwang.view.marke.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MyStockRightAdapter;
import com.norrono.zhongjinwang.adapter.market.StockLeftAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.libs.view.optional.baseview.GuPiaoDetailsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 创业板列表
 *
 */
public class ChuangYeBanFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, View.OnClickListener, SyncHorizontalScrollView.ScrollViewListener, SyncHorizontalScrollView.ScrollViewStateListener {

    /**
     * Root layout, inflated once and kept across onCreateView calls so the same widgets and
     * adapters survive view recreation.
     */
    protected View view;
    /**
     * Code/type pairs for the current page, built from local records; the handler clears it on
     * each quote push.
     */
    protected List<CodeEntity> stockChuangYeBanCodeEntity = new ArrayList<CodeEntity>();
    /**
     * Rows shown by the right adapter; row i here matches row i of leftlList, which onItemClick
     * relies on when it opens a detail page.
     */
    protected List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Snapshot of the right rows from the previous push, used to decide which right rows need
     * redrawing; onCreateView clears it so the first push after a recreation rebuilds the whole
     * list.
     */
    protected List<MyRealTime2> myRealTime2CacheList = new ArrayList<MyRealTime2>();
    /**
     * Local records for the stocks in the latest push, in push order; this is the list the left
     * adapter is built on.
     */
    protected List<AllData> leftlList = new ArrayList<AllData>();
    /**
     * Snapshot of the left rows from the previous push, compared row by row against leftlList to
     * find changed rows.
     */
    protected List<AllData> leftlList2 = new ArrayList<AllData>();
    /**
     * Zero-based page number; the first row requested is chuangYeIndex * requestNum, so page 2
     * starts at row 24.
     */
    public short chuangYeIndex = 0; // 当前页码
    private boolean nightModle;//模式
    /**
     * Starts equal to nightModle and is flipped each time initModeOfDayOrNight applies a colour
     * scheme, so the colours are only reapplied when the mode differs from the last one painted.
     */
    private boolean isCreate;//模式
    public ListView leftListView, rightListView;
    public PullToRefreshView_ZhiShu_HuShen list_pull_view;
    public SyncHorizontalScrollView titleHorsv, contentHorsv;
    public ScrollView scr_layout;
    public Handler mHandler = new Handler();
    /**
     * Page size: the number of rows in each sort request and database page, and the row count that
     * onFooterRefresh reads as a full page.
     */
    private static final int requestNum = 12;//每页请求数量
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err, ll_left_title, ll_stock_title_right, ll_stock;
    private TextView tv_letf_biaoti, newPre, zhangFu, zhangdie, zongShou, jinE, zuigao, zuiDi, huanShouLv, zuoShou;
    private RelativeLayout pull_to_refresh_header;
    /**
     * Market code type placed in every sort request; the handler and go2Detail also accept only
     * entries carrying this type.
     */
    private static final int CODETYPE = 4619;
    public StockLeftAdapter leftadapter;
    public MyStockRightAdapter myRightAdapter;
    private View rl_head_refresh;// 下拉刷新布局

    /**
     * Cached row count from the local database; 0 means not yet counted.
     */
    private int chuangYeSize = 0;
    /**
     * Maps a stock code to its local AllData record, taken once from MainActivity; the handler
     * uses it to turn pushed codes into left-list rows.
     */
    private Map<String, AllData> codeMap4CYB = new HashMap<String, AllData>();

    /**
     * Inflates the layout only on the first call and detaches a reused view from its old parent,
     * because Android throws if a view that already has a parent is returned again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_tab_view_stock, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Both fields start from the stored mode; until initModeOfDayOrNight runs, either colour
        // branch there can match, so the first call always paints one scheme.
        nightModle = AboutController.getNightModle(getActivity());
        isCreate = AboutController.getNightModle(getActivity());
        // initView finds the widgets only once; list_pull_view stays non-null after the first
        // creation, so later calls keep the existing widgets and listeners.
        if (list_pull_view == null) {
            initView();
        }
        // init attaches the right adapter before InitData sends the first sort request, so the
        // adapter exists when results arrive.
        init();
        InitData();
        myRealTime2CacheList.clear();
        return view;
    }

    /**
     * Builds one MCodeByte per code, with the code copied into a 6-byte array and its type as
     * bytes, then packs them under request id 0x0201 and broadcasts the packet to the connection
     * service. The extras type, action and bytes_package match the ones GetSortData sends.
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            byte[] code = DataByteUtil.byteArrayAssign(
                    codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCode2 = code;
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 0x0201);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Same packing and broadcast as getTopValues, but the packet is built with request id 0xA01.
     */
    public void getMainData(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            byte[] code = DataByteUtil.byteArrayAssign(
                    codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCode2 = code;
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 0xA01);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Latest quote list delivered by onRealtimeEvent; the handler reads it on message 2.
     */
    private List<StockEntity> stockentities = new ArrayList<>();

    // 收到行情数据后刷新左右两侧列表
    private Handler handler = new Handler() {
        // Message 2 rebuilds both lists from stockentities. Left rows are the local records for
        // the pushed codes, in push order; right rows are built from those records and merged with
        // the pushed values. When the row count has not changed, only rows whose content changed
        // are redrawn, otherwise the whole adapter is refreshed. Without a network connection, the
        // loading frame is hidden and the error layout is shown.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://行情结果通知类型
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        // Only quote lists whose first entry carries this fragment's code type are
                        // handled; lists for other code types arriving on the same event are
                        // ignored.
                        if (stockentities.get(0).getM_cCodeType() == CODETYPE) {
                            leftlList.clear();
                            for (int i = 0; i < stockentities.size(); i++) {
                                AllData stockdata = codeMap4CYB.get(stockentities.get(i).getM_cCode());
                                // Stops at the first code missing from codeMap4CYB, so that entry
                                // and every entry after it get no left row.
                                if (stockdata == null) {
                                    break;
                                }
                                leftlList.add(stockdata);
                            }
                            //更新左侧适配器
                            if (leftlList.size() > 0) {
                                // Same non-zero row count as last time: only rows whose name or
                                // code differs from the previous snapshot are redrawn in place.
                                // Any other count falls through to a full refresh, or to creating
                                // the adapter on first use.
                                if ((leftlList2.size() != 0) && (leftlList2.size() == leftlList.size())) {
                                    for (int k = 0; k < leftlList.size(); k++) {
                                        AllData newleftlList = leftlList.get(k);
                                        AllData newleftlList2 = leftlList2.get(k);
                                        if (newleftlList.getStock_name().equals(newleftlList2.getStock_name())) {
                                            if (!newleftlList.getStock_code().equals(newleftlList2.getStock_code())) {
                                                leftadapter.update(k, leftListView);
                                            }
                                        } else {
                                            leftadapter.update(k, leftListView);
                                        }
                                    }
                                } else {
                                    leftlList2.clear();
                                    leftlList2.addAll(leftlList);
                                    if (leftadapter == null) {
                                        leftadapter = new StockLeftAdapter(getActivity(), leftlList, nightModle);
                                        leftListView.setAdapter(leftadapter);
                                    } else {
                                        leftadapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // The snapshot is refreshed after both branches, so the next push is
                            // compared against what is on screen now.
                            leftlList2.clear();
                            leftlList2.addAll(leftlList);
                            //更新右侧适配器
                            stockChuangYeBanCodeEntity.clear();
                            myRealTime2s.clear();
                            String hangqing_code_type = "120b";
                            // Converts the left records into right-side rows for this code type;
                            // when there are no left rows there is nothing to merge.
                            List<MyRealTime2> myRealRimes = StockBasic.getStock2MyRealTime(leftlList, getActivity(), hangqing_code_type);
                            myRealTime2s.addAll(myRealRimes);
                            if (myRealTime2s.size() <= 0) {
                            } else {
                                // Merges the pushed values, keyed through getStockRealtimeMap2,
                                // into the rows built from the local records.
                                myRealTime2s = StockBasic.savaStockMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap2(stockentities));
                                // As on the left, an unchanged row count means a row-by-row
                                // comparison with the previous snapshot. A row is redrawn if its
                                // new price differs; otherwise if its cell still shows "--";
                                // otherwise if its formatted total or formatted average price
                                // differs.
                                if ((myRealTime2CacheList.size() != 0) && (myRealTime2CacheList.size() == myRealTime2s.size())) {
                                    for (int l = 0; l < myRealTime2s.size(); l++) {
                                        MyRealTime2 news = myRealTime2s.get(l);
                                        MyRealTime2 olds = myRealTime2CacheList.get(l);
                                        // The visible row's ViewHolder is found by subtracting the
                                        // first visible position from the row index.
                                        MyStockRightAdapter.ViewHolder viewHolder = (MyStockRightAdapter.ViewHolder) rightListView.getChildAt(l
                                                - rightListView.getFirstVisiblePosition()).getTag();
                                        if (!ToolsUtils.equal(news.getM_lNewPrice(), olds.getM_lNewPrice())) {
                                            myRightAdapter.update(l, rightListView);
                                        } else {
                                            // A first cell still showing the "--" placeholder is
                                            // always redrawn, even when the price matches, so it
                                            // gets real values.
                                            if (!viewHolder.textView1.getText().toString().equals("--")) {
                                                // Totals are parsed as long and compared after
                                                // StockBasic formatting, so changes that vanish once
                                                // formatted cause no redraw.
                                                if (!StockBasic
                                                        .GetMatchValues("" + Long.parseLong(news.getM_lTotal()))
                                                        .equals(StockBasic
                                                                .GetMatchValues(""+ Long.parseLong(olds.getM_lTotal())))) {
                                                    myRightAdapter.update(l, rightListView);
                                                } else {
                                                    if (!StockBasic
                                                            .GetMatchValues(""+ news.getM_fAvgPrice())
                                                            .equals(StockBasic
                                                                    .GetMatchValues(""+olds.getM_fAvgPrice()))) {
                                                        myRightAdapter.update(l, rightListView);
                                                    }
                                                }
                                            } else {
                                                myRightAdapter.update(l, rightListView);
                                            }
                                        }
                                    }
                                } else {
                                    myRealTime2CacheList.clear();
                                    myRealTime2CacheList.addAll(myRealTime2s);
                                    if (myRightAdapter == null) {
                                        myRightAdapter = new MyStockRightAdapter(getActivity(), myRealTime2s, nightModle);
                                        rightListView.setAdapter(myRightAdapter);
                                    } else {
                                        myRightAdapter.notifyDataSetChanged();
                                    }
                                }
                                myRealTime2CacheList.clear();
                                myRealTime2CacheList.addAll(myRealTime2s);
                                // Row heights are recomputed only when the left row count changes,
                                // for example after a shorter last page, so that both lists keep
                                // matching heights.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }

                            }
                            // A handled push, even one that produced no rows, hides both the
                            // loading frame and the error layout.
                            fl_fragmen.setVisibility(View.GONE);
                            lin_jiazai_err.setVisibility(View.GONE);
                        }
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    };

    /**
     * Left adapter row count at the last height measurement; starts at 0, so the first non-empty
     * push triggers a measurement.
     */
    private int count = 0;

    /**
     * Runs on the main thread through EventBus. It keeps the newest quote list, and asks the
     * handler to redraw only while the horizontal content is not scrolling; a push that arrives
     * during a scroll is stored but not drawn until the next push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealtimeEvent(List<StockEntity> data) { //在ui线程执行
        stockentities = data;
        if (srollFrag == false) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Hiding stops the 3-second polling and unregisters from EventBus. Showing again calls
     * onResume directly, which re-registers, sends a request and restarts polling, but only if
     * isVisible() is true by then.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            Log.i("test", "310==:创业板onHiddenChanged来了!!"+hidden) ;
            try {
                handler.removeCallbacks(runnable);
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } catch (Exception e) {}
        }else{
            Log.i("test", "310==:创业板onHiddenChanged来了!!"+hidden) ;
            onResume();
        }
    }
    /**
     * Stops polling and unregisters before the fragment leaves the foreground, so no quote lists
     * reach a paused view; failures here are swallowed.
     */
    @Override
    public void onPause() {
        Log.i("test", "310==:创业板onResume来了!!"+isVisible()) ;
        try {
            handler.removeCallbacks(runnable);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {}
        super.onPause();
    }


    /**
     * Finds the widgets and wires the listeners once for the retained view. It also sets the 涨幅
     * header to its default descending label and colour, which matches the initial codID,
     * ascending and zhangFuFlag values.
     */
    private void initView() {
        list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view
                .findViewById(R.id.list_pull_view);
        //左边跟随listview
        leftListView = (ListView) view
                .findViewById(R.id.left_container_listview);
        leftListView.setOnItemClickListener(this);
        rightListView = (ListView) view
                .findViewById(R.id.right_container_listview);
        rightListView.setOnItemClickListener(this);

        titleHorsv = (SyncHorizontalScrollView) view
                .findViewById(R.id.title_horsv);
        contentHorsv = (SyncHorizontalScrollView) view
                .findViewById(R.id.content_horsv);
        // This fragment is the scroll state listener, so onScrollStateChanged keeps srollFrag up
        // to date and onRealtimeEvent can skip redraws while the user scrolls.
        contentHorsv.setOnScrollViewListener(this);
        contentHorsv.setOnScrollStateChangedListener(this);
        contentHorsv.setHandler(handler);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_stock_title_right = (LinearLayout) view
                .findViewById(R.id.ll_stock_title_right);
        ll_stock = (LinearLayout) view.findViewById(R.id.ll_stock);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
        // Each horizontal scroll view is handed the other, pairing the column header row with the
        // data rows.
        contentHorsv.setScrollView(titleHorsv);
        titleHorsv.setScrollView(contentHorsv);
        list_pull_view.setOnHeaderRefreshListener(this);
        list_pull_view.setOnFooterRefreshListener(this);
        scr_layout = (ScrollView) view.findViewById(R.id.scr_layout);
        newPre = (TextView) view.findViewById(R.id.right_item_textview0);
        newPre.setOnClickListener(this);
        zhangFu = (TextView) view.findViewById(R.id.right_item_textview1);
        zhangFu.setOnClickListener(this);
        zhangdie = (TextView) view.findViewById(R.id.right_item_textview3);
        zhangdie.setOnClickListener(this);
        zongShou = (TextView) view.findViewById(R.id.right_item_textview4);
        zongShou.setOnClickListener(this);
        jinE = (TextView) view.findViewById(R.id.right_item_textview5);
        jinE.setOnClickListener(this);
        zuigao = (TextView) view.findViewById(R.id.right_item_textview6);
        zuigao.setOnClickListener(this);
        zuiDi = (TextView) view.findViewById(R.id.right_item_textview7);
        zuiDi.setOnClickListener(this);
        huanShouLv = (TextView) view.findViewById(R.id.right_item_textview8);
        huanShouLv.setOnClickListener(this);
        zuoShou = (TextView) view.findViewById(R.id.right_item_textview9);
        // Both views belong to the pull-to-refresh container; initModeOfDayOrNight repaints their
        // backgrounds.
        rl_head_refresh = (RelativeLayout) list_pull_view.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) list_pull_view.findViewById(R.id.pull_to_refresh_header);
        zuoShou.setOnClickListener(this);
        zhangFu.setText("涨幅↓");// 默认降序
        if (nightModle) {
            zhangFu.setTextColor(Color.parseColor("#3D76D8"));// 默认涨幅排序颜色
        } else {
            zhangFu.setTextColor(Color.parseColor("#b92e2e"));// 默认涨幅排序颜色
        }

    }

    /***
     * 日夜间模式切换
     */
    public void initModeOfDayOrNight() {
        // isCreate makes each scheme apply only on a change. Created in night mode: isCreate is
        // true, so night colours are painted and isCreate becomes false, and later calls in night
        // mode do nothing. After a switch to day, !nightModle && !isCreate holds, so day colours
        // are painted and isCreate becomes true.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            isCreate = !isCreate;
            ll_stock.setBackgroundColor(0xff101419);
            rightListView.setBackgroundColor(0xff101419);
            rl_head_refresh.setBackgroundColor(0xff101419);
            pull_to_refresh_header.setBackgroundColor(0xff101419);
            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_stock_title_right.setBackgroundColor(0xff1a1f24);
            tv_letf_biaoti.setTextColor(0xffffffff);
            newPre.setTextColor(0xffffffff);
            zhangFu.setTextColor(0xffffffff);
            zhangdie.setTextColor(0xffffffff);
            zongShou.setTextColor(0xffffffff);
            jinE.setTextColor(0xffffffff);
            zuigao.setTextColor(0xffffffff);
            zuiDi.setTextColor(0xffffffff);
            huanShouLv.setTextColor(0xffffffff);
            zuoShou.setTextColor(0xffffffff);
            // Repaints 涨幅 in the highlight colour after the loop above turned every header white,
            // whatever column is currently sorted.
            zhangFu.setTextColor(Color.parseColor("#3D76D8"));// 默认涨幅排序颜色
            if (myRightAdapter != null) {
                myRightAdapter.setIsNightOrDayMode(nightModle);
                // Invalidating, rather than just notifying a data change, forces every row to be
                // rebuilt in the new colours.
                myRightAdapter.notifyDataSetInvalidated();
            }
            if (leftadapter != null) {
                leftadapter.setIsNightOrDayMode(nightModle);
                leftadapter.notifyDataSetInvalidated();
            }


        } else if (!nightModle && !isCreate) {
            isCreate = !isCreate;
            ll_stock.setBackgroundColor(0xffffffff);
            rightListView.setBackgroundColor(0xffffffff);
            rl_head_refresh.setBackgroundColor(0xffffffff);
            pull_to_refresh_header.setBackgroundColor(0xffffffff);
            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_stock_title_right.setBackgroundColor(0xfff1f1f1);
            tv_letf_biaoti.setTextColor(0xff111111);
            newPre.setTextColor(0xff111111);
            zhangFu.setTextColor(0xff111111);
            zhangdie.setTextColor(0xff111111);
            zongShou.setTextColor(0xff111111);
            jinE.setTextColor(0xff111111);
            zuigao.setTextColor(0xff111111);
            zuiDi.setTextColor(0xff111111);
            huanShouLv.setTextColor(0xff111111);
            zuoShou.setTextColor(0xff111111);
            zhangFu.setTextColor(Color.parseColor("#b92e2e"));// 默认涨幅排序颜色

            if (myRightAdapter != null) {
                myRightAdapter.setIsNightOrDayMode(nightModle);
                myRightAdapter.notifyDataSetInvalidated();
            }
            if (leftadapter != null) {
                leftadapter.setIsNightOrDayMode(nightModle);
                leftadapter.notifyDataSetInvalidated();
            }

        }
    }

    /**
     * Acts only while the fragment is visible. It applies any mode change, registers for quote
     * events if not yet registered, requests the current page with the current sort, and schedules
     * the polling Runnable after 3 seconds.
     */
    public void onResume() {
        Log.i("test", "310==:创业板onResume来了!!"+isVisible()) ;
        if(isVisible()){
            initModeOfDayOrNight();
            if (getActivity() != null) {
                if (rightListView != null) {
                    rightListView.setOnItemClickListener(this);
                }
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The begin offset is cast to short; with pages of 12 rows it stays in range only
                // up to page 2730.
                GetSortData(codID, (short) (chuangYeIndex * requestNum), ascending);
                handler.postDelayed(runnable, 3000);
            }
        }

        super.onResume();
    }

    /**
     * Final cleanup; the try block absorbs any exception from unregister or removeCallbacks.
     */
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(final PullToRefreshView_ZhiShu_HuShen view1) {
        // Pull-down is handled after a 300 ms delay. From a later page it steps back one page and
        // scrolls to the bottom, so the rows next to where the user was stay on screen; on page 0
        // it reloads and scrolls to the top.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Counts the local rows only on the first pull; later pulls reuse the cached
                // count.
                getMySQLSize();
                if ( chuangYeIndex > 0) {
                    chuangYeIndex--;
                    InitData();
                    // The loading frame stays visible until the handler hides it when the next
                    // quote list is processed.
                    fl_fragmen.setVisibility(View.VISIBLE);
                    list_pull_view.onHeaderRefreshComplete();
                    // Scrolling is posted so that it runs after the refresh completes and the
                    // layout settles.
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (chuangYeIndex == 0) {
                    InitData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    list_pull_view.onHeaderRefreshComplete();
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            }

        }, 300);
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // Load more after 300 ms. A right list holding exactly requestNum rows counts as a full
        // page, so the next page is requested; anything shorter is treated as the end. With 30
        // stocks, pages 0 and 1 hold 12 rows each, page 2 holds 6, and the next pull shows the
        // no-more-data toast.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (rightListView.getAdapter().getCount() == requestNum) {
                    chuangYeIndex++;
                    InitData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    list_pull_view.onFooterRefreshComplete();
                } else {
                    Toast.makeText(getActivity(), "没有更多数据！",
                            Toast.LENGTH_SHORT).show();
                    list_pull_view.onFooterRefreshComplete();
                }

                scr_layout.fullScroll(View.FOCUS_UP);
            }

        }, 300);
    }


    /**
     * Reads one page of local records whose stock_codetype contains "4619", using requestNum rows
     * and an offset of requestNum * chuangYeIndex, so page 1 covers rows 12 to 23.
     */
    public List<AllData> addMySqlData2List() {
        return DataSupport.where("stock_codetype  like ?", "%4619%").limit(requestNum).offset(requestNum * chuangYeIndex).find(AllData.class);
    }

    /**
     * The count is cached only while it is non-zero; if it comes back 0, every later call queries
     * again.
     */
    public void getMySQLSize() {
        if (chuangYeSize == 0) {
            chuangYeSize = DataSupport.where("stock_codetype  like ?", "%4619%").count(AllData.class);
        }
    }

    // 从本地数据库读取当前页的代码并取得对应行情
    public void GetMySqlData() {
        // A fresh list replaces the code entities, and myRealTime2s is emptied before it is
        // filled. When the page has no local rows, myRealTime2s stays empty.
        myRealTime2s.clear();
        stockChuangYeBanCodeEntity = new ArrayList<>();
        leftlList = addMySqlData2List();
        if (!(leftlList.size() == 0) && leftlList != null && !"".equals(leftlList)) {
            for (int i = 0; i < leftlList.size(); i++) {
                CodeEntity codeEntity = new CodeEntity();
                codeEntity.setCode(leftlList.get(i).getStock_code());
                codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
                stockChuangYeBanCodeEntity.add(codeEntity);
            }
            myRealTime2s.addAll(StockBasic.getMyRealRimes(stockChuangYeBanCodeEntity, getActivity()));
        }
    }

    /**
     * Sort direction byte sent with every request: zero ({0}) means ascending and one ({1}) means
     * descending. It starts as {1}, so the first load is descending.
     */
    private byte[] ascending = new byte[]{1};
    byte[] zero = new byte[]{0};//升序
    byte[] one = new byte[]{1};//降序
    /**
     * Sort field id sent with each request; the header taps in onClick set it, and its starting
     * value is the one the 涨幅 column uses.
     */
    public int codID = 10057;

    /**
     * 请求排序数据
     */
    public void GetSortData(int codID, short begin, byte[] ascending) {
        // Packs the code type, first row, direction, field and page size into one sort packet and
        // broadcasts it. The reply is not returned here; it arrives later through onRealtimeEvent.
        byte[] pack = Tcp_Conn_Controller.stockSortPackage((short) CODETYPE, begin, ascending, codID, requestNum);
        Intent intent3 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent3.putExtra("type", 1);
        intent3.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent3.putExtra("bytes_package", pack);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent3);
    }

    /**
     * Takes the code map from the hosting MainActivity while the local map is still empty, then
     * requests the current page. This needs the host to be a MainActivity.
     */
    public void InitData() {
        if (codeMap4CYB.size() == 0) {
            codeMap4CYB = ((MainActivity) getActivity()).getCodeMap4CYB();
        }
        GetSortData(codID, (short) (chuangYeIndex * requestNum), ascending);
    }

    /**
     * Creates the right adapter on myRealTime2s the first time; on later view creations it only
     * notifies the existing adapter.
     */
    protected void init() {

        if (myRightAdapter == null) {
            myRightAdapter = new MyStockRightAdapter(getActivity(), myRealTime2s, nightModle);
            rightListView.setAdapter(myRightAdapter);
        } else {
            myRightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Polling loop. It re-sends the current page's sort request only between 9:30 and 15:01, by
     * the time MarketUtils reports, and reposts itself every 3000 ms in all cases, so only
     * removeCallbacks stops it.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            //实时更新数据，仅在 9:30 到 15:01 之间请求
            String nowTime = MarketUtils.saveDate();
            int nowHours = MarketUtils.getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);
            // Before 9:30 nothing is sent. At 9:15, !(9 == 9 && 15 >= 30) is true and 9 < 10, so
            // the request is skipped. At 9:45 the first test is false and the end-of-window test
            // below decides.
            if (!(nowHours == 9 && nowMinutes >= 30) && nowHours < 10) {
            } else {
                // At hour 15 the request is skipped once the minute passes 1; at other hours it is
                // skipped from 15 on. So 14:59 and 15:01 send, while 15:02 and 16:00 do not.
                if(nowHours == 15 ? !(nowMinutes <= 1) : !(nowHours < 15)){

                }else{
                    GetSortData(codID, (short) (chuangYeIndex * requestNum), ascending);
                }
            }
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Taps on either list open the detail page for the same position in myRealTime2s. Rapid repeat
     * taps are dropped, and the offline toast is only a warning, since navigation is still
     * attempted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (BasicUtils.SigeFastDoubleClick()) {
            return;
        } else {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT)
                        .show();
            }
            go2Detail(myRealTime2s, position);
        }
    }

    /**
     * 点cell，跳转页面
     *
     * @param stockRealTimeList
     * @param position
     */
    public void go2Detail(List<MyRealTime2> stockRealTimeList, int position) {
        // Leaves without navigating when the list is null or the row has no name or price.
        if (stockRealTimeList == null || "".equals(stockRealTimeList)
                || stockRealTimeList.get(position).getName() == null
                || "".equals(stockRealTimeList.get(position).getName())
                || stockRealTimeList.get(position).getM_lNewPrice() == null
                || "".equals(stockRealTimeList.get(position).getM_lNewPrice())) {
            return;
        }
        Intent intent = null;
        // Only rows carrying this fragment's code type open the detail activity; rows of any other
        // type do nothing.
        switch (stockRealTimeList.get(position).getM_codeType()) {
            case CODETYPE:
                intent = new Intent(getActivity(), GuPiaoDetailsView.class);
                intent.putExtra("code", stockRealTimeList.get(position).getCode());
                intent.putExtra("code_type", stockRealTimeList.get(position).getM_codeType());
                intent.putExtra("name", stockRealTimeList.get(position).getName());
                // The previous close is sent as a String, built by concatenating it with "".
                intent.putExtra("m_lPreClose1", stockRealTimeList.get(position).getM_lPreClose1() + "");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Header taps closer than 300 ms apart are ignored. initField then clears every header's
        // arrow and colour, so only the tapped header ends up marked.
        if (BasicUtils.SigeFastDoubleClick(300)) {
            return;
        }
        initField();
        switch (view.getId()) {
            // Every column case follows the same pattern. It highlights its header, sets its field
            // id, returns to page 0 and clears the other columns' flags. If its own flag is true
            // it sorts ascending with ↑; otherwise it sorts descending with ↓. Then it flips the
            // flag, so repeated taps alternate ↓, ↑, ↓.
            case R.id.right_item_textview0:
                if (nightModle) {
                    newPre.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    newPre.setTextColor(Color.parseColor("#b92e2e"));
                }
                chuangYeIndex = 0;
                codID = 10049;// 最新
                zhangFuFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;

                if (newPreFlag) {
                    newPre.setText("最新↑");
                    newPreFlag = newPreFlag ? false : true;
                    ascending = zero;
                    // chuangYeIndex was just set to 0, so it is also passed as the first row.
                    GetSortData(codID, chuangYeIndex, ascending);// 升序
                } else {
                    newPre.setText("最新↓");
                    newPreFlag = newPreFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);// 降序
                }
                break;
            case R.id.right_item_textview1:// 涨幅
                if (nightModle) {
                    zhangFu.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    zhangFu.setTextColor(Color.parseColor("#b92e2e"));
                }
                // At start zhangFuFlag is true, because the list already loads by this field in
                // descending order, so the first tap on 涨幅 switches to ascending.
                codID = 10057;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;

                if (zhangFuFlag) {
                    zhangFu.setText("涨幅↑");//升序
                    ascending = zero;
                    zhangFuFlag = zhangFuFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    zhangFu.setText("涨幅↓");//降序
                    zhangFuFlag = zhangFuFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }

                break;
            // Same pattern as 最新, using the 涨跌 field id.
            case R.id.right_item_textview3:// 涨跌
                if (nightModle) {
                    zhangdie.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    zhangdie.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10050;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;

                if (zhangdieFlag) {
                    zhangdie.setText("涨跌↑");//升序
                    ascending = zero;
                    zhangdieFlag = zhangdieFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    zhangdie.setText("涨跌↓");//降序
                    zhangdieFlag = zhangdieFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;
            // Same pattern, using the 总手 field id.
            case R.id.right_item_textview4:// 总手
                if (nightModle) {
                    zongShou.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    zongShou.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10051;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zhangdieFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;
                if (zongShouFlag) {
                    zongShou.setText("总手↑");//升序
                    ascending = zero;
                    zongShouFlag = zongShouFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    zongShou.setText("总手↓");//降序
                    zongShouFlag = zongShouFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;
            // Same pattern, using the 最高 field id.
            case R.id.right_item_textview6:// 最高
                if (nightModle) {
                    zuigao.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    zuigao.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10053;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;
                if (zuigaoFlag) {
                    zuigao.setText("最高↑");//升序
                    ascending = zero;
                    zuigaoFlag = zuigaoFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    zuigao.setText("最高↓");//降序
                    zuigaoFlag = zuigaoFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;
            // Same pattern, using the 最低 field id.
            case R.id.right_item_textview7:// 最低
                if (nightModle) {
                    zuiDi.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    zuiDi.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10054;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;
                if (zuiDiFlag) {
                    zuiDi.setText("最低↑");//升序
                    ascending = zero;
                    zuiDiFlag = zuiDiFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    zuiDi.setText("最低↓");//降序
                    zuiDiFlag = zuiDiFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;
            // Same pattern, using the 换手率 field id.
            case R.id.right_item_textview8:// 换手率
                if (nightModle) {
                    huanShouLv.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    huanShouLv.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10122;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                zuoShouFlag = false;
                if (huanShouLvFlag) {
                    huanShouLv.setText("换手率↑");//升序
                    ascending = zero;
                    huanShouLvFlag = huanShouLvFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    huanShouLv.setText("换手率↓");//降序
                    huanShouLvFlag = huanShouLvFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;
            // Same pattern, using the 昨收 field id.
            case R.id.right_item_textview9:// 昨收
                if (nightModle) {
                    zuoShou.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    zuoShou.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10059;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                jinEFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                if (zuoShouFlag) {
                    zuoShou.setText("昨收↑");//升序
                    ascending = zero;
                    zuoShouFlag = zuoShouFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    zuoShou.setText("昨收↓");//降序
                    zuoShouFlag = zuoShouFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;
            // Same pattern, using the 金额 field id.
            case R.id.right_item_textview5:// 金额
                if (nightModle) {
                    jinE.setTextColor(Color.parseColor("#3D76D8"));
                } else {
                    jinE.setTextColor(Color.parseColor("#b92e2e"));
                }
                codID = 10067;
                chuangYeIndex = 0;
                newPreFlag = false;
                zhangFuFlag = false;
                zhangdieFlag = false;
                zongShouFlag = false;
                zuigaoFlag = false;
                zuiDiFlag = false;
                huanShouLvFlag = false;
                zuoShouFlag = false;
                if (jinEFlag) {
                    jinE.setText("金额↑");//升序
                    ascending = zero;
                    jinEFlag = jinEFlag ? false : true;
                    GetSortData(codID, chuangYeIndex, ascending);
                } else {
                    jinE.setText("金额↓");//降序
                    jinEFlag = jinEFlag ? false : true;
                    ascending = one;
                    GetSortData(codID, chuangYeIndex, ascending);
                }
                break;

            default:
                break;
        }
    }

    // 都不选中

    public void initField() {
        // Labels lose their arrows and take the base colour for the current mode; onClick then
        // marks only the tapped column.
        newPre.setText("最新");
        zhangFu.setText("涨幅");
        zhangdie.setText("涨跌");
        zongShou.setText("总手");
        jinE.setText("金额");
        zuigao.setText("最高");
        zuiDi.setText("最低");
        huanShouLv.setText("换手率");
        zuoShou.setText("昨收");
        if (nightModle) {
            newPre.setTextColor(Color.parseColor("#FFFFFF"));// 最新排序默认颜色
            zhangFu.setTextColor(Color.parseColor("#FFFFFF"));// 涨幅排序颜色
            zhangdie.setTextColor(Color.parseColor("#FFFFFF"));// 涨跌
            zongShou.setTextColor(Color.parseColor("#FFFFFF"));// 总手
            jinE.setTextColor(Color.parseColor("#FFFFFF"));// 金额
            zuigao.setTextColor(Color.parseColor("#FFFFFF"));// 最高
            zuiDi.setTextColor(Color.parseColor("#FFFFFF"));// 最低
            huanShouLv.setTextColor(Color.parseColor("#FFFFFF"));// 换手率
            zuoShou.setTextColor(Color.parseColor("#FFFFFF"));// 昨收
        } else {
            newPre.setTextColor(Color.parseColor("#111111"));// 最新排序默认颜色

            zhangFu.setTextColor(Color.parseColor("#111111"));// 涨幅排序颜色
            zhangdie.setTextColor(Color.parseColor("#111111"));// 涨跌
            zongShou.setTextColor(Color.parseColor("#111111"));// 总手
            jinE.setTextColor(Color.parseColor("#111111"));// 金额
            zuigao.setTextColor(Color.parseColor("#111111"));// 最高
            zuiDi.setTextColor(Color.parseColor("#111111"));// 最低
            huanShouLv.setTextColor(Color.parseColor("#111111"));// 换手率
            zuoShou.setTextColor(Color.parseColor("#111111"));// 昨收
        }
    }

    /**
     * One flag per sortable column. True means the next tap on that column sorts ascending.
     * Tapping any other column clears it, so returning to a column always starts descending again.
     */
    private boolean newPreFlag = false;
    private boolean zhangFuFlag = true;
    private boolean zhangdieFlag = false;
    private boolean zongShouFlag = false;
    private boolean jinEFlag = false;
    private boolean zuigaoFlag = false;
    private boolean zuiDiFlag = false;
    private boolean huanShouLvFlag = false;
    private boolean zuoShouFlag = false;

    /**
     * True while the horizontal content is being scrolled; onRealtimeEvent skips redraws while it
     * is set.
     */
    private boolean srollFrag = false;

    @Override
    public void onScrollChanged(
            SyncHorizontalScrollView syncHorizontalScrollView, int x, int y,
            int oldx, int oldy) {
    }

    @Override
    public void onTouchEvent(boolean hasFocus) {
    }

    /**
     * Only IDLE clears the flag. Touch scrolling and every other scroll state set it, pausing list
     * redraws until scrolling stops.
     */
    @Override
    public void onScrollStateChanged(SyncHorizontalScrollView.ScrollType scrollType) {
        if (scrollType == SyncHorizontalScrollView.ScrollType.IDLE) {
            srollFrag = false;
        } else if (scrollType == SyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
            srollFrag = true;
        } else {
            srollFrag = true;
        }
    }
}
