/*
 * Measures the first child to the full size and the second child, the panel, to panelHeight, then
 * puts the panel's top at mSlideOffset times the slide range. Touches change the offset through
 * applyOffset, which moves the panel without a new layout and calls the slide listener. Releases,
 * expandPane and collapsePane animate the offset through smoothSlideTo. onInterceptTouchEvent
 * takes a drag from the children only after it passes the touch slop inside the drag view.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its second child, the panel, over its first. The panel is panelHeight tall and slides
 * between expanded (its top at the layout's top, offset 0) and collapsed (resting at the bottom,
 * offset 1); dragging it, or its drag view, moves it and on release it settles at the nearer end.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	public interface PanelSlideListener {
		public void onPanelSlide(View panel, float slideOffset);

		public void onPanelCollapsed(View panel);

		public void onPanelExpanded(View panel);
	}

	public static class SimplePanelSlideListener implements PanelSlideListener {
		@Override
		public void onPanelSlide(View panel, float slideOffset) {
		}

		@Override
		public void onPanelCollapsed(View panel) {
		}

		@Override
		public void onPanelExpanded(View panel) {
		}
	}

	/** How far the panel is from its expanded place: 0 expanded, 1 collapsed. */
	protected float mSlideOffset = 1;
	/**
	 * -1 means unset, and then the panel takes the layout's full height.
	 */
	private int mPanelHeight = -1;
	private View mDragView;
	private boolean mChildListShouldDrag;
	private PanelSlideListener mPanelSlideListener;
	private final int mTouchSlop;
	private float mInitialY;
	private float mLastY;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPanelHeight(int height) {
		mPanelHeight = height;
		requestLayout();
	}

	public void setDragView(View dragView) {
		mDragView = dragView;
	}

	/** While true, vertical drags are left to the child list. */
	public void setChildListShouldDrag(boolean shouldDrag) {
		mChildListShouldDrag = shouldDrag;
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	public boolean isExpanded() {
		return mSlideOffset == 0;
	}

	public void expandPane() {
		smoothSlideTo(0);
	}

	public void collapsePane() {
		smoothSlideTo(1);
	}

	private View getPanel() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int panelHeight() {
		// Clamped to the layout's height so that the slide range is never negative.
		return mPanelHeight >= 0 ? Math.min(mPanelHeight, getMeasuredHeight()) : getMeasuredHeight();
	}

	private int slideRange() {
		// A 1000 px layout with a 300 px panel gives a range of 700: offset 1 puts the panel's top
		// at 700, and offset 0 puts it at 0.
		return getMeasuredHeight() - panelHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the second child gets the panel height; every other child fills the layout.
			int childHeight = i == 1 ? panelHeight() : height;
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Uses the current offset, so a new layout keeps the panel where it was dragged or
			// animated to.
			int top = i == 1 ? (int) (mSlideOffset * slideRange()) : 0;
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	private void applyOffset(float offset) {
		float previous = mSlideOffset;
		// Clamped to 0..1 so that a drag past either end stops there.
		mSlideOffset = Math.max(0, Math.min(1, offset));
		View panel = getPanel();
		if (panel != null) {
			int top = (int) (mSlideOffset * slideRange());
			// Moves the panel by the difference from its present top, which needs no layout
			// request.
			panel.offsetTopAndBottom(top - panel.getTop());
			if (mPanelSlideListener != null) {
				mPanelSlideListener.onPanelSlide(panel, mSlideOffset);
				// Expanded and collapsed fire only when an end is reached from elsewhere, not on
				// every frame that stays at that end.
				if (mSlideOffset == 0 && previous != 0) {
					mPanelSlideListener.onPanelExpanded(panel);
				} else if (mSlideOffset == 1 && previous != 1) {
					mPanelSlideListener.onPanelCollapsed(panel);
				}
			}
		}
		invalidate();
	}

	private void smoothSlideTo(float offset) {
		// A running animation is cancelled so that two animators never move the panel at once.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		ValueAnimator animator = ValueAnimator.ofFloat(mSlideOffset, offset);
		mAnimator = animator;
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private boolean isInDragView(MotionEvent ev) {
		View view = mDragView != null ? mDragView : getPanel();
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float y = ev.getRawY();
		// Only the vertical band of the drag view is tested, with both the touch and the view in
		// screen coordinates.
		return y >= location[1] && y < location[1] + view.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Nothing is intercepted while disabled, while the child list should drag, or when there
		// is no panel.
		if (!isEnabled() || mChildListShouldDrag || getPanel() == null) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mInitialY) > mTouchSlop && isInDragView(ev)) {
				mDragging = true;
				// Restarting from this point keeps the slop distance from being added to the first
				// move as a jump.
				mLastY = ev.getY();
			}
			break;
		default:
			mDragging = false;
			break;
		}
		// True only while dragging, so taps and short moves still reach the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || getPanel() == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = ev.getY();
			// A down outside the drag view is refused, so the rest of that gesture is not sent
			// here.
			return isInDragView(ev);
		case MotionEvent.ACTION_MOVE:
			int range = slideRange();
			// A range of 0, a panel as tall as the layout, cannot slide, and skipping it also
			// avoids dividing by zero.
			if (range > 0) {
				// A finger moving down 70 px over a 700 px range adds 0.1 to the offset, toward
				// collapsed.
				applyOffset(mSlideOffset + (ev.getY() - mLastY) / range);
			}
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Settles at the nearer end: an offset of 0.4 expands the panel, and 0.5 or more
			// collapses it.
			smoothSlideTo(mSlideOffset < 0.5f ? 0 : 1);
			return true;
		default:
			return true;
		}
	}
}
