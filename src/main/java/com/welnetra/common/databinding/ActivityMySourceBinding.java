/*
 * Holds, for the uploader's video page, a bindable view model and seven final view references that
 * a generated subclass passes in once from the inflated layout. Because the references are final,
 * the binding always points at the views of the layout it was created from.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.kan.ly.MyLkanSourceViewModel;

/** Base binding for the uploader's video list: head image, name, refresh layout with the list, loading, empty and error views. */
public abstract class ActivityMySourceBinding extends ViewDataBinding {
    /**
     * Public and bindable; assigning it directly notifies nothing by itself.
     */
    @Bindable
    public MyLkanSourceViewModel viewModel;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final View loadingView;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View errorView;

    /**
     * The parameters arrive in layout lookup order and are each stored once; _localFieldCount is
     * passed up unchanged to size ViewDataBinding's observed slots.
     */
    public ActivityMySourceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headImage, TextView titleText, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView, View loadingView, View emptyView, View errorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headImage = headImage;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.errorView = errorView;
    }
}
