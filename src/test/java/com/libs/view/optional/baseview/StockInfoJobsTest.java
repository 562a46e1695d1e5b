/*
 * Opens quote screens from the main activity and follows their links: news and notice lists with
 * paging, an article page and its font dialog, the F10 web tabs whose in-page links open further
 * screens, and a commodity's calendar carousel. Each started activity is built with
 * DetailHost.next or read from its intent, and the tests check extras and the URLs that WebViews
 * loaded through Robolectric shadows. MarketData's clock is not held here, so these tests read
 * only text and links, not prices.
 */
package com.libs.view.optional.baseview;

import static com.norrono.zhongjinwang.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.view.calendar.CalendarTextActivity;
import com.norrono.zhongjinwang.view.customview.AutoScrollViewPager;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.GongGaoListActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.NewsAndGongGaoDetalisActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.NewsListActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.MyWeTiaozhunActivity;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A stock's news, notices and F10 pages, and a commodity's calendar carousel. */
@RunWith(RobolectricTestRunner.class)
public class StockInfoJobsTest {

    /**
     * A new host is started for each test and stopped in tearDown.
     */
    private DetailHost host;

    @Before
    public void setUp() throws Exception {
        host = new DetailHost().start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns as soon as the screen is built; each test then waits for the view it reads.
     */
    private BaseDetailsView open(String name, String code, int codeType, String preClose) throws Exception {
        BaseDetailsView.startActivity(host.list.get(), name, code, codeType, preClose);
        return DetailHost.<BaseDetailsView>next(host.list.get()).get();
    }

    @Test
    public void stockNewsPagesAndOpensAnArticle() throws Exception {
        BaseDetailsView stock = open("浦发银行", "600000", 4353, "7850");
        ListView tabList = (ListView) stock.findViewById(R.id.lv_newslist);
        // The news tab on the quote screen shows 10 rows, and its tv_news_list link opens the full
        // list of 20.
        DetailHost.waitFor(() -> rows(tabList) == 10);

        DetailHost.tap(stock.findViewById(R.id.tv_news_list));
        NewsListActivity news = DetailHost.<NewsListActivity>next(stock).get();
        ListView list = (ListView) news.findViewById(R.id.zixuan_listview);
        DetailHost.waitFor(() -> rows(list) == 20);
        assertEquals("浦发银行-新闻", ((TextView) news.findViewById(R.id.tv_news_name)).getText().toString());

        // onLoadMore is called directly instead of by a pull gesture, and the next page adds 5
        // rows to make 25.
        news.onLoadMore((PullToRefreshLayout) news.findViewById(R.id.refresh_view));
        DetailHost.waitFor(() -> rows(list) == 25);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // peekNextStartedActivity leaves the intent queued, so DetailHost.next can still build the
        // article page from it.
        Intent article = shadowOf(news).peekNextStartedActivity();
        assertEquals("N600000001", article.getStringExtra("ArtCode"));
        NewsAndGongGaoDetalisActivity page = DetailHost.<NewsAndGongGaoDetalisActivity>next(news).get();
        WebView body = (WebView) page.findViewById(R.id.webView_Detail);
        assertTrue(shadowOf(body).getLastLoadedUrl().endsWith("NewsDetail.html?Code=N600000001&isshow=null"));

        DetailHost.tap(page.findViewById(R.id.ll_zitishezhi));
        // Choosing the large font option in the dialog sets the page's text zoom to 120.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_large).performClick();
        assertEquals(120, body.getSettings().getTextZoom());
    }

    @Test
    public void stockNoticesAndF10Pages() throws Exception {
        BaseDetailsView stock = open("浦发银行", "600000", 4353, "7850");
        // rb_more_bourse2 switches the quote screen to its notices tab, which shows 10 rows.
        DetailHost.tap(stock.findViewById(R.id.rb_more_bourse2));
        ListView notices = (ListView) stock.findViewById(R.id.lv_gonggao_list);
        DetailHost.waitFor(() -> rows(notices) == 10);

        DetailHost.tap(stock.findViewById(R.id.tv_gonggao_list));
        GongGaoListActivity all = DetailHost.<GongGaoListActivity>next(stock).get();
        ListView list = (ListView) all.findViewById(R.id.zixuan_listview);
        DetailHost.waitFor(() -> rows(list) == 14);
        // Position 1 is the second notice, so its article code ends in 002.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivity removes the intent from the queue, unlike the peek used for the
        // news article.
        assertEquals("G600000002", shadowOf(all).getNextStartedActivity().getStringExtra("ArtCode"));

        DetailHost.tap(stock.findViewById(R.id.rb_more_bourse3));
        DetailHost.waitFor(() -> shadowOf((WebView) stock.findViewById(R.id.webView_jiankuang)).getLastLoadedUrl() != null);
        WebView company = (WebView) stock.findViewById(R.id.webView_jiankuang);
        assertTrue(shadowOf(company).getLastLoadedUrl().contains("jiankuang.html?code="));
        // Calling the WebViewClient directly acts like a tapped link in the page; a gd_gg page
        // opens MyWeTiaozhunActivity titled 公司高管.
        company.getWebViewClient().shouldOverrideUrlLoading(company, "http://news-api.example/AppAPiQTWeb/Homeday/gd_gg.html?code=600000");
        MyWeTiaozhunActivity managers = DetailHost.<MyWeTiaozhunActivity>next(stock).get();
        assertEquals("公司高管", ((TextView) managers.findViewById(R.id.tv_stock_name)).getText().toString());
        assertTrue(shadowOf((WebView) managers.findViewById(R.id.webView)).getLastLoadedUrl().contains("gd_gg.html"));

        DetailHost.tap(stock.findViewById(R.id.rb_more_bourse4));
        DetailHost.waitFor(() -> shadowOf((WebView) stock.findViewById(R.id.webView_caiwu)).getLastLoadedUrl() != null);
        WebView finance = (WebView) stock.findViewById(R.id.webView_caiwu);
        // A link to the lrb page starts an activity whose name extra is 利润表.
        finance.getWebViewClient().shouldOverrideUrlLoading(finance, "http://news-api.example/AppAPiQTWeb/Homeday/lrb.html?code=600000");
        assertEquals("利润表", shadowOf(stock).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void commodityCalendarItemOpensItsPage() throws Exception {
        BaseDetailsView gold = open("伦敦金", "XAU", 23296, "2035600");
        AutoScrollViewPager pager = (AutoScrollViewPager) gold.findViewById(R.id.adViewPager);
        DetailHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The window is laid out again once the pager has pages, so they have bounds before
        // touches are sent.
        DetailHost.layout(gold.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which must start
        // CalendarTextActivity with a non-empty tiltle extra.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent item = shadowOf(gold).getNextStartedActivity();
        assertSame(CalendarTextActivity.class.getName(), item.getComponent().getClassName());
        assertTrue(item.getStringExtra("tiltle").length() > 0);
    }
}
