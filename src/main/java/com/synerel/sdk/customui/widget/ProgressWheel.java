/*
 * Draws one gray arc that turns by redrawing itself each frame while spinning. onSizeChanged fixes
 * the circle's square bounds, and onDraw both draws the arc and advances its angle.
 */
package com.synerel.sdk.customui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载进度：spin开始转，stopSpinning停止.
 */
public class ProgressWheel extends View {

    private static final int BAR_LENGTH = 90;
    private static final int DEGREES_PER_FRAME = 8;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private boolean mSpinning;
    private float mProgress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(Color.GRAY);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        // Resetting the angle makes the next spin start from the top.
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = mBarPaint.getStrokeWidth();
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // This is the largest square in the padded area, centred and inset by the stroke width: a
        // 100 by 60 view with no padding and a stroke of 6 gets bounds 26, 6, 74, 54.
        mCircleBounds.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSpinning) {
            // Subtracting 90 puts angle 0 at twelve o'clock, since drawArc measures from three
            // o'clock.
            canvas.drawArc(mCircleBounds, mProgress - 90, BAR_LENGTH, false, mBarPaint);
            mProgress = (mProgress + DEGREES_PER_FRAME) % 360;
            // Each frame drawn while spinning schedules the next; after stopSpinning, the next
            // onDraw draws nothing and schedules nothing, which ends the loop.
            postInvalidateOnAnimation();
        }
    }
}
