/*
 * Keeps a list row in step with a NewVideoItemViewModel. The constructors map five views and call
 * invalidateAll. setViewModel and list-change callbacks set bits in mDirtyFlags and request a
 * rebind, and executeBindings later uses those bits to pick which views to rewrite. The view
 * model's entry gives the title text, its two BindingCommands become click handlers on the two
 * inner LinearLayouts, and its item list with its ItemBinding feeds the nested RecyclerView.
 * mDirtyFlags is only read or changed under the instance lock.
 */
package com.welnetra.common.databinding;

import cn.www.jiguang.BR;
import app.common.base.items.ChangeBatchItemViewModel;
import app.common.base.items.NewVideoItemViewModel;
import app.core.lib.binding.BindingCommand;
import app.core.ui.viewadapter.ClickBindingAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry;
import com.basis.floor.floorbinding.viewadapter.recyclerview.RecyclerViewConfigs;
import com.basis.floor.floorbinding.viewadapter.recyclerview.ViewAdapter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * Binds a NewVideoItemViewModel to a row with a title, two clickable areas and a nested
 * RecyclerView. The items list is the only observed field, in slot 0.
 */
public class ItemMuLuContentNewBindingImpl extends ItemMuLuContentNewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView3;
    @NonNull
    public final LinearLayout mboundView4;

    public ItemMuLuContentNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five views in this order: index 0 is the root, 1 the title TextView,
        // 2 the RecyclerView, and 3 and 4 the two click areas.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemMuLuContentNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields and must match the single slot 0 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending list or view-model bits are
                // dropped; 0x8 on its own still passes both the 0xd and 0xc masks, so every view
                // gets rewritten.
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
            setViewModel((NewVideoItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable BindingRecyclerViewAdapter Adapter) {
        this.adapter = Adapter;
    }
    public void setViewModel(@Nullable NewVideoItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies inside both 0xd and 0xc, so the next pass refreshes the title, both click
            // handlers and the list adapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onListChanged((ObservableList<ChangeBatchItemViewModel>) object, fieldId);
        }
        return false;
    }
    public final boolean onListChanged(ObservableList<ChangeBatchItemViewModel> ViewModelMList, int fieldId) {
        // Only field id 0 marks the list dirty; any other id returns false, so no rebind is
        // requested.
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
            // The flags are copied and reset under the lock, so a change that arrives during this
            // pass sets fresh bits for the next rebind instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<ChangeBatchItemViewModel> viewModelMList = null;
        SouYeMultipleEntry viewModelMEntry = null;
        BindingCommand viewModelSecondCommand = null;
        BindingCommand viewModelFirstCommand = null;
        ItemBinding viewModelMItemBinding = null;
        String javaLangStringTitle = null;
        NewVideoItemViewModel viewModel = this.viewModel;

        // 0xd is 0x1 | 0x4 | 0x8. A list change alone gives 0x1: 0x1 & 0xd is nonzero, so the list
        // and item binding are read again, but 0x1 & 0xc is zero, so the title and clicks stay as
        // they are.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelMList = viewModel.getItems();
                    viewModelMItemBinding = viewModel.getItemBinding();
                }

                // Points observer slot 0 at the current list so that later changes reach
                // onFieldChange; with a null view model, null is registered here.
                updateRegistration(0, viewModelMList);

                if ((dirtyFlags & 0xcL) != 0) {

                        if (viewModel != null) {
                            viewModelMEntry = viewModel.getEntry();
                            viewModelSecondCommand = viewModel.getSecondCommand();
                            viewModelFirstCommand = viewModel.getFirstCommand();
                        }

                        if (viewModelMEntry != null) {
                            javaLangStringTitle = viewModelMEntry.getModule_name();
                        }
                }
        }

        if ((dirtyFlags & 0xcL) != 0) {

            ClickBindingAdapter.onClickCommand(this.mboundView3, viewModelFirstCommand, false);
            ClickBindingAdapter.onClickCommand(this.mboundView4, viewModelSecondCommand, false);
            TextViewBindingAdapter.setText(this.textView, javaLangStringTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // This runs only on the initial-binding bit, so the config is applied after
            // invalidateAll and not on data changes.
            ViewAdapter.applyConfig(this.recyclerView, RecyclerViewConfigs.of(3));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelMItemBinding, viewModelMList, null, null, null, null);
        }
    }
    // dirty flags: 0x1 items list, 0x4 viewModel, 0x8 initial binding
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
