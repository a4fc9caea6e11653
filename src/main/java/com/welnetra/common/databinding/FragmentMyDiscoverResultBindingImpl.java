/*
 * Binds a search result page to MyDiscoverResultViewModel. Each pass ensures the list has a layout
 * manager and registers the loading, empty and network-error flags and the rows. It pushes the
 * rows through BindingRecyclerViewAdapters, sets each state view's visibility from its flag, and
 * connects the request button and error view to their commands. A new view model, invalidateAll or
 * any registered change sets bit 0x1 and repeats the whole pass.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.welnetra.common.ui.discover.neirong.MyDiscoverResultViewModel;

/** Binds a search result page: rows, loading, empty and network-error states (slots 0-3), the buttons to their commands. */
public class FragmentMyDiscoverResultBindingImpl extends FragmentMyDiscoverResultBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values 1 to 6 are the indices at which mapBindings places each view for the base
        // constructor.
        sViewsWithIds.put(R.id.loading_image, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
        sViewsWithIds.put(R.id.request_button, 5);
        sViewsWithIds.put(R.id.net_error, 6);
    }

    public FragmentMyDiscoverResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 entries: the root plus the six views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentMyDiscoverResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots: 0 for loading, 1 for empty, 2 for network error and 3 for the
        // rows.
        super(bindingComponent, root, 4, (android.widget.ImageView) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2], (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3], (View) bindings[4], (View) bindings[5], (View) bindings[6]);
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
            // Assigning a view model marks everything dirty, and the next pass registers slots 0
            // to 3 against it.
            this.viewModel = (MyDiscoverResultViewModel) variable;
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
        MyDiscoverResultViewModel viewModel = this.viewModel;
        // An existing layout manager is kept; otherwise a LinearLayoutManager built from the
        // root's context is installed before any rows are pushed.
        if (this.recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getRoot().getContext()));
        }
        boolean loading = false;
        boolean empty = false;
        boolean netError = false;
        if (viewModel != null) {
            updateRegistration(0, viewModel.getLoading());
            updateRegistration(1, viewModel.getShowEmpty());
            updateRegistration(2, viewModel.getNetErrorVisible());
            updateRegistration(3, viewModel.getItems());
            // Each flag is read at binding time and maps directly to one view's visibility.
            loading = viewModel.getLoading().get();
            empty = viewModel.getShowEmpty().get();
            netError = viewModel.getNetErrorVisible().get();
            // The rows are pushed on every pass that has a view model, even if only a state flag
            // changed.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
        this.loadingImage.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The three views are toggled independently, so loading, empty and network error can all
        // show at once when all three flags are true.
        this.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.netError.setVisibility(netError ? View.VISIBLE : View.GONE);
        // Without a view model both views receive a null command.
        ClickBindingAdapter.onClickCommand(this.requestButton, viewModel != null ? viewModel.getRetryCommand() : null, false);
        // Binds the click on the same view whose visibility follows the network error flag.
        ClickBindingAdapter.onClickCommand(this.netError, viewModel != null ? viewModel.getNetErrorClickCommand() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
