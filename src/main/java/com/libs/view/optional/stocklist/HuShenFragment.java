/*
 * Shows a grid of index quotes above a two-group expandable list of ranked stocks, where group 0
 * is filled from rising results and group 1 from falling ones. Requests go out as broadcast
 * intents carrying byte packages built by Tcp_Conn_Controller. Replies come back through EventBus
 * subscribers: index maps are queued to the Handler as what 2, and stock lists are handed straight
 * to handleMessage as what 1. Case 1 turns each StockEntity into an AllData record through four
 * code maps that initStock takes from MainActivity, so initStock must run before sort replies are
 * processed. resumeFun registers with EventBus and starts the 3-second runnableDown loop, and
 * pauseFun and onDestroy remove the callbacks and unregister.
 */
package com.libs.view.optional.stocklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.OptionalUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.marke.stock.PinnedHeaderExpandableListView;
import com.libs.view.optional.adapter.HuShenExpandabalAdapter;
import com.libs.view.optional.adapter.HuShenZhiShuAdapter;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class HuShenFragment extends Fragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private static final String TAG = "HuShenFragment";
    /**
     * Count argument of every stockSortPackage call in GetSortData, so each sort request asks for
     * this many entries starting at begin.
     */
    private static final int requestNum = 10;

    private Button btnStockSrotTo; // 更新
    private View view;

    /**
     * Rebuilt by getZhishuValue from ZhiShuCodes and serialized by addCodeByte2List into both
     * index quote requests; when it is empty, the requests carry no codes.
     */
    private List<CodeEntity> ALLCodes = new ArrayList<CodeEntity>();// 存放代码
    /**
     * Index quotes shown by the grid. getZhishuValue clears and refills it in ZhiShuCodes order,
     * and the grid click handler relies on that order because it reads both lists at the same
     * position.
     */
    private List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();// 存放报价
    private List<CodeEntity> ZhiShuCodes = new ArrayList<CodeEntity>();// 存放指数代码
    private GridView gv_zhishi_list;// 指数展示
    private RelativeLayout ll_huanshen;
    private LinearLayout ll_hushen_zhishu;
    private FrameLayout fl_fragmen;
    private Map<String, Object> map_json;
    private HuShenZhiShuAdapter zhishuSouyeAdapter;
    private boolean nightModle;
    private HuShenExpandabalAdapter huShenExpandabalAdapter;
    private PinnedHeaderExpandableListView elv_new_hushen;

    /**
     * Key 0 holds sortUpEntity and key 1 holds sortDownEntity; the adapter, onChildClick and the
     * pinned header all address groups by these keys.
     */
    SparseArray<ArrayList<MyRealTime2>> sparseArray = new SparseArray<ArrayList<MyRealTime2>>();

    /**
     * The up and down lists keep their identity: handler case 1 clears and refills one of them in
     * place, so the instances stored in sparseArray and seen by the adapter stay current.
     */
    private ArrayList<MyRealTime2> sortDownEntity = new ArrayList<MyRealTime2>();

    private ArrayList<MyRealTime2> sortUpEntity = new ArrayList<MyRealTime2>();

    private List<StockEntity> stockentities = new ArrayList<StockEntity>();

    private int listConut = 0;

    protected List<AllData> leftlList = new ArrayList<AllData>();// 存放前端涨跌停code

    protected List<CodeEntity> stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();// 存放指数代码

    protected List<MyRealTime2> stockZhongXiaoBanRealTime2s = new ArrayList<MyRealTime2>();// 存放指数报价

    /**
     * Stock code to AllData lookups, filled lazily from MainActivity by initStock; handler case 1
     * picks one of them by the entity's code type.
     */
    private Map<String, AllData> codeMap4ZXP = new HashMap<String, AllData>(); // 中小盘
    private Map<String, AllData> codeMap4CYB = new HashMap<String, AllData>(); // 创业板
    private Map<String, AllData> codeMap4SHA = new HashMap<String, AllData>(); // 上海
    private Map<String, AllData> codeMap4SZA = new HashMap<String, AllData>(); // 深圳

    private byte[] ascending = { 1 };
    /**
     * Passed as the ascending flag of GetSortData; every refresh sends one request with zero and
     * one with one, so a reply for each direction comes back.
     */
    byte[] zero = { 0 }; // 上涨
    byte[] one = { 1 }; // 下跌

    public int codID = 10057;

    private boolean isOpenTimeOut = false;

    /**
     * Start offset of sort requests; nothing here changes it from 0, so each request asks for the
     * first requestNum entries.
     */
    private short begin = 0;

    /**
     * One-shot gate that lets the first sort reply start runnableDown; only case 1 touches it and
     * never sets it back to true.
     */
    private boolean isUpDown = true;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; runnableDown and clickSortRunnable are posted through it too.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Reached synchronously from onRealtimeEvent, not through the message queue. It
            // resolves stockentities to AllData rows, rebuilds quote entries and then decides
            // whether they fill the up group or the down group.
            case 1: {
                leftlList.clear();
                for (int i = 0; i < stockentities.size(); i++) {
                    StockEntity stockEntity = stockentities.get(i);
                    AllData findFirst = new AllData();
                    short codeType = stockEntity.getM_cCodeType();
                    String m_cCode = stockEntity.getM_cCode();
                    // An unlisted code type keeps the blank AllData created above, which is
                    // non-null and so is added. A listed type whose map has no entry for the code
                    // yields null and is skipped.
                    switch (codeType) {
                    case 0x120B: // 创业板
                        findFirst = codeMap4CYB.get(m_cCode);
                        break;
                    case 0x1101: // 上海
                        findFirst = codeMap4SHA.get(m_cCode);
                        break;
                    case 0x1201: // 深圳
                        findFirst = codeMap4SZA.get(m_cCode);
                        break;
                    case 0x1206: // 中小盘
                        findFirst = codeMap4ZXP.get(m_cCode);
                        break;

                    default:
                        break;
                    }
                    if (findFirst != null) {
                        leftlList.add(findFirst);
                    }
                }

                // Only the first reply starts the polling loop; after that runnableDown
                // reschedules itself, and resumeFun posts it again on each resume.
                if (isUpDown) {
                    isUpDown = false;
                    handler.postDelayed(runnableDown, 3000l);
                }
                stockZhongXiaoBanRealTime2s.clear();// 先清空再赋值
                // The type string "1206" is passed through as is; the resulting entries follow the
                // order of leftlList.
                List<MyRealTime2> myRealRimes = StockBasic.getStock2MyRealTime(
                        leftlList, getActivity(), "1206");
                stockZhongXiaoBanRealTime2s.addAll(myRealRimes);
                // 更新报价
                if (stockZhongXiaoBanRealTime2s.size() > 0) {
                    // Merges the live values of stockentities, keyed by getStockRealtimeMap2, into
                    // the freshly built entries.
                    stockZhongXiaoBanRealTime2s = StockBasic.savaStockMyRealtime(
                            stockZhongXiaoBanRealTime2s,
                            StockBasic.getStockRealtimeMap2(stockentities));
                    int upCount = 0;// 上涨的数量
                    int downCount = 0;// 下跌的数量
                    Double m_lNewPrice;// 第一名现价
                    Double m_lPreClose1;// 第一名昨收价
                    // Each pass compares the change of the i-th entry from the front with the i-th
                    // from the back, plus their inner neighbours i+1 and size-2-i. For 10 entries
                    // there are 5 passes, pairing (0,9) with neighbours (1,8), then (1,8) with
                    // (2,7), and so on.
                    for (int i = 0; i < stockZhongXiaoBanRealTime2s.size() / 2; i++) {

                        m_lNewPrice = stockZhongXiaoBanRealTime2s.get(i)
                                .getM_lNewPrice();
                        // The stored previous close is divided by 1000 while the new price is not,
                        // so a stored 10000.0 compares as 10.0 against the new price.
                        m_lPreClose1 = stockZhongXiaoBanRealTime2s.get(i)
                                .getM_lPreClose1() / 1000;

                        // 在计算程序中左乘10000-----------
                        double tamp1 = (m_lNewPrice - m_lPreClose1)
                                / m_lPreClose1 + 0.00005;
                        // The change is in hundredths of a percent, and the added 0.00005 rounds a
                        // positive change half up before the int cast truncates. Example: new 11.0
                        // and previous close 10.0 give 0.10005, then 1000.5, which becomes 1000,
                        // that is 10.00%.
                        int zhangfu = (int) (10000 * tamp1);

                        m_lNewPrice = stockZhongXiaoBanRealTime2s.get(
                                stockZhongXiaoBanRealTime2s.size() - 1 - i)
                                .getM_lNewPrice();
                        m_lPreClose1 = stockZhongXiaoBanRealTime2s.get(
                                stockZhongXiaoBanRealTime2s.size() - 1 - i)
                                .getM_lPreClose1() / 1000;
                        // 在计算程序中左乘10000-----------
                        double tamp2 = (m_lNewPrice - m_lPreClose1)
                                / m_lPreClose1 + 0.00005;
                        int zhangfu2 = (int) (10000 * tamp2);

                        m_lNewPrice = stockZhongXiaoBanRealTime2s.get(i + 1)
                                .getM_lNewPrice();
                        m_lPreClose1 = stockZhongXiaoBanRealTime2s.get(i + 1)
                                .getM_lPreClose1() / 1000;

                        // 在计算程序中左乘10000-----------
                        double tamp3 = (m_lNewPrice - m_lPreClose1)
                                / m_lPreClose1 + 0.00005;
                        int zhangfu3 = (int) (10000 * tamp3);

                        m_lNewPrice = stockZhongXiaoBanRealTime2s.get(
                                stockZhongXiaoBanRealTime2s.size() - 2 - i)
                                .getM_lNewPrice();
                        m_lPreClose1 = stockZhongXiaoBanRealTime2s.get(
                                stockZhongXiaoBanRealTime2s.size() - 2 - i)
                                .getM_lPreClose1() / 1000;
                        // 在计算程序中左乘10000-----------
                        double tamp4 = (m_lNewPrice - m_lPreClose1)
                                / m_lPreClose1 + 0.00005;
                        int zhangfu4 = (int) (10000 * tamp4);

                        // A pass counts as rising when the front beats the back and both ends fall
                        // toward the end of the list. Example: changes 1000, 998, 990, 500, 200,
                        // 100 give 3 rising passes out of 3, so the list fills the up group.
                        if (zhangfu > zhangfu2) {
                            if (zhangfu - zhangfu3 >= 0
                                    && zhangfu4 - zhangfu2 >= 0)
                                upCount++;
                        } else if (zhangfu < zhangfu2) {
                            // The mirror case counts as falling when the front is below the back
                            // and both ends rise toward the end of the list.
                            if (zhangfu - zhangfu3 <= 0
                                    && zhangfu4 - zhangfu2 <= 0)
                                downCount++;
                        } else {
                            // Equal front and back changes count toward both directions, so a flat
                            // list can match either check below, and down is tested first.
                            upCount++;
                            downCount++;
                            continue;
                        }
                    }

                    // A count equal to the number of passes means every pass agreed. A falling
                    // result fills the down group and a rising result fills the up group.
                    int passCount = stockZhongXiaoBanRealTime2s.size() / 2;
                    // A list of one entry gives zero passes, so downCount equals passCount and the
                    // list goes to the down group.
                    if (downCount == passCount) {
                        sortDownEntity.clear();
                        sortDownEntity.addAll(stockZhongXiaoBanRealTime2s);
                    } else if (upCount == passCount) {
                        sortUpEntity.clear();
                        sortUpEntity.addAll(stockZhongXiaoBanRealTime2s);
                    } else {
                        // Leaves the switch, so mixed results update neither group and skip the
                        // adapter refresh and the cover hide.
                        break;
                    }
                    // The same two list objects are put back under their fixed keys before
                    // initAdapter either creates the adapter or notifies it.
                    sparseArray.put(0, sortUpEntity);
                    sparseArray.put(1, sortDownEntity);
                    initAdapter();
                    resetSortData();
                    // Hidden after a usable sort reply; every branch of case 2 hides it as well.
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                // 指数
                map_json = (Map<String, Object>) msg.obj;
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    fl_fragmen.setVisibility(View.GONE);
                } else if (map_json != null && map_json.size() > 0) {
                    List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map_json
                            .get("indicatorsEntity");
                    if (indicatorsEntity != null && indicatorsEntity.size() > 0) {

                        // Indicator values are merged into myRealTime2s through getMyRealtimeMap.
                        // The grid adapter is only created here if onCreateView or a download
                        // event has not already made one.
                        myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s,
                                StockBasic.getMyRealtimeMap(indicatorsEntity));
                        if (zhishuSouyeAdapter == null) {
                            zhishuSouyeAdapter = new HuShenZhiShuAdapter(
                                    getActivity(), myRealTime2s);
                            gv_zhishi_list.setAdapter(zhishuSouyeAdapter);
                        } else {
                            zhishuSouyeAdapter.notifyDataSetChanged();
                        }
                    }
                    fl_fragmen.setVisibility(View.GONE);
                } else {
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    private Runnable runnableDown = new Runnable() {

        @Override
        public void run() {

            // Trading-window check on the current time. Example: 9:29 fails, 12:00 passes (no
            // midday gap is excluded), 15:01 passes and 15:02 fails. Outside the window it only
            // reschedules.
            String nowTime = MarketUtils.saveDate();
            int nowHours = MarketUtils.getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);

            // 仅在交易时段（9:30 - 15:01）请求排序数据
            if (((nowHours == 9 && nowMinutes >= 30) || nowHours >= 10)
                    && (nowHours == 15 ? nowMinutes <= 1 : nowHours < 15)) {
                GetSortData(codID, begin, zero);
                GetSortData(codID, begin, one);
            }
            // Reschedules itself unconditionally, so the loop runs until pauseFun or onDestroy
            // removes it.
            handler.postDelayed(runnableDown, 3000l);
        }
    };
    boolean downFrag = false;
    boolean upFrag = false;

    /**
     * Posted 2 seconds after resumeFun; callOnClick runs the listener even though the button is
     * invisible, which resends both index quote requests through onClick.
     */
    Runnable clickSortRunnable = new Runnable() {
        @Override
        public void run() {
            btnStockSrotTo.callOnClick();
        }
    };
    /**
     * Each branch of initModeOfDayOrNight runs only when the stored mode differs from the one last
     * applied and then flips this flag. initView seeds it equal to the stored mode, so the first
     * call always applies it.
     */
    private boolean isCreate;
    private boolean isResume;
    private Timer mTimer;

    boolean flag = false;
    private int count = 0;

    private boolean upFlag = true;
    private boolean downFlag = true;

    /**
     * Each map is fetched from the MainActivity instance held by AppManager only while it is
     * empty. The cast assumes that activity is present and is a MainActivity. The 2449 push clears
     * all four maps so this call fetches them again.
     */
    public void initStock() {
        if (codeMap4ZXP.size() == 0) {
            Activity activity = AppManager.getInstance().getActivity(
                    MainActivity.class);
            codeMap4ZXP = ((MainActivity) activity).getCodeMap4ZXP(); // 中小盘
        }
        if (codeMap4CYB.size() == 0) {
            Activity activity = AppManager.getInstance().getActivity(
                    MainActivity.class);
            codeMap4CYB = ((MainActivity) activity).getCodeMap4CYB(); // 创业板
        }
        if (codeMap4SHA.size() == 0) {
            Activity activity = AppManager.getInstance().getActivity(
                    MainActivity.class);
            codeMap4SHA = ((MainActivity) activity).getCodeMap4SHA(); // 上海
        }
        if (codeMap4SZA.size() == 0) {
            Activity activity = AppManager.getInstance().getActivity(
                    MainActivity.class);
            codeMap4SZA = ((MainActivity) activity).getCodeMap4SZA(); // 深圳
        }
    }

    /**
     * The first call builds the adapter over sparseArray with the current nightModle and wires the
     * pinned header and group clicks; later calls only notify it.
     */
    public <T> void initAdapter() {
        if (huShenExpandabalAdapter == null) {
            huShenExpandabalAdapter = new HuShenExpandabalAdapter(
                    getActivity(), sparseArray, nightModle);
            elv_new_hushen.setAdapter(huShenExpandabalAdapter);
            elv_new_hushen.setOnHeaderUpdateListener(this);
            elv_new_hushen
                    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent,
                                View v, int groupPosition, long id) {
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition);
                            } else {
                                parent.expandGroup(groupPosition, false);
                            }
                            // Returning true stops the list's default toggle from also running, so
                            // each tap expands or collapses a group exactly once, without
                            // animation.
                            return true;
                        }
                    });
        } else {
            huShenExpandabalAdapter.notifyDataSetChanged();
        }
    }

    // 管理显示和隐藏相关fragen的
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again it rebuilds the index entries and calls onResume directly, which
        // reaches resumeFun only if isVisible() is already true.
        if (hidden) {
            pauseFun();
        } else {
            getZhishuValue();
            onResume();
        }
    }

    @Override
    public void onPause() {
        // Only pauses while visible, because a hidden fragment was already paused by
        // onHiddenChanged.
        if (isVisible()) {
            pauseFun();
        }
        super.onPause();
    }

    /**
     * Stops both pending runnables and unregisters, so replies that arrive while hidden or paused
     * are not handled here.
     */
    public void pauseFun() {
        handler.removeCallbacks(runnableDown);
        handler.removeCallbacks(clickSortRunnable);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Default index codes are loaded once. Each entry comes from getMyRealRimes with its name,
     * code and type overwritten from the code entity. ALLCodes ends up holding the same codes, so
     * quote requests follow grid order.
     */
    private void getZhishuValue() {
        ALLCodes.clear();
        if (ZhiShuCodes.size() == 0) {
            ZhiShuCodes = OptionalUtils.GetStockDefaultCode(getActivity());
        }
        myRealTime2s.clear();
        for (int i = 0; i < ZhiShuCodes.size(); i++) {
            CodeEntity code = ZhiShuCodes.get(i);
            MyRealTime2 myRealTime2 = new MyRealTime2();
            myRealTime2 = StockBasic.getMyRealRimes(code, getActivity());
            myRealTime2.setName(ZhiShuCodes.get(i).getName());
            myRealTime2.setCode(ZhiShuCodes.get(i).getCode());
            myRealTime2.setM_codeType(ZhiShuCodes.get(i).getM_code_type());
            myRealTime2s.add(myRealTime2);
        }
        ALLCodes.addAll(ZhiShuCodes);
    }

    // 取报价--指数
    public void getTopValues() {
        List<MCodeByte> mCodeBytes = addCodeByte2List();
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
                (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        getActivity().sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    // 代码类型转byte
    private List<MCodeByte> addCodeByte2List() {
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < ALLCodes.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = ALLCodes.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
                    .getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
                    .getM_code_type());
            mCodeBytes.add(codeByte);
        }
        return mCodeBytes;
    }

    // 取服务器报价 指数
    public void getMainData() {
        List<MCodeByte> mCodeBytes = addCodeByte2List();
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes,
                (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        getActivity().sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload message) {
        short action = message.m_nType;
        switch (action) {
        // After a download, when online, it rebuilds the grid adapter with the current stored
        // night setting and resends both index requests and both sort requests.
        case 17: // 下载数据

            if (NetworkUtil.isNetworkConnected(getActivity())) {
                getZhishuValue();

                if (AboutController.getNightModle(getActivity())) {
                    zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(),
                            myRealTime2s, true);
                } else {
                    zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(),
                            myRealTime2s, false);
                }
                gv_zhishi_list.setAdapter(zhishuSouyeAdapter);
                getValue();
                initStock();
                GetSortData(codID, begin, zero);
                GetSortData(codID, begin, one);

            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated once and kept across onCreateView calls; detaching it from its old
        // parent avoids the IllegalStateException Android raises when adding a child that already
        // has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.new_stock_hushen, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // initView runs only on first creation, since gv_zhishi_list stays set afterwards.
        if (gv_zhishi_list == null) {
            initView();
        }
        // Every creation rebuilds the index entries and the grid adapter, then sends both index
        // requests and both sort requests.
        getZhishuValue();

        if (AboutController.getNightModle(getActivity())) {
            zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(),
                    myRealTime2s, true);
        } else {
            zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(),
                    myRealTime2s, false);
        }

        gv_zhishi_list.setAdapter(zhishuSouyeAdapter);
        getValue();
        initStock();
        GetSortData(codID, begin, zero);
        GetSortData(codID, begin, one);

        return view;

    }

    private void setTickListener() {
        mTimer = new Timer();
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                if (!isOpenTimeOut) {
                    isOpenTimeOut = true;
                }
            }
        };
        mTimer.schedule(mTask, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        short action = message.m_nType;
        switch (action) {
        // Only after the socket opens, with network and the stored marker trimmed equal to
        // "wancheng", does it refresh everything.
        case 1: // 打开socket成功后
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                if ("wancheng".equals(BasicUtils.getBiaoshi(getActivity())
                        .trim())) {
                    getZhishuValue();
                    getValue();
                    initStock();
                    GetSortData(codID, begin, zero);
                    GetSortData(codID, begin, one);
                }
            }
            break;
        case 513: // 请求的指数
            map_json = message.map;
            // Both index replies go through the handler queue as what 2 instead of being handled
            // inline.
            handler.obtainMessage(2, message.map).sendToTarget();
            break;
        case 2561: // 请求指数
            map_json = message.map;
            handler.obtainMessage(2, message.map).sendToTarget();
            break;
        case 2449: // 推送
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                getZhishuValue();
                getValue();
                // The push empties the four code maps so initStock fetches them again before the
                // sort replies arrive.
                codeMap4ZXP.clear();
                codeMap4CYB.clear();
                codeMap4SHA.clear();
                codeMap4SZA.clear();
                initStock();
                GetSortData(codID, begin, zero);
                GetSortData(codID, begin, one);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealtimeEvent(List<StockEntity> data) {
        // The incoming list replaces stockentities and handler case 1 reads it at once: the up and
        // down boards' replies may come back to back, and the next list must not replace this one first.
        stockentities = data;
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            handler.handleMessage(handler.obtainMessage(1));
        } else {
            // Without network only the cover is hidden, although stockentities has already been
            // replaced.
            fl_fragmen.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {

        // resumeFun runs only when visible, matching onPause.
        if (isVisible()) {
            resumeFun();
        }

        super.onResume();
    }

    public void resumeFun() {
        // The mode is applied first because it needs both adapters, and registration comes before
        // the requests so that their replies are delivered.
        initModeOfDayOrNight();
        if (getActivity() != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            getValue();
            handler.postDelayed(clickSortRunnable, 2 * 1000l);
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                GetSortData(codID, begin, zero);
                GetSortData(codID, begin, one);

            } else {

                ToastUtil.showToast(getActivity(), R.string.wangluotishi);
                fl_fragmen.setVisibility(View.GONE);
            }
            handler.postDelayed(runnableDown, 3000l);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnableDown);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sends both index quote requests, type 513 first and then 2561.
     */
    public void getValue() {
        getTopValues();
        getMainData();
    }

    public void initModeOfDayOrNight() {
        nightModle = AboutController.getNightModle(getActivity());
        // 如果夜间模式
        if (nightModle && isCreate) {
            ll_hushen_zhishu.setBackgroundColor(-15723495);
            zhishuSouyeAdapter.setIsNightOrDayMode(nightModle);
            zhishuSouyeAdapter.notifyDataSetChanged();
            huShenExpandabalAdapter.setInNightOrDayMode(nightModle);
            huShenExpandabalAdapter.notifyDataSetChanged();
            isCreate = isCreate ? false : true;
            ll_huanshen.setBackgroundColor(-15723495);
        } else if (!nightModle && !isCreate) {
            ll_hushen_zhishu.setBackgroundColor(0xFFFFFFFF);
            zhishuSouyeAdapter.setIsNightOrDayMode(nightModle);
            zhishuSouyeAdapter.notifyDataSetChanged();
            huShenExpandabalAdapter.setInNightOrDayMode(nightModle);
            huShenExpandabalAdapter.notifyDataSetChanged();
            isCreate = isCreate ? false : true;
            ll_huanshen.setBackgroundColor(0xFFFFFFFF);
        }
    }

    private void initView() {
        // Both flags start from the stored setting; see isCreate for how initModeOfDayOrNight uses
        // the second.
        nightModle = AboutController.getNightModle(getActivity());
        isCreate = AboutController.getNightModle(getActivity());
        /**
         * 指数
         */
        gv_zhishi_list = (GridView) view.findViewById(R.id.gv_hushen_list);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        ll_hushen_zhishu = (LinearLayout) view
                .findViewById(R.id.ll_hushen_zhishu);
        ll_huanshen = (RelativeLayout) view.findViewById(R.id.ll_huanshen);
        gv_zhishi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Clicks are ignored while SigeFastDoubleClick reports a fast repeat. The position
                // indexes ZhiShuCodes and myRealTime2s together, which holds because
                // getZhishuValue builds both in the same order.
                if (!BasicUtils.SigeFastDoubleClick()) {
                    short codeType = ZhiShuCodes.get(position).getM_code_type();
                    switch (codeType) {
                    case 0x1100: // 沪市指数
                    case 0x1200: // 深市指数
                        Intent intent3 = new Intent(getActivity(),
                                GuoneiZhiShuDetailsView.class);
                        // A missing previous close becomes 0 so that the string extra below reads
                        // "0.0" rather than "null".
                        if (myRealTime2s.get(position).getM_lPreClose1() == null) {
                            myRealTime2s.get(position).setM_lPreClose1(0d);
                        }
                        intent3.putExtra("code", myRealTime2s.get(position)
                                .getCode());
                        intent3.putExtra("code_type", ZhiShuCodes.get(position)
                                .getM_code_type()); // 请求的codeType
                        intent3.putExtra("name", myRealTime2s.get(position)
                                .getName());
                        intent3.putExtra("m_lPreClose1",
                                myRealTime2s.get(position).getM_lPreClose1() + "");
                        startActivity(intent3);
                        break;
                    default:
                        break;
                    }
                }
            }
        });

        btnStockSrotTo = (Button) view.findViewById(R.id.sort_to);
        btnStockSrotTo.setOnClickListener(this);
        /** 影藏涨幅排行榜按钮 */
        btnStockSrotTo.setVisibility(View.INVISIBLE);

        /**
         * 个股动态排序------
         */
        elv_new_hushen = (PinnedHeaderExpandableListView) view
                .findViewById(R.id.elv_new_hushen);

        // Both lists are registered before initAdapter, so the adapter sees two groups from the
        // start.
        sparseArray.put(0, sortUpEntity);
        sparseArray.put(1, sortDownEntity);

        initAdapter();

        elv_new_hushen.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.sort_to:
            getValue(); // 更新
            break;

        default:
            break;
        }
    }

    /******************** 排序数据处理 ************************/

    // 排序请求
    public void GetSortData(int codID, short begin, byte[] ascending) {
        // Sort request type 0x1301 with offset, direction flag, codID and requestNum, sent both
        // ways like the quote requests; the reply arrives as a List<StockEntity> in
        // onRealtimeEvent.
        byte[] pack = Tcp_Conn_Controller.stockSortPackage((short) 0x1301,
                begin, ascending, codID, requestNum);
        Intent intent3 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent3.putExtra("type", 1);
        intent3.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent3.putExtra("bytes_package", pack);
        getActivity().sendBroadcast(intent3);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent3);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // groupPosition is the sparseArray key, so 0 reads the up list and 1 the down list.
        MyRealTime2 myRealTime2 = sparseArray.get(groupPosition).get(
                childPosition);
        Intent intent2 = new Intent(getActivity(), GuPiaoDetailsView.class);
        if (myRealTime2 != null) {
            intent2.putExtra("code", myRealTime2.getCode());
            intent2.putExtra("code_type", myRealTime2.getM_codeType()); // 请求的codeType
            // The name is taken from the first AllData row in the local LitePal table whose
            // Stock_code matches.
            AllData findFirst = DataSupport.where("Stock_code = ?",
                    myRealTime2.getCode()).findFirst(AllData.class);
            intent2.putExtra("name", findFirst.getStock_name());
            intent2.putExtra("m_lPreClose1", myRealTime2.getM_lPreClose1() + "");
            startActivity(intent2);
        }
        return false;
    }

    public void resetSortData() {
        if (sortDownEntity.size() <= 0 && sortUpEntity.size() > 0
                || sortUpEntity.size() <= 0 && sortDownEntity.size() > 0
                || sortDownEntity.size() > 0 || sortUpEntity.size() > 0) {
        }

        // Expands group 0 the first time up data exists, or otherwise group 1 the first time down
        // data exists. Neither flag is ever set back, so later refreshes do not reopen a group the
        // user collapsed.
        if (sortUpEntity.size() > 0 && upFlag) {
            elv_new_hushen.expandGroup(0);
            upFlag = false;
        } else if (sortDownEntity.size() > 0 && downFlag) {
            elv_new_hushen.expandGroup(1);
            downFlag = false;
        }
    }

    /**
     * 填充 mListView头部元素
     */
    @Override
    public View getPinnedHeader() {
        // A fresh header view is inflated on each call and spans the list width.
        ViewGroup headerView = (ViewGroup) (getActivity().getLayoutInflater())
                .inflate(R.layout.hushen_group_item_layout, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * 刷新 mListView头部元素数据
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Colours follow nightModle. A new click listener is installed on every update, and the
        // open or closed icon follows the group's isOpen state.
        HuShenExpandabalAdapter.Group firstVisibleGroup = (HuShenExpandabalAdapter.Group) huShenExpandabalAdapter
                .getGroup(firstVisibleGroupPos);// 点击的哪组

        final int iconOpenID;// 开
        final int iconCloseID;// 缩
        TextView textView = (TextView) headerView
                .findViewById(R.id.tv_hushen_group);
        ImageView iv_hushen_group = (ImageView) headerView
                .findViewById(R.id.iv_hushen_group);

        ImageView iv_hushen_more_btn = (ImageView) headerView
                .findViewById(R.id.iv_hushen_more);

        View v_line_global_group = headerView
                .findViewById(R.id.v_line_global_group);
        RelativeLayout iv_hushen_more = (RelativeLayout) headerView
                .findViewById(R.id.rl_iv_hushen_more);
        RelativeLayout rl_huanshen_group = (RelativeLayout) headerView
                .findViewById(R.id.rl_huanshen_group);
        if (nightModle) {
            iconOpenID = R.drawable.global_open;
            iconCloseID = R.drawable.global_close;
            textView.setTextColor(0xFFFEFEFE);
            iv_hushen_more_btn.setImageResource(R.drawable.stock_sort_more);
            rl_huanshen_group.setBackgroundColor(0xFF1A1F24);
            v_line_global_group.setBackgroundColor(0xFF101419);// 分隔线
            elv_new_hushen.setBackgroundColor(-15723495);
        } else {
            iconOpenID = R.drawable.global_open_day;
            iconCloseID = R.drawable.global_close_day;
            textView.setTextColor(0xFF666666);
            iv_hushen_more_btn.setImageResource(R.drawable.stock_more_day);
            rl_huanshen_group.setBackgroundColor(0xFFF1F1F1);
            v_line_global_group.setBackgroundColor(0xFFFFFFFF);// 分隔线
            elv_new_hushen.setBackgroundColor(0xFFFFFFFF);
        }
        iv_hushen_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Group 0 opens the list with UpDown 0 and group 1 with UpDown 1; any other
                // position starts it without that extra.
                Intent intent = new Intent();
                // 点击的更多按钮
                if (firstVisibleGroupPos == 0) {
                    // 中小创涨停板
                    intent.putExtra("UpDown", 0);
                } else if (firstVisibleGroupPos == 1) {
                    // 中小创跌停板
                    intent.putExtra("UpDown", 1);
                }
                intent.setClass(getActivity(), BaseStockListActivity.class);

                getActivity().startActivity(intent);

            }
        });
        textView.setText(firstVisibleGroup.getTitle());
        if (firstVisibleGroup.isOpen()) {
            iv_hushen_group.setBackgroundResource(iconOpenID);
        } else {
            iv_hushen_group.setBackgroundResource(iconCloseID);
        }
    }

    @Override
    public void onDestroyView() {
        // The kept view field survives here, so the next onCreateView reuses it instead of
        // inflating again.
        super.onDestroyView();
    }
}
