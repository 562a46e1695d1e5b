/*
 * Shows a news feed as a pull-to-refresh list, with a rotating banner and a grid of market quotes
 * as list headers. News pages come from ThemeController.GetNewsList, which is handed the shared
 * handler and a result code (1 first load, 3 refresh, 4 load more, 5 reload button). The handler
 * parses the JSON, caches first pages in SharedPreferences and rebuilds or extends the adapter.
 * Quotes follow another path. getAllData fills placeholder rows and broadcasts two request packets
 * (513 and 2561) to a service. The replies come back as EventBus events, and handler codes 11 and
 * 12 merge them into the static quote list. The fragment subscribes to EventBus only while it is
 * visible, which setUserVisibleHint controls.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.ZhishuSouyeAdapter;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.loader.GlideImageLoader;
import com.norrono.zhongjinwang.util.market.MyMarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for the reload panel, which is the sole view whose listener
 * initView sets to this.
 */
public class NewsFragmentStock extends Fragment implements View.OnClickListener {


    /**
     * Passed as the first argument of every GetNewsList call and used as the SharedPreferences key
     * for the cached first page, so changing it switches both the requested feed and the cache
     * slot.
     */
    private int type = 48;
    private NewsAdapter news_adapter;
    /**
     * Snapshot of NewsController.getNewsIcon taken when the list was last built; onResume compares
     * it with the current value and redraws the rows if the setting changed meanwhile.
     */
    private boolean flag_news_icon;
    /**
     * Last result map delivered by a 513 or 2561 event; the event handler stores it and then posts
     * code 11 or 12, which read it on the same main thread.
     */
    private Map<String, Object> map1;

    /**
     * Static access to the list of the instance that last ran initView; returns null once that
     * instance has been destroyed.
     */
    public static XListView getNewsWorld() {
        return shown_news_world;
    }

    /**
     * Replaces only this instance's list; the static list returned by getNewsWorld is left as it
     * was.
     */
    public void setNewsWorld(XListView news_world) {
        this.news_world = news_world;
    }

    //	 xlistview 着色部分
    /**
     * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
     * fragment reference. That instance lets it go when it is destroyed.
     */
    private static XListView shown_news_world;
    /** This instance's own list; its replies and listeners update this one only. */
    private XListView news_world;
    private Button reload_btn;
    private FrameLayout fl_fragmen;
    private FrameLayout framelayout_bg;
    private ImageView iv_loading;
    private AnimationDrawable animLoading;
    private TextView reload_text1, reload_text2, mHintView, xListViewHeaderTextView;
    private ImageView reload_image, mHeaderImageView;
    private AnimationDrawable animRefreshing;
    private LinearLayout reload_linearlayout;


    /**
     * Rows currently shown: replaced wholesale by codes 1, 3 and 5, grown by code 4, and read by
     * item clicks and by paging to work out the next page number.
     */
    private List<News_List> news_Lists;
    private LayoutInflater inflater;
    private com.youth.banner.Banner banner;
    private View view_banner;
    /**
     * Banner entries from the last parsed reply; the banner click listener indexes it by the
     * clicked position, so it must stay in step with the images given to the banner.
     */
    private List<Banner> banner_list;
    private String News_ReferUrl;
    /**
     * Change count parsed from the last refresh or reload reply; Utils.getTextContent turns it
     * into the text of the strip above the list.
     */
    private String newsChangeCount = "0";
    /**
     * Header holding the quote grid; it is inflated in IntitHeadView but only added to the list
     * when the first 513 reply arrives.
     */
    private View view1;
    public View view;
    /**
     * Set once any row is opened; from then on onResume refreshes the rows each time so read
     * markers stay current.
     */
    private boolean isReaded = false;
    protected boolean flag_refresh_delay = true;
    /**
     * When the change-count strip was last hidden; a new strip is shown only if more than 800 ms
     * have passed since then.
     */
    private long showTime = 0;
    /**
     * True while no load-more request is pending; onLoadMore clears it before sending, and codes 4
     * and -4 set it back.
     */
    private boolean flag_on_load = true;
    public View item_newslist_textView;
    public View item_newslist_textView_parent;
    private TextView tv_newslist_headview;
    public View view_line;
    private GridView gv_home;
    private ZhishuSouyeAdapter zhishuSouyeAdapter;
    private RelativeLayout rl_back_gv;
    private LocalBroadcastManager localBroadcastManager;
    private List<CodeEntity> DefaultCodeList = new ArrayList();
    /**
     * Codes packed into both quote requests; getAllData rebuilds it from the default codes each
     * time it runs.
     */
    private List<CodeEntity> DaZongALLCodes = new ArrayList<>();
    /**
     * False until the first setUserVisibleHint call, which only sets it; later hints register or
     * unregister EventBus and load quotes.
     */
    private boolean isCreated = false;


    /**
     * Static, so all instances share one quote list; getAllData clears it in place and refills it
     * with one placeholder row per default code.
     */
    private static List<MyRealTime2> myRealTime2s = new ArrayList<>();


    /**
     * Runs on the main thread only while this fragment is registered on EventBus, that is, while
     * it is the visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        switch (message.m_nType) {
            // Re-sends both quote requests if the network is up and the default codes have been
            // loaded; an empty code list means getAllData has not run yet, so nothing is sent.
            case 1:
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    if (DefaultCodeList != null && DefaultCodeList.size() > 0) {
                        getTopValues();
                        getMainData();
                    }
                }
                break;

            // Reply to the packet built with type 513 in getTopValues; the first such reply also
            // attaches the grid header, guarded by falg so it is added once.
            case 513://大宗获取顶部数据
                map1 = message.map;

                handler.sendEmptyMessage(11);
                if (!falg) {
                    news_world.addHeaderView(view1);
                    falg = true;
                }
                break;

            // Reply to the 2561 packet from getMainData; it only refreshes values, since the
            // header is already attached by a 513 reply.
            case 2561:
                map1 = message.map;
                handler.sendEmptyMessage(12);

                break;

        }

    }


    /**
     * Once the stock code download reports success on event type 17, the quote list is built and
     * requested; other types and messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitStock(MessageDownload event) {
        switch (event.m_nType) {
            case 17:
                if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
                    getAllData();//发送大宗请求
                }
                break;
        }
    }

    /**
     * Single dispatch point for both news results (positive codes for data, the matching negative
     * code for the failed form) and quote updates (11, 12); unknown codes fall through silently.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -5:
                    handlerMethodn5(msg);
                    break;
                case -3:
                    handlerMethodn3(msg);
                    break;
                case -1:
                    handlerMethodn1(msg);
                    break;
                case -4:
                    handlerMethodn4(msg);
                    break;
                case 3:
                    handlerMethod3(msg);
                    break;
                case 4:
                    handlerMethod4(msg);
                    break;
                case 1:
                    handlerMethod1(msg);
                    break;
                case 5:
                    handlerMethod5(msg);
                    break;

                case 11://获取顶部是数据
                    handlerMethod11(msg);
                    break;

                case 12:
                    //更新列表
                    handlerMethod12(msg);
                    break;
                default:
                    break;
            }
        }

        // Merges the quote reply held in map1: index entries first, then stock entries, each
        // through StockBasic.savaMyRealtime, redrawing the grid after each non-empty part.
        private void handlerMethod12(Message msg) {
            //更新数据
            if (NetworkUtil.isNetworkConnected(getActivity()) && map1 != null && !"".equals(map1)) {//判断网络连接情况
                //解析指数的
                List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");
                if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
                    //解析指数的
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
                    setNewDataForGridView(myRealTime2s);
                }

                //解析股票的
                List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
                if (stockentities != null && stockentities.size() > 0) {
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap(stockentities));
                    setNewDataForGridView(myRealTime2s);
                }

            }
        }

        // Same merge as code 12, reached from the 513 reply; the two differ only in which event
        // posts them.
        private void handlerMethod11(Message msg) {
            //更新数据
            if (NetworkUtil.isNetworkConnected(getActivity()) && map1 != null && !"".equals(map1)) {//判断网络连接情况
                //解析指数的
                List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");
                if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
                    //解析指数的
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
                    setNewDataForGridView(myRealTime2s);
                }

                //解析股票的
                List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
                if (stockentities != null && stockentities.size() > 0) {
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap(stockentities));
                    setNewDataForGridView(myRealTime2s);
                }

            }
        }

        // A failed reload-button request hides the spinner and shows the reload panel again.
        private void handlerMethodn5(Message msg) {
            noNet();
        }

        // Result of the reload button: on data it does what the first load does and also flashes
        // the change-count strip; on an empty body it returns to the reload panel.
        private void handlerMethod5(Message msg) {
            if (msg.obj.toString() == null || msg.obj.toString().equals("")) {
                noNet();
            } else {
                String result5 = msg.obj.toString();
                news_Lists = JsonUtil.getNewsList(result5);
                newsChangeCount = JsonUtil.getNewsChangeCount(result5);
                banner_list = JsonUtil.getBannerList(result5);
                // Sources and titles are copied into two lists in the same order, so image i and
                // title i belong to the same Banner; entry i of banner_list is what a click on
                // position i opens.
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    //设置图片集合和图片加载器
                    banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }


                if (news_Lists != null && news_Lists.size() > 0) {
                    // Only a reply that yields at least one row replaces the cache, so an empty
                    // reply never overwrites a good cached page.
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result5);
                    if (NewsFragmentStock.this.getActivity() != null) {
                        news_adapter = new NewsAdapter(NewsFragmentStock.this.getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                    }
                    news_world.setVisibility(View.VISIBLE);
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    hideLoading();
                    //设置隐藏的定时时间
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                            if (System.currentTimeMillis() - showTime > 800) {
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                            }
                        }
                    }, 500);
                    // Hides the strip 2000 ms after the reply, so a shown strip stays up about 1.5
                    // s, and records the hide time for the 800 ms check.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();
                        }
                    }, 2000);
                } else {
                    // An empty parse is shown as a timeout in the header; the previous rows and
                    // adapter stay in place.
                    news_world.setVisibility(View.VISIBLE);
                    news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                    news_world.stopRefresh();
                    news_world.setTextInvisible();
                    news_world.resetHeaderHeight();
                }
                // Whatever the outcome, paging is re-enabled and the footer call is made with a 60
                // dp pixel value.
                news_world.setPullLoadEnable(true);
                news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            }
        }

        // Failed load-more: frees the paging guard, shows the timeout text in the footer for two
        // seconds, and ends the load-more state at once.
        private void handlerMethodn4(Message msg) {
            flag_on_load = true;
            news_world.setFooterViewText("请求网络超时，请稍后再试！");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    news_world.removeFooterView(1);
                }
            }, 2000);
            news_world.removeFooterView(0);
            news_world.stopLoadMore();
            news_world.resetFooterHeight();
        }


        // Load-more result. The paging guard is freed first so every outcome allows the next
        // attempt.
        private void handlerMethod4(Message msg) {
            flag_on_load = true;
            // An empty body is handled like code -4 and returns before any parsing.
            if (msg.obj.toString() == null || msg.obj.toString().equals("")) {
                news_world.setFooterViewText("请求网络超时，请稍后再试！");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        news_world.removeFooterView(1);
                    }
                }, 2000);
                news_world.removeFooterView(0);
                news_world.stopLoadMore();
                news_world.resetFooterHeight();
                return;
            }

            List<News_List> news_Lists1 = JsonUtil.getNewsList(msg.obj.toString());
            if (news_Lists1 != null && news_Lists1.size() > 0) {
                // Size before merging; comparing it afterwards tells whether Utils.addList added
                // any row.
                int oldSize = news_Lists.size();
                Utils.addList(news_Lists, news_Lists1);
                // With 20 rows and a reply that adds 20, the size goes from 20 to 40 and the
                // adapter is refreshed; if it stays at 20, the footer reports that all news is
                // loaded.
                if (oldSize != news_Lists.size()) {
                    if (news_adapter != null) {
                        news_adapter.setNews_Lists(news_Lists);
                        news_adapter.notifyDataSetChanged();
                    }
                } else {
                    news_world.setFooterViewText("已经是全部新闻了！");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            news_world.removeFooterView(1);
                        }
                    }, 2000);
                    news_world.removeFooterView(0);
                }

            } else {
                // A reply that parses to no rows also means the end of the feed.
                news_world.setFooterViewText("已经是全部新闻了！");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        news_world.removeFooterView(1);
                    }
                }, 2000);
                news_world.removeFooterView(0);

            }

            // Both non-empty branches end the load-more state here; only the empty-body branch did
            // so earlier.
            news_world.stopLoadMore();
            news_world.resetFooterHeight();
        }

        // Failed refresh: shows the timeout text and posts a collapse of the header 2 s later.
        private void handlerMethodn3(Message msg) {
            news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
            news_world.setPullLoadEnable(true);
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            if (flag_refresh_delay) {
                flag_refresh_delay = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                    }
                }, 2000);
                flag_refresh_delay = true;
            }

        }


        // Pull-to-refresh result. Rows are replaced only when the reply parses to at least one
        // row; otherwise the old list is kept and the header shows a timeout.
        private void handlerMethod3(Message msg) {
            if (msg.obj.toString() == null || msg.obj.toString().equals("")) {
                news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                news_world.stopRefresh();
                news_world.setTextInvisible();
                news_world.resetHeaderHeight();
            } else {
                String result3 = msg.obj.toString();
                List<News_List> news_Lists3 = JsonUtil.getNewsList(result3);
                newsChangeCount = JsonUtil.getNewsChangeCount(result3);
                banner_list = JsonUtil.getBannerList(result3);
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    //设置图片集合和图片加载器
                    banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                if (news_Lists3 != null && news_Lists3.size() > 0) {
                    // The fresh first page replaces the list rather than merging, so pages fetched
                    // earlier by load-more are dropped.
                    news_Lists = news_Lists3;
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result3);
                    if (NewsFragmentStock.this.getActivity() != null) {
                        news_adapter = new NewsAdapter(NewsFragmentStock.this.getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                    }
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    //设置隐藏的定时时间
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                            if (System.currentTimeMillis() - showTime > 800) {
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                            }
                        }
                    }, 500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();
                        }
                    }, 2000);
                } else {
                    news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                    news_world.stopRefresh();
                    news_world.setTextInvisible();
                    news_world.resetHeaderHeight();
                }
                news_world.setPullLoadEnable(true);
                news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));

            }

        }


        // A failed first load leaves the reload panel showing.
        private void handlerMethodn1(Message msg) {
            noNet();
        }

        // First load, reached both from a network reply and from initData replaying the cached
        // JSON. It does not read the change count or flash the strip; it does reset the footer
        // text.
        private void handlerMethod1(Message msg) {
            if (msg.obj.toString() == null || msg.obj.toString().equals("")) {
                noNet();
            } else {
                String result1 = msg.obj.toString();
                news_Lists = JsonUtil.getNewsList(result1);
                banner_list = JsonUtil.getBannerList(result1);
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }

                    //设置图片集合和图片加载器
                    banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                if (news_Lists != null && news_Lists.size() > 0) {
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result1);
                    if (NewsFragmentStock.this.getActivity() != null) {
                        news_adapter = new NewsAdapter(NewsFragmentStock.this.getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                    }
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_trade");
                    news_world.setVisibility(View.VISIBLE);
                    hideLoading();
                    news_world.setFooterViewText("上滑载入更多");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                } else {
                    // A body that parses to no rows is treated like no network: spinner off,
                    // reload panel on.
                    noNet();
                }

            }
        }

    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The inflated view is kept in the field, so a recreated view hierarchy reuses it instead of
     * inflating and loading again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the UI and starts loading news from cache or network.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            initView();
            initData();
            // A visible hint that came before the view skipped getAllData; it runs now.
            if (isCreated && getUserVisibleHint()) {
                getAllData();
            }
        } else {
            // On reuse, the view is detached from any previous parent so the container can take
            // it.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Inflates the quote grid header; it uses the inflater field, so it must run after initView
     * has set it.
     */
    private void IntitHeadView() {
        view1 = inflater.inflate(R.layout.viewpager_item1, null);
        gv_home = (GridView) view1.findViewById(R.id.gv_home);
        rl_back_gv = (RelativeLayout) view1.findViewById(R.id.rl_back_gv);
        view_line = view1.findViewById(R.id.view_line);

    }

    /**
     * If the news icon setting changed or a row was opened, the rows are redrawn so icons and read
     * markers are current.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon && news_adapter != null) {
            news_adapter.notifyDataSetChanged();
        }
        if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }
        // The drawable is read again because dayOrNightSetting may have replaced the background
        // since initView started the old animation.
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start(); //开始动画
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The first call only marks the fragment as created. Later calls register EventBus and load
     * quotes when the page becomes visible, and unregister when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            isCreated = true;
        } else {
            if (isVisibleToUser) {
                try {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }

                } catch (Exception e) {

                }
                // Quotes are fetched only once the view exists; onCreateView catches up if this
                // hint came first.
                if (view != null) {
                    getAllData();
                }
            } else {

                try {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }

                } catch (Exception e) {

                }
            }
        }


    }

    /**
     * Applies the colours again now that the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dayOrNightSetting();
    }

    /**
     * Clears the static list reference only if it still points at this instance's list, so a newer
     * instance's list is left alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shown_news_world == news_world) {
            shown_news_world = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Exceptions from stopping the animations are swallowed.
        try {
            animLoading.stop();
            animRefreshing.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the views, starts both frame animations and builds the headers in order
     * (change-count strip, then banner). It then applies colours and installs click and refresh
     * listeners, so every view field must be set before the last four calls.
     */
    private void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        framelayout_bg = (FrameLayout) view
                .findViewById(R.id.framelayout_bg);
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        xListViewHeaderTextView = (TextView) view
                .findViewById(R.id.tv_newsChangeCount);
        mHintView = (TextView) view
                .findViewById(R.id.xlistview_footer_hint_textview);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        mHeaderImageView = (ImageView) view
                .findViewById(R.id.xlistview_header_imageview001);
        reload_linearlayout = (LinearLayout) view
                .findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setOnClickListener(this);
        // The background must be an AnimationDrawable from the layout; the cast and start happen
        // before dayOrNightSetting can swap it.
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start(); // 开始动画
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        news_world = (XListView) view.findViewById(R.id.lv_news);
        // Publishes this list for the static getter; the last instance to run initView wins.
        shown_news_world = news_world;
        news_world.setPullLoadEnable(true);
        inflater = LayoutInflater.from(MyApplication.getInstance());
        item_newslist_textView_parent = inflater.inflate(
                R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent
                .findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent
                .findViewById(R.id.tv_newslist_headview);
        // Added before the banner, so the strip sits above it; the grid header from a 513 reply
        // comes after both.
        news_world.addHeaderView(item_newslist_textView_parent);
        item_newslist_textView.setVisibility(View.GONE);
        view_banner = inflater.inflate(R.layout.activity_as_banner, null);
        banner = (com.youth.banner.Banner) view_banner.findViewById(R.id.auto_play_viewpager);//查找控件

        // Opens the comment screen for the clicked banner entry, passing its link as the paper id
        // and its alt text as the title; rapid repeat clicks are ignored through
        // Utils.isDoubleClick.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //跳转到相应的页面
                if (banner_list != null && !banner_list.isEmpty() && banner_list.size() > 0 && !Utils.isDoubleClick()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("News_paperId", banner_list.get(position).getLink());
                    intent.putExtra("News_PaperTitle", banner_list.get(position).getAlt());
                    intent.setClass(NewsFragmentStock.this.getActivity(), NewsCommentActivity.class);
                    startActivity(intent);
                }
            }
        });

        news_world.addHeaderView(view_banner);
        IntitHeadView();
        dayOrNightSetting();
        listViewClick();
        refreshOrOnload();
    }

    /**
     * Wires pull-down to a page 1 request (code 3) and pull-up to the next page (code 4); without
     * a network both show a message instead of sending.
     */
    private void refreshOrOnload() {
        news_world.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    String format = "yyyy/MM/dd HH:mm:ss";
                    long timestamp;
                    // The request time comes from the show time of the first row, or from the
                    // current time when there are no rows, formatted as yyyy/MM/dd HH:mm:ss.
                    if (news_Lists == null || news_Lists.size() == 0) {
                        timestamp = WhatDayUtil.dateToLong(new Date());
                    } else {
                        timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime()).intValue();
                    }
                    String time = WhatDayUtil.getDateString(format, timestamp);
                    ThemeController.GetNewsList(type, 1,
                            20, time, handler, 3);
                } else {
                    // The message stays for two seconds before the header collapses, since no
                    // reply will arrive to close it.
                    news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onLoadMore() {
                // Paging is offered only once a full first page of 20 rows exists; a shorter list
                // ignores pull-up.
                if (news_Lists != null && news_Lists.size() >= 20) {
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        // Drops pull-ups that arrive while a load-more request is still pending.
                        if (flag_on_load) {
                            flag_on_load = false;
                            String format = "yyyy/MM/dd HH:mm:ss";
                            long timestamp;
                            if (news_Lists == null || news_Lists.size() == 0) {
                                timestamp = WhatDayUtil.dateToLong(new Date());
                            } else {
                                timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime()).intValue();
                            }
                            String time = WhatDayUtil.getDateString(format, timestamp);
                            // The next page is size/20 + 1: with 40 rows it asks for page 3 at 20
                            // rows per page; a last page shorter than 20 makes the division round
                            // down, so that page is requested again.
                            ThemeController.GetNewsList(type, news_Lists.size() / 20 + 1,
                                    20, time, handler, 4);
                        }

                    } else {
                        // Without a network the load-more state ends at once and the message is
                        // removed after two seconds.
                        news_world.setFooterViewText("没有网络连接，请稍后再试！");
                        news_world.stopLoadMore();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                news_world.removeFooterView(1);
                            }
                        }, 2000);
                        news_world.removeFooterView(0);
                    }
                }
            }
        });
    }

    /**
     * Opens the tapped article in the comment screen, marks it as read and sets isReaded so
     * onResume redraws the rows.
     */
    private void listViewClick() {
        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row id is used as the index into news_Lists; ids below zero and ids past the
                // end are ignored, and quick repeated taps are filtered by Utils.isDoubleClick.
                if (id > -1 && news_Lists != null && id < news_Lists.size() && !Utils.isDoubleClick()) {
                    News_ReferUrl = news_Lists.get(Integer.parseInt(id + "")).getArt_Code();
                    NewsController.setNewsIsReadedType(MyApplication.getInstance(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code(),
                            news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                    isReaded = true;
                    Intent intent = new Intent();
                    intent.putExtra("News_paperId", News_ReferUrl);
                    intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt(id + "")).getArt_Title());
                    intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt(id + "")).getArt_ShowTime());
                    intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt(id + "")).getArt_Media_Name());
                    intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt(id + "")).getArt_VisitCount());
                    intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer.parseInt(id + "")));
                    if (NewsFragmentStock.this.getActivity() != null) {
                        intent.setClass(NewsFragmentStock.this.getActivity(),
                                NewsCommentActivity.class);
                        // Records under the "paper" preferences that the article was opened from
                        // this stock feed.
                        SharedPreferencesUtils.putStringValue(NewsFragmentStock.this.getActivity(), "paper", "click_stock", "true");
                        NewsFragmentStock.this.getActivity().startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Colours the reload panel, loading views and headers for night or day mode; it touches the
     * grid header views, so IntitHeadView must have run first.
     */
    private void dayOrNightSetting() {
        if (AboutController.getNightModle(MyApplication.getInstance())) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            view_line.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            rl_back_gv.setBackgroundColor(getResources().getColor(R.color.dazong_item_click_on));
        } else {
            rl_back_gv.setBackgroundColor(getResources().getColor(R.color.transparency));
            view_line.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
        }

    }

    /**
     * Shows the cached first page if one exists, otherwise requests page 1 at the current time;
     * offline with no cache, the reload panel is shown.
     */
    private void initData() {
        String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type + "", "hello");
        // "hello" is the default passed to the lookup, so getting it back means nothing has been
        // cached for this type.
        if (result1.equals("hello")) {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                String format = "yyyy/MM/dd HH:mm:ss";
                String time = WhatDayUtil.getDate(format);
                ThemeController.GetNewsList(type, 1,
                        20, time, handler, 1);
            } else {
                noNet();
            }
        } else {

            // The cached JSON goes through the handler as a code 1 message, so cached and fresh
            // data share one parsing path.
            Message msgMessage = new Message();
            msgMessage.obj = result1;
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        }

    }

    /**
     * Set once the grid header has been added to the list, so later 513 replies do not add it
     * again.
     */
    private boolean falg = false;

    /**
     * Rebuilds the code list, refills the shared quote list with one placeholder per default code
     * so the grid has rows before any reply, then sends both quote requests.
     */
    private void getAllData() {
        DaZongALLCodes = new ArrayList<>();
        DefaultCodeList = MyMarketUtils.getStockDefaultCode(getActivity());
        // Cleared in place rather than replaced, so an adapter already holding this list sees the
        // new rows.
        myRealTime2s.clear();
        for (int i = 0; i < DefaultCodeList.size(); i++) {
            CodeEntity code = DefaultCodeList.get(i);
            MyRealTime2 myRealTime2 = new MyRealTime2();
            myRealTime2 = StockBasic.getMyRealRimes(code, MyApplication.getContext());
            myRealTime2s.add(myRealTime2);
        }
        DaZongALLCodes.addAll(DefaultCodeList);
        setNewDataForGridView(myRealTime2s);
        getTopValues();
        getMainData();
    }

    /**
     * Packs each code into an MCodeByte, with the code text copied into a fresh 6-byte field and
     * the code type converted to bytes. It then broadcasts the 513 packet through
     * LocalBroadcastManager for the service to send.
     */
    public void getTopValues() {
        List<MCodeByte> mCodeBytes = new ArrayList<>();

        for (int i = 0; i < DaZongALLCodes.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = DaZongALLCodes.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        // Packet type 513; the reply comes back as a MessageEvent of the same type.
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        localBroadcastManager.sendBroadcast(intent);
        Log.i("Test", "=======33455===-----试试数据解析------");

    }

    /**
     * Same packing as getTopValues but with packet type 2561, whose reply arrives as a 2561
     * MessageEvent and goes to handler code 12.
     */
    public void getMainData() {
        List<MCodeByte> mCodeBytes = new ArrayList<>();

        for (int i = 0; i < DaZongALLCodes.size(); i++) {
            MCodeByte codeByte = new MCodeByte();
            CodeEntity codeEntity = DaZongALLCodes.get(i);
            codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
            codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
            mCodeBytes.add(codeByte);
        }
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte2);
        localBroadcastManager.sendBroadcast(intent);

    }


    public void hideLoading() {
        fl_fragmen.setVisibility(View.GONE);
    }

    public void showLoading() {
        fl_fragmen.setVisibility(View.VISIBLE);
    }

    public void hidereLoading() {
        reload_linearlayout.setVisibility(View.GONE);
    }

    public void showreLoading() {
        reload_linearlayout.setVisibility(View.VISIBLE);
    }

    /**
     * The reload panel requests page 1 again as code 5, swapping the panel for the spinner;
     * without a network it stays on the reload panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    hidereLoading();
                    showLoading();
                    String format = "yyyy/MM/dd HH:mm:ss";
                    String time = WhatDayUtil.getDate(format);
                    ThemeController.GetNewsList(type, 1,
                            20, time, handler, 5);
                } else {
                    noNet();
                }
                break;
        }
    }

    /**
     * The adapter is created once around the first list it is given; later calls only notify, so
     * updates show only if that same list object holds the changes.
     */
    public void setNewDataForGridView(List<MyRealTime2> myRealTime2s) {

        if (zhishuSouyeAdapter == null) {
            zhishuSouyeAdapter = new ZhishuSouyeAdapter(getActivity(), myRealTime2s);
            gv_home.setAdapter(zhishuSouyeAdapter);
        }
        else
            zhishuSouyeAdapter.notifyDataSetChanged();

    }

    /**
     * Shared failure state for the first load and reload: spinner off, reload panel on.
     */
    private void noNet() {
        hideLoading();
        showreLoading();
    }

}
