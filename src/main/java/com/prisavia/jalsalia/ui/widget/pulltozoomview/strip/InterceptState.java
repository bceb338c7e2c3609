/*
 * Names three touch interception states: intercepting, not intercepting, and released after
 * intercepting.
 */
package com.prisavia.jalsalia.ui.widget.pulltozoomview.strip;

public enum InterceptState {

	/** 拦截状态 */
	INTERCEPT,
	/** 不拦截状态 */
	NOTINTERCEPT,
	/** 拦截后释放状态 */
	RELEASE_INTERCEPT
}
