/*
 * Binds a row of the ad-free page to ItemSouYeFreeAdListViewModel. It observes the model's title:
 * executeBindings registers that observable in local field 0. A later change to the title reaches
 * onFieldChange, which raises the dirty flag, so the next pass reads the title again and attaches
 * the row's click command again.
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
import app.core.lib.item.ItemSouYeFreeAdListViewModel;
import app.core.ui.viewadapter.ClickBindingAdapter;

/** Binds a row of the ad-free page: its label (slot 0); a tap on the row runs its click command. */
public class ItemMuLuFreeAdListBindingImpl extends ItemMuLuFreeAdListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public ItemMuLuFreeAdListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no id map, mapBindings finds the two views by their binding tags: slot 0 is the
        // RelativeLayout root and slot 1 is the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemMuLuFreeAdListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot, which the title uses.
        super(bindingComponent, root, 1, (android.widget.RelativeLayout) bindings[0], (android.widget.TextView) bindings[1]);
        // The tags used for the lookup are cleared once the views are found.
        relativeLayout.setTag(null);
        textView.setTag(null);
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
            this.viewModel = (ItemSouYeFreeAdListViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Any change reported by the registered title sets the any-change bit and returns true, so
        // a rebind is scheduled.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ItemSouYeFreeAdListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Registers only when there is a model. Slot 0 then tracks that title, and registering
            // a different observable in slot 0 replaces the old one.
            updateRegistration(0, viewModel.getTitle());
        }
        // Reads the title's current value through get(); a null model writes null.
        TextViewBindingAdapter.setText(this.textView, viewModel != null ? viewModel.getTitle().get() : null);
        ClickBindingAdapter.onClickCommand(this.relativeLayout, viewModel != null ? viewModel.getItemClick() : null, false);
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
