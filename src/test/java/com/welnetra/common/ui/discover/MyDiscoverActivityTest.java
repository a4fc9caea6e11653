/*
 * Tests the search activity that shows hot words, suggestions and per-type result pages in a
 * ViewPager, against the stub server. setUp caches two hot words and builds the activity, and
 * submit types a word, taps the button and waits until the 全部 page, resourceType 0, shows rows.
 * page looks each fragment up by resourceType on every call, because the pager can remove a page
 * and create it again, so a stored reference could go stale. results reads titles from a list's
 * adapter items, and lastSearch picks the newest /api/search/result request so paging and keyword
 * params can be checked.
 */
package com.welnetra.common.ui.discover;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnetra.common.data.entry.mulu.HotSearchEntry;
import com.welnetra.common.ui.discover.neirong.MyDiscoverResultFragment;
import com.welnetra.common.ui.mulu.MuLuPageActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.cache.CacheUtil;
import app.core.lib.stack.ActivityStack;
import app.core.support.discover.SearchResultItem;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import stubs.server.StubApiServer;

/** The search page: hot words, suggestions while typing, results per type, "request this title", opening a result. */
@RunWith(RobolectricTestRunner.class)
public class MyDiscoverActivityTest {
    private StubApiServer server;
    private MyDiscoverActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        MuLuPageActivityTest.settleTaps();
        List<HotSearchEntry> hot = new ArrayList<>();
        for (String word : new String[] {"山海归途", "长街灯火"}) {
            HotSearchEntry entry = new HotSearchEntry();
            entry.setName(word);
            hot.add(entry);
        }
        CacheUtil.writeData("CACHE_HOT_SEARCH_SY", hot);
        activity = Robolectric.buildActivity(MyDiscoverActivity.class).setup().get();
        MuLuPageActivityTest.idle(100);
    }

    /**
     * A list with no adapter yet counts as empty, so polling can start before binding.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Titles come from the binding adapter's items, so rows need not be laid out to be read.
     */
    private static List<String> results(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.add(((SearchResultItem) ((BindingRecyclerViewAdapter<?>) list.getAdapter()).getAdapterItem(i)).getEntity().getVod_name());
        }
        return out;
    }

    /**
     * Returns null when no fragment of that type is in the FragmentManager, for example after the
     * pager removed it.
     */
    private MyDiscoverResultFragment page(int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDiscoverResultFragment && f.getArguments().getInt("resourceType") == type) {
                return (MyDiscoverResultFragment) f;
            }
        }
        return null;
    }

    /**
     * With text typed the button searches rather than closing; the wait's result is not asserted,
     * so callers check the rows themselves.
     */
    private void submit(String word) throws Exception {
        ((EditText) activity.findViewById(R.id.input_view)).setText(word);
        activity.findViewById(R.id.cancel_view).performClick();
        waitFor(() -> page(0) != null && page(0).getView() != null
                && count(page(0).getView().findViewById(R.id.recycler_view)) > 0);
    }

    @Test
    public void typingShowsSuggestionsAndClearingReturnsToTheHotWords() throws Exception {
        RecyclerView hot = activity.findViewById(R.id.hot_list);
        assertEquals(2, count(hot));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hot_layout).getVisibility());
        // With an empty field the button reads 取消, which the end of this test shows closes the
        // page.
        assertEquals("取消", ((TextView) activity.findViewById(R.id.cancel_view)).getText().toString());
        ((EditText) activity.findViewById(R.id.input_view)).setText("海");
        ((EditText) activity.findViewById(R.id.input_view)).setText("长"); // before 海's suggestions came
        RecyclerView extend = activity.findViewById(R.id.extend_list);
        // The wait's result is not asserted; the idle and the count check after it make sure a
        // late reply for 海 did not change the list.
        waitFor(() -> count(extend) == 2);
        MuLuPageActivityTest.idle(50);
        assertEquals(2, count(extend));
        assertEquals(View.VISIBLE, extend.getVisibility());
        // Suggestions take the hot words' place: the hot layout hides while the suggestion list
        // shows and the button becomes 搜索.
        assertEquals(View.GONE, activity.findViewById(R.id.hot_layout).getVisibility());
        assertEquals("搜索", ((TextView) activity.findViewById(R.id.cancel_view)).getText().toString());
        // Clearing the text brings the hot words back and hides the suggestions.
        activity.findViewById(R.id.clear_view).performClick();
        MuLuPageActivityTest.idle(50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hot_layout).getVisibility());
        assertEquals(View.GONE, extend.getVisibility());
        activity.findViewById(R.id.cancel_view).performClick(); // "取消" closes the page
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitShowsResultsPerTypeAndAnEmptyTypeOffersToRequestTheTitle() throws Exception {
        submit("长");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        // Each search gets five result pages, one per resourceType, with 0 as 全部.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(List.of("长街灯火", "风起长安"), results(page(0).getView().findViewById(R.id.recycler_view)));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1); // films: none holds 长
        waitFor(() -> page(1) != null && page(1).getView() != null
                && page(1).getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // Opening page 1 sends its own search request with type_pid 1, and its empty layout offers
        // the request button.
        assertEquals("1", server.requests().get(server.requests().size() - 1).params().get("type_pid"));
        shadowOf(activity).clearNextStartedActivities();
        // The request screen receives the keyword as content and flag 1.
        page(1).getView().findViewById(R.id.request_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.oneself.reflect.ReflectActivity", request.getComponent().getClassName());
        assertEquals("长", request.getStringExtra("content"));
        assertEquals(1, request.getIntExtra("flag", 0));
    }

    @Test
    public void aTabComesBackWithItsResultsAndANewSearchOrHotWordFillsEveryTab() throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        submit("海");
        pager.setCurrentItem(1);
        pager.setCurrentItem(2); // 电视剧: the 全部 page's view goes
        // Moving two pages away must remove the 全部 fragment, so page(0) returns null until it
        // comes back.
        assertTrue(waitFor(() -> page(0) == null)); // detached
        pager.setCurrentItem(0);
        // The recreated page must show the earlier search's rows rather than an empty list, with
        // its loading image hidden.
        assertTrue(waitFor(() -> page(0).getView() != null && count(page(0).getView().findViewById(R.id.recycler_view)) > 0));
        assertEquals(List.of("山海归途", "海底奇遇"), results(page(0).getView().findViewById(R.id.recycler_view)));
        assertEquals(View.GONE, page(0).getView().findViewById(R.id.loading_image).getVisibility());

        submit("长"); // a second search in the same page
        assertEquals(List.of("长街灯火", "风起长安"), results(page(0).getView().findViewById(R.id.recycler_view)));
        // A page first opened after the second search must show that search's results, so the new
        // keyword also reaches pages created later.
        pager.setCurrentItem(2); // 电视剧
        assertTrue(waitFor(() -> page(2) != null && page(2).getView() != null && count(page(2).getView().findViewById(R.id.recycler_view)) > 0));
        assertEquals(List.of("长街灯火", "风起长安"), results(page(2).getView().findViewById(R.id.recycler_view)));

        activity.findViewById(R.id.clear_view).performClick();
        MuLuPageActivityTest.idle(50);
        RecyclerView hot = activity.findViewById(R.id.hot_list);
        // Laid out at 720 by 1280 so the first hot word's view holder exists; tapping it searches
        // 山海归途.
        hot.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 720, 1280);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick(); // 山海归途
        // Both the 电影 page and the 全部 page must then show only 山海归途, replacing the 长 results in
        // every tab.
        pager.setCurrentItem(1); // 电影
        assertTrue(waitFor(() -> page(1) != null && page(1).getView() != null && count(page(1).getView().findViewById(R.id.recycler_view)) > 0));
        assertEquals(List.of("山海归途"), results(page(1).getView().findViewById(R.id.recycler_view)));
        pager.setCurrentItem(0);
        assertTrue(waitFor(() -> page(0).getView() != null && count(page(0).getView().findViewById(R.id.recycler_view)) > 0));
        assertEquals(List.of("山海归途"), results(page(0).getView().findViewById(R.id.recycler_view)));
    }

    @Test
    public void tappingAResultOpensItsScreenWithItsId() throws Exception {
        // Searching the exact title gives one row, which must open its detail screen with id 102.
        submit("夜航船");
        RecyclerView list = page(0).getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        shadowOf(activity).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));
    }

    @Test
    public void resultsLoadTheNextPageAtTheEndUntilNoMoreAndReloadPageOneOnPull() throws Exception {
        submit("夜"); // one page of results: page 2 is empty
        RecyclerView list = page(0).getView().findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = page(0).getView().findViewById(R.id.refresh_layout);
        assertEquals(3, count(list));
        // The first load more asks for pn 2, gets nothing and marks no more data; after that
        // autoLoadMore returns false and the list keeps its 3 rows.
        assertTrue(refresh.autoLoadMore());
        waitFor(refresh::isNoMoreData);
        assertEquals("2", lastSearch().params().get("pn"));
        assertFalse(refresh.autoLoadMore());
        assertEquals(3, count(list));
        // A pull refresh reloads pn 1 with the same kw, keeps 3 rows and clears no-more-data, so
        // autoLoadMore returns true again.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("1", lastSearch().params().get("pn"));
        assertEquals("夜", lastSearch().params().get("kw"));
        assertEquals(3, count(list));
        assertTrue(refresh.autoLoadMore());
    }

    private StubApiServer.Request lastSearch() {
        // reduce((a, b) -> b) keeps the last matching request; get() throws if none was sent.
        return server.requests().stream().filter(r -> r.path().equals("/api/search/result")).reduce((a, b) -> b).get();
    }

    @Test
    public void aBlankKeywordSearchesNothing() throws Exception {
        // Only requests recorded after this count are checked, so anything sent during setUp does
        // not count.
        int before = server.requests().size();
        EditText input = activity.findViewById(R.id.input_view);
        input.setText("");
        // An empty field submitted through the keyboard's search action must keep the result
        // layout hidden and send no /api/search/result request.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        MuLuPageActivityTest.idle(50);
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
        for (StubApiServer.Request r : server.requests().subList(before, server.requests().size())) {
            assertTrue(!r.path().equals("/api/search/result"));
        }
    }

    @Test
    public void tappingAHotWordSearchesIt() throws Exception {
        RecyclerView hot = activity.findViewById(R.id.hot_list);
        hot.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 720, 1280);
        // Position 1 is the second cached hot word; the tap fills the input with it and searches,
        // giving a single result.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick(); // 长街灯火
        waitFor(() -> page(0) != null && page(0).getView() != null
                && count(page(0).getView().findViewById(R.id.recycler_view)) > 0);
        assertEquals("长街灯火", ((EditText) activity.findViewById(R.id.input_view)).getText().toString());
        assertEquals(List.of("长街灯火"), results(page(0).getView().findViewById(R.id.recycler_view)));
    }
}
