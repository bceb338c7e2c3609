/*
 * Plays a three-phase flight of a view snapshot over 2000 ms. It pops in with an overshoot until
 * 0.3, moves along a curve while scaling from 1 to 0.6 until 0.6, and shrinks to zero in place
 * until 0.9, after which the listener is called. The setup order matches the detail variant:
 * setCoordDelta once the view has a size, an animation layout, then start, with the hosting layout
 * calling isDrawingAnimation on each frame. Unlike the detail variant, the move positions are
 * absolute rather than offsets from the start point.
 */
package com.prisavia.jalsalia.ui.widget.cartanimation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ProductListCartAnimation implements IFloatCartAnimation {

    private static final int FINISH_TIME = 1;
    /**
     * Phase edges 0.3, 0.6 and 0.9 fall at 600, 1200 and 1800 ms, so completion comes at 1800 ms.
     */
    private static final long DURATION = 2000;

    private float mXDelta;
    private float mYDelta;
    /** 动画第二阶段 x 轴的偏移量 **/
    float mXDeltaUp;

    /** 动画第二阶段 y 轴的偏移量 **/
    float mYDeltaUp;
    /** 动画开始时间 */
    private long mBeginTime;
    private float mInterpolatedTime;
    /** 开始执行动画 标识 */
    private boolean mIsDraw = false;

    private Bitmap mViewBitmap;
    View animationLayout;
    private int mViewWidth;
    private int mViewHeight;

    private View mView;
    private Activity mContext;

    /** 动画起点坐标 （单位像素） */
    private float mCurrentX, mCurrentY;
    private FloatCartAnimationListener mCartAnimationlistener;

    public ProductListCartAnimation(View animationView, FloatCartAnimationListener cartAnimationlistener,Activity c) {
        super();
        this.mView = animationView;
        this.mCartAnimationlistener = cartAnimationlistener;
        this.mContext = c;

    }

    @Override
    public void start() {
        mBeginTime = AnimationUtils.currentAnimationTimeMillis();
        mIsDraw = true;
        if (mView != null) {
            mView.setDrawingCacheEnabled(true);
            mView.buildDrawingCache();
            mViewBitmap = mView.getDrawingCache();
        }
        animationLayout.invalidate();
    }

    @Override
    public void setCoordDelta(float x, float y, float xDelta, float yDelta) {

        this.mCurrentX = x;
        this.mCurrentY = y;
        this.mXDelta = xDelta;
        this.mYDelta = yDelta;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenDensity = dm.density;

        // Offsets are in dp scaled to pixels: at density 2, the curve's control point sits 160 px
        // left of and 300 px above the start.
        mXDeltaUp = -80 * screenDensity;
        mYDeltaUp = -150 * screenDensity;

        mViewWidth = mView.getWidth();
        mViewHeight = mView.getHeight();

    }

    @Override
    public void stopAllShow() {

    }

    @Override
    public void close() {

    }

    @Override
    public void setAnimationLayout(View animationLayout) {

        this.animationLayout = animationLayout;

    }

    private void end() {
        if (mView != null) {
            mView.setDrawingCacheEnabled(false);
            mView.destroyDrawingCache();
            mViewBitmap = null;
        }
        // The Activity is dropped once a run ends; within this class only setCoordDelta uses it.
        if (mContext != null)
        {
            mContext = null;
        }

    }

    @Override
    public boolean isDrawingAnimation(Canvas canvas) {
        boolean isFinish = false;
        if (mIsDraw) {
            isFinish = applyTransformation(canvas);
            if (isFinish) {
                mIsDraw = false;
                t3 = 0;
                t2 = 0;
                t1 = 0;
                // Here the listener runs before end(), so the drawing cache still exists while the
                // caller's callback and the overlay removal happen.
                if(mCartAnimationlistener != null){
                    mCartAnimationlistener.onAnimationFinish();
                }
                end();
               
            }
            animationLayout.invalidate();
        }
        return isFinish;
    }

    float t1;
    float t2;
    float t3;

    float translateX;
    float translateY;

    float sacleXY;
    float mTimeInterval1 = 0.3f;
    float mTimeInterval2 = 0.6f;
    float mTimeInterval3 = 0.9f;

    public boolean applyTransformation(Canvas canvas) {
        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        mInterpolatedTime = ((float) (currentTimeMillis - mBeginTime)) / DURATION;
        mInterpolatedTime = Math.max(0f, Math.min(mInterpolatedTime, 1f));
        // Phase selection mirrors the detail variant: t1, then t2, must each reach exactly 1
        // before the next phase runs.
        if (t1 != 1) {
            t1 = remapTime(0, mTimeInterval1, mInterpolatedTime);
            float sacle = lerp2(t1);
            drawView(canvas, mCurrentX, mCurrentY, sacle, sacle);
        }
        else {
            if (t2 == 1) {
                t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
                // Scale blends from its previous frame value, compounding the shrink, and reaches
                // 0 when t3 hits 1; the position stays at the move's last point.
                sacleXY = lerp(sacleXY, 0, t3);
                drawView(canvas, translateX , translateY , sacleXY, sacleXY);

            }
            else {
                t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
                // Quadratic Bezier from the start through the raised control point to start+delta;
                // at t2=0.5, x is 0.25·start + 0.5·control + 0.25·end.
                translateX = lerp3(t2, mCurrentX, mCurrentX + mXDeltaUp, mCurrentX + mXDelta);
                translateY = lerp3(t2, mCurrentY, mCurrentY + mYDeltaUp, mCurrentY + mYDelta);
                sacleXY = lerp(1f, 0.6f, t2);
                drawView(canvas, translateX , translateY , sacleXY, sacleXY);
            }
        }

        return t3 == 1 ? true : false;
    }

    private void drawView(Canvas canvas, float translateX, float translateY, float sacleX, float sacleY) {
        canvas.save();
        canvas.translate(translateX-50, translateY );
        canvas.scale(sacleX, sacleY, mViewWidth / 2+50, mViewHeight / 2+50);
        if (mViewBitmap != null) {
            canvas.drawBitmap(mViewBitmap, 0, 0, null);
        }
        else {
            mView.draw(canvas);
        }
        canvas.restore();
    }

    public static float quadraticEaseOut(float a, float b, float t) {
        return -(b - a) * t * (t - 2) + a;
    }

    public float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Clamped remap as in the detail variant; e.g. 0.45 over 0.3..0.6 gives 0.5.
     */
    public float remapTime(float t1, float t2, float t) {
        if (t <= t1)
            return 0f;
        else if (t >= t2)
            return 1f;
        else
            return ((t - t1) / (t2 - t1));
    }

    /**
     * Back ease-out from 0 to 1 that rises above 1 midway (1.125 at t=0.5).
     */
    public float lerp2(float t) {
        final float s = 2f;
        final float p = (t - 1) * (t - 1) * ((s + 1) * (t - 1) + s) + 1;
        return p;
    }

    /** 二次贝塞尔插值 */
    private long lerp3(float interpolatedTime, float startX, float controlX, float endX) {
        // Rounded to a whole pixel, so positions move in integer steps.
        return Math.round(Math.pow(1 - interpolatedTime, 2) * startX + 2 * (1 - interpolatedTime) * interpolatedTime * controlX
                + Math.pow(interpolatedTime, 2) * endX);
    }

}
