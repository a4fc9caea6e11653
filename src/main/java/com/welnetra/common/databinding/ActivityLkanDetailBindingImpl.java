/*
 * Binds the name, info and danmaku texts of an LKanDetailViewModel to three text views; the other
 * views of the base class are only located. A field change or a new view model sets the single
 * dirty bit, and executeBindings then registers all three observables again and resets all three
 * texts.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.www.jiguang.BR;
import cn.www.jiguang.R;

import com.welnetra.common.ui.kan.LKanDetailViewModel;

/** Binds the video detail screen: the title, info and bullet-comment texts follow the view model. */
public class ActivityLkanDetailBindingImpl extends ActivityLkanDetailBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 3 to 11 of the twelve requested; the name and info views occupy slots 1
        // and 2.
        sViewsWithIds.put(R.id.player_container, 3);
        sViewsWithIds.put(R.id.tv_danmaku, 4);
        sViewsWithIds.put(R.id.tv_cast_status, 5);
        sViewsWithIds.put(R.id.tv_collect, 6);
        sViewsWithIds.put(R.id.tv_share, 7);
        sViewsWithIds.put(R.id.tv_cast, 8);
        sViewsWithIds.put(R.id.tv_comment, 9);
        sViewsWithIds.put(R.id.rv_episodes, 10);
        sViewsWithIds.put(R.id.rv_comments, 11);
    }
    private final TextView nameView;
    private final TextView infoView;

    public ActivityLkanDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    public ActivityLkanDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] b) {
        // Three local fields cover registration slots 0 to 2.
        super(bindingComponent, root, 3, (FrameLayout) b[3], (TextView) b[4], (TextView) b[5], (TextView) b[6],
                (TextView) b[7], (TextView) b[8], (TextView) b[9], (RecyclerView) b[10], (RecyclerView) b[11]);
        nameView = (TextView) b[1];
        infoView = (TextView) b[2];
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
            this.viewModel = (LKanDetailViewModel) variable;
            // invalidateAll both sets the dirty bit and requests the rebind, so no separate flag
            // step is needed.
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // One bit stands for everything: whichever of the three slots changed, the whole pass
            // runs again.
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        LKanDetailViewModel vm = viewModel;
        // With no view model the pass ends here, after the flags were cleared, so the views keep
        // what they last showed.
        if (vm == null) {
            return;
        }
        // Slots 0 and 1 watch name and info; .get() is called directly on each getter's result, so
        // those getters must not return null.
        updateRegistration(0, vm.getVodName());
        updateRegistration(1, vm.getVodInfo());
        TextViewBindingAdapter.setText(nameView, vm.getVodName().get());
        TextViewBindingAdapter.setText(infoView, vm.getVodInfo().get());
        // Slot 2, danmaku, sets the same single bit on change and so reruns the whole pass too.
        updateRegistration(2, vm.getDanmaku());
        TextViewBindingAdapter.setText(tvDanmaku, vm.getDanmaku().get());
    }

    /**
     * Starts at 1, and the constructor's invalidateAll sets it to 1 again.
     */
    private long mDirtyFlags = 1;
}
