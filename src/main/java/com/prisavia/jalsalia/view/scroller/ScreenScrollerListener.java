package com.prisavia.jalsalia.view.scroller;

/**
 * The view that a ScreenScroller moves, told of each stage of a scroll.
 */
public interface ScreenScrollerListener {
	public ScreenScroller getScreenScroller();

	public void setScreenScroller(ScreenScroller scroller);

	public void onFlingIntercepted();

	public void onScrollStart();

	public void onFlingStart();

	public void onScrollChanged(int l, int t);

	public void onScreenChanged(int l, int t);

	public void onScrollFinish(int currentScreen);
}
