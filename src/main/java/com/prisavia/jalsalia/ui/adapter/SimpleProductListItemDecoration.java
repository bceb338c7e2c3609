/*
 * Sets RecyclerView item spacing under GridLayoutManager by view type: grid cells get an outer
 * margin on their edge side and half a margin toward the other column, linear rows get the full
 * margin on both sides, and other types get none.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

public class SimpleProductListItemDecoration extends RecyclerView.ItemDecoration {
    int horizontalMargin;
    int horizontalDivision;
    int verticalDivision;

    public SimpleProductListItemDecoration(Context context) {
        horizontalMargin = Utils.dip2px(context, 8);
        // Half of horizontalMargin, so two neighbouring cells add up to one margin: a margin of 16
        // px gives 8 + 8 = 16 between columns, matching the outer edges, and integer division
        // drops any odd remainder.
        horizontalDivision = horizontalMargin / 2;
        verticalDivision = Utils.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder.itemView != null && holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            switch (holder.getItemViewType()) {
                case SimpleProductListType.TYPE_GRID:
                    // Span 0 is the left column. Only layout position 0 there, or position 1 in
                    // the other span, gets a top gap, and every cell gets a bottom gap.
                    if (params.getSpanIndex() == 0) {
                        outRect.set(horizontalMargin, params.getViewLayoutPosition() == 0 ? verticalDivision : 0, horizontalDivision, verticalDivision);
                    } else {
                        outRect.set(horizontalDivision, params.getViewLayoutPosition() == 1 ? verticalDivision : 0, horizontalMargin, verticalDivision);
                    }
                    break;
                case SimpleProductListType.TYPE_LINEAR:
                    outRect.set(horizontalMargin,params.getViewLayoutPosition() == 0 ? verticalDivision : 0,horizontalMargin,verticalDivision);
                    break;
                default:
                    // Covers TYPE_ADVERT and any unknown type.
                    outRect.set(0, 0, 0, 0);
                    break;
            }
        }
    }
}
