/*
 * Fills the rows of a list in which each row pairs a record (name and code) with the realtime
 * quote at the same index in a second list. getView reuses a row through the ViewHold kept in its
 * tag and picks up, down and flat colours and a row background from the night-or-day flag. It then
 * writes the latest price and the percent change, coloured against the previous close, or "--"
 * when the lists differ in length or the quote lacks prices. Last, it finds an image URL by stock
 * code with a LitePal query and has Glide load it into the flag view, with the logo drawable as
 * placeholder and error image.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.ImgData;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BaseGlobalAdapter extends BaseAdapter {

	/**
	 * Neither constructor copies the lists: getView reads the caller's lists on every bind. This
	 * form leaves the mode flag false, so the day colours from resources are used.
	 */
	public BaseGlobalAdapter(Context context, List<MyRealTime2> listReal,List<AllData> list){
		this.list = list;
		this.listReal = listReal;	
		this.mContext = context;
	}
	public BaseGlobalAdapter(Context context, List<MyRealTime2> listReal,List<AllData> list,boolean isNightOrDayMode){
		this.list = list;
		this.listReal = listReal;	
		this.mContext = context;
		this.isNightOrDayMode = isNightOrDayMode;
	}

	/**
	 * Only rows bound after this call pick up the new colours; rows already on screen keep theirs
	 * until they are bound again.
	 */
	public void setInNightOrDayMode(boolean isNightOrDayMode){
		this.isNightOrDayMode = isNightOrDayMode;
	}


	@Override
	public int getCount() {
		// The count follows the record list only; the quote list is checked separately in getView.
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list != null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating, finding views and loading the font happen only for a new row; a recycled row
		// gets its ViewHold back from the tag, which is why setTag below is needed.
		if(convertView == null){
			holder = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.base_waihui_list_item_layout, null);
			holder.ensign = (ImageView)convertView.findViewById(R.id.iv_ensign);
			holder.name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.money = (TextView)convertView.findViewById(R.id.tv_money);
			holder.rl_newglobal_item=(RelativeLayout) convertView.findViewById(R.id.rl_newglobal_item);

			holder.up_down = (TextView)convertView.findViewById(R.id.tv_up_down);
			holder.v_global_line = convertView.findViewById(R.id.v_global_line);
			Typeface createFromAsset = Typeface.createFromAsset(mContext.getAssets(), "fonts/DIN-Medium.otf");
			holder.money.setTypeface(createFromAsset);
			holder.up_down.setTypeface(createFromAsset);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold)convertView.getTag();
		}
		int	PRICE_UPCOLOR;
		int	PRICE_DOWNCOLOR;
		int	PRICE_UNCHANGE;
		int IconEnsignId;
		// True selects fixed colours and the night row background; false reads the colour
		// resources and the day background.
		if(isNightOrDayMode){
			 PRICE_UPCOLOR=Color.parseColor("#e92f30");
			 PRICE_DOWNCOLOR=Color.parseColor("#00ff00");
		     PRICE_UNCHANGE=Color.parseColor("#afafaf"); 
				IconEnsignId=R.drawable.logo;
				holder.name.setTextColor(0xfffefefe);
				holder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
			
		}else{
			holder.name.setTextColor(0xff424242);
			PRICE_UPCOLOR= mContext.getResources().getColor(R.color.stock_list_red);
			PRICE_DOWNCOLOR = mContext.getResources().getColor(R.color.stock_list_green);
			PRICE_UNCHANGE = mContext.getResources().getColor(R.color.stock_list_gray);
			IconEnsignId=R.drawable.logo;
			holder.rl_newglobal_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		if(!TextUtils.isEmpty(list.get(position).getStock_name())){
			holder.name.setText(list.get(position).getStock_name());
		}

		// Quotes are matched to records by position, so prices show only when both lists have the
		// same length; otherwise the row shows "--" in the flat colour.
		if(listReal.size() == list.size() && position<listReal.size()){
			MyRealTime2 realtime = listReal.get(position);
			if(realtime.getM_lNewPrice() != null && !realtime.getM_lNewPrice().equals("") && realtime.getM_lPreClose1() != null && !realtime.getM_lPreClose1().equals("") && realtime.getM_lNewPrice() != 0){
			Double NewPrice;
			Double PreClose1;
			short codeType =	realtime.getM_codeType();
			// For these two code types the previous close is divided by the quote's price unit,
			// parsed from a string; for all others it is divided by 1000 (a close of 12340 becomes
			// 12.34). The new price is used as read in both cases.
			if((short)0x8100 == codeType||(short)0x8200 == codeType){
				NewPrice =realtime.getM_lNewPrice() ;
				PreClose1 = realtime.getM_lPreClose1()/Double.parseDouble(realtime.getPriceunit());
			}else{
				NewPrice =realtime.getM_lNewPrice() ;
				PreClose1 = realtime.getM_lPreClose1()/1000 ;
				
			}	
			
			String NewPrice_doubleToString ="";
			// The same two code types are formatted with getDoubleToStringFour; all others use
			// getDoubleToString.
			if(codeType==(short)0x8200||codeType==(short)0x8100){
				NewPrice_doubleToString = DoubleUtil.getDoubleToStringFour(Double.parseDouble( NewPrice +"")) ;
			}else{
				NewPrice_doubleToString = DoubleUtil.getDoubleToString(Double.parseDouble( NewPrice +"")) ;
			}
			if(NewPrice > PreClose1){
				holder.money.setTextColor(PRICE_UPCOLOR);
				holder.money.setText(NewPrice_doubleToString);
			}else if(NewPrice < PreClose1){
				holder.money.setTextColor(PRICE_DOWNCOLOR);
				holder.money.setText(NewPrice_doubleToString);
			}else{
				holder.money.setTextColor(PRICE_UNCHANGE);
				holder.money.setText(NewPrice_doubleToString);
			}
			
			// Percent change is (new − close) / close × 100; new 12.50 against close 12.34 gives
			// about 1.2966, which is drawn in the up colour with a leading "+" in whatever
			// precision DoubleUtil gives.
			String range = DoubleUtil.getDoubleToString(((NewPrice-PreClose1)/PreClose1)*100);
			if(Double.parseDouble((NewPrice-PreClose1)/PreClose1+"")>0){
				holder.up_down.setTextColor(PRICE_UPCOLOR);
				holder.up_down.setText("+"+range+"%");	
			}else if(Double.parseDouble((NewPrice-PreClose1)/PreClose1+"")<0){
				holder.up_down.setTextColor(PRICE_DOWNCOLOR);
				holder.up_down.setText(range+"%");	
			}else if(Double.parseDouble((NewPrice-PreClose1)/PreClose1+"")==0.0){
				holder.up_down.setTextColor(PRICE_UNCHANGE);
				holder.up_down.setText(range+"%");	
			}
			}else{
				holder.money.setTextColor(PRICE_UNCHANGE);
				holder.up_down.setTextColor(PRICE_UNCHANGE);
				
				holder.money.setText("--");
				holder.up_down.setText("--");
			}
		}else{
			holder.money.setTextColor(PRICE_UNCHANGE);
			holder.up_down.setTextColor(PRICE_UNCHANGE);
			
			holder.money.setText("--");
			holder.up_down.setText("--");
		}
		// The query runs on every bind and matches any ImgData whose code contains this record's
		// code. The first match's URL is loaded; with no match the flag view keeps the image it
		// already had.
		List<ImgData> datas = DataSupport.where("Stock_code  like ?","%"+list.get(position).getStock_code()+"%").find(ImgData.class);
		if(datas.size()>0){
			String imageUrl = datas.get(0).getStock_imageUrl();
			Glide.with(mContext).load(imageUrl).placeholder(IconEnsignId).error(IconEnsignId).into(holder.ensign);
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	static class ViewHold{
		ImageView ensign;
		TextView name;
		TextView money;
		TextView up_down;
		public View v_global_line;
		RelativeLayout rl_newglobal_item;
	}

	private List<MyRealTime2> listReal;
	private List<AllData> list;
	private Context mContext;
	/**
	 * getView stores the current row's holder here as well as in the row's tag.
	 */
	private ViewHold holder;
	private boolean isNightOrDayMode;
}
