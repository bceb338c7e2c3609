/*
 * Checked exception carrying a message, and optionally a cause, for a failed patch-info fetch.
 */
package com.synerel.sdk.patcher;

/**
 * Fetch patch info
 * 
 * 
 */
public class FetchPatchInfoFailedException extends Exception {

	public FetchPatchInfoFailedException(String detailMessage) {
		super(detailMessage);
	}

	public FetchPatchInfoFailedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
