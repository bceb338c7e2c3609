/*
 * Shows a whole-second countdown as days, hours, minutes and seconds in one of two text formats,
 * and hides itself when the time runs out. init stores the remaining seconds and an
 * elapsed-realtime stamp. start subtracts the whole seconds passed since that stamp and runs a
 * one-second timer. cancel saves what the timer has left and restamps the time so a later start
 * resumes, while stop zeroes the time and hides the view. The timer keeps its own day, hour,
 * minute and second counters and steps them down once per tick.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;

public class RapidProductListTickText extends TextView {

    public static final int PRODUCT_LIST_BRAND_STORY_STYLE = 1;

    /**
     * PRODUCT_LIST_BRAND_STORY_STYLE selects TICK_FORMAT2 and any other value TICK_FORMAT; it is
     * read each time the timer builds text.
     */
    private int mTextSyle = 0;

    private final static String TICK_FORMAT = "剩%s天%s时%s分%s秒";

    private final static String TICK_FORMAT2 = "剩：%s天%s时%s分%s秒";

    private TickTimer timer;

    /**
     * Remaining time in seconds, while the timer itself works in milliseconds.
     */
    private long totalLeavingTime;

    private long lastReadTime;

    private Context mContext;

    public RapidProductListTickText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        Drawable rightImage = context.getResources().getDrawable(
                R.drawable.new_list_time_green);
        int imageSize = Utils.dip2px(context, 14.0F);
        rightImage.setBounds(0, 0, imageSize, imageSize);
        // Placed as the left compound drawable, sized 14 dp square.
        setCompoundDrawables(rightImage, null, null, null);
    }

    public RapidProductListTickText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Drawable rightImage = context.getResources().getDrawable(
                R.drawable.new_list_time_green);
        int imageSize = Utils.dip2px(context, 14.0F);
        rightImage.setBounds(0, 0, imageSize, imageSize);
        setCompoundDrawables(rightImage, null, null, null);
    }

    public void init(long time) {
        totalLeavingTime = time;
        lastReadTime = SystemClock.elapsedRealtime();
    }

    /**
     * Only the brand-story style swaps the icon, and a later different style keeps the current
     * one. The timer constructor already formats text, so call this before start.
     */
    public void setStyle(int style) {
        mTextSyle = style;
        if (mTextSyle == PRODUCT_LIST_BRAND_STORY_STYLE) {
            Drawable rightImage = mContext.getResources().getDrawable(
                    R.drawable.count_down_icon);
            int imageSize = Utils.dip2px(mContext, 14.0F);
            rightImage.setBounds(0, 0, imageSize, imageSize);
            setCompoundDrawables(rightImage, null, null, null);
        }
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        // Example: init(90) followed by start 2,500 ms later subtracts 2 seconds, dropping the
        // fraction, so the timer runs for 88,000 ms. If nothing is left, the view is hidden and no
        // timer starts.
        long readTime = SystemClock.elapsedRealtime();
        long passTime = readTime - lastReadTime;
        if (passTime > 0) {
            totalLeavingTime -= passTime / 1000;
        }
        if (totalLeavingTime > 0) {
            timer = new TickTimer(totalLeavingTime * 1000, 1000);
            timer.start();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        totalLeavingTime = 0;
        setVisibility(View.GONE);
    }

    public void cancel() {
        if (timer != null) {
            // leaving holds the milliseconds reported by the last tick, so the fraction of a
            // second is dropped when resuming.
            totalLeavingTime = timer.leaving / 1000;
            timer.cancel();
            timer = null;
        }
        lastReadTime = SystemClock.elapsedRealtime();
    }

    private class TickTimer extends CountDownTimer {

        long leaving;

        int day;

        int hour;

        int min;

        int sec;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Example: 90,061,000 ms is 90,061 s, giving day 1, hour 1, min 1, sec 1. The text is
            // set here, so it shows before the first tick.
            long seconds = millisInFuture / 1000;
            sec = (int) (seconds % 60);
            min = (int) (seconds / 60 % 60);
            hour = (int) (seconds / 3600 % 24);
            day = (int) (seconds / 86400);
            setText(getHeader(day, hour, min, sec));
        }

        private SpannableString getHeader(int d, int h, int m, int s) {
            String timeText = "";
            SpannableString ss = null;
            if (mTextSyle == PRODUCT_LIST_BRAND_STORY_STYLE) {
                timeText = String.format(TICK_FORMAT2, StringHelper.formatTime(d),
                        StringHelper.formatTime(h), StringHelper.formatTime(m),
                        StringHelper.formatTime(s));
                ss = new SpannableString(timeText);
            } else {
                timeText = String.format(TICK_FORMAT, StringHelper.formatTime(d),
                        StringHelper.formatTime(h), StringHelper.formatTime(m),
                        StringHelper.formatTime(s));
                ss = new SpannableString(timeText);
            }
            return ss;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // leaving is recorded so cancel() can resume from it. The first tick arrives at start
            // and matches the text already set, so nothing is counted down then.
            boolean firstTick = leaving == 0;
            leaving = millisUntilFinished;
            if (firstTick) {
                return;
            }
            // Borrows down the units: sec 0 becomes 59 and takes a minute, and likewise up to
            // days. When every counter is already 0, the view hides instead.
            int local_day = day;
            int local_hour = hour;
            int local_min = min;
            int local_sec = sec;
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
            setText(getHeader(local_day, local_hour, local_min, local_sec));
            day = local_day;
            hour = local_hour;
            min = local_min;
            sec = local_sec;
        }

        @Override
        public void onFinish() {
            // Hides the view; the counters are not reset.
            setVisibility(View.GONE);
        }
    }
}
