package standin;

// Stand-in market for the quote server and the code-table routes: the instruments of each code type
// (data/market/codetables.json) and a deterministic price series per code, laid on the trading
// sessions of its code type (Beijing time, Monday to Friday).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketData {

    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    /** One code type's table. */
    public static class Table {
        public final String hex;
        public final short type;
        public final int priceunit;
        public final String openCloseTime;
        /** Sessions as {start, end} minutes of the day, in trading order. */
        public final int[][] sessions;
        public final List<Instrument> instruments = new ArrayList<>();

        Table(String hex, int priceunit, String openCloseTime) {
            this.hex = hex;
            this.type = (short) Integer.parseInt(hex, 16);
            this.priceunit = priceunit;
            this.openCloseTime = openCloseTime;
            List<int[]> list = new ArrayList<>();
            for (String part : openCloseTime.replace("]", "").split("\\[")) {
                if (!part.isEmpty()) {
                    String[] se = part.split("-");
                    list.add(new int[]{Integer.parseInt(se[0]), Integer.parseInt(se[1])});
                }
            }
            sessions = list.toArray(new int[0][]);
        }

        /** Minute points of one trading day, as the client counts them (both ends of a session, joined). */
        public int points() {
            int total = 1;
            for (int[] s : sessions) {
                total += s[1] - s[0];
            }
            return total;
        }

        /** Minute of the day of point index, as the client lays the points out. */
        public int minuteOf(int index) {
            int rest = index;
            for (int i = 0; i < sessions.length; i++) {
                int length = sessions[i][1] - sessions[i][0];
                if (rest <= length || i == sessions.length - 1) {
                    return sessions[i][0] + rest;
                }
                rest -= length;
            }
            return sessions[0][0];
        }

        public boolean isStock() {
            return STOCK_TYPES.contains(hex);
        }

        public boolean isForex() {
            return hex.equals("8100") || hex.equals("8200");
        }

        public boolean isIndex() {
            return hex.equals("1100") || hex.equals("1200") || hex.startsWith("51");
        }
    }

    /** One code of a table. */
    public static class Instrument {
        public final Table table;
        public final String code;
        public final String name;
        public final double base;
        final double[] phase = new double[4];
        final long seed;

        Instrument(Table table, String code, String name, double base) {
            this.table = table;
            this.code = code;
            this.name = name;
            this.base = base;
            long h = 1125899906842597L;
            for (char c : (table.hex + code).toCharArray()) {
                h = 31 * h + c;
            }
            seed = h;
            for (int i = 0; i < phase.length; i++) {
                phase[i] = ((h >>> (i * 13)) & 0xffff) / 65536.0 * 2 * Math.PI;
            }
        }
    }

    static final List<String> STOCK_TYPES = List.of("1101", "1102", "1103", "1104", "1109", "110c",
            "1201", "1202", "1203", "1204", "1206", "120a", "120b", "120c");

    private static MarketData instance;

    public final Map<String, Table> tables = new LinkedHashMap<>();

    public static synchronized MarketData get() throws IOException {
        if (instance == null) {
            instance = new MarketData(StandInServer.readData("market/codetables.json"));
        }
        return instance;
    }

    MarketData(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            Table table = new Table(e.getKey(), Integer.parseInt(t.get("priceunit").getAsString()), t.get("open_close_time").getAsString());
            for (JsonElement item : t.getAsJsonArray("list")) {
                JsonArray a = item.getAsJsonArray();
                table.instruments.add(new Instrument(table, a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsDouble()));
            }
            tables.put(table.hex, table);
        }
    }

    public Table table(short type) {
        return tables.get(String.format("%04x", type & 0xffff));
    }

    public Instrument find(short type, String code) {
        Table table = table(type);
        if (table != null) {
            for (Instrument i : table.instruments) {
                if (i.code.equals(code)) {
                    return i;
                }
            }
        }
        return null;
    }

    // ---- time ----

    /** The stand-in's clock: the system's, or a fixed instant a test sets so that its figures hold on any day. */
    public static volatile Clock clock = Clock.system(ZONE);

    public static ZonedDateTime now() {
        return ZonedDateTime.now(clock);
    }

    private static boolean tradingDay(LocalDate day) {
        return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    /** The trading day shown now: today once its first session has begun, else the last one before. */
    public static LocalDate currentDay(Table table, ZonedDateTime now) {
        LocalDate day = now.toLocalDate();
        int minute = now.getHour() * 60 + now.getMinute();
        if (!tradingDay(day) || minute < table.sessions[0][0]) {
            day = day.minusDays(1);
            while (!tradingDay(day)) {
                day = day.minusDays(1);
            }
        }
        return day;
    }

    /** The trading day offset days before (negative) the current one. */
    public static LocalDate day(Table table, ZonedDateTime now, int offset) {
        LocalDate day = currentDay(table, now);
        for (int i = 0; i < -offset; i++) {
            day = day.minusDays(1);
            while (!tradingDay(day)) {
                day = day.minusDays(1);
            }
        }
        return day;
    }

    /** Last point index reached on the day (all points for a past day). */
    public static int lastIndex(Table table, LocalDate day, ZonedDateTime now) {
        int points = table.points();
        if (!day.equals(now.toLocalDate())) {
            return points - 1;
        }
        int minute = now.getHour() * 60 + now.getMinute();
        int index = 0;
        for (int[] s : table.sessions) {
            if (minute < s[0]) {
                return index;
            }
            if (minute <= s[1]) {
                return index + minute - s[0];
            }
            index += s[1] - s[0];
        }
        return points - 1;
    }

    public static long epochSecond(Table table, LocalDate day, int index) {
        int minute = table.minuteOf(index);
        return day.atStartOfDay(ZONE).plusMinutes(minute).toEpochSecond();
    }

    public static int yyyymmdd(LocalDate day) {
        return day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
    }

    // ---- prices ----

    /** The price at an instant, continuous and moving every second. */
    public static double price(Instrument i, long epochSecond) {
        double t = epochSecond;
        double x = 0.10 * Math.sin(2 * Math.PI * t / (86400.0 * 53) + i.phase[0])
                + 0.03 * Math.sin(2 * Math.PI * t / (86400.0 * 6.7) + i.phase[1])
                + 0.008 * Math.sin(2 * Math.PI * t / (3600.0 * 2.3) + i.phase[2])
                + 0.0015 * Math.sin(2 * Math.PI * t / 47.0 + i.phase[3]);
        return i.base * Math.exp(x);
    }

    /** The raw price, a stock's on its 0.01 tick. */
    public static int raw(Instrument i, double price) {
        int tick = i.table.isStock() ? i.table.priceunit / 100 : 1;
        return (int) Math.round(price * i.table.priceunit / tick) * tick;
    }

    public static int rawPrice(Instrument i, long epochSecond) {
        return raw(i, price(i, epochSecond));
    }

    /** Volume traded in the minute of point index (none for forex). */
    public static int minuteVolume(Instrument i, LocalDate day, int index) {
        if (i.table.isForex()) {
            return 0;
        }
        double noise = Math.sin((i.seed % 100000) * 0.001 + yyyymmdd(day) * 0.37 + index * 12.9898) * 43758.5453;
        noise -= Math.floor(noise);
        int unit = i.table.isIndex() ? 2000000 : i.table.isStock() ? 50000 : 300;
        int volume = (int) (unit * (0.3 + noise));
        return i.table.isStock() ? volume / 100 * 100 : volume;
    }

    /** Close of the trading day before the current one: the code tables' preclose. */
    public static int preclose(Instrument i, ZonedDateTime now) {
        LocalDate previous = day(i.table, now, -1);
        return rawPrice(i, epochSecond(i.table, previous, i.table.points() - 1));
    }

    /** Open, high, low, close, volume and amount of one day up to its point last. */
    public static long[] dayBar(Instrument i, LocalDate day, int last, long closeSecond) {
        int open = rawPrice(i, epochSecond(i.table, day, 0));
        int close = closeSecond > 0 ? rawPrice(i, closeSecond) : rawPrice(i, epochSecond(i.table, day, last));
        int high = Math.max(open, close);
        int low = Math.min(open, close);
        long volume = 0;
        double amount = 0;
        int step = Math.max(1, last / 48);
        for (int k = 0; k <= last; k++) {
            int p = k % step == 0 ? rawPrice(i, epochSecond(i.table, day, k)) : close;
            high = Math.max(high, p);
            low = Math.min(low, p);
            int v = minuteVolume(i, day, k);
            volume += v;
            amount += (double) v * p / i.table.priceunit;
        }
        return new long[]{open, high, low, close, volume, (long) amount};
    }

    public static ZonedDateTime at(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZONE);
    }
}
