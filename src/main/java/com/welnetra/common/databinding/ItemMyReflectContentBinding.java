/*
 * Carries the feedback-tag view model for the subclass, which stores it in setViewModel and then
 * rebinds. getViewModel returns the last value stored, or null before any value is set.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of a feedback tag. */
public abstract class ItemMyReflectContentBinding extends ViewDataBinding {
    /**
     * The subclass reads this on every binding pass.
     */
    @Bindable
    protected app.reflect.ReflectTypeItem mViewModel;

    public ItemMyReflectContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public app.reflect.ReflectTypeItem getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(app.reflect.ReflectTypeItem viewModel);
}
