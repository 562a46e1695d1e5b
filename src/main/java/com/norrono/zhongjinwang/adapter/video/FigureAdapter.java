/*
 * Feeds a list view with picture-story rows built from a list of CaptionModel items. getView picks
 * a layout by image count: three to five images show the first three thumbnails, more than five
 * show the first image with a count badge, and fewer than three produce no content. initView3 and
 * initView2 inflate a fresh row and attach a holder styled for night or day mode. getView then
 * fills that holder with images from AsyncBitmapLoader, a filtered title, the source, and a
 * relative or absolute publish time. StringFilter is a static helper that normalises title
 * punctuation.
 */
package com.norrono.zhongjinwang.adapter.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.videoVersion.CaptionModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.PictureContent;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FigureAdapter extends BaseAdapter {

    /**
     * Used on every row for inflating, for resource colours, and for reading night mode, read
     * state and font size.
     */
    private Context context;
    /**
     * Backing rows; a null list is treated as empty by getCount.
     */
    private List<CaptionModel> news_Lists;
    /**
     * One loader, created in the constructor and shared by every row this adapter builds.
     */
    private AsyncBitmapLoader asyn;
    private LayoutInflater inflater;


    /**
     * Only swaps the reference and does not notify observers, so the caller has to call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setNews_Lists(List<CaptionModel> news_Lists) {
        this.news_Lists = news_Lists;
    }

    public FigureAdapter(Context context, List<CaptionModel> news_Lists) {
        this.context = context;
        this.news_Lists = news_Lists;
        inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never calls getView and getView never
        // indexes a null list.
        return news_Lists == null ? 0 : news_Lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the CaptionModel; callers that need
        // the item must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // figure_list is the item's pictures; its size alone decides which of the two layouts
        // below is used.
        CaptionModel news_List = news_Lists.get(position);
        List <PictureContent> figure_list = news_List.getContent();
        int size = news_Lists.size();
        // The row counts as read only when this returned string equals the item's code; null means
        // no match, and the title keeps the unread colour.
        String getNewsId = NewsController.getNewsIsReadedType(context, news_List.getCode());
        if(figure_list != null && !figure_list.equals("")) {

            /** 图说3到5张时，按3张图说类型显示 **/
            if(figure_list.size() > 2 && figure_list.size() < 6){
                // initView3 ignores convertView and always inflates a new row, so the holder cast
                // on the next line always matches the layout, even when the recycled view came
                // from the other layout type.
                convertView = initView3(convertView);
                final ViewHolder3 holder3 = (ViewHolder3) convertView.getTag();

                // Each of the first three pictures is requested from the loader; the callback sets
                // a non-null bitmap on the image view it is handed, and the trailing 1 is passed
                // through unchanged.
                Bitmap bitmapView1 = asyn.loaderBitmap(holder3.news_icon3_1, figure_list.get(0).getImgurl(), new ImageCallBack() {
                    @Override
                    public void imageLoader(ImageView imageView, Bitmap bitmap) {
                        if(bitmap!=null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 1);
                Bitmap bitmapView2 = asyn.loaderBitmap(holder3.news_icon3_2, figure_list.get(1).getImgurl(), new ImageCallBack() {
                    @Override
                    public void imageLoader(ImageView imageView, Bitmap bitmap) {
                        if(bitmap!=null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 1);
                Bitmap bitmapView3 = asyn.loaderBitmap(holder3.news_icon3_3, figure_list.get(2).getImgurl(), new ImageCallBack() {
                    @Override
                    public void imageLoader(ImageView imageView, Bitmap bitmap) {
                        if(bitmap!=null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 1);

                // A non-null bitmap returned directly is applied at once; a null one leaves the
                // slot showing its background colour unless the callback fills it.
                if(bitmapView1!=null){
                    holder3.news_icon3_1.setImageBitmap(bitmapView1);
                }
                if(bitmapView2!=null){
                    holder3.news_icon3_2.setImageBitmap(bitmapView2);
                }
                if(bitmapView3!=null){
                    holder3.news_icon3_3.setImageBitmap(bitmapView3);
                }

                holder3.news_title3.setText(StringFilter(news_Lists.get(position).getTitle()));
                // Four colour cases: night read, night unread, day read, day unread; read is
                // decided by the getNewsId comparison.
                if(AboutController.getNightModle(context)){
                    if(getNewsId!=null && news_List.getCode().equals(getNewsId)) {
                        holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
                    }else {
                        holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
                    }
                }else if(getNewsId!=null && news_List.getCode().equals(getNewsId)){
                    holder3.news_title3.setTextColor(context.getResources().getColor(R.color.market_text_bai));
                }else {
                    holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
                }
                holder3.news_title3.setTextSize(NewsController.getNewListFontSize(context));

                // An empty source shows the placeholder text; a null source fails this test and
                // falls to the else branch, which passes null to setText.
                if (news_List != null && "".equals(news_List.getSource())) {
                    holder3.news_visitcount3.setText("示例资讯");
                } else {
                    holder3.news_visitcount3.setText(news_Lists.get(position).getSource());
                }

                String stime = news_List.getDateTime();
                if(stime!=null) {
                    try {
                        // Pulls the date and time around the 'T' separator and joins them with a
                        // space, so a value shaped digits-digits-digitsTdigits:digits:digits
                        // becomes "digits-digits-digits digits:digits:digits"; find() matches a
                        // substring, so any trailing zone suffix is dropped.
                        Pattern pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                        Matcher matcher = pattern.matcher(stime);
                        // If nothing matches, group() throws IllegalStateException, which is
                        // caught, and stime goes on in its raw form.
                        matcher.find();
                        stime = matcher.group(1) + " " + matcher.group(2);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                //当前日期时间戳
                long time_now = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
                //发布时间时间戳
                long time_published = WhatDayUtil.StringToTimestamp(stime).intValue();
                // The code treats both stamps as seconds, given the division by 3600 for hours;
                // both pass through intValue() before being widened back to long.
                long time_diff = time_now - time_published;//相差时间戳
                // Integer division decides the branch: 86399 seconds gives 23 and stays relative,
                // 86400 gives 24 and switches to an absolute date. A negative difference also
                // lands here.
                if(time_diff/3600 < 24) {
                    //单位：小时
                    if (time_diff/60 > 60) {
                        // 7300 seconds is 121 minutes, above 60, so the text is 7300/3600 =
                        // "2小时前". Differences of 3600 to 3659 seconds give exactly 60 minutes,
                        // fail this test, and show "60分钟前" instead.
                        holder3.news_date3.setText((time_now - time_published) / 60 / 60 +  "小时前");
                    }else if(time_diff/60 >1){
                        // 300 seconds gives "5分钟前"; 120 seconds is the smallest difference
                        // reaching this branch.
                        holder3.news_date3.setText((time_now - time_published) / 60 + "分钟前");
                    } else {
                        // Anything under 120 seconds, including any negative difference, shows
                        // "1分钟前".
                        holder3.news_date3.setText("1分钟前");
                    }

                } else {
                    // Older than a day: stime is parsed with the full date-time pattern and
                    // reformatted as month-day hour:minute.
                    holder3.news_date3.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", stime)));
                }
            }

            /**
             * 图说大于5张时，只显示第一张并显示该图说有几张图
             */
            else if(figure_list.size() > 5) {
                // Like initView3, initView2 always inflates a fresh row, so the Tag2 cast cannot
                // meet a holder from the three-image layout.
                convertView = initView2(convertView);
                final Tag2 tag2 = (Tag2) convertView.getTag();
                Bitmap bitmap = asyn.loaderBitmap(tag2.iv_news_listview1_icon1, figure_list.get(0).getImgurl(), new ImageCallBack() {
                    @Override
                    public void imageLoader(ImageView imageView, Bitmap bitmap) {
                        if(bitmap!=null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 1);

                if (bitmap != null) {
                    tag2.iv_news_listview1_icon1.setImageBitmap(bitmap);
                }
                // The badge shows the total picture count, so an item with 8 pictures reads "8图"
                // while only the first picture is loaded.
                tag2.tv_num.setText(figure_list.size() + "图");
                tag2.tv_news_listview_title.setText(StringFilter(news_List.getTitle()));
                if (AboutController.getNightModle(context)) {
                    if (getNewsId != null && news_List.getCode().equals(getNewsId)) {
                        tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
                    } else {
                        tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
                    }
                } else if (getNewsId != null && news_List.getCode().equals(getNewsId)) {
                    tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
                } else {
                    tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
                }
                tag2.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));

                if (news_List != null && "".equals(news_List.getSource())) {
                    tag2.tv_news_listview1_visitcount.setText("示例资讯");
                } else {
                    tag2.tv_news_listview1_visitcount.setText(news_List.getSource());
                }

                // Same timestamp extraction and relative-time rules as the three-image branch,
                // written into this layout's date view.
                String stime = news_List.getDateTime();
                if (stime != null) {
                    try {
                        Pattern pattern = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                        Matcher matcher = pattern.matcher(stime);
                        matcher.find();
                        stime = matcher.group(1) + " " + matcher.group(2);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                //当前日期时间戳
                long time_now = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
                //发布时间时间戳
                long time_published = WhatDayUtil.StringToTimestamp(stime).intValue();
                long time_diff = time_now - time_published;//相差时间戳
                if (time_diff / 3600 < 24) {
                    //单位：小时
                    if (time_diff / 60 > 60) {
                        tag2.tv_news_listview1_date.setText((time_now - time_published) / 60 / 60 + "小时前");
                    } else if (time_diff / 60 > 1) {
                        tag2.tv_news_listview1_date.setText((time_now - time_published) / 60 + "分钟前");
                    } else {
                        tag2.tv_news_listview1_date.setText(1 + "分钟前");
                    }

                } else {
                    tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", stime)));
                }

            }
        }
        // Items with a null picture list or fewer than three pictures skip both branches; a
        // recycled convertView is then returned as passed, and otherwise an empty View stands in
        // so getView never returns null.
        if (convertView == null) {
            convertView = new View(context);
        }
        return convertView;
    }

    private View initView3(View convertView) {
        ViewHolder3 holder3 = new ViewHolder3();
        // Inflated with a null root, so the layout_* attributes on the item's root are not
        // resolved against the list view.
        View view = inflater.inflate(R.layout.item_tushuo_figure3, null);
        holder3.ll_have_image3 = (LinearLayout) view.findViewById(R.id.ll_have_figure3);
        holder3.news_title3 = (TextView) view.findViewById(R.id.tv_news_figure_title3);
        holder3.news_icon3_1 = (ImageView) view.findViewById(R.id.news_figure3_1);
        holder3.news_icon3_2 = (ImageView) view.findViewById(R.id.news_figure3_2);
        holder3.news_icon3_3 = (ImageView) view.findViewById(R.id.news_figure3_3);
        holder3.news_visitcount3 = (TextView) view.findViewById(R.id.news_figure_visitcount3);
        holder3.news_date3 = (TextView) view.findViewById(R.id.news_figure_date3);
        holder3.view_line3 = (TextView) view.findViewById(R.id.view_figure_line3);

        // Night mode is read at inflation time; because getView inflates a new row on every call,
        // a mode change shows on the next rows drawn.
        if(AboutController.getNightModle(context)){
            // Alpha 77 out of 255 dims the thumbnails at night, while 255 in the day branch is
            // fully opaque; the background colour fills each image slot until a bitmap is set.
            holder3.news_icon3_1.setAlpha(77);
            holder3.news_icon3_2.setAlpha(77);
            holder3.news_icon3_3.setAlpha(77);
            holder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            holder3.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            holder3.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            holder3.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            holder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
            holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
            holder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
            holder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
        }else {
            holder3.news_icon3_1.setAlpha(255);
            holder3.news_icon3_2.setAlpha(255);
            holder3.news_icon3_3.setAlpha(255);
            holder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            holder3.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            holder3.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            holder3.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            holder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
            holder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
            holder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
        }
        // The holder rides on the view's tag so getView can cast it back and fill the row.
        view.setTag(holder3);
        return view;
    }

    private View initView2(View convertView) {
        Tag2 tag2 = new Tag2();
        // Single-image layout with a count badge, used for items with more than five pictures.
        View view = inflater.inflate(R.layout.item_tushuo_figure1, null);
        tag2.view_line = (TextView) view.findViewById(R.id.view_figure_line1);
        tag2.tv_num = (TextView) view.findViewById(R.id.tv_num);
        tag2.relativelayout_have_image = (LinearLayout) view.findViewById(R.id.ll_have_figure1);
        tag2.iv_news_listview1_icon1 = (ImageView) view.findViewById(R.id.im_news_figure1);
        tag2.tv_news_listview_title = (TextView) view.findViewById(R.id.tv_news_figure1_title);
        tag2.tv_news_listview1_visitcount = (TextView) view.findViewById(R.id.news_figure_visitcount1);
        tag2.tv_news_listview1_date = (TextView) view.findViewById(R.id.news_figure_date1);

        // Same night and day scheme as initView3, applied to the single image, divider, container
        // and three text views.
        if(AboutController.getNightModle(context)) {
            tag2.iv_news_listview1_icon1.setAlpha(77);
            tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
            tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
            tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
            tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
        }else {
            tag2.iv_news_listview1_icon1.setAlpha(255);
            tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.white));
            tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
            tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
            tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
        }
        view.setTag(tag2);
        return view;
    }

    /**
     * Non-static inner holder for the single-image layout; fields are assigned only in initView2.
     */
    class Tag2 {
        LinearLayout relativelayout_have_image;
        ImageView iv_news_listview1_icon1;
        TextView tv_news_listview_title;
        TextView tv_news_listview1_visitcount;
        TextView tv_news_listview1_date;
        TextView view_line;
        TextView tv_num;
    }

    /**
     * Holder for the three-image layout; fields are assigned only in initView3.
     */
    private static class ViewHolder3{
        TextView news_title3, news_visitcount3, news_date3, view_line3;//标题；来源；日期; 分割线
        ImageView news_icon3_1, news_icon3_2, news_icon3_3;
        LinearLayout ll_have_image3;
    }

    /**
     * 过滤特殊字符
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // replaceAll takes a regex, but none of these characters is a regex metacharacter, so each
        // full-width mark is replaced literally with its ASCII counterpart; a null str throws
        // NullPointerException here.
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":"); //替换中文标号
        str = str.replaceAll("，", ",").replaceAll("；", ";")
                .replaceAll("？", "?").replaceAll("《", "<")
                .replaceAll("》", ">").replaceAll("（", "(")
                .replaceAll("）", ")");
        // After the swaps, 『 and 』 are deleted and the ends trimmed, so "【要闻】标题：内容！" becomes
        // "[要闻]标题:内容!".
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
