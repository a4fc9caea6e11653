/*
 * Holds the poster, name and note views of a movie search result and the bindable MovieItem that
 * the generated subclass fills them from.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import app.core.support.discover.MovieItem;
import com.welnetra.common.data.entry.vd.VideoDetailEntity;

/** Base binding for a search result row: poster, name, note. */
public abstract class ItemMyDiscoverResultMoveBinding extends ViewDataBinding {
    /**
     * Null until setVariable stores an item. Until then the subclass binds nulls.
     */
    @Bindable
    public MovieItem viewModel;
    @NonNull
    public final ImageView cellPic;
    @NonNull
    public final TextView cellName;
    @NonNull
    public final TextView cellNote;

    /**
     * The views arrive in slot order 1 to 3 from the subclass.
     */
    public ItemMyDiscoverResultMoveBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cellPic, TextView cellName, TextView cellNote) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellPic = cellPic;
        this.cellName = cellName;
        this.cellNote = cellNote;
    }
}
