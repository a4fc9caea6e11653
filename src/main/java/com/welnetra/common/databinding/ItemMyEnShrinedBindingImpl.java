/*
 * Binds a favourite row from six views found by tag in the inflated root, and schedules a first
 * pass when it is built. setViewModel, setVariable and onFieldChange only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings clears the bits, registers the four observables it watches
 * again, and rewrites every view from the current view model. The flags are read only by
 * hasPendingBindings, so any set bit leads to a full pass, not a partial one.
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

/** Binds item_my_en_shrined: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ItemMyEnShrinedBindingImpl extends ItemMyEnShrinedBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The map is empty, so no view is looked up by id; all six views come from their binding
        // tags.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.view.View mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemMyEnShrinedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the size of the bindings array; the private constructor reads indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemMyEnShrinedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observable slots match registration ids 0 to 3 in executeBindings.
        super(bindingComponent, root, 4
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Schedules the first pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any field bits, since a full pass is coming
                // anyway.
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
        // Only the viewModel variable is accepted; for any other id it returns false, meaning the
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((app.veltevan.VelteVanItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.veltevan.VelteVanItem viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model; OR-ing keeps any field bits already set.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Example: a change to subtitle, registered as id 3, sets 0x2 << 3 = 0x10; hasItems,
            // id 0, sets 0x2.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        // Returning true makes the base class ask for a rebind.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared before any reading, so a change that arrives during the pass
            // sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        // Taken into a local once, so the whole pass uses one view model even if setViewModel runs
        // in the meantime.
        app.veltevan.VelteVanItem vm = mViewModel;
        // With a null view model nothing is written, and the views keep what the last pass set.
        if (vm != null) {
            // Ids 0 to 3 are the localFieldId values that onFieldChange receives when these
            // observables change.
            updateRegistration(0, vm.getEnShrinedViewModel().getHasItems());
            updateRegistration(1, vm.getSelected());
            updateRegistration(2, vm.getTitleSpan());
            updateRegistration(3, vm.getSubtitle());
            ClickBindingAdapter.onClickCommand(mboundView0, vm.getPlayCommand(), false);
            // The row shows only while the favourites view model has items; GONE also removes its
            // space from the layout.
            mboundView1.setVisibility(BindingValues.truth(vm.getEnShrinedViewModel().getHasItems()) ? View.VISIBLE : View.GONE);
            mboundView1.setSelected(BindingValues.truth(vm.getSelected()));
            ClickBindingAdapter.onClickCommand(mboundView1, vm.getSelectCommand(), false);
            mboundView2.setImageDrawable(vm.getIcon());
            // Vod_name is read from the entity directly and is not observed, so it refreshes only
            // on a pass started by some other change.
            TextViewBindingAdapter.setText(mboundView3, BindingValues.text(vm.getEntity().getVod_name()));
            TextViewBindingAdapter.setText(mboundView4, BindingValues.text(vm.getTitleSpan()));
            TextViewBindingAdapter.setText(mboundView5, BindingValues.text(vm.getSubtitle()));
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
