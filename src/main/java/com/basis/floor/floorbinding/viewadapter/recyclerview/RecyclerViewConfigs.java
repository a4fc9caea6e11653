package com.basis.floor.floorbinding.viewadapter.recyclerview;

/** How a bound RecyclerView lays out its items: a grid of the given number of columns. */
public final class RecyclerViewConfigs {
    public final int spanCount;

    private RecyclerViewConfigs(int spanCount) {
        this.spanCount = spanCount;
    }

    public static RecyclerViewConfigs of(int spanCount) {
        return new RecyclerViewConfigs(spanCount);
    }
}
