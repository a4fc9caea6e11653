/*
 * Rebinds the records page from its view model: the toolbar text and back tap, the invited-user
 * list, and the empty and failed views with the failed view's retry tap. Construction clears the
 * lookup tags and requests a first pass. setVariable resets the dirty flag to 1, and any observed
 * change ORs in 2. executeBindings clears the flag, then redoes every registration and view update
 * from the current view model.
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.fxfission.activity.record.MyFissionRecordPageViewModel;

/** Binds activity_my_fission_record_page: the toolbar, the invited users (items), the empty state (showEmpty) and the failed state (showFailure) whose tap retries (retryCommand). */
public class ActivityMyFissionRecordPageBindingImpl extends ActivityMyFissionRecordPageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no id-mapped views. All five bound views are located through their layout
        // tags, which gives an array of six slots with the root at 0.
        sViewsWithIds = null;
    }

    public ActivityMyFissionRecordPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityMyFissionRecordPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 matches registration slots 0 to 3.
        super(bindingComponent, root, 4,
            (TextView) bindings[1],
            (TextView) bindings[2],
            (RecyclerView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.backView.setTag(null);
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.emptyView.setTag(null);
        this.failedView.setTag(null);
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
            this.viewModel = (MyFissionRecordPageViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        MyFissionRecordPageViewModel vm = this.viewModel;
        ClickBindingAdapter.onClickCommand(this.backView, vm == null ? null : vm.backClick, false);
        updateRegistration(0, vm == null ? null : vm.rightText);
        TextViewBindingAdapter.setText(this.titleView, vm == null ? null : vm.rightText.get());
        // Slot 1 watches the list itself, so a list change also marks the binding dirty and
        // triggers a full pass.
        updateRegistration(1, vm == null ? null : vm.getItems());
        // Set once, on the first pass: a vertical LinearLayoutManager built from the list's own
        // context.
        if (this.recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        }
        if (vm != null) {
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, vm.getItemBinding(), vm.getItems(), null, null, null, null);
        }
        updateRegistration(2, vm == null ? null : vm.getShowEmpty());
        // The empty and failed views each show only on an explicit true; null or false hides them.
        // Nothing ties the two together, so both can show at once.
        this.emptyView.setVisibility(vm != null && Boolean.TRUE.equals(vm.getShowEmpty().get()) ? View.VISIBLE : View.GONE);
        updateRegistration(3, vm == null ? null : vm.getShowFailure());
        this.failedView.setVisibility(vm != null && Boolean.TRUE.equals(vm.getShowFailure().get()) ? View.VISIBLE : View.GONE);
        // Tapping the failed view runs the retry command.
        ClickBindingAdapter.onClickCommand(this.failedView, vm == null ? null : vm.getRetryCommand(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
