/*
 * Declares the views and the bindable view model of the downloading screen. A subclass passes the
 * list, the empty text, the edit bar and its two buttons in through this constructor and binds
 * them on each pass.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.xz.ising.MyIsKanDownloadingViewModel;

/** Base binding of fragment_my_is_kan_downloading: the rows, the empty state and, in edit mode, select all and delete. */
public abstract class FragmentMyIsKanDownloadingBinding extends ViewDataBinding {
    /**
     * The field is public and not final. The subclass assigns it in setVariable and then
     * invalidates; a direct write schedules no rebind.
     */
    @Bindable
    public MyIsKanDownloadingViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    /**
     * Shown or hidden as a whole by the edit-mode flag. Select all and delete get their own label
     * and clicks.
     */
    @NonNull
    public final LinearLayout editBar;
    @NonNull
    public final TextView selectAllView;
    @NonNull
    public final TextView deleteView;

    public FragmentMyIsKanDownloadingBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView emptyView, LinearLayout editBar, TextView selectAllView, TextView deleteView) {
        // _localFieldCount sets how many observable slots ViewDataBinding reserves for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.editBar = editBar;
        this.selectAllView = selectAllView;
        this.deleteView = deleteView;
    }
}
