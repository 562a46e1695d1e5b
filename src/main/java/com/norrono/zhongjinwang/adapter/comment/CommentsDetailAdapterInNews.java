/*
 * Shows a preview of at most three replies for a news item, each as one coloured line in the same
 * 'A 回复 B: C' or 'A: C' form as the full comment list. getCount caps the row count. getView gets a
 * freshly inflated row from initView2 for every position and fills it with SpannableStringBuilder
 * segments coloured for day or night through AboutController. StringFilter is a static helper that
 * normalises punctuation in a string.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommentsDetailAdapterInNews extends BaseAdapter  {
	
	private Context context;
	/**
	 * The caller's list, read by position; only its first three entries ever reach getView.
	 */
	private List<ResultBean.LatestComment.NewsComment> Reply_List;
	private LayoutInflater inflater;

	private int type = 1;

	private boolean isInit = false;
	private AsyncBitmapLoader asyn;
	private Handler handler = new Handler(){};
	
	public CommentsDetailAdapterInNews(Context c,
			List<ResultBean.LatestComment.NewsComment> replyList) {
		this.context = c;
		this.Reply_List = replyList;
		this.inflater = LayoutInflater.from(this.context);
		this.asyn = new AsyncBitmapLoader(this.context);
	}

	// 最多显示3条
	public int getCount() {
		// For example, five replies give 3 rows, two give 2 and a null list gives 0.
		if(Reply_List == null){
			return 0;
		}else {
			if (Reply_List.size() <= 3){
				return Reply_List.size();
			}else{
				return 3;
			}
		}
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call builds a new row through initView2 instead of reusing convertView, so the Tag2
	 * read back here is always freshly made. Unlike the full list, no row background colour is
	 * set.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
			final ResultBean.LatestComment.NewsComment newsComment = Reply_List.get(position);
			convertView = initView2(convertView);
			final Tag2 tag2 = (Tag2) convertView.getTag();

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
			// A non-empty reply nickname picks 'A 回复 B: C', otherwise 'A: C'; a null user nickname
			// or content throws NullPointerException at length().
			if(newsComment.getReplyNick() != null && !newsComment.getReplyNick().equals("")) {

				String str1 = newsComment.getUNick();//回复者用户名
				int length1 = newsComment.getUNick().length();
				String str2 = newsComment.getReplyNick();//原贴用户名
				int length2 = newsComment.getReplyNick().length();
				String str3 = newsComment.getContent();
				int length3 = newsComment.getContent().length();

				// For 'ab', 'cd' and 'ef', the text 'ab 回复 cd: ef' has length 12. The spans run
				// 0..2 (0..3 by day, taking the space), 3..5, 5..8 and 8..12, and the last end,
				// l1+l2+l3+6, is exactly the text length.
				SpannableStringBuilder sp = new SpannableStringBuilder(str1 + " 回复 " + str2 +": "+str3);

				if(AboutController.getNightModle(context)){
					sp.setSpan(name_night1, 0, length1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					sp.setSpan(reply_night, length1 + 1, length1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					sp.setSpan(name_night, length1 + 3, length1 + length2 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					sp.setSpan(content_night, length1 + length2 + 4, length1 + length2 + length3 +6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}else{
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

				// The text 'ab: ef' has length l1+l3+2 = 6; the content span starts where the
				// nickname ends, so it also colours ': '.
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
	 * The passed convertView is overwritten by a new inflation, so every call returns a new view
	 * carrying its own Tag2 tag.
	 */
	private View initView2(View convertView) {
		Tag2 tag2 = new Tag2();
		convertView = inflater.inflate(R.layout.item_comment_detail,null);
		tag2.tv_user_reply = (TextView) convertView.findViewById(R.id.tv_user_reply);
		if(AboutController.getNightModle(context)){

		}
		convertView.setTag(tag2);
		return convertView;
	}

	/**
	 * Holds the single text view of a preview row.
	 */
	class Tag2{
		TextView tv_user_reply;
	}

	/**
	 * 将标题中的全角标点替换为半角，并去除『』
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Each replaceAll treats its first argument as a regex, but these single characters match
		// literally; a null str throws NullPointerException. The result is trimmed only after the
		// 『』 removal below.
		String newText = str
				.replaceAll("【", "[")
				.replaceAll("】", "]")
				.replaceAll("！", "!")
				.replaceAll("：", ":")
				.replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", "》")
				.replaceAll("（", "(").replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(newText);
		return m.replaceAll("").trim();
	}
}
