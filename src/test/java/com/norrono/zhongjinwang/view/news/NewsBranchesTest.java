package com.norrono.zhongjinwang.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.HeadlineNewsAdapter;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.customview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.IntPredicate;

import standin.StandInServer;

/** The branches the news lists rest on: more pages, the end of the list, and a failed answer. */
@RunWith(RobolectricTestRunner.class)
public class NewsBranchesTest {

    private StandInServer server;

    @After
    public void stopServer() {
        NewsHost.closeMainScreens();
        if (server != null) {
            server.stop();
        }
        System.clearProperty("app.server");
    }

    /** Rows of the 头条 list whose view type passes the test. */
    private static int rowsOfType(XListView list, IntPredicate type) {
        int count = 0;
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + NewsHost.rows(list); i++) {
            count += type.test(list.getAdapter().getItemViewType(i)) ? 1 : 0;
        }
        return count;
    }

    /** Rows of the 头条 list that are articles (not the topic row or an ad). */
    private static int articleRows(XListView list) {
        return rowsOfType(list, type -> type >= HeadlineNewsAdapter.TYPE_no_news && type <= HeadlineNewsAdapter.TYPE_video_no);
    }

    /** Rows of the 头条 list that show the topic. */
    private static int topicRows(XListView list) {
        return rowsOfType(list, type -> type == HeadlineNewsAdapter.TYPE_topic);
    }

    /** Load more appends the next page and keeps the one topic row; an empty page after the last one says the list is complete. */
    @Test
    public void loadMoreUntilAnEmptyPage() throws Exception {
        server = NewsHost.startServer();
        NewsHost.hostNewsFragment();
        XListView list = NewsFragmentHeadlines.getNewsWorld();
        NewsHost.waitFor(() -> articleRows(list) == 20);
        // a pull-down refresh rebuilds the list with the topic row (its reply is cached by then)
        ListAdapter loaded = list.getAdapter();
        list.autoRefresh();
        NewsHost.waitFor(() -> list.getAdapter() != loaded && topicRows(list) == 1);
        // and its ads are in, which the next page puts back above the topic row, whether or not the refreshed list has them
        NewsHost.waitFor(() -> !"hello".equals(SharedPreferencesUtils.getStringValue(RuntimeEnvironment.getApplication(), "adver", "item4", "hello")));
        NewsHost.idleFor(2500);

        NewsHost.tapFooter(list);
        NewsHost.waitFor(() -> articleRows(list) == 40);
        assertEquals(1, topicRows(list));
        NewsHost.idleFor(2500);

        NewsHost.tapFooter(list);
        NewsHost.waitFor(() -> "已经是全部新闻了！".equals(NewsHost.footerText(list)));
        assertEquals(40, articleRows(list));
    }

    /** A tap on the 头条 topic row itself (outside its topic links) opens nothing and keeps the list running. */
    @Test
    public void tapTopicRow() throws Exception {
        server = NewsHost.startServer();
        FragmentActivity activity = NewsHost.hostNewsFragment();
        XListView list = NewsFragmentHeadlines.getNewsWorld();
        NewsHost.waitFor(() -> articleRows(list) == 20);
        ListAdapter loaded = list.getAdapter();
        list.autoRefresh();
        NewsHost.waitFor(() -> list.getAdapter() != loaded && topicRows(list) == 1);
        int topic = list.getHeaderViewsCount();
        while (list.getAdapter().getItemViewType(topic) != HeadlineNewsAdapter.TYPE_topic) {
            topic++;
        }
        list.performItemClick(null, topic, list.getAdapter().getItemId(topic));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A pull-down refresh that the server answers with no list keeps the rows shown, and a row still opens its article (基金, 大宗, 股票). */
    @Test
    public void failedRefreshKeepsRowsOpen() throws Exception {
        server = NewsHost.startServer();
        FragmentActivity activity = NewsHost.hostNewsFragment();
        for (XListView list : Arrays.asList(NewsFragmentFund.getNewsWorld(), NewsFragmentNobleMetal.getNewsWorld(), NewsFragmentStock.getNewsWorld())) {
            NewsHost.waitFor(() -> NewsHost.rows(list) == 6);
            HttpServer failing = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
            failing.createContext("/", exchange -> {
                byte[] body = "{\"Content\":{\"res\":0},\"Status\":1,\"Msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            failing.start();
            String standIn = System.getProperty("app.server");
            try {
                System.setProperty("app.server", "http://" + StandInServer.HOST + ":" + failing.getAddress().getPort());
                list.autoRefresh();
                NewsHost.waitFor(() -> refreshFailed(list));
            } finally {
                failing.stop(0);
                System.setProperty("app.server", standIn);
            }
            assertEquals(6, NewsHost.rows(list));
            Thread.sleep(600); // taps within half a second of the last one are ignored
            list.performItemClick(null, list.getHeaderViewsCount() + 1, list.getAdapter().getItemId(list.getHeaderViewsCount() + 1));
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertNotNull(open);
            assertEquals(NewsCommentActivity.class.getName(), open.getComponent().getClassName());
        }
    }

    /** The refresh header says a refresh failed. */
    private static boolean refreshFailed(XListView list) {
        return NewsHost.findText(list.getAdapter().getView(0, null, list), "请求网络超时，请稍后再试！") != null;
    }

    /** Refreshes of 外汇 and 股票 that fail only after the main screen was closed leave the lists of the reopened screen alone. */
    @Test
    public void lateRepliesOfAClosedScreen() throws Exception {
        server = NewsHost.startServer();
        NewsHost.hostNewsFragment();
        XListView oldForex = NewsFragmentForeignExchange.getNewsWorld();
        XListView oldStocks = NewsFragmentStock.getNewsWorld();
        NewsHost.waitFor(() -> NewsHost.rows(oldForex) == 6 && NewsHost.rows(oldStocks) == 6);
        CountDownLatch asked = new CountDownLatch(2);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer late = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
        late.setExecutor(Executors.newCachedThreadPool());
        late.createContext("/", exchange -> {
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "{\"Content\":{\"res\":0},\"Status\":1,\"Msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        late.start();
        String standIn = System.getProperty("app.server");
        try {
            System.setProperty("app.server", "http://" + StandInServer.HOST + ":" + late.getAddress().getPort());
            oldForex.autoRefresh();
            oldStocks.autoRefresh();
            NewsHost.waitFor(() -> asked.getCount() == 0);
            System.setProperty("app.server", standIn);
            NewsHost.closeMainScreens();
            NewsHost.hostNewsFragment();
            XListView forex = NewsFragmentForeignExchange.getNewsWorld();
            XListView stocks = NewsFragmentStock.getNewsWorld();
            NewsHost.waitFor(() -> NewsHost.rows(forex) == 6 && NewsHost.rows(stocks) == 6);
            answer.countDown();
            NewsHost.waitFor(() -> (refreshFailed(oldForex) || refreshFailed(forex)) && (refreshFailed(oldStocks) || refreshFailed(stocks)));
        } finally {
            answer.countDown();
            late.stop(0);
        }
        assertFalse(refreshFailed(NewsFragmentForeignExchange.getNewsWorld()));
        assertFalse(refreshFailed(NewsFragmentStock.getNewsWorld()));
    }

    /** With the server unreachable a tab shows the reload panel; reloading once it answers shows the list. */
    @Test
    public void failedAnswerThenReload() throws Exception {
        StandInServer down = new StandInServer();
        System.setProperty("app.server", down.start(0));
        down.stop();
        NewsHost.hostNewsFragment();
        View reload = ((View) NewsFragmentFund.getNewsWorld().getParent()).findViewById(R.id.reload_linearlayout);
        NewsHost.waitFor(() -> reload.getVisibility() == View.VISIBLE);

        server = NewsHost.startServer();
        reload.performClick();
        // the category adapter shows all 6 articles it holds
        NewsHost.waitFor(() -> NewsHost.rows(NewsFragmentFund.getNewsWorld()) == 6);
        assertEquals(View.GONE, reload.getVisibility());
    }

    /** An article whose related news come as no list opens with its title and without the related news. */
    @Test
    public void articleWithRelatedNewsNotAList() throws Exception {
        HttpServer detail = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
        detail.createContext("/", exchange -> {
            byte[] body = (!String.valueOf(exchange.getRequestURI().getQuery()).contains("Action=GetArticleDetail") ? ""
                    : "{\"Content\":{\"res\":1,\"model\":{\"Art_Url\":\"http://m.newsapp.example/2026121004800.html\","
                    + "\"Art_Code\":\"2026121004800\",\"Art_Title\":\"科技股领涨大盘\",\"Art_SimTitle\":\"\",\"Art_Media_Name\":\"财经日报\","
                    + "\"Art_Content\":\"<p>正文</p>\",\"Art_ArtRelationJson\":\"{}\",\"Art_ShowTime\":\"1765347000\",\"Art_Image\":\"\","
                    + "\"ShareUrl\":\"http://m.share.example/app_2026121004800.html\",\"Art_OriginalTitle\":\"\",\"Art_Docu_Reader\":\"财经日报\","
                    + "\"Art_Key\":\"\",\"Art_VisitCount\":37}},\"Status\":1,\"Msg\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        detail.start();
        try {
            System.setProperty("app.server", "http://" + StandInServer.HOST + ":" + detail.getAddress().getPort());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                    .putExtra("News_paperId", "2026121004800");
            NewsCommentActivity article = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
            NewsHost.finishPage(article);
            View related = article.findViewById(R.id.mylv_news_head);
            NewsHost.waitFor(() -> related.getVisibility() == View.GONE);
            assertNotNull(NewsHost.findText(article.getWindow().getDecorView(), "科技股领涨大盘"));
        } finally {
            detail.stop(0);
        }
    }

    /** On a phone a one-picture row with two quote labels, 原创 and a six-character source keeps source and date on one line each. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured with a phone's text metrics
    public void onePictureRowKeepsItsDate() {
        News_List news = new News_List();
        news.setArt_Code("1");
        news.setArt_Title("央行开展逆回购操作");
        news.setArt_Image("a.jpg");
        news.setArt_AppLabel("要闻");
        news.setArt_Key("上证指数,深证成指");
        news.setArt_AppMark("原创");
        news.setArt_Media_Name("示例财经日报");
        news.setArt_ShowTime("2020-01-02 09:30:00");
        View row = new NewsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(news, news)).getView(0, null, null);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        TextView date = row.findViewById(R.id.tv_news_listview1_date);
        Rect shown = new Rect(0, 0, date.getWidth(), date.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(date, shown);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertTrue(date.getWidth() > 0 && shown.right <= row.getWidth());
        assertEquals(1, date.getLineCount());
        assertEquals(1, ((TextView) row.findViewById(R.id.tv_news_listview1_visitcount)).getLineCount());
    }
}
