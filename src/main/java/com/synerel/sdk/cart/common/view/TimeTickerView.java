/*
 * Shows a countdown as minutes and seconds in this TextView, driven by an inner CountDownTimer
 * that rewrites the text on each tick and passes ticks and the finish on to an optional listener.
 * Every start path cancels any running timer before converting the time to milliseconds. Under
 * five minutes the seconds gain a tenths digit. Detaching the view stops the countdown.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;

import java.text.DecimalFormat;

public class TimeTickerView extends TextView {
	private static DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
	private long totalLeavingTime;
	private long lastReadTime;
	private static long FIVE_MIMUTES = 5 * 60 * 1000;
	/**
	 * Tick spacing in milliseconds, used when no interval is given or a non-positive one is.
	 */
	private static long DEFAULT_INTERVAL = 100;
	
	public static final int CART_FLAG = 0;
	public static final int ORDER_FLAG = 1;
	public static final int TICK_FORMAT_0 = 0;
	public static final int TICK_FORMAT_1 = 1;
	
	private TimerListener timerListener;
	
	private Context mContext;
	private int mTextSyle = 0;
	
	private TickTimer timer;
	private int type=0;
	private String flag="";

	public TimeTickerView(Context context) {
		super(context);
		mContext = context;
	}

	public TimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		mContext = context;
	}
	
	public void start(long time) {
		start(time,DEFAULT_INTERVAL);
	}
	
	public void startInTimeMillis(long timeMillis) {
		startInTimeMillis(timeMillis, DEFAULT_INTERVAL);
	}

	public void start(long time,long interval) {
		startInTimeMillis(time * 1000 ,interval);
	}
	
	public void startInTimeMillis(long timeMillis,long interval){
		if(timer != null){
			timer.cancel();
		}
		totalLeavingTime = timeMillis;
		lastReadTime = SystemClock.elapsedRealtime();
		if(interval<=0){
			interval = DEFAULT_INTERVAL;
		}
		if(totalLeavingTime > 0){
			// The timer runs 2000 ms past the requested time, so for 60000 ms the constructor
			// first shows 01分02秒. A zero or negative time starts nothing and leaves the old text
			// in place.
			timer = new TickTimer(totalLeavingTime + 2000, interval);
			timer.start();
		}
	}
	
	@Deprecated
	public void start(long time,int type,String flag) {
		this.type = type;
		this.flag = flag;
		start(time);
	}

	public void stop() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		totalLeavingTime = 0;
	}
	
	private int TICK_FORMAT = TICK_FORMAT_0;
	
	private String[] FORMAT_ARRAY = {"%s分%s秒","%s:%s"};
	
	public void setTickFormat(int format){
		// Any index outside FORMAT_ARRAY is ignored and the current format is kept; the format
		// applies to text written after this call.
		if(format>=TICK_FORMAT_0 && format<FORMAT_ARRAY.length){
			TICK_FORMAT = format;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}
	private class TickTimer extends CountDownTimer {
		long leaving;
		int min,sec;

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Minutes wrap at 60, so hours are dropped: 3725 s shows as minute 02, second 05.
			long second = millisInFuture / 1000;
			sec = (int) (second % 60);
			min = (int) (second / 60 % 60);
			setText(getHeader(min, sec));
		}
		
		private SpannableString getHeader(int m, int s) {
			String timeString = String.format(FORMAT_ARRAY[TICK_FORMAT],
					formatTime(m),formatTime(s));
			SpannableString ss = new SpannableString(timeString);
			return ss;
		}

		private String formatTime(int t) {
			return t < 10 ? "0" + t : Integer.toString(t);
		}
		
		public String formatInt(int t) {
			return t < 10 ? "0" + t : Integer.toString(t);
		}
		
		public String formatDouble(double t) {
			return t < 10 ? "0" + t : String.valueOf(t);
		}
		
		private SpannableString getHeader(int m, double s) {
			String timeString = String.format(FORMAT_ARRAY[TICK_FORMAT],
					formatInt(m),formatDouble(s));
			SpannableString ss = new SpannableString(timeString);
			return ss;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			leaving = millisUntilFinished;
			long seconds = millisUntilFinished/1000;
			if(millisUntilFinished >= FIVE_MIMUTES){
				int s = (int) (seconds % 60);
				int m = (int) (seconds / 60 % 60);
				setText(getHeader(m, s));
			}else{
				// Under five minutes, show tenths of a second as well
				int s = (int) (seconds % 60);
				int m = (int) (seconds / 60 % 60);
				// For 65432 ms, s is 5, m is 1, and 432 ms keeps 4 whole tenths, so mi is 0.4;
				// formatDouble pads totals below 10 with a zero, as in 05.4.
				long millis = millisUntilFinished%1000;
				double mi = (millis/100)/10.0;
				String format = mDecimalFormat.format(mi);
				double s2 = s + NumberUtils.getDouble(format);
				setText(getHeader(m, s2));
			}
			if(timerListener != null){
				timerListener.onTick(millisUntilFinished);
			}
		}

		@Override
		public void onFinish() {
			// stop nulls the timer and clears the total before the listener hears of the finish.
			setText(getHeader(0, 0));
			stop();
			if(timerListener != null){
				timerListener.onFinish();
			}
		}

		
	}
	
	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	public interface TimerListener{
		void onTick(long millisUntilFinished);
		void onFinish();
	}
	
	/**
	 * Empty listener to extend when only one callback is needed.
	 */
	public static class SimpleTimerListener implements TimerListener{

		@Override
		public void onTick(long millisUntilFinished) {
			
		}

		@Override
		public void onFinish() {
		}
		
	}

}
