/*
 * Shows a pull-to-refresh, pull-to-load list of flash news items and keeps it filled from
 * FlashController replies. On first creation it posts a cached JSON reply if one is stored.
 * Otherwise it asks for the newest 20 items, or shows the reload panel when offline. Every reply
 * arrives at the handler, keyed by msg.what: 5 for a first load, 1 for a refresh, 2 for a
 * load-more, and negative codes for failures. Each case changes the shared flashs list that the
 * adapter was built over. initView must run before initData and dayOrNightSetting, because both
 * use the views it looks up without null checks.
 */
package com.norrono.zhongjinwang.view.flash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.flash.FlashListAdapters2;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView.MyZjwLoadFooterCreator;
import com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView.MyZjwPullToLoadRecyclerView;
import com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView.MyZjwRefreshHeaderCreator;
import com.talvonor.ptlrecyclerview.Divider.BaseItemDecoration;
import com.talvonor.ptlrecyclerview.Divider.BaseItemDecorationHelper;
import com.talvonor.ptlrecyclerview.Divider.LinearItemDecorationHelper;
import com.talvonor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.talvonor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.talvonor.ptlrecyclerview.Utils.DebugTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The root view is inflated once and reused across onCreateView calls, so the list, its adapter
 * and the loaded items survive when the fragment's view is recreated.
 */
public class FlashFragmentWhole2 extends Fragment implements View.OnClickListener{

    /**
     * Cached root view; null only until the first onCreateView.
     */
    private View view;

    private  MyZjwPullToLoadRecyclerView lv_flash;
    private LinearLayout linearlayout_date;
    private LinearLayout reload_linearlayout ;
    private RelativeLayout relativelayout_flash ;

    public FlashListAdapters2 adapters;
    private TextView date;
    private View view_line;

    private FrameLayout fl_fragmen;
    private ProgressBar mprogressbar;

    private TextView reload_text1 ;
    private TextView reload_text2 ;
    private ImageView reload_image ;
    private Button reload_btn ;
    private LayoutInflater inflater;

    private MyZjwRefreshHeaderCreator mRefreshHeader;
    private MyZjwLoadFooterCreator mLoadFooter;
    private LinearLayoutManager mLinearLayoutManager;

    private String TAG = "FlashFragmentWhole2";


    /**
     * Passed as the third argument of every getList call; nothing in this class assigns it, so it
     * stays the empty string.
     */
    private String p3  = "";

    /**
     * Single backing list shared by the adapter, the scroll listener (date of the first visible
     * item) and load-more (updateTime of the last item as cursor); handler cases clear or append
     * to it in place rather than replacing it, so the adapter keeps seeing the same list.
     */
    private List<FlashList> flashs = new ArrayList<FlashList>();
    private long showTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds views and starts loading; later calls just detach the kept
        // view from its old parent, because a View can have only one parent and adding an attached
        // view to the new container throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_flash_content2, null) ;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            initView();
            initData() ;
        }else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        // The analytics event is logged on every onCreateView, including the reuse path.
        MobclickAgent.onEvent(getActivity(), "FlashFragmentWhole") ;
        return view;
    }

    /**
     * Reload panel starts hidden and routes its clicks to this fragment's onClick.
     */
    private void initView() {
        lv_flash = (MyZjwPullToLoadRecyclerView) view.findViewById(R.id.lv_flash);
        linearlayout_date = (LinearLayout)view.findViewById(R.id.linearlayout_date) ;
        date = (TextView) view.findViewById(R.id.date);
        view_line  = view.findViewById(R.id.view_line) ;

        fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
        mprogressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        reload_linearlayout	 = (LinearLayout)view.findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setVisibility(View.GONE);
        reload_linearlayout.setOnClickListener(this);

        reload_text1 = (TextView)view.findViewById(R.id.reload_text1);
        reload_text2 = (TextView)view.findViewById(R.id.reload_text2);
        reload_image = (ImageView)view.findViewById(R.id.reload_image);
        reload_btn = (Button)view.findViewById(R.id.reload_btn);
        relativelayout_flash = (RelativeLayout)view.findViewById(R.id.relativelayout_flash) ;
    }

    private void initData() {
        // The adapter is given the same flashs list the handler later fills.
        adapters = new FlashListAdapters2(getActivity(), flashs);
        lv_flash.setAdapter(adapters) ;

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        lv_flash.setLayoutManager(mLinearLayoutManager);

        mRefreshHeader = new MyZjwRefreshHeaderCreator();
        lv_flash.setRefreshViewCreator(mRefreshHeader);

        mLoadFooter = new MyZjwLoadFooterCreator();
        lv_flash.setLoadViewCreator(mLoadFooter);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The divider decoration receives the display width minus 10; on a 1080-pixel-wide display
        // that is 1070.
        int width = wm.getDefaultDisplay().getWidth();

        BaseItemDecorationHelper itemDecorationHelper = new LinearItemDecorationHelper();
        BaseItemDecoration mBaseItemDecoration = new BaseItemDecoration(MyApplication.getInstance(),R.color.flash_listitem_line_night,1,width-10,itemDecorationHelper);

        //设置分割线
        lv_flash.addItemDecoration(mBaseItemDecoration);
        // Progress frame stays visible until a first load succeeds (case 5 hides it) or noNet
        // replaces it with the reload panel.
        fl_fragmen.setVisibility(View.VISIBLE);

        // A cached reply under "Flash_Whole_json" (written by cases 1 and 5) is queued as what 5,
        // so it goes through the same parse path as a network reply and is handled after initData
        // returns; no network request is made in that case.
        String result = FlashController.getFlashJson(MyApplication.getInstance(), "Flash_Whole_json");
        if(result != null && !"".equals(result) ){
            Message msgMessage = new Message();
            msgMessage.obj = result;
            msgMessage.what = 5 ;
            handler.sendMessage(msgMessage);
        }else{
            if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())){
                // Requests 20 items up to the current time formatted as yyyy-MM-dd HH:mm:ss; the
                // reply comes back on the handler as what 5.
                FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, p3, handler, 5);
            }else {
                date.setVisibility(View.GONE);
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs after initView, since it dereferences the reload views without null checks.
        dayOrNightSetting() ;
        listViewClick() ;
    }


    /**
     * Reads the night-mode flag and recolors the refresh header, load footer, list, reload panel,
     * progress frame and date row; header, footer and list are null-checked but the other views
     * are not, so calling this before onCreateView throws NullPointerException.
     */
    public void dayOrNightSetting(){
        DebugTools.printInfo(TAG, "----dayOrNightSetting---------------------");

        if(mRefreshHeader != null){
            mRefreshHeader.dayOrNightSetting(AboutController.getNightModle(MyApplication.getInstance()));
        }
        if(mLoadFooter != null){
            mLoadFooter.dayOrNightSetting(AboutController.getNightModle(MyApplication.getInstance()));
        }

        if(lv_flash != null){
            lv_flash.dayOrNightSetting(AboutController.getNightModle(MyApplication.getInstance()));
        }

        boolean isNight = AboutController.getNightModle(MyApplication.getInstance());
        if(isNight){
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

        }else{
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
        }
    }


    /**
     * Builds a fresh adapter over the same flashs list so every item view rebinds; it does nothing
     * until initData has created the first adapter.
     */
    public void dayOrNightSettingAdapters(){
        DebugTools.printInfo(TAG, "----dayOrNightSettingAdapters---------------------");
        if(adapters != null && lv_flash != null){
            adapters = new FlashListAdapters2(getActivity(), flashs);
            lv_flash.setAdapter(adapters);
        }
    }

    /**
     * Wires the scroll listener that updates the date row and the refresh and load listeners that
     * start requests.
     */
    private void listViewClick() {
        lv_flash.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The date row is recomputed only when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取item位置
                    int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                    // lastItem is only logged.
                    int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                    DebugTools.printInfo(TAG, "----onScrollStateChanged---" + "firstItem=" + firstItem + ",lastItem=" + lastItem);

                    // firstItem can be -1 or past the end while the list is empty or changing, so
                    // both bounds are checked.
                    if (flashs != null && firstItem >= 0 && flashs.size() > firstItem) {
                        // The first visible position indexes flashs directly; for position 3,
                        // flashs.get(3).getUpdateTime() is formatted into the date row.
                        String mtime = WhatDayUtil.getMouthYMR(flashs.get(firstItem).getUpdateTime());
                        date.setText(mtime);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        /** 下拉刷新监听  */
        lv_flash.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // Online refresh asks for the newest 20 items with what 1; offline, the header is
                // closed 100 ms later with a message shown for 1500 ms, and load-more is
                // re-enabled.
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, p3, handler, 1);
                } else {//没有网络连接的时候不加载数据，延迟取消下拉刷新的动画
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugTools.printInfo(TAG, "----onStartRefreshing---");
                            lv_flash.completeRefresh("没有网络连接，请稍后再试！", 1500);
                            lv_flash.setNoMore(false);
                        }
                    },100);
                }
            }
        });

        /** 上拉加载监听  */
        lv_flash.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    // The last item's updateTime is the cursor for the next 20 items, so this
                    // relies on flashs holding at least one item; the reply arrives as what 2.
                    FlashController.getList(flashs.get(flashs.size() - 1).getUpdateTime(), 20, p3, handler, 2);
                } else {
                    // Offline, the load footer is closed 100 ms later with a message shown for
                    // 1500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugTools.printInfo(TAG, "----setOnLoadListener--1-");
                            lv_flash.completeLoad("没有网络连接，请稍后再试！",1500);
                        }
                    },100);
                }
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible only logs; no reload happens here.
        if (!hidden) {
            DebugTools.printInfo(TAG, "----onHiddenChanged---");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        DebugTools.printInfo(TAG, "----onResume---------------------");
        super.onResume();
        // MobclickAgent.onResume here and onPause below are called as a pair for the hosting
        // activity.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the reload panel registers this fragment as its click listener.
        switch (v.getId()) {
            case R.id.reload_linearlayout:
                //点击刷新，重新加载网络
                if(NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
                    reload_linearlayout.setVisibility(View.GONE);
                    fl_fragmen.setVisibility(View.VISIBLE);
                    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, p3, handler, 5);
                }else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
        }

    }

    /**
     * Swaps the progress frame for the reload panel; used for an empty or unparsable first load
     * (case 5) and for what -5.
     */
    private void noNet() {
        reload_linearlayout.setVisibility(View.VISIBLE);
        fl_fragmen.setVisibility(View.GONE);
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, normally the main thread; every case below touches views and flashs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Positive codes carry a JSON string in msg.obj; -1, -2 and -5 are the failure codes
            // for refresh, load-more and first load.
            switch (msg.what) {
                case -1:
                //下拉刷新失败
                    DebugTools.printInfo(TAG, "--->-1--------------- ");

                    lv_flash.completeRefresh("网络不给力，请稍后再试！",1500);

                    break;
                case -2:
                    //上拉加载失败
                    DebugTools.printInfo(TAG, "--->-2--------------- ");
                    lv_flash.completeLoad("网络不给力，请稍后再试！",1500);
                    break;
                case 1:
                    //下拉刷新
                    String result1 = msg.obj.toString();
                    // A non-empty parse replaces the whole list, caches the raw JSON and records
                    // the sleep time for "Flash_Whole"; the header closes with the text from
                    // Utils.getTextContent("0"), and setNoMore(false) re-enables load-more after
                    // an earlier end.
                    List<FlashList> datas = JsonUtil.getFlashList(result1);
                    if (datas != null && datas.size() > 0) {
                        lv_flash.setVisibility(View.VISIBLE);
                        flashs.clear();
                        flashs.addAll(datas);
                        lv_flash.setVisibility(View.VISIBLE);
                        FlashController.setFlashJson(MyApplication.getInstance(), "Flash_Whole_json", result1);
                        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");
                        lv_flash.completeRefresh(Utils.getTextContent("0"),1500);
                        lv_flash.setNoMore(false);
                    } else {
                        // An empty or unparsable reply keeps the list shown and closes the header.
                        lv_flash.completeRefresh("请求网络超时，请稍后再试！",1500);
                        lv_flash.setNoMore(false);
                    }
                    break;
                case 2:
                    //上拉加载
                    String result2 = msg.obj.toString();
                    // Three outcomes: a non-empty page is appended and the footer completes with
                    // its size (for example 20); an empty but parsed page toasts and sets no-more;
                    // a null parse sets no-more without a toast.
                    List<FlashList> flashLists = JsonUtil.getFlashList(result2);
                    if (flashLists != null && flashLists.size() > 0) {
                        flashs.addAll(flashLists);
                        if (adapters != null) {//底部加载数据
                            lv_flash.setNoMore(false);
                            // The footer is completed only while an adapter exists; otherwise the
                            // appended items are not reported to the list.
                            lv_flash.completeLoad(flashLists.size());
                        }
                    } else if(flashLists != null){
                        Utils.initToast(getActivity(), "没有更多数据！");
                        lv_flash.setNoMore(true);
                    }else {
                        lv_flash.setNoMore(true);
                    }

                    break;
                case 5:
                    DebugTools.printInfo(TAG, "kuaixun---> " + msg.obj.toString());
                    //首次加载
                    String result0 = msg.obj.toString();
                    // Like a refresh, except that the header closes with no message, the date row
                    // is shown and the progress frame is hidden. An empty or unparsable reply,
                    // including a cached one, falls to noNet and shows the reload panel even while
                    // online.
                    List<FlashList> datas0 = JsonUtil.getFlashList(result0);
                    if (datas0 != null && datas0.size() > 0) {
                        lv_flash.setVisibility(View.VISIBLE);
                        flashs.clear();
                        flashs.addAll(datas0);
                        DebugTools.printInfo(TAG, "flashs.size()---> " +flashs.size());
                        // The reply is stored again and the sleep time is recorded even when the
                        // message came from the cache in initData.
                        FlashController.setFlashJson(MyApplication.getInstance(), "Flash_Whole_json", result0);
                        lv_flash.completeRefresh(null,1500);
                        lv_flash.setNoMore(false);
                        WhatDayUtil.setSleepTime(MyApplication.getInstance(), "Flash_Whole");
                        date.setVisibility(View.VISIBLE);
                        fl_fragmen.setVisibility(View.GONE);
                    } else {
                        //网络连接异常
                    noNet();
                }
                break;
                case -5:
                    //网络连接异常
                    noNet();
                    break;

            }
        }
    };


    /** 过滤特殊字符*/
    public static String StringFilter(String text) throws PatternSyntaxException {
        String str = text.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":")
                .replaceAll("，",",").replaceAll("；",";")
                .replaceAll("？","?").replaceAll("《","<")
                .replaceAll("》",">").replaceAll("（","(")
                .replaceAll("）",")");
        // A character class matching either bracket, so every occurrence of each is removed.
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
