/*
 * Binds one rank list. Each pass registers the items in slot 0 and gives the list a layout manager
 * if it lacks one. When a view model is present, it also hands over the item binding and the
 * items. It then shows the loading image, the empty text and the error text from three watched
 * flags in slots 1 to 3, and attaches the retry action to the error text. setVariable and
 * onFieldChange both set dirty bits and schedule the next pass.
 */
package com.welnetra.common.databinding;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.rank.list.RankListViewModel;

/** Binds fragment_rank_list: the rows (items with the item binding named adapter), loading, empty and error states; a tap on the error state retries. */
public class FragmentRankListBindingImpl extends FragmentRankListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the refresh layout is found by id, at index 5; the other views come from tags.
        sViewsWithIds.put(R.id.refreshLayout, 5);
    }

    public FragmentRankListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six entries: the root at 0, then the list, loading image, empty text, error text and
        // refresh layout at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public FragmentRankListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four slots: the items in 0, then loading, empty and error in 1 to 3.
        super(bindingComponent, root, 4,
            (RecyclerView) bindings[1],
            (ImageView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (SmartRefreshLayout) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // Clears the tags of the four views that mapBindings found by tag; the refresh layout was
        // found by id.
        this.recyclerView.setTag(null);
        this.ivLoading.setTag(null);
        this.emptyView.setTag(null);
        this.errorView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // A wrong type throws ClassCastException. With null, the next pass hides all three
            // state views and keeps the current rows.
            this.viewModel = (RankListViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any slot, the items included, sets bit 2; the next pass rereads everything.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        RankListViewModel vm = this.viewModel;
        // Registering the items in slot 0 means a change of that observable schedules a pass,
        // which sets the adapter again.
        updateRegistration(0, vm == null ? null : vm.getItems());
        if (this.recyclerView.getLayoutManager() == null) {
            // A vertical LinearLayoutManager is set only when none exists, so an earlier one is
            // kept.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        }
        if (vm != null) {
            // Skipped when there is no view model, leaving the current adapter and rows untouched.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, vm.getItemBinding(), vm.getItems(), null, null, null, null);
        }
        updateRegistration(1, vm == null ? null : vm.getLoading());
        // The loading image shows only when loading holds Boolean.TRUE; false or null hides it.
        this.ivLoading.setVisibility(vm != null && Boolean.TRUE.equals(vm.getLoading().get()) ? View.VISIBLE : View.GONE);
        updateRegistration(2, vm == null ? null : vm.getShowEmpty());
        this.emptyView.setVisibility(vm != null && Boolean.TRUE.equals(vm.getShowEmpty().get()) ? View.VISIBLE : View.GONE);
        updateRegistration(3, vm == null ? null : vm.getErrorVisible());
        // The error text follows its own flag, with no check of the loading or empty flags.
        this.errorView.setVisibility(vm != null && Boolean.TRUE.equals(vm.getErrorVisible().get()) ? View.VISIBLE : View.GONE);
        // The retry action is attached on every pass, whether or not the error text is visible.
        ClickBindingAdapter.onClickCommand(this.errorView, vm == null ? null : vm.getRetryAction(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
