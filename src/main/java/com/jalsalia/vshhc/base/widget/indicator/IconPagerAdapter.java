package com.jalsalia.vshhc.base.widget.indicator;

/**
 * This is a companion interface for any indicator subclass that lets the pager itself has the same
 * kind of ability without the need of overriding the same methods again for the customised wrapper
 * class.
 * 
 */
public interface IconPagerAdapter {

	/**
	 * Page count the indicator shows, one icon for each page.
	 */
	int getCount();

	/**
	 * Drawable resource id the indicator shows for the page at pos.
	 */
	int getIconResId(int pos);
}
