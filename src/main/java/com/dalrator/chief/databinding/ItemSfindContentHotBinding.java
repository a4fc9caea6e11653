/*
 * Holds a hot word cell's text view and a public view model field, which the subclass's
 * setVariable assigns before scheduling a rebind.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.find.HotSearchItemViewModel;

/** Base binding for a hot search word. */
public abstract class ItemSfindContentHotBinding extends ViewDataBinding {
    @Bindable
    public HotSearchItemViewModel viewModel;
    @NonNull
    public final android.widget.TextView itemText;

    /**
     * The text view comes from slot 1 of the subclass's slot array.
     */
    public ItemSfindContentHotBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemText = itemText;
    }
}
