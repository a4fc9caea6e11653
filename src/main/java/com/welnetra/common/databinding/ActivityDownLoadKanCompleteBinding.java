/*
 * Abstract binding base for the finished-download screen. It holds the view model, the back and
 * title TextViews and a FrameLayout, storing the views in final fields in the order the subclass
 * passes them.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import android.widget.TextView;
import com.welnetra.common.ui.xz.kancomplete.DownLoadKanCompleteViewModel;

/** Base binding of activity_down_load_kan_complete: back, title and the player of a finished download. */
public abstract class ActivityDownLoadKanCompleteBinding extends ViewDataBinding {
    @Bindable
    public DownLoadKanCompleteViewModel viewModel;
    @NonNull
    public final TextView backView;
    @NonNull
    public final TextView titleView;
    /**
     * Held as a FrameLayout, so code using this reference can add child views to it.
     */
    @NonNull
    public final FrameLayout playerContainer;

    public ActivityDownLoadKanCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView backView, TextView titleView, FrameLayout playerContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.titleView = titleView;
        this.playerContainer = playerContainer;
    }
}
