/*
 * Measures and lays out one extra header view that is not a list child, then draws it after the
 * rows so it sits on top of them. On each layout, and whenever the host calls controlPinnedHeader
 * with the first visible position, the adapter's state picks one of three outcomes. The header is
 * hidden, placed at the top fully opaque, or shifted up and faded as the first row's bottom edge
 * rises past it. mHeaderViewVisible carries that choice from controlPinnedHeader to dispatchDraw.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list view that draws a section header pinned over its top rows. The adapter says, for the
 * first visible row, whether the header is gone, shown, or being pushed up by the next section;
 * the host forwards each scroll through controlPinnedHeader.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		public int getPinnedHeaderState(int position);

		public void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fading edges are turned off while a header is set, and a layout is requested so that
	 * onMeasure and onLayout size and place it.
	 */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement the pinned-header interface leaves mAdapter null,
		// which makes controlPinnedHeader return at once.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs here because the list does not
			// measure it as one of its children.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			// Worked case: a header 40 px tall with the first row's bottom at 25 gives y = -15, so
			// the header slides 15 px up; with the bottom at 40 or more, y stays 0.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			// Alpha falls in step with the shift: y = -15 and height 40 give 255 * 25 / 40 = 159
			// by integer division; a header of height 0 gets full opacity instead of a division by
			// zero.
			int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so that it covers them; in the GONE state nothing extra is drawn.
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
