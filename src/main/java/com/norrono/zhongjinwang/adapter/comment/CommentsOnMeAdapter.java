/*
 * Shows a list of MyCommentBean comments and replies, binding each one to a row with an avatar,
 * nickname, relative time, text and article title. Tapping the title either opens the news comment
 * screen directly or asks ThemeController for the article detail. That answer returns through the
 * shared handler as what 3 (video) or 4 (figure pages) and opens the matching screen. Tapping the
 * tip icon opens an InputDialog, where a reply is checked against the cached vocabulary pattern
 * and sent through CommentController; its result arrives as what 1. The handler, format and
 * pattern are shared by the rows, the dialog callback and the vocabulary refresh (what 2).
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.MyCommentBean;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.myDialog.InputDialog;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;
import com.norrono.zhongjinwang.view.video.FigureDetailViewPagerActivity;
import com.norrono.zhongjinwang.view.video.VideoDetailActivity;
import com.google.gson.JsonSyntaxException;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的:收到的评论
 */
public class CommentsOnMeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports 0. The setters replace the reference without
     * copying the list.
     */
    private List<MyCommentBean> commentListData;
    /**
     * One loader per adapter, used by the avatar request of every row.
     */
    private AsyncBitmapLoader asyn;

    /**
     * Created with the no-argument constructor, so this Handler and voc_handler run their
     * runnables on the looper of the thread that builds the adapter.
     */
    final Handler blanklist_handler = new Handler();
    /**
     * Asks the server whether the current user is still blacklisted, posting the answer to handler
     * as what 8. It then reads the local blacklist mark for that uid to decide whether to poll
     * again.
     */
    Runnable blanklist_runnable = new Runnable() {
        @Override
        public void run() {
            int uid = UserController.getBDUserInfo(mContext).getUser_Id();
            CommentController.CheckUser(uid, handler, 8);
            String time1 = SharedPreferencesUtils.getStringValue(mContext, "黑名单", uid + "", "暂时");
            if (time1.equals("暂时")) {
                // 3600000 ms is one hour. Polling continues while the stored mark is "暂时", which
                // is also the default returned when nothing is stored for this uid.
                blanklist_handler.postDelayed(this, 3600000);
            }
        }
    };

    final Handler voc_handler = new Handler();
    Runnable voc_runnable = new Runnable() {
        @Override
        public void run() {
            CommentController.GetAllIllegalVocabulary(handler, 2);
            // 120 * 3600000 ms = 432,000,000 ms, so the vocabulary is requested again every 120
            // hours (five days); each answer comes back as what 2 to handlerMethod2.
            voc_handler.postDelayed(this, 120 * 3600000);
        }
    };


    /**
     * Receives results from the controller calls made in this class, chosen by msg.what: 1 reply
     * result, 2 vocabulary, 3 video detail, 4 figure detail.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handlerMethod1(msg);
                    break;
                case 2:
                    handlerMethod2(msg);
                    break;
                case 3:
                    Intent intent = new Intent();
                    String imageUrls = msg.obj.toString();
                    JSONObject Content = null;
                    Video video = null;
                    try {
                        // If the body is not JSON, has no "Content" object, or Gson rejects it,
                        // video stays null and no screen opens.
                        JSONObject jsonObject = new JSONObject(imageUrls);
                        Content = jsonObject.getJSONObject("Content");
                        video = GsonUtil.stringToObject(Content.toString(), Video.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (video != null) {
                        intent.putExtra("video", video);
                        intent.putExtra("state", 0);
                        intent.setClass(mContext, VideoDetailActivity.class);
                        // The adapter's Context need not be an Activity, and starting an activity
                        // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
                case 4:
                    Intent intent1 = new Intent();
                    String jsonString = msg.obj.toString();
                    JSONObject Content1 = null;
                    if (jsonString != null){
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Unlike case 3, a parse failure does not stop navigation: the figure
                            // screen still opens, only without the "jsonString" extra.
                            Content1 = jsonObject.getJSONObject("Content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Content1 != null) {
                            intent1.putExtra("jsonString", Content1.toString());
                        }
                        intent1.setClass(mContext, FigureDetailViewPagerActivity.class);
                        intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                    break;
            }

        }


        /**
         * 回复提交结果处理，含黑名单拦截
         */
        private void handlerMethod1(Message msg) {
            // arg1 carries the transport status, while the "Code" field in the body carries the
            // server's verdict. A body that cannot be parsed leaves code as "" and lands in the
            // generic failure toast.
            if (msg.arg1 == 200) {
                String code = "";
                try {
                    JSONObject Json = new JSONObject(msg.obj.toString());
                    code = Json.getString("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code.equals("200"))//成功
                {
                    Toast.makeText(mContext, "回复提交成功！", Toast.LENGTH_SHORT).show();
                } else if (code.equals("406"))//此用户在黑名单中
                {
                    Toast.makeText(mContext, "此用户在黑名单中，无法发表评论", Toast.LENGTH_SHORT).show();
                    //无法再回复评论
                    int uid = UserController.getBDUserInfo(mContext).getUser_Id();
                    // Marks this uid as blacklisted, then starts blanklist_runnable after 10 ms so
                    // it rechecks the status and keeps polling hourly while the mark stays.
                    SharedPreferencesUtils.putStringValue(mContext, "黑名单", uid + "", "暂时");
                    blanklist_handler.postDelayed(blanklist_runnable, 10);
                } else {
                    Toast.makeText(mContext, "发表评论失败，请重新输入", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }


        //更新并缓存非法词汇
        private void handlerMethod2(Message msg) {
            String result_comment7 = msg.obj.toString();
            String vocabulary = JsonUtil.getAllIllegalVocabulary(result_comment7);
            // A failed request arrives as "null": the list in use and its cache stay as they are.
            if (vocabulary == null) {
                return;
            }
            // format and pattern are replaced together, so the dialog check, the stored copy and
            // the compiled pattern stay in step.
            format = vocabulary;
            SharedPreferencesUtils.putStringValue(mContext, "IlleagalVocabulary", "format", format);
            pattern = Pattern.compile(format);
        }
    };

    /**
     * Regex source for the banned-word check. It is loaded from the "IlleagalVocabulary" store in
     * the constructor and replaced by handlerMethod2.
     */
    private String format;
    /**
     * Compiled form of format, read by the reply dialog on every submit.
     */
    private Pattern pattern;


    public CommentsOnMeAdapter(Context mContext, List<MyCommentBean> commentListData) {
        this.mContext = mContext;
        this.commentListData = commentListData;
        asyn = new AsyncBitmapLoader(mContext);

        // Falls back to a built-in single-word pattern when nothing is cached yet, so pattern is
        // never null once the adapter exists.
        format = SharedPreferencesUtils.getStringValue(mContext, "IlleagalVocabulary", "format", "冰毒");
        pattern = Pattern.compile(format);
    }

    public List<MyCommentBean> getCommentListData() {
        return commentListData;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so, or use refreshData, before the
     * list redraws.
     */
    public void setCommentListData(List<MyCommentBean> commentListData) {
        this.commentListData = commentListData;
    }

    public void refreshData(List<MyCommentBean> commentListData) {
        this.commentListData = commentListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentListData == null ? 0 : commentListData.size();
    }

    @Override
    public MyCommentBean getItem(int position) {
        // No range check; the ListView asks only for positions below getCount.
        return commentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_comment_listview_item_onme, null);
            holder = new ViewHolder();
            holder.comment_username = (TextView) convertView.findViewById(R.id.comment_username_onme);
            holder.comment_date = (TextView) convertView.findViewById(R.id.comment_date_onme);
            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content_onme);
            holder.comment_original_reference = (TextView) convertView.findViewById(R.id.comment_original_reference_onme);
            holder.comment_user_icon = (CircularImage) convertView.findViewById(R.id.comment_user_icon_onme);
            holder.ll_commentOnMe = (LinearLayout) convertView.findViewById(R.id.ll_commentOnMe_onme);
            holder.comment_tips_onme = (ImageView) convertView.findViewById(R.id.comment_tips_onme);
            // Storing the holder in the view's tag lets recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyCommentBean info = getItem(position);

        // getUId must be numeric text, or parseInt throws NumberFormatException and the row cannot
        // be built.
        int uid = Integer.parseInt(info.getUId());
        // The uid is used both as the folder and as the file name of the avatar image.
        String imageUrls = "http://img.newsportal.example/Cn/" + uid + "/" + uid + ".jpg";
        long now = new Date().getTime();
        //附加时间戳，避免使用缓存的旧头像
        final String imageUrl = imageUrls + "?" + now;
        if (holder.comment_user_icon != null) {
            // A non-null return is shown at once and gets the night-mode alpha. Otherwise the
            // callback sets the image later, without changing alpha.
            Bitmap bitmap = asyn.loaderBitmap(holder.comment_user_icon, imageUrl, new ImageCallBack() {
                @Override
                public void imageLoader(ImageView imageView, Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }, 0);
            if (bitmap != null) {
                if (holder.comment_user_icon != null) {
                    holder.comment_user_icon.setImageBitmap(bitmap);
                    //为了与白天模式状态区分开来给bitmap设置透明度
                    if (AboutController.getNightModle(mContext)) {
                        // 179 is about 70% of the full 255 alpha, which dims avatars in night
                        // mode.
                        holder.comment_user_icon.setImageAlpha(179);
                    } else {
                        holder.comment_user_icon.setImageAlpha(255);
                    }
                }
            }
        }

        holder.comment_username.setText(info.getUNick());//评论用户名称

        String time = info.getCreateTime();
        if (time != null) {
            try {
                // Pulls the date part and the time part from an ISO-like "dateTtime" value and
                // joins them with a space, dropping anything after the seconds.
                Pattern pp = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                Matcher mm = pp.matcher(time);
                mm.find();
                // With no match, group throws IllegalStateException, which is caught, so time
                // keeps its raw value for the parsing below.
                time = mm.group(1) + " " + mm.group(2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        long timess = WhatDayUtil.StringToTimestamp(time);
        String timess1 = WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
        long timess2 = WhatDayUtil.StringToTimestamp(timess1);
        // The difference is read as seconds, as the divisions by 60 and 3600 below show.
        long result = (timess2 - timess);
        //如果在24小时内判断之间差多少分小时,小于60分钟就显示多少分钟前，大于一小时就显示小时
        //如果在大于24小时就用方法判断
        if (result / 3600 < 24) {
            if (result / 60 > 60) {
                holder.comment_date.setText((timess2 - timess) / 60 / 60 + "小时" + "前");
            } else if (result / 60 > 1) {
                holder.comment_date.setText((timess2 - timess) / 60 + "分钟" + "前");
            } else {
                holder.comment_date.setText("1" + "分钟" + "前");
            }
        } else {
            // From 24 hours on, only the calendar date is shown.
            holder.comment_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd",
                    WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", time)));
        }
        //原文和回复
        if (info.getType().equals("1")) {
            holder.comment_content.setText(info.getContent());
            if (AboutController.getNightModle(MyApplication.getInstance())) {
                holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_night));
            } else {
                holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_day));
            }
        } else {
            String str = info.getContent() + " //" + info.getReplyNick() + ":" + info.getReplyContent();
            // contentLength marks the end of the user's own text. For example, with content "hi" contentLength is 2, so
            // the span runs over [0,2) for the reply and [2,textLength) for the quoted part.
            int contentLength = info.getContent().length();
            // With content "hi", reply nick "A" and reply content "ok", the text is "hi //A:ok",
            // so textLength is 9.
            int textLength = str.length();
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan span;
            ForegroundColorSpan span1;

            if (AboutController.getNightModle(MyApplication.getInstance())) {
                span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text1_night));
                span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text2_night));
            } else {
                span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text1_day));
                span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_text2_day));
            }
            style.setSpan(span, 0, contentLength, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(span1, contentLength, textLength, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

            holder.comment_content.setText(style);
        }
        holder.comment_original_reference.setText(info.getArtTitle());
        //点击原文：按文章类型跳转到视频、图解或新闻评论页面
        holder.comment_original_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Article type "2" fetches the video detail (handled as what 3) and "3" fetches
                // the figure detail (handled as what 4). Every other type opens the news comment
                // screen straight away with the article id and title.
                if (info.getArticleType().equals("2")) {
                    ThemeController.getTextDetailByArtId("shipin", info.getArtId(), handler, 3);
                } else if (info.getArticleType().equals("3")) {
                    ThemeController.getTextDetailByArtId("tscj", info.getArtId(), handler, 4);
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("News_paperId", info.getArtId());
                    intent.putExtra("News_PaperTitle", info.getArtTitle());
                    intent.setClass(mContext, NewsCommentActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        //点击小图标弹出评论
        holder.comment_tips_onme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getType must be numeric text here, or parseInt throws when the icon is tapped.
                int type = Integer.parseInt(info.getType());
                int uid = UserController.getBDUserInfo(mContext).getUser_Id();

                String art_id = info.getArtId();
                String art_title = info.getArtTitle();
                String cid = info.getId();
                String reply_id = info.getUId();
                String reply_nick = info.getUNick();
                String parent_uid = info.getParentUId();
                String parent_nick = info.getParentNick();
                String parent_cid = info.getParentCid();
                String art_type = info.getArticleType();
                // reply_id is the author of this row. When the row is a reply (type 2) written by
                // the signed-in user, no dialog opens.
                if (type == 2 && uid == Integer.parseInt(reply_id)) {
                    Toast.makeText(mContext, "亲，不能回复自己的回复", Toast.LENGTH_SHORT).show();
                } else {
                    showCommentDialog(art_id, art_title, cid, reply_id, reply_nick, parent_uid, parent_nick, parent_cid, art_type);
                }

            }
        });
        // Runs on every bind because rows are recycled, so colors left by the previous item or
        // mode must be overwritten.
        dayOrNightSetting(holder);
        return convertView;
    }

    /**
     * Opens a reply dialog for one comment. The ids and nicknames are passed on unchanged to
     * CommentController.InsertUserComment when the user submits.
     */
    private void showCommentDialog(final String art_id, final String art_title, final String cid, final String reply_id, final String reply_nick, final String parent_uid, final String parent_nick, final String parent_cid, final String art_type) {
        commentDialog = new InputDialog(mContext, R.style.song_option_dialog, new InputDialog.OnCustomDialogListener() {
            @Override
            public void back(final String content) {
                int uid = UserController.getBDUserInfo(mContext).getUser_Id();
                String unick = UserController.getBDUserInfo(mContext).getUserNickName();
                if (content == null || content.equals("")) {
                    Toast.makeText(mContext, "请输入您要发表的内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (content == null || content.equals("")) {
                        Toast.makeText(mContext, "请输入您要发表的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // matches() tests the whole reply against the pattern, not a substring.
                        // With a pattern of "a|b", the reply "a" is refused but "xa" is sent.
                        Matcher m = pattern.matcher(content);
                        if (!m.matches()) {
                            // Sends the reply as comment type 2; the server's answer returns to
                            // handler as what 1 and is handled by handlerMethod1.
                            CommentController.InsertUserComment(art_id, art_title, cid,
                                    uid, unick, content, 2, reply_id, reply_nick, parent_uid, parent_nick, parent_cid, null, art_type, handler, 1);
                        } else {
                            Toast.makeText(mContext, "此条内容含有敏感词汇,禁止评论", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        commentDialog.setHintString("回复 " + reply_nick + ":");//显示名字
        commentDialog.show();
    }

    /**
     * Holds the most recently opened dialog; each call to showCommentDialog replaces it.
     */
    private InputDialog commentDialog = null;

    /**
     * 白天黑夜模式设置
     */
    private void dayOrNightSetting(ViewHolder holder) {
        // Sets the name, date and title text colors and the row and title backgrounds for the
        // current day or night mode.
        if (AboutController.getNightModle(mContext)) {
            holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_night));
            holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_night));
            holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_night));
            holder.ll_commentOnMe.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_night));
            holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_night));
        } else {
            holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_day));
            holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_day));
            holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_day));
            holder.ll_commentOnMe.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_day));
            holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_day));
        }
    }

    /**
     * Static so it holds no reference to the adapter. One instance lives in each inflated row's
     * tag.
     */
    private static class ViewHolder {
        TextView comment_username;
        TextView comment_date;
        TextView comment_content;
        TextView comment_original_reference;
        CircularImage comment_user_icon;
        LinearLayout ll_commentOnMe;
        ImageView comment_tips_onme;
    }
}
