/*
 * Runs one long Robolectric flow over the settings activity: the cache size label and clearing,
 * logout, turning teen mode on with its restart dialog, and the four-tap toggle of the local VPN
 * flag. The steps share one activity and depend on each other, since the token set at the start is
 * what logout clears and the teen mode dialog opened in the middle is the one whose restart button
 * is tapped at the end. settleTaps runs before most taps and idle lets posted work finish before
 * labels are read.
 */
package com.dalrator.chief;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.mulu.MuLuPageActivityTest.idle;
import static com.welnetra.common.ui.mulu.MuLuPageActivityTest.settleTaps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalrator.chief.baseui.set.MySETContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.lib.bus.EventBus;
import app.core.lib.config.AppConfig;
import app.core.lib.event.LogoutEvent;
import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.R;

/** The other version's settings page, started by its intent: cache clear, logout, teen mode and restart, the hidden toggle. */
@RunWith(RobolectricTestRunner.class)
public class MySETContentActivityTest {
    @Test
    public void clearsTheCacheLogsOutTogglesTeenModeAndRestartsAndTheFourTapToggle() throws Exception {
        ActivityStack.getInstance().finishAll();
        settleTaps();
        // A 2048-byte file under _hc/14 in the external files dir makes the label read 2.0KB, that
        // is 2048 / 1024.
        File hc14 = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "_hc/14");
        hc14.mkdirs();
        Files.write(new File(hc14, "seg.ts").toPath(), new byte[2048]);
        AppConfig.setToken("user-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySETContentActivity.class);
        MySETContentActivity activity = Robolectric.buildActivity(MySETContentActivity.class, intent).setup().get();
        idle(100);
        assertEquals("2.0KB", ((TextView) activity.findViewById(R.id.tv_set_cache_size)).getText().toString());

        activity.findViewById(R.id.layout_set_cache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation dialog asks whether to clear the cache before anything is deleted.
        assertEquals("确定要清除缓存？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        settleTaps();
        ask.findViewById(R.id.tv_confirm).performClick();
        // Clearing ends with a dialog that offers a restart, found by its tv_restart view.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_restart) != null));
        // The whole _hc directory goes, not only its 14 subfolder, and the label drops to 0.0B.
        assertFalse(hc14.getParentFile().exists());
        assertEquals("0.0B", ((TextView) activity.findViewById(R.id.tv_set_cache_size)).getText().toString());

        List<Object> posted = new ArrayList<>();
        // Subscribed before the logout tap so the LogoutEvent is captured; exactly one must
        // arrive.
        EventBus.getInstance().toObservable(LogoutEvent.class).subscribe(posted::add);
        settleTaps();
        activity.findViewById(R.id.tv_set_logout).performClick();
        settleTaps();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        idle(50);
        // Logout leaves an empty nickname and shows a toast saying the account was signed out.
        assertEquals("", AppConfig.getNickname());
        assertEquals(1, posted.size());
        assertEquals("已退出当前账号", ShadowToast.getTextOfLatestToast());

        settleTaps();
        activity.findViewById(R.id.iv_qsn).performClick();
        // Tapping the teen mode icon turns the flag on at once; the dialog says a restart is
        // needed for it to take effect.
        assertTrue(AppConfig.getIsQsn());
        Dialog qsn = ShadowDialog.getLatestDialog();
        assertEquals("青少年模式已开启，重启才能生效", ((TextView) qsn.findViewById(R.id.content)).getText().toString());

        // Four taps on the version label flip the flag once, so it ends opposite to its starting
        // value.
        boolean vpn = AppConfig.getLocalVpn();
        for (int i = 0; i < 4; i++) activity.findViewById(R.id.tv_version).performClick();
        assertEquals(!vpn, AppConfig.getLocalVpn());

        settleTaps();
        // Clears earlier started intents so getNextStartedActivity returns the start-up screen the
        // restart button opens.
        shadowOf(activity).clearNextStartedActivities();
        qsn.findViewById(R.id.tv_qsn_restart).performClick();
        assertEquals("com.welnetra.common.ui.start.StartUpActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
