/*
 * Shows a "no comments yet, grab the sofa" placeholder row once for each element of the given
 * list, without reading the elements. getView reuses a recycled row through the Tag2 holder, sets
 * the fixed text, and picks the text colour and the sofa image alpha from the night-mode flag of
 * the application instance.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.MyApplication;

import java.util.List;

public class XUserCommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	
	public XUserCommentAdapter(Context context, List<String> list_reply) {
		this.context = context;
		this.list = list_reply;
		inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		// The list must not be null; its size is the number of placeholder rows shown.
		return list.size();
	}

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
		Tag2 tag2 = new Tag2();
    	// A new row is inflated only when none is recycled. Otherwise the holder cached in the tag
    	// is reused.
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.item_no_comment,null);
    		tag2 = new Tag2();
    		tag2.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
			tag2.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
    		convertView.setTag(tag2);
    	}else{
    		tag2 = (Tag2) convertView.getTag();
    	}
    	tag2.tv_nocomment_end.setText("暂无评论，快抢沙发");
		// Night mode dims the sofa image to alpha 102 of 255. Day mode sets 255 again, because
		// recycled rows keep their previous alpha.
		if(AboutController.getNightModle(MyApplication.getInstance())){
			tag2.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_night));
			tag2.im_sofa_head.setAlpha(102);
		}else{
			tag2.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_day));
			tag2.im_sofa_head.setAlpha(255);
		}
		
		return convertView;
	}
	
	
	private void method() {
		notifyDataSetChanged();
	}
	
	class Tag2 {
		TextView tv_nocomment_end;
		ImageView im_sofa_head;
	}
	
}
