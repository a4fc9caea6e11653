/*
 * Abstract data-binding base for the feedback records page. It declares no views of its own and
 * keeps only the ReflectRecordViewModel, which getViewModel returns. The subclass implements
 * setViewModel by storing the model and scheduling a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the feedback records page. */
public abstract class ActivityReflectRecordBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectRecordViewModel mViewModel;

    public ActivityReflectRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectRecordViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectRecordViewModel viewModel);
}
