/*
 * Holds the MyPeiZhiViewModel for the logout dialog's generated binding. Only the abstract
 * setViewModel writes the field, and subclasses implement it. getViewModel returns the last value
 * stored, which is null until a view model is set.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the logout confirmation. */
public abstract class DialogPeiZhiLogoutBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel mViewModel;

    public DialogPeiZhiLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel viewModel);
}
