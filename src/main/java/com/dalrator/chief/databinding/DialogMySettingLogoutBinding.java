/*
 * Holds the logout dialog's cancel and confirm views and keeps the view model behind an abstract
 * setter. The subclass implements that setter to store the model and schedule a rebind.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Base binding for the logout confirm dialog (other version). */
public abstract class DialogMySettingLogoutBinding extends ViewDataBinding {
    /**
     * Protected so only setViewModel writes it, which keeps each change followed by a pass.
     */
    @Bindable
    protected MySETContentViewModel mViewModel;
    @NonNull
    public final android.view.View tvLogoutCancel;
    @NonNull
    public final android.view.View tvLogoutConfirm;

    protected DialogMySettingLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View tvLogoutCancel, android.view.View tvLogoutConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvLogoutCancel = tvLogoutCancel;
        this.tvLogoutConfirm = tvLogoutConfirm;
    }

    public abstract void setViewModel(@Nullable MySETContentViewModel viewModel);

    /**
     * Null until a view model is set.
     */
    @Nullable
    public MySETContentViewModel getViewModel() {
        return mViewModel;
    }
}
