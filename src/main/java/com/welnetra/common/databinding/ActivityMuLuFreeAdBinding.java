/*
 * Holds the ad-free page's progress and status text views, its list and its ad container, plus the
 * MuLuFreeAdViewModel, for ActivityMuLuFreeAdBindingImpl to bind.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.welnetra.common.ui.mulu.free.MuLuFreeAdViewModel;

/** Base binding for the ad-free page: progress and status lines, the rows, the ad container. */
public abstract class ActivityMuLuFreeAdBinding extends ViewDataBinding {
    /**
     * Public and assigned by the subclass's setVariable, which also schedules the rebind.
     */
    @Bindable
    public MuLuFreeAdViewModel viewModel;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout adContainer;

    /**
     * Only stores the views; the subclass passes 3 for its three observable slots.
     */
    public ActivityMuLuFreeAdBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView progressText,
            TextView statusText, RecyclerView recyclerView, FrameLayout adContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressText = progressText;
        this.statusText = statusText;
        this.recyclerView = recyclerView;
        this.adContainer = adContainer;
    }
}
