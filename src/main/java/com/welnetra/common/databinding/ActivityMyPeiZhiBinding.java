/*
 * Declares the settings page binding: one final switch view, plus a protected view model. The view
 * model is read through getViewModel and replaced only through the abstract setViewModel, which
 * the subclass implements to also schedule a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the settings page: the teen mode switch. */
public abstract class ActivityMyPeiZhiBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel mViewModel;
    @NonNull
    public final android.widget.ImageView qsnSwitch;

    /**
     * Stores the switch taken from slot 7 of the subclass's lookup array.
     */
    public ActivityMyPeiZhiBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView qsnSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qsnSwitch = qsnSwitch;
    }

    public com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel viewModel);
}
