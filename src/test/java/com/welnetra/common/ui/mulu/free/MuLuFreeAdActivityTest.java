/*
 * Robolectric tests for the ad-free page. Before each test, stored config and the app-wide ad info
 * are reset. Each page is opened through a full setup lifecycle, and its list rows and labels are
 * read back as strings. The reward test waits for ad info to load from the stub server, clicks the
 * first row and closes the ad dialog. It then checks the stored watched count, the labels, the
 * toast and the ad reports the server received after the click.
 */
package com.welnetra.common.ui.mulu.free;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.oneself.MineTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.ui.oneself.MineTestSupport;
import com.welnetra.common.ui.oneself.OneSelfFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.lib.config.AppConfig;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MuLuFreeAdActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        // reset clears the "app_config" preferences and finishes open screens, so the watched
        // count and ad state left by an earlier test never leak in.
        MineTestSupport.reset();
        // The ad info is a static on the application and outlives a single test, so it is cleared
        // here; the reward test can then wait for a fresh load.
        MyApplication.adInfoEntry = null;
        server = AppTestSupport.server();
    }

    private static MuLuFreeAdActivity open() {
        // setup() drives create, start and resume, so the page's views and list adapter exist when
        // the tests read them.
        return Robolectric.buildActivity(MuLuFreeAdActivity.class).setup().get();
    }

    private static List<String> rows(MuLuFreeAdActivity page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // A RecyclerView in a test has no laid-out children until it is measured and laid out;
        // without this, getChildCount would be 0 and the returned list empty. The 1080x1920 size
        // leaves room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view)).getText().toString());
        }
        return out;
    }

    private static String text(MuLuFreeAdActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theMineTabOpensTheAdFreePage() {
        OneSelfFragment mine = new OneSelfFragment();
        android.app.Activity host = MineTestSupport.host(mine);
        mine.requireView().findViewById(R.id.mine_ad_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MuLuFreeAdActivity.class.getName(), MineTestSupport.started(host).get(0));
    }

    @Test
    public void thePageShowsOneRowPerDailyAdAndTheProgress() {
        // One ad already watched, so the progress label ends in (1/3) and the status is not yet
        // done.
        config().edit().putInt("free_ad_watched", 1).commit();
        MuLuFreeAdActivity page = open();
        assertEquals(List.of("第1个视频广告", "第2个视频广告", "第3个视频广告"), rows(page));
        assertEquals("每日观看3个视频广告后，免除当日全部位置的广告(1/3)", text(page, R.id.progress_text));
        assertEquals("未完成", text(page, R.id.status_text));
    }

    @Test
    public void watchingTheLastRewardAdMakesTheDayAdFreeAndReportsTheAd() throws Exception {
        // Two ads already watched, so one more makes three of three; ad_state is also set to 2
        // before the page opens.
        config().edit().putInt("free_ad_watched", 2).putInt("ad_state", 2).commit();
        MuLuFreeAdActivity page = open();
        // The row click needs the position 12 ad from the app-wide ad info, which the page loads
        // asynchronously, so the test polls until it is present.
        assertTrue(waitFor(() -> MyApplication.adInfoEntry != null && MyApplication.adInfoEntry.getAd_position_12() != null));
        // Called only for its layout side effect, so that getChildAt(0) below returns a row.
        rows(page);
        // The count of reports received so far, so that only the reports caused by this click are
        // checked later.
        int before = server.adReports().size();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ad.findViewById(android.R.id.content);
        View close = null;
        // The ad is shown as a dialog; its close control is found among the touchable views by its
        // text. If several match, the last one wins.
        for (View v : box.getTouchables()) {
            if (v instanceof TextView && "关闭".contentEquals(((TextView) v).getText())) close = v;
        }
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 2 stored before opening plus the one just watched gives 3.
        assertEquals(3, AppConfig.getWatchedCount());
        assertTrue(AppConfig.isAllAdFree());
        assertEquals("已完成", text(page, R.id.status_text));
        assertEquals("每日观看3个视频广告后，免除当日全部位置的广告(3/3)", text(page, R.id.progress_text));
        assertEquals("可以享全天免广告特权", ShadowToast.getTextOfLatestToast());
        // Reports reach the server asynchronously, so the test polls until at least three new ones
        // have arrived.
        assertTrue(waitFor(() -> server.adReports().size() >= before + 3));
        List<String> types = new ArrayList<>();
        for (Map<String, String> r : server.adReports().subList(before, server.adReports().size())) {
            assertEquals("12", r.get("ad_position"));
            assertEquals("30", r.get("ad_id"));
            types.add(r.get("log_type"));
        }
        // The three new reports must arrive in this exact log_type order, all for position 12 and
        // ad 30.
        assertEquals(List.of("4", "2", "5"), types);
    }
}
