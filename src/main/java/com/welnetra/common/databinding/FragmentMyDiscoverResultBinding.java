/*
 * Declares a search result page binding: a MyDiscoverResultViewModel plus six views. The subclass
 * passes the views in and they are stored in final public fields. The subclass toggles the loading
 * image, the empty layout and the network error view, and binds the request button and the network
 * error view to commands. It does nothing with refreshLayout.
 */
package com.welnetra.common.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.discover.neirong.MyDiscoverResultViewModel;

/** Base binding for a search result page: list in its refresh layout, loading image, empty state with "request this title", network error. */
public abstract class FragmentMyDiscoverResultBinding extends ViewDataBinding {
    /**
     * Public and assigned directly by the subclass's setVariable, which then invalidates
     * everything.
     */
    @Bindable
    public MyDiscoverResultViewModel viewModel;
    @NonNull
    public final android.widget.ImageView loadingImage;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final View emptyLayout;
    @NonNull
    public final View requestButton;
    /**
     * Used both as the network error display and as a click target. The subclass sets its
     * visibility and its command.
     */
    @NonNull
    public final View netError;

    /**
     * Stores the six views in parameter order, matching bindings indices 1 to 6 in the subclass.
     */
    public FragmentMyDiscoverResultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView loadingImage, androidx.recyclerview.widget.RecyclerView recyclerView, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, View emptyLayout, View requestButton, View netError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingImage = loadingImage;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.requestButton = requestButton;
        this.netError = netError;
    }
}
