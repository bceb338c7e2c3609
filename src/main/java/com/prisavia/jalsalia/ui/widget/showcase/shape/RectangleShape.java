/*
 * Cuts a rounded-rectangle hole into the mask canvas around the target's bounds and keeps the
 * hole's size for getWidth and getHeight.
 */
package com.prisavia.jalsalia.ui.widget.showcase.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prisavia.jalsalia.ui.widget.showcase.target.ITarget;

/**
 * Clears a rounded rectangle around the target, a few dp larger than it.
 */
public class RectangleShape implements IShape {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private final float mRadius;
    private int mWidth;
    private int mHeight;

    public RectangleShape(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mPadding = 4 * density;
        mRadius = 4 * density;
        // CLEAR makes the painted pixels fully transparent, which opens the hole in the mask
        // bitmap.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas, ITarget target) {
        Rect bounds = target.getBounds();
        RectF rect = new RectF(bounds.left - mPadding, bounds.top - mPadding,
                bounds.right + mPadding, bounds.bottom + mPadding);
        // At density 2, a 100 x 50 px target gets an 8 px border on each side and a 116 x 66 px
        // hole. Both sizes stay 0 until the first draw.
        mWidth = (int) rect.width();
        mHeight = (int) rect.height();
        canvas.drawRoundRect(rect, mRadius, mRadius, mPaint);
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }
}
