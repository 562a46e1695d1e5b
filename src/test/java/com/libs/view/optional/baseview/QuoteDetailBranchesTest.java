package com.libs.view.optional.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.util.market.StockBasic;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The branches the chart jobs rest on: the five-day request before and after the close, and a K-line reply without bars. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailBranchesTest {

    private DetailHost host;

    @Before
    public void setUp() throws Exception {
        host = new DetailHost().start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private BaseDetailsView openStock() throws Exception {
        BaseDetailsView.startActivity(host.list.get(), "浦发银行", "600000", 4353, "7850");
        BaseDetailsView screen = DetailHost.<BaseDetailsView>next(host.list.get()).get();
        DetailHost.waitFor(() -> screen.mStockData.getMinLength() > 0);
        return screen;
    }

    /** Moves the stored trading day of the A-share table, which decides whether the session is over. */
    private static void storeTradingDay(String day) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject table = new JSONObject(StockBasic.getM_codeTypeInfo(context, "1101"));
        table.put("date", day);
        StockBasic.saveM_codeTypeInfo(context, "1101", table.toString());
    }

    private List<Integer> fiveDays(String tradingDay) throws Exception {
        BaseDetailsView screen = openStock();
        storeTradingDay(tradingDay);
        DetailHost.tap(screen.findViewById(R.id.tv_wuri));
        DetailHost.waitFor(() -> screen.MyDateTimeInt.size() == 5);
        List<Integer> days = new ArrayList<>(screen.MyDateTimeInt);
        screen.finish();
        return days;
    }

    @Test
    public void fiveDayChartAsksForFivePastDaysAfterTheCloseAndIncludesTodayDuringTheSession() throws Exception {
        List<Integer> closed = fiveDays("20200101");
        List<Integer> open = fiveDays("20991231");
        assertEquals("during the session: the four days before, then today", closed.subList(1, 5), open.subList(0, 4));
        assertTrue(open.get(4) > closed.get(4));
    }

    @Test
    public void kLineReplyWithOnlyPaddingRowsLeavesThePeriodEmpty() throws Exception {
        BaseDetailsView screen = openStock();
        byte[] reply = new byte[28 + 2 * 32];
        System.arraycopy("ZJHR".getBytes(StandardCharsets.US_ASCII), 0, reply, 0, 4);
        reply[27] = 2;
        screen.getKChartValue(new MessageHistroy((short) 1026, reply, "b"));
        DetailHost.idle(1500);
        assertNull(screen.mStockData.getKData(KLinePeriod.PERIOD_DAY));
        assertNull("no other period is asked for", screen.mStockData.getKData(KLinePeriod.PERIOD_WEEK));
        screen.klinesview.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));

        DetailHost.tap(screen.findViewById(R.id.tv_rik));
        DetailHost.waitFor(() -> screen.mStockData.getKData(KLinePeriod.PERIOD_DAY) != null);
        DetailHost.waitFor(() -> screen.mStockData.getKData(KLinePeriod.PERIOD_WEEK) != null);
    }
}
