/*
 * Base binding of one promotion record row. It holds the name and time text views that the
 * subclass passes in, and the row's item model as a public field read during binding.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import app.common.core.fission.InvitedItemViewModel;

/** Base binding of a promotion record row. */
public abstract class ItemFenxiangRecordListBinding extends ViewDataBinding {
    @Bindable
    public InvitedItemViewModel viewModel;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView timeView;

    public ItemFenxiangRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameView, TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.timeView = timeView;
    }
}
