package com.prisavia.jalsalia.ui.widget.pulltozoomview.strip;

/**
 * Receives scroll and touch notifications from a Scrollable view registered through
 * setScrollViewCallbacks. Calls arrive in touch order: a down event, scroll changes, then the up
 * or cancel event with the final state.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the ScrollView's scrolled position is changed.
     *
     * @param scrollY Current vertical scroll origin in pixels.
     * @param firstScroll True when this is called for the first time
     *                         in dragging or scrolling, useful when you want to
     *                         do something only at the beginning of scrolling.
     * @param dragging True when the view is in dragging, useful when you want to
     *                         distinguish dragging and scrolling. Dragging happens also
     *                         in scrolling.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when user's touch event is dispatched to the ScrollView.
     * You can do something in your fragment.
     */
    void onDownMotionEvent();

    /**
     * Called when user's touch event is dispatched to the ScrollView.
     * You can do something like snapping the header.
     * @param scrollState Current scroll state.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
    
    void onTopEvent();
}
