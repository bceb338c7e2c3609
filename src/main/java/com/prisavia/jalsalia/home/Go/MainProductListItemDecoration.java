/*
 * Spaces and backfills the home product grid by item type: products get column gutters, hot
 * adverts get side margins inside a white frame, and title adverts span edge to edge.
 * getItemOffsets reserves the gaps, and onDraw, which paints beneath the item views, fills the
 * gaps around advert items with a white ColorDrawable. Items must be laid out by a
 * GridLayoutManager, because its layout params are cast to read the span index.
 */
package com.prisavia.jalsalia.home.Go;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

/**
 * 首页品牌商品列表Item Decoration
 * <p/>
 */
public class MainProductListItemDecoration extends RecyclerView.ItemDecoration {
    Drawable mDivider;
    int horizontalMargin;
    int horizontalDivision;
    int verticalDivision;
    int verticalDivisionHotAd;
    int verticalDivisionTitleAd;

    public MainProductListItemDecoration(Context context) {
        super();
        horizontalMargin = Utils.dip2px(context, 6);
        // Half the margin, so two adjacent product columns leave 3dp + 3dp = 6dp between them,
        // equal to the outer margin.
        horizontalDivision = horizontalMargin / 2;
        verticalDivision = Utils.dip2px(context, 8);
        verticalDivisionTitleAd = Utils.dip2px(context, 8);
        verticalDivisionHotAd = Utils.dip2px(context, 5);
        mDivider = new ColorDrawable(Color.parseColor("#ffffffff"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();

        if (viewHolder.getItemViewType() == MainProductListManager.TYPE_PRODUCT) {
            // Span index 0 is treated as the left edge column and gets the full 6dp outside and
            // half inside. Every other index gets the mirror image.
            if (layoutParams.getSpanIndex() == 0) {
                outRect.set(horizontalMargin, verticalDivision, horizontalDivision, 0);
            } else {
                outRect.set(horizontalDivision, verticalDivision, horizontalMargin, 0);
            }
        } else if (viewHolder.getItemViewType() == MainProductListManager.TYPE_HOTAD) {
            // Hot adverts are inset 6dp on both sides with 5dp below; only the first item in the
            // list also gets 5dp above.
            outRect.set(horizontalMargin, (layoutParams.getViewLayoutPosition() == 0 ? verticalDivisionHotAd : 0), horizontalMargin, verticalDivisionHotAd);
        } else if (viewHolder.getItemViewType() == MainProductListManager.TYPE_TITLEAD) {
            // Title adverts run full width and get 8dp above unless they are the first item.
            outRect.set(0, (layoutParams.getViewLayoutPosition() == 0 ? 0 : verticalDivisionTitleAd), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // top is the child's bottom edge including its bottom margin and vertical translation,
            // and bottom1 is its top edge, so the strips follow items while they animate.
            if (viewHolder.getItemViewType() == MainProductListManager.TYPE_HOTAD) {
                final int left = horizontalMargin;
                final int right = parent.getWidth() - horizontalMargin;
                final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                final int bottom1 = child.getTop();

                // For the first item, fills the 5dp top offset across the full width.
                if (params.getViewLayoutPosition() == 0) {
                    mDivider.setBounds(0, bottom1 - verticalDivisionHotAd, parent.getWidth(), bottom1);
                    mDivider.draw(c);
                }
                // A 5dp strip under the advert between the margins, then left and right columns
                // from the advert's top down to that strip's end, framing it in white.
                mDivider.setBounds(left, top, right, top + verticalDivisionHotAd);
                mDivider.draw(c);

                mDivider.setBounds(0, bottom1, left, top + verticalDivisionHotAd);
                mDivider.draw(c);

                mDivider.setBounds(right, bottom1, parent.getWidth(), top + verticalDivisionHotAd);
                mDivider.draw(c);
            } else if (viewHolder.getItemViewType() == MainProductListManager.TYPE_TITLEAD) {
                final int left = horizontalMargin;
                final int right = parent.getWidth() - horizontalMargin;
                final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                final int bottom1 = child.getTop();

                // Title adverts only get 6dp strips at both edges, from the child's top to its
                // bottom.
                mDivider.setBounds(0, bottom1, left, top);
                mDivider.draw(c);

                mDivider.setBounds(right, bottom1, parent.getWidth(), top);
                mDivider.draw(c);
            }
        }
    }

}
