/*
 * Holds the views of a channel page's hot row (a title, a more label, a video list and a change
 * label) plus its HotVideoItemViewModel. ItemMuLuContentHotBindingImpl sets the title, hides the
 * two labels and passes the model's items to the list on each rebind.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.common.base.items.HotVideoItemViewModel;

/** Base binding for the hot row of a channel page: title and a grid of videos. */
public abstract class ItemMuLuContentHotBinding extends ViewDataBinding {
    @Bindable
    public HotVideoItemViewModel viewModel;
    @NonNull
    public final TextView rowTitle;
    @NonNull
    public final TextView rowMore;
    @NonNull
    public final RecyclerView rowList;
    @NonNull
    public final TextView rowChange;

    /**
     * Takes the four views in slot order 1 to 4, as the subclass's constructor finds them.
     */
    public ItemMuLuContentHotBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rowTitle, TextView rowMore, RecyclerView rowList, TextView rowChange) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowTitle = rowTitle;
        this.rowMore = rowMore;
        this.rowList = rowList;
        this.rowChange = rowChange;
    }
}
