/*
 * Keeps one selected index into a WheelViewAdapter and rebuilds the layout as a vertical stack of
 * rows centred on it whenever the index, the adapter or the adapter's data changes. The wheel
 * takes every touch itself. A press samples the row height, moves turn finger travel into
 * whole-row steps through setCurrentItem, and an up either ends a scroll or, for a short press,
 * maps the finger to a row and reports that item. Listeners are called in the order they were
 * added.
 */
package com.prisavia.jalsalia.view.wheelview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.view.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A picker wheel: a column of adapter rows with the current item in the middle. Dragging moves
 * the current item one row per row height; a tap on a row reports that row. While setCanScroll(false)
 * the wheel ignores drags.
 */
public class MyWheelView extends LinearLayout {

	/**
	 * Rows drawn are the current item plus VISIBLE_ITEMS / 2 (two) on each side, so index 7 shows
	 * items 5 to 9; slots before 0 or past the last item get the adapter's empty row.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean canScroll = true;
	private boolean scrolling;
	/**
	 * lastY is the finger position already used up in whole-row steps and moves by multiples of
	 * itemHeight; downY stays at the press point and decides whether the gesture was a tap.
	 */
	private float lastY;
	private float downY;
	/**
	 * Height of the first row, sampled on each press; zero (no rows) turns off both dragging and
	 * taps for that gesture.
	 */
	private int itemHeight;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * Registered only with the adapter currently set, so an adapter that was replaced no longer
	 * rebuilds this wheel.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public MyWheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range, e.g. with 10 items 12 becomes 9 and -3 becomes 0; listeners hear only
		// a real change, but the rows are rebuilt either way.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		rebuild();
	}

	/** Moves to the item; the wheel has no scroll animation, so animated only names the caller's wish. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/** Shows the rows around the current item, the current one in the middle and stressed. */
	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Data may shrink under the current index; it is pulled back to the last item (0 when
		// empty) without notifying the changed listeners.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View row = i >= 0 && i < count ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			if (row == null) {
				continue;
			}
			row.setBackgroundColor(i == currentItem ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.TRANSPARENT);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every touch keeps the rows from consuming presses, so all drag and tap handling
		// happens in onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!canScroll || itemHeight <= 0) {
				break;
			}
			float delta = event.getY() - lastY;
			if (Math.abs(delta) >= itemHeight) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// Truncates toward zero and keeps the remainder: row height 40 and delta 95 give 2
				// steps, lastY moves 80 and the 15 pixels left count toward the next step. A
				// downward drag (positive delta) lowers the index.
				int steps = (int) (delta / itemHeight);
				lastY += steps * itemHeight;
				setCurrentItem(currentItem - steps);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A gesture that scrolled ends with the finished callback only; otherwise an up within
			// half a row of the press is a tap, e.g. row height 40 allows up to 19 pixels. With
			// canScroll false a short press still reports taps.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0
					&& Math.abs(event.getY() - downY) < itemHeight / 2) {
				// The row under the finger: the adapter's blank rows may differ in height from its items.
				int row = 0;
				while (row < getChildCount() && event.getY() >= getChildAt(row).getBottom()) {
					row++;
				}
				// With all five rows present, child r shows item currentItem - 2 + r, so with
				// current 7 the fourth child is 8; a point below the last child yields -1, and
				// blank slots outside the item range report nothing.
				int index = row < getChildCount() ? currentItem - VISIBLE_ITEMS / 2 + row : -1;
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
