/*
 * Abstract data-binding base for a splash screen. It holds the FrameLayout container and the
 * placeholder TextView passed in by the subclass constructor, plus a public StartUpTDViewModel.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welnetra.common.ui.start.ad.StartUpTDViewModel;

/** Base binding of a splash-ad screen: the ad container and the placeholder shown until the ad shows. */
public abstract class ActivityStartUpTdBinding extends ViewDataBinding {
    /**
     * Assigning this field directly schedules no rebind; the subclass's setVariable both stores it
     * and requests one.
     */
    @Bindable
    public StartUpTDViewModel viewModel;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final TextView placeholder;

    public ActivityStartUpTdBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, TextView placeholder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.placeholder = placeholder;
    }
}
