/*
 * Connects the fission screen's view model to its views. Each pass of executeBindings does four
 * things: it shows the loading image and the empty view only when their observed values are
 * Boolean.TRUE, copies the invite code, promoted and reward texts into their TextViews, and
 * attaches click commands to the empty, share and record views. The view model arrives through
 * setVariable. Each watched observable is registered in a slot from 0 to 4, so a change in any of
 * them reaches onFieldChange. Both paths set a bit in mDirtyFlags and schedule a rebind, and
 * executeBindings clears the flags before it reads the view model again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welnetra.common.ui.fxfission.MyFissionViewModel;

/** Binds fragment_my_fission: loading and empty states, the invite texts, share and record taps. */
public class FragmentMyFissionBindingImpl extends FragmentMyFissionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Indexes 8 and 9 of the bindings array are found by these ids; indexes 1 to 7 are found
        // by the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qrCodeImage, 8);
        sViewsWithIds.put(R.id.extensionContainer, 9);
    }

    public FragmentMyFissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array: the root at index 0, then the views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public FragmentMyFissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, matching the registrations 0 to 4 in
        // executeBindings. The casts must follow the index each view holds in the layout, or the
        // constructor throws ClassCastException.
        super(bindingComponent, root, 5,
            (ImageView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[7],
            (ImageView) bindings[8],
            (LinearLayout) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags that mapBindings used to find these views, so the tag slot is
        // free for other use.
        this.loadingImage.setTag(null);
        this.emptyView.setTag(null);
        this.inviteCodeView.setTag(null);
        this.promotedView.setTag(null);
        this.rewardView.setTag(null);
        this.shareView.setTag(null);
        this.recordView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so every view is set even before a
        // view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so any pending field bit is dropped; bit 1 is enough
            // because every pass rereads all values anyway.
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
            // The cast throws ClassCastException for another type under this id. A null view model
            // is accepted: the next pass hides both state views and passes null to every text and
            // command.
            this.viewModel = (MyFissionViewModel) variable;
            invalidateAll();
            return true;
        }
        // Any other variable id is refused with false, so the caller learns this layout has no
        // such variable.
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Which slot changed is not recorded. Bit 2 only keeps hasPendingBindings true until
            // the next pass clears it.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the reads, so a change that arrives during this pass sets a
            // fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        MyFissionViewModel vm = this.viewModel;
        // With no view model, registering null in slot 0 drops the listener held there, so an old
        // view model stops causing rebinds.
        updateRegistration(0, vm == null ? null : vm.getLoading());
        // Boolean.TRUE.equals maps both false and a null value to GONE; for example, loading
        // holding null hides the image.
        this.loadingImage.setVisibility(vm != null && Boolean.TRUE.equals(vm.getLoading().get()) ? View.VISIBLE : View.GONE);
        updateRegistration(1, vm == null ? null : vm.getShowEmpty());
        this.emptyView.setVisibility(vm != null && Boolean.TRUE.equals(vm.getShowEmpty().get()) ? View.VISIBLE : View.GONE);
        // A tap on the empty view runs the refresh command; with no view model a null command is
        // passed.
        ClickBindingAdapter.onClickCommand(this.emptyView, vm == null ? null : vm.getRefreshCommand(), false);
        updateRegistration(2, vm == null ? null : vm.getInviteCodeText());
        TextViewBindingAdapter.setText(this.inviteCodeView, vm == null ? null : vm.getInviteCodeText().get());
        updateRegistration(3, vm == null ? null : vm.getPromotedText());
        TextViewBindingAdapter.setText(this.promotedView, vm == null ? null : vm.getPromotedText().get());
        updateRegistration(4, vm == null ? null : vm.getRewardText());
        TextViewBindingAdapter.setText(this.rewardView, vm == null ? null : vm.getRewardText().get());
        // Share and record have only click commands and no watched slot; they are reattached on
        // every pass.
        ClickBindingAdapter.onClickCommand(this.shareView, vm == null ? null : vm.getShareCommand(), false);
        ClickBindingAdapter.onClickCommand(this.recordView, vm == null ? null : vm.getRecordCommand(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
