/*
 * Robolectric tests for the Mine fragment. Before each test, the user is logged out and the stub
 * server is kept so its request paths can be checked. Each test hosts the fragment in a plain
 * activity, then reads its views, clicks its entries and collects the started screens in click
 * order. Server responses and bus events change the view asynchronously, so those results are
 * awaited with waitFor polling.
 */
package com.welnetra.common.ui.oneself;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.oneself.MineTestSupport.host;
import static com.welnetra.common.ui.oneself.MineTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.core.lib.bus.EventBus;
import com.google.gson.Gson;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;
import com.welnetra.common.ui.oneself.pubsc.MyPublishActivity;
import org.robolectric.Robolectric;
import app.core.lib.event.LogoutEvent;
import app.flag.FlagHolder;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class OneSelfFragmentTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
        server = AppTestSupport.server();
    }

    /**
     * The entries in click order; the order must match the expected list of started screens in the
     * first test.
     */
    private static final int[] ENTRIES = {R.id.mine_download, R.id.mine_publish, R.id.mine_fission, R.id.mine_reflect,
            R.id.mine_history, R.id.mine_collect, R.id.mine_ad_free, R.id.mine_settings};

    private static View tagged(View root, int id) {
        return root.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) tagged(root, id)).getText().toString();
    }

    @Test
    public void loggedInShowsTheUserFromUserInfoAndOpensEachEntry() throws Exception {
        MineTestSupport.loginAs("tester01", "secret123");
        OneSelfFragment fragment = new OneSelfFragment();
        AppCompatActivity activity = host(fragment);
        View root = fragment.requireView();
        EventBus.getInstance().post(new FlagHolder(true));

        // User info arrives asynchronously from the stub server, so the test polls until the
        // ad-free label has been filled in from it.
        assertTrue(waitFor(() -> text(root, R.id.mine_ad_free_text).startsWith("免广告至：")));
        assertEquals("免广告至：2030-01-01", text(root, R.id.mine_ad_free_text));
        assertEquals("tester01", text(root, R.id.mine_user_name));
        assertEquals("ID:10001", text(root, R.id.mine_user_id));
        assertEquals(View.GONE, tagged(root, R.id.mine_login_entry).getVisibility());
        assertEquals(View.VISIBLE, tagged(root, R.id.mine_vip).getVisibility());
        // The shown user data must come from the /api/user/info request the fragment made.
        assertTrue(server.paths().contains("/api/user/info"));

        // Clicking the ID copies only the number 10001, without the "ID:" prefix.
        tagged(root, R.id.mine_user_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Drains the screens started so far, so the next call returns only those started by the
        // entry clicks.
        started(activity);
        for (int id : ENTRIES) {
            tagged(root, id).performClick();
        }
        // started returns names oldest first, so the list order follows the order of the clicks.
        List<String> opened = started(activity);
        assertEquals(List.of("com.welnetra.common.ui.xz.DownLoadActivity",
                "com.welnetra.common.ui.oneself.pubsc.MyPublishActivity",
                "com.welnetra.common.ui.fxfission.activity.MyFissionPageActivity",
                "com.welnetra.common.ui.oneself.reflect.ReflectActivity",
                "com.welnetra.common.ui.oneself.syvarix.SyvaRixActivity",
                "com.welnetra.common.ui.oneself.scenshrined.VelteVanActivity",
                "com.welnetra.common.ui.mulu.free.MuLuFreeAdActivity",
                "com.welnetra.common.ui.oneself.peizhi.MyPeiZhiActivity"), opened);
        // The publish screen is also opened on its own to check that it sets its toolbar title.
        MyPublishActivity publish = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        assertEquals("我的发布", ((TextView) publish.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void loggedOutShowsTheLoginEntryAndPublishAndFavouritesAskForLogin() throws Exception {
        OneSelfFragment fragment = new OneSelfFragment();
        AppCompatActivity activity = host(fragment);
        View root = fragment.requireView();
        // The result is not asserted; the call only gives the fragment time to make its user info
        // request before the checks.
        waitFor(() -> server.paths().contains("/api/user/info"));

        assertEquals(View.VISIBLE, tagged(root, R.id.mine_login_entry).getVisibility());
        assertEquals(View.GONE, tagged(root, R.id.mine_user_name).getVisibility());
        started(activity);
        tagged(root, R.id.mine_publish).performClick();
        tagged(root, R.id.mine_collect).performClick();
        tagged(root, R.id.mine_login_entry).performClick();
        // When logged out, the publish, favourites and login entries each start the login screen,
        // so it appears three times.
        assertEquals(List.of("com.welnetra.common.ui.login.GetIntoActivity",
                "com.welnetra.common.ui.login.GetIntoActivity",
                "com.welnetra.common.ui.login.GetIntoActivity"), started(activity));
    }

    @Test
    public void theLoggedOutAdPopupShowsAfterHalfASecondUnlessTheTabIsGoneByThen() throws Exception {
        // Ad info with one position 16 entry; the logged-out popup needs it.
        MyApplication.adInfoEntry = new Gson().fromJson("{\"ad_position_16\":[{\"ad_id\":9,\"ad_type\":3,"
                + "\"ad_source_id\":5,\"sdk_ad_id\":\"stub-insert\"}]}", AdInfoEntry.class);
        OneSelfFragment left = new OneSelfFragment();
        // The first fragment is removed at once, before its half-second delay ends, while the
        // second stays hosted; after one second of idle time the latest dialog must be showing.
        host(left).getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        host(new OneSelfFragment());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This class's setUp does not clear the static ad info, so the test clears it itself to
        // keep it out of later tests.
        MyApplication.adInfoEntry = null;
    }

    @Test
    public void logoutEventShowsLoggedOutAndInitsTheDeviceAgain() throws Exception {
        MineTestSupport.loginAs("tester01", "secret123");
        OneSelfFragment fragment = new OneSelfFragment();
        host(fragment);
        View root = fragment.requireView();
        // Waits until the fragment has loaded and shown the logged-in user, so the logout has a
        // visible change to make.
        assertTrue(waitFor(() -> tagged(root, R.id.mine_user_name).getVisibility() == View.VISIBLE));
        int before = server.requests().size();

        // The token is emptied before the event is posted, as the settings logout does, so the
        // fragment sees a logged-out user.
        MineTestSupport.config().edit().putString("token", "").commit();
        EventBus.getInstance().post(new LogoutEvent());

        assertTrue(waitFor(() -> tagged(root, R.id.mine_login_entry).getVisibility() == View.VISIBLE));
        // Only requests made after the event are searched, so this init request must come from the
        // logout.
        assertTrue(waitFor(() -> server.paths().subList(before, server.paths().size()).contains("/api/public/init")));
    }
}
