/*
 * Base binding of a channel tab on the filter page. It holds the single text view that the
 * subclass finds, and the tab's item model as a public field that is read during binding.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import app.core.base.item.ChooseContentFilterTypeItemModel;

/** Base binding for a channel tab of the filter page. */
public abstract class ItemChooseContentTypeBinding extends ViewDataBinding {
    @Bindable
    public ChooseContentFilterTypeItemModel viewModel;
    @NonNull
    public final TextView itemText;

    public ItemChooseContentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView itemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemText = itemText;
    }
}
