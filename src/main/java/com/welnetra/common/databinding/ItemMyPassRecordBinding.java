/*
 * Keeps the watch-history row view model for the subclass, which stores it in setViewModel before
 * rebinding. getViewModel returns the last value stored, or null before any value is set.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of a watch history row. */
public abstract class ItemMyPassRecordBinding extends ViewDataBinding {
    @Bindable
    protected app.syvarix.SyvaRixItem mViewModel;

    public ItemMyPassRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public app.syvarix.SyvaRixItem getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(app.syvarix.SyvaRixItem viewModel);
}
