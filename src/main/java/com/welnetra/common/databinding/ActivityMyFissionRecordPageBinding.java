/*
 * Keeps the records page's bindable view model and five final view references for the generated
 * subclass, which fills them from one lookup array and binds them on every pass.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.fxfission.activity.record.MyFissionRecordPageViewModel;

/** Base binding of the promotion records page: the toolbar, the list and its empty and failed states. */
public abstract class ActivityMyFissionRecordPageBinding extends ViewDataBinding {
    /**
     * Assigning this field directly schedules no rebind; setVariable does both.
     */
    @Bindable
    public MyFissionRecordPageViewModel viewModel;
    @NonNull
    public final TextView backView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final TextView failedView;

    /**
     * The parameters follow slots 1 to 5 of the subclass's lookup array.
     */
    public ActivityMyFissionRecordPageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView backView, TextView titleView, RecyclerView recyclerView, TextView emptyView, TextView failedView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.failedView = failedView;
    }
}
