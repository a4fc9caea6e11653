/*
 * Robolectric tests cover the local watch-history screen, whose rows come from HistoryDao rather
 * than the server. setUp empties the history table and saves three entries with distinct update
 * times, durations and positions, and also a video_is_selected value of either 0 or 3. The tests
 * check the order and status text of the rows, which detail screen a tap opens, and how edit mode
 * selects and deletes rows, both from the list and from the table. The stored() helper sorts ids,
 * so the table checks do not depend on the order of the query.
 */
package com.welnetra.common.ui.oneself;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;
import com.welnetra.common.ui.oneself.syvarix.SyvaRixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

import app.video.db.HistoryDao;
import cn.www.jiguang.R;

@RunWith(RobolectricTestRunner.class)
public class SyvaRixActivityTest {
    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
        HistoryDao.getInstance().clearAll();
        // Arguments: id, name, video_is_selected, duration ms, position ms, update time. The
        // higher update times come first in the list, so row order is 101, 103, 9001.
        save(101, "山海归途", 0, 5000, 2000, 3);
        save(103, "长街灯火", 0, 5000, 5000, 2);
        save(9001, "短剧一", 3, 5000, 4950, 1);
    }

    /**
     * Each entry is saved directly through the DAO, so the screen reads it from the local table
     * when it is built.
     */
    private static void save(int id, String name, int selected, long duration, long position, long updated) {
        VideoLookHistoryEntry entry = new VideoLookHistoryEntry();
        entry.id = id;
        entry.name = name;
        entry.video_is_selected = selected;
        entry.duration = duration;
        entry.contentPosition = position;
        entry.updateTime = updated;
        HistoryDao.getInstance().saveHistory(entry);
    }

    private static RecyclerView rows(SyvaRixActivity screen) {
        return screen.findViewById(R.id.history_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<Integer> stored() {
        return HistoryDao.getInstance().queryHistory().stream().map(e -> e.id).sorted().collect(Collectors.toList());
    }

    @Test
    public void theHistoryListsTheLocalRowsAndATapOpensTheVideoByItsKind() {
        SyvaRixActivity screen = Robolectric.buildActivity(SyvaRixActivity.class).setup().get();
        RecyclerView rows = rows(screen);
        assertEquals(3, rows.getChildCount());
        assertEquals("山海归途", text(rows.getChildAt(0), R.id.history_name));
        // 5000 − 2000 = 3000 ms left, shown as "剩余00:03未看". Row 2 (4950 of 5000) is expected to
        // read "已看完".
        assertEquals("剩余00:03未看", text(rows.getChildAt(0), R.id.history_status));
        assertEquals("已观看至00:00", text(rows.getChildAt(1), R.id.history_status));
        assertEquals("已看完", text(rows.getChildAt(2), R.id.history_status));

        // Row 0 has video_is_selected 0 and opens LKanDetailActivity. Row 2 has 3 and opens
        // TinyDramaActivity. Each passes its id as the "id" extra.
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("id", 0));
        rows.getChildAt(2).performClick();
        Intent drama = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.tiny.TinyDramaActivity", drama.getComponent().getClassName());
        assertEquals(9001, drama.getIntExtra("id", 0));
    }

    @Test
    public void inEditModeTheSelectedRowsAreDeletedFromTheListAndTheTable() throws Exception {
        SyvaRixActivity screen = Robolectric.buildActivity(SyvaRixActivity.class).setup().get();
        RecyclerView rows = rows(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.history_edit_bar).getVisibility());
        // The toolbar's right button switches on edit mode; idling applies the visibility change
        // of the edit bar.
        screen.findViewById(R.id.toolbar_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_edit_bar).getVisibility());
        rows.getChildAt(0).performClick();
        // In edit mode a row tap selects the row instead of navigating, so no activity is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Checks row 1 (id 103) only, so the delete leaves 101 and 9001 in the table.
        rows.getChildAt(1).findViewById(R.id.history_check).performClick();
        screen.findViewById(R.id.history_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(101, 9001), stored());
        // The list updates asynchronously after the table delete, so the test polls for two rows.
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
    }

    @Test
    public void selectAllAfterASelectionThenUnselectingOneDeletesOnlyTheSelected() {
        SyvaRixActivity screen = Robolectric.buildActivity(SyvaRixActivity.class).setup().get();
        RecyclerView rows = rows(screen);
        screen.findViewById(R.id.toolbar_right).performClick();
        // Row 0 is checked before select-all, and then unchecked, so the selection ends with rows
        // 1 and 2 only.
        rows.getChildAt(0).findViewById(R.id.history_check).performClick();
        TextView selectAll = screen.findViewById(R.id.history_select_all);
        selectAll.performClick();
        ShadowLooper.idleMainLooper();
        // With every row selected, the button turns to "取消全选" (deselect all); unchecking one row
        // turns it back to "全选".
        assertEquals("取消全选", selectAll.getText().toString());
        rows.getChildAt(0).findViewById(R.id.history_check).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("全选", selectAll.getText().toString());

        screen.findViewById(R.id.history_delete).performClick();
        // The table is read right after the click, without idling, so the rows must be gone from
        // the table by the time the click returns. Only 101 (the unchecked row 0) remains.
        assertEquals(List.of(101), stored());

        ShadowLooper.idleMainLooper();
        // After idling, the single remaining row is checked and deleted, which empties the table.
        rows.getChildAt(0).findViewById(R.id.history_check).performClick();
        screen.findViewById(R.id.history_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), stored());
        // With no history left, both the edit toggle and the edit bar are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar_right).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.history_edit_bar).getVisibility());
    }
}
