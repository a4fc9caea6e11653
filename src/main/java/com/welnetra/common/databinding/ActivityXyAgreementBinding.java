/*
 * Declares the agreement layout's progress bar slot and the bindable XYAgreementViewModel, and
 * leaves the binding to the implementation.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the agreement page: the loading progress bar over the web view. */
public abstract class ActivityXyAgreementBinding extends ViewDataBinding {
    /**
     * Read through getViewModel, and written by the implementation's setViewModel, which also
     * queues a rebind.
     */
    @Bindable
    protected com.welnetra.common.ui.oneself.xy.viewmodel.XYAgreementViewModel mViewModel;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * The progress bar is the only view exposed; the bound toolbar views stay private to the
     * implementation.
     */
    public ActivityXyAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    public com.welnetra.common.ui.oneself.xy.viewmodel.XYAgreementViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.xy.viewmodel.XYAgreementViewModel viewModel);
}
