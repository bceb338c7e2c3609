/*
 * Drives the resend countdown for FlowerFindPasswordFragment. Each tick keeps the resend button
 * disabled and hidden while the countdown views show the whole seconds left. On finish the
 * countdown views are hidden and the enabled resend button returns. Every call writes to the
 * fragment's views directly.
 */
package com.jalsalia.vshhc.sdk.account.fragment;

import android.os.CountDownTimer;
import android.view.View;

class FlowerFindPasswordTimer extends CountDownTimer {

	final FlowerFindPasswordFragment fragment;
	
	FlowerFindPasswordTimer(FlowerFindPasswordFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		fragment.setViewState3(fragment.btn_resendcode, 0);
		fragment.mTvCountDown.setVisibility(View.VISIBLE);
		fragment.mTvSecondsUnit.setVisibility(View.VISIBLE);
		fragment.mTvSecondsAfter.setVisibility(View.VISIBLE);
		fragment.btn_resendcode.setVisibility(View.GONE);
		// Integer division truncates, so 42300 ms left shows 42.
		fragment.mTvCountDown.setText(String.valueOf(millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		// Resend is enabled before it becomes visible again, so the user can tap it at once.
		fragment.setViewState3(fragment.btn_resendcode, 1);
		fragment.mTvCountDown.setVisibility(View.GONE);
		fragment.mTvSecondsUnit.setVisibility(View.GONE);
		fragment.mTvSecondsAfter.setVisibility(View.GONE);
		fragment.btn_resendcode.setVisibility(View.VISIBLE);
	}
    
}
