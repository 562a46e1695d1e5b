/*
 * Shows a paged, pull-to-refresh list of announcements for the stock whose name and code arrive in
 * the launching intent, and opens a detail screen for a tapped row. onCreate binds the views,
 * reads the extras and asks for page 1 of 20 rows. Replies come back through handler_main, which
 * parses the JSON with Gson, appends the rows to list and creates or refreshes the adapter. A
 * pull-down clears list and reloads page 1 under tag 5, while a pull-up asks for the next page
 * under tag 6, and the handler finishes the matching gesture. Day or night colours are reapplied
 * on every resume.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.StockNewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModels;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModelsValue;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshLayout;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GongGaoListActivity extends Activity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {

    private ImageView iv_sousu;
    private ImageView iv_fan;
    private LinearLayout ll_gonggao_layout;
    private LinearLayout ll_gonggao_top;
    /**
     * Created on the first non-empty reply and then reused, so later pages only need
     * notifyDataSetChanged.
     */
    private StockNewsAdapter stocknewsadapter;
    private LinearLayout ll_serch;
    private String name;
    private String code;
    private LinearLayout ll_fanhui;
    private PullToRefreshLayout refresh_view;
    private Handler mHandler = new Handler();
    private PullableListView zixuan_listview;
    /**
     * Last parsed reply, overwritten by every successful tag 5 or tag 6 reply.
     */
    private ListNewsModels models;
    /**
     * Rows of the most recent non-empty page only; onLoadMore reads its size to decide whether
     * another page can exist.
     */
    private List<ListNewsModelsValue> newslist;
    /**
     * Every row shown so far, across all pages; the adapter holds this same list object, and item
     * clicks index into it by position.
     */
    private List<ListNewsModelsValue> list = new ArrayList<ListNewsModelsValue>();
    private TextView tv_news_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //管理类
        AppManager.getInstance().addActivity(this);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gonggaolist_layout);
        // Order matters: initview must bind tv_news_name before getData writes to it, and getData
        // must set code before the first request uses it.
        initview();
        getData();
        GetNewsList(code, 2, 1, 20);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so a day or night change made on another screen shows when the
        // user comes back.
        IsDayorNight();
    }

    private void IsDayorNight() {
        // Night mode uses dark backgrounds and the plain icons; day mode uses light backgrounds
        // and the icons ending in _bai.
        if (AboutController.getNightModle(this) == true) {
            // 夜间模式
            ll_gonggao_layout.setBackgroundColor(getResources().getColor(
                    R.color.zixuan_hei));
            ll_gonggao_top.setBackgroundColor(getResources().getColor(
                    R.color.zixuan_hei));
            iv_fan.setImageResource(R.drawable.fanhui_my);
            iv_sousu.setImageResource(R.drawable.sousu);

        } else {
            // 日间模式
            ll_gonggao_layout.setBackgroundColor(getResources().getColor(
                    R.color.transparency));
            ll_gonggao_top.setBackgroundColor(getResources().getColor(
                    R.color.zixuan_back_bai));
            iv_fan.setImageResource(R.drawable.fanhui_my_bai);
            iv_sousu.setImageResource(R.drawable.sousu_bai);

        }
    }

    private void initview() {
        iv_sousu = (ImageView) findViewById(R.id.iv_sousu);
        iv_fan = (ImageView) findViewById(R.id.iv_fan);
        ll_gonggao_layout = (LinearLayout) findViewById(R.id.ll_gonggao_layout);
        ll_gonggao_top = (LinearLayout) findViewById(R.id.ll_gonggao_top);
        ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
        ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
        tv_news_name = (TextView) findViewById(R.id.tv_news_name);
        ll_fanhui.setOnClickListener(this);
        ll_serch.setOnClickListener(this);
        zixuan_listview = (PullableListView) findViewById(R.id.zixuan_listview);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        zixuan_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // ComeInType 0 makes the detail screen read ArtCode and load the stock
                        // news page, not the webUrl page.
                        Intent intent = new Intent(getApplicationContext(), NewsAndGongGaoDetalisActivity.class);
                        intent.putExtra("ComeInType", 0);
                        intent.putExtra("ArtCode", list.get(position).getArtCode());
                        intent.putExtra("News_PaperTitle", list.get(position).getTitle());
                        // The description extra is always a run of spaces here, not text from the
                        // row.
                        intent.putExtra("News_PaperDescription", "            ");
                        intent.putExtra("News_PaperDate", list.get(position).getDate());
                        startActivity(intent);
                    }
                });
    }

    private void getData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        code = intent.getStringExtra("code");
        tv_news_name.setText(name);
    }

    // 销毁活动
    protected void onDestroy() {
        AppManager.getInstance().killActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen through AppManager; the search row opens the search screen.
        switch (v.getId()) {
            case R.id.ll_fanhui:
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.ll_serch:
                Intent intent = new Intent(getApplicationContext(), SerachActivity.class);
                startActivity(intent);
            default:
                break;
        }

    }

    /**
     * codetype is not passed on; the request carries handler_main and tag 5, which selects the
     * first-page branch of handleMessage.
     */
    private void GetNewsList(String code, int codetype, int pageIndex,
                             int pageSize) {
        DoubleUtil.GetQitaData(code, pageIndex, pageSize, handler_main, 5);
    }

    /**
     * Same request as GetNewsList, but tagged 6, so the reply is treated as a load-more page and
     * finishes the load-more gesture.
     */
    private void GetNewsList_two(String code, int codetype, int pageIndex,
                                 int pageSize) {
        DoubleUtil.GetQitaData(code, pageIndex, pageSize, handler_main, 6);
    }

    /**
     * Created during field setup on the UI thread, so its replies run there and may touch views
     * directly.
     */
    private Handler handler_main = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // arg1 200 marks a successful reply; for any other value this branch does
                    // nothing.
                    if (msg.arg1 == 200) {
                        String data = msg.obj.toString();
                        try {
                            Gson gson = new Gson();
                            models = gson.fromJson(data, ListNewsModels.class);
                            if (models.getContent().size() > 0) {
                                newslist = models.getContent();
                                // Rows are appended, not replaced; onRefresh clears list before
                                // asking for page 1, so a refresh does not duplicate rows.
                                list.addAll(newslist);
                                if (stocknewsadapter == null) {
                                    stocknewsadapter = new StockNewsAdapter(
                                            getApplicationContext(), list, 2);
                                    zixuan_listview.setAdapter(stocknewsadapter);
                                } else {
                                    stocknewsadapter.notifyDataSetChanged();
                                }
                            }
                            // Only reached when parsing succeeds; a parse exception skips it and
                            // is swallowed by the empty catch.
                            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 6:
                    if (msg.arg1 == 200) {
                        String data = msg.obj.toString();
                        try {
                            Gson gson = new Gson();
                            models = gson.fromJson(data, ListNewsModels.class);
                            if (models.getContent().size() > 0) {
                                newslist = models.getContent();
                                list.addAll(newslist);
                                if (stocknewsadapter == null) {
                                    stocknewsadapter = new StockNewsAdapter(
                                            getApplicationContext(), list, 2);
                                    zixuan_listview.setAdapter(stocknewsadapter);
                                } else {
                                    stocknewsadapter.notifyDataSetChanged();
                                }
                            }

                            // An empty page adds nothing to list but still finishes the load-more
                            // gesture, after a "no more data" toast.
                            int size = models.getContent().size();

                            if (size == 0) {
                                Toast.makeText(getApplicationContext(),
                                        "没有更多数据了哦", Toast.LENGTH_SHORT).show();
                            }
                            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        } catch (Exception e) {

                        }
                    }
                    break;
                // Tags -5 and -6 are the failure replies for the two request kinds; each ends its
                // own gesture with FAIL and shows the network message.
                case -5:
                    refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                    Toast.makeText(getApplicationContext(),
                            R.string.wangluotishi, Toast.LENGTH_SHORT).show();
                    break;
                case -6:
                    refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                    Toast.makeText(getApplicationContext(),
                            R.string.wangluotishi, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits 500 ms before acting, so the pull animation shows before the list changes.
        handler_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 下拉刷新操作
                if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    // Clearing first, and telling the adapter, empties the screen so page 1
                    // replaces the old rows.
                    list.clear();
                    if (stocknewsadapter != null) {
                        stocknewsadapter.notifyDataSetChanged();
                    }
                    GetNewsList(code, 2, 1, 20);
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        handler_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                } else if (newslist == null || newslist.size() < 20) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了哦",
                            Toast.LENGTH_SHORT).show();
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    // The next page number comes from the rows held: with 40 rows, 40 / 20 + 1 =
                    // 3.
                    GetNewsList_two(code, 2, list.size() / 20 + 1, 20);
                }
            }
        }, 500);
    }

}
