package com.welnetra.common.ui.tiny;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.core.lib.stack.ActivityStack;
import app.video.db.HistoryDao;
import cn.www.jiguang.AppTestSupport;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class TinyDramaActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        MyApplication.adInfoEntry = new AdInfoEntry();
        // The device plays every source it is given for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static TinyDramaActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TinyDramaActivity.class).putExtra("id", id);
        ActivityController<TinyDramaActivity> controller = Robolectric.buildActivity(TinyDramaActivity.class, intent).setup();
        return controller.get();
    }

    private List<StubApiServer.Request> playInfoRequests() {
        return server.requests().stream().filter(r -> r.path().equals("/api/video/collection")).toList();
    }

    @Test
    public void opensDramaAtSavedEpisodeAndPlaysIt() throws Exception {
        VideoLookHistoryEntry saved = new VideoLookHistoryEntry();
        saved.id = 106;
        saved.collection = 2;
        saved.current = 1;
        saved.setContentPosition(5_000);
        saved.setDuration(60_000);
        HistoryDao.getInstance().saveHistory(saved);
        int before = playInfoRequests().size();

        TinyDramaActivity activity = open(106);

        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        RecyclerView pager = activity.binding.recyclerView;
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, activity.getCurPos());
        StubApiServer.Request asked = playInfoRequests().get(before);
        assertEquals("106", asked.params().get("vod_id"));
        assertEquals("1062", asked.params().get("collection_id"));
        assertTrue(activity.getVideoView().getCurPosition() >= 5_000);
        assertEquals("归乡短剧", activity.viewModel.getVodName().get());
    }

    @Test
    public void pagingToAnotherEpisodeRequestsItsUrlAndPlaysIt() throws Exception {
        TinyDramaActivity activity = open(106);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        assertEquals(0, activity.getCurPos());
        int before = playInfoRequests().size();

        activity.binding.recyclerView.smoothScrollToPosition(1);

        assertTrue(waitFor(() -> playInfoRequests().size() > before && activity.getVideoView().isPlaying()));
        assertEquals(1, activity.getCurPos());
        assertEquals("1062", playInfoRequests().get(before).params().get("collection_id"));
    }
}
