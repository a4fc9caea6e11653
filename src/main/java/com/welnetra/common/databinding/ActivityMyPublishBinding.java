/*
 * Declares the my-publish binding with no view fields. It holds only a protected toolbar view
 * model, read through getViewModel and replaced only through the abstract setViewModel, which the
 * subclass implements to schedule a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the my-publish page. */
public abstract class ActivityMyPublishBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.toolbar.ToolbarCommonViewModel mViewModel;

    public ActivityMyPublishBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public com.welnetra.common.ui.toolbar.ToolbarCommonViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.toolbar.ToolbarCommonViewModel viewModel);
}
