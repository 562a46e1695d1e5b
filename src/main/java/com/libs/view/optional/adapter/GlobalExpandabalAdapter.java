/*
 * Builds an expandable list of global market quotes in five fixed groups titled from ZhiShuStr.
 * Names and codes for each child come from mlist, indexed by group and child. Live quotes come
 * from childMap, keyed by group position and in the same child order. A child row shows the price
 * and the percentage change, coloured against the previous close, and an icon whose address is
 * looked up in the LitePal ImgData table and loaded with Glide. getGroupView copies each group's
 * expanded state into its Group object.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.ImgData;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GlobalExpandabalAdapter extends BaseExpandableListAdapter{
	/**指数数据*/
	private SparseArray<List<MyRealTime2>> childMap;
	/**
	 * The group count comes from this array, so mlist needs an entry for each of its indexes.
	 */
	String[] ZhiShuStr = {"欧洲指数","亚洲指数","美洲指数","其他指数","国际汇率"};
    /**
     * Shared holder fields that are reassigned on every bind, so they only mean something within
     * one getGroupView or getChildView call.
     */
    private ViewHold holder;
    private ViewHolder holder2;
	List<MyRealTime2> meiZhouList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> yaZhouList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> ouZhouList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> otherList = new ArrayList<MyRealTime2>();
	List<MyRealTime2> guoJiHuiLvList = new ArrayList<MyRealTime2>();
	private List<List<AllData>> mlist;
	private Context mContext;
	ArrayList<Group> arrayList ;
	private boolean isNightOrDayMode;
	/**
	 * This constructor leaves isNightOrDayMode false, so the day colours and icons are used.
	 */
	public GlobalExpandabalAdapter(Context context,SparseArray<List<MyRealTime2>> childMap,List<List<AllData>> list){
		mlist=list;
		this.childMap=childMap;
		mContext=context;
		arrayList=new ArrayList<Group>();
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}
	 
	}
	public GlobalExpandabalAdapter(Context context, SparseArray<List<MyRealTime2>> childMap, List<List<AllData>> list, boolean isNightOrDayMode) {
		mlist = list;
		this.childMap = childMap;
		mContext = context;
	    this.isNightOrDayMode = isNightOrDayMode;
	    arrayList = new ArrayList<>();
		for (int i = 0; i < ZhiShuStr.length; i++) {
			Group group = new Group();
			group.setTitle(ZhiShuStr[i]);
			group.setOpen(false);
			arrayList.add(group);
		}
	}
	public SparseArray<List<MyRealTime2>> getChildMap() {
		return childMap;
	}
	/**
	 * Replacing the map does not notify the list; the caller must call notifyDataSetChanged for
	 * rows to rebind.
	 */
	public void setChildMap(SparseArray<List<MyRealTime2>> childMap) {
		this.childMap = childMap;
	}
	
	/**
	 * Like the map setter, this only takes effect on the next bind.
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
		// When childMap and mlist have the same size, the count comes from childMap; otherwise it
		// comes from mlist. The chosen source needs an entry for the group.
		return childMap.size() == mlist.size() ? childMap.get(groupPosition).size()
				: mlist.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrayList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads childMap even when the child count came from mlist, so the two must line up for
		// any position asked.
		return childMap.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which stay stable only as long as group and child order do not
		// change.
		return true; 
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder2=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newglobal_group_item_layout,null);
			holder2.icon = (ImageView) convertView.findViewById(R.id.iv_global_group);
			holder2.rl_newglobal_group = (RelativeLayout) convertView.findViewById(R.id.rl_newglobal_group);
			holder2.title = (TextView) convertView.findViewById(R.id.tv_global_group);
			holder2.v_line_newglobal_group = convertView.findViewById(R.id.v_line_newglobal_group);
			convertView.setTag(holder2);
		}else{
			holder2 = (ViewHolder) convertView.getTag();
		}
		int iconOpenID=0;
		int iconCloseID=0;
		if (isNightOrDayMode) {
			iconOpenID = R.drawable.global_open;
			iconCloseID = R.drawable.global_close;
			holder2.title.setTextColor(0xFFFEFEFE);
			holder2.rl_newglobal_group.setBackgroundColor(0xFF1A1F24);
			holder2.v_line_newglobal_group.setBackgroundColor(0xFF101419);
		} else {
			iconOpenID = R.drawable.global_open_day;
			iconCloseID = R.drawable.global_close_day;
			holder2.title.setTextColor(0xFF111111); 
			holder2.rl_newglobal_group.setBackgroundColor(0xFFF1F1F1);
			holder2.v_line_newglobal_group.setBackgroundColor(0xFFFFFFFF);
		}
		holder2. title.setText(ZhiShuStr[groupPosition]);
		// The Group open flag is written from isExpanded on every draw, so it reflects the state
		// last drawn, not a stored choice.
		if(isExpanded){
			arrayList.get(groupPosition).isOpen=true;
			holder2.icon.setBackgroundResource(iconOpenID);
		}else{
			arrayList.get(groupPosition).isOpen=false;
			holder2.icon.setBackgroundResource(iconCloseID);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder=new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newglobal_item_layout, null);
			holder.ensign = (ImageView) convertView.findViewById(R.id.iv_ensign);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.rl_newglobal_item = (RelativeLayout) convertView.findViewById(R.id.rl_newglobal_item);
			holder.up_down = (TextView) convertView.findViewById(R.id.tv_up_down);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold) convertView.getTag();
		}
		int parseColorUp;
		int parseColorDown;
		int parseColorCalm;
		int iconEnsignID;
		if (isNightOrDayMode) {
			parseColorUp = Color.parseColor("#e92f30");
			parseColorDown = Color.parseColor("#00ff00");
			parseColorCalm = Color.parseColor("#afafaf");
			iconEnsignID = R.drawable.global_default;
			holder.name.setTextColor(0xFFFEFEFE);
			holder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_dazong_item_click);;
		} else {
			holder.name.setTextColor(0xFF111111);
			parseColorUp = Color.parseColor("#dc0000");
			parseColorDown = Color.parseColor("#1caa3d");
			parseColorCalm = Color.parseColor("#666666");
			iconEnsignID = R.drawable.global_icon_def;
			holder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_global_item_click_day);;
		}
		//设置标题
		if(!TextUtils.isEmpty(mlist.get(groupPosition).get(childPosition).getStock_name())){
			holder.name.setText(mlist.get(groupPosition).get(childPosition).getStock_name());
		}
		//刷新界面的动态数据
		if (childMap.size() <= mlist.size()) {
			if(groupPosition < childMap.size()){
				MyRealTime2 myRealTime2 = childMap.get(groupPosition).get(childPosition);
				// A null price, a null previous close or a zero price counts as no data and falls
				// to the "--" branch.
				if(myRealTime2.getM_lNewPrice() != null && !myRealTime2.getM_lNewPrice().equals("") && myRealTime2.getM_lPreClose1() != null && !myRealTime2.getM_lPreClose1().equals("") && myRealTime2.getM_lNewPrice() != 0){
					//设置金额和幅度赋值准备
					Double NewPrice ;
					Double PreClose1 ;
					// For the two code types listed, the previous close is divided by the item's
					// price unit string parsed as a double. For all others it is divided by 1000,
					// so 12345 becomes 12.345. The new price is used as it is in both cases.
					if (myRealTime2.getM_codeType() == -32512 || myRealTime2.getM_codeType() == -32256) {
						NewPrice = myRealTime2.getM_lNewPrice();
						PreClose1 = myRealTime2.getM_lPreClose1()/Double.parseDouble(myRealTime2.getPriceunit());
					}else {
						 NewPrice = myRealTime2.getM_lNewPrice();
						 PreClose1 = myRealTime2.getM_lPreClose1() / 1000;
					}
					//设置金额
					String NewPrice2String;
					short code_type = myRealTime2.getM_codeType();
					// The same two code types are formatted with DoubleUtil's four-digit
					// formatter; the rest use its default formatter.
					if (code_type != -32256 && code_type != -32512) {
						NewPrice2String = DoubleUtil.getDoubleToString(Double.parseDouble(NewPrice+""));
					} else {
						NewPrice2String = DoubleUtil.getDoubleToStringFour(Double.parseDouble(NewPrice+""));
					}
					if(NewPrice>PreClose1){
						holder.money.setTextColor(parseColorUp);
						holder.money.setText(NewPrice2String);
					}else if (NewPrice<PreClose1) {
						holder.money.setTextColor(parseColorDown);
						holder.money.setText(NewPrice2String);
					}else {
						holder.money.setTextColor(parseColorCalm);
						holder.money.setText(NewPrice2String);
					}
					//设置幅度
					String range = DoubleUtil.getDoubleToString(((NewPrice-PreClose1)/PreClose1*100));
					if(Double.parseDouble((NewPrice-PreClose1)/PreClose1+"")>0){
						holder.up_down.setTextColor(parseColorUp);
						holder.up_down.setText("+"+range+"%");
					}else if (Double.parseDouble((NewPrice-PreClose1)/PreClose1+"")<0) {
						holder.up_down.setTextColor(parseColorDown);
						holder.up_down.setText(range+"%");
					}else if (Double.parseDouble((NewPrice-PreClose1)/PreClose1+"")==0) {
						holder.up_down.setTextColor(parseColorCalm);
						holder.up_down.setText(range+"%");
					}
				}else {
					holder.money.setTextColor(parseColorCalm);
					holder.up_down.setTextColor(parseColorCalm);
					holder.money.setText("--");
					holder.up_down.setText("--");
				}
			}else {
				holder.money.setTextColor(parseColorCalm);
				holder.up_down.setTextColor(parseColorCalm);
				holder.money.setText("--");
				holder.up_down.setText("--");
			}
		} else {
			holder.money.setTextColor(parseColorCalm);
			holder.up_down.setTextColor(parseColorCalm);
			holder.money.setText("--");
			holder.up_down.setText("--");

		}
		//设置图标
		List<ImgData> targets = DataSupport.where("Stock_code  like ?", "%"+mlist.get(groupPosition).get(childPosition).getStock_code()+"%").find(ImgData.class);
			if(targets.size()>0)
			{
				String imageUrl = targets.get(0).getStock_imageUrl();
				// The mode's default icon is shown while the image loads and whenever the load
				// fails.
				Glide.with(mContext)
        		.load(imageUrl)
        		.placeholder(iconEnsignID)
                .error(iconEnsignID)
                .into(holder.ensign);
			}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holder for child rows, kept as the tag of each inflated child view.
	 */
	static class ViewHold {
		/**国旗标识*/
		ImageView ensign;
		/**国家或股票名称*/
		TextView name;
		/**市值(价格)*/
		TextView money;
		/**涨跌幅*/
		TextView up_down;
		RelativeLayout rl_newglobal_item;
	}

	/**
	 * Holder for group rows, kept separately because group and child layouts differ.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
		RelativeLayout rl_newglobal_group;
		View v_line_newglobal_group;
	}
	/**
	 * Holds a group's title and open flag. getGroupView writes isOpen directly, bypassing setOpen.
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
