package com.ralvevo.jalsalia.view;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 导航指示器: moves the selected-tab background from one offset to another over a duration;
 * computeOffset is asked once a frame.
 */
public class TabIndicator {

	private final Interpolator interpolator = new DecelerateInterpolator();
	private float from;
	private float to;
	private float offset;
	private long start;
	private int duration;
	private boolean moving;

	public void startMove(int from, int to, int duration) {
		this.from = from;
		this.to = to;
		this.offset = from;
		this.duration = Math.max(1, duration);
		this.start = SystemClock.uptimeMillis();
		this.moving = true;
	}

	/**
	 * Steps the move to now; true while it goes on.
	 */
	public boolean computeOffset() {
		if (!moving) {
			return false;
		}
		float t = (SystemClock.uptimeMillis() - start) / (float) duration;
		if (t >= 1f) {
			offset = to;
			moving = false;
			return false;
		}
		offset = from + (to - from) * interpolator.getInterpolation(t);
		return true;
	}

	public float getOffset() {
		return offset;
	}
}
