/*
 * Robolectric tests cover the rank page and its per-topic lists against the stub API server. The
 * rank page loads its rank types from /api/topic/list and builds one tab and one list fragment for
 * each type. Each list pages through /api/topic/vod_list, numbering rows across pages, and caches
 * its first page by topic. Some tests open the main page on its rank tab, after the ad positions
 * are loaded. Others bind the layouts directly into a plain host activity, through list() or
 * setContentView, to drive a view model alone. idle() moves the main looper's clock, which the
 * ad-popup timing checks depend on.
 */
package com.welnetra.common.ui.rank;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnetra.common.data.entry.rank.RankListEntry;
import com.welnetra.common.data.entry.vd.VideoDetailEntity;
import com.welnetra.common.databinding.FragmentRankBinding;
import com.welnetra.common.databinding.FragmentRankListBinding;
import com.welnetra.common.ui.mulu.MuLuPageActivity;
import com.welnetra.common.ui.rank.list.RankListFragment;
import com.welnetra.common.ui.rank.list.RankListViewModel;
import com.welnetra.common.utils.init.ApiBasisUtil;
import com.welnetra.common.widget.viewpager.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.core.lib.cache.CacheUtil;
import app.core.lib.config.AppConfig;
import app.core.lib.util.NetUtils;
import com.welnetra.common.basis.init.MyApplication;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    private StubApiServer server;
    /**
     * A bare activity used only as the content host for layouts bound in tests; each
     * setContentView on it replaces the previous layout.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Counts recorded requests to one path; tests compare counts before and after to prove that a
     * cached load sent nothing.
     */
    private long requests(String path) {
        return server.paths().stream().filter(path::equals).count();
    }

    /** A rank list shown by its layout in a plain activity. */
    private FragmentRankListBinding list(int topic) {
        FragmentRankListBinding binding = DataBindingUtil.setContentView(host, R.layout.fragment_rank_list);
        RankListViewModel vm = new RankListViewModel(RuntimeEnvironment.getApplication());
        vm.setTopicId(topic);
        binding.setVariable(5, vm);
        return binding;
    }

    private static List<String> shownRanks(RecyclerView view) {
        // Runs posted tasks, then measures and lays out the list at a fixed 480×4000. Without a
        // layout pass the RecyclerView has no child rows to read.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) view.getChildAt(i)).getChildAt(0);
            // Joins the first two texts of the row's inner layout, giving e.g. "1 长街灯火" (rank,
            // space, name).
            out.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return out;
    }

    /**
     * Advances the main looper's clock by ms and runs every delayed task due by then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The main page with the ad positions of the server, switched to its rank tab. */
    private MuLuPageActivity openRankTab() throws Exception {
        // Ad positions are fetched first, and the test waits until position 18 is known, because
        // the rank tab's popup needs it.
        ApiBasisUtil.Companion.getAdPositionInfo();
        assertTrue(waitFor(() -> MyApplication.adInfoEntry != null && MyApplication.adInfoEntry.getAd_position_18() != null));
        MuLuPageActivity activity = Robolectric.buildActivity(MuLuPageActivity.class).setup().get();
        activity.getWindow().getDecorView().findViewWithTag("main_tab_1").performClick();
        return activity;
    }

    private static Dialog popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only while it is showing, so a dismissed or never-shown dialog
        // counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void rankTabShowsATabAndListPerRankTypeOpensTheVideoAndPopsTheAdAfterHalfASecond() throws Exception {
        MuLuPageActivity activity = openRankTab();
        RankFragment rank = (RankFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_1");
        FragmentRankBinding binding = DataBindingUtil.getBinding(rank.requireView());
        // At 400 ms no popup is shown yet; after 150 ms more (550 ms in total) the ad dialog is
        // showing.
        idle(400);
        assertEquals(3, binding.tabLayout.getTabCount());
        assertEquals("热播榜", binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals("新片榜", binding.tabLayout.getTabAt(2).getText().toString());
        PagerAdapter pages = (PagerAdapter) binding.viewPager.getAdapter();
        List<Integer> topics = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            topics.add(((RankListFragment) pages.getItem(i)).requireArguments().getInt("resourceType"));
        }
        // The fragments' "resourceType" arguments follow the tab order: 1, 2, 6.
        assertEquals(List.of(1, 2, 6), topics);
        assertEquals(null, popup());
        idle(150);
        TextView ad = (TextView) ((ViewGroup) ((ViewGroup) popup().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("广告 stub-insert", ad.getText().toString());
        popup().dismiss();

        FragmentRankListBinding first = DataBindingUtil.getBinding(pages.getItem(0).requireView());
        assertTrue(waitFor(() -> first.viewModel.getItems().size() == 3));
        assertEquals(List.of("1 长街灯火", "2 山海归途", "3 星港少年"), shownRanks(first.recyclerView));
        NetUtils.isFastClick();
        idle(600);
        // Drops intents started earlier, so the next intent read is the one from the row click.
        shadowOf(activity).clearNextStartedActivities();
        ((ViewGroup) first.recyclerView.getChildAt(1)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("id", 0));

        binding.tabLayout.getTabAt(2).select();
        FragmentRankListBinding newest = DataBindingUtil.getBinding(pages.getItem(2).requireView());
        // Topic 6's first page holds 20 videos, the first ranked "雾城来信".
        assertTrue(waitFor(() -> newest.viewModel.getItems().size() == 20));
        assertEquals("1 雾城来信", shownRanks(newest.recyclerView).get(0));

        SmartRefreshLayout refresh = newest.refreshLayout;
        assertTrue(refresh.autoLoadMore()); // the list reached its end: page 2 (2 videos)
        assertTrue(waitFor(() -> newest.viewModel.getItems().size() == 22));
        assertTrue(refresh.autoLoadMore()); // page 3 is empty: no more
        assertTrue(waitFor(refresh::isNoMoreData));
        assertFalse(refresh.autoLoadMore());
        assertEquals(22, newest.viewModel.getItems().size());
        // A refresh reloads page 1, which sets the count back to 20 and makes loading more
        // possible again.
        assertTrue(refresh.autoRefresh()); // pulled down: page 1 again
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        assertEquals(20, newest.viewModel.getItems().size());
        assertEquals("1", server.requests().stream().filter(r -> r.path().equals("/api/topic/vod_list"))
                .reduce((a, b) -> b).get().params().get("pn"));
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void backToARankTabShowsItsRowsAgain() throws Exception {
        MuLuPageActivity activity = openRankTab();
        RankFragment rank = (RankFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_1");
        FragmentRankBinding binding = DataBindingUtil.getBinding(rank.requireView());
        // Waits past the popup delay and closes the popup if it appeared, so it does not cover the
        // tabs.
        idle(700);
        if (popup() != null) popup().dismiss();
        PagerAdapter pages = (PagerAdapter) binding.viewPager.getAdapter();
        assertTrue(waitFor(() -> ((FragmentRankListBinding) DataBindingUtil.getBinding(pages.getItem(0).requireView())).viewModel.getItems().size() == 3));
        binding.tabLayout.getTabAt(1).select();
        binding.tabLayout.getTabAt(2).select(); // 新片榜: the first page's view goes
        // The tab switch drops the first list's view; the test waits until its view is null before
        // it goes back.
        assertTrue(waitFor(() -> pages.getItem(0).getView() == null));
        binding.tabLayout.getTabAt(0).select(); // back to 热播榜
        FragmentRankListBinding back = DataBindingUtil.getBinding(pages.getItem(0).requireView());
        idle(100);
        // The recreated view shows the earlier rows at once, with the loading image hidden.
        assertEquals(View.GONE, back.ivLoading.getVisibility());
        assertEquals(List.of("1 长街灯火", "2 山海归途", "3 星港少年"), shownRanks(back.recyclerView));
    }

    @Test
    public void aVipUserGetsNoAdPopup() throws Exception {
        AppConfig.setVip(true);
        openRankTab();
        idle(1000);
        // With VIP on, no ad dialog is showing even after a full second.
        assertEquals(null, popup());
    }

    @Test
    public void rankTypesComeFromTheServerOnceADayThenFromTheCache() throws Exception {
        FragmentRankBinding binding = DataBindingUtil.setContentView(host, R.layout.fragment_rank);
        RankViewModel vm = new RankViewModel(RuntimeEnvironment.getApplication());
        binding.setVariable(5, vm);
        List<List<RankListEntry>> shown = new ArrayList<>();
        Observer<List<RankListEntry>> seen = l -> shown.add(l);
        vm.getRankListEvent().observeForever((Observer) seen);
        long before = requests("/api/topic/list");
        // The first load asks the server with type_id "1", delivers three types and stores them
        // under CACHE_RANK_TITLE_LIST_PH.
        vm.loadRankList();
        assertTrue(waitFor(() -> shown.size() == 1));
        assertEquals(List.of("热播榜", "高分榜", "新片榜"), shown.get(0).stream().map(RankListEntry::getName).collect(Collectors.toList()));
        assertEquals("1", server.requests().stream().filter(r -> r.path().equals("/api/topic/list")).reduce((a, b) -> b).get().params().get("type_id"));
        assertEquals(View.GONE, binding.loadingImage.getVisibility());
        assertEquals(3, CacheUtil.readData("CACHE_RANK_TITLE_LIST_PH", RankListEntry.class).size());

        RankViewModel again = new RankViewModel(RuntimeEnvironment.getApplication());
        List<List<RankListEntry>> cached = new ArrayList<>();
        again.getRankListEvent().observeForever((Observer) (Observer<List<RankListEntry>>) cached::add);
        again.loadRankList();
        // A second view model's result is read right after loadRankList with no waiting, so it
        // comes from the cache; the request count grows by one across both loads.
        assertEquals(3, cached.get(0).size());
        assertEquals(before + 1, requests("/api/topic/list"));
    }

    @Test
    public void rankListPagesNumbersAcrossPagesRefreshesAndOpensTheVideo() throws Exception {
        FragmentRankListBinding binding = list(6);
        RankListViewModel vm = binding.viewModel;
        vm.restoreFromCache();
        assertTrue(waitFor(() -> vm.getItems().size() == 20));
        assertEquals(View.GONE, binding.ivLoading.getVisibility());
        assertEquals("1 雾城来信", shownRanks(binding.recyclerView).get(0));

        boolean[] ended = {false};
        vm.getLoadMoreEnd().observeForever(v -> ended[0] = true);
        // In this test, false as the first argument loads the next page: page 2 adds two rows
        // numbered 21 and 22, and the next call ends paging with no new rows.
        vm.loadPaiHangData(false, false);
        assertTrue(waitFor(() -> vm.getItems().size() == 22));
        assertEquals(21, vm.getItems().get(20).getRank());
        assertEquals(22, vm.getItems().get(21).getRank());
        assertEquals("星港少年", vm.getItems().get(21).getVideo().getVod_name());
        vm.loadPaiHangData(false, false);
        assertTrue(waitFor(() -> ended[0]));
        assertEquals(22, vm.getItems().size());

        // true reloads page 1, so the list falls back to 20 rows starting at rank 1.
        vm.loadPaiHangData(true, false);
        assertTrue(waitFor(() -> vm.getItems().size() == 20));
        assertEquals(1, vm.getItems().get(0).getRank());

        VideoDetailEntity[] opened = {null};
        vm.getVideoEvent().observeForever(v -> opened[0] = v);
        shownRanks(binding.recyclerView);
        ((ViewGroup) binding.recyclerView.getChildAt(1)).getChildAt(0).performClick();
        // The click on row 1 is reported through the video event, not by starting an activity; its
        // video id is 202.
        assertEquals(202, opened[0].getId());
    }

    @Test
    public void eachTopicKeepsItsFirstPageAndAnEarlierDaysCacheIsShownWithoutARequest() throws Exception {
        RankListViewModel one = list(1).viewModel;
        one.restoreFromCache();
        assertTrue(waitFor(() -> one.getItems().size() == 3));
        RankListViewModel three = list(6).viewModel;
        three.restoreFromCache();
        assertTrue(waitFor(() -> three.getItems().size() == 20));
        // Each topic's first page is cached under its own key with the topic id as suffix.
        assertEquals(3, CacheUtil.readData("CACHE_RANK_MODEL_LIST_PH_1", VideoDetailEntity.class).size());
        assertEquals(20, CacheUtil.readData("CACHE_RANK_MODEL_LIST_PH_6", VideoDetailEntity.class).size());

        // Sets the cache tag to an earlier day's value; restoreFromCache still shows the cached
        // three rows at once, and no list request is sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit().putString("cache_tag", "2020-01-01").commit();
        long before = requests("/api/topic/vod_list");
        FragmentRankListBinding cached = list(1);
        cached.viewModel.restoreFromCache();
        assertEquals(3, cached.viewModel.getItems().size());
        assertEquals(before, requests("/api/topic/vod_list"));
        assertEquals(List.of("1 长街灯火", "2 山海归途", "3 星港少年"), shownRanks(cached.recyclerView));
        // the cache stood for page 1: the next page asked for is 2
        cached.viewModel.loadPaiHangData(false, false);
        assertTrue(waitFor(() -> requests("/api/topic/vod_list") == before + 1));
        assertEquals("2", server.requests().stream().filter(r -> r.path().equals("/api/topic/vod_list"))
                .reduce((a, b) -> b).get().params().get("pn"));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorAndRetryLoads() throws Exception {
        // Binding port 0 yields a free port, and the port is closed again, so connections to it
        // are refused and the first load fails.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + closed + "/");
        try {
            FragmentRankListBinding binding = list(2);
            binding.viewModel.restoreFromCache();
            assertTrue(waitFor(() -> binding.errorView.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, binding.ivLoading.getVisibility());
            // Points back at the stub server; a click on the error view retries, and topic 2 loads
            // four rows.
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
            binding.errorView.performClick();
            assertTrue(waitFor(() -> binding.viewModel.getItems().size() == 4));
            assertFalse(binding.errorView.getVisibility() == View.VISIBLE);

            // that first page is cached today: when the next first request fails, it is shown
            CacheUtil.setCacheFlag(true);
            RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + closed + "/");
            FragmentRankListBinding cached = list(2);
            cached.viewModel.restoreFromCache();
            assertTrue(waitFor(() -> cached.viewModel.getItems().size() == 4));
            assertEquals(View.GONE, cached.ivLoading.getVisibility());
        } finally {
            // Restores the stub server's address even if an assertion failed, so later tests reach
            // the server.
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        }
    }

    @Test
    public void anAnswerOtherThanOkShowsTheErrorInsteadOfLoading() throws Exception {
        // While open, the stub server answers with code 500; both the type list and a rank list
        // then show the error view, with loading hidden.
        try (AutoCloseable busy = AppTestSupport.answering("{\"code\":500,\"message\":\"busy\",\"result\":null}")) {
            FragmentRankBinding types = DataBindingUtil.setContentView(host, R.layout.fragment_rank);
            RankViewModel vm = new RankViewModel(RuntimeEnvironment.getApplication());
            types.setVariable(5, vm);
            vm.loadRankList();
            assertTrue(waitFor(() -> types.errorView.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, types.loadingImage.getVisibility());

            FragmentRankListBinding list = list(1);
            list.viewModel.restoreFromCache();
            assertTrue(waitFor(() -> list.errorView.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, list.ivLoading.getVisibility());
        }
    }
}
