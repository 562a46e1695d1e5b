/*
 * Binds the user's saved news items to swipeable list rows, choosing for each item between a
 * text-only layout and a layout with a thumbnail. getView picks the layout and reuses the passed
 * row only when it is of the matching kind. It then fills the texts and wires the row's delete
 * holder to remove the entry through NewsCollectController and refresh the list. initHolder1 and
 * initHolder2 build each SwipeItemView with its holder in the tag and a slide listener that shares
 * mLastSlideViewWithStatusOn, so sliding one row shrinks the one opened before it. Deletions
 * remove entries from the list passed to the constructor or to setNews_Lists.
 */
package com.norrono.zhongjinwang.adapter.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.NewsCollectController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.CustomSwipeListView;
import com.norrono.zhongjinwang.view.customview.SwipeItemView;

import java.util.List;

/**
 * 新闻收藏的adapter
 *
 */
public class NewsCollectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list: getView reads it by position and the delete listeners remove from it directly,
     * so it has to be a list that supports remove.
     */
    private List<News_List> news_Lists;
    private LayoutInflater inflater;
    /**
     * Row most recently reported as slid open by any row's slide listener; rows of both layouts
     * share it, so opening a row of either kind shrinks the one opened before.
     */
    private SwipeItemView mLastSlideViewWithStatusOn;
    /**
     * Single loader shared by every thumbnail row.
     */
    private AsyncBitmapLoader asyn;

    /**
     * Replaces the list without redrawing; notifyDataSetChanged has to follow for the rows to
     * update.
     */
    public void setNews_Lists(List<News_List> news_Lists) {
        this.news_Lists = news_Lists;
    }

    public NewsCollectAdapter(Context context, List<News_List> news_Lists) {
        super();
        this.context = context;
        this.news_Lists = news_Lists;
        this.inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return news_Lists != null ? news_Lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No per-row object or id is exposed; rows are built from news_Lists by position in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // These are handed to initHolder1/initHolder2, but the holder actually used is read back
        // from the row's tag.
        ViewHolder1 v1 = null;
        ViewHolder2 v2 = null;
        final News_List news_List = news_Lists.get(position);
        // The recycled view is cast directly, so any convertView must be a row built by
        // initHolder1 or initHolder2.
        SwipeItemView v = (SwipeItemView) view;
        // 1无图的viewholder 2有图的viewholder
        if (NewsController.getNewsIcon(context) == false) {// 有图
            if ("".equals(news_List.getArt_Image())) {// 无图
                if (view == null) {
                    v = initHolder1(v, v1);
                } else {
                    // Only the thumbnail layout contains this id, so finding it means the recycled
                    // row is the wrong kind and a fresh text-only row is built instead.
                    if (null != view.findViewById(R.id.iv_news_listview1_icon1)) {
                        v = initHolder1(v, v1);
                    }
                }
                // 关闭itemview
                if (null != CustomSwipeListView.mFocusedItemView) {
                    CustomSwipeListView.mFocusedItemView.shrink();
                }
                // The tag was set in initHolder1, which the checks above guarantee for this row.
                v1 = (ViewHolder1) v.getTag();
                v1.tv_news_listview2_title.setText(news_List.getArt_Title());
                v1.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));
                v1.tv_news_listview2_visitcount.setText(news_List.getArt_VisitCount());
                // The show time is parsed with the full stored pattern and written back with the
                // shorter month-day hour:minute pattern.
                v1.tv_news_listview2_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2(
                        "yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
                // 删除收藏
                v1.deleteHolder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every bind and captures this bind's
                        // position; the entry leaves the list only after the controller reports
                        // success, and notifyDataSetChanged rebinds so the rows after it move up
                        // by one.
                        if (NewsCollectController.deleteNewsCollect(context, news_Lists.get(position).getArt_Code())) {
                            news_Lists.remove(position);
                            notifyDataSetChanged();
                            Utils.initToast(context, "删除收藏成功！");
                        }
                    }
                });
            } else {// 有图
                if (view == null) {
                    v = initHolder2(v, v2);
                } else {
                    // Mirror of the text-only test: a recycled row without the thumbnail id is
                    // text-only and is replaced.
                    if (null == view.findViewById(R.id.iv_news_listview1_icon1)) {
                        v = initHolder2(v, v2);
                    }
                }
                // 关闭itemview
                if (null != CustomSwipeListView.mFocusedItemView) {
                    CustomSwipeListView.mFocusedItemView.shrink();
                }
                v2 = (ViewHolder2) v.getTag();
                // Only the part of Art_Image before the first '|' is loaded, e.g. "a.jpg|b.jpg"
                // gives "a.jpg"; a non-null return is shown right away below, otherwise the
                // callback sets the image if it is handed a bitmap.
                Bitmap bitmap = asyn.loaderBitmap(v2.iv_news_listview1_icon1, news_List.getArt_Image().split("\\|")[0],
                        new ImageCallBack() {

                            @Override
                            public void imageLoader(ImageView imageView, Bitmap bitmap) {
                                if (null != bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                }

                            }
                        }, 1);
                // 已缓存的图片直接显示
                if (null != bitmap) {
                    v2.iv_news_listview1_icon1.setImageBitmap(bitmap);
                }
                v2.tv_news_listview_title.setText(news_List.getArt_Title());
                v2.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));
                v2.tv_news_listview1_visitcount.setText(news_List.getArt_VisitCount());
                v2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2(
                        "yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
                // 删除收藏
                v2.deleteHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NewsCollectController.deleteNewsCollect(context, news_Lists.get(position).getArt_Code())) {
                            news_Lists.remove(position);
                            notifyDataSetChanged();
                            Utils.initToast(context, "删除收藏成功！");
                        }
                    }
                });
            }

        } else {// 无图
            // Same reuse rule as the text-only case inside the thumbnail setting.
            if (view == null) {
                v = initHolder1(v, v1);
            } else {
                if (null != view.findViewById(R.id.iv_news_listview1_icon1)) {
                    v = initHolder1(v, v1);
                }
            }
            // 关闭itemview
            if (null != CustomSwipeListView.mFocusedItemView) {
                CustomSwipeListView.mFocusedItemView.shrink();
            }
            v1 = (ViewHolder1) v.getTag();
            v1.tv_news_listview2_title.setText(news_List.getArt_Title());
            v1.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));
            v1.tv_news_listview2_visitcount.setText(news_List.getArt_VisitCount());
            v1.tv_news_listview2_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2(
                    "yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
            // 删除收藏
            v1.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewsCollectController.deleteNewsCollect(context, news_Lists.get(position).getArt_Code())) {
                        news_Lists.remove(position);
                        notifyDataSetChanged();
                        Utils.initToast(context, "删除收藏成功！");
                    }
                }
            });

        }
        return v;

    }

    /**
     * Wraps the inflated text-only content in a new SwipeItemView, looks its views up once into a
     * ViewHolder1 stored as the tag and attaches the slide listener. Both arguments are
     * overwritten, so callers use the return value.
     */
    private SwipeItemView initHolder1(SwipeItemView v, ViewHolder1 v1) {
        View content = inflater.inflate(R.layout.activity_news_listview2, null);
        v = new SwipeItemView(context);
        v.setContentView(content);
        v1 = new ViewHolder1(v);
        v.setOnSlideListener(new SwipeItemView.OnSlideListener() {
            @Override
            public void onSlide(View view, int status) {
                // Sliding any other row shrinks the row last recorded as open; the identity check
                // stops the row being slid from shrinking itself.
                if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                    mLastSlideViewWithStatusOn.shrink();
                }

                // Only a slide that reaches SLIDE_STATUS_ON updates the record.
                if (status == SwipeItemView.SLIDE_STATUS_ON) {
                    mLastSlideViewWithStatusOn = (SwipeItemView) view;
                }
            }
        });
        v.setTag(v1);
        return v;
    }

    /**
     * Same construction as initHolder1, for the thumbnail layout with a ViewHolder2 tag.
     */
    private SwipeItemView initHolder2(SwipeItemView v, ViewHolder2 v2) {
        View content = inflater.inflate(R.layout.activity_news_listview, null);
        v = new SwipeItemView(context);
        v.setContentView(content);
        v2 = new ViewHolder2(v);
        v.setOnSlideListener(new SwipeItemView.OnSlideListener() {

            @Override
            public void onSlide(View view, int status) {
                if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                    mLastSlideViewWithStatusOn.shrink();
                }

                if (status == SwipeItemView.SLIDE_STATUS_ON) {
                    mLastSlideViewWithStatusOn = (SwipeItemView) view;
                }

            }
        });
        v.setTag(v2);
        return v;
    }

    // 无图 viewholder
    private static class ViewHolder1 {
        /**
         * Looks up the text-only row's views once; deleteHolder is the view with id holder that
         * receives the delete listener.
         */
        ViewHolder1(View v) {
            tv_news_listview2_title = (TextView) v.findViewById(R.id.tv_news_listview2_title);
            tv_news_listview2_visitcount = (TextView) v.findViewById(R.id.tv_news_listview2_visitcount);
            tv_news_listview2_date = (TextView) v.findViewById(R.id.tv_news_listview2_date);
            deleteHolder = (ViewGroup) v.findViewById(R.id.holder);
        }

        TextView tv_news_listview2_title;

        TextView tv_news_listview2_visitcount;

        TextView tv_news_listview2_date;

        public ViewGroup deleteHolder;
    }

    // 有图viewholder
    private static class ViewHolder2 {
        /**
         * Same lookup for the thumbnail row, adding the ImageView that loaderBitmap fills.
         */
        ViewHolder2(View v) {
            iv_news_listview1_icon1 = (ImageView) v.findViewById(R.id.iv_news_listview1_icon1);
            tv_news_listview_title = (TextView) v.findViewById(R.id.tv_news_listview_title);
            tv_news_listview1_date = (TextView) v.findViewById(R.id.tv_news_listview1_date);
            tv_news_listview1_visitcount = (TextView) v.findViewById(R.id.tv_news_listview1_visitcount);
            deleteHolder = (ViewGroup) v.findViewById(R.id.holder);
        }

        ImageView iv_news_listview1_icon1;

        TextView tv_news_listview_title;

        TextView tv_news_listview1_date;

        TextView tv_news_listview1_visitcount;

        public ViewGroup deleteHolder;
    }

}
