/*
 * Base binding of an episode row on the detail screen. It holds the play-mark image and the title
 * text that the subclass finds, and the episode item as a public field read during binding.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.core.lib.model.VideoItem;

/** Base binding of an episode row of the detail screen (item_lkan_episode). */
public abstract class ItemLkanEpisodeBinding extends ViewDataBinding {
    @Bindable
    public VideoItem viewModel;
    @NonNull public final ImageView ivIsPlay;
    @NonNull public final TextView tvTitle;

    public ItemLkanEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIsPlay,
            TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIsPlay = ivIsPlay;
        this.tvTitle = tvTitle;
    }
}
