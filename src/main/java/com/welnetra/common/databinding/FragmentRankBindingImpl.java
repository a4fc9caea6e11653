/*
 * Binds the rank tab's loading image and error text to two observables in slots 0 and 1. The error
 * text also runs the retry command when tapped. A new view model or any field change sets a dirty
 * bit and schedules a pass, which clears the flags and rereads both values.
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
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.welnetra.common.ui.rank.RankViewModel;

/** Binds fragment_rank: the loading and error states; a tap on the error state retries. */
public class FragmentRankBindingImpl extends FragmentRankBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The tab layout and the pager are found by id at indexes 3 and 4; the loading image and
        // the error text come from tags at 1 and 2.
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    public FragmentRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five entries: the root and four views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public FragmentRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two slots: loading in 0 and error in 1.
        super(bindingComponent, root, 2,
            (ImageView) bindings[1],
            (TextView) bindings[2],
            (TabLayout) bindings[3],
            (ViewPager) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.loadingImage.setTag(null);
        this.errorView.setTag(null);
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
            // The cast rejects other types with ClassCastException. With null, the next pass hides
            // both views and passes a null retry command.
            this.viewModel = (RankViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any registered observable that changes makes the next pass rebind. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any slot sets bit 2, so the next pass rereads both flags.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        RankViewModel vm = this.viewModel;
        updateRegistration(0, vm == null ? null : vm.getLoading());
        // Boolean.TRUE.equals treats a null value like false, so the loading image stays GONE
        // until loading holds TRUE.
        this.loadingImage.setVisibility(vm != null && Boolean.TRUE.equals(vm.getLoading().get()) ? View.VISIBLE : View.GONE);
        updateRegistration(1, vm == null ? null : vm.getError());
        this.errorView.setVisibility(vm != null && Boolean.TRUE.equals(vm.getError().get()) ? View.VISIBLE : View.GONE);
        // The retry command is attached on every pass, even while the error text is hidden.
        ClickBindingAdapter.onClickCommand(this.errorView, vm == null ? null : vm.getRetryCommand(), false);
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
