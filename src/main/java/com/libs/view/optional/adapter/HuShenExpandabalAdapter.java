/*
 * Backs a two-group expandable list of stock quotes, with one group per title in ZhiShuStr and
 * each group fed by the list stored in the SparseArray under the same index. getGroupView draws a
 * header, copies the expansion state into the matching Group, and wires the header's more button
 * to open BaseStockListActivity with the group index as the "UpDown" extra. getChildView looks up
 * each quote's name in the local LitePal AllData table, then fills the price, change and percent
 * cells, coloring them by the sign of the move. Both views reuse convertView through holder
 * objects stored in the view tag. isNightOrDayMode is read on every bind, so setInNightOrDayMode
 * takes effect on the next redraw.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.stocklist.BaseStockListActivity;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class HuShenExpandabalAdapter extends BaseExpandableListAdapter {

	/**
	 * Holder references are shared fields that each bind overwrites, so they only mean something
	 * inside the current getGroupView or getChildView call.
	 */
	private ViewHold childHolder;
	private ViewHolder groupHolder;
	private Context mContext;
	/**
	 * Quote lists keyed by group position 0 and 1; the constructors replace this empty default
	 * with the caller's array itself.
	 */
	private SparseArray<ArrayList<MyRealTime2>> msArray = new SparseArray<ArrayList<MyRealTime2>>();
	/**
	 * Group titles, the gainers list and then the losers list; their order matches the SparseArray
	 * keys and the UpDown extra sent by the more button.
	 */
	String[] ZhiShuStr = { "涨幅榜", "跌幅榜" };
	/**
	 * One Group per title, built in the constructors; getGroupCount reports its size, so there are
	 * exactly two groups.
	 */
	ArrayList<Group> arrayList = new ArrayList<Group>();
	private boolean isNightOrDayMode;// false代表白天，true代表黑夜
	/**
	 * DIN font loaded once per adapter and applied to the numeric child cells only when a row view
	 * is first inflated.
	 */
	Typeface createFromAsset;

	/**
	 * This form leaves isNightOrDayMode false, so rows start in day colors.
	 */
	public HuShenExpandabalAdapter(Context c,
			SparseArray<ArrayList<MyRealTime2>> array) {
		msArray = array;
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}
		this.mContext = c;
		createFromAsset = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/DIN-Medium.otf");
	}
	/**
	 * Same setup as the two-argument form, but with the initial theme supplied by the caller.
	 */
	public HuShenExpandabalAdapter(Context c,
			SparseArray<ArrayList<MyRealTime2>> array, boolean isNightOrDayMode) {
		msArray = array;
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}
		this.mContext = c;
		this .isNightOrDayMode = isNightOrDayMode;
		createFromAsset = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/DIN-Medium.otf");
	}

	/**
	 * 是否是夜间模式
	 * @param isNightOrDayMode
	 */
	public void setInNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}
	
	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count comes straight from the list under this group index, so msArray must hold a
		// list for each group position.
		return msArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrayList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return msArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are just their positions; hasStableIds reports them as stable.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			groupHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hushen_group_item_layout, null);
			groupHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_hushen_group);
			groupHolder.title = (TextView) convertView
					.findViewById(R.id.tv_hushen_group);
			groupHolder.more = (RelativeLayout) convertView
					.findViewById(R.id.rl_iv_hushen_more);
			groupHolder.more2 = (ImageView) convertView.findViewById(R.id.iv_hushen_more);
			groupHolder.rl_huanshen_group = (RelativeLayout) convertView.findViewById(R.id.rl_huanshen_group);
			groupHolder.v_line_global_group = convertView.findViewById(R.id.v_line_global_group);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set again on every bind, recycled views included, so the captured
		// groupPosition always matches the header being shown. Group 0 sends UpDown 0 and group 1
		// sends 1; any other position starts the activity with no extra.
		groupHolder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (groupPosition == 0) {
					intent.putExtra("UpDown", 0);
				} else if (groupPosition == 1) {
					intent.putExtra("UpDown", 1);
				}
				intent.setClass(mContext, BaseStockListActivity.class);
				mContext.startActivity(intent);
			}
		});
		// The expanded and collapsed arrow drawables for the current theme; they are chosen here
		// and applied after the title is set.
		int istrue,istfalse;
		//夜晚模式
		if (isNightOrDayMode) {
			istrue = R.drawable.global_open;
			istfalse = R.drawable.global_close;
			groupHolder.title.setTextColor(0xfffefefe);
			groupHolder.more2.setImageResource(R.drawable.stock_sort_more);  
			groupHolder.rl_huanshen_group.setBackgroundColor(0xff1a1f24);
			groupHolder.v_line_global_group.setBackgroundColor(0xff101419);
		}else {
			//白天模式
			istrue = R.drawable.global_open_day;
			istfalse = R.drawable.global_close_day;
			groupHolder.title.setTextColor(0xff111111);
			groupHolder.more2.setImageResource(R.drawable.stock_more_day); 
			groupHolder.rl_huanshen_group.setBackgroundColor(0xfff1f1f1);
			groupHolder.v_line_global_group.setBackgroundColor(0xffffffff);

		}
		groupHolder.title.setText(ZhiShuStr[groupPosition]);
		// The expansion flag is mirrored into the Group, so isOpen reflects the state last drawn
		// rather than a value the caller sets.
		if (isExpanded) {
			groupHolder.icon.setBackgroundResource(istrue);
			arrayList.get(groupPosition).setOpen(true);
		} else {
			groupHolder.icon.setBackgroundResource(istfalse);
			arrayList.get(groupPosition).setOpen(false);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Hiding the flag and setting typefaces happen only at inflation, because they are the
		// same for every row.
		if (convertView == null) {
			childHolder = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hushen_item_layout, null);
			childHolder.ensign = (ImageView) convertView
					.findViewById(R.id.iv_ensign);
			childHolder.name = (TextView) convertView
					.findViewById(R.id.tv_name);
			childHolder.money = (TextView) convertView
					.findViewById(R.id.tv_money);
			childHolder.tv_prechg = (TextView) convertView
					.findViewById(R.id.tv_prechg);
			childHolder.tv_code = (TextView) convertView
					.findViewById(R.id.tv_code);
			childHolder.rl_huanshen_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_huanshen_item);
			childHolder.up_down = (TextView) convertView
					.findViewById(R.id.tv_up_down);
			childHolder.v_hushen_line =  convertView.findViewById(R.id.v_hushen_line);
			// 隐藏旗帜
			childHolder.ensign.setVisibility(View.GONE);
			childHolder.money.setTypeface(createFromAsset);
			childHolder.tv_prechg.setTypeface(createFromAsset);
			childHolder.up_down.setTypeface(createFromAsset);

			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewHold) convertView.getTag();
		}
		//分割线
		if (childPosition == msArray.get(groupPosition).size() - 1) {
			// 如果是最后一项，进行隐藏
			childHolder.v_hushen_line.setVisibility(View.GONE);
		} else {
			// Every row except the last in its group shows a separator; the night branch below can
			// hide it again.
			childHolder.v_hushen_line.setVisibility(View.VISIBLE);

		}
		// The quote for this row; a null entry falls through to the all-dashes branch at the end.
		MyRealTime2 s = msArray.get(groupPosition).get(childPosition);
		int tcolor_up;
		int tcolor_down;
		int tcolor_calm;
		// Night mode hides the separator after the last-row decision above, so night rows never
		// show it. This assignment has to come after that decision for the override to hold.
		if (isNightOrDayMode) {
			tcolor_up = Color.parseColor("#e92f30");  
			tcolor_down = Color.parseColor("#00ff00");  
			tcolor_calm = Color.parseColor("#afafaf");
			childHolder.name.setTextColor(0xfffefefe);
			childHolder.tv_code.setTextColor(0xff606669); //着色部分
			childHolder.rl_huanshen_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
			childHolder.v_hushen_line.setVisibility(View.GONE);
		}else {
			//白天模式
			childHolder.name.setTextColor(0xff424242);
			childHolder.tv_code.setTextColor(0xffa9a9a9); //着色部分
			tcolor_up = mContext.getResources().getColor(R.color.stock_list_red);
			tcolor_down = mContext.getResources().getColor(R.color.stock_list_green);
			tcolor_calm = mContext.getResources().getColor(R.color.stock_list_gray);
			childHolder.rl_huanshen_item.setBackgroundResource(R.drawable.selector_global_item_click_day);

		}
		if (s != null) {
			// The name comes from a LIKE query with the code wrapped in %, so the first AllData
			// row whose Stock_code contains s.getCode() supplies it.
			AllData allData = DataSupport
					.where("Stock_code  like ?", "%" + s.getCode() + "%")
					.findFirst(AllData.class);
			if (allData == null) {
				// With no local stock record the row still binds, showing "--" as the name.
				childHolder.name.setText("--");
			}
			// ************************股票名称*********************************//
			else if (!TextUtils.isEmpty(allData.getStock_name())) {
				childHolder.name
						.setText(allData.getStock_name());
			}

			// ****************************涨跌幅*********************************//
			childHolder.tv_code.setText(s.getCode());
			// Prices are shown only while msArray holds at most two lists and this group index is
			// below that count; otherwise every numeric cell shows "--".
			if (msArray.size() <= 2 && groupPosition < msArray.size()) {
				if (s.getM_lNewPrice() == 0
						|| s.getM_lPreClose1() == 0) {
					// A zero latest price or zero previous close means there is no quote to
					// compare, so all three cells show "--" in the calm color.
					childHolder.money.setText("--");
					childHolder.tv_prechg.setText("--");
					childHolder.tv_prechg.setTextColor(tcolor_calm);
					childHolder.up_down.setText("--");
					childHolder.money
							.setTextColor(tcolor_calm);
					childHolder.up_down
							.setTextColor(tcolor_calm);
				} else {
					double today = s.getM_lNewPrice();
					// The previous close is divided by 1000 before use, while the latest price is
					// not. For example, a latest price of 10.5 and a raw close of 10000 give last
					// 10, w 0.5 and z 5.0 percent.
					double last = s.getM_lPreClose1() / 1000;
					double w = today - last;
					double z = w / last * 100;
					String todayText = DoubleUtil
							.getDoubleToString(today);
					String price_up = DoubleUtil.getDoubleToString(w);
					String rate = DoubleUtil.getDoubleToString(z);
					int up_red_downuncolor;
					// The sign of z picks the color and prefix: positive adds "+" to both change
					// and rate, negative keeps the minus from formatting, and zero shows the rate
					// as "--".
					if (z > 0) {
						up_red_downuncolor = tcolor_up;
						rate = "+" + rate + "%";
						price_up = "+" + price_up;
					} else if (z < 0) {
						up_red_downuncolor = tcolor_down;
						rate = rate + "%";
					} else {
						up_red_downuncolor = tcolor_calm;
						rate = "--";
					}
					childHolder.money.setText(todayText);
					childHolder.money
							.setTextColor(up_red_downuncolor);
					childHolder.tv_prechg.setText(price_up);
					childHolder.tv_prechg
							.setTextColor(up_red_downuncolor);
					// While the clock from MarketUtils reads 9:15 to 9:29, the percent cell is
					// blanked to "--"; price and change are still shown.
					String tim = MarketUtils.saveDate();
					int h = MarketUtils.getTimeShi(tim);
					int m = MarketUtils.getTimefen(tim);
					if (h == 9 && m >= 15 && m < 30) {
						childHolder.up_down.setText("--");
						childHolder.up_down
								.setTextColor(tcolor_calm);
					} else {
						childHolder.up_down.setText(rate);
						childHolder.up_down
								.setTextColor(up_red_downuncolor);
					}
					
				}

			} else {
				// The same dash fallback as a zero price, used when the group index is outside the
				// held lists.
				childHolder.up_down
						.setTextColor(tcolor_calm);
				childHolder.money
						.setTextColor(tcolor_calm);
				childHolder.money.setText("--");
				childHolder.up_down.setText("--");
				childHolder.tv_prechg.setText("--");
				childHolder.tv_prechg.setTextColor(tcolor_calm);
			}
		} else {
			childHolder.up_down
					.setTextColor(tcolor_calm);
			childHolder.money
					.setTextColor(tcolor_calm);
			childHolder.money.setText("--");
			childHolder.up_down.setText("--");
			childHolder.tv_prechg.setText("--");
			childHolder.tv_prechg.setTextColor(tcolor_calm);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Header view references cached in the inflated header's tag, so findViewById runs only once
	 * per view.
	 */
	public static class ViewHolder {
		ImageView icon;
		TextView title;
		RelativeLayout more;
		ImageView more2; //更多的那个小图标
		RelativeLayout rl_huanshen_group;
		View v_line_global_group;
		
		public ImageView getMore2() {
			return more2;
		}
		public void setMore2(ImageView more2) {
			this.more2 = more2;
		}
		public RelativeLayout getRl_huanshen_group() {
			return rl_huanshen_group;
		}
		public void setRl_huanshen_group(RelativeLayout rl_huanshen_group) {
			this.rl_huanshen_group = rl_huanshen_group;
		}
		public View getV_line_global_group() {
			return v_line_global_group;
		}
		public void setV_line_global_group(View v_line_global_group) {
			this.v_line_global_group = v_line_global_group;
		}
		public ImageView getIcon() {
			return icon;
		}
		public void setIcon(ImageView icon) {
			this.icon = icon;
		}
		public TextView getTitle() {
			return title;
		}
		public void setTitle(TextView title) {
			this.title = title;
		}
		public RelativeLayout getMore() {
			return more;
		}
		public void setMore(RelativeLayout more) {
			this.more = more;
		}
		
		
	}

	/**
	 * Child row view references, cached in the row's tag at inflation and reused for every later
	 * quote bound to that view.
	 */
	static class ViewHold {
		ImageView ensign;
		TextView name;
		TextView money;
		TextView tv_code;
		TextView up_down;
		public TextView tv_prechg;
		public View v_hushen_line;
		RelativeLayout  rl_huanshen_item;
	}

	/**
	 * Title and last-drawn expansion state for one header. It is an inner class, so each instance
	 * belongs to an adapter.
	 */
	public class Group {
		private String title;
		private boolean isOpen;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isOpen() {
			return isOpen;
		}

		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}

	}
}
