/*
 * Shows the comments on one article, which is identified by the News_ReferUrl intent extra, and
 * lets a logged-in user post a top-level comment. Comment pages of 20 are fetched through
 * CommentController. Every reply comes back to the single handler, which dispatches on msg.what,
 * so the list, the adapter and flag_on_load_more are only changed on the main thread. Before a
 * comment is sent, it is checked against a banned-word regex cached in SharedPreferences, and
 * blacklist state is stored per user id. setContentView() must run initView() before getIntents(),
 * because getIntents may open the input dialog, which uses pattern, and fires the first list
 * request.
 */
package com.norrono.zhongjinwang.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.norrono.zhongjinwang.adapter.comment.NewsCommentActivityAdapterNEW;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.JsonNewsComment;
import com.norrono.zhongjinwang.entitiy.comments.ReplyResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.comment.UserCommentDetailActivity;
import com.norrono.zhongjinwang.view.customview.LatestCommentXListView;
import com.norrono.zhongjinwang.view.customview.myDialog.InputDialog;
import com.norrono.zhongjinwang.view.customview.swipeback.BaseActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because handler is an anonymous Handler subclass, and so it holds a
 * reference to this activity.
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "HandlerLeak" })
public class FigureCommentActivity extends BaseActionBarActivity {

	private RelativeLayout	rl_actionbar;
	private TextView	tv_actionbar_content;
	private ImageView	iv_actionbar_left;

	private RelativeLayout	rl_input;
	private LatestCommentXListView		lv_user_latestcomment;

	private FrameLayout	fl_fragmen;
	private AsyncBitmapLoader	asyn;
	private LinearLayout	reload_linearlayout;
	private Button	reload_btn;
	private ProgressBar		mprogressbar;
	private TextView		reload_text1;
	private TextView		reload_text2;
	private ImageView		reload_image;

	// The article key from the intent. It is passed to every comment, collect and article request,
	// and it is the key for the cached article text in the news preferences.
	private String	News_ReferUrl;
	private String	News_PaperTitle;
	private Flash_News	flash_News;
	private ResultBean	resultBean;
	// Holds the last reply result parsed in handlerMethod9. It is kept only for that refresh.
	private ReplyResultBean		bean;
	// Holds the reply count of the comment tapped last. It is also written to preferences before
	// the detail screen opens.
	private int old_reply_count = 0;
	// The position in latestComments_List of the comment whose replies are refreshed.
	// onActivityResult sets it from the result intent, and handlerMethod9 and setList read it.
	private int	commentIdInNewsText;
	// The comments on show. The first load (what 2) and the reload after posting (what 12) replace
	// it, load-more (what 6) appends to it, and item clicks index into it by position.
	private List<ResultBean.LatestComment>	latestComments_List = new ArrayList<ResultBean.LatestComment>();

	private NewsCommentActivityAdapterNEW	news_comments_adapter;
	// Chooses between the collect request and the cancel request in onClick.
	private boolean	flag_collect_article = false;
	// 是否上划加载更多
	private boolean	flag_on_load_more = true;
	// Created on the main thread, so voc_runnable runs there and can be posted again from inside
	// itself.
	final Handler voc_handler = new Handler();
	// 查询非法词汇定时器
	Runnable voc_runnable = new Runnable() {
		@Override
		public void run() {
			// The result returns as what 7, and handlerMethod7 then replaces format and pattern.
			CommentController.GetAllIllegalVocabulary(handler, 7);
			// 五天更新一次表
			voc_handler.postDelayed(this,432000000);
		}
	};
	// 定时检查黑名单
	final Handler blanklist_handler = new Handler();
	// 检查黑名单定时器
	Runnable blanklist_runnable = new Runnable() {
		@Override
		public void run() {
			// This is the stored user id. The blacklist entry is read back under the same id
			// turned into a string.
			int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			// The server answer arrives as what 8, and handlerMethod8 writes it to the 黑名单
			// preferences.
			CommentController.CheckUser(uid, handler, 8);
			// If the user has no entry, the default 暂时 is used, so the check is posted again. Once
			// a run reads no or 永久, the runnable is not posted again and the hourly checks end.
			String blanklist = SharedPreferencesUtils.getStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
			if (blanklist.equals("暂时")) {
				// 暂时禁言时每小时检查一次
				blanklist_handler.postDelayed(this,3600000);
			}
		}
	};

	// The regex source for banned words. initView loads it from preferences, and handlerMethod7
	// replaces it with the server's list.
	private String	format;

	// Compiled from format. showCommentDialog matches each comment against it before submitting.
	private Pattern	pattern;

	// Each CommentController call passes this handler and a what code. A msg.arg1 of 200 is
	// treated as a successful request, and msg.obj holds the response body, which is read with
	// toString().
	private Handler	handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//提交一级评论
				case 1:
					handlerMethod1(msg);
					break;
				//获得评论列表
				case 2:
					handlerMethod2(msg);
					break;
					//收藏文章
				case 3:
					handlerMethod3(msg);
					break;
					//取消收藏文章
				case 4:
					handlerMethod4(msg);
					break;
				case 5:
					handlerMethod5(msg);
					break;
				case 6:
					handlerMethod6(msg);
					break;
				//查询非法词汇
				case 7:
					handlerMethod7(msg);
					break;
				//查询黑名单
				case 8:
					handlerMethod8(msg);
					break;
				//获得二级回复
				case 9:
					handlerMethod9(msg);
					break;
				case 10:
					handlerMethod10(msg);
					break;
				//上划加载更多
				case 11:
					handlerMethod11(msg);
					break;
				//提交评论后刷新评论列表
				case 12:
					handlerMethod12(msg);
					break;
				//获取文章详情
				case 100:
					handlerMethod100(msg);
					break;
				default:
					break;
			}
		}

		// Reloads the first page after a comment is posted. Unlike the first load, it sorts the
		// comments by LatestComment's own ordering, then scrolls the list.
		private void handlerMethod12(Message msg) {
			if (msg.arg1 == 200) {
				String result_comments = msg.obj.toString();
				String code = null;
				try {
					JSONObject res = new JSONObject(result_comments);
					// This response is read with the key Code. The blacklist response in
					// handlerMethod8 is read with lowercase code.
					code = res.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// code等于200代表网络请求成功
				if (code != null && code.equals("200")) {
					resultBean = JsonUtil.getNewsCommentsList(result_comments);
					// 把其他用户的评论list获取到
					if (resultBean != null) {
						latestComments_List = resultBean.getLatestComments();
						if (!"".equals(latestComments_List) && latestComments_List.size() != 0) {
							// Fewer than 20 means this page holds every comment, so paging is
							// turned off. Exactly 20 turns pull loading back on, because more may
							// exist.
							if (latestComments_List.size() < 20) {
								// 0.对评论list进行排序
								Collections.sort(latestComments_List);
								// 1.请求完数据后把listView显示
								news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
								lv_user_latestcomment.setAdapter(news_comments_adapter);
								// 2.把footView去掉
								lv_user_latestcomment.removeFooterView(1);
								// 3.设置是否上划加载更多
								flag_on_load_more = false;
							} else if (latestComments_List.size() == 20) {
								// 1.设置可以划
								lv_user_latestcomment.setPullLoadEnable(true);
								// 2.请求完数据后把listView显示
								// 0.对评论list进行排序
								Collections.sort(latestComments_List);
								news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
								lv_user_latestcomment.setAdapter(news_comments_adapter);
							}
						}
					}
					// This runs whenever code is 200, even when no comments were parsed.
					runToLateatPlace();
				}
			}


		}

		// Runs when the list view reports a pull to load more. A request is sent only if the
		// network is up, at least one full page of 20 is loaded, and paging is still on.
		private void handlerMethod11(Message msg) {
			// 上划加载更多
			if (NetworkUtil.isNetworkConnected(FigureCommentActivity.this)) {
				if (latestComments_List != null && latestComments_List.size() >= 20) {
					if (flag_on_load_more) {
						lv_user_latestcomment.setFooterViewText("正在加载...");
						// 获取当前数组list里面最后一条评论id
						String last_comment_id = latestComments_List.get(latestComments_List.size() - 1).getId();
						int uid_user = UserController.getBDUserInfo(FigureCommentActivity.this).getUser_Id();
						CommentController.GetNewsCommentByOk(News_ReferUrl,"3", "20",
								"50", "3", last_comment_id, "true","true", uid_user, handler, 6);
					}
				}
			} else {
				// With no network, the load indicator stops, footer 0 is removed at once, and
				// footer 1 is removed 2000 ms later, so the message stays on screen for two
				// seconds.
				lv_user_latestcomment.setFooterViewText("没有网络连接，请稍后再试！");
				lv_user_latestcomment.stopLoadMore();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_user_latestcomment.removeFooterView(1);
					}
				}, 2000);

				// listView没有网络连接，也就是说没有网络连接的情况下把底部完成标志移除
				lv_user_latestcomment.removeFooterView(0);
			}
		}

		private void handlerMethod10(Message msg) {
		}

		/**
		 *
		 * 展开二级评论
		 *
		 */
		private void handlerMethod9(Message msg) {
			// Handles the replies requested for one comment when the detail screen returns.
			if(msg.arg1 == 200){
				String code = null;
				try {
					JSONObject res = new JSONObject(msg.obj.toString());
					code = res.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// code等于200代表网络请求成功
				if (code != null && !code.equals("200")) {
					Toast.makeText(getApplicationContext(), "请求格式错误！",Toast.LENGTH_SHORT).show();
				}
				else{
					// Hides the progress frame before the list entry is updated.
					fl_fragmen.setVisibility(View.GONE);
					//获得评论列表
					String result_reply = msg.obj.toString();
					bean = JsonUtil.getReplyResultBean(result_reply);
					List<ResultBean.LatestComment.NewsComment> list = Utils.copyJsonNewsToNews(bean.getReplys());
					// setList first updates the model entry at commentIdInNewsText, then Utils
					// updates the row that is showing.
					setList(0,bean, commentIdInNewsText);
					Utils.updateLatestListViewFigureComment(commentIdInNewsText, bean.getIsPraise(), bean.getPraiseCount(),bean.getReplyCount(), list, lv_user_latestcomment);
				}
			}
		}

		/**
		 * 查询黑名单
		 * @param msg
		 */
		private void handlerMethod8(Message msg) {
				// msg.arg1 is not checked here, and code starts as 0, so a body that fails to
				// parse leaves the stored blacklist state as it was.
				String result_comment8 = msg.obj.toString();
				String code = "0";
				JSONObject res = null;
				try {
					res = new JSONObject(result_comment8);
					code = res.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// res cannot be null here, because code only becomes 200 after the JSON has
				// parsed.
				if (code.equals("200")) {
					// These are the defaults used when the Data fields are missing. For example,
					// with no Data, state stays 2 and level stays 1, so 暂时 is stored under uid 0.
					String uid = "0";
					String state = "2";
					String level = "1";
					JSONObject data;
					try {
						data = res.getJSONObject("Data");
						uid = data.getString("uid");
						state = data.getString("state");
						level = data.getString("level");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 状态
					if (state.equals("1")) {
						// A state of 1 stores no, and blanklist_runnable then stops asking again.
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid, "no");
					}
					// 状态不可用
					else {
						// 禁言类型
						// 暂时禁言
						if (level.equals("1")) {
							SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid, "暂时");
						}
						// 永久禁言
						else {
							SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid, "永久");
						}

					}
				}
		}

		// 查询非法词汇接口
		private void handlerMethod7(Message msg) {
				String result_comment7 = msg.obj.toString();
				String vocabulary = JsonUtil.getAllIllegalVocabulary(result_comment7);
				// A failed request arrives as "null": the list in use and its cache stay as they are.
				if (vocabulary == null) {
					return;
				}
				// The list is saved so that initView on the next launch compiles it straight away.
				// The pattern is recompiled so the next comment is checked against it.
				format = vocabulary;
				SharedPreferencesUtils.putStringValue(FigureCommentActivity.this, "IlleagalVocabulary","format", format);
				pattern = Pattern.compile(format);
		}

		// 上划加载更多
		private void handlerMethod6(Message msg) {
			// Stops the load indicator first, so it also stops when the request failed.
			lv_user_latestcomment.stopLoadMore();
			if (msg.arg1 == 200) {
				String result_comment6 = msg.obj.toString();
				//收集好的list
				resultBean = JsonUtil.getNewsCommentsList(result_comment6);
				// 把其他用户的评论list获取到
				if (resultBean != null) {
					List<ResultBean.LatestComment> latestComments_list1 = new ArrayList<ResultBean.LatestComment>();
					latestComments_list1 = resultBean.getLatestComments();
					if (!"".equals(latestComments_list1) && latestComments_list1.size() != 0) {
						// The new page is appended to the shared list. The adapter is created only
						// if no first page ever set one up.
						latestComments_List.addAll(latestComments_list1);
						// 通知adapter更新数据
						if (news_comments_adapter == null) {
							news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
							lv_user_latestcomment.setAdapter(news_comments_adapter);
						} else {
							news_comments_adapter.setNews_Lists(latestComments_List);
							news_comments_adapter.notifyDataSetChanged();
						}

						// If the total is a multiple of 20, the last page was full. For example,
						// 20 + 20 = 40 keeps paging on, while 20 + 7 = 27 gives a remainder and
						// turns it off.
						if (latestComments_List.size() % 20 == 0) {
							lv_user_latestcomment.setFooterViewText("下拉加载更多");
						} else {
							// 1.停止加载更多
							flag_on_load_more = false;
							// 2.去除footerView
							lv_user_latestcomment.removeFooterView(1);
						}

					} else {
						// An empty page means the end of the list. The adapter gets its end flag,
						// and paging stops.
						if (news_comments_adapter == null) {
							news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
							news_comments_adapter.setFlag_second_equal_20times(true);
							lv_user_latestcomment.setAdapter(news_comments_adapter);
						} else {
							news_comments_adapter.setNews_Lists(latestComments_List);
							news_comments_adapter.setFlag_second_equal_20times(true);
							news_comments_adapter.notifyDataSetChanged();
						}
						// 上划加载更多
						// 1.停止加载更多
						flag_on_load_more = false;
						// 2.去除footerView
						lv_user_latestcomment.removeFooterView(1);
					}
				}
			}
		}

		//验证我的收藏是否收藏了本文章
		private void handlerMethod5(Message msg) {
		}

		//取消收藏
		private void handlerMethod4(Message msg) {
		}

		//收藏文章
		private void handlerMethod3(Message msg) {
		}

		// Handles the first load that getIntents requests. It shows the list, hides the progress
		// frame, and sets paging by page size.
		private void handlerMethod2(Message msg) {
			if (msg.arg1 == 200) {
				String result_comments = msg.obj.toString();
				String code = null;
				try {
					JSONObject res = new JSONObject(result_comments);
					code = res.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// code等于200代表网络请求成功
				if (code != null && code.equals("200")) {
					resultBean = JsonUtil.getNewsCommentsList(result_comments);
					// Logs the parsed bean under the tag test.
					Log.i("test", resultBean+"resultBean");
					// 把其他用户的评论list获取到
					if (resultBean != null) {
						latestComments_List = resultBean.getLatestComments();
						if (!"".equals(latestComments_List) && latestComments_List.size() != 0) {
							if (latestComments_List.size() < 20) {
								// 1.请求完数据后把listView显示
								news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
								lv_user_latestcomment.setVisibility(View.VISIBLE);
								lv_user_latestcomment.setAdapter(news_comments_adapter);
								// 2.把评论的进度条去掉
								fl_fragmen.setVisibility(View.GONE);
								// 3.设置是否上划加载更多
								flag_on_load_more = false;
								// 4.移除footerView
								lv_user_latestcomment.removeFooterView(1);
							} else if (latestComments_List.size() == 20) {
								// 1.设置可以划
								lv_user_latestcomment.setPullLoadEnable(true);
								// 2.请求完数据后把listView显示
								news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
								lv_user_latestcomment.setVisibility(View.VISIBLE);
								lv_user_latestcomment.setAdapter(news_comments_adapter);
								// 3.把评论的进度条去掉
								fl_fragmen.setVisibility(View.GONE);
								// 4.判断是否开启上划加载更多
								flag_on_load_more = true;
							}
						} else {
							// With no comments, one entry from Utils.getMyLatestComment() is
							// added, so the list shows a single row.
							ResultBean.LatestComment myLatestComment = Utils.getMyLatestComment();
							latestComments_List.add(myLatestComment);
							news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
							lv_user_latestcomment.setVisibility(View.VISIBLE);
							lv_user_latestcomment.setAdapter(news_comments_adapter);
							// 掉进度条
							fl_fragmen.setVisibility(View.GONE);
						}

					} else {
						// If parsing returned null, the entry is appended to the list the activity
						// already holds. On the first load this is the empty initial list.
						ResultBean.LatestComment myLatestComment = Utils.getMyLatestComment();
						latestComments_List.add(myLatestComment);
						news_comments_adapter = new NewsCommentActivityAdapterNEW(getApplicationContext(), latestComments_List,"3");
						lv_user_latestcomment.setVisibility(View.VISIBLE);
						lv_user_latestcomment.setAdapter(news_comments_adapter);
						// 掉进度条
						fl_fragmen.setVisibility(View.GONE);
					}
				}
			}

		}

		// Handles the result of posting a top-level comment. A status other than 200 shows the
		// illegal-content message.
		private void handlerMethod1(Message msg) {
			// 一级回复提交成功
			if (msg.arg1 == 200) {
				String code = null;
				try {
					JSONObject res = new JSONObject(msg.obj.toString());
					code = res.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// code等于200代表网络请求成功
				if (code != null && !code.equals("200")) {
					// Code 406 marks the user as blacklisted. 暂时 is stored, and blanklist_runnable
					// is started after 10 ms. It then checks again every hour while the stored
					// value stays 暂时.
					if (code.equals("406")) {
						Toast.makeText(FigureCommentActivity.this, "此用户在黑名单中，无法发表评论",Toast.LENGTH_SHORT).show();
						// 定时查询黑名单是否过期
						int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid + "", "暂时");
						blanklist_handler.postDelayed(blanklist_runnable, 10);
					} else {
						Toast.makeText(FigureCommentActivity.this, "发表评论失败，请重新输入", Toast.LENGTH_SHORT).show();
					}
				}
				else {
					// On success, the first page is fetched again with what 12, so the new comment
					// appears and the list scrolls.
					Toast.makeText(FigureCommentActivity.this, "评论提交成功！",Toast.LENGTH_SHORT).show();
					int uid_user = UserController.getBDUserInfo(FigureCommentActivity.this).getUser_Id();
					CommentController.GetNewsCommentByOk(News_ReferUrl,"3", "20",
							"50", "3", null, "true","true", uid_user, handler, 12);
				}

			} else {
				Toast.makeText(FigureCommentActivity.this, "提交失败，您输入的内容含有非法字符", Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * 获取文章详情
		 * @param msg
		 */
		private void handlerMethod100(Message msg) {
		}

	};

	// A new dialog is made on each showCommentDialog. It is kept in a field so the back-key
	// listener can dismiss it.
	private InputDialog	commentDialog = null;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume and onPause calls are a pair around each visible session, and
		// they are used for session timing.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_figure_comment);
		initView();
		getIntents();
		setViewData();

	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		reload_text1 = (TextView) findViewById(R.id.reload_text1);
		reload_text2 = (TextView) findViewById(R.id.reload_text2);
		reload_image = (ImageView) findViewById(R.id.reload_image);
		rl_input = (RelativeLayout) findViewById(R.id.rl_input_figure);
		lv_user_latestcomment = (LatestCommentXListView) findViewById(R.id.lv_user_latestcomment);
		// Pull loading is on from the start. Each load result then turns it off or keeps it on.
		lv_user_latestcomment.setPullLoadEnable(true);
		getSystemService(LAYOUT_INFLATER_SERVICE);

		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);

		reload_btn = (Button) findViewById(R.id.reload_btn);

		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		asyn = new AsyncBitmapLoader(this);

		// This activity is the click listener. onClick dispatches on the view id.
		reload_linearlayout.setOnClickListener(this);
		reload_btn.setOnClickListener(this);

		// 取出非法字符
		format = SharedPreferencesUtils.getStringValue(this, "IlleagalVocabulary", "format", "冰毒");
		pattern = Pattern.compile(format);

		rl_input.setOnClickListener(this);


		listViewItemClick();

		// 设置日夜间渲染
		dayOrNightSetting();

		//开启上划加载更多
		onloadmore();

		// 首次启动时开启查询非法词汇的定时器
		int timerCount = SharedPreferencesUtils.checkFlagValue(this, "timertask", "timerCount", 0);
		if (timerCount == 0) {
			voc_handler.postDelayed(voc_runnable, 10);
			timerCount++;
			SharedPreferencesUtils.putValue(this, "timertask", "timerCount", timerCount);
		}
	}

	//开启上划加载
	private void onloadmore() {

		// onLoadMore posts what 11 instead of calling the handler method directly, so the work is
		// queued behind any results already waiting on the handler.
		lv_user_latestcomment.setXListViewListener(new LatestCommentXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				Message msg = new Message();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * 设置日夜间渲染
	 */
	private void dayOrNightSetting() {
		// The night and day branches set the same views, so each change made in one branch needs a
		// matching change in the other.
		if (AboutController.getNightModle(this)) {
			// ImageView.setAlpha(int) takes 0 to 255. A value of 77 is about 30 percent opacity,
			// and 255 is fully opaque.
			reload_image.setAlpha(77);
			rl_input.setBackgroundColor(getResources().getColor(R.color.input_comment_night));
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		} else {
			reload_image.setAlpha(255);
			rl_input.setBackgroundColor(getResources().getColor(R.color.input_comment_day));
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/*************** item条目点击 ***************/

	private void listViewItemClick() {
		// item条目点击
		lv_user_latestcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as an index into latestComments_List. For example, id 3
				// becomes the string "3", which parses to 3. An id outside the int range would
				// throw NumberFormatException.
				int listId = Integer.parseInt("" + id);
				if(latestComments_List != null){
					// Utils.isDoubleClick stops a second quick tap from opening the detail screen
					// twice.
					if(Utils.isDoubleClick()){
						return;
					}
					if (listId >= 0 && listId < latestComments_List.size()) {
						Intent intent = new Intent();

						intent.setClass(getApplicationContext(), UserCommentDetailActivity.class);
						// The index is sent to the detail screen, and onActivityResult reads it
						// back from the result to find the comment to refresh.
						intent.putExtra("commentIdInNewsText", Integer.parseInt("" + id));
						intent.putExtra("latestCommentsId",latestComments_List.get(listId).getId());
						// 传递评论人的id和nick
						intent.putExtra("uid_comment",latestComments_List.get(listId).getUId());
						intent.putExtra("unick_comment",latestComments_List.get(listId).getUNick());
						intent.putExtra("content", latestComments_List.get(listId).getContent());
						intent.putExtra("creatTime", latestComments_List.get(listId).getCreateTime());

						// 传递artId

						intent.putExtra("artId", latestComments_List.get(listId).getArtId());
						// 传递artTitle
						intent.putExtra("artTitle", latestComments_List.get(listId).getArtTitle());

						intent.putExtra("artType", "3");
						// 随便定义个界面请求码
						int requestCode = 0;
						// 获取点击的条目回复的数量，为了用于负责回复里面的回复是否需要刷新
						if (latestComments_List.get(Integer.parseInt("" + id)).getReplyList() == null) {
							// A comment with no reply list counts as 0 replies. The count is
							// stored under 回复数 before the detail screen opens.
							old_reply_count = 0;
						} else {
							old_reply_count = latestComments_List.get(Integer.parseInt("" + id)).getReplyList().size();
						}
						SharedPreferencesUtils.putValue(getApplicationContext(), "回复数", "old_reply_count",old_reply_count);
						// Request code 0 is the case that onActivityResult handles.
						startActivityForResult(intent, requestCode);
					}
				}
			}
		});

	}

	private void getIntents() {
		Intent intent = getIntent();
		// 获取到传递来的文章详情url
		News_ReferUrl = intent.getStringExtra("News_ReferUrl");
		// 获取到传递来的文章详情title
		News_PaperTitle = intent.getStringExtra("News_PaperTitle");

		// If the caller passes any non-empty Figure_CommentInput, the input dialog opens at once.
		String commentInput = intent.getStringExtra("Figure_CommentInput");
		if (commentInput != null && !commentInput.equals("")) {
			showCommentDialog();
		}

		// 请求评论接口
		int uid_user = UserController.getBDUserInfo(this).getUser_Id();
		// The first page is requested only when the network is up. Otherwise the reload panel is
		// shown.
		if(NetworkUtil.isNetworkConnected(this)){
			CommentController.GetNewsCommentByOk(News_ReferUrl, "3", "20", "50", "3", null,"true","true", uid_user, handler, 2);
		} else {
			Toast.makeText(this, "请求数据失败！", Toast.LENGTH_SHORT).show();
			reload_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_input_figure: // 打开输入框
			showCommentDialog();
			break;
		// 收藏
		case R.id.iv_comment_collect:
			// Not logged in opens LoginActivity. Collect results return as what 3, and cancel
			// results return as what 4.
			if (!flag_collect_article) {
				if (UserController.isUserLogin(this)) {
					if(Utils.isDoubleClick()){
						return;
					}
					int uid_user = UserController.getBDUserInfo(this).getUser_Id();
					CommentController.CollectArticle(News_ReferUrl,uid_user, News_PaperTitle, handler, 3);
					flag_collect_article = false;
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				if (UserController.isUserLogin(this)) {
					if(Utils.isDoubleClick()){
						return;
					}
					int uid_user = UserController.getBDUserInfo(this).getUser_Id();
					CommentController.CancelCollect(News_ReferUrl, uid_user, handler, 4);
					flag_collect_article = true;
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_comment_share:// 分享
			// Case 5 picks the general share call in shareMethod.
			shareMethod(5);
			break;
		case R.id.reload_btn:
			// The value hello marks that no article text is cached for this URL. Cached text is
			// posted to the handler instead of fetching the article again.
			String paperString = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "news", News_ReferUrl, "hello");
			if (!paperString.equals("hello")) {
				Message msgMessage = new Message();
				msgMessage.what = 0;
				msgMessage.arg1 = 200;
				msgMessage.obj = paperString;
				handler.sendMessage(msgMessage);
			} else {
				if (NetworkUtil.isNetworkConnected(this)) {
					// Without cached text, the article is requested and returns as what 100.
					ThemeController.getArticleDetail(News_ReferUrl, handler, 100);
					reload_linearlayout.setVisibility(View.GONE);
				} else {
					Toast.makeText(this, "请求数据失败！", Toast.LENGTH_SHORT).show();
					reload_linearlayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}


	/**
	 * @Title: shareMethod @Description: 分享 @param @param share_num @return void @throws
	 */
	private void shareMethod(int share_num) {
		Bitmap bmp = null;
		String thumImage = null;
		// Only the first image in a comma-separated list is used as the thumbnail. For example,
		// a.jpg,b.jpg gives a.jpg. With no image, the app logo bitmap is used and thumImage stays
		// null.
		if(flash_News != null && flash_News.getArt_Image() != null && !("".equals(flash_News.getArt_Image()))){
			if (flash_News.getArt_Image().indexOf(",") > -1) {
				thumImage = flash_News.getArt_Image().substring(0, flash_News.getArt_Image().indexOf(","));
			} else {
				thumImage = flash_News.getArt_Image();
			}
		} else{
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logos);
		}
		if(flash_News != null){
			// Values 1 to 5 pick the share channel. Each call sends the same title, the share URL
			// with &type=1 appended, the image and the reader text.
			switch (share_num) {
			case 1:
				UMShareManager.UMSendShareByClick_wxcircle(FigureCommentActivity.this,
						"我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1", bmp,
						flash_News.getArt_Docu_Reader(), thumImage);
				break;
			case 2:
				UMShareManager.UMSendShareByClick_weixin(FigureCommentActivity.this,
						"我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1", bmp,
						flash_News.getArt_Docu_Reader(), thumImage);
				break;
			case 3:
				UMShareManager.UMSendShareByClick_qq(FigureCommentActivity.this,
						"我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1", bmp,
						flash_News.getArt_Docu_Reader(), thumImage);
				break;
			case 4:
				UMShareManager.UMSendShareByClick_qqzone(FigureCommentActivity.this,
						"我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1", bmp,
						flash_News.getArt_Docu_Reader(), thumImage);
				break;
			case 5:
				UMShareManager.UMSendShare(FigureCommentActivity.this, "我正在看：" + flash_News.getArt_Title(),
						flash_News.getShareUrl() + "&type=1", bmp, flash_News.getArt_Docu_Reader(),
						thumImage);
				break;
			default:
				break;
			}
		}
	}

	private void setViewData() {
		if (UserController.isUserLogin(this)) {
			int uid_userCollectNews = UserController.getBDUserInfo(this).getUser_Id();
			// A user id of 0 counts as not logged in, and no collection query is sent. The result
			// returns as what 5.
			if (uid_userCollectNews != 0) {// 已经登录
				CommentController.GetCollectionByUid(uid_userCollectNews, 5000, null, handler, 5);
			}

		}
	}

	private void showCommentDialog() {
		// 判断用户是否已经登录，没有登录走到登录界面，登录过则走到输入界面
		if (UserController.isUserLogin(this)) {
			commentDialog = new InputDialog(this, R.style.song_option_dialog,
					new InputDialog.OnCustomDialogListener() {
						@Override
						public void back(String eValue) {
							// 一级评论
							int uid = UserController.getBDUserInfo(FigureCommentActivity.this).getUser_Id();
							String unick = UserController.getBDUserInfo(FigureCommentActivity.this).getUserNickName();
							// Empty or null input is rejected before the regex check, and nothing
							// is sent.
							if(eValue == null || eValue.equals("")){
								Toast.makeText(FigureCommentActivity.this, "请输入您要发表的内容",Toast.LENGTH_SHORT).show();
								return;
							}
							// matches() needs the whole input to match the pattern. The server's list
							// is built as [\s\S]*(words)[\s\S]*, so text that contains a listed word
							// anywhere in it matches here.
							Matcher m = pattern.matcher(eValue);
							// 输入信息不含特殊字符
							if (!m.matches()) {
								// The answer returns as what 1 and is handled by handlerMethod1.
								CommentController.InsertUserComment(News_ReferUrl,
										News_PaperTitle, null, uid, unick, eValue, 1,"-1", null, "-1", null, null, null, "3", handler,1);
							} else {
								Toast.makeText(FigureCommentActivity.this, "此条内容含有敏感词汇,禁止评论", Toast.LENGTH_SHORT).show();
							}
						}
					});
			commentDialog.setKeyImeChangeListener(new InputDialog.KeyImeChange() {
				@Override
				public void onKeyIme(int keyCode, KeyEvent event) {
					// The back key closes the dialog while the soft keyboard is open.
					if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {// 当按下返回键的时候需要我们处理逻辑
						Log.i("test", "返回键在外面");
						commentDialog.dismiss();
					}
				}
			});
			commentDialog.show();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded to UMShareAPI first, so share callbacks still work when the result carries no
		// data.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// If the extra is missing, this defaults to 0, which refreshes the first comment.
			commentIdInNewsText = data.getIntExtra("commentIdInNewsText", 0);
			int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			switch (requestCode) {
			//新闻评论详情界面请求码
			case 0:
				// 刷新评论列表
				CommentController.GetReplyByCid(latestComments_List.get(commentIdInNewsText).getId(), 3, null,uid, handler, 9);
				break;
			default:
				break;
			}
		}
	}

	// Type 0 copies a fresh reply result into the list entry in place. The replies are converted
	// to the NewsComment form, and the praise state and both counts are updated. A null bean
	// changes nothing.
	private void setList(int type, ReplyResultBean this_bean, int commentIdInNewsText) {
		ResultBean.LatestComment  myLatestComment;
		List<JsonNewsComment> thisComment_list;
		List<ResultBean.LatestComment.NewsComment> this_list;
		switch (type) {
			case 0:
				if(this_bean != null){
					// 评论条目（点击刷新）
					myLatestComment = latestComments_List.get(commentIdInNewsText);
					// 1.把replys转成另外一个类型的集合list
					thisComment_list = this_bean.getReplys();
					this_list = Utils.copyJsonNewsToNews(thisComment_list);
					myLatestComment.setReplyList(this_list);
					// 2.同步赞的状态和数量
					myLatestComment.setIsPraise(this_bean.getIsPraise());
					myLatestComment.setPraiseCount(this_bean.getPraiseCount());
					// 3 .更新数量
					myLatestComment.setReplyCount(this_bean.getReplyCount());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 让listView跳转到最新评论的位置
	 *  @return void
	 */
	private void runToLateatPlace() {
		// 跳转到listView中latest的地方
		int px = 45;
		// 45 dp is converted to pixels, so the offset looks the same on every screen density.
		int px1 = Utils.dip2px(MyApplication.getInstance(), px);
		// Places list position 1 at that pixel offset below the top of the list view.
		lv_user_latestcomment.setSelectionFromTop(1, px1);
	}

}
