/*
 * Reports ScrollView scrolling to one ObservableScrollViewCallbacks. A down event seen while
 * intercepting marks the start of a gesture. onScrollChanged reports each new offset with the
 * first-scroll and dragging flags and tracks the direction, and up or cancel in onTouchEvent hands
 * that last direction to the callbacks. While no callbacks are set, all reporting and state
 * updates are skipped.
 */
package com.jalsalia.vshhc.base.widget.pulltozoom.strip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 把滚动位置、按下、抬起和滚到顶部告诉ObservableScrollViewCallbacks的ScrollView.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mTouchInterceptionViewGroup;
    private int mPrevScrollY;
    private int mScrollY;
    /**
     * True from a down event until the first scroll report after it, so callbacks can tell the
     * first movement of a gesture.
     */
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            mScrollY = t;
            mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
            if (mFirstScroll) {
                mFirstScroll = false;
            }
            // A growing offset means the content moved up; equal offsets keep the previous state.
            if (mPrevScrollY < t) {
                mScrollState = ScrollState.UP;
            } else if (t < mPrevScrollY) {
                mScrollState = ScrollState.DOWN;
            }
            // Fires only on arriving at 0 from a positive offset, not on repeated reports at 0.
            if (t == 0 && oldt > 0) {
                mCallbacks.onTopEvent();
            }
            mPrevScrollY = t;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstScroll = mDragging = true;
            mCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
                mCallbacks.onUpOrCancelMotionEvent(mScrollState);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollTo(0, y);
    }

    @Override
    public int getCurrentScrollY() {
        // This is the last offset seen while callbacks were set.
        return mScrollY;
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }
}
