/*
 * Shows a countdown as text, using minutes and seconds, with tenths of a second during the final
 * five minutes. A start call cancels any running timer and creates an inner CountDownTimer. That
 * timer rewrites the text on each tick and forwards ticks and the finish to an optional listener.
 * Stopping, finishing or detaching from the window cancels the timer. The display pattern is
 * picked from FORMAT_ARRAY by index at each update.
 */
package com.synerel.sdk.customui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;

import java.text.DecimalFormat;

public class TimeTickerView extends TextView {

	public static final int ORDER_FLAG = 1;
	public static final int CART_FLAG = 0;
    public static final int TICK_FORMAT_0 = 0;
    public static final int TICK_FORMAT_1 = 1;
	
	private TickTimer timer;
	private static long FIVE_MIMUTES = 5 * 60 * 1000;
	
	private static long DEFAULT_INTERVAL = 100L;
	private long totalLeavingTime;
	private long lastReadTime;
	private static DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
	
	private int mTextSyle = 0;
	private int type = CART_FLAG;
	private TimerListener timerListener;
	private String flag = "";
    private int TICK_FORMAT = TICK_FORMAT_0;//默认格式
    /**
     * Index 0 renders as minutes and seconds with unit characters, index 1 as mm:ss.
     */
    private String[] FORMAT_ARRAY = new String[]{"%s分%s秒","%s:%s"};
    private Context mContext;

	public static interface TimerListener {
		public void onTick(long millisUntilFinished);
		
		public void onFinish();
	}
	
	public static class SimpleTimerListener implements TimerListener {
		
		@Override
		public void onTick(long millisUntilFinished) {
		}
		
		@Override
		public void onFinish() {
		}
	}
	
	public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mContext = context;
	}
	
	public TimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
	}
	
	public TimeTickerView(Context context) {
		super(context);
        mContext = context;
	}
	
	/**
	 * 倒计时
	 * 
	 * @param time
	 */
	public void start(long time) {
		start(time, DEFAULT_INTERVAL);
	}

	/**
	 * 使用毫秒数倒计时
	 * 
	 * @param timeMillis
	 */
	public void startInTimeMillis(long timeMillis) {
		startInTimeMillis(timeMillis, DEFAULT_INTERVAL);
	}

    /**
     * 倒计时
     *
     * @param time 倒计时时长
     * @param interval
     */
	public void start(long time, long interval) {
    	// Takes whole seconds; e.g. start(90) runs for 90000 ms.
    	startInTimeMillis(1000 * time,interval);
    }

	public void startInTimeMillis(long timeMillis, long interval){
        if (timer != null) {
            timer.cancel();
        }
    	totalLeavingTime = timeMillis;
        // Each start replaces the previous countdown; the previous timer is cancelled before any
        // new state is set.
        lastReadTime = SystemClock.elapsedRealtime();
        if (interval <= 0) {
           interval = DEFAULT_INTERVAL;
        }
        // A zero or negative duration cancels the old timer but starts nothing and leaves the
        // current text unchanged.
        if (totalLeavingTime > 0) {
            // The timer runs 2000 ms longer than requested, so start(90) first shows 01分32秒.
            timer = new TickTimer(totalLeavingTime + 2000, interval);
            timer.start();
        }
	}
	
	@Deprecated
	public void start(long time, int type,String flag) {
		this.type = type;
		this.flag = flag;
		start(time);
	}
	
	public void stop() {
		if (timer != null) {
			timer.cancel();
            timer = null;
		}
		totalLeavingTime = 0;
	}

    public void setTickFormat(int format) {
        // Out-of-range indexes are ignored; the choice is read when text is built, so a change
        // applies from the next update.
        if (format >= 0 && format < FORMAT_ARRAY.length) {
            TICK_FORMAT = format;
        }
    }
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the timer so it stops updating a view that has left the window.
		stop();
	}
	
	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}
	
	private class TickTimer extends CountDownTimer {
		long leaving;
		int sec, min;
		
		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			long diff = millisInFuture / 1000;
			sec = (int) (diff % 60);
			// Minutes wrap at 60 and hours are not shown; 3700 s displays as 01:40.
			min = (int) (diff / 60 % 60);
			
			setText(getHeader(min, sec));
		}

		private SpannableString getHeader(int m, int s) {
			String timeString = String.format(FORMAT_ARRAY[TICK_FORMAT], formatTime(m), formatTime(s));
			SpannableString ss = new SpannableString(timeString);
			return ss;
		}
		
		private String formatTime(int t) {
			return t < 10 ? "0" + t : Integer.toString(t);
		}
		
		public String formatInt(int t){
		    return t < 10 ? "0" + t : Integer.toString(t);
		}
		
		public String formatDouble(double t) {
		    // Pads whole-second values below ten, e.g. 5.4 becomes 05.4.
		    return t < 10 ? "0" + t : String.valueOf(t);
		}
		
		private SpannableString getHeader(int m, double s) {
			String timeString = String.format(FORMAT_ARRAY[TICK_FORMAT],formatInt(m),formatDouble(s));
			SpannableString ss = new SpannableString(timeString);
			return ss;
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			leaving = millisUntilFinished;
			// Whole seconds, truncated; e.g. 83456 ms gives 83, shown as minute 1, second 23.
			long sec = millisUntilFinished / 1000;
			if (millisUntilFinished >= FIVE_MIMUTES) {
				int s = (int) (sec % 60);
				int m = (int) (sec / 60 % 60);
				setText(getHeader(m, s));
			}else {
				// under five minutes, show tenths of a second
				int s = (int) (sec % 60);
				int m = (int) (sec / 60 % 60);
				long millis = millisUntilFinished % 1000;
				// Keeps the tenths digit only: 456 ms gives 456/100 = 4, then 0.4.
				double mi = (millis / 100) / 10.0;
				String format = mDecimalFormat.format(mi);
				// The tenth passes through DecimalFormat and NumberUtils.getDouble before it is
				// added to the whole seconds.
				double s2 = s + NumberUtils.getDouble(format);
				setText(getHeader(m, s2));
			}
			if (timerListener != null) {
				timerListener.onTick(millisUntilFinished);
			}
		}
		
		@Override
		public void onFinish() {
			// Shows zero explicitly, since the last tick may have shown a value above it.
			setText(getHeader(0, 0));
			// Clears the timer reference before the listener runs, so the listener can start a new
			// countdown.
			stop();
			if (timerListener != null) {
				timerListener.onFinish();
			}
		}
	}
}
