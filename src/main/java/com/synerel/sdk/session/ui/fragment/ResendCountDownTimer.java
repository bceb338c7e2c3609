/*
 * Passes each CountDownTimer tick and the final finish event on to the owning
 * FindPasswordViewFragment, which updates the resend button's countdown text, colour and enabled
 * state. It holds no timing state of its own beyond what CountDownTimer keeps.
 */
package com.synerel.sdk.session.ui.fragment;

import android.os.CountDownTimer;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 重发CountDownTimer
 */

class ResendCountDownTimer extends CountDownTimer{
	final FindPasswordViewFragment fragment;

	ResendCountDownTimer(FindPasswordViewFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.CountDownTimerTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		fragment.CountDownTimerFinish();
	}
}
