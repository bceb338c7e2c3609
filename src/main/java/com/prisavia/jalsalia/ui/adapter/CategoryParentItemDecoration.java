/*
 * Leaves room under each row and paints a grey line in it, half a density-independent pixel thick
 * but never less than one pixel.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under each row of the parent category list.
 */
public class CategoryParentItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    public CategoryParentItemDecoration(Context context) {
        mPaint.setColor(0xFFE5E5E5);
        // At density 1.0, 0.5 becomes 0 and is raised to 1 px; at 3.0 it is 1 px, at 4.0 it is 2
        // px.
        mDividerHeight = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space under each item keeps the line from covering the next row.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children attached now are drawn, each line starting at the child's bottom edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
        }
    }
}
