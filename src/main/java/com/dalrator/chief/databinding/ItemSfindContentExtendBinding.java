/*
 * Holds a suggestion row's text view and a public view model field, which the subclass's
 * setVariable assigns before scheduling a rebind.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.find.ExtendSearchItemViewModel;

/** Base binding for a search suggestion. */
public abstract class ItemSfindContentExtendBinding extends ViewDataBinding {
    @Bindable
    public ExtendSearchItemViewModel viewModel;
    @NonNull
    public final android.widget.TextView itemText;

    /**
     * The text view comes from slot 1 of the subclass's slot array.
     */
    public ItemSfindContentExtendBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemText = itemText;
    }
}
