package com.norrono.zhongjinwang.tcpconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.SouGuData;
import com.norrono.zhongjinwang.tcpconn.View.MarketTCPConnServiceZJW;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import standin.QuoteServer;
import standin.StandInServer;

/**
 * The quote service against the stand-ins: login, realtime, rank pages and minute lines through both
 * frame kinds, replies arriving in short pieces, the reconnect after a silent server, and the code
 * tables it downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTCPConnServiceZJWTest {

    private StandInServer http;
    private QuoteServer quotes;
    private ServiceController<MarketTCPConnServiceZJW> service;
    /**
     * Filled from whatever thread EventBus posts on and read by the test thread, hence a
     * thread-safe queue. It holds answers to every request the service handles, not only the
     * test's own.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    public class Collector {
        @Subscribe
        public void onEvent(MessageEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(MessageFenshi e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(MessageWuri e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(MessageDownload e) {
            events.add(e);
        }

        /**
         * Generic types are erased, so EventBus hands any posted List to this method; the rank
         * test tells a page of StockEntity apart by its first element.
         */
        @Subscribe
        public void onEvent(List<StockEntity> e) {
            events.add(e);
        }
    }

    private final Collector collector = new Collector();

    /**
     * The collector is registered before the service is created, so nothing the service posts from
     * its first moments is missed.
     */
    @Before
    public void setUp() throws Exception {
        http = new StandInServer();
        System.setProperty("app.server", http.start(0));
        quotes = new QuoteServer().start();
        // The quote port is fixed, so a process or earlier test still holding it fails here with a
        // clear message rather than as a login timeout.
        assertTrue("the quote stand-in must own port 8881", quotes.isListening());
        EventBus.getDefault().register(collector);
        service = Robolectric.buildService(MarketTCPConnServiceZJW.class).create();
    }

    /**
     * EventBus.getDefault() is shared by every test in the JVM, so the collector is taken off it;
     * otherwise later tests would keep filling this instance's queue.
     */
    @After
    public void tearDown() {
        service.destroy();
        EventBus.getDefault().unregister(collector);
        quotes.stop();
        http.stop();
    }

    /**
     * Turns the main looper, then waits up to 100 ms for the next queued event, and repeats. Every
     * polled event that is not a match is dropped for good. Returns the first match, or null once
     * the given seconds pass, which lets a test assert that something never came.
     */
    private <T> T await(Class<T> type, Predicate<T> match, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object e = events.poll(100, TimeUnit.MILLISECONDS);
            if (type.isInstance(e) && match.test(type.cast(e))) {
                return type.cast(e);
            }
        }
        return null;
    }

    /**
     * The service's receiver is registered with LocalBroadcastManager, whose delivery runs on the
     * main looper. Idling right after the send is what actually hands the packet to the service.
     */
    private void send(byte[] packet) {
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        intent.putExtra("bytes_package", packet);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the code part of a request: the code type as two bytes, and the code's bytes copied
     * into a six-byte field. For example, "EURUSD" fills all six bytes and "XAU" fills three.
     */
    private static MCodeByte code(int codeType, String code) {
        MCodeByte m = new MCodeByte();
        m.m_cCodeType2 = DataByteUtil.shortToByte((short) codeType);
        m.m_cCode2 = DataByteUtil.byteArrayAssign(code.getBytes(), new byte[6]);
        return m;
    }

    /**
     * A MessageEvent of type 1 is what these tests take as the login answer; 20 s covers
     * connecting and logging in.
     */
    private MessageEvent login() throws InterruptedException {
        return await(MessageEvent.class, e -> e.m_nType == 1, 20);
    }

    /**
     * Asks for one code of each of four code types in a single request. Returns the stock's last
     * price, the three other last prices and the stock's first buy count.
     */
    @SuppressWarnings("unchecked")
    private int[] realtimePrices() throws InterruptedException {
        List<MCodeByte> codes = new ArrayList<>();
        codes.add(code(0x1101, "600519"));
        codes.add(code(0x8100, "EURUSD"));
        codes.add(code(0x5b00, "XAU"));
        codes.add(code(0x1100, "1A0001"));
        // 513 is passed as the request's type and is the m_nType the reply is matched on below.
        send(Tcp_Conn_Controller.realPackage(codes, (short) 513));
        // the service answers every screen's requests on the one bus: take the reply holding all four kinds asked
        MessageEvent reply = await(MessageEvent.class, e -> e.m_nType == 513 && e.map != null
                && !((List<?>) e.map.get("stockentities")).isEmpty() && !((List<?>) e.map.get("dates")).isEmpty()
                && !((List<?>) e.map.get("time2s")).isEmpty() && !((List<?>) e.map.get("indicatorsEntity")).isEmpty(), 10);
        assertNotNull("a realtime reply", reply);
        Map<String, Object> map = reply.map;
        StockEntity stock = ((List<StockEntity>) map.get("stockentities")).get(0);
        RealDate forex = ((List<RealDate>) map.get("dates")).get(0);
        RealTime2 gold = ((List<RealTime2>) map.get("time2s")).get(0);
        IndicatorsEntity index = ((List<IndicatorsEntity>) map.get("indicatorsEntity")).get(0);
        assertEquals("600519", stock.getM_cCode());
        assertEquals("EURUSD", forex.getM_cCode());
        assertEquals("XAU", gold.getM_cCode());
        assertEquals((short) 0x1100, index.getM_cCodeType());
        // The last price must lie between the day's low and high, which catches price fields
        // decoded into the wrong places.
        assertTrue(stock.getM_lMinPrice() <= stock.getM_lNewPrice() && stock.getM_lNewPrice() <= stock.getM_lMaxPrice());
        // prices hold still outside trading sessions; the order book's counts change every second
        return new int[]{(int) stock.getM_lNewPrice(), forex.getM_lNewPrice(), gold.getM_lNewPrice(), index.getM_lNewPrice(),
                stock.getM_lBuyCount1()};
    }

    /**
     * Two realtime replies 1.5 s apart must differ in at least one of the five returned numbers;
     * the buy count is included because prices can hold still.
     */
    @Test
    public void logsInAndQuotesChangeBetweenRequests() throws Exception {
        assertNotNull("login reply", login());
        int[] first = realtimePrices();
        // prices in the stand-in's units: 1680 yuan at a price unit of 1000, give or take 20 %
        assertTrue(first[0] > 1300000 && first[0] < 2100000);
        // Waits past one change of the order book's counts, so the second reply cannot repeat the
        // first.
        Thread.sleep(1500);
        int[] second = realtimePrices();
        // The arrays are compared through toString because assertNotEquals on two int arrays
        // compares references, which always differ.
        assertNotEquals(java.util.Arrays.toString(first), java.util.Arrays.toString(second));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rankPageArrivesZlibWrappedAndMinuteLinesInBothFrameKinds() throws Exception {
        assertNotNull(login());
        // Asks for a sorted page of five. 4353 is 0x1101, the code type the realtime request gives
        // 600519, and the page is expected to start with that code.
        send(Tcp_Conn_Controller.stockSortPackage((short) 4353, (short) 0, new byte[]{1}, 10049, 5));
        // Uses a raw List.class and matches on the first element, since any list posted on the bus
        // lands in the queue as well.
        List<StockEntity> page = await(List.class, l -> !l.isEmpty() && l.get(0) instanceof StockEntity, 10);
        assertNotNull("a rank page", page);
        assertEquals(5, page.size());
        // Checks each neighbouring pair, so one row out of order anywhere fails the test.
        for (int k = 1; k < page.size(); k++) {
            assertTrue("sorted by last price, highest first", page.get(k - 1).getM_lNewPrice() >= page.get(k).getM_lNewPrice());
        }
        assertEquals("600519", page.get(0).getM_cCode());

        // an A-share day (241 points) comes as a plain frame, a 24-hour forex day as a zlib one
        send(Tcp_Conn_Controller.TrendPackage((short) 0x1101, "600000"));
        MessageFenshi stock = await(MessageFenshi.class, e -> e.m_nType == 769 && "600000".equals(e.m_code), 10);
        send(Tcp_Conn_Controller.TrendPackage((short) 0x8100, "EURUSD"));
        MessageFenshi forex = await(MessageFenshi.class, e -> e.m_nType == 769 && "EURUSD".equals(e.m_code), 10);
        assertNotNull(stock);
        assertNotNull(forex);
        assertTrue(stock.nHisLen2 > 0 && stock.nHisLen2 <= 241);
        // Eight bytes per point: a full day of 241 points is 241 × 8 = 1928 bytes.
        assertEquals(stock.nHisLen2 * 8, stock.date.length);
        // 1440 is the number of minutes in 24 hours.
        assertTrue(forex.nHisLen2 > 0 && forex.nHisLen2 <= 1440);
        assertEquals((short) 0x8100, forex.m_cCodeType);

        // 现货白银's five days, five zlib frames of about 45 KB in all, come at once, not 1 KB a 50 ms (over 2 s)
        long asked = System.currentTimeMillis();
        send(Tcp_Conn_Controller.CompAskDataPackage(5, (short) 0x5b00, "XAG"));
        // Expects five separate MessageWuri events, one per day, each with its own 10 s wait.
        for (int day = 0; day < 5; day++) {
            assertNotNull(await(MessageWuri.class, e -> "XAG".equals(e.hcode), 10));
        }
        // At 1 KB every 50 ms, 45 KB would take 45 × 50 = 2250 ms, so a limit of 1500 ms tells the
        // two ways of reading apart.
        assertTrue("five days read without a pause between reads", System.currentTimeMillis() - asked < 1500);
    }

    /** Stands on the quote port before a stand-in and passes each of its writes on in pieces: 5 bytes, 11 more, the rest. */
    private static ServerSocket slicingProxy(int standInPort) throws IOException {
        ServerSocket proxy = QuoteServer.listen(QuoteServer.PORT);
        assertNotNull("the quote port comes free", proxy);
        // Accept loop: closing the returned socket makes accept throw, which ends this thread.
        new Thread(() -> {
            for (;;) {
                Socket accepted;
                try {
                    accepted = proxy.accept();
                } catch (IOException closed) {
                    return;
                }
                new Thread(() -> {
                    try (Socket app = accepted; Socket standIn = new Socket(StandInServer.HOST, standInPort)) {
                        // The app's requests go through unchanged on a separate thread; only the
                        // replies are cut.
                        new Thread(() -> {
                            try {
                                app.getInputStream().transferTo(standIn.getOutputStream());
                            } catch (IOException ignored) {
                            }
                        }).start();
                        OutputStream out = app.getOutputStream();
                        byte[] b = new byte[1 << 16];
                        // Reads up to 64 KB at a time and writes each read as three pieces ending
                        // at 5, 16 and n, with 150 ms between them. A 40-byte read goes out as 5,
                        // 11 and 24 bytes. A 3-byte read goes out whole, followed by two empty
                        // writes.
                        for (int n; (n = standIn.getInputStream().read(b)) > 0; ) {
                            int from = 0;
                            for (int to : new int[]{Math.min(5, n), Math.min(16, n), n}) {
                                out.write(b, from, to - from);
                                out.flush();
                                Thread.sleep(150);
                                from = to;
                            }
                        }
                    } catch (IOException | InterruptedException ignored) {
                    }
                }).start();
            }
        }).start();
        return proxy;
    }

    @Test
    public void repliesArrivingInShortPiecesAreStillDecoded() throws Exception {
        assertNotNull(login());
        service.destroy();
        quotes.stop();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        quotes = new QuoteServer(port).start();
        try (ServerSocket proxy = slicingProxy(port)) {
            service = Robolectric.buildService(MarketTCPConnServiceZJW.class).create();
            assertNotNull("a login through cut replies", login());
            // realtimePrices makes its own assertions, so its returned numbers are not needed
            // here.
            realtimePrices();
            send(Tcp_Conn_Controller.TrendPackage((short) 0x8100, "EURUSD"));
            assertNotNull("a zlib minute line through cut replies",
                    await(MessageFenshi.class, e -> e.m_nType == 769 && "EURUSD".equals(e.m_code), 10));
        }
    }

    @Test
    public void aServiceStoppedBeforeItConnectsNeverConnects() throws Exception {
        service.destroy();
        Thread.sleep(2500);
        assertEquals(0, quotes.connections());
        assertNull(await(MessageEvent.class, e -> e.m_nType == 1, 1));
    }

    @Test
    public void reconnectsAndLogsInAgainAfterTenSecondsOfSilence() throws Exception {
        assertNotNull(login());
        quotes.silence();
        // login() already took the first login answer off the queue, so only a new one matches
        // here.
        assertNotNull("a second login after the silent connection is dropped", await(MessageEvent.class, e -> e.m_nType == 1, 30));
    }

    @Test
    public void afterAReconnectOneHeartbeatGoesOutEveryFiveSeconds() throws Exception {
        assertNotNull(login());
        quotes.silence();
        assertNotNull("a second login", await(MessageEvent.class, e -> e.m_nType == 1, 30));
        // Lets the requests sent along with the second login go by before counting starts.
        Thread.sleep(500);
        int before = quotes.requests();
        Thread.sleep(15000);
        int heartbeats = quotes.requests() - before;
        // One heartbeat every 5 s gives 3 in 15 s, and the bound of 4 allows for one at the
        // window's edges. Heartbeats still going out from both connections would give about 6.
        assertTrue("3 heartbeats in 15 s, not those of every connection so far: " + heartbeats, heartbeats <= 4);
    }

    @Test
    public void codeTablesLoadIntoPreferencesAndTables() throws Exception {
        // Any MessageDownload is taken as the sign that every table is stored. Nothing is sent
        // first, so creating the service alone starts the download.
        assertNotNull("all tables stored", await(MessageDownload.class, e -> true, 30));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("wancheng", BasicUtils.getBiaoshi(context));
        assertTrue(M_codeTypeUtils.getM_codeTypeInfo(context, "8100").contains("EURUSD"));
        assertTrue(StockBasic.getM_codeTypeInfo(context, "1101").contains("贵州茅台"));
        assertEquals(12, DataSupport.where("stock_codetype = ?", "4353").find(AllData.class).size());
        // The searchable table stores each name's full pinyin and its initials next to the code.
        SouGuData moutai = DataSupport.where("Stock_code = ?", "600519").find(SouGuData.class).get(0);
        assertEquals("guizhoumaotai", moutai.getStock_namne_pinyin());
        assertEquals("gzmt", moutai.getStock_name_pinyin_shouzimu());
    }
}
