/*
 * Binds the settings page: back tap, title text, a cache-size label with a tap to clear the cache,
 * a debug tap, and a logout row shown only when logged in. Construction finds six tagged views and
 * the id-mapped switch, then requests a first pass. setViewModel ORs in bit 1 and each field
 * change ORs in a bit for its slot. executeBindings clears all bits and rebinds everything from
 * the current view model.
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

/** Binds activity_my_pei_zhi: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ActivityMyPeiZhiBindingImpl extends ActivityMyPeiZhiBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the switch is found by id, into slot 7. Slots 1 to 6 come from tagged views and are
        // kept privately here, because no public field holds them.
        sViewsWithIds.put(R.id.qsn_switch, 7);
    }

    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.view.View mboundView6;

    public ActivityMyPeiZhiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, six tagged views and the switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMyPeiZhiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.viewModel == variableId) {
            setViewModel((com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel viewModel) {
        // Unlike invalidateAll, this ORs bit 1 in, which keeps bits already set by field changes.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Each observed slot gets one bit above bit 0: slot 0 sets 0x2, slot 1 sets 0x4, slot
            // 2 sets 0x8. executeBindings does not read them; any nonzero value only means work is
            // pending.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.oneself.peizhi.MyPeiZhiViewModel vm = mViewModel;
        // The whole pass runs only with a view model; with none, no view or registration is
        // changed. qsnSwitch is not bound in either case.
        if (vm != null) {
            updateRegistration(0, vm.rightText);
            updateRegistration(1, vm.getCacheSizeText());
            updateRegistration(2, vm.isLoggedIn());
            ClickBindingAdapter.onClickCommand(mboundView1, vm.backClick, false);
            // mboundView2 is the title and takes rightText. mboundView3 and mboundView4 form the
            // cache row: the tap runs the cache-clear command and the label shows the size text.
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.rightText));
            ClickBindingAdapter.onClickCommand(mboundView3, vm.getCacheClearCommand(), false);
            TextViewBindingAdapter.setText(mboundView4, BindingValues.text(vm.getCacheSizeText()));
            ClickBindingAdapter.onClickCommand(mboundView5, vm.getDebugCommand(), false);
            // The same view is hidden when not logged in and wired to the logout command, so its
            // tap is reachable only while it shows.
            mboundView6.setVisibility(BindingValues.truth(vm.isLoggedIn()) ? View.VISIBLE : View.GONE);
            ClickBindingAdapter.onClickCommand(mboundView6, vm.getLogoutCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
