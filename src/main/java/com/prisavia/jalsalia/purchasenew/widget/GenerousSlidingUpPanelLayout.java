/*
 * Adjusts a sliding-up panel so that a child list keeps vertical scrolls it can use.
 * onInterceptTouchEvent records where each gesture starts, then on every move compares the
 * finger's y with that start and with mSlideOffset, the panel's current position. It declines to
 * intercept when the list should scroll instead of the panel.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

public class GenerousSlidingUpPanelLayout extends SlidingUpPanelLayout {

	/**
	 * The list registered through setChildListView. It is also made the panel's drag view.
	 */
	private AbsListView mChild;
	/**
	 * Y of the current gesture's ACTION_DOWN, used to tell upward moves from downward ones.
	 */
	private float mStartY;

	public GenerousSlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public GenerousSlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GenerousSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChildListView(AbsListView list) {
		mChild = list;
		setDragView(list);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float y = ev.getY();

		switch(ev.getAction() & MotionEvent.ACTION_MASK){
		// The superclass still sees down and up events so it can track the gesture, but its answer
		// is dropped and false is returned below.
		case MotionEvent.ACTION_DOWN:
			mStartY = y;
			super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			mStartY = 0;
			super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// At offset 0 the list keeps the move unless it is dragged down from its top;
			// at offset 1 downward drags are never intercepted
			if ((mChild != null && mSlideOffset == 0 && (!(y > mStartY) || mChild.canScrollVertically(-1)))
					|| (y > mStartY && mSlideOffset == 1)) {
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		default:
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}

}
