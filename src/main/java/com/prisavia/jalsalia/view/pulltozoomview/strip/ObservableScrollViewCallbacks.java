package com.prisavia.jalsalia.view.pulltozoomview.strip;

/**
 * Listener for the scroll and touch events of a Scrollable view. It is registered through
 * setScrollViewCallbacks.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * 监控某个具体的View是否在滚动的中
     *
     * @param scrollY
     * @param firstScroll
     * @param dragging
     */
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * 处理当View自身up的时候的操作
     *
     * @param scrollState
     */
    public void onUpOrCancelMotionEvent(ScrollState scrollState);

    /**
     * 按下动作
     */
    public void onDownMotionEvent();
    /**
     *滑动到最顶端
     */
    public void onTopEvent();
}
