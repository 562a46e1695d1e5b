/*
 * Shows one page of quotes at a time in two columns: on the left, instrument rows read from the
 * local LitePal table where the code type matches a fixed value, and on the right, live prices for
 * the same rows. Each page holds up to twelve rows. The page's codes are packed into two request
 * packets and sent as a local broadcast. Replies come back as EventBus events, which are handed to
 * a main-thread Handler that copies only the changed price fields into the shown rows and redraws
 * those rows. Pull-down and pull-up move between pages, resume reapplies the day or night colours,
 * and tapping a row of a supported code type opens a detail screen. The page number, the row list,
 * the code list and the two quote lists are shared by all of these paths and are matched row by
 * row by index.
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
 * Implements both pull-to-refresh listeners and a single item-click listener that the left and
 * right lists share. The inflated view and all page state stay in the fragment when its view is
 * recreated.
 */
public class LunDunJinFragment extends Fragment implements
        PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
        PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Page size for every database read, and so for every request. With index as the page number
     * the offset is index*12, so page 2 starts at row 24.
     */
    private static final int requestNum=12;
    //大宗
    private final String CODETYPE = "23296";
    private SyncHorizontalScrollView titleHorsv;
    private SyncHorizontalScrollView contentHorsv;
    private ListView leftListView;
    private ListView rightListView;
    private MyLeftAdapter leftadapter;
    /**
     * Made visible while a page request is pending. The Handler hides it when a reply has been
     * processed or when the network is down.
     */
    private FrameLayout fl_fragmen;
    private DaZongRightAdapter myRightAdapter;
    /**
     * Cached total of matching rows, used to detect the last page. A value of 0 means not counted
     * yet, so getMySQLSize queries again until it stores a non-zero count.
     */
    private int size =0;
    /**
     * Latest reply payload. onEventMainThread writes it and the Handler reads it; it is set back
     * to null once its time2s list has been merged.
     */
    private Map<String, Object> map_json;
    /**
     * Used only to delay the work after a pull gesture by 300 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Code and code type of each row on the current page, in row order. GetMySqlData replaces it
     * with a new list instead of clearing it, so a list obtained earlier keeps the old page.
     */
    private List<CodeEntity> DazongCodeEntity = new ArrayList<>();
    /**
     * Latest merged quotes for the current page, and the list given to the right adapter in
     * initData. The Handler treats row i here as the same instrument as row i of
     * DazongRealTime2List.
     */
    private List<MyRealTime2> DazongRealTime2s = new ArrayList<>();
    /**
     * The values last pushed to the right list. The Handler compares it field by field with
     * DazongRealTime2s to decide which rows need a redraw, and onResume runs initData again while
     * it is empty.
     */
    private List<MyRealTime2> DazongRealTime2List = new ArrayList<>();
    /**
     * Night-mode setting as last read. isCreate starts with the same value and is flipped each
     * time a palette is applied; see initModeOfDayOrNight.
     */
    private boolean nightModle;
    private boolean isCreate;
    private LinearLayout ll_dazong;
    private RelativeLayout rl_head_refresh;
    private LinearLayout ll_left_title;
    private LinearLayout ll_dazong_right_title;
    private TextView tv_letf_biaoti;
    private TextView tv_dazong_right1;
    private TextView tv_dazong_right2;
    private TextView tv_dazong_right3;
    private TextView tv_dazong_right4;
    private TextView tv_dazong_right5;
    private TextView tv_dazong_right6;
    private TextView tv_dazong_right7;
    private TextView tv_dazong_right8;
    private TextView tv_dazong_right9;
    private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;
    private LinearLayout lin_jiazai_err;
    private TextView tv_jiazai_icon;
    /**
     * Rows of the current page, refilled in place with clear and addAll rather than replaced. The
     * reference held by the left adapter therefore keeps pointing at the current page.
     */
    private List<AllData> leftlList = new ArrayList<>();
    /**
     * Zero-based page number. Pull-up raises it while rows remain and pull-down lowers it down to
     * 0.
     */
    private int index = 0;
    private RelativeLayout pull_to_refresh_header;
    private ScrollView scr_layout;
    /**
     * Left adapter row count at the time both list heights were last set. Heights are recomputed
     * only when this count changes.
     */
    protected int count = 0;
    /**
     * Inflated once and reused. onCreateView detaches it from any earlier parent before returning
     * it.
     */
    private View view;

    /**
     * Called on the main thread for each MessageEvent posted on the default EventBus while this
     * fragment is registered. Types 513 and 2561 are 0x0201 and 0x0A01, the request types used by
     * getTopValues and getMainData. Their payloads go to the Handler as messages 3 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        short action = message.m_nType;
        switch (action) {
            // Type 1 only triggers a re-request of the current page, and is skipped when there is
            // no network connection.
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                }
                break;
            // 接受当前实时信息的
            case 513:
                map_json = message.map;
                // 把收到的数据经行解析
                handler.sendEmptyMessage(3);
                break;
            // The reply to getMainData takes the same path as type 513, but the Handler processes
            // it as message 2.
            case 2561:
                map_json = message.map;
                handler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }

    /**
     * Sends both request packets for the codes in DazongCodeEntity. Call it after GetMySqlData, so
     * that the list holds the page just read.
     */
    private void requestData() {
        getTopValues(DazongCodeEntity);
        getMainData(DazongCodeEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view outlives onDestroyView, so inflation happens only on the first call.
        if (view==null){
            view = inflater.inflate(
                    R.layout.fragment_dazong_child_layout, null);
        }
        // A reused view may still be attached to an earlier container, and a view can have only
        // one parent, so it is removed before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        EventBus.getDefault().register(this);
        // ptrv_dazong is set inside initView, so views and adapters are set up once per fragment
        // instance, not each time the view is recreated.
        if (ptrv_dazong == null) {
            nightModle = AboutController.getNightModle(getActivity());
            // isCreate takes the same setting as nightModle, which makes the first
            // initModeOfDayOrNight call apply the palette for the current mode, whichever mode
            // that is.
            isCreate =  AboutController
                    .getNightModle(getActivity());
            initView();
            initData();
        }
        return view;
    }

    /**
     * Packs each code into an MCodeByte. The code string's bytes go into a new 6-byte buffer and
     * the code type is converted by shortToByte. Tcp_Conn_Controller.realPackage wraps the list
     * with request type 0x0201, and the reply arrives as a type-513 event.
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(),
                    new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        // The packet travels as the bytes_package extra of a local broadcast on the service
        // action, tagged with type 1 and the market-fragment action.
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 0x0201);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    // 获取实时数据的地方
    public void getMainData(List<CodeEntity> codeentity) {
        // Builds the same per-code entries as getTopValues, in the same order.
        List<MCodeByte> mCodeBytes = new ArrayList<>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(),
                    new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // The only difference from getTopValues is request type 0x0A01, whose reply arrives as a
        // type-2561 event and is handled as Handler message 2.
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 0x0A01);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Looks up every view used later; the two refresh header views are searched inside ptrv_dazong
     * rather than the root. Both lists use this fragment as their click listener, so a tap at
     * position p in either list is read from leftlList row p.
     */
    private void initView() {
        ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong);
        // 左侧列表
        leftListView = (ListView) view.findViewById(R.id.zlv_dazong_left_container);
        // 设置点击事件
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
        // These two header backgrounds are recoloured in initModeOfDayOrNight along with the rest
        // of the screen.
        rl_head_refresh = (RelativeLayout)ptrv_dazong.findViewById(R.id.rl_head_refresh);
        pull_to_refresh_header = (RelativeLayout)ptrv_dazong.findViewById(R.id.pull_to_refresh_header);
        // 设置两个水平控件的联动
        titleHorsv.setScrollView(contentHorsv);
        contentHorsv.setScrollView(titleHorsv);
        // 刷新和加载的实现
        ptrv_dazong.setOnHeaderRefreshListener(this);
        ptrv_dazong.setOnFooterRefreshListener(this);
        // Used by the pull handlers to scroll to the top or bottom after a page change.
        scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
    }

    /**
     * 设置夜间模式
     */
    public void initModeOfDayOrNight() {
        // isCreate records which palette applies next. Night colours are applied only when night
        // mode is on and isCreate is true, and day colours only when it is off and isCreate is
        // false; isCreate flips after either. Created in day mode, isCreate is false, so the first
        // call paints day colours and sets it true. After a switch to night, the next call paints
        // night colours and sets it false. Further calls in an unchanged mode do nothing.
        nightModle =  AboutController.getNightModle(getActivity());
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
            // Both adapters must already exist here, which is why onResume calls this method after
            // initData. Invalidating makes each list rebuild its rows in the new colours.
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
     * Loads page index and rebuilds the code list and the quote list from it. DazongRealTime2s is
     * cleared and refilled in place, while DazongCodeEntity becomes a new list. The quotes come
     * from MarketUtil.getMyRealRimes for these codes, and the Handler later matches them to
     * snapshot rows by index.
     */
    private void GetMySqlData() {
        DazongRealTime2s.clear();
        DazongCodeEntity = new ArrayList<>();
        getSqlData();
        // Codes are added in leftlList order, which fixes the row order of both request packets.
        for (int i = 0; i < leftlList.size(); i++) {
            CodeEntity codeEntity = new CodeEntity();
            codeEntity.setCode(leftlList.get(i).getStock_code());
            codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
            DazongCodeEntity.add(codeEntity);
        }
        DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
    }

    // 从数据库更新preClose
    private void upDataPreClose() {
        // When quotes already exist, re-reads the current page and copies each row's preclose into
        // the quote at the same index, so leftlList needs at least as many rows as
        // DazongRealTime2s. When there are no quotes yet, a full GetMySqlData load runs instead.
        if (DazongRealTime2s.size() > 0) {
            getSqlData();
            for (int i = 0; i < DazongRealTime2s.size(); i++) {
                // parseDouble throws on an empty or non-numeric preclose string.
                // Rows whose preclose cannot be parsed keep their current value.
                try {
                    DazongRealTime2s.get(i).setM_lPreClose1(
                            Double.parseDouble(leftlList.get(i).getPreclose()));
                } catch (NumberFormatException e) {
                }
            }
        } else if (DazongRealTime2s.size() == 0) {
            GetMySqlData();
        }
    }

    /**
     * 获取数据库数据
     */
    public void getSqlData() {
        leftlList.clear();
        // Reads page index: rows whose stock_codetype matches LIKE '%23296%', at most requestNum
        // of them, starting at index*requestNum. A page past the end leaves leftlList empty.
        leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%")
                .limit(requestNum).offset(index * requestNum).find(AllData.class));
        if (leftlList.size() != 0 && leftlList != null
                && "".equals(leftlList)) {
        }
    }
    /**
     * Counts all matching rows with the same filter as getSqlData. Once the total is non-zero it
     * is not counted again, even if the table changes later.
     */
    private void  getMySQLSize(){
        if (size == 0) {
            size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%")
                    .count(AllData.class);
        }
    }
    /**
     * After 300 ms, pull-down moves one page back, or reloads page 0 when already there. Both
     * paths reload the rows, re-request quotes, rebuild the snapshot, remeasure the lists if the
     * row count changed, and end the header animation.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On any page after the first, index drops by one before the reload, so page 2
                // goes back to page 1, offset 12.
                if (index > 0) {
                    index -= 1;
                    GetMySqlData();
                    requestData();
                    fl_fragmen.setVisibility(View.VISIBLE);
                    DazongRealTime2List.clear();
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
                    // rightListview控件 与Listivew子项完成
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
                    // Going back shows the bottom of the earlier page. post runs the scroll on a
                    // later main-thread turn rather than inside this callback.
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
                    DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
                    // rightListview控件 与Listivew子项完成
                    if (count != leftListView.getAdapter().getCount()) {
                        count = leftListView.getAdapter().getCount();
                        UtilTools.setListViewHeightBasedOnChildren(leftListView);
                        UtilTools.setListViewHeightBasedOnChildren(rightListView);
                    }
                    ptrv_dazong.onHeaderRefreshComplete();
                    // At page 0 the view returns to the top.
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
     * After 300 ms, pull-up advances one page when rows remain, using the cached total. With size
     * 30: from page 0, 12 < 30, so index becomes 1; from page 1, 24 < 30, so index becomes 2 and
     * shows rows 24 to 29; from page 2, 36 < 30 fails and page 2 is reloaded.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMySQLSize();
                if ((index +1)*requestNum < size) {
                    index += 1;
                }
                GetMySqlData();
                // leftlList was refilled in place, so notifying the left adapter shows the new
                // names at once. Prices follow when the replies reach the Handler.
                leftadapter.notifyDataSetChanged();
                myRightAdapter.notifyDataSetChanged();
                requestData();
                fl_fragmen.setVisibility(View.VISIBLE);
                DazongRealTime2List.clear();
                DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
                // rightListview控件 与Listivew子项完成
                if (count != leftListView.getAdapter().getCount()) {
                    count = leftListView.getAdapter().getCount();
                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                }
                ptrv_dazong.onFooterRefreshComplete();
                // The test uses the index after any advance, so with size 30 the toast already
                // shows on the move to page 2, and again on every later pull-up.
                if (size <= (index+1) * requestNum) {
                    Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                }
                // Scrolls to the top directly, without the post used in onHeaderRefresh.
                scr_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * Hiding the fragment unregisters it from EventBus, so replies stop updating the lists.
     * Showing it again calls onResume directly, which does its work only when isVisible() is true.
     * Failures while unregistering are ignored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity()!=null){
                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                }catch (Exception e){

                }
            }
        } else {
            onResume();
        }
    }

    /**
     * First-time setup: loads page index, sends both requests, creates both adapters and sizes
     * both lists.
     */
    private void initData() {
        // 获取数据库的名字和代码
        GetMySqlData();
        // 请求左侧的数据信息
        requestData();
        // 获取左侧的adapter
        leftadapter = new MyLeftAdapter(getActivity(), leftlList);
        // 填充左侧的数据
        leftListView.setAdapter(leftadapter);
        // The snapshot is a separate list from getMyRealRimes, not the adapter's list, so the
        // Handler can compare incoming quotes against what was last shown.
        DazongRealTime2List.clear();
        DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,getActivity()));
        // rightListview控件 与Listivew子项完成
        myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s, nightModle);
        rightListView.setAdapter(myRightAdapter);
        // count is not updated here, so the first Handler pass sees a differing left row count and
        // measures both lists again.
        UtilTools.setListViewHeightBasedOnChildren(rightListView);
        UtilTools.setListViewHeightBasedOnChildren(leftListView);
    }

    /**
     * Unregisters on every pause so that events stop while the fragment is not in front; onResume
     * registers again. Any exception from unregistering is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        // Work runs only while the fragment is visible, and its order matters. Preclose values are
        // refreshed first, then initData runs if the snapshot is empty. The fragment registers
        // before requesting, so the replies can be received, and colours come last because
        // initModeOfDayOrNight uses both adapters.
        if (isVisible()) {
            upDataPreClose();
            if (DazongRealTime2List.size() == 0) {
                initData();
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
            // 夜间模式
            initModeOfDayOrNight();
        }
        super.onResume();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap that BasicUtils reports as a fast repeat.
        if (!BasicUtils.SigeFastDoubleClick()) {
            // 判断网络
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                // Without a network connection a toast is shown, but the checks below still run
                // and the detail screen can still open.
                Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT).show();
            }
            // Details open only for a row with a non-null, non-empty name, a non-zero code type
            // and a non-empty preclose string. The position indexes leftlList whichever list was
            // tapped.
            if (leftlList != null && !"".equals(leftlList)
                    && leftlList.get(position).getStock_name() != null && !""
                    .equals(leftlList.get(position).getStock_name()) && leftlList.get(position).getStock_codetype() != 0
                    && !"".equals(leftlList.get(position).getPreclose())) {
                // Only the code types listed here open the detail screen; any other type falls to
                // default and nothing happens.
                switch (leftlList.get(position).getStock_codetype()) {
                    case 0x5400:
                    case 0x5700:
                    case 0x5900:
                    case 0x5A00:
                    case 0x5A01:
                    case 0x5A02:
                    case 0x5A05:
                    case 0x5A07:
                    case 0x5A08:
                    case 0x5A09:
                    case 0x5A0A:
                    case 0x5A0B:
                    case 0x5A0D:
                    case 0x5B00:
                        // The detail screen receives the code, the code type, the name and the
                        // preclose as its stored string.
                        Intent intent = new Intent(getActivity(), DazongDetailsView.class);
                        intent.putExtra("code", leftlList.get(position).getStock_code());
                        intent.putExtra("code_type", leftlList.get(position).getStock_codetype());
                        intent.putExtra("name", leftlList.get(position).getStock_name());
                        intent.putExtra("m_lPreClose1", leftlList.get(position).getPreclose());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private Handler handler = new Handler() {// 这就是接收数据的部分了
        @Override
        public void handleMessage(Message msg) {
            // Messages 3 and 2 apply the replies to the 0x0201 and 0x0A01 requests. Each reads
            // map_json, merges its time2s entries into DazongRealTime2s through MarketUtil, copies
            // changed price fields into the snapshot and redraws only the rows that changed.
            switch (msg.what) {
                case 3:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        // A missing or empty payload skips the merge, but the loading frame is
                        // still hidden below.
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                // The merged list returned by savaMyRealtime is assigned back to
                                // DazongRealTime2s. Clearing map_json stops a later message from
                                // merging the same payload again.
                                DazongRealTime2s = MarketUtil.savaMyRealtime(
                                        DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                if (DazongRealTime2List.size() > 0) {
                                    // A null new price in the first snapshot row means no quote
                                    // has been shown yet, so all five price fields of every row
                                    // are copied and redrawn. Rows are matched by index, so the
                                    // snapshot needs at least as many rows as DazongRealTime2s.
                                    if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            myRealTime22.setM_lMinPrice(myRealTime2
                                                    .getM_lMinPrice());
                                            myRealTime22.setM_lMaxPrice(myRealTime2
                                                    .getM_lMaxPrice());
                                            myRealTime22.setM_lNewPrice(myRealTime2
                                                    .getM_lNewPrice());
                                            myRealTime22.setM_lSellPrice(myRealTime2
                                                    .getM_lSellPrice());
                                            myRealTime22.setM_lBuyPrice(myRealTime2
                                                    .getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                    } else {
                                        // Fields are compared in the order new, sell, buy, max,
                                        // min, and the first one that differs decides how much is
                                        // copied. Equal new and sell prices with a different buy
                                        // price copy buy, max and min; a different new price
                                        // copies all five. Rows with no difference get no update
                                        // call.
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            if (myRealTime22.getM_lNewPrice() != null) {
                                                if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(),
                                                        myRealTime22.getM_lNewPrice())) {
                                                    if (ToolsUtils.equal(myRealTime2.getM_lSellPrice(),
                                                            myRealTime22.getM_lSellPrice())) {
                                                        if (ToolsUtils.equal(myRealTime2.getM_lBuyPrice(),
                                                                myRealTime22.getM_lBuyPrice())) {
                                                            if (ToolsUtils.equal(myRealTime2.getM_lMaxPrice(),
                                                                    myRealTime22.getM_lMaxPrice())) {
                                                                if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(),
                                                                        myRealTime22.getM_lMinPrice())) {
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
                                                        myRealTime22.setM_lMinPrice(myRealTime2
                                                                .getM_lMinPrice());
                                                        myRealTime22.setM_lMaxPrice(myRealTime2
                                                                .getM_lMaxPrice());
                                                        myRealTime22.setM_lSellPrice(myRealTime2
                                                                .getM_lSellPrice());
                                                        myRealTime22.setM_lBuyPrice(myRealTime2
                                                                .getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }
                                                } else {
                                                    myRealTime22
                                                            .setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                    myRealTime22
                                                            .setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                    myRealTime22
                                                            .setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                    myRealTime22
                                                            .setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                    myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                // A snapshot row that still has no new price takes
                                                // all five fields, whatever the other rows hold.
                                                myRealTime22
                                                        .setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime22
                                                        .setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                myRealTime22
                                                        .setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                myRealTime22
                                                        .setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }
                                    }
                                }

                                // Creates the left adapter if none exists yet, otherwise notifies
                                // it, so the left column matches the current page.
                                if (leftadapter == null) {
                                    leftadapter = new MyLeftAdapter(getActivity(), leftlList);
                                    leftListView.setAdapter(leftadapter);
                                } else {
                                    leftadapter.notifyDataSetChanged();
                                }
                                // Remeasures both lists only when the left row count changed since
                                // the last resize.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }
                        // The reply has been handled, so the loading frame is hidden.
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        // Without a network connection the loading frame is replaced by the error
                        // view.
                        fl_fragmen.setVisibility(View.GONE);
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }
                    break;
                // Follows the same flow as message 3, except that it makes sure the right adapter
                // exists after the first full copy and does not touch the left adapter.
                case 2:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
                            if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
                                DazongRealTime2s = MarketUtil.savaMyRealtime(
                                        DazongRealTime2s, MarketUtil.getMyRealtimeMap2(map_json));
                                map_json = null;
                                if (DazongRealTime2List.size() > 0) {
                                    if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            myRealTime22.setM_lMinPrice(myRealTime2
                                                    .getM_lMinPrice());
                                            myRealTime22.setM_lMaxPrice(myRealTime2
                                                    .getM_lMaxPrice());
                                            myRealTime22.setM_lNewPrice(myRealTime2
                                                    .getM_lNewPrice());
                                            myRealTime22.setM_lSellPrice(myRealTime2
                                                    .getM_lSellPrice());
                                            myRealTime22.setM_lBuyPrice(myRealTime2
                                                    .getM_lBuyPrice());
                                            myRightAdapter.update(i, rightListView);
                                        }
                                        // After the first full copy, a right adapter is created
                                        // over DazongRealTime2s if none exists; otherwise the
                                        // existing one is notified.
                                        if (myRightAdapter == null) {
                                            myRightAdapter = new DaZongRightAdapter(getActivity(),
                                                    DazongRealTime2s, nightModle);
                                            rightListView.setAdapter(myRightAdapter);
                                        } else {
                                            myRightAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        for (int i = 0; i < DazongRealTime2s.size(); i++) {
                                            MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
                                            MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
                                            if (myRealTime22.getM_lNewPrice() != null) {
                                                if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(),
                                                        myRealTime22.getM_lNewPrice())) {
                                                    // Here the sell, buy, max and min checks use == and
                                                    // != directly, while message 3 uses ToolsUtils.equal
                                                    // for every field. Which fields are copied in each
                                                    // branch is the same as in message 3.
                                                    if (myRealTime2.getM_lSellPrice() == myRealTime22.getM_lSellPrice()) {
                                                        if (myRealTime2.getM_lBuyPrice() == myRealTime22
                                                                .getM_lBuyPrice()) {
                                                            if (myRealTime2.getM_lMaxPrice() == myRealTime22
                                                                    .getM_lMaxPrice()) {
                                                                if (myRealTime2.getM_lMinPrice() != myRealTime22
                                                                        .getM_lMinPrice()) {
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
                                                        myRealTime22.setM_lMinPrice(myRealTime2
                                                                .getM_lMinPrice());
                                                        myRealTime22.setM_lMaxPrice(myRealTime2
                                                                .getM_lMaxPrice());
                                                        myRealTime22.setM_lSellPrice(myRealTime2
                                                                .getM_lSellPrice());
                                                        myRealTime22.setM_lBuyPrice(myRealTime2
                                                                .getM_lBuyPrice());
                                                        myRightAdapter.update(i, rightListView);
                                                    }
                                                } else {
                                                    myRealTime22
                                                            .setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                    myRealTime22
                                                            .setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                    myRealTime22
                                                            .setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                    myRealTime22
                                                            .setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                    myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                    myRightAdapter.update(i, rightListView);
                                                }
                                            } else {
                                                // A snapshot row without a new price takes all five
                                                // fields, as in message 3.
                                                myRealTime22
                                                        .setM_lMinPrice(myRealTime2.getM_lMinPrice());
                                                myRealTime22
                                                        .setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                                                myRealTime22
                                                        .setM_lNewPrice(myRealTime2.getM_lNewPrice());
                                                myRealTime22
                                                        .setM_lSellPrice(myRealTime2.getM_lSellPrice());
                                                myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                                                myRightAdapter.update(i, rightListView);
                                            }
                                        }
                                    }
                                }
                                // Remeasures both lists when the left row count changed, the same
                                // rule used after every reload.
                                if (count != leftListView.getAdapter().getCount()) {
                                    count = leftListView.getAdapter().getCount();
                                    UtilTools.setListViewHeightBasedOnChildren(leftListView);
                                    UtilTools.setListViewHeightBasedOnChildren(rightListView);
                                }
                            }
                        }
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        // Without a network connection the loading frame gives way to the error
                        // view, as in message 3.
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
     * Calls requestData for the current page whenever it is run.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };
}
