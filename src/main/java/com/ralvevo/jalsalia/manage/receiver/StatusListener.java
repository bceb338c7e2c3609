package com.ralvevo.jalsalia.manage.receiver;

/**
 * Hears the purchase cart's countdown: its time left, and the cart emptied when it ran out.
 */
public interface StatusListener {

	void onStatusChanged(String tag);

	void onCartCleared();
}
