/*
 * Holds the poster, name and note views of a recommend block's video cell with its
 * MuLuRecommBlockVideoItemViewModel, the item model a binding implementation reads to fill these
 * three views.
 */
package com.welnetra.common.databinding;

import a.c.nn.mulu.recommend.MuLuRecommBlockVideoItemViewModel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.data.entry.vd.VideoDetailEntity;

/** Base binding for a video cell (item_mu_lu_recomm_list_item_new): poster, name, note. */
public abstract class ItemMuLuRecommListItemNewBinding extends ViewDataBinding {
    @Bindable
    public MuLuRecommBlockVideoItemViewModel viewModel;
    @NonNull
    public final ImageView cellPic;
    @NonNull
    public final TextView cellName;
    @NonNull
    public final TextView cellNote;

    /**
     * Receives the three views in slot order 1 to 3 and passes the local field count through to
     * ViewDataBinding unchanged.
     */
    public ItemMuLuRecommListItemNewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cellPic, TextView cellName, TextView cellNote) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellPic = cellPic;
        this.cellName = cellName;
        this.cellNote = cellNote;
    }
}
