/*
 * Binds one invite record row. The row model's name and time observables are registered in slots 0
 * and 1, and their current values are written to the two text views. A new model resets the flags
 * to 1 through invalidateAll, and a change in either observable ORs in 2. Both lead to a pass that
 * rebinds both texts. A null model unregisters both slots and clears the texts.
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
import android.widget.TextView;
import app.common.core.fission.InvitedItemViewModel;

/** Binds item_fenxiang_record_list: the invited user's name and the time of the invite. */
public class ItemFenxiangRecordListBindingImpl extends ItemFenxiangRecordListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There is no id map, so mapBindings fills the three slots from layout tags alone.
        sViewsWithIds = null;
    }

    public ItemFenxiangRecordListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemFenxiangRecordListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields, one per observable: the name in slot 0 and the time in slot
        // 1.
        super(bindingComponent, root, 2,
            (TextView) bindings[1],
            (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment rather than an OR, so a new model discards any pending field bit.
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
            this.viewModel = (InvitedItemViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // The slot is not recorded: either field sets bit 2, and the next pass rebinds both
            // texts.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared first, so a change during the pass schedules another one.
            mDirtyFlags = 0;
        }
        InvitedItemViewModel vm = this.viewModel;
        // Passing null drops any listener left in slot 0 from a previous model, so a reused row
        // stops reacting to the old item.
        updateRegistration(0, vm == null ? null : vm.getName());
        TextViewBindingAdapter.setText(this.nameView, vm == null ? null : vm.getName().get());
        // The time is handled the same way in slot 1; with no model, the text is set to null.
        updateRegistration(1, vm == null ? null : vm.getTime());
        TextViewBindingAdapter.setText(this.timeView, vm == null ? null : vm.getTime().get());
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
