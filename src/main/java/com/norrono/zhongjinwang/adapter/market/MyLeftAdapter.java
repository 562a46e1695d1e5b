/*
 * Binds each AllData entry's stock name and code into a two-line row, recycling inflated rows
 * through a ViewHold tag. Text colours and the background selector are picked on every bind from
 * isNightOrDayMode, which only the three-argument constructor or setIsNightOrDayMode sets.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;

import java.util.List;

public class MyLeftAdapter extends BaseAdapter {

    private List<AllData> list;
    private Context context;
    /**
     * Defaults to false, meaning day colours, when the two-argument constructor is used.
     */
    private boolean isNightOrDayMode;

    public MyLeftAdapter(Context context, List<AllData> models) {
        super();
        this.context = context;
        list = models;
    }
    public MyLeftAdapter(Context context, List<AllData> models, boolean isNightOrDayMode) {
        super();
        this.context = context;
        list = models;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * Only rows bound after this call get the new colours; rows already shown change only once
     * they are rebound.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows and getView is not
        // reached with a null list.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold vHold;
        // Inflate and cache the two TextViews and the container once; recycled rows take them back
        // from the tag.
        if (convertView == null) {
            vHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
            vHold.left_container_textview0 = (TextView) convertView
                    .findViewById(R.id.left_container_textview0);
            vHold.left_container_textview1 = (TextView) convertView
                    .findViewById(R.id.left_container_textview1);

            vHold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
            convertView.setTag(vHold);
        } else {
            vHold = (ViewHold) convertView.getTag();
        }

        // 白天黑夜字体的颜色以及背景颜色
        if (isNightOrDayMode) {
            // The colours are ARGB ints with full alpha (0xff). They are set on every bind so a
            // recycled row never keeps the other mode's colours.
            vHold.left_container_textview0.setTextColor(0xffffffff);
            vHold.left_container_textview1.setTextColor(0xff606669);
            vHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click); // 夜间
        }else {
            vHold.left_container_textview0.setTextColor(0xff111111);
            vHold.left_container_textview1.setTextColor(0xff666666);
            vHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day); // 白天
        }

        // The name goes in the first line and the code in the second, both read fresh from the
        // list at this position.
        vHold.left_container_textview0.setText(list.get(position).getStock_name());
        vHold.left_container_textview1.setText(list.get(position).getStock_code());
        return convertView;
    }

    /**
     * Holds the row's two TextViews and container; being static, it keeps no reference to the
     * adapter.
     */
    static class ViewHold {
        TextView left_container_textview1;
        TextView left_container_textview0;
        LinearLayout ll_left_content_item;

    }
}
