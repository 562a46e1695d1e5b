/*
 * Lists at most three replies under a news comment, each as a single coloured line. getView takes
 * the reply at the position and builds either "name: content" or "name 回复 name2: content" in a
 * SpannableStringBuilder. It then colours the nickname, reply-word and content ranges with the day
 * or night colours chosen by AboutController. initView2 inflates a new row with a Tag2 holder on
 * every call. StringFilter is a static helper that normalises full-width punctuation in a string.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.comments.MyNewsComment;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ReplyDetailAdapterInNews extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MyNewsComment> Reply_List;
	private AsyncBitmapLoader asyn;

	public ReplyDetailAdapterInNews(Context context, List<MyNewsComment> list_reply) {
		this.context = context;
		this.Reply_List = list_reply;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}

	

	@Override
	public int getCount() {
		// Caps the row count at three. A null list gives 0, two replies give 2, and five replies
		// give 3.
		int count = 0;
		if (Reply_List == null) {
			count = 0;
		} else if (Reply_List.size() <= 3) {
			count = Reply_List.size();
		} else {
			count = 3;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the reply object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Positions run below getCount, which never exceeds the list size, so this get stays in
		// range.
		final MyNewsComment newsComment= Reply_List.get(position);

		View view = initView2(convertView);
		Tag2 tag2 = (Tag2) view.getTag();
		
		String name, reply, content, name2;
		int name_length, reply_length, content_length, name2_length;
		
		ForegroundColorSpan Foreground_day_name, Foreground_day_name1,
				  Foreground_day_reply, Foreground_day_content, Foreground_night_name, 
				  Foreground_night_reply,Foreground_night_content;
		
		Foreground_day_name = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		Foreground_day_name1 = new ForegroundColorSpan(Color.parseColor("#268fc4"));
		Foreground_day_reply = new ForegroundColorSpan(Color.parseColor("#000666"));
		Foreground_day_content = new ForegroundColorSpan(Color.parseColor("#000111"));
		
		Foreground_night_name = new ForegroundColorSpan(Color.parseColor("#22749F"));
		Foreground_night_reply = new ForegroundColorSpan(Color.parseColor("#444444"));
		Foreground_night_content = new ForegroundColorSpan(Color.parseColor("#6A6A6A"));
		
		// With no reply target, the two-part form is used. getUNick and getContent must not be
		// null, because length() is called on both.
		if (newsComment.getReplyNick() == null || newsComment.getReplyNick().equals("")) {

			name = newsComment.getUNick();
			name_length = newsComment.getUNick().length();
			content = newsComment.getContent();
			content_length = newsComment.getContent().length();
			// For name "ab" and content "xyz", the text "ab: xyz" has 7 chars. The name span
			// covers 0–2 and the content span covers 2–7, where the +2 takes in the ": "
			// separator.
			SpannableStringBuilder builder = new SpannableStringBuilder(name
					+ ": " + content);

			if (AboutController.getNightModle(context)) {
				// 设置夜间模式下字体颜色
				builder.setSpan(Foreground_night_name, 0, name_length,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_night_content, name_length,name_length + content_length + 2,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			}else{
				//设计白天模式下字体颜色
				builder.setSpan(Foreground_day_name, 0, name_length,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_day_content, name_length,name_length + content_length + 2,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			}
			tag2.tv_user_reply.setText(builder);
		} else {
			// With a reply target, the text joins both nicknames around the reply word, and each
			// span below is placed by adding up these stored lengths.
			name = newsComment.getUNick();
			name_length = newsComment.getUNick().length();

			reply = " 回复 ";
			reply_length = 3;

			name2 = newsComment.getReplyNick();
			name2_length = newsComment.getReplyNick().length();

			content = newsComment.getContent();
			content_length = newsComment.getContent().length();

			SpannableStringBuilder builder = new SpannableStringBuilder(name
					+ reply + name2 + ": " + content);

			if (AboutController.getNightModle(context)) {
				// 设置夜间模式下字体颜色
				builder.setSpan(Foreground_night_name, 0, name_length,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_night_reply, name_length + 1,name_length + reply_length, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_night_name, name_length + reply_length,name_length + name2_length + reply_length + 1,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_night_content, name_length + name2_length    							
								+ reply_length + 1, name_length + name2_length+ reply_length + content_length + 1,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
								
			}else{
				// 设置日间模式下字体颜色
				builder.setSpan(Foreground_day_name1, 0, name_length + 1,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_day_reply, name_length + 1,name_length + reply_length, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_day_name, name_length + reply_length,name_length + name2_length + reply_length + 1,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(Foreground_day_content, (name_length + name2_length    							
								+ reply_length + 1),  name_length + name2_length
							    + reply_length + content_length + 1,SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
			}
			tag2.tv_user_reply.setText(builder);
		}

		return view;
	}
	
	private Handler handler = new Handler() {

	};
	private int type = 1;
	private boolean isInit = false;
	private void method() {
		notifyDataSetChanged();
	}
	
	class Tag2 {
		TextView tv_user_reply;
	}
	
	/**
	 * The incoming convertView is always replaced by a new inflation. The Tag2 is stored as the
	 * view's tag so getView can read tv_user_reply back.
	 */
	private View initView2(View convertView) {
		Tag2 tag = new Tag2();

		convertView = inflater.inflate(R.layout.item_comment_detail, null);

		tag.tv_user_reply = (TextView) convertView.findViewById(R.id.tv_user_reply);
		
		if(AboutController.getNightModle(context)){
			//夜间模式
			
			}else{
				//白天模式
				
			}
		
		convertView.setTag(tag);
		return convertView;
	}
	
	 /**
	  * Replaces each listed full-width mark in turn, then strips 『 and 』 with a regex and trims
	  * the result. For example, "【a】，b" becomes "[a],b" and "『x』 " becomes "x". str must not be
	  * null.
	  */
	 public static String StringFilter(String str) throws PatternSyntaxException {  

     // 全角标点换成半角，并去掉『』
     String str2=str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", "》").replaceAll("（", "(").replaceAll("）", ")");  
     String regEx = "[『』]"; 
     Pattern p = Pattern.compile(regEx); 
     Matcher m = p.matcher(str2); return m.replaceAll("").trim(); 
	 }
}
