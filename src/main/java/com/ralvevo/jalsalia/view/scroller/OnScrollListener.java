package com.ralvevo.jalsalia.view.scroller;

import com.prisavia.jalsalia.view.scroller.ScreenScrollerListener;

/**
 * A view that a ScreenScroller moves screen by screen, and what it is told while that happens.
 */
public interface OnScrollListener extends ScreenScrollerListener {

	void onScreenSelected(int screen);

	void onScrollStart();

	void onScrollChanged(int l, int t);

	void onScrollEnd();

	void onScrolled(int l, int t);

	void onScrollIdle();

	@Override
	default void setScreenScroller(com.prisavia.jalsalia.view.scroller.ScreenScroller scroller) {
	}

	@Override
	default void onFlingIntercepted() {
	}

	@Override
	default void onFlingStart() {
	}

	@Override
	default void onScreenChanged(int l, int t) {
		onScrolled(l, t);
	}

	@Override
	default void onScrollFinish(int currentScreen) {
		onScreenSelected(currentScreen);
		onScrollEnd();
		onScrollIdle();
	}
}
