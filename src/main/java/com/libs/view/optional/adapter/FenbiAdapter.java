/*
 * Shows tick-by-tick trades as rows of time, price and volume. Prices arrive as integers scaled by
 * 1000, and times arrive as minute offsets that BasicUtils turns into clock text from the market's
 * opening and closing string. Each row's volume is the difference between its cumulative
 * m_lCurrent and the previous row's, divided by 100. The last row may show the live price in
 * myRealTime2 instead of its own. The caller refreshes the rows through updateListData, either by
 * replacing the list or by appending one built tick.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDate;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

public class FenbiAdapter extends BaseAdapter {
	/**
	 * An empty value makes the first getView fetch the time string from MarketUtil for code_type
	 * and keep it for later rows.
	 */
	private String open_close_time = "";
	private Context context;
	private List<AnsStockTickDate> list;
	private short code_type;
	/**
	 * The divided tick prices are compared against this value directly, so it must be in unscaled
	 * price units.
	 */
	private double m_lPreClose1;
	private Typeface mTypeface;
	protected MyRealTime2 myRealTime2;
	private boolean isNight = false;
	public FenbiAdapter(Context context, List<AnsStockTickDate> list,
			short code_type, double m_lPreClose1, Typeface mTypeface, String open_close_time, MyRealTime2 myRealTime2) {
		super();
		this.context = context;
		this.list = list;
		this.code_type = code_type;
		this.m_lPreClose1 = m_lPreClose1;
		this.mTypeface = mTypeface;
		this.open_close_time = open_close_time;
		this.myRealTime2 = myRealTime2;
        isNight = AboutController.getNightModle(context);
	}

	/**
	 * The list is stored as given, not copied, so later appends in the other overload also change
	 * the caller's list.
	 */
	public void updateListData(List<AnsStockTickDate> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Appends a tick only when the new price differs from the last tick's price after DoubleUtil
	 * formatting. The new tick copies the last tick's time and adds (int) avg_price to its
	 * cumulative volume. For example, a last tick of 12000 and avg_price 350.7 give 12350. The
	 * price is stored times 1000, so 12.35 becomes 12350. An empty or null list is left alone.
	 */
	public void updateListData(double m_lNewPrice,double avg_price) {
		if(list!=null&&list.size()>0){
			AnsStockTickDate ansstockticdate=list.get(list.size()-1);
			String newprice=DoubleUtil.getDoubleToString(ansstockticdate.getM_lNewPrice()/1000.0);
			double doublenewprice=Double.parseDouble(newprice);
			if(doublenewprice!=m_lNewPrice){
				AnsStockTickDate anstockdate =new AnsStockTickDate();
				anstockdate.setM_lCurrent((int)avg_price+ansstockticdate.getM_lCurrent());
				anstockdate.setM_lNewPrice((int) (m_lNewPrice*1000));
				anstockdate.setM_nTime(ansstockticdate.getM_nTime());
				list.add(anstockdate);
				notifyDataSetChanged();
			}
		}
		
	}
	@Override
	public int getCount() {
		// Equivalent to returning 0 for a null list and the list size otherwise.
		return list != null ? list.size() > 0 ? list.size() : 0 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read the tick list itself rather than
		// using getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			// The typeface is applied only here, at inflation, because recycled rows keep it.
			convertView = LayoutInflater.from(context).inflate(R.layout.base_fenbi_layout, null);
			hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			hold.tv_time.setTypeface(mTypeface);
			hold.tv_chengjiaojia = (TextView) convertView.findViewById(R.id.tv_chengjiaojia);
			hold.tv_chengjiaojia.setTypeface(mTypeface);
			hold.tv_chengjiaoliang = (TextView) convertView.findViewById(R.id.tv_chengjiaoliang);
			hold.tv_chengjiaoliang.setTypeface(mTypeface);
			hold.ll_fenbi_layout = (LinearLayout) convertView.findViewById(R.id.ll_fenbi_layout);
			
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
        if (isNight){
        	hold.ll_fenbi_layout.setBackgroundColor(context.getResources().getColor(R.color.text_background_deven_1));
        	hold.tv_time.setTextColor(context.getResources().getColor(R.color.white_deven));
        	hold.tv_chengjiaoliang.setTextColor(context.getResources().getColor(R.color.white_deven));
        } else {
        	hold.ll_fenbi_layout.setBackgroundColor(context.getResources().getColor(R.color.white_deven));
        	hold.tv_time.setTextColor(context.getResources().getColor(R.color.text_class_a));
        	hold.tv_chengjiaoliang.setTextColor(context.getResources().getColor(R.color.text_class_a));
        }
        // Fetched lazily on the first bind and cached in the field, so every later row reuses it.
        if (TextUtils.isEmpty(open_close_time)) {       
        	open_close_time = MarketUtil.getStock_Open_Close_Time(context, code_type);
		}
        AnsStockTickDate data = list.get(position);
		// Offsets above 120 get 90 extra minutes before conversion. For example, 150 becomes the
		// opening minute plus 240, and 60 becomes the opening minute plus 60. Both are multiplied
		// by 60000 into milliseconds.
		if(data.getM_nTime() > 120){
			int timeMillis = ((BasicUtils.getStockkaipanTimes(open_close_time) + data.getM_nTime() + 90) * 60 * 1000);
			time = BasicUtils.calculatTime(timeMillis);
		}else{
			int timeMillis = ((BasicUtils.getStockkaipanTimes(open_close_time) + data.getM_nTime()) * 60 * 1000);
			time = BasicUtils.calculatTime(timeMillis);
		}
		hold.tv_time.setText(null);
		hold.tv_time.setText(time);;
		
		String newprice = DoubleUtil.getDoubleToString((double)data.getM_lNewPrice() / 1000.0);
		double doublenewprice = Double.parseDouble(newprice);
		// Only the last row looks at the live quote. It replaces the tick price when the quote is
		// positive and, after scaling by 1000 and truncating to int, differs from the tick's
		// stored integer.
		if(position == list.size() - 1){
			if (myRealTime2!= null&&myRealTime2.getM_lNewPrice() != null && myRealTime2.getM_lNewPrice() > 0) {
				int newprice2 = (int)(myRealTime2.getM_lNewPrice() * 1000);
				if(newprice2 != data.getM_lNewPrice()){
					newprice = DoubleUtil.getDoubleToString(myRealTime2.getM_lNewPrice());
					doublenewprice = Double.parseDouble(newprice);
				}
			}  
		}
		
		// The exact comparison with the previous close picks rise, flat or fall colour. Only an
		// exact match after formatting gets the flat colour.
		if (doublenewprice > m_lPreClose1) {
			hold.tv_chengjiaojia.setTextColor(Color.parseColor("#e92f30"));
		} else if (doublenewprice == m_lPreClose1) {
			hold.tv_chengjiaojia.setTextColor(Color.parseColor("#afafaf"));
		} else {
			hold.tv_chengjiaojia.setTextColor(Color.parseColor("#00af52"));
		}
		hold.tv_chengjiaojia.setText(null);
		hold.tv_chengjiaojia.setText(newprice + "");
		hold.tv_chengjiaoliang.setText(null);
		// The first row shows its cumulative volume divided by 100. Later rows use the difference
		// from the previous row, in whole hundreds. For example, 12000 then 12550 gives 5. A
		// negative difference shows 0.
		if (position == 0) {
			hold.tv_chengjiaoliang.setText(data.getM_lCurrent() / 100 + "");
		}else{
			AnsStockTickDate predata = list.get(position - 1);
			int diff=data.getM_lCurrent() - predata.getM_lCurrent();
			int shou=diff/100;
			if(diff<0){
				shou=0;
			}
			hold.tv_chengjiaoliang.setText(shou + "");
		}
		return convertView;
	}

	/**
	 * Only delegates to BaseAdapter; it adds no behaviour of its own.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	static class ViewHold {
		TextView tv_chengjiaojia;
		TextView tv_chengjiaoliang;
		TextView tv_time;
		LinearLayout ll_fenbi_layout;
	}
	
	/**
	 * Used only as scratch space inside getView, between computing the time text and setting it.
	 */
	private String time;
		
	
}
