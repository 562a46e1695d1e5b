/*
 * Shows one category of news in a pull-to-refresh XListView. Pages are requested through
 * ThemeController, and the replies arrive on one shared Handler; with no network, JSON saved by
 * NewsController is used instead. onActivityCreated binds the views and starts the first load. For
 * a non-empty parse, the Handler swaps in a new adapter, saves the raw JSON and stamps the reload
 * time. Refresh, load-more and item clicks come from listeners set in initView, and onResume may
 * reload when the time check allows. news_Lists and news_adapter are shared by all of these paths.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

/**
 * 机构视点界面
 */
public class NewsFragmentInstitution extends Fragment {
    /**
     * Category id sent to ThemeController.GetNewsList; the sibling fragment uses 6.
     */
    private int type = 5;
    private XListView news_world;
    private NewsAdapter news_adapter;
    private List<News_List> news_Lists;
    private FrameLayout fl_fragmen;
    private View view;
    /**
     * Icon setting read from NewsController when the adapter was last built; onResume compares it
     * with the current setting to decide whether rows must be redrawn.
     */
    private boolean flag_news_icon;
    /**
     * Stays false until the first onResume ends, so that resume does not send a second request
     * after onActivityCreated; an item click resets it, so returning from an article skips the
     * reload too.
     */
    private boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused each time the fragment's view is created
        // again.
        if (null == view) {
            view = inflater.inflate(R.layout.activity_news_content, null);
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks views up through getView(), which returns the view only after
        // onCreateView has run, so it is called here.
        initView();
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
        } else {
            Utils.initToast(getActivity(), "请检查当前网咯连接！");
            // Offline, the JSON stored by the last successful load under this key is parsed
            // instead; if that gives null or an empty list, no adapter is set and the list stays
            // hidden.
            String result1 = NewsController.getFNewsJson(getActivity(), "news_institution_json");
            news_Lists = JsonUtil.getNewsList(result1);
            if (news_Lists != null && news_Lists.size() > 0) {
                news_adapter = new NewsAdapter(getActivity(), news_Lists);
                news_world.setAdapter(news_adapter);
                flag_news_icon = NewsController.getNewsIcon(getActivity());
                news_world.setVisibility(View.VISIBLE);
            }
            // Hidden in both offline outcomes, since no request is pending.
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Redraws the rows when the icon setting changed while the fragment was away, without
        // fetching again.
        if (NewsController.getNewsIcon(getActivity()) != flag_news_icon && news_adapter != null)
            news_adapter.notifyDataSetChanged();

        // Reloads page 1 only after the first resume, when online, and when the time check passes
        // for News_Institution, the same key the Handler stamps after each successful load.
        if (flag && NetworkUtil.isNetworkConnected(getActivity()) && Utils.getTimeUnix(getActivity(), "News_Institution", 10)) {
            // news_Lists stays null while no load or cached parse has produced a list, and then no
            // resume reload is sent.
            if (news_Lists != null) {
                ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
                fl_fragmen.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
        flag = true;
    }

    /**
     * Handles results from ThemeController.GetNewsList by msg.what: 1 is an initial or resume load,
     * 3 is pull-to-refresh, and 4 is load-more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String reult1 = msg.obj.toString();

                    // The list is replaced only when parsing gives a non-empty result. The saved
                    // JSON and timestamp are updated only for a non-empty result, so a failed load
                    // never overwrites the cache.
                    List<News_List> loaded = JsonUtil.getNewsList(reult1);
                    if (loaded != null && loaded.size() > 0) {
                        news_Lists = loaded;
                        NewsController.setNewsJson(getActivity(), "news_institution_json", reult1);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                        Utils.setTimeUnix(getActivity(), "News_Institution");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        news_world.setVisibility(View.VISIBLE);
                    } else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                    // The overlay is hidden whether the load succeeded or failed.
                    fl_fragmen.setVisibility(View.GONE);
                    break;
                // Pull-to-refresh uses the same replacement rule as case 1 and adds a success
                // toast.
                case 3:
                    String reult3 = msg.obj.toString();
                    List<News_List> news_Lists3 = JsonUtil.getNewsList(reult3);
                    if (news_Lists3 != null && news_Lists3.size() > 0) {
                        news_Lists = news_Lists3;
                        NewsController.setNewsJson(getActivity(), "news_institution_json", reult3);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        news_world.setAdapter(news_adapter);
                        Utils.setTimeUnix(getActivity(), "News_Institution");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        Utils.initToast(getActivity(), "数据更新成功！");
                    } else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                    // Load-more is enabled again after every refresh, undoing the disable set when
                    // an earlier load-more came back empty.
                    news_world.setPullLoadEnable(true);
                    news_world.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                    news_world.stopRefresh();
                    break;
                case 4:
                    // For load-more, a null parse counts as a failure, while an empty one means
                    // there are no further pages, so load-more is switched off until the next
                    // refresh.
                    List<News_List> news_Lists1 = JsonUtil.getNewsList(msg.obj.toString());
                    if (news_Lists1 != null) {
                        if (news_Lists1.size() > 0) {
                            // The same list object is extended and handed back to the adapter
                            // before notifying it, so existing rows keep their positions.
                            news_Lists.addAll(news_Lists1);
                            news_adapter.setNews_Lists(news_Lists);
                            news_adapter.notifyDataSetChanged();
                        } else {
                            Utils.initToast(getActivity(), "没有更多数据！");
                            news_world.setPullLoadEnable(false);
                            news_world.removeFooterView(1);
                        }
                    } else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                    news_world.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        news_world = (XListView) getView().findViewById(R.id.lv_news);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        news_world.setPullLoadEnable(true);
        news_world.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // Refresh always asks for page 1 again, and its reply is handled as message 3.
                    ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 3);
                } else {
                    Utils.initToast(getActivity(), "请检查当前网咯连接！");
                    news_world.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (news_Lists != null) {
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        // The next page number comes from the item count: 40 items gives 40/20+1 =
                        // 3, and 15 items takes the else branch, giving 15/20+2 = 2.
                        if (news_Lists.size() >= 20) {
                            ThemeController.GetNewsList(type, (news_Lists.size() / 20) + 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 4);
                        } else {
                            ThemeController.GetNewsList(type, (news_Lists.size() / 20) + 2, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 4);
                        }
                    } else {
                        Utils.initToast(getActivity(), "请检查当前网咯连接！");
                        news_world.stopLoadMore();
                    }
                }
            }
        });
        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Position is shifted down by one before indexing news_Lists, so list position 1
                // opens item 0.
                news_Lists.get(position - 1).getArt_Code();
                Intent intent = new Intent();
                intent.putExtra("News_ReferUrl", news_Lists.get(position - 1).getArt_Code());
                intent.putExtra("news_list", (Parcelable) news_Lists.get(position - 1));
                intent.setClass(getActivity(), NewsNewTextActivity.class);
                getActivity().startActivity(intent);
                flag = false;
            }
        });
    }
}
