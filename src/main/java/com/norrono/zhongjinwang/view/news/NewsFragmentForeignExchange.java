/*
 * Shows a news list for category code 11 in an XListView with pull-to-refresh and load-more
 * paging, headed by a pull-down count bar and an auto-playing banner, plus a reload panel for
 * failures and day/night colouring. initData either replays JSON cached in shared preferences or
 * requests page one. Each request passes ThemeController.GetNewsList this fragment's handler and a
 * code: 1 for first load, 3 for refresh, 4 for load more, 5 for reload. handleMessage has a
 * success case for each code and a failure case for its negative. Success cases parse the JSON
 * into news_Lists and banner_list, rebuild the adapter and cache the reply; load more appends to
 * the list instead. Those handler methods read the views found in initView, so onCreateView runs
 * initView before initData.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.loader.GlideImageLoader;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener only for the reload panel, which initView registers; the list
 * and the banner get their own anonymous listeners.
 */
public class NewsFragmentForeignExchange extends Fragment implements View.OnClickListener {






    /*
        * 新闻列表*/
    private View view_banner;
    /**
     * Sent as the category to every GetNewsList call and appended to the cache key, so each
     * category caches its own reply.
     */
    private int type = 11;
    /**
     * Current items in display order. Codes 1 and 5 overwrite it with the parsed reply, code 3
     * replaces it only when the reply has items, and code 4 appends to it; item clicks and paging
     * index into it.
     */
    private List<News_List> news_Lists;
    /**
     * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
     * fragment reference. That instance lets it go when it is destroyed.
     */
    private static XListView shown_news_world;
    /** This instance's own list; its replies and listeners update this one only. */
    private XListView news_world;
    /**
     * Stays null until the first reply with items, and a new adapter is built on every full load;
     * onResume and load more null-check it for that reason.
     */
    private NewsAdapter news_adapter;
    private String News_ReferUrl;
    /**
     * Count text for the header bar, kept from the last refresh or reload reply; the first load
     * through code 1 leaves it at "0".
     */
    private String newsChangeCount = "0";
    public View item_newslist_textView;
    public View item_newslist_textView_parent;
    private TextView tv_newslist_headview;
    private LayoutInflater inflater;
    /**
     * Set when an item is opened, so the next onResume redraws rows with their read state.
     */
    private boolean isReaded = false;
    private com.youth.banner.Banner banner;
    private List<Banner> banner_list;
    // 新闻图标模式
    private boolean flag_news_icon;

    /*
     * 加载新闻列表*/
    private FrameLayout fl_fragmen;
    private FrameLayout framelayout_bg;
    private TextView mHintView;
    private LinearLayout reload_linearlayout;
    private ImageView reload_image;
    private TextView reload_text1;
    private TextView reload_text2;
    private Button reload_btn;
    private ImageView iv_loading;
    private TextView xListViewHeaderTextView;
    private ImageView mHeaderImageView;
    /**
     * Root view, inflated once and kept across view recreation, so the list, adapter and header
     * state outlive the view being detached.
     */
    public View view;
    private AnimationDrawable animLoading, animRefreshing;


    /**
     * Guards the delayed header reset after a failed refresh; handlerMethodn3 clears it and sets
     * it again in the same call.
     */
    protected boolean flag_refresh_delay = true;

    /**
     * Time the count bar was last hidden. A later reply shows the bar only if more than 800 ms
     * have passed since then; it starts at 0, so the first reply always shows it.
     */
    private long showTime = 0;

    // 判断上拉刷新不停替换
    private boolean flag_on_load = true;

    /**
     * Replaces only this instance's list reference; the static one that getNewsWorld returns is
     * not touched.
     */
    public void setNewsWorld(XListView newsWorld) {
        news_world = newsWorld;
    }

    /**
     * Gives other code the list of whichever instance last ran initView, or null after that
     * instance is destroyed.
     */
    public static XListView getNewsWorld() {
        return shown_news_world;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The first call inflates the layout and wires everything up. Later calls reuse the kept view
     * but detach it from its old parent first, because a view still attached elsewhere cannot be
     * returned to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null){
            // Inflated with no root, so the parent check that follows finds nothing the first
            // time.
            view = inflater.inflate(R.layout.activity_news_content,null);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            initView();
            // initData runs after initView because a cached reply is handled by code that touches
            // the list, banner and loading views.
            initData();
        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refreshes visible rows when the icon mode has changed since the last load, or when an
        // item was opened.
        super.onResume();
        // 新闻图标模式设置更改
        if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
            if (news_adapter != null) {
                news_adapter.notifyDataSetChanged();
            }
        }
        //更改新闻列表文字是否已读
        if (isReaded) {
            // Runs whenever a row was opened, which implies a load has already built the adapter.
            news_adapter.notifyDataSetChanged();
        }

        // 加载页面多个动画开启
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();

        // The header image background is only cast when it really is an AnimationDrawable;
        // iv_loading is cast directly.
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies day or night colours again once the activity exists, after initView has already
        // done so once.
        dayOrNightSetting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance's list, so a newer
        // instance's list is never dropped.
        if (shown_news_world == news_world) {
            shown_news_world = null;
        }
        // Stops both animations; any exception, such as a null field, is ignored so destruction
        // carries on.
        try {
            animLoading.stop();
            animRefreshing.stop();

        } catch (Exception e) {

        }

    }

    /**
     * Looks up every view that dayOrNightSetting and the handler methods later use, then adds the
     * headers and registers the listeners.
     */
    private void initView() {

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
        // The whole reload panel is clickable; onClick dispatches on its id to start a reload.
        reload_linearlayout.setOnClickListener(this);


        //自定义加载动画
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();

        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();


        news_world = (XListView) view.findViewById(R.id.lv_news);
        // Publishes this list statically so getNewsWorld can reach it; onDestroy undoes this for
        // the same instance.
        shown_news_world = news_world;
        news_world.setPullLoadEnable(true);

        // Headers are inflated with the application context and no parent.
        inflater = LayoutInflater.from(MyApplication.getInstance());
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        // The count header is added before the banner, so it sits above it; it starts hidden and
        // handler replies briefly show it.
        news_world.addHeaderView(item_newslist_textView_parent);
        item_newslist_textView.setVisibility(View.GONE);
        //添加banner页
        view_banner = inflater.inflate(R.layout.activity_as_banner, null);
        banner = (com.youth.banner.Banner) view_banner.findViewById(R.id.auto_play_viewpager);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores banner taps until a reply has filled banner_list; the banner's position
                // indexes that list directly.
                if (banner_list != null && !banner_list.isEmpty() && banner_list.size() > 0) {
                    if (!Utils.isDoubleClick()) {
                        Intent intent = new Intent();

                        // Needed because this listener does not start the activity through
                        // getActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The banner link and alt text go in the same extras the list uses for
                        // article code and title, so the detail screen treats both the same way.
                        intent.putExtra("News_paperId", banner_list.get(position).getLink());
                        intent.putExtra("News_PaperTitle", banner_list.get(position).getAlt());
                        intent.setClass(getActivity(), NewsCommentActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Banner added as the second header, so two header rows come before the first news row.
        news_world.addHeaderView(view_banner);
        // Colours are applied only after every themed view has been found above.
        dayOrNightSetting();
        listViewClick();
        refreshOrOnload();

    }

    /**
     * Wires pull-down to a page-one refresh with code 3 and pull-up to the next page with code 4;
     * each path has an offline branch that shows a message and ends the gesture.
     */
    private void refreshOrOnload() {
        // 设置listview刷新监听
        news_world.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    String format = "yyyy/MM/dd HH:mm:ss";
                    /**
                     * 列表为空时使用本地时间，不为空则使用新闻列表第一条的时间
                     */
                    String time = WhatDayUtil
                            .getDateString(
                                    format,
                                    (news_Lists == null || news_Lists
                                            .size() == 0) ? WhatDayUtil
                                            .dateToLong(new Date()) : WhatDayUtil
                                            .StringToTimestamp(
                                                    news_Lists
                                                            .get(0)
                                                            .getArt_ShowTime()).intValue());
                    // Always asks for page 1 with 20 items; the time is the newest item's show
                    // time when the list has items.
                    ThemeController.GetNewsList(type, 1, 20, time, handler, 3);

                } else {
                    news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    // Without a network, the header message stays visible for 2 s before the
                    // refresh is ended.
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
                // 列表不足一页时不加载更多
                if (news_Lists == null || news_Lists.size() < 20) {
                    return;
                }

                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

                    // Allows only one load-more request at a time; both the success and the
                    // failure handler set the flag back to true.
                    if (flag_on_load) {
                        flag_on_load = false;
                        String format = "yyyy/MM/dd HH:mm:ss";
                        String time = WhatDayUtil
                                .getDateString(
                                        format,
                                        (news_Lists == null || news_Lists
                                                .size() == 0) ? WhatDayUtil
                                                .dateToLong(new Date()) : WhatDayUtil
                                                .StringToTimestamp(
                                                        news_Lists.get(0)
                                                                .getArt_ShowTime())
                                                .intValue());
                        // The next page number comes from how many items are held, in pages of 20.
                        // With 40 items, 40 / 20 + 1 = 3; with 45, integer division still gives 3,
                        // so that page is asked for again and duplicates are then judged by
                        // Utils.addList.
                        ThemeController.GetNewsList(type,
                                news_Lists.size() / 20 + 1, 20, time, handler,
                                4);
                    }
                } else {
                    news_world.setFooterViewText("没有网络连接，请稍后再试！");
                    // Offline, the footer message is shown and loading ends at once;
                    // removeFooterView is called with 0 now and with 1 after 2 s.
                    news_world.stopLoadMore();
                    // 两秒消失
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.removeFooterView(1);
                        }
                    }, 2000);

                    news_world.removeFooterView(0);
                }
            }
        });
    }

    /**
     * Opens the detail screen for a tapped news row and records that row as read.
     */
    private void listViewClick() {
        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // The two header rows report id -1 through ListView's header wrapper, so this test
                // skips them; the id of any other row is then used as an index into news_Lists.
                if (id > -1) {
                    // Also rejects ids at or past the list size, so a tap cannot go out of range
                    // after the list shrinks.
                    if (news_Lists != null
                            && id < news_Lists.size()) {
                        if (!Utils.isDoubleClick()) {
                            News_ReferUrl = news_Lists.get(Integer
                                    .parseInt(id + "")).getArt_Code();
                            // The article code is passed as both arguments.
                            NewsController.setNewsIsReadedType(
                                    MyApplication.getInstance(),
                                    news_Lists.get(
                                            Integer.parseInt(id + ""))
                                            .getArt_Code(), news_Lists.get(Integer.parseInt(id + ""))
                                    .getArt_Code());
                            // Makes onResume redraw rows so the opened item shows as read on
                            // return.
                            isReaded = true;
                            Intent intent = new Intent();

                            intent.putExtra(
                                    "News_paperId",
                                    news_Lists.get(
                                            Integer.parseInt(id + ""))
                                            .getArt_Code());

                            // 新闻标题
                            intent.putExtra(
                                    "News_PaperTitle",
                                    news_Lists.get(
                                            Integer.parseInt(id + ""))
                                            .getArt_Title());

                            // 新闻时间
                            intent.putExtra(
                                    "News_PaperDate",
                                    news_Lists.get(
                                            Integer.parseInt(id + ""))
                                            .getArt_ShowTime());

                            // 新闻媒体来源
                            intent.putExtra(
                                    "News_PaperSource",
                                    news_Lists.get(
                                            Integer.parseInt(id + ""))
                                            .getArt_Media_Name());

                            // 新闻访问量
                            intent.putExtra(
                                    "News_PaperVisit",
                                    news_Lists.get(
                                            Integer.parseInt(id + ""))
                                            .getArt_VisitCount());

                            // Passes the whole item as a Parcelable, so News_List must implement
                            // Parcelable or this cast throws.
                            intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer
                                    .parseInt(id + "")));
                            // The fragment may already be detached by the time the click is
                            // handled; nothing is launched then.
                            if (getActivity() != null) {
                                intent.setClass(getActivity(), NewsCommentActivity.class);
                                // Sets a string "true" under "paper" / "click_observe" before
                                // launching.
                                SharedPreferencesUtils.putStringValue(getActivity(),
                                        "paper", "click_observe", "true");
                                getActivity().startActivity(intent);
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Picks night or day resources from the night-mode setting and applies them to the reload
     * panel, backgrounds, loading frames and the header and footer texts. Every view touched here
     * must already be found by initView.
     */
    private void dayOrNightSetting() {
        /*
         * 加载失败夜间设置*/
        if (AboutController.getNightModle(MyApplication.getInstance())) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));

            //背景颜色
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            //背景颜色
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            //背景颜色
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

            //加载时动画设置
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            //listview header 头部背景
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            //listview footer 头部背景
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            //头部刷新显示
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));

        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            //背景颜色
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            //背景颜色
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
            //背景颜色
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));

            //加载时动画设置
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
            //listview header 头部背景
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            //listview footer 头部背景
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
            //头部刷新显示
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
        }
    }


    // handler处理消息函数
    private Handler handler = new Handler() {


        // Replies and cached data arrive here. Positive codes are successes and negative codes are
        // failures of the same request kind; any other code is ignored.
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
                default:
                    break;

            }
        }


        // A failed reload shows the reload panel again.
        private void handlerMethodn5(Message msg) {
            noNet();

        }

        // Reload reply: parsed like the first load but also reads the change count, records the
        // request time and briefly shows the count bar.
        private void handlerMethod5(Message msg) {
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {

                String result5 = msg.obj.toString();
                // Overwrites the list outright, even when the reply has no items; in that case the
                // reload panel is shown.
                news_Lists = JsonUtil.getNewsList(result5);
                newsChangeCount = JsonUtil.getNewsChangeCount(result5);
                banner_list = JsonUtil.getBannerList(result5);
                // The banner is rebuilt only when the reply has banner entries; otherwise the
                // previous images remain.
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<String>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }

                    List<String> titleList = new ArrayList<String>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }
                    // Image URLs and titles are built in two passes over the same list, so titles
                    // line up with images by index.
                    banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                if (news_Lists != null && news_Lists.size() > 0) {

                    // Only replies that contain items are cached, so a later cold start replays
                    // the last good list.
                    SharedPreferencesUtils.putStringValue(MyApplication
                                    .getInstance(), "newsListData",
                            "" + type, result5);

                    // The fragment may be detached when the reply arrives; the adapter then stays
                    // as it was.
                    if (getActivity() != null) {
                        news_adapter = new NewsAdapter(getActivity(),
                                news_Lists);

                        news_world.setAdapter(news_adapter);

                    }
                    // 设置请求数据休眠时间
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(),
                            "News_world");
                    // 获取新闻图片状态
                    flag_news_icon = NewsController
                            .getNewsIcon(MyApplication.getInstance());
                    // The list is made visible here, and the loading overlay is hidden below.
                    news_world.setVisibility(View.VISIBLE);

                    hideLoading();

                    // 右上角新闻更新数字
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the pull animation 500 ms after the reply so the header can
                            // settle before the count bar shows.
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                            // 防止出现动画未加载出，而导致动画取消
                            if (System.currentTimeMillis() - showTime > 800) {
                                // Example: a refresh at time t shows the bar at t+500 and hides it
                                // at t+2000, setting showTime. A second reply whose 500 ms
                                // callback runs before t+2800 skips the bar.
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                            }


                        }
                    }, 500);

                    // 设置刷新几个新闻
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Hides the count bar 2 s after the reply and records the time for the
                            // 800 ms check above.
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();
                        }
                    }, 2000);

                    // Re-enables pull-up for the new first page.
                    news_world.setPullLoadEnable(true);
                    // 如果没有该行代码，底部刷新栏会残留
                    news_world.removeFooterView(DensityUtil.dip2px(MyApplication
                            .getInstance(), 60));

                } else {

                    noNet();

                }

            } else {
                noNet();

            }

        }

        // A failed load-more shows a timeout message and releases the load lock so the user can
        // pull again.
        private void handlerMethodn4(Message msg) {
            flag_on_load = true;
            news_world.setFooterViewText("请求网络超时，请稍后再试！");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    news_world.removeFooterView(1);
                }
            }, 2000);
            // Clears the footer message now; the call with 1 runs again 2 s later.
            news_world.removeFooterView(0);
            news_world.stopLoadMore();
            news_world.resetFooterHeight();
        }

        // Load-more reply. New items are merged into the existing list; if the merge adds none, or
        // the reply is empty, an "all news loaded" message is shown for 2 s.
        private void handlerMethod4(Message msg) {
            // Releases the lock at once, whatever the reply holds.
            flag_on_load = true;
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                List<News_List> news_Lists2 = JsonUtil.getNewsList(msg.obj.toString());
                if (news_Lists2 != null && news_Lists2.size() > 0) {
                    // 前后list大小判断

                    int oldSize = news_Lists.size();

                    // Merges in place; the size comparison below is the only way this code tells
                    // whether anything was added.
                    Utils.addList(news_Lists, news_Lists2);

                    // Example: 40 items before the merge and 40 after means every returned item
                    // was already held, so the end-of-list message is shown.
                    if (oldSize != news_Lists.size()) {

                        if (news_adapter != null) {
                            // Hands the same merged list back to the adapter before notifying it,
                            // so its rows match the new size.
                            news_adapter.setNews_Lists(news_Lists);
                            news_adapter.notifyDataSetChanged();
                        }
                    } else {
                        // 没有新增新闻，提示已是全部
                        news_world.setFooterViewText("已经是全部新闻了！");
                        // 两秒消失
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                news_world.removeFooterView(1);
                            }
                        }, 2000);
                        news_world.removeFooterView(0);
                    }
                } else {
                    // A reply that parses to no items is treated as the end of the list.
                    news_world.setFooterViewText("已经是全部新闻了！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.removeFooterView(1);
                        }
                    }, 2000);
                    news_world.removeFooterView(0);
                }
                // Loading ends on every non-empty reply path, success or not.
                news_world.stopLoadMore();
                news_world.resetFooterHeight();
            } else {
                // An empty reply is reported like a timeout.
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

        // A failed refresh shows a timeout in the header, keeps pull-up enabled and ends the
        // refresh 2 s later.
        private void handlerMethodn3(Message msg) {
            news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
            news_world.setPullLoadEnable(true);
            // 如果没有该行代码，底部刷新栏会残留
            news_world.removeFooterView(DensityUtil.dip2px(MyApplication
                    .getInstance(), 60));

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

        // Refresh reply. Items replace the list only when the reply has some; otherwise the old
        // list stays and a timeout message is shown. The loading overlay is not touched here.
        private void handlerMethod3(Message msg) {

            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                String result3 = msg.obj.toString();
                // Parsed into a separate list so a failed or empty reply cannot wipe the current
                // items.
                List<News_List> news_Lists3 = JsonUtil.getNewsList(result3);
                // The change count and banner are taken from the reply even when it has no items.
                newsChangeCount = JsonUtil.getNewsChangeCount(result3);
                banner_list = JsonUtil.getBannerList(result3);
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<String>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }

                    List<String> titleList = new ArrayList<String>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }


                    banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                if (news_Lists3 != null && news_Lists3.size() > 0) {
                    // The new page replaces the whole list, so pages loaded earlier by load more
                    // are dropped.
                    news_Lists = news_Lists3;
                    // The cache now holds this refresh, which initData will replay next time.
                    SharedPreferencesUtils.putStringValue(MyApplication
                                    .getInstance(), "newsListData",
                            "" + type, result3);
                    if (getActivity() != null) {

                        news_adapter = new NewsAdapter(getActivity(),
                                news_Lists);
                        news_world.setAdapter(news_adapter);
                    }

                    // 设置请求数据休眠时间
                    WhatDayUtil.setSleepTime(MyApplication.getInstance(),
                            "News_world");
                    // 获取新闻图片状态
                    flag_news_icon = NewsController
                            .getNewsIcon(MyApplication.getInstance());

                    // 右上角新闻更新数字
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            news_world.stopRefresh();
                            news_world.setTextInvisible();
                            news_world.resetHeaderHeight();
                            // 防止出现动画未加载出，而导致动画取消
                            if (System.currentTimeMillis() - showTime > 800) {
                                item_newslist_textView.setVisibility(View.VISIBLE);
                                tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
                            }

                        }
                    }, 500);

                    // 设置刷新几个新闻
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            item_newslist_textView.setVisibility(View.GONE);
                            showTime = System.currentTimeMillis();
                        }
                    }, 2000);

                } else {
                    // An empty refresh still ends the pull gesture and keeps the list visible with
                    // its old items.
                    news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");

                    news_world.setVisibility(View.VISIBLE);
                    news_world.stopRefresh();
                    news_world.setTextInvisible();
                    news_world.resetHeaderHeight();
                }

                // Runs after both item and no-item replies so pull-up works on the current list.
                news_world.setPullLoadEnable(true);
                // 如果没有该行代码，底部刷新栏会残留
                news_world.removeFooterView(DensityUtil.dip2px(MyApplication
                        .getInstance(), 60));

            } else {
                // An empty reply string is reported as a timeout and the old list is kept.
                news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                news_world.setVisibility(View.VISIBLE);
                news_world.stopRefresh();
                news_world.setTextInvisible();
                news_world.resetHeaderHeight();
            }

        }

        // A failed first load shows the reload panel.
        private void handlerMethodn1(Message msg) {
            noNet();
        }

        // First load, from the network or from the cache. Unlike reload it leaves the change count
        // unread and never shows the count bar.
        private void handlerMethod1(Message msg) {
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {

                String result1 = msg.obj.toString();
                // Overwrites the list directly; if it parses to no items, the reload panel is
                // shown.
                news_Lists = JsonUtil.getNewsList(result1);
                banner_list = JsonUtil.getBannerList(result1);
                if (banner_list != null && banner_list.size() > 0) {
                    List<String> imgUrlList = new ArrayList<String>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        imgUrlList.add(banner_list.get(i).getSrc());
                    }
                    List<String> titleList = new ArrayList<String>();
                    for (int i = 0; i < banner_list.size(); i++) {
                        titleList.add(banner_list.get(i).getAlt());
                    }


                    banner.setImages(imgUrlList).setBannerTitles(titleList).setBannerStyle(5).setImageLoader(new GlideImageLoader()).start();
                }
                // Re-saving a reply that came from the cache writes the same JSON back.
                if (news_Lists != null && news_Lists.size() > 0) {
                    SharedPreferencesUtils.putStringValue(MyApplication
                                    .getInstance(), "newsListData",
                            "" + type, result1);
                    if (getActivity() != null) {
                        news_adapter = new NewsAdapter(getActivity(),
                                news_Lists);
                        news_world.setAdapter(news_adapter);
                    }

                    // The overlay is hidden before the list is shown, so the list appears in place
                    // of the spinner.
                    hideLoading();

                    news_world.setVisibility(View.VISIBLE);
                    // Sets the footer hint for pull-up once the first page is shown.
                    news_world.setFooterViewText("上滑载入更多");
                    // 获取新闻图片状态
                    flag_news_icon = NewsController
                            .getNewsIcon(MyApplication.getInstance());
                } else {

                    noNet();

                }

            } else {

                noNet();
            }

        }

    };




    /**
     * Shows the cached list for this type if one exists; otherwise fetches page 1 when online, or
     * shows the reload panel when offline.
     */
    private void initData() {

        // "hello" is the default returned when nothing is cached, and the check below treats it as
        // "no cache".
        String result1 = SharedPreferencesUtils.getStringValue(
                MyApplication.getInstance(), "newsListData", "" + type,
                "hello");
        if (result1.equals("hello")) {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                String format = "yyyy/MM/dd HH:mm:ss";
                String time = WhatDayUtil.getDate(format);
                // A cold start asks for page 1 of 20 items using the current time.
                ThemeController.GetNewsList(type, 1, 20, time,
                        handler, 1);
            } else {
                noNet();

            }
        } else {
            // 使用本地缓存的新闻数据
            Message msgMessage = new Message();
            // Cached JSON goes through the handler as code 1, so it is processed exactly like a
            // network first load, after onCreateView returns.
            msgMessage.obj = result1;
            msgMessage.what = 1;
            handler.sendMessage(msgMessage);
        }
    }

    //隐藏加载动画
    public void hideLoading() {

        // Hides the whole loading frame, not just the spinner image.
        fl_fragmen.setVisibility(View.GONE);
    }

    //显示加载动画
    public void showLoading() {
        // Shows the loading frame again; onClick uses it for a reload.
        fl_fragmen.setVisibility( View.VISIBLE);
    }

    //隐藏重新加载
    public void hidereLoading() {
        // Hides the reload panel so the loading frame can be seen during a reload.
        reload_linearlayout.setVisibility(View.GONE);
    }

    //显示重新加载
    public void showreLoading() {

        // Shows the reload panel; noNet calls this for every failure that leaves no list to show.
        reload_linearlayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the reload panel is handled; other ids fall through to nothing.
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {

                    // Swaps the reload panel for the loading frame before the request starts, so
                    // the user sees progress.
                    hidereLoading();
                    showLoading();
                    String format = "yyyy/MM/dd HH:mm:ss";
                    String time = WhatDayUtil.getDate(format);
                    // Reload asks for page 1 of 20 with the current time; its reply is handled by
                    // code 5.
                    ThemeController.GetNewsList(type, 1, 20, time,
                            handler, 5);

                } else {
                    noNet();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shared failure state: the loading frame is hidden and the reload panel shown, which is the
     * path first load, reload and offline clicks end on.
     */
    private void noNet() {
        hideLoading();   //隐藏加载动画
        showreLoading();  //显示重新加载
    }

}
