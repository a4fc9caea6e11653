/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server for tests on
 * 127.0.0.1. It answers the app's form-encoded POSTs with the {"code","message","result"}
 * envelope, computing each answer from the request's parameters and from data kept in memory,
 * seeded from seed.json (stubs/data). One handler per path, in ROUTES; an unknown path gets
 * code 404. The user is told by the token (form or header) or else the device_id (form or
 * header); every request is logged for tests to check.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class StubApiServer {

    /** One request as it arrived: its path and its form (and query) parameters. */
    public record Request(String path, Map<String, String> params) {}

    /** A handled call: the parameters plus the token / device id the request carried. */
    private record Call(Map<String, String> params, String token, String deviceId) {
        String get(String key) { return params.getOrDefault(key, ""); }
        int getInt(String key, int def) {
            try { return Integer.parseInt(get(key).trim()); } catch (NumberFormatException e) { return def; }
        }
    }

    /** An answer other than code 200. */
    private static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** A user: a device's guest (account null) or a registered account. */
    private static final class User {
        int userId; String token; int loginType; String createTime; String deviceId;
        String account; String password; String nickname; String headImg = ""; String invitedBy = "";
        List<Integer> favorites = new ArrayList<>();
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final List<Request> log = new CopyOnWriteArrayList<>();
    private final JsonObject seed;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    private int nextUserId = 10001;
    private HttpServer server;

    private StubApiServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement v : seed.getAsJsonArray("videos")) {
            videos.put(v.getAsJsonObject().get("id").getAsInt(), v.getAsJsonObject());
        }
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            JsonObject o = a.getAsJsonObject();
            User u = new User();
            u.userId = o.get("user_id").getAsInt();
            u.account = o.get("account").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.headImg = o.get("head_img").getAsString();
            u.createTime = o.get("create_time").getAsString();
            u.loginType = 1;
            u.token = "tok-" + UUID.randomUUID();
            for (JsonElement id : o.getAsJsonArray("favorites")) u.favorites.add(id.getAsInt());
            users.add(u);
            nextUserId = Math.max(nextUserId, u.userId + 1);
        }
        routes.put("/api/public/init", this::init);
        routes.put("/api/public/get_sys_conf", this::sysConf);
        routes.put("/api/ad/get_list", c -> seed.getAsJsonObject("ads").deepCopy());
        routes.put("/api/channel/get_list", c -> seed.getAsJsonArray("channels").deepCopy());
        routes.put("/api/user_vod/get_list", this::favorites);
        routes.put("/api/public/login", this::login);
        routes.put("/api/public/register", this::register);
        routes.put("/api/video/result", this::videoResult);
        routes.put("/api/video/collection", this::videoCollection);
        routes.put("/api/user/send_msg", this::sendMessage);
        routes.put("/api/user_history/add", this::addHistory);
        routes.put("/api/public/feedback", this::feedback);
        routes.put("/verify/slide", c -> "slide check");
        routes.put("/api/user_vod/add", this::addFavorite);
        routes.put("/api/invited/vod_share", this::share);
        routes.put("/api/discuss/get_list_new", this::comments);
        routes.put("/api/discuss/add", this::addComment);
        routes.put("/api/discuss/remove", this::removeComment);
        routes.put("/api/barrage/get_list", this::barrages);
        routes.put("/api/barrage/add", this::addBarrage);
        if (seed.has("comments")) {
            for (JsonElement e : seed.getAsJsonArray("comments")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("id", comments.size() + 1);
                o.addProperty("pid", 0);
                comments.add(o);
            }
        }
        if (seed.has("barrages")) {
            for (JsonElement e : seed.getAsJsonArray("barrages")) barrages.add(e.getAsJsonObject().deepCopy());
        }
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubApiServer start(int port) throws IOException {
        StubApiServer s = new StubApiServer(loadSeed());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    /** Every request so far, oldest first. */
    public List<Request> requests() { return new ArrayList<>(log); }

    /** The paths of every request so far, oldest first. */
    public List<String> paths() {
        List<String> out = new ArrayList<>();
        for (Request r : log) out.add(r.path());
        return out;
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Path.of("stubs/data/seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        log.add(new Request(path, Map.copyOf(params)));
        String token = params.getOrDefault("token", ex.getRequestHeaders().getFirst("token"));
        String deviceId = params.getOrDefault("device_id", ex.getRequestHeaders().getFirst("device_id"));
        JsonObject envelope = new JsonObject();
        Function<Call, Object> route = routes.get(path);
        try {
            if (route == null) throw new ApiError(404, "not found: " + path);
            Object result;
            synchronized (this) {
                result = route.apply(new Call(params, token, deviceId));
            }
            envelope.addProperty("code", 200);
            envelope.addProperty("message", "success");
            envelope.add("result", result instanceof JsonElement e ? e : GSON.toJsonTree(result));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            envelope.add("result", null);
        }
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The user the call is made by: by token, else by device id; null if neither matches. */
    private User caller(Call c) {
        for (User u : users) if (c.token() != null && c.token().equals(u.token)) return u;
        for (User u : users) if (c.deviceId() != null && c.deviceId().equals(u.deviceId)) return u;
        return null;
    }

    private User newUser(String deviceId, int loginType) {
        User u = new User();
        u.userId = nextUserId++;
        u.token = "tok-" + UUID.randomUUID();
        u.loginType = loginType;
        u.deviceId = deviceId;
        u.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.add(u);
        return u;
    }

    /** Device init: the caller's user, or a new guest for this device; the first invite code sticks. */
    private Object init(Call c) {
        User u = caller(c);
        if (u == null) u = newUser(c.deviceId(), 0);
        if (u.invitedBy.isEmpty() && !c.get("invited_by").isEmpty()) u.invitedBy = c.get("invited_by");
        JsonObject info = new JsonObject();
        info.addProperty("user_id", u.userId);
        info.addProperty("token", u.token);
        info.addProperty("login_type", u.loginType);
        info.addProperty("create_time", u.createTime);
        JsonObject result = new JsonObject();
        result.add("user_info", info);
        result.add("sys_conf", seed.getAsJsonObject("sys_conf").deepCopy());
        return result;
    }

    /** The config value named by conf_key. */
    private Object sysConf(Call c) {
        JsonElement value = seed.getAsJsonObject("config").get(c.get("conf_key"));
        if (value == null) throw new ApiError(400, "no such config: " + c.get("conf_key"));
        return value.deepCopy();
    }

    /** The caller's favourites, optionally of one type_pid, a page of psize (default 20) by pn. */
    private Object favorites(Call c) {
        User u = caller(c);
        if (u == null) throw new ApiError(401, "请先登录");
        int typePid = c.getInt("type_pid", 0);
        List<JsonObject> matching = new ArrayList<>();
        for (int id : u.favorites) {
            JsonObject v = videos.get(id);
            if (v != null && (typePid <= 0 || v.get("type_pid").getAsInt() == typePid)) matching.add(v);
        }
        int size = Math.max(1, c.getInt("psize", 20));
        int from = (Math.max(1, c.getInt("pn", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(matching.size(), from + size); i++) {
            JsonObject v = matching.get(i), item = new JsonObject();
            for (String key : new String[] {"id", "type_pid", "vod_name", "vod_pic", "vod_douban_score",
                    "vod_isend", "vod_total", "vod_serial", "collection_new_title"}) {
                item.add(key, v.get(key));
            }
            page.add(item);
        }
        return page;
    }

    // ---- video detail and play info ----
    private final Map<String, String> sentCodes = new HashMap<>();
    private final List<Map<String, String>> history = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();

    /** The code last sent to a phone by /api/user/send_msg (what the user reads on the phone). */
    public synchronized String sentCode(String phone) { return sentCodes.get(phone); }

    /** The stay-time reports (/api/user_history/add) so far. */
    public synchronized List<Map<String, String>> historyReports() { return new ArrayList<>(history); }

    /** The feedback (/api/public/feedback) so far. */
    public synchronized List<Map<String, String>> feedbackReports() { return new ArrayList<>(feedbacks); }

    private JsonObject video(Call c) {
        JsonObject v = videos.get(c.getInt("vod_id", 0));
        if (v == null) throw new ApiError(404, "视频不存在");
        return v;
    }

    /** The token an episode's play-info request must carry: made from the video and episode ids. */
    private static String vodToken(int vodId, int episodeId) {
        return Integer.toHexString((vodId * 31 + episodeId) * 7919);
    }

    /**
     * Whether a request passed the check the data names ("slide": the slide check's session_id,
     * sig and nc_token; "phone": a phone and the code last sent to it); no check passes always.
     */
    private boolean verified(JsonObject item, Call c) {
        String check = item.has("verify") ? item.get("verify").getAsString() : "";
        if (check.equals("slide")) {
            return !c.get("session_id").isEmpty() && !c.get("sig").isEmpty() && !c.get("nc_token").isEmpty();
        }
        if (check.equals("phone")) {
            return !c.get("phone").isEmpty() && c.get("code").equals(sentCodes.get(c.get("phone")));
        }
        return true;
    }

    /** vid 0 when the request passed the item's check, else 1 with the check page (slide) or 2 (phone). */
    private void addCheck(JsonObject out, JsonObject item, Call c) {
        if (verified(item, c)) {
            out.addProperty("vid", 0);
            return;
        }
        boolean slide = item.get("verify").getAsString().equals("slide");
        out.addProperty("vid", slide ? 1 : 2);
        out.addProperty("check_page_url", slide ? baseUrl() + "verify/slide" : "");
    }

    /** A video's detail by vod_id, with its episodes (each with the vod_token its play info needs). */
    private Object videoResult(Call c) {
        JsonObject v = video(c).deepCopy();
        v.remove("verify");
        addCheck(v, video(c), c);
        v.addProperty("server_time", System.currentTimeMillis() / 1000);
        if (v.get("vid").getAsInt() != 0) {
            v.remove("vod_collection");
            return v;
        }
        for (JsonElement e : v.getAsJsonArray("vod_collection")) {
            JsonObject ep = e.getAsJsonObject();
            ep.remove("verify");
            ep.addProperty("vod_token", vodToken(v.get("id").getAsInt(), ep.get("id").getAsInt()));
            ep.addProperty("cur_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return v;
    }

    /**
     * An episode's play info (vod_id, collection_id = the episode's id, with its vod_token): the
     * URL on this server with a ck, or the check the episode asks for.
     */
    private Object videoCollection(Call c) {
        JsonObject v = video(c);
        JsonObject ep = null;
        for (JsonElement e : v.getAsJsonArray("vod_collection")) {
            if (e.getAsJsonObject().get("id").getAsInt() == c.getInt("collection_id", 0)) ep = e.getAsJsonObject();
        }
        if (ep == null) throw new ApiError(404, "剧集不存在");
        String token = vodToken(v.get("id").getAsInt(), ep.get("id").getAsInt());
        if (!token.equals(c.get("vod_token"))) throw new ApiError(403, "vod_token 无效");
        JsonObject out = ep.deepCopy();
        out.remove("verify");
        addCheck(out, ep, c);
        if (out.get("vid").getAsInt() == 0) {
            out.addProperty("vod_url", baseUrl() + ep.get("vod_url").getAsString() + "?t=" + token);
            out.addProperty("ck", "&ck=" + Integer.toHexString((token + c.get("cur_time")).hashCode()));
        } else {
            out.remove("vod_url");
        }
        return out;
    }

    /** Sends a 6-digit code to an 11-digit phone (kept for sentCode). */
    private Object sendMessage(Call c) {
        String phone = c.get("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不对");
        String code = String.format("%06d", Math.abs((phone + sentCodes.size()).hashCode()) % 1_000_000);
        sentCodes.put(phone, code);
        return "验证码已发送";
    }

    private Object addHistory(Call c) {
        if (videos.get(c.getInt("vod_id", 0)) == null) throw new ApiError(404, "视频不存在");
        history.add(Map.copyOf(c.params()));
        return "ok";
    }

    private Object feedback(Call c) {
        if (c.get("content").isEmpty() && c.get("tags").isEmpty()) throw new ApiError(400, "反馈内容不能为空");
        feedbacks.add(Map.copyOf(c.params()));
        return "ok";
    }

    // ---- favourites, share, comments, bullet comments ----
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> barrages = new ArrayList<>();

    private User signedIn(Call c) {
        User u = caller(c);
        if (u == null) throw new ApiError(401, "请先登录");
        return u;
    }

    /** Adds vod_id to the caller's favourites; answers the video's id and type. */
    private Object addFavorite(Call c) {
        User u = signedIn(c);
        JsonObject v = video(c);
        if (!u.favorites.contains(v.get("id").getAsInt())) u.favorites.add(v.get("id").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("vod_id", v.get("id").getAsInt());
        out.addProperty("type_pid", v.get("type_pid").getAsInt());
        return out;
    }

    /** The video's share link, carrying the caller's id as the invite. */
    private Object share(Call c) {
        User u = signedIn(c);
        JsonObject v = video(c);
        JsonObject out = new JsonObject();
        out.addProperty("share_url", baseUrl() + "share/" + v.get("id").getAsInt() + "?invite=" + u.userId);
        out.addProperty("share_text", "我在看《" + v.get("vod_name").getAsString() + "》");
        return out;
    }

    /** A video's comments, newest first, 20 a page (pn). */
    private Object comments(Call c) {
        int vodId = video(c).get("id").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).get("vod_id").getAsInt() == vodId) mine.add(comments.get(i));
        }
        int from = (Math.max(1, c.getInt("pn", 1)) - 1) * 20;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + 20); i++) page.add(mine.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.add("list", page);
        out.addProperty("total", mine.size());
        return out;
    }

    /** Adds the caller's comment on vod_id, answering comment pid when it is not 0. */
    private Object addComment(Call c) {
        User u = signedIn(c);
        JsonObject v = video(c);
        if (c.get("content").trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
        JsonObject o = new JsonObject();
        o.addProperty("id", comments.isEmpty() ? 1 : comments.get(comments.size() - 1).get("id").getAsInt() + 1);
        o.addProperty("vod_id", v.get("id").getAsInt());
        o.addProperty("user_id", u.userId);
        o.addProperty("nickname", u.nickname != null ? u.nickname : "游客" + u.userId);
        o.addProperty("content", c.get("content").trim());
        int pid = c.getInt("pid", 0);
        o.addProperty("pid", pid);
        for (JsonObject other : comments) {
            if (pid > 0 && other.get("id").getAsInt() == pid) o.add("reply_nickname", other.get("nickname"));
        }
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comments.add(o);
        JsonObject out = new JsonObject();
        out.addProperty("id", o.get("id").getAsInt());
        return out;
    }

    /** Removes comment id, which must be the caller's own. */
    private Object removeComment(Call c) {
        User u = signedIn(c);
        for (JsonObject o : comments) {
            if (o.get("id").getAsInt() == c.getInt("id", 0)) {
                if (o.get("user_id").getAsInt() != u.userId) throw new ApiError(403, "只能删除自己的评论");
                comments.remove(o);
                return "ok";
            }
        }
        throw new ApiError(404, "评论不存在");
    }

    /** The bullet comments of an episode (vod_id, collection_id), by time. */
    private Object barrages(Call c) {
        JsonArray out = new JsonArray();
        barrages.stream()
                .filter(b -> b.get("vod_id").getAsInt() == c.getInt("vod_id", 0)
                        && b.get("collection_id").getAsInt() == c.getInt("collection_id", 0))
                .sorted((a, b) -> a.get("time").getAsInt() - b.get("time").getAsInt())
                .forEach(b -> out.add(b.deepCopy()));
        return out;
    }

    private Object addBarrage(Call c) {
        signedIn(c);
        video(c);
        if (c.get("content").trim().isEmpty()) throw new ApiError(400, "弹幕内容不能为空");
        JsonObject o = new JsonObject();
        o.addProperty("vod_id", c.getInt("vod_id", 0));
        o.addProperty("collection_id", c.getInt("collection_id", 0));
        o.addProperty("content", c.get("content").trim());
        o.addProperty("time", c.getInt("time", 0));
        barrages.add(o);
        return "ok";
    }

    private Object login(Call c) {
        for (User u : users) {
            if (u.account != null && u.account.equals(c.get("account"))) {
                if (!u.password.equals(c.get("password"))) break;
                u.token = "tok-" + UUID.randomUUID();
                return account(u);
            }
        }
        throw new ApiError(400, "账号或密码错误");
    }

    private Object register(Call c) {
        String account = c.get("account"), password = c.get("password");
        if (account.isEmpty() || password.isEmpty()) throw new ApiError(400, "账号和密码不能为空");
        for (User u : users) if (account.equals(u.account)) throw new ApiError(400, "账号已存在");
        User u = newUser(null, 1);
        u.account = account;
        u.password = password;
        u.nickname = account;
        return account(u);
    }

    private static JsonObject account(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("account", u.account);
        o.addProperty("nickname", u.nickname);
        o.addProperty("head_img", u.headImg);
        o.addProperty("token", u.token);
        return o;
    }
}
