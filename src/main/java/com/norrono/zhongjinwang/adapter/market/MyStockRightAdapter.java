/*
 * Binds real-time quote rows (MyRealTime2) to a row layout of price columns. Each price field is
 * coloured red, green or grey by comparing it with the previous close, using a palette chosen by
 * the night/day flag. getView inflates or recycles a row and hands its ViewHolder to setData,
 * which does all the formatting. update lets a caller redraw one visible row after its quote
 * changes, without rebinding the whole list. Previous-close values arrive scaled by 1000 and are
 * divided back before every comparison, and turnover is worked out from a free-float share count
 * looked up in the local LitePal StockData table.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

import org.litepal.crud.DataSupport;

public class MyStockRightAdapter extends BaseAdapter {

    // 上下文
    private Context context;
    // 右边容器items集合
    private List<MyRealTime2> list;
    // true：夜间模式，false：日间模式
    private boolean isNightOrDayMode;


    /**
     * Leaves the night/day flag false, so rows use the day palette until setIsNightOrDayMode is
     * called.
     */
    public MyStockRightAdapter(Context context, List<MyRealTime2> models) {
        this.context = context;
        this.list = models;
    }

    public MyStockRightAdapter(Context context, List<MyRealTime2> models,
                               boolean isNightOrDayMode) {
        this.context = context;
        this.list = models;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * Only stores the flag; rows already on screen keep their colours until they are bound again
     * through getView or update, so callers need to refresh the list after switching.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    /**
     * Redraws one row in place: index is an adapter position, and subtracting the first visible
     * position gives the child index inside the ListView, e.g. index 12 with first visible 10 is
     * child 2. A row scrolled out of view yields null and is skipped; getView binds it normally
     * when it comes back. Relies on each child's tag being the ViewHolder set in getView.
     */
    public void update(int index, ListView listview) {
        int visiblePosition = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(index - visiblePosition);
        if (view != null) {
            ViewHolder viewHold = (ViewHolder) view.getTag();
            setData(index, viewHold);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHold;
        // A row is inflated only when there is no recycled view; the holder caches the view
        // lookups and is stored as the tag so reuse and update can fetch it.
        if (convertView == null) {
            viewHold = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_right_item_stock, null);
            viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);
            viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);
            viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);
            viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);
            viewHold.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview5);
            viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);
            viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);
            viewHold.textView8 = (TextView) convertView.findViewById(R.id.right_item_textview8);
            viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);
            viewHold.ll_stock_right_item = (LinearLayout) convertView.findViewById(R.id.ll_stock_right_item);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) convertView.getTag();
        }
        setData(position, viewHold);
        // Counts how often the last row is bound, in the static num that every instance of this
        // adapter shares.
        if ((list.size() - 1 == position)) {
            num++;
        }
        return convertView;
    }

    static int num;// 最后一项被显示的次数


    /**
     * Fills every column from list[position], setting both text and colour in each branch because
     * recycled holders still carry the previous row's values. The quote columns are filled only
     * when the new price and previous close are non-null and the new price is non-zero; otherwise
     * those columns show grey "--" and only the previous close can still be displayed.
     */
    public void setData(int position, ViewHolder viewHold) {
        Double m_lNewPrice = list.get(position).getM_lNewPrice();
        Double m_lPreClose1 = list.get(position).getM_lPreClose1();
        int parseColorUp;
        int parseColorDown;
        int parseColorCalm;
        // Night mode uses brighter red and green with a dark pressed-state background; day mode
        // uses darker shades with the day selector.
        if (isNightOrDayMode) {
            parseColorUp = Color.parseColor("#e92f30");
            parseColorDown = Color.parseColor("#00ff00");
            parseColorCalm = Color.parseColor("#afafaf");

            viewHold.ll_stock_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            parseColorUp = Color.parseColor("#dc0000");
            parseColorDown = Color.parseColor("#1caa3d");
            parseColorCalm = Color.parseColor("#666666");

            viewHold.ll_stock_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }

        // 现价
        if (m_lNewPrice != null && !m_lNewPrice.equals("")
                && m_lPreClose1 != null && !m_lPreClose1.equals("")
                && m_lNewPrice != 0) {
            String m_lNewPriceToString = DoubleUtil
                    .getDoubleToString(Double.parseDouble(m_lNewPrice + "")); // 最新价
            // 昨收价
            double PreClose1 = m_lPreClose1 / 1000.0;
            if (m_lNewPrice > PreClose1) {
                viewHold.textView0.setTextColor(parseColorUp);
                viewHold.textView0.setText(m_lNewPriceToString);
            } else if (m_lNewPrice < PreClose1) {
                viewHold.textView0.setTextColor(parseColorDown);
                viewHold.textView0.setText(m_lNewPriceToString);
            } else {
                viewHold.textView0.setTextColor(parseColorCalm);
                viewHold.textView0.setText(m_lNewPriceToString);
            }
            // 涨跌幅
            double range = (m_lNewPrice
                    - PreClose1)
                    / PreClose1;
            short M_codeType = list.get(position).getM_codeType();
            String nowTime = MarketUtils.saveDate(); // 当前时间
            int nowHours = MarketUtils
                    .getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);
            // Between 9:15 and 9:29 by the clock read through MarketUtils, the percentage change
            // is blanked to "--", while price and change amount are still shown.
            if (nowHours == 9 && nowMinutes >= 15 && nowMinutes < 30) {
                viewHold.textView1.setTextColor(parseColorCalm);
                viewHold.textView1.setText("--");
            } else {
                // range * 100 gives the percentage, e.g. new 11.0 against previous close 10.5
                // gives (11.0 - 10.5) / 10.5 ≈ 0.0476, so about 4.76, shown with a leading "+";
                // negative values already carry "-".
                String range2Double2String = DoubleUtil
                        .getDoubleToString(range * 100);
                if (range > 0) {
                    viewHold.textView1.setTextColor(parseColorUp);
                    viewHold.textView1.setText("+" + range2Double2String + "%");
                } else if (range < 0) {
                    viewHold.textView1.setTextColor(parseColorDown);
                    viewHold.textView1.setText(range2Double2String + "%");
                } else if (range == 0) {
                    viewHold.textView1.setTextColor(parseColorCalm);
                    viewHold.textView1.setText(range2Double2String + "%");
                }
            }

            // Absolute change is the new price minus the descaled previous close, e.g. 11.0 - 10.5
            // = 0.5; its colour follows the sign of range, which matches the sign of this
            // difference.
            String change2Double2String = DoubleUtil
                    .getDoubleToString(list.get(position).getM_lNewPrice()
                            - list.get(position).getM_lPreClose1() / 1000.0);
            if (range > 0) {
                viewHold.textView3.setTextColor(parseColorUp);
                viewHold.textView3.setText(change2Double2String);
            } else if (range < 0) {
                viewHold.textView3.setTextColor(parseColorDown);
                viewHold.textView3.setText(change2Double2String);
            } else {
                viewHold.textView3.setTextColor(parseColorCalm);
                viewHold.textView3.setText(change2Double2String);
            }
            // 换手率
            if (M_codeType != 4352 || M_codeType != 4608) {
                String m_lTotal = list.get(position).getM_lTotal();
                viewHold.textView8.setTextColor(parseColorCalm);

                // Queries the local LitePal table by stock code on every bind to get the
                // free-float share count. Turnover is m_lTotal / 100 / free-float, e.g. 500000 /
                // 100 / 1000000 = 0.005, followed by "%". When no StockData row matches, the
                // turnover text is not set. Double.parseDouble throws if either string is not
                // numeric.
                StockData stock = DataSupport.where("Code = ?", list.get(position).getCode()).findFirst(StockData.class);
                if (stock != null) {
                    viewHold.textView8.setText(DoubleUtil.getDoubleToString(
                            Double.parseDouble(m_lTotal) / 100 / Double.parseDouble(stock.get流通总股本())) + "%");
                }
            }


            // 成交量 及 成交金额
            if (4352 == M_codeType || 4608 == M_codeType) {
                // For code types 4352 and 4608 the volume is shown as reported and the average
                // price is multiplied by 100 before formatting. Integer.parseInt throws
                // NumberFormatException if m_lTotal is not a plain integer string.
                int total = Integer.parseInt(list.get(position).getM_lTotal());
                float avgPrice = list.get(position)
                        .getM_fAvgPrice()
                        * 100;
                // A zero volume or zero average price is shown as "--" rather than a formatted
                // zero.
                if (total != 0) {
                    viewHold.textView4.setTextColor(parseColorCalm);
                    viewHold.textView4
                            .setText(""
                                    + StockBasic
                                    .GetMatchValues(total + ""));
                } else {
                    viewHold.textView4.setTextColor(parseColorCalm);
                    viewHold.textView4.setText("--");
                }
                if (avgPrice != 0) {
                    viewHold.textView5.setTextColor(parseColorCalm);
                    viewHold.textView5
                            .setText(StockBasic
                                    .GetMatchValues(avgPrice + ""));
                } else {
                    viewHold.textView5.setTextColor(parseColorCalm);
                    viewHold.textView5.setText("--");
                }
            } else {
                // For every other code type the volume is divided by 100 with integer division,
                // e.g. 12345 becomes 123, and the average price is used unscaled.
                int total = Integer.parseInt(list.get(position).getM_lTotal());
                float avgPrice = list.get(position)
                        .getM_fAvgPrice();
                if (total != 0) {
                    viewHold.textView4.setTextColor(parseColorCalm);
                    viewHold.textView4
                            .setText(""
                                    + StockBasic
                                    .GetMatchValues((total / 100) + ""));

                } else {
                    viewHold.textView4.setTextColor(parseColorCalm);
                    viewHold.textView4.setText("--");
                }
                if (avgPrice != 0) {
                    viewHold.textView5.setTextColor(parseColorCalm);
                    viewHold.textView5
                            .setText(StockBasic
                                    .GetMatchValues(avgPrice + ""));

                } else {
                    viewHold.textView5.setTextColor(parseColorCalm);
                    viewHold.textView5.setText("--");
                }
            }

            // 最高
            Double m_lMaxPrice = list.get(position).getM_lMaxPrice();
            // High and low are coloured by their position against the previous close, in the same
            // way as the latest price.
            String m_lMaxPrice2String = DoubleUtil
                    .getDoubleToString(m_lMaxPrice);
            if (m_lMaxPrice - PreClose1 > 0) {
                viewHold.textView6.setTextColor(parseColorUp);
                viewHold.textView6.setText(m_lMaxPrice2String);
            } else if (m_lMaxPrice - PreClose1 < 0) {
                viewHold.textView6.setTextColor(parseColorDown);
                viewHold.textView6.setText(m_lMaxPrice2String);
            } else {
                viewHold.textView6.setTextColor(parseColorCalm);
                viewHold.textView6.setText(m_lMaxPrice2String);
            }
            // 最低
            Double m_lMinPrice = list.get(position).getM_lMinPrice();
            String m_lMinPrice2String = DoubleUtil
                    .getDoubleToString(m_lMinPrice);
            if (m_lMinPrice - PreClose1 > 0) {
                viewHold.textView7.setTextColor(parseColorUp);
                viewHold.textView7.setText(m_lMinPrice2String);
            } else if (m_lMinPrice - PreClose1 < 0) {
                viewHold.textView7.setTextColor(parseColorDown);
                viewHold.textView7.setText(m_lMinPrice2String);
            } else {
                viewHold.textView7.setTextColor(parseColorCalm);
                viewHold.textView7.setText(m_lMinPrice2String);
            }
        } else { // 没有数据时默认显示--
            viewHold.textView0.setTextColor(parseColorCalm);
            viewHold.textView1.setTextColor(parseColorCalm);
            viewHold.textView3.setTextColor(parseColorCalm);
            viewHold.textView4.setTextColor(parseColorCalm);
            viewHold.textView5.setTextColor(parseColorCalm);
            viewHold.textView6.setTextColor(parseColorCalm);
            viewHold.textView7.setTextColor(parseColorCalm);
            viewHold.textView8.setTextColor(parseColorCalm);
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView5.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
            viewHold.textView8.setText("--");
        }

        // 昨收
        if (m_lPreClose1 != null && !m_lPreClose1.equals("")) {
            // Previous close is shown whenever it is non-null, even when the quote branch above
            // fell back to "--".
            viewHold.textView9.setTextColor(parseColorCalm);
            viewHold.textView9.setText(DoubleUtil.getDoubleToString(list
                    .get(position).getM_lPreClose1() / 1000.0) + "");
        } else {
            viewHold.textView9.setText("--");
        }

    }

    /**
     * Holds the views of one row so setData and update can refill them without repeated
     * findViewById calls; stored as the row view's tag.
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
