package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.welnetra.common.ui.xz.downcomplete.MyIsKanCompleteViewModel.Item;

/** Base binding of item_my_is_kan_complete: a finished download with its mark in edit mode, title and size; a tap plays it or selects it. */
public abstract class ItemMyIsKanCompleteBinding extends ViewDataBinding {
    @Bindable
    public Item viewModel;
    @NonNull
    public final LinearLayout rowView;
    @NonNull
    public final TextView checkView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView sizeView;

    public ItemMyIsKanCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rowView, TextView checkView, TextView titleView, TextView sizeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowView = rowView;
        this.checkView = checkView;
        this.titleView = titleView;
        this.sizeView = sizeView;
    }
}
