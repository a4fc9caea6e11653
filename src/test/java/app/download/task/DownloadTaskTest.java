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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
        long length = -1;
        File complete;
        String error;
        boolean offMain;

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
        for (int i = 0; i < out.length; i++) out[i] = name[i % name.length];
        return out;
    }

    private Heard start(String url, String fileName) {
        Heard heard = new Heard();
        new DownloadTask().setUrl(url).setTag(fileName).setDirectory(dir.getPath()).setFileName(fileName)
                .setResumable(true).buildRequest().start(heard);
        return heard;
    }

    @Test
    public void downloadsAFileFromTheServer() throws Exception {
        Heard heard = start(server.baseUrl() + "media/106/1.m3u8", "a.m3u8");
        assertTrue(waitFor(() -> heard.complete != null));
        assertEquals(StubApiServer.MEDIA_SIZE, heard.length);
        assertEquals(100, (int) heard.progress.get(heard.progress.size() - 1));
        assertArrayEquals(media("/media/106/1.m3u8"), Files.readAllBytes(heard.complete.toPath()));
        assertTrue(!heard.offMain && heard.error == null);
    }

    @Test
    public void resumesAPartialFileFromItsLength() throws Exception {
        byte[] whole = media("/media/105/1.m3u8");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.m3u8"))) {
            out.write(whole, 0, 200_000);
        }
        Heard heard = start(server.baseUrl() + "media/105/1.m3u8", "b.m3u8");
        assertTrue(waitFor(() -> heard.complete != null));
        // The total counts what was on disk; the first progress is already past it.
        assertEquals(StubApiServer.MEDIA_SIZE, heard.length);
        assertTrue(heard.progress.get(0) >= 200_000 * 100 / StubApiServer.MEDIA_SIZE);
        assertArrayEquals(whole, Files.readAllBytes(heard.complete.toPath()));
    }

    @Test
    public void reportsFailureOnABadUrl() throws Exception {
        Heard heard = start("http://127.0.0.1:1/none.m3u8", "c.m3u8");
        assertTrue(waitFor(() -> heard.error != null));
        assertTrue(heard.error.startsWith("1001 download failed"));
        assertTrue(heard.complete == null && !heard.offMain);
    }
}
