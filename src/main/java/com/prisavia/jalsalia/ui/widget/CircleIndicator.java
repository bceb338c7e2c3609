/*
 * Sizes and draws the dots from the attached pager's adapter count, so until setViewPager is
 * called the count is 0 and nothing is drawn. The page-change listener it registers keeps
 * mCurrentItem in step and requests a redraw. onMeasure reserves one cell (diameter plus gap) per
 * page, and onDraw centres that run of cells both ways.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page; the dot of the current page is filled.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mCurrentItem;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are in dp, turned into pixels: at density 2 the radius is 6 px and the
        // gap 16 px, so each cell is 28 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Reads the current page now, because onPageSelected only reports later changes.
        mCurrentItem = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                invalidate();
            }
        });
        invalidate();
    }

    private int getCount() {
        // No pager or no adapter counts as zero pages, so onMeasure asks for padding only and
        // onDraw draws nothing.
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getCount() * (2 * mRadius + mGap)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius + mGap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // A single page gets no dots, though onMeasure still reserves its cell.
        if (count <= 1) {
            return;
        }
        float step = 2 * mRadius + mGap;
        // x is the centre of the first cell: width 200, 3 pages, step 28 gives (200 - 84) / 2 + 14
        // = 72, then 100 and 128.
        float x = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentItem ? 0xFFFF4081 : 0x88888888);
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }
}
