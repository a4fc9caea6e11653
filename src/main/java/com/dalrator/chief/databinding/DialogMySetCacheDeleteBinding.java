/*
 * Holds the dialog's restart view and keeps the view model behind an abstract setter, which the
 * subclass implements to store it and schedule a rebind.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Base binding for the cache cleared dialog (other version). */
public abstract class DialogMySetCacheDeleteBinding extends ViewDataBinding {
    /**
     * Written only by the subclass's setter.
     */
    @Bindable
    protected MySETContentViewModel mViewModel;
    @NonNull
    public final android.view.View tvRestart;

    protected DialogMySetCacheDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View tvRestart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvRestart = tvRestart;
    }

    public abstract void setViewModel(@Nullable MySETContentViewModel viewModel);

    /**
     * Returns the last view model set, or null until the first one.
     */
    @Nullable
    public MySETContentViewModel getViewModel() {
        return mViewModel;
    }
}
