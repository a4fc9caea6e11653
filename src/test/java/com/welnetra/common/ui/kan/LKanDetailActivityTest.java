package com.welnetra.common.ui.kan;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class LKanDetailActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        // The device plays every source it is given for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static LKanDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LKanDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(LKanDetailActivity.class, intent).setup().get();
    }

    private List<StubApiServer.Request> playInfoRequests() {
        return server.requests().stream().filter(r -> r.path().equals("/api/video/collection")).toList();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void opensVideoShowsInfoAndEpisodesAndPlaysTheChosenOne() throws Exception {
        LKanDetailActivity activity = open(103);
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        assertEquals("长街灯火", text(((View) activity.binding.rvEpisodes.getParent()).findViewWithTag("binding_1")));
        assertEquals("2024 · 大陆 · 7.9", text(((View) activity.binding.rvEpisodes.getParent()).findViewWithTag("binding_2")));
        RecyclerView episodes = activity.binding.rvEpisodes;
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertEquals("1031", playInfoRequests().get(playInfoRequests().size() - 1).params().get("collection_id"));
        int before = playInfoRequests().size();

        episodes.getChildAt(1).performClick();

        assertTrue(waitFor(() -> playInfoRequests().size() > before && activity.getVideoView().isPlaying()));
        assertEquals("1032", playInfoRequests().get(before).params().get("collection_id"));
        assertEquals(1, activity.getVideoPosition());
        assertTrue(activity.getVideoBeanList().get(1).getVod_url().contains("media/103/2.m3u8"));
        assertEquals(View.VISIBLE, episodes.getChildAt(1).findViewById(R.id.iv_is_play).getVisibility());
        assertEquals(View.GONE, episodes.getChildAt(0).findViewById(R.id.iv_is_play).getVisibility());
    }
}
