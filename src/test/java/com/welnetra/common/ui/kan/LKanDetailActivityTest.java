/*
 * Drives the video detail screen under Robolectric against the stub API server. It covers play
 * info and episode switching, favourites, comments and reports, danmaku, casting, sharing,
 * watch-time reporting, the phone and slide checks, and playback-error feedback. open builds the
 * activity for a video id and records its controller; tearDown destroys the ones still alive after
 * each test. Most tests sign in, wait for playback, act on views, and then check both the screen
 * and the requests the server recorded. The server keeps requests across tests, so the tests
 * compare against counts or indices taken before each action.
 */
package com.welnetra.common.ui.kan;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.core.lib.config.AppConfig;
import app.core.lib.stack.ActivityStack;
import app.video.db.DatabaseSchema;
import app.video.db.DatabaseTables;
import app.video.db.HistoryDao;
import app.video.db.VideoDatabaseHelper;
import a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1;
import com.welnetra.common.data.database.local.table.VideoCollectionEntry;
import com.welnetra.common.ui.kan.adapter.LkanCommentListAdapter;
import com.welnetra.common.ui.mulu.MuLuPageActivity;
import com.welnetra.common.utils.init.ApiBasisUtil;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
// A phone's screen, tall enough for the comment list under player, info and episodes.
@Config(qualifiers = "w360dp-h780dp")
public class LKanDetailActivityTest {
    private StubApiServer server;

    /** Screens of a test are closed after it, so none outlives it (the buses are app-wide). */
    private static final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Controllers whose activity is already destroyed are skipped; the rest go through
            // pause, stop and destroy in lifecycle order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // The list is static, so it must be emptied here or it would grow across tests.
        opened.clear();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Closes any screens still on the app's activity stack before the test opens its own.
        ActivityStack.getInstance().finishAll();
        // The app's database outlives a test; each starts without watch history.
        HistoryDao.getInstance().clearAll();
        // The device plays every source it is given for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * The "id" extra picks the video. setup() runs create, start and resume, and the controller is
     * registered for tearDown.
     */
    static LKanDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LKanDetailActivity.class).putExtra("id", id);
        ActivityController<LKanDetailActivity> controller = Robolectric.buildActivity(LKanDetailActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private List<StubApiServer.Request> playInfoRequests() {
        // Keeps the server's arrival order, so the last element is the latest play-info request.
        return server.requests().stream().filter(r -> r.path().equals("/api/video/collection")).toList();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void opensVideoShowsInfoAndEpisodesAndPlaysTheChosenOne() throws Exception {
        LKanDetailActivity activity = open(103);
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        // The title and info lines are found by their data-binding tags inside the episode list's
        // parent.
        assertEquals("长街灯火", text(((View) activity.binding.rvEpisodes.getParent()).findViewWithTag("binding_1")));
        assertEquals("2024 · 大陆 · 7.9", text(((View) activity.binding.rvEpisodes.getParent()).findViewWithTag("binding_2")));
        RecyclerView episodes = activity.binding.rvEpisodes;
        assertEquals(3, episodes.getAdapter().getItemCount());
        // The initial load asks for the first episode, whose collection id is 1031.
        assertEquals("1031", playInfoRequests().get(playInfoRequests().size() - 1).params().get("collection_id"));
        // Count before the tap; the request at this index is the first one the tap causes.
        int before = playInfoRequests().size();

        episodes.getChildAt(1).performClick();

        assertTrue(waitFor(() -> playInfoRequests().size() > before && activity.getVideoView().isPlaying()));
        assertEquals("1032", playInfoRequests().get(before).params().get("collection_id"));
        // The position is zero-based, so the second episode is 1.
        assertEquals(1, activity.getVideoPosition());
        assertTrue(activity.getVideoBeanList().get(1).getVod_url().contains("media/103/2.m3u8"));
        // The playing marker has moved from the first row to the second.
        assertEquals(View.VISIBLE, episodes.getChildAt(1).findViewById(R.id.iv_is_play).getVisibility());
        assertEquals(View.GONE, episodes.getChildAt(0).findViewById(R.id.iv_is_play).getVisibility());
    }

    /** The device's guest user, as the launch makes it. */
    private static void signIn() throws Exception {
        ApiBasisUtil.Companion.getInitDevice("");
        // Waits until init has stored a token.
        assertTrue(waitFor(() -> AppConfig.getToken() != null));
    }

    private LKanDetailActivity openPlaying(int id) throws Exception {
        signIn();
        LKanDetailActivity activity = open(id);
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        return activity;
    }

    /**
     * The comment dialog's input and send button are shared by comments, replies and danmaku.
     */
    private static void write(LKanDetailActivity activity, String text) {
        activity.getCommentDialog().input.setText(text);
        activity.getCommentDialog().send.performClick();
    }

    @Test
    public void favouriteIsAddedOnTheServerAndInTheLocalTable() throws Exception {
        LKanDetailActivity activity = openPlaying(104);

        activity.binding.tvCollect.performClick();

        // The toast confirms the favourite; the local table and the server request are checked
        // afterwards.
        assertTrue(waitFor(() -> "已收藏，可在我的页面快速找到".equals(ShadowToast.getTextOfLatestToast())));
        List<VideoCollectionEntry> stored = DatabaseSchema.query(VideoDatabaseHelper.getInstance().getWritableDatabase(),
                VideoCollectionEntry.class, DatabaseTables.COLLECTION, "id = ?", new String[]{"104"}, null);
        // The stored row for video 104 carries type_pid 3.
        assertEquals(3, stored.get(0).getType_pid());
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/api/user_vod/add") && "104".equals(r.params().get("vod_id"))));
    }

    @Test
    public void commentsListAddReplyAndDeleteOwnWhileOthersOfferReport() throws Exception {
        LKanDetailActivity activity = openPlaying(103);
        RecyclerView list = activity.binding.rvComments;
        // Only the seeded comment is listed at first.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("第一集就很好看", text(list.getChildAt(0).findViewById(R.id.tv_comment_text)));

        activity.binding.tvComment.performClick();
        write(activity, "画面很美");
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // New comments are inserted at the top of the list.
        assertEquals("画面很美", text(list.getChildAt(0).findViewById(R.id.tv_comment_text)));

        // Tapping another's comment answers it.
        list.getChildAt(1).findViewById(R.id.tv_comment_text).performClick();
        write(activity, "同感");
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        // A reply is shown with the answered user's name as a prefix.
        assertEquals("回复 tester01：同感", text(list.getChildAt(0).findViewById(R.id.tv_comment_text)));
        StubApiServer.Request reply = server.requests().stream().filter(r -> r.path().equals("/api/discuss/add")
                && "同感".equals(r.params().get("content"))).findFirst().get();
        // pid carries the id of the answered comment, here 1.
        assertEquals("1", reply.params().get("pid"));

        LkanCommentListAdapter adapter = (LkanCommentListAdapter) list.getAdapter();
        list.getChildAt(2).findViewById(R.id.rl_filter).performClick();
        // The overflow menu of another user's comment offers report.
        assertEquals("举报", text(adapter.popupWindow.getContentView().findViewById(R.id.tv_content)));
        // The first popup is dismissed before the menu of a different row is opened.
        adapter.popupWindow.dismiss();
        list.getChildAt(0).findViewById(R.id.rl_filter).performClick();
        TextView own = adapter.popupWindow.getContentView().findViewById(R.id.tv_content);
        // The overflow menu of one's own comment offers delete, and tapping it removes the
        // comment.
        assertEquals("删除", text(own));
        own.performClick();
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertEquals("画面很美", text(list.getChildAt(0).findViewById(R.id.tv_comment_text)));
    }

    @Test
    public void reportOnAnothersCommentSendsTheChosenTagAndText() throws Exception {
        LKanDetailActivity activity = openPlaying(103);
        RecyclerView list = activity.binding.rvComments;
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        // The oldest comment, the seed's, is another user's (the server keeps the comments of other tests).
        View others = list.getChildAt(list.getChildCount() - 1);
        assertEquals("第一集就很好看", text(others.findViewById(R.id.tv_comment_text)));
        // Index of the first report this test will add.
        int sent = server.feedbackReports().size();

        others.findViewById(R.id.rl_filter).performClick();
        ((LkanCommentListAdapter) list.getAdapter()).popupWindow.getContentView().findViewById(R.id.tv_content).performClick();
        View report = activity.getPopupWindow().getContentView();
        RadioGroup tags = report.findViewById(R.id.rg_tags);
        assertEquals(List.of("没有声音", "字幕不同步", "集数不全"),
                List.of(text(tags.getChildAt(0)), text(tags.getChildAt(1)), text(tags.getChildAt(2))));
        // Chooses the second tag.
        tags.getChildAt(1).performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("慢了两秒");
        report.findViewById(R.id.tv_send).performClick();

        // The popup is already closed right after send, before the server's answer shows its
        // toast.
        assertFalse(activity.getPopupWindow().isShowing());
        assertTrue(waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> feedback = server.feedbackReports().get(sent);
        // Type 1, the chosen tag, the typed text, the video id and the episode's collection id.
        assertEquals(List.of("1", "字幕不同步", "慢了两秒", "103", "1031"), List.of(feedback.get("type"), feedback.get("tags"),
                feedback.get("content"), feedback.get("vod_id"), feedback.get("collection")));
    }

    @Test
    public void danmakuOfTheEpisodeIsShownOnThePlayerAndOneIsSent() throws Exception {
        LKanDetailActivity activity = openPlaying(103);
        // The episode's danmaku from the server is shown on the player.
        assertTrue(waitFor(() -> text(activity.binding.tvDanmaku).equals("开播了")));

        activity.findViewById(R.id.tv_danmaku_send).performClick();
        write(activity, "前方高能");

        assertTrue(waitFor(() -> text(activity.binding.tvDanmaku).contains("前方高能")));
        StubApiServer.Request sent = server.requests().stream().filter(r -> r.path().equals("/api/barrage/add")).findFirst().get();
        // The sent danmaku is tied to the first episode's collection id.
        assertEquals("1031", sent.params().get("collection_id"));
    }

    @Test
    public void castSendsTheEpisodeToTheTvAndStopsOnTheSecondTap() throws Exception {
        LKanDetailActivity activity = openPlaying(103);
        TextView cast = activity.binding.tvCast;
        // The cast button is shown only while casting is enabled in the config.
        assertEquals(View.VISIBLE, cast.getVisibility());

        cast.performClick();

        // The status view reports that casting is in progress.
        assertTrue(waitFor(() -> "投屏中".equals(text(activity.getStatusView()))));
        u16f1u16f1u16f1<?, ?, ?> tv = MuLuPageActivity.castHolder.getDevice();
        // The TV receives the first episode's play URL and a title made of the video name and the
        // episode number.
        assertEquals(activity.getVideoBeanList().get(0).getVod_url(), tv.getPlayingUrl());
        assertTrue(tv.getPlayingUrl().contains("media/103/1.m3u8"));
        assertEquals("长街灯火 第1集", tv.getPlayingTitle());

        // A second tap on the same button stops the cast.
        cast.performClick();

        // Stopping finishes asynchronously; the test waits for the log line the stop writes.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("zhangsan").stream().anyMatch(l -> l.msg.equals("停止成功："))));
        assertEquals(null, tv.getPlayingUrl());
        assertEquals(null, MuLuPageActivity.castHolder.getController());

        // With casting switched off in the config, a newly opened screen hides the cast button.
        AppConfig.setIsProjection(0);
        assertEquals(View.GONE, open(104).binding.tvCast.getVisibility());
    }

    @Test
    public void aCastTheTvRefusesShowsFailureAndClearsTheSession() throws Exception {
        LKanDetailActivity activity = openPlaying(103);
        // An episode without a play URL.
        activity.getVideoBeanList().get(0).setVod_url("");

        // With an empty play URL, the TV refuses the cast.
        activity.binding.tvCast.performClick();

        assertTrue(waitFor(() -> "投屏失败".equals(text(activity.getStatusView()))));
        // A failed cast clears both the controller and the device from the holder.
        assertEquals(null, MuLuPageActivity.castHolder.getController());
        assertEquals(null, MuLuPageActivity.castHolder.getDevice());
    }

    @Test
    public void shareDataIsFetchedAndOffered() throws Exception {
        LKanDetailActivity activity = openPlaying(103);

        activity.binding.tvShare.performClick();

        // Share data is fetched from the server first, so the chooser starts only after the answer
        // arrives.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text starts with the title and the share link carrying an invite parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我在看《长街灯火》 " + server.baseUrl() + "share/103?invite="));
    }

    @Test
    public void aStayOfTenSecondsIsReportedWhenLeaving() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LKanDetailActivity.class).putExtra("id", 103);
        // The controller is kept here rather than through open, because the test pauses and stops
        // the screen itself.
        ActivityController<LKanDetailActivity> controller = Robolectric.buildActivity(LKanDetailActivity.class, intent).setup();
        opened.add(controller);
        assertTrue(waitFor(() -> controller.get().getVideoView().isPlaying()));
        int reports = server.historyReports().size();
        // The screen times the stay by the wall clock, the player by the device's.
        Thread.sleep(10_200);
        // Advances the main looper's clock by 12 s, so the player's position also moves past 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        // Leaving the screen, via pause then stop, triggers the stay report.
        controller.pause().stop();

        assertTrue(waitFor(() -> server.historyReports().size() > reports));
        Map<String, String> stay = server.historyReports().get(reports);
        assertEquals("103", stay.get("vod_id"));
        assertEquals("1031", stay.get("collection_id"));
        // total_time is in seconds and at least the 10 s waited.
        assertTrue(Integer.parseInt(stay.get("total_time")) >= 10);
        // The local history row records episode 1 for video 103.
        assertEquals(1, HistoryDao.getInstance().queryItemHistory(103).get(0).getCollection());
    }

    @Test
    public void phoneCheckThenSlideCheckResendTheRequestsWithTheirAnswers() throws Exception {
        // Video 302 is opened without signing in first.
        LKanDetailActivity activity = open(302);
        // The video asks for the phone check.
        assertTrue(waitFor(() -> activity.getVerifyDialog() != null && activity.getVerifyDialog().isShowing()));
        // The verify dialog's form has children in this order: phone field, code field, send-code
        // button, submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.getVerifyDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("13900139000");
        form.getChildAt(2).performClick();
        // The stub server keeps the code it issued for each phone number, and the test reads it
        // back to fill the code field.
        assertTrue(waitFor(() -> server.sentCode("13900139000") != null));
        ((EditText) form.getChildAt(1)).setText(server.sentCode("13900139000"));
        form.getChildAt(3).performClick();
        // After the phone check passes, the detail loads with its two episodes.
        assertTrue(waitFor(() -> activity.binding.rvEpisodes.getAdapter() != null
                && activity.binding.rvEpisodes.getAdapter().getItemCount() == 2));

        // Its first episode asks for the slide check; the page's tokens go with the play-info request.
        assertTrue(waitFor(() -> activity.getCheckView() != null));
        // The slide check runs in a WebView loaded from the server's slide page.
        assertTrue(shadowOf(activity.getCheckView()).getLastLoadedUrl().endsWith("/verify/slide"));
        Object bridge = shadowOf(activity.getCheckView()).getJavascriptInterface("SlideVerifyJsInterface");
        // Calls the page's JavaScript bridge by reflection with the session, sig and token the
        // slide would produce.
        bridge.getClass().getMethod("getSlideVerifyData", String.class)
                .invoke(bridge, "{\"session_id\":\"s2\",\"sig\":\"g2\",\"nc_token\":\"n2\"}");
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        StubApiServer.Request play = playInfoRequests().get(playInfoRequests().size() - 1);
        assertEquals("3021", play.params().get("collection_id"));
        // The retried play-info request carries the slide answer, sig g2, for episode 3021.
        assertEquals("g2", play.params().get("sig"));
    }

    @Test
    public void p2pConfigComesBeforeTheDetailAndAPlaybackErrorIsSentAsFeedback() throws Exception {
        // Every source now reports an I/O error 2 s into playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 0);
            info.scheduleErrorAtOffset(2_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        int from = server.requests().size();
        int sent = server.feedbackReports().size();
        LKanDetailActivity activity = open(103);
        assertTrue(waitFor(() -> activity.getVideoView().isPlaying()));
        // Only the paths requested since this test began.
        List<String> paths = server.paths().subList(from, server.paths().size());
        // The system config request is sent before the video detail request.
        assertTrue(paths.indexOf("/api/public/get_sys_conf") < paths.indexOf("/api/video/result"));
        assertEquals("{\"enable\":0}", AppConfig.getP2pConfig());

        // Advances the clock past the 2 s mark, so the scheduled error fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(waitFor(() -> server.feedbackReports().size() > sent));
        Map<String, String> feedback = server.feedbackReports().get(sent);
        // Playback errors are sent as type 3 feedback. Here collection is the episode number, 1,
        // not the collection id.
        assertEquals("3", feedback.get("type"));
        assertEquals("103", feedback.get("vod_id"));
        assertEquals("1", feedback.get("collection"));
    }
}
