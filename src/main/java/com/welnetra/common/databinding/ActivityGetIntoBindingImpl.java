/*
 * Connects the login layout to a GetIntoViewModel in both directions. Text watchers copy each edit
 * of the username and password fields into the model, and executeBindings copies the model's
 * fields back into the views and attaches six commands to the submit button and five other views.
 * One dirty-flag word, guarded by the instance lock, is shared by setViewModel, invalidateAll and
 * onFieldChange, which set bits and request a rebind, and by executeBindings, which clears it. The
 * constructor maps views and adds watchers before invalidateAll, so the first pass finds finished
 * fields.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;

/** Binds activity_get_into: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ActivityGetIntoBindingImpl extends ActivityGetIntoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array: username to 6, password to 7 and
        // submit_button to 8; slots 0 to 5 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.username, 6);
        sViewsWithIds.put(R.id.password, 7);
        sViewsWithIds.put(R.id.submit_button, 8);
    }

    /**
     * The views in slots 1 to 5 are only given a click command in executeBindings.
     */
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView5;

    public ActivityGetIntoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityGetIntoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields match registration slots 0 and 1 in executeBindings; the typed views
        // come from slots 6 to 8 of the nine mapped.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Button) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        // Copies each finished edit into the model's username field; with no view model set, the
        // edit stays in the view only.
        this.username.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.getUsername().set(s.toString());
                }
            }
        });
        this.password.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.getPassword().set(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any field bits, because a full pass rebinds
                // every view anyway.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable belongs to this layout; returning false for any other id
        // reports that it was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((com.welnetra.common.ui.login.viewmodel.GetIntoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.login.viewmodel.GetIntoViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Each watched field owns one bit above the view model bit: slot 0 (username) gives
            // 0x2 << 0 = 0x2 and slot 1 (password) gives 0x4. Returning true makes the base class
            // request a rebind.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the model is read, so a change that arrives during this pass sets a
            // bit again and gets its own pass.
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.login.viewmodel.GetIntoViewModel vm = mViewModel;
        if (vm != null) {
            // Listens on the current model's fields in slots 0 and 1; after a new view model is
            // set, these calls move the listeners to its fields.
            updateRegistration(0, vm.getUsername());
            updateRegistration(1, vm.getPassword());
            // Writes only when the texts differ: an edit has already reached the model through the
            // watcher, so on the rebind it causes the texts match and the field is left alone.
            if (!BindingValues.text(vm.getUsername()).toString().equals(this.username.getText().toString())) {
                TextViewBindingAdapter.setText(this.username, BindingValues.text(vm.getUsername()));
            }
            if (!BindingValues.text(vm.getPassword()).toString().equals(this.password.getText().toString())) {
                TextViewBindingAdapter.setText(this.password, BindingValues.text(vm.getPassword()));
            }
            // Commands are attached again on each pass, so a new view model replaces every click
            // target.
            ClickBindingAdapter.onClickCommand(this.submitButton, vm.getLoginCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView1, vm.getCloseCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView2, vm.getRegisterCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView3, vm.getReflectCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView4, vm.getUserAgreementCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView5, vm.getXyAgreementCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
