package com.ralvevo.jalsalia.util;

/**
 * A callback with no data: something the caller waited for is done.
 */
public interface SimpleCallback {
	public void onCallback();
}
