/*
 * Holds the more-list screen's back button, title, SmartRefreshLayout with its RecyclerView, and
 * the empty and retry views, plus the MuLuMoreListViewModel, for ActivityMuLuMoreListBindingImpl
 * to bind.
 */
package com.welnetra.common.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListViewModel;

/** Base binding for a topic's more list: back, title, refresh layout with the list, empty and retry views. */
public abstract class ActivityMuLuMoreListBinding extends ViewDataBinding {
    /**
     * Public and set by the subclass's setVariable, which also schedules the rebind.
     */
    @Bindable
    public MuLuMoreListViewModel viewModel;
    @NonNull
    public final View backButton;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View retryView;

    /**
     * Only stores the views; the subclass passes 4 for its four observable slots.
     */
    public ActivityMuLuMoreListBinding(Object _bindingComponent, View _root, int _localFieldCount, View backButton, android.widget.TextView titleText, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView, View emptyView, View retryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.retryView = retryView;
    }
}
