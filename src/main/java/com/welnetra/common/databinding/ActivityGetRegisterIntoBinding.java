/*
 * Holds the register screen's account, password and confirmation fields, its submit button and the
 * GetRegisterIntoViewModel as state shared with ActivityGetRegisterIntoBindingImpl, which
 * implements setViewModel and does all the binding.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the register screen: account, password, confirmation and the submit button. */
public abstract class ActivityGetRegisterIntoBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel mViewModel;
    @NonNull
    public final android.widget.EditText account;
    @NonNull
    public final android.widget.EditText password;
    @NonNull
    public final android.widget.EditText confirmPassword;
    @NonNull
    public final android.widget.Button registerSubmit;

    /**
     * The views arrive already found and cast; _localFieldCount is the number of observable slots
     * the subclass may register, six for this layout.
     */
    public ActivityGetRegisterIntoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText account, android.widget.EditText password, android.widget.EditText confirmPassword, android.widget.Button registerSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.account = account;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.registerSubmit = registerSubmit;
    }

    /**
     * Returns whatever setViewModel last stored, which is null before the first call.
     */
    public com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel viewModel);
}
