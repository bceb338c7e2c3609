/*
 * Draws a snapshot of a view on an overlay canvas in three timed phases. First it pops in with an
 * overshooting scale, then it moves toward a target while shrinking to 0.2, and then it shrinks to
 * nothing in place. Callers supply the layout (via the constructor or setAnimationLayout), call
 * setCoordDelta once the view has a size, and then call start; the hosting layout calls
 * isDrawingAnimation on every draw. Each frame reads the elapsed time, advances the phase
 * fractions t1, t2 and t3 in turn, and re-invalidates the layout until t3 reaches 1, when the
 * cache is released and the listener is told.
 */
package com.prisavia.jalsalia.ui.widget.cartanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;

public class DetailCartAnimation implements IFloatCartAnimation {

    private static final int FINISH_TIME = 1;
    /**
     * Elapsed time is divided by this, so the phase edges 0.3, 0.5 and 0.7 fall at 750, 1250 and
     * 1750 ms; the animation finishes at 1750 ms, before the full 2500.
     */
    private static final long DURATION = 2500;
    private FloatCartAnimationListener mCartAnimationlistener;
    /** 动画起点坐标 （单位像素） */
    private float mCurrentX, mCurrentY;
    /** 终点相对起点的xy差值 （单位像素） */
    private float mXDelta, mYDelta;
    private Bitmap mViewBitmap;
    /** 动画开始时间 */
    private long mBeginTime;
    private float mInterpolatedTime;
    /** 开始执行动画 标识 */
    private boolean mIsDraw = false;
    // animation layouts
    View animationLayout;
    private int mViewWidht;
    private int mViewHeight;

    private View mView;

    public DetailCartAnimation(View mAnimationView, View animationLayout, FloatCartAnimationListener cartAnimationlistener) {
        super();
        this.mCartAnimationlistener = cartAnimationlistener;
        this.animationLayout = animationLayout;
        this.mView = mAnimationView;
    }

    public DetailCartAnimation(View mAnimationView, FloatCartAnimationListener cartAnimationlistener) {
        super();
        this.mCartAnimationlistener = cartAnimationlistener;
        this.mView = mAnimationView;
    }

    @Override
    public void setCoordDelta(float x, float y, float xDelta, float yDelta) {
        this.mCurrentX = x;
        this.mCurrentY = y;
        this.mXDelta = xDelta;
        this.mYDelta = yDelta;
        // Sizes are read here, so the view needs its measured size before this call; they set the
        // pivot that drawView scales about.
        mViewWidht = mView.getWidth();
        mViewHeight = mView.getHeight();

    }

    @Override
    public void start() {
        mBeginTime = AnimationUtils.currentAnimationTimeMillis();
        mIsDraw = true;
        if (mView != null) {
            // Snapshots the view into a bitmap once, so each frame draws that bitmap instead of
            // re-rendering the view.
            mView.setDrawingCacheEnabled(true);
            mView.buildDrawingCache();
            mViewBitmap = mView.getDrawingCache();
        }
        animationLayout.invalidate();

    }

    private void end() {
        if (mView != null) {
            mView.setDrawingCacheEnabled(false);
            mView.destroyDrawingCache();
            mViewBitmap = null;
        }
    }

    @Override
    public boolean isDrawingAnimation(Canvas canvas) {
        boolean isFinish = false;
        if (mIsDraw) {
            isFinish = applyTransformation(canvas);
            if(isFinish)
            {
                // Resetting the phase fractions lets the same instance run again; if t1 stayed 1,
                // a restart would skip the pop-in.
                t2 = t3 = t1 = 0;
                mIsDraw = false;
                end();
                onFinish();
            }
             
            animationLayout.invalidate();
        }
        return isFinish;
    }

    @Override
    public void stopAllShow() {
        t2 = t3 = t1 = 0;
        mIsDraw = false;
        end();
        if (mCartAnimationlistener != null) {
            mCartAnimationlistener.onAnimationFinish();
        }
        animationLayout.invalidate();

    }

    protected void onFinish() {
        if (mCartAnimationlistener != null) {
            mCartAnimationlistener.onAnimationFinish();
        }
    }

    float t1;
    float t2;
    float t3;

    float translateX;
    float translateY;

    float sacleXY;
    float mTimeInterval1 = 0.3f;
    float mTimeInterval2 = 0.5f;
    float mTimeInterval3 = 0.7f;

    protected boolean applyTransformation(Canvas canvas) {

        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        mInterpolatedTime = ((float) (currentTimeMillis - mBeginTime)) / DURATION;
        mInterpolatedTime = Math.max(0f, Math.min(mInterpolatedTime, 1f));
        // Phases are chosen from the previous fractions: only the pop-in runs until t1 is exactly
        // 1 (remapTime returns 1f once time passes 0.3), and the frame that reaches 1 still draws
        // phase one at scale 1.
        if (t1 != 1) {
            t1 = remapTime(0, mTimeInterval1, mInterpolatedTime);
            float sacle = lerp2(t1);
            drawView(canvas, mCurrentX, mCurrentY, sacle, sacle);
        }
        else {
            if (t2 == 1) {
                t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
                // Blends from the previous frame's scale rather than from 0.2, so the shrink
                // compounds frame by frame; it still reaches 0 when t3 reaches 1.
                sacleXY = lerp(sacleXY, 0, t3);
                drawView(canvas, mCurrentX+translateX, mCurrentY+translateY, sacleXY, sacleXY);

            }
            else {
                t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
                // Offsets ease out from 0 to the full delta and are added to the start point, so
                // the last phase shrinks where the move ended.
                translateX = quadraticEaseOut(0, mXDelta, t2);
                translateY = quadraticEaseOut(0, mYDelta, t2);
                sacleXY = lerp(1f, 0.2f, t2);
                drawView(canvas, mCurrentX+translateX, mCurrentY+translateY, sacleXY, sacleXY);

            }
        }
        return  t3 == 1;
    }

    private void drawView(Canvas canvas, float translateX, float translateY, float sacleX, float sacleY) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(sacleX, sacleY, mViewWidht / 2, mViewHeight / 2);
        if (mViewBitmap != null) {
            canvas.drawBitmap(mViewBitmap, 0, 0, null);
        }
        else {
            mView.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setAnimationLayout(View animationLayout) {
        this.animationLayout = animationLayout;
    }

    public static float quadraticEaseOut(float a, float b, float t) {
        return -(b - a) * t * (t - 2) + a;
    }

    public float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Maps t inside [t1, t2] to 0..1 and clamps outside that range; e.g. t=0.4 over 0.3..0.5 gives
     * 0.5.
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
     * Back ease-out: 0 at t=0 and 1 at t=1, rising above 1 in between (t=0.5 gives 1.125).
     */
    public float lerp2(float t) {
        final float s = 2f;
        final float p = (t - 1) * (t - 1) * ((s + 1) * (t - 1) + s) + 1;
        return p;
    }

    @Override
    public void close()
    {
        if (mViewBitmap != null) {

            mViewBitmap.recycle();
            mViewBitmap = null;

        }

        mView = null;
        mCartAnimationlistener = null;
    }
}
