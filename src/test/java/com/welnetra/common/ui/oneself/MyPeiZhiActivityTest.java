/*
 * Robolectric tests for the settings screen. Before each test, the user is logged out, open
 * screens are cleared and the stub server is kept for request counts. Each test opens the screen
 * and drives it by clicks on its views and dialogs. Preference values, toasts, dialog texts and
 * started intents are then checked. Work that finishes asynchronously, such as deleting files,
 * updating the UI after logout or sending the init request, is awaited with waitFor polling rather
 * than asserted at once.
 */
package com.welnetra.common.ui.oneself;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.oneself.MineTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnetra.common.ui.oneself.peizhi.MyPeiZhiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.lib.bus.EventBus;
import app.core.lib.event.LogoutEvent;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyPeiZhiActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
        server = AppTestSupport.server();
    }

    private static MyPeiZhiActivity open() {
        return Robolectric.buildActivity(MyPeiZhiActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutClearsTheUserPostsLogoutAndMineInitsTheDeviceAgain() throws Exception {
        // Logs in against the stub server and writes the token and login_status into "app_config",
        // as the login screen does.
        MineTestSupport.loginAs("tester01", "secret123");
        OneSelfFragment mine = new OneSelfFragment();
        // The Mine fragment is hosted as well, so the test can see that it also switches to the
        // logged-out view.
        MineTestSupport.host(mine);
        View mineRoot = mine.requireView();
        AtomicInteger logouts = new AtomicInteger();
        // Counts every LogoutEvent posted on the bus; the logout confirm must post exactly one.
        EventBus.getInstance().toObservable(LogoutEvent.class).subscribe(e -> logouts.incrementAndGet());
        MyPeiZhiActivity settings = open();
        // Requests already made, including any init request sent while the fragment started, are
        // excluded from the later path check by this index.
        int before = server.requests().size();

        settings.findViewById(R.id.settings_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.logout_confirm).performClick();

        assertEquals(1, logouts.get());
        assertFalse(dialog.isShowing());
        assertEquals("已退出当前账号", ShadowToast.getTextOfLatestToast());
        // A null default is passed, so getting "" shows the token was overwritten with an empty
        // string rather than removed.
        assertEquals("", config().getString("token", null));
        // The -1 default proves that login_status was written as 0, not merely left unset.
        assertEquals(0, config().getInt("login_status", -1));
        assertTrue(waitFor(() -> settings.findViewById(R.id.settings_logout).getVisibility() == View.GONE));
        assertTrue(waitFor(() -> mineRoot.findViewById(R.id.mine_login_entry).getVisibility() == View.VISIBLE));
        // Only paths requested after the logout are searched, so the init request must come from
        // the logout itself.
        assertTrue(waitFor(() -> server.paths().subList(before, server.paths().size()).contains("/api/public/init")));
    }

    @Test
    public void clearingTheCacheDeletesTheCacheFoldersAndShowsTheDoneDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cache folder checked by the screen is "_hc" under the app's external files
        // directory.
        File hc = new File(app.getExternalFilesDir(""), "_hc");
        File video = new File(hc, "14/part.ts");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[4096]);
        Files.write(new File(hc, "index.m3u8").toPath(), new byte[100]);
        MyPeiZhiActivity settings = open();
        // The two files hold 4096 + 100 = 4196 bytes, and 4196 / 1024 ≈ 4.098, which is shown with
        // one decimal as "4.1KB".
        assertEquals("4.1KB", text(settings.getWindow().getDecorView(), R.id.settings_cache_size));

        settings.findViewById(R.id.settings_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要清除缓存？", text(confirm.getWindow().getDecorView(), R.id.title_text));
        confirm.findViewById(R.id.confirm_button).performClick();
        // Confirming must dismiss the question dialog before the deletion starts.
        assertFalse(confirm.isShowing());

        // The folder is deleted asynchronously, so the test polls until it is gone.
        assertTrue(waitFor(() -> !hc.exists()));
        // The done dialog is recognised by its dialog_close view, since the confirm dialog lacks
        // one.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close) != null));
        // With the folder gone the size is 0, which is shown as "0.0B".
        assertEquals("0.0B", text(settings.getWindow().getDecorView(), R.id.settings_cache_size));
    }

    @Test
    public void theTeenModeSwitchStoresTheModeAndAsksForARestart() {
        MyPeiZhiActivity settings = open();
        // The first click switches the mode on, stores "qsn" as true and shows the restart dialog.
        settings.findViewById(R.id.qsn_switch).performClick();

        assertTrue(config().getBoolean("qsn", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("青少年模式已开启，重启才能生效", text(dialog.getWindow().getDecorView(), R.id.tv_qsn_message));
        dialog.findViewById(R.id.qsn_later).performClick();
        assertFalse(dialog.isShowing());

        // The second click switches the mode off; the true default in the check below proves false
        // was stored. The message is read from the first dialog object, so the screen must reuse
        // that same dialog and update its text.
        settings.findViewById(R.id.qsn_switch).performClick();
        assertFalse(config().getBoolean("qsn", true));
        assertEquals("青少年模式已关闭，重启才能生效", text(dialog.getWindow().getDecorView(), R.id.tv_qsn_message));
        dialog.findViewById(R.id.qsn_restart).performClick();
        // The restart button starts the start-up screen with FLAG_ACTIVITY_CLEAR_TASK set and
        // finishes the settings screen.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.start.StartUpActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void fourQuickTapsOnTheTitleToggleTheLocalVpnFlagAndOnTheVersionShowTheCounts() {
        MyPeiZhiActivity settings = open();
        // a device has been up for longer than the 3 s window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View title = settings.findViewById(R.id.tv_actionbar_title_middle);
        // Three quick taps leave the flag unset; the fourth, still inside the window, switches it
        // on and shows a toast.
        for (int i = 0; i < 3; i++) title.performClick();
        assertFalse(config().getBoolean("local_vpn", false));
        title.performClick();
        assertTrue(config().getBoolean("local_vpn", false));
        assertEquals("防抓包已开启", ShadowToast.getTextOfLatestToast());

        View version = settings.findViewById(R.id.settings_version);
        // Four quick taps on the version row show a toast with the download count, which is 0 on a
        // fresh install.
        for (int i = 0; i < 4; i++) version.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("下载次数：0"));
    }

    @Test
    public void openingTheSettingsOfflineShowsTheNetworkDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        // The screen checks the network while it opens and shows an alert dialog with the network
        // message.
        assertNotEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("网络不可用，请检查网络设置",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
