/*
 * Binds the Mine tab's views to the view model. Fifteen tagged views, indexes 1 to 15, get texts,
 * visibility and click commands; the head image is only exposed, not bound here. Seven observables
 * are registered in slots 0 to 6, and each slot has its own dirty bit. setViewModel sets bit 0x1
 * and schedules a pass. executeBindings clears all flags, then registers and reads every
 * observable only when a view model is present.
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

/** Binds fragment_one_self: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class FragmentOneSelfBindingImpl extends FragmentOneSelfBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the head image is found by id, at index 16; indexes 1 to 15 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_image, 16);
    }

    /**
     * These private views are filled by tag position. Views 1 to 7 are TextViews, and views 8 to
     * 15 are plain Views used only as click targets.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.view.View mboundView8;
    @NonNull
    private final android.view.View mboundView9;
    @NonNull
    private final android.view.View mboundView10;
    @NonNull
    private final android.view.View mboundView11;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.view.View mboundView13;
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.view.View mboundView15;

    public FragmentOneSelfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 entries: the root at 0, the tagged views at 1 to 15 and the head image at 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentOneSelfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observable slots, matching the registrations 0 to 6 in executeBindings.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[16]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.view.View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1 drops every pending field bit; the full pass that follows rereads
                // all seven values.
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
            // Delegates to setViewModel, so both paths store the view model and set the dirty bit
            // the same way.
            setViewModel((com.welnetra.common.ui.oneself.OneSelfViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.oneself.OneSelfViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // ORs in 0x1 instead of assigning, so field bits that are already pending stay set.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Each slot has its own bit: slot 0 gives 0x2, slot 3 (isVip) gives 0x10, and slot 6
            // gives 0x80. executeBindings still rereads every value whatever bit is set.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.oneself.OneSelfViewModel vm = mViewModel;
        // With no view model nothing is registered or written, so the views keep what the last
        // pass gave them.
        if (vm != null) {
            // The slot numbers here drive the shift in onFieldChange and must stay within the 7
            // slots reserved in the constructor.
            updateRegistration(0, vm.isLogin());
            updateRegistration(1, vm.getUserNameText());
            updateRegistration(2, vm.getUserIdText());
            updateRegistration(3, vm.isVip());
            updateRegistration(4, vm.getAdFreeText());
            updateRegistration(5, vm.getInvitedCountText());
            updateRegistration(6, vm.getShareHintText());
            // The login prompt is the opposite of views 2 and 3: shown while isLogin is not true,
            // and gone once it is, when the name and id appear.
            mboundView1.setVisibility(BindingValues.truth(vm.isLogin()) ? View.GONE : View.VISIBLE);
            ClickBindingAdapter.onClickCommand(mboundView1, vm.getLoginCommand(), false);
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.getUserNameText()));
            mboundView2.setVisibility(BindingValues.truth(vm.isLogin()) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(mboundView3, BindingValues.text(vm.getUserIdText()));
            mboundView3.setVisibility(BindingValues.truth(vm.isLogin()) ? View.VISIBLE : View.GONE);
            // Tapping the id text runs the copy-id command; it is only reachable while the id is
            // visible.
            ClickBindingAdapter.onClickCommand(mboundView3, vm.getCopyIdCommand(), false);
            // View 4 follows isVip alone, with no text bound to it.
            mboundView4.setVisibility(BindingValues.truth(vm.isVip()) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(mboundView5, BindingValues.text(vm.getAdFreeText()));
            TextViewBindingAdapter.setText(mboundView6, BindingValues.text(vm.getInvitedCountText()));
            TextViewBindingAdapter.setText(mboundView7, BindingValues.text(vm.getShareHintText()));
            // The share hint text and view 10 both run the fission command, so either tap leads to
            // the same action.
            ClickBindingAdapter.onClickCommand(mboundView7, vm.getFissionCommand(), false);
            // Views 8 to 15 receive one command each and no data.
            ClickBindingAdapter.onClickCommand(mboundView8, vm.getDownloadCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView9, vm.getPublishCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView10, vm.getFissionCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView11, vm.getReflectCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView12, vm.getSyvaRixCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView13, vm.getCollectCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView14, vm.getAdFreeCommand(), false);
            ClickBindingAdapter.onClickCommand(mboundView15, vm.getSettingsCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
