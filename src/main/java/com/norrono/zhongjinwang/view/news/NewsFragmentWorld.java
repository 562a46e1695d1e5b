/*
 * Shows a news list with a banner carousel as its header, fetching both through
 * ThemeController.GetNewsList and receiving the JSON replies on a Handler keyed by message code.
 * Codes 0 and 1 answer the first load and codes 2 and 3 answer a pull-to-refresh. Even codes carry
 * banner JSON and odd codes carry list JSON, and each non-empty reply is also cached under
 * "news_world2_json" or "news_world1_json". With no network, that cached JSON is parsed instead.
 * The shared boolean flag pairs the two replies of one load, so only the second one hides the
 * loading frame or shows the success toast.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.AutoScrollViewPager;
import com.norrono.zhongjinwang.view.customview.ImagePagerAdapter;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

public class NewsFragmentWorld extends Fragment {

    private View view;
    /**
     * Each handler reply toggles this. It is false before a pair of requests, true after the first
     * reply, and false again after the second, which is the reply that acts. Example: replies 0
     * then 1 turn it false, true, false, and the frame is hidden on reply 1.
     */
    private boolean flag = false;
    /**
     * Passed as the first argument of every GetNewsList call in this fragment.
     */
    private int type = 1;
    private List<News_List> news_Lists;
    private NewsAdapter news_adapter;
    private XListView news_world;
    private LayoutInflater inflater;
    private View view_viewpager;
    private FrameLayout fl_fragmen;
    private AutoScrollViewPager mNewsViewPager;
    private RadioGroup dotGroupButton;
    private RadioButton dotButton;
    private TextView tv_news_worldtext;
    private List<Banner> bgls;
    private ImagePagerAdapter page_adapter;
    /**
     * The icon setting and list font size read when the list adapter was last built. onResume
     * compares them with the current settings to decide whether rows need redrawing.
     */
    private boolean flag_news_icon;
    private int font_size;
    /**
     * Gates the reload in onResume. It stays false until the first onResume finishes, so the load
     * from onActivityCreated is not repeated at once. Opening an article sets it false again, so
     * returning from the article does not reload.
     */
    private boolean flags = false;
    /**
     * msg.obj is read with toString, so every message sent here must carry a non-null obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String reult = "";
            switch (msg.what) {
            case 0:
                reult = msg.obj.toString();
                bgls = JsonUtil.getBannerList(reult);
                // An empty or unparsable banner reply leaves the pager, caption and cache as they
                // were.
                if (bgls != null && bgls.size() > 0) {
                    NewsController.setNewsJson(getActivity(), "news_world2_json",
                            reult);
                    page_adapter = new ImagePagerAdapter(
                            NewsFragmentWorld.this.getActivity(), bgls,
                            mNewsViewPager);
                    mNewsViewPager.setAdapter(page_adapter);
                    mNewsViewPager.startAutoScroll();
                    tv_news_worldtext.setText(bgls.get(0).getAlt());
                    // A new adapter starts at the first banner, so the first dot is checked to
                    // match the caption just set.
                    if (dotGroupButton != null) {
                        RadioButton rBtn = (RadioButton) dotGroupButton
                        .getChildAt(0);
                        rBtn.setChecked(true);
                    }
                }
                // Whichever of codes 0 and 1 arrives second hides the loading frame, even if its
                // data failed to parse.
                if (flag == true) {
                    fl_fragmen.setVisibility(View.GONE);
                    flag = false;
                } else {
                    flag = true;
                }
                break;
            case 1:
                reult = msg.obj.toString();
                List<News_List> loaded = JsonUtil.getNewsList(reult);
                // The list, its cache "news_world1_json" and the load time stamped under
                // "News_world" are replaced only with a non-empty result.
                if (loaded != null && loaded.size() > 0) {
                    news_Lists = loaded;
                    NewsController
                            .setNewsJson(getActivity(), "news_world1_json", reult);
                    news_adapter = new NewsAdapter(getActivity(),
                            news_Lists);
                    news_world.setAdapter(news_adapter);
                    // The load time stamped here under "News_world" is the one getTimeUnix checks
                    // in onResume before reloading.
                    Utils.setTimeUnix(getActivity(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(getActivity());
                    font_size = NewsController.getNewListFontSize(getActivity());
                    // The list becomes visible only once real data has been set on it.
                    news_world.setVisibility(View.VISIBLE);
                } else {
                    Utils.initToast(NewsFragmentWorld.this.getActivity(),
                            "请求数据失败！");
                }
                if (flag == true) {
                    fl_fragmen.setVisibility(View.GONE);
                    flag = false;
                } else {
                    flag = true;
                }
                break;
            // Refresh reply for banners. Unlike case 0, it leaves the dots and the loading frame
            // alone, because a pull-to-refresh never shows that frame.
            case 2:
                reult = msg.obj.toString();
                bgls = JsonUtil.getBannerList(reult);
                if (bgls != null && bgls.size() > 0) {
                    NewsController.setNewsJson(getActivity(), "news_world2_json",
                            reult);
                    page_adapter = new ImagePagerAdapter(
                            NewsFragmentWorld.this.getActivity(), bgls,
                            mNewsViewPager);
                    mNewsViewPager.setAdapter(page_adapter);
                    mNewsViewPager.startAutoScroll();
                    tv_news_worldtext.setText(bgls.get(0).getAlt());
                }
                // The success toast shows once per refresh, from whichever reply arrives second,
                // and it does not depend on whether that reply parsed.
                if (flag == true) {
                    Utils.initToast(NewsFragmentWorld.this.getActivity(),
                            "数据更新成功！");
                    flag = false;
                } else {
                    flag = true;
                }
                break;
            case 3:
                reult = msg.obj.toString();
                List<News_List> refreshed = JsonUtil.getNewsList(reult);
                if (refreshed != null && refreshed.size() > 0) {
                    news_Lists = refreshed;
                    NewsController
                            .setNewsJson(getActivity(), "news_world1_json", reult);
                    news_adapter = new NewsAdapter(getActivity(),
                            news_Lists);
                    news_world.setAdapter(news_adapter);
                    Utils.setTimeUnix(getActivity(), "News_world");
                    flag_news_icon = NewsController.getNewsIcon(getActivity());
                    font_size = NewsController.getNewListFontSize(getActivity());
                } else {
                    Utils.initToast(NewsFragmentWorld.this.getActivity(),
                            "请求数据失败！");
                }
                if (flag == true) {
                    flag = false;
                    Utils.initToast(NewsFragmentWorld.this.getActivity(),
                            "数据更新成功！");
                } else {
                    flag = true;
                }
                // Only the list reply stops the refresh header, so the header keeps spinning until
                // code 3 arrives, whatever its content.
                news_world.stopRefresh();
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the list, header and adapters
        // survive when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
        }
        // A kept view may still hang in the container it was last returned to. A view can have
        // only one parent, so adding it again without removing it first would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs only while the pager is unset, which is once for the kept view, so the
        // header and dots are never added twice.
        if (mNewsViewPager == null) {
            initView();
        }

        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // The two requests have the same arguments and differ only in the reply code, 0 or 1,
            // which routes each reply to its handler case.
            ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 0);
            ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
        } else {
            Utils.initToast(getActivity(),
                    "请检查当前网咯连接！");
            // With no network, both parts are rebuilt from the JSON the handler cached. The
            // loading frame is hidden at once because no reply will come to hide it.
            String result0 = NewsController.getFNewsJson(getActivity(),
                    "news_world2_json");
            String result1 = NewsController.getFNewsJson(getActivity(),
                    "news_world1_json");
            bgls = JsonUtil.getBannerList(result0);
            if (bgls != null && bgls.size() > 0) {
                page_adapter = new ImagePagerAdapter(
                        NewsFragmentWorld.this.getActivity(), bgls,
                        mNewsViewPager);
                mNewsViewPager.setAdapter(page_adapter);
                mNewsViewPager.startAutoScroll();
                tv_news_worldtext.setText(bgls.get(0).getAlt());
            }
            news_Lists = JsonUtil.getNewsList(result1);
            if (news_Lists != null && news_Lists.size() > 0) {
                news_adapter = new NewsAdapter(getActivity(),
                        news_Lists);
                news_world.setAdapter(news_adapter);
                news_world.setVisibility(View.VISIBLE);
                flag_news_icon = NewsController.getNewsIcon(getActivity());
                font_size = NewsController.getNewListFontSize(getActivity());
            } else {
                Utils.initToast(getActivity(), "请求数据失败！");
            }
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Rows are redrawn if the icon setting or the font size changed while the fragment was
        // hidden. The stored snapshots themselves are only refreshed when a new list loads.
        if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
                && news_adapter != null) {
            news_adapter.notifyDataSetChanged();
        }
        if (NewsController.getNewListFontSize(getActivity()) != font_size
                && news_adapter != null) {
            news_adapter.notifyDataSetChanged();
        }
        // A reload needs four things: a resume after the first one, a network connection,
        // getTimeUnix allowing it for the "News_world" stamp, and an existing list. Resetting flag
        // lets the two new replies pair up from scratch.
        if (flags && NetworkUtil.isNetworkConnected(getActivity())
                && Utils.getTimeUnix(getActivity(), "News_world", 10)
                && news_Lists != null) {
            ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 0);
            ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 1);
            fl_fragmen.setVisibility(View.VISIBLE);
            flag = false;
        }
        super.onResume();
        // Auto scroll is restarted here and stopped in onPause, so it runs only while the fragment
        // is resumed.
        if (mNewsViewPager != null) {
            mNewsViewPager.startAutoScroll();
            if (dotGroupButton != null) {
                RadioButton rBtn = (RadioButton) dotGroupButton
                        .getChildAt(mNewsViewPager.getCurrentItem());
                if (rBtn != null) {
                    rBtn.setChecked(true);
                }
            }
            // The caption is synced to the current page only when at least three banners exist.
            if (bgls != null && bgls.size() >= 3) {
                tv_news_worldtext.setText(bgls.get(
                        mNewsViewPager.getCurrentItem()).getAlt());
            }
        }
        flags = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNewsViewPager != null) {
            mNewsViewPager.stopAutoScroll();
        }
    }

    /**
     * Builds the list side: it finds the list and the loading frame, adds the banner pager as a
     * header, and wires pull-to-refresh and row clicks.
     */
    private void initView() {
        // getView is used here, so this must run after onCreateView has returned the view.
        // onActivityCreated guarantees that.
        news_world = (XListView) getView().findViewById(R.id.lv_news);
        inflater = LayoutInflater.from(getActivity());
        view_viewpager = inflater.inflate(R.layout.index_photos, null);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        initViewPager();
        // With the pager as a header, list positions are offset by the header row, which is why
        // the click handler works from row ids.
        news_world.addHeaderView(view_viewpager);
        news_world.removeFooterView(1);
        news_world.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh sends the same pair of requests as the first load, but with codes 2
                // and 3.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 2);
                    ThemeController.GetNewsList(type, 1, 20, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), handler, 3);
                } else {
                    Utils.initToast(getActivity(),
                            "请检查当前网咯连接！");
                    // When offline, the header is stopped here because no reply will come to stop
                    // it.
                    news_world.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row id is used instead of position because position includes the header row.
                // For a normal row, the id maps to an index in news_Lists. Header rows have a
                // negative id and are ignored.
                if (id < 0) {
                    return;
                }
                news_Lists.get(
                        Integer.parseInt("" + id)).getArt_Code();
                Intent intent = new Intent();
                intent.putExtra("News_ReferUrl", news_Lists.get(
                        Integer.parseInt("" + id)).getArt_Code());
                // The whole item is passed as a Parcelable, so News_List must implement Parcelable
                // or this cast throws.
                intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer.parseInt(""
                        + id)));
                intent.setClass(getActivity(), NewsNewTextActivity.class);
                getActivity().startActivity(intent);
                flags = false;
            }
        });

    }

    /**
     * Builds the header pager. It finds its views in the index_photos layout, adds the dot
     * buttons, links page changes to the dots and caption, and sends taps to the article screen.
     */
    private void initViewPager() {
        mNewsViewPager = (AutoScrollViewPager) view_viewpager
                .findViewById(R.id.adViewPager);
        dotGroupButton = (RadioGroup) view_viewpager
                .findViewById(R.id.dotGroupButton);
        tv_news_worldtext = (TextView) view_viewpager
                .findViewById(R.id.tv_news_worldtext);
        // 选择钮
        for (int i = 0; i < 3; i++) {
            // 选择界面三个点 的显示
            dotButton = new RadioButton(getActivity());
            // Dot ids 0 to 2 match the child indexes, and page positions are later used as child
            // indexes to pick a dot.
            dotButton.setId(i);
            // LayoutParams(,)分别是三个点宽和高
            dotButton.setLayoutParams(new RadioGroup.LayoutParams(DensityUtil
                    .dip2px(getActivity(), 15.0F),
                    DensityUtil.dip2px(getActivity(), 15.0F)));
            dotButton.setPadding(1, 1, 1, 1);
            dotButton.setButtonDrawable(R.drawable.dot_bg);
            dotGroupButton.addView(dotButton);
        }
        // 设置第一个为选中状态(默认显示第一个点)
        RadioButton rBtn = (RadioButton) dotGroupButton.getChildAt(0);
        // The first dot starts checked, matching the first banner shown once data arrives.
        rBtn.setChecked(true);
        mNewsViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Only a selection equal to the pager's current item updates the dot and
                        // caption. getChildAt returns null for a position with no dot, and the
                        // null check skips that case.
                        if (position == mNewsViewPager.getCurrentItem()) {
                            RadioButton rBtn = (RadioButton) dotGroupButton
                                    .getChildAt(position);
                            if (rBtn != null) {
                                rBtn.setChecked(true);
                            }
                            if (bgls != null && bgls.size() >= 3) {
                                tv_news_worldtext.setText(bgls.get(position)
                                        .getAlt());
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
        // Sets the auto-scroll interval of the custom pager to 3000, then the starting page,
        // border mode and tap listener.
        mNewsViewPager.setInterval(3000L);
        // 设置初始首页
        mNewsViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        mNewsViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        mNewsViewPager
                .setOnSingleTouchListener(new AutoScrollViewPager.OnSingleTouchListener() {

                    @Override
                    public void onSingleTouch() {
                        // A tap opens the current banner's link in the same article screen,
                        // without a Parcelable item. Nothing happens before any banners have
                        // loaded.
                        if (bgls != null) {
                            Intent intent = new Intent();
                            intent.putExtra("News_ReferUrl", bgls.get(
                                    mNewsViewPager.getCurrentItem()).getLink());
                            intent.setClass(getActivity(),
                                    NewsNewTextActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                });
    }
}
