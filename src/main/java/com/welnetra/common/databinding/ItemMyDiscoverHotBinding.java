/*
 * Holds the text view of a hot search row and the bindable HotSearchItem that the generated
 * subclass reads. The view model may be null.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import base.core.lib.item.HotSearchItem;

/** Base binding for a hot search word. */
public abstract class ItemMyDiscoverHotBinding extends ViewDataBinding {
    @Bindable
    public HotSearchItem viewModel;
    @NonNull
    public final android.widget.TextView itemText;

    /**
     * The subclass passes 0 as _localFieldCount, so no observer slots are kept.
     */
    public ItemMyDiscoverHotBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemText = itemText;
    }
}
