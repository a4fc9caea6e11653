/*
 * Abstract data-binding base for a rank row: a public bindable RankItemViewModel, plus the row
 * container and its rank, name and score text views, which the generated subclass passes in from
 * its mapped view array and this constructor stores once.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.lib.rank.RankItemViewModel;

/** Base binding of a rank row. */
public abstract class ItemRankListBinding extends ViewDataBinding {
    @Bindable
    public RankItemViewModel viewModel;
    @NonNull
    public final LinearLayout rowView;
    @NonNull
    public final TextView rankView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView scoreView;

    public ItemRankListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rowView, TextView rankView, TextView nameView, TextView scoreView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowView = rowView;
        this.rankView = rankView;
        this.nameView = nameView;
        this.scoreView = scoreView;
    }
}
