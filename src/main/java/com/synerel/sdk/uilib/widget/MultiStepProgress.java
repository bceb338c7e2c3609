package com.synerel.sdk.uilib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of steps joined by a line: a dot and a name each, the steps up to the current position
 * in red and the rest in grey. setLineMargin keeps the line and the first and last dot that far
 * from the sides.
 */
public class MultiStepProgress extends View {

    private static final int DONE_COLOR = Color.rgb(0xE4, 0x39, 0x3C);
    private static final int TODO_COLOR = Color.LTGRAY;

    private List<String> mSteps = new ArrayList<String>();
    private int mPosition;
    private int mLineMargin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private final float mTextSize;

    public MultiStepProgress(Context context) {
        this(context, null);
    }

    public MultiStepProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSteps(List<String> steps) {
        mSteps = steps != null ? steps : new ArrayList<String>();
        invalidate();
    }

    /**
     * The index of the current step; it and the steps before it show as done.
     */
    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    public void setLineMargin(int margin) {
        mLineMargin = margin;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mDotRadius * 4 + mTextSize * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mSteps.size();
        if (count == 0) {
            return;
        }
        float left = mLineMargin;
        float right = getWidth() - mLineMargin;
        float cy = getPaddingTop() + mDotRadius * 2;
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            float cx = count > 1 ? left + step * i : getWidth() / 2f;
            mPaint.setColor(i <= mPosition ? DONE_COLOR : TODO_COLOR);
            if (i > 0) {
                mPaint.setStrokeWidth(mDotRadius / 2);
                canvas.drawLine(cx - step, cy, cx, cy, mPaint);
            }
            canvas.drawCircle(cx, cy, mDotRadius, mPaint);
            canvas.drawText(mSteps.get(i), cx, cy + mDotRadius * 2 + mTextSize, mPaint);
        }
    }
}
