/*
 * Binds a finished-download row through views that the base class exposes as fields. setVariable
 * and invalidateAll reset mDirtyFlags to 1, and onFieldChange ORs in 2 for any watched change;
 * both only ask for a pass. executeBindings then rewrites all four views. With a null view model
 * it binds a null command and null texts, shows an empty box and hides the mark.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welnetra.common.ui.xz.downcomplete.MyIsKanCompleteViewModel.Item;

/** Binds item_my_is_kan_complete: a finished download with its mark in edit mode, title and size; a tap plays it or selects it. */
public class ItemMyIsKanCompleteBindingImpl extends ItemMyIsKanCompleteBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // A null map means the views are found only through their binding tags.
        sViewsWithIds = null;
    }

    public ItemMyIsKanCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four child views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemMyIsKanCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, one for editing and one for selected.
        super(bindingComponent, root, 2,
            (LinearLayout) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4]);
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
            this.viewModel = (Item) variable;
            // Goes through invalidateAll, so a new view model also replaces any pending field bit
            // 2 with 1.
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
            // The flags are cleared first, so a change during the pass schedules another one.
            mDirtyFlags = 0;
        }
        Item vm = this.viewModel;
        ClickBindingAdapter.onClickCommand(this.rowView, vm == null ? null : vm.getClickCommand(), false);
        updateRegistration(0, vm == null ? null : vm.getEditing());
        // The mark is hidden unless the row is editing, and also whenever there is no view model.
        this.checkView.setVisibility(vm != null && vm.getEditing().get() ? View.VISIBLE : View.GONE);
        updateRegistration(1, vm == null ? null : vm.getSelected());
        // When selected it shows a checked box character; otherwise, including with no view model,
        // an empty box.
        TextViewBindingAdapter.setText(this.checkView, vm != null && vm.getSelected().get() ? "\u2611" : "\u2610");
        // Title and size are read without being registered, so a change to them alone does not
        // start a pass.
        TextViewBindingAdapter.setText(this.titleView, vm == null ? null : vm.getTitle().get());
        TextViewBindingAdapter.setText(this.sizeView, vm == null ? null : vm.getSize().get());
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
