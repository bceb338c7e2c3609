/*
 * Draws one decoded bitmap through a matrix built from a scale and a translation. setImage reads
 * the picture's size, picks a power-of-two sample size so neither side exceeds 4096 px, and
 * decodes it. The scale is a base fit from the view and bitmap sizes, multiplied by the pinch
 * zoom. mTranslate is the bitmap's top-left corner in view pixels. Drags and pinches change it,
 * and fitTranslate pulls it back into bounds before each redraw.
 */
package com.prisavia.jalsalia.ui.widget.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a (long) picture at the view's width, scrolled with a finger and, when zoom is on,
 * pinched up to the maximum scale. The picture is decoded at a sample size that keeps it within
 * a few screens' worth of pixels.
 */
public class SubsamplingScaleImageView extends View {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private static final int MAX_BITMAP_SIDE = 4096;

    private Bitmap mBitmap;
    private int mSampleSize = 1;
    private int mMinimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float mMaxScale = 2f;
    private boolean mZoomEnabled = true;
    private float mUserScale = 1f;
    private final PointF mTranslate = new PointF();
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous point minus the current one, so they are negated
                // to move the picture with the finger.
                mTranslate.offset(-distanceX, -distanceY);
                fitTranslate();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires the click listener only for a tap that is not the start of a double tap.
                return performClick();
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mZoomEnabled) {
                    return false;
                }
                // Holds the zoom between 1 and mMaxScale. From 1.8, a factor of 1.2 would give
                // 2.16, which stops at 2 with the default maximum.
                mUserScale = Math.max(1f, Math.min(mMaxScale, mUserScale * detector.getScaleFactor()));
                fitTranslate();
                invalidate();
                return true;
            }
        });
    }

    public void setImage(ImageSource source) {
        recycle();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into outWidth and outHeight; no
        // pixels are decoded.
        decode(source, options);
        mSampleSize = 1;
        // A 1080 x 10000 picture needs sample size 4: 10000 / 2 = 5000 is still above 4096, but
        // 10000 / 4 = 2500 is not.
        while (options.outHeight / mSampleSize > MAX_BITMAP_SIDE || options.outWidth / mSampleSize > MAX_BITMAP_SIDE) {
            mSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = mSampleSize;
        mBitmap = decode(source, options);
        // A new picture starts unzoomed at its top, centred across the view if it is narrower.
        mUserScale = 1f;
        mTranslate.set(0, 0);
        fitTranslate();
        invalidate();
    }

    private Bitmap decode(ImageSource source, BitmapFactory.Options options) {
        if (source.path != null) {
            return BitmapFactory.decodeFile(source.path, options);
        }
        return BitmapFactory.decodeResource(getResources(), source.resource, options);
    }

    public void setMinimumScaleType(int scaleType) {
        mMinimumScaleType = scaleType;
        invalidate();
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            mUserScale = 1f;
            fitTranslate();
            invalidate();
        }
    }

    /**
     * Sets the user's zoom and puts the picture's point (in picture pixels) at the view's top
     * left.
     */
    public void setScaleAndCenter(float scale, PointF sCenter) {
        mUserScale = Math.max(1f, scale);
        // The point is divided by the sample size to get bitmap pixels and multiplied by the scale
        // to get view pixels. With sample 2, scale 0.5 and y 4000, the top moves to -1000 before
        // fitTranslate bounds it.
        mTranslate.set(-sCenter.x / mSampleSize * getScale(), -sCenter.y / mSampleSize * getScale());
        fitTranslate();
        invalidate();
    }

    /**
     * The picture's top in view pixels: 0 at its top, negative once scrolled down.
     */
    public float getCurrentY() {
        return mTranslate.y;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private float getBaseScale() {
        // Before layout, or without a bitmap, the scale falls back to 1.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        float scaleX = getWidth() / (float) mBitmap.getWidth();
        float scaleY = getHeight() / (float) mBitmap.getHeight();
        // For a 1080 x 1920 view and a 270 x 2500 bitmap, center-inside takes min(4, 0.768) =
        // 0.768 and center-crop takes 4.
        return mMinimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
    }

    private float getScale() {
        return getBaseScale() * mUserScale;
    }

    private void fitTranslate() {
        if (mBitmap == null) {
            return;
        }
        float scale = getScale();
        float width = mBitmap.getWidth() * scale;
        float height = mBitmap.getHeight() * scale;
        // A picture narrower than the view is centred. A wider one is held so that no gap shows at
        // either side.
        mTranslate.x = width <= getWidth() ? (getWidth() - width) / 2 : Math.max(getWidth() - width, Math.min(0, mTranslate.x));
        // A taller one is held between getHeight() - height and 0. A picture scaled to 10000 px in
        // a 1920 px view gets a range of -8080 to 0.
        mTranslate.y = height <= getHeight() ? 0 : Math.max(getHeight() - height, Math.min(0, mTranslate.y));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base scale depends on the view size, so the translation is bounded again on resize.
        fitTranslate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch, so one gesture does not both zoom and move.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (getParent() != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Lets the parent take the gesture once the picture is at its top.
            getParent().requestDisallowInterceptTouchEvent(mTranslate.y < 0);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        float scale = getScale();
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Translation is added after scaling, so mTranslate stays in view pixels.
        mMatrix.postTranslate(mTranslate.x, mTranslate.y);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }
}
