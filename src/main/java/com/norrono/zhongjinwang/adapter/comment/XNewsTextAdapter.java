/*
 * Shows one row for each string in the given list, but every row's tv_user_reply is set to empty
 * text and the strings are never read. Each getView call inflates item_user_reply_detail anew
 * through initView2, then reads the Tag2 holder back from the view's tag to reach the text view. A
 * ResultBean.LatestComment can be stored and read through the getter and setter.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.os.Handler;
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

public class XNewsTextAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> Reply_List;
	private AsyncBitmapLoader asyn;
	private ResultBean.LatestComment latestComment;

	
	public ResultBean.LatestComment getLatestComment() {
		return latestComment;
	}

	public void setLatestComment(ResultBean.LatestComment latestComment) {
		this.latestComment = latestComment;
	}


	public XNewsTextAdapter(Context context, List<String> list_reply) {
		this.context = context;
		this.Reply_List = list_reply;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}
	
	@Override
	public int getCount() {
		// The row count equals the list size, so the list must not be null.
		return Reply_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not an element of the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = initView2(convertView);
		Tag2 tag2 = (Tag2) view.getTag();
		
		// Clearing the text leaves each row blank, whatever the list holds.
		tag2.tv_user_reply.setText("");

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
	 * The passed convertView is ignored and a new row is inflated; the holder goes into the tag
	 * for getView.
	 */
	private View initView2(View convertView) {
		Tag2 tag = new Tag2();

		convertView = inflater.inflate(R.layout.item_user_reply_detail, null);

		tag.tv_user_reply = (TextView) convertView.findViewById(R.id.tv_user_reply);
		
		if(AboutController.getNightModle(context)){
			//夜间模式
			
			}else{
				//白天模式
				
			}
		
		convertView.setTag(tag);
		return convertView;
	}
	
	
}
