/*
 * Connects the page to a MuLuFreeAdViewModel. executeBindings gives the list a LinearLayoutManager
 * if it has none, watches the progress text, status text and item collection, hands the items and
 * item binding to BindingRecyclerViewAdapters, and writes both texts. One dirty bit covers every
 * change, so each pass redoes all of it.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.welnetra.common.ui.mulu.free.MuLuFreeAdViewModel;

/** Binds the ad-free page: progress text, status text and the rows (slots 0-2). */
public class ActivityMuLuFreeAdBindingImpl extends ActivityMuLuFreeAdBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only ad_container is found by id, in slot 4 of the five mapped; slots 1 to 3 are the
        // progress text, status text and list.
        sViewsWithIds.put(R.id.ad_container, 4);
    }

    public ActivityMuLuFreeAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityMuLuFreeAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per registration slot 0 to 2.
        super(bindingComponent, root, 3, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2],
                (androidx.recyclerview.widget.RecyclerView) bindings[3], (android.widget.FrameLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // Tags are cleared on the three bound views, while the ad container's tag is left as it
        // is.
        progressText.setTag(null);
        statusText.setTag(null);
        recyclerView.setTag(null);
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
            // invalidateAll sets the dirty bit and requests the rebind for the new view model.
            this.viewModel = (MuLuFreeAdViewModel) variable;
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
        MuLuFreeAdViewModel viewModel = this.viewModel;
        // Set only when absent, so a layout manager set elsewhere is kept across passes.
        if (this.recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getRoot().getContext()));
        }
        if (viewModel != null) {
            updateRegistration(0, viewModel.getProgressText());
            updateRegistration(1, viewModel.getStatusText());
            // Slot 2 watches the item collection, so its changes mark the binding dirty as well.
            updateRegistration(2, viewModel.getItems());
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
        // With no view model both texts are set to null, which clears them.
        TextViewBindingAdapter.setText(this.progressText, viewModel != null ? viewModel.getProgressText().get() : null);
        TextViewBindingAdapter.setText(this.statusText, viewModel != null ? viewModel.getStatusText().get() : null);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
