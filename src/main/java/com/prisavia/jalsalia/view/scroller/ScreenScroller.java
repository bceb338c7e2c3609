/*
 * Moves a listener view with View.scrollTo along one axis, in steps of one screen plus mPadding.
 * onTouchEvent drags the view between the first and last screen. On release it picks a target
 * screen from the fling velocity, or else the nearest one. gotoScreen clamps that target and
 * either starts a Scroller animation or jumps straight there. The animation advances only when the
 * view's computeScroll calls computeScrollOffset, and each stage is reported through the listener.
 * The listener must itself be a View, because the constructor casts it to one.
 */
package com.prisavia.jalsalia.view.scroller;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * Scrolls a view (the listener) screen by screen, across or down (orientation 0 or 1): a drag
 * moves it, and on release it settles on the nearest screen, or the next one after a fling.
 */
public class ScreenScroller {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	/**
	 * In pixels per second, since the tracker is asked for velocity over 1000 ms.
	 */
	private static final int FLING_VELOCITY = 600;

	private final ScreenScrollerListener mListener;
	private final View mView;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mOrientation = HORIZONTAL;
	private int mDuration = 300;
	private int mPadding;
	private int mScreenCount = 1;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mCurrentScreen;
	private float mLastMotion;
	private boolean mScrolling;

	public ScreenScroller(ScreenScrollerListener listener) {
		mListener = listener;
		// A listener that is not a View fails here with a ClassCastException.
		mView = (View) listener;
		mScroller = new Scroller(mView.getContext());
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	/** The gap, in pixels, between two screens. */
	public void setPadding(int padding) {
		mPadding = padding;
	}

	public void setScreenCount(int count) {
		mScreenCount = Math.max(1, count);
	}

	public void setScreenSize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
		// Scrolls back to the start of the current screen for the new size.
		scrollTo(screenOffset(mCurrentScreen));
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public boolean isFinished() {
		return mScroller.isFinished();
	}

	private int screenSize() {
		// For example, a width of 480 with padding 20 gives 500 per screen, so screen 2 starts at
		// offset 1000.
		return (mOrientation == VERTICAL ? mScreenHeight : mScreenWidth) + mPadding;
	}

	private int screenOffset(int screen) {
		return screen * screenSize();
	}

	private int position() {
		return mOrientation == VERTICAL ? mView.getScrollY() : mView.getScrollX();
	}

	private void scrollTo(int pos) {
		int l = mOrientation == VERTICAL ? mView.getScrollX() : pos;
		int t = mOrientation == VERTICAL ? pos : mView.getScrollY();
		mView.scrollTo(l, t);
		mListener.onScrollChanged(l, t);
	}

	public void onTouchEvent(MotionEvent event, int action) {
		float motion = mOrientation == VERTICAL ? event.getY() : event.getX();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mListener.onFlingIntercepted();
			}
			mLastMotion = motion;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				mScrolling = true;
				mListener.onScrollStart();
			}
			int max = screenOffset(mScreenCount - 1);
			// Moving the finger toward lower coordinates raises the scroll position; the clamp
			// keeps the view between the first and last screen.
			int pos = (int) (position() + mLastMotion - motion);
			scrollTo(Math.max(0, Math.min(max, pos)));
			mLastMotion = motion;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mOrientation == VERTICAL ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
			// The tracker is recycled at the end of every gesture, and a new one is obtained on
			// the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mScrolling = false;
			// Math.max(1, ...) avoids dividing by zero before a screen size is set.
			int size = Math.max(1, screenSize());
			int target;
			// With size 500 and position 700: a fast move toward lower coordinates gives screen 2,
			// a fast move the other way gives 1, and a slow release gives (700 + 250) / 500 = 1.
			if (velocity < -FLING_VELOCITY) {
				target = position() / size + 1;
			} else if (velocity > FLING_VELOCITY) {
				target = position() / size;
			} else {
				target = (position() + size / 2) / size;
			}
			mListener.onFlingStart();
			gotoScreen(target, mDuration, true);
			break;
		default:
			break;
		}
	}

	public void gotoScreen(int screen, int duration, boolean animate) {
		// Clamping keeps targets such as one past the last screen within range.
		screen = Math.max(0, Math.min(mScreenCount - 1, screen));
		int old = mCurrentScreen;
		mCurrentScreen = screen;
		int delta = screenOffset(screen) - position();
		// Without animation, or with no distance to cover, the view jumps and onScrollFinish fires
		// at once. An animated scroll reports its finish from computeScrollOffset.
		if (animate && delta != 0) {
			if (mOrientation == VERTICAL) {
				mScroller.startScroll(mView.getScrollX(), position(), 0, delta, duration);
			} else {
				mScroller.startScroll(position(), mView.getScrollY(), delta, 0, duration);
			}
			mView.invalidate();
		} else {
			scrollTo(screenOffset(screen));
			mListener.onScrollFinish(mCurrentScreen);
		}
		if (old != screen) {
			// Reported when the target changes, with the scroll position at that moment; an
			// animation has not moved the view yet.
			mListener.onScreenChanged(mView.getScrollX(), mView.getScrollY());
		}
	}

	/** Called from the view's computeScroll: moves one animation step, or ends the scroll. */
	public boolean computeScrollOffset() {
		if (mScroller.isFinished()) {
			return false;
		}
		// Each step applies one position, and postInvalidate leads to another computeScroll, so
		// the steps continue until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			mView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			mListener.onScrollChanged(mScroller.getCurrX(), mScroller.getCurrY());
			mView.postInvalidate();
			if (mScroller.isFinished()) {
				mListener.onScrollFinish(mCurrentScreen);
			}
			return true;
		}
		return false;
	}
}
