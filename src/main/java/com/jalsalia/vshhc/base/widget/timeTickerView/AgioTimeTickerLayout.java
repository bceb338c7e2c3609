/*
 * Shows a minutes-and-seconds countdown in four single-digit text views, with no title and no
 * finish event. setLeavingTime takes seconds, replaces any running timer and ticks once a second.
 * Each tick writes the tens and units digits of the minutes and seconds within the current hour.
 * On finish, or for a non-positive time, all digits show 0. Detaching from the window cancels the
 * timer.
 */
package com.jalsalia.vshhc.base.widget.timeTickerView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshhc.R;

public class AgioTimeTickerLayout extends LinearLayout {
	final static String TAG = AgioTimeTickerLayout.class.getSimpleName();
	
	private LocalCountDownTimer mLocalCountDownTimer;
	private TextView mMinuteF, mMinuteS;
	private TextView mSecondF, mSecondS;
	private long millis = 20 * 1000;
	private final static int SS = 1000;
	private final static int MM = 60 * SS;
	private final static int HH = 60 * MM;

	public AgioTimeTickerLayout(Context context) {
		super(context);
		init(context);
	}

	public AgioTimeTickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AgioTimeTickerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_agio_timer, this);
		mMinuteF = (TextView) findViewById(R.id.minute_f);
		mMinuteS = (TextView) findViewById(R.id.minute_s);
		mSecondF = (TextView) findViewById(R.id.second_f);
		mSecondS = (TextView) findViewById(R.id.second_s);
	}

	public void setLeavingTime(long time) {
		// Returns before cancelling, so a timer that is still running overwrites these zeros on
		// its next tick.
		if (time <= 0) {
			resetTime();
			return;
		}
		stopCountDownTimer();
		if (time > 0) {
			// Seconds become milliseconds, so 45 starts a 45000 ms countdown ticking every 1000
			// ms.
			mLocalCountDownTimer = new LocalCountDownTimer(time * 1000l, 1000l);
			mLocalCountDownTimer.start();
		}
	}

	public void stopCountDownTimer() {
		if (mLocalCountDownTimer != null) {
			mLocalCountDownTimer.cancel();
			mLocalCountDownTimer = null;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops ticks from updating views that are leaving the window.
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
			// Example: 65,400 ms gives h=0, m=65400/60000=1 and s=5400/1000=5, so the digits read
			// 0 1 : 0 5. The leftover 400 ms is dropped.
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
			// Only the digits are reset; nothing is notified.
			resetTime();
		}

		private int segment(int num) {
			return num % 100;
		}
	}
}
