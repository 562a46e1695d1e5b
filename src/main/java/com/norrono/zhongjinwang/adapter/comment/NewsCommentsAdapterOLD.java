/*
 * Adapter for the latest comments on a news item: each row shows the commenter's avatar, nickname,
 * comment time, content, praise count and state, reply count and reply previews. getView inflates
 * a row or reuses one, caches its child views in a Tag2 holder, and then binds the comment at that
 * position in latestComments_List. Tapping a row's praise area runs a btnListener. It checks the
 * network and the login, updates the row and the stored comment on the spot, and then sends a
 * praise request through CommentController. The shared handler turns each result message into a
 * toast.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.customview.MyListView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsCommentsAdapterOLD extends BaseAdapter {
	private CommentsDetailAdapterInNews adapterInNews;
	private MotionEvent event;
	private float x;
	private float y;
	private int type = 1;
	private boolean isInit = false;
	private Context context;
	/**
	 * View holder stored as the row's tag, so a recycled row reuses its looked-up child views
	 * instead of calling findViewById again.
	 */
	public class Tag2{
		CircularImage reviewer_user_icon;
		TextView tv_reviewer_name;
		public TextView tv_praise_count;
		TextView tv_review_comment;//评论内容
		TextView tv_reviewer_time;//评论时间
		TextView tv_longText;
		TextView tv_review_extend;
		public TextView tv_reply_count;//该条共有多少条回复
		public ImageView im_praise;
		public RelativeLayout rl_reply_content;
		RelativeLayout rl_toPraise;
		public TextView tv_reply_check;
		public TextView tv_reply_text1;
		public TextView tv_reply_text2;
		public TextView tv_reply_text3;
		public MyListView lv_reply_detail_in_text;
	}
	/**
	 * Backing data for all rows; it may be null, in which case getCount reports zero rows.
	 */
	private List<ResultBean.LatestComment> latestComments_List;
	private LayoutInflater inflater;
	private AsyncBitmapLoader asyn;

	/**
	 * Only swaps the list reference; redrawing the rows is left to the caller.
	 */
	public void setNews_Lists(List<ResultBean.LatestComment> news_Lists) {
		this.latestComments_List = news_Lists;
	}

	/**
	 * The context is kept for inflation, resources, toasts and starting LoginActivity, and a
	 * single AsyncBitmapLoader serves every row's avatar.
	 */
	public NewsCommentsAdapterOLD(Context context ,
			List<ResultBean.LatestComment> list2) {
		this.context = context;
		this.latestComments_List = list2;
		inflater = LayoutInflater.from(this.context);
		asyn = new AsyncBitmapLoader(context);

	}
	@Override
	public int getCount() {
		return latestComments_List == null ? 0 : latestComments_List.size();
	}

	/**
	 * Returns the position itself rather than the comment, so callers that need the data must
	 * index latestComments_List themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag2 holder2 = new Tag2();
		// 有可复用的视图就复用，否则就新建
		if (convertView == null) {
			holder2 = new Tag2();
			convertView = inflater.inflate(R.layout.item_news_latest_revision, null);
			holder2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
			holder2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);
			holder2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);
			holder2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);
			// 评论时间
			holder2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);
			holder2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);
			holder2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);
			holder2.rl_reply_content=(RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest);
			holder2.rl_toPraise=(RelativeLayout) convertView.findViewById(R.id.rl_toPraise);
			holder2.tv_reply_check=(TextView) convertView.findViewById(R.id.tv_reply_check_latest);
			holder2.tv_reply_text1=(TextView) convertView.findViewById(R.id.tv_reply_text1);
			holder2.tv_reply_text2=(TextView) convertView.findViewById(R.id.tv_reply_text2);
			holder2.tv_reply_text3=(TextView) convertView.findViewById(R.id.tv_reply_text3);
			// Day or night colours are applied once, when a row is inflated; binding a reused row
			// does not apply them again.
			dayOrNightSetting(holder2);
			convertView.setTag(holder2);
		}else {
			holder2=  (Tag2) convertView.getTag();
		}
		//点赞的点击监听，每一个点赞按钮都绑定自己所在position
		final ResultBean.LatestComment holder1 = latestComments_List.get(position);
		// A fresh listener is attached on every bind because a recycled row may now show a
		// different position, and the listener captures that position and this row's views.
		holder2.rl_toPraise.setOnClickListener(new btnListener(position,holder2.rl_toPraise,holder2.im_praise,holder2.tv_praise_count));
		// getUId must hold a decimal integer, otherwise parseInt throws NumberFormatException and
		// the row fails to bind.
		int uid = Integer.parseInt(holder1.getUId()) ;
		//图片路径后添加当前时间
		String imageUrls = "http://img.avatars.example/Cn/" +uid+"/"+uid+".jpg";
		long now=new Date().getTime();   
		// The current time in milliseconds is appended as a query string, so each bind asks for a
		// different avatar URL.
		String imageUrl=imageUrls+"?"+now;  
		

		// 图片在哪个ImageView上面进行赋值
		Bitmap bitmap = asyn.loaderBitmap(holder2.reviewer_user_icon,imageUrl,
				new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				},1);
		// A bitmap returned at once is shown right away with the night or day alpha; otherwise the
		// callback above sets the image later, without changing its alpha.
		if (bitmap != null) {
			holder2.reviewer_user_icon.setImageBitmap(bitmap);
			if(AboutController.getNightModle(context)){
				
				// In night mode the avatar is drawn at 179 of 255, about 70% opacity.
				holder2.reviewer_user_icon.setImageAlpha(179);
			}else{
				holder2.reviewer_user_icon.setImageAlpha(255);
			}
		}

		holder2.tv_review_comment.setText(holder1.getContent());
		String stime = holder1.getCreateTime();
		if (stime != null) {
			Pattern pattern = null;
			// Takes the date and the time around the 'T' of a value shaped like
			// yyyy-MM-ddTHH:mm:ss and drops any suffix after the seconds, giving yyyy-MM-dd
			// HH:mm:ss; if nothing matches, group throws IllegalStateException, which is caught,
			// and stime keeps its original text.
			pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
			try {
				Matcher matcher = pattern.matcher(stime);
				matcher.find();
				stime = matcher.group(1) + " " + matcher.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// Both timestamps are in seconds and go through intValue(), so date_become_s is elapsed seconds; a
		// comment made 5400 seconds ago gives 5400 / 60 = 90 minutes, which is over 60, so it
		// shows 1 hour.
		long date_now_s = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate(
				"yyyy-MM-dd HH:mm:ss")).intValue();
		long date_comment_s = WhatDayUtil.StringToTimestamp(stime).intValue();
		long date_become_s = date_now_s - date_comment_s;
		// Comments younger than 24 hours get a relative label; for example, 90000 seconds gives
		// 90000 / 3600 = 25 hours, so that row shows an absolute MM-dd HH:mm time.
		if (date_become_s / (60 * 60) < 24) {
			// The hour label starts at 61 minutes, so an age of exactly 60 minutes still shows 60
			// minutes; hours are truncated, so 7199 seconds gives 119 minutes and shows 1 hour.
			if (date_become_s / 60 > 60) {
				holder2.tv_reviewer_time.setText((date_now_s - date_comment_s) / 60 / 60 + "小时前");
			} else {
				// Elapsed times of 119 seconds or less (date_become_s / 60 of 0 or 1) all show as one minute,
				// which also covers small negative gaps from clock skew.
				if (date_become_s / 60 > 1) {
					holder2.tv_reviewer_time.setText((date_now_s - date_comment_s) / 60 + "分钟前");
				} else {
					holder2.tv_reviewer_time.setText("1分钟前");
				}

			}
		} else {
			// If the reformat throws ParseException, the full yyyy-MM-dd HH:mm:ss text is shown
			// instead.
			try {
				stime = WhatDayUtil.stringToString(stime, "yyyy-MM-dd HH:mm:ss","MM-dd HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder2.tv_reviewer_time.setText(stime);
		}

		holder2.tv_reviewer_name.setText(holder1.getUNick());
		holder2.tv_praise_count.setText(holder1.getPraiseCount());
		//每条评论共有多少条回复
		if(holder1 == null){
			holder2.tv_reply_count.setText("0条回复");
		}else{
			holder2.tv_reply_count.setText(holder1.getReplyCount()+"条回复");
		}
		//用于设置点赞图片的状态
		if (holder1.getIsPraise().equals("true")
				&& UserController.isUserLogin(context)) {
			holder2.im_praise.setImageResource(R.drawable.praise_a);
		} else {
			holder2.im_praise.setImageResource(R.drawable.praise);
		}
		
		// With no replies the preview block is hidden; otherwise CommentController writes the
		// replies into the three preview text views.
		if(latestComments_List.get(position).getReplyList()==null||latestComments_List.get(position).getReplyList().size()==0){
			holder2.rl_reply_content.setVisibility(View.GONE);
			holder2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
		}else{
			holder2.rl_reply_content.setVisibility(View.VISIBLE);
			CommentController.SetReplyDetail(latestComments_List.get(position).getReplyList(), holder2.tv_reply_text1, holder2.tv_reply_text2, holder2.tv_reply_text3, context);
		}
		//回复超过3条时显示查看全部
		if(latestComments_List.get(position).getReplyList()==null){
			holder2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
		}else{
			// getReplyCount must parse as an integer; a count of 5, for example, shows the link to
			// view all 5 replies, while 3 or fewer hide it.
			int count = Integer.parseInt(holder1.getReplyCount());
			if(count>3){
				holder2.tv_reply_check.setVisibility(View.VISIBLE);
				holder2.tv_reply_check.setText("查看全部"+count+"条回复");
			}else{
				holder2.tv_reply_check.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Applies night or day colours and alphas to one freshly inflated row; night mode draws the
	 * avatar at 178 of 255 and the praise icon at 30*255/100 = 76 of 255, about 30%.
	 */
	private void dayOrNightSetting(Tag2 holder2) {
		
		if(AboutController.getNightModle(context)){
				holder2.reviewer_user_icon.setAlpha(178*255/255);
				holder2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));
				holder2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
				holder2.im_praise.setAlpha(30*255/100);	
				holder2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_night));
				holder2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_night));
				holder2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.review_time_night));
				holder2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.review_time_night));
				holder2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
		}else{
				holder2.reviewer_user_icon.setAlpha(255);
				holder2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));
				holder2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));
				holder2.im_praise.setAlpha(255);	
				holder2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
				holder2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_day));
				holder2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.praise_count_day));
				holder2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
				holder2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
		}
	}
	
	/**
	 * Holds the position and the row views that were current when it was bound, so a tap acts on
	 * the comment shown at that moment.
	 */
	class  btnListener implements View.OnClickListener{   //点赞的点击监听事件
		private int position;
		private RelativeLayout rl_toPraise;
		private ImageView im_praise;
		private TextView tv_praise_count;
		
		public btnListener(int pos,RelativeLayout rl_toPraise,ImageView im_praise,TextView tv_praise_count) {
			position=pos;
			this.rl_toPraise=rl_toPraise;
			this.im_praise=im_praise;
			this.tv_praise_count=tv_praise_count;
		}
		@Override
		public void onClick(View v) {
			// Offline, the tap only shows a toast, and neither the row nor the data changes.
			if(!NetworkUtil.isNetworkConnected(context)){
				Toast.makeText(context, "网络连接异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
				return ;
			}
			// A tap from a logged-out user opens the login screen instead; FLAG_ACTIVITY_NEW_TASK
			// is needed because the context may not be an Activity.
			if(!UserController.isUserLogin(context)){
				Intent intent = new Intent(context,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				ResultBean.LatestComment holder = latestComments_List.get(position);
				// Praising is one-way here: an already praised comment only gets a toast, and the
				// request is not repeated.
				if(!holder.getIsPraise().equals("true")){
					final int uid_praise = UserController.getBDUserInfo(context).getUser_Id();
					final String unick_praise = UserController.getBDUserInfo(context).getUserNickName();
					final String cid = latestComments_List.get(position).getId();
					im_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.praise_a ));
					String string = holder.getPraiseCount();
					// The stored count is parsed and incremented, for example "12" becomes "13";
					// the count must be numeric, or NumberFormatException is thrown.
					int i = Integer.parseInt(string)+1;
					tv_praise_count.setText(""+i);
					final Long art_id = Long.parseLong(latestComments_List.get(position).getArtId());
					// The stored comment is updated too, so a later rebind of this row shows the
					// filled icon and the new count, and a second tap takes the already-praised
					// branch.
					holder.setIsPraise("true");
					holder.setPraiseCount(""+i);
					// The success toast appears before any reply arrives; the handler reports a
					// failed result separately.
					CommentController.Praise(uid_praise, unick_praise, cid, art_id, null, "1", handler,0); 
					Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();;
				}else
				{
					Toast.makeText(context, "您已经点赞过了！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	/**
	 * Created with no Looper argument, so its messages run on the thread that built the adapter;
	 * msg.what picks the handler method and arg1 holds the status, where 200 counts as success.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handlerMehtod0(msg);
				break;
			case 1:
				handlerMehtod1(msg);
				break;
			}
		}
		// Shows nothing when arg1 is 200 and shows a failure toast otherwise.
		private void handlerMehtod0(Message msg) {
			if(msg.arg1!=200){
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}
		}

		// Shows a toast confirming the praise was cancelled when arg1 is 200, and a failure toast
		// otherwise.
		private void handlerMehtod1(Message msg) {
			if(msg.arg1==200){
				Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
}
