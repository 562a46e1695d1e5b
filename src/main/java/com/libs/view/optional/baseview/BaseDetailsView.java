/*
 * Base activity for one instrument's detail screen. It reads the instrument from the launching
 * Intent, sorts the numeric code_type into a CODE_TYPE, and fills one shared StockData that feeds
 * the minute, five-day and K-line chart views. Requests leave as byte packages wrapped in local
 * broadcasts. The reply handlers decode bytes into mStockData and redraw the matching view.
 * mRequestHandler on the main thread chains the follow-up requests: five-day after intraday, then
 * day, week and month K-lines. A HandlerThread loads the file cache and parses tick data off the
 * main thread. getMyIntent needs the sub-thread handler from onCreate, initBaseView needs
 * mCodeType and code from getMyIntent, and onPostCreate needs the views initBaseView finds, so the
 * three must run in that order.
 */
package com.libs.view.optional.baseview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.StockTickDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.TCPResultUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.XListViewScrollIsGroup;
import com.google.gson.reflect.TypeToken;
import com.libs.view.optional.adapter.FenbiAdapter;
import com.libs.view.optional.anaother.ActivityHolder;
import com.libs.view.optional.anaother.CodeBean;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.anaother.KChartContainer;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.anaother.KChartMoveLineDetailView;
import com.libs.view.optional.anaother.MinChartContainer;
import com.libs.view.optional.anaother.MinChartMoveLineDetailView;
import com.libs.view.optional.anaother.StockData;
import com.libs.view.optional.controller.ReduDataManager;
import com.libs.view.optional.util.StockFileCache;
import com.libs.view.optional.widget.PullRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import struct.JavaStruct;
import struct.StructException;

/**
 * Implements ActivityHolder so the chart containers can reach the data model, page older K bars
 * and toggle their detail views through this activity. Implements the pull-refresh listeners to
 * decide where a pull may start.
 */
public class BaseDetailsView extends FragmentActivity implements ActivityHolder, PullRefreshLayout.OnLoadListener, PullRefreshLayout.OnScrollCheckListener {

    /**
     * Shared static formatter. In this class it only formats the current time for a log line in
     * isInkaipanTime.
     */
    public final static SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyyMMdd_HHmmss");

    // 分时div
    protected LinearLayout ll_fenshi_wuri;
    /**
     * List view that shows the tick rows. MSG_UPDATE_LIST_VIEW_FEN_BI binds FenbiAdapter to it,
     * and the pull checks hit-test against it.
     */
    protected XListViewScrollIsGroup ll_fenshilist;
    // 分时、五日、K线图
    protected MinChartContainer dt_wuri_timesview;
    /**
     * Single-day minute chart. setFenshiData fills its data, and setRealTimeData and onPostCreate
     * reset and redraw it.
     */
    protected MinChartContainer fenshi_view;
    protected MinChartMoveLineDetailView mMinDetailView;
    protected KChartContainer klinesview;
    protected KChartMoveLineDetailView mKLineDetailView;
    /**
     * Not assigned anywhere in this class.
     */
    protected LinearLayout caiwu_layout, jiankuang_layout;

    /**
     * Tab label for the minute-period K-lines. The redu click sets its text, and setSelectMenu
     * highlights it for tab values 5 and above other than 100.
     */
    protected TextView huodong_fenzhong;
    // 初始化按钮
    protected TextView tv_fenshi, tv_wuri, tv_rik, tv_zhouk, tv_yuek, tv_redu;
    /**
     * Underline views under each tab. setSelectMenu hides them all and then shows only the line of
     * the selected tab.
     */
    protected View fenshi_line, wuri_line, rik_line, zhouk_line, yuek_line, redu_line, fenzhong_line;
    // 当前选中的图表标签
    protected int MyViewBiaoshi = 0;
    /**
     * Not read or written elsewhere in this class.
     */
    protected int indexBiaoshi = 0;
    /**
     * Holds the single quote object built in getMyIntent. getVlaue and getFenbi read only its
     * first element.
     */
    protected List<MyRealTime2> realTime2s = new ArrayList<MyRealTime2>();
    /**
     * Rebuilt by each setFenshiData call as per-minute volume increments with cleaned prices.
     * Later points refer back to the previous entry for their price.
     */
    protected List<TimeShare> listtimeShares = new ArrayList<TimeShare>();

    /**
     * Count of five-day replies accepted since the last MSG_REQUEST_DUORI_FENSHI_1, which resets
     * it to 0. Only replies counted as 1 to 5 are stored, and a duplicate date undoes its
     * increment.
     */
    protected int myindex = 0;
    // 个股详情批次的各种参数
    protected String name, code, open_close_time, m_lPreClose1;
    /**
     * Copy of code taken in getMyIntent.
     */
    protected String codeString;
    /**
     * Numeric type sent with every request and compared with each reply's type, so replies for
     * another instrument are ignored. 0 means no type was given in the Intent.
     */
    protected short code_type;
    /**
     * Divisor that turns raw integer prices into real prices, from MoreUtils.getPriceunit. Its
     * base-10 log also sets the decimal length of mStockData.
     */
    protected double priceunt;
    protected FrameLayout fl_fragmen;
    /**
     * The one data model shared with every chart container through getDataModel. In getMyIntent it
     * may be replaced by a cached copy when the device is offline.
     */
    protected StockData mStockData = new StockData();
    /**
     * Five-day dates as strings, kept in the same order as MyDateTimeInt and handed to the chart
     * as labels.
     */
    protected List<String> MyDateTime = new ArrayList<String>();
    /**
     * Five-day dates accepted so far, kept ascending. This list is used to spot duplicate replies
     * and to find where a new day goes.
     */
    protected List<Integer>	MyDateTimeInt = new ArrayList<Integer>();
    /**
     * All five-day points laid end to end, one block of getMinTotalPoint() entries per date, in
     * the same order as MyDateTimeInt.
     */
    protected List<TimeShare> timeSharesWuri = new ArrayList<TimeShare>();

    /**
     * Quote for this instrument. Reply code (unshown here) fills the live prices, and
     * setRealTimeData copies them into mStockData.
     */
    protected MyRealTime2 myRealTime2;
    protected FragmentActivity mContext;
    /**
     * Set from the Intent. It enables the previous and next buttons when the static list has more
     * than one entry.
     */
    protected boolean use_list_code_bean = false;
    /**
     * Static, so it is shared by every detail activity. Each startActivity call replaces it, and
     * the previous and next buttons walk it by code and name.
     */
    protected static ArrayList<CodeBean> list;
    protected FenbiAdapter fenbidapter;
    /**
     * Night-mode flag read once in onCreate. initBaseView uses it for the K-line scroll arrows,
     * and isNight() exposes it to the charts.
     */
    protected boolean isNight = false;
    /**
     * List bound to the adapter and changed only on the main thread, by copying from
     * parsedFenbilist under mLock.
     */
    protected List<AnsStockTickDate> fenbilist = new ArrayList<AnsStockTickDate>();
    /**
     * Written by the sub-thread parser under mLock. It hands newly parsed ticks to the main thread
     * without touching the adapter's list.
     */
    protected List<AnsStockTickDate> parsedFenbilist = new ArrayList<AnsStockTickDate>();
    /**
     * Guards the handoff between parsedFenbilist and fenbilist.
     */
    protected Object mLock = new Object();
    /**
     * Used by every request method to send its broadcast. It is not created in this class, so it
     * must be set before the first request.
     */
    protected LocalBroadcastManager localBroadcastManager;
    protected Typeface mTypeFace;
    protected PullRefreshLayout mPullRefreshLayout;
    private LinearLayout ll_gupiao_mingxi;
    /**
     * Cache copy loaded on the sub thread. MSG_STOCK_DATA_CAHCE_READY merges only its day, week
     * and month K data into mStockData.
     */
    protected StockData mStockDataCache;
    /**
     * Background looper thread. onDestroy quits it, and its handler ignores messages once the
     * activity is finishing.
     */
    private HandlerThread mSubThread;
    private Handler mSubThreadHandler;
    protected LinearLayout ll_Before_hangqing, ll_next_hangqing, ll_xinwen_layout, ll_pankou_layout, ll_gonggao_layout;

    /**
     * Starts as CODE_TYPE_GUPIAO and stays so when initCodeType finds no matching case. It
     * controls the schedule lookup, volume scaling, average lines and which panels allow a pull
     * from the bottom.
     */
    protected CODE_TYPE mCodeType = CODE_TYPE.CODE_TYPE_GUPIAO;
    // 请求标志位
    private boolean mPreGetData_DUORI_FENSHI = false, mPreGetData_KLINE_DAY = false,
                    mPreGetData_KLINE_WEEK = false, mPreGetData_KLINE_MONTH = false,
                    mPreGetData_KLINE_5_MIN = true, mPreGetData_KLINE_15_MIN = true,
                    mPreGetData_KLINE_30_MIN = true, mPreGetData_KLINE_60_MIN = true,
                    mPreGetData_KLINE_120_MIN = true;
    // 热度数据
    private ReduDataManager mReduDataManager;
    /**
     * The newest tick reply. setFenBiData stores it and the sub-thread parser reads it, so a burst
     * of replies leads to parsing only the latest.
     */
    private MessageFenshi mMessageFenshi_fenbi_data;

    /**
     * What codes for mRequestHandler. The two MSG_SUB_ constants go to mSubThreadHandler instead.
     * Each handler has its own queue, so values only need to be distinct within one handler.
     */
    public static final int MSG_REQUEST_DUORI_FENSHI_1 = 257;
    public static final int MSG_REQUEST_DUORI_FENSHI_2 = 258;
    public static final int MSG_REQUEST_FEN_BI = 259;
    public static final int MSG_REQUEST_KLINE_DAY = 260;
    public static final int MSG_REQUEST_KLINE_WEEK = 261;
    public static final int MSG_REQUEST_KLINE_MONTH = 262;
    public static final int MSG_REQUEST_KLINE_5_MIN = 263;
    public static final int MSG_REQUEST_KLINE_15_MIN = 264;
    public static final int MSG_REQUEST_KLINE_30_MIN = 265;
    public static final int MSG_REQUEST_KLINE_60_MIN = 272;
    public static final int MSG_REQUEST_KLINE_120_MIN = 273;
    /**
     * Sent by the sub thread once mStockDataCache is filled.
     */
    public static final int MSG_STOCK_DATA_CAHCE_READY = 0x112;
    /**
     * Sub-thread job: read the cached StockData from file.
     */
    public static final int MSG_SUB_LOAD_CACHE_STOCK_DATA = 0x1011;
    /**
     * Sub-thread job: decode mMessageFenshi_fenbi_data into tick rows.
     */
    public static final int MSG_SUB_THREAD_PARSE_FEN_BI_DATA = 0x1012;
    // 分笔列表刷新
    public static final int MSG_UPDATE_LIST_VIEW_FEN_BI = 0x113;

    /**
     * Five instrument categories chosen by initCodeType from code_type. startActivity uses the
     * same code groups to pick a detail subclass.
     */
    public enum CODE_TYPE {

        /**
         * Each constant stores its own name as its value.
         */
        CODE_TYPE_GUPIAO("CODE_TYPE_GUPIAO"),
        CODE_TYPE_GUONEIZHISHU("CODE_TYPE_GUONEIZHISHU"),
        CODE_TYPE_ZHISHU("CODE_TYPE_ZHISHU"),
        CODE_TYPE_DAZONG("CODE_TYPE_DAZONG"),
        CODE_TYPE_WAIHUI("CODE_TYPE_WAIHUI");

        /**
         * Stores the string that getValue returns.
         */
        private CODE_TYPE(String value) {
            mValue = value;
        }

        private String mValue;

        /**
         * Returns the string given at construction, which matches the constant's name.
         */
        public String getValue() {
            return mValue;
        }
    }

    /**
     * Ends the refreshing state of mPullRefreshLayout. It dereferences the layout without a null
     * check, so it needs a pull_refresh_layout in the content view.
     */
    protected Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mPullRefreshLayout.completeRefresh(true);
        }
    };

    /**
     * Sets up the typeface, night mode and the sub thread. It does not load any data; getMyIntent
     * and initBaseView must follow before onPostCreate.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        // The DIN-Medium asset is handed to FenbiAdapter when the tick list is first bound.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.otf");
        isNight = AboutController.getNightModle(this);
        // The thread must be started before getLooper() is called on the next lines.
        mSubThread = new HandlerThread("ilvb_sub_thread");
        mSubThread.start();
        // The handler runs on the sub thread, so cache reads and tick parsing stay off the UI
        // thread.
        mSubThreadHandler = new Handler(mSubThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Work queued before finish() is dropped, so a closing activity does not write
                // into its models.
                if (!isFinishing() && msg != null) {
                    handleMessageInSubThread(msg);
                }
            }
        };
    }

    /**
     * Handles the two jobs that run on the sub thread. Both post their results to mRequestHandler
     * rather than touching views, because views may only be changed on the main thread.
     */
    private void handleMessageInSubThread(Message msg) {
        switch (msg.what) {
        // Loads the cached model for this instrument.
        case MSG_SUB_LOAD_CACHE_STOCK_DATA:
            // Drops any copies of this job still queued, so repeated requests collapse into one
            // file read.
            mSubThreadHandler.removeMessages(MSG_SUB_LOAD_CACHE_STOCK_DATA);
            TypeToken<StockData> typeToken = new TypeToken<StockData>() {
            };

            // The key code + "_" + name matches what onDestroy writes with mCode and mName. Both
            // fields hold the Intent's code and name, so a reopened instrument finds its own file.
            StockData temp = StockFileCache.getInstance(getApplication()).deserializeObjectFromCache(code + "_" + name, "StockData", typeToken);
            // A missing or unreadable cache returns null here, and the live data is left as is.
            if (temp != null) {
                FunctionHelper.logI("handleMessageInSubThread load OK");
                mStockDataCache = temp;
                // Hands the result to the main thread, which merges it into mStockData there.
                mRequestHandler.sendEmptyMessage(MSG_STOCK_DATA_CAHCE_READY);
            }
            break;
        // Parses the latest tick reply.
        case MSG_SUB_THREAD_PARSE_FEN_BI_DATA:
            // Collapses queued parse jobs. The job reads the newest message, so older queued
            // copies would only repeat work.
            mSubThreadHandler.removeMessages(MSG_SUB_THREAD_PARSE_FEN_BI_DATA);
            if (mMessageFenshi_fenbi_data != null) {
                FunctionHelper.logI("fen bi data parse start ...");
                // Reads the field at run time, not the value it had when the job was queued.
                byte[] date4 = mMessageFenshi_fenbi_data.date;
                // Returns null on a struct error, or an empty list when the buffer is too short.
                // Both keep the list that is already shown.
                List<AnsStockTickDate> list = getStockTickEntity(date4);
                FunctionHelper.logI("fen bi data parse finish...");
                if (list != null && list.size() > 0) {
                    // The list is replaced as a whole under the lock, so the main thread never
                    // copies a half-filled list.
                    synchronized (mLock) {
                        parsedFenbilist.clear();
                        parsedFenbilist.addAll(list);
                    }
                    // The adapter list is only changed on the main thread, in
                    // MSG_UPDATE_LIST_VIEW_FEN_BI.
                    mRequestHandler.sendEmptyMessage(MSG_UPDATE_LIST_VIEW_FEN_BI);
                }
            }
            break;
        }
    }

    /**
     * Runs after the subclass onCreate, when initBaseView must already have found the chart views.
     * It draws whatever mStockData holds at that point, such as offline cache data.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Each chart clears its model before initViewData reads mStockData again. setFenshiData
        // and setDuoriFenshiData use the same three-step order.
        dt_wuri_timesview.getTreadPriceView().resetDataModel();
        dt_wuri_timesview.getTradeVolumnView().resetDataModel();
        dt_wuri_timesview.initViewData();

        fenshi_view.getTreadPriceView().resetDataModel();
        fenshi_view.getTradeVolumnView().resetDataModel();
        fenshi_view.initViewData();

        // true makes the K chart recompute its current index from scratch. Later calls in this
        // class pass false, except when a reply replaces the data of the shown period.
        klinesview.updateCurrentIndexData(true);
        // Highlights the tab stored in MyViewBiaoshi.
        setSelectMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the sub thread, cancels the self-repeating requests and saves the model to file before
     * the activity goes away.
     */
    @Override
    protected void onDestroy() {
        // quit() lets a queued cache or parse job be dropped. Such jobs also skip themselves once
        // isFinishing() is true.
        if (mSubThread != null) {
            mSubThread.quit();
        }
        // 取消消息的请求
        mRequestHandler.removeMessages(MSG_REQUEST_FEN_BI);
        // MSG_REQUEST_FEN_BI re-posts itself every 9000 ms, so it must be removed here or the loop
        // would outlive the activity.
        mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_1);
        mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_2);

        // Saves only when minute data exists, so an empty model does not overwrite a useful cache
        // file.
        if (mStockData != null && mStockData.mMinData != null && mStockData.mMinData.length > 0) {
            // The key uses mCode and mName, which getMyIntent copies from code and name, so the
            // sub-thread load finds this file next time.
            StockFileCache.getInstance(getApplication()).serializeObjectToCache(mStockData.mCode + "_" + mStockData.mName, "StockData", mStockData);
        }

        super.onDestroy();
    }

    /**
     * Finds the chart views and wires them to this holder. Which averages, volumes and indicators
     * show depends on mCodeType, so getMyIntent must run first.
     */
    protected void initBaseView() {
        // The pull layout is optional. Every use checks it for null except mComplete.
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh_layout);
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setOnLoadListener(this);
            // Both pull directions start disabled. canPullFromTop and canPullFromBottom decide per
            // touch where a pull may begin.
            mPullRefreshLayout.setEnablePullFromTop(false);
            mPullRefreshLayout.setEnablePullFromBottom(false);
            mPullRefreshLayout.setOnScrollCheckListener(this);
        }
        ll_gupiao_mingxi = (LinearLayout) findViewById(R.id.ll_gupiao_mingxi);
        // 分时
        fenshi_view = (MinChartContainer) findViewById(R.id.fenshi_view);
        // The holder gives the chart access to getDataModel and the detail-view callbacks.
        fenshi_view.setHolder(this);
        // 外汇股指不要均线图
        if (mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI || mCodeType == CODE_TYPE.CODE_TYPE_DAZONG || mCodeType == CODE_TYPE.CODE_TYPE_ZHISHU) {
            // For CODE_TYPE_WAIHUI, CODE_TYPE_DAZONG and CODE_TYPE_ZHISHU the minute chart draws
            // no average line and no volume. setFenshiData then uses the price itself in the
            // average slot.
            fenshi_view.setHasAvgLine(false);
            fenshi_view.setShowVolume(false);
        }
        // One detail view serves both minute charts. It is attached to fenshi_view here and to
        // dt_wuri_timesview below.
        mMinDetailView = (MinChartMoveLineDetailView) findViewById(R.id.min_move_line_detail);
        mMinDetailView.setHolder(fenshi_view);

        // 五日分钟图
        dt_wuri_timesview = (MinChartContainer) findViewById(R.id.dt_wuri_timesview);
        // Marks this container as the five-day chart, so it reads the MinWuri fields of StockData.
        dt_wuri_timesview.setWuri(true);
        // 外汇股指不要均线图
        if (mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI || mCodeType == CODE_TYPE.CODE_TYPE_DAZONG || mCodeType == CODE_TYPE.CODE_TYPE_ZHISHU) {
            dt_wuri_timesview.setHasAvgLine(false);
            dt_wuri_timesview.setShowVolume(false);
        }
        // The five-day chart is wired to this activity like the single-day one, and the shared
        // detail view also gets it as its wuri holder.
        dt_wuri_timesview.setHolder(this);
        // Called only after dt_wuri_timesview has been found, so the detail view never receives a
        // null holder.
        mMinDetailView.setWuriHolder(dt_wuri_timesview);

        // 蜡烛图
        klinesview = (KChartContainer) findViewById(R.id.klinesview);
        // Lets the K chart ask this activity for older bars through requestPastKData.
        klinesview.setHolder(this);
        // The K-line detail view reads its values from klinesview.
        mKLineDetailView = (KChartMoveLineDetailView) findViewById(R.id.kline_move_line_detail);
        mKLineDetailView.setHolder(klinesview);

        // The previous and next buttons show only when the launcher passed a list of more than one
        // instrument.
        ll_next_hangqing = (LinearLayout) findViewById(R.id.ll_next_hangqing);
        ll_Before_hangqing = (LinearLayout) findViewById(R.id.ll_Before_hangqing);
        // use_list_code_bean comes from the Intent. The static list may belong to a later launch,
        // since every startActivity call replaces it.
        if (use_list_code_bean && list != null && list.size() > 1) {
            ll_next_hangqing.setVisibility(View.VISIBLE);
            ll_Before_hangqing.setVisibility(View.VISIBLE);
            ll_next_hangqing.setOnClickListener(mClickListener);
            ll_Before_hangqing.setOnClickListener(mClickListener);
        } else {
            ll_next_hangqing.setVisibility(View.GONE);
            ll_Before_hangqing.setVisibility(View.GONE);
        }
        // 热度
        tv_redu = (TextView) findViewById(R.id.tv_redu);
        // redu_line may be missing from a layout. setSelectMenu checks it for null.
        redu_line = findViewById(R.id.redu_line);
        // Receives code and the shared model here, so getMyIntent must already have run.
        // getKChartValue calls initRedu on it after each day-period reply.
        mReduDataManager = new ReduDataManager(code, this, mStockData, klinesview, code_type, mCodeType);
        // The redu group is hidden whenever a tv_redu view exists. The code-type checks below
        // change nothing further.
        if (tv_redu != null) {
            final ViewGroup redu = (ViewGroup) findViewById(R.id.group_redu);
            if (redu != null) {
                redu.setVisibility(View.GONE);
            }
            // Only CODE_TYPE_GUPIAO and CODE_TYPE_GUONEIZHISHU reach this branch.
            if (mCodeType != CODE_TYPE.CODE_TYPE_DAZONG && mCodeType != CODE_TYPE.CODE_TYPE_WAIHUI && mCodeType != CODE_TYPE.CODE_TYPE_ZHISHU) {
                boolean isZhishu = false;
                if (mCodeType == CODE_TYPE.CODE_TYPE_GUONEIZHISHU && ("1A0001".equals(code) || "2A01".equals(code) || "399006".equals(code))) {
                    isZhishu = true;
                }
                if (mCodeType != CODE_TYPE.CODE_TYPE_GUPIAO && isZhishu) {
                }
            }
        }
        // Each chart reloads its colour scheme after the night flag is known.
        mKLineDetailView.changeLookFace();
        mMinDetailView.changeLookFace();
        fenshi_view.changeLookFace();
        dt_wuri_timesview.changeLookFace();
        // The K chart reads its colours before the scroll-arrow resources below are set.
        klinesview.readLookFaceColor();
        // Day and night modes use different arrow drawables and background colours for the K-line
        // scroll buttons.
        if (!isNight) {
            klinesview.setMoveResource(R.drawable.iv_navagation_scroll_left, R.drawable.iv_navagation_scroll_right, Color.WHITE);
        } else {
            klinesview.setMoveResource(R.drawable.lefght_top, R.drawable.right_top, 0x33A8A8A8);
        }
        // Index model 1 is the MACD entry in selectKlinePara. It becomes the starting sub-chart
        // for these three categories.
        if (mCodeType == CODE_TYPE.CODE_TYPE_DAZONG || mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI || mCodeType == CODE_TYPE.CODE_TYPE_ZHISHU) {
            klinesview.changeIndexModelType(1);
        }
        // Turns on the amplitude display for CODE_TYPE_WAIHUI, CODE_TYPE_DAZONG and
        // CODE_TYPE_ZHISHU.
        if (mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI || mCodeType == CODE_TYPE.CODE_TYPE_DAZONG || mCodeType == CODE_TYPE.CODE_TYPE_ZHISHU) {
            klinesview.isDisplayZhenFu = true;
        }
    }

    /**
     * Maps code_type to a CODE_TYPE using the same code groups as startActivity, so the two
     * switches must be changed together. An unlisted code leaves mCodeType unchanged, which is
     * CODE_TYPE_GUPIAO on a fresh activity.
     */
    protected void initCodeType() {
        // code_type is a short, so the negative cases match the values that startActivity casts to
        // short before putting them in the Intent.
        switch (code_type) {
        case -32512:
        case -32256:
            mCodeType = CODE_TYPE.CODE_TYPE_WAIHUI;
            break;
        case 4352:
        case 4608:
            mCodeType = CODE_TYPE.CODE_TYPE_GUONEIZHISHU;
            break;
        case 4353:
        case 4354:
        case 4355:
        case 4356:
        case 4361:
        case 4364:
        case 4609:
        case 4610:
        case 4611:
        case 4612:
        case 4614:
        case 4618:
        case 4619:
        case 4620:
            mCodeType = CODE_TYPE.CODE_TYPE_GUPIAO;
            break;
        case 20752:
        case 20768:
        case 20784:
        case 20800:
        case 20832:
        case 20848:
        case 20880:
        case 20896:
            mCodeType = CODE_TYPE.CODE_TYPE_ZHISHU;
            break;
        case 21008:
        case 21504:
        case 21760:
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
        case 23052:
        case 23053:
        case 23296:
            mCodeType = CODE_TYPE.CODE_TYPE_DAZONG;
            break;
        }
    }

    /**
     * Reads the instrument from the Intent and prepares mStockData: previous close, schedule,
     * point count and decimal lengths. It also builds the quote object that later requests use.
     * mSubThreadHandler must already exist, so this runs after onCreate.
     */
    protected void getMyIntent() {
        final Intent intent = getIntent();

        // startActivity always sets this extra to true, so a false value comes only from a
        // different launcher.
        use_list_code_bean = intent.getBooleanExtra("use_list_code_bean", false);
        FunctionHelper.logD("use_list_code_bean=" + use_list_code_bean);
        code = intent.getStringExtra("code");
        // A missing extra gives 0. Later, MSG_REQUEST_DUORI_FENSHI_1 and the quote object both
        // check for 0 and skip their work.
        code_type = intent.getShortExtra("code_type", (short) 0);
        // Runs before the schedule lookup because the lookup's source depends on mCodeType.
        initCodeType();
        name = intent.getStringExtra("name");
        m_lPreClose1 = intent.getStringExtra("m_lPreClose1");
        // CODE_TYPE_WAIHUI and CODE_TYPE_DAZONG use a different schedule store.
        // isOpenCloseTimeCorrect and isInkaipanTime make the same choice.
        if (mCodeType != CODE_TYPE.CODE_TYPE_WAIHUI && mCodeType != CODE_TYPE.CODE_TYPE_DAZONG) {
            open_close_time = MarketUtil.getStock_Open_Close_Time(getApplicationContext(), code_type);
        } else {
            open_close_time = MarketUtil.getOpen_Close_Time(getApplicationContext(), code_type);
        }
        // Raw prices in replies are divided by this value to give real prices.
        priceunt = MoreUtils.getPriceunit(this, code_type);
        codeString = code;

        // Offline, the cache is read at once on this thread and replaces mStockData as a whole, so
        // the fields set below land on the cached object.
        if (!NetworkUtil.isNetworkConnected(this)) {
            TypeToken<StockData> typeToken = new TypeToken<StockData>() {
            };

            // Same key format that onDestroy writes.
            StockData temp = StockFileCache.getInstance(getApplication()).deserializeObjectFromCache(code + "_" + name, "StockData", typeToken);
            if (temp != null) {
                mStockData = temp;
            }
        } else {
            // Online, the cache is read in the background and merged later, and then only for day,
            // week and month K data.
            mSubThreadHandler.sendEmptyMessage(MSG_SUB_LOAD_CACHE_STOCK_DATA);
        }

        FunctionHelper.logD("getMyIntent m_lPreClose1=" + m_lPreClose1);
        // An empty previous close gives 0. A string that cannot be parsed leaves the model's
        // earlier value, which may come from the cache.
        try {
            // Example: m_lPreClose1 "12345" with priceunt 1000 gives a previous close of 12.345.
            mStockData.setmPreClosePrice(TextUtils.isEmpty(m_lPreClose1) ? 0 : Double.parseDouble(m_lPreClose1) / priceunt);
        } catch (Exception e) {
        }
        // The schedule string sets both the number of minute points and the time of each point.
        mStockData.open_close_time = open_close_time;
        mStockData.mCode = code;
        mStockData.mName = name;

        // With an empty schedule the point count is not set here, and getMinTotalPoint would
        // return 0 anyway.
        if (!TextUtils.isEmpty(open_close_time)) {
            mStockData.setMinTotalPoint(getMinTotalPoint(open_close_time));
        }
        // The truncated base-10 log of the price unit is the decimal length. For example, priceunt
        // 1000 gives 3 and priceunt 100 gives 2.
        int priceuntReal = (int) priceunt;
        int n = (int) Math.log10(priceuntReal);
        // CODE_TYPE_WAIHUI chooses the number of display digits from the size of the previous
        // close.
        if (mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI) {
            //外汇独有
            mStockData.setmDecimalLen(n);
            // 4 is the default. The branches below then set it from the code or the price.
            mStockData.setmRealLen(4);
            // The code "UDI" is fixed at 3 whatever its price.
            if ("UDI".equals(code)) {
                mStockData.setmRealLen(3);
            } else {
                // The previous close was set above from the Intent, or is 0. With 0 the first
                // branch gives 4.
                final double vlaue = mStockData.getmPreClosePrice();
                // Examples: a close of 6.8 gives 4, 45 gives 3, 150 gives 2, and 1200 or 25000
                // both give 1.
                if (vlaue < 10) { // 个位
                    mStockData.setmRealLen(4);
                } else if (vlaue < 10 * 10) { // 两位
                    mStockData.setmRealLen(3);
                } else if (vlaue < 10 * 10 * 10) { // 三位
                    mStockData.setmRealLen(2);
                } else if (vlaue < 10 * 10 * 10 * 10) { // 四位
                    mStockData.setmRealLen(1);
                } else { // 五位
                    mStockData.setmRealLen(1);
                }
            }
        } else {
            // These two code_type values get 3 digits. Every other non-WAIHUI instrument gets 2.
            if (code_type == 22272 || code_type == 21504) {
                mStockData.setmDecimalLen(n);
                mStockData.setmRealLen(3);
            } else {
                mStockData.setmDecimalLen(n);
                mStockData.setmRealLen(2);
            }
        }
        FunctionHelper.logD("getMyIntent code=" + code + " name=" + name + " mPreClosePrice="
                            + mStockData.mPreClosePrice
                            + " DecimalLen=" + mStockData.getmDecimalLen() + " priceunt=" + priceunt);

        // The quote request object is built only when code, name and type are known. A null,
        // empty or unparsable previous close skips it.
        if (code_type != 0 && name != null && code != null && !TextUtils.isEmpty(m_lPreClose1)) {
            // A parse failure here leaves realTime2s and myRealTime2 as they were, which is an
            // empty list and null on a fresh activity.
            try {
                // Scaled the same way as the model's previous close above.
                final double preClose = Double.parseDouble(m_lPreClose1) / priceunt;
                // A new one-element list, so getVlaue and getFenbi act only on this instrument.
                realTime2s = new ArrayList<MyRealTime2>();
                myRealTime2 = new MyRealTime2();
                myRealTime2.setCode(code);
                myRealTime2.setM_codeType(code_type);
                myRealTime2.setName(name);
                myRealTime2.setPriceunit("" + priceunt);
                myRealTime2.setM_lPreClose1(preClose);
                realTime2s.add(myRealTime2);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Switches the K chart's lower sub-chart by label. For example "MACD" selects 1 and "ENE"
     * selects 12, and an unknown label changes nothing.
     */
    public void selectKlinePara(String name_stockString) {
        // The comparison is exact, so labels must match these strings in case and spelling.
        if ("成交量".equals(name_stockString)) {
            klinesview.changeIndexModelType(0);
        } else if ("MACD".equals(name_stockString)) {
            klinesview.changeIndexModelType(1);
        } else if ("BOLL".equals(name_stockString)) {
            klinesview.changeIndexModelType(7);
        } else if ("KDJ".equals(name_stockString)) {
            klinesview.changeIndexModelType(2);
        } else if ("RSI".equals(name_stockString)) {
            klinesview.changeIndexModelType(3);
        } else if ("BIAS".equals(name_stockString)) {
            klinesview.changeIndexModelType(4);
        } else if ("CCI".equals(name_stockString)) {
            klinesview.changeIndexModelType(5);
        } else if ("热度".equals(name_stockString)) {
            klinesview.changeIndexModelType(9);
        } else if ("W&R".equals(name_stockString)) {
            klinesview.changeIndexModelType(6);
        } else if ("DMA".equals(name_stockString)) {
            klinesview.changeIndexModelType(8);
        } else if ("DMI".equals(name_stockString)) {
            klinesview.changeIndexModelType(10);
        } else if ("EXPMA".equals(name_stockString)) {
            klinesview.changeIndexModelType(11);
        } else if ("ENE".equals(name_stockString)) {
            klinesview.changeIndexModelType(12);
        }
    }

    /**
     * Empty here. showKChartParaSelectMenu calls it, so a subclass that overrides it supplies the
     * menu.
     */
    public void showPopo() {

    }

    /**
     * Copies the quote in myRealTime2 into mStockData, redraws the minute chart and patches the
     * last K bar's high, low and close from the live prices.
     */
    protected void setRealTimeData() {
        // Runs only when a non-zero newest price exists, so an empty quote does not set the
        // model's prices to zero.
        if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null && myRealTime2.getM_lNewPrice().doubleValue() != 0 && !"".equals(myRealTime2.getM_lNewPrice())) {
            FunctionHelper.logD("setRealTimeData 111 mPreClosePrice=" + mStockData.mPreClosePrice);
            // Each missing quote field becomes 0 in the model.
            mStockData.setmOpenPrice(myRealTime2.getM_lOpen() == null ? 0 : myRealTime2.getM_lOpen());
            mStockData.setmMaxPrice(myRealTime2.getM_lMaxPrice() == null ? 0 : myRealTime2.getM_lMaxPrice());
            mStockData.setmMinPrice(myRealTime2.getM_lMinPrice() == null ? 0 : myRealTime2.getM_lMinPrice());
            mStockData.setmPreClosePrice(myRealTime2.getM_lPreClose1() == null ? 0 : myRealTime2.getM_lPreClose1());
            mStockData.setmNewPrice(myRealTime2.getM_lNewPrice() == null ? 0 : myRealTime2.getM_lNewPrice());
            FunctionHelper.logD("setRealTimeData 222 mPreClosePrice=" + mStockData.mPreClosePrice);
            // The minute chart is redrawn because the previous close it reads may have changed.
            fenshi_view.getTreadPriceView().resetDataModel();
            fenshi_view.getTradeVolumnView().resetDataModel();
            fenshi_view.initViewData();
            // K rows use the layout that getKChartValue builds: index 2 is the high, 3 the low and
            // 4 the close, stored as integers.
            int[][] data = mStockData.getKData();
            long[] volData = mStockData.getKVolData();
            // With no K data yet there is no bar to patch.
            if (data != null && volData != null && data.length > 0) {
                final int decLen = mStockData.getmDecimalLen();
                // The array is changed in place, so the bar stored in mStockData gets the update
                // without any call to setKData.
                final int[] last = data[data.length - 1];
                final double open = mStockData.getmOpenPrice();
                final double max = mStockData.getmMaxPrice();
                final double min = mStockData.getmMinPrice();
                final double mnew = mStockData.getmNewPrice();
                // Parsed but not used in the patch below.
                final double vol = Double.parseDouble(myRealTime2.getM_lTotal());
                // 判断是否需要更新K线图的序列
                int max2 = (int) (Math.pow(10, decLen) * max);
                // Prices are scaled by 10^decLen and truncated to match the integer K bars. For
                // example, with decLen 2 a low of 12.349 becomes 1234.
                int min2 = (int) (Math.pow(10, decLen) * min);
                int mnew2 = (int) (Math.pow(10, decLen) * mnew);
                int i = (int) (Math.pow(10, decLen) * open);
                boolean isChange = false;
                // The high only rises and the low only falls. A scaled value of 0 or less is
                // ignored, so a missing price never lowers a bar to zero.
                if (max2 > last[2] && max2 > 0) {
                    last[2] = max2;
                    isChange = true;
                }
                if (min2 < last[3] && min2 > 0) {
                    last[3] = min2;
                    isChange = true;
                }
                // The close follows any positive new price.
                if (mnew2 != last[4] && mnew2 > 0) {
                    last[4] = mnew2;
                    isChange = true;
                }
                // Redraws only when a value changed. false keeps the chart's current index instead
                // of resetting it.
                if (isChange) {
                    klinesview.updateCurrentIndexData(false);
                }
            }
        }
    }

    // 处理《五日分时》请求控制
    protected void setDuoriFenshiData(final MessageWuri message) {
        // Handles one day's reply of a five-day request. Accepted days are kept in date order, up
        // to five, and the whole five-day model is rebuilt each time. Replies for another code or
        // type are only logged.
        int m_lPrevClose = message.hm_lPrevClose;

        final String hcode = message.hcode;
        final short hcode_type = message.m_cCodeType;
        // Both type and code must match, so a late reply from a previous instrument is dropped.
        if (hcode_type == code_type && !TextUtils.isEmpty(hcode) && hcode.equals(code)) {
            short hm_nSize = message.hm_nSize;
            byte[] hby_date = message.date;
            int M_date = message.hm_lDate;
            // The first accepted reply after a reset clears the lists left from any earlier
            // five-day load.
            myindex++;
            if (myindex == 1) {
                MyDateTime.clear();
                timeSharesWuri.clear();
                MyDateTimeInt.clear();
            }
            // M_date为0时用本地保存的交易日期代替
            try {
                // A reply date of 0 is replaced by the locally stored trading date. If that cannot
                // be parsed the date stays 0.
                if (M_date == 0) {
                    String dataString = MarketUtil.getStock_Data(getApplicationContext(), code_type);
                    if (mCodeType == CODE_TYPE.CODE_TYPE_DAZONG || mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI) {
                        dataString = MarketUtil.getDazong_Data(getApplicationContext(), code_type);
                    }
                    // Starts at 0, so an unreadable stored date still gives a number to store and
                    // compare.
                    int myM_date = 0;
                    // A null or non-numeric string from the store is swallowed here.
                    try {
                        myM_date = Integer.parseInt(dataString);
                    } catch (Exception e) {
                    }
                    M_date = myM_date;
                    FunctionHelper.logD("Wuri dataString=" + dataString + " myindex=" + myindex);
                } else {
                    FunctionHelper.logD("Wuri M_date=" + M_date + " myindex=" + myindex);
                }
                // A date already stored means a repeated reply. The counter is taken back so it
                // still counts distinct days.
                if (MyDateTimeInt.contains(M_date)) {
                    //当存在M_date
                    myindex--;
                    // The duplicate is only logged. Its data is dropped.
                    FunctionHelper.logE("Wuri M_date=" + M_date + " 数据重复 myindex-- : " + myindex);
                } else if (myindex >= 1 && myindex <= 5) {
                    // Works on a copy of the reply bytes.
                    byte[] hby_datelist = new byte[hby_date.length];
                    System.arraycopy(hby_date, 0, hby_datelist, 0, hby_date.length);
                    // The price unit is looked up from the reply's type. It equals priceunt
                    // because the types were checked to match.
                    double pinzhongbeishu = MoreUtils.getPriceunit(mContext, hcode_type);
                    // Decodes hm_nSize points as per-point volume increments. Each day's volume
                    // count restarts every getMinTotalPoint() points.
                    List<TimeShare> timeShares = getHTimeSharesWuri(mContext, m_lPrevClose, pinzhongbeishu, hcode, hby_datelist, hm_nSize, null, mStockData.getMinTotalPoint());
                    // 保持顺序
                    int k = 0;
                    // Finds the first stored date later than the new one, so the lists stay
                    // ascending. For example, with stored days 3 and 5, a new day 4 gives k = 1.
                    for (k = 0; k < MyDateTimeInt.size(); k++) {
                        if (M_date < MyDateTimeInt.get(k)) {
                            break;
                        }
                    }
                    // If no later date exists the day is appended at the end.
                    if (k == MyDateTimeInt.size()) {
                        timeSharesWuri.addAll(timeShares);
                        MyDateTimeInt.add(M_date);
                        MyDateTime.add(M_date + "");
                    } else {
                        // Inserts the day's block at k times the point count. This assumes each
                        // stored day holds exactly getMinTotalPoint() points.
                        timeSharesWuri.addAll(k * mStockData.getMinTotalPoint(), timeShares);
                        MyDateTimeInt.add(k, M_date);
                        MyDateTime.add(k, M_date + "");
                    }

                    // Day labels for the chart, in the same order as the points.
                    String[] time = MyDateTime.toArray(new String[MyDateTime.size()]);

                    // Room for five full days. A day still missing leaves nulls at the end of
                    // data.
                    int totalPoint = mStockData.getMinTotalPoint() * 5;

                    // Each row is time, price, running average and the point's volume.
                    double[][] data = new double[totalPoint][];
                    double[] volumes = new double[totalPoint];

                    // Columns: 0 is the point's time, 1 the price, 2 the day's running average
                    // price, 3 the point's volume.
                    double[][] temp = new double[timeSharesWuri.size()][4];
                    double Sumturnover = 0, Sumvolume = 0;
                    // Time and sums use i modulo the point count, so each day starts again at its
                    // first point.
                    for (int i = 0; i < timeSharesWuri.size(); i++) {
                        TimeShare myTrendaPackage = timeSharesWuri.get(i);
                        double m_lTotal = myTrendaPackage.getM_lTotal();
                        double m_lNewPrice = myTrendaPackage.getM_lNewPrice();
                        // Negative volumes count as 0.
                        if (m_lTotal < 0) {
                            m_lTotal = 0;
                        }

                        // Every day shares the same time axis from the schedule string.
                        temp[i][0] = getStockDataTimes(open_close_time, i % mStockData.getMinTotalPoint());
                        temp[i][1] = m_lNewPrice;
                        temp[i][3] = m_lTotal;

                        // 每天第一个点重新累计
                        if (i % mStockData.getMinTotalPoint() == 0) {
                            // The average restarts each day. The day's first volume in volumes
                            // comes from the branch below.
                            Sumturnover = 0;
                        }
                        // volumes holds the running volume within the day, not the increment.
                        if (i % mStockData.getMinTotalPoint() == 0) {
                            volumes[i] = m_lTotal;
                        } else {

                            volumes[i] = volumes[i - 1] + m_lTotal;
                        }
                        // Volume-weighted average. For example, prices 10 and 11 with volumes 100
                        // and 300 give 0.43 / 400 * 10000 = 10.75.
                        Sumturnover = Sumturnover + temp[i][1] / 10000 * temp[i][3];
                        // Dividing by 10000 here and multiplying back cancels out. The result is
                        // sum(price * volume) / sum(volume).
                        temp[i][2] = (Sumturnover / volumes[i]) * 10000;
                    }
                    // With one point or none, data stays all null rows.
                    if (timeSharesWuri.size() > 1) {
                        System.arraycopy(temp, 0, data, 0, timeSharesWuri.size());
                    }

                    // The five-day point count is five times the single-day count.
                    mStockData.setMinWuriTotalPoint(mStockData.getMinTotalPoint() * 5);
                    mStockData.setMinWuriData(data);
                    mStockData.setMinWuriLength(timeSharesWuri.size());
                    mStockData.setMinWuriTradeVolum(volumes);
                    mStockData.setMinWuriDateString(time);

                    // Reset, then initViewData, as for the single-day chart.
                    dt_wuri_timesview.getTreadPriceView().resetDataModel();
                    dt_wuri_timesview.getTradeVolumnView().resetDataModel();

                    dt_wuri_timesview.initViewData();


                    // After the fifth day, day K-lines are requested once if none are loaded. The
                    // flag stops a second request for the rest of the activity's life.
                    if (myindex == 5 && !mPreGetData_KLINE_DAY
                        && (mStockData.getKData(KLinePeriod.PERIOD_DAY) == null || mStockData.getKData(KLinePeriod.PERIOD_DAY).length <= 0)) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_DAY);
                        mPreGetData_KLINE_DAY = true;
                    }
                }
            } catch (Exception e) {
            }
        } else {
            FunctionHelper.logE("Wuri hcode=" + hcode + " code=" + code);
        }
    }

    /**
     * Decodes hm_nSize points of 20 bytes each into TimeShare objects. The price is at offset 0
     * and the running total at offset 4, both 4-byte integers. The result holds per-point volume
     * increments. New points are added to htimeShares when it is given, or to a new list.
     */
    public List<TimeShare> getHTimeSharesWuri(Context context, double hm_lPrevClose, double pinzhongbeishu, String hcode, byte[] b, int hm_nSize, List<TimeShare> htimeShares,
            int minTotalPoint) {
        // Running totals after clean-up, one per point, indexed like the output.
        List<Double> list = new ArrayList<Double>();
        List<TimeShare> timeShares = htimeShares == null ? new ArrayList<TimeShare>()
                                     : htimeShares;
        // Reused buffers for the two fields. The rest of each 20-byte record is skipped.
        byte[] m_lNewPrice = new byte[4];
        byte[] m_lTotal = new byte[4];
        // Expects at least hm_nSize records in b.
        if (b.length >= 4) {
            for (int i = 0; i < hm_nSize; i++) {
                TimeShare timeShare = new TimeShare();
                // Record i starts at byte i * 20.
                System.arraycopy(b, i * 20, m_lNewPrice, 0, 4);
                System.arraycopy(b, i * 20 + 4, m_lTotal, 0, 4);
                if ("".equals(m_lNewPrice) || "".equals(m_lTotal)) {
                    return timeShares;
                }
                // The raw price is divided by the unit, then formatted by
                // DoubleUtil.getDoubleToStringThree and parsed back.
                String DoubleToStringThree = DoubleUtil.getDoubleToStringThree(DataByteUtil.byteToInt(m_lNewPrice) / pinzhongbeishu);
                double mm_lNewPrice = Double.parseDouble(DoubleToStringThree);
                // A zero first price becomes the previous close scaled by the same unit.
                if (i == 0 && mm_lNewPrice == 0.0) {
                    mm_lNewPrice = hm_lPrevClose / pinzhongbeishu;
                }
                // A later zero price repeats the previous point's price, so the line has no drops
                // to zero.
                if (i > 0 && mm_lNewPrice == 0.0) {
                    mm_lNewPrice = timeShares.get(timeShares.size() - 1).getM_lNewPrice();
                }
                double m_lTotal_my;
                // For types other than CODE_TYPE_GUONEIZHISHU and CODE_TYPE_ZHISHU the running
                // total is divided by 100.
                double indextotal = DataByteUtil.byteToInt(m_lTotal);
                // setFenshiData scales totals the same way, so the one-day and five-day volumes
                // match.
                if (mCodeType != CODE_TYPE.CODE_TYPE_GUONEIZHISHU && mCodeType != CODE_TYPE.CODE_TYPE_ZHISHU) {
                    indextotal /= 100;
                }
                // 解决重数据问题
                if (i % minTotalPoint == 0) {
                    // At each day's first point the total restarts, with negatives clamped to 0.
                    m_lTotal_my = (indextotal >= 0) ? indextotal : 0;
                    list.add(m_lTotal_my);
                } else if (indextotal <= 0 || indextotal < list.get(i - 1)) {
                    list.add(list.get(i - 1));
                } else {
                    m_lTotal_my = indextotal;
                    list.add(m_lTotal_my);
                }
                // Output is the difference between running totals. For example, totals 500, 800,
                // 700, 900 are cleaned to 500, 800, 800, 900 and give 500, 300, 0, 100.
                if (i % minTotalPoint == 0) {
                    timeShare.setM_lNewPrice(mm_lNewPrice);
                    timeShare.setM_lTotal(list.get(i));
                    timeShares.add(timeShare);
                } else {
                    timeShare.setM_lNewPrice(mm_lNewPrice);
                    // Because the cleaned totals never fall within a day, increments are never
                    // negative.
                    timeShare.setM_lTotal(list.get(i) - list.get(i - 1));
                    timeShares.add(timeShare);
                }
            }

        }
        // Returns an empty list when b has fewer than 4 bytes.
        return timeShares;
    }

    /**
     * Handles the single-day minute reply. Records are 8 bytes each: a 4-byte price, then a 4-byte
     * running total. It cleans both, computes the average line, stores the results in mStockData
     * and then asks once for five-day data.
     */
    protected void setFenshiData(final MessageFenshi message) {
        short nHisLen2 = message.nHisLen2;
        byte[] by_date2 = message.date;
        final String m_code = message.m_code;
        final short hcode_type = message.m_cCodeType;
        // A reply for another code or type is only logged.
        if (hcode_type == code_type && !TextUtils.isEmpty(m_code) && m_code.equals(code)) {
            // 处理分时返回的
            FunctionHelper.logD("Fenshi nHisLen2=" + nHisLen2 + " code=" + code);
            // Holds the raw integers first. Scaling and clean-up happen in the loop below.
            List<TimeShare> timeShares = new ArrayList<TimeShare>();
            byte[] mm_lNewPrice = new byte[4];
            byte[] mm_lTotal = new byte[4];
            // Expects at least nHisLen2 * 8 bytes.
            for (int i = 0; i < nHisLen2; i++) {
                TimeShare timeShare = new TimeShare();
                // Record i starts at byte i * 8.
                System.arraycopy(by_date2, i * 8, mm_lNewPrice, 0, 4);
                System.arraycopy(by_date2, i * 8 + 4, mm_lTotal, 0, 4);
                timeShare.setM_lNewPrice(DataByteUtil.byteToInt(mm_lNewPrice));
                timeShare.setM_lTotal(DataByteUtil.byteToInt(mm_lTotal));
                timeShares.add(timeShare);
                if ("".equals(mm_lNewPrice) || "".equals(mm_lTotal)) {
                    return;
                }
            }
            // Replaced, not cleared, on every reply.
            listtimeShares = new ArrayList<TimeShare>();
            List<Double> myList = new ArrayList<Double>();
            // A reply with one point or none leaves the minute model untouched.
            if (timeShares.size() > 1) {
                // data and volumes are sized to the schedule's point count, so a reply with more
                // points than that would index past their end.
                int totalPoint = mStockData.getMinTotalPoint();
                double[][] data = new double[totalPoint][];
                double[] volumes = new double[totalPoint];

                // Same column layout as the five-day rows: time, price, average, volume.
                double[][] temp = new double[timeShares.size()][4];
                double Sumturnover = 0, Sumvolume = 0;
                for (int i = 0; i < timeShares.size(); i++) {
                    TimeShare myTrendaPackage = timeShares.get(i);
                    double indextotal = myTrendaPackage.getM_lTotal();
                    // Same divide-by-100 rule as getHTimeSharesWuri, so the two charts agree.
                    if (mCodeType != CODE_TYPE.CODE_TYPE_GUONEIZHISHU && mCodeType != CODE_TYPE.CODE_TYPE_ZHISHU) {
                        indextotal /= 100;
                    }
                    double m_lTotal;
                    // 解决重数据问题
                    if (i == 0) {
                        // The first total is kept as is, with a negative clamped to 0. Later
                        // totals that are zero or falling keep the previous value, so increments
                        // are never negative.
                        m_lTotal = (indextotal >= 0) ? indextotal : 0;
                        myList.add(m_lTotal);
                    } else if (indextotal <= 0 || indextotal < myList.get(i - 1)) {
                        m_lTotal = myList.get(i - 1);
                        myList.add(m_lTotal);
                    } else {
                        m_lTotal = indextotal;
                        myList.add(m_lTotal);
                    }
                    // The raw price is divided by priceunt and rounded through
                    // DoubleUtil.getDoubleToStringFour.
                    double m_lNewPrice = Double.parseDouble(
                                             DoubleUtil.getDoubleToStringFour(myTrendaPackage.getM_lNewPrice() / priceunt));
                    // 解决分时价格为0数据问题
                    if (i == 0 && m_lNewPrice <= 0.0) {
                        // A zero first price uses the quote's open if it is positive, or else the
                        // previous close from the Intent.
                        if (myRealTime2 != null && myRealTime2.getM_lOpen() != null && myRealTime2.getM_lOpen() > 0) {
                            m_lNewPrice = myRealTime2.getM_lOpen();
                        } else {
                            m_lNewPrice = Double.parseDouble(m_lPreClose1) / priceunt;
                        }
                    } else {
                        // A later price of zero or less repeats the previous cleaned price from
                        // listtimeShares.
                        if (m_lNewPrice <= 0) {
                            m_lNewPrice = listtimeShares.get(i - 1).getM_lNewPrice();
                        }
                    }
                    // listtimeShares stores per-minute increments, like the five-day data.
                    TimeShare timeShare = new TimeShare();
                    if (i == 0) {
                        timeShare.setM_lTotal(myList.get(i));
                        timeShare.setM_lNewPrice(m_lNewPrice);
                        listtimeShares.add(timeShare);
                    } else {
                        timeShare.setM_lTotal(myList.get(i) - myList.get(i - 1));
                        timeShare.setM_lNewPrice(m_lNewPrice);
                        listtimeShares.add(timeShare);
                    }

                    // i is the point's index from the open. getStockDataTimes turns it into an
                    // HHMM time.
                    temp[i][0] = getStockDataTimes(open_close_time, i);
                    temp[i][1] = m_lNewPrice;
                    if (i == 0) {
                        temp[i][3] = m_lTotal;
                    } else {
                        temp[i][3] = m_lTotal - myList.get(i - 1);
                    }
                    // Running sums for the volume-weighted average. It is computed the same way as
                    // in setDuoriFenshiData, without a daily reset.
                    Sumturnover = Sumturnover + temp[i][1] / 10000 * temp[i][3];
                    Sumvolume = Sumvolume + temp[i][3];
                    if (Sumvolume > 0) {
                        // With mHasAvgLine off, or before any volume arrives, the average slot
                        // holds the price, so the line overlaps the price line.
                        temp[i][2] = fenshi_view.mHasAvgLine ? ((Sumturnover / Sumvolume) * 10000) : temp[i][1];
                    } else {
                        temp[i][2] = temp[i][1];
                    }
                    // volumes gets the cleaned running total, while column 3 of the row gets the
                    // increment.
                    volumes[i] = m_lTotal;
                }
                // Always true at this point, because the outer check already needs more than one
                // point.
                if (timeShares.size() > 1) {
                    System.arraycopy(temp, 0, data, 0, timeShares.size());
                }
                // Stored again unchanged. The count comes from the model.
                mStockData.setMinTotalPoint(totalPoint);
                mStockData.setMinData(data);
                mStockData.setMinLength(timeShares.size());
                mStockData.setMinTradeVolum(volumes);
                fenshi_view.getTreadPriceView().resetDataModel();
                fenshi_view.getTradeVolumnView().resetDataModel();
                fenshi_view.initViewData();

                // 请求五日的历史数据
                if (timeShares.size() > 1) {
                    // Asks for five-day data only when none is loaded. The flag limits this to one
                    // request even though minute replies keep arriving.
                    if (mStockData.getMinWuriLength() <= 0) {
                        // The flag is never cleared in this class, so a later reload of five-day
                        // data must come from elsewhere.
                        if (!mPreGetData_DUORI_FENSHI) {
                            mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);
                            mPreGetData_DUORI_FENSHI = true;
                        }
                    }
                }


            }
        } else {
            FunctionHelper.logE("Fenshi m_code=" + m_code + " code=" + code);
        }
    }

    /**
     * Handles a tick reply: queues the next poll, stores the message and hands parsing to the sub
     * thread. The list updates later through MSG_UPDATE_LIST_VIEW_FEN_BI.
     */
    protected void setFenBiData(final MessageFenshi message) {
        FunctionHelper.logI("fen bi data coming...");
        // Each reply queues another poll after 500 ms. The poll handler clears duplicates and also
        // re-posts itself every 9000 ms.
        mRequestHandler.sendEmptyMessageDelayed(MSG_REQUEST_FEN_BI, 500);

        // Only the newest message is kept. A parse job that has not run yet will read this one.
        mMessageFenshi_fenbi_data = message;
        // Parsing is done off the main thread. Its result reaches the adapter through mLock.
        mSubThreadHandler.sendEmptyMessage(MSG_SUB_THREAD_PARSE_FEN_BI_DATA);

        // On the fenshi tab the fl_fragmen view is hidden once tick data arrives.
        if (MyViewBiaoshi == 0) {
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    /**
     * bytes转换成详细分笔list
     *
     * @param bytes
     * @return
     */
    public static List<AnsStockTickDate> getStockTickEntity(byte[] bytes) {


        // Layout: a fixed header whose m_nSize field gives the count, then that many
        // StockTickDateByte records packed back to back. The sizes come from JavaStruct.pack of
        // empty instances.
        AnsStockTickDateByte ansStockTickDateByte = new AnsStockTickDateByte();

        List<AnsStockTickDate> list = new ArrayList<AnsStockTickDate>();

        try {
            // Packing an empty header gives its byte length.
            int length2 = JavaStruct.pack(ansStockTickDateByte).length;
            byte[] bsbuf = new byte[length2];

            // A null or too-short buffer gives an empty list, not null.
            if (bytes != null && bytes.length >= length2) {

                System.arraycopy(bytes, 0, bsbuf, 0, bsbuf.length);


                // Fills the header fields from the first length2 bytes.
                JavaStruct.unpack(ansStockTickDateByte, bsbuf);

                //总个数
                int size = DataByteUtil.byteToInt(ansStockTickDateByte.m_nSize);

                // An empty record instance, packed only to measure one record's length.
                StockTickDateByte stockTickDateByte = new StockTickDateByte();

                // Length of one tick record in bytes.
                int stLength = JavaStruct.pack(stockTickDateByte).length;

                // Room for all records after the header. For example, 10 records of 14 bytes each
                // need 140 bytes.
                bsbuf = new byte[stLength * size];
                // If the buffer holds fewer records than m_nSize claims, the list stays empty.
                if (bytes.length - length2 >= bsbuf.length) {
                    System.arraycopy(bytes, length2, bsbuf, 0, bsbuf.length);


                    // Record j starts at byte j * stLength inside the record block.
                    for (int j = 0; j <= size - 1; j++) {

                        byte[] stbuf = new byte[stLength];

                        StockTickDateByte stockTickDateByte1 = new StockTickDateByte();
                        System.arraycopy(bsbuf, stbuf.length * j, stbuf, 0, stbuf.length);


                        // Each record gets its own struct, so fields from earlier records cannot
                        // leak into later ones.
                        JavaStruct.unpack(stockTickDateByte1, stbuf);

                        AnsStockTickDate ansStockTickDate = new AnsStockTickDate();

                        // The time is a 2-byte short. The four price fields are 4-byte integers
                        // kept raw, not divided by the price unit.
                        ansStockTickDate.setM_nTime(DataByteUtil.byteToShort(stockTickDateByte1.m_nTime));
                        ansStockTickDate.setM_lNewPrice(DataByteUtil.byteToInt(stockTickDateByte1.m_lNewPrice));
                        ansStockTickDate.setM_lCurrent(DataByteUtil.byteToInt(stockTickDateByte1.m_lCurrent));
                        ansStockTickDate.setM_lBuyPrice(DataByteUtil.byteToInt(stockTickDateByte1.m_lBuyPrice));
                        ansStockTickDate.setM_lSellPrice(DataByteUtil.byteToInt(stockTickDateByte1.m_lSellPrice));

                        list.add(ansStockTickDate);

                    }
                    FunctionHelper.logI("Fenbi list.size=" + list.size() + " size=" + size);
                }
            }
        } catch (StructException e) {


            // A struct error returns null instead of a partial list. The sub-thread caller ignores
            // it.
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Turns a point index from the open into an HHMM time. The schedule's tokens are read as open
     * and close minutes of up to four sessions, and the index is walked through them. Tokens equal
     * to "1" are skipped.
     */
    public static int getStockDataTimes(String open_close_time, int index) {
        int time = 0;
        if (!TextUtils.isEmpty(open_close_time)) {
            List<String> myList = new ArrayList<String>();
            // Each character '[', ']' and '-' is a separate delimiter.
            String split = "[]-";
            // A schedule with no digits gives 0, which convertTimes leaves as 0.
            StringTokenizer token = new StringTokenizer(open_close_time, split);
            while (token.hasMoreTokens()) {
                String s = token.nextToken();
                // Tokens equal to "1" are dropped before counting, so they never take a session
                // slot.
                if (!"1".equals(s)) {
                    myList.add(s);
                }
            }
            // Eight or more tokens mean four sessions. The last close is not checked, so indexes
            // past it run on past the close.
            if (myList.size() >= 8) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                int time3 = Integer.parseInt(myList.get(2));
                int time4 = Integer.parseInt(myList.get(3));
                int time5 = Integer.parseInt(myList.get(4));
                int time6 = Integer.parseInt(myList.get(5));
                int time7 = Integer.parseInt(myList.get(6));
                int time8 = Integer.parseInt(myList.get(7));
                // Example with sessions 570 to 690 and 780 to 900: index 120 gives 690 (11:30),
                // and index 121 gives 780 + 1 = 781 (13:01).
                if (index + time1 <= time2) {
                    time = time1 + index;
                } else {
                    // i is the number of points past the first session's close.
                    int i = index - (time2 - time1);
                    if (i + time3 <= time4) {
                        time = time3 + i;
                    } else {
                        int i1 = i - (time4 - time3);
                        if (i1 + time5 <= time6) {
                            time = time5 + i1;
                        } else {
                            int i2 = i1 - (time6 - time5);
                            // The fourth session has no upper bound.
                            time = time7 + i2;
                        }
                    }
                }
            } else if (myList.size() == 6) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                int time3 = Integer.parseInt(myList.get(2));
                int time4 = Integer.parseInt(myList.get(3));
                int time5 = Integer.parseInt(myList.get(4));
                int time6 = Integer.parseInt(myList.get(5));
                // Same walk for three sessions.
                if (index + time1 <= time2) {
                    time = time1 + index;
                } else {
                    int i = index - (time2 - time1);
                    if (i + time3 <= time4) {
                        time = time3 + i;
                    } else {
                        // Past the second session the index counts on from the third session's
                        // open.
                        time = time5 + i - (time4 - time3);
                    }
                }

            } else if (myList.size() >= 4) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                int time3 = Integer.parseInt(myList.get(2));
                int time4 = Integer.parseInt(myList.get(3));
                if (index + time1 <= time2) {
                    time = time1 + index;
                } else {
                    // Two sessions, used for 4, 5 or 7 tokens. Past the first close the index
                    // counts on from the second open.
                    time = time3 + index - (time2 - time1);
                }
            } else if (myList.size() == 2) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                // One session. The close is not used.
                time = time1 + index;
            }

        }

        // Any other token count, or an empty string, gives time 0.
        return convertTimes(time);
    }

    /**
     * Counts minute points in a day: the sum of session lengths plus one for the opening point.
     * Sessions 570 to 690 and 780 to 900 give 120 + 120 + 1 = 241. An empty string gives 0, and a
     * non-numeric token throws NumberFormatException.
     */
    public static int getMinTotalPoint(String open_close_time) {
        if (!TextUtils.isEmpty(open_close_time)) {
            List<String> myList = new ArrayList<String>();
            String split = "[]-";
            StringTokenizer token = new StringTokenizer(open_close_time, split);
            int time = 0;
            while (token.hasMoreTokens()) {
                String s = token.nextToken();
                if (!"1".equals(s)) {
                    myList.add(s);
                }
            }
            if (myList.size() >= 8) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                int time3 = Integer.parseInt(myList.get(2));
                int time4 = Integer.parseInt(myList.get(3));
                int time5 = Integer.parseInt(myList.get(4));
                int time6 = Integer.parseInt(myList.get(5));
                int time7 = Integer.parseInt(myList.get(6));
                int time8 = Integer.parseInt(myList.get(7));
                // The +1 counts the first session's opening minute. A later session's open is not
                // a point, so 13:00 is skipped while 13:01 follows 11:30.
                time = (time2 - time1) + (time4 - time3) + (time6 - time5) + (time8 - time7) + 1;
                return time;
            } else if (myList.size() == 6) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                int time3 = Integer.parseInt(myList.get(2));
                int time4 = Integer.parseInt(myList.get(3));
                int time5 = Integer.parseInt(myList.get(4));
                int time6 = Integer.parseInt(myList.get(5));
                time = (time2 - time1) + (time4 - time3) + (time6 - time5) + 1;
                return time;
            } else if (myList.size() >= 4) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                int time3 = Integer.parseInt(myList.get(2));
                int time4 = Integer.parseInt(myList.get(3));
                time = (time2 - time1) + (time4 - time3) + 1;
                return time;
            } else if (myList.size() == 2) {
                int time1 = Integer.parseInt(myList.get(0));
                int time2 = Integer.parseInt(myList.get(1));
                time = (time2 - time1) + 1;
                return time;
            }
        }
        // Reached for an empty string and for 1 or 3 tokens.
        return 0;
    }

    /**
     * Turns minutes after midnight into HHMM. For example, 781 gives 13 * 100 + 1 = 1301.
     */
    public static int convertTimes(int time) {
        return (time / 60) * 100 + time % 60;
    }

    /**
     * Used when the market is closed. It sends a kind-5 request from CompAskDataPackage and does
     * nothing when code is null or the activity is finishing.
     */
    protected void GetWuriFirstData() {
        if (!isFinishing()) {
            // Every request uses this pattern: the service action, type 1, the details action, and
            // the packed bytes under bytes_package.
            final Intent intent9 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent9.putExtra("type", 1);
            if (code != null) {
                FunctionHelper.logI("GetWuriFirstData code=" + code + " name=" + name + " code_type=" + code_type);
                // 5 is the request kind passed to CompAskDataPackage.
                byte[] mybyte2 = Tcp_Conn_Controller.CompAskDataPackage(5, code_type, code);
                intent9.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
                intent9.putExtra("bytes_package", mybyte2);
                localBroadcastManager.sendBroadcast(intent9);
            }
        }
    }

    /**
     * Used when the market is open, together with the delayed date-0 history request. It sends
     * kind 4 from CompAskDataPackage.
     */
    protected void GetFourData() {
        if (!isFinishing()) {
            final Intent intent9 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent9.putExtra("type", 1);
            if (code != null) {
                FunctionHelper.logI("GetFourData code=" + code + " name=" + name + " code_type=" + code_type);
                // Only the kind differs from GetWuriFirstData.
                byte[] mybyte2 = Tcp_Conn_Controller.CompAskDataPackage(4, code_type, code);
                intent9.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
                intent9.putExtra("bytes_package", mybyte2);
                localBroadcastManager.sendBroadcast(intent9);
            }
        }
    }

    /**
     * Asks for historical minute data of one date. MSG_REQUEST_DUORI_FENSHI_2 passes date 0.
     * Unlike the other requests it does not check code for null.
     */
    protected void getHistoryFenShi(short code_type, String code, int m_lDate) {
        if (!isFinishing()) {
            FunctionHelper.logI("getHistoryFenShi code=" + code + " name=" + name + " code_type=" + code_type);
            final Intent intent_fsh = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent_fsh.putExtra("type", 1);
            // Uses the parameters, not the fields, so it can ask for another instrument.
            byte[] mybyte = Tcp_Conn_Controller.HistoryTrendPackage(code_type, code, m_lDate);
            intent_fsh.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent_fsh.putExtra("bytes_package", mybyte);
            localBroadcastManager.sendBroadcast(intent_fsh);
        }
    }

    //请求历史数据指令接口
    public void getHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum, final String m_index) {
        // Asks for K-line bars. m_cPeriod is 16 for day-based periods and 48 for minute periods.
        // m_nDay is the number of base units, and m_nPeriodNum is the units per bar; for example,
        // a week is 1400 = 200 bars × 7. m_index is the letter that getKChartValue reads back as
        // the period tag.
        if (!isFinishing()) {
            final Intent intent4 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent4.putExtra("type", 1);
            if (code != null) {
                FunctionHelper.logI("getHistory code=" + code + " name=" + name + " code_type=" + code_type);
                // The tag letter travels inside the package, which is how getKChartValue tells
                // periods apart.
                byte[] mybyte2 = Tcp_Conn_Controller.TeachPackage(code_type, code, m_cPeriod, m_nDay, m_nPeriodNum, m_index);
                intent4.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
                intent4.putExtra("bytes_package", mybyte2);
                localBroadcastManager.sendBroadcast(intent4);
            }
        }
    }

    /**
     * 请求第一个品种的实时数据
     *
     * @param realTime2s 实时数据列表
     */
    @SuppressWarnings("rawtypes")
    public void getVlaue(List<MyRealTime2> realTime2s) {

        // Only the first quote in the list is requested.
        if (!isFinishing() && realTime2s != null && realTime2s.size() > 0) {

            // Its code and type are sent even if the fields code and code_type differ.
            MyRealTime2 realTime2 = realTime2s.get(0);

            getVlaue(realTime2);
        }
    }

    /**
     * Sends two quote requests for one instrument, kinds 513 and 2561 from realPackage, as two
     * broadcasts.
     */
    public void getVlaue(MyRealTime2 realTime2) {
        if (!isFinishing() && realTime2 != null && realTime2.getCode().getBytes() != null && realTime2.getCode().getBytes().length > 0) {

            FunctionHelper.logI("getrealTimeVlaue code=" + code + " name=" + name + " code_type=" + code_type);
            List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
            MCodeByte mCodeByte = new MCodeByte();
            // The code's bytes are placed in a 6-byte field, and the type is sent as a 2-byte
            // short.
            mCodeByte.m_cCode2 = DataByteUtil.byteArrayAssign(realTime2.getCode().getBytes(), new byte[6]);
            mCodeByte.m_cCodeType2 = DataByteUtil.shortToByte(realTime2.getM_codeType());
            mCodeBytes.add(mCodeByte);

            final Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent.putExtra("type", 1);
            // First request, kind 513.
            byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
            intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent.putExtra("bytes_package", mybyte);
            localBroadcastManager.sendBroadcast(intent);
            Intent datingintent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            datingintent.putExtra("type", 1);
            // Second request, kind 2561, built from the same code list.
            byte[] mybytes = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
            datingintent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            datingintent.putExtra("bytes_package", mybytes);
            localBroadcastManager.sendBroadcast(datingintent);
        }
    }

    /**
     * Asks for the single-day minute data. The reply is handled by setFenshiData.
     */
    public void getFenShi(short code_type, String code) {
        if (!isFinishing()) {
            final Intent intent4 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent4.putExtra("type", 1);
            if (code != null) {
                FunctionHelper.logI("getFenShi code=" + code + " name=" + name + " code_type=" + code_type);
                // Uses the parameters, so a caller must pass the current code and type.
                byte[] mybyte2 = Tcp_Conn_Controller.TrendPackage(code_type, code);
                intent4.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
                intent4.putExtra("bytes_package", mybyte2);
                localBroadcastManager.sendBroadcast(intent4);
            }
        }
    }

    /**
     * Created while the activity object is built on the main thread, so it runs on the main looper
     * and may touch views. It queues requests, paces polling and applies results handed over by
     * the sub thread.
     */
    protected Handler mRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once finishing, only the self-repeating and chained minute requests are removed. Any
            // other message is ignored when it arrives.
            if (BaseDetailsView.this.isFinishing()) {
                    // 已经结束，后面的请求不再执行
                    BaseDetailsView.this.mRequestHandler.removeMessages(MSG_REQUEST_FEN_BI);
                    // These chained requests would otherwise keep re-posting.
                    BaseDetailsView.this.mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_1);
                    BaseDetailsView.this.mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_2);
            } else {
                switch (msg.what) {
                // Merges the cached K data. Each period is taken from the cache only when the live
                // model has none, so data already fetched wins.
                case MSG_STOCK_DATA_CAHCE_READY:
                    // Collapses duplicate ready signals.
                    mRequestHandler.removeMessages(MSG_STOCK_DATA_CAHCE_READY);
                    // The cache is never cleared, so later ready signals merge from the same
                    // object.
                    if (mStockDataCache != null) {
                        // 日K以上的
                        if (mStockDataCache.getKData(KLinePeriod.PERIOD_DAY) != null && mStockData.getKData(KLinePeriod.PERIOD_DAY) == null) {
                            // Bars and volumes are set together so their lengths match.
                            mStockData.setKData(mStockDataCache.getKData(KLinePeriod.PERIOD_DAY), KLinePeriod.PERIOD_DAY);
                            mStockData.setKVolData(mStockDataCache.getKVolData(KLinePeriod.PERIOD_DAY), KLinePeriod.PERIOD_DAY);
                        }
                        if (mStockDataCache.getKData(KLinePeriod.PERIOD_WEEK) != null && mStockData.getKData(KLinePeriod.PERIOD_WEEK) == null) {
                            mStockData.setKData(mStockDataCache.getKData(KLinePeriod.PERIOD_WEEK), KLinePeriod.PERIOD_WEEK);
                            mStockData.setKVolData(mStockDataCache.getKVolData(KLinePeriod.PERIOD_WEEK), KLinePeriod.PERIOD_WEEK);
                        }
                        if (mStockDataCache.getKData(KLinePeriod.PERIOD_MONTH) != null && mStockData.getKData(KLinePeriod.PERIOD_MONTH) == null) {
                            mStockData.setKData(mStockDataCache.getKData(KLinePeriod.PERIOD_MONTH), KLinePeriod.PERIOD_MONTH);
                            mStockData.setKVolData(mStockDataCache.getKVolData(KLinePeriod.PERIOD_MONTH), KLinePeriod.PERIOD_MONTH);
                        }
                        // false keeps the chart's position while adding the cached periods.
                        if (klinesview != null) {
                            klinesview.updateCurrentIndexData(false);
                        }
                    }
                    break;
                // Starts a five-day load: clears the day counter, then chooses the request style
                // by whether the market is still open.
                case MSG_REQUEST_DUORI_FENSHI_1:
                    mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_1);
                    mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_2);
                    FunctionHelper.logD("MSG_REQUEST_DUORI_FENSHI_1");
                    // The next accepted reply becomes day 1 and clears the old five-day lists.
                    myindex = 0;
                    // Skipped when no type came in the Intent.
                    if (code_type != 0) {
                        // Without a stored schedule, isInkaipanTime cannot compute a close, so
                        // nothing is sent.
                        if (isOpenCloseTimeCorrect()) {
                            // Before the computed close, which includes before the open,
                            // GetFourData runs together with a date-0 history request 100 ms
                            // later. After the close only GetWuriFirstData is sent.
                            if (!isInkaipanTime()) {
                                // 收盘
                                GetWuriFirstData();
                            } else {
                                // 开盘
                                GetFourData();
                                // The delay puts the history request after the kind-4 request in
                                // the broadcast order.
                                mRequestHandler.sendEmptyMessageDelayed(MSG_REQUEST_DUORI_FENSHI_2, 100);
                            }
                        }
                    }
                    break;

                // Sends the date-0 minute history request.
                case MSG_REQUEST_DUORI_FENSHI_2:
                    mRequestHandler.removeMessages(MSG_REQUEST_DUORI_FENSHI_2);
                    FunctionHelper.logD("MSG_REQUEST_DUORI_FENSHI_2");
                    // Date 0 may come back as a reply with date 0, which setDuoriFenshiData
                    // replaces with the stored trading date.
                    getHistoryFenShi(code_type, code, 0);
                    break;

                // Cases from here to the 120-minute case send the first K-line load for one period
                // each. Their letters b to i map to periods in getKChartValue.
                case MSG_REQUEST_KLINE_DAY:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_DAY);
                    // 200 daily bars, tag "b".
                    getHistory((short) 16, (short) 200, (short) 1, "b");
                    break;

                case MSG_REQUEST_KLINE_WEEK:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_WEEK);
                    // 1400 days at 7 per bar, so 200 weekly bars, tag "c".
                    getHistory((short) 16, (short) 1400, (short) 7, "c");
                    break;

                case MSG_REQUEST_KLINE_MONTH:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_MONTH);
                    // 6000 days at 30 per bar, so 200 monthly bars, tag "d".
                    getHistory((short) 16, (short) 6000, (short) 30, "d");
                    break;

                case MSG_REQUEST_KLINE_5_MIN:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_5_MIN);
                    // Minute periods use base 48 with factors 1, 3, 6, 12 and 24 for 5, 15, 30, 60
                    // and 120 minutes, which are multiples of the 5-minute unit.
                    getHistory((short) 48, (short) 200, (short) 1, "e");
                    break;

                case MSG_REQUEST_KLINE_15_MIN:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_15_MIN);
                    // 600 at 3 per bar, so 200 bars of 15 minutes, tag "f".
                    getHistory((short) 48, (short) 600, (short) 3, "f");
                    break;

                case MSG_REQUEST_KLINE_30_MIN:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_30_MIN);
                    getHistory((short) 48, (short) 1200, (short) 6, "g");
                    break;

                case MSG_REQUEST_KLINE_60_MIN:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_60_MIN);
                    // 2400 at 12 per bar, so 200 bars of 60 minutes, tag "h".
                    getHistory((short) 48, (short) 2400, (short) 12, "h");
                    break;

                case MSG_REQUEST_KLINE_120_MIN:
                    mRequestHandler.removeMessages(MSG_REQUEST_KLINE_120_MIN);
                    // 1200 at 24 per bar, so 50 bars of 120 minutes, tag "i".
                    getHistory((short) 48, (short) 1200, (short) 24, "i");
                    break;

                // Tick polling loop. It asks for ticks only between 09:30 and 15:01 by local time
                // from MarketUtils, and re-posts itself every 9000 ms either way.
                case MSG_REQUEST_FEN_BI:
                    mRequestHandler.removeMessages(MSG_REQUEST_FEN_BI);
                    // The hour and minute come from the time string that MarketUtils.saveDate
                    // returns.
                    final String nowTime = MarketUtils.saveDate();
                    final int nowHours = MarketUtils.getTimeShi(nowTime);
                    final int nowMinutes = MarketUtils.getTimefen(nowTime);

                    // Examples: 09:29 and 15:02 are skipped, while 09:30 and 15:01 send a request.
                    if((nowHours == 9 && nowMinutes >= 30 || (nowHours > 9)) &&
                        (nowHours == 15 ? (nowMinutes <= 1) : (nowHours < 15))) {
                        Log.i("Test", "===ff==-345=------=-来了数据来了===");
                        FunctionHelper.logI("mRequestHandler MSG_REQUEST_FEN_BI");
                        getFenbi(realTime2s);
                    }
                    
                    // The loop continues outside trading hours, so polling resumes at the open
                    // without any new trigger. It stops only through the finishing check or
                    // onDestroy.
                    mRequestHandler.sendEmptyMessageDelayed(MSG_REQUEST_FEN_BI, 9000);
                    break;

                // Moves parsed ticks into the adapter's list and scrolls to the newest row.
                case MSG_UPDATE_LIST_VIEW_FEN_BI:
                    mRequestHandler.removeMessages(MSG_UPDATE_LIST_VIEW_FEN_BI);
                    FunctionHelper.logI("mRequestHandler MSG_UPDATE_LIST_VIEW_FEN_BI");
                    // Copies under the lock so the sub thread cannot swap parsedFenbilist during
                    // the copy.
                    synchronized (mLock) {
                        fenbilist.clear();
                        fenbilist.addAll(parsedFenbilist);
                    }
                    // The adapter is made on the first update and keeps a reference to fenbilist.
                    // Later updates only call notifyDataSetChanged.
                    if (fenbidapter == null) {
                        // The previous close is parsed again from the Intent string. An empty
                        // string throws NumberFormatException here.
                        fenbidapter = new FenbiAdapter(getApplicationContext(), fenbilist,
                                                       code_type, Double.parseDouble(m_lPreClose1) / priceunt,
                                                       mTypeFace, open_close_time, myRealTime2);
                        ll_fenshilist.setAdapter(fenbidapter);
                        // Scrolls to the last row so the newest tick is visible.
                        ll_fenshilist.setSelection(fenbidapter.getCount() - 1);
                    } else {
                        fenbidapter.notifyDataSetChanged();
                        ll_fenshilist.setSelection(fenbidapter.getCount() - 1);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 通过广播调用服务发送分笔的指令
     */
    public void getFenbi(List<MyRealTime2> realTime2s) {
        // Asks for ticks for the first quote in the list, using its own code and type. The reply
        // goes through setFenBiData.
        if (!isFinishing() && realTime2s != null && realTime2s.size() > 0) {
            FunctionHelper.logI("getFenbi code=" + code + " name=" + name + " code_type=" + code_type);
            // realTime2s holds one entry, built in getMyIntent.
            MyRealTime2 MyRealTime = realTime2s.get(0);
            final Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent.putExtra("type", 1);
            // Only the type and code are sent.
            byte[] mybyte = Tcp_Conn_Controller.StockTickPackage(MyRealTime.getM_codeType(), MyRealTime.getCode());
            intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent.putExtra("bytes_package", mybyte);

            localBroadcastManager.sendBroadcast(intent);
        }
    }

    //请求历史数据指令接口
    public void getHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum, final String m_index, int beginIndex) {
        // Paging form of getHistory. beginIndex marks where the older bars should end, and
        // requestPastKData calls it.
        if (!isFinishing()) {
            final Intent intent4 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent4.putExtra("type", 1);
            if (code != null) {
                FunctionHelper.logI("getHistory code=" + code + " name=" + name + " code_type=" + code_type + " beginIndex=" + beginIndex);
                // Same package as the first load, plus beginIndex.
                byte[] mybyte2 = Tcp_Conn_Controller.TeachPackage(code_type, code, m_cPeriod, m_nDay, m_nPeriodNum, m_index, beginIndex);
                intent4.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
                intent4.putExtra("bytes_package", mybyte2);
                localBroadcastManager.sendBroadcast(intent4);
            }
        }
    }

    /**
     * Handles a K-line reply. It drops empty records, finds the period from the tag letter, and
     * then either prepends older bars or replaces the period's data. It may move the chart offset
     * and request the next period in the chain.
     */
    public void getKChartValue(final MessageHistroy mymessage) {

        // A null payload changes nothing.
        byte[] date3 = mymessage.date;
        if (date3 != null) {
            // Records are assumed to come in ascending date order; the merge below depends on it.
            List<TrendaPackage> trendaPackages = TCPResultUtils.getTrendPackage(date3);
            // 过滤无效数据
            List<TrendaPackage> delete = new ArrayList<TrendaPackage>();
            // A record with date, prices, volume and money all zero or below is padding and is
            // removed.
            for (TrendaPackage myTrendaPackage : trendaPackages) {
                if (myTrendaPackage != null) {
                    if (myTrendaPackage.getM_lDate() <= 0 && myTrendaPackage.getM_lOpenPrice() <= 0 && myTrendaPackage.getM_lMaxPrice() <= 0
                        && myTrendaPackage.getM_lMinPrice() <= 0 && myTrendaPackage.getM_lClosePrice() <= 0
                        && myTrendaPackage.getM_lTotal() <= 0
                        && myTrendaPackage.getM_lMoney() <= 0) {
                        delete.add(myTrendaPackage);
                    }
                }
            }
            if (delete.size() > 0) {
                trendaPackages.removeAll(delete);
            }
            // true means the reply holds older bars to put in front. false means it replaces the
            // period's data.
            boolean isAddData = false;

            // The period now shown. It can differ from the reply's period when the user switched
            // tabs during the request.
            KLinePeriod period = klinesview.getKLinePeriod();
            // Stays the shown period when the tab and tag agree, or is set from the tag below.
            KLinePeriod periodData = period;
            // The letter b to i that getHistory sent.
            String type = mymessage.type;
            // The shown period is used when the selected tab, the chart period and the tag all
            // agree. Tab 100 (redu) counts as the day tab.
            if ((MyViewBiaoshi == 9 && period == KLinePeriod.PERIOD_HOUR_2 && type.equals("i"))
                || (MyViewBiaoshi == 8 && period == KLinePeriod.PERIOD_MIN_60 && type.equals("h"))
                || (MyViewBiaoshi == 7 && period == KLinePeriod.PERIOD_MIN_30 && type.equals("g"))
                || (MyViewBiaoshi == 6 && period == KLinePeriod.PERIOD_MIN_15 && type.equals("f"))
                || (MyViewBiaoshi == 5 && period == KLinePeriod.PERIOD_MIN_5 && type.equals("e"))
                || (MyViewBiaoshi == 4 && period == KLinePeriod.PERIOD_MONTH && type.equals("d"))
                || (MyViewBiaoshi == 3 && period == KLinePeriod.PERIOD_WEEK && type.equals("c"))
                || ((MyViewBiaoshi == 2 || MyViewBiaoshi == 100) && period == KLinePeriod.PERIOD_DAY && type.equals("b"))) {
            } else {
                // On a mismatch the reply is still stored, under the period its tag names.
                FunctionHelper.logE("getKChartValue MyViewBiaoshi=" + MyViewBiaoshi + " period=" + period + " type =" + type);
                // 不匹配
                if (type.equals("i")) {
                    periodData = KLinePeriod.PERIOD_HOUR_2;
                } else if (type.equals("h")) {
                    periodData = KLinePeriod.PERIOD_MIN_60;
                } else if (type.equals("g")) {
                    periodData = KLinePeriod.PERIOD_MIN_30;
                } else if (type.equals("f")) {
                    periodData = KLinePeriod.PERIOD_MIN_15;
                } else if (type.equals("e")) {
                    periodData = KLinePeriod.PERIOD_MIN_5;
                } else if (type.equals("d")) {
                    periodData = KLinePeriod.PERIOD_MONTH;
                } else if (type.equals("c")) {
                    periodData = KLinePeriod.PERIOD_WEEK;
                } else if (type.equals("b")) {
                    periodData = KLinePeriod.PERIOD_DAY;
                } else {
                    // An unknown tag drops the reply.
                    return;
                }
            }

            // Existing bars and volumes for that period. They are null on the first load.
            int[][] data = mStockData.getKData(periodData);
            long[] volData = mStockData.getKVolData(periodData);
            // Row layout: 0 date, 1 open, 2 high, 3 low, 4 close, 5 volume / 10000, 6 money. Index
            // 7 is not written.
            int[][] temp = new int[trendaPackages.size()][8];
            long[] temp2 = new long[trendaPackages.size()];
            FunctionHelper.logI("getKChartValue count=" + trendaPackages.size() + " periodData=" + periodData
                                + " period=" + period + " MyViewBiaoshi=" + MyViewBiaoshi);
            // An empty reply stores nothing but still redraws below.
            if (trendaPackages.size() > 0) {
                int priceuntReal = 1;
                if (mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI) {
                    priceuntReal = 1;
                }
                if (mCodeType == CODE_TYPE.CODE_TYPE_DAZONG && (code_type == 22272 || code_type == 21504)) {
                    priceuntReal = 1;
                }

                // Builds one row per record in reply order.
                for (int i = 0; i < trendaPackages.size(); i++) {

                    TrendaPackage myTrendaPackage = trendaPackages.get(i);
                    // Prices stay in raw integer units. setRealTimeData scales live prices by
                    // 10^decimal length to match them.
                    temp[i][0] = myTrendaPackage.getM_lDate();
                    temp[i][1] = myTrendaPackage.getM_lOpenPrice() / priceuntReal;
                    temp[i][2] = myTrendaPackage.getM_lMaxPrice() / priceuntReal;
                    temp[i][3] = myTrendaPackage.getM_lMinPrice() / priceuntReal;
                    temp[i][4] = myTrendaPackage.getM_lClosePrice() / priceuntReal;
                    // The volume is read as a long so it can be corrected to unsigned below.
                    long tempdouble = myTrendaPackage.getM_lTotal();
                    // 成交量按无符号数处理，避免超过int范围时变成负数
                    if (tempdouble < 0) {
                        // Adding 2^32 turns a wrapped unsigned 32-bit volume into its real value.
                        // For example, -1 becomes 4294967295.
                        tempdouble = tempdouble + 4294967296L;
                    }
                    temp2[i] = tempdouble;
                    // The chart row keeps volume in units of 10000. For example, 123456789 becomes
                    // 12345. temp2 keeps the full value.
                    temp[i][5] = (int) (temp2[i] / (10000));
                    temp[i][6] = myTrendaPackage.getM_lMoney() / priceuntReal;
                }

                // Number of leading reply rows to put in front when data already exists.
                int addCount = trendaPackages.size();

                // With no existing data, isAddData stays false and the reply becomes the period's
                // data.
                if (data != null) {
                    // 对比第一个数据确定哪一部分要覆盖，哪一部分要插入
                    if (temp[trendaPackages.size() - 1][0] < data[0][0]) {
                        // 返回的全部是更早的历史数据
                        isAddData = true;
                        // The reply's last bar is older than the current first bar, so every row
                        // is put in front.
                        addCount = trendaPackages.size();
                    } else if (temp[trendaPackages.size() - 1][0] == data[0][0]) {
                        // 返回数据最后一条和当前第一条重复
                        if (trendaPackages.size() == 1) {
                            // A one-bar reply that only repeats the current first bar adds
                            // nothing. This ends the paging request and stops.
                            klinesview.requestPastData = false;
                            return;
                        }
                        // The reply ends on the current first bar, which requestPastKData causes
                        // by asking one index back. That repeated last row is left out.
                        isAddData = true;
                        // Every row but the repeated last one goes in front.
                        addCount = trendaPackages.size() - 1;
                    } else if (temp[trendaPackages.size() - 1][0] >= data[data.length - 1][0]) {
                        // 返回的是最新数据，直接替换
                        isAddData = false;
                    } else {
                        // 返回数据和当前数据有一部分重叠
                        if (temp[0][0] >= data[0][0]) {
                            // A reply that starts inside the existing range brings nothing older,
                            // so paging ends with no change.
                            klinesview.requestPastData = false;
                            return;
                        }
                        // Partial overlap: only the rows dated before the current first bar are
                        // put in front.
                        isAddData = true;
                        // Counts down the overlapping rows. For example, with current dates 10 to
                        // 20 and a reply of 5 to 12, rows 10, 11 and 12 are dropped and addCount
                        // is 5.
                        for (int k = trendaPackages.size() - 1; k >= 0; k--) {
                            if (temp[k][0] >= data[0][0]) {
                                addCount--;
                            }
                        }
                    }
                }

                // Only reached when data is not null, because every branch that sets isAddData
                // requires existing data.
                if (isAddData) {
                    // New array with the older rows first and the existing rows after them.
                    int[][] d = new int[data.length + addCount][];
                    // Takes the first addCount rows, which are the oldest when the reply is
                    // ascending.
                    System.arraycopy(temp, 0, d, 0, addCount);
                    System.arraycopy(data, 0, d, addCount, data.length);
                    long[] d2 = new long[data.length + addCount];
                    System.arraycopy(temp2, 0, d2, 0, addCount);
                    System.arraycopy(volData, 0, d2, addCount, data.length);
                    data = d;
                    volData = d2;

                    // Number of bars the chart shows at once.
                    int newKOffset = klinesview.getKLineSize();
                    // The largest offset that still fills the screen.
                    int maxOffset = Math.max(0, data.length - newKOffset);
                    // Moving the offset by addCount keeps the same bars on screen after the
                    // prepend.
                    newKOffset = mStockData.getKLineOffset() + addCount;
                    // For example, with 200 bars, 60 visible, offset 10 and 50 prepended, the
                    // offset becomes min(60, 190) = 60.
                    newKOffset = Math.min(newKOffset, maxOffset);
                    // The offset is only moved when the changed period is the one on screen.
                    if (periodData == period) {
                        klinesview.setKLineOffset(newKOffset);
                    }
                } else {
                    // Replacement keeps the reply's rows and full-precision volumes as they are.
                    data = temp;
                    volData = temp2;
                }

                // Bars and volumes are stored together under the resolved period.
                mStockData.setKData(data, periodData);
                mStockData.setKVolData(volData, periodData);
            }

            // Clears the chart's paging flag so it can ask for more older bars.
            if (isAddData) {
                klinesview.requestPastData = false;
            }

            if (trendaPackages.size() <= 1) {
            }
            // Day data feeds the redu indicator, so it is rebuilt after each day reply.
            if (periodData == KLinePeriod.PERIOD_DAY) {
                mReduDataManager.initRedu();
            }
            // The chart is reset only when the shown period's data was replaced. A prepend keeps
            // its position.
            klinesview.updateCurrentIndexData(!isAddData && periodData == period);

            // 依次获取其余周期的数据
            if (trendaPackages.size() > 0) {
                // Chains first loads day, week, month, then the minute periods. Each step runs
                // once and only when the next period has no data. The minute flags start true, so
                // the chain stops after the month request.
                if (periodData == KLinePeriod.PERIOD_DAY && !mPreGetData_KLINE_WEEK) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_WEEK) == null || mStockData.getKData(KLinePeriod.PERIOD_WEEK).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_WEEK);
                        mPreGetData_KLINE_WEEK = true;
                    }
                } else if (periodData == KLinePeriod.PERIOD_WEEK && !mPreGetData_KLINE_MONTH) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_MONTH) == null || mStockData.getKData(KLinePeriod.PERIOD_MONTH).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_MONTH);
                        mPreGetData_KLINE_MONTH = true;
                    }
                } else if (periodData == KLinePeriod.PERIOD_MONTH && !mPreGetData_KLINE_5_MIN) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_MIN_5) == null || mStockData.getKData(KLinePeriod.PERIOD_MIN_5).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_5_MIN);
                        mPreGetData_KLINE_5_MIN = true;
                    }
                } else if (periodData == KLinePeriod.PERIOD_MIN_5 && !mPreGetData_KLINE_15_MIN) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_MIN_15) == null || mStockData.getKData(KLinePeriod.PERIOD_MIN_15).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_15_MIN);
                        mPreGetData_KLINE_15_MIN = true;
                    }
                } else if (periodData == KLinePeriod.PERIOD_MIN_15 && !mPreGetData_KLINE_30_MIN) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_MIN_30) == null || mStockData.getKData(KLinePeriod.PERIOD_MIN_30).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_30_MIN);
                        mPreGetData_KLINE_30_MIN = true;
                    }
                } else if (periodData == KLinePeriod.PERIOD_MIN_30 && !mPreGetData_KLINE_60_MIN) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_MIN_60) == null || mStockData.getKData(KLinePeriod.PERIOD_MIN_60).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_60_MIN);
                        mPreGetData_KLINE_60_MIN = true;
                    }
                } else if (periodData == KLinePeriod.PERIOD_MIN_60 && !mPreGetData_KLINE_120_MIN) {
                    if (mStockData.getKData(KLinePeriod.PERIOD_HOUR_2) == null || mStockData.getKData(KLinePeriod.PERIOD_HOUR_2).length <= 0) {
                        mRequestHandler.sendEmptyMessage(MSG_REQUEST_KLINE_120_MIN);
                        mPreGetData_KLINE_120_MIN = true;
                    }
                }
            }
        }
    }

    /**
     * True when a schedule string for this type is stored. It is read from the same store that
     * getMyIntent chooses for the category.
     */
    protected boolean isOpenCloseTimeCorrect() {
        String Mopen_close_time;
        if (mCodeType != CODE_TYPE.CODE_TYPE_DAZONG && mCodeType != CODE_TYPE.CODE_TYPE_WAIHUI) {
            Mopen_close_time = MarketUtil.getStock_Open_Close_Time(getApplicationContext(), code_type);
        } else {
            Mopen_close_time = MarketUtil.getOpen_Close_Time(getApplicationContext(), code_type);
        }
        // A null or blank schedule means no request is sent in MSG_REQUEST_DUORI_FENSHI_1.
        if (Mopen_close_time == null || "".equals(Mopen_close_time.trim())) {
            return false;
        }
        return true;
    }

    /**
     * True while the current time is before today's computed close. This includes the hours before
     * the open. The close is the stored trading date's instant plus the schedule's last entry in
     * minutes, with a day added when a session runs past midnight.
     */
    protected boolean isInkaipanTime() {
        String Mopen_close_time;
        if (mCodeType != CODE_TYPE.CODE_TYPE_DAZONG && mCodeType != CODE_TYPE.CODE_TYPE_WAIHUI) {
            Mopen_close_time = MarketUtil.getStock_Open_Close_Time(getApplicationContext(), code_type);
        } else {
            Mopen_close_time = MarketUtil.getOpen_Close_Time(getApplicationContext(), code_type);
        }

        // Stays false when no schedule is stored.
        boolean inKaipanTime = false;
        if (Mopen_close_time != null && !"".equals(Mopen_close_time.trim())) {
            // Schedule entries from MarketUtil.getString. The last one is used as the close in
            // minutes.
            List<String> myList = MarketUtil.getString(Mopen_close_time);
            String dataString;
            if (mCodeType != CODE_TYPE.CODE_TYPE_DAZONG && mCodeType != CODE_TYPE.CODE_TYPE_WAIHUI) {
                dataString = MarketUtil.getStock_Data(getApplicationContext(), code_type);
            } else {
                dataString = MarketUtil.getDazong_Data(getApplicationContext(), code_type);
            }
            String nowDate = DATE_FORMAT_DATE.format(new Date());
            FunctionHelper.logI("isKaiPan nowDate=" + nowDate + " dataString=" + dataString);
            // Start instant of the stored trading date, in milliseconds.
            long time = MarketUtil.GetDataLongTime(dataString);
            // For example, a last entry of 900 puts the close 900 minutes, or 15:00, after the
            // date's start.
            Long ZongTime = time + Long.parseLong(myList.get(myList.size() - 1)) * 60 * 1000;
            long sysTime = System.currentTimeMillis();
            // When the fourth entry is not the marker "1" and the first entry is greater than it,
            // the session crosses midnight, so a day is added to the close.
            if (myList.size() > 3 && !myList.get(3).equals("1")) {
                // For example, entries starting 1260 with a fourth entry of 150 give 1110 > 0, so
                // the close moves to the next day.
                double i = Double.parseDouble(myList.get(0)) - Double.parseDouble(myList.get(3));
                if (i > 0) {
                    // 跨日收盘
                    ZongTime += 24 * 60 * 60 * 1000;
                }
            }
            // The open is not checked.
            if (sysTime < ZongTime) {
                inKaipanTime = true;
            } else {
                inKaipanTime = false;
            }
        }
        return inKaipanTime;
    }

    /**
     * Wraps the arguments in a CodeBean and opens the detail screen with no prev/next list.
     */
    public static boolean startActivity(Context c, String name, String code, int m_codeType, String m_lPreClose1) {
        return startActivity(c, new CodeBean(name, code, m_codeType, m_lPreClose1), null);
    }

    /**
     * Opens the screen for one bean with no prev/next list.
     */
    public static boolean startActivity(Context c, CodeBean bean) {
        return startActivity(c, bean, null);
    }

    // 按品种类型打开对应的详情页
    public static boolean startActivity(Context c, CodeBean bean, ArrayList<CodeBean> listCodeBean) {
        // Chooses the detail subclass by m_codeType, using the same code groups as initCodeType.
        // An unlisted type starts nothing but the method still returns true.
        FunctionHelper.logD("ArrayList<CodeBean>=" + ((listCodeBean != null) ? listCodeBean.size() + "" : "null"));
        // Each group passes the same five extras that getMyIntent reads.
        switch (bean.m_codeType) {

        case -32512:
        case -32256:
        {
            // The type is cast to short because getMyIntent reads it with getShortExtra, which
            // needs a short extra.
            final Intent intent = new Intent(c, WaihuiDetailsView.class);
            intent.putExtra("code", bean.code);
            intent.putExtra("code_type", (short) bean.m_codeType);
            intent.putExtra("name", bean.name);
            intent.putExtra("m_lPreClose1", bean.m_lPreClose1);
            // Always true here. It lets the new screen show prev/next when the list has more than
            // one entry.
            intent.putExtra("use_list_code_bean", true);
            // Replaces the static list for every detail screen, including ones already open.
            BaseDetailsView.list = listCodeBean;
            c.startActivity(intent);
        }
        break;

        case 4352:
        case 4608:
        {
            final Intent intent = new Intent(c, GuoneiZhiShuDetailsView.class);
            intent.putExtra("code", bean.code);
            intent.putExtra("code_type", (short) bean.m_codeType);
            intent.putExtra("name", bean.name);
            intent.putExtra("m_lPreClose1", bean.m_lPreClose1);
            intent.putExtra("use_list_code_bean", true);
            BaseDetailsView.list = listCodeBean;
            c.startActivity(intent);
        }
        break;

        case 4353:
        case 4354:
        case 4355:
        case 4356:
        case 4361:
        case 4364:
        case 4609:
        case 4610:
        case 4611:
        case 4612:
        case 4614:
        case 4618:
        case 4619:
        case 4620:
        {
            final Intent intent = new Intent(c, GuPiaoDetailsView.class);
            intent.putExtra("code", bean.code);
            intent.putExtra("code_type", (short) bean.m_codeType);
            intent.putExtra("name", bean.name);
            intent.putExtra("m_lPreClose1", bean.m_lPreClose1);
            intent.putExtra("use_list_code_bean", true);
            BaseDetailsView.list = listCodeBean;
            c.startActivity(intent);
        }
        break;

        case 20752:
        case 20768:
        case 20784:
        case 20800:
        case 20832:
        case 20848:
        case 20880:
        case 20896:
        {
            final Intent intent = new Intent(c, ZhiShuDetailsView.class);
            intent.putExtra("code", bean.code);
            intent.putExtra("code_type", (short) bean.m_codeType);
            intent.putExtra("name", bean.name);
            intent.putExtra("m_lPreClose1", bean.m_lPreClose1);
            intent.putExtra("use_list_code_bean", true);
            BaseDetailsView.list = listCodeBean;
            c.startActivity(intent);
        }
        break;

        case 21008:
        case 21504:
        case 21760:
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
        case 23052:
        case 23053:
        case 23296:
        {
            final Intent intent = new Intent(c, DazongDetailsView.class);
            intent.putExtra("code", bean.code);
            intent.putExtra("code_type", (short) bean.m_codeType);
            intent.putExtra("name", bean.name);
            intent.putExtra("m_lPreClose1", bean.m_lPreClose1);
            intent.putExtra("use_list_code_bean", true);
            BaseDetailsView.list = listCodeBean;
            c.startActivity(intent);
        }
        break;

        }

        // true does not mean an activity was started.
        return true;
    }

    //选择控件点击事件
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        // Handles the redu tab and the previous and next buttons. Clicks within the
        // fast-double-click window of BasicUtils are ignored.
        @Override
        public void onClick(View v) {
            if (!BasicUtils.ShouYeisFastDoubleClick()) {
                // Offline, a toast is shown and fl_fragmen is hidden, but the click is still
                // handled.
                if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.wangluotishi, Toast.LENGTH_SHORT).show();
                    fl_fragmen.setVisibility(View.GONE);
                }
                switch (v.getId()) {
                // Switches to the redu view: day K-lines with index model 9, which selectKlinePara
                // maps to the redu label.
                case R.id.tv_redu: {
                    // 100 makes getKChartValue and requestPastKData treat the screen as the day
                    // tab.
                    MyViewBiaoshi = 100;
                    // Always asks for 200 daily bars, even when they are already loaded.
                    getHistory((short) 16, (short) 200, (short) 1, "b");
                    ll_fenshi_wuri.setVisibility(View.GONE);
                    fenshi_view.setVisibility(View.GONE);
                    klinesview.setVisibility(View.VISIBLE);
                    klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_DAY, true);
                    klinesview.changeIndexModelType(9);

                    huodong_fenzhong.setText("分钟");
                    // fl_fragmen is shown until day data exists. A later day reply does not hide
                    // it in this class.
                    if (mStockData.getKData(KLinePeriod.PERIOD_DAY) == null) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                    }
                    setSelectMenu();
                    break;
                }
                // Opens the entry after the current one, found by matching both code and name. The
                // last entry has no next, so nothing happens.
                case R.id.ll_next_hangqing:
                    // 下一行情
                    if (use_list_code_bean && list != null && list.size() > 1 && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                        // The first match is used, even if the list holds duplicates.
                        CodeBean find = null;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) == null) {
                                continue;
                            }
                            // Null entries are skipped, so they do not break the search.
                            if (code.equals(list.get(i).code) && name.equals(list.get(i).name)) {
                                // No wrap-around.
                                if (i < list.size() - 1) {
                                    find = list.get(i + 1);
                                }
                                break;
                            }
                        }
                        // The new screen is started before this one closes. The no-animation
                        // transition makes the swap look like a single screen.
                        if (find != null) {
                            BaseDetailsView.startActivity(getActivity(), find, list);
                            // Closes this screen so detail screens do not pile up in the back
                            // stack.
                            onBackPressed();
                            overridePendingTransition(0, 0);
                        }
                    }
                    break;

                // Same as next, but uses the entry before the match. The first entry has no
                // previous.
                case R.id.ll_Before_hangqing:
                    // 上一行情

                    if (use_list_code_bean && list != null && list.size() > 1 && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                        // Same search as the next case.
                        CodeBean find = null;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) == null) {
                                continue;
                            }
                            if (code.equals(list.get(i).code) && name.equals(list.get(i).name)) {
                                // Index 0 has no previous entry.
                                if (i > 0) {
                                    find = list.get(i - 1);
                                }
                                break;
                            }
                        }
                        // Same start, close and no-animation sequence as the next case.
                        if (find != null) {
                            BaseDetailsView.startActivity(getActivity(), find, list);
                            onBackPressed();
                            overridePendingTransition(0, 0);
                        }
                    }
                    break;
                }
            }
        }
    };

    /*
       *
       *点击K线   选中未选中的状态显示
       *
       */

    protected void setSelectMenu() {
        // Highlights the tab in MyViewBiaoshi. All tabs are painted with the normal colour and the
        // chosen one with the selected colour, then all underlines are hidden and the chosen one
        // shown.
        View current_line = fenshi_line;//真正来控制线条显示的
        TextView current_tv = tv_fenshi;//来改变字体与背景颜色
        // Values 6 to 9 and any value not listed fall to the minute tab, like 5.
        if (MyViewBiaoshi == 0) {
            //分时
            current_line = fenshi_line;
            current_tv = tv_fenshi;
        } else if (MyViewBiaoshi == 1) {
            //五日
            current_line = wuri_line;
            current_tv = tv_wuri;
        } else if (MyViewBiaoshi == 2) {
            //日
            current_line = rik_line;
            current_tv = tv_rik;
        } else if (MyViewBiaoshi == 3) {
            //周
            current_line = zhouk_line;
            current_tv = tv_zhouk;
        } else if (MyViewBiaoshi == 4) {
            //月
            current_line = yuek_line;
            current_tv = tv_yuek;
        } else if (MyViewBiaoshi == 5) {
            //分钟
            current_line = fenzhong_line;
            current_tv = huodong_fenzhong;
        } else if (MyViewBiaoshi == 100) {
            //热度
            current_line = redu_line;
            current_tv = tv_redu;
        } else {
            // Any other value shares the minute tab's label and underline.
            current_line = fenzhong_line;
            current_tv = huodong_fenzhong;
        }
        // Night mode is read again here rather than from isNight, so the colours follow the
        // current setting.
        if (AboutController.getNightModle(this)) {
            //夜间模式
            tv_fenshi.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_wuri.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_rik.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_zhouk.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            tv_yuek.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            huodong_fenzhong.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            if (tv_redu != null) {
                tv_redu.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
            }
            // The selected colour is applied last, over the colour just set for every tab.
            current_tv.setTextColor(getResources().getColor(R.color.zixuan_bai));
        } else {
            //正常模式
            tv_fenshi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            if (tv_redu != null) {
                tv_redu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            }
            current_tv.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
        }
        //始终未选中线条
        fenshi_line.setVisibility(View.GONE);
        // Every underline is hidden before the one chosen is shown.
        yuek_line.setVisibility(View.GONE);
        zhouk_line.setVisibility(View.GONE);
        fenzhong_line.setVisibility(View.GONE);
        rik_line.setVisibility(View.GONE);
        wuri_line.setVisibility(View.GONE);
        if (redu_line != null) {
            redu_line.setVisibility(View.GONE);
        }

        // The chosen underline is shown last, after all underlines were hidden.
        current_line.setVisibility(View.VISIBLE);
    }

    /**
     * Holder callback. Gives the charts this activity as their context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the shared model, so the charts read the same arrays that the reply handlers
     * replace.
     */
    @Override
    public StockData getDataModel()

    {
        return mStockData;
    }

    /**
     * Empty here. Switching periods is handled elsewhere.
     */
    @Override
    public void changeKLinePeriod(KLinePeriod period)

    {
    }

    /**
     * Called by the K chart when it needs older bars. It requests them for the period of the
     * current tab.
     */
    @Override
    public void requestPastKData(int beginIndex)

    {
        // Moves back one index, so the reply can end on the current first bar. getKChartValue
        // drops that repeated bar.
        if (beginIndex > 0) {
            beginIndex--;
        }

        // Paging batches are 150 bars: 150 × 1, 1050 = 150 × 7 and 4500 = 150 × 30. The minute
        // periods use 150, 450, 900, 1800 and 4800. Tabs 0 and 1 have no K data, so they request
        // nothing.
        if (MyViewBiaoshi == 2 || MyViewBiaoshi == 100) {
            getHistory((short) 16, (short) 150, (short) 1, "b", beginIndex);
        } else if (MyViewBiaoshi == 3) {
            getHistory((short) 16, (short) 1050, (short) 7, "c", beginIndex);
        } else if (MyViewBiaoshi == 4) {
            getHistory((short) 16, (short) 4500, (short) 30, "d", beginIndex);
        } else if (MyViewBiaoshi == 5) {
            getHistory((short) 48, (short) 150, (short) 1, "e", beginIndex);
        } else if (MyViewBiaoshi == 6) {
            getHistory((short) 48, (short) 450, (short) 3, "f", beginIndex);
        } else if (MyViewBiaoshi == 7) {
            getHistory((short) 48, (short) 900, (short) 6, "g", beginIndex);
        } else if (MyViewBiaoshi == 8) {
            getHistory((short) 48, (short) 1800, (short) 12, "h", beginIndex);
        } else if (MyViewBiaoshi == 9) {
            getHistory((short) 48, (short) 4800, (short) 24, "i", beginIndex);
        }
    }

    /**
     * Fills the K detail view only in portrait.
     */
    @Override
    public void updateKChartDetailView()

    {
        // In landscape the detail view is not refreshed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mKLineDetailView.setDetailData();
        }
    }

    /**
     * Shows the K detail view with fresh data in portrait only. Hiding works in any orientation.
     */
    @Override
    public void setKChartDetailViewVisible(boolean visible)

    {
        if (visible) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mKLineDetailView.setDetailData();
                mKLineDetailView.setVisibility(View.VISIBLE);
                mKLineDetailView.invalidate();
            }
        } else {
            mKLineDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Same portrait rule for the minute detail view. It is shown without a data refresh.
     */
    @Override
    public void setMinChartDetailViewVisible(boolean visible)

    {
        if (visible) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMinDetailView.setVisibility(View.VISIBLE);
            }
        } else {
            mMinDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the minute detail view when it exists.
     */
    @Override
    public void updateMinChartDetailView()

    {
        if (mMinDetailView != null) {
            mMinDetailView.invalidate();
        }
    }

    /**
     * Forwards to showPopo.
     */
    @Override
    public void showKChartParaSelectMenu()

    {
        showPopo();
    }

    /**
     * Returns the value read in onCreate.
     */
    @Override
    public boolean isNight()

    {
        return isNight;
    }

    /**
     * Empty here.
     */
    @Override
    public void updateLandScapeViewVisibility(boolean isLand)

    {
    }

    /**
     * Logging only. Pulling from the top is disabled in initBaseView.
     */
    @Override
    public void onHeaderRefresh(final PullRefreshLayout.PullStat mode)

    {
        FunctionHelper.logI("onHeaderRefresh");
    }

    /**
     * Logging only.
     */
    @Override
    public void onFooterLoad(final PullRefreshLayout.PullStat mode)

    {
        FunctionHelper.logI("onFooterLoad");
    }

    /**
     * A pull from the top cannot start over the tick list while the fenshi tab shows
     * ll_gupiao_mingxi, so the list scrolls instead.
     */
    @Override
    public boolean canPullFromTop(float x, float y)

    {
        // Without the layout or the list, every touch point is allowed.
        if (mPullRefreshLayout != null && ll_fenshilist != null) {
            // Applies only on the fenshi tab with ll_gupiao_mingxi visible.
            if (MyViewBiaoshi == 0 && ll_gupiao_mingxi != null && ll_gupiao_mingxi.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                int[] tmp = new int[2];
                mPullRefreshLayout.getLocationOnScreen(tmp);
                ll_fenshilist.getLocationOnScreen(location);
                // The touch point is shifted by the difference between the two views' screen
                // positions before the hit test.
                int view_x = (int) x - location[0] + tmp[0];
                int view_y = (int) y - location[1] + tmp[1];
                Rect rect = new Rect();
                // getHitRect gives the list's bounds in its parent's coordinates.
                ll_fenshilist.getHitRect(rect);
                if (rect.contains(view_x, view_y)) {
                    return false;
                }
            }
        }
        // Any touch outside the tick list is allowed.
        return true;
    }

    /**
     * A pull from the bottom is refused while the news panels of the current category are hidden,
     * and over the tick list, as for the top.
     */
    @Override
    public boolean canPullFromBottom(float x, float y)

    {
        // 新闻/公告面板未显示时不允许上拉
        if ((mCodeType == CODE_TYPE.CODE_TYPE_GUPIAO && ll_xinwen_layout.getVisibility() != View.VISIBLE && ll_gonggao_layout.getVisibility() != View.VISIBLE)
            || (mCodeType == CODE_TYPE.CODE_TYPE_GUONEIZHISHU && ll_xinwen_layout.getVisibility() != View.VISIBLE)
            || (mCodeType == CODE_TYPE.CODE_TYPE_ZHISHU && ll_xinwen_layout.getVisibility() != View.VISIBLE)
            || (mCodeType == CODE_TYPE.CODE_TYPE_WAIHUI && ll_xinwen_layout.getVisibility() != View.VISIBLE)) {
            // CODE_TYPE_GUPIAO needs the news or the announcement panel visible. GUONEIZHISHU,
            // ZHISHU and WAIHUI need the news panel. DAZONG skips this check.
            return false;
        }
        // Same tick-list hit test as canPullFromTop.
        if (mPullRefreshLayout != null && ll_fenshilist != null) {
            if (MyViewBiaoshi == 0 && ll_gupiao_mingxi != null && ll_gupiao_mingxi.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                int[] tmp = new int[2];
                mPullRefreshLayout.getLocationOnScreen(tmp);
                ll_fenshilist.getLocationOnScreen(location);
                int view_x = (int) x - location[0] + tmp[0];
                int view_y = (int) y - location[1] + tmp[1];
                Rect rect = new Rect();
                ll_fenshilist.getHitRect(rect);
                if (rect.contains(view_x, view_y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
