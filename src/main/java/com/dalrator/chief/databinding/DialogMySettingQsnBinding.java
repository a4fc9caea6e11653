/*
 * Holds the teen-mode dialog's content text view and its later and restart views. The view model
 * sits behind an abstract setter, which the subclass implements to store it and schedule a rebind.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Base binding for the teen-mode restart dialog (other version). */
public abstract class DialogMySettingQsnBinding extends ViewDataBinding {
    /**
     * Protected so only setViewModel writes it, keeping each change followed by a pass.
     */
    @Bindable
    protected MySETContentViewModel mViewModel;
    @NonNull
    public final android.widget.TextView content;
    @NonNull
    public final android.view.View tvQsnLater;
    @NonNull
    public final android.view.View tvQsnRestart;

    protected DialogMySettingQsnBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView content, android.view.View tvQsnLater, android.view.View tvQsnRestart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.tvQsnLater = tvQsnLater;
        this.tvQsnRestart = tvQsnRestart;
    }

    public abstract void setViewModel(@Nullable MySETContentViewModel viewModel);

    /**
     * Returns the last view model set, or null before the first.
     */
    @Nullable
    public MySETContentViewModel getViewModel() {
        return mViewModel;
    }
}
