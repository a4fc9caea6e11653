/*
 * Declares the view fields and bindable variables that the generated no-title row implementation
 * fills in, which is a single RecyclerView plus an adapter and a NoTitleVideoItemViewModel.
 */
package com.welnetra.common.databinding;

import app.common.base.items.NoTitleVideoItemViewModel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class ItemMuLuContentNoTitleBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    public BindingRecyclerViewAdapter adapter;

    @Bindable
    public NoTitleVideoItemViewModel viewModel;
    /**
     * _localFieldCount is passed to the base class and tells it how many observable slots the
     * subclass will register.
     */
    public ItemMuLuContentNoTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
