/*
 * Holds the single text view of a suggestion row and the bindable ExtendItem that the generated
 * subclass reads. The view model may be null.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import base.core.lib.item.ExtendItem;

/** Base binding for a search suggestion. */
public abstract class ItemMyDiscoverExtendBinding extends ViewDataBinding {
    @Bindable
    public ExtendItem viewModel;
    @NonNull
    public final android.widget.TextView itemText;

    /**
     * _localFieldCount is the observer slot count. The subclass passes 0.
     */
    public ItemMyDiscoverExtendBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemText = itemText;
    }
}
