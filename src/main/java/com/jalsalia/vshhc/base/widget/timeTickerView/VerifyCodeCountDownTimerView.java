/*
 * A TextView that counts down in whole seconds, showing the remaining count followed by the
 * seconds character. start takes milliseconds, unlike the two ticker layouts, which take seconds.
 * It cancels any previous timer and ticks every 1000 ms. On finish it shows 0, calls the
 * registered listener if there is one and drops the timer; stop and cancel do the same cancel and
 * drop.
 */
package com.jalsalia.vshhc.base.widget.timeTickerView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 这种倒计时器类主要是用来更新ui相关的不适合放在活动中，主要用于多个活动复用！！
 */
public class VerifyCodeCountDownTimerView extends TextView {
	private TickTimer timer;

	private Context mContext;

	public VerifyCodeCountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public VerifyCodeCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public VerifyCodeCountDownTimerView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * With a non-positive time the old timer is cancelled, no new one starts and the text is left
	 * as it was.
	 */
	public void start(long leavingTime) {
		if (timer != null) {
			timer.cancel();
		}
		if (leavingTime > 0) {
			timer = new TickTimer(leavingTime, 1000);
			timer.start();
		}

	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching stops the ticks without calling the listener.
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

	private class TickTimer extends CountDownTimer {

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds are truncated, so 59,800 ms shows 59.
			long s = millisUntilFinished / 1000;
			VerifyCodeCountDownTimerView.this.setText(new StringBuffer(String.valueOf(s)).append("秒").toString());

		}

		@Override
		public void onFinish() {
			VerifyCodeCountDownTimerView.this.setText(new StringBuffer(String.valueOf(0)).append("秒").toString());
			// The listener runs before stop() clears the timer field.
			if (mICountDownTimerListener != null) {
				mICountDownTimerListener.onFinish();
			}
			stop();
		}

	}

	public interface ICountDownTimerListener {
		void onFinish();
	}

	private ICountDownTimerListener mICountDownTimerListener;

	public void setICountDownTimerListener(ICountDownTimerListener i) {
		this.mICountDownTimerListener = i;
	}

}
