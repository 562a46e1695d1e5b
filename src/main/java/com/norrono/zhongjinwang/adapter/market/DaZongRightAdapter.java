/*
 * Binds a list of MyRealTime2 quotes to layout_right_item rows. Each row shows latest price,
 * change rate, change, swing, high, low, previous close, bid and ask, and most of these are
 * colored against the previous close. getView inflates or reuses a row with its ViewHold, fills it
 * through setData, and attaches a click handler that opens DazongDetailsView for a fixed set of
 * code types. update re-runs setData on one visible row, so a refreshed quote shows without
 * rebuilding the list. The night/day flag comes from the constructor or setIsNightOrDayMode and
 * takes effect on the next bind, while setList replaces the data without notifying the list.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.baseview.DazongDetailsView;

import java.util.List;

/**
 * 大宗右侧实时行情适配器
 */
public class DaZongRightAdapter extends BaseAdapter {

	private Context context;
	private List<MyRealTime2> list;
	/**
	 * Chooses the palette and row background in setData: true selects the first color set with
	 * selector_dazong_item_click, false the second with selector_global_item_click_day; it stays
	 * false with the two-argument constructor.
	 */
	private boolean isNightOrDayMode;

	public DaZongRightAdapter(Context context, List<MyRealTime2> list) {
		this.context = context;
		this.list = list;
	}

	public DaZongRightAdapter(Context context, List<MyRealTime2> list,
			boolean isNightOrDayMode) {
		this.context = context;
		this.list = list;
		this.isNightOrDayMode = isNightOrDayMode;
	}

	public void setIsNightOrDayMode(boolean isNightOrDayMode) {
		this.isNightOrDayMode = isNightOrDayMode;
	}
	@Override
	public int getCount() {
		// A null list yields an empty list view rather than an exception.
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
	 * 局部更新
	 * @param position
	 * @param listview
	 */
	public void update(int position, ListView listview) {
		// A ListView has children only for visible rows, so the adapter position is turned into a
		// child index; e.g. position 12 with first visible 10 is child 2. An off-screen position
		// gives a null child, so callers must pass only a visible position.
		int visibleFirstPosi = listview.getFirstVisiblePosition();
		View view = listview.getChildAt(position - visibleFirstPosi);
		ViewHold viewHold = (ViewHold) view.getTag();
		// Writes straight into that row's cached holder, so one quote is redrawn without
		// notifyDataSetChanged.
		setData(position, viewHold);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// A new row is inflated and its views looked up once, then cached in the tag; recycled
		// rows reuse that holder. textView2 is never looked up, so it stays null.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_right_item, null);
			viewHold.textView0 = (TextView) convertView
					.findViewById(R.id.right_item_textview0);
			viewHold.textView1 = (TextView) convertView
					.findViewById(R.id.right_item_textview1);
			viewHold.textView3 = (TextView) convertView
					.findViewById(R.id.right_item_textview3);
			viewHold.textView4 = (TextView) convertView
					.findViewById(R.id.right_item_textview4);
			viewHold.textView6 = (TextView) convertView
					.findViewById(R.id.right_item_textview6);
			viewHold.textView7 = (TextView) convertView
					.findViewById(R.id.right_item_textview7);
			viewHold.textView8 = (TextView) convertView
					.findViewById(R.id.right_item_textview8);
			viewHold.textView9 = (TextView) convertView
					.findViewById(R.id.right_item_textview9);
			viewHold.textView10 = (TextView) convertView
					.findViewById(R.id.right_item_textview10);
			viewHold.ll_dazong_item = (LinearLayout) convertView.findViewById(R.id.ll_dazong_item);
			convertView.setTag(viewHold);
		}else {
			viewHold = (ViewHold) convertView.getTag();
		}
		setData(position, viewHold);
		// The listener is set on every bind because a recycled row must open the item at its
		// current position, which the closure captures.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Presses that BasicUtils reports as a too-quick repeat are ignored.
				if (!BasicUtils.SigeFastDoubleClick()) {
					boolean isNetConn = NetworkUtil.isNetworkConnected(context);
					if (!isNetConn) {
						// The toast only informs; the checks below still run while offline.
						Toast.makeText(context, "请检查网络！！", Toast.LENGTH_SHORT)
								.show();
					}
					// Navigation needs a non-empty name and a non-zero code type; items failing
					// these do nothing when tapped.
					if (list != null && !"".equals(list)
							&& list.get(position).getName() != null
							&& !"".equals(list.get(position).getName())
							&& list.get(position).getM_codeType() != 0
							&& !"".equals(list.get(position)
									.getM_lPreClose1())) {
						// Only the listed code types open the detail screen; any other type falls
						// to default and is ignored.
						switch (list.get(position).getM_codeType()) {
						case 21504:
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
						case 23053:
						case 23296:
						{
							Intent intent = new Intent(context, DazongDetailsView.class);
							intent.putExtra("code", list.get(position).getCode());
							intent.putExtra("code_type", list.get(position).getM_codeType());
							intent.putExtra("name", list.get(position).getName());
							// Previous close is passed as a string in its stored form, without the
							// division by 1000 that setData applies.
							intent.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1()+"");
							context.startActivity(intent);
							break;
						}
						default:
							break;
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * 更新adapter中得list
	 * 
	 * @param list
	 */
	public void setList(List<MyRealTime2> list) {
		this.list = list;
	}
	

	static class ViewHold {
		TextView textView0;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView6;
		TextView textView7;
		TextView textView8;
		TextView textView9;
		TextView textView10;
		LinearLayout ll_dazong_item;
	}

	public void setData(int position, ViewHold viewHold) {
		// Reads from the current list, so the list must hold position.
		MyRealTime2 data = list.get(position);
		// textView0 最新
		// textView1 涨跌幅
		// textView3 涨跌
		// textView4 振副
		// textView6 最高
		// textView7 最低
		// textView8 昨收
		// textView9 买一
		// textView10 卖一
		// 成交量 textView2 暂时不用

		Double m_lNewPrice = data.getM_lNewPrice();
		
		int stockUpColor;
		int stockDownColor;
		int stockHaoTieColor;
		int stockNormalColor;
		// Palette and background are reset on every bind so a recycled row never keeps colors from
		// the other mode.
		if (isNightOrDayMode) {
			stockUpColor = Color.parseColor("#e92f30");		//红色
			stockDownColor = Color.parseColor("#00ff00");		//绿色
			stockHaoTieColor = Color.parseColor("#afafaf");	//浅灰色
			stockNormalColor = Color.parseColor("#FFFFFF");		//白色
			viewHold.ll_dazong_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
		}else{
			stockUpColor = Color.parseColor("#dc0000");		//红色
			stockDownColor = Color.parseColor("#1caa3d");		//绿色
			stockHaoTieColor = Color.parseColor("#666666");	//深灰色
			stockNormalColor = Color.parseColor("#111111");		//黑色
			viewHold.ll_dazong_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
		}
		// The quote branch needs a previous close and a non-zero latest price; otherwise every
		// field shows "--" in grey.
		if (m_lNewPrice != null && !m_lNewPrice.equals("")
				&& list.get(position).getM_lPreClose1() != null
				&& !list.get(position).getM_lPreClose1().equals("")
				&&m_lNewPrice!=0) {
			
			String m_lNewPrice_string = DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice+""));
			// The stored previous close is divided by 1000 before comparing, while the latest
			// price is used as-is. Example: stored 10000 gives 10.0; with latest 10.5, tamp is
			// 0.5, so textView0 and textView3 take the up color and textView1 shows a plus sign,
			// then 5 formatted, then %.
			Double PreClose1 = list.get(position).getM_lPreClose1() / 1000.0;
			Double tamp = m_lNewPrice - PreClose1;
			if (tamp > 0) {
				viewHold.textView0.setTextColor(stockUpColor);
				viewHold.textView0.setText(m_lNewPrice_string);
			} else if (tamp < 0) {
				viewHold.textView0.setTextColor(stockDownColor);
				viewHold.textView0.setText(m_lNewPrice_string);
			} else {
				viewHold.textView0.setTextColor(stockHaoTieColor);
				viewHold.textView0.setText(m_lNewPrice_string);
			}
			// Change rate in percent of the previous close; only positive values get an explicit
			// plus sign, since negatives already carry a minus.
			Double SpreadRate = ((double) tamp) / PreClose1 * 100;
			String range = DoubleUtil.getDoubleToString(SpreadRate);
			if (tamp > 0) {
				viewHold.textView1.setTextColor(stockUpColor);
				viewHold.textView1.setText("+" + range + "%");
			} else if (tamp < 0) {
				viewHold.textView1.setTextColor(stockDownColor);
				viewHold.textView1.setText(range + "%");
			} else {
				viewHold.textView1.setTextColor(stockHaoTieColor);
				viewHold.textView1.setText(range + "%");
			}
			if (tamp > 0) {
				viewHold.textView3.setTextColor(stockUpColor);
				viewHold.textView3.setText("" + DoubleUtil.getDoubleToString(tamp));
			} else if (tamp < 0) {
				viewHold.textView3.setTextColor(stockDownColor);
				viewHold.textView3.setText("" + DoubleUtil.getDoubleToString(tamp));
			} else {
				viewHold.textView3.setTextColor(stockHaoTieColor);
				viewHold.textView3.setText("" + DoubleUtil.getDoubleToString(tamp));
			}

			// 最高
			Double m_lMaxPrice = (double) list.get(position).getM_lMaxPrice();
			String m_lMaxPrice_string = DoubleUtil
					.getDoubleToString(Double.parseDouble(m_lMaxPrice+""));
			// High and low are taken as stored, without the 1000 divisor, and compared with the
			// scaled previous close to pick their colors.
			Double m_lMaxPrice_diff = m_lMaxPrice - PreClose1;
			// 最低
			Double m_lMinPrice = (double) list.get(position).getM_lMinPrice();
			String m_lMinPrice_string = DoubleUtil
					.getDoubleToString(Double.parseDouble(m_lMinPrice+""));
			Double m_lMinPrice_diff = m_lMinPrice - PreClose1;

			// 振幅的处理
			double m_lSwing_high = m_lMaxPrice-m_lMinPrice;
			// 算出振副
			Double fuSwing = 100*m_lSwing_high/PreClose1;
			// Swing is (high − low) / previous close × 100; e.g. high 10.8, low 9.9 and previous
			// close 10.0 give 9, shown with % in the neutral color.
			viewHold.textView4.setText(DoubleUtil.getDoubleToString(fuSwing)+"%");
			viewHold.textView4.setTextColor(stockNormalColor);

			if (m_lMaxPrice_diff > 0) {
				viewHold.textView6.setTextColor(stockUpColor);
				viewHold.textView6.setText(m_lMaxPrice_string + "");
			} else if (m_lMaxPrice_diff < 0) {
				viewHold.textView6.setTextColor(stockDownColor);
				viewHold.textView6.setText(m_lMaxPrice_string + "");
			} else {
				viewHold.textView6.setTextColor(stockHaoTieColor);
				viewHold.textView6.setText(m_lMaxPrice_string + "");
			}
			if (m_lMinPrice_diff > 0) {
				viewHold.textView7.setTextColor(stockUpColor);
				viewHold.textView7.setText(m_lMinPrice_string + "");
			} else if (m_lMinPrice_diff < 0) {
				viewHold.textView7.setTextColor(stockDownColor);
				viewHold.textView7.setText(m_lMinPrice_string + "");

			} else {
				viewHold.textView7.setTextColor(stockHaoTieColor);
				viewHold.textView7.setText(m_lMinPrice_string + "");
			}
			viewHold.textView8.setTextColor(stockNormalColor);
			viewHold.textView8.setText(""
					+ DoubleUtil.getDoubleToString(PreClose1));
			// Bid and ask are divided by 1000, and their color follows the sign of tamp, not their
			// own distance from the previous close.
			if (tamp > 0) {
				viewHold.textView9.setTextColor(stockUpColor);
				viewHold.textView9.setText(""
						+ DoubleUtil.getDoubleToString((list.get(position)
								.getM_lBuyPrice()) / 1000.0) + "");
			} else if (tamp < 0) {
				viewHold.textView9.setTextColor(stockDownColor);
				viewHold.textView9.setText(""
						+ DoubleUtil.getDoubleToString((list.get(position)
								.getM_lBuyPrice()) / 1000.0) + "");
			} else {
				viewHold.textView9.setTextColor(stockHaoTieColor);
				viewHold.textView9.setText(""
						+ DoubleUtil.getDoubleToString((list.get(position)
								.getM_lBuyPrice()) / 1000.0) + "");
			}
			if (tamp > 0) {
				viewHold.textView10.setTextColor(stockUpColor);
				viewHold.textView10.setText(""
						+ DoubleUtil.getDoubleToString((list.get(position)
								.getM_lSellPrice()) / 1000.0) + "");
			} else if (tamp < 0) {
				viewHold.textView10.setTextColor(stockDownColor);
				viewHold.textView10.setText(""
						+ DoubleUtil.getDoubleToString((list.get(position)
								.getM_lSellPrice()) / 1000.0) + "");
			} else {
				viewHold.textView10.setTextColor(stockHaoTieColor);
				viewHold.textView10.setText(""
						+ DoubleUtil.getDoubleToString((list.get(position)
								.getM_lSellPrice()) / 1000.0) + "");
			}

		} else {
			// Every field gets a placeholder so a recycled row shows no stale numbers.
			viewHold.textView0.setText("--");
			viewHold.textView1.setText("--");
			viewHold.textView3.setText("--");
			viewHold.textView4.setText("--");
			viewHold.textView6.setText("--");
			viewHold.textView7.setText("--");
			viewHold.textView8.setText("--");
			viewHold.textView9.setText("--");
			viewHold.textView10.setText("--");
			// 成交量 textView2 暂时不用
			viewHold.textView10.setTextColor(stockHaoTieColor);
			viewHold.textView9.setTextColor(stockHaoTieColor);
			viewHold.textView8.setTextColor(stockHaoTieColor);
			viewHold.textView7.setTextColor(stockHaoTieColor);
			viewHold.textView6.setTextColor(stockHaoTieColor);
			viewHold.textView4.setTextColor(stockHaoTieColor);
			viewHold.textView3.setTextColor(stockHaoTieColor);
			viewHold.textView1.setTextColor(stockHaoTieColor);
			viewHold.textView0.setTextColor(stockHaoTieColor);
		}
	}
	

}
