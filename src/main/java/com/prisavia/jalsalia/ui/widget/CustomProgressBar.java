/*
 * setProgress and setProgressBarImage only store state and request a redraw, and onDraw paints
 * everything from that state. It paints a full-width rounded track first, then the bar image
 * stretched to the sold share of the width, then the centred label on top.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar of how much of a product is sold: a grey track and, over it, the bar image up
 * to the given percentage and the percentage as text.
 */
public class CustomProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Drawable mBarDrawable;
    private float mProgress;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0xFFEEEEEE);
        mTextPaint.setColor(0xFF333333);
        // scaledDensity makes the 10 sp label follow the user's font scale.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Percent sold, kept between 0 and 100.
     */
    public void setProgress(float progress) {
        // Out-of-range input is clamped: -5 becomes 0 and 120 becomes 100, so the bar never
        // reaches past the track.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressBarImage(int resId) {
        mBarDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both track ends semicircles.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Truncated to whole pixels: width 300 at 33.3% gives 99 px. A width of 0 skips the image
        // entirely.
        int barWidth = (int) (getWidth() * mProgress / 100);
        if (mBarDrawable != null && barWidth > 0) {
            mBarDrawable.setBounds(0, 0, barWidth, getHeight());
            mBarDrawable.draw(canvas);
        }
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // enough to centre the text vertically on the middle line.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The cast truncates the shown percentage, so 99.9 reads as 99.
        canvas.drawText("已抢" + (int) mProgress + "%", getWidth() / 2f, y, mTextPaint);
    }
}
