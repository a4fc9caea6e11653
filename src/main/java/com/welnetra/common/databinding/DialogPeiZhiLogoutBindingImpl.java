/*
 * Connects the logout dialog's two views to the confirm and cancel commands of MyPeiZhiViewModel,
 * and binds nothing else. setViewModel and invalidateAll mark bit 0x1 in mDirtyFlags and request a
 * rebind. executeBindings then clears the flags and hands both commands to ClickBindingAdapter.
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

/** Binds dialog_pei_zhi_logout: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class DialogPeiZhiLogoutBindingImpl extends DialogPeiZhiLogoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The map is left empty because neither bound view has an id entry, so mapBindings finds
        // them by their binding tags.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.view.View mboundView2;

    public DialogPeiZhiLogoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: index 0 is the root, and indices 1 and 2 are the
        // views for the confirm and cancel commands.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogPeiZhiLogoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved; onFieldChange turns slot n into bit 0x2 << n.
        super(bindingComponent, root, 1
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        // The tags used to locate each view are cleared once the view is held in its field.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones field initializer with bit 0x1 and schedules the first binding
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, which drops any pending field bits. That is harmless
                // because executeBindings rebinds everything whatever bits are set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a setter call, invalidateAll or a field change until executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable belongs to this layout, so any other id returns false. A
        // value of another type fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Slot 0 sets bit 0x2. Returning true tells the framework to schedule a rebind.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing before reading means a change that arrives while binding runs sets a bit
            // again, and hasPendingBindings then reports it.
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel vm = mViewModel;
        // With a null view model no adapter call is made, so both views keep whatever click
        // handling they had.
        if (vm != null) {
            ClickBindingAdapter.onClickCommand(mboundView1, vm.getConfirmLogoutCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView2, vm.getCancelLogoutCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
