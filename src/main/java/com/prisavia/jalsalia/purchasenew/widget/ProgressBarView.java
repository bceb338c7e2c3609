/*
 * Plays the progressbar animation on an image over one second, advancing in twelve discrete steps
 * instead of smoothly. The constructors that take attributes start it at once, while the
 * context-only one does not, so its callers must invoke setAnimation().
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;

public class ProgressBarView extends ImageView {
	private static final int COUNT = 12;
	private static final int DURATION = 1000;

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	public ProgressBarView(Context context) {
		super(context);
	}

	private void setAnimation(AttributeSet attrs) {
		setAnimation();
	}

	public void setAnimation() {
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.progressbar);
		a.setDuration(DURATION);
		a.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// Rounds progress down to a multiple of 1/12. For example, input 0.49 gives
				// floor(5.88)/12 = 5/12.
				return ((float) Math.floor(input * COUNT)) / COUNT;
			}
		});
		startAnimation(a);
	}
}
