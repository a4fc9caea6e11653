/*
 * Binds a recommend block row to MuLuRecommBlockItemViewModel. setVariable stores the model and
 * requests a rebind. executeBindings clears the dirty flag, applies the list config, writes the
 * module name, wires the more and change labels to the model's commands and, when a model is set,
 * hands its item binding and items to the list adapter. invalidateAll and onFieldChange are the
 * only ways the flag is raised.
 */
package com.welnetra.common.databinding;

import com.basis.floor.floorbinding.viewadapter.recyclerview.RecyclerViewConfigs;
import com.basis.floor.floorbinding.viewadapter.recyclerview.ViewAdapter;
import a.c.nn.mulu.recommend.MuLuRecommBlockItemViewModel;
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
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binds a recommend block row: module name, its videos in three columns, "more" and "change batch" to their commands. */
public class ItemMuLuRecommBlockBindingImpl extends ItemMuLuRecommBlockBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 4; slot 0 is the root.
        sViewsWithIds.put(R.id.row_title, 1);
        sViewsWithIds.put(R.id.row_more, 2);
        sViewsWithIds.put(R.id.row_list, 3);
        sViewsWithIds.put(R.id.row_change, 4);
    }

    public ItemMuLuRecommBlockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers the root and the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemMuLuRecommBlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (RecyclerView) bindings[3], (TextView) bindings[4]);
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
            this.viewModel = (MuLuRecommBlockItemViewModel) variable;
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
            // Cleared at the start, so a model set during the pass schedules another one.
            mDirtyFlags = 0;
        }
        MuLuRecommBlockItemViewModel viewModel = this.viewModel;
        // Runs on every pass with the value 3, before any null check, even when no model is set.
        ViewAdapter.applyConfig(this.rowList, RecyclerViewConfigs.of(3));
        // A null model writes null; otherwise the title is the entry's module name.
        TextViewBindingAdapter.setText(this.rowTitle, viewModel != null ? viewModel.getEntry().getModule_name() : null);
        // This row leaves the labels' visibility to the layout and gives each one a command; the
        // more label gets getMoreCommand.
        ClickBindingAdapter.onClickCommand(this.rowMore, viewModel != null ? viewModel.getMoreCommand() : null, false);
        // The change label gets getLoadCommand; a null model passes null to both labels.
        ClickBindingAdapter.onClickCommand(this.rowChange, viewModel != null ? viewModel.getLoadCommand() : null, false);
        if (viewModel != null) {
            // Skipped with no model, so the list keeps its previous adapter and items. The four
            // nulls leave the adapter, item ids, view-holder factory and diff config unset.
            BindingRecyclerViewAdapters.setAdapter(this.rowList, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
