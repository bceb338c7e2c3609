package com.ralvevo.jalsalia.util;

/**
 * Told by a TimeCounter of each tick (milliseconds left) and of the end (the offer is stale).
 */
public interface CountDownListener {
	public void onCountDownTick(long remindTime);

	public void onDetailStale();
}
