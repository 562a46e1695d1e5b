package standin;

// Stand-in for the stock data host (stockdata.example): a stock's news and notices, a page at a time,
// computed from data/quotedetail/stocknews.json.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class QuoteDetailRoutes implements StandInServer.Routes {

    private final Gson gson = new Gson();

    @Override
    public boolean serve(StandInServer.Request request) throws IOException {
        if (!request.host.startsWith("stockdata.example")) {
            return false;
        }
        String action = request.paramIgnoreCase("Action");
        String kind;
        if ("GetStockNewsList".equals(action)) {
            kind = "news";
        } else if ("GetStockNoticeList".equals(action)) {
            kind = "notices";
        } else {
            return false;
        }
        JsonObject all = gson.fromJson(StandInServer.readData("quotedetail/stocknews.json"), JsonObject.class);
        String code = request.paramIgnoreCase("code");
        JsonArray items = new JsonArray();
        if (code != null && all.has(code)) {
            items = all.getAsJsonObject(code).getAsJsonArray(kind);
        }
        int pageIndex = number(request.paramIgnoreCase("pageindex"), 1);
        int pageSize = number(request.paramIgnoreCase("pagesize"), 10);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < items.size() && i < pageIndex * pageSize; i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            item.addProperty("TotalCount", items.size());
            page.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("Content", page);
        reply.addProperty("RequestId", UUID.randomUUID().toString());
        reply.addProperty("Timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        request.json(gson.toJson((JsonElement) reply));
        return true;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
