/*
 * Drives the home tab from MuLuContentViewModel in one full pass per trigger. executeBindings
 * registers the four state observables, reads each one as a boolean and derives three things from
 * them: the loading image, the state view's visibility and the state message. It then passes
 * commands to the search bar, the download and history icons, and the reload button. A new view
 * model, invalidateAll or any registered change all set bit 0x1 and lead to the same pass.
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
import com.welnetra.common.ui.mulu.mulu.viewmodel.MuLuContentViewModel;

/** Binds the home tab: the four state flags (slots 0-3) to the loading image and the state view, the bar and icons to their commands. */
public class FragmentMuLuContentBindingImpl extends FragmentMuLuContentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are indices into the bindings array that mapBindings fills;
        // index 0 stays reserved for the root.
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.hot_word, 2);
        sViewsWithIds.put(R.id.download_icon, 3);
        sViewsWithIds.put(R.id.history_icon, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
        sViewsWithIds.put(R.id.state_layout, 7);
        sViewsWithIds.put(R.id.state_text, 8);
        sViewsWithIds.put(R.id.reload_button, 9);
        sViewsWithIds.put(R.id.iv_loading, 10);
    }

    public FragmentMuLuContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 entries: the root plus the ten views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public FragmentMuLuContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots, one per state flag registered in executeBindings. Each bindings
        // entry is cast to the type the base constructor expects, so a layout view of another type
        // fails here with a ClassCastException.
        super(bindingComponent, root, 4, (View) bindings[1], (android.widget.TextView) bindings[2], (View) bindings[3], (View) bindings[4], (com.google.android.material.tabs.TabLayout) bindings[5], (androidx.viewpager.widget.ViewPager) bindings[6], (View) bindings[7], (android.widget.TextView) bindings[8], (View) bindings[9], (android.widget.ImageView) bindings[10]);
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
        // Stores the view model and invalidates everything, since this binding tracks only the
        // single bit 0x1.
        if (BR.viewModel == variableId) {
            this.viewModel = (MuLuContentViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    /** Any observed field or list changed: everything is bound again. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Sets the same bit whatever the slot: a change in slot 2 (failure) and slot 0
            // (loading) both set 0x1.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before reading the flags, so a change during this pass schedules another
            // one.
            mDirtyFlags = 0;
        }
        MuLuContentViewModel viewModel = this.viewModel;
        boolean loading = false;
        boolean empty = false;
        boolean failure = false;
        boolean noNetwork = false;
        if (viewModel != null) {
            // updateRegistration points slot n at the current observable. After a swap to another
            // view model, changes in the old one's fields stop reaching onFieldChange.
            updateRegistration(0, viewModel.getLoading());
            updateRegistration(1, viewModel.getShowEmpty());
            updateRegistration(2, viewModel.getShowFailure());
            updateRegistration(3, viewModel.getShowNoNetwork());
            // Boolean.TRUE.equals yields false for both a false value and a null value, so an
            // unset flag hides what it controls.
            loading = Boolean.TRUE.equals(viewModel.getLoading().get());
            empty = Boolean.TRUE.equals(viewModel.getShowEmpty().get());
            failure = Boolean.TRUE.equals(viewModel.getShowFailure().get());
            noNetwork = Boolean.TRUE.equals(viewModel.getShowNoNetwork().get());
        }
        // Only the loading flag decides the loading image.
        this.ivLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Loading takes precedence. With loading and failure both true the state view stays
        // hidden. With loading false and empty true it is shown.
        this.stateLayout.setVisibility(!loading && (empty || failure || noNetwork) ? View.VISIBLE : View.GONE);
        // The message is chosen in the order no network, then failure, then empty. With failure
        // and no network both true the no-network text appears. With all three false the empty
        // text is still set, though the state view is hidden then.
        this.stateText.setText(noNetwork ? R.string.mulu_no_network : failure ? R.string.mulu_failure : R.string.mulu_empty);
        // Without a view model each of the four views is given a null command.
        ClickBindingAdapter.onClickCommand(this.searchBar, viewModel != null ? viewModel.getDiscoverCommand() : null, false);
        ClickBindingAdapter.onClickCommand(this.downloadIcon, viewModel != null ? viewModel.getDownloadCommand() : null, false);
        ClickBindingAdapter.onClickCommand(this.historyIcon, viewModel != null ? viewModel.getSyvaRixCommand() : null, false);
        ClickBindingAdapter.onClickCommand(this.reloadButton, viewModel != null ? viewModel.getReloadCommand() : null, false);
    }
    // dirty flags: 0x1 any change
    public long mDirtyFlags = 0xffffffffffffffffL;
}
