/*
 * Estimates finger velocity from a ring buffer of the last ten touch samples. addMovement writes
 * each event's historical points and then its current point, and mLastTouch is left on the newest
 * sample. computeCurrentVelocity uses only samples within 200 ms of the newest, averages their
 * speeds measured against the oldest of them, and clamps the result. The getters return the last
 * computed values.
 */
package com.ralvevo.jalsalia.view.scroller;

import android.view.MotionEvent;

public class FastVelocityTracker {

	static final int NUM_PAST = 10;

	static final int LONGEST_PAST_TIME = 200;

	final float mPastX[] = new float[NUM_PAST];

	final float mPastY[] = new float[NUM_PAST];

	final long mPastTime[] = new long[NUM_PAST];

	float mYVelocity;

	float mXVelocity;

	/**
	 * Index of the newest sample in the ring buffers.
	 */
	int mLastTouch;

	/**
	 * Long.MIN_VALUE marks a slot as empty. mLastTouch is not reset, so new samples continue from
	 * the same index.
	 */
	public void clear() {
		final long[] pastTime = mPastTime;
		for (int p = 0; p < NUM_PAST; p++) {
			pastTime[p] = Long.MIN_VALUE;
		}
	}

	public void addMovement(MotionEvent ev) {
		final int N = ev.getHistorySize();
		// Advances before writing, so the sample at the old index, the previous event's last
		// point, is kept.
		if (++mLastTouch >= NUM_PAST) {
			mLastTouch = 0;
		}
		for (int i = 0; i < N; i++) {
			mPastX[mLastTouch] = ev.getHistoricalX(i);
			mPastY[mLastTouch] = ev.getHistoricalY(i);
			mPastTime[mLastTouch] = ev.getHistoricalEventTime(i);
			if (++mLastTouch >= NUM_PAST) {
				mLastTouch = 0;
			}
		}
		mPastX[mLastTouch] = ev.getX();
		mPastY[mLastTouch] = ev.getY();
		mPastTime[mLastTouch] = ev.getEventTime();
	}

	/**
	 * Does not clamp the result. Units scale the per-millisecond speed, so 1000 gives pixels per
	 * second.
	 */
	public void computeCurrentVelocity(int units) {
		computeCurrentVelocity(units, Float.MAX_VALUE);
	}

	public void computeCurrentVelocity(int units, float maxVelocity) {
		final float[] pastX = mPastX;
		final float[] pastY = mPastY;
		final long[] pastTime = mPastTime;

		final int lastTouch = mLastTouch;
		int oldestTouch = lastTouch;
		// An empty newest slot leaves the oldest index equal to the newest, so N is 1, no sample
		// is averaged and both velocities come out 0.
		if (pastTime[lastTouch] != Long.MIN_VALUE) {

			final float acceptableTime = pastTime[lastTouch]
					- LONGEST_PAST_TIME;

			int nextOldestTouch = (NUM_PAST + oldestTouch - 1) % NUM_PAST;
			// Walks backwards while samples are within 200 ms of the newest. An empty slot ends
			// the walk, because MIN_VALUE is below any acceptable time, and so does coming back
			// round to the newest index.
			while (((float) pastTime[nextOldestTouch]) >= acceptableTime
					&& nextOldestTouch != lastTouch) {
				oldestTouch = nextOldestTouch;
				nextOldestTouch = (NUM_PAST + oldestTouch - 1) % NUM_PAST;
			}
		}

		final float oldestX = pastX[oldestTouch];
		final float oldestY = pastY[oldestTouch];
		final long oldestTime = pastTime[oldestTouch];

		float accumX = 0;
		float accumY = 0;

		// Counts the samples from oldest to newest inclusive. With oldest 8 and newest 2 it gives
		// (2 - 8 + 10) % 10 + 1 = 5. Above 3 the newest sample is dropped, so indices 9, 0 and 1
		// are used.
		int N = (lastTouch - oldestTouch + NUM_PAST) % NUM_PAST + 1;

		if (N > 3) {
			N--;
		}
		for (int i = 1; i < N; i++) {
			final int j = (oldestTouch + i) % NUM_PAST;
			// Each sample is measured from the oldest one, and a sample at the same time is
			// skipped to avoid dividing by zero.
			int dur = (int) (pastTime[j] - oldestTime);
			if (dur == 0)
				continue;
			float dist = pastX[j] - oldestX;
			float vel = (dist / dur) * units;
			// Each new speed is averaged with the running value, so later samples weigh more. With
			// units 1000, 10 px in 10 ms gives 1000, then 30 px in 20 ms gives 1500, so the result
			// is (1000 + 1500) / 2 = 1250. A running value of exactly 0 is replaced rather than
			// averaged.
			if (accumX == 0)
				accumX = vel;
			else
				accumX = (accumX + vel) * .5f;

			dist = pastY[j] - oldestY;
			vel = (dist / dur) * units;
			if (accumY == 0)
				accumY = vel;
			else
				accumY = (accumY + vel) * .5f;
		}
		// Clamps the magnitude to maxVelocity and keeps the sign.
		mXVelocity = accumX < 0 ? Math.max(accumX, -maxVelocity) : Math.min(
				accumX, maxVelocity);
		mYVelocity = accumY < 0 ? Math.max(accumY, -maxVelocity) : Math.min(
				accumY, maxVelocity);
	}

	public float getXVelocity() {
		return mXVelocity;
	}

	public float getYVelocity() {
		return mYVelocity;
	}

}
