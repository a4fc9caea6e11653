/*
 * Base binding of a filter chip. It keeps the chip's text view, which the subclass finds and
 * casts, and the chip's item model as a public field read during binding.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import app.core.base.item.ChooseContentFilterItemModel;

/** Base binding for a filter chip. */
public abstract class ItemChooseContentTypeCommonBinding extends ViewDataBinding {
    @Bindable
    public ChooseContentFilterItemModel viewModel;
    @NonNull
    public final TextView itemText;

    public ItemChooseContentTypeCommonBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView itemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemText = itemText;
    }
}
