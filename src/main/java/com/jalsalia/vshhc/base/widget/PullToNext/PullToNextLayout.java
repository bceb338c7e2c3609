/*
 * A vertical pager that stacks one full-size FrameLayout per adapter fragment and places each page
 * by its Y translation relative to the current page. setAdapter builds the pages and attaches the
 * fragments in one transaction. onInterceptTouchEvent takes a vertical drag only when the current
 * page's content cannot scroll further that way and there is a neighbouring page. onTouchEvent
 * then moves all pages by half the finger distance. On release the pages either settle on the next
 * or previous page or return to the current one, and the listener hears about any page change.
 */
package com.jalsalia.vshhc.base.widget.PullToNext;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下翻页的布局：每页放一个Fragment；当前页内容到底后继续上拉翻到下一页，到顶后继续下拉回到上一页.
 */
public class PullToNextLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    /**
     * Pages in adapter order; the index into this list is the item number used by mCurrentItem.
     */
    private final List<FrameLayout> mPages = new ArrayList<FrameLayout>();
    private OnItemSelectListener mOnItemSelectListener;
    private int mCurrentItem;
    private float mDownY;
    /**
     * The Y position where the drag was taken over; the drag offset is measured from here.
     */
    private float mDragY;
    /**
     * True from the move that crosses the touch slop toward a reachable page until the finger
     * lifts or the gesture is cancelled.
     */
    private boolean mDragging;
    private final int mTouchSlop;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void setAdapter(PullToNextAdapter adapter) {
        // Old page containers are removed, but fragments attached by an earlier adapter are not
        // removed here.
        removeAllViews();
        mPages.clear();
        mCurrentItem = 0;
        FragmentTransaction ft = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPages.add(page);
            Fragment fragment = adapter.getItem(i);
            // A fragment that is already attached elsewhere is removed first so it can be added
            // again into its new page container.
            if (fragment.isAdded()) {
                ft.remove(fragment);
            }
            ft.add(page.getId(), fragment);
        }
        // The transaction is committed once for all pages, and state loss is allowed so a call
        // after the host saved its state does not throw.
        ft.commitAllowingStateLoss();
        layoutPages(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend on getHeight(), so the pages are placed again whenever the size
        // changes; before the first layout the height is 0 and every page sits at 0.
        layoutPages(0);
    }

    private void layoutPages(float offset) {
        for (int i = 0; i < mPages.size(); i++) {
            // For a height of 1000 with current item 1, page 0 sits at -1000, page 1 at 0 and page
            // 2 at 1000, and an offset of +100 moves all three down by 100.
            mPages.get(i).setTranslationY((i - mCurrentItem) * getHeight() + offset);
        }
    }

    private void animatePages() {
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).animate().translationY((i - mCurrentItem) * getHeight()).setDuration(ANIMATION_DURATION).start();
        }
    }

    private void setCurrentItem(int item) {
        // An index past either end leaves mCurrentItem unchanged and only animates the pages back
        // into place, so swiping past the first or last page snaps back.
        if (item < 0 || item >= mPages.size()) {
            animatePages();
            return;
        }
        boolean changed = item != mCurrentItem;
        mCurrentItem = item;
        animatePages();
        // The listener is called only when the page actually changes, after the animation has been
        // started.
        if (changed && mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelectItem(item, mPages.get(item));
        }
    }

    public void scrollToNext() {
        setCurrentItem(mCurrentItem + 1);
    }

    public void scrollToPrevious() {
        setCurrentItem(mCurrentItem - 1);
    }

    /**
     * 当前页里是否还有能朝direction方向滚动的view(1为向下，-1为向上).
     */
    private static boolean canScroll(View view, int direction) {
        // Hidden and gone views are skipped, so an invisible scrollable child does not block the
        // page change.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // The check recurses through all descendants, so a scrollable view nested at any depth
        // keeps the gesture inside the page.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages, mCurrentItem would index an empty list, so touches are never taken.
        if (mPages.isEmpty()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View page = mPages.get(mCurrentItem);
                // A negative dy means the finger moved up, toward the next page; it counts only
                // when a next page exists and nothing in the current page can still scroll down.
                if (dy < -mTouchSlop && mCurrentItem < mPages.size() - 1 && !canScroll(page, 1)) {
                    mDragging = true;
                } else if (dy > mTouchSlop && mCurrentItem > 0 && !canScroll(page, -1)) {
                    mDragging = true;
                }
                // Updated on every move, so when dragging starts the offset begins at zero instead
                // of jumping by the slop distance.
                mDragY = ev.getY();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // When no child took the touch, DOWN is claimed so later moves arrive here, and each
            // MOVE reruns the intercept test so a drag can still start.
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !onInterceptTouchEvent(ev)) {
                return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mPages.isEmpty();
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Pages follow half of the finger movement.
                layoutPages((ev.getY() - mDragY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                float distance = (ev.getY() - mDragY) / 2;
                // The drag distance is halved, so the finger must travel more than a third of the
                // height. With a height of 1200 the limit is 200, which needs a finger move of
                // over 400 pixels.
                if (distance < -getHeight() / 6f) {
                    scrollToNext();
                } else if (distance > getHeight() / 6f) {
                    scrollToPrevious();
                } else {
                    animatePages();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
