/*
 * Stand-in for the local download engine, an outside library the app talks to over HTTP on
 * 127.0.0.1 (MyApplication.port). It cannot be had, so this small JDK HTTP server does its part:
 * it downloads a file from a URL into a folder (resuming with a Range request), reports the tasks
 * on /control?msg=download_info and takes /download_control commands (type 1 add, 2 delete,
 * 3 resume with a fresh ck, 4 pause). /play answers with a redirect to the URL it is given.
 */
package stubs.engine;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DownloadEngine {
    /** One download; status 1 waiting, 2 downloading, 3 paused, 4 done, 5 failed. */
    static final class Task {
        String resource;
        String url;
        volatile String ck;
        File file;
        volatile int status = 1;
        volatile long size;
        volatile long total;
        volatile long rate;
        Thread worker;
    }

    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final File dir;
    private HttpServer server;

    private DownloadEngine(File dir) {
        this.dir = dir;
    }

    /** Starts the engine on 127.0.0.1 (port 0 takes a free port), writing files into dir. */
    public static DownloadEngine start(File dir, int port) throws IOException {
        DownloadEngine e = new DownloadEngine(dir);
        e.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        e.server.createContext("/", e::handle);
        e.server.start();
        return e;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        synchronized (tasks) {
            for (Task t : tasks.values()) if (t.status == 2 || t.status == 1) t.status = 3;
        }
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String body = "ok";
        int code = 200;
        if (path.equals("/control") && "download_info".equals(q.get("msg"))) {
            body = info();
        } else if (path.equals("/download_control")) {
            body = control(q);
        } else if (path.equals("/play") && q.containsKey("url")) {
            ex.getResponseHeaders().set("Location", q.get("url"));
            code = 302;
        } else if (!path.equals("/control")) {
            code = 404;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String info() {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (tasks) {
            for (Task t : tasks.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resource", t.resource);
                m.put("download_status", t.status);
                m.put("download_percent", t.total > 0 ? (int) (t.size * 100 / t.total) : 0);
                m.put("download_rate", t.status == 2 ? t.rate : 0);
                m.put("download_size", t.size);
                m.put("file_size", t.total);
                m.put("file_path", t.file.getAbsolutePath());
                out.add(m);
            }
        }
        return new Gson().toJson(out);
    }

    private String control(Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        Task t;
        synchronized (tasks) {
            if (type.equals("1")) {
                String url = q.get("url");
                if (url == null || url.isEmpty()) return "{\"resource\":\"\"}";
                String resource = Integer.toHexString(url.split("\\?")[0].hashCode());
                t = tasks.get(resource);
                if (t == null) {
                    t = new Task();
                    t.resource = resource;
                    t.url = url;
                    String name = url.split("\\?")[0];
                    t.file = new File(dir, resource + name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('/') + 1)));
                    tasks.put(resource, t);
                }
                t.ck = ck(q.get("ck"));
                if (t.status != 2 && t.status != 4) run(t);
                return "{\"resource\":\"" + resource + "\"}";
            }
            t = tasks.get(q.getOrDefault("resource", ""));
            if (t == null) return "{}";
            if (type.equals("2")) {
                tasks.remove(t.resource);
                t.status = 3;
                t.file.delete();
            } else if (type.equals("3") && t.status != 4) {
                t.ck = ck(q.get("ck"));
                if (t.status != 2) run(t);
            } else if (type.equals("4") && (t.status == 1 || t.status == 2)) {
                t.status = 3;
            }
        }
        return "{}";
    }

    /** The ck value alone, with or without its "&ck=" prefix. */
    private static String ck(String value) {
        if (value == null) return "";
        return value.replaceFirst("^&?ck=", "");
    }

    private void run(Task t) {
        t.status = 2;
        t.worker = new Thread(() -> download(t), "download-" + t.resource);
        t.worker.setDaemon(true);
        t.worker.start();
    }

    private void download(Task t) {
        String url = t.url + (t.ck.isEmpty() ? "" : (t.url.contains("?") ? "&ck=" : "?ck=") + t.ck);
        try {
            dir.mkdirs();
            long offset = t.file.length();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = c.getResponseCode();
            if (code != 200 && code != 206) throw new IOException("HTTP " + code);
            if (code == 200) offset = 0;
            t.size = offset;
            t.total = offset + c.getContentLengthLong();
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(t.file, offset > 0)) {
                byte[] buf = new byte[8192];
                int n;
                while (t.status == 2 && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    t.size += n;
                    windowBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - windowStart >= 500) {
                        t.rate = windowBytes * 1000 / (now - windowStart);
                        windowStart = now;
                        windowBytes = 0;
                    }
                }
            }
            if (t.status == 2) t.status = t.size >= t.total ? 4 : 5;
        } catch (IOException e) {
            if (t.status == 2) t.status = 5;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            // A key given twice (ck=&ck=..) keeps its last non-empty value.
            if (!v.isEmpty() || !out.containsKey(k)) out.put(k, v);
        }
        return out;
    }
}
