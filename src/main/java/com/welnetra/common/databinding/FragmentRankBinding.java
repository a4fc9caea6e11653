/*
 * Declares the rank tab's views and its bindable view model. A subclass passes in the loading
 * image, the error text, the tab layout and the pager, and binds the first two on each pass.
 */
package com.welnetra.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.welnetra.common.ui.rank.RankViewModel;

/** Base binding of the rank tab: the loading image, the rank-type tabs and their pages. */
public abstract class FragmentRankBinding extends ViewDataBinding {
    /**
     * Public and not final; the subclass sets it in setVariable and then invalidates, so a direct
     * write schedules no rebind.
     */
    @Bindable
    public RankViewModel viewModel;
    @NonNull
    public final ImageView loadingImage;
    @NonNull
    public final TextView errorView;
    /**
     * No binding expression touches the tabs or the pager; they are only exposed to code that
     * holds the binding.
     */
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public FragmentRankBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView loadingImage, TextView errorView, TabLayout tabLayout, ViewPager viewPager) {
        // _localFieldCount is the number of observable slots the base class reserves.
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingImage = loadingImage;
        this.errorView = errorView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
