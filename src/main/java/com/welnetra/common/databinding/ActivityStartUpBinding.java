package com.welnetra.common.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welnetra.common.ui.start.StartUpViewModel;

/**
 * Base binding for the launch screen: the web view that gives the user agent and the anchor the
 * privacy popup is shown at.
 */
public abstract class ActivityStartUpBinding extends ViewDataBinding {
    @Bindable
    public StartUpViewModel viewModel;
    @NonNull
    public final View anchor;
    @NonNull
    public final WebView webView;

    public ActivityStartUpBinding(Object _bindingComponent, View _root, int _localFieldCount, View anchor, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchor = anchor;
        this.webView = webView;
    }
}
