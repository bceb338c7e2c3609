/*
 * Counts down from a time given in milliseconds and shows it as minutes, seconds and tenths,
 * stepping one tenth per 100 ms tick. start only arms the view, and the countdown begins on a
 * later resetTime call. cancel disarms the view again, while stop just ends the running timer.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class RapidCartTickText extends TextView {

    private final static String END_TIME = "0:0.0";

    private CountDownTimer timer;

    private boolean onGoing = false;

    private long mills;

    public RapidCartTickText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public RapidCartTickText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored until start has been called. The timer is replaced only when none exists or
     * leavingTime differs from the last value by more than 1000 ms. For example, 5000 then 5600
     * keeps the running timer, while 5000 then 6200 restarts it.
     */
    public void resetTime(long leavingTime) {
        if (onGoing) {
            long gap = leavingTime - mills;
            if (timer == null || gap > 1000 || gap < -1000) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CartTickTimer(leavingTime, 100);
                timer.start();
            }
            mills = leavingTime;
        }
    }

    public void start() {
        onGoing = true;
    }

    /**
     * Leaves the view armed, so the next resetTime starts a fresh timer.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void cancel() {
        onGoing = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class CartTickTimer extends CountDownTimer {

        long min;

        long sec;

        long csec;

        public CartTickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Works in 100 ms units: 65,300 ms is 653 units, giving min 1, sec 5, csec 3. Each
            // tick decrements before formatting, so the first tick shows 1:5.2.
            long centi_second = millisInFuture / 100;
            if (centi_second > 0) {
                min = centi_second / 600;
                sec = (centi_second % 600) / 10;
                csec = (centi_second % 10);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            setText(getCountDownString());
        }

        @Override
        public void onFinish() {
            setText(END_TIME);
        }

        private String getCountDownString() {
            long local_min = min;
            long local_sec = sec;
            long local_csec = csec;
            if (local_csec == 0) {
                local_csec = 9;
                if (local_sec == 0) {
                    local_sec = 59;
                    local_min--;
                } else {
                    local_sec--;
                }
            } else {
                local_csec--;
            }
            // Fields are not zero-padded, so the text reads 1:5.2 rather than 01:05.2.
            String ret = new StringBuilder(9).append(local_min).append(':').append(local_sec).append('.').append(local_csec).toString();
            min = local_min;
            sec = local_sec;
            csec = local_csec;
            return ret;
        }
    }
}
