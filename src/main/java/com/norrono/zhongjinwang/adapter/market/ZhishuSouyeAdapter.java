/*
 * Feeds a list widget one row per MyRealTime2 quote, showing its name, latest price, change
 * against the previous close, percent change and an up, down or flat icon. getView reuses row
 * views through the ViewHold tag and blanks the quote fields. It then fills them in one of two
 * branches chosen by AboutController's night-mode flag; the branches share the arithmetic and
 * differ only in colors, background and icon set. The previous close is divided by a per-code-type
 * unit from MoreUtils before comparison, while the latest price is used as stored. Tapping a row,
 * unless it is filtered as a fast repeat click, opens one of three detail screens picked by the
 * row's code type.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;

import java.util.List;

public class ZhishuSouyeAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read the night-mode flag and price unit, show the network toast and
	 * start detail screens.
	 */
	private Context context;
	/**
	 * Held by reference and read on every call, so getCount and each bound row see the caller's
	 * current contents.
	 */
	private List<MyRealTime2> list;

	public ZhishuSouyeAdapter(Context context, List<MyRealTime2> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are plain positions, so the same quote gets a different id once the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		MyRealTime2 myRealTime2 = list.get(position);
		ViewHold hold;
		// A fresh row inflates the layout and caches its six views in a ViewHold tag; a recycled
		// row reuses that tag and skips the lookups.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhishusouye, null);
			hold.tv_zhishu_name = (TextView) convertView
					.findViewById(R.id.tv_zhishu_name);
			hold.tv_Buying_price = (TextView) convertView
					.findViewById(R.id.tv_Buying_price);
			hold.tv_ups_and_downs = (TextView) convertView
					.findViewById(R.id.tv_ups_and_downs);
			hold.tv_you_up_and_down = (TextView) convertView
					.findViewById(R.id.tv_you_up_and_down);
			hold.iv_tubiao = (ImageView) convertView
					.findViewById(R.id.iv_tubiao);
			hold.layout_message = (LinearLayout) convertView
					.findViewById(R.id.layout_message);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// A recycled row still shows its previous quote, and the price block below can be skipped
		// entirely, so these fields are blanked first; the name and background are rewritten by
		// both branches anyway.
		hold.tv_Buying_price.setText("");
		hold.tv_ups_and_downs.setText("");
		hold.tv_you_up_and_down.setText("");
		hold.iv_tubiao.setImageDrawable(null);
		
		// Both branches run the same steps; night mode uses light name text, a dark background and
		// the night icons, day mode dark text, a white background and the day icons.
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			hold.tv_zhishu_name
					.setTextColor(Color.parseColor("#fefefe"));

				// Two names are shortened for display; any other name is passed through unchanged.
				if ("现货黄金".equals(list.get(position).getName())) {
					hold.tv_zhishu_name.setText("黄金");
				}else if ("现货白银".equals(list.get(position).getName())) {
					hold.tv_zhishu_name.setText("白银");
				} else {
					hold.tv_zhishu_name.setText(list.get(position).getName());
				}
			
			hold.layout_message.setBackgroundColor(Color.parseColor("#1a1f24"));
			
			// 最新价
			Double m_lNewPrice = myRealTime2.getM_lNewPrice();
			//价格倍数
			double pinzhongbeishu=MoreUtils.getPriceunit(context,myRealTime2.getM_codeType());
			// A null or zero latest price skips the whole price block, so the price, change,
			// percent and icon stay blank as cleared above.
			if (m_lNewPrice != null) {
				if (!m_lNewPrice.equals("") && m_lNewPrice != 0) {
					// 昨收
					Double m_lPreClose1 = myRealTime2.getM_lPreClose1()/pinzhongbeishu;

					// Only the previous close is scaled by the unit; for example a stored close of
					// 185000 with a unit of 100 compares as 1850.0 against a stored latest price
					// of 1850.5.
					if (m_lPreClose1 != null && !m_lPreClose1.equals("")) {
						// The formatted latest price is shown whatever the direction; only its
						// color and the icon depend on the sign of the difference.
						String ZuixinValue = DoubleUtil
								.getDoubleToString(m_lNewPrice);
						double twoindex_Newprice = Double
								.parseDouble(m_lNewPrice + "");
						double twoindex_PreClose1= Double .parseDouble(m_lPreClose1 + "");
						if (!"".equals(m_lNewPrice)) {
							// The sign of latest minus previous close picks the color: positive
							// gets the up icon, negative the down icon, exactly zero the flat
							// icon; a NaN difference matches none of the three and leaves the
							// fields blank.
							if (twoindex_Newprice - twoindex_PreClose1 > 0) {
								hold.tv_Buying_price.setTextColor(Color.parseColor("#ff3d00"));
								hold.tv_Buying_price.setText(ZuixinValue);
								hold.iv_tubiao.setImageResource(R.drawable.stock_up_night);
							} else if (twoindex_Newprice
									- twoindex_PreClose1 < 0) {
								hold.tv_Buying_price.setTextColor(Color.parseColor("#00ff00"));
								hold.tv_Buying_price.setText(ZuixinValue+ "");
								hold.iv_tubiao.setImageResource(R.drawable.stock_down_night);
							} else if (twoindex_Newprice
									- twoindex_PreClose1 == 0) {
								hold.tv_Buying_price.setTextColor(Color.parseColor("#838b92"));
								hold.tv_Buying_price.setText(ZuixinValue);
								hold.iv_tubiao.setImageResource(R.drawable.stock_calm_night);
							}

							// The change makes a round trip through a String back to a Double
							// before formatting; with the example above it is 0.5.
							Double zhangdie = Double
									.parseDouble(""
											+ (twoindex_Newprice
													- twoindex_PreClose1));
							String zhangdie_text = DoubleUtil
									.getDoubleToString(zhangdie);
							// Positive changes get an explicit plus sign, negative ones are shown
							// as formatted, and a zero change is shown with a minus sign in front.
							if (twoindex_Newprice - twoindex_PreClose1 > 0) {
								hold.tv_ups_and_downs.setTextColor(Color.parseColor("#ff3d00"));
								hold.tv_ups_and_downs.setText("+"+ zhangdie_text+ "");
							} else if (twoindex_Newprice
									- twoindex_PreClose1 < 0) {
								hold.tv_ups_and_downs.setTextColor(Color.parseColor("#00ff00"));
								hold.tv_ups_and_downs.setText(zhangdie_text	+ "");
							} else if (twoindex_Newprice
									- twoindex_PreClose1 == 0) {
								hold.tv_ups_and_downs.setTextColor(Color.parseColor("#838b92"));
								hold.tv_ups_and_downs.setText("-"+ zhangdie_text	+ "");
							}

							// 计算涨幅
							Double zhenfu = Double
									.parseDouble(""
											+ (twoindex_Newprice
													- twoindex_PreClose1)
											/ twoindex_PreClose1 * 100);

							// The percent is the change over the scaled previous close times 100,
							// so the example gives 0.5 / 1850.0 * 100, about 0.027, before
							// DoubleUtil formats it; a zero previous close makes the quotient
							// infinite, or NaN when the change is also zero.
							String zhenfu_text = DoubleUtil.getDoubleToString(zhenfu);
							// Unlike the change text, a zero percent gets no prefix; only positive
							// values get a plus sign.
							if (twoindex_Newprice - twoindex_PreClose1 > 0) {
								hold.tv_you_up_and_down
										.setTextColor(Color.parseColor("#ff3d00"));
								hold.tv_you_up_and_down.setText("+"
										+ zhenfu_text + "%");
							} else if (twoindex_Newprice
									- twoindex_PreClose1 < 0) {
								hold.tv_you_up_and_down
										.setTextColor(Color.parseColor("#00ff00"));
								hold.tv_you_up_and_down.setText(zhenfu_text+ "%");
							} else if (twoindex_Newprice
									- twoindex_PreClose1 == 0) {
								hold.tv_you_up_and_down
										.setTextColor(Color.parseColor("#838b92"));
								hold.tv_you_up_and_down.setText(zhenfu_text + "%");
							}
						}
					}

				}
			}
		} else {

			// 白天模式
			hold.tv_zhishu_name
					.setTextColor(Color.parseColor("#333333"));
		

				if ("现货黄金".equals(list.get(position).getName())) {
					hold.tv_zhishu_name.setText("黄金");
				}else if ("现货白银".equals(list.get(position).getName())) {
					hold.tv_zhishu_name.setText("白银");
				} else {
					hold.tv_zhishu_name.setText(list.get(position).getName());
				}
			
			hold.layout_message.setBackgroundColor(Color.parseColor("#ffffff"));
			
			// 最新价
			Double m_lNewPrice = myRealTime2.getM_lNewPrice();
			//价格倍数
			double pinzhongbeishu=MoreUtils.getPriceunit(context,myRealTime2.getM_codeType());
			if (m_lNewPrice != null) {
				if (!m_lNewPrice.equals("") && m_lNewPrice != 0) {
					// 昨收
					Double m_lPreClose1 = myRealTime2.getM_lPreClose1()/pinzhongbeishu;
					if (m_lPreClose1 != null && !m_lPreClose1.equals("")) {
						String ZuixinValue = DoubleUtil
								.getDoubleToString(m_lNewPrice);
						double twoindex_Newprice = Double
								.parseDouble(m_lNewPrice + "");
						double twoindex_PreClose1 = Double
								.parseDouble(m_lPreClose1 + "");
						if (!"".equals(m_lNewPrice)) {
							// Same three-way sign test as the night branch, with the day palette
							// and day icons.
							if (twoindex_Newprice - twoindex_PreClose1 > 0) {
								hold.tv_Buying_price.setTextColor(Color.parseColor("#dc0000"));
								hold.tv_Buying_price.setText(ZuixinValue);
								hold.iv_tubiao.setImageResource(R.drawable.stock_up_day);
							} else if (twoindex_Newprice
									- twoindex_PreClose1 < 0) {
								hold.tv_Buying_price.setTextColor(Color.parseColor("#1caa3d"));
								hold.tv_Buying_price.setText(ZuixinValue + "");
								hold.iv_tubiao.setImageResource(R.drawable.stock_down_day);
							} else if (twoindex_Newprice
									- twoindex_PreClose1 == 0) {
								hold.tv_Buying_price.setTextColor(Color.parseColor("#666666"));
								hold.tv_Buying_price.setText(ZuixinValue);
								hold.iv_tubiao.setImageResource(R.drawable.stock_calm_day);
							}

							Double zhangdie = Double
									.parseDouble(""
											+ (twoindex_Newprice - twoindex_PreClose1));
							String zhangdie_text = DoubleUtil
									.getDoubleToString(zhangdie);
							if (twoindex_Newprice - twoindex_PreClose1 > 0) {
								hold.tv_ups_and_downs.setTextColor(Color.parseColor("#dc0000"));
								hold.tv_ups_and_downs.setText("+"+ zhangdie_text + "");
							} else if (twoindex_Newprice- twoindex_PreClose1 < 0) {
								hold.tv_ups_and_downs.setTextColor(Color.parseColor("#1caa3d"));
								hold.tv_ups_and_downs.setText(zhangdie_text + "");
							} else if (twoindex_Newprice- twoindex_PreClose1 == 0) {
								hold.tv_ups_and_downs.setTextColor(Color.parseColor("#666666"));
								hold.tv_ups_and_downs.setText("-"+ zhangdie_text + "");
							}

							// 计算涨幅
							Double zhenfu = Double
									.parseDouble(""
											+ (twoindex_Newprice - twoindex_PreClose1)
											/ twoindex_PreClose1 * 100);

							// Percent is computed as in the night branch, dividing by the scaled
							// previous close.
							String zhenfu_text = DoubleUtil.getDoubleToString(zhenfu);
							if (twoindex_Newprice - twoindex_PreClose1 > 0) {
								hold.tv_you_up_and_down.setTextColor(Color.parseColor("#dc0000"));
								hold.tv_you_up_and_down.setText("+"	+ zhenfu_text + "%");
							} else if (twoindex_Newprice - twoindex_PreClose1 < 0) {
								hold.tv_you_up_and_down.setTextColor(Color.parseColor("#1caa3d"));
								hold.tv_you_up_and_down.setText(zhenfu_text + "%");
							} else if (twoindex_Newprice- twoindex_PreClose1 == 0) {
								hold.tv_you_up_and_down.setTextColor(Color.parseColor("#666666"));
								hold.tv_you_up_and_down.setText(zhenfu_text + "%");
							}
						}
					}

				}
			}

		}

		// A new listener is attached on every bind, so a recycled row opens the quote now at this
		// position rather than the one it showed before.
		hold.layout_message.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clicks that BasicUtils reports as a fast repeat are ignored entirely.
				if (!BasicUtils.SigeFastDoubleClick()) {
					// With no network only a toast is shown; the detail screen is still opened
					// below.
					if (!NetworkUtil.isNetworkConnected(context)) {
						Toast.makeText(context, "请检查网络！！", Toast.LENGTH_SHORT)
								.show();
					}
					// The raw code type chooses the detail screen; types not listed fall to
					// default and the tap does nothing.
					switch (list.get(position).getM_codeType()) {
						// Both of these types open WaihuiDetailsView; every branch passes code,
						// code type, name and the unscaled previous close as a string.
						case -32512:
						case -32256: {
							Intent intent2 = new Intent(context,
									WaihuiDetailsView.class);
							intent2.putExtra("code", list.get(position).getCode());// 代码
							intent2.putExtra("code_type", list.get(position).getM_codeType());// 代码类型
							intent2.putExtra("name", list.get(position).getName());// 名字
							intent2.putExtra("m_lPreClose1",
									""+ list.get(position).getM_lPreClose1());// 昨日收盘价
							context.startActivity(intent2);
							break;
						}
						// Both of these types open GuoneiZhiShuDetailsView with the same four
						// extras.
						case 4352:
						case 4608:
						{
							Intent intent3 = new Intent(context,
									GuoneiZhiShuDetailsView.class);
							intent3.putExtra("code", list.get(position).getCode());// 代码
							intent3.putExtra("code_type", list.get(position).getM_codeType());// 代码类型
							intent3.putExtra("name", list.get(position).getName());// 名字
							intent3.putExtra("m_lPreClose1",
									""+ list.get(position).getM_lPreClose1());// 昨日收盘价
							context.startActivity(intent3);
							break;
						}
						// This single type opens DazongDetailsView with the same four extras.
						case 23296: {
							Intent intent = new Intent(context,
									DazongDetailsView.class);
							intent.putExtra("code", list.get(position).getCode());// 代码
							intent.putExtra("code_type", list.get(position).getM_codeType());// 代码类型
							intent.putExtra("name", list.get(position).getName());// 名字
							intent.putExtra("m_lPreClose1", ""
									+ list.get(position).getM_lPreClose1());// 昨日收盘价
							context.startActivity(intent);
							break;
						}
						default:
							break;
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views in that row's tag; filled once at inflation and reused for every later
	 * bind of the row.
	 */
	static class ViewHold {
		TextView tv_zhishu_name;
		TextView tv_Buying_price;
		TextView tv_ups_and_downs;
		TextView tv_you_up_and_down;
		ImageView iv_tubiao;
		LinearLayout layout_message;
	}

}
