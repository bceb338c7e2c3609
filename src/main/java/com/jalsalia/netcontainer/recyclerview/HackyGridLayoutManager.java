package com.jalsalia.netcontainer.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager that survives the "inconsistency detected" crash RecyclerView throws when
 * the adapter's data changed without a matching notify: the layout pass is dropped and the next
 * one lays out the new data.
 */
public class HackyGridLayoutManager extends GridLayoutManager {

    public HackyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
