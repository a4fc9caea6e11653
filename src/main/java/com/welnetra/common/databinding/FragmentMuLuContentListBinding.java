/*
 * Declares a channel page binding: a MuLuContentListViewModel plus four views. The subclass hands
 * the views to the constructor, which keeps them in final public fields. The owning fragment can
 * reach the refresh layout and the list through these fields, while the subclass drives the
 * loading image, the empty view and the rows.
 */
package com.welnetra.common.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.mulu.mulu.nr.MuLuContentListViewModel;

/** Base binding for a channel page: refresh layout, list, loading image, empty text. */
public abstract class FragmentMuLuContentListBinding extends ViewDataBinding {
    /**
     * Public and written directly by the subclass's setVariable, which then invalidates
     * everything.
     */
    @Bindable
    public MuLuContentListViewModel viewModel;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.ImageView ivLoading;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Visible exactly when the view model's empty flag is true; the subclass does not consult the
     * row count for it.
     */
    @NonNull
    public final View emptyView;

    /**
     * Stores the refresh layout, loading image, list and empty view in the order passed.
     */
    public FragmentMuLuContentListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, android.widget.ImageView ivLoading, androidx.recyclerview.widget.RecyclerView recyclerView, View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.ivLoading = ivLoading;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
