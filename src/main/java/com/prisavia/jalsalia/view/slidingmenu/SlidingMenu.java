/*
 * Stacks a menu view and a content view in a FrameLayout, with the menu at index 0 under the
 * content. Opening the menu sets the content's translationX to openPosition(): the width minus
 * mBehindOffset, negated in RIGHT mode. moveContent also fades the menu and shifts it according to
 * how far the content is from open. A horizontal drag past the touch slop, where canStartDrag
 * allows one, is intercepted and followed within the open range. On release the menu snaps open or
 * closed at the halfway point.
 */
package com.prisavia.jalsalia.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu behind the screen's content: the content slides aside (to the right for a LEFT menu, to
 * the left for a RIGHT one) to show the menu, leaving behindOffset pixels of the content visible.
 * The touch mode says where a swipe may open or close it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		public void onOpen();
	}

	private View mMenu;
	private View mContent;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private float mFadeDegree;
	private float mBehindScrollScale;
	/**
	 * Drives the menu's visibility: the menu is INVISIBLE while closed.
	 */
	private boolean mMenuShowing;
	private OnOpenListener mSecondaryOpenListener;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private final int mTouchSlop;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		// Index 0 puts the menu under the content.
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mMenu;
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return mContent;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
	}

	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	/** Told when the right-hand (secondary) menu opens. */
	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		mSecondaryOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		if (mContent == null) {
			return;
		}
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(VISIBLE);
		}
		// Moves without animation. For example, width 1080 and behindOffset 200 shift the content
		// by 880, or by -880 in RIGHT mode.
		moveContent(openPosition());
		// The open listener is told only in RIGHT mode.
		if (mMode == RIGHT && mSecondaryOpenListener != null) {
			mSecondaryOpenListener.onOpen();
		}
	}

	public void showContent() {
		mMenuShowing = false;
		moveContent(0);
		if (mMenu != null) {
			mMenu.setVisibility(INVISIBLE);
		}
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int openPosition() {
		int width = getWidth() - mBehindOffset;
		return mMode == RIGHT ? -width : width;
	}

	private void moveContent(float x) {
		if (mContent != null) {
			mContent.setTranslationX(x);
		}
		if (mMenu != null) {
			// open is the fraction opened, 0 when closed and 1 when fully open; x = 440 of 880
			// gives 0.5. A width of 0 counts as fully open.
			float open = getWidth() == 0 ? 1 : Math.abs(x) / Math.max(1, getWidth() - mBehindOffset);
			// With fade degree 0.35 and open 0.5, alpha is 1 - 0.35 * 0.5 = 0.825; fully closed it
			// is 0.65, fully open 1.
			mMenu.setAlpha(1 - mFadeDegree * (1 - Math.min(1, open)));
			// The menu is offset by the distance still left to open times the scale, and this
			// offset is zero when fully open. For example, 0.5 * 880 * 0.25 = 110px.
			float behind = (1 - Math.min(1, open)) * (getWidth() - mBehindOffset) * mBehindScrollScale;
			mMenu.setTranslationX(mMode == RIGHT ? behind : -behind);
		}
	}

	private boolean canStartDrag(float x) {
		if (mTouchModeAbove == TOUCHMODE_NONE || mContent == null) {
			return false;
		}
		if (mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		// In margin mode a closed menu opens only from a drag starting in the outer tenth on the
		// menu's side; at width 1080 that strip is 108px.
		int margin = getWidth() / 10;
		return mMode == RIGHT ? x > getWidth() - margin : x < margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// While the menu is open, a DOWN on the visible strip of content is taken, so that
			// lifting the finger without dragging closes the menu in onTouchEvent.
			if (mMenuShowing && isOnContent(ev.getX())) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag test uses the DOWN point, not the current one, so a drag counts only where
			// it began in an allowed area.
			if (!mDragging && canStartDrag(mDownX) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				if (mMenu != null) {
					mMenu.setVisibility(VISIBLE);
				}
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	private boolean isOnContent(float x) {
		float left = mContent.getTranslationX();
		// The content spans from its translation to its translation plus the view's width.
		return x >= left && x <= left + getWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContent == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// DOWN is consumed only when this gesture could open or close the menu; otherwise it
			// is left to others.
			return mMenuShowing || canStartDrag(mDownX);
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop && canStartDrag(mDownX)) {
				mDragging = true;
				if (mMenu != null) {
					mMenu.setVisibility(VISIBLE);
				}
			}
			if (mDragging) {
				float x = mContent.getTranslationX() + ev.getX() - mLastX;
				int open = openPosition();
				// The translation is held between 0 (closed) and openPosition(), which is positive
				// in LEFT mode and negative in RIGHT mode.
				x = open > 0 ? Math.max(0, Math.min(open, x)) : Math.min(0, Math.max(open, x));
				moveContent(x);
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// With an open position of 880, a release at 500 opens the menu and a release at
				// 400 closes it.
				if (Math.abs(mContent.getTranslationX()) > Math.abs(openPosition()) / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
