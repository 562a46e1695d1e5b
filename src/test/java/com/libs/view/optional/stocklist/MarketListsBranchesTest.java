package com.libs.view.optional.stocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.libs.view.optional.widget.MySyncHorizontalScrollView;
import com.libs.view.optional.widget.PullRefreshLayout;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.Shouye_Stock_MyRightAdapter_Zixuan;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The branches the 行情 jobs rest on: an empty watchlist, code tables not yet loaded, a search with no match. */
@RunWith(RobolectricTestRunner.class)
public class MarketListsBranchesTest {

    private MarketHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /** With no watchlist rows 自选 offers 添加自选, which opens the search. */
    @Test
    public void emptyWatchlistOffersAdding() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        View add = host.main.get().findViewById(R.id.tv_zixuan_add_stock);
        MarketHost.waitFor(() -> add.getVisibility() == View.VISIBLE, 10);
        assertEquals(View.GONE, host.main.get().findViewById(R.id.ll_listview_zixuan_stock).getVisibility());
        add.performClick();
        Intent intent = shadowOf(host.main.get()).getNextStartedActivity();
        assertEquals(SerachActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Before the code tables are stored, search stays closed and says the data is still loading. */
    @Test
    public void searchWaitsForTheCodeTables() throws Exception {
        host = MarketHost.start(false);
        host.openMarketTab();
        host.main.get().findViewById(R.id.iv_search).performClick();
        assertNull(shadowOf(host.main.get()).getNextStartedActivity());
        assertEquals("数据正在初始化，请稍后", ShadowToast.getTextOfLatestToast());
    }

    /** A search that matches no code, name or initials lists nothing. */
    @Test
    public void searchWithNoMatch() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        host.main.get().findViewById(R.id.iv_search).performClick();
        ActivityController<SerachActivity> search = Robolectric.buildActivity(SerachActivity.class,
                shadowOf(host.main.get()).getNextStartedActivity()).setup();
        AutoCompleteTextView auto = (AutoCompleteTextView) search.get().findViewById(R.id.auto);
        auto.setText("qqqq");
        MarketHost.waitFor(() -> auto.getAdapter().getCount() == 0, 5);
        search.close();
    }

    /** A watchlist stock traded more than 2^31 shares today shows its 总手 (day mode). */
    @Test
    public void watchlistRowOfAHeavilyTradedStockShowsItsVolume() {
        MyRealTime2 stock = new MyRealTime2(12.5, 12000.0);
        stock.setM_codeType((short) 4614);
        stock.setPriceunit("1000");
        stock.setM_lMaxPrice(12.8);
        stock.setM_lMinPrice(11.9);
        stock.setM_nHand(100);
        stock.setM_lTotal("3000000000");
        Shouye_Stock_MyRightAdapter_Zixuan adapter = new Shouye_Stock_MyRightAdapter_Zixuan(
                RuntimeEnvironment.getApplication(), Collections.singletonList(stock));
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(StockBasic.GetMatchValues("30000000"),
                ((TextView) row.findViewById(R.id.right_item_textview4)).getText().toString());
    }

    /** The 商品 tab's list with its rows in, and the pull layout around it. */
    private PullRefreshLayout commodityList() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        host.main.get().findViewById(R.id.tv_shangpin).performClick();
        MarketHost.idle();
        host.layout();
        ListView gold = (ListView) host.main.get().findViewById(R.id.zlv_dazong_right_container);
        MarketHost.waitFor(() -> gold.getAdapter() != null && gold.getAdapter().getCount() > 0
                && gold.getAdapter().getItem(0) != null, 20);
        host.layout();
        return (PullRefreshLayout) host.main.get().findViewById(R.id.list_pull_view);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn down the view from y to y + 300 in small steps, then lifted. */
    private static void swipeDown(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 15; step++) {
            touch(view, MotionEvent.ACTION_MOVE, x, y + 20 * step);
        }
        touch(view, MotionEvent.ACTION_UP, x, y + 300);
    }

    /** Pulled down while offline, 商品's list drops its loading cover again, as its first load offline does. */
    @Test
    public void commodityPullRefreshOfflineLeavesNoLoadingCover() throws Exception {
        PullRefreshLayout pull = commodityList();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        swipeDown(pull, 240, 100);
        View cover = ((View) pull.getParent().getParent()).findViewById(R.id.fl_fragmen);
        assertEquals(View.GONE, cover.getVisibility());
    }

    /** A row tapped while a pull refresh is still running opens its quote, and the refresh is not asked again. */
    @Test
    public void rowTappedWhileTheRefreshRunsOpensItsQuote() throws Exception {
        PullRefreshLayout pull = commodityList();
        swipeDown(pull, 240, 100);
        assertEquals("正在刷新数据中...", ((TextView) pull.findViewById(R.id.tv_notice)).getText().toString());
        View row = ((ListView) pull.findViewById(R.id.zlv_dazong_right_container)).getChildAt(0);
        MarketHost.touch(pull, row, MotionEvent.ACTION_DOWN);
        MarketHost.touch(pull, row, MotionEvent.ACTION_UP);
        MarketHost.idleFor(300);
        assertNotNull(shadowOf(host.main.get()).getNextStartedActivity());
    }

    /** A vertical swipe that starts on a list's sideways-scrolling columns scrolls the page that holds them. */
    @Test
    public void verticalSwipeOnTheColumnsScrollsTheirPage() {
        Context context = RuntimeEnvironment.getApplication();
        for (HorizontalScrollView columns : new HorizontalScrollView[]{
                new MySyncHorizontalScrollView(context), new SyncHorizontalScrollView(context)}) {
            ScrollView page = new ScrollView(context);
            LinearLayout tall = new LinearLayout(context);
            tall.setMinimumHeight(2000);
            tall.setMinimumWidth(1000);
            columns.addView(tall);
            page.addView(columns);
            MarketHost.layout(page);
            touch(page, MotionEvent.ACTION_DOWN, 240, 500);
            for (int step = 1; step <= 10; step++) {
                touch(page, MotionEvent.ACTION_MOVE, 240, 500 - 30 * step);
            }
            touch(page, MotionEvent.ACTION_UP, 240, 200);
            assertTrue(columns.getClass().getSimpleName(), page.getScrollY() > 0);
        }
    }
}
