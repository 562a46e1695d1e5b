/*
 * Renders each comment reply as one coloured line in a list row. The line reads 'nick 回复 target:
 * content' when the reply names a target nickname, or 'nick: content' otherwise. getView builds
 * the text with SpannableStringBuilder and colours each segment with day or night
 * ForegroundColorSpans chosen through AboutController. It also recolours the row background on
 * every bind. The reply list can be swapped through its setter, while the latest-comment object is
 * only stored and returned.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.comments.JsonNewsComment;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;

import java.util.List;

public class CommentsDetailAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Holds the caller's list itself, indexed directly by position, so changes the caller makes
	 * show up at the next rebind.
	 */
	private List<JsonNewsComment> Reply_List;
	private LayoutInflater inflater;
	/**
	 * Kept only for callers through its getter and setter; getView never reads it.
	 */
	private ResultBean.LatestComment latestComment;
	
	
	public ResultBean.LatestComment getLatestComment() {
		return latestComment;
	}

	public void setLatestComment(ResultBean.LatestComment latestComment) {
		this.latestComment = latestComment;
	}

	/**
	 * The userId argument is accepted but not stored.
	 */
	public CommentsDetailAdapter(Context c,
			List<JsonNewsComment> replyList, String userId) {
		this.context = c;
		this.Reply_List = replyList;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public List<JsonNewsComment> getReply_List() {
		return Reply_List;
	}

	/**
	 * Replacing the list does not redraw anything by itself; rows change only when the list view
	 * next calls getView, such as after a data-change notification.
	 */
	public void setReply_List(List<JsonNewsComment> reply_List) {
		Reply_List = reply_List;
	}

	public int getCount() {
		return Reply_List == null ? 0 : Reply_List.size();
	}

	/**
	 * Returns the position itself rather than a comment object.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag2 tag2 = new Tag2();
		// Inflates and caches a row's views only when nothing is recycled; the Tag2 created just
		// above is replaced in both branches.
		if(null == convertView){
			convertView = inflater.inflate(R.layout.item_comment_detail,null);
			tag2 = new Tag2();
			tag2.tv_user_reply = (TextView) convertView.findViewById(R.id.tv_user_reply);
			tag2.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
			convertView.setTag(tag2);
		}else{
			tag2 = (Tag2) convertView.getTag();
		}
		final JsonNewsComment newsComment = Reply_List.get(position);
		
		// Background colours are set on every bind, so recycled rows follow the current night-mode
		// setting.
		if(AboutController.getNightModle(context)){
			tag2.relative_layout.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));
			tag2.tv_user_reply.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
		}else {
			tag2.relative_layout.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));
			tag2.tv_user_reply.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
		}

		//原贴用户名颜色
		ForegroundColorSpan name_day = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		//回复用户名颜色
		ForegroundColorSpan name_day1 = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		//回复的颜色
		ForegroundColorSpan reply_day = new ForegroundColorSpan(Color.parseColor("#000666"));
		//评论内容颜色		
		ForegroundColorSpan content_day = new ForegroundColorSpan(Color.parseColor("#000111"));

		
		ForegroundColorSpan name_night = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan name_night1 = new ForegroundColorSpan(Color.parseColor("#22749F"));
		ForegroundColorSpan reply_night = new ForegroundColorSpan(Color.parseColor("#444444"));
		ForegroundColorSpan content_night = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));
		// A non-empty reply nickname selects the 'A 回复 B: C' layout, and a null or empty one falls
		// through to 'A: C'. A null user nickname or content throws NullPointerException at the
		// length calls in either branch.
		if(newsComment.getReplyNick() != null && !newsComment.getReplyNick().equals("")) {
			String str1 = newsComment.getUNick();//回复者用户名
			int length1 = newsComment.getUNick().length();
			String str2 = newsComment.getReplyNick();//原贴用户名
			int length2 = newsComment.getReplyNick().length();
			String str3 = newsComment.getContent();
			int length3 = newsComment.getContent().length();

			// For nick 'ab', target 'cd' and content 'ef', the text is 'ab 回复 cd: ef' with length
			// 12. The reply span covers 3..5 ('回复'), the target span 5..8 (' cd') and the content
			// span 8..12 (': ef'), ending exactly at l1+l2+l3+6.
			SpannableStringBuilder sp = new SpannableStringBuilder(str1 + " 回复 " + str2 +": "+str3);

			if(AboutController.getNightModle(context)){
				sp.setSpan(name_night1, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(reply_night, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(name_night, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(content_night, length1 + length2 + 4, length1 + length2 + length3 +6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}else{
				// By day the first name span ends at length1+1 and so also colours the space after
				// the nickname, while at night it stops at length1. INCLUSIVE_INCLUSIVE lets each
				// span grow if text is later inserted at its edges.
				sp.setSpan(name_day1, 0, length1 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(reply_day, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(name_day, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(content_day, length1 + length2 + 4, length1 + length2 + length3+6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			tag2.tv_user_reply.setText(sp);
		} else {

			String str1 = newsComment.getUNick();//回复者用户名
			int length1 = newsComment.getUNick().length();
			String str3 = newsComment.getContent();
			int length3 = newsComment.getContent().length();

			// For two-letter parts the text 'ab: ef' has length 6; the name span covers 0..2 and
			// the content span 2..6, taking in ': ' as well.
			SpannableStringBuilder sp = new SpannableStringBuilder(str1 + ": "+str3);

			if(AboutController.getNightModle(context)){
				sp.setSpan(name_night, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(content_night, length1, length1 + length3 + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}else{
				sp.setSpan(name_day, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(content_day, length1, length1 + length3+2 , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			tag2.tv_user_reply.setText(sp);
		}
		return convertView;
	}
	
	private void method(){
		this.notifyDataSetChanged();
	}
	
	/**
	 * Row view cache, stored as the inflated view's tag.
	 */
	class Tag2{
		TextView tv_user_reply;
		RelativeLayout relative_layout;
	}
}
