/*
 * Holds the views of a banner row, found by id in the generated subclass, and the bindable view
 * model that the subclass reads when binding.
 */
package com.welnetra.common.databinding;

import a.c.nn.mulu.recommend.MuLuRecommMultipleItemViewModel;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Base binding for a recommend banner row: banner picture and note, title, channel link, a row of videos. */
public abstract class ItemMuLuRecommMultipleBinding extends ViewDataBinding {
    /**
     * Set through setVariable in the subclass, which then requests a full rebind. It may be null,
     * and the subclass binds nulls in that case.
     */
    @Bindable
    public MuLuRecommMultipleItemViewModel viewModel;
    @NonNull
    public final View rowBanner;
    @NonNull
    public final android.widget.ImageView rowBannerPic;
    @NonNull
    public final TextView rowNote;
    @NonNull
    public final TextView rowTitle;
    @NonNull
    public final TextView rowMore;
    /**
     * Its adapter and items come from the view model's item binding and item list.
     */
    @NonNull
    public final RecyclerView rowList;

    /**
     * _localFieldCount sets how many observable slots the base tracks. The subclass passes 5.
     */
    public ItemMuLuRecommMultipleBinding(Object _bindingComponent, View _root, int _localFieldCount, View rowBanner, android.widget.ImageView rowBannerPic, TextView rowNote, TextView rowTitle, TextView rowMore, RecyclerView rowList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowBanner = rowBanner;
        this.rowBannerPic = rowBannerPic;
        this.rowNote = rowNote;
        this.rowTitle = rowTitle;
        this.rowMore = rowMore;
        this.rowList = rowList;
    }
}
