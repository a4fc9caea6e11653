/*
 * Declares the settings layout's binding: final references to seven of its views, plus the
 * view-model variable. A subclass fills the view fields through this constructor and implements
 * setViewModel, which stores the model in mViewModel for getViewModel to return.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.set.MySETContentViewModel;

/** Base binding for the settings page: cache size, rows and logout (other version). */
public abstract class ActivityMySetContentBinding extends ViewDataBinding {
    /**
     * Stays null until setViewModel runs.
     */
    @Bindable
    protected MySETContentViewModel mViewModel;
    @NonNull
    public final android.widget.TextView tvSetTitle;
    @NonNull
    public final android.view.View layoutSetCache;
    @NonNull
    public final android.widget.TextView tvSetCacheSize;
    @NonNull
    public final android.widget.ImageView ivQsn;
    @NonNull
    public final android.view.View layoutSetAccount;
    @NonNull
    public final android.widget.TextView tvVersion;
    @NonNull
    public final android.widget.TextView tvSetLogout;

    /**
     * _localFieldCount is the number of observable slots the subclass registers through
     * updateRegistration; the implementation passes 2.
     */
    protected ActivityMySetContentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvSetTitle, android.view.View layoutSetCache, android.widget.TextView tvSetCacheSize, android.widget.ImageView ivQsn, android.view.View layoutSetAccount, android.widget.TextView tvVersion, android.widget.TextView tvSetLogout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSetTitle = tvSetTitle;
        this.layoutSetCache = layoutSetCache;
        this.tvSetCacheSize = tvSetCacheSize;
        this.ivQsn = ivQsn;
        this.layoutSetAccount = layoutSetAccount;
        this.tvVersion = tvVersion;
        this.tvSetLogout = tvSetLogout;
    }

    public abstract void setViewModel(@Nullable MySETContentViewModel viewModel);

    /**
     * Null before the first setViewModel, or after one with null.
     */
    @Nullable
    public MySETContentViewModel getViewModel() {
        return mViewModel;
    }
}
