/*
 * Shows a two-pane list of saved codes with live quotes: a left list of names and a horizontally
 * scrollable right list of values, with the two lists linked to each other. The saved codes come
 * from a JSON string in shared preferences, each code type is filled in from the local LitePal
 * table, and the result feeds both the left rows and the request list. requestData broadcasts two
 * packed requests, types 513 and 2561, to a background service. Replies come back as EventBus
 * MessageEvents, pass through the handler, and are merged into DazongRealTime2s for the right
 * adapter. EventBus registration follows visibility, while a loading overlay (fl_fragmen) and an
 * error panel (lin_jiazai_err) are toggled along this path.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.R;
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
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.adapter.BaseGuZhiRightAdapter;
import com.libs.view.optional.adapter.BaseGuzhiLeftAdapter;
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
 * Serves as its own pull-to-refresh listener, right-list click listener and horizontal
 * scroll-state listener. Its EventBus subscribers are declared with ThreadMode.MAIN, so they touch
 * views directly.
 */
public class GuZhiListFragment extends Fragment implements PullRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener, MySyncHorizontalScrollView.ScrollViewStateListener {
    public boolean diff;
    public PullRefreshLayout list_pull_view;
    public MyListView leftListView;
    public MyListView rightListView;
    public Handler mHandler = new Handler();
    public View scr_layout;
    public StockListGroup mStockListGroup;
    public BaseGuZhiRightAdapter myRightAdapter;
    public MySyncHorizontalScrollView titleHorsv;
    public MySyncHorizontalScrollView contentHorsv;
    public BaseGuzhiLeftAdapter leftadapter;
    /**
     * True while the horizontal content scroll view is in any non-idle state; pushed quote maps
     * that arrive while it is set are not applied, and they are dropped rather than queued.
     */
    private boolean srollFrag = false;
    /**
     * Saved entries parsed from the "guzhi" preference; when that preference is empty, the list
     * keeps whatever it held before.
     */
    private List<CodeEntity> guZhiList = new ArrayList<CodeEntity>();
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();
    /**
     * Backing list of the left adapter; getSqlData clears and refills it in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<AllData> leftlList = new ArrayList<>();
    private int index = 0;
    protected int count = 0;
    protected View view;
    private boolean nightModle;
    private boolean isCreate;
    /**
     * Last reply map received; both the event handler and handleMessage overwrite it.
     */
    private Map<String, Object> map_json;
    /**
     * Code and type pairs packed into every request; GetMySqlData rebuilds it from leftlList in
     * the same order.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();
    /**
     * Data of the right adapter, and the list that onItemClick indexes by row position.
     */
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Created with no explicit looper, so it is bound to the looper of the thread that constructs
     * the fragment; it is also handed to the content scroll view in initView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 0 and 1 do the same work: apply the pushed map the message carries, if any,
            // and hide the loading overlay.
            map_json = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 0:
                    if (map_json != null && map_json.size() > 0) {
                        setIndicatorsRealTimeData(map_json);
                    }
                    // The overlay is hidden even when the map was null or empty, so a blank reply
                    // still ends the loading state.
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.GONE);
                    break;
                case 1:
                    if (map_json != null && map_json.size() > 0) {
                        setIndicatorsRealTimeData(map_json);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err;
    private LinearLayout ll_guzhi;
    private LinearLayout ll_left_title;
    private LinearLayout ll_right_title;
    private View list_container;
    private TextView tv_letf_biaoti, right_item_textview0, right_item_textview1, right_item_textview3, right_item_textview4,
            right_item_textview5, right_item_textview6, right_item_textview7, right_item_textview9;


    public GuZhiListFragment() {
    }

    public static GuZhiListFragment newInstance(Bundle bundle) {
        GuZhiListFragment fragment = new GuZhiListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Loads the saved codes before any view exists, so initData can hand already filled lists
        // to both adapters.
        GetMySqlData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // Type 1 asks for a fresh request; 513 and 2561 carry the replies to getTopValues and
        // getMainData respectively.
        short action = message.m_nType;
        switch (action) {
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            case 513:
                map_json = message.map;
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // Applies the update only when no horizontal scroll is active and neither list
                    // reports scroll state 2; a list that is still null counts as idle. Example:
                    // while the right list reports 2, the map is stored in map_json but not shown,
                    // and only the overlay is hidden.
                    if (!srollFrag && ((leftListView == null || leftListView.getScrollState() != 2) && (rightListView == null || rightListView.getScrollState() != 2))) {
                        // Posts through the handler with what 0; the handler hides both the
                        // overlay and the error panel after applying the map.
                        handler.obtainMessage(0, message.map).sendToTarget();
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                    }
                } else {
                    //没网
                    fl_fragmen.setVisibility(View.GONE);
                    // Offline: the overlay gives way to the error panel.
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
            case 2561:
                map_json = message.map;
                if (NetworkUtil.isNetworkConnected(getActivity())) {

                    if (!srollFrag && ((leftListView == null || leftListView.getScrollState() != 2) && (rightListView == null || rightListView.getScrollState() != 2))) {
                        // Same gating as the 513 branch, but posted with what 1, which the handler
                        // treats identically.
                        handler.obtainMessage(1, message.map).sendToTarget();
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                    }
                } else {
                    //没网
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 请求
     */
    private void requestData() {
        // Both requests are sent back to back. Offline, a toast is shown and the overlay is hidden
        // so it does not stay up after a pull refresh.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            getTopValues();
            getMainData();
        } else {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.wangluotishi);
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused across view recreations. Detaching it from its
        // previous parent before returning it avoids the IllegalStateException Android raises for
        // adding a child that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.base_layout_tab_view_guzhi, null);
        }
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // list_pull_view is assigned only in initView, so views and adapters are wired only on the
        // first call with a fresh fragment instance.
        if (list_pull_view == null) {
            nightModle = AboutController.getNightModle(getActivity());
            // isCreate starts equal to the night flag so that the first initModeOfDayOrNight call
            // always applies the current theme. See the trace there.
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            initData();
        }

        return view;
    }

    private void initData() {


        // The left adapter keeps leftlList, which GetMySqlData later refills in place when type 17
        // arrives.
        leftadapter = new BaseGuzhiLeftAdapter(getActivity(), leftlList);
        leftListView.setAdapter(leftadapter);
        DazongRealTime2List.clear();


        // The adapter receives the list object DazongRealTime2s holds at this moment.
        if (myRightAdapter == null) {
            myRightAdapter = new BaseGuZhiRightAdapter(getActivity(), DazongRealTime2s);
            rightListView.setAdapter(myRightAdapter);
        } else {
            myRightAdapter.notifyDataSetChanged();
        }

        // First request after view creation; onResume also requests when the fragment is visible.
        requestData();
    }

    public void getTopValues() {
        // Each saved code becomes an MCodeByte: the code's bytes are assigned into a fresh 6-byte
        // buffer, and the short code type is converted to bytes. With no saved codes the loop adds
        // nothing, and the package is built from an empty list.
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < DazongCodeEntity.size(); i++) {
            MCodeByte mCodeByte = new MCodeByte();
            CodeEntity entity = DazongCodeEntity.get(i);
            mCodeByte.m_cCode2 = DataByteUtil.byteArrayAssign(entity.getCode().getBytes(), new byte[6]);
            mCodeByte.m_cCodeType2 = DataByteUtil.shortToByte(entity.getM_code_type());
            mCodeBytes.add(mCodeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // Type 513 must match the case 513 branch in onEventMainThread(MessageEvent), which
        // receives the reply.
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        // A local broadcast, so only receivers registered in this app process get the request.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Identical to getTopValues except for request type 2561; any change to how codes are packed
     * has to be made in both methods.
     */
    public void getMainData() {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < DazongCodeEntity.size(); i++) {
            MCodeByte mCodeByte = new MCodeByte();
            CodeEntity entity = DazongCodeEntity.get(i);
            mCodeByte.m_cCode2 = DataByteUtil.byteArrayAssign(entity.getCode().getBytes(), new byte[6]);
            mCodeByte.m_cCodeType2 = DataByteUtil.shortToByte(entity.getM_code_type());
            mCodeBytes.add(mCodeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /*
         * 初始化view
         */
    private void initView() {

        // The pull view is looked up defensively; later code null-checks it, while the other views
        // are used without checks.
        list_pull_view = (PullRefreshLayout) view.findViewById(R.id.list_pull_view);
        if (list_pull_view != null) {
            list_pull_view.setOnLoadListener(this);
            list_pull_view.setEnablePullFromTop(true);// 是否启用下拉刷新功能
            list_pull_view.setEnablePullFromBottom(false);// 是否启用上拉加载更多功能
        }
        leftListView = (MyListView) view.findViewById(R.id.left_container_listview);
        leftListView.setVerticalFadingEdgeEnabled(false);
        leftListView.setHorizontalFadingEdgeEnabled(false);
        leftListView.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);

        rightListView = (MyListView) view.findViewById(R.id.right_container_listview);
        rightListView.setVerticalFadingEdgeEnabled(false);
        rightListView.setHorizontalFadingEdgeEnabled(false);
        rightListView.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);
        // Only the right list takes clicks. Its positions index DazongRealTime2s.
        rightListView.setOnItemClickListener(this);

        titleHorsv = (MySyncHorizontalScrollView) view.findViewById(R.id.title_horsv);
        contentHorsv = (MySyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
        contentHorsv.setOnScrollStateChangedListener(this);
        // The scroll view gets the same handler, so any message it sends with what 0 or 1 takes
        // the same update path as pushed quotes.
        contentHorsv.setHandler(handler);
        mStockListGroup = (StockListGroup) view.findViewById(R.id.scr_layout);
        mStockListGroup.leftListView = leftListView;
        mStockListGroup.rightListView = rightListView;

        // Each list is given a reference to the other, and StockListGroup also holds both.
        rightListView.setOtherList(leftListView);
        leftListView.setOtherList(rightListView);

        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);

        ll_guzhi = (LinearLayout) view.findViewById(R.id.ll_guzhi);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_right_title = (LinearLayout) view.findViewById(R.id.ll_right_title);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);

        right_item_textview0 = (TextView) view.findViewById(R.id.right_item_textview0);
        right_item_textview1 = (TextView) view.findViewById(R.id.right_item_textview1);
        right_item_textview3 = (TextView) view.findViewById(R.id.right_item_textview3);
        right_item_textview4 = (TextView) view.findViewById(R.id.right_item_textview4);
        right_item_textview5 = (TextView) view.findViewById(R.id.right_item_textview5);
        right_item_textview6 = (TextView) view.findViewById(R.id.right_item_textview6);
        right_item_textview7 = (TextView) view.findViewById(R.id.right_item_textview7);
        right_item_textview9 = (TextView) view.findViewById(R.id.right_item_textview9);

        // Title and content horizontal scroll views reference each other in both directions.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);

        //这个view包裹listview
        scr_layout = view.findViewById(R.id.scr_layout);
        list_container = view.findViewById(R.id.list_container);
    }

    /**
     * 日夜模式
     */
    public void initModeOfDayOrNight() {
        // isCreate works as a toggle, so colors are reapplied only when the mode changes. Trace:
        // start in night mode, so isCreate is true; the first call applies night and sets it
        // false. After a switch to day, night is false and isCreate false, so day is applied and
        // isCreate becomes true. Repeated calls with an unchanged mode do nothing.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            isCreate = !isCreate;
            ll_guzhi.setBackgroundColor(0xFF101419);
            list_container.setBackgroundColor(0xFF101419);
            rightListView.setBackgroundColor(0xFF101419);

            ll_left_title.setBackgroundColor(0xFF1A1F24);
            ll_right_title.setBackgroundColor(0xFF1A1F24);

            tv_letf_biaoti.setTextColor(0xFFFFFFFF);
            right_item_textview0.setTextColor(0xFFFFFFFF);
            right_item_textview1.setTextColor(0xFFFFFFFF);
            right_item_textview3.setTextColor(0xFFFFFFFF);
            right_item_textview4.setTextColor(0xFFFFFFFF);
            right_item_textview5.setTextColor(0xFFFFFFFF);
            right_item_textview6.setTextColor(0xFFFFFFFF);
            right_item_textview7.setTextColor(0xFFFFFFFF);
            right_item_textview9.setTextColor(0xFFFFFFFF);


            // Requires both adapters to exist, that is, initData has run; onResume calls this only
            // when the fragment is visible.
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
            if (list_pull_view != null) {
                list_pull_view.setIsNightOrDayMode(nightModle);
            }
            // Night mode uses a fully transparent 1-pixel divider; day mode below uses a light
            // grey one.
            leftListView.setDivider(new ColorDrawable(0));
            leftListView.setDividerHeight(1);
            rightListView.setDivider(new ColorDrawable(0));
            rightListView.setDividerHeight(1);


        } else if (!nightModle && !isCreate) {
            // Sets isCreate to true, so a later switch to night mode passes the first branch.
            isCreate = !isCreate ? true : false;
            ll_guzhi.setBackgroundColor(0xFFffffff);
            list_container.setBackgroundColor(0xFFffffff);
            rightListView.setBackgroundColor(0xFFffffff);

            ll_left_title.setBackgroundColor(0xFFF1F1F1);
            ll_right_title.setBackgroundColor(0xFFF1F1F1);

            tv_letf_biaoti.setTextColor(0xFF666666);
            right_item_textview0.setTextColor(0xFF666666);
            right_item_textview1.setTextColor(0xFF666666);
            right_item_textview3.setTextColor(0xFF666666);
            right_item_textview4.setTextColor(0xFF666666);
            right_item_textview5.setTextColor(0xFF666666);
            right_item_textview6.setTextColor(0xFF666666);
            right_item_textview7.setTextColor(0xFF666666);
            right_item_textview9.setTextColor(0xFF666666);

            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
            if (list_pull_view != null) {
                list_pull_view.setIsNightOrDayMode(nightModle);
            }
            leftListView.setDivider(new ColorDrawable(0xFFDFDFDF));
            leftListView.setDividerHeight(1);
            rightListView.setDivider(new ColorDrawable(0xFFDFDFDF));
            rightListView.setDividerHeight(1);

        }
    }

    /**
     * 获取数据库数据     初始化你数据
     */
    private void GetMySqlData() {
        // DazongCodeEntity is replaced with a new list, while DazongRealTime2s is cleared and
        // refilled in place.
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<CodeEntity>();
        getSqlData();
        // Only the size check decides here. With no saved codes, DazongCodeEntity stays empty and
        // DazongRealTime2s stays cleared.
        if (leftlList.size() == 0 || leftlList == null || "".equals(leftlList)) {
        } else {
            for (int i = 0; i < leftlList.size(); i++) {
                CodeEntity codeEntity = new CodeEntity();
                codeEntity.setCode(leftlList.get(i).getStock_code());//代码
                codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());//代码类型
                // The previous close is copied so rows can be built before any live quote arrives.
                codeEntity.setPreclose(leftlList.get(i).getPreclose());//收盘价
                DazongCodeEntity.add(codeEntity);
            }
            // The realtime rows are derived from the freshly built code entities.
            DazongRealTime2s.addAll(StockBasic.getMyRealRimes(DazongCodeEntity, getActivity()));
        }
    }

    /**
     * Rebuilds leftlList from the saved JSON. The name and previous close come from the saved
     * entry, and the code type comes from the database.
     */
    public void getSqlData() {
        //首先清除集合的信息
        leftlList.clear();
        //得到sp中存放的数据
        String guZhitemp = SharedPreferencesUtils.getJsonString(getActivity(), "guzhi", "");
        if ("".equals(guZhitemp)) {
            // 如果为空获取到的集合也是为空
        } else {
            if (guZhiList != null) {
                // 将数据转化为集合
                guZhiList = JSON.parseArray(guZhitemp, CodeEntity.class);
            }
        }
        List<AllData> alllist = new ArrayList<AllData>();
        if (guZhiList.size() > 0) {
            int size = guZhiList.size();
            for (int i = 0; i < size; i++) {
                AllData allData = new AllData();
                CodeEntity ce = guZhiList.get(i);
                allData.setStock_code(ce.getCode());
                allData.setStock_name(ce.getName());
                allData.setPreclose(ce.getPreclose());
                // LIKE with wildcards on both sides matches any stored code that contains the
                // saved one, so one code can return several rows, for example the same code listed
                // under two markets.
                List<AllData> sql_list = DataSupport.where("Stock_code like ?", "%" + ce.getCode() + "%").find(AllData.class);
                if (sql_list.size() > 0) {
                    // With several matches, the code type of the last row whose name equals the
                    // saved name wins. If no name matches, the code type is left unset.
                    if (sql_list.size() > 1) {
                        for (int j = 0; j < sql_list.size(); j++) {
                            if (TextUtils.equals(sql_list.get(j).getStock_name(), ce.getName())) {
                                allData.setStock_codetype(sql_list.get(j).getStock_codetype());
                            }
                        }
                    } else {
                        // A single match is used without comparing names.
                        allData.setStock_codetype(sql_list.get(0).getStock_codetype());
                    }
                }
                alllist.add(allData);
            }
        }
        leftlList.addAll(alllist);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the fragment stops receiving quote pushes and download events.
        if (hidden) {

            if (getActivity() != null) {
                try {
                    if (EventBus.getDefault().isRegistered(this))
                        EventBus.getDefault().unregister(this);
                } catch (Exception e) {

                }
            }
        } else {
            if (getActivity() != null) {
                // On show, onResume is called directly to re-register, request again and re-check
                // the theme.
                onResume();
            }
        }
    }

    @Override
    public void onPause() {
        // Only a visible fragment unregisters here; a hidden one was already unregistered in
        // onHiddenChanged.
        if (isVisible()) {
            try {
                if (EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().unregister(this);
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The isRegistered guard matters because onResume runs both from the lifecycle and from
        // onHiddenChanged, and greenrobot EventBus throws when a subscriber registers twice.
        if (this.isVisible()) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            requestData();
            //判断时候是否是日夜模式
            initModeOfDayOrNight();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters without checking first; any exception is swallowed so super.onDestroy
            // still runs.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 获取实时行情传递参数data,并设置到adapter
     */
    public void setIndicatorsRealTimeData(Map<String, Object> map_json) {
        // Reads the "indicatorsEntity" list from the map. When that list is missing or empty,
        // nothing changes.
        List<IndicatorsEntity> mapRealTimeData = (List) map_json.get("indicatorsEntity");
        if (mapRealTimeData != null && mapRealTimeData.size() > 0) {
            // The incoming quotes are turned into a map and merged into the current rows, and the
            // result replaces the field.
            DazongRealTime2s = StockBasic.savaMyRealtime(DazongRealTime2s, StockBasic.getMyRealtimeMap(mapRealTimeData));
            if (DazongRealTime2s.size() != 0) {
                // The adapter normally exists from initData, so this path usually just calls
                // notifyDataSetChanged.
                if (myRightAdapter == null) {

                    myRightAdapter = new BaseGuZhiRightAdapter(getActivity(), DazongRealTime2s);
                    rightListView.setAdapter(myRightAdapter);
                } else {
                    myRightAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the details screen only if no fast double click is detected, the row has a
        // non-empty name, and its previous close is not zero. The previous close is passed as text
        // through string concatenation.
        if (!BasicUtils.SigeFastDoubleClick() && DazongRealTime2s != null && !"".equals(DazongRealTime2s) && DazongRealTime2s.get(position).getName() != null && !"".equals(DazongRealTime2s.get(position).getName()) && DazongRealTime2s.get(position).getM_lPreClose1().doubleValue() != 0) {
            BaseDetailsView.startActivity(getActivity(), DazongRealTime2s.get(position).getName(), DazongRealTime2s.get(position).getCode(), DazongRealTime2s.get(position).getM_codeType(), DazongRealTime2s.get(position).getM_lPreClose1() + "");
        }
    }

    @Override
    public void onHeaderRefresh(PullRefreshLayout.PullStat mode) {
        // The overlay shown here is hidden later, either by handleMessage when a reply arrives or
        // by requestData when offline.
        fl_fragmen.setVisibility(View.VISIBLE);
        requestData();
        // Refresh completes immediately after the requests are sent, without waiting for replies.
        list_pull_view.completeRefresh(true);
    }

    @Override
    public void onFooterLoad(PullRefreshLayout.PullStat mode) {
        // Bottom pull is disabled in initView; this only clears the pull state.
        list_pull_view.completeRefresh(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload message) {
        short action = message.m_nType;
        switch (action) {
            // Type 17 reloads the saved codes, refreshes both adapters and requests again. Offline
            // it does nothing.
            case 17:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    Log.i("test", "321==:更新了初始化数据");
                    //再次从数据库取出数据
                    GetMySqlData();
                    leftadapter.notifyDataSetChanged();
                    myRightAdapter.notifyDataSetChanged();
                    requestData();
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(MySyncHorizontalScrollView.ScrollType scrollType) {
        // Only IDLE clears the flag. Touch scrolling and any other state, such as flinging, set
        // it.
        if (scrollType == MySyncHorizontalScrollView.ScrollType.IDLE) {
            srollFrag = false;
        } else if (scrollType == MySyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
            srollFrag = true;
        } else {
            srollFrag = true;
        }
    }
}
