package com.jalsalia.vshhc.base.widget.pulltozoom.strip;

/**
 * Implementers get the scroll position and touch phases from a Scrollable registered through
 * setScrollViewCallbacks.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * Called when the ScrollView's scroll y-position is updated.<br/>
     * Don't rely on onDownMotionEvent/onUpOrCancelMotionEvent and call this callback
     * when you need to follow the ScrollView's y-position.<br/>
     * This is useful especially when you want to synchronize other Views' positions with it.
     *
     * @param scrollY     ScrollView's current y-position.
     * @param firstScroll whether this is the first scroll update.
     * @param dragging    true when scroll position is changed by dragging finger.
     */
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when a down motion event occurs.
     *
     */
    public void onDownMotionEvent();

    /**
     * Called when an up motion event or a cancel motion event occurs.
     *
     * @param scrollState Indicates whether the ScrollView is scrolling up or down,
     *                    or just stopping.
     */
    public void onUpOrCancelMotionEvent(ScrollState scrollState);
    
    /**
     * 是否到头部
     */
    public void onTopEvent();
}
