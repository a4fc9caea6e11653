/*
 * Robolectric tests of the registration screen. setUp opens a fresh screen before each test, and
 * the submit helper drives it: it fills the three fields, taps submit, runs the main looper and
 * returns the toast it produced. The tests cover a successful sign-up, the local checks that
 * reject input before any request is made, and the server's answer for an account that already
 * exists.
 */
package com.welnetra.common.ui.login;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.oneself.MineTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welnetra.common.ui.oneself.MineTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class GetRegisterIntoActivityTest {
    private StubApiServer server;
    private GetRegisterIntoActivity screen;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
        server = AppTestSupport.server();
        screen = Robolectric.buildActivity(GetRegisterIntoActivity.class).setup().get();
    }

    /**
     * ShadowToast is reset before the tap, so the returned text is this tap's toast or null, never
     * a toast left from an earlier call.
     */
    private String submit(String account, String password, String confirm) {
        ((TextView) screen.findViewById(R.id.account)).setText(account);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
        ((TextView) screen.findViewById(R.id.confirm_password)).setText(confirm);
        ShadowToast.reset();
        screen.findViewById(R.id.register_submit).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aGoodRegistrationCreatesTheAccountAndLogsIn() throws Exception {
        // nanoTime % 100000 adds up to five digits, so each run registers an account the server
        // has not seen; the "newuser" prefix alone already meets the six-character minimum.
        String account = "newuser" + System.nanoTime() % 100000;
        submit(account, "pass1234", "pass1234");

        assertTrue(waitFor(screen::isFinishing));
        assertEquals(1, config().getInt("login_status", 0));
        assertTrue(config().getString("token", "").startsWith("tok-"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/api/public/register")
                && account.equals(r.params().get("account")) && "pass1234".equals(r.params().get("password"))));
    }

    @Test
    public void theChecksStopAtTheFirstFailureAndSendNothing() {
        int before = server.requests().size();
        assertEquals("用户名不能为空", submit("", "pass1234", "pass1234"));
        assertEquals("密码不能为空", submit("someone", "", "pass1234"));
        assertEquals("密码不能为空", submit("someone", "pass1234", ""));
        assertEquals("用户名至少6位", submit("abc", "pass1234", "pass1234"));
        assertEquals("密码至少为6位", submit("someone", "12345", "12345"));
        assertEquals("用户名格式不正确", submit("some one", "pass1234", "pass1234"));
        assertEquals("前后密码输入不一致", submit("someone", "pass1234", "pass4321"));
        // The request log has not grown, so no failed check reached the network.
        assertEquals(before, server.requests().size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAccountThatExistsShowsTheServersMessage() throws Exception {
        // "tester01" is already registered on the test server, so the server rejects the account.
        submit("tester01", "secret123", "secret123");
        assertTrue(waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, config().getInt("login_status", 0));
    }
}
