package com.jalsalia.sdk.presenter;

import bolts.Task;

/**
 * A presenter that runs its work as tasks (see TaskHandler); subclasses do the work in
 * onConnection and override the result and failure callbacks they need.
 */
public abstract class BaseTaskPresenter implements OnTaskHandlerListener {

	private TaskHandler taskHandler;

	public Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
		if (taskHandler == null) {
			taskHandler = new TaskHandler(this);
		}
		return taskHandler.asyncTask(action, params);
	}

	/** Cancels a task started by asyncTask; its listener gets onCancel instead of its result. */
	public void cancelTask(Task<Object>.TaskCompletionSource task) {
		if (taskHandler != null) {
			taskHandler.cancelTask(task);
		} else if (task != null) {
			task.trySetCancelled();
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
	}
}
