/*
 * Runs DownloadTask against local HTTP servers under Robolectric and checks what it reports
 * through a recording listener. The cases are a full download, a resume from a partial file, a
 * server that ignores ranges, a 404, a second start of a busy tag and an unreachable port. Each
 * test starts tasks through start, which builds a resumable request into the cache's dl folder.
 * waitFor then drives the main looper until the listener shows the outcome. Expected bytes come
 * from media, which rebuilds the stub server's content for a path.
 */
package app.download.task;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import app.download.callback.DownloadListener;
import cn.www.jiguang.AppTestSupport;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private StubApiServer server;
    private File dir;

    /** What the listener heard, and whether every call came on the main thread. */
    static final class Heard implements DownloadListener {
        final List<Integer> progress = new ArrayList<>();
        /**
         * -1 means onContentLength never arrived, which the second-start test depends on.
         */
        long length = -1;
        File complete;
        String error;
        boolean offMain;

        /**
         * Any callback that arrives off the main looper sets offMain, and tests assert it stays
         * false.
         */
        private void check() {
            if (Looper.myLooper() != Looper.getMainLooper()) offMain = true;
        }

        @Override public void onDownloading(int p) { check(); progress.add(p); }
        @Override public void onError(int code, String msg) { check(); error = code + " " + msg; }
        @Override public void onContentLength(long l) { check(); length = l; }
        @Override public void onComplete(File f) { check(); complete = f; }
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
    }

    /** The bytes the stub server sends for a media path. */
    private static byte[] media(String path) {
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[StubApiServer.MEDIA_SIZE];
        // Repeats the path's UTF-8 bytes across MEDIA_SIZE bytes. For example, "/media/106/1.m3u8"
        // is 17 bytes, so positions 0 to 16 hold the path and position 17 starts it again.
        for (int i = 0; i < out.length; i++) out[i] = name[i % name.length];
        return out;
    }

    private Heard start(String url, String fileName) {
        return start(url, fileName, false);
    }

    private Heard start(String url, String fileName, boolean cacheEnabled) {
        Heard heard = new Heard();
        DownloadTask task = new DownloadTask().setUrl(url).setTag(fileName).setDirectory(dir.getPath()).setFileName(fileName)
                .setResumable(true).buildRequest();
        // The field is set directly after building: only the same-tag test passes true.
        task.cacheEnabled = cacheEnabled;
        task.start(heard);
        return heard;
    }

    @Test
    public void downloadsAFileFromTheServer() throws Exception {
        Heard heard = start(server.baseUrl() + "media/106/1.m3u8", "a.m3u8");
        assertTrue(waitFor(() -> heard.complete != null));
        assertEquals(StubApiServer.MEDIA_SIZE, heard.length);
        // The last progress report must be exactly 100.
        assertEquals(100, (int) heard.progress.get(heard.progress.size() - 1));
        assertArrayEquals(media("/media/106/1.m3u8"), Files.readAllBytes(heard.complete.toPath()));
        assertTrue(!heard.offMain && heard.error == null);
    }

    @Test
    public void resumesAPartialFileFromItsLength() throws Exception {
        byte[] whole = media("/media/105/1.m3u8");
        dir.mkdirs();
        // Half the file is on disk, as many bytes as the server has left to send.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.m3u8"))) {
            out.write(whole, 0, StubApiServer.MEDIA_SIZE / 2);
        }
        Heard heard = start(server.baseUrl() + "media/105/1.m3u8", "b.m3u8");
        assertTrue(waitFor(() -> heard.complete != null));
        // The total counts what was on disk; the first progress is already past it.
        assertEquals(StubApiServer.MEDIA_SIZE, heard.length);
        assertTrue(heard.progress.get(0) >= 50);
        // Matching the whole content shows the appended tail starts exactly where the old file
        // ended.
        assertArrayEquals(whole, Files.readAllBytes(heard.complete.toPath()));
    }

    @Test
    public void aServerWithoutRangesReplacesThePartAndAnErrorStatusIsAnError() throws Exception {
        // The whole file for /file, whatever the Range header asks; 404 with a page for any other path.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            // The body is the request path, so the file contents show which response was written.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/file") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        plain.start();
        try {
            String base = "http://127.0.0.1:" + plain.getAddress().getPort();
            dir.mkdirs();
            // Three stale bytes sit on disk, so a resumable task asks for data from byte 3, but
            // the server sends all of "/file". Expecting exactly "/file" below, rather than "/fi"
            // followed by more bytes, means the task must replace the part instead of appending to
            // it.
            Files.write(new File(dir, "d").toPath(), "/fi".getBytes(StandardCharsets.UTF_8));
            Heard whole = start(base + "/file", "d");
            Heard missing = start(base + "/missing", "e");
            // Both tasks run at the same time, and the wait covers both, so the checks below see
            // their final states.
            assertTrue(waitFor(() -> whole.complete != null && missing.error != null));
            assertEquals("/file", new String(Files.readAllBytes(whole.complete.toPath()), StandardCharsets.UTF_8));
            // A 404 must end in onError and report no file.
            assertTrue(missing.complete == null);
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void aTagStartedAgainWhileItsFileIsWrittenDoesNotStartTwice() throws Exception {
        String url = server.baseUrl() + "media/104/1.m3u8";
        Heard first = start(url, "f.m3u8", true);
        // Waiting for the first progress ensures the first task is already writing before the
        // second start.
        assertTrue(waitFor(() -> !first.progress.isEmpty()));
        Heard again = start(url, "f.m3u8", true);
        assertTrue(waitFor(() -> first.complete != null));
        // The second start must produce no callbacks at all, so its length stays -1 and it reports
        // no progress or file.
        assertTrue(again.length == -1 && again.progress.isEmpty() && again.complete == null);
        assertArrayEquals(media("/media/104/1.m3u8"), Files.readAllBytes(first.complete.toPath()));
    }

    @Test
    public void reportsFailureOnABadUrl() throws Exception {
        // Nothing normally listens on loopback port 1, so the connection fails.
        Heard heard = start("http://127.0.0.1:1/none.m3u8", "c.m3u8");
        assertTrue(waitFor(() -> heard.error != null));
        // The error is recorded as the code, a space, then the message, so this checks code 1001
        // and how the message begins.
        assertTrue(heard.error.startsWith("1001 download failed"));
        assertTrue(heard.complete == null && !heard.offMain);
    }
}
