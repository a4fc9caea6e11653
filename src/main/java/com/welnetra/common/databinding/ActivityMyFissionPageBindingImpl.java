/*
 * Copies the promotion page's view model onto its text views and taps. Construction collects ten
 * slots, clears the lookup tags and requests a first pass. setVariable resets the dirty flag to 1,
 * and an observed change ORs in 2; either keeps hasPendingBindings true until executeBindings
 * clears it. Each pass rebinds every text and tap regardless of which bit was set, and it
 * re-registers six observables so that their next change arrives in onFieldChange.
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
import com.welnetra.common.ui.fxfission.activity.MyFissionPageViewModel;

/** Binds activity_my_fission_page: the toolbar (title from rightText, record link from editLabel), the invite texts and the share tap. */
public class ActivityMyFissionPageBindingImpl extends ActivityMyFissionPageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image and the container are found by id. Slots 1 to 7 come from tagged views in
        // the layout, which is why the constructor clears the tags of those seven views.
        sViewsWithIds.put(R.id.qrImage, 8);
        sViewsWithIds.put(R.id.extensionContainer, 9);
    }

    public ActivityMyFissionPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ActivityMyFissionPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 matches the registration slots 0 to 5 used in executeBindings.
        super(bindingComponent, root, 6,
            (TextView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[7],
            (ImageView) bindings[8],
            (LinearLayout) bindings[9]);
        ((View) bindings[0]).setTag(null);
        this.backView.setTag(null);
        this.titleView.setTag(null);
        this.rightView.setTag(null);
        this.inviteCodeView.setTag(null);
        this.invitedCountView.setTag(null);
        this.rewardView.setTag(null);
        this.shareView.setTag(null);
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
            this.viewModel = (MyFissionPageViewModel) variable;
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
            mDirtyFlags = 0;
        }
        // Nothing in this pass touches qrImage or extensionContainer.
        MyFissionPageViewModel vm = this.viewModel;
        // A null view model passes null to every adapter and to updateRegistration, which drops
        // any earlier listener in that slot. Texts are therefore cleared rather than left over
        // from a previous model.
        ClickBindingAdapter.onClickCommand(this.backView, vm == null ? null : vm.backClick, false);
        updateRegistration(0, vm == null ? null : vm.rightText);
        TextViewBindingAdapter.setText(this.titleView, vm == null ? null : vm.rightText.get());
        updateRegistration(1, vm == null ? null : vm.editLabel);
        TextViewBindingAdapter.setText(this.rightView, vm == null ? null : vm.editLabel.get());
        updateRegistration(2, vm == null ? null : vm.rightVisible);
        // Shown only when there is a view model and its flag is true; with no view model the right
        // action is gone.
        this.rightView.setVisibility(vm != null && vm.rightVisible.get() ? View.VISIBLE : View.GONE);
        ClickBindingAdapter.onClickCommand(this.rightView, vm == null ? null : vm.rightClick, false);
        updateRegistration(3, vm == null ? null : vm.getInviteCodeText());
        TextViewBindingAdapter.setText(this.inviteCodeView, vm == null ? null : vm.getInviteCodeText().get());
        updateRegistration(4, vm == null ? null : vm.getInvitedCountText());
        TextViewBindingAdapter.setText(this.invitedCountView, vm == null ? null : vm.getInvitedCountText().get());
        updateRegistration(5, vm == null ? null : vm.getRewardText());
        TextViewBindingAdapter.setText(this.rewardView, vm == null ? null : vm.getRewardText().get());
        // The share view's tap is wired to the refresh command.
        ClickBindingAdapter.onClickCommand(this.shareView, vm == null ? null : vm.getRefreshCommand(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
