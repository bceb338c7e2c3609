package com.ralvevo.jalsalia.view;

/**
 * Hears a NotificationSwitchViewer being turned on or off (only real changes).
 */
public interface SwitchListener {

	void onSwitchChanged(boolean on);
}
