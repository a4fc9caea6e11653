/*
 * Fills a banner row from a MuLuRecommMultipleItemViewModel: picture, title, a note, two click
 * commands and a nested list of videos. Each binding pass re-registers the view model's five
 * observable fields, so a change to any of them reaches onFieldChange, sets the one dirty bit and
 * schedules another pass. Setting the viewModel variable does the same through invalidateAll. The
 * nested RecyclerView gets its config on every pass, but it gets its adapter only when a view
 * model is present.
 */
package com.welnetra.common.databinding;

import com.basis.floor.floorbinding.viewadapter.recyclerview.RecyclerViewConfigs;
import com.basis.floor.floorbinding.viewadapter.recyclerview.ViewAdapter;
import a.c.nn.mulu.recommend.MuLuRecommMultipleItemViewModel;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.bumptech.glide.Glide;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binds a recommend banner row; the banner fields are observed in slots 0-4. */
public class ItemMuLuRecommMultipleBindingImpl extends ItemMuLuRecommMultipleBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 must match the casts in the three-argument constructor. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_banner, 1);
        sViewsWithIds.put(R.id.row_banner_pic, 2);
        sViewsWithIds.put(R.id.row_note, 3);
        sViewsWithIds.put(R.id.row_title, 4);
        sViewsWithIds.put(R.id.row_more, 5);
        sViewsWithIds.put(R.id.row_list, 6);
    }

    public ItemMuLuRecommMultipleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemMuLuRecommMultipleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 reserves one observer slot for each updateRegistration index, 0 to 4, used in
        // executeBindings.
        super(bindingComponent, root, 5, (View) bindings[1], (android.widget.ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (RecyclerView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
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
            this.viewModel = (MuLuRecommMultipleItemViewModel) variable;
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
            // Cleared first, so a field change during this pass sets the bit again and schedules
            // another pass.
            mDirtyFlags = 0;
        }
        MuLuRecommMultipleItemViewModel viewModel = this.viewModel;
        // Runs before the adapter is set, and on every pass even when no view model is set.
        ViewAdapter.applyConfig(this.rowList, RecyclerViewConfigs.of(3));
        String pic = null;
        CharSequence note = null;
        if (viewModel != null) {
            // Registration is redone on each pass, so the slots follow the fields of whichever
            // view model is current.
            updateRegistration(0, viewModel.getBannerPic());
            updateRegistration(1, viewModel.getContent());
            updateRegistration(2, viewModel.getEpisodeText());
            updateRegistration(3, viewModel.getDoubanScore());
            updateRegistration(4, viewModel.isMovie());
            pic = viewModel.getBannerPic().get();
            // Boolean.TRUE.equals treats a null flag as false. With isMovie true and a score of
            // "8.5" the note is "8.5"; with false or null it is the episode text.
            note = Boolean.TRUE.equals(viewModel.isMovie().get()) ? viewModel.getDoubanScore().get() : viewModel.getEpisodeText().get();
        }
        TextViewBindingAdapter.setText(this.rowTitle, viewModel != null ? viewModel.getContent().get() : null);
        TextViewBindingAdapter.setText(this.rowNote, note);
        // A null or empty picture address starts no load, and the banner image keeps whatever it
        // showed before.
        if (pic != null && !pic.isEmpty()) {
            Glide.with(this.rowBannerPic).load(pic).into(this.rowBannerPic);
        }
        // With a null view model, both the banner and the more link get a null command.
        ClickBindingAdapter.onClickCommand(this.rowBanner, viewModel != null ? viewModel.getPlayCommand() : null, false);
        ClickBindingAdapter.onClickCommand(this.rowMore, viewModel != null ? viewModel.getChannelCommand() : null, false);
        if (viewModel != null) {
            // Skipped when there is no view model, so the list keeps any adapter set on an earlier
            // pass.
            BindingRecyclerViewAdapters.setAdapter(this.rowList, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
