/*
 * Extends a linear layout with a PagerSnapHelper so a fling settles on one page, and turns
 * RecyclerView callbacks into page events. A child attach gives onInitComplete, scrolling going
 * idle gives onPageSelected for the snapped view, and a child detach gives onPageRelease, whose
 * direction comes from the last scroll delta kept in drift. Events are dropped while no listener
 * is set.
 */
package com.welnetra.common.basis.player.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.video.player.listener.PlayerEventListener;

/**
 * A one-page-at-a-time layout: pages snap into place, and the listener hears of the first page
 * shown (onInitComplete), the page that settles (onPageSelected(position, isBottom)) and a page
 * that leaves (onPageRelease(isNext, position)).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PlayerEventListener listener;
    private RecyclerView recyclerView;
    /**
     * Last dx or dy passed to scrolling; only its sign is used, and its starting 0 counts as
     * forward.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageChangeListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only the idle state reports, so a page is selected once per settle, not during a drag;
        // with 10 items, settling on position 9 gives isBottom true.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null && listener != null) {
                int position = getPosition(snap);
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // True when the attached child is the only one, as with the first page laid out.
        if (listener != null && getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (listener != null) {
            // A positive or zero delta, such as dy 40 on a vertical list, reports isNext true; dy
            // -40 reports false.
            listener.onPageRelease(drift >= 0, getPosition(view));
        }
    }
}
