/*
 * Sets spacing for grid items of view type 100, laid out in two spans: a cell in span 0 gets a
 * right gap and a cell in another span gets a left gap, each half of 8dp, so two neighbours sit
 * 8dp apart. Each cell also gets an 8dp bottom gap, and layout positions 0 and 1 add an 8dp top
 * gap for the first row. All other view types get no offset.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

/**
 * 商品列表条目间距
 */
public class ProductListItemDecoration extends RecyclerView.ItemDecoration {

    int horizontalDivision;
    int verticalDivision;
    int horizontalMargin;

    public ProductListItemDecoration(Context context) {

        horizontalMargin = Utils.dip2px(context, 8);
        // Half the 8dp margin goes on each side of the shared edge, so the two halves add up to
        // one full 8dp gap between columns.
        horizontalDivision = horizontalMargin / 2;
        verticalDivision = Utils.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        GridLayoutManager.LayoutParams layoutParams;
        switch (viewHolder.getItemViewType()) {
            case 100:
                // The cast holds only when the RecyclerView uses a GridLayoutManager, since span
                // index and layout position come from its layout params.
                layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();

                int left = 0;
                int right = 0;
                int bottom = 0;
                int top = 0;

                if (layoutParams.getSpanIndex() == 0) {
                    left = 0;
                    right = horizontalDivision;
                    // The top gap uses layout position 0 in span 0 and position 1 in the other
                    // span, which marks only the first row when position 1 is the second cell of
                    // that row.
                    if (layoutParams.getViewLayoutPosition() == 0) {
                        top = verticalDivision;
                    }
                    bottom = verticalDivision;
                } else {
                    left = horizontalDivision;
                    right = 0;
                    if (layoutParams.getViewLayoutPosition() == 1) {
                        top = verticalDivision;
                    }
                    bottom = verticalDivision;
                }
                outRect.set(left, top, right, bottom);
                break;
            default:
                outRect.set(0, 0, 0, 0);
                break;

        }
    }
}
