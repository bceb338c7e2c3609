/*
 * Shows a minutes-and-seconds countdown as the TextView's own text. Each start call cancels any
 * running TickTimer and builds a new one, which writes the starting value at once and rewrites the
 * text on every tick. The optional TimerListener hears each tick and the finish. Finishing, stop()
 * and leaving the window all cancel the timer and zero the remaining time.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示离结束还剩多久
 */
public class ExtTimeTickerView extends TextView {
    /**
     * Remaining time in milliseconds from the last start; stop() resets it to zero.
     */
    private long totalLeavingTime;
    private TickTimer timer;
    /**
     * Minutes then seconds, each already padded to two digits, as in 04:07.
     */
    protected static final String TICK_FORMAT = "%s:%s";
    private TimerListener timerListener;


    public ExtTimeTickerView(Context context) {
        super(context);
    }

    public ExtTimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtTimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按秒来累计
     *
     * @param timeInSeconds      秒
     */
    public void start(long timeInSeconds) {
        this.start(timeInSeconds, 1000);
    }

    /**
     * 按毫秒来累计
     *
     * @param timeInMilliSeconds 毫秒
     */
    public void startInTimeMillis(long timeInMilliSeconds) {
        this.startInTimeMillis(timeInMilliSeconds, 1000);
    }

    /**
     *
     * @param timeInSeconds           秒
     * @param countDownInterval   间隔时间
     */
    public void start(long timeInSeconds, long countDownInterval) {
        // Converts seconds to milliseconds, so 90 s becomes 90000 ms.
        startInTimeMillis(1000*timeInSeconds,countDownInterval);

    }
    /**
     * @param timeInMilliSeconds           毫秒
     * @param countDownInterval   间隔时间
     */
    public void startInTimeMillis(long timeInMilliSeconds, long countDownInterval) {
        // The previous timer is cancelled first so that two timers never write to the same text.
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.totalLeavingTime = timeInMilliSeconds;

        // A zero or negative interval falls back to one second.
        if (countDownInterval <= 0) {
            countDownInterval = 1000;
        }

        long millis = this.totalLeavingTime;
        // With zero or negative time no timer is made, and the text keeps whatever it last showed.
        if (millis > 0) {
            this.timer = new ExtTimeTickerView.TickTimer(this.totalLeavingTime, countDownInterval);
            this.timer.start();
        }
    }


    /**
     * @deprecated Use {@link #start(long)} or {@link #startInTimeMillis(long)} instead.
     */
    @Deprecated
    public void start(long totalTime, int tick, String format) {
        start(totalTime);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        this.totalLeavingTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so the timer no longer updates a view that has left the window.
        super.onDetachedFromWindow();
        stop();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }


    /**
     * Keeps the last shown minutes and seconds in min and sec, so that onTick can tell when the
     * display has reached 00:00.
     */
    private class TickTimer extends CountDownTimer {
        int sec;
        int min;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Splits whole seconds into seconds and minutes mod 60. For example, 3725000 ms gives
            // 3725 s, so sec is 5 and min is 62 % 60 = 2, which shows 02:05; hours are not shown.
            millisInFuture = millisInFuture / 1000; //make it seconds
            sec = (int) (millisInFuture % 60);
            min = (int) ((millisInFuture / 60) % 60);
            setText(getHeader(min, sec));
        }

        private SpannableString getHeader(int min, int sec) {
            String timer = String.format(TICK_FORMAT, formatTime(min), formatTime(sec));

            SpannableString content = new SpannableString(timer);
            return content;
        }

        private String formatTime(int time) {
            // Pads to two digits, so 7 gives 07 and 12 stays 12.
            return time < 10 ? "0" + time : Integer.toString(time);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the display shows 00:00, or from the start when under one second was given,
            // ticks neither redraw nor reach the listener; onFinish still runs.
            if (sec == 0 && min == 0) {
                return;
            }
            long seconds = millisUntilFinished / 1000;
            int newMin = (int) ((seconds / 60) % 60);
            int newSec = (int) (seconds % 60);
            setText(getHeader(newMin, newSec));
            min = newMin;
            sec = newSec;

            if (timerListener != null) {
                timerListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // Forces 00:00, then stop() clears the timer field and the remaining time before the
            // listener is told.
            ExtTimeTickerView.this.setText(getHeader(0, 0));
            ExtTimeTickerView.this.stop();
            if (timerListener != null) {
                timerListener.onFinish();
            }
        }
    }

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static class SimpleTimerListener implements TimerListener {

        @Override
        public void onTick(long millisUntilFinished) {
            // if you override this method, you don't need to call super.onTick
        }

        @Override
        public void onFinish() {

        }

    }

}
