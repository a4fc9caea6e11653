/*
 * Robolectric tests cover the favourites screen, which shows one fragment per video type and keeps
 * favourites both on the stub server and in a local collection table. setUp creates a server user
 * with favourites 101, 102 and 104, empties the local table and inserts rows for 101 and 102 with
 * type_pid 1. The tests find the list of the visible fragment through list(), wait for the network
 * load, and then check row text and the request parameters. They also check that deleting in edit
 * mode sends a remove request and clears the matching local rows.
 */
package com.welnetra.common.ui.oneself;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.data.database.local.table.VideoCollectionEntry;
import com.welnetra.common.ui.oneself.scenshrined.VelteVanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import a.c.nn.db.VideoCollectionDao;
import app.video.db.DatabaseTables;
import app.video.db.VideoDatabaseHelper;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class VelteVanActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
        server = AppTestSupport.server();
        // The server holds three favourites, but only 101 and 102 are mirrored locally; the local
        // count is what the delete checks watch.
        MineTestSupport.newUserWithFavourites(101, 102, 104);
        VideoCollectionDao.getInstance().clear();
        for (int id : new int[] {101, 102}) {
            VideoCollectionEntry entry = new VideoCollectionEntry();
            entry.setId(id);
            entry.setType_pid(1);
            VideoCollectionDao.getInstance().insert(entry);
        }
    }

    /**
     * Counts rows in the collection table with a raw query. COUNT(*) returns exactly one row, so
     * moveToFirst then getInt(0) reads the total, and try-with-resources closes the cursor.
     */
    private static int localRows() {
        try (Cursor c = VideoDatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + DatabaseTables.COLLECTION, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Walks every fragment and keeps the last one that is not hidden. It returns null if all are
     * hidden, and requireView throws for a visible fragment that has no view.
     */
    private static RecyclerView list(VelteVanActivity screen) {
        RecyclerView shown = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f.requireView().findViewById(R.id.velte_van_list);
        }
        return shown;
    }

    @Test
    public void favouritesPerTypeAreListedAndTheSelectedOnesRemovedOnTheServerAndLocally() throws Exception {
        VelteVanActivity screen = Robolectric.buildActivity(VelteVanActivity.class).setup().get();
        // The list loads over the network, so the test polls until the two type_pid 1 favourites
        // are shown.
        assertTrue(waitFor(() -> list(screen).getChildCount() == 2));
        RecyclerView rows = list(screen);
        assertEquals("山海归途", text(rows.getChildAt(0), R.id.velte_van_name));
        assertEquals("8.1分", text(rows.getChildAt(0), R.id.velte_van_score));
        StubApiServer.Request asked = server.requests().stream()
                .filter(r -> r.path().equals("/api/user_vod/get_list")).reduce((a, b) -> b).get();
        // The list request names type_pid "1", the type of the first tab.
        assertEquals("1", asked.params().get("type_pid"));

        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));

        screen.findViewById(R.id.edit_button).performClick();
        ShadowLooper.idleMainLooper();
        View editBar = screen.findViewById(R.id.velte_van_edit_bar);
        assertEquals(View.VISIBLE, editBar.getVisibility());
        TextView selectAll = screen.findViewById(R.id.velte_van_select_all);
        selectAll.performClick();
        ShadowLooper.idleMainLooper();
        // After select-all the button reads "取消全选" (deselect all), and delete removes both rows.
        assertEquals("取消全选", selectAll.getText().toString());
        screen.findViewById(R.id.velte_van_delete).performClick();

        // The deletion runs asynchronously, so the test polls until the local table is empty
        // before it reads the remove request.
        assertTrue(waitFor(() -> localRows() == 0));
        StubApiServer.Request removed = server.requests().stream()
                .filter(r -> r.path().equals("/api/user_vod/remove")).reduce((a, b) -> b).get();
        // The ids go to the server as one comma-joined string in row order.
        assertEquals("101,102", removed.params().get("vod_ids"));
        assertTrue(waitFor(() -> editBar.getVisibility() == View.GONE));
        // rows still refers to the first tab's RecyclerView, which is now empty.
        assertEquals(0, rows.getChildCount());

        screen.findViewById(R.id.tab_movie).performClick();
        screen.findViewById(R.id.tab_variety).performClick();
        // Switching tabs shows a different fragment, so the test waits for a new RecyclerView
        // instance holding one row.
        assertTrue(waitFor(() -> list(screen) != rows && list(screen).getChildCount() == 1));
        assertEquals("周末小厨房", text(list(screen).getChildAt(0), R.id.velte_van_name));
        assertEquals("第2期", text(list(screen).getChildAt(0), R.id.velte_van_subtitle));
    }

    @Test
    public void selectionOnlyWorksInEditModeAndUnselectedRowsStay() throws Exception {
        VelteVanActivity screen = Robolectric.buildActivity(VelteVanActivity.class).setup().get();
        assertTrue(waitFor(() -> list(screen).getChildCount() >= 1));
        RecyclerView rows = list(screen);
        View check = rows.getChildAt(0).findViewById(R.id.velte_van_check);
        // The check box is hidden outside edit mode; in edit mode the edit button reads "取消"
        // (cancel).
        assertEquals(View.GONE, check.getVisibility());

        screen.findViewById(R.id.edit_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("取消", ((TextView) screen.findViewById(R.id.edit_button)).getText().toString());
        // Checks row 0, selects all, then unchecks row 0, leaving every row but the first
        // selected.
        check.performClick();
        screen.findViewById(R.id.velte_van_select_all).performClick();
        rows.getChildAt(0).findViewById(R.id.velte_van_check).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.velte_van_delete).performClick();

        // The test waits for the remove request to exist before reading it, because get() on an
        // empty stream would fail at once.
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(r -> r.path().equals("/api/user_vod/remove"))));
        StubApiServer.Request removed = server.requests().stream()
                .filter(r -> r.path().equals("/api/user_vod/remove")).reduce((a, b) -> b).get();
        assertTrue(waitFor(() -> localRows() == 1));
        assertEquals(1, list(screen).getChildCount());
        // Exactly one id was sent, and one local row stays.
        assertEquals(1, removed.params().get("vod_ids").split(",").length);
    }
}
