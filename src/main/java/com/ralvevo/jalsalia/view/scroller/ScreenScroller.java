package com.ralvevo.jalsalia.view.scroller;

/**
 * The program's screen scroller (com.prisavia.jalsalia.view.scroller) with the older names:
 * setSize, getScreenSize and an overshoot setting (screens stop without overshoot).
 */
public class ScreenScroller extends com.prisavia.jalsalia.view.scroller.ScreenScroller {

	private int orientation = HORIZONTAL;
	private int width;
	private int height;
	private float overshootPercent;

	public ScreenScroller(OnScrollListener listener) {
		super(listener);
	}

	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);
		this.orientation = orientation;
	}

	public void setOvershootPercent(float overshootPercent) {
		this.overshootPercent = overshootPercent;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		setScreenSize(width, height);
	}

	/** The size of one screen in the scrolling direction. */
	public int getScreenSize() {
		return orientation == VERTICAL ? height : width;
	}
}
