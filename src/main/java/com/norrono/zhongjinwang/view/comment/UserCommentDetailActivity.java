/*
 * Shows one comment with its replies, and lets a logged-in user praise it, report it and post
 * replies. setContentView builds the views, reads the comment fields from the launching Intent and
 * requests the first page of replies. Each network result comes back to the single handler, whose
 * message code picks the matching handlerMethod. Replies posted here are appended to
 * jsonNewsCommentsList at once and counted in new_reply_count, so paging can start after the last
 * server reply and drop those local rows when the next page arrives. The sensitive-word pattern
 * and the blacklist state live in SharedPreferences and are refreshed by two self-reposting
 * runnables.
 */
package com.norrono.zhongjinwang.view.comment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.comment.CommentsDetailAdapter;
import com.norrono.zhongjinwang.adapter.comment.XUserReplyDetailAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.JsonNewsComment;
import com.norrono.zhongjinwang.entitiy.comments.ReplyResultBean;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.customview.LatestCommentXListView;
import com.norrono.zhongjinwang.view.customview.myDialog.InputDialog;
import com.norrono.zhongjinwang.view.customview.myDialog.ReportDialog;
import com.norrono.zhongjinwang.view.customview.swipeback.BaseActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情界面
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class UserCommentDetailActivity extends BaseActionBarActivity{

	private TextView tv_noreply, tv_total_reply;// 没有评论
	private Button reload_btn;// 重新加载按钮
	private ImageView im_praise;// 赞图片
	private CircularImage reviewer_user_icon; // 评论人头像
	private LatestCommentXListView lv_user_comment; // 评论详情listview
	private ImageView iv_actionbar_left;
	private AsyncBitmapLoader asyn;
	private TextView tv_comment_input; // 评论框
	// Replies shown under the header: server pages in order, then any replies posted on this
	// screen since the last page load. The row id of a clicked item is used as an index into this
	// list.
	private List<JsonNewsComment> jsonNewsCommentsList;

	/** 评论例表对应的ID */
	private int commentIdInNewsText;

	private TextView tv_reviewer_name; // 评论人昵称
	private TextView tv_praise_count; // 赞数量
	private TextView tv_review_comment; // 评论内容
	private TextView tv_reviewer_time; // 评论时间
	private TextView tv_reply_count;// 回复数量
	private RelativeLayout rl_comment;// 评论区域
	private View view_viewpager;
	private TextView tv_report; // 举报
	private String uid_comment; // 评论用户id
	private String unick_comment; // 评论用户昵称
	private String content; // 评论内容
	private String creatTime; // 评论时间
	private String latestCommentId; // 评论id

	// Regex text of forbidden words. It starts from the cached value, or from the built-in literal
	// when nothing is cached, and handlerMethod5 replaces it.
	private String format; // 非法词库
	// Compiled form of format. A reply is refused when the whole reply text matches it.
	private Pattern pattern; // 非法词库正则匹配

	private RelativeLayout rl_reply;
	private String artId, artTitle, artType; // 文章id,文章标题,文章类型
	private ReportDialog reportDialog = null;
	private InputDialog commentDialog = null;

	private String replyerNick; // 回复人昵称
	private String replyerID; // 回复人id
	private String repliedID; // 被回复者id
	private String repliedNick; // 被回复这昵称
	private String replyCid; // 文章评论id
	private String replycontent; // 评论内容
	private RelativeLayout rl_noreply, rl_input; // 没有评论初始化,input区域
	private CommentsDetailAdapter comments_detail_adapter;
	// Total reply count shown in tv_reply_count. handlerMethod4 seeds it from the server, and each
	// successful post raises it by one.
	private int replyCount = 0; // 回复数量
	// true when the reply targets the head comment from the bottom input, false when it targets a
	// tapped reply. It decides which reply id and nickname are sent, and whether the local row
	// gets a reply nickname.
	private boolean isBottomReply = true; // 是否直接评论
	/** 回复评论详情结果集 */
	private ReplyResultBean bean;
	// Cleared when a reply dialog opens. Set again by the dismiss listener or by handlerMethod1.
	private boolean flag_canReply = true;
	// Number of replies appended locally since the last page from the server; they sit at the tail
	// of jsonNewsCommentsList. Example: 25 loaded plus 2 posted gives size 27 and new_reply_count
	// 2.
	private int new_reply_count = 0;

	private TextView reload_text1;// 断线提示信息
	private TextView reload_text2;// 断线提示信息
	private ProgressBar mprogressbar;

	private FrameLayout fl_fragmen;
	private ImageView reload_image;
	private LinearLayout reload_linearlayout;

	// Stays 0 in this class; passed to setResult together with commentIdInNewsText.
	private int resultCode = 0;// 回到上一页的状态码

	/**
	 * 每5天
	 */
	final Handler voc_handler = new Handler();
	// Requests the word list, which is answered as message 5, then queues itself again on
	// voc_handler. Once started, it keeps repeating for as long as that handler's queue runs.
	Runnable voc_runnable = new Runnable() {
		@Override
		public void run() {
			CommentController.GetAllIllegalVocabulary(handler, 5);
			voc_handler.postDelayed(this, 432000000);
		}
	};

	final Handler blanklist_handler = new Handler();
	// Asks the server for the current user's blacklist state, answered as message 6, and reposts
	// itself after 3600000 ms, one hour. The stored state is read right after the request is sent,
	// before its answer arrives, so the decision to repeat uses the value from the previous round.
	// A missing value counts as temporary. Once handlerMethod6 stores anything other than the
	// temporary value, the next run stops the cycle.
	Runnable blanklist_runnable = new Runnable() {
		@Override
		public void run() {
			int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			CommentController.CheckUser(uid, handler, 6);
			String levelDeadline = SharedPreferencesUtils.getStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
			if(levelDeadline.equals("暂时")){
				blanklist_handler.postDelayed(this, 3600000);
			}
		}
	};
	
	// Order matters. initView finds the views and creates asyn and the list that getIntents and
	// the handler use. getIntents then fills the comment fields that setViewData displays and
	// sends the first reply request.
	@Override
	public void setContentView() {
		// 软键盘弹出时调整布局
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_news_user_comment); // 设置layou
		initView();
		getIntents();
		setViewData();
	}
	
	// Sets the title and hooks the action-bar view whose click in onClick returns
	// commentIdInNewsText to the caller.
	@Override
	public void initWidget() {
		super.initWidget();
		//设置标题
		setActionBarTitle("评论详情");
		/** 回到上一页 带数据 */
		Intent mIntent = new Intent();
		mIntent.putExtra("commentIdInNewsText", commentIdInNewsText);
		transferValue(mIntent, resultCode, "commentIdInNewsText", commentIdInNewsText);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left_list);
		iv_actionbar_left.setOnClickListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes page and session tracking in the analytics library.
		MobclickAgent.onPageEnd("CommentDetailActivity"); // 页面统计
		MobclickAgent.onPause(this); // 友盟统计
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		// The views prefixed reload_ form the offline panel. It is shown when loading fails, and
		// clicking it retries.
		reload_text1 = (TextView) findViewById(R.id.reload_text1);
		reload_text2 = (TextView) findViewById(R.id.reload_text2);
		reload_image = (ImageView) findViewById(R.id.reload_image);
		reload_btn = (Button) findViewById(R.id.reload_btn);
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);

		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		lv_user_comment = (LatestCommentXListView) findViewById(R.id.lv_user_comment);
		tv_comment_input = (TextView) findViewById(R.id.tv_comment_input);
		// The head comment layout is inflated without attaching and added as the list header, so
		// it scrolls with the replies. Its views are therefore found through view_viewpager.
		view_viewpager = getLayoutInflater().inflate(R.layout.activity_user_comment_detail, lv_user_comment, false);
		lv_user_comment.addHeaderView(view_viewpager);
		// Enables the pull-up footer, whose onLoadMore posts message 7.
		lv_user_comment.setPullLoadEnable(true);
		
		// 评论界面
		reviewer_user_icon = (CircularImage) view_viewpager.findViewById(R.id.reviewer_user_icon);
		im_praise = (ImageView) view_viewpager.findViewById(R.id.im_praise);
		tv_reviewer_name = (TextView) view_viewpager.findViewById(R.id.tv_reviewer_name);
		tv_praise_count = (TextView) view_viewpager.findViewById(R.id.tv_praise_count);
		tv_review_comment = (TextView) view_viewpager.findViewById(R.id.tv_review_comment);
		tv_reviewer_time = (TextView) view_viewpager.findViewById(R.id.tv_reviewer_time);
		// 回复数量
		tv_reply_count = (TextView) view_viewpager.findViewById(R.id.tv_reply_count);
		// 评论详情控件
		rl_comment = (RelativeLayout) view_viewpager.findViewById(R.id.rl_comment);
		// 举报
		tv_report = (TextView) view_viewpager.findViewById(R.id.tv_report);
		tv_report.setOnClickListener(this);
		// 已经显示全部评论
		tv_total_reply = (TextView) view_viewpager.findViewById(R.id.tv_total_reply);
		// 无评论
		tv_noreply = (TextView) view_viewpager.findViewById(R.id.tv_noreply);
		rl_noreply = (RelativeLayout) view_viewpager.findViewById(R.id.rl_noreply);
		// 评论区域
		rl_reply = (RelativeLayout) view_viewpager.findViewById(R.id.rl_reply);
		rl_input = (RelativeLayout) findViewById(R.id.rl_input);

		// Uses the cached word list; the literal is only the fallback when nothing has been cached
		// yet.
		format = SharedPreferencesUtils.getStringValue(getApplicationContext(),
				"IlleagalVocabulary", "format", "冰毒");
		pattern = Pattern.compile(format);
		asyn = new AsyncBitmapLoader(UserCommentDetailActivity.this); // 异步线程加载图片

		tv_comment_input.setOnClickListener(this);

		// Created before any request so the handlers can append to it.
		jsonNewsCommentsList = new ArrayList<JsonNewsComment>();

		// 日间和夜间模式设置
		dayOrNightSetting();
		listviewClick();
		
		// Starts voc_runnable 5 ms from now only when the stored counter is 0, then sets the
		// counter to 1. Because the counter persists, later visits to this screen don't start
		// another cycle.
		int i = SharedPreferencesUtils.checkFlagValue(getApplicationContext(), "timertask", "timerCount", 0);
		if(i == 0) {
			voc_handler.postDelayed(voc_runnable, 5);
			SharedPreferencesUtils.putValue(getApplicationContext(), "timertask", "timerCount", ++i);
		}
	}

	/**
	 * 列表的点击事件
	 */
	private void listviewClick() {
		// 评论 回复评论
		lv_user_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into jsonNewsCommentsList. The range check drops
				// any row whose id doesn't map to a loaded reply.
				int listId = Integer.parseInt(id + ""); // rlid为每个item的id
				if (listId >= 0 && listId < jsonNewsCommentsList.size()) {
					if (!UserController.isUserLogin(UserCommentDetailActivity.this)) {
						Intent intent = new Intent(UserCommentDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						// flag_canReply blocks a second reply dialog until the dialog is closed
						// without a submit, or until the submit result in handlerMethod1 sets it
						// back to true. After a success, a 406 or a failed request it is reset; on
						// any other error code it stays false.
						if (Utils.isDoubleClick() == false && flag_canReply) {
							flag_canReply = false;
							JsonNewsComment comment = jsonNewsCommentsList.get(Integer.parseInt(id + ""));
							// The logged-in user becomes the replier and the tapped reply's author
							// becomes the target. replyCid is taken from the tapped reply.
							int logiUid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
							UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
							replyerID = logiUid + "";
							replyerNick = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
							repliedID = comment.getUId() + "";
							repliedNick = comment.getUNick();
							replyCid = comment.getId();
							// Replying to one's own reply is refused. The flag is reset here at
							// once, since no dialog opens to reset it.
							if (replyerID.equals(repliedID) == true) {
								Toast.makeText(UserCommentDetailActivity.this, "亲，不能回复自己！", Toast.LENGTH_SHORT).show();
								flag_canReply = true;
							} else {
								isBottomReply = false;
								showCommentDialog();
							}
						}
					}
				}
			}
		});

		// 加载更多
		lv_user_comment.setXListViewListener(new LatestCommentXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Load-more work is posted to handler rather than run here, so it runs in
				// handlerMethod7 on the handler's looper.
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 夜间模式，日间模式设置
	 */
	private void dayOrNightSetting() {
		// Night mode dims the avatar to 178/255 (about 70%) and the praise icon to 76/255 (about
		// 30%). Day mode restores both to the full 255.
		if (AboutController.getNightModle(this)) {// 夜间模式
			view_viewpager.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_night));
			lv_user_comment.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_night));
			rl_comment.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_night));
			tv_comment_input.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.comment_input_night));
			tv_comment_input.setTextColor(getResources().getColor(
					R.color.review_content_night));
			rl_input.setBackgroundColor(getResources().getColor(
					R.color.input_comment_night));
			reviewer_user_icon.setAlpha(178);
			reviewer_user_icon.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_night));
			tv_reviewer_name.setTextColor(getResources().getColor(
					R.color.information_reviewer_night));
			im_praise.setAlpha(76);
			tv_praise_count.setTextColor(getResources().getColor(
					R.color.praise_count_night));
			tv_review_comment.setTextColor(getResources().getColor(
					R.color.review_content_night));
			tv_reviewer_time.setTextColor(getResources().getColor(
					R.color.review_time_night));
			tv_reply_count.setTextColor(getResources().getColor(
					R.color.review_time_night));
			tv_report.setTextColor(getResources().getColor(
					R.color.report_title_night));
			view_viewpager.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_night));
			rl_reply.setBackgroundColor(getResources().getColor(R.color.reply_layout_night));
			rl_noreply.setBackgroundColor(getResources().getColor(R.color.reply_layout_night));
			tv_total_reply.setTextColor(getResources().getColor(R.color.tv_end_night));
			
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable((R.drawable.wb_loading_frame_night)));
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		} else {// 日间模式
			rl_comment.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_day));
			view_viewpager.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_day));
			lv_user_comment.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_day));
			tv_comment_input.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.comment_input));
			tv_comment_input.setTextColor(getResources().getColor(
					R.color.review_content_day));
			rl_input.setBackgroundColor(getResources().getColor(
					R.color.input_comment_day));
			reviewer_user_icon.setAlpha(255);
			reviewer_user_icon.setBackgroundColor(getResources().getColor(
					R.color.reviewer_user_icon_day));
			tv_reviewer_name.setTextColor(getResources().getColor(
					R.color.information_reviewer_day));
			im_praise.setAlpha(255);
			tv_praise_count.setTextColor(getResources().getColor(
					R.color.praise_count_day));
			tv_review_comment.setTextColor(getResources().getColor(
					R.color.review_content_day));
			tv_reviewer_time.setTextColor(getResources().getColor(
					R.color.information_listitem_text2));
			tv_reply_count.setTextColor(getResources().getColor(
					R.color.information_listitem_text2));
			tv_report.setTextColor(getResources().getColor(
					R.color.report_title_day));
			view_viewpager.setBackgroundColor(getResources().getColor(
					R.color.information_listitem_text2));
			rl_reply.setBackgroundColor(getResources().getColor(R.color.reply_layout_day));
			rl_noreply.setBackgroundColor(getResources().getColor(R.color.reply_layout_day));
			tv_total_reply.setTextColor(getResources().getColor(R.color.tv_end_day));
			
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable((R.drawable.wb_loading_frame)));
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));

			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.reviewer_user_icon_day));
		}
	}

	/**
	 * 设置界面
	 */
	private void setViewData() {
		// 评论人头像Url
		String imageUrls = "http://img.avatars.example/Cn/" + uid_comment + "/"
				+ uid_comment + ".jpg";
		Date date = new Date();
		long nowMillis = date.getTime();
		// The avatar URL is built from the commenter id, with the current time in milliseconds
		// added as a query, so each visit asks for a different URL.
		String imageUrl = imageUrls + "?" + nowMillis;
		// 加载头像
		Bitmap bitmap = asyn.loaderBitmap(reviewer_user_icon,
				imageUrl,
				new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (imageView != null && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}, 0);
		// When loaderBitmap returns a bitmap directly, it is applied here with the night or day
		// image alpha. A bitmap delivered later through the callback is set without changing
		// alpha.
		if (bitmap != null && reviewer_user_icon != null) {
			reviewer_user_icon.setImageBitmap(bitmap);
			if (AboutController.getNightModle(this)) {
				reviewer_user_icon.setImageAlpha(179);
			} else {
				reviewer_user_icon.setImageAlpha(255);
			}
		}
		// 加载评论内容
		tv_review_comment.setText(content);
		// 加载日期
		if (creatTime != null) {
			try {
				// Turns a value of the form yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss by
				// joining the two groups with a space; anything after the seconds is dropped. If
				// nothing matches, group() throws IllegalStateException, which is caught and
				// leaves creatTime unchanged.
				Pattern p = Pattern
						.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher m = p.matcher(creatTime);
				m.find();
				String date_new = m.group(1);
				String time_new = m.group(2);
				creatTime = date_new + " " + time_new;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
		}
		// Both sides are compared as seconds: now comes from the current time string, and creation
		// from milliseconds divided by 1000. If creatTime is null or can't be parsed,
		// creatDateTime stays 0.
		int nowDateTime = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long creatDateTime = 0;
		if (creatTime != null) {
			try {
				creatDateTime = WhatDayUtil.stringToLong(creatTime,
						"yyyy-MM-dd HH:mm:ss") / 1000;
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// Integer steps, with d = now − created in seconds. d = 7300 gives 7300/3600 = 2 < 24 and
		// 7300/60 = 121 > 60, so 121/60 = 2 小时前. d = 3000 gives 50分钟前. d = 90 gives 1, not above
		// 1, so 1分钟前. d = 3659 gives 60, not above 60, so 60分钟前. A day or more falls to the MM-dd
		// HH:mm form.
		if ((nowDateTime - creatDateTime) / 3600 < 24) {
			if ((nowDateTime - creatDateTime) / 60 > 60) {
				tv_reviewer_time.setText(((nowDateTime - creatDateTime) / 60)
						/ 60 + "小时前");
			} else if ((nowDateTime - creatDateTime) / 60 > 1) {
				tv_reviewer_time.setText(((nowDateTime - creatDateTime) / 60)
						+ "分钟前");
			} else {
				tv_reviewer_time.setText("1分钟前");
			}
		} else {
			// On a parse failure creatTime keeps the full yyyy-MM-dd HH:mm:ss text and is shown as
			// it is.
			try {
				creatTime = WhatDayUtil.stringToString(creatTime,
						"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			tv_reviewer_time.setText(creatTime);
		}
		tv_reviewer_name.setText(unick_comment);

		// 设置点赞监听事件
		im_praise.setOnClickListener(this);

		// The bottom input starts as a reply to the head comment's author.
		tv_comment_input.setText("回复" + unick_comment + ":");
	}

	/**
	 * 获取其他界面传递过来的数据
	 */
	private void getIntents() {
		// Each field is read from extras. A missing string extra leaves null, and
		// commentIdInNewsText falls back to 0.
		Intent intent = getIntent();
		// 评论例表对应的ID
		commentIdInNewsText = intent.getIntExtra("commentIdInNewsText", 0);
		// 评论ID
		latestCommentId = intent.getStringExtra("latestCommentsId");
		// 评论人ID
		uid_comment = intent.getStringExtra("uid_comment");
		// 评论人昵称
		unick_comment = intent.getStringExtra("unick_comment");
		// 评论内容
		content = intent.getStringExtra("content");
		// 评论时间
		creatTime = intent.getStringExtra("creatTime");
		// 文章id
		artId = intent.getStringExtra("artId");
		// 文章标题
		artTitle = intent.getStringExtra("artTitle");
		// 文章类型
		artType = intent.getStringExtra("artType");

		// The first page asks for 25 replies from the top (a null start id), and the result
		// arrives as message 4. Offline, only the reload panel is shown.
		if (NetworkUtil.isNetworkConnected(this) == true) {
			int uid = UserController.getBDUserInfo(this).getUser_Id();
			CommentController.GetReplyByCidByOk(latestCommentId, 25, null, uid, handler, 4);
		} else {
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Retry asks for 20 replies and hides the reload panel before the answer arrives. The
		// answer still goes through handlerMethod4, which shows the panel again on failure.
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(this) == true) {
				int uid = UserController.getBDUserInfo(
						getApplicationContext()).getUser_Id();
				CommentController.GetReplyByCidByOk(latestCommentId, 20, null,
						uid, handler, 4);
				reload_linearlayout.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.showToast(UserCommentDetailActivity.this, "网络异常，请检查网络连接！");
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
			break;
		// 回到上一页面
		case R.id.iv_actionbar_left_list:
			Intent mIntent = new Intent();
			mIntent.putExtra("commentIdInNewsText", commentIdInNewsText);
			setResult(resultCode, mIntent);
			finish();
			break;
		// 点赞
		case R.id.im_praise:
			if (!UserController.isUserLogin(getApplicationContext())) {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			} else {
				// Nothing happens until the details have loaded into bean. The server's isPraise
				// flag blocks a second praise.
				if (bean != null && !Utils.isDoubleClick()) {
					if (bean.getIsPraise().equals("true")) {
						Toast.makeText(UserCommentDetailActivity.this, "您已经点赞过了！", Toast.LENGTH_SHORT).show();
					} else {
						int uid_praise = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
						String unick_praise = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
						String cid = latestCommentId;
						if (uid_praise == 0) {
							Toast.makeText(UserCommentDetailActivity.this, "请先登录，再点赞！", Toast.LENGTH_SHORT).show();
						} else {
							// artId must be decimal text here, since Long.parseLong throws
							// NumberFormatException otherwise. The praised cid is the head
							// comment, and the answer arrives as message 0.
							Long art_id = Long.parseLong(artId);
							CommentController.Praise(uid_praise, unick_praise, cid, art_id, null, artType,
									handler, 0);
						}
					}
				}
			}
			break;
		// 弹出评论框
		case R.id.tv_comment_input:
			if (!UserController.isUserLogin(UserCommentDetailActivity.this)) {
				intent = new Intent(UserCommentDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				// The bottom input always replies to the head comment: the target is its author
				// and replyCid is its id.
				if (flag_canReply && Utils.isDoubleClick() == false) {
					flag_canReply = false;
					int uid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
					replyerID = uid + "";
					replyerNick = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
					repliedID = uid_comment + "";
					repliedNick = unick_comment;
					replyCid = latestCommentId;
					isBottomReply = true;
					showCommentDialog();
				}
			}
			break;
		// 举报
		case R.id.tv_report:
			if (!UserController.isUserLogin(getApplicationContext())) {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
			showReportDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳出举报框
	 */
	private void showReportDialog() {
		int uid_report = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
		reportDialog = new ReportDialog(UserCommentDetailActivity.this, R.style.song_option_dialog, latestCommentId,
				uid_report + "");
		// An empty ColorDrawable replaces the window background, so only the dialog's own layout
		// is drawn.
		reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		reportDialog.show();
	}

	/**
	 * 跳出评论框 主评论 和回复
	 */
	private void showCommentDialog() {
		// A fresh InputDialog is built on each call. Its callback receives the typed text and
		// sends it with the head comment as parent, whichever row was tapped.
		commentDialog = new InputDialog(UserCommentDetailActivity.this, R.style.song_option_dialog,
				new InputDialog.OnCustomDialogListener() {
					@Override
					public void back(String content) { 
						int uid = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUser_Id();
						String unick = UserController.getBDUserInfo(UserCommentDetailActivity.this).getUserNickName();
						String parent_uid = uid_comment;
						String parent_nick = unick_comment;
						String parent_cid = latestCommentId;
						// uid 0 means no logged-in user; a toast is shown and nothing is sent.
						if (uid == 0) {
							Toast.makeText(UserCommentDetailActivity.this, "请先登录，再评论", Toast.LENGTH_SHORT).show();
						} else {
							replycontent = content;
							// Null or empty text sends nothing. Text is refused only when the
							// whole of it matches pattern, since matches() is used rather than
							// find().
							if(content != null && !content.equals("")) {
								Matcher m = pattern.matcher(content);
									if (m.matches() == false) {
										// 提交后的回复框由提交结果（handlerMethod1）放开
										commentDialog.setOnDismissListener(null);
										// A bottom reply sends -1 as the reply id with no
										// nickname; a reply to a row sends that row's author. The
										// answer arrives as message 1.
										if (isBottomReply) {
											CommentController.InsertUserComment(artId + "", artTitle, replyCid + "", uid, unick, content, 2, "-1", null, parent_uid, parent_nick, parent_cid, null, artType, handler, 1);
										} else {
											CommentController.InsertUserComment(artId + "", artTitle, replyCid + "", uid, unick, content, 2, repliedID, repliedNick, parent_uid, parent_nick, parent_cid, null, artType, handler, 1);
										}
									} else {
										Toast.makeText(getApplicationContext(),"此条内容含有敏感词汇,禁止评论", Toast.LENGTH_SHORT).show();
									}
							}
						}
					}
				});
		commentDialog.setHintString("回复 " + repliedNick + ":");
		// 没有提交就关上（取消、内容被拒）时放开回复框
		commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				flag_canReply = true;
			}
		});
		commentDialog.show();
	}

	// Created on the thread that builds the activity, so all results and posted runnables run
	// there. msg.what selects the step; for network results, arg1 carries the status checked
	// against 200 and obj carries the body.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 点赞
			case 0:
				handlerMethod0(msg);
				break;
			// 评论,回复
			case 1:
				handlerMethod1(msg);
				break;
			// 获取评论详情接口
			case 3:
				handlerMethod3(msg);
				break;
			// 获取评论详情
			case 4:
				handlerMethod4(msg);
				break;
			// 非法词库
			case 5:
				handlerMethod5(msg);
				break;
			// 查询黑名单过期用户
			case 6:
				handlerMethod6(msg);
				break;
			// 加载更多
			case 7:
				handlerMethod7(msg);
				break;
			default:
				break;
			}
		}

		/**
		 * 加载更多
		 * @param msg
		 */
		private void handlerMethod7(Message msg) {
			// With nothing loaded, or only local replies in the list, no request is sent and the
			// footer is switched with setmFooterView(0).
			if (jsonNewsCommentsList != null) {
				if (NetworkUtil.isNetworkConnected(UserCommentDetailActivity.this)) {
					if (jsonNewsCommentsList.size() == 0
							|| jsonNewsCommentsList.size() == new_reply_count) {
						lv_user_comment.setmFooterView(0);
					} else {
						lv_user_comment.setFooterViewText("正在加载...");
						int uid = UserController.getBDUserInfo(
								UserCommentDetailActivity.this).getUser_Id();
						// 以最后一条非新增回复为起点继续加载
						JsonNewsComment comment = jsonNewsCommentsList
								.get(jsonNewsCommentsList.size() - 1
										- new_reply_count);
						// Example: 25 server replies plus 2 posted here give size 27, so the index
						// is 27 − 1 − 2 = 24, the last server reply. Its id is the paging start,
						// and the answer comes back as message 3.
						CommentController
								.GetReplyByCidByOk(latestCommentId,
										20,
										comment.getId(),
										uid,
										handler, 3);
					}
				} else {
					lv_user_comment.setFooterViewText("没有网络连接，请稍后再试！");
					lv_user_comment.stopLoadMore();
					// removeFooterView(1) is deferred by 2000 ms through a new Handler on the
					// current thread, while removeFooterView(0) runs at once.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_user_comment.removeFooterView(1);
						}
					}, 2000);
					lv_user_comment.removeFooterView(0);
				}
			}
		}

		/**
		 * 查询判断用户是否应该加到黑名单
		 * @param msg
		 */
		private void handlerMethod6(Message msg) {
			String result_blanklist = msg.obj.toString();
			// If the body isn't valid JSON, errorCode stays "0" and nothing is stored.
			String errorCode = "0";
			JSONObject json_blanklist = null;
			try {
				json_blanklist = new JSONObject(result_blanklist);
				errorCode = json_blanklist.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(errorCode.equals("200")) {
				// Defaults apply when Data or a key is missing. State "2" with level "1" then
				// stores the temporary value, under uid "0" if uid itself was missing.
				String uid = "0";
				String state = "2";
				String level = "1";
				try {
					JSONObject json_Data = json_blanklist.getJSONObject("Data");
					uid = json_Data.getString("uid");
					state = json_Data.getString("state");
					level = json_Data.getString("level");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Mapping: state 1 stores "no"; otherwise level 1 stores the temporary value and
				// any other level the permanent one. Only the temporary value keeps
				// blanklist_runnable repeating.
				if(state.equals("1")) {
					SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "no");
				} else {
					if(level.equals("1")){
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
					} else {
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "永久");
					}
				}
			}
		}

		/**
		 * 非法词库结果
		 * @param msg
		 */
		private void handlerMethod5(Message msg) {
			String msgg = msg.obj.toString();
			String vocabulary = JsonUtil.getAllIllegalVocabulary(msgg);
			// A failed request arrives as "null": the list in use and its cache stay as they are.
			if (vocabulary == null) {
				return;
			}
			// The new list replaces format, its cache and pattern together. Later replies are
			// checked against it, and the next visit starts from it.
			format = vocabulary;
			SharedPreferencesUtils.putStringValue(
					getApplicationContext(),
					"IlleagalVocabulary", "format", format);
			pattern = Pattern.compile(format);
		}

		/**
		 * 获取评论详情
		 * @param msg
		 */
		private void handlerMethod4(Message msg) {
			// Two checks: arg1 must be 200 and the body's Code field must be "200". A body that
			// isn't JSON leaves errorCode null and gives the format toast. Only a failed request
			// shows the reload panel.
			if (msg.arg1 == 200) {
				JSONObject jsonObj = null;
				String errorCode = null;
				try {
					jsonObj = new JSONObject(msg.obj.toString());
					errorCode = jsonObj.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("200".equals(errorCode)) {
					// Hides fl_fragmen once valid data has arrived.
					fl_fragmen.setVisibility(View.GONE);
					String result_reply = msg.obj.toString();
					// 获取url解析json后的结果集
					bean = JsonUtil.getReplyResultBean(result_reply);
					// 解析结果集
					List<JsonNewsComment> replyList = JsonUtil.getReplyList(result_reply);
					SharedPreferencesUtils.getStringValue(getApplicationContext(), "praise",
							"praiseState", "hello");
					UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
					// 初始化界面
					if (bean != null) {
						tv_reply_count.setText(bean.getReplyCount() + "条回复");
						// replyCount is parsed from the server's text, so later local posts add to
						// it.
						replyCount = Integer.parseInt(bean.getReplyCount());
						// The filled icon needs both the server flag and a logged-in user. With
						// the flag true and no login, the icon is left as it is.
						if (bean.getIsPraise().equals("true")) {
							if (UserController.isUserLogin(getApplicationContext())) {
								im_praise.setImageResource(R.drawable.praise_a);
							}
						} else {
							im_praise.setImageResource(R.drawable.praise);
						}
						tv_praise_count.setText(bean.getPraiseCount());
					}
					
					// With no replies, an XUserReplyDetailAdapter over an empty list is set.
					if (replyList == null || "".equals(replyList) || replyList.size() == 0) {// 暂无回复
						List<String> list = new ArrayList<String>();
						XUserReplyDetailAdapter reply_detail_adapter = new XUserReplyDetailAdapter(getApplicationContext(),
								list);
						lv_user_comment.setAdapter(reply_detail_adapter);
						lv_user_comment.setVisibility(View.VISIBLE);
					} else {
						// Lists of 1 to 25 replies go through the same steps. They are appended to
						// jsonNewsCommentsList and shown by a new CommentsDetailAdapter that also
						// gets the head comment's author id.
						if (replyList.size() < 25 && replyList.size() != 0) {
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList,replyList);
							comments_detail_adapter = new CommentsDetailAdapter(getApplicationContext(),jsonNewsCommentsList, uid_comment);
							lv_user_comment.setAdapter(comments_detail_adapter);
							lv_user_comment.setVisibility(View.VISIBLE);
						} else if (replyList.size() == 25) {
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList,replyList);
							comments_detail_adapter = new CommentsDetailAdapter(getApplicationContext(),jsonNewsCommentsList, uid_comment);
							lv_user_comment.setAdapter(comments_detail_adapter);
							lv_user_comment.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Toast.makeText(UserCommentDetailActivity.this, "请求格式错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}

		private void handlerMethod3(Message msg) {
			// 根据评论ID获取评论接口
			lv_user_comment.stopLoadMore();
			if (msg.arg1 == 200) {
				JSONObject jsonObj = null;
				String errorCode = null;
				try {
					jsonObj = new JSONObject(msg.obj.toString());
					errorCode = jsonObj.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("200".equals(errorCode)) {
					String result_reply = msg.obj.toString();
					// 解析结果集
					List<JsonNewsComment> replyList = JsonUtil.getReplyList(result_reply);
					// An empty page means paging has reached the end.
					if (replyList == null || "".equals(replyList) || replyList.size() == 0) {
						lv_user_comment.setFooterViewText("已经是全部回复了！");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								lv_user_comment.removeFooterView(1);
							}
						}, 2000);
						lv_user_comment.removeFooterView(0);
					} else {
						lv_user_comment.setFooterViewText("上拉加载更多");
						// When replies were posted since the last page, those local rows are
						// removed from the tail first, so the list again ends with server replies
						// before the page is added; a new adapter is then set. Example: size 27
						// with new_reply_count 2 drops to 25, then the page is appended.
						if (new_reply_count != 0) {
							for (int i = 0; i < new_reply_count; i++) {
								jsonNewsCommentsList.remove(jsonNewsCommentsList.size() - 1);
							}
							new_reply_count = 0;
							jsonNewsCommentsList = Utils.addList(jsonNewsCommentsList,replyList);
							comments_detail_adapter = new CommentsDetailAdapter(
									getApplicationContext(), jsonNewsCommentsList, uid_comment);
							lv_user_comment.setAdapter(comments_detail_adapter);
							lv_user_comment.setVisibility(View.VISIBLE);
						} else {
							// Otherwise the existing adapter gets the list and is refreshed in
							// place. This relies on comments_detail_adapter having been set by an
							// earlier page.
							jsonNewsCommentsList = Utils.addList(
									jsonNewsCommentsList, replyList);
							comments_detail_adapter.setReply_List(jsonNewsCommentsList);
							comments_detail_adapter.notifyDataSetChanged();
							lv_user_comment.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Toast.makeText(UserCommentDetailActivity.this, "请求格式错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}

		private void handlerMethod2(Message msg) {
			if (msg.arg1 == 200) {
				Toast.makeText(UserCommentDetailActivity.this, "回复成功！",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 评论，回复
		 * @param msg
		 */
		private void handlerMethod1(Message msg) {
			// A non-200 arg1 shows the illegal-character toast. With 200, Code decides: 200 adds
			// the reply locally, 406 marks the user as temporarily blacklisted, and any other code
			// shows a failure toast.
			if (msg.arg1 == 200) {
				flag_canReply = true;
				JSONObject jsonObj = null;
				String errorCode = null;
				try {
					jsonObj = new JSONObject(msg.obj.toString());
					errorCode = jsonObj.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("200".equals(errorCode)) {
					flag_canReply = true;
					Toast.makeText(UserCommentDetailActivity.this, "回复提交成功！",Toast.LENGTH_SHORT).show();
					new_reply_count++;
					// The local row is built from the fields set when the dialog opened, since the
					// server answer isn't parsed for it. A reply nickname is set only for replies
					// to a row.
					JsonNewsComment jsonNewsComment = new JsonNewsComment();
					jsonNewsComment.setUId(replyerID);
					jsonNewsComment.setUNick(replyerNick);
					jsonNewsComment.setReplyId(repliedID);
					if (repliedNick != null && isBottomReply == false) {
						jsonNewsComment.setReplyNick(repliedNick);
					}
					jsonNewsComment.setContent(replycontent);
					// Appended at the tail and counted in new_reply_count, so handlerMethod7 can
					// skip it as a paging start.
					jsonNewsCommentsList.add(jsonNewsComment);
					// The adapter is created here when no replies had been loaded before.
					if (comments_detail_adapter == null) {
						comments_detail_adapter = new CommentsDetailAdapter(
								getApplicationContext(), jsonNewsCommentsList,
								uid_comment);
						lv_user_comment.setAdapter(comments_detail_adapter);
					} else {
						comments_detail_adapter
								.setReply_List(jsonNewsCommentsList);
						comments_detail_adapter.notifyDataSetChanged();
					}
					lv_user_comment.setVisibility(View.VISIBLE);
					rl_reply.setVisibility(View.VISIBLE);
					replyCount++;
					// bean is updated too, so its count stays in step with the displayed text.
					bean.setReplyCount(replyCount + "");
					tv_reply_count.setText(replyCount + "条回复");
				} else if("406".equals(errorCode)){
					flag_canReply = true;
					Toast.makeText(getApplicationContext(), "此用户在黑名单中，无法发表评论", Toast.LENGTH_SHORT).show();
					int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
					// Marks the current user as temporarily blocked and starts blanklist_runnable
					// 6 ms later. That runnable then polls hourly until the stored state changes.
					SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid+"", "暂时");
					blanklist_handler.postDelayed(blanklist_runnable, 6);
				} else {
					Toast.makeText(getApplicationContext(), "发表评论失败，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				flag_canReply = true;
				Toast.makeText(UserCommentDetailActivity.this, "提交失败，您输入的内容含有非法字符",
						Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * 点赞结果
		 * @param msg
		 */
		private void handlerMethod0(Message msg) {
			if (msg.arg1 == 200) {
				// The count is raised locally from bean's text, not re-read from the server; for
				// example "12" becomes 13 on screen and in bean. Setting isPraise to "true" makes
				// onClick refuse a second praise.
				int i = Integer.parseInt(bean.getPraiseCount());
				bean.setPraiseCount((i + 1) + "");
				bean.setIsPraise("true");
				im_praise.setImageResource(R.drawable.praise_a);
				tv_praise_count.setText((i + 1) + "");
				Toast.makeText(UserCommentDetailActivity.this, "点赞成功！",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserCommentDetailActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) sets the result with commentIdInNewsText
		// and finishes; super still receives the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent mIntent = new Intent();
			mIntent.putExtra("commentIdInNewsText", commentIdInNewsText);
			setResult(resultCode, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
