/*
 * Binds one downloading row. The constructor passes views 1 to 7 from the tag-mapped array to the
 * base class and schedules a first pass. setVariable resets the flags to 1 and onFieldChange ORs
 * in 2, and each of them only asks for a pass. executeBindings registers eight observables again
 * under ids 0 to 7 and rewrites every view. A null view model gives defaults: hidden mark, empty
 * box, null texts, enabled status and zero progress.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.welnetra.common.ui.xz.ising.item.ItemMyIsKanDownloadingViewModel;

/** Binds item_my_is_kan_downloading: a downloading row with its mark in edit mode, title, status (tap: pause/resume), progress, size and speed. */
public class ItemMyIsKanDownloadingBindingImpl extends ItemMyIsKanDownloadingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // A null map means all eight views are found by binding tag.
        sViewsWithIds = null;
    }

    public ItemMyIsKanDownloadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven child views at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ItemMyIsKanDownloadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 observable slots match registration ids 0 to 7 in executeBindings.
        super(bindingComponent, root, 8,
            (LinearLayout) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (ProgressBar) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            this.viewModel = (ItemMyIsKanDownloadingViewModel) variable;
            // A new view model replaces any pending field bit with 1 and schedules a pass.
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared first, so a change during the pass sets 2 again and is not
            // lost.
            mDirtyFlags = 0;
        }
        ItemMyIsKanDownloadingViewModel vm = this.viewModel;
        ClickBindingAdapter.onClickCommand(this.rowView, vm == null ? null : vm.getToggleCommand(), false);
        // The editing state is read through the item's viewModel field, not from the item itself.
        updateRegistration(0, vm == null ? null : vm.viewModel.editing());
        this.checkView.setVisibility(vm != null && vm.viewModel.editing().get() ? View.VISIBLE : View.GONE);
        updateRegistration(1, vm == null ? null : vm.getSelected());
        // Boolean.TRUE.equals treats a null selection as unselected instead of failing on
        // unboxing.
        this.checkView.setSelected(vm != null && Boolean.TRUE.equals(vm.getSelected().get()));
        // The same test picks the box character: a checked box for true, an empty box for false,
        // null or no view model.
        TextViewBindingAdapter.setText(this.checkView, vm != null && Boolean.TRUE.equals(vm.getSelected().get()) ? "\u2611" : "\u2610");
        updateRegistration(2, vm == null ? null : vm.getTitle());
        TextViewBindingAdapter.setText(this.titleView, vm == null ? null : vm.getTitle().get());
        updateRegistration(3, vm == null ? null : vm.getStatusText());
        TextViewBindingAdapter.setText(this.statusView, vm == null ? null : vm.getStatusText().get());
        // Tapping the status runs the download command, while tapping the row runs the toggle
        // command.
        ClickBindingAdapter.onClickCommand(this.statusView, vm == null ? null : vm.getDownloadCommand(), false);
        updateRegistration(4, vm == null ? null : vm.getEnabled());
        // Only an explicit FALSE disables the status; a null value or a missing view model leaves
        // it enabled.
        this.statusView.setEnabled(vm == null || !Boolean.FALSE.equals(vm.getEnabled().get()));
        updateRegistration(5, vm == null ? null : vm.getPercent());
        Integer percent = vm == null ? null : vm.getPercent().get();
        // A percent of 42 sets the bar to 42; a null percent sets it to 0.
        this.progressView.setProgress(percent == null ? 0 : percent);
        updateRegistration(6, vm == null ? null : vm.getSize());
        TextViewBindingAdapter.setText(this.sizeView, vm == null ? null : vm.getSize().get());
        updateRegistration(7, vm == null ? null : vm.getRate());
        TextViewBindingAdapter.setText(this.rateView, vm == null ? null : vm.getRate().get());
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
