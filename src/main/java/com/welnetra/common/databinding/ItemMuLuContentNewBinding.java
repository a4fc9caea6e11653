/*
 * Declares the views of a channel page's titled row, a video RecyclerView and a title TextView. It
 * also declares two bindable variables, a list adapter and a NewVideoItemViewModel, for a binding
 * implementation to fill.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.common.base.items.NewVideoItemViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** Base binding for the titled ("new") row of a channel page: title, videos and two commands. */
public abstract class ItemMuLuContentNewBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView textView;
    /**
     * A second bindable variable next to viewModel. Each one is a separate field, so either can be
     * set without the other.
     */
    @Bindable
    public BindingRecyclerViewAdapter adapter;
    @Bindable
    public NewVideoItemViewModel viewModel;

    /**
     * Receives the list and the title views in that order and passes the local field count to
     * ViewDataBinding unchanged.
     */
    public ItemMuLuContentNewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.textView = textView;
    }
}
