/*
 * Binds the scrolling right-hand quote columns that sit beside the name column. Each row turns one
 * MyRealTime2 into latest price, change percent, change, amplitude, high, low, previous close, bid
 * and ask. The previous close, bid and ask arrive scaled by 1000 and are divided down; latest,
 * high and low are used as stored. Each price takes the up, down or flat color of the current
 * mode, chosen by comparing it with the previous close. getView binds rows as they scroll in, and
 * update rebinds one visible row in place through the same setData, so one quote change needs no
 * full refresh.
 */
package com.libs.view.optional.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.controller.FontController;

import java.util.List;

public class BaseDazongRightAdapter extends BaseAdapter {

    private Context context;
    private List<MyRealTime2> list;
    private List<AllData> leftlList;
    private boolean isNightOrDayMode = false;
    // 判断3位小数
    public boolean isStringThree = false;

    /**
     * Computed once per adapter by FunctionHelper.dp2pxInt(10) and used as right padding on the
     * ask column.
     */
    private int DIP10 = FunctionHelper.dp2pxInt(10);

    /**
     * Leaves the night flag false, so day colors apply until setIsNightOrDayMode is called.
     */
    public BaseDazongRightAdapter(Context context, List<MyRealTime2> realTimes, List<AllData> leftlList) {
        super();
        this.context = context;
        this.list = realTimes;

        this.leftlList = leftlList;
    }

    public BaseDazongRightAdapter(Context context, List<MyRealTime2> realTimes,
                                  boolean isNightMode, List<AllData> leftlList) {
        super();
        this.context = context;
        this.list = realTimes;
        this.isNightOrDayMode = isNightMode;

        this.leftlList = leftlList;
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
     * Rebinds only the row at data index m_nID, and only if it is on screen. The child index is
     * the data index minus the first visible position, so row 12 with row 10 first visible is
     * child 2. The row must come from getView so that its tag holds a ViewHold.
     */
    public void update(int m_nID, ListView mlv_stockData) {
        int first = mlv_stockData.getFirstVisiblePosition();
        View convertView = mlv_stockData.getChildAt(m_nID - first);
        // 该行不在屏幕上时无需刷新
        if (convertView == null) {
            return;
        }
        BaseDazongRightAdapter.ViewHold viewHold = (BaseDazongRightAdapter.ViewHold) convertView
                .getTag();
        setData(m_nID, viewHold);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.base_layout_right_item_dazong, null);
            viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0); // 最新价
            viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1); // 涨跌幅
            viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3); // 涨跌
            viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4); // 振幅
            viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6); // 最高
            viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7); // 最低
            viewHold.textView8 = (TextView) convertView.findViewById(R.id.right_item_textview8); // 昨收
            viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9); // 买一
            viewHold.textView10 = (TextView) convertView.findViewById(R.id.right_item_textview10); // 卖一
            viewHold.ll_dazong_item = (LinearLayout) convertView.findViewById(R.id.ll_dazong_item);
            // The typeface is loaded from assets for each newly inflated row and applied to every
            // numeric column, but only when FontController.isNewFont() is true.
            if (FontController.isNewFont()) {
                // 设置字体
                Typeface tf = Typeface.createFromAsset(
                        context.getAssets(), "fonts/DIN-Medium.otf");
                viewHold.textView0.setTypeface(tf);
                viewHold.textView1.setTypeface(tf);
                viewHold.textView3.setTypeface(tf);
                viewHold.textView4.setTypeface(tf);
                viewHold.textView6.setTypeface(tf);
                viewHold.textView7.setTypeface(tf);
                viewHold.textView8.setTypeface(tf);
                viewHold.textView9.setTypeface(tf);
                viewHold.textView10.setTypeface(tf);
            }
            // Set only at inflate time; it stays on the view through every later reuse.
            viewHold.textView10.setPadding(0, 0, DIP10, 0);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        setData(position, viewHold);

        return convertView;
    }

    /**
     * Shared by getView and update, so both paths format and color a row the same way. The list
     * entry at position must exist, because it is read without a null check on the list.
     */
    public void setData(int position, ViewHold viewHold) {
        MyRealTime2 realTime2_bean = list.get(position);
        Double lastY_Double = realTime2_bean.getM_lNewPrice(); // 最新价
        Double upDown_Double = realTime2_bean.getM_lPreClose1(); // 昨收
        int stock_list_up_color = 0;
        int stock_list_down_color = 0;
        int stock_list_calm_color = 0;
        int textColor = 0;
        // Night mode uses fixed colors and day mode uses color resources. textColor is the neutral
        // color for amplitude and previous close, which are never colored up or down.
        if (isNightOrDayMode) {
            stock_list_up_color = Color.parseColor("#e92f30");
            stock_list_down_color = Color.parseColor("#00ff00");
            stock_list_calm_color = Color.parseColor("#afafaf");
            textColor = Color.parseColor("#FFFFFF");
            viewHold.ll_dazong_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            stock_list_up_color = context.getResources().getColor(R.color.stock_list_red);
            stock_list_down_color = context.getResources().getColor(R.color.stock_list_green);
            stock_list_calm_color = context.getResources().getColor(R.color.stock_list_gray);
            textColor = Color.parseColor("#111111");
            viewHold.ll_dazong_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }

        // Everything depends on a nonzero previous close, because it is the divisor for percent
        // and amplitude. If it is null or zero, every column, previous close included, becomes
        // gray dashes. A raw value of 12500 becomes 12.5 here.
        if(upDown_Double != null && upDown_Double != 0){
            upDown_Double = upDown_Double / 1000;
            // With no latest price, every column except previous close becomes gray dashes;
            // previous close is still written after this block.
            if (lastY_Double != null && lastY_Double != 0) {
                // 最新价
                String lastY_String;
                // isStringThree switches price strings to three decimals, but percent values
                // always use the default formatter.
                if (isStringThree) {
                    lastY_String = DoubleUtil.getDoubleToStringThree(lastY_Double);
                } else {
                    lastY_String = DoubleUtil.getDoubleToString(lastY_Double);
                }
                // 拿到涨跌
                Double quoteChange = lastY_Double - upDown_Double;
                // The sign of latest minus previous close picks the color. For example, 13.0
                // against 12.5 gives +0.5 and the up color.
                if (quoteChange > 0) {
                    viewHold.textView0.setTextColor(stock_list_up_color);
                    viewHold.textView0.setText(lastY_String);
                } else if (quoteChange < 0) {
                    viewHold.textView0.setTextColor(stock_list_down_color);
                    viewHold.textView0.setText(lastY_String);
                } else {
                    viewHold.textView0.setTextColor(stock_list_calm_color);
                    viewHold.textView0.setText(lastY_String);
                }
                // 转换涨跌幅为带百分号的字符串
                String quoteChangeString = DoubleUtil.getDoubleToString((quoteChange / upDown_Double) * 100);
                // Percent is change divided by previous close times 100, so 0.5 / 12.5 * 100 = 4.
                // Only a rise gets an explicit + sign; a fall already carries its minus.
                if (quoteChange > 0) {
                    viewHold.textView1.setTextColor(stock_list_up_color);
                    viewHold.textView1.setText("+" + quoteChangeString + "%");
                } else if (quoteChange < 0) {
                    viewHold.textView1.setTextColor(stock_list_down_color);
                    viewHold.textView1.setText(quoteChangeString + "%");
                } else {
                    viewHold.textView1.setTextColor(stock_list_calm_color);
                    viewHold.textView1.setText(quoteChangeString + "%");
                }
                // 涨跌
                String preNewChgString;
                if (isStringThree) {
                    preNewChgString = DoubleUtil.getDoubleToStringThree(quoteChange);
                } else {
                    preNewChgString = DoubleUtil.getDoubleToString(quoteChange);
                }
                if (quoteChange > 0) {
                    viewHold.textView3.setTextColor(stock_list_up_color);
                    viewHold.textView3.setText("+" + preNewChgString);
                } else if (quoteChange < 0) {
                    viewHold.textView3.setTextColor(stock_list_down_color);
                    viewHold.textView3.setText(preNewChgString);
                } else {
                    viewHold.textView3.setTextColor(stock_list_calm_color);
                    viewHold.textView3.setText(preNewChgString);
                }

                // 最高
                Double maxPrice = list.get(position).getM_lMaxPrice();
                String maxPriceString;
                if (isStringThree) {
                    maxPriceString = DoubleUtil.getDoubleToStringThree(maxPrice);
                } else {
                    maxPriceString = DoubleUtil.getDoubleToString(maxPrice);
                }
                // High and low are colored by their own distance from the previous close, not by
                // the day's trend. A high of 12.4 against 12.5 still shows the down color.
                Double heightLightGC = maxPrice - upDown_Double;
                // 最低
                Double minPrice = list.get(position).getM_lMinPrice();
                String minPriceString;
                if (isStringThree) {
                    minPriceString = DoubleUtil.getDoubleToStringThree(minPrice);
                } else {
                    minPriceString = DoubleUtil.getDoubleToString(minPrice);
                }
                Double lowLightGC = minPrice - upDown_Double;

                // 振幅
                double maxChg = maxPrice - minPrice;
                // Amplitude is (high − low) / previous close × 100, so (13.2 − 12.3) / 12.5 × 100
                // = 7.2.
                Double amplitude = 100.0 * maxChg / upDown_Double;
                viewHold.textView4.setText(DoubleUtil.getDoubleToString(amplitude.doubleValue()) + "%");
                viewHold.textView4.setTextColor(textColor);

                // 最高
                if (heightLightGC > 0) {
                    viewHold.textView6.setTextColor(stock_list_up_color);
                    viewHold.textView6.setText(maxPriceString);
                } else if (heightLightGC < 0) {
                    viewHold.textView6.setTextColor(stock_list_down_color);
                    viewHold.textView6.setText(maxPriceString);
                } else {
                    viewHold.textView6.setTextColor(stock_list_calm_color);
                    viewHold.textView6.setText(maxPriceString);
                }

                // 最低
                if (lowLightGC > 0) {
                    viewHold.textView7.setTextColor(stock_list_up_color);
                    viewHold.textView7.setText(minPriceString);
                } else if (lowLightGC < 0) {
                    viewHold.textView7.setTextColor(stock_list_down_color);
                    viewHold.textView7.setText(minPriceString);
                } else {
                    viewHold.textView7.setTextColor(stock_list_calm_color);
                    viewHold.textView7.setText(minPriceString);
                }

                // 买一
                double buy101 = list.get(position).getM_lBuyPrice() / 1000.0;
                String buy101String;
                if (isStringThree) {
                    buy101String = DoubleUtil.getDoubleToStringThree(buy101);
                } else {
                    buy101String = DoubleUtil.getDoubleToString(buy101);
                }
                // 卖一
                double sell101 = list.get(position).getM_lSellPrice() / 1000.0;
                String sell101String;
                if (isStringThree) {
                    sell101String = DoubleUtil.getDoubleToStringThree(sell101);
                } else {
                    sell101String = DoubleUtil.getDoubleToString(sell101);
                }
                Double buy101GC = buy101 - upDown_Double;
                Double sell101GC = sell101 - upDown_Double;
                // Only a bid above 0.00001 counts as a quote; zero or less shows gray dashes.
                if (buy101 > 0.00001) {
                    if (buy101GC > 0) {
                        viewHold.textView9.setTextColor(stock_list_up_color);
                        viewHold.textView9.setText(buy101String);
                    } else if (buy101GC < 0) {
                        viewHold.textView9.setTextColor(stock_list_down_color);
                        viewHold.textView9.setText(buy101String);
                    } else {
                        viewHold.textView9.setTextColor(stock_list_calm_color);
                        viewHold.textView9.setText(buy101String);
                    }
                } else {

                    // This overwrites the flat color for the rest of the call, so a flat ask below
                    // is then drawn in this gray instead of the mode's flat color.
                    stock_list_calm_color = Color.parseColor("#999999");
                    viewHold.textView9.setTextColor(stock_list_calm_color);
                    viewHold.textView9.setText("--");
                }
                if (sell101 > 0.00001) {
                    if (sell101GC > 0) {
                        viewHold.textView10.setTextColor(stock_list_up_color);
                        viewHold.textView10.setText(sell101String);
                    } else if (sell101GC < 0) {
                        viewHold.textView10.setTextColor(stock_list_down_color);
                        viewHold.textView10.setText(sell101String);
                    } else {
                        viewHold.textView10.setTextColor(stock_list_calm_color);
                        viewHold.textView10.setText(sell101String);
                    }
                } else {
                    stock_list_calm_color = Color.parseColor("#999999");
                    viewHold.textView10.setTextColor(stock_list_calm_color);
                    viewHold.textView10.setText("--");
                }
            } else {
                int color_gray = Color.parseColor("#999999");
                viewHold.textView0.setText("--");
                viewHold.textView1.setText("--");
                viewHold.textView3.setText("--");
                viewHold.textView4.setText("--");
                viewHold.textView6.setText("--");
                viewHold.textView7.setText("--");
                viewHold.textView9.setText("--");
                viewHold.textView10.setText("--");
                viewHold.textView10.setTextColor(color_gray);
                viewHold.textView9.setTextColor(color_gray);
                viewHold.textView7.setTextColor(color_gray);
                viewHold.textView6.setTextColor(color_gray);
                viewHold.textView4.setTextColor(color_gray);
                viewHold.textView3.setTextColor(color_gray);
                viewHold.textView1.setTextColor(color_gray);
                viewHold.textView0.setTextColor(color_gray);

            }
            // Previous close is written whenever it is nonzero, even when the latest price is
            // missing.
            viewHold.textView8.setTextColor(textColor);
            viewHold.textView8.setText(isStringThree ? DoubleUtil.getDoubleToStringThree(upDown_Double.doubleValue()) : DoubleUtil.getDoubleToString(upDown_Double.doubleValue()) + "");
        }else{
            // Same blanking as the inner else branch, but it also covers previous close, since no
            // valid base exists.
            int color_gray = Color.parseColor("#999999");
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
            viewHold.textView8.setText("--");
            viewHold.textView9.setText("--");
            viewHold.textView10.setText("--");
            viewHold.textView10.setTextColor(color_gray);
            viewHold.textView9.setTextColor(color_gray);
            viewHold.textView8.setTextColor(color_gray);
            viewHold.textView7.setTextColor(color_gray);
            viewHold.textView6.setTextColor(color_gray);
            viewHold.textView4.setTextColor(color_gray);
            viewHold.textView3.setTextColor(color_gray);
            viewHold.textView1.setTextColor(color_gray);
            viewHold.textView0.setTextColor(color_gray);
        }


    }

    /**
     * Caches a row's looked-up views in its tag, so getView and update can rebind without
     * findViewById.
     */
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
}
