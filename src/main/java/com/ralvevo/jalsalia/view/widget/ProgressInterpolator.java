package com.ralvevo.jalsalia.view.widget;

import android.view.animation.Interpolator;

/**
 * Turns the progress image in 12 steps (like a spinner's spokes) instead of smoothly.
 */
public class ProgressInterpolator implements Interpolator {

	private static final int STEPS = 12;

	private final ProgressBarView view;

	public ProgressInterpolator(ProgressBarView view) {
		this.view = view;
	}

	@Override
	public float getInterpolation(float input) {
		return (float) Math.floor(input * STEPS) / STEPS;
	}
}
