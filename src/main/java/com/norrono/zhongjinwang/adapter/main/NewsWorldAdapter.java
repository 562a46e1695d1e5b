/*
 * Binds a list of News_List items to rows built from the activity_news_listview_1 layout. getView
 * inflates a row only when no recycled view is offered. It colours that row for night or day mode
 * once and caches its child views in a Tag2 holder. It then starts an asynchronous thumbnail load
 * through AsyncBitmapLoader, shows the title after StringFilter has normalised its punctuation,
 * and shows the date reformatted without seconds. setNews_Lists swaps the backing list without
 * notifying observers, so the caller has to refresh the adapter.
 */
package com.norrono.zhongjinwang.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewsWorldAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private AsyncBitmapLoader asyn;
    /**
     * Context of this adapter instance.
     */
    private Context context;

    /**
     * Backing data. A null list counts as zero rows. getView indexes this list directly, so it
     * must not change size between getCount and getView.
     */
    private List<News_List> news_Lists ;

    /**
     * Only replaces the reference. No notifyDataSetChanged is sent from here.
     */
    public void setNews_Lists(List<News_List> list) {

        this.news_Lists = list ;

    }

    public NewsWorldAdapter(Context context, List<News_List> list) {

        this.context = context;
        this.news_Lists = list;
        this.inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);

    }

    @Override
    public int getCount() {

        return news_Lists == null ? 0 : news_Lists.size();
    }

    /**
     * Returns the position itself, not the News_List at that position.
     */
    @Override
    public Object getItem(int position) {

        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 覆写getView，对列表项的具体布局做处理
     *
     * @param position
     * @param convertView 可复用的视图
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d("NewsWorldAdapter", "getView:" + position);

        final News_List mNews = news_Lists.get(position);

        Bitmap b = null ;

        Tag2 tag2 = null ;

        // Night or day colouring is applied only when a row is inflated. A recycled row keeps the
        // colours of the mode it was created in.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_news_listview_1,null);

            if (AboutController.getNightModle(context)) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.night_main_frag_title_bg));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            tag2 = new Tag2();

            tag2.news_listview_item_icon_left = (ImageView) convertView.findViewById(R.id.news_listview_item_icon_left);
            tag2.iv_news_listview1_icon2 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon2);

            tag2.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title);
            tag2.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date);

            if (AboutController.getNightModle(context)) {

                    // ImageView alpha runs from 0 to 255. 179 is about 70% opacity and 77 about
                    // 30%, which dims both icons in night mode.
                    tag2.news_listview_item_icon_left.setAlpha(179);
                    tag2.iv_news_listview1_icon2.setAlpha(77);
                    tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_font));
                    //日期字体
                    tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_data_font));

                } else {

                    tag2.news_listview_item_icon_left.setAlpha(255);
                    tag2.iv_news_listview1_icon2.setAlpha(255);
                    tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.text_background3));
                    //日期字体
                    tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.text_background2));

                }

            //Holder绑定的操作
            convertView.setTag(tag2);

        } else {

            // Recycled row: its holder was attached when the row was first inflated, so the child
            // views are not looked up again.
            tag2 = (Tag2) convertView.getTag();

        }

        // Art_Image may hold several URLs separated by "|" (escaped because split takes a regex).
        // Only the first is loaded, so "a.jpg|b.jpg" loads "a.jpg". The callback sets the bitmap
        // on the view once it arrives, and a null bitmap leaves the view as it was.
        b = asyn.loaderBitmap(tag2.news_listview_item_icon_left, mNews.getArt_Image().split("\\|")[0], new ImageCallBack() {
            @Override
            public void imageLoader(ImageView iv, Bitmap bitmap) {
                if (bitmap != null)
                    iv.setImageBitmap(bitmap);

            }
        }, 1);

        // A bitmap returned directly by loaderBitmap is shown at once, without waiting for the
        // callback.
        if (b != null)
            tag2.news_listview_item_icon_left.setImageBitmap(b);

        tag2.tv_news_listview_title.setText(StringFilter(mNews.getArt_Title()));

        // Art_ShowTime is parsed with seconds and shown without them, so a time of 08:30:15 is
        // displayed as 08:30.
        tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2("yyyy-MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", news_Lists.get(position).getArt_ShowTime())));

        //完成绑定
        return convertView;

    }

    /**
     * Builds the same row layout and holder as the inflation branch of getView, but also sets the
     * background colour. Assigning to the holder parameter does not reach the caller; the holder
     * is only reachable through the returned view's tag. The left icon is looked up here under
     * iv_news_listview1_icon1.
     */
    private View initView2(View convertView, Tag2 holder) {
        holder = new Tag2();
        // 调取你的 layout
        convertView = inflater.inflate(R.layout.activity_news_listview_1, null);
        holder.news_listview_item_icon_left = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon1);
        holder.iv_news_listview1_icon2 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon2);

        holder.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title);
        holder.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date);

        if (AboutController.getNightModle(context)) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.night_main_frag_title_bg));
            holder.news_listview_item_icon_left.setAlpha(179);
            holder.iv_news_listview1_icon2.setAlpha(77);
            holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_font));
            holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_data_font));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.news_listview_item_icon_left.setAlpha(255);
            holder.iv_news_listview1_icon2.setAlpha(255);
            holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.text_background3));
            holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.text_background2));
        }

        //Holder绑定的操作
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Builds a row from the activity_news_listview2_1 layout with a Tag1 holder. It applies the
     * same night or day colouring, dimming the single icon to 77 in night mode.
     */
    private View initView1(View convertView) {
        Tag1 holder = new Tag1();
        // 调取你的 layout
        convertView = inflater.inflate(R.layout.activity_news_listview2_1, null);
        holder.iv_news_listview2_icon1 = (ImageView) convertView.findViewById(R.id.iv_news_listview2_icon1);
        holder.tv_news_listview2_title = (TextView) convertView.findViewById(R.id.tv_news_listview2_title);
        holder.tv_news_listview2_date = (TextView) convertView.findViewById(R.id.tv_news_listview2_date);



        if (AboutController.getNightModle(context)) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.night_main_frag_title_bg));
            holder.iv_news_listview2_icon1.setAlpha(77);
            holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_font));
            holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.night_main_frag_watch_data_font));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.iv_news_listview2_icon1.setAlpha(255);
            holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.text_background3));
            holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.text_background2));
        }
        //Holder绑定的操作
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * View holder for rows of the activity_news_listview2_1 layout.
     */
    class Tag1 {

        ImageView iv_news_listview2_icon1;
        TextView tv_news_listview2_title;
        TextView tv_news_listview2_date;

    }

    /**
     * View holder for activity_news_listview_1 rows, stored as the row's tag. Being static, it
     * holds no reference to the adapter.
     */
    private static class Tag2 {

        ImageView news_listview_item_icon_left;
        ImageView iv_news_listview1_icon2;
        TextView tv_news_listview_title;
        TextView tv_news_listview1_date;

    }




    /**
     * 标题去除非法字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {

        // Each full-width punctuation mark is replaced by its ASCII counterpart, so "【A】：B"
        // becomes "[A]:B". None of these characters is special in a regex, so replaceAll matches
        // them literally. A null title throws a NullPointerException here.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")

                .replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?")

                .replaceAll("《", "<").replaceAll("》", ">").replaceAll("（", "(").replaceAll("）", ")");

        // The corner brackets 『 and 』 are removed entirely, and trim then strips surrounding
        // whitespace, so "『A』 " becomes "A".
        String regEx = "[『』]";

        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();

    }

}
