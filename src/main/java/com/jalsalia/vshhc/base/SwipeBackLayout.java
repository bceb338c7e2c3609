/*
 * Swipe-back container. attachToActivity moves the window's decor child into this layout and puts
 * the layout into the decor, so all touches pass through ViewDragHelper. A drag starts only on the
 * moved content and only from the left edge. On release the content settles either back to 0 or
 * fully off screen, and reaching the full width finishes the Activity with no animation.
 */
package com.jalsalia.vshhc.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包在Activity内容外层：从屏幕边缘向右拖动内容，拖过三分之一宽度松手即关闭Activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * 设置可以拖动的边缘，如EDGE_LEFT.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * 把Activity的内容移到本布局里.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // A white background keeps the moved content from being drawn transparent while it slides.
        if (decorChild.getBackground() == null) {
            decorChild.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        // Call only after setContentView, because the decor's first child is what gets moved here.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once the helper has it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Closes when released past a third of the width or with rightward speed; on a 900 px
            // layout, left 301 closes, and left 250 at zero speed returns to 0.
            int left = releasedChild.getLeft() > getWidth() / 3 || xvel > 0 ? getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fires once settling reaches the full width; the isFinishing check keeps later
            // positions from finishing the Activity again.
            if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
