/*
 * Zooms a header picture by stretching its container while the user drags down and the inner
 * scroll view is at its top. The tree is this layout, then an ObservableScrollView, then a
 * vertical root that holds the header FrameLayout (zoom view beneath, header view above) followed
 * by the content view. dispatchTouchEvent sees each event before the scroll view does. It grows
 * the header's layout height by half the drag and sets it back to mHeaderHeight on release, and it
 * swallows events while zooming so the list does not scroll.
 */
package com.prisavia.jalsalia.ui.widget.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.ui.widget.pulltozoomview.strip.ObservableScrollView;

/**
 * A scroll view with a header on top whose zoom view (a picture) grows while the user pulls the
 * list down at its top and springs back on release. The header holds the zoom view with the
 * header view over it; the content view follows below.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ObservableScrollView> {

    /**
     * The header grows by the drag divided by this value, so a 100 px pull adds 50 px.
     */
    private static final float FRICTION = 2.0f;

    private final ObservableScrollView mScrollView;
    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private int mHeaderHeight;
    /**
     * Y of the touch that the zoom distance is measured from; -1 while no gesture is under way.
     */
    private float mLastMotionY = -1;
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScrollView = new ObservableScrollView(context);
        // Overscroll is off, so the zoom is the only feedback for pulling past the top.
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mScrollView.addView(mRootContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ObservableScrollView getScrollView() {
        return mScrollView;
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Index 0 puts the zoom view beneath the header view in the FrameLayout's drawing order.
        mHeaderContainer.addView(zoomView, 0);
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView);
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        // Added after the header container, so the content sits below the header.
        mRootContainer.addView(contentView);
    }

    /**
     * Fixes the header's size; its height is the one the header springs back to.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        // A MATCH_PARENT or WRAP_CONTENT height is negative, so in that case the first zoom reads
        // the header's laid-out height instead.
        mHeaderHeight = layoutParams.height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the baseline along while the list is scrolled, so a pull counts only from
                // where the list reached its top, not from the first touch.
                if (mLastMotionY < 0 || (mScrollView.getScrollY() != 0 && !mZooming)) {
                    mLastMotionY = ev.getY();
                }
                float dy = ev.getY() - mLastMotionY;
                if (mZoomView != null && mScrollView.getScrollY() == 0 && (dy > 0 || mZooming)) {
                    if (mHeaderHeight <= 0) {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    // Pulling back to or above the baseline ends the zoom. The height goes back to
                    // its base and the event passes on to the scroll view.
                    mZooming = dy > 0;
                    // For example, a 300 px header dragged 100 px becomes 350 px tall.
                    setHeaderHeight(mHeaderHeight + (int) Math.max(0, dy / FRICTION));
                    if (mZooming) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastMotionY = -1;
                // Restores the base height in one step, with no animation, and keeps the release
                // from reaching the scroll view.
                if (mZooming) {
                    mZooming = false;
                    setHeaderHeight(mHeaderHeight);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Skips heights of zero or below, which come from a base height that is not yet known.
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean isParallax() {
        return false;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isHideHeader() {
        return mHeaderView == null;
    }

    @Override
    public boolean isZooming() {
        return mZooming;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public ObservableScrollView getPullRootView() {
        return mScrollView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public void handleStyledAttributes(TypedArray attributes) {
    }
}
