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

    /** A handled call: the parameters, uploaded files (by part name) and the token / device id the request carried. */
    private record Call(Map<String, String> params, Map<String, Upload> files, String token, String deviceId) {
        String get(String key) { return params.getOrDefault(key, ""); }
        int getInt(String key, int def) {
            try { return Integer.parseInt(get(key).trim()); } catch (NumberFormatException e) { return def; }
        }
    }

    /** A file part of a multipart request. */
    public record Upload(String fileName, byte[] bytes) {}

    /** A result with its own message in place of "success". */
    private record Answer(Object result, String message) {}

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
        long vipValidity;
        List<JsonObject> feedback = new ArrayList<>();
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final List<Request> log = new CopyOnWriteArrayList<>();
    private final JsonObject seed;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    /** Uploaded files by the file_name the upload answered. */
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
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
            if (o.has("vip_validity")) u.vipValidity = o.get("vip_validity").getAsLong();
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
        routes.put("/api/user/info", this::userInfo);
        routes.put("/api/public/upload_file", this::uploadFile);
        routes.put("/api/public/feedback", this::feedback);
        routes.put("/api/user/feedback_list", this::feedbackList);
        routes.put("/api/user_vod/remove", this::removeFavorites);
        routes.put("/api/user_vod/add", this::addFavorite);
        routes.put("/api/channel/get_info", this::channelInfo);
        routes.put("/api/topic/vod_list", this::topicVodList);
        routes.put("/api/topic/change", this::topicChange);
        routes.put("/api/search/hot_search", this::hotSearch);
        routes.put("/api/search/suggest", this::searchSuggest);
        routes.put("/api/search/result", this::searchResult);
        routes.put("/api/type/get_list", c -> seed.getAsJsonArray("filter_channels").deepCopy());
        routes.put("/api/search/screen", this::screen);
        routes.put("/api/log/ad", this::adLog);
        routes.put("/api/topic/list", this::topicList);
        routes.put("/api/invited/my_spread", this::mySpread);
        routes.put("/api/user/my_invited", this::myInvited);
        routes.put("/api/video/result", this::videoResult);
        routes.put("/api/video/collection", this::videoCollection);
        routes.put("/api/user/send_msg", this::sendMessage);
        routes.put("/api/user_history/add", this::addHistory);
        routes.put("/verify/slide", c -> "slide check");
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
        // Media files are sent slowly; each exchange has its own thread so the API answers meanwhile.
        s.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    /** The bytes of an uploaded file by the file_name its upload answered; null if none. */
    public synchronized Upload upload(String fileName) { return uploads.get(fileName); }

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
        Map<String, Upload> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        } else {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }
        log.add(new Request(path, Map.copyOf(params)));
        if (path.startsWith("/media/")) {
            media(ex, path);
            return;
        }
        String token = params.getOrDefault("token", ex.getRequestHeaders().getFirst("token"));
        String deviceId = params.getOrDefault("device_id", ex.getRequestHeaders().getFirst("device_id"));
        JsonObject envelope = new JsonObject();
        Function<Call, Object> route = routes.get(path);
        try {
            if (route == null) throw new ApiError(404, "not found: " + path);
            Object result;
            synchronized (this) {
                result = route.apply(new Call(params, files, token, deviceId));
            }
            envelope.addProperty("code", 200);
            envelope.addProperty("message", result instanceof Answer a ? a.message() : "success");
            if (result instanceof Answer a) result = a.result();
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

    /** Size of each episode file under /media/. */
    public static final int MEDIA_SIZE = 640 * 1024;
    /** Milliseconds between the 8 KB pieces of a media file (a test may slow or speed the network). */
    public static volatile int mediaDelayMs = 40;

    /**
     * An episode's file (/media/<vod>/<episode>.<ext>): MEDIA_SIZE bytes made from its path,
     * from the offset a "Range: bytes=N-" header asks for, sent 8 KB every mediaDelayMs as a
     * slow network would.
     */
    private void media(HttpExchange ex, String path) throws IOException {
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) from = Long.parseLong(range.substring(6, range.indexOf('-')));
        if (from >= MEDIA_SIZE) {
            ex.sendResponseHeaders(416, -1);
            return;
        }
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (MEDIA_SIZE - 1) + "/" + MEDIA_SIZE);
        ex.sendResponseHeaders(from > 0 ? 206 : 200, MEDIA_SIZE - from);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] chunk = new byte[8192];
            for (long pos = from; pos < MEDIA_SIZE; ) {
                int n = (int) Math.min(chunk.length, MEDIA_SIZE - pos);
                for (int i = 0; i < n; i++) chunk[i] = name[(int) ((pos + i) % name.length)];
                out.write(chunk, 0, n);
                out.flush();
                pos += n;
                Thread.sleep(mediaDelayMs);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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

    /** Splits a multipart body: text parts into params, file parts into files (and their file name into params). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), new Upload(file.group(1), bytes));
                params.put(name.group(1), file.group(1));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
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

    private User loggedIn(Call c) {
        User u = caller(c);
        if (u == null) throw new ApiError(401, "请先登录");
        return u;
    }

    /** The caller's profile: users invited with their id, and VIP while vip_validity (seconds) is ahead. */
    private Object userInfo(Call c) {
        User u = loggedIn(c);
        int invited = 0;
        for (User other : users) if (String.valueOf(u.userId).equals(other.invitedBy)) invited++;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("nickname", u.nickname);
        o.addProperty("has_feedback", u.feedback.isEmpty() ? 0 : 1);
        o.addProperty("invited_count", invited);
        o.addProperty("is_vip", u.vipValidity * 1000 > System.currentTimeMillis() ? 1 : 0);
        o.addProperty("vip_validity", u.vipValidity);
        o.addProperty("is_update", 0);
        o.addProperty("sex", 0);
        o.addProperty("birthday", "");
        return o;
    }

    /** Keeps the "file" part; the answer names it for the feedback's imgs. */
    private Object uploadFile(Call c) {
        Upload file = c.files().get("file");
        if (file == null || file.bytes().length == 0) throw new ApiError(400, "请选择文件");
        String name = "upload/" + UUID.randomUUID() + "_" + file.fileName();
        uploads.put(name, file);
        JsonObject o = new JsonObject();
        o.addProperty("file_name", name);
        return o;
    }

    /** Stores a feedback (with the caller's records when there is a caller); imgs must name an uploaded file. */
    private Object feedback(Call c) {
        User u = caller(c);
        if (c.get("content").trim().isEmpty() && c.get("tags").isEmpty()) throw new ApiError(400, "反馈内容不能为空");
        if (!c.get("imgs").isEmpty() && !uploads.containsKey(c.get("imgs"))) throw new ApiError(400, "图片不存在");
        JsonObject f = new JsonObject();
        for (String key : new String[] {"type", "content", "tags", "imgs", "vod_id", "collection", "score"}) {
            if (c.params().containsKey(key)) f.addProperty(key, c.get(key));
        }
        f.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        feedbacks.add(Map.copyOf(c.params()));
        if (u != null) u.feedback.add(0, f);
        return new Answer("ok", "提交成功");
    }

    /** The caller's feedback, newest first. */
    private Object feedbackList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject f : loggedIn(c).feedback) list.add(f.deepCopy());
        return list;
    }

    /** Removes the videos of vod_ids ("a,b,c") from the caller's favourites. */
    private Object removeFavorites(Call c) {
        User u = loggedIn(c);
        int removed = 0;
        for (String id : c.get("vod_ids").split(",")) {
            try {
                if (u.favorites.remove(Integer.valueOf(id.trim()))) removed++;
            } catch (NumberFormatException e) {
                throw new ApiError(400, "vod_ids 格式错误");
            }
        }
        return new Answer(String.valueOf(removed), "删除成功");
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
     * douban score first, else as stored), a page of screen_page_size by pn. With upload_user_id
     * (the uploader list) it is the videos of that uploader instead, a page of uploader_page_size.
     */
    private Object screen(Call c) {
        int typeId = c.getInt("type_id", 0);
        boolean byUploader = c.params().containsKey("upload_user_id");
        int uploader = c.getInt("upload_user_id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            JsonElement typeName = seed.getAsJsonObject("type_names").get(v.get("type_id").getAsString());
            if (byUploader) {
                if (!v.has("upload_user_id") || v.get("upload_user_id").getAsInt() != uploader) continue;
            } else if (v.get("type_pid").getAsInt() != typeId) continue;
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
        int size = seed.get(byUploader ? "uploader_page_size" : "screen_page_size").getAsInt();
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
