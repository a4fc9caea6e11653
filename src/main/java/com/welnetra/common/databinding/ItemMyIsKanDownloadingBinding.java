/*
 * Exposes the downloading row's seven child views as public final fields, set once by the subclass
 * constructor from its mapped bindings. It also holds the view model that the subclass reads on
 * each pass.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.welnetra.common.ui.xz.ising.item.ItemMyIsKanDownloadingViewModel;

/** Base binding of item_my_is_kan_downloading: a downloading row with its mark in edit mode, title, status (tap: pause/resume), progress, size and speed. */
public abstract class ItemMyIsKanDownloadingBinding extends ViewDataBinding {
    /**
     * Stored by setVariable in the subclass; it stays null until one is set.
     */
    @Bindable
    public ItemMyIsKanDownloadingViewModel viewModel;
    @NonNull
    public final LinearLayout rowView;
    @NonNull
    public final TextView checkView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView statusView;
    /**
     * Shows the download percent; the subclass writes 0 when the percent is null.
     */
    @NonNull
    public final ProgressBar progressView;
    @NonNull
    public final TextView sizeView;
    @NonNull
    public final TextView rateView;

    /**
     * Keeps the views in the order the subclass passes them, bindings[1] to bindings[7].
     */
    public ItemMyIsKanDownloadingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rowView, TextView checkView, TextView titleView, TextView statusView, ProgressBar progressView, TextView sizeView, TextView rateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowView = rowView;
        this.checkView = checkView;
        this.titleView = titleView;
        this.statusView = statusView;
        this.progressView = progressView;
        this.sizeView = sizeView;
        this.rateView = rateView;
    }
}
