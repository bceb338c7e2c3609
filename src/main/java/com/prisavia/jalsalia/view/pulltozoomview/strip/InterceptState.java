/*
 * The three outcomes of a touch-interception decision.
 */
package com.prisavia.jalsalia.view.pulltozoomview.strip;

public enum InterceptState {
    INTERCEPT,//是否拦截
    NOTINTERCEPT,
    RELEASE_INTERCEPT;
}
