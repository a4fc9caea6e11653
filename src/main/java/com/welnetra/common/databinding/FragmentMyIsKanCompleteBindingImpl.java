/*
 * Binds the completed-downloads screen. Each pass makes sure the list has a layout manager and,
 * when a view model is present, hands its item binding and items to the list adapter. It then
 * shows the empty text and the delete button from two watched flags, registered in slots 0 and 1,
 * and attaches the delete command. setVariable and onFieldChange both set dirty bits and schedule
 * the next pass.
 */
package com.welnetra.common.databinding;

import cn.www.jiguang.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ui.viewadapter.ClickBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.xz.downcomplete.MyIsKanCompleteViewModel;

/** Binds fragment_my_is_kan_complete: the finished downloads, the empty state and, in edit mode, delete. */
public class FragmentMyIsKanCompleteBindingImpl extends FragmentMyIsKanCompleteBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; every bound view is found by its binding tag.
        sViewsWithIds = null;
    }

    public FragmentMyIsKanCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four array entries: the root at 0, then the list, the empty text and the delete text at
        // 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public FragmentMyIsKanCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: the empty flag in 0 and edit mode in 1.
        super(bindingComponent, root, 2,
            (RecyclerView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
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
            // A wrong type throws ClassCastException at the cast. Null is stored, and the next
            // pass hides the empty and delete views.
            this.viewModel = (MyIsKanCompleteViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Every slot sets the same bit 2, so the pass that follows rereads both flags.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        MyIsKanCompleteViewModel vm = this.viewModel;
        // Sets a vertical LinearLayoutManager only when none exists, so one set in the layout or
        // by other code survives every rebind.
        if (this.recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        }
        // With a null view model the adapter call is skipped, and the list keeps whatever adapter
        // and rows it already had.
        if (vm != null) {
            // The trailing nulls leave the adapter and its options to the library's defaults.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, vm.getItemBinding(), vm.getItems(), null, null, null, null);
        }
        updateRegistration(0, vm == null ? null : vm.getEmptyVisible());
        // The empty text shows only when a view model exists and its flag reads true.
        this.emptyView.setVisibility(vm != null && vm.getEmptyVisible().get() ? View.VISIBLE : View.GONE);
        updateRegistration(1, vm == null ? null : vm.getEditMode());
        // The delete button appears only in edit mode, so it is hidden while browsing or with no
        // view model.
        this.deleteView.setVisibility(vm != null && vm.getEditMode().get() ? View.VISIBLE : View.GONE);
        ClickBindingAdapter.onClickCommand(this.deleteView, vm == null ? null : vm.getDeleteCommand(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
