/*
 * Runs each Request on a lazily created cached thread pool and hands its outcome back through an
 * Android Handler to the ResultCallback given at construction. Worker code calls sendResult, which
 * tags the TaskResult as a success or an error; TaskHandler then calls onTaskResult or onTaskError
 * on the Handler's thread. After shutdown, execute drops new requests.
 */
package com.ralvevo.jalsalia.util.connection;

import android.os.Handler;
import android.os.Message;

import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseExecutor {

	private ExecutorService executor = null;

	ResultCallback callback;

	private TaskHandler handler;

	private final int errorWhat = 0;

	private final int resultWhat = 1;

	LinkedList<Request> pendingTasks;
	boolean started;
	boolean accepting;
	private TaskFuture currentFuture;

	public BaseExecutor(ResultCallback callback) {
		this.callback = callback;
		// Handler() binds to the Looper of the thread that builds it, so the callbacks run on that
		// thread; create this object on a thread that has a Looper, such as the main thread.
		handler = new TaskHandler(this);
		this.started = false;
		this.accepting = true;
	}

	/**
	 * 获取线程执行器
	 */
	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	/**
	 * 执行任务
	 */
	public void execute(Request request) {
		// Null requests, and any request after shutdown, are dropped with no callback.
		if(request==null||!accepting){
			return;
		}

		RequestTask tasker = new RequestTask(this, request);
		RequestRunnable runner = new RequestRunnable(this, tasker);
		ExecutorService executor = getExecutor();
		executor.submit(runner);
	}

	public void shutdown(){
		accepting = false;
		if (executor != null) {
			// ExecutorService.shutdown does not interrupt tasks already submitted, and a later
			// getExecutor call builds a new pool.
			executor.shutdown();
			executor = null;
		}
		this.started = false;
		if (currentFuture != null) {
			currentFuture.cancel(true);
			pendingTasks = null;
			currentFuture = null;
		}
	}

	/**
	 * 发送结果或错误信息
	 */
	protected void sendResult(TaskResult result) {
		if (CommonUtils.notNull(handler) && CommonUtils.notNull(result)) {
			Message message = handler.obtainMessage();
			message.obj = result;
			// Whether the result carries an exception picks the channel: none gives what 1
			// (result), any gives what 0 (error).
			if (CommonUtils.isNull(result.exception)) {
				message.what = resultWhat;
			} else {
				message.what = errorWhat;
			}
			message.sendToTarget();
		}
	}

	static class TaskHandler extends Handler {

		final BaseExecutor executor;

		TaskHandler(BaseExecutor executor) {
			this.executor = executor;
		}

		@Override
		public void handleMessage(Message message) {
			TaskResult result = (TaskResult) message.obj;
			if (CommonUtils.notNull(executor.callback) && CommonUtils.notNull(result)
					&& CommonUtils.notNull(result.task)) {
				switch (message.what) {
				// If onTaskResult itself throws, the same task is reported again through
				// onTaskError with that exception.
				case 1:
					try {
						executor.callback.onTaskResult(result.task.taskId,result.result,result.task.params);
					} catch (Exception e) {
						LogUtils.error(this.getClass(), "POST_RESULT:"
								+ e.getMessage());
						executor.callback.onTaskError(result.task.taskId, e,
								result.task.params);
					}
					break;
				case 0:
					LogUtils.error(this.getClass(), "POST_ERROR");
					if (CommonUtils.notNull(result.exception)) {
						LogUtils.error(this.getClass(), "POST_ERROR:"+result.exception.getMessage());
						executor.callback.onTaskError(result.task.taskId,
								result.exception, result.task.params);
					}
					break;
				default:
					break;
				}

			}
		}
	}

}
