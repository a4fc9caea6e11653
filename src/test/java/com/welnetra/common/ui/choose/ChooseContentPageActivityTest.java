/*
 * Tests the filter activity against the stub server: setUp builds it and waits for the first
 * channel's three results, and each test taps chips, the refresh layout or rows and reads the
 * outcome back. cell measures and lays out a list at a fixed 4000 by 2000 size so the view holder
 * for a position exists before it is tapped. results reads titles from the adapter's item models,
 * lastScreen finds the newest /api/search/screen request so its params show which filters were
 * sent, and title idles 50 ms so pending work runs before the title text is read.
 */
package com.welnetra.common.ui.choose;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnetra.common.ui.choose.activity.ChooseContentPageActivity;
import com.welnetra.common.ui.choose.activity.ChooseContentPageViewModel;
import com.welnetra.common.ui.mulu.MuLuPageActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.base.item.ChooseContentResultItemModel;
import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import stubs.server.StubApiServer;

/** The filter page opened by its intent: channels, chips, filtered results, paging, search and opening a row. */
@RunWith(RobolectricTestRunner.class)
public class ChooseContentPageActivityTest {
    private StubApiServer server;
    private ChooseContentPageActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        MuLuPageActivityTest.settleTaps();
        activity = Robolectric.buildActivity(ChooseContentPageActivity.class).setup().get();
        // Three rows are the first channel's first page; the wait's result is not asserted, so any
        // failure shows in the tests' own checks.
        waitFor(() -> count(R.id.result_list) == 3);
    }

    private int count(int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * An unlaid RecyclerView has no bound holders, so findViewHolderForAdapterPosition would
     * return null; the large exact size binds every row of these short lists, while a position
     * outside the list would still give null and throw.
     */
    private View cell(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> results() {
        RecyclerView list = activity.findViewById(R.id.result_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(R.id.result_list); i++) {
            out.add(((ChooseContentResultItemModel) ((BindingRecyclerViewAdapter<?>) list.getAdapter()).getAdapterItem(i)).getEntity().getVod_name());
        }
        return out;
    }

    private String title() {
        MuLuPageActivityTest.idle(50);
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    private StubApiServer.Request lastScreen() {
        List<StubApiServer.Request> all = server.requests();
        // Walks from the end so the most recent screen request is returned; null when none was
        // sent.
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path().equals("/api/search/screen")) return all.get(i);
        return null;
    }

    @Test
    public void channelsShowAsTabsWithTheirChipsAndTheFirstChannelsResults() throws Exception {
        assertEquals(4, count(R.id.channel_list));
        assertEquals(4, count(R.id.type_list));
        assertEquals(6, count(R.id.area_list));
        assertEquals(6, count(R.id.year_list));
        assertEquals(3, count(R.id.sort_list));
        assertEquals(List.of("山海归途", "夜航船", "雾中追凶"), results());
        assertTrue(activity.viewModel.getContentVisible().get());
        // With no chip chosen the title is only the channel name.
        assertEquals("电影", title());
    }

    @Test
    public void chipsFilterTheResultsAndTheTitleNamesTheChoice() throws Exception {
        // Picking 韩国 narrows the results to one title, appends the choice to the title and sends
        // area 韩国 with the channel's type_id 1.
        cell(R.id.area_list, 3).performClick(); // 韩国
        waitFor(() -> results().equals(List.of("雾中追凶")));
        assertEquals("电影 韩国", title());
        assertEquals("韩国", lastScreen().params().get("area"));
        assertEquals("1", lastScreen().params().get("type_id"));
        // Switching channel drops the earlier area filter: the next request sends an empty area
        // and the title shows only the channel.
        cell(R.id.channel_list, 1).performClick(); // 电视剧: its chips, no filters
        waitFor(() -> results().equals(List.of("长街灯火", "北城往事", "风起长安")));
        assertEquals("电视剧", title());
        assertEquals("", lastScreen().params().get("area"));
        assertEquals(4, count(R.id.type_list));
        cell(R.id.type_list, 1).performClick(); // 古装
        waitFor(() -> results().equals(List.of("长街灯火", "风起长安")));
        assertEquals("电视剧 古装", title());
    }

    @Test
    public void loadMoreAddsTheNextPageUntilNoneIsLeft() throws Exception {
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // The first load adds page 2, growing the list from 3 to 5 with pn 2; the second finds
        // nothing and sets no-more-data, leaving 5; refresh then reloads pn 1 and the list returns
        // to 3.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(R.id.result_list) == 5);
        assertEquals("2", lastScreen().params().get("pn"));
        assertTrue(refresh.autoLoadMore());
        waitFor(refresh::isNoMoreData);
        assertEquals(5, count(R.id.result_list));
        assertTrue(refresh.autoRefresh());
        waitFor(() -> count(R.id.result_list) == 3);
        assertEquals("1", lastScreen().params().get("pn"));
    }

    @Test
    public void afterAChoiceWithNoResultLoadMoreWorksForTheNextChoice() throws Exception {
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        cell(R.id.area_list, 2).performClick(); // 香港
        assertTrue(waitFor(() -> results().equals(List.of("夜航船"))));
        // 2022 together with 香港 matches nothing, so the empty view must show.
        cell(R.id.year_list, 3).performClick(); // 2022: none
        assertTrue(waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        cell(R.id.channel_list, 1).performClick(); // 电视剧: two pages
        assertTrue(waitFor(() -> results().equals(List.of("长街灯火", "北城往事", "风起长安"))));
        // Load more must still work for the new channel after the empty result, sending pn 2 and
        // adding 一夜逆袭 as the fourth row.
        assertTrue(refresh.autoLoadMore());
        assertTrue(waitFor(() -> count(R.id.result_list) == 4));
        assertEquals("2", lastScreen().params().get("pn"));
        assertEquals("一夜逆袭", results().get(3));
    }

    @Test
    public void searchOpensTheSearchPageAndARowOpensItsVideo() throws Exception {
        // Clears earlier intents so the next started activity is the one the search button opens.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.search_button).performClick();
        assertEquals("com.welnetra.common.ui.discover.MyDiscoverActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row index 1 is 夜航船, which must open the detail screen with id 102.
        cell(R.id.result_list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));
    }

    @Test
    public void filtersCombineAndRetryStartsOverWithoutThem() throws Exception {
        cell(R.id.year_list, 2).performClick(); // 2023
        waitFor(() -> results().equals(List.of("山海归途", "雾中追凶")));
        // Sorting by score keeps the same two titles in the same order, so the wait also checks
        // that the request carried sort 评分.
        cell(R.id.sort_list, 2).performClick(); // 评分: best score first
        waitFor(() -> results().equals(List.of("山海归途", "雾中追凶")) && "评分".equals(lastScreen().params().get("sort")));
        cell(R.id.area_list, 1).performClick(); // 大陆
        waitFor(() -> results().equals(List.of("山海归途")));
        // The title joins channel, area, year and sort in that fixed order, although the year and
        // sort were picked first.
        assertEquals("电影 大陆 2023 评分", title());
        // A separate view model, not the activity's, checks title building directly: type id 2
        // gives 电视剧 and unset area and year are left out.
        ChooseContentPageViewModel viewModel = new ChooseContentPageViewModel((Application) RuntimeEnvironment.getApplication());
        viewModel.setTypeId(2);
        viewModel.setType("古装");
        viewModel.setSort("最新");
        assertEquals("电视剧 古装 最新", viewModel.buildTitleText());
        // Retry clears type, area, year and sort, so their concatenation is empty.
        viewModel.getRetryCommand().execute();
        assertEquals("", viewModel.getType() + viewModel.getArea() + viewModel.getYear() + viewModel.getSort());
    }
}
