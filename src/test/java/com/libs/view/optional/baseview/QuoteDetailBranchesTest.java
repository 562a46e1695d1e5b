/*
 * Robolectric tests that open a stock's detail screen through DetailHost and drive its chart code
 * directly. They cover five-day minute requests under two stored trading days and a fixed clock,
 * K-line replies built byte by byte, a pinch cut short by a lifted finger, and the drawing of the
 * BIAS pane. The clock in MarketData and the stored A-share table are shared state, so each test
 * stores the trading day it needs before opening the screen, and tearDown puts the system clock
 * back. Helpers build reply bytes and motion events and search the view tree; the tests then read
 * the screen's public fields and its request handler.
 */
package com.libs.view.optional.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.libs.view.optional.anaother.KChartContentLayout;

import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.anaother.KChartParamView;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.market.StockBasic;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.MarketData;

/** The branches the chart jobs rest on: the five-day request before and after the close, and a K-line reply without bars. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailBranchesTest {

    /**
     * A fresh host for each test, started in setUp and stopped in tearDown.
     */
    private DetailHost host;

    @Before
    public void setUp() throws Exception {
        host = new DetailHost().start();
    }

    @After
    public void tearDown() {
        host.stop();
        // MarketData.clock is static, so a fixed clock left here would carry over into every later
        // test in the same process.
        MarketData.clock = Clock.system(MarketData.ZONE);
    }

    private BaseDetailsView openStock() throws Exception {
        // Each call starts a new detail screen for the same stock from the host's list activity.
        // The test that opens two screens finishes the first before it opens the second.
        BaseDetailsView.startActivity(host.list.get(), "浦发银行", "600000", 4353, "7850");
        return DetailHost.<BaseDetailsView>next(host.list.get()).get();
    }

    /** Moves the stored trading day of the A-share table, which decides whether the session is over. */
    private static void storeTradingDay(String day) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the stored table as JSON, changes only its date key and writes it back, so every
        // other stored field stays as it was.
        JSONObject table = new JSONObject(StockBasic.getM_codeTypeInfo(context, "1101"));
        table.put("date", day);
        StockBasic.saveM_codeTypeInfo(context, "1101", table.toString());
    }

    /** The screen with the days of its five-day chart, which it asks for once today's minutes are in. */
    private BaseDetailsView fiveDays(String tradingDay) throws Exception {
        // The day is stored before the screen opens, so the request the screen works out already
        // sees it.
        storeTradingDay(tradingDay);
        BaseDetailsView screen = openStock();
        // Waits until MyDateTimeInt holds five dates, the point at which the five-day request has
        // been worked out.
        DetailHost.waitFor(() -> screen.MyDateTimeInt.size() == 5);
        return screen;
    }

    @Test
    public void fiveDayChartAsksForFivePastDaysAfterTheCloseAndIncludesTodayDuringTheSession() throws Exception {
        // the stand-in in a session (a Wednesday, 10:00 in Beijing), where -1 is the day before today
        MarketData.clock = Clock.fixed(Instant.parse("2025-06-11T02:00:00Z"), MarketData.ZONE);
        BaseDetailsView screen = fiveDays("20200101");
        // Copied, so later changes to the screen's own list cannot alter this snapshot.
        List<Integer> closed = new ArrayList<>(screen.MyDateTimeInt);
        // a round asked again while one is on its way: its first days come after the later ones, each filed by its date
        screen.myindex = 0;
        for (int k : new int[]{2, 3, 4, 0, 1}) {
            // Each reply carries one date from the snapshot and a zero-filled payload of 241 × 20
            // bytes. The replies are sent in the order 2, 3, 4, 0, 1, and the list must still come
            // out equal to the snapshot, not in arrival order.
            screen.setDuoriFenshiData(new MessageWuri((short) 772, (short) 4353, (short) 241, closed.get(k), new byte[241 * 20], 7850, "600000"));
        }
        assertEquals(closed, screen.MyDateTimeInt);
        screen.finish();
        // A stored day far in the future selects the in-session branch. The first screen was
        // finished above, so only one detail screen is live.
        screen = fiveDays("20991231");
        List<Integer> open = new ArrayList<>(screen.MyDateTimeInt);
        screen.finish();
        // Example: if closed holds D1..D5, oldest first, then open must hold D2..D5 followed by a
        // later day, today.
        assertEquals("during the session: the four days before, then today", closed.subList(1, 5), open.subList(0, 4));
        assertTrue(open.get(4) > closed.get(4));
    }

    @Test
    public void fiveDayChartWithoutAStoredTradingDayStillShowsFiveDays() throws Exception {
        MarketData.clock = Clock.fixed(Instant.parse("2025-06-11T02:00:00Z"), MarketData.ZONE);
        // The HashSet counts distinct dates, so a repeated day fails even when the list has five
        // entries.
        BaseDetailsView screen = fiveDays("");
        assertEquals(5, new HashSet<>(screen.MyDateTimeInt).size());
    }

    /** A K-line reply as the service hands it on: frame head, reply head, count, then 32-byte bars. */
    private static byte[] kLineReply(int[]... bars) {
        // The count is never below two. With no bars the reply is 28 + 2 × 32 = 92 bytes, with
        // count 2 and both rows all zero, which is what the padding test sends. One bar also gives
        // 92 bytes, with its second row left zero.
        byte[] reply = new byte[28 + Math.max(2, bars.length) * 32];
        // Only the first four bytes of the 24-byte head are set; the rest stay zero.
        System.arraycopy("ZJHR".getBytes(StandardCharsets.US_ASCII), 0, reply, 0, 4);
        // The count sits at offset 24, straight after the head, in the byte form that
        // DataByteUtil.intToByte produces.
        System.arraycopy(DataByteUtil.intToByte(Math.max(2, bars.length)), 0, reply, 24, 4);
        for (int k = 0; k < bars.length; k++) {
            for (int f = 0; f < bars[k].length; f++) {
                // Field f of bar k lands at 28 + k × 32 + f × 4, so eight ints fill one 32-byte
                // bar. For example, field 4 of bar 1 goes to byte 28 + 32 + 16 = 76.
                System.arraycopy(DataByteUtil.intToByte(bars[k][f]), 0, reply, 28 + k * 32 + f * 4, 4);
            }
        }
        return reply;
    }

    @Test
    public void kLineReplyWithOnlyPaddingRowsLeavesTheDayEmptyAndAsksForNoOtherPeriod() throws Exception {
        BaseDetailsView screen = openStock();
        // An all-padding reply: the day slot must stay null, and no week request may be queued.
        screen.getKChartValue(new MessageHistroy((short) 1026, kLineReply(), "b"));
        assertNull(screen.mStockData.getKData(KLinePeriod.PERIOD_DAY));
        assertFalse(screen.mRequestHandler.hasMessages(BaseDetailsView.MSG_REQUEST_KLINE_WEEK));
        // Drawing the K-line view while it has no day data must not throw.
        screen.klinesview.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));

        // One real bar with close 7850 in its fifth field; the next line reads it back at index 4
        // of the first stored row.
        screen.getKChartValue(new MessageHistroy((short) 1026, kLineReply(new int[]{20261211, 7800, 7900, 7700, 7850, 120, 940, 0}), "b"));
        assertEquals(7850, screen.mStockData.getKData(KLinePeriod.PERIOD_DAY)[0][4]);
        assertTrue("the week comes next", screen.mRequestHandler.hasMessages(BaseDetailsView.MSG_REQUEST_KLINE_WEEK));
    }

    /** The first view of the given class under root, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks a parent before its children and returns the first match;
        // the root itself counts.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stock's K-line tab showing sixty days of steadily rising closes (every BIAS value zero or above). */
    private BaseDetailsView risingDays() throws Exception {
        BaseDetailsView screen = openStock();
        // Taps the tab before the reply arrives, so the bars show in the chart on screen.
        DetailHost.tap(screen.findViewById(R.id.tv_rik));
        int[][] bars = new int[60][];
        for (int k = 0; k < bars.length; k++) {
            LocalDate day = LocalDate.of(2099, 1, 1).plusDays(k);
            int close = 3000 + 10 * k;
            // Dates run from 20990101 (k = 0, close 3000) to 20990301 (k = 59, close 3590). The
            // other three price fields sit at close − 5, close + 5 and close − 10, and the close
            // rises by 10 each day.
            bars[k] = new int[]{day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth(), close - 5, close + 5, close - 10, close, 120, 940, 0};
        }
        screen.getKChartValue(new MessageHistroy((short) 1026, kLineReply(bars), "b"));
        // Lays the window out again so the chart views have sizes before anything is measured or
        // drawn.
        DetailHost.layout(screen.getWindow().getDecorView());
        return screen;
    }

    /** A touch with one finger at each of xs. */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int p = 0; p < xs.length; p++) {
            properties[p] = new MotionEvent.PointerProperties();
            // Pointer ids run 0..n−1 in array order, so index and id agree for every pointer.
            properties[p].id = p;
            properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xs[p];
            coords[p].y = 100;
        }
        // The pointer count is xs.length. The other arguments give zero meta and button state,
        // precision 1, and zero device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void liftingOneFingerOfAPinchLeavesTheBarWidthAsItWas() throws Exception {
        BaseDetailsView screen = risingDays();
        KChartContentLayout content = find(screen.klinesview, KChartContentLayout.class);
        int width = screen.klinesview.getKLineWidth();
        // Puts pointer index 1 into the action bits, so the pointer-down and pointer-up below
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // two fingers 120 px apart, then the second one lifts and the first rests where it was
        content.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        content.onInterceptTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 220));
        content.onInterceptTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 100, 220));
        content.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));
        // Lifting one finger must not count as a zoom step, so the width after the single-finger
        // move must equal the width before the pinch.
        assertEquals(width, screen.klinesview.getKLineWidth());
    }

    @Test
    public void biasOfARisingRunIsDrawnInsideItsPane() throws Exception {
        BaseDetailsView screen = risingDays();
        screen.klinesview.changeIndexModelType(4);
        // Lays out again after the index type changes, so the pane has its new size before it is
        // drawn.
        DetailHost.layout(screen.getWindow().getDecorView());
        KChartParamView pane = find(screen.klinesview, KChartParamView.class);
        // Lines drawn in the first average colour are taken to be the BIAS1 line.
        int color = screen.klinesview.getAvgsColors()[0];
        List<Float> ys = new ArrayList<>();
        // The Canvas subclass records both end y values of each such line and still draws the
        // line.
        pane.draw(new Canvas(Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (paint.getColor() == color) {
                    ys.add(startY);
                    ys.add(stopY);
                }
                super.drawLine(startX, startY, stopX, stopY, paint);
            }
        });
        // Without this, a pane that drew no matching line would pass the loop below with nothing
        // checked.
        assertFalse(ys.isEmpty());
        for (float y : ys) {
            // The closes rise every day, so every BIAS value is zero or above. A line outside
            // 0..height means the scale placed such a value off the pane.
            assertTrue("BIAS1 at " + y + " in a pane " + pane.getHeight() + " high", y >= 0 && y <= pane.getHeight());
        }
    }
}
