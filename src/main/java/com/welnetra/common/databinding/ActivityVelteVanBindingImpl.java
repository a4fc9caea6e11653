/*
 * Binds the favourites toolbar to a ToolbarCommonViewModel: the back view gets the backClick
 * command, and a text view shows rightText, the one observable field watched. The constructor
 * locates eight view slots, clears the binding tags of the bound ones and queues a first bind.
 * setViewModel and field changes set dirty bits, and executeBindings rebinds everything whichever
 * bits are set. The edit button and the four tabs are exposed but never bound here.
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

/** Binds activity_velte_van: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ActivityVelteVanBindingImpl extends ActivityVelteVanBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 7 are found by id, and slots 1 and 2 come from binding tags.
        sViewsWithIds.put(R.id.edit_button, 3);
        sViewsWithIds.put(R.id.tab_movie, 4);
        sViewsWithIds.put(R.id.tab_tv, 5);
        sViewsWithIds.put(R.id.tab_comic, 6);
        sViewsWithIds.put(R.id.tab_variety, 7);
    }

    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityVelteVanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVelteVanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, registration id 0, used for rightText.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        // Clearing the tag after mapping drops the binding tag from the view.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a full invalidate replaces any pending field
                // bits; the next pass rebinds everything anyway.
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
            setViewModel((com.welnetra.common.ui.toolbar.ToolbarCommonViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.toolbar.ToolbarCommonViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Field id 0 sets bit 0x2, and the shift keeps 0x1 free for the view model.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared first, so a change arriving in the middle of the pass queues another pass.
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.toolbar.ToolbarCommonViewModel vm = mViewModel;
        if (vm != null) {
            // Registering on each pass moves the listener to the rightText of whichever model is
            // current. With a null model, the old registration and the view values stay as they
            // were.
            updateRegistration(0, vm.rightText);
            ClickBindingAdapter.onClickCommand(mboundView1, vm.backClick, false);
            // BindingValues.text turns a null value into empty text.
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.rightText));
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
