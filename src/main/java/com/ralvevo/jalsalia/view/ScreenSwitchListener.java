package com.ralvevo.jalsalia.view;

import android.view.View;

/**
 * Hears the paged content and its footer tabs: a tab of the footer clicked (the footer view and
 * the tab's id), the content being scrolled and a page coming to rest.
 */
public interface ScreenSwitchListener {

	void onTabClick(View footView, int tabId);

	void onScreenScrolled(int offset);

	void onScreenSelected(int screen);
}
