package com.ralvevo.jalsalia.view;

import com.prisavia.jalsalia.purchasenew.widget.VipScrollView;

/**
 * Told where the upper screen of a VipScrollViewGroup has scrolled to, so the floating "add to
 * bag" bar can follow (it stays where the content's bar is, or at the top once that scrolls away).
 */
public interface ScreenCallback extends VipScrollView.OnScrollListener {

	void layoutTopBag(int parallaxY);

	@Override
	default void onScroll(int scrollY) {
		layoutTopBag(scrollY);
	}
}
