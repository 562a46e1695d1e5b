/*
 * Shows one news article as a single scrolling list: a title header, an article header holding the
 * WebView page with share, keyword, related-news and hot-comment sections, and the latest comments
 * as list rows. onCreate turns the launching intent into an article id and a page address, then
 * loads the detail JSON and the page, using preference caches when they exist; onPageFinished adds
 * the article header and asks for the first comment page. Replies to the controller requests come
 * back as messages to one main-thread handler, which updates the shared comment lists, the
 * flag_loading state also given to the adapter, and the collect flag. Injected JavaScript calls a
 * bridge object for image and link taps and calls resize on the activity to size the WebView to
 * its content. Two self-reposting runnables refresh the banned-word pattern and poll the user's
 * blacklist state.
 */
package com.norrono.zhongjinwang.view.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.comment.NewsCommentsAdapterOLD;
import com.norrono.zhongjinwang.adapter.comment.NewsTextAdapterNEW;
import com.norrono.zhongjinwang.adapter.news.MyReferenceNewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.JsonNewsComment;
import com.norrono.zhongjinwang.entitiy.comments.ReplyResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean.LatestComment;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean.LatestComment.NewsComment;
import com.norrono.zhongjinwang.entitiy.comments.UserArticleCollection;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.comment.UserCommentDetailActivity;
import com.norrono.zhongjinwang.view.customview.LatestCommentXListView;
import com.norrono.zhongjinwang.view.customview.MTextView;
import com.norrono.zhongjinwang.view.customview.MyListView;
import com.norrono.zhongjinwang.view.customview.MyXListView;
import com.norrono.zhongjinwang.view.customview.myDialog.FontSizeDialog;
import com.norrono.zhongjinwang.view.customview.myDialog.InputDialog;
import com.norrono.zhongjinwang.view.customview.slidefinish.SwipeBackActivity;
import com.jauker.widget.BadgeView;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页：网页正文、相关新闻、分享、收藏及评论列表
 */
public class NewsCommentActivity extends SwipeBackActivity implements View.OnClickListener {

    // ----------------------------------------------------------------------
    // 中间viewpager部分变量
    // ----------------------------------------------------------------------
    /**
     * 列表ListView
     */
    private LatestCommentXListView lv_user_latestcomment;



    /**
     * Compiled from format; the comment dialog refuses text that this pattern matches as a whole.
     * Message 7 recompiles it whenever a new word list arrives, so it always follows the latest
     * stored list.
     */
    private Pattern pattern;
    /**
     * Article page view that lives inside the view_viewpager header, not in the activity layout;
     * resize sets its height from the page content.
     */
    private WebView webview;

    /**
     * 新闻列表
     */
    private News_List news_List;

    // ---------------------------------------------------------------------
    // title下面相关新闻隐藏或显示相关变量
    // ---------------------------------------------------------------------
    /**
     * 相关新闻列表
     */
    private List<News_List> reference_news_Lists;
    /**
     * 相关新闻适配器
     */
    private MyReferenceNewsAdapter my_news_adapter;


    private MyListView news_reference;


    /**
     * Header row for the offline state; noNet and message -100 add it to the list, and a
     * successful retry tap on ll_no_net removes it again before reloading.
     */
    private View view_no_net;
    private LinearLayout ll_no_net;
    private ImageView reload_image;
    private TextView reload_text1;
    private TextView reload_text2;
    private Button reload_btn;


    private TextView tv_actionbar_content;// actionbar中的主标题
    private ImageView iv_actionbar_right;

    private RelativeLayout rl_actionbar;

    private ImageView iv_actionbar_left;
    private RelativeLayout rl_exit;
    private TextView ab_right;

    /**
     * 列表布局适配器
     */
    private NewsTextAdapterNEW news_adapter;
    /**
     * 热点评论适配器
     */
    private NewsCommentsAdapterOLD news_hot_comments_adapter;

    private AsyncBitmapLoader asyn; // 加载图片并缓存图片


    /*
     * 顶部字段
     */

    /**
     * 日期时间
     */
    private TextView tv_datailed_date;
    /**
     * 阅读量
     */
    private TextView tv_datailed_yuedu;
    /**
     * 标题
     */
    private MTextView tv_title;

    /**
     * 新闻来源
     */
    private TextView tv_news_source;

    /**
     * Reply count of the comment just tapped, taken from its reply list (0 when that list is null)
     * and written to preferences right before the comment detail screen opens.
     */
    private int old_reply_count = 0;

    /**
     * 最新评论列表数据
     */
    private List<LatestComment> latestComments_List = new ArrayList<LatestComment>();
    /**
     * 热门评论列表数据
     */
    private List<LatestComment> hotComments_List;
    /**
     * 最新评论返回的bean
     */
    private ResultBean resultBean;





    // ---------------------------------------------------------
    // 底部相关变量
    // ---------------------------------------------------------
    /**
     * 收藏控件
     */
    private ImageView iv_comment_collect;
    /**
     * 评论分享控件
     */
    private ImageView comment_share;
    /**
     * 评论模块底部栏评论控件
     */
    private ImageView comment_remark;
    /**
     * 评论模块底部栏评论数控件
     */
    private ImageView iv_comment_count;
    /**
     * 底部栏布局
     */
    private LinearLayout ll_news_buttom;

    /**
     * Rebuilt on every showCommentDialog call; the back-key listener dismisses whichever instance
     * this field holds at that moment.
     */
    private InputDialog commentDialog = null;
    private FontSizeDialog fontDialog = null;


    /**
     * 最新评论提醒部分布局
     */
    private LinearLayout my_linearLayout;

    /**
     * headview视图中的最上面的布局
     */
    private LinearLayout ll_head;
    /**
     * 新闻标题部分每一行布局
     */
    private RelativeLayout rl_news_title;
    /**
     * 页面加载完成后隐藏的FrameLayout
     */
    private FrameLayout fl_fragmen;



    // ------------------------------------------
    // 分享方式
    // ------------------------------------------
    /**
     * 分享方式：header2
     */
    private LinearLayout ll_share;
    private LinearLayout ll_wxcircle;
    private LinearLayout ll_weixin;
    private LinearLayout ll_qq;
    private LinearLayout ll_sina;
    private LinearLayout ll_qzone;

    private ImageView im_wxcircle;
    private ImageView im_weixin;
    private ImageView im_qq;
    private ImageView im_qzone;
    private ImageView im_sina;

    private TextView tv_wxcircle;
    private TextView tv_weixin;
    private TextView tv_qq;
    private TextView tv_qzone;
    private TextView tv_sina;

    private TextView tv_share;
    private  View view_line_left;
    private  View view_line_right;
    private TextView tv_keyword1;
    private TextView tv_keyword2;
    private TextView tv_keyword3;
    private RelativeLayout rl_keyword;
    private ImageView im_keyword;
    //新闻标签标识
    private TextView tv_class_a,tv_class_b;
    private ImageView im_class_c;

    /**
     * Numeric article id used as the key for the detail cache and for every detail, comment and
     * collection request; getIntents reduces an http link to digits before anything else reads it.
     */
    private String News_ReferUrl;
    private String News_PaperTitle;
    private String News_PaperDate;
    private String News_PaperSource;
    private String News_PaperVisit;


    // -----------------------------------------------------------------------------------
    // webview
    // -----------------------------------------------------------------------------------
    /**
     * 新闻详情视图
     */
    private View view_viewpager;
    /**
     * 最新评论提醒部分布局
     */
    private LinearLayout secondVersion_layout_head;

    /**
     * 新闻评论相关布局
     */
    private LinearLayout news_comment_headview;
    /**
     * 热点评论布局
     */
    private RelativeLayout hot_comment_layout;
    /**
     * Hot-comment list inside the article header; a result for request code 1 refreshes one of its
     * rows by position.
     */
    private MyXListView lv_hot_revision;


    private ImageView news_text_icon;
    private View view_title;

    /**
     * Measured height of the hot-comment list at the time runToSettingPlace runs; it is 0 while
     * the list has not been laid out, and that case picks the smaller scroll offset.
     */
    private int hotCommentsHeight;






    // --------------------------------------------------------------------------
    // 添加收藏新闻相关变量
    // --------------------------------------------------------------------------
    /**
     * 是否已经收藏的标识
     */
    private boolean flag_collect_article = false;
    /**
     * Parsed article detail, set only by message 100. Sharing and the image viewer do nothing
     * until it is non-null, and collecting then sends an empty image list.
     */
    private Flash_News flash_News;
    // 非法词汇正则
    private String format;
    /**
     * Last reply payload parsed for message 9 or 10.
     */
    private ReplyResultBean bean;
    /**
     * Position of the comment whose detail screen just returned, read back from the result intent;
     * setList and the row updaters in messages 9 and 10 index the lists with it.
     */
    private int commentIdInNewsText;
    /**
     * Switched off once a page shorter than a multiple of 20 or an empty page arrives; message 11
     * then stops asking the server for more comments.
     */
    private boolean flag_on_load_more = true;
    /**
     * Page state shared with the adapter: 0 while the first load runs (comment input and
     * latest-row taps are refused), 2 in the offline view, 3 once the page has finished, 4 once a
     * comment page has been applied.
     */
    private int flag_loading;





    /**
     * Only hands the intent to the superclass; getIntent is not replaced here, so the article on
     * screen stays the one this instance was created for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Starts page timing and the session in the Umeng analytics agent; onPause ends them in the
     * mirrored order so time on this screen is counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("NewsCommentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Ends the page timing opened in onResume before pausing the session, matching the start
        // order in reverse.
        super.onPause();
        //统计时长
        MobclickAgent.onPageEnd("NewsCommentActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * 新闻详情网页地址
     */
    private String link=null;
    /**
     * 响应超时
     */
    private long timeout=15*1000;


    /**
     * The call order matters: initView creates the header views and list that getIntents fills,
     * and getIntents may queue message 100, which the handler only runs after onCreate returns, so
     * every view it touches already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment_new);
        //umeng 统计点
        MobclickAgent.onEvent(this, "NewsCommentActivity");


        initView();
        getIntents();
        webviewSetting();
        setViewData();
        setTitleData();


        initActionBar();
    }

    /**
     * Wires the back, exit and font-size buttons and tints the bar by mode; night mode dims both
     * icons to alpha 0xB2 (178 of 255, about 70%) and day mode restores full 0xFF.
     */
    private void initActionBar() {
        tv_actionbar_content = (TextView)findViewById(R.id.tv_actionbar_content_list);
        ab_right = (TextView)findViewById(R.id.ab_right);
        ab_right.setVisibility(View.GONE);
        rl_actionbar = (RelativeLayout)findViewById(R.id.rl_actionbar_list);
        iv_actionbar_left = (ImageView)findViewById(R.id.iv_actionbar_left_list);
        rl_exit = (RelativeLayout)findViewById(R.id.rl_exit);
        iv_actionbar_left.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        iv_actionbar_right = (ImageView)findViewById(R.id.iv_actionbar_right_list);
        iv_actionbar_right = (ImageView)findViewById(R.id.iv_actionbar_right_list);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.drawable.a1b);
        iv_actionbar_right.setOnClickListener(this);



        if(AboutController.getNightModle(this)){
            rl_actionbar.setBackgroundColor(getResources().getColor(R.color.top_actionbar_night));
            iv_actionbar_left.setAlpha(0xB2);
            iv_actionbar_right.setAlpha(0xB2);
            ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));
        }else {
            rl_actionbar.setBackgroundColor(getResources().getColor(R.color.top_actionbar_day));
            iv_actionbar_left.setAlpha(0xFF);
            iv_actionbar_right.setAlpha(0xFF);
            ab_right.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // --------------------------------
        // 底部新闻评论布局
        // --------------------------------
        comment_share = (ImageView) findViewById(R.id.iv_comment_share);
        comment_remark = (ImageView) findViewById(R.id.iv_comment_remark);
        iv_comment_collect = (ImageView) findViewById(R.id.iv_comment_collect);
        iv_comment_count = (ImageView) findViewById(R.id.iv_comment_count);

        ll_news_buttom = (LinearLayout)findViewById(R.id.ll_news_buttom_list);


        // ----------------------------------------------------------------------
        // 评论列表
        // ----------------------------------------------------------------------
        lv_user_latestcomment = (LatestCommentXListView) findViewById(R.id.lv_user_latestcomment);

        // Load-more is enabled from the start; whether a request is really sent is decided later
        // in message 11 from the list size and flag_on_load_more.
        lv_user_latestcomment.setPullLoadEnable(true);


        // ----------------------------
        // 没有网络时的按钮
        // ----------------------------
        view_no_net = getLayoutInflater().inflate(R.layout.item_news_no_net,lv_user_latestcomment,false);
        // The offline view is inflated against the list but not attached, so it can be added and
        // removed as a header whenever the page fails to load.
        ll_no_net =(LinearLayout)view_no_net.findViewById(R.id.ll_no_net);
        reload_text1=(TextView)view_no_net.findViewById(R.id.reload_text1);
        reload_text2=(TextView)view_no_net.findViewById(R.id.reload_text2);
        reload_image=(ImageView)view_no_net.findViewById(R.id.reload_image);
        reload_btn=(Button)view_no_net.findViewById(R.id.reload_btn);

        // -----------------------
        // title部分
        // -----------------------
        view_title = getLayoutInflater().inflate(R.layout.item_news_title, lv_user_latestcomment,false);

        tv_datailed_yuedu = (TextView) view_title.findViewById(R.id.tv_datailed_yuedu_head);
        tv_title =(MTextView) view_title.findViewById(R.id.tv_datailed_title_head);
        tv_datailed_date = (TextView)view_title.findViewById(R.id.tv_datailed_date_head);

        tv_news_source = (TextView)view_title.findViewById(R.id.tv_news_source_head);
        news_text_icon =(ImageView)view_title.findViewById(R.id.news_text_icon_head);


        rl_news_title = (RelativeLayout)view_title.findViewById(R.id.rl_news_title);

        tv_class_a = (TextView)view_title.findViewById(R.id.tv_class_a);

        tv_class_b = (TextView)view_title.findViewById(R.id.tv_class_b);
        im_class_c = (ImageView)view_title.findViewById(R.id.im_class_c);

        // Added as a non-selectable header, so the title row never fires item clicks; as the first
        // header it stays above the article header that onPageFinished inserts later.
        lv_user_latestcomment.addHeaderView(view_title,null,false);

        // ---------------------------------------------------------------------
        // 最新列表的头部布局
        // ---------------------------------------------------------------------

        view_viewpager = getLayoutInflater().inflate(R.layout.item_news_headview, lv_user_latestcomment, false);


        // 最新评论提醒部分相关控件
        secondVersion_layout_head = (LinearLayout) view_viewpager
                .findViewById(R.id.secondVersion_layout_head);
        news_comment_headview= (LinearLayout) view_viewpager
                .findViewById(R.id.news_comment_headview);
        fl_fragmen = (FrameLayout)view_viewpager.findViewById(R.id.fl_fragmen_my);
        // 新闻相关控件
        tv_share =(TextView)view_viewpager.findViewById(R.id.tv_share);
        view_line_left = view_viewpager.findViewById(R.id.view_line_left);
        view_line_right = view_viewpager.findViewById(R.id.view_line_right);
        // 分享部分
        im_wxcircle = (ImageView)view_viewpager.findViewById(R.id.im_wxcircle_head);
        im_weixin = (ImageView)view_viewpager.findViewById(R.id.im_weixin_head);
        im_qq = (ImageView)view_viewpager.findViewById(R.id.im_qq_head);
        im_qzone = (ImageView)view_viewpager.findViewById(R.id.im_qzone_head);
        im_sina = (ImageView)view_viewpager.findViewById(R.id.im_sina_head);
        tv_wxcircle = (TextView)view_viewpager.findViewById(R.id.tv_wxcircle_head);
        tv_weixin = (TextView)view_viewpager.findViewById(R.id.tv_weixin_head);
        tv_qq = (TextView)view_viewpager.findViewById(R.id.tv_qq_head);
        tv_qzone = (TextView)view_viewpager.findViewById(R.id.tv_qzone_head);
        tv_sina = (TextView)view_viewpager.findViewById(R.id.tv_sina_head);
        // 关键词
        tv_keyword1 = (TextView)view_viewpager.findViewById(R.id.tv_keyword1);
        tv_keyword2 = (TextView)view_viewpager.findViewById(R.id.tv_keyword2);
        tv_keyword3 = (TextView)view_viewpager.findViewById(R.id.tv_keyword3);
        im_keyword = (ImageView)view_viewpager.findViewById(R.id.im_keyword);
        rl_keyword = (RelativeLayout)view_viewpager.findViewById(R.id.rl_keyword);

        // 图片加载器
        asyn = new AsyncBitmapLoader(this);
        // Heading of the related-news list; handler 100 hides it together with the list when no
        // related articles come back.
        tv_reference_news=(TextView)view_viewpager.findViewById(R.id.tv_reference_news_head);
        webview = (WebView) view_viewpager.findViewById(R.id.webview_head);//加载html网页


        news_reference = (MyListView)view_viewpager.findViewById(R.id.mylv_news_head);


        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Looked up with the same id as secondVersion_layout_head, so both fields refer to one
        // view.
        my_linearLayout = (LinearLayout) view_viewpager.findViewById(R.id.secondVersion_layout_head);
        ll_head=(LinearLayout) view_viewpager.findViewById(R.id.news_text_bg1_head);

        // title下面的分享部分
        ll_share = (LinearLayout)view_viewpager.findViewById(R.id.ll_share_head);
        ll_wxcircle =(LinearLayout)view_viewpager.findViewById(R.id.ll_wxcircle_head);
        ll_weixin = (LinearLayout)view_viewpager.findViewById(R.id.ll_weixin_head);
        ll_qq = (LinearLayout)view_viewpager.findViewById(R.id.ll_qq_head);
        ll_qzone = (LinearLayout)view_viewpager.findViewById(R.id.ll_qzone_head);
        ll_sina = (LinearLayout)view_viewpager.findViewById(R.id.ll_sina_head);


        // **************热点评论布局
        hot_comment_layout = (RelativeLayout)view_viewpager.findViewById(R.id.hot_comment_layout_head);
        lv_hot_revision = (MyXListView)view_viewpager.findViewById(R.id.lv_hot_revision_head);

        // ----------------------------------------------------------
        // 初始化时隐藏新闻详情部分
        // ----------------------------------------------------------
        my_linearLayout.setVisibility(View.INVISIBLE);
        hot_comment_layout.setVisibility(View.GONE);

        // ------------------------
        // 添加一些监听器
        // -----------------------
        comment_share.setOnClickListener(this);
        iv_comment_count.setOnClickListener(this);
        ll_no_net.setOnClickListener(this);
        comment_remark.setOnClickListener(this);
        iv_comment_collect.setOnClickListener(this);

        ll_wxcircle.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_qzone.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        // 获取非法字符
        format = SharedPreferencesUtils.getStringValue(
                this, "IlleagalVocabulary", "format", "冰毒");
        // format is read from preferences and falls back to a built-in single word when no list
        // was ever stored; message 7 later replaces both the stored value and this pattern.
        pattern = Pattern.compile(format);

        //评论列表的点击事件
        listViewItemClick();

        // 日间/夜间模式设置
        dayOrNightSetting();

        // Registers the list listener whose onLoadMore posts message 11.
        onloadmore();
        //非法字符相关：首次进入时启动定时获取
        int timerCount = SharedPreferencesUtils.checkFlagValue(this, "timertask", "timerCount", 0);
        // timerCount is persisted, so the vocabulary refresh is scheduled only by the first screen
        // that finds it at 0; it is then stored as 1 and later screens skip this. The 10 ms delay
        // runs the first fetch right after setup on the main thread.
        if (timerCount == 0) {
            voc_handler.postDelayed(voc_runnable, 10);
            timerCount++;
            SharedPreferencesUtils.putValue(this, "timertask", "timerCount",
                    timerCount);
        }


    }

    /**
     * 评论加载更多
     */
    private void onloadmore() {


        // onRefresh is left empty; onLoadMore goes through the handler as message 11 so the paging
        // checks and the request always run in one place on the main thread.
        lv_user_latestcomment.setXListViewListener(new LatestCommentXListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
            }
            @Override
            public void onLoadMore()
            {
                //加载更多
                Message msg = new Message();
                msg.what = 11;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * JavaScript is required for the injected click scripts and both bridges; SINGLE_COLUMN lays
     * the article out to the view width so it needs no horizontal scrolling.
     */
    private void webviewSetting() {

        // 获取设置的配置信息
        WebSettings webSettings = webview.getSettings();
        // 支持
        webSettings.setJavaScriptEnabled(true);

        //适应屏幕
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Two bridges are exposed to page scripts: 'imagelistner' receives image and link taps,
        // and 'MyApp' is this activity, whose only @JavascriptInterface method is resize, the only
        // kind of method reachable from JavaScript on current platform levels.
        webview.addJavascriptInterface(new MyJavascriptInterface(NewsCommentActivity.this), "imagelistner");
        webview.addJavascriptInterface(NewsCommentActivity.this, "MyApp");
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        //隐藏浏览器水平，垂直进度条
        webview.setVerticalScrollBarEnabled(false);
        webview.setVerticalScrollbarOverlay(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setHorizontalScrollbarOverlay(false);
        //优先使用缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // LOAD_CACHE_ELSE_NETWORK, set just above, makes the WebView use any cached copy, even an
        // expired one, before going to the network; MyWebViewClient drives the timeout, script
        // injection and comment loading.
        webview.setWebViewClient(new MyWebViewClient());

        // The stored font step replaces the default 1 here, and onPageFinished applies it through
        // settingFontSize.
        font_type = NewsController.getNewListFontType(this);
    }

    /**
     * Font step 0 to 3 used by settingFontSize; 1 only holds until webviewSetting reads the stored
     * choice.
     */
    private int font_type = 1;

    /**
     * Steps 0 and 1 use the SMALLER and NORMAL text presets, steps 2 and 3 set text zoom to 110%
     * and 120%; any other value changes nothing. Each step re-runs the resize script because a new
     * text size changes the page height and the header must follow it.
     */
    private void settingFontSize(int font_type) {
        switch (font_type) {
            case 0:
                webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                break;
            case 1:
                webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                break;
            case 2:
                webview.getSettings().setTextZoom(110);
                webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                break;
            case 3:
                webview.getSettings().setTextZoom(120);
                webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                break;
        }

    }


    /**
     * 日间/夜间模式下的控件颜色设置
     */
    @SuppressLint("JavascriptInterface")
    private void dayOrNightSetting() {

        // Night mode dims the five share icons to alpha 0x7D (125 of 255, about half) and the
        // keyword icon to 0x4D (about 30%); the day branch sets them all back to 0xFF.
        if (AboutController.getNightModle(this)) {

            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));

            ll_no_net.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            webview.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
            news_comment_headview.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
            lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));
            rl_news_title.setBackgroundColor(getResources().getColor(R.color.webview_news_back_night));

            tv_title.setTextColor(getResources().getColor(R.color.hq_text_night));
            tv_news_source.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
            tv_datailed_date.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
            tv_datailed_yuedu.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
            //分享部分
            tv_share.setTextColor(getResources().getColor(R.color.tv_share_night));
            view_line_left.setBackgroundColor(getResources().getColor(R.color.line_share_night));
            view_line_right.setBackgroundColor(getResources().getColor(R.color.line_share_night));
            im_wxcircle.setAlpha(0x7D);
            im_weixin.setAlpha(0x7D);
            im_qq.setAlpha(0x7D);
            im_qzone.setAlpha(0x7D);
            im_sina.setAlpha(0x7D);

            tv_wxcircle.setTextColor(getResources().getColor(R.color.share_text_night));
            tv_weixin.setTextColor(getResources().getColor(R.color.share_text_night));
            tv_qq.setTextColor(getResources().getColor(R.color.share_text_night));
            tv_qzone.setTextColor(getResources().getColor(R.color.share_text_night));
            tv_sina.setTextColor(getResources().getColor(R.color.share_text_night));

            //评论部分
            comment_remark.setImageResource(R.drawable.image_comment_remark_night);
            iv_comment_count.setImageResource(R.drawable.image_comment_count_night);
            // Every load starts with an uncollected icon; message 5 switches it to the collected
            // one once the user's collection list contains this article.
            iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect_night);
            comment_share.setImageResource(R.drawable.image_comment_share_night);
            ll_news_buttom.setBackgroundColor(getResources().getColor(R.color.input_comment_night));


            // 新闻关键词
            tv_keyword1.setBackgroundColor(getResources().getColor(R.color.keyword_back_night));
            tv_keyword1.setTextColor(getResources().getColor(R.color.keyword_text_night));
            tv_keyword2.setBackgroundColor(getResources().getColor(R.color.keyword_back_night));
            tv_keyword2.setTextColor(getResources().getColor(R.color.keyword_text_night));
            tv_keyword3.setBackgroundColor(getResources().getColor(R.color.keyword_back_night));
            tv_keyword3.setTextColor(getResources().getColor(R.color.keyword_text_night));
            im_keyword.setAlpha(0x4D);


        } else {

            reload_image.setImageResource(R.drawable.reload_icon_day);
            tv_share.setTextColor(getResources().getColor(R.color.tv_share_day));
            view_line_left.setBackgroundColor(getResources().getColor(R.color.line_share_day));
            view_line_right.setBackgroundColor(getResources().getColor(R.color.line_share_day));

            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));

            ll_no_net.setBackgroundColor(getResources().getColor(R.color.white));
            webview.setBackgroundColor(getResources().getColor(R.color.white));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.white));
            lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.white));
            // headview部分
            rl_news_title.setBackgroundColor(getResources().getColor(R.color.white));

            tv_title.setTextColor(getResources().getColor(R.color.lable_text_background4));
            tv_news_source.setTextColor(getResources().getColor(R.color.market_text_bai));
            tv_datailed_date.setTextColor(getResources().getColor(R.color.market_text_bai));
            tv_datailed_yuedu.setTextColor(getResources().getColor(R.color.market_text_bai));

            // 相关新闻分享部分
            im_wxcircle.setAlpha(0xFF);
            im_weixin.setAlpha(0xFF);
            im_qq.setAlpha(0xFF);
            im_qzone.setAlpha(0xFF);
            im_sina.setAlpha(0xFF);

            tv_wxcircle.setTextColor(getResources().getColor(R.color.share_text_bai));
            tv_weixin.setTextColor(getResources().getColor(R.color.share_text_bai));
            tv_qq.setTextColor(getResources().getColor(R.color.share_text_bai));

            tv_sina.setTextColor(getResources().getColor(R.color.share_text_bai));
            tv_qzone.setTextColor(getResources().getColor(R.color.share_text_bai));

            //评论部分
            comment_remark.setImageResource(R.drawable.image_comment_remark);
            iv_comment_count.setImageResource(R.drawable.image_comment_count);
            iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect);
            comment_share.setImageResource(R.drawable.image_comment_share);
            ll_news_buttom.setBackgroundColor(getResources().getColor(R.color.input_comment_day));
            // 新闻关键词
            tv_keyword1.setBackgroundColor(getResources().getColor(R.color.keyword_back_day));
            tv_keyword1.setTextColor(getResources().getColor(R.color.keyword_text_day));
            tv_keyword2.setBackgroundColor(getResources().getColor(R.color.keyword_back_day));
            tv_keyword2.setTextColor(getResources().getColor(R.color.keyword_text_day));
            tv_keyword3.setBackgroundColor(getResources().getColor(R.color.keyword_back_day));
            tv_keyword3.setTextColor(getResources().getColor(R.color.keyword_text_day));
            im_keyword.setAlpha(0xFF);

        }


    }


    /**
     *
     * 1.最新评论列表的点击事件
     * 2.热点评论的列表的点击事件
     * 3.相关新闻ListView中item的点击事件
     */
    private void listViewItemClick() {

        lv_user_latestcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row id becomes a list index through its decimal string. Taps are skipped
                // while flag_loading is 0 (the list still holds only the placeholder entry),
                // within Utils.isDoubleClick's window, or when the id is not a valid index into
                // latestComments_List.
                int listId  = Integer.parseInt("" + id);
                if(latestComments_List!=null&&flag_loading!=0&&!Utils.isDoubleClick()){
                    if (listId >= 0 && listId < latestComments_List.size()) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), UserCommentDetailActivity.class);
                        intent.putExtra("commentIdInNewsText", Integer.parseInt("" + id));
                        intent.putExtra("latestCommentsId", latestComments_List.get(listId).getId());
                        intent.putExtra("uid_comment", latestComments_List.get(listId).getUId());
                        intent.putExtra("unick_comment", latestComments_List.get(listId).getUNick());
                        intent.putExtra("content", latestComments_List.get(listId).getContent());
                        intent.putExtra("creatTime", latestComments_List.get(listId).getCreateTime());
                        intent.putExtra("artId", latestComments_List.get(listId).getArtId());
                        intent.putExtra("artTitle", latestComments_List.get(listId).getArtTitle());
                        // This path passes artType "1"; the hot-comment path sends no artType at
                        // all.
                        intent.putExtra("artType", "1");
                        // Request code 0 tells onActivityResult to refresh this comment inside
                        // latestComments_List; the hot list uses 1 so the result goes back to
                        // hotComments_List.
                        int requestCode = 0;
                        if (latestComments_List.get(Integer.parseInt("" + id)).getReplyList() == null) {
                            old_reply_count = 0;
                        } else {
                            old_reply_count = latestComments_List.get(Integer.parseInt("" + id)).getReplyList().size();
                        }


                        SharedPreferencesUtils.putValue(getApplicationContext(),
                                "回复数", "old_reply_count", old_reply_count);
                        startActivityForResult(intent, requestCode);
                    }
                }

            }
        });
        // 热点评论的监听
        lv_hot_revision.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Unlike the latest list there is no range or loading check here: the id is used
                // directly as an index into hotComments_List.
                if (hotComments_List != null&&!Utils.isDoubleClick()) {
                    int listId = Integer.parseInt("" + id);
                    Intent intent = new Intent();
                    intent.putExtra("commentIdInNewsText", Integer.parseInt("" + id));
                    intent.putExtra("latestCommentsId", hotComments_List.get(listId).getId());
                    intent.putExtra("uid_comment", hotComments_List.get(listId).getUId());
                    intent.putExtra("unick_comment", hotComments_List.get(listId).getUNick());
                    intent.putExtra("content", hotComments_List.get(listId).getContent());
                    intent.putExtra("creatTime", hotComments_List.get(listId).getCreateTime());
                    intent.putExtra("artId", hotComments_List.get(listId).getArtId());
                    intent.putExtra("artTitle", hotComments_List.get(listId).getArtTitle());
                    if (hotComments_List.get(Integer.parseInt("" + id)).getReplyList() == null) {
                        old_reply_count = 0;
                    } else {
                        old_reply_count = hotComments_List.get(Integer.parseInt("" + id)).getReplyList().size();
                    }

                    SharedPreferencesUtils.putValue(getApplicationContext(),
                            "回复数", "old_reply_count", old_reply_count);
                    intent.setClass(getApplicationContext(),
                            UserCommentDetailActivity.class);
                    int requestCode = 1;


                    startActivityForResult(intent, requestCode);

                }
            }
        });
        // 相关文章
        news_reference.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the related article as read, then opens another instance of this activity
                // for it with the same extras a news list passes.
                if(!Utils.isDoubleClick()){
                    NewsController.setNewsIsReadedType(getApplicationContext(),
                            reference_news_Lists.get(Integer.parseInt("" + id)).getArt_Code(),
                            reference_news_Lists.get(Integer.parseInt("" + id)).getArt_Code());
                    // 获得跳转的新的activity
                    Intent intent = new Intent();
                    intent.putExtra("News_paperId",reference_news_Lists.get(Integer.parseInt("" + id)).getArt_Code());
                    intent.putExtra("News_PaperTitle",reference_news_Lists.get(Integer.parseInt("" + id)).getArt_Title());
                    intent.putExtra("News_PaperDate",reference_news_Lists.get(Integer.parseInt("" + id)).getArt_ShowTime());
                    intent.putExtra("News_PaperSource",reference_news_Lists.get(Integer.parseInt("" + id)).getArt_Media_Name());
                    intent.putExtra("News_PaperVisit",reference_news_Lists.get(Integer.parseInt("" + id)).getArt_VisitCount());
                    intent.putExtra("news_list",(Parcelable) reference_news_Lists.get(Integer.parseInt("" + id)));
                    my_news_adapter.notifyDataSetChanged();
                    // 记录从这里跳转
                    SharedPreferencesUtils.putStringValue(
                            MyApplication.getInstance(), "newstext", "refereceNews",
                            "true");
                    // The 'refereceNews' flag written just above makes the new instance read
                    // News_PaperDate in the slash format, and it clears the flag after reading.
                    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because
                    // that context is not an activity.
                    intent.setClass(getApplicationContext(), NewsCommentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //开始活动
                    getApplicationContext().startActivity(intent);
                }

            }
        });

    }


    /**
     * 通过intent获取传递过来的数据
     */
    private void getIntents() {

        Intent intent = getIntent();
        // News_paperId may be a full article link or a bare digit id; either way it ends up as
        // digits in News_ReferUrl before any request or cache lookup.
        News_ReferUrl = intent.getStringExtra("News_paperId");
        News_PaperTitle = intent.getStringExtra("News_PaperTitle");
        News_PaperDate = intent.getStringExtra("News_PaperDate");
        News_PaperSource = intent.getStringExtra("News_PaperSource");
        News_PaperVisit = intent.getStringExtra("News_PaperVisit");
        news_List = intent.getParcelableExtra("news_list");


        //从链接中提取文章id
        if (News_ReferUrl.contains("http")) {
            // A link ending in '123d45n678.html' keeps the first and third digit groups, so
            // News_ReferUrl becomes '123678'.
            Pattern pat_news_1 = Pattern.compile("([0-9]+)d([0-9]+)n([0-9]+)\\.html");
            Matcher m_news_1 = pat_news_1.matcher(News_ReferUrl);
            m_news_1.find();
            News_ReferUrl = m_news_1.group(1) + m_news_1.group(3);
        }

        try {
            // The id is split again into two digit groups joined by the literal 'd1710n'. The
            // first group greedily takes up to 8 digits while leaving at least one for the second:
            // '123678' gives '12367' and '8', so link is '12367d1710n8'; '123456789012' gives
            // '12345678' and '9012'.
            Pattern pat_news_1 = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");
            Matcher m_news_1 = pat_news_1.matcher(News_ReferUrl);
            m_news_1.find();
            link = m_news_1.group(1) + "d1710n" + m_news_1.group(2);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // 根据夜间模式选择详情页地址
        if (AboutController.getNightModle(getApplicationContext())) {
            link = "http://api.newsapp.example/Web/AppDetailblack.aspx?Art_Id=" + link;
        } else {
            link = "http://api.newsapp.example/Web/AppDetail.aspx?Art_Id=" + link;
        }





        //首次进入就有的--最新评论
        LatestComment latestComment = Utils.getMyLatestComment();
        // Until a real comment page arrives the list holds one entry from Utils.getMyLatestComment
        // and the adapter is in state 0; messages 2 and 12 replace the whole list.
        latestComments_List.add(latestComment);
        news_adapter = new NewsTextAdapterNEW(getApplicationContext(),latestComments_List,"1");
        flag_loading = 0;
        news_adapter.setFlag_loading_state(0);
        lv_user_latestcomment.setVisibility(View.VISIBLE);
        lv_user_latestcomment.setAdapter(news_adapter);
        lv_user_latestcomment.setPullLoadEnable(true);

        //引入缓存--从缓存中加载设置数据headview部分的title部分
        String paperString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "news", News_ReferUrl, "hello");

        // 'hello' is the default returned when nothing is cached under this article id. A cached
        // detail is posted as message 100; sendMessage only queues it, so it is handled after
        // onCreate ends. Without a cache and without network, no detail request is made here.
        if (!paperString.equals("hello")) {
            Message msgMessage = new Message();
            msgMessage.what =100;
            msgMessage.obj =paperString;
            handler.sendMessage(msgMessage);
        }else {
            //当没有缓存时，网络请求加载数据
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                ThemeController.getArticleDetail(News_ReferUrl,handler,100);
            }
        }


        //引入缓存_webview
        String webviewString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "news",link,"hello");

        // This preference entry only marks that link was loaded once; the page content itself
        // comes from the WebView's own cache. Offline, a page never loaded before shows the
        // offline header instead.
        if (!webviewString.equals("hello")) {
            //说明webview已经缓存过，可以直接加载
            webview.loadUrl(link);


        }else {
            //没有缓存过
            if (NetworkUtil.isNetworkConnected(getApplicationContext())){
                //有网络，直接设置缓存标识
                webview.loadUrl(link);
                // The marker is written when loading starts, not when it succeeds, so a later
                // offline opening will still try the WebView cache.
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news",link,"loaded");


            }else {
                Log.i("test","webview未加载过");
                //进行无网络状态展示
                noNet();
            }

        }



        // 设置文本的title部分
        if (News_PaperTitle != null) {
            tv_title.setMText(News_PaperTitle);
            // Keeps the source icon square and a little shorter than the title: every layout pass
            // sets its width and height to the title height minus Utils.dip2px(8). A 120 px title
            // where that call returns 16 gives a 104 × 104 icon.
            tv_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int dev_height=bottom-top;
                    ViewGroup.LayoutParams para = news_text_icon.getLayoutParams();
                    int deltaheight = Utils.dip2px(getApplicationContext(), 8);
                    para.height = dev_height-deltaheight;
                    para.width = dev_height-deltaheight;
                    news_text_icon.setLayoutParams(para);
                }
            });
        }
        // 从相关新闻跳转时日期格式不同
        String referClickString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newstext", "refereceNews","false");
        if (News_PaperDate != null) {
            // The flag is reset to 'false' at once, so only this one opening parses the date with
            // slashes; every other opening uses dashes. Both are shown as yyyy-MM-dd HH:mm.
            if ( referClickString.equals("true")) {
                SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newstext", "refereceNews","false");


                tv_datailed_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd HH:mm", WhatDayUtil.getDate2("yyyy/MM/dd HH:mm:ss",News_PaperDate)));
            } else {
                tv_datailed_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",News_PaperDate)));
            }
        }

        if (News_PaperSource != null){
            // An empty string and the text 'null' both count as no source and show the default
            // label; handler 100 applies the same rule to the detail data.
            if ("".equals(News_PaperSource) || "null".equals(News_PaperSource)){
                tv_news_source.setText("财经资讯");
            }else{
                tv_news_source.setText(News_PaperSource);
            }

        }
        if (News_PaperVisit != null){
            tv_datailed_yuedu.setText("阅读  "+News_PaperVisit);
        }

    }

    /**
     * 当没有网络时--详情刷新的页面
     */
    private void noNet() {
        // Offline state: the retry header is added, a second placeholder from getMyLatestComment01
        // is appended, state 2 is set and the adapter is attached again so it redraws. stopScroll
        // then keeps the list still until message 100 calls enableScroll.
        lv_user_latestcomment.addHeaderView(view_no_net);
        ll_no_net.setVisibility(View.VISIBLE);
        LatestComment latestComment1 = Utils.getMyLatestComment01();
        latestComments_List.add(latestComment1);
        news_adapter.setNews_Lists(latestComments_List);
        flag_loading=2;//标识可以刷新
        news_adapter.setFlag_loading_state(2);

        lv_user_latestcomment.setVisibility(View.VISIBLE);
        lv_user_latestcomment.setAdapter(news_adapter);
        stopScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //改变字体大小
            case R.id.iv_actionbar_right_list:
                showFontSizeDialog();
                break;
            // actionbar 左侧的返回图标
            case R.id.iv_actionbar_left_list:
                finish();

                // 加入平移动画
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);

                break;
            case R.id.rl_exit:
                finish();

                // 加入平移动画
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);

            break;
            case R.id.iv_comment_remark://底端的评论
                // While the first load is still in state 0 the comment box is refused with a
                // toast; any later state opens it.
                if(flag_loading ==0){
                    ToastUtil.showToast(getApplicationContext(),"正在加载，不能输入评论！");
                }else {
                    showCommentDialog();
                }

                break;
            case R.id.iv_comment_count:
                runToSettingPlace();
                break;
            case R.id.iv_comment_collect:
                String newString = null;
                // flag_collect_article picks collect or cancel; either way a logged-out user is
                // sent to the login screen first. The flag is settled by the replies: message 3
                // after collecting, message 4 after cancelling.
                if (!flag_collect_article) {
                    // 未收藏时，判断是否是用户登录
                    if (!UserController.isUserLogin(this)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // 防止重复点击
                        if(!Utils.isDoubleClick()){
                            if (flash_News!=null&&flash_News.getArt_Image()!=null) {
                                String imageUrls = flash_News.getArt_Image();
                                // The article's image list is comma-separated and is sent with '|'
                                // instead, so 'a.jpg,b.jpg' becomes 'a.jpg|b.jpg'; without detail
                                // data the collect call gets an empty string.
                                newString = imageUrls.replace(",", "|");
                                Log.i("test", "imageUrls" + imageUrls);
                                Log.i("test", "imageUrls string new" + newString);
                            }

                            int uid_user = UserController.getBDUserInfo(this)
                                    .getUser_Id();
                            flag_collect_article = false;

                            if (newString == null) {
                                CommentController.CollectArticleNew(this.News_ReferUrl,
                                        uid_user, News_PaperTitle, "", "1",
                                        handler, 3);
                            } else {
                                CommentController.CollectArticleNew(this.News_ReferUrl,
                                        uid_user, News_PaperTitle, newString, "1",
                                        handler, 3);
                            }
                        }

                    }

                } else {// 已收藏时取消收藏
                    if (!UserController.isUserLogin(this)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if(!Utils.isDoubleClick()){
                            flag_collect_article = true;
                            int uid_user = UserController.getBDUserInfo(this)
                                    .getUser_Id();

                            CommentController.CancelCollect(News_ReferUrl, uid_user, handler, 4);
                        }

                    }

                }
                break;

            case R.id.iv_comment_share://底端的分享
                // Share codes 1 to 5 come from the five buttons in the article header and 6 from
                // the bottom bar; shareMethod maps each code to one share call.
                shareMethod(6);
                break;
            case R.id.ll_weixin_head:


                Log.i("test","weixin dianji");
                shareMethod(1);
                break;
            case R.id.ll_wxcircle_head:

                Log.i("test","weixin circle dianji");
                shareMethod(2);

                break;
            case R.id.ll_qzone_head:
                Log.i("test","qzon dianji");

                // These two share targets need their client app installed; without it a toast
                // explains this, and any exception from the check or the share itself turns into a
                // generic failure toast.
                try {
                    if (AboutController.isQQClientAvailable(getApplicationContext())) {
                        shareMethod(3);
                    } else {
                        Toast.makeText(getApplicationContext(), "您的手机还没有安装QQ", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "无法正常分享！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_qq_head:
                Log.i("test","qq dianji");
                try {
                    if (AboutController.isQQClientAvailable(getApplicationContext())) {
                        shareMethod(4);
                    } else {
                        Toast.makeText(getApplicationContext(), "您的手机还没有安装QQ", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "无法正常分享！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_sina_head:
                shareMethod(5);
                break;
            case R.id.ll_no_net:
                // A retry needs network and passes the double-click guard. It rebuilds the list
                // exactly as getIntents did (placeholder, state 0, new adapter), reloads the page
                // and requests the detail again; message 100 then re-enables scrolling. The
                // preference written here uses the key News_ReferUrl + 'loaded' with 'day' or
                // 'night' as its value.
                if (NetworkUtil.isNetworkConnected(this)&&!Utils.isDoubleClick()){
                    lv_user_latestcomment.removeHeaderView(view_no_net);
                    LatestComment latestComment = Utils.getMyLatestComment();
                    latestComments_List.clear();
                    latestComments_List.add(latestComment);
                    news_adapter = new NewsTextAdapterNEW(getApplicationContext(),latestComments_List,"1");
                    flag_loading = 0;
                    news_adapter.setFlag_loading_state(0);
                    lv_user_latestcomment.setVisibility(View.VISIBLE);
                    lv_user_latestcomment.setAdapter(news_adapter);

                    // link已包含日间/夜间模式对应的详情页地址
                    if (AboutController.getNightModle(getApplicationContext())) {
                        webview.loadUrl(link);

                        SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news",News_ReferUrl+"loaded","night");
                        ThemeController.getArticleDetail(News_ReferUrl,handler,100);
                    }else {
                        webview.loadUrl(link);
                        SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news",News_ReferUrl+"loaded","day");
                        ThemeController.getArticleDetail(News_ReferUrl,handler,100);
                    }

                }else {
                    ToastUtil.showToast(this, "网络异常，请检查网络连接！");
                }
                break;
            default:
                break;
        }

    }


    /**
     * The share image is the first entry of the comma-separated Art_Image, so 'a.jpg,b.jpg' gives
     * 'a.jpg'; when there is no image the bundled logos drawable is decoded and passed as the
     * bitmap. Nothing is shared until message 100 has set flash_News. Every target gets the same
     * prefixed title, the share URL with '&type=1' appended and the value of getArt_Docu_Reader.
     */
    private void shareMethod(int share_types) {
        Bitmap bitmap=null;
        String image_url =null;
        if (flash_News != null && (flash_News.getArt_Image() != null && !"".equals(flash_News.getArt_Image()))) {
            if (flash_News.getArt_Image().indexOf(",") > -1) {
                image_url = flash_News.getArt_Image().substring(0, flash_News.getArt_Image().indexOf(","));
            } else {
                image_url = flash_News.getArt_Image();
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logos);
        }

        if (flash_News != null) {
            switch (share_types) {
                case 1://微信
                    Log.i("test","xinwen fenxiang="+flash_News.getShareUrl());
                    UMShareManager.UMSendShareByClick_weixin(this, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl()+"&type=1", bitmap, flash_News.getArt_Docu_Reader(), image_url);
                    break;
                case 2:
                    UMShareManager.UMSendShareByClick_wxcircle(this, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl()+"&type=1", bitmap, flash_News.getArt_Docu_Reader(), image_url);
                    break;
                case 3:
                    UMShareManager.UMSendShareByClick_qqzone(this, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl()+"&type=1", bitmap, flash_News.getArt_Docu_Reader(), image_url);
                    break;
                case 4:
                    UMShareManager.UMSendShareByClick_qq(this, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl()+"&type=1", bitmap, flash_News.getArt_Docu_Reader(), image_url);
                    break;
                case 5:
                    UMShareManager.UMSendShareByClick_sina(this, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl()+"&type=1", bitmap, flash_News.getArt_Docu_Reader(), image_url);
                    break;
                case 6://底部的分享按钮
                    UMShareManager.UMSendShare(this, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl()+"&type=1", bitmap, flash_News.getArt_Docu_Reader(), image_url);
                    break;
            }

        }
    }


    /**
     * Requests the logged-in user's collection list with reply code 5 so the collect icon starts
     * in the right state; nothing is asked when logged out or when the user id is 0.
     */
    private void setViewData() {
        // 更新收藏状态,查询文章是否已经被收藏
        if (UserController.isUserLogin(this)) {
            // 获得uid
            int loginUserUid = UserController.getBDUserInfo(this).getUser_Id();

            if (loginUserUid != 0) {
                CommentController.GetCollectionByUid(loginUserUid, 5000, null, handler, 5);

            }
        }

    }


    private TextView tv_reference_news;

    /**
     * 显示输入评论框
     */
    private void showCommentDialog() {
        if (!UserController.isUserLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            commentDialog = new InputDialog(
                    this,
                    R.style.song_option_dialog,
                    new InputDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String name) {
                            int uid = UserController.getBDUserInfo(NewsCommentActivity.this)
                                    .getUser_Id();
                            String unick = UserController
                                    .getBDUserInfo(NewsCommentActivity.this)
                                    .getUserNickName();

                            // Empty text only gets a prompt toast. Otherwise Matcher.matches tests
                            // the whole text against the banned-word pattern: only a full match
                            // blocks posting, and anything else is posted with reply code 1.
                            if (name != null && !name.equals("")) {
                                if (name != null && !name.equals("")) {

                                    Matcher m = pattern.matcher(name);
                                    if (!m.matches()) {
                                        CommentController.InsertUserComment(
                                                News_ReferUrl,
                                                News_PaperTitle,
                                                null,
                                                uid,
                                                unick,
                                                name,
                                                1, "-1", null,
                                                "-1", null, null, null, "1",
                                                handler, 1);
                                    } else {
                                        Toast.makeText(NewsCommentActivity.this, "此条内容含有敏感词汇,禁止评论", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            } else {
                                Toast.makeText(NewsCommentActivity.this,
                                        "请输入您要发表的内容", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            // 按返回键时关闭输入框
            commentDialog.setKeyImeChangeListener(new InputDialog.KeyImeChange() {
                @Override
                public void onKeyIme(int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        Log.i("test", "返回键在外面");
                        commentDialog.dismiss();
                    }

                }
            });

            commentDialog.show();
        }
    }

    /**
     * 弹出字体的设置框
     */
    private void showFontSizeDialog() {
        // Each tap builds a fresh dialog and hands it the current WebView.
        fontDialog = new FontSizeDialog(
                this,
                R.style.song_option_dialog,
                webview);
        fontDialog.show();


    }


    /**
     * Results are first passed to the Umeng share API so its share flows receive their results. A
     * result intent carries the tapped position; request code 0 refreshes that comment's replies
     * from the latest list (reply 9) and 1 from the hot list (reply 10). A result without data
     * refreshes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //add:umeng
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            commentIdInNewsText = data.getIntExtra("commentIdInNewsText", 0);
            int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();

            switch (requestCode) {
                case 0:
                    CommentController.GetReplyByCid(latestComments_List.get(commentIdInNewsText).getId(), 3, null, uid, handler, 9);
                    break;
                case 1:
                    CommentController.GetReplyByCid(hotComments_List.get(commentIdInNewsText).getId(), 3, null, uid, handler, 10);
                    break;
                default:break;
            }
        }

    }


    /**
     * Reply codes routed here: 1 post result, 2 first comment page, 3 and 4 collect and cancel, 5
     * collection list, 6 next comment page, 7 banned words, 8 blacklist state, 9 and 10 reply
     * refresh, 11 load-more trigger, 12 comments after posting, 15 image tap, 16 page timeout, 100
     * article detail, -100 offline. Unknown codes are ignored. Created on the main thread, it runs
     * each handler method on the UI thread, which is why the timer and bridge callbacks post here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -100:
                    handlerMethodn100(msg);
                    break;
                case 1:
                    handlerMethod1(msg);
                    break;
                case 2:
                    handlerMethod2(msg);
                    break;
                case 3:
                    handlerMethod3(msg);
                    break;
                case 4:
                    handlerMethod4(msg);
                    break;
                case 5:
                    handlerMethod5(msg);
                    break;
                case 6:
                    handlerMethod6(msg);
                    break;
                case 7:
                    handlerMethod7(msg);
                    break;
                case 8:
                    handlerMethod8(msg);
                    break;
                case 9:
                    handlerMethod9(msg);
                    break;
                case 10:
                    handlerMethod10(msg);
                    break;
                case 11:
                    handlerMethod11(msg);
                    break;
                case 12:
                    handlerMethod12(msg);
                    break;
                case 15:
                    handlerMethod15(msg);
                    break;
                case 16:
                    handlerMethod16(msg);
                    break;
                case 100:
                    handlerMethod100(msg);
                    break;
                default:break;
            }


        }

        // Sent by the 15 s timer armed in onPageStarted; a page whose progress is still below 100
        // by then is treated as offline.
        private void handlerMethod16(Message msg) {
            // 网页加载超时，显示无网络页面
            if (webview!=null&& webview.getProgress() <100) {
                noNet();
            }

        }

        // Opens the image pager at the tapped picture: Utils.getNewsImageLocation finds the tapped
        // src within the article's image list, which is passed along as 'image'. Nothing happens
        // offline or before the detail has arrived.
        private void handlerMethod15(Message msg) {
            if(NetworkUtil.isNetworkConnected(getApplicationContext())){
                Intent intent = new Intent();
                String img =msg.obj.toString();
                if(flash_News!=null){
                    String artImage = flash_News.getArt_Image();
                    intent.putExtra("image",artImage);

                    // location:根据图片的具体地址，获得在图片数组中的具体位置
                    int location = Utils.getNewsImageLocation(artImage, img);
                    intent.putExtra("location", location);

                    intent.setClass(NewsCommentActivity.this, NewsImageViewPagerActivity.class);
                    startActivity(intent);

                }
            }


        }

        // Same offline state as noNet, with an explicit notifyDataSetChanged after the adapter is
        // attached again.
        private void handlerMethodn100(Message msg) {
            lv_user_latestcomment.addHeaderView(view_no_net);
            ll_no_net.setVisibility(View.VISIBLE);
            LatestComment latestComment = Utils.getMyLatestComment01();
            latestComments_List.add(latestComment);
            news_adapter.setNews_Lists(latestComments_List);
            flag_loading =2;
            news_adapter.setFlag_loading_state(2);
            lv_user_latestcomment.setVisibility(View.VISIBLE);
            lv_user_latestcomment.setAdapter(news_adapter);
            news_adapter.notifyDataSetChanged();
            stopScroll();
        }
        // Reloads comments after a successful post; both arg1 and the body's Code must be 200. The
        // fresh page replaces latestComments_List, dropping the placeholder, is sorted (so
        // LatestComment must be Comparable) and gets a new adapter in state 4. Under 20 rows ends
        // paging and removes the footer; exactly 20 is a full page, so pull-to-load stays on for
        // message 11.
        private void handlerMethod12(Message msg) {
            int resultCode = msg.arg1;
            if (resultCode == 200) {
                String result_comments = msg.obj.toString();

                String string = null;
                try {
                    string = new JSONObject(result_comments).getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (string != null && string.equals("200")) {

                    resultBean = JsonUtil.getNewsCommentsList(result_comments);
                    if (resultBean != null) {
                        latestComments_List = resultBean.getLatestComments();
                        hotComments_List = resultBean.getHotComments();

                        // 添加最新评论列表的数据
                        if (!"".equals(latestComments_List) && latestComments_List.size() != 0) {
                            if (latestComments_List.size() < 20) {
                                Collections.sort(latestComments_List);
                                news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "1");
                                flag_loading =4;
                                news_adapter.setFlag_loading_state(4);
                                lv_user_latestcomment.setAdapter(news_adapter);
                                lv_user_latestcomment.removeFooterView(1);
                                flag_on_load_more=false;
                                setBadgeView(resultBean.getCommentCount());
                            }else if(latestComments_List.size() == 20){
                                lv_user_latestcomment.setPullLoadEnable(true);
                                Collections.sort(latestComments_List);
                                news_adapter = new NewsTextAdapterNEW(getApplicationContext(), latestComments_List, "1");
                                flag_loading =4;//可以再加载
                                news_adapter.setFlag_loading_state(4);
                                lv_user_latestcomment.setAdapter(news_adapter);
                                setBadgeView(resultBean.getCommentCount());
                            }


                        }

                        // The hot-comment block is shown only when the reply holds hot comments,
                        // each time with a new adapter; otherwise it is hidden again.
                        if (!"".equals(hotComments_List) && hotComments_List.size() != 0) {

                            hot_comment_layout.setVisibility(View.VISIBLE);
                            news_hot_comments_adapter = new NewsCommentsAdapterOLD(getApplicationContext(), hotComments_List);
                            lv_hot_revision.setAdapter(news_hot_comments_adapter);
                        } else {
                            hot_comment_layout.setVisibility(View.GONE);
                        }



                    }else {
                        hot_comment_layout.setVisibility(View.GONE);
                    }
                    // Scrolls to the start of the comment area, list position 2 placed 45 dp below
                    // the top.
                    runToLateatPlace();
                }
            }



        }
        /**
         * 设置评论数角标
         *
         * @param comment_Count
         * */

        private void setBadgeView(String comment_Count) {
            // Attaches a new BadgeView to the comment-count icon on every call and shrinks its
            // text as the count grows: 120 gets size 8, 1500 size 6, 50000 size 4 and 200000 size
            // 2. The count string must parse as an int.
            BadgeView badgeView = new BadgeView(NewsCommentActivity.this);

            badgeView.setTargetView(iv_comment_count);
            int commentCount = Integer.parseInt(comment_Count);
            if (commentCount < 999) {
                badgeView.setTextSize(8);
            } else if(commentCount > 999 && commentCount < 9999){
                badgeView.setTextSize(6);
            } else  if(commentCount > 9999 && commentCount < 99999){
                badgeView.setTextSize(4);
            } else  if(commentCount > 99999){
                badgeView.setTextSize(2);
            }
            badgeView.setBadgeCount(commentCount);

        }
        // Requests the next page only when online, at least 20 comments are shown and paging is
        // still on; the id of the last comment shown goes along with the request, and the reply
        // comes back as message 6.
        private void handlerMethod11(Message msg) {
            if(NetworkUtil.isNetworkConnected(NewsCommentActivity.this)){
                if(latestComments_List!=null&&latestComments_List.size()>=20&&flag_on_load_more){
                    lv_user_latestcomment.setFooterViewText("正在加载...");
                    // 获得上次加载的最后一个评论
                    String last_comment_id = latestComments_List.get(latestComments_List.size() - 1).getId();

                    // 获得id
                    int uid_user = UserController.getBDUserInfo(NewsCommentActivity.this).getUser_Id();

                    CommentController.GetNewsCommentByOk(News_ReferUrl, "3", "20", "50", "3",
                            last_comment_id, "true", "true", uid_user, handler, 6);
                }

            }else {

                // Offline: the footer shows the no-network text and loading stops;
                // removeFooterView(0) runs now and removeFooterView(1) 2000 ms later through a new
                // Handler on the main looper.
                lv_user_latestcomment.setFooterViewText("没有网络连接，请稍后再试！");
                lv_user_latestcomment.stopLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_user_latestcomment.removeFooterView(1);

                    }
                }, 2000);
                lv_user_latestcomment.removeFooterView(0);

            }
        }
        /**
         * 更新热点评论的回复列表
         *
         * @param msg
         */
        private void handlerMethod10(Message msg) {
            int resultCode_reply = msg.arg1;

            if (resultCode_reply == 200) {
                String string = null;
                try {
                    string = new JSONObject(msg.obj.toString()).getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (string != null && string.equals("200")) {
                    String result_reply = msg.obj.toString();
                    // The reply is applied twice: setList updates the stored comment so later
                    // redraws keep it, and Utils.updateHotListViewNew patches the visible row at
                    // the same position.
                    bean = JsonUtil.getReplyResultBean(result_reply);
                    List<NewsComment> list = Utils.copyJsonNewsToNews(bean.getReplys());
                    setList(1, bean, commentIdInNewsText);

                    // 需要更新图标数值
                    Utils.updateHotListViewNew(commentIdInNewsText, bean.getIsPraise(), bean.getPraiseCount(), bean.getReplyCount(), list, lv_hot_revision);

                } else {
                    Toast.makeText(getApplicationContext(), "请求格式错误！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 更新最新评论的回复列表
         *
         * @param msg
         */
        private void handlerMethod9(Message msg) {
            Log.i("test", "fanhui  handler 9");
            int resultCode_reply = msg.arg1;

            if (resultCode_reply == 200) {
                String string = null;
                try {
                    string = new JSONObject(msg.obj.toString()).getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (string != null && string.equals("200")) {
                    Log.i("test", "fanhui  handler gx");
                    String result_reply = msg.obj.toString();
                    // Same steps as message 10, but against latestComments_List and the
                    // latest-comment list view.
                    bean = JsonUtil.getReplyResultBean(result_reply);

                    List<NewsComment> list = Utils.copyJsonNewsToNews(bean.getReplys());
                    setList(0, bean, commentIdInNewsText);

                    // 需要更新图标数值
                    Utils.updateLatestListViewNew(commentIdInNewsText, bean.getIsPraise(), bean.getPraiseCount(), bean.getReplyCount(), list, lv_user_latestcomment);
                } else {
                    Toast.makeText(getApplicationContext(), "请求格式错误！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void handlerMethod8(Message msg) {
            // This reply uses a lowercase 'code' key and a 'Data' object. State '1' stores 'no';
            // any other state stores '暂时' when level is '1' and '永久' otherwise, under the uid in
            // the '黑名单' preferences. Missing fields keep the defaults, which store '暂时' under uid
            // '0'.
            String resultComment_backlist = msg.obj
                    .toString();
            JSONObject object = null;
            String code = "0";
            try {
                object = new JSONObject(resultComment_backlist);
                code = object.getString("code");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (code.equals("200")) {
                String uid = "0";
                String state = "2";
                String level = "1";// 1:暂时，其他：永久
                try {
                    JSONObject dataObject = object.getJSONObject("Data");
                    // 获得id,state,level
                    uid = dataObject.getString("uid");
                    state = dataObject.getString("state");
                    level = dataObject.getString("level");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (state.equals("1")) {
                    SharedPreferencesUtils.putStringValue(
                            getApplicationContext(), "黑名单", uid, "no");
                } else {
                    if (level.equals("1")) {
                        // 暂时的
                        SharedPreferencesUtils.putStringValue(
                                getApplicationContext(), "黑名单",uid, "暂时");
                    } else {
                        // 永久的
                        SharedPreferencesUtils.putStringValue(
                                getApplicationContext(), "黑名单", uid, "永久");
                    }

                }
            }
        }
        /**
         * 获得最新的非法字符串集合并保存
         *
         * @param msg
         */
        private void handlerMethod7(Message msg) {
            String resultComment = msg.obj
                    .toString();
            String vocabulary = JsonUtil.getAllIllegalVocabulary(resultComment);
            // A failed request arrives as "null": the list in use and its cache stay as they are.
            if (vocabulary == null) {
                return;
            }
            // The new list is stored before compiling, so a later screen starts from it without
            // waiting for another fetch.
            format = vocabulary;
            SharedPreferencesUtils.putStringValue(
                    NewsCommentActivity.this, "IlleagalVocabulary", "format", format);
            pattern = Pattern.compile(format);
        }
        /**
         * 获取最新评论列表更多
         *
         * @param msg
         */
        private void handlerMethod6(Message msg) {
            // The footer spinner is stopped first, so it ends even when the reply failed or could
            // not be parsed.
            lv_user_latestcomment.stopLoadMore();
            int resultCode = msg.arg1;
            if (resultCode == 200) {

                String resultComment = msg.obj.toString();

                resultBean = JsonUtil.getNewsCommentsList(resultComment);

                if (resultBean != null) {
                    List<LatestComment> better_comments = new ArrayList<LatestComment>();
                    better_comments = resultBean.getLatestComments();//获取到最新评论列表的数据

                    if (!"".equals(better_comments) && better_comments.size() != 0) {
                        // New rows are appended to the current list. A total that is a multiple of
                        // 20 means the last page was full and paging stays on: 20 + 20 = 40 keeps
                        // it, 20 + 13 = 33 turns it off and removes the footer.
                        latestComments_List.addAll(better_comments);
                        if (news_adapter == null) {
                            news_adapter = new NewsTextAdapterNEW(
                                    getApplicationContext(), latestComments_List,"1");
                            flag_loading =4;
                            news_adapter.setFlag_loading_state(4);
                            lv_user_latestcomment.setAdapter(news_adapter);
                        } else {
                            news_adapter.setNews_Lists(latestComments_List);
                            flag_loading =4;
                            news_adapter.setFlag_loading_state(4);
                            news_adapter.notifyDataSetChanged();
                        }
                        setBadgeView(resultBean.getCommentCount());

                        if (latestComments_List.size() % 20 == 0) {
                            lv_user_latestcomment.setFooterViewText("下拉加载更多");
                        } else {// 不足一页，没有更多
                            flag_on_load_more = false;
                            lv_user_latestcomment.removeFooterView(1);
                        }
                    } else {// 没有更多评论，则移除加载更多
                        // An empty page also ends paging; the adapter is additionally told
                        // setFlag_second_equal_20times(true) before it redraws.
                        if (news_adapter == null) {
                            news_adapter = new NewsTextAdapterNEW(
                                    getApplicationContext(), latestComments_List,"1");
                            flag_loading =4;
                            news_adapter.setFlag_loading_state(4);
                            news_adapter.setFlag_second_equal_20times(true);
                            lv_user_latestcomment.setAdapter(news_adapter);              } else {
                            news_adapter.setNews_Lists(latestComments_List);
                            flag_loading =4;
                            news_adapter.setFlag_loading_state(4);
                            news_adapter.setFlag_second_equal_20times(true);
                            news_adapter.notifyDataSetChanged();
                        }

                        flag_on_load_more = false;
                        lv_user_latestcomment.removeFooterView(1);

                    }




                }

            }

        }

        /**
         * 更新收藏
         *
         * @param msg
         */
        private void handlerMethod5(Message msg) {
            // Marks the article collected when any entry of the user's collection list has this
            // article id, using the icon for the current mode; with no match the icon and flag
            // keep what they had.
            int resultCode = msg.arg1;

            if (resultCode == 200) {
                String collectionResult = msg.obj.toString();
                String Code=null;
                try {
                    JSONObject object = new JSONObject(collectionResult);
                    Code = object.getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (Code != null && Code.equals("200")) {
                    List<UserArticleCollection> userCollectionList = JsonUtil
                            .getUserCollectionList(collectionResult);
                    if (userCollectionList != null
                            && userCollectionList.size() != 0) {
                        for (UserArticleCollection u : userCollectionList) {
                            if (u.getArtId().equals(News_ReferUrl)) {
                                if(AboutController.getNightModle(getApplicationContext())){
                                    iv_comment_collect
                                            .setImageResource(R.drawable.image_comment_collected_night);
                                }else {
                                    iv_comment_collect
                                            .setImageResource(R.drawable.image_comment_collected);
                                }
                                flag_collect_article = true;
                            }
                        }
                    }
                }
            }
        }
        /**
         * 取消收藏文章
         *
         * @param msg
         */
        private void handlerMethod4(Message msg) {
            // Only a body Code of 200 clears the flag and restores the uncollected icon; other
            // codes show a failure toast and leave both as they were.
            int resultCode = msg.arg1;
            if (resultCode == 200) {
                String result = msg.obj.toString();

                String Code = null;
                try {
                    JSONObject object = new JSONObject(result);
                    Code = object.getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (Code != null && Code.equals("200")) {
                    Toast.makeText(NewsCommentActivity.this,
                            "取消收藏成功！", Toast.LENGTH_SHORT).show();
                    if(AboutController.getNightModle(getApplicationContext())){
                        iv_comment_collect
                                .setImageResource(R.drawable.image_comment_uncollect_night);
                    }else {
                        iv_comment_collect
                                .setImageResource(R.drawable.image_comment_uncollect);
                    }
                    flag_collect_article = false;

                } else {
                    Toast.makeText(NewsCommentActivity.this,
                            "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // With arg1 200 it shows the success toast and the collected icon for the current mode;
        // any other result shows the request-failed toast.
        private void handlerMethod3(Message msg) {

            flag_collect_article = true;
            int resultCode = msg.arg1;
            if (resultCode == 200) {
                Toast.makeText(NewsCommentActivity.this,
                        "文章收藏成功！", Toast.LENGTH_SHORT).show();
                if(AboutController.getNightModle(getApplicationContext())){
                    iv_comment_collect
                            .setImageResource(R.drawable.image_comment_collected_night);
                }else {
                    iv_comment_collect
                            .setImageResource(R.drawable.image_comment_collected);
                }
            } else {
                Toast.makeText(NewsCommentActivity.this,
                        "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 获取评论列表
         *
         * @param msg
         */
        private void handlerMethod2(Message msg) {
            // First comment page, requested from onPageFinished. The size rules match message 12
            // (under 20 ends paging, exactly 20 keeps it), but the existing adapter receives the
            // new list and is notified instead of being replaced, and the list does not scroll.
            int resultCode = msg.arg1;
            if (resultCode == 200) {
                String result_comments = msg.obj.toString();

                // 解析json
                String string = null;
                try {
                    string = new JSONObject(result_comments).getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (string != null && string.equals("200")) {

                    resultBean = JsonUtil.getNewsCommentsList(result_comments);
                    if (resultBean != null) {
                        latestComments_List = resultBean.getLatestComments();
                        hotComments_List = resultBean.getHotComments();

                        // 添加最新评论列表的数据
                        if (!"".equals(latestComments_List) && latestComments_List.size() != 0) {


                            if (latestComments_List.size() < 20) {

                                Collections.sort(latestComments_List);
                                flag_loading =4;
                                news_adapter.setFlag_loading_state(4);
                                news_adapter.setNews_Lists(latestComments_List);

                                news_adapter.notifyDataSetChanged();
                                flag_on_load_more = false;
                                lv_user_latestcomment.removeFooterView(1);
                                setBadgeView(resultBean.getCommentCount());
                            } else if(latestComments_List.size() == 20){
                                lv_user_latestcomment.setPullLoadEnable(true);
                                Collections.sort(latestComments_List);
                                flag_loading =4;
                                news_adapter.setFlag_loading_state(4);
                                news_adapter.setNews_Lists(latestComments_List);

                                news_adapter.notifyDataSetChanged();
                                setBadgeView(resultBean.getCommentCount());
                            }


                        }

                        if (!"".equals(hotComments_List) && hotComments_List.size() != 0) {

                            hot_comment_layout.setVisibility(View.VISIBLE);
                            news_hot_comments_adapter = new NewsCommentsAdapterOLD(getApplicationContext(), hotComments_List);
                            lv_hot_revision.setAdapter(news_hot_comments_adapter);
                        } else {
                            hot_comment_layout.setVisibility(View.GONE);
                        }

                    } else {
                        hot_comment_layout.setVisibility(View.GONE);
                    }

                }
            }
        }

        /**
         * handler方法--提交评论处理
         *
         * @param msg
         */


    private void handlerMethod1(Message msg) {
            // A body code of 406 means the user is blacklisted: the user is stored as '暂时' and
            // blanklist_runnable starts polling after 10 ms. Other non-200 codes show a failure
            // toast. On success the comments are fetched again as message 12, which rebuilds the
            // list and scrolls to it.
            int resultCode = msg.arg1;
            if (resultCode == 200) {
                String string=null;
                try {
                    string = new JSONObject(msg.obj.toString()).getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (string != null && !string.equals("200")) {
                    if (string.equals("406")) {
                        Toast.makeText(NewsCommentActivity.this,
                                "此用户在黑名单中，无法发表评论",
                                Toast.LENGTH_SHORT).show();

                        int uid = UserController.getBDUserInfo(getApplicationContext())
                                .getUser_Id();
                        SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid+"", "暂时");

                        blanklist_handler.postDelayed(blanklist_runnable, 10);
                    } else {
                        Toast.makeText(NewsCommentActivity.this,
                                "发表评论失败，请重新输入", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Toast.makeText(NewsCommentActivity.this, "评论提交成功！",

                            Toast.LENGTH_SHORT).show();
                    int uid_user = UserController.getBDUserInfo(
                            NewsCommentActivity.this).getUser_Id();

                    CommentController.GetNewsCommentByOk(News_ReferUrl, "3", "20", "50", "3",
                            null, "true", "true", uid_user, handler, 12);

                }
            } else {
                // A non-200 arg1 is reported with the illegal-characters toast.
                Toast.makeText(NewsCommentActivity.this, "提交失败，您输入的内容含有非法字符",
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 解析新闻详情数据，设置标题、来源、日期、图标和相关新闻
         *
         * @param msg
         */
        private void handlerMethod100(Message msg) {
            // The raw detail is cached under the article id, the key getIntents checks, so the
            // next opening of this article can skip the request.
            String result = msg.obj.toString();
            // 缓存新闻详情数据
            SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news", News_ReferUrl, result);
            Log.i("test", "xinwen result" + result);
            flash_News = JsonUtil.getFlasNews(result);
            // Scrolling is released here, undoing stopScroll from the offline view.
            enableScroll();
            // Nothing more is filled when the detail has no article code. Intent values take
            // precedence: title, source and date are set here only when the launching intent
            // lacked them, while the visit count is always overwritten.
            if (flash_News != null && flash_News.getArt_Code() != null && !"".equals(flash_News.getArt_Code())) {
                if (News_PaperTitle == null) {
                    News_PaperTitle = flash_News.getArt_Title();
                    tv_title.setMText(News_PaperTitle);
                    tv_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            int dev_height=bottom-top;
                            ViewGroup.LayoutParams para = news_text_icon.getLayoutParams();
                            int deltaheight = Utils.dip2px(getApplicationContext(), 8);
                            para.height = dev_height-deltaheight;
                            para.width = dev_height-deltaheight;
                            news_text_icon.setLayoutParams(para);
                        }
                    });
                }
                tv_datailed_yuedu.setText("阅读  " + flash_News.getArt_VisitCount());
                Log.i("test", "阅读量" + flash_News.getArt_VisitCount());
                if (News_PaperSource == null && flash_News != null) {
                    if (!"".equals(flash_News.getArt_Media_Name()) && !"null".equals(flash_News.getArt_Media_Name())) {
                        tv_news_source.setText(flash_News.getArt_Media_Name());
                    } else {
                        tv_news_source.setText("财经资讯");
                    }
                }
                if (News_PaperDate == null) {
                    tv_datailed_date.setText(WhatDayUtil.getDateString("yyyy-MM-dd HH:mm", Long.parseLong(flash_News.getArt_ShowTime())));
                }
                // 新闻出处图标
                if (!"".equals(flash_News.getArt_OriginalTitle())) {
                    news_text_icon.setVisibility(View.VISIBLE);
                    // Art_OriginalTitle is used as the image address of the source icon. A bitmap
                    // returned at once is set immediately; otherwise the callback sets it later at
                    // alpha 179, about 70%.
                    Bitmap bitmap = asyn.loaderBitmap(news_text_icon, flash_News.getArt_OriginalTitle(), new ImageCallBack() {
                        @Override
                        public void imageLoader(ImageView imageView, Bitmap bitmap) {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setAlpha(179);
                            }
                        }
                    }, 0);
                    if (bitmap != null) {
                        news_text_icon.setImageBitmap(bitmap);
                    }
                }
                // 相关新闻
                String relationJson = flash_News.getArt_ArtRelationJson();
                // Related articles come as a JSON string inside the detail; a null or empty result
                // hides both the list and its heading.
                reference_news_Lists = JsonUtil.getReferenceNewsList(relationJson);
                if (reference_news_Lists != null && reference_news_Lists.size() > 0) {
                    my_news_adapter = new MyReferenceNewsAdapter(getApplicationContext(), reference_news_Lists);
                    news_reference.setAdapter(my_news_adapter);
                } else {
                    news_reference.setVisibility(View.GONE);
                    tv_reference_news.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 更新评论的回复列表、点赞状态、点赞数和回复数
     * @param type  0 最新评论  1 热门评论
     * @param replyResultBean  回复列表
     * @param commentIdInNewsText 条目位置
     */
    private void setList(int type, ReplyResultBean replyResultBean,
                         int commentIdInNewsText) {
        switch (type) {
            case 0:// 最新
                if (replyResultBean != null) {
                    // Overwrites the stored comment at that position with the fresh replies
                    // (converted from JsonNewsComment), praise state and counts, so the adapter
                    // shows them on its next redraw; a null bean leaves it unchanged.
                    LatestComment replyResults = latestComments_List.get(commentIdInNewsText);
                    List<JsonNewsComment> thisComment_list = replyResultBean
                            .getReplys();

                    List<LatestComment.NewsComment> this_list = Utils.copyJsonNewsToNews(thisComment_list);
                    replyResults.setReplyList(this_list);
                    replyResults.setIsPraise(replyResultBean
                            .getIsPraise());
                    replyResults.setPraiseCount(replyResultBean
                            .getPraiseCount());
                    replyResults.setReplyCount(replyResultBean
                            .getReplyCount());
                }
                break;
            case 1:// 热点
                if (replyResultBean != null) {
                    LatestComment replyResults = hotComments_List.get(commentIdInNewsText);
                    List<JsonNewsComment> thisComment_list = replyResultBean
                            .getReplys();

                    List<LatestComment.NewsComment> this_list = Utils.copyJsonNewsToNews(thisComment_list);

                    replyResults.setReplyList(this_list);
                    replyResults.setIsPraise(replyResultBean
                            .getIsPraise());
                    replyResults.setPraiseCount(replyResultBean
                            .getPraiseCount());
                    replyResults.setReplyCount(replyResultBean
                            .getReplyCount());
                }
                break;
        }

    }

    /**
     * 运行到热门评论这里
     */
    private void runToSettingPlace() {
        // Scrolls list position 2 (headers included) to sit below the top by the hot-comment
        // height plus 45 dp, or plus 45 + 54 = 99 dp once the hot list has a measured height. A
        // 300 px hot list gives 300 plus dip2px(99).
        hotCommentsHeight = lv_hot_revision.getMeasuredHeight();

        int px1 = 0;
        if (hotCommentsHeight == 0) {
            px1 = Utils.dip2px(MyApplication.getInstance(), 45);
        } else {
            px1 = Utils.dip2px(MyApplication.getInstance(), 45 + 54);
        }

        lv_user_latestcomment.setSelectionFromTop(2, hotCommentsHeight + px1);

    }

    // 运行到最新评论位置

    private void runToLateatPlace() {
        int px1 = 0;

            // Same target row as runToSettingPlace, with a fixed 45 dp offset and no hot-comment
            // height.
            px1 = Utils.dip2px(MyApplication.getInstance(), 45);


        lv_user_latestcomment.setSelectionFromTop(2, px1);
    }

    /**
     * 停止滚动
     */
    private void stopScroll() {
        // Replaces the list's touch listener with one that reports every event as handled, so the
        // list itself neither scrolls nor takes row taps; enableScroll swaps in one that returns
        // false for all events. The list keeps only one listener, so whichever ran last wins.
        lv_user_latestcomment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                return true;
            }
        });
    }

    private void enableScroll() {
        // Called from message 100 once detail data arrives, which ends the frozen offline state.
        lv_user_latestcomment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return false;
                    case MotionEvent.ACTION_UP:

                        return false;
                    case MotionEvent.ACTION_MOVE:

                        return false;
                }
                return false;
            }
        });
    }
    // 网页加载超时计时器
    private Timer timer;

    /**
     * Bridge registered as 'imagelistner'. Its methods are called on the WebView's JavaScript
     * thread rather than the UI thread, which is why openImage hands its work to the handler; the
     * constructor ignores its context.
     */
    public class MyJavascriptInterface {
        public MyJavascriptInterface(Context c) {
        }

        @JavascriptInterface
        public void openImage(String img) {
            Log.i("test", "js注入  img" + img);
            // Only images whose address contains one of the two image hosts open the viewer; taps
            // on any other image are ignored.
            if (img != null) {
                if (img.contains("http://img.newsapp.example/") || (img.contains("http://imgs.market.example/"))) {
                    Message msg  =new Message();
                    msg.what = 15;
                    msg.obj =img;
                    handler.sendMessage(msg);

                }
            }
        }

        @JavascriptInterface
        public void openKey(String key) {
            Log.i("test", "js注入  key=" + key);
            // Links carry an instrument key in their name attribute. MyBasic.GetAllXinxi looks it
            // up: no match shows a toast, otherwise the code type of the first match picks the
            // quote screen.
            if (key != null&&!Utils.isDoubleClick()) {

                List<AllData> allxinxi = MyBasic.GetAllXinxi(key);

                if (allxinxi.size() == 0) {
                    Toast.makeText(getApplicationContext(), "该品种暂无行情数据", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent();
                    // Code types are grouped into five detail screens; a type not listed returns
                    // without opening anything.
                    switch (allxinxi.get(0).getStock_codetype()) {
                        case 21504:
                        case 21760:
                        case 22272:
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
                        case 23040:
                        case 22784:
                        case 23296:
                        case 21008:

                            intent.setClass(getApplicationContext(), DazongDetailsView.class);

                            break;
                        case 4364:
                        case 4612:
                        case 4618:
                        case 4619:
                        case 4609:
                        case 4610:
                        case 4614:
                        case 4361:
                        case 4353:
                        case 4354:
                        case 4355:
                        case 4611:
                        case 4620:
                        case 4356:
                            intent.setClass(getApplicationContext(), GuPiaoDetailsView.class);

                            break;
                        case 20784:
                        case 20768:
                        case 20800:
                        case 20832:
                        case 20896:
                        case 20848:
                        case 20880:
                        case 20752:
                            intent.setClass(getApplicationContext(), ZhiShuDetailsView.class);

                            break;
                        case 4608:
                        case 4352:
                            intent.setClass(getApplicationContext(), GuoneiZhiShuDetailsView.class);

                            break;
                        case -32256:
                        case -32512:
                            intent.setClass(getApplicationContext(), WaihuiDetailsView.class);

                            break;
                        default:
                            // 未知品种类型不跳转
                            return;
                    }
                    // Every screen gets the same extras: code, code type, name and the value of
                    // getPreclose, all from the first match.
                    intent.putExtra("code", allxinxi.get(0).getStock_code());// 品种代码
                    intent.putExtra("code_type",
                            allxinxi.get(0).getStock_codetype());// 品种代码类型
                    intent.putExtra("name", allxinxi.get(0).getStock_name());// 品种代码名称
                    intent.putExtra("m_lPreClose1", allxinxi.get(0).getPreclose());

                    startActivity(intent);
                }

            }
        }
    }


    // ----------------------------------------------------------------
    // 加载网页的类
    // ----------------------------------------------------------------

    private class MyWebViewClient extends WebViewClient {
        // 在当前Webview中打开链接
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens inside this WebView; returning true after loadUrl stops the
            // platform from handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        // 页面加载完成时调用
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The 15 s timeout is cancelled first so a page that finished is not replaced by the
            // offline view.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            // Scripts are injected once the page exists: image and link taps then reach the
            // bridge, and resize plus settingFontSize size the header for the chosen font.
            addImageClickListner();
            addTagClickListner();
            addTextSizeListener();
            settingFontSize(font_type);

            // The loading frame over the page is hidden 700 ms after the page finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fl_fragmen.setVisibility(View.GONE);
                }
            }, 700);

            // 添加新闻详情头部布局
            lv_user_latestcomment.removeHeaderView(view_viewpager);
            // The article header is removed before being added, so repeated finishes from reloads
            // or in-page navigation leave one copy; it is not selectable and gets no item clicks.
            // Setting the adapter again refreshes the list with the new header.
            lv_user_latestcomment.addHeaderView(view_viewpager,null,false);

            // State 3 marks the page as ready; the comment request below fills the list through
            // message 2.
            flag_loading =3;
            news_adapter.setFlag_loading_state(3);
            lv_user_latestcomment.setAdapter(news_adapter);
            lv_user_latestcomment.setPullLoadEnable(true);
            news_adapter.notifyDataSetChanged();


            my_linearLayout.setVisibility(View.VISIBLE);
            // 默认显示获得相关新闻推荐和新闻推广

            secondVersion_layout_head.setVisibility(View.VISIBLE);

            rl_keyword.setVisibility(View.GONE);



            // 通过网络请求获得最新评论列表
            int uid_user = UserController.getBDUserInfo(NewsCommentActivity.this).getUser_Id();
            CommentController.GetNewsComment(News_ReferUrl, "3", "20", "50", "3", null, "true", "true", uid_user, handler, 2);



        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            // Each page start arms a new 15 s timer whose task runs on the Timer thread, so it
            // only posts message 16 and stops itself; onPageFinished cancels it when the page
            // finishes first.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg  =new Message();
                    msg.what =16;
                    handler.sendMessage(msg);
                    timer.cancel();
                    timer.purge();
                }
            };
            timer.schedule(timerTask,timeout);//15秒响应



        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error here only shows a toast; the offline view comes from the timeout.
            super.onReceivedError(view, errorCode, description, failingUrl);
            ToastUtil.showToast(NewsCommentActivity.this,"加载失败！");

        }
    }


    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    private void addTextSizeListener() {
        // Asks the page to report its current height back through MyApp.resize.
        webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
    }

    private void addImageClickListner() {
        Log.i("test", "js注入");
        // Sets an onclick on every img in the page at this moment, each passing its src to
        // openImage; images added afterwards get no handler.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "         window.imagelistner.openImage(this.src);  " +
                "    }" +
                "}" +
                "})()");
    }

    private void addTagClickListner() {
        Log.i("test", "js注入");
        // Same for every anchor, passing its name attribute to openKey.
        webview.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {         window.imagelistner.openKey(this.name);      }  }})()");
    }


    private void setTitleData() {
        // At most one marker shows: the app label wins, then the app mark, then the importance
        // icon when Art_Importance is '1'. Empty strings and the text 'null' count as missing.
        // Night mode uses the night colours and an icon alpha of 170 instead of 255.
        tv_class_a.setVisibility(View.GONE);
        tv_class_b.setVisibility(View.GONE);
        im_class_c.setVisibility(View.GONE);
        if (news_List != null) {
            if (news_List.getArt_AppLabel() != null && !news_List.getArt_AppLabel().equals("") && !news_List.getArt_AppLabel().equals("null")) {
                tv_class_a.setVisibility(View.VISIBLE);
                tv_class_a.setText(news_List.getArt_AppLabel());
                if(AboutController.getNightModle(getApplicationContext())){
                    tv_class_a.setTextColor(getResources().getColor(R.color.text_class_a_night));
                    tv_class_a.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style_night));
                }else {
                    tv_class_a.setTextColor(getResources().getColor(R.color.text_class_a));
                    tv_class_a.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style));
                }


            } else if (news_List.getArt_AppMark() != null && !news_List.getArt_AppMark().equals("") && !news_List.getArt_AppMark().equals("null")) {


                tv_class_b.setText(news_List.getArt_AppMark());
                tv_class_b.setVisibility(View.VISIBLE);
                if(AboutController.getNightModle(getApplicationContext())){
                    tv_class_b.setTextColor(getResources().getColor(R.color.text_class_a_night));
                    tv_class_b.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style_night));
                }else {
                    tv_class_b.setTextColor(getResources().getColor(R.color.text_class_a));
                    tv_class_b.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_class_a_style));
                }


            } else {
                if (news_List.getArt_Importance() != null) {
                    if (news_List.getArt_Importance().equals("1")) {
                        im_class_c.setVisibility(View.VISIBLE);
                        if (AboutController.getNightModle(getApplicationContext())) {
                            im_class_c.setAlpha(170);
                        } else {
                            im_class_c.setAlpha(255);
                        }
                    }


                }


            }
        }
    }

    /**
     * 返回键关闭页面并加入平移动画
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the first back event (repeat count 0) closes the page with the slide animation and
        // is consumed; other keys and repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            // 加入平移动画
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            flag = true;
        } else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }














    //********************************************************
    //非法字符获得相关
    //*********************************************************
    final Handler voc_handler = new Handler();

    /**
     * 定时任务：计时器，在规定的时间进行网络请求
     */
    Runnable voc_runnable = new Runnable() {
        // Fetches the banned-word list (reply 7) and reposts itself on voc_handler after 5 × 24 ×
        // 60 × 60 × 1000 = 432,000,000 ms, which still fits in an int.
        @Override
        public void run() {
            // 五天获取一次（获得非法字符串描述）
            CommentController.GetAllIllegalVocabulary(handler,
                    7);
            //这里是为了获取新的非法词汇库
            voc_handler.postDelayed(this, 5 * 24 * 60 * 60 * 1000);
        }
    };

    /**
     * 判断用户是否在黑名单中
     */

    final Handler blanklist_handler = new Handler();
    Runnable blanklist_runnable = new Runnable() {
        // Asks the server about the user (reply 8), then reads the stored state; while it is '暂时',
        // which is also the default when nothing is stored, it runs again in 3,600,000 ms.
        // Messages to handler are processed only after this run returns, so the value read here is
        // the one stored before this check.
        @Override
        public void run() {
            int uid = UserController
                    .getBDUserInfo(getApplicationContext()).getUser_Id();
            CommentController.CheckUser(uid, handler,
                    8);
            String flag = SharedPreferencesUtils.getStringValue(getApplicationContext(), "黑名单", uid+"", "暂时");
            if (flag.equals("暂时")) {

                //设定一个小时来判断黑名单情况
                blanklist_handler.postDelayed(this, 60 * 60 * 1000);
            }
        }
    };

}
