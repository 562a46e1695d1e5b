/*
 * Supplies the rows of a stock list, each showing a stock name above its code. The night or day
 * mode is read from AboutController in one constructor, or given by the caller in the other, and
 * can be changed later with setIsNightOrDayMode. getView reads the mode on every bind, so a change
 * shows up on the next redraw. Each inflated row keeps its text views in a ViewHold stored as its
 * tag, so recycled rows skip findViewById.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;

import java.util.List;

/**
 * 自定义列表适配器
 *
 */
public class BaseGuzhiLeftAdapter extends BaseAdapter {
	/** 上下文环境 */
	private Context context;
	/** 列表数据 */
	private List<AllData> list;
	/**
	 * When true, getView uses the night text colours and the night click selector; when false, the
	 * day ones.
	 */
	private boolean isNightOrDayMode;

	public BaseGuzhiLeftAdapter(Context context, List<AllData> list) {
		super();
		this.context = context;
		this.list = list;
		// The mode is read once here, so later changes in AboutController reach this adapter only
		// through setIsNightOrDayMode.
		isNightOrDayMode= AboutController.getNightModle(context);
	}
	
	public BaseGuzhiLeftAdapter(Context context, List<AllData> list, boolean isNightOrDayMode) {
		super();
		this.context = context;
		this.list = list;
		this.isNightOrDayMode= isNightOrDayMode;
	}
	

	/**
	 * This does not call notifyDataSetChanged, so rows already on screen keep their old colours
	 * until the list binds them again.
	 */
	public void setIsNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		// Inflating with a null parent means the item layout's root layout parameters are not
		// applied from a parent.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.base_layout_left_item_guzhi, null);
			hold.left_container_textview0 = (TextView) convertView.findViewById(R.id.left_container_textview0);
			hold.left_container_textview1 = (TextView) convertView.findViewById(R.id.left_container_textview1);
			hold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Colours are set on every bind, not only at inflation, because a recycled row may have
		// been drawn under the other mode.
		if (isNightOrDayMode) {
			hold.left_container_textview0.setTextColor(0xFFFFFFFF);
			hold.left_container_textview1.setTextColor(0xFF606669);
			hold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		} else {
			hold.left_container_textview0.setTextColor(0xFF424242);
			hold.left_container_textview1.setTextColor(0xFFA9A9A9);
			hold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		// getStock_name must not be null, since its length is read. A length of 4 gives size 16, 6
		// gives 14, and 8 gives 12. Names longer than ten characters get no size here, so they
		// keep the size the view already had.
		String stock_name = list.get(position).getStock_name();
		if(stock_name.length() <= 5){
			hold.left_container_textview0.setTextSize(16);
		}else if(stock_name.length() > 5 && stock_name.length() <7 ){
			hold.left_container_textview0.setTextSize(14);
		}else if(stock_name.length() >= 7 && stock_name.length() <= 10){
			hold.left_container_textview0.setTextSize(12);
		}
		hold.left_container_textview0.setText(stock_name);
		hold.left_container_textview1.setText(list.get(position).getStock_code());
		return convertView;
	}

	/**
	 * list样式
	 *
	 */
	static class ViewHold {
		/** 股票名称 */
		TextView left_container_textview0;
		/** 股票代码 */
		TextView left_container_textview1;
		LinearLayout ll_left_content_item;
	}

}
