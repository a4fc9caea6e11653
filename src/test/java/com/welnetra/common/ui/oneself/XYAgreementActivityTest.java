/*
 * Robolectric tests cover the screen that shows agreement and help pages in a WebView. The first
 * test starts from the login screen's two links and opens each resulting intent. It checks the
 * toolbar title and the asset URL the WebView loaded, and it reads that asset to check the file
 * has the matching heading. The second test builds the intent directly with flag 4 and a
 * "type_url" extra and expects that URL to load.
 */
package com.welnetra.common.ui.oneself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnetra.common.ui.login.GetIntoActivity;
import com.welnetra.common.ui.oneself.xy.XYAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cn.www.jiguang.R;

@RunWith(RobolectricTestRunner.class)
public class XYAgreementActivityTest {
    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
    }

    private static XYAgreementActivity open(Intent intent) {
        return Robolectric.buildActivity(XYAgreementActivity.class, intent).setup().get();
    }

    /**
     * Reads the whole asset as UTF-8 text; try-with-resources closes the stream.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theLoginScreensLinksOpenTheUserAgreementAndThePrivacyPolicy() throws Exception {
        GetIntoActivity login = Robolectric.buildActivity(GetIntoActivity.class).setup().get();
        // Agreement is clicked first and privacy second, yet the privacy intent is read first, so
        // the test relies on started intents being returned newest first.
        login.findViewById(R.id.login_user_agreement).performClick();
        login.findViewById(R.id.login_privacy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        Intent agreement = shadowOf(login).getNextStartedActivity();

        XYAgreementActivity page = open(agreement);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/lt_user_agreement.html", url);
        assertTrue(asset("lt_user_agreement.html").contains("用户协议"));

        page = open(privacy);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/lt_user_policy.html", url);
        assertTrue(asset("lt_user_policy.html").contains("隐私政策"));
    }

    @Test
    public void theFaqOpensTheUrlItIsGiven() {
        // With flag 4 the title is "常见问题" (FAQ), and the page loads the "type_url" extra as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XYAgreementActivity.class)
                .putExtra("flag", 4).putExtra("type_url", "https://example.org/faq.html");
        XYAgreementActivity page = open(intent);
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://example.org/faq.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
