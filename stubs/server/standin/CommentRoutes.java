/*
 * Requests are matched on the host, a case-insensitive action parameter and the path's .ashx
 * ending, and all matching runs inside one lock on the routes object; an unmatched request returns
 * false for the other routes. Comments, praises and collections load from JSON and change only in
 * memory, and new ids are one above the highest held, or 501, 801 and 901 on an empty list. On
 * load a top comment's CId is set to its own Id and a reply with no CId takes its ParentCid, so
 * every later lookup reads CId as the comment being answered. Lists page newest first by id,
 * skipping ids at or above the last id given.
 */
package standin;

// Stand-in for the comment service (Comment.ashx, Praise.ashx, Collection.ashx, User.ashx,
// IllegalVocabulary.ashx): comments and replies stored per article with hot and latest lists and paging
// by last id, praise, report, collections, the user check and the banned-word pattern, kept in memory
// from stubs/server/data/comments/.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentRoutes implements StandInServer.Routes {

    static final String HOST = "api.newsportal.example";

    /** A comment or a reply (a reply has a ParentCid, the main comment, and a CId, the one it answers). */
    public static class Comment {
        public int Id;
        public int CId;
        public int ParentCid;
        public String ArtId;
        public String ArtTitle;
        public String ArticleType;
        public int UId;
        public String UNick;
        public String Content;
        public String CreateTime;
        public int BasePraise;
        public String Ip;
    }

    public static class Praise {
        public int Id;
        public int Uid;
        public String UNick;
        public int CId;
        public String ArtId;
        public String ArticleType;
        public String PraiseTime;
        public String Ip;
    }

    public static class Collection {
        public int Id;
        public int UId;
        public String ArtId;
        public String ArtTitle;
        public String ArticleType;
        public String ArticleImages;
        public String CollectTime;
    }

    static class Blacklisted {
        int uid;
        String level;
    }

    private final Gson gson = new Gson();
    public final List<Comment> comments;
    public final List<Praise> praises;
    public final List<Collection> collections;
    public final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> vocabulary;
    private final List<Blacklisted> blacklist;

    public CommentRoutes() {
        try {
            comments = gson.fromJson(StandInServer.readData("comments/comments.json"), new TypeToken<List<Comment>>() {
            }.getType());
            praises = gson.fromJson(StandInServer.readData("comments/praises.json"), new TypeToken<List<Praise>>() {
            }.getType());
            collections = gson.fromJson(StandInServer.readData("comments/collections.json"), new TypeToken<List<Collection>>() {
            }.getType());
            vocabulary = gson.fromJson(StandInServer.readData("comments/illegal_vocabulary.json"), new TypeToken<List<String>>() {
            }.getType());
            blacklist = gson.fromJson(StandInServer.readData("comments/blacklist.json"), new TypeToken<List<Blacklisted>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Comment c : comments) {
            if (c.ParentCid != 0 && c.CId == 0) {
                c.CId = c.ParentCid;
            }
            if (c.ParentCid == 0) {
                c.CId = c.Id;
            }
        }
        for (Praise p : praises) {
            Comment c = comment(p.CId);
            if (c != null && p.ArtId == null) {
                p.ArtId = c.ArtId;
                p.ArticleType = c.ArticleType;
            }
        }
    }

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if (!HOST.equals(r.host)) {
            return false;
        }
        String action = r.paramIgnoreCase("action");
        if (action == null) {
            return false;
        }
        synchronized (this) {
            if (r.pathEndsWith("/Comment.ashx")) {
                return comment(r, action);
            }
            if (r.pathEndsWith("/Praise.ashx")) {
                return praise(r, action);
            }
            if (r.pathEndsWith("/Collection.ashx")) {
                return collection(r, action);
            }
            if (r.pathEndsWith("/User.ashx") && "check_user".equals(action)) {
                r.json(checkUser(r.param("uid")));
                return true;
            }
            if (r.pathEndsWith("/IllegalVocabulary.ashx") && "get_all_illegal_vocabulary".equals(action)) {
                JsonObject data = new JsonObject();
                data.addProperty("all_illegal_vocabulary", pattern());
                r.json(ok(data));
                return true;
            }
        }
        return false;
    }

    /** The banned words as one pattern that matches a whole text containing any of them. */
    public String pattern() {
        StringBuilder sb = new StringBuilder("[\\s\\S]*(");
        for (int i = 0; i < vocabulary.size(); i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(java.util.regex.Pattern.quote(vocabulary.get(i)));
        }
        return sb.append(")[\\s\\S]*").toString();
    }

    private boolean comment(StandInServer.Request r, String action) throws IOException {
        switch (action) {
            case "insert_comment":
                r.json(code(insert(r)));
                return true;
            case "get_comment_by_artid":
                r.json(commentsOfArticle(r));
                return true;
            case "get_comment_count_by_art_ids":
                r.json(counts(r.param("art_ids")));
                return true;
            case "get_reply_by_cid":
                r.json(replies(r));
                return true;
            case "get_my_comments_by_uid":
                r.json(commentList(mine(toInt(r.param("uid"))), r));
                return true;
            case "get_comments_on_my_by_uid":
                r.json(commentList(onMe(toInt(r.param("uid"))), r));
                return true;
            case "report_comment":
                if (comment(toInt(r.param("comment_id"))) == null) {
                    r.json(code("404"));
                } else {
                    reports.add(new LinkedHashMap<>(r.params));
                    r.json(code("200"));
                }
                return true;
            case "info_updated_callback":
                int uid = toInt(r.param("uid"));
                for (Comment c : comments) {
                    if (c.UId == uid) {
                        c.UNick = r.param("new_nick");
                    }
                }
                r.json("{\"Code\":200}");
                return true;
            default:
                return false;
        }
    }

    private boolean praise(StandInServer.Request r, String action) throws IOException {
        int uid = toInt(r.param("uid"));
        switch (action) {
            case "praise": {
                Comment c = comment(toInt(r.param("cid")));
                if (c == null || uid <= 0) {
                    r.json(code("404"));
                } else if (praised(uid, c.Id)) {
                    r.json(code("201"));
                } else {
                    Praise p = new Praise();
                    p.Id = praises.stream().mapToInt(x -> x.Id).max().orElse(800) + 1;
                    p.Uid = uid;
                    p.UNick = r.param("unick");
                    p.CId = c.Id;
                    p.ArtId = c.ArtId;
                    p.ArticleType = r.param("article_type") == null ? c.ArticleType : r.param("article_type");
                    p.PraiseTime = now();
                    p.Ip = r.param("ip");
                    praises.add(p);
                    r.json(code("200"));
                }
                return true;
            }
            case "cancel_praise": {
                int cid = toInt(r.param("cid"));
                praises.removeIf(p -> p.Uid == uid && p.CId == cid);
                r.json(code("200"));
                return true;
            }
            case "get_praise_count_list_by_cids": {
                JsonArray list = new JsonArray();
                for (String cid : String.valueOf(r.param("cids")).split(",")) {
                    Comment c = comment(toInt(cid));
                    if (c != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("CId", c.Id + "");
                        o.addProperty("PraiseCount", praiseCount(c) + "");
                        list.add(o);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("praise_count_list", list);
                r.json(ok(data));
                return true;
            }
            case "get_praise_list_by_cuid": {
                int cuid = toInt(r.param("cuid"));
                int last = toInt(r.param("last_praise_id"));
                int size = Math.max(1, toInt(r.param("praise_size")));
                JsonArray list = new JsonArray();
                List<Praise> sorted = new ArrayList<>(praises);
                sorted.sort(Comparator.comparingInt((Praise p) -> p.Id).reversed());
                for (Praise p : sorted) {
                    Comment c = comment(p.CId);
                    if (c == null || c.UId != cuid || (last > 0 && p.Id >= last)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("ArticleType", p.ArticleType);
                    o.addProperty("Id", p.Id + "");
                    o.addProperty("Uid", p.Uid + "");
                    o.addProperty("UNick", p.UNick);
                    o.addProperty("CId", c.Id + "");
                    o.addProperty("CUid", c.UId + "");
                    o.addProperty("CUNick", c.UNick);
                    o.addProperty("ArtId", c.ArtId);
                    o.addProperty("ArtTitle", c.ArtTitle);
                    o.addProperty("State", "1");
                    o.addProperty("PraiseTime", iso(p.PraiseTime));
                    o.addProperty("UpdateTime", iso(p.PraiseTime));
                    o.addProperty("Ip", p.Ip);
                    o.addProperty("Content", c.Content);
                    list.add(o);
                    if (list.size() >= size) {
                        break;
                    }
                }
                JsonObject data = new JsonObject();
                data.add("praise_list", list);
                r.json(ok(data));
                return true;
            }
            default:
                return false;
        }
    }

    private boolean collection(StandInServer.Request r, String action) throws IOException {
        int uid = toInt(r.param("uid"));
        String artId = r.param("art_id");
        switch (action) {
            case "collect_article": {
                if (uid <= 0 || artId == null || artId.isEmpty()) {
                    r.json(code("400"));
                    return true;
                }
                if (collected(uid, artId) == null) {
                    Collection c = new Collection();
                    c.Id = collections.stream().mapToInt(x -> x.Id).max().orElse(900) + 1;
                    c.UId = uid;
                    c.ArtId = artId;
                    c.ArtTitle = r.param("art_title");
                    c.ArticleType = r.param("article_type") == null ? "1" : r.param("article_type");
                    c.ArticleImages = r.param("image_urls") == null ? "" : r.param("image_urls");
                    c.CollectTime = now();
                    collections.add(c);
                }
                r.json(code("200"));
                return true;
            }
            case "cancel_collect": {
                Collection c = collected(uid, artId);
                if (c == null) {
                    r.json(code("404"));
                } else {
                    collections.remove(c);
                    r.json(code("200"));
                }
                return true;
            }
            case "get_collect_by_uid": {
                int last = toInt(r.param("last_collect_id"));
                int size = toInt(r.param("collect_size"));
                if (size <= 0) {
                    size = 20;
                }
                List<Collection> sorted = new ArrayList<>(collections);
                sorted.sort(Comparator.comparingInt((Collection c) -> c.Id).reversed());
                JsonArray list = new JsonArray();
                for (Collection c : sorted) {
                    if (c.UId != uid || (last > 0 && c.Id >= last)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", c.Id + "");
                    o.addProperty("ArtId", c.ArtId);
                    o.addProperty("ArtTitle", c.ArtTitle);
                    o.addProperty("UId", c.UId + "");
                    o.addProperty("State", "1");
                    o.addProperty("CollectTime", iso(c.CollectTime));
                    o.addProperty("UpdateTime", iso(c.CollectTime));
                    o.addProperty("ArticleType", c.ArticleType);
                    o.addProperty("ArticleImages", c.ArticleImages);
                    list.add(o);
                    if (list.size() >= size) {
                        break;
                    }
                }
                JsonObject data = new JsonObject();
                data.add("collections", list);
                r.json(ok(data));
                return true;
            }
            default:
                return false;
        }
    }

    public Collection collected(int uid, String artId) {
        for (Collection c : collections) {
            if (c.UId == uid && c.ArtId.equals(artId)) {
                return c;
            }
        }
        return null;
    }

    private String insert(StandInServer.Request r) {
        int uid = toInt(r.param("uid"));
        String content = r.param("content");
        String artId = r.param("art_id");
        if (uid <= 0) {
            return "401";
        }
        if (content == null || content.trim().isEmpty() || artId == null || artId.isEmpty()) {
            return "400";
        }
        if (content.matches(pattern()) || blacklisted(uid) != null) {
            return "406";
        }
        Comment c = new Comment();
        c.Id = comments.stream().mapToInt(x -> x.Id).max().orElse(500) + 1;
        c.ArtId = artId;
        c.ArtTitle = r.param("art_title");
        c.ArticleType = r.param("article_type") == null ? "1" : r.param("article_type");
        c.UId = uid;
        c.UNick = r.param("unick");
        c.Content = content;
        c.CreateTime = now();
        c.Ip = r.param("ip");
        if ("2".equals(r.param("type"))) {
            Comment parent = comment(toInt(r.param("parent_cid")));
            Comment target = comment(toInt(r.param("cid")));
            if (parent == null) {
                return "404";
            }
            c.ParentCid = parent.Id;
            c.CId = target == null ? parent.Id : target.Id;
        } else {
            c.CId = c.Id;
        }
        comments.add(c);
        return "200";
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.Id == id) {
                return c;
            }
        }
        return null;
    }

    private boolean praised(int uid, int cid) {
        for (Praise p : praises) {
            if (p.Uid == uid && p.CId == cid) {
                return true;
            }
        }
        return false;
    }

    public int praiseCount(Comment c) {
        int n = c.BasePraise;
        for (Praise p : praises) {
            if (p.CId == c.Id) {
                n++;
            }
        }
        return n;
    }

    private List<Comment> repliesOf(int id) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.ParentCid == id) {
                list.add(c);
            }
        }
        return list;
    }

    private Blacklisted blacklisted(int uid) {
        for (Blacklisted b : blacklist) {
            if (b.uid == uid) {
                return b;
            }
        }
        return null;
    }

    /** The fields of one comment as the app's beans name them (all strings). */
    private JsonObject json(Comment c, int uid) {
        return json(c, uid, false);
    }

    private JsonObject json(Comment c, int uid, boolean record) {
        JsonObject o = new JsonObject();
        Comment parent = c.ParentCid == 0 ? null : comment(c.ParentCid);
        Comment target = c.ParentCid == 0 ? null : comment(c.CId);
        o.addProperty("Id", c.Id + "");
        o.addProperty("CId", c.CId + "");
        o.addProperty("Content", c.Content);
        o.addProperty("PraiseCount", praiseCount(c) + "");
        o.addProperty("CommentCount", repliesOf(c.Id).size() + "");
        o.addProperty("CollectCount", "0");
        o.addProperty("UId", c.UId + "");
        o.addProperty("UNick", c.UNick);
        o.addProperty("CreateTime", iso(c.CreateTime));
        o.addProperty("UpdateTime", iso(c.CreateTime));
        o.addProperty("State", "1");
        o.addProperty("Type", c.ParentCid == 0 ? "1" : "2");
        o.addProperty("IpAddress", c.Ip);
        o.addProperty("ArtId", c.ArtId);
        o.addProperty("ArtTitle", c.ArtTitle);
        o.addProperty("ArticleType", c.ArticleType);
        if (parent != null) {
            o.addProperty("ParentUId", parent.UId + "");
            o.addProperty("ParentNick", parent.UNick);
            o.addProperty("ParentCid", parent.Id + "");
        } else {
            o.addProperty("ParentUId", "-1");
            o.addProperty("ParentCid", c.Id + "");
        }
        if (target != null && target != parent) {
            o.addProperty("ReplyId", target.UId + "");
            o.addProperty("ReplyNick", target.UNick);
            o.addProperty("ReplyContent", target.Content);
        } else {
            o.addProperty("ReplyId", "-1");
            if (parent != null) {
                o.addProperty("ReplyContent", parent.Content);
            }
        }
        if (record && parent != null && !o.has("ReplyNick")) {
            // the comment records show every reply as "content //nick:replied content"
            o.addProperty("ReplyNick", parent.UNick);
        }
        o.addProperty("ReplyCount", repliesOf(c.Id).size() + "");
        o.addProperty("IsPraise", praised(uid, c.Id) ? "true" : "false");
        return o;
    }

    private String commentsOfArticle(StandInServer.Request r) {
        String artId = r.param("art_id");
        int uid = toInt(r.param("uid"));
        int last = toInt(r.param("last_comment_id"));
        int latestSize = toInt(r.param("latest_comment_size"));
        int hotSize = toInt(r.param("hot_comment_size"));
        int hotPraise = toInt(r.param("hot_praise_count"));
        int replySize = toInt(r.param("reply_size"));
        boolean withReplies = "true".equals(r.param("get_reply"));
        List<Comment> top = new ArrayList<>();
        int total = 0;
        for (Comment c : comments) {
            if (c.ArtId.equals(artId)) {
                total++;
                if (c.ParentCid == 0) {
                    top.add(c);
                }
            }
        }
        top.sort(Comparator.comparingInt((Comment c) -> c.Id).reversed());
        JsonArray latest = new JsonArray();
        for (Comment c : top) {
            if (last > 0 && c.Id >= last) {
                continue;
            }
            latest.add(withReplies(c, uid, withReplies, replySize));
            if (latestSize > 0 && latest.size() >= latestSize) {
                break;
            }
        }
        JsonArray hot = new JsonArray();
        if ("true".equals(r.param("get_hot")) && last <= 0) {
            List<Comment> byPraise = new ArrayList<>(top);
            byPraise.sort(Comparator.comparingInt(this::praiseCount).reversed());
            for (Comment c : byPraise) {
                if (hot.size() >= hotSize || praiseCount(c) < hotPraise) {
                    break;
                }
                hot.add(withReplies(c, uid, withReplies, replySize));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("CommentCount", total + "");
        data.add("LatestComments", latest);
        data.add("HotComments", hot);
        data.add("comment_count", countArray(total));
        return ok(data);
    }

    private JsonObject withReplies(Comment c, int uid, boolean withReplies, int replySize) {
        JsonObject o = json(c, uid);
        JsonArray list = new JsonArray();
        if (withReplies) {
            List<Comment> replies = repliesOf(c.Id);
            replies.sort(Comparator.comparingInt((Comment x) -> x.Id).reversed());
            for (Comment reply : replies) {
                if (list.size() >= replySize) {
                    break;
                }
                list.add(json(reply, uid));
            }
        }
        o.add("ReplyList", list);
        return o;
    }

    private static JsonArray countArray(int total) {
        JsonObject count = new JsonObject();
        count.addProperty("Count", total);
        JsonArray array = new JsonArray();
        array.add(count);
        return array;
    }

    private String counts(String artIds) {
        JsonArray array = new JsonArray();
        for (String artId : String.valueOf(artIds).split(",")) {
            int n = 0;
            for (Comment c : comments) {
                if (c.ArtId.equals(artId)) {
                    n++;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("ArtId", artId);
            count.addProperty("Count", n);
            array.add(count);
        }
        JsonObject data = new JsonObject();
        data.add("comment_count", array);
        return ok(data);
    }

    private String replies(StandInServer.Request r) {
        int uid = toInt(r.param("uid"));
        Comment main = comment(toInt(r.param("cid")));
        if (main == null) {
            return code("404");
        }
        int last = toInt(r.param("last_reply_id"));
        int size = Math.max(1, toInt(r.param("reply_size")));
        List<Comment> all = repliesOf(main.Id);
        all.sort(Comparator.comparingInt((Comment c) -> c.Id).reversed());
        JsonArray list = new JsonArray();
        for (Comment c : all) {
            if (last > 0 && c.Id >= last) {
                continue;
            }
            list.add(json(c, uid));
            if (list.size() >= size) {
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.add("Replys", list);
        data.addProperty("PraiseCount", praiseCount(main) + "");
        data.addProperty("ReplyCount", all.size() + "");
        data.addProperty("IsPraise", praised(uid, main.Id) ? "true" : "false");
        data.addProperty("Cid", main.Id + "");
        return ok(data);
    }

    private List<Comment> mine(int uid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.UId == uid) {
                list.add(c);
            }
        }
        return list;
    }

    /** Replies by others to the user's comments, or in the threads of the user's comments. */
    private List<Comment> onMe(int uid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.ParentCid == 0 || c.UId == uid) {
                continue;
            }
            Comment target = comment(c.CId);
            Comment parent = comment(c.ParentCid);
            if ((target != null && target.UId == uid) || (parent != null && parent.UId == uid)) {
                list.add(c);
            }
        }
        return list;
    }

    private String commentList(List<Comment> list, StandInServer.Request r) {
        int uid = toInt(r.param("uid"));
        int last = toInt(r.param("last_comment_id"));
        int size = toInt(r.param("page_size"));
        if (size <= 0) {
            size = 20;
        }
        list.sort(Comparator.comparingInt((Comment c) -> c.Id).reversed());
        JsonArray array = new JsonArray();
        for (Comment c : list) {
            if (last > 0 && c.Id >= last) {
                continue;
            }
            array.add(json(c, uid, true));
            if (array.size() >= size) {
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.add("comment_list", array);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 200);
        o.add("Data", data);
        return o.toString();
    }

    private String checkUser(String uidText) {
        int uid = toInt(uidText);
        Blacklisted b = blacklisted(uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid + "");
        data.addProperty("state", b == null ? "1" : "2");
        data.addProperty("level", b == null ? "0" : b.level);
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.add("Data", data);
        return o.toString();
    }

    private static String code(String code) {
        return "{\"Code\":\"" + code + "\"}";
    }

    /** The service's success envelope: Code 200 with the answer under Data. */
    private static String ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", "200");
        o.add("Data", data);
        return o.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Times go out as the service wrote them, date and time joined by "T". */
    private static String iso(String time) {
        return time == null ? null : time.replace(' ', 'T');
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
