/*
 * Backs an editable list of saved watchlist entries (ZiXuanData), one row per entry showing the
 * stock name and code, with colours and icons chosen on every bind from
 * AboutController.getNightModle. Tapping a row's pin icon moves that entry to index 0 of the
 * adapter's list. It does this through remove and insert, each of which calls
 * notifyDataSetChanged. It then deletes every ZiXuanData row through LitePal's DataSupport and
 * passes the reordered list and the type flag to MyBasic.SaveData. The constructor keeps the
 * caller's list object itself, so getLists, the pin handler and the caller all work on one shared
 * list.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MyAdapter extends BaseAdapter {

    private Context context;
    private List<ZiXuanData> list;
    /**
     * Flag handed to MyBasic.SaveData: it starts as "0" and becomes "1" on a pin tap while
     * StockBasic.isLogin is true. No code in this class sets it back, so once "1" it stays "1" for
     * this adapter's life.
     */
    private String type = "0";

    public MyAdapter(List<ZiXuanData> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is simply the index, so an entry's id changes whenever insert or remove shifts it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * List.add accepts an index from 0 to size inclusive and throws IndexOutOfBoundsException
     * otherwise; later entries move up by one before the redraw.
     */
    public void insert(ZiXuanData item, int positin) {
        list.add(positin, item);
        notifyDataSetChanged();
    }

    /**
     * Removing by index shifts every later entry down by one; an index outside 0..size-1 throws
     * before any redraw happens.
     */
    public void remove(int positin) {
        list.remove(positin);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy. Any change made through it alters what
     * the adapter shows, though the rows update only on the next notifyDataSetChanged.
     */
    public List<ZiXuanData> getLists() {
        return list;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept in a ViewHolder stored as the view's tag, and recycled rows take that
        // holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_click_remove, null);
            holder.tv_zhiding = (ImageView) view.findViewById(R.id.tv_zhiding);
            holder.click_remove = (ImageView) view.findViewById(R.id.click_remove);
            holder.ll_zixuanmanager = (LinearLayout) view.findViewById(R.id.ll_zixuanmanager);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.text_code = (TextView) view.findViewById(R.id.text_code);
            holder.rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //白天黑夜模式
        if (AboutController.getNightModle(context) == true) {
            // Night branch: dark background, light text and the night icon set. The else branch
            // binds the same text and pin handler but with day colours and icons.
            holder.rl_back.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
            holder.text.setTextColor(context.getResources().getColor(R.color.zixuan_bai));
            holder.text_code.setTextColor(context.getResources().getColor(R.color.zixuan_bai));
            holder.tv_zhiding.setImageResource(R.drawable.stock_zhiding);
            holder.click_remove.setImageResource(R.drawable.zixuanmanagerjian);
            // The entry is captured before any tap, so the handler still holds the object after
            // remove(position) has taken it out of the list and can reinsert it at the top.
            final ZiXuanData zixuanData = list.get(position);
            holder.text.setText(list.get(position).getStock_name());
            holder.text_code.setText(list.get(position).getStock_code());
            // A new listener is set on every bind, replacing the one from the row's previous use,
            // so a recycled row always acts on the position it was last bound to.
            holder.tv_zhiding.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StockBasic.isLogin(context)) {
                        type = "1";
                    }
                    // Example: with list [A, B, C], tapping C at position 2 gives [A, B] after
                    // remove(2) and [C, A, B] after insert(C, 0). Each step triggers its own
                    // redraw.
                    remove(position);
                    insert(zixuanData, 0);
                    // Every stored ZiXuanData row is deleted before SaveData receives the
                    // reordered list, so the old stored rows do not stay alongside whatever
                    // SaveData writes.
                    DataSupport.deleteAll(ZiXuanData.class);
                    MyBasic.SaveData(list, type);
                    // A tap on position 0 still runs the remove, insert and rewrite steps, leaving
                    // the order unchanged, and then shows a short toast that the entry is already
                    // at the top.
                    if (position == 0) {
                        Toast.makeText(context, "已经达到顶部", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Day branch: light background, day text colours and the day icon set. The data
            // binding and pin handler match the night branch above.
            holder.rl_back.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
            holder.text.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            holder.text_code.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            holder.tv_zhiding.setImageResource(R.drawable.stock_zhiding_bai);
            holder.click_remove.setImageResource(R.drawable.zixuanmanagerjian_bai);
            final ZiXuanData zixuanData = list.get(position);
            holder.text.setText(list.get(position).getStock_name());
            holder.text_code.setText(list.get(position).getStock_code());
            holder.tv_zhiding.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StockBasic.isLogin(context)) {
                        type = "1";
                    }
                    remove(position);
                    insert(zixuanData, 0);
                    DataSupport.deleteAll(ZiXuanData.class);
                    MyBasic.SaveData(list, type);
                    if (position == 0) {
                        Toast.makeText(context, "已经达到顶部", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Caches the row's child views found at inflation so that rebinding a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        private ImageView tv_zhiding;
        private TextView text;
        private TextView text_code;
        private ImageView click_remove;
        private LinearLayout ll_zixuanmanager;
        private RelativeLayout rl_back;
    }
}
