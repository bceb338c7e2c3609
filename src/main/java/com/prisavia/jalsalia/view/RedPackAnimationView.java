/*
 * Shows a dimmed overlay with a red-pack view, two texts and a close button, then closes it either
 * at once or with a fly-away animation, and finishes the host activity. setParams must run before
 * closing, because close and the animation use the activity and the destination. init shows the
 * overlay and schedules a close after 4 seconds. A click, a back press or the timer leads to
 * close, which cancels the timer. Depending on the flag given to init, close either finishes the
 * activity directly or first animates the pack toward the destination.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AnimationActivity;

public class RedPackAnimationView extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {
	private AnimationActivity animationActivity;
	/**
	 * Window coordinates (x, y) that the red pack's center travels to; start reads both entries,
	 * so setParams must supply at least two.
	 */
	private int[] destination;
	
	private View redPack;
	private View textView1;
	private View textView2;
	private View closeView;
	/**
	 * Chooses in close between finishing at once and playing the fly-away animation first.
	 */
	private boolean doAnimation;
	
	public RedPackAnimationView(Context context) {
		super(context);
	}


	public RedPackAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RedPackAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		redPack = findViewById(R.id.red_pack);
		textView1 = findViewById(R.id.red_pack_text_1);
		textView2 = findViewById(R.id.red_pack_text_2);
		closeView = findViewById(R.id.red_pack_close);
		// The close view is used without a null check, so the inflated layout must contain every
		// one of these ids.
		closeView.setOnClickListener(this);
	}
	
	/**
	 * Posted by init with a 4000 ms delay so the overlay closes on its own if nothing is tapped.
	 */
	private Runnable closeCallback = new Runnable() {
		@Override
		public void run() {
			close();
		}
	};
	
	public void start() {
		// Drops the dim background and hides the chrome so only the red pack is visible while it
		// moves.
		setBackgroundColor(Color.TRANSPARENT);
		textView1.setVisibility(View.INVISIBLE);
		textView2.setVisibility(View.INVISIBLE);
		closeView.setVisibility(View.INVISIBLE);
		
		int[] xy = new int[2];
		// Converts the pack's window position to its center. For example, a pack at (100, 200)
		// sized 80x60 has center (140, 230); with destination (500, 50) the deltas are 360 and
		// -180.
		redPack.getLocationInWindow(xy);
		xy[0] += redPack.getWidth() / 2;
		xy[1] += redPack.getHeight() / 2;
		
		int deltaX = destination[0] - xy[0];
		int deltaY = destination[1] - xy[1];
		
		// Passing false lets each child keep its own interpolator. X moves linearly while Y
		// accelerates, so the pack follows a curve rather than a straight line.
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, deltaX, 0, 0);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, deltaY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator(0.9f));
		// Rotation and scale pivot on the pack's own center, so it spins and shrinks in place
		// while it travels.
		RotateAnimation rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new AccelerateInterpolator(0.9f));
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.3f, 1, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
		set.addAnimation(rotateAnimation);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY);
		set.addAnimation(alphaAnimation);
		// The set's duration overrides every child, so all five effects run together over one
		// second.
		set.setDuration(1000);
		// Keeps the final faded, shrunken state visible until the activity finishes, so the pack
		// does not jump back.
		set.setFillAfter(true);
		set.setAnimationListener(this);
		redPack.startAnimation(set);
	}
	
	@Override
	public void onClick(View v) {
		close();
	}
	
	private void close() {
		// Cancels the pending auto-close so that a tap followed by the timer does not run close
		// twice.
		removeCallbacks(closeCallback);
		if (!doAnimation) {
			// The listener method is called directly to finish without animating; it ignores its
			// argument, so null is accepted.
			onAnimationEnd(null);
		} else {
			start();
		}
	}

	public void onBackPressed() {
		close();
	}
	
	public void setParams(AnimationActivity animationActivity, int[] destination) {
		this.animationActivity = animationActivity;
		this.destination = destination;
	}
	
	public void init(boolean doAimation) {
		// Semi-transparent black dim behind the pack.
		setBackgroundColor(0x99000000);
		textView1.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.VISIBLE);
		closeView.setVisibility(View.VISIBLE);
		doAnimation = doAimation;
		postDelayed(closeCallback, 4000);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animationActivity.finish();
		// Zero animation resources suppress the window exit transition, so the activity disappears
		// without a second animation.
		animationActivity.overridePendingTransition(0, 0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
