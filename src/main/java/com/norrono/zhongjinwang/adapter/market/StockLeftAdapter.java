/*
 * Binds one AllData record per row, showing its stock name and code with colours chosen by a
 * night/day flag. getView inflates or recycles the row and hands its ViewHold to setData. update
 * rebinds one visible row in place and skips rows that are scrolled off-screen. In both modes the
 * row background is a pressed-state selector.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;

import java.util.List;

/**
 * 行情页面 data stock 左边 listview
 */
public class StockLeftAdapter extends BaseAdapter {

    private Context context;
    private List<AllData> list;

    // true：夜间模式，false：日间模式
    private boolean isNightOrDayMode;

    /**
     * Night mode stays off until setIsNightOrDayMode is called.
     */
    public StockLeftAdapter(Context context,
                            List<AllData> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public StockLeftAdapter(Context context, List<AllData> list,
                            boolean isNightOrDayMode) {
        super();
        this.context = context;
        this.list = list;
        this.isNightOrDayMode = isNightOrDayMode;
    }


    /**
     * Takes effect only for rows bound afterwards, so the list needs a refresh to recolour the
     * visible rows.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
     * Subtracts the first visible position to find the child, e.g. index 4 with first visible 2 is
     * child 2; a null child means the row is off-screen and nothing is done.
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
        // Inflates only when no recycled view is given and stores the holder as the tag so later
        // binds reuse its cached views.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_left_item, null);
            viewHold.left_container_textview0 = (TextView) convertView.findViewById(R.id.left_container_textview0);
            viewHold.left_container_textview1 = (TextView) convertView.findViewById(R.id.left_container_textview1);
            viewHold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        setData(position, viewHold);
        return convertView;
    }

    public void setData(int position, ViewHold viewHold) {
        // Both text colours and the background are set on every bind, so a recycled row never
        // keeps the look of the other mode.
        if (isNightOrDayMode) {
            viewHold.left_container_textview0.setTextColor(0xffffffff);
            viewHold.left_container_textview1.setTextColor(0xff606669);
            viewHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        } else {
            viewHold.left_container_textview0.setTextColor(0xff111111);
            viewHold.left_container_textview1.setTextColor(0xff666666);
            viewHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        // 股票名称和代码
        viewHold.left_container_textview0
                .setText(list.get(position).getStock_name());
        viewHold.left_container_textview1
                .setText(list.get(position).getStock_code());
    }

    /**
     * Caches the name view, code view and row container of one row, stored as the row view's tag.
     */
    static class ViewHold {
        TextView left_container_textview0;
        TextView left_container_textview1;
        LinearLayout ll_left_content_item;
    }


}
