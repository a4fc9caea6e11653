/*
 * Holds the video detail screen's views — a player FrameLayout, six TextViews and two
 * RecyclerViews — plus the LKanDetailViewModel, for ActivityLkanDetailBindingImpl to bind.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.ui.kan.LKanDetailViewModel;

/** Base binding of the video detail screen (activity_lkan_detail). */
public abstract class ActivityLkanDetailBinding extends ViewDataBinding {
    /**
     * Public and assigned directly by the subclass's setVariable, which also schedules the rebind;
     * writing it from elsewhere schedules nothing.
     */
    @Bindable
    public LKanDetailViewModel viewModel;
    @NonNull public final FrameLayout playerContainer;
    @NonNull public final TextView tvDanmaku;
    @NonNull public final TextView tvCastStatus;
    @NonNull public final TextView tvCollect;
    @NonNull public final TextView tvShare;
    @NonNull public final TextView tvCast;
    @NonNull public final TextView tvComment;
    @NonNull public final RecyclerView rvEpisodes;
    @NonNull public final RecyclerView rvComments;

    /**
     * Only stores the views; the subclass passes 3 for its three observable slots, name, info and
     * danmaku.
     */
    public ActivityLkanDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout playerContainer, TextView tvDanmaku, TextView tvCastStatus, TextView tvCollect, TextView tvShare,
            TextView tvCast, TextView tvComment, RecyclerView rvEpisodes, RecyclerView rvComments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerContainer = playerContainer;
        this.tvDanmaku = tvDanmaku;
        this.tvCastStatus = tvCastStatus;
        this.tvCollect = tvCollect;
        this.tvShare = tvShare;
        this.tvCast = tvCast;
        this.tvComment = tvComment;
        this.rvEpisodes = rvEpisodes;
        this.rvComments = rvComments;
    }
}
