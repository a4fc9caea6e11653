/*
 * Binds one episode row from a VideoItem. The title and playing observables are registered in
 * slots 0 and 1. The title is shown, the play mark is visible only while playing is true, and a
 * tap on the row runs the item's click command. A new item, or a change in either observable, sets
 * the flag to 1 and requests a full rebind.
 */
package com.welnetra.common.databinding;

import cn.www.jiguang.BR;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.lib.model.VideoItem;
import app.core.ui.viewadapter.ClickBindingAdapter;

/** Binds an episode row: its title, the play mark while it plays, the tap that chooses it. */
public class ItemLkanEpisodeBindingImpl extends ItemLkanEpisodeBinding {
    public ItemLkanEpisodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    public ItemLkanEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two local fields match the title observable in slot 0 and the playing observable in
        // slot 1.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            this.viewModel = (VideoItem) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Either observable sets the same flag, because each pass rebinds the title, the mark
            // and the click.
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        VideoItem item = viewModel;
        // Without an item the pass stops here, so the row keeps its previous title, mark and
        // listeners.
        if (item == null) {
            return;
        }
        updateRegistration(0, item.getTitle());
        updateRegistration(1, item.getPlaying());
        TextViewBindingAdapter.setText(tvTitle, item.getTitle().get());
        // The play mark is GONE when the episode is not playing, so it takes up no space in the
        // row.
        ivIsPlay.setVisibility(item.getPlaying().get() ? View.VISIBLE : View.GONE);
        // The whole row is the click target for choosing this episode.
        ClickBindingAdapter.onClickCommand(getRoot(), item.getClickCommand(), false);
    }

    private long mDirtyFlags = 1;
}
