/*
 * A container whose first child is a ViewPager narrower than itself. With child clipping off,
 * neighbouring pages draw in the side margins, and touches that land there are shifted into the
 * pager's coordinates and handed to it.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 包着一个ViewPager(第一个子view)的容器：不裁剪子view，两侧露出相邻页；落在两侧的触摸也交给ViewPager.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager mPager;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With clipping off, pages the pager places outside its own bounds can still be drawn in
        // the container's margins.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child in the inflated layout must be a ViewPager, or the cast throws; until
        // inflation finishes mPager is null.
        mPager = (ViewPager) getChildAt(0);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 触摸点换算到ViewPager的坐标，使两侧露出的页也能滑动
        ev.offsetLocation(-mPager.getLeft(), -mPager.getTop());
        // The pager's result is returned, so the container keeps receiving the gesture only if the
        // pager handles it.
        return mPager.dispatchTouchEvent(ev);
    }
}
