/*
 * Abstract data-binding base holding the filter page's twelve view references and its bindable
 * view model. The subclass resolves the views from the inflated layout and passes them in slot
 * order to the constructor, which stores each one in a final field. The root view stays with
 * ViewDataBinding.
 */
package com.welnetra.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welnetra.common.ui.choose.activity.ChooseContentPageViewModel;

/** Base binding for the filter page: summary title, search, channel tabs, four chip rows, results in their refresh layout, empty / error / loading. */
public abstract class ActivityChooseContentPageBinding extends ViewDataBinding {
    /**
     * This field is public and non-final, but only the subclass's setVariable also calls
     * invalidateAll. Assigning it directly changes nothing on screen until some other rebind
     * happens.
     */
    @Bindable
    public ChooseContentPageViewModel viewModel;
    @NonNull
    public final TextView titleText;
    /**
     * Typed as a plain View because the binding only attaches a click command to it.
     */
    @NonNull
    public final View searchButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView channelList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView typeList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView areaList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView yearList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView sortList;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;
    /**
     * emptyView, errorView and loadingView each follow their own flag, so nothing stops two of
     * them from showing at once.
     */
    @NonNull
    public final View emptyView;
    @NonNull
    public final View errorView;
    @NonNull
    public final View loadingView;

    /**
     * _localFieldCount sizes the table of observable registrations; the subclass passes 10.
     */
    public ActivityChooseContentPageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, View searchButton, androidx.recyclerview.widget.RecyclerView channelList, androidx.recyclerview.widget.RecyclerView typeList, androidx.recyclerview.widget.RecyclerView areaList, androidx.recyclerview.widget.RecyclerView yearList, androidx.recyclerview.widget.RecyclerView sortList, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView resultList, View emptyView, View errorView, View loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.searchButton = searchButton;
        this.channelList = channelList;
        this.typeList = typeList;
        this.areaList = areaList;
        this.yearList = yearList;
        this.sortList = sortList;
        this.refreshLayout = refreshLayout;
        this.resultList = resultList;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.loadingView = loadingView;
    }
}
