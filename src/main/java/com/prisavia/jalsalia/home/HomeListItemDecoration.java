/*
 * Sets each grid cell's spacing by view type. Adverts get the outer margin on both sides and a gap
 * below. Products get the outer margin on their outer edge and half of it toward the other column.
 * Every other type, including the tip row, gets no spacing.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

public class HomeListItemDecoration extends RecyclerView.ItemDecoration {

    int horizontalMargin;
    int horizontalDivision;
    int verticalDivision;

    public HomeListItemDecoration(Context context) {
        horizontalMargin = Utils.dip2px(context, 6);
        // Two neighbouring half gaps add up to one margin; a 6dp margin leaves 3dp on each inner
        // side, which is 6dp between the columns.
        horizontalDivision = horizontalMargin / 2;
        verticalDivision = Utils.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        int l,t,r,b;
        switch (viewHolder.getItemViewType()) {
            case HomeListManager.TYPE_HOTAD:
                outRect.set(horizontalMargin, 0, horizontalMargin, verticalDivision);
                break;
            case HomeListManager.TYPE_PRODUCT:
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                // The span index is read from the grid's layout params, so this cast relies on the
                // RecyclerView using a GridLayoutManager.
                if (layoutParams.getSpanIndex() == 0) {
                    //左边Span
                    l = horizontalMargin;
                    r = horizontalDivision;
                    // The left column gets a top gap only at layout position 0, and the right
                    // column only at position 1.
                    t = layoutParams.getViewLayoutPosition() == 0 ? verticalDivision:0;
                    b = verticalDivision;
                } else {
                    //右边Span
                    l = horizontalDivision;
                    r = horizontalMargin;
                    t = layoutParams.getViewLayoutPosition() == 1 ? verticalDivision:0;
                    b = verticalDivision;
                }
                outRect.set(l, t, r, b);
                break;
            default:
                outRect.set(0, 0, 0, 0);
                break;
        }
    }
}
