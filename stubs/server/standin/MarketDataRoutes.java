package standin;

// Stand-in routes of the market data: the code tables (GBK text, as the service reads them), the
// stock JSON, the country flag list and its images, and the server-side watchlist.

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarketDataRoutes implements StandInServer.Routes {

    private static final Charset GBK = Charset.forName("GBK");

    /** Watchlists stored through the watchlist service, by uid and type. */
    private final Map<String, String> watchlists = new ConcurrentHashMap<>();

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if (r.path.startsWith("/initinfo/stock/") && r.path.endsWith(".txt")) {
            String hex = r.path.substring("/initinfo/stock/".length(), r.path.length() - 4).toLowerCase();
            MarketData.Table table = MarketData.get().tables.get(hex);
            if (table == null) {
                r.answer(404, "text/plain", new byte[0]);
            } else {
                r.answer(200, "text/plain; charset=GBK", codeTable(table).getBytes(GBK));
            }
            return true;
        }
        if (r.host.equals("api.example") && r.path.startsWith("/json/") && r.path.endsWith(".json")) {
            String name = r.path.substring("/json/".length(), r.path.length() - 5).toLowerCase();
            MarketData.Table table = MarketData.get().tables.get(name.startsWith("0x") ? name.substring(2) : name);
            if (table == null || !table.isStock()) {
                r.answer(404, "text/plain", new byte[0]);
            } else {
                r.json(stockJson(table));
            }
            return true;
        }
        if (r.host.equals("image.example") && r.path.equals("/images/country.json")) {
            r.json(countries(r.host));
            return true;
        }
        if (r.host.equals("image.example") && r.path.startsWith("/images/flags/")) {
            File file = new File(StandInServer.dataDir(), "market/flags/" + new File(r.path).getName());
            if (file.isFile()) {
                r.answer(200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                r.answer(404, "text/plain", new byte[0]);
            }
            return true;
        }
        if (r.host.equals("api.example") && r.path.equals("/VipService/Zixuan")) {
            r.json(watchlist(r));
            return true;
        }
        return false;
    }

    /** {date, priceunit, open_close_time, list:[{code, name, preclose}]}, preclose being yesterday's close. */
    static String codeTable(MarketData.Table table) {
        ZonedDateTime now = MarketData.now();
        JsonObject o = new JsonObject();
        o.addProperty("date", String.valueOf(MarketData.yyyymmdd(MarketData.currentDay(table, now))));
        o.addProperty("priceunit", String.valueOf(table.priceunit));
        o.addProperty("open_close_time", table.openCloseTime);
        JsonArray list = new JsonArray();
        for (MarketData.Instrument i : table.instruments) {
            JsonObject item = new JsonObject();
            item.addProperty("code", i.code);
            item.addProperty("name", i.name);
            item.addProperty("preclose", String.valueOf(MarketData.preclose(i, now)));
            list.add(item);
        }
        o.add("list", list);
        return o.toString();
    }

    /** [{codetype, Code, name, preclose, 总股本, 流通总股本, 每股收益}] of a stock table, share counts in 万股 as the turnover reads them. */
    static String stockJson(MarketData.Table table) throws IOException {
        ZonedDateTime now = MarketData.now();
        JsonObject listed = MarketListRoutes.shares();
        JsonArray list = new JsonArray();
        for (MarketData.Instrument i : table.instruments) {
            long shares = seedShares(i);
            JsonObject item = new JsonObject();
            item.addProperty("codetype", table.hex);
            item.addProperty("Code", i.code);
            item.addProperty("name", i.name);
            item.addProperty("preclose", String.valueOf(MarketData.preclose(i, now)));
            item.addProperty("总股本", String.valueOf(shares));
            item.addProperty("流通总股本", String.valueOf(circulating(i, listed)));
            item.addProperty("每股收益", String.format("%.2f", 0.05 + Math.floorMod(i.seed >> 16, 300) / 100.0));
            // a code gpmodels.json lists takes its figures there, so the lists' 换手率 is the detail's
            JsonObject known = listed.getAsJsonObject(i.code);
            if (known != null) {
                for (String key : new String[] {"总股本", "每股收益"}) {
                    item.addProperty(key, known.get(key).getAsString());
                }
            }
            list.add(item);
        }
        return list.toString();
    }

    /** 总股本 (万股) of a stock that gpmodels.json does not list, from its seed. */
    private static long seedShares(MarketData.Instrument i) {
        return 10000L * (5 + Math.floorMod(i.seed, 200));
    }

    /** 流通总股本 (万股) of a stock as served: gpmodels.json's where it lists the code, else a part of the seed's 总股本. */
    static long circulating(MarketData.Instrument i, JsonObject listed) {
        JsonObject known = listed.getAsJsonObject(i.code);
        return known != null ? known.get("流通总股本").getAsLong() : seedShares(i) / 10 * (6 + Math.floorMod(i.seed >> 8, 4));
    }

    /** The flag of each global index; the service skips the list's last element, so one closes it. */
    static String countries(String host) throws IOException {
        JsonArray flags = JsonParser.parseString(StandInServer.readData("market/countries.json")).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (int k = 0; k < flags.size(); k++) {
            JsonObject f = flags.get(k).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("code_type", f.get("code_type").getAsString());
            item.addProperty("code", f.get("code").getAsString());
            item.addProperty("image", "http://" + host + "/images/flags/" + f.get("image").getAsString());
            out.add(item);
        }
        JsonObject end = new JsonObject();
        end.addProperty("code_type", "");
        end.addProperty("code", "");
        end.addProperty("image", "");
        out.add(end);
        return out.toString();
    }

    /** Action=AddOrDelete stores the whole list (data) of uid and type; Action=Access reads it back. */
    String watchlist(StandInServer.Request r) {
        String key = r.param("uid") + "/" + r.param("type");
        JsonObject content = new JsonObject();
        if ("AddOrDelete".equals(r.param("Action")) && r.param("data") != null) {
            watchlists.put(key, r.param("data"));
            content.addProperty("State", "OK");
            content.addProperty("Message", "");
        } else {
            String stored = watchlists.get(key);
            if (stored == null || JsonParser.parseString(stored).getAsJsonArray().size() == 0) {
                content.addProperty("State", "OK");
                content.addProperty("Message", "NULL Database records");
            } else {
                content.addProperty("State", "OK");
                content.addProperty("Message", "");
                content.add("Data", JsonParser.parseString(stored).getAsJsonArray());
            }
        }
        JsonObject o = new JsonObject();
        o.add("Content", content);
        o.addProperty("RequestId", Long.toHexString(System.nanoTime()));
        o.addProperty("Timestamp", MarketData.now().toLocalDateTime().withNano(0).toString());
        return o.toString();
    }
}
