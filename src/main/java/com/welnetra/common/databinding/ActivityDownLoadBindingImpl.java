/*
 * Concrete binding for the download screen. Views are found without an id map, and at construction
 * and on each new view model the root is tagged and a full pass is scheduled. Each pass registers
 * five observables in slots 0-4, sets the title plus the two edit labels' text and visibility, and
 * attaches the back and edit click commands.
 */
package com.welnetra.common.databinding;

import cn.www.jiguang.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ui.viewadapter.ClickBindingAdapter;
import android.widget.TextView;
import com.welnetra.common.ui.xz.DownLoadViewModel;

/** Binds activity_down_load: the toolbar with the 编辑/取消 of each tab, the two tabs and their container. */
public class ActivityDownLoadBindingImpl extends ActivityDownLoadBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings places views by their binding tags in the layout.
        sViewsWithIds = null;
    }

    public ActivityDownLoadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ActivityDownLoadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots, matching registrations 0-4 in executeBindings.
        super(bindingComponent, root, 5,
            (TextView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[5],
            (TextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 asks for a full rebind.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            this.viewModel = (DownLoadViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Sets bit 2 beside any pending bit; executeBindings does not check which bit is set
            // and rebinds everything.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared first, so a change arriving during the pass schedules another one.
            mDirtyFlags = 0;
        }
        DownLoadViewModel vm = this.viewModel;
        ClickBindingAdapter.onClickCommand(this.backView, vm == null ? null : vm.backClick, false);
        // Each observable is registered before it is read, so later changes reach onFieldChange. A
        // null model passes null, which drops that slot's registration.
        updateRegistration(0, vm == null ? null : vm.rightText);
        // The title shows rightText, so changing rightText retitles the screen.
        TextViewBindingAdapter.setText(this.titleView, vm == null ? null : vm.rightText.get());
        updateRegistration(1, vm == null ? null : vm.getDownloadingEditText());
        TextViewBindingAdapter.setText(this.editDownloading, vm == null ? null : vm.getDownloadingEditText().get());
        updateRegistration(2, vm == null ? null : vm.getDownloadingTabShown());
        // Visible only when the flag is exactly true; false, null or no model hides the label with
        // GONE.
        this.editDownloading.setVisibility(vm != null && Boolean.TRUE.equals(vm.getDownloadingTabShown().get()) ? View.VISIBLE : View.GONE);
        ClickBindingAdapter.onClickCommand(this.editDownloading, vm == null ? null : vm.getDownloadingEditClick(), false);
        updateRegistration(3, vm == null ? null : vm.getCompleteEditText());
        TextViewBindingAdapter.setText(this.editComplete, vm == null ? null : vm.getCompleteEditText().get());
        updateRegistration(4, vm == null ? null : vm.getCompleteTabShown());
        this.editComplete.setVisibility(vm != null && Boolean.TRUE.equals(vm.getCompleteTabShown().get()) ? View.VISIBLE : View.GONE);
        ClickBindingAdapter.onClickCommand(this.editComplete, vm == null ? null : vm.getCompleteEditClick(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
