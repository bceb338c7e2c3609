/*
 * Touch-interception states: intercept, do not intercept, release interception.
 */
package com.jalsalia.vshhc.base.widget.pulltozoom.strip;

public enum  InterceptState {
    INTERCEPT,
    NOTINTERCEPT,
    RELEASE_INTERCEPT
}
