/*
 * Shows one page of quotes as a two-column table: names on the left come from a local LitePal
 * table, and live prices on the right come from a socket connection service. Each page is read
 * from the database and turned into code entries. Those entries are sent as two request packages
 * through a local broadcast. Replies come back as EventBus events of type 513 and 2561, are parked
 * in map_json, and are handed to a Handler. The Handler merges them into the price rows and
 * redraws only the rows that changed. Pull-down and pull-up move a zero-based page index and
 * repeat the read-and-request cycle, and EventBus registration follows visibility: it is dropped
 * on pause or hide and restored in onResume, which also reapplies the day or night palette.
 */
package com.norrono.zhongjinwang.view.marke.dazongfragment;

import android.annotation.SuppressLint;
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
 * The fragment is the click listener for both list columns and the header and footer listener for
 * the pull-to-refresh view, so every user action arrives here.
 */
public class ShangHaiJinFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener {

    /**
     * Used as a substring in the LIKE filter of getSqlData and getMySQLSize, so any row whose
     * stored type contains this text is listed, not only exact matches.
     */
    private final String CODETYPE = "22784";
    private View view;
    /**
     * Total row count for the filter, cached by getMySQLSize; zero means it has not been counted
     * yet or the table has no matching rows.
     */
    private int size = 0;
    /**
     * Runs the 300 ms delayed page work for both pull gestures on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Codes of the current page in database order; rebuilt by GetMySqlData and sent by both
     * request methods, so it must be rebuilt before any request after the page index changes.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();
    /**
     * Price rows shown by the right adapter; replaced by the list MarketUtil returns when each
     * reply is merged.
     */
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Second set of rows built from the same codes, holding the last values shown; the handler
     * compares each reply against it, and row i lines up with row i of the price list and of
     * leftlList.
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();
    /**
     * Database rows of the current page; the left adapter holds this same list object, so it is
     * cleared and refilled in place, never replaced.
     */
    private List<AllData> leftlList = new ArrayList<AllData>();
    private FrameLayout fl_fragmen;
    private LinearLayout lin_jiazai_err;
    private LinearLayout ll_dazong;
    private LinearLayout ll_left_title;
    private LinearLayout ll_dazong_right_title;
    private RelativeLayout rl_head_refresh;
    private RelativeLayout pull_to_refresh_header;
    private TextView tv_letf_biaoti;
    private TextView tv_dazong_right1; // 名称
    private TextView tv_dazong_right2; //最新
    private TextView tv_dazong_right3; //涨跌
    private TextView tv_dazong_right4; //涨幅
    private TextView tv_dazong_right5; //开盘
    private TextView tv_dazong_right6; // 收盘
    private TextView tv_dazong_right7; //左1
    private TextView tv_dazong_right8; // 右1
    private TextView tv_dazong_right9; // 持仓
    private TextView tv_jiazai_icon; //加载图标

    private SyncHorizontalScrollView titleHorsv; // 标题栏得滑动
    private SyncHorizontalScrollView contentHorsv; //内容区得滑动

    private ListView leftListView; //左侧列表
    private ListView rightListView; //右侧列表
    private ScrollView scr_layout;
    private MyLeftAdapter leftadapter; //左侧适配器
    private DaZongRightAdapter myRightAdapter; //右侧的适配器

    private PullToRefreshView_ZhiShu_HuShen ptrv_dazong; //下拉加载上拉刷新控件

    private boolean nightModle; //  true 夜间模式，false 日间模式
    /**
     * Starts equal to nightModle so that the first initModeOfDayOrNight call always paints; after
     * that, true means the day palette is showing and the next switch to night will repaint.
     */
    private boolean isCreate; //判读是否是第一次创建的。
    /**
     * Zero-based page number; page n covers filtered rows n*12 to n*12+11.
     */
    private int index = 0;
    /**
     * Page size used both as the query limit and in the offset and end-of-data arithmetic.
     */
    private static final int requestNum = 12;
    /**
     * Left adapter row count at the last resize of the lists; resizing happens only when the
     * current count differs from it.
     */
    protected int count = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ShangHaiJinFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the field and reused on later calls, so the widgets,
        // adapters and loaded rows outlive a destroyed view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        EventBus.getDefault().register(this);
        // ptrv_dazong is assigned only in initView, so widget lookup and the first data load run
        // once per fragment instance, not once per view creation.
        if (ptrv_dazong == null) {
            nightModle = AboutController.getNightModle(getActivity());//  true 夜间模式，false 日间模式
            isCreate = AboutController.getNightModle(getActivity());//  true 夜间模式，false 日间模式
            initView(); //初始化控件
            initData(); //评凑数据
        }
        return view;
    }

    /**
     * 初始化适配器
     **/
    private void initData() {
        // Must run first: it builds DazongCodeEntity for the current page, and the requests and
        // placeholder rows below all read that list.
        GetMySqlData();//取数据
        // 发送请求得数据
        requestData();
        // 初始化适配器
        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
        leftListView.setAdapter(leftadapter); // 最左侧侧初始化数据
        // Placeholder rows for the same codes; their empty new price later tells the handler that
        // no reply has been shown yet.
        DazongRealTime2List.clear();
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
        // 初始化适配器
        myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s, nightModle);//右侧数据
        rightListView.setAdapter(myRightAdapter);
        // Both lists are sized from their rows once the adapters are attached, so the two columns
        // start at matching heights.
        UtilTools.setListViewHeightBasedOnChildren(rightListView);
        UtilTools.setListViewHeightBasedOnChildren(leftListView);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong); //下拉加载上拉刷新控件
        leftListView = (ListView) view.findViewById(R.id.zlv_dazong_left_container);//左侧
        leftListView.setOnItemClickListener(this);
        rightListView = (ListView) view.findViewById(R.id.zlv_dazong_right_container); //右侧
        rightListView.setOnItemClickListener(this);
        titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong_title_horsv);//标题栏
        contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong);//，内容区域
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);//加载中
        lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);//失败
        ll_dazong = (LinearLayout) view.findViewById(R.id.ll_dazong);
        ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
        ll_dazong_right_title = (LinearLayout) view.findViewById(R.id.ll_dazong_right_title);
        tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
        tv_dazong_right1 = (TextView) view.findViewById(R.id.tv_dazong_right1); //名称
        tv_dazong_right2 = (TextView) view.findViewById(R.id.tv_dazong_right2); //最新
        tv_dazong_right3 = (TextView) view.findViewById(R.id.tv_dazong_right3); //涨跌
        tv_dazong_right4 = (TextView) view.findViewById(R.id.tv_dazong_right4); //涨幅
        tv_dazong_right5 = (TextView) view.findViewById(R.id.tv_dazong_right5); //开盘
        tv_dazong_right6 = (TextView) view.findViewById(R.id.tv_dazong_right6); //收盘
        tv_dazong_right7 = (TextView) view.findViewById(R.id.tv_dazong_right7); //左1
        tv_dazong_right8 = (TextView) view.findViewById(R.id.tv_dazong_right8); //右1
        tv_dazong_right9 = (TextView) view.findViewById(R.id.tv_dazong_right9); //持仓

        // The header widgets are found inside the pull-to-refresh view so the palette code can
        // recolor them along with the table.
        rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);
        /**
         * 滑动表格
         */
        titleHorsv.setScrollView(contentHorsv);
        // Together with the call above, links the two scrollers both ways so the title row and the
        // price rows scroll sideways in step.
        contentHorsv.setScrollView(titleHorsv);
        // Both gestures land in onHeaderRefresh and onFooterRefresh below.
        ptrv_dazong.setOnHeaderRefreshListener(this);
        ptrv_dazong.setOnFooterRefreshListener(this);
        scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
    }

    /**
     * 更改模式颜色
     */
    public void initModeOfDayOrNight() {
        // The saved mode is read again on each call, and colors are repainted only when it differs
        // from the palette isCreate says is showing. Trace: created in day mode, isCreate is
        // false, so the first call paints day and sets it true; after a switch to night, the next
        // call paints night and sets it false; further calls in night mode change nothing.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            isCreate = !isCreate;


            /* 夜间模式 */
            ll_dazong.setBackgroundColor(0xff101419); //背景
            rightListView.setBackgroundColor(0xff101419); // 主体
            rl_head_refresh.setBackgroundColor(0xff101419); // 主体
            pull_to_refresh_header.setBackgroundColor(0xff101419); // 主体
            ll_left_title.setBackgroundColor(0xff1a1f24); // 标题栏
            ll_dazong_right_title.setBackgroundColor(0xff1a1f24);// 标题栏
            tv_letf_biaoti.setTextColor(0xffffffff);//标题文字
            tv_dazong_right1.setTextColor(0xffffffff);//标题文字
            tv_dazong_right2.setTextColor(0xffffffff);//标题文字
            tv_dazong_right3.setTextColor(0xffffffff);//标题文字
            tv_dazong_right4.setTextColor(0xffffffff);//标题文字
            tv_dazong_right5.setTextColor(0xffffffff);//标题文字
            tv_dazong_right6.setTextColor(0xffffffff);//标题文字
            tv_dazong_right7.setTextColor(0xffffffff);//标题文字
            tv_dazong_right8.setTextColor(0xffffffff);//标题文字
            tv_dazong_right9.setTextColor(0xffffffff);//标题文字

            // The adapters receive the mode too and are invalidated so every row view is rebuilt
            // with the new text colors, not just the header.
            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated(); //右侧文字颜色
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated(); //左侧侧文字颜色

        } else if (!nightModle && !isCreate) {
            isCreate = !isCreate;
            /* 日间模式 */
            ll_dazong.setBackgroundColor(0xffffffff); //背景
            rightListView.setBackgroundColor(0xffffffff); // 主体
            rl_head_refresh.setBackgroundColor(0xffffffff); // 主体
            pull_to_refresh_header.setBackgroundColor(0xffffffff); // 主体
            ll_left_title.setBackgroundColor(0xfff1f1f1); // 标题栏
            ll_dazong_right_title.setBackgroundColor(0xfff1f1f1);// 标题栏
            tv_letf_biaoti.setTextColor(0xff111111);//标题文字
            tv_dazong_right1.setTextColor(0xff111111);//标题文字
            tv_dazong_right2.setTextColor(0xff111111);//标题文字
            tv_dazong_right3.setTextColor(0xff111111);//标题文字
            tv_dazong_right4.setTextColor(0xff111111);//标题文字
            tv_dazong_right5.setTextColor(0xff111111);//标题文字
            tv_dazong_right6.setTextColor(0xff111111);//标题文字
            tv_dazong_right7.setTextColor(0xff111111);//标题文字
            tv_dazong_right8.setTextColor(0xff111111);//标题文字
            tv_dazong_right9.setTextColor(0xff111111);//标题文字

            myRightAdapter.setIsNightOrDayMode(nightModle);
            myRightAdapter.notifyDataSetInvalidated(); //右侧文字颜色
            leftadapter.setIsNightOrDayMode(nightModle);
            leftadapter.notifyDataSetInvalidated(); //左侧侧文字颜色
        }
    }

    /**
     * 显示数据
     *
     **/
    private void GetMySqlData() {
        // Clears the price rows and starts a fresh code list before reading the page at the
        // current index, so nothing from the previous page remains.
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<CodeEntity>();
        getSqlData(); //取值
        // One code entry per database row, in row order, so position i refers to the same item in
        // every list of this fragment.
        for (int i = 0; i < leftlList.size(); i++) {
            CodeEntity codeEntity = new CodeEntity();
            codeEntity.setCode(leftlList.get(i).getStock_code());
            codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
            DazongCodeEntity.add(codeEntity);
        }
        // Price rows for the new codes, filled with whatever MarketUtil supplies before any reply
        // arrives.
        DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
    }

    /**
     * 更新昨昨收
     */
    private void upDataPreClose() {
        // With price rows present, only the previous-close values are refreshed from the database;
        // with none, the whole page is loaded instead.
        if (DazongRealTime2s.size() > 0) {
            getSqlData(); //取值
            for (int i = 0; i < DazongRealTime2s.size(); i++) {
                // A stored preclose that is empty or not a number leaves the shown value as it is.
                try {
                    // Copies by position, so leftlList must hold at least as many rows as the
                    // price list; both come from the same page read.
                    DazongRealTime2s.get(i).setM_lPreClose1(Double.parseDouble(leftlList.get(i).getPreclose()));
                } catch (NumberFormatException e) {

                }
            }
        } else if (DazongRealTime2s.size() == 0) {
            // Also rebuilds the code list, so the requests sent later in onResume cover this page.
            GetMySqlData();
        }
    }


    /**
     * 获取数据
     */
    public void getSqlData() {
        // Cleared in place because the left adapter holds this list.
        leftlList.clear();
        // LitePal query: matching rows, at most 12, skipping index*12 rows. For index 2 the offset
        // is 24, giving rows 25 to 36. The last page may hold fewer than 12 rows and a page past
        // the end holds none.
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%")
                .limit(requestNum).offset(index * requestNum)
                .find(AllData.class));
        if (leftlList.size() != 0 && leftlList != null && "".equals(leftlList)) {

        }
    }

    /**
     * 获取查询的数据数量
     */
    private void getMySQLSize() {
        // Counts once and caches the result; while the filter matches no rows the count runs again
        // on each call, and a nonzero count is never refreshed.
        if (size == 0) {
            size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%")
                    .count(AllData.class);
        }
    }

    /**
     * 发送内容
     *
     * @param codeentity 实体类
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        // Builds one record per code: the code's bytes placed into a new 6-byte buffer and the
        // code type converted to bytes as a short.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);  //证券代码
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        // Goes to the connection service as a local broadcast rather than a direct call; the reply
        // returns as an EventBus event of type 513, which the handler processes as message 3.
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // The record list is packed with request kind 513; the same kind number identifies the
        // reply event.
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Same packaging as getTopValues but with request kind 2561, whose reply returns as event 2561
     * and is handled as message 2.
     */
    public void getMainData(List<CodeEntity> codeentity) {

        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);  //证券代码
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);  //主要得数据
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 从新加载数据
     */
    private void requestData() {
        // Both requests use the current page's codes, so GetMySqlData must have run after any
        // change to index.
        getTopValues(DazongCodeEntity); //请求一开始得数据
        getMainData(DazongCodeEntity); //实时得数据。
    }

    /**
     * 下拉加载上一页
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // The work runs 300 ms later on the main thread; the header spinner stays until
        // onHeaderRefreshComplete is called.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Above the first page, steps back one page and then scrolls to the bottom of the
                // table; on the first page it reloads that page and scrolls to the top.
                if (index > 0) {
                    index--;
                    GetMySqlData();
                    requestData();
                    // Shows the loading overlay, which stays until a reply reaches the handler or
                    // the network check there fails.
                    fl_fragmen.setVisibility(View.VISIBLE);
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
                    // Resizing is skipped when the left row count is unchanged, so paging between
                    // two full pages of 12 does not remeasure.
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    // Called before the scroll so the header closes even if the scroll has nothing
                    // to do.
                    ptrv_dazong.onHeaderRefreshComplete();
                    // Posted so the scroll runs after the resized lists have been laid out.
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
     * 上拉加载下一页
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        // Same 300 ms delay as the header gesture.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Fills the cached total before it is used in the page arithmetic below.
                getMySQLSize();
                // Advances only if the next page starts before the last row. With 30 rows: from
                // index 1, 24 < 30, so index becomes 2 and the page holds rows 25 to 30; from
                // index 2, 36 < 30 fails and the same page is reloaded.
                if ((index + 1) * requestNum < size) { // 不够一页的加载 。
                    index++;
                }
                // Runs even when the index did not move, so the last page is read and requested
                // again.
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
                // Fires when the current page reaches the end: with 30 rows, index 2 gives 30 <=
                // 36. With 24 rows it fires as soon as index 1 is reached, although that page is
                // full.
                if (size <= (index + 1) * requestNum) {
                    Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                }
                // Returns to the top of the table after a page change.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * Hide and show come from fragment transactions rather than the lifecycle, so registration is
     * handled here too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops live events; showing again calls onResume directly, which re-registers and
        // sends requests again.
        if (hidden) {
            if (getActivity() != null) {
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
     * Created on the thread that builds the fragment and receives what onEventMainThread posts:
     * message 2 carries the 2561 reply and message 3 the 513 reply, and both read map_json.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message number is ignored.
            switch (msg.what) {

                case 2:
                    // With no network, the overlay is hidden and the error layout shown, and the
                    // stored map is left untouched.
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity;
                            RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                // Merges the reply into the price rows through MarketUtil; the
                                // returned list becomes the field the rest of this case works on.
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                // Cleared only after a successful merge, so the same reply is not
                                // merged twice; a reply with an empty time2s list keeps the map.
                                map_json = null;
                                if (DazongRealTime2List.size() > 0) {
                                    // A null new price in the first placeholder row means no reply
                                    // has been shown yet, so every row gets all five fields
                                    // copied.
                                    if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {

                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            /**取出单个对象**/
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            /**开始赋值**/
                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                            myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                            myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                            // update redraws just row i of the right list.
                                            myRightAdapter.update(i, rightListView);
                                        }
                                        if (myRightAdapter == null) {
                                            //加载右侧
                                            myRightAdapter = new DaZongRightAdapter(getActivity(),
                                                    DazongRealTime2s, nightModle);
                                            rightListView.setAdapter(myRightAdapter);
                                        } else {
                                            myRightAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Rows are paired by position with the placeholders, which
                                        // were built from the same codes in the same order.
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            /**取出单个对象**/
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            // Fields are checked in order new price, sell, buy,
                                            // high, low; the first one that differs decides which
                                            // fields are copied, and the row is redrawn. Example:
                                            // equal new and sell prices but a different buy price
                                            // copies low, high and buy. A row with no new price
                                            // yet gets all five fields, and a row equal in all
                                            // five is left alone.
                                            if (myRealTime22.getM_lNewPrice() != null) {
                                                if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime22.getM_lNewPrice())) { // 现价
                                                    if (myRealTime2.getM_lSellPrice() == myRealTime22.getM_lSellPrice()) { // 卖1
                                                        if (myRealTime2.getM_lBuyPrice() ==
                                                                myRealTime22.getM_lBuyPrice()) { // 买1
                                                            if (myRealTime2.getM_lMaxPrice() ==
                                                                    myRealTime22.getM_lMaxPrice()) {  // 最高
                                                                if (!(myRealTime2.getM_lMinPrice()
                                                                        == myRealTime22.getM_lMinPrice())) { // 最低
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
                                // Remeasures only when the left row count has changed since the
                                // last resize.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }
                        // Any reply, even one with no rows, hides the loading overlay.
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        // Shown without a retry; a later network-change event re-requests data.
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    break;
                // Same merge as message 2, but every comparison uses ToolsUtils.equal, and the
                // left list is refreshed as well so names of a new page appear.
                case 3:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {

                            List<RealTime2> RealTime2Entity;
                            RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                // Same merge through MarketUtil as in message 2.
                                DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                if (DazongRealTime2List.size() > 0) {
                                    // Same first-reply test as in message 2.
                                    if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {

                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            /**取出单个对象**/
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            /**开始赋值**/
                                            myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                            myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                            myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                            myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                            myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                    } else {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            /**取出单个对象**/
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            // Same field order and copy rules as message 2: new
                                            // price, sell, buy, high, low.
                                            if (myRealTime22.getM_lNewPrice() != null) {
                                                if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(), myRealTime22.getM_lNewPrice())) { // 现价
                                                    if (ToolsUtils.equal(myRealTime2.getM_lSellPrice(), myRealTime22.getM_lSellPrice())) { // 卖1
                                                        if (ToolsUtils.equal(myRealTime2.getM_lBuyPrice(), myRealTime22.getM_lBuyPrice())) { // 买1
                                                            if (ToolsUtils.equal(myRealTime2.getM_lMaxPrice(), myRealTime22.getM_lMaxPrice())) {  // 最高
                                                                if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(), myRealTime22.getM_lMinPrice())) { // 最低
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
                                // leftlList was refilled in place by the page read, so notifying
                                // the existing adapter is enough to show the new names.
                                if (leftadapter == null) {
                                    leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                                    leftListView.setAdapter(leftadapter); // 最左侧侧初始化数据
                                } else {
                                    leftadapter.notifyDataSetChanged();
                                }
                                // Same resize-on-change rule as in message 2.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }

                        // Hidden whether or not the reply held rows.
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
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

    /**
     * Lifecycle pause, handled like a hide.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Events are dropped while paused so replies are not applied off screen; onResume
        // registers again.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Also called directly from onHiddenChanged when the fragment is shown again.
     */
    @Override
    public void onResume() {
        // Acts only while visible, so both the framework call and the direct call from
        // onHiddenChanged pass through this check.
        if (isVisible()) {
            // Refreshes previous-close values from the database before quotes are requested.
            upDataPreClose();
            // Empty placeholders mean no page rows were produced earlier, so the full setup runs
            // again.
            if (DazongRealTime2List.size() == 0) {
                initData();
            }
            // Guarded because EventBus rejects registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Quotes are requested on every resume, so returning to the screen gets fresh values.
            requestData();
            // Repaints only if the mode changed while the fragment was away.
            initModeOfDayOrNight();
        }
        super.onResume();
    }

    /**
     * Latest reply map, written by the event method and read by the handler; if two replies arrive
     * before the handler runs, only the later map is processed and the second message may find it
     * already cleared.
     */
    private Map<String, Object> map_json;

    /**
     * 接收服务器返回的实时数据
     *
     * @param message
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // The event type matches the request kind of the reply: 513 and 2561 answer the two
        // requests, and 1 signals a network change.
        short action = message.m_nType;
        switch (action) {
            // 网络状态改变了。
            case 1:
                // On reconnect, the current page is requested again.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            // Reply to getTopValues.
            case 513:
                // Handing off through the handler defers the merge to a later turn of the main
                // loop instead of running it inside the event callback.
                map_json = message.map;
                handler.sendEmptyMessage(3);
                break;

            // Reply to getMainData.
            case 2561:
                map_json = message.map;
                handler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }


    /**
     * Opens the detail screen for a tapped row in either column.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only when the fast-click guard returns false, which filters rapid repeat taps.
        if (!BasicUtils.SigeFastDoubleClick()) {
            // The toast does not stop the detail screen from opening.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT).show();
            }
            // Both lists share this listener, so position always indexes leftlList. A row must
            // have a non-empty name, a nonzero type and a previous close other than "".
            if (leftlList != null && !"".equals(leftlList) && leftlList.get(position).getStock_name() != null && !"".equals(leftlList.get(position).getStock_name())
                    && !(leftlList.get(position).getStock_codetype() == 0) && !"".equals(leftlList.get(position).getPreclose())) {
                // Only the listed type codes open the detail screen; any other type is ignored.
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
                        // The detail screen receives code, type, name and previous close as extras
                        // under these keys.
                        Intent intent = new Intent(getActivity(), DazongDetailsView.class);
                        intent.putExtra("code", leftlList.get(position).getStock_code());
                        intent.putExtra("code_type", leftlList.get(position).getStock_codetype());
                        intent.putExtra("name", leftlList.get(position).getStock_name());
                        intent.putExtra("m_lPreClose1", leftlList.get(position).getPreclose());
                        startActivity(intent);
                        break;
                }
            }
        }
    }

}
