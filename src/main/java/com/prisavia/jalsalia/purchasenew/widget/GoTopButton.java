/*
 * Provides a 40dp back-to-top button pinned to the bottom-right of its parent and placed just off
 * the bottom edge. show and hide slide it in and out with 200ms translationY animations, and
 * isShowing makes repeated calls do nothing. Every press records an event through CpEvent.trig
 * before normal click handling.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nineoldandroids.animation.ObjectAnimator;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.viplog.CpEvent;

public class GoTopButton extends ImageButton {

	private static final String TAG = GoTopButton.class.getSimpleName();
	private int mWidth;
	private int mHeight;
	private int mMarginRight;
	private int mMarginBottom;
	/**
	 * Guards show and hide so each runs only when the state actually changes.
	 */
	private boolean isShowing = false;

	public GoTopButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GoTopButton(Context context){
		this(context, null);
	}

	public GoTopButton(Context context, AttributeSet attrs){
		 this(context, attrs, 0);
	}

	/**
	 * Converts the fixed dp sizes and margins to pixels once, for use by onDraw and show.
	 */
	private void init(Context context){
		mWidth = Utils.dip2px(context, 40);
		mHeight = Utils.dip2px(context, 40);
		mMarginRight = Utils.dip2px(context, 10);
		mMarginBottom = Utils.dip2px(context, 10);
	}

	/**
	 * The button is disabled before it slides back to translationY 0, which is its resting place
	 * below the parent's bottom edge.
	 */
	public void hide(){
		if(isShowing){
			setEnabled(false);
			ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(this, "translationY", 0);
			hideAnimation.setDuration(200);
			hideAnimation.setInterpolator(new AccelerateInterpolator());
			hideAnimation.start();
			isShowing = false;
		}
	}
	
	public void show(){
		if(!isShowing){
			if(getVisibility() != VISIBLE){
				setVisibility(VISIBLE);
			}
			setEnabled(true);
			// With 40dp height and 10dp margins, the button rests with bottom margin -50dp and is
			// lifted by 60dp, leaving its bottom edge 10dp above the parent's bottom.
			ObjectAnimator showAnimation = ObjectAnimator.ofFloat(this, "translationY", -mMarginBottom * 2 - mHeight);
			showAnimation.setDuration(200);
			showAnimation.setInterpolator(new DecelerateInterpolator());
			showAnimation.start();
			isShowing = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Placed just below the bottom edge so show() can slide it into view
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.RIGHT | Gravity.BOTTOM);
		// A negative bottom margin of one margin plus the button height puts the top edge one
		// margin below the parent's bottom.
		lp.rightMargin = mMarginRight;
		lp.bottomMargin = -mMarginBottom - mHeight;
		setLayoutParams(lp);
		setBackgroundResource(R.drawable.go_top_selector);
		super.onDraw(canvas);
	}
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fires once per press on ACTION_DOWN; the event still goes to the superclass, so clicks
		// behave as usual.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			CpEvent.trig("active_weipintuan_back_to_top");
		}
		
		return super.onTouchEvent(event);
	}

	/**
	 * Replaces the superclass's measured size with the values from measureWidth and measureHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Under AT_MOST this returns the current width, which is 0 before the first layout. Under
	 * EXACTLY it returns the spec size, and under UNSPECIFIED it returns 0.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = getWidth();
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * Uses the same rules as measureWidth, applied to the height spec.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = getHeight();
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

}
