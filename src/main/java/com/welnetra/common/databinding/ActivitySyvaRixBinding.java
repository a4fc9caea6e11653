/*
 * Abstract data-binding base for the SyvaRix page. It declares no views of its own and keeps only
 * the SyvaRixViewModel, which getViewModel returns. The subclass implements setViewModel by
 * storing the model and scheduling a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the watch history (the layout the other version calls the pass record). */
public abstract class ActivitySyvaRixBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel mViewModel;

    public ActivitySyvaRixBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel viewModel);
}
