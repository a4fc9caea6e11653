/*
 * Concrete binding for the filter page. Construction maps the root and twelve views into slots
 * 0-12, tags the root and schedules a full pass; setVariable does the same with a new view model.
 * Each pass registers the title and three visibility observables, gives each of the six lists its
 * item binding and items, then sets the title, the state views' visibility and two click commands.
 * Any change to a registered observable schedules another full pass.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;
import com.welnetra.common.ui.choose.activity.ChooseContentPageViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** Binds the filter page: summary title and the empty, error and loading states (slots 0-3), the channel, chip and result lists (keeping adapters the screen set), search and retry. */
public class ActivityChooseContentPageBindingImpl extends ActivityChooseContentPageBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to their slot in the array that mapBindings fills. Slot 0 is the root and
        // needs no entry. These slot numbers must match the casts in the constructor below and the
        // count 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.search_button, 2);
        sViewsWithIds.put(R.id.channel_list, 3);
        sViewsWithIds.put(R.id.type_list, 4);
        sViewsWithIds.put(R.id.area_list, 5);
        sViewsWithIds.put(R.id.year_list, 6);
        sViewsWithIds.put(R.id.sort_list, 7);
        sViewsWithIds.put(R.id.refresh_layout, 8);
        sViewsWithIds.put(R.id.result_list, 9);
        sViewsWithIds.put(R.id.empty_view, 10);
        sViewsWithIds.put(R.id.error_view, 11);
        sViewsWithIds.put(R.id.loading_view, 12);
    }

    public ActivityChooseContentPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus twelve id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityChooseContentPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves 10 observable slots; executeBindings registers slots 0 to 3.
        super(bindingComponent, root, 10, (TextView) bindings[1], (View) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[6], (androidx.recyclerview.widget.RecyclerView) bindings[7], (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[8], (androidx.recyclerview.widget.RecyclerView) bindings[9], (View) bindings[10], (View) bindings[11], (View) bindings[12]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment, not OR, so whatever was pending becomes the single all-dirty flag.
            mDirtyFlags = 0x1L;
        }
        // Schedules a pass instead of binding at once, so several changes made before it run only
        // once.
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
        // Only the viewModel variable is accepted; any other id returns false. A new model rebinds
        // everything and re-registers slots 0-3 on its observables, which drops the old model's
        // registrations.
        if (BR.viewModel == variableId) {
            this.viewModel = (ChooseContentPageViewModel) variable;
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
        // Returning true tells ViewDataBinding the change matters, so it schedules a rebind.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the model is read, so a change arriving during the pass sets the flag
            // again and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        ChooseContentPageViewModel viewModel = this.viewModel;
        // These default to false, so with no model all three state views are GONE.
        boolean empty = false;
        boolean error = false;
        boolean loading = false;
        if (viewModel != null) {
            // Registering each observable in its slot sends its later changes to onFieldChange;
            // with a null model these calls are skipped.
            updateRegistration(0, viewModel.getTitleText());
            updateRegistration(1, viewModel.getEmptyVisible());
            updateRegistration(2, viewModel.getErrorVisible());
            updateRegistration(3, viewModel.getLoadingVisible());
            // Boolean.TRUE.equals reads a null value as false instead of failing on unboxing.
            empty = Boolean.TRUE.equals(viewModel.getEmptyVisible().get());
            error = Boolean.TRUE.equals(viewModel.getErrorVisible().get());
            loading = Boolean.TRUE.equals(viewModel.getLoadingVisible().get());
            // With a null adapter argument, the library reuses the adapter already on the
            // RecyclerView or creates one, then gives it this item binding and list. The other
            // nulls keep its defaults.
            BindingRecyclerViewAdapters.setAdapter(this.channelList, viewModel.getFilterTypeBinding(), viewModel.getFilterTypeList(), null, null, null, null);
            BindingRecyclerViewAdapters.setAdapter(this.typeList, viewModel.getTypeBinding(), viewModel.getTypeList(), null, null, null, null);
            BindingRecyclerViewAdapters.setAdapter(this.areaList, viewModel.getAreaBinding(), viewModel.getAreaList(), null, null, null, null);
            BindingRecyclerViewAdapters.setAdapter(this.yearList, viewModel.getYearBinding(), viewModel.getYearList(), null, null, null, null);
            BindingRecyclerViewAdapters.setAdapter(this.sortList, viewModel.getSortBinding(), viewModel.getSortList(), null, null, null, null);
            BindingRecyclerViewAdapters.setAdapter(this.resultList, viewModel.getResultBinding(), viewModel.getResultList(), null, null, null, null);
        }
        TextViewBindingAdapter.setText(this.titleText, viewModel != null ? viewModel.getTitleText().get() : null);
        // GONE rather than INVISIBLE, so hidden state views take no space.
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Search runs the model's discover command, and clicking the error view runs its retry
        // command; both become null when there is no model.
        ClickBindingAdapter.onClickCommand(this.searchButton, viewModel != null ? viewModel.getMyDiscoverCommand() : null, false);
        ClickBindingAdapter.onClickCommand(this.errorView, viewModel != null ? viewModel.getRetryCommand() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
