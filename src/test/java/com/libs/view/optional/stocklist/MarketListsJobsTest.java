/*
 * Drives the market tab that MainActivity hosts through one long scenario against the servers
 * MarketHost starts. It waits until each list holds numeric prices, opens the gainers board and a
 * stock's detail, and sorts the small-board list by two header columns. It also checks that each
 * screen's name list and figure list line up row by row. Every wait polls a condition through
 * MarketHost.waitFor after idling the main looper and laying out the window. The test changes the
 * market clock and the default time zone, and tearDown puts both back, so later tests see the real
 * clock.
 */
package com.libs.view.optional.stocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Clock;
import java.time.Instant;
import java.util.TimeZone;

import standin.MarketData;

/** The 行情 tab's jobs as MainActivity hosts it, against the HTTP and quote stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MarketListsJobsTest {

    /**
     * Set only once the servers are up; tearDown stops it only when set, so a test that fails
     * earlier still tears down without a null host.
     */
    private MarketHost host;
    /**
     * Captured when the test instance is built, before the test moves the device clock, so
     * tearDown can restore the zone the JVM started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
        // Runs even after a failed test, undoing the fixed instant so the market data clock ticks
        // again in its own zone.
        MarketData.clock = Clock.system(MarketData.ZONE);
        TimeZone.setDefault(zone);
    }

    /**
     * Counts a cell as priced only if it is a plain number with an optional sign and decimals,
     * such as "+12.50" or "-0.3"; "--", "12.5%" or an empty cell fail, so waits can tell rows that
     * have quotes from rows that don't yet.
     */
    private static boolean priced(View row, int id) {
        String text = ((TextView) row.findViewById(id)).getText().toString();
        return text.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /**
     * Builds each row from the adapter instead of reading laid-out children, so rows off screen
     * are checked too. "+3.2%" is parsed as 3.2, and any non-numeric cell returns false, so a
     * half-loaded list counts as unsorted. For ascending, the start is -Double.MAX_VALUE, so the
     * first row always passes; 1, 3, 2 fails at 2 because 2 < 3. Equal neighbours pass in either
     * direction.
     */
    private static boolean sortedBy(ListView list, int column, boolean ascending) {
        double last = ascending ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String text = ((TextView) list.getAdapter().getView(i, null, list).findViewById(column))
                    .getText().toString().replace("%", "").replace("+", "");
            if (!text.matches("-?\\d+(\\.\\d+)?")) {
                return false;
            }
            double value = Double.parseDouble(text);
            if (ascending ? value < last : value > last) {
                return false;
            }
            last = value;
        }
        return true;
    }

    /** Each name's row is as high as the row of figures beside it, so no name sits beside another's figures. */
    static void assertRowsLineUp(View screen, int names, int figures) {
        ListView left = (ListView) screen.findViewById(names);
        ListView right = (ListView) screen.findViewById(figures);
        // More than one row is required, so a list holding a single row can't pass by itself; only
        // laid-out children are compared, paired by index.
        assertTrue(left.getChildCount() > 1);
        for (int i = 0; i < left.getChildCount(); i++) {
            assertEquals(left.getChildAt(i).getHeight(), right.getChildAt(i).getHeight());
        }
    }

    /** 股票 (沪深 indices, gainers and losers, the full board, 中小板 sorted by change, 股指), 全球 and 商品 list live prices. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured with a phone's text metrics
    public void browseStockGlobalAndCommodityLists() throws Exception {
        // a Sunday noon in Beijing: the prices and volumes hold still, so a row and its detail show the same figures
        MarketData.clock = Clock.fixed(Instant.parse("2025-06-08T04:00:00Z"), MarketData.ZONE);
        // and noon on the device's clock too, which the lists read in its default zone: from 9:15 to 9:30 they show no 涨跌幅
        MarketHost.deviceClockAtNoon();
        host = MarketHost.start(true);
        PortfolioFragment portfolio = host.openMarketTab();
        assertNotNull(portfolio);
        MainActivity main = host.main.get();

        main.findViewById(R.id.tv_gupiao).performClick();
        MarketHost.idle();
        host.layout();
        GridView indices = (GridView) main.findViewById(R.id.gv_hushen_list);
        // Waits for the first index cell to show a number, not merely for the adapter to have
        // rows.
        MarketHost.waitFor(() -> indices.getAdapter() != null && indices.getAdapter().getCount() > 0
                && priced(indices.getAdapter().getView(0, null, indices), R.id.tv_Buying_price), 20);
        ExpandableListAdapter boards = ((android.widget.ExpandableListView) main.findViewById(R.id.elv_new_hushen))
                .getExpandableListAdapter();
        // Both of the first two groups must have rows before group 0's "more" button is pressed.
        MarketHost.waitFor(() -> boards.getChildrenCount(0) > 0 && boards.getChildrenCount(1) > 0, 20);
        android.widget.ExpandableListView boardList = (android.widget.ExpandableListView) main.findViewById(R.id.elv_new_hushen);
        boards.getGroupView(0, true, null, boardList).findViewById(R.id.rl_iv_hushen_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        // Group 0's button asks for UpDown 0; the board built from this intent is then expected to
        // be titled 涨幅榜.
        assertEquals(0, more.getIntExtra("UpDown", -1));
        // Robolectric only records the start, so the board activity is built from the recorded
        // intent here.
        ActivityController<BaseStockListActivity> board = Robolectric.buildActivity(BaseStockListActivity.class, more).setup();
        MarketHost.idle();
        ListView gainers = (ListView) board.get().findViewById(R.id.right_container_listview);
        MarketHost.waitFor(() -> gainers.getAdapter() != null && gainers.getAdapter().getCount() > 0
                && priced(gainers.getAdapter().getView(0, null, gainers), R.id.right_item_textview0), 20);
        assertEquals("涨幅榜", ((TextView) board.get().findViewById(R.id.tv_zhangdie_name)).getText().toString());
        MarketHost.layout(board.get());
        assertRowsLineUp(board.get().getWindow().getDecorView(), R.id.left_container_listview, R.id.right_container_listview);
        // The board is taken through its full lifecycle before the test goes back to the main
        // screen.
        board.pause().stop().destroy();

        main.findViewById(R.id.rb_zhongxiaoban).performClick();
        MarketHost.idle();
        host.layout();
        ListView sme = (ListView) main.findViewById(R.id.right_container_listview);
        // Waits for exactly five rows as well as a priced first row, so the sort checks below run
        // over the whole list.
        MarketHost.waitFor(() -> sme.getAdapter() != null && sme.getAdapter().getCount() == 5
                && priced(sme.getAdapter().getView(0, null, sme), R.id.right_item_textview0), 20);
        View first = sme.getAdapter().getView(0, null, sme);
        // The row is built from the adapter and clicked through the list; the detail activity is
        // then built from the intent this start recorded.
        sme.performItemClick(first, 0, 0);
        ActivityController<GuPiaoDetailsView> detail = Robolectric.buildActivity(GuPiaoDetailsView.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TextView turnover = (TextView) detail.get().findViewById(R.id.tv_huanshoulv);
        MarketHost.waitFor(() -> turnover.getText().toString().endsWith("%"), 20);
        // Compares the text of the row built before the click, so both figures come from the same
        // held-still quotes.
        assertEquals("换手率 in the 沪深 list and in its detail",
                ((TextView) first.findViewById(R.id.right_item_textview8)).getText().toString(), turnover.getText().toString());
        detail.pause().stop().destroy();
        // the board's own headers (a bare findViewById finds the watchlist's)
        View heads = main.findViewById(R.id.right_title_container);
        // Looked up inside the board's header container.
        TextView change = (TextView) heads.findViewById(R.id.right_item_textview1);
        Thread.sleep(300); // the row tap above started the 300 ms header tap guard
        change.performClick();
        // The arrow the header shows after the tap decides which order is awaited: "↑" means
        // ascending.
        String order = change.getText().toString();
        MarketHost.waitFor(() -> sortedBy(sme, R.id.right_item_textview1, order.endsWith("↑")), 20);
        // 换手率 sorts the board by the 换手率 its rows show, and a second tap turns the order round
        TextView turnoverHead = (TextView) heads.findViewById(R.id.right_item_textview8);
        Thread.sleep(300); // header taps closer than 300 ms apart count as one
        turnoverHead.performClick();
        // The first tap on 换手率 can give either order; the test reads it from the arrow instead of
        // assuming one.
        boolean up = turnoverHead.getText().toString().endsWith("↑");
        MarketHost.waitFor(() -> sortedBy(sme, R.id.right_item_textview8, up), 20);
        Thread.sleep(300);
        turnoverHead.performClick();
        // After the second tap, the opposite of the first order is awaited.
        MarketHost.waitFor(() -> sortedBy(sme, R.id.right_item_textview8, !up), 20);

        main.findViewById(R.id.rb_guzhi).performClick();
        MarketHost.idle();
        host.layout();
        // The 股指 lists are searched inside their own container because the same list ids occur
        // elsewhere in the window.
        View guzhi = main.findViewById(R.id.ll_guzhi);
        ListView indexes = (ListView) guzhi.findViewById(R.id.right_container_listview);
        MarketHost.waitFor(() -> indexes.getAdapter() != null && indexes.getAdapter().getCount() > 1
                && priced(indexes.getAdapter().getView(0, null, indexes), R.id.right_item_textview0), 20);
        host.layout();
        assertRowsLineUp(guzhi, R.id.left_container_listview, R.id.right_container_listview);

        main.findViewById(R.id.tv_quanqiu).performClick();
        MarketHost.idle();
        ExpandableListAdapter global = ((android.widget.ExpandableListView) main.findViewById(R.id.elv_global))
                .getExpandableListAdapter();
        // Three conditions: the adapter exists, it has at least one group, and group 0 has rows.
        MarketHost.waitFor(() -> global != null && global.getGroupCount() > 0 && global.getChildrenCount(0) > 0, 20);

        main.findViewById(R.id.tv_shangpin).performClick();
        MarketHost.idle();
        host.layout();
        ListView gold = (ListView) main.findViewById(R.id.zlv_dazong_right_container);
        // Exactly four rows with a priced first row, then a fresh layout so the row heights
        // compared below are final.
        MarketHost.waitFor(() -> gold.getAdapter() != null && gold.getAdapter().getCount() == 4
                && priced(gold.getAdapter().getView(0, null, gold), R.id.right_item_textview0), 20);
        host.layout();
        assertRowsLineUp(main.getWindow().getDecorView(), R.id.zlv_dazong_left_container, R.id.zlv_dazong_right_container);
    }
}
