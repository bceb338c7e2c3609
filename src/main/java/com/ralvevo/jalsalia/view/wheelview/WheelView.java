/*
 * Keeps one current index into the adapter and draws it with its neighbours, offset by the part of
 * a drag not yet turned into whole rows. Touch moves add to that offset; each time it reaches a
 * full row height the index steps through setCurrentItem, which clamps it and tells the changing
 * listeners. Scrolling listeners hear only the start and end of a touch.
 */
package com.ralvevo.jalsalia.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the current item sits in the middle row between two lines, the rows above
 * and below show its neighbours; dragging up or down turns the wheel one row per row height.
 */
public class WheelView extends View {

	/**
	 * Rows drawn at once, the current one with two above and two below; it also sets the height
	 * the view asks for.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Finger position at the last touch event, used to get the movement since then.
	 */
	private float lastY;
	/**
	 * Movement not yet turned into whole rows, in pixels, positive when the finger moves up;
	 * onDraw shifts every row by it.
	 */
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
		linePaint.setColor(Color.GRAY);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Resetting to the first item here doesn't tell the changing listeners.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamped into range, so a drag past either end stops at the first or last item; with 10
		// items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners are told only when the index actually changes, with the old and new values.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		// A row is twice the text size: at density 2 the text is 36 px, so a row is 72 px and the
		// view asks for 360 px.
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		// Two lines one row apart frame the middle row, where the current item is drawn.
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
		if (adapter == null) {
			return;
		}
		// Runs i from -2 to 2; rows whose index falls outside the adapter are left blank.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			String text = index >= 0 && index < adapter.getItemsCount() ? adapter.getItem(index) : null;
			if (text != null) {
				textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Adding a third of the text size to the row's centre lowers the baseline so the
				// text sits roughly centred in its row.
				canvas.drawText(text, getWidth() / 2f, centerY + i * h - dragged + textPaint.getTextSize() / 3, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			// Stops a parent, such as a scrolling list, from taking over the drag once it starts
			// here.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += lastY - event.getY();
			lastY = event.getY();
			// With 72 px rows, a 160 px upward drag gives 2 rows and leaves 16 px; the int cast
			// truncates toward zero, so -80 px gives -1 row and leaves -8 px.
			int rows = (int) (dragged / itemHeight());
			if (rows != 0) {
				dragged -= rows * itemHeight();
				setCurrentItem(currentItem + rows);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover offset is dropped on release, so the wheel jumps back to the current
			// row without animating.
			dragged = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
