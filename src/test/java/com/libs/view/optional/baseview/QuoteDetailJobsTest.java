/*
 * Each test starts a DetailHost, which runs the HTTP and quote servers, the quote service and the
 * main activity on its market tab, with MarketData's clock held at one instant. It opens a quote
 * screen through BaseDetailsView.startActivity from that activity and builds the started screen
 * with DetailHost.next. The tests check time-share, five-day and K-line data, the screen class
 * chosen for each kind of quote, previous and next navigation over a row list, and the watchlist
 * buttons against the stored table. tearDown stops the host and then gives MarketData back the
 * system clock, because that clock is static and shared.
 */
package com.libs.view.optional.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.libs.view.optional.anaother.CodeBean;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.zidingyi.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import standin.MarketData;

/** The quote screens (charts, previous and next quote) and the watchlist buttons: a quote's screen opened as the list rows open it, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailJobsTest {

    /**
     * A new host is started for each test and stopped in tearDown, so no screens, subscriptions or
     * servers carry over between tests.
     */
    private DetailHost host;

    @Before
    public void setUp() throws Exception {
        // a Sunday noon in Beijing: no session runs and the prices hold still, whatever day and hour the test runs
        MarketData.clock = Clock.fixed(Instant.parse("2025-06-08T04:00:00Z"), MarketData.ZONE);
        host = new DetailHost().start();
    }

    @After
    public void tearDown() {
        host.stop();
        // Restoring the static clock keeps the held instant from leaking into later tests that use
        // MarketData.
        MarketData.clock = Clock.system(MarketData.ZONE);
    }

    /**
     * Waits until at least one time-share point has arrived, so callers can read mStockData
     * straight away.
     */
    private BaseDetailsView open(String name, String code, int codeType, String preClose) throws Exception {
        BaseDetailsView.startActivity(host.list.get(), name, code, codeType, preClose);
        BaseDetailsView screen = DetailHost.<BaseDetailsView>next(host.list.get()).get();
        DetailHost.waitFor(() -> screen.mStockData.getMinLength() > 0);
        return screen;
    }

    /**
     * DetailHost.tap sleeps 850 ms before clicking, because the screens ignore a tap within 800 ms
     * of the one before.
     */
    private static void click(BaseDetailsView screen, int id) throws InterruptedException {
        DetailHost.tap(screen.findViewById(id));
    }

    @Test
    public void stockShowsTimeShareTicksFiveDaysAndKLinesWithPeriodAndIndicatorChoice() throws Exception {
        BaseDetailsView screen = open("浦发银行", "600000", 4353, "7850");
        assertTrue(screen instanceof GuPiaoDetailsView);
        double[] first = screen.mStockData.getMinData()[0];
        // The first price must lie between 5.495 and 10.205, which is 70% to 130% of 7.85.
        assertTrue("a price near the previous close", first[1] > 7.85 * 0.7 && first[1] < 7.85 * 1.3);
        assertEquals(7.85, screen.mStockData.getmPreClosePrice(), 1e-9);

        DetailHost.waitFor(() -> screen.ll_fenshilist.getAdapter() != null && screen.ll_fenshilist.getAdapter().getCount() > 0);

        click(screen, R.id.tv_wuri);
        DetailHost.waitFor(() -> screen.mStockData.getMinWuriLength() > 0 && screen.MyDateTimeInt.size() == 5);
        assertEquals(View.VISIBLE, screen.dt_wuri_timesview.getVisibility());
        assertEquals(5, new HashSet<>(screen.MyDateTimeInt).size());
        // The header's price must match the last five-day point's price, formatted through
        // DoubleUtil.
        assertEquals("五日 ends with the last session, at the header's price", ((TextView) screen.findViewById(R.id.tv_newValues)).getText().toString(),
                DoubleUtil.getDoubleToString(screen.mStockData.getMinWuriData()[screen.mStockData.getMinWuriLength() - 1][1]));

        click(screen, R.id.tv_rik);
        DetailHost.waitFor(() -> screen.mStockData.getKData(KLinePeriod.PERIOD_DAY) != null);
        int[][] days = screen.mStockData.getKData(KLinePeriod.PERIOD_DAY);
        assertTrue(days.length > 100);
        // Per the assertion message, a bar holds open at index 1, high at 2, low at 3 and close at
        // 4; for example, open 7.80, high 7.95, low 7.70 and close 7.90 pass.
        for (int[] bar : days) {
            assertTrue("high >= open, close >= low", bar[2] >= bar[1] && bar[2] >= bar[4] && bar[3] <= bar[1] && bar[3] <= bar[4]);
        }

        click(screen, R.id.tv_zhouk);
        DetailHost.waitFor(() -> screen.mStockData.getKData(KLinePeriod.PERIOD_WEEK) != null);
        assertSame(KLinePeriod.PERIOD_WEEK, screen.klinesview.getKLinePeriod());
        int[][] weeks = screen.mStockData.getKData(KLinePeriod.PERIOD_WEEK);
        // The second- and third-to-last bars are compared, and their first fields must be at least
        // 7 apart or differ after dividing by 100.
        assertTrue("a week bar spans several day bars", weeks[weeks.length - 2][0] - weeks[weeks.length - 3][0] >= 7
                || weeks[weeks.length - 2][0] / 100 != weeks[weeks.length - 3][0] / 100);

        click(screen, R.id.huodong_fenzhong);
        // The period menu is a PopupWindow, reached through Robolectric's record of the latest one
        // shown.
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        periods.getContentView().findViewById(R.id.tv_15fen).performClick();
        DetailHost.waitFor(() -> screen.mStockData.getKData(KLinePeriod.PERIOD_MIN_15) != null);
        assertSame(KLinePeriod.PERIOD_MIN_15, screen.klinesview.getKLinePeriod());
        assertEquals("15分", screen.huodong_fenzhong.getText().toString());

        screen.showKChartParaSelectMenu();
        View indicators = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) indicators.findViewById(R.id.wheel_view_wv)).setSeletion(3);
        DetailHost.tap(indicators.findViewById(R.id.tv_sure));
        assertEquals("KDJ", 2, screen.klinesview.getIndexModel());
    }

    @Test
    public void indexForexGlobalIndexAndCommodityOpenTheirOwnScreens() throws Exception {
        // Each row gives a name, code, code type, previous close and the screen class expected for
        // that quote.
        Object[][] quotes = {
                {"上证指数", "1A0001", 4352, "3200500", GuoneiZhiShuDetailsView.class},
                {"欧元美元", "EURUSD", -32512, "10852", WaihuiDetailsView.class},
                {"道琼斯", "DJI", 20784, "37520600", ZhiShuDetailsView.class},
                {"伦敦金", "XAU", 23296, "2035600", DazongDetailsView.class}};
        for (Object[] q : quotes) {
            BaseDetailsView screen = open((String) q[0], (String) q[1], (Integer) q[2], (String) q[3]);
            assertSame(q[4], screen.getClass());
            assertEquals(q[0], ((TextView) screen.findViewById(R.id.tv_top_name)).getText().toString());
            assertTrue(q[1] + " draws its time-share points", screen.fenshi_view.getTreadPriceView() != null
                    && screen.mStockData.getMinData()[screen.mStockData.getMinLength() - 1][1] > 0);
            // Finishing the screen lets the next call to DetailHost.next destroy it before
            // building the next quote's screen.
            screen.finish();
        }
    }

    @Test
    public void previousAndNextQuoteFollowTheListOrder() throws Exception {
        ArrayList<CodeBean> rows = new ArrayList<>(Arrays.asList(
                new CodeBean("浦发银行", "600000", 4353, "7850"),
                new CodeBean("上证指数", "1A0001", 4352, "3200500"),
                new CodeBean("欧元美元", "EURUSD", -32512, "10852")));
        // The middle row is opened with the whole list, so the screen has a quote on both sides to
        // move to.
        BaseDetailsView.startActivity(host.list.get(), rows.get(1), rows);
        BaseDetailsView middle = DetailHost.<BaseDetailsView>next(host.list.get()).get();
        assertEquals(View.VISIBLE, middle.ll_next_hangqing.getVisibility());

        click(middle, R.id.ll_next_hangqing);
        // Moving to the next quote finishes the current screen, and the new screen comes from the
        // intent it started.
        assertTrue(middle.isFinishing());
        BaseDetailsView next = DetailHost.<BaseDetailsView>next(middle).get();
        assertSame(WaihuiDetailsView.class, next.getClass());
        assertEquals("EURUSD", next.code);

        // Going back from the last row gives the index, and going back again gives the stock,
        // which follows the list order.
        click(next, R.id.ll_Before_hangqing);
        BaseDetailsView back = DetailHost.<BaseDetailsView>next(next).get();
        assertEquals("1A0001", back.code);

        click(back, R.id.ll_Before_hangqing);
        assertEquals("600000", DetailHost.<BaseDetailsView>next(back).get().code);
    }

    @Test
    public void watchlistButtonsAddAndRemoveTheQuote() throws Exception {
        BaseDetailsView screen = open("浦发银行", "600000", 4353, "7850");
        // The screen waits for a live price before the add button is tapped.
        DetailHost.waitFor(() -> screen.myRealTime2.getM_lNewPrice() != null);
        click(screen, R.id.iv_zixuan);
        // Adding is checked through the LitePal table, and the row must hold the name and type "0"
        // for this stock.
        DetailHost.waitFor(() -> DataSupport.where("Stock_code = ?", "600000").count(ZiXuanData.class) == 1);
        ZiXuanData row = DataSupport.where("Stock_code = ?", "600000").findFirst(ZiXuanData.class);
        assertNotNull(row);
        assertEquals("浦发银行", row.getStock_name());
        assertEquals("0", row.getType());
        // After adding, the remove button shows and the add button is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_shanzixuan).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_zixuan).getVisibility());
        // The main activity is paused and resumed before its watchlist list is read; the list must
        // then hold exactly this one row, with a change value ending in %.
        host.list.pause().resume();
        ListView prices = (ListView) host.list.get().findViewById(R.id.right_container_listview_stock);
        DetailHost.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 1 && ((TextView) prices.getAdapter()
                .getView(0, null, prices).findViewById(R.id.right_item_textview1)).getText().toString().endsWith("%"));
        View listed = prices.getAdapter().getView(0, null, prices);
        // Opening the quote from its watchlist row must show the same change text in the detail's
        // tv_zhangdiefu as in the list.
        listed.findViewById(R.id.ll_right_layout).performClick();
        BaseDetailsView fromList = DetailHost.<BaseDetailsView>next(host.list.get()).get();
        DetailHost.waitFor(() -> fromList.myRealTime2.getM_lNewPrice() != null);
        assertEquals("涨跌幅 on 自选 and in its detail", ((TextView) listed.findViewById(R.id.right_item_textview1)).getText().toString(),
                ((TextView) fromList.findViewById(R.id.tv_zhangdiefu)).getText().toString());

        // The quote is removed from the first screen, and the add button must come back once the
        // table row is gone.
        click(screen, R.id.iv_shanzixuan);
        DetailHost.waitFor(() -> DataSupport.where("Stock_code = ?", "600000").count(ZiXuanData.class) == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_zixuan).getVisibility());
    }
}
