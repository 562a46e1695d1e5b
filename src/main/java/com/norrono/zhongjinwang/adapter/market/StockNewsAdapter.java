/*
 * Backs a news list in which each row shows a headline and its date, colored for night or day
 * mode. getView inflates a row once, keeps its views in a ViewHold tag, and on every bind rewrites
 * both text and colors, so a recycled row never keeps stale content. The night-mode setting is
 * read from AboutController on each bind rather than stored. The type given at construction picks
 * whether the whole date string is shown or only the part before its first space.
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
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModelsValue;

import java.util.List;

public class StockNewsAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows.
     */
    private List<ListNewsModelsValue> list;
    private Context context;
    /**
     * 1 shows the full date string; any other value shows only the part before the first space.
     */
    private int type;

    public StockNewsAdapter(Context context, List<ListNewsModelsValue> newsModels, int type) {
        this.context = context;
        this.list = newsModels;
        this.type =type;
    }

    @Override
    public int getCount() {
       // A null list gives zero rows, so getView is never asked for a row and need not check the
       // list itself.
       return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Items carry no stable id, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_detalis_news_layout, null);

            viewHold.tv_tital = (TextView) convertView.findViewById(R.id.tv_tital);
            viewHold.tv_data =(TextView)convertView.findViewById(R.id.tv_data);
            viewHold.ll_xinwen_back_layout = (LinearLayout) convertView.findViewById(R.id.ll_xinwen_back_layout);

            // Storing the holder as the tag lets reused rows skip the findViewById lookups.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        /********************夜间模式生效*********************/
        if (AboutController.getNightModle(context)) {
            // Both branches set all three colors because a recycled row still holds whatever
            // colors its last bind gave it.
            viewHold.ll_xinwen_back_layout.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
            viewHold.tv_tital.setTextColor(context.getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            viewHold.tv_data.setTextColor(context.getResources().getColor(R.color.dazong_view_4));
        } else {
            viewHold.ll_xinwen_back_layout.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
            viewHold.tv_tital.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            viewHold.tv_data.setTextColor(context.getResources().getColor(R.color.text_no_more_night));
        }
        viewHold.tv_tital.setText(list.get(position).getTitle());

        String QianTime= BasicUtils.getStringDateShort();
        // split(" ") on "2017-05-03 14:20" gives ["2017-05-03", "14:20"]; with no space there is
        // no second part, so Time2 is left empty.
        String[] arr =list.get(position).getDate().split(" ");
        QianTime =arr[0].toString();
        String Time2 =arr.length > 1 ? arr[1].toString() : "";
        // A date of the form "day time" is shown whole with type 1 and as just "day" otherwise.
        if(type==1){
            viewHold.tv_data.setText(list.get(position).getDate());
        }else{
            viewHold.tv_data.setText(""+QianTime);
        }
        return convertView;
    }

    /**
     * Caches the three views found at inflation so later binds reach them directly.
     */
    static class ViewHold {


        TextView tv_tital;
        LinearLayout ll_xinwen_back_layout;
        TextView tv_data;

    }
}
