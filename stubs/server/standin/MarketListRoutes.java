package standin;

// Stand-in routes of the market lists: VipService/GPModels/Json, the share capital (万股) and earnings
// per share of each code asked for, in request order, from data/marketlists/gpmodels.json.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class MarketListRoutes implements StandInServer.Routes {

    private JsonObject shares;

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if ((r.host.equals("api.example") || r.host.equals("quote-api.example"))
                && r.path.equals("/VipService/GPModels/Json")) {
            JsonObject request;
            try {
                String body = new String(r.body, StandardCharsets.UTF_8).replaceAll("\\s", "");
                request = JsonParser.parseString(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                r.answer(400, "text/plain", new byte[0]);
                return true;
            }
            r.json(gpModels(request.getAsJsonArray("code")));
            return true;
        }
        return false;
    }

    /** gpmodels.json: {code: {name, 总股本, 流通总股本 (万股), 每股收益}}. */
    static JsonObject shares() throws IOException {
        return JsonParser.parseString(StandInServer.readData("marketlists/gpmodels.json")).getAsJsonObject();
    }

    /** {Data:[{Key: code, Value:{总股本, 流通总股本, 每股收益}}]}; "" for a code with no share data. */
    String gpModels(JsonArray codes) throws IOException {
        if (shares == null) {
            shares = shares();
        }
        JsonArray data = new JsonArray();
        if (codes != null) {
            for (JsonElement c : codes) {
                String code = c.getAsString();
                JsonObject known = shares.getAsJsonObject(code);
                JsonObject value = new JsonObject();
                for (String key : new String[] {"总股本", "流通总股本", "每股收益"}) {
                    value.addProperty(key, known == null ? "" : known.get(key).getAsString());
                }
                JsonObject item = new JsonObject();
                item.addProperty("Key", code);
                item.add("Value", value);
                data.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Data", data);
        return o.toString();
    }
}
