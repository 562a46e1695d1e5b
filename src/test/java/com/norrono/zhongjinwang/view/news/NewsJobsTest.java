package com.norrono.zhongjinwang.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.libs.view.optional.baseview.DazongDetailsView;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.HeadlineNewsAdapter;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.tcpconn.View.MarketTCPConnServiceZJW;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.PushActivity;
import com.norrono.zhongjinwang.view.TopicDetailActivity;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.live.LiveHost;
import com.norrono.zhongjinwang.view.video.FigureDetailViewPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import standin.QuoteServer;
import standin.StandInServer;

/** The 资讯 tab's jobs, each through NewsFragment as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsHost.startServer();
    }

    @After
    public void stopServer() {
        NewsHost.closeMainScreens();
        server.stop();
        System.clearProperty("app.server");
    }

    /** The 头条 list shows the stand-in's news; "+" switches to 股票; an article opens with its body and related news. */
    @Test
    public void readCategoryAndOpenArticle() throws Exception {
        FragmentActivity activity = NewsHost.hostNewsFragment();
        XListView headlines = NewsFragmentHeadlines.getNewsWorld();
        NewsHost.waitFor(() -> NewsHost.rows(headlines) >= 20);

        // "+" opens the tab chooser; choosing 股票 shows that category
        activity.findViewById(R.id.ll_add).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsMoreActivity.class.getName(), more.getComponent().getClassName());
        NewsMoreActivity chooser = Robolectric.buildActivity(NewsMoreActivity.class, more).setup().get();
        GridView grid = chooser.findViewById(R.id.gv_news_title);
        NewsHost.layout(chooser.getWindow().getDecorView());
        grid.getChildAt(2).findViewById(R.id.tv_title_name).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        NewsHost.waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager_news)).getCurrentItem() == 2);
        XListView stocks = NewsFragmentStock.getNewsWorld();
        // the category adapter shows every item served, the last one included
        NewsHost.waitFor(() -> NewsHost.rows(stocks) == 6);
        assertTrue(NewsHost.findText(stocks.getAdapter().getView(stocks.getHeaderViewsCount() + 5, null, stocks), "创业板指数创阶段新高") != null);

        // an article of the list opens the article page
        Thread.sleep(600); // taps within half a second of the last one are ignored
        int row = 0;
        stocks.performItemClick(null, stocks.getHeaderViewsCount() + row, row);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), open.getComponent().getClassName());
        String code = open.getStringExtra("News_paperId");
        assertEquals("科技股领涨大盘", open.getStringExtra("News_PaperTitle"));

        NewsCommentActivity article = Robolectric.buildActivity(NewsCommentActivity.class, open).setup().get();
        String url = shadowOf(NewsHost.pageOf(article)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("AppDetail.aspx?Art_Id=" + code.substring(0, 8) + "d1710n" + code.substring(8)));
        NewsHost.finishPage(article);
        NewsHost.waitFor(() -> {
            ListView related = article.findViewById(R.id.mylv_news_head);
            return related != null && related.getAdapter() != null && related.getAdapter().getCount() == 2;
        });
        // a related row shows its date ("…前" within a day of it), and so does the article it opens
        ListView related = article.findViewById(R.id.mylv_news_head);
        TextView rowDate = related.getAdapter().getView(1, null, related).findViewById(R.id.tv_news_listview2_date);
        assertTrue(rowDate.getText().toString(), rowDate.getText().toString().matches("12-10 14:14|.+前"));
        Thread.sleep(600);
        related.performItemClick(null, 1, 1);
        Intent openRelated = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsCommentActivity relatedArticle = Robolectric.buildActivity(NewsCommentActivity.class, openRelated).setup().get();
        NewsHost.layout(relatedArticle);
        assertEquals("2026-12-10 14:14", ((TextView) relatedArticle.findViewById(R.id.tv_datailed_date_head)).getText().toString());
    }

    /** The 头条 banner, the in-list ads and the topic row (placed by a refresh), an ad and the topic open their pages. */
    @Test
    public void headlinesBannerAdsAndTopic() throws Exception {
        FragmentActivity activity = NewsHost.hostNewsFragment();
        XListView list = NewsFragmentHeadlines.getNewsWorld();
        NewsHost.waitFor(() -> NewsHost.rows(list) >= 20);
        com.youth.banner.Banner banner = activity.findViewById(R.id.auto_play_viewpager);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // a pull-down refresh fetches the ads and the topic; the next one shows them in the list
        list.autoRefresh();
        // the first load may already show the topic: wait for the refresh to end with its ads stored
        NewsHost.waitFor(() -> rowOfType(list, HeadlineNewsAdapter.TYPE_topic) >= 0 && !ReflectionHelpers.<Boolean>getField(list, "mPullRefreshing")
                && SharedPreferencesUtils.getStringValue(activity, "adver", "item4", null) != null);
        NewsHost.idleFor(2500);
        list.autoRefresh();
        NewsHost.waitFor(() -> rowOfType(list, HeadlineNewsAdapter.TYPE_large_Adver) == 2);
        NewsHost.idleFor(2500);
        assertEquals(7, rowOfType(list, HeadlineNewsAdapter.TYPE_medium_Adver));

        list.performItemClick(null, list.getHeaderViewsCount() + 2, 2);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://m.startpage.example/ad/fund.html", ad.getStringExtra("link"));
        View adRow = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("基金定投入门", ((TextView) adRow.findViewById(R.id.tv_news_figure1_title)).getText().toString());

        Thread.sleep(600); // the rows ignore a second tap within half a second
        int topic = rowOfType(list, HeadlineNewsAdapter.TYPE_topic);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + topic, null, list);
        row.findViewById(R.id.rl_news_topics).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://m.newsapp.example/topic/300.html", open.getStringExtra("link"));

        // the list lays out and builds each of its row types; a read title stays readable on white
        NewsHost.layout(activity.getWindow().getDecorView());
        java.util.Set<Integer> types = new java.util.HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
            list.getAdapter().getView(i, null, list);
        }
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(HeadlineNewsAdapter.TYPE_large_Adver,
                HeadlineNewsAdapter.TYPE_medium_Adver, HeadlineNewsAdapter.TYPE_topic, HeadlineNewsAdapter.TYPE_video,
                HeadlineNewsAdapter.TYPE_one_news, HeadlineNewsAdapter.TYPE_three_news)));
        Thread.sleep(600);
        int news = list.getHeaderViewsCount() + rowOfType(list, HeadlineNewsAdapter.TYPE_one_news);
        list.performItemClick(null, news, news - list.getHeaderViewsCount());
        TextView title = list.getAdapter().getView(news, null, list).findViewById(R.id.tv_news_listview_title);
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), Color.WHITE) >= 4.5);
    }

    /** A 头条 row's 白银 label opens 现货白银 from the code tables the quote service stores. */
    @Test
    public void headlineLabelOpensItsQuote() throws Exception {
        QuoteServer quotes = new QuoteServer().start();
        ServiceController<MarketTCPConnServiceZJW> service = Robolectric.buildService(MarketTCPConnServiceZJW.class).create();
        try {
            FragmentActivity activity = NewsHost.hostNewsFragment();
            XListView list = NewsFragmentHeadlines.getNewsWorld();
            NewsHost.waitFor(() -> NewsHost.rows(list) >= 20);
            NewsHost.waitFor(() -> !MyBasic.GetAllXinxi("白银").isEmpty());
            View label = null;
            for (int i = list.getHeaderViewsCount(); label == null; i++) {
                label = NewsHost.findText(list.getAdapter().getView(i, null, list), "白银");
            }
            label.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(DazongDetailsView.class.getName(), open.getComponent().getClassName());
            assertEquals("XAG", open.getStringExtra("code"));
        } finally {
            service.destroy();
            quotes.stop();
        }
    }

    private static int rowOfType(XListView list, int type) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                return i - list.getHeaderViewsCount();
            }
        }
        return -1;
    }

    /** The 专题 tab lists the topics and a topic opens its page. */
    @Test
    public void browseTopics() throws Exception {
        FragmentActivity activity = NewsHost.hostNewsFragment();
        ((RadioGroup) activity.findViewById(R.id.rg_nav_content)).getChildAt(5).performClick();
        XListView topics = NewsFragmentTopic.getNewsWorld();
        NewsHost.waitFor(() -> NewsHost.rows(topics) == 5);
        topics.performItemClick(null, topics.getHeaderViewsCount() + 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        assertEquals("http://m.newsapp.example/topic/301.html",
                shadowOf((WebView) page.findViewById(R.id.webview_push)).getLastLoadedUrl());
    }

    /** A topic page opened offline shows the reload panel; a tap on it once online loads the page. */
    @Test
    public void topicPageReloads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("link", "http://m.newsapp.example/topic/301.html");
        LiveHost.setNetwork(false);
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        View reload = page.findViewById(R.id.reload_linearlayout);
        assertEquals(View.VISIBLE, reload.getVisibility());
        LiveHost.setNetwork(true);
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals("http://m.newsapp.example/topic/301.html",
                shadowOf((WebView) page.findViewById(R.id.webview_push)).getLastLoadedUrl());
    }

    /** A tap on an in-page link of a topic page reaches the app on the page's bridge thread; the page loads it on the main thread. */
    @Test
    public void topicAnchorLoadsOnTheMainThread() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("link", "http://m.newsapp.example/topic/301.html");
        WebView page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get().findViewById(R.id.webview_push);
        Object bridge = shadowOf(page).getJavascriptInterface("keylistner");
        Thread js = new Thread(() -> ReflectionHelpers.callInstanceMethod(bridge, "openKey",
                ReflectionHelpers.ClassParameter.from(String.class, "外汇"),
                ReflectionHelpers.ClassParameter.from(String.class, "http://m.newsapp.example/topic/301.html#fx")));
        js.start();
        js.join();
        assertEquals("http://m.newsapp.example/topic/301.html", shadowOf(page).getLastLoadedUrl());
        NewsHost.idle();
        assertEquals("http://m.newsapp.example/topic/301.html#fx", shadowOf(page).getLastLoadedUrl());
    }

    /** The 暴漫 tab lists the picture stories and one opens in the picture pager. */
    @Test
    public void browsePictureStories() throws Exception {
        FragmentActivity activity = NewsHost.hostNewsFragment();
        ((RadioGroup) activity.findViewById(R.id.rg_nav_content)).getChildAt(4).performClick();
        XListView figures = NewsFragmentFigure.getNewsWorld();
        NewsHost.waitFor(() -> NewsHost.rows(figures) == 8);
        figures.performItemClick(null, figures.getHeaderViewsCount(), 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FigureDetailViewPagerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("jsonString").contains("一图看懂央行操作"));
    }

    /** A story with one-character captions opens on a page chosen before its pictures load, and stays there with its caption. */
    @Test
    public void pictureStoryKeepsPageWhileLoading() throws Exception {
        String picture = "{\"imgurl\":\"http://img.newsapp.example/news/f%d.png\",\"pcontent\":\"%s\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FigureDetailViewPagerActivity.class)
                .putExtra("jsonString", "{\"Code\":\"2026121105600\",\"Title\":\"一图看懂央行操作\",\"Content\":["
                        + String.format(picture, 1, "甲") + "," + String.format(picture, 2, "乙") + "," + String.format(picture, 3, "丙") + "]}");
        ActivityController<FigureDetailViewPagerActivity> controller = Robolectric.buildActivity(FigureDetailViewPagerActivity.class, intent).create();
        ViewPager pager = controller.get().findViewById(R.id.viewpager1);
        pager.setCurrentItem(2); // the pictures' replies have not run yet
        FigureDetailViewPagerActivity page = controller.start().resume().visible().get();
        NewsHost.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getScaleType() != ImageView.ScaleType.FIT_CENTER) {
                    return false;
                }
            }
            return pager.getChildCount() > 0;
        });
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3 丙", ((TextView) page.findViewById(R.id.tv_picture_content)).getText().toString());
    }

    private NewsCommentActivity openArticle(String code, String title) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra("News_paperId", code);
        NewsCommentActivity article = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
        NewsHost.waitFor(() -> NewsHost.findText(article.getWindow().getDecorView(), title) != null);
        NewsHost.finishPage(article);
        return article;
    }

    /** The article's font dialog sets the page's text size and keeps the choice. */
    @Test
    public void articleFontSize() throws Exception {
        NewsCommentActivity article = openArticle("2026121004800", "科技股领涨大盘");
        article.findViewById(R.id.iv_actionbar_right_list).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_big).performClick();
        WebView page = article.findViewById(R.id.webview_head);
        assertEquals(110, page.getSettings().getTextZoom());
        assertEquals(2, NewsController.getNewListFontType(article));
        dialog.findViewById(R.id.tv_font_size_finish).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** A tap on an image of the body opens the images full screen at that image. */
    @Test
    public void openArticleImages() throws Exception {
        NewsCommentActivity article = openArticle("2026121004801", "银行板块估值修复");
        WebView page = article.findViewById(R.id.webview_head);
        Object bridge = shadowOf(page).getJavascriptInterface("imagelistner");
        bridge.getClass().getMethod("openImage", String.class).invoke(bridge, "http://img.newsapp.example/news/n4.png");
        NewsHost.waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsImageViewPagerActivity.class.getName(), open.getComponent().getClassName());
        NewsImageViewPagerActivity pager = Robolectric.buildActivity(NewsImageViewPagerActivity.class, open).setup().get();
        ViewPager images = pager.findViewById(R.id.viewpager1);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
    }

    /** Paging to the last image and back leaves only the shown image and its neighbour. */
    @Test
    public void articleImagesPageBack() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsImageViewPagerActivity.class)
                .putExtra("image", "http://img.newsapp.example/news/n3.png,http://img.newsapp.example/news/n4.png,http://img.newsapp.example/news/n5.png");
        NewsImageViewPagerActivity pager = Robolectric.buildActivity(NewsImageViewPagerActivity.class, open).setup().get();
        ViewPager images = pager.findViewById(R.id.viewpager1);
        images.setCurrentItem(2, false);
        images.setCurrentItem(0, false);
        assertEquals(2, images.getChildCount());
    }

    /** A link of the body loads in the page itself; once it has loaded, the article still has its one body header. */
    @Test
    public void articleLinkLoadsInPlace() throws Exception {
        NewsCommentActivity article = openArticle("2026121004800", "科技股领涨大盘");
        ListView list = article.findViewById(R.id.lv_user_latestcomment);
        int headers = list.getHeaderViewsCount();
        WebView page = NewsHost.pageOf(article);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.newsapp.example/topic/301.html");
        NewsHost.finishPage(article);
        NewsHost.layout(article);
        assertEquals(headers, list.getHeaderViewsCount());
    }

    /** A refresh answered with an empty page keeps the topics shown, and a topic still opens its page. */
    @Test
    public void topicsStayAfterAnEmptyRefresh() throws Exception {
        FragmentActivity activity = NewsHost.hostNewsFragment();
        ((RadioGroup) activity.findViewById(R.id.rg_nav_content)).getChildAt(5).performClick();
        XListView topics = NewsFragmentTopic.getNewsWorld();
        NewsHost.waitFor(() -> NewsHost.rows(topics) == 5);
        NewsHost.refreshAnsweredEmpty(topics);
        assertEquals(5, NewsHost.rows(topics));
        Thread.sleep(600); // taps within half a second of the last one are ignored
        topics.performItemClick(null, topics.getHeaderViewsCount() + 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
    }
}
