/*
 * Shows a scrolling list of flash news items, filled first from a cached JSON string and otherwise
 * from the network, then replaced by pull-to-refresh and extended by load-more. Each
 * FlashController.getList call is given the handler and a what code (5 for the first fill, 1 for
 * refresh, 2 for the next page), and handleMessage parses msg.obj with JsonUtil and replaces or
 * extends the shared flashs list and its adapter. When there is no network, or the first fill
 * yields no items, a reload panel takes the place of the loading frame, and tapping it requests
 * the first fill again. dayOrNightSetting recolors the views by the night-mode flag on creation,
 * on resume and whenever the fragment is shown again.
 */
package com.norrono.zhongjinwang.view.flash;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.flash.FlashListAdapters;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 财经快讯：全部快讯列表。
 */
public class FlashFragmentWhole extends Fragment implements View.OnClickListener {


    /**
     * Inflated once and kept across onCreateView calls, so the list, adapter and fields survive
     * when the fragment's view is recreated.
     */
    private View view;
    /**
     * Rebuilt by every successful first fill or refresh and updated in place by load-more; stays
     * null if no activity was attached when a list arrived.
     */
    public FlashListAdapters adapters;
    private XListView lv_flash;
    private RelativeLayout relativelayout_flash;
    /**
     * Passed unchanged to every getList call; nothing in this class reassigns it.
     */
    private String keyword = "";
    private LinearLayout linearlayout_date;

    /**
     * Header row added to the list; item_newslist_textView inside it is the banner shown for a
     * short time after a refresh.
     */
    public View item_newslist_textView_parent;
    private LayoutInflater inflater;
    private TextView date;
    private View view_line;
    private LinearLayout reload_linearlayout;
    private ProgressBar mprogressbar;
    private FrameLayout fl_fragmen;
    private TextView mHintView;
    public View item_newslist_textView;
    private TextView xListViewHeaderTextView;
    private ImageView mHeaderImageView;
    private AnimationDrawable animRefreshing;
    private Button reload_btn;
    private TextView reload_text1;
    private TextView reload_text2;
    private ImageView reload_image;
    private TextView tv_newslist_headview;
    /**
     * The list every part shares: replaced by cases 1 and 5, appended to by case 2, and read by
     * onScroll and onLoadMore. Case 5 can leave it null or empty.
     */
    private List<FlashList> flashs;

    /**
     * Time the refresh banner was last hidden. A banner is shown only if more than 800 ms have
     * passed since then, e.g. hidden at 10,000 ms and the next refresh closing at 10,500 ms gives
     * 500, so no banner.
     */
    private long showTime=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so the reused view is detached from its old container
        // before being returned; adding it to the new one would otherwise throw
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_flash_content, null);
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            // initView must run before initData, because initData and the handler use the views it
            // looks up.
            initView();
            initData();
        } else {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        // Logged each time the view is handed out, including when it is reused.
        MobclickAgent.onEvent(getActivity(), "FlashFragmentWhole");//友盟统计：财经快讯
        return view;
    }


    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * fragment, and the list updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be non-null here and in cases 2 and 5.
                    String result = msg.obj.toString();
                    // A refresh replaces the whole list and rebuilds the adapter. A null list is
                    // treated as a timeout, and an empty list only removes the footer; both keep
                    // the list that is shown and close the header.
                    List<FlashList> refreshed = JsonUtil.getFlashList(result);
                    if (refreshed != null && refreshed.size() > 0) {
                        flashs = refreshed;
                        lv_flash.setVisibility(View.VISIBLE);
                        // Only a non-empty result overwrites the cache, so a failed refresh leaves
                        // the last good JSON for the next start.
                        FlashController.setFlashJson(MyApplication.getInstance(), "Flash_Whole_json", result);
                        if (getActivity() != null) {
                            adapters = new FlashListAdapters(getActivity(), flashs);
                            lv_flash.setAdapter(adapters);
                        }
                        // Uses the same "Flash_Whole" key as case 5.
                        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");
                        // After 500 ms the pull header is closed. The banner with
                        // Utils.getTextContent("0") is shown only if the 800 ms gap since the last
                        // hide has passed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.stopRefresh();
                                lv_flash.setTextInvisible();
                                lv_flash.resetHeaderHeight();
                                if (System.currentTimeMillis()-showTime>800) {
                                    item_newslist_textView.setVisibility(View.VISIBLE);
                                    tv_newslist_headview.setText(Utils.getTextContent("0"));
                                }
                            }
                        }, 500);
                        // Hides the banner 2000 ms after the list arrives, so it stays up for
                        // about 1500 ms, and stamps showTime for the 800 ms check.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                item_newslist_textView.setVisibility(View.GONE);
                                showTime = System.currentTimeMillis();
                            }
                        }, 2000);
                    } else if (refreshed == null){
                        lv_flash.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.stopRefresh();
                            }
                        }, 2000);
                    }else{
                        lv_flash.removeFooterView(1);
                        lv_flash.stopRefresh();
                    }
                    // Runs after every refresh outcome, so load-more that an earlier end-of-list
                    // case 2 turned off is turned back on.
                    lv_flash.setPullLoadEnable(true);
                    lv_flash.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(),60));
                    break;
                // Next page: the new items are appended to flashs with Utils.addList, and the
                // adapter is pointed at the same list and told to redraw. If adapters is null, the
                // items are added but nothing is redrawn.
                case 2:
                    String result1 = msg.obj.toString();
                    List<FlashList> flashLists = JsonUtil.getFlashList(result1);
                    if (flashLists != null && flashLists.size()>0 ){
                        Utils.addList(flashs, flashLists);
                        if(adapters!=null){
                            adapters.setFlashs(flashs);
                            adapters.notifyDataSetChanged();
                        }
                    }else if (flashLists != null){
                        lv_flash.setFooterViewText("没有更多数据！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.removeFooterView(1);//删除上滑底部下载条
                            }
                        }, 2000);
                        lv_flash.removeFooterView(0);//删除上滑底部“释放加载更多”条
                        lv_flash.setPullLoadEnable(false);
                    }else{
                        lv_flash.setFooterViewText("已经是全部新闻了！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.removeFooterView(1);
                            }
                        }, 2000);
                        lv_flash.removeFooterView(0);//删除上滑底部“释放加载更多”条
                        lv_flash.setPullLoadEnable(false);
                    }
                    // Runs for all three outcomes, so the footer never stays in its loading state.
                    lv_flash.stopLoadMore();
                    lv_flash.resetFooterHeight();
                    break;
                // First fill, from the cache or the network. Unlike case 1, flashs is assigned
                // directly, so an empty or null result leaves flashs that way and shows the reload
                // panel.
                case 5:
                    String result5 = msg.obj.toString();
                    flashs = JsonUtil.getFlashList(result5);
                    if (flashs != null && flashs.size() > 0) {
                        // The JSON is written back even when it was read from the cache, so the
                        // cache always holds the list last shown.
                        FlashController.setFlashJson(MyApplication.getInstance(), "Flash_Whole_json", result5);
                        if (getActivity() != null) {
                            adapters = new FlashListAdapters(getActivity(), flashs);
                            lv_flash.setAdapter(adapters);
                        }
                        lv_flash.setVisibility(View.VISIBLE);
                        lv_flash.setFooterViewText("上滑载入更多");
                        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");
                        date.setVisibility(View.VISIBLE);
                        // Hides the loading frame that initData and onClick made visible.
                        fl_fragmen.setVisibility(View.GONE);
                    }else{
                        noNet();
                    }
                    break;
                // Shows the reload panel without parsing anything.
                case -5:
                    noNet();
                    break;
            }
        }

    };

    /**
     * When the fragment is shown again, the items are redrawn and the views recolored, so a
     * night-mode change made while it was hidden takes effect.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (adapters != null) {
                adapters.notifyDataSetChanged();
            }
            dayOrNightSetting();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dayOrNightSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        dayOrNightSetting();
        MobclickAgent.onResume(getActivity());
        // dayOrNightSetting gives mHeaderImageView a fresh background drawable, which is not
        // running, so the new drawable is fetched and started here; the instanceof check skips a
        // background that is not an animation.
        if(mHeaderImageView.getBackground() instanceof AnimationDrawable){
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Stops the header animation last started by initView or onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(animRefreshing!=null){
            animRefreshing.stop();
        }

    }


    /**
     * Looks up every view that dayOrNightSetting, the handler and onClick use; those methods need
     * it to have run first.
     */
    private void initView() {
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setVisibility(View.GONE);
        reload_linearlayout.setOnClickListener(this);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);
        relativelayout_flash = (RelativeLayout) view.findViewById(R.id.relativelayout_flash);
        mprogressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        view_line = view.findViewById(R.id.view_line);
        date = (TextView) view.findViewById(R.id.date);
        linearlayout_date = (LinearLayout) view.findViewById(R.id.linearlayout_date);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        mHeaderImageView.setVisibility(View.VISIBLE);
        // The layout must give this image an animation-list background, or the cast throws
        // ClassCastException.
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();
        lv_flash = (XListView) view.findViewById(R.id.lv_flash);
        lv_flash.setPullLoadEnable(true);

        inflater= LayoutInflater.from(MyApplication.getInstance());
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview,null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        // The header takes position 0 in the list, which the index use in onScroll depends on.
        lv_flash.addHeaderView(item_newslist_textView_parent);
        // Hidden until a refresh shows it.
        item_newslist_textView.setVisibility(View.GONE);

        dayOrNightSetting();
        listViewClick();
    }

    /**
     * A non-empty cached JSON string goes through the handler as case 5 with no network call.
     * Otherwise the 20 newest items as of now are requested with code 5, or, when offline, the
     * date bar is hidden and the reload panel shown.
     */
    private void initData() {
        fl_fragmen.setVisibility(View.VISIBLE);
        String result = FlashController.getFlashJson(MyApplication.getInstance(), "Flash_Whole_json");
        if (result != null && !"".equals(result)) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = 5;
            handler.sendMessage(msg);
        } else {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {//判断网络连接
                FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, keyword, handler, 5);
            } else {
                date.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private void listViewClick() {
        //滚动时更新顶部日期栏
        lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header view too, so the date comes from the item one
                // below the top row. Near the end of the list the index goes past it, and the date
                // is then left as it is.
                if (flashs != null && flashs.size() > firstVisibleItem) {
                    // Formats the item's update time with getMouthYMR for the date bar above the
                    // list.
                    String mtime = WhatDayUtil.getMouthYMR(flashs.get(firstVisibleItem).getUpdateTime());
                    date.setText(mtime);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        lv_flash.setXListViewListener(new XListView.IXListViewListener() {

            /**
             * 更新
             */
            @Override
            public void onRefresh() {
                // Asks for the 20 newest items as of now; case 1 replaces the whole list with
                // them.
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, keyword, handler, 1);
                }else{
                    // Offline, the header shows a message for 2000 ms and then closes, and the
                    // list is left as it is.
                    lv_flash.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.stopRefresh();
                        }
                    }, 2000);
                }
            }

            /**
             * 更多
             */
            @Override
            public void onLoadMore() {
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                    // The next page is keyed on the last item's update time, so with no items
                    // there is nothing to page from and the footer is simply closed.
                    if (flashs == null || flashs.isEmpty()) {
                        lv_flash.stopLoadMore();
                        return;
                    }
                    // Requests 20 items keyed on the update time of the last item shown; case 2
                    // appends them.
                    FlashController.getList(flashs.get(flashs.size() - 1).getUpdateTime(), 20, keyword, handler, 2);
                }else{
                    // Offline, the footer shows a message, row 0 is dropped at once and row 1
                    // after 2000 ms, the same pattern case 2 uses.
                    lv_flash.setFooterViewText("没有网络连接，请稍后再试！");
                    lv_flash.stopLoadMore();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.removeFooterView(1);
                        }
                    }, 2000);
                    lv_flash.removeFooterView(0);
                }
            }
        });
    }


    /**
     * 夜间模式设置
     */
    public void dayOrNightSetting() {
        // Both branches set the same views; a view recolored in only one branch would keep the
        // other mode's colors after a switch. Every field used here is set in initView, so this
        // must not run before it.
        if (AboutController.getNightModle(MyApplication.getInstance())) {
            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

            relativelayout_flash.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
            view_line.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.flash_listitem_line_night));
            date.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.calendar_hinttext_night));
            linearlayout_date.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.flash_listitem_background_night));
            // Replacing the background leaves a drawable that is not started; onResume starts it.
            mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
            xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
            tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
            tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
        } else {
            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));

            relativelayout_flash.setBackgroundColor(getResources().getColor(R.color.background));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
            view_line.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.news_text_line_bai_news));
            date.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.calendar_titletext_c2));
            linearlayout_date.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.flash_listitem_background));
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
     * Turns full-width Chinese punctuation into ASCII, removes 『 and 』, and trims. For example
     * "『快讯』：金价（上涨）！ " becomes "快讯:金价(上涨)!". replaceAll takes a regex, and none of these characters
     * is special in one, so each is replaced literally. A null str throws NullPointerException.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":")
                .replaceAll("，", ",").replaceAll("；", ";")
                .replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">")
                .replaceAll("（", "(").replaceAll("）", ")");
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Only the reload panel has a click handler. It hides the panel, shows the loading frame and
     * repeats the first fill with code 5, or, when offline, only shows a toast and leaves the
     * panel up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    reload_linearlayout.setVisibility(View.GONE);
                    fl_fragmen.setVisibility(View.VISIBLE);
                    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, keyword, handler, 5);
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;


        }
    }

    /**
     * Used when the first fill has nothing to show. The date bar is not touched here.
     */
    private void noNet() {
        reload_linearlayout.setVisibility(View.VISIBLE);
        fl_fragmen.setVisibility(View.GONE);
    }


}
