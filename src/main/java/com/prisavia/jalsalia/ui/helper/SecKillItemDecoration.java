/*
 * Adds spacing around grid cells of view type -65530 so that two cells in a row are separated by a
 * gap and each row has space below it. For each child it reads the view type from its holder, then
 * uses the cell's span index to decide which side gets the horizontal gap. Other view types keep
 * whatever the superclass sets.
 */
package com.prisavia.jalsalia.ui.helper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

public class SecKillItemDecoration extends RecyclerView.ItemDecoration {
    int horizontalDivision;
    int verticalDivision;

    public SecKillItemDecoration(Context context) {
        // Both gaps are converted from dp to pixels once, when the decoration is built, and reused
        // for every child.
        horizontalDivision = Utils.dip2px(context, 3.0f);
        verticalDivision = Utils.dip2px(context, 8.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int left;
        int right;
        int top, bottom;
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        switch (viewHolder.getItemViewType()) {
            // item cells laid out two per row
            case -65530:
                // The cast assumes the RecyclerView uses a GridLayoutManager; any other layout
                // manager makes it throw ClassCastException.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Span index 0 is the left column, which gets its gap on the right, while the
                // other column gets it on the left, so adjacent cells end up 2 × 3dp = 6dp apart.
                if (layoutParams.getSpanIndex() == 0) {
                    left = 0;
                    right = horizontalDivision;
                    top = 0;
                    bottom = verticalDivision;
                } else {
                    left = horizontalDivision;
                    right = 0;
                    top = 0;
                    bottom = verticalDivision;
                }
                outRect.set(left, top, right, bottom);

                break;
        }
    }
}
