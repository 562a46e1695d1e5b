/*
 * Binds a list of AllData records to ListView rows, each showing the record's stock name above its
 * stock code. getView inflates a row or recycles one, caching the row's views in a ViewHold tag,
 * and then calls setData. setData fills the texts and picks text colours and a background selector
 * from the mode flag. update reuses setData to refresh a single visible row in place, without
 * rebuilding the whole list.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.libs.view.optional.anaother.FunctionHelper;

import java.util.List;

public class StockListLeftAdapter extends BaseAdapter {

	private Context context;
	private List<AllData> list;
    /**
     * When true, setData uses white name text, a darker code colour and the dazong selector;
     * otherwise it uses the day palette. The flag is read on every setData call, so a change only
     * shows once rows are bound again.
     */
    private boolean isNightOrDayMode;
	private final int DIP100 = FunctionHelper.dp2pxInt(100);
	private final int DIP5 = FunctionHelper.dp2pxInt(5);

	public StockListLeftAdapter(Context context, List<AllData> list) {
		this.context = context;
		this.list = list;

	}
	public StockListLeftAdapter(Context context, List<AllData> list ,boolean isNightOrDayMode) {
		this.context = context;
		this.list = list;
		this.isNightOrDayMode = isNightOrDayMode;

	}
	/**
	 * Only stores the flag; call notifyDataSetChanged or update afterwards to repaint rows that
	 * are already on screen.
	 */
	public void setIsNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows and never reaches setData
		// with a null list.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move with their rows when the list is reordered.
		return position;
	}
	

	/**
	 * 根据数据源的position刷新对应的item
	 * @param index 数据源的position
	 * @param listview 需要刷新的listview
	 */
	public void update(final int index, ListView listview){
		// Only visible rows exist as children, so the data index is shifted by the first visible
		// position. An index outside the visible range gives a null child, and the refresh is
		// skipped.
		int fristVisiblePosition = listview.getFirstVisiblePosition();
		View view = listview.getChildAt(index-fristVisiblePosition);
		if (view == null) {
			return;
		}
		// The tag is the ViewHold that getView attached when this row was inflated.
		ViewHold holder = (ViewHold)view.getTag();
		setData(index, holder);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		// A null convertView means there is no row to recycle. The layout is inflated and its
		// views are stored in a ViewHold tag, so recycled rows skip the findViewById lookups.
		if(convertView == null) {
			holder = new ViewHold();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.base_layout_left_item_stock_list, null);

			holder.left_container_textview0 = (TextView) convertView
					.findViewById(R.id.left_container_textview0);
			holder.left_container_textview1 = (TextView) convertView
					.findViewById(R.id.left_container_textview1);
            holder.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
			holder.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_item_container);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold)convertView.getTag();
		}

			holder.left_container_textview0.setText(null);
			holder.left_container_textview1.setText(null);
			setData(position, holder);

		return convertView;
	}
	/**
	 * 设置数据
	 * @param position 数据源的position
	 * @param holder 需要设置的holder
	 */
	public void setData(int position,ViewHold holder){
		if(isNightOrDayMode){
			holder.left_container_textview0.setTextColor(Color.WHITE);
			holder.left_container_textview1.setTextColor(0xff606669);
            holder.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);

		}else{
			holder.left_container_textview0.setTextColor(0xff424242);
			holder.left_container_textview1.setTextColor(0xffa9a9a9);
            holder.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);

		}
		// list.get throws if position is at or past the list size, so callers of setData and
		// update must pass an index below getCount.
		holder.left_container_textview0
				.setText(list.get(position).getStock_name());
		holder.left_container_textview1
				.setText(list.get(position).getStock_code());

	}

	/**
	 * ViewHolder内部类
	 */
	static class ViewHold {
		TextView left_container_textview0;
		TextView left_container_textview1;
		LinearLayout ll_left_content_item;

	}

}
