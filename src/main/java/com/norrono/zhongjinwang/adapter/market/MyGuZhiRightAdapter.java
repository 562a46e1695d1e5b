/*
 * Fills the right-hand quote columns of a stock table from MyRealTime2 records: latest price,
 * change percentage, change, volume, average price, high, low and previous close. Each figure is
 * coloured as up, down or neutral by comparing it with the previous close. getView inflates or
 * recycles a row and hands it to setData, and update calls the same setData to redraw a single
 * on-screen row without a full notifyDataSetChanged. isNightOrDayMode selects between two palettes
 * and row background selectors. The previous close arrives multiplied by 1000 and is divided
 * before use, while the latest, high and low prices are used as stored.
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
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

public class MyGuZhiRightAdapter extends BaseAdapter {

    private List<MyRealTime2> list;
    private Context context;
    /**
     * True selects the night palette and background. It stays false, meaning day, when the
     * two-argument constructor is used.
     */
    private boolean isNightOrDayMode;
    /**
     * Leaves isNightOrDayMode false, so rows use the day palette until setIsNightOrDayMode(true)
     * is called.
     */
    public MyGuZhiRightAdapter(Context context, List<MyRealTime2> models) {
        super();
        this.context = context;
        list = models;
    }

    public MyGuZhiRightAdapter(Context context, List<MyRealTime2> models, boolean isNightOrDayMode) {
        super();
        this.context = context;
        list = models;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * The flag is read only in setData, so rows already on screen keep their old palette until
     * they are rebound through getView or update.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list yields null; with a list present, an out-of-range position still throws
        // from List.get.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws one row in place. The adapter position is turned into a child index by subtracting
     * the first visible position: with row 10 first on screen, position 12 maps to child 2. The
     * position must be on screen, because getChildAt returns null for an index outside its visible
     * children.
     */
    public void update(int position, ListView listview) {
        // 获取当前可视页：
        int visibleFirstPosi = listview.getFirstVisiblePosition();
        View view = listview.getChildAt(position - visibleFirstPosi);
        // The tag is the ViewHold stored by getView, so the row's cached TextViews are rebound
        // directly.
        ViewHold vHold = (ViewHold) view.getTag();
        setData(position, vHold);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vHold = null;
        // New rows are inflated and their TextViews cached in a ViewHold tag. Recycled rows reuse
        // that tag, and both paths then go through setData.
        if (convertView == null) {
            vHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item_guzhi, null);
            vHold.textView0 = (TextView) convertView
                    .findViewById(R.id.right_item_textview0);
            vHold.textView1 = (TextView) convertView
                    .findViewById(R.id.right_item_textview1);
            vHold.textView3 = (TextView) convertView
                    .findViewById(R.id.right_item_textview3);
            vHold.textView4 = (TextView) convertView
                    .findViewById(R.id.right_item_textview4);
            vHold.textView5 = (TextView) convertView
                    .findViewById(R.id.right_item_textview5);
            vHold.textView6 = (TextView) convertView
                    .findViewById(R.id.right_item_textview6);
            vHold.textView7 = (TextView) convertView
                    .findViewById(R.id.right_item_textview7);
            vHold.textView9 = (TextView) convertView
                    .findViewById(R.id.right_item_textview9);
            vHold.ll_right_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_right_item);
            convertView.setTag(vHold);
        } else {
            vHold = (ViewHold) convertView.getTag();
        }
        setData(position, vHold);
        return convertView;
    }


    /**
     * Picks the palette first, then either fills every quote cell with "--" when a price is
     * missing or the latest price is 0, or computes each cell from the latest price and previous
     * close. The previous-close cell, textView9, is set after either branch.
     */
    public void setData(final int position, final ViewHold vHold) {

        Double NewPrice = list.get(position).getM_lNewPrice(); // 最新价
        Double m_lPreClose1 = list.get(position).getM_lPreClose1(); // 昨收

        // 白天黑夜字体的颜色以及背景颜色
        int colorUp = 0;
        int colorDown = 0;
        int colorCalm = 0;
        if (isNightOrDayMode) {
            colorUp = Color.parseColor("#e92f30");
            colorDown = Color.parseColor("#00ff00");
            colorCalm = Color.parseColor("#afafaf");
            vHold.ll_right_item.setBackgroundResource(R.drawable.selector_dazong_item_click); // 夜间的
        } else {
            colorUp = Color.parseColor("#dc0000");
            colorDown = Color.parseColor("#1caa3d");
            colorCalm = Color.parseColor("#666666");
            vHold.ll_right_item.setBackgroundResource(R.drawable.selector_global_item_click_day); // 白天的
        }

        // The null tests come first in the || chain, so the unboxing in NewPrice == 0 runs only on
        // a non-null value. A latest price of exactly 0 is shown as no quote.
        if (NewPrice == null || NewPrice.equals("") || m_lPreClose1 == null
                || m_lPreClose1.equals("") || NewPrice == 0) {
            vHold.textView0.setTextColor(colorCalm);
            vHold.textView1.setTextColor(colorCalm);
            vHold.textView3.setTextColor(colorCalm);
            vHold.textView4.setTextColor(colorCalm);
            vHold.textView5.setTextColor(colorCalm);
            vHold.textView6.setTextColor(colorCalm);
            vHold.textView7.setTextColor(colorCalm);
            vHold.textView0.setText("--");
            vHold.textView1.setText("--");
            vHold.textView3.setText("--");
            vHold.textView4.setText("--");
            vHold.textView5.setText("--");
            vHold.textView6.setText("--");
            vHold.textView7.setText("--");

        } else {

            // Undoes the x1000 storage scale: a stored 10500 becomes 10.5. With a latest price of
            // 10.8, the 10.8 > 10.5 test below picks the up colour.
            Double PreClose1 = m_lPreClose1 / 1000;// 昨收
            String NewPrice_doubleToString = DoubleUtil.getDoubleToString(Double
                    .parseDouble(NewPrice + ""));

            if (NewPrice > PreClose1) {
                vHold.textView0.setTextColor(colorUp);
                vHold.textView0.setText(NewPrice_doubleToString);
            } else if (NewPrice < PreClose1) {
                vHold.textView0.setTextColor(colorDown);
                vHold.textView0.setText(NewPrice_doubleToString);
            } else {
                vHold.textView0.setTextColor(colorCalm);
                vHold.textView0.setText(NewPrice_doubleToString);
            }

            // codeType decides how volume and average price are scaled further down.
            short codeType = list.get(position).getM_codeType();
            // The current hour and minute come from MarketUtils. From 9:15 up to but not including
            // 9:30, the change-percentage cell shows "--" instead of a value.
            String nowTime = MarketUtils.saveDate();
            int hoursInt = MarketUtils.getTimeShi(nowTime);
            int minuteInt = MarketUtils.getTimefen(nowTime);
            // 涨跌幅:
            if (hoursInt == 9 && minuteInt >= 15 && minuteInt < 30) {
                vHold.textView1.setTextColor(colorCalm);
                vHold.textView1.setText("--");
            } else {
                // The percentage is (latest - previous close) / previous close. For example, (10.8
                // - 10.5) / 10.5 ≈ 0.02857, which is multiplied by 100 before formatting. Only
                // positive values get a "+" prefix, because negative values already carry "-".
                double range = Double
                        .parseDouble((NewPrice - PreClose1) / PreClose1 + "");
                String range2Double2String = DoubleUtil
                        .getDoubleToString(range * 100);
                if (range > 0) {
                    vHold.textView1.setTextColor(colorUp);
                    vHold.textView1.setText("+" + range2Double2String + "%");
                } else if (range < 0) {
                    vHold.textView1.setTextColor(colorDown);
                    vHold.textView1.setText(range2Double2String + "%");
                } else if (range == 0) {
                    vHold.textView1.setTextColor(colorCalm);
                    vHold.textView1.setText(range2Double2String + "%");
                }
            }

            // 涨跌(涨跌=最新价-昨收)
            String change2Double2String = DoubleUtil
                    .getDoubleToString(NewPrice - PreClose1);
            // The colour comes from the formatted text parsed back, not from the raw difference,
            // so the chosen colour matches the number displayed. This step requires DoubleUtil's
            // output to be a string that Double.parseDouble accepts.
            double changeDouble = Double.parseDouble(change2Double2String);
            if (changeDouble > 0) {
                vHold.textView3.setTextColor(colorUp);
                vHold.textView3.setText(change2Double2String);
            } else if (changeDouble < 0) {
                vHold.textView3.setTextColor(colorDown);
                vHold.textView3.setText(change2Double2String);
            } else {
                vHold.textView3.setTextColor(colorCalm);
                vHold.textView3.setText(change2Double2String);
            }


            // For the two listed codeType values, volume is shown unscaled and the average price
            // is multiplied by 100. Every other type has its volume divided by 100 and keeps the
            // average price unchanged.
            if (4352 == codeType || 4608 == codeType) {
                // 成量
                String total = list.get(position).getM_lTotal();
                // getM_lTotal is a String. Long.parseLong throws on null, on non-digits or on
                // values above long range.
                long total_int = Long.parseLong(total);
                // The float product is turned into text through avgPrice + "" and passed to
                // StockBasic.GetMatchValues; a product of 0 shows as "--".
                float avgPrice = list.get(position).getM_fAvgPrice() * 100;

                if (total_int != 0) {
                    vHold.textView4.setTextColor(colorCalm);
                    // A zero volume is shown as "--" rather than a formatted 0.
                    vHold.textView4.setText(StockBasic.GetMatchValues(total_int + "") + "");
                } else {
                    vHold.textView4.setTextColor(colorCalm);
                    vHold.textView4.setText("--");
                }
                if (avgPrice != 0) {
                    vHold.textView5.setTextColor(colorCalm);
                    vHold.textView5.setText(StockBasic.GetMatchValues(avgPrice + ""));
                } else {
                    vHold.textView5.setTextColor(colorCalm);
                    vHold.textView5.setText("--");
                }

            }

            // 其他的
            else {
                // 成量
                String total = list.get(position).getM_lTotal();
                // The same parse rules as above apply. The value is then divided by 100 as a long,
                // dropping the remainder: 12345 becomes 123.
                long total_int = Long.parseLong(total);
                if (total_int != 0) {
                    vHold.textView4.setTextColor(colorCalm);
                    vHold.textView4.setText(StockBasic.GetMatchValues(total_int / 100 + "") + "");
                } else {
                    vHold.textView4.setTextColor(colorCalm);
                    vHold.textView4.setText("--");
                }
                float avgPrice = list.get(position).getM_fAvgPrice();
                if (avgPrice != 0) {
                    vHold.textView5.setTextColor(colorCalm);
                    vHold.textView5.setText(StockBasic.GetMatchValues(avgPrice + ""));
                } else {
                    vHold.textView5.setTextColor(colorCalm);
                    vHold.textView5.setText("--");
                }

            }

            // 最高
            Double max_double = list.get(position).getM_lMaxPrice();
            // High and low are displayed as stored, but their colour comes from comparing them
            // with the scaled previous close, not with the latest price.
            String max_double1 = DoubleUtil.getDoubleToString(Double
                    .parseDouble(max_double + ""));
            Double max_double_NewPrice1 = max_double - PreClose1;
            // 最低
            Double min_double = list.get(position).getM_lMinPrice();
            String min_double1 = DoubleUtil.getDoubleToString(Double
                    .parseDouble(min_double + ""));
            Double min_double_NewPrice1 = min_double - PreClose1;
            // 最高
            if (max_double_NewPrice1 > 0) {

                // A high above the previous close takes the up colour; a high below it takes the
                // down colour.
                vHold.textView6.setTextColor(colorUp);
                vHold.textView6.setText(max_double1 + "");
            } else if (max_double_NewPrice1 < 0) {

                vHold.textView6.setTextColor(colorDown);
                vHold.textView6.setText(max_double1 + "");
            } else {

                vHold.textView6.setTextColor(colorCalm);
                vHold.textView6.setText(max_double1 + "");
            }
            // 最低
            if (min_double_NewPrice1 > 0) {
                // The low follows the same rule, so a low above the previous close, as on a day
                // that never traded below it, also shows the up colour.
                vHold.textView7.setTextColor(colorUp);
                vHold.textView7.setText(min_double1 + "");
            } else if (min_double_NewPrice1 < 0) {
                vHold.textView7.setTextColor(colorDown);
                vHold.textView7.setText(min_double1 + "");
            } else {
                vHold.textView7.setTextColor(colorCalm);
                vHold.textView7.setText(min_double1 + "");
            }

        }

        // This cell is filled whichever branch ran above, so a row whose latest price is 0 still
        // shows its previous close. It uses the same /1000 scaling, here with 1000.0, as
        // PreClose1.
        if (m_lPreClose1 == null || m_lPreClose1.equals("")) {
            vHold.textView9.setText("--");
        } else {
            vHold.textView9.setTextColor(colorCalm);
            vHold.textView9.setText(DoubleUtil.getDoubleToString(list.get(position)
                    .getM_lPreClose1() / 1000.0)
                    + "");
        }

    }

    /**
     * Caches a row's TextViews and background layout; being static, it holds no reference to the
     * adapter.
     */
    static class ViewHold {
        TextView textView0;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        TextView textView6;
        TextView textView7;
        TextView textView9;
        LinearLayout ll_right_item;
    }


}
