/*
 * Lists stocks by name, code, latest price and percentage change, one MyRealTime2 per row. Price
 * and change are coloured red, green or grey against the previous close, using a night or day
 * palette. getView inflates or recycles a row and passes its ViewHold to setData, which does all
 * the binding. update redraws a single visible row in place after its quote changes. The previous
 * close arrives scaled by 1000 and is divided back before comparing.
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
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

/**
 * 涨跌幅布局 adapter
 */
public class NewStockUpDownAdapter extends BaseAdapter {

    // 上下文
    private Context context;
    private List<MyRealTime2> list;

    // true：夜间模式，false：日间模式
    private boolean isNightOrDayMode;


    /**
     * Leaves night mode off, so the day palette is used until setIsNightOrDayMode is called.
     */
    public NewStockUpDownAdapter(Context context, List<MyRealTime2> list) {
        this.context = context;
        this.list = list;
    }

    public NewStockUpDownAdapter(Context context, List<MyRealTime2> models,
                                 boolean isNightOrDayMode) {
        this.context = context;
        this.list = models;
        this.isNightOrDayMode = isNightOrDayMode;

    }

    /**
     * Only stores the flag; visible rows change colour only when they are bound again.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving no rows instead of an exception.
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
     * Converts the adapter index to a child index by subtracting the first visible position, e.g.
     * 7 - 5 = child 2. A row scrolled off-screen returns null and is skipped until getView binds
     * it again.
     */
    public void update(int index, ListView listview) {
        int visiblePosition = listview.getFirstVisiblePosition();
        View convertView = listview.getChildAt(index - visiblePosition);
        if (convertView != null) {
            ViewHold viewHold = (ViewHold) convertView.getTag();
            setData(index, viewHold);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Inflates only when nothing is recycled and keeps the holder as the view's tag for reuse
        // and for update.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_updown_stock, null);
            viewHold.textview0 = (TextView) convertView.findViewById(R.id.updown_textview0);
            viewHold.textview1 = (TextView) convertView.findViewById(R.id.updown_textview1);
            viewHold.textview2 = (TextView) convertView.findViewById(R.id.updown_textview2);
            viewHold.textview3 = (TextView) convertView.findViewById(R.id.updown_textview3);
            viewHold.ll_stock_item = (LinearLayout) convertView.findViewById(R.id.ll_stock_item);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        setData(position, viewHold);
        return convertView;
    }

    /**
     * Name, code and colours are set on every bind. When there is no quote, the price and change %
     * fields show "--".
     */
    public void setData(int position, ViewHold viewHold) {
        MyRealTime2 myRealTime2 = list.get(position);
        int parseColorUp;
        int parseColorDown;
        int parseColorCalm;
        // Name and code colours and the row background are reset on every bind because recycled
        // rows keep whatever the previous row set; day mode uses a plain white background instead
        // of a pressed-state selector.
        if (isNightOrDayMode) { // 夜间模式
            parseColorUp = Color.parseColor("#e92f30");  // 红色
            parseColorDown = Color.parseColor("#00ff00");  // 绿色
            parseColorCalm = Color.parseColor("#afafaf");  // 灰色
            viewHold.textview0.setTextColor(Color.WHITE);
            viewHold.textview1.setTextColor(0xff606669);
            viewHold.ll_stock_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else { // 日间模式
            parseColorUp = Color.parseColor("#dc0000");
            parseColorDown = Color.parseColor("#1caa3d");
            parseColorCalm = Color.parseColor("#666666");
            viewHold.textview0.setTextColor(0xff111111);
            viewHold.textview1.setTextColor(0xff666666);
            viewHold.ll_stock_item.setBackgroundColor(0xffffffff);
        }


        // 股票名称
        viewHold.textview0.setText(myRealTime2.getName());
        // 股票代码
        viewHold.textview1.setText(myRealTime2.getCode());
        Double m_lNewPrice = list.get(position).getM_lNewPrice();
        Double m_lPreClose1 = list.get(position).getM_lPreClose1();
        // Requires both prices to be non-null and non-zero, which also keeps the percentage below
        // from dividing by a zero previous close.
        if (m_lNewPrice != null && !m_lNewPrice.equals("")
                && m_lPreClose1 != null && !m_lPreClose1.equals("")
                && m_lNewPrice != 0 && m_lPreClose1 != 0) {
            // 昨收价
            Double PreClose1 = (m_lPreClose1 / 1000.0);
            // Previous close is held times 1000, e.g. 9800 becomes 9.8, and the latest price is
            // compared with that value.
            String m_lNewPrice2Double2TString = DoubleUtil.getDoubleToString(Double.parseDouble(m_lNewPrice + ""));

            if (m_lNewPrice > PreClose1) {
                viewHold.textview2.setTextColor(parseColorUp);
                viewHold.textview2.setText(m_lNewPrice2Double2TString);
            } else if (m_lNewPrice < PreClose1) {
                viewHold.textview2.setTextColor(parseColorDown);
                viewHold.textview2.setText(m_lNewPrice2Double2TString);
            } else {
                viewHold.textview2.setTextColor(parseColorCalm);
                viewHold.textview2.setText(m_lNewPrice2Double2TString);
            }

            // 涨跌金额
            double differ = m_lNewPrice - PreClose1;
            // 涨跌幅
            double range = differ / PreClose1;
            list.get(position).getM_codeType();
            String nowTime = MarketUtils.saveDate(); // 当前时间
            // range * 100 gives the percentage: latest 9.5 with previous close 9.8 gives (9.5 -
            // 9.8) / 9.8 ≈ -0.0306, so about -3.06; positive values get a leading "+".
            String range2double2string = DoubleUtil.getDoubleToString(range * 100);
            // 9:15 至 9:30 之间不显示涨跌幅
            int nowHours = MarketUtils.getTimeShi(nowTime);
            int nowMinutes = MarketUtils.getTimefen(nowTime);
            // From 9:15 to 9:29 by the clock read through MarketUtils, the change shows grey "--"
            // while the price is still displayed.
            if (nowHours == 9 && nowMinutes >= 15 && nowMinutes < 30) {
                viewHold.textview3.setTextColor(parseColorCalm);
                viewHold.textview3.setText("--");
            } else if (range > 0) {
                viewHold.textview3.setTextColor(parseColorUp);
                viewHold.textview3.setText("+" + range2double2string + "%");
            } else if (range < 0) {
                viewHold.textview3.setTextColor(parseColorDown);
                viewHold.textview3.setText(range2double2string + "%");
            } else {
                viewHold.textview3.setTextColor(parseColorCalm);
                viewHold.textview3.setText(range2double2string + "%");
            }
        } else {
            viewHold.textview2.setTextColor(parseColorCalm);
            viewHold.textview2.setText("--");
            viewHold.textview3.setTextColor(parseColorCalm);
            viewHold.textview3.setText("--");
        }

    }

    /**
     * Caches the row's views and is stored as the row view's tag, so setData and update can refill
     * them directly.
     */
    public static class ViewHold {
        public TextView textview0;
        public TextView textview1;
        public TextView textview2;
        public TextView textview3;
        public LinearLayout ll_stock_item;
    }


}
