/*
 * Declares the clear-cache confirmation's view slots and its bindable MyPeiZhiViewModel, and
 * leaves the binding to the implementation. The title, tip and confirm views are final fields set
 * once in the constructor.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the clear-cache confirmation. */
public abstract class DialogPeiZhiCacheClearBinding extends ViewDataBinding {
    /**
     * Written by the implementation's setViewModel, which queues a rebind, and read back through
     * getViewModel.
     */
    @Bindable
    protected com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel mViewModel;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.view.View clearTip;
    @NonNull
    public final android.view.View confirmButton;

    /**
     * On each bind, confirmButton receives the confirm command. The title and tip are not bound.
     */
    public DialogPeiZhiCacheClearBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, android.view.View clearTip, android.view.View confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.clearTip = clearTip;
        this.confirmButton = confirmButton;
    }

    public com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel viewModel);
}
