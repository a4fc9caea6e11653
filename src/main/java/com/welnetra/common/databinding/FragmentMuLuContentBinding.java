/*
 * Declares the view references and the MuLuContentViewModel of the home tab binding. The subclass
 * resolves and casts each view, then passes it to the constructor, which stores it in a final
 * public field. Code outside can therefore reach the search bar, hot word, tabs, pager and state
 * views directly. The subclass sets their visibility, text and clicks.
 */
package com.welnetra.common.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.mulu.mulu.viewmodel.MuLuContentViewModel;

/** Base binding for the home tab: search bar with the hot word, download and history icons, channel tabs and pages, state view. */
public abstract class FragmentMuLuContentBinding extends ViewDataBinding {
    /**
     * Public and written directly by the subclass's setVariable, which then invalidates
     * everything. Assigning it from outside does not schedule a rebind by itself.
     */
    @Bindable
    public MuLuContentViewModel viewModel;
    @NonNull
    public final View searchBar;
    @NonNull
    public final android.widget.TextView hotWord;
    @NonNull
    public final View downloadIcon;
    @NonNull
    public final View historyIcon;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    /**
     * The subclass shows this only when loading is false and at least one of empty, failure or no
     * network is true.
     */
    @NonNull
    public final View stateLayout;
    @NonNull
    public final android.widget.TextView stateText;
    @NonNull
    public final View reloadButton;
    @NonNull
    public final android.widget.ImageView ivLoading;

    /**
     * Stores the ten views in parameter order. None of them can be replaced after construction.
     */
    public FragmentMuLuContentBinding(Object _bindingComponent, View _root, int _localFieldCount, View searchBar, android.widget.TextView hotWord, View downloadIcon, View historyIcon, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager.widget.ViewPager viewPager, View stateLayout, android.widget.TextView stateText, View reloadButton, android.widget.ImageView ivLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBar = searchBar;
        this.hotWord = hotWord;
        this.downloadIcon = downloadIcon;
        this.historyIcon = historyIcon;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.stateLayout = stateLayout;
        this.stateText = stateText;
        this.reloadButton = reloadButton;
        this.ivLoading = ivLoading;
    }
}
