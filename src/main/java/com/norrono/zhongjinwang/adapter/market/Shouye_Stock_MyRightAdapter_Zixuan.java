/*
 * Binds a list of MyRealTime2 quote records to list rows, fills up to nine text cells per row, and
 * opens a detail screen when a row is tapped. getView reuses row views through the ViewHold tag.
 * It then picks a color palette from AboutController.getNightModle and a formatting path from the
 * record's code type: -32256/-32512 use four decimals, a long case list of 43xx, 46xx and
 * 20752–23296 codes uses DoubleUtil.getDoubleToString, and 21504/22272 use three decimals. Each
 * cell's color comes from the sign of its value against the previous close. The click listener is
 * rebound on every call and maps code types to one of five detail activities, passing the same
 * four extras to each.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;

import java.util.List;

/**
 * Extends BaseAdapter so an AdapterView can pull rows through getCount, getItem, getItemId and
 * getView.
 */
public class Shouye_Stock_MyRightAdapter_Zixuan extends BaseAdapter {
	/**
	 * Used both to inflate rows and to start the detail activities directly with startActivity.
	 */
	private Context context;
	/**
	 * Holds the caller's list reference itself, so getView reads whatever that list contains when
	 * it is called; only getCount and getItem check it for null.
	 */
	private List<MyRealTime2> list;
	/**
	 * Written only in the long case list and read again within the same call, so no value from an
	 * earlier row is ever used.
	 */
	private Double newPrice;
	/**
	 * Previous close divided by priceunit, the same value textView8 shows for rows in the long
	 * case list.
	 */
	private Double preClose1;

	/**
	 * Accepts a null list, which getCount turns into zero rows.
	 */
	public Shouye_Stock_MyRightAdapter_Zixuan(Context context,List<MyRealTime2> models) {
		this.context = context;
		this.list = models;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list; for a non-null list an out-of-range position still throws
		// from List.get.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift whenever items are inserted or removed.
		return position;
	}

	// A total is usable when it is present, non-blank and not the literal "null".
	private static boolean hasTotal(String total) {
		// The "null" comparison runs on the untrimmed text, so only that exact string is rejected,
		// while blank text is caught by the trimmed check.
		return total != null && !"".equals(total.trim()) && !"null".equals(total);
	}

	// Hands text for a raw total, or "--" when the total is missing.
	private static String formatHands(String total, int hand) {
		// A missing total becomes "--", so the cell never keeps text from a recycled row.
		if (!hasTotal(total)) {
			return "--";
		}
		// Trims, parses as a long and divides as longs, so the fraction is dropped: total "12345"
		// with hand 100 gives 123 before GetMatchValues formats it. A non-integer total such as
		// "12.5" throws NumberFormatException, and hand must be nonzero, which the caller ensures.
		return StockBasic.GetMatchValues(Long.parseLong(total.trim()) / hand + "") + "";
	}

	/**
	 * Fills one row in three steps: bind the holder, write the cells through a palette branch and
	 * a code-type switch, then attach a click handler. Every value is read again from
	 * list.get(position) at each use rather than cached once.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold viewHold;
		// Views are looked up only for a fresh row. Recycled rows reuse the holder stored in the
		// tag, so any cell not written below keeps the previous item's text and color.
		if (convertView == null) {
			viewHold = new ViewHold();
			// Inflated with a null parent, so no parent LayoutParams are applied to the inflated
			// root.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item_shouye_stock, null);
			viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);
			viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);
			viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);
			viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);
			viewHold.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview5);
			viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);//换手率
			viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);
			viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);
			viewHold.textView8 = (TextView) convertView.findViewById(R.id.right_item_textview8);
			// The row container, used below as the tap target.
			viewHold.ll_right_layout = (LinearLayout) convertView.findViewById(R.id.ll_right_layout);

			// Storing the holder lets later calls with this recycled view skip the findViewById
			// lookups.
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// The index types 4608 and 4352 show the amount column (成交额) ×100 below, as the 股指
		// list and the index detail do.
		short code_type = list.get(position).getM_codeType();
		// A hand size of 0 is replaced by 1 because totals are divided by it as longs, and long
		// division by zero throws ArithmeticException. With hand 0 and total 5000, the cell shows
		// GetMatchValues of 5000.
		int m_nHand = list.get(position).getM_nHand() == 0 ? 1 : list.get(position).getM_nHand();

		// The night and day branches repeat the same logic and differ only in colors. Night uses
		// #e92f30/#00af52/#afafaf for up/down/flat and #ffffff for previous close; day uses
		// #dc0000/#1caa3d/#666666 and #333333.
		if (AboutController.getNightModle(context)) {
			// The null tests must run before the == 0 test, because comparing a null Double with 0
			// unboxes it and throws NullPointerException. A zero last price also takes this
			// branch, which writes "--" everywhere but sets no colors, so recycled colors stay.
			if (list.get(position).getM_lNewPrice() == null || list.get(position).getM_lNewPrice().equals("")|| list.get(position).getM_lPreClose1()==null || list.get(position).getM_lPreClose1().equals("") || list.get(position).getM_lNewPrice() == 0) {
				viewHold.textView0.setText("--");
				viewHold.textView1.setText("--");
				viewHold.textView3.setText("--");
				viewHold.textView4.setText("--");
				viewHold.textView5.setText("--");
				viewHold.textView9.setText("--");
				viewHold.textView6.setText("--");
				viewHold.textView7.setText("--");
				viewHold.textView8.setText("--");
			} else {
				// Each case group sets its own decimals and scaling and writes its own cells; the
				// default writes nothing.
				switch (list.get(position).getM_codeType()) {
					case -32256:
					case -32512: {
						// Previous close is the raw getM_lPreClose1 divided by the parsed
						// priceunit string; for example, 12345 with priceunit "10000" gives
						// 1.2345. A null or non-numeric priceunit throws here, so a numeric
						// priceunit is a precondition for this group.
						double preClose = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));//昨收
						viewHold.textView8.setTextColor(Color.parseColor("#ffffff"));
						viewHold.textView8.setText(""+DoubleUtil.getDoubleToStringFour(preClose));
						// This group computes no turnover, so the cell is set to a placeholder
						// explicitly rather than keeping recycled text.
						viewHold.textView9.setText("--");

						// The last price is used unscaled, while the previous close is divided by
						// priceunit before the comparison.
						if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))) {// 现价////涨
							viewHold.textView0.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						}else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))) {// 现价////跌
							viewHold.textView0.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else {
							viewHold.textView0.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						}
						Double lastPrice = list.get(position).getM_lNewPrice();//现价	
						Double prevClose = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));//昨收				
						// Appending "" and parsing back yields the same double, so changeRatio is
						// simply (last − prev) / prev. For last 1.25 and prev 1.2345, the ratio is
						// about 0.012556 and the percent passed to getDoubleToString is about
						// 1.2556, shown with a leading "+" and a trailing "%".
						double changeRatio = Double.parseDouble((lastPrice - prevClose)/prevClose + "");//涨跌幅				
						if (changeRatio > 0) { // 幅度涨
							viewHold.textView1.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");

						} else if (changeRatio < 0) {// 幅度跌
							viewHold.textView1.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						}else if (Double.parseDouble((lastPrice - prevClose)/prevClose + "") == 0) {// 幅度平
							viewHold.textView1.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						}

						// Computed once more so that high and low below are compared against the
						// same scaled close that textView8 shows.
						double mLPreClosePrice = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));  //昨收
						// The sign is read back from the same string that is displayed, so the
						// color matches the shown digits, and a difference that formats as zero
						// gets the flat color.
						if (Double.parseDouble(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - mLPreClosePrice ) + "") > 0.0) { // 涨跌额 ////涨
							viewHold.textView3.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - mLPreClosePrice ) + "");

						} else if (Double.parseDouble(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - mLPreClosePrice ) + "") < 0.0) { // 涨跌额 ////跌
							viewHold.textView3.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - mLPreClosePrice ) + "");
						} else {
							viewHold.textView3.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - mLPreClosePrice ) + "");
						}


						// Same test as hasTotal, written inline. With no usable total, both
						// textView4 and textView5 keep what the recycled row held, since the
						// average is written only inside this block.
						if (list.get(position).getM_lTotal() != null
								&& !"".equals(list.get(position).getM_lTotal().trim())
								&& !"null".equals(list.get(position).getM_lTotal())) {// 总手
							viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView4.setText(StockBasic.GetMatchValues((Long.parseLong(list.get(position).getM_lTotal())/m_nHand + "")) + "");
							// Only -32256 and -32512 reach this case, so the 4608/4352 test is
							// false here and the average goes through the ×1 path.
							if(4608==code_type||4352==code_type){//均价
								// A zero average writes nothing, so the cell keeps its previous
								// text and color.
								if (list.get(position).getM_fAvgPrice() != 0) {
									viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
									viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
								}
							}else{
								if (list.get(position).getM_fAvgPrice() != 0) {
									viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
									viewHold.textView5.setText(StockBasic.GetMatchValues(1*list.get(position).getM_fAvgPrice() + ""));
								}
							}
						}

						// High and low are compared with the priceunit-scaled close and shown with
						// Double.toString rather than a DoubleUtil format. For example, a high of
						// 1.26 against a close of 1.2345 gets the up color and the text "1.26".
						if (list.get(position).getM_lMaxPrice() - mLPreClosePrice > 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						} else if (list.get(position).getM_lMaxPrice() - mLPreClosePrice < 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						}

						if (list.get(position).getM_lMinPrice() - mLPreClosePrice > 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						} else if (list.get(position).getM_lMinPrice() - mLPreClosePrice < 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						}
						break;
					}
					// This case list shares one path that formats prices with getDoubleToString,
					// and it is the only group that computes turnover in textView9.
					case 4352:
					case 4353:
					case 4354:
					case 4355:
					case 4356:
					case 4361:
					case 4364:
					case 4608:
					case 4609:
					case 4610:
					case 4611:
					case 4612:
					case 4614:
					case 4618:
					case 4619:
					case 4620:
					case 20752:
					case 20768:
					case 20784:
					case 20800:
					case 20832:
					case 20848:
					case 20880:
					case 20896:
					case 21008:
					case 21760:
					case 22784:
					case 23040:
					case 23041:
					case 23042:
					case 23045:
					case 23047:
					case 23049:
					case 23050:
					case 23051:
					case 23052:
					case 23053:
					case 23296:
						// The last-price color here uses a fixed divisor of 1000.0, while
						// textView8 and the change figures below divide by priceunit. For example,
						// preClose1 12340 becomes 12.34 for this comparison.
						if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1()/1000.0)) {// 现价////涨
							viewHold.textView0.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1()/1000.0)) {// 现价////跌
							viewHold.textView0.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else {
							viewHold.textView0.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						}
						// Stored in the adapter fields and read by the ratio and change tests that
						// follow in this same call.
						newPrice = (list.get(position).getM_lNewPrice());
						preClose1 = (list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())));
						// The previous close is shown with four decimals even though this group
						// formats prices with getDoubleToString.
						viewHold.textView8.setTextColor(Color.parseColor("#ffffff"));
						viewHold.textView8.setText(""+DoubleUtil.getDoubleToStringFour(preClose1));

						// A positive ratio gets a leading "+". For newPrice 12.60 and a scaled
						// close of 12.34, the ratio is about 0.02107 and getDoubleToString
						// receives about 2.107.
						if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") > 0) { // 幅度涨
							viewHold.textView1.setTextColor(Color.parseColor("#e92f30"));
							double changePercent = (((newPrice - preClose1) / preClose1) * 100);
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString(changePercent) + "%");

						} else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") < 0) {// 幅度跌
							viewHold.textView1.setTextColor(Color.parseColor("#00af52"));
							double changePercent = (((newPrice - preClose1) / preClose1) * 100);
							viewHold.textView1.setText(DoubleUtil.getDoubleToString(changePercent) + "%");
						}else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") == 0) {// 幅度平
							viewHold.textView1.setTextColor(Color.parseColor("#afafaf"));
							double changePercent = (((newPrice - preClose1) / preClose1) * 100);
							viewHold.textView1.setText(DoubleUtil.getDoubleToString(changePercent) + "%");
						}
						// The color comes from the formatted difference of the fields, while the
						// text is recomputed from the record; both divide by priceunit, so they
						// describe the same number.
						if (Double.parseDouble(DoubleUtil.getDoubleToString(newPrice - preClose1) + "") > 0.0) { // 涨跌额 ////涨
							viewHold.textView3.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice()
									- ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()))))) + "");
						} else if (Double.parseDouble(DoubleUtil.getDoubleToString(newPrice - preClose1) + "") < 0.0) { // 涨跌额 ////跌
							viewHold.textView3.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - ((list.get(position).getM_lPreClose1())/(Double.parseDouble(list.get(position).getPriceunit())))) + "");
						} else {
							viewHold.textView3.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice()
									- ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()))))) + "");
						}
						// Total hands use #afafaf in both palettes; formatHands does the trimming,
						// parsing and division by m_nHand.
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						// Unlike the -32256/-32512 case, a missing total shows "--" here instead of
						// keeping the recycled text.
						viewHold.textView4.setText(formatHands(list.get(position).getM_lTotal(), m_nHand)); // 总手

						// Both 4352 and 4608 are case labels in this group, so those two codes
						// show the average ×100, while every other code here shows getM_fAvgPrice
						// as it is.
						if(4608==code_type||4352==code_type){//均价
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
							}
						}else{
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(1*list.get(position).getM_fAvgPrice() + ""));
							}
						}

						// High and low are colored against getM_lPreClose1 / 1000.0, like the last
						// price above, and formatted with getDoubleToString; a value equal to that
						// close gets the flat color.
						if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) > 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()));
						} else if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) < 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()));
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()));
						}
						if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) > 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()));
						} else if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) < 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()));
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()));
						}
						// 换手率
						if (hasTotal(list.get(position).getM_lTotal()) && list.get(position).getM_liutongGuben() != null && !"".equals(list.get(position).getM_liutongGuben().trim())) {// 流通股
							// Turnover is the total divided by 100, formatted, parsed back,
							// divided by getM_liutongGuben, and suffixed with "%". For total
							// "500000" and liutongGuben 100000: 5000.0 / 100000 = 0.05, shown as
							// getDoubleToString(0.05) + "%". Any rounding done by
							// getDoubleToString on the first step carries into the division.
							double mLTotal = Double.parseDouble(list.get(position).getM_lTotal())/100.0;
							String mLTotal02 = DoubleUtil.getDoubleToString(mLTotal);
							double mLiutongGuben=Double.parseDouble(list.get(position).getM_liutongGuben()+"");
							double roundedTotal=Double.parseDouble(mLTotal02);
							String info=DoubleUtil.getDoubleToString(roundedTotal / mLiutongGuben)+"%";
							viewHold.textView9.setText(info);
						}else{
							viewHold.textView9.setText("--");
						}
						// This break keeps control from falling into the three-decimal group.
						break;
					// Codes 21504 and 22272 format prices with getDoubleToStringThree and, like
					// the first group, write "--" for turnover.
					case 21504: // 大宗
					case 22272: {
						if (list.get(position).getM_lNewPrice() > (list
								.get(position).getM_lPreClose1() / 1000.0)) { // 现价////涨
							viewHold.textView0.setTextColor(Color
									.parseColor("#e92f30"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else if (list.get(position).getM_lNewPrice() < (list
								.get(position).getM_lPreClose1() / 1000.0)) { // 现价////跌
							viewHold.textView0.setTextColor(Color
									.parseColor("#00af52"));
							viewHold.textView0
									.setText(DoubleUtil
											.getDoubleToStringThree(Double
													.parseDouble(list.get(position)
															.getM_lNewPrice()
															+ "")));
						} else {
							viewHold.textView0.setTextColor(Color
									.parseColor("#afafaf"));
							viewHold.textView0.setText(DoubleUtil
									.getDoubleToStringThree(Double
											.parseDouble(list.get(position)
													.getM_lNewPrice()
													+ "")));
						}
						// Unlike the last-price color above, which divides by 1000.0, the change
						// figures and textView8 divide by priceunit.
						Double lastPrice = list.get(position).getM_lNewPrice(); // 现价
						Double prevClose = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())); // 昨收
						viewHold.textView8.setTextColor(Color.parseColor("#ffffff"));
						viewHold.textView8.setText(""+DoubleUtil.getDoubleToStringFour(prevClose));
						viewHold.textView9.setText("--");
						if (Double.parseDouble((lastPrice - prevClose) / prevClose + "") > 0) { // 幅度涨
							viewHold.textView1.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						} else if (Double.parseDouble((lastPrice - prevClose) / prevClose + "") < 0) {// 幅度跌
							viewHold.textView1.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						} else if (Double.parseDouble((lastPrice - prevClose) / prevClose + "") == 0) {// 幅度平
							viewHold.textView1.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						}

						// 涨跌额
						double changeAmount = list.get(position).getM_lNewPrice()
								- (list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())));
						// The change is rounded through getDoubleToStringThree and parsed back
						// only to choose the color; the text is formatted again from the record.
						Double roundedChange = Double.parseDouble(DoubleUtil
								.getDoubleToStringThree(changeAmount)
								+ "");
						if (roundedChange > 0.0) {// 涨
							viewHold.textView3.setTextColor(Color
									.parseColor("#e92f30"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						} else if (roundedChange < 0.0) {// 跌
							viewHold.textView3.setTextColor(Color
									.parseColor("#00af52"));
							viewHold.textView3
									.setText(DoubleUtil
											.getDoubleToStringThree(list.get(
													position).getM_lNewPrice()
													- ((list.get(position)
															.getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))
											+ "");
						} else {
							viewHold.textView3.setTextColor(Color
									.parseColor("#afafaf"));
							viewHold.textView3
									.setText(DoubleUtil
											.getDoubleToStringThree(list.get(
													position).getM_lNewPrice()
													- ((list.get(position)
															.getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))
											+ "");
						}
						// formatHands writes "--" when the total is missing, so this cell always
						// gets fresh text in this group.
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						// As in the other groups, an empty or "null" total shows "--" here.
						viewHold.textView4.setText(formatHands(list.get(position).getM_lTotal(), m_nHand)); // 总手
						
						// Neither 21504 nor 22272 equals 4352 or 4608, so the average is shown
						// unscaled here.
						if(4608==code_type||4352==code_type){//均价
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
							}
						}else{
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(1*list.get(position).getM_fAvgPrice() + ""));
							}
						}

						// As in the first group, high and low are shown with Double.toString, but
						// here the color threshold is preClose1 / 1000.0.
						if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) > 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						} else if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) < 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						}

						if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) > 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						} else if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) < 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						}
						break;
					}
					// Any other code type writes nothing, so the row keeps the text and colors of
					// whatever item last used this view.
					default:
						break;
				}
			}
		} else {
			// Day palette: the same placeholder test and code-type groups as the night branch,
			// with the colors changed to the day set.
			if (list.get(position).getM_lNewPrice() == null || list.get(position).getM_lNewPrice().equals("")
					|| list.get(position).getM_lPreClose1()==null || list.get(position).getM_lPreClose1().equals("")
					|| list.get(position).getM_lNewPrice() == 0) {
				viewHold.textView0.setText("--");
				viewHold.textView1.setText("--");
				viewHold.textView3.setText("--");
				viewHold.textView4.setText("--");
				viewHold.textView5.setText("--");
				viewHold.textView9.setText("--");
				viewHold.textView6.setText("--");
				viewHold.textView7.setText("--");
				viewHold.textView8.setText("--");

			} else {
				// The case labels must match the night switch for a code to look the same in both
				// modes.
				switch (list.get(position).getM_codeType()) {
					case -32256:
					case -32512: {
						double preClose = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));//昨收
						// #333333 is the day color for the previous close, where the night branch
						// uses #ffffff.
						viewHold.textView8.setTextColor(Color.parseColor("#333333"));
						viewHold.textView8.setText(""+DoubleUtil.getDoubleToStringFour(preClose));
						viewHold.textView9.setText("--");
						if (list.get(position).getM_lNewPrice() > (list
								.get(position).getM_lPreClose1()/(Double.parseDouble(list
										.get(position).getPriceunit())))) {// 现价////涨
							viewHold.textView0.setTextColor(Color
									.parseColor("#dc0000"));
							viewHold.textView0
									.setText(DoubleUtil
											.getDoubleToStringFour(Double
													.parseDouble(list.get(
															position)
															.getM_lNewPrice()
															+ "")));
						} else if (list.get(position).getM_lNewPrice() < (list
								.get(position).getM_lPreClose1()/(Double.parseDouble(list
										.get(position).getPriceunit())))) {// 现价////跌
							viewHold.textView0.setTextColor(Color
									.parseColor("#1caa3d"));
							viewHold.textView0
									.setText(DoubleUtil
											.getDoubleToStringFour(Double
													.parseDouble(list.get(
															position)
															.getM_lNewPrice()
															+ "")));
						} else {
							viewHold.textView0.setTextColor(Color
									.parseColor("#666666"));
							viewHold.textView0
									.setText(DoubleUtil
											.getDoubleToStringFour(Double
													.parseDouble(list.get(
															position)
															.getM_lNewPrice()
															+ "")));
						}
						Double lastPrice = list.get(position).getM_lNewPrice();// 现价
						Double prevClose = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));// 昨收

						// The ratio is the same (last − prev) / prev as in the night branch; only
						// a NaN ratio leaves textView1 unchanged.
						double changeRatio = Double.parseDouble((lastPrice - prevClose)/prevClose + "");// 涨跌幅
						if (changeRatio > 0) { // 幅度涨
							viewHold.textView1.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");

						} else if (changeRatio < 0) {// 幅度跌
							viewHold.textView1.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						}else if(Double.parseDouble((lastPrice - prevClose)/prevClose + "")==0){
							viewHold.textView1.setTextColor(Color.parseColor("#666666"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((lastPrice - prevClose) / prevClose * 100) + "%");
						}

						double mLPreClosePrice = list.get(position)
						.getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())); // 昨收
						// As at night, the sign comes from the four-decimal string that is shown,
						// so a difference that formats as zero gets #666666.
						if (Double
								.parseDouble(DoubleUtil
										.getDoubleToStringFour(list.get(
												position).getM_lNewPrice()
												- mLPreClosePrice)+ "") > 0.0) { // 涨跌额
							// ////涨
							viewHold.textView3.setTextColor(Color
									.parseColor("#dc0000"));
							viewHold.textView3.setText(DoubleUtil
									.getDoubleToStringFour(list.get(position)
											.getM_lNewPrice()
											- mLPreClosePrice) + "");

						} else if (Double
								.parseDouble(DoubleUtil
										.getDoubleToStringFour(list.get(
												position).getM_lNewPrice()
												- mLPreClosePrice)+ "") < 0.0) { // 涨跌额
							// ////跌
							viewHold.textView3.setTextColor(Color
									.parseColor("#1caa3d"));
							viewHold.textView3.setText(DoubleUtil
									.getDoubleToStringFour(list.get(position)
											.getM_lNewPrice()
											- mLPreClosePrice) + "");
						} else {
							viewHold.textView3.setTextColor(Color
									.parseColor("#666666"));
							viewHold.textView3.setText(DoubleUtil
									.getDoubleToStringFour(list.get(position)
											.getM_lNewPrice()
											- mLPreClosePrice) + "");
						}

						// The total and average are written only when a usable total exists,
						// exactly as in the night branch.
						if (list.get(position).getM_lTotal() != null
								&& !"".equals(list.get(position)
										.getM_lTotal().trim())
								&& !"null".equals(list.get(position).getM_lTotal())) {// 总手
							// The total keeps #afafaf even in day mode, so this cell never uses
							// the day up/down/flat colors.
							viewHold.textView4
									.setTextColor(Color
											.parseColor("#afafaf"));
							viewHold.textView4
									.setText(StockBasic
											.GetMatchValues(Long.parseLong(list.get(position)
													.getM_lTotal())/m_nHand
													+ "")
											+ "");
							// code_type is -32256 or -32512 here, so only the ×1 average path can
							// run.
							if(4608==code_type||4352==code_type){//均价
								if (list.get(position).getM_fAvgPrice() != 0) {
									viewHold.textView5
											.setTextColor(Color.parseColor("#afafaf"));
									viewHold.textView5
											.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
								}
							}else{
								if (list.get(position).getM_fAvgPrice() != 0) {
									viewHold.textView5
											.setTextColor(Color.parseColor("#afafaf"));
									viewHold.textView5
											.setText(StockBasic.GetMatchValues(1*list.get(position).getM_fAvgPrice() + ""));
								}
							}

						}

						// High and low use the priceunit-scaled close and raw Double.toString
						// text, matching this group's night version.
						if (list.get(position).getM_lMaxPrice() - mLPreClosePrice > 0.0) { // 最高
							viewHold.textView6.setTextColor(Color
									.parseColor("#dc0000"));
							viewHold.textView6.setText(list.get(position)
									.getM_lMaxPrice() + "");
						} else if (list.get(position).getM_lMaxPrice() - mLPreClosePrice < 0.0) { // 最高
							viewHold.textView6.setTextColor(Color
									.parseColor("#1caa3d"));
							viewHold.textView6.setText(list.get(position)
									.getM_lMaxPrice() + "");
						} else {
							viewHold.textView6.setTextColor(Color
									.parseColor("#666666"));
							viewHold.textView6.setText(list.get(position)
									.getM_lMaxPrice() + "");
						}

						if (list.get(position).getM_lMinPrice() - mLPreClosePrice > 0.0) { // 最低
							viewHold.textView7.setTextColor(Color
									.parseColor("#dc0000"));
							viewHold.textView7.setText(list.get(position)
									.getM_lMinPrice() + "");
						} else if (list.get(position).getM_lMinPrice() - mLPreClosePrice < 0.0) { // 最低
							viewHold.textView7.setTextColor(Color
									.parseColor("#1caa3d"));
							viewHold.textView7.setText(list.get(position)
									.getM_lMinPrice() + "");
						} else {
							viewHold.textView7.setTextColor(Color
									.parseColor("#666666"));
							viewHold.textView7.setText(list.get(position)
									.getM_lMinPrice() + "");
						}
						break;
					}
					// The same long case list as the night branch; a code added to only one of the
					// two switches would render differently in each mode.
					case 4352:
					case 4353:
					case 4354:
					case 4355:
					case 4356:
					case 4361:
					case 4364:
					case 4608:
					case 4609:
					case 4610:
					case 4611:
					case 4612:
					case 4614:
					case 4618:
					case 4619:
					case 4620:
					case 20752:
					case 20768:
					case 20784:
					case 20800:
					case 20832:
					case 20848:
					case 20880:
					case 20896:
					case 21008:
					case 21760:
					case 22784:
					case 23040:
					case 23041:
					case 23042:
					case 23045:
					case 23047:
					case 23049:
					case 23050:
					case 23051:
					case 23052:
					case 23053:
					case 23296:
						// In this branch #dc0000, #1caa3d and #666666 mark up, down and flat.
						if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / 1000.0)) {// 现价////涨
							viewHold.textView0.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice()+ "")));
						} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / 1000.0)) {// 现价////跌
							viewHold.textView0.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice()+ "")));
						} else {
							viewHold.textView0.setTextColor(Color.parseColor("#666666"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice()+ "")));
						}

						// The shared fields are reassigned for this row before the ratio and
						// change tests read them.
						newPrice = (list.get(position).getM_lNewPrice());
						preClose1 = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));

						// The previous close is shown with four decimals, scaled by priceunit
						// rather than by the 1000.0 used in the comparison just above.
						viewHold.textView8.setTextColor(Color.parseColor("#333333"));
						viewHold.textView8.setText(""+DoubleUtil.getDoubleToStringFour(preClose1));
						if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") > 0) { // 幅度涨
							viewHold.textView1.setTextColor(Color.parseColor("#dc0000"));
							double changePercent = (((newPrice - preClose1) / preClose1) * 100);
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString(changePercent) + "%");
						} else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") < 0) {// 幅度跌
							viewHold.textView1.setTextColor(Color.parseColor("#1caa3d"));
							double changePercent = (((newPrice - preClose1) / preClose1) * 100);
							viewHold.textView1.setText(DoubleUtil.getDoubleToString(changePercent) + "%");
						}else if(Double.parseDouble((newPrice - preClose1) / preClose1 + "") == 0){
							viewHold.textView1.setTextColor(Color.parseColor("#666666"));
							double changePercent = (((newPrice - preClose1) / preClose1) * 100);
							viewHold.textView1.setText(DoubleUtil.getDoubleToString(changePercent) + "%");
						}
						if (Double.parseDouble(DoubleUtil.getDoubleToString(newPrice - preClose1) + "") > 0.0) { // 涨跌额////涨
							viewHold.textView3.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position)
									.getM_lNewPrice() - ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						} else if (Double.parseDouble(DoubleUtil.getDoubleToString(newPrice - preClose1) + "") < 0.0) { // 涨跌额////跌
							viewHold.textView3.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position)
											.getM_lNewPrice()
										- ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						} else {
							viewHold.textView3.setTextColor(Color.parseColor("#666666"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice()
									 - ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						}

						// formatHands gives "--" for a missing total, so this cell never keeps
						// recycled text in this group.
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView4.setText(formatHands(list.get(position).getM_lTotal(), m_nHand));// 总手

						// Only 4352 and 4608 in this list have their average scaled by 100.
						if(4608==code_type||4352==code_type){//均价
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
							}
						}else{
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(1*list.get(position).getM_fAvgPrice() + ""));
							}
						}

						// The threshold is the fixed preClose1 / 1000.0, and the text goes through
						// getDoubleToString.
						if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1()/1000.0) > 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()));
						} else if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1()/1000.0) < 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()));
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#666666"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()));
						}

						if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1()/1000.0) > 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()));
						} else if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1()/1000.0) < 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()));
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#666666"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()));
						}
						// 换手率
						if (hasTotal(list.get(position).getM_lTotal()) && list.get(position).getM_liutongGuben() != null && !"".equals(list.get(position).getM_liutongGuben().trim())) {// 流通股
							// Same turnover arithmetic as at night: total / 100, formatted, parsed
							// back, divided by liutongGuben, then "%" appended. A missing total or
							// a blank liutongGuben shows "--".
							double mLTotal = Double.parseDouble(list.get(position).getM_lTotal())/100.0;
							String mLTotal02 = DoubleUtil.getDoubleToString(mLTotal);
							double mLiutongGuben = Double.parseDouble(list.get(position).getM_liutongGuben() + "");
							double roundedTotal = Double.parseDouble(mLTotal02);
							String info = DoubleUtil.getDoubleToString(roundedTotal / mLiutongGuben) + "%";
							viewHold.textView9.setText(info);
						} else {
							viewHold.textView9.setText("--");
						}
						break;
					case 21504:// 大宗
					// Three-decimal group; the last price is colored against preClose1 / 1000.0.
					case 22272: {
						if (list.get(position).getM_lNewPrice() > ((list.get(position).getM_lPreClose1()
								/ 1000.0))) {// 现价////涨
							viewHold.textView0.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice()+ "")));
						} else if (list.get(position).getM_lNewPrice() < ((list.get(position).getM_lPreClose1()
								/ 1000.0))) {// 现价////跌
							viewHold.textView0.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice()+ "")));
						} else {
							viewHold.textView0.setTextColor(Color.parseColor("#666666"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice()+ "")));
						}

						// textView8 shows prevClose with getDoubleToStringFour, even though this
						// group formats prices with three decimals.
						Double lastPrice = list.get(position).getM_lNewPrice();// 现价
						Double prevClose = list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit()));// 昨收
						viewHold.textView8.setTextColor(Color.parseColor("#333333"));
						viewHold.textView8.setText(""+DoubleUtil.getDoubleToStringFour(prevClose));
						viewHold.textView9.setText("--");
						if (Double.parseDouble((lastPrice - prevClose) / prevClose + "") > 0) { // 幅度涨
							viewHold.textView1.setTextColor(Color.parseColor("#dc0000"));
							double changePercent = (((lastPrice - prevClose) / prevClose) * 100);
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString(changePercent) + "%");
						} else if (Double.parseDouble((lastPrice - prevClose) / prevClose + "") < 0) {// 幅度跌
							viewHold.textView1.setTextColor(Color.parseColor("#1caa3d"));
							double changePercent = (((lastPrice - prevClose) / prevClose) * 100);
							viewHold.textView1.setText(DoubleUtil.getDoubleToString(changePercent) + "%");
						} else if(Double.parseDouble((lastPrice - prevClose) / prevClose + "") == 0){
							viewHold.textView1.setTextColor(Color.parseColor("#666666"));
							double changePercent = (((lastPrice - prevClose) / prevClose) * 100);
							viewHold.textView1.setText(DoubleUtil.getDoubleToString(changePercent) + "%");
						}
						// 涨跌额
						double changeAmount = list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())));
						// As at night, the rounded value only picks the color; the text is
						// formatted again from the record.
						Double roundedChange = Double.parseDouble(DoubleUtil.getDoubleToStringThree(changeAmount) + "");
						if (roundedChange > 0.0) {// 涨
							viewHold.textView3.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						} else if (roundedChange < 0.0) {// 跌
							viewHold.textView3.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice()- ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						} else {
							viewHold.textView3.setTextColor(Color.parseColor("#666666"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice()
													- ((list.get(position).getM_lPreClose1()/(Double.parseDouble(list.get(position).getPriceunit())))))+ "");
						}
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView4.setText(formatHands(list.get(position).getM_lTotal(), m_nHand));//总手

						// Neither code in this group is 4352 or 4608, so the average is shown as
						// it is.
						if(4608==code_type||4352==code_type){//均价
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
							}
						}else{
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(1*list.get(position).getM_fAvgPrice() + ""));
							}
						}
						// High and low are shown with Double.toString and colored against
						// preClose1 / 1000.0.
						if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) > 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						} else if (list.get(position).getM_lMaxPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) < 0.0) { // 最高
							viewHold.textView6.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#666666"));
							viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
						}

						if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) > 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						} else if (list.get(position).getM_lMinPrice() - 1.0*(list.get(position).getM_lPreClose1() / 1000.0) < 0.0) { // 最低
							viewHold.textView7.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#666666"));
							viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
						}
						break;
					}
					// Other codes leave the row as it was, just as in the night branch.
					default:
						break;
				}
			}
		}

		// A new listener is set on every bind because the row view is recycled. It captures the
		// final position, so a tap opens the item most recently bound to this row.
		viewHold.ll_right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each case builds and starts its own intent, so for an unlisted code nothing is
				// created and the tap does nothing.
				Intent intent = null;
				// Routing here groups codes differently from the display switch. For instance,
				// 21008, 21760, 22784 and the 230xx codes are formatted in the getDoubleToString
				// group but open DazongDetailsView.
				switch (list.get(position).getM_codeType()) {
					case -32512:
					case -32256:
						// 外汇详情页
						intent = new Intent(context, WaihuiDetailsView.class);
						// Every target gets the same four extras; the previous close is sent as a
						// string of the raw getM_lPreClose1, not divided by priceunit.
						intent.putExtra("code", list.get(position).getCode());
						intent.putExtra("code_type", list.get(position).getM_codeType());
						intent.putExtra("name", list.get(position).getName());
						intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
						context.startActivity(intent);
						break;
					// Only 4352 and 4608 open GuoneiZhiShuDetailsView, and they are the same two
					// codes whose average is scaled by 100.
					case 4352:
					case 4608:
						// 国内指数详情页
						intent = new Intent(context, GuoneiZhiShuDetailsView.class);
						intent.putExtra("code", list.get(position).getCode());
						intent.putExtra("code_type", list.get(position).getM_codeType());
						intent.putExtra("name", list.get(position).getName());
						intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
						context.startActivity(intent);
						break;
					// The remaining 43xx and 46xx codes from the display list open
					// GuPiaoDetailsView.
					case 4353:
					case 4354:
					case 4355:
					case 4356:
					case 4361:
					case 4364:
					case 4609:
					case 4610:
					case 4611:
					case 4612:
					case 4614:
					case 4618:
					case 4619:
					case 4620:
						// 股票详情页
						intent = new Intent(context, GuPiaoDetailsView.class);
						intent.putExtra("code", list.get(position).getCode());
						intent.putExtra("code_type", list.get(position).getM_codeType());
						intent.putExtra("name", list.get(position).getName());
						intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
						context.startActivity(intent);
						break;
					// The 207xx and 208xx codes open ZhiShuDetailsView.
					case 20768:
					case 20784:
					case 20800:
					case 20832:
					case 20848:
					case 20880:
					case 20896:
					case 20752:
						// 指数详情页
						intent = new Intent(context, ZhiShuDetailsView.class);
						intent.putExtra("code", list.get(position).getCode());
						intent.putExtra("code_type", list.get(position).getM_codeType());
						intent.putExtra("name", list.get(position).getName());
						intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
						context.startActivity(intent);
						break;
					// This list includes 21504 and 22272 from the three-decimal group, plus 23048,
					// which has no case in the display switch and so shows no values unless its
					// prices are missing.
					case 21008:
					case 21504:
					case 21760:
					case 22272:
					case 22784:
					case 23040:
					case 23041:
					case 23042:
					case 23045:
					case 23047:
					case 23048:
					case 23049:
					case 23050:
					case 23051:
					case 23052:
					case 23053:
					case 23296:
						// 大宗详情页
						intent = new Intent(context, DazongDetailsView.class);
						intent.putExtra("code", list.get(position).getCode());
						intent.putExtra("code_type", list.get(position).getM_codeType());
						intent.putExtra("name", list.get(position).getName());
						intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
						context.startActivity(intent);
						break;
					default:
						break;
				}
			}
		});

		// The same view is returned whether it was inflated or recycled, with its tag still
		// holding the holder.
		return convertView;
	}

	/**
	 * Holder kept in each row's tag; its fields are filled once, when the row is first inflated.
	 */
	static class ViewHold {
		TextView textView0,// 现价
				textView1,// 涨跌幅
				textView2,
				textView3,// 涨跌
				textView4,// 总手
				textView5,// 均价
				textView6,// 最高
				textView7,// 最低
				textView8;// 昨收

		/**
		 * Turnover cell: only the long case list computes it, and the other groups write "--".
		 */
		TextView textView9;// 换手率

		/**
		 * Row container that receives the click listener on every bind.
		 */
		LinearLayout ll_right_layout;
	}

}
