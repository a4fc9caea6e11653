/*
 * Declares the RelativeLayout and TextView fields and the bindable ItemSouYeFreeAdListViewModel
 * for a free-ad list row, which a subclass fills in.
 */
package com.welnetra.common.databinding;

import app.core.lib.item.ItemSouYeFreeAdListViewModel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMuLuFreeAdListBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final TextView textView;
    @Bindable
    public ItemSouYeFreeAdListViewModel viewModel;
    /**
     * The subclass passes in the views it has already mapped, and the constructor keeps them in
     * the final fields.
     */
    public ItemMuLuFreeAdListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout relativeLayout
        , TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.textView = textView;
    }
}
