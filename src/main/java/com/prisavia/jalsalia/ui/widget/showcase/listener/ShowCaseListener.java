package com.prisavia.jalsalia.ui.widget.showcase.listener;

import com.prisavia.jalsalia.ui.widget.showcase.ShowCaseView;

/**
 * Listen for callbacks from the show case view
 */
public interface ShowCaseListener {
	/**
	 * Notify the listener that the show case view has displayed
	 * 
	 * @param showCaseView
	 *            Show case view
	 */
	void onShowCaseDisplayed(ShowCaseView showCaseView);

	/**
	 * Notify the listener that the show case view has been dismissed
	 * 
	 * @param showCaseView
	 *            Show case view
	 */
	void onShowCaseDismissed(ShowCaseView showCaseView);
}
