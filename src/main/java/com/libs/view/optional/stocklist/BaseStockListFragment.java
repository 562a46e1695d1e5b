/*
 * Shows a sortable, paged stock ranking as two linked lists: a fixed left column of stock names
 * resolved from code maps, and a horizontally scrollable right block of quotes. GetSortData packs
 * a sort request (board filter, direction, sort field, row count) and sends it by local broadcast
 * to the market service. The reply arrives as a List<StockEntity> on EventBus, is stored in
 * stockentities, and is turned into rows for both adapters by the handler's message 2. While
 * resumed, a runnable re-sends the same request every three seconds during trading hours. Header
 * clicks, pull-down and footer load change codID, ascending and mZhongXiaoIndex before requesting
 * again, and onPause, hiding and onDestroy unregister and stop the polling.
 */
package com.libs.view.optional.stocklist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.adapter.StockListLeftAdapter;
import com.libs.view.optional.adapter.StockListRightAdapter;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.baseview.BaseDetailsView;
import com.libs.view.optional.widget.MyListView;
import com.libs.view.optional.widget.MySyncHorizontalScrollView;
import com.libs.view.optional.widget.PullRefreshLayout;
import com.libs.view.optional.widget.StockListGroup;
import com.libs.view.optional.widget.StockListHeadGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "UpDown" argument picks the starting direction of the change-percent column, and
 * "REQUEST_DATA_TYPE" limits the ranking to one board. The fragment is its own click, item-click,
 * horizontal-scroll and pull-refresh listener, so every user action ends in the same shared
 * request state (codID, ascending, mZhongXiaoIndex).
 */
public class BaseStockListFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        MySyncHorizontalScrollView.ScrollViewListener,
        MySyncHorizontalScrollView.ScrollViewStateListener, PullRefreshLayout.OnLoadListener {
    /**
     * Page size. Each request starts at row 0 and asks for (mZhongXiaoIndex + 1) * REQUEST_NUM
     * rows, so page 2 asks for 90 rows and the list grows rather than being replaced by one page.
     */
    private static final int REQUEST_NUM = 30;
    /**
     * Message 2 compares incoming StockEntity code types with these four values to choose the map
     * that resolves a code to its AllData.
     */
    public static final int CODETYPE_SHA = 4353;// 上证
    public static final int CODETYPE_SZA = 4609;// 深证
    public static final int CODETYPE_ZXP = 4614;// 中小板
    public static final int CODETYPE_CYB = 4619;// 创业板

    /**
     * 数据来源模式:中小板
     */
    public static final int REQUEST_DATA_ZXP = CODETYPE_ZXP;
    /**
     * 数据来源模式:创业板
     */
    public static final int REQUEST_DATA_CYB = CODETYPE_CYB;
    /**
     * 数据来源模式:大盘
     */
    public static final int REQUEST_DATA_ALL = 0x1301;
    /**
     * Board filter sent as the first field of every sort request. When it is not REQUEST_DATA_ALL,
     * onRealtimeEvent drops replies whose first entity has another code type. onCreate sets it
     * from REQUEST_DATA_TYPE and keeps REQUEST_DATA_ALL when that value is -1 or absent.
     */
    private int mRequestDataType = REQUEST_DATA_ALL;
    /**
     * Zero-based page index. Every header click and pull-down resets it to 0, and each successful
     * footer load raises it by one.
     */
    public short mZhongXiaoIndex = 0;
    /**
     * Sort field identifier passed unchanged to Tcp_Conn_Controller.stockSortPackage. onClick
     * replaces it with one fixed value per header column.
     */
    public int codID = 10057;// 默认按涨幅排序


    /**
     * Rows of the right adapter, rebuilt from leftlList and the latest stockentities on each
     * message 2. onItemClick indexes this list with the clicked row position.
     */
    protected List<MyRealTime2> myRealTime2s = new ArrayList<>();// 需要展示的数据
    /**
     * Cleared and refilled in place on each message 2 rather than replaced, so the left adapter
     * built on this list only needs to be notified.
     */
    protected List<AllData> leftlList = new ArrayList<>(); // 左侧列表的代码
    // 中小
    private Map<String, AllData> codeMap4ZXP = new HashMap<>();
    //创业
    private Map<String, AllData> codeMap4CYB = new HashMap<>();
    //沪市
    private Map<String, AllData> codeMap4SHA = new HashMap<>();
    //深市
    private Map<String, AllData> codeMap4SZA = new HashMap<>();

    /**
     * InitView gives both lists to StockListGroup and gives each list the other through
     * setOtherList.
     */
    public MyListView leftListView;
    public MyListView rightListView;
    public StockListLeftAdapter mStockListLeftAdapter;
    public StockListRightAdapter mStockListRightAdapter;
    public MySyncHorizontalScrollView titleHorsv;
    public MySyncHorizontalScrollView contentHorsv;
    public PullRefreshLayout list_pull_view;
    public StockListGroup mStockListGroup;
    private StockListHeadGroup mStockListHeadGroup;


    private LinearLayout ll_stock;
    private View list_container;
    private TextView tv_letf_biaoti;
    // title tendency
    private TextView newPre, zhangFu, zhangdie, zongShou, jinE, zuigao, zuiDi,
            huanShouLv, zuoShou;
    private LinearLayout ll_left_title,ll_stock_title_right,lin_jiazai_err;
    /**
     * The bundle becomes the fragment's arguments; onCreate reads the starting sort direction and
     * the board filter from it.
     */
    public static BaseStockListFragment newInstance(Bundle bundle) {
        BaseStockListFragment fragNews = new BaseStockListFragment();
        fragNews.setArguments(bundle);
        return fragNews;
    }

    /**
     * nightModle holds the current night-mode setting. isCreate is seeded with the same value in
     * onCreateView, so the first initModeOfDayOrNight always paints one palette; afterwards it
     * flips, so a palette is repainted only when the mode changes.
     */
    private boolean nightModle;
    private boolean isCreate;



    /**
     * Raw "UpDown" argument. A value of 1 starts the change-percent column on the zero byte with
     * "↑", 0 starts it on the one byte with "↓", and any other value keeps the defaults.
     */
    private int upDown;
    /**
     * Direction byte arrays. The shown code only points ascending at zero or one and never writes
     * into either array, so a request carries whichever array was chosen last.
     */
    byte[] zero = {0};

    protected View view;


    /**
     * Bound to the looper of the thread that constructs the fragment, so message 2 and the polling
     * runnable run there. InitView also passes this handler to contentHorsv.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //   更新 所有数据
                case 2:
                    // Drops any rebuild already queued. This pass reads the latest stockentities,
                    // so a burst of events produces one redraw.
                    handler.removeMessages(2);
                    //初始化数据
                    if (NetworkUtil.isNetworkConnected(getActivity())){
                        leftlList.clear();
                        // Resolves each received entity to its AllData by looking up its code in
                        // the map for its code type. For the four known types, a code missing from
                        // its map gives null and is skipped, so leftlList can be shorter than
                        // stockentities.
                        for (int i = 0; i < stockentities.size(); i++) {
                            StockEntity stockEntity = stockentities.get(i);
                            AllData findFirst = new AllData();
                            short codeType = stockEntity.getM_cCodeType();
                            String m_cCode = stockEntity.getM_cCode();
                            switch (codeType) {
                                case CODETYPE_ZXP:
                                    findFirst = codeMap4ZXP.get(m_cCode);
                                    break;
                                case CODETYPE_CYB:
                                    findFirst = codeMap4CYB.get(m_cCode);
                                    break;
                                case CODETYPE_SHA:
                                    findFirst = codeMap4SHA.get(m_cCode);
                                    break;
                                case CODETYPE_SZA:
                                    findFirst = codeMap4SZA.get(m_cCode);
                                    break;
                            }
                            if (findFirst != null) {
                                leftlList.add(findFirst);
                            }
                        }
                        // The left adapter is created the first time rows exist. Later passes only
                        // notify it, including when the rebuild produced no rows, so the list
                        // empties.
                        if (leftlList.size() > 0) {
                            if (mStockListLeftAdapter == null) {
                                mStockListLeftAdapter = new StockListLeftAdapter(
                                        getActivity(), leftlList, nightModle);
                                leftListView.setAdapter(mStockListLeftAdapter);
                            } else {
                                mStockListLeftAdapter.notifyDataSetChanged();
                            }

                        } else if (mStockListLeftAdapter != null) {
                            mStockListLeftAdapter.notifyDataSetChanged();
                        }

                        //转为MyRealTime2
                        myRealTime2s.clear();
                        // Right-side rows are derived from leftlList. savaStockMyRealtime then
                        // fills them with the quote values from stockentities, keyed through
                        // getStockRealtimeMap2.
                        List<MyRealTime2> myRealRimes = StockBasic.getStock2MyRealTime(
                                leftlList, getActivity(), "1206");
                        myRealTime2s.addAll(myRealRimes);
                        if (myRealTime2s.size() > 0) {

                            // The merged result replaces myRealTime2s, which onItemClick reads.
                            // init has normally created the right adapter already, so this path
                            // usually just notifies it.
                            myRealTime2s = StockBasic.savaStockMyRealtime(myRealTime2s,
                                    StockBasic.getStockRealtimeMap2(stockentities));
                            if (mStockListRightAdapter == null) {
                                mStockListRightAdapter = new StockListRightAdapter(getActivity(), myRealTime2s, nightModle);
                                rightListView.setAdapter(mStockListRightAdapter);
                            } else {
                                mStockListRightAdapter.notifyDataSetChanged();
                            }
                        } else if (mStockListRightAdapter != null) {
                            mStockListRightAdapter.notifyDataSetChanged();
                        }

                        FunctionHelper.logD("handleMessage" + " right size=" + myRealTime2s.size() + " left size=" + leftlList.size());
                    }else {
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }

                    break;

            }
        }

        ;
    };
    /**
     * Polling task. It re-sends the current sort request with the same codID, page and direction,
     * so the visible ranking refreshes without user input.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Trading-hours gate: requests are sent from 9:30 through 15:01. For example, 9:29 and
            // 15:02 send nothing, while 14:59 and 15:01 send. Hours after 15 fall through both
            // branches.
            String nowTime = MarketUtils.saveDate();
            int nowHours = MarketUtils.getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);
            // 未开盘 不请求
            if (!((nowHours == 9 && nowMinutes >= 30) || nowHours >= 10)) {
            } else {
                if (nowHours == 15) {
                    if (nowMinutes <= 1) {
                        // 开始轮询请求
                        GetSortData(codID, (short) (mZhongXiaoIndex * REQUEST_NUM),ascending);
                    }
                } else if (nowHours < 15) {
                    // 开始轮询请求
                    GetSortData(codID,(short)(mZhongXiaoIndex*REQUEST_NUM),ascending);
                }
            }
            // Reschedules itself on every run, in or out of trading hours. Polling therefore
            // continues until handler.removeCallbacks(runnable) runs in onPause, onHiddenChanged
            // or onDestroy.
            handler.postDelayed(this, 3000);
        }
    };
    public boolean diff;

    private int count = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops polling and event delivery the same way onPause does. Showing calls
        // onResume directly, which registers again, sends a request and restarts the timer.
        if (hidden) {
            handler.removeCallbacks(runnable);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            onResume();
        }
    }

    @Override
    public void onPause() {
        // Stops the three-second poll and unsubscribes, so no realtime list is processed while
        // paused. Any exception from these calls is swallowed, and super.onPause still runs.
        try {
            handler.removeCallbacks(runnable);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {

        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Proceeds when the fragment is visible, or when it is attached to an activity. It is also
        // reached through onHiddenChanged(false), not only from the lifecycle.
        if (this.isVisible() || getActivity() != null && isAdded()) {

            // Repaints the palette if the night-mode setting changed while the fragment was away.
            initModeOfDayOrNight();
            if (getActivity() != null) {


                if (rightListView != null) {
                    rightListView.setOnItemClickListener(this);
                }

                // EventBus rejects registering the same subscriber twice. The check avoids that
                // when onResume runs again without a pause in between.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Online, the current request is sent at once; offline, a toast is shown and the
                // loading frame is hidden. The poll is scheduled in both cases and first fires
                // after three seconds.
                if ((NetworkUtil.isNetworkConnected(getActivity()))){
                    GetSortData(codID,(short)(mZhongXiaoIndex*REQUEST_NUM),ascending);
                }else {
                    ToastUtil.showToast(MyApplication.getInstance(), R.string.wangluotishi);
                    fl_fragmen.setVisibility(View.GONE);
                }
                handler.postDelayed(runnable, 3 * 1000);
            }
        }
        super.onResume();
    }

    /**
     * Latest realtime list from onRealtimeEvent. Message 2 reads it both to resolve codes and to
     * fill the quote values.
     */
    private List<StockEntity> stockentities = new ArrayList<>();
    /**
     * Loading overlay. It is shown when a refresh or page load sends a request, and hidden when
     * data arrives or the network is down.
     */
    private FrameLayout fl_fragmen;

    /**
     * EventBus delivers every posted List<StockEntity> here on the main thread; this is the reply
     * path for GetSortData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealtimeEvent(List<StockEntity> data) {
        // 指数的集合
        /**
         * 上下两张包 会同时返回 最好不让他会互相影响
         */

        if (data != null && data.size()>0) {
            // Only the first entity's code type is checked. A fragment filtered to
            // REQUEST_DATA_CYB (4619) drops a list whose first entity is 4353, while
            // REQUEST_DATA_ALL accepts every list. A null or empty list skips the check.
            StockEntity single = data.get(0);
            short m_cCodeType = -1;
            if(single!=null){
                m_cCodeType = single.getM_cCodeType();
            }
            if(mRequestDataType != REQUEST_DATA_ALL && m_cCodeType!=mRequestDataType){
                FunctionHelper.logE("onRealtimeEvent mRequestDataType=" + mRequestDataType+" codeType="+m_cCodeType);
                return;
            }
        }
        // The list is stored before the scroll check, so the newest data is kept even when the
        // redraw below is skipped.
        stockentities = data;
        fl_fragmen.setVisibility(View.GONE);
        FunctionHelper.logD("onRealtimeEvent size=" + (stockentities!=null?stockentities.size():"NULL"));
        // While the horizontal block is scrolling (srollFrag) or either list reports scroll state
        // 2, the rebuild is skipped so rows do not change under the user. The three-second poll
        // brings a fresh list once scrolling stops.
        if (srollFrag || leftListView != null && leftListView.getScrollState() == 2
                || rightListView != null && rightListView.getScrollState() == 2) {
            FunctionHelper.logD("onRealtimeEvent 横向滚动flag=" + srollFrag + " list滚动flag="+ rightListView.getScrollState());
            return;
        }
        handler.sendEmptyMessage(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // Only type 1 acts. When online, it re-sends the current sort request using the same
        // codID, page and direction as the poll.
        short action = message.m_nType;
        switch (action) {
            case 1:
                // 重连成功后 请求订阅
                if ((NetworkUtil.isNetworkConnected(getActivity()))){
                    GetSortData(codID, (short)(mZhongXiaoIndex*REQUEST_NUM), ascending);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收到下载消息后 重新请求排序数据
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload message) {
        // Only type 17 acts, with the same online check and re-request as the MessageEvent
        // handler.
        short action = message.m_nType;
        switch (action) {
            case 17:
                // 重连成功后 请求订阅
                if ((NetworkUtil.isNetworkConnected(getActivity()))){
                    GetSortData(codID, (short)(mZhongXiaoIndex*REQUEST_NUM), ascending);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 打包代码列表 并发送给行情服务
     *
     * @param codeentity
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        // Each code is copied by DataByteUtil.byteArrayAssign into a new six-byte array, and its
        // type is converted with shortToByte. The records are then packed by realPackage with
        // packet type 513.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.
                    byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil
                    .shortToByte(codeEntity.getM_code_type());

            mCodeBytes.add(codeByte);
        }
        // The extras follow the same layout as GetSortData: "type" 1, the market-fragment action,
        // and the packed bytes under "bytes_package", sent to receivers of
        // ConstUtils.BORDCAST_SERVICE_ACTION.
        Intent intentZhuTui = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intentZhuTui.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
                (short) 513);
        intentZhuTui.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intentZhuTui.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                intentZhuTui);
    }

    /**
     * 打包代码列表 并发送给行情服务
     *
     * @param codeentity 要请求的 codeEntity.getCode()
     */
    public void getMainData(List<CodeEntity> codeentity) {


        // Builds the same per-code records as getTopValues. The only difference is the packet type
        // given to realPackage: 2561 instead of 513.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.
                    byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil
                    .shortToByte(codeEntity.getM_code_type());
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is recreated.
        // It is first removed from its previous parent, because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.base_layout_tab_view_stock_list, null);

        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Both flags start from the same night-mode reading; initModeOfDayOrNight relies on that
        // pairing.
        nightModle = AboutController.getNightModle(getActivity());
        isCreate = AboutController.getNightModle(getActivity());
        // InitView runs only once per cached view, because list_pull_view stays set after the
        // first pass.
        if (list_pull_view == null) {
            InitView();
        }
        // Creates the right adapter on the still-empty myRealTime2s before the first request, so
        // later message 2 passes only notify it.
        init();//初始化适配器
        GetSortData(codID, (short)(mZhongXiaoIndex*REQUEST_NUM), ascending);
        return view;
    }

    private byte[] ascending = {1};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments before any view exists. The column label for the chosen direction is
        // set later, in InitView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            upDown = bundle.getInt("UpDown", -1);
            if (upDown == 1) {
                ascending = zero;
                zhangFuFlag = false;
            } else if (upDown == 0) {
                zhangFuFlag = true;
                ascending = one;
            }
            // -1 marks a missing value and keeps REQUEST_DATA_ALL.
            final int dataType = bundle.getInt("REQUEST_DATA_TYPE",-1);
            if(dataType!=-1){
                mRequestDataType = dataType;
            }
        }
    }

    byte[] one = {1};

    @Override
    public void onDestroy() {
        // Cancels a pending rebuild, unsubscribes, stops polling, and drops any delayed refresh or
        // page-load runnable on mHandler, so none of them runs after destruction.
        try {
            handler.removeMessages(2);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            handler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Looks up the views once and wires the listeners. Only the pull layout is null-checked; the
     * other lookups are used directly.
     */
    private void InitView() {

        // 下拉布局
        list_pull_view = (PullRefreshLayout) view
                .findViewById(R.id.list_pull_view);
        if (list_pull_view != null)
        {
            list_pull_view.setOnLoadListener(this);
            // 设置是否可以下拉刷新
            list_pull_view.setEnablePullFromTop(true);
            // 设置是否可以上拉加载
            list_pull_view.setEnablePullFromBottom(true);
        }

        leftListView = (MyListView) view
                .findViewById(R.id.left_container_listview);
        leftListView.setVerticalFadingEdgeEnabled(false);
        leftListView.setHorizontalFadingEdgeEnabled(false);
        leftListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rightListView = (MyListView) view
                .findViewById(R.id.right_container_listview);
        rightListView.setVerticalFadingEdgeEnabled(false);
        rightListView.setHorizontalFadingEdgeEnabled(false);
        rightListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rightListView.setOnItemClickListener(this);
        titleHorsv = (MySyncHorizontalScrollView) view
                .findViewById(R.id.title_horsv);
        contentHorsv = (MySyncHorizontalScrollView) view
                .findViewById(R.id.content_horsv);

        mStockListGroup = (StockListGroup) view.findViewById(R.id.scr_layout);

        // Both lists are given to StockListGroup, and each list is given the other.
        mStockListGroup.leftListView = leftListView;
        mStockListGroup.rightListView = rightListView;
        rightListView.setOtherList(leftListView);
        leftListView.setOtherList(rightListView);

        list_container = view.findViewById(R.id.list_container);

        // 添加监听
        contentHorsv.setOnScrollViewListener(this);
        contentHorsv.setOnScrollStateChangedListener(this);
        // 释放onTouch事件
        contentHorsv.setHandler(handler);

        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_stock_title_right = (LinearLayout) view.findViewById(R.id.ll_stock_title_right);
        ll_stock = (LinearLayout) view.findViewById(R.id.ll_stock);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);

        // The header and content scroll views are given each other.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);

        mStockListHeadGroup = (StockListHeadGroup) view.findViewById(R.id.right_title_container);

        // Each header cell is a sort button handled in onClick.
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
        zuoShou.setOnClickListener(this);

        // Applies the direction chosen in onCreate to the change-percent label now that the view
        // exists, and repeats the same direction and flag settings.
        if (upDown == 1) {
            zhangFu.setText("涨幅↑");
            ascending = zero;
            zhangFuFlag = false;
        }else if(upDown==0){
            zhangFu.setText("涨幅↓");
            zhangFuFlag = true;
            ascending = one;
        }
    }

    /**
     * 页面回到前台的时候 根据日夜模式动态的改变此Fragment 的背景颜色
     */
    public void initModeOfDayOrNight() {
        // Only two mismatched states repaint. Night mode with isCreate true paints the night
        // palette and clears isCreate; day mode with isCreate false paints the day palette and
        // sets it. Example: created in day mode, isCreate is false, so the first call paints day;
        // a later switch to night finds isCreate true and paints night.
        nightModle = AboutController.getNightModle(getActivity());
        if ((nightModle) && isCreate)// 为夜间模式 而且之前是白天模式的话
        {
            isCreate = !isCreate;
            ll_stock.setBackgroundColor(0xff101419);
            list_container.setBackgroundColor(0xff101419);
            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_stock_title_right.setBackgroundColor(0xff1a1f24);
            tv_letf_biaoti.setTextColor(0xffffffff);
            mStockListHeadGroup.initModeOfDayOrNight(nightModle);
            if (mStockListRightAdapter != null) {
                mStockListRightAdapter.setIsNightOrDayMode(nightModle);
                mStockListRightAdapter.notifyDataSetInvalidated();
            }

            if (mStockListLeftAdapter != null) {
                mStockListLeftAdapter.setIsNightOrDayMode(nightModle);
                mStockListLeftAdapter.notifyDataSetInvalidated();
            }

            if (list_pull_view != null) {
                list_pull_view.setIsNightOrDayMode(nightModle);
            }

            leftListView.setDivider(new ColorDrawable(0x00000000));
            leftListView.setDividerHeight(1);
            rightListView.setDivider(new ColorDrawable(0x00000000));
            rightListView.setDividerHeight(1);

        } else if (!nightModle && !isCreate)// 为白天模式 之前是夜间
        {
            isCreate = !isCreate ? true : false;
            ll_stock.setBackgroundColor(0xffffffff);
            list_container.setBackgroundColor(0xffffffff);
            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_stock_title_right.setBackgroundColor(0xfff1f1f1);
            tv_letf_biaoti.setTextColor(0xff666666);

            mStockListHeadGroup.initModeOfDayOrNight(nightModle);
            if (mStockListRightAdapter != null) {
                mStockListRightAdapter.setIsNightOrDayMode(nightModle);
                mStockListRightAdapter.notifyDataSetInvalidated();
            }
            if (mStockListLeftAdapter != null) {
                mStockListLeftAdapter.setIsNightOrDayMode(nightModle);
                mStockListLeftAdapter.notifyDataSetInvalidated();
            }

            if (list_pull_view != null) {
                list_pull_view.setIsNightOrDayMode(nightModle);
            }
            leftListView.setDivider(new ColorDrawable(0xffdfdfdf));
            leftListView.setDividerHeight(1);

            rightListView.setDivider(new ColorDrawable(0xffdfdfdf));
            rightListView.setDividerHeight(1);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores rapid repeat taps. Only the right list has this listener, so the position
        // indexes myRealTime2s, which backs that list.
        if (!BasicUtils.SigeFastDoubleClick()) {
            go2Detail(myRealTime2s, position);
        }
    }

    public void go2Detail(List<MyRealTime2> stockRealTime2s, int position) {
        // A null list shows the error layout instead of opening a detail page.
        if (stockRealTime2s == null || "".equals(stockRealTime2s)) {
            fl_fragmen.setVisibility(View.GONE);
            lin_jiazai_err.setVisibility(View.VISIBLE);
            return;
        }
        // Rows with no name or no latest price are not opened; the click does nothing.
        if (stockRealTime2s.get(position).getName() == null || "".equals(stockRealTime2s.get(position).getName()) ||
                stockRealTime2s.get(position).getM_lNewPrice() == null || "".equals(stockRealTime2s.get(position).getM_lNewPrice())) {
            return;
        }

        // Opens the detail screen with name, code and code type, plus the previous close turned
        // into a string by concatenation.
        BaseDetailsView.startActivity(getActivity(), stockRealTime2s.get(
                position).getName(), stockRealTime2s.get(position).getCode(),
                stockRealTime2s.get(position).getM_codeType(), ""+stockRealTime2s.get(position).getM_lPreClose1());
    }

    /*
    * 下拉刷新 的监听回调
    */
    public Handler mHandler = new Handler();

    //刷新
    @Override
    public void onHeaderRefresh(PullRefreshLayout.PullStat mode) {
        // After 300 ms, a page index of 0 or more becomes 0 and the first page is requested again.
        // The header is marked complete at once rather than when data arrives, and the loading
        // frame stays until onRealtimeEvent hides it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FunctionHelper.logD("onHeaderRefresh: " + mZhongXiaoIndex);
                if (mZhongXiaoIndex > 0)  //刷新到第一页
                {
                    mZhongXiaoIndex = 0;
                    GetSortData(codID, (short)(mZhongXiaoIndex*REQUEST_NUM),ascending);
                    fl_fragmen.setVisibility(View.VISIBLE);

                    list_pull_view.onHeaderRefreshComplete(true);
                } else if (mZhongXiaoIndex == 0)//刷新第一页
                {

                    GetSortData(codID, (short)(mZhongXiaoIndex*REQUEST_NUM),ascending);
                    fl_fragmen.setVisibility(View.VISIBLE);

                    list_pull_view.onHeaderRefreshComplete(true);
                }
            }
        }, 300);

    }

    /**
     * 加载下一页 的监听回调
     * <p>
     * 加载下一页：列表已有数据时，mZhongXiaoIndex ++ 重新请求数据。
     */
    @Override
    public void onFooterLoad(PullRefreshLayout.PullStat mode) {
        // The page advances only when the right list already has rows. For example, from page 0 it
        // becomes 1, and the request asks for 60 rows from the start. The footer is completed
        // either way.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FunctionHelper.logD("onFooterLoad: " + mZhongXiaoIndex);
                if (rightListView != null && rightListView.getAdapter() != null
                        && rightListView.getAdapter().getCount() > 0) {
                    mZhongXiaoIndex++;
                    GetSortData(codID, (short)(mZhongXiaoIndex*REQUEST_NUM),ascending);
                    fl_fragmen.setVisibility(View.VISIBLE);
                }
                list_pull_view.onFooterRefreshComplete(true);
            }
        }, 300);

    }

    /**
     * Reuses the existing right adapter when the view is recreated instead of creating a second
     * one.
     */
    protected void init() {
        if (mStockListRightAdapter == null) {
            mStockListRightAdapter = new StockListRightAdapter(getActivity(),
                    myRealTime2s, nightModle);
            rightListView.setAdapter(mStockListRightAdapter);
        } else {
            mStockListRightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One flag per sort column. True means the next click on that column switches to the zero byte
     * and "↑"; false means the next click picks the one byte and "↓". Only zhangFuFlag starts
     * true, matching the default codID and the default ascending value of {1}.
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


    @Override
    public void onClick(View v) {
        // Clicks within 300 ms of the last one are ignored. When offline, a toast is shown, but
        // the sort state still changes and a request is still attempted.
        if (!BasicUtils.SigeFastDoubleClick(300)) {

            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), R.string.wangluotishi);
            }
            // Header styling is reset first, then setSelect marks the clicked cell.
            mStockListHeadGroup.initField(nightModle);
            switch (v.getId()) {
                // 最新
                case R.id.right_item_textview0:
                    mStockListHeadGroup.setSelect(nightModle, newPre);
                    // Every column follows this pattern: go back to page 0, set its sort id, and
                    // clear the other columns' flags so they restart at "↓". It then toggles its
                    // own flag and direction. Example: clicking 最新 twice gives "↓" with the one
                    // byte, then "↑" with the zero byte.
                    mZhongXiaoIndex = 0;
                    codID = 10049;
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
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        newPre.setText("最新↓");
                        newPreFlag = newPreFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;
                // 涨幅
                case R.id.right_item_textview1:
                    mStockListHeadGroup.setSelect(nightModle, zhangFu);
                    codID = 10057;
                    mZhongXiaoIndex = 0;
                    newPreFlag = false;
                    zhangdieFlag = false;
                    zongShouFlag = false;
                    jinEFlag = false;
                    zuigaoFlag = false;
                    zuiDiFlag = false;
                    huanShouLvFlag = false;
                    zuoShouFlag = false;

                    // With zhangFuFlag at its default of true, the first click here gives "↑" with
                    // the zero byte. With UpDown 1 it starts false, so the first click gives "↓".
                    if (zhangFuFlag) {
                        zhangFu.setText("涨幅↑");
                        ascending = zero;
                        zhangFuFlag = zhangFuFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        zhangFu.setText("涨幅↓");
                        zhangFuFlag = zhangFuFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;
                // 涨跌
                case R.id.right_item_textview3:
                    mStockListHeadGroup.setSelect(nightModle, zhangdie);

                    codID = 10050;
                    mZhongXiaoIndex = 0;
                    newPreFlag = false;
                    zhangFuFlag = false;
                    zongShouFlag = false;
                    jinEFlag = false;
                    zuigaoFlag = false;
                    zuiDiFlag = false;
                    huanShouLvFlag = false;
                    zuoShouFlag = false;

                    if (zhangdieFlag) {
                        zhangdie.setText("涨跌↑");
                        ascending = zero;
                        zhangdieFlag = zhangdieFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        zhangdie.setText("涨跌↓");
                        zhangdieFlag = zhangdieFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;
                // 总手
                case R.id.right_item_textview4:
                    mStockListHeadGroup.setSelect(nightModle, zongShou);
                    codID = 10051;
                    mZhongXiaoIndex = 0;

                    newPreFlag = false;
                    zhangFuFlag = false;
                    zhangdieFlag = false;
                    jinEFlag = false;
                    zuigaoFlag = false;
                    zuiDiFlag = false;
                    huanShouLvFlag = false;
                    zuoShouFlag = false;

                    if (zongShouFlag) {
                        zongShou.setText("总手↑");
                        ascending = zero;
                        zongShouFlag = zongShouFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        zongShou.setText("总手↓");
                        zongShouFlag = zongShouFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;
                // 最高
                case R.id.right_item_textview6:
                    mStockListHeadGroup.setSelect(nightModle, zuigao);

                    codID = 10053;
                    mZhongXiaoIndex = 0;

                    newPreFlag = false;
                    zhangFuFlag = false;
                    zhangdieFlag = false;
                    zongShouFlag = false;
                    jinEFlag = false;
                    zuiDiFlag = false;
                    huanShouLvFlag = false;
                    zuoShouFlag = false;

                    if (zuigaoFlag) {
                        zuigao.setText("最高↑");
                        ascending = zero;
                        zuigaoFlag = zuigaoFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);


                    } else {
                        zuigao.setText("最高↓");
                        zuigaoFlag = zuigaoFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;

                // 最低
                case R.id.right_item_textview7:
                    mStockListHeadGroup.setSelect(nightModle, zuiDi);

                    codID = 10054;
                    mZhongXiaoIndex = 0;
                    newPreFlag = false;
                    zhangFuFlag = false;
                    zhangdieFlag = false;
                    zongShouFlag = false;
                    jinEFlag = false;
                    zuigaoFlag = false;
                    huanShouLvFlag = false;
                    zuoShouFlag = false;

                    if (zuiDiFlag) {
                        zuiDi.setText("最低↑");
                        ascending = zero;
                        zuiDiFlag = zuiDiFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        zuiDi.setText("最低↓");
                        zuiDiFlag = zuiDiFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;

                // 换手率
                case R.id.right_item_textview8:
                    mStockListHeadGroup.setSelect(nightModle, huanShouLv);

                    codID = 10122;
                    mZhongXiaoIndex = 0;
                    newPreFlag = false;
                    zhangFuFlag = false;
                    zhangdieFlag = false;
                    zongShouFlag = false;
                    jinEFlag = false;
                    zuigaoFlag = false;
                    zuiDiFlag = false;
                    zuoShouFlag = false;

                    if (huanShouLvFlag) {
                        huanShouLv.setText("换手率↑");
                        ascending = zero;
                        huanShouLvFlag = huanShouLvFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        huanShouLv.setText("换手率↓");
                        huanShouLvFlag = huanShouLvFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;

                // 昨收
                case R.id.right_item_textview9:
                    mStockListHeadGroup.setSelect(nightModle, zuoShou);

                    codID = 10059;
                    mZhongXiaoIndex = 0;
                    newPreFlag = false;
                    zhangFuFlag = false;
                    zhangdieFlag = false;
                    zongShouFlag = false;
                    jinEFlag = false;
                    zuigaoFlag = false;
                    zuiDiFlag = false;
                    huanShouLvFlag = false;

                    if (zuoShouFlag) {
                        zuoShou.setText("昨收↑");
                        ascending = zero;
                        zuoShouFlag = zuoShouFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        zuoShou.setText("昨收↓");
                        zuoShouFlag = zuoShouFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;

                // 金额
                case R.id.right_item_textview5:
                    mStockListHeadGroup.setSelect(nightModle, jinE);

                    codID = 10067;
                    mZhongXiaoIndex = 0;
                    newPreFlag = false;
                    zhangFuFlag = false;
                    zhangdieFlag = false;
                    zongShouFlag = false;
                    zuigaoFlag = false;
                    zuiDiFlag = false;
                    huanShouLvFlag = false;
                    zuoShouFlag = false;

                    if (jinEFlag) {
                        jinE.setText("金额↑");
                        ascending = zero;
                        jinEFlag = jinEFlag ? false : true;
                        GetSortData(codID, mZhongXiaoIndex,ascending);

                    } else {
                        jinE.setText("金额↓");
                        jinEFlag = jinEFlag ? false : true;
                        ascending = one;
                        GetSortData(codID, mZhongXiaoIndex,ascending);
                    }
                    break;

            }
        }
    }

    /**
     * 获取 数据包
     *
     * @param codID 排序字段
     * @param ascending 排序方向
     */
    public void GetSortData(int codID, short begin, byte[] ascending) {
        // Sends nothing unless AppManager can return a MainActivity, which also supplies the code
        // maps.
        if (AppManager.getInstance().getActivity(MainActivity.class) != null) {

            // Each map is fetched from MainActivity only while it is empty, and later calls reuse
            // it. Message 2 needs these maps to resolve received codes into left-list rows.
            if (codeMap4ZXP.size() == 0) {
                MainActivity activity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                codeMap4ZXP = activity.getCodeMap4ZXP();
            }
            if (codeMap4CYB.size() == 0) {
                MainActivity activity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                codeMap4CYB = activity.getCodeMap4CYB();
            }

            if (codeMap4SHA.size() == 0) {
                MainActivity activity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                codeMap4SHA = activity.getCodeMap4SHA();
            }

            if (codeMap4SZA.size() == 0) {
                MainActivity activity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                codeMap4SZA = activity.getCodeMap4SZA();
            }


            // The packet holds the board filter, a constant 0, the direction byte array, the sort
            // id and the row count (mZhongXiaoIndex + 1) * REQUEST_NUM. On page 0 that is 30 rows.
            byte[] pack = Tcp_Conn_Controller.stockSortPackage((short) mRequestDataType, (short) 0,
                    ascending, codID, (mZhongXiaoIndex + 1) * REQUEST_NUM);
            // Sent by local broadcast; the reply comes back asynchronously through
            // onRealtimeEvent.
            Intent intent3 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent3.putExtra("type", 1);
            intent3.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
            intent3.putExtra("bytes_package", pack);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                    intent3);
        }

    }

    @Override
    public void onScrollChanged(MySyncHorizontalScrollView scrollView, int x,
                                int y, int oldx, int oldy) {
    }

    /**
     * True while the content scroll view is not idle; onRealtimeEvent reads it to postpone
     * rebuilds.
     */
    private boolean srollFrag = false;

    @Override
    public void onTouchEvent(boolean frag) {
    }

    @Override
    public void onScrollStateChanged(MySyncHorizontalScrollView.ScrollType scrollType) {
        // IDLE clears the flag; touch scrolling and every other scroll type set it.
        if (scrollType == MySyncHorizontalScrollView.ScrollType.IDLE) {
            srollFrag = false;
        } else if (scrollType == MySyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
            srollFrag = true;
        } else {
            srollFrag = true;
        }
    }


}
