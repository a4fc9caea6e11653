/*
 * Keeps a row that holds only a nested RecyclerView in step with a NoTitleVideoItemViewModel.
 * invalidateAll and setViewModel set bits in mDirtyFlags, and a change to the observed item list
 * sets another bit through onFieldChange. executeBindings then reads the list and ItemBinding from
 * the view model and hands them to the RecyclerView's adapter. The RecyclerView config is applied
 * only when the initial-binding bit is set.
 */
package com.welnetra.common.databinding;

import cn.www.jiguang.BR;
import app.common.base.items.ChangeBatchItemViewModel;
import app.common.base.items.NoTitleVideoItemViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.basis.floor.floorbinding.viewadapter.recyclerview.ViewAdapter;
import com.basis.floor.floorbinding.viewadapter.recyclerview.RecyclerViewConfigs;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class ItemMuLuContentNoTitleBindingImpl extends ItemMuLuContentNoTitleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public ItemMuLuContentNoTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns two views: index 0 is the root LinearLayout and index 1 is the
        // RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemMuLuContentNoTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, slot 0, and it observes the view model's item list.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 on its own still passes the 0xd mask, so the list is bound as well
                // as the config being applied.
                mDirtyFlags = 0x8L;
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
        if (1 == variableId) {
            setAdapter((BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((NoTitleVideoItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable BindingRecyclerViewAdapter Adapter) {
        this.adapter = Adapter;
    }
    public void setViewModel(@Nullable NoTitleVideoItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies within 0xd, so a new view model makes the next pass read the list again and
            // reset the adapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast assumes slot 0 only ever holds the list registered in executeBindings.
                return onListChanged((ObservableArrayList<ChangeBatchItemViewModel>) object, fieldId);
        }
        return false;
    }
    public final boolean onListChanged(ObservableArrayList<ChangeBatchItemViewModel> ViewModelMList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock so that bits set during the pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList<ChangeBatchItemViewModel> viewModelMList = null;
        ItemBinding viewModelMItemBinding = null;
        NoTitleVideoItemViewModel viewModel = this.viewModel;

        // 0xd covers the list, view-model and initial bits. For example, 0x1 from a list change
        // re-reads the items, but 0x1 & 0x8 is zero, so the config is not applied again.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelMList = viewModel.getItems();
                    viewModelMItemBinding = viewModel.getItemBinding();
                }

                // Registering a null list when viewModel is null leaves slot 0 with nothing to
                // observe.
                updateRegistration(0, viewModelMList);
        }

        if ((dirtyFlags & 0x8L) != 0) {

            ViewAdapter.applyConfig(this.recyclerView, RecyclerViewConfigs.of(3));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When viewModel is null, both the item binding and the list passed here are null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelMItemBinding, viewModelMList, null, null, null, null);
        }
    }
    // dirty flags: 0x1 items list, 0x4 viewModel, 0x8 initial binding
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
