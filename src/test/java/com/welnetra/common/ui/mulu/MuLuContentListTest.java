/*
 * Robolectric tests of a channel page on the home tab and of a topic's "more" list. Most tests
 * launch the main page through MuLuPageActivityTest, switch the home ViewPager to a channel, and
 * find that channel's fragment by its resourceType argument. They then lay out the RecyclerView so
 * view holders exist before tapping into them. Others build the view models directly and drive
 * them through change-batch, paging and CacheUtil. setUp clears activities, ad data and the
 * fast-tap window, so each test starts from the same state.
 */
package com.welnetra.common.ui.mulu;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static com.welnetra.common.ui.mulu.MuLuPageActivityTest.home;
import static com.welnetra.common.ui.mulu.MuLuPageActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.entry.adenter.AdInfoEntry;
import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry;
import com.welnetra.common.databinding.ItemMuLuContentNewBindingImpl;
import com.welnetra.common.databinding.ItemMuLuContentNoTitleBinding;
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListActivity;
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListFragment;
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.common.base.items.ChangeBatchItemViewModel;
import app.common.base.items.NewVideoItemViewModel;
import app.core.lib.cache.CacheUtil;
import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

/** A channel page of the home tab and a topic's "more" list, with the rules they page and cache by. */
@RunWith(RobolectricTestRunner.class)
public class MuLuContentListTest {
    /**
     * A format template for one module: module id, name, type, is_title and topic id. Each module
     * holds a single block with the same two videos, 101 and 102.
     */
    private static final String MODULE = "{\"module_id\":%d,\"module_name\":\"%s\",\"type\":%d,\"is_title\":%d,"
            + "\"block_list\":[{\"topic_id\":%d,\"vod_list\":[{\"id\":101,\"vod_name\":\"山海归途\"},{\"id\":102,\"vod_name\":\"夜航船\"}]}]}";
    private StubApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().finishAll();
        // An empty ad entry keeps ads loaded by an earlier test out of this test's banners.
        MyApplication.adInfoEntry = new AdInfoEntry();
        MuLuPageActivityTest.settleTaps();
    }

    /**
     * Builds a SouYeMultipleEntry from the template through Gson, the same way a server module is
     * parsed.
     */
    private static SouYeMultipleEntry module(int id, String name, int type, int isTitle, int topic) {
        return new Gson().fromJson(String.format(MODULE, id, name, type, isTitle, topic), SouYeMultipleEntry.class);
    }

    /**
     * Returns 0 while the list has no adapter yet, so waitFor conditions can call it before the
     * page has bound.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void channelPageShowsItsCachedRowsFirstThenTheServersAndPages() throws Exception {
        // The cache key ends in the channel id; this seeds channel 2 with a single row so the test
        // can see it shown before the server answers.
        CacheUtil.writeData("CACHE_HOME_MODEL_LIST_SY_2", List.of(module(90, "缓存的行", 6, 1, 4)));
        MuLuPageActivity activity = MuLuPageActivityTest.launch();
        ViewPager pager = home(activity).getView().findViewById(R.id.view_pager);
        // Pager item 1 holds channel 2, the one findChannelPage looks up by default.
        pager.setCurrentItem(1);
        waitFor(() -> findChannelPage(activity) != null && findChannelPage(activity).getView() != null
                && count(findChannelPage(activity).getView().findViewById(R.id.recycler_view)) > 0);
        MuLuContentListFragment page = findChannelPage(activity);
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        assertEquals(1, count(rows)); // the cached row, before the request answers (500 ms later)
        waitFor(() -> count(rows) == 3);
        assertEquals(3, count(rows)); // banner + 2 hot rows of the server's first page
        // Without an exact measure and layout, findViewHolderForAdapterPosition returns null for
        // rows that have not been laid out.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        com.welnetra.common.widget.banner.BannerView banner = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_banner);
        assertEquals(2, banner.getBanners().size());
        // Clearing first makes getNextStartedActivity return the activity started by this tap, not
        // one started earlier.
        org.robolectric.Shadows.shadowOf(activity).clearNextStartedActivities();
        ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick(); // the first banner: 山海归途
        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("id", 0));
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore()); // the list reached its end: page 2 (one row)
        waitFor(() -> count(rows) == 4);
        // The last request is the load-more: page 2 of channel 2.
        assertEquals("2", server.requests().get(server.requests().size() - 1).params().get("pn"));
        assertEquals("2", server.requests().get(server.requests().size() - 1).params().get("channel_id"));
        assertTrue(refresh.autoLoadMore()); // page 3 is empty: no more
        waitFor(refresh::isNoMoreData);
        assertFalse(refresh.autoLoadMore());
        assertEquals(4, count(rows));
        assertTrue(refresh.autoRefresh()); // pulled down: page 1 again
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("1", server.requests().get(server.requests().size() - 1).params().get("pn"));
        // The refresh drops the load-more row and shows the first page's 3 rows again.
        assertEquals(3, count(rows));
        assertTrue(refresh.autoLoadMore());
    }

    private static MuLuContentListFragment findChannelPage(MuLuPageActivity activity) {
        return findChannelPage(activity, 2);
    }

    /**
     * Pager pages are created on demand, so this returns null until the requested channel's
     * fragment exists.
     */
    private static MuLuContentListFragment findChannelPage(MuLuPageActivity activity, int channel) {
        for (Fragment f : home(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof MuLuContentListFragment && f.getArguments().getInt("resourceType") == channel) {
                return (MuLuContentListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void channelPageShowsItsTitledAndUntitledRowsWithMoreAndChangeBatch() throws Exception {
        MuLuPageActivity activity = MuLuPageActivityTest.launch();
        ((ViewPager) home(activity).getView().findViewById(R.id.view_pager)).setCurrentItem(3); // 综艺: two type-7 rows
        waitFor(() -> findChannelPage(activity, 4) != null && findChannelPage(activity, 4).getView() != null
                && count(findChannelPage(activity, 4).getView().findViewById(R.id.recycler_view)) == 2);
        MuLuContentListFragment page = findChannelPage(activity, 4);
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        // Position 0 binds the titled row layout and position 1 the untitled one, so each binding
        // is read as its own generated type.
        ItemMuLuContentNewBindingImpl titled = DataBindingUtil.getBinding(rows.findViewHolderForAdapterPosition(0).itemView);
        ItemMuLuContentNoTitleBinding untitled = DataBindingUtil.getBinding(rows.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("综艺新上", titled.textView.getText().toString());
        assertEquals(3, count(titled.recyclerView));
        assertEquals(3, count(untitled.recyclerView));

        org.robolectric.Shadows.shadowOf(activity).clearNextStartedActivities();
        // Laying out again makes sure the untitled row's inner cells have view holders before
        // position 2 is looked up.
        rows.layout(0, 0, 720, 4000);
        untitled.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent video = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", video.getComponent().getClassName());
        assertEquals(110, video.getIntExtra("id", 0));
        // Lets the fast-tap window pass so the following taps are not dropped.
        MuLuPageActivityTest.settleTaps();

        org.robolectric.Shadows.shadowOf(activity).clearNextStartedActivities();
        // The "more" intent carries the row's title and its module id, 3.
        titled.mboundView3.performClick(); // 更多
        Intent more = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MuLuMoreListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("综艺新上", more.getStringExtra("videoTitle"));
        assertEquals(3, more.getIntExtra("videoModuleId", 0));

        // The change-batch request lists the shown ids with a trailing comma ("101,102,103,"). Its
        // answer replaces the cells, with 104 first and 6 items in all.
        titled.mboundView4.performClick(); // 换一批
        waitFor(() -> titled.viewModel.getItems().get(0).getEntity().getId() == 104);
        assertEquals("101,102,103,", server.requests().get(server.requests().size() - 1).params().get("not_vod_ids"));
        assertEquals(6, titled.viewModel.getItems().size());
    }

    @Test
    public void moreListShowsTheTopicAndPagesOnLoadMore() throws Exception {
        Intent intent = new Intent(context, MuLuMoreListActivity.class)
                .putExtra("videoTitle", "新片榜").putExtra("videoModuleId", 6);
        MuLuMoreListActivity activity = Robolectric.buildActivity(MuLuMoreListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 20);
        assertTrue(activity.viewModel.getShowContent().get());
        assertEquals("新片榜", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(list) == 22);
        assertTrue(refresh.autoLoadMore());
        waitFor(refresh::isNoMoreData);
        assertEquals(22, count(list));
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(20, count(list));
    }

    @Test
    public void changeBatchLeavesOutTheShownIdsAndAddsTheNewOnes() throws Exception {
        MuLuContentListViewModel viewModel = new MuLuContentListViewModel((Application) context);
        // The row is built directly on the template module, so only ids 101 and 102 are shown when
        // it starts.
        NewVideoItemViewModel row = new NewVideoItemViewModel(viewModel, module(12, "猜你喜欢", 7, 1, 3), "TYPE_HOME_VIDEO_NEW");
        assertEquals("101,102", row.getVideoIds());
        // The second command is change batch: it sends the shown ids as not_vod_ids with a
        // trailing comma, and asks for 6 items (psize 6).
        row.getSecondCommand().execute();
        waitFor(() -> row.getItems().size() == 6 && row.getItems().get(0).getEntity().getId() == 103);
        assertEquals("101,102,", server.requests().get(server.requests().size() - 1).params().get("not_vod_ids"));
        assertEquals("6", server.requests().get(server.requests().size() - 1).params().get("psize"));
        StringBuilder ids = new StringBuilder();
        for (ChangeBatchItemViewModel cell : row.getItems()) ids.append(cell.getEntity().getId()).append(' ');
        assertEquals("103 104 105 106 107 108 ", ids.toString());
        // After the batch, getVideoIds holds the old ids followed by the new ones, comma-joined
        // with no trailing comma: 101,102 then 103 to 108.
        assertEquals("101,102,103,104,105,106,107,108", row.getVideoIds());
    }

    @Test
    public void onlyTheFirstPageIsCachedUnderItsChannelsKey() throws Exception {
        MuLuContentListViewModel viewModel = new MuLuContentListViewModel((Application) context);
        viewModel.setChannelId(3);
        // The first load asks for page 1 of channel 3, the only page written to the cache under
        // key suffix 3.
        viewModel.loadContentData(true, false);
        waitFor(() -> viewModel.getItems().size() == 2);
        List<SouYeMultipleEntry> cached = CacheUtil.readData("CACHE_HOME_MODEL_LIST_SY_3", SouYeMultipleEntry.class);
        assertEquals(2, cached.size());
        assertEquals("剧集焦点", cached.get(0).getModule_name());
        // The next page of channel 3 is empty. The flow ends in the no-more event, and both the
        // cache and the shown items stay at 2.
        viewModel.loadContentData(false, false); // page 2 of channel 3 is empty: no more, cache kept
        final boolean[] noMore = {false};
        // The observer is added after the call but still sees the event, because the answer is
        // delivered later on the main looper.
        viewModel.getNoMoreEvent().observeForever(v -> noMore[0] = true);
        waitFor(() -> noMore[0]);
        assertEquals(2, CacheUtil.readData("CACHE_HOME_MODEL_LIST_SY_3", SouYeMultipleEntry.class).size());
        assertEquals(2, viewModel.getItems().size());
        // Runs tasks still queued on the main looper, so they do not spill into the next test.
        idle(10);
    }

    @Test
    public void bannerRowShowsTheAdAsItsSecondPageAndATapAfterItOpensThatBlock() throws Exception {
        // The ad info must be loaded before launch so the banner row can insert the position-2 ad;
        // the report count is taken after it, so only reports from this test are compared.
        MyApplication.refreshAds();
        waitFor(() -> MyApplication.adInfoEntry.getAd_position_2() != null);
        int reports = server.adReports().size();
        MuLuPageActivity activity = MuLuPageActivityTest.launch();
        ((ViewPager) home(activity).getView().findViewById(R.id.view_pager)).setCurrentItem(1); // 电影
        waitFor(() -> findChannelPage(activity) != null && findChannelPage(activity).getView() != null
                && count(findChannelPage(activity).getView().findViewById(R.id.recycler_view)) == 3);
        RecyclerView rows = findChannelPage(activity).getView().findViewById(R.id.recycler_view);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        com.welnetra.common.widget.banner.BannerView banner = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_banner);
        // Three banners: the first video, then the ad at index 1, then the next banner.
        assertEquals(3, banner.getBanners().size());
        assertEquals("山海归途", banner.getBanners().get(0).getContent());
        assertTrue(banner.getBanners().get(1).getAd() != null);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // Jumps without animation to pager page 2, then idles so that page's views exist for the
        // text search below.
        pages.setCurrentItem(2, false);
        idle(100);
        android.view.View ad = textView(pages, "广告 stub-banner");
        ad.performClick(); // the stand-in's ad: shown, then tapped
        // Showing and tapping the ad produces three reports, all for ad position 2 and ad id 3,
        // with log types 4, 2 and 3 in that order.
        waitFor(() -> server.adReports().size() >= reports + 3);
        List<String> steps = new java.util.ArrayList<>();
        for (java.util.Map<String, String> r : server.adReports().subList(reports, server.adReports().size())) {
            assertEquals("2", r.get("ad_position"));
            assertEquals("3", r.get("ad_id"));
            steps.add(r.get("log_type"));
        }
        assertEquals(List.of("4", "2", "3"), steps);

        org.robolectric.Shadows.shadowOf(activity).clearNextStartedActivities();
        ((android.view.View) textView(pages, "雾中追凶").getParent()).performClick(); // the banner after the ad: block 1
        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(110, detail.getIntExtra("id", 0));
    }

    /**
     * Depth-first search in child order for the first TextView whose text matches; contentEquals
     * compares any CharSequence, styled text included. Returns null when nothing matches.
     */
    private static TextView textView(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
