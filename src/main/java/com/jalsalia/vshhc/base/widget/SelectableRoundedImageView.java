/*
 * Draws the image through a rounded-rectangle clip whose four corner radii are set separately in
 * dp. The clip path is rebuilt from the current size on every draw. recycle detaches the drawable
 * and frees its bitmap.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 四个角可分别设置圆角的图片.
 */
public class SelectableRoundedImageView extends ScaleImageView {

    /**
     * Corner radii as x,y pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. All are zero until set, which gives square corners.
     */
    private final float[] mRadii = new float[8];
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按dp设置左上、右上、左下、右下的圆角.
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // The arguments come in the order left-top, right-top, left-bottom, right-bottom, but
        // bottom-right is stored before bottom-left to match the path's clockwise order. For
        // example, a density of 2 turns 8dp into 16 pixels.
        mRadii[0] = mRadii[1] = leftTop * density;
        mRadii[2] = mRadii[3] = rightTop * density;
        mRadii[4] = mRadii[5] = rightBottom * density;
        mRadii[6] = mRadii[7] = leftBottom * density;
        invalidate();
    }

    /**
     * 释放图片占用的内存，之后不能再绘制这张图.
     */
    public void recycle() {
        Drawable drawable = getDrawable();
        // The drawable is detached before its bitmap is recycled so the view does not try to draw
        // a recycled bitmap later.
        setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds come from the view size at draw time, so the clip follows any resize without
        // extra handling.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadii, Path.Direction.CW);
        // Save and restore limit the clip to this view's drawing and leave the canvas as it was
        // for whatever draws after it.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
