/*
 * Shows the fixed list of news channel titles as a grid, highlights the one whose index came in as
 * "myCheckedId", and returns the index the user taps. The adapter styles each cell from two
 * conditions: whether it is the selected index and whether AboutController reports night mode.
 * Tapping a cell sets RESULT_OK with a "position" extra and finishes; the close button finishes
 * without setting a result.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.slidefinish.SwipeBackActivity;

public class NewsMoreActivity extends SwipeBackActivity implements View.OnClickListener {

    private int myCheckedId;

    private Button newsw_more_close;

    /**
     * Array order defines the indices: "myCheckedId" and the returned "position" both index into
     * it, so reordering changes what callers receive.
     */
    public static String[] tabTitle = {"头条", "大宗", "股票", "外汇", "暴漫", "专题", "原油", "观察", "基金"};

    private LinearLayout ll_bg;
    private GridView gv_news_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_more);
        initView();
        // Read after setAdapter but before the grid's first layout, so getView already sees it.
        myCheckedId = getIntent().getIntExtra("myCheckedId", 0);
    }

    private void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        gv_news_title = (GridView) findViewById(R.id.gv_news_title);
        gv_news_title.setAdapter(new NewsTitleGridViewAdapter());
        newsw_more_close = (Button) findViewById(R.id.newsw_more_close);
        newsw_more_close.setOnClickListener(this);
        // Night mode picks the dark background and the night variant of the close button.
        if (AboutController.getNightModle(this)) {
            ll_bg.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
            newsw_more_close.setBackground(getResources().getDrawable(R.drawable.news_more_close_night));
        } else {
            ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
            newsw_more_close.setBackground(getResources().getDrawable(R.drawable.news_more_close));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsw_more_close:
                finish();
                break;
        }
    }

    private static class ViewHolder {
        RadioButton titleName;
    }

    private class NewsTitleGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public String getItem(int position) {
            return tabTitle[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("NewsMoreActivity", "getView  电机的position:" + position + "  点击的文字 "
                    + tabTitle[position]);
            ViewHolder holder;
            // A row is inflated only when none is recycled; its holder is stored as the tag so
            // reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewsMoreActivity.this)
                        .inflate(R.layout.grid_view_item_news_more, parent, false);// 绑定控件
                holder.titleName = (RadioButton) convertView.findViewById(R.id.tv_title_name);

                if (AboutController.getNightModle(NewsMoreActivity.this)) {
                    holder.titleName.setTextColor(getResources().getColor(R.color.shouye_text_night));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect_night));
                } else {
                    holder.titleName.setTextColor(getResources().getColor(R.color.gray_news_more_text_unselect));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleName.setText(this.getItem(position));
            // Both branches set checked state, color and background, because a recycled row may
            // still carry the previous cell's styling.
            if (myCheckedId == position) {
                holder.titleName.setChecked(true);
                if (AboutController.getNightModle(NewsMoreActivity.this)) {
                    holder.titleName.setTextColor(getResources().getColor(R.color.red_news_more_text_select));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_select_night));
                } else {
                    holder.titleName.setTextColor(getResources().getColor(R.color.red_news_top_title_bg));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_select));
                }
                myCheckedId = position;
            } else {
                holder.titleName.setChecked(false);
                if (AboutController.getNightModle(NewsMoreActivity.this)) {
                    holder.titleName.setTextColor(getResources().getColor(R.color.shouye_text_night));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect_night));
                } else {
                    holder.titleName.setTextColor(getResources().getColor(R.color.gray_news_more_text_unselect));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect));
                }
            }
            // A new listener per bind captures this cell's index; the old one on a recycled row is
            // replaced.
            holder.titleName.setOnClickListener(new MyRbClick(position));
            return convertView;
        }
    }

    class MyRbClick implements View.OnClickListener {
        private int position;

        public MyRbClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When Utils.isDoubleClick() returns true, the tap is ignored and no result is set.
            if (!Utils.isDoubleClick()) {
                Intent in = new Intent();
                in.putExtra("position", position);
                // "position" is an index into tabTitle, from 0 to 8.
                setResult(RESULT_OK, in);
                finish();
            }
        }
    }


}
