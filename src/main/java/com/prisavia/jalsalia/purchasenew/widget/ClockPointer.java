package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The clock's pointer: hidden until showPointer(true), it turns from one angle to another round its
 * bottom centre and stays there.
 */
public class ClockPointer extends ImageView {

	public ClockPointer(Context context) {
		super(context);
	}

	public ClockPointer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClockPointer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showPointer(boolean show) {
		setVisibility(show ? VISIBLE : INVISIBLE);
	}

	public void startRotation(float fromDegrees, float toDegrees, long duration) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		rotate.setDuration(duration);
		rotate.setFillAfter(true);
		startAnimation(rotate);
	}
}
