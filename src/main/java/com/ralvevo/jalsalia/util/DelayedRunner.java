package com.ralvevo.jalsalia.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once on the main thread a short while after start(), so that work that can wait
 * (signing in again, the cart count) does not hold up the first screen.
 */
public class DelayedRunner {

	/** The wait before the task runs, in milliseconds. */
	public static final long DELAY_MILLIS = 1500L;

	private final Runnable task;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DelayedRunner(Runnable task) {
		this.task = task;
	}

	public void start() {
		handler.postDelayed(task, DELAY_MILLIS);
	}

	/** Drops the task if it has not run yet. */
	public void cancel() {
		handler.removeCallbacks(task);
	}
}
