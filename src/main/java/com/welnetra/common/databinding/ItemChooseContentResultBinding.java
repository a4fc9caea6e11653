/*
 * Base binding of a filter result cell. It keeps the three cell views that the subclass passes in.
 * It also exposes the item model as a public field, which the subclass reads when binding.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import app.core.base.item.ChooseContentResultItemModel;
import com.welnetra.common.data.entry.vd.VideoDetailEntity;

/** Base binding for a filter result cell: poster, name, score. */
public abstract class ItemChooseContentResultBinding extends ViewDataBinding {
    @Bindable
    public ChooseContentResultItemModel viewModel;
    @NonNull
    public final ImageView cellPic;
    @NonNull
    public final TextView cellName;
    @NonNull
    public final TextView cellNote;

    /**
     * The subclass has already found these views and cast them from its bindings array.
     */
    public ItemChooseContentResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cellPic, TextView cellName, TextView cellNote) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellPic = cellPic;
        this.cellName = cellName;
        this.cellNote = cellNote;
    }
}
