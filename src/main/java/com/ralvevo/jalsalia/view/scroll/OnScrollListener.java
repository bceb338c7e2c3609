/*
 * Turns the base ScreenScrollerListener callbacks into page events: a scroll change becomes
 * onScrolled, an intercepted fling becomes onScrollCancel, and a finished scroll fires
 * onScrollStopped(0, 0), onScrollEnd and onPageSelected in that order. Implementers supply only
 * the six page methods; the other callbacks default to doing nothing.
 */
package com.ralvevo.jalsalia.view.scroll;

import com.prisavia.jalsalia.view.scroller.ScreenScrollerListener;

/**
 * A view that a ScreenScroller moves page by page, and what it is told while that happens.
 */
public interface OnScrollListener extends ScreenScrollerListener {

	void onScrollStart();

	void onScrollEnd();

	void onScrollCancel();

	void onScrolled(int offsetX, int offsetY);

	void onScrollStopped(int clampedX, int clampedY);

	void onPageSelected(int position);

	@Override
	default void setScreenScroller(com.prisavia.jalsalia.view.scroller.ScreenScroller scroller) {
	}

	@Override
	default void onFlingIntercepted() {
		onScrollCancel();
	}

	@Override
	default void onFlingStart() {
	}

	@Override
	default void onScrollChanged(int l, int t) {
		onScrolled(l, t);
	}

	@Override
	default void onScreenChanged(int l, int t) {
	}

	@Override
	default void onScrollFinish(int currentScreen) {
		onScrollStopped(0, 0);
		onScrollEnd();
		onPageSelected(currentScreen);
	}
}
