/*
 * Builds the fixed left column of a stock list: each row shows a name and a code from the supplied
 * AllData list. A row is inflated once, and later binds reuse the views kept in its tag. The night
 * flag chooses the text colors and the click background each time a row is bound. It comes from
 * AboutController in the two-argument constructor or is passed in directly. A call to
 * setIsNightOrDayMode therefore shows only on rows bound after it, for example after
 * notifyDataSetChanged.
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

public class BaseDazongLeftAdapter extends BaseAdapter
{

	private Context context;
	private List<AllData> list;
	private boolean isNightOrDayMode = false;

	/**
	 * Reads the night setting from the context once, at construction; a later change of setting
	 * needs setIsNightOrDayMode.
	 */
	public BaseDazongLeftAdapter(Context context, List<AllData> m_lAllData)
	{
		super();
		this.context = context;
		this.list = m_lAllData;
		this.isNightOrDayMode = AboutController.getNightModle(context);
	}

	public BaseDazongLeftAdapter(Context context, List<AllData> m_lAllData, boolean isNightMode)
	{
		super();
		this.context = context;
		this.list = m_lAllData;
		this.isNightOrDayMode = isNightMode;
	}

	public void setIsNightOrDayMode(boolean isNightOrDayMode)
	{
		this.isNightOrDayMode = isNightOrDayMode;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the ListView shows nothing instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHold viewHold = null;
		// Only a fresh row is inflated and looked up; a recycled convertView already carries its
		// holder in its tag.
		if (convertView == null)
		{
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.base_layout_left_item_dazong,
					null);

			viewHold.left_container_textview0 = (TextView) convertView
					.findViewById(R.id.left_container_textview0); // 股票名称
			viewHold.left_container_textview1 = (TextView) convertView
					.findViewById(R.id.left_container_textview1); // 股票代码
			viewHold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);

			convertView.setTag(viewHold);
		} else
		{
			viewHold = (ViewHold) convertView.getTag();
		}
		// Colors are set on every bind, not only on inflate, because a recycled row may have been
		// drawn in the other mode.
		if (isNightOrDayMode)
		{
			viewHold.left_container_textview0.setTextColor(0xffffffff);
			viewHold.left_container_textview1.setTextColor(0xff606669);
			viewHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		} else
		{
			viewHold.left_container_textview0.setTextColor(0xff424242);
			viewHold.left_container_textview1.setTextColor(0xffa9a9a9);
			viewHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
			
		}
		// Name length picks the text size: up to 5 characters gives 16, 6 gives 14, and 7 to 10
		// give 12, so a 6-character name gets 14. Longer names match no branch and keep the size
		// the reused view last had.
		String stockName = list.get(position).getStock_name();
		// 名称越长字号越小
		if (stockName.length() <= 5)
		{
			viewHold.left_container_textview0.setTextSize(16);
		} else if (stockName.length() > 5 && stockName.length() < 7)
		{
			viewHold.left_container_textview0.setTextSize(14);
		}else if(stockName.length() >= 7 && stockName.length() <= 10){
			viewHold.left_container_textview0.setTextSize(12);
		}
		viewHold.left_container_textview0.setText(stockName);
		viewHold.left_container_textview1.setText(list.get(position).getStock_code());

		return convertView;
	}

	static class ViewHold
	{
		LinearLayout ll_left_content_item;
		TextView left_container_textview0;
		TextView left_container_textview1;
	}

}
