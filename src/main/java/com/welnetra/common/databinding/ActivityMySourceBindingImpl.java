/*
 * Binds a list screen to a MyLkanSourceViewModel by watching six of its observable values under
 * local ids 0-5. A change to any one of them marks the whole binding dirty, so each pass redraws
 * every view. mapBindings fills an eight-slot array with the root at slot 0 and the seven id views
 * at slots 1-7, and the second constructor hands those views to the base class. setVariable,
 * onFieldChange and invalidateAll only set flags and request a rebind. executeBindings then clears
 * the flags, sets the title, loads the head image, toggles the three state views, and hooks up the
 * list adapter and the error-view click.
 */
package com.welnetra.common.databinding;

import com.basis.floor.floorbinding.viewadapter.recyclerview.RecyclerViewConfigs;
import com.basis.floor.floorbinding.viewadapter.recyclerview.ViewAdapter;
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
import com.welnetra.common.ui.kan.ly.MyLkanSourceViewModel;

/**
 * Binds the uploader's video list: the name (titleText), the head image from subtitleText (the
 * head URL), the rows, the loading, empty and error states (slots 0-5), the error view to the
 * reload command.
 */
public class ActivityMySourceBindingImpl extends ActivityMySourceBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each number here is a slot in the bindings array, so the size 8 passed to mapBindings
        // must be larger than the biggest slot, 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_image, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
        sViewsWithIds.put(R.id.error_view, 7);
    }

    public ActivityMySourceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityMySourceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable slots and must cover the ids 0-5 that
        // executeBindings passes to updateRegistration.
        super(bindingComponent, root, 6, (ImageView) bindings[1], (TextView) bindings[2], (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4], (View) bindings[5], (View) bindings[6], (View) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing because any set bit means a full rebind here, so a single
            // bit is enough.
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
        // Any other variable id returns false, telling the caller this layout has no such
        // variable. A new view model resets the flags through invalidateAll, which also schedules
        // the rebind.
        if (BR.viewModel == variableId) {
            this.viewModel = (MyLkanSourceViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any observed field or list changed: everything is bound again. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // localFieldId is ignored: whichever of the six watched values fired, the same bit is
            // set and every view is bound again.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        MyLkanSourceViewModel viewModel = this.viewModel;
        // Runs on every pass, whether or not a view model is set.
        ViewAdapter.applyConfig(this.recyclerView, RecyclerViewConfigs.of(3));
        // With no view model these defaults hide all three state views, and head stays null, so
        // the head image is left as it was.
        boolean loading = false;
        boolean empty = false;
        boolean error = false;
        String head = null;
        if (viewModel != null) {
            updateRegistration(0, viewModel.getTitleText());
            updateRegistration(1, viewModel.getSubtitleText());
            updateRegistration(2, viewModel.getLoading());
            updateRegistration(3, viewModel.getEmptyVisible());
            updateRegistration(4, viewModel.getErrorVisible());
            updateRegistration(5, viewModel.getItems());
            // Boolean.TRUE.equals treats a null value as false, so an unset flag hides its view;
            // for example, getLoading() holding null gives GONE for loadingView.
            loading = Boolean.TRUE.equals(viewModel.getLoading().get());
            empty = Boolean.TRUE.equals(viewModel.getEmptyVisible().get());
            error = Boolean.TRUE.equals(viewModel.getErrorVisible().get());
            head = viewModel.getSubtitleText().get();
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModel.getItemBinding(), viewModel.getItems(), null, null, null, null);
        }
        TextViewBindingAdapter.setText(this.titleText, viewModel != null ? viewModel.getTitleText().get() : null);
        // A null or empty head URL skips Glide entirely, so whatever image was loaded before stays
        // on screen.
        if (head != null && !head.isEmpty()) {
            Glide.with(this.headImage).load(head).into(this.headImage);
        }
        this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        // With no view model a null command is passed for the error view's click.
        ClickBindingAdapter.onClickCommand(this.errorView, viewModel != null ? viewModel.getLoadMoreCommand() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
