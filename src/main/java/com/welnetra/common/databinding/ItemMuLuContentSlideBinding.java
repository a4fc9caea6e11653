/*
 * Declares the view-model variable and the BannerView field for a slide row, which the generated
 * implementation class fills in.
 */
package com.welnetra.common.databinding;

import app.core.lib.home.HomeVideoSlide;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welnetra.common.widget.banner.BannerView;

public abstract class ItemMuLuContentSlideBinding extends ViewDataBinding {
    @Bindable
    public HomeVideoSlide viewModel; 
    @NonNull
    public final BannerView banner; 
    public ItemMuLuContentSlideBinding(Object _bindingComponent, View _root, int _localFieldCount, BannerView banner) { 
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
    } 
}
