/*
 * Wires the short-drama layout to a TinyDramaViewModel. The constructor maps the inflated views
 * into slots, attaches two text watchers and queues a first bind. executeBindings registers nine
 * observable fields of the model, then copies their values into visibility, texts and click
 * handlers. A later change of any registered field sets the single dirty flag, and the whole
 * screen is bound again. Typed phone and code text flows the other way, through the watchers into
 * the same two fields.
 */
package com.welnetra.common.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.viewadapter.ClickBindingAdapter;

import cn.www.jiguang.BR;
import cn.www.jiguang.R;

import com.welnetra.common.ui.tiny.viewModel.TinyDramaViewModel;

/**
 * Binds the short-drama screen: the loading cover shows while contentVisible (until the detail
 * arrives), the failure page while loading (its button refreshes), the web check while checkPageShown, the phone form while
 * blockedShown (phone and code two-way into dramaTag / dramaInfo); title, status and speed texts;
 * tapping the status opens the episode list (retryCommand).
 */
public class ActivityTinyDramaBindingImpl extends ActivityTinyDramaBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 11 to 17 are found by id. The other slots the constructor reads come from the
        // layout's binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.anchor_view, 11);
        sViewsWithIds.put(R.id.loading_view, 12);
        sViewsWithIds.put(R.id.iv_loading, 13);
        sViewsWithIds.put(R.id.progress_bar, 14);
        sViewsWithIds.put(R.id.tv_verify_getcode, 15);
        sViewsWithIds.put(R.id.btn_submit, 16);
        sViewsWithIds.put(R.id.bt, 17);
    }
    private final TextView vodNameView;
    private final TextView statusView;
    private final View failedPage;
    private final View refreshButton;
    private final View checkPage;
    private final View blockedPage;
    private final View contentLoading;

    public ActivityTinyDramaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 sizes the slot array for indices 0 to 18, so a view added to the layout needs this
        // count raised and a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public ActivityTinyDramaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 must equal the number of fields registered in executeBindings, because registration
        // ids 0 to 8 index the base class's listener table.
        super(bindingComponent, root, 9, (RecyclerView) bindings[1], (TextView) bindings[4], (EditText) bindings[9],
                (EditText) bindings[10], (View) bindings[11], (View) bindings[12], (ImageView) bindings[13],
                (ProgressBar) bindings[14], (TextView) bindings[15], (Button) bindings[16], (View) bindings[17]);
        vodNameView = (TextView) bindings[2];
        statusView = (TextView) bindings[3];
        failedPage = (View) bindings[5];
        refreshButton = (View) bindings[6];
        checkPage = (View) bindings[7];
        blockedPage = (View) bindings[8];
        contentLoading = (View) bindings[18];
        // The watchers are attached before any view model exists, which is why afterTextChanged
        // checks for null.
        etPhone.addTextChangedListener(new Writer(true));
        etVerifyCode.addTextChangedListener(new Writer(false));
        setRootTag(root);
        invalidateAll();
    }

    /** Writes the typed phone / code back into the view model. */
    private final class Writer implements TextWatcher {
        private final boolean phone;

        Writer(boolean phone) {
            this.phone = phone;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing before setVariable is dropped. Writing the field calls onFieldChange and then
            // a rebind, which calls setText with the same text. TextViewBindingAdapter skips a
            // view whose content already matches, so the edit is not overwritten.
            if (viewModel != null) {
                (phone ? viewModel.getDramaTag() : viewModel.getDramaInfo()).set(s.toString());
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit serves every cause of rebinding, and executeBindings never asks which cause
            // set it.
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
            this.viewModel = (TinyDramaViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any registered field, whatever its id, marks the whole binding dirty. Returning true
        // asks the base class to schedule a rebind.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a field change during this pass sets the flag
            // again and queues another pass instead of being lost.
            mDirtyFlags = 0;
        }
        TinyDramaViewModel vm = viewModel;
        if (vm == null) {
            // With no model, the views keep whatever they last showed.
            return;
        }
        ObservableField<?>[] fields = {vm.getContentVisible(), vm.getLoading(), vm.getCheckPageShown(),
                vm.getBlockedShown(), vm.getVodName(), vm.getDramaStatus(), vm.getPlaybackSpeed(), vm.getDramaTag(),
                vm.getDramaInfo()};
        for (int i = 0; i < fields.length; i++) {
            // The array order fixes each field's registration id, from 0 for contentVisible to 8
            // for dramaInfo. Adding a field needs the count of 9 raised.
            updateRegistration(i, fields[i]);
        }
        // Only Boolean.TRUE shows a page. Null or false hides it with GONE.
        contentLoading.setVisibility(Boolean.TRUE.equals(vm.getContentVisible().get()) ? View.VISIBLE : View.GONE);
        failedPage.setVisibility(Boolean.TRUE.equals(vm.getLoading().get()) ? View.VISIBLE : View.GONE);
        checkPage.setVisibility(Boolean.TRUE.equals(vm.getCheckPageShown().get()) ? View.VISIBLE : View.GONE);
        blockedPage.setVisibility(Boolean.TRUE.equals(vm.getBlockedShown().get()) ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(vodNameView, vm.getVodName().get());
        TextViewBindingAdapter.setText(statusView, vm.getDramaStatus().get());
        // Concatenation uses the value's string form, so a speed of 1.5 shows as 1.5X.
        TextViewBindingAdapter.setText(tvSpeed, vm.getPlaybackSpeed().get() + "X");
        TextViewBindingAdapter.setText(etPhone, vm.getDramaTag().get());
        TextViewBindingAdapter.setText(etVerifyCode, vm.getDramaInfo().get());
        ClickBindingAdapter.onClickCommand(statusView, vm.getRetryCommand(), false);
        ClickBindingAdapter.onClickCommand(refreshButton, vm.getRefreshCommand(), false);
    }

    /**
     * Starts nonzero, so hasPendingBindings reports work before the first bind.
     */
    private long mDirtyFlags = 1;
}
