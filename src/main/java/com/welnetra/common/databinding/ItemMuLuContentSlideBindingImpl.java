/*
 * Generated binding for a slide row that locates a BannerView by its id and holds a HomeVideoSlide
 * view model. The class observes no fields. A binding pass writes nothing to the views:
 * executeBindings only clears mDirtyFlags, so hasPendingBindings returns false again after each
 * pass.
 */
package com.welnetra.common.databinding;

import app.core.lib.home.HomeVideoSlide;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.www.jiguang.BR;
import cn.www.jiguang.R;

import com.welnetra.common.widget.banner.BannerView;

public class ItemMuLuContentSlideBindingImpl extends ItemMuLuContentSlideBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The banner is found by R.id.home_banner and placed at index 1 of the mapped bindings,
        // which the constructor casts to BannerView.
        sViewsWithIds.put(R.id.home_banner, 1);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    public ItemMuLuContentSlideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemMuLuContentSlideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (BannerView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HomeVideoSlide) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HomeVideoSlide ViewModel) {
        // The view model is only stored; no dirty bit is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flags: 0x2 initial binding
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
