/*
 * Shows an activity title beside a minutes-and-seconds countdown built from four single-digit text
 * views. setLeavingTime takes seconds, cancels any running timer and starts a CountDownTimer that
 * ticks once a second. Each tick splits the remaining milliseconds into hours, minutes and seconds
 * and writes the tens and units digits of the minutes and seconds. When the countdown ends, all
 * digits show 0 and EventHandlerManager.onAgioTickFinish is called. Detaching from the window
 * cancels the timer.
 */
package com.jalsalia.vshhc.base.widget.timeTickerView;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.event.EventHandlerManager;

public class AgioPannedTimeTickerLayout extends LinearLayout {
	final static String TAG = AgioTimeTickerLayout.class.getSimpleName();
	
	private LocalCountDownTimer mLocalCountDownTimer;
	private TextView mMinuteF, mMinuteS;
	private TextView mSecondF, mSecondS;
	private TextView mActiveName;
	
	
	/**
	 * Durations in milliseconds: SS is one second, MM one minute and HH one hour.
	 */
	private final static int SS = 1000;
	private final static int MM = 60 * 1000;
	private final static int HH = 60 * MM;

	public AgioPannedTimeTickerLayout(Context context) {
		super(context);
		init(context);
	}

	public AgioPannedTimeTickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AgioPannedTimeTickerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_agio_panned_timer, this);
		mActiveName = (TextView) findViewById(R.id.active_name);
		mMinuteF = (TextView) findViewById(R.id.minute_f);
		mMinuteS = (TextView) findViewById(R.id.minute_s);
		mSecondF = (TextView) findViewById(R.id.second_f);
		mSecondS = (TextView) findViewById(R.id.second_s);
	}

	public void setLeavingTime(long time) {
		// A zero or negative time only zeroes the digits. It returns before stopCountDownTimer, so
		// a timer that is already running keeps ticking and overwrites them on its next tick.
		if (time <= 0) {
			resetTime();
			return;
		}
		stopCountDownTimer();
		if (time > 0) {
			// Seconds are scaled to milliseconds, so 90 becomes 90000 ms, ticking every 1000 ms.
			mLocalCountDownTimer = new LocalCountDownTimer(time * 1000l, 1000l);
			mLocalCountDownTimer.start();
		}
	}

	public void setAgioTitle(String actName) {
		// A null or empty title is shown as empty text.
		if (!TextUtils.isEmpty(actName)) {
			mActiveName.setText(actName);
		} else {
			mActiveName.setText("");
		}
	}
	
	public void stopCountDownTimer() {
		if (mLocalCountDownTimer != null) {
			mLocalCountDownTimer.cancel();
			mLocalCountDownTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelled before detaching, so later ticks stop writing to the views.
		stopCountDownTimer();
		super.onDetachedFromWindow();
	}

	private void resetTime() {
		mMinuteF.setText(String.valueOf(0));
		mMinuteS.setText(String.valueOf(0));
		mSecondF.setText(String.valueOf(0));
		mSecondS.setText(String.valueOf(0));
	}

	class LocalCountDownTimer extends CountDownTimer {
		public LocalCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressWarnings("unused")
		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 3,725,000 ms gives h=1, m=(3725000-3600000)/60000=2 and
			// s=(125000-120000)/1000=5, so the digits read 0 2 : 0 5. Hours are never shown, so
			// the hour itself does not appear.
			int h = (int) (millisUntilFinished / HH);
			int m = (int) ((millisUntilFinished - h * HH) / MM);
			int s = (int) ((millisUntilFinished - h * HH - m * MM) / SS);

			h = segment(h);
			mMinuteF.setText(String.valueOf(m / 10));
			mMinuteS.setText(String.valueOf(m % 10));
			mSecondF.setText(String.valueOf(s / 10));
			mSecondS.setText(String.valueOf(s % 10));
		}

		@Override
		public void onFinish() {
			resetTime();
			// Only a countdown that runs to its end sends this event; cancel() through
			// stopCountDownTimer does not.
			EventHandlerManager.getInstance().onAgioTickFinish();
		}

		private int segment(int num) {
			return num % 100;
		}
	}

}
