/*
 * Rotates a view through one full turn about its Y axis, over 600 ms unless changed, pivoting on
 * (centerX, centerY). Before each frame is drawn, the interpolated time goes to an optional
 * listener.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once round its vertical axis (clockwise, or the other way) about the given centre,
 * telling a listener how far it has come at each frame.
 */
public class Rotate3DAnimation extends Animation {

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private final float centerX;
	private final float centerY;
	private final boolean clockwise;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public Rotate3DAnimation(float centerX, float centerY, boolean clockwise) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.clockwise = clockwise;
		setDuration(600);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is made here because the framework calls initialize before the first
		// applyTransformation.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// At 0.25, a clockwise turn is at 90 degrees, edge-on; the other way it is at -90.
		float degrees = 360 * interpolatedTime * (clockwise ? 1 : -1);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre- and post-translations move the pivot from the view's origin to the given
		// centre.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
