/*
 * Scrolls itself by up to the first child's height before the inner list scrolls. onMeasure makes
 * the last child exactly as tall as this view and adds the children above it, so hiding the header
 * leaves the list filling the view. onInterceptTouchEvent takes a drag past the touch slop when
 * the header can still move that way; downward, this needs ScrollableHelper to report the list at
 * its top. onTouchEvent turns finger movement into scrollBy, which scrollTo keeps in bounds.
 */
package com.prisavia.jalsalia.ui.widget.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header over a list: scrolling up first scrolls the header away, then the list; scrolling
 * down scrolls the list to its top first, then brings the header back. The first child is the
 * header, the last one the list container (as tall as this layout).
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    private int getMaxY() {
        // With fewer than two children there is no header to hide, so nothing scrolls.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count > 1) {
            View content = getChildAt(count - 1);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int total = 0;
            for (int i = 0; i < count - 1; i++) {
                total += getChildAt(i).getMeasuredHeight();
            }
            // For example, a 1000 px tall view with a 400 px header measures 1400 px, and
            // scrolling 400 px leaves only the list showing.
            setMeasuredDimension(getMeasuredWidth(), total + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // A finger moving up scrolls the header away until scrollY reaches its height.
                    // A finger moving down brings the header back only once the list can scroll no
                    // further up.
                    boolean up = dy < 0 && getScrollY() < getMaxY();
                    boolean down = dy > 0 && getScrollY() > 0 && mHelper.isTop();
                    if (up || down) {
                        mDragging = true;
                        // Restarts the delta at this point, so the first scroll does not jump by
                        // the slop.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
                && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
            mLastY = ev.getY();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragging) {
            // A finger moving up 30 px gives mLastY - y = 30, which scrolls 30 px further.
            scrollBy(0, (int) (mLastY - ev.getY()));
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        // Always returns true, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also ends here. From 380, a scrollBy of 50 stops at 400 when the header is 400
        // px tall.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxY())));
    }
}
