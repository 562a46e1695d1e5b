/*
 * Shows the headline news tab: a pull-to-refresh list whose header holds an image carousel and a
 * brief "news updated" strip, with ads and one topic row mixed among the news rows. Network
 * replies and cached JSON both arrive as Messages on the one handler, and the what code picks the
 * step: 1 does the first fill, 3 replaces the rows after a pull refresh, 4 appends a page, 6
 * refills after the reload button, 5 and 112 store ad and topic JSON for later fills, and the
 * negative codes show error states. newsList is the shared state that all these steps rebuild, and
 * the adapter, row clicks and paging all read it. The views must be looked up by initView,
 * initmview and initLoading before dayOrNightSetting or any handler step touches them.
 */
package com.norrono.zhongjinwang.view.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.HeadlineNewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.entitiy.news.TopicModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverData;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverModel;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCMediaManager;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.loader.GlideImageLoader;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.PushActivity;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Fragment that also takes clicks for the reload panel through onClick. Its view fields stay null
 * until onCreateView runs, and every handler step assumes they are set.
 */
@SuppressLint("HandlerLeak")
public class NewsFragmentHeadlines extends Fragment implements View.OnClickListener{

    /**
     * Passed as the first argument of every ThemeController.GetNewsList call. It is also the
     * preference key under which the last full list reply is cached, so each type has its own
     * cache.
     */
    private int type =55;//默认头条的type为55

    /**
     * Application-context inflater, kept from initView and used for the two header rows.
     */
    private LayoutInflater inflater;
    private View view_banner;				//首页头部Banner
    /**
     * Header row added to the list first. Its child item_newslist_textView is the update strip,
     * which stays hidden except between roughly 500 and 2000 ms after a refresh or reload fill.
     */
    public  View item_newslist_textView_parent;
    public View item_newslist_textView;		//新闻更新条数
    /**
     * Text of the update strip, set from newsChangeCount through Utils.getTextContent.
     */
    private TextView tv_newslist_headview;

    /**
     * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
     * fragment reference. That instance lets it go when it is destroyed.
     */
    private static XListView shown_news_world;
    /** This instance's own list; its replies and listeners update this one only. */
    private XListView news_world;				//新闻listview的控件
    /**
     * A full fill (1, 3 or 6) replaces this with a new instance. A loaded page only hands the
     * existing instance the grown list through setNewsList.
     */
    private HeadlineNewsAdapter news_adapter;		//新闻adapter

    /**
     * Holds only the news rows, with no ads or topic. Its size drives load-more paging, and
     * onItemClick needs it to be non-null.
     */
    private List<News_List> news_Lists;		//资讯集合
    /**
     * The rows actually shown, mixing News_List, AdverModel and TopicModel in display order.
     * onItemClick indexes it directly by row id, so it must stay the same list the adapter holds.
     */
    private List<Object> newsList=new ArrayList<>();

    /**
     * Carousel entries from the last reply. Banner clicks index it by carousel position, so it
     * must keep the same order as the images given to banner.
     */
    private List<Banner> banner_list;		//Banner集合
    /**
     * Set to the code of the last opened article.
     */
    private String News_ReferUrl;      //新闻内容地址的Url
    /**
     * Update count from the last reply, kept as text. It starts as "0".
     */
    private String newsChangeCount="0";
    /**
     * Frame animation of the loading overlay image. It is fetched again in onResume because the
     * theme pass swaps that image's background.
     */
    private AnimationDrawable animLoading;
    /**
     * Frame animation of the refresh header image, handled the same way as animLoading.
     */
    private AnimationDrawable animRefreshing;
    /**
     * Parsed from the cached ad JSON in initData and replaced when reply 5 arrives. Its start
     * pages are the ads put into newsList.
     */
    private AdverData adverData;//广告数据
    /**
     * Root view. It is inflated once and reused across onCreateView calls, so the list and its
     * data survive the fragment's view being recreated.
     */
    private View view;
    /**
     * Loading overlay that holds iv_loading. It is shown while the first or reloaded list is
     * fetched, and hidden when rows arrive or noNet runs.
     */
    private FrameLayout fl_fragmen;
    private ImageView  mHeaderImageView;
    private RelativeLayout mHeaderViewContent;
    private TextView xListViewHeaderTextView,mHintView;
    private  TextView reload_text1,reload_text2;
    private Button reload_btn;
    private ImageView reload_image;
    /**
     * Reload panel shown by noNet. Clicks on it go to this fragment's onClick.
     */
    private LinearLayout reload_linearlayout;
    private FrameLayout framelayout_bg;
    private int screenWidth;
    private int screenHeight;
    /**
     * Carousel view inside the second header row. Each fill that carries banner entries restarts
     * it with new images.
     */
    private  com.youth.banner.Banner banner;
    public NewsFragmentHeadlines(){

    }

    /**
     * Static, so callers without the fragment can reach the list. It returns null before any
     * initView has run, and after the owning instance's onDestroy.
     */
    public static XListView getNewsWorld() {
        return shown_news_world;
    }

    /**
     * Replaces only this instance's list field. The static reference returned by getNewsWorld
     * keeps pointing at the list set in initView.
     */
    public void setNewsWorld(XListView news_world) {
        this.news_world = news_world;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates and wires up the root only on the first call; later calls return the same view. The
     * order matters: initView needs view, and dayOrNightSetting needs the views found by initmview
     * and initLoading. Messages that initData sends are handled only after this method returns, so
     * by then every view is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater
                    .inflate(R.layout.activity_news_content, null);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            initView();
            initmview();
            initLoading();
            initData();

            dayOrNightSetting();
            getScreenDimension();
        } else {
            // A reused root may still be attached to the container of the previous view. It is
            // detached here, because a view that has a parent cannot be added to a new container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    /**
     * Fragment进入后台（即不可见）时执行
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fragment画面重新开始（即可见）时
     */
    @Override
    public void onResume() {
        super.onResume();

        // Redraws the rows if the news icon setting differs from the snapshot taken at the last
        // fill. After an article has been opened, each resume also redraws, so its read mark
        // shows.
        if(NewsController.getNewsIcon(MyApplication.getInstance())!=flag_news_icon
                && news_adapter!=null){
            news_adapter.notifyDataSetChanged();
        }

        //初始化上拉加载是否已读或者加载过
        if(isReaded){
            news_adapter.notifyDataSetChanged();
        }

        // Both animations are fetched again because dayOrNightSetting runs after initLoading and
        // swaps both backgrounds for new drawables. The drawables started in initLoading are no
        // longer the ones on screen.
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();

        if (mHeaderImageView.getBackground() instanceof AnimationDrawable){
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
        handler.sendEmptyMessage(10);
    }
    /**
     * Reads the screen size saved in the "screen" preferences. Each value is 0 when nothing was
     * stored.
     */
    private void getScreenDimension(){
        screenWidth= SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"screen","screenWidth",0);
        screenHeight=SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(),"screen","screenHeight",0);
    }
    /**
     * Runs after onCreateView, so view is already set and initView is skipped. The other view
     * lookups and the theme pass run again on the same views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(view==null){
            initView();
        }
        initmview();
        initLoading();
        dayOrNightSetting();

    }

    /**
     * Finds the reload panel and the header and footer text views that dayOrNightSetting and noNet
     * use, and routes panel clicks to onClick. It must run before either of those methods.
     */
    private void initmview() {
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setOnClickListener(this);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        mHeaderViewContent = (RelativeLayout) view.findViewById(R.id.xlistview_header_content001);


        }

    /**
     * Fragment将销毁时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance's list, so a newer
        // instance's list stays reachable through getNewsWorld.
        if (shown_news_world == news_world) {
            shown_news_world = null;
        }
    }

    private ImageView iv_loading;
    /**
     * Finds the loading overlay and refresh header views and starts their frame animations on the
     * backgrounds from the layout. dayOrNightSetting replaces those backgrounds afterwards.
     */
    private void initLoading(){

        framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);

        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);

        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();

        // The header image background is cast only when it is an AnimationDrawable, so a drawable
        // of another type is left alone.
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable){
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    /**
     * Builds the list. The update strip row is added first and the carousel row second, so they
     * sit above every news row in that order. Pull-to-load is switched on, the listeners are
     * attached, and the list is published through the static field.
     */
    private void initView() {
        news_world = (XListView) view.findViewById(R.id.lv_news);
        shown_news_world = news_world;

        inflater = LayoutInflater.from(MyApplication.getInstance());
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        news_world.addHeaderView(item_newslist_textView_parent);
        // The update strip starts hidden. The refresh and reload fills show it for a short time.
        item_newslist_textView.setVisibility(View.GONE);

        view_banner = inflater.inflate(R.layout.activity_as_banner, null);
        banner = (com.youth.banner.Banner) view_banner.findViewById(R.id.auto_play_viewpager);


        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Acts only when carousel entries are loaded, and ignores rapid repeat taps.
                // position indexes banner_list, which the fills keep in the same order as the
                // images.
                if (banner_list != null && !banner_list.isEmpty() && banner_list.size() > 0 && !Utils.isDoubleClick()) {

                    /*
                     * 判断不是快速点击
                     */
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The banner link goes out as the article id and its alt text as the title,
                    // under the same extra keys that news rows use.
                    intent.putExtra("News_paperId", banner_list.get(position).getLink());
                    intent.putExtra("News_PaperTitle", banner_list.get(position).getAlt());
                    intent.setClass(getActivity(), NewsCommentActivity.class);
                    startActivity(intent);
                }

            }

        });
        // The carousel row is added after the update strip, so it shows below it.
        news_world.addHeaderView(view_banner);

        // 设置上拉加载功能
        news_world.setPullLoadEnable(true);
        xListViewClick();
    }

    /**
     * 白天黑夜模式切换
     */
    private boolean isNightModle;
    /**
     * Applies night or day colours and drawables to the reload panel, loading overlay, refresh
     * header, footer hint and update strip, picked by the night flag that AboutController keeps.
     * Every view it touches must already be found. The new backgrounds for iv_loading and
     * mHeaderImageView are not started here; onResume starts them.
     */
    private void dayOrNightSetting(){
        isNightModle = AboutController.getNightModle(MyApplication.getInstance());
        if(isNightModle){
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
        }else {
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
     * Guards the delayed header reset in the refresh failure paths. Each path sets it to false,
     * schedules the reset, then sets it back to true.
     */
    protected boolean flag_refresh_delay=true;//Header延时判断标签
    /**
     * 列表点击事件
     */
    private boolean isReaded = false;
    /**
     * Attaches the pull-refresh, load-more and row-click listeners. Their requests come back to
     * handler as replies 5, 112, 3 and 4.
     */
    private void xListViewClick() {
        news_world.setXListViewListener(new XListView.IXListViewListener() {
            //上拉下拉刷新按钮监听
            @Override
            public void onRefresh() {
                //没有网络的处理
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                    // A refresh asks for three things at once: ad data (reply 5), the topic (reply
                    // 112) and page 1 of 20 news (reply 3). Replies 5 and 112 only store data, so
                    // they change this refresh only if they arrive before reply 3 is handled.
                    CommentController.GetIconByOk(57,handler,5);

                    NewsController.GetTopicList(" ","1","1",handler,112);

                    String time = "";
                    String format = "yyyy/MM/dd HH:mm:ss";
                    long timeMillis = 0;
                    // The request time is the show time of newsList's first row, or the current
                    // time when the list is empty. It is formatted as yyyy/MM/dd HH:mm:ss before
                    // sending.
                    if(newsList != null && newsList.size() != 0){
                        timeMillis = WhatDayUtil.StringToTimestamp(((News_List) newsList.get(0)).getArt_ShowTime()).intValue();
                    }else{
                        timeMillis = WhatDayUtil.dateToLong(new Date());
                    }
                    time = WhatDayUtil.getDateString(format, timeMillis);

                    ThemeController.GetNewsList(type,1,20,time,handler,3);
                }else{
                    // Offline, the refresh header shows the notice for 2000 ms and is then closed
                    // and reset.
                    news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 下拉刷新完毕后界面还原
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                        }
                    }, 2000);
                }
            }
            //加载更多
            @Override
            public void onLoadMore() {
                if(newsList != null){
                    if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                        // news_Lists is counted again from newsList, so ads and the topic row do
                        // not count toward paging.
                        news_Lists = Utils.getNewsList(newsList);
                        // A page is requested only when at least one full page of 20 is shown and
                        // no other page request is pending. flag_on_load stays false until reply 4
                        // or -4 sets it back.
                        if(news_Lists != null && news_Lists.size()>=20 && flag_on_load){

                            String time = "";
                            String format = "yyyy/MM/dd HH:mm:ss";
                            long timeMillis = 0;
                            if(newsList != null && newsList.size() != 0){
                                timeMillis = WhatDayUtil.StringToTimestamp(((News_List) newsList.get(0)).getArt_ShowTime()).intValue();
                            }else{
                                timeMillis = WhatDayUtil.dateToLong(new Date());
                            }
                            time = WhatDayUtil.getDateString(format, timeMillis);

                            // The page number is news count / 20 + 1 with integer division. For
                            // example, 20 rows give page 2, and 45 rows give 45 / 20 + 1 = 3.
                            ThemeController.GetNewsList(type,news_Lists.size()/20+1,20,time,handler,4);
                            flag_on_load = false;
                        }
                    }else {
                        // Offline, the footer shows the notice and the load is stopped.
                        // removeFooterView(1) runs again after 2000 ms.
                        news_world.setFooterViewText("没有网络连接，请稍后再试！");
                        news_world.stopLoadMore();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新完毕后界面还原
                                news_world.removeFooterView(1);
                            }
                        }, 2000);
                        news_world.removeFooterView(0);
                    }
                }
            }
        });

        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //为了防止点击异常崩溃log
                if(id>-1 && news_Lists!=null && id<newsList.size() && !Utils.isDoubleClick()){
                    News_List news = null;
                    AdverModel adver = null;


                    // id + "" passed through parseInt turns the long id into an int index. The
                    // row's type decides whether an article opens or an ad is followed.
                    if(newsList.get(Integer.parseInt(id+""))instanceof News_List){
                        news = (News_List)newsList.get(Integer.parseInt(id+""));
                        News_ReferUrl=news.getArt_Code();
                        // Marks the article as read by its code before opening it, and sets
                        // isReaded so onResume redraws the rows.
                        NewsController.setNewsIsReadedType(MyApplication.getInstance(),news.getArt_Code(),news.getArt_Code());
                        isReaded=true;

                        Intent intent = new Intent();

                        intent.putExtra("News_paperId", news.getArt_Code());
                        intent.putExtra("News_PaperTitle", news.getArt_Title());
                        intent.putExtra("News_PaperDate", news.getArt_ShowTime());
                        intent.putExtra("News_PaperSource", news.getArt_Media_Name());
                        intent.putExtra("News_PaperVisit", news.getArt_VisitCount());
                        // The whole News_List object is sent as well, alongside the separate field
                        // extras.
                        intent.putExtra("news_list", news);
                        // getActivity() is null once the fragment is detached, so nothing is
                        // started then.
                        if (getActivity() != null){
                            intent.setClass(getActivity(), NewsCommentActivity.class);
                            getActivity().startActivity(intent);
                        }

                    }else if(newsList.get(Integer.parseInt(id+""))instanceof AdverModel){
                        adver = (AdverModel) newsList.get(Integer.parseInt(id+""));


                        // The ad's sort value "1", "2" or "3" picks which analytics event is
                        // logged. Any other value logs no event.
                        if(adver.getSort().equals("1")){
                            /** 友盟统计 广告*/
                            MobclickAgent.onEvent(getActivity(), "AdverLarge");
                        }
                        if(adver.getSort().equals("2")){
                            MobclickAgent.onEvent(getActivity(), "AdverMedium");
                        }
                        if(adver.getSort().equals("3")){
                            MobclickAgent.onEvent(getActivity(), "AdverSmall");
                        }

                        // An ad opens PushActivity only when it has a non-empty link. Otherwise
                        // the tap only logs the event.
                        if(adver.getLink()!=null&&!"".equals(adver.getLink())){

                            Intent intent = new Intent();
                            intent.putExtra("link", adver.getLink());
                            if (getActivity() != null){
                                intent.setClass(getActivity(), PushActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Every reply, and each
     * postDelayed task created in these steps, runs there. Codes that the switch does not list are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int cmd = msg.what;
            switch (cmd) {
                case -6: { //数据加载失败
                    handlerMethodn6(msg);
                }
                break;
                case -1: { //数据加载失败
                    handlerMethodn1(msg);
                }
                break;
                case 112:{
                    handlerMethod112(msg);
                }break;
                case -3: { //刷新下拉失败
                    handlerMethodn3(msg);
                }
                break;
                case -4: { //加载更多失败
                    handlerMethodn4(msg);
                }
                break;
                case 4: {//加载更多成功
                    handlerMethod4(msg);
                }
                break;
                case 1: { //数据加载成功
                    handlerMethod1(msg);
                }
                break;
                case 5: {
                    handlerMethod5(msg);
                }
                break;
                case 3: { //下拉刷新成功
                    handlerMethod3(msg);
                }
                break;
                case 6: {//重新加载
                    handlerMethod6(msg);
                }
                break;
                default:
                    break;
            }
        }

        // Failure codes -6 and -1 only show the reload panel. The rows already shown stay as they
        // are.
        private void handlerMethodn6(Message msg) {
            noNet();
        }

        private void handlerMethodn1(Message msg) {
            noNet();
        }
        // Stores the topic JSON for the next full fill or page. The rows on screen do not change
        // now, and an empty reply leaves the stored topic in place.
        private void handlerMethod112(Message msg){
            if (msg.obj.toString() != null&&!msg.obj.toString().equals("")){
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListTopic", "topicItem", msg.obj.toString());
            }
        }

        // Fill after the reload button. It parses and caches the reply the same way as reply 1,
        // but it also shows the update strip and adds no topic row.
        private void handlerMethod6(Message msg) {
            if (msg.obj.toString() != null&&!msg.obj.toString().equals("")) {
                String result6 = msg.obj.toString();
                // One reply is parsed three ways: news rows, the update count and carousel
                // entries.
                news_Lists = JsonUtil.getHeadlineNewsList(result6);
                newsChangeCount = JsonUtil.getNewsChangeCount(result6);
                banner_list = JsonUtil.getBannerList(result6);
                // Images and titles are built in banner_list order, so a click position maps back
                // to the matching entry.
                if (banner_list != null && banner_list.size() > 0) {
                    //设置图片集合
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++){
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    banner.setImages(imgUrlList)
                            .setBannerTitles(titleList)
                            .setBannerStyle(5)
                            .setImageLoader(new GlideImageLoader())
                            .start();
                }

                if (news_Lists != null && news_Lists.size() > 0) {

                    //缓存数据
                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "",result6);
                    // newsList is replaced, not cleared, so the old adapter keeps its old list
                    // until the new adapter is set below.
                    newsList = new ArrayList<>();
                    newsList.addAll(news_Lists);

                    if (adverData != null && adverData.getStartPages() != null) {
                        // Ads go in the order that Collections.sort gives, each at index location
                        // - 1, and every insert shifts later rows down. For news A to E with ads
                        // at locations 2 and 4 inserted in that order, the rows read A, ad, B, ad,
                        // C, D, E, so each ad sits at its 1-based location. A location past the
                        // current size makes List.add throw IndexOutOfBoundsException.
                        Collections.sort(adverData.getStartPages());
                        for (int i = 0; i < adverData.getStartPages().size(); i++) {
                            int index = Integer
                                    .parseInt(adverData.getStartPages().get(i).getLocation()) - 1;
                            newsList.add(index, adverData.getStartPages().get(i));

                        }
                    }

                    // The adapter needs an activity context. When the fragment is detached,
                    // newsList changes but the list keeps its old adapter.
                    if (getActivity() != null){
                        // 取得ListVIiew中的元素(ListView为文章列表)
                        news_adapter = new HeadlineNewsAdapter(getActivity(),
                                newsList);
                        news_world.setAdapter(news_adapter);
                    }
                    news_world.setVisibility(View.VISIBLE);
                    fl_fragmen.setVisibility(View.GONE);

                    // Records the fill time under "News_world". It also saves a snapshot of the
                    // icon setting, which onResume compares against, and the list font size.
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    font_size = NewsController.getNewListFontSize(MyApplication.getInstance());

                    // At 500 ms the refresh header closes, and the update strip shows only if more
                    // than 800 ms have passed since it last hid. showTime starts at 0, so the
                    // first fill shows it. A fill whose 500 ms task runs 600 ms after the strip
                    // hid skips it, while one at 1000 ms shows it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();

                            long timeLong = System.currentTimeMillis();
                            if ((timeLong - showTime) > 800) {
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                            }
                        }
                    }, 500);
                    // At 2000 ms the header is reset again, the strip hides, and showTime is
                    // stamped for the next check.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();
                        }
                    }, 2000);

                } else {
                    // An empty news list or an empty reply leaves the rows as they are and shows
                    // the reload panel.
                    noNet();
                }
            } else {
                noNet();
            }
        }

        // Caches the ad JSON under "adver"/"item4", where initData reads it on the next start. It
        // is also parsed here for the next fill or page.
        private void handlerMethod5(Message msg) {
            if (msg.obj.toString() != null&&!msg.obj.toString().equals("")) {
                String result5 = msg.obj.toString();
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "adver", "item4", result5);
                adverData = JsonUtil.getAdverData(result5);
            }
        }


        // The page request failed. flag_on_load is set back so scrolling can ask again, and the
        // footer shows the timeout text and is reset.
        private void handlerMethodn4(Message msg) {
            flag_on_load = true;
            news_world.setFooterViewText("请求网络超时，请稍后再试!");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 下拉刷新完毕后界面还原
                    news_world.removeFooterView(1);
                }
            }, 2000);
            news_world.removeFooterView(0);
            news_world.stopLoadMore();
            // 加载完毕后界面还原
            news_world.resetFooterHeight();
        }

        // Appends a loaded page. New news is merged into newsList, ads are put back at their
        // locations, the topic row moves to index 14, and the existing adapter gets the grown
        // list. An unchanged news count, or an empty page, shows as the end of the list.
        private void handlerMethod4(Message msg) {
            // onLoadMore cleared this flag, so it is set back first; the next page request can
            // then go out whatever this reply holds.
            flag_on_load = true;
            if (msg.obj.toString() != null&&!msg.obj.toString().equals("")) {
                // This local list hides the field, so the field still holds the news counted at
                // request time.
                List<News_List> news_Lists = JsonUtil.getHeadlineNewsList(msg.obj.toString());
                if (news_Lists != null&&news_Lists.size()>0) {
                    List<News_List> old_list = Utils.getNewsList(newsList);
                    int old_size = old_list.size();
                    // The merged news count is compared with the count before the merge. For
                    // example, 40 rows before and 40 after shows the end notice instead of
                    // updating the rows.
                    List<News_List> new_list = Utils.addList(old_list, news_Lists);
                    if (old_size != new_list.size()) {
                        newsList = Utils.addObjectList(newsList, news_Lists);
                        //设置加载广告
                        if(adverData!=null&&adverData.getStartPages()!=null)
                        {
                            // On a page the ads are placed again without sorting. If an ad already
                            // sits at index location - 1 it is swapped for the current one;
                            // otherwise the ad is inserted there.
                            for(int i =0;i<adverData.getStartPages().size();i++){
                                int index = Integer.parseInt(adverData.getStartPages().get(i).getLocation())-1 ;
                                if(newsList.get(index)instanceof AdverModel){
                                    newsList.remove(index);
                                    newsList.add(index, adverData.getStartPages().get(i));
                                }else{
                                    newsList.add(index, adverData.getStartPages().get(i));
                                }
                            }
                        }

                        // "hello" is the default returned when no topic has been stored, so it
                        // means there is no topic yet.
                        String topicString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"newsListTopic","topicItem", "hello");
                        if (topicString!=null &&!topicString.equals("hello")){
                            List<TopicModel>list1 = JsonUtil.getTopicList(topicString);
                            if (list1!=null){
                                Log.i("test","topicString-->"+topicString);
                                try{
                                    // The topic always goes at index 14. A list shorter than 14,
                                    // or an empty topic list, throws and is swallowed so the list
                                    // still shows. The topic row already shown is removed first,
                                    // wherever ads put in above it have moved it.
                                    for(int i = newsList.size() - 1; i >= 0; i--){
                                        if(newsList.get(i)instanceof TopicModel){
                                            newsList.remove(i);
                                        }
                                    }
                                    newsList.add(14,list1.get(0));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The same adapter instance is kept and only given the grown list and a
                        // change notice.
                        if(news_adapter!=null){
                            news_adapter.setNewsList(newsList);
                            news_adapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.i("test", "on load size==");
                        // The news count did not change, so the footer says that all news is
                        // shown.
                        news_world.setFooterViewText("已经是全部新闻了！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新完毕后界面还原
                                news_world.removeFooterView(1);
                            }
                        }, 2000);
                        news_world.removeFooterView(0);
                    }
                } else {
                    Log.i("test", "on load newlist==null");
                    news_world.setFooterViewText("已经是全部新闻了！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 下拉刷新完毕后界面还原
                            news_world.removeFooterView(1);
                        }
                    }, 2000);
                    news_world.removeFooterView(0);
                }
                // Once a reply with content has been handled, the footer load state ends either
                // way.
                news_world.stopLoadMore();
                // 加载完毕后界面还原
                news_world.resetFooterHeight();
            } else {
                // An empty reply gets the timeout text, and the footer is reset as on failure.
                news_world.setFooterViewText("请求网络超时，请稍后再试!");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新完毕后界面还原
                        news_world.removeFooterView(1);
                    }
                }, 2000);
                news_world.removeFooterView(0);
                news_world.stopLoadMore();
                // 加载完毕后界面还原
                news_world.resetFooterHeight();
            }
        }

        // The refresh failed. The header shows the timeout notice and load-more is switched on
        // again, then after 2000 ms the header closes. The rows already shown stay.
        private void handlerMethodn3(Message msg) {
            news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
            news_world.setPullLoadEnable(true);

            news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
            if(flag_refresh_delay){
                flag_refresh_delay = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新完毕后界面还原
                        news_world.stopRefresh();
                        news_world.setTextInvisible();
                        news_world.resetHeaderHeight();
                    }
                }, 2000);
                flag_refresh_delay = true;
            }
        }

        // Pull-refresh reply. It rebuilds newsList from the fresh page with ads and the topic,
        // sets a new adapter and flashes the update count. A reply without news is handled like a
        // failed refresh.
        private void handlerMethod3(Message msg) {
            if (msg.obj.toString() != null&&!msg.obj.toString().equals("")) {
                String result3 = msg.obj.toString();
                List<News_List> news_Lists3 = JsonUtil.getHeadlineNewsList(result3);
                newsChangeCount = JsonUtil.getNewsChangeCount(result3);
                banner_list = JsonUtil.getBannerList(result3);
                if (banner_list != null && banner_list.size() > 0) {
                    //设置图片集合
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++){
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    banner.setImages(imgUrlList)
                            .setBannerTitles(titleList)
                            .setBannerStyle(5)
                            .setImageLoader(new GlideImageLoader())
                            .start();
                }

                if (news_Lists3 != null && news_Lists3.size() > 0) {
                    // Only a reply that has news replaces the field, so a refresh without news
                    // keeps the count used for paging.
                    news_Lists = news_Lists3;
                    //缓存数据

                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result3);

                    newsList = new ArrayList<>();
                    newsList.addAll(news_Lists);

                    //广告判空
                    if(adverData!=null&&adverData.getStartPages()!=null){
                        // Ads are placed the same way as in the reload fill: sorted, then each
                        // inserted at location - 1.
                        Collections.sort(adverData.getStartPages());
                        for(int i =0;i<adverData.getStartPages().size();i++){
                            int index = Integer.parseInt(adverData.getStartPages().get(i).getLocation())-1;
                            newsList.add(index, adverData.getStartPages().get(i));
                        }
                    }

                    String topicString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"newsListTopic","topicItem", "hello");
                    if (topicString != null &&!topicString.equals("hello")){
                        List<TopicModel> list3 = JsonUtil.getTopicList(topicString);
                        if (list3!= null){
                            Log.i("test","topicString-->"+topicString);
                            try{
                                // The topic row goes at index 14, after the ads. With fewer than
                                // 14 rows, add throws and no topic is shown; an empty topic list
                                // throws on get(0) and has the same result.
                                newsList.add(14,list3.get(0));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(getActivity() != null){
                        // 取得ListVIiew中的元素(ListView为文章列表)
                        news_adapter = new HeadlineNewsAdapter(getActivity(),
                                newsList);
                        news_world.setAdapter(news_adapter);
                    }
                    news_world.setVisibility(View.VISIBLE);
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    font_size = NewsController.getNewListFontSize(MyApplication.getInstance());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();

                            long timeLong = System.currentTimeMillis();
                            if ((timeLong - showTime) > 800) {
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                            }
                        }
                    }, 500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();

                        }
                    }, 2000);
                    fl_fragmen.setVisibility(View.GONE);
                } else {
                    // A parsed reply with no news gets the same header notice and delayed reset as
                    // a failed refresh.
                    news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                    news_world.setPullLoadEnable(true);

                    news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));

                    if(flag_refresh_delay){
                        flag_refresh_delay = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新完毕后界面还原
                                news_world.stopRefresh();
                                news_world.setTextInvisible();
                                news_world.resetHeaderHeight();
                            }
                        }, 2000);
                        flag_refresh_delay = true;
                    }

                }
            } else {
                news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                news_world.setPullLoadEnable(true);

                news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));

                if(flag_refresh_delay){
                    flag_refresh_delay = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 下拉刷新完毕后界面还原
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                        }
                    }, 2000);
                    flag_refresh_delay = true;
                }
            }
        }

        //1.主页
        private void handlerMethod1(Message msg) {
            // First fill, either from the network on first use or from the cached reply in
            // initData. It builds newsList with ads and the topic, sets a new adapter, sets the
            // footer hint and hides the loading overlay. Unlike refresh and reload, it does not
            // show the update strip.
            if (msg.obj.toString() != null&&!msg.obj.toString().equals("")) {
                String result1 = msg.obj.toString();
                news_Lists = JsonUtil.getHeadlineNewsList(result1);
                banner_list = JsonUtil.getBannerList(result1);
                if (banner_list != null && banner_list.size() > 0) {
                    //设置图片集合
                    List<String> imgUrlList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<>();
                    for (int i = 0; i < banner_list.size(); i++){
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    banner.setImages(imgUrlList)
                            .setBannerTitles(titleList)
                            .setBannerStyle(5)
                            .setImageLoader(new GlideImageLoader())
                            .start();
                }

                // The count is stored even though this step does not show it; a later refresh or
                // reload overwrites it.
                newsChangeCount = JsonUtil.getNewsChangeCount(result1);
                if (news_Lists != null && news_Lists.size() > 0) {
                    //首次进来缓存数据

                    SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", type + "", result1);

                    newsList = new ArrayList<>();
                    newsList.addAll(news_Lists);

                    //广告判空
                    if(adverData!=null&&adverData.getStartPages()!=null){
                        Collections.sort(adverData.getStartPages());
                        for(int i =0;i<adverData.getStartPages().size();i++){
                            int index = Integer.parseInt(adverData.getStartPages().get(i).getLocation())-1;
                            newsList.add(index, adverData.getStartPages().get(i));
                        }
                    }
                    String topicString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"newsListTopic","topicItem", "hello");
                    if (topicString != null &&!topicString.equals("hello")){
                        List<TopicModel> list3 = JsonUtil.getTopicList(topicString);
                        if (list3!= null){
                            Log.i("test","topicString-->"+topicString);
                            try{
                                newsList.add(14,list3.get(0));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(getActivity() != null){
                        // 取得ListVIiew中的元素(ListView为文章列表)
                        news_adapter = new HeadlineNewsAdapter(getActivity(),
                                newsList);
                        news_world.setAdapter(news_adapter);
                    }
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
                    font_size = NewsController.getNewListFontSize(MyApplication.getInstance());
                    news_world.setVisibility(View.VISIBLE);
                    news_world.setFooterViewText("上滑载入更多");
                    fl_fragmen.setVisibility(View.GONE);
                } else {
                    noNet();
                }
            } else {
                noNet();
            }
        }

    };



    /**
     * Pauses a list video when the user returns to the list, driven by three "paper" preference
     * flags. A fullscreen or detail flag of 1 is used up first: it is set to -1 and nothing is
     * paused on that call. Only when neither flag is 1 is a stored video position used up and that
     * row paused.
     */
    public void updateVideoListView(final XListView lv){
        int firstVisiblePosition = lv.getFirstVisiblePosition();
        lv.getLastVisiblePosition();
        int position = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_video", -1);
        int flag_fullscreen = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", 1);
        int flag_detailscreen = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_videodetail", 1);
        if(flag_fullscreen == 1 ){
            SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
        }else
        if(flag_detailscreen == 1){
            SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", -1);
        }else if(position != -1){
            SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_video", -1);

            // Children are only the visible rows, so the stored adapter position is shifted by
            // firstVisiblePosition plus a fixed 4. getChildAt returns null when that row is off
            // screen, and then nothing is paused.
            View view = lv.getChildAt(position - firstVisiblePosition+4);
            // Only rows whose tag is the video holder have a player to pause.
            if(view != null && view.getTag() != null && view.getTag() instanceof HeadlineNewsAdapter.TagNewsVideo){
                HeadlineNewsAdapter.TagNewsVideo holder = (HeadlineNewsAdapter.TagNewsVideo) view.getTag();
                // An IllegalStateException from setStateAndUi or pause is caught and logged, so
                // the list keeps working.
                try{
                    holder.jc_videoplayer.setStateAndUi(5);
                    JCMediaManager.instance().mediaPlayer.pause();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Time the update strip last hid. It starts at 0, so the first check always passes.
     */
    private long showTime = 0;//显示已更新的时间
    private int font_size;//资讯字体大小
    /**
     * Icon setting when the rows were last built. onResume redraws the rows when the current
     * setting differs.
     */
    private boolean flag_news_icon;//资讯图标开关
    /**
     * True when no page request is pending. onLoadMore clears it, and replies 4 and -4 set it
     * back.
     */
    private boolean flag_on_load = true;
    /**
     * Error state: hides the loading overlay and shows the reload panel. The list itself is left
     * as it is.
     */
    private void noNet() {
        fl_fragmen.setVisibility(View.GONE);
        reload_linearlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the topic and loads the cached ads. It then either shows the cached list at once,
     * or on first use fetches page 1 behind the loading overlay.
     */
    private void initData() {
        NewsController.GetTopicList(" ","1","1",handler,112);
        String adverString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),"adver","item4", "hello");
        if(!adverString.equals("hello")) {
            adverData = JsonUtil.getAdverData(adverString);
        }

        String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type + "", "hello");
        if (result1.equals("hello")) {
            if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                String format = "yyyy/MM/dd HH:mm:ss";
                String time = WhatDayUtil.getDate(format);
                // The first fetch uses the current time, formatted yyyy/MM/dd HH:mm:ss, asks for
                // 20 rows of page 1, and is answered as reply 1.
                ThemeController.GetNewsList(type,1, 20, time, handler, 1);
                fl_fragmen.setVisibility(View.VISIBLE);
            }else{
                noNet();
            }
        } else {
            Message msgMessage = new Message();
            msgMessage.obj = result1;
            msgMessage.what = 1;
            // The cached reply goes through the same fill as a network reply. sendMessage queues
            // it, so it runs after onCreateView has found every view. A second later the list is
            // asked to autoRefresh.
            handler.sendMessage(msgMessage);
            //直接更新数据
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    news_world.autoRefresh();
                }
            }, 1000);
        }
    }

    /**
     * Handles only the reload panel. When online, it hides the panel, shows the loading overlay
     * and requests page 1, answered as reply 6. When offline, it shows the panel again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_linearlayout: { //重新加载数据
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                    reload_linearlayout.setVisibility(View.GONE);
                    String format = "yyyy/MM/dd HH:mm:ss";
                    String time = WhatDayUtil.getDate(format);
                    fl_fragmen.setVisibility(View.VISIBLE);
                    ThemeController.GetNewsList(type,1,20,time,handler,6);
                }else{
                    noNet();
                }
                break;
            }
            default:
                break;
        }
    }
}
