/*
 * Robolectric tests drive the feedback screen and its records list against the stub API server.
 * setUp resets app state, logs in and commits four comma-separated feedback tags to the config, so
 * the screen renders four tag views. Each test opens the screen with a "flag" extra, acts on
 * views, and then checks toasts, the requests the server recorded, uploaded bytes or the records
 * list. The order inside the first test matters: picking and uploading the picture happens before
 * the text is entered and the form is submitted, and the records screen is opened from the
 * finished feedback screen.
 */
package com.welnetra.common.ui.oneself;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.ui.oneself.reflect.ReflectActivity;
import com.welnetra.common.ui.oneself.reflect.ReflectRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.lib.bus.EventBus;
import app.flag.FlagHolder;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReflectActivityTest {
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.reset();
        server = AppTestSupport.server();
        MineTestSupport.loginAs("tester02", "secret456");
        // commit() writes synchronously, so the tag list is stored before any test builds the
        // activity that renders it.
        MineTestSupport.config().edit().putString("feedback_tags", "播放卡顿,无法播放,画面模糊,其他").commit();
    }

    /**
     * The "flag" extra picks the tag that starts selected: with 2, index 2 is selected, and with
     * 0, index 0 is selected.
     */
    private static ReflectActivity open(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReflectActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(ReflectActivity.class, intent).setup().get();
    }

    private static List<TextView> tags(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.reflect_tags);
        List<TextView> tags = new ArrayList<>();
        // getChildCount counts only the child views the RecyclerView has attached, so this returns
        // the rendered tags, not the adapter's size.
        for (int i = 0; i < list.getChildCount(); i++) tags.add((TextView) list.getChildAt(i));
        return tags;
    }

    @Test
    public void feedbackWithAPictureIsSentStoredAndListedInTheRecords() throws Exception {
        ReflectActivity screen = open(2);
        List<TextView> tags = tags(screen);
        assertEquals(4, tags.size());
        assertTrue(tags.get(2).isSelected());
        tags.get(0).performClick();
        // Runs the tasks posted by the click, so the selection change is applied before it is
        // asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(tags.get(0).isSelected());
        assertFalse(tags.get(2).isSelected());

        screen.findViewById(R.id.add_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] picture = {1, 2, 3, 4, 5, 6, 7, 8};
        Uri uri = Uri.parse("content://media/external/images/7");
        // Registers the bytes under the URI, so that when the screen reads this URI through its
        // content resolver it gets these eight bytes; receiveResult then hands the URI back as if
        // the picker had returned it.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload finishes asynchronously, so the test polls until the success toast ("图片上传成功")
        // appears.
        assertTrue(waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_preview).getVisibility());

        ((TextView) screen.findViewById(R.id.content)).setText("播放到一半总是卡住");
        ShadowLooper.idleMainLooper();
        // The counter reads length/200: the text just set has 9 characters, giving "9/200".
        assertEquals("9/200", ((TextView) screen.findViewById(R.id.reflect_count)).getText().toString());
        screen.findViewById(R.id.reflect_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // reduce keeps the last matching request, and get() fails the test if the feedback
        // endpoint was never called.
        StubApiServer.Request sent = server.requests().stream()
                .filter(r -> r.path().equals("/api/public/feedback")).reduce((a, b) -> b).get();
        assertEquals("1", sent.params().get("type"));
        assertEquals("播放卡顿", sent.params().get("tags"));
        assertEquals("播放到一半总是卡住", sent.params().get("content"));
        // The "imgs" parameter is the key under which the stub server stored the upload; the
        // stored bytes must equal the picked picture.
        assertNotNull(server.upload(sent.params().get("imgs")));
        assertArrayEquals(picture, server.upload(sent.params().get("imgs")).bytes());

        screen.findViewById(R.id.toolbar_right).performClick();
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReflectRecordActivity.class.getName(), records.getComponent().getClassName());
        // The final check subscribes to the sticky stream and expects exactly one true flag, so
        // this is the only FlagHolder the test expects that subscription to see.
        EventBus.getInstance().post(new FlagHolder(true));
        ReflectRecordActivity list = Robolectric.buildActivity(ReflectRecordActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.record_list);
        // The records load asynchronously; two rows are expected, and the row at index 1 carries
        // the feedback submitted above.
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        assertEquals("播放到一半总是卡住", ((TextView) rows.getChildAt(1).findViewById(R.id.record_content)).getText().toString());
        assertEquals("播放卡顿", ((TextView) rows.getChildAt(1).findViewById(R.id.record_tags)).getText().toString());
        // Running the refresh command keeps the count at 2, so a reload replaces the rows rather
        // than appending to them.
        list.getViewModel().getRefreshCommand().execute();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getViewModel().getItems().size());
        List<Boolean> vip = new ArrayList<>();
        EventBus.getInstance().toObservableSticky(FlagHolder.class).subscribe(f -> vip.add(f.getFlag()));
        assertEquals(List.of(true), vip);
    }

    @Test
    public void contentUnderSixCharactersAfterTrimmingIsRefusedAndNotSent() {
        ReflectActivity screen = open(0);
        assertTrue(tags(screen).get(0).isSelected());
        int before = server.requests().size();

        ((TextView) screen.findViewById(R.id.content)).setText("   ");
        screen.findViewById(R.id.reflect_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.content)).setText("  卡住了一下  ");
        screen.findViewById(R.id.reflect_submit).performClick();
        assertEquals("至少输入6个字", ShadowToast.getTextOfLatestToast());

        // An unchanged request count proves that neither refused submit reached the server, and
        // the screen stays open.
        assertEquals(before, server.requests().size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aKeywordHandedOnAsContentFillsTheText() {
        // A "content" extra prefills the text box, and its three characters give "3/200".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReflectActivity.class)
                .putExtra("flag", 1).putExtra("content", "夜航船");
        ReflectActivity screen = Robolectric.buildActivity(ReflectActivity.class, intent).setup().get();
        assertEquals("夜航船", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        assertEquals("3/200", ((TextView) screen.findViewById(R.id.reflect_count)).getText().toString());
    }

    @Test
    public void noFeedbackRecordsShowTheEmptyState() throws Exception {
        // Resets again and logs in as a different account, for which the records screen is
        // expected to show its empty view and hide the list.
        MineTestSupport.reset();
        MineTestSupport.loginAs("tester01", "secret123");
        ReflectRecordActivity list = Robolectric.buildActivity(ReflectRecordActivity.class).setup().get();
        assertTrue(waitFor(() -> list.findViewById(R.id.record_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.findViewById(R.id.record_list).getVisibility());
    }
}
