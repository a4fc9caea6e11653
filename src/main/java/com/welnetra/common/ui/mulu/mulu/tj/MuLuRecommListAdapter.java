package com.welnetra.common.ui.mulu.mulu.tj;

import android.app.Activity;
import android.content.Context;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The recommend list's adapter; the list binding gives it the rows and their layouts. */
public class MuLuRecommListAdapter<T> extends BindingRecyclerViewAdapter<T> {
    public Context context;
    public Activity activity;

    public MuLuRecommListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
