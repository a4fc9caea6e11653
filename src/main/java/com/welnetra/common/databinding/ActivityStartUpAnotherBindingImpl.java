/*
 * Binds the splash placeholder's visibility to the view model's splashVisible field, which is the
 * only observable watched, under local id 0. Three dirty bits record the cause: the field, the
 * view model or the initial bind. executeBindings clears them all and redoes the one binding
 * whichever bit was set.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.www.jiguang.BR;
import cn.www.jiguang.R;

import com.welnetra.common.ui.start.ad.another.StartUpAnotherViewModel;

/** Binds a splash-ad screen: the placeholder is visible while viewModel.splashVisible is true. */
public class ActivityStartUpAnotherBindingImpl extends ActivityStartUpAnotherBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // flContainer is found by id at slot 2, while the placeholder is found by its tag at slot
        // 1 of the three-slot array.
        sViewsWithIds.put(R.id.flContainer, 2);
    }

    public ActivityStartUpAnotherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityStartUpAnotherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[2]
            , (TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.placeholder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks the initial binding and drops any other pending bit.
                mDirtyFlags = 0x4L;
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
            this.viewModel = (StartUpAnotherViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, splashVisible, is watched; any other id returns false.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Without a view model, shown is null.
        ObservableField<Boolean> shown = viewModel != null ? viewModel.getSplashVisible() : null;
        // Passing null drops the listener on a field registered by an earlier pass, for example
        // after the view model is cleared.
        updateRegistration(0, shown);
        // Worked cases: no view model gives VISIBLE, and splashVisible holding true gives VISIBLE,
        // while holding false or null gives GONE.
        boolean visible = shown == null || Boolean.TRUE.equals(shown.get());
        this.placeholder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    // dirty flags: 0x1 viewModel.splashVisible, 0x2 viewModel, 0x4 initial binding
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
