/*
 * Exponential easing curves for Android animations. The type picks ease-out, ease-in or a mirrored
 * in-out; any other type returns the input unchanged.
 */
package com.ralvevo.jalsalia.view.scroller;

import android.view.animation.Interpolator;

public class ExponentialInterpolator implements Interpolator {

	public static final int EASE_OUT = 0;

	public static final int EASE_IN = 1;

	public static final int EASE_IN_OUT = 2;

	int mType;

	public ExponentialInterpolator(int type) {
		mType = type;
	}

	/**
	 * mType keeps its default 0, so this constructor gives EASE_OUT.
	 */
	public ExponentialInterpolator() {

	}

	@Override
	public float getInterpolation(float input) {
		switch (mType) {
		case EASE_OUT: {
			// Rises fast, then flattens: 0 gives 0, and 1 gives 1 - 2^-10, about 0.999, which is
			// just short of 1.
			input = 1 - (float) Math.pow(2, -10 * input);
			break;
		}
		case EASE_IN: {
			// Starts near zero and climbs steeply: 0 gives 2^-10, about 0.001, and 1 gives exactly
			// 1.
			input = (float) Math.pow(2, 10 * input - 10);
			break;
		}
		case EASE_IN_OUT: {
			// Scales input to the range 0 to 2. The first half uses ease-in, the second half
			// ease-out, and each half is scaled by 0.5. So 0.25 gives 0.5 * 2^-5 = 0.015625, and
			// 0.5 gives 0.5.
			input *= 2;
			if (input < 1) {
				input = 0.5f * (float) Math.pow(2, 10 * input - 10);
			} else {
				input = 0.5f * (-(float) Math.pow(2, -10 * (input - 1)) + 2);
			}
			break;
		}
		}
		return input;
	}

}
