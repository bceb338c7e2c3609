/*
 * Shows a millisecond countdown as remaining days while at least one day is left, and as hours,
 * minutes and seconds below that, hiding itself when the time runs out. init stores the remaining
 * milliseconds with an elapsed-realtime stamp. start subtracts the time passed since that stamp
 * and runs a one-second timer. cancel saves what the timer has left and restamps the time so start
 * can resume, while stop zeroes the time and hides the view.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.widget.ScalableIconText;

public class RapidProductText extends ScalableIconText {
	
	String FORMAT = "剩余 %s天";
	
	String FORMAT2="剩余 %s时 %s分 %s秒";
	
	private final static String TICK_FORMAT1="剩余%s天";
	
	private final static String TICK_FORMAT2="剩余%s天%s时%s分%\u79d2";
	
	private ProductTickTimer timer;
	
	private long totalLeavingTime;
	
	private long lastReadTime;

	public RapidProductText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RapidProductText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(long time) {
        totalLeavingTime = time;
        lastReadTime = SystemClock.elapsedRealtime();
    }
	
	public void start() {
        if (timer != null) {
            timer.cancel();
        }
        long readTime = SystemClock.elapsedRealtime();
        long passTime = readTime - lastReadTime;
        if (passTime > 0) {
            // The full elapsed milliseconds are subtracted, since totalLeavingTime is kept in
            // milliseconds here.
            totalLeavingTime -= passTime;
        }
        if (totalLeavingTime > 0) {
            timer = new ProductTickTimer(totalLeavingTime, 1000);
            timer.start();
        } else {
            this.setVisibility(View.GONE);
        }

    }
	
	public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        totalLeavingTime = 0;
        this.setVisibility(View.GONE);
    }
	
	public void cancel() {
        if (this.timer != null) {
            // leaving holds the millisecond value reported by the last tick.
            totalLeavingTime = timer.leaving;
            this.timer.cancel();
            this.timer = null;
        }
        lastReadTime = SystemClock.elapsedRealtime();
    }
	
	private class ProductTickTimer extends CountDownTimer {

        long leaving;

        int day;

        int hour;

        int min;

        int sec;

        String header = "";

        public ProductTickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Example: 90,061,000 ms is 900,610 units of 100 ms, giving day 1, hour 1, min 1, sec
            // 1. Below 100 ms every counter stays 0, and header is not shown until the first tick.
            long centi_second = millisInFuture / 100;
            if (centi_second > 0) {
                day = (int) (centi_second / 864000L);
                hour = (int) ((centi_second % 864000L) / 36000L);
                min = (int) ((centi_second % 36000L) / 600L);
                sec = (int) ((centi_second % 600L) / 10L);
                header = getHeader(day, hour, min, sec);
            }
        }

        private String getHeader(int d, int h, int m, int s) {
            // Example: d 1 shows only the day count, while d 0 with h 5 shows hours, minutes and
            // seconds.
            if (d >= 1) {
                return String.format(FORMAT, StringHelper.formatTime(d));
            } else {
                return String.format(FORMAT2, StringHelper.formatTime(h),
                        StringHelper.formatTime(m), StringHelper.formatTime(s));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            int local_day = day;
            int local_hour = hour;
            int local_min = min;
            int local_sec = sec;
            // header is built from the counters before this tick's decrement, so the first tick
            // shows the starting time. When all counters are 0, the view hides before any text is
            // set.
            header = getHeader(local_day, local_hour, local_min, local_sec);
            if (local_sec == 0) {
                local_sec = 59;
                if (local_min == 0) {
                    local_min = 59;
                    if (local_hour == 0) {
                        local_hour = 23;
                        if (local_day == 0) {
                            setVisibility(View.GONE);
                            return;
                        }
                        local_day--;
                    } else {
                        local_hour--;
                    }
                } else {
                    local_min--;
                }
            } else {
                local_sec--;
            }
            setText(header);
            day = local_day;
            hour = local_hour;
            min = local_min;
            sec = local_sec;

        }

        @Override
        public void onFinish() {
            setVisibility(View.GONE);
        }

    }

}
