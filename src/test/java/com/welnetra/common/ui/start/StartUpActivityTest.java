/*
 * Robolectric tests of the start-up screen's launch path, run against the shared stub API server.
 * Each test first seeds the "app_config" preferences (launch_step, saved_date, last_open_time,
 * local_vpn) or the network state, then launches the screen. It then checks the privacy popup, the
 * preferences the screen writes back, the requests the server received and whether
 * MuLuPageActivity was started. Because the server's request list and several static fields
 * outlive a test, setUp resets the activity stack and the static network receiver. Tests also
 * record the request count before launching and inspect only what came after it.
 */
package com.welnetra.common.ui.start;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.ui.mulu.MuLuPageActivity;
import com.welnetra.common.ui.tiny.TinyDramaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import app.core.lib.cache.CacheUtil;
import app.core.lib.stack.ActivityStack;
import app.video.db.PrefsManager;
import app.video.db.UserSession;
import com.welnetra.common.data.entry.mulu.SouYeTitleEntry;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {
    /**
     * One day in milliseconds, 86,400,000; tests subtract multiples of it from the current time to
     * place last_open_time 6 or 8 days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private StubApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server instance is shared, so its request list keeps entries from earlier tests;
        // tests read sizes as baselines rather than absolute counts.
        server = AppTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // Finishes screens left open by a previous test so they cannot start activities or write
        // preferences during this one.
        ActivityStack.getInstance().finishAll();
        // netReceiver is static, so without this reset the offline tests could see a receiver
        // registered by an earlier test.
        MyApplication.netReceiver = null;
    }

    private SharedPreferences config() {
        // Mode 0 is Context.MODE_PRIVATE; this is the file the screen reads at launch, so values
        // committed here before launch() choose which branch it takes.
        return context.getSharedPreferences("app_config", 0);
    }

    /**
     * Reads the private privacyPopup field by reflection; it is null when the screen never built
     * the popup, which the later-launch test asserts.
     */
    private static PopupWindow popup(StartUpActivity activity) throws Exception {
        Field field = StartUpActivity.class.getDeclaredField("privacyPopup");
        field.setAccessible(true);
        return (PopupWindow) field.get(activity);
    }

    private static StartUpActivity launch() {
        // setup() drives the activity through create, start and resume; idling the main looper for
        // 150 ms then runs any delayed posts due by then before the test inspects the screen.
        ActivityController<StartUpActivity> controller = Robolectric.buildActivity(StartUpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return controller.get();
    }

    /**
     * Drains every queued started intent and remembers a MuLuPageActivity one in seen, so a later
     * waitFor poll still returns true after the queue has been emptied.
     */
    private static boolean startedMuLu(StartUpActivity activity, AtomicReference<Intent> seen) {
        // Started intents are kept app-wide, so an answer of an earlier test's launch may add its own.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(MuLuPageActivity.class.getName())) {
                seen.set(next);
            }
        }
        return seen.get() != null;
    }

    @Test
    public void firstLaunchAgreeSendsStartupRequestsAndOpensMainPage() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts an invite marker on the clipboard before launch; the init request is later expected
        // to carry "AB12" as invited_by, read from this text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看片 #invited#AB12#@# 复制打开"));
        int before = server.requests().size();
        StartUpActivity activity = launch();

        PopupWindow popup = popup(activity);
        assertTrue(popup.isShowing());
        // Agreeing is what moves the screen past the privacy step; without this click no start-up
        // requests are sent.
        popup.getContentView().findViewById(R.id.privacy_agree).performClick();

        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue(waitFor(() -> startedMuLu(activity, next)));
        assertTrue(activity.isFinishing());
        // launch_step becomes 1 only after agreeing, which later launches use to skip the popup.
        assertEquals(1, config().getInt("launch_step", 0));

        // A positive user_id shows that the init answer has been processed, so the requests
        // checked below have all been sent.
        assertTrue(waitFor(() -> config().getInt("user_id", 0) > 0));
        java.util.List<StubApiServer.Request> sent = server.requests().subList(before, server.requests().size());
        // findFirst().get() throws if no init request was sent, which fails the test.
        StubApiServer.Request init = sent.stream().filter(r -> r.path().equals("/api/public/init")).findFirst().get();
        assertEquals("AB12", init.params().get("invited_by"));
        assertTrue(sent.stream().anyMatch(r -> r.path().equals("/api/public/get_sys_conf")
                && "p2p_config".equals(r.params().get("conf_key"))));
        assertTrue(sent.stream().anyMatch(r -> r.path().equals("/api/channel/get_list")));
        assertTrue(sent.stream().anyMatch(r -> r.path().equals("/api/ad/get_list")));

        assertNotNull(MyApplication.adInfoEntry);
        // The stub server's channel list answers with five titles, cached under this key.
        assertEquals(5, CacheUtil.readData("CACHE_HOME_TITLE_LIST_SY", SouYeTitleEntry.class).size());
        assertTrue(waitFor(() -> config().getString("p2p_config", null) != null));
        assertEquals(1, config().getInt("ad_show_state", 0));
        // The regex keeps only the text from #invited# through the last #@#, so the check holds
        // whatever surrounds the marker in inviteCode.
        assertEquals("#invited#AB12#@#", MyApplication.inviteCode.replaceAll(".*?(#invited#.*#@#).*", "$1"));
    }

    @Test
    public void aFreshInstallAgreedStartsTheAdSdkAndTheFirstUnplayedEpisodeShowsAnAd() throws Exception {
        // Clearing the session and updating the daily prefs makes this launch behave as a fresh
        // install.
        UserSession.getInstance().clear();
        PrefsManager.getInstance().update();
        // The drama's seeded ads are not for new users: the ad play mode 1 shows them.
        config().edit().putInt("ad_play_mode", 1).commit();
        int before = server.requests().size();
        StartUpActivity activity = launch();
        popup(activity).getContentView().findViewById(R.id.privacy_agree).performClick();

        // ad_state turns 1 once the ad SDK has been started from the fetched configuration.
        assertTrue(waitFor(() -> config().getInt("ad_state", 0) == 1));
        assertTrue(server.requests().subList(before, server.requests().size()).stream()
                .anyMatch(r -> "ad_appid".equals(r.params().get("conf_key"))));
        // Position 10 ads come from the ad list request; the drama screen needs them to decide on
        // an ad.
        assertTrue(waitFor(() -> MyApplication.adInfoEntry.getAd_position_10() != null));

        int reports = server.adReports().size();
        ActivityController<TinyDramaActivity> drama = Robolectric.buildActivity(TinyDramaActivity.class,
                new Intent(context, TinyDramaActivity.class).putExtra("id", 301)).setup();
        // log_type 2 at ad_position 10 is the same report the splash tests record for a shown ad,
        // here sent by drama 301's first episode.
        assertTrue(waitFor(() -> server.adReports().subList(reports, server.adReports().size()).stream()
                .anyMatch(r -> "2".equals(r.get("log_type")) && "10".equals(r.get("ad_position")))));
        // Destroys the drama screen so it cannot send reports or requests during later tests.
        drama.pause().stop().destroy();
    }

    @Test
    public void firstLaunchExitClosesTheApp() throws Exception {
        StartUpActivity activity = launch();
        popup(activity).getContentView().findViewById(R.id.privacy_exit).performClick();
        assertTrue(activity.isFinishing());
        // launch_step stays 0, so the next launch shows the privacy popup again.
        assertEquals(0, config().getInt("launch_step", 0));
    }

    @Test
    public void laterLaunchOnANewDayResetsDailyCountersAndMarksAWeekAway() throws Exception {
        // A stale saved_date, a counter of 3 and a last open 8 days ago set up both the daily
        // reset and the week-away case.
        config().edit().putInt("launch_step", 1).putString("saved_date", "2020-01-01").putInt("flag_a", 3)
                .putLong("last_open_time", System.currentTimeMillis() - 8 * DAY).commit();
        context.getSharedPreferences("daily_record", 0).edit().putInt("x", 1).commit();
        StartUpActivity activity = launch();

        // launch_step 1 means no popup is built at all.
        assertNull(popup(activity));
        // The expected date uses the same yyyy-MM-dd pattern the screen stores, formatted with
        // Locale.US so digits are ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(today, config().getString("saved_date", null));
        assertEquals(0, config().getInt("flag_a", -1));
        assertFalse(context.getSharedPreferences("daily_record", 0).contains("x"));
        // Eight days since last_open_time is more than a week, so retention_state is set to 1.
        assertEquals(1, config().getInt("retention_state", 0));
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue(waitFor(() -> startedMuLu(activity, next)));
    }

    @Test
    public void laterLaunchTheSameDayKeepsCountersAndWithinAWeekIsNoRetention() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Same-day saved_date keeps flag_a; six days away is under a week, so the retention_state
        // of 1 is cleared to 0.
        config().edit().putInt("launch_step", 1).putString("saved_date", today).putInt("flag_a", 3)
                .putInt("retention_state", 1).putLong("last_open_time", System.currentTimeMillis() - 6 * DAY).commit();
        launch();

        assertEquals(3, config().getInt("flag_a", -1));
        assertEquals(0, config().getInt("retention_state", -1));
    }

    @Test
    public void offlineWithLocalVpnRegistersTheConnectivityReceiver() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline at launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        config().edit().putInt("launch_step", 1).putBoolean("local_vpn", true).commit();
        launch();

        assertNotNull(MyApplication.netReceiver);
        // Matches by identity on the static receiver and requires the connectivity-change action
        // in its filter, so an unrelated registration does not pass.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().anyMatch(w -> w.broadcastReceiver == MyApplication.netReceiver
                        && w.intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE")));
    }

    @Test
    public void offlineWithoutLocalVpnRegistersNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        config().edit().putInt("launch_step", 1).commit();
        launch();

        // Without local_vpn the receiver stays null, the value setUp put there.
        assertNull(MyApplication.netReceiver);
    }
}
