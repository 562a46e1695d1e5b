/*
 * Binds flash news items to list rows in one of three layouts: event rows when the type is "1",
 * and for other items one of two message layouts depending on whether News_ImageUrl is empty.
 * getView reuses the passed view only when it contains the date view id that is unique to the
 * needed layout. Otherwise it inflates a fresh one through initItem1, initItem2 or initItem3, each
 * of which caches the child views in a Tag object set as the view's tag. Event rows are coloured
 * from their rank and effect text; message content is normalised by StringFilter before display.
 */
package com.norrono.zhongjinwang.adapter.flash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 快讯list的adapter
 *
 */
public class Flash_ListAdapter extends BaseAdapter {

    /**
     * 上下文
     **/
    private Context context;

    /**
     * Inflater对象
     **/
    private LayoutInflater inflater;

    /**
     * 快讯实体对象列表
     **/
    private List<FlashList> flashs;

    /**
     * 异步加载图片类
     **/
    private AsyncBitmapLoader asyn;

    /**
     * Replaces the list without redrawing; notifyDataSetChanged has to follow.
     */
    public void setFlashs(List<FlashList> flashs) {
        this.flashs = flashs;
    }

    public Flash_ListAdapter(Context context, List<FlashList> flashs) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.flashs = flashs;
        this.asyn = new AsyncBitmapLoader(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return flashs != null ? flashs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions and getItem returns null, so callers read items from the
        // list they supplied.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        FlashList flash = flashs.get(position);

        // 判断快讯的类型type=1经济事件，其余为消息
        if ("1".equals(flash.getType())) {// 经济事件
            if (view == null) {
                view = initItem3(view);
            } else {
                // Each layout has its own date view id, so a recycled view without
                // tv_flash_item3_date came from a message layout and is replaced before its tag is
                // cast to Tag3.
                if (null == view.findViewById(R.id.tv_flash_item3_date)) {
                    view = initItem3(view);
                }
            }

            Tag3 tag3 = (Tag3) view.getTag();
            tag3.tv_flash_item3_date.setText(WhatDayUtil.isDate(flash.getUpdateTime()));
            tag3.tv_flash_items3_title.setText(flash.getFinance_Name());
            tag3.tv_flash_items3_title.setTextSize(NewsController.getNewListFontSize(context));
            // Title and previous-value colours are reset to the default before the rank check,
            // because a recycled row may still be red from an important event.
            tag3.tv_flash_items3_title.setTextColor(context.getResources().getColor(R.color.lable_text_background));
            tag3.tv_flash_item3_before.setText("前值：" + flash.getFinance_Before());
            tag3.tv_flash_item3_before.setTextColor(context.getResources().getColor(R.color.lable_text_background));
            // Null or empty predictions blank the field, so no text is left from a recycled row;
            // equals is null-safe, so the order of the two checks does not matter.
            if (!"".equals(flash.getFinance_Prediction()) && flash.getFinance_Prediction() != null) {
                tag3.tv_flash_item3_prediction.setText("预期：" + flash.getFinance_Prediction());
            } else {
                tag3.tv_flash_item3_prediction.setText("");
            }
            tag3.tv_flash_item3_result.setText("实际：" + flash.getFinance_Result());

            // An event is important when Finance_Rank parses to more than 2, e.g. "3"; null or
            // empty ranks take the normal branch, and text that is not a whole number makes
            // parseInt throw NumberFormatException.
            if (flash.getFinance_Rank() != null && !"".equals(flash.getFinance_Rank())
                    && Integer.parseInt(flash.getFinance_Rank()) > 2) {// 重要的快讯

                // The colour comes from the first two characters only when the effect is longer
                // than two characters: "利多" followed by more text turns red, while exactly "利多"
                // has length 2 and goes to the else branch. Prefixes other than the three cases
                // change no colour.
                if (flash.getFinance_Effect().length() > 2) {
                    switch (flash.getFinance_Effect().substring(0, 2)) {
                        case "利多":
                            tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.red2));
                            tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.red2));
                            break;
                        case "利空":
                            tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.green));
                            tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.green));
                            break;
                        case "影响":
                            tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.blue));
                            tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.blue));
                            break;
                    }
                } else {
                    // A short effect on an important row colours only the result red; the effect
                    // label keeps whatever colour it had.
                    tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.red2));
                }

                // On important rows, title, previous and predicted values turn red whatever the
                // effect.
                tag3.tv_flash_items3_title.setTextColor(context.getResources().getColor(R.color.red2));
                tag3.tv_flash_item3_before.setTextColor(context.getResources().getColor(R.color.red2));
                tag3.tv_flash_item3_prediction.setTextColor(context.getResources().getColor(R.color.red2));

            } else {// 普通快报
                // Same prefix rule as for important rows.
                if (flash.getFinance_Effect().length() > 2) {
                    switch (flash.getFinance_Effect().substring(0, 2)) {
                        case "利多":
                            tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.red2));
                            tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.red2));
                            break;
                        case "利空":
                            tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.green));
                            tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.green));
                            break;
                        case "影响":
                            tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.blue));
                            tag3.tv_flash_item3_result.setTextColor(context.getResources().getColor(R.color.blue));
                            break;
                    }
                } else {
                    // A short effect on a normal row resets both the effect label and the result
                    // to the default colour.
                    tag3.ib_flash_effect.setTextColor(context.getResources().getColor(R.color.lable_text_background));
                    tag3.tv_flash_item3_result.setTextColor(context.getResources()
                            .getColor(R.color.lable_text_background));
                }
                tag3.tv_flash_items3_title.setTextColor(context.getResources().getColor(R.color.lable_text_background));
                tag3.tv_flash_item3_before.setTextColor(context.getResources().getColor(R.color.lable_text_background));
                tag3.tv_flash_item3_prediction.setTextColor(context.getResources()
                        .getColor(R.color.lable_text_background));
            }

            // The effect text is set after colouring; the icon value and the row's country
            // ImageView then go to FlashController.setCountry.
            tag3.ib_flash_effect.setText(flash.getFinance_Effect());
            FlashController.setCountry(flash.getIcon(), tag3.iv_flash_item3_country);
        } else {// 消息
            // An empty News_ImageUrl selects item1; any other value, null included, selects item2.
            if ("".equals(flash.getNews_ImageUrl())) {// 无图
                if (view == null) {
                    view = initItem1(view);
                } else {
                    if (null == view.findViewById(R.id.tv_flash_item1_date)) {
                        view = initItem1(view);
                    }
                }

                Tag1 tag1 = (Tag1) view.getTag();
                tag1.tv_flash_item1_date.setText(WhatDayUtil.isDate(flash.getUpdateTime()));
                // Content passes through Utils.replcText and then StringFilter; when a refer URL
                // is present, the result is also wrapped by Utils.getCharSequence, otherwise the
                // plain string is shown.
                if (flash.getNews_ReferUrl() != null && !"".equals(flash.getNews_ReferUrl())) {
                    tag1.tv_flash_item1_content.setText(Utils.getCharSequence(StringFilter(Utils.replcText(flash
                            .getNews_Content()))));
                } else {
                    tag1.tv_flash_item1_content.setText(StringFilter(Utils.replcText(flash.getNews_Content())));
                }
                tag1.tv_flash_item1_content.setTextSize(NewsController.getNewListFontSize(context));

                FlashController.setCountry(flash.getIcon(), tag1.iv_flash_item1_country);
            } else {// 有图
                if (view == null) {
                    view = initItem2(view);
                } else {
                    if (null == view.findViewById(R.id.tv_flash_item2_date)) {
                        // Same reuse test, keyed on item2's date id.
                        view = initItem2(view);
                    }
                }

                Tag2 tag2 = (Tag2) view.getTag();
                tag2.tv_flash_item2_date.setText(WhatDayUtil.isDate(flash.getUpdateTime()));
                if (flash.getNews_ReferUrl() != null && !"".equals(flash.getNews_ReferUrl())) {
                    tag2.tv_flash_item2_content.setText(Utils.getCharSequence(StringFilter(Utils.replcText(flash
                            .getNews_Content()))));
                } else {
                    tag2.tv_flash_item2_content.setText(StringFilter(Utils.replcText(flash.getNews_Content())));
                }
                tag2.tv_flash_item2_content.setTextSize(NewsController.getNewListFontSize(context));
                FlashController.setCountry(flash.getIcon(), tag2.iv_flash_item2_country);
            }

        }
        return view;
    }

    /**
     * Cached child views of an item2 row, stored as its tag.
     */
    class Tag2 {
        TextView tv_flash_item2_date;

        TextView tv_flash_item2_content;

        ImageView iv_flash_item2_country;
    }

    /**
     * Inflates item2 and caches its views in a Tag2 tag; the argument is not read, and getView
     * replaces its view with the returned one.
     */
    private View initItem2(View view) {
        Tag2 tag2 = new Tag2();
        View content = inflater.inflate(R.layout.activity_flash_listview_item2, null);
        tag2.tv_flash_item2_date = (TextView) content.findViewById(R.id.tv_flash_item2_date);
        tag2.tv_flash_item2_content = (TextView) content.findViewById(R.id.tv_flash_item2_content);
        tag2.iv_flash_item2_country = (ImageView) content.findViewById(R.id.iv_flash_item2_country);
        content.setTag(tag2);
        return content;
    }

    class Tag1 {
        TextView tv_flash_item1_date;

        TextView tv_flash_item1_content;

        ImageView iv_flash_item1_country;
    }

    /**
     * Same as initItem2 for the item1 layout with a Tag1 tag.
     */
    private View initItem1(View view) {
        Tag1 tag1 = new Tag1();
        View content = inflater.inflate(R.layout.activity_flash_listview_item1, null);
        tag1.tv_flash_item1_date = (TextView) content.findViewById(R.id.tv_flash_item1_date);
        tag1.tv_flash_item1_content = (TextView) content.findViewById(R.id.tv_flash_item1_content);
        tag1.iv_flash_item1_country = (ImageView) content.findViewById(R.id.iv_flash_item1_country);
        content.setTag(tag1);
        return content;
    }

    /**
     * Cached views of an event row, including the effect label and the previous, predicted and
     * actual values that getView colours.
     */
    class Tag3 {
        TextView tv_flash_item3_date;

        ImageView iv_flash_item3_country;

        TextView ib_flash_effect;

        TextView tv_flash_items3_title;

        TextView tv_flash_item3_before;

        TextView tv_flash_item3_prediction;

        TextView tv_flash_item3_result;
    }

    /**
     * Inflates item3 and caches all seven child views in a Tag3 tag; getView replaces its view
     * with the returned one.
     */
    private View initItem3(View view) {
        Tag3 tag3 = new Tag3();
        View content = inflater.inflate(R.layout.activity_flash_listview_item3, null);
        tag3.tv_flash_item3_date = (TextView) content.findViewById(R.id.tv_flash_item3_date);
        tag3.iv_flash_item3_country = (ImageView) content.findViewById(R.id.iv_flash_item3_country);
        tag3.ib_flash_effect = (TextView) content.findViewById(R.id.ib_flash_effect);
        tag3.tv_flash_items3_title = (TextView) content.findViewById(R.id.tv_flash_items3_title);
        tag3.tv_flash_item3_before = (TextView) content.findViewById(R.id.tv_flash_item3_before);
        tag3.tv_flash_item3_prediction = (TextView) content.findViewById(R.id.tv_flash_item3_prediction);
        tag3.tv_flash_item3_result = (TextView) content.findViewById(R.id.tv_flash_item3_result);
        content.setTag(tag3);
        return content;

    }

    /**
     * 过滤特殊字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {

        // Full-width punctuation is mapped to ASCII one pair at a time, e.g. "【快讯】：涨！" becomes
        // "[快讯]:涨!"; none of these characters is a regex metacharacter, so each replaceAll acts as
        // a literal replace.
        String str1 = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":")
                .replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">")
                .replaceAll("（", "(").replaceAll("）", ")");
        // The corner brackets 『 and 』 are then removed outright and the result is trimmed, so "『 a
        // 』" becomes " a " and then "a".
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str1);
        return m.replaceAll("").trim();
    }
}
