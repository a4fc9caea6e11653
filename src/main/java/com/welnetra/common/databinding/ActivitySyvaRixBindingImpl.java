/*
 * Binds a SyvaRixViewModel to a title bar, a list and a view shown only while editing, with
 * select-all and delete controls. Five observables are registered under ids 0-4. mapBindings fills
 * an eight-slot array with the root and seven tagged views, kept as mboundView1-7, none of them
 * found by id. setViewModel, invalidateAll and onFieldChange only set dirty bits and request a
 * rebind; executeBindings clears them and rewrites every bound view from the current model.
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

/** Binds activity_syva_rix: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ActivitySyvaRixBindingImpl extends ActivitySyvaRixBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Left empty because every view here is found by its binding tag and none by id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.view.View mboundView7;

    public ActivitySyvaRixBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySyvaRixBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local slots, matching the updateRegistration ids 0-4 in executeBindings.
        super(bindingComponent, root, 5
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the view model bit; one bit is enough because
                // executeBindings rebinds everything.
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
        // Any other variable id returns false, telling the caller the layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // For example, isEditing() at localFieldId 3 sets 0x2 << 3 = 0x10, and the top slot 4
            // sets 0x20. The bit only marks the binding dirty, and the next pass rebinds every
            // view.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.oneself.syvarix.SyvaRixViewModel vm = mViewModel;
        // With no view model the block is skipped and the views keep their last state.
        if (vm != null) {
            updateRegistration(0, vm.rightText);
            updateRegistration(1, vm.editLabel);
            updateRegistration(2, vm.rightVisible);
            // isEditing() returns an observable that is registered like the other fields, so
            // switching edit mode on or off triggers a rebind.
            updateRegistration(3, vm.isEditing());
            updateRegistration(4, vm.getSelectAllText());
            ClickBindingAdapter.onClickCommand(mboundView1, vm.backClick, false);
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.rightText));
            TextViewBindingAdapter.setText(mboundView3, BindingValues.text(vm.editLabel));
            // mboundView3 carries the edit label, its visibility and the right-hand click command,
            // while mboundView2 only shows rightText.
            mboundView3.setVisibility(BindingValues.truth(vm.rightVisible) ? View.VISIBLE : View.GONE);
            ClickBindingAdapter.onClickCommand(mboundView3, vm.rightClick, false);
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(mboundView4, vm.getItemBinding(), vm.getItems(), null, null, null, null);
            // mboundView5 is shown only while the editing flag is true.
            mboundView5.setVisibility(BindingValues.truth(vm.isEditing()) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(mboundView6, BindingValues.text(vm.getSelectAllText()));
            ClickBindingAdapter.onClickCommand(mboundView6, vm.getSelectAllCommand(), false);
            // mboundView6 and mboundView7 get their click commands on every pass, but their own
            // visibility is never set here.
            ClickBindingAdapter.onClickCommand(mboundView7, vm.getDeleteCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
