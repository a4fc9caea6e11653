/*
 * Shows the name of a HotSearchItem's entry in one text view and routes a tap on the root to the
 * item's click command. setVariable stores the item and requests a rebind. executeBindings then
 * clears the dirty bit and rewrites both bindings, with nulls when no item is set.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ui.viewadapter.ClickBindingAdapter;
import base.core.lib.item.HotSearchItem;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;

/** Binds a hot search word: its text, a tap to its command. */
public class ItemMyDiscoverHotBindingImpl extends ItemMyDiscoverHotBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 matches the cast in the three-argument constructor. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_text, 1);
    }

    public ItemMyDiscoverHotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the root plus one id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemMyDiscoverHotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields nothing is observed here, so rebinds are asked for by setVariable or
        // invalidateAll.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with 0x1 and schedules the first pass.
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
            this.viewModel = (HotSearchItem) variable;
            invalidateAll();
            return true;
        }
        // Any other variable id is reported as not handled.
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
            // Cleared before the item is read, so a change during this pass asks for another one.
            mDirtyFlags = 0;
        }
        HotSearchItem viewModel = this.viewModel;
        // A set item must return a non-null entry, because only the item itself is checked for
        // null here.
        TextViewBindingAdapter.setText(this.itemText, viewModel != null ? viewModel.getEntry().getName() : null);
        // Bound on the root, so the whole row takes the tap.
        ClickBindingAdapter.onClickCommand(getRoot(), viewModel != null ? viewModel.getItemClick() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
