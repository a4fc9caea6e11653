/*
 * Abstract binding base for the download screen. It holds the view model and the six TextView
 * references the subclass passes in slot order, each kept in a final field.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import com.welnetra.common.ui.xz.DownLoadViewModel;

/** Base binding of activity_down_load: the toolbar with the 编辑/取消 of each tab, the two tabs and their container. */
public abstract class ActivityDownLoadBinding extends ViewDataBinding {
    @Bindable
    public DownLoadViewModel viewModel;
    @NonNull
    public final TextView backView;
    @NonNull
    public final TextView titleView;
    /**
     * Each edit label belongs to one tab, and the subclass shows it only while that tab's shown
     * flag is exactly true.
     */
    @NonNull
    public final TextView editDownloading;
    @NonNull
    public final TextView editComplete;
    @NonNull
    public final TextView tabDownloading;
    @NonNull
    public final TextView tabComplete;

    public ActivityDownLoadBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView backView, TextView titleView, TextView editDownloading, TextView editComplete, TextView tabDownloading, TextView tabComplete) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.titleView = titleView;
        this.editDownloading = editDownloading;
        this.editComplete = editComplete;
        this.tabDownloading = tabDownloading;
        this.tabComplete = tabComplete;
    }
}
