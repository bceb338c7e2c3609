/*
 * Draws a row of light circles, one per adapter page, centred in the view, with a dark circle at
 * the current position. It takes the pager's page-change listener, stores the page and scroll
 * offset from the callbacks and redraws. Without snap the dark circle sits at page plus offset, so
 * it slides between circles; with snap it jumps when a page is selected. Events are forwarded to
 * the listener set through setOnPageChangeListener.
 */
package com.jalsalia.vshhc.base.widget.vp_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager下方的圆点指示器：每页一个空心点，当前页为实心点；snap为false时实心点随滑动移动.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mExtraOffset;
    protected ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The page the dark circle is drawn at; LinePageIndicator reads it directly.
     */
    protected int mCurrentPage;
    /**
     * Fraction of the way toward the next page, from the last onPageScrolled.
     */
    private float mPageOffset;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(Color.LTGRAY);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.DKGRAY);
    }

    /**
     * 圆点之间额外的间距(dp).
     */
    public void setExtraOffset(float extraOffset) {
        mExtraOffset = extraOffset * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One diameter plus vertical padding and 1 px; a radius of 6 px and no padding give 13 px.
        int height = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centre-to-centre spacing is three radii plus the extra offset, which leaves a gap of one
        // radius between circles before the extra.
        float distance = 3 * mRadius + mExtraOffset;
        float cy = getPaddingTop() + mRadius;
        // Centres the row: width 200, 3 pages and spacing 18 put the first centre at (200 - 36) /
        // 2 = 82.
        float left = (getWidth() - (count - 1) * distance) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * distance, cy, mRadius, mPaintPage);
        }
        // Without snap, page 1 at offset 0.5 draws the dark circle halfway between circles 1 and
        // 2.
        float current = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
        canvas.drawCircle(left + current * distance, cy, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // snap时当前页只随选中而变
        if (!mSnap) {
            mCurrentPage = position;
        }
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap the position normally comes from onPageScrolled, so it is taken here only
        // while the last reported offset is 0.
        if (mSnap || mPageOffset == 0) {
            mCurrentPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
