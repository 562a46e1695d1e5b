/*
 * Shows a pull-to-refresh news list with three header rows: a change-count hint, an image carousel
 * and, once the first real-time event arrives, a grid of market quotes. News JSON comes either
 * from a SharedPreferences cache or from ThemeController.GetNewsList, whose replies reach the
 * shared Handler under a what code per request kind (1 first load, 3 refresh, 4 load more, 5
 * reload); the handler treats each negated code as that request's failure. Every successful full
 * load rewrites the cache. Quotes follow a separate path: getAllData seeds the static myRealTime2s
 * list, getTopValues and getMainData broadcast request packages of types 513 and 2561, and
 * EventBus events of those same types are merged by the handler before the grid is refreshed.
 * EventBus registration follows setUserVisibleHint, and the handlers and event callbacks rely on
 * views that initView binds.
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
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.loader.GlideImageLoader;
import com.norrono.zhongjinwang.util.market.MarketUtil;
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

public class NewsFragmentBanner extends Fragment implements View.OnClickListener {
    /**
     * News category sent with every GetNewsList request and also used as the SharedPreferences key
     * under which the last news JSON is cached, so different values keep separate cache entries.
     */
    private int type = 10;
    /**
     * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
     * fragment reference. That instance lets it go when it is destroyed.
     */
    private static XListView shown_news_world;
    /** This instance's own list; its replies and listeners update this one only. */
    private XListView news_world;
    /**
     * Rebuilt on each successful first load, refresh or reload; load-more keeps it and only hands
     * it the grown list.
     */
    private NewsAdapter news_adapter;
    /**
     * Articles currently shown; refresh and load-more read its first item's show time and its
     * size, and item taps index it by row id.
     */
    private List<News_List> news_Lists;
    /**
     * Entries behind the carousel; a tap at position p opens banner_list.get(p), so it has to stay
     * in step with the images last handed to the banner.
     */
    private List<Banner> banner_list;
    private FrameLayout fl_fragmen, framelayout_bg;
    private ImageView iv_loading, reload_image;
    /**
     * Frame animations taken from the loading image and refresh-header backgrounds; onResume takes
     * them again because dayOrNightSetting may have swapped those backgrounds.
     */
    private AnimationDrawable animLoading, animRefreshing;
    private LocalBroadcastManager localBroadcastManager;
    private ImageView mHeaderImageView;
    /**
     * NewsController's icon setting when the adapter was last built; onResume compares it with the
     * current setting to decide whether rows must be redrawn.
     */
    private boolean flag_news_icon;
    public View view;
    /**
     * Set once any article is opened; from then on each onResume redraws the list so the read
     * state shows.
     */
    private boolean isReaded = false;
    private LinearLayout reload_linearlayout;
    private TextView xListViewHeaderTextView, tv_newslist_headview, mHintView, reload_text1, reload_text2;
    private com.youth.banner.Banner banner;
    /**
     * Article code of the most recently tapped item.
     */
    private String News_ReferUrl;
    private Button reload_btn;
    private View view_banner;
    private LayoutInflater inflater;
    /**
     * First header row of the list; its inner item_newslist_textView holds the change-count hint
     * that appears briefly after a refresh or reload.
     */
    public View item_newslist_textView_parent, item_newslist_textView;
    //大宗首页代码
    private List<CodeEntity> DefaultCodeList = new ArrayList<>();
    //大宗首页界面显示代码（默认+输入码）
    private List<CodeEntity> DaZongALLCodes = new ArrayList<>();

    /**
     * Handles socket-service events on the main thread, keyed by m_nType. Types 513 and 2561 carry
     * the replies to the requests built in getTopValues and getMainData; each stores its map in
     * map1 and queues handler code 11 or 12 to merge it. The market grid row is added to the list
     * on the first 513 event only, guarded by falg, so the grid stays out of the list until
     * real-time quotes arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MessageEvent message) {
        short action = message.m_nType;
        switch (action) {
            case 1:
                // Type 1 re-sends both market requests, but only when online and after getAllData
                // has loaded at least one default code.
                if(NetworkUtil.isNetworkConnected(getActivity())){
                    if (DefaultCodeList != null && DefaultCodeList.size()>0) {
                        getTopValues();
                        getMainData();
                    }}
                break;
            case 513:
                Log.i("Test","======3er===---实时数据--");
                // map1 is read later by the handler, not here; if two events arrive before the
                // handler runs, both merges read the later map.
                map1 = message.map;
                handler.sendEmptyMessage(11);
                if (!falg) {
                    news_world.addHeaderView(view1);
                    falg=true;
                }
                break;

            case 2561:
                Log.i("Test","======3er===---主推数据数据--");
                map1 = message.map;
                handler.sendEmptyMessage(12);
                break;
            default:
                break;
        }
    }


    /**
     * When the stock download reports success (type 17 with ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK),
     * rebuilds the default codes and quotes and re-sends both market requests through getAllData;
     * other download messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitStock(final MessageDownload event) {
        switch (event.m_nType) {
            case 17:
                if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
                    getAllData();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view tree once per fragment instance and returns that same tree on later calls,
     * so initView and initData run only the first time and list contents survive the view being
     * recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
            ViewGroup vp = (ViewGroup) view.getParent();

            if (vp != null) {
                vp.removeView(view);
            }
            initView();
            initData();
        } else {
            // A view can have only one parent, so the cached tree is detached from its old
            // container before it is returned again.
            ViewGroup vp = (ViewGroup) view.getParent();

            if (vp != null) {
                vp.removeView(view);
            }
        }
        return view;
    }
    /**
     * Grid inside the market header row; bound by IntitHeadView and filled by
     * setNewDataForGridView.
     */
    private GridView gv_home;
    /**
     * Payload of the latest 513 or 2561 event, with lists under "time2s" and "dates"; shared
     * between the event callback and handler codes 11 and 12.
     */
    private  Map<String, Object> map1;
    /**
     * True once the market header row has been added to the list, so it is added at most once per
     * instance.
     */
    private boolean falg = false;
    private RelativeLayout rl_back_gv;
    private View view_line;
    /**
     * Inflates the market header row but does not attach it; onEventMainThread adds it on the
     * first real-time event. It must run before dayOrNightSetting and setNewDataForGridView, which
     * use view_line, rl_back_gv and gv_home.
     */
    private void IntitHeadView() {
        view1 = inflater.inflate(R.layout.viewpager_item1, null);
        gv_home = (GridView) view1.findViewById(R.id.gv_home);
        rl_back_gv = (RelativeLayout)view1.findViewById(R.id.rl_back_gv);
        view_line = view1.findViewById(R.id.view_line);
    }

    /**
     * Binds views, starts both frame animations and assembles the list headers: the hint row is
     * added first and the carousel second, and the market row is added later below them. inflater
     * is set here from the application context, and IntitHeadView then inflates with it.
     */
    private void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setOnClickListener(this);
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        news_world = (XListView) view.findViewById(R.id.lv_news);
        // Publishes this list through the static getNewsWorld; a later instance's initView
        // overwrites it.
        shown_news_world = news_world;
        news_world.setPullLoadEnable(true);
        inflater = LayoutInflater.from(MyApplication.getInstance());
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        news_world.addHeaderView(item_newslist_textView_parent);
        // The hint row stays collapsed until a refresh or reload result schedules it to show.
        item_newslist_textView.setVisibility(View.GONE);

        view_banner = inflater.inflate(R.layout.activity_as_banner, null);
        banner = (com.youth.banner.Banner) view_banner.findViewById(R.id.auto_play_viewpager);
        // Opens NewsCommentActivity for the tapped banner, passing its link as the paper id and
        // its alt text as the title. Utils.isDoubleClick filters rapid repeat taps, and an empty
        // or missing banner_list makes the tap do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (banner_list != null && !banner_list.isEmpty() && banner_list.size() > 0) {
                    if (!Utils.isDoubleClick()) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("News_paperId", banner_list.get(position).getLink());
                        intent.putExtra("News_PaperTitle", banner_list.get(position).getAlt());
                        intent.setClass(getActivity(), NewsCommentActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        news_world.addHeaderView(view_banner);
        // 行情分类头部
        IntitHeadView();
        // Runs after IntitHeadView because it colours view_line and rl_back_gv from the market
        // header row.
        dayOrNightSetting();
        listViewClick();
        refreshOrOnload();
    }

    /**
     * Pull-down asks for page 1 again and pull-up asks for the next page, both of 20 items and
     * both passing the first item's show time, formatted as yyyy/MM/dd HH:mm:ss, as the time
     * argument. Replies come back to the handler as what 3 and what 4.
     */
    private void refreshOrOnload() {
        news_world.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                int count_20 = 20;
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // With no loaded list, a pull-down sends no request.
                    if (news_Lists != null && news_Lists.size() != 0) {
                        String format = "yyyy/MM/dd HH:mm:ss";
                        long timestamp;
                        if (news_Lists != null && news_Lists.size() != 0) {
                            timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime()).intValue();
                        } else {
                            timestamp = WhatDayUtil.dateToLong(new Date());
                        }
                        String time = WhatDayUtil.getDateString(format, timestamp);
                        ThemeController.GetNewsList(type, 1, count_20, time, handler, 3);
                    }
                } else {
                    // Offline, the header shows a message and is retracted two seconds later, with
                    // no request made.
                    news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onLoadMore() {
                // With fewer than 20 items shown, a pull-up does nothing.
                if (news_Lists != null && news_Lists.size() >= 20) {
                    int count_20 = 20;
                    if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                        // flag_on_load blocks a second request while one is in flight;
                        // handlerMethod4 and handlerMethodn4 set it back to true.
                        if (flag_on_load) {
                            flag_on_load = false;
                            String format = "yyyy/MM/dd HH:mm:ss";
                            long timestamp;
                            if (news_Lists != null && news_Lists.size() != 0) {
                                timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime()).intValue();
                            } else {
                                timestamp = WhatDayUtil.dateToLong(new Date());
                            }
                            String time = WhatDayUtil.getDateString(format, timestamp);
                            // The page number is size/20 + 1: 20 items ask for page 2, 40 ask for
                            // page 3, and 45 also ask for page 3 because of integer division.
                            ThemeController.GetNewsList(type, (news_Lists.size() / count_20) + 1, count_20, time, handler, 4);
                        }
                    } else {
                        // Offline, the footer shows a message, loading stops, and removeFooterView
                        // is called with 0 now and with 1 two seconds later, the same sequence the
                        // load-more handlers use.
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
     * Opens the tapped article. The row id, not the position, is the index into news_Lists,
     * because the position also counts the header rows. The list's header wrapper reports an id of
     * -1 for headers and footers, and the range check drops those along with any id past the end
     * of the list.
     */
    private void listViewClick() {
        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id > -1 && id < news_Lists.size()) {
                    if (!Utils.isDoubleClick()) {
                        News_ReferUrl = news_Lists.get(Integer.parseInt(id + "")).getArt_Code();
                        // Marks the article read before opening it and sets isReaded, so onResume
                        // redraws the list with the read state on return.
                        NewsController.setNewsIsReadedType(MyApplication.getInstance(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code(), news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                        isReaded = true;
                        Intent intent = new Intent();
                        intent.putExtra("News_paperId", news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                        intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt(id + "")).getArt_Title());
                        intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt(id + "")).getArt_ShowTime());
                        intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt(id + "")).getArt_Media_Name());
                        intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt(id + "")).getArt_VisitCount());
                        // The whole item also travels as a Parcelable, which the cast requires
                        // News_List to be.
                        intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer.parseInt(id + "")));
                        // Starting the activity needs an attached activity; a tap after detach
                        // still marks the item read but opens nothing.
                        if (getActivity() != null) {
                            intent.setClass(getActivity(), NewsCommentActivity.class);
                            // Records in the "paper" preferences that an article was tapped.
                            SharedPreferencesUtils.putStringValue(getActivity(), "paper", "click_noble", "true");
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Colours the reload panel, loading overlay, list header and footer hints and the market
     * header row for night or day mode, as read from AboutController. It replaces the loading and
     * refresh-header backgrounds, which is why onResume fetches those animations afresh. It is
     * called from initView and again from onActivityCreated, and both branches need every view
     * they touch to be bound already.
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
     * Redraws the rows when the news icon setting has changed since the adapter was built or when
     * an article has been opened, then restarts the loading and refresh animations from whatever
     * backgrounds are current.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
            if (news_adapter != null) {
                news_adapter.notifyDataSetChanged();
            }
        }
        if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    // 处理返回数据
    private Handler handler = new Handler() {
        // Dispatches request results by what: 1 first load, 3 pull-down refresh, 4 load more, 5
        // reload from the retry panel, the negated values for those requests' failures, and 11 and
        // 12 for market data. The news codes are the last argument given to
        // ThemeController.GetNewsList; 11 and 12 are queued by onEventMainThread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handlerMethod1(msg);
                    break;
                case -1:
                    handlerMethodn1(msg);
                    break;
                case 3:
                    handlerMethod3(msg);
                    break;
                case -3:
                    handlerMethodn3(msg);
                    break;
                case 4:
                    handlerMethod4(msg);
                    break;
                case -4:
                    handlerMethodn4(msg);
                    break;
                case 5:
                    handlerMethod5(msg);
                    break;
                case -5:
                    handlerMethodn5(msg);
                    break;
                case 11:
                    handlerMethod11(msg);
                    break;
                case 12:
                    handlerMethod12(msg);
                    break;
            }

        }

        // 主推数据更新行情表格
        private void handlerMethod12(Message msg) {
            // Merges a 2561 reply into the shared quote list: time2s entries go through
            // getMyRealtime2Map and dates entries through getMyRealtime2MapWai, each part merged
            // by StockBasic.savaMyRealtime, and the grid is refreshed after each part. Offline,
            // the reply is dropped.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                return;
            }
            if (map1 != null && !"".equals(map1)) {

                List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
                if (time2s != null && time2s.size() > 0) {
                    // The result of savaMyRealtime replaces the static list reference, while
                    // setNewDataForGridView only notifies the adapter created on its first call.
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2Map(time2s));
                    setNewDataForGridView(myRealTime2s);
                }
                List<RealDate> dates = (List<RealDate>) map1.get("dates");
                if (dates != null && dates.size() > 0) {
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2MapWai(dates));
                    setNewDataForGridView(myRealTime2s);
                }
            }
        }

        // 实时数据更新行情表格
        private void handlerMethod11(Message msg) {
            // Performs the same merge for a 513 reply; the two handlers differ only in which event
            // queued them.
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                return;
            }
            if (map1 != null && !"".equals(map1)) {
                List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
                if (time2s != null && time2s.size() > 0) {
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2Map(time2s));
                    setNewDataForGridView(myRealTime2s);
                }

                List<RealDate> dates = (List<RealDate>) map1.get("dates");
                if (dates != null && dates.size() > 0) {
                    myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtime2MapWai(dates));
                    setNewDataForGridView(myRealTime2s);
                }
            }
        }

        // 重新连接
        private void handlerMethodn5(Message msg) {
            // A failed reload brings the retry panel back.
            noNet();
        }


        // 重新连接
        private void handlerMethod5(Message msg) {
            // Handles the result of the retry panel's request. Like a first load, it replaces the
            // list, the carousel and the cached JSON. It also keeps the change count, records the
            // refresh time under News_world and runs the same hint timing as a pull-down refresh.
            // An empty body or an empty list shows the retry panel again.
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                String result5 = msg.obj.toString();
                news_Lists = JsonUtil.getNewsList(result5);
                newsChangeCount = JsonUtil.getNewsChangeCount(result5);
                banner_list = JsonUtil.getBannerList(result5);
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    banner.setImages(imgUrlList).setBannerTitles(titleList)
                            .setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                // The raw reply is cached only when it holds news, so an empty reply leaves the
                // previous cache in place.
                if (news_Lists != null && news_Lists.size() > 0) {
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "",
                            result5);

                    if (getActivity() != null) {
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                    }
                    hideLoading();
                    news_world.setVisibility(View.VISIBLE);
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    // After 500 ms the refresh header is reset, and the count hint is shown only
                    // if more than 800 ms have passed since it was last hidden; the 2000 ms task
                    // hides it and stamps showTime. For example, if the hint was hidden at 10000
                    // ms and the next result arrives at 10200 ms, the check runs at 10700 ms and
                    // gives 700, so the hint is skipped that time.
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
                    // Pull-up is enabled again after each full load.
                    news_world.setPullLoadEnable(true);
                    news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
                } else {
                    noNet();
                }
            } else {
                noNet();
            }

        }

        // 请求网络超时，请稍后再试
        private void handlerMethodn4(Message msg) {
            // A failed load-more frees flag_on_load for the next pull, shows a timeout in the
            // footer and stops the footer loading state.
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

        // 上拉载入更多
        private void handlerMethod4(Message msg) {
            // Appends a fetched page. flag_on_load is released first, so every outcome allows
            // another pull. Utils.addList merges the new items into news_Lists, and only a change
            // in size counts as new content. If the size is unchanged or the page is empty, the
            // footer reports that all news is shown. The adapter is given the list again and
            // notified rather than rebuilt.
            flag_on_load = true;
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {

                List<News_List> news_Lists1 = JsonUtil.getNewsList(msg.obj.toString());
                if (news_Lists1 != null && news_Lists1.size() > 0) {
                    // oldSize is taken before the merge; news_Lists is non-null here because
                    // onLoadMore only requests once 20 items are shown.
                    int oldSize = news_Lists.size();
                    Utils.addList(news_Lists, news_Lists1);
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
                    news_world.setFooterViewText("已经是全部新闻了！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.removeFooterView(1);
                        }
                    }, 2000);

                    news_world.removeFooterView(0);
                }
                news_world.stopLoadMore();
                news_world.resetFooterHeight();
            } else {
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

        }

        // 请求网络超时，请稍后再试
        private void handlerMethodn3(Message msg) {
            // A failed refresh shows a timeout in the header, re-enables pull-up and retracts the
            // header after two seconds, leaving the list as it was.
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

        // 下拉刷新
        private void handlerMethod3(Message msg) {
            // Handles a pull-down result. A non-empty list replaces news_Lists, is cached as the
            // new start-up data and gets a fresh adapter, and the count hint then runs on the same
            // 500 ms and 2000 ms timing as a reload. An empty list keeps the old items and shows a
            // timeout in the header at once, and banners are replaced independently of the list.
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                String result3 = msg.obj.toString();
                Log.i("test", "noble metal==" + result3);
                List<News_List> news_Lists3 = JsonUtil.getNewsList(result3);
                newsChangeCount = JsonUtil.getNewsChangeCount(result3);
                // Refreshed banners replace the field when they replace the shown banner, so the
                // click handler uses the same list the banner shows.
                List<Banner> banner_list3 = JsonUtil.getBannerList(result3);
                if (banner_list3 != null && banner_list3.size() > 0) {
                    banner_list = banner_list3;
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    banner.setImages(imgUrlList).setBannerTitles(titleList)
                            .setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                if (news_Lists3 != null && news_Lists3.size() > 0) {
                    news_Lists = news_Lists3;
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "",
                            result3);
                    if (getActivity() != null) {
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                    }
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    news_world.setVisibility(View.VISIBLE);
                    hideLoading();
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
                    news_world.setVisibility(View.VISIBLE);
                    news_world.stopRefresh();
                    news_world.setTextInvisible();
                    news_world.resetHeaderHeight();
                }
                news_world.setPullLoadEnable(true);
                news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            } else {
                // An empty body is handled as a timeout, the same as what -3.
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

        }

        // 没网络，重新加载
        private void handlerMethodn1(Message msg) {
            // A first load that fails shows the retry panel.
            noNet();
        }

        // 第一次加载，数据本地化处理
        private void handlerMethod1(Message msg) {
            // First fill of the list, from the cache or the network. It sets the list, the
            // carousel and the adapter, re-caches the JSON even when it came from the cache, and
            // writes the footer prompt. Unlike refresh and reload, it shows no count hint and
            // keeps no change count. An empty body or an empty list shows the retry panel.
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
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
                    banner.setImages(imgUrlList).setBannerTitles(titleList)
                            .setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                if (news_Lists != null && news_Lists.size() > 0) {
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "",
                            result1);

                    if (getActivity() != null) {
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                    }
                    hideLoading();
                    news_world.setVisibility(View.VISIBLE);
                    news_world.setFooterViewText("上滑载入更多");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                } else {
                    noNet();
                }
            } else {
                noNet();
            }

        }

    };

    /**
     * Gates the delayed header reset after a refresh timeout; it is set back to true right after
     * the reset is scheduled.
     */
    private boolean flag_refresh_delay = true;
    /**
     * True while no load-more request is in flight.
     */
    private boolean flag_on_load = true;
    /**
     * Time in milliseconds when the count hint was last hidden; the starting value of 0 lets the
     * first hint show.
     */
    private long showTime = 0;
    /**
     * Change count parsed from the last refresh or reload and shown through Utils.getTextContent
     * in the hint row; it starts as "0".
     */
    private String newsChangeCount = "0";

    /**
     * Start-up fill. A missing cache entry reads back as the default "hello", and only then is
     * page 1 of 20 requested at the current time with what 1, or the retry panel shown when
     * offline. Otherwise the cached JSON is posted to the handler as what 1, so both sources take
     * the same path. When a cache exists, start-up makes no network request.
     */
    private void initData() {
        String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type + "",
                "hello");
        // 本地没有缓存时请求网络，否则读取缓存数据
        if (result1.equals("hello")) {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                int count_20 = 20;
                String format = "yyyy/MM/dd HH:mm:ss";
                String dateStringNow = WhatDayUtil.getDate(format);
                ThemeController.GetNewsList(type, 1, count_20, dateStringNow, handler, 1);
            } else {
                noNet();
            }
        } else {
            Message msgMessage = new Message();
            msgMessage.obj = result1;
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        }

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
     * The loading overlay and the retry panel are separate layers; noNet swaps the overlay for the
     * panel, and onClick swaps them back.
     */
    public void noNet() {
        hideLoading();
        showreLoading();
    }

    /**
     * Handles a tap on the retry panel. With a network, it swaps the panel for the loading overlay
     * and requests page 1 of 20 at the current time with what 5. Offline, it shows the panel
     * again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    hidereLoading();
                    showLoading();
                    int count_20 = 20;
                    String format = "yyyy/MM/dd HH:mm:ss";
                    String dateStringNow = WhatDayUtil.getDate(format);
                    ThemeController.GetNewsList(type, 1, count_20, dateStringNow, handler, 5);
                } else {
                    noNet();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Ties EventBus registration to visibility. The first call on an instance only sets isCreated
     * and returns, without registering. Each later visible call registers if needed and reloads
     * the market grid through getAllData, and a hidden call unregisters, so no events reach this
     * page while it is off screen. Exceptions from EventBus are swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时注册事件并刷新，不可见时注销

        if (!isCreated) {
            isCreated = true;
            return;
        }
        if (isVisibleToUser) {
            try {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } catch (Exception e) {
            }
            getAllData();
        } else {
            try {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Quote rows shown in the market grid. Being static, it is shared by every instance of this
     * fragment; getAllData clears and refills it in place.
     */
    private static List<MyRealTime2> myRealTime2s = new ArrayList<>();
    /**
     * Marks that setUserVisibleHint has been called once on this instance.
     */
    private boolean isCreated = false;

    /**
     * Applies the colour scheme again once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dayOrNightSetting();
    }

    /**
     * Clears the static list only if it still points to this instance's list, since a newer
     * instance may have replaced it. The animations are stopped inside a catch because they are
     * null if initView never ran.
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
        try {
            animLoading.stop();
            animRefreshing.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the list of the instance whose initView ran last, or null before any has run or
     * after that instance is destroyed.
     */
    public static XListView getNewsWorld() {
        return shown_news_world;
    }

    /**
     * Replaces the list this instance updates from replies. The static list returned by
     * getNewsWorld is left unchanged, and the listeners set in initView stay on the old list.
     */
    public void setNewsWorld(XListView news_world) {
        this.news_world = news_world;
    }

    //以下为分类区
    private View view1;
    /**
     * Created on the first grid fill and kept; later fills only notify it.
     */
    private ZhishuSouyeAdapter zhishuSouyeAdapter;

    //************************数据请求************************
    //获取所有的数据，（画面加载时）
    private void getAllData() {
        // Rebuilds the market grid from the default codes. DefaultCodeList comes from
        // MyMarketUtils, each code gets a starting row from MarketUtil, and the rows replace the
        // shared list's contents in place. DaZongALLCodes is then set to those codes, and the two
        // requests below are built from it, so they must run after it is filled.
        DaZongALLCodes = new ArrayList<>();
        DefaultCodeList = MyMarketUtils.getDazongDefaultCode(getActivity());
        // clear keeps the same list object that the grid adapter already holds, so that adapter
        // sees the refilled rows.
        myRealTime2s.clear();
        for (int i = 0; i < DefaultCodeList.size(); i++) {
            CodeEntity code = DefaultCodeList.get(i);
            MyRealTime2 myRealTime2 = new MyRealTime2();

            myRealTime2 = MarketUtil.getMyRealRimes(code, MyApplication.getContext());
            myRealTime2s.add(myRealTime2);

        }
        DaZongALLCodes.addAll(DefaultCodeList);
        setNewDataForGridView(myRealTime2s);
        // 以下为网络请求数据
        // 价格数据
        getTopValues();
        // 主推
        getMainData();

    }

    /**
     * getTopValues 广播发送实时行情请求
     */
    public void getTopValues() {
        // Builds one MCodeByte per code in DaZongALLCodes: the code string's bytes are assigned
        // into a new 6-byte array, and the code type is converted to bytes. The list is packed as
        // request type 513 and sent by local broadcast under ConstUtils.BORDCAST_SERVICE_ACTION;
        // 513 is also the event type that onEventMainThread treats as real-time data. Before
        // getAllData runs, the code list is empty and the package carries no codes.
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
        Log.i("Test","---222222333333366666"+DaZongALLCodes);
        byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
        intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
        intent.putExtra("bytes_package", mybyte);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * getMainData 广播发送主推数据请求
     */
    public void getMainData() {
        // Packs the codes the same way as getTopValues but with request type 2561, the event type
        // that onEventMainThread handles as push data.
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

    /**
     * @param myRealTime2s setNewDataForGridView　重新加载GridView
     */
    public void setNewDataForGridView(List<MyRealTime2> myRealTime2s) {
        // The first call creates the adapter around the list it is given and attaches it to
        // gv_home. Later calls only notify, so the adapter keeps showing the list object from that
        // first call. It needs gv_home, so IntitHeadView must have run.
        Log.i("Test","========345====="+"---"+myRealTime2s.size());
        if (zhishuSouyeAdapter == null) {
            zhishuSouyeAdapter = new ZhishuSouyeAdapter(getActivity(), myRealTime2s);
            gv_home.setAdapter(zhishuSouyeAdapter);
            Log.i("Test","======333===--"+"--"+"我来这里"+"-----1");
        } else {
            zhishuSouyeAdapter.notifyDataSetChanged();
            Log.i("Test","======333===--"+"--"+"我来这里"+"-----2");
        }
    }
}
