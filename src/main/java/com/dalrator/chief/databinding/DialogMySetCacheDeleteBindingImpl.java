/*
 * Binds the dialog's single restart view to the view model's restart command. The view model comes
 * in through setVariable or setViewModel; both set the one dirty bit and request a pass.
 * executeBindings clears the bit and attaches the tap, skipping it while the view model is null.
 */
package com.dalrator.chief.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Binds the cache cleared dialog: clicks to the view model's commands; a change of a watched field rebinds. */
public class DialogMySetCacheDeleteBindingImpl extends DialogMySetCacheDeleteBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the restart view has a slot. With the root at slot 0, mapBindings needs 2 entries.
        sViewsWithIds.put(R.id.tv_restart, 1);
    }

    public DialogMySetCacheDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DialogMySetCacheDeleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (android.view.View) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first frame attaches the tap.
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
            // Non-zero from any setViewModel or field change until the next pass clears it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than viewModel returns false and leaves the binding untouched.
        if (BR.viewModel == variableId) {
            setViewModel((MySETContentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MySETContentViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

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
            // Cleared before the view model is read, so a change during the pass brings another
            // one.
            mDirtyFlags = 0;
        }
        MySETContentViewModel vm = mViewModel;
        if (vm != null) {

            ClickBindingAdapter.onClickCommand(this.tvRestart, vm.restartAppCommand, false);
        }
    }

    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
