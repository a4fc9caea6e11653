/*
 * Holds the search page's views as final fields plus a public view model field, and passes the
 * registration count to the data binding base. A subclass builds the views from its slot array,
 * hands them to the constructor, and binds them from the view model on each pass.
 */
package com.dalrator.chief.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.dalrator.chief.baseui.find.SFindContentPageViewModel;

/** Base binding for the other version's search page: keyword field, clear, cancel / search, hot words, suggestions, result tabs. */
public abstract class ActivitySfindContentPageBinding extends ViewDataBinding {
    /**
     * Public and not final. The subclass's setVariable assigns it and then schedules a rebind; a
     * direct write from outside schedules nothing.
     */
    @Bindable
    public SFindContentPageViewModel viewModel;
    @NonNull
    public final android.widget.EditText inputView;
    @NonNull
    public final View clearView;
    @NonNull
    public final android.widget.TextView cancelView;
    @NonNull
    public final View hotLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView hotList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView extendList;
    @NonNull
    public final View resultLayout;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Views arrive already cast from the subclass's slot array, in slot order from the input field
     * at 1 to the pager at 9. A new view therefore needs a parameter here and a slot there.
     */
    public ActivitySfindContentPageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText inputView, View clearView, android.widget.TextView cancelView, View hotLayout, androidx.recyclerview.widget.RecyclerView hotList, androidx.recyclerview.widget.RecyclerView extendList, View resultLayout, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputView = inputView;
        this.clearView = clearView;
        this.cancelView = cancelView;
        this.hotLayout = hotLayout;
        this.hotList = hotList;
        this.extendList = extendList;
        this.resultLayout = resultLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
