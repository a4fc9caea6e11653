/*
 * Declares the recommend list binding: a MuLuRecommListViewModel plus six views. The subclass
 * passes the views to the constructor, which stores them in final public fields for outside code
 * to use. The subclass feeds the list and the loading image, and only ever hides the layout view.
 * It sets nothing on titleView or button.
 */
package com.welnetra.common.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListViewModel;

/** Base binding for the recommend list: refresh layout, list, loading image and the state view. */
public abstract class FragmentMuLuRecommListBinding extends ViewDataBinding {
    /**
     * Public and assigned directly by the subclass's setVariable, which then invalidates
     * everything.
     */
    @Bindable
    public MuLuRecommListViewModel viewModel;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.ImageView ivLoading;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * The subclass hides this once the view model has rows and otherwise leaves its visibility
     * unchanged.
     */
    @NonNull
    public final View layout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final View button;

    /**
     * Stores the six views in parameter order; the subclass supplies bindings entries 1 to 6 in
     * this order.
     */
    public FragmentMuLuRecommListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, android.widget.ImageView ivLoading, androidx.recyclerview.widget.RecyclerView recyclerView, View layout, android.widget.TextView titleView, View button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.ivLoading = ivLoading;
        this.recyclerView = recyclerView;
        this.layout = layout;
        this.titleView = titleView;
        this.button = button;
    }
}
