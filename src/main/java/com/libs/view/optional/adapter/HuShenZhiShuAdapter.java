/*
 * Binds a flat list of market quotes to rows showing name, latest price, absolute change and
 * percent change, with an up, down or flat icon. getView reuses row views through ViewHold tags
 * and reads isNightOrDayMode on every bind to pick colors and icons, so setIsNightOrDayMode
 * affects rows drawn afterwards. The previous close is divided by the per-code-type unit from
 * MoreUtils.getPriceunit before being compared with the latest price. The adapter keeps the
 * caller's list reference, so getCount and getItem follow later changes to that list.
 */
package com.libs.view.optional.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

public class HuShenZhiShuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list, held directly; position indexes into it for the count, the item and the
	 * bound row.
	 */
	private List<MyRealTime2> list;
	private boolean isNightOrDayMode;// false代表白天，true代表黑夜

	/**
	 * This form leaves isNightOrDayMode false, so rows start in day colors.
	 */
	public HuShenZhiShuAdapter(Context context, List<MyRealTime2> list) {
		this.context = context;
		this.list = list;
	}
	public HuShenZhiShuAdapter(Context context, List<MyRealTime2> list , boolean isNightOrDayMode ) {
		this.context = context;
		this.list = list;
		this.isNightOrDayMode = isNightOrDayMode;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions in the list.
		return position;
	}

	/**
	 * 设置主题模式
	 * @param isNightOrDayMode   false代表白天，true代表黑夜
	 */
	public void setIsNightOrDayMode(boolean isNightOrDayMode ) {
		this .isNightOrDayMode = isNightOrDayMode;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The quote is read before view reuse so its price fields are ready for every branch
		// below.
		final MyRealTime2 s = list.get(position);
		ViewHold holder = null;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_hushen_zhishu, null);
			// 指数名称
			holder.tv_zhishu_name = (TextView) convertView
					.findViewById(R.id.tv_zhishu_name);
			// 最新价
			holder.tv_Buying_price = (TextView) convertView
					.findViewById(R.id.tv_Buying_price);
			// 涨跌
			holder.tv_ups_and_downs = (TextView) convertView
					.findViewById(R.id.tv_ups_and_downs);
			// 幅度
			holder.tv_you_up_and_down = (TextView) convertView
					.findViewById(R.id.tv_you_up_and_down);
			holder.iv_tubiao = (ImageView) convertView
					.findViewById(R.id.iv_tubiao);
			holder.ll_layout_message = (LinearLayout) convertView
					.findViewById(R.id.layout_message);
			holder.v_line_hushen_ZhiShu = convertView.findViewById(R.id.v_line_hushen_ZhiShu);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		int tcolor_up;
		int tcolor_down;
		int tcolor_calm;
		int tubiaoId,tubiaoId2,tubiaoId3;
		// The theme picks the three text colors and the matching icon drawables used by every sign
		// branch below.
		if (isNightOrDayMode) {
			tcolor_up = Color.parseColor("#ff3d00");
			tcolor_down = Color.parseColor("#00ff00");
			tcolor_calm = Color.parseColor("#838b92");
			tubiaoId = R.drawable.stock_up_night;
			tubiaoId2 = R.drawable.stock_down_night;
			tubiaoId3 = R.drawable.stock_calm_night;
			holder.tv_zhishu_name.setTextColor(0xfffefefe);
			holder.ll_layout_message.setBackgroundColor(0xff101419);
			holder.v_line_hushen_ZhiShu.setBackgroundColor(0xff1a1f24);
		}else {
			//白天模式
			holder.tv_zhishu_name.setTextColor(0xff333333);
			holder.ll_layout_message.setBackgroundColor(0xffffffff);
			tcolor_up = Color.parseColor("#dc0000");
			tcolor_down = Color.parseColor("#1caa3d");
			tcolor_calm = Color.parseColor("#666666");
			tubiaoId = R.drawable.stock_up_day;
			tubiaoId2 = R.drawable.stock_down_day;
			tubiaoId3 = R.drawable.stock_calm_day;
			holder.v_line_hushen_ZhiShu.setBackgroundColor(0xffd5d5d5);
		}

		// The two spot metal names are shortened for display; any other name is shown as given.
		if ("现货黄金".equals(list.get(position).getName())) {
			holder.tv_zhishu_name.setText("黄金");
		} else if ("现货白银".equals(list.get(position).getName())) {
			holder.tv_zhishu_name.setText("白银");
		} else {
			holder.tv_zhishu_name.setText(list.get(position).getName());
		}

		Double Zuixinjia = s.getM_lNewPrice();
		// Unit divisor for this code type. The previous close is divided by it so it matches the
		// scale of the latest price.
		double pinzhongbeishu = MoreUtils.getPriceunit(context,
				s.getM_codeType());

		// A null or zero latest price clears the row's price fields and icon.
		if (Zuixinjia == null || Zuixinjia.equals("") || Zuixinjia == 0) {
			// Clearing the text and icon matters because a recycled convertView may still show
			// another row's values.
			holder.tv_Buying_price.setText("");
			holder.tv_ups_and_downs.setText("");
			holder.tv_you_up_and_down.setText("");
			holder.iv_tubiao.setImageDrawable(null);

		} else {
			// 昨收除以品种倍数
			Double Zuoshou = s.getM_lPreClose1() / pinzhongbeishu;

			// ***************************最新价*********************************//
			if (Zuoshou == null || Zuoshou.equals("")) {
			} else {
				// Text for the price cell, formatted once and reused by each sign branch.
				String ZuixinValue = DoubleUtil
						.getDoubleToString(Zuixinjia);// 得到最新价的值

				// Both prices are round-tripped through DoubleUtil's string form, so the
				// comparison and the change use the displayed precision. For example, 3100.5 and
				// 3080 give a change of 20.5.
				double twoindex_Newprice = Double
						.parseDouble(DoubleUtil.getDoubleToString(Zuixinjia));

				double twoindex_PreClose1 = Double
						.parseDouble(DoubleUtil.getDoubleToString(Zuoshou));
				if (("").equals(Zuixinjia)) {
				} else {

					// The sign of the rounded difference chooses the color and icon; the same
					// three-way test repeats for the change and percent cells below.
					if ((twoindex_Newprice - twoindex_PreClose1) > 0) {
						holder.tv_Buying_price.setTextColor(tcolor_up);
						holder.tv_Buying_price.setText(ZuixinValue + "");
						holder.iv_tubiao.setImageResource(tubiaoId);
					} else if ((twoindex_Newprice - twoindex_PreClose1) < 0) {
						holder.tv_Buying_price
								.setTextColor(tcolor_down);
						holder.tv_Buying_price.setText(ZuixinValue + "");
						holder.iv_tubiao.setImageResource(tubiaoId2);
					} else if ((twoindex_Newprice - twoindex_PreClose1) == 0) {
						holder.tv_Buying_price
								.setTextColor(tcolor_calm);
						holder.tv_Buying_price.setText(ZuixinValue);
						holder.iv_tubiao.setImageResource(tubiaoId3);
					}
					// ***************************最新价的结束*********************************//

					// ***************************涨跌的开始*********************************//
					Double zhangdie = Double.parseDouble(""
							+ (twoindex_Newprice - twoindex_PreClose1));
					// Change text: a positive difference gets a "+", and a negative one keeps the
					// minus from the formatted number.
					String zhangdie_text = DoubleUtil
							.getDoubleToString(zhangdie);
					if ((twoindex_Newprice - twoindex_PreClose1) > 0) {
						holder.tv_ups_and_downs
								.setTextColor(tcolor_up);
						holder.tv_ups_and_downs.setText("+" + zhangdie_text
								+ "");
					} else if ((twoindex_Newprice - twoindex_PreClose1) < 0) {
						holder.tv_ups_and_downs
								.setTextColor(tcolor_down);
						holder.tv_ups_and_downs.setText(zhangdie_text + "");
					} else if ((twoindex_Newprice - twoindex_PreClose1) == 0) {
						holder.tv_ups_and_downs
								.setTextColor(tcolor_calm);
						holder.tv_ups_and_downs.setText("-" + zhangdie_text
								+ "");
					}
					// ***************************涨跌结束*********************************//

					// ***************************涨跌幅*********************************//
					Double zhenfu = Double
							.parseDouble(""
									+ ((twoindex_Newprice - twoindex_PreClose1)
											/ twoindex_PreClose1 * 100));
					// The percent is computed from the rounded values. For example, 20.5 / 3080 *
					// 100 is about 0.666 before DoubleUtil formats it; positive results get "+"
					// and all results get "%".
					String f = DoubleUtil.getDoubleToString(zhenfu);

					if ((twoindex_Newprice - twoindex_PreClose1) > 0) {
						holder.tv_you_up_and_down
								.setTextColor(tcolor_up);
						holder.tv_you_up_and_down.setText("+" + f + "%");
					} else if ((twoindex_Newprice - twoindex_PreClose1) < 0) {
						holder.tv_you_up_and_down
								.setTextColor(tcolor_down);
						holder.tv_you_up_and_down.setText(f + "%");
					} else if ((twoindex_Newprice - twoindex_PreClose1) == 0) {
						holder.tv_you_up_and_down
								.setTextColor(tcolor_calm);
						holder.tv_you_up_and_down.setText(f + "%");
					}
				}
				// ***************************涨跌幅结束*********************************//

			}
		}
		return convertView;
	}

	/**
	 * Row view references kept in the tag so recycled rows skip findViewById.
	 */
	static class ViewHold {
		TextView tv_zhishu_name, tv_Buying_price, tv_ups_and_downs,
				tv_you_up_and_down;
		ImageView iv_tubiao;
		LinearLayout ll_layout_message;
		View v_line_hushen_ZhiShu;
	}

}
