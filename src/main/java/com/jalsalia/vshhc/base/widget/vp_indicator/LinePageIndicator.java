/*
 * Reuses the pager binding, listener forwarding and current page of CirclePageIndicator with snap
 * always on, and replaces measuring and drawing with a centred row of short lines. Because snap is
 * on, the highlighted line changes only when a page is selected or set, not while the user swipes.
 */
package com.jalsalia.vshhc.base.widget.vp_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 横线指示器：每页一段短线，当前页的线高亮；翻页跟随与CirclePageIndicator(snap)相同.
 */
public class LinePageIndicator extends CirclePageIndicator {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGapWidth;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSnap(true);
        float density = context.getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaintUnselected.setStrokeWidth(2 * density);
        mPaintUnselected.setColor(Color.LTGRAY);
        mPaintSelected.setStrokeWidth(2 * density);
        mPaintSelected.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stroke width plus vertical padding; 2 dp at density 3 and no padding give 6 px.
        int height = (int) (mPaintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float lineAndGap = mLineWidth + mGapWidth;
        // Centres the row inside the padding; the row is count lines with count - 1 gaps, so 3
        // lines of 12 with gaps of 4 span 44.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * lineAndGap - mGapWidth)) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float dx1 = left + i * lineAndGap;
            canvas.drawLine(dx1, y, dx1 + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }
}
