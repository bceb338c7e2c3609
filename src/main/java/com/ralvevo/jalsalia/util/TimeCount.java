package com.ralvevo.jalsalia.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prisavia.jalsalia.util.StringHelper;

/**
 * Counts down to the end of a sale and shows what is left in a text view as "HH:mm:ss" each tick
 * ("00:00:00" at the end).
 */
public class TimeCount extends CountDownTimer {

	private TextView textView;

	public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setText(StringHelper.getFormatTime((int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish() {
		textView.setText(StringHelper.getFormatTime(0));
	}
}
