package standin;

// Stand-in routes for the news side of the app's servers: category news lists with paging and the
// RefreshNum count, banners, article detail with related news, topics, picture stories, feedback,
// and the list images (the in-list ads are StartRoutes'). Everything is computed from stubs/server/data/news/.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsRoutes implements StandInServer.Routes {

    static final String THEME_HOST = "if4app.finance-app.example";
    static final String IMAGE_HOST = "img.newsapp.example";

    private final Gson gson = new Gson();
    /** Feedback received, newest last. */
    public final List<JsonObject> feedback = new ArrayList<>();

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if (IMAGE_HOST.equals(r.host) && r.path.startsWith("/news/")) {
            File f = new File(StandInServer.dataDir(), "news/img/" + new File(r.path).getName());
            if (!f.isFile()) {
                r.answer(404, "text/plain", new byte[0]);
            } else {
                r.answer(200, "image/png", Files.readAllBytes(f.toPath()));
            }
            return true;
        }
        if (!THEME_HOST.equals(r.host)) {
            return false;
        }
        String action = r.param("Action");
        if (action == null) {
            return false;
        }
        switch (action) {
            case "GetNewsList":
                r.json(newsList(intParam(r, "type", 0), intParam(r, "pageIndex", 1), intParam(r, "pageSize", 20), r.param("time")));
                return true;
            case "GetArticleDetail":
                r.json(articleDetail(r.param("artCode")));
                return true;
            case "GetNorroNoTopics":
                r.json(topics(r.param("lastid"), intParam(r, "pageIndex", 1), intParam(r, "pageSize", 20)));
                return true;
            case "GetFigureList":
                r.json(figureList(intParam(r, "pageIndex", 1), intParam(r, "pageSize", 20), r.param("time")));
                return true;
            case "GetTextDetailByArtId":
                if (!"tscj".equals(r.param("kind"))) {
                    return false;
                }
                r.json(figureDetail(r.param("artId")));
                return true;
            case "UserFeedBack":
                r.json(feedback(r));
                return true;
            default:
                return false;
        }
    }

    private static int intParam(StandInServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private JsonArray data(String name) throws IOException {
        return JsonParser.parseString(StandInServer.readData("news/" + name)).getAsJsonArray();
    }

    private JsonObject dataObject(String name) throws IOException {
        return JsonParser.parseString(StandInServer.readData("news/" + name)).getAsJsonObject();
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss" (the data) and "yyyy/MM/dd HH:mm:ss" (what the app sends). */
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

    /** Items sorted newest first by the named time field. */
    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeKey) {
        items.sort((a, b) -> b.get(timeKey).getAsString().compareTo(a.get(timeKey).getAsString()));
        return items;
    }

    private static int newerThan(List<JsonObject> items, String timeKey, String time) {
        Date since = parseTime(time);
        if (since == null) {
            return 0;
        }
        int count = 0;
        for (JsonObject o : items) {
            Date t = parseTime(o.get(timeKey).getAsString());
            if (t != null && t.after(since)) {
                count++;
            }
        }
        return count;
    }

    private static <T> List<T> page(List<T> items, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (from >= items.size() || pageSize <= 0) {
            return new ArrayList<>();
        }
        return items.subList(from, Math.min(items.size(), from + pageSize));
    }

    private List<JsonObject> category(int type) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data("news.json")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("Art_ColumnId").getAsString().equals(String.valueOf(type))) {
                list.add(o);
            }
        }
        return newestFirst(list, "Art_ShowTime");
    }

    /** The list fields of an article (the stored body and related codes stay out). */
    private static JsonObject listItem(JsonObject article) {
        JsonObject o = article.deepCopy();
        o.remove("Art_Content");
        o.remove("Art_SimTitle");
        o.remove("Related");
        return o;
    }

    String newsList(int type, int pageIndex, int pageSize, String time) throws IOException {
        List<JsonObject> all = category(type);
        JsonArray items = new JsonArray();
        for (JsonObject o : page(all, pageIndex, pageSize)) {
            items.add(listItem(o));
        }
        JsonObject content = new JsonObject();
        content.addProperty("res", 1);
        content.add("data", items);
        JsonArray banners = new JsonArray();
        JsonObject bannerData = dataObject("banners.json");
        if (pageIndex == 1 && bannerData.has(String.valueOf(type))) {
            banners = bannerData.getAsJsonArray(String.valueOf(type));
        }
        content.add("Banners", banners);
        content.addProperty("RefreshNum", String.valueOf(newerThan(all, "Art_ShowTime", time)));
        return wrap(content);
    }

    private static String wrap(JsonObject content) {
        JsonObject root = new JsonObject();
        root.add("Content", content);
        root.addProperty("Status", 1);
        root.addProperty("Msg", "");
        return root.toString();
    }

    String articleDetail(String code) throws IOException {
        JsonObject found = null;
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data("news.json")) {
            all.add(e.getAsJsonObject());
            if (e.getAsJsonObject().get("Art_Code").getAsString().equals(code)) {
                found = e.getAsJsonObject();
            }
        }
        JsonObject content = new JsonObject();
        if (found == null) {
            content.addProperty("res", 0);
            return wrap(content);
        }
        JsonArray related = new JsonArray();
        for (JsonElement rc : found.getAsJsonArray("Related")) {
            for (JsonObject o : all) {
                if (o.get("Art_Code").getAsString().equals(rc.getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("As_Code", o.get("Art_Code").getAsString());
                    item.addProperty("As_Title", o.get("Art_Title").getAsString());
                    item.addProperty("As_URL", "http://m.newsapp.example/" + o.get("Art_Code").getAsString() + ".html");
                    item.addProperty("As_Type", "0");
                    // the app reads a related item's time with slashes, "yyyy/MM/dd HH:mm:ss"
                    item.addProperty("As_Time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(parseTime(o.get("Art_ShowTime").getAsString())));
                    item.addProperty("As_Var", "");
                    item.addProperty("As_Img", o.get("Art_Image").getAsString().split("\\|")[0]);
                    item.addProperty("As_Visit", o.get("Art_VisitCount").getAsString());
                    related.add(item);
                }
            }
        }
        JsonObject model = new JsonObject();
        String artCode = found.get("Art_Code").getAsString();
        model.addProperty("Art_Url", "http://m.newsapp.example/" + artCode + ".html");
        model.addProperty("Art_Code", artCode);
        model.addProperty("Art_Title", found.get("Art_Title").getAsString());
        model.addProperty("Art_SimTitle", found.get("Art_SimTitle").getAsString());
        model.addProperty("Art_Media_Name", found.get("Art_Media_Name").getAsString());
        model.addProperty("Art_Content", found.get("Art_Content").getAsString());
        model.addProperty("Art_ArtRelationJson", related.toString());
        // the article page reads its time as epoch seconds, unlike the lists
        Date shown = parseTime(found.get("Art_ShowTime").getAsString());
        model.addProperty("Art_ShowTime", String.valueOf(shown.getTime() / 1000));
        // the images of the body, in order, for the full-screen image pager
        List<String> images = new ArrayList<>();
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(found.get("Art_Content").getAsString());
        while (img.find()) {
            images.add(img.group(1));
        }
        model.addProperty("Art_Image", String.join(",", images));
        model.addProperty("ShareUrl", "http://m.share.example/app_" + artCode + ".html");
        // the page shows this as the source's icon
        model.addProperty("Art_OriginalTitle", "http://" + IMAGE_HOST + "/news/m1.png");
        model.addProperty("Art_Docu_Reader", found.get("Art_Media_Name").getAsString());
        model.addProperty("Art_Key", found.get("Art_Key").getAsString());
        model.addProperty("Art_VisitCount", found.get("Art_VisitCount").getAsInt());
        content.addProperty("res", 1);
        content.add("model", model);
        return wrap(content);
    }

    String topics(String lastId, int pageIndex, int pageSize) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data("topics.json")) {
            all.add(e.getAsJsonObject());
        }
        newestFirst(all, "Time");
        List<JsonObject> chosen;
        String last = lastId == null ? "" : lastId.trim();
        int after = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("Id").getAsString().equals(last)) {
                after = i;
            }
        }
        if (after >= 0) {
            chosen = all.subList(after + 1, Math.min(all.size(), after + 1 + pageSize));
        } else {
            chosen = page(all, pageIndex, pageSize);
        }
        JsonObject content = new JsonObject();
        content.addProperty("ret", 1);
        content.add("data", gson.toJsonTree(chosen));
        content.addProperty("conunt", String.valueOf(all.size()));
        return wrap(content);
    }

    String figureList(int pageIndex, int pageSize, String time) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data("figures.json")) {
            all.add(e.getAsJsonObject());
        }
        newestFirst(all, "DateTime");
        JsonObject content = new JsonObject();
        content.addProperty("res", 1);
        content.add("model", gson.toJsonTree(page(all, pageIndex, pageSize)));
        content.addProperty("RefreshNum", String.valueOf(newerThan(all, "DateTime", time)));
        return wrap(content);
    }

    String figureDetail(String code) throws IOException {
        JsonObject content = new JsonObject();
        for (JsonElement e : data("figures.json")) {
            if (e.getAsJsonObject().get("Code").getAsString().equals(code)) {
                content = e.getAsJsonObject();
            }
        }
        return wrap(content);
    }

    String feedback(StandInServer.Request r) {
        JsonObject content = new JsonObject();
        String text = r.param("content");
        if (text == null || text.trim().isEmpty()) {
            content.addProperty("Code", 400);
        } else {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"content", "qq", "mail", "phone"}) {
                item.addProperty(key, r.param(key) == null ? "" : r.param(key).trim());
            }
            synchronized (feedback) {
                feedback.add(item);
            }
            content.addProperty("Code", 200);
        }
        return wrap(content);
    }
}
