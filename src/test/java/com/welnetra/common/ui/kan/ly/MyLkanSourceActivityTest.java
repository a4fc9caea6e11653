/*
 * Robolectric tests of the uploader video list screen. Each test starts the activity from an
 * intent carrying the uploader id, then polls with waitFor until the server's answers reach the
 * list. The first test reads the binding and view model, and checks the paging parameters in the
 * server's request log. The second test wraps the launch in AppTestSupport.answering, so every
 * answer carries code 500, and checks the failure views.
 */
package com.welnetra.common.ui.kan.ly;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyLkanSourceActivityTest {

    /**
     * Started by its intent for uploader 7 (23 videos in the seed, 20 a page): the name is the
     * title, the list holds that uploader's first page; load-more fetches page 2, then an empty
     * page 3 ends loading more.
     */
    @Test
    public void listsTheUploadersVideosAndLoadsMoreUntilNoMoreData() throws Exception {
        StubApiServer server = AppTestSupport.server();
        // Only requests logged after this point are checked at the end, so requests left in the
        // shared server's log by earlier tests do not count.
        int logged = server.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLkanSourceActivity.class)
                .putExtra("id", 7).putExtra("uploadHeadUrl", "").putExtra("uploadNickName", "影迷小王");
        ActivityController<MyLkanSourceActivity> controller =
                Robolectric.buildActivity(MyLkanSourceActivity.class, intent).setup();
        MyLkanSourceActivity activity = controller.get();
        RecyclerView list = activity.binding.recyclerView;

        // waitFor returns false on timeout rather than throwing, so it is wrapped in assertTrue to
        // make a timeout fail the test.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
        assertEquals("影迷小王", activity.binding.titleText.getText().toString());
        List<Integer> ids = new ArrayList<>();
        for (Object item : activity.viewModel.getItems()) ids.add(((MyLkanSourceItemViewModel) item).getEntity().getId());
        List<Integer> expected = new ArrayList<>();
        // The first page is ids 110 to 115 (6 items) followed by 201 to 214 (14 items): 6 + 14 =
        // 20, in server order.
        for (int id = 110; id <= 115; id++) expected.add(id);
        for (int id = 201; id <= 214; id++) expected.add(id);
        assertEquals(expected, ids);
        // The RecyclerView creates no child views until it is measured and laid out; measure(0, 0)
        // passes unspecified specs, and layout then gives it a 1080x1920 box.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("雾中追凶", ((TextView) list.getChildAt(0).findViewById(R.id.cell_name)).getText().toString());

        // autoLoadMore returns true when a load starts; page 2 adds the remaining 3 of the 23
        // videos, so 20 + 3 = 23.
        assertTrue(activity.binding.refreshLayout.autoLoadMore());
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 23));
        // This load asks for page 3, which comes back empty and sets the no-more-data flag.
        assertTrue(activity.binding.refreshLayout.autoLoadMore());
        assertTrue(waitFor(() -> activity.binding.refreshLayout.isNoMoreData()));
        // Once no more data is flagged, autoLoadMore refuses to start and returns false.
        assertFalse(activity.binding.refreshLayout.autoLoadMore());
        assertEquals(23, list.getAdapter().getItemCount());
        assertTrue(activity.binding.refreshLayout.autoRefresh()); // pulled down: page 1 again
        assertTrue(waitFor(() -> !activity.binding.refreshLayout.isRefreshing()));
        // A refresh replaces the list with page 1 rather than appending to it, and it clears the
        // no-more flag, as the accepted load-more below shows.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(activity.binding.refreshLayout.autoLoadMore());
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 23));

        List<String> pages = new ArrayList<>();
        for (StubApiServer.Request r : server.requests().subList(logged, server.requests().size())) {
            if (r.path().equals("/api/search/screen")) {
                assertEquals("7", r.params().get("upload_user_id"));
                pages.add(r.params().get("pn"));
            }
        }
        // Pages requested in order: 1 at start, 2 and 3 by load-more, 1 by the refresh, then 2
        // again.
        assertEquals(List.of("1", "2", "3", "1", "2"), pages);
        // Tearing the activity down keeps its pending work from running into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void anAnswerOtherThanOkEndsTheLoadAndOffersAReload() throws Exception {
        // try-with-resources closes the override even if an assertion fails, so later tests get
        // normal answers again.
        try (AutoCloseable busy = AppTestSupport.answering("{\"code\":500,\"message\":\"busy\",\"result\":null}")) {
            // Only the id extra is given here; the title and avatar extras are absent.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLkanSourceActivity.class).putExtra("id", 7);
            ActivityController<MyLkanSourceActivity> controller =
                    Robolectric.buildActivity(MyLkanSourceActivity.class, intent).setup();
            MyLkanSourceActivity activity = controller.get();
            assertTrue(waitFor(() -> activity.binding.errorView.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, activity.binding.loadingView.getVisibility());
            assertFalse(activity.binding.refreshLayout.isRefreshing());
            controller.pause().stop().destroy();
        }
    }
}
