/*
 * Scroll status values passed to callbacks on up or cancel.
 */
package com.prisavia.jalsalia.view.pulltozoomview.strip;

public enum ScrollState {
    STOP, UP, DOWN, SCROLL;
}
