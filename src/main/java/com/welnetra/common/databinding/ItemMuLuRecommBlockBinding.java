/*
 * Holds the views of a recommend block row (title, more label, video list and change label) with
 * its MuLuRecommBlockItemViewModel. ItemMuLuRecommBlockBindingImpl fills the title, sets up the
 * list from the model's items and binds both labels to the model's commands.
 */
package com.welnetra.common.databinding;

import a.c.nn.mulu.recommend.MuLuRecommBlockItemViewModel;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Base binding for a recommend block row: title, "more", a grid of videos, "change batch". */
public abstract class ItemMuLuRecommBlockBinding extends ViewDataBinding {
    @Bindable
    public MuLuRecommBlockItemViewModel viewModel;
    @NonNull
    public final TextView rowTitle;
    @NonNull
    public final TextView rowMore;
    @NonNull
    public final RecyclerView rowList;
    @NonNull
    public final TextView rowChange;

    /**
     * Receives the four views in slot order 1 to 4 and passes the local field count through
     * unchanged.
     */
    public ItemMuLuRecommBlockBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rowTitle, TextView rowMore, RecyclerView rowList, TextView rowChange) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowTitle = rowTitle;
        this.rowMore = rowMore;
        this.rowList = rowList;
        this.rowChange = rowChange;
    }
}
