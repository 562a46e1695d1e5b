/*
 * Binds a list of the user's own comments to list rows, each showing the signed-in user's avatar,
 * nickname, a relative or dated time, the comment text (alone, or with a quoted reply in two
 * colors) and the commented article's title. getView fills a ViewHolder cached on recycled rows
 * and then recolors it through dayOrNightSetting according to the night-mode flag. Tapping the
 * title either opens NewsCommentActivity directly or asks ThemeController for article detail,
 * passing the shared handler. The handler's message code 2 or 3 then picks the video or figure
 * detail screen. refreshData swaps the backing list and notifies the list view.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.MyCommentBean;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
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

public class MyCommentAdapter extends BaseAdapter {

	/**
	 * One loader per adapter, shared by every row's avatar request.
	 */
	private AsyncBitmapLoader asyn;
	/**
	 * Backing list read directly by getCount and getItem, so it must not be null once the list
	 * view asks for rows.
	 */
	private List<MyCommentBean> commentListData;
	private Context mContext;
	private LayoutInflater inflater;

	public MyCommentAdapter(Context mContext,
			List<MyCommentBean> commentListData) {

		this.mContext = mContext;
		this.commentListData = commentListData;
		asyn = new AsyncBitmapLoader(mContext);
		inflater = LayoutInflater.from(mContext);

	}

	public List<MyCommentBean> getCommentListData() {
		return commentListData;
	}

	/**
	 * Replaces the list without notifyDataSetChanged; refreshData is the variant that also tells
	 * the list view to redraw.
	 */
	public void setCommentListData(List<MyCommentBean> commentListData) {
		this.commentListData = commentListData;
	}

	/**
	 * listview刷新数据
	 * 
	 * @param commentLisData
	 */
	public void refreshData(List<MyCommentBean> commentLisData) {

		this.commentListData = commentLisData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return commentListData.size();
	}

	@Override
	public MyCommentBean getItem(int position) {

		return commentListData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids shift whenever refreshData changes the list order or
		// size.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Inflate and look up the child views only when there is no recycled row; otherwise reuse
		// the holder stored in the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.frag_comment_listview_item, null);
			holder = new ViewHolder();

			holder.comment_username = (TextView) convertView
					.findViewById(R.id.comment_username);
			holder.comment_date = (TextView) convertView
					.findViewById(R.id.comment_date);
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.comment_original_reference = (TextView) convertView
					.findViewById(R.id.comment_original_reference);
			holder.comment_user_icon = (CircularImage) convertView
					.findViewById(R.id.comment_user_icon_comment);

			holder.ll_mycomment = (LinearLayout) convertView
					.findViewById(R.id.ll_mycomment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyCommentBean info = getItem(position);

		// 获取用户信息
		String avatar = UserController.getBDUserInfo(mContext).getUserAvatar();
		long now = new Date().getTime();
		// Appending the current millisecond time makes the URL differ on every bind, e.g. "a.png"
		// becomes "a.png?12345".
		String imageUrl = avatar + "?" + now;
		// A non-null return is applied at once below; the callback applies a bitmap delivered
		// later and ignores a null one.
		Bitmap bitmap = asyn.loaderBitmap(holder.comment_user_icon, imageUrl,
				new ImageCallBack() {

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

				// Night mode dims the avatar to alpha 179 of 255, about 70% opacity.
				if (AboutController.getNightModle(mContext)) {
					holder.comment_user_icon.setImageAlpha(179);
				} else {
					holder.comment_user_icon.setImageAlpha(255);
				}
			}

		}

		holder.comment_username.setText(info.getUNick());

		// 时间进行日期及时间的分离
		String time = info.getCreateTime();
		if (time != null) {
			try {
				// Rewrites an ISO-style "yyyy-MM-ddTHH:mm:ss" value, with anything after the
				// seconds dropped, into "yyyy-MM-dd HH:mm:ss". If nothing matches, group throws
				// IllegalStateException, which is caught and leaves time unchanged.
				Pattern pattern = Pattern
						.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher matcher = pattern.matcher(time);
				matcher.find();

				time = matcher.group(1) + " " + matcher.group(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		// Both timestamps are narrowed with intValue() before subtraction, so date_become_s is the age in
		// whatever unit StringToTimestamp returns. The branches below divide it by 60 and 3600,
		// which reads it as seconds.
		long date_comment_s = WhatDayUtil.StringToTimestamp(time).intValue();
		long date_now_s = WhatDayUtil.StringToTimestamp(WhatDayUtil
				.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long date_become_s = date_now_s - date_comment_s;

		// Ages under 24 hours show as relative text. For date_become_s = 7500, 7500/60 = 125 > 60, so it shows
		// 7500/3600 = 2 hours. For date_become_s = 300 it shows 5 minutes. Up to 119 seconds (date_become_s/60 <= 1) it
		// shows one minute. Integer division truncates every value.
		if (date_become_s / 3600 < 24) {
			if (date_become_s / 60 > 60) {
				holder.comment_date.setText((date_now_s - date_comment_s) / 60 / 60 + "小时前");

			} else if (date_become_s / 60 > 1) {
				holder.comment_date.setText((date_now_s - date_comment_s) / 60 + "分钟前");
			} else {
				holder.comment_date.setText("1分钟前");
			}
		} else {
			// Items 24 hours or older show only the date, so time is re-parsed with the
			// "yyyy-MM-dd HH:mm:ss" pattern that the regex step produced.
			holder.comment_date.setText(WhatDayUtil.getDateString2(
					"yyyy-MM-dd",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", time)));
		}

		// 评论类型（评论、回复）
		if (info.getType().equals("1")) {
			// Type "1" is a plain comment and gets a single day or night text color; getType must
			// not be null or equals throws.
			holder.comment_content.setText(info.getContent());

			if (AboutController
					.getNightModle(MyApplication.getInstance())) {
				holder.comment_content.setTextColor(mContext
						.getResources().getColor(
								R.color.mycollect_text_night));
			} else {
				holder.comment_content.setTextColor(mContext
						.getResources().getColor(
								R.color.mycollect_text_day));
			}
		} else {
			// A reply renders as "content //nick:replyContent". With content "ok" (l1 = 2), nick
			// "A" and reply "hi", the string is "ok //A:hi" (l2 = 9). The first span then covers
			// 0..2 and the second covers 2..9, including the " //" separator.
			String string = info.getContent() + " //" + info.getReplyNick()
					+ ":" + info.getReplyContent();
			int l1 = info.getContent().length();
			int l2 = string.length();
			SpannableStringBuilder sb = new SpannableStringBuilder(string);
			ForegroundColorSpan fcs1;
			ForegroundColorSpan fcs2;
			if (AboutController
					.getNightModle(MyApplication.getInstance())) {
				fcs1 = new ForegroundColorSpan(mContext.getResources()
						.getColor(R.color.comment_text1_night));
				fcs2 = new ForegroundColorSpan(mContext.getResources()
						.getColor(R.color.comment_text2_night));
			} else {
				fcs1 = new ForegroundColorSpan(mContext.getResources()
						.getColor(R.color.comment_text1_day));
				fcs2 = new ForegroundColorSpan(mContext.getResources()
						.getColor(R.color.comment_text2_day));
			}
			sb.setSpan(fcs1, 0, l1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(fcs2, l1, l2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.comment_content.setText(sb);
		}

		holder.comment_original_reference.setText(info.getArtTitle());
		// The listener is set again on every bind and captures this position's info, so a recycled
		// row always opens the item it currently shows.
		holder.comment_original_reference
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到评论的具体新闻页面进行评论
						if (info.getArticleType().equals("2")) {
							// Article type "2" requests "shipin" detail and type "3" requests
							// "tscj" detail. The last argument matches the handler case that will
							// read the reply. NEW_TASK is set because mContext need not be an
							// Activity, and starting an activity from a non-Activity context
							// requires that flag.
							ThemeController.getTextDetailByArtId("shipin",
									info.getArtId(), handler, 2);
						} else if (info.getArticleType().equals("3")) {
							ThemeController.getTextDetailByArtId("tscj",
									info.getArtId(), handler, 3);
						} else {
							Intent intent = new Intent();
							intent.putExtra("News_paperId", info.getArtId());
							intent.putExtra("News_PaperTitle",
									info.getArtTitle());
							intent.setClass(mContext,
									NewsCommentActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					}
				});
		// Colors are reapplied on every bind so recycled rows follow the current mode even if it
		// changed since they were inflated.
		dayOrNightSetting(holder);
		return convertView;
	}

	/**
	 * Sets text and background colors for the name, date, article title and outer layout from
	 * paired day and night resources. The avatar alpha and the content color are handled in
	 * getView instead.
	 */
	private void dayOrNightSetting(ViewHolder holder) {

		if (AboutController.getNightModle(mContext)) {

			holder.comment_username.setTextColor(mContext.getResources()
					.getColor(R.color.information_reviewer_night));
			holder.comment_date.setTextColor(mContext.getResources().getColor(
					R.color.tv_end_night));
			holder.comment_original_reference.setTextColor(mContext
					.getResources().getColor(R.color.orgin_text_night));
			holder.ll_mycomment.setBackgroundColor(mContext.getResources()
					.getColor(R.color.reviewer_user_icon_night));
			holder.comment_original_reference.setBackgroundColor(mContext
					.getResources().getColor(R.color.original_text_night));

		} else {

			holder.comment_username.setTextColor(mContext.getResources()
					.getColor(R.color.information_reviewer_day));
			holder.comment_date.setTextColor(mContext.getResources().getColor(
					R.color.tv_end_day));
			holder.comment_original_reference.setTextColor(mContext
					.getResources().getColor(R.color.orgin_text_day));
			holder.ll_mycomment.setBackgroundColor(mContext.getResources()
					.getColor(R.color.reviewer_user_icon_day));
			holder.comment_original_reference.setBackgroundColor(mContext
					.getResources().getColor(R.color.original_text_day));
		}

	}

	/**
	 * Caches the child views of one inflated row so rebinding skips findViewById; it is stored as
	 * the row's tag.
	 */
	private static class ViewHolder {
		TextView comment_username;
		TextView comment_date;
		TextView comment_content;
		TextView comment_original_reference;
		CircularImage comment_user_icon;
		LinearLayout ll_mycomment; // 最外层的
	}

	/**
	 * Receives the detail replies for title clicks; msg.obj is a JSON string whose "Content"
	 * object is used. Its no-argument constructor ties it to the looper of the thread that builds
	 * the adapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Intent intent = new Intent();
				String imageUrls = msg.obj.toString();
				Video video = null;
				JSONObject content;

				// On either parse failure video stays null and no screen opens.
				try {
					content = new JSONObject(imageUrls)
							.getJSONObject("Content");
					video = GsonUtil.stringToObject(
							content.toString(), Video.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The parsed Video is passed whole, with state 0, to the video detail screen.
				if (video != null) {
					intent.putExtra("video", video);
					intent.putExtra("state", 0);
					intent.setClass(mContext, VideoDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

				break;
			case 3:
				Intent intent1 = new Intent();
				String jsonString = msg.obj.toString();
				JSONObject JsonContent = null;
				// The figure screen opens even when "Content" could not be read; it then simply
				// lacks the jsonString extra.
				if (jsonString != null) {
					try {
						JsonContent = new JSONObject(jsonString)
								.getJSONObject("Content");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (JsonContent != null) {
						intent1.putExtra("jsonString", JsonContent.toString());
					}
					intent1.setClass(mContext,
							FigureDetailViewPagerActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent1);
				}

				break;

			default:
				break;
			}
		}
	};
}
