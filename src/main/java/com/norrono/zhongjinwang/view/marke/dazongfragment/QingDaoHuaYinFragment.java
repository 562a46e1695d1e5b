/*
 * Shows one page of up to 12 stored AllData rows whose code type text contains 23042. Names go in
 * a left ListView and quote values in a right ListView, and the two lists share row positions.
 * Each load pages through the LitePal table by index, turns the rows into CodeEntity items and
 * broadcasts two packed quote requests, of types 513 and 2561, to a service action. Replies arrive
 * as EventBus MessageEvents of the same types: the subscriber parks the map in map_json, and the
 * main-thread handler merges it into DazongRealTime2List field by field, calling the right
 * adapter's update only for rows that changed. Pull-down steps back a page (or reloads page 0),
 * pull-up steps forward, and onResume refreshes previous closes, re-sends the requests and
 * reapplies the night or day colors.
 */
package com.norrono.zhongjinwang.view.marke.dazongfragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.libs.view.optional.baseview.DazongDetailsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class QingDaoHuaYinFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener,AdapterView.OnItemClickListener{


    /**
     * Inflated once and reused across onCreateView calls; it is detached from any old parent
     * before being returned.
     */
    private View view;
    private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;//自定义的上拉刷新的控件
    private ListView leftListView, rightListView;
    private SyncHorizontalScrollView titleHorsv, contentHorsv; // title 行的水平ScrollView 和内容的水平的scrollview
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err;
    private DaZongRightAdapter myRightAdapter;
    private MyLeftAdapter leftadapter;
    private LinearLayout ll_dazong,ll_left_title,ll_dazong_right_title;
    private TextView tv_letf_biaoti,tv_dazong_right1,tv_dazong_right2,tv_dazong_right3,tv_dazong_right4,
            tv_dazong_right5,tv_dazong_right6,tv_dazong_right7,tv_dazong_right8,tv_dazong_right9,tv_jiazai_icon;
    private RelativeLayout rl_head_refresh,pull_to_refresh_header;

    /**
     * Used as a substring in the LIKE filter ("%23042%"), so every stored stock_codetype whose
     * text contains it matches, not only an exact value.
     */
    private final String CODETYPE = "23042";
    /**
     * Page size: it is the query limit, the offset step (index 2 gives offset 24) and the cap on
     * codes requested per load.
     */
    private static final int requestNum = 12;
    /**
     * Cached count of matching rows; 0 means not counted yet, so an empty table is recounted on
     * every pull-up.
     */
    private int size =0;
    /**
     * Runs the 300 ms delayed work for both pull gestures.
     */
    private Handler mHandler = new Handler();
    /**
     * Codes of the current page; GetMySqlData builds a new list, and both requests send it.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<>();// 存储的CodeEntity集合
    /**
     * Quote objects for the current page, handed to the right adapter in initData; cleared in
     * place on each page load and replaced by MarketUtil.savaMyRealtime's result on each reply.
     */
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Row-aligned entries that each reply is merged into field by field; rebuilt from the current
     * codes on every page load. It must hold at least as many entries as DazongRealTime2s, because
     * the merge loops index both lists with the same i.
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();// 存储的时实内容的时间2对象的集合
    /**
     * Rows of the current page from the table; cleared and refilled in place so MyLeftAdapter
     * keeps the same list, and indexed by click position.
     */
    private List<AllData> leftlList = new ArrayList<>();
    /**
     * Latest reply map, set by the EventBus subscriber, read by the handler and set to null once
     * merged.
     */
    private Map<String,Object> map_json;
    private boolean nightModle;
    /**
     * Starts equal to the night flag and flips each time initModeOfDayOrNight repaints; true
     * allows the night colors to be applied next, false allows the day colors.
     */
    private boolean isCreate;
    /**
     * Zero-based page number; only the pull handlers change it, and it never goes below 0.
     */
    private int index = 0;
    private ScrollView scr_layout;
    protected int count = 0;//记录listview的条目数，条目数变化时重新计算listview的高度

    public QingDaoHuaYinFragment() {
    }

    /**
     * Message 2 carries a 2561 reply and message 3 a 513 reply. With no network, each only swaps
     * fl_fragmen for the error layout. With a network, fl_fragmen is hidden whether or not the map
     * held usable data.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            boolean isNetworkConnected;
            switch (msg.what) {
            case 2:
                isNetworkConnected = NetworkUtil.isNetworkConnected(getActivity());
                if (isNetworkConnected) {
                    if (map_json != null && map_json.size() > 0) {
                        // A map without a non-empty time2s list is ignored, and map_json then
                        // stays set until the next reply overwrites it.
                        List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                        if (RealTime2Entity != null && RealTime2Entity.size() > 0) {

                            // Folds the reply's values into the current quote list through
                            // MarketUtil; the returned list replaces the field.
                            DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s,MarketUtil.getMyRealtimeMap2(map_json));
                            map_json = null;
                            //第一次进来 会走这里。后面就不走了。直接更新对应的控件不去重新创建adapter
                            if (DazongRealTime2List.size()>0)
                            if (DazongRealTime2List.get(0).getM_lNewPrice()==null) {
                                // Reached when the first row still has no new price, as after a
                                // page load rebuilt DazongRealTime2List; all five prices are
                                // copied for every row without comparing. The else below belongs
                                // to this inner if, so an empty DazongRealTime2List skips both
                                // branches.
                                for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                    MyRealTime2 RealTime22 = DazongRealTime2s.get(i);//获得实时的对象里面的每一项数据
                                    MyRealTime2 RealTime23 = DazongRealTime2List.get(i);//获得大集合里面的每一个时间对象；
                                    RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                    RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                    RealTime23.setM_lNewPrice(RealTime22.getM_lNewPrice());
                                    RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                    RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                    // myRightAdapter is used here before the null check further
                                    // down, so it must already exist; initData creates it during
                                    // onCreateView.
                                    myRightAdapter.update(i, rightListView);
                                }
                                if (myRightAdapter == null){
                                        myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s,nightModle);
                                        rightListView.setAdapter(myRightAdapter);
                                    }else{
                                        myRightAdapter.notifyDataSetChanged();
                                    }
                            }else {
                                // Later replies: each row is compared and only changed values are
                                // copied, with at most one update call per row.
                                for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                    MyRealTime2 RealTime22 = DazongRealTime2s.get(i);//获得实时的对象里面的每一项数据
                                    MyRealTime2 RealTime23 = DazongRealTime2List.get(i);//获得大集合里面的每一个时间对象；

                                    if(RealTime23.getM_lNewPrice()!=null){
                                        //已有数据时只比较内容，只更新发生变化的值
                                        if (ToolsUtils.equal(RealTime22.getM_lNewPrice(), RealTime23.getM_lNewPrice())) {
                                            if (RealTime22.getM_lSellPrice() == RealTime23.getM_lSellPrice()) {
                                                if (RealTime22.getM_lBuyPrice() == RealTime23.getM_lBuyPrice()) {
                                                    if (RealTime22.getM_lMaxPrice() == RealTime23.getM_lMaxPrice()) {
                                                        if (RealTime22.getM_lMinPrice() != RealTime23.getM_lMinPrice()) {
                                                            RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        }
                                                    } else {
                                                        RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                        RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }
                                                } else {
                                                    RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                    RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                    RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                                RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        } else {
                                            RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                            RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                            RealTime23.setM_lNewPrice(RealTime22.getM_lNewPrice());
                                            RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                            RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                    }else {
                                        // A row that has no new price yet takes all five values at
                                        // once.
                                        RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                        RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                        RealTime23.setM_lNewPrice(RealTime22.getM_lNewPrice());
                                        RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                        RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                        myRightAdapter.update(i, rightListView);
                                    }
                                }
                            }
                            // Heights are recomputed only when the left row count changes, for
                            // example from 12 rows to 6 on a short last page.
                            if (count != leftListView.getAdapter().getCount()) {
                                count = leftListView.getAdapter().getCount();
                                UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                UtilTools.setListViewHeightBasedOnChildren(rightListView);
                            }
                        }
                    }
                    // Hidden after any reply while connected, even one without usable time2s.
                    fl_fragmen.setVisibility(View.GONE);
                } else {
                    fl_fragmen.setVisibility(View.GONE);
                    lin_jiazai_err.setVisibility(View.VISIBLE);
                }
                break;
            // Same merge as message 2, but every field is compared through ToolsUtils.equal;
            // afterwards the left adapter is also created or refreshed.
            case 3:
                isNetworkConnected = NetworkUtil.isNetworkConnected(getActivity());
                if (isNetworkConnected) {
                    if (map_json != null && map_json.size() > 0) {
                        List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                        if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                            DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s,MarketUtil.getMyRealtimeMap2(map_json));
                            map_json = null;
                            //第一次进来 会走这里。后面就不走了。直接更新对应的控件不去重新创建adapter
                            if (DazongRealTime2List.size()>0)
                                if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
                                    for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                        MyRealTime2 RealTime22 = DazongRealTime2s.get(i);//获得实时的对象里面的每一项数据
                                        MyRealTime2 RealTime23 = DazongRealTime2List.get(i);//获得大集合里面的每一个时间对象；
                                        RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                        RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                        RealTime23.setM_lNewPrice(RealTime22.getM_lNewPrice());
                                        RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                        RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                        myRightAdapter.update(i, rightListView);
                                    }
                                } else {
                                    for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                        MyRealTime2 RealTime22 = DazongRealTime2s.get(i);//获得实时的对象里面的每一项数据
                                        MyRealTime2 RealTime23 = DazongRealTime2List.get(i);//获得大集合里面的每一个时间对象；
                                        if(RealTime23.getM_lNewPrice()!=null) {
                                            //已有数据时只比较内容，只更新发生变化的值
                                            if (ToolsUtils.equal(RealTime22.getM_lNewPrice(), RealTime23.getM_lNewPrice())) {
                                                if (ToolsUtils.equal(RealTime22.getM_lSellPrice(), RealTime23.getM_lSellPrice())) {
                                                    if (ToolsUtils.equal(RealTime22.getM_lBuyPrice(), RealTime23.getM_lBuyPrice())) {
                                                        if (ToolsUtils.equal(RealTime22.getM_lMaxPrice(), RealTime23.getM_lMaxPrice())) {
                                                            if (!ToolsUtils.equal(RealTime22.getM_lMinPrice(), RealTime23.getM_lMinPrice())) {
                                                                RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                                myRightAdapter.update(i, rightListView);
                                                            }
                                                        } else {
                                                            RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                            RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        }
                                                    } else {
                                                        RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                        RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                        RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }
                                                } else {
                                                    RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                    RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                    RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                                    RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                                RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                                RealTime23.setM_lNewPrice(RealTime22.getM_lNewPrice());
                                                RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                                RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        } else {
                                            RealTime23.setM_lMinPrice(RealTime22.getM_lMinPrice());
                                            RealTime23.setM_lMaxPrice(RealTime22.getM_lMaxPrice());
                                            RealTime23.setM_lNewPrice(RealTime22.getM_lNewPrice());
                                            RealTime23.setM_lSellPrice(RealTime22.getM_lSellPrice());
                                            RealTime23.setM_lBuyPrice(RealTime22.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                    }
                                }
                            // Created here only if no left adapter exists yet; otherwise the
                            // notify call picks up leftlList, which was refilled in place.
                            if (leftadapter == null) {
                                leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                                leftListView.setAdapter(leftadapter);
                            }else {
                                leftadapter.notifyDataSetChanged();
                            }
                            //条目数变化时重新计算左右listview的高度
                            if (count != leftListView.getAdapter().getCount()) {
                                count = leftListView.getAdapter().getCount();
                                UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                UtilTools.setListViewHeightBasedOnChildren(rightListView);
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
        };
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    /**
     * Sends both quote requests for the current page's codes; the replies come back later through
     * onEventMainThread.
     */
    private void requestData() {
        // 获取实时点信息
        getTopValues(DazongCodeEntity);
        getMainData(DazongCodeEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime, so a recreated view hierarchy
        // reuses the same widgets and adapters.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
        }
        // A View can have only one parent, so it is removed from its previous container before
        // being returned for reattachment.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Registered on every view creation; onPause and onHiddenChanged unregister.
        EventBus.getDefault().register(this);// 注册
        // ptrv_dazong is null only on the first creation, so the widgets and data are set up once.
        // nightModle and isCreate both start as the current night flag.
        if (ptrv_dazong == null) {
            nightModle = AboutController.getNightModle(getActivity());
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            initData();
        }
        return view;
    }

    /**
     * Delivered on the main thread. Type 1 re-sends both requests when online, and replies of
     * types 513 and 2561 go to the handler as messages 3 and 2, with the map passed through
     * map_json.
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

        case 513:// 实时点返回
            // Only the latest map is kept: if two replies are posted before the handler runs, the
            // first message merges the second map and the next one finds map_json null.
            map_json = message.map;
            handler.sendEmptyMessage(3);
            break;
        case 2561:// 实时点返回
            map_json = message.map;
            handler.sendEmptyMessage(2);
            break;
        default:
            break;
        }
    }

    /**
     * 发送获取 实时点信息的请求
     *
     * @param DazongCodeEntity
     */
    public void getTopValues(List<CodeEntity> DazongCodeEntity) {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        MCodeByte code;
        CodeEntity codeEntity;
        for (int i = 0; i < DazongCodeEntity.size(); i++) {
            code = new MCodeByte();
            codeEntity = DazongCodeEntity.get(i);
            // One MCodeByte per CodeEntity: the code's bytes go into a fixed 6-byte field and the
            // type into a short's bytes. The broadcast is sent even when the list is empty.
            code.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            code.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(code);
        }
        // Packed as request type 513, the same number the reply event carries, and handed off by
        // local broadcast under the service action.
        Intent MessageIntent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        MessageIntent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        MessageIntent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        MessageIntent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(MessageIntent);
    }

    /**
     * Same packing as getTopValues but for request type 2561, whose reply the handler processes as
     * message 2.
     */
    public void getMainData(List<CodeEntity> DazongCodeEntity) {
        List<MCodeByte> mCodeBytes2 = new ArrayList<>();
        MCodeByte code2;
        CodeEntity codeEntity2;
        for (int i = 0; i < DazongCodeEntity.size(); i++) {
            code2 = new MCodeByte();
            codeEntity2 = DazongCodeEntity.get(i);
            code2.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity2.getCode().getBytes(), new byte[6]);
            code2.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity2.getM_code_type());
            mCodeBytes2.add(code2);
        }
        Intent MessageIntent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        MessageIntent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes2, (short) 2561);
        MessageIntent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        MessageIntent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(MessageIntent);
    }

    /**
     * Looks up every widget; it must run before initData and before any handler message, since
     * both use the lists and fl_fragmen.
     */
    private void initView() {
        ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong);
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
        rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);
        // Each horizontal scroller is given the other, pairing the title row with the content.
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        // This fragment answers both pull gestures.
        ptrv_dazong.setOnHeaderRefreshListener(this);
        ptrv_dazong.setOnFooterRefreshListener(this);
        scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
    }


    /**
     * 夜间和日间模式的切换方法
     */
    public void initModeOfDayOrNight() {
        nightModle = AboutController.getNightModle(getActivity());
        // Because isCreate starts equal to the night flag, the first call always paints the
        // current mode. With night true, isCreate is true, so the night branch runs and sets it
        // false. With night false, isCreate is false, so the day branch runs and sets it true.
        // Later calls repaint only when the flag has changed since the last paint.
        if (nightModle && isCreate) {
            isCreate = !isCreate;
            ll_dazong.setBackgroundColor(0xff101419);
            // 将右边listview的背景色设置成背景色
            rightListView.setBackgroundColor(0xff101419);
            rl_head_refresh.setBackgroundColor(0xff101419);
            pull_to_refresh_header.setBackgroundColor(0xff101419);

            // 设置上方title的背景色
            ll_left_title.setBackgroundColor(0xff1a1f24);
            ll_dazong_right_title.setBackgroundColor(0xff1a1f24);
            // 将所有的字体颜色设置成白色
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
            // Both adapters must exist here; initData creates them during onCreateView.
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        } else if (!nightModle && !isCreate) {
            isCreate = !isCreate;
            ll_dazong.setBackgroundColor(0xffffffff);
            // 将右边listview的背景色设置成背景色
            rightListView.setBackgroundColor(0xffffffff);
            rl_head_refresh.setBackgroundColor(0xffffffff);
            pull_to_refresh_header.setBackgroundColor(0xffffffff);

            // 设置上方title的背景色
            ll_left_title.setBackgroundColor(0xfff1f1f1);
            ll_dazong_right_title.setBackgroundColor(0xfff1f1f1);
            // 将所有的字体颜色设置成深色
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
     * Loads the page at index: refills leftlList, builds a CodeEntity for each of its rows, and
     * fills DazongRealTime2s with quote objects for those codes. DazongCodeEntity gets a new list,
     * while DazongRealTime2s is cleared in place.
     */
    private void GetMySqlData() {
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<>();
        getSqlData();
        // Capped at requestNum and skipping indexes past the rows found, so a last page of 6 rows
        // yields 6 codes.
        for (int i = 0; i < requestNum; i++) {
            if (i<leftlList.size()){
                CodeEntity codeEntity = new CodeEntity();
                codeEntity.setCode(leftlList.get(i).getStock_code());
                codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
                DazongCodeEntity.add(codeEntity);
            }
        }
        //根据代码列表取得对应的实时对象
        DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
    }

    /**
     * On resume, only the previous close is refreshed in place, matched by position. leftlList
     * must hold at least as many rows as DazongRealTime2s. A row with an empty preclose keeps its
     * previous value; any other preclose string must parse as a double, or parseDouble throws.
     * With no realtime rows yet, the whole page is loaded instead.
     */
    private void upDataPreClose() {
        if (DazongRealTime2s.size()>0){
            getSqlData();//更新集合
            for (int i = 0; i < DazongRealTime2s.size(); i++) {
                //保存最新的昨收盘价格到集合最新的值对象里面
                if (!"".equals(leftlList.get(i).getPreclose())) {
                    DazongRealTime2s.get(i).setM_lPreClose1(Double.parseDouble(leftlList.get(i).getPreclose()));
                }
            }
        }else if (DazongRealTime2s.size() == 0){
            GetMySqlData();
        }
    }

    /**
     * Pages with LIMIT requestNum OFFSET index*requestNum; index 1 returns matching rows 12 to 23
     * in query order. leftlList is cleared and refilled in place, never replaced.
     */
    public void getSqlData() {
        leftlList.clear();
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").limit(requestNum).offset(index * requestNum).find(AllData.class));
        if (leftlList.size()!=0&&leftlList!=null&&"".equals(leftlList)){
        }
    }

    /**
     * Counts only while size is 0, so the count is taken once and rows added to the table later
     * are not seen.
     */
    private void getMySQLSize() {
        if (size==0) {
            size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").count(AllData.class);
        }
    }

    /**
     * After a 300 ms delay, moves back a page and scrolls to the bottom; on page 0 it reloads the
     * same page and scrolls to the top.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // 设置延时
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index > 0) {
                    index--;
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    // Rebuilt after the requests are sent; the handler then merges the replies
                    // into these new entries.
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
                    // Posted so the scroll runs after the current work, once the new rows and
                    // heights have been applied.
                    scr_layout.post(new Runnable() {
                        @Override
                        public void run() {
                            scr_layout.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else if(index == 0){
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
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
     * After a 300 ms delay, counts rows once, moves forward a page if one exists, reloads,
     * re-sends the requests and scrolls to the top.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMySQLSize();
                // The page only advances while the next page's first row exists. With size 30:
                // index 0 to 1 (12 < 30), 1 to 2 (24 < 30), then it stays at 2 (36 is not below
                // 30).
                if ((index + 1) * requestNum < size) {
                    index++;
                }
                GetMySqlData();
                requestData();
                fl_fragmen.setVisibility(View.VISIBLE);
                DazongRealTime2List.clear();
                DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));

                if (count != leftListView.getAdapter().getCount()) {
                    count = leftListView.getAdapter().getCount();
                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                }
                ptrv_dazong.onFooterRefreshComplete();
                // Shown on the last page, on every further pull there too. With size 30 it appears
                // at index 2 (30 <= 36) but not at index 1 (30 > 24). With size 24 it appears at
                // index 1, and with size 0 it appears at index 0.
                if (size <= (index + 1) * requestNum) {
                    Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                }
                // 滚动到顶部
                scr_layout.fullScroll(View.FOCUS_UP);
            }
        }, 300);

    }

    /**
     * Hiding unregisters from EventBus, so replies stop reaching this fragment, and any exception
     * is ignored. Showing again calls onResume directly, which does its work only when isVisible()
     * is true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity()!=null) {
                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (getActivity()!=null) {
                onResume();
            }
        }

    }
    /**
     * Loads the page at index and sends the requests, then builds both adapters and
     * DazongRealTime2List and sizes both lists. The adapters are built over leftlList and
     * DazongRealTime2s, which GetMySqlData later refills in place.
     */
    private void initData() {
        GetMySqlData();
        requestData();
        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
        leftListView.setAdapter(leftadapter);
        DazongRealTime2List.clear();
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
        myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s,nightModle);
        rightListView.setAdapter(myRightAdapter);
        UtilTools.setListViewHeightBasedOnChildren(rightListView);
        UtilTools.setListViewHeightBasedOnChildren(leftListView);
    }

    /**
     * Stops event delivery while paused; any exception from unregistering is ignored.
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
     * Does its work only while visible. It refreshes previous closes, runs initData if
     * DazongRealTime2List is empty, re-registers if needed, re-sends both requests and reapplies
     * the color mode.
     */
    @Override
    public void onResume() {
        if (isVisible()) {
                upDataPreClose();
            if (DazongRealTime2List.size()==0) {
                initData();
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
            initModeOfDayOrNight();
        }
        super.onResume();
    }

	/**
	 * Both lists use this listener, so the position indexes leftlList for either side. Clicks are
	 * ignored when BasicUtils.SigeFastDoubleClick() returns true. Without a network, a toast is
	 * shown and the click is still handled.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View FirstView, int firstposition, long id) {
		if (!BasicUtils.SigeFastDoubleClick()) {
			boolean isNetworkConnected = NetworkUtil.isNetworkConnected(getActivity());
			if (!isNetworkConnected) // 判断网络是否可用
			{
				Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT).show();
			}
			if (leftlList != null && !"".equals(leftlList)) {
				// Opens details only for a row with a non-empty name, a non-zero code type and a
				// preclose that is not the empty string.
				if (leftlList.get(firstposition).getStock_name() != null
						&& !"".equals(leftlList.get(firstposition).getStock_name())
						&& leftlList.get(firstposition).getStock_codetype() != 0
						&& !"".equals(leftlList.get(firstposition).getPreclose())) {
				// Only the listed code types open DazongDetailsView, and every other type does
				// nothing. The preclose is passed on as its stored string.
				switch (leftlList.get(firstposition).getStock_codetype()) {
					case 21504:
					case 22272:
					case 22784:
					case 23040:
					case 23041:
					case 23042:
					case 23045:
					case 23047:
					case 23048:
					case 23049:
					case 23050:
					case 23051:
					case 23053:
					case 23296:
						Intent intent = new Intent(getActivity(), DazongDetailsView.class);
						intent.putExtra("code", leftlList.get(firstposition).getStock_code());
						intent.putExtra("code_type", leftlList.get(firstposition).getStock_codetype());
						intent.putExtra("name", leftlList.get(firstposition).getStock_name());
						intent.putExtra("m_lPreClose1", leftlList.get(firstposition).getPreclose());
						startActivity(intent);
						break;

					default:
						break;
					}
				}
			}
		}
	}
}
