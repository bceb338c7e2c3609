package com.ralvevo.jalsalia.util;

import android.os.CountDownTimer;

/**
 * A countdown that hands each tick and its end to a CountDownListener.
 */
public class TimeCounter extends CountDownTimer {

	private CountDownListener listener;

	public TimeCounter(CountDownListener listener, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.onCountDownTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		listener.onDetailStale();
	}
}
