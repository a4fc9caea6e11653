/*
 * Robolectric tests of the main page and its home tab. They also provide static helpers that
 * MuLuContentListTest reuses: launch waits until the recommend list has rows, and home, recommend,
 * rows, row and item reach the views. settleTaps and idle advance the main looper clock, both for
 * the 500 ms fast-tap filter and for delayed answers. Tests tap tabs, icons and rows, then read
 * the started intents and the server's request log.
 */
package com.welnetra.common.ui.mulu;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnetra.common.ui.mulu.mulu.MuLuContentFragment;
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListActivity;
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListFragment;
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListFragment;
import com.welnetra.common.ui.mulu.mulu.viewmodel.MuLuContentViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import a.c.nn.mulu.recommend.MuLuRecommBlockItemViewModel;
import a.c.nn.mulu.recommend.MuLuRecommVideoItemViewModel;
import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import stubs.server.StubApiServer;

/** The main page and its home tab as the launch opens them, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class MuLuPageActivityTest {
    private StubApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // Finishing activities left by earlier tests keeps their fragments and pending work out of
        // this test.
        ActivityStack.getInstance().finishAll();
        settleTaps();
    }

    /** Taps within half a second of the last one are dropped (NetUtils.isFastClick): let that time pass. */
    public static void settleTaps() {
        // Records one tap now, then lets 600 ms pass, beyond the 500 ms window, so the next real
        // tap counts.
        app.core.lib.util.NetUtils.isFastClick();
        idle(600);
    }

    /**
     * Returns only once the recommend fragment exists and its list holds at least one row.
     */
    static MuLuPageActivity launch() throws Exception {
        MuLuPageActivity activity = Robolectric.buildActivity(MuLuPageActivity.class).setup().get();
        waitFor(() -> recommend(activity) != null && rows(activity).getAdapter() != null
                && rows(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    static MuLuContentFragment home(MuLuPageActivity activity) {
        // Bottom tabs add their fragments under the tags "tab_0" to "tab_3"; this one is the home
        // tab.
        return (MuLuContentFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_0");
    }

    static MuLuRecommListFragment recommend(MuLuPageActivity activity) {
        // Returns null until the home tab's ViewPager has created the recommend page.
        for (Fragment f : home(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof MuLuRecommListFragment) return (MuLuRecommListFragment) f;
        }
        return null;
    }

    static RecyclerView rows(MuLuPageActivity activity) {
        return recommend(activity).getView().findViewById(R.id.recycler_view);
    }

    /**
     * The 20000-pixel height lays out every row at once, so findViewHolderForAdapterPosition finds
     * any position, not only those on screen.
     */
    static View row(MuLuPageActivity activity, int position) {
        RecyclerView list = rows(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Object item(MuLuPageActivity activity, int position) {
        return ((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<?>) rows(activity).getAdapter())
                .getAdapterItem(position);
    }

    /**
     * Each cell is cast to a video item, so this only works on lists that hold video cells.
     */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object cell = ((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<?>) list.getAdapter()).getAdapterItem(i);
            out.add(((MuLuRecommVideoItemViewModel) cell).getEntity().getVod_name());
        }
        return out;
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due in that time.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns null when nothing was started; getNextStartedActivity consumes the intent it
     * returns.
     */
    static String startedClass(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bottomTabsAddTheirFragmentOnceThenHideAndShow() throws Exception {
        MuLuPageActivity activity = launch();
        activity.getWindow().getDecorView().findViewWithTag("main_tab_2").performClick();
        Fragment promotion = activity.getSupportFragmentManager().findFragmentByTag("tab_2");
        assertTrue(promotion instanceof com.welnetra.common.ui.fxfission.MyFissionFragment);
        assertTrue(promotion.isVisible());
        assertTrue(home(activity).isHidden());

        activity.getWindow().getDecorView().findViewWithTag("main_tab_3").performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab_3") instanceof com.welnetra.common.ui.oneself.OneSelfFragment);
        assertTrue(promotion.isHidden());

        activity.getWindow().getDecorView().findViewWithTag("main_tab_0").performClick();
        assertTrue(home(activity).isVisible());
        assertTrue(promotion.isHidden());
        assertEquals(promotion, activity.getSupportFragmentManager().findFragmentByTag("tab_2"));
    }

    @Test
    public void launchShowsHomeWithChannelsHotWordsAndRecommendRows() throws Exception {
        MuLuPageActivity activity = launch();
        assertTrue(home(activity).isVisible());
        TabLayout tabs = home(activity).getView().findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("电影", tabs.getTabAt(1).getText().toString());
        TextView hotWord = home(activity).getView().findViewById(R.id.hot_word);
        assertEquals("山海归途", hotWord.getText().toString());
        // After 3100 ms the hot word has moved to the next entry.
        idle(3100);
        assertEquals("长街灯火", hotWord.getText().toString());
        // first page: 3 modules; the banner module's text and its row of videos
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        View banner = row(activity, 0);
        assertEquals("长街灯火 热播中", ((TextView) banner.findViewById(R.id.row_title)).getText().toString());
        assertEquals(List.of("长街灯火", "北城往事", "风起长安"), names(banner.findViewById(R.id.row_list)));
        // the banner module's channel link (jump_channel_id 3) switches to that channel's tab
        banner.findViewById(R.id.row_more).performClick();
        idle(100);
        // jump_channel_id 3 selects pager index 2, since index 0 is the recommend tab and index 1
        // is channel 2.
        assertEquals(2, ((ViewPager) home(activity).getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void channelTabsComeFromTheCacheOnTheNextStart() throws Exception {
        launch();
        ActivityStack.getInstance().finishAll();
        // Every request made during the second launch is after this point, and none of them asks
        // for the channel list: the 5 tabs come from the cache.
        int before = server.paths().size();
        MuLuPageActivity again = launch();
        assertFalse(server.paths().subList(before, server.paths().size()).contains("/api/channel/get_list"));
        assertEquals(5, ((TabLayout) home(again).getView().findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void iconsOpenSearchDownloadsAndHistory() throws Exception {
        MuLuPageActivity activity = launch();
        shadowOf(activity).clearNextStartedActivities();
        home(activity).getView().findViewById(R.id.search_bar).performClick();
        assertEquals("com.welnetra.common.ui.discover.MyDiscoverActivity", startedClass(activity));
        // Waits past the 500 ms fast-tap window so the download tap is not dropped.
        idle(600);
        home(activity).getView().findViewById(R.id.download_icon).performClick();
        assertEquals("com.welnetra.common.ui.xz.DownLoadActivity", startedClass(activity));
        home(activity).getView().findViewById(R.id.history_icon).performClick();
        assertEquals("com.welnetra.common.ui.oneself.syvarix.SyvaRixActivity", startedClass(activity));
    }

    @Test
    public void changeBatchShowsVideosNotShownYetAndMoreOpensTheTopicList() throws Exception {
        MuLuPageActivity activity = launch();
        View block = row(activity, 1);
        RecyclerView cells = block.findViewById(R.id.row_list);
        assertEquals(List.of("山海归途", "夜航船", "长街灯火", "周末小厨房", "星港少年", "北城往事"), names(cells));
        block.findViewById(R.id.row_change).performClick();
        // The first change-batch excludes all six shown ids; a second one gets only 3 videos back.
        waitFor(() -> names(cells).get(0).equals("海底奇遇"));
        assertEquals(List.of("海底奇遇", "深夜食堂记", "风起长安", "雾中追凶", "天台上的猫", "一夜逆袭"), names(cells));
        assertEquals("101,102,103,104,105,106", server.requests().get(server.requests().size() - 1).params().get("not_vod_ids"));
        block.findViewById(R.id.row_change).performClick();
        waitFor(() -> names(cells).size() == 3);
        assertEquals(List.of("极速车神", "青春练习生", "机甲少女"), names(cells));

        shadowOf(activity).clearNextStartedActivities();
        block.findViewById(R.id.row_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MuLuMoreListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("猜你喜欢", more.getStringExtra("videoTitle"));
        assertEquals(3, more.getIntExtra("videoModuleId", 0));
    }

    @Test
    public void pullToRefreshReloadsAndLoadMoreAddsThePageAfter() throws Exception {
        MuLuPageActivity activity = launch();
        SmartRefreshLayout refresh = recommend(activity).getView().findViewById(R.id.refresh_layout);
        int before = server.requests().size();
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rows(activity).getAdapter().getItemCount() == 5);
        // The first request after the count is the load-more, and it asks for page 2.
        assertEquals("2", server.requests().get(before).params().get("pn"));
        assertTrue(refresh.autoLoadMore());
        waitFor(refresh::isNoMoreData);
        assertEquals(5, rows(activity).getAdapter().getItemCount());
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        assertEquals("1", server.requests().get(server.requests().size() - 1).params().get("pn"));
    }

    @Test
    public void tappingAVideoOpensItsScreenWithItsId() throws Exception {
        MuLuPageActivity activity = launch();
        RecyclerView cells = row(activity, 1).findViewById(R.id.row_list);
        shadowOf(activity).clearNextStartedActivities();
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.kan.LKanDetailActivity", detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("id", 0));
        // the short drama (is_selected 3) of the next batch opens the short-drama screen
        row(activity, 1).findViewById(R.id.row_change).performClick();
        waitFor(() -> names(cells).contains("一夜逆袭"));
        // Waits out the fast-tap window, then lays the list out again so the new batch's cells
        // have view holders.
        idle(600);
        row(activity, 1);
        cells.findViewHolderForAdapterPosition(names(cells).indexOf("一夜逆袭")).itemView.performClick();
        Intent drama = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnetra.common.ui.tiny.TinyDramaActivity", drama.getComponent().getClassName());
        assertEquals(112, drama.getIntExtra("id", 0));
    }

    @Test
    public void offlineWithoutCachedChannelsShowsTheFailureStateAndReloadBringsThem() throws Exception {
        // Clearing data_cache leaves no cached channels, and a null active network makes the page
        // treat itself as offline.
        context.getSharedPreferences("data_cache", 0).edit().clear().commit();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MuLuPageActivity activity = Robolectric.buildActivity(MuLuPageActivity.class).setup().get();
        idle(200);
        View home = home(activity).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.state_layout).getVisibility());
        assertEquals("加载失败", ((TextView) home.findViewById(R.id.state_text)).getText().toString());
        assertEquals(0, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        // The network is restored before the reload tap, so the reload fetches the 5 channels.
        shadowOf(cm).setActiveNetworkInfo(online);
        home.findViewById(R.id.reload_button).performClick();
        waitFor(() -> ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount() == 5);
        idle(50);
        assertEquals(View.GONE, home.findViewById(R.id.state_layout).getVisibility());
    }

    @Test
    public void userInfoThatMayBeUpdatedKeepsSexZeroAsTheMinePageDoes() throws Exception {
        try (AutoCloseable info = AppTestSupport.answering(
                "{\"code\":200,\"message\":\"success\",\"result\":{\"is_update\":1,\"sex\":0,\"birthday\":\"2000-01-01\"}}")) {
            // This answer carries sex 0 and is_update 1; the birthday is stored as given, and sex
            // is stored as "2".
            new MuLuContentViewModel((android.app.Application) context).loadSouYeWdInfo();
            assertTrue(waitFor(() -> "2000-01-01".equals(context.getSharedPreferences("app_config", 0).getString("birthday", null))));
            assertEquals("2", context.getSharedPreferences("app_config", 0).getString("sex", null));
        }
    }
}
