/*
 * Base of the favourites-page binding. It holds the bound view model, and the getter returns that
 * model as it was stored. The subclass decides how setting the model schedules a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the favourites of one type. */
public abstract class FragmentVelteVanBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel mViewModel;

    public FragmentVelteVanBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The subclass stores the model and marks the binding dirty, so the views are refreshed on the
     * next pass.
     */
    public abstract void setViewModel(com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel viewModel);
}
