package com.ralvevo.jalsalia.view;

import android.support.v4.view.ViewPager;

/**
 * Page changes of a MyViewPager: while the user drags it, its parent may not take the touch.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final ViewPager pager;

	public PageChangeListener(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pager.getParent() != null) {
			pager.getParent().requestDisallowInterceptTouchEvent(state == ViewPager.SCROLL_STATE_DRAGGING);
		}
	}
}
