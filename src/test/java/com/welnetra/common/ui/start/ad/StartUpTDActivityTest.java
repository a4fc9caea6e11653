/*
 * Tests of the two splash-ad screens, StartUpTDActivity and StartUpAnotherActivity, and of the
 * insert ad popup, checked against the stub server's list of ad reports. Each screen gets through
 * its intent a "flag" boolean and an AdInfoDetailEntry. The tests look at the ad view built in
 * flContainer, the reports sent (log_type, ad_position, ad_id, ad_source_id, is_success) and the
 * show counters kept in PrefsManager. They also check where a screen goes next: with flag false it
 * starts MuLuPageActivity, with flag true it only finishes. Timeouts are driven by advancing the
 * main looper clock with idle rather than waiting.
 */
package com.welnetra.common.ui.start.ad;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welnetra.common.data.entry.adenter.AdInfoDetailEntry;
import com.welnetra.common.ui.mulu.MuLuPageActivity;
import com.welnetra.common.ui.start.StartUpActivity;
import com.welnetra.common.ui.start.ad.another.StartUpAnotherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.core.lib.ad.AdPopupManager;
import app.core.lib.stack.ActivityStack;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;
import app.video.db.PrefsManager;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTDActivityTest {
    private StubApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().finishAll();
    }

    /**
     * sdkAdId is pasted into the JSON unquoted, so callers pass a JSON literal such as
     * "\"stub-x\""; "\"\"" gives an empty sdk id, which the tests use for an ad that fails to
     * load.
     */
    private static AdInfoDetailEntry ad(String sdkAdId) {
        return new Gson().fromJson("{\"ad_id\":7,\"ad_type\":1,\"ad_source_id\":4,\"sdk_ad_id\":" + sdkAdId + "}",
                AdInfoDetailEntry.class);
    }

    private static Intent intent(Class<?> screen, AdInfoDetailEntry ad, boolean flag) {
        // The screens read the ad from the "adInfoDetailEntry" extra and the exit mode from
        // "flag".
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("flag", flag).putExtra("adInfoDetailEntry", ad);
    }

    /**
     * Drains started intents until one matches and returns at the first match; intents queued
     * after it stay for the next call.
     */
    private static boolean started(Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only reports after index before are returned, so counts and positions are relative to the
     * baseline taken at the start of a step.
     */
    private List<Map<String, String>> reportsSince(int before) {
        List<Map<String, String>> all = server.adReports();
        return all.subList(before, all.size());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchWithAnUncachedAdPositionShowsTheSplashAdCountsItReportsItAndLeavesOnClose() throws Exception {
        // launch_step 1 skips the privacy popup and ad_show_state 1 lets the start screen go to
        // the splash ad.
        context.getSharedPreferences("app_config", 0).edit().putInt("launch_step", 1).putInt("ad_show_state", 1).commit();
        int before = server.adReports().size();
        // Baseline of the show counter kept under key 28, which one splash show raises by one.
        int shows = PrefsManager.getInstance().getInt(28);
        StartUpActivity launch = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // next holds the splash intent across polls, since each poll drains one started intent.
        assertTrue(waitFor(() -> {
            Intent i = shadowOf(launch).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(StartUpTDActivity.class.getName())) next[0] = i;
            return next[0] != null;
        }));
        assertTrue(launch.isFinishing());

        // Building the splash screen from the captured intent gives it the ad the start screen
        // chose, not one made by ad().
        StartUpTDActivity screen = Robolectric.buildActivity(StartUpTDActivity.class, next[0]).setup().get();
        idle(100);
        ViewGroup container = screen.findViewById(R.id.flContainer);
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        // The ad view has two children: the ad content at 0 and the close control at 1, clicked
        // below.
        assertEquals(2, adView.getChildCount());
        assertEquals(shows + 1, PrefsManager.getInstance().getInt(28));
        assertTrue(waitFor(() -> reportsSince(before).size() == 1));
        Map<String, String> shown = reportsSince(before).get(0);
        assertEquals("2", shown.get("log_type"));
        assertEquals("1", shown.get("ad_position"));
        // ad_id 1 and source 4 come from the server's ad configuration, not from the ad() helper.
        assertEquals("1", shown.get("ad_id"));
        assertEquals("4", shown.get("ad_source_id"));
        assertEquals("1", shown.get("is_success"));

        // Four seconds on, the screen is still open: it waits for the close instead of leaving on
        // a timer.
        idle(4000);
        assertFalse(screen.isFinishing());
        adView.getChildAt(1).performClick();
        assertTrue(started(screen, MuLuPageActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clickAndFailReachTheServerWithTheirFields() throws Exception {
        int before = server.adReports().size();
        ActivityController<StartUpTDActivity> controller =
                Robolectric.buildActivity(StartUpTDActivity.class, intent(StartUpTDActivity.class, ad("\"stub-x\""), false)).setup();
        idle(100);
        ViewGroup adView = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.flContainer)).getChildAt(0);
        // Clicking the ad content sends a click report (log_type 3) after the show report, so two
        // are expected.
        adView.getChildAt(0).performClick();
        assertTrue(waitFor(() -> reportsSince(before).size() == 2));
        assertEquals("3", reportsSince(before).get(1).get("log_type"));
        assertEquals("7", reportsSince(before).get(1).get("ad_id"));
        // the click leaves only once the user is back on the page
        assertFalse(started(controller.get(), MuLuPageActivity.class));
        // Pausing and resuming acts as the user coming back from the ad, which is when the screen
        // moves on.
        controller.pause().resume();
        assertTrue(started(controller.get(), MuLuPageActivity.class));

        int failBefore = server.adReports().size();
        StartUpTDActivity failed = Robolectric.buildActivity(StartUpTDActivity.class,
                intent(StartUpTDActivity.class, ad("\"\""), false)).setup().get();
        idle(100);
        assertTrue(waitFor(() -> reportsSince(failBefore).size() == 1));
        Map<String, String> fail = reportsSince(failBefore).get(0);
        assertEquals("1", fail.get("log_type"));
        assertEquals("4001", fail.get("ad_id"));
        assertEquals("0", fail.get("is_success"));
        assertFalse(failed.isFinishing());
        // The failed screen stays for a while and leaves for MuLuPageActivity after 3.5 s of idle.
        idle(3500);
        assertTrue(started(failed, MuLuPageActivity.class));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void withoutAnAdBothSplashScreensLeaveAtOnce() throws Exception {
        StartUpTDActivity screen = Robolectric.buildActivity(StartUpTDActivity.class,
                new Intent(context, StartUpTDActivity.class).putExtra("flag", false)).setup().get();
        assertTrue(started(screen, MuLuPageActivity.class));
        assertTrue(screen.isFinishing());

        StartUpAnotherActivity another = Robolectric.buildActivity(StartUpAnotherActivity.class,
                new Intent(context, StartUpAnotherActivity.class).putExtra("flag", true)).setup().get();
        // StartUpAnotherActivity with flag true and no ad finishes without starting anything.
        assertTrue(another.isFinishing());
        assertNull(shadowOf(another).getNextStartedActivity());
    }

    @Test
    public void withTheFlagEveryExitOnlyFinishesAndBackIsBlocked() throws Exception {
        StartUpTDActivity screen = Robolectric.buildActivity(StartUpTDActivity.class,
                intent(StartUpTDActivity.class, ad("\"\""), true)).setup().get();
        // onKeyDown returning true means the back key is consumed rather than closing the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(3500);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theSecondSplashScreenLeavesAfterItsTimeout() throws Exception {
        StartUpAnotherActivity screen = Robolectric.buildActivity(StartUpAnotherActivity.class,
                intent(StartUpAnotherActivity.class, ad("\"stub-splash-5\""), false)).setup().get();
        // With stub-splash-5 the screen is still open at 4.4 s and has left by 4.6 s, so its
        // timeout lies between them.
        idle(4400);
        assertFalse(screen.isFinishing());
        idle(200);
        assertTrue(started(screen, MuLuPageActivity.class));
        assertTrue(screen.isFinishing());

        StartUpAnotherActivity flagged = Robolectric.buildActivity(StartUpAnotherActivity.class,
                intent(StartUpAnotherActivity.class, ad("\"stub-splash-5\""), true)).setup().get();
        // The flagged screen times out the same way but starts no activity.
        idle(4600);
        assertTrue(flagged.isFinishing());
        assertNull(shadowOf(flagged).getNextStartedActivity());
    }

    @Test
    public void theInsertAdPopupReportsShowClickAndCloseUnderItsPosition() throws Exception {
        // Puts one type 3 ad at position 18 into the static entry before the popup reads it.
        MyApplication.adInfoEntry = new Gson().fromJson("{\"ad_position_18\":[{\"ad_id\":9,\"ad_type\":3,"
                + "\"ad_source_id\":5,\"sdk_ad_id\":\"stub-insert\"}]}", AdInfoEntry.class);
        int before = server.adReports().size();
        // Baseline of the counter under key 193, raised by one per insert ad show.
        int shows = PrefsManager.getInstance().getInt(193);
        // A plain Activity is enough as host; the popup is a Dialog attached to it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdPopupManager.show(host, MyApplication.adInfoEntry.getAd_position_18(), false);
        idle(100);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ViewGroup box = (ViewGroup) popup.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) box.getChildAt(0);
        // Child 0 is the ad content and child 1 closes the popup, which the isShowing check
        // confirms.
        content.getChildAt(0).performClick();
        content.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertTrue(waitFor(() -> reportsSince(before).size() == 3));
        List<Map<String, String>> sent = reportsSince(before);
        // The reports arrive as show (2), click (3) and close (5), in that order.
        assertEquals(List.of("2", "3", "5"), sent.stream().map(r -> r.get("log_type")).toList());
        assertTrue(sent.stream().allMatch(r -> r.get("ad_position").equals("18") && r.get("ad_id").equals("9")));
        assertEquals(shows + 1, PrefsManager.getInstance().getInt(193));
    }
}
