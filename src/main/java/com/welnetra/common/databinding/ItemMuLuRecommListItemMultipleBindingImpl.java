/*
 * Binds a recommend-list video cell to MuLuRecommVideoItemViewModel. setVariable stores the model
 * and requests a rebind. executeBindings then clears the flag, reads the entity once, writes the
 * name and score, loads the poster only for a non-empty URL and attaches the model's item click to
 * the cell root. With no model or entity, both texts and the command are null.
 */
package com.welnetra.common.databinding;

import a.c.nn.mulu.recommend.MuLuRecommVideoItemViewModel;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.bumptech.glide.Glide;
import com.welnetra.common.data.entry.vd.VideoDetailEntity;

/** Binds a video cell: the name and score of its video, the poster through Glide, a tap to the cell command. */
public class ItemMuLuRecommListItemMultipleBindingImpl extends ItemMuLuRecommListItemMultipleBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Child ids occupy slots 1 to 3; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cell_pic, 1);
        sViewsWithIds.put(R.id.cell_name, 2);
        sViewsWithIds.put(R.id.cell_note, 3);
    }

    public ItemMuLuRecommListItemMultipleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the array for the root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemMuLuRecommListItemMultipleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, so the view can be traced back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Defers executeBindings, so several invalidations in a row result in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.viewModel == variableId) {
            this.viewModel = (MuLuRecommVideoItemViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any observed field or list changed: everything is bound again. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a model set mid-pass gets a pass of its own.
            mDirtyFlags = 0;
        }
        MuLuRecommVideoItemViewModel viewModel = this.viewModel;
        // Read once, so the name, the score and the poster all come from the same entity.
        VideoDetailEntity entity = viewModel != null ? viewModel.getEntity() : null;
        TextViewBindingAdapter.setText(this.cellName, entity != null ? entity.getVod_name() : null);
        // The note is the douban score string as returned, or null when there is no entity.
        TextViewBindingAdapter.setText(this.cellNote, entity != null ? entity.getVod_douban_score() : null);
        // Without a non-empty URL, Glide is not called and the poster view keeps its earlier
        // image.
        if (entity != null && entity.getVod_pic() != null && !entity.getVod_pic().isEmpty()) {
            Glide.with(this.cellPic).load(entity.getVod_pic()).into(this.cellPic);
        }
        // The whole cell root receives the command; a null model gives it a null command.
        ClickBindingAdapter.onClickCommand(getRoot(), viewModel != null ? viewModel.getItemClick() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
