package standin;

// Stand-in routes for the video side of the app's servers: the video list (type 57) with paging and
// the RefreshNum count, a video's detail, the thumbnails and the media file the player opens.
// Everything is computed from stubs/server/data/video/.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRoutes implements StandInServer.Routes {

    static final String THEME_HOST = "if4app.finance-app.example";
    static final String IMAGE_HOST = "img.videoshare.example";
    static final String MEDIA_HOST = "video.videoshare.example";

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if (IMAGE_HOST.equals(r.host)) {
            // Every request to the image host gets the same thumbnail file here, whatever path it
            // asks for, unlike a real image host, which serves the image that the path names.
            r.answer(200, "image/png", Files.readAllBytes(new File(StandInServer.dataDir(), "video/thumb.png").toPath()));
            return true;
        }
        if (MEDIA_HOST.equals(r.host) && r.path.startsWith("/clip/") && videoByMedia(r.path) != null) {
            // Any clip path that ends a listed video's VedioUrl gets the same WAV file here,
            // unlike a real media host, which would send that video's own media.
            r.answer(200, "audio/wav", Files.readAllBytes(new File(StandInServer.dataDir(), "video/clip.wav").toPath()));
            return true;
        }
        if (!THEME_HOST.equals(r.host)) {
            return false;
        }
        if ("GetVideoList".equals(r.param("Action"))) {
            r.json(videoList(intParam(r, "pageIndex", 1), intParam(r, "pageSize", 10), r.param("time")));
            return true;
        }
        if ("GetTextDetailByArtId".equals(r.param("Action")) && "shipin".equals(r.param("kind"))) {
            r.json(videoDetail(r.param("artId")));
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

    private static List<JsonObject> videos() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StandInServer.readData("video/videos.json")).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("DateTime").getAsString().compareTo(a.get("DateTime").getAsString()));
        return list;
    }

    private JsonObject videoByMedia(String path) throws IOException {
        for (JsonObject o : videos()) {
            if (o.get("VedioUrl").getAsString().endsWith(path)) {
                return o;
            }
        }
        return null;
    }

    /** One page, newest first, without the descriptions; RefreshNum counts the videos newer than time. */
    String videoList(int pageIndex, int pageSize, String time) throws IOException {
        List<JsonObject> all = videos();
        Date since = FlashRoutes.parseTime(time);
        int newer = 0;
        for (JsonObject o : all) {
            if (since != null && FlashRoutes.parseTime(o.get("DateTime").getAsString()).after(since)) {
                newer++;
            }
        }
        JsonArray model = new JsonArray();
        int from = Math.max(0, pageIndex - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            JsonObject o = all.get(i).deepCopy();
            o.remove("Description");
            model.add(o);
        }
        JsonObject content = new JsonObject();
        content.addProperty("res", 1);
        content.add("model", model);
        content.addProperty("RefreshNum", String.valueOf(newer));
        JsonObject root = new JsonObject();
        root.add("Content", content);
        return root.toString();
    }

    /** The whole video (with its description) under Content; res 0 when the code is unknown. */
    String videoDetail(String code) throws IOException {
        JsonObject root = new JsonObject();
        for (JsonObject o : videos()) {
            if (o.get("Code").getAsString().equals(code)) {
                root.add("Content", o);
                return root.toString();
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("res", 0);
        root.add("Content", none);
        return root.toString();
    }
}
