/*
 * Binds one watch-history row from four views mapped by tag. Setting the view model ORs in 0x1,
 * and a change to an observable ORs in 0x2 << id; each of these asks for a pass. executeBindings
 * clears the flags, registers three observables again and rewrites all views, whatever bits were
 * set. mDirtyFlags is read only to answer hasPendingBindings.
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

/** Binds item_my_pass_record: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ItemMyPassRecordBindingImpl extends ItemMyPassRecordBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The map is empty, so no view is looked up by id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.view.View mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemMyPassRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indexes 0 to 3, which the private constructor fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMyPassRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: editing, selected and status text.
        super(bindingComponent, root, 3
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any field bits, since the full pass covers them.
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
            setViewModel((app.syvarix.SyvaRixItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.syvarix.SyvaRixItem viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // OR-ing keeps any field bits set before the new view model arrived.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Example: status text, id 2, sets 0x2 << 2 = 0x8; editing, id 0, sets 0x2.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared first, so a change during the pass marks them again.
            mDirtyFlags = 0;
        }
        app.syvarix.SyvaRixItem vm = mViewModel;
        // With a null view model no registration changes and the views keep their last values.
        if (vm != null) {
            // Ids 0 to 2 here are the localFieldId values that onFieldChange receives.
            updateRegistration(0, vm.getRecordViewModel().isEditing());
            updateRegistration(1, vm.getSelected());
            updateRegistration(2, vm.getStatusText());
            ClickBindingAdapter.onClickCommand(mboundView0, vm.getPlayCommand(), false);
            // The selection mark appears only while the record view model is editing.
            mboundView1.setVisibility(BindingValues.truth(vm.getRecordViewModel().isEditing()) ? View.VISIBLE : View.GONE);
            mboundView1.setSelected(BindingValues.truth(vm.getSelected()));
            ClickBindingAdapter.onClickCommand(mboundView1, vm.getSelectCommand(), false);
            // The entry name is a plain field that is not observed, so it changes on screen only
            // when some other change starts a pass.
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.getEntry().name));
            TextViewBindingAdapter.setText(mboundView3, BindingValues.text(vm.getStatusText()));
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
