package com.prisavia.jalsalia.util.connection;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on worker threads: connectInPool on a shared pool, connectInQueue one after the
 * other. For a BaseTask the listener's (this program's or the older client's) onConnection runs
 * on the worker, and its onProcessData or onException on the thread that built the executor
 * (which needs a Looper).
 */
public class BaseExecutor {

	private final com.ralvevo.jalsalia.util.connection.OnTaskHandlerListener listener;

	private final Handler handler;

	private ExecutorService pool;

	private ExecutorService queue;

	public BaseExecutor(com.ralvevo.jalsalia.util.connection.OnTaskHandlerListener listener) {
		this(listener, true);
	}

	/**
	 * The form the fragments and TodayFavorManager call, with false: the fragments rely on their
	 * onProcessData and onException, so as with the one-argument form the results of a BaseTask go
	 * back to the listener (if there is one) whatever the flag.
	 */
	public BaseExecutor(com.ralvevo.jalsalia.util.connection.OnTaskHandlerListener listener, boolean flag) {
		this.listener = listener;
		this.handler = new Handler();
	}

	private synchronized ExecutorService pool() {
		if (pool == null) {
			pool = Executors.newCachedThreadPool();
		}
		return pool;
	}

	private synchronized ExecutorService queue() {
		if (queue == null) {
			queue = Executors.newSingleThreadExecutor();
		}
		return queue;
	}

	public void connectInPool(Runnable runnable) {
		pool().execute(runnable);
	}

	public void connectInPool(BaseTask task) {
		pool().execute(toRunnable(task));
	}

	public void connectInQueue(BaseTask task) {
		queue().execute(toRunnable(task));
	}

	/**
	 * Stops taking tasks and interrupts the running ones.
	 */
	public synchronized void disconnect() {
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
		if (queue != null) {
			queue.shutdownNow();
			queue = null;
		}
	}

	private Runnable toRunnable(final BaseTask task) {
		return new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				try {
					final Object data = listener.onConnection(task.getAction(), task.getParams());
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onProcessData(task.getAction(), data, task.getParams());
							} catch (Exception e) {
								listener.onException(task.getAction(), e, task.getParams());
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onException(task.getAction(), e, task.getParams());
						}
					});
				}
			}
		};
	}
}
