/*
 * Holds the favourite-row view model for the subclass, which stores it in setViewModel and then
 * rebinds. getViewModel returns the last value stored, or null before any value is set.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of a favourite row. */
public abstract class ItemMyEnShrinedBinding extends ViewDataBinding {
    /**
     * The subclass reads this on each binding pass.
     */
    @Bindable
    protected app.veltevan.VelteVanItem mViewModel;

    public ItemMyEnShrinedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public app.veltevan.VelteVanItem getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(app.veltevan.VelteVanItem viewModel);
}
