/*
 * Holds the login screen's two text fields, its submit button and the view model as state shared
 * with ActivityGetIntoBindingImpl, which supplies setViewModel and does all the binding.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the login screen: the account and password fields and the submit button. */
public abstract class ActivityGetIntoBinding extends ViewDataBinding {
    @Bindable
    protected com.welnetra.common.ui.login.viewmodel.GetIntoViewModel mViewModel;
    @NonNull
    public final android.widget.EditText username;
    @NonNull
    public final android.widget.EditText password;
    @NonNull
    public final android.widget.Button submitButton;

    /**
     * The views arrive already found and cast by the subclass; _localFieldCount is the number of
     * observable slots the subclass may register, two for this layout.
     */
    public ActivityGetIntoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText username, android.widget.EditText password, android.widget.Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.username = username;
        this.password = password;
        this.submitButton = submitButton;
    }

    public com.welnetra.common.ui.login.viewmodel.GetIntoViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(com.welnetra.common.ui.login.viewmodel.GetIntoViewModel viewModel);
}
