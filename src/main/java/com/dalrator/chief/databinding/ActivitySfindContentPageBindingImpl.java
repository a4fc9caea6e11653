/*
 * Binds the search page layout to its view model. setVariable stores the view model and schedules
 * a pass. executeBindings reads the keyword, two visibility flags and the cancel text, shows one
 * of three areas, and wires both lists and the cancel tap. Every observable it reads is registered
 * in a slot, so changing any of them marks the whole binding dirty and everything binds again.
 */
package com.dalrator.chief.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.dalrator.chief.baseui.find.SFindContentPageViewModel;

/** Binds the search page: the cancel / search text, which of hot words, suggestions and results shows, clear (slots 0-3), the lists. */
public class ActivitySfindContentPageBindingImpl extends ActivitySfindContentPageBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot. Slot 0 is the root, which is why mapBindings is asked for
        // 10 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_view, 1);
        sViewsWithIds.put(R.id.clear_view, 2);
        sViewsWithIds.put(R.id.cancel_view, 3);
        sViewsWithIds.put(R.id.hot_layout, 4);
        sViewsWithIds.put(R.id.hot_list, 5);
        sViewsWithIds.put(R.id.extend_list, 6);
        sViewsWithIds.put(R.id.result_layout, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
    }

    public ActivitySfindContentPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivitySfindContentPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the order the id table gives them; 6 is the number of registration
        // slots the base reserves for observables.
        super(bindingComponent, root, 6, (android.widget.EditText) bindings[1], (View) bindings[2], (android.widget.TextView) bindings[3], (View) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[6], (View) bindings[7], (com.google.android.material.tabs.TabLayout) bindings[8], (androidx.viewpager.widget.ViewPager) bindings[9]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts with the dirty bit set, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Set under the same lock executeBindings takes to clear it, then a pass is requested
            // for the next frame.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel id is taken. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            this.viewModel = (SFindContentPageViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any observed field or list changed: everything is bound again. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the view model is read, so a change arriving mid-pass sets the bit
            // again and brings another pass instead of being lost.
            mDirtyFlags = 0;
        }
        SFindContentPageViewModel viewModel = this.viewModel;
        // Managers are set on the first pass only: a two-column grid for hot words and a vertical
        // list for suggestions. The hot list's manager marks both as done.
        if (this.hotList.getLayoutManager() == null) {
            this.hotList.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(getRoot().getContext(), 2));
            this.extendList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getRoot().getContext()));
        }
        // With no view model the page shows hot words and hides the results and the clear button.
        boolean hot = true;
        boolean result = false;
        boolean clear = false;
        if (viewModel != null) {
            // Slots 0 to 3 watch the cancel text, both visibility flags and the keyword; a change
            // to any of them reaches onFieldChange.
            updateRegistration(0, viewModel.getCancelText());
            updateRegistration(1, viewModel.getHotSearchVisible());
            updateRegistration(2, viewModel.getSearchResultVisible());
            updateRegistration(3, viewModel.getKeyword());
            hot = viewModel.getHotSearchVisible().get();
            result = viewModel.getSearchResultVisible().get();
            // A null or empty keyword hides the clear button; one typed character shows it.
            clear = !android.text.TextUtils.isEmpty(viewModel.getKeyword().get());
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.hotList, viewModel.getHotSearchBinding(), viewModel.getHotSearchItems(), null, null, null, null);
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.extendList, viewModel.getExtendSearchBinding(), viewModel.getExtendSearchItems(), null, null, null, null);
        }
        TextViewBindingAdapter.setText(this.cancelView, viewModel != null ? viewModel.getCancelText().get() : null);
        this.clearView.setVisibility(clear ? View.VISIBLE : View.GONE);
        // One area shows at a time. Hot true and result false shows hot words; both false shows
        // suggestions; result true shows only the results, whatever hot is.
        this.hotLayout.setVisibility(hot && !result ? View.VISIBLE : View.GONE);
        this.resultLayout.setVisibility(result ? View.VISIBLE : View.GONE);
        this.extendList.setVisibility(!hot && !result ? View.VISIBLE : View.GONE);
        // The cancel view runs the view model's cancel-or-search command, or gets null when no
        // view model is set.
        ClickBindingAdapter.onClickCommand(this.cancelView, viewModel != null ? viewModel.getCancelOrSearchCommand() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
