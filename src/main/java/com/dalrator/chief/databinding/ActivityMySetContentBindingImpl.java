/*
 * Implements the settings layout's binding over a single dirty flag. The constructor maps the
 * layout's views into slots and schedules a first bind. Setting the view model, or a change in
 * either watched field, sets the flag. executeBindings clears it, re-registers the cache-size text
 * and login flag, and writes the text, the logout row's visibility and four click commands onto
 * the views.
 */
package com.dalrator.chief.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Binds the settings page: cache size, rows and logout: clicks to the view model's commands; a change of a watched field rebinds. */
public class ActivityMySetContentBindingImpl extends ActivityMySetContentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each view id gets a slot in the array that mapBindings fills; slot 0 is the root, so the
        // eight slots passed below cover the root and these seven views.
        sViewsWithIds.put(R.id.tv_set_title, 1);
        sViewsWithIds.put(R.id.layout_set_cache, 2);
        sViewsWithIds.put(R.id.tv_set_cache_size, 3);
        sViewsWithIds.put(R.id.iv_qsn, 4);
        sViewsWithIds.put(R.id.layout_set_account, 5);
        sViewsWithIds.put(R.id.tv_version, 6);
        sViewsWithIds.put(R.id.tv_set_logout, 7);
    }

    public ActivityMySetContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityMySetContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (android.widget.TextView) bindings[1], (android.view.View) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[4], (android.view.View) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Makes the first bind pending; the all-ones initial flag is replaced by 0x1 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is taken; any other id returns false, telling the caller it is not
        // a variable of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((MySETContentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MySETContentViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Both registered fields map to the same single flag; returning true reports the
            // change as one that needs a rebind.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a field change during the bind marks the binding dirty
            // again.
            mDirtyFlags = 0;
        }
        MySETContentViewModel vm = mViewModel;
        if (vm != null) {
            // Local ids 0 and 1 match the count of 2 passed to the base constructor.
            updateRegistration(0, vm.getCacheSizeText());
            updateRegistration(1, vm.getIsLogin());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSetCacheSize, vm.getCacheSizeText().get());
            // The logout row shows only while isLogin is true; GONE also frees its space.
            this.tvSetLogout.setVisibility(vm.getIsLogin().get() ? android.view.View.VISIBLE : android.view.View.GONE);
            ClickBindingAdapter.onClickCommand(this.tvSetTitle, vm.statsClickCommand, false);
            ClickBindingAdapter.onClickCommand(this.layoutSetCache, vm.clearCacheCommand, false);
            ClickBindingAdapter.onClickCommand(this.layoutSetAccount, vm.accountCommand, false);
            ClickBindingAdapter.onClickCommand(this.tvSetLogout, vm.logoutCommand, false);
        }
    }

    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
