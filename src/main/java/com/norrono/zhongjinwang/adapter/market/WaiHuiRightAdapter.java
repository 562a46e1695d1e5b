/*
 * Fills a row of quote columns for each MyRealTime2 in a list view: latest price, percent change,
 * change, amplitude, high, low, previous close, buy and sell. getView inflates or reuses a row and
 * hands its cached ViewHold to setData, which update also calls to refresh one on-screen row in
 * place. The latest price, both change columns, buy and sell are colored by whether the latest
 * price is above, below or equal to the previous close. The isNightOrDayMode flag picks between
 * two palettes. When a needed field is missing, every column shows "--".
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

public class WaiHuiRightAdapter extends BaseAdapter {

    private Context context;
    private List<MyRealTime2> list;
    /**
     * True selects the night palette and row selector; the two-argument constructor leaves it
     * false, so rows use day colors.
     */
    private boolean isNightOrDayMode;

    public WaiHuiRightAdapter(Context context, List<MyRealTime2> models) {
        this.context = context;
        this.list = models;
    }

    public WaiHuiRightAdapter(Context context, List<MyRealTime2> models,boolean isNightOrDayMode) {
        this.context = context;
        this.list = models;
        this.isNightOrDayMode = isNightOrDayMode;
    }

    /**
     * Only stores the flag; rows already on screen keep their colors until they are bound again
     * through getView or update.
     */
    public void setIsNightOrDayMode(boolean isNightOrDayMode) {
        this.isNightOrDayMode = isNightOrDayMode;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached for it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds one row without refreshing the whole adapter. The list view keeps children only for
     * visible rows, so the child index is the data index minus the first visible position: index
     * 12 with first visible 10 is child 2. The index must be on screen, since getChildAt gives
     * null outside that range and getTag is then called on nothing.
     */
    public void update( int index,ListView listview) {

        int visiblePosition = listview.getFirstVisiblePosition();
        View convertView =listview.getChildAt(index-visiblePosition);
        ViewHold viewHold =(ViewHold)convertView.getTag();
        setData(index,viewHold);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Views are looked up once at inflation and kept in the tag, so a reused row skips
        // findViewById and only setData runs.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item, null);

            viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);
            viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);
            viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);
            viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);
            viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);
            viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);
            viewHold.textView8 = (TextView) convertView.findViewById(R.id.right_item_textview8);
            viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);
            viewHold.textView10 = (TextView) convertView.findViewById(R.id.right_item_textview10);
            viewHold.ll_dazong_item=(LinearLayout)convertView.findViewById(R.id.ll_dazong_item);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // setData rewrites every column's text and color, so nothing from the row's previous item
        // survives recycling.
        setData(position, viewHold);

        return convertView;
    }

    /**
     * Computes and writes all nine columns for the item at position behind three nested checks.
     * The latest price must be present, then the previous close, then the latest price must be
     * non-zero with high and low present. Failing any check sets every column to "--" in the
     * unchanged color. Previous close, buy and sell come scaled by 1000 and are divided by 1000.0,
     * while latest, high and low are used as they are.
     */
    public void setData(int position, ViewHold viewHold) {

        MyRealTime2 myRealTime2 = list.get(position);
        /**先取一个值来判断**/

        Double m_lNewPrice = myRealTime2.getM_lNewPrice(); //最新
        // Picked on each call from isNightOrDayMode: an up, down and unchanged color, plus a
        // neutral one for columns that carry no direction.
        int colorUp;
        int colorDown;
        int colorCalm;
        int colorDef;

        /***************
         * 夜间模式影响数据和条目对应各处颜色
         **************************/
        if(isNightOrDayMode) {
             colorUp = Color.parseColor("#e92f30");
            colorDown =Color.parseColor("#00ff00");
             colorCalm = Color.parseColor("#afafaf");
             colorDef = Color.parseColor("#FFFFFF");
            // The background selector is set on every bind too, so a recycled row follows the
            // current mode.
            viewHold.ll_dazong_item.setBackgroundResource(R.drawable.selector_dazong_item_click);
        }else{
             colorUp = Color.parseColor("#dc0000");
             colorDown =Color.parseColor("#1caa3d");
             colorCalm = Color.parseColor("#666666");
             colorDef = Color.parseColor("#111111");
            viewHold.ll_dazong_item.setBackgroundResource(R.drawable.selector_global_item_click_day);
        }
        /*******************夜间模式影响数据和条目对应各处颜色*****************************/
        if(m_lNewPrice != null && !m_lNewPrice.equals("") ){
        if(list.get(position).getM_lPreClose1()!=null && !list.get(position).getM_lPreClose1().equals("")){
        if(m_lNewPrice != 0 && list.get(position).getM_lMaxPrice() != null && list.get(position).getM_lMinPrice() != null){

        String m_lNewPrice_string         = DoubleUtil.getDoubleToStringThree(Double.parseDouble(m_lNewPrice+""));//最新
        // Example: a raw previous close of 6400 becomes 6.4; with a latest price of 6.5 the change
        // computed next is about 0.1.
        Double PreClose1                  = list.get(position).getM_lPreClose1()/1000.0;//昨收

            /********最新********/
        Double tamp                       = m_lNewPrice - PreClose1;//涨跌

        // The sign of the change picks the color; an exactly zero change uses the unchanged color.
        if (tamp > 0) {
            viewHold.textView0.setTextColor(colorUp);
            viewHold.textView0.setText(m_lNewPrice_string);
        } else if (tamp < 0) {
            viewHold.textView0.setTextColor(colorDown);
            viewHold.textView0.setText(m_lNewPrice_string);
        } else {
            viewHold.textView0.setTextColor(colorCalm);
            viewHold.textView0.setText(m_lNewPrice_string);
        }
            /*******涨跌幅*********/
        String  range                     = DoubleUtil.getDoubleToString(((tamp/PreClose1)*100));//涨跌幅

        // Percent change is change divided by previous close times 100, about 1.5625 in the
        // example, before DoubleUtil formats it. Only a rise gets a "+" prefix; a fall already
        // carries its minus sign from the number.
        if (tamp > 0) {
            viewHold.textView1.setTextColor(colorUp);
            viewHold.textView1.setText("+" + range+"%");
        } else  if (tamp < 0) {
            viewHold.textView1.setTextColor(colorDown);
            viewHold.textView1.setText(range+"%");
        }else{
            viewHold.textView1.setTextColor(colorCalm);
            viewHold.textView1.setText(range+"%");
        }
            /*******涨跌*********/
        if (tamp > 0) {
            // The change column shows the plain difference with no "+" prefix, unlike the percent
            // column.
            viewHold.textView3.setTextColor(colorUp);
            viewHold.textView3.setText( ""+DoubleUtil.getDoubleToString(tamp));
        } else  if (tamp < 0) {
            viewHold.textView3.setTextColor(colorDown);
            viewHold.textView3.setText( ""+DoubleUtil.getDoubleToString(tamp));
        }else{
            viewHold.textView3.setTextColor(colorCalm);
            viewHold.textView3.setText( ""+DoubleUtil.getDoubleToString(tamp));
        }

        /**********最高***********/
        Double m_lMaxPrice                = list.get(position).getM_lMaxPrice();//最高
        // High and low are checked for null above, so a missing one shows placeholders instead.
        String  m_lMaxPrice_string        = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMaxPrice+""));
        // High and low are colored by their own distance from the previous close, not by the
        // latest price's change, so a day that rose can still show a low below the close in the
        // down color.
        Double m_lMaxPrice_diff           = m_lMaxPrice - PreClose1;
        /**********最低***********/
        Double m_lMinPrice                = list.get(position).getM_lMinPrice();//最低
        String  m_lMinPrice_string        = DoubleUtil.getDoubleToString(Double.parseDouble(m_lMinPrice+""));
        Double m_lMinPrice_diff           = m_lMinPrice - PreClose1;
            /**********振幅***********/
        double Amplitude                  = 100*(m_lMaxPrice-m_lMinPrice)/PreClose1;//振幅
        // Amplitude is high minus low over previous close times 100; high 6.6 and low 6.3 against
        // 6.4 give about 4.6875. It and the previous close take the neutral color since they have
        // no direction.
        viewHold.textView4.setText(DoubleUtil.getDoubleToString(Amplitude)+"%");
        viewHold.textView4.setTextColor(colorDef);

        if (m_lMaxPrice_diff > 0) {
            viewHold.textView6.setTextColor(colorUp);
            viewHold.textView6.setText(m_lMaxPrice_string+"");
        } else if (m_lMaxPrice_diff < 0) {
            viewHold.textView6.setTextColor(colorDown);
            viewHold.textView6.setText(m_lMaxPrice_string+"");
        }else{
            viewHold.textView6.setTextColor(colorCalm);
            viewHold.textView6.setText(m_lMaxPrice_string+"");
        }

        if (m_lMinPrice_diff>0) {
            viewHold.textView7.setTextColor(colorUp);
            viewHold.textView7.setText(m_lMinPrice_string+"");
        } else if (m_lMinPrice_diff<0) {
            viewHold.textView7.setTextColor(colorDown);
            viewHold.textView7.setText(m_lMinPrice_string+"");
        } else{
            viewHold.textView7.setTextColor(colorCalm);
            viewHold.textView7.setText(m_lMinPrice_string+"");
        }
            /********昨收*********/
        viewHold.textView8.setTextColor(colorDef);
        // Shows the scaled-down previous close, the same value every difference above is measured
        // against.
        viewHold.textView8.setText(""+ DoubleUtil.getDoubleToString(PreClose1));

        if (tamp > 0) {
            // Buy and sell are scaled down by 1000 like the previous close and take their color
            // from the latest price's change, not from their own values.
            viewHold.textView9.setTextColor(colorUp);
            viewHold.textView9.setText(
                    "" + DoubleUtil.getDoubleToString(list.get(position).getM_lBuyPrice() / 1000.0) + "");
        }else if(tamp < 0){
            viewHold.textView9.setTextColor(colorDown);
            viewHold.textView9.setText(
                    "" + DoubleUtil.getDoubleToString(list.get(position).getM_lBuyPrice() / 1000.0) + "");
        }else {
            viewHold.textView9.setTextColor(colorCalm);
            viewHold.textView9.setText(
                    "" + DoubleUtil.getDoubleToString(list.get(position).getM_lBuyPrice() / 1000.0) + "");
        }

        if (tamp > 0) {
            viewHold.textView10.setTextColor(colorUp);
            viewHold.textView10.setText(
                    "" + DoubleUtil.getDoubleToString(list.get(position).getM_lSellPrice() / 1000.0) + "");
        }else if(tamp < 0){
            viewHold.textView10.setTextColor(colorDown);
            viewHold.textView10.setText(
                    "" + DoubleUtil.getDoubleToString(list.get(position).getM_lSellPrice() / 1000.0) + "");
        }else{
            viewHold.textView10.setTextColor(colorCalm);
            viewHold.textView10.setText(
                    "" + DoubleUtil.getDoubleToString(list.get(position).getM_lSellPrice() / 1000.0) + "");
        }
            /****************
             * 对应字段为空的判断
             * ************************/
        } else {
            // Reached when the latest price is zero or the high or low is missing.
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
            viewHold.textView8.setText("--");
            viewHold.textView9.setText("--");
            viewHold.textView10.setText("--");

            viewHold.textView0.setTextColor(colorCalm);
            viewHold.textView1.setTextColor(colorCalm);
            viewHold.textView3.setTextColor(colorCalm);
            viewHold.textView4.setTextColor(colorCalm);
            viewHold.textView6.setTextColor(colorCalm);
            viewHold.textView7.setTextColor(colorCalm);
            viewHold.textView8.setTextColor(colorCalm);
            viewHold.textView9.setTextColor(colorCalm);
            viewHold.textView10.setTextColor(colorCalm);
        }
        } else {
            // Reached when the previous close is missing.
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
            viewHold.textView8.setText("--");
            viewHold.textView9.setText("--");
            viewHold.textView10.setText("--");

            viewHold.textView0.setTextColor(colorCalm);
            viewHold.textView1.setTextColor(colorCalm);
            viewHold.textView3.setTextColor(colorCalm);
            viewHold.textView4.setTextColor(colorCalm);
            viewHold.textView6.setTextColor(colorCalm);
            viewHold.textView7.setTextColor(colorCalm);
            viewHold.textView8.setTextColor(colorCalm);
            viewHold.textView9.setTextColor(colorCalm);
            viewHold.textView10.setTextColor(colorCalm);
        }
        }else{
            // Reached when the latest price is null. All three fallbacks write the same
            // placeholders and colors, so a recycled row never keeps stale numbers.
            viewHold.textView0.setText("--");
            viewHold.textView1.setText("--");
            viewHold.textView3.setText("--");
            viewHold.textView4.setText("--");
            viewHold.textView6.setText("--");
            viewHold.textView7.setText("--");
            viewHold.textView8.setText("--");
            viewHold.textView9.setText("--");
            viewHold.textView10.setText("--");

            viewHold.textView0.setTextColor(colorCalm);
            viewHold.textView1.setTextColor(colorCalm);
            viewHold.textView3.setTextColor(colorCalm);
            viewHold.textView4.setTextColor(colorCalm);
            viewHold.textView6.setTextColor(colorCalm);
            viewHold.textView7.setTextColor(colorCalm);
            viewHold.textView8.setTextColor(colorCalm);
            viewHold.textView9.setTextColor(colorCalm);
            viewHold.textView10.setTextColor(colorCalm);
        }
    }

    /**
     * Caches a row's column views at inflation; setData writes nine of the text views and the
     * layout's background.
     */
    static class ViewHold {
        TextView textView0;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView6;
        TextView textView7;
        TextView textView8;
        TextView textView9;
        TextView textView10;
        LinearLayout ll_dazong_item;
    }



}
