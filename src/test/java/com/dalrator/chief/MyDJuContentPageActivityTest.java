/*
 * Drives the short-drama player activity through Robolectric against the stub API server, checking
 * where playback resumes, how the on-screen controls act, the phone and slide checks, what leaving
 * saves and reports, and how a feed ad limit affects paging. Each test opens the activity through
 * open, which keeps the controller so tearDown can shut it down. The helpers field, player,
 * playing and page read private activity state by reflection. setUp resets the activity stack, the
 * history table, the ad config and the media duration, so no test sees another's saved episode or
 * ads. Counts of recorded requests are taken before an action, and the entries from that index on
 * are the ones the action sent.
 */
package com.dalrator.chief;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrator.chief.baseui.dju.MyDJuContentPageActivity;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;
import com.welnetra.common.ui.tiny.TinyDramaActivityTest;
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter;
import com.welnetra.common.widget.exo.ExoVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.core.lib.config.AppConfig;
import app.core.lib.stack.ActivityStack;
import app.video.db.HistoryDao;
import app.video.db.PrefsManager;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

/** The other version's short-drama player, started by its intent with a drama id. */
@RunWith(RobolectricTestRunner.class)
public class MyDJuContentPageActivityTest {
    /**
     * Stub server from AppTestSupport whose recorded requests, sent codes and reports the
     * assertions read.
     */
    private StubApiServer server;
    /**
     * Kept so tearDown can close whatever activity the test opened; stays null in a test that
     * never calls open.
     */
    private ActivityController<MyDJuContentPageActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Finishing tracked activities and clearing stored history keeps an earlier test's open
        // screen or saved episode from changing where this one starts.
        ActivityStack.getInstance().finishAll();
        HistoryDao.getInstance().clearAll();
        // Tests start with an empty ad config; the ad test replaces it with one feed ad position
        // before opening the activity.
        MyApplication.adInfoEntry = new AdInfoEntry();
        // Every media source reports a 60 000 ms duration, so a 10 000 ms forward seek near the
        // start still lands inside the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void tearDown() {
        // Runs only when a test opened an activity that is not yet destroyed, so an activity that
        // ended during the test is not driven through destroy a second time.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private MyDJuContentPageActivity open(int id) {
        // The drama id travels in the "id" extra; setup() takes the activity through create, start
        // and resume and makes it visible before the test acts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDJuContentPageActivity.class).putExtra("id", id);
        controller = Robolectric.buildActivity(MyDJuContentPageActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * would throw NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static ExoVideoView player(MyDJuContentPageActivity activity) throws Exception {
        return (ExoVideoView) field(activity, "videoView");
    }

    /**
     * Reflection failures are rethrown as an unchecked AssertionError so the helper can be called
     * from lambdas without a throws clause; a null player counts as not playing.
     */
    private static boolean playing(MyDJuContentPageActivity activity) {
        try {
            return player(activity) != null && player(activity).isPlaying();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * curPos is the page index the activity tracks; the ad test uses it to confirm the swipe
     * reached page 1.
     */
    private static int page(MyDJuContentPageActivity activity) {
        try {
            return (int) field(activity, "curPos");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps only play-info requests in recorded order, so an index taken from an earlier size
     * finds the first request sent after that point.
     */
    private List<StubApiServer.Request> playInfoRequests() {
        return server.requests().stream().filter(r -> r.path().equals("/api/video/collection")).toList();
    }

    @Test
    public void opensAtTheSavedEpisodeAndPagingRequestsTheNextOnesUrl() throws Exception {
        // A history row for drama 301 at episode 2, 5 000 ms in, makes opening 301 resume there
        // instead of at the first episode.
        VideoLookHistoryEntry saved = new VideoLookHistoryEntry();
        saved.id = 301;
        saved.collection = 2;
        saved.setContentPosition(5_000);
        HistoryDao.getInstance().saveHistory(saved);
        // Counted before opening so get(before) below is the first play-info request this open
        // sends.
        int before = playInfoRequests().size();

        MyDJuContentPageActivity activity = open(301);

        assertTrue(waitFor(() -> playing(activity)));
        assertEquals(3, activity.binding.recyclerView.getAdapter().getItemCount());
        // Saved episode 2 of drama 301 is expected to show up as collection_id 3012 in that first
        // request.
        assertEquals("3012", playInfoRequests().get(before).params().get("collection_id"));
        // A position of at least 5 000 ms shows the player sought to the stored point instead of
        // starting at 0.
        assertTrue(player(activity).getCurPosition() >= 5_000);

        int paged = playInfoRequests().size();
        // Scrolling to adapter position 2, the third page, must send a new play-info request with
        // collection_id 3013 and keep playing.
        activity.binding.recyclerView.smoothScrollToPosition(2);
        assertTrue(waitFor(() -> playInfoRequests().size() > paged && playing(activity)));
        assertEquals("3013", playInfoRequests().get(paged).params().get("collection_id"));
    }

    @Test
    public void controlsPauseSeekSpeedEpisodeListAndDelete() throws Exception {
        MyDJuContentPageActivity activity = open(301);
        assertTrue(waitFor(() -> playing(activity)));
        ExoVideoView player = player(activity);
        // The first child's tag holds its VideoHolder, which exposes the overlay controls of the
        // page on screen.
        TinyShortListAdapter.VideoHolder page = (TinyShortListAdapter.VideoHolder) activity.binding.recyclerView.getChildAt(0).getTag();

        // Two taps on the play icon check that it toggles: first pause, then resume.
        page.getTikTokView().playIcon.performClick();
        assertFalse(player.isPlaying());
        page.getTikTokView().playIcon.performClick();
        assertTrue(player.isPlaying());
        // With at as the position before seeking, forward must reach at + 10 000 ms, for example
        // 11 200 from 1 200; rewind then only has to fall below that same mark.
        long at = player.getCurPosition();
        page.getTikTokView().btnForward.performClick();
        assertTrue(waitFor(() -> player.getCurPosition() >= at + 10_000));
        page.getTikTokView().btnRewind.performClick();
        assertTrue(waitFor(() -> player.getCurPosition() < at + 10_000));

        activity.findViewById(R.id.rl_speed).performClick();
        // The dialog's content root holds one ViewGroup: its first child is tapped to open the
        // choices and its second child holds one TextView per speed.
        ViewGroup speeds = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        speeds.getChildAt(0).performClick();
        ViewGroup list = (ViewGroup) speeds.getChildAt(1);
        // The row is picked by its text rather than by index, so the order of the speeds does not
        // matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("1.5X")) list.getChildAt(i).performClick();
        }
        assertEquals("1.5X", activity.binding.tvSpeed.getText().toString());

        int before = playInfoRequests().size();
        activity.findViewById(R.id.tv_drama_status).performClick();
        // The episode popup is read from the private popupWindow field; its content's first child
        // holds the rows, and tapping row index 3 must send collection_id 3013 and keep playing.
        PopupWindow episodes = (PopupWindow) field(activity, "popupWindow");
        ViewGroup rows = (ViewGroup) ((ViewGroup) episodes.getContentView()).getChildAt(0);
        rows.getChildAt(3).performClick();
        assertTrue(waitFor(() -> playInfoRequests().size() > before && player.isPlaying()));
        assertEquals("3013", playInfoRequests().get(before).params().get("collection_id"));

        // Delete is confirmed by a request to /media/301/3.m3u8 carrying type 10, after which the
        // activity must finish.
        page.getTikTokView().btnDelete.performClick();
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(
                r -> r.path().equals("/media/301/3.m3u8") && "10".equals(r.params().get("type")))));
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void phoneCheckThenSlideCheckLetTheDramaPlay() throws Exception {
        MyDJuContentPageActivity activity = open(302);
        // Drama 302 opens behind the phone check, so blockedShown must turn true before the form
        // is filled; the code the stub server recorded for the number is then typed back and
        // submitted.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getBlockedShown().get())));
        activity.binding.etPhone.setText("13800138000");
        activity.binding.tvVerifyGetcode.performClick();
        assertTrue(waitFor(() -> server.sentCode("13800138000") != null));
        activity.binding.etVerifyCode.setText(server.sentCode("13800138000"));
        activity.binding.btnSubmit.performClick();
        // Passing the phone check is expected to load the drama's two episodes into the pager.
        assertTrue(waitFor(() -> activity.binding.recyclerView.getAdapter().getItemCount() == 2));

        // The slide check follows as a web page; the test calls getSlideVerifyData on its
        // JavaScript bridge by reflection with the JSON the page would pass.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getCheckPageShown().get())));
        WebView check = activity.findViewById(R.id.wb_verify);
        TinyDramaActivityTest.notCaptchaDataReloadsOnTheMainThread(check);
        Object bridge = shadowOf(check).getJavascriptInterface("SlideVerifyJsInterface");
        bridge.getClass().getMethod("getSlideVerifyData", String.class)
                .invoke(bridge, "{\"session_id\":\"s1\",\"sig\":\"g1\",\"nc_token\":\"n1\"}");
        assertTrue(waitFor(() -> playing(activity)));
        // The newest play-info request must carry episode collection_id 3021 and the session_id s1
        // from that JSON.
        StubApiServer.Request play = playInfoRequests().get(playInfoRequests().size() - 1);
        assertEquals("3021", play.params().get("collection_id"));
        assertEquals("s1", play.params().get("session_id"));
    }

    @Test
    public void leavingSavesHistoryAddsTheWatchTimeAndReportsIt() throws Exception {
        MyDJuContentPageActivity activity = open(301);
        assertTrue(waitFor(() -> playing(activity)));
        // Report count and watch time are taken after playback starts, so the assertions below
        // measure only this visit.
        int reports = server.historyReports().size();
        long watched = AppConfig.getWatchTime();
        // Real time moves 10.2 s and the main looper's clock 12 s, so at least 10 000 ms of
        // playback has passed whichever clock the player and the watch timer follow.
        Thread.sleep(10_200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        // Pausing and stopping is the leave that must save history, add watch time and send the
        // stay report.
        controller.pause().stop();

        VideoLookHistoryEntry saved = HistoryDao.getInstance().queryItemHistory(301).get(0);
        // No history existed before opening, so the saved row is for the first episode at a
        // position of at least 10 000 ms.
        assertEquals(1, saved.getCollection());
        assertTrue(saved.getContentPosition() >= 10_000);
        assertTrue(AppConfig.getWatchTime() >= watched + 10_000);
        assertTrue(waitFor(() -> server.historyReports().size() > reports));
        Map<String, String> stay = server.historyReports().get(reports);
        assertEquals("301", stay.get("vod_id"));
        assertEquals("60", stay.get("vod_time"));
    }

    @Test
    public void onceTheOnlyDramaAdHasReachedItsNumTheNextEpisodePlaysAtOnce() throws Exception {
        // ad_state 1 is written to the app_config preferences, and PrefsManager reloads them
        // before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit().putInt("ad_state", 1).apply();
        PrefsManager.getInstance().update();
        // Past the first 7 s the screen keeps its one ad position: a feed ad shown once a day.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(8));
        // A single feed ad position, ad_position_10, with num 1; once that ad has shown, the next
        // episode must start without another ad.
        MyApplication.adInfoEntry = new Gson().fromJson("{\"ad_position_10\":[{\"ad_id\":5,\"ad_type\":1,"
                + "\"ad_source_id\":5,\"sdk_ad_id\":\"stub-feed\",\"num\":1,\"new_user_has_ad\":1}]}", AdInfoEntry.class);
        MyDJuContentPageActivity activity = open(301);
        // The ad must show on open and be closed before playback begins.
        assertTrue(waitFor(TinyDramaActivityTest::adShowing));
        TinyDramaActivityTest.closeAd();
        assertTrue(waitFor(() -> playing(activity)));
        // Ad reports are counted after the first ad so that an unchanged count after the swipe
        // means no second ad was shown or reported.
        int reports = server.adReports().size();

        activity.binding.recyclerView.smoothScrollToPosition(1);
        assertTrue(waitFor(() -> page(activity) == 1 && playing(activity)));
        assertFalse(TinyDramaActivityTest.adShowing());
        assertEquals(reports, server.adReports().size());
    }
}
