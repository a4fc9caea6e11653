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
    private final List<Map<String, String>> adReports = new CopyOnWriteArrayList<>();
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
        routes.put("/api/channel/get_info", this::channelInfo);
        routes.put("/api/topic/vod_list", this::topicVodList);
        routes.put("/api/topic/change", this::topicChange);
        routes.put("/api/search/hot_search", this::hotSearch);
        routes.put("/api/user/info", this::userInfo);
        routes.put("/api/search/suggest", this::searchSuggest);
        routes.put("/api/search/result", this::searchResult);
        routes.put("/api/type/get_list", c -> seed.getAsJsonArray("filter_channels").deepCopy());
        routes.put("/api/search/screen", this::screen);
        routes.put("/api/log/ad", this::adLog);
        routes.put("/api/topic/list", this::topicList);
        routes.put("/api/invited/my_spread", this::mySpread);
        routes.put("/api/user/my_invited", this::myInvited);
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

    /** The ad statistics stored by /api/log/ad, oldest first: the report's fields plus the caller's user_id. */
    public List<Map<String, String>> adReports() { return new ArrayList<>(adReports); }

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

    /** A video as the lists show it (no episodes), or null for an unknown id. */
    private JsonObject listItem(int id) {
        JsonObject v = videos.get(id);
        if (v == null) return null;
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "type_pid", "vod_name", "vod_pic", "vod_douban_score",
                "vod_isend", "vod_total", "vod_serial", "collection_new_title"}) {
            item.add(key, v.get(key));
        }
        item.addProperty("is_selected", v.has("is_selected") ? v.get("is_selected").getAsInt() : 0);
        return item;
    }

    private List<Integer> topicVodIds(int topicId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("id").getAsInt() == topicId) {
                for (JsonElement id : t.getAsJsonObject().getAsJsonArray("vod_ids")) ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /**
     * One page (pn, module_page_size modules a page) of a channel's modules: each block with a
     * topic_id gets the first `size` videos of that topic as vod_list, a block with a vod_id gets
     * that video as vod_info.
     */
    private Object channelInfo(Call c) {
        JsonArray modules = seed.getAsJsonObject("channel_modules").getAsJsonArray(c.get("channel_id"));
        JsonArray page = new JsonArray();
        if (modules == null) return page;
        int size = seed.get("module_page_size").getAsInt();
        int from = (Math.max(1, c.getInt("pn", 1)) - 1) * size;
        for (int i = from; i < Math.min(modules.size(), from + size); i++) {
            JsonObject m = modules.get(i).getAsJsonObject().deepCopy();
            JsonArray blocks = new JsonArray();
            for (JsonElement b : m.remove("blocks").getAsJsonArray()) {
                JsonObject block = b.getAsJsonObject().deepCopy();
                if (block.has("vod_id")) block.add("vod_info", listItem(block.remove("vod_id").getAsInt()));
                if (block.has("size")) {
                    int n = block.remove("size").getAsInt();
                    JsonArray list = new JsonArray();
                    for (int id : topicVodIds(block.get("topic_id").getAsInt())) {
                        if (list.size() < n && listItem(id) != null) list.add(listItem(id));
                    }
                    block.add("vod_list", list);
                }
                blocks.add(block);
            }
            m.add("block_list", blocks);
            page.add(m);
        }
        return page;
    }

    /** A topic's videos, a page of psize (default 12) by pn, as {"vod_list": [...]}. */
    private Object topicVodList(Call c) {
        if (c.getInt("topic_id", 0) <= 0) throw new ApiError(400, "topic_id missing");
        List<Integer> ids = topicVodIds(c.getInt("topic_id", 0));
        int size = Math.max(1, c.getInt("psize", 20));
        int from = (Math.max(1, c.getInt("pn", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(ids.size(), from + size); i++) list.add(listItem(ids.get(i)));
        JsonObject result = new JsonObject();
        result.add("vod_list", list);
        return result;
    }

    /** "Change batch": up to psize (default 6) videos of the topic whose ids are not in not_vod_ids. */
    private Object topicChange(Call c) {
        List<String> shown = List.of(c.get("not_vod_ids").split(","));
        int size = Math.max(1, c.getInt("psize", 6));
        JsonArray list = new JsonArray();
        for (int id : topicVodIds(c.getInt("topic_id", 0))) {
            if (list.size() < size && !shown.contains(String.valueOf(id))) list.add(listItem(id));
        }
        return list;
    }

    private Object hotSearch(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement word : seed.getAsJsonArray("hot_search")) {
            JsonObject o = new JsonObject();
            o.add("name", word);
            list.add(o);
        }
        return list;
    }

    /** The caller's profile as the home tab reads it. */
    private Object userInfo(Call c) {
        User u = caller(c);
        if (u == null) throw new ApiError(401, "请先登录");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("nickname", u.nickname);
        o.addProperty("is_vip", 0);
        o.addProperty("vip_validity", 0);
        o.addProperty("is_update", 0);
        o.addProperty("sex", 0);
        o.addProperty("birthday", "");
        o.addProperty("has_feedback", 0);
        o.addProperty("invited_count", 0);
        return o;
    }

    /** The videos whose name holds kw (none for an empty kw), of one type_pid if given (2 also takes 31). */
    private List<JsonObject> search(Call c) {
        String kw = c.get("kw").trim();
        int typePid = c.getInt("type_pid", 0);
        List<JsonObject> found = new ArrayList<>();
        if (kw.isEmpty()) return found;
        for (JsonObject v : videos.values()) {
            int type = v.get("type_pid").getAsInt();
            boolean typeMatches = typePid <= 0 || type == typePid || (typePid == 2 && type == 31);
            if (typeMatches && v.get("vod_name").getAsString().contains(kw)) found.add(listItem(v.get("id").getAsInt()));
        }
        return found;
    }

    /** Suggestions while typing: the names of up to 10 videos whose name holds kw. */
    private Object searchSuggest(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject v : search(c)) {
            if (list.size() == 10) break;
            JsonObject o = new JsonObject();
            o.add("vod_name", v.get("vod_name"));
            list.add(o);
        }
        return list;
    }

    /** Search results: a page of psize (default 20) by pn. */
    private Object searchResult(Call c) {
        List<JsonObject> found = search(c);
        int size = Math.max(1, c.getInt("psize", 20));
        int from = (Math.max(1, c.getInt("pn", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
        return page;
    }

    /**
     * The filter page: the videos of channel type_id (its type_pid) whose type name, area and year
     * match those given (empty = any), sorted by sort ("最新" newest year first, "评分" best
     * douban score first, else as stored), a page of screen_page_size by pn.
     */
    private Object screen(Call c) {
        int typeId = c.getInt("type_id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            JsonElement typeName = seed.getAsJsonObject("type_names").get(v.get("type_id").getAsString());
            if (v.get("type_pid").getAsInt() != typeId) continue;
            if (!c.get("type").isEmpty() && (typeName == null || !typeName.getAsString().equals(c.get("type")))) continue;
            if (!c.get("area").isEmpty() && !v.get("area").getAsString().equals(c.get("area"))) continue;
            if (!c.get("year").isEmpty() && !v.get("year").getAsString().equals(c.get("year"))) continue;
            found.add(v);
        }
        if (c.get("sort").equals("最新")) {
            found.sort((a, b) -> b.get("year").getAsString().compareTo(a.get("year").getAsString()));
        } else if (c.get("sort").equals("评分")) {
            found.sort((a, b) -> Double.compare(score(b), score(a)));
        }
        int size = seed.get("screen_page_size").getAsInt();
        int from = (Math.max(1, c.getInt("pn", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(listItem(found.get(i).get("id").getAsInt()));
        return page;
    }

    private static double score(JsonObject v) {
        String s = v.get("vod_douban_score").getAsString();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Stores one ad statistic (log_type 1 fail, 2 show, 3 click, 4 cached, 5 close); log_type and ad_position are required. */
    private Object adLog(Call c) {
        if (c.getInt("log_type", 0) <= 0 || c.get("ad_position").isEmpty()) throw new ApiError(400, "log_type and ad_position are required");
        Map<String, String> report = new LinkedHashMap<>();
        for (String key : new String[] {"log_type", "ad_type", "ad_source_id", "ad_position", "ad_id", "is_success", "vod_id", "collection"}) {
            report.put(key, c.get(key));
        }
        User u = caller(c);
        report.put("user_id", u == null ? "" : String.valueOf(u.userId));
        adReports.add(report);
        return "ok";
    }

    /** The rankings (topics) of type_id (default 1): id and name. */
    private Object topicList(Call c) {
        int typeId = c.getInt("type_id", 1);
        JsonArray out = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            if ((topic.has("type_id") ? topic.get("type_id").getAsInt() : 1) != typeId) continue;
            JsonObject item = new JsonObject();
            item.add("id", topic.get("id"));
            item.add("name", topic.get("name"));
            out.add(item);
        }
        return out;
    }

    /** A user's own invite code: the user id in base 36, upper case. */
    private static String inviteCode(User u) {
        return Integer.toString(u.userId, 36).toUpperCase();
    }

    /** The users who gave this user's invite code at their device init, oldest first. */
    private List<User> invitedBy(User u) {
        List<User> out = new ArrayList<>();
        for (User other : users) if (other != u && inviteCode(u).equals(other.invitedBy)) out.add(other);
        return out;
    }

    /** The caller's promotion: invite code, share link, count of invited users and the reward rules. */
    private Object mySpread(Call c) {
        User u = caller(c);
        if (u == null) throw new ApiError(401, "请先登录");
        JsonObject conf = seed.getAsJsonObject("fission");
        JsonObject result = new JsonObject();
        result.addProperty("wx_app_url", conf.get("share_url").getAsString() + "?code=" + inviteCode(u));
        result.addProperty("invited_by", inviteCode(u));
        result.addProperty("invited_count", invitedBy(u).size());
        result.add("invited_reward", conf.get("invited_reward"));
        result.add("invited_conf", conf.get("invited_conf").deepCopy());
        return result;
    }

    /** The users the caller invited: user_id, nickname and when they joined. */
    private Object myInvited(Call c) {
        User u = caller(c);
        if (u == null) throw new ApiError(401, "请先登录");
        JsonArray list = new JsonArray();
        for (User other : invitedBy(u)) {
            JsonObject item = new JsonObject();
            item.addProperty("user_id", other.userId);
            item.addProperty("nickname", other.nickname);
            item.addProperty("create_time", other.createTime);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("invited_list", list);
        return result;
    }
}
