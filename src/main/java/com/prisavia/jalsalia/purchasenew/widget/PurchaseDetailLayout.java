/*
 * Draws a moving copy of a view over this layout's children, flying it from a start view to a
 * target view. Call setView first: initData uses the views' window positions and sizes to compute
 * the start point, the curve's control offset and the target offset. start then records the time
 * and triggers drawing. Each dispatchDraw calls drawAnimationFrame, which has applyTransformation
 * draw the current frame and keeps invalidating until that reports completion. The copy grows in
 * at the start point, follows a curve while shrinking to 0.6, then shrinks to nothing at the
 * target. The listener is then notified and the drawing cache released.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;

@SuppressLint("HandlerLeak")
public class PurchaseDetailLayout extends RelativeLayout {

	/**
	 * 动画持续时间
	 */
	private final static long DURATION = 2200L;
	private final static int FINISH_TIME = 1;
	/**
	 * View宽度
	 */
	private int mViewWidht;
	/**
	 * View高度
	 */
	private int mViewHeight;
	/**
	 * 开始动画时间戳
	 */
	private long mBeginTime;
	/**
	 * Set by start and cleared on the finishing frame; while true, every dispatchDraw paints one
	 * more frame and invalidates again.
	 */
	private boolean mIsDraw = false;

	/**
	 * 被绘制移动的view
	 */
	private View mView;
	/**
	 * 刚开始的view
	 */
	private View mOriginalView;

	/**
	 * Top-left at which the copy is drawn so that its center sits on the start view's center; the
	 * fixed origin of all three phases.
	 */
	private float mCurrentX;
	private float mCurrentY;
	
	/**
	 * Offset from the copy's center to the target view's center, the end point of the phase-two
	 * curve.
	 */
	private float mXDelta;
	private float mYDelta;
	/**
	 * Curve control-point offset: 100 units right and 200 units up, scaled by screen density.
	 */
	float mXDeltaUp;
	float mYDeltaUp;
	/**
	 * 动画监听
	 */
	private CartAnimationlistener mCartAnimationlistener;
	
	private View mTargetView;
	private float mInterpolatedTime;
	
	// 第一段
	float mTimeInterval1 = 0.3f;
	/**
	 * Phase-local progress from remapTime; a value of exactly 1.0 moves applyTransformation on to
	 * the next phase.
	 */
	float t1;

	// 第二段
	float mTimeInterval2 = 0.6f;
	float t2;

	// 第三段
	float mTimeInterval3 = 0.9f;
	float t3;
	
	/**
	 * Last phase-two position and scale, kept in fields so that phase three shrinks the copy in
	 * place at the end of the curve.
	 */
	float translateX;
	float translateY;
	float sacleXY;
	float mOffsetY;
	float mScreenOffsetY;

	public PurchaseDetailLayout(Context context) {
		this(context, null);
	}
	
	public PurchaseDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**********************************************************************************************/
	public void setCartAnimationListener(CartAnimationlistener cartAnimationlistener){
		mCartAnimationlistener = cartAnimationlistener;
	}

	public void setView(View start,View end,View dragImageView, float offsetY,float screenOffsetY) {
		mOriginalView = start;
		mTargetView = end;
		this.mView = dragImageView;
		mOffsetY = offsetY;
		mScreenOffsetY = screenOffsetY;
		initData();
	}

	/**
	 * Both vertical positions subtract the status bar height, and the start also adds the two
	 * offsets passed to setView.
	 */
	private void initData() {
		int[] endLocation = new int[2];
		mTargetView.getLocationInWindow(endLocation);
		int[] statLocation = new int[2];
		mOriginalView.getLocationInWindow(statLocation);
		mViewWidht = mView.getWidth();
		mViewHeight = mView.getHeight();
		endLocation[1] = endLocation[1] - Configure.statusBarHeight;
		statLocation[1] = statLocation[1] - Configure.statusBarHeight + (int)mOffsetY + (int)mScreenOffsetY;
		// 第一段
		mCurrentX = statLocation[0] + mOriginalView.getWidth() / 2 - mViewWidht/2;
		mCurrentY = statLocation[1] + mOriginalView.getHeight() / 2 - mViewHeight/2;
		mXDeltaUp = 100 * BaseApplication.screenDensity;
		mYDeltaUp = -200 * BaseApplication.screenDensity; 
		
		// 第三段
		mXDelta = endLocation[0] + mTargetView.getWidth() / 2
				- (mCurrentX + mViewWidht/2);
		mYDelta = endLocation[1] + mTargetView.getHeight() / 2
				- (mCurrentY + mViewHeight/2);
	}

	

	public void start() {
		// Frame times are measured from this timestamp; the copy's drawing cache stays built until
		// end releases it.
		mBeginTime =  AnimationUtils.currentAnimationTimeMillis();
		mIsDraw = true;
		if (mView != null) {
			mView.setDrawingCacheEnabled(true);
			mView.buildDrawingCache();
		}
		invalidate();
	}

	private void end() {
		if (mView != null) {
			mView.setDrawingCacheEnabled(false);
			mView.destroyDrawingCache();
		}
	}
	
	private void drawAnimationFrame(Canvas canvas){
		if (mIsDraw) {
			boolean isFinish = applyTransformation(canvas);
			if(isFinish){
				mIsDraw = false;
				// Resetting the phases lets the next start begin again at phase one.
				t1 = 0;
				t2 = 0;
				t3 = 0;
				if(mCartAnimationlistener!=null){
					mCartAnimationlistener.onAnimatinFinish();
				}
				end();
			}
			// Still called on the finishing frame, so one more draw without the copy removes its
			// last frame.
			invalidate();
		}
	}
	
	public boolean applyTransformation(Canvas canvas) {
		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		// Overall progress over 2200 ms, clamped to 0..1. The phases span 0–0.3, 0.3–0.6 and
		// 0.6–0.9, so completion comes about 1980 ms after start.
		mInterpolatedTime = (float) (currentTime - mBeginTime)
				/ (float) DURATION;
		mInterpolatedTime = Math.max(0f, Math.min(mInterpolatedTime, 1f));
		// 第一段
		if(t1 != 1.0f){
			t1 = remapTime(0, mTimeInterval1, mInterpolatedTime);
			// Scale rises from 0, overshoots (t1=0.5 gives 1.125) and settles at 1.
			float sacle = lerp2(t1);
			float translateX = mCurrentX;
			float translateY = mCurrentY;
			drawView(canvas, translateX, translateY, sacle,sacle);
		}else{
			
			// 第三段
			if(t2 == 1.0f){
				t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
				// Shrinks from the scale left by the previous frame toward 0, reaching 0 when t3
				// is 1.
				sacleXY = lerp(sacleXY, 0.0f, t3);
				drawView(canvas, translateX, translateY,sacleXY,sacleXY);
			}else{
				// 第二段
				t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
				// Quadratic Bezier from the start through the raised control point; at t2=1 it
				// lands on the target center while the scale falls from 1 to 0.6.
				translateX = lerp3(t2, mCurrentX, mCurrentX + mXDeltaUp, mCurrentX + mXDelta);
				translateY = lerp3(t2, mCurrentY, mCurrentY + mYDeltaUp, mCurrentY + mYDelta);
				sacleXY = lerp(1.0f,0.6f, t2);
				drawView(canvas, translateX, translateY,sacleXY,sacleXY);
			}
		}
		boolean isFinish = t3 == 1.0f;
		return isFinish;
	}
	
	private void drawView(Canvas canvas,float translateX, float translateY,float sacleX,float sacleY){
		canvas.save();
		canvas.translate(translateX, translateY);
		// Translate moves to the top-left, then the scale pivots on the copy's own center so it
		// stays centered on the path.
		canvas.scale(sacleX,sacleY ,mViewWidht/2,mViewHeight/2);
		mView.draw(canvas);
		canvas.restore();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the copy is painted over them.
		super.dispatchDraw(canvas);
		drawAnimationFrame(canvas);
	}
	
	public static float quadraticEaseOut(float start, float end, float t) {
		// Eases out: at t=0.5 it has covered 75% of the range.
		return start + (end - start) * (1 - (1 - t) * (1 - t));
	}
	
	public float lerp(float startValue, float endValue, float fraction) {
		return startValue + fraction * (endValue - startValue);
	}
	
	public float remapTime(float start, float end, float t) {
		// Maps t within [start,end] to 0..1; for example start 0.3, end 0.6 and t 0.45 give 0.5.
		return t <= start ? 0.0f : (t >= end ? 1.0f : (t - start) / (end - start));
	}
	
	public float lerp2(float t) {
		float f = t - 1.0f;
		return f * f * (3.0f * f + 2.0f) + 1.0f;
	}
	
	private long lerp3(float t, float p0, float p1, float p2) {
		// 使用公式B(t) =(1-t)*(1-t)*P0+2*t*(1-t)*P1+t*t*P2,0<=t<=1
		return Math
				.round(Math.pow(1 - t, 2) * p0 + 2 * (1 - t) * t * p1
						+ Math.pow(t, 2) * p2);
	}

}
