/*
 * An image view that supports pinch zoom, double-tap zoom, dragging while zoomed, and a delayed
 * single tap that acts as a click. onLayout records the fitted matrix and its scale as the
 * baseline. onTouchEvent updates the matrix, the mode and the scroll position. When a gesture
 * ends, the view either animates back to the baseline scale or animates a scroll that keeps the
 * image edges inside the view. The zoom animations and the touch code share matrix, values,
 * newScale, mode and mid.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ScalableImage extends ImageView {
	/**
	 * False while a zoom animation runs; single-finger drags are ignored until it ends.
	 */
	boolean aimationFinished = true;

	/**
	 * Finger spacing at the second finger's down (oldDis) and at the current move (newDis); their
	 * ratio is the pinch scale.
	 */
	float oldDis = 0, newDis = 0;

	Matrix matrix = new Matrix();
	/**
	 * The fitted matrix captured in onLayout; every MyScaleAnimation starts from it.
	 */
	Matrix originalmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	float[] values = new float[9];

	/**
	 * originalScale is the fitted x-scale from layout; newScale is the current zoom. When they are
	 * equal, the image is not zoomed.
	 */
	float originalScale = 0, newScale = 0;

	/**
	 * 0 means idle or unzoomed. 1 means zoomed or pinching, and in that state single-finger moves
	 * scroll the view.
	 */
	int mode = 0;

	private boolean mIsDoubleTapping = false;
	private MotionEvent mCurrentDownEvent, mPreviousUpEvent, mMoveEvent;

	PointF mid = new PointF();

	/**
	 * When true, drag scrolling is vertical only.
	 */
	boolean scrollable = false;

	/**
	 * Set once an image is supplied; until then, moves are passed to the parent and zoomIn does
	 * nothing.
	 */
	boolean bitmapRendered = false;

	int animationTime = 300;
	/**
	 * Milliseconds allowed between taps for a double tap, and the delay before a single tap is
	 * delivered.
	 */
	int DOUBLE_TAP_TIMEOUT = 300;

	/**
	 * Squared slop: taps within 50 px of each other count as the same spot.
	 */
	int mDoubleTapSlopSquare = 50 * 50;

	public ScalableImage(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public ScalableImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public ScalableImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Builds the on-screen image rectangle from the matrix translation minus the current scroll,
	 * using the x-scale for both sides. If the image is narrower or shorter than the view, the
	 * allowed area is centered on it. The method then computes the scroll needed to pull stray
	 * edges back in. Example: view 1000 wide, image 1200 wide with left -300, so right is 900 <
	 * 1000 and sx = -100; scrolling by -100 moves the content right until its right edge reaches
	 * 1000.
	 */
	private void checkBorder() {
		Matrix matrix = getImageMatrix();
		if (getDrawable() != null) {
			Rect rect = getDrawable().getBounds();
			float[] values = new float[9];
			matrix.getValues(values);
			int left = (int) values[2] - getScrollX(), top = (int) values[5]
					- getScrollY(), right = (int) (left + rect.width()
					* values[0]), bottom = (int) (top + rect.height()
					* values[0]);

			int sx = 0, sy = 0, spx = 0, spy = 0, ex = getWidth(), ey = getHeight();

			if ((right - left) < getWidth()) {
				spx = (getWidth() - (right - left)) / 2;
				ex = getWidth() - spx;
			}
			if ((bottom - top) < getHeight()) {
				spy = (getHeight() - (bottom - top)) / 2;
				ey = getHeight() - spy;
			}

			if (right < ex)
				sx = right - ex;
			if (bottom < ey)
				sy = bottom - ey;
			if (left > spx)
				sx += left - spx;
			if (top > spy)
				sy += top - spy;

			if (sx != 0 || sy != 0) {
				Animation a = new MyScrollAnimation(sx, sy);
				a.setDuration(animationTime);
				a.setInterpolator(new DecelerateInterpolator());
				startAnimation(a);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index, so ACTION_POINTER_DOWN is recognized for any finger.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				// Stops the parent from stealing the gesture while a zoom or drag may begin.
				getParent().requestDisallowInterceptTouchEvent(true);
				mIsDoubleTapping = false;
				// The tap is a double tap when this down comes within 300 ms of the previous up
				// and within 50 px of the previous down.
				boolean isGeneratedGesture = (mCurrentDownEvent != null
						&& mPreviousUpEvent != null && isConsideredDoubleTap(
						mCurrentDownEvent, mPreviousUpEvent, event)) ? true
						: false;
				if (mCurrentDownEvent != null) {
					mCurrentDownEvent.recycle();
				}
				// Copies are kept because the framework reuses event objects; the old copy is
				// recycled first.
				mCurrentDownEvent = MotionEvent.obtain(event);

				if (isGeneratedGesture) {
					mIsDoubleTapping = true;
				}
				break;
			case MotionEvent.ACTION_UP : {
				MotionEvent currentUpEvent = MotionEvent.obtain(event);
				// Completes a double tap only if this second tap also stayed in place and lasted
				// at most 300 ms.
				if (mIsDoubleTapping
						&& isConsideredSingleTap(mCurrentDownEvent,
								currentUpEvent)) {
					if (mCurrentDownEvent != null
							&& currentUpEvent.getEventTime()
									- mCurrentDownEvent.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
						// Cancels the single tap still pending from the first tap, so a double tap
						// never also fires a click.
						if (mSingleTap != null) {
							removeCallbacks(mSingleTap);
						}
						mSingleTap = null;
						mIsDoubleTapping = false;
						// A zoomed image animates back to the baseline. An unzoomed image zooms to
						// 2x around the center of its visible area. If newScale is below the
						// baseline, neither branch runs and the method falls through.
						if (originalScale < newScale) {
							zoomOut();
							break;
						} else if (originalScale == newScale) {
							Rect rect = new Rect();
							getLocalVisibleRect(rect);
							mid.set((rect.right + rect.left) / 2,
									(rect.bottom + rect.top) / 2);
							zoomIn();
							break;
						}
					}
				}
				else if (isConsideredSingleTap(mCurrentDownEvent,
						currentUpEvent)) {
					// Delays the click by 300 ms so that a following tap can cancel it.
					mSingleTap = new SingleTap();
					postDelayed(mSingleTap, DOUBLE_TAP_TIMEOUT);
				}

				if (mPreviousUpEvent != null) {
					mPreviousUpEvent.recycle();
				}
				mPreviousUpEvent = currentUpEvent;
				// Clearing this makes the next drag start from its own first move instead of
				// jumping from an old position.
				mMoveEvent = null;
				// After a zoomed gesture, reads the live scale. A pinch below the baseline
				// animates back; otherwise the edges are pulled back in bounds.
				if (mode != 0) {
					matrix.getValues(values);
					newScale = values[0];
					if (newScale < originalScale) {
						zoomOut();
					} else {
						checkBorder();
					}
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN :
				oldDis = computeDistance(event);
				// The matrix is captured only if the fingers are more than 10 px apart; the pinch
				// math in the move case needs this base.
				if (oldDis > 10.0) {
					matrix = getImageMatrix();
					savedMatrix.set(matrix);
				}
				break;
			case MotionEvent.ACTION_MOVE : {
				// Single-finger moves on an unzoomed image, or any move before an image is set, go
				// to the parent.
				if (event.getPointerCount() < 2 && mode == 0 || !bitmapRendered) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				if (mIsDoubleTapping) {
					return false;
				}
				if (event.getPointerCount() < 2 && mode == 1) {
					if (aimationFinished) {
						if (mMoveEvent != null) {
							// The previous position minus the current one, so the content follows
							// the finger. Moving right 20 px gives dX = -20, and scrollBy(-20)
							// shifts the content right.
							int dX = (int) (mMoveEvent.getX() - event.getX());
							int dY = (int) (mMoveEvent.getY() - event.getY());
							if (scrollable) {
								dX = 0;
							}
							scrollBy(dX, dY);
							mMoveEvent.recycle();
						}
					} else {
						break;
					}
					mMoveEvent = MotionEvent.obtain(event);
					mode = 1;
				} else {
					mode = 1;
					getParent().requestDisallowInterceptTouchEvent(true);
					newDis = computeDistance(event);

					if (newDis > 10f && oldDis > 10f) {
						// The scale is relative to the second finger's down. Spreading from 100 px
						// to 150 px gives 1.5, applied to savedMatrix around the fingers'
						// midpoint.
						float scale = newDis / oldDis;

						savedMatrix.getValues(values);

						// Refuses scales below 60% of the baseline. For example, with a baseline
						// of 0.5 and a pinch factor of 0.5, 0.25 < 0.3, so the frame is skipped.
						if ((values[0] * scale < originalScale * 0.6)) {
							break;
						}

						matrix.set(savedMatrix);
						midPoint(mid, event);
						matrix.postScale(scale, scale, mid.x, mid.y);
						applyMatrix();
					}
				}
				break;
			}
		}
		return true;
	}

	Runnable mSingleTap;

	class SingleTap implements Runnable {

		@Override
		public void run() {
			onSingleTap();
		}
	}

	/**
	 * Reaches the listener only through the delayed SingleTap, because setOnClickListener stores
	 * it here instead of passing it to the view.
	 */
	protected void onSingleTap() {
		if (onClickListener != null)
			onClickListener.onClick(this);
	}

	public float computeDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmapRendered = true;
	}

	private View.OnClickListener onClickListener;

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		onClickListener = l;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmapRendered = true;
	}

	private void applyMatrix() {
		this.setImageMatrix(matrix);
		this.invalidate();
	}

	public void zoomOut() {
		// Resets the scroll, then animates from newScale to the baseline around mid; when it ends,
		// mode returns to 0.
		matrix = getImageMatrix();
		matrix.getValues(values);
		scrollTo(0, 0);
		aimationFinished = false;
		Animation a = new MyScaleAnimation(newScale, originalScale);
		a.setDuration(animationTime);
		a.setInterpolator(new DecelerateInterpolator());
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mode = 0;
				newScale = originalScale;
				aimationFinished = true;
				matrix = getImageMatrix();
				matrix.getValues(values);
			}
		});
		startAnimation(a);
	}

	public void zoomIn() {
		if (bitmapRendered) {
			matrix = getImageMatrix();
			matrix.getValues(values);
			scrollTo(0, 0);

			aimationFinished = false;

			// Animates from the baseline to twice the baseline around mid; when it ends, mode
			// becomes 1 and newScale is read back from the matrix.
			Animation a = new MyScaleAnimation(originalScale, originalScale * 2);
			a.setDuration(animationTime);
			a.setInterpolator(new DecelerateInterpolator());
			a.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mode = 1;
					aimationFinished = true;
					matrix = getImageMatrix();
					matrix.getValues(values);
					newScale = values[0];
				}
			});
			startAnimation(a);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout pass recaptures the fitted matrix and resets the current scale to the
		// baseline.
		matrix = getImageMatrix();
		matrix.getValues(values);
		originalmatrix.set(matrix);
		newScale = originalScale = values[0];
	}

	private boolean isConsideredDoubleTap(MotionEvent firstDown,
			MotionEvent firstUp, MotionEvent secondDown) {
		boolean isConsideredDoubleTap = false;
		if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
			int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
			int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
			isConsideredDoubleTap = (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
		}
		return isConsideredDoubleTap;
	}

	private boolean isConsideredSingleTap(MotionEvent firstDown,
			MotionEvent firstUp) {
		int deltaX = (int) firstDown.getX() - (int) firstUp.getX();
		int deltaY = (int) firstDown.getY() - (int) firstUp.getY();
		return deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare;
	}

	class MyScrollAnimation extends Animation {
		private int x;
		private int y;
		/**
		 * Each frame scrolls only by the progress made since the previous frame, so the steps add
		 * up to about (x, y). Example: x = -100 and progress moving from 0.3 to 0.5 scrolls -20.
		 */
		private float lastTime = 0;

		public MyScrollAnimation(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			float dt = interpolatedTime - lastTime;
			scrollBy((int) (x * dt), (int) (y * dt));
			lastTime = interpolatedTime;
		}
	}

	class MyScaleAnimation extends Animation {
		Matrix temp;
		float start;
		float end;

		public MyScaleAnimation(float s, float e) {
			start = s;
			end = e;
			// temp is the original matrix scaled to the end scale about mid. Each frame applies m
			// = current/end on top of it. For a zoom-in with end twice the baseline, m runs from
			// 0.5 (baseline) to 1 (end).
			temp = new Matrix(originalmatrix);
			float scale = end / originalScale;
			temp.postScale(scale, scale, mid.x, mid.y);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			float m = (((end - start) * interpolatedTime + start)) / end;
			matrix.set(temp);
			matrix.postScale(m, m, mid.x, mid.y);
			applyMatrix();
		}
	}

}
