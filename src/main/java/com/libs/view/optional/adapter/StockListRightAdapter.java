/*
 * Binds MyRealTime2 quote records to the right-hand columns of a stock list. The columns are last
 * price, percent change, change amount, total, average price, high, low, turnover and previous
 * close. getView inflates each row once, sizes its columns from the screen width minus a 100dp
 * left list, can apply the DIN typeface, and caches the views in a ViewHolder tag. setData works
 * out every column for one position and colours it by comparing it with the previous close. For
 * turnover it also reads the circulating share count from the LitePal StockData table. update
 * refreshes one visible row by calling setData again.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.StockData;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.controller.FontController;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 我的数据Adapter
 * 
 */
public class StockListRightAdapter extends BaseAdapter {

	private Context context;
	private List<MyRealTime2> list;
	private boolean isNightOrDayMode;

	/**
	 * Both widths are set in each constructor and are read only when a row is inflated, to size
	 * textView1 so the row fills the space beside the left list.
	 */
	private int mScreenWidth = 0;
	private int mLeftListWidth = 0;
	private final int DIP80 = FunctionHelper.dp2pxInt(80);
	private final int DIP5 = FunctionHelper.dp2pxInt(5);

	public StockListRightAdapter(Context context, List<MyRealTime2> models) {
		this.context = context;
		list = models;
		DisplayMetrics metric = new DisplayMetrics();
		 mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		 mLeftListWidth = FunctionHelper.dp2pxInt(100);
		
		// Loaded once per adapter instance; Typeface.createFromAsset throws if the font asset is
		// missing.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
	}
	public StockListRightAdapter(Context context, List<MyRealTime2> models ,boolean isNightOrDayMode) {
		this.context = context;
		list = models;
		this.isNightOrDayMode = isNightOrDayMode;
		DisplayMetrics metric = new DisplayMetrics();
		 mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		 mLeftListWidth = FunctionHelper.dp2pxInt(100);
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
	}
	/**
	 * Only stores the flag; rows pick up the new palette the next time getView or update rebinds
	 * them.
	 */
	public void setIsNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}
	private Typeface typeface;


	@Override
	public int getCount() {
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
	

	/**
	 * 根据数据源的position刷新对应的item
	 * @param index 数据源的position
	 * @param listview 需要刷新的listview
	 */
	public void update(final int index, ListView listview){
		
		/**第一个可见的位置**/
		int fristVisiblePosition = listview.getFirstVisiblePosition();
			/**获取指定位置view对象**/
			View view = listview.getChildAt(index-fristVisiblePosition);
			// The tag is the ViewHolder that getView attached when this row was inflated.
			ViewHolder holder = (ViewHolder)view.getTag();
			setData(index, holder);
	
	}
	
	/**
	 * Static, so all adapter instances share it. It goes up by one each time the last position is
	 * bound.
	 */
	static int num;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Width changes and typeface setup happen only here, on inflation, so each row view is
		// adjusted once. Running them on recycled rows would shrink textView0 by another 5dp on
		// every bind.
		if(convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.base_layout_right_item_stock_list, null);

			holder.textView0 = (TextView) convertView
					.findViewById(R.id.right_item_textview0);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.right_item_textview1);
			holder.textView3 = (TextView) convertView
					.findViewById(R.id.right_item_textview3);
			holder.textView4 = (TextView) convertView
					.findViewById(R.id.right_item_textview4);
			holder.textView5 = (TextView) convertView
					.findViewById(R.id.right_item_textview5);
			holder.textView6 = (TextView) convertView
					.findViewById(R.id.right_item_textview6);
			holder.textView7 = (TextView) convertView
					.findViewById(R.id.right_item_textview7);
			holder.textView8 = (TextView) convertView
					.findViewById(R.id.right_item_textview8);
			holder.textView9 = (TextView) convertView
					.findViewById(R.id.right_item_textview9);
			holder.ll_stock_right_item = (LinearLayout) convertView.findViewById(R.id.ll_stock_right_item);

			LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams)holder.textView0.getLayoutParams();
			layoutParams0.width = layoutParams0.width - DIP5;
			LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)holder.textView3.getLayoutParams();
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)holder.textView1.getLayoutParams();
			
			// textView1 takes the width left over after the other columns. Example: screen 1080px,
			// left list 300px, textView0 255px after its 15px cut, textView3 240px, DIP5 15px
			// gives 1080 - 300 - 255 - 240 - 15 = 270px.
			layoutParams1.width = mScreenWidth - mLeftListWidth - layoutParams0.width - layoutParams3.width - DIP5 ;
			
			LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams)holder.textView4.getLayoutParams();
			layoutParams4.width = DIP80 + DIP5;

			// The typeface is applied only when FontController reports the new font at inflation
			// time. Rows inflated earlier keep their old font.
			if(FontController.isNewFont()) {
				holder.textView0.setTypeface(typeface);
				holder.textView1.setTypeface(typeface);
				holder.textView3.setTypeface(typeface);
				holder.textView4.setTypeface(typeface);
				holder.textView5.setTypeface(typeface);
				holder.textView6.setTypeface(typeface);
				holder.textView7.setTypeface(typeface);
				holder.textView9.setTypeface(typeface);

			}
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

			holder.textView0.setText(null);
			holder.textView1.setText(null);
			holder.textView3.setText(null);
			holder.textView4.setText(null);
			holder.textView5.setText(null);
			holder.textView6.setText(null);
			holder.textView7.setText(null);
			holder.textView9.setText(null);
			setData(position, holder);
		
		// This counts binds of the last row, so scrolling back to the end increments num again.
		if(list.size()-1 == position) {num++;}
		return convertView;
	}

	/**
	 * 设置数据
	 * @param position 数据源的position
	 * @param holder  需要设置的holder
	 */
	public void setData(int position, ViewHolder holder) {

		int M_codeType;
		// The previous close is stored scaled by 1000 compared with the new price, as the /1000.0
		// divisions below show.
		Double m_lNewPrice= list.get(position).getM_lNewPrice();
		Double m_lPreClose1 = list.get(position).getM_lPreClose1();
		/**增幅%数**/
		double change2;
		int newPriceColor;
		int preClosePriceColor;
		int changeColor;
		// Mode true uses fixed colour literals; day mode reads the stock_list colour resources.
		// The three colours stand for above, below and equal to the previous close.
		if(isNightOrDayMode){
			newPriceColor = Color.parseColor("#e92f30");
			preClosePriceColor = Color.parseColor("#00ff00");
			changeColor = Color.parseColor("#afafaf");
			holder.ll_stock_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
			
		}else{
			newPriceColor = context.getResources().getColor(R.color.stock_list_red);
			preClosePriceColor = context.getResources().getColor(R.color.stock_list_green);
			changeColor = context.getResources().getColor(R.color.stock_list_gray);
			holder.ll_stock_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
			M_codeType = list.get(position).getM_codeType();
			// A missing price or previous close, or a last price of 0, puts "--" in textView0 to
			// textView7 in the neutral colour. textView8 and textView9 are still filled after this
			// branch.
			if(null ==m_lNewPrice|| m_lNewPrice.equals("")||null ==m_lPreClose1|| m_lPreClose1.equals("") || m_lNewPrice == 0)
			{
				holder.textView0.setTextColor(changeColor);
				holder.textView1.setTextColor(changeColor);
				holder.textView3.setTextColor(changeColor);
				holder.textView4.setTextColor(changeColor);
				holder.textView5.setTextColor(changeColor);
				holder.textView6.setTextColor(changeColor);
				holder.textView7.setTextColor(changeColor);
				holder.textView0.setText("--");
				holder.textView1.setText("--");
				holder.textView3.setText("--");
				holder.textView4.setText("--");
				holder.textView5.setText("--");
				holder.textView6.setText("--");
				holder.textView7.setText("--");
			}else {
				
				// The new price is used unscaled, and the close is divided by 1000. For example,
				// price 10.5 with a stored close of 10000 compares 10.5 against 10.0.
				double newPrice = Double.parseDouble(m_lNewPrice+"");
				String newPrice2String = DoubleUtil.getDoubleToString(newPrice);
				
				double preClosePrice = m_lPreClose1/1000.0;

				if(m_lNewPrice > preClosePrice){
					holder.textView0.setTextColor(newPriceColor);
					holder.textView0.setText(newPrice2String);
				} else if(m_lNewPrice < preClosePrice){
					holder.textView0.setTextColor(preClosePriceColor);
					holder.textView0.setText(newPrice2String);
				} else{
					holder.textView0.setTextColor(changeColor);
					holder.textView0.setText(newPrice2String);
				}

				// This is a fraction, not a percent. 10.5 against 10.0 gives 0.05, and textView1
				// shows change2*100, that is 5, followed by a %. A stored close of 0 makes change2
				// infinite, so a sign branch still picks the colour.
				change2 = (newPrice - preClosePrice) / preClosePrice;
				String nowTime = MarketUtils.saveDate();
				int stockTime = MarketUtils.getTimeShi(nowTime);
				int stockTimess = MarketUtils.getTimefen(nowTime);
				// 9:15~9:30 之间不显示涨跌幅
				if((stockTime) == 9  && 15 <= stockTimess && stockTimess < 30){
					holder.textView1.setTextColor(changeColor);
					holder.textView1.setText("--");
				}else {
					String change2Double2String = DoubleUtil.getDoubleToString(change2 * 100);

					// Only positive changes get a "+" prefix; negative values carry their own
					// minus sign from the formatter.
					if (change2 > 0) {
						holder.textView1.setTextColor(newPriceColor);
						holder.textView1.setText("+"+change2Double2String + "%");
					} else if (change2 < 0) {
						holder.textView1.setTextColor(preClosePriceColor);
						holder.textView1.setText( change2Double2String + "%");
					} else if (change2 == 0) {
						holder.textView1.setTextColor(changeColor);
						holder.textView1.setText( change2Double2String + "%");
					}
				}
				/**涨跌额**/
				String change2Double = DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - list.get(position).getM_lPreClose1() /1000.0 );
				if (change2 > 0) {
					holder.textView3.setTextColor(newPriceColor);
					holder.textView3.setText("+" + change2Double);
				} else if (change2 < 0) {
					holder.textView3.setTextColor(preClosePriceColor);
					holder.textView3.setText(change2Double);
				} else {
					holder.textView3.setTextColor(changeColor);
					holder.textView3.setText(change2Double);
				}
				
				// For these two code types, the total is shown as it is and the average price is
				// multiplied by 100. Other types divide the total by 100 using integer division
				// (12345 gives 123) and show the average unscaled. Integer.parseInt throws if the
				// total is not an integer string.
				if ((4352 == M_codeType) || (4608 == M_codeType)) {
					int total = Integer.parseInt(list.get(position).getM_lTotal());
					String total2value = total + "";
					float avgPrice2 = list.get(position).getM_fAvgPrice();
					float avgPrice3 = avgPrice2 * 100;
					String avgPrice4 = avgPrice3+"";
					if (total != 0) {
						holder.textView4.setTextColor(changeColor);
						holder.textView4.setText("" + StockBasic.GetMatchValues(total2value + ""));
					} else {
						holder.textView4.setTextColor(changeColor);
						holder.textView4.setText("--");
					}
					if (avgPrice3 != 0) {
						holder.textView5.setTextColor(changeColor);
						holder.textView5.setText(StockBasic.GetMatchValues(avgPrice4 + ""));
					} else {
						holder.textView5.setTextColor(changeColor);
						holder.textView5.setText("--");
					}

				} else {
					int total = Integer.parseInt(list.get(position).getM_lTotal());
					float avgPrice = list.get(position).getM_fAvgPrice();
					if (total != 0) {
						holder.textView4.setTextColor(changeColor);
						holder.textView4.setText("" + StockBasic.GetMatchValues(total / 100 + ""));
					} else {
						holder.textView4.setTextColor(changeColor);
						holder.textView4.setText("--");
					}
					if (avgPrice != 0) {
						holder.textView5.setTextColor(changeColor);
						holder.textView5.setText(StockBasic.GetMatchValues(avgPrice + ""));
					} else {
						holder.textView5.setTextColor(changeColor);
						holder.textView5.setText("--");
					}

				}
				
				// High and low use the same three-way colouring as the last price, measured
				// against the rescaled close.
				double max = list.get(position).getM_lMaxPrice();
				String max2String = DoubleUtil.getDoubleToString(max);
				if (max -preClosePrice > 0) {
					holder.textView6.setTextColor(newPriceColor);
					holder.textView6.setText(max2String);
				} else if (max -preClosePrice < 0) {
					holder.textView6.setTextColor(preClosePriceColor);
					holder.textView6.setText(max2String);
				} else {
					holder.textView6.setTextColor(changeColor);
					holder.textView6.setText(max2String);
				}
				
				double min = list.get(position).getM_lMinPrice();
				String min2String = DoubleUtil.getDoubleToString(min);
				if (min -preClosePrice > 0) {
					holder.textView7.setTextColor(newPriceColor);
					holder.textView7.setText(min2String);
				} else if (min -preClosePrice < 0) {
					holder.textView7.setTextColor(preClosePriceColor);
					holder.textView7.setText(min2String);
				} else {
					holder.textView7.setTextColor(changeColor);
					holder.textView7.setText(min2String);
				}
			}

			/**换手率**/
			if ((4352 != M_codeType) || (4608 != M_codeType)) {
				String total = list.get(position).getM_lTotal();
				double huanshoulv;
				String stockCode = list.get(position).getCode();
				holder.textView8.setTextColor(changeColor);
				StockData stockData = DataSupport.where("Code = ?",stockCode).findFirst(StockData.class);
				if(stockData==null){//找不到该股票的数据
					holder.textView8.setText("--");
				} else {

					String liutongString = stockData.get流通总股本();
					if ("--".equals(liutongString)) { //流通总股本 保存时可以会为 --字符串
						holder.textView8.setText("--");
					} else {
						// The placeholder is written first, so a parse failure, which the catch
						// below swallows, leaves "--" and not a value from an earlier bind.
						holder.textView8.setText("--");
						try {
						huanshoulv = Double.parseDouble(total) / 100 / (Double.parseDouble(liutongString));
						String huanshoulvString = DoubleUtil.getDoubleToString(huanshoulv);
						
							holder.textView8.setText(huanshoulvString + "%");
						}catch(Exception e) {

						}
					}
				}
			}
			// The previous close is filled whether or not the price branch ran. It is rescaled by
			// 1000, so a stored 10000 is formatted from 10.0.
			if(null ==m_lPreClose1|| m_lPreClose1.equals(""))
			{
				holder.textView9.setText("--");
			}
			else
			{
				/**昨收**/
				holder.textView9.setTextColor(changeColor);
				holder.textView9.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lPreClose1()/1000.0) + "");
			}

	}

	/**
	 * ViewHolder内部类
	 */
	public static class ViewHolder {
		public TextView textView0;
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public TextView textView4;
		public TextView textView5;
		public TextView textView6;
		public TextView textView7;
		public TextView textView8;
		public TextView textView9;
		LinearLayout ll_stock_right_item;
	}


}
