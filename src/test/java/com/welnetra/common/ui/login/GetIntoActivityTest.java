/*
 * Robolectric tests of the login screen against the shared test server. setUp resets the saved
 * user state through MineTestSupport before each test. The first test hosts the Mine page, logs in
 * through the form, and checks three things: the request parameters, the values saved in config(),
 * and the Mine page updating on its own. The second test checks that a rejected password shows the
 * server's message as a toast and saves nothing.
 */
package com.welnetra.common.ui.login;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.oneself.MineTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnetra.common.ui.oneself.MineTestSupport;
import com.welnetra.common.ui.oneself.OneSelfFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class GetIntoActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        // Resetting first means login_status starts at 0, so the checks of stored values see only
        // what this test wrote.
        MineTestSupport.reset();
        server = AppTestSupport.server();
    }

    @Test
    public void loginStoresTheUserClosesTheScreenAndRefreshesMine() throws Exception {
        // The Mine page is shown before logging in, so the test also proves that an
        // already-visible page picks up the login.
        OneSelfFragment mine = new OneSelfFragment();
        MineTestSupport.host(mine);
        View mineRoot = mine.requireView();
        assertEquals(View.VISIBLE, mineRoot.findViewById(R.id.mine_login_entry).getVisibility());

        GetIntoActivity login = Robolectric.buildActivity(GetIntoActivity.class).setup().get();
        Button submit = login.findViewById(R.id.submit_button);
        // The submit button stays disabled until both the username and the password fields have
        // text.
        assertFalse(submit.isEnabled());
        ((TextView) login.findViewById(R.id.username)).setText("tester01");
        assertFalse(submit.isEnabled());
        ((TextView) login.findViewById(R.id.password)).setText("secret123");
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertTrue(waitFor(login::isFinishing));
        // reduce((a, b) -> b) keeps the last login request in the shared log; get() throws if no
        // login request was sent at all.
        StubApiServer.Request sent = server.requests().stream()
                .filter(r -> r.path().equals("/api/public/login")).reduce((a, b) -> b).get();
        assertEquals("tester01", sent.params().get("account"));
        assertEquals("secret123", sent.params().get("password"));
        // After a successful login, app config holds login_status 1, user_id 10001 and a token
        // prefixed "tok-".
        assertEquals(1, config().getInt("login_status", 0));
        assertEquals(10001, config().getInt("user_id", 0));
        assertTrue(config().getString("token", "").startsWith("tok-"));
        // The Mine page refreshes asynchronously after the login, so its name field is polled
        // rather than read at once.
        assertTrue(waitFor(() -> ((TextView) mineRoot.findViewById(R.id.mine_user_name)).getText().toString().equals("tester01")));
        assertEquals("ID:10001", ((TextView) mineRoot.findViewById(R.id.mine_user_id)).getText().toString());
        assertEquals(View.GONE, mineRoot.findViewById(R.id.mine_login_entry).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        GetIntoActivity login = Robolectric.buildActivity(GetIntoActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText("tester01");
        ((TextView) login.findViewById(R.id.password)).setText("wrong-one");
        login.findViewById(R.id.submit_button).performClick();

        // The toast shows the server's message text, not a message of the app's own.
        assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertEquals(0, config().getInt("login_status", 0));
    }
}
