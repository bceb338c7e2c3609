package com.prisavia.jalsalia.ui.widget.pulltozoomview.strip;

/**
 * Represents the scroll state of ObservableScrollView.
 */
public enum ScrollState {
    /**
     * Reported to onUpOrCancelMotionEvent when the finger lifts or the gesture is cancelled.
     */
    STOP, UP, DOWN, SCROLL,
}
