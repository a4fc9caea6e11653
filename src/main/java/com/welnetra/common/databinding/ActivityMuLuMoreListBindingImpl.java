/*
 * Binds a MuLuMoreListViewModel to the more-list screen. Each pass applies a fixed RecyclerView
 * config, watches the title, empty flag, loading flag and items in slots 0 to 3, sets the adapter,
 * and derives the visibility of the empty and retry views from the two flags. Back and retry get
 * the model's backClick and load-more commands. A single dirty bit means any change reruns the
 * whole pass.
 */
package com.welnetra.common.databinding;

import com.basis.floor.floorbinding.viewadapter.recyclerview.RecyclerViewConfigs;
import com.basis.floor.floorbinding.viewadapter.recyclerview.ViewAdapter;
import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.welnetra.common.ui.mulu.mulu.genduo.MuLuMoreListViewModel;

/** Binds the "more" list: title, rows, empty and retry states (slots 0-3), back and retry to their commands. */
public class ActivityMuLuMoreListBindingImpl extends ActivityMuLuMoreListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // All six typed views are found by id, in slots 1 to 6 of the seven mapped.
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.empty_view, 5);
        sViewsWithIds.put(R.id.retry_view, 6);
    }

    public ActivityMuLuMoreListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityMuLuMoreListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per registration slot 0 to 3.
        super(bindingComponent, root, 4, (View) bindings[1], (android.widget.TextView) bindings[2], (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4], (View) bindings[5], (View) bindings[6]);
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
            // invalidateAll sets the dirty bit and requests the rebind for the new view model.
            this.viewModel = (MuLuMoreListViewModel) variable;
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
            mDirtyFlags = 0;
        }
        MuLuMoreListViewModel viewModel = this.viewModel;
        // Applied on every pass, whether or not a view model is set.
        ViewAdapter.applyConfig(this.recyclerView, RecyclerViewConfigs.of(3));
        // Both default to false, so with no view model the empty and retry views are hidden.
        boolean empty = false;
        boolean retry = false;
        if (viewModel != null) {
            updateRegistration(0, viewModel.titleText);
            updateRegistration(1, viewModel.getShowEmpty());
            updateRegistration(2, viewModel.getShowLoading());
            updateRegistration(3, viewModel.getItems());
            // Boolean.TRUE.equals yields false for null as well as for false, so an unset flag
            // hides the view.
            empty = Boolean.TRUE.equals(viewModel.getShowEmpty().get());
            // The retry view follows getShowLoading: only true shows it.
            retry = Boolean.TRUE.equals(viewModel.getShowLoading().get());
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
        // Without a view model the title is set to null, which clears it.
        TextViewBindingAdapter.setText(this.titleText, viewModel != null ? viewModel.titleText.get() : null);
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.retryView.setVisibility(retry ? View.VISIBLE : View.GONE);
        // Without a view model null is passed in place of both commands.
        ClickBindingAdapter.onClickCommand(this.backButton, viewModel != null ? viewModel.backClick : null, false);
        ClickBindingAdapter.onClickCommand(this.retryView, viewModel != null ? viewModel.getLoadMoreCommand() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
