/*
 * List adapter for the fixed left column of the watchlist, showing each ZiXuanData row's name and
 * code. The day or night flag is read once in the constructor, so a mode change only shows after a
 * new adapter is built. getView reuses rows through a MyLeftAdapter.ViewHold stored as the view
 * tag.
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
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;

import java.util.List;

/**
 * 自选列表左侧固定列（名称、代码），行布局和 ViewHold 与 MyLeftAdapter 相同，数据为自选表的行；
 * 行位置与 Shouye_Stock_MyRightAdapter_Zixuan 一一对应
 */
public class MyLeftAdapter_Zixuan extends BaseAdapter {

    private List<ZiXuanData> list;
    private Context context;
    private boolean isNightOrDayMode;

    public MyLeftAdapter_Zixuan(Context context, List<ZiXuanData> models) {
        super();
        this.context = context;
        list = models;
        isNightOrDayMode = AboutController.getNightModle(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // This is null-safe, but getView indexes the list directly and relies on getCount being
        // zero when the list is null.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyLeftAdapter.ViewHold vHold;
        if (convertView == null) {
            vHold = new MyLeftAdapter.ViewHold();
            // Inflating with a null parent means the layout root's own layout parameters are
            // ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
            vHold.left_container_textview0 = (TextView) convertView
                    .findViewById(R.id.left_container_textview0);
            vHold.left_container_textview1 = (TextView) convertView
                    .findViewById(R.id.left_container_textview1);
            vHold.ll_left_content_item = (LinearLayout) convertView.findViewById(R.id.ll_left_content_item);
            convertView.setTag(vHold);
        } else {
            // A recycled row's tag is the holder set when the row was first inflated, so its three
            // views need no further lookups.
            vHold = (MyLeftAdapter.ViewHold) convertView.getTag();
        }

        // 白天黑夜字体的颜色以及背景颜色
        if (isNightOrDayMode) {
            vHold.left_container_textview0.setTextColor(0xffffffff);
            vHold.left_container_textview1.setTextColor(0xff606669);
            vHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_dazong_item_click); // 夜间
        } else {
            vHold.left_container_textview0.setTextColor(0xff111111);
            vHold.left_container_textview1.setTextColor(0xff666666);
            vHold.ll_left_content_item.setBackgroundResource(R.drawable.selector_global_item_click_day); // 白天
        }

        vHold.left_container_textview0.setText(list.get(position).getStock_name());
        vHold.left_container_textview1.setText(list.get(position).getStock_code());
        return convertView;
    }
}
