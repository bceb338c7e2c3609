package com.jalsalia.sdk.presenter;

/**
 * Callbacks of one task, identified by the int action passed to each method: onConnection runs
 * in the background, onProcessData and onException on the main thread.
 */
public interface OnTaskHandlerListener {

	Object onConnection(int action, Object... params) throws Exception;

	void onProcessData(int action, Object data, Object... params) throws Exception;

	void onException(int action, Exception e, Object... params);

	/**
	 * A task that was cancelled before its result came; nothing to do unless a listener says so.
	 */
	default void onCancel(int action, Object... params) {
	}
}
