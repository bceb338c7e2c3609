package com.jalsalia.vshhc.base.widget.pulltozoom.strip;

/**
 * Represents the scroll state of a ScrollView.
 */
public enum ScrollState {
    /**
     * SCROLL is a state apart from UP and DOWN, so handlers must cover all four values.
     */
    STOP, UP, DOWN,SCROLL
}
