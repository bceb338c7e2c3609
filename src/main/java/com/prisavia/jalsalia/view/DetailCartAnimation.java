/*
 * Draws a snapshot of one view onto another view's canvas as a three-phase "fly to cart"
 * animation: a pop-in that overshoots, an eased move by a given delta while shrinking to 20%, then
 * a shrink to nothing at the end point. Callers set the start point and delta with setCoordDelta,
 * then call start. After that, each call to isDrawingAnimation with the layout's canvas draws one
 * frame and invalidates the layout, which asks for the next frame. When the last phase completes,
 * the drawing cache is released and the listener is notified. close recycles the snapshot and
 * drops the view and listener.
 */
package com.prisavia.jalsalia.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prisavia.jalsalia.view.interfaces.CartAnimation;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;

public class DetailCartAnimation implements CartAnimation {
	private boolean mIsDraw = false;
	private final static long DURATION = 2500;

	/**
	 * These keep the phase-two offset and scale across frames, so phase three shrinks in place
	 * from where the move ended.
	 */
	float translateX;
	float translateY;
	float sacleXY;

	private static final int FINISH_TIME = 1;
	private float mXDelta;
	private float mYDelta;
	private float mCurrentY;
	private float mCurrentX;
	private float mInterpolatedTime;
	private long mBeginTime;

	/**
	 * Progress of each phase, from 0 to 1. A phase is left only when its value reaches exactly 1.
	 * All three are reset to 0 on finish or stop so the object can be started again.
	 */
	float t1, t2, t3;


	/**
	 * Phase bounds as fractions of DURATION: 0–750 ms pop-in, 750–1250 ms move, 1250–1750 ms
	 * shrink, so the animation ends at 1750 ms.
	 */
	float mTimeInterval1 = 0.3f;
	float mTimeInterval2 = 0.5f;
	float mTimeInterval3 = 0.7f;

	private View mView;
	private int mViewWidht, mViewHeight;
	private CartAnimationlistener mCartAnimationlistener;
	private Bitmap mViewBitmap = null;
	View animationLayout;

	public DetailCartAnimation(View mAnimationView, View animationLayout, CartAnimationlistener cartAnimationListener) {
		mCartAnimationlistener = cartAnimationListener;
		this.animationLayout = animationLayout;
		mView = mAnimationView;
	}

	public DetailCartAnimation(View mAnimationView, CartAnimationlistener cartAnimationListener) {
		mCartAnimationlistener = cartAnimationListener;
		mView = mAnimationView;

	}

	/**
	 * Width and height are read here, so the view must already be laid out; they set the scale
	 * pivot in drawView.
	 */
	public void setCoordDelta(float currentX, float currentY, float xDelta,
							  float yDelta) {
		mCurrentX = currentX;
		mCurrentY = currentY;
		mXDelta = xDelta;
		mYDelta = yDelta;
		mViewWidht = mView.getWidth();
		mViewHeight = mView.getHeight();
	}

	/**
	 * Caches the view as a bitmap so frames draw the snapshot. animationLayout must be non-null,
	 * and the two-argument constructor leaves it unset.
	 */
	public void start() {
		mBeginTime = AnimationUtils.currentAnimationTimeMillis();
		mIsDraw = true;
		if(null != mView){
			mView.setDrawingCacheEnabled(true);
			mView.buildDrawingCache();
			mViewBitmap = mView.getDrawingCache();
		}
		animationLayout.invalidate();
	}

	private void end() {
		if(null != mView){
			mView.setDrawingCacheEnabled(false);
			mView.destroyDrawingCache();
			mViewBitmap = null;
		}
	}

	/**
	 * Returns true only on the frame where phase three completes, and cleans up on that frame.
	 * Each call made while running invalidates the layout.
	 */
	public boolean isDrawingAnimation(Canvas canvas) {
		boolean isFinish = false;
		if (mIsDraw) {
			isFinish = applyTransformation(canvas);
			if (isFinish) {
				t1 = t2 = t3 = 0f;
				mIsDraw = false;
				end(); 
				onFinish();
			}
			animationLayout.invalidate();
		}
		return isFinish;
	}

	/**
	 * Aborts at any point, with the same cleanup and listener callback as a normal finish.
	 */
	public void stopAllShow() {
		t1 = t2 = t3 = 0f;
		mIsDraw = false;
		end(); 
		if (mCartAnimationlistener != null) {
			mCartAnimationlistener.onAnimatinFinish();
		}
		animationLayout.invalidate();
	}

	protected void onFinish() {
		if (mCartAnimationlistener != null) {
			mCartAnimationlistener.onAnimatinFinish();
		}
	}

	protected boolean applyTransformation(Canvas canvas) {
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// Elapsed fraction clamped to 0..1; for example, 1000 ms gives 0.4.
		mInterpolatedTime = (currentTime - mBeginTime) / (float) DURATION;
		mInterpolatedTime = Math.max(0, Math.min(mInterpolatedTime, 1));
		

		if(t1 != 1){
			t1 = remapTime(0f, mTimeInterval1, mInterpolatedTime);
			float sacle = lerp2(t1);
			drawView(canvas, mCurrentX, mCurrentY, sacle, sacle);
		}else{
			
			if(t2 == 1){
				t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
				// Each frame moves the previous frame's scale the fraction t3 toward zero,
				// compounding from 0.2 until t3 hits 1 and the scale becomes 0.
				sacleXY = lerp(sacleXY, 0f, t3);
				drawView(canvas, mCurrentX + translateX, mCurrentY + translateY, sacleXY, sacleXY);
			}else{
				t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
				// Ease-out: at t2 = 0.5 the view has covered 0.75 of the delta.
				translateX = quadraticEaseOut(0f, mXDelta, t2);
				translateY = quadraticEaseOut(0f, mYDelta, t2);
				sacleXY = lerp(1f, 0.2f, t2);
				drawView(canvas, mCurrentX + translateX, mCurrentY + translateY, sacleXY, sacleXY);
			}
		}

		
		if(t3 == 1){
			return true;
		}else{
			return false;
		}
	}

	private void drawView(Canvas canvas, float curx, float cury, float cx, float cy){
		canvas.save();
		canvas.translate(curx, cury);
		// Pivot is the view's centre, computed with integer division.
		canvas.scale(cx, cy, mViewWidht / 2, mViewHeight / 2);
		if(null != mViewBitmap){
			canvas.drawBitmap(mViewBitmap, 0, 0, null);
		}else{
			mView.draw(canvas);
		}
		canvas.restore();
	}

	public void setAnimationLayout(View mAnimationLayout) {
		this.animationLayout = mAnimationLayout;
	}

	public static float quadraticEaseOut(float start, float end, float percentage) {
		return (1.0f - (1.0f - percentage) * (1.0f - percentage)) * (end - start) + start;
	}
	public float lerp(float a, float b, float t) { return (b - a) * t + a; }

	/**
	 * Re-maps a number from the range [start, stop] to [0, 1], clamping values outside the range.
	 * @param start the lower bound of the value's current range
	 * @param stop the upper bound of the value's current range
	 * @param value the value to be mapped
	 */
	public float remapTime(float start, float stop, float value) {
		if(value <= start)return 0;
		else if(value >= stop)return 1;
		// Example: start 0.3, stop 0.5, value 0.4 gives 0.5.
		return (value-start)/(stop-start);
	}

	// Ease-out curve from 0 to 1 that overshoots past 1 before settling.
	public float lerp2(float t) {
		// Traced values: t = 0 gives 0, t = 0.5 gives 1.125, and t = 1 gives 1.
		float _x_ = t-1.0f;
		return ((_x_*_x_)*(3.0f*_x_+2.0f))+1.0f;
	}

	public void close() {
		if(null != mViewBitmap){
			mViewBitmap.recycle();
			mViewBitmap = null;
		}
		mView = null;
		mCartAnimationlistener = null;
	}


}
