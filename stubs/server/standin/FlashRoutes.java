package standin;

// Stand-in routes for the flash side of the app's servers: flash items before a time (LightHandler.ashx
// op=getlistbefore), domestic finance flash pages (GetInlandFinance), the financial calendar of a date
// (GetFinanceCalendarByDate). Everything is computed from stubs/server/data/flash/.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FlashRoutes implements StandInServer.Routes {

    static final String FLASH_HOST = "qapi.finance-feed.example:83";
    static final String INLAND_HOST = "if4app.finance-app.example";
    static final String CALENDAR_HOST = "api4.appserver.example";

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if (FLASH_HOST.equals(r.host) && r.pathEndsWith("/LightHandler.ashx")
                && "getlistbefore".equals(r.param("op"))) {
            r.json(flashBefore(r.param("p1"), intParam(r, "p2", 20), r.param("p3")));
            return true;
        }
        if (INLAND_HOST.equals(r.host) && "GetInlandFinance".equals(r.param("Action"))) {
            r.json(domestic(r.param("dt"), intParam(r, "pageIndex", 0), intParam(r, "pageSize", 20)));
            return true;
        }
        if (CALENDAR_HOST.equals(r.host) && "GetFinanceCalendarByDate".equals(r.param("Action"))) {
            r.json(calendar(r.param("p1"), r.param("p2")));
            return true;
        }
        return false;
    }

    private static int intParam(StandInServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static List<JsonObject> data(String name) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StandInServer.readData("flash/" + name)).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The app sends "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss" or an item's "yyyy-MM-ddTHH:mm:ss". */
    static Date parseTime(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text.trim());
            } catch (ParseException ignored) {
                // try the next one
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort((a, b) -> parseTime(b.get("UpdateTime").getAsString()).compareTo(parseTime(a.get("UpdateTime").getAsString())));
        return items;
    }

    /** Up to count items of the class (all when empty) updated strictly before the time, newest first. */
    String flashBefore(String before, int count, String className) throws IOException {
        Date limit = parseTime(before);
        JsonArray items = new JsonArray();
        for (JsonObject o : newestFirst(data("flash.json"))) {
            if (items.size() >= count) {
                break;
            }
            boolean inClass = className == null || className.isEmpty() || className.equals(o.get("ClassName").getAsString());
            if (inClass && (limit == null || parseTime(o.get("UpdateTime").getAsString()).before(limit))) {
                items.add(o);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("res", 1);
        root.add("data", items);
        return root.toString();
    }

    /** Page pageIndex (0 and 1 both mean the first) of the items updated at or before dt, newest first. */
    String domestic(String dt, int pageIndex, int pageSize) throws IOException {
        Date limit = parseTime(dt);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : newestFirst(data("domestic.json"))) {
            if (limit == null || !parseTime(o.get("UpdateTime").getAsString()).after(limit)) {
                all.add(o);
            }
        }
        int from = Math.max(0, pageIndex - 1) * pageSize;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject content = new JsonObject();
        content.addProperty("res", 1);
        content.add("data", items);
        JsonObject root = new JsonObject();
        root.add("Content", content);
        return root.toString();
    }

    /**
     * The calendar is a weekly schedule: the items of a date are the schedule's items of that weekday,
     * kept when the currency, country or title matches p2 (all when empty). An item's result is
     * published once its time has passed. The list is served under Content and at the root, since
     * the app reads both shapes; a day's items come in time order.
     */
    String calendar(String date, String filter) throws IOException {
        JsonArray items = new JsonArray();
        Date day = null;
        try {
            day = new SimpleDateFormat("yyyy-MM-dd").parse(date == null ? "" : date.trim());
        } catch (ParseException ignored) {
            // no items for a date that can't be read
        }
        if (day != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(day);
            int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            long dayNumber = day.getTime() / 86400000L;
            List<JsonObject> schedule = data("calendar.json");
            List<JsonObject> dayItems = new ArrayList<>();
            for (int i = 0; i < schedule.size(); i++) {
                JsonObject e = schedule.get(i);
                if (e.get("Weekday").getAsInt() != weekday || !matches(e, filter)) {
                    continue;
                }
                dayItems.add(item(e, date.trim(), (int) (dayNumber * 100 + i)));
            }
            dayItems.sort(Comparator.comparing(o -> o.get("Finance_Time").getAsString()));
            dayItems.forEach(items::add);
        }
        JsonObject content = new JsonObject();
        content.addProperty("res", 1);
        content.add("data", items);
        JsonObject root = new JsonObject();
        root.add("Content", content);
        root.addProperty("res", 1);
        root.add("data", items);
        return root.toString();
    }

    private static boolean matches(JsonObject e, String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        String f = filter.trim();
        return e.get("Currency_Name").getAsString().equals(f) || e.get("Country_Name").getAsString().equals(f)
                || e.get("Finance_Title").getAsString().contains(f);
    }

    private static JsonObject item(JsonObject e, String date, int id) {
        String time = date + "T" + e.get("Time").getAsString() + ":00";
        Date when = parseTime(time);
        boolean published = when != null && when.before(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("Finance_ID", id);
        o.addProperty("Finance_Time", time);
        o.addProperty("Country_ID", e.get("Country_ID").getAsInt());
        o.addProperty("Country_Name", e.get("Country_Name").getAsString());
        o.addProperty("Country_Code", e.get("Country_Code").getAsString());
        o.addProperty("Finance_Title", e.get("Finance_Title").getAsString());
        o.addProperty("Finance_Content", e.get("Finance_Content").getAsString());
        o.addProperty("Keyword_ID", e.get("Keyword_ID").getAsInt());
        o.addProperty("Finance_Importance", e.get("Finance_Importance").getAsString());
        o.addProperty("Finance_Before", e.get("Finance_Before").getAsString());
        o.addProperty("Finance_Prediction", e.get("Finance_Prediction").getAsString());
        o.addProperty("Finance_Result", published ? e.get("Finance_Result").getAsString() : "");
        o.addProperty("Finance_Change", "");
        o.addProperty("Currency_Name", e.get("Currency_Name").getAsString());
        o.addProperty("FinanceUrl", "https://" + CALENDAR_HOST + "/Web/FinanceDetail.aspx?date=" + date + "&id=" + id);
        return o;
    }
}
