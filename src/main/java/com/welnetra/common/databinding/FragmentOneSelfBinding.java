/*
 * Declares the Mine tab's head image and a protected view model. The view model is read through
 * getViewModel and written through setViewModel, which a subclass implements so the write marks
 * the binding dirty.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the Mine tab: the head image the fragment loads the avatar into. */
public abstract class FragmentOneSelfBinding extends ViewDataBinding {
    /**
     * Protected, so code outside the subclass goes through setViewModel and cannot skip the rebind
     * request.
     */
    @Bindable
    protected com.welnetra.common.ui.oneself.OneSelfViewModel mViewModel;
    @NonNull
    public final android.widget.ImageView headImage;

    /**
     * _localFieldCount is the number of observable slots reserved for updateRegistration.
     */
    public FragmentOneSelfBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView headImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headImage = headImage;
    }

    public com.welnetra.common.ui.oneself.OneSelfViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.oneself.OneSelfViewModel viewModel);
}
