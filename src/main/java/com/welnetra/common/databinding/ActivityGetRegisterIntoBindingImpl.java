/*
 * Connects the register layout to a GetRegisterIntoViewModel in both directions. Watchers on the
 * account, password and confirmation fields copy each edit into the model, and executeBindings
 * writes those fields back, sets the texts of two views from rightText and editLabel, shows or
 * hides one view from rightVisible, and attaches the back and right click commands. Six
 * observables are watched in slots 0 to 5, and each slot sets its own dirty bit under the instance
 * lock. The constructor adds all three watchers before invalidateAll schedules the first pass.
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

/** Binds activity_get_register_into: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ActivityGetRegisterIntoBindingImpl extends ActivityGetRegisterIntoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map the four typed views to slots 4 to 7 of the eight mapped; slots 1 to 3 hold the
        // back view and the two text views.
        sViewsWithIds.put(R.id.account, 4);
        sViewsWithIds.put(R.id.password, 5);
        sViewsWithIds.put(R.id.confirm_password, 6);
        sViewsWithIds.put(R.id.register_submit, 7);
    }

    /**
     * Takes backClick only; mboundView2 shows rightText, and mboundView3 shows editLabel, follows
     * rightVisible and takes rightClick.
     */
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityGetRegisterIntoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityGetRegisterIntoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, one per registration slot 0 to 5 used in executeBindings.
        super(bindingComponent, root, 6
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Copies each finished edit into the model's account field; with no view model set, the
        // edit stays in the view only.
        this.account.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.getAccount().set(s.toString());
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
        // Same pattern for the confirmation field, which feeds getConfirmPassword.
        this.confirmPassword.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.getConfirmPassword().set(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops pending field bits, because a full pass
                // rebinds everything.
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
        // Only the viewModel variable is handled; any other id returns false, meaning it was not
        // taken.
        if (BR.viewModel == variableId) {
            setViewModel((com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // The slot number shifts a bit above the view model bit: account in slot 0 sets 0x2,
            // and rightVisible in slot 5 sets 0x2 << 5 = 0x40. Returning true makes the base class
            // request a rebind.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared first, so a change arriving during the pass sets a bit again and is bound on
            // a later pass.
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.login.viewmodel.GetRegisterIntoViewModel vm = mViewModel;
        if (vm != null) {
            // Registers six observables, including the three public fields rightText, editLabel
            // and rightVisible; a new view model moves each slot's listener to its own fields.
            updateRegistration(0, vm.getAccount());
            updateRegistration(1, vm.getPassword());
            updateRegistration(2, vm.getConfirmPassword());
            updateRegistration(3, vm.rightText);
            updateRegistration(4, vm.editLabel);
            updateRegistration(5, vm.rightVisible);
            // Each field is written only when its text differs, so text that came from the watcher
            // is not written back into the same field.
            if (!BindingValues.text(vm.getAccount()).toString().equals(this.account.getText().toString())) {
                TextViewBindingAdapter.setText(this.account, BindingValues.text(vm.getAccount()));
            }
            if (!BindingValues.text(vm.getPassword()).toString().equals(this.password.getText().toString())) {
                TextViewBindingAdapter.setText(this.password, BindingValues.text(vm.getPassword()));
            }
            if (!BindingValues.text(vm.getConfirmPassword()).toString().equals(this.confirmPassword.getText().toString())) {
                TextViewBindingAdapter.setText(this.confirmPassword, BindingValues.text(vm.getConfirmPassword()));
            }
            ClickBindingAdapter.onClickCommand(mboundView1, vm.backClick, false);
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.rightText));
            TextViewBindingAdapter.setText(mboundView3, BindingValues.text(vm.editLabel));
            // A true rightVisible shows mboundView3 and anything else removes it from layout with
            // GONE.
            mboundView3.setVisibility(BindingValues.truth(vm.rightVisible) ? View.VISIBLE : View.GONE);
            // Click commands are reattached on each pass, so they follow the current view model.
            ClickBindingAdapter.onClickCommand(mboundView3, vm.rightClick, false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
