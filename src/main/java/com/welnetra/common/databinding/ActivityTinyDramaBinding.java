/*
 * Holds typed references to the short-drama screen's views and a public viewModel field. The
 * implementation class locates the views once and passes them to this constructor. It then writes
 * viewModel through setVariable and pushes the model's values into these views. The view fields
 * are final, so callers use them directly without lookups.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetra.common.ui.tiny.viewModel.TinyDramaViewModel;

/** Base binding of the short-drama screen (activity_tiny_drama). */
public abstract class ActivityTinyDramaBinding extends ViewDataBinding {
    /**
     * Public, and written directly by the implementation's setVariable. Assigning it by hand skips
     * the invalidateAll that setVariable calls, so no rebind is requested.
     */
    @Bindable
    public TinyDramaViewModel viewModel;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView tvSpeed;
    @NonNull public final EditText etPhone;
    @NonNull public final EditText etVerifyCode;
    @NonNull public final View anchorView;
    @NonNull public final View loadingView;
    @NonNull public final ImageView ivLoading;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView tvVerifyGetcode;
    @NonNull public final Button btnSubmit;
    @NonNull public final View bt;

    public ActivityTinyDramaBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TextView tvSpeed, EditText etPhone, EditText etVerifyCode, View anchorView,
            View loadingView, ImageView ivLoading, ProgressBar progressBar, TextView tvVerifyGetcode,
            Button btnSubmit, View bt) {
        // The local field count tells the base class how many observable slots to track. The
        // implementation passes 9, one for each field it registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tvSpeed = tvSpeed;
        this.etPhone = etPhone;
        this.etVerifyCode = etVerifyCode;
        this.anchorView = anchorView;
        this.loadingView = loadingView;
        this.ivLoading = ivLoading;
        this.progressBar = progressBar;
        this.tvVerifyGetcode = tvVerifyGetcode;
        this.btnSubmit = btnSubmit;
        this.bt = bt;
    }
}
