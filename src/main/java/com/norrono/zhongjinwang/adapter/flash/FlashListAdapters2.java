/*
 * Binds a two-type list of flash items: items whose type is "0" become news rows, and every other
 * item becomes an economic-calendar row with previous, predicted and actual values.
 * onMyBindViewHolder first applies the day or night background and divider colours, then fills in
 * text, colours and bold state from values read through FlashController, keyed by the item ID and
 * by one remembered position. Tapping a row changes its line limit or read state, writes those
 * values back, and calls notifyItemChanged so a later bind redraws it. Sharing a news row that has
 * a referral URL first fetches article detail through ThemeController, and the handler parses the
 * reply into flash_News before doshare passes it to UMShareManager; any other row shares a link
 * built from its ID straight away.
 */
package com.norrono.zhongjinwang.adapter.flash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView.MyZjwMultiTypeAdapter;
import com.talvonor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.talvonor.ptlrecyclerview.Utils.DebugTools;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FlashListAdapters2 extends MyZjwMultiTypeAdapter {
    protected String TAG = "FlashListAdapters2";
    /**
     * The ids from here to flash_share_icon are used only with the news layout. From view_line on,
     * the ids are used with the calendar layout.
     */
    int text_time1 = R.id.text_time1;
    int view_line1 = R.id.view_line1;
    int linearlayout_flash_news = R.id.linearlayout_flash_news;
    int tv_news_content = R.id.tv_news_content;
    int flash_share_icon = R.id.flash_share_icon;
    int view_line = R.id.view_line;
    int linearlayout_flash_calendar = R.id.linearlayout_flash_calendar;
    int flash_caijin_linearlayout = R.id.flash_caijin_linearlayout;
    int flash_share_icon2 = R.id.flash_share_icon2;
    int text_time = R.id.text_time;
    int text_effect = R.id.text_effect;
    int tv_economic_data_content = R.id.tv_economic_data_content;
    int tv_economic_data_before = R.id.tv_economic_data_before;
    int tv_economic_data_prediction = R.id.tv_economic_data_prediction;
    int tv_economic_data_result = R.id.tv_economic_data_result;

    /**
     * Both getLayoutId and onMyBindViewHolder cast every element of mDatas to FlashList, so the
     * list may hold no other element type.
     */
    public FlashListAdapters2(Context mContext, List<FlashList> mDatas) {
        super(mContext, mDatas, true);
    }

    @Override
    public int getLayoutId(Object item, int position) {
        // The literal is compared first, so a null type does not throw and falls through to the
        // calendar layout, the same as any type other than "0".
        if ("0".equals(((FlashList) item).getType())) {
            return R.layout.activity_flash_listview_news2;
        } else {
            return R.layout.activity_flash_listview_calendar2;
        }
    }

    @Override
    public void onMyBindViewHolder(ViewHolder holder, Object data, int position) {
        // The type test here must agree with getLayoutId, or a holder inflated from one layout
        // would be bound with the other layout's view ids.
        FlashList item = (FlashList) data;
        if ("0".equals(item.getType())) {
            DebugTools.printInfo(TAG, "----onMyBindViewHolder---------------------position="+position);
            // Static styling runs before data binding, and neither step sets views the other
            // touches. Swapping the two calls is harmless, but each pair must stay on its own
            // layout.
            initListViewItem1(holder, item);
            initListData1(holder, item,position);

        } else {
            initListViewItem2(holder, item);
            initListData2(holder, item,position);
        }


    }

    private void initListViewItem1(ViewHolder holder, FlashList data) {
        // Night mode is read again on every bind, so a theme change shows on rows as they are
        // rebound. Both modes use the same share drawable; only the divider and row background
        // colours differ.
        if (AboutController.getNightModle(mContext)) {
            holder.setBackgroundColor(view_line1, mContext.getResources().getColor(R.color.flash_listitem_line_night));
            holder.setImageDrawable(flash_share_icon, mContext.getResources().getDrawable(R.drawable.flash_share2));
            holder.setBackgroundColor(linearlayout_flash_news,mContext.getResources().getColor(R.color.flash_listitem_background_night));
        } else {
            holder.setBackgroundColor(view_line1, mContext.getResources().getColor(R.color.news_text_line_bai_news));
            holder.setImageDrawable(flash_share_icon, mContext.getResources().getDrawable(R.drawable.flash_share2));
            holder.setBackgroundColor(linearlayout_flash_news,mContext.getResources().getColor(R.color.white));
        }


    }
    private void initListViewItem2(ViewHolder holder, FlashList data) {
        // Mirrors initListViewItem1 with the calendar layout's divider, share icon and container
        // ids.
        if (AboutController.getNightModle(mContext)) {
            holder.setBackgroundColor(view_line, mContext.getResources().getColor(R.color.flash_listitem_line_night));
            holder.setImageDrawable(flash_share_icon2, mContext.getResources().getDrawable(R.drawable.flash_share2));
            holder.setBackgroundColor(linearlayout_flash_calendar,mContext.getResources().getColor(R.color.flash_listitem_background_night));
        } else {
            holder.setBackgroundColor(view_line, mContext.getResources().getColor(R.color.news_text_line_bai_news));
            holder.setImageDrawable(flash_share_icon2, mContext.getResources().getDrawable(R.drawable.flash_share2));
            holder.setBackgroundColor(linearlayout_flash_calendar,mContext.getResources().getColor(R.color.white));
        }


    }
    private void initListData1(ViewHolder holder, final FlashList flash, final int position) {
        //        布局1
        if("".equals(flash.getNews_ReferUrl())){
            // The content passes through Utils.replcText first and then StringFilter, which turns
            // full-width punctuation into ASCII and strips 『』, line breaks and <b> tags. The
            // eleven leading spaces indent the first line of text.
            holder.setText(tv_news_content,"           "+StringFilter(Utils.replcText(flash.getNews_Content())));
        }else{
            holder.setText(tv_news_content,"           "+ StringFilter(Utils.replcText(flash.getNews_Content())));
        }
        String time =flash.getUpdateTime();
        // When time is null, the regex step is skipped and null is passed on to
        // WhatDayUtil.getHoursMine and captured as f_time.
        if (time != null) {

            try {
                // The pattern captures the date and the clock time on either side of a literal
                // 'T', so a value shaped like "yyyy-MM-ddThh:mm:ss" becomes "yyyy-MM-dd hh:mm:ss".
                // Anything after the seconds, such as fractions or a zone, is dropped.
                Pattern pattern = Pattern
                        .compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                Matcher matcher = pattern.matcher(time);
                // The boolean from find() is ignored. When nothing matches, group(1) throws
                // IllegalStateException, which is caught below, and time keeps its raw value.
                matcher.find();
                time = matcher.group(1) + " " + matcher.group(2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        // Captured so the content click handler can redraw the time label with the same normalised
        // string without parsing it again.
        final String f_time = time;
        holder.setText(text_time1,WhatDayUtil.getHoursMine(time));
        // The time label and the news content both follow the font size setting returned by
        // NewsController.
        holder.setTextSize(text_time1,NewsController.getNewListFontSize(mContext));
        holder.setTextSize(tv_news_content,NewsController.getNewListFontSize(mContext));
        holder.setOnClickListener(flash_share_icon, new View.OnClickListener() { // 分享
            @Override
            public void onClick(View v) {


                // A non-empty referral URL routes sharing through an article-detail request. The
                // handler is passed with code 100, which matches the case 100 branch in handler
                // below, so the share happens only after the reply arrives.
                if (flash.getNews_ReferUrl() != null
                        && !flash.getNews_ReferUrl().isEmpty()) {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        ThemeController.getArticleDetail(flash.getNews_ReferUrl(),
                                handler, 100);
                    } else {
                        // With no network connection, the request is not made and only a short
                        // failure toast is shown.
                        Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    // Without a referral URL, the share goes out at once with a detail link built
                    // from the item ID, a "&type=1" suffix and the bundled logo bitmap. No image
                    // URL is passed.
                    String url = "http://m.newsapp.example/app/kxdetail.aspx?id="
                            + flash.getID();
                    String content =StringFilter(flash.getNews_Content());
                    UMShareManager.UMSendShare(
                            mContext,
                            "我正在看：" + content,
                            url + "&type=" + 1,
                            BitmapFactory.decodeResource(mContext
                                            .getResources(),
                                    R.drawable.logos), content,  null);

                }

            }
        });

        // The time label always uses the plainer colour (c9 at night, c7 by day). The content uses
        // the same colour only when News_Important is exactly "0"; any other value, null included,
        // selects c8 or c6.
        if (AboutController.getNightModle(mContext)) {
            holder.setTextColor(text_time1,mContext.getResources().getColor(R.color.flash_xw_c9));
            if("0".equals(flash.getNews_Important())){
                holder.setTextColor(tv_news_content,mContext.getResources().getColor(R.color.flash_xw_c9));
            }else{
                holder.setTextColor(tv_news_content,mContext.getResources().getColor(R.color.flash_xw_c8));
            }

        } else {
            holder.setTextColor(text_time1,mContext.getResources().getColor(R.color.flash_xw_c7));
            if("0".equals(flash.getNews_Important())){
                holder.setTextColor(tv_news_content,mContext.getResources().getColor(R.color.flash_xw_c7));
            }else{
                holder.setTextColor(tv_news_content,mContext.getResources().getColor(R.color.flash_xw_c6));
            }
        }
        // Two per-ID values drive the read state: a stored ID string, where null or empty means
        // the row has not been opened, and a line flag that picks between the 3-line and the
        // 10-line limit for opened rows.
        String myid = FlashController.getFlashID(mContext,flash.getID());
        boolean isFirstRead = FlashController.getFlashLines(mContext,flash.getID());
        if(myid==null || myid.isEmpty()){//未读过
            ((TextView)holder.getView(text_time1)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_news_content)).getPaint().setFakeBoldText(true);
        } else {
            // For an unread row the max-lines call is skipped, so the content keeps whatever limit
            // the layout or a recycled holder already gives it.
            if(isFirstRead) {
                holder.setTextMaxLines(tv_news_content,3);
            } else {
                holder.setTextMaxLines(tv_news_content,10);
            }
            ((TextView)holder.getView(text_time1)).getPaint().setFakeBoldText(false);
            ((TextView)holder.getView(tv_news_content)).getPaint().setFakeBoldText(false);

        }
        // A single position is remembered across all rows. The row at that position is drawn bold
        // once, until its check flag for that ID becomes true.
        int mposition =FlashController.getFlashPosition(mContext);
        if(mposition == position && !FlashController.getFlashChack(mContext,flash.getID()) ) {

            ((TextView)holder.getView(text_time1)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_news_content)).getPaint().setFakeBoldText(true);
            // Setting the check flag here means later binds of the same ID skip this block and
            // fall back to the read-state styling above.
            FlashController.setFlashChack(mContext,flash.getID(),true);
            DebugTools.printInfo(TAG,"----0----setOnClickListener----------FlashListAdapters2-->");
        }

        holder.setOnClickListener(tv_news_content, new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                // Values are read again at click time rather than taken from bind time, because
                // other clicks may have changed them since this holder was bound.
                String Type=flash.getType();
                boolean  isFirstRead = FlashController.getFlashLines(mContext,flash.getID());
                int mposition =FlashController.getFlashPosition(mContext);
                if (Type.equals("0")) {
                    // Line flag true: the row expands to 10 lines and the flag is cleared. A
                    // rebind is requested only when this row is not the remembered position;
                    // otherwise the direct setTextMaxLines call is the only visible change.
                    if(isFirstRead){
                        holder.setTextMaxLines(tv_news_content,10);
                        FlashController.setFlashLines(mContext,flash.getID(),false);
                        DebugTools.printInfo(TAG,"----1----setOnClickListener----------FlashListAdapters2-->");
                        if(mposition != position ){
                            // The rebind this requests happens in a later layout pass. By then
                            // setFlashPosition and setFlashID below have run, so the rebind sees
                            // the row as read and as the remembered position.
                            notifyItemChanged(position);
                            DebugTools.printInfo(TAG,"----1--1--setOnClickListener----------FlashListAdapters2-->");
                        }else{
                            DebugTools.printInfo(TAG,"----1--2--setOnClickListener----------FlashListAdapters2-->");
                        }
                    } else {
                        // Line flag false: the row collapses to 3 lines and both flags are set.
                        // The check flag keeps the once-only bold block above from firing on the
                        // rebind.
                        holder.setTextMaxLines(tv_news_content,3);
                        FlashController.setFlashChack(mContext,flash.getID(),true);
                        FlashController.setFlashLines(mContext,flash.getID(),true);
                        notifyItemChanged(position);
                        DebugTools.printInfo(TAG,"----2----setOnClickListener----------FlashListAdapters2-->");
                        ((TextView)holder.getView(tv_news_content)).getPaint().setFakeBoldText(false);
                        // The time text is reset from f_time while its paint is being switched to
                        // non-bold, so the new paint takes effect.
                        holder.setText(text_time1,WhatDayUtil.getHoursMine(f_time));
                        ((TextView)holder.getView(text_time1)).getPaint().setFakeBoldText(false);

                    }
                    // Recorded on every content tap, in both branches. The row ID is stored as its
                    // own value, so later binds find a non-empty ID and treat the row as read.
                    FlashController.setFlashPosition(mContext,position);
                    FlashController.setFlashID(mContext,flash.getID(),flash.getID());
                }
            }
        });
    }
    private void initListData2(ViewHolder holder,  final FlashList flash,final int position) {
        // The name is set here without indentation and set again further down with the indent that
        // suits the effect label, so only the later text is shown.
        holder.setText(tv_economic_data_content,Utils.replcText(flash.getFinance_Name()));
        holder.setTextSize(tv_economic_data_content,NewsController.getNewListFontSize(mContext));
        // Unlike the news row, the update time is passed to getHoursMine as is, without the 'T'
        // regex step.
        holder.setText(R.id.text_time,WhatDayUtil.getHoursMine(flash.getUpdateTime()));

        holder.setOnClickListener(flash_share_icon2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar rows always share directly with the ID-based link and the logo bitmap.
                // No article-detail request is made.
                String url = "http://m.newsapp.example/app/kxdetail.aspx?id=" + flash.getID();
                UMShareManager.UMSendShare(mContext, "我正在看：" + flash.getFinance_Name(),
                        url + "&type=" + 1, BitmapFactory.decodeResource(mContext
                                .getResources(), R.drawable.logos),
                        flash.getFinance_Name(),
                        null);
            }
        });
        holder.setText(tv_economic_data_before,"前值："+flash.getFinance_Before());
        holder.setText(tv_economic_data_result,"实际："+flash.getFinance_Result());
        // A null or empty prediction is shown as "--". The previous and actual values are shown as
        // they come, so null would appear as the text "null".
        if(!"".equals(flash.getFinance_Prediction()) && flash.getFinance_Prediction()!=null){
            holder.setText(tv_economic_data_prediction,"预期："+flash.getFinance_Prediction());
        }else{
            holder.setText(tv_economic_data_prediction,"预期：--");
        }



        if (AboutController.getNightModle(mContext)) {
            holder.setTextColor(text_time,mContext.getResources().getColor(R.color.flash_xw_c9));
        } else {
            holder.setTextColor(text_time,mContext.getResources().getColor(R.color.flash_xw_c7));
        }

        // An effect label is shown only for a non-null, non-empty Finance_Effect. Its presence
        // also selects the wider 28-space indent, against 11 spaces without it, so the name starts
        // further in while text_effect is visible.
        if(flash.getFinance_Effect()!=null && !flash.getFinance_Effect().isEmpty()){
            holder.getView(text_effect).setVisibility(View.VISIBLE);
            holder.setText(tv_economic_data_content,"                            "+Utils.replcText(flash.getFinance_Name()));

            if (AboutController.getNightModle(mContext)) {
                holder.setTextColor(text_effect,mContext.getResources().getColor(R.color.flash_c5));
                // The rank must parse as an integer. Ranks above 2 get the plainer colour (for
                // example "3" gives c9 at night), while null, empty, "1" or "2" give the stronger
                // c8, or c6 by day, on previous, prediction and name.
                if(flash.getFinance_Rank()!=null && !flash.getFinance_Rank().isEmpty() && Integer.parseInt(flash.getFinance_Rank())>2){
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c9));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c9));
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c9));
                }else{
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c8));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c8));
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c8));
                }
            } else {
                holder.setTextColor(text_effect,mContext.getResources().getColor(R.color.white));
                if(flash.getFinance_Rank()!=null && !flash.getFinance_Rank().isEmpty() && Integer.parseInt(flash.getFinance_Rank())>2){
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c7));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c7));
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c7));
                }else{
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c6));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c6));
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c6));
                }
            }

            if (AboutController.getNightModle(mContext)) {
                // Only the first two characters of the effect text choose the badge background and
                // the colour of the actual value. Any other prefix matches no case, so the text,
                // background and colour from an earlier bind stay in place.
                switch (flash.getFinance_Effect().substring(0,2)) {
                    case "利多":
                        holder.setText(text_effect,flash.getFinance_Effect());
                        holder.getView(text_effect).setBackground(mContext.getResources().getDrawable(R.drawable.flash_circle_bg_ldnight));
                        holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_xw_c9));
                        break;
                    case "利空":
                        holder.setText(text_effect,flash.getFinance_Effect());
                        holder.getView(text_effect).setBackground(mContext.getResources().getDrawable(R.drawable.flash_circle_bg_lknight));
                        holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_lk_night));
                        break;
                    case "影响":
                        holder.setText(text_effect,flash.getFinance_Effect());
                        holder.getView(text_effect).setBackground(mContext.getResources().getDrawable(R.drawable.flash_circle_bg_yxnight));
                        holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_yx_night));
                        break;
                }

            } else {
                switch (flash.getFinance_Effect().substring(0,2)) {
                    case "利多":
                        holder.setText(text_effect,flash.getFinance_Effect());
                        holder.getView(text_effect).setBackground(mContext.getResources().getDrawable(R.drawable.flash_circle_bg_ld));
                        holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_xw_c7));
                        break;
                    case "利空":
                        holder.setText(text_effect,flash.getFinance_Effect());
                        holder.getView(text_effect).setBackground(mContext.getResources().getDrawable(R.drawable.flash_circle_bg_lk));
                        holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_c3));
                        break;
                    case "影响":
                        holder.setText(text_effect,flash.getFinance_Effect());
                        holder.getView(text_effect).setBackground(mContext.getResources().getDrawable(R.drawable.flash_circle_bg_yx));
                        holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_c4));
                        break;
                }
            }
        }else{
            // Without an effect, the label is hidden and all four value views, including the
            // actual value, take one rank-based colour. Ranks above 2 use c9 at night or c7 by
            // day; other ranks use c8 or c6.
            holder.getView(text_effect).setVisibility(View.GONE);
            holder.setText(tv_economic_data_content,"           "+Utils.replcText(flash.getFinance_Name()));
            if(flash.getFinance_Rank()!=null && !flash.getFinance_Rank().isEmpty() && Integer.parseInt(flash.getFinance_Rank())>2){
                if (AboutController.getNightModle(mContext)) {
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c9));
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c9));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c9));
                    holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_xw_c9));
                } else {
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c7));
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c7));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c7));
                    holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_xw_c7));
                }
            }else{
                if (AboutController.getNightModle(mContext)) {
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c8));
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c8));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c8));
                    holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_xw_c8));
                } else {
                    holder.setTextColor(tv_economic_data_content,mContext.getResources().getColor(R.color.flash_xw_c6));
                    holder.setTextColor(tv_economic_data_before,mContext.getResources().getColor(R.color.flash_xw_c6));
                    holder.setTextColor(tv_economic_data_prediction,mContext.getResources().getColor(R.color.flash_xw_c6));
                    holder.setTextColor(tv_economic_data_result,mContext.getResources().getColor(R.color.flash_xw_c6));
                }
            }

        }


        // Uses the same ID-keyed read marker as news rows. All five text views of the calendar row
        // switch bold state together.
        String myid = FlashController.getFlashID(mContext,flash.getID());
        if(myid==null || myid.isEmpty()) {//未读过
            DebugTools.printInfo(TAG,"---b-0-2---setOnClickListener----------FlashListAdapters2-->");
            ((TextView)holder.getView(text_time)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_content)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_before)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_prediction)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_result)).getPaint().setFakeBoldText(true);

        } else {
            DebugTools.printInfo(TAG,"---b-0-1---setOnClickListener----------FlashListAdapters2-->");
            ((TextView)holder.getView(text_time)).getPaint().setFakeBoldText(false);
            ((TextView)holder.getView(tv_economic_data_content)).getPaint().setFakeBoldText(false);
            ((TextView)holder.getView(tv_economic_data_before)).getPaint().setFakeBoldText(false);
            ((TextView)holder.getView(tv_economic_data_prediction)).getPaint().setFakeBoldText(false);
            ((TextView)holder.getView(tv_economic_data_result)).getPaint().setFakeBoldText(false);

        }
        // Same once-only emphasis as news rows: the remembered position is drawn bold until its
        // check flag is set, which happens right after.
        int mposition =FlashController.getFlashPosition(mContext);
        if(mposition == position && !FlashController.getFlashChack(mContext,flash.getID()) ) {
            DebugTools.printInfo(TAG,"---b-0-3---setOnClickListener----------FlashListAdapters2-->");
            ((TextView)holder.getView(text_time)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_content)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_before)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_prediction)).getPaint().setFakeBoldText(true);
            ((TextView)holder.getView(tv_economic_data_result)).getPaint().setFakeBoldText(true);

            FlashController.setFlashChack(mContext,flash.getID(),true);
        }

        // The whole calendar container takes the tap, not just the name text, and it never changes
        // the line limit; only the bold state and flags change.
        holder.setOnClickListener(flash_caijin_linearlayout,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String Type=flash.getType();
                boolean  isFirstRead = FlashController.getFlashLines(mContext,flash.getID());
                int mposition =FlashController.getFlashPosition(mContext);
                // Only non-"0" types act here, which mirrors the type test in onMyBindViewHolder.
                if (!Type.equals("0")) {
                    if(isFirstRead){
                        DebugTools.printInfo(TAG,"---b-1----setOnClickListener----------FlashListAdapters2-->");
                        // Line flag true: the flag is cleared, and a rebind is requested only when
                        // this row is not the remembered position.
                        if(mposition != position){
                            DebugTools.printInfo(TAG,"---b-1-1---setOnClickListener----------FlashListAdapters2-->");
                            notifyItemChanged(position);
                        }
                        FlashController.setFlashLines(mContext,flash.getID(),false);
                    } else {
                        DebugTools.printInfo(TAG,"---b-2----setOnClickListener----------FlashListAdapters2-->");
                        // Line flag false: both flags are set and the row is drawn non-bold at
                        // once. The texts are written again so the changed paint shows before the
                        // requested rebind runs.
                        FlashController.setFlashChack(mContext,flash.getID(),true);
                        FlashController.setFlashLines(mContext,flash.getID(),true);
                        ((TextView)holder.getView(text_time)).getPaint().setFakeBoldText(false);
                        ((TextView)holder.getView(R.id.tv_economic_data_content)).getPaint().setFakeBoldText(false);
                        ((TextView)holder.getView(tv_economic_data_before)).getPaint().setFakeBoldText(false);
                        ((TextView)holder.getView(tv_economic_data_prediction)).getPaint().setFakeBoldText(false);
                        ((TextView)holder.getView(tv_economic_data_result)).getPaint().setFakeBoldText(false);
                        holder.setText(text_time,WhatDayUtil.getHoursMine(flash.getUpdateTime()));

                        // Repeats the indent choice from the bind, so the text keeps room for a
                        // visible effect label.
                        if(flash.getFinance_Effect()!=null && !flash.getFinance_Effect().isEmpty()){
                            holder.setText(tv_economic_data_content,"                            "+Utils.replcText(flash.getFinance_Name()));
                        } else {
                            holder.setText(tv_economic_data_content,"           "+Utils.replcText(flash.getFinance_Name()));
                        }
                        holder.setText(tv_economic_data_before,"前值："+flash.getFinance_Before());
                        holder.setText(tv_economic_data_result,"实际："+flash.getFinance_Result());
                        if(!"".equals(flash.getFinance_Prediction()) && flash.getFinance_Prediction()!=null){
                            holder.setText(tv_economic_data_prediction,"预期："+flash.getFinance_Prediction());
                        } else {
                            holder.setText(tv_economic_data_prediction,"预期：--");
                        }
                        notifyItemChanged(position);
                    }
                    // As with news rows, the position and the self-valued ID are stored after any
                    // notifyItemChanged call, before the deferred rebind reads them.
                    FlashController.setFlashPosition(mContext,position);
                    FlashController.setFlashID(mContext,flash.getID(),flash.getID());
                }
            }
        });
    }
    /**
     * Holds the last parsed article-detail reply. It is written only by the handler and read only
     * by doshare.
     */
    private Flash_News flash_News;
    /**
     * With no article image, the bundled logo bitmap is sent and image_url stays null. With an
     * image, the bitmap stays null and only image_url is sent. If flash_News is null, the logo is
     * decoded but nothing is shared.
     */
    protected void doshare() {
        String image_url = null;
        Bitmap bitmap = null;
        if (flash_News == null || flash_News.getArt_Image() == null
                || "".equals(flash_News.getArt_Image())) {
            image_url = null;
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.logos);
        } else {
            // Art_Image may list several images separated by commas; only the first is used. For
            // example "a.jpg,b.jpg" yields "a.jpg", and "a.jpg" alone is used whole.
            if (flash_News.getArt_Image().indexOf(",") > -1)
                image_url = flash_News.getArt_Image().substring(0,
                        flash_News.getArt_Image().indexOf(","));
            else
                image_url = flash_News.getArt_Image();
        }

        if (flash_News != null) {
            // The share carries the article title, the article's own share URL with "&type=1"
            // appended, and Art_Docu_Reader as the text body.
            UMShareManager.UMSendShare(
                    mContext,
                    "我正在看：" + flash_News.getArt_Title(),
                    flash_News.getShareUrl() + "&type=" + 1,
                    bitmap, flash_News.getArt_Docu_Reader(), image_url);

        }

    }

    // 收到文章详情后进行分享
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what code 100 is handled; any other code is ignored.
            switch (msg.what) {
                case 100: {
                    // 下载成功
                    String result = msg.obj.toString();
                    // The reply object is turned into a string and parsed into flash_News before
                    // doshare reads it, so the two steps must stay in this order.
                    flash_News = JsonUtil.getFlasNews(result);
                    doshare();
                    break;
                }
                default: {

                    break;
                }
            }
        }

    };

    /**
     * 过滤特殊字符
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Each full-width punctuation mark is replaced with its ASCII form, so "【要闻】美元！" becomes
        // "[要闻]美元!". None of these characters are regex metacharacters, so replaceAll acts as a
        // literal replacement. str must not be null.
        String str_2 = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":")
                .replaceAll("，", ",").replaceAll("；", ";")
                .replaceAll("？", "?").replaceAll("《", "<")
                .replaceAll("》", ">").replaceAll("（", "(")
                .replaceAll("）", ")");
        // The character class removes every '『', '』' and line break one at a time, and the
        // alternatives remove whole "<b>" and "</b>" tags. Other spaces, letters and the '<' and
        // '>' produced from 《 and 》 are kept.
        String regEx = "[『』\n\r]|</?b>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str_2);
        // Trim runs after the removal, so it only affects characters the pattern left behind.
        // Line breaks are already gone at this point.
        return m.replaceAll("").trim();
    }
}
