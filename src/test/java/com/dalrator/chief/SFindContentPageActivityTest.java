/*
 * Tests the search activity in one flow against the stub server: two hot words are cached before
 * launch, two keywords typed in quick succession must leave only the second one's suggestions, and
 * the button then submits the typed word into result fragments. A second search in the same
 * activity must replace the 全部 results. count treats a list without an adapter as empty, and names
 * reads titles from the 全部 result fragment's adapter items.
 */
package com.dalrator.chief;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrator.chief.baseui.find.ExtendSearchItemViewModel;
import com.dalrator.chief.baseui.find.SFindContentPageActivity;
import com.welnetra.common.data.entry.mulu.HotSearchEntry;
import com.welnetra.common.ui.discover.neirong.MyDiscoverResultFragment;
import app.core.support.discover.SearchResultItem;
import com.welnetra.common.ui.mulu.MuLuPageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.cache.CacheUtil;
import app.core.lib.stack.ActivityStack;
import cn.www.jiguang.AppTestSupport;
import cn.www.jiguang.R;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The other version's search page, started by its intent: hot words, suggestions from the server, submit. */
@RunWith(RobolectricTestRunner.class)
public class SFindContentPageActivityTest {
    /**
     * A RecyclerView with no adapter yet counts as holding zero rows, so polling can start before
     * the list is bound.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void hotWordsThenSuggestionsWhileTypingThenSubmitShowsResults() throws Exception {
        // Starts the stub server whose suggestion and result replies the assertions expect; its
        // handle is not kept.
        AppTestSupport.server();
        ActivityStack.getInstance().finishAll();
        MuLuPageActivityTest.settleTaps();
        List<HotSearchEntry> hot = new ArrayList<>();
        for (String word : new String[] {"山海归途", "长街灯火"}) {
            HotSearchEntry entry = new HotSearchEntry();
            entry.setName(word);
            hot.add(entry);
        }
        // Written under CACHE_HOT_SEARCH_SY before the activity is built, so the two words are in
        // place when it reads its hot list.
        CacheUtil.writeData("CACHE_HOT_SEARCH_SY", hot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFindContentPageActivity.class);
        SFindContentPageActivity activity = Robolectric.buildActivity(SFindContentPageActivity.class, intent).setup().get();
        MuLuPageActivityTest.idle(100);

        assertEquals(2, count(activity.findViewById(R.id.hot_list)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hot_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.input_view)).setText("海");
        ((EditText) activity.findViewById(R.id.input_view)).setText("长"); // before 海's suggestions came
        RecyclerView extend = activity.findViewById(R.id.extend_list);
        // The wait's result is not asserted; the idle and the asserts after it do the checking and
        // also give a late reply for 海 time to land.
        waitFor(() -> count(extend) == 2);
        MuLuPageActivityTest.idle(50);
        assertEquals(2, count(extend));
        assertEquals(View.VISIBLE, extend.getVisibility());
        assertEquals("搜索", ((TextView) activity.findViewById(R.id.cancel_view)).getText().toString());
        // The first suggestion's keyword must be 长, so a reply for the earlier 海 did not replace
        // the later one.
        assertEquals("长", ((ExtendSearchItemViewModel) ((BindingRecyclerViewAdapter<?>) extend.getAdapter()).getAdapterItem(0)).getKeyword());

        activity.findViewById(R.id.cancel_view).performClick(); // with text typed, the button searches
        // Fragments are looked up on each poll because the result fragments are created only after
        // the submit.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyDiscoverResultFragment && f.getView() != null
                        && count(f.getView().findViewById(R.id.recycler_view)) == 2) return true;
            }
            return false;
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        // The view model keeps the submitted keyword, which must be the typed 长.
        assertEquals("长", activity.viewModel.getSubmittedKeyword().get());

        ((EditText) activity.findViewById(R.id.input_view)).setText("海"); // a second search in the same page
        activity.findViewById(R.id.cancel_view).performClick();
        // The titles expected for 海 must replace the earlier 长 results in the 全部 page.
        assertTrue(waitFor(() -> names(activity).equals(List.of("山海归途", "海底奇遇"))));
    }

    /** The results of the 全部 page in the FragmentManager. */
    private static List<String> names(SFindContentPageActivity activity) {
        List<String> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only the fragment with resourceType 0 that has a view contributes; titles come from
            // the binding adapter's items, not from the row views.
            if (f instanceof MyDiscoverResultFragment && f.getArguments().getInt("resourceType") == 0 && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                for (int i = 0; i < count(list); i++) {
                    out.add(((SearchResultItem) ((BindingRecyclerViewAdapter<?>) list.getAdapter()).getAdapterItem(i)).getEntity().getVod_name());
                }
            }
        }
        return out;
    }
}
