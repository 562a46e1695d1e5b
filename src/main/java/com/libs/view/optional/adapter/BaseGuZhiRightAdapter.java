/*
 * Binds the right-hand columns of a quote table, one MyRealTime2 per row. Each row shows the
 * latest price, percent change, change amount, volume, the quote's average field, high, low and
 * previous close. getView inflates a row once, sets column widths from the screen width minus a
 * 100dp left list, may apply a DIN typeface, and keeps the ViewHold in the row tag. setData then
 * fills the row, colouring values against the previous close divided by 1000. update rebinds a
 * single on-screen row through the same setData, and the night-or-day flag picks the up and down
 * colours and the row background.
 */
package com.libs.view.optional.adapter;

import android.annotation.SuppressLint;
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
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.controller.FontController;

import java.util.List;

public class BaseGuZhiRightAdapter extends BaseAdapter {

	private boolean isNightOrDayMode;

	/**
	 * Takes the mode from AboutController. The screen width and the left list width are fixed here
	 * and used only when rows are inflated.
	 */
	public BaseGuZhiRightAdapter(Context context, List<MyRealTime2> models) {
		this.context = context;
		this.list = models;
		this.isNightOrDayMode = AboutController.getNightModle(this.context);
		DisplayMetrics dm = new DisplayMetrics();
		this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.mLeftListWidth = FunctionHelper.dp2pxInt(100);
		createFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
	}

	/**
	 * Same as above, except that the mode comes from the caller.
	 */
	public BaseGuZhiRightAdapter(Context context, List<MyRealTime2> models,
								 boolean isNightOrDayMode) {
		this.context = context;
		this.list = models;
		this.isNightOrDayMode = isNightOrDayMode;
		DisplayMetrics dm = new DisplayMetrics();
		this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.mLeftListWidth = FunctionHelper.dp2pxInt(100);
		createFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");

	}

	public void setIsNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}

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
	 * index is an adapter position; subtracting the first visible position turns it into a child
	 * index. The row must be on screen: getChildAt returns null for other indexes, and getTag
	 * would then throw.
	 */
	public void update(int index, ListView listview) {
		int visiblePosition = listview.getFirstVisiblePosition();
		View view = listview.getChildAt(index - visiblePosition);
		ViewHold holder = (ViewHold) view.getTag();
		setData(index, holder);
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHold holder;
		if (view == null) {
			holder = new ViewHold();
			view = LayoutInflater.from(context).inflate(R.layout.base_layout_right_item_guzhi, null);
			holder.textView0 = (TextView) view.findViewById(R.id.right_item_textview0);
			holder.textView1 = (TextView) view.findViewById(R.id.right_item_textview1);
			holder.textView3 = (TextView) view.findViewById(R.id.right_item_textview3);
			holder.textView4 = (TextView) view.findViewById(R.id.right_item_textview4);
			holder.textView5 = (TextView) view.findViewById(R.id.right_item_textview5);
			holder.textView6 = (TextView) view.findViewById(R.id.right_item_textview6);
			holder.textView7 = (TextView) view.findViewById(R.id.right_item_textview7);
			holder.textView9 = (TextView) view.findViewById(R.id.right_item_textview9);
			holder.ll_right_item = (LinearLayout) view.findViewById(R.id.ll_right_item);
			// Widths are set once per inflated row. textView0 loses 5dp. textView1 gets the screen
			// width left after the left list, textView0, textView3 and 5dp, and textView4 is fixed
			// at 85dp. For example, on a 1080px screen at density 3 the left list is 300px; with
			// textView0 at 240px after trimming and textView3 at 240px, textView1 gets 1080 − 300
			// − 240 − 240 − 15 = 285px.
			LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) holder.textView0.getLayoutParams();
			layoutParams0.width = layoutParams0.width - DIP5;
			LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.textView3.getLayoutParams();
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.textView1.getLayoutParams();
			layoutParams1.width = mScreenWidth - mLeftListWidth - layoutParams0.width - layoutParams3.width - DIP5;
			LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) holder.textView4.getLayoutParams();
			layoutParams4.width = DIP80 + DIP5;

			// The typeface is loaded once in the constructor and shared by every row, and it is
			// applied only when FontController reports the new font.
			if(FontController.isNewFont()){
				holder.textView0.setTypeface(createFromAsset);
				holder.textView1.setTypeface(createFromAsset);
				holder.textView3.setTypeface(createFromAsset);
				holder.textView4.setTypeface(createFromAsset);
				holder.textView5.setTypeface(createFromAsset);
				holder.textView6.setTypeface(createFromAsset);
				holder.textView7.setTypeface(createFromAsset);
				holder.textView9.setTypeface(createFromAsset);
			}

			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		setData(position, holder);
		return view;
	}

	@SuppressLint("ResourceAsColor")
	public void setData(int position, ViewHold view) {
		Double NewPrice = list.get(position).getM_lNewPrice();
		Double m_lPreClose1 = list.get(position).getM_lPreClose1();
		int PRICE_UPCOLOR;
		int PRICE_DOWNCOLOR;
		int PRICE_UNCHANGE;
		if (isNightOrDayMode) {
			PRICE_UPCOLOR = Color.parseColor("#e92f30");
			PRICE_DOWNCOLOR = Color.parseColor("#00ff00");
			PRICE_UNCHANGE = Color.parseColor("#afafaf");
			view.ll_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		} else {
			PRICE_UPCOLOR = context.getResources().getColor(R.color.stock_list_red);
			PRICE_DOWNCOLOR = context.getResources().getColor(R.color.stock_list_green);
			PRICE_UNCHANGE = context.getResources().getColor(R.color.stock_list_gray);
			view.ll_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}		
		// The flat colour is then fixed to this grey in both modes, so the mode affects only the
		// up and down colours and the background.
		PRICE_UNCHANGE=Color.parseColor("#666666");
		// A row is filled only when both prices exist and the new price is non-zero; otherwise
		// columns 0 to 7 show "--" in the flat colour.
		if (NewPrice != null && !NewPrice.equals("") && m_lPreClose1 != null
				&& !m_lPreClose1.equals("") && NewPrice != 0) {
			// The close is divided by 1000 before every comparison, while the new, high and low
			// prices are used as read, e.g. 12340 becomes 12.34.
			Double PreClose1 = m_lPreClose1 / 1000;
			
			String NewPrice_doubleToString = "";
			 NewPrice_doubleToString = DoubleUtil.getDoubleToString(Double.parseDouble(NewPrice+"")) ;
					
			if (NewPrice > PreClose1) {
				view.textView0.setTextColor(PRICE_UPCOLOR);
				view.textView0.setText(NewPrice_doubleToString);
			} else if (NewPrice < PreClose1) {
				view.textView0.setTextColor(PRICE_DOWNCOLOR);
				view.textView0.setText(NewPrice_doubleToString);
			} else {
				view.textView0.setTextColor(PRICE_UNCHANGE);
				view.textView0.setText(NewPrice_doubleToString);
			}
			short codeType = list.get(position).getM_codeType();

			String saveDate = MarketUtils.saveDate();
			int timeShi = MarketUtils.getTimeShi(saveDate);
			int timeFen = MarketUtils.getTimefen(saveDate);
			// When MarketUtils gives hour 9 and minutes 15 through 29, the percent column shows
			// "--" instead of a rate.
			if (timeShi ==9 && timeFen>=15&&timeFen<30) {
				view.textView1.setTextColor(PRICE_UNCHANGE);
				view.textView1.setText("--");
			} else {
				// Rate is (new − close) / close × 100, so new 12.50 against close 12.34 gives
				// about 1.2966. The sign test uses the unrounded ratio.
				double dij = Double.parseDouble((NewPrice - PreClose1) / PreClose1 + "");
				String rate = DoubleUtil.getDoubleToString(((NewPrice - PreClose1) / PreClose1) * 100);
				if (dij > 0) {
					view.textView1.setTextColor(PRICE_UPCOLOR);
					view.textView1.setText("+" + rate + "%");
				} else if (dij < 0) {
					view.textView1.setTextColor(PRICE_DOWNCOLOR);
					view.textView1.setText(rate + "%");
				} else if (dij == 0.0) {
					view.textView1.setTextColor(PRICE_UNCHANGE);
					view.textView1.setText(rate + "%");
				}
			}
			// 涨跌额
			String change = DoubleUtil.getDoubleToString(NewPrice - PreClose1);
			// Unlike the percent column, the sign here is read back from the formatted string, so
			// a change that rounds to zero is drawn flat and without "+".
			double dij = Double.parseDouble(change);
			if (dij > 0) {
				view.textView3.setTextColor(PRICE_UPCOLOR);
				view.textView3.setText("+" + change);
			} else if (dij < 0) {
				view.textView3.setTextColor(PRICE_DOWNCOLOR);
				view.textView3.setText(change);
			} else {
				view.textView3.setTextColor(PRICE_UNCHANGE);
				view.textView3.setText(change);
			}
			String m_lTotal = list.get(position).getM_lTotal();
			// For these two code types the volume is shown as read and the average field is
			// multiplied by 100. For all others the volume is divided by 100 in integer arithmetic
			// (12345 becomes 123) and the average field is shown as read. m_lTotal must parse as
			// an int, or parseInt throws.
			if ((short) 0x1100 == codeType || (short) 0x1200 == codeType) {
				int Total = Integer.parseInt(m_lTotal);
				float fAvgPrice = list.get(position).getM_fAvgPrice() * 100;
				if (Total != 0) {
					view.textView4.setTextColor(PRICE_UNCHANGE);
					view.textView4.setText(StockBasic.GetMatchValues(Total + ""));
				} else {
					view.textView4.setTextColor(PRICE_UNCHANGE);
					view.textView4.setText("--");
				}
				if (fAvgPrice != 0) {
					view.textView5.setTextColor(PRICE_UNCHANGE);
					view.textView5.setText(StockBasic.GetMatchValues(fAvgPrice + ""));
				} else {
					view.textView5.setTextColor(PRICE_UNCHANGE);
					view.textView5.setText("--");
				}
			} else {
				int Total = Integer.parseInt(m_lTotal);
				float fAvgPrice = list.get(position).getM_fAvgPrice();

				if (Total != 0) {
					view.textView4.setTextColor(PRICE_UNCHANGE);
					view.textView4.setText(StockBasic.GetMatchValues((Total / 100) + ""));
				} else {
					view.textView4.setTextColor(PRICE_UNCHANGE);
					view.textView4.setText("--");
				}
				if (fAvgPrice != 0) {
					view.textView5.setTextColor(PRICE_UNCHANGE);
					view.textView5.setText(StockBasic.GetMatchValues(fAvgPrice + ""));
				} else {
					view.textView5.setTextColor(PRICE_UNCHANGE);
					view.textView5.setText("--");
				}
			}
			// High and low are formatted like the latest price and coloured by their difference
			// from the scaled close, so a high above the close is drawn in the up colour.
			Double m_lMaxPrice = list.get(position).getM_lMaxPrice();
			String m_lMaxPrice_string = "";
			m_lMaxPrice_string=DoubleUtil.getDoubleToString(Double.parseDouble(m_lMaxPrice+""));
			
			Double m_lMaxPrice_diff = m_lMaxPrice - PreClose1;

			Double m_lMinPrice = list.get(position).getM_lMinPrice();
			String m_lMinPrice_string = "";
			m_lMinPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMinPrice+""));
			
			Double m_lMinPrice_diff = m_lMinPrice - PreClose1;

			if (m_lMaxPrice_diff > 0) {
				view.textView6.setTextColor(PRICE_UPCOLOR);
				view.textView6.setText(m_lMaxPrice_string + "");
			} else if (m_lMaxPrice_diff < 0) {
				view.textView6.setTextColor(PRICE_DOWNCOLOR);
				view.textView6.setText(m_lMaxPrice_string + "");
			} else {
				view.textView6.setTextColor(PRICE_UNCHANGE);
				view.textView6.setText(m_lMaxPrice_string + "");
			}
			if (m_lMinPrice_diff > 0) {
				view.textView7.setTextColor(PRICE_UPCOLOR);
				view.textView7.setText(m_lMinPrice_string + "");
			} else if (m_lMinPrice_diff < 0) {
				view.textView7.setTextColor(PRICE_DOWNCOLOR);
				view.textView7.setText(m_lMinPrice_string + "");
			} else {
				view.textView7.setTextColor(PRICE_UNCHANGE);
				view.textView7.setText(m_lMinPrice_string + "");
			}
		} else {
			view.textView0.setTextColor(PRICE_UNCHANGE);
			view.textView1.setTextColor(PRICE_UNCHANGE);
			view.textView3.setTextColor(PRICE_UNCHANGE);
			view.textView4.setTextColor(PRICE_UNCHANGE);
			view.textView5.setTextColor(PRICE_UNCHANGE);
			view.textView6.setTextColor(PRICE_UNCHANGE);
			view.textView7.setTextColor(PRICE_UNCHANGE);
			view.textView0.setText("--");
			view.textView1.setText("--");
			view.textView3.setText("--");
			view.textView4.setText("--");
			view.textView5.setText("--");
			view.textView6.setText("--");
			view.textView7.setText("--");
		}
		// The previous-close column depends only on the close being present, so it is filled even
		// when the rest of the row shows "--". When the close is missing, the text becomes "--"
		// but keeps the colour it already had.
		if (m_lPreClose1 != null && !m_lPreClose1.equals("")) {
			view.textView9.setTextColor(PRICE_UNCHANGE);
			view.textView9.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lPreClose1()/1000)+"");
		} else {
			view.textView9.setText("--");
		}

	}

	/**
	 * Caches the row's child views in the row tag so that getView and update can rebind without
	 * searching the layout.
	 */
	static class ViewHold {
		LinearLayout ll_right_item;
		TextView textView0;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
		TextView textView6;
		TextView textView7;
		TextView textView9;
	}

	private Context context;
	private List<MyRealTime2> list;
	/**
	 * Both are set in the constructors and read only in getView, when a new row's column widths
	 * are computed.
	 */
	private int mScreenWidth = 0;
	private int mLeftListWidth = 0;
	/**
	 * Converted to pixels once per adapter. DIP5 trims textView0 and is taken off textView1's
	 * width, and DIP80 plus DIP5 sets textView4's width.
	 */
	private final int DIP80 = FunctionHelper.dp2pxInt(80);
	private final int DIP5 = FunctionHelper.dp2pxInt(5);


	private Typeface createFromAsset;
}
