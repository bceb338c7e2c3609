package com.ralvevo.jalsalia.view.wheelview;

/**
 * Interface for listener of wheel view scrolling events.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel
     *        the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel
     *        the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
