/*
 * Backs the comment list of a news detail screen. The adapter maps a comment list and a
 * loading-state code onto row kinds: loading, no-network, comment body, no-comment and footer
 * rows. getCount and getItemViewType read the same state, so they must stay in step:
 * flag_loading_state, the list size, whether that size is a multiple of 20, and
 * flag_second_equal_20times. getView builds or reuses a view holder for each row kind, then binds
 * data, choosing night or day colours through AboutController. Tapping a comment's praise area
 * runs btnListener, which updates the row and its model at once, sends the request, and reports
 * any failure as a toast through the Handler.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.customview.MTextView;
import com.norrono.zhongjinwang.view.customview.MyListView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one row kind per position. Callers change what is shown by setting flag_loading_state or
 * flag_second_equal_20times, or by replacing the list with setNews_Lists. The ListView re-reads
 * getCount and getView only after it is notified that the data set changed.
 */
public class NewsTextAdapterNEW extends BaseAdapter {


    /**
     * title item
     */
    public static final int TYPE_Title = 5;
    /**
     * 分享 收藏 item
     */
    public static final int TYPE_SHARE = 6;
    /**
     * webview item
     */
    public static final int TYPE_WEBVIEW = 4;
    /**
     * body item
     */
    public static final int TYPE_BODY = 0;
    /**
     * loading item
     */
    public static final int TYPE_LOADING = 3;
    /**
     * no net item
     */
    public static final int TYPE_NO_NET = 7;
    /**
     * foot item
     */
    public static final int TYPE_FOOT = 1;
    /**
     * no comment item
     */
    public static final int TYPE_ZERO = 2;
    /**
     * Highest row-kind value. getViewTypeCount returns it plus one, so every kind from 0 to 8
     * stays below the count, as ListView requires of getItemViewType.
     */
    public static final int TYPE_WEAK_NET = 8;
    /**
     * Created once from the constructor's context; getView uses it to fetch each comment author's
     * avatar bitmap.
     */
    private AsyncBitmapLoader asyn;
    private CommentsDetailAdapterInNews adapterInNews;
    private Context context;
    private Flash_News flash_News;
    private String newsTitle;
    private List<String> typeList;
    private float x;
    private float y;
    private MotionEvent event;
    /**
     * Comment rows in display order. A single entry whose UId is "no" marks an article with no
     * comments and is shown as one TYPE_ZERO row. btnListener also reads this list by position at
     * click time, so it must still match what was drawn.
     */
    private List<ResultBean.LatestComment> latestComments_List;
    /**
     * 默认为虚拟脚布局
     */
    private int type = 1;
    /**
     * Replaced by the constructor argument and forwarded unchanged to CommentController.Praise on
     * each praise click.
     */
    private String artType = "0";
    /**
     * While false, a list whose size is an exact multiple of 20 (from 20 up) gets no footer row;
     * true adds the footer back. With 40 comments that is 40 rows when false and 41 when true.
     */
    private boolean flag_second_equal_20times = false;
    private boolean flag_loading = false;
    /**
     * Loading-state code. 0 shows a single loading row and 2 a single no-network row. 1 shows a
     * single row whose kind still comes from the list. Any other value, including the default 4,
     * shows the comment rows.
     */
    private int flag_loading_state = 4;

    public int getFlag_loading_state() {
        return flag_loading_state;
    }

    public void setFlag_loading_state(int flag_loading_state) {
        this.flag_loading_state = flag_loading_state;
    }

    public boolean isFlag_second_equal_20times() {
        return flag_second_equal_20times;
    }

    public void setFlag_second_equal_20times(boolean flag_second_equal_20times) {
        this.flag_second_equal_20times = flag_second_equal_20times;
    }

    private LayoutInflater inflater;

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes to that list
     * show on the next layout pass. The inflater and the bitmap loader are bound to mContext.
     */
    public NewsTextAdapterNEW(Context mContext, List<ResultBean.LatestComment> latestComments_List, String artType) {
        this.context = mContext;
        this.latestComments_List = latestComments_List;
        inflater = LayoutInflater.from(mContext);
        asyn = new AsyncBitmapLoader(mContext);
        this.artType = artType;
    }

    /**
     * Swaps in a new list reference. getCount reads this field directly, so the ListView sees the
     * new size only after a data-set change notification.
     */
    public void setNews_Lists(List<ResultBean.LatestComment> latestComments_List) {
        this.latestComments_List = latestComments_List;
    }

    @Override
    public int getCount() {
        //加载状态为0、1、2时只显示一个条目，否则视评论数决定是否多一个尾布局
        if (flag_loading_state == 0 || flag_loading_state == 1 || flag_loading_state == 2) {
            return 1;
        } else {
            // Fewer than 20 comments: one footer row follows them, except when the only entry is
            // the "no" marker, which shows alone. For example, 5 comments give 6 rows, an empty
            // list gives 1 row (the footer), and the marker alone gives 1 row.
            if (latestComments_List.size() < 20) {
                if (latestComments_List.size() == 1) {
                    // equals is called on the result of getUId, so a lone entry must carry a
                    // non-null UId.
                    if (latestComments_List.get(0).getUId().equals("no")) {
                        return latestComments_List.size();
                    } else {
                        return latestComments_List.size() + 1;
                    }
                }
                return latestComments_List.size() + 1;
            } else {
                // 20 or more comments: no footer when the size is an exact multiple of 20 and
                // flag_second_equal_20times is false. So 20 comments give 20 rows, while 25 give
                // 26.
                if (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times) {
                    return latestComments_List.size();
                } else {
                    return latestComments_List.size() + 1;
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the comment; getView and btnListener read
        // latestComments_List directly.
        return position;
    }

    /**
     * 判断是否加载尾布局的item
     */
    @Override
    public int getItemViewType(int position) {
        // States 0 and 2 return the same kind for any position; getCount limits both to one row.
        if (flag_loading_state == 0) {
            return TYPE_LOADING;
        } else if (flag_loading_state == 2) {
            return TYPE_NO_NET;
        } else {
            // State 1 also reaches this branch, where getCount gives one row, so that row's kind
            // comes from the list. With an empty list, position 0 equals the size and becomes
            // TYPE_FOOT.
            if (latestComments_List.size() == 1) {
                if (latestComments_List.get(0).getUId().equals("no")) {
                    return TYPE_ZERO;
                }
            }
            // Mirrors getCount: the footer sits at index size, the first position past the
            // comments. Under 20 comments, position size is TYPE_FOOT. At an exact multiple of 20
            // with the flag false, every position is TYPE_BODY, since no footer row exists.
            // Otherwise position size is the footer again: with 25 comments, position 25 is
            // TYPE_FOOT and positions 0 to 24 are TYPE_BODY.
            return latestComments_List.size() < 20 ? (position == latestComments_List.size() ? TYPE_FOOT : TYPE_BODY) : (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times) ? TYPE_BODY : (position == latestComments_List.size() ? TYPE_FOOT : TYPE_BODY);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 判断异步加载的事一个条目还是两个条目
     */
    @Override
    public int getViewTypeCount() {
        // ListView reads the view type count only when its adapter is set, so the same count,
        // covering every type value up to TYPE_WEAK_NET, is returned in every state.
        if (flag_loading_state == 0 || flag_loading_state == 1 || flag_loading_state == 2) {
            return TYPE_WEAK_NET + 1;
        } else {
            if (latestComments_List.size() == 1) {
                if (latestComments_List.get(0).getUId().equals("no")) {
                    return TYPE_WEAK_NET + 1;
                }
            }
            return TYPE_WEAK_NET + 1;
        }
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * adapter and shows its toasts there. btnListener passes it to CommentController.Praise.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 handles a praise result and what 1 a cancel-praise result; arg1 equal to 200
            // counts as success in both.
            switch (msg.what) {
                case 0:
                    handlerMehtod0(msg);
                    break;
                case 1:
                    handlerMehtod1(msg);
                default:
                    break;
            }
        }

        // Shows a confirmation when arg1 is 200 and a failure toast for any other code.
        private void handlerMehtod1(Message msg) {
            if (msg.arg1 == 200) {// 成功得消息
                Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT).show();
            } else {// 失败
                Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }

        // Success shows nothing, because btnListener already updated the row and showed its own
        // toast before sending the request; only failures produce a toast here.
        private void handlerMehtod0(Message msg) {
            if (msg.arg1 == 200) {// 成功得消息
            } else {// 失败
                Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions outside 0 to getCount() minus 1 skip all work and return convertView
        // unchanged, which may be null.
        if (position > -1 && position < getCount()) {
            // Only the holder matching this row's kind gets filled below and the rest stay null,
            // so the binding switch must use the same type value as the inflating switch.
            Tag1 tag1 = null;
            Tag2 tag2 = null;
            Tag3 tag3 = null;
            Tag_Loading tag_Loading = null;
            Tag_Title tag_title = null;
            Tag_WebView tag_webview = null;
            //1.定义一个变量，在不同的条目上显示不同的布局
            int type = getItemViewType(position);
            //2.根据条目类型初始化不同的布局
            if (convertView == null) {
                // Fresh row: inflate the layout for its kind, look up its child views once and
                // keep them in a holder set as the view's tag, so later binds avoid findViewById.
                switch (type) {
                    case TYPE_BODY:
                        convertView = inflater.inflate(R.layout.item_news_latest_revision, null);
                        tag2 = new Tag2(convertView);
                        tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
                        tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);
                        tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);
                        tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);
                        tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);
                        tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);
                        //点赞相关控件
                        tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);
                        //回复相关
                        tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest);
                        tag2.rl_toPraise = (RelativeLayout) convertView.findViewById(R.id.rl_toPraise);
                        tag2.tv_reply_check = (TextView) convertView.findViewById(R.id.tv_reply_check_latest);
                        tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1);
                        tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2);
                        tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3);
                        // Body colours are applied only when a holder is created; a reused body
                        // row keeps the night or day colours it was built with.
                        dayOrNightSetting(tag2);

                        convertView.setTag(tag2);
                        break;
                    case TYPE_ZERO:
                        convertView = inflater.inflate(R.layout.item_no_comment, null);
                        tag3 = new Tag3();
                        tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
                        tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
                        convertView.setTag(tag3);
                        break;
                    case TYPE_FOOT:
                        convertView = inflater.inflate(R.layout.item_tv_end, null);
                        //初始化不同的条目的布局
                        tag1 = new Tag1();
                        tag1.tv_end_xlistview = (TextView) convertView.findViewById(R.id.tv_end_xlistview);
                        convertView.setTag(tag1);
                        break;
                    case TYPE_Title:
                        convertView = inflater.inflate(R.layout.item_news_title, null);
                        tag_title = new Tag_Title();
                        tag_title.tv_datailed_title_head = (MTextView) convertView.findViewById(R.id.tv_datailed_title_head);
                        convertView.setTag(tag_title);
                        break;
                    case TYPE_LOADING:
                        convertView = inflater.inflate(R.layout.loading_news_page, null);
                        tag_Loading = new Tag_Loading();
                        tag_Loading.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                        tag_Loading.rl_news_loading = (RelativeLayout) convertView.findViewById(R.id.fl_fragmen);
                        // The loading image and its background follow the night-mode setting read
                        // at inflate time.
                        if (AboutController.getNightModle(context)) {
                            tag_Loading.iv_loading.setBackground(context.getResources().getDrawable(R.drawable.loading2));
                            tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.webview_news_back_night));
                        } else {
                            tag_Loading.iv_loading.setBackground(context.getResources().getDrawable(R.drawable.loading));
                            tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                        convertView.setTag(tag_Loading);
                        break;
                    case TYPE_WEBVIEW:
                        convertView = inflater.inflate(R.layout.item_news_webview, null);
                        tag_webview = new Tag_WebView();
                        tag_webview.webview_item = (WebView) convertView.findViewById(R.id.webview_item);
                        convertView.setTag(tag_webview);
                        break;
                    case TYPE_SHARE:
                        convertView = inflater.inflate(R.layout.item_news_share, null);
                        Tag_Share tag_share = new Tag_Share();
                        convertView.setTag(tag_share);
                        break;
                    case TYPE_NO_NET:
                        convertView = inflater.inflate(R.layout.item_news_no_net, null);
                        tag_Loading = new Tag_Loading();
                        convertView.setTag(tag_Loading);
                        break;
                }
            } else {
                // Reused row. ListView normally hands back a scrap view of the same kind, but each
                // case still checks the tag's class and inflates a new view on a mismatch, so the
                // holder cast cannot fail.
                switch (type) {
                    case TYPE_BODY:

                        if (convertView.getTag() instanceof Tag2) {
                            tag2 = (Tag2) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_news_latest_revision, null);
                            tag2 = new Tag2(convertView);
                            tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
                            tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);
                            tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);
                            tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);
                            tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);
                            tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);
                            //点赞相关控件
                            tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);
                            //回复相关
                            tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest);
                            tag2.rl_toPraise = (RelativeLayout) convertView.findViewById(R.id.rl_toPraise);
                            tag2.tv_reply_check = (TextView) convertView.findViewById(R.id.tv_reply_check_latest);
                            tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1);
                            tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2);
                            tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3);
                            dayOrNightSetting(tag2);
                            convertView.setTag(tag2);
                        }
                        break;
                    case TYPE_ZERO:
                        if (convertView.getTag() instanceof Tag3) {
                            tag3 = (Tag3) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_no_comment, null);
                            tag3 = new Tag3();
                            tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
                            tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
                            convertView.setTag(tag3);
                        }
                        break;
                    case TYPE_FOOT:
                        if (convertView.getTag() instanceof Tag1) {
                            tag1 = (Tag1) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_tv_end, null);
                            //初始化不同的条目的布局
                            tag1 = new Tag1();
                            tag1.tv_end_xlistview = (TextView) convertView.findViewById(R.id.tv_end_xlistview);
                            convertView.setTag(tag1);
                        }
                        break;
                    case TYPE_Title:
                        if (convertView.getTag() instanceof Tag_Title) {
                            tag_title = (Tag_Title) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_news_title, null);
                            tag_title = new Tag_Title();
                            tag_title.tv_datailed_title_head = (MTextView) convertView.findViewById(R.id.tv_datailed_title_head);
                            convertView.setTag(tag_title);
                        }
                        break;
                    case TYPE_LOADING:
                        // The child views are looked up again and the night or day drawables reset
                        // on every bind, so a mode change shows on the next redraw of this row.
                        if (convertView.getTag() instanceof Tag_Loading) {
                            tag_Loading = (Tag_Loading) convertView.getTag();
                            tag_Loading.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                            tag_Loading.rl_news_loading = (RelativeLayout) convertView.findViewById(R.id.fl_fragmen);
                            if (AboutController.getNightModle(context)) {
                                tag_Loading.iv_loading.setBackground(context.getResources().getDrawable(R.drawable.loading2));
                                tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.webview_news_back_night));
                            } else {
                                tag_Loading.iv_loading.setBackground(context.getResources().getDrawable(R.drawable.loading));
                                tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                        } else {
                            convertView = inflater.inflate(R.layout.item_news_loading, null);
                            tag_Loading = new Tag_Loading();
                            tag_Loading.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                            tag_Loading.rl_news_loading = (RelativeLayout) convertView.findViewById(R.id.fl_fragmen);
                            if (AboutController.getNightModle(context)) {
                                tag_Loading.iv_loading.setBackground(context.getResources().getDrawable(R.drawable.loading2));
                                tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.webview_news_back_night));
                            } else {
                                tag_Loading.iv_loading.setBackground(context.getResources().getDrawable(R.drawable.loading));
                                tag_Loading.rl_news_loading.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                            convertView.setTag(tag_Loading);
                        }
                        break;
                    case TYPE_WEBVIEW:
                        if (convertView.getTag() instanceof Tag_WebView) {
                            tag_webview = (Tag_WebView) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_news_webview, null);
                            tag_webview = new Tag_WebView();
                            tag_webview.webview_item = (WebView) convertView.findViewById(R.id.webview_item);
                            convertView.setTag(tag_webview);
                        }
                        break;
                    case TYPE_SHARE:
                        if (convertView.getTag() instanceof Tag_Share) {
                            Tag_Share tag_share = (Tag_Share) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_news_share, null);
                            Tag_Share tag_share = new Tag_Share();
                            convertView.setTag(tag_webview);
                        }
                        break;
                    case TYPE_NO_NET:
                        if (convertView.getTag() instanceof Tag_NoNET) {
                            Tag_NoNET tag_nonet = (Tag_NoNET) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(R.layout.item_news_no_net, null);
                            Tag_NoNET tag_nonet = new Tag_NoNET();
                            convertView.setTag(tag_nonet);
                        }
                        break;
                }
            }
            //3.设置数据
            final ResultBean.LatestComment latestComments;
            switch (type) {
                case TYPE_BODY:
                    // position is below the list size here, because TYPE_BODY is only returned for
                    // indices before the footer.
                    latestComments = latestComments_List.get(position);

                    // Each bind attaches a new listener that captures this row's position and
                    // views, replacing the listener left on a reused view.
                    tag2.rl_toPraise.setOnClickListener(new btnListener(position, tag2.rl_toPraise, tag2.im_praise, tag2.tv_praise_count));
                    // UId must parse as an integer; it forms the avatar path, with the same id
                    // used as both folder and file name.
                    int uid = Integer.parseInt(latestComments.getUId());
                    String imageUrls = "http://img.portal.example/Cn/" + uid + "/" + uid + ".jpg";
                    Date date = new Date();
                    long now = date.getTime();
                    // Appends the current time in milliseconds as a query string, so the URL
                    // differs on every bind.
                    String imageUrl = imageUrls + ("?" + now);
                    // The callback sets the bitmap on the view when it is non-null. A non-null
                    // return value is set immediately below, together with the night or day alpha.
                    Bitmap bitmap = asyn.loaderBitmap(tag2.reviewer_user_icon, imageUrl, new ImageCallBack() {
                        @Override
                        public void imageLoader(ImageView imageView, Bitmap bitmap) {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }, 1);
                    if (bitmap != null) {
                        tag2.reviewer_user_icon.setImageBitmap(bitmap);
                        // Night mode lowers the avatar's image alpha; day mode restores the full
                        // 255. This is applied only when the bitmap came back at once.
                        if (AboutController.getNightModle(context)) {
                            tag2.reviewer_user_icon.setImageAlpha(179);
                        } else {
                            tag2.reviewer_user_icon.setImageAlpha(255);
                        }
                    }
                    tag2.tv_review_comment.setText(latestComments.getContent());
                    String stime = latestComments.getCreateTime();
                    if (stime != null) {
                        try {
                            // Rewrites a "date T time" value as "date time" for WhatDayUtil. If
                            // nothing matches, find returns false, group throws
                            // IllegalStateException, and the catch leaves stime as it was.
                            Matcher matcher = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})")
                                    .matcher(stime);
                            matcher.find();
                            stime = matcher.group(1) + " " + matcher.group(2);
                        } catch (IllegalStateException ee) {
                            ee.printStackTrace();
                        }
                    }
                    // Both times become timestamps, and their difference is treated as seconds, as
                    // the divisions by 3600 and 60 below show.
                    long date_now_s = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
                    long date_comment_s = WhatDayUtil.StringToTimestamp(stime).intValue();
                    long date_become_s = date_now_s - date_comment_s;
                    // Under 24 hours shows a relative time; otherwise month-day and hour-minute.
                    // For example, 7500 s is 125 minutes, which is over 60, so "2小时前". 3600 s is
                    // exactly 60 minutes, which is not over 60, so "60分钟前". 90 s is 1 minute, not
                    // over 1, so "1分钟前".
                    if (date_become_s / 3600 < 24) {
                        if (date_become_s / 60 > 60) {
                            tag2.tv_reviewer_time.setText((date_now_s - date_comment_s) / 60 / 60 + "小时前");
                        } else if (date_become_s / 60 > 1) {
                            tag2.tv_reviewer_time.setText((date_now_s - date_comment_s) / 60 + "分钟前");
                        } else {
                            tag2.tv_reviewer_time.setText("1分钟前");
                        }
                    } else {
                        try {
                            // On ParseException, stime keeps its earlier form and is shown as is.
                            stime = WhatDayUtil.stringToString(stime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tag2.tv_reviewer_time.setText(stime);
                    }
                    tag2.tv_reviewer_name.setText(latestComments.getUNick());
                    // getPraiseCount yields a String (btnListener parses it with
                    // Integer.parseInt), so the count is shown as text.
                    tag2.tv_praise_count.setText(latestComments.getPraiseCount());
                    if (latestComments == null) {
                        tag2.tv_reply_count.setText("0" + "条回复");
                    } else {
                        tag2.tv_reply_count.setText(latestComments.getReplyCount() + "条回复");
                    }
                    // Shows the filled praise icon only when the model says praised and a user is
                    // logged in; otherwise the empty icon, which also resets a reused row.
                    if (latestComments.getIsPraise().equals("true") && UserController.isUserLogin(context)) {
                        tag2.im_praise.setImageResource(R.drawable.praise_a);
                    } else {
                        tag2.im_praise.setImageResource(R.drawable.praise);
                    }
                    // The reply box shows only when there is at least one reply;
                    // CommentController.SetReplyDetail fills the three reply text views from that
                    // list.
                    if (latestComments_List.get(position).getReplyList() != null && latestComments_List.get(position).getReplyList().size() != 0) {
                        tag2.rl_reply_content.setVisibility(View.VISIBLE);
                        CommentController.SetReplyDetail(latestComments_List.get(position).getReplyList(), tag2.tv_reply_text1, tag2.tv_reply_text2, tag2.tv_reply_text3, context);
                    } else {
                        tag2.rl_reply_content.setVisibility(View.GONE);
                        tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));

                    }
                    // The "view all" link appears when ReplyCount parses to more than 3; a count
                    // of 5, for example, shows "查看全部5条回复". ReplyCount must be numeric whenever
                    // ReplyList is non-null.
                    if (latestComments_List.get(position).getReplyList() != null) {
                        int count = Integer.parseInt(latestComments.getReplyCount());
                        if (count > 3) {
                            tag2.tv_reply_check.setVisibility(View.VISIBLE);
                            tag2.tv_reply_check.setText("查看全部" + count + "条回复");
                        } else {
                            tag2.tv_reply_check.setVisibility(View.GONE);
                        }
                    } else {
                        tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
                    }
                    break;
                case TYPE_ZERO:
                    // Night mode is read through the application instance here, not the adapter
                    // context; at night the sofa image is dimmed through setAlpha.
                    if (AboutController.getNightModle(MyApplication.getInstance())) {
                        tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_night));
                        tag3.im_sofa_head.setAlpha(102);
                    } else {
                        tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_day));
                        tag3.im_sofa_head.setAlpha(255);
                    }
                    break;
                case TYPE_FOOT:
                    if (AboutController.getNightModle(MyApplication.getInstance())) {
                        // Guards against a footer layout that lacks this text view.
                        if (tag1.tv_end_xlistview != null) {
                            tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_night));
                        }
                    } else {
                        if (tag1.tv_end_xlistview != null) {
                            tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_day));
                        }
                    }
                    break;
                case TYPE_Title:
                    // The title text is set only when newsTitle is non-null; the colour is applied
                    // either way.
                    if (newsTitle != null) {
                        tag_title.tv_datailed_title_head.setMText(newsTitle);
                    }
                    if (AboutController.getNightModle(MyApplication.getInstance())) {
                        tag_title.tv_datailed_title_head.setTextColor(context.getResources().getColor(R.color.hq_text_night));
                    } else {
                        tag_title.tv_datailed_title_head.setTextColor(context.getResources().getColor(R.color.lable_text_background4));
                    }
                    break;
                case TYPE_LOADING:
                    // The cast is guarded because only an AnimationDrawable background can be
                    // started; start runs on every bind of the loading row.
                    if (tag_Loading.iv_loading.getBackground() instanceof AnimationDrawable) {
                        ((AnimationDrawable) tag_Loading.iv_loading.getBackground()).start();
                    }
                    break;
                case TYPE_WEBVIEW:
                    // Article content is wrapped by Utils.getHtmlContent and loaded as an HTML
                    // string in UTF-8 with a null base URL. flash_News must be non-null before a
                    // web-view row is bound.
                    tag_webview.webview_item.loadDataWithBaseURL(null, Utils.getHtmlContent(context, flash_News.getArt_Content(), "1"), "text/html", "UTF-8", null);
                    // Settings and the WebViewClient are applied again on every bind, after the
                    // content load call.
                    webviewSetting(tag_webview);
                    if (AboutController.getNightModle(MyApplication.getInstance())) {
                        tag_webview.webview_item.setBackgroundColor(context.getResources().getColor(R.color.calendar_listitem_background_night));
                    } else {
                        tag_webview.webview_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    break;
            }
        }

        //4.返回条目的布局
        return convertView;
    }

    /**
     * Applies night or day text colours, backgrounds and alphas to every view of a comment holder,
     * reading the mode once per call.
     */
    private void dayOrNightSetting(Tag2 tag2) {
        if (AboutController.getNightModle(context)) {
            tag2.reviewer_user_icon.setAlpha(178);
            tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));
            tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
            tag2.im_praise.setAlpha(76);
            tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_night));
            tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_night));
            tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.review_time_night));
            tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.review_time_night));
            tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
            tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
            tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));


        } else {
            tag2.reviewer_user_icon.setAlpha(255);
            tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));
            tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));
            tag2.im_praise.setAlpha(255);
            tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
            tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_day));
            tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.praise_count_day));
            tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
            tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
            tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
            tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));

        }

    }

    /**
     * Of the two setLayoutAlgorithm calls, the later one replaces the earlier, so NORMAL is the
     * algorithm in effect.
     */
    private void webviewSetting(final Tag_WebView tag_webview) {
        tag_webview.webview_item.getSettings().setJavaScriptEnabled(true);
        tag_webview.webview_item.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tag_webview.webview_item.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        tag_webview.webview_item.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
        tag_webview.webview_item.setVerticalScrollbarOverlay(false);
        tag_webview.webview_item.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条
        tag_webview.webview_item.setHorizontalScrollbarOverlay(false);
        tag_webview.webview_item.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tag_webview.webview_item.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes loading, the default font size is set from
                // NewsController's list font setting.
                tag_webview.webview_item.getSettings().setDefaultFontSize(NewsController.getNewListFontSize(context));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same WebView; returning true tells the WebView that this
                // method has handled the load.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Click handler for one comment's praise area. It holds that row's views so it can change them
     * directly, without waiting for a redraw.
     */
    class btnListener implements View.OnClickListener {

        private ImageView im_praise;
        private TextView tv_praise_count;
        private RelativeLayout rl_toPraise;
        private int position;

        public btnListener(int position, RelativeLayout rl_toPraise, ImageView im_praise, TextView tv_praise_count) {
            this.position = position;
            this.rl_toPraise = rl_toPraise;
            this.im_praise = im_praise;
            this.tv_praise_count = tv_praise_count;
        }

        @Override
        public void onClick(View v) {
            // Offline, the click only shows a toast. Online but logged out, it opens LoginActivity
            // with FLAG_ACTIVITY_NEW_TASK, so the start also works when context is not an
            // Activity. Taps that Utils.isDoubleClick reports as repeats are dropped.
            if (NetworkUtil.isNetworkConnected(context)) {
                if (!UserController.isUserLogin(context)) {
                    //没有登陆则跳到登陆界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (!Utils.isDoubleClick()) {
                    // Reads the comment at click time by the stored position, so the list must not
                    // have been reordered since the row was bound.
                    final ResultBean.LatestComment latestComments = latestComments_List.get(position);
                    //判断是否点赞
                    if (!latestComments.getIsPraise().equals("true")) {
                        int uid_praise = UserController.getBDUserInfo(context).getUser_Id();
                        String unick_praise = UserController.getBDUserInfo(context).getUserNickName();
                        String cid = latestComments_List.get(position).getId();
                        // Updates the screen first: the icon and count change, and the model gets
                        // isPraise "true" and the new count before the request is sent, so a later
                        // redraw keeps the praised state. For example, a count of "7" shows 8 on
                        // screen and is stored as "8".
                        im_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.praise_a));
                        String praiseCountStr = latestComments.getPraiseCount();
                        int praiseCount = Integer.parseInt(praiseCountStr);
                        praiseCount += 1;
                        tv_praise_count.setText(praiseCount + "");
                        // ArtId must parse as a long and PraiseCount as an int; otherwise the
                        // click throws before the request goes out.
                        Long art_id = Long.parseLong(latestComments_List.get(position).getArtId());
                        latestComments.setIsPraise("true");
                        latestComments.setPraiseCount(praiseCount + "");
                        // Passes handler and 0; handleMessage routes what 0 to handlerMehtod0,
                        // which shows a toast only when arg1 is not 200. The success toast below
                        // appears right after this call, before any reply arrives.
                        CommentController.Praise(uid_praise, unick_praise, cid, art_id, null, artType, handler, 0);
                        Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "您已经点赞过了！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, "网络连接异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //评论条目的viewholder
    public class Tag2 {
        CircularImage reviewer_user_icon;
        TextView tv_reviewer_name;
        TextView tv_review_comment;
        TextView tv_longText;
        TextView tv_review_extend;
        TextView tv_reviewer_time;
        public TextView tv_praise_count;
        public TextView tv_reply_count;

        /**
         * On first use, while the field is still null, looks up the avatar in the stored row view
         * by R.id.reviewer_user_icon, then returns the cached view.
         */
        public CircularImage getImageView() {
            if (reviewer_user_icon == null) {
                reviewer_user_icon = (CircularImage) baseView.findViewById(R.id.reviewer_user_icon);
            }
            return reviewer_user_icon;
        }

        public ImageView im_praise;
        public MyListView lv_reply_detail_in_text;
        public RelativeLayout rl_reply_content;
        public TextView tv_reply_text1;
        public TextView tv_reply_text2;
        public TextView tv_reply_text3;
        public TextView tv_reply_check;
        RelativeLayout rl_toPraise;

        /**
         * The row view this holder belongs to, kept for the lookup in getImageView.
         */
        private View baseView;

        /**
         * Takes the inflated row view; getView assigns the child-view fields right after
         * construction.
         */
        public Tag2(View baseView) {
            this.baseView = baseView;
        }

    }

    /**
     * Caches the title text view of a title row; the holders below likewise cache child views per
     * row kind and are matched by class when a view is reused.
     */
    public class Tag_Title {
        //头部位置的item标题
        private MTextView tv_datailed_title_head;
    }

    /**
     * Holds no views; it only marks a share row when getView checks a reused view's tag.
     */
    public class Tag_Share {
    }

    /**
     * Shared by loading and no-network rows; for loading rows getView fills both views and starts
     * the image's animation.
     */
    public class Tag_Loading {
        //加载中的item布局
        private ImageView iv_loading;
        private RelativeLayout rl_news_loading;
    }

    public class Tag_WebView {
        //头部位置的item网页布局
        private WebView webview_item;
    }

    /**
     * Marks a no-network row; getView checks a reused view's tag for this class.
     */
    public class Tag_NoNET {
        //无网络的item布局
        private Button reload;
    }

    /**
     * Holds the footer's text view, recoloured for night or day on every bind.
     */
    public class Tag1 {
        //底部位置的itemTextView布局
        private TextView tv_end_xlistview;
    }

    /**
     * Holds the no-comment row's text and image, which getView recolours and dims for night mode.
     */
    public class Tag3 {
        //无评论的item布局
        TextView tv_nocomment_end;
        ImageView im_sofa_head;
    }
}
