package com.jalsalia.sdk.presenter;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs a listener's onConnection on a background thread and hands the result to its
 * onProcessData, or the failure (also one thrown by onProcessData) to its onException, on the
 * main thread. The returned source completes with the result or the error after that; a task
 * cancelled first (cancelTask) gets onCancel instead.
 */
public class TaskHandler {

	private final OnTaskHandlerListener listener;

	public TaskHandler(OnTaskHandlerListener listener) {
		this.listener = listener;
	}

	public Task<Object>.TaskCompletionSource asyncTask(final int action, final Object... params) {
		final Task<Object>.TaskCompletionSource source = Task.create();
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return listener.onConnection(action, params);
			}
		}).continueWith(new Continuation<Object, Void>() {
			@Override
			public Void then(Task<Object> task) throws Exception {
				if (source.getTask().isCancelled()) {
					listener.onCancel(action, params);
				} else if (task.isFaulted()) {
					listener.onException(action, task.getError(), params);
					source.trySetError(task.getError());
				} else {
					try {
						listener.onProcessData(action, task.getResult(), params);
						source.trySetResult(task.getResult());
					} catch (Exception e) {
						listener.onException(action, e, params);
						source.trySetError(e);
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
		return source;
	}

	/**
	 * Cancels a task started here: its source is cancelled at once, and when its work ends the
	 * listener hears onCancel instead of the result or the failure.
	 */
	public void cancelTask(Task<Object>.TaskCompletionSource source) {
		if (source != null) {
			source.trySetCancelled();
		}
	}
}
