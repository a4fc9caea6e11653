/*
 * Concrete binding for a rank row: it maps the root and four tagged views, then on each pass reads
 * the RankItemViewModel's item click and its three observable texts into the row. setVariable and
 * invalidateAll set bit 1, a change of any observed field sets bit 2, and each requests a rebind.
 * executeBindings clears the bits first and then rebinds everything, whichever bit was set,
 * registering the three fields again so their next change is heard.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.lib.rank.RankItemViewModel;

/** Binds item_rank_list: the rank number, the title and the score; a tap opens the video. */
public class ItemRankListBindingImpl extends ItemRankListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null: every view is found through its binding tag, none by id.
        sViewsWithIds = null;
    }

    public ItemRankListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is the view whose tag is cleared below, and slots 1 to 4 are the row
        // and its three texts, in the order the super constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemRankListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching the registration ids 0, 1 and 2 used in executeBindings.
        super(bindingComponent, root, 3,
            (LinearLayout) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.rowView.setTag(null);
        this.rankView.setTag(null);
        this.nameView.setTag(null);
        this.scoreView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 1 drops bit 2; the full pass that follows rebinds the observed texts
            // anyway.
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
            // Stored directly and followed by invalidateAll, so a new model always triggers a full
            // rebind; an object of another type throws ClassCastException.
            this.viewModel = (RankItemViewModel) variable;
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
        RankItemViewModel vm = this.viewModel;
        ClickBindingAdapter.onClickCommand(this.rowView, vm == null ? null : vm.getItemClick(), false);
        // Registering before reading makes a later change of the rank text call onFieldChange; a
        // null model leaves id 0 watching nothing.
        updateRegistration(0, vm == null ? null : vm.getRankText());
        // With a null model all three texts are set to null; with a model, each field's current
        // value is read at bind time.
        TextViewBindingAdapter.setText(this.rankView, vm == null ? null : vm.getRankText().get());
        updateRegistration(1, vm == null ? null : vm.getName());
        TextViewBindingAdapter.setText(this.nameView, vm == null ? null : vm.getName().get());
        updateRegistration(2, vm == null ? null : vm.getScore());
        TextViewBindingAdapter.setText(this.scoreView, vm == null ? null : vm.getScore().get());
    }

    // 1: initial binding or new view model, 2: an observed field changed
    public long mDirtyFlags = 0xffffffffffffffffL;
}
