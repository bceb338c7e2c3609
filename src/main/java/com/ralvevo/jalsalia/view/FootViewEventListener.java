package com.ralvevo.jalsalia.view;

/**
 * Hears which tab of a FootView was clicked, after its ScreenSwitchListener did.
 */
public interface FootViewEventListener {

	void onTabClicked(int tabId);
}
