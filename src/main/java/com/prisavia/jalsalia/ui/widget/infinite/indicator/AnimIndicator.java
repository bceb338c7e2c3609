/*
 * Draws a centred row of small dots, one for each of mCount pages, with the dot at mCurrentItem
 * opaque white and the others translucent white. setCount changes the size and redraws, and
 * setCurrentItem folds any pager position into a dot index before redrawing.
 */
package com.prisavia.jalsalia.ui.widget.infinite.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots for the pages of a looping pager: one dot a real page; the current one is filled white.
 */
public class AnimIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mCurrentItem;

    public AnimIndicator(Context context) {
        this(context, null);
    }

    public AnimIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp, so at density 2 the radius is 6 px and the gap 12 px.
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * Takes any position of the looping pager and shows the real page it stands for.
     */
    public void setCurrentItem(int item) {
        // With 4 pages, position 10 shows dot 2; with no pages the index stays 0.
        mCurrentItem = mCount > 0 ? item % mCount : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCount * (2 * mRadius + mGap));
        int height = (int) (2 * mRadius + mGap);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One page or none draws no dots.
        if (mCount <= 1) {
            return;
        }
        float step = 2 * mRadius + mGap;
        // This centres the row. With 3 dots, a 24 px step and a 200 px wide view, the first centre
        // is (200 - 72) / 2 + 12 = 76, then 100 and 124.
        float x = (getWidth() - mCount * step) / 2 + step / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrentItem ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
