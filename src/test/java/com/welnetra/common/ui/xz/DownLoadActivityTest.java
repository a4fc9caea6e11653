/*
 * Robolectric tests of the download screen's two tabs: rows still downloading and finished rows.
 * They drive the app against a stub API server and the app's local download engine, which they
 * query over HTTP on MyApplication.port. Each test starts with a fresh server, an empty download
 * table and no open activities, and shares the static StubApiServer.mediaDelayMs, which sets how
 * fast media arrives. Rows come either from the detail screen's download button or from add(),
 * which hands a playlist to the engine and saves the matching table row. The tests cover pause and
 * resume, the move to the completed tab and playback, edit-mode selection and delete, and the
 * retry label after a failure.
 */
package com.welnetra.common.ui.xz;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.lib.stack.ActivityStack;
import app.video.db.DatabaseTables;
import app.video.db.DownloadDao;
import app.video.db.VideoDatabaseHelper;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.database.local.table.VideoDownloadEntity;
import com.welnetra.common.ui.kan.LKanDetailActivity;
import com.welnetra.common.ui.xz.downcomplete.MyIsKanCompleteFragment;
import com.welnetra.common.ui.xz.ising.MyIsKanDownloadingFragment;
import com.welnetra.common.ui.xz.kancomplete.DownLoadKanCompleteActivity;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadActivityTest {
    /** The app starts the local download engine on a free port (the setting runs and tests give). */
    @BeforeClass
    public static void engine() {
        // Set once before any test in the class runs and removed again in noEngine, so other test
        // classes do not inherit it.
        System.setProperty("app.engine.port", "0");
    }

    private StubApiServer server;
    /**
     * Every activity opened through open() is recorded here, so tearDown can destroy any that are
     * still alive.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Each data source handed to a shadowed MediaPlayer, in order; the first test checks the last
     * one against the downloaded file.
     */
    private final List<DataSource> played = new ArrayList<>();

    @AfterClass
    public static void noEngine() {
        System.clearProperty("app.engine.port");
    }

    @Before
    public void setUp() throws Exception {
        // A new stub server per test, so its request log holds only this test's calls, which
        // mediaRequests and the resume check count.
        server = AppTestSupport.server();
        // Finishes activities left over from an earlier test so they cannot react to this test's
        // downloads.
        ActivityStack.getInstance().finishAll();
        // Rows saved by earlier tests would show up as extra list items and break the exact row
        // counts below.
        VideoDatabaseHelper.getInstance().getWritableDatabase().delete(DatabaseTables.DOWNLOAD, null, null);
        // A slow network, so that a file is still arriving while the rows are paused, selected or deleted.
        StubApiServer.mediaDelayMs = 150;
        // Every source a player opens is recorded and gets a 60-second duration with no
        // preparation delay, so the detail and completed-file players reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    @After
    public void tearDown() {
        // mediaDelayMs is static, so it is put back to 40 ms for whatever runs next.
        StubApiServer.mediaDelayMs = 40;
        // Activities that finished themselves are skipped; only live ones are taken through pause,
        // stop and destroy.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and the first layout, so fragments and their lists
        // exist when this returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private DownLoadActivity openDownloads() {
        return open(DownLoadActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownLoadActivity.class));
    }

    private static RecyclerView list(DownLoadActivity a, int tab) {
        // Tab 0 means the downloading fragment; any other value picks the completed fragment.
        Class<?> cls = tab == 0 ? MyIsKanDownloadingFragment.class : MyIsKanCompleteFragment.class;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The list is the view tagged binding_1 in the fragment's layout; the same tag is used
            // for the row's tap target.
            if (cls.isInstance(f)) return f.getView().findViewWithTag("binding_1");
        }
        // Reached when the wanted fragment is not attached yet, as happens if a tab has not been
        // shown.
        throw new AssertionError("no tab " + tab);
    }

    private static String text(View row, String tag) {
        // The tagged view must be a TextView, or the cast throws.
        return ((TextView) row.findViewWithTag(tag)).getText().toString();
    }

    private long mediaRequests() {
        // Counts every request under /media/, playlists and segments alike, so any increase shows
        // the engine fetching again.
        return server.requests().stream().filter(r -> r.path().startsWith("/media/")).count();
    }

    @Test
    public void downloadFromDetailPausesResumesAndEndsInCompletedTab() throws Exception {
        // Opens the detail screen for id 103 and waits for its player before tapping download, the
        // order a user would follow.
        LKanDetailActivity detail = open(LKanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LKanDetailActivity.class).putExtra("id", 103));
        assertTrue(waitFor(() -> detail.getVideoView().isPlaying()));
        detail.findViewById(R.id.tv_download).performClick();
        // The tap must leave exactly one saved download; its collection id, token and name are
        // checked against the screens below.
        assertTrue(waitFor(() -> DownloadDao.getInstance().queryAll().size() == 1));
        VideoDownloadEntity stored = DownloadDao.getInstance().queryAll().get(0);
        assertEquals(1031, stored.getCollection_id());

        DownLoadActivity downloads = openDownloads();
        RecyclerView rows = list(downloads, 0);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        View row = rows.getChildAt(0);
        assertEquals(stored.getComplete_name(), text(row, "binding_3"));
        // Progress comes from the engine's download_info while the file arrives.
        assertTrue(waitFor(() -> text(row, "binding_4").equals("下载中") && !text(row, "binding_6").equals("0B")
                && ((android.widget.ProgressBar) row.findViewWithTag("binding_5")).getProgress() > 0));

        // Outside edit mode the status label acts as the pause toggle.
        row.findViewWithTag("binding_4").performClick();
        // Takes the first entry of the app's download folder as the file being written.
        File file = new File(MyApplication.getInstance().getFilesDir(), "download").listFiles()[0];
        assertTrue(waitFor(() -> rows.getChildCount() == 1 && "暂停中".equals(text(rows.getChildAt(0), "binding_4"))));
        Thread.sleep(200); // a chunk already on its way is still written
        // With the 150 ms delay the file is still partial here; it must not grow over the next 300
        // ms and must stay below the full media size.
        long paused = file.length();
        Thread.sleep(300);
        assertEquals(paused, file.length());
        assertTrue(paused < StubApiServer.MEDIA_SIZE);

        // The number of collection calls so far, so skip() below picks the first call made after
        // the resume tap.
        int collectionCalls = (int) server.requests().stream().filter(r -> r.path().equals("/api/video/collection")).count();
        long before = mediaRequests();
        // Speeds the server up so the resumed download ends quickly.
        StubApiServer.mediaDelayMs = 10;
        rows.getChildAt(0).findViewWithTag("binding_4").performClick();
        // Resuming asks for a fresh ck, and the engine goes on from where the file stopped.
        assertTrue(waitFor(() -> mediaRequests() > before));
        StubApiServer.Request resume = server.requests().stream().filter(r -> r.path().equals("/api/video/collection"))
                .skip(collectionCalls).findFirst().get();
        // The fresh request must carry the saved vod_token and the collection id as the string
        // "1031".
        assertEquals(stored.getVod_token(), resume.params().get("vod_token"));
        assertEquals("1031", resume.params().get("collection_id"));
        // A finished download leaves the downloading list, and the file then has the server's full
        // size.
        assertTrue(waitFor(() -> rows.getChildCount() == 0));
        assertEquals(StubApiServer.MEDIA_SIZE, file.length());

        downloads.binding.tabComplete.performClick();
        RecyclerView done = list(downloads, 1);
        assertTrue(waitFor(() -> done.getChildCount() == 1));
        assertEquals(stored.getComplete_name(), text(done.getChildAt(0), "binding_3"));
        done.getChildAt(0).findViewWithTag("binding_1").performClick();
        // Robolectric records the intent instead of starting the activity, so the test opens the
        // player itself with that intent.
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownLoadKanCompleteActivity.class.getName(), play.getComponent().getClassName());
        DownLoadKanCompleteActivity player = open(DownLoadKanCompleteActivity.class, play);
        assertTrue(waitFor(() -> player.getVideoView().isPlaying()));
        // The player's last source must be the file URI of the downloaded file, not a network
        // address.
        assertEquals(DataSource.toDataSource(android.net.Uri.fromFile(file).toString()), played.get(played.size() - 1));
    }

    private static String get(String url) throws Exception {
        // A plain GET that returns the body as UTF-8; getInputStream throws for an error status,
        // which the polling lambdas below catch.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String engineInfo() throws Exception {
        // Returns the engine's JSON list of tasks; the tests expect "[]" once every task is gone.
        return get("http://127.0.0.1:" + MyApplication.port + "/control?msg=download_info");
    }

    /** A download handed to the engine and kept in the download table, as the detail screen does. */
    private String add(int vod) throws Exception {
        // Playlist address on the stub server for the given vod.
        String url = server.baseUrl() + "media/" + vod + "/1.m3u8";
        // type=1 with an empty ck starts the task; the playlist URL is encoded so it survives as
        // one query value.
        String answer = get("http://127.0.0.1:" + MyApplication.port + "/download_control?type=1&ck=&url="
                + java.net.URLEncoder.encode(url, "UTF-8"));
        VideoDownloadEntity e = new VideoDownloadEntity();
        e.id = vod;
        // The engine's answer names the task in "resource"; storing it as streamid links the table
        // row to the engine task.
        e.streamid = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("resource").getAsString();
        e.complete_name = "video " + vod;
        DownloadDao.getInstance().save(e);
        return e.streamid;
    }

    private static View editBar(DownLoadActivity a) {
        // Goes from the list up two parents and takes the second child, where the edit bar sits.
        return ((android.view.ViewGroup) list(a, 0).getParent().getParent()).getChildAt(1);
    }

    private static File[] files() {
        File[] files = new File(MyApplication.getInstance().getFilesDir(), "download").listFiles();
        // listFiles() returns null when the folder does not exist yet, so that case becomes an
        // empty array.
        return files == null ? new File[0] : files;
    }

    @Test
    public void editModeSelectsSelectsAllAndDeletesRowsWithTheirFiles() throws Exception {
        add(104);
        add(105);
        DownLoadActivity downloads = openDownloads();
        RecyclerView rows = list(downloads, 0);
        // Two rows and two files must exist before editing, so the delete below can be seen
        // removing both.
        assertTrue(waitFor(() -> rows.getChildCount() == 2 && files().length == 2));

        downloads.binding.editDownloading.performClick();
        View bar = editBar(downloads);
        // The first child of the bar is the select-all label and its second child is the delete
        // button.
        TextView selectAll = (TextView) ((android.view.ViewGroup) bar).getChildAt(0);
        // Entering edit mode turns the edit button into 取消, shows the bar and shows each row's
        // check mark.
        assertTrue(waitFor(() -> "取消".contentEquals(downloads.binding.editDownloading.getText())
                && bar.getVisibility() == View.VISIBLE && rows.getChildAt(0).findViewWithTag("binding_2").getVisibility() == View.VISIBLE));
        rows.getChildAt(0).findViewWithTag("binding_1").performClick();
        // Only the tapped row shows ☑; the other keeps ☐, and the label stays 全选 because not every
        // row is selected.
        assertTrue(waitFor(() -> "\u2611".equals(text(rows.getChildAt(0), "binding_2"))));
        assertEquals("\u2610", text(rows.getChildAt(1), "binding_2"));
        assertEquals("全选", selectAll.getText().toString());

        selectAll.performClick();
        assertTrue(waitFor(() -> "取消全选".contentEquals(selectAll.getText()) && "\u2611".equals(text(rows.getChildAt(1), "binding_2"))));

        ((android.view.ViewGroup) bar).getChildAt(1).performClick();
        // After select-all the delete button, the bar's second child tapped above, must clear both
        // rows, both files, the table and the engine's task list.
        assertTrue(waitFor(() -> rows.getChildCount() == 0 && files().length == 0));
        assertTrue(DownloadDao.getInstance().queryAll().isEmpty());
        assertEquals("[]", engineInfo());
    }

    @Test
    public void selectionRulesAndEditModeOfEachTab() throws Exception {
        // Keeps the stream id so the end of the test can check its row is gone.
        String resource = add(104);
        DownLoadActivity downloads = openDownloads();
        RecyclerView rows = list(downloads, 0);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        // Outside edit mode a row tap selects nothing.
        rows.getChildAt(0).findViewWithTag("binding_1").performClick();
        assertTrue(waitFor(() -> rows.getChildAt(0).findViewWithTag("binding_2").getVisibility() == View.GONE));

        downloads.binding.editDownloading.performClick();
        View bar = editBar(downloads);
        TextView selectAll = (TextView) ((android.view.ViewGroup) bar).getChildAt(0);
        // Selecting the only row one by one selects all; taking it back resets the label.
        rows.getChildAt(0).findViewWithTag("binding_1").performClick();
        assertTrue(waitFor(() -> "取消全选".contentEquals(selectAll.getText())));
        rows.getChildAt(0).findViewWithTag("binding_1").performClick();
        assertTrue(waitFor(() -> "全选".contentEquals(selectAll.getText())));
        // In edit mode the status tap does not pause.
        rows.getChildAt(0).findViewWithTag("binding_4").performClick();
        Thread.sleep(200);
        // The engine must still report download_status 2 after the tap.
        assertTrue(engineInfo().contains("\"download_status\":2"));

        // Leaving edit mode drops the selection; the completed tab has its own 编辑.
        rows.getChildAt(0).findViewWithTag("binding_1").performClick();
        downloads.binding.editDownloading.performClick();
        // The bar hides, and the label going back to 全选 shows the selection was dropped.
        assertTrue(waitFor(() -> bar.getVisibility() == View.GONE && "全选".contentEquals(selectAll.getText())));
        downloads.binding.tabComplete.performClick();
        // On the completed tab the downloading tab's edit button hides and the completed tab's own
        // edit button shows 编辑.
        assertTrue(waitFor(() -> downloads.binding.editDownloading.getVisibility() == View.GONE
                && "编辑".contentEquals(downloads.binding.editComplete.getText())));

        // Lets the download finish so the row reaches the completed tab.
        StubApiServer.mediaDelayMs = 10;
        // When the file is complete the row moves to the completed tab, where delete removes it and its file.
        RecyclerView done = list(downloads, 1);
        assertTrue(waitFor(() -> done.getChildCount() == 1));
        downloads.binding.editComplete.performClick();
        // The completed tab's delete control sits in the same place as the downloading tab's edit
        // bar.
        View delete = ((android.view.ViewGroup) done.getParent().getParent()).getChildAt(1);
        assertTrue(waitFor(() -> delete.getVisibility() == View.VISIBLE));
        done.getChildAt(0).findViewWithTag("binding_1").performClick();
        assertTrue(waitFor(() -> "\u2611".equals(text(done.getChildAt(0), "binding_2"))));
        // In edit mode the row tap only selects, so no player activity may have been started.
        assertEquals(0, shadowOf(downloads).getNextStartedActivity() == null ? 0 : 1);
        delete.performClick();
        assertTrue(waitFor(() -> done.getChildCount() == 0 && files().length == 0));
        assertFalse(DownloadDao.getInstance().queryAll().stream().anyMatch(e -> e.getStreamid().equals(resource)));
        // Polled because the engine drops the task asynchronously; a failed request counts as not
        // yet.
        assertTrue(waitFor(() -> {
            try {
                return engineInfo().equals("[]");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        // Hands the engine a playlist on port 1 of the local host, so the download cannot succeed;
        // add() is not used since no vod belongs to this row.
        String answer = get("http://127.0.0.1:" + MyApplication.port + "/download_control?type=1&ck=&url="
                + java.net.URLEncoder.encode("http://127.0.0.1:1/none.m3u8", "UTF-8"));
        VideoDownloadEntity e = new VideoDownloadEntity();
        e.streamid = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("resource").getAsString();
        e.complete_name = "none";
        DownloadDao.getInstance().save(e);
        // The engine must reach download_status 5 before the screen opens, so the row shows its
        // final state at once.
        assertTrue(waitFor(() -> {
            try {
                return engineInfo().contains("\"download_status\":5");
            } catch (Exception ex) {
                return false;
            }
        }));
        DownLoadActivity downloads = openDownloads();
        RecyclerView rows = list(downloads, 0);
        // The row's status label offers a retry instead of a progress state.
        assertTrue(waitFor(() -> rows.getChildCount() == 1 && "下载错误,点击重试".equals(text(rows.getChildAt(0), "binding_4"))));
    }
}
