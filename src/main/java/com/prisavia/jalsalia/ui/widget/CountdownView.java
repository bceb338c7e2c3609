package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS and counts it down once a second. The time left comes from a
 * TimeSetter on every tick, so it follows the server clock.
 */
public class CountdownView extends TextView {

    /**
     * Gives the milliseconds left; 0 or less shows 00:00:00 and stops the count.
     */
    public interface TimeSetter {
        long getFutureMillisSecond();
    }

    private TimeSetter mTimeSetter;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mTimeSetter == null) {
                return;
            }
            long left = mTimeSetter.getFutureMillisSecond();
            setText(format(left));
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(TimeSetter timeSetter) {
        removeCallbacks(mTick);
        mTimeSetter = timeSetter;
        mTick.run();
    }

    public void stop() {
        removeCallbacks(mTick);
        mTimeSetter = null;
    }

    static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
