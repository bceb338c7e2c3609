/*
 * Adds spacing around the rows of the category child list, using the same type codes (1 to 4) as
 * CategoryChildAdapter. The dp values are converted to pixels once, in the constructor.
 * getItemOffsets then picks left, top and right offsets by row type, and bottom always stays 0.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

public class CategoryChildItemDecoration extends RecyclerView.ItemDecoration {


    int divider20;
    int divider50;
    int divider32;
    int divider30;

    /**
     * Offsets are fixed at construction, so they follow the density of the context passed in.
     */
    public CategoryChildItemDecoration(Context c) {
        super();
        divider20 = Utils.dip2px(c, 10);
        divider50 = Utils.dip2px(c, 25);
        divider32 = Utils.dip2px(c, 16);
        divider30 = Utils.dip2px(c, 15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);

        // Only rows laid out by a GridLayoutManager get offsets; any other row keeps whatever the
        // base class set.
        if(vh.itemView != null && vh.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams){

            int left = 0,right = 0,top = 0,bottom = 0;
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)vh.itemView.getLayoutParams();
            switch (vh.getItemViewType()) {
                case 1:
                    left = divider20;
                    top = divider20;
                    right = divider20;
                    break;

                // Both title kinds get the larger 25dp top gap, which separates a section from the
                // rows above it.
                case 2:
                case 3:
                    left = divider20;
                    top = divider50;
                    right = divider20;
                    break;

                case 4:
                    // All three span-index branches set the same 15dp sides and 16dp top, so every
                    // tile gets the same spacing whatever its column.
                    if (lp.getSpanIndex() == 0) {
                        left = divider30;
                        right = divider30;
                        top = divider32;
                    } else if (lp.getSpanIndex() == 1) {
                        left = divider30;
                        right = divider30;
                        top = divider32;
                    } else {
                        left = divider30;
                        right = divider30;
                        top = divider32;
                    }
                    break;

            }

            // A type outside 1 to 4 falls through with all four values at 0.
            outRect.set(left,top , right, bottom);

        }
    }
}
