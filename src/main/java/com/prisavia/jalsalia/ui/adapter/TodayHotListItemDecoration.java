/*
 * Sets spacing under GridLayoutManager using the raw view types that TodayHottestProductsAdapter
 * returns: 0 for grid product cells, 1 for full-width product rows and 2 for advert rows.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

public class TodayHotListItemDecoration extends RecyclerView.ItemDecoration {
    int horizontalMargin;
    int horizontalDivision;
    int verticalDivision;

    public TodayHotListItemDecoration(Context context) {
        horizontalMargin = Utils.dip2px(context, 8);
        // horizontalDivision is half the margin so adjacent columns sum to one margin; for
        // example, a 16 px margin gives 8 + 8 between cells.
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
                case 0:
                    // Span 0 gets the outer margin on the left. The top gap goes only to position
                    // 0 in span 0 or position 1 in the other span.
                    if (params.getSpanIndex() == 0) {
                        outRect.set(horizontalMargin, params.getViewLayoutPosition() == 0 ? verticalDivision : 0, horizontalDivision, verticalDivision);
                    } else {
                        outRect.set(horizontalDivision, params.getViewLayoutPosition() == 1 ? verticalDivision : 0, horizontalMargin, verticalDivision);
                    }
                    break;
                case 1:
                    outRect.set(horizontalMargin, params.getViewLayoutPosition() == 0 ? verticalDivision : 0, horizontalMargin, verticalDivision);
                    break;
                case 2:
                    // Advert rows span edge to edge with only a bottom gap, and unlisted types
                    // keep the offsets super set.
                    outRect.set(0,0,0,verticalDivision);
                    break;
            }
        }
    }
}
