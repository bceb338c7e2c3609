/*
 * Callback that reports a switch being turned on or off, with isOn holding the new state.
 */
package com.ralvevo.jalsalia.view;

public interface NotificationListener {

    void onSwitched(boolean isOn);
}
