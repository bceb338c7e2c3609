/*
 * Scrolls the whole layout by up to the header's height before the inner content scrolls.
 * onMeasure records that height as mMaxY and gives the children the extra room.
 * onInterceptTouchEvent decides for each drag whether this layout takes the touch, asking the
 * ScrollableHelper whether the inner view is at its top. onTouchEvent then turns finger movement
 * into scrollBy calls, which scrollTo clamps to 0..mMaxY and reports to the OnScrollListener.
 */
package com.jalsalia.vshhc.base.widget.ptr.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部加内容的纵向布局：上滑时先把头部(第一个子view)滑走，滑到吸顶后再由内层view滚动；下滑时内层view到顶后头部再出现.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private OnScrollListener mOnScrollListener;
    /**
     * Header height in px and the largest scroll offset; 0 until the first measure.
     */
    private int mMaxY;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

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

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 头部已完全滑走.
     */
    public boolean isSticked() {
        return getScrollY() >= mMaxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        if (header != null) {
            mMaxY = header.getMeasuredHeight();
            // 内容部分的高度加上头部的高度，头部滑走后内容正好占满
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.AT_MOST));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, scrollBy included, to the header range; with header 200, y 250
        // gives 200 and y -30 gives 0.
        int target = Math.max(0, Math.min(y, mMaxY));
        super.scrollTo(x, target);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(target, mMaxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop check uses the total travel of the
                // gesture, not the movement of one event.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // 上滑且头部还没滑走，或下滑且内层已到顶、头部没完全出现：由本布局滚动
                    boolean up = dy < 0;
                    mDragging = (up && !isSticked()) || (!up && mHelper.isTop() && getScrollY() > 0);
                }
                break;
            default:
                // Up or cancel ends any drag decision, so the next gesture starts fresh.
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A finger moving up lowers y and gives a positive delta that scrolls the header
                // away; last y 400 and new y 380 scroll by 20.
                scrollBy(0, (int) (mLastY - y));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
