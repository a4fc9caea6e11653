/*
 * Holds the poster and name views of a video row in the uploader's list, together with the row's
 * item model. ItemLkanMySourceBindingImpl reads the model's entity into these two views and
 * requests a rebind each time setVariable replaces the model.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.kan.ly.MyLkanSourceItemViewModel;

/** Base binding for a video of the uploader's list (item_lkan_my_source): poster, name. */
public abstract class ItemLkanMySourceBinding extends ViewDataBinding {
    @Bindable
    public MyLkanSourceItemViewModel viewModel;
    @NonNull
    public final ImageView cellPic;
    @NonNull
    public final TextView cellName;

    /**
     * Receives the views already looked up by the subclass, in slot order: the poster from slot 1
     * and the name from slot 2.
     */
    public ItemLkanMySourceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cellPic, TextView cellName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellPic = cellPic;
        this.cellName = cellName;
    }
}
