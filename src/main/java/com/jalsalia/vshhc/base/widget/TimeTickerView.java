/*
 * Shows a countdown as minutes and seconds in a TextView, switching to tenths of a second for the
 * last five minutes. Callers give the remaining time in seconds through init or a start overload.
 * start wraps that time in an inner CountDownTimer that ticks every 10 ms and rewrites the text on
 * each tick. cancel saves the remaining seconds so a later start() resumes from there, and
 * onFinish calls stop, which hides the view.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TimeTickerView extends TextView {

    /**
     * Five minutes in milliseconds: the threshold at and above which onTick drops the tenths
     * digit.
     */
    private static long FIVE_MIMUTES = 5 * 60 * 1000;
    private static DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

    private TickTimer timer;
    private String mTickFormat;
    private int mTextSyle = 0;
    private long totalLeavingTime;
    public static final int CART_FLAG = 0;
    public static final int ORDER_FLAG = 1;

    private int type = CART_FLAG;
    private String flag = "";

    private static final String TICK_FORMAT = "%s:%s";

    private long lastReadTime;

    public TimeTickerView(Context context) {
        super(context);
        mContext = context;
    }

    public TimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private Context mContext;

    /**
     * leftTime is in seconds; start() multiplies it by 1000.
     */
    public void init(long leftTime) {
        totalLeavingTime = leftTime;
        lastReadTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        // A zero or negative remaining time starts nothing, after any old timer has already been
        // cancelled.
        if (totalLeavingTime > 0) {
            // Two seconds are added to the countdown, so 60 seconds starts at 62000 ms and first
            // shows "01:02".
            timer = new TickTimer(totalLeavingTime * 1000 + 2 * 1000, 10);
            timer.start();
        }
    }

    public void start(long leftTime) {
        init(leftTime);
        start();
    }

    public void start(long leftTime, int flag, String number) {
        type = flag;
        this.flag = number;
        start(leftTime);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the remaining time makes a later start() with no argument do nothing until init
        // is called again.
        totalLeavingTime = 0;
        setVisibility(GONE);
    }

    /**
     * Cancels the running timer and keeps the remaining time.
     */
    public void cancel() {
        if (timer != null) {
            // The timer keeps milliseconds, so 42750 ms is saved as 42 seconds, and the fraction
            // is dropped.
            totalLeavingTime = timer.leaving / 1000;
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from updating a view that is off screen, while keeping
        // the time for a later start().
        cancel();
        super.onDetachedFromWindow();
    }

    public void setTickFormart(String format) {
        mTickFormat = format;
    }

    private String getTickFormat() {
        // A custom format gets minutes then seconds as two string arguments; null or empty falls
        // back to "%s:%s".
        return (!TextUtils.isEmpty(mTickFormat)) ? mTickFormat : TICK_FORMAT;
    }

    private class TickTimer extends CountDownTimer {
        int min;
        int sec;
        /**
         * Remaining milliseconds, read by cancel() to save where the countdown stopped.
         */
        long leaving;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            leaving = millisInFuture;
            long seconds = millisInFuture / 1000;
            sec = (int) ((seconds) % 60);
            min = (int) ((seconds / 60) % 60);
            // Text is set at once so the view shows the starting time before the first tick.
            setText(getHeader(min, sec));
        }

        private SpannableString getHeader(int min, double sec) {
            String timeString = String.format(getTickFormat(), formatInt(min), formatDouble(sec));
            SpannableString ss = new SpannableString(timeString);
            return ss;
        }

        private SpannableString getHeader(int min, int sec) {
            String timeString = String.format(getTickFormat(), formatInt(min), formatInt(sec));
            SpannableString ss = new SpannableString(timeString);
            return ss;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            // This local holds whole seconds and hides the field, which was just set to
            // milliseconds.
            long leaving = millisUntilFinished / 1000;
            if (millisUntilFinished >= FIVE_MIMUTES) {
                int sec = (int) ((leaving) % 60);
                int min = (int) ((leaving / 60) % 60);
                // Minutes are taken modulo 60, so hours are not shown.
                setText(getHeader(min, sec));

            } else {
                // under five minutes, show tenths of a second as well
                int sec = (int) ((leaving) % 60);
                int min = (int) ((leaving / 60) % 60);
                // With 125530 ms left: 125 s, so sec 5, min 2, ms 5, and finalsec 5.5, which
                // prints as "02:05.5".
                long ms = (millisUntilFinished % 1000) / 100;
                double mi = ms * 1.0 / 10;
                double finalsec = sec + mi;
                setText(getHeader(min, finalsec));

            }
        }

        @Override
        public void onFinish() {
            // Stopping at the end also sets the view to GONE.
            stop();

        }
    }

    public static String formatInt(int t) {
        // Single digits get a leading zero, so 7 gives "07".
        if (t < 10) {
            return "0" + t;
        }
        return Integer.toString(t);
    }

    public static String formatDouble(double t) {
        // The double is printed by String.valueOf, so 5.5 gives "05.5".
        if (t < 10) {
            return "0" + t;
        }
        return String.valueOf(t);
    }

}
