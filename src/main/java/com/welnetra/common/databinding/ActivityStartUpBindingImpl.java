/*
 * Gives the launch screen a binding whose only job is to expose the anchor view and the web view,
 * found by id at slots 1 and 2 of a three-slot array. With zero local observables, onFieldChange
 * always returns false and executeBindings only clears the dirty bits. setVariable stores the view
 * model but never triggers a pass.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.www.jiguang.BR;
import cn.www.jiguang.R;

import com.welnetra.common.ui.start.StartUpViewModel;

/**
 * Binds the launch screen. It observes nothing and sets no view property from the view model.
 */
public class ActivityStartUpBindingImpl extends ActivityStartUpBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }

    public ActivityStartUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityStartUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local slots, so no observable is ever registered for this layout.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (WebView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for the initial binding; its only effect is to keep
                // hasPendingBindings true until the first executeBindings.
                mDirtyFlags = 0x2L;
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
            // The view model is stored without a rebind request, because no view here reads from
            // it.
            this.viewModel = (StartUpViewModel) variable;
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so no change is handled here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bits is the whole pass; no view property is set.
            mDirtyFlags = 0;
        }
    }
    // dirty flags: 0x2 initial binding
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
