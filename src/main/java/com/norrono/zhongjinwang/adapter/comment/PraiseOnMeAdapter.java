/*
 * Fills a list of praise notifications. Each row shows the praising user's avatar, nickname and
 * praise time, a fixed "liked my comment" line and a quote of the praised comment. getView binds a
 * recycled row through a ViewHolder, starts an async avatar load keyed by the user id, turns the
 * praise time into a relative or absolute label, and ends with dayOrNightSetting for the themed
 * colours. Tapping the quote shows a loading dialog and then either opens the news comment screen
 * at once or asks ThemeController for the article detail. That reply reaches the shared handler,
 * which parses it, dismisses the dialog held in the dialog field and starts the video or figure
 * detail screen.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.comments.PraiseBean;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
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

public class PraiseOnMeAdapter extends BaseAdapter{

	private Context mContext;
	private List<PraiseBean> praiseListData;  //被点赞列表的信息
	/**
	 * One loader is created in the constructor and shared by every row's avatar request.
	 */
	private AsyncBitmapLoader asyn;
	
	/**
	 * Holds the dialog from the most recent tap. The handler dismisses whatever this field holds
	 * when a detail reply arrives, so a second tap before the reply replaces the reference.
	 */
	private LoginLoadingDialog dialog;
	
	public PraiseOnMeAdapter(Context mContext,List<PraiseBean> praiseListData) {
		super();
		this.mContext = mContext;
		this.praiseListData = praiseListData;
		asyn = new AsyncBitmapLoader(mContext);
	}
	public List<PraiseBean> getPraiseListData() {
		return praiseListData;
	}
	/**
	 * Swaps the list without notifying the view; the rows only change after a later
	 * notifyDataSetChanged, which refreshData does itself.
	 */
	public void setPraiseListData(List<PraiseBean> praiseListData) {
		this.praiseListData = praiseListData;
	}
	public void refreshData(List<PraiseBean> praiseListData) {
		this.praiseListData = praiseListData;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return praiseListData.size();
	}
	@Override
	public PraiseBean getItem(int position) {
		return praiseListData.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids do not follow an item when the list is replaced.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated and its views are cached in the tag. A recycled row reuses the
		// cached holder, so every field below must be set on each call, or the row keeps the old
		// item's values.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_praise_listview_item, null);
			holder = new ViewHolder();
			
			holder.comment_username = (TextView) convertView.findViewById(R.id.comment_username_praise);
			
			holder.comment_date = (TextView) convertView.findViewById(R.id.comment_date_praise);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content_praise);
			holder.comment_original_reference = (TextView) convertView.findViewById(R.id.comment_original_reference_praise);
			holder.comment_user_icon = (CircularImage) convertView.findViewById(R.id.comment_user_icon_praise);
			holder.ll_mycomment = (LinearLayout) convertView.findViewById(R.id.ll_mycomment_praise);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final PraiseBean info = getItem(position);
		// getUid must hold a decimal integer, because parseInt throws NumberFormatException
		// otherwise, for example on an empty string.
		int uid=Integer.parseInt(info.getUid());
		String imageUrls = "http://img.avatars.example/Cn/"+uid+"/"+uid+".jpg";
		long now=new Date().getTime();
		// The current millisecond time is appended as a query string, so the URL differs on every
		// call, even for the same user.
		String imageUrl=imageUrls + "?"+now;
		// loaderBitmap can return a bitmap at once, and the branch below then applies it.
		// Otherwise the callback sets it later, and the callback does not apply the night-mode
		// alpha.
		Bitmap bitmap = asyn.loaderBitmap(holder.comment_user_icon, imageUrl,
				new ImageCallBack() {

					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {

						if (imageView != null && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}, 0);

		if (bitmap != null && holder.comment_user_icon != null) {
			holder.comment_user_icon.setImageBitmap(bitmap);
			// Night mode dims the avatar to alpha 179 of 255. Day mode sets 255 again, because a
			// recycled view keeps whatever alpha it had.
			if(AboutController.getNightModle(mContext)){
				//夜间模式
				holder.comment_user_icon.setImageAlpha(179);
				
			}else{
				holder.comment_user_icon.setImageAlpha(255);
				
			}
		}

		holder.comment_username.setText(info.getUNick());
		String time = info.getPraiseTime();
		if (time != null) {
			Pattern pattern = null;
			Matcher matcher = null;
			try {
				// Joins the date and time groups of a value written as date "T" time with a single
				// space. If find() returns false, group() throws IllegalStateException, which is
				// caught, and time keeps its original text.
				pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})"); 
				matcher = pattern.matcher(time);  
				matcher.find();
				time = matcher.group(1)+" "+matcher.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// Both timestamps are cut to int by intValue() and then widened to long. Their difference
		// is the age used below.
		long date_comment_s = WhatDayUtil.StringToTimestamp(time).intValue();
		long date_now_s = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		// date_become_s is the age in seconds; for example date_become_s = 7300 gives 121 minutes, over 60, so "2小时前" is
		// shown.
		long date_become_s = date_now_s - date_comment_s;
		// Ages under 24 hours get a relative label. At 3600 seconds, 60 minutes is not over 60, so
		// "60分钟前" shows. At 100 seconds, 1 minute is not over 1, so "1分钟前" shows. A negative age,
		// such as -30, divides to 0 and also gives "1分钟前".
		if (date_become_s / 3600 < 24) {
			if (date_become_s / 60 > 60) {
				holder.comment_date.setText((date_now_s - date_comment_s) / 60 / 60 + "小时前");
			} else if (date_become_s / 60 > 1) {
				holder.comment_date.setText((date_now_s - date_comment_s) / 60 + "分钟前");
			} else {
				holder.comment_date.setText("1分钟前");
			}
		} else {
			// Older praises show only the date part, parsed again from the normalised time string.
			holder.comment_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", time)));
		}
		
		holder.comment_content.setText(info.getUNick() + "赞了我的评论");
		// This night-mode check reads the application instance; the other checks in this class use
		// mContext.
		if(AboutController.getNightModle(MyApplication.getInstance())){
			//夜间模式
			holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_night));
		}else{
			holder.comment_content.setTextColor(mContext.getResources().getColor(R.color.mycollect_text_day));
		}
		// Null or empty content still shows the prefix, followed by the placeholder "暂无".
		if(info.getContent()!=null&&!info.getContent().equals("")){
			holder.comment_original_reference.setText("我的评论："+info.getContent());
		}else{
			holder.comment_original_reference.setText("我的评论："+"暂无");
		}
		
		// Each bind installs a new listener that captures this row's info, so a recycled row
		// always opens its current item.
		holder.comment_original_reference.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new LoginLoadingDialog(mContext, "正在跳转...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// Type "2" requests the "shipin" detail with code 2 and type "3" requests the
				// "tscj" detail with code 3. These codes must match the handler's cases. Any other
				// type opens NewsCommentActivity at once and dismisses the dialog itself.
				// getArticleType must not be null, because equals is called on it.
				if(info.getArticleType().equals("2")){
					ThemeController.getTextDetailByArtId("shipin", info.getArtId(), handler, 2);
				}else if(info.getArticleType().equals("3")){
					ThemeController.getTextDetailByArtId("tscj", info.getArtId(), handler, 3);
				}else{
					Intent intent = new Intent();
					intent.putExtra("News_paperId", info.getArtId());
					intent.putExtra("News_PaperTitle", "hello");
					intent.setClass(mContext, NewsCommentActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.dismiss();
					mContext.startActivity(intent);
				}
			}
		});
		// Colours are applied last on every bind, so they override whatever a recycled row
		// carried.
		dayOrNightSetting(holder);
		return convertView;
	}
	/**
	 * The handler is bound to the thread that builds the adapter, so handleMessage runs there.
	 * msg.what picks the target screen and msg.obj carries the reply text as JSON.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Intent intent = new Intent();
				String imageUrls = msg.obj.toString();
				JSONObject jb = null;
				Video video = null;
				try {
					// Takes the top-level "Content" object and maps it to Video with Gson. A parse
					// error leaves video null, so no screen starts and the dialog stays shown.
					jb = new JSONObject(imageUrls);
					JSONObject content = jb.getJSONObject("Content");
					video = GsonUtil.stringToObject(content.toString(), Video.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (null != video) {
					intent.putExtra("video", video);
					intent.putExtra("state", 0);
					intent.setClass(mContext, VideoDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.dismiss();
					mContext.startActivity(intent);
				}
				break;
			case 3:
				Intent intent2=new Intent();
				String jsonString = msg.obj.toString();
				JSONObject content = null;
				// The figure screen opens even when "Content" is missing or fails to parse; in
				// that case it just gets no "jsonString" extra.
				if(jsonString !=null){
					try {
						JSONObject jb2 = new JSONObject(jsonString);
						content = jb2.getJSONObject("Content");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(content!=null){
						intent2.putExtra("jsonString", content.toString());
					}
					
					intent2.setClass(mContext, FigureDetailViewPagerActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.dismiss();
					mContext.startActivity(intent2);
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * ll_mycomment is cached only so dayOrNightSetting can set its background colour.
	 */
	private static class ViewHolder {
		TextView comment_username;
		TextView comment_date;
		TextView comment_content;
		TextView comment_original_reference;
		CircularImage comment_user_icon;
		LinearLayout ll_mycomment;
	}
	/**
	 * Both branches set the same five views, so switching mode never leaves a colour from the
	 * other mode on a recycled row.
	 */
	private void dayOrNightSetting(ViewHolder holder){
		if(AboutController.getNightModle(mContext)){
			//夜间模式
			holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_night));
			holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_night));
			holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_night));
			holder.ll_mycomment.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_night));
			holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_night));
			
		}else{
			holder.comment_username.setTextColor(mContext.getResources().getColor(R.color.information_reviewer_day));
			holder.comment_date.setTextColor(mContext.getResources().getColor(R.color.tv_end_day));
			holder.comment_original_reference.setTextColor(mContext.getResources().getColor(R.color.orgin_text_day));
			holder.ll_mycomment.setBackgroundColor(mContext.getResources().getColor(R.color.reviewer_user_icon_day));
			holder.comment_original_reference.setBackgroundColor(mContext.getResources().getColor(R.color.original_text_day));
			
		}
	}
}
