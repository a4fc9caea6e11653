/*
 * Binds the recommend list to MuLuRecommListViewModel. Each pass with a view model registers the
 * loading flag and the row list. It pushes the rows and item binding into the RecyclerView through
 * BindingRecyclerViewAdapters, then sets the loading image from the flag. The state view is hidden
 * whenever rows exist. A change in either observable, a new view model or invalidateAll sets bit
 * 0x1 and repeats the pass.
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
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListViewModel;

/** Binds the recommend list: its rows into the list (keeping the adapter the fragment set), the loading image while loading; isLoading in slot 0, the rows in slot 1. */
public class FragmentMuLuRecommListBindingImpl extends FragmentMuLuRecommListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.iv_loading, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        // The three state ids map to indices 4 to 6, which the base class holds as layout,
        // titleView and button.
        sViewsWithIds.put(R.id.state_layout, 4);
        sViewsWithIds.put(R.id.state_title, 5);
        sViewsWithIds.put(R.id.state_button, 6);
    }

    public FragmentMuLuRecommListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 entries: the root plus the six views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentMuLuRecommListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the loading flag and 1 for the rows.
        super(bindingComponent, root, 2, (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1], (android.widget.ImageView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], (View) bindings[4], (android.widget.TextView) bindings[5], (View) bindings[6]);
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
            // Stores the new view model and marks everything dirty; slots 0 and 1 are re-pointed
            // to it on the next pass.
            this.viewModel = (MuLuRecommListViewModel) variable;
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
            mDirtyFlags = 0;
        }
        MuLuRecommListViewModel viewModel = this.viewModel;
        boolean loading = false;
        if (viewModel != null) {
            updateRegistration(0, viewModel.isLoading());
            updateRegistration(1, viewModel.getItems());
            loading = viewModel.isLoading().get();
            // Runs on every pass that has a view model, whether or not the list already has an
            // adapter. No layout manager is set in this class.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
        // Without a view model loading stays false, so the image is hidden.
        this.ivLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // This step only ever hides. For example, with 3 rows the state view goes GONE, and if the
        // rows later drop to 0 it stays GONE. With an empty list or no view model its visibility
        // is left as the layout or an earlier pass set it.
        if (viewModel != null && !viewModel.getItems().isEmpty()) {
            this.layout.setVisibility(View.GONE);
        }
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
