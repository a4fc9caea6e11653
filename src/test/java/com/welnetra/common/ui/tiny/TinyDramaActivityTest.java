/*
 * Robolectric tests of the short-drama player screen TinyDramaActivity against the stub server.
 * They cover restoring the saved episode, paging, playback controls, the phone and slide checks,
 * saving history, the stay report, the ad gate before episodes, play-URL refresh and error
 * handling. Every screen opened through start is recorded in opened and torn down in tearDown.
 * setUp clears watch history, daily counters and ad positions, and makes ShadowMediaPlayer report
 * each source as 60 s long. Views are reached through binding, reflection and ShadowDialog, and
 * request and report list sizes serve as baselines, since the server and the static app state
 * outlive each test.
 */
package com.welnetra.common.ui.tiny;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.core.lib.config.AppConfig;
import app.core.lib.stack.ActivityStack;
import app.video.db.UserSession;
import app.video.db.HistoryDao;
import app.video.db.PrefsManager;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import com.welnetra.common.basis.player.component.ShortTikTokView;
import com.welnetra.common.ui.tiny.adapter.TinyShortListAdapter;
import com.welnetra.common.widget.exo.ExoVideoView;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class TinyDramaActivityTest {
    private StubApiServer server;

    /** Screens of a test are closed after it, so none outlives it (the buses are app-wide). */
    private static final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // Screens a test already destroyed are skipped; tearDown is also called in the middle of
        // tests to close a screen before reopening the drama.
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Clearing the list keeps a later call from trying to destroy the same controllers twice.
        opened.clear();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        // The app's database outlives a test; each starts without watch history.
        HistoryDao.getInstance().clearAll();
        // The day's ad counters too (the ad round robin starts over).
        PrefsManager.getInstance().update();
        // An empty AdInfoEntry has no positions, so episodes play without ads unless a test loads
        // or sets its own.
        MyApplication.adInfoEntry = new AdInfoEntry();
        // The device plays every source it is given for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static TinyDramaActivity open(int id) {
        return start(id).get();
    }

    /**
     * Registers the controller in opened before returning, so every screen a test opens through
     * here is destroyed after it.
     */
    static ActivityController<TinyDramaActivity> start(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TinyDramaActivity.class).putExtra("id", id);
        ActivityController<TinyDramaActivity> controller = Robolectric.buildActivity(TinyDramaActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    private List<StubApiServer.Request> playInfoRequests() {
        // Filters every request the server has seen, so indexes into the result line up with sizes
        // taken earlier as baselines.
        return server.requests().stream().filter(r -> r.path().equals("/api/video/collection")).toList();
    }

    @Test
    public void opensDramaAtSavedEpisodeAndPlaysIt() throws Exception {
        VideoLookHistoryEntry saved = new VideoLookHistoryEntry();
        saved.id = 301;
        // Collection 2 is restored as page index 1, which curPos checks below; the saved position
        // of 5 s is where playback resumes.
        saved.collection = 2;
        saved.current = 1;
        saved.setContentPosition(5_000);
        saved.setDuration(60_000);
        HistoryDao.getInstance().saveHistory(saved);
        int before = playInfoRequests().size();

        TinyDramaActivity activity = open(301);

        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        RecyclerView pager = activity.binding.recyclerView;
        // Drama 301 has three episodes in the stub server's answer.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, activity.getCurPos());
        StubApiServer.Request asked = playInfoRequests().get(before);
        assertEquals("301", asked.params().get("vod_id"));
        // The collection id joins the drama id and the episode number: 301 and 2 give "3012".
        assertEquals("3012", asked.params().get("collection_id"));
        assertTrue(activity.getVideoView().getCurPosition() >= 5_000);
        assertEquals("归乡短剧", activity.viewModel.getVodName().get());
    }

    @Test
    public void pagingToAnotherEpisodeRequestsItsUrlAndPlaysIt() throws Exception {
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        assertEquals(0, activity.getCurPos());
        int before = playInfoRequests().size();

        // Moving the pager to page 1 should make the screen ask for episode 2's play info.
        activity.binding.recyclerView.smoothScrollToPosition(1);

        assertTrue(waitFor(() -> playInfoRequests().size() > before && activity.getVideoView().isPlaying()));
        assertEquals(1, activity.getCurPos());
        assertEquals("3012", playInfoRequests().get(before).params().get("collection_id"));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so fields inherited from a
     * superclass are not found.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static TinyShortListAdapter.VideoHolder page(TinyDramaActivity activity) {
        // Takes the holder from the first attached child's tag, which is taken to be the page on
        // screen.
        return (TinyShortListAdapter.VideoHolder) activity.binding.recyclerView.getChildAt(0).getTag();
    }

    @Test
    public void controlsPauseSeekSpeedEpisodeListAndDelete() throws Exception {
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        ExoVideoView player = activity.getVideoView();
        TinyShortListAdapter.VideoHolder holder = page(activity);

        // The play icon toggles: the first click pauses, the second resumes.
        holder.getTikTokView().playIcon.performClick();
        assertFalse(player.isPlaying());
        holder.getTikTokView().playIcon.performClick();
        assertTrue(player.isPlaying());

        long at = player.getCurPosition();
        // Forward moves the position by at least 10 s; rewind must bring it back below that mark.
        holder.getTikTokView().btnForward.performClick();
        assertTrue(waitFor(() -> player.getCurPosition() >= at + 10_000));
        holder.getTikTokView().btnRewind.performClick();
        assertTrue(waitFor(() -> player.getCurPosition() < at + 10_000));

        activity.findViewById(R.id.rl_speed).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        ViewGroup speeds = (ViewGroup) ((ViewGroup) speed.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the dialog's content opens the speed list in child 1, whose rows are matched
        // by their text.
        speeds.getChildAt(0).performClick();
        ViewGroup list = (ViewGroup) speeds.getChildAt(1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("1.5X")) list.getChildAt(i).performClick();
        }
        assertEquals(1.5f, activity.viewModel.getPlaybackSpeed().get(), 0.001f);
        assertEquals("1.5X", activity.binding.tvSpeed.getText().toString());

        int before = playInfoRequests().size();
        // The episode popup is read by reflection; row 3 leads to page 2 and collection 3013.
        activity.findViewById(R.id.tv_drama_status).performClick();
        PopupWindow episodes = (PopupWindow) field(activity, "dropDownPopup");
        ViewGroup rows = (ViewGroup) ((ViewGroup) episodes.getContentView()).getChildAt(0);
        rows.getChildAt(3).performClick();
        assertTrue(waitFor(() -> playInfoRequests().size() > before && activity.getCurPos() == 2 && player.isPlaying()));
        assertEquals("3013", playInfoRequests().get(before).params().get("collection_id"));

        // Deleting sends a request for the episode's media path with type 10 and then closes the
        // screen.
        page(activity).getTikTokView().btnDelete.performClick();
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(
                r -> r.path().equals("/media/301/3.m3u8") && "10".equals(r.params().get("type")))));
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void phoneCheckSendsCodeAndSlideCheckResendsWithItsTokens() throws Exception {
        // Drama 302 asks for the phone check before listing episodes.
        TinyDramaActivity activity = open(302);
        // The video asks for the phone check: the form shows instead of the episodes.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getBlockedShown().get())));
        activity.binding.etPhone.setText("13800138000");
        activity.binding.tvVerifyGetcode.performClick();
        // The stub server keeps the code it sent per phone number, so the test types that exact
        // code.
        assertTrue(waitFor(() -> server.sentCode("13800138000") != null));
        activity.binding.etVerifyCode.setText(server.sentCode("13800138000"));
        activity.binding.btnSubmit.performClick();
        // After the check passes the drama lists its two episodes.
        assertTrue(waitFor(() -> activity.binding.recyclerView.getAdapter().getItemCount() == 2));
        StubApiServer.Request detail = server.requests().stream().filter(r -> r.path().equals("/api/video/result")
                && "13800138000".equals(r.params().get("phone"))).findFirst().get();
        assertEquals(server.sentCode("13800138000"), detail.params().get("code"));

        // Its first episode asks for the slide check: the check page opens, and the tokens it hands
        // over go with the repeated play-info request.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getCheckPageShown().get())));
        WebView check = activity.findViewById(R.id.wb_verify);
        // The check page is a WebView loading the slide page.
        assertTrue(shadowOf(check).getLastLoadedUrl().endsWith("/verify/slide"));
        // First hands over data that is not captcha JSON, which only reloads the check.
        notCaptchaDataReloadsOnTheMainThread(check);
        Object bridge = shadowOf(check).getJavascriptInterface("SlideVerifyJsInterface");
        // The bridge's class is not known here, so its method is found and called by reflection
        // with the tokens as JSON.
        bridge.getClass().getMethod("getSlideVerifyData", String.class)
                .invoke(bridge, "{\"session_id\":\"s1\",\"sig\":\"g1\",\"nc_token\":\"n1\"}");
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        // The last play-info request is the repeated one, carrying collection 3021 and the tokens.
        StubApiServer.Request play = playInfoRequests().get(playInfoRequests().size() - 1);
        assertEquals("3021", play.params().get("collection_id"));
        assertEquals("s1", play.params().get("session_id"));
        assertEquals("n1", play.params().get("nc_token"));
    }

    /** Data that is not captcha JSON, handed over on the page's script thread, reloads the check on the main thread. */
    public static void notCaptchaDataReloadsOnTheMainThread(WebView check) throws Exception {
        Object bridge = shadowOf(check).getJavascriptInterface("SlideVerifyJsInterface");
        int reloads = shadowOf(check).getReloadInvocations();
        // Calls the bridge from its own thread, the way the page's script thread would.
        Thread script = new Thread(() -> {
            try {
                bridge.getClass().getMethod("getSlideVerifyData", String.class).invoke(bridge, "cancel");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        script.start();
        script.join();
        // The count is unchanged after join because the reload is posted to the main looper, not
        // run on the calling thread.
        assertEquals(reloads, shadowOf(check).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the posted reload, raising the count by exactly one.
        assertEquals(reloads + 1, shadowOf(check).getReloadInvocations());
    }

    @Test
    public void leavingSavesHistoryAndReportsAStayOfTenSeconds() throws Exception {
        ActivityController<TinyDramaActivity> controller = start(301);
        TinyDramaActivity activity = controller.get();
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        int reports = server.historyReports().size();
        // The screen times the stay by the wall clock, the player by the device's.
        Thread.sleep(10_200);
        // Advancing the main looper 12 s moves the player's clock past 10 s of content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        // Pausing and stopping is what makes the screen save history and send the stay report.
        controller.pause().stop();

        VideoLookHistoryEntry saved = HistoryDao.getInstance().queryItemHistory(301).get(0);
        // The first episode, played from the start, is saved as collection 1 with the position
        // reached.
        assertEquals(1, saved.getCollection());
        assertTrue(saved.getContentPosition() >= 10_000);
        assertEquals(3, saved.video_is_selected);
        assertTrue(waitFor(() -> server.historyReports().size() > reports));
        Map<String, String> stay = server.historyReports().get(reports);
        assertEquals("301", stay.get("vod_id"));
        // view_time is in seconds and at least the 10 s slept; vod_time 60 is the 60 s length set
        // in setUp.
        assertTrue(Integer.parseInt(stay.get("view_time")) >= 10);
        assertEquals("60", stay.get("vod_time"));
    }

    @Test
    public void aStayUnderTenSecondsIsNotReported() throws Exception {
        ActivityController<TinyDramaActivity> controller = start(301);
        assertTrue(waitFor(() -> controller.get().getVideoView().isPlaying()));
        int reports = server.historyReports().size();
        // Stopping right after playback starts leaves the stay under 10 s, so no report is sent
        // even after idling.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports, server.historyReports().size());
    }

    // ---- rules ----

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0);
    }

    /**
     * Asks the app to fetch ad positions again and waits until position 10 is filled.
     */
    private static void loadAds() throws Exception {
        MyApplication.refreshAds();
        assertTrue(waitFor(() -> MyApplication.adInfoEntry.getAd_position_10() != null));
    }

    public static boolean adShowing() {
        // True only while the latest dialog is showing; a dismissed one left in ShadowDialog does
        // not count.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps 关闭 on the ad stand-in (a feed ad closes, a reward video ends verified). */
    public static void closeAd() {
        // Clicks every touchable text view reading 关闭 in the latest dialog's content.
        for (View v : ShadowDialog.getLatestDialog().findViewById(android.R.id.content).getTouchables()) {
            if (v instanceof TextView && "关闭".contentEquals(((TextView) v).getText())) v.performClick();
        }
    }

    /** The ad statistics sent since the given count: log_type, ad_position, ad_id, vod_id, collection of each. */
    private List<String> adReportsSince(int from) {
        // Each report becomes one string, e.g. "4,10,5,301,1": log_type 4, position 10, ad 5,
        // drama 301, episode 1.
        return server.adReports().subList(from, server.adReports().size()).stream().map(r -> r.get("log_type") + ","
                + r.get("ad_position") + "," + r.get("ad_id") + "," + r.get("vod_id") + "," + r.get("collection")).toList();
    }

    /** While an ad runs the page shows the ad tip and no controls; afterwards the controls, no tip, no ring. */
    private static void assertAdLayers(TinyDramaActivity activity, boolean adRunning) {
        ShortTikTokView page = page(activity).getTikTokView();
        // The ad tip is errorLayout on the page, and the controls are checked through btnForward
        // and tvSpeed.
        assertEquals(adRunning, page.errorLayout.isShown());
        assertEquals(!adRunning, page.btnForward.isShown());
        assertEquals(!adRunning, activity.binding.tvSpeed.isShown());
        // The loading ring may show while an ad runs, but must be gone once it ends.
        assertFalse(page.findViewById(R.id.pb_tiktok_loading).isShown() && !adRunning);
    }

    @Test
    public void adGateShowsAnAdBeforePlayUnlessVipOrAlreadyPlayed() throws Exception {
        // apply writes to the in-memory preferences at once, so the screen opened next sees these
        // values.
        config().edit().putInt("ad_play_mode", 1).putInt("ad_state", 1).apply();
        loadAds();
        int reports = server.adReports().size();
        TinyDramaActivity activity = open(301);
        // The round robin over the drama's ads gives entry 1 first: the feed ad; the episode waits for it.
        assertTrue(waitFor(TinyDramaActivityTest::adShowing));
        assertFalse(activity.getVideoView().isPlaying());
        assertAdLayers(activity, true);
        closeAd();
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        assertAdLayers(activity, false);
        // The ad watched marks the episode played (video id and episode joined).
        assertTrue(UserSession.getInstance().isPlayed("3011"));
        // A feed ad sends three reports for ad 5 at position 10 on episode 1, log types 4, 2 and 5
        // in that order.
        assertEquals(List.of("4,10,5,301,1", "2,10,5,301,1", "5,10,5,301,1"), adReportsSince(reports));

        // Entry 0 is the reward video: the next episode plays once the reward is verified.
        reports = server.adReports().size();
        // Episode 2 gets the reward video, ad 4 from source 4.
        activity.binding.recyclerView.smoothScrollToPosition(1);
        assertTrue(waitFor(() -> activity.getCurPos() == 1 && adShowing()));
        closeAd();
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        assertTrue(UserSession.getInstance().isPlayed("3012"));
        assertEquals(List.of("4,10,4,301,2", "2,10,4,301,2", "5,10,4,301,2"), adReportsSince(reports));
        tearDown();

        // An episode already played plays at once (play mode 0).
        TinyDramaActivity again = open(301);
        assertTrue(waitFor(() -> again.getVideoView() != null && again.getVideoView().isPlaying()));
        assertFalse(adShowing());
        tearDown();

        UserSession.getInstance().clear();
        // A cleared session means no episode is played; vip true alone lets it play without an ad
        // and without marking it played.
        config().edit().putBoolean("vip", true).apply();
        TinyDramaActivity vip = open(301);
        assertTrue(waitFor(() -> vip.getVideoView() != null && vip.getVideoView().isPlaying()));
        assertFalse(adShowing());
        assertFalse(UserSession.getInstance().isPlayed("3011"));
    }

    @Test
    public void aPlayedEpisodeInPlayModeOneWaitsForTwiceTheMinimumIntervalBeforeItsAd() throws Exception {
        // The stay here plus the stored watch time must reach twice min_interval_sec (60 s).
        config().edit().putInt("ad_play_mode", 1).putInt("play_mode", 1).putInt("ad_state", 1)
                .putInt("interval_sec", 1).putLong("min_interval_sec", 60).apply();
        loadAds();
        // Marks episode 1 played; on the first open the stored watch time plus the stay is still
        // below 120 s, so no ad shows.
        UserSession.getInstance().markPlayed("3011");
        TinyDramaActivity soon = open(301);
        assertTrue(waitFor(() -> soon.getVideoView() != null && soon.getVideoView().isPlaying()));
        assertFalse(adShowing());
        tearDown();

        // 120,000 ms equals twice min_interval_sec of 60 s, so the next open of the played episode
        // shows an ad.
        AppConfig.setWatchTime(120_000L);
        open(301);
        assertTrue(waitFor(TinyDramaActivityTest::adShowing));
    }

    @Test
    public void anAdThatFailsToLoadPlaysTheEpisodeAtOnce() throws Exception {
        config().edit().putInt("ad_play_mode", 1).putInt("ad_state", 1).apply();
        // Past the first 7 s the screen keeps the ad positions it has: one feed ad without an sdk id.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        MyApplication.adInfoEntry = new Gson().fromJson("{\"ad_position_10\":[{\"ad_id\":8,\"ad_type\":1,"
                + "\"ad_source_id\":5,\"sdk_ad_id\":\"\"}]}", AdInfoEntry.class);
        int reports = server.adReports().size();
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        assertFalse(adShowing());
        assertAdLayers(activity, false);
        assertFalse(UserSession.getInstance().isPlayed("3011"));
        // The failed load is reported as log_type 1 with ad_id 4001 instead of the entry's 8; the
        // episode is not marked played.
        assertEquals(List.of("1,10,4001,301,1"), adReportsSince(reports));
        assertEquals("0", server.adReports().get(reports).get("is_success"));
    }

    @Test
    public void successiveEpisodesTakeTheDramaAdsInTurnPastTheirCapsAndInterval() throws Exception {
        // Played episodes go through the ads again.
        config().edit().putInt("ad_play_mode", 1).putInt("play_mode", 1).putInt("ad_state", 1).apply();
        // Past the first 7 s the screen keeps the ad positions it has: a feed ad shown at most once
        // a day, a feed ad kept 300 s after the last ad and shown twice a day, and a reward video
        // shown once a day (feed ads count together).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(8));
        MyApplication.adInfoEntry = new Gson().fromJson("{\"ad_position_10\":["
                + "{\"ad_id\":5,\"ad_type\":1,\"ad_source_id\":5,\"sdk_ad_id\":\"stub-feed\",\"num\":1},"
                + "{\"ad_id\":6,\"ad_type\":1,\"ad_source_id\":5,\"sdk_ad_id\":\"stub-feed\",\"interval_time\":300,\"num\":2},"
                + "{\"ad_id\":4,\"ad_type\":1,\"ad_source_id\":4,\"sdk_ad_id\":\"stub-reward\",\"num\":1}]}", AdInfoEntry.class);
        // With these three entries the round robin starts at ad 6, then gives the reward video ad
        // 4.
        int reports = server.adReports().size();
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(TinyDramaActivityTest::adShowing));
        closeAd();
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        activity.binding.recyclerView.smoothScrollToPosition(1);
        assertTrue(waitFor(() -> activity.getCurPos() == 1 && adShowing()));
        closeAd();
        assertTrue(waitFor(() -> activity.getCurPos() == 1 && activity.getVideoView().isPlaying()));
        assertEquals(List.of("4,10,6,301,1", "2,10,6,301,1", "5,10,6,301,1",
                "4,10,4,301,2", "2,10,4,301,2", "5,10,4,301,2"), adReportsSince(reports));

        // Next in turn is ad 5, shown once today (the feed ad 6 counted): passed over for ad 6,
        // which is within 300 s of the reward video, so the episode plays at once.
        reports = server.adReports().size();
        activity.binding.recyclerView.smoothScrollToPosition(2);
        assertTrue(waitFor(() -> activity.getCurPos() == 2 && activity.getVideoView().isPlaying()));
        assertFalse(adShowing());
        assertEquals(List.of(), adReportsSince(reports));

        // Five minutes on (the last ad time is set back; the test cannot wait), ad 6 shows its
        // second time; then every entry has reached its num and the next episode plays at once.
        AppConfig.setLastAdTime(System.currentTimeMillis() - 301_000);
        activity.binding.recyclerView.smoothScrollToPosition(1);
        // Page 1 was played before, but play_mode 1 sends it through the ads again.
        assertTrue(waitFor(() -> activity.getCurPos() == 1 && adShowing()));
        closeAd();
        assertTrue(waitFor(() -> activity.getCurPos() == 1 && activity.getVideoView().isPlaying()));
        reports = server.adReports().size();
        activity.binding.recyclerView.smoothScrollToPosition(0);
        assertTrue(waitFor(() -> activity.getCurPos() == 0 && activity.getVideoView().isPlaying()));
        assertFalse(adShowing());
        assertEquals(List.of(), adReportsSince(reports));
    }

    @Test
    public void adSdkStateTwoAsksForTheAdConfigurationAgain() throws Exception {
        // ad_state 2 makes the screen ask for the ad_appid configuration when it opens.
        config().edit().putInt("ad_state", 2).apply();
        int before = server.requests().size();
        open(301);
        assertTrue(waitFor(() -> server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> "ad_appid".equals(r.params().get("conf_key")))));
        // The answer holds the sdk ids: the ad SDK is started.
        assertTrue(waitFor(() -> config().getInt("ad_state", 0) == 1));
    }

    @Test
    public void playUrlIsRequestedAgainWhenTheCountdownRunsOut() throws Exception {
        // An 8 s countdown means the play URL is requested again once 9 s of looper time have
        // passed.
        config().edit().putLong("countdown_seconds", 8L).apply();
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        int asked = playInfoRequests().size();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        assertTrue(waitFor(() -> playInfoRequests().size() > asked));
        // The repeated request is for the same episode, 3011.
        assertEquals("3011", playInfoRequests().get(asked).params().get("collection_id"));
        // The refreshed URL is opened once ahead of use; the player keeps playing its source.
        assertTrue(waitFor(() -> server.requests().stream().anyMatch(r -> r.path().equals("/media/301/1.m3u8"))));
        assertTrue(activity.getVideoView().isPlaying());
    }

    @Test
    public void aPlayUrlThatFailsHidesTheControlsUntilRetry() throws Exception {
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        int closed;
        // Binding port 0 gets a free port; the socket closes after the try, so connecting there is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Pointing every request at the closed port makes episode 2's play info fail.
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + closed + "/");
        ShortTikTokView page;
        try {
            activity.binding.recyclerView.smoothScrollToPosition(1);
            assertTrue(waitFor(() -> activity.getCurPos() == 1 && activity.findViewById(R.id.exo_player_error_btn_id).isShown()));
            // The holder is read from the screen's currentHolder field by reflection.
            page = ((TinyShortListAdapter.VideoHolder) field(activity, "currentHolder")).getTikTokView();
            assertTrue(page.errorView.isShown());
            assertFalse(page.btnForward.isShown());
            assertFalse(activity.binding.tvSpeed.isShown());
        } finally {
            // Restoring the domain in finally lets the retry below, and later tests, reach the
            // stub server even if an assertion fails.
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        }

        // Retry hides the error view, shows the controls again and requests episode 2's play info
        // once more.
        activity.findViewById(R.id.exo_player_error_btn_id).performClick();
        assertFalse(page.errorView.isShown());
        assertTrue(page.btnForward.isShown());
        assertTrue(activity.binding.tvSpeed.isShown());
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        assertEquals("3012", playInfoRequests().get(playInfoRequests().size() - 1).params().get("collection_id"));
    }

    @Test
    public void aPlaybackErrorIsSentAsFeedback() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 0);
            // The error is scheduled 2 s into playback, so idling 3 s below reaches it.
            info.scheduleErrorAtOffset(2_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        int sent = server.feedbackReports().size();
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(waitFor(() -> server.feedbackReports().size() > sent));
        Map<String, String> feedback = server.feedbackReports().get(sent);
        // The feedback carries type 3, the drama, episode 1 and the player's error text.
        assertEquals("3", feedback.get("type"));
        assertEquals("301", feedback.get("vod_id"));
        assertEquals("1", feedback.get("collection"));
        assertTrue(feedback.get("content").contains("MediaPlayer error"));
        assertEquals(View.VISIBLE, page(activity).getTikTokView().errorView.getVisibility());
    }

    @Test
    public void anEpisodePlayedToItsEndMovesOnToTheNext() throws Exception {
        // Three-second episodes end within the 4 s idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        TinyDramaActivity activity = open(301);
        assertTrue(waitFor(() -> activity.getVideoView() != null && activity.getVideoView().isPlaying()));
        int before = playInfoRequests().size();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Reaching the end moves to page 1 and requests collection 3012.
        assertTrue(waitFor(() -> activity.getCurPos() == 1 && playInfoRequests().size() > before));
        assertEquals("3012", playInfoRequests().get(before).params().get("collection_id"));
    }
}
