/*
 * Adds spacing around grid items in a RecyclerView. Only holders of view type -65530 get offsets.
 * The offsets come from a horizontal gap and a vertical gap, converted from 3 and 8 by
 * Utils.dip2px once in the constructor.
 */
package com.prisavia.jalsalia.seckill;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SecKillItemDecoration extends RecyclerView.ItemDecoration {

    int horizontalDivision;
    int verticalDivision;

    public SecKillItemDecoration (Context context) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        horizontalDivision = Utils.dip2px(context, 3f);
        verticalDivision = Utils.dip2px(context, 8f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so any other view type ends up with no offsets.
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        switch (holder.getItemViewType()) {

            // 秒杀商品项
            case -65530:

                // The cast requires a GridLayoutManager; params from another layout manager would
                // throw ClassCastException.
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

                int left = 0;
                int right = 0 ;
                int top = 0;
                int bottom = verticalDivision;

                // Span 0 gets the gap on its right and every other span gets it on its left. Two
                // items at spans 0 and 1 therefore sit 3 + 3 = 6dp apart, with no gap on their
                // outer edges.
                if(lp.getSpanIndex() == 0){
                    right = horizontalDivision;
                }else {
                    left = horizontalDivision;
                }
                outRect.set(left, top, right, bottom);

                break;
        }
    }
}
