/*
 * Supplies a list with blank placeholder rows that make up the gap between the number of replies
 * and three. getCount turns the size of the reply list into a row count. getView then builds each
 * row through initView2, which inflates the reply layout and keeps its text view in a Tag2 holder.
 * getView clears that text, so every row shows empty.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;

import java.util.List;

public class XUserReplyDetailAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private AsyncBitmapLoader asyn;
    private Context context;

    private List<String> Reply_List;

    private int type = 1;

    private boolean isInit = false ;    //是不是初始化


    public XUserReplyDetailAdapter(Context context, List<String> reply_List) {
        this.context = context;
        this.Reply_List = reply_List;
        this.inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);
    }

    @Override
    public int getCount() {

        // A null or empty reply list gives the full three placeholder rows.
        if (Reply_List == null || Reply_List.size() == 0) {

            return 3;

        } else if (Reply_List.size() <= 3 && Reply_List.size() > 0) {

            // With one to three replies the rows fill the remaining gap: two replies give 3 - 2 =
            // 1 row, and three replies give 0.
            int rowCount = 3 - Reply_List.size() ;

            return rowCount > 0 ? (rowCount) : 0 ;


        }

        // More than three replies gives no placeholder rows at all.
        return 0 ;
    }

    @Override
    public Object getItem(int position) {

        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null ;

        // initView2 does not use convertView, so a new row is inflated on every call and no row is
        // recycled. Its tag is always a Tag2, so the cast below holds.
        view = initView2(convertView);

        final Tag2 tag2 = (Tag2) view.getTag();

        // The reply text is set to the empty string, so each placeholder row shows no text.
        tag2.tv_user_reply.setText("");

        return view;

    }

    private void method() {
        notifyDataSetChanged(); //刷新adapter里的数据
    }

    private View initView2(View convertView) {

        Tag2 tag2 = new Tag2();

        View view = inflater.inflate(R.layout.item_user_reply_detail, null);

        tag2.tv_user_reply = (TextView) view.findViewById(R.id.tv_user_reply);

        if (AboutController.getNightModle(context)) {

        }
        view.setTag(tag2);

        return view ;
    }

    class Tag2 {

        TextView tv_user_reply ;

    }

}
