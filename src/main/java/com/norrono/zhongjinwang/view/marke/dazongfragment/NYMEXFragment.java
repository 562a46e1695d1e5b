/*
 * Shows one page at a time of a two-column quote table for local database rows whose
 * stock_codetype contains "21504". Names and codes come from the LitePal table, and live prices
 * come from replies to requests broadcast as byte packages. A page load runs getSqlData, then
 * GetMySqlData turns leftlList into the CodeEntity request list, then requestData sends two
 * packages through LocalBroadcastManager. Replies arrive as EventBus events on the main thread,
 * are parked in map_json and handed to the inner Handler. The Handler merges prices into
 * DazongRealTime2List and redraws the rows that changed. Pull-down and pull-up move the page
 * index, and visibility changes register or unregister the EventBus subscription.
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
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter;
import com.norrono.zhongjinwang.adapter.market.WaiHuiRightAdapter;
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

/**
 * Description：NY商品交易所行情界面
 */
public class NYMEXFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener, PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Its header and footer callbacks (this fragment) step the page index back or forward and
     * reload the page.
     */
    private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;
    /**
     * The same click listener is set on both lists, and a position from either list is used to
     * index leftlList, so both lists must hold the same page in the same order.
     */
    private ListView leftListView;//左侧ListView
    private ListView rightListView;//右侧ListView
    /**
     * Linked to contentHorsv in initView so that scrolling one scrolls the other.
     */
    private SyncHorizontalScrollView titleHorsv;//标题头
    private SyncHorizontalScrollView contentHorsv;//内容
    /**
     * Built in initData over DazongRealTime2s; the Handler asks it to redraw single rows by index
     * after a merge.
     */
    private WaiHuiRightAdapter myRightAdapter;
    private LinearLayout ll_dazong;
    private TextView tv_letf_biaoti;
    /**
     * The nine right-hand column titles, recoloured together by initModeOfDayOrNight.
     */
    private TextView tv_dazong_right1, tv_dazong_right2,
            tv_dazong_right3, tv_dazong_right4, tv_dazong_right5,
            tv_dazong_right6, tv_dazong_right7, tv_dazong_right8,
            tv_dazong_right9;
    /**
     * The outer vertical scroller, jumped to the top or bottom after a page change.
     */
    private ScrollView scr_layout;

    /**
     * Title bars and refresh-header views are kept only so initModeOfDayOrNight can recolour them.
     */
    private LinearLayout ll_dazong_right_title;
    private RelativeLayout rl_head_refresh;
    private RelativeLayout pull_to_refresh_header;
    private LinearLayout ll_left_title;
    /**
     * nightModle is the night flag as last read from AboutController; it is passed to both
     * adapters.
     */
    private boolean nightModle;
    /**
     * Starts equal to the night flag, and each time a colour scheme is painted it is flipped. It
     * ends true after the day scheme and false after the night scheme, so initModeOfDayOrNight
     * repaints only when the stored mode differs from what was last painted.
     */
    private boolean isCreate;

    /**
     * Adapter over leftlList; the Handler's reply-3 path rebuilds it if it is null.
     */
    private MyLeftAdapter leftadapter;
    /**
     * 标准请求数，每页条数
     */
    private static final int requestNum = 12;
    /**
     * 请求CODE类型
     */
    private final String CODETYPE = "21504";
    /**
     * 本地数据库中该类型数据总条数
     */
    private int size = 0;
    /**
     * Used only to delay the pull-to-refresh work by 300 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Reply payload from the last 513 or 2561 event, read by the Handler under the "time2s" key
     * and then set to null, so the same reply is not merged twice.
     */
    private Map<String, Object> map_json;
    /**
     * 加载中遮罩
     */
    private FrameLayout fl_fragmen;
    /**
     * Network-error view, made visible by the Handler when it runs with no connection.
     */
    private LinearLayout lin_jiazai_err;

    /**
     * 请求用的CODE列表
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();

    /**
     * 当前显示的行情数据
     */
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Price snapshot for the current page, rebuilt from MarketUtil.getMyRealRimes on each page
     * load. The Handler compares incoming prices against it field by field and writes the changes
     * into it. It is a separate list from DazongRealTime2s.
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();

    /**
     * 左侧代码行情
     */
    private List<AllData> leftlList = new ArrayList<>();

    /**
     * Zero-based page number; each page is requestNum rows starting at index * requestNum, so
     * index 2 reads rows 24 to 35 (offset 24, limit 12).
     */
    private int index = 0;
    /**
     * Left-list row count at the last height recalculation; heights are recomputed only when the
     * count changes.
     */
    protected int count = 0;


    /**
     * Inflated once and returned again on later onCreateView calls, which keeps the views and
     * their state across re-creation.
     */
    private View view;

    /**
     * Runs on the main thread for every MessageEvent, so the fields it touches need no locking. It
     * routes on m_nType and does not touch the UI itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        short action = message.m_nType;
        // Types not listed here, and replies that arrive while unregistered, are dropped.
        switch (action) {
            case 513://返回信息
                map_json = message.map;
                // Replies to the package built with type 513 in getTopValues go to Handler message
                // 3.
                handler.sendEmptyMessage(3);
                break;
            case 2561://实时交易数据返回
                map_json = message.map;
                // Replies to the package built with type 2561 in getMainData go to Handler message
                // 2.
                handler.sendEmptyMessage(2);
                break;
            case 1://请求
                // An event of type 1 asks for a fresh request; it is ignored while offline.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends both packages for the codes currently in DazongCodeEntity, type 513 first and then
     * 2561. If the page is empty, both packages are built from an empty code list.
     */
    private void requestData() {
        getTopValues(DazongCodeEntity);
        getMainData(DazongCodeEntity);
    }

    /**
     * The view is reused, but EventBus registration and the night-mode read happen on each call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
        }

        // The reused view may still be attached to the container of an earlier call; Android does
        // not allow a View to be added while it already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        EventBus.getDefault().register(this);

        // ptrv_dazong is set only by initView, so the views and data are set up once per fragment
        // instance, even when onCreateView runs again.
        if (ptrv_dazong == null) {
            nightModle = AboutController.getNightModle(getActivity());
            // isCreate is seeded with the same flag so that the first initModeOfDayOrNight call
            // paints the scheme that matches the current mode.
            isCreate = AboutController.getNightModle(getActivity());
            initView();
            initData();
        }
        return view;
    }

    /**
     * GetMySqlData must run before requestData and the adapters, because it fills leftlList and
     * builds the code list that both of them read.
     */
    private void initData() {
        GetMySqlData();
        requestData();
        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
        leftListView.setAdapter(leftadapter);
        // The snapshot is built with a second getMyRealRimes call over the same codes, so it is a
        // list separate from the one the right adapter shows.
        DazongRealTime2List.clear();
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));

        myRightAdapter = new WaiHuiRightAdapter(getActivity(), DazongRealTime2s, nightModle);
        rightListView.setAdapter(myRightAdapter);
        // Heights are recomputed only after both adapters are set, so UtilTools measures the
        // current rows.
        UtilTools.setListViewHeightBasedOnChildren(rightListView);
        UtilTools.setListViewHeightBasedOnChildren(leftListView);
    }

    /**
     * Builds one MCodeByte per code and packs them with Tcp_Conn_Controller.realPackage under type
     * 513, the type onEventMainThread maps to Handler message 3. The package goes out as a local
     * broadcast with type 1, the market-fragment action and the bytes.
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            // 获取单个CodeEntity
            CodeEntity codeEntity = codeentity.get(i);
            // 执行byteArrayAssign方法返回一个byte数组
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            // The code text is written into a fixed 6-byte field, and the short code type is
            // converted to bytes alongside it.
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        // Anything registered for BORDCAST_SERVICE_ACTION receives the package; the reply comes
        // back to this fragment only as an EventBus MessageEvent.
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);//513返回
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Same packing as getTopValues, but under type 2561, whose replies go to Handler message 2.
     */
    public void getMainData(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            // 获取单个CodeEntity
            CodeEntity codeEntity = codeentity.get(i);
            // 执行byteArrayAssign方法返回一个byte数组
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // Only the type passed to realPackage differs from getTopValues.
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 初始化
     */
    private void initView() {
        //下拉刷新控件
        ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong);
        //左侧container
        leftListView = (ListView) view.findViewById(R.id.zlv_dazong_left_container);
        // Both lists use the same onItemClick, so a tap on either column opens the same row.
        leftListView.setOnItemClickListener(this);
        //右侧container
        rightListView = (ListView) view.findViewById(R.id.zlv_dazong_right_container);
        rightListView.setOnItemClickListener(this);
        //标题头Horsv
        titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong_title_horsv);
        //内容Horsv
        contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong);
        //加载中遮罩
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        //网络错误提示
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
        //夜间模式设置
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
        //获取头部刷新控制id
        rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);
        // 设置两个scrollview 滚动同步
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);

        //初始化上拉和下拉界面
        ptrv_dazong.setOnHeaderRefreshListener(this);
        ptrv_dazong.setOnFooterRefreshListener(this);
        //主界面，可以上下滑动
        scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
    }

    /**
     * 夜间模式的设置
     */
    public void initModeOfDayOrNight() {
        // Reads the flag again on each call, so a mode change made elsewhere shows up on the next
        // onResume.
        nightModle = AboutController.getNightModle(getActivity());
        // Night is painted only if the last scheme painted was not night, checked through
        // isCreate.
        if (nightModle && isCreate) {
            isCreate = !isCreate;
            ll_dazong.setBackgroundColor(-15723495);
            rightListView.setBackgroundColor(-15723495);
            rl_head_refresh.setBackgroundColor(-15723495);
            pull_to_refresh_header.setBackgroundColor(-15723495);
            ll_left_title.setBackgroundColor(-15065308);
            ll_dazong_right_title.setBackgroundColor(-15065308);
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

            // Both adapters are told the new mode and invalidated so that every visible row is
            // rebuilt in the new colours.
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();


        } else if (!nightModle && !isCreate) {
            isCreate = !isCreate;
            ll_dazong.setBackgroundColor(Color.WHITE);
            rightListView.setBackgroundColor(Color.WHITE);
            rl_head_refresh.setBackgroundColor(Color.WHITE);
            pull_to_refresh_header.setBackgroundColor(Color.WHITE);
            ll_left_title.setBackgroundColor(-921103);
            ll_dazong_right_title.setBackgroundColor(-921103);
            tv_letf_biaoti.setTextColor(-15658735);
            tv_dazong_right1.setTextColor(-15658735);
            tv_dazong_right2.setTextColor(-15658735);
            tv_dazong_right3.setTextColor(-15658735);
            tv_dazong_right4.setTextColor(-15658735);
            tv_dazong_right5.setTextColor(-15658735);
            tv_dazong_right6.setTextColor(-15658735);
            tv_dazong_right7.setTextColor(-15658735);
            tv_dazong_right8.setTextColor(-15658735);
            tv_dazong_right9.setTextColor(-15658735);
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated();
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Description：获取本地数据库数据并存储到值中去
     */
    private void GetMySqlData() {
        // The display list is cleared in place, but the code list is replaced by a new object, so
        // each page load starts from empty lists.
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<CodeEntity>();
        // getSqlData refills leftlList for the current index; an empty page leaves an empty code
        // list and an empty DazongRealTime2s.
        getSqlData();
        for (int i = 0; i < leftlList.size(); i++) {
            CodeEntity code = new CodeEntity();
            code.setCode(leftlList.get(i).getStock_code());
            code.setM_code_type(leftlList.get(i).getStock_codetype());
            DazongCodeEntity.add(code);
        }
        // The display rows are built from the same codes in the same order, so row i lines up with
        // leftlList row i.
        DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));

    }

    /**
     * 重新读取数据库，更新昨收价；无数据时重新加载
     */
    private void upDataPreClose() {
        // Refreshes only the previous close of each shown row from the database. This depends on
        // getSqlData returning the same page in the same order as DazongRealTime2s.
        if (DazongRealTime2s.size() > 0) {
            getSqlData();
            for (int i = 0; i < DazongRealTime2s.size(); i++) {
                String preClose = leftlList.get(i).getPreclose();
                // Null or blank values leave the old price unchanged; a value that is not numeric
                // makes Double.parseDouble throw NumberFormatException.
                if (preClose != null && !"".equals(preClose.trim())) {
                    DazongRealTime2s.get(i).setM_lPreClose1(Double
                            .parseDouble(preClose.trim()));
                }
            }
        } else if (DazongRealTime2s.size() == 0) {
            // With nothing shown yet, the whole page is loaded again instead.
            GetMySqlData();
        }
    }

    /**
     * Created on the thread that builds the fragment, which is the main thread, so the replies
     * posted by onEventMainThread are handled there in order.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 2 merges a 2561 reply and message 3 merges a 513 reply. Both paths follow
            // the same steps: check the network, merge into DazongRealTime2s, apply changes to the
            // snapshot row by row, then hide the loading mask.
            switch (msg.what) {
                case 2://实时
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json
                                    .get("time2s");
                            if (RealTime2Entity != null
                                    && RealTime2Entity.size() > 0) {
                                // savaMyRealtime returns the list that becomes DazongRealTime2s;
                                // the field now points at whatever list it returned.
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s,
                                        MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                if (DazongRealTime2List.size() > 0) {

                                    // If the first snapshot row has no new price yet, the snapshot
                                    // counts as never filled, and each row gets every price field
                                    // copied.
                                    if (DazongRealTime2List.get(0)
                                            .getM_lNewPrice() == null) {
                                        // The loop runs over DazongRealTime2s but indexes
                                        // DazongRealTime2List, which assumes both lists hold the
                                        // same page.
                                        for (int i = 0; i < DazongRealTime2s
                                                .size(); i++) {
                                            MyRealTime2 newEntity = DazongRealTime2s
                                                    .get(i);
                                            MyRealTime2 oldEntity = DazongRealTime2List
                                                    .get(i);
                                            oldEntity.setM_lMinPrice(newEntity
                                                    .getM_lMinPrice());
                                            oldEntity.setM_lMaxPrice(newEntity
                                                    .getM_lMaxPrice());


                                            oldEntity.setM_lNewPrice(newEntity.getM_lNewPrice());

                                            oldEntity.setM_lSellPrice(newEntity.getM_lSellPrice());
                                            oldEntity.setM_lBuyPrice(newEntity.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);

                                        }
                                        if (myRightAdapter == null) {
                                            myRightAdapter = new WaiHuiRightAdapter(
                                                    getActivity(),
                                                    DazongRealTime2s, nightModle);
                                            rightListView
                                                    .setAdapter(myRightAdapter);
                                        } else {
                                            myRightAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Otherwise fields are compared in a fixed order: new,
                                        // sell, buy, max, min. The first field that differs
                                        // decides what is copied. For example, with new and sell
                                        // equal but buy different, min, max and buy are copied and
                                        // the row is redrawn. If every field is equal, the row is
                                        // not redrawn.
                                        for (int i = 0; i < DazongRealTime2s
                                                .size(); i++) {
                                            MyRealTime2 newEntity = DazongRealTime2s
                                                    .get(i);
                                            MyRealTime2 oldEntity = DazongRealTime2List
                                                    .get(i);
                                            // A row with no new price yet is filled completely,
                                            // like the first-fill case.
                                            if (oldEntity.getM_lNewPrice() != null) {
                                                if (ToolsUtils.equal(
                                                        newEntity.getM_lNewPrice(),
                                                        oldEntity.getM_lNewPrice())) {


                                                    // In this branch the sell, buy, max and min prices
                                                    // are compared with == and !=; only the new price
                                                    // goes through ToolsUtils.equal.
                                                    if (newEntity.getM_lSellPrice() == oldEntity.getM_lSellPrice()) {
                                                        if (newEntity.getM_lBuyPrice() == oldEntity.getM_lBuyPrice()) {
                                                            if (newEntity.getM_lMaxPrice() == oldEntity.getM_lMaxPrice()) {
                                                                if (newEntity.getM_lMinPrice() != oldEntity.getM_lMinPrice()) {
                                                                    oldEntity.setM_lMinPrice(newEntity.getM_lMinPrice());
                                                                    myRightAdapter.update(i, rightListView);
                                                                }
                                                            } else {
                                                                oldEntity.setM_lMinPrice(newEntity.getM_lMinPrice());
                                                                oldEntity.setM_lMaxPrice(newEntity.getM_lMaxPrice());
                                                                myRightAdapter.update(i, rightListView);
                                                            }


                                                        } else {
                                                            oldEntity.setM_lMinPrice(newEntity.getM_lMinPrice());
                                                            oldEntity.setM_lMaxPrice(newEntity.getM_lMaxPrice());
                                                            oldEntity.setM_lBuyPrice(newEntity.getM_lBuyPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        }
                                                    } else {
                                                        oldEntity.setM_lMinPrice(newEntity.getM_lMinPrice());
                                                        oldEntity.setM_lMaxPrice(newEntity.getM_lMaxPrice());
                                                        oldEntity.setM_lSellPrice(newEntity.getM_lSellPrice());
                                                        oldEntity.setM_lBuyPrice(newEntity.getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }

                                                } else {
                                                    oldEntity.setM_lMinPrice(newEntity.getM_lMinPrice());
                                                    oldEntity.setM_lMaxPrice(newEntity.getM_lMaxPrice());
                                                    oldEntity.setM_lNewPrice(newEntity.getM_lNewPrice());
                                                    oldEntity.setM_lSellPrice(newEntity.getM_lSellPrice());
                                                    oldEntity.setM_lBuyPrice(newEntity.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                oldEntity.setM_lMinPrice(newEntity.getM_lMinPrice());
                                                oldEntity.setM_lMaxPrice(newEntity.getM_lMaxPrice());
                                                oldEntity.setM_lNewPrice(newEntity.getM_lNewPrice());
                                                oldEntity.setM_lSellPrice(newEntity.getM_lSellPrice());
                                                oldEntity.setM_lBuyPrice(newEntity.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }

                                    }
                                }
                                // Row heights are recomputed only when the left list's row count
                                // has changed since the last time.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }
                        // The loading mask is hidden whether or not the reply held any rows.
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        // Offline, the loading mask gives way to the error view.
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }

                    break;

                // Same merge as message 2, but all five fields are compared with ToolsUtils.equal,
                // the first-fill branch skips notifyDataSetChanged, and the left adapter is
                // refreshed afterwards.
                case 3:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json
                                    .get("time2s");
                            if (RealTime2Entity != null
                                    && RealTime2Entity.size() > 0) {
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s,
                                        MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;

                                if (DazongRealTime2List.size() > 0) {

                                    // A missing new price on the first snapshot row marks a first
                                    // fill, so each row gets all five fields copied.
                                    if (DazongRealTime2List.get(0)
                                            .getM_lNewPrice() == null) {
                                        for (int i = 0; i < DazongRealTime2s
                                                .size(); i++) {
                                            MyRealTime2 entity = DazongRealTime2s
                                                    .get(i);
                                            MyRealTime2 entity2 = DazongRealTime2List
                                                    .get(i);
                                            entity2.setM_lMinPrice(entity
                                                    .getM_lMinPrice());
                                            entity2.setM_lMaxPrice(entity
                                                    .getM_lMaxPrice());
                                            entity2.setM_lNewPrice(entity.getM_lNewPrice());
                                            entity2.setM_lSellPrice(entity.getM_lSellPrice());
                                            entity2.setM_lBuyPrice(entity.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);

                                        }
                                    } else {
                                        for (int i = 0; i < DazongRealTime2s
                                                .size(); i++) {
                                            MyRealTime2 entity = DazongRealTime2s
                                                    .get(i);
                                            MyRealTime2 entity2 = DazongRealTime2List
                                                    .get(i);
                                            // Order of comparison: new, sell, buy, max, min. The
                                            // first mismatch picks the set of fields copied, and
                                            // the row is redrawn only when something changed.
                                            if (entity2.getM_lNewPrice() != null) {
                                                if (ToolsUtils.equal(
                                                        entity.getM_lNewPrice(),
                                                        entity2.getM_lNewPrice())) {
                                                    if (ToolsUtils.equal(
                                                            entity.getM_lSellPrice(), entity2.getM_lSellPrice())) {
                                                        if (ToolsUtils.equal(
                                                                entity.getM_lBuyPrice(), entity2.getM_lBuyPrice())) {
                                                            if (ToolsUtils.equal(
                                                                    entity.getM_lMaxPrice(), entity2.getM_lMaxPrice())) {
                                                                if (!ToolsUtils.equal(
                                                                        entity.getM_lMinPrice(),
                                                                        entity2.getM_lMinPrice())) {
                                                                    entity2.setM_lMinPrice(entity.getM_lMinPrice());
                                                                    myRightAdapter.update(i, rightListView);
                                                                }
                                                            } else {
                                                                entity2.setM_lMinPrice(entity.getM_lMinPrice());
                                                                entity2.setM_lMaxPrice(entity.getM_lMaxPrice());
                                                                myRightAdapter.update(i, rightListView);
                                                            }
                                                        } else {
                                                            entity2.setM_lMinPrice(entity.getM_lMinPrice());
                                                            entity2.setM_lMaxPrice(entity.getM_lMaxPrice());
                                                            entity2.setM_lBuyPrice(entity.getM_lBuyPrice());
                                                            myRightAdapter.update(i, rightListView);
                                                        }
                                                    } else {
                                                        entity2.setM_lMinPrice(entity.getM_lMinPrice());
                                                        entity2.setM_lMaxPrice(entity.getM_lMaxPrice());
                                                        entity2.setM_lSellPrice(entity.getM_lSellPrice());
                                                        entity2.setM_lBuyPrice(entity.getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }
                                                } else {
                                                    entity2.setM_lMinPrice(entity.getM_lMinPrice());
                                                    entity2.setM_lMaxPrice(entity.getM_lMaxPrice());
                                                    entity2.setM_lNewPrice(entity.getM_lNewPrice());
                                                    entity2.setM_lSellPrice(entity.getM_lSellPrice());
                                                    entity2.setM_lBuyPrice(entity.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                entity2.setM_lMinPrice(entity.getM_lMinPrice());
                                                entity2.setM_lMaxPrice(entity.getM_lMaxPrice());
                                                entity2.setM_lNewPrice(entity.getM_lNewPrice());
                                                entity2.setM_lSellPrice(entity.getM_lSellPrice());
                                                entity2.setM_lBuyPrice(entity.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }
                                    }
                                }
                                // The left list is refreshed here so that names loaded with this
                                // page appear next to the merged prices.
                                if (leftadapter == null) {
                                    leftadapter = new MyLeftAdapter(
                                            getActivity(), leftlList);
                                    leftListView.setAdapter(leftadapter);
                                } else {
                                    leftadapter.notifyDataSetChanged();
                                }

                                // As in message 2, heights are recomputed only when the left row
                                // count has changed.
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
                default:
                    break;
            }
        }

    };

    /**
     * Description：获取本地数据库数据并进行处理
     */
    public void getSqlData() {// 根据刷新index分页查询数据，每页requestNum条

        // Replaces leftlList with one page: up to requestNum rows whose stock_codetype text
        // contains CODETYPE, skipping index * requestNum rows. For example, index 1 gives offset
        // 12, limit 12. Because of the LIKE pattern, any code type that contains those digits
        // matches.
        leftlList.clear();
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%")
                .limit(requestNum).offset(index * requestNum).find(AllData.class));
        if ((leftlList.size() == 0 || leftlList == null) || "".equals(leftlList)) {
            return;
        }
    }

    /**
     * 获取本地数据库数据条数
     */
    private void getMySQLSize() {
        // The row count is queried once and then cached, except that while it is still 0 the table
        // is counted again on each call.
        if (size == 0) {
            size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").count(AllData.class);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // The work runs 300 ms later on the main thread. Above the first page it steps back one
        // page and scrolls to the bottom; on the first page it reloads that page and scrolls to
        // the top.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index > 0) {
                    index--;
                    GetMySqlData();
                    requestData();
                    // The loading mask stays up until the Handler handles the reply for the new
                    // page.
                    fl_fragmen.setVisibility(View.VISIBLE);
                    // The snapshot is rebuilt for the new page so that the Handler compares
                    // against rows from this page.
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));

                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    // Ends the header refresh; the scroll is posted so it runs after the list
                    // heights have been laid out.
                    ptrv_dazong.onHeaderRefreshComplete();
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

    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // Moves forward only while the next page still starts inside the table. With size 30:
        // index 0 goes to 1 (12 < 30), 1 goes to 2 (24 < 30), and at 2 it stays (36 < 30 is false)
        // and page 2 is reloaded.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size must be known before the bounds check; the first pull-up loads it.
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
                // Shows the no-more-data toast when the current page is the last one: with size 30
                // at index 2, 36 >= 30. With size 24, the toast already shows at index 1.
                if (size <= (index + 1) * requestNum) {
                    Toast.makeText(getActivity(), "没有更多数据！",
                            Toast.LENGTH_SHORT).show();
                }
                // Unlike the header path, this scroll is not posted, so it runs before the new
                // heights are laid out.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * Hiding drops the EventBus subscription so replies stop arriving; showing again runs onResume
     * directly, which registers again and requests fresh data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity() != null) {
                // Any exception from the EventBus calls is caught and ignored.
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

    /**
     * Stops replies while paused; onResume registers again.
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
     * Runs its work only when the fragment is visible. It refreshes previous closes, reloads the
     * page if the snapshot is empty, registers if needed, requests prices, then applies the colour
     * scheme.
     */
    @Override
    public void onResume() {
        if (isVisible()) {
            upDataPreClose();
            // An empty snapshot means initData has produced no rows yet, so the page is loaded
            // again.
            if (DazongRealTime2List.size() == 0) {
                initData();
            }
            // The check is needed because onCreateView may already have registered this fragment.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
            initModeOfDayOrNight();
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // BasicUtils.SigeFastDoubleClick filters out a repeated tap; only a tap that passes it
        // does anything.
        if (!BasicUtils.SigeFastDoubleClick()) {//防止快速重复点击
            // Offline, the toast is shown but the click still goes on.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT)
                        .show();
            }
            // Rows with no name, a code type of 0 or a blank previous close are ignored.
            if ((leftlList == null || "".equals(leftlList))
                    || leftlList.get(position).getStock_name() == null
                    || "".equals(leftlList.get(position).getStock_name())
                    || leftlList.get(position).getStock_codetype() == 0
                    || "".equals(leftlList.get(position).getPreclose())) {
                return;
            }
            // Only the code types listed here open DazongDetailsView; a row of any other type does
            // nothing.
            switch (leftlList.get(position).getStock_codetype()) {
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
                    // The detail screen gets the row's code, code type, name and previous-close
                    // text as extras.
                    Intent intent = new Intent(getActivity(),
                            DazongDetailsView.class);
                    intent.putExtra("code", leftlList
                            .get(position).getStock_code());
                    intent.putExtra("code_type", leftlList
                            .get(position).getStock_codetype());
                    intent.putExtra("name",
                            leftlList.get(position).getStock_name());
                    intent.putExtra("m_lPreClose1", leftlList.get(position).getPreclose());
                    startActivity(intent);
                    break;
            }
        }
    }


}
