/*
 * Binds the favourites fragment layout to its view model. Setting the model, or a change in any of
 * five watched observables, sets dirty bits, and the base class then schedules a rebind.
 * executeBindings then refreshes every view in one pass. The dirty bits only decide whether a pass
 * is pending; they do not choose which views get updated. Without a model the pass binds nothing,
 * so the views keep their last state.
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

/** Binds fragment_velte_van: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class FragmentVelteVanBindingImpl extends FragmentVelteVanBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The map is empty, so mapBindings finds no view by id. Every entry of the bindings array
        // comes from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.view.View mboundView7;

    public FragmentVelteVanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eight slots: slot 0 is the root and slots 1 to 7 are the bound views, which
        // the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentVelteVanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five local fields match the five observables that executeBindings registers in slots
        // 0 to 4.
        super(bindingComponent, root, 5
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // This runs last so the first rebind finds every view field assigned. It replaces the
        // all-ones initial value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending field bits are dropped. That
                // costs nothing, because every pass rebinds everything.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // The OR keeps the bits of field changes that are still waiting for the next pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Slot n sets bit n+1, above the view-model bit. For example, slot 4 (the select-all
            // text) gives 0x2 << 4 = 0x20. Returning true tells the base class the change matters,
            // and the base class schedules a rebind.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the model is read, so a change that arrives during the
            // pass sets them again and causes another pass.
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel vm = mViewModel;
        // With no model nothing is registered or bound, and earlier registrations and view states
        // stay as they were.
        if (vm != null) {
            // Each observable goes into a fixed slot, and onFieldChange turns that slot into its
            // dirty bit.
            updateRegistration(0, vm.getHasData());
            updateRegistration(1, vm.getShowError());
            updateRegistration(2, vm.isLoading());
            updateRegistration(3, vm.getHasItems());
            updateRegistration(4, vm.getSelectAllText());
            // Fills the list with the model's items, each laid out by the model's item binding.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(mboundView1, vm.getItemBinding(), vm.getItems(), null, null, null, null);
            // Views 2 to 5 each follow one watched flag. A view is VISIBLE when
            // BindingValues.truth holds for its flag and GONE otherwise, and GONE also takes it
            // out of the layout.
            mboundView2.setVisibility(BindingValues.truth(vm.getHasData()) ? View.VISIBLE : View.GONE);
            mboundView3.setVisibility(BindingValues.truth(vm.getShowError()) ? View.VISIBLE : View.GONE);
            // Tapping the error view runs the refresh command.
            ClickBindingAdapter.onClickCommand(mboundView3, vm.getRefreshCommand(), false);
            mboundView4.setVisibility(BindingValues.truth(vm.isLoading()) ? View.VISIBLE : View.GONE);
            mboundView5.setVisibility(BindingValues.truth(vm.getHasItems()) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(mboundView6, BindingValues.text(vm.getSelectAllText()));
            ClickBindingAdapter.onClickCommand(mboundView6, vm.getSelectAllCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView7, vm.getDeleteCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
