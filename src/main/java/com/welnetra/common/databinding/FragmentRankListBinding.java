/*
 * Declares the views of one rank list and its bindable view model. A subclass passes in the list,
 * the loading image, the empty and error texts and the refresh layout that wraps them, and binds
 * all but the refresh layout.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.rank.list.RankListViewModel;

/** Base binding of a rank list: the refresh layout around the list, and the loading image. */
public abstract class FragmentRankListBinding extends ViewDataBinding {
    /**
     * Public and not final; writing it directly, instead of through setVariable in the subclass,
     * schedules no rebind.
     */
    @Bindable
    public RankListViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final TextView errorView;
    /**
     * Found by id and not bound to data here; code that holds the binding drives the refresh
     * itself.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    public FragmentRankListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ImageView ivLoading, TextView emptyView, TextView errorView, SmartRefreshLayout refreshLayout) {
        // _localFieldCount is the number of observable slots reserved for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.ivLoading = ivLoading;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.refreshLayout = refreshLayout;
    }
}
