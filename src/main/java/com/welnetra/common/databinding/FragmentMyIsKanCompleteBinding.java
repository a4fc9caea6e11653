/*
 * Declares the views and the bindable view model of the completed-downloads screen. A subclass
 * passes the views in through this constructor and fills them on each binding pass.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.xz.downcomplete.MyIsKanCompleteViewModel;

/** Base binding of fragment_my_is_kan_complete: the finished downloads, the empty state and, in edit mode, delete. */
public abstract class FragmentMyIsKanCompleteBinding extends ViewDataBinding {
    /**
     * The field is public and not final. The subclass sets it in setVariable and then invalidates,
     * so writing it directly schedules no rebind.
     */
    @Bindable
    public MyIsKanCompleteViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final TextView deleteView;

    public FragmentMyIsKanCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView emptyView, TextView deleteView) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for
        // updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.deleteView = deleteView;
    }
}
