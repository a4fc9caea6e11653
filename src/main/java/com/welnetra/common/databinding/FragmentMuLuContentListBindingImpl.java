/*
 * Binds a channel page to MuLuContentListViewModel. Each pass gives the list a LinearLayoutManager
 * if it has none. It then registers the loading flag, the empty flag and the row list as
 * observables, and sets the loading image and empty view from the two flags. Rows are pushed
 * through BindingRecyclerViewAdapters only when the list already has an adapter. Any trigger sets
 * bit 0x1 and repeats the whole pass.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListViewModel;

/** Binds a channel page: its rows into the adapter the fragment set, loading and empty states; loading, empty and the rows observed in slots 0-2. */
public class FragmentMuLuContentListBindingImpl extends FragmentMuLuContentListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values 1 to 4 are the bindings array indices the base constructor reads.
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.iv_loading, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.empty_view, 4);
    }

    public FragmentMuLuContentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 entries: the root plus the refresh layout, loading image, list and empty view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentMuLuContentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for loading, 1 for empty and 2 for the rows.
        super(bindingComponent, root, 3, (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1], (android.widget.ImageView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], (View) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.viewModel == variableId) {
            // A new view model invalidates everything, and the next pass registers slots 0 to 2
            // against it.
            this.viewModel = (MuLuContentListViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any observed field or list changed: everything is bound again. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Whichever slot fires, the single bit 0x1 is set and the whole pass runs again.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        MuLuContentListViewModel viewModel = this.viewModel;
        // A layout manager that is already present is kept. One is added only when missing, built
        // from the root view's context, which lays the rows out vertically.
        if (this.recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getRoot().getContext()));
        }
        boolean loading = false;
        boolean empty = false;
        if (viewModel != null) {
            updateRegistration(0, viewModel.getLoading());
            updateRegistration(1, viewModel.getEmpty());
            updateRegistration(2, viewModel.getItems());
            // Boolean.TRUE.equals reads a null flag as false.
            loading = Boolean.TRUE.equals(viewModel.getLoading().get());
            empty = Boolean.TRUE.equals(viewModel.getEmpty().get());
            // No rows are bound until an adapter is on the list. The rows stay registered in slot
            // 2, so a later change to them runs a pass that binds them once an adapter exists.
            if (this.recyclerView.getAdapter() != null) {
                me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
            }
        }
        // With no view model both flags stay false, which hides the loading image and the empty
        // view.
        this.ivLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Driven only by the empty flag, so the empty view and the loading image can both be
        // visible when both flags are true.
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
