package com.ralvevo.jalsalia.view.scroll;

/**
 * The program's screen scroller (com.prisavia.jalsalia.view.scroller) with the names the main
 * screen's pages use: setSize, setCurrentScreen (no animation), computeScroll, and a scroll factor
 * (kept; pages move only when asked).
 */
public class ScreenScroller extends com.prisavia.jalsalia.view.scroller.ScreenScroller {

	private float scrollFactor = 1.0f;

	public ScreenScroller(OnScrollListener listener) {
		super(listener);
	}

	public void setScrollFactor(float scrollFactor) {
		this.scrollFactor = scrollFactor;
	}

	public void setCurrentScreen(int screen) {
		gotoScreen(screen, 0, false);
	}

	public void computeScroll() {
		computeScrollOffset();
	}

	public void setSize(int width, int height) {
		setScreenSize(width, height);
	}
}
