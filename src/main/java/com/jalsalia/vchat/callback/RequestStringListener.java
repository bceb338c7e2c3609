/*
 * Callback for a string request: onSuccess receives the response text, and onError receives the
 * failure message.
 */
package com.jalsalia.vchat.callback;

public interface RequestStringListener{
	public void onSuccess(String responseInfo);
	public void onError(String errorMessage);
}
