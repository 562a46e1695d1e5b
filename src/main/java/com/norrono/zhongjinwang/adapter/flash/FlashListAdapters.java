/*
 * Fills a list with two kinds of flash rows: news rows for items whose type is "0" and
 * economic-data rows for every other type, each with its own layout and view holder. getView picks
 * the layout by type and styles the row from shared settings: font size from NewsController, day
 * or night colours from AboutController, and bold or plain text from per-item read state plus a
 * stored last-clicked position, both kept through FlashController. Row click listeners update that
 * read state and call notifyDataSetChanged so the other visible rows re-render. Sharing either
 * goes straight to UMShareManager with a link built from the item ID and the app logo, or, for
 * news with a refer URL, fetches article detail through ThemeController; the reply arrives on the
 * handler as message 100, is parsed into a Flash_News and then shared by doshare.
 */
package com.norrono.zhongjinwang.adapter.flash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norrono.zhongjinwang.view.about.JustifyTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FlashListAdapters extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing rows; may be null, in which case getCount reports 0. getView and the click listeners
     * index it directly by position, so it must hold at least getCount() entries.
     */
    private List<FlashList> flashs;
    /**
     * Last article detail parsed by the handler; written by the handler and read only by doshare,
     * and replaced on every reply.
     */
    private Flash_News flash_News;
    /**
     * Keeps the caller's list reference as-is, so later changes to that list show after
     * notifyDataSetChanged or setFlashs.
     */
    public FlashListAdapters(Context context, List<FlashList> flashs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.flashs = flashs;
    }

    /**
     * Swaps in a new list and notifies so the list view re-queries getCount and getView.
     */
    public void setFlashs(List<FlashList> flashs) {
        this.flashs = flashs;
        notifyDataSetChanged();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * handleMessage and the share it triggers run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Matches the what value 100 passed to ThemeController.getArticleDetail in the
                // share click; msg.obj is expected to be the JSON reply, and toString would throw
                // on a null obj.
                case 100:
                    String result = msg.obj.toString();
                    flash_News = JsonUtil.getFlasNews(result);
                    // Must follow the assignment above, since doshare reads flash_News rather than
                    // taking an argument.
                    doshare();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Picks either an image URL or the bundled logo bitmap, never both, then shares the article
     * title, share URL and reader text; if no detail was parsed nothing is shared.
     */
    protected void doshare() {
        Bitmap bitmap = null;
        String image_url = null;
        // A non-empty Art_Image may hold several URLs; only the part before the first comma is
        // used, e.g. "a.jpg,b.jpg" gives "a.jpg", while "a.jpg" is used whole. With an empty or
        // null value the logo bitmap is used and image_url stays null.
        if (flash_News != null && flash_News.getArt_Image() != null && (!"".equals(flash_News.getArt_Image()))) {
            if (flash_News.getArt_Image().indexOf(",") > -1){
                image_url = flash_News.getArt_Image().substring(0,flash_News.getArt_Image().indexOf(","));
            }else {
                image_url = flash_News.getArt_Image();
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logos);
        }
        // The share URL gets "&type=1" appended, the same suffix the direct-share paths in getView
        // add to their built links.
        if (flash_News != null) {
            //分享数据的内容、标题等，点击图标时进行的分享
            UMShareManager.UMSendShare(context, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1", bitmap, flash_News.getArt_Docu_Reader(),image_url);
        }
    }
    /**
     * Null list counts as empty, which keeps getView from being called with no data.
     */
    @Override
    public int getCount() {
        return flashs != null ? flashs.size() : 0;
    }

    /**
     * Rows are read directly from flashs inside getView, so no item object is handed out here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The position doubles as the row ID; IDs are not stable across list replacement.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a row for the given position: a freshly inflated layout chosen by the item's type,
     * filled with text, coloured for day or night, bolded by read state, and given click listeners
     * that share the item or update its read state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Final so the click listeners can read it later; they use its ID even when they re-read
        // other fields from flashs.
        final FlashList flash = flashs.get(position);
        // Type "0" selects the news layout; any other value, including null, falls to the
        // economic-data layout.
        if("0".equals(flash.getType())){
            view = initListViewItem1(convertView);
            final ViewHolderIsNews tag = (ViewHolderIsNews) view.getTag();
            // Both branches set the same text: a run of leading spaces followed by the content
            // after Utils.replcText and StringFilter, which swaps full-width punctuation and
            // strips bold tags and line breaks.
            if("".equals(flash.getNews_ReferUrl())){
                tag.tv_news_content.setText(  "           "+StringFilter(Utils.replcText(flash.getNews_Content())));
            }else {
                tag.tv_news_content.setText(  "           "+StringFilter(Utils.replcText(flash.getNews_Content())));
            }
            String time = flash.getUpdateTime();
            if(time != null){
                try{
                    // Pulls the date and time out of a value shaped like "Y-M-DTh:m:s", giving
                    // "Y-M-D h:m:s"; e.g. "1-2-3T4:5:6.7" becomes "1-2-3 4:5:6", and anything
                    // after the seconds is dropped.
                    Pattern p=Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
                    Matcher m=p.matcher(time);
                    // If nothing matches, find returns false and group throws
                    // IllegalStateException, which is caught, so the raw UpdateTime string is
                    // passed on unchanged.
                    m.find();
                    time = m.group(1)+" "+m.group(2);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            // A null UpdateTime skips the parsing above and is handed to WhatDayUtil.getHoursMine
            // as null.
            tag.text_time1.setText(WhatDayUtil.getHoursMine(time));

            tag.text_time1.setTextSize(NewsController.getNewListFontSize(context));
            tag.tv_news_content.setTextSize(NewsController.getNewListFontSize(context));
            //点击快讯Icon  分享
            tag.flash_share_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Reads the item again from flashs at click time. With a non-empty refer
                        // URL the article detail is fetched and shared later via the handler and
                        // doshare; with no network a failure toast is shown and nothing is
                        // fetched.
                        if(flashs.get(position).getNews_ReferUrl() !=null && !flashs.get(position).getNews_ReferUrl().isEmpty() ){
                            if(NetworkUtil.isNetworkConnected(context)){
                                ThemeController.getArticleDetail(flashs.get(position).getNews_ReferUrl(), handler, 100);
                            }else{
                                Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // Without a refer URL the share uses a detail link built from the item
                            // ID, the filtered content as both title suffix and text, and the logo
                            // bitmap, with no image URL.
                            String url = "http://m.flashnews.example/app/kxdetail.aspx?id="+flashs.get(position).getID();
                            String content = StringFilter(flashs.get(position).getNews_Content());
                            UMShareManager.UMSendShare(context, "我正在看："+content, url + "&type=1",  BitmapFactory.decodeResource(context.getResources(), R.drawable.logos), content, null);
                        }
                }
            });

            // In both modes the time uses one colour and the content uses the same colour when
            // Important is "0"; any other Important value, including null, gets the second colour.
            if(AboutController.getNightModle(context)){
                tag.text_time1.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                if("0".equals(flash.getNews_Important())){
                    tag.tv_news_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                }else {
                    tag.tv_news_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                }
            }else {
                tag.text_time1.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                if("0".equals(flash.getNews_Important())){
                    tag.tv_news_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                }else {
                    tag.tv_news_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                }
            }


            // A non-empty stored ID marks the item as already clicked (it is written by the row
            // click below). Clicked rows show plain text and take their line limit from
            // getFlashLines; never-clicked rows show bold text and keep the layout's line limit.
            String myid = FlashController.getFlashID(context,flash.getID());
            boolean isFirstRead = FlashController.getFlashLines(context,flash.getID());
            // getFlashLines true means collapsed to 3 lines, false means expanded to 10, as the
            // click listener sets it.
            if(myid != null && !myid.isEmpty()){
                if(isFirstRead){//true为折叠
                    tag.tv_news_content.setMaxLines(3);
                }else {//false为展开
                    tag.tv_news_content.setMaxLines(10);
                }
                tag.text_time1.getPaint().setFakeBoldText(false);
                tag.tv_news_content.getPaint().setFakeBoldText(false);
            }else {
                tag.text_time1.getPaint().setFakeBoldText(true);
                tag.tv_news_content.getPaint().setFakeBoldText(true);

            }

            /**
             * 将被点击的item 条目 赋值为黑色
             */
            int mposition  = FlashController.getFlashPosition(context);
            // The last-clicked row is bolded once while its check flag is false; the flag is then
            // set true, so later renders of that row fall back to the read-state rule above.
            if(mposition == position){
                if(!FlashController.getFlashChack(context,flash.getID())){
                    tag.text_time1.getPaint().setFakeBoldText(true);
                    tag.tv_news_content.getPaint().setFakeBoldText(true);
                    FlashController.setFlashChack(context,flash.getID(),true); //将值重新赋值一下，因为下次调用这个item的时候
                }
            }

            //添加点击事件
            tag.tv_news_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type is re-read from the current list at click time; the branch below only
                    // acts when it is still "0".
                    String Type = flashs.get(position).getType();
                    boolean isFirstRead = FlashController.getFlashLines(context,flash.getID());

                    int mposition  = FlashController.getFlashPosition(context);
                    if(Type.equals("0")){
                        // Toggle: a collapsed row expands to 10 lines and is stored as expanded;
                        // an expanded row collapses to 3 lines, refreshes the list, and is stored
                        // as collapsed with its check flag set.
                        if(isFirstRead){//true
                            tag.tv_news_content.setMaxLines(10);

                            // Re-running getView for the visible rows lets the previously clicked
                            // row lose its bold state; clicking the same row again skips the
                            // refresh.
                            if(mposition != position){
                                notifyDataSetChanged(); //判断position 去除掉以前位置的加粗操作
                            }
                            FlashController.setFlashLines(context,flash.getID(),false);
                        }else {//false

                            // The view's line limit is changed directly so the clicked row updates
                            // even before the refresh re-reads the stored state.
                            tag.tv_news_content.setMaxLines(3);
                            notifyDataSetChanged();
                            FlashController.setFlashChack(context,flash.getID(),true);
                            FlashController.setFlashLines(context,flash.getID(),true);
                        }

                        // Recording the position and ID is what makes this row count as read in
                        // later getView passes; both happen for either toggle direction.
                        FlashController.setFlashPosition(context,position);
                        FlashController.setFlashID(context,flash.getID(),flash.getID());
                    }
                }
            });

        }else{
            // Economic-data rows: name, time, previous/actual/expected values, an optional effect
            // label, colours chosen by Rank and Effect, and bolding by the same read-state rules
            // as news.
            view = initListViewItem2(convertView);
            ViewHolderIsEconomicData holderEconomicData = (ViewHolderIsEconomicData) view.getTag();
            // This text is overwritten below by a padded version in both the Effect and no-Effect
            // branches; only the font size set next carries over.
            holderEconomicData.tv_economic_data_content.setText(Utils.replcText(flash.getFinance_Name()));
            holderEconomicData.tv_economic_data_content.setTextSize(NewsController.getNewListFontSize(context));

            // Unlike news rows, the raw UpdateTime goes to WhatDayUtil.getHoursMine without the
            // T-splitting step.
            holderEconomicData.text_time.setText(WhatDayUtil.getHoursMine(flash.getUpdateTime()));

            //添加点击事件  点分享才处理
            holderEconomicData.flash_share_icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Economic rows always share directly with a link built from the item ID, the
                    // Finance_Name as title suffix and text, and the logo bitmap.
                    String url = "http://m.flashnews.example/app/kxdetail.aspx?id="+flashs.get(position).getID();
                    UMShareManager.UMSendShare(context, "我正在看："+flashs.get(position).getFinance_Name(), url + "&type=1",  BitmapFactory.decodeResource(context.getResources(), R.drawable.logos), flashs.get(position).getFinance_Name(), null);
                }
            });

            // Previous and actual values are shown with their label prefixes as given, including
            // the text "null" when a value is null.
            holderEconomicData.tv_economic_data_before.setText("前值：" + flash.getFinance_Before());
            holderEconomicData.tv_economic_data_result.setText("实际：" + flash.getFinance_Result());

            // An empty or null prediction is shown as "--" after the label.
            if ("".equals(flash.getFinance_Prediction())|| flash.getFinance_Prediction() == null) {
                holderEconomicData.tv_economic_data_prediction.setText("预期：" + "--");
            } else {
                holderEconomicData.tv_economic_data_prediction.setText("预期：" + flash.getFinance_Prediction());
            }
            if(AboutController.getNightModle(context)){
                holderEconomicData.text_time.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
            }else {
                holderEconomicData.text_time.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
            }

            //有Effect字段时显示 利多/利空/影响 标签，并按Rank和Effect设置颜色
            if(flash.getFinance_Effect() !=null && ! flash.getFinance_Effect().isEmpty()){
                // With an Effect present the label is shown and the name gets a longer run of
                // leading spaces than in the no-Effect branch.
                holderEconomicData.text_effect.setVisibility(View.VISIBLE);
                holderEconomicData.tv_economic_data_content.setText(  "                            "+Utils.replcText(flash.getFinance_Name()));
                //根据等级, 设置文字的颜色
                if(AboutController.getNightModle(context)){
                    holderEconomicData.text_effect.setTextColor(context.getResources().getColor(R.color.flash_c5));
                    // Rank, when non-empty, must be integer text, since it goes through
                    // Integer.parseInt; Rank above 2 gets the same colour as the time in this
                    // mode, Rank 2 or below or empty gets the second colour. The result value is
                    // coloured by the Effect switch instead.
                    if(flash.getFinance_Rank() != null && !flash.getFinance_Rank().isEmpty() && Integer.parseInt(flash.getFinance_Rank()) > 2){
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                    }else {
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                    }
                }else {
                    holderEconomicData.text_effect.setTextColor(context.getResources().getColor(R.color.white));
                    if(flash.getFinance_Rank() != null && !flash.getFinance_Rank().isEmpty() && Integer.parseInt(flash.getFinance_Rank()) > 2){
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                    }else {
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                    }
                }

                //根据effect的内容改变
                if(AboutController.getNightModle(context)){
                    // The first two characters of Effect pick the label background and result
                    // colour; Effect must be at least two characters long for substring(0, 2). A
                    // prefix other than the three cases leaves the label background and result
                    // colour at the layout defaults, as the label text is also left unset.
                    switch (flash.getFinance_Effect().substring(0, 2)) {
                        case "利多":
                            holderEconomicData.text_effect.setText( flash.getFinance_Effect());
                            holderEconomicData.text_effect.setBackground(context.getResources().getDrawable(R.drawable.flash_circle_bg_ldnight));
                            holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                            break;
                        case "利空":
                            holderEconomicData.text_effect.setText(flash.getFinance_Effect());
                            holderEconomicData.text_effect.setBackground(context.getResources().getDrawable(R.drawable.flash_circle_bg_lknight));
                            holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_lk_night));
                            break;
                        case "影响":
                            holderEconomicData.text_effect.setText(flash.getFinance_Effect());
                            holderEconomicData.text_effect.setBackground(context.getResources().getDrawable(R.drawable.flash_circle_bg_yxnight));
                            holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_yx_night));
                            break;
                    }
                }else {
                    // Same three cases as night mode, with the day-mode backgrounds and result
                    // colours.
                    switch (flash.getFinance_Effect().substring(0, 2)) {
                        case "利多":
                            holderEconomicData.text_effect.setText( flash.getFinance_Effect());
                            holderEconomicData.text_effect.setBackground(context.getResources().getDrawable(R.drawable.flash_circle_bg_ld));
                            holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                            break;
                        case "利空":
                            holderEconomicData.text_effect.setText(flash.getFinance_Effect());
                            holderEconomicData.text_effect.setBackground(context.getResources().getDrawable(R.drawable.flash_circle_bg_lk));
                            holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_c3));
                            break;
                        case "影响":
                            holderEconomicData.text_effect.setText(flash.getFinance_Effect());
                            holderEconomicData.text_effect.setBackground(context.getResources().getDrawable(R.drawable.flash_circle_bg_yx));
                            holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_c4));
                            break;
                    }
                }

            }else {
                // With no Effect the label is hidden and the result value is coloured together
                // with the other three fields by Rank alone.
                holderEconomicData.text_effect.setVisibility(View.GONE);
                holderEconomicData.tv_economic_data_content.setText(  "           "+Utils.replcText(flash.getFinance_Name()));
                // Same Rank rule as the Effect branch, e.g. Rank "3" picks the c9/c7 colour and
                // Rank "1" or an empty Rank picks c8/c6.
                if(flash.getFinance_Rank() != null && !flash.getFinance_Rank().isEmpty() && Integer.parseInt(flash.getFinance_Rank()) > 2){
                    if(AboutController.getNightModle(context)){
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                        holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_xw_c9));
                    }else {
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                        holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_xw_c7));
                    }

                }else {
                    if(AboutController.getNightModle(context)){
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                        holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_xw_c8));
                    }else {
                        holderEconomicData.tv_economic_data_content.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                        holderEconomicData.tv_economic_data_before.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                        holderEconomicData.tv_economic_data_prediction.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                        holderEconomicData.tv_economic_data_result.setTextColor(context.getResources().getColor(R.color.flash_xw_c6));
                    }
                }

            }

            // Same read-state bolding as news rows, applied to all five text fields; there is no
            // line limit to restore for this layout.
            String myid = FlashController.getFlashID(context,flash.getID());
            if(myid != null && !myid.isEmpty()){
                holderEconomicData.text_time.getPaint().setFakeBoldText(false);
                holderEconomicData.tv_economic_data_content.getPaint().setFakeBoldText(false);
                holderEconomicData.tv_economic_data_before.getPaint().setFakeBoldText(false);
                holderEconomicData.tv_economic_data_prediction.getPaint().setFakeBoldText(false);
                holderEconomicData.tv_economic_data_result.getPaint().setFakeBoldText(false);
            }else {
                holderEconomicData.text_time.getPaint().setFakeBoldText(true);
                holderEconomicData.tv_economic_data_content.getPaint().setFakeBoldText(true);
                holderEconomicData.tv_economic_data_before.getPaint().setFakeBoldText(true);
                holderEconomicData.tv_economic_data_prediction.getPaint().setFakeBoldText(true);
                holderEconomicData.tv_economic_data_result.getPaint().setFakeBoldText(true);
            }

            // Same one-time bolding of the last-clicked row as the news branch, guarded by the
            // same per-ID check flag.
            int mposition  = FlashController.getFlashPosition(context);
            if(mposition == position){
                if(!FlashController.getFlashChack(context,flash.getID())){
                    holderEconomicData.text_time.getPaint().setFakeBoldText(true);
                    holderEconomicData.tv_economic_data_content.getPaint().setFakeBoldText(true);
                    holderEconomicData.tv_economic_data_before.getPaint().setFakeBoldText(true);
                    holderEconomicData.tv_economic_data_prediction.getPaint().setFakeBoldText(true);
                    holderEconomicData.tv_economic_data_result.getPaint().setFakeBoldText(true);
                    FlashController.setFlashChack(context,flash.getID(),true); //将值重新赋值一下，因为下次调用这个item的时候
                }
            }

            // The whole row area is clickable here, not the text; it toggles the stored read state
            // like the news click but changes no line limits.
            holderEconomicData.flash_caijin_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Type = flashs.get(position).getType();
                    boolean isFirstRead = FlashController.getFlashLines(context,flash.getID());
                    int mposition  = FlashController.getFlashPosition(context);
                    // Type is re-read from the current list; the listener only acts when the item
                    // is still not a news item.
                    if(!Type.equals("0")){
                        // Stored as collapsed: mark expanded, refreshing only if a different row
                        // was clicked last so that row loses its bolding.
                        if(isFirstRead){
                            if(mposition != position){
                                notifyDataSetChanged(); //我是得到的以前的 position
                            }
                            FlashController.setFlashLines(context,flash.getID(),false);
                        }else {
                            // Stored as expanded: refresh, set the check flag, and mark collapsed
                            // again.
                            notifyDataSetChanged();
                            FlashController.setFlashChack(context,flash.getID(),true);
                            FlashController.setFlashLines(context,flash.getID(),true);
                        }

                        // Recording position and ID makes this row count as read in the next
                        // getView pass, for either toggle direction.
                        FlashController.setFlashPosition(context,position);
                        FlashController.setFlashID(context,flash.getID(),flash.getID());
                    }

                }
            });

        }

        return view;
    }

    /**
     * Inflates a new news row on every call and attaches its holder as the view tag, which getView
     * reads straight back; the divider and background follow night mode, and the share icon uses
     * the same drawable in both modes.
     */
    private View initListViewItem1(View convertView) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied against the list.
        View view = inflater.inflate(R.layout.activity_flash_listview_news, null);
        ViewHolderIsNews tag = new ViewHolderIsNews();
        tag.text_time1 = (TextView) view.findViewById(R.id.text_time1);
        tag.view_line1 = view.findViewById(R.id.view_line1);
        tag.linearlayout_flash_news = (LinearLayout) view.findViewById(R.id.linearlayout_flash_news);
        tag.tv_news_content = (JustifyTextView) view.findViewById(R.id.tv_news_content);
        tag.flash_share_icon = (ImageView) view.findViewById(R.id.flash_share_icon);
        if (AboutController.getNightModle(context)) {
            tag.view_line1.setBackgroundColor(context.getResources().getColor(R.color.flash_listitem_line_night));
            tag.flash_share_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_share2));
            tag.linearlayout_flash_news.setBackgroundColor(context.getResources().getColor(R.color.flash_listitem_background_night));
        } else {
            tag.view_line1.setBackgroundColor(context.getResources().getColor(R.color.news_text_line_bai_news));
            tag.flash_share_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_share2));
            tag.linearlayout_flash_news.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // getView casts this tag back to ViewHolderIsNews, so the tag must be set before the view
        // is returned.
        view.setTag(tag);
        return view;
    }


    /**
     * Holds the lookups for one news row so getView can fill it without searching the view tree
     * again.
     */
    private static class ViewHolderIsNews {
        //新闻
        TextView text_time1;
        View view_line1;//黑白线
        JustifyTextView tv_news_content;
        LinearLayout linearlayout_flash_news;
        ImageView flash_share_icon;
    }

    /**
     * Inflates a new economic-data row each call, looks up its nine child views, styles the
     * divider, share icon and background for day or night, and stores the holder as the tag.
     */
    private View initListViewItem2(View convertView) {
        // Inflated without a parent, as for news rows.
        View view = inflater.inflate(R.layout.activity_flash_listview_calendar, null);
        ViewHolderIsEconomicData tag2 = new ViewHolderIsEconomicData();
        tag2.view_line = view.findViewById(R.id.view_line);
        tag2.linearlayout_flash_calendar = (LinearLayout) view.findViewById(R.id.linearlayout_flash_calendar);
        tag2.flash_caijin_linearlayout = (LinearLayout) view.findViewById(R.id.flash_caijin_linearlayout);

        tag2.flash_share_icon2 = (ImageView) view.findViewById(R.id.flash_share_icon2);


        tag2.text_time = (TextView) view.findViewById(R.id.text_time);
        tag2.text_effect = (TextView) view.findViewById(R.id.text_effect);
        tag2.tv_economic_data_content = (TextView) view.findViewById(R.id.tv_economic_data_content);

        tag2.tv_economic_data_before = (TextView) view.findViewById(R.id.tv_economic_data_before);
        tag2.tv_economic_data_prediction = (TextView) view.findViewById(R.id.tv_economic_data_prediction);
        tag2.tv_economic_data_result = (TextView) view.findViewById(R.id.tv_economic_data_result);
        if (AboutController.getNightModle(context)) {
            tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.flash_listitem_line_night));
            tag2.flash_share_icon2.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_share2));
            tag2.linearlayout_flash_calendar.setBackgroundColor(context.getResources().getColor(R.color.flash_listitem_background_night));
        } else {
            tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.news_text_line_bai_news));
            tag2.flash_share_icon2.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_share2));
            tag2.linearlayout_flash_calendar.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // getView casts this tag to ViewHolderIsEconomicData.
        view.setTag(tag2);
        return view;
    }


    /**
     * Holds the lookups for one economic-data row; flash_caijin_linearlayout is the area that
     * receives the read-state click.
     */
    private static class ViewHolderIsEconomicData {

        //财经日历
        TextView text_time, text_effect;
        View view_line;
        TextView tv_economic_data_content, tv_economic_data_before, tv_economic_data_prediction, tv_economic_data_result;
        LinearLayout linearlayout_flash_calendar, flash_caijin_linearlayout;
        ImageView flash_share_icon2;
    }

    /**
     * 将内容中的全角符号替换为半角，并去除『』、换行及 <b> 标签
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Each replaced character is plain in regex terms, so every replaceAll acts as a literal
        // swap; a null str throws NullPointerException. Example: "【A】：B，C" becomes "[A]:B,C".
        String str2 = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";").replaceAll("？","?")
                .replaceAll("《","<").replaceAll("》",">").replaceAll("（","(").replaceAll("）",")");

        // Removes 『 and 』, newlines and carriage returns, and both "<b>" and "</b>"; e.g.
        // "<b>x</b>\n" becomes "x".
        String regEx = "[『』\n\r]|</?b>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str2);
        // The trim after removal drops any spaces left at either end once line breaks and tags are
        // gone.
        return m.replaceAll("").trim();
    }

}
