/*
 * Android CountDownTimer that forwards each tick and the finish event to one listener, tagged with
 * an integer so a single listener can tell several timers apart.
 */
package com.prisavia.jalsalia.purchasenew;

import android.os.CountDownTimer;

/**
 * 类说明 刷新倒计时的Timer
 */
public class TimeCount extends CountDownTimer {
    /**
     * Passed back unchanged in every callback; the timer itself never reads it.
     */
    private int mIdentify;
    private TimeCountListener mTimeCountListener;

    public TimeCount(int identify, TimeCountListener timeCountListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mIdentify = identify;
        mTimeCountListener = timeCountListener;
    }

    @Override
    public void onFinish() {
        if (mTimeCountListener != null) {
            mTimeCountListener.onFinish(mIdentify);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTimeCountListener != null) {
            mTimeCountListener.onTick(mIdentify, millisUntilFinished);
        }
    }

    public interface TimeCountListener {
        void onFinish(int identify);

        void onTick(int identify, long millisUntilFinished);
    }

}
