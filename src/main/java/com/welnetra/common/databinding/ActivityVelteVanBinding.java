/*
 * Declares the view slots of the favourites layout and the bindable ToolbarCommonViewModel, and
 * leaves the binding itself to the implementation class. The constructor stores the five text
 * views once. The model is read through getViewModel and replaced through the abstract
 * setViewModel, which the implementation uses to schedule a rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the favourites page: the edit button and the type tabs over the list fragment. */
public abstract class ActivityVelteVanBinding extends ViewDataBinding {
    /**
     * Written by the implementation's setViewModel. getViewModel returns it unchanged.
     */
    @Bindable
    protected com.welnetra.common.ui.toolbar.ToolbarCommonViewModel mViewModel;
    @NonNull
    public final android.widget.TextView editButton;
    @NonNull
    public final android.widget.TextView tabMovie;
    @NonNull
    public final android.widget.TextView tabTv;
    @NonNull
    public final android.widget.TextView tabComic;
    @NonNull
    public final android.widget.TextView tabVariety;

    public ActivityVelteVanBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView editButton, android.widget.TextView tabMovie, android.widget.TextView tabTv, android.widget.TextView tabComic, android.widget.TextView tabVariety) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editButton = editButton;
        this.tabMovie = tabMovie;
        this.tabTv = tabTv;
        this.tabComic = tabComic;
        this.tabVariety = tabVariety;
    }

    public com.welnetra.common.ui.toolbar.ToolbarCommonViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The implementation stores the model and requests a rebind.
     */
    public abstract void setViewModel(com.welnetra.common.ui.toolbar.ToolbarCommonViewModel viewModel);
}
