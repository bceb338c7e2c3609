/*
 * Draws a snapshot of a view onto a host layout's canvas over 2000 ms in three timed phases. From
 * 0 to 0.3 it pops in at the start point. From 0.3 to 0.6 it travels a curved path to the target
 * while shrinking from 1 to 0.6. From 0.6 to 0.9 it shrinks to nothing at the target. Call
 * setCoordDelta and setAnimationLayout before start. The host then calls isDrawingAnimation on
 * each draw, which keeps invalidating the layout until the last phase ends, then notifies the
 * listener and frees the snapshot.
 */
package com.prisavia.jalsalia.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.view.interfaces.CartAnimation;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;

public class BeautyCartAnimation implements CartAnimation {
	private Bitmap mViewBitmap;
	private boolean mIsDraw = false;
	private static final int FINISH_TIME = 1;
	private long mBeginTime;
	private float mCurrentX;
	private float mCurrentY;
	private float mXDelta;
	private float mYDelta;
	private int mViewWidth;
	private int mViewHeight;
	private float mInterpolatedTime;

	float t1;
	float t2;
	float t3;
	float translateX;
	float translateY;
	float sacleXY;

	private View mView;

	private CartAnimationlistener mCartAnimationlistener;

	private static final long DURATION = 2000;

	public BeautyCartAnimation(View animationView,
			CartAnimationlistener cartAnimationlistener) {
		this.mView = animationView;
		mCartAnimationlistener = cartAnimationlistener;
	}

	/**
	 * 开始动画
	 */
	public void start() {
		mBeginTime = AnimationUtils.currentAnimationTimeMillis();
		mIsDraw = true;
		if (mView != null) {
			mView.setDrawingCacheEnabled(true);
			mView.buildDrawingCache();
			mViewBitmap = mView.getDrawingCache();
		}
		// animationLayout must already be set, since it is dereferenced here to request the first
		// frame.
		animationLayout.invalidate();
	}

	public void setCoordDelta(float currentX, float currentY, float xDelta,
			float yDelta) {
		mCurrentX = currentX;
		mCurrentY = currentY;
		mXDelta = xDelta;
		mYDelta = yDelta;
		// Control-point offsets scaled from dp to pixels. Being negative, they bend the path up
		// and left of a straight line between start and target.
		mXDeltaUp = -80 * BaseApplication.screenDensity;
		mYDeltaUp = -150 * BaseApplication.screenDensity;

		// mView is read here without a null check, so a view is required before this call.
		mViewWidth = mView.getWidth();
		mViewHeight = mView.getHeight();

	}

	public void stopAllShow() {
	}

	public void close() {
	}

	View animationLayout;

	/**
	 * 设置动画所在Layout
	 * 
	 * @param animationLayout
	 */
	public void setAnimationLayout(View animationLayout) {
		this.animationLayout = animationLayout;
	}

	private void end() {
		if (mView != null) {
			mView.setDrawingCacheEnabled(false);
			mView.destroyDrawingCache();
			mViewBitmap = null;
		}
	}

	/**
	 * 绘制动画
	 * 
	 * @param canvas
	 * @return 动画是否执行完成，true：动画完成，false：动画未完成
	 */
	public boolean isDrawingAnimation(Canvas canvas) {
		boolean isFinish = false;
		if (mIsDraw) {
			isFinish = applyTransformation(canvas);
			if (isFinish) {
				mIsDraw = false;
				// Resetting the phase fractions lets a later start begin again in the pop-in
				// phase.
				t3 = 0;
				t2 = 0;
				t1 = 0;
				if (mCartAnimationlistener != null) {
					mCartAnimationlistener.onAnimatinFinish();
				}
				end();
			}
			animationLayout.invalidate();
		}
		return isFinish;
	}

	public boolean applyTransformation(Canvas canvas) {
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// Elapsed fraction of DURATION, clamped to 0..1; for example, 900 ms gives 0.45.
		mInterpolatedTime = ((float) (currentTime - mBeginTime)) / DURATION;
		mInterpolatedTime = Math.max(0f, Math.min(mInterpolatedTime, 1f));

		// Phases advance only when a fraction reaches exactly 1.0, which remapTime returns once
		// the time passes that phase's end.
		if (t1 != 1.0f) {
			t1 = remapTime(0.0f, mTimeInterval1, mInterpolatedTime);
			float sacle = lerp2(t1);
			drawView(canvas, mCurrentX, mCurrentY, sacle, sacle);
		} else if (t2 == 1.0f) {
			t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
			// Each frame moves the scale a fraction t3 of the way from its current value toward 0,
			// so it compounds and reaches 0 when t3 is 1.
			sacleXY = lerp(sacleXY, 0, t3);
			drawView(canvas, translateX, translateY, sacleXY, sacleXY);
		} else {
			t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
			translateX = lerp3(t2, mCurrentX, mCurrentX + mXDeltaUp,
					mCurrentX + mXDelta);
			translateY = lerp3(t2, mCurrentY, mCurrentY + mYDeltaUp,
					mCurrentY + mYDelta);
			sacleXY = lerp(1.0f, 0.6f, t2);
			drawView(canvas, translateX, translateY, sacleXY, sacleXY);
		}
		if (t3 == 1.0f) {
			return true;
		}
		return false;
	}

	private void drawView(Canvas canvas, float translateX, float translateY,
			float sacleX, float sacleY) {
		canvas.save();
		canvas.translate(translateX, translateY);
		// Scales about the view's centre so it shrinks in place rather than toward its top-left
		// corner.
		canvas.scale(sacleX, sacleY, mViewWidth / 2, mViewHeight / 2);

		if (mViewBitmap != null) {
			canvas.drawBitmap(mViewBitmap, 0, 0, null);
		} else {
			mView.draw(canvas);
		}

		canvas.restore();
	}

	public static float quadraticEaseOut(float start, float end, float time) {
		return -(end - start) * time * (time - 2) + start;
	}

	/**
	 * Linear interpolation between {@code a} and {@code b} by the fraction
	 * {@code t}.
	 */
	public float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	float mTimeInterval1 = 0.3f;
	float mTimeInterval2 = 0.6f;
	float mTimeInterval3 = 0.9f;

	float mXDeltaUp;
	float mYDeltaUp;

	/**
	 * Maps time linearly onto 0..1 inside [tMin, tMax]; for example, 0.3, 0.6 and 0.45 give 0.5.
	 */
	public float remapTime(float tMin, float tMax, float time) {
		if (time <= tMin) {
			return 0;
		} else if (time >= tMax) {
			return 1;
		}
		return (time - tMin) / (tMax - tMin);
	}

	/**
	 * Ease curve giving 0 at t=0, 1.125 at t=0.5 and 1 at t=1, so the view overshoots full size
	 * and settles back.
	 */
	public float lerp2(float t) {
		return (t - 1) * (t - 1) * (3 * (t - 1) + 2) + 1;
	}

	/**
	 * Quadratic Bezier through p0, control p1 and p2, rounded to whole pixels; at t=0.5 it yields
	 * 0.25*p0 + 0.5*p1 + 0.25*p2.
	 */
	private long lerp3(float t, float p0, float p1, float p2) {
		return Math.round(Math.pow(1f - t, 2) * p0 + 2 * (1f - t) * t * p1
				+ Math.pow(t, 2) * p2);
	}

}
