package standin;

// Stand-in for the start-page host (Tools.ashx): the splash ad list, the in-list ads and the images they name,
// all read from stubs/server/data/start.

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartRoutes implements StandInServer.Routes {

    /** One entry of start_pages.json: the ad fields the app reads, plus the page it belongs to. */
    static class StartPage {
        int PageId;
        String ImgUrl;
        String Link;
        String Title;
        String ResolutionRatio;
        int Sort;
        int Location;
    }

    @Override
    public boolean serve(StandInServer.Request request) throws IOException {
        if (request.pathEndsWith("/Tools.ashx")) {
            String action = request.paramIgnoreCase("action");
            if ("get_start_page".equals(action)) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (StartPage page : pages(request.paramIgnoreCase("page_id"))) {
                    data.add(fields(page, false));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Code", 200);
                answer.put("Data", data);
                request.json(new Gson().toJson(answer));
                return true;
            }
            if ("get_start_page_with_location".equals(action)) {
                List<Map<String, Object>> startPages = new ArrayList<>();
                for (StartPage page : pages(request.paramIgnoreCase("page_id"))) {
                    startPages.add(fields(page, true));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("StartPages", startPages);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Code", 200);
                answer.put("Data", data);
                request.json(new Gson().toJson(answer));
                return true;
            }
            return false;
        }
        if (request.path.startsWith("/start/") && request.pathEndsWith(".png")) {
            File file = new File(new File(StandInServer.dataDir(), "start"), request.path.substring("/start/".length()));
            if (file.isFile() && file.getParentFile().getName().equals("start")) {
                request.answer(200, "image/png", Files.readAllBytes(file.toPath()));
                return true;
            }
        }
        return false;
    }

    /** The ads of one page, in their Sort order. */
    private static List<StartPage> pages(String pageId) throws IOException {
        List<StartPage> all = new Gson().fromJson(StandInServer.readData("start/start_pages.json"),
                new TypeToken<List<StartPage>>() {
                }.getType());
        List<StartPage> result = new ArrayList<>();
        for (StartPage page : all) {
            if (String.valueOf(page.PageId).equals(pageId)) {
                result.add(page);
            }
        }
        result.sort(Comparator.comparingInt(page -> page.Sort));
        return result;
    }

    private static Map<String, Object> fields(StartPage page, boolean withLocation) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ImgUrl", page.ImgUrl);
        map.put("Link", page.Link);
        map.put("Title", page.Title);
        map.put("ResolutionRatio", page.ResolutionRatio);
        // the splash list carries Sort as a number, the in-list ads as text
        map.put("Sort", withLocation ? String.valueOf(page.Sort) : page.Sort);
        if (withLocation) {
            map.put("Location", String.valueOf(page.Location));
        }
        return map;
    }
}
