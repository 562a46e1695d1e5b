/*
 * Requests are answered by host: an apk under /apk/ is read from the data folder or given a 404,
 * and any /Cn/ path on an avatar host gets the one shared png. On the app host the Action
 * parameter picks the handler, and a false return leaves the request to the other routes. Account
 * changes live only in the loaded users list, and new ids are one above the highest id held, at
 * least 1001. Results go back as small code strings under Content, or as a Code 200 user object,
 * and each code that is sent waits in the shared SMS inbox.
 */
package standin;

// Stand-in routes for the account side of the app's servers (the Action= user requests on the app
// server, the app version and its apk download): accounts that register, log in, log in by a
// third-party openid, get an SMS code, reset or change the password, bind or change the phone and
// change the nickname, all kept in memory from stubs/server/data/account/, and the avatar images.

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountRoutes implements StandInServer.Routes {

    static final String APP_HOST = "api4.appserver.example";
    static final String DOWNLOAD_HOST = "download.appserver.example";
    /** The hosts the app names for user avatars, all answered with one picture. */
    static final java.util.Set<String> AVATAR_HOSTS = new java.util.HashSet<>(java.util.Arrays.asList(
            "img.avatars.example", "img.newsportal.example", "img.newsapp.example", "img.portal.example"));

    /** One account as users.json holds it; the first five fields are what the app reads back. */
    static class User {
        int User_Id;
        String UserNickName;
        String UserAvatar;
        String Phone_number;
        String UserName;
        String Pwd;
        int RegType;
        String OpenId;
    }

    private final Gson gson = new Gson();
    public final List<User> users;
    /** The SMS texts "delivered" to each phone: the code last sent to it (read by tests as the user reads an SMS). */
    public static final Map<String, String> SMS_INBOX = new java.util.concurrent.ConcurrentHashMap<>();
    /** UserCount reports received. */
    public final List<Map<String, String>> userCounts = new ArrayList<>();
    private final Random random = new Random();

    public AccountRoutes() {
        try {
            users = gson.fromJson(StandInServer.readData("account/users.json"), new TypeToken<List<User>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (User u : users) {
            u.UserAvatar = avatar(u.User_Id);
        }
    }

    @Override
    public boolean serve(StandInServer.Request r) throws IOException {
        if (DOWNLOAD_HOST.equals(r.host) && r.path.startsWith("/apk/")) {
            File f = new File(StandInServer.dataDir(), "account/" + new File(r.path).getName());
            if (f.isFile()) {
                r.answer(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
            } else {
                r.answer(404, "text/plain", new byte[0]);
            }
            return true;
        }
        if (AVATAR_HOSTS.contains(r.host) && r.path.startsWith("/Cn/")) {
            r.answer(200, "image/png", Files.readAllBytes(new File(StandInServer.dataDir(), "account/avatar.png").toPath()));
            return true;
        }
        if (!APP_HOST.equals(r.host)) {
            return false;
        }
        String action = r.param("Action");
        if (action == null) {
            return false;
        }
        switch (action) {
            case "GetAppInfo":
                JsonObject version = gson.fromJson(StandInServer.readData("account/version.json"), JsonObject.class);
                version.remove("apk_file");
                JsonObject answer = new JsonObject();
                answer.add("Content", version);
                r.json(answer.toString());
                return true;
            case "UserLogin":
                r.json(login(r.param("phone"), r.param("pwd")));
                return true;
            case "UserRegister":
                r.json(content(register(r.param("phone"), r.param("pwd"))));
                return true;
            case "ThirdUserLogin":
                r.json(thirdLogin(r.param("openid"), r.param("platform_type")));
                return true;
            case "SendMsgCode":
                r.json(content(sendCode(r.param("phone"))));
                return true;
            case "FindPassword":
                r.json(content(findPassword(r.param("phone"), r.param("pwd"))));
                return true;
            case "UpdatePassword":
                r.json(content(updatePassword(r.param("uid"), r.param("pwd_new"), r.param("pwd_old"))));
                return true;
            case "BindingPhone":
                r.json(content(bindPhone(r.param("uid"), r.param("phone"))));
                return true;
            case "UpdateMobile":
                r.json(content(updateMobile(r.param("uid"), r.param("phone"))));
                return true;
            case "UserNicknameChanage":
                r.json(changeNickname(r.param("uid"), r.param("nickname")));
                return true;
            case "UserCount":
                Map<String, String> report = new LinkedHashMap<>(r.params);
                userCounts.add(report);
                r.json("{\"Code\":200,\"Content\":\"" + userCounts.size() + "\"}");
                return true;
            default:
                return false;
        }
    }

    static String avatar(int uid) {
        return "http://img.avatars.example/Cn/" + uid + "/" + uid + ".jpg";
    }

    private static String content(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Content", value);
        return o.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String userJson(User u) {
        JsonObject c = new JsonObject();
        c.addProperty("User_Id", u.User_Id);
        c.addProperty("UserNickName", u.UserNickName);
        c.addProperty("UserAvatar", u.UserAvatar);
        c.addProperty("Phone_number", u.Phone_number);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 200);
        o.add("Content", c);
        return o.toString();
    }

    private static String failed() {
        return "{\"Code\":0,\"Content\":null}";
    }

    public synchronized User byName(String name) {
        if (empty(name)) {
            return null;
        }
        for (User u : users) {
            if (name.equals(u.UserName) || name.equals(u.Phone_number)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byId(String uid) {
        for (User u : users) {
            if (String.valueOf(u.User_Id).equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.Phone_number)) {
                return u;
            }
        }
        return null;
    }

    private User create(String name, String pwd, int regType, String openId, String nick) {
        int id = 1000;
        for (User u : users) {
            id = Math.max(id, u.User_Id);
        }
        User u = new User();
        u.User_Id = id + 1;
        u.UserName = name;
        u.Pwd = pwd;
        u.RegType = regType;
        u.OpenId = openId;
        u.UserNickName = nick;
        u.Phone_number = "";
        u.UserAvatar = avatar(u.User_Id);
        users.add(u);
        return u;
    }

    private synchronized String login(String name, String pwd) {
        User u = byName(name);
        if (u == null || empty(pwd) || !pwd.equals(u.Pwd)) {
            return failed();
        }
        return userJson(u);
    }

    private synchronized String register(String name, String pwd) {
        if (empty(name) || empty(pwd)) {
            return "-1";
        }
        if (byName(name) != null) {
            return "2";
        }
        create(name, pwd, 0, null, name);
        return "1";
    }

    private synchronized String thirdLogin(String openId, String platform) {
        if (empty(openId)) {
            return failed();
        }
        for (User u : users) {
            if (openId.equals(u.OpenId)) {
                return userJson(u);
            }
        }
        int type = 0;
        try {
            type = Integer.parseInt(platform);
        } catch (RuntimeException e) {
            // an unknown platform keeps type 0
        }
        return userJson(create(null, "", type, openId, type == 5 ? "QQ用户" : "微信用户"));
    }

    private synchronized String sendCode(String phone) {
        if (empty(phone)) {
            return "";
        }
        String code = String.format("%06d", random.nextInt(1000000));
        SMS_INBOX.put(phone, code);
        return code;
    }

    private synchronized String findPassword(String phone, String pwd) {
        if (empty(phone) || empty(pwd)) {
            return "-1";
        }
        User u = byName(phone);
        if (u == null) {
            return "-2";
        }
        if (pwd.equals(u.Pwd)) {
            return "2";
        }
        u.Pwd = pwd;
        return "1";
    }

    private synchronized String updatePassword(String uid, String pwdNew, String pwdOld) {
        if (empty(pwdNew)) {
            return "-1";
        }
        User u = byId(uid);
        if (u == null) {
            return "-2";
        }
        if (!String.valueOf(pwdOld).equals(u.Pwd)) {
            return "-3";
        }
        if (pwdNew.equals(u.Pwd)) {
            return "2";
        }
        u.Pwd = pwdNew;
        return "1";
    }

    private synchronized String bindPhone(String uid, String phone) {
        User u = byId(uid);
        if (u == null) {
            return "-1";
        }
        if (empty(phone)) {
            return "-2";
        }
        User other = byPhone(phone);
        if (other != null && other != u) {
            return "2";
        }
        if (!empty(u.Phone_number)) {
            return "3";
        }
        u.Phone_number = phone;
        return "1";
    }

    private synchronized String updateMobile(String uid, String phone) {
        if (empty(phone)) {
            return "-1";
        }
        if (!phone.matches("1\\d{10}")) {
            return "-2";
        }
        User u = byId(uid);
        if (u == null) {
            return "-3";
        }
        if (phone.equals(u.Phone_number)) {
            return "0";
        }
        if (byPhone(phone) != null) {
            return "2";
        }
        u.Phone_number = phone;
        return "1";
    }

    private synchronized String changeNickname(String uid, String nickname) {
        User u = byId(uid);
        if (u == null || empty(nickname)) {
            return failed();
        }
        u.UserNickName = nickname;
        return userJson(u);
    }
}
