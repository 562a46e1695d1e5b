/*
 * Shows a list of foreign-exchange quotes loaded from the local LitePal database and keeps it
 * updated from the market connection. addMySqlData2List fills leftlList with the stored rows of
 * two code types. GetMySqlData turns those rows into CodeEntity request codes and starting
 * MyRealTime2 rows. requestData then sends two request packages, types 513 and 2561, as local
 * broadcasts. Replies come back as EventBus MessageEvents, pass through the Handler, and are
 * merged into GlobalRealTime2s before the adapter is refreshed. leftlList must be loaded before
 * initData runs, because initData builds the codes from it.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.view.MyApplication;
import com.libs.view.optional.adapter.BaseGlobalAdapter;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 外汇的fragment
 */

public class BaseWaihuiFragment extends BaseFragment implements
        Portfolio_StockFragment.OnClickTabHostListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private boolean nightModle;
    /**
     * The current mode is painted only when isCreate equals nightModle, and painting flips
     * isCreate, so the two differ once the screen matches the mode.
     */
    private boolean isCreate;
    private FrameLayout fl_fragmen;
    /**
     * Kept across onCreateView calls so the same inflated layout is reused instead of inflated
     * again.
     */
    private View view;
    private BaseGlobalAdapter adapter;
    private RelativeLayout ll_newglobal;
    private TextView tv_jiazai_icon;
    private ListView elv_global;
    /**
     * One request code per leftlList row, in the same order; requestData sends these, and
     * onHiddenChanged treats an empty list as nothing loaded.
     */
    protected List<CodeEntity> GlobalCodeEntity = new ArrayList<CodeEntity>();
    /**
     * Rows shown by the adapter; each update assigns the field to whatever
     * StockBasic.savaMyRealtime returns.
     */
    protected List<MyRealTime2> GlobalRealTime2s = new ArrayList<MyRealTime2>();
    /**
     * Number of rows loaded by the last addMySqlData2List call, reset to zero at the start of each
     * load.
     */
    int size = 0;
    /**
     * Database rows for the list; onItemClick reads them by list position.
     */
    private List<AllData> leftlList = new ArrayList<AllData>();
    private Map<String, Object> map_json;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the name is already set while the base class's
        // onCreate runs.
        mName = "外汇fragment";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.base_waihui_list_layout, null);
        }
        // The check avoids registering twice when onCreateView runs again for the same instance,
        // since EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.i("test", "321==:进来了全球");
        // Must run before initData, because GetMySqlData builds its codes from leftlList.
        addMySqlData2List();
        nightModle = AboutController.getNightModle(getActivity());
        // Starting isCreate equal to the night flag makes the first initModeOfDayOrNight call
        // paint the current mode.
        isCreate = AboutController.getNightModle(getActivity());
        // Views are bound first because initData reaches elv_global and fl_fragmen through
        // initAdapter and the offline branch.
        initView();
        initData();
        return view;
    }

    public void initData() {
        // Rebuilds the codes and rows, binds or refreshes the adapter, then requests data; offline
        // it shows a toast and hides fl_fragmen instead.
        GetMySqlData();
        initAdapter();
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            requestData();
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.wangluotishi,
                    Toast.LENGTH_SHORT).show();
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    // 初始化适配器
    public void initAdapter() {
        // The first call binds the adapter to the current GlobalRealTime2s and leftlList lists;
        // later calls only notify it of changes.
        if (adapter == null) {
            adapter = new BaseGlobalAdapter(getActivity().getApplicationContext(),
                    GlobalRealTime2s, leftlList, nightModle);
            elv_global.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the fragment unregisters so it stops receiving replies; when shown again it
        // does what onResume does, first retrying initData if no codes were built.
        if (hidden) {
            if (getActivity() != null) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (getActivity() != null) {
                if (GlobalCodeEntity.size() == 0) {
                    initData();
                }
                if (isVisible()) {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    requestData();
                    Portfolio_StockFragment.setOnClickTabHostListener(this);
                    initModeOfDayOrNight();
                }
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is ignored so super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        // The tab listener is cleared only while the fragment is still visible.
        if (isVisible()) {
            Portfolio_StockFragment.setOnClickTabHostListener(null);
        }

        super.onDestroy();
    }

    // --------------《自定义收到消息时候使用，可多次写》----------------
    // ---------------- 《EventBus接收消息》 --------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        // Type 1 rebuilds the list, or hides fl_fragmen when offline; types 513 and 2561 carry
        // reply maps that go to the Handler as what 0 and 1.
        short action = message.m_nType;
        switch (action) {
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    initData();
                } else {
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
            case 513:// 指标实时数据
                map_json = message.map;
                // The map goes with the message, so a later event cannot replace it before the
                // handler applies it.
                handler.obtainMessage(0, message.map).sendToTarget();
                break;
            case 2561:// 实时行情数据
                map_json = message.map;
                handler.obtainMessage(1, message.map).sendToTarget();
                break;
        }
    }

    /**
     * Both what codes run the same steps: each setter acts only when its own key is present, and
     * fl_fragmen is hidden even when offline or when the map is empty.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries its own map, so the map being applied is the one sent with that
            // event.
            map_json = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 0:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            setIndicatorsRealTimeData(map_json);
                            setDatesRealTimeData(map_json);
                        }
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    break;
                case 1:
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        if (map_json != null && map_json.size() > 0) {
                            setIndicatorsRealTimeData(map_json);
                            setDatesRealTimeData(map_json);
                        }
                    }
                    fl_fragmen.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

        }
    };

    // --------------《自定义收到消息时候使用，可多次写》----------------
    // ---------------- 《EventBus接收消息》 --------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageDownload message) {
        // Type 17 reloads the rows from the database before rebuilding; offline it does nothing.
        short action = message.m_nType;
        switch (action) {
            case 17:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    addMySqlData2List();
                    initData();
                }

                break;
        }
    }

    // 处理指标实时数据
    public void setIndicatorsRealTimeData(Map<String, Object> map_json) {
        // Reads the "indicatorsEntity" list; when it is missing or empty, neither the rows nor the
        // adapter change.
        List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map_json
                .get("indicatorsEntity");
        if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
            GlobalRealTime2s = StockBasic.savaMyRealtime(GlobalRealTime2s,
                    StockBasic.getMyRealtimeMap(indicatorsEntity));
            initAdapter();
        }
    }

    // 处理实时行情数据
    public void setDatesRealTimeData(Map<String, Object> map_json) {
        // Reads the "dates" list and converts it with getMyRealtime2MapWai before merging it into
        // the shown rows.
        List<RealDate> dates = (List<RealDate>) map_json
                .get("dates");
        if (dates != null && dates.size() > 0) {
            // 如果数据为空则不刷新视图
            GlobalRealTime2s = StockBasic.savaMyRealtime(GlobalRealTime2s,
                    StockBasic.getMyRealtime2MapWai(dates));
            initAdapter();
        }
    }

    // 请求数据
    public void requestData() {
        // Both requests use the same code list and are sent in order, the 513 package first, then
        // the 2561 package.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // 请求指标实时数据
            getTopValues(GlobalCodeEntity);
            // 请求实时行情数据
            getMainData(GlobalCodeEntity);
        } else {
            ToastUtil.showToast(MyApplication.getInstance(), R.string.wangluotishi);
        }

    }

    // 初始化控件
    private void initView() {
        // Item clicks open a details screen; tv_jiazai_icon reloads the list when clicked.
        elv_global = (ListView) view.findViewById(R.id.elv_global);
        elv_global.setOnItemClickListener(this);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        ll_newglobal = (RelativeLayout) view.findViewById(R.id.ll_newglobal);
        // 再次加载;
        tv_jiazai_icon = (TextView) view.findViewById(R.id.tv_jiazai_icon);
        tv_jiazai_icon.setOnClickListener(this);
    }

    // 日间/夜间模式切换
    public void initModeOfDayOrNight() {
        // For example, if night mode is on at creation, isCreate starts true, so the first call
        // paints night and sets isCreate false; later calls do nothing until the mode turns off,
        // which repaints day and sets it true again.
        nightModle = AboutController.getNightModle(getActivity());
        if (nightModle && isCreate) {
            if (adapter != null) {
                adapter.setInNightOrDayMode(nightModle);// 夜间
                adapter.notifyDataSetChanged();
            }
            isCreate = !isCreate;

            // Colours are ARGB ints with full alpha.
            ll_newglobal.setBackgroundColor(0xff101419);// 夜间背景色
        } else if (!nightModle && !isCreate) {
            if (adapter != null) {
                adapter.setInNightOrDayMode(nightModle);// 日间
                adapter.notifyDataSetChanged();
            }
            isCreate = !isCreate;
            ll_newglobal.setBackgroundColor(0xffffffff);// 白色背景
        }
    }

    /**
     * 根据外汇列表生成代码并提取实时数据
     */
    public void GetMySqlData() {
        // Both lists are cleared first so repeated calls do not add duplicates; an empty leftlList
        // leaves both empty.
        GlobalRealTime2s.clear();
        GlobalCodeEntity.clear();
        if (leftlList.size() == 0 || leftlList == null || "".equals(leftlList)) {
        } else {
            for (int i = 0; i < leftlList.size(); i++) {
                CodeEntity codeEntity = new CodeEntity();
                // Each row gives one code and code type, so codes stay index-aligned with
                // leftlList.
                codeEntity.setCode(leftlList.get(i).getStock_code());
                codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
                GlobalCodeEntity.add(codeEntity);
            }
            // Starting rows come from StockBasic.getMyRealRimes for the same codes, before any
            // reply arrives.
            GlobalRealTime2s.addAll(StockBasic.getMyRealRimes(GlobalCodeEntity,
                    getActivity()));
        }

    }

    /**
     * 从数据库中提取外汇数据
     */

    private void addMySqlData2List() {
        // Clearing first makes each load replace the previous rows rather than append to them.
        leftlList.clear();
        size = 0;
        // Two LIKE queries are concatenated, so rows matching the first pattern come before rows
        // matching the second, and that order sets list positions.
        List<AllData> guoJiHuiLvList = DataSupport.where("stock_codetype  like ?", "%-32512%").find(AllData.class);
        guoJiHuiLvList.addAll(DataSupport.where("stock_codetype  like ?", "%-32256%").find(AllData.class));
        leftlList.addAll(guoJiHuiLvList);
        size += guoJiHuiLvList.size();

        Log.i("Test", "23333===:" + leftlList.size());
    }

    /**
     * 请求指标实时数据
     */
    public void getTopValues(List<CodeEntity> codeentity) {
        // Each code's bytes are copied into a 6-byte array and its type converted with
        // shortToByte, then the list is packed as request type 513.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = (DataByteUtil.byteArrayAssign(
                    codeEntity.getCode().getBytes(), new byte[6]));
            codeByte.m_cCodeType2 = (DataByteUtil.shortToByte(codeEntity
                    .getM_code_type()));
            mCodeBytes.add(codeByte);
        }

        // Sent as a local broadcast with type, action and the packed bytes; the matching reply is
        // the 513 case in onEventMainThread.
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
                (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

    /**
     * 请求实时行情数据
     */
    public void getMainData(List<CodeEntity> codeentity) {
        // Builds the same code bytes as getTopValues, but the package is type 2561, answered by
        // the 2561 case.
        List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
        for (int i = 0; i < codeentity.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = codeentity.get(i);
            codeByte.m_cCode2 = (DataByteUtil.byteArrayAssign(
                    codeEntity.getCode().getBytes(), new byte[6]));
            codeByte.m_cCodeType2 = (DataByteUtil.shortToByte(codeEntity
                    .getM_code_type()));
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
    public void onResume() {
        // Registration, requests and the mode repaint happen only while the fragment is visible,
        // before super.onResume runs.
        if (isVisible()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestData();
            Portfolio_StockFragment.setOnClickTabHostListener(this);
            initModeOfDayOrNight();
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击进入详情
        AllData allData = leftlList.get(position);
        Log.i("test", "348==:" + allData.toString());
        switch (allData.getStock_codetype()) {


            case -32512:
            case -32256:
                Intent intent2 = new Intent(getActivity(),
                        WaihuiDetailsView.class);
                intent2.putExtra("code", allData.getStock_code());
                intent2.putExtra("code_type", allData.getStock_codetype());
                intent2.putExtra("name", allData.getStock_name());
                intent2.putExtra("m_lPreClose1", allData.getPreclose());
                Log.i("test", "348==2:" + allData.toString());
                startActivity(intent2);
                break;
            default:
                Intent intent3 = new Intent(getActivity(),
                        ZhiShuDetailsView.class);
                intent3.putExtra("code", allData.getStock_code());
                intent3.putExtra("code_type", allData.getStock_codetype());
                intent3.putExtra("name", allData.getStock_name());
                intent3.putExtra("m_lPreClose1", allData.getPreclose());
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void onClickTabHost(int flag, boolean visible) {
        // Only flag 2 is handled; when shown and visible the listener is rebound and the mode
        // reapplied, while hiding only logs.
        if (flag == 2) {
            if (visible) {
                Log.i("test", "310==:行情-全球onClickTabHost!!" + visible);
                if (isVisible()) {
                    Portfolio_StockFragment.setOnClickTabHostListener(this);
                    initModeOfDayOrNight();
                }
            } else {
                Log.i("test", "310==:行情-全球onClickTabHost!!" + visible);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry reloads the database rows before rebuilding, so rows added since the last
            // load appear.
            case R.id.tv_jiazai_icon:
                addMySqlData2List();
                initData();
                break;
            default:
                break;
        }
    }
}
