package standin;

// Stand-in for the app's TCP quote server (UrlUtils.ISA, port 8881): "ZJHR" frames, login, heartbeat,
// realtime quotes (a subscription pushed again every few seconds), rank pages, minute lines, past days,
// K-lines and ticks, all computed from MarketData.

import com.google.gson.JsonObject;
import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2Byte;
import com.norrono.zhongjinwang.tcpconn.entitiy.StockTickDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntityByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntityByte;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import struct.JavaStruct;
import struct.StructException;

import static com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil.intToByte;
import static com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil.shortToByte;

public class QuoteServer {

    public static final int PORT = 8881;
    /** Replies larger than this go out zlib-wrapped (0x8001); rank pages always do. */
    static final int COMPRESS_ABOVE = 4096;
    /** A realtime subscription (0x0A01) is answered again every this many seconds while its connection lives. */
    static final int PUSH_SECONDS = 3;

    private final int port;
    private ServerSocket serverSocket;
    private final Set<Socket> clients = new CopyOnWriteArraySet<>();
    private final Set<Socket> silenced = new CopyOnWriteArraySet<>();
    private volatile int requests;
    /** The push of each connection's latest subscription; a newer one replaces it, the connection's end cancels it. */
    private final Map<Socket, ScheduledFuture<?>> pushes = new ConcurrentHashMap<>();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "quote-push");
        t.setDaemon(true);
        return t;
    });

    public QuoteServer() {
        this(PORT);
    }

    public QuoteServer(int port) {
        this.port = port;
    }

    /**
     * Listens on StandInServer.HOST at the port the app names (8881). While another run holds the port it
     * waits up to 20 s for it, then leaves that run's stand-in to answer (isListening() is false).
     */
    public QuoteServer start() throws IOException {
        MarketData.get();
        serverSocket = listen(port);
        if (serverSocket == null) {
            System.out.println("quote stand-in: port " + port + " is taken, the stand-in listening there answers");
            return this;
        }
        Thread accept = new Thread(this::acceptLoop, "quote-stand-in");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /**
     * A socket listening on StandInServer.HOST at port, waiting up to 20 s while the port is taken (a stopped
     * stand-in's socket closes only once its accept thread has woken); null if it stays taken.
     */
    public static ServerSocket listen(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new java.net.InetSocketAddress(InetAddress.getByName(StandInServer.HOST), port));
                return socket;
            } catch (BindException e) {
                socket.close();
                if (attempt >= 40) {
                    return null;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        pusher.shutdownNow();
        for (Socket s : clients) {
            close(s);
        }
    }

    public boolean isListening() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /** The connections open now go on reading but answer nothing more, as a stalled server would. */
    public void silence() {
        silenced.addAll(clients);
    }

    /** Connections still open. */
    public int connections() {
        return clients.size();
    }

    /** Requests answered so far. */
    public int requests() {
        return requests;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(() -> serve(socket), "quote-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[8];
            while (true) {
                in.readFully(head);
                if (!"ZJHR".equals(DataByteUtil.getPackageHread(head))) {
                    return;
                }
                int length = DataByteUtil.getPackageLength(head);
                if (length < 2 || length > 1 << 20) {
                    return;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                if (silenced.contains(socket)) {
                    continue;
                }
                for (byte[] reply : answer(payload)) {
                    synchronized (out) {
                        out.write(reply);
                        out.flush();
                    }
                }
                if (s16(payload, 0) == 0x0A01 && !pusher.isShutdown()) {
                    ScheduledFuture<?> older = pushes.put(socket, pusher.scheduleWithFixedDelay(() -> push(socket, out, payload),
                            PUSH_SECONDS, PUSH_SECONDS, TimeUnit.SECONDS));
                    if (older != null) {
                        older.cancel(false);
                    }
                }
                requests++;
            }
        } catch (EOFException | SocketException e) {
            // the client closed or dropped the connection
        } catch (IOException | StructException e) {
            e.printStackTrace();
        } finally {
            ScheduledFuture<?> push = pushes.remove(socket);
            if (push != null) {
                push.cancel(false);
            }
            clients.remove(socket);
            silenced.remove(socket);
        }
    }

    /** Sends the subscribed codes' records again, unless the connection is silenced. */
    private void push(Socket socket, OutputStream out, byte[] subscription) {
        if (silenced.contains(socket)) {
            return;
        }
        try {
            for (byte[] reply : answer(subscription)) {
                synchronized (out) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException | StructException e) {
            close(socket);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---- requests ----

    static short s16(byte[] b, int at) {
        return DataByteUtil.byteToShort(new byte[]{b[at], b[at + 1]});
    }

    static int i32(byte[] b, int at) {
        return DataByteUtil.byteToInt(new byte[]{b[at], b[at + 1], b[at + 2], b[at + 3]});
    }

    static String code(byte[] b, int at) {
        int end = at;
        while (end < at + 6 && b[end] != 0) {
            end++;
        }
        return new String(b, at, end - at, StandardCharsets.US_ASCII).trim();
    }

    /** The frames answering one request (payload = the bytes after "ZJHR" and the length). */
    List<byte[]> answer(byte[] p) throws IOException, StructException {
        MarketData market = MarketData.get();
        ZonedDateTime now = MarketData.now();
        List<byte[]> replies = new ArrayList<>();
        short type = s16(p, 0);
        switch (type) {
            case 0x0102:
                replies.add(frame(header(type, (byte) 0, (short) 0, ""), false));
                break;
            case 0x0905:
                replies.add(frame(header(type, (byte) 0, (short) 0, ""), false));
                break;
            case 0x0201:
            case 0x0A01: {
                int n = s16(p, 16);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(header(type, p[2], (short) 0, ""));
                body.write(shortToByte((short) n));
                body.write(new byte[2]);
                for (int k = 0; k < n && 20 + k * 8 + 8 <= p.length; k++) {
                    MarketData.Instrument i = market.find(s16(p, 20 + k * 8), code(p, 22 + k * 8));
                    if (i != null) {
                        body.write(realtime(market, i, now));
                    }
                }
                replies.add(frame(body.toByteArray(), false));
                break;
            }
            case 0x0203:
                replies.add(frame(rank(market, p, now), true));
                break;
            case 0x0301: {
                MarketData.Instrument i = market.find(s16(p, 8), code(p, 10));
                if (i != null) {
                    replies.add(frame(minuteLine(i, now), false));
                }
                break;
            }
            case 0x0304: {
                MarketData.Instrument i = market.find(s16(p, 8), code(p, 10));
                if (i != null) {
                    replies.add(frame(pastDay(i, i32(p, 28), now), false));
                }
                break;
            }
            case (short) 0x8FFE: {
                // CompAskDataByte after its head: type, index, srv, key, code type, code, ask count,
                // then one short per ask and the asks themselves (32-byte 0x0304 requests)
                int asks = s16(p, 16);
                int at = 18 + asks * 2;
                for (int k = 0; k < asks && at + 32 <= p.length; k++, at += 32) {
                    if (s16(p, at) == 0x0304) {
                        MarketData.Instrument i = market.find(s16(p, at + 8), code(p, at + 10));
                        if (i != null) {
                            replies.add(frame(pastDay(i, i32(p, at + 28), now), false));
                        }
                    }
                }
                break;
            }
            case 0x0402: {
                MarketData.Instrument i = market.find(s16(p, 8), code(p, 10));
                if (i != null) {
                    replies.add(frame(kLine(i, p, now), false));
                }
                break;
            }
            case 0x0601: {
                MarketData.Instrument i = market.find(s16(p, 8), code(p, 10));
                if (i != null) {
                    replies.add(frame(ticks(i, now), false));
                }
                break;
            }
            default:
                break;
        }
        return replies;
    }

    // ---- frames ----

    /** The 16-byte reply header: type, index, operator, key, code type, code. */
    static byte[] header(short type, byte index, short codeType, String code) {
        byte[] h = new byte[16];
        System.arraycopy(shortToByte(type), 0, h, 0, 2);
        h[2] = index;
        System.arraycopy(shortToByte(codeType), 0, h, 8, 2);
        byte[] c = code.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(c, 0, h, 10, Math.min(6, c.length));
        return h;
    }

    static byte[] frame(byte[] payload, boolean compress) {
        if (compress || payload.length > COMPRESS_ABOVE) {
            Deflater deflater = new Deflater();
            deflater.setInput(payload);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            byte[] zlib = z.toByteArray();
            byte[] wrapped = new byte[12 + zlib.length];
            System.arraycopy(shortToByte((short) 0x8001), 0, wrapped, 0, 2);
            System.arraycopy(intToByte(zlib.length), 0, wrapped, 4, 4);
            System.arraycopy(intToByte(payload.length), 0, wrapped, 8, 4);
            System.arraycopy(zlib, 0, wrapped, 12, zlib.length);
            payload = wrapped;
        }
        int length = payload.length;
        byte[] f = new byte[8 + length];
        System.arraycopy("ZJHR".getBytes(StandardCharsets.US_ASCII), 0, f, 0, 4);
        System.arraycopy(intToByte(length), 0, f, 4, 4);
        System.arraycopy(payload, 0, f, 8, payload.length);
        return f;
    }

    // ---- realtime ----

    /** Open, high, low, last, volume and amount of the current day for a realtime record. */
    static long[] today(MarketData.Instrument i, ZonedDateTime now) {
        LocalDate day = MarketData.currentDay(i.table, now);
        int last = MarketData.lastIndex(i.table, day, now);
        return MarketData.dayBar(i, day, last, day.equals(now.toLocalDate()) ? now.toEpochSecond() : 0);
    }

    static byte[] realtime(MarketData market, MarketData.Instrument i, ZonedDateTime now) throws StructException {
        long[] bar = today(i, now);
        int open = (int) bar[0], high = (int) bar[1], low = (int) bar[2], last = (int) bar[3];
        int spread = Math.max(1, i.table.priceunit / 100);
        byte[] oth = othData(i, now, bar[4]);
        if (i.table.isForex()) {
            RealDateByte r = new RealDateByte();
            r.m_cCodeType = shortToByte(i.table.type);
            r.m_cCode = codeBytes(i.code);
            r.m_othData = oth;
            r.m_lOpen = intToByte(open);
            r.m_lMaxPrice = intToByte(high);
            r.m_lMinPrice = intToByte(low);
            r.m_lNewPrice = intToByte(last);
            r.m_lBuyPrice = intToByte(last - spread);
            r.m_lSellPrice = intToByte(last + spread);
            return JavaStruct.pack(r);
        }
        if (i.table.isStock()) {
            StockEntityByte s = new StockEntityByte();
            s.m_cCodeType = shortToByte(i.table.type);
            s.m_cCode = codeBytes(i.code);
            s.m_othData = oth;
            s.m_lOpen = intToByte(open);
            s.m_lMaxPrice = intToByte(high);
            s.m_lMinPrice = intToByte(low);
            s.m_lNewPrice = intToByte(last);
            s.m_lTotal = intToByte((int) bar[4]);
            s.m_fAvgPrice = intToByte(Float.floatToIntBits(bar[5]));
            int tick = Math.max(1, i.table.priceunit / 100);
            byte[][] buyPrices = {s.m_lBuyPrice1, s.m_lBuyPrice2, s.m_lBuyPrice3, s.m_lBuyPrice4, s.m_lBuyPrice5};
            byte[][] buyCounts = {s.m_lBuyCount1, s.m_lBuyCount2, s.m_lBuyCount3, s.m_lBuyCount4, s.m_lBuyCount5};
            byte[][] sellPrices = {s.m_lSellPrice1, s.m_lSellPrice2, s.m_lSellPrice3, s.m_lSellPrice4, s.m_lSellPrice5};
            byte[][] sellCounts = {s.m_lSellCount1, s.m_lSellCount2, s.m_lSellCount3, s.m_lSellCount4, s.m_lSellCount5};
            for (int k = 0; k < 5; k++) {
                System.arraycopy(intToByte(last - tick * (k + 1)), 0, buyPrices[k], 0, 4);
                System.arraycopy(intToByte(100 * (5 + (int) ((now.getSecond() * 7 + k * 13 + i.seed) & 0x3f))), 0, buyCounts[k], 0, 4);
                System.arraycopy(intToByte(last + tick * (k + 1)), 0, sellPrices[k], 0, 4);
                System.arraycopy(intToByte(100 * (5 + (int) ((now.getSecond() * 11 + k * 17 + i.seed) & 0x3f))), 0, sellCounts[k], 0, 4);
            }
            s.m_nHand = intToByte(100);
            return JavaStruct.pack(s);
        }
        if (i.table.isIndex()) {
            IndicatorsEntityByte x = new IndicatorsEntityByte();
            x.m_cCodeType = shortToByte(i.table.type);
            x.m_cCode = codeBytes(i.code);
            x.m_othData = oth;
            x.m_lOpen = intToByte(open);
            x.m_lMaxPrice = intToByte(high);
            x.m_lMinPrice = intToByte(low);
            x.m_lNewPrice = intToByte(last);
            x.m_lTotal = intToByte((int) bar[4]);
            // the 沪深 indices' amount goes in hundreds of yuan (the lists and detail multiply it by 100)
            x.m_fAvgPrice = intToByte(Float.floatToIntBits(i.table.type == 0x1100 || i.table.type == 0x1200 ? bar[5] / 100f : bar[5]));
            int[] breadth = breadth(market, i, now);
            x.m_nRiseCount = shortToByte((short) breadth[0]);
            x.m_nFallCount = shortToByte((short) breadth[1]);
            x.m_nTotalStock1 = intToByte(1);
            x.m_nTotalStock2 = shortToByte((short) breadth[2]);
            x.m_lADL = intToByte(breadth[0] + breadth[1] == 0 ? 50 : Math.max(1, Math.min(99, 100 * breadth[0] / (breadth[0] + breadth[1]))));
            byte[] packed = JavaStruct.pack(x);
            if (i.table.type == 0x1100 || i.table.type == 0x1200) {
                return packed;
            }
            // the global indices (0x51xx) come as 136-byte records whose first 112 bytes are read
            byte[] record = new byte[136];
            System.arraycopy(packed, 0, record, 0, packed.length);
            return record;
        }
        RealTime2Byte r = new RealTime2Byte();
        r.m_cCodeType = shortToByte(i.table.type);
        r.m_cCode = codeBytes(i.code);
        r.m_othData = oth;
        int preclose = MarketData.preclose(i, now);
        r.m_lOpen = intToByte(open);
        r.m_lMaxPrice = intToByte(high);
        r.m_lMinPrice = intToByte(low);
        r.m_lNewPrice = intToByte(last);
        r.m_lTotal = intToByte((int) bar[4]);
        r.m_lChiCangLiang = intToByte((int) (20000 + (i.seed & 0xfff)));
        r.m_lBuyPrice1 = intToByte(last - spread);
        r.m_lBuyCount1 = intToByte(3 + now.getSecond() % 20);
        r.m_lSellPrice1 = intToByte(last + spread);
        r.m_lSellCount1 = intToByte(2 + now.getSecond() % 17);
        r.m_lPreJieSuanPrice = intToByte(preclose);
        byte[][] buyPrices = {r.m_lBuyPrice2, r.m_lBuyPrice3, r.m_lBuyPrice4, r.m_lBuyPrice5};
        byte[][] buyCounts = {r.m_lBuyCount2, r.m_lBuyCount3, r.m_lBuyCount4, r.m_lBuyCount5};
        byte[][] sellPrices = {r.m_lSellPrice2, r.m_lSellPrice3, r.m_lSellPrice4, r.m_lSellPrice5};
        byte[][] sellCounts = {r.m_lSellCount2, r.m_lSellCount3, r.m_lSellCount4, r.m_lSellCount5};
        for (int k = 0; k < 4; k++) {
            System.arraycopy(intToByte(last - spread * (k + 2)), 0, buyPrices[k], 0, 4);
            System.arraycopy(shortToByte((short) (1 + (now.getSecond() + k) % 9)), 0, buyCounts[k], 0, 2);
            System.arraycopy(intToByte(last + spread * (k + 2)), 0, sellPrices[k], 0, 4);
            System.arraycopy(shortToByte((short) (1 + (now.getSecond() + 2 * k) % 9)), 0, sellCounts[k], 0, 2);
        }
        r.m_lPreClose1 = intToByte(preclose);
        r.m_nHand = intToByte(1);
        r.m_lPreCloseChiCang = intToByte((int) (19800 + (i.seed & 0xfff)));
        return JavaStruct.pack(r);
    }

    /** The 24 bytes after the code: minutes since the open, seconds, then outer and inner volume. */
    static byte[] othData(MarketData.Instrument i, ZonedDateTime now, long volume) {
        byte[] oth = new byte[24];
        LocalDate day = MarketData.currentDay(i.table, now);
        int index = MarketData.lastIndex(i.table, day, now);
        System.arraycopy(shortToByte((short) index), 0, oth, 0, 2);
        System.arraycopy(shortToByte((short) now.getSecond()), 0, oth, 2, 2);
        long outside = volume * 11 / 20;
        System.arraycopy(intToByte((int) outside), 0, oth, 8, 4);
        System.arraycopy(intToByte((int) (volume - outside)), 0, oth, 12, 4);
        return oth;
    }

    /** Rising, falling and all stocks of the index's market (Shanghai or Shenzhen). */
    static int[] breadth(MarketData market, MarketData.Instrument index, ZonedDateTime now) {
        int up = 0, down = 0, all = 0;
        char exchange = index.table.hex.charAt(1);
        if (index.table.type == 0x1100 || index.table.type == 0x1200) {
            for (MarketData.Table t : market.tables.values()) {
                if (t.isStock() && t.hex.charAt(1) == exchange) {
                    for (MarketData.Instrument s : t.instruments) {
                        int change = MarketData.rawPrice(s, now.toEpochSecond()) - MarketData.preclose(s, now);
                        up += change > 0 ? 1 : 0;
                        down += change < 0 ? 1 : 0;
                        all++;
                    }
                }
            }
        }
        return new int[]{up, down, all};
    }

    static byte[] codeBytes(String code) {
        return DataByteUtil.byteArrayAssign(code.getBytes(StandardCharsets.US_ASCII), new byte[6]);
    }

    // ---- rank pages (0x0203) ----

    static byte[] rank(MarketData market, byte[] p, ZonedDateTime now) throws IOException, StructException {
        short codeType = s16(p, 28);
        int begin = s16(p, 30);
        int count = s16(p, 32);
        boolean ascending = p[34] == 0;
        int column = i32(p, 36);
        List<MarketData.Instrument> stocks = new ArrayList<>();
        for (MarketData.Table t : market.tables.values()) {
            boolean allA = codeType == 0x1301 && (t.hex.equals("1101") || t.hex.equals("1201") || t.hex.equals("1206") || t.hex.equals("120b"));
            if (t.type == codeType || allA) {
                stocks.addAll(t.instruments);
            }
        }
        JsonObject listed = MarketListRoutes.shares();
        List<double[]> keyed = new ArrayList<>();
        for (int k = 0; k < stocks.size(); k++) {
            MarketData.Instrument s = stocks.get(k);
            long[] bar = today(s, now);
            double preclose = MarketData.preclose(s, now);
            double last = bar[3];
            double key;
            switch (column) {
                case 10057: key = (last - preclose) / preclose; break;
                case 10050: key = last - preclose; break;
                case 10051: key = bar[4]; break;
                case 10053: key = bar[1]; break;
                case 10054: key = bar[2]; break;
                case 10059: key = preclose; break;
                case 10067: key = bar[5]; break;
                case 10122: key = bar[4] / 100.0 / MarketDataRoutes.circulating(s, listed); break;
                default: key = last; break;
            }
            keyed.add(new double[]{key, k});
        }
        Comparator<double[]> byKey = Comparator.comparingDouble(a -> a[0]);
        keyed.sort(ascending ? byKey : byKey.reversed());
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int n = 0;
        for (int k = Math.max(0, begin); k < keyed.size() && n < count; k++, n++) {
            records.write(realtime(market, stocks.get((int) keyed.get(k)[1]), now));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(header((short) 0x0203, p[2], codeType, ""));
        body.write(shortToByte((short) n));
        body.write(new byte[2]);
        body.write(records.toByteArray());
        return body.toByteArray();
    }

    // ---- minute lines ----

    /** Today's minute line (0x0301): points of price and cumulative volume from d156. */
    static byte[] minuteLine(MarketData.Instrument i, ZonedDateTime now) {
        LocalDate day = MarketData.currentDay(i.table, now);
        int last = MarketData.lastIndex(i.table, day, now);
        byte[] b = new byte[156 + (last + 1) * 8];
        System.arraycopy(header((short) 0x0301, (byte) 0, i.table.type, i.code), 0, b, 0, 16);
        System.arraycopy(shortToByte((short) (last + 1)), 0, b, 16, 2);
        long volume = 0;
        for (int k = 0; k <= last; k++) {
            long second = k == last && day.equals(now.toLocalDate()) ? now.toEpochSecond() : MarketData.epochSecond(i.table, day, k);
            volume += MarketData.minuteVolume(i, day, k);
            System.arraycopy(intToByte(MarketData.rawPrice(i, second)), 0, b, 156 + k * 8, 4);
            System.arraycopy(intToByte((int) volume), 0, b, 160 + k * 8, 4);
        }
        return b;
    }

    /**
     * One day's minute line (0x0304): date, previous close, then 20-byte points from d140. Offset -1 is the
     * session before the running one, or the last session when none is running (the app then asks -5..-1).
     */
    static byte[] pastDay(MarketData.Instrument i, int offset, ZonedDateTime now) {
        boolean running = MarketData.currentDay(i.table, now).equals(now.toLocalDate())
                && now.getHour() * 60 + now.getMinute() < i.table.sessions[i.table.sessions.length - 1][1];
        int back = Math.min(0, running ? offset : offset + 1);
        LocalDate day = MarketData.day(i.table, now, back);
        int last = MarketData.lastIndex(i.table, day, now);
        LocalDate before = MarketData.day(i.table, now, back - 1);
        int prevClose = MarketData.rawPrice(i, MarketData.epochSecond(i.table, before, i.table.points() - 1));
        byte[] b = new byte[140 + (last + 1) * 20];
        System.arraycopy(header((short) 0x0304, (byte) 0, i.table.type, i.code), 0, b, 0, 16);
        System.arraycopy(intToByte(MarketData.yyyymmdd(day)), 0, b, 16, 4);
        System.arraycopy(intToByte(prevClose), 0, b, 20, 4);
        System.arraycopy(shortToByte((short) (last + 1)), 0, b, 136, 2);
        long volume = 0;
        for (int k = 0; k <= last; k++) {
            volume += MarketData.minuteVolume(i, day, k);
            System.arraycopy(intToByte(MarketData.rawPrice(i, MarketData.epochSecond(i.table, day, k))), 0, b, 140 + k * 20, 4);
            System.arraycopy(intToByte((int) volume), 0, b, 144 + k * 20, 4);
        }
        return b;
    }

    // ---- K-lines (0x0402) ----

    static byte[] kLine(MarketData.Instrument i, byte[] p, ZonedDateTime now) {
        byte letter = p[2];
        int periodNum = Math.max(1, s16(p, 20));
        int begin = Math.max(0, i32(p, 24));
        int units = s16(p, 28) & 0xffff;
        int period = s16(p, 30);
        int count = Math.max(1, units / periodNum);
        List<int[]> bars = period == 16 ? dayBars(i, periodNum, begin + count, now) : minuteBars(i, periodNum * 5, begin + count, now);
        int to = Math.max(0, bars.size() - begin);
        int from = Math.max(0, to - count);
        byte[] b = new byte[20 + (to - from) * 32];
        System.arraycopy(header((short) 0x0402, letter, i.table.type, i.code), 0, b, 0, 16);
        System.arraycopy(intToByte(to - from), 0, b, 16, 4);
        for (int k = from; k < to; k++) {
            int[] bar = bars.get(k);
            for (int f = 0; f < 8; f++) {
                System.arraycopy(intToByte(bar[f]), 0, b, 20 + (k - from) * 32 + f * 4, 4);
            }
        }
        return b;
    }

    /** Day bars grouped by days (1 day, 7 a week, 30 a month), oldest first, the last one running. */
    static List<int[]> dayBars(MarketData.Instrument i, int days, int wanted, ZonedDateTime now) {
        List<int[]> bars = new ArrayList<>();
        int offset = 0;
        while (bars.size() < wanted) {
            LocalDate last = MarketData.day(i.table, now, offset);
            LocalDate first = last;
            int[] bar = null;
            for (int d = 0; ; d++) {
                LocalDate day = MarketData.day(i.table, now, offset - d);
                if (days == 7 && !sameWeek(day, last) || days == 30 && day.getMonthValue() != last.getMonthValue() || days < 7 && d >= days) {
                    offset -= d;
                    break;
                }
                first = day;
                int lastIndex = MarketData.lastIndex(i.table, day, now);
                long[] dayBar = MarketData.dayBar(i, day, lastIndex, day.equals(now.toLocalDate()) ? now.toEpochSecond() : 0);
                if (bar == null) {
                    bar = new int[]{MarketData.yyyymmdd(last), 0, (int) dayBar[1], (int) dayBar[2], (int) dayBar[3], 0, 0, 0};
                }
                bar[1] = (int) dayBar[0];
                bar[2] = Math.max(bar[2], (int) dayBar[1]);
                bar[3] = Math.min(bar[3], (int) dayBar[2]);
                bar[5] += (int) Math.min(Integer.MAX_VALUE, dayBar[5]);
                bar[6] += (int) dayBar[4];
            }
            bars.add(0, bar);
        }
        return bars;
    }

    static boolean sameWeek(LocalDate a, LocalDate b) {
        return a.minusDays(a.getDayOfWeek().getValue() - 1).equals(b.minusDays(b.getDayOfWeek().getValue() - 1));
    }

    /** Bars of minutes minutes, oldest first, dated MMddHHmm at their last minute. */
    static List<int[]> minuteBars(MarketData.Instrument i, int minutes, int wanted, ZonedDateTime now) {
        List<int[]> bars = new ArrayList<>();
        for (int offset = 0; bars.size() < wanted && offset > -400; offset--) {
            LocalDate day = MarketData.day(i.table, now, offset);
            int last = MarketData.lastIndex(i.table, day, now);
            List<int[]> dayBars = new ArrayList<>();
            for (int start = 0; start <= last; start += minutes) {
                int end = Math.min(last, start + minutes - 1);
                int open = MarketData.rawPrice(i, MarketData.epochSecond(i.table, day, start));
                int[] bar = {0, open, open, open, open, 0, 0, 0};
                for (int k = start; k <= end; k++) {
                    int price = MarketData.rawPrice(i, MarketData.epochSecond(i.table, day, k));
                    int volume = MarketData.minuteVolume(i, day, k);
                    bar[2] = Math.max(bar[2], price);
                    bar[3] = Math.min(bar[3], price);
                    bar[4] = price;
                    bar[6] += volume;
                    bar[5] += (int) ((double) volume * price / i.table.priceunit);
                }
                int minute = i.table.minuteOf(end);
                bar[0] = day.getMonthValue() * 1000000 + day.getDayOfMonth() * 10000 + (minute / 60) * 100 + minute % 60;
                dayBars.add(bar);
            }
            bars.addAll(0, dayBars);
        }
        return bars;
    }

    // ---- ticks (0x0601) ----

    static byte[] ticks(MarketData.Instrument i, ZonedDateTime now) throws StructException, IOException {
        LocalDate day = MarketData.currentDay(i.table, now);
        int last = MarketData.lastIndex(i.table, day, now);
        int first = Math.max(0, last - 49);
        int spread = Math.max(1, i.table.priceunit / 100);
        AnsStockTickDateByte head = new AnsStockTickDateByte();
        head.m_nType = shortToByte((short) 0x0601);
        head.m_cCodeType = shortToByte(i.table.type);
        head.m_cCode = codeBytes(i.code);
        head.m_nSize = intToByte(last - first + 1);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(JavaStruct.pack(head));
        for (int k = first; k <= last; k++) {
            long second = k == last && day.equals(now.toLocalDate()) ? now.toEpochSecond() : MarketData.epochSecond(i.table, day, k);
            int price = MarketData.rawPrice(i, second);
            StockTickDateByte tick = new StockTickDateByte();
            tick.m_nTime = shortToByte((short) k);
            tick.m_lNewPrice = intToByte((int) Math.round(price * 1000.0 / i.table.priceunit));
            tick.m_lCurrent = intToByte(Math.max(1, MarketData.minuteVolume(i, day, k) / 100));
            tick.m_lBuyPrice = intToByte((int) Math.round((price - spread) * 1000.0 / i.table.priceunit));
            tick.m_lSellPrice = intToByte((int) Math.round((price + spread) * 1000.0 / i.table.priceunit));
            b.write(JavaStruct.pack(tick));
        }
        return b.toByteArray();
    }

    /** Runs the stand-in on its own: java standin.QuoteServer */
    public static void main(String[] args) throws Exception {
        new QuoteServer().start();
        System.out.println("quote stand-in on " + StandInServer.HOST + ":" + PORT);
        Thread.currentThread().join();
    }
}
