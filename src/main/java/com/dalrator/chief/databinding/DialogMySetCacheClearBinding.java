/*
 * Holds the dialog's content text view and its cancel and confirm views. The view model sits
 * behind an abstract setter, which the subclass implements to schedule a rebind.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Base binding for the cache clear confirm dialog (other version). */
public abstract class DialogMySetCacheClearBinding extends ViewDataBinding {
    /**
     * Protected and written only through setViewModel, so each change is followed by a rebind.
     */
    @Bindable
    protected MySETContentViewModel mViewModel;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.view.View tvCancel;
    @NonNull
    public final android.view.View tvConfirm;

    protected DialogMySetCacheClearBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvContent, android.view.View tvCancel, android.view.View tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    public abstract void setViewModel(@Nullable MySETContentViewModel viewModel);

    /**
     * Returns the last view model set, or null before one is given.
     */
    @Nullable
    public MySETContentViewModel getViewModel() {
        return mViewModel;
    }
}
