/*
 * Counts repeated taps and fires a callback once a set number arrive within a timeout window. The
 * first tap of a run starts a countdown timer. Reaching countMax resets the count, calls back and
 * cancels the timer. A timer that runs out resets the count, so the run starts over.
 */
package com.prisavia.jalsalia.utility;

import android.os.CountDownTimer;

/**
 * 用于各种需要连击计数的地方
 */
public class ClickCounter {

	private static final String TAG = ClickCounter.class.getSimpleName();;
	private static final boolean DEBUG = false;

	public interface CountCallback {
		void onEnough();
	}

	int count;
	int countMax;
	int timeOutSec;
	CountCallback callback;

	public ClickCounter(CountCallback callback, int countMax, int timeOutSec) {
		this.callback = callback;
		this.timeOutSec = timeOutSec;
		this.countMax = countMax;
	}

	/**
	 * The timer starts only on a run's first tap, so the window is measured from it, e.g. countMax
	 * 5 and timeout 3 need five taps within 3 s of the first.
	 */
	public void count() {
		if (count == 0) {
			startCount();
		}
		count++;

		if (count == countMax) {
			count = 0;
			callback();
			stopCount();
		}
	}

	public void abandon() {
		stopCount();
	}

	protected void callback() {
		if (callback != null) {
			callback.onEnough();
		}
	}

	MyCountDownTimer timer;

	protected void startCount() {
		stopCount();
		// Seconds become milliseconds; the one-second ticks do nothing, only the finish matters.
		timer = new MyCountDownTimer(timeOutSec * 1000, 1000);
		timer.start();
	}

	protected void stopCount() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	protected class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Runs when the window expires before countMax is reached, so the next tap starts a
			// fresh run.
			count = 0;
		}
	}

}
