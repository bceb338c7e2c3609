package com.prisavia.jalsalia.ui.widget.pulltozoomview.strip;

import android.view.ViewGroup;

/**
 * Implemented by views whose vertical scroll position can be both observed through callbacks and
 * set directly.
 */
public interface Scrollable {
    /**
     * Specified the delegate the taks of handling touch events.
     * @param interceptionLayout ViewGroup used for intercepting touch events.
     */
    void setTouchInterceptionViewGroup(ViewGroup interceptionLayout);

    /**
     * Scrolled-position of the scrollable view will be synched to the passed value.
     * @param scrollY Y value of the scrolled position.
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * Register a callback to be invoked when the position of this view is scrolled.
     * @param listener ObservableScrollViewCallbacks
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * @return current vertical scroll position.
     */
    int getCurrentScrollY();
}
