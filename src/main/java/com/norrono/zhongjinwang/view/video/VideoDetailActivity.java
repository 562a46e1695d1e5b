/*
 * Shows one video's detail screen: a player at the top, then a list whose two header views hold a
 * WebView description and a comment header, followed by paged comments. onCreate builds the views,
 * applies day or night colors, reads the Video and a start state from the Intent to set up the
 * shared media player and request the first comments, and then checks the user's collections.
 * Requests made through CommentController and ThemeController are handed the handler plus a
 * message code, and its switch on that code decides how each response updates the list, badge,
 * collect icon or the cached blacklist and vocabulary. An accelerometer listener, registered from
 * onResume to onPause, posts code 13 to switch the player into landscape fullscreen.
 */
package com.norrono.zhongjinwang.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.comment.NewsTextAdapterNEW;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.ReplyResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean.LatestComment;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean.LatestComment.NewsComment;
import com.norrono.zhongjinwang.entitiy.comments.UserArticleCollection;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCMediaManager;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCVideoPlayerDetail;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.comment.UserCommentDetailActivity;
import com.norrono.zhongjinwang.view.customview.LatestCommentXListView;
import com.norrono.zhongjinwang.view.customview.myDialog.InputDialog;
import com.norrono.zhongjinwang.view.customview.slidefinish.SwipeBackActivity;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface") public class VideoDetailActivity extends SwipeBackActivity implements View.OnClickListener{

	private ImageView iv_exit;
 	private RelativeLayout rl_exit;
	private WebView webview_video_detail;
	private View lv_headView;


	private FrameLayout fl_fragmen;
	/**
	 * Index into latestComments_List of the comment opened for replies; onActivityResult sets it
	 * and case 9 uses it to update that row.
	 */
	private int commentIdInNewsText;
	/**
	 * Holds one placeholder comment until the first response arrives, then whichever page list the
	 * handler assigns; case 6 appends later pages to it, and list clicks index into it by item id.
	 */
	private List<LatestComment> latestComments_List=new ArrayList<LatestComment>();
	private LatestCommentXListView lv_user_latestcomment;
	private View lv_commentView;
	private JCVideoPlayerDetail jcVideoPlayer;
	private NewsTextAdapterNEW news_adapter;
	private Video video;
	private ResultBean resultBean;
	private ReplyResultBean bean;
	/**
	 * Cleared once a page shorter than 20 arrives, which stops case 11 from asking for another
	 * page.
	 */
	private boolean flag_on_load_more=true;
	private boolean flag_text_click=false;
	private ProgressBar mprogressbar;
	private LinearLayout ll_news_bottom;
	private RelativeLayout rl_video_detail_headview;
	private ImageView iv_comment_share;
	private ImageView iv_comment_remark;
	private ImageView iv_comment_count;
	private ImageView iv_comment_collect;
	private String url_share;
	/**
	 * Reply count of the clicked comment before the reply screen opens, also saved to preferences
	 * so it can be compared after replying.
	 */
	private int old_reply_count=0;
	/**
	 * Intent extra; when it equals "true", the first comment load ends by scrolling to the
	 * comments.
	 */
	private String flag_run_comment;
	/**
	 * Regex source of the banned-word pattern, read from preferences and replaced by case 7 when a
	 * fresh list arrives.
	 */
	private String format;
	/**
	 * Decided per sensor event in JCAutoFullscreenListener; only when true does that event post an
	 * orientation change.
	 */
	private boolean flag_sendMsg;
	private Pattern pattern;
	/**
	 * Counts finished page loads so that fl_fragmen is hidden on the first one only.
	 */
	int pageFinishCount=0;
	/**
	 * Mirrors whether this video is in the user's collection; the collect button reads it to
	 * choose between collecting and cancelling, and cases 3, 4 and 5 set it.
	 */
	private boolean flag_collect_article=false;
	final Handler voc_handler = new Handler();  
	/**
	 * Requests the banned-word list (answered in case 7) and reposts itself to run again five days
	 * later (86400000 ms is one day).
	 */
	Runnable voc_runnable = new Runnable() {  
	    
	    @Override  
	    public void run() {  
	    	CommentController.GetAllIllegalVocabulary(handler,7);
	        voc_handler.postDelayed(this, 86400000*5);  
	    }  
	}; 
	final Handler blanklist_handler = new Handler();  
	/**
	 * Asks the server for the user's blacklist state (answered in case 8) and repeats every hour
	 * while the cached state for this uid is still "暂时"; any other stored value ends the
	 * repeating.
	 */
	Runnable blanklist_runnable = new Runnable() {  
	    
	    @Override  
	    public void run() {  
	    	int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			CommentController.CheckUser(uid, handler, 8);
			String state=SharedPreferencesUtils.getStringValue(getApplicationContext(), "黑名单", uid+"", "暂时");
			if(state.equals("暂时")){
				blanklist_handler.postDelayed(this, 3600000);  
			}
	    }  
	}; 
	private Handler mHandler=new Handler();
	/**
	 * Receives every asynchronous result on the main thread; message.what is the code passed with
	 * the request, arg1 carries the HTTP status and obj the response body.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message message){
			switch(message.what){
			// Code 1: result of posting a comment from the input dialog.
			case 0:
				break;
			case 1:
				if(message.arg1==200){
					String str = null;
					try {
						str = new JSONObject(message.obj.toString()).getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On success the whole comment list is requested again with code 12, so the
					// new comment shows and the list scrolls to it.
					if("200".equals(str)){
						ToastUtil.showToast(getApplicationContext(), "评论提交成功！");
						int uid_user = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
						String newsId_string = video.getCode();							
						CommentController.GetNewsCommentByOk(newsId_string, "3", "20", "50", "3", null, "true","true",uid_user , handler, 12);
					}else if("406".equals(str)){
						ToastUtil.showToast(getApplicationContext(), "此用户在黑名单中，无法发表评论");
						int uid = UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid+"", "暂时");
						blanklist_handler.postDelayed(blanklist_runnable, 10);
					}else{
						ToastUtil.showToast(getApplicationContext(), "发表评论失败，请重新输入");
					}
				}else{
					ToastUtil.showToast(getApplicationContext(), "提交失败，您输入的内容含有非法字符");
				}
				break;
			// Code 2: the first page of comments requested in getIntents, 20 per page.
			case 2:
				if(message.arg1==200){
					String result_comments=message.obj.toString();
					String code=null;
					try {
						code = new JSONObject(result_comments).getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(code!=null&&code.equals("200")){
						resultBean=JsonUtil.getNewsCommentsList(result_comments);
						if(resultBean!=null){							
							latestComments_List=resultBean.getLatestComments();
							if("".equals(latestComments_List)==false&&latestComments_List.size()!=0){	
								// A page shorter than 20 means there are no more comments: paging
								// is switched off and the footer removed; a full page of 20 leaves
								// load-more enabled.
								if(latestComments_List.size()<20){	//post请求传过去的值				
									Collections.sort(latestComments_List);
									news_adapter.setFlag_loading_state(4);
									news_adapter.setNews_Lists(latestComments_List);
									news_adapter.notifyDataSetChanged();		
									flag_on_load_more=false;	
									lv_user_latestcomment.removeFooterView(1);
									setBadgeView(resultBean.getCommentCount());
								}else if(latestComments_List.size()==20){		
									lv_user_latestcomment.setPullLoadEnable(true);
									Collections.sort(latestComments_List);
									news_adapter.setFlag_loading_state(4);
									news_adapter.setNews_Lists(latestComments_List);
									news_adapter.notifyDataSetChanged();	
									setBadgeView(resultBean.getCommentCount());
								}
							}
						}
					}
				}
				// Runs for every response, even a failed one, so opening with the comment flag
				// still scrolls to the comments.
				if(flag_run_comment!=null&&flag_run_comment.equals("true")){
					runToLateatPlace();
				}
				break;
			// Code 3: response to collecting the video; on 200 the icon turns to collected in the
			// current theme and the flag flips.
			case 3:
				if(message.arg1==200){
					ToastUtil.showToast(getApplicationContext(), "视频收藏成功！");
					if(AboutController.getNightModle(getApplicationContext())){
						iv_comment_collect.setImageResource(R.drawable.image_comment_collected_night);
					}else{
						iv_comment_collect.setImageResource(R.drawable.image_comment_collected);
					}
					flag_collect_article=true;
				}else{
					ToastUtil.showToast(getApplicationContext(), "请求数据失败！");
				}
				break;
			// Code 4: response to cancelling the collection; success requires both HTTP 200 and a
			// body Code of "200".
			case 4:
				if(message.arg1==200){
					String myString=null;
					try {			
						myString = new JSONObject(message.obj.toString()).getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if("200".equals(myString)){
						ToastUtil.showToast(getApplicationContext(), "取消收藏成功！");
						if(AboutController.getNightModle(getApplicationContext())){
							iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect_night);
						}else{
							iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect);
						}
						flag_collect_article=false;
					}else{
						ToastUtil.showToast(getApplicationContext(), "取消收藏失败！");
					}
				}
				break;
			// Code 5: the user's collection list from setData; if any entry's article id equals
			// this video's code, the collect icon and flag switch to collected.
			case 5:
				if(message.arg1==200){
					String result5 = message.obj.toString();
					String str = null;
					try {
						str = new JSONObject(result5).getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if("200".equals(str)){
					List<UserArticleCollection> user_UserArticleCollectionList = JsonUtil.getUserCollectionList(result5);
					if(user_UserArticleCollectionList!=null&&user_UserArticleCollectionList.size()!=0){
						for (UserArticleCollection u : user_UserArticleCollectionList) {
							if (u.getArtId().equals(video.getCode())) {
								if (AboutController.getNightModle(
										getApplicationContext())) {
									iv_comment_collect.setImageResource(R.drawable.image_comment_collected_night);
			    				} else {
			    					iv_comment_collect.setImageResource(R.drawable.image_comment_collected);
			    				}
								flag_collect_article=true;
			    			}
						}
					}
					}
				}
				break;
			// Code 6: a further page from case 11. stopLoadMore runs first so the list leaves its
			// loading state even when the request failed.
			case 6:
				lv_user_latestcomment.stopLoadMore();
				if(message.arg1==200){
					resultBean=JsonUtil.getNewsCommentsList(message.obj.toString());
					if(resultBean!=null){
						List<LatestComment> page=resultBean.getLatestComments();
						// Pages are appended, so the adapter gets the whole list accumulated so
						// far; for example a first page of 20 and a second of 7 give 27 rows and
						// end paging.
						latestComments_List.addAll(page);
						news_adapter.setNews_Lists(latestComments_List);
						if(page.size()<20){// 不足一页，没有更多
							flag_on_load_more=false;
							news_adapter.setFlag_second_equal_20times(true);
							lv_user_latestcomment.removeFooterView(1);
						}else{
							lv_user_latestcomment.setFooterViewText("下拉加载更多");
						}
						news_adapter.notifyDataSetChanged();
					}
				}
				break;
			// Code 7: banned-word list from voc_runnable; a usable list replaces format, is cached
			// in preferences and is compiled into the pattern used by the comment dialog.
			case 7:
				String result_comment7 = message.obj.toString();
				String vocabulary = JsonUtil.getAllIllegalVocabulary(result_comment7);
				// A failed request arrives as "null": the list in use and its cache stay as they are.
				if (vocabulary == null) {
					break;
				}
				format = vocabulary;
				SharedPreferencesUtils.putStringValue(VideoDetailActivity.this,"IlleagalVocabulary" , "format", format);
				pattern = Pattern.compile(format);
				break;
			// Code 8: blacklist check from blanklist_runnable. The defaults ("0", "2", "1") apply
			// when parsing fails, and code8 stays "0" if the body is not JSON, which skips the
			// update.
			case 8:
				String result_comment8 = message.obj.toString();
				JSONObject object = null;
				String code8 = "0";
				try {
					object = new JSONObject(result_comment8);
					code8 = object.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(code8.equals("200")){
					String uid = "0";
					String state = "2";
					String level = "1";
					try {
						JSONObject data = object.getJSONObject("Data");
						uid = data.getString("uid");
						state = data.getString("state");
						level = data.getString("level");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// State "1" stores "no"; otherwise level "1" stores "暂时", which keeps the
					// hourly recheck going, and any other level stores "永久".
					if(state.equals("1")){
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid, "no");
					}else if(level.equals("1")){
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid, "暂时");
					}else{
						SharedPreferencesUtils.putStringValue(getApplicationContext(), "黑名单", uid, "永久");
					}
				}
				break;
			// Code 9: replies for the comment the user returned from; the row at
			// commentIdInNewsText gets the new replies, praise state, praise count and reply
			// count.
			case 9:
				if(message.arg1==200){
					String str = null;
					try {
						str = new JSONObject(message.obj.toString()).getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if("200".equals(str)){				
						fl_fragmen.setVisibility(View.GONE);						
						//1.解析回复结果
						String result_reply=message.obj.toString();						
						bean = JsonUtil.getReplyResultBean(result_reply);						
						//2.获取原先评论,并封装成新的评论
						List<NewsComment> latestComments_Other_List=Utils.copyJsonNewsToNews(bean.getReplys());
						//3.将原先listView中的评论覆盖掉(content,replyCommentCount,isPraise,praiseCount)						
						Utils.updateLatestListViewNew(commentIdInNewsText, bean.getIsPraise(), bean.getPraiseCount(), bean.getReplyCount(), latestComments_Other_List, lv_user_latestcomment);
					}else{
						ToastUtil.showToast(getApplicationContext(), "请求格式错误！");
					}
				}
				break;								
			case 10:
				
				break;								
			// Code 11: posted by the list's onLoadMore. The id of the last loaded comment is sent
			// as the cursor for the next 20, and the answer comes back as code 6.
			case 11:
				// 上划加载更多：从当前最后一条评论之后取下一页，结果交给 case 6
				if(latestComments_List.size()>=20&&flag_on_load_more){
					lv_user_latestcomment.setFooterViewText("正在加载...");
					String last_comment_id=latestComments_List.get(latestComments_List.size()-1).getId();
					int uid_user = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
					CommentController.GetNewsCommentByOk(video.getCode(), "3", "20", "50", "3", last_comment_id, "true","true",uid_user , handler, 6);
				}
				break;								
			// Code 12: comment list fetched again after a successful post. Unlike code 2, it
			// builds and sets a new adapter, then scrolls to the comments even when the list is
			// empty.
			case 12:
				if(message.arg1==200){
					String result_comments=message.obj.toString();
					String code=null;
					try {
						code = new JSONObject(result_comments).getString("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(code!=null&&code.equals("200")){
						resultBean=JsonUtil.getNewsCommentsList(result_comments);
						if(resultBean!=null){
							latestComments_List=resultBean.getLatestComments();
							if("".equals(latestComments_List)==false&&latestComments_List.size()!=0){
								if(latestComments_List.size()<20){
									Collections.sort(latestComments_List);
									news_adapter=new NewsTextAdapterNEW(getApplicationContext(), latestComments_List,"2");
									news_adapter.setFlag_loading_state(4);
									lv_user_latestcomment.setAdapter(news_adapter);
									lv_user_latestcomment.removeFooterView(1);
									flag_on_load_more=false;
									setBadgeView(resultBean.getCommentCount());
								}else if(latestComments_List.size()==20){
									lv_user_latestcomment.setPullLoadEnable(true);
									Collections.sort(latestComments_List);
									news_adapter=new NewsTextAdapterNEW(getApplicationContext(), latestComments_List,"2");
									news_adapter.setFlag_loading_state(4);
									lv_user_latestcomment.setAdapter(news_adapter);
									setBadgeView(resultBean.getCommentCount());
								}
							}
						}
						runToLateatPlace();
					}
				}
				break;								
			// Code 13: posted by the sensor listener with arg1 90 or 270; 90 selects landscape and
			// 270 reverse landscape, then the fullscreen button is clicked to enter fullscreen.
			case 13:
				if(message.arg1==90){
					jcVideoPlayer.orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					jcVideoPlayer.fullscreenButton.performClick();
				}else{
					jcVideoPlayer.orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					jcVideoPlayer.fullscreenButton.performClick();
				}
				break;								
			// Code 16: a detail response parsed into a new Video, requested in getIntents when the
			// passed video has no description.
			case 16:
				Log.i("test", "video xiangqing"+message.obj.toString());
				video = JsonUtil.getVideo(message.obj.toString());
				Log.i("test", "video xiangqing"+"video="+video);
				break;								
			}
		}

	};
	private InputDialog commentDialog=null;
	SensorManager sensorManager;
	JCAutoFullscreenListener sensorEventListener;
	/**
	 * Order matters: initView creates the views and the sensor objects, dayOrNightSetting colors
	 * those views, getIntents needs the views and sets video, and setData's collection check (code
	 * 5) compares against video.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_comment);
		initView();
		dayOrNightSetting();
		getIntents();
		setData();
	}
	
	/**
	 * Collections are requested only for a logged-in user with a non-zero uid; 5000 is passed as
	 * the count so the whole list can be scanned in case 5.
	 */
	private void setData() {
		if(UserController.isUserLogin(this)){
			int loginUserUid=UserController.getBDUserInfo(this).getUser_Id();
			if(loginUserUid!=0){
				CommentController.GetCollectionByUid(loginUserUid, 5000,null
				,handler, 5);
			}
		}
	}
	@Override
	protected void onResume() {
        // Listens to the accelerometer only while in the foreground; onPause unregisters the same
        // listener.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }
	@Override
    protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorEventListener);
		// Unless the stored "start_fullscreen" flag is 1, the shared media player is paused and
		// the player is put into state 5; an IllegalStateException from the player is caught and
		// printed.
		int flag_fullscreen=SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", 1);
		if(flag_fullscreen!=1){
			try {
				JCMediaManager.instance().mediaPlayer.pause();
				jcVideoPlayer.setStateAndUi(5);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Puts a new badge with the comment count on the count icon and picks a smaller text size for
	 * longer numbers: 150 gives size 8, 5000 gives 6, 50000 gives 4 and 200000 gives 2. countText
	 * must be an integer string, or parseInt throws NumberFormatException.
	 */
	private void setBadgeView(String countText){
		BadgeView badgeView = new BadgeView(this);
		badgeView.setTargetView(iv_comment_count);
		int commentCount = Integer.parseInt(countText);
		if(commentCount<999){
			badgeView.setTextSize(8);
		}else if(commentCount>999&&commentCount<9999){
			badgeView.setTextSize(6);
		}else if(commentCount>9999&&commentCount<99999){
			badgeView.setTextSize(4);
		}else if(commentCount>99999){
			badgeView.setTextSize(2);
		}
		badgeView.setBadgeCount(commentCount);		
	}

	/**
	 * Colors every view found in initView for the night or day theme; the collect icon starts as
	 * uncollected and case 5 or case 3 switches it later.
	 */
	private void dayOrNightSetting() {
		if(AboutController.getNightModle(VideoDetailActivity.this)){
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			webview_video_detail.setBackgroundColor(getResources().getColor(R.color.video_list_bottomview_night));
			rl_video_detail_headview.setBackgroundColor(getResources().getColor(R.color.video_list_bottomview_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
		  	iv_comment_remark.setImageResource(R.drawable.image_comment_remark_night);
	    	iv_comment_count.setImageResource(R.drawable.image_comment_count_night);
	    	iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect_night);
	    	iv_comment_share.setImageResource(R.drawable.image_comment_share_night);
	    	ll_news_bottom.setBackgroundColor(getResources().getColor(R.color.input_comment_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		}else {
			lv_user_latestcomment.setBackgroundColor(getResources().getColor(R.color.white));
			webview_video_detail.setBackgroundColor(getResources().getColor(R.color.white));
			rl_video_detail_headview.setBackgroundColor(getResources().getColor(R.color.white));
			iv_comment_remark.setImageResource(R.drawable.image_comment_remark);
			iv_comment_count.setImageResource(R.drawable.image_comment_count);
			iv_comment_collect.setImageResource(R.drawable.image_comment_uncollect);
			iv_comment_share.setImageResource(R.drawable.image_comment_share);
			ll_news_bottom.setBackgroundColor(getResources().getColor(R.color.input_comment_day));
	    	mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
		}
	}

	/**
	 * Finds the views, inflates the two list header views, wires click and load-more listeners,
	 * compiles the banned-word pattern from the cached format, and creates the sensor listener
	 * that onResume registers.
	 */
	private void initView() {
		lv_user_latestcomment=(LatestCommentXListView) findViewById(R.id.lv_user_latestcomment);
		jcVideoPlayer = (JCVideoPlayerDetail) findViewById(R.id.videoplayer);
		jcVideoPlayer.rl_backLayout.setOnClickListener(this);
		lv_headView=getLayoutInflater().inflate(R.layout.activity_video_headview,lv_user_latestcomment, false);
		lv_commentView=getLayoutInflater().inflate(R.layout.activity_video_commentview,lv_user_latestcomment,false);
		webview_video_detail = (WebView) lv_headView.findViewById(R.id.webview_video_detail);
		webview_video_detail.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		rl_video_detail_headview = (RelativeLayout) lv_headView.findViewById(R.id.video_detail_headview);	
		
		lv_user_latestcomment.setPullLoadEnable(true);
		//开启上划加载
		lv_user_latestcomment.setXListViewListener(new LatestCommentXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Load-more goes through the handler as code 11 so the paging checks run on the
				// main thread.
				Message msg = new Message();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});
		
		iv_exit = (ImageView) findViewById(R.id.iv_exit);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		
		// The exit button is hidden; back navigation comes from the player's back layout instead.
		rl_exit.setVisibility(View.GONE);
		
		iv_comment_share = (ImageView) findViewById(R.id.iv_comment_share_video);
		iv_comment_remark = (ImageView) findViewById(R.id.iv_comment_remark_video);
    	iv_comment_collect = (ImageView) findViewById(R.id.iv_comment_collect_video);
    	iv_comment_count = (ImageView) findViewById(R.id.iv_comment_count_video);
		ll_news_bottom = (LinearLayout) findViewById(R.id.ll_news_bottom_video);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
	    mprogressbar=(ProgressBar) findViewById(R.id.progressbar);
	    
    	rl_exit.setOnClickListener(this);
    	iv_comment_collect.setOnClickListener(this);
		iv_comment_remark.setOnClickListener(this);
    	iv_comment_count.setOnClickListener(this);
    	iv_comment_share.setOnClickListener(this);
		
    	//设置视频详情网页
		webview_video_detail.getSettings().setJavaScriptEnabled(true);
    	webview_video_detail.setWebViewClient(new MyWebViewClient());
    	//判断敏感词汇
    	format = SharedPreferencesUtils.getStringValue(this,"IlleagalVocabulary" , "format", "冰毒");
		// Falls back to the default word when no list has been cached yet; case 7 replaces the
		// pattern once the server list arrives.
		pattern = Pattern.compile(format);
		// The fetch is started only while the persisted "timerCount" is 0; the counter is then
		// stored as 1, so later launches use the cached list and only the run started here keeps
		// repeating every five days.
		int timerCount=SharedPreferencesUtils.checkFlagValue(this, "timertask", "timerCount", 0);
		if(timerCount==0){
			voc_handler.postDelayed(voc_runnable, 10);  
			timerCount++;
			SharedPreferencesUtils.putValue(this, "timertask", "timerCount", timerCount);
		}
    	
    	listViewItemClick();
    	
    	//方向监听设置
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorEventListener = new JCAutoFullscreenListener();
	}
	 //listView item的点击事件
	 private void listViewItemClick() {
			// Opens the reply screen for the tapped comment; the item id is used as an index into
			// latestComments_List and must lie in 0 to size minus 1, and taps that
			// Utils.isDoubleClick reports as repeats are ignored.
			lv_user_latestcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						final int position, final long id) {
					int listId=Integer.parseInt(""+id);
					if(latestComments_List!=null&&Utils.isDoubleClick()==false){
						if(listId>=0&&listId<latestComments_List.size()){
							Intent intent=new Intent();					
							intent.setClass(getApplicationContext(), UserCommentDetailActivity.class);			
							//将commentId传进去,用来和评论成功后id一致,来覆盖评论成功后的内容
							intent.putExtra("commentIdInNewsText", Integer.parseInt(""+id));
							
							intent.putExtra("latestCommentsId", latestComments_List.get(listId).getId());
							intent.putExtra("uid_comment", latestComments_List.get(listId).getUId());
							intent.putExtra("unick_comment", latestComments_List.get(listId).getUNick());
							intent.putExtra("content", latestComments_List.get(listId).getContent());
							intent.putExtra("creatTime", latestComments_List.get(listId).getCreateTime());
							intent.putExtra("artId", latestComments_List.get(listId).getArtId());
							intent.putExtra("artTitle", latestComments_List.get(listId).getArtTitle());//评论文章标题
							intent.putExtra("artType", "2");//评论条目类型（2视频）
							
							// Request code 0 is the value onActivityResult switches on to reload
							// that comment's replies.
							int requestCode;
							if(latestComments_List.get(Integer.parseInt(""+id)).getReplyList()==null){
								old_reply_count=0;
							}else{
								old_reply_count=latestComments_List.get(Integer.parseInt(""+id)).getReplyList().size();
							}
							SharedPreferencesUtils.putValue(getApplicationContext(), "回复数", "old_reply_count", old_reply_count);
							requestCode=0;
							startActivityForResult(intent, requestCode);

						}
					}				
				}

			});

		}
	/**
	 * Reads the video, the player state (default -1) and the comment flag, builds the detail and
	 * share links from the video code, connects this player to the shared media manager, loads the
	 * description page, and then requests the first comments with code 2.
	 */
	private void getIntents() {
		Intent intent=getIntent();
		video=(Video) intent.getSerializableExtra("video");
		int state = intent.getIntExtra("state", -1);
		flag_run_comment=intent.getStringExtra("comment");
		SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", -1);
		//由视频编号拼出详情页链接
		String link=null;
		if(video!=null&&video.getCode()!=null){
			try {
				// The digits of the code are split into a first group of up to 8 digits and a
				// second group of up to 9, with a fixed literal placed between them; for a code
				// "12345678901", group 1 is "12345678" and group 2 is "901".
				Pattern pattern = Pattern.compile("([0-9]{1,8})([0-9]{1,9})");
				Matcher matcher = pattern.matcher(video.getCode());
				matcher.find();
				link=matcher.group(1)+"d11022n"+matcher.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		String linkString;
		if(AboutController.getNightModle(this)){
			linkString="http://api.example/Web/VedioDetailBlack.aspx?Code="+link;
		}else {
			linkString="http://api.example/Web/VedioDetail.aspx?Code="+link;
		}		 
		url_share="http://m.example/shipin/"
				+link
				+".html";
		jcVideoPlayer.setUp(video.getVedioUrl(), "");
		Log.i("test", "shiping bofang "+video.getVedioUrl());
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.display(jcVideoPlayer.thumbImageView, video.getImage());
		Log.i("test", "video state"+state);
        // The previous player's listener is told its playback completed before this player takes
        // over as the single listener of JCMediaManager.
        jcVideoPlayer.setStateAndUi(state);
        JCVideoPlayerDetail.IF_RELEASE_WHEN_ON_PAUSE=true;
        jcVideoPlayer.addTextureView();
        if (JCMediaManager.instance().listener != null) {
            JCMediaManager.instance().listener.onCompletion();
        }
        JCMediaManager.instance().listener = jcVideoPlayer;
    	// State 5 seeks to the current position and, like state 0, presses start; state 2 resumes
    	// the shared media player directly.
    	if(state==5){
    		JCMediaManager.instance().mediaPlayer.seekTo(JCMediaManager.instance().mediaPlayer.getCurrentPosition());
    	}
    	if(state==5||state==0){
			jcVideoPlayer.startButton.performClick();
    	}
    	if(state==2){
			JCMediaManager.instance().mediaPlayer.start();
    	}
    	webview_video_detail.loadUrl(linkString);
    	Log.i("test", "shiping bofang linkString "+linkString);
		// A video without a description gets its detail fetched, and case 16 replaces video with
		// the result.
		if(video.getDescription()==null){
			ThemeController.getTextDetailByArtId("shipin", video.getCode(), handler, 16);
		}
		// Both header views go in before the adapter is set; the placeholder comment is shown in
		// loading state 3 until case 2 swaps in real comments with state 4.
		lv_user_latestcomment.addHeaderView(lv_headView,null,false);
		lv_user_latestcomment.addHeaderView(lv_commentView,null,false);
		LatestComment latestComment=Utils.getMyLatestComment();
		latestComments_List.add(latestComment);
		news_adapter=new NewsTextAdapterNEW(getApplicationContext(), latestComments_List,"2");
		news_adapter.setFlag_loading_state(3);
		lv_user_latestcomment.setVisibility(View.VISIBLE);
		lv_user_latestcomment.setAdapter(news_adapter);
		lv_user_latestcomment.setPullLoadEnable(true);
		
		//加载评论
		int uid_user = UserController.getBDUserInfo(this).getUser_Id();
		CommentController.GetNewsComment(video.getCode(), "3", "20", "50", "3", null, "true","true",uid_user  , handler, 2);
	}

	
	/**
	 * Routes taps on the comment, count, collect and share icons and on the player's back layout;
	 * a logged-out user who taps collect is sent to LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.iv_comment_remark_video:				
			showCommentDialog();
			break;
		case R.id.iv_comment_count_video:
			runToLateatPlace();
			break;
		case R.id.iv_comment_collect_video:	
			// Which request runs depends on flag_collect_article: add with code 3, or cancel with
			// code 4. The flag itself changes only when those responses report success.
			if (flag_collect_article == false) {
				if (UserController.isUserLogin(this)) {
					if (Utils.isDoubleClick() == false) {
						flag_collect_article = false;
						int uid_user = UserController.getBDUserInfo(this).getUser_Id();
						// The full Video is serialized to JSON and sent with the collection, and
						// "2" marks the item as a video.
						String jString = GsonUtil.objectToString(video);
						CommentController.CollectArticleNew(video.getCode(), uid_user, video.getTitle(), jString,"2",
								 handler,3);
					}
				}else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			}else {
				if(UserController.isUserLogin(this)){
					if (Utils.isDoubleClick() == false) {
				    	int uid_user = UserController.getBDUserInfo(this).getUser_Id();
						CommentController.CancelCollect(video.getCode(), uid_user , handler,4);
						flag_collect_article = true;
					}
				}else{
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_comment_share_video:	
			shareMethod();			
			break;
		case R.id.rl_back:
			if(Utils.isDoubleClick()==false){
				finish();
			}		
			break;		
		}		
	}
	/**
	 * For a logged-in user, opens an input dialog whose text is posted as a comment (result code
	 * 1), unless the whole text matches the banned-word pattern; otherwise it opens LoginActivity.
	 */
	private void showCommentDialog() {
		if(UserController.isUserLogin(this)){
			commentDialog = new InputDialog(this,
					R.style.song_option_dialog,
					new InputDialog.OnCustomDialogListener() {

						@Override
						public void back(final String name) {	
							final int uid = UserController.getBDUserInfo(VideoDetailActivity.this).getUser_Id();
							final String unick = UserController.getBDUserInfo(VideoDetailActivity.this).getUserNickName();
							if(name==null||name.equals("")){
								ToastUtil.showToast(getApplicationContext(), "请输入您要发表的内容");
							}else{
								if(name==null||name.equals("")){
									
								}else{
									// matches() needs the entire text to match, so a banned word
									// inside a longer sentence does not block it unless the
									// pattern itself allows surrounding text.
									Matcher m = pattern.matcher(name);
									boolean find = m.matches();// 除非整个字符和该模式匹配，否则返回 false
									if(find==false){
										CommentController.InsertUserComment(video.getCode(),
												video.getTitle(), null,
												uid, unick, name, 1, "-1", null,
												"-1", null, null, null,"2", handler, 1);
									}else{
										ToastUtil.showToast(getApplicationContext(), "此条内容含有敏感词汇,禁止评论");
									}						
								}
							}														
						}
					});
			commentDialog.setKeyImeChangeListener(new InputDialog.KeyImeChange() {	
				@Override
				public void onKeyIme(int keyCode, KeyEvent event) {
					if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
						commentDialog.dismiss();
					}					
				}
			});
			commentDialog.show();	
		}else{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}		
	}
    /**
     * Shares the video title and link with "?type=1" appended; the remote image URL is used when
     * the video has one, otherwise the bundled logo bitmap.
     */
    private void shareMethod() {    	
		Bitmap bitmap = null;
		String image_url = null;
		if(video!=null&&video.getImage()!=null){
			image_url = video.getImage();
		}else{
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logos);
		}
		if(video!=null){			
				UMShareManager.UMSendShare(this, "我正在看："+video.getTitle(),
						url_share+"?type=1", bitmap,
						video.getDescription(), image_url);
		}    	
	}
	/**
	 * Scrolls the comment list so position 2 sits 45 dp below the top, converted to pixels for the
	 * list.
	 */
	private void runToLateatPlace() {
		int px1 = Utils.dip2px(MyApplication.getInstance(), 45);
		lv_user_latestcomment.setSelectionFromTop(2, px1);
	}
	/**
	 * The share SDK gets every result first; a returned Intent then carries the index of the
	 * comment whose replies must be reloaded (code 9), defaulting to 0 when the extra is missing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(data!=null){			
			commentIdInNewsText=data.getIntExtra("commentIdInNewsText", 0);
			int uid=UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
			switch (requestCode) {
			//回复
			case 0:
				CommentController.GetReplyByCid(latestComments_List.get(commentIdInNewsText).getId(), 3, null, uid,
						handler, 9);
				break;
			default:
				break;
			}
		}
	}
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this WebView and kept out of the browser, which also
			// lets the height URL reach onPageFinished.
			super.shouldOverrideUrlLoading(view, url);
			view.loadUrl(url);
			return true;
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);					
		}
		/**
		 * The page reports its content height after the last underscore of its URL; for example
		 * "…_600" gives 630 dp after the 30 dp margin, which is converted to pixels and set as the
		 * WebView height. A non-numeric suffix would make parseInt throw.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(url.contains("_")){
				String height=url.substring(url.lastIndexOf("_")+1, url.length());
				int h =Integer.parseInt(height)+30;
				int hpx=Utils.dip2px(getApplicationContext(), h);
				ViewGroup.LayoutParams lp = webview_video_detail.getLayoutParams();
				lp.height = hpx;
				webview_video_detail.setLayoutParams(lp);
			}	
			if(pageFinishCount==0){
				fl_fragmen.setVisibility(View.GONE);
				pageFinishCount++;
			}else{
				pageFinishCount++;
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	/**
	 * Turns accelerometer readings into a device angle between 0 and 359 and, when the player's
	 * flags allow it, posts code 13 for 90 (landscape) or 270 (reverse landscape).
	 */
	public class JCAutoFullscreenListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			//只检测是否有四个角度的改变
			float[] values = event.values;
			int orientation = 0;
			float X = event.values[0];
			float Y = event.values[1];
			float Z = event.values[2];
			// X轴和Y轴的加速度平方和
			float xy = X*X + Y*Y;
			// An angle is computed only when the device is tilted enough, meaning the gravity in
			// the screen plane is at least half the Z component; lying flat leaves orientation at
			// 0, which posts nothing.
			if (xy*4 >= Z*Z) {
			float OneEightyOverPi = 57.29578F;
			// 57.29578 is 180 divided by pi, converting radians to degrees. For example X = 9.8
			// and Y = 0 give angle 0 and orientation 90, while X = 0 and Y = 9.8 give angle -90
			// and orientation 180.
			float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
			orientation = (90 - Math.round(angle));
			// normalize to 0 - 359 range
			while (orientation >= 360) {
			orientation -= 360;
			}
			while (orientation < 0) {
			orientation += 360;
			}
			}
			Log.i("MyOrientationDetector ", "视频详情页重力角度 onOrientationChanged:" +orientation);
			if(orientation!=-1){
				int flag_fullscreen=SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "start_fullscreen", -1);
				//点击了退出按钮,flag_buttonClick等于1		
				int flag_buttonClick = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "paper", "flag_exitFullButtonClick", -1);
				Log.i("MyOrientationDetector ", "视频详情页重力角度 x="+X);
				Log.i("MyOrientationDetector ", "flag_buttonClick x="+flag_buttonClick);
				// After the exit-fullscreen button set its flag to 1, a rotation counts only when
				// the player is not fullscreen, X is below -15, above 15 or between -5 and 5, and
				// |Y| exceeds 1.5; that event clears the flag to -1 so later events pass without
				// the check.
				if(flag_buttonClick==1){
					//点击了退出按钮之后的重力变化判断
					Log.i("MyOrientationDetector ", "视频详情页重力角度 flag_fullscreen="+flag_fullscreen);
					if(flag_fullscreen==-1){
						if(X<-15||X>15||(X>-5&&X<5)){
							if(Math.abs(Y)>1.5){
								flag_sendMsg=true;
								SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "flag_exitFullButtonClick", -1);
							}else{
								flag_sendMsg=false;
								Log.i("MyOrientationDetector ", "视频详情页重力角度不发送");
							}
						}else{
							flag_sendMsg=false;
							Log.i("MyOrientationDetector ", "视频详情页重力角度不发送");
						}
					}else{
						flag_sendMsg=false;
						Log.i("MyOrientationDetector ", "视频详情页重力角度不发送");
					}
				}else{
					flag_sendMsg=true;
				}
				if(flag_sendMsg){
					//切换为横屏
					if((orientation>45&&orientation<135)){
						orientation=90;
						Message msgMessage=new Message();
						msgMessage.what=13;
						msgMessage.arg1=orientation;
						handler.sendMessage(msgMessage);
					}else if((orientation>225&&orientation<315)){
						orientation=270;
						Message msgMessage=new Message();
						msgMessage.what=13;
						msgMessage.arg1=orientation;
						handler.sendMessage(msgMessage);
					}

				}		
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}


		}
}
