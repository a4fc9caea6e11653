package com.basis.floor.floorbinding.viewadapter.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Binding helper for RecyclerViews. */
public final class ViewAdapter {
    private ViewAdapter() {
    }

    /** Gives the view a grid of the config's columns when it has no layout manager yet. */
    public static void applyConfig(RecyclerView recyclerView, RecyclerViewConfigs config) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), config.spanCount));
        }
    }
}
