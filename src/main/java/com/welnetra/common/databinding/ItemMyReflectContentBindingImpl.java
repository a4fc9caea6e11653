/*
 * Binds a feedback tag held in a single view. The root TextView shows the type name, shows checked
 * through its selected state and runs the click command. A new view model sets 0x1 and a change to
 * checked sets 0x2, and each asks for a pass. executeBindings clears the flags, registers checked
 * again and rewrites the view.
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

/** Binds item_my_reflect_content: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ItemMyReflectContentBindingImpl extends ItemMyReflectContentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The map is empty, so the one view comes from its binding tag.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.TextView mboundView0;

    public ItemMyReflectContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root TextView is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemMyReflectContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for checked.
        super(bindingComponent, root, 1
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any pending field bit; the full pass covers it.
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
            setViewModel((app.reflect.ReflectTypeItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.reflect.ReflectTypeItem viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Only id 0, checked, is registered, so this sets 0x2 << 0 = 0x2.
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
        app.reflect.ReflectTypeItem vm = mViewModel;
        // With a null view model the text and selection from the last pass stay.
        if (vm != null) {
            updateRegistration(0, vm.getChecked());
            TextViewBindingAdapter.setText(mboundView0, BindingValues.text(vm.getTypeEntry().getName()));
            // Checked is shown through the view's selected state, not through its text.
            mboundView0.setSelected(BindingValues.truth(vm.getChecked()));
            ClickBindingAdapter.onClickCommand(mboundView0, vm.getClickCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
