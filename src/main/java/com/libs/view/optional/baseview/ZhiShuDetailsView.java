/*
 * Shows the detail screen for one index and keeps its header figures and charts current from
 * EventBus messages. Pushed quote messages are merged into the shared myRealTime2 object, which
 * then redraws the header. Intraday, five-day and history replies redraw the chart that matches
 * the mode held in MyViewBiaoshi, and tab clicks and the minute-period popup set that mode.
 * History replies are stored in mymessage and drawn later through a main-thread Handler. A second
 * Handler adds or removes the index from the local favourites table and, when the user is logged
 * in, uploads the whole list. onCreate registers with EventBus before it sends the first requests,
 * and onDestroy unregisters both EventBus and the local broadcast receiver.
 */
package com.libs.view.optional.baseview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.TijiaoData_List;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.zidingyi.WheelView;
import com.google.gson.Gson;
import com.libs.view.optional.anaother.KChartMiddleLayout;
import com.libs.view.optional.widget.SelectKlineTimePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Activity for one index's detail page. Fields used here but not declared here, such as
 * myRealTime2, code, code_type, MyViewBiaoshi, fl_fragmen, mStockData and the chart views, are
 * inherited from BaseDetailsView. The click listener receives the tab, favourites, search, back
 * and indicator-popup buttons.
 */
public class ZhiShuDetailsView extends BaseDetailsView implements View.OnClickListener {
    private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
    public int m_lBeginPosition = 0;
    private LinearLayout ll_dazong_top, ll_dazong_zhongbu, ll_xiabu_lay;
    private ImageView iv_fanhui_shezhi, iv_imager, iv_xiahuastock_bai;
    private TextView tv_jinkai_wenzi, tv_zuoshou_wenzi, tv_zuigao_wenzi, tv_zuidi_wenzi, tv_zhenfu_wenzi;
    private View view_line, view_line_zixuan;
    private LinearLayout ll_fenshi_back, ll_zixuan_back;
    private ProgressBar progressbar;
    private RelativeLayout main;
    /**
     * Holds the last history message that arrived. Handler case 1 reads it when it draws the
     * K-line chart, so it must be set before that message is handled.
     */
    private MessageHistroy mymessage;
    /**
     * Letter tag of the last history reply. It is compared against the tags passed to getHistory.
     */
    private String type;
    /**
     * The six indicator names offered in the wheel popup. The wheel listener stores the chosen
     * name in name_stockString.
     */
    private static final String[] INDICATOR_NAMES = {"MACD", "BOLL", "KDJ", "RSI", "BIAS", "CCI"};

    private KCharEntity kCharEntity;
    private int m_position;
    /**
     * Stays true until the first intraday reply of type 769 arrives. The one-second check in
     * onCreate re-sends the intraday request only while it is still true.
     */
    private boolean isDataCome = true;

    /**
     * Main-thread subscriber for MessageEvent. Type 1 re-requests the data for the chart now on
     * screen. Types 513 and 2561 carry pushed index quotes that are merged into myRealTime2. Type
     * 2561 can also trigger a fresh intraday request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        short action = message.m_nType;
        switch (action) {
            // Type 1 works only when the network is up and a quote is already loaded. It refreshes
            // the header through getVlaue and then repeats the request for the current mode.
            case 1:
                if (NetworkUtil.isNetworkConnected(ZhiShuDetailsView.this)) {
                    if (myRealTime2 != null) {
                        getVlaue(myRealTime2);
                        // MyViewBiaoshi runs from 0 (intraday) to 9 (120 minutes). Mode 1, five
                        // days, sends nothing from here. Every other mode maps to one fixed
                        // getHistory call.
                        if (MyViewBiaoshi == 0) {// 分时
                            getFenShi(code_type, code);
                        } else if (MyViewBiaoshi == 1) {// 五日
                        } else if (MyViewBiaoshi == 2) {// 日K
                            // The day, week and month modes pass 16 as the first argument, and the
                            // minute modes pass 48. The trailing letter comes back as
                            // MessageHistroy.type and is matched in onEventHistoryThread. This
                            // path asks for 100, 700 and 3000 for day, week and month. The tab
                            // clicks ask for twice those values.
                            getHistory((short) 16, (short) 100, (short) 1, "b");
                        } else if (MyViewBiaoshi == 3) {// 周K
                            getHistory((short) 16, (short) 700, (short) 7, "c");
                        } else if (MyViewBiaoshi == 4) {// 月K
                            getHistory((short) 16, (short) 3000, (short) 30, "d");
                        } else if (MyViewBiaoshi == 5) {// 5分（5fen）
                            getHistory((short) 48, (short) 100, (short) 1, "e");
                        } else if (MyViewBiaoshi == 6) {// 15分（15fen）
                            getHistory((short) 48, (short) 300, (short) 3, "f");
                        } else if (MyViewBiaoshi == 7) {// 30分（30fen）
                            getHistory((short) 48, (short) 600, (short) 6, "g");
                        } else if (MyViewBiaoshi == 8) {// 60分（60fen）
                            getHistory((short) 48, (short) 1200, (short) 12, "h");
                        } else if (MyViewBiaoshi == 9) {// 120分（120fen）
                            getHistory((short) 48, (short) 1200, (short) 24, "i");
                        }
                        // fl_fragmen is the overlay that the click handlers show while a chart has
                        // no data. Each handled reply hides it again.
                        fl_fragmen.setVisibility(View.GONE);
                    }
                }
                break;
            // Pushed quote list. The entities are turned into a map keyed by code, and only the
            // entry for this screen's code is used.
            case 513:
                Map<String, Object> map = message.map;
                if (NetworkUtil.isNetworkConnected(getApplicationContext()) && map != null && !"".equals(map)) {
                    // This is an unchecked cast. The map must hold a List of IndicatorsEntity
                    // under the key "indicatorsEntity", or a ClassCastException is thrown when the
                    // list is used.
                    List<IndicatorsEntity> zhishuentity = (List<IndicatorsEntity>) map.get("indicatorsEntity");
                    Map<String, ?> map_zhishu = StockBasic.GetMap_Zhishu(zhishuentity);
                    // This is null when the push did not include this index. Nothing is then
                    // merged, but the overlay is still hidden.
                    MyRealTime2 myRealTime21 = (MyRealTime2) map_zhishu.get(code);
                    if (myRealTime21 != null && myRealTime2 != null) {
                        // Builds a converted copy using the price unit for code_type. Only the
                        // buy, sell, high, low, latest, open, volume and time fields are copied
                        // across, so the name, code and previous close of myRealTime2 stay as
                        // loaded.
                        MyRealTime2 myRealTime = DetailsUtils.saveDateToMyRealTime22(myRealTime21,
                                MoreUtils.getPriceunit(ZhiShuDetailsView.this, code_type));
                        myRealTime2.setM_lBuyPrice(myRealTime.getM_lBuyPrice());
                        myRealTime2.setM_lSellPrice(myRealTime.getM_lSellPrice());
                        myRealTime2.setM_lMaxPrice(myRealTime.getM_lMaxPrice());
                        myRealTime2.setM_lMinPrice(myRealTime.getM_lMinPrice());
                        myRealTime2.setM_lNewPrice(myRealTime.getM_lNewPrice());
                        myRealTime2.setM_lOpen(myRealTime.getM_lOpen());// 今开
                        myRealTime2.setM_lTotal(myRealTime.getM_lTotal());// 成交量
                        myRealTime2.setM_nSecond(myRealTime.getM_nSecond());// 秒数
                        // The header and the real-time chart are redrawn only when the merged
                        // latest price is present.
                        if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
                            SetTopValues();
                            setRealTimeData();
                        }
                    }
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
            // Same merge as type 513. In addition, when intraday points are already held, the
            // pushed time decides whether to ask for a fresh intraday series.
            case 2561:
                Map<String, Object> map2 = message.map;
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    if (map2 != null && !"".equals(map2)) {
                        List<IndicatorsEntity> zhishuentity = (List<IndicatorsEntity>) map2.get("indicatorsEntity");
                        Map<String, ?> map_zhishu = StockBasic.GetMap_Zhishu(zhishuentity);
                        MyRealTime2 myRealTime21 = (MyRealTime2) map_zhishu.get(code);
                        if (myRealTime21 != null &&myRealTime2 != null) {
                            MyRealTime2 myRealTime = DetailsUtils.saveDateToMyRealTime22(myRealTime21,
                                    MoreUtils.getPriceunit(ZhiShuDetailsView.this, code_type));
                            myRealTime2.setM_lBuyPrice(myRealTime.getM_lBuyPrice());
                            myRealTime2.setM_lSellPrice(myRealTime.getM_lSellPrice());
                            myRealTime2.setM_lMaxPrice(myRealTime.getM_lMaxPrice());
                            myRealTime2.setM_lMinPrice(myRealTime.getM_lMinPrice());
                            myRealTime2.setM_lNewPrice(myRealTime.getM_lNewPrice());
                            myRealTime2.setM_lOpen(myRealTime.getM_lOpen());// 今开
                            myRealTime2.setM_lTotal(myRealTime.getM_lTotal());// 成交量
                            myRealTime2.setM_nSecond(myRealTime.getM_nSecond());// 秒数
                            if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
                                SetTopValues();
                                setRealTimeData();

                            }
                        }
                    }

                    //判断分时 日k 周k等
                    if (listtimeShares != null && listtimeShares.size() > 0) {
                        // This is the number of intraday points received so far.
                        int size = Integer.parseInt(listtimeShares.size() + "");// 实时数据的个数
                        if (size == 0) {
                            return;
                        }
                        // firsttime is measured in milliseconds: the opening minute count plus the
                        // points already held, times 60,000. For example, times 240 and size 120
                        // give 360 × 60,000 = 21,600,000.
                        int times = BasicUtils.getkaipanTimes(open_close_time);// 开盘总个数
                        int firsttime = (times + size) * 60 * 1000;
                        // The push time must be non-empty and not the text "null" before it is
                        // turned into a minute count.
                        if (myRealTime2.getM_nSecond() != null && !"".equals(myRealTime2.getM_nSecond())
                                && !"null".equals(myRealTime2.getM_nSecond().trim()) && myRealTime2.getM_nSecond().trim().length() > 0) {
                            String ddString = myRealTime2.getM_nSecond();
                            // secondtime uses the same scale as firsttime. If zhutui is 121, times
                            // is 240 and size is 120, the result is 361 × 60,000 against 360 ×
                            // 60,000. The difference is 60,000, which is at least 0, so the
                            // intraday series is requested again.
                            int zhutui = BasicUtils.getZhuTuiTime(ddString);
                            int secondtime = (zhutui + times) * 60 * 1000;// 推送最后一次的时间
                            // The intraday request is re-sent whenever the pushed minute count has
                            // reached or passed the number of points already held.
                            if (secondtime - firsttime >= 0) {
                                // 分时
                                getFenShi(code_type, code);
                            } else if (secondtime - firsttime >= 5 * 60 * 1000) {
                                //（5fen）
                                getHistory((short) 48, (short) 200, (short) 1, "e");
                            } else if (secondtime - firsttime
                                    >= 25 * 60 * 1000) {
                                //（15fen）
                                getHistory((short) 48, (short) 600, (short) 3, "f");
                            } else if (secondtime - firsttime
                                    >= 50 * 60 * 1000) {
                                //（30fen）
                                getHistory((short) 48, (short) 1200, (short) 6, "g");
                            } else if (secondtime - firsttime
                                    >= 100 * 60 * 1000) {
                                //（60fen）
                                getHistory((short) 48, (short) 2400, (short) 12, "h");

                            } else if (secondtime - firsttime
                                    >= 200 * 60 * 1000) {
                                //（120fen）
                                getHistory((short) 192, (short) 24000, (short) 120, "i");

                            } else if (secondtime - firsttime
                                    >= 300 * 60 * 1000) {
                                //（180fen）
                                getHistory((short) 192, (short) -29536, (short) 180, "j");

                            } else if (secondtime - firsttime
                                    >= 400 * 60 * 1000) {
                                //（240fen）
                                getHistory((short) 192, (short) -17536, (short) 240, "k");
                            } else if (secondtime - firsttime
                                    >= 1200 * 60 * 1000) {
                                // 日K
                                getHistory((short) 16, (short) 200, (short) 1, "b");

                            }
                        }
                    }

                    // The overlay is hidden once the quote is handled. This holds even when no
                    // chart request was made.
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*
     * 分时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFenshiThread(MessageFenshi message) {
        // Intraday replies arrive here on the main thread.
        short action = message.m_nType;
        switch (action) {
            // isDataCome is cleared before the network check, so the delayed retry in onCreate is
            // cancelled even if this reply is then skipped. setFenshiData draws the series.
            case 769:// 分时
                isDataCome = false;
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    setFenshiData(message);
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Stores every MessageHistroy in mymessage before looking at its type. A reply with another
     * type still replaces the message that handler case 1 will draw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHistoryThread(MessageHistroy message) {
        mymessage = message;
        short action = message.m_nType;
        switch (action) {
            case 1026:
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    // Each of the ten tags b to k sends handler message 1. An unknown tag draws
                    // nothing, but it still hides the overlay.
                    type = message.type;
                    if (type.equals("b")) {
                        // Drawing is deferred through the handler. getKChartValue reads mymessage
                        // when the message is handled, so if a newer history reply lands first,
                        // the newer one is drawn.
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("e")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("f")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("g")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("h")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("i")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("j")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("k")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("c")) {
                        handler.sendEmptyMessage(1);
                    } else if (type.equals("d")) {
                        handler.sendEmptyMessage(1);
                    }
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*
     * 五日
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDuoriThread(MessageWuri message) {
        // Five-day intraday replies arrive here. Only type 772 is handled, and the network check
        // uses mContext instead of the application context.
        short action = message.m_nType;
        switch (action) {
            case 772:
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    setDuoriFenshiData(message);
                    fl_fragmen.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*
     * 股票数据下载完成后更新昨收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitStock(MessageDownload event) {
        // When the stock download finishes (type 17 with DOWNLOAD_SUCCESSFUL_STOCK), handler
        // message 101 reloads the previous close from the local data.
        switch (event.m_nType) {
            case 17:
                if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
                    handler.sendEmptyMessage(101);
                }
                break;
        }
    }

    /**
     * Main-thread handler for this screen. Message 1 builds the K-line chart from mymessage.
     * Message 101 refreshes the previous close and re-requests intraday data.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    getKChartValue(mymessage);
                    break;
                // Does nothing until a quote has been loaded into myRealTime2.
                case 101:
                    if (myRealTime2 != null) {
                        List<AllData> myallData = MyBasic.getZuoshou_gengxin(myRealTime2.getCode(), myRealTime2.getName());// 获取昨收
                        // The stored previous close is divided by the price unit to bring it into
                        // display units. For example, 325010 / 100 = 3250.10. With no stored
                        // row, the previous close is left as it is.
                        if (!myallData.isEmpty()) {
                            myRealTime2.setM_lPreClose1(Double.parseDouble(myallData.get(0).getPreclose()) / priceunt);// 算出对应的位数
                        }
                        // The header is refreshed before the intraday request, so both use the
                        // updated previous close.
                        getVlaue(myRealTime2);
                        getFenShi(code_type, code);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Setup order matters here. localBroadcastManager must exist before initBoradCaset registers
     * through it. requestWindowFeature must come before setContentView, or Android throws. The
     * views exist only after setContentView. The intent values are read before the views are
     * filled from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        initBoradCaset();
        AppManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newzhishudetails);
        // Registers before the first requests below, so replies posted to the main thread find
        // this subscriber.
        EventBus.getDefault().register(this);
        getMyIntent();// 获取意图传过来的内容
        // initBaseView runs before initview. The name and code labels are bound in initview, so
        // they can only be filled after it.
        initBaseView();
        initview();
        // Concatenating with an empty string means a null name or code is shown as the text
        // "null".
        tv_top_name.setText(name + "");
        tv_code.setText(code + "");
        // The first quote and intraday request go out only when the intent supplied a quote.
        if (myRealTime2 != null) {
            getVlaue(myRealTime2);
            getFenShi(code_type, code);
        }
        // 一秒后仍未收到分时数据则重新请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs once, one second after creation, and only if no intraday reply has
                // arrived yet.
                if (isDataCome) {
                    getVlaue(myRealTime2);
                    getFenShi(code_type, code);
                }
            }
        }, 1000);

    }

    /**
     * Each resume refreshes the favourites icons while the network is up, or otherwise shows a
     * network toast and hides the overlay. It then reapplies the day or night colours, so a mode
     * change made elsewhere shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkConnected(this)) {
            if (myRealTime2 != null) {
                initmy();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请检查网络状态！", Toast.LENGTH_SHORT).show();
            fl_fragmen.setVisibility(View.GONE);
        }
        IsNightorHei();
    }

    /**
     * The activity is removed from AppManager before super.onDestroy. The broadcast receiver and
     * the EventBus subscription are released afterwards, so no further events reach this instance.
     */
    @Override
    protected void onDestroy() {
        AppManager.getInstance().killActivity(this);
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the header from myRealTime2. The change is latest minus previous close, and the change
     * percentage is change divided by previous close times 100. For example, 3300 against 3250
     * gives +50 and about 1.538 %, which DoubleUtil then formats. A rise gets colour 9 and a "+"
     * sign, a fall gets colour 10, and no change gets colour 8.
     */
    private void SetTopValues() {
        // Nothing is drawn when there is no quote or its latest price is 0.
        if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != 0.0 && myRealTime2.getM_lNewPrice() != null && !"".equals(myRealTime2.getM_lNewPrice())) {
            double m_lNewPrice = myRealTime2.getM_lNewPrice();// 收盘价
            // The previous close is rounded through DoubleUtil's string form and parsed back.
            // Every figure below therefore uses the rounded value.
            double zuoshou = Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(myRealTime2.getM_lPreClose1() + "")));// 昨收
            tv_zuoshou.setText("" + DoubleUtil.getDoubleToString(zuoshou));
            tv_newValues.setText("" + DoubleUtil.getDoubleToString(m_lNewPrice));
            double zhangdie = m_lNewPrice - zuoshou;
            tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
            // The percentage is rounded the same way before the sign test, so the branch below is
            // chosen on the rounded value.
            double zhdie_fu = Double
                    .parseDouble("" + DoubleUtil.getDoubleToString(((m_lNewPrice - zuoshou) / zuoshou) * 100));
            if (zhdie_fu > 0) {
                tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
                tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
                tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
                tv_zhangdie.setText("+" + DoubleUtil.getDoubleToString(zhangdie));
                tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhdie_fu) + "%");
            } else if (zhangdie < 0) {
                tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
                tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
                tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
                tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
                tv_zhangdiefu.setText("" + DoubleUtil.getDoubleToString(zhdie_fu) + "%");
            } else if (zhdie_fu == 0) {
                tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
                tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
                tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
                tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
                tv_zhangdiefu.setText("" + DoubleUtil.getDoubleToString(zhdie_fu) + "%");
            }
            tv_kaipan.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen()));// 今开的值
            // Amplitude is (high − low) divided by previous close, times 100. For example, with a
            // high of 3320, a low of 3240 and a previous close of 3250, this gives 80 / 3250 × 100
            // ≈ 2.46 %. A previous close of 0 gives a non-finite value before formatting.
            double zhenfu1 = (myRealTime2.getM_lMaxPrice() - myRealTime2.getM_lMinPrice()) / zuoshou * 100;
            zhenfu.setText("" + DoubleUtil.getDoubleToString(zhenfu1) + "%");// 振幅
            tv_maxvalue.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice()));
            tv_minvalues.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice()));
        }
    }

    /**
     * 初始化界面控件
     */
    private void initview() {
        // Binds the layout views and wires the click targets. It must run after setContentView,
        // because each findViewById returns null before the layout is set.
        ll_xiabu_lay = (LinearLayout) findViewById(R.id.ll_xiabu_lay);
        ll_dazong_top = (LinearLayout) findViewById(R.id.ll_dazong_top);
        iv_fanhui_shezhi = (ImageView) findViewById(R.id.iv_fanhui_shezhi);
        iv_imager = (ImageView) findViewById(R.id.iv_imager);
        ll_dazong_zhongbu = (LinearLayout) findViewById(R.id.ll_dazong_zhongbu);
        view_line_zixuan = findViewById(R.id.view_line_zixuan);

        tv_jinkai_wenzi = (TextView) findViewById(R.id.tv_jinkai_wenzi);
        tv_zuoshou_wenzi = (TextView) findViewById(R.id.tv_zuoshou_wenzi);
        tv_zuigao_wenzi = (TextView) findViewById(R.id.tv_zuigao_wenzi);
        tv_zuidi_wenzi = (TextView) findViewById(R.id.tv_zuidi_wenzi);
        tv_zhenfu_wenzi = (TextView) findViewById(R.id.tv_zhenfu_wenzi);

        view_line = findViewById(R.id.view_line);
        ll_fenshi_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
        iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
        ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);


        main = (RelativeLayout) findViewById(R.id.zhishu);
        tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
        tv_wuri = (TextView) findViewById(R.id.tv_wuri);
        tv_rik = (TextView) findViewById(R.id.tv_rik);
        tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
        tv_yuek = (TextView) findViewById(R.id.tv_yuek);
        huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);
        // The tab labels, back, search and favourites buttons all report to this activity's
        // onClick.
        tv_fenshi.setOnClickListener(this);
        tv_wuri.setOnClickListener(this);
        tv_rik.setOnClickListener(this);
        tv_zhouk.setOnClickListener(this);
        tv_yuek.setOnClickListener(this);
        huodong_fenzhong.setOnClickListener(this);

        fenshi_line = findViewById(R.id.fenshi_line);
        wuri_line = findViewById(R.id.wuri_line);
        rik_line = findViewById(R.id.rik_line);
        zhouk_line = findViewById(R.id.zhouk_line);
        yuek_line = findViewById(R.id.yuek_line);
        fenzhong_line = findViewById(R.id.fenzhong_line);
        ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
        ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
        ll_fanhui.setOnClickListener(this);
        ll_serch.setOnClickListener(this);

        tv_top_name = (TextView) findViewById(R.id.tv_top_name);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_newValues = (TextView) findViewById(R.id.tv_newValues);
        tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
        tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);
        tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
        tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);
        zhenfu = (TextView) findViewById(R.id.zhenfu);
        tv_maxvalue = (TextView) findViewById(R.id.tv_maxvalue);
        tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);

        ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);

        iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
        iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);
        iv_zixuan.setOnClickListener(this);
        iv_shanzixuan.setOnClickListener(this);

        // The loading overlay is shown by the click handlers and hidden by each reply handler.
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
    }

    @Override
    public void onClick(View v) {
        // A click that follows the previous one too quickly, as judged by ShouYeisFastDoubleClick,
        // is dropped before any mode change.
        if (BasicUtils.ShouYeisFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // 分时
            case R.id.tv_fenshi:
                // Intraday mode. The request is sent and the intraday view is shown. The overlay
                // appears only while no intraday points are held.
                MyViewBiaoshi = 0;
                getFenShi(code_type, code);
                fenshi_view.setVisibility(View.VISIBLE);
                dt_wuri_timesview.setVisibility(View.GONE);
                huodong_fenzhong.setText("分钟");
                setSelectMenu();
                dt_wuri_timesview.setVisibility(View.GONE);
                ll_fenshi_wuri.setVisibility(View.VISIBLE);
                // The overlay is shown only when no intraday points are held yet. A cached series
                // is displayed at once without the overlay.
                if (mStockData.getMinLength() <= 0) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                }

                break;
            //  五日
            case R.id.tv_wuri:
                // Five-day mode. The five-day request goes to mRequestHandler only while myindex
                // is below 2, and myindex is reset to 0 first. Otherwise the five-day view is
                // shown with the data already held.
                MyViewBiaoshi = 1;

                if (myindex < 2) {
                    myindex = 0;

                    mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);// 5日
                    fl_fragmen.setVisibility(View.VISIBLE);
                }

                fenshi_view.setVisibility(View.GONE);
                dt_wuri_timesview.setVisibility(View.VISIBLE);
                klinesview.setVisibility(View.GONE);
                huodong_fenzhong.setText("分钟");
                setSelectMenu();
                ll_fenshi_wuri.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_rik:
                // 日k
                MyViewBiaoshi = 2;
                // Daily K. It asks with 200 and tag "b", and the reply is later drawn through
                // handler message 1.
                getHistory((short) 16, (short) 200, (short) 1, "b");
                ll_fenshi_wuri.setVisibility(View.GONE);
                klinesview.setVisibility(View.VISIBLE);
                // Switches the chart to the daily period before the reply arrives, so data already
                // cached for that period can show at once.
                klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_DAY, true);
                setSelectMenu();

                huodong_fenzhong.setText("分钟");
                // The overlay appears only when mStockData holds no daily data. Week and month
                // below follow the same rule.
                if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY) == null) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_zhouk:
                // ============================周k
                MyViewBiaoshi = 3;
                Log.i("Test", "========3456===" + "----请求发送的开始时间" + "---");
                // Weekly K asks with 1400 and multiplier 7, and tags the reply "c".
                getHistory((short) 16, (short) 1400, (short) 7, "c");
                ll_fenshi_wuri.setVisibility(View.GONE);
                klinesview.setVisibility(View.VISIBLE);
                klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, true);
                setSelectMenu();
                huodong_fenzhong.setText("分钟");
                if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK) == null) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_yuek:
                // ============================月k

                MyViewBiaoshi = 4;
                // Monthly K asks with 6000 and multiplier 30, and tags the reply "d".
                getHistory((short) 16, (short) 6000, (short) 30, "d");
                ll_fenshi_wuri.setVisibility(View.GONE);
                klinesview.setVisibility(View.VISIBLE);
                klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH, true);
                setSelectMenu();
                huodong_fenzhong.setText("分钟");
                if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) == null) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the minute-period popup. A new popup is built on each click, and its items are
            // handled by itemsOnClick.
            case R.id.huodong_fenzhong:
                fl_fragmen.setVisibility(View.GONE);
                // 实例化SeletctPicPopupWindow
                selectPicPopupWindow = new SelectKlineTimePopupWindow(this, itemsOnClick
                );
                // The popup is placed at the screen position of the intraday view, aligned to the
                // top right.
                int[] location = new int[2];
                fenshi_view.getLocationOnScreen(location);
                selectPicPopupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, location[0], location[1]);

                break;
            // Back closes this screen through AppManager.
            case R.id.ll_fanhui:
                fl_fragmen.setVisibility(View.GONE);
                AppManager.getInstance().killActivity(this);
                break;
            // Search opens SerachActivity on top of this screen.
            case R.id.ll_serch:
                fl_fragmen.setVisibility(View.GONE);
                Intent intent = new Intent(this, SerachActivity.class);
                startActivity(intent);
                break;
            // Adding a favourite is done by handler_main message 2. That handler swaps the add and
            // delete icons only after the row is saved.
            case R.id.iv_zixuan:
                fl_fragmen.setVisibility(View.GONE);
                handler_main.sendEmptyMessage(2);
                break;
            // Removing is done by handler_main message 3. The icons are swapped here straight
            // away, whatever the handler's outcome.
            case R.id.iv_shanzixuan:
                fl_fragmen.setVisibility(View.GONE);
                handler_main.sendEmptyMessage(3);
                BasicUtils.MyToast(getApplicationContext(),
                        R.layout.shanzixuan_layout);
                iv_zixuan.setVisibility(View.VISIBLE);
                iv_shanzixuan.setVisibility(View.GONE);
                break;
            // The cancel button of the indicator popup closes the popup if it is showing.
            // Otherwise it opens the popup below the button itself.
            case R.id.tv_cancel:
                fl_fragmen.setVisibility(View.GONE);
                if (pop_wheelview.isShowing()) {
                    pop_wheelview.dismiss();
                } else {
                    pop_wheelview.showAsDropDown(v);
                }
                break;
            // name_stockString is set only by the wheel listener. While it is empty or "null",
            // confirming just closes the popup without applying an indicator.
            case R.id.tv_sure:
                if (name_stockString != null && !name_stockString.equals("") && !name_stockString.equals("null")) {
                    selectKlinePara(name_stockString);
                }

                fl_fragmen.setVisibility(View.GONE);
                pop_wheelview.dismiss();
                break;
        }
    }

    /**
     * 判断是否添加自选还是删除自选
     */
    private void initmy() {
        // The favourites type follows the login state: "1" when logged in, "0" otherwise.
        if (StockBasic.isLogin(getApplicationContext())) {
            type_index = "1";
        } else {
            type_index = "0";
        }
        // The lookup uses name, code and type. A match shows the delete icon, and no match shows
        // the add icon.
        boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), type_index);
        if (isadd) {
            iv_zixuan.setVisibility(View.GONE);
            iv_shanzixuan.setVisibility(View.VISIBLE);
        } else {
            iv_zixuan.setVisibility(View.VISIBLE);
            iv_shanzixuan.setVisibility(View.GONE);
        }

    }

    /*
     * 广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * 注册广播
     */
    private void initBoradCaset() {
        // The empty receiver is registered for the details action. It is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

    }

    /*
     * 显示或隐藏指标选择窗口
     */
    @Override
    public void showPopo() {
        // The popup is built on first use and then reused. Each call toggles it, opening it at the
        // bottom of the window anchored to the minute tab.
        initwheelview();
        if (pop_wheelview.isShowing()) {
            pop_wheelview.dismiss();
        } else {
            pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
        }
    }

    private LinearLayout ll_fanhui, ll_serch;

    // 初始化PopupWindow
    private void initwheelview() {
        // Only the first call builds the popup. Later calls keep the same wheel, selection and
        // listeners.
        if (pop_wheelview == null) {
            view_wheelview = getLayoutInflater().inflate(R.layout.zhibiao_popwindow, null);
            // Passing true makes the popup focusable, so it takes touches and the back key while
            // shown.
            pop_wheelview = new PopupWindow(view_wheelview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
            wv.setOffset(1);
            // The wheel lists the six indicator names in INDICATOR_NAMES. The selected index and name are
            // stored for the confirm button.
            wv.setItems(Arrays.asList(INDICATOR_NAMES));
            // The wheel starts on the first name. The stored selection changes only when the
            // listener fires.
            wv.setSeletion(0);
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    m_selectedIndex = selectedIndex;
                    name_stockString = item;

                }


            });
            tv_cancel = (TextView) view_wheelview.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) view_wheelview.findViewById(R.id.tv_sure);
            // Both buttons route into this activity's onClick, under the tv_cancel and tv_sure
            // cases.
            tv_cancel.setOnClickListener(this);
            tv_sure.setOnClickListener(this);
            // 点击外部可关闭
            pop_wheelview.setOutsideTouchable(true);

        }

    }

    private WheelView wv;
    private int m_selectedIndex;
    private String name_stockString;
    private View view_wheelview;
    /**
     * pop_wheelview stays null until showPopo is called. The cancel and confirm cases can only
     * fire after it exists.
     */
    private PopupWindow pop_wheelview;
    private TextView tv_cancel, tv_sure;


    /*
     * 判断白天夜晚
     */
    private void IsNightorHei() {
        // Applies night or day colours according to AboutController. Each branch sets the header,
        // the summary labels, the chart backgrounds, the tab underlines and the favourites icons.
        // A view left out of one branch keeps the other mode's colour after a switch.
        boolean ishei = AboutController.getNightModle(this);
        // 夜晚
        if (ishei == true) {
            ll_xiabu_lay.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
            view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
            ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
            iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
            tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
            iv_imager.setImageResource(R.drawable.sousu);
            ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
            tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
            tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
            tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
            tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
            tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));

            main.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
            tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
            tv_minvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
            zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));
            tv_maxvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));

            dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));

            view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
            // The loading animation has a separate drawable for each mode.
            progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_frame_hangqingneiye));

            tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_bai));
            fenshi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
            wuri_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
            rik_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
            zhouk_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
            yuek_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
            fenzhong_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));

            tv_wuri.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_rik.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_zhouk.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_yuek.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            huodong_fenzhong.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));

            iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
            iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
            dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            // Night mode uses the plain add and delete icons, and day mode uses their light
            // variants.
            iv_zixuan.setImageResource(R.drawable.add_zixuan);
            iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);

            // 白天

        } else {
            view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
            iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
            iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
            // 标题栏的颜色
            ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day_true));
            // 返回的图标
            iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
            // 名称
            tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            // code
            tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_code));
            // 搜索
            iv_imager.setImageResource(R.drawable.sousu_bai);
            // 下部的颜色
            ll_xiabu_lay.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
            // 中部的颜色
            ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

            // The root layout background follows the mode.
            main.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

            tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));

            tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            tv_minvalues.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            tv_maxvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

            dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
            fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
            klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

            // 横线颜色
            view_line.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
            // 下划图标
            iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);

            tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
            fenshi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            wuri_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            rik_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            zhouk_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            yuek_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            fenzhong_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
            // The day loading drawable, like the night one, must match the background set just
            // above.
            progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_frame_hangqingneiye_bai));

            tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

            iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
            iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
            ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
            dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
        }

    }

    /*
     * 提交自选的时候用的方法
     */
    private void SubmitData_Zixuan(String department, int uid, int type, String data) {
        // Forwards uid, type and the JSON list to AddOrdelte_Zixuan. The reply comes back to
        // handler_main as message 1.
        DetailsUtils.AddOrdelte_Zixuan(uid, type, data, handler_main, 1);
    }

    private SelectKlineTimePopupWindow selectPicPopupWindow;
    private ImageView iv_zixuan, iv_shanzixuan;
    private TextView tv_top_name, tv_code, tv_newValues, tv_zhangdie, tv_zhangdiefu, tv_kaipan, tv_zuoshou, zhenfu, tv_maxvalue, tv_minvalues;// 最新值，最低值，最高值，开盘值，成交量，昨收

    private boolean isMore = false;
    private Intent myIntent;
    /**
     * "1" when logged in, "0" otherwise. initmy sets it in both directions, while the handler
     * below only raises it to "1".
     */
    private String type_index = "0";// 自选类型 0:未登录，1：已登录
    /**
     * Handles the favourites work. Case 1 receives the upload reply, case 2 adds this index, and
     * case 3 removes it. Any exception in cases 2 and 3 is caught and ignored, which leaves the
     * icons unchanged.
     */
    private Handler handler_main = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only a reply with status 200 is parsed. Parse errors are ignored.
                    if (msg.arg1 == 200) {// 请求成功
                        String json = msg.obj.toString();
                        try {
                            Gson gson = new Gson();
                            TijiaoData_List allDate_list = gson.fromJson(json, TijiaoData_List.class);

                        } catch (Exception e) {
                        }
                    }
                    break;
                case 2:
                    try {
                        // When logged in, the add is checked against the type "1" favourites.
                        if (StockBasic.isLogin(getApplicationContext())) {
                            type_index = "1";
                        }
                        // Nothing is added when the index is already in the favourites of this
                        // type.
                        boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), type_index);
                        // 如不存在自选中，再添加
                        if (!isadd) {
                            if (StockBasic.isLogin(getApplicationContext())) {
                                // Logged-in favourites are type "1", read newest first. If they
                                // already hold 50, the user is told the limit is reached and
                                // nothing is saved or uploaded.
                                List<ZiXuanData> mList = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                                if (mList.size() >= 50) {
                                    Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The save runs inside a transaction on LitePal's database.
                                SQLiteDatabase db = Connector.getDatabase();
                                db.beginTransaction();
                                ZiXuanData historyData = new ZiXuanData();
                                historyData.setStock_code(myRealTime2.getCode());
                                historyData.setStock_name(myRealTime2.getName());
                                historyData.setStock_codetype(myRealTime2.getM_codeType());
                                // The current time is stored, so in the "Datatime desc" queries
                                // the new row comes first.
                                historyData.setDatatime((new Date()).getTime());
                                historyData.setType("1");
                                historyData.save();
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                // The list is read again so that the upload includes the new row.
                                mList = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                                // Each favourite becomes an object with codetype and code. For
                                // example, a single row with code 000001 gives
                                // [{"codetype":…,"code":"000001"}], with the codetype string
                                // produced by codeTypeShortToString.
                                JSONArray groups = new JSONArray();
                                try {
                                    for (int i = 0; i < mList.size(); i++) {
                                        JSONObject group = new JSONObject();
                                        group.put("codetype", M_codeTypeUtils.codeTypeShortToString(mList.get(i).getStock_codetype()));
                                        group.put("code", mList.get(i).getStock_code());
                                        groups.put(group);
                                    }
                                    String str_group = groups.toString();
                                    // The upload sends the whole list, not just the new row. The
                                    // user id comes from the stored user info, and 4096 is passed
                                    // as the type argument.
                                    SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), Integer.parseInt("4096"), str_group);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                BasicUtils.MyToast_View(getApplicationContext(),
                                        R.layout.jiazixuan_layout);
                                iv_zixuan.setVisibility(View.GONE);
                                fl_fragmen.setVisibility(View.GONE);
                                iv_shanzixuan.setVisibility(View.VISIBLE);
                            } else {
                                // Not logged in: the row is saved locally as type "0" with a limit
                                // of 200, and nothing is uploaded.
                                List<ZiXuanData> mList = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
                                if (mList.size() >= 200) {
                                    Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                SQLiteDatabase db = Connector.getDatabase();
                                db.beginTransaction();
                                ZiXuanData historyData = new ZiXuanData();
                                historyData.setStock_code(myRealTime2.getCode());
                                historyData.setStock_name(myRealTime2.getName());
                                historyData.setStock_codetype(myRealTime2.getM_codeType());
                                historyData.setDatatime((new Date()).getTime());
                                historyData.setType("0");
                                historyData.save();
                                db.setTransactionSuccessful();
                                db.endTransaction();

                                BasicUtils.MyToast_View(getApplicationContext(),
                                        R.layout.jiazixuan_layout);
                                iv_zixuan.setVisibility(View.GONE);
                                fl_fragmen.setVisibility(View.GONE);
                                iv_shanzixuan.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        if (StockBasic.isLogin(getApplicationContext())) {
                            type_index = "1";
                        }
                        // Deletes by name and type_index, then the remaining list is uploaded.
                        MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
                        // When logged in, the remaining type "1" list is uploaded. If the list is
                        // now empty, the upload sends "[]".
                        if (StockBasic.isLogin(getApplicationContext())) {
                            List<ZiXuanData> mList = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                            JSONArray groups = new JSONArray();
                            for (int i = 0; i < mList.size(); i++) {
                                JSONObject group = new JSONObject();
                                group.put("codetype", M_codeTypeUtils.codeTypeShortToString(mList.get(i).getStock_codetype()));
                                group.put("code", mList.get(i).getStock_code());
                                groups.put(group);
                            }
                            String str_group = groups.toString();
                            SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), Integer.parseInt("4096"), str_group);
                        }

                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    /**
     * Handles the minute-period popup. Each period sets MyViewBiaoshi to a value from 5 to 9,
     * requests history with its own tag, switches to the K-line view, renames the minute tab and
     * closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                //  5分钟（5fen）
                case R.id.tv_5fen:
                    MyViewBiaoshi = 5;//5分钟
                    // The 5-minute period asks with 200 here, while the reconnect path in
                    // onEventMainThread asks with 100.
                    getHistory((short) 48, (short) 200, (short) 1, "e");//e
                    ll_fenshi_wuri.setVisibility(View.GONE);
                    klinesview.setVisibility(View.VISIBLE);
                    klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5, true);
                    setSelectMenu();
                    // 修改控件
                    huodong_fenzhong.setText("5分");
                    // 销毁窗体
                    selectPicPopupWindow.dismiss();
                    // The overlay appears only when mStockData has no data for this period yet.
                    if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5) == null) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                    }
                    break;
                //  15分钟（15fen）
                case R.id.tv_15fen:

                    MyViewBiaoshi = 6;//15分钟
                    // The 15-minute period uses multiplier 3 and tag "f".
                    getHistory((short) 48, (short) 600, (short) 3, "f");//f
                    ll_fenshi_wuri.setVisibility(View.GONE);
                    klinesview.setVisibility(View.VISIBLE);
                    klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15, true);
                    setSelectMenu();
                    // 修改控件
                    huodong_fenzhong.setText("15分");
                    // 销毁窗体
                    selectPicPopupWindow.dismiss();
                    if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15) == null) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                    }
                    break;
                //  30分钟（30fen）
                case R.id.tv_30fen:
                    MyViewBiaoshi = 7;
                    // The 30-minute period uses multiplier 6 and tag "g".
                    getHistory((short) 48, (short) 1200, (short) 6, "g");//g
                    ll_fenshi_wuri.setVisibility(View.GONE);
                    klinesview.setVisibility(View.VISIBLE);
                    klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30, true);
                    setSelectMenu();
                    // 修改控件
                    huodong_fenzhong.setText("30分");
                    // 销毁窗体
                    selectPicPopupWindow.dismiss();
                    if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30) == null) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                    }
                    break;
                //  60分钟（60fen）
                case R.id.tv_60fen:
                    MyViewBiaoshi = 8;
                    // The 60-minute period uses multiplier 12 and tag "h".
                    getHistory((short) 48, (short) 2400, (short) 12, "h");//h
                    ll_fenshi_wuri.setVisibility(View.GONE);
                    klinesview.setVisibility(View.VISIBLE);
                    klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60, true);
                    setSelectMenu();
                    // Only this case recolours the month tab after setSelectMenu has run.
                    tv_yuek.setTextColor(Color.parseColor("#858c93"));
                    // 修改控件
                    huodong_fenzhong.setText("60分");
                    // 销毁窗体
                    selectPicPopupWindow.dismiss();
                    if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60) == null) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                    }
                    break;
                //  120分钟（120fen）
                case R.id.tv_120fen:
                    MyViewBiaoshi = 9;
                    // The 120-minute period asks with 1200 and multiplier 24, and draws into the
                    // two-hour chart period.
                    getHistory((short) 48, (short) 1200, (short) 24, "i");
                    ll_fenshi_wuri.setVisibility(View.GONE);
                    klinesview.setVisibility(View.VISIBLE);
                    klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2, true);
                    setSelectMenu();
                    // 修改控件
                    huodong_fenzhong.setText("120分");
                    // 销毁窗体
                    selectPicPopupWindow.dismiss();
                    if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2) == null) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                    }
                    break;
                // The popup's cancel button only closes it. The mode stays as it was.
                case R.id.btn_quxian_photo:
                    fl_fragmen.setVisibility(View.GONE);
                    selectPicPopupWindow.dismiss();
                    break;
                default:
                    break;
            }


        }
    };


}
