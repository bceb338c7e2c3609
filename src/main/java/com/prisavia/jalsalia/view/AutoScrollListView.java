/*
 * Extends XListView to scroll itself by a set distance after its adapter is attached, and to snap
 * to one end of that distance when a drag leaves the auto-scroll view part-way. Call setAutoScroll
 * for the distance, duration and delay, then setAdapter, which posts the scroll and records this
 * list's screen Y. On lift, onTouchEvent compares the auto-scroll view's window Y with that
 * recorded Y and finishes or undoes the partial scroll.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

public class AutoScrollListView extends XListView {
	/**
	 * Scroll distance in pixels given to smoothScrollBy; it stays -1 until setAutoScroll is
	 * called.
	 */
	private int mRequestedScrollPosition = -1;
	private int[] scrollViewlocation = new int[2];
	private Handler handler = new Handler();
	private View autoScrollView;

	private int mDuration;
	private int mDelay;
	private boolean mIsAutoScroll = true;

	private float mCurrentY;
	private float mLastpY;
	/**
	 * Screen Y of this list, captured in setAdapter and used as the reference line for snapping in
	 * onTouchEvent.
	 */
	private int topPosition;

	public AutoScrollListView(Context context) {
		super(context);
	}

	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The delay is taken from mDelay now, so setAutoScroll must run before this call for it to
		// apply; distance and duration are read later, when the runnable runs.
		if (mIsAutoScroll) {
			handler.postDelayed(scrollRunnable, mDelay);
		}
		int[] listViewlocation = new int[2];
		this.getLocationOnScreen(listViewlocation);
		topPosition = listViewlocation[1];
	}

	/**
	 * 取消自动滚动
	 */
	public void cancelAutoScroll() {
		handler.removeCallbacks(scrollRunnable);
	}

	public void setIfAllowAutoScroll(boolean ifAutoScroll) {
		this.mIsAutoScroll = ifAutoScroll;
	}

	/**
	 * @param view
	 *            可以自定义的ScrollView
	 */
	public void setAutoScrollView(View view) {
		this.autoScrollView = view;
	}

	/**
	 * 设置自动滚动的数据
	 * 
	 * @param position
	 *            滚动距离
	 * @param duration
	 *            滚动持续时间,单位ms,不包括距离滚动的延迟
	 * @param delay
	 *            距离滚动的延迟,单位ms
	 */
	public void setAutoScroll(int position, int duration, int delay) {
		mRequestedScrollPosition = position;
		mDuration = duration;
		mDelay = delay;
	}

	public void autoScroll() {
		// Posts on a new Handler on each call, so cancelAutoScroll, which only removes
		// scrollRunnable from the field handler, does not stop this one.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				AutoScrollListView.this.smoothScrollBy(
						mRequestedScrollPosition, mDuration);
			}
		}, mDelay);
	}

	private Runnable scrollRunnable = new Runnable() {
		public void run() {
			AutoScrollListView.this.smoothScrollBy(mRequestedScrollPosition,
					mDuration);
		}
	};

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (mIsAutoScroll) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Keeps only the first move Y of a gesture. It is reset to 0 on lift so the
				// next gesture records its own.
				if (mLastpY == 0.0f) {
					mLastpY = ev.getRawY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (autoScrollView != null && autoScrollView.isShown()) {
					mCurrentY = ev.getRawY();
					autoScrollView.getLocationInWindow(scrollViewlocation);
					int currentY = scrollViewlocation[1];
					// Snaps only when the view sits strictly between the top line and the top line
					// minus the scroll distance, so it is part-way through the scroll.
					if (currentY < topPosition
							&& currentY > (topPosition - mRequestedScrollPosition)) {
						// Example: top 100, distance 300, duration 600 and view Y -150 give a pull
						// of 250. On a downward drag, 250 is over 200 (two thirds), so it scrolls
						// the remaining 50 in 600*50/300 = 100 ms; a pull of 150 would scroll back
						// -150 in 300 ms.
						int pullDistanse = topPosition - currentY;
						// The lift Y is below the first move Y, so the gesture moved the finger
						// down.
						if (mCurrentY > mLastpY) {
							if (pullDistanse > mRequestedScrollPosition * 2f / 3f) {
								smoothScrollBy(mRequestedScrollPosition
										- pullDistanse, mDuration
										* (mRequestedScrollPosition - pullDistanse)
										/ mRequestedScrollPosition);
							} else {
								smoothScrollBy(-pullDistanse, mDuration
										* pullDistanse / mRequestedScrollPosition);
							}
						} else {
							smoothScrollBy(mRequestedScrollPosition
									- pullDistanse, mDuration
									* (mRequestedScrollPosition - pullDistanse)
									/ mRequestedScrollPosition);
						}
						mLastpY = 0.0f;
					}
				}
				mLastpY = 0.0f;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
