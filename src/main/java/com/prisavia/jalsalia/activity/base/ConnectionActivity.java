/*
 * Base activity that routes background work through a TaskHandler, with this activity as its
 * OnTaskHandlerListener. The handler is created in onCreate, so async and sync work only after
 * super.onCreate. The deprecated overloads use an older BaseExecutor pool, and onDestroy shuts
 * that pool down and clears the self-reference.
 */
package com.prisavia.jalsalia.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import bolts.Task;

import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.connection.BaseExecutor;
import com.prisavia.jalsalia.util.connection.BaseTask;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;
import com.jalsalia.sdk.util.MyLog;

public abstract class ConnectionActivity extends FragmentActivity implements
		OnTaskHandlerListener {
	private BaseExecutor mConnectionTask;
	private ConnectionActivity mActivity;
	private TaskHandler mTaskHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mTaskHandler = new TaskHandler(this);
	}
	public Task<Object>.TaskCompletionSource async(int action, Object... params) {
		// Returns the handler's TaskCompletionSource so callers can chain on the Bolts task.
		return mTaskHandler.asyncTask(action, params);
	}

	@Deprecated
	protected void async(Runnable task) {
		if (Utils.isNull(mConnectionTask)) {
			// With no executor, each call starts a new thread outside any pool.
			new Thread(task).start();
			return;
		}
		mConnectionTask.connectInPool(task);
	}

	@Deprecated
	private void async(BaseTask task) {
		if (Utils.isNull(mConnectionTask)) {

		}
		mConnectionTask.connectInPool(task);
	}

	@Deprecated
	protected void sync(int action, Object... params) {
		mTaskHandler.asyncTask(action, params);
	}

	@Deprecated
	private void sync(BaseTask task) {
		if (Utils.isNull(mConnectionTask)) {
			MyLog.error(getClass(), "---mConnectionTask null------");
		}
		mConnectionTask.connectInQueue(task);
	}

	@Deprecated
	protected void stopTask() {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.disconnect();
			MyLog.debug(getClass(), "------mConnectionTask close----------");
		}
		mConnectionTask = null;
	}

	@Override
	protected void onDestroy() {
		MyLog.debug(getClass(), "------------------stopTask-------------------");
		stopTask();
		mConnectionTask = null;
		// After destruction, getActivity returns null.
		mActivity = null;
		super.onDestroy();
	}

	protected ConnectionActivity getActivity() {
		return mActivity;
	}
}
