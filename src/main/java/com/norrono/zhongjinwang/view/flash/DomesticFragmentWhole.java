/*
 * Shows a pull-to-refresh list of domestic flash news items and keeps its colours in step with the
 * app's day or night setting. On first creation the list is filled from the JSON cached under
 * "Domestic_Whole_json" if there is any; otherwise it is requested from the network, or a reload
 * panel is shown when offline. Pull-down asks for items anchored at the first item's update time
 * and replaces the list, and pull-up asks for the next page of 20 and appends it. Every response
 * arrives as a Message on the handler, keyed by what: 1 for refresh, 2 for load-more, 5 for a full
 * load, with -2 and -5 for failures. The handler's branches are the only places that rebuild the
 * adapter and write the cache, and flag_on_load keeps load-more requests from overlapping.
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

public class DomesticFragmentWhole extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept across view recreation, so the list, adapter and listeners survive
     * when the fragment's view is destroyed and rebuilt.
     */
    private View view;
    // 面板
    private XListView lv_flash;
    /**
     * Current items, shared by the scroll listener, both list callbacks and the handler; it stays
     * null until a load succeeds, so readers check it first.
     */
    private List<FlashList> flashs;
    /**
     * Rebuilt only in handler cases 1 and 5, and only while an activity is attached; case 2
     * updates it in place instead.
     */
    public FlashListAdapters adapters;
    // 网络加载
    private LinearLayout reload_linearlayout;
    private Button reload_btn;
    private TextView reload_text1, reload_text2;
    private ImageView reload_image;
    // css
    private RelativeLayout relativelayout_flash;
    private ImageView mHeaderImageView;
    /**
     * Holds the header image's frame animation, which is started here and again in onResume and
     * stopped in onDestroy.
     */
    private AnimationDrawable animRefreshing;
    private TextView xListViewHeaderTextView, mHintView;
    private ProgressBar mprogressbar;
    private View view_line;

    // 头部时间,加载进度圈
    private TextView date;
    private LinearLayout linearlayout_date;
    private FrameLayout fl_fragmen;

    // 标志判断
    private boolean flag_on_load = true;

    // 添加头部张数
    private LayoutInflater inflater;
    /**
     * The parent is added to the list as a header, and the inner view is the banner that a
     * successful refresh shows briefly.
     */
    public View item_newslist_textView_parent, item_newslist_textView;
    private TextView tv_newslist_headview;

    /**
     * Time the refresh banner was last hidden, in milliseconds; 0 means it has never been hidden,
     * so the first refresh always passes the 800 ms check in case 1.
     */
    private long showTime = 0;
    private String p3 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.activity_flash_content, null);
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }

            initView();
            initData();
        } else {
            // A View can have only one parent, so the cached view is detached from the previous
            // container before being returned again.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        MobclickAgent.onEvent(getActivity(), "DomesticFragmentWhole");
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The night setting may have changed while the fragment was hidden, so the colours are
            // reapplied each time it becomes visible.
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
        MobclickAgent.onResume(getActivity());
        // dayOrNightSetting replaces the header image's background, so the drawable is read again
        // here rather than reusing the one captured in initView.
        if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
            animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
            animRefreshing.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animRefreshing.stop();
    }

    /**
     * 控件的初始化操作
     */
    private void initView() {
        // 网络加载
        reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
        reload_image = (ImageView) view.findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setVisibility(View.GONE);
        reload_linearlayout.setOnClickListener(this);
        reload_btn = (Button) view.findViewById(R.id.reload_btn);

        // css
        relativelayout_flash = (RelativeLayout) view.findViewById(R.id.relativelayout_flash);
        mprogressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        view_line = view.findViewById(R.id.view_line);

        // 加载进度圈,头部日期时间,
        date = (TextView) view.findViewById(R.id.date);
        linearlayout_date = (LinearLayout) view.findViewById(R.id.linearlayout_date);
        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);

        // /下拉刷新头部,布局抽到头局文件
        mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
        xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
        mHeaderImageView = (ImageView) view.findViewById(R.id.xlistview_header_imageview001);
        mHeaderImageView.setVisibility(View.VISIBLE);
        // The cast assumes the layout gives this image a frame-animation background;
        // dayOrNightSetting later swaps it for a day or night frame drawable.
        animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
        animRefreshing.start();

        // /详情列表，快讯内容列表展示
        lv_flash = (XListView) view.findViewById(R.id.lv_flash);
        // Load-more is switched on up front; handler case 1 switches it on again after each
        // refresh.
        lv_flash.setPullLoadEnable(true);

        // 添加头部张数
        inflater = LayoutInflater.from(MyApplication.getInstance());
        // The header is inflated from the application context with no parent, then attached
        // through addHeaderView; the banner inside it starts hidden.
        item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
        item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
        tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
        lv_flash.addHeaderView(item_newslist_textView_parent);
        item_newslist_textView.setVisibility(View.GONE);

        // 加入日夜间模式切换
        dayOrNightSetting();
        listViewClick();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The frame stays visible while the first load is pending; handler case 5 hides it on
        // success, and noNet also hides it.
        fl_fragmen.setVisibility(View.VISIBLE);

        // Cached JSON takes priority over the network; it goes through the handler under code 5,
        // the same path a network load uses, so parsing and display happen in one place.
        String result0 = FlashController.getFlashJson(MyApplication.getInstance(), "Domestic_Whole_json");
        if (null != result0 && !"".equals(result0)) {
            Message msgMessage = new Message();
            msgMessage.obj = result0;
            msgMessage.what = 5;
            // sendMessage queues the work, so the list is filled only after onCreateView has
            // returned the view.
            handler.sendMessage(msgMessage);

        } else {
            if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                String format = "yyyy/MM/dd HH:mm:ss";
                String dateStringNow = WhatDayUtil.getDate(format);
                // A fresh load uses the current time as the anchor, page "0" and 20 items, and
                // passes code 5 so the result goes to the same branch as the cache.
                FlashController.getDomesticList(dateStringNow, "0", "20", handler, 5);
            } else {
                // With no cache and no network the date bar is hidden and the reload panel is
                // shown; tapping the panel retries through onClick.
                date.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void listViewClick(){

        lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires during layout, before any data exists, hence the null and
                // empty guard.
                if (null != flashs && flashs.size() > 0) {
                    // firstVisibleItem is used as an index into flashs without subtracting the
                    // added header row.
                    String time = flashs.get(firstVisibleItem).getUpdateTime();
                    if (time != null) {
                        try {
                            Pattern pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                            Matcher matcher = pattern.matcher(time);
                            // If find() fails, group() throws IllegalStateException; it is caught,
                            // and the raw string goes on to getMouthYMR unchanged.
                            matcher.find();
                            // Joins the date and time captured around the literal T, so a value
                            // shaped like Y-M-DTh:m:s becomes "Y-M-D h:m:s".
                            time = matcher.group(1) + " " + matcher.group(2);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    String mtime = WhatDayUtil.getMouthYMR(time);
                    date.setText(mtime);
                }
            }
        });// 滚动监听

        // /加入下拉刷新的事件监听
        lv_flash.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // A refresh request is sent only when a list already exists, anchored at the
                    // first item's update time, and the reply is handled as code 1.
                    if (flashs != null) {
                        FlashController.getDomesticList(flashs.get(0).getUpdateTime(), "0", "20", handler, 1);
                    }
                } else {
                    lv_flash.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    // When offline, the header message stays on screen for 2000 ms before the
                    // refresh indicator is stopped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_flash.stopRefresh();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // flag_on_load is cleared before the request and set again only in handler
                    // case 2 or -2, so repeated scrolls to the bottom send one request at a time.
                    if (flag_on_load) {
                        flag_on_load = false;
                        // The page number comes from the current size, assuming pages of 20; for
                        // example 40 items give 40/20+1 = 3, and 45 items also give 2+1 = 3.
                        FlashController.getDomesticList(flashs.get(0).getUpdateTime(), flashs.size() / 20 + 1 + "", "20", handler, 2);
                    }
                } else {
                    // When offline, the footer shows the message and load-more stops at once; the
                    // delayed call then runs removeFooterView(1) after 2000 ms.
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
     * Picks every colour and drawable from the stored night-mode flag. It is public and called
     * from initView, onActivityCreated and onHiddenChanged, so every widget it touches must be
     * initialised before it runs.
     */
    public void dayOrNightSetting() {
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

            // Replacing this background is what makes onResume read the animation drawable again.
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
     * 将全角标点替换为半角标点，并去掉『』
     */
    public static String StringFilter(String str) throws PatternSyntaxException {

        // These characters are not regex metacharacters, so each replaceAll acts as a plain
        // literal replacement.
        String repl =
                str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
                        .replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";")
                        .replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">")
                        .replaceAll("（", "(").replaceAll("）", ")");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(repl);
        // The brackets are removed and surrounding whitespace trimmed; for example "【快讯】你好！"
        // becomes "[快讯]你好!".
        return m.replaceAll("").trim();
    }

    @Override
    public void onClick(View v) {
        // Only the reload panel registers this listener, so the one case covers every click.
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    reload_linearlayout.setVisibility(View.GONE);
                    fl_fragmen.setVisibility(View.VISIBLE);
                    String format = "yyyy/MM/dd HH:mm:ss";
                    String dateStringNow = WhatDayUtil.getDate(format);
                    // A retry takes the same path as a first load with no cache: current time,
                    // page "0", 20 items, code 5.
                    FlashController.getDomesticList(dateStringNow, "0", "20", handler, 5);
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created with no Looper argument, it binds to the thread that builds the fragment, so all
     * list and view updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 快讯_下拉刷新成功标志
                case 1:
                    // Case 1 handles a pull-down refresh; a non-empty reply replaces the whole
                    // list rather than merging with it.
                    String result2 = msg.obj.toString();
                    List<FlashList> newFlashs = JsonUtil.getDomesticFlashList(result2);
                    if (null != newFlashs && newFlashs.size() > 0) {
                        flashs = newFlashs;
                        // 加进度圈隐藏后加上下面的
                        lv_flash.setVisibility(View.VISIBLE);
                        // 保存最后一次刷新的数据
                        FlashController.setFlashJson(MyApplication.getInstance(), "Domestic_Whole_json", result2);
                        if (getActivity() != null) {
                            adapters = new FlashListAdapters(getActivity(), flashs);
                            lv_flash.setAdapter(adapters);
                        }

                        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole"); // 集锦的刷新新闻时间

                        // After 500 ms the refresh header is closed. The banner is shown only if
                        // more than 800 ms have passed since it was last hidden; for example,
                        // hidden at 10000 and checked at 10500 gives 500, so it stays hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.stopRefresh();
                                lv_flash.setTextInvisible();
                                lv_flash.resetHeaderHeight();

                                if (System.currentTimeMillis() - showTime > 800) {
                                    item_newslist_textView.setVisibility(View.VISIBLE);
                                    tv_newslist_headview.setText(Utils.getTextContent("0"));
                                }
                            }
                        }, 500);

                        // This timer hides the banner 2000 ms after the reply arrives and stamps
                        // showTime, which feeds the 800 ms check above.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                item_newslist_textView.setVisibility(View.GONE);
                                showTime = System.currentTimeMillis();
                            }
                        }, 2000);

                    } else if(newFlashs == null) {
                            lv_flash.setHeaderViewTextContent("请求网络超时，请稍后再试！");
                    } else{
                            lv_flash.removeFooterView(1);
                    }

                    // Whatever the result, load-more is switched back on and the footer is
                    // removed, passing 60 dp converted to pixels.
                    lv_flash.setPullLoadEnable(true);
                    lv_flash.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
                    break;

                // 快讯_上拉加载
                case 2:
                    // The flag is cleared before parsing, so a reply that yields nothing still
                    // allows the next load-more.
                    flag_on_load = true;
                    String result3 = msg.obj.toString();
                    // A reply that parses to null or to an empty list gets the same end-of-list
                    // footer as an append that adds nothing.
                    List<FlashList> MoreList3 = JsonUtil.getDomesticFlashList(result3);
                    if (null != MoreList3 && MoreList3.size() > 0) {
                        // The size before appending is kept so it can be compared with the size
                        // after it.
                        int oldSize2 = flashs.size();
                        Utils.addList(flashs, MoreList3);
                        // When the append added nothing new, the end-of-list message is shown
                        // instead of refreshing the adapter.
                        if (oldSize2 != flashs.size()) {
                            if (adapters != null) {
                                adapters.setFlashs(flashs);
                                adapters.notifyDataSetChanged();
                            }
                        } else {
                            lv_flash.setFooterViewText("已经是全部新闻了！");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv_flash.removeFooterView(1);
                                }
                            }, 2000);
                            lv_flash.removeFooterView(0);
                        }
                    } else {
                        lv_flash.setFooterViewText("已经是全部新闻了！");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_flash.removeFooterView(1);
                            }
                        }, 2000);
                        lv_flash.removeFooterView(0);
                    }
                    // The footer is stopped and reset on every path through case 2.
                    lv_flash.stopLoadMore();
                    lv_flash.resetFooterHeight();
                    break;

                // 请求失败，恢复上拉加载标志
                case -2:
                    // Failure code for load-more: it only re-opens the flag_on_load gate so the
                    // user can try again.
                    flag_on_load = true;
                    break;
                // 加载最后一次刷新的数据
                case 5:
                    // Case 5 serves both the cached JSON and a fresh full load; a null payload
                    // does nothing.
                    if (null != msg.obj) {
                        String result0 = msg.obj.toString();
                        // flashs is overwritten even when parsing fails, so a bad payload leaves
                        // it null or empty and goes to noNet.
                        flashs = JsonUtil.getDomesticFlashList(result0);
                        if (flashs != null && flashs.size() > 0) {
                            // Writing the cache back also happens when the payload came from the
                            // cache itself.
                            FlashController.setFlashJson(MyApplication.getInstance(), "Domestic_Whole_json",
                                    result0);

                            if (getActivity() != null) {
                                adapters = new FlashListAdapters(getActivity(), flashs);
                                lv_flash.setAdapter(adapters);
                            }
                            lv_flash.setVisibility(View.VISIBLE);
                            lv_flash.setFooterViewText("上滑载入更多");

                            WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");

                            // Success shows the date bar, which initData hides when offline, and
                            // hides the frame that was shown while loading.
                            date.setVisibility(View.VISIBLE);
                            fl_fragmen.setVisibility(View.GONE);
                        } else {
                            noNet();
                        }
                    }
                    break;
                case -5:
                    // Failure code for a full load: the reload panel is shown so the user can
                    // retry.
                    noNet();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by handler cases 5 and -5: it shows the clickable reload panel and hides the loading
     * frame, leaving the list as it was.
     */
    private void noNet() {
        reload_linearlayout.setVisibility(View.VISIBLE);
        fl_fragmen.setVisibility(View.GONE);
    }
}
